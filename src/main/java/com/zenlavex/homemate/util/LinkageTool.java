/*
 * Builds org.json payloads for linkage conditions, linkage outputs and scene binds. Each array
 * builder walks its list in order and puts one object per element, made by the matching object
 * builder. The type argument chooses the fields: add payloads carry the full field set without an
 * id, modify payloads carry the id plus the same fields, and delete payloads carry only the id. A
 * JSONException from any put propagates to the caller.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LinkageTool {


    /**
     * The type strings are compared with equals, so any equal string works in place of these
     * constants. Any other string yields an empty object, and a null type throws
     * NullPointerException.
     */
    public static String ADD_LINKAGE = "add_linkage";
    public static String MODIFY_LINKAGE = "modify_linkage";
    public static String DELETE_LINKAGE = "delete_linkage";

    /**
     * 获取联动条件数据的json数组
     */
    public static JSONArray getLinkageConditionJsonArray(List<LinkageCondition> linkageConditionList, String type) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // The list must be non-null. Its size is read once before the loop, and the array keeps
        // the list's order.
        int size = linkageConditionList.size();
        for (int i = 0; i < size; i++) {
            jsonArray.put(getLinkageConditionJsonObject(linkageConditionList.get(i), type));
        }
        return jsonArray;
    }

    /**
     * 获取联动条件数据的JSONObject数据
     */
    public static JSONObject getLinkageConditionJsonObject(LinkageCondition linkageCondition, String type) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        // The add payload leaves out linkageConditionId; the modify payload has the same six
        // fields plus that id.
        if (type.equals(ADD_LINKAGE)) {
            jsonObject.put("linkageType", linkageCondition.getLinkageType());
            jsonObject.put("condition", linkageCondition.getCondition());
            jsonObject.put("deviceId", linkageCondition.getDeviceId());
            jsonObject.put("statusType", linkageCondition.getStatusType());
            jsonObject.put("value", linkageCondition.getValue());
            jsonObject.put("authorizedId", linkageCondition.getAuthorizedId());

        } else if (type.equals(MODIFY_LINKAGE)) {

            jsonObject.put("linkageConditionId", linkageCondition.getLinkageConditionId());
            jsonObject.put("linkageType", linkageCondition.getLinkageType());
            jsonObject.put("condition", linkageCondition.getCondition());
            jsonObject.put("deviceId", linkageCondition.getDeviceId());
            jsonObject.put("statusType", linkageCondition.getStatusType());
            jsonObject.put("value", linkageCondition.getValue());
            jsonObject.put("authorizedId", linkageCondition.getAuthorizedId());

        } else if (type.equals(DELETE_LINKAGE)) {

            jsonObject.put("linkageConditionId", linkageCondition.getLinkageConditionId());
        }
        return jsonObject;
    }


    /**
     * 获取联动输出数据的json数组
     */
    public static JSONArray getLinkageOutputJsonArray(List<LinkageOutput> linkageOutputList, String type) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        // As with conditions, the list must be non-null and its order is kept.
        int size = linkageOutputList.size();
        for (int i = 0; i < size; i++) {
            jsonArray.put(getLinkageOutputJsonObject(linkageOutputList.get(i), type));
        }
        return jsonArray;
    }

    /**
     * 获取联动输出数据的JSONObject数据
     */
    public static JSONObject getLinkageOutputJsonObject(LinkageOutput linkageOutput, String type) throws JSONException {
        JSONObject jsonObject = new JSONObject();

        if (type.equals(ADD_LINKAGE)) {
            jsonObject.put("deviceId", linkageOutput.getDeviceId());
            // The command is sent under the key "order", the same key the scene bind payload uses.
            jsonObject.put("order", linkageOutput.getCommand());
            jsonObject.put("value1", linkageOutput.getValue1());
            jsonObject.put("value2", linkageOutput.getValue2());
            jsonObject.put("value3", linkageOutput.getValue3());
            jsonObject.put("value4", linkageOutput.getValue4());
            jsonObject.put("delayTime", linkageOutput.getDelayTime());
            jsonObject.put("outputType", linkageOutput.getOutputType());

        } else if (type.equals(MODIFY_LINKAGE)) {
            jsonObject.put("linkageOutputId", linkageOutput.getLinkageOutputId());
            jsonObject.put("deviceId", linkageOutput.getDeviceId());
            jsonObject.put("order", linkageOutput.getCommand());
            jsonObject.put("value1", linkageOutput.getValue1());
            jsonObject.put("value2", linkageOutput.getValue2());
            jsonObject.put("value3", linkageOutput.getValue3());
            jsonObject.put("value4", linkageOutput.getValue4());
            jsonObject.put("delayTime", linkageOutput.getDelayTime());
            jsonObject.put("outputType", linkageOutput.getOutputType());
        } else if (type.equals(DELETE_LINKAGE)) {
            // A delete payload carries only linkageOutputId; an unknown type leaves the object
            // empty.
            jsonObject.put("linkageOutputId", linkageOutput.getLinkageOutputId());
        }
        return jsonObject;
    }

    /**
     * 获取
     */
    public static JSONArray getSceneBindJsonArray(List<String> SceneBindIds) throws JSONException {
        // Each id becomes one object holding only sceneBindId, in list order; an empty list gives
        // an empty array.
        JSONArray jsonArray = new JSONArray();
        int size = SceneBindIds.size();
        for (int i = 0; i < size; i++) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("sceneBindId", SceneBindIds.get(i));
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }


    /**
     * 获取
     */
    public static JSONArray getSceneBindJsonArray(List<SceneBind> sceneBinds, boolean isLibScene) throws JSONException {
        JSONArray jsonArray = new JSONArray();
        int size = sceneBinds.size();
        for (int i = 0; i < size; i++) {
            SceneBind sceneBind = sceneBinds.get(i);
            JSONObject jsonObject = getSceneJsonObject(sceneBind, isLibScene);
            // For a lib scene, each object also gets the bind's itemId after the shared fields are
            // set.
            if (isLibScene) {
                jsonObject.put("itemId", sceneBind.getItemId());
            }
            jsonArray.put(jsonObject);
        }
        return jsonArray;
    }

    /**
     * 获取
     */
    public static JSONObject getSceneJsonObject(SceneBind sceneBind,
                                                boolean isLibScene) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // A lib scene is keyed by sceneNo and any other by sceneBindId. The device, order, value
        // and delay fields are written in both cases, with "order" again taking the command.
        if (!isLibScene) {
            jsonObject.put("sceneBindId", sceneBind.getSceneBindId());
        }else {
            jsonObject.put("sceneNo", sceneBind.getSceneNo());
        }
        jsonObject.put("deviceId", sceneBind.getDeviceId());
        jsonObject.put("order", sceneBind.getCommand());
        jsonObject.put("value1", sceneBind.getValue1());
        jsonObject.put("value2", sceneBind.getValue2());
        jsonObject.put("value3", sceneBind.getValue3());
        jsonObject.put("value4", sceneBind.getValue4());
        jsonObject.put("delayTime", sceneBind.getDelayTime());
        return jsonObject;
    }
}
