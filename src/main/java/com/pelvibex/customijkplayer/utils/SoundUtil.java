package com.pelvibex.customijkplayer.utils;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.pelvibex.customijkplayer.PelvibexMedia;
import com.pelvibex.customijkplayer.R;

public class SoundUtil {

    public static SoundPool soundPool = null;

    /**
     * Requires PelvibexMedia.init first, since load reads its application context. A repeated call
     * reuses the pool but loads the sounds again.
     */
    public static void init() {
        // SoundPool.Builder exists from API 21; older versions use the constructor, on the system
        // stream instead of music.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (soundPool == null) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(12);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            }
        } else {
            /**
             * 第一个参数：可以支持的声音数量
             * 第二个参数：声音类型
             * 第三个参数：声音品质
             */
            if (soundPool == null) {
                // Twelve streams, the same limit as the builder branch.
                soundPool = new SoundPool(12, AudioManager.STREAM_SYSTEM, 5);
            }
        }
        preLoad();
    }

    public static void preLoad() {
        load(R.raw.game_count_down);
        load(R.raw.game_count_down_over);
        load(R.raw.game_warning);
        load(R.raw.game_answer_right);
        load(R.raw.game_answer_failed);
    }

    /**
     * Loading is asynchronous; a sound played before its load finishes is not heard.
     */
    public static void load(int gameSound) {
        //第一个参数：Context
        //第二个参数：音频资源id
        //第三个参数：优先级
        soundPool.load(PelvibexMedia.getApplicationContext(), gameSound, 1);
    }

    /**
     * Takes the sound ID that SoundPool.load returns, not a resource ID. Throws
     * NullPointerException if init has not run.
     */
    public static void playSound(int gameSound) {
        //第一个参数：音频ID soundID
        //第二个参数：左声道音量
        //第三个参数：右声道音量
        //第四个参数：优先级，0为最低
        //第五个参数：循环次数，0不循环，-1循环
        //第六个参数: 回放速度 ，该值在0.5-2.0之间 1为正常速度
        soundPool.play(gameSound, 1, 1, 0, 0, 1);
    }
}
