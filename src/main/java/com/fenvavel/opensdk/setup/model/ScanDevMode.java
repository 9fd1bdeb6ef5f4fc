package com.fenvavel.opensdk.setup.model;

/**
 * How a list of found cameras was found; nothing in the app reads a value yet.
 */
public enum ScanDevMode {
}
