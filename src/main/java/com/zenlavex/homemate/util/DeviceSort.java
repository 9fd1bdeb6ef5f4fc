/*
 * Splits a device list into buckets by device type, app device id, room and hidden status, then
 * joins the buckets in a fixed order to build one display list. sortDevices does the work;
 * sortControlDevices and sortDevices(List) are presets that switch separators and grouping, and
 * sortDevicesWithNoneRoom joins two of its results. When a groups list is passed in, several
 * classification types go into that caller-owned list instead of the flat result. The number of
 * devices left over then decides where type 43 and air-conditioner devices land.
 * sortSecurityDevices works on its own and keeps only four types.
 */
package com.zenlavex.homemate.util;

import android.text.TextUtils;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.core.device.DeviceManager;
import com.zenlavex.homemate.dao.DeviceDao;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 设备排序
 */
public class DeviceSort {

    /**
     * Appends source to dest, optionally followed by one blank Device used as a separator. Every
     * bucket in sortDevices goes through here, so with separators on, each non-empty bucket ends
     * in exactly one blank entry.
     */
    private static void addDevices(List<Device> dest, List<Device> source, boolean addEmptyDevice) {
        // An empty bucket adds nothing, not even a separator, so no two blank entries can sit next
        // to each other. A null source throws here.
        if (source.isEmpty()) return;
        if (addEmptyDevice) {
            dest.addAll(source);
            dest.add(new Device()); // 加一台空设备作为分隔
        } else {
            dest.addAll(source);
        }
    }

    /**
     * 判断是否属于分类设备
     */
    private static boolean isClassificationDeviceType(int deviceType) {
        // Lists the thirteen types that are exempt from the no-room rule in sortDevices. They are
        // kept even when the device has no room id.
        boolean result = false;
        switch (deviceType) {
            case 21:
            case 22:
            case 23:
            case 25:
            case 26:
            case 27:
            case 46:
            case 47:
            case 48:
            case 49:
            case 54:
            case 55:
            case 56:
                result = true;
        }
        return result;
    }

    /**
     * 排列控制报警设备
     */
    public static List<Device> sortControlDevices(List<Device> devices, List<List<Device>> groups) {
        // Preset with separators on. It fills the caller's groups list, so the grouped types leave
        // the flat result.
        return sortDevices(devices, groups, true, true);
    }

    /**
     * 排列控制设备
     */
    public static List<Device> sortDevices(List<Device> devices) {
        // Preset with no separators and no grouping, so every grouped type stays in the flat list.
        return sortDevices(devices, null, false, true);
    }

    /**
     * 排列设备
     *
     * @param devices  待排列的设备
     * @param addEmpty 是否在每组设备后加空设备,false的话不加空设备
     */
    public static List<Device> sortDevices(List<Device> devices, List<List<Device>> groups, boolean addEmpty, boolean isInRoom) {
        List<Device> controlDevices = new ArrayList<Device>();
        // For empty or null input, groups is still cleared, so the caller never keeps groups from
        // an earlier call.
        if (devices == null || devices.isEmpty()) {
            if (groups != null) {
                groups.clear();
            }
            return controlDevices;
        }
        // One bucket per category. Buckets are filled in input order, so devices keep their
        // relative order inside a bucket.
        List<Device> NoRoomDevices = new ArrayList<>(20);
        List<Device> gatewayDevices = new ArrayList<Device>(20);
        List<Device> deviceConfigDevices = new ArrayList<Device>();//需要配置的设备
        List<Device> sceneDevices = new ArrayList<Device>(20);//情景设备
        List<Device> remoteControllerDevices = new ArrayList<Device>();//遥控器设备
        List<Device> sensorDevices = new ArrayList<Device>();//传感器设备
        List<Device> type2Devices = new ArrayList<>();
        List<Device> type5Devices = new ArrayList<>();
        List<Device> type6Devices = new ArrayList<>();
        List<Device> type32Devices = new ArrayList<>();
        List<Device> type33Devices = new ArrayList<>();
        List<Device> TV21Devices = new ArrayList<Device>();
        List<Device> curtainsDevices = new ArrayList<Device>();//窗帘
        List<Device> colorLamps = new ArrayList<>();//彩灯
        List<Device> colorDevice46 = new ArrayList<>();//彩光
        List<Device> devices26 = new ArrayList<>();
        List<Device> devices22 = new ArrayList<>();
        List<Device> devices23 = new ArrayList<>();
        List<Device> devices27 = new ArrayList<>();
        List<Device> devices55 = new ArrayList<>();
        List<Device> devices25 = new ArrayList<>();
        List<Device> devices54 = new ArrayList<>();
        List<Device> devices56 = new ArrayList<>();
        List<Device> devices14 = new ArrayList<>();

        List<Device> sensorDevices16 = new ArrayList<>();
        List<Device> sensorDevices15 = new ArrayList<>();

        List<Device> otherDevices = new ArrayList<Device>();//其他设备

        List<Device> type43Devices = new ArrayList<Device>();//类型43
        List<Device> airConditioners = new ArrayList<Device>();//红外空调
        List<Device> remoteAirConditioner = new ArrayList<Device>();//远程空调

        List<Device> matchDevices = new ArrayList<Device>();
        List<Device> apitchDevices = new ArrayList<Device>();//类型30
        List<Device> sensorHost = new ArrayList<Device>(); // 类型36
        DeviceManager deviceManager = DeviceManager.getInstance();
        // The checks run top to bottom and the first match wins through continue. Moving a check
        // changes which bucket a device falls into. For example, a type 5 device with appDeviceId
        // 10 is caught by the remote-controller check before either type 5 check.
        for (Device device : devices) {
            final int deviceType = device.getDeviceType();
            final int appDeviceId = device.getAppDeviceId();
            String model = device.getModel();
            // This runs before the hidden check, so a hidden device with no room id still ends up
            // in NoRoomDevices. Devices that are room-independent or of a classification type skip
            // this rule.
            if (!DeviceManager.getInstance().isRoomIndependent(device) && !isClassificationDeviceType(deviceType) && TextUtils.isEmpty(device.getRoomId())) {
                NoRoomDevices.add(device);
                continue;
            }
            if (DeviceManager.getInstance().isHiddenDevice(device)) {
                continue;
            }
            // The gateway check matches on app device id as well as type, so a device of any type
            // with appDeviceId 13 is placed here.
            if (deviceType == 20 || appDeviceId == 13) {
                //网关单独排列
                gatewayDevices.add(device);
                continue;
            }
            if (deviceType == 0 || deviceType == 1
                    || deviceType == 19 || deviceType == 38) {
                sceneDevices.add(device);
                continue;
            }
            if (deviceType == 43) {
                type43Devices.add(device);
                continue;
            }
            if (deviceType == 2) {
                type2Devices.add(device);
                continue;
            }
            if (deviceType == 11 || appDeviceId == 10) {
                //遥控器单独排列
                remoteControllerDevices.add(device);
                continue;
            }
            // Type 5 with appDeviceId 65533 is left alone here on purpose. It drops through to the
            // sensor-host check further down, unless an earlier id-based check catches it first.
            if (deviceType == 5 && device.getAppDeviceId() != 65533) {
                type5Devices.add(device);
                continue;
            }
            if (deviceType == 6) {
                type6Devices.add(device);
                continue;
            }
            if (deviceType == 32) {
                type32Devices.add(device);
                continue;
            }
            if (deviceType == 33) {
                type33Devices.add(device);
                continue;
            }
            if (deviceType == 21) {
                TV21Devices.add(device);
                continue;
            }
            // The curtain test runs after the type 21 check, so a type 21 device never reaches it.
            if (DeviceUtil.isCurtain(deviceType)) {
                curtainsDevices.add(device);
                continue;
            }
            //色彩灯单独排列
            if (deviceType == 9 || deviceType == 10 || deviceType == 17) {
                colorLamps.add(device);
                continue;
            }
            if (deviceType == 46
                    || deviceType == 48
                    || deviceType == 47
                    || deviceType == 49) {
                colorDevice46.add(device);
                continue;
            }
            if (deviceType == 26) {
                devices26.add(device);
                continue;
            }
            if (deviceType == 22) {
                devices22.add(device);
                continue;
            }

            if (deviceType == 23) {
                devices23.add(device);
                continue;
            }
            if (deviceType == 27) {
                devices27.add(device);
                continue;
            }
            if (deviceType == 55) {
                devices55.add(device);
                continue;
            }
            if (deviceType == 25) {
                devices25.add(device);
                continue;
            }
            if (deviceType == 54) {
                devices54.add(device);
                continue;
            }
            if (deviceType == 56) {
                devices56.add(device);
                continue;
            }
            if (deviceType == 14) {
                devices14.add(device);
                continue;
            }
            if (deviceType == 16 || appDeviceId == 6) {
                sensorDevices16.add(device);
                continue;
            }
            if (deviceType == 15 || appDeviceId == 4) {
                sensorDevices15.add(device);
                continue;
            }
            // The model string splits air conditioners into two buckets. Both buckets are later
            // appended after type 43 devices.
            if (deviceManager.isAirConditionerType(deviceType)) {
                if (deviceManager.isIrModel(model)) {
                    airConditioners.add(device);
                } else {
                    remoteAirConditioner.add(device);
                }
                continue;
            }
            if (deviceManager.isMatchDeviceType(deviceType)) {
                matchDevices.add(device);
                continue;
            }
            if (deviceType == 36
                    || (deviceType == 5 && device.getAppDeviceId() == 65533)
            ) { // 类型36，以及appDeviceId为65533的类型5，归入传感器主机
                sensorHost.add(device);
                continue;
            }
            if (deviceType == 30) {
                apitchDevices.add(device);
                continue;
            }
            otherDevices.add(device);
        }
        // size starts from all input devices, including no-room and hidden ones. Only the grouped
        // buckets are subtracted.
        int size = devices.size();
        // The bucket lists themselves are added to groups, so groups and this method share the
        // same list objects. The nine buckets below are grouped and skipped in the flat result;
        // devices22 is grouped here as well, though it is not in the skip comment's list of nine,
        // and the grouping order differs from the flat order used when groups is null.
        if (groups != null) {
            groups.clear();
            // 分组的设备不计入剩余设备数
            if (!devices22.isEmpty()) {
                groups.add(devices22);
                size -= devices22.size();
            }
            if (!devices23.isEmpty()) {
                groups.add(devices23);
                size -= devices23.size();
            }
            if (!TV21Devices.isEmpty()) {
                groups.add(TV21Devices);
                size -= TV21Devices.size();
            }
            if (!colorDevice46.isEmpty()) {
                groups.add(colorDevice46);
                size -= colorDevice46.size();
            }
            if (!devices26.isEmpty()) {
                groups.add(devices26);
                size -= devices26.size();
            }
            if (!devices27.isEmpty()) {
                groups.add(devices27);
                size -= devices27.size();
            }
            if (!devices55.isEmpty()) {
                groups.add(devices55);
                size -= devices55.size();
            }
            if (!devices25.isEmpty()) {
                groups.add(devices25);
                size -= devices25.size();
            }
            if (!devices54.isEmpty()) {
                groups.add(devices54);
                size -= devices54.size();
            }
            if (!devices56.isEmpty()) {
                groups.add(devices56);
                size -= devices56.size();
            }
        }
        final List<Device> integratedDevices = new ArrayList<>();
        integratedDevices.addAll(type2Devices);
        // Air conditioners are appended to type43Devices, so the three buckets move together as
        // one block.
        type43Devices.addAll(airConditioners);
        type43Devices.addAll(remoteAirConditioner);

        // With groups given and fewer than 3 ungrouped devices, this block goes at the very front,
        // ahead of even the no-room devices. For example, 4 inputs with 2 in devices22 give size
        // 2, so the block goes first. If nothing was grouped, a blank Device goes in before it.
        // Otherwise the block joins the integrated bucket.
        if (groups != null && size < 3) {
            if (groups.isEmpty()) {
                controlDevices.add(new Device());
            }
            controlDevices.addAll(type43Devices);
        } else {
            integratedDevices.addAll(type43Devices);
        }

        // Types 5, 6, 32 and 33 and remote controllers are merged into one block, in that order.
        // This way they get a single separator.
        sensorDevices.addAll(type5Devices);
        sensorDevices.addAll(type6Devices);
        sensorDevices.addAll(type32Devices);
        sensorDevices.addAll(type33Devices);
        sensorDevices.addAll(remoteControllerDevices);//遥控器设备放在传感器设备中

        // This is the fixed display order. Each call ends its bucket with a separator when
        // addEmpty is true.
        addDevices(controlDevices, NoRoomDevices, addEmpty);
        addDevices(controlDevices, gatewayDevices, addEmpty);//加网关
        addDevices(controlDevices, deviceConfigDevices, addEmpty);
        addDevices(controlDevices, sceneDevices, addEmpty);//加场景
        addDevices(controlDevices, integratedDevices, addEmpty);//加集成设备
        addDevices(controlDevices, matchDevices, addEmpty);
        addDevices(controlDevices, sensorDevices, addEmpty);//加传感器
        addDevices(controlDevices, sensorHost, addEmpty);//添加传感器主机

        // Grouped buckets are appended only when no groups list was given. Otherwise they already
        // live in groups and would appear twice.
        if (groups == null) {
            addDevices(controlDevices, TV21Devices, addEmpty);//加TV
        }
        addDevices(controlDevices, curtainsDevices, addEmpty);//加窗帘
        addDevices(controlDevices, colorLamps, addEmpty);//加色彩灯
        if (groups == null) {
            addDevices(controlDevices, colorDevice46, addEmpty);
            addDevices(controlDevices, devices26, addEmpty);
            addDevices(controlDevices, devices22, addEmpty);
            addDevices(controlDevices, devices23, addEmpty);
            addDevices(controlDevices, devices27, addEmpty);
            addDevices(controlDevices, devices55, addEmpty);
            addDevices(controlDevices, devices25, addEmpty);
            addDevices(controlDevices, devices54, addEmpty);
            addDevices(controlDevices, devices56, addEmpty);
        }
        addDevices(controlDevices, devices14, addEmpty);

        // Each type 30 device forms its own block. The children read by DeviceDao come first, then
        // the device itself, followed by one separator.
        for (Device device : apitchDevices) {
            List<Device> apitchDevice = new ArrayList<>();
            DeviceDao dao = new DeviceDao();
            List<Device> nameRoomDevices = dao.selectChildDevices(device);
            apitchDevice.addAll(nameRoomDevices);
            apitchDevice.add(device);
            //子设备在前，控制器在后
            addDevices(controlDevices, apitchDevice, addEmpty);
        }
        // These buckets come last, after type 30, in the order 16, 15, then everything that
        // matched no check.
        addDevices(controlDevices, sensorDevices16, addEmpty);
        addDevices(controlDevices, sensorDevices15, addEmpty);
        addDevices(controlDevices, otherDevices, addEmpty);//其他类型设备
        return controlDevices;
    }

    /**
     * Returns the result of a first call followed by the result of a second call that differs only
     * in the last argument. Neither call uses separators or groups.
     */
    public static List<Device> sortDevicesWithNoneRoom(List<Device> devices) {
        List<Device> controlDevices = sortDevices(devices, null, false, true);
        List<Device> noRoomDevices = sortDevices(devices, null, false, false);
        controlDevices.addAll(noRoomDevices);
        return controlDevices;
    }

    /**
     * 排列安防设备
     */
    public static List<Device> sortSecurityDevices(List<Device> devices) {
        // Input must be non-null. Only types 26, 25, 27 and 14 are kept, and every other device is
        // dropped.
        List<Device> devices26 = new ArrayList<>();
        List<Device> devices25 = new ArrayList<>();
        List<Device> devices27 = new ArrayList<>();
        List<Device> devices14 = new ArrayList<>();
        for (Device device : devices) {
            int deviceType = device.getDeviceType();
            if (deviceType == 26) {
                devices26.add(device);
                continue;
            }
            if (deviceType == 25) {
                devices25.add(device);
                continue;
            }
            if (deviceType == 27) {
                devices27.add(device);
                continue;
            }
            if (deviceType == 14) {
                devices14.add(device);
                continue;
            }
        }
        // Output is ordered by type as 26, 25, 27, then 14, keeping input order within each type,
        // with no separators.
        List<Device> securityDevices = new ArrayList<>();
        securityDevices.addAll(devices26);
        securityDevices.addAll(devices25);
        securityDevices.addAll(devices27);
        securityDevices.addAll(devices14);
        return securityDevices;
    }
}
