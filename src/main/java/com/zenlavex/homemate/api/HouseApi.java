/*
 * Static entry points for creating, renaming and deleting a family's floors and rooms. Each method
 * builds a new request with the application context and overrides its result hook with an empty
 * body. It then routes the outcome to the caller's listener, wrapped in a typed adapter when the
 * result carries a Floor, a Room or a floor list, and passed directly for the two deletes. Calls
 * return at once, and results arrive later through the listener.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.AddFloorAndRoom;
import com.zenlavex.homemate.model.CreateRoom;
import com.zenlavex.homemate.model.DeleteFloorRequest;
import com.zenlavex.homemate.model.DeleteRoom;
import com.zenlavex.homemate.model.ModifyFloor;
import com.zenlavex.homemate.model.ModifyRoom;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * @Package com.zenlavex.homemate.api
 * @Description: <楼层，房间的增，删，编辑>
 */

public class HouseApi extends ZenlavexApi {
    /**
     * Private, so only the static methods are used.
     */
    private HouseApi() {
    }

    /**
     * Read once at class load and never reassigned; if the application context is unset at that
     * moment, it stays null.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * 设置楼层和房间
     *
     * @param username           用户名
     * @param familyId           家庭id
     * @param floorAndRooms      楼层和房间集合
     * @param dataListener
     */
    public static void addFloorAndRoom(String username, String familyId, ArrayList<HashMap<Floor, List<Room>>> floorAndRooms,
                                       BaseResultListener.DataListener dataListener) {
        // The empty hook leaves reporting to the adapter; floorAndRooms is a list of maps, each
        // from a Floor to its rooms.
        AddFloorAndRoom addFloorAndRoom = new AddFloorAndRoom(context) {
            @Override
            public void onAddFloorAndRoomResult(String familyId, ArrayList<Floor> floors, List<Room> rooms) {

            }
        };
        // Hands the resulting floors to dataListener as one list, and drops them when no listener
        // was given.
        addFloorAndRoom.setEventDataListener(new OnDataListener<List<Floor>>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, List<Floor> floorList) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, floorList);
                }
            }
        });
        // username comes first in this call, unlike most DeviceApi calls, where familyId leads.
        addFloorAndRoom.startAddFloorAndRoom(username, familyId, floorAndRooms);
    }

    /**
     * 创建房间
     *
     * @param username           用户名
     * @param familyId           家庭id
     * @param roomId             房间id
     * @param roomName           房间名称
     * @param dataListener
     */
    public static void createRoom(String username, String familyId, String roomId, String roomName,
                                  BaseResultListener.DataListener dataListener) {
        CreateRoom createRoom = new CreateRoom(context) {
            @Override
            public void onAddRoomResult(String familyId, int serial, int errorCode, String roomId, String roomName) {
            }
        };
        // Passes the Room it receives straight to dataListener; with no listener, the result is
        // dropped.
        createRoom.setEventDataListener(new OnDataListener<Room>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, Room room) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, room);
                }
            }
        });
        // The caller supplies roomId along with the name; the created room reaches the caller only
        // through the adapter.
        createRoom.startAddRoom(username, familyId, roomId, roomName);
    }

    /**
     * 更改房间名称
     *
     * @param username           用户名
     * @param familyId           家庭id
     * @param roomId             房间id
     * @param floorId            楼层id
     * @param roomName           房间名称
     * @param dataListener
     */
    public static void modifyRoom(String username, String familyId, String roomId,
                                  String floorId, String roomName, BaseResultListener.DataListener dataListener) {
        ModifyRoom modifyRoom = new ModifyRoom(context) {
            @Override
            public void onModifyRoomResult(String familyId, int serial, int errorCode) {

            }
        };
        // Forwards the Room result unchanged, skipping the call when dataListener is null.
        modifyRoom.setEventDataListener(new OnDataListener<Room>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, Room data) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, data);
                }
            }
        });
        // floorId is sent with the new name, in the same order as the parameters.
        modifyRoom.startModifyRoom(username, familyId, roomId, floorId, roomName);
    }

    /**
     * 删除房间
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param roomId             房间id
     * @param eventListener
     */
    public static void deleteRoom(String userId, String familyId, String roomId, BaseResultListener eventListener) {
        DeleteRoom deleteRoom = new DeleteRoom(context) {
            @Override
            public void onDeleteRoomResult(String familyId, int serial, int errorCode) {

            }
        };
        // No adapter is used: eventListener is handed to the request as is.
        deleteRoom.setEventDataListener(eventListener);
        deleteRoom.startDeleteRoom(userId, familyId, roomId);
    }

    /**
     * 修改楼层
     *
     * @param userName           用户名
     * @param familyId           家庭id
     * @param floorId            楼层id
     * @param floorName          楼层名称
     * @param dataListener
     */
    public static void modifyFloor(String userName, String familyId, String floorId,
                                   String floorName, BaseResultListener.DataListener dataListener) {
        ModifyFloor modifyFloor = new ModifyFloor(context) {
            @Override
            public void onModifyFloorResult(String familyId, int serial, int errorCode) {
            }
        };
        // Forwards the Floor result unchanged, skipping the call when dataListener is null.
        modifyFloor.setEventDataListener(new OnDataListener<Floor>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, Floor data) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, data);
                }
            }
        });
        modifyFloor.startModifyFloor(userName, familyId, floorId, floorName);
    }

    /**
     * 删除楼层
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param floorId            楼层id
     * @param eventListener
     */
    public static void deleteFloor(String userId, String familyId, String floorId, BaseResultListener eventListener) {
        // The hook's floorId and errorCode are left unused; results go to eventListener.
        DeleteFloorRequest deleteFloor = new DeleteFloorRequest(context) {

            @Override
            public void onDeleteFloorResult(String familyId, int serial, int errorCode, String floorId) {
            }
        };
        deleteFloor.setEventDataListener(eventListener);
        // The floor's uid is the familyId.
        deleteFloor.startDeleteFloor(floorId, familyId, familyId);
    }
}
