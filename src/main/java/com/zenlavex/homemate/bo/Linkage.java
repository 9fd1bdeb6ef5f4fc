/*
 * Holds one linkage row over BaseBo: the id has a getter and a setter, while the name and the
 * pause state are write-only.
 */
package com.zenlavex.homemate.bo;

/**
 * A linkage (table linkage).
 */
public class Linkage extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String linkageId;
    private String linkageName;
    /**
     * isPause is an int code rather than a boolean and is stored as given.
     */
    private int isPause;

    public String getLinkageId() {
        return linkageId;
    }

    public void setLinkageId(String linkageId) {
        this.linkageId = linkageId;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public void setIsPause(int isPause) {
        this.isPause = isPause;
    }
}
