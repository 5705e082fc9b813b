/*
 * Generic response envelope holding a string code, a message and a list of DataResult<T> entries.
 * The code and message fields have setters; data can only be read, and its getter returns the
 * stored reference.
 */
package com.ralsavia.pelvibex.model.result;

import java.util.List;

public class BaseResult<T> {
    private String code;
    private String message;
    private List<DataResult<T>> data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<DataResult<T>> getData() {
        return data;
    }
}
