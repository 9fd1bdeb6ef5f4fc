package com.zenlavex.homemate.bo;

/**
 * A device of an unbind query (UnbindDeviceQueryEvent); it carries no field of its own yet.
 */
public class DeviceQueryUnbind extends BaseBo {
    /**
     * serialVersionUID is pinned, so serialized forms stay readable while fields are added.
     */
    private static final long serialVersionUID = 1L;
}
