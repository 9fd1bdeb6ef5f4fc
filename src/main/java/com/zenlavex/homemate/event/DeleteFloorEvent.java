/*
 * Adds to the base result the id of the floor the delete concerned, set once by the constructor.
 */
package com.zenlavex.homemate.event;

/**
 * Reply to deleting a floor (cmd 12).
 */
public class DeleteFloorEvent extends BaseEvent {
    private String floorId;

    public DeleteFloorEvent(int cmd, int serial, int result, String floorId) {
        super(cmd, serial, result);
        this.floorId = floorId;
    }

    public String getFloorId() {
        return floorId;
    }
}
