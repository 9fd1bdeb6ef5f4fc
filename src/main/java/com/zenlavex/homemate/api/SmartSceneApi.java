/*
 * Offers static entry points for scenes, scene bindings and linkages. Request methods build a
 * model object from the shared application context, register the listener, and then start the
 * call, so the listener is set before the request goes out. Data, DataList and AddLinkageListener
 * listeners are wrapped in adapters, while plain BaseResultListeners are registered as they are.
 * Each of the three report methods registers an OnSceneBindFinishListener on a new
 * SceneBindReporter and turns one kind of report into a BaseEvent plus a two-element Object array.
 * The model calls pass familyId before userName, except deleteSceneBind.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.AddLinkageListener;
import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnSceneBindFinishListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.LinkageOutput;
import com.zenlavex.homemate.bo.SceneBind;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.LinkageActivator;
import com.zenlavex.homemate.model.LinkageDeleter;
import com.zenlavex.homemate.model.SceneDeleter;
import com.zenlavex.homemate.model.SceneModifier;
import com.zenlavex.homemate.model.LinkageSetter;
import com.zenlavex.homemate.model.scenebind.SceneBindAdder;
import com.zenlavex.homemate.model.scenebind.SceneBindDeleter;
import com.zenlavex.homemate.model.scenebind.SceneBindModifier;
import com.zenlavex.homemate.model.scenebind.SceneBindReporter;
import com.zenlavex.homemate.model.LinkageAdder;
import com.zenlavex.homemate.model.SceneCreator;

import java.util.List;

/**
 * 智能和场景接口
 */
public class SmartSceneApi extends ZenlavexApi {

    /**
     * Read once at class initialisation and handed to every model object built here.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private, so the class is reached only through its static methods.
     */
    private SmartSceneApi() {
    }

    /**
     * 删除联动
     */
    public static void deleteLinkageTask(String userName, String familyId, String linkageId, BaseResultListener listener) {
        // Anonymous subclass whose required onDeleteLinkageResult is left empty.
        LinkageDeleter deleter = new LinkageDeleter(context) {
            @Override
            public void onDeleteLinkageResult(String familyId, String linkageId, int result) {
            }
        };
        deleter.setEventDataListener(listener);
        // The model takes familyId first, then userName, then the linkage id.
        deleter.deleteLinkage(familyId, userName, linkageId);
    }

    /**
     * 创建场景
     */
    public static void createScene(final String userName, final String familyId,
                                   final String sceneName, int type, BaseResultListener.DataListener listener) {

        // The Data form of the creator is paired with SceneDataAdapter so that a single-result
        // listener can receive the outcome.
        SceneCreator sceneCreator = new SceneCreatorWithData(context);
        sceneCreator.setEventDataListener(new SceneDataAdapter(listener));
        // The type value is passed to addScene unchanged.
        sceneCreator.addScene(familyId, userName, sceneName, type);

    }

    /**
     * 删除场景
     */
    public static void deleteScene(String userName, String familyId, String sceneId, BaseResultListener listener) {
        // Anonymous subclass with an empty onDeleteSceneResult.
        SceneDeleter deleter = new SceneDeleter(context) {
            @Override
            public void onDeleteSceneResult(String familyId, String sceneId, int result) {
            }
        };
        deleter.setEventDataListener(listener);
        deleter.delete(familyId, userName, sceneId);
    }

    /**
     * 修改场景
     */
    public static void modifyScene(String userName, String familyId, String sceneId, String sceneName, int sceneType, BaseResultListener listener) {
        // Anonymous subclass with an empty onModifySceneResult.
        SceneModifier modifier = new SceneModifier(context) {
            @Override
            public void onModifySceneResult(String sceneId, int result) {
            }
        };
        modifier.setEventDataListener(listener);
        // Sends the new name and type together for the given sceneId.
        modifier.modifyScene(familyId, userName, sceneId, sceneName, sceneType);
    }

    /**
     * 增加绑定场景
     */
    public static void addSceneBind(String userName, String familyId, List<SceneBind> sceneBinds, BaseResultListener listener) {
        // Anonymous subclass with an empty onAddSceneResult.
        SceneBindAdder adder = new SceneBindAdder(context) {
            @Override
            public void onAddSceneResult(String sceneId, int result) {
            }
        };
        adder.setEventDataListener(listener);
        // The whole list of bindings goes in one call.
        adder.addSceneBind(familyId, userName, sceneBinds);
    }

    /**
     * 修改绑定场景
     */
    public static void modifySceneBind(String userName, String familyId, List<SceneBind> sceneBinds, BaseResultListener listener) {
        SceneBindModifier modifier = new SceneBindModifierWithListener(context);
        modifier.setEventDataListener(listener);
        // The whole binding list is passed in one call, with familyId first.
        modifier.modify(familyId, userName, sceneBinds);
    }

    /**
     * 删除绑定场景
     */
    public static void deleteSceneBind(String userName, String familyId, List<String> sceneBindIds, BaseResultListener listener) {
        SceneBindDeleter deleter = new SceneBindDeleterWithListener(context);
        deleter.setEventDataListener(listener);
        // userName goes first here, the reverse of the other scene and linkage calls.
        deleter.delete(userName, familyId, sceneBindIds);
    }

    /**
     * 增加绑定之后的上报
     */
    public static void addSceneBindReport(BaseResultListener.DataListListener listener) {
        // Sends nothing; it only registers a listener for incoming binding reports on a new
        // reporter.
        SceneBindReporter reporter = new SceneBindReporter(context);
        reporter.setOnSceneBindFinishListener(new OnSceneBindFinishListener() {

            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int errorCode, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {
                // Forwards add reports only; modify reports are dropped.
                if (isAdd) {
                    // Builds an event with the report's uid, a fixed second value of 0 and the
                    // report's error code.
                    BaseEvent event = new BaseEvent(uid, 0, errorCode);
                    // Element 0 holds the reported bindings and element 1 the failures, so callers
                    // must read the array by position.
                    Object[] list = new Object[]{sceneBindList, bindFailList};
                    // Checked when the report arrives, so passing a null listener registers a
                    // reporter that forwards nothing.
                    if (listener != null) {
                        listener.onResultReturn(event, list);
                    }
                }
            }

            // Delete reports are ignored by this registration; deleteSceneBindReport handles them.
            @Override
            public void onDeleteSceneBindFinish(String uid, int errorCode, List<String> sceneBindIds, List<BindFail> bindFailList) {
            }
        });
    }

    /**
     * 修改绑定之后的上报
     */
    public static void modifySceneBindReport(BaseResultListener.DataListListener listener) {
        // Same registration pattern as addSceneBindReport, but with the add/modify filter
        // reversed.
        SceneBindReporter reporter = new SceneBindReporter(context);
        reporter.setOnSceneBindFinishListener(new OnSceneBindFinishListener() {

            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int errorCode, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {
                // The flag is true for an add report (cmd 39), so only modify reports are
                // forwarded.
                if (!isAdd) {
                    BaseEvent event = new BaseEvent(uid, 0, errorCode);
                    // Same layout as the add report: the bindings at index 0 and the failures at
                    // index 1.
                    Object[] list = new Object[]{sceneBindList, bindFailList};
                    if (listener != null) {
                        listener.onResultReturn(event, list);
                    }
                }
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int errorCode, List<String> sceneBindIds, List<BindFail> bindFailList) {
            }
        });
    }

    /**
     * 删除绑定之后的上报
     */
    public static void deleteSceneBindReport(BaseResultListener.DataListListener listener) {
        SceneBindReporter reporter = new SceneBindReporter(context);
        reporter.setOnSceneBindFinishListener(new OnSceneBindFinishListener() {

            // Add and modify reports are ignored by this registration.
            @Override
            public void onSceneBindFinish(String uid, boolean isAdd, int errorCode, List<SceneBind> sceneBindList, List<BindFail> bindFailList) {
            }

            @Override
            public void onDeleteSceneBindFinish(String uid, int errorCode, List<String> sceneBindIds, List<BindFail> bindFailList) {
                // Example: a report with uid "u1" and errorCode 0 gives an event built from ("u1",
                // 0, 0).
                BaseEvent event = new BaseEvent(uid, 0, errorCode);
                // Index 0 holds the deleted binding ids as strings rather than SceneBind objects,
                // and index 1 holds the failures.
                Object[] list = new Object[]{sceneBindIds, bindFailList};
                if (listener != null) {
                    listener.onResultReturn(event, list);
                }
            }
        });
    }

    /**
     * 设置联动
     */
    public static void setLinkageTask(String userName, String familyId, String oldLinkageId,
                                      String linkageName, List<LinkageCondition> addConditions, List<LinkageOutput> addOutputs,
                                      List<LinkageCondition> delConditions, List<LinkageOutput> delOutputs,
                                      List<LinkageCondition> modifyConditions, List<LinkageOutput> modifyOutputs, AddLinkageListener listener) {
        // Anonymous subclass with an empty onSetLinkageResult.
        LinkageSetter setter = new LinkageSetter(context) {
            @Override
            public void onSetLinkageResult(String linkageId, int result) {
            }
        };
        setter.setEventDataListener(new SetLinkageAdapter(listener));
        // Changes an existing linkage in one request: conditions and outputs to add, delete and
        // modify each go as their own list, along with the new name.
        setter.setLinkage(familyId, userName, oldLinkageId, linkageName,
                addConditions, addOutputs, delConditions, delOutputs, modifyConditions, modifyOutputs);
    }

    /**
     * 设置激活联动任务
     */
    public static void activateLinkageTask(String userName, String familyId, String linkageId, int linkageStatus, BaseResultListener listener) {
        // Uses a listener-carrying activator subclass instead of an anonymous one.
        LinkageActivator activator = new LinkageActivatorWithListener(context);
        activator.setEventDataListener(listener);
        // linkageStatus is passed through unchanged.
        activator.startActivateLinkage(familyId, userName, linkageId, linkageStatus);
    }

    /**
     * 添加联动
     */
    public static void addLinkageTask(String userName, String familyId, String linkageName,
                                      List<LinkageCondition> linkageConditions,
                                      List<LinkageOutput> linkageOutputs, BaseResultListener.DataListListener listener) {
        // Pairs a listener-carrying adder with LinkageAddDataAdapter so the DataListListener
        // receives the outcome.
        LinkageAdder adder = new LinkageAdderWithListener(context);
        adder.setEventDataListener(new LinkageAddDataAdapter(listener));
        // Creates a new linkage from its name, conditions and outputs in one request.
        adder.addLinkage(familyId, userName, linkageName, linkageConditions, linkageOutputs);
    }

}
