package com.zenlavex.homemate.model.hubbind;

import com.zenlavex.homemate.bo.GatewayBindInfo;

/**
 * Records in a gateway's bind info the code its bind failed with (its load failure, else its login
 * result).
 */
class UidUpdateTask implements Runnable {
    /**
     * The binder's maps are read when the task runs, not when it is made, so codes stored after
     * posting count.
     */
    final HubBinder binder;
    final String uid;

    UidUpdateTask(HubBinder binder, String uid) {
        this.binder = binder;
        this.uid = uid;
    }

    @Override
    public void run() {
        GatewayBindInfo gatewayBindInfo = binder.mGatewayBindInfos.get(uid);
        // A load failure code takes precedence over a login code.
        Integer code = binder.mLoadFailedUids.get(uid);
        if (code == null) {
            code = binder.mLoginResultCodes.get(uid);
        }
        // Without bind info or a code, the state stays as it was.
        if (gatewayBindInfo != null && code != null) {
            gatewayBindInfo.state = code;
        }
    }
}
