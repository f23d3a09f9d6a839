/*
 * One option that serves as both a selectable item and an item group. The item and group accessors
 * return the same id and value, and getGroup returns the zone option.
 */
package com.valtatia.ylxl.enterprise.customer.net.bean;

import com.valtatia.ylxl.enterprise.customer.activity.SelectOneItemActivity;

public class UserExtendOptionBean implements SelectOneItemActivity.ItemGroup, SelectOneItemActivity.SelectableItem {
    /**
     * While this initializer runs, DEFAULT is still null, so DEFAULT's own zone is null. Options
     * made later with the two-argument constructor point their zone at DEFAULT.
     */
    public static final UserExtendOptionBean DEFAULT = new UserExtendOptionBean(0, "");
    public UserExtendOptionBean zone;
    public long id;
    public String value;

    public UserExtendOptionBean(long id, String value) {
        this(id, value, DEFAULT);
    }

    public UserExtendOptionBean(long id, String value, UserExtendOptionBean zone) {
        this.id = id;
        this.value = value;
        this.zone = zone;
    }

    @Override
    public SelectOneItemActivity.ItemGroup getGroup() {
        return zone;
    }

    @Override
    public long getItemId() {
        return id;
    }

    @Override
    public String getItemName() {
        return value;
    }

    @Override
    public long getGroupId() {
        return id;
    }

    @Override
    public String getGroupName() {
        return value;
    }
}
