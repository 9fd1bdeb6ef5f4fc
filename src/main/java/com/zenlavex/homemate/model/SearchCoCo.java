/*
 * Wraps one lazily built SearchGateway, which search starts or stops. Each batch of GatewayInfo it
 * reports is reduced to distinct uids and handed to the listener in a BaseEvent whose result is 1
 * for an empty list and 0 otherwise.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.api.OnDataListener;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the LAN for the devices that answer the gateway search and answers their uids, each
 * once (result 1 when none answered).
 */
public class SearchCoCo {
    private final Context mContext;
    private OnDataListener<List<String>> mListener;
    private SearchGateway mSearchGateway;

    public SearchCoCo(Context context) {
        mContext = context;
    }

    public void setEventDataListener(OnDataListener<List<String>> listener) {
        mListener = listener;
    }

    /**
     * @param isStart true starts a search, false stops the one running
     */
    public void search(Context context, boolean isStart) {
        // The searcher is built on the first call only; the context chosen then, the argument or
        // else the constructor's, is kept for later calls.
        if (mSearchGateway == null) {
            mSearchGateway = new SearchGateway(context == null ? mContext : context) {
                @Override
                public void onSearch(List<GatewayInfo> gatewayInfos) {
                    List<String> uids = new ArrayList<>();
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        // contains keeps the first occurrence of each uid in report order; for
                        // infos with uids "a", "a" and "b", the list is [a, b].
                        if (!uids.contains(gatewayInfo.uid)) {
                            uids.add(gatewayInfo.uid);
                        }
                    }
                    // The listener is read when results arrive, so one set after the search has
                    // started still receives them.
                    if (mListener != null) {
                        mListener.onDataResult(new BaseEvent(0, 0, uids.isEmpty() ? 1 : 0), uids);
                    }
                }
            };
        }
        if (isStart) {
            mSearchGateway.search();
        } else {
            mSearchGateway.stopSearch();
        }
    }
}
