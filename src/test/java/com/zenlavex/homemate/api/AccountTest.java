/*
 * Drives UserApi account calls against the server and checks each answer's result code, where 0 is
 * success and SmartHomeServer.FAILED is a rejection. awaitData answers an event at index 0 and
 * data at index 1, and registration's data string keys the server's account rows. Verification
 * codes are read back from the server with issuedCode, so a correct code can be sent after a wrong
 * one.
 */
package com.zenlavex.homemate.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.zenlavex.homemate.event.BaseEvent;

import org.junit.Test;

import standin.SmartHomeServer;
/**
 * Register by e-mail and by phone with a checked code, check e-mail codes, change the nickname.
 */
public class AccountTest extends StandInServerTest {

    @Test
    public void registerAndCheckCodes() throws Exception {
        Object[] byEmail = awaitData(l -> UserApi.register("carol@example.org", "pw123456", l));
        assertEquals(0, ((BaseEvent) byEmail[0]).getResult());
        assertNotNull(server.rows((String) byEmail[1], "account").get(0));
        // A second register with the same address must fail, so duplicates are rejected even with
        // a different password.
        assertEquals(SmartHomeServer.FAILED, ((BaseEvent) awaitData(l -> UserApi.register("carol@example.org", "x", l))[0]).getResult());

        String phone = "13900000009";
        assertEquals(0, await(l -> UserApi.getSmsCode(phone, 0, l)).getResult());
        assertEquals(SmartHomeServer.FAILED, ((BaseEvent) awaitData(l -> UserApi.checkSmsCode(phone, "wrong", "pw", l))[0]).getResult());
        // The right code is fetched only after the wrong try, so this shows that a failed check
        // does not block a later correct one.
        Object[] byPhone = awaitData(l -> UserApi.checkSmsCode(phone, server.issuedCode(phone), "pw123456", l));
        assertEquals(0, ((BaseEvent) byPhone[0]).getResult());
        assertEquals(phone, server.rows((String) byPhone[1], "account").get(0).getString("phone"));

        assertEquals(0, await(l -> UserApi.getEmailCode("dave@example.org", 1, l)).getResult());
        assertEquals(SmartHomeServer.FAILED, await(l -> UserApi.checkEmailCode("0000x", "dave@example.org", l)).getResult());
        String code = server.issuedCode("dave@example.org");
        assertEquals(0, await(l -> UserApi.checkEmailCode(code, "dave@example.org", l)).getResult());

        // modifyNickname takes no account argument, so it acts for whoever logged in last; logging
        // in as ALICE first makes the change land on her local account.
        assertEquals(0, login(ALICE, "secret").getResult());
        assertEquals(0, await(l -> UserApi.modifyNickname("Al", l)).getResult());
        assertEquals("Al", LocalDataApi.getAccount(ALICE).getUserName());
    }

}
