/*
 * Holds the state shared by requesters that split one scene-bind request into pages and send them
 * one at a time: the user ids, the page index and page count, the cancel flag and a map of
 * per-page result codes. Subclasses fill these fields when a run starts and advance mCurrentIndex
 * as each page is answered. After the last page they call getResult to fold the stored codes into
 * one.
 */
package com.zenlavex.homemate.model.scenebind;

import android.content.Context;

import com.zenlavex.homemate.model.BaseRequestModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 分批获取数据，getResult()为获取整个分页的结果。
 */
public abstract class BasePagedRequester extends BaseRequestModel {
    protected Context mContext;
    protected String mUid;
    protected String mUserName;
    /**
     * 当前请求批次的序列,从0开始。
     */
    protected volatile int mCurrentIndex;

    /**
     * 将请求按mGoodCount拆成多份,拆分后的份数。
     */
    protected int mTotalPage;

    /**
     * 分批请求情景关联时,每次请求的情景关联个数。
     */
    protected int mPageSize;
    /**
     * 是否取消分批的请求
     */
    protected volatile boolean mIsCanceled = false;
    /**
     * Maps page index to result code. A subclass creates it anew for each run, so it is null until
     * the first run starts.
     */
    protected HashMap<Integer, Integer> mResults;

    public BasePagedRequester(Context context) {
        super();
        this.mContext = context;
        // Pages hold at most 40 items unless a subclass changes this value.
        mPageSize = 40;
    }

    /**
     * 获取整个请求的结果
     */
    protected int getResult() {
        int result;
        // Example: codes {0: 5, 1: 0} give 0, and {0: 5, 1: 7} give 1. An empty map also gives 1,
        // and the nonzero codes themselves are never passed on.
        final Set<Entry<Integer, Integer>> entrySet = mResults.entrySet();
        // 任一批次成功即返回成功,否则返回1。
        for (Iterator<Entry<Integer, Integer>> it = entrySet.iterator(); it.hasNext(); ) {
            final Entry<Integer, Integer> entry = it.next();
            result = entry.getValue();
            if (result == 0) {
                return result;
            }
        }
        return 1;
    }

    /**
     * 是否需要回调cmd
     *
     * @param cmd
     * @return
     */
    protected boolean isCallbackNow(int cmd) {
        // Returns true for exactly the seven listed cmd values and false for any other.
        return cmd == 319 ||
                cmd == 258 ||
                cmd == 316 ||
                cmd == 349 ||
                cmd == 12 ||
                cmd == 25 ||
                cmd == 321;
    }

    protected void reset() {
        // Stops the pending request, then empties the result map if one exists. The map object
        // itself is kept.
        stopRequest();
        if (mResults != null) {
            mResults.clear();
        }
    }
}
