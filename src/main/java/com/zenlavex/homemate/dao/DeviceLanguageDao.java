package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.DeviceLanguage;

public class DeviceLanguageDao extends TableDao {

    public DeviceLanguageDao() {
        tableName = "deviceLanguage";
    }

    /**
     * The texts of a device description (dataId) in one language.
     */
    public DeviceLanguage selectDeviceLanguage(String dataId, String language) {
        // A null dataId or language gives null, because selectList matches nothing for null
        // arguments.
        return selectOne(DeviceLanguage.class, "dataId = ? and language = ? and delFlag = 0", dataId, language);
    }
}
