/*
 * No fields; an instance means something only through its class type.
 */
package com.ralsavia.pelvibex.event;

/**
 * 完成弹出购买信息框事件
 */

public class FinishPopBuyEvent {
    public FinishPopBuyEvent() {

    }
}
