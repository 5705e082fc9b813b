package com.ralsavia.pelvibex.ui.tv;

import android.content.Context;

import com.kk.taurus.playerbase.receiver.GroupValue;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

/**
 * Builds the covers of the TV player. Each call gives a new group, so covers are never shared
 * between two video views.
 */
public class ReceiverGroupManager {

    public static final String KEY_GESTURE_COVER = "gesture_cover";
    public static final String KEY_CONTROLLER_COVER = "controller_cover";

    private static ReceiverGroupManager instance;

    private ReceiverGroupManager() {
    }

    public static synchronized ReceiverGroupManager get() {
        if (instance == null) {
            instance = new ReceiverGroupManager();
        }
        return instance;
    }

    /**
     * @param context    the player's activity (the covers use it for the back key and brightness)
     * @param groupValue values to share between the covers; null for a new, empty set
     */
    public ReceiverGroup getReceiverGroup(Context context, GroupValue groupValue) {
        ReceiverGroup receiverGroup = new ReceiverGroup(groupValue);
        // Added later is drawn on top: the controller's bars above the gesture boxes.
        receiverGroup.addReceiver(KEY_GESTURE_COVER, new GestureCover(context));
        receiverGroup.addReceiver(KEY_CONTROLLER_COVER, new ControllerCover(context));
        return receiverGroup;
    }
}
