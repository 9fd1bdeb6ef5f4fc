package com.garderio.app_ajb.entity;

/**
 * The envelope of the app's web back end: result "1" when the request succeeded, msg (a message,
 * or the JSON text of the answer) and data (the JSON text of the answer's data).
 */
public class ServerData {
    /**
     * Compared as text: success is the string "1", not the number 1.
     */
    private String result;
    private String msg;
    /**
     * Holds JSON as a string, so callers parse it a second time to get the data.
     */
    private String data;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
