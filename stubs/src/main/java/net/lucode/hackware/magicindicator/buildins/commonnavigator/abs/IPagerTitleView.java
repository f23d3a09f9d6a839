// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry:
// a title (tab) of a CommonNavigator. enterPercent/leavePercent run from 0 to 1 while the pager
// scrolls towards / away from this title's page.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onEnter(int index, int totalCount, float enterPercent);

    void onLeave(int index, int totalCount, float leavePercent);
}
