/*
 * Pairs a sex id with its display text for a wheel dialog, built from either side: 0 pairs with 男
 * and 1 pairs with 女.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.valtatia.ylxl.enterprise.customer.dialog.WheelItemDialog;

/**
 * Description: 性别
 */
public class Sex implements WheelItemDialog.WheelItem {

    private int id;

    private String value;

    /**
     * Any id other than 0 yields 女, so 1, 5 or -10001 all display 女.
     */
    public Sex(int id) {
        this.id = id;
        value = id == 0 ? "男" : "女";
    }

    /**
     * Text other than the two known values yields id -10001 and empty text. Null also lands here,
     * because equals is called on the literal.
     */
    public Sex(String value) {
        if ("男".equals(value)) {
            id = 0;
            this.value = value;
        } else if ("女".equals(value)) {
            id = 1;
            this.value = value;
        } else {
            id = -10001;
            this.value = "";
        }
    }

    @Override
    public String getValueString() {
        return value;
    }

    public int getId() {
        return id;
    }

    /**
     * Changes only the id; value keeps the text chosen in the constructor, so the two can
     * disagree.
     */
    public void setId(int id) {
        this.id = id;
    }
}
