package com.hf.base;

import java.lang.reflect.Field;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import unnamed.Game;
import unnamed.KeyState;
import unnamed.LogoScreen;
import unnamed.NpcDialog;
import unnamed.Scene2;

/**
 * Starts the game as GameMidlet.startApp does, without the loop thread, and runs frames as
 * GameCanvas.gameLoop does: keys through the canvas, flush, input, update, paint.
 */
public final class GameDriver {
    public static final int SOFT1 = -6;
    public static final int SOFT2 = -7;
    private static final Image screen = Image.createImage(240, 320);

    public static GameCanvas start() {
        GameImages.loadAllImages();
        GameMidlet.gameCanvas = new GameCanvas();
        Game.canvas = GameMidlet.gameCanvas;
        return GameMidlet.gameCanvas;
    }

    /**
     * Starts the program with no save and plays the sound prompt, New game and the story's skip,
     * then the loading screen until the game scene runs. The random numbers repeat.
     */
    public static Game newGame() throws Exception {
        LogoScreen.state = 0;
        KeyState.heldKeys = 0;
        NpcDialog.activeDialog = null;
        GameCanvas.random = new Random(7);
        SaveStore.openStore(1).deleteStore();
        start();
        frame();
        press(SOFT2);
        press(Canvas.KEY_NUM5);
        press(SOFT2);
        for (int i = 0; i < 120 && !(scene() instanceof Game); i++)
            frame();
        return GameMidlet.gameCanvas.gameScene;
    }

    public static Scene2 scene() throws Exception {
        Field f = GameCanvas.class.getDeclaredField("currentScene");
        f.setAccessible(true);
        return (Scene2) f.get(null);
    }

    /** The colour at x, y of the last frame painted. */
    public static int pixel(int x, int y) {
        int[] rgb = new int[1];
        screen.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0];
    }

    /** One frame with no key. */
    public static void frame() throws Exception {
        KeyState.flushKeys();
        scene().handleInput();
        scene().update(100);
        GameMidlet.gameCanvas.paint(screen.getGraphics());
    }

    /** A key (a Canvas key code, or SOFT1/SOFT2) going down, as the host hands it to the canvas. */
    public static void keyDown(int keyCode) {
        GameMidlet.gameCanvas.keyPressed(keyCode);
    }

    public static void keyUp(int keyCode) {
        GameMidlet.gameCanvas.keyReleased(keyCode);
    }

    /** Presses a key, runs one frame, releases it. */
    public static void press(int keyCode) throws Exception {
        keyDown(keyCode);
        frame();
        keyUp(keyCode);
    }

    /** Presses the key of a game action (Canvas.UP, DOWN, LEFT, RIGHT, FIRE). */
    public static void pressAction(int action) throws Exception {
        press(GameMidlet.gameCanvas.getKeyCode(action));
    }

    public static void frames(int n) throws Exception {
        for (int i = 0; i < n; i++)
            frame();
    }
}
