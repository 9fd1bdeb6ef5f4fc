package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The data of a family invitation push.
 */
public class InfoPushInviteFamilyInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only field, which stays null until set.
     */
    private String inviteId;

    public void setInviteId(String inviteId) {
        this.inviteId = inviteId;
    }
}
