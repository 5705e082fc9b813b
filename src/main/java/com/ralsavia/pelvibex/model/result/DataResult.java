/*
 * One result entry with its own code and message, an integer grade, a value of type T and an
 * ExtendModel. Every field is read-only here.
 */
package com.ralsavia.pelvibex.model.result;

public class DataResult<T> {
    private String code;
    private String message;
    private int grade;
    private T value;
    private ExtendModel extendModel;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public int getGrade() {
        return grade;
    }

    public T getValue() {
        return value;
    }

    public ExtendModel getExtendModel() {
        return extendModel;
    }
}
