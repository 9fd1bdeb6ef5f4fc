/*
 * Static entry points for infrared key work on a forwarding device: creating, deleting and
 * renaming keys, starting and stopping learning, and listening for a learned result. Each method
 * builds a fresh model object from the shared application context and registers the caller's
 * listener on it. The create, delete, modify, learn and stop methods all register the listener
 * before their start call. The create methods wrap the listener in an adapter that matches its
 * Data or DataList shape, while the others pass the BaseResultListener through unchanged. Paired
 * overloads differ only in the remote fields they send, and the shorter forms fill those fields
 * with null or 0.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.model.IrKeyModifier;
import com.zenlavex.homemate.model.IrLearnedListener;
import com.zenlavex.homemate.model.IrLearningStarter;
import com.zenlavex.homemate.model.IrLearningStopper;
import com.zenlavex.homemate.model.IrKeyCreator;
import com.zenlavex.homemate.model.DeleteIrKeyRequest;

/**
 * Ir相关接口
 */
public class IrApi extends ZenlavexApi {

    /**
     * Read once from the application during class initialisation and handed to every model object
     * built here; being static final, it is never read again afterwards.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Private, so the class is reached only through its static methods.
     */
    private IrApi() {
    }

    /**
     * 添加红外按键的Data,List方式返回
     *
     * @param userName   用户名
     * @param deviceId   红外转发器ID
     * @param keyId      irId
     * @param keyName    IR的名字
     * @param remoteId   遥控器Id
     * @param uid        遥控器对应的uid
     * @param remoteType 遥控器类型
     * @param linkId     链接Id
     * @param dataList   触发添加结果的监听器
     */
    public static void createIrKey(String userName, String deviceId, String keyId, String keyName,
                                   int remoteId, String uid, int remoteType, int linkId,
                                   BaseResultListener.DataListListener dataList) {
        // Uses the DataList form of the creator, so its results can be adapted to the caller's
        // DataListListener.
        IrKeyCreator keyCreator = new IrKeyCreatorWithDataList(context);
        keyCreator.setEventDataListener(new DataListListenerAdapter(dataList));
        // deviceId goes before userName here, the reverse of this method's parameter order; the
        // four remote fields are passed as received.
        keyCreator.startAddIrKey(deviceId, userName, keyId, keyName, remoteId, uid, remoteType, linkId);
    }

    /**
     * 添加红外按键的Data方式返回
     *
     * @param userName 用户名
     * @param deviceId 红外转发器ID
     * @param keyId    irId
     * @param keyName  IR的名字
     * @param listener 触发添加结果的监听器
     */
    public static void createIrKey(String userName, String deviceId, String keyId, String keyName,
                                   BaseResultListener.DataListener listener) {
        // Uses the Data form of the creator to match the single-result listener this overload
        // takes.
        IrKeyCreator keyCreator = new IrKeyCreatorWithData(context);
        keyCreator.setEventDataListener(new DataAdapter(listener));
        // This overload takes no remote fields, so it sends 0 for remoteId, remoteType and linkId
        // and null for uid.
        keyCreator.startAddIrKey(deviceId, userName, keyId, keyName, 0, null, 0, 0);
    }

    public static void deleteIrKey(String userName, String deviceId,String keyId, BaseResultListener listener) {
        // Local subclass needed because DeleteIrKeyRequest requires onDeleteIrKeyResult; the
        // override is empty, so this method does nothing with that callback itself.
        class DeleteIrKeyRequestImpl extends DeleteIrKeyRequest{

            public DeleteIrKeyRequestImpl(Context context) {
                super(context);
            }

            @Override
            public void onDeleteIrKeyResult(String uid, int serial, int result) {

            }
        }
        DeleteIrKeyRequest deleteIrKeyRequest = new DeleteIrKeyRequestImpl(context);
        deleteIrKeyRequest.setEventDataListener(listener);
        // Arguments go as userName, deviceId, remote key id, keyId, remote type; this form sends a
        // null remote key id and remote type 0.
        deleteIrKeyRequest.startDeleteIrKey(userName, deviceId, null, keyId, 0);
    }

    public static void deleteIrKey(String userName, String deviceId,String keyId, String remoteKeyId, int remoteType, BaseResultListener listener) {
        class DeleteIrKeyRequestImpl extends DeleteIrKeyRequest{

            public DeleteIrKeyRequestImpl(Context context) {
                super(context);
            }

            @Override
            public void onDeleteIrKeyResult(String uid, int serial, int result) {

            }
        }
        DeleteIrKeyRequest deleteIrKeyRequest = new DeleteIrKeyRequestImpl(context);
        deleteIrKeyRequest.setEventDataListener(listener);
        // Same request as the short form, but with the caller's remoteKeyId and remoteType in
        // their places.
        deleteIrKeyRequest.startDeleteIrKey(userName, deviceId, remoteKeyId, keyId, remoteType);
    }

    public static void modifyIrKey(String userName, String deviceId,String keyId, String keyName, BaseResultListener listener) {
        // Local subclass supplying the required onModifyIrKeyResult with an empty body.
        class IrKeyModifierImpl extends IrKeyModifier {

            public IrKeyModifierImpl(Context context) {
                super(context);
            }

            @Override
            public void onModifyIrKeyResult(String uid, int serial, int result) {

            }
        }
        IrKeyModifier irKeyModifier = new IrKeyModifierImpl(context);
        irKeyModifier.setEventDataListener(listener);
        // The fourth argument is a remote type string; this form sends null there, and the longer
        // overload passes its caller's value.
        irKeyModifier.startModifyIrKey(userName, deviceId, keyId, null, keyName);
    }

    public static void modifyIrKey(String userName, String deviceId,String keyId, String remoteType,String keyName, BaseResultListener listener) {
        class IrKeyModifierImpl extends IrKeyModifier {

            public IrKeyModifierImpl(Context context) {
                super(context);
            }

            @Override
            public void onModifyIrKeyResult(String uid, int serial, int result) {

            }
        }
        IrKeyModifier irKeyModifier = new IrKeyModifierImpl(context);
        irKeyModifier.setEventDataListener(listener);
        // remoteType is a String in the modify calls, unlike the int remote type used by the
        // delete and learn calls.
        irKeyModifier.startModifyIrKey(userName, deviceId, keyId, remoteType, keyName);
    }

    public static void irDeviceToLearn(String userName,String deviceId, String keyId, String localId, BaseResultListener listener) {
        // Local subclass supplying the required onStartLearningResult with an empty body.
        class IrLearningStarterImpl extends IrLearningStarter {

            public IrLearningStarterImpl(Context context) {
                super(context);
            }

            @Override
            public void onStartLearningResult(String uid, int serial, int result) {

            }
        }
        IrLearningStarter irLearningStarter = new IrLearningStarterImpl(context);
        irLearningStarter.setEventDataListener(listener);
        // deviceId goes first; the short form sends remoteType 0 and null for uid and remoteId.
        irLearningStarter.startStartLearning(deviceId, userName, keyId, localId, 0, null, null);
    }

    public static void irDeviceToLearn(String userName,String deviceId, String keyId, String localId,
                                       int remoteType, String uid, String remoteId, BaseResultListener listener) {
        class IrLearningStarterImpl extends IrLearningStarter {

            public IrLearningStarterImpl(Context context) {
                super(context);
            }

            @Override
            public void onStartLearningResult(String uid, int serial, int result) {

            }
        }
        IrLearningStarter irLearningStarter = new IrLearningStarterImpl(context);
        irLearningStarter.setEventDataListener(listener);
        // After localId come remoteType, uid and remoteId, in that order.
        irLearningStarter.startStartLearning(deviceId, userName, keyId, localId, remoteType, uid, remoteId);
    }

    public static void irDeviceToOut(String userName, String deviceId, String keyId, BaseResultListener listener) {
        class IrLearningStopperImpl extends IrLearningStopper {

            public IrLearningStopperImpl(Context context) {
                super(context);
            }

            @Override
            public void onStopLearningResult(String uid, int serial, int result) {

            }
        }
        IrLearningStopper irLearningStopper = new IrLearningStopperImpl(context);
        irLearningStopper.setEventDataListener(listener);
        // Stopping takes only deviceId, userName and keyId, with no localId or remote fields.
        irLearningStopper.stopStartLearning(deviceId, userName, keyId);
    }

    public static void irLearnedResult(BaseResultListener listener) {
        // Overrides the single-argument onStartLearningResult that IrLearnedListener requires,
        // with an empty body.
        class IrLearnedListenerImpl extends IrLearnedListener {

            public IrLearnedListenerImpl(Context context) {
                super(context);
            }

            @Override
            public void onStartLearningResult(int result) {

            }
        }
        IrLearnedListener irLearnedListener = new IrLearnedListenerImpl(context);
        // No request is sent here: the object is set to accept events, and then the caller's
        // listener is attached.
        irLearnedListener.acceptEvent();
        irLearnedListener.setEventDataListener(listener);
    }
}
