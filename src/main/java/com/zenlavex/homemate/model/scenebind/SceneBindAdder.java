/*
 * Sends scene-bind additions page by page. addSceneBind splits the list, points its own
 * SceneBindReporter at this adder and sends page 0. The direct cmd 22 response arrives in
 * onEventMainThread, where a nonzero code is reported at once. The reporter's add report arrives
 * in onSceneBindAddReport, which collects binds and failures and then either sends the next page
 * or, after the last page, reports getResult's combined code.
 */
package com.zenlavex.homemate.model.scenebind;

import android.content.Context;

import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.core.SceneBindRequestFactory;
import com.zenlavex.homemate.event.SceneBindAddEvent;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.MyLogger;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 情景关联添加
 */
public abstract class SceneBindAdder extends BasePagedRequester implements SceneBindAddListener {
    /**
     * Adds scene binds in batches of mPageSize and reports one combined result once the last
     * batch's report arrives.
     */
    private final String TAG = SceneBindAdder.class.getSimpleName();
    /**
     * key:总分批中,每一批次的序列(0到N),value:该批次的情景关联列表。
     */
    private HashMap<Integer, List<SceneBind>> mSceneBindMap;

    //响应成功的列表:<sceneBind>
    private List<SceneBind> mSuccessSceneBinds = new ArrayList<SceneBind>();
    //响应失败的列表:<failBind>
    private List<BindFail> mFailBindList = new ArrayList<BindFail>();
    /**
     * This adder's own reporter. Once acceptSceneBindAddReport has run, it calls
     * onSceneBindAddReport with each page's outcome.
     */
    private SceneBindReporter mSceneBindReport;

    public SceneBindAdder(Context context) {
        super(context);
        mSceneBindReport = new SceneBindReporter(context);
    }

    /**
     * 添加情景关联,按mGoodCount分批请求。
     */
    public void addSceneBind(String uid, String userName, List<SceneBind> sceneBinds) {
        // cancel detaches the reporter, unregisters this adder and clears the old results before
        // the new run's state is built.
        cancel();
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
        // while the run is active. An empty list gives 0 pages and an empty map.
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
        mIsCanceled = false;
        mSceneBindReport.acceptSceneBindAddReport(this);
        // Only page 0 is sent here; each later page is sent from onSceneBindAddReport. For an
        // empty list this lookup returns null.
        doSceneBind(mSceneBindMap.get(mCurrentIndex));
    }

    private void doSceneBind(List<SceneBind> sceneBinds) {
        final ReadResult readResult = SceneBindRequestFactory.addSceneBind(mContext, mUid, mUserName, sceneBinds);
        doRequestAsync(mContext, this, readResult);
    }

    public void cancel() {
        MyLogger.kLog().d();
        mIsCanceled = true;
        if (mSceneBindReport != null) {
            mSceneBindReport.unacceptSceneBindAddReport();
        }
        unregisterEvent(this);
        reset();
    }

    public final void onEventMainThread(SceneBindAddEvent event) {
        int serial = event.getSerial();
        // Only a response with a serial this adder awaits and cmd 22 is handled; any other is
        // logged.
        if (needProcess(serial) && event.getCmd() == 22) {
            unregisterEvent(this);
            if (!isUpdateData(serial, event.getResult())) {
                stopRequest(serial);
                final int result = event.getResult();
                // The direct response's code is stored for the current page; a later report for
                // the same page overwrites it.
                mResults.put(mCurrentIndex, result);
                String uid = event.getUid();
                onAddSceneBindResult(uid, result, mCurrentIndex);
                // 只要有一个失败,则情景关联失败
                if (result != 0) {
                    // onAddSceneResult receives this page's own code, not getResult's. On a code
                    // of 0 nothing more happens here, and the run continues when the add report
                    // arrives.
                    onAddSceneResult(uid, result);
                    event.setResult(result);
                    if (eventDataListener != null) {
                        eventDataListener.onResultReturn(event);
                    }
                }
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + serial + ",serial:" + mSerials);
        }
    }

    /**
     * 情景关联结果<br>
     * 如需了解详细情况,请重写#onAddReport(String, int, List, List)
     *
     * @param result 整个请求的结果
     */
    public abstract void onAddSceneResult(String uid, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int result) {
        // Posts an add event with cmd 22 and the failing serial, so a send failure takes the same
        // path as a response.
        EventBus.getDefault().post(new SceneBindAddEvent(uid, 22, serial, result));
    }

    /**
     * 重写该方法,用于得到添加情景关联的详细情况
     *
     * @param sceneBindList 添加情景关联成功的列表
     * @param failBindList  添加情景关联失败的列表
     */
    protected void onAddReport(String uid, int result, List<SceneBind> sceneBindList, List<BindFail> failBindList) {
    }

    /**
     * 每一批次情景关联的结果
     */
    protected void onAddSceneBindResult(String uid, int result, int currentIndex) {
    }

    @Override
    public final void onSceneBindAddReport(String uid, int result, List<SceneBind> sceneBindList, List<BindFail> failBindList) {
        MyLogger.kLog().i("onSceneBindAddReport:" + sceneBindList + "\nfailBindList:" + failBindList + "\nmIsCanceled:" + mIsCanceled);
        // After cancel, reports are dropped without collecting results or sending the next page.
        if (mIsCanceled) {
            LogUtil.e(TAG, "onSceneBindAddReport()-canceled.");
            return;
        }
        if (sceneBindList != null && !sceneBindList.isEmpty()) {
            mSuccessSceneBinds.addAll(sceneBindList);
        }
        if (failBindList != null && !failBindList.isEmpty()) {
            mFailBindList.addAll(failBindList);
        }
        // Pages go out one at a time, so the report is credited to mCurrentIndex with no serial
        // check.
        mResults.put(mCurrentIndex, result);
        if (mCurrentIndex == mTotalPage - 1) {
            // After the last page, the combined code goes to onAddSceneResult, the event listener
            // and onAddReport together with the collected lists. Then the reporter stops.
            final int totalResult = getResult();
            onAddSceneResult(uid, totalResult);
            // The event carries serial 0 and the last page's code; setResult then replaces that
            // code with the combined result.
            SceneBindAddEvent event = new SceneBindAddEvent(uid, 22, 0, result);
            event.setResult(totalResult);
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(event);
            }
            onAddReport(uid, totalResult, mSuccessSceneBinds, mFailBindList);
            if (mSceneBindReport != null) {
                mSceneBindReport.stop();
            }
        } else {
            // Advances the index and sends the next page. Every index below mTotalPage was mapped,
            // so the else branch only logs.
            mCurrentIndex++;
            if (mSceneBindMap.containsKey(mCurrentIndex)) {
                doSceneBind(mSceneBindMap.get(mCurrentIndex));
            } else {
                MyLogger.kLog().w("mSceneBindMap:" + mSceneBindMap + " not contain " + mCurrentIndex);
            }
        }
    }
}
