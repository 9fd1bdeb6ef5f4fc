/*
 * Background thread that calls connectHub for each found gateway uid with a short pause between
 * calls. It stops early when binding ends or the thread is interrupted.
 */
package com.zenlavex.homemate.model.hubbind;

import com.zenlavex.homemate.util.LogUtil;

import java.util.Map;

class SearchBindThread extends Thread {
    final HubSearchListener searchListener;

    SearchBindThread(HubSearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    public void run() {
        int i = 0;
        for (Map.Entry<String, String> entry : searchListener.binder.mFoundUids.entrySet()) {
            i++;
            searchListener.binder.connectHub(entry.getKey());
            try {
                // 每3个网关多等待一些时间
                if (i % 3 == 0) {
                    Thread.sleep(500);
                } else {
                    Thread.sleep(100);
                }
                // Checked after each pause, so a cancel stops the remaining gateways, but the key
                // request just sent still goes out.
                if (!HubBinder.isBinding()) {
                    LogUtil.w(HubBinder.LOG_TAG, "onSearch()-Bind hub has been canceled.");
                    break;
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                break;
            }
        }
    }
}
