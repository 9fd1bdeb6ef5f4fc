package com.zenlavex.homemate.event;

/**
 * Reply to one batch of a scene-bind modify request (cmd 23).
 */
public class SceneBindModifyEvent extends BaseEvent {

    public SceneBindModifyEvent(String uid, int cmd, int serial, int result) {
        // uid comes first here, unlike BaseEvent's constructor, and cmd and serial follow it.
        super(cmd, serial, uid, result);
    }
}
