/*
 * Serializable user holder that exposes only a name string.
 */
package com.ralsavia.pelvibex.model;

import java.io.Serializable;

public class UserModel implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
