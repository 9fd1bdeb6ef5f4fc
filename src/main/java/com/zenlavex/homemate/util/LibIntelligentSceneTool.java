/*
 * Helpers for intelligent scenes and linkages that read conditions, outputs and devices through
 * the DAO classes and reduce them to integer codes or integer lists. getConditionType maps the
 * first device condition of a linkage to a code. The getDeviceTypeList overloads return output
 * device types ordered by the values the DAOs report. The getSensorDeviceTypeList overloads
 * collect sensor device types, either from a security's conditions or from the devices present for
 * a uid. Each method creates its own DAOs and keeps no state between calls.
 */
package com.zenlavex.homemate.util;

import com.zenlavex.homemate.bo.Device;
import com.zenlavex.homemate.bo.Linkage;
import com.zenlavex.homemate.bo.LinkageCondition;
import com.zenlavex.homemate.bo.Scene;
import com.zenlavex.homemate.bo.Security;
import com.zenlavex.homemate.dao.DeviceDao;
import com.zenlavex.homemate.dao.LinkageConditionDao;
import com.zenlavex.homemate.dao.LinkageOutputDao;
import com.zenlavex.homemate.dao.SceneBindDao;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * class: 工具类
 */
public class LibIntelligentSceneTool {
    private static final String LOCK = "LibIntelligentSceneTool";

    /**
     * Orders Integer keys by the Integer values they map to in base_map, smallest value first.
     * Keys missing from the map compare as equal to everything, but every list sorted in this
     * class is built from the map's own keySet.
     */
    static class ByValueComparator implements java.util.Comparator<Integer> {
        HashMap<Integer, Integer> base_map;

        public ByValueComparator(HashMap<Integer, Integer> base_map) {
            this.base_map = base_map;
        }

        public int compare(Integer arg0, Integer arg1) {
            if (!base_map.containsKey(arg0) || !base_map.containsKey(arg1)) {
                return 0;
            }
            if (base_map.get(arg0) < base_map.get(arg1)) {
                return -1;
            } else if (base_map.get(arg0).equals(base_map.get(arg1))) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * 判断是否为系统场景
     */
    public static boolean isSystemScene(int type) {
        // Types 0 and 1 count as system scenes; every other value, including negatives, gives
        // false.
        if (type == 0 || type == 1) {
            return true;
        }
        return false;
    }

    /**
     * 获取条件类型
     */
    public static int getConditionType(Linkage linkage) {
        // 6 is the fallback result for a null linkage, no conditions, no device condition, a
        // missing device, or a device type with no mapping below.
        int type = 6;
        if (linkage == null) {
            return type;
        }
        LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
        List<LinkageCondition> list = linkageConditionDao.getLinkageCondition(linkage.getUid(),
                linkage.getLinkageId());
        if (list != null && list.size() > 0) {
            Iterator<LinkageCondition> iterator = list.iterator();
            DeviceDao deviceDao = new DeviceDao();
            // Conditions whose linkageType is not 0 are skipped. The first one with linkageType 0
            // decides the result, because every branch below either returns or reaches the break.
            // For example, type 46 gives 4 with value 0 and 3 with value 2, while type 21 with
            // value 5 reaches the break and gives 6.
            while (iterator.hasNext()) {
                LinkageCondition linkageCondition = iterator.next();
                int linkageType = linkageCondition.getLinkageType();
                linkageCondition.getStatusType();
                int value = linkageCondition.getValue();
                if (linkageType == 0) {
                    Device device = deviceDao.getDevice(linkageCondition.getDeviceId());
                    if (device == null) {
                        return type;
                    }
                    int deviceType = device.getDeviceType();
                    if (deviceType == 21) {
                        if (value == 0) {
                            return 1;
                        }
                    } else if (deviceType == 46 || deviceType == 47
                            || deviceType == 48 || deviceType == 49) {
                        if (value == 0) {
                            return 4;
                        } else {
                            return 3;
                        }
                    } else if (deviceType == 26) {
                        return 5;
                    } else if (deviceType == 23) {
                        return 7;
                    } else if (deviceType == 22) {
                        return 8;
                    }
                    // Later conditions are never examined, so a type 21 device with a nonzero
                    // value, or an unmapped type, ends with 6.
                    break;
                }
            }
        }
        return type;
    }

    /**
     * 获取Linkage输出设备链表
     *
     * @param linkage Linkage对象
     * @return 设备类型链表
     */
    public static List<Integer> getDeviceTypeList(Linkage linkage) {
        List<Integer> deviceTypeList;
        // A null linkage or the id "-1" yields the fixed list [1] without a database read.
        if (linkage == null || "-1".equals(linkage.getLinkageId())) {
            deviceTypeList = new ArrayList<>();
            deviceTypeList.add(1);
        } else {
            LinkageOutputDao linkageOutputDao = new LinkageOutputDao();
            HashMap<Integer, Integer> hashMap = linkageOutputDao
                    .getOutputDevice(linkage.getLinkageId());
            // Sorting the keys by their mapped values puts the smallest value first, so the map
            // {5=3, 2=1, 9=2} gives [2, 9, 5]. Keys with equal values keep the keySet's order,
            // because Collections.sort is stable.
            ByValueComparator byValueComparator = new ByValueComparator(hashMap);
            deviceTypeList = new ArrayList<>(hashMap.keySet());
            Collections.sort(deviceTypeList, byValueComparator);
        }
        return deviceTypeList;
    }

    /**
     * 获取Scene输出设备类型链表
     *
     * @param scene Scene对象
     * @return 设备类型链表
     */
    public static List<Integer> getDeviceTypeList(Scene scene) {
        List<Integer> deviceTypeList;
        // A null scene or scene number "-1" yields the fixed list [1, 6, 5].
        if (scene == null || "-1".equals(scene.getSceneNo())) {
            deviceTypeList = new ArrayList<>();
            deviceTypeList.add(1);
            deviceTypeList.add(6);
            deviceTypeList.add(5);
        } else {
            SceneBindDao sceneBindDao = new SceneBindDao();
            HashMap<Integer, Integer> hashMap;
            // Scenes with onOffFlag 0 or 1 read their map by the scene's uid through getRelation;
            // any other flag reads the outputs bound to this scene number.
            if (scene.getOnOffFlag() == 0 || scene.getOnOffFlag() == 1) {
                hashMap = sceneBindDao.getRelation(scene.getUid());
            } else {
                hashMap = sceneBindDao.getOutputDevice(scene.getSceneNo());
            }
            ByValueComparator byValueComparator = new ByValueComparator(hashMap);
            deviceTypeList = new ArrayList<>(hashMap.keySet());
            Collections.sort(deviceTypeList, byValueComparator);
        }
        return deviceTypeList;
    }

    /**
     * 获取联动的传感设备类型链表
     */
    public static List<Integer> getSensorDeviceTypeList(Security security) {
        List<Integer> deviceTypeList = new ArrayList<>();
        LinkageConditionDao linkageConditionDao = new LinkageConditionDao();
        DeviceDao deviceDao = new DeviceDao();
        List<String> deviceIdList = new ArrayList<>();

        // Both the security and the returned list must be non-null, since the security is
        // dereferenced here and isEmpty is called on the list directly.
        List<LinkageCondition> linkageConditions = linkageConditionDao
                .getLinkageCondition(security.getUid(), security.getSecurityId());

        if (!linkageConditions.isEmpty()) {
            for (LinkageCondition linkageCondition : linkageConditions) {
                Device device = deviceDao.getDevice(linkageCondition.getDeviceId());
                if (device == null) {
                    continue;
                }
                // Each type is added once at most. Types 46 to 49 form one group, so once any of
                // them is in the list no other member is added. When secType is 0, type 26 is
                // never added. For example, types 47, 26, 48 and 47 give [47] when secType is 0
                // and [47, 26] otherwise.
                int deviceType = device.getDeviceType();
                // 46~49 视为同一类，只加入一次
                if (!deviceTypeList.contains(deviceType)
                        && (!deviceTypeList.contains(46) || (deviceType != 46
                        && deviceType != 47
                        && deviceType != 48
                        && deviceType != 49))
                        && (!deviceTypeList.contains(47) || (deviceType != 46
                        && deviceType != 47
                        && deviceType != 48
                        && deviceType != 49))
                        && (!deviceTypeList.contains(48) || (deviceType != 46
                        && deviceType != 47
                        && deviceType != 48
                        && deviceType != 49))
                        && (!deviceTypeList.contains(49) || (deviceType != 46
                        && deviceType != 47
                        && deviceType != 48
                        && deviceType != 49))
                        && (security.getSecType() != 0 || deviceType != 26)) {
                    deviceTypeList.add(deviceType);
                }
            }
        }

        return deviceTypeList;
    }

    public static List<Integer> getSensorDeviceTypeList(String uid) {
        List<Integer> deviceTypeList = new ArrayList<>();

        DeviceDao deviceDao = new DeviceDao();
        // Each hasDeviceType call is a separate lookup for the uid. The list is then built in the
        // fixed order 26, 46, 27, 55, 54, with each entry at most once.
        boolean isHasSocket = deviceDao.hasDeviceType(uid, 26);
        boolean isHasMagnetism = deviceDao.hasDeviceType(uid, 46) || deviceDao.hasDeviceType(uid, 47)
                || deviceDao.hasDeviceType(uid, 48) || deviceDao.hasDeviceType(uid, 49);
        boolean isHasAirPurifier = deviceDao.hasDeviceType(uid, 27);
        boolean isHasRFLight = deviceDao.hasDeviceType(uid, 55);
        boolean isHasRFFan = deviceDao.hasDeviceType(uid, 25);
        boolean isHasCostControl = deviceDao.hasDeviceType(uid, 54);


        if (isHasSocket) {
            deviceTypeList.add(26);
        }
        // Any of types 46 to 49 is reported as the single entry 46.
        if (isHasMagnetism) {
            deviceTypeList.add(46);
        }
        if (isHasAirPurifier) {
            deviceTypeList.add(27);
        }
        // Types 55 and 25 both report as 55, so a uid with types 48 and 25 gives [46, 55].
        if (isHasRFLight || isHasRFFan) {
            deviceTypeList.add(55);
        }
        if (isHasCostControl) {
            deviceTypeList.add(54);
        }
        return deviceTypeList;
    }

    /**
     * 是否是新的条件
     *
     * @param linkageConditions 条件列表
     * @return true->新条件
     */
    public static boolean isNewCondition(List<LinkageCondition> linkageConditions) {
        // Only the first condition is checked: the list counts as new when that condition's
        // linkageConditionId is empty by StringUtil.isEmpty. A null or empty list gives false.
        boolean isNewCondition = false;
        if (linkageConditions != null && !linkageConditions.isEmpty()) {
            LinkageCondition condition = linkageConditions.get(0);
            isNewCondition = StringUtil.isEmpty(condition.getLinkageConditionId());
        }
        return isNewCondition;
    }

    /**
     * Returns a new list holding every given scene in its original order. Null or empty input
     * gives an empty list, so the result is never null and never the caller's list.
     */
    public static List<Scene> filterScenes(List<Scene> scenes) {
        List<Scene> filteredScenes = new ArrayList<>();
        List<Scene> resultScenes = new ArrayList<>();
        if (scenes == null || scenes.isEmpty()) {
            return resultScenes;
        }

        for (Scene scene : scenes) {
            scene.getOnOffFlag();

            filteredScenes.add(scene);
        }
        resultScenes = new ArrayList<>();
        resultScenes.addAll(filteredScenes);
        return resultScenes;
    }
}
