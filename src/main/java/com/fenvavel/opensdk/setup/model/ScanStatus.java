package com.fenvavel.opensdk.setup.model;

/**
 * Why a scan for cameras failed; nothing in the app reads a value yet.
 */
public enum ScanStatus {
}
