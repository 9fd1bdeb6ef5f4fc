package com.zenlavex.homemate.core.load;

/**
 * Results of {@link MultiLoad}: a table read, the important tables read, and the end of a uid's
 * load with its result code.
 */
public interface OnMultiLoadListener {

    void onTableLoadFinish(String uid, String tableName);

    void onImportantTablesLoadFinish(String uid);

    void onMultiLoadFinish(String uid, int status, boolean noneUpdate);
}
