/*
 * Empty class with only a no-argument constructor and no data.
 */
package com.ralsavia.pelvibex.event;

public class BaseEvent {

    public BaseEvent() {}

}
