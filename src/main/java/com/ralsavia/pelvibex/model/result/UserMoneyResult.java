/*
 * Holds a single integer money amount behind a getter.
 */
package com.ralsavia.pelvibex.model.result;

public class UserMoneyResult {
    private int money;

    public int getMoney() {
        return money;
    }
}
