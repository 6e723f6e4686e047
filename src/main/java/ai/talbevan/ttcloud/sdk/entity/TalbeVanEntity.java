/*
 * Serializable holder for the host's news-screen settings: a bar title, the user's nick, id and
 * avatar, and a share flag. It is plain get/set state with no checks, and every String field stays
 * null until it is set.
 */
package ai.talbevan.ttcloud.sdk.entity;

import java.io.Serializable;

/**
 * Host settings for the news screens; travels as the "talbeVanEntity" extra.
 */
public class TalbeVanEntity implements Serializable {
    private String barTitle;
    private String userNick;
    private String userId;
    private String avatar;
    /**
     * Reads as false unless setHasShare(true) was called.
     */
    private boolean hasShare;

    public String getBarTitle() {
        return barTitle;
    }

    public void setBarTitle(String barTitle) {
        this.barTitle = barTitle;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public boolean isHasShare() {
        return hasShare;
    }

    public void setHasShare(boolean hasShare) {
        this.hasShare = hasShare;
    }
}
