/*
 * Logs into gateways over the LAN. For each uid it first asks the RequestManager for an encryption
 * key, and a successful reply in onRequestResult sends the login through the LoginRequester, which
 * is a LoginCallback holding this loader. When the key request fails, the uid goes into
 * failedUids. If gatewayServers then lists that uid as online, its control type is saved as 1 and
 * the subclass's loadGateway takes over; otherwise a login failure is posted. failedUids is shared
 * with LoginCallback, which adds to it, and DisconnectThread, which disconnects those uids once
 * loading is done.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.model.LoginRequester;
import com.zenlavex.homemate.model.request.RequestCallback;
import com.zenlavex.homemate.model.request.RequestManager;
import com.zenlavex.homemate.sharedPreferences.ControlPreferences;
import com.zenlavex.homemate.util.LogUtil;

import java.util.List;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 通过局域网从网关加载数据
 */
public abstract class BaseGatewayLoader extends BaseLoader implements RequestCallback {

    /**
     * Package-visible so LoginCallback logs under the same tag.
     */
    static final String TAG = BaseGatewayLoader.class.getSimpleName();

    /**
     * 登录失败的网关uid，加载完成后需要断开连接。
     */
    final ConcurrentHashSet<String> failedUids;

    /**
     * Package-visible; sent with the password on every login request.
     */
    String userId;

    private String password;

    private RequestManager requestManager;
    private LoginRequester loginRequester;

    /**
     * Set only by startLoad; until then isGatewayOnline answers false for every uid, so no server
     * fallback can happen.
     */
    private List<GatewayServer> gatewayServers;

    /**
     * super must run first, because it sets context and the main-thread handler that the init
     * methods and later posts rely on.
     */
    public BaseGatewayLoader(Context context, String userId, String password) {
        super(context);
        this.userId = userId;
        this.password = password;
        failedUids = new ConcurrentHashSet<>();
        initRequestManager();
        initLoginRequester();
    }


    /**
     * 请求进行网关登录
     *
     * @param uid 网关uid
     */
    private void sendLoadRequest(String userId, String password, String uid) {
        // The credentials are the ones given to the constructor, the same for every gateway in the
        // run.
        loginRequester.login(uid, userId, password, 0);
    }

    /**
     * 请求加密密钥，为加密命令做准备
     */
    private void requestGatewayLogin(String uid) {
        // The key must be obtained before login; a success reply in onRequestResult triggers the
        // login request.
        requestManager.setRequestCallback(this);
        requestManager.requestKey(uid, true);
    }

    /**
     * True only when some entry with an equal uid reports online; with duplicate entries, any
     * online one is enough. A null or empty list gives false.
     */
    final boolean isGatewayOnline(String uid) {
        if (gatewayServers != null && !gatewayServers.isEmpty()) {
            for (GatewayServer gatewayServer : gatewayServers) {
                if (gatewayServer.getUid().equals(uid)) {
                    if (gatewayServer.isOnline()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 初始化请求管理
     */
    private void initRequestManager() {
        requestManager = RequestManager.getInstance(context);
    }

    /**
     * 初始化
     */
    private void initLoginRequester() {
        // The requester keeps a reference to this loader so that it can post results, record
        // failed uids and call loadGateway.
        loginRequester = new LoginCallback(this, context);
    }


    @Override
    public void onClientResult(String uid, int result) {

    }

    @Override
    public void onRequestResult(String uid, String key, int errCode) {
        // After a cancel, key replies are dropped, so no login is sent and no result is posted for
        // that uid.
        if (isCanceled()) {
            LogUtil.w(TAG, "onRequestResult()-Canceled!");
        } else {
            // checkNetwork returns true when there is no network and has then already posted error
            // 319, so this reply is simply dropped.
            if (!checkNetwork()) {//有网络
                LogUtil.d(TAG, "onRequestResult(gateway)-uid:" + uid + ",result:" + errCode + ",key:" + key);
                if (errCode == 0) {
                    sendLoadRequest(userId, password, uid);
                } else {//请求密钥失败
                    failedUids.add(uid);
                    if (isGatewayOnline(uid)) {//网关在服务器上在线，改由服务器加载
                        LogUtil.w(TAG, "onRequestResult()-RequestKey timeout,try server.");
                        // The control type is recorded before loadGateway so it is already stored
                        // when the server load of this uid begins.
                        ControlPreferences.saveControlType(context, uid, 1);
                        loadGateway(uid);
                    } else {//网关不在线，登录失败
                        postLoginResult(uid, errCode);
                    }
                }
            }
        }
    }

    /**
     * 一次load多个网关
     *
     * @param lanUids      多个数据网关。
     * @param gatewayServers 网关和服务器信息
     */
    public void startLoad(List<String> lanUids, List<GatewayServer> gatewayServers) {
        if (lanUids == null) {
            throw new NullPointerException("lanUids is null");
        }
        // Clears any earlier cancel first; otherwise the replies for this run would be dropped by
        // onRequestResult.
        setCanceled(false);
        this.gatewayServers = gatewayServers;
        // Key requests for all uids go out one after another without waiting, and each reply comes
        // back separately by uid.
        for (String uid : lanUids) {
            requestGatewayLogin(uid);
        }
    }


    /**
     * Called once a uid should be loaded, either after a LAN login succeeds or when a gateway
     * falls back to the server.
     */
    public abstract void loadGateway(String uid);


    /**
     * The disconnects run on a separate thread, and the caller does not wait for them.
     */
    public void disconnectFailedGateways() {
        new DisconnectThread(this).start();
    }

}
