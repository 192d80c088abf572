package com.hf.base;

/**
 * Sound on/off switch. The game ships no sound files, so it keeps the on/off state that the sound
 * prompt sets; the game's calls to play, stop and resume have nothing to play.
 */
public final class SoundManager {
    private static boolean enabled = true;

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void resumeBgm() {
    }

    public final void play(int id) {
    }

    public final void stop2(int id) {
    }

    public final void resume(int id) {
    }
}
