/*
 * Pairs a type string with a model held as Object, so callers must cast the model to use it.
 */
package com.ralsavia.pelvibex.model.result;

public class ExtendModel {
    private String type;
    private Object model;

    public String getType() {
        return type;
    }

    public Object getModel() {
        return model;
    }
}
