// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), not served by any registry:
// where one title sits inside the navigator (its box and the box of its text), for indicators.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentRight;
}
