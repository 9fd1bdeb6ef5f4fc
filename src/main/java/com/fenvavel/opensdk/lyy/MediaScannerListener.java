/*
 * Single-method callback that receives an index and a path.
 */
package com.fenvavel.opensdk.lyy;

public interface MediaScannerListener {
    void mediaScanner(int index, String path);
}
