package com.fenvavel.opensdk.lan.model;

/**
 * A card device's information, as CardVidioApi returns it.
 */
public class CardInforResult {
}
