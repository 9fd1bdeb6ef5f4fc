/*
 * Asks the server to remove a family member by user name and handles the reply as a
 * DeleteFamilyMemberEvent with command 94. On result 0 it removes that member's local account and
 * gateway-bind rows before it calls the abstract result callback and any eventDataListener.
 * startDelete stores the user name that the event handler reads later. Async failures are posted
 * as the same event type, so they reach the same handler with the exception code as the result.
 */
package com.zenlavex.homemate.model;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.core.CoreRequestFactory;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.dao.UserGatewayBindDao;
import com.zenlavex.homemate.event.DeleteFamilyMemberEvent;
import com.zenlavex.homemate.sharedPreferences.UserCache;
import com.zenlavex.homemate.util.LogUtil;

import de.greenrobot.event.EventBus;

/**
 * 删除家庭成员
 **/
public abstract class DeleteFamilyMemberRequest extends BaseRequest {
    private Context mContext;

    /**
     * Set by startDelete and read only when a successful result arrives. A second startDelete made
     * before the first reply replaces it.
     */
    private String userName;
    // 常量
    private static final String TAG = DeleteFamilyMemberRequest.class.getSimpleName();

    public DeleteFamilyMemberRequest(Context context) {
        mContext = context;
    }

    /**
     * 删除家庭成员返回
     */
    public abstract void onDeleteFamilyMemberResult(int serial, int result);

    @Override
    protected final void onAsyncException(String toId, int serial, int exception) {
        // Uses command 94, the value the handler checks, so a transport failure ends the request
        // the same way a server reply does.
        EventBus.getDefault().post(
                new DeleteFamilyMemberEvent(94, serial,
                        exception));
    }

    /**
     * 删除家庭成员返回
     *
     * @param deleteFamilyMemberEvent SDK返回数据
     */
    @SuppressWarnings("unused")
    public final void onEventMainThread(DeleteFamilyMemberEvent deleteFamilyMemberEvent) {
        int reserial = deleteFamilyMemberEvent.getSerial();
        // Events with a serial this request does not accept, or with another command, are only
        // logged.
        if (needProcess(reserial) && deleteFamilyMemberEvent.getCmd() == 94) {
            // After one accepted reply the request stops and unregisters, so later events no
            // longer reach this instance.
            stopRequest(reserial);
            unregisterEvent(this);
            if (deleteFamilyMemberEvent.getResult() == 0) {
                // 根据用户名（手机号/邮箱）查询用户ID
                AccountDao accountDao = new AccountDao();
                // The member's id is looked up locally by name, because the request carried only
                // the name.
                String disassociateUserId = accountDao.getUserId(userName);
                // 根据用户ID清除掉该成员的用户数据
                String userId = UserCache.getCurrentUserId(mContext);
                LogUtil.d(TAG, "onEventMainThread()-DeleteFamilyMemberEvent:childUserId:"+disassociateUserId+",curUserId:"+userId);
                accountDao.deleteAccount(disassociateUserId, userId);
                // 根据用户ID删除guest
                UserGatewayBindDao userGatewayBindDao = new UserGatewayBindDao();
                userGatewayBindDao.deleteByUserId(disassociateUserId);
            }
            // Called for success and for failure, after any local cleanup.
            onDeleteFamilyMemberResult(reserial, deleteFamilyMemberEvent.getResult());
            if (eventDataListener != null) {
                eventDataListener.onResultReturn(deleteFamilyMemberEvent);
            }
        } else {
            LogUtil.e(TAG, "onEventMainThread()-Serial not equal.reSerial:" + reserial + ",serial:" + mSerials);
        }
    }

    /**
     * 删除家庭成员
     *
     * @param userName 成员用户名
     */
    public void startDelete(String userName) {
        this.userName = userName;
        CoreRequest coreRequest = CoreRequestFactory.createDeleteFamilyMemberRequest(mContext, userName);
        doRequestAsync(mContext, this, coreRequest);
    }
}
