// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

/** Push settings of the logged-in user; the stand-in keeps the nickname shown in pushes. */
public class EMPushManager {
    private String pushNickname;

    /** Stores the nickname; false when nobody is logged in. */
    public boolean updatePushNickname(String nickname) {
        if (EMClient.getInstance().getCurrentUser() == null) {
            return false;
        }
        pushNickname = nickname;
        return true;
    }

    public String getPushNickname() {
        return pushNickname;
    }
}
