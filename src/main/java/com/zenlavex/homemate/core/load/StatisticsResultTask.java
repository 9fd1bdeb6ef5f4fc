/*
 * Applies a fetched set of table statistics to the user's LoadStatistics and starts the table
 * reads. With nothing to update, it cancels the load timeout and reports completion, reporting
 * important tables first for a family uid. Otherwise it reports important tables early for a
 * family whose statistics contain none of them. Then, for each table to update, it marks the table
 * LOADING, assigns it an id from getWhat, arms the data-loss check and reads page 0.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.core.device.DeviceManager;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.LogUtil;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Runnable built by StatisticsCallback; owner is kept only to reach its MultiLoad.
 */
class StatisticsResultTask implements Runnable {
    final StatisticsCallback owner;
    final String uid;
    final ConcurrentHashMap tableStatistics;
    final int result;
    StatisticsResultTask(StatisticsCallback owner, String uid, ConcurrentHashMap tableLoadStatistics, int result) {
        this.owner = owner;
        this.uid = uid;
        this.tableStatistics = tableLoadStatistics;
        this.result = result;
    }

    @Override
    public void run() {
        //批量加载。
        String loadingKey = owner.multiLoad.getLoadingKey(uid);
        LoadStatistics loadStatistics = owner.multiLoad.mLoadStatistics.get(loadingKey);
        if (loadStatistics != null) {
            // The statistics must be stored before isEmpty and getUpdateTables run, since both
            // read them.
            loadStatistics.setTableLoadStatistics(tableStatistics);
            if (loadStatistics.isEmpty()) {
                LogUtil.i("MultiLoad", "onStatisticsResult()-" + loadingKey + " don't have any data to update.");
                // No reads will follow on this branch, so the timeout is cancelled before the
                // completion callbacks.
                owner.multiLoad.cancelCheckLoadTimeout(loadStatistics.timeoutWhat);
                // For a family, IMPORTANT_TABLES is reported before ALL, so both kinds of listener
                // are notified even with no data.
                if (DeviceManager.getInstance().isFamily(uid)) {
                    //是家，加载完了主要表数据。
                    owner.multiLoad.noticeCallback(uid, null, result, false, MultiLoad.CallBackType.IMPORTANT_TABLES);
                }
                //没有统计到数据。加载完成。
                owner.multiLoad.noticeCallback(uid, null, result, false, MultiLoad.CallBackType.ALL);
            } else {
                // For example, statistics listing only room and floor contain no priority table,
                // so a family gets its IMPORTANT_TABLES callback here before any read starts.
                if (DeviceManager.getInstance().isFamily(uid) && !LoadUtil.isContainImportantTable(loadStatistics.getStatisticsTables())) {
                    //是家，且统计结果不包含主要表。
                    owner.multiLoad.noticeCallback(uid, null, result, false, MultiLoad.CallBackType.IMPORTANT_TABLES);
                }
                List<String> tables = loadStatistics.getUpdateTables();
                LogUtil.d("MultiLoad", "onStatisticsResult()-Start to load " + uid + "'s " + tables);
                //有数据，进行数据读取。
                for (String tableName : tables) {
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);
                    tableLoadStatistics.loadState = LoadState.LOADING;
                    // Each table gets its own id before the check is armed with state 0 and page 0
                    // is requested, in that order.
                    tableLoadStatistics.checkLoseWhat = owner.multiLoad.getWhat();
                    owner.multiLoad.noticeCheckDataLose(loadingKey, tableName, tableLoadStatistics, 0);
                    owner.multiLoad.readTable(loadingKey, tableName, 0, loadStatistics);
                }
            }
        } else {
            // Without statistics for this key, no read starts; only an error is logged.
            LogUtil.e("MultiLoad", "onStatisticsResult()-Could not found " + loadingKey + "'s loadStatistics。All loadStatisticsed " + owner.multiLoad.mLoadStatistics);
        }
    }
}
