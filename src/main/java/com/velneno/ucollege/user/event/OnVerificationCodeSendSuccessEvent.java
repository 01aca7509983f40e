package com.velneno.ucollege.user.event;

/**
 * 短信验证码已发出
 */
public class OnVerificationCodeSendSuccessEvent {
}
