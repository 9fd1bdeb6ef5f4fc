/*
 * Drives the loading of all table data for several users or gateways at once, each tracked by a
 * LoadStatistics stored under a key where "server" becomes the empty string. load registers the
 * statistics, asks the statistics listener about the tables and arms a 90 second timeout. Replies
 * come back through processData, which syncs each page, tracks completion and starts the next idle
 * table, while delayed per-table messages re-request missing pages. Every timer and callback is a
 * Message on a main-looper Handler, routed by onHandleMessage. Ending a load through cancelLoad
 * starts the next uid that was queued because four loads were already running.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zenlavex.homemate.bo.Gateway;
import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.core.CoreExecutor;
import com.zenlavex.homemate.core.device.DeviceManager;
import com.zenlavex.homemate.model.BaseReadListener;
import com.zenlavex.homemate.model.BaseStatisticsListener;
import com.zenlavex.homemate.model.sync.SyncUtil;
import com.zenlavex.homemate.sharedPreferences.DeviceStatusCache;
import com.zenlavex.homemate.sharedPreferences.LatestUpdateTimeCache;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.DateUtil;
import com.zenlavex.homemate.util.GatewayTool;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.homemate.util.StringUtil;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.mina.util.ConcurrentHashSet;

/**
 * 多流控制加载框架(MultiLoad)
 */
public class MultiLoad {
    private static final String TAG = "MultiLoad";
    /**
     * Set on every getInstance call; the first call's value is also what the constructor passes to
     * the callbacks, because the instance is only created when InstanceHolder is first touched,
     * after sContext is assigned.
     */
    static Context sContext;
    /**
     * 等待同步的设备列表
     */
    private static volatile LinkedList<String> mWaittingUids = new LinkedList<>();
    /**
     * 加载统计列表
     */
    ConcurrentHashMap<String, LoadStatistics> mLoadStatistics = new ConcurrentHashMap<>();
    /**
     * Guards the waiting list in loadNextDevice and cancel, listener registration and dispatch,
     * and the message identifier counter.
     */
    static final Object LOCK = new Object();
    /**
     * onMultiLoadFinish的回调监听
     */
    private ConcurrentHashSet<OnMultiLoadListener> mOnMultiLoadListeners = new ConcurrentHashSet<>();
    /**
     * 读取数据管理
     */
    private BaseReadListener mReadData;
    /**
     * 加载统计查询管理
     */
    private BaseStatisticsListener mQueryStatistics;
    /**
     * Created lazily by load; noticeCallback and the check and timeout methods all dereference it,
     * so load must run before any of them.
     */
    private Handler mHandler;
    /**
     * 消息标记的起始值
     */
    private int mWhat = 10;

    /**
     * 获取MultiLoad实例
     *
     * @param context 上下文
     */
    public static MultiLoad getInstance(Context context) {
        sContext = context;
        return InstanceHolder.instance;
    }

    /**
     * 私有化构造方法
     */
    private MultiLoad() {
        // 加载统计查询
        initLoadStatistics();
        // 加载数据
        initQueryData();
    }

    /**
     * 初始化Handler
     */
    private void initHandler() {
        if (mHandler == null) {
            mHandler = new LoadHandler(this, Looper.getMainLooper());
        }
    }

    /**
     * 初始化加载统计查询
     */
    private void initLoadStatistics() {
        mQueryStatistics = new StatisticsCallback(this, sContext);
    }

    /**
     * 初始化加载数据请求
     */
    private void initQueryData() {
        mReadData = new ReadResultCallback(this, sContext);
    }

    /**
     * 加载一个用户的所有表的数据,使用缓存的该uid的最新更新时间
     *
     * @param uid 用户ID或者网关ID
     */
    public void load(String uid) {
        // The cached time for this uid is what the statistics query and every table read of this
        // load will be given.
        long appLatestUpdateTime = LatestUpdateTimeCache.getLatestUpdateTime(sContext, uid);
        load(uid, appLatestUpdateTime);
    }

    /**
     * 加载一个用户的所有表的数据
     * 1.网络不可用时直接回调失败
     * 2.同时加载的数量超过限制时加入等待列表
     * 3.否则设置加载超时,并发送请求查询各个表的统计
     *
     * @param uid                 用户Id,或从网关App的uid
     * @param appLatestUpdateTime 最新更新时间
     */
    public void load(String uid, long appLatestUpdateTime) {
        initHandler();
        // With no network the load is never registered; result 319 goes out as an ALL callback,
        // whose handling calls cancelLoad, which still starts the next waiting uid.
        if (!NetUtil.isNetworkEnable(sContext)) {
            // 网络不可用的时候
            noticeCallback(uid, null, 319, true, CallBackType.ALL);
        } else if (isLoading(uid)) {
            LogUtil.e(TAG, "load()-" + uid + " is loading...");
        } else if (mLoadStatistics.size() > 3) {
            mWaittingUids.add(uid);
            LogUtil.e(TAG, "load()-There are " + mWaittingUids + " devices waitting to load.");
        } else {
            // A negative cached time is clamped to 0.
            if (appLatestUpdateTime < 0) {
                appLatestUpdateTime = 0;
            }
            LoadStatistics loadStatistics = new LoadStatistics();
            loadStatistics.appLatestUpdateTime = appLatestUpdateTime;
            // Each load gets its own timeout identifier, so one uid's timeout can be removed
            // without touching another's.
            loadStatistics.timeoutWhat = getWhat();
            loadStatistics.startTime = System.currentTimeMillis();
            // 保存加载统计
            mLoadStatistics.put(getLoadingKey(uid), loadStatistics);
            // 查询加载统计信息
            mQueryStatistics.query(uid, appLatestUpdateTime);
            // 开启超时检测
            checkLoadTimeout(getLoadingKey(uid), loadStatistics.timeoutWhat);
        }
    }

    /**
     * 取消加载,遍历所有的表.
     */
    public void cancel() {
        // Clearing the queue first means the cancelLoad calls below find nothing waiting to start;
        // iterating the ConcurrentHashMap tolerates cancelLoad removing entries during the loop.
        synchronized (LOCK) {
            mWaittingUids.clear();
        }
        for (Map.Entry<String, LoadStatistics> entry : mLoadStatistics.entrySet()) {
            cancelLoad(entry.getKey());
        }
        if (mReadData != null) {
            mReadData.cancel();
        }
    }

    /**
     * 取消加载
     */
    public void cancelLoad(String uid) {
        // Expects the loading key, so "" rather than "server". Removing the entry first makes
        // later check messages for this load see it as ended; then its timeout, each table's data
        // check and each pending read request are cancelled, and the next waiting uid is started
        // even when nothing was removed.
        LogUtil.w(TAG, "cancelLoad()-uid:" + uid);
        LoadStatistics loadStatistics = mLoadStatistics.remove(uid);
        if (loadStatistics != null) {
            // 取消超时检测
            cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
            // 取消数据校验
            List<String> tableNames = loadStatistics.getTableNames();
            if (tableNames != null && !tableNames.isEmpty()) {
                for (String tableName : tableNames) {
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                    if (tableLoadStatistics != null) {
                        cancelCheckDataLose(tableLoadStatistics.checkLoseWhat);
                    }
                }
            }
            // 取消数据读取
            if (mReadData != null) {
                List<Integer> requestIds = loadStatistics.getPendingRequests();
                LogUtil.d(TAG, "cancelLoad()-Cancel read data request by " + requestIds);
                if (requestIds != null && !requestIds.isEmpty()) {
                    for (int requestId : requestIds) {
                        mReadData.cancelRead(requestId);
                    }
                }
            }
            loadStatistics.clearPendingRequests();
        }
        loadNextDevice();
    }

    /**
     * 是否正在加载用户数据
     *
     * @param uid 用户ID或者网关ID
     * @return true 正在加载
     */
    public boolean isLoading(String uid) {
        String key = getLoadingKey(uid);
        return mLoadStatistics.containsKey(key);
    }

    /**
     * 是否已经取消加载
     *
     * @param uid 用户ID或者网关ID
     * @return true uid为空或者不在加载列表中
     */
    private final boolean isCanceled(String uid) {
        return uid == null || !mLoadStatistics.containsKey(uid);
    }

    /**
     * 是否加载完成
     *
     * @param uid 用户ID或者网关ID
     * @return true 是
     */
    public boolean isLoadFinish(String uid) {
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        // A uid that is not loading counts as finished; the same holds for isTableLoadFinish
        // below.
        return loadStatistics != null ? loadStatistics.isLoadFinish() : true;
    }

    /**
     * 是否加载完成
     *
     * @param uid       用户ID或者网关ID
     * @param tableName 表名
     * @return true 是
     */
    public final boolean isTableLoadFinish(String uid, String tableName) {
        LoadStatistics loadStatistics = getLoadStatisticsExist(uid);
        return loadStatistics != null ? loadStatistics.isTableLoadFinish(tableName) : true;
    }

    /**
     * 加载结果的回调
     *
     * @param uid         用户ID或者网关ID,在设置页面可以用来判断是否需要关闭等待dialog
     * @param tableName   表名,在设置页面可以用来判断是否需要重置页面
     * @param result      回调的结果码
     * @param noneUpdate  是否没有更新
     * @param callbackAll 回调类型
     */
    final void noticeCallback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callbackAll) {
        // Callbacks are posted as message 1 rather than called directly, so listeners run on the
        // main looper in order with the timer messages.
        Message message = mHandler.obtainMessage(1);
        Bundle bundle = message.getData();
        bundle.putString("uid", uid);
        bundle.putString("tableName", tableName);
        bundle.putInt("result", result);
        bundle.putBoolean("noneUpdate", noneUpdate);
        bundle.putSerializable("callBackType", callbackAll);
        mHandler.sendMessage(message);
    }

    /**
     * 开启数据丢失检测,延时由uid、加载状态和总页数决定
     *
     * @param uid                 用户ID或者网关ID
     * @param nextTable           要检测的表名
     * @param tableLoadStatistics 表的加载统计
     * @param loadState           0表示还没有读到数据,1表示已经读到部分数据
     */
    final void noticeCheckDataLose(String uid, String nextTable, TableLoadStatistics tableLoadStatistics, int loadState) {
        // Each table has its own identifier, so removing it first leaves a single pending check
        // for the table; arg1 1 marks the message as a data check for onHandleMessage.
        int what = tableLoadStatistics.checkLoseWhat;
        // 取消之前的数据校验
        cancelCheckDataLose(what);
        Message msg = mHandler.obtainMessage(what);
        msg.arg1 = 1;
        Bundle data = msg.getData();
        data.putString("uid", uid);
        data.putString("tableName", nextTable);
        int totalPage = tableLoadStatistics.totalPage;
        // The delay comes from SyncUtil.getControlTimeout and depends on the uid, on whether any
        // page has arrived yet (0 or 1) and on the table's total page count.
        long timeout = SyncUtil.getControlTimeout(sContext, uid, loadState, totalPage);
        mHandler.sendMessageDelayed(msg, timeout);
    }

    /**
     * 取消数据校验
     *
     * @param what 数据校验消息的标识
     */
    private void cancelCheckDataLose(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 开启加载超时检测
     *
     * @param uid  用户ID或者网关ID
     * @param what 超时消息的标识
     */
    private void checkLoadTimeout(String uid, int what) {
        // 取消之前的超时消息
        cancelCheckLoadTimeout(what);
        Message msg = mHandler.obtainMessage(what);
        // 322 is also the result code the timeout reports to listeners; obj carries the loading
        // key back to onLoadTimeout.
        msg.arg1 = 322;
        msg.obj = uid;
        // 90 seconds for the whole load of a uid, not per table; processData removes it when every
        // table is complete.
        long delayialMillis = 90000L;// 超时时间
        mHandler.sendMessageDelayed(msg, delayialMillis);
    }

    /**
     * 取消加载超时检测
     *
     * @param what 超时消息的标识
     */
    final void cancelCheckLoadTimeout(int what) {
        mHandler.removeMessages(what);
    }

    /**
     * 获取Handler处理的消息标识
     */
    final int getWhat() {
        // One counter shared by all loads and tables under LOCK, so two pending messages do not
        // get the same identifier.
        synchronized (LOCK) {
            mWhat++;
            return mWhat;
        }
    }

    /**
     * 加载超时的时候的回调
     *
     * @param uid 用户ID或者网关ID
     */
    public void onLoadTimeout(String uid) {
        // Only reports the timeout as an ALL callback with result 322; cleanup happens when that
        // message is handled and calls cancelLoad.
        LogUtil.e(TAG, "onLoadTimeout()-uid:" + uid + ".mLoadStatistics:" + mLoadStatistics);
        // 发起超时回调
        noticeCallback(uid, null, 322, true, CallBackType.ALL);
    }

    /**
     * 处理返回的一页数据,判断表和所有表是否加载完成
     *
     * @param uid                 用户ID或者网关ID
     * @param tableName           表名
     * @param pageIndex           页码
     * @param list                该页的数据
     * @param loadStatistics      uid的加载统计
     * @param tableLoadStatistics 表的加载统计
     */
    final void processData(String uid, String tableName, int pageIndex, List<?> list, LoadStatistics loadStatistics, TableLoadStatistics tableLoadStatistics) {
        LogUtil.d(TAG, "processData()-tableLoadStatistics:" + tableLoadStatistics + ",pageIndex:" + pageIndex);
        LogUtil.d(TAG, "processData()-loadStatistics:" + loadStatistics);
        // A gateway page from an online gateway whose first row GatewayTool.isResetGateway reports
        // as reset triggers a full reload of that gateway, and this page is not recorded.
        if ("gateway".equals(tableName) && DeviceManager.getInstance().isOnline(uid) && checkGatewayReset(uid, list)) {
            // uid对应的网关被重置了
            LogUtil.e(TAG, "processData()-" + uid + " has been reset,app will load all data.");
            loadGatewayAllData(uid);// 重新加载所有数据
        } else {
            // Any reply for the table removes its pending data check; it is re-armed below while
            // the table stays incomplete, but a page that was already loaded only logs.
            int what = tableLoadStatistics.checkLoseWhat;
            // 取消之前的检测数据丢失
            cancelCheckDataLose(what);
            // A page seen before is ignored entirely, so a duplicate reply neither syncs again nor
            // moves the update time.
            final boolean hasLoadedPage = tableLoadStatistics.hasLoadedPage(pageIndex);
            long serverLatestUpdateTime;
            if (!hasLoadedPage) {
                // 同步表数据
                serverLatestUpdateTime = SyncUtil.syncByType(sContext, uid, tableName, list);
                boolean canUpdateTime = false;
                // deviceStatus表不更新最新更新时间
                if (pageIndex <= tableLoadStatistics.totalPage) {
                    tableLoadStatistics.addLoadedPage(pageIndex);
                    // deviceStatus pages never advance the latest update time.
                    if ("deviceStatus".equals(tableName)) {
                        canUpdateTime = false;
                    } else {
                        canUpdateTime = true;
                    }
                }

                if (canUpdateTime) {
                    // 更新最新更新时间
                    loadStatistics.updateLatestUpdateTime(serverLatestUpdateTime);
                }

                if (tableLoadStatistics.isComplete()) {
                    LogUtil.i(TAG, "processData()-" + uid + "'s " + tableName + " has been load finish.");
                    // 各个表加载完成的回调
                    noticeCallback(uid, tableName, 0, false, CallBackType.TABLE);
                    // Sent only for an online uid, and only when the table that just finished is
                    // itself important, so it fires when the important table completing the set
                    // finishes.
                    if (DeviceManager.getInstance().isOnline(uid) && LoadUtil.isImportantTable(tableName) && loadStatistics.isImportantTablesLoadFinish()) {
                        noticeCallback(uid, tableName, 0, false, CallBackType.IMPORTANT_TABLES);
                    }
                    // 所有表加载完成
                    if (loadStatistics.isLoadFinish()) {
                        LogUtil.i(TAG, "processData()-" + uid + " has been load finish.");
                        // Finishing stops the 90 second timer and stores the newest time before
                        // the ALL callback, whose handling then removes this load.
                        cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                        // 保存最新更新时间
                        saveLatestUpdateTime(loadStatistics, uid);
                        noticeCallback(uid, tableName, 0, false, CallBackType.ALL);
                    } else {
                        // Tables are read one after another: only when a table completes is the
                        // next idle one marked LOADING, given a fresh check identifier, armed with
                        // a state-0 check and requested in full with page 0.
                        String idleTable = loadStatistics.getNextIdleTable();
                        LogUtil.d(TAG, "processData()-Ready to load next table:" + idleTable + ",uid:" + uid);
                        if (idleTable == null) {
                            LogUtil.w(TAG, "processData()-" + uid + "的所有表已经读完数据或者正在读取数据，没有未开始读的表。\nloadStatistics:" + loadStatistics);
                        } else {
                            TableLoadStatistics nextTableLoadStatistics = loadStatistics.getTableLoadStatistics(idleTable);
                            // 设置为加载中
                            nextTableLoadStatistics.loadState = LoadState.LOADING;
                            nextTableLoadStatistics.checkLoseWhat = getWhat();
                            // 开始下一个表的数据校验
                            noticeCheckDataLose(uid, idleTable, nextTableLoadStatistics, 0);
                            // 读取下一个表
                            readTable(uid, idleTable, 0, loadStatistics);
                        }
                    }
                } else {
                    // 还没有读到该表的所有页,所以没有回调
                    LogUtil.d(TAG, "processData()-" + uid + "'s " + tableName + " not load finish");
                    // 开始数据校验
                    noticeCheckDataLose(uid, tableName, tableLoadStatistics, 1);
                }
            } else {
                LogUtil.e(TAG, "processData()-" + uid + "的" + tableName + "表的第" + pageIndex + "页数据已经读取过");
            }
        }
    }

    /**
     * 判断uid的网关是否被恢复出厂设置了
     *
     * @param uid  网关ID
     * @param list 网关表的数据
     * @return true 被重置了
     */
    private boolean checkGatewayReset(String uid, List<?> list) {
        boolean reset = false;
        try {
            // Only the first row is inspected and cast to Gateway; any exception, such as a row of
            // another type, is caught and treated as not reset.
            if (!list.isEmpty()) {
                Gateway gateway = (Gateway) list.get(0);
                if (gateway != null) {
                    if (GatewayTool.isResetGateway(sContext, uid, gateway.getVersion_ID())) {
                        // 判断uid是否为网关被重置了
                        reset = true;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return reset;
    }

    /**
     * 重新加载网关的所有数据
     */
    private void loadGatewayAllData(String gatewayId) {
        LogUtil.d(TAG, "loadGatewayAllData()-Ready to load " + gatewayId + " all data.");
        // The reload runs as a GatewayLoadTask on CoreExecutor rather than on the calling thread.
        CoreExecutor.getInstance().execute(new GatewayLoadTask(this, gatewayId));// 重新加载所有数据
    }

    /**
     * 加载等待列表中的下一个设备
     */
    private void loadNextDevice() {
        // Called from cancelLoad whenever a load ends; takes the oldest waiting uid and loads it
        // with its cached update time, and load can queue it again if four loads are still
        // registered.
        synchronized (LOCK) {
            if (!mWaittingUids.isEmpty()) {
                String uid = mWaittingUids.removeFirst();
                if (uid == null) {
                    LogUtil.i(TAG, "loadNextDevice()-All devices are load finish.");
                } else {
                    LogUtil.d(TAG, "loadNextDevice()-Start to load next uid:" + uid + ",mWaittingUids:" + mWaittingUids);
                    load(uid);
                }
            } else {
                LogUtil.i(TAG, "loadNextDevice()-None devices waitting to load.");
            }
        }
    }

    /**
     * 保存最新更新时间
     *
     * @param loadStatistics 加载统计
     * @param uid            用户ID或者网关ID
     */
    private void saveLatestUpdateTime(LoadStatistics loadStatistics, String uid) {
        long latestUpdateTime = loadStatistics.getLatestUpdateTime();
        long appLatestUpdateTime = loadStatistics.appLatestUpdateTime;
        LogUtil.d(TAG, "saveLatestUpdateTime()-appLatestUpdateTime:" + appLatestUpdateTime + "[" + DateUtil.millisecondToDateString(appLatestUpdateTime * 1000) + "]" + ","
                + "latestUpdateTime:" + latestUpdateTime + "[" + DateUtil.millisecondToDateString(latestUpdateTime) + "]");
        // A server time older than the stored app time is only logged; saving still goes ahead
        // when the value is positive.
        if (latestUpdateTime < loadStatistics.appLatestUpdateTime) {
            // 最新更新时间比app记录的时间小
            LogUtil.e(TAG, "saveLatestUpdateTime()-" + uid + " latestUpdateTime error.");
        }
        // Zero means no recorded page advanced the time, for example when only deviceStatus pages
        // arrived, so the cached value is left as it was.
        if (latestUpdateTime > 0) {
            // 当latestUpdateTime大于0时,才保存
            String curUid = uid;
            // The loading key of "server" is the empty string, so both are saved under the current
            // user's id.
            if (StringUtil.isEmpty(uid) || "".equals(uid) || "server".equals(uid)) {// server也算
                curUid = UserCache.getCurrentUserId(sContext);
            }
            LatestUpdateTimeCache.setLatestUpdateTime(sContext, curUid, latestUpdateTime);
        }
    }

    /**
     * 获取已存在的加载统计,不存在返回null
     *
     * @param uid 用户ID或者网关ID
     */
    private final LoadStatistics getLoadStatisticsExist(String uid) {
        return !mLoadStatistics.containsKey(uid) ? null : mLoadStatistics.get(uid);
    }

    /**
     * 读取指定用户的表数据
     *
     * @param uid            用户ID或者网关ID
     * @param tableName      表名
     * @param pageIndex      页码,0表示读取所有页
     * @param loadStatistics 加载统计
     */
    final void readTable(final String uid, final String tableName, final int pageIndex, final LoadStatistics loadStatistics) {
        // Page 0 asks for every page of the table; a full deviceStatus read first clears that
        // uid's cached statuses.
        if (pageIndex == 0) {
            LogUtil.d(TAG, "readTable()-开始读取[" + uid + "]的[" + tableName + "]表的所有页.loadStatistics:" + loadStatistics);
            if ("deviceStatus".equals(tableName)) {
                DeviceStatusCache.clear(uid);
            }
        } else {
            LogUtil.d(TAG, "readTable()-开始读取[" + uid + "]的[" + tableName + "]表的第[" + pageIndex + "]页.loadStatistics:" + loadStatistics);
        }
        if (loadStatistics != null) {
            // Every read carries this load's app update time, and its request id is recorded so
            // cancelLoad can cancel it.
            ReadResult readResult = mReadData.read(uid, tableName, pageIndex, "all", loadStatistics.appLatestUpdateTime);
            if (readResult != null) {
                loadStatistics.addPendingRequest(readResult.getRequestId());
            }
        } else {
            LogUtil.e(TAG, "readTable()-Could not found " + uid + "'s loadStatistics." + "mLoadStatistics：" + mLoadStatistics);
        }
    }

    final String getLoadingKey(String uid) {
        // Loads of "server" are stored under the empty string; every other uid is its own key, and
        // applying this to a key already mapped returns it unchanged.
        return "server".equals(uid) ? "" : uid;
    }

    final void onHandleMessage(Message msg) {
        int what = msg.what;
        // Below 10 are fixed message types, of which only 1, a listener callback, is handled;
        // larger identifiers are per-load or per-table messages from getWhat, told apart by arg1.
        if (what < 10) {
            switch (what) {
                case 1:// 加载结果的回调
                    Bundle bundle = msg.getData();
                    String uid = bundle.getString("uid");
                    String tableName = bundle.getString("tableName");
                    int result = bundle.getInt("result");
                    boolean noneUpdate = bundle.getBoolean("noneUpdate", true);
                    CallBackType callBackType = (CallBackType) bundle.getSerializable("callBackType");
                    callback(uid, tableName, result, noneUpdate, callBackType);
                    // An ALL callback ends the load whatever its result, so success, timeout and
                    // no network all lead to cancelLoad and the next waiting uid.
                    if (callBackType == CallBackType.ALL) {// 所有表已经加载完成
                        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
                        if (loadStatistics != null) {
                            LogUtil.i(TAG, "onHandleMessage()-Load " + uid + " cost " + (System.currentTimeMillis() - loadStatistics.startTime) + "ms");
                        }
                        cancelLoad(uid);
                    }
                    break;
            }
        } else if (msg.arg1 == 1) {// 数据校验,检测是否全部加载完成
            Bundle bundle = msg.getData();
            String uid = bundle.getString("uid");
            String tableName = bundle.getString("tableName");
            String key = getLoadingKey(uid);
            // A check whose load was cancelled or finished in the meantime is dropped.
            if (isLoading(key)) {
                checkDataLose(key, tableName);
            } else {
                LogUtil.e(TAG, "onHandleMessage()-" + key + " has been canceled load." + mLoadStatistics);
            }
        } else if (msg.arg1 == 322) {
            String key = (String) msg.obj;
            onLoadTimeout(key);
        }
    }

    /**
     * 数据校验
     * 校验有两种
     * 1.第一页的数据都没请求,这时系统无法判断有没有更新数据
     * 2.有了第一页的数据,第n页数据没请求到
     */
    private void checkDataLose(String uid, String tableName) {
        // Its only caller confirms the key with isLoading first, so the load entry is present
        // here.
        LoadStatistics loadStatistics = mLoadStatistics.get(uid);
        TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
        LogUtil.w(TAG, "checkDataLose()-uid:" + uid + ",tableName:" + tableName + " data has been lose," + tableLoadStatistics);
        if (tableLoadStatistics == null) {
            LogUtil.w(TAG, "checkDataLose()-Could not found " + uid + " -> " + tableName + " 's loadStatistics:" + loadStatistics);
        } else if (!tableLoadStatistics.isComplete()) {
            // 如果完成了加载,就不检测是否丢失数据了
            ArrayList<Integer> loadedPages = tableLoadStatistics.getLoadedPages();
            LogUtil.i(TAG, "checkDataLose()-uid:" + uid + ",tableName:" + tableName + " has been loaded pages " + loadedPages + ",totalPage:" + tableLoadStatistics.totalPage);
            // No page yet: a state-0 check is re-armed and the whole table is requested again with
            // page 0.
            if (loadedPages.isEmpty()) {
                // 还没加载过该表的第一页
                // 开始数据校验
                noticeCheckDataLose(uid, tableName, tableLoadStatistics, 0);
                readTable(uid, tableName, 0, loadStatistics);
            } else {
                // 已经读取过该表的数据了,但还有没有读到的页
                // 开始数据校验
                noticeCheckDataLose(uid, tableName, tableLoadStatistics, 1);
                int totalPage = tableLoadStatistics.totalPage;
                int count = 0;
                // Otherwise at most three missing pages are requested per check; with totalPage 6
                // and only page 1 loaded, pages 2, 3 and 4 are requested and the re-armed check
                // reaches 5 and 6 later.
                for (int page = 1; page <= totalPage; page++) {
                    if (!loadedPages.contains(page)) {
                        readTable(uid, tableName, page, loadStatistics);
                        count++;
                        if (count >= 3) {
                            LogUtil.w(TAG, "checkDataLose()-uid:" + uid + ",tableName:" + tableName + " 一次最多能读取3页数据。" + "tableLoadStatistics:" + tableLoadStatistics);
                            break;
                        }
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "checkDataLose()-uid:" + uid + ",tableName:" + tableName + " has been load finish." + "Do not need to load again." + "loadStatistics:" + loadStatistics);
        }
    }

    /**
     * 处理加载回调数据
     *
     * @param uid          用户ID或者网关ID,在设置页面可以用来判断是否需要关闭等待dialog
     * @param tableName    表名,在设置页面可以用来判断是否需要重置页面
     * @param result       回调的结果码
     * @param noneUpdate   是否没有更新
     * @param callBackType 回调类型
     */
    private void callback(String uid, String tableName, int result, boolean noneUpdate, CallBackType callBackType) {
        // Dispatch runs under LOCK, so listeners are not added or removed mid-loop, and each
        // listener receives only the method matching the callback type.
        synchronized (LOCK) {
            LogUtil.d(TAG, "callback()-" + "uid:" + uid + ",tableName:" + tableName + ",noneUpdate:" + noneUpdate + ",callBackType:" + callBackType + "。" + mOnMultiLoadListeners);
            if (mOnMultiLoadListeners != null && !mOnMultiLoadListeners.isEmpty()) {
                for (OnMultiLoadListener onMultiLoadListener : mOnMultiLoadListeners) {
                    if (onMultiLoadListener != null) {
                        if (callBackType == CallBackType.TABLE) {
                            onMultiLoadListener.onTableLoadFinish(uid, tableName);
                        } else if (callBackType == CallBackType.IMPORTANT_TABLES) {
                            onMultiLoadListener.onImportantTablesLoadFinish(uid);
                        } else if (callBackType == CallBackType.ALL) {
                            onMultiLoadListener.onMultiLoadFinish(uid, result, noneUpdate);
                        }
                    }
                }
            }
        }
    }

    /**
     * ALL ends a load, IMPORTANT_TABLES reports the important tables done, TABLE reports one table
     * done.
     */
    enum CallBackType {
        ALL, IMPORTANT_TABLES, TABLE
    }

    /**
     * 添加OnMultiLoadListener
     *
     * @param onMultiLoadListener 监听
     */
    public void setOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener) {
        // Null is ignored, and because the listeners are kept in a set, adding the same listener
        // twice stores it once.
        if (onMultiLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.add(onMultiLoadListener);
            }
        }
    }

    /**
     * 移除OnMultiLoadListener
     *
     * @param onMultiLoadListener 监听
     */
    public void removeOnMultiLoadListener(OnMultiLoadListener onMultiLoadListener) {
        if (onMultiLoadListener != null) {
            synchronized (LOCK) {
                mOnMultiLoadListeners.remove(onMultiLoadListener);
            }
        }
    }

    private static class InstanceHolder {
        static MultiLoad instance = new MultiLoad();
    }
}
