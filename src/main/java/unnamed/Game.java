package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.SoundManager;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;

/**
 * The game scene: holds the world that the map, the actors and the screens share.
 */
public final class Game implements Scene2 {
    public static GameCanvas canvas;
    public static SoundManager soundManager;
    // members
    public static int[] bestStats = new int[6];
    public static Assistant assistant;
    public static boolean inventoryChanged;
    public static int[] weaponBackup = new int[3];
    public static Game dialog;
    public boolean busy;

    public final boolean isBusy() {
        return busy;
    }

    /**
     * Refills the quick slots Item.equipSlots[3] / [4] from the bag after it changes (-1 all, 3 the
     * red potion slot, 4 the blue one).
     */
    public final void startPayment(int slot) {
    }

    public static Assistant coinSprite;
    public static int spawnDelay;
    public static Inventory overlayList;
    public static Assistant effect, portalFx, effectR, effectS, effectT, effectU, decorFx, fx17, fx18, fx21, spriteLayer;
    public static Game popup;

    public final void showAt(String text, short[] styles, int[] colors, int x, int y, int width, int height, byte style, int time) {
    }

    public static Inventory entityList, npcList, flyerLayer;
    public static Assistant[] hitEffects;
    public static Assistant leftEffect, rightEffect, summonEffect;
    public static GameMap mapState;
    public static GameMap mapStateAlt;
    public static Player2 player;
    public static Inventory inventory;
    public static Inventory inventory3, inventory5, inventory6;
    public static SpriteData roleSprite, bossSprite1, bossSprite2, bossSprite3, bombSprite, effectSprite, villageSprite, chestSprites;
    public static SpriteData enemySprite1, enemySprite2, enemySprite3, enemySprite4, enemySprite5, enemySprite6, enemySprite7;
    public static SpriteData context;
    public static Difficulty difficulty = new Difficulty();
    public static int panelX, panelY, panelWidth, panelHeight;
    public static int animFrame;
    public static byte pendingState;
    public byte dialogState;

    public static boolean isUpPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_2 | KeyState.KEY_UP)) != 0;
    }

    public static boolean isDownPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_8 | KeyState.KEY_DOWN)) != 0;
    }

    public static boolean isFirePressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_5 | KeyState.KEY_FIRE)) != 0;
    }

    public static boolean isBackPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_SOFT1 | KeyState.KEY_SOFT2)) != 0;
    }

    public static boolean isUpAltPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_4 | KeyState.KEY_LEFT)) != 0;
    }

    public static boolean isDownAltPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_6 | KeyState.KEY_RIGHT)) != 0;
    }

    public static void unlockHardMode() {
    }

    public final void setState(byte state) {
        dialogState = state;
    }

    public final void sendCommand(byte command, int arg) {
    }

    public final void showLines(String[] lines, short[] styles, int[] colors) {
    }

    public Game(GameCanvas c) {
        canvas = c;
    }

    public final void init() {
    }

    public final void handleInput() {
    }

    public final void update(long time) {
    }

    public final void paint(Graphics g) {
    }

    public final void saveState(DataOutputStream out) {
    }

    public static void loadState(DataInputStream in) {
    }
}
