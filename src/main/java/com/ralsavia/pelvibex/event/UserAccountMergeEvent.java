/*
 * Stores nothing; an instance is identified only by its type.
 */
package com.ralsavia.pelvibex.event;

/**
 * 账户合并成功
 */

public class UserAccountMergeEvent {
    public UserAccountMergeEvent() {

    }
}
