package com.cms.media.player;

import android.media.MediaPlayer;

/**
 * The platform's MediaPlayer as an IMediaPlayer: VideoView plays through it.
 */
public class CmsMediaPlayer extends MediaPlayer implements IMediaPlayer {
}
