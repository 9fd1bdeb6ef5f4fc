package cn.sollarix.iermulib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.fenvavel.opensdk.setup.SetupDevModule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.List;

/**
 * The set-up wizard as the camera list starts it, on a phone joined to the WPA network "home",
 * against the stand-in camera (SetupDevModule) and the stand-in camera cloud and device server.
 */
@Config(shadows = ShadowSleepingSystemClock.class)
public class CmsSetupActivityTest extends CameraServerTest {
    /**
     * The server keeps cameras per token, so cameras(TOKEN) shows only what this wizard bound.
     */
    static final String TOKEN = "token-of-alice-0001";
    CmsSetupActivity activity;

    @Before
    public void setUp() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("home");
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        // 2437 MHz is channel 6 on 2.4 GHz.
        shadowOf(info).setFrequency(2437);
        shadowOf(wifi).setConnectionInfo(info);
        WifiConfiguration home = new WifiConfiguration();
        // WifiConfiguration keeps the SSID wrapped in double quotes. With WPA_PSK key management
        // the wizard treats "home" as secure and asks for its password.
        home.SSID = "\"home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        wifi.addNetwork(home);

        Intent intent = new Intent(context, CmsSetupActivity.class)
                .putExtra("end_point", base).putExtra("fenvavel_token", TOKEN).putExtra("fenvavel_uid", "fu-alice")
                .putExtra("device_host", base).putExtra("bind_type", "2").putExtra("bind_id", "sx-alice");
        activity = Robolectric.buildActivity(CmsSetupActivity.class, intent).setup().get();
    }

    @Test
    public void wizardSetsUpNamesAndBindsTheCamera() throws Exception {
        String deviceId = toStep4();
        JSONObject bind = server.bind(deviceId);
        // The bind record holds bind_type and bind_id exactly as the intent passed them.
        assertEquals("2", bind.getString("bind_type"));
        assertEquals("sx-alice", bind.getString("bind_id"));
        assertEquals("1", bind.getString("dev_type"));

        ((EditText) activity.findViewById(R.id.dev_name)).setText(" Porch ");
        ShadowView.clickOn(activity.findViewById(R.id.btnAction));
        // Saving the name goes through the server on another thread, so one idle is not enough.
        await(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(deviceId, shadowOf(activity).getResultIntent().getStringExtra("deviceid"));
        List<JSONObject> cameras = server.cameras(TOKEN);
        assertEquals(1, cameras.size());
        assertEquals(deviceId, cameras.get(0).getString("deviceid"));
        // The name was typed with spaces around it, and the saved description has them trimmed.
        assertEquals("Porch", cameras.get(0).getString("description"));
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    @Test
    public void secureNetworkWithoutItsPasswordIsRefused() throws Exception {
        View action = activity.findViewById(R.id.btnAction);
        ShadowView.clickOn(action);
        // On a secure network an empty password field leaves the action button disabled.
        idle();
        assertFalse(action.isEnabled());

        ((EditText) activity.findViewById(R.id.et_ignore_wifi)).setText("secret-12");
        // Any text in the field enables the button again; the password is not checked at this
        // point.
        assertTrue(action.isEnabled());
    }

    @Test
    public void exitAtStep4DropsTheCameraFromTheCloud() throws Exception {
        String deviceId = toStep4();

        // At step 4, back asks in a dialog. Its cancel button ends the wizard and removes the
        // bound camera from the cloud.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowView.clickOn(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancel));
        await(() -> server.cameras(TOKEN).isEmpty());

        assertTrue(activity.isFinishing());
        // The result is still OK and carries the id, even though the camera was dropped.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(deviceId, shadowOf(activity).getResultIntent().getStringExtra("deviceid"));
        // This gives a thread that is still finishing the unbind time to crash before the check.
        Thread.sleep(200);
        assertTrue(crashes.toString(), crashes.isEmpty());
    }

    /**
     * Steps 1 to 3: the Wi-Fi's password, the stand-in camera found and set up; then waits until
     * step 4 has bound it on the device server. Returns the camera's id.
     */
    private String toStep4() throws Exception {
        View action = activity.findViewById(R.id.btnAction);
        // The first click shows the password step.
        ShadowView.clickOn(action);
        idle();
        ((EditText) activity.findViewById(R.id.et_ignore_wifi)).setText("secret-12");
        // Second click, with the password typed: the camera search runs, and the button is enabled
        // again once it is done.
        ShadowView.clickOn(action);
        await(action::isEnabled);
        // Third click sets the camera up. Step 4 is reached when dev_name exists and the button is
        // enabled.
        ShadowView.clickOn(action);
        await(() -> activity.findViewById(R.id.dev_name) != null && action.isEnabled());
        assertEquals(SetupDevModule.CAMERA_ID, activity.deviceid);
        return activity.deviceid;
    }
}
