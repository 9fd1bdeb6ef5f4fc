/*
 * Routes each page-read reply for a user's load to the shared MultiLoad. Under a per-user lock it
 * first checks that the load is still running. It then looks up the LoadStatistics for the user's
 * loading key and the table's TableLoadStatistics, and picks one of three paths by result code:
 * success passes the page to processData, code 264 re-arms the data-loss check, and any other code
 * ends the whole load. Replies for loads no longer running are only logged.
 */
package com.zenlavex.homemate.core.load;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.model.BaseReadListener;
import com.zenlavex.homemate.util.LogUtil;

import java.util.List;

/**
 * 读取数据回调。
 **/

class ReadResultCallback extends BaseReadListener {

    /**
     * Shared loader whose loading flags, statistics map and notification methods this callback
     * drives.
     */
    final MultiLoad  multiLoad;

    ReadResultCallback(MultiLoad multiLoad,Context context) {
        super(context);
        this.multiLoad = multiLoad;
    }

    @Override
    protected void onReadResult(String uid, String tableName, String dataType, int pageIndex, int tPage, List<?> dataList, int result) {
        LogUtil.d("MultiLoad", "onReadResult()-uid:" + uid + ",tableName:" + tableName + ",dataType:" + dataType + ",pageIndex:" + pageIndex + "tPage:" + tPage + ",result:" + result + "\ndataList:" + dataList);
        //保证单个用户读取数据的时候只能一个线程访问。
        Object uidLock = TextUtils.isEmpty(uid) ? MultiLoad.LOCK : uid;
        synchronized (uidLock) {
            //判断是否还处在加载的过程中。
            if (multiLoad.isLoading(uid)) {
                String loadingKey = multiLoad.getLoadingKey(uid);
                LoadStatistics loadStatistics = multiLoad.mLoadStatistics.get(loadingKey);
                if (loadStatistics == null) {
                    LogUtil.e("MultiLoad", "onReadResult()-Could not get " + loadingKey + "'s loadStatistics." + multiLoad.mLoadStatistics);
                } else {
                    TableLoadStatistics tableLoadStatistics = loadStatistics.getTableLoadStatistics(tableName);

                    if (tableLoadStatistics == null) {
                        LogUtil.e("MultiLoad", "onReadResult()-Could not get " + loadingKey + "'s tableLoadStatistics." + "loadStatistics:" + loadStatistics);
                    } else {
                        if (result == 0) {
                            //数据读取成功。
                            multiLoad.processData(loadingKey, tableName, pageIndex, dataList, loadStatistics, tableLoadStatistics);
                        } else if (result == 264) {
                            //有数据丢失。
                            int loadState = tableLoadStatistics.isNoPageLoaded() ? 0 : 1;
                            multiLoad.noticeCheckDataLose(loadingKey, tableName, tableLoadStatistics, loadState);
                        } else {
                            //加载失败。
                            multiLoad.noticeCallback(loadingKey, null, result, false, MultiLoad.CallBackType.ALL);
                        }
                    }
                }
            } else {
                LogUtil.e("MultiLoad", "onReadResult()-" + uid + " has been canceled load.");
            }
        }
    }
}
