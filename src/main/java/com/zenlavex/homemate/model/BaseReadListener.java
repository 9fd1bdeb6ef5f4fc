/*
 * Sends read requests for a table's rows and hands each reply page, parsed into objects, to
 * onReadResult on the main thread. read records which table each serial asked for, so a failure,
 * or a reply without tableName, can still be named. A serial stays pending until its last page, a
 * failed reply, a failure without reply, or a cancel.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.core.JsonParser;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Reads the rows of a table changed since a time (cmd 4), one reply per page, each parsed by
 * {@link JsonParser#parseList}.
 */
public abstract class BaseReadListener extends BaseRequestModel {
    private static final String TAG = BaseReadListener.class.getSimpleName();
    public static final int CMD_READ = 4;

    /**
     * Serial of each pending read mapped to its table name; an entry leaves when that read ends or
     * is cancelled.
     */
    private final Map<Integer, String> serialToTables = new ConcurrentHashMap<>();

    public BaseReadListener(Context context) {
        mContext = context;
    }

    /**
     * @param pageIndex the page to read, 0 for all pages
     */
    public ReadResult read(String uid, String tableName, int pageIndex, String dataType, long latestUpdateTime) {
        ReadResult readResult = new ReadResult(uid, CMD_READ, "tableName", tableName, "pageIndex", pageIndex,
                "dataType", dataType, "latestUpdateTime", latestUpdateTime);
        // Stored before the send starts, so a reply or failure coming back from the worker thread
        // can find the table.
        serialToTables.put(readResult.getSerial(), tableName);
        doRequestAsync(ViHomeApplication.getAppContext(), this, readResult);
        return readResult;
    }

    public void cancel() {
        stopRequest();
        serialToTables.clear();
    }

    public void cancelRead(int requestId) {
        stopRequest(requestId);
        // The request id is the serial of the ReadResult that read returned.
        serialToTables.remove(requestId);
    }

    protected abstract void onReadResult(String uid, String tableName, String dataType, int pageIndex, int tPage, List<?> dataList, int result);

    @Override
    protected void onAsyncException(String uid, int serial, int exception) {
        // A failure without a reply reports the whole read as failed: dataType "all", page 0 of 0,
        // no list, and the error code as the result.
        String tableName = serialToTables.remove(serial);
        stopRequest(serial);
        onReadResult(uid, tableName, "all", 0, 0, null, exception);
    }

    public final void onEventMainThread(BaseEvent event) {
        int serial = event.getSerial();
        JSONObject page = event.getData();
        if (event.getCmd() != CMD_READ || page == null || !needProcess(serial)) {
            return;
        }
        String uid = event.getUid();
        // A reply that lacks tableName falls back to the table recorded for its serial.
        String tableName = page.optString("tableName", serialToTables.get(serial));
        int pageIndex = page.optInt("pageIndex");
        int totalPage = page.optInt("totalPage");
        // A read of all pages waits for the last one; a read of one page ends with it.
        if (pageIndex >= totalPage || event.getResult() != 0) {
            // For example, pageIndex 2 of totalPage 3 keeps the serial for the next page, while
            // pageIndex 3 of 3, or any nonzero result, ends it.
            stopRequest(serial);
            serialToTables.remove(serial);
        }
        List<?> list = null;
        int result = event.getResult();
        if (result == 0) {
            try {
                // On a parse error the list stays null while the result passed on stays 0.
                list = JsonParser.parseList(ViHomeApplication.getAppContext(), uid, tableName, page.optJSONArray("data"));
            } catch (JSONException e) {
                LogUtil.e(TAG, "onEventMainThread()-" + e);
            }
        }
        onReadResult(uid, tableName, page.optString("dataType"), pageIndex, totalPage, list, result);
    }
}
