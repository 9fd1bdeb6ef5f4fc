package com.cms.iermu;

import android.content.Context;

public class cmsUtils {

    /**
     * The id of the app's resource of this type ("string", "id", "layout", "drawable") and name, or
     * 0 when the app has none.
     */
    public static int getRes(Context context, String name, String type) {
        // A misspelled name or type gives 0, not an exception.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
