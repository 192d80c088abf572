/*
 * Drives the sound prompt and the main menu through GameDriver, where each press is a key down,
 * one full frame and a key up, and checks GameMenu's state and selectedIndex after each step. The
 * setup clears the static LogoScreen.state and the save store and builds a fresh canvas, so every
 * test starts on the logo scene with no save. menu() answers the prompt with the right soft key
 * and waits for the menu scene. The asserts use the menu's state numbers: 12 once the menu shows,
 * 2, 3 and 4 for the entries opened, -3 for the story, -127 for loading and 125 for the question
 * about an existing save.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameCanvas;
import com.hf.base.GameDriver;
import com.hf.base.SaveStore;
import com.hf.base.SoundManager;

/**
 * The sound prompt and the main menu's screens, driven with keys as the game loop feeds them.
 */
@RunWith(MidletRunner.class)
public class FrontEndTest {
    /**
     * Replaced in bothSoundChoicesReachTheMainMenu when that test starts the program a second
     * time.
     */
    private GameCanvas canvas;

    @Before
    public void start() throws Exception {
        // The logo scene's state is static and outlives a test, so it is put back to 0; the
        // deleted record makes New game take the no-save path.
        LogoScreen.state = 0;
        SaveStore.openStore(1).deleteStore();
        canvas = GameDriver.start();
        // One frame with no key lets the logo scene run once before the first press.
        GameDriver.frame();
    }

    private GameMenu menu() throws Exception {
        // Answers the sound prompt with the right soft key, then runs one more frame before
        // checking that the canvas's menu scene is current.
        GameDriver.press(GameDriver.SOFT2);
        GameDriver.frame();
        assertSame(canvas.menuScene, GameDriver.scene());
        return canvas.menuScene;
    }

    @Test
    public void bothSoundChoicesReachTheMainMenu() throws Exception {
        assertTrue(GameDriver.scene() instanceof LogoScreen);
        // The left soft key is one answer to the prompt and lands straight on the menu scene in
        // state 12.
        GameDriver.press(GameDriver.SOFT1);
        assertSame(canvas.menuScene, GameDriver.scene());
        assertEquals(12, canvas.menuScene.state);

        // Starting again with the logo state reset checks the other answer through menu(); both
        // must reach state 12.
        LogoScreen.state = 0;
        canvas = GameDriver.start();
        GameDriver.frame();
        assertEquals(12, menu().state);
    }

    @Test
    public void menuMovesWrapsAndOpensTheChosenEntry() throws Exception {
        GameMenu menu = menu();
        assertEquals(0, menu.selectedIndex);
        // From entry 0, UP wraps to entry 4, so the menu has five entries.
        GameDriver.pressAction(Canvas.UP);
        assertEquals(4, menu.selectedIndex);
        GameDriver.pressAction(Canvas.DOWN);
        // DOWN wraps back to 0, and two presses of key 8 reach entry 2, so key 8 moves down just
        // as the DOWN action does.
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM8);
        assertEquals(2, menu.selectedIndex);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(2, menu.state);
    }

    @Test
    public void settingsRowsChangeAndASoftKeyReturns() throws Exception {
        GameMenu menu = menu();
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(2, menu.state);
        byte difficulty = Game.difficulty.getValue();
        // The first settings row changes the difficulty by exactly one step on RIGHT.
        GameDriver.pressAction(Canvas.RIGHT);
        assertEquals(difficulty + 1, Game.difficulty.getValue());
        boolean auto = Player2.autoRecover;
        // Key 8 moves to the next row, where key 4 flips Player2.autoRecover.
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM4);
        assertEquals(!auto, Player2.autoRecover);
        boolean shake = GameMap.shakeEnabled;
        // DOWN to the next row, then key 6 flips GameMap.shakeEnabled; keys 4 and 6 both act as
        // toggles here.
        GameDriver.pressAction(Canvas.DOWN);
        GameDriver.press(Canvas.KEY_NUM6);
        assertEquals(!shake, GameMap.shakeEnabled);
        // The left soft key leaves settings for state 12.
        GameDriver.press(GameDriver.SOFT1);
        assertEquals(12, menu.state);
    }

    @Test
    public void helpOpensAndBackReturns() throws Exception {
        GameMenu menu = menu();
        // Two presses of key 2 wrap upward from entry 0 to entry 3, which opens help as state 3.
        GameDriver.press(Canvas.KEY_NUM2);
        GameDriver.press(Canvas.KEY_NUM2);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(3, menu.state);
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(12, menu.state);
    }

    @Test
    public void exitPromptReturnsOnTheRightSoftKey() throws Exception {
        GameMenu menu = menu();
        GameDriver.press(Canvas.KEY_NUM2);
        // One press of key 2 wraps to entry 4; its prompt is state 4 and keeps selectedIndex at 4.
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(4, menu.state);
        assertEquals(4, menu.selectedIndex);
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(12, menu.state);
    }

    @Test
    public void newGameRunsTheStoryThenLoadsToTheEnd() throws Exception {
        GameMenu menu = menu();
        // With no save, New game on entry 0 starts the story as state -3.
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(-3, menu.state);
        // Key 5 during the story moves selectedIndex from 0 to 1; the right soft key then skips to
        // loading, state -127.
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(1, menu.selectedIndex);
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(-127, menu.state);
        // Up to 100 frames give loading time to build the player sprite and entity list and hand
        // over to the Game scene.
        GameDriver.frames(100);
        assertNotNull(Game.roleSprite);
        assertNotNull(Game.entityList);
        assertTrue(GameDriver.scene() instanceof Game);
    }

    @Test
    public void newGameOverASaveAsksAndYesDeletesIt() throws Exception {
        SaveStore store = SaveStore.openStore(1);
        // Writing one record makes New game find a save and ask first, state 125.
        GameMenu.saveGame();
        assertEquals(1, store.recordCount());
        GameMenu menu = menu();
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(125, menu.state);
        // The right soft key answers no: back to 12 with the record kept.
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(12, menu.state);
        GameDriver.press(Canvas.KEY_NUM2);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(125, menu.state);
        // The left soft key answers yes: the record is deleted and the story starts, with no game
        // scene built yet.
        GameDriver.press(GameDriver.SOFT1);
        assertEquals(-3, menu.state);
        assertEquals(0, SaveStore.openStore(1).recordCount());
        assertNull(canvas.gameScene);
    }

    @Test
    public void soundOnPlaysTheMusicFromNewGameAndStopsItWhileHidden() throws Exception {
        SoundManager.setEnabled(true); // as the program starts; an earlier test may have chosen off
        // Left soft key turns sound on at the prompt, key 5 starts New game and the right soft key
        // skips the story.
        GameDriver.press(GameDriver.SOFT1);
        GameDriver.press(Canvas.KEY_NUM5);
        GameDriver.press(GameDriver.SOFT2);
        GameDriver.frames(100);
        assertTrue(GameDriver.scene() instanceof Game);
        // SoundManager keeps its players in a private static array, read by reflection; the test
        // expects slot 0 to be started once play begins.
        Field f = SoundManager.class.getDeclaredField("players");
        f.setAccessible(true);
        Player music = ((Player[]) f.get(null))[0];
        assertEquals(Player.STARTED, music.getState());
        // hideNotify must leave the music not started, and showNotify must start it again.
        canvas.hideNotify();
        assertTrue(music.getState() != Player.STARTED);
        canvas.showNotify();
        assertEquals(Player.STARTED, music.getState());
    }
}
