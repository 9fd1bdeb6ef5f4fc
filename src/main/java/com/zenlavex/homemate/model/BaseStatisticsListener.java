/*
 * Sends statistics queries and hands each reply's per-table load statistics to onStatisticsResult.
 * A failure without a reply is posted as a DeviceMapEvent with an empty map and the error code. It
 * therefore reaches onEventMainThread like a real reply and takes the same path.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.core.load.TableLoadStatistics;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.event.DeviceMapEvent;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Asks how many pages of each table changed since a time (cmd 3).
 */
public abstract class BaseStatisticsListener extends BaseRequestModel {
    public static final int CMD_STATISTICS = 3;

    /**
     * Serial mapped to the uid that was queried, kept because the reply's own uid may differ and
     * is passed on separately.
     */
    private final Map<Integer, String> serialToUids = new ConcurrentHashMap<>();

    public BaseStatisticsListener(Context context) {
        mContext = context;
    }

    public void query(String uid, long latestUpdateTime) {
        CoreRequest request = new CoreRequest(uid, CMD_STATISTICS, "latestUpdateTime", latestUpdateTime);
        serialToUids.put(request.getSerial(), uid);
        doRequestAsync(ViHomeApplication.getAppContext(), this, request);
    }

    /**
     * @param uid    the uid the statistics were asked for
     * @param tmpUid the uid the reply names
     */
    protected abstract void onStatisticsResult(String uid, String tmpUid, ConcurrentHashMap<String, TableLoadStatistics> tableLoadStatistics, int result);

    @Override
    protected void onAsyncException(String uid, int serial, int exception) {
        // The event carries CMD_STATISTICS and the still-pending serial, so onEventMainThread
        // accepts it as this query's reply.
        EventBus.getDefault().post(new DeviceMapEvent(uid, null, CMD_STATISTICS, serial, exception,
                new ConcurrentHashMap<String, TableLoadStatistics>()));
    }

    public final void onEventMainThread(BaseEvent event) {
        int serial = event.getSerial();
        // Only a DeviceMapEvent carries the statistics; any other cmd 3 event is ignored, and the
        // serial stays pending.
        if (event.getCmd() != CMD_STATISTICS || !(event instanceof DeviceMapEvent) || !needProcess(serial)) {
            return;
        }
        stopRequest(serial);
        String uid = serialToUids.remove(serial);
        onStatisticsResult(uid, event.getUid(), ((DeviceMapEvent) event).getLoadInfos(), event.getResult());
    }
}
