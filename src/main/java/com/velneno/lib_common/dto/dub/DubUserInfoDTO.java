/*
 * Read-only holder for a user's avatar and nickname, exposed through getters only.
 */
package com.velneno.lib_common.dto.dub;

/**
 * 配音用户
 */
public class DubUserInfoDTO {
    private String avatar;
    private String nickname;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }
}
