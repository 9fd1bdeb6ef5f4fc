/*
 * Holds one scene: its sceneNo, room, on/off flag, numeric ids, picture index and name. Only
 * sceneNo and onOffFlag can be read back here; every other field is set-only.
 */
package com.zenlavex.homemate.bo;

/**
 * A scene (table scene).
 */
public class Scene extends BaseBo {
    private static final long serialVersionUID = 1L;

    /**
     * sceneNo is a string key while sceneId is an int. SceneBind carries the same sceneNo string
     * for each action.
     */
    private String sceneNo;
    private String roomId;
    private int onOffFlag;
    private int sceneId;
    private int groupId;
    private int pic;
    private String sceneName;

    public String getSceneNo() {
        return sceneNo;
    }

    public void setSceneNo(String sceneNo) {
        this.sceneNo = sceneNo;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public int getOnOffFlag() {
        return onOffFlag;
    }

    public void setOnOffFlag(int onOffFlag) {
        this.onOffFlag = onOffFlag;
    }

    public void setSceneId(int sceneId) {
        this.sceneId = sceneId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }
}
