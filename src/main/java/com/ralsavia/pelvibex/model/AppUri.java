/*
 * Wraps a single uri string, readable only through its getter.
 */
package com.ralsavia.pelvibex.model;

public class AppUri {
    private String uri;

    public String getUri() {
        return uri;
    }
}
