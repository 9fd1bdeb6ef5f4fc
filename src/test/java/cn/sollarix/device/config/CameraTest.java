/*
 * Runs the camera screens end to end under Robolectric against the local server that
 * CameraServerTest provides as server at base. setUp points every host the app reads at base and
 * registers the BOB account before any activity is built. Each test opens screens through openList
 * or openRecordings, then polls with await, because loads, reloads and playback finish
 * asynchronously. The media player shadows are shared through players, which the create listener
 * fills in creation order, so the last element is always the newest player.
 */
package cn.sollarix.device.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.sollarix.device.config.activity.device.CameraListActivity2;
import cn.sollarix.device.config.activity.device.CameraVideoActivity;
import cn.sollarix.device.config.activity.device.VideoPlayerActivity;
import cn.sollarix.device.config.adapter.VideoRecordAdapter;
import cn.sollarix.device.config.bean.FenvavelCam;
import cn.sollarix.http.HttpClient;
import cn.sollarix.http.util.UpdateUtil;
import cn.sollarix.iermulib.CameraServerTest;
import cn.sollarix.iermulib.CmsSetupActivity;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The camera list, live view, recordings by day, recorded playback and the update check, as the
 * app opens them, against the stand-in camera cloud, device server and update server on 127.0.0.1
 * (HttpClient's public hosts and UpdateUtil's URL point at it). Robolectric's MediaPlayer does not
 * decode: it takes every stream for a 5 s one.
 */
public class CameraTest extends CameraServerTest {
    /**
     * The account every test but the failure cases uses; the camera helpers register their cameras
     * under it.
     */
    static final String BOB = "13800000002";
    /**
     * Sent unchanged as the password extra; only an account added with this exact string logs in.
     */
    static final String PASSWORD = "5eb65d433a752f20d1da4eb86c784c8a";
    /**
     * The token the server returns for BOB; the tests expect it back in started intents and stream
     * URLs.
     */
    static final String TOKEN = "token-of-bob-0001";
    /**
     * A copy-on-write list, so the create listener can add to it while await iterates it.
     */
    final List<ShadowMediaPlayer> players = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // These statics are read when a request is made, so they must be set before setUp builds
        // any activity.
        HttpClient.URL_FENVAVEL_PUBLIC = base + "/";
        HttpClient.SER_DEVICE_PUBLIC = base;
        UpdateUtil.UMS_CHECK_VERSION = base + "/AppManager/queryAppVersion/packageName/";
        server.addAccount(BOB, PASSWORD, TOKEN);
        // Every data source reports a 5000 ms duration, so any URL can be prepared and started.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Records each player's shadow so the tests can read its data source and state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
    }

    @Test
    public void listPagesOnUntilAnEmptyPageAndPlusOpensTheWizard() throws Exception {
        // Creates 21 cameras; %02d pads the number, so i = 7 gives "cam-07".
        for (int i = 1; i <= 21; i++) {
            server.addCamera(BOB, String.format("cam-%02d", i), "Camera " + i);
        }
        // A first page of 20 rows leaves cam-21 for the next page.
        CameraListActivity2 list = openList(BOB, PASSWORD, 20);
        assertEquals("Camera 1", row(list, 0).description);
        assertEquals(View.VISIBLE, list.findViewById(R.id.navigation_right_img).getVisibility());

        // The pull up loads the second page, holding the single remaining camera.
        pullUp(list);
        await(() -> rows(list) == 21 && !list.mPullRefreshListView.isRefreshing());
        assertEquals("cam-21", row(list, 20).deviceid);
        // The third page is empty, so the count stays 21 after refreshing stops.
        pullUp(list);
        await(() -> !list.mPullRefreshListView.isRefreshing());
        assertEquals(21, rows(list));

        // The plus button starts the setup wizard with the server address as both end point and
        // device host.
        list.findViewById(R.id.navigation_right_img).performClick();
        Intent wizard = shadowOf(list).getNextStartedActivity();
        assertEquals(CmsSetupActivity.class.getName(), wizard.getComponent().getClassName());
        assertEquals(base, wizard.getStringExtra("end_point"));
        assertEquals(base, wizard.getStringExtra("device_host"));
        assertEquals(TOKEN, wizard.getStringExtra("fenvavel_token"));
        // The bind id is "sx-" plus the account, here "sx-13800000002".
        assertEquals("sx-" + BOB, wizard.getStringExtra("bind_id"));
    }

    @Test
    public void deviceServerFailuresAndAShortTokenLeaveNoPlus() throws Exception {
        server.addCamera(BOB, "cam-01", "Porch");
        // A wrong password yields zero rows, a toast and an alert, and the plus button stays
        // hidden.
        CameraListActivity2 list = openList(BOB, "0000", 0);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("您的账号已在其他设备登录,请重新登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals(View.GONE, list.findViewById(R.id.navigation_right_img).getVisibility());

        // An account the server does not know gives its own toast.
        openList("13800000009", PASSWORD, 0);
        assertEquals("账号不存在", ShadowToast.getTextOfLatestToast());

        // This account's token is "short"; its camera still lists, but the plus button stays
        // hidden.
        server.addAccount("13800000003", PASSWORD, "short");
        server.addCamera("13800000003", "cam-02", "Hall");
        list = openList("13800000003", PASSWORD, 1);
        assertEquals(View.GONE, list.findViewById(R.id.navigation_right_img).getVisibility());
    }

    @Test
    public void rowRenamesAndUnbindsTheCamera() throws Exception {
        server.addCamera(BOB, "cam-01", "Porch");
        server.addCamera(BOB, "cam-02", "Hall");
        CameraListActivity2 list = openList(BOB, PASSWORD, 2);

        // Opens row 0's menu and picks rename, which shows a dialog with a text field.
        manage(list, 0, 0);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(rename).getView()).setText("Garage");
        rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the reloaded list, since the new name is seen only after the refresh.
        await(() -> rows(list) == 2 && "Garage".equals(row(list, 0).description));
        assertEquals("修改成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        // Picks unbind on row 1; the positive button then confirms it.
        manage(list, 1, 1);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> rows(list) == 1 && !list.mPullRefreshListView.isRefreshing());
        assertEquals("cam-01", row(list, 0).deviceid);
        // The server no longer holds a binding for cam-02, so the unbind reached it, not just the
        // list.
        assertNull(server.bind("cam-02"));
        assertEquals(1, server.cameras(TOKEN).size());
        assertEquals("解绑成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void rowPlaysTheLiveStreamAndACloudErrorShowsTheDialog() throws Exception {
        server.addCamera(BOB, "cam-01", "Porch");
        CameraListActivity2 list = openList(BOB, PASSWORD, 1);
        ListView rows = list.mPullRefreshListView.getRefreshableView();
        // Position 1 reaches the first camera because the list's header takes position 0.
        rows.performItemClick(null, 1, 0);
        Intent live = shadowOf(list).getNextStartedActivity();
        assertEquals("cam-01", live.getStringExtra("id"));
        assertEquals(TOKEN, live.getStringExtra("fenvavelToken"));

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, live).setup();
        // Only one player exists at this point, so players.get(0) is the live view's.
        await(() -> !players.isEmpty() && players.get(0).getState() == ShadowMediaPlayer.State.STARTED);
        // The live URL carries the token and the camera id as query parameters.
        assertEquals(DataSource.toDataSource(base + "/live?access_token=" + TOKEN + "&deviceid=cam-01"),
                players.get(0).getDataSource());
        // Turned to landscape the video takes the screen; turned back, the bar returns.
        for (String turn : new String[] {"land", "port"}) {
            // "+land" and "+port" change only the orientation qualifier; configurationChange hands
            // the new configuration to the open player.
            RuntimeEnvironment.setQualifiers("+" + turn);
            player.configurationChange(list.getResources().getConfiguration());
            assertEquals(turn.equals("port") ? View.VISIBLE : View.GONE,
                    player.get().findViewById(R.id.nav).getVisibility());
        }

        // cam-09 is not on the server, so the cloud answers with an error, shown as a toast and an
        // alert.
        Robolectric.buildActivity(VideoPlayerActivity.class, new Intent(live).putExtra("id", "cam-09")).setup();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("device not exist", ShadowToast.getTextOfLatestToast());
        assertEquals("未知错误，无法播放该视频", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void recordingsOfThePickedDayAreGroupedByHour() throws Exception {
        // Today holds 9:05, 9:20 and 14:00, so the grouping gives two hour sections, the 9 o'clock
        // one with two items.
        CameraVideoActivity day = openRecordings();
        VideoRecordAdapter today = recordings(day);
        assertEquals(2, today.getSectionCount());
        assertEquals("9点", hour(day, today, 0));
        assertEquals(2, grid(day, today, 0).getAdapter().getCount());
        assertEquals("14点", hour(day, today, 1));

        ViewGroup days = (ViewGroup) ((ViewGroup) day.findViewById(R.id.date_pager)).getChildAt(0);
        // Child 1 of the day strip picks the other day, whose only recording is at 20:00.
        days.getChildAt(1).performClick();
        // The list gets a new adapter when the day changes, so the test waits for one that differs
        // from today's and is filled.
        await(() -> recordings(day) != today && recordings(day).getSectionCount() > 0);
        assertEquals(1, recordings(day).getSectionCount());
        assertEquals("20点", hour(day, recordings(day), 0));
    }

    @Test
    public void recordingPlaysItsVodUrlAndNextStaysInTheHour() throws Exception {
        CameraVideoActivity day = openRecordings();
        // Item 0 of the 9 o'clock grid is the 9:05 recording, passed on as index 0.
        grid(day, recordings(day), 0).performItemClick(null, 0, 0);
        Intent vod = shadowOf(day).getNextStartedActivity();
        assertEquals(0, vod.getIntExtra("index", -1));

        ActivityController<VideoPlayerActivity> player = Robolectric.buildActivity(VideoPlayerActivity.class, vod).setup();
        awaitPlaying(at(9, 5), at(9, 10));
        player.get().findViewById(R.id.btn_play_next).performClick();
        // Next moves to 9:20, the following recording in the same hour.
        awaitPlaying(at(9, 20), at(9, 25));
        // 14:00 is in another hour, so a second next finds nothing and shows a toast.
        player.get().findViewById(R.id.btn_play_next).performClick();
        assertEquals("已经没有下一个了", ShadowToast.getTextOfLatestToast());
        player.pause();
    }

    @Test
    public void updateCheckShowsTheDialogForAnotherVersionOnly() throws Exception {
        Activity main = Robolectric.buildActivity(Activity.class).setup().get();
        // Publishes version 2 with its release notes as the dialog text.
        server.publishApp(main.getPackageName(), 2, "New lock screens");
        UpdateUtil.getInstance(main).umsappCheck(false);
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("New lock screens", shadowOf(update).getMessage());
        // Cleared so the next toast seen is the one the download button shows.
        ShadowToast.reset();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DownloadManager downloads = (DownloadManager) main.getSystemService(Context.DOWNLOAD_SERVICE);
        await(() -> shadowOf(downloads).getRequestCount() == 1);
        // The download request names the package and the published version, here 2.
        assertEquals(base + "/AppManager/download/" + main.getPackageName() + "/2",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertEquals("嗨，开始下载中，请稍后", ShadowToast.getTextOfLatestToast());

        // After version 1 is published, the check with true ends in a toast instead of a dialog.
        server.publishApp(main.getPackageName(), 1, "This one");
        UpdateUtil.getInstance(main).umsappCheck(true);
        await(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is still the one from version 2, so no new dialog appeared.
        assertEquals(update, ShadowAlertDialog.getLatestAlertDialog());
    }

    /**
     * Opens Bob's list of cameras (or another account's) and waits for its first page of rows.
     */
    private CameraListActivity2 openList(String account, String password, int rows) throws Exception {
        // Clears toasts so assertions after this open see only its own.
        ShadowToast.reset();
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("account", account).putExtra("password", password);
        CameraListActivity2 list = Robolectric.buildActivity(CameraListActivity2.class, intent).setup().get();
        // The first page counts as loaded once the refresh indicator stops.
        await(() -> !list.mPullRefreshListView.isRefreshing());
        assertEquals(rows, rows(list));
        return list;
    }

    private static int rows(CameraListActivity2 list) {
        // Unwraps the header adapter so only camera rows are counted, not the header.
        return ((HeaderViewListAdapter) list.mPullRefreshListView.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
    }

    private static FenvavelCam row(CameraListActivity2 list, int position) {
        return (FenvavelCam) ((HeaderViewListAdapter) list.mPullRefreshListView.getRefreshableView().getAdapter())
                .getWrappedAdapter().getItem(position);
    }

    /**
     * A drag from the list's bottom upwards, with its last row on the screen.
     */
    private static void pullUp(CameraListActivity2 list) throws Exception {
        PullToRefreshListView view = list.mPullRefreshListView;
        ListView rows = view.getRefreshableView();
        // Selecting the second-to-last row scrolls the last row into view; idle lets the layout
        // settle first.
        rows.setSelection(rows.getCount() - 2);
        idle();
        long now = SystemClock.uptimeMillis();
        int x = view.getWidth() / 2;
        // The drag starts 10 px above the bottom, moves by 20 and 30 px, then jumps to a third of
        // the height, far enough to trigger the pull.
        int bottom = view.getHeight() - 10;
        for (int[] step : new int[][]{{MotionEvent.ACTION_DOWN, bottom}, {MotionEvent.ACTION_MOVE, bottom - 20},
                {MotionEvent.ACTION_MOVE, bottom - 30}, {MotionEvent.ACTION_MOVE, bottom / 3}, {MotionEvent.ACTION_UP, bottom / 3}}) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, step[0], x, step[1], 0));
        }
    }

    /**
     * Taps the row's manage button, then the menu's item (0 rename, 1 unbind).
     */
    private static void manage(CameraListActivity2 list, int position, int item) {
        ListView rows = list.mPullRefreshListView.getRefreshableView();
        // getView builds a fresh row view for the position, with its buttons wired, so the test
        // can click it without scrolling.
        View row = ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(position, null, rows);
        row.findViewById(R.id.my_star).performClick();
        ListView menu = (ListView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The menu item's position and id are both item.
        menu.performItemClick(null, item, item);
    }

    /**
     * Bob's camera with three recordings today (9:05, 9:20, 14:00) and one yesterday at 20:00, its
     * recordings screen as the row's button opens it, and today's list loaded.
     */
    private CameraVideoActivity openRecordings() throws Exception {
        server.addCamera(BOB, "cam-01", "Porch");
        server.addRecording("cam-01", at(9, 5), at(9, 10));
        server.addRecording("cam-01", at(9, 20), at(9, 25));
        server.addRecording("cam-01", at(14, 0), at(14, 5));
        // Subtracting 86400 s, one day, moves the 20:00 recording to yesterday.
        server.addRecording("cam-01", at(20, 0) - 86400, at(20, 10) - 86400);
        CameraListActivity2 list = openList(BOB, PASSWORD, 1);
        ListView rows = list.mPullRefreshListView.getRefreshableView();
        ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getView(0, null, rows)
                .findViewById(R.id.videotape).performClick();
        // The recordings screen is built from the intent the row's button started.
        CameraVideoActivity day = Robolectric.buildActivity(CameraVideoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        await(() -> recordings(day).getSectionCount() > 0);
        return day;
    }

    private static VideoRecordAdapter recordings(CameraVideoActivity day) {
        return (VideoRecordAdapter) ((AdapterView<?>) day.findViewById(R.id.pinnedListView)).getAdapter();
    }

    private static String hour(CameraVideoActivity day, VideoRecordAdapter adapter, int section) {
        // The hour label of a section is read from its header view's clock text.
        return ((TextView) adapter.getSectionHeaderView(section, null, (ViewGroup) day.findViewById(R.id.pinnedListView))
                .findViewById(R.id.clock)).getText().toString();
    }

    private static GridView grid(CameraVideoActivity day, VideoRecordAdapter adapter, int section) {
        // Item 0 of a section is the view that holds that hour's grid.
        return adapter.getItemView(section, 0, null, (ViewGroup) day.findViewById(R.id.pinnedListView)).findViewById(R.id.grid);
    }

    /**
     * Today at the hour and minute, in the cloud's seconds (UTC + 8 h).
     */
    private static long at(int hour, int minute) {
        // Calendar uses the default zone; milliseconds are not cleared, but dividing by 1000 drops
        // them.
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, hour);
        time.set(Calendar.MINUTE, minute);
        time.set(Calendar.SECOND, 0);
        // 28800 is 8 × 3600, so at(9, 5) gives today's 09:05:00 in epoch seconds plus eight hours.
        return time.getTimeInMillis() / 1000 + 28800;
    }

    private void awaitPlaying(long start, long end) throws Exception {
        // The vod URL carries the recording's start and end in the cloud's seconds as st and et.
        DataSource vod = DataSource.toDataSource(base + "/rest/2.0/pcs/device?method=vod&access_token=" + TOKEN
                + "&deviceid=cam-01&st=" + start + "&et=" + end);
        // Checks the newest player, since each recording played creates another one.
        await(() -> !players.isEmpty() && vod.equals(players.get(players.size() - 1).getDataSource())
                && players.get(players.size() - 1).getState() == ShadowMediaPlayer.State.STARTED);
    }
}
