package com.zenlavex.homemate.dao;

import com.zenlavex.homemate.bo.KKIr;

import java.util.List;

public class KkIrDao extends BaseDao {
    private static KkIrDao instance;

    private KkIrDao() {
        primaryKey = "kkIrId";
        tableName = "kkIr";
        keyColumns = new String[]{primaryKey};
    }

    public static synchronized KkIrDao getInstance() {
        if (instance == null) {
            instance = new KkIrDao();
        }
        return instance;
    }

    public long saveAll(List<KKIr> list) {
        return saveRows(list);
    }
}
