/*
 * Holds one authority row: BaseBo's shared columns plus an authority id, a user id, a level, a
 * type and a room number, exposed through setters only.
 */
package com.zenlavex.homemate.bo;

/**
 * A user's authority (table authority).
 */
public class Authority extends BaseBo {
    /**
     * A fixed version id, as in BaseBo, keeps Java serialization of this row stable across builds.
     */
    private static final long serialVersionUID = 1L;

    private String authorityId;
    private String userId;
    private int authorityLever;
    private int authorityType;
    private String roomNo;

    public void setAuthorityId(String authorityId) {
        this.authorityId = authorityId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAuthorityLever(int authorityLever) {
        this.authorityLever = authorityLever;
    }

    public void setAuthorityType(int authorityType) {
        this.authorityType = authorityType;
    }

    public void setRoomNo(String roomNo) {
        this.roomNo = roomNo;
    }
}
