/*
 * Name and value pair for one player option, holding either an int or a String. valueType records
 * which one is in use, and IJKPlayerManager.initAVOption reads it to choose setString or
 * setInteger.
 */
package com.pelvibex.customijkplayer.model;

public class VideoOptionModel {
    public static final int VALUE_TYPE_INT = 0;
    public static final int VALUE_TYPE_STRING = 1;
    String name;
    int valueType = VALUE_TYPE_INT;
    int valueInt;
    String valueString;

    public VideoOptionModel(String name, int value) {
        this.name = name;
        this.valueInt = value;
        this.valueType = VALUE_TYPE_INT;
    }
    public VideoOptionModel(String name, String value) {
        this.name = name;
        this.valueString = value;
        this.valueType = VALUE_TYPE_STRING;
    }

    public int getValueType() {
        return valueType;
    }

    /**
     * Changes only the tag. The value setters also retag, so whichever call came last decides
     * which field is read; a string tag on an int-built option reads a null valueString.
     */
    public void setValueType(int valueType) {
        this.valueType = valueType;
    }

    public int getValueInt() {
        return valueInt;
    }

    public void setValueInt(int valueInt) {
        this.valueInt = valueInt;
        this.valueType = VALUE_TYPE_INT;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValueString() {
        return valueString;
    }

    public void setValueString(String valueString) {
        this.valueString = valueString;
        this.valueType = VALUE_TYPE_STRING;
    }
}
