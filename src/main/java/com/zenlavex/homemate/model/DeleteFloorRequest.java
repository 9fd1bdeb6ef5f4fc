/*
 * Sends delete-floor commands and handles their DeleteFloorEvent replies with command 12.
 * mSerialToUids links each request serial to its gateway uid when the request starts, and the
 * handler takes that uid back out to know which gateway's floor to remove locally. A reply whose
 * serial has no stored non-empty uid is dropped without a callback. When isUpdateData accepts a
 * reply, the handler returns before stopRequest, the local delete or any callback. cancel
 * unregisters from events and stops all requests.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.event.DeleteFloorEvent;
import com.zenlavex.homemate.util.LogUtil;
import com.zenlavex.homemate.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 删除楼层指令
 *
 */
public abstract class DeleteFloorRequest extends BaseRequest {
    private Context mContext;
    // 常量
    private static final String TAG = DeleteFloorRequest.class.getSimpleName();
    /**
     * 流水号对应的网关uid
     */
    private Map<Integer, String> mSerialToUids = new HashMap<>();

    public DeleteFloorRequest(Context context) {
        this.mContext = context;
        mSerialToUids.clear();
    }

    public void cancel() {
        unregisterEvent(this);
        stopRequest();
    }

    /**
     * 删除楼层指令返回事件
     *
     * @param uid    网关Uid
     * @param serial 流水号
     * @param result 结果码
     * @param floorId 楼层Id
     */
    public abstract void onDeleteFloorResult(String uid, int serial, int result, String floorId);

    @Override
    protected final void onAsyncException(String uid, int serial, int exception) {
        // The floor id is null here, so a failure report never names a floor.
        EventBus.getDefault().post(new DeleteFloorEvent(12, serial, exception, null));
    }

    @SuppressWarnings("unused")
    public final void onEventMainThread(DeleteFloorEvent deleteFloorEvent) {
        int reSerial = deleteFloorEvent.getSerial();
        if (needProcess(reSerial) && deleteFloorEvent.getCmd() == 12) {
            // Unregistering comes before the isUpdateData check, so even a reply that returns
            // early ends event delivery to this instance.
            unregisterEvent(this);
            if (isUpdateData(reSerial, deleteFloorEvent.getResult())) {
                return;
            }
            stopRequest(reSerial);
            // Each early return leaves onDeleteFloorResult uncalled. Only a non-empty uid removes
            // the map entry.
            if (!mSerialToUids.containsKey(reSerial)) {
                return;
            }
            String uid = mSerialToUids.get(reSerial);
            if (StringUtil.isEmpty(uid)) {
                return;
            } else {
                mSerialToUids.remove(reSerial);
            }
            if (deleteFloorEvent.getResult() == 0) {
                // 根据楼层Id删除本地楼层数据
                FloorDao floorDao = new FloorDao();
                // Uses the floor id carried by the reply, not the one passed to startDeleteFloor.
                floorDao.deleteFloor(uid, deleteFloorEvent.getFloorId());
            }
            onDeleteFloorResult(uid, reSerial, deleteFloorEvent.getResult(), deleteFloorEvent.getFloorId());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteFloorEvent);
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + reSerial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除楼层
     *
     * @param floorId  楼层Id
     * @param uid      网关Uid
     * @param familyId 家庭Id
     */
    public void startDeleteFloor(String floorId, String uid, String familyId) {
        CoreRequest coreRequest = CoreRequestFactory.createDeleteFloorRequest(mContext, uid, floorId, familyId);
        int serial = coreRequest.getSerial();
        // Keyed by the CoreRequest's own serial, so the reply's serial can find the gateway uid.
        // Several floors can be pending at once under different serials.
        mSerialToUids.put(serial, uid);
        doRequestAsync(mContext, this, coreRequest);
    }

    /**
     * 删除楼层结果（默认空实现）
     *
     * @param serial 流水号
     */
    public void onDeleteFloorResult(int serial) {
    }
}
