/*
 * Serializable, read-only pair of an integer type and a description string.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class ThirdpartBean implements Serializable {
    private int type;
    private String desc;

    public int getType() {
        return type;
    }

    public String getDesc() {
        return desc;
    }
}
