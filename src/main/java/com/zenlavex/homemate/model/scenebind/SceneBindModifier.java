/*
 * Sends scene-bind modifications page by page. modify splits the list, points its own
 * SceneBindReporter at this object and sends page 0. A direct cmd 23 response with a nonzero code
 * ends the run in onEventMainThread and stops the reporter. Otherwise the reporter's modify report
 * arrives in onSceneBindModifyReport, which collects changed and failed binds and then either
 * sends the next page or passes getResult's combined code to the callbacks.
 * onModifySceneBindResult therefore receives both a single failing page's code and the final
 * outcome.
 */
package com.zenlavex.homemate.model.scenebind;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.SceneBindRequestFactory;
import com.zenlavex.homemate.event.SceneBindModifyEvent;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 修改情景关联
 */
public abstract class SceneBindModifier extends BasePagedRequester implements SceneBindModifyListener {
    /**
     * Modifies scene binds in batches of mPageSize and reports one combined result after the last
     * batch.
     */
    private static final String TAG = SceneBindModifier.class.getSimpleName();

    /**
     * key:总分批中,每一批次的序列(0到N),value:该批次的情景关联列表。
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;
    //响应成功的列表:<sceneBind>
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<SceneBind>();
    //响应失败的列表:<failBind>
    private List<BindFail> mFailBindList = new ArrayList<BindFail>();
    private SceneBindReporter mSceneBindReport;

    public SceneBindModifier(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReporter(context);
    }

    /**
     * 修改情景关联,按mGoodCount分批请求。
     *
     * @param sceneBinds 情景关联对象.
     */
    public void modify(String uid, String userName, List<SceneBind> sceneBinds) {
        // No cancel runs first; the run state is rebuilt below and acceptSceneBindModifyReport
        // re-registers the reporter.
        mUid = uid;
        mUserName = userName;
        final int size = sceneBinds.size();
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
        mSceneBindMap = new HashMap<Integer, List<SceneBind>>();
        List<SceneBind> pageList;
        // Pages are subList views of the caller's list, so that list must not change structurally
        // until the last page is sent. An empty list gives 0 pages.
        for (int i = 0; i < tempPage; i++) {
            if (i == tempPage - 1) {
                //最后一份
                pageList = sceneBinds.subList(i * mPageSize, size);
                mSceneBindMap.put(i, pageList);
            } else {
                pageList = sceneBinds.subList(i * mPageSize, (i + 1) * mPageSize);
                mSceneBindMap.put(i, pageList);
            }
        }
        mCurrentIndex = 0;
        mSuccessSceneBinds.clear();
        mFailBindList.clear();
        // mIsCanceled is reset here. Without this, an earlier cancel() would make
        // onSceneBindModifyReport drop every report of this run.
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindModifyReport(this);
        // Only page 0 is sent here; later pages are sent from the modify report. For an empty list
        // this lookup returns null.
        doModify(mSceneBindMap.get(mCurrentIndex));
    }

    private void doModify(List<SceneBind> sceneBinds) {
        // The request uses the mUid and mUserName set by modify and goes to the base class's
        // asynchronous sender.
        final ReadResult readResult = SceneBindRequestFactory.modifySceneBind(mContext, mUid, mUserName, sceneBinds);
        doRequestAsync(mContext, this, readResult);
    }

    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unacceptSceneBindModifyReport();
        }
        unregisterEvent(this);
        reset();
    }

    public final void onEventMainThread(SceneBindModifyEvent event) {
        int serial = event.getSerial();
        // Only a response with a serial this object awaits and cmd 23 is handled; any other is
        // logged.
        if (needProcess(serial) && event.getCmd() == 23) {
            unregisterEvent(this);
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                int result = event.getResult();
                // The code is stored for the current page; a later modify report for that page
                // overwrites it.
                mResults.put(mCurrentIndex, result);
                if (result != 0) {
                    // This call passes the failing page's own code, not a combined result.
                    onModifySceneBindResult(event.getUid(), result);
                    //有错误信息则回调,没有的话在onSceneBindModifyReport中处理回调。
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
        // Posts a modify event with cmd 23 and the failing serial, so a send failure goes through
        // onEventMainThread like a response.
        EventBus.getDefault().post(new SceneBindModifyEvent(uid, 23, serial, result));
    }

    /**
     * 修改情景关联结果<br>
     */
    public abstract void onModifySceneBindResult(String uid, int result);

    /**
     * 重写该方法,用于得到修改情景关联的详细情况
     *
     * @param successBindList 修改情景关联成功的列表
     * @param failBindList    修改情景关联失败的列表
     */
    protected void onModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
    }

    @Override
    public final void onSceneBindModifyReport(String uid, int result, List<SceneBind> successBindList, List<BindFail> failBindList) {
        MyLogger.kLog().i("successBindList:" + successBindList + ",failBindList:" + failBindList + ",mIsCanceled:" + mIsCanceled);
        // Once cancelled, reports are dropped without touching results or sending pages.
        if (mIsCanceled) return;
        if (successBindList != null && !successBindList.isEmpty()) {
            mSuccessSceneBinds.addAll(successBindList);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // Pages go out one at a time, so the report is credited to mCurrentIndex with no serial
        // check.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == mTotalPage - 1) {
            // After the last page the combined code goes to onModifySceneBindResult, the event
            // listener and onModifyReport with the collected lists. Then the reporter stops.
            final int totalResult = getResult();
            onModifySceneBindResult(uid, totalResult);
            // The event carries serial 0 and the last page's code; setResult replaces that code
            // with the combined result.
            SceneBindModifyEvent event = new SceneBindModifyEvent(uid, 23, 0, result);
            event.setResult(totalResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onModifyReport(uid, totalResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // Advances the index and sends the next page. Every index below mTotalPage was mapped,
            // so the else branch only logs.
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doModify(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }

}
