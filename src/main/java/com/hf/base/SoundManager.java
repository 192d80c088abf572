package com.hf.base;

/**
 * Sound on/off switch. The game ships no sound files, so it keeps the state that the sound prompt
 * and the game's calls set and read.
 */
public final class SoundManager {
    private static boolean enabled = true;
    private static boolean bgmPlaying;
    private int playing = -1;

    public static void setEnabled(boolean on) {
        enabled = on;
        if (!on)
            bgmPlaying = false;
    }

    public static void resumeBgm() {
        bgmPlaying = enabled;
    }

    public final void play(int id) {
        if (enabled)
            playing = id;
    }

    public final void stop2(int id) {
        bgmPlaying = false;
        playing = -1;
    }

    public final void resume(int id) {
        resumeBgm();
    }
}
