/*
 * Serializable subclass of the SDK Message type with no added fields.
 */
package com.garderio.app_ajb.entity;

import com.zenlavex.homemate.bo.Message;

import java.io.Serializable;

public class Messages extends Message implements Serializable {
    private static final long serialVersionUID = 1L;
}
