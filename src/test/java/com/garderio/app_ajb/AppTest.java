package com.garderio.app_ajb;

import static com.garderio.app_ajb.StandIns.await;
import static com.garderio.app_ajb.StandIns.open;
import static com.garderio.app_ajb.StandIns.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PermissionInfo;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;


import cn.sollarix.device.config.activity.device.CameraListActivity2;

import com.garderio.app_ajb.activity.AboutActivity;
import com.garderio.app_ajb.activity.LoginActivity;
import com.garderio.app_ajb.activity.MainActivity;
import com.garderio.app_ajb.activity.UserCenterActivity;
import com.garderio.app_ajb.activity.WebActivity;
import com.garderio.app_ajb.activity.WelcomeActivity;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.js.SollaRixSuccessBack;
import com.garderio.app_ajb.storage.Storage;
import com.garderio.app_ajb.util.AppConfig;
import com.zenlavex.homemate.api.StandInServerTest;
import com.zenlavex.homemate.data.HostManager;
import com.zenlavex.homemate.model.PropertyReportManager;
import com.zenlavex.homemate.service.ViCenterService;
import com.zenlavex.homemate.util.MD5;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The app's start, log in, web pages, tabs, profile, pushes, update check and about, through its own
 * activities as Android starts them, against the stand-ins on 127.0.0.1 holding stubs/data/home.json.
 */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    static final String PHONE = "13900000001";
    static final String PASSWORD = "secret";
    StandIns home;

    @Before
    public void setUp() throws Exception {
        Context sdk = StandInServerTest.firstApplication();
        // Each test's AppContext adds its report listener to the SDK's one manager: the app has one.
        Field field = PropertyReportManager.class.getDeclaredField("mListeners");
        field.setAccessible(true);
        List<?> listeners = (List<?>) field.get(PropertyReportManager.getInstance(sdk));
        // Drops the oldest entries and keeps only the last listener added, the one from this
        // test's AppContext.
        while (listeners.size() > 1) {
            listeners.remove(0);
        }
        home = new StandIns().start(StandIns.DATA);
    }

    @After
    public void tearDown() {
        home.stop();
    }

    @Test
    public void welcomeOpensMainLogsInAStoredUserAndGivesUpAfterOneRetry() throws Exception {
        // The application starts ViCenterService on its own, before any activity.
        assertEquals(ViCenterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        // With no stored user the welcome screen still opens the tabs and stores no one.
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        assertNull(Storage.GetUserInfo());

        store(PHONE, PASSWORD);
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        assertEquals("gw-home", Storage.GetUserInfo().getuId());
        assertEquals("Alice", Storage.GetUserInfo().getNickName());

        store(PHONE, "wrong");
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        // A stored password the server refuses clears the stored user.
        assertNull(Storage.GetUserInfo());

        // No server: one retry, then the app opens with the stored user.
        store(PHONE, PASSWORD);
        // Nothing listens on port 1, so every log-in attempt fails.
        HostManager.saveCurrentServerHost("127.0.0.1:1");
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        // The stored user is kept as it was, though no log-in succeeded.
        assertEquals(PHONE, Storage.GetUserInfo().getUsername());
    }

    @Test
    public void logInRefusesBadInputAndAWrongPasswordThenTheTabsShowTheUser() throws Exception {
        ActivityController<MainActivity> tabs = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = tabs.get();
        // ll_null is visible while nobody is logged in.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_null).getVisibility());
        main.findViewById(R.id.rl_login).performClick();
        // Paused while the log-in screen covers the tabs. The resume below is what makes them show
        // the user.
        tabs.pause();
        LoginActivity login = open(shadowOf(main).getNextStartedActivity());
        assertEquals("请输入手机号码", logIn(login, "", PASSWORD));
        // Ten digits are refused; PHONE has eleven.
        assertEquals("请输入正确的手机号码", logIn(login, "1390000000", PASSWORD));
        assertEquals("请输入密码", logIn(login, PHONE, ""));
        assertEquals("用户名或者密码错误", logIn(login, PHONE, "wrong"));
        // A refused attempt stores nothing.
        assertNull(Storage.GetUserInfo());

        logIn(login, PHONE, PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals("gw-home", Storage.GetUserInfo().getuId());
        // The plain password is stored, not its MD5.
        assertEquals(PASSWORD, Storage.GetUserInfo().getPwd());
        tabs.resume();
        assertEquals("Front door | 当前状态:关闭 | Door lock | Hall motion | ", screen(main.findViewById(R.id.ll_rongqi)));
        assertEquals("Alice | 共有3个智能设备 | ", screen(main.findViewById(R.id.rl_login)));
    }

    @Test
    public void webPagesRegisterAndLogInResetThePasswordAndChangeTheNickname() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Only a sender signed as the app may send the log-in broadcast.
        String permission = login.getPackageName() + ".permission.LOGIN";
        assertEquals(PermissionInfo.PROTECTION_SIGNATURE, login.getPackageManager().getPermissionInfo(permission, 0).protectionLevel);
        // allMatch on an empty stream is true, so this also passes when no "goLogin" receiver is
        // registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.intentFilter.hasAction("goLogin")).allMatch(w -> permission.equals(w.broadcastPermission)));
        login.findViewById(R.id.tv_goreg).performClick();
        WebActivity register = open(shadowOf(login).getNextStartedActivity());
        String page = AppConfig.request_reg;
        assertEquals(page, shadowOf((WebView) register.findViewById(R.id.web_view)).getLastLoadedUrl());
        post(page, "action=code&phone=13900000002");
        call(register, post(page, "action=register&phone=13900000002&password=pass22&code=" + home.smartHome.issuedCode("13900000002")));
        assertTrue(register.isFinishing());
        // The log-in screen behind the register page closes too, once the new user is stored.
        assertTrue(await(login::isFinishing));
        assertEquals("13900000002", Storage.GetUserInfo().getUsername());

        // Forgotten password (tag 1): the new one is stored and logs in.
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_go_pwd).performClick();
        WebActivity reset = open(shadowOf(login).getNextStartedActivity());
        page = AppConfig.request_wj_pwd;
        post(page, "action=code&phone=" + PHONE);
        call(reset, post(page, "action=modify&phone=" + PHONE + "&password=new123&code=" + home.smartHome.issuedCode(PHONE)));
        assertEquals("修改成功!", ShadowToast.getTextOfLatestToast());
        assertEquals("new123", Storage.GetUserInfo().getPwd());
        logIn(login, PHONE, "new123");
        assertEquals("gw-home", Storage.GetUserInfo().getuId());

        UserCenterActivity profile = Robolectric.buildActivity(UserCenterActivity.class).setup().get();
        profile.findViewById(R.id.rl_update_pwd).performClick();
        Intent change = shadowOf(profile).getNextStartedActivity();
        // Only the intent is checked: the phone is appended to the URL, and tag 2 marks a change
        // of password.
        assertEquals(AppConfig.request_up_pwd + PHONE, change.getStringExtra("url"));
        assertEquals(2, change.getIntExtra("tag", 0));
        profile.findViewById(R.id.rl_nickname).performClick();
        WebActivity nickname = open(shadowOf(profile).getNextStartedActivity());
        page = shadowOf((WebView) nickname.findViewById(R.id.web_view)).getLastLoadedUrl();
        // The page URL carries the MD5 of the current password, new123, as encryptMD5 returns it.
        // The camera list receives it in lower case instead.
        assertEquals(AppConfig.request_up_nickname + "phone=" + PHONE + "&password=" + MD5.encryptMD5("new123") + "&device_type=android", page);
        call(nickname, post(page, "nickname=Ally"));
        assertEquals("Ally", Storage.GetUserInfo().getNickName());
        // The next start logs the stored user in again and keeps the new nickname.
        assertEquals(MainActivity.class.getName(), started(Robolectric.buildActivity(WelcomeActivity.class).setup().get()));
        assertEquals("Ally", Storage.GetUserInfo().getNickName());
    }

    @Test
    public void homeTabFollowsReportsCountsAlarmsAndHearsPushes() throws Exception {
        MainActivity main = loggedIn().get();
        // Device rows are tagged with their device id.
        TextView door = (TextView) main.findViewById(R.id.ll_rongqi).findViewWithTag("d-door").findViewById(R.id.time);
        home.smartHome.reportStatus("gw-home", new JSONObject("{statusId:'s-door',deviceId:'d-door',value1:1,value2:0,value3:0,"
                + "value4:90,online:1,alarmType:0,updateTime:'2023-11-01 00:00:00'}"));
        // The report reaches the app on another thread. value1 1 sets the door's row to the open
        // state and raises an alarm.
        assertTrue(await(() -> "当前状态:打开".contentEquals(door.getText())));
        assertEquals("Front door:当前状态:打开", ((TextView) main.findViewById(R.id.tv_msginfo_01)).getText().toString());
        assertEquals("1", Storage.GetUserInfo().getErrorInfo());
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll__abnormal_main).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_f01_main).getVisibility());
        // The ignore button clears the stored alarm flag and brings back rl_f01_main.
        main.findViewById(R.id.tv_hulue_01).performClick();
        assertEquals("0", Storage.GetUserInfo().getErrorInfo());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_f01_main).getVisibility());

        home.smartHome.pushInfo("u-home", 1, "Front door opened", new JSONObject("{deviceId:'d-door',time:1700000300,deviceType:46}"));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(await(() -> !shadowOf(notifications).getAllNotifications().isEmpty()));
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("安家宝", shadowOf(notification).getContentTitle());
        assertEquals("Front door opened", shadowOf(notification).getContentText());
        // The push is also broadcast as "newDiv" with an "info" extra.
        Intent info = shadowOf(main.getApplication()).getBroadcastIntents().stream().filter(i -> i.hasExtra("info")).findFirst().get();
        assertEquals("newDiv", info.getAction());
    }

    @Test
    public void devicesTabCountsTheOnlineLightsTheKindsAndOpensTheCameras() throws Exception {
        MainActivity main = loggedIn().get();
        main.findViewById(R.id.ll_02).performClick();
        // The devices tab loads from the server. The camera count is the last value awaited, and
        // the other counts are read once it shows.
        assertTrue(await(() -> "共1个摄像头".contentEquals(((TextView) main.findViewById(R.id.tv_no_add_04)).getText())));
        // Two of the three devices are online.
        assertEquals("2/3", ((TextView) main.findViewById(R.id.tv_device_zx_num)).getText().toString());
        assertEquals("当前状态:关闭", ((TextView) main.findViewById(R.id.tv_no_add_03)).getText().toString());
        assertEquals("", ((TextView) main.findViewById(R.id.tv_no_add_01)).getText().toString());

        // The camera module gets the account together with the lower-case MD5 of the password.
        String md5 = MD5.encryptMD5(PASSWORD).toLowerCase();
        // Both entries open the camera list with the same credentials.
        for (int entry : new int[]{R.id.ll_znsxt, R.id.ll_go_sxt}) {
            main.findViewById(entry).performClick();
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(PHONE + " " + md5, intent.getStringExtra("account") + " " + intent.getStringExtra("password"));
            CameraListActivity2 cameras = open(intent);
            // The camera server knows the password: the list shows the camera (between header and footer).
            assertTrue(await(() -> cameras.mPullRefreshListView.getRefreshableView().getAdapter().getCount() == 3));
        }
    }

    @Test
    public void meTabShowsTheUserOpensProfileAboutAndLogsOut() throws Exception {
        ActivityController<MainActivity> tabs = loggedIn();
        MainActivity main = tabs.get();
        main.findViewById(R.id.ll_03).performClick();
        assertEquals("Alice | 共有3个智能设备 | ", screen(main.findViewById(R.id.rl_login)));
        main.findViewById(R.id.rl_about).performClick();
        AboutActivity about = open(shadowOf(main).getNextStartedActivity());
        assertEquals("返回 | 关于 | 安家宝 | 版本 1.0 | ", screen(about.getWindow().getDecorView()));

        main.findViewById(R.id.rl_login).performClick();
        // Paused while the profile covers the tabs. After the resume they show the logged-out
        // state.
        tabs.pause();
        UserCenterActivity profile = open(shadowOf(main).getNextStartedActivity());
        assertEquals(PHONE, ((TextView) profile.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("Alice", ((TextView) profile.findViewById(R.id.tv_nick_name)).getText().toString());
        profile.findViewById(R.id.rl_exit).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(await(profile::isFinishing));
        assertEquals("退出登录成功!", ShadowToast.getTextOfLatestToast());
        assertNull(Storage.GetUserInfo());
        tabs.resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_null).getVisibility());
        assertEquals("请点击登录 | ", screen(main.findViewById(R.id.rl_login)));
    }

    @Test
    public void updateCheckShowsADialogOnlyForANewerVersion() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // The condition is never met, so this only waits out its limit. That gives the check
        // started with the tabs time to answer; the current version gets no dialog.
        await(() -> false, 2000);
        assertNull(ShadowDialog.getLatestDialog());
        // A newer version is published, and the resume runs the check again.
        home.publish(2, "2.0");
        controller.pause().resume();
        // getShownDialogs also counts closed dialogs, so the update dialog is picked out by its
        // message.
        assertTrue(await(() -> ShadowDialog.getShownDialogs().size() == 2));
        AlertDialog update = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(d -> "最新版本:2.0".equals(shadowOf((AlertDialog) d).getMessage().toString())).findFirst().get();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        assertTrue(await(() -> shadowOf(downloads).getRequestCount() == 1));
        // The download URL is URL_DOWNLOAD_APK followed by app_ajb-<version>.apk.
        assertEquals(AppConfig.URL_DOWNLOAD_APK + "app_ajb-2.0.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Two checks with their loading message at once: both messages close.
        AppConfig.checkVersions(main, new Handler(), true);
        AppConfig.checkVersions(main, new Handler(), true);
        // Every loading dialog must be closed, not just the latest one.
        assertTrue(await(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof ProgressDialog).noneMatch(Dialog::isShowing)));
    }

    private static void store(String phone, String password) {
        UserInfo user = new UserInfo();
        user.setUsername(phone);
        user.setPwd(password);
        Storage.saveUsersInfo(user);
    }

    /**
     * The app started with the data file's user stored: the welcome screen logs in and opens the tabs.
     */
    private ActivityController<MainActivity> loggedIn() throws Exception {
        store(PHONE, PASSWORD);
        // The welcome screen's log-in has finished once it has started its next activity.
        started(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    /**
     * The class of the activity the activity starts next.
     */
    private static String started(Activity activity) throws InterruptedException {
        // Peek leaves the intent in place for getNextStartedActivity below.
        assertTrue(await(() -> shadowOf(activity).peekNextStartedActivity() != null));
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Logs in on the screen and returns the toast it shows, or null once it closes.
     */
    private static String logIn(LoginActivity login, String phone, String password) throws InterruptedException {
        // Otherwise a toast from an earlier attempt would end the wait at once.
        ShadowToast.reset();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // Called directly, the way the log-in button's handler would be.
        login.onLogin(null);
        await(() -> ShadowToast.getLatestToast() != null || login.isFinishing());
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Posts a page's form as its browser would, and returns the page that comes back.
     */
    private static String post(String url, String form) throws Exception {
        // setDoOutput makes HttpURLConnection send a POST. A non-2xx answer makes getInputStream
        // below throw.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * Runs the call of the app's JavaScript interface that the page makes (the host's WebView runs
     * no script) on the object the activity handed its WebView.
     */
    private static void call(Activity web, String page) throws Exception {
        // The greedy (.*) runs up to the last ");" on the line. "." skips line breaks, so the call
        // must sit on one line.
        Matcher call = Pattern.compile("window\\.SollaRixSuccessBack\\.(\\w+)\\((.*)\\);").matcher(page);
        assertTrue(page, call.find());
        // The arguments are parsed as a JSON array. Each one is passed as a String, so the bridge
        // method must take String parameters only.
        JSONArray args = new JSONArray("[" + call.group(2) + "]");
        Object bridge = shadowOf((WebView) web.findViewById(R.id.web_view)).getJavascriptInterface("SollaRixSuccessBack");
        Class<?>[] types = new Class<?>[args.length()];
        Object[] values = new Object[args.length()];
        for (int i = 0; i < args.length(); i++) {
            types[i] = String.class;
            values[i] = args.getString(i);
        }
        // Looks the method up by the name the page used, then invokes it on the WebView's own
        // bridge object.
        SollaRixSuccessBack.class.getMethod(call.group(1), types).invoke(bridge, values);
        // Each page callback is expected to close its activity.
        await(web::isFinishing);
    }
}
