/*
 * Wraps the BonusModel reference passed to the constructor and exposes it as the public
 * mBonusModel.
 */
package com.ralsavia.pelvibex.event;

import com.ralsavia.pelvibex.model.BonusModel;

public class BonusEvent {

    public BonusModel mBonusModel;

    public BonusEvent(BonusModel bonusModel) {
        mBonusModel = bonusModel;
    }
}
