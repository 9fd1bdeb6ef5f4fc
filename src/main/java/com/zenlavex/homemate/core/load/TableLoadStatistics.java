/*
 * Tracks how far one table of one user's load has progressed. It holds the total page count, the
 * page indexes already received, and a volatile load state plus two ids set by the loader. Page
 * bookkeeping runs under a private lock. Recording the last missing page switches the state to
 * DONE.
 */
package com.zenlavex.homemate.core.load;

import java.util.ArrayList;

/**
 * 单表加载统计对象。
 **/
public class TableLoadStatistics {

    public String uid;
    public String tableName;

    public int totalPage;
    public int totalIndex;
    private final Object lock = new Object();
    /**
     * Holds each received page index once, so its size can be compared with totalPage.
     */
    private ArrayList<Integer> loadedPages = new ArrayList<>();

    public volatile LoadState loadState;
    /**
     * Both ids start at -1, meaning none assigned yet.
     */
    public volatile int checkLoseWhat = -1;
    public volatile int pendingWhat = -1;

    public TableLoadStatistics(String uid, String tableName, int totalPage, int totalIndex) {
        this.uid = uid;
        this.tableName = tableName;
        this.totalPage = totalPage;
        this.totalIndex = totalIndex;
        synchronized (lock) {
            loadedPages.clear();
        }
        loadState = LoadState.IDLE;
    }


    public boolean isComplete() {
        boolean isComplete;//是否已完成加载。
        synchronized (lock) {
            // A table with totalPage 0 counts as complete at once. Otherwise it is complete when
            // the count equals totalPage; for example, totalPage 3 needs three distinct pages such
            // as 0, 1 and 2.
            isComplete = totalPage == 0 || totalPage == loadedPages.size();
        }
        return isComplete;
    }

    public boolean hasLoadedPage(int page) {
        boolean hasLoadedPage;
        synchronized (lock) {
            hasLoadedPage = loadedPages.contains(page);
        }
        return hasLoadedPage;
    }

    /**
     * Duplicate indexes are ignored, so repeated replies for one page cannot push the count past
     * totalPage.
     */
    public void addLoadedPage(int page) {
        synchronized (lock) {
            if (!loadedPages.contains(page)) {
                loadedPages.add(page);
            }
        }
        // Sets DONE once the count reaches totalPage; nothing here sets the state back.
        if (isComplete()) {
            loadState = LoadState.DONE;
        }
    }

    /**
     * True only when the table has at least one page and none has arrived; totalPage 0 gives
     * false.
     */
    public boolean isNoPageLoaded() {
        return hasPages() && loadedPages.size() == 0;
    }

    /**
     * 该表有无分页数据。
     */
    public boolean hasPages() {
        return totalPage > 0;
    }

    public ArrayList<Integer> getLoadedPages() {
        ArrayList<Integer> mLoadedPages;
        synchronized (lock) {
            // Returns a copy taken under the lock, so callers can iterate it without holding the
            // lock or altering the tracked pages.
            mLoadedPages =(ArrayList<Integer>) loadedPages.clone();
        }
        return mLoadedPages;
    }

    @Override
    public String toString() {
        return "TableLoadStatistics{" +
                "uid='" + uid + '\'' +
                ", tableName='" + tableName + '\'' +
                ", totalPage=" + totalPage +
                ", totalIndex=" + totalIndex +
                ", mLoadedPages=" + loadedPages +
                ", loadState=" + loadState +
                ", checkLoseWhat=" + checkLoseWhat +
                '}';
    }
}
