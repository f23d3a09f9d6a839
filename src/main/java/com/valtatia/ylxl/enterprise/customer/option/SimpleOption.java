/*
 * An Option whose id and name are set once in the constructor and returned unchanged; FilterPopup
 * builds its fixed list entries from it.
 */
package com.valtatia.ylxl.enterprise.customer.option;

public class SimpleOption implements Option {

    private int id;
    private String name;

    public SimpleOption(int id, String name) {
        this.id = id;
        this.name = name;
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }
}
