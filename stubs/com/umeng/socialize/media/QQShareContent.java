// Stand-in for Umeng social share (com.umeng.socialize.media.QQShareContent).
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}
