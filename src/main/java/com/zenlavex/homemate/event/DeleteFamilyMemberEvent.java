package com.zenlavex.homemate.event;

/**
 * Reply to deleting a family member (cmd 94).
 */
public class DeleteFamilyMemberEvent extends BaseEvent {

    public DeleteFamilyMemberEvent(int cmd, int serial, int result) {
        // Carries only cmd, serial and result. uid is never set and stays null.
        super(cmd, serial, result);
    }
}
