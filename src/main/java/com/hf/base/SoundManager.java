package com.hf.base;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;

/**
 * The game's sounds through MIDP's media API. Sound 0 is the music, which loops; the others play
 * once. Each player is made on first use from the resource /sound/<id>.mid.
 */
public final class SoundManager {
    private static boolean enabled = true;
    static final Player[] players = new Player[4];

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static void resumeBgm() {
        if (enabled)
            start(0, false);
    }

    public final void play(int id) {
        if (enabled)
            start(id, true);
    }

    public final void stop(int id) {
        try {
            if (players[id] != null)
                players[id].stop();
        } catch (Exception e) {
            System.out.println("停止声音出错" + e);
        }
    }

    public final void resume(int id) {
        if (enabled && players[id] != null)
            start(id, false);
    }

    /** Makes the player when it has none or its last play closed it, then starts it. */
    private static void start(int id, boolean fromStart) {
        try {
            if (players[id] == null || players[id].getState() == Player.CLOSED) {
                players[id] = Manager.createPlayer(SoundManager.class.getResourceAsStream("/sound/" + id + ".mid"), "audio/midi");
                if (id == 0)
                    players[id].setLoopCount(-1);
            } else if (fromStart) {
                players[id].stop();
                players[id].setMediaTime(0);
            }
            players[id].start();
        } catch (Exception e) {
            System.out.println("播放声音出错" + e);
        }
    }
}
