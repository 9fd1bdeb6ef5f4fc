/*
 * Coordinates loading all gateways from the LAN and the server and reports one combined code.
 * startGateways counts the results it expects, queues the server uids, starts the first of them,
 * and sends the LAN key requests through its GatewayLoadCallback. Results are gathered in
 * loadResults, keyed by uid. The run is finished when their count equals totalGatewayCount;
 * loadFinish then disconnects failed LAN gateways and passes the combined code to
 * LoadListener.onError. The lists and the map are guarded by the interned "HomeMate_Load_LOCK"
 * literal, the same monitor BaseLoader uses. Every listener call checks for null, so anything
 * reported before setListener is lost.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayServer;
import com.zenlavex.homemate.util.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 负责从服务器和网关load网关数据
 *
 */
public class GatewayLoadManager {

    static final String TAG = GatewayLoadManager.class.getSimpleName();
    LoadListener listener;
    /**
     * 需要load的网关总数
     */
    private volatile int totalGatewayCount;
    /**
     * 从服务器load的uid
     */
    private List<String> serverUids;
    /**
     * The same list object the caller passed to startGateways; reset clears that object.
     */
    private List<GatewayServer> gatewayServers;

    /**
     * 网关load数据的回调。
     */
    BaseGatewayLoader gatewayLoader;
    private volatile boolean canceled;

    /**
     * Gets the LAN uids and then the server uids, so a uid seen on both appears twice; it is read
     * only to build log lines.
     */
    private List<String> allUids = new ArrayList<>();

    /**
     * load完成的uid和其结果
     */
    private Map<String, Integer> loadResults = new ConcurrentHashMap<>();

    private Context context;

    public GatewayLoadManager(Context context, final String userId, final String password) {
        this.context = context;
        initLoader(userId, password);
    }

    void onError(int errCode) {
        if (listener != null) {
            listener.onError(errCode);
        }
    }

    /**
     * Adds a uid to the server-load queue once; duplicates and null are ignored, and the list is
     * created if missing.
     */
    void onNeedLoad(String uid) {
        if (uid != null) {
            synchronized ("HomeMate_Load_LOCK") {
                if (serverUids == null) {
                    serverUids = new ArrayList<>();
                }
                if (!serverUids.contains(uid)) {
                    serverUids.add(uid);
                }
            }
        }
    }

    void putLoadResult(String uid, int errCode) {
        if (uid != null) {
            synchronized ("HomeMate_Load_LOCK") {
                // put replaces an earlier code for the same uid, so each uid adds at most one to
                // the finished count.
                loadResults.put(uid, errCode);
            }
        }
    }

    private void initLoader(final String userId, final String password) {
        gatewayLoader = new GatewayLoadCallback(this, context, userId, password);
    }

    private void setCanceled(boolean isCanceled) {
        synchronized ("HomeMate_Load_LOCK") {
            canceled = isCanceled;
        }
    }

    /**
     * 向服务器加载网关内的设备
     *
     * @param uid 网关uid
     */
    final void notifyNeedLoad(String uid) {
        if (listener != null) {
            listener.onNeedLoad(uid);
        }
    }

    final void onLoadResult(String uid, int errCode) {
        if (listener != null) {
            listener.onLoadResult(uid, errCode);
        }
    }

    final void onLoginResult(String uid, int errCode) {
        if (listener != null) {
            listener.onLoginResult(uid, errCode);
        }
    }

    /**
     * 获取下一次要load的uid
     */
    final String getNextUid() {
        // Returns the first queued uid, in queue order, that has no result, or null. Example:
        // serverUids [A, B, C], loadResults {A: 0}, gives B.
        String uid = null;
        synchronized ("HomeMate_Load_LOCK") {
            if (serverUids != null && !serverUids.isEmpty()) {
                for (String serverUid : serverUids) {
                    if (!loadResults.containsKey(serverUid)) {
                        uid = serverUid;
                        break;
                    }
                }
            }
        }
        LogUtil.i(TAG, "getLoadUid()-Start to load " + uid + ",mAllLoadUids:" + serverUids
                + ",mLoadResults:" + loadResults);
        return uid;
    }

    /**
     * 是否load完所有网关
     */
    final boolean isAllFinish() {
        boolean result = false;
        synchronized ("HomeMate_Load_LOCK") {
            result = totalGatewayCount == loadResults.size();
        }
        if (!result) {
            // The unfinished uids are collected only for the log line.
            List<String> notFinishUids = new ArrayList<>();
            synchronized ("HomeMate_Load_LOCK") {
                for (String uid : allUids) {
                    if (!loadResults.containsKey(uid)) {
                        notFinishUids.add(uid);
                    }
                }
            }
            LogUtil.w(TAG, "isAllFinish()-mTotalGatewayCount:" + totalGatewayCount
                    + ",notFinish:" + notFinishUids);
            LogUtil.i(TAG, "isAllFinish()-mLoadResults:" + loadResults);
        } else {
            LogUtil.i(TAG, "isAllFinish()-Load all gateway finish.");
        }
        return result;
    }

    /**
     * 全部网关load完成后
     */
    final void loadFinish() {
        LogUtil.w(TAG, "loadFinish()-mTotalGatewayCount:" + totalGatewayCount + ",mAllUids:" + allUids);
        LogUtil.w(TAG, "loadFinish()-mLoadResults:" + loadResults);
        // The disconnects are started before the result is reported and are not awaited.
        if (gatewayLoader != null) {
            gatewayLoader.disconnectFailedGateways();
        }
        // 12 wins as soon as it is seen; otherwise any 0 gives 0; otherwise 314 remains. Example:
        // {A: 262, B: 0} gives 0; {A: 0, B: 12} gives 12 in either order; an empty map gives 314.
        int errCode = 314;//默认load失败
        synchronized ("HomeMate_Load_LOCK") {
            Iterator<Map.Entry<String, Integer>> iterator = loadResults.entrySet().iterator();
            while (iterator.hasNext()) {
                int status = iterator.next().getValue();
                if (status == 12) {
                    errCode = 12;
                    break;
                } else if (status == 0) {
                    errCode = 0;
                }
            }
        }
        // The final code goes through onError even on success, as 0.
        onError(errCode);
    }

    public void cancel() {
        LogUtil.w(TAG, "cancel()");
        // The loader's flag is what its callbacks check; setting it also stops MultiLoad and
        // unregisters the loader.
        setCanceled(true);
        if (gatewayLoader != null) {
            gatewayLoader.setCanceled(true);
        }
    }


    public void setListener(LoadListener loadListener) {
        listener = loadListener;
    }

    /**
     * 从服务器或局域网load网关数据
     *
     * @param allLanUids  局域网内所有网关uid
     * @param serverUids  服务器的所有uid
     * @param gatewayServers 网关和服务器信息
     */
    public void startGateways(List<String> allLanUids, List<String> serverUids, List<GatewayServer> gatewayServers) {
        LogUtil.d(TAG, "startGateways()-allLanUids:" + allLanUids);
        LogUtil.d(TAG, "startGateways()-allServerUids:" + serverUids);
        LogUtil.d(TAG, "startGateways()-gatewayServers:" + gatewayServers);
        setCanceled(false);
        // The caller's list is kept as is, so onNeedLoad appends server fallbacks to that same
        // object.
        this.serverUids = serverUids;
        if (this.serverUids == null) {
            this.serverUids = new ArrayList<>();
        }
        this.gatewayServers = gatewayServers;
        synchronized ("HomeMate_Load_LOCK") {//统计需要load的网关总数。
            if (allLanUids != null) {
                for (String localUid : allLanUids) {
                    allUids.add(localUid);
                }
                // Assigned, not added, so the LAN count replaces any earlier total; the server
                // gateways not on the LAN are then added on top, as each uid gives one result.
                this.totalGatewayCount = allLanUids.size();
            }
            // Example: LAN [A, B] and server [B, C] give 2, then C adds 1 for a total of 3; B
            // counts once.
            if (serverUids != null) {
                for (String serverUid : serverUids) {
                    if (allLanUids == null || !allLanUids.contains(serverUid)) {
                        this.totalGatewayCount++;
                    }
                }
            }
        }
        // Only one server uid starts here; each later one starts from onGatewayLoadResult once the
        // one before it has a result.
        if (serverUids != null && !serverUids.isEmpty()) {//存在服务器网关。
            synchronized ("HomeMate_Load_LOCK") {
                for (String serverUid : this.serverUids) {
                    allUids.add(serverUid);
                }
            }
            String uid = getNextUid();
            gatewayLoader.startLoad(uid);
        }
        if (allLanUids != null && !allLanUids.isEmpty()) {//存在局域网网关加载网关
            // All LAN key requests go out at once, with gatewayServers passed along for the online
            // check used by the server fallback.
            gatewayLoader.startLoad(allLanUids, this.gatewayServers);
        }
        LogUtil.d(TAG, "startGateways()-mTotalGatewayCount:" + totalGatewayCount + ",mAllUids:" + allUids);
    }

    /**
     * Clears the total, queue, server list and results under the lock, then stops MultiLoad
     * through cancelLoad, which leaves the canceled flags as they are.
     */
    public void reset() {
        synchronized ("HomeMate_Load_LOCK") {
            totalGatewayCount = 0;
            if (serverUids != null) {
                serverUids.clear();
            }
            if (gatewayServers != null) {
                gatewayServers.clear();
            }
            if (loadResults != null) {
                loadResults.clear();
            }
        }
        if (gatewayLoader != null) {
            gatewayLoader.cancelLoad();
        }
    }

    public interface LoadListener {

        void onLoginResult(String uid, int status);

        void onLoadResult(String uid, int status);

        /**
         * 全部网关load结束或load出错时回调
         *
         * @param errCode 错误码
         */
        void onError(int errCode);

        /**
         * Called when a gateway's important tables have finished loading from the server.
         */
        void onNeedLoad(String uid);
    }

}
