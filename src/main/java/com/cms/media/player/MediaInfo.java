package com.cms.media.player;

/**
 * Plain mutable holder pairing media metadata with player, video and audio decoder names.
 */
public class MediaInfo {
	public CmsMediaMeta mMeta;

	public String mMediaPlayerName;
	public String mVideoDecoder;
	public String mVideoDecoderImpl;
	public String mAudioDecoder;
	public String mAudioDecoderImpl;
}
