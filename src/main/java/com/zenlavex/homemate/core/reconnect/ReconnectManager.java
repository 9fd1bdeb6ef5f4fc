package com.zenlavex.homemate.core.reconnect;

/**
 * Reconnects a uid whose connection closed; holds the listener type a {@link ReconnectAction}
 * carries.
 */
public class ReconnectManager {

    /**
     * A marker type with no methods, so an implementation needs to define nothing.
     */
    public interface ReconnectListener {
    }
}
