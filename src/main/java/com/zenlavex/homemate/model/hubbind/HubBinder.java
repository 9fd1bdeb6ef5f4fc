/*
 * Binds the app to hub gateways on the local Wi‑Fi. start or reBind resets state and begins a LAN
 * search. HubSearchListener fills mFoundUids and starts SearchBindThread, which calls connectHub
 * for each gateway. In onRequestKeyHubResult, each key reply either asks for a request with the
 * user's credentials or is recorded as a failure. Once every found gateway has a result,
 * checkLogin either loads one logged-in gateway through MultiLoad or retries login for code 6.
 * onMultiLoadFinish records the load, and BindHandler reports the end result. State is shared
 * across threads through concurrent maps, volatile flags, the static sBinding and the interned
 * "bindLock" literal.
 */
package com.zenlavex.homemate.model.hubbind;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.core.CoreExecutor;
import com.zenlavex.homemate.core.load.MultiLoad;
import com.zenlavex.homemate.core.load.OnMultiLoadListener;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.LoginHelper;
import com.zenlavex.homemate.model.LoginRequester;
import com.zenlavex.homemate.model.request.RequestCallback;
import com.zenlavex.homemate.model.request.RequestManager;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.AppTool;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;
import com.zenlavex.searchgateway.SearchGateway;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

public class HubBinder implements OnMultiLoadListener, RequestCallback {

    /**
     * Also used as the log tag by BindHandler, HubSearchListener and SearchBindThread.
     */
    static final String LOG_TAG = HubBinder.class.getSimpleName();
    /**
     * This is the countdown length in seconds and is reloaded into mCountTime on each
     * startCountdown; it is a shared static, so changing it affects every binder.
     */
    public static int countdownSeconds = 250;
    private final int mInitCount = -2;

    /**
     * Read by BindHandler on the main thread. It may be null, and then results and ticks are only
     * logged.
     */
    BindListener mOnBindListener;

    Context mContext;
    /**
     * Key and value are both the uid, so it serves as a concurrent set. Cleared by bind and
     * replaced on each non-empty search.
     */
    ConcurrentHashMap<String, String> mFoundUids = new ConcurrentHashMap<>();// 找到所有网关
    ConcurrentHashMap<String, Integer> mLoadSuccessUids = new ConcurrentHashMap<>();// mFoundUids中加载成功的网关
    ConcurrentHashMap<String, Integer> mLoadFailedUids = new ConcurrentHashMap<>();// mFoundUids中失败的网关
    /**
     * This set and mBindSuccessUids are cleared under "bindLock" on each non-empty search.
     */
    ConcurrentHashSet<String> mAllGatewayBindReturnUids = new ConcurrentHashSet<>();// 所有有绑定结果的网关
    ConcurrentHashSet<String> mBindSuccessUids = new ConcurrentHashSet<>();// 所有绑定成功网关
    /**
     * Guarded by "bindLock". checkLogin starts a login only while it is empty, so one gateway
     * login runs at a time.
     */
    private ConcurrentHashSet<String> mLoginUids = new ConcurrentHashSet<>();//正在登录的网关，防止同时调用登录
    /**
     * Holds the failure codes from key requests. Code 6 makes checkLogin retry a login.
     */
    ConcurrentHashMap<String, Integer> mLoginResultCodes = new ConcurrentHashMap<>();// 登录结果
    ConcurrentHashSet<String> mLoggedInUids = new ConcurrentHashSet<>();// 登录成功的网关
    ConcurrentHashMap<String, GatewayBindInfo> mGatewayBindInfos = new ConcurrentHashMap<>();// 保存网关信息，绑定结果回调使用

    /**
     * Static, so it is shared by every HubBinder. SearchBindThread polls it and stops when it
     * turns false.
     */
    static volatile boolean sBinding = false;
    /**
     * True from startSearch until onSearch. While true, isAllHubsBound and isAllHubsLoggedIn both
     * return false.
     */
    volatile boolean mSearching = false;
    volatile boolean mHubEnabledFound = false;// 是否找到有效的网关
    private volatile boolean mCanceled = false;// 停止
    private boolean mNeedCountdown = false;// 是否需要倒计时

    /**
     * Seconds left. Set by startCountdown or reBind and decremented by BindHandler. It stays 0 if
     * neither ran.
     */
    int mCountTime;// 倒计时
    /**
     * The gateway checkLogin chose to load. BindHandler reads null as nothing loading, and cancel
     * stops this gateway's load.
     */
    String mLoadingUid;// 正在加载的网关uid
    private MultiLoad mMultiLoad;// 聚合加载类
    private Handler mHandler;
    SearchGateway mSearchGateway;// 局域网搜索网关类
    private RequestManager mBindManager;
    private LoginHelper mLoginHelper;// 用来登录网关
    private LoginRequester mRequestHelper;// 用来请求监听网关登录


    /**
     * initHandler binds BindHandler to the main looper, so result and tick messages run on the
     * main thread whatever thread posts them.
     */
    public HubBinder(Context context) {
        this.mContext = context;
        mMultiLoad = MultiLoad.getInstance(context);
        initSearch();
        initBindManager();
        initLoginHelper();
        initRequestHelper();
        initHandler();
    }

    /**
     * 向网关请求key
     * @param uid
     */
    void connectHub(String uid) {
        // Registers this binder as a callback so the key reply can reach onRequestKeyHubResult.
        mBindManager.addCallback(this);
        mBindManager.requestKey(uid, true);
    }

    /**
     * 是否在绑定中
     * @return
     */
    public static boolean isBinding() {
        return sBinding;
    }

    /**
     * 发送结果消息
     * @param resultCode
     */
    void sendResultMessage(int resultCode) {
        // Message 1 ends or restarts the bind in BindHandler. arg1 becomes the reported code
        // unless a gateway has already loaded.
        Message message = mHandler.obtainMessage(1);
        message.arg1 = resultCode;
        mHandler.sendMessage(message);
    }

    /**
     * 请求监听
     * @param uid
     */
    void requestLogin(String uid){
        String userName = UserCache.getCurrentUserName(mContext);
        String md5Pwd = UserCache.getMd5Password(mContext, userName);
        // Passes type 1, while onRequestKeyHubResult passes Constant.CLIENT_TYPE.
        mRequestHelper.request(uid, userName, md5Pwd,
                1);
    }

    /**
     * 保存绑定结果
     * @param uid
     * @param resultCode
     */
    final void recordBindResult(String uid, int resultCode) {
        // Every gateway with a reply goes into the return set. Only code 0 also marks it bound.
        mAllGatewayBindReturnUids.add(uid);
        if (resultCode == 0) {
            mBindSuccessUids.add(uid);
        }
    }

    /**
     * 异步处理网关uid
     * @param uid
     */
    final void postUidUpdate(String uid) {
        // UidUpdateTask runs on CoreExecutor rather than on the calling thread.
        Runnable runnable = new UidUpdateTask(this, uid);
        CoreExecutor.getInstance().execute(runnable);
    }

    /**
     * 聚合加载网关数据
     * @param uid
     */
    private void loadHub(String uid) {
        mMultiLoad.load(uid);
    }

    /**
     * 保存加载失败的网关
     * @param uid
     * @param resultCode
     */
    final void recordLoadFailure(String uid, int resultCode) {
        // The result is sent only when found equals success plus failed and no search is running.
        // For example, with 2 found and 1 already failed, this second failure posts message 1 with
        // its own code.
        postUidUpdate(uid);
        mLoadFailedUids.put(uid, resultCode);
        // 所有网关都处理结束时发送结果
        if (isAllHubsBound()) {
            sendResultMessage(resultCode);
        }
    }

    /**
     * 开始绑定
     */
    private void bind() {
        mNeedCountdown = false;
        // The check and set of sBinding happen under this instance's lock.
        synchronized (this) {
            if (sBinding) {
                LogUtil.e(LOG_TAG, "bind()-binding...");
                // A bind that is already running is cancelled before the state is reset, so its
                // callbacks stop using the cleared maps; this binder then binds anew.
                cancel();
                // cancel sets mCanceled and removes the MultiLoad listener. These two lines undo
                // that so the new bind gets callbacks.
                mCanceled = false;
                mMultiLoad.setOnMultiLoadListener(this);
            }
            sBinding = true;
        }
        // The reset finishes before startSearch, so search results never meet state left over from
        // the previous bind.
        mLoadingUid = null;
        mFoundUids.clear();
        mLoginResultCodes.clear();
        mLoggedInUids.clear();
        mLoadSuccessUids.clear();
        mLoadFailedUids.clear();
        mGatewayBindInfos.clear();
        // The interned literal is the same lock object used in HubSearchListener, checkLogin and
        // onRequestKeyHubResult.
        synchronized ("bindLock") {
            mLoginUids.clear();
            mHubEnabledFound = false;
        }
        startSearch();//开始搜索
    }

    /**
     * 开始搜索
     */
    private void startSearch() {
        // Set before searching so completion checks stay false until onSearch clears it.
        mSearching = true;
        mSearchGateway.search();
    }

    /**
     * 初始化搜索类
     */
    private void initSearch() {
        mSearchGateway = new HubSearchListener(this, mContext);
    }

    /**
     * 尝试重新搜索
     */
    final void retrySearch() {
        //在绑定中&&WIFI网络&&倒计时未结束的时候
        // 重新搜索，这样保证WIFI的时候一直搜索
        if (!(sBinding && NetUtil.isWifi(mContext) && mCountTime > 0)) {
            // If no countdown was started, mCountTime is still 0 (unless reBind set it). An empty
            // search then ends at once with 312 instead of searching again.
            sendResultMessage(312);
            return;
        }
        startSearch();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        mHandler = new BindHandler(this, mContext.getMainLooper());
    }

    /**
     * 初始化绑定管理器
     */
    private void initBindManager() {
        mBindManager = RequestManager.getInstance(mContext);
    }

    /**
     * 初始化登录网关类
     */
    private void initLoginHelper() {
        mLoginHelper = new HubLoginHelper(this, mContext);
    }

    /**
     * 初始化请求监听类
     */
    private void initRequestHelper() {
        mRequestHelper = new HubLoginRequester(this, mContext);
    }

    /**
     * 开始倒计时方法
     */
    private void startCountdown() {
        LogUtil.d(LOG_TAG, "startCountdown()");
        // The count is loaded first, then pending ticks are removed, and the first tick runs at
        // once. So from 250 the first reported value is 249.
        mCountTime = countdownSeconds;
        cancelCountdown();
        mHandler.sendEmptyMessage(2);
    }

    /**
     * 取消倒计时
     */
    final void cancelCountdown() {
        mHandler.removeMessages(2);
    }

    /**
     * 是否所有网关都绑定了
     *
     * @return true:是
     */
    final boolean isAllHubsBound() {
        //找到的网关数等于加载成功与失败的网关数之和，且不在搜索中
        return mFoundUids.size() == mLoadSuccessUids.size() + mLoadFailedUids.size() && !mSearching;
    }

    /**
     * 是否所有网关都登录了
     *
     * @return
     */
    final boolean isAllHubsLoggedIn() {
        // Counts failed key requests plus logged-in gateways against the found set, with no search
        // running.
        return mFoundUids.size() == mLoginResultCodes.size() + mLoggedInUids.size() && !mSearching;
    }

    /**
     * 检查登录结果
     *
     * @return true:成功<br/>
     * false:失败
     */
    final boolean checkLogin() {
        // Returns true when it started a login or a load, or found a code-6 gateway while another
        // login was running. With no logged-in gateway, the first code-6 entry ends the scan. With
        // at least one logged-in gateway, whichever the iterator yields first is loaded.
        boolean startLogin = false;
        LogUtil.d(LOG_TAG, "checkLogin()");
        // 检测是否有登录成功的,如果有,直接加载数据
        if (mLoggedInUids.isEmpty()) {
            AccountDao accountDao = new AccountDao();
            String uid;
            // 遍历登录结果，对结果码为6的网关重新登录
            Set<Map.Entry<String, Integer>> entrys = mLoginResultCodes.entrySet();
            for (Map.Entry<String, Integer> entry : entrys) {
                uid = entry.getKey();
                // Only code 6 leads to a login. Other codes are passed over, and the result stays
                // false if none is 6.
                if (entry.getValue() == 6) {
                    boolean loginUidsIsNull = false;
                    synchronized ("bindLock") {
                        loginUidsIsNull = mLoginUids == null || mLoginUids.isEmpty();
                    }
                    // 没有正在登录的网关时才发起登录
                    if (loginUidsIsNull) {
                        synchronized ("bindLock") {
                            mLoginUids.add(uid);
                        }
                        String userName = UserCache.getCurrentUserName(mContext);
                        String md5Pwd = UserCache.getMd5Password(mContext, userName);
                        boolean email = StringUtil.isEmail(userName);
                        int type = 0;
                        // 用户ID
                        String userId = UserCache.getCurrentUserId(mContext);
                        String userAccount = "";
                        String bindEmail = "";
                        String accUserName = "";
                        // Looks up the account by id, then by name. Its phone, email, id and name
                        // replace the values taken from the cache.
                        Account pUserData = accountDao.getAccountByUserId(userId);
                        if (pUserData == null)
                            pUserData = accountDao.getAccountByUserName(userName);
                        LogUtil.d(LOG_TAG, "onCientLoginResult()-userName:" + userName + ",account:" + pUserData);
                        if (pUserData != null) {
                            userAccount = pUserData.getPhone();
                            bindEmail = pUserData.getEmail();
                            userId = pUserData.getUserId();
                            accUserName = pUserData.getUserName();
                            LogUtil.d(LOG_TAG, "onCientLoginResult()-Get userId:" + userId + " by account");
                        } else {
                            // Without a stored account, the user name fills the phone slot unless
                            // StringUtil sees it as an email.
                            if (!email) {
                                userAccount = userName;
                            } else {
                                bindEmail = userName;
                            }
                        }
                        if (TextUtils.isEmpty(userId)) {
                            userId = UserCache.getCurrentUserId(mContext);
                            LogUtil.d(LOG_TAG, "onCientLoginResult()-Get userId:" + userId + " by getCurrentUserId()");
                        }
                        // With Constant.SDK set to 1 and still no id, a new UUID is made and saved
                        // as the current and per-user id.
                        if (TextUtils.isEmpty(userId) && Constant.SDK == 1) {
                            userId = AppTool.getUUID();
                            UserCache.setCurrentUserId(mContext, userId);
                            UserCache.saveUserId(mContext, userName, userId);
                        }
                        // The time is in seconds since the epoch, and the zone and DST offsets
                        // come from DateUtil.
                        mLoginHelper.login(uid, userId, accUserName, md5Pwd, userAccount, bindEmail,
                                type, 0, System.currentTimeMillis() / 1000, DateUtil.getZoneOffset(), DateUtil.getDstOffset());
                    }
                    //有登陆操作
                    return true;
                }
            }
        } else {
            String loginSuccessUid;
            // 检测是否有登录成功的,如果有,直接加载成功,并预加载数据
            Iterator<String> loggedInUids = mLoggedInUids.iterator();
            if (loggedInUids.hasNext()) {
                loginSuccessUid = loggedInUids.next();
                // 加载数据前重置网关
                GatewayTool.resetGateway(mContext, loginSuccessUid);
                mLoadingUid = loginSuccessUid;
                //设置当前主用户id
                UserCache.setCurrentMainUid(mContext, loginSuccessUid);
                //保存主用户id
                String currentUserName = UserCache.getCurrentUserName(mContext);
                UserCache.saveMainUid(mContext, currentUserName, loginSuccessUid);
                UserCache.saveLastLoginGateway(mContext, loginSuccessUid);
                // 加载数据完成后发送消息结束
                mMultiLoad.cancelLoad(loginSuccessUid);
                loadHub(loginSuccessUid);
                return true;
            }
        }
        return startLogin;
    }

    /**
     * 重新绑定
     */

    public void reBind(int newCountdownSeconds) {
        // Does not start a tick chain itself. A tick already scheduled keeps counting from the new
        // value.
        LogUtil.d(LOG_TAG, "reBind()-sec:" + newCountdownSeconds + ",mCurCountTime:" + mCountTime);
        mCanceled = false;
        mCountTime = newCountdownSeconds;
        if (NetUtil.isWifi(mContext)) {
            mMultiLoad.setOnMultiLoadListener(this);
            // The static flag is cleared first, so bind does not cancel the bind that is
            // restarting.
            sBinding = false;
            bind();
        } else {
            // 316 when some network is up but it is not Wi‑Fi, 319 when none is.
            sendResultMessage(NetUtil.isNetworkEnable(mContext) ? 316
                    : 319);
        }
    }

    /**
     * 设置绑定监听器
     *
     * @param onBindListener
     */
    public void setOnBindListener(BindListener onBindListener) {
        mOnBindListener = onBindListener;
    }


    @Override
    public void onImportantTablesLoadFinish(String uid) {
    }

    @Override
    public void onTableLoadFinish(String uid, String table) {

    }

    @Override
    public void onMultiLoadFinish(String uid, int resultCode, boolean noneUpdate) {
        String currentUid = UserCache.getCurrentMainUid(mContext);
        LogUtil.d(LOG_TAG, "onMultiLoadFinish()-uid:" + uid + ",curUid:" + currentUid + ",result:"
                + resultCode + ",noneUpdate:" + noneUpdate);
        // Results for any uid other than the current main one are only logged.
        if (!TextUtils.isEmpty(currentUid)) {
            if (currentUid.equals(uid)) {
                // 移除监听器
                if (mMultiLoad != null) {
                    // The listener is removed for success and for failure, so later loads do not
                    // report here.
                    mMultiLoad.removeOnMultiLoadListener(this);
                }
                if (resultCode == 0) {
                    // 加载成功
                    mLoadSuccessUids.put(uid, resultCode);
                    // Code 0 here makes BindHandler end the bind, since mLoadSuccessUids is no
                    // longer empty.
                    sendResultMessage(resultCode);
                } else {
                    recordLoadFailure(uid, resultCode);
                }
            } else {
                LogUtil.e(LOG_TAG, "onMultiLoadFinish()-Load finish uid:" + uid
                        + " isn't current hub uid:" + currentUid);
            }
        } else {
            LogUtil.e(LOG_TAG, "onMultiLoadFinish()-Could not found current uid "
                    + currentUid);
        }
    }

    @Override
    public void onBindResult(String uid, int resultCode) {

    }

    @Override
    public void onRequestKeyHubResult(String uid, String uin, int resultCode) {
        LogUtil.d(LOG_TAG, "onRequestKeyHubResult()-uid:" + uid + ",result:" + resultCode + ",key:" + uin
                + ",mFoundUids:" + mFoundUids);
        // Replies that arrive after cancel are ignored.
        if (isCanceled()) {
            LogUtil.w(LOG_TAG, "onRequestKeyHubResult()-User has been canceled bind host.");
            return;
        }
        // Handled one at a time under "bindLock", so the mHubEnabledFound check and later updates
        // cannot interleave.
        synchronized ("bindLock") {
            //已找到有效的网关
            if (mHubEnabledFound) {
                LogUtil.e(LOG_TAG, "onRequestKeyHubResult()-Has been found enable hub,don't do request key again.");
                return;
            }
            if (mFoundUids.containsKey(uid)) {
                // A key result of 0 only sends the request here. Nothing is recorded for that
                // gateway in this method.
                if (resultCode == 0) {
                    // 请求监听
                    String userName = UserCache.getCurrentUserName(mContext);
                    String md5Pwd = UserCache.getMd5Password(mContext, userName);
                    mRequestHelper.request(uid, userName, md5Pwd,
                            Constant.CLIENT_TYPE);
                } else {
                    // A failure counts toward the login, bind and load totals together.
                    mLoginResultCodes.put(uid, resultCode);
                    recordBindResult(uid, resultCode);
                    LogUtil.e(LOG_TAG, "onRequestKeyHubResult()-uid:" + uid + ",result:" + resultCode + ",mAllGatewayBindReturnUids:"
                            + mAllGatewayBindReturnUids);
                    mLoadFailedUids.put(uid, resultCode);
                    // 如果是最后一个网关,直接回调结束
                    if (isAllHubsLoggedIn()) {
                        LogUtil.i(LOG_TAG, "onRequestKeyHubResult()-All hubs are login finish.Ready to call checkLogin.");
                        // Cancelling also stops the search and requests that are still running
                        // before checkLogin picks one gateway.
                        cancel();
                        if (mRequestHelper != null) {
                            mRequestHelper.cancel();
                        }
                        // The gateway that checkLogin loads or logs in still reports here.
                        mCanceled = false;
                        mMultiLoad.setOnMultiLoadListener(this);
                        boolean checkLogin = checkLogin();
                        // 登录失败,通知结束
                        if (!checkLogin) {
                            postUidUpdate(uid);
                            sendResultMessage(resultCode);
                        } else {
                            // Later key replies now return early.
                            mHubEnabledFound = true;
                        }
                    } else {
                        postUidUpdate(uid);
                    }
                }
            } else {
                LogUtil.w(LOG_TAG, "onRequestKeyHubResult()-" + mFoundUids + " not contain " + uid);
            }
        }
    }

    /**
     * 开始自动绑定局域网内的网关
     *
     * @param needCountdown 是否需要倒计时
     */
    public void start(boolean needCountdown) {
        // Stored here, and reset to false by bind.
        this.mNeedCountdown = needCountdown;
        mCanceled = false;
        if (NetUtil.isWifi(mContext)) {
            // The listener is registered here, and both cancel and a main-gateway load result
            // remove it.
            mMultiLoad.setOnMultiLoadListener(this);
            bind();
            // The countdown starts after bind, because bind may call cancel, which would remove
            // the first tick.
            if (needCountdown) {
                // 循环倒计时开始
                startCountdown();
            }
        } else {
            sendResultMessage(NetUtil.isNetworkEnable(mContext) ? 316
                    : 319);
        }
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    public void cancel() {
        LogUtil.w(LOG_TAG, "cancel()");
        // onSearch and onRequestKeyHubResult check this flag and stop work.
        mCanceled = true;
        cancelCountdown();
        if (mSearchGateway != null) {
            // 停止搜索
            mSearchGateway.stopSearch();
        }
        // 取消绑定请求回调
        mBindManager.removeCallback(this);

        if (mRequestHelper != null) {
            mRequestHelper.cancel();
        }

        // 取消多网关加载
        if (mMultiLoad != null) {
            if (!TextUtils.isEmpty(mLoadingUid)) {
                mMultiLoad.cancelLoad(mLoadingUid);
            }
            mMultiLoad.removeOnMultiLoadListener(this);
        }
        // 取消登录
        if (mLoginHelper != null) {
            mLoginHelper.cancel();
        }
        // Cleared last, so SearchBindThread stops after its current sleep.
        sBinding = false;
    }

    /**
     * onBindVicenterResult gets the gateway infos, the uids that loaded, the result code and the
     * seconds left. onCountdown gets each tick.
     */
    public interface BindListener {
        void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfoList, List<String> loginSuccessUids, int resultCode, int restTime);

        void onCountdown(int second);
    }
}
