// Stand-in for Umeng social share (com.umeng.socialize.media.UMediaObject): anything setShareMedia takes.
package com.umeng.socialize.media;

public interface UMediaObject {
}
