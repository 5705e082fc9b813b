// Stand-in for PlayerBase's PlayerLibrary (library not served): only the members this app calls.
package com.kk.taurus.playerbase.config;

import android.content.Context;

import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.player.IPlayer;

/** Library start-up: checks, once the plans are registered, that the default decoder can be made. */
public final class PlayerLibrary {

    private PlayerLibrary() {
    }

    /**
     * @throws IllegalStateException when the default plan names a class that is missing or is not
     *                               an {@link IPlayer}
     */
    public static void init(Context context) {
        DecoderPlan plan = PlayerConfig.getDefaultPlan();
        if (plan == null) {
            return;
        }
        try {
            Class<?> decoder = Class.forName(plan.getClassPath());
            if (!IPlayer.class.isAssignableFrom(decoder)) {
                throw new IllegalStateException(plan.getClassPath() + " is not an IPlayer");
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("decoder class not found: " + plan.getClassPath(), e);
        }
    }
}
