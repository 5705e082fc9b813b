/*
 * Wraps one PushModel passed to the constructor in a public field.
 */
package com.ralsavia.pelvibex.event;

import com.ralsavia.pelvibex.model.PushModel;

public class PushEvent {

    public PushModel pushModel;

    public PushEvent(PushModel pushModel) {
        this.pushModel = pushModel;
    }
}
