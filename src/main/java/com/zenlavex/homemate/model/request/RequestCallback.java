package com.zenlavex.homemate.model.request;

/**
 * Results of the requests {@link RequestManager} makes for its callbacks; a callback overrides the
 * ones it waits for.
 */
public interface RequestCallback {

    /**
     * The result of a key request, for loading a gateway.
     */
    default void onRequestResult(String uid, String key, int errCode) {
    }

    /**
     * The result of a key request, for binding a gateway.
     */
    default void onRequestKeyHubResult(String uid, String key, int result) {
    }

    /**
     * RequestManager calls neither this nor onBindResult.
     */
    default void onClientResult(String uid, int result) {
    }

    default void onBindResult(String uid, int result) {
    }
}
