/*
 * Callback pair through which ApiClient reports text results or errors.
 */
package com.garderio.app_ajb.http;

public interface ResultListener {

    void onSuccess(String data);
    void onFailure(String error);

}
