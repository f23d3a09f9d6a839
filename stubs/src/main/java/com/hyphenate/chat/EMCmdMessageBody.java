// Stand-in for the Hyphenate IM SDK (com.hyphenate), written from the app's callers only.
package com.hyphenate.chat;

/** Body of a command message: an action name; parameters travel as message attributes. */
public class EMCmdMessageBody extends EMMessageBody {
    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
