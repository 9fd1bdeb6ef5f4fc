package cn.sollarix.iermulib;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PwdUtilTest {

    @Test
    public void savedCredentialsAreReadBackAndReplacedPerMac() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A MAC with nothing saved reads as an empty string, not null.
        assertEquals("", PwdUtil.getWifiPwd(context, "aa:bb"));

        PwdUtil.updateWifiPwd(context, "aa:bb", "home", "3", "secret1", "alice");
        PwdUtil.updateWifiPwd(context, "cc:dd", "office", "2", "other", "bob");
        // Saving under a MAC that is already stored replaces both its password and its user.
        PwdUtil.updateWifiPwd(context, "aa:bb", "home", "3", "secret2", "carol");

        assertEquals("secret2", PwdUtil.getWifiPwd(context, "aa:bb"));
        assertEquals("carol", PwdUtil.getWifiUser(context, "aa:bb"));
        assertEquals("other", PwdUtil.getWifiPwd(context, "cc:dd"));
        // All entries are kept as one JSON array under "wifiPwd". Two MACs give two entries, with
        // no duplicate for aa:bb.
        String stored = context.getSharedPreferences("fenvavel_wifi_pwd", Context.MODE_PRIVATE)
                .getString("wifiPwd", "");
        assertEquals(2, new org.json.JSONArray(stored).length());
    }
}
