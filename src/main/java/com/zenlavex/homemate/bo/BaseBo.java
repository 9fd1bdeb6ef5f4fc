package com.zenlavex.homemate.bo;

import java.io.Serializable;

/**
 * The columns every stored table shares: the gateway uid, the user name, the delete flag
 * (1 = deleted) and the create and update times in milliseconds. Subclass fields are the
 * table's other columns (column name = field name).
 */
public class BaseBo implements Serializable {
    /**
     * Each subclass declares its own serialVersionUID as well.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The gateway this row belongs to.
     */
    private String uid;
    private String userName;
    /**
     * Only 1 means deleted; 0, the default, means live.
     */
    private int delFlag;
    /**
     * long, because milliseconds overflow int after about 24.8 days (2^31 ms).
     */
    private long createTime;
    private long updateTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getDelFlag() {
        return delFlag;
    }

    public void setDelFlag(int delFlag) {
        this.delFlag = delFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
