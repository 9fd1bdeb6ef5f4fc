/*
 * Deletes one infrared remote key through a gateway and handles the DeleteIrKeyEvent reply with
 * command 65. On result 0 it removes the DeviceIr data carried in the event. For KkIr data it
 * either marks or deletes the record for the id given to startDeleteIrKey. startDeleteIrKey keeps
 * the uid and remote id in fields, and the handler uses them for the KkIr change and the callback
 * uid. Async failures are posted as the same event with empty strings and delete flag 0.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.KkIrDao;
import com.zenlavex.homemate.event.DeleteIrKeyEvent;
import com.zenlavex.homemate.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * 删除红外遥控按键
 */
public abstract class DeleteIrKeyRequest extends BaseRequest {
    private Context mContext;
    // 常量
    private static final String TAG = DeleteIrKeyRequest.class.getSimpleName();

    // 变量
    private String mUid;
    /**
     * The irId from the latest startDeleteIrKey. KkIr changes use this id, not any id inside the
     * reply, so overlapping requests share it.
     */
    private String kkIrId;

    public DeleteIrKeyRequest(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * 删除红外遥控按键指令返回事件
     *
     * @param uid    网关Uid
     * @param serial 流水号
     * @param result 结果码
     */
    public abstract void onDeleteIrKeyResult(String uid, int serial, int result);

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // Command 65 routes the failure into onEventMainThread with the exception code as its
        // result.
        EventBus.getDefault().post(
                new DeleteIrKeyEvent(65, serial, exception, "", "", "", 0));
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(DeleteIrKeyEvent deleteIrKeyEvent) {
        int reSerial = deleteIrKeyEvent.getSerial();
        if (needProcess(reSerial) && deleteIrKeyEvent.getCmd() == 65) {
            unregisterEvent(this);
            // When isUpdateData accepts the reply, the handler returns before stopRequest, any
            // local change or the callback.
            if (isUpdateData(reSerial, deleteIrKeyEvent.getResult())) {
                return;
            }
            stopRequest(reSerial);

            if (deleteIrKeyEvent.getResult() == 0) {
                // DeviceIr data is deleted under the uid from the reply, while the callback
                // reports mUid.
                if (deleteIrKeyEvent.getDeviceIr() != null) {
                    // 删除本地红外按键数据
                    DeviceIrDao deviceIrDao = new DeviceIrDao();
                    deviceIrDao.deleteDeviceIr(deleteIrKeyEvent.getUid(), deleteIrKeyEvent.getDeviceIr());
                }
                if (deleteIrKeyEvent.getKkIr() != null) {
                    // Flag 1 keeps the row and marks it deleted. Any other value removes the row.
                    if (deleteIrKeyEvent.getDeleteFlag() == 1) {
                        // 根据遥控按键Id标记删除
                        KkIrDao.getInstance().markKkIrDeleted(kkIrId);
                    } else {
                        // 根据遥控按键Id删除数据
                        KkIrDao.getInstance().deleteKkIr(kkIrId);
                    }

                }
            }
            // Called for success and for failure.
            onDeleteIrKeyResult(mUid, reSerial, deleteIrKeyEvent.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteIrKeyEvent);
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除红外遥控按键
     *
     * @param uin     用户标识
     * @param uid     网关Uid
     * @param subnet  子网
     * @param irId    遥控Id
     * @param irKeyId 按键Id
     */
    public void startDeleteIrKey(String uin, String uid, String subnet, String irId, int irKeyId) {
        this.mUid = uid;
        this.kkIrId = irId;
        CoreRequest coreRequest = CoreRequestFactory.createDeleteIrKeyRequest(mContext, uid, uin, subnet, irId, irKeyId);
        doRequestAsync(mContext, this, coreRequest);
    }
}
