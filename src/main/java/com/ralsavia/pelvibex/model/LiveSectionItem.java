/*
 * Wraps a Live in SectionEntity so one list can mix header rows, made from a title string, with
 * data rows.
 */
package com.ralsavia.pelvibex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class LiveSectionItem extends SectionEntity<Live> {
    public LiveSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public LiveSectionItem(Live live) {
        super(live);
    }
}
