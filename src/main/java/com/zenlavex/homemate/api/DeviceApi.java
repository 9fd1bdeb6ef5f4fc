/*
 * Static entry points for device work: reset, gateway search and binding, adding, controlling,
 * renaming and deleting devices, remote binds, lock authorization, clothes-rack commands and clock
 * sync. Nearly every method builds a fresh request object with the shared application context,
 * attaches the caller's listener, either directly or wrapped in a small adapter, and starts the
 * request. Results come back later through that listener, not as return values. Two static fields
 * carry state between calls: a single new-device reporter reused by every newDeviceReport call,
 * and the last gateway search started, which a later searchGateway(false, ...) stops. The
 * lock-authorization and clothes-rack timing methods use objects from getInstance() instead of new
 * ones.
 */
package com.zenlavex.homemate.api;

import android.content.Context;

import com.zenlavex.homemate.api.listener.BaseResultListener;
import com.zenlavex.homemate.api.listener.OnClotheShorseStatusReportListener;
import com.zenlavex.homemate.api.listener.OnDeleteRemoteBindReportListener;
import com.zenlavex.homemate.api.listener.OnNewDeviceListener;
import com.zenlavex.homemate.api.listener.OnPropertyReportListener;
import com.zenlavex.homemate.api.listener.OnRemoteBindFinishListener;
import com.zenlavex.homemate.application.ViHomeApplication;
import com.zenlavex.homemate.bo.AppUserLockAuth;
import com.zenlavex.homemate.bo.BindFail;
import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.GatewayBindInfo;
import com.zenlavex.homemate.bo.RemoteBind;
import com.zenlavex.homemate.bo.clotheshorse.ClotheShorseStatus;
import com.zenlavex.homemate.event.BaseEvent;
import com.zenlavex.homemate.model.AddCamera;
import com.zenlavex.homemate.model.AddDevice;
import com.zenlavex.homemate.model.ClockSync;
import com.zenlavex.homemate.model.DeleteDevice;
import com.zenlavex.homemate.model.ModifyDevice;
import com.zenlavex.homemate.model.ModifyHomeName;
import com.zenlavex.homemate.model.NewDeviceReport;
import com.zenlavex.homemate.model.PropertyReportManager;
import com.zenlavex.homemate.model.ResetDevice;
import com.zenlavex.homemate.model.SearchCoCo;
import com.zenlavex.homemate.model.SearchDevice;
import com.zenlavex.homemate.model.SetFrequentlyMode;
import com.zenlavex.homemate.model.hubbind.HubBinder;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseControl;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseStatusReport;
import com.zenlavex.homemate.model.clotheshorse.ClotheShorseTimeSet;
import com.zenlavex.homemate.model.clotheshorse.QueryClotheShorseStatus;
import com.zenlavex.homemate.model.control.ControlBase;
import com.zenlavex.homemate.model.lockauth.CancelUnlockAuth;
import com.zenlavex.homemate.model.lockauth.ClearRecordAuth;
import com.zenlavex.homemate.model.lockauth.ResendUnlockAuth;
import com.zenlavex.homemate.model.lockauth.SetNameAuth;
import com.zenlavex.homemate.model.lockauth.UnlockAuth;
import com.zenlavex.homemate.model.remote.bind.AddRemoteBind;
import com.zenlavex.homemate.model.remote.bind.DeleteRemoteBind;
import com.zenlavex.homemate.model.remote.bind.DeleteRemoteBindReport;
import com.zenlavex.homemate.model.remote.bind.ModifyRemoteBind;
import com.zenlavex.homemate.model.remote.bind.RemoteBindReport;
import com.zenlavex.homemate.sharedPreferences.GatewayModelPrefs;
import com.zenlavex.homemate.util.NetUtil;
import com.zenlavex.searchgateway.SearchGateway;
import com.zenlavex.searchgateway.bo.GatewayInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package com.zenlavex.homemate.api
 * @Description: <设备API, 包含重置，网关绑定，设备属性变化,
 * 设备改名，设备删除，修改HomeName, 设置FrequentlyMode>
 */

public class DeviceApi extends ZenlavexApi {
    /**
     * Private, so the class is reached only through its static methods.
     */
    private DeviceApi() {
    }

    /**
     * Read once when the class loads and never reassigned, so if the application context is not
     * yet set at that moment, this field stays null for the life of the process.
     */
    protected static final Context context = ViHomeApplication.getAppContext();

    /**
     * Created at class load, before any listener exists; newDeviceReport replaces its listener on
     * every call, whether it registers or unregisters.
     */
    private static final NewDeviceReport newDeviceReport = new NewDeviceReport();

    /**
     * The search that searchGateway(true, ...) started last, which searchGateway(false, ...) stops.
     */
    private static SearchGateway startedSearch;

    /**
     * 重置设备
     *
     * @param uid               用户id
     * @param familyId          家庭id
     * @param resetTime
     * @param baseResultListener
     */
    public static void reset(String uid, String familyId, int resetTime, BaseResultListener baseResultListener) {
        // The arguments reach execute as familyId, uid, resetTime, which is not the order the
        // method declares them.
        ResetDevice resetDevice = new ResetDevice(context);
        resetDevice.setEventDataListener(baseResultListener);
        resetDevice.execute(familyId, uid, resetTime);
    }

    /**
     * 搜索 CoCo
     *
     * @param baseResultListener
     */
    public static void searchCoCo(BaseResultListener.DataListener baseResultListener) {
        SearchCoCo searchCoCo = new SearchCoCo(context);
        // The adapter turns each reported uid into a GatewayBindInfo whose model is read from
        // GatewayModelPrefs and whose state starts at 0. Null or empty data gives an empty list,
        // never null, and the event is passed on unchanged. For example, two uids give a two-entry
        // list in the same order.
        searchCoCo.setEventDataListener(new OnDataListener<List<String>>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, List<String> data) {
                List<GatewayBindInfo> gatewayBindInfoList = new ArrayList<>();

                if (data != null && !data.isEmpty()) {
                    for (String gatewayUid : data) {
                        GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                        gatewayBindInfo.uid = gatewayUid;
                        gatewayBindInfo.model = GatewayModelPrefs.getModel(gatewayUid);
                        gatewayBindInfo.state = 0;
                        gatewayBindInfoList.add(gatewayBindInfo);
                    }
                }

                if (baseResultListener != null) {
                    baseResultListener.onResultReturn(baseEvent, gatewayBindInfoList);
                }
            }
        });
        searchCoCo.search(context, true);
    }

    /**
     * 网关绑定
     *
     * @param baseResultListener
     */
    public static void bindVicenter(BaseResultListener baseResultListener) {
        final HubBinder hubBinder = new HubBinder(context);
        hubBinder.start(true);
        hubBinder.setOnBindListener(new HubBinder.BindListener() {
            /**
             * 绑定结束回调
             * @param gatewayBindInfos 绑定结果集合
             * @param bindSuccessUids 绑定成功集合
             * @param errorCode 错误码,0:成功
             * @param restTime  倒计时剩余秒数
             */
            @Override
            public void onBindVicenterResult(List<GatewayBindInfo> gatewayBindInfos, List<String> bindSuccessUids,
                                             int errorCode, int restTime) {
                // Carries the binder's errorCode and no uid; a uid is filled in only on success,
                // taken from the first entry of bindSuccessUids.
                BaseEvent baseEvent = new BaseEvent(null, 0, errorCode);
                if (hubBinder != null) {
                    // Cancelled on every result, success or not; a retry further down then calls
                    // reBind on this same binder.
                    hubBinder.cancel();
                }
                // Success needs a non-empty success list, errorCode 0 and a non-null listener. If
                // any of these is missing, control falls to the retry logic below, even when
                // errorCode is 0.
                if (bindSuccessUids != null && !bindSuccessUids.isEmpty() && errorCode == 0
                        && baseResultListener != null) {
                    baseEvent.setUid(bindSuccessUids.get(0));
                    if (baseResultListener != null) {
                        baseResultListener.onResultReturn(baseEvent);
                    }
                } else {
                    // The result is compared only with 0 and 2 below; any other value leaves a
                    // retry possible.
                    int netType = NetUtil.judgeNetConnect(context);
                    // Example: errorCode 316 on any network, or netType 0 with any errorCode,
                    // reports the failure at once without retrying.
                    if (errorCode == 316 || netType == 2 ||
                            errorCode == 319 || netType == 0) {//这些情况下不重新进行绑定
                        if (baseResultListener != null) {
                            baseResultListener.onResultReturn(baseEvent);
                        }
                    } else {
                        // A rebind is attempted only while countdown time is left. The
                        // listener stays silent until a later result arrives.
                        if (restTime > 0) {//重新进行绑定
                            // Example: errorCode 5, a netType other than 0 or 2, and restTime 30
                            // call reBind(30), and nothing reaches the listener on this pass.
                            hubBinder.reBind(restTime);
                        } else {
                            // With restTime at 0 or below, the failure is reported with the
                            // binder's original errorCode.
                            if (baseResultListener != null) {
                                baseResultListener.onResultReturn(baseEvent);
                            }
                        }
                    }
                }
            }

            /**
             * 重新绑定后倒计时回调
             * @param countdown 剩余时间
             */
            @Override
            public void onCountdown(int countdown) {
                //do nothing
            }
        });
    }

    /**
     * 新设备监听
     *
     * @param isRegister            是否注册
     * @param onNewDeviceListener
     */
    public static void newDeviceReport(boolean isRegister, OnNewDeviceListener onNewDeviceListener) {
        // One NewDeviceReport serves every call, so stop() acts on the one started earlier.
        newDeviceReport.setListener(onNewDeviceListener);
        // Register starts the shared reporter with the application context; unregister stops it
        // after its listener has already been swapped for the one passed in.
        if (isRegister) {
            newDeviceReport.start(context);
        } else {
            newDeviceReport.stop();
        }
    }

    /**
     * 修改HomeName
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param userName           用户名
     * @param baseResultListener
     */
    public static void modifyHomeName(String userId, String familyId, String userName, BaseResultListener baseResultListener) {
        // The abstract result hook is left empty; the outcome reaches the caller only through the
        // event listener set next.
        ModifyHomeName modifyHomeName = new ModifyHomeName(context) {
            @Override
            public void onModifyHomeNameResult(String familyId, int cmd, int errorCode) {
            }
        };
        modifyHomeName.setEventDataListener(baseResultListener);
        modifyHomeName.startModifyHomeName(userId, familyId, userName);
    }


    /**
     * 创建设备
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param deviceType         设备类型
     * @param deviceUid          设备Uid
     * @param baission           安全码
     * @param key
     * @param familysecuity
     * @param dataListener
     */
    public static void createDevice(String userId, String familyId, int deviceType, String deviceUid, String baission,
                                    String key, String familysecuity, BaseResultListener.DataListener dataListener) {
        // The version without masterUid: the hook stays empty and results flow through the Device
        // adapter below.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, int cmd, int errorCode, Device device) {
            }
        };
        // Forwards the event together with whatever Device arrives; with no listener, the result
        // is dropped.
        addDevice.setEventDataListener(new OnDataListener<Device>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, Device data) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, data);
                }
            }
        });
        // familyId goes before userId here, the reverse of this method's parameter order.
        addDevice.startAddDevice(familyId, userId, deviceUid, deviceType, baission, key, familysecuity);
    }

    /**
     * 创建设备
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param deviceType         设备类型
     * @param deviceUid          设备Uid
     * @param baission           安全码
     * @param key
     * @param familysecuity
     * @param masterUid          主UID
     * @param dataListener
     */
    public static void createDevice(String userId, String familyId, int deviceType, String deviceUid, String baission,
                                    String key, String familysecuity, String masterUid, BaseResultListener.DataListener dataListener) {
        // Same flow as the overload above; only the final start call differs.
        AddDevice addDevice = new AddDevice(context) {
            @Override
            public void onAddDeviceResult(String uid, int cmd, int errorCode, Device device) {
            }
        };
        addDevice.setEventDataListener(new OnDataListener<Device>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, Device data) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, data);
                }
            }
        });
        // This overload uses startAddAlloneDevice and passes masterUid as its last argument.
        addDevice.startAddAlloneDevice(familyId, userId, deviceUid, deviceType, baission, key, familysecuity, masterUid);
    }

    /**
     * 设备控制
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param deviceUid          设备Uid
     * @param linkageUid
     * @param deviceType         设备类型
     * @param switchStatus       继电器状态
     * @param brightness         亮度
     * @param colorTemperature   温度
     * @param backgroundColor    色彩
     * @param baseResultListener
     */
    public static void controlDevice(String userId, String familyId, String deviceUid, String linkageUid, int deviceType, int switchStatus, int brightness, int colorTemperature, int backgroundColor,
                                     BaseResultListener baseResultListener) {
        // Empty override: control results reach the caller through baseResultListener instead.
        ControlBase control = new ControlBase(context) {
            @Override
            public void onControlDeviceResult(String uid, String deviceUid, int cmd) {
            }
        };
        // The order string comes from switchStatus. For example, 0 gives off, and any other value,
        // such as 1 or 255, gives on, while switchStatus is also sent on as a number.
        control.setEventDataListener(baseResultListener);
        // The order follows switchStatus; the trailing 0, false, 1, 1 are fixed values for every
        // control made through this entry point.
        control.startControlDevice(userId, familyId, deviceUid, switchStatus == 0 ? "off" : "on", switchStatus, brightness, colorTemperature, backgroundColor, 0, false, 1, 1);
    }

    /**
     * 设备重命名
     *
     * @param userId       用户id
     * @param familyId     家庭id
     * @param deviceUid    设备Uid
     * @param deviceName   设备名称
     * @param radioValue   继电器状态
     * @param pixelUid     控制模块
     * @param roomId
     * @param dataListener
     */
    public static void modifyDevice(String userId, String familyId, String deviceUid, String deviceName, int
            radioValue, String pixelUid, String roomId, BaseResultListener dataListener) {
        ModifyDevice modifyDevice = new ModifyDevice(context);
        modifyDevice.setEventDataListener(dataListener);
        // execute takes familyId, userId, deviceName, radioValue, pixelUid, roomId, with deviceUid
        // last. The call order differs from the declared order, so keep both sides aligned when
        // changing either.
        modifyDevice.execute(familyId, userId, deviceName, radioValue, pixelUid, roomId, deviceUid);
    }

    /**
     * 删除设备
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param eventListener
     */
    public static void deleteDevice(String userId, String familyId, BaseResultListener eventListener) {
        // This version sends only the family and the user; the overload below also names the
        // device, its master and its type.
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(eventListener);
        deleteDevice.execute(familyId, userId);
    }

    /**
     * 删除设备
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param deviceUid          设备Uid
     * @param masterDevice
     * @param deviceType         设备类型
     * @param eventListener
     */
    public static void deleteDevice(String userId, String familyId, String deviceUid, String masterDevice, int deviceType, BaseResultListener eventListener) {
        DeleteDevice deleteDevice = new DeleteDevice(context);
        deleteDevice.setEventDataListener(eventListener);
        // familyId and userId are swapped relative to the parameters, as in the shorter overload.
        deleteDevice.execute(familyId, userId, deviceUid, masterDevice, deviceType);
    }

    /**
     * 搜索设备
     *
     * @param userId             用户id
     * @param familyId           家庭id
     * @param isNetWorking       是否正在入网
     * @param baseResultListener
     */
    public static void searchDevice(String userId, String familyId, boolean isNetWorking, BaseResultListener baseResultListener) {
        SearchDevice searchDevice = new SearchDevice(context);
        searchDevice.setEventDataListener(baseResultListener);
        // While networking, the four-argument search gets userId, familyId, true and a fixed
        // false. Otherwise only familyId is sent and userId is not passed on.
        if (isNetWorking) {
            searchDevice.search(userId, familyId, isNetWorking, false);
        } else {
            searchDevice.search(familyId);
        }
    }

    /**
     * 搜索网关
     *
     * @param isStartSearch
     * @param baseResultListener
     */
    public static void searchGateway(boolean isStartSearch, BaseResultListener.DataListener baseResultListener) {
        SearchGateway searchGateway = new SearchGateway(context) {

            @Override
            public void onSearch(List<GatewayInfo> gatewayInfos) {
                // Each found gateway becomes a GatewayBindInfo with its stored model and state 0.
                // With none found, the list stays empty and errorCode becomes 1. For example,
                // three gateways give three entries and errorCode 0.
                List<GatewayBindInfo> gatewayBindInfos = new ArrayList<>();
                int errorCode = 0;

                if (gatewayInfos != null && !gatewayInfos.isEmpty()) {
                    for (GatewayInfo gatewayInfo : gatewayInfos) {
                        String uid = gatewayInfo.uid;
                        GatewayBindInfo gatewayBindInfo = new GatewayBindInfo();
                        gatewayBindInfo.uid = uid;
                        String model = GatewayModelPrefs.getModel(uid);
                        gatewayBindInfo.model = model;
                        gatewayBindInfo.state = 0;
                        gatewayBindInfos.add(gatewayBindInfo);
                    }
                } else {
                    errorCode = 1;
                }
                if (baseResultListener != null) {
                    // A new event is built here with 0 as its first argument, unlike searchCoCo,
                    // which forwards the event it receives.
                    BaseEvent baseEvent = new BaseEvent(0, 0, errorCode);
                    baseResultListener.onResultReturn(baseEvent, gatewayBindInfos);
                }
            }
        };
        // false stops the search that an earlier call started.
        if (isStartSearch) {
            // Overwriting startedSearch drops the reference to any earlier search, and stopSearch
            // is never called on that earlier one from this class.
            startedSearch = searchGateway;
            searchGateway.search();
        } else if (startedSearch != null) {
            startedSearch.stopSearch();
        }
    }

    /**
     * 设备属性变化回调
     *
     * @param onPropertyReportListener
     * @param isRegister               是否注册
     */
    public static void devicePropertyReport(OnPropertyReportListener onPropertyReportListener, boolean isRegister) {
        // isRegister picks addListener or removeListener on the manager from getInstance(context).
        // DeviceApi keeps no copy, so the caller must hold the listener it later wants removed.
        if (isRegister) {
            PropertyReportManager.getInstance(context).addListener(onPropertyReportListener);
        } else {
            PropertyReportManager.getInstance(context).removeListener(onPropertyReportListener);
        }
    }

    /**
     * 烘干架状态设备属性回调
     *
     * @param onClotheShorseStatusReportListener
     */
    public static void deviceClotheShorseStatusReport(final OnClotheShorseStatusReportListener onClotheShorseStatusReportListener) {
        // Each call wraps the listener in a new adapter and adds it, without storing the adapter.
        // The adapter calls the caller's listener without a null check, so a null listener fails
        // only when a report arrives.
        ClotheShorseStatusReportListener clotheShorseStatusReportListener = new ClotheShorseStatusReportListener() {
            @Override
            public void OnClotheShorseStatusReport(String uid, String deviceId,
                                                   int deviceType, ClotheShorseStatus clotheShorseStatus) {
                onClotheShorseStatusReportListener.onClotheShorseStatusReport(uid, deviceId, deviceType, clotheShorseStatus);
            }
        };
        ClotheShorseStatusReport.getInstance(context).addListener(clotheShorseStatusReportListener);
    }


    /**
     * 设置常用模式
     */
    public static void setFrequentlyMode(String userId,
                                         String frequentlyModeId,
                                         String name,
                                         String deviceUid,
                                         String order,
                                         int value1,
                                         int deviceType,
                                         int modeId,
                                         int flag,
                                         BaseResultListener baseResultListener) {
        // Unlike the other requests, SetFrequentlyMode is built without the context; all nine
        // values pass through in declared order.
        SetFrequentlyMode setFrequentlyMode = new SetFrequentlyMode();
        setFrequentlyMode.setEventDataListener(baseResultListener);
        setFrequentlyMode.execute(userId, frequentlyModeId, name, deviceUid, order, value1, deviceType, modeId, flag);
    }


    /**
     * Starts an AddCamera request. The adapter hands the event and the list of strings to the
     * caller, and does nothing when the listener is null.
     */
    public static void addCamera(String username, String familyId, int socketNumber, String mainDeviceUid, BaseResultListener.DataListListener dataListener) {
        AddCamera addCamera = new AddCamera(context) {
            @Override
            public void onAddCamera(String uid, int cmd, int errorCode, List<String> data) {

            }
        };
        addCamera.setEventDataListener(new OnDataListener<List<String>>() {
            @Override
            public void onDataResult(BaseEvent baseEvent, List<String> data) {
                if (dataListener != null) {
                    dataListener.onResultReturn(baseEvent, data);
                }
            }
        });
        // familyId precedes username in this call, the reverse of the parameters.
        addCamera.startAddCamera(familyId, username, socketNumber, mainDeviceUid);
    }

    /**
     * 可绑定设备上报
     *
     * @param getAllBindListener
     */
    public static void addRemoteBindReport(OnRemoteBindFinishListener getAllBindListener) {
        // A new reporter is made per call. Only a report with isFinish true is forwarded and then
        // release() is called, so in-progress reports never reach the caller.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.setFinishListener(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isFinish, int count, List<RemoteBind> dataList, List<BindFail> failList) {
                if (isFinish) {
                    // getAllBindListener is used without a null check, so it must be non-null.
                    getAllBindListener.onRemoteBindFinish(uid, isFinish, count, dataList, failList);
                    remoteBindReport.release();
                }
            }
        });
    }

    /**
     * 可绑定设备上报
     *
     * @param addBindListener
     */
    public static void modifyRemoteBindReport(OnRemoteBindFinishListener addBindListener) {
        // Mirrors the method above with the test inverted: a report with isFinish false is
        // forwarded and then release() is called, while finished reports are not forwarded.
        final RemoteBindReport remoteBindReport = new RemoteBindReport(context);
        remoteBindReport.setFinishListener(new OnRemoteBindFinishListener() {
            @Override
            public void onRemoteBindFinish(String uid, boolean isFinish, int count, List<RemoteBind> dataList, List<BindFail> failList) {
                if (!isFinish) {
                    addBindListener.onRemoteBindFinish(uid, isFinish, count, dataList, failList);
                    remoteBindReport.release();
                }
            }
        });
    }

    /**
     * 可绑定设备删除上报
     *
     * @param deleteBindListener
     */
    public static void deleteRemoteBindReport(OnDeleteRemoteBindReportListener deleteBindListener) {
        // Every delete report is forwarded with errCode and both lists unchanged, then release()
        // is called; deleteBindListener must be non-null.
        final DeleteRemoteBindReport deleteRemoteBindReport = new DeleteRemoteBindReport(context);
        deleteRemoteBindReport.setFinishListener(new OnDeleteRemoteBindReportListener() {
            @Override
            public void onRemoteBindFinish(String uid, int errCode, List<String> successList, List<BindFail> failList) {
                deleteBindListener.onRemoteBindFinish(uid, errCode, successList, failList);
                deleteRemoteBindReport.release();
            }
        });
    }

    /**
     * 添加可绑定设备
     *
     * @param eventListener
     */
    public static void addRemoteBind(String userId, String familyId, List<RemoteBind> remoteBinds, BaseResultListener eventListener) {
        // addBinds receives familyId before userId; the empty result hook leaves all reporting to
        // eventListener.
        AddRemoteBind addRemoteBind = new AddRemoteBind(context) {
            @Override
            public void onAddRemoteResult(String uid, int errCode) {
            }
        };
        addRemoteBind.setEventDataListener(eventListener);
        addRemoteBind.addBinds(familyId, userId, remoteBinds);
    }

    /**
     * 修改可绑定设备
     *
     * @param eventListener
     */
    public static void modifyRemoteBind(String userId, String familyId, List<RemoteBind> remoteBinds, BaseResultListener eventListener) {
        // Same pattern for modify: the hook is empty, the listener is set, then modify receives
        // familyId, userId and the list.
        ModifyRemoteBind modifyRemoteBind = new ModifyRemoteBind(context) {

            @Override
            public void onModifyRemoteResult(String uid, int errCode) {
            }
        };
        modifyRemoteBind.setEventDataListener(eventListener);
        modifyRemoteBind.modify(familyId, userId, remoteBinds);
    }

    /**
     * 删除可绑定设备
     *
     * @param eventListener
     */
    public static void deleteRemoteBind(String userId, String familyId, List<String> keys, BaseResultListener eventListener) {
        // The list here holds keys as strings rather than RemoteBind objects; deleteInterface gets
        // familyId first.
        DeleteRemoteBind deleteRemoteBind = new DeleteRemoteBind(context) {
            @Override
            public void onDeleteRemoteResult(String uid, int errCode) {
            }
        };
        deleteRemoteBind.setEventDataListener(eventListener);
        deleteRemoteBind.deleteInterface(familyId, userId, keys);
    }

    /**
     * 授权解锁
     *
     * @param familyId              家庭id
     * @param linkageUid            门锁id
     * @param authUserId            授权用户id
     * @param securityCardCode      智能卡号
     * @param unlockMode
     * @param validationTime
     * @param eventListener
     */
    public static void authUnlock(String familyId, String linkageUid, String authUserId,
                                  String securityCardCode, int unlockMode, int validationTime, BaseResultListener.DataListListener eventListener) {
        // Adapts the auth callback to the caller's list listener; with a null eventListener, the
        // result is dropped.
        BaseEventListener baseEventListener = new BaseEventListener() {
            @Override
            public void onAuthResult(BaseEvent baseEvent, List<AppUserLockAuth> authorizeActions) {
                if (eventListener != null) {
                    eventListener.onResultReturn(baseEvent, authorizeActions);
                }
            }
        };

        // The listener is set on the getInstance() object before execute. If getInstance() returns
        // a shared object, a later call to this method replaces the listener.
        UnlockAuth.getInstance().setEventDataListener(baseEventListener);
        UnlockAuth.getInstance().execute(familyId, linkageUid, authUserId, securityCardCode, unlockMode, validationTime);
    }

    /**
     * 重发授权
     *
     * @param familyId
     * @param linkageUid
     * @param operateUserId
     * @param authKey
     * @param baseResultListener
     */
    public static void authResendUnlock(String familyId, String linkageUid, String operateUserId,
                                        String authKey, BaseResultListener baseResultListener) {
        // Same set-then-execute order on the object getInstance() returns; the four strings pass
        // through in declared order.
        ResendUnlockAuth.getInstance().setEventDataListener(baseResultListener);
        ResendUnlockAuth.getInstance().execute(familyId, linkageUid, operateUserId, authKey);
    }

    /**
     * 修改用户授权名称
     *
     * @param familyId           家庭id
     * @param linkageUid         门锁id
     * @param authUserId         授权的用户id
     * @param newNickName        新的授权用户昵称
     * @param baseResultListener
     */
    public static void authSetName(String familyId, String linkageUid,
                                   String authUserId, String newNickName, BaseResultListener baseResultListener) {
        // authUserId selects whose nickname changes; the values reach execute in declared order.
        SetNameAuth.getInstance().setEventDataListener(baseResultListener);
        SetNameAuth.getInstance().execute(familyId, linkageUid, authUserId, newNickName);
    }

    /**
     * 撤销密钥授权
     *
     * @param familyId
     * @param linkageUid
     * @param authKey
     * @param baseResultListener
     */
    public static void authCancelUnlock(String familyId, String linkageUid,
                                        String authKey, BaseResultListener baseResultListener) {
        // Only familyId, linkageUid and authKey are sent; the listener is attached first.
        CancelUnlockAuth.getInstance().setEventDataListener(baseResultListener);
        CancelUnlockAuth.getInstance().execute(familyId, linkageUid, authKey);
    }

    /**
     * 清除事件记录
     *
     * @param familyId      家庭id
     * @param deviceName    门锁名字
     * @param type
     * @param clearUserId   清除事件的用户id
     * @param baseResultListener
     */
    public static void authClearRecord(String familyId, String deviceName, int type,
                                       String clearUserId, BaseResultListener baseResultListener) {
        ClearRecordAuth.getInstance().setEventDataListener(baseResultListener);
        // type sits between deviceName and clearUserId and is passed through unchanged.
        ClearRecordAuth.getInstance().execute(familyId, deviceName, type, clearUserId);
    }

    /**
     * 衣架升降设置定时
     *
     * @param familyId          家庭id
     * @param userName          用户名称
     * @param deviceUid         设备uid
     * @param upHole
     * @param downHole
     * @param shouldProduceLack
     * @param shouldPreDry
     * @param baseResultListener
     */
    public static void clotheShorseTimeSet(String familyId, String userName, String deviceUid,
                                    int upHole, int downHole, int shouldProduceLack, int shouldPreDry, BaseResultListener baseResultListener) {
        // The four int values follow familyId, userName and deviceUid in declared order.
        ClotheShorseTimeSet.getInstance().execute(familyId, userName, deviceUid, upHole, downHole, shouldProduceLack, shouldPreDry);
        ClotheShorseTimeSet.getInstance().setEventDataListener(baseResultListener);
    }

    /**
     * 衣架控制
     *
     * @param familyId           家庭id
     * @param userName           用户名称
     * @param deviceUid          设备uid
     * @param upHole
     * @param downHole
     * @param type
     * @param timeValue
     * @param spray
     * @param coolingDown
     * @param shouldProduceLack
     * @param baseResultListener
     */
    public static void clotheShorseControl(String familyId, String userName, String deviceUid,
                                           String upHole, String downHole, String type, String timeValue, String spray,
                                           String coolingDown, String shouldProduceLack, BaseResultListener baseResultListener) {
        ClotheShorseControl clotheShorseControl = new ClotheShorseControl(context);
        clotheShorseControl.setEventDataListener(baseResultListener);
        // All control values travel as strings here, unlike clotheShorseTimeSet, which takes ints.
        clotheShorseControl.control(familyId, userName, deviceUid, upHole, downHole, type, timeValue, spray, coolingDown, shouldProduceLack);
    }

    /**
     * 衣架升降参数查询
     *
     * @param deviceUidList      设备uid集合
     * @param baseResultListener
     */
    public static void queryClotheShorseStatus(List<String> deviceUidList, BaseResultListener baseResultListener) {
        QueryClotheShorseStatus queryClotheShorseStatus = new QueryClotheShorseStatus(context);
        queryClotheShorseStatus.setEventDataListener(baseResultListener);
        // The whole uid list goes out in one query call, with results reported through
        // baseResultListener.
        queryClotheShorseStatus.query(deviceUidList);
    }

    /**
     * 设置家庭时间
     *
     * @param userName           用户名称
     * @param familyId           家庭id
     * @param deviceUidList
     * @param timeZone           时区
     * @param timeZoneId         时区Id
     * @param baseResultListener
     */
    public static void clockSync(String userName, String familyId, String deviceUidList,
                                 int timeZone, int timeZoneId, BaseResultListener baseResultListener) {
        ClockSync clockSync = new ClockSync(context);
        clockSync.setEventDataListener(baseResultListener);
        // deviceUidList is a single String here, and sync receives familyId before userName.
        clockSync.sync(familyId, userName, deviceUidList, timeZone, timeZoneId);
    }
}
