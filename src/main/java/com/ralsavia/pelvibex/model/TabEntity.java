/*
 * Adapts a plain title to the FlycoTabLayout CustomTabEntity interface. Both icon getters return 0
 * rather than a drawable resource ID.
 */
package com.ralsavia.pelvibex.model;

import com.flyco.tablayout.listener.CustomTabEntity;

public class TabEntity implements CustomTabEntity {
    private String title;

    public TabEntity(String title) {
        this.title = title;
    }

    public String getTabTitle() {
        return title;
    }

    public int getTabSelectedIcon() {
        return 0;
    }

    public int getTabUnselectedIcon() {
        return 0;
    }
}
