package com.zenlavex.homemate.core.load;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs MultiLoad's callbacks, checks and timeouts on one looper.
 */
class LoadHandler extends Handler {
    final MultiLoad multiLoad;

    LoadHandler(MultiLoad multiLoad, Looper looper) {
        super(looper);
        this.multiLoad = multiLoad;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every message goes to MultiLoad, so it is handled on this handler's looper thread.
        multiLoad.onHandleMessage(msg);
    }
}
