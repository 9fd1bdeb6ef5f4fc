/*
 * Carries the result of setting a linkage as a diff: the conditions and outputs that were added,
 * modified or deleted, next to the linkage id, name, type, update time and uid. Added and modified
 * items travel as full LinkageCondition and LinkageOutput objects, while deletions are plain
 * string lists. The constructor fixes every field, and only uid can change afterwards, through
 * setUid.
 */
package com.zenlavex.homemate.event;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;

import java.util.List;

/**
 * 联动设置结果通知事件
 *
 */
public class SetLinkageEvent extends BaseEvent {
    private String uid;
    private long updateTime;
    private String linkageId;
    private String linkageName;
    private int type;
    /**
     * 加的设备条件
     */
    private List<LinkageCondition> linkageConditionAddList;
    /**
     * 新加的输出
     */
    private List<LinkageOutput> linkageOutputAddList;
    /**
     * 修改的设备条件
     */
    private List<LinkageCondition> linkageConditionModifyList;
    /**
     * 修改的输出条件
     */
    private List<LinkageOutput> linkageOutputModifyList;
    /**
     * 删除的设备条件
     */
    private List<String> linkageConditionDeleteList;
    /**
     * 删除的输出
     */
    private List<String> linkageOutputDeleteList;


    /**
     * Takes fourteen arguments in this order: cmd, serial and cmdType for BaseEvent, then uid,
     * updateTime, id, name and type. The six lists follow as added conditions, added outputs,
     * modified conditions, modified outputs, deleted conditions and deleted outputs. Lists with
     * the same element type, such as the two delete lists, can be swapped without a compile error,
     * so keep this order when calling.
     */
    public SetLinkageEvent(int cmd, int serial, int cmdType, String uid, long updateTime, String linkageId, String linkageName,
                           int type, List<LinkageCondition> linkageConditionAddList, List<LinkageOutput> linkageOutputAddList,
                           List<LinkageCondition> linkageConditionModifyList, List<LinkageOutput> linkageOutputModifyList,
                           List<String> linkageConditionDeleteList, List<String> linkageOutputDeleteList) {
        super(cmd, serial, cmdType);
        this.uid = uid;
        this.updateTime = updateTime;
        this.linkageId = linkageId;
        this.linkageName = linkageName;
        this.type = type;
        this.linkageConditionAddList = linkageConditionAddList;
        this.linkageOutputAddList = linkageOutputAddList;
        this.linkageConditionModifyList = linkageConditionModifyList;
        this.linkageOutputModifyList = linkageOutputModifyList;
        this.linkageConditionDeleteList = linkageConditionDeleteList;
        this.linkageOutputDeleteList = linkageOutputDeleteList;

    }

    public String getLinkageId() {
        return linkageId;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public int getType() {
        return type;
    }

    public List<LinkageCondition> getLinkageConditionAddList() {
        return linkageConditionAddList;
    }

    public List<LinkageOutput> getLinkageOutputAddList() {
        return linkageOutputAddList;
    }

    public List<LinkageCondition> getLinkageConditionModifyList() {
        return linkageConditionModifyList;
    }

    public List<LinkageOutput> getLinkageOutputModifyList() {
        return linkageOutputModifyList;
    }

    @Override
    public String getUid() {
        return uid;
    }

    /**
     * Entries are strings rather than LinkageCondition objects, so a deleted condition is known
     * here only by that string.
     */
    public List<String> getLinkageConditionDeleteList() {
        return linkageConditionDeleteList;
    }

    public List<String> getLinkageOutputDeleteList() {
        return linkageOutputDeleteList;
    }

    /**
     * The uid is the only field that can change after construction; setUid rewrites the same field
     * that getUid returns.
     */
    @Override
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * BaseEvent's toString is not appended here, unlike in ClientLoginEvent or the bind report
     * events.
     */
    @Override
    public String toString() {
        return "SetLinkageEvent{" +
                "uid='" + uid + '\'' +
                ", updateTime=" + updateTime +
                ", linkageId='" + linkageId + '\'' +
                ", linkageName='" + linkageName + '\'' +
                ", type=" + type +
                ", linkageConditionAddList=" + linkageConditionAddList +
                ", linkageOutputAddList=" + linkageOutputAddList +
                ", linkageConditionModifyList=" + linkageConditionModifyList +
                ", linkageOutputModifyList=" + linkageOutputModifyList +
                ", linkageConditionDeleteList=" + linkageConditionDeleteList +
                ", linkageOutputDeleteList=" + linkageOutputDeleteList +
                '}';
    }
}
