/*
 * Sends one request, built by CoreRequestFactory from a list of floor-to-rooms maps, that adds
 * floors with their rooms, and turns the reply into floor and room lists. The reply's "floor" rows
 * become the result data. With the "room" rows and the reply's uid, they go to
 * onAddFloorAndRoomResult.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.BaseEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adds floors, each with its rooms; the listener gets the floors added.
 */
public abstract class AddFloorAndRoom extends RowsRequest {

    public AddFloorAndRoom(Context context) {
        super(context);
    }

    public abstract void onAddFloorAndRoomResult(String uid, ArrayList<Floor> floors, List<Room> rooms);

    public void startAddFloorAndRoom(String userName, String uid, ArrayList<HashMap<Floor, List<Room>>> floorAndRooms) {
        // The factory takes uid before userName, the reverse of this method's parameter order.
        startRequest(CoreRequestFactory.createAddFloorAndRoomRequest(mContext, uid, userName, floorAndRooms));
    }

    @Override
    protected void onCommandResult(BaseEvent event) {
        // The floors come through resultData, so the callback gets the same ArrayList shape the
        // override returns.
        onAddFloorAndRoomResult(event.getUid(), resultData(event), event.<Room>getRows("room"));
    }

    @Override
    protected ArrayList<Floor> resultData(BaseEvent event) {
        // Copied into a new ArrayList because getRows gives a List while this override and the
        // callback need an ArrayList.
        return new ArrayList<>(event.<Floor>getRows("floor"));
    }
}
