// Stand-in for ScaleTransitionPagerTitleView, a class of MagicIndicator's demo app (not part of the
// library, which no registry serves anyway): a ColorTransitionPagerTitleView that also shrinks to
// minScale when its page is not the current one.
package net.lucode.hackware.magicindicator.ext.titles;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {
    private float minScale = 0.75f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    private void scale(float s) {
        setScaleX(s);
        setScaleY(s);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.onSelected(index, totalCount);
        scale(1f);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.onDeselected(index, totalCount);
        scale(minScale);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent) {
        super.onEnter(index, totalCount, enterPercent);
        scale(minScale + (1f - minScale) * enterPercent);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent) {
        super.onLeave(index, totalCount, leavePercent);
        scale(1f + (minScale - 1f) * leavePercent);
    }
}
