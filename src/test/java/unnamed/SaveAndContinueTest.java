package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameCanvas;
import com.hf.base.GameDriver;
import com.hf.base.SaveStore;

/**
 * Save (store 1) from the game scene, and Continue from the main menu as after a restart.
 */
@RunWith(MidletRunner.class)
public class SaveAndContinueTest {
    private GameCanvas canvas;

    @Before
    public void start() throws Exception {
        SaveStore.openStore(1).deleteStore();
        canvas = GameDriver.start();
        canvas.switchScene((byte) 2);
    }

    @After
    public void end() {
        SaveStore.openStore(1).deleteStore();
    }

    /** Runs the loading screen until the game scene is current. */
    private void load() throws Exception {
        for (int i = 0; i < 120 && !(GameDriver.scene() instanceof Game); i++)
            GameDriver.frame();
    }

    /** From the main menu, which opens on New game: Continue. */
    private void continueGame() throws Exception {
        GameDriver.pressAction(Canvas.DOWN);
        GameDriver.press(Canvas.KEY_NUM5);
        load();
    }

    /** New game: the story skipped, which clears the run; the loading screen follows. */
    private void skipStory() throws Exception {
        canvas.switchScene((byte) 2);
        canvas.menuScene.setState((byte) -3);
        GameDriver.press(GameDriver.SOFT2);
    }

    @Test
    public void continueBringsBackTheSavedGame() throws Exception {
        skipStory();
        load();
        Game.player.setLevel(4);
        Game.player.addCoin(321);
        Game.inventory.addStack((byte) 1, (short) 3);
        Item.equipSlots[0] = new Item((byte) 18);
        Item.equipSlots[1] = new Item((byte) 22);
        TaskManager.addTask(0);
        TaskManager.updateTasks(1, 1, 1);
        // map 1 stage 10 has a chest and NPC type 9
        Game.currentMap = new GameMap((short) 1);
        GameMap.enterLevel(Game.mapState = GameMap.levels[10]);
        Game.player.x = 300;
        Enemy.boxes = new short[][] { { 1, 10 } };
        Enemy.boxCount = 1;
        NpcDialog.visitedIds = new int[] { 9 };
        NpcDialog.visitedCount = 1;
        GameMenu.saveGame();
        // a restart: the run cleared as a new game clears it, a new canvas, then Continue
        skipStory();
        assertNull(Game.player);
        canvas = GameDriver.start();
        canvas.switchScene((byte) 2);
        continueGame();

        assertEquals(4, Game.player.level);
        assertEquals(321, Game.player.coin);
        Item potion = (Item) Game.inventory.items.elementAt(0);
        assertEquals(1, potion.typeId);
        assertEquals(3, potion.count);
        assertEquals(18, Item.equipSlots[0].typeId);
        assertEquals(22, Item.equipSlots[1].typeId);
        assertEquals(0, TaskManager.taskRecords[0][0]);
        assertEquals(1, TaskManager.taskRecords[0][2]);
        assertEquals(1, Game.mapState.mapType);
        assertEquals(10, Game.mapState.stageIndex);
        assertEquals(300, Game.player.x);
        // the stage is entered without its opened chest
        assertTrue(Game.entityList.items.contains(Enemy.bossEffects[3][0]));
        assertFalse(Game.entityList.items.contains(Enemy.chest));
        assertEquals(1, NpcDialog.dialogGrid[9][1].visitCount);
    }

    @Test
    public void continueAfterAGameOverPutsTheSaveInPlaceOfTheRun() throws Exception {
        skipStory();
        load();
        Game.inventory.addStack((byte) 1, (short) 3);
        TaskManager.addTask(0);
        GameMenu.saveGame();
        int stages = GameMap.visitedCount;
        int items = Item.groundItems.size();
        int heard = NpcDialog.visitedCount;
        // the run goes on to map 1, hears an NPC, leaves a drop on its stage 10 and dies there
        canvas.menuScene.selectedIndex = 1;
        canvas.menuScene.startLevel();
        GameDriver.frame();
        NpcDialog.visitedIds = new int[] { 50, 51 };
        NpcDialog.visitedCount = 2;
        Item.createItem((byte) 1, 100, 272, 10);
        Item.addGroundRecord(1, 10, 200, 272, 11);
        canvas.gameScene.sendCommand((byte) 12, 0);
        // a key leaves the game over for the main menu, which stands on Continue
        GameDriver.press(Canvas.KEY_NUM5);
        GameDriver.press(Canvas.KEY_NUM5);
        load();
        assertEquals(1, Game.inventory.items.size());
        assertEquals(1, TaskManager.taskRecords.length);
        assertEquals(stages, GameMap.visitedCount);
        assertEquals(items, Item.groundItems.size());
        assertEquals(heard, NpcDialog.visitedCount);
        // the crystal taken in the run is not marked taken in the save
        assertEquals(0, Item.groundItemCount);
        // play goes on in the saved map
        GameDriver.frames(2);
    }

    @Test
    public void continueWithAnEmptyStoreStartsANewGame() throws Exception {
        Item.addGroundRecord(13, 1, 200, 272, 11);
        continueGame();
        assertEquals(-3, canvas.menuScene.state);
        GameDriver.press(GameDriver.SOFT2);
        load();
        assertEquals(1, Game.player.level);
        assertEquals(13, Game.mapState.mapType);
        assertEquals(0, Item.groundItemCount);
    }
}
