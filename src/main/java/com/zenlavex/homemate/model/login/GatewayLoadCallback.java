/*
 * The concrete BaseGatewayLoader created by a GatewayLoadManager. It forwards each main-thread
 * result to the manager unless the run is canceled, and it runs the server loads one uid at a
 * time. Each finished or failed uid is recorded with putLoadResult. When isAllFinish holds,
 * loadFinish reports the overall code. Otherwise getNextUid picks the first queued uid that has no
 * result yet, and startLoad(String) begins loading it.
 */
package com.zenlavex.homemate.model.login;

import android.content.Context;

import com.zenlavex.homemate.util.LogUtil;

/**
 * 把网关的加载结果转给GatewayLoadManager。
 */
class GatewayLoadCallback extends BaseGatewayLoader {

    final GatewayLoadManager manager;

    GatewayLoadCallback(GatewayLoadManager manager, Context context, String userId, String password) {
        super(context, userId, password);
        this.manager = manager;
    }

    @Override
    public void onError(int errCode) {
        if (isCanceled()) {
            LogUtil.e(GatewayLoadManager.TAG, "onError()-Canceled");
        } else {
            manager.onError(errCode);
        }
    }

    /**
     * 网关导入数据完成
     *
     * @param uid 网关uid
     */
    @Override
    public void onImportTablesLoadFinish(String uid) {
        LogUtil.i(GatewayLoadManager.TAG, "onFinishLoadImportTables()-uid:" + uid);
        // Only tells the listener; no result is recorded here, so this uid still counts as
        // unfinished.
        manager.notifyNeedLoad(uid);
    }

    @Override
    public void loadGateway(String uid) {
        LogUtil.d(GatewayLoadManager.TAG, "onNeedLoad()-uid:" + uid);
        if (isCanceled()) {
            LogUtil.e(GatewayLoadManager.TAG, "onNeedLoad()-Canceled");
        } else {
            // With every expected result in, the uid is queued and the next pending uid is started
            // at once.
            if (manager.isAllFinish()) {
                manager.onNeedLoad(uid);
                manager.gatewayLoader.startLoad(manager.getNextUid());
            } else {
                manager.onNeedLoad(uid);
                // Otherwise the uid starts only if it is first among the queued uids without a
                // result. Example: queue [A, B], A pending, uid B, so getNextUid gives A and B
                // waits until A's result makes B next.
                if (uid.equals(manager.getNextUid())) {
                    manager.gatewayLoader.startLoad(manager.getNextUid());
                } else {
                    LogUtil.d(GatewayLoadManager.TAG, "onNeedLoad()-Waitting other gateway load finish.");
                }
            }
        }
    }

    /**
     * 网关登录结果
     *
     * @param uid     网关uid
     * @param errCode 登录结果
     */
    @Override
    public void onGatewayLoginResult(String uid, int errCode) {
        LogUtil.d(GatewayLoadManager.TAG, "onCallbackGatewayLoginResult()-uid:" + uid + ",result:" + errCode);
        if (isCanceled()) {
            LogUtil.e(GatewayLoadManager.TAG, "onCallbackGatewayLoginResult()-Canceled");
        } else {
            // A nonzero login code is also recorded as this uid's load result, because no load
            // will follow it and the run would otherwise never reach its total.
            manager.onLoginResult(uid, errCode);
            if (errCode != 0) {
                manager.putLoadResult(uid, errCode);
                manager.onLoadResult(uid, errCode);
                // putLoadResult overwrites by uid, so a uid reported again, such as code 12
                // arriving both as login and load result, still counts once.
                if (manager.isAllFinish()) {
                    manager.loadFinish();
                }
            }
        }
    }

    /**
     * 网关数据加载结果
     *
     * @param uid     网关uid
     * @param errCode 加载结果
     */
    @Override
    public void onGatewayLoadResult(String uid, int errCode) {
        LogUtil.i(GatewayLoadManager.TAG, "onCallbackGatewayLoadResult()-uid:" + uid + ",result:" + errCode);
        if (isCanceled()) {
            LogUtil.e(GatewayLoadManager.TAG, "onCallbackGatewayLoadResult()-Canceled");
        } else {
            // The listener hears of the result before it is recorded, so isAllFinish below already
            // counts it.
            manager.onLoadResult(uid, errCode);
            manager.putLoadResult(uid, errCode);
            if (manager.isAllFinish()) {
                manager.loadFinish();
            } else {
                // Null when every queued uid has a result; LAN gateways still logging in may add
                // more later through loadGateway.
                String nextUid = manager.getNextUid();
                if (nextUid != null) {
                    manager.gatewayLoader.startLoad(nextUid);
                } else {
                    LogUtil.w(GatewayLoadManager.TAG, "onCallbackGatewayLoadResult()-Waitting for other gateway login finish.");
                }
            }
        }
    }


}
