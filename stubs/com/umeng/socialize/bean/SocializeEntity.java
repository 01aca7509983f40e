// Stand-in for Umeng social share (com.umeng.socialize.bean.SocializeEntity): passed to share callbacks.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
