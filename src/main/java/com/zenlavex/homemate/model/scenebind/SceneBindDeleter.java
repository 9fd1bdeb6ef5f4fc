/*
 * Sends scene-bind deletions page by page. delete copies and splits the ids, points its own
 * SceneBindReporter at this deleter and sends page 0. A direct cmd 24 response with a nonzero code
 * ends the run in onEventMainThread and stops the reporter. Otherwise the reporter's delete report
 * arrives in onDeleteSceneBindDeleteReport, which collects deleted ids and failures. It then
 * either sends the next page or, after the last page, passes getResult's combined code to
 * onDeleteResult, the event listener and onSceneBindDeleteReport.
 */
package com.zenlavex.homemate.model.scenebind;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.core.SceneBindRequestFactory;
import com.zenlavex.homemate.event.SceneBindDeleteEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 删除情景关联<br>
 */
public abstract class SceneBindDeleter extends BasePagedRequester implements SceneBindDeleteListener {
    /**
     * Deletes scene binds by id in batches of mPageSize and reports one combined result after the
     * last batch.
     */
    private static final String TAG = SceneBindDeleter.class.getSimpleName();
    /**
     * key:总分批中,每一批次的序列(0到N),value:该批次要删除的sceneBindId列表。
     */
    private HashMap<Integer, List<String>> mSceneBindMap;
    //需要删除的列表:<sceneBindId>。
    private List<String> mSceneBindIds = new ArrayList<String>();
    //响应成功的列表:<sceneBindId>
    private List<String> mSuccessSceneBinds = new ArrayList<String>();
    //响应失败的列表:<failBind>
    private List<BindFail> mFailBindList = new ArrayList<BindFail>();
    private SceneBindReporter mSceneBindReport;

    public SceneBindDeleter(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReporter(context);
    }

    /**
     * 删除一个情景关联
     *
     * @param deviceUid   设备uid
     * @param sceneBindId 情景关联Id
     */
    public void delete(String deviceUid, String sceneBindId) {
        // Wraps the single id in a list. The cached current main uid goes into the userName
        // position and deviceUid into the uid position.
        List<String> sceneBindIds = new ArrayList<String>();
        sceneBindIds.add(sceneBindId);
        delete(UserCache.getCurrentMainUid(mContext), deviceUid, sceneBindIds);
    }

    public void delete(String uid, List<String> sceneBindIds) {
        // Fills the userName position with the cached current user name.
        delete(UserCache.getCurrentUserName(mContext), uid, sceneBindIds);
    }

    /**
     * 删除情景关联,按mGoodCount分批请求。<br>
     *
     * @param sceneBindIds sceneBind id列表.
     */
    public void delete(String userName, String uid, List<String> sceneBindIds) {
        mUid = uid;
        mSceneBindIds.clear();
        // mSceneBindIds keeps a copy, so the caller's list is never cleared; the batches below view
        // the caller's list.
        mSceneBindIds = new ArrayList<String>(sceneBindIds);
        // cancel runs after the copy is taken. It detaches the reporter, unregisters this deleter
        // and clears old results, and mUid is set again after it.
        cancel();
        mUid = uid;
        mUserName = userName;
        final int size = sceneBindIds.size();
        mCurrentIndex = 0;
        //拆成多少份
        int tempPage = size / mPageSize;
        if (size % mPageSize != 0) {
            tempPage++;
        }
        mTotalPage = tempPage;
        if (mResults != null) {
            mResults.clear();
        }
        mResults = new HashMap<Integer, Integer>();
        mSceneBindMap = new HashMap<Integer, List<String>>();
        List<String> pageList;
        // Pages are subList views of the caller's list, not of mSceneBindIds, so the caller's list
        // must stay structurally unchanged until the last page is sent.
        for (int i = 0; i < tempPage; i++) {
            if (i == tempPage - 1) {
                //最后一份
                pageList = sceneBindIds.subList(i * mPageSize, size);
                mSceneBindMap.put(i, pageList);
            } else {
                pageList = sceneBindIds.subList(i * mPageSize, (i + 1) * mPageSize);
                mSceneBindMap.put(i, pageList);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindDeleteReport(this);
        // Only page 0 is sent here; later pages are sent from the delete report. For an empty list
        // this lookup returns null.
        doDelete(mSceneBindMap.get(mCurrentIndex));
    }

    private void doDelete(List<String> sceneBindIds) {
        // The user name is read from UserCache at send time, not from mUserName. If the factory
        // returns null, nothing is sent and mCurrentIndex stays where it is.
        final ReadResult readResult = SceneBindRequestFactory.deleteSceneBind(mContext, mUid, UserCache.getCurrentUserName(mContext), sceneBindIds);
        if (readResult != null) {
            doRequestAsync(mContext, this, readResult);
        }
    }

    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unacceptSceneBindDeleteReport();
        }
        unregisterEvent(this);
        reset();
    }

    public final void onEventMainThread(SceneBindDeleteEvent event) {
        int serial = event.getSerial();
        // Only a response with a serial this deleter awaits and cmd 24 is handled; any other is
        // logged.
        if (needProcess(serial) && event.getCmd() == 24) {
            unregisterEvent(this);
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                int result = event.getResult();
                // The code is stored for the current page; a later delete report for that page
                // overwrites it.
                mResults.put(mCurrentIndex, result);
                if (result != 0) {
                    // onDeleteResult receives this page's own code here, the same method that
                    // later receives the combined code.
                    onDeleteResult(event.getUid(), result);
                    //有错误信息则回调,没有的话在onDeleteSceneBindDeleteReport中处理回调。
                    event.setResult(result);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                    // The run ends here, so no later report reaches it.
                    if (mSceneBindReport != null) {
                        mSceneBindReport.stop();
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Posts a delete event with cmd 24 and the failing serial, so a send failure goes through
        // onEventMainThread like a response.
        EventBus.getDefault().post(new SceneBindDeleteEvent(uid, 24, serial, result));
    }

    /**
     * 删除结果<br>
     */
    public abstract void onDeleteResult(String uid, int result);

    /**
     * 重写该方法,用于得到删除情景关联的详细情况
     *
     * @param failBindList 删除情景关联失败的列表
     */
    public void onSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList) {
    }

    @Override
    public final void onDeleteSceneBindDeleteReport(String uid, int result, List<String> sceneBindIds, List<BindFail> failBindList) {
        MyLogger.kLog().i("sceneBindIds:" + sceneBindIds + ",failBindList:" + failBindList + ",mIsCanceled:" + mIsCanceled);
        // Once cancelled, reports are dropped without touching results or sending pages.
        if (mIsCanceled) return;
        if (sceneBindIds != null && !sceneBindIds.isEmpty()) {
            mSuccessSceneBinds.addAll(sceneBindIds);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // Pages go out one at a time, so the report is credited to mCurrentIndex with no serial
        // check.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == mTotalPage - 1) {
            // After the last page the codes are combined: 0 if any page scored 0, else 1. The
            // combined code goes to onDeleteResult, the event listener and the detail hook, and
            // then the reporter stops.
            final int totalResult = getResult();
            onDeleteResult(uid, totalResult);
            // The event carries serial 0 and the last page's code; setResult replaces that code
            // with the combined one.
            SceneBindDeleteEvent event = new SceneBindDeleteEvent(uid, 24, 0, result);
            event.setResult(totalResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            // The lists passed are this deleter's own accumulators, and the next delete clears
            // them.
            onSceneBindDeleteReport(uid, totalResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // Advances the index and sends the next page. Every index below mTotalPage was mapped,
            // so the else branch only logs.
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doDelete(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }
}
