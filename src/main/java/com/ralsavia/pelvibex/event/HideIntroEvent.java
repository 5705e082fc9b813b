/*
 * Holds nothing, so receivers can tell it apart only by its class.
 */
package com.ralsavia.pelvibex.event;

/**
 * 隐藏简介事件
 */

public class HideIntroEvent {

    public HideIntroEvent() {

    }
}
