// Stand-in for the Tencent XG push SDK (com.tencent.android.tpush): a notification that the user
// opened (NOTIFACTION_CLICKED_TYPE) or swiped away (NOTIFACTION_DELETED_TYPE).
package com.tencent.android.tpush;

public class XGPushClickedResult {
    public static final long NOTIFACTION_CLICKED_TYPE = 0L;
    public static final long NOTIFACTION_DELETED_TYPE = 2L;

    private final long actionType;
    private final String customContent;

    public XGPushClickedResult(long actionType, String customContent) {
        this.actionType = actionType;
        this.customContent = customContent;
    }

    public long getActionType() {
        return actionType;
    }

    public String getCustomContent() {
        return customContent;
    }
}
