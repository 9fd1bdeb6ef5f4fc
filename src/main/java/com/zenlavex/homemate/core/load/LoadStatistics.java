/*
 * Holds the progress of loading every table for one user or gateway: a map from table name to
 * per-table statistics, the read request ids still in flight, and the newest server update time
 * seen so far. The completion queries for the whole load, a single table and the important tables
 * all walk that map and ask entries isComplete. Table picking tries TableName.SORT_TABLES first
 * and then any idle entry. The map is supplied whole through setTableLoadStatistics, so queries
 * made before that see an empty map and report everything finished. The pending-request list is
 * guarded by its own lock, while updateLatestUpdateTime uses the instance monitor.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.data.TableName;
import com.zenlavex.homemate.util.LoadUtil;
import com.zenlavex.homemate.util.LogUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载统计<br>
 * 主要包括各个表的全部数据的加载状态.<br>
 */
public class LoadStatistics {
    private final Object lock = new Object();
    /**
     * Keyed by table name; it is replaced as a whole by setTableLoadStatistics rather than filled
     * entry by entry.
     */
    private ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics = new ConcurrentHashMap<>();
    /**
     * Ids of read requests sent for this load; only touched inside lock, so cancellation can copy
     * them and cancel each one.
     */
    private ArrayList<Integer> pendingRequests = new ArrayList<Integer>();
    /**
     * 正在读取数据的表,可能多个表同时读取数据
     */
    private Set<String> loadingTables = new HashSet<>();
    /**
     * 最近更新时间轴
     */
    private volatile long latestUpdateTime = 0;
    /**
     * app本地记录的最近更新时间轴
     */
    public volatile long appLatestUpdateTime = 0;
    /**
     * 加载超时消息的标识
     */
    public volatile int timeoutWhat = -1;
    /**
     * 开始加载的时间
     */
    public long startTime;

    /**
     * 获取tableName的加载统计信息
     *
     * @param tableName 表名
     */
    public TableLoadStatistics getTableLoadStatistics(String tableName) {
        return tableName == null ? null : tableLoadStatistics.get(tableName);
    }

    /**
     * 添加请求
     *
     * @param requestId 请求Id
     */
    public void addPendingRequest(int requestId) {
        synchronized (lock) {
            pendingRequests.add(requestId);
        }
    }

    /**
     * 更新最新的时间
     *
     * @param latestUpdateTime 最新更新时间,只有比当前的大才更新
     */
    public synchronized void updateLatestUpdateTime(long latestUpdateTime) {
        // Keeps the value monotonic: feeding 500 then 300 leaves 500, so pages arriving out of
        // order cannot move the time backwards.
        if (latestUpdateTime > this.latestUpdateTime) {
            this.latestUpdateTime = latestUpdateTime;
        }
    }

    /**
     * 设置各个表的加载统计
     */
    public void setTableLoadStatistics(ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics) {
        this.tableLoadStatistics = tableLoadStatistics;
    }

    /**
     * 根据各个表是否加载完成判断是否全部加载完成.
     *
     * @return true 已经加载了
     */
    public boolean isLoadFinish() {
        // Starts true, so an empty map counts as finished; null entries are skipped rather than
        // counted as incomplete.
        boolean loadFinish = true;
        for (Map.Entry<String, TableLoadStatistics> entry : tableLoadStatistics.entrySet()) {
            TableLoadStatistics tableLoadStatistics = entry.getValue();
            if (tableLoadStatistics != null && !tableLoadStatistics.isComplete()) {
                loadFinish = false;
                break;
            }
        }
        if (loadFinish) {
            LogUtil.i("LoadStatistics", "isLoadFinish()-mTableLoadStatistics:" + tableLoadStatistics);
        }
        return loadFinish;
    }

    /**
     * 获取需要加载数据的表的集合,按排序后最多只取出1张表
     *
     * @return 集合
     */
    public List<String> getTablesToLoad() {
        // Returns null, not an empty list, when there are no tables; otherwise a list holding only
        // the first table after LoadUtil.sortTables, because maxCount is 1.
        List<String> tableNames = getTableNames();
        List<String> tableList = null;
        if (tableNames != null && !tableNames.isEmpty()) {
            tableList = new ArrayList<>();
            List<String> sortTableNames = LoadUtil.sortTables(tableNames);// 需要排序
            int maxCount = 1;
            int length = sortTableNames.size();
            for (int i = 0; i < maxCount; i++) {// 最多只获取maxCount张表
                if (length > i) {
                    tableList.add(sortTableNames.get(i));
                } else {
                    break;
                }
            }
        }
        return tableList;
    }

    /**
     * 表名tableName是否已经加载完成
     *
     * @param tableName 表名
     * @return true 表示已经加载了
     */
    public boolean isTableLoadFinish(String tableName) {
        boolean loadFinish = true;
        // A table with no statistics entry is treated as finished, so asking about a table outside
        // this load never holds back completion.
        if (!tableLoadStatistics.containsKey(tableName)) {
            // 没有该表,就认为该表加载完成了
            loadFinish = true;
        } else {
            TableLoadStatistics tableLoadStatistics = getTableLoadStatistics(tableName);
            loadFinish = tableLoadStatistics != null ? tableLoadStatistics.isComplete() : true;// 应该不会为null的
        }
        return loadFinish;
    }

    /**
     * 获取到所有需要加载的表名
     *
     * @return 表名集合
     */
    public List<String> getTableNames() {
        // Null when the map is empty, otherwise the keys in the map's iteration order.
        List<String> list = null;
        if (tableLoadStatistics != null && !tableLoadStatistics.isEmpty()) {
            list = new ArrayList<String>();
            for (Map.Entry<String, TableLoadStatistics> entry : tableLoadStatistics.entrySet()) {
                String tableName = entry.getKey();
                list.add(tableName);
            }
        }
        return list;
    }

    /**
     * 获取下一个未开始读取数据的表.
     * 如果没有,说明所有数据正在读取中或已经读取完成
     *
     * @return null没有未读取的表, 否则为下一个要读取的表名
     */
    public String getNextIdleTable() {
        // Picks the first table whose state is IDLE, preferring the fixed order in
        // TableName.SORT_TABLES; only when none of those is idle does it fall back to the map's
        // own iteration order.
        if (tableLoadStatistics != null && !tableLoadStatistics.isEmpty()) {
            // 先按排序读表
            for (final String tableName : TableName.SORT_TABLES) {
                if (tableLoadStatistics.containsKey(tableName)) {
                    TableLoadStatistics loadStatistics = tableLoadStatistics.get(tableName);
                    if (loadStatistics != null && loadStatistics.loadState == LoadState.IDLE) {
                        return tableName;
                    }
                }
            }
            // 再读其它的
            for (final Map.Entry<String, TableLoadStatistics> entry : tableLoadStatistics.entrySet()) {
                TableLoadStatistics loadStatistics = entry.getValue();
                if (loadStatistics != null && loadStatistics.loadState == LoadState.IDLE) {
                    return entry.getKey();
                }
            }
        }
        return null;
    }

    /**
     * 获取重要的表名
     */
    public ArrayList<String> getImportantTables() {
        // Only the important tables that actually appear in this load, in the order of
        // TableName.IMPORTANT_TABLES.
        ArrayList<String> tableNames = new ArrayList<String>();
        for (final String tableName : TableName.IMPORTANT_TABLES) {
            if (tableLoadStatistics.containsKey(tableName)) {
                tableNames.add(tableName);
            }
        }
        return tableNames;
    }

    /**
     * 判断所有重要的表是否已经加载
     */
    public boolean isImportantTablesLoadFinish() {
        // Stays true when this load contains no important table; otherwise it stops at the first
        // important table that is not finished.
        boolean finsh = true;
        for (String tableName : getImportantTables()) {
            finsh = isTableLoadFinish(tableName);
            if (!finsh) {
                break;
            }

        }
        return finsh;
    }

    /**
     * Whether no table has any page to read.
     */
    public boolean isEmpty() {
        // Empty means no table reports hasPages, however many tables are named.
        return getUpdateTables().isEmpty();
    }

    /**
     * The tables the statistics name, with or without pages to read.
     */
    public List<String> getStatisticsTables() {
        return new ArrayList<String>(tableLoadStatistics.keySet());
    }

    /**
     * The tables that have pages to read.
     */
    public List<String> getUpdateTables() {
        List<String> tables = new ArrayList<String>();
        for (Map.Entry<String, TableLoadStatistics> entry : tableLoadStatistics.entrySet()) {
            if (entry.getValue().hasPages()) {
                tables.add(entry.getKey());
            }
        }
        return tables;
    }

    /**
     * 获取最新的更新时间
     */
    public long getLatestUpdateTime() {
        return latestUpdateTime;
    }

    /**
     * 获取现在加载的请求Id的副本
     */
    public ArrayList<Integer> getPendingRequests() {
        // Returns a copy taken under the lock, so the caller can iterate and cancel while new
        // requests are still being added.
        synchronized (lock) {
            return (ArrayList<Integer>) pendingRequests.clone();
        }
    }

    /**
     * 清空加载中的请求
     */
    public void clearPendingRequests() {
        synchronized (lock) {
            pendingRequests.clear();
        }
    }

    @Override
    public String toString() {
        return "LoadStatistics{" +
                "mTableLoadStatistics=" + tableLoadStatistics +
                ", mLoadingTables=" + loadingTables +
                ", mLatestUpdateTime=" + latestUpdateTime +
                ", appLatestUpdateTime=" + appLatestUpdateTime +
                ", timeoutWhat=" + timeoutWhat +
                '}';
    }
}
