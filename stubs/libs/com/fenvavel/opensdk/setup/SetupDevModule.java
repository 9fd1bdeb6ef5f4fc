/*
 * Stand-in for the camera SDK's set-up module, which talks to a camera on the LAN (a device, so it
 * is not rebuilt). It plays one camera near the phone: scanCam finds it; connectCam reports its
 * progress, joins it to the Wi-Fi it is given (which fails when a secured network's password is
 * empty) and registers it, as a camera on line does, on the camera cloud at ErmuOpenSDK's endpoint
 * under its access token (form POST {endpoint}/rest/2.0/pcs/device, method=register). Listeners
 * hear everything on the main thread; the quit calls cancel what runs and drop the listeners.
 */
package com.fenvavel.opensdk.setup;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.cms.fenvavel.cms.WifiType;
import com.fenvavel.opensdk.ErmuOpenSDK;
import com.fenvavel.opensdk.setup.conn.SetupStatus;
import com.fenvavel.opensdk.setup.model.CamDev;
import com.fenvavel.opensdk.setup.model.CamDevConf;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

public class SetupDevModule implements ISetupDevModule {
    /**
     * The id of the one camera this stand-in plays.
     */
    public static final String CAMERA_ID = "100000000001";
    private static final long STEP_MILLIS = 500;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnSetupDevListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Raised by each start and each quit: work of an older run reports nothing.
     */
    private final AtomicInteger run = new AtomicInteger();
    private List<CamDev> found;

    @Override
    public void scanCam(CamDevConf conf) {
        int scan = run.incrementAndGet();
        SystemClock.sleep(STEP_MILLIS);
        synchronized (this) {
            if (scan == run.get()) {
                found = Collections.singletonList(new CamDev(CAMERA_ID));
                tell(scan, new ArrayList<>(listeners), l -> l.onScanCamList(found));
            }
        }
    }

    /**
     * The proxy runs this and scanCam on threads of their own, so a listener that comes after the
     * scan ended is told its result.
     */
    @Override
    public synchronized void addSetupDevListener(OnSetupDevListener listener) {
        listeners.add(listener);
        if (found != null) {
            List<CamDev> cams = found;
            tell(run.get(), Collections.singletonList(listener), l -> l.onScanCamList(cams));
        }
    }

    @Override
    public void connectCam(CamDev dev, boolean option, CamDevConf conf) {
        int setup = run.incrementAndGet();
        for (int progress = 25; progress < 100; progress += 25) {
            SystemClock.sleep(STEP_MILLIS);
            int done = progress;
            tell(setup, listeners, l -> l.onUpdateProgress(done));
        }
        SetupStatus status;
        if (conf.getWifiType() != WifiType.OPEN && TextUtils.isEmpty(conf.getWifiPwd())) {
            status = SetupStatus.CONNECT_WIFI_FAIL;
        } else {
            status = register(dev.getDevID()) ? SetupStatus.SETUP_SUCCESS : SetupStatus.REGISTER_FAIL;
        }
        tell(setup, listeners, l -> l.onSetupStatus(status));
    }

    @Override
    public void quitScanCam() {
        quitSetupDev();
    }

    /**
     * The scan looks for cameras alone: there is no Wi-Fi scan to stop.
     */
    @Override
    public void quitScanWifi() {
    }

    @Override
    public synchronized void quitSetupDev() {
        run.incrementAndGet();
        found = null;
        listeners.clear();
    }

    private void tell(int of, Iterable<OnSetupDevListener> to, Consumer<OnSetupDevListener> event) {
        main.post(() -> {
            if (of == run.get()) {
                for (OnSetupDevListener listener : to) {
                    event.accept(listener);
                }
            }
        });
    }

    private static boolean register(String deviceId) {
        ErmuOpenSDK sdk = ErmuOpenSDK.newInstance();
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(sdk.getEndpoint() + "/rest/2.0/pcs/device").openConnection();
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(("method=register&access_token=" + URLEncoder.encode(sdk.getAccessToken(), "UTF-8")
                        + "&deviceid=" + URLEncoder.encode(deviceId, "UTF-8")).getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = http.getInputStream(); Scanner body = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                return new JSONObject(body.next()).optInt("error_code") == 0;
            }
        } catch (IOException | org.json.JSONException e) {
            return false;
        }
    }
}
