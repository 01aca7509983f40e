package com.velneno.ucollege.user.event;

/**
 * 请求验证码时服务器答复该手机号已被注册或绑定
 */
public class OnPhoneIsBindedEvent {
}
