// Stand-in for RxPermissions2's Permission (not served): only the members this app calls.
package com.tbruyelle.rxpermissions2;

/** The result for one permission: its name and whether it is granted. */
public class Permission {

    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
