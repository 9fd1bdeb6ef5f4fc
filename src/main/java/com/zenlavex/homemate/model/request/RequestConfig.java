package com.zenlavex.homemate.model.request;

/**
 * How a request that is sent again after a reconnect is to be sent; no request is resent yet.
 */
public class RequestConfig {
}
