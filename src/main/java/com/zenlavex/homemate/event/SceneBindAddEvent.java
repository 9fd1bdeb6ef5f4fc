package com.zenlavex.homemate.event;

/**
 * Reply to one batch of a scene-bind add request (cmd 22).
 */
public class SceneBindAddEvent extends BaseEvent {

    public SceneBindAddEvent(String uid, int cmd, int serial, int result) {
        // Argument order differs from BaseEvent's: uid comes first here, then cmd and serial.
        super(cmd, serial, uid, result);
    }
}
