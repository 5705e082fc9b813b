/*
 * Wraps one nullable Boolean, so an unset value reads as null, not false.
 */
package com.ralsavia.pelvibex.model;

public class UserNewDomainResult {

    private Boolean isused;

    public Boolean isIsused() {
        return isused;
    }

    public void setIsused(Boolean isused) {
        this.isused = isused;
    }
}
