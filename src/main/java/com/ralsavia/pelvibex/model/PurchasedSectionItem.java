/*
 * Wraps a PurchasedItem in SectionEntity so a sectioned list can mix header rows, made from a
 * title string, with data rows.
 */
package com.ralsavia.pelvibex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PurchasedSectionItem extends SectionEntity<PurchasedItem> {
    public PurchasedSectionItem(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public PurchasedSectionItem(PurchasedItem purchasedItem) {
        super(purchasedItem);
    }
}
