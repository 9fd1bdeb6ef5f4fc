package com.zenlavex.homemate.core;

import android.content.Context;

import com.zenlavex.homemate.bo.CoreRequest;
import com.zenlavex.homemate.sharedPreferences.UserCache;

/**
 * Builds the commands the requests send (cmd numbers in {@link com.zenlavex.homemate.socket.MinaSocket}).
 */
public class CoreRequestFactory {

    public static CoreRequest createDeleteFloorRequest(Context context, String uid, String floorId, String familyId) {
        return new CoreRequest(uid, 12, "userName", UserCache.getCurrentUserName(context),
                "floorId", floorId, "familyId", familyId);
    }

    /**
     * Sent to the server: the current user removes userName from the family.
     */
    public static CoreRequest createDeleteFamilyMemberRequest(Context context, String userName) {
        return new CoreRequest("", 94, "userName", UserCache.getCurrentUserName(context),
                "memberName", userName);
    }

    public static CoreRequest createDeleteIrKeyRequest(Context context, String uid, String uin, String subnet, String irId, int irKeyId) {
        return new CoreRequest(uid, 65, "userName", uin, "subnet", subnet, "irId", irId, "irKeyId", irKeyId);
    }
}
