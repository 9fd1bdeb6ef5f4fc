package com.cms.media.player;

/**
 * A media player as com.cms.media.widget.VideoView reports it to its listeners.
 */
public interface IMediaPlayer {

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	/**
	 * @return true when the error is handled
	 */
	interface OnErrorListener {
		/**
		 * VideoView also calls this when a URL cannot be opened, with MEDIA_ERROR_UNKNOWN and
		 * MEDIA_ERROR_IO.
		 */
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	/**
	 * what: 3 rendering started, 701 buffering started, 702 buffering ended (android.media.MediaPlayer's
	 * MEDIA_INFO_ codes).
	 */
	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnVideoSizeChangedListener {
		/**
		 * sarNum/sarDen is the sample aspect ratio. VideoView always passes 1/1.
		 */
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen);
	}
}
