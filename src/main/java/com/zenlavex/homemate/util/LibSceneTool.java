/*
 * Scene ordering helpers plus a process-wide item id counter. sortScenes reorders scenes by their
 * on/off flag, and getItemId hands out increasing ids from a shared static counter guarded by
 * LOCK.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Scene;

import java.util.ArrayList;
import java.util.List;

public class LibSceneTool {
    private static final String LOCK = "ObtainItemIdLock";
    /**
     * Shared by every caller in the process and changed only inside getItemId while LOCK is held.
     */
    private static volatile int sItemId = 1;//itemId静态计数

    public static boolean isSystemScene(int type) {
        if(type == 0||type==1){
            return true;
        }
        return false;
    }
    /**
     * 将情景对象按开、关、情景这样的顺序重新排序
     *
     * @param scenes 情景列表
     * @return 优先级为开->关->情景的情景列表
     */
    public static List<Scene> sortScenes(List<Scene> scenes){
        List<Scene> sortedScenes = new ArrayList<>();
        if (scenes == null || scenes.isEmpty()) {
            return sortedScenes;
        }
        List<Scene> filteredScenes = new ArrayList<>();
        Scene offScene = null;
        Scene onScene = null;
        // The result holds the flag 1 scene, then the flag 0 scene, then all others in input
        // order; flags [2, 0, 1, 3] come out as [1, 0, 2, 3]. A later scene with flag 0 or 1
        // replaces an earlier one with the same flag.
        for (Scene scene : scenes) {
            int onOffFlag = scene.getOnOffFlag();
            switch (onOffFlag) {
                case 1:
                    onScene = scene;
                    break;
                case 0:
                    offScene = scene;
                    break;
                default:
                    filteredScenes.add(scene);
                    break;
            }
        }
        sortedScenes = new ArrayList<>();
        if (onScene != null) {
            sortedScenes.add(onScene);
        }
        if (offScene != null) {
            sortedScenes.add(offScene);
        }
        sortedScenes.addAll(filteredScenes);

        return sortedScenes;
    }

    /**
     * 获取itemId
     */
    public static int getItemId() {
        // The increment and its read are serialized, so no two callers get the same value. The
        // first call returns 2.
        synchronized (LOCK) {
            sItemId++;
            return sItemId;
        }
    }
}
