package com.fenvavel.opensdk.lan.model;

/**
 * An AirCapsule device's information, as AirCapsuleApi returns it.
 */
public class AirCapsuleResult {
}
