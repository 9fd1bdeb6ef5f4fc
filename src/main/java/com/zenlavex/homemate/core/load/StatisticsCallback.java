/*
 * Receives the per-table page counts for a user's load and, only while that load is still running,
 * acts on them. On success it runs a StatisticsResultTask through CoreExecutor, which applies the
 * statistics and starts the table reads. Any nonzero result ends the load with a failure callback
 * of type ALL. Replies for cancelled loads are only logged.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;

import com.zenlavex.homemate.core.CoreExecutor;
import com.zenlavex.homemate.model.BaseStatisticsListener;
import com.zenlavex.homemate.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 获取加载统计回调
 **/
class StatisticsCallback extends BaseStatisticsListener {
    final MultiLoad multiLoad;


    StatisticsCallback(MultiLoad multiLoad,Context context) {
        super(context);
        this.multiLoad = multiLoad;
    }

    @Override
    protected void onStatisticsResult(final String uid, String tmpUid, final ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics, int result) {
        LogUtil.d("MultiLoad", "onStatisticsResult()-uid:" + uid + ",result:" + result + ",tableLoadStatisticses:" + tableLoadStatistics);
        if (multiLoad.isLoading(uid)) {
            if (result == 0) {
                // The map and uid are handed to the task unchanged, and the result passed on is
                // always 0 on this branch.
                CoreExecutor.getInstance().execute(new StatisticsResultTask(StatisticsCallback.this, uid, tableLoadStatistics, result));
            } else {
                //加载失败。
                multiLoad.noticeCallback(uid, null, result, false, MultiLoad.CallBackType.ALL);
            }
        } else {
            LogUtil.e("MultiLoad", "onStatisticsResult()-" + uid + " has been canceled load.");
        }

    }
}
