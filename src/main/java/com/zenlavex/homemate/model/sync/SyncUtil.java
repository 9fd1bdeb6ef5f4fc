/*
 * Holds two static helpers used around device sync and control. getControlTimeout starts from 3000
 * and adds fixed amounts according to the NetUtil network status code, the local-control
 * preference for the uid, a delay term, and the StatusManager status for that uid. syncByType
 * sends a list to the one DAO whose save call matches an exact type string and returns that call's
 * result, or 0 when the list is null or empty or no type string matches. The lists are cast to raw
 * List, so each one must already hold the element type its DAO expects.
 */
package com.zenlavex.homemate.model.sync;

import android.content.Context;

import com.zenlavex.homemate.core.status.StatusManager;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.AuthUnlockManager;
import com.zenlavex.homemate.dao.AuthorityDao;
import com.zenlavex.homemate.dao.CameraInfoDao;
import com.zenlavex.homemate.dao.CountdownDao;
import com.zenlavex.homemate.dao.DStatusDao;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.DeviceIrDao;
import com.zenlavex.homemate.dao.DeviceJoinInDao;
import com.zenlavex.homemate.dao.DeviceStatusDao;
import com.zenlavex.homemate.dao.DoorLockRecordDao;
import com.zenlavex.homemate.dao.DoorUserDao;
import com.zenlavex.homemate.dao.FloorDao;
import com.zenlavex.homemate.dao.FrequentlyModeDao;
import com.zenlavex.homemate.dao.GatewayDao;
import com.zenlavex.homemate.dao.KkDeviceDao;
import com.zenlavex.homemate.dao.KkIrDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.MessageDao;
import com.zenlavex.homemate.dao.MessagePushDao;
import com.zenlavex.homemate.dao.MonthStatusDao;
import com.zenlavex.homemate.dao.RealTimeStatusDao;
import com.zenlavex.homemate.dao.RemoteBindDao;
import com.zenlavex.homemate.dao.RoomDao;
import com.zenlavex.homemate.dao.SceneBindDao;
import com.zenlavex.homemate.dao.SceneDao;
import com.zenlavex.homemate.dao.SecurityDao;
import com.zenlavex.homemate.dao.StandardIrDao;
import com.zenlavex.homemate.dao.StandardIrDeviceDao;
import com.zenlavex.homemate.dao.ThirdAccountDao;
import com.zenlavex.homemate.dao.TimingDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.sharedPreferences.ControlPreferences;
import com.zenlavex.homemate.util.NetUtil;

import java.util.List;

public class SyncUtil {

    /**
     * Worked case: status 4, isuDelay 0, delay 10 and a StatusManager status of 2 give 3000 + 3000
     * + 2000 + 1500 = 9500.
     */
    public static long getControlTimeout(Context context, String uid, int isuDelay, int delay) {
        long timeOut = 3000;
        // Only the codes 1, 4, 5, 6 and 7 change the timeout; any other value leaves the base of
        // 3000.
        int status = NetUtil.judgeNet(context);
        if (status == 1) {
            // For status 1, the extra 1000 is added only when the uid is not set for local control
            // in ControlPreferences.
            if (!ControlPreferences.isLocalControl(context, uid)) {
                timeOut += 1000;
            }
        } else if (status == 4) {
            timeOut += 3000;
        } else if (status == 5 || status == 6 || status == 7) {
            timeOut += 1000;
        }
        // The delay term is added only when isuDelay is 0, so a nonzero isuDelay ignores delay
        // entirely.
        if (isuDelay == 0) {
            // The division is integer division and comes before the multiplication, so delay 12
            // adds 2000 and any delay from 0 to 4 adds nothing.
            timeOut += delay / 5 * 1000;
        }
        // This extra 1500 is added after and on top of all the other amounts.
        if (StatusManager.getInstance().getStatus(uid) == 2) {
            timeOut += 1500;
        }
        return timeOut;
    }

    /**
     * A null type with a non-empty list throws a NullPointerException at the first type.equals
     * call; with a null or empty list the type is never read.
     */
    public static long syncByType(Context context, String uid, String type, List<?> dataList) {
        long syncDoneTime = 0;
        // A null or empty list skips every DAO and returns 0, which is also the result for a type
        // string that matches no branch.
        if (dataList != null && !dataList.isEmpty()) {
            // Matching is exact and case-sensitive, and the strings are all distinct, so each call
            // saves through at most one DAO.
            if (type.equals("account")) {
                syncDoneTime = new AccountDao().saveAll((List) dataList);
            } else if (type.equals("authority")) {
                syncDoneTime = new AuthorityDao().saveAll((List) dataList);
            } else if (type.equals("deviceStatus")) {
                syncDoneTime = new DeviceStatusDao().saveAll((List) dataList);
            } else if (type.equals("deviceJoinIn")) {
                syncDoneTime = new DeviceJoinInDao().saveAll((List) dataList);
            } else if (type.equals("device")) {
                // The device DAO is the only one that also receives the context.
                syncDoneTime = new DeviceDao().saveAll(context, (List) dataList);
            } else if (type.equals("floor")) {
                syncDoneTime = new FloorDao().saveAll((List) dataList);
            } else if (type.equals("room")) {
                syncDoneTime = new RoomDao().saveAll((List) dataList);
            } else if (type.equals("scene")) {
                syncDoneTime = new SceneDao().saveAll((List) dataList);
            } else if (type.equals("sceneBind")) {
                syncDoneTime = new SceneBindDao().saveAll((List) dataList);
            } else if (type.equals("remoteBind")) {
                syncDoneTime = new RemoteBindDao().saveAll((List) dataList);
            } else if (type.equals("standardIrDevice")) {
                syncDoneTime = new StandardIrDeviceDao().saveAll((List) dataList);
            } else if (type.equals("deviceIr")) {
                syncDoneTime = new DeviceIrDao().saveAll((List) dataList);
            } else if (type.equals("standardIr")) {
                syncDoneTime = new StandardIrDao().saveAll((List) dataList);
            } else if (type.equals("timing")) {
                syncDoneTime = new TimingDao().saveAll((List) dataList);
            } else if (type.equals("cameraInfo")) {
                syncDoneTime = new CameraInfoDao().saveAll((List) dataList);
            } else if (type.equals("linkage")) {
                syncDoneTime = new LinkageDao().saveAll((List) dataList);
            } else if (type.equals("gateway")) {
                syncDoneTime = new GatewayDao().saveAll((List) dataList);
            } else if (type.equals("userGatewayBind")) {
                syncDoneTime = new UserGatewayBindDao().saveAll((List) dataList);
            } else if (type.equals("message")) {
                syncDoneTime = new MessageDao().saveAll((List) dataList);
            } else if (type.equals("messagePush")) {
                syncDoneTime = new MessagePushDao().saveAll((List) dataList);
            } else if (type.equals("linkageCondition")) {
                syncDoneTime = new LinkageConditionDao().saveAll((List) dataList);
            } else if (type.equals("linkageOutput")) {
                syncDoneTime = new LinkageOutputDao().saveAll((List) dataList);
            } else if (type.equals("frequentlyMode")) {
                syncDoneTime = new FrequentlyModeDao().saveAll((List) dataList);
            } else if (type.equals("countdown")) {
                syncDoneTime = new CountdownDao().saveAll((List) dataList);
            }else if (type.equals("authorizedUnlock")) {
                // From here on, several stores are reached through getInstance() instead of a new
                // object per call; thirdAccount is the exception and is still constructed.
                syncDoneTime = AuthUnlockManager.getInstance().saveAll((List) dataList);
            }else if (type.equals("doorUser")) {
                syncDoneTime = DoorUserDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("doorLockRecord")) {
                syncDoneTime = DoorLockRecordDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("security")) {
                syncDoneTime = SecurityDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("dStatus")) {
                syncDoneTime = DStatusDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("mStatus")) {
                syncDoneTime = MonthStatusDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("rStatus")) {
                syncDoneTime = RealTimeStatusDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("kkDevice")) {
                syncDoneTime = KkDeviceDao.getInstance().saveAll((List) dataList);
            }else if (type.equals("thirdAccount")) {
                syncDoneTime = new ThirdAccountDao().saveAll((List) dataList);
            }else if (type.equals("kkIr")) {
                syncDoneTime = KkIrDao.getInstance().saveAll((List) dataList);
            }
        }
        // Returns whatever the matched saveAll returned, unchanged.
        return syncDoneTime;
    }
}
