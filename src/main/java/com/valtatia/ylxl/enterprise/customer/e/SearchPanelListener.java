package com.valtatia.ylxl.enterprise.customer.e;

/**
 * Told by ConditionPopup when its condition panel has closed.
 */
public interface SearchPanelListener {

    void onPanelHidden();
}
