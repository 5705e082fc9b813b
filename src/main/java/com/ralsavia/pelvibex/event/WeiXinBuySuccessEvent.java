/*
 * Holds no fields, so its meaning comes solely from its type.
 */
package com.ralsavia.pelvibex.event;

public class WeiXinBuySuccessEvent {
    public WeiXinBuySuccessEvent() {

    }
}
