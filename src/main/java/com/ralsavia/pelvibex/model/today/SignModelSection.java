/*
 * Wraps SignModel for a sectioned list: one constructor builds a labeled header row, the other a
 * content row.
 */
package com.ralsavia.pelvibex.model.today;

import com.chad.library.adapter.base.entity.SectionEntity;

public class SignModelSection extends SectionEntity<SignModel> {
    public SignModelSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SignModelSection(SignModel signModel) {
        super(signModel);
    }
}
