package com.zenlavex.homemate.model.clotheshorse;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequest;

import org.json.JSONArray;

import java.util.List;

/**
 * Asks the server for the status of clothes-horses (cmd 123); the listener gets a
 * ClotheShorseStatusEvent with their statuses.
 */
public class QueryClotheShorseStatus extends BaseRequest {
    public static final int CMD_QUERY = 123;

    public QueryClotheShorseStatus(Context context) {
        mContext = context;
    }

    public void query(List<String> deviceIds) {
        // An empty uid sends the query to the server. An empty list goes as an empty array.
        sendCommand(mContext, "", CMD_QUERY, "deviceIds", new JSONArray(deviceIds));
    }
}
