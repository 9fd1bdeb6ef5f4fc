/*
 * Keeps a process-wide count of how many times each message identifier has been loaded, capped at
 * three. increaseLoadCount reads the current value through getLoadCount and stores it plus one.
 * isMaxLoad and willReachMaxLoad compare that same count against the cap.
 */
package com.zenlavex.homemate.core.load;

import com.zenlavex.homemate.util.LogUtil;

import java.util.concurrent.ConcurrentHashMap;

/**
 * 加载计数,记录每个消息标识已经加载的次数
 */
public class LoadCountManager {
    private ConcurrentHashMap<Integer, Integer> loadCounts = new ConcurrentHashMap<>();

    public static LoadCountManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Synchronized so two concurrent increases for one identifier cannot both read the same old
     * value and lose a step; an identifier never seen starts from 0 and becomes 1.
     */
    public synchronized void increaseLoadCount(int what) {
        int loadCount = getLoadCount(what);
        ++loadCount;
        loadCounts.put(what, loadCount);
    }

    public int getLoadCount(int what) {
        if (loadCounts.containsKey(what)) {
            Integer loadCount = loadCounts.get(what);
            if (loadCount != null) {
                return loadCount;
            }
        }
        return 0;
    }

    public boolean isMaxLoad(int what) {
        int loadCount = getLoadCount(what);
        boolean maxLoad = loadCount >= 3;
        if (maxLoad) {
            LogUtil.e("LoadManage", "isMaxLoad()-" + what + " has been loaded " + loadCount + " counts");
        }
        return maxLoad;
    }

    public boolean willReachMaxLoad(int what) {
        int loadCount = getLoadCount(what);
        // True only when the next load would be the third, meaning the current count is exactly 2;
        // at 3 or more it returns false, and isMaxLoad covers that case.
        boolean maxLoad = loadCount + 1 == 3;
        return maxLoad;
    }

    private static class InstanceHolder {
        static LoadCountManager instance = new LoadCountManager();
    }
}
