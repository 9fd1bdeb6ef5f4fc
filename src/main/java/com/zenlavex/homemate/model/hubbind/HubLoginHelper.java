package com.zenlavex.homemate.model.hubbind;

import android.content.Context;

import com.zenlavex.homemate.model.LoginHelper;
import com.zenlavex.homemate.util.LogUtil;

/**
 * Binds a found gateway that no one has bound yet; once it is bound it is loaded, else the bind
 * round ends with the code.
 */
class HubLoginHelper extends LoginHelper {
    final HubBinder binder;

    HubLoginHelper(HubBinder binder, Context context) {
        super(context);
        this.binder = binder;
    }

    @Override
    public void onLoginResult(String uid, int result) {
        LogUtil.d(HubBinder.LOG_TAG, "onLoginResult(bind)-uid:" + uid + ",result:" + result);
        // Results that arrive after the round is canceled are ignored.
        if (binder.isCanceled()) {
            return;
        }
        if (result == 0) {
            // A stale failure code is dropped, so UidUpdateTask records no failure for a gateway
            // that is now bound.
            binder.mLoginResultCodes.remove(uid);
            binder.mLoggedInUids.add(uid);
            binder.checkLogin();
        } else {
            // Stored before postUidUpdate, whose task reads this code.
            binder.mLoginResultCodes.put(uid, result);
            binder.postUidUpdate(uid);
            binder.sendResultMessage(result);
        }
    }
}
