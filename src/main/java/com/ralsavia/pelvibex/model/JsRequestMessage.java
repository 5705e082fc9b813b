/*
 * Holds three strings, method, parameter and closure, each exposed by a getter. Nothing in the
 * class assigns them.
 */
package com.ralsavia.pelvibex.model;

public class JsRequestMessage {
    private String method;
    private String parameter;
    private String closure;

    public String getMethod() {
        return method;
    }

    public String getParameter() {
        return parameter;
    }

    public String getClosure() {
        return closure;
    }
}
