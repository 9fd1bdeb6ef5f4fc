/*
 * Static user-account entry points cover global source and SDK configuration, registration, login
 * and logout, nickname change, SMS and email verification codes, and inviting, answering and
 * removing family members. Each call creates a request model on the shared application context,
 * attaches the caller's listener, then starts the request, so results arrive asynchronously
 * through that listener. Phone registration is reached through checkSmsCode, whose proxy registers
 * the user once the code is accepted. init changes global Constant fields rather than per-call
 * state.
 */
package com.zenlavex.homemate.api;

import android.content.Context;
import android.text.TextUtils;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.Account;
import com.zenlavex.homemate.dao.AccountDao;
import com.zenlavex.homemate.data.Constant;
import com.zenlavex.homemate.model.CheckEmailCode;
import com.zenlavex.homemate.model.CheckSmsCode;
import com.zenlavex.homemate.model.DeleteFamilyMemberRequest;
import com.zenlavex.homemate.model.FamilyMemberResponse;
import com.zenlavex.homemate.model.GetEmailCode;
import com.zenlavex.homemate.model.GetSmsCode;
import com.zenlavex.homemate.model.InviteFamilyMember;
import com.zenlavex.homemate.model.ModifyNickname;
import com.zenlavex.homemate.model.RegisterUser;
import com.zenlavex.homemate.model.login.Login;
import com.zenlavex.homemate.model.login.Logout;

public class UserApi extends ZenlavexApi {
    /**
     * Same load-time capture as in TimerApi; CheckSmsCodeDataListenerProxy also reads this field
     * when it builds its RegisterUser.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    private UserApi() {
    }

    /**
     * 初始化OrviboApi的相关配置，主要是区分用户登录的来源，以及sdk集合的是哪一个平台<br/>
     * 由于是全局配置，所以建议在使用之前完成此操作，建议在应用创建时就配置
     *
     * @param source 登录来源，为空时不修改
     * @param sdk    sdk平台，小于0时不修改
     */
    public static void init(String source, int sdk) {
        // Empty or null source and any negative sdk leave the current values; for example init("",
        // 2) changes only Constant.SDK.
        if (!TextUtils.isEmpty(source))
            Constant.SOURCE = source;
        if (sdk >= 0)
            Constant.SDK = sdk;
    }

    /**
     * 注册接口
     */
    public static void register(String email,
                                String password,
                                BaseResultListener.DataListener dataListener) {

        RegisterUser registerUser = new RegisterUser(context) {
            @Override
            public void onRegisterResult(int result) {
            }
        };
        LoginDataListenerProxy loginDataListenerProxy = new LoginDataListenerProxy(dataListener);
        registerUser.setEventDataListener(loginDataListenerProxy);//设置接口调用结果回调到dataListener里面
        // The phone slot is null, so this path registers by email; the proxy wraps dataListener to
        // receive the result.
        registerUser.startRegister(null, email, password);
    }

    /**
     * 登录操作
     *
     * @param account      账号
     * @param areaCode     区号，未使用
     * @param password     密码
     * @param baseListener 回调函数
     */
    public static void login(String account,
                             String areaCode,
                             String password,
                             BaseResultListener baseListener) {
        Login login = new Login(context);
        // Login takes its listener through setResultListener rather than setEventDataListener as
        // the other requests do.
        login.setResultListener(baseListener);
        login.login(account, password);
    }

    public static void login(String account,
                             String areaCode,
                             String password,
                             int loginType,
                             BaseResultListener baseListener) {
        // Only loginType 0 logs in; any other value returns without sending a request or calling
        // baseListener, so a caller waiting on it gets no callback.
        switch (loginType) {
            case 0:
                Login login = new Login(context);
                login.setResultListener(baseListener);
                login.login(account, password);
                break;
            default:
                break;
        }
    }

    /**
     * 登出操作
     *
     * @param account      账号
     * @param password     密码
     * @param type         登出类型
     * @param baseListener 回调函数
     */
    public static void logout(String account,
                              String password,
                              int type,
                              BaseResultListener baseListener) {
        Logout logout = new Logout(context);
        // The listener is attached before the switch, but for a type other than 0 or 1 no request
        // starts and it is never called.
        logout.setEventDataListener(baseListener);
        switch (type) {
            case 0:
                // Type 0 logs out with the account alone; password is ignored.
                logout.startLogout(account);
                break;
            case 1:
                logout.startLogoutWithPassword(account, password, 1);
                break;
            default:
                break;
        }
    }

    public static void modifyNickname(String nicknName,
                                      BaseResultListener baseListener) {
        ModifyNickname modifyNickname = new ModifyNickname(context);
        modifyNickname.setEventDataListener(baseListener);
        // The first argument is null; only the new nickname is sent.
        modifyNickname.startModifyNickname(null, nicknName);
    }

    public static void getSmsCode(String phone, int smsType,
                                  BaseResultListener baseResultListener) {
        GetSmsCode getSmsCode = new GetSmsCode(context) {
            @Override
            public void onGetSmsCodeResult(int result) {
            }
        };
        getSmsCode.setEventDataListener(baseResultListener);
        getSmsCode.startGetSmsCode(phone, smsType);
    }

    public static void checkSmsCode(String phoneNumber,
                                    String verifyCode,
                                    String pwd,
                                    BaseResultListener.DataListener dataListener) {
        // The hook stays empty; the proxy set below decides what happens with the check result.
        CheckSmsCode checkSmsCode = new CheckSmsCode(context) {
            @Override
            public void onCheckSmsCodeResult(int result, String phone) {
            }
        };
        // Captures phoneNumber and pwd so that, on result 0, the proxy starts phone registration
        // and the final outcome reaches dataListener; on failure dataListener gets the check event
        // with null data.
        CheckSmsCodeDataListenerProxy codeDataListenerProxy
                = new CheckSmsCodeDataListenerProxy(dataListener, phoneNumber, pwd);
        checkSmsCode.setEventDataListener(codeDataListenerProxy);
        checkSmsCode.startCheckSmsCode(phoneNumber, verifyCode);
    }

    public static void getEmailCode(String email, int operation,
                                    BaseResultListener baseResultListener) {
        GetEmailCode getEmailCode = new GetEmailCode(context) {
            @Override
            public void onGetEmailCodeResult(int result) {
            }
        };

        getEmailCode.setEventDataListener(baseResultListener);
        getEmailCode.startGetEmailCode(email, operation);
    }

    public static void checkEmailCode(String code, String email, BaseResultListener baseResultListener) {
        CheckEmailCode checkEmailCode = new CheckEmailCode(context) {
            @Override
            public void onCheckEmailCodeResult(int result, String requestEmail) {

            }
        };
        checkEmailCode.setEventDataListener(baseResultListener);
        // Arguments go in email, code order, the reverse of this method's parameters.
        checkEmailCode.startCheckEmailCode(email, code);
    }

    public static void deleteFamilyMember(String userId, BaseResultListener baseResultListener) {
        DeleteFamilyMemberRequest deleteFamilyMemberRequest = new DeleteFamilyMemberRequest(context) {
            @Override
            public void onDeleteFamilyMemberResult(int serial, int result) {

            }
        };

        deleteFamilyMemberRequest.setEventDataListener(baseResultListener);
        // Looks up the local account for userId; if one exists the request names the member by its
        // user name, otherwise by the raw userId, so an id with no local account row is sent as
        // is.
        Account member = new AccountDao().getAccountByUserId(userId);
        deleteFamilyMemberRequest.startDelete(member == null ? userId : member.getUserName());
    }

    public static void inviteFamilyMember(String account, BaseResultListener baseResultListener) {
        InviteFamilyMember inviteFamilyMember = new InviteFamilyMember(context) {
            @Override
            public void onInviteFamilyMemberResult(int serial, int result) {

            }
        };
        inviteFamilyMember.setEventDataListener(baseResultListener);
        // account is passed as given, with no local lookup as in deleteFamilyMember.
        inviteFamilyMember.startInvite(account);
    }

    public static void responseFamilyMember(String inviteUid, int inviteResponse, BaseResultListener baseResultListener) {
        FamilyMemberResponse familyMemberResponse = new FamilyMemberResponse(context) {
            @Override
            public void onFamilyMemberResponseResult(int serial, int result) {

            }
        };

        familyMemberResponse.setEventDataListener(baseResultListener);
        // inviteUid and inviteResponse are forwarded unchanged; the caller's listener receives the
        // outcome.
        familyMemberResponse.startResponse(inviteUid, inviteResponse);
    }
}
