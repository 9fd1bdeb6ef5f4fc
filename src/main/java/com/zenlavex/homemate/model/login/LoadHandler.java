/*
 * Delivers loader results on the main looper. Code 1 goes to onGatewayLoadResult, 2 to onError and
 * 3 to onGatewayLoginResult, with the uid in obj and the code in arg1. Once the loader is
 * canceled, each message is dropped here, even one posted before the cancel, and unknown codes are
 * ignored.
 */
package com.zenlavex.homemate.model.login;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class LoadHandler extends Handler {

    final BaseLoader loader;

    LoadHandler(BaseLoader loader, Looper looper) {
        super(looper);
        this.loader = loader;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        if (loader.isCanceled()) {//如果取消，不再处理。
            return;
        }
        switch (message.what) {
            case 1:
                String uid = (String) message.obj;
                int errCode = message.arg1;
                loader.onGatewayLoadResult(uid, errCode);
                break;
            case 2:
                // Error messages carry no uid, so only arg1 is read.
                errCode = message.arg1;
                loader.onError(errCode);
                break;
            case 3:
                uid = (String) message.obj;
                errCode = message.arg1;
                loader.onGatewayLoginResult(uid, errCode);
                break;
        }
    }

}
