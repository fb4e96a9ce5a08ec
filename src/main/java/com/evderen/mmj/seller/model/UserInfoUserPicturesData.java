/*
 * Serializable holder of a user's nickname, uid and avatar, with a long timestamp rather than a
 * string.
 */
package com.evderen.mmj.seller.model;

import java.io.Serializable;

public class UserInfoUserPicturesData implements Serializable {
    public long timestamp; //附带的时间
    public String nickname; //昵称
    public String uid; //uid
    public String avatar; //头像
}
