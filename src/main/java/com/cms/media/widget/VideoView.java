package com.cms.media.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.cms.media.player.CmsMediaPlayer;
import com.cms.media.player.IMediaPlayer;

import java.io.IOException;

/**
 * Plays a stream's URL on a surface with the platform's MediaPlayer and reports to the
 * IMediaPlayer listeners. Until the picture comes it shows the cover it is given.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {
	private static final String TAG = "VideoView";

	private CmsMediaPlayer player;
	/**
	 * start, pause and seekTo read this without the lock.
	 */
	private volatile boolean prepared;
	private boolean startWhenPrepared;
	private SurfaceHolder surface;
	private String deviceId;
	private Bitmap cover;
	private View bufferingIndicator;
	private boolean bufferOn = true;
	private int delayMs;

	private IMediaPlayer.OnPreparedListener onPrepared;
	private IMediaPlayer.OnCompletionListener onCompletion;
	private IMediaPlayer.OnSeekCompleteListener onSeekComplete;
	private IMediaPlayer.OnErrorListener onError;
	private IMediaPlayer.OnInfoListener onInfo;
	private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdate;
	private IMediaPlayer.OnVideoSizeChangedListener onVideoSizeChanged;

	private final Runnable showBuffering = new Runnable() {
		@Override
		public void run() {
			setBuffering(true);
		}
	};

	public VideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	/**
	 * Plays url from its start, in place of what plays now; with start, playback begins as soon
	 * as the stream is prepared. The buffering indicator shows until then.
	 */
	public synchronized void playVideo(String url, boolean start) {
		// One player is reused. reset brings it back to idle so a new data source can be set.
		if (player == null) {
			player = new CmsMediaPlayer();
			listen(player);
		} else {
			player.reset();
		}
		// Cleared first so start, pause and seekTo leave the player alone until the new stream is
		// prepared.
		prepared = false;
		startWhenPrepared = start;
		setBuffering(true);
		try {
			player.setDataSource(url);
			// surface is null before surfaceCreated, which attaches it later.
			player.setDisplay(surface);
			// Returns at once. onPrepared below sets prepared and starts playback if asked.
			player.prepareAsync();
		} catch (IOException | RuntimeException e) {
			Log.w(TAG, "cannot play " + url, e);
			// An open failure takes the same path as a player error, so onError hears of it.
			reportError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
		}
	}

	private void listen(final CmsMediaPlayer mp) {
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer m) {
				prepared = true;
				setBuffering(false);
				if (onPrepared != null) {
					// The listener runs before the auto-start. Calling pause in it clears
					// startWhenPrepared, so playback does not begin.
					onPrepared.onPrepared(mp);
				}
				if (startWhenPrepared) {
					mp.start();
				}
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer m) {
				if (onCompletion != null) {
					onCompletion.onCompletion(mp);
				}
			}
		});
		mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			@Override
			public void onSeekComplete(MediaPlayer m) {
				if (onSeekComplete != null) {
					onSeekComplete.onSeekComplete(mp);
				}
			}
		});
		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer m, int what, int extra) {
				return reportError(what, extra);
			}
		});
		mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			@Override
			public boolean onInfo(MediaPlayer m, int what, int extra) {
				if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
					// The first frame is drawn, so the cover comes down.
					setBackground(null);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START && bufferOn) {
					// The indicator appears only if the stall lasts delayMs. BUFFERING_END or any
					// setBuffering call cancels the pending show.
					postDelayed(showBuffering, delayMs);
				} else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
					setBuffering(false);
				}
				// false when no onInfo listener is set.
				return onInfo != null && onInfo.onInfo(mp, what, extra);
			}
		});
		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer m, int percent) {
				if (onBufferingUpdate != null) {
					onBufferingUpdate.onBufferingUpdate(mp, percent);
				}
			}
		});
		mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			@Override
			public void onVideoSizeChanged(MediaPlayer m, int width, int height) {
				if (onVideoSizeChanged != null) {
					// The platform gives no aspect ratio, so square pixels (1/1) are reported.
					onVideoSizeChanged.onVideoSizeChanged(mp, width, height, 1, 1);
				}
			}
		});
	}

	private boolean reportError(int what, int extra) {
		Log.w(TAG, "device " + deviceId + ": player error " + what + "/" + extra);
		setBuffering(false);
		// false with no onError listener, and the platform MediaPlayer then calls onCompletion.
		return onError != null && onError.onError(player, what, extra);
	}

	private void setBuffering(boolean show) {
		// A pending delayed show is always cancelled first, so an old stall cannot reopen the
		// indicator.
		removeCallbacks(showBuffering);
		if (bufferingIndicator != null) {
			bufferingIndicator.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	public void start() {
		if (prepared) {
			player.start();
		} else {
			// Not prepared yet: onPrepared starts it.
			startWhenPrepared = true;
		}
	}

	public void pause() {
		if (prepared) {
			player.pause();
		}
		// Also cancels a start still waiting on preparation.
		startWhenPrepared = false;
	}

	/**
	 * Stops what plays and shows the cover again; with release the player is let go as well,
	 * else it is kept for the next playVideo.
	 */
	public synchronized void stopPlayback(boolean release) {
		// Cleared first so start and seekTo no longer reach a player being reset or released.
		prepared = false;
		if (player != null) {
			if (release) {
				player.release();
				player = null;
			} else {
				player.reset();
			}
		}
		setBuffering(false);
		// Puts back the cover that rendering start took down. Passing cover itself makes no new
		// copy.
		setVideoCover(cover);
	}

	public void seekTo(int ms) {
		if (prepared) {
			player.seekTo(ms);
		}
	}

	/**
	 * The position played, in ms; 0 before the stream is prepared. Safe off the UI thread.
	 */
	public synchronized int getCurrentPosition() {
		// Synchronized with playVideo and stopPlayback, so the player is not reset or released
		// during the call.
		return prepared ? player.getCurrentPosition() : 0;
	}

	/**
	 * The stream's first timestamp; MediaPlayer's clock starts every stream at 0.
	 */
	public long getBasepts() {
		return 0L;
	}

	/**
	 * The picture shown while no video is drawn. A copy is kept, so the caller may recycle its
	 * bitmap.
	 */
	public void setVideoCover(Bitmap bitmap) {
		if (bitmap != null && bitmap != cover && !bitmap.isRecycled()) {
			// Passing null, the current cover or a recycled bitmap keeps the old cover.
			cover = bitmap.copy(bitmap.getConfig(), false);
		}
		setBackground(cover == null ? null : new BitmapDrawable(getResources(), cover));
	}

	/**
	 * Whether a stall in the stream shows the buffering indicator.
	 */
	public void bufferON(boolean on) {
		bufferOn = on;
	}

	/**
	 * How long a stall lasts before the buffering indicator shows, in ms.
	 */
	public void setDelayMS(int ms) {
		delayMs = ms;
	}

	public void setMediaBufferingIndicator(View indicator) {
		bufferingIndicator = indicator;
	}

	/**
	 * The camera whose stream plays, named in the log.
	 */
	public void setDeviceID(String id) {
		deviceId = id;
	}

	public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
		onPrepared = l;
	}

	public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
		onCompletion = l;
	}

	public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener l) {
		onSeekComplete = l;
	}

	public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
		onError = l;
	}

	public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
		onInfo = l;
	}

	public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
		onBufferingUpdate = l;
	}

	public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener l) {
		onVideoSizeChanged = l;
	}

	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		// Kept so playVideo can give it to a player made later.
		surface = holder;
		if (player != null) {
			player.setDisplay(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		surface = null;
		if (player != null) {
			// Only the picture is detached; playback is not paused here.
			player.setDisplay(null);
		}
	}
}
