package com.zenlavex.homemate.model;

/**
 * Base of the requests of a single command, sent with doRequestAsync(Context, BaseRequest,
 * CoreRequest).
 */
public abstract class BaseRequest extends BaseRequestModel {
}
