/*
 * Plays a new game through GameDriver, feeding keys and frames as the game loop does. It checks
 * NPC hints and their message box, the fountain, the item hand-over on map 13, a quest's offer,
 * completion and pay, the minimap, a lord's talk and grab, hard mode, and single NPCs' trigger
 * ranges. Tests move between stages with enter, place the player with standAt, then read static
 * fields of Game, GameMap, NpcDialog, TaskManager and Enemy. Every test class shares one class
 * loader, so those fields outlive a test, and Enemy.bonusLevel is set back by hand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameDriver;

/**
 * NPCs, the message box, quests, the minimap, bosses and hard mode in a new game, played with keys
 * as the game loop feeds them.
 */
@RunWith(MidletRunner.class)
public class NpcTest {
    private Game scene;
    private Player2 player;

    /**
     * Each test starts a fresh game, keeps the scene and the player, and runs three frames before
     * it acts.
     */
    @Before
    public void newGame() throws Exception {
        scene = GameDriver.newGame();
        player = Game.player;
        GameDriver.frames(3);
    }

    /** Loads a map and enters a stage of it as the exits and portals do. */
    private static void enter(int map, int stage) {
        // The map must be built before the stage is picked, because constructing GameMap is what
        // fills GameMap.levels, the array indexed on the next line.
        Item.groundItems.removeAllElements();
        Game.currentMap = new GameMap((short) map);
        Game.mapState = GameMap.levels[stage];
        GameMap.enterLevel(Game.mapState);
    }

    /**
     * One frame runs after the move so the game reacts to the new position, for example by opening
     * an NPC's box.
     */
    private void standAt(int x, int y) throws Exception {
        player.x = x;
        player.y = y;
        GameDriver.frame();
    }

    @Test
    public void aHintSpeaksOnceInABoxThatHoldsPlayUntilAKey() throws Exception {
        // On map 0 stage 1 at x 352 a hint opens and sets busy. The first press of 6 only closes
        // the box, and the player stays put. Holding 6 afterwards moves the player, and the hint's
        // id 50 is recorded as visited. Walking away and back, or re-entering the stage, does not
        // open it again.
        enter(0, 1);
        standAt(352, 272);
        assertTrue(scene.busy);
        GameDriver.frames(2);
        int x = player.x;
        GameDriver.press(Canvas.KEY_NUM6);
        assertFalse(scene.busy);
        assertEquals(x, player.x);
        KeyState.keyPressed(Canvas.KEY_NUM6);
        GameDriver.frames(3);
        KeyState.keyReleased(Canvas.KEY_NUM6);
        assertTrue(player.x > x);
        assertEquals(50, NpcDialog.visitedIds[0]);
        standAt(1000, 272);
        standAt(352, 272);
        assertFalse(scene.busy);
        enter(0, 1);
        standAt(352, 272);
        assertFalse(scene.busy);
    }

    @Test
    public void theFountainHealsAndTheTutorialNpcHandsOverTheScythe() throws Exception {
        enter(0, 1);
        standAt(352, 272);
        // Pressing 5 at the same spot uses the fountain, which raises hp from 10 to 18 within four
        // frames.
        GameDriver.press(Canvas.KEY_NUM5);
        player.hp = 10;
        GameDriver.frames(4);
        assertEquals(18, player.hp);

        // Standing at x 112 on map 13 stage 4 puts item type 21 in equip slot 0 and moves the item
        // it held into the inventory.
        enter(13, 4);
        Item old = Item.equipSlots[0];
        standAt(112, 272);
        assertEquals(21, Item.equipSlots[0].typeId);
        assertTrue(Game.inventory.items.contains(old));
    }

    @Test
    public void theQuestGiverOffersATaskMarksItDoneOnItsKillAndPays() throws Exception {
        // Standing by the giver at x 624 opens nothing. The first press of 5 opens the box and the
        // second takes the task, so row 0 holds task 0 with a count of 0. Killing lord
        // bossEffects[1][0] with bLeft set raises the count to 1. Back at the giver, two presses
        // pay 40 money and some exp with two popups, set highestTask to 0 and mark the row -1.
        enter(0, 1);
        standAt(624, 272);
        assertFalse(scene.busy);
        GameDriver.press(Canvas.KEY_NUM5);
        assertTrue(scene.busy);
        GameDriver.press(Canvas.KEY_NUM5);
        GameDriver.frame();
        assertEquals(0, TaskManager.taskRecords[0][0]);
        assertEquals(0, TaskManager.taskRecords[0][2]);

        enter(1, 2);
        Enemy lord = Enemy.bossEffects[1][0];
        lord.bLeft = true;
        player.onEnemyKilled(lord);
        assertEquals(1, TaskManager.taskRecords[0][2]);

        enter(0, 1);
        standAt(624, 272);
        GameDriver.press(Canvas.KEY_NUM5);
        assertTrue(scene.busy);
        int exp = player.getExp();
        PayPopup.effects.removeAllElements();
        GameDriver.press(Canvas.KEY_NUM5);
        GameDriver.frame();
        assertEquals(40, player.getMoney());
        assertTrue(player.getExp() != exp);
        assertEquals(2, PayPopup.effects.size());
        assertEquals(0, TaskManager.highestTask);
        assertEquals(-1, TaskManager.taskRecords[0][0]);
    }

    @Test
    public void zeroOpensTheMinimapAndZeroOrASoftKeyClosesIt() throws Exception {
        // Key 0 sets dialogState to 10. While it is open, holding 6 leaves the player's x
        // unchanged. Key 0 or SOFT2 sets dialogState back to 0.
        GameDriver.press(Canvas.KEY_NUM0);
        assertEquals(10, scene.dialogState);
        int x = player.x;
        KeyState.keyPressed(Canvas.KEY_NUM6);
        GameDriver.frames(3);
        KeyState.keyReleased(Canvas.KEY_NUM6);
        assertEquals(x, player.x);
        GameDriver.press(Canvas.KEY_NUM0);
        assertEquals(0, scene.dialogState);
        GameDriver.press(Canvas.KEY_NUM0);
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(0, scene.dialogState);
    }

    @Test
    public void aLordSpeaksShowsItsDropsKeepsTheExitShutAndItsGrabGivesWayTo5() throws Exception {
        player.hp = 100000;
        enter(12, 1);
        // At x 64 on map 12 stage 1 the lord's talk holds play for six presses of 5. Then a type
        // 17 dialog stays through another 5 and closes on SOFT1, after which one frame sets
        // blockedExit.
        standAt(64, 240);
        for (int i = 0; i < 6; i++) {
            assertTrue(scene.busy);
            GameDriver.press(Canvas.KEY_NUM5);
        }
        assertFalse(scene.busy);
        assertEquals(17, NpcDialog.activeDialog.type);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(17, NpcDialog.activeDialog.type);
        GameDriver.press(GameDriver.SOFT1);
        assertNull(NpcDialog.activeDialog);
        GameDriver.frame();
        assertTrue(GameMap.blockedExit);

        // With bossAlt in action 2 and the player disabled at x 192, presses of 5, at most 40,
        // bring the player back and put the boss in action 5. Dropping its hp to three quarters of
        // maxHp moves it to action 24 within one frame.
        Enemy minos = Enemy.bossAlt;
        minos.setAction((byte) 2, (byte) 0);
        Player2.enabled = false;
        player.x = 192;
        for (int i = 0; i < 40 && !Player2.enabled; i++)
            GameDriver.press(Canvas.KEY_NUM5);
        assertTrue(Player2.enabled);
        assertEquals(5, minos.action);
        minos.hp = minos.maxHp * 3 / 4;
        GameDriver.frame();
        assertEquals(24, minos.action);
    }

    @Test
    public void afterTheLastLordHardModeOpensWithStrongerEnemiesThatMustAllDie() throws Exception {
        // With progress at 12, three presses of 5 at 224,192 reach a type 31 dialog. One frame
        // then sets bonusLevel to 20 and progress to 0, and SOFT2 closes the dialog.
        GameMap.progress = 12;
        enter(0, 1);
        standAt(224, 192);
        for (int i = 0; i < 3; i++)
            GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(31, NpcDialog.activeDialog.type);
        GameDriver.frame();
        assertEquals(20, Enemy.bonusLevel);
        assertEquals(0, GameMap.progress);
        GameDriver.press(GameDriver.SOFT2);
        assertNull(NpcDialog.activeDialog);

        // The first enemy on map 1 stage 2 comes out at level 2 + 20. While any entity is listed,
        // key 0 leaves dialogState at 0. Once the list is emptied, key 0 opens the minimap.
        enter(1, 2);
        Enemy enemy = (Enemy) Game.entityList.items.elementAt(0);
        assertEquals(2 + 20, enemy.level);
        GameDriver.press(Canvas.KEY_NUM0);
        assertEquals(0, scene.dialogState);
        Game.entityList.items.removeAllElements();
        GameDriver.press(Canvas.KEY_NUM0);
        assertEquals(10, scene.dialogState);
        Enemy.bonusLevel = 0;
    }

    @Test
    public void anNpcFiresOnItsKeysWithinItsRangeAndAFountainOnEachVisit() {
        // A type 70 NPC 61 pixels to the right ignores 5. One pixel closer it still returns 0 for
        // key 4, but it returns 70 for FIRE and for 5.
        NpcDialog giver = new NpcDialog(70, player.x + 61, player.y);
        assertEquals(0, giver.trigger(KeyState.KEY_5));
        giver.x--;
        assertEquals(0, giver.trigger(KeyState.KEY_4));
        assertEquals(70, giver.trigger(KeyState.KEY_FIRE));
        assertEquals(70, giver.trigger(KeyState.KEY_5));

        // A type 7 NPC standing on the player fires with no key on every call, and visitedCount
        // stays 0.
        NpcDialog fountain = new NpcDialog(7, player.x, player.y);
        assertEquals(7, fountain.trigger(0));
        assertEquals(7, fountain.trigger(0));
        assertEquals(0, NpcDialog.visitedCount);
    }

    @Test
    public void aTaskIsDoneOnlyByItsOwnLordOnce() {
        // task 3 is the lord of map 10
        TaskManager.addTask(3);
        // A kill on map 10 with the second argument 0, and a kill on map 9, leave the count at 0.
        // Two map 10 kills set both fields to 1, not 2.
        TaskManager.updateTasks(1, 0, 10);
        TaskManager.updateTasks(1, 1, 9);
        assertEquals(0, TaskManager.taskRecords[0][2]);
        TaskManager.updateTasks(1, 1, 10);
        TaskManager.updateTasks(1, 1, 10);
        assertEquals(1, TaskManager.taskRecords[0][1]);
        assertEquals(1, TaskManager.taskRecords[0][2]);
    }
}
