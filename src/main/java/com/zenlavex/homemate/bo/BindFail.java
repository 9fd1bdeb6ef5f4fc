package com.zenlavex.homemate.bo;

/**
 * One failed item of a scene-bind or remote-bind request; result is the JSON "errorCode".
 */
public class BindFail {
    /**
     * itemId and bindId are set apart; nothing here ties one to the other.
     */
    private int itemId;
    private String bindId;
    /**
     * Holds the reply's "errorCode" for this item. It reads 0 until setResult runs.
     */
    private int result;

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
