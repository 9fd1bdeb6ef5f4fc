package com.zenlavex.homemate.event;

/**
 * Reply to one batch of a scene-bind delete request (cmd 24).
 */
public class SceneBindDeleteEvent extends BaseEvent {

    public SceneBindDeleteEvent(String uid, int cmd, int serial, int result) {
        // uid comes first here, unlike BaseEvent's constructor, and cmd and serial follow it.
        super(cmd, serial, uid, result);
    }
}
