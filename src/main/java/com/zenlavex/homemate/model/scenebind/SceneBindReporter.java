/*
 * Receives the gateway's scene-bind outcome events, updates local storage and passes each outcome
 * to whichever listeners are set. Delete outcomes arrive as SceneBindIdsEvent and remove the
 * reported ids through SceneBindDao. Add and modify outcomes arrive as SceneBindResultEvent, where
 * cmd 39 marks an add; they save the successful binds and may raise the cached latest update time.
 * Each accept method stores one listener and re-registers the reporter; each unaccept clears its
 * listener and unregisters the whole reporter. stop unregisters without clearing any listener.
 */
package com.zenlavex.homemate.model.scenebind;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.event.SceneBindIdsEvent;
import com.zenlavex.homemate.event.SceneBindResultEvent;
import com.zenlavex.homemate.model.BaseEventModel;
import com.zenlavex.homemate.sharedPreferences.LatestUpdateTimeCache;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.MyLogger;

import java.util.List;

public class SceneBindReporter extends BaseEventModel {

    private static final String TAG = SceneBindReporter.class.getSimpleName();

    private SceneBindAddListener addReportListener;
    private SceneBindModifyListener modifyReportListener;
    private SceneBindDeleteListener deleteReportListener;
    /**
     * Called for every delete, add and modify outcome, before the matching report listener.
     */
    private OnSceneBindFinishListener bindFinishListener;

    public SceneBindReporter(Context context) {
        if (context == null) {
            throw new NullPointerException("Context is null.");
        }
        this.mContext = context;
    }

    /**
     * 不再接受网关返回的情景关联添加结果
     */
    public void unacceptSceneBindAddReport() {
        // Only the add listener is cleared, but unregistering stops every event to this reporter,
        // so the other listeners also receive nothing until some accept runs.
        addReportListener = null;
        unregisterEvent(this);
        LogUtil.d(TAG, "unAcceptSceneBindAddReport()");
    }

    public void setOnSceneBindFinishListener(OnSceneBindFinishListener bindFinishListener) {
        // Uses the same unregister-then-register pair as the accept methods, so any listener
        // fields still set become active again.
        unregisterEvent(this);
        registerEvent(this);
        this.bindFinishListener = bindFinishListener;
        LogUtil.d(TAG, "acceptSceneBindData()");
    }

    /**
     * 需接受网关返回的情景关联添加结果。
     *
     * @param addReportListener 接收情景关联添加结果的监听。
     */
    public void acceptSceneBindAddReport(SceneBindAddListener addReportListener) {
        // Because each accept re-registers the reporter, a reporter stopped by stop() or an
        // unaccept receives events again.
        unregisterEvent(this);
        registerEvent(this);
        this.addReportListener = addReportListener;
        LogUtil.d(TAG, "acceptSceneBindAddReport()");
    }

    /**
     * 需接受网关返回的情景关联删除结果。
     *
     * @param deleteReportListener 接收情景关联删除结果的监听。
     */
    public void acceptSceneBindDeleteReport(SceneBindDeleteListener deleteReportListener) {
        unregisterEvent(this);
        registerEvent(this);
        this.deleteReportListener = deleteReportListener;
        LogUtil.d(TAG, "acceptSceneBindDeleteReport()");
    }

    /**
     * 需接受网关返回的情景关联修改结果。
     *
     * @param modifyReportListener 接收情景关联修改结果的监听。
     */
    public void acceptSceneBindModifyReport(SceneBindModifyListener modifyReportListener) {
        unregisterEvent(this);
        registerEvent(this);
        this.modifyReportListener = modifyReportListener;
        LogUtil.d(TAG, "acceptSceneBindModifyReport()");
    }

    public void unacceptSceneBindModifyReport() {
        modifyReportListener = null;
        unregisterEvent(this);
        LogUtil.d(TAG, "unAcceptSceneBindModifyReport()");
    }

    public void unacceptSceneBindDeleteReport() {
        deleteReportListener = null;
        unregisterEvent(this);
        LogUtil.d(TAG, "unAcceptSceneBindDeleteReport()");
    }

    /**
     * Only unregisters; the listener fields stay set and are called again after the next accept or
     * setOnSceneBindFinishListener.
     */
    public void stop() {
        unregisterEvent(this);
        LogUtil.d(TAG, "stop()");
    }

    public final void onEventMainThread(SceneBindIdsEvent event) {
        final int serial = event.getSerial();
        final String uid = event.getUid();
        int result = event.getResult();
        final int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        // The event is acknowledged with code 0 before any local change, whatever its own result.
        returnResult(uid, cmd, serial, 0);
        List<String> sceneBindIds = null;
        List<BindFail> failBindList = null;
        // Ids and failures are read only when the result is 0; on a nonzero result both listeners
        // receive null lists.
        if (result == 0) {
            //删除情景关联。
            sceneBindIds = event.getSceneBindIds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
                // Local rows for the reported ids are deleted under this uid. A null or empty id
                // list skips the DAO call.
                sceneBindDao.deleteSceneBinds(uid, sceneBindIds);
            }
            failBindList = event.getFailBinds();
        }
        // The finish listener is called first, then the delete report listener, which sends
        // SceneBindDeleter's next page.
        if (bindFinishListener != null) {
            bindFinishListener.onDeleteSceneBindFinish(uid, result, sceneBindIds, failBindList);
        }
        if (deleteReportListener != null) {
            deleteReportListener.onDeleteSceneBindDeleteReport(uid, result, sceneBindIds, failBindList);
        }
    }

    public final void onEventMainThread(SceneBindResultEvent event) {
        LogUtil.d(TAG, "onEventMainThread()-event:" + event);
        final int serial = event.getSerial();
        final String uid = event.getUid();
        int result = event.getResult();
        final int cmd = event.getCmd();
        MyLogger.jLog().d("uid=" + uid + "   result=" + result);
        returnResult(uid, cmd, serial, 0);
        // cmd 39 marks an add; any other cmd is treated as a modify.
        boolean isAdd = (cmd == 39);
        List<SceneBind> successSceneBinds = null;
        List<BindFail> failBindList = null;
        if (result == 0) {
            //情景关联
            successSceneBinds = event.getSuccessSceneBinds();
            SceneBindDao sceneBindDao = new SceneBindDao();
            if (successSceneBinds != null && !successSceneBinds.isEmpty()) {
                sceneBindDao.saveSceneBinds(successSceneBinds);
                //更新情景关联的获取时间
                long latestUpdateTime = LatestUpdateTimeCache.getLatestUpdateTime(mContext, uid);
                long updateTime = 0;
                for (SceneBind sceneBind : successSceneBinds) {
                    long tempUpdateTime = sceneBind.getUpdateTime();
                    updateTime = Math.max(updateTime, tempUpdateTime);
                }
                if (updateTime > latestUpdateTime) {
                    LatestUpdateTimeCache.setLatestUpdateTime(mContext, uid, updateTime);
                }
            }
            // Failures are read only when the result is 0; a nonzero result leaves both lists
            // null.
            failBindList = event.getFailBinds();
        }
        if (bindFinishListener != null) {
            bindFinishListener.onSceneBindFinish(uid, isAdd, result, successSceneBinds, failBindList);
        }
        // For each event, at most one of the add and modify listeners is called, chosen by isAdd.
        if (addReportListener != null && isAdd) {
            addReportListener.onSceneBindAddReport(uid, result, successSceneBinds, failBindList);
        }
        if (modifyReportListener != null && !isAdd) {
            modifyReportListener.onSceneBindModifyReport(uid, result, successSceneBinds, failBindList);
        }
    }

}
