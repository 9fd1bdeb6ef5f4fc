/*
 * Holds one room with its floor, name and type. The full constructor also fills the BaseBo fields
 * uid, userName, delFlag and updateTime through the inherited setters. CoreRequestFactory reads
 * roomId, roomName and roomType when it builds floor-and-room requests.
 */
package com.zenlavex.homemate.bo;

/**
 * A room (table room).
 */
public class Room extends BaseBo {
    private static final long serialVersionUID = 1L;

    private String roomId;
    private String floorId;
    private String roomName;
    private int roomType;

    /**
     * Leaves every field null or zero, so callers can build an empty room and fill it with
     * setters.
     */
    public Room() {
    }

    /**
     * The argument order puts roomId and roomName before floorId, which differs from the field
     * order. Positional callers must follow this signature, because the three strings would swap
     * silently.
     */
    public Room(String uid, String userName, String roomId, String roomName, String floorId, int roomType, int delFlag, long updateTime) {
        setUid(uid);
        setUserName(userName);
        this.roomId = roomId;
        this.roomName = roomName;
        this.floorId = floorId;
        this.roomType = roomType;
        setDelFlag(delFlag);
        setUpdateTime(updateTime);
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getFloorId() {
        return floorId;
    }

    public void setFloorId(String floorId) {
        this.floorId = floorId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
