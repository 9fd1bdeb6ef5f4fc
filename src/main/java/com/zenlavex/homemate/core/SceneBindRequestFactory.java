package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.bo.ReadResult;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.util.LinkageTool;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Builds one batch of a scene-bind request: add (cmd 22), modify (cmd 23), delete (cmd 24).
 */
public class SceneBindRequestFactory {

    public static ReadResult addSceneBind(Context context, String uid, String userName, List<SceneBind> sceneBinds) {
        return sceneBinds(uid, 22, userName, sceneBinds);
    }

    public static ReadResult modifySceneBind(Context context, String uid, String userName, List<SceneBind> sceneBinds) {
        return sceneBinds(uid, 23, userName, sceneBinds);
    }

    /**
     * Null when the ids cannot be put in a request.
     */
    public static ReadResult deleteSceneBind(Context context, String uid, String userName, List<String> sceneBindIds) {
        try {
            // Unlike add and modify, a list that cannot be built gives no request at all.
            return new ReadResult(uid, 24, "userName", userName, "sceneBindList", LinkageTool.getSceneBindJsonArray(sceneBindIds));
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * A new bind names its scene (sceneNo) and its itemId, which the add report answers with; a bind
     * to change names itself (sceneBindId).
     */
    private static ReadResult sceneBinds(String uid, int cmd, String userName, List<SceneBind> sceneBinds) {
        JSONArray list;
        try {
            // Only an add (cmd 22) builds its list in the add form.
            list = LinkageTool.getSceneBindJsonArray(sceneBinds, cmd == 22);
        } catch (JSONException e) {
            // A list that cannot be built is sent empty, so add and modify always return a
            // request.
            list = new JSONArray();
        }
        return new ReadResult(uid, cmd, "userName", userName, "sceneBindList", list);
    }
}
