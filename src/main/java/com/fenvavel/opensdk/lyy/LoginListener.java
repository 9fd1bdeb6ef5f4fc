/*
 * Callback for the cloud service, with one method for online and one for offline.
 */
package com.fenvavel.opensdk.lyy;

public interface LoginListener {
    void Online();
    void OffOnline( );
}
