/*
 * Stores a state value in the ScaleReadTag table, keyed by a caller-supplied id that is held in
 * testHirsoty.
 */
package com.valtatia.ylxl.enterprise.customer.entity;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;

@Table(name = "ScaleReadTag")
public class ScaleReadTag extends BaseEntity {

    private static final long serialVersionUID = -711241666370506408L;

    @Id(column = "id")
    @NoAutoIncrement
    private int testHirsoty;

    /**
     * New tags start with state 1 unless setState changes it.
     */
    @Column(column = "state")
    private int state = 1;

    /**
     * Kept because declaring the int constructor removes the implicit no-argument one, which
     * reflective creation needs.
     */
    public ScaleReadTag() {

    }

    public ScaleReadTag(int testHirsoty) {
        this.testHirsoty = testHirsoty;
    }

    public int getState() {
        return state;
    }

    public int getTestHirsoty() {
        return testHirsoty;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTestHirsoty(int testHirsoty) {
        this.testHirsoty = testHirsoty;
    }
}
