package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.Floor;
import com.zenlavex.homemate.bo.Room;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.event.RowsEvent;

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
        startRequest(CoreRequestFactory.createAddFloorAndRoomRequest(mContext, uid, userName, floorAndRooms));
    }

    @Override
    protected Object onRowsResult(RowsEvent event) {
        ArrayList<Floor> floors = new ArrayList<>(event.<Floor>getRows("floor"));
        onAddFloorAndRoomResult(event.getUid(), floors, event.<Room>getRows("room"));
        return floors;
    }
}
