/*
 * Gives named methods for five game sounds, each passing a fixed id to SoundUtil.playSound.
 */
package com.ralsavia.pelvibex.util;

import com.pelvibex.customijkplayer.utils.SoundUtil;

public class GameSoundUtil {

    /**
     * Ids 1 to 5 sent to SoundUtil.playSound; each play method below uses exactly one of them.
     */
    public final static int GAME_COUNT_DOWN = 0x01, GAME_COUNT_DOWN_OVER = 0x02, GAME_GAME_WARNING = 0x03,
            GAME_ANSWER_RIGHT = 0x04, GAME_ANSWER_WRONG = 0x05;

    public static void playAnswerWrongSound() {
        SoundUtil.playSound(GAME_ANSWER_WRONG);
    }

    public static void playAnswerRightSound() {
        SoundUtil.playSound(GAME_ANSWER_RIGHT);
    }

    public static void playCountDownSound() {
        SoundUtil.playSound(GAME_COUNT_DOWN);
    }

    public static void playCoundDownOverSound() {
        SoundUtil.playSound(GAME_COUNT_DOWN_OVER);
    }

    public static void playWarningSound() {
        SoundUtil.playSound(GAME_GAME_WARNING);
    }
}
