/*
 * No fields and an empty constructor; its class is its only content.
 */
package com.ralsavia.pelvibex.event;

public class ThirdPartLoginFailedEvent {

    public ThirdPartLoginFailedEvent() {

    }
}
