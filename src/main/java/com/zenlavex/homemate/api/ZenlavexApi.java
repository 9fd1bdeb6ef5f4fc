package com.zenlavex.homemate.api;

/**
 * Base of the SDK's public api classes.
 */
public class ZenlavexApi {
}
