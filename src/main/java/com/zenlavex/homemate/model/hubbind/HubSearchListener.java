/*
 * Turns each LAN search result into the binder's found-gateway set. It clears the previous bind
 * results, builds a GatewayBindInfo for each new uid, and starts SearchBindThread to request keys.
 * A null or empty result, or one ignored after cancel, does not start a thread. An empty result
 * instead goes to retrySearch, which searches again or ends the bind.
 */
package com.zenlavex.homemate.model.hubbind;

import android.content.Context;

import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.sharedPreferences.GatewayModelPrefs;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.List;

class HubSearchListener extends SearchGateway {
    final HubBinder binder;

    HubSearchListener(HubBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }

    @Override
    public void onSearch(List<GatewayInfo> gatewayInfos) {
        LogUtil.d(HubBinder.LOG_TAG, "onSearch()-gatewayInfos:" + gatewayInfos);
        if (binder.isCanceled()) {
            LogUtil.w(HubBinder.LOG_TAG, "onSearch()-User has been canceled bind host.");
            return;
        }

        // Cleared before retrySearch or any completion check reads it.
        binder.mSearching = false;
        if (gatewayInfos == null || gatewayInfos.isEmpty()) {
            binder.retrySearch();
            return;
        }

        // Each result replaces the earlier found set, so gateways missing from this search are
        // dropped.
        binder.mFoundUids.clear();
        synchronized ("bindLock") {
            binder.mAllGatewayBindReturnUids.clear();
            binder.mBindSuccessUids.clear();
        }
        for (GatewayInfo gatewayInfo : gatewayInfos) {
            String uid = gatewayInfo.uid;
            // A uid reported more than once is added only once.
            if (!binder.mFoundUids.containsKey(uid)) {// 多网关重复搜索
                binder.mFoundUids.put(uid, uid);
                GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                gatewayBindInfo.uid = uid;
                gatewayBindInfo.model = GatewayModelPrefs.getModel(uid);
                // -1 is the starting state before any bind outcome.
                gatewayBindInfo.state = -1;// 用来记录该网关在APP中的状态
                binder.mGatewayBindInfos.put(uid, gatewayBindInfo);
            }
        }
        if (binder.mFoundUids.isEmpty()) {
            binder.retrySearch();
        } else {
            int size = binder.mFoundUids.size();
            LogUtil.i(HubBinder.LOG_TAG, "onSearch()-There are mFoundUids(" + size + ")："
                    + binder.mFoundUids + " gateways need to bind.");
            // Runs on its own thread, so the pauses between connectHub calls do not block the
            // search callback.
            new SearchBindThread(this).start();
        }
    }
}
