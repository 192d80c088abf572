/*
 * Covers the screens the game scene opens itself and the trips between stages and the village,
 * starting each test from GameDriver.newGame, five more frames and an emptied bag. Keys go through
 * GameDriver, one frame per press, and scene.dialogState or the menu scene's state shows which
 * screen is open; gold, the bag and Item.equipSlots show what a screen did. call reaches
 * GameMidlet's private lifecycle methods by reflection to act as the host would.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameDriver;
import com.hf.base.GameMidlet;
import com.hf.base.SaveStore;

/**
 * The scene's own screens (shop, menu, bag, panels, pause) and the trips to and from the village,
 * in a new game on map 13 with an empty bag.
 */
@RunWith(MidletRunner.class)
public class GameScreensTest {
    private Game scene;
    private Player2 player;

    @Before
    public void newGame() throws Exception {
        scene = GameDriver.newGame();
        GameDriver.frames(5);
        player = Game.player;
        Game.inventory.items.removeAllElements();
    }

    /**
     * Looks up a no-argument method declared on GameMidlet, opens it to reflection and runs it on
     * the given midlet.
     */
    private static void call(GameMidlet midlet, String name) throws Exception {
        Method m = GameMidlet.class.getDeclaredMethod(name);
        m.setAccessible(true);
        m.invoke(midlet);
    }

    /** The in-game menu on a soft key, then its second row. */
    private static void openBag() throws Exception {
        // The left soft key opens the menu; key 8 and key 5 open its second row, dialog state 21.
        GameDriver.press(GameDriver.SOFT1);
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM5);
    }

    @Test
    public void theShopSellsAPotionForGoldAndRefusesWithoutIt() throws Exception {
        player.coin = 0;
        // State -1 opens the shop without walking to it.
        scene.setState((byte) -1);
        // the first ware, a small red potion for 50
        GameDriver.press(Canvas.KEY_NUM5);
        // With 0 gold the buy is refused and the bag stays empty; with 120 the potion costs 50,
        // leaving 70.
        assertTrue(Game.inventory.items.isEmpty());
        player.coin = 120;
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(70, player.getMoney());
        // Key 6 moves to the next ware, which 70 gold cannot buy; with 100 gold it is bought,
        // leaving 0, so it costs 100.
        GameDriver.press(Canvas.KEY_NUM6);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(70, player.getMoney());
        player.coin = 100;
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(0, player.getMoney());
        // Both buys land in one stack of 3, and quick slot 3 takes type 0.
        assertEquals(1, Game.inventory.items.size());
        assertEquals(3, ((Item) Game.inventory.items.elementAt(0)).count);
        assertEquals(0, Item.equipSlots[3].typeId);
        // The right soft key closes the shop, dialog state 0.
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(0, scene.dialogState);
    }

    @Test
    public void equipmentStacksNeverAndPacksAddTheirContents() {
        player.coin = 5000;
        // Two of type 22 cost 2000, 1000 each; one of type 13 costs 1399 more, leaving 1601.
        Item.buyItem(22, 2);
        assertEquals(3000, player.getMoney());
        Item.buyItem(13, 1);
        assertEquals(1601, player.getMoney());
        Item.buyItem(1, 5);
        // The bag then holds four entries, with count 15 at index 1 and a type 22 at index 3.
        assertEquals(4, Game.inventory.items.size());
        assertEquals(15, ((Item) Game.inventory.items.elementAt(1)).count);
        assertEquals(22, ((Item) Game.inventory.items.elementAt(3)).typeId);
    }

    @Test
    public void aWeaponEquippedFromTheBagRaisesAttack() throws Exception {
        // insertSorted puts the type 17 weapon first in the bag.
        Game.inventory.insertSorted(new Item((byte) 17));
        int attack = player.getAttack(2);
        openBag();
        assertEquals(21, scene.dialogState);
        // Key 5 equips it into slot 0; the bag entry turns into type -1 and attack rises.
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(17, Item.equipSlots[0].typeId);
        assertEquals(-1, ((Item) Game.inventory.items.elementAt(0)).typeId);
        assertTrue(player.getAttack(2) > attack);
    }

    @Test
    public void aPotionInTheBagIsUsedOrQuickSlotted() throws Exception {
        Game.inventory.addStack((byte) 0, (short) 2);
        Game.inventory.addStack((byte) 1, (short) 1);
        openBag();
        // Key 8 moves to type 1 and the star key puts it into quick slot 3.
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_STAR);
        assertEquals(1, Item.equipSlots[3].typeId);
        player.maxHp = 100;
        player.hp = 10;
        // Key 2 goes back to type 0 and key 5 drinks it: hp 10 to 60 with max hp 100, and the
        // stack falls from 2 to 1.
        GameDriver.press(Canvas.KEY_NUM2);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(60, player.hp);
        assertEquals(1, ((Item) Game.inventory.items.elementAt(0)).count);
    }

    @Test
    public void theTownScrollAsksToReturnAndNoResumesPlay() throws Exception {
        Game.inventory.addStack((byte) 16, (short) 1);
        openBag();
        // Using type 16 consumes it and hands over to the menu scene in state -2.
        GameDriver.press(Canvas.KEY_NUM5);
        assertTrue(Game.inventory.items.isEmpty());
        assertSame(GameMidlet.gameCanvas.menuScene, GameDriver.scene());
        assertEquals(-2, GameMidlet.gameCanvas.menuScene.state);
        // The right soft key answers no: the game scene runs again with no dialog open.
        GameDriver.press(GameDriver.SOFT2);
        assertSame(scene, GameDriver.scene());
        assertEquals(0, scene.dialogState);
    }

    @Test
    public void theMenuSavesTheGame() throws Exception {
        GameDriver.press(GameDriver.SOFT1);
        // the frame's top edge runs on to its right end, x 226, in a last piece cut short
        assertEquals(GameDriver.pixel(185, 18), GameDriver.pixel(220, 18));
        // Two presses of key 8 then key 5 pick the save row: one record is written and the dialog
        // closes, with isBusy then true.
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM8);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(1, SaveStore.openStore(1).recordCount());
        assertEquals(0, scene.dialogState);
        assertTrue(scene.isBusy());
    }

    @Test
    public void aWeaponPanelQueuedInTheBagOpensOnLeavingThenTheLevelUpPanel() throws Exception {
        Game.inventory.addStack((byte) 9, (short) 1);
        Game.inventory.addStack((byte) 10, (short) 1);
        openBag();
        // Using types 9 and 10 gives level 2 and weapon level 2, and the weapon's panel waits as
        // pendingState -4 while the bag stays open.
        GameDriver.press(Canvas.KEY_NUM5);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(2, player.getLevel());
        assertEquals(2, Item.equipSlots[0].level);
        assertEquals(-4, Game.pendingState);
        // Leaving the bag opens the waiting panel, -4, with weaponBackup[0] at 1; key 5 closes it
        // and clears that to 0.
        GameDriver.press(GameDriver.SOFT2);
        assertEquals(-4, scene.dialogState);
        assertEquals(1, Game.weaponBackup[0]);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(0, Game.weaponBackup[0]);
        // Frames run until the level-up panel, -3, opens with statsBeforeLevelUp[0] at 1; key 5
        // closes it and clears that too.
        for (int i = 0; i < 20 && scene.dialogState == 0; i++)
            GameDriver.frame();
        assertEquals(-3, scene.dialogState);
        assertEquals(1, Game.statsBeforeLevelUp[0]);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(0, scene.dialogState);
        assertEquals(0, Game.statsBeforeLevelUp[0]);
    }

    @Test
    public void theHostsPauseAndResumePauseUntilAKey() throws Exception {
        // MicroEmulator calls only the MIDlet's pauseApp on minimise and its startApp on restore
        GameMidlet midlet = new GameMidlet();
        // Pausing and restarting a new midlet by reflection leaves the scene on its pause screen,
        // state 16, three frames later; key 5 ends it.
        call(midlet, "pauseApp");
        call(midlet, "startApp");
        GameDriver.frames(3);
        assertEquals(16, scene.dialogState);
        GameDriver.press(Canvas.KEY_NUM5);
        assertEquals(0, scene.dialogState);
    }

    @Test
    public void anEndPortalLeadsToTheVillageAndItsPortalToALevel() throws Exception {
        // as the end portal (NPC type 8) does
        scene.sendCommand((byte) 14, 0);
        // Key 5 answers the prompt: the game scene stays, the player takes action 23, and frames
        // run until map 0 loads.
        GameDriver.press(Canvas.KEY_NUM5);
        assertSame(scene, GameDriver.scene());
        assertEquals(23, player.action);
        for (int i = 0; i < 40 && Game.currentMap.mapType != 0; i++)
            GameDriver.frame();
        assertEquals(0, Game.currentMap.mapType);
        // Places the player at x 880 on the village floor.
        player.x = 880;
        player.y = 272;
        // the portal's hint (NPC 52) speaks first; a key closes it
        GameDriver.frame();
        GameDriver.press(GameDriver.SOFT2);
        GameDriver.press(Canvas.KEY_NUM5);
        // The portal's choice opens in the menu scene at state -1; key 5 picks, and map 1 loads
        // within 40 frames back in the game scene.
        assertEquals(-1, GameMidlet.gameCanvas.menuScene.state);
        GameDriver.press(Canvas.KEY_NUM5);
        for (int i = 0; i < 40 && Game.currentMap.mapType != 1; i++)
            GameDriver.frame();
        assertEquals(1, Game.currentMap.mapType);
        assertSame(scene, GameDriver.scene());
    }

    @Test
    public void theReturnToTheVillageFromAStageWithEnemiesGoesOnToPlay() throws Exception {
        // Entry 1 and startLevel start a level directly; three frames later the entity list holds
        // more than one entity.
        GameMidlet.gameCanvas.menuScene.selectedIndex = 1;
        GameMidlet.gameCanvas.menuScene.startLevel();
        GameDriver.frames(3);
        assertTrue(Game.entityList.items.size() > 1);
        // the town scroll's prompt and its yes: the player's action 23 ends in the village
        scene.sendCommand((byte) 14, 0);
        GameDriver.press(Canvas.KEY_NUM5);
        for (int i = 0; i < 40 && Game.currentMap.mapType != 0; i++)
            GameDriver.frame();
        assertEquals(0, Game.currentMap.mapType);
        // Ten frames after arriving, five frames holding key 6 must move the player right.
        GameDriver.frames(10);
        int x = player.x;
        KeyState.keyPressed(Canvas.KEY_NUM6);
        GameDriver.frames(5);
        KeyState.keyReleased(Canvas.KEY_NUM6);
        assertTrue(player.x > x);
    }
}
