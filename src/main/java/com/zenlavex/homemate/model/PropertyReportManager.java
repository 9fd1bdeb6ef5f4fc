package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.listener.OnPropertyReportListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Holds the listeners that get device property reports. One shared instance, so a listener is
 * removed by passing the same object that was added.
 */
public class PropertyReportManager {

    private static PropertyReportManager sInstance;

    private final Context mContext;
    private final List<OnPropertyReportListener> mListeners = new CopyOnWriteArrayList<OnPropertyReportListener>();

    private PropertyReportManager(Context context) {
        mContext = context;
    }

    public static synchronized PropertyReportManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PropertyReportManager(context);
        }
        return sInstance;
    }

    /**
     * Makes the shared instance.
     */
    public static void init(Context context) {
        getInstance(context);
    }

    /**
     * Adds listener once; adding it again does nothing.
     */
    public void addListener(OnPropertyReportListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(OnPropertyReportListener listener) {
        mListeners.remove(listener);
    }
}
