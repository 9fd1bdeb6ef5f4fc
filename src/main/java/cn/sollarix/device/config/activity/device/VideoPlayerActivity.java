/*
 * Plays a device's video inside one activity, either live or from a list of recorded clips. When
 * index is -1 or the static recs list is null, it asks the server asynchronously for a live URL.
 * Otherwise it builds a playback URL from the selected record's start and end times and shows
 * seek, previous and next controls. Either way StartPlay ends by posting a message to the m_h
 * handler, whose case 0 hands mVideoPath to the VideoView and whose default case stops playback
 * and offers a retry dialog. onCreate reads the intent and wires the views, onResume starts
 * playback, and onPause stops it and releases the wake lock.
 */
package cn.sollarix.device.config.activity.device;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.sollarix.device.config.R;
import cn.sollarix.device.config.bean.cmsRecStruct;
import cn.sollarix.http.HttpClient;
import cn.sollarix.iermulib.FenvavelRequest;
import cn.sollarix.widget.NavigationBar;

import com.cms.media.player.IMediaPlayer;
import com.cms.media.player.pragma.DebugLog;
import com.cms.media.widget.ScreenResolution;
import com.cms.media.widget.VideoView;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoPlayerActivity extends Activity {
    private final static String TAG = VideoPlayerActivity.class.getName();

    /**
     * URL handed to the player by handler case 0. StartPlay sets it from the server reply in live
     * mode, or from getVodUrl for a record.
     */
    private String mVideoPath;
    private VideoView mVideoView;
    private TextView m_BufferingTip;
    private View mBufferingIndicator;
    private TextView mTvParam;
    private ViewGroup mMediaController;

    private NavigationBar mNav;
    private FrameLayout mLayoutPlay;
    private LinearLayout mLayoutOther;

    /**
     * Token, device id and title are read from the intent in onCreate and passed to every server
     * request and to CameraVideoActivity.
     */
    String strToken;
    String strDevID;
    String strDesc;
    /**
     * True while the player is started. StartPlay checks it to stop the old stream first, and the
     * play button checks it to choose between pause and start.
     */
    boolean m_bPlaying = false;

    /**
     * Cover image decoded in onResume and recycled in onPause. The handler shows it before video
     * frames arrive and after an error.
     */
    Bitmap mBitmap = null;
    Bitmap.Config mBmpConfig = Bitmap.Config.ARGB_8888;

    /**
     * Set between the buffering-start and buffering-end info events; only then does the
     * buffering-update listener write a percentage.
     */
    private boolean mBuffering = false;

    /**
     * Screen size in pixels from ScreenResolution; setDisplay treats width greater than height as
     * landscape.
     */
    protected int m_DispW;
    protected int m_DispH;

    private PowerManager.WakeLock mWakeLock;
    private SeekBar mSeekBar;
    private ImageButton mBtnPlay;
    private ImageButton mBtnPlayPre;
    private ImageButton mBtnPlayNext;
    /**
     * Static, so every instance of the activity shares it. When it is null, or index is -1, the
     * activity plays live.
     */
    public static List<cmsRecStruct> recs;
    /**
     * Position in recs of the record being played; the previous and next buttons move it, and -1
     * means live.
     */
    public int index = 0;

    /**
     * Message codes: 0 plays mVideoPath, 1 and 2 set status text, 100 sets seek bar progress, and
     * any other code is treated as an error.
     */
    Handler m_h;

    /**
     * Resolves mVideoPath for the current mode and then posts message 0, or -1 on a bad reply. It
     * never starts the player directly, so retry, previous, next and onResume can all call it
     * again.
     */
    private void StartPlay() {
        // Shows the indicator and posts 2, so the tip reads the connecting text while the URL is
        // being fetched.
        if (mBufferingIndicator != null) {
            m_h.sendEmptyMessage(2);
            mBufferingIndicator.setVisibility(View.VISIBLE);
        }

        // Stops a stream that is still running before the new URL is loaded, for example when next
        // is pressed mid-clip.
        if (m_bPlaying) {
            m_bPlaying = false;
            mVideoView.stopPlayback(false);
        }
        if (index == -1 || recs == null) {//判断是否是播放实时视频
            String netid = null;
            // Only the inside URL mode sends a network id; other modes pass null.
            int urlModel = HttpClient.getUrlMode(this);
            if (urlModel == HttpClient.URL_MODE_INSIDE)
                netid = "10000";

            FenvavelRequest.getLivePlayAddr(HttpClient.getFenvavelUrl(this), strToken, strDevID,
                    netid, new Callback() {
                        @Override
                        public void onFailure(final Request request, final IOException e) {
                            // OkHttp calls back on a worker thread, so the toast is posted to the
                            // UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(VideoPlayerActivity.this.getBaseContext(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The body is read here on the worker thread, before switching
                            // threads, because reading it blocks on the network.
                            final String body = response.body().string();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        JSONObject json = new JSONObject(body);
                                        // A non-empty url field means success. Anything else shows
                                        // error_msg and posts -1 carrying error_code, which lands
                                        // in the handler's default branch.
                                        if(json.optString("url").length() > 0) {
                                            VideoPlayerActivity.this.mVideoPath = json.optString("url");

                                            Message msg = new Message();
                                            msg.what = 0;
                                            m_h.sendMessage(msg);

                                        } else {
                                            Toast.makeText(VideoPlayerActivity.this.getBaseContext(), json.optString("error_msg"), Toast.LENGTH_SHORT).show();

                                            Message msg = new Message();
                                            msg.what = -1;
                                            msg.obj = json.optString("error_code");
                                            m_h.sendMessage(msg);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                        Toast.makeText(VideoPlayerActivity.this.getBaseContext(), "获取视频失败", Toast.LENGTH_SHORT).show();

                                        // A reply that is not valid JSON is reported as error code
                                        // -2 through the same -1 message.
                                        Message msg = new Message();
                                        msg.what = -1;
                                        msg.obj = "-2";
                                        m_h.sendMessage(msg);
                                    }
                                }
                            });
                        }
                    });
        } else {
            // For a record the URL is built locally from its start and end times, so no request is
            // made. Message 0 is queued at once and handled after the current main-thread call
            // returns.
            mVideoPath = FenvavelRequest.getVodUrl(HttpClient.getFenvavelUrl(this), strToken, strDevID,
                    recs.get(index).rec_start_time,recs.get(index).rec_end_time);
            Log.w("url", mVideoPath);
            Message msg = new Message();
            msg.what = 0;
            m_h.sendMessage(msg);
        }
    }

    /**
     * Shared by the fullscreen and record buttons and dispatched on the view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            switch (id) {
                case R.id.radio_fullscreen:
                    // Only the requested orientation changes here. The player is resized later by
                    // setDisplay, when onConfigurationChanged reports the new configuration.
                    if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    break;

                case R.id.btn_videotape: {
                    // Opens CameraVideoActivity for the same device. Its extra keys are deviceId
                    // and devDesc, not the id and name keys this activity reads in onCreate.
                    Intent intent = new Intent(VideoPlayerActivity.this,
                            CameraVideoActivity.class);
                    intent.putExtra("fenvavelToken", strToken);
                    intent.putExtra("deviceId", strDevID);
                    intent.putExtra("devDesc", strDesc);
                    startActivity(intent);
                }
                break;
            }
        }
    };

    /**
     * Looks up the views and attaches the player listeners. It runs in onCreate before m_h exists,
     * but the listeners read m_h only when their events fire, and by then onCreate has created it.
     */
    void setPlayview() {
        mNav = (NavigationBar) findViewById(R.id.nav);
        mNav.setTitle(strDesc);
        mLayoutPlay = (FrameLayout) findViewById(R.id.layout_play);
        mLayoutOther = (LinearLayout) findViewById(R.id.layout_other);
        mBufferingIndicator = findViewById(R.id.buffering_indicator);
        m_BufferingTip = (TextView)findViewById(R.id.buffering_msg);
        mVideoView = (VideoView) findViewById(R.id.video_view);
        mTvParam = (TextView) findViewById(R.id.tv_param);
        findViewById(R.id.btn_videotape).setOnClickListener(clickListener);
        findViewById(R.id.radio_fullscreen).setOnClickListener(clickListener);
        mMediaController = ((ViewGroup)findViewById(R.id.media_controller));
        mSeekBar = (SeekBar)findViewById(R.id.seek_bar);
        mBtnPlay = (ImageButton)findViewById(R.id.btn_play);
        mBtnPlayPre = (ImageButton)findViewById(R.id.btn_play_pre);
        mBtnPlayNext = (ImageButton)findViewById(R.id.btn_play_next);


        // Seek, play, previous and next controls are wired only for recorded playback; in live
        // mode toggleController keeps them hidden.
        if(index != -1 &&recs != null) {
            mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Playback pauses during the seek, and the seek-complete listener below
                    // restarts it. Progress is in seconds while seekTo takes milliseconds, so
                    // progress 75 seeks to 75000.
                    mVideoView.pause();
                    m_bPlaying = false;

                    mVideoView.seekTo(seekBar.getProgress()*1000);
                }
            });
            mVideoView.setOnSeekCompleteListener(new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer iMediaPlayer) {
                    m_bPlaying = true;
                    mVideoView.start();
                }
            });

            //创建播放按钮事件
            mBtnPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The button is disabled while the toggle runs and enabled again at the end of
                    // the same click.
                    mBtnPlay.setEnabled(false);
                    if(m_bPlaying){
                        m_bPlaying = false;
                        mVideoView.pause();
                        mBtnPlay.setImageResource(R.drawable.btn_pause);
                    }else{
                        mVideoView.start();
                        m_bPlaying = true;
                        mBtnPlay.setImageResource(R.drawable.btn_play);
                    }
                    mBtnPlay.setEnabled(true);
                }
            });
            // Tapping the video area shows or hides the control bar.
            findViewById(R.id.layout_play).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggleController();
                }
            });
            //创建上一个按钮的点击事件
            mBtnPlayPre.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recs != null) {
                        // At index 0 there is no earlier record, so the snackbar shows instead.
                        // StartPlay stops the old stream itself.
                        if (index != 0) {
                            index--;
                            StartPlay();
                            return;
                        }
                    }
                    Snackbar.make(mMediaController, "已经没有上一个了", Snackbar.LENGTH_SHORT).show();
                }
            });
            mBtnPlayNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (recs != null) {
                        // Next stops at the last entry: with three records, index 2 is the last,
                        // so pressing next shows the snackbar.
                        if (index < (recs.size() - 1)) {
                            index++;
                            StartPlay();
                            return;
                        }
                    }
                    Snackbar.make(mMediaController, "已经没有下一个了", Snackbar.LENGTH_SHORT).show();
                }
            });
        }
        // Runs once at setup. In recording mode it flips the controller from its layout visibility
        // and sets the seek bar range; in live mode it hides the controller.
        toggleController();

        mVideoView.setDelayMS(500);
        mVideoView.setMediaBufferingIndicator(mBufferingIndicator);

        mVideoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                // 3: video rendering start
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    Log.d(TAG, "video rendering start!");
                    // The first rendered frame also clears the connecting indicator that StartPlay
                    // showed.
                    mVideoView.start();
                    if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(View.GONE);
                }
                // 701: buffering start
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    m_BufferingTip.setText(R.string.buffering);

                    if (mBufferingIndicator != null) mBufferingIndicator.setVisibility(View.VISIBLE);
                    mBuffering = true;
                }
                // 702: buffering end
                else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (mBufferingIndicator != null){
                        mBufferingIndicator.setVisibility(View.GONE);
                    }
                    mBuffering = false;
                }

                // Returning false leaves the info event unconsumed.
                return false;
            }
        });

        mVideoView.setOnBufferingUpdateListener(new IMediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(IMediaPlayer mp, int percent) {
                if (mBufferingIndicator != null && mBuffering){
                    // Only percentages strictly between 0 and 100 are shown; for 42 the tip
                    // becomes the buffering text followed by 42%.
                    if (mBufferingIndicator.getVisibility()==View.VISIBLE && (percent > 0 && percent < 100)) {
                        DebugLog.dfmt(TAG, "percent=%d", percent);

                        String strTip = getResources().getString(R.string.buffering);
                        m_BufferingTip.setText(strTip + percent + "%");
                    }
                }
            }
        });

        mVideoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                // Only logs the stream's base timestamp; preparation needs no other action here.
                Long pts = mVideoView.getBasepts();
                Log.d(TAG, "base pts=" + pts);
            }
        });

        mVideoView.setOnVideoSizeChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
                // A new video size re-reads the screen and reapplies the layout, landscape when
                // width exceeds height.
                getDisplaySize();
                setDisplay(m_DispW > m_DispH);
            }
        });

        mVideoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                m_bPlaying = false;

                // Only recorded playback offers a next prompt. The dialog cannot be cancelled by
                // back or an outside tap, so the user must pick next or cancel; next uses the same
                // bounds check as the next button.
                if(index != -1 &&recs != null) {
                    new AlertDialog.Builder(VideoPlayerActivity.this)
                            .setMessage("已播放完成")
                            .setPositiveButton("下一个",  new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int whichButton){

                                    if (recs != null) {
                                        if (index < (recs.size() - 1)) {
                                            index++;
                                            StartPlay();
                                            return;
                                        }
                                    }
                                    Snackbar.make(mMediaController, "已经没有下一个了", Snackbar.LENGTH_SHORT).show();
                                }
                            })
                            .setNegativeButton("取消", null)
                            .setCancelable(false)
                            .show();
                }
            }
        });

        mVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                // Player errors take the same -1 path as a failed URL fetch, so the user sees one
                // error dialog with retry. Returning true marks the error handled.
                Message msg = Message.obtain();
                msg.what = -1;
                m_h.sendMessage(msg);
                return true;
            }
        });

        mVideoView.requestFocus();
    }
    /**
     * In recording mode this flips the control bar and refreshes the seek bar range from the
     * current record; in live mode it always hides the bar.
     */
    private void toggleController()
    {
        if(index != -1 &&recs != null) {
            if (mMediaController.getVisibility() == View.VISIBLE) {
                mMediaController.setVisibility(View.GONE);
            } else {
                mMediaController.setVisibility(View.VISIBLE);
            }
            // The range is the current record's end time minus its start time, cast to int. The
            // polling thread fills it with player positions in whole seconds.
            mSeekBar.setMax((int) (recs.get(index).rec_end_time - recs.get(index).rec_start_time));
        }
        else
            mMediaController.setVisibility(View.GONE);
    }
    boolean exitThread = false;
    /**
     * Counts started polling threads. Each thread keeps the number it started with and stops as
     * soon as a newer one has taken it.
     */
    private volatile int recTimeRun;
    /**
     * Polls the player once a second to move the seek bar; the loop ends when onPause sets
     * exitThread, and each onResume starts a fresh thread, which ends the one before it.
     */
    private void startRecTimeThread() {

        exitThread = false;
        final int run = ++recTimeRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!exitThread && run == recTimeRun) {
                    Log.i("mediaController", "max:" + mSeekBar.getMax() + " \tprogress:" + mVideoView.getCurrentPosition());
                    // Position is in milliseconds and the bar is in seconds, so 75400 ms shows as
                    // 75.
                    mSeekBar.setProgress(mVideoView.getCurrentPosition()/1000);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }).start();
    }
    /**
     * Visible restores the system bars; hidden asks for a fullscreen, low-profile layout.
     */
    void setUiStatusBar(boolean bVisible) {

        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(
                bVisible ?
                        View.SYSTEM_UI_FLAG_VISIBLE
                        : View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
                                | View.SYSTEM_UI_FLAG_LOW_PROFILE
        );

        if (!bVisible && Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * Stores the screen resolution as width and height for setDisplay.
     */
    private void getDisplaySize() {
        Pair<Integer, Integer> res = ScreenResolution.getResolution(this);
        m_DispW = res.first;
        m_DispH = res.second;
    }

    private void setDisplay(boolean bLandscape) {
        // Portrait sizes the player to 16:9 from the screen width with integer division: width
        // 1080 gives height 607 and width 1079. Landscape fills the window.
        int h = bLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ((m_DispW * 9) / 16);
        int w = bLandscape ? ViewGroup.LayoutParams.MATCH_PARENT : ((h * 16) / 9);

        ViewGroup.LayoutParams params = mLayoutPlay.getLayoutParams();
        params.height = h;
        params.width = w;
        mLayoutPlay.requestLayout();

        // Recorded playback always hides the other panel; live mode shows it only in portrait.
        if(index != -1 &&recs != null) {
            mLayoutOther.setVisibility(View.GONE);
        }
        else
            mLayoutOther.setVisibility(!bLandscape ? View.VISIBLE : View.GONE);

        // The navigation bar and the system bars show only in portrait.
        mNav.setVisibility(!bLandscape ? View.VISIBLE : View.GONE);
        setUiStatusBar(!bLandscape);

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // In landscape the fullscreen and no-limits flags let the player cover the status bar
        // area; portrait clears both.
        if (bLandscape) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(attrs);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
        else {
            attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attrs);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Re-measures the screen so the layout follows the new orientation.
        getDisplaySize();
        setDisplay(m_DispW > m_DispH);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Keeps the screen bright during playback. A new lock is taken on each resume and released
        // in onPause.
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "WAKE");
        mWakeLock.acquire();

        // StartPlay only queues message 0, so the cover decoded below is ready by the time the
        // handler starts the stream.
        StartPlay();

        getDisplaySize();
        setDisplay(m_DispW > m_DispH);

        //设置封面
        if (mVideoView != null) {
            // The cover is decoded again on each resume because onPause recycles the previous
            // bitmap.
            BitmapFactory.Options BFO = new BitmapFactory.Options();
            BFO.inPreferredConfig = mBmpConfig;
            mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loadingcover, BFO);
            mVideoView.setVideoCover(mBitmap);
        }
        // The seek bar polling thread runs only for recorded playback.
        if(index != -1 &&recs != null) {
            startRecTimeThread();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        m_bPlaying = false;
        // Stops the stream and drops the cover; onResume recreates both.
        mVideoView.stopPlayback(true);

        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
        }

        // The polling thread exists only in recording mode, so only then is it told to stop.
        if(index != -1 &&recs != null) {
            exitThread = true;
        }

        // isHeld keeps release from being called on a lock that is no longer held.
        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_player);

        Intent intent = getIntent();

        // Reads the fenvavelToken, id and name extras. A missing index defaults to -1, which
        // selects live playback.
        strToken = intent.getStringExtra("fenvavelToken");
        strDevID = intent.getStringExtra("id");
        strDesc = intent.getStringExtra("name");
        index = intent.getIntExtra("index", -1);

        setPlayview();
        // Recording mode hides the other panel right away, before onResume runs the first
        // setDisplay.
        if (index != -1 && recs != null) {
            mLayoutOther.setVisibility(View.GONE);
        }
        if (m_h == null) {
            // The handler is created on the main thread, so every message case runs on the UI
            // thread.
            m_h = new Handler() {
                @Override
                public void handleMessage(Message msg) {

                    switch (msg.what) {
                        case 0:
                            // Nothing plays without a path. Otherwise the stream starts with the
                            // cover showing until frames arrive, and m_bPlaying is set.
                            if (mVideoView != null && mVideoPath != null) {
                                mVideoView.bufferON(false);
                                mVideoView.setVideoCover(mBitmap);
                                mVideoView.playVideo(mVideoPath, true);
                                mVideoView.setDeviceID(strDevID);
                                m_bPlaying = true;

                                if(index != -1 &&recs != null) {
                                }
                            }
                            break;

                        case 1:
                            m_BufferingTip.setText(R.string.get_pubcam);
                            break;

                        case 2:
                            m_BufferingTip.setText(R.string.connetting);
                            break;

                        case 100:
                            // Sets the seek bar position to the value carried in arg1.
                            mSeekBar.setProgress(msg.arg1);
                            break;

                        // Any other code, such as -1 from StartPlay or the error listener, stops
                        // playback and shows the generic error text whatever error_code was sent.
                        // Retry calls StartPlay again.
                        default: {
                            mVideoView.setVideoCover(mBitmap);
                            mBufferingIndicator.setVisibility(View.GONE);
                            int message = R.string.vitamio_videoview_error_text_unknown;
                            m_bPlaying = false;
                            mVideoView.stopPlayback(true);

                            new AlertDialog.Builder(VideoPlayerActivity.this)
                                    .setTitle(R.string.vitamio_videoview_error_title)
                                    .setMessage(message)
                                    .setPositiveButton("重试",  new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton){
                                            StartPlay();
                                        }
                                    })
                                    .show();
                        }
                    }
                }
            };
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // In landscape, back returns to portrait and consumes the key instead of closing the
        // activity. In portrait, and for every other key, the default handling applies.
        boolean bHandled = true;
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN))
        {
            if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT)
            {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            else
            {
                bHandled = super.dispatchKeyEvent(event);
            }
        }
        else
        {
            bHandled = super.dispatchKeyEvent(event);
        }

        return bHandled;
    }
}
