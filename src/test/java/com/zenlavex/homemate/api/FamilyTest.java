/*
 * Walks a family invitation through the logins it needs: ALICE invites BOB, BOB logs in and
 * accepts by the invite id, then ALICE logs back in, deletes him, and a repeat delete fails.
 * UserApi calls act for whoever logged in last, so the login order is what makes each step run as
 * the right user. bobsAccounts counts the local account rows for u-bob to show what the sync and
 * the delete did.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.zenlavex.homemate.data.DBHelper;
import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import standin.SmartHomeServer;
/**
 * Invite a family member, who accepts; delete the member.
 */
public class FamilyTest extends StandInServerTest {

    /**
     * Counts every local account row with userId u-bob, whichever user synced it; it gives 0 if
     * there are none.
     */
    private static int bobsAccounts() {
        Cursor cursor = DBHelper.getDatabase().rawQuery("select * from account where userId = ?", new String[]{"u-bob"});
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void familyMembersAreInvitedAcceptedAndDeleted() throws Exception {
        assertEquals(0, login(ALICE, "secret").getResult());
        BaseEvent invited = await(l -> UserApi.inviteFamilyMember(BOB, l));
        assertEquals(0, invited.getResult());
        // Inviting an unknown user fails, which shows that the invite is checked on the server.
        assertEquals(SmartHomeServer.FAILED, await(l -> UserApi.inviteFamilyMember("nobody", l)).getResult());

        assertEquals(0, login(BOB, "secret").getResult());
        // The invite id comes from the data of ALICE's invite event and is saved before switching
        // users.
        String inviteId = invited.getData().getString("inviteId");
        assertEquals(0, await(l -> UserApi.responseFamilyMember(inviteId, 1, l)).getResult());

        // Alice now syncs Bob's account among her family's, then deletes him.
        assertEquals(0, login(ALICE, "secret").getResult());
        assertEquals(2, bobsAccounts());
        assertEquals(0, await(l -> UserApi.deleteFamilyMember("u-bob", l)).getResult());
        // Only Bob's own account, from his login here, is left.
        assertEquals(1, bobsAccounts());
        assertEquals("u-bob", LocalDataApi.getAccount(BOB).getUid());
        // Deleting a member who is already gone fails.
        assertEquals(SmartHomeServer.FAILED, await(l -> UserApi.deleteFamilyMember("u-bob", l)).getResult());
    }
}
