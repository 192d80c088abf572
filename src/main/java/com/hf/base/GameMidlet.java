/*
 * Sets up the game on the first startApp call: loads the shared images, builds the canvas, gives
 * it to Game and the display, then runs the canvas loop on its own thread. Later startApp calls
 * and pauseApp only tell the canvas it was shown or hidden.
 */
package com.hf.base;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Game;

/**
 * The MIDlet: loads the shared images, builds the canvas and runs its loop on a thread.
 */
public final class GameMidlet extends MIDlet {
    public static GameMidlet instance;
    public static GameCanvas gameCanvas;

    protected final void startApp() {
        // The canvas is null only on the first start, so a resume after a pause goes to the else
        // branch.
        if (gameCanvas == null) {
            instance = this;
            GameImages.loadAllImages();
            gameCanvas = new GameCanvas();
            Game.canvas = gameCanvas;
            Display.getDisplay(this).setCurrent(gameCanvas);
            new Thread() {
                public void run() {
                    gameCanvas.gameLoop();
                }
            }.start();
        } else {
            gameCanvas.showNotify();
        }
    }

    protected final void pauseApp() {
        gameCanvas.hideNotify();
    }

    public final void destroyApp(boolean unconditional) {
    }
}
