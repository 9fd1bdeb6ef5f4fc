package com.zenlavex.homemate.core.load;

/**
 * Loads all the data of a gateway again, from time 0, after it was reset.
 */
class GatewayLoadTask implements Runnable {
    final MultiLoad multiLoad;
    final String uid;

    GatewayLoadTask(MultiLoad multiLoad, String uid) {
        this.multiLoad = multiLoad;
        this.uid = uid;
    }

    @Override
    public void run() {
        // Cancels any load of this uid before starting over from time 0.
        multiLoad.cancelLoad(uid);
        multiLoad.load(uid, 0);
    }
}
