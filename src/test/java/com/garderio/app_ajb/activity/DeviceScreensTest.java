/*
 * Drives the device screens under Robolectric against the server that StandInServerTest provides,
 * using the AppScreenTest helpers and the rows that putDevices adds. Each test signs in and
 * reaches a screen the way the app does: from a list row, a settings screen, or by following the
 * intent the previous screen started. It then works views and dialogs and checks texts, drawables,
 * toasts, the commands the server received (through sent), and the rows kept on the server and in
 * LocalDataApi. The local helpers read list rows as joined strings, open a row's detail screen and
 * rename a device through its settings.
 */
package com.garderio.app_ajb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garderio.app_ajb.R;
import com.garderio.app_ajb.app.AppContext;
import com.garderio.app_ajb.entity.UserInfo;
import com.garderio.app_ajb.storage.Storage;
import com.zenlavex.homemate.api.LocalDataApi;
import com.zenlavex.homemate.bo.Device;

import cn.sollarix.http.util.UpdateUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The device screens, each job from the screen the app opens it from, against the stand-in.
 */
public class DeviceScreensTest extends AppScreenTest {

    /**
     * Each row of a list as its texts joined by "|", a hidden text left out.
     */
    private static List<String> rows(ListView list, int... ids) {
        // Only rows already laid out are read, which is why callers pass lists through list(),
        // which populates them first.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> texts = new ArrayList<>();
            for (int id : ids) {
                TextView text = list.getChildAt(i).findViewById(id);
                // A hidden text still takes its place, so columns stay aligned; a row named
                // "Window" with a hidden state gives "Window|".
                texts.add(text.getVisibility() == View.VISIBLE ? text.getText().toString() : "");
            }
            rows.add(String.join("|", texts));
        }
        return rows;
    }

    private static <T extends Activity> T openRow(DeviceListActivity screen, int row, Class<T> detail) {
        // The click goes to the row's ll_item view rather than to the row. follow then fails the
        // test unless the started intent targets detail.
        list(screen, R.id.my_listview).getChildAt(row).findViewById(R.id.ll_item).performClick();
        return follow(screen, detail);
    }

    /**
     * The deviceType extra picks which kind of device the list shows.
     */
    private static DeviceListActivity deviceList(int deviceType) {
        return open(DeviceListActivity.class, new Intent().putExtra("deviceType", deviceType));
    }

    /**
     * Pass true for views drawn through their background, such as the animation frames checked
     * below, and false for an ImageView's own drawable. The result is the resource id the drawable
     * was loaded from.
     */
    private static int resId(ImageView image, boolean background) {
        return shadowOf(background ? image.getBackground() : image.getDrawable()).getCreatedFromResId();
    }

    /**
     * Renames the device from its settings screen and waits until the name is saved.
     */
    private static void rename(DeviceSetActivity settings, String name) throws InterruptedException {
        click(settings, R.id.rl_device_name);
        UpDeviceNameActivity rename = follow(settings, UpDeviceNameActivity.class);
        ((EditText) rename.findViewById(R.id.et_device)).setText(name);
        click(rename, R.id.tv_save);
        // Waiting for the rename screen to finish makes sure the save has gone through before the
        // caller goes on.
        until(rename::isFinishing);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void listsDevicesOfOneKindAndFollowsRenameAndPlace() throws Exception {
        signIn(ALICE);
        DeviceListActivity doors = deviceList(46);
        ListView list = list(doors, R.id.my_listview);
        // The window is offline: its last state is not shown.
        assertEquals("[Front door|当前状态:打开, Window|当前状态:离线]", rows(list, R.id.tv_device_name, R.id.tv_device_stauts).toString());
        View row = list.getChildAt(0);
        // Passing an existing row back as the convertView returns that same view, so the adapter
        // reuses rows.
        assertSame(row, list.getAdapter().getView(0, row, list));
        // The lists of kinds 26 and 21 hold only d2 and d3.
        assertEquals("[Hall motion]", rows(list(deviceList(26), R.id.my_listview), R.id.tv_device_name).toString());
        assertEquals("[Door lock]", rows(list(deviceList(21), R.id.my_listview), R.id.tv_device_name).toString());

        // Row 1 of the kind-46 list is the Window row, d4.
        MCActivity window = openRow(doors, 1, MCActivity.class);
        click(window, R.id.ll_right);
        DeviceSetActivity settings = follow(window, DeviceSetActivity.class);
        rename(settings, "Bedroom window");
        click(settings, R.id.rl_az_location);
        click(follow(settings, AZLocationActivity.class), R.id.rl_qita);
        // The place is saved asynchronously, so the test waits for the settings screen to show it.
        until(() -> text(settings, R.id.tv_weizhi).equals("其他"));

        // The list opened before the rename shows the new name when its rows are read again.
        assertEquals("[Front door|当前状态:打开, Bedroom window|当前状态:离线]",
                rows(list(doors, R.id.my_listview), R.id.tv_device_name, R.id.tv_device_stauts).toString());
        // Choosing the place changed d4's device type from the 47 that putDevices gave it to 49,
        // yet the row stays in this list.
        assertEquals(49, ((Device) list.getAdapter().getItem(1)).getDeviceType());
        click(window, R.id.ll_right);
        DeviceSetActivity again = follow(window, DeviceSetActivity.class);
        assertEquals("Bedroom window 其他", text(again, R.id.tv_device_name) + " " + text(again, R.id.tv_weizhi));
        assertEquals("Bedroom window", text(window, R.id.tv_title));
        // The local store now files d4 under type 49, with the new name.
        Device stored = LocalDataApi.getDevicesByDeviceType("gw-1", 49).get(0);
        assertEquals("d4 Bedroom window", stored.getDeviceId() + " " + stored.getDeviceName());
    }

    @Test
    public void sensorScreensShowStateBatteryAndMessagesAndFollowReports() throws Exception {
        signIn(ALICE);
        MCActivity door = openRow(deviceList(46), 0, MCActivity.class);
        ImageView image = door.findViewById(R.id.img_men);
        // d1 is open at 90% battery and two messages are counted for it.
        assertEquals("当前状态:打开 90% 2次", text(door, R.id.tv_sb_stauts) + " " + text(door, R.id.tv_dianliang) + " "
                + text(door, R.id.tv_msg_count));
        assertEquals(R.drawable.img_meng_dakai, resId(image, false));
        // A copy of the first status row with value1 set to 0 turns the door to closed, and its
        // image changes with it.
        server.reportStatus("gw-1", like("gw-1", "deviceStatus", "value1", 0));
        until(() -> text(door, R.id.tv_sb_stauts).equals("当前状态:关闭"));
        assertEquals(R.drawable.img_meng_guanbi, resId(image, false));

        server.reportStatus("gw-1", like("gw-1", "deviceStatus", "statusId", "s2", "deviceId", "d2", "value1", 1, "value4", 80));
        // The motion screen is opened only after the report has written something to the
        // "preference" shared preferences, so it starts out showing the reported state.
        until(() -> !RuntimeEnvironment.getApplication().getSharedPreferences("preference", Context.MODE_PRIVATE).getAll().isEmpty());
        RTActivity motion = openRow(deviceList(26), 0, RTActivity.class);
        assertTrue(text(motion, R.id.tv_sb_stauts).endsWith("有人经过"));
        assertEquals("80% 1次", text(motion, R.id.tv_dianliang) + " " + text(motion, R.id.tv_msg_count));
        server.reportStatus("gw-1", like("gw-1", "deviceStatus", "statusId", "s2", "deviceId", "d2", "value1", 1));
        // This second report sets the motion image's background, which starts out null.
        until(() -> ((ImageView) motion.findViewById(R.id.img_men)).getBackground() != null);
        assertEquals(R.drawable.frame_tuzi, resId(motion.findViewById(R.id.img_men), true));
    }

    @Test
    public void lockUnlocksWithTheRightPasswordAndKeepsItsNameAndBattery() throws Exception {
        signIn(ALICE);
        MSActivity lock = openRow(deviceList(21), 0, MSActivity.class);
        click(lock, R.id.ll_ks);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All three passwords go into the same dialog in turn. The empty and wrong ones each give
        // a toast and send no command 15; "secret", the password signIn stores, sends the unlock.
        for (String password : new String[]{"", "wrong", "secret"}) {
            ((EditText) dialog.findViewById(R.id.et_pwd)).setText(password);
            dialog.findViewById(R.id.ll_comfirm).performClick();
            if (!password.equals("secret")) {
                assertEquals(password.isEmpty() ? "请输入密码!" : "密码错误!", toast());
                assertNull(sent(15));
            }
        }
        until(() -> "开锁成功!".equals(toast()));
        assertEquals("d3 unlock door", sent(15).getString("deviceId") + " " + sent(15).getString("order"));

        click(lock, R.id.rl_item);
        DeviceSetActivity settings = follow(lock, DeviceSetActivity.class);
        rename(settings, "Back lock");
        // The lock screen shows the new name while its title stays fixed.
        assertEquals("Back lock 门锁", text(lock, R.id.tv_name) + " " + text(lock, R.id.tv_title));
        click(settings, R.id.rl_device_info);
        // s3 is a copy of the first status row with only its ids changed, so the lock reports the
        // same 90% battery as the door.
        assertEquals("90%", text(follow(settings, DeviceInfoActivity.class), R.id.tv_dianliang));
    }

    @Test
    public void addGatewayBindsTheFreeGatewayThenRefusesAnother() throws Exception {
        // The add flow runs with ConnectivityManager reporting a connected Wi-Fi network.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        // gw-2 gets a gateway row copied from gw-1 and one device, and no user is bound to it yet.
        server.put("gw-2", "gateway", like("gw-1", "gateway"));
        server.put("gw-2", "device", device("d5", "Garage", 1700000500));
        signIn(BOB);
        ProductActivity product = open(ProductActivity.class, new Intent());
        click(product, R.id.tv_znzj);
        DeviceWelcomeActivity welcome = follow(product, DeviceWelcomeActivity.class);
        click(welcome, R.id.tv_add);
        SOSODeviceActivity search = follow(welcome, SOSODeviceActivity.class);
        until(search::isFinishing);
        // Once the search screen finishes, the signed-in user carries gw-2 and its devices are in
        // the local store.
        assertEquals("gw-2", AppContext.getInstance().getUserInfo().getuId());
        assertEquals("Garage", LocalDataApi.getAllDevices("gw-2").get(0).getDeviceName());

        click(welcome, R.id.tv_add);
        // A second add starts no screen and only shows a toast.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        assertEquals("已经添加过HiHome智能网关,请删除后在进行添加", toast());
    }

    @Test
    public void addSensorReportsTheNewDeviceAndTellsWhenNetworkingIsOn() throws Exception {
        signIn(ALICE);
        DeviceWelcomeActivity welcome = open(DeviceWelcomeActivity.class, new Intent().putExtra("type", 1));
        // This button opens a demo dialog with an animated picture; tv_zd closes it.
        click(welcome, R.id.tv_lvdeng);
        Dialog demo = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.frame_demo_menchuang, resId(demo.findViewById(R.id.img_tupian), true));
        demo.findViewById(R.id.tv_zd).performClick();
        assertTrue(!demo.isShowing());

        click(welcome, R.id.tv_add);
        // The scanning animation starts on the screen's own thread: no other thread dies of it.
        List<Throwable> died = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        // The default handler is swapped for one that collects failures and is restored before the
        // assertion, so a failing check does not leave it installed.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> died.add(e));
        SOSODeviceActivity search = follow(welcome, SOSODeviceActivity.class);
        until(() -> search.findViewById(R.id.img_saomiao).getAnimation() != null);
        // Gives any thread started with the animation time to fail before the collected errors are
        // checked.
        Thread.sleep(200);
        Thread.setDefaultUncaughtExceptionHandler(handler);
        assertEquals("[]", died.toString());
        JSONObject porch = device("d7", "Porch", 1800000000);
        // join is retried until the server accepts the new device. Its checked exceptions are
        // wrapped because BooleanSupplier cannot throw them.
        until(() -> {
            try {
                return server.join("gw-1", porch, null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        until(() -> "设备添加成功!".equals(toast()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(i -> "ref".equals(i.getAction())));
        // Porch comes second in the local kind-46 list, after the door.
        assertEquals("Porch", LocalDataApi.getDevicesByDeviceType("gw-1", 46).get(1).getDeviceName());
        // Clears the earlier toast, so the next wait needs a new success toast.
        ShadowToast.reset();
        assertTrue(server.join("gw-1", device("d8", "Side lock", 1800000001).put("deviceType", 21), null));
        until(() -> "设备添加成功!".equals(toast()));

        // The new devices come with their status: the tabs and the lists of their kind show them.
        UpdateUtil.UMS_CHECK_VERSION = "http://127.0.0.1:1/";
        MainActivity main = open(MainActivity.class, new Intent());
        // The home tab tags each device's view with its id, which is how the d7 entry is found.
        TextView porchState = main.findViewById(R.id.ll_rongqi).findViewWithTag("d7").findViewById(R.id.time);
        assertEquals("当前状态:关闭", porchState.getText().toString());
        click(main, R.id.ll_02);
        // d1 to d4 plus d7 and d8 make 6 devices, and d4 is the only offline one, which gives 5/6.
        assertEquals("5/6", text(main, R.id.tv_device_zx_num));
        assertEquals("[Door lock, Side lock]", rows(list(deviceList(21), R.id.my_listview), R.id.tv_device_name).toString());
        server.reportStatus("gw-1", like("gw-1", "deviceStatus", "statusId", "status-d7", "deviceId", "d7", "value1", 1));
        // The status report reaches both the open home tab and a newly opened kind-46 list.
        until(() -> "当前状态:打开".contentEquals(porchState.getText()));
        assertEquals("[Front door|当前状态:打开, Porch|当前状态:打开, Window|当前状态:离线]",
                rows(list(deviceList(46), R.id.my_listview), R.id.tv_device_name, R.id.tv_device_stauts).toString());

        // Opening the search screen again while the gateway is still networking shows an alert
        // instead of searching.
        ActivityController<SOSODeviceActivity> again = Robolectric.buildActivity(SOSODeviceActivity.class,
                new Intent().putExtra("type", 1)).setup();
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("HiHome智能网关已经是组网模式,请继续添加设备", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // Closed, the screen takes down its cancel message and its countdown.
        again.get().finish();
        Dialog cancelling = ShadowDialog.getLatestDialog();
        again.destroy();
        assertFalse(cancelling.isShowing());
        // Ten seconds of looper time after destroy leave the countdown text unchanged, which shows
        // it stopped.
        String left = text(again.get(), R.id.tv_shijian);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(left, text(again.get(), R.id.tv_shijian));
    }

    @Test
    public void deviceSettingsRefuseBadNamesShowInfoAndDelete() throws Exception {
        signIn(ALICE);
        MCActivity door = openRow(deviceList(46), 0, MCActivity.class);
        click(door, R.id.ll_right);
        DeviceSetActivity settings = follow(door, DeviceSetActivity.class);
        click(settings, R.id.rl_device_name);
        UpDeviceNameActivity rename = follow(settings, UpDeviceNameActivity.class);
        // The second name has 17 characters, one more than the limit the toast names. Neither name
        // sends command 103.
        for (String name : new String[]{"", "A name of 17 char"}) {
            ((EditText) rename.findViewById(R.id.et_device)).setText(name);
            click(rename, R.id.tv_save);
            assertEquals(name.isEmpty() ? "请填写设备名称!" : "设备名称长度不能大于16!", toast());
        }
        assertNull(sent(103));

        click(settings, R.id.rl_device_info);
        DeviceInfoActivity info = follow(settings, DeviceInfoActivity.class);
        // The info screen shows the name, type 46, id d1 and the 90% battery.
        assertEquals("Front door 46 d1 90%", text(info, R.id.tv_device_name) + " " + text(info, R.id.tv_device_type) + " "
                + text(info, R.id.tv_device_id) + " " + text(info, R.id.tv_dianliang));

        click(settings, R.id.rl_del);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        until(() -> "删除成功!".equals(toast()));
        // Idling lets the finishes that follow the delete run before both screens are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(settings.isFinishing() && door.isFinishing());
        // The server keeps d1's row and marks it with delFlag 1, and the kind-46 list keeps only
        // the window.
        assertEquals(1, server.rows("gw-1", "device").get(0).getInt("delFlag"));
        assertEquals("[Window]", rows(list(deviceList(46), R.id.my_listview), R.id.tv_device_name).toString());
    }

    @Test
    public void reminderScheduleSendsEachChoiceAndReopensFromTheStore() throws Exception {
        signIn(ALICE);
        // The same intent is reused later to reopen the screen, which then reads the store.
        Intent intent = new Intent().putExtra("deviceId", "d4");
        TXSetActivity reminder = open(TXSetActivity.class, intent);
        click(reminder, R.id.img_swich);
        until(() -> "修改成功!".equals(toast()));
        assertEquals(0, sent(152).getInt("isPush"));
        click(reminder, R.id.ll_time_01);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        click(reminder, R.id.ll_time_01);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(reminder, R.id.ll_time_02);
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(6, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Monday, Sunday, Monday off, then Sunday, the last day, which stays.
        for (int day : new int[]{R.id.ll_yi, R.id.ll_ri, R.id.ll_yi, R.id.ll_ri}) {
            click(reminder, day);
        }
        // Waits until the local store holds week 64 before the sent commands are counted.
        until(() -> LocalDataApi.getMessagePushByDeviceId("d4").getWeek() == 64);
        // Counts every command 152 the server received, not only the last one.
        assertEquals(6, server.received.stream().filter(frame -> frame.optInt("cmd") == 152).count());
        JSONObject setting = sent(152);
        // Sunday alone: the second of the eight week digits, 01000000.
        assertEquals("d4 0 22:30 06:15 64", setting.getString("taskId") + " " + setting.getInt("isPush") + " "
                + setting.getString("startTime") + " " + setting.getString("endTime") + " " + setting.getInt("week"));

        TXSetActivity reopened = open(TXSetActivity.class, intent);
        assertEquals("22:30 06:15 提醒周期:周日", text(reopened, R.id.tv_time01) + " " + text(reopened, R.id.tv_time02) + " "
                + text(reopened, R.id.tv_tx));
        // The reopened screen takes its times, days and switch image from the store, not from the
        // earlier screen.
        assertEquals(R.drawable.img_kai, resId(reopened.findViewById(R.id.img_swich), false));
    }

    @Test
    public void messagesListAllOrOneDevicesGroupedByDevice() throws Exception {
        signIn(ALICE);
        // The names come from the devices the home tab keeps.
        UserInfo user = Storage.GetUserInfo();
        user.setListDevice(LocalDataApi.getAllDevices("gw-1"));
        Storage.saveUsersInfo(user);
        int[] texts = {R.id.tv_device_name, R.id.tv_device_info};
        DeviceNoticenActivity all = open(DeviceNoticenActivity.class, new Intent().putExtra("tag", 0));
        // tag 0 lists the messages of every device, while tag 1 with a deviceId lists only that
        // device's. A row whose name text is hidden shows nothing before the bar.
        assertEquals("[Hall motion|motion, Front door|closed, |opened]", rows(list(all, R.id.my_ListView), texts).toString());
        DeviceNoticenActivity door = open(DeviceNoticenActivity.class, new Intent().putExtra("tag", 1).putExtra("deviceId", "d1"));
        assertEquals("[Front door|closed, |opened]", rows(list(door, R.id.my_ListView), texts).toString());
    }

    @Test
    public void gatewayInfoShowsTheGatewayAndDeleteUnbindsIt() throws Exception {
        signIn(ALICE);
        ZJInfoAcitivty info = open(ZJInfoAcitivty.class, new Intent());
        // 3/4 counts the online devices out of all four, d4 being offline.
        assertEquals("gw-1 v2.1_c 3/4", text(info, R.id.tv_mac_address) + " " + text(info, R.id.tv_gj_version) + " "
                + text(info, R.id.tv_device_num));
        // The address is the local server's host followed by a port, which varies, so only its
        // start is checked.
        assertTrue(text(info, R.id.tv_ip_address).startsWith("127.0.0.1:"));
        click(info, R.id.rl_delete_zj);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        until(info::isFinishing);
        // The toast comes with the gateway id left on the user, which must be empty after the
        // unbind.
        assertEquals("删除成功! ", toast() + " " + AppContext.getInstance().getUserInfo().getuId());
        // The bind row stays on the server, marked with delFlag 1, and the local gateway record is
        // gone.
        assertEquals(1, server.rows("u-alice", "userGatewayBind").get(0).getInt("delFlag"));
        assertNull(LocalDataApi.getGatewayByUid("gw-1"));
        DeviceWelcomeActivity welcome = open(DeviceWelcomeActivity.class, new Intent().putExtra("type", 0));
        click(welcome, R.id.tv_add);
        // With no gateway left, adding leads to the search screen again, unlike the refusal when a
        // gateway is already bound.
        assertEquals(SOSODeviceActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
    }
}
