package com.zenlavex.homemate.core.load;

/**
 * The read state of one table of a load.
 */
public enum LoadState {
    /**
     * Reordering these constants changes their ordinal() and compareTo order.
     */
    IDLE, LOADING, DONE
}
