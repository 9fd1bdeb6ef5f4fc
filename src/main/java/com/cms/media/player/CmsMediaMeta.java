package com.cms.media.player;

/**
 * A stream's metadata as the player reports it; MediaInfo holds one.
 */
public class CmsMediaMeta {
}
