// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry:
// a SimplePagerTitleView whose colour blends between normal and selected while the pager scrolls.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Color;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        setTextColor(blend(mNormalColor, mSelectedColor, enterPercent));
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        setTextColor(blend(mSelectedColor, mNormalColor, leavePercent));
    }

    private static int blend(int from, int to, float fraction) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * fraction),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * fraction),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * fraction),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * fraction));
    }
}
