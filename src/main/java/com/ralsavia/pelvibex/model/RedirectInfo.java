/*
 * Serializable holder of a single URI string, which is exposed by a getter.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class RedirectInfo implements Serializable {
    private String uri;

    public String getUri() {
        return uri;
    }
}
