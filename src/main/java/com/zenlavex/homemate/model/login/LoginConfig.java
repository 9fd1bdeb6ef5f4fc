package com.zenlavex.homemate.model.login;

import java.io.Serializable;

/**
 * How a login that {@link com.zenlavex.homemate.service.ViCenterService} is asked to make is
 * made; handed on in the service's Intent.
 */
public class LoginConfig implements Serializable {
    /**
     * Fixed, so an instance serialized into an Intent still reads back after compatible changes to
     * the class.
     */
    private static final long serialVersionUID = 1L;
}
