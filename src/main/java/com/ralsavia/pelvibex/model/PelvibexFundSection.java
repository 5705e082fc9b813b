/*
 * Wraps a PelvibexFund as a row of a sectioned list, where a row is either a header with text or
 * an item holding one fund, and adds a bottom flag.
 */
package com.ralsavia.pelvibex.model;

import com.chad.library.adapter.base.entity.SectionEntity;

public class PelvibexFundSection extends SectionEntity<PelvibexFund> {

    private boolean bottom;

    /**
     * Builds a header row from the flag and text passed to SectionEntity.
     */
    public PelvibexFundSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    /**
     * Builds an item row holding this fund. Neither constructor sets bottom, so it starts false.
     */
    public PelvibexFundSection(PelvibexFund pelvibexFund) {
        super(pelvibexFund);
    }

    public boolean isBottom() {
        return bottom;
    }

    public void setBottom(boolean bottom) {
        this.bottom = bottom;
    }
}
