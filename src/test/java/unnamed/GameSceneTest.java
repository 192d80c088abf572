/*
 * Plays the game scene that GameDriver.newGame leaves, with its fixed random seed, by pressing
 * keys and then checking the player, the entities in Game.entityList, PayPopup's effects, the
 * quick slots in Item.equipSlots and the stage in Game.mapState. The setup runs five extra frames
 * so the scene has settled before any test acts. Helpers stand in for what play would do: hold
 * keeps a key down over several frames, enter switches to another stage of the map, and enemyAt
 * borrows a pooled enemy and places it on the player's floor. Several tests work damage, exp and
 * gold out by hand and compare them with what the code returns.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import com.hf.base.GameDriver;

/**
 * The game scene after New game, played with keys as the game loop feeds them: map 13, stage 1
 * has its floor at y 272 and its exit 8 on the right edge.
 */
@RunWith(MidletRunner.class)
public class GameSceneTest {
    private Game scene;
    private Player2 player;

    @Before
    public void newGame() throws Exception {
        // newGame returns the canvas's game scene, which must also be the scene the canvas is
        // running.
        scene = GameDriver.newGame();
        assertSame(scene, GameDriver.scene());
        player = Game.player;
        GameDriver.frames(5);
    }

    /**
     * Unlike GameDriver.press, which goes through the canvas, this sets the key straight in
     * KeyState and keeps it held across all the frames.
     */
    private static void hold(int key, int frames) throws Exception {
        KeyState.keyPressed(key);
        GameDriver.frames(frames);
        KeyState.keyReleased(key);
    }

    /** Enters a stage of the current map as an exit does. */
    private static void enter(int stage) {
        // GameMap.levels is indexed by stage number; the chosen entry becomes the current map
        // state before enterLevel sets it up.
        Game.mapState = GameMap.levels[stage];
        GameMap.enterLevel(Game.mapState);
    }

    /** Puts a pooled enemy of group 1 at x on the player's floor, as enterLevel places one. */
    private Enemy enemyAt(int x, int level) {
        // The same pool slot is used on every call; setLevel sets its strength and the player's y
        // puts it on the player's floor.
        Enemy enemy = Enemy.bossEffects[1][0];
        enemy.setLevel(level);
        enemy.setPosition(x, player.y);
        Game.entityList.add(enemy);
        return enemy;
    }

    @Test
    public void walksJumpsTwiceAndTheCameraFollows() throws Exception {
        assertEquals(13, Game.currentMap.mapType);
        assertEquals(272, player.y);
        int x = player.x;
        // Twelve frames holding key 6 carry the player over 100 pixels right, and the camera
        // scrolls so offsetX goes negative.
        hold(Canvas.KEY_NUM6, 12);
        assertTrue(player.x > x + 100);
        assertTrue(Game.mapState.offsetX < 0);
        GameDriver.frames(3);
        // Key 2 starts a jump, action 7, lifting the player off floor 272; a second key 2 in the
        // air counts as the second jump.
        GameDriver.press(Canvas.KEY_NUM2);
        assertEquals(7, player.action);
        assertTrue(player.y < 272);
        GameDriver.press(Canvas.KEY_NUM2);
        assertEquals(2, player.jumpCount);
        GameDriver.frames(20);
        assertEquals(272, player.y);
        // the fall starts from the top of the rise, not above it
        GameDriver.press(Canvas.KEY_NUM2);
        // Waits, at most 10 frames, for action 7 to end, then checks that the next frame does not
        // put the player higher.
        for (int i = 0; i < 10 && player.action == 7; i++)
            GameDriver.frame();
        int top = player.y;
        GameDriver.frame();
        assertTrue(player.y >= top);
        GameDriver.frames(20);
        x = player.x;
        // Key 1 turns the player to dir 0 and moves left.
        GameDriver.press(Canvas.KEY_NUM1);
        GameDriver.frames(3);
        assertEquals(0, player.dir);
        assertTrue(player.x < x);
    }

    @Test
    public void anAttackKillsAnEnemyForGoldAndExpAndContactHurts() throws Exception {
        // At 20 pixels ahead the enemy touches the player, so two frames cost hp and add a popup.
        Enemy enemy = enemyAt(player.x + 20, 1);
        player.dir = 1;
        int hp = player.hp;
        GameDriver.frames(2);
        assertTrue(player.hp < hp);
        assertFalse(PayPopup.effects.isEmpty());
        // Cleared so the later check sees only popups from the attacks.
        PayPopup.effects.removeAllElements();
        // Key 5 attacks, up to 40 presses, until the enemy's hp reaches 0.
        for (int i = 0; i < 40 && enemy.hp > 0; i++)
            GameDriver.press(Canvas.KEY_NUM5);
        assertFalse(PayPopup.effects.isEmpty());
        // Six frames let the dead enemy leave the entity list; a level 1 enemy is worth 36 exp.
        GameDriver.frames(6);
        assertFalse(Game.entityList.items.contains(enemy));
        assertEquals(36, player.getExp());
        // its gold falls by the player, who walks over it at once
        assertEquals(6, player.getMoney());
    }

    @Test
    public void theWeaponSkillAndTheShieldCostMp() throws Exception {
        // Type 17 goes into weapon slot 0; key 9 then uses the weapon skill, action 14, and takes
        // that weapon's mp.
        Item.equipSlots[0] = new Item((byte) 17);
        GameDriver.frames(3);
        int mp = player.mp;
        GameDriver.press(Canvas.KEY_NUM9);
        assertEquals(14, player.action);
        assertEquals(mp - Item.equipSlots[0].mp, player.mp);
        GameDriver.frames(6);
        // With only 5 mp the skill does not fire: mp stays 5 and exactly one popup appears.
        player.mp = 5;
        PayPopup.effects.removeAllElements();
        GameDriver.press(Canvas.KEY_NUM9);
        assertEquals(5, player.mp);
        assertEquals(1, PayPopup.effects.size());

        player.mp = 100;
        // Key 7 turns the shield on for 10 mp (100 to 90) and a second press turns it off.
        GameDriver.press(Canvas.KEY_NUM7);
        assertTrue(Player2.shielded);
        assertEquals(90, player.mp);
        GameDriver.press(Canvas.KEY_NUM7);
        assertFalse(Player2.shielded);
    }

    @Test
    public void potionKeysDrinkFromTheBagAndTheSlotsRefill() throws Exception {
        // addStack fills quick slot 3 with type 0 and slot 4 with type 3.
        Game.inventory.addStack((byte) 0, (short) 2);
        Game.inventory.addStack((byte) 3, (short) 1);
        assertEquals(0, Item.equipSlots[3].typeId);
        assertEquals(3, Item.equipSlots[4].typeId);
        player.hp = 20;
        Player2.autoRecover = false;
        // The star key drinks from slot 3: hp 20 to 50, and the slot keeps type 0 since one of the
        // two is left.
        GameDriver.press(Canvas.KEY_STAR);
        assertEquals(50, player.hp);
        assertEquals(0, Item.equipSlots[3].typeId);
        player.mp = 20;
        // The pound key drinks from slot 4: mp 20 to 60; with that stack gone the slot reads -127.
        GameDriver.press(Canvas.KEY_POUND);
        assertEquals(60, player.mp);
        assertEquals(-127, Item.equipSlots[4].typeId);
        // With autoRecover on, one frame at hp 10 drinks the last type 0 without a key, emptying
        // both slot 3 and the bag.
        Player2.autoRecover = true;
        player.hp = 10;
        GameDriver.frame();
        assertEquals(50, player.hp);
        assertEquals(-127, Item.equipSlots[3].typeId);
        assertTrue(Game.inventory.items.isEmpty());
    }

    @Test
    public void walkingOverGoldItemsAndCrystalsPicksThemUpAndAChestOpens() throws Exception {
        int stage = Game.mapState.stageIndex;
        // Four items at the player's feet: type -126 with count 30 becomes gold, type 1 goes into
        // the bag, and types 11 and 12 together raise max hp and max mp by 20 each.
        Item.createItem((byte) -126, player.x, player.y, stage).count = 30;
        Item.createItem((byte) 1, player.x + 5, player.y, stage);
        Item.createItem((byte) 11, player.x - 5, player.y, stage);
        Item.createItem((byte) 12, player.x, player.y, stage);
        int maxHp = player.getMaxHp(2);
        int maxMp = player.getMaxMp(2);
        GameDriver.frame();
        assertTrue(Item.groundItems.isEmpty());
        assertEquals(30, player.getMoney());
        assertEquals(1, ((Item) Game.inventory.items.elementAt(0)).typeId);
        assertEquals(maxHp + 20, player.getMaxHp(2));
        assertEquals(maxMp + 20, player.getMaxMp(2));
        // a key closes the crystal's message; the chest is hit on the frame it appears
        GameDriver.press(Canvas.KEY_NUM5);
        // Enemy.chest is one shared object, set at level 1 just ahead of the player and hit with
        // key 5 until it leaves the entity list, leaving boxCount at 1.
        Enemy.chest.setLevel(1);
        Enemy.chest.setPosition(player.x + 20, player.y);
        Game.entityList.add(Enemy.chest);
        player.dir = 1;
        for (int i = 0; i < 20 && Game.entityList.items.contains(Enemy.chest); i++)
            GameDriver.press(Canvas.KEY_NUM5);
        assertFalse(Game.entityList.items.contains(Enemy.chest));
        assertEquals(1, Enemy.boxCount);
    }

    @Test
    public void theRightEdgeExitLeadsToTheStageItNames() throws Exception {
        // At x 1000 with key 6 held the player reaches the right exit within 10 frames, arriving
        // on stage 2 at y 432.
        player.x = 1000;
        KeyState.keyPressed(Canvas.KEY_NUM6);
        for (int i = 0; i < 10 && Game.mapState.stageIndex == 1; i++)
            GameDriver.frame();
        KeyState.keyReleased(Canvas.KEY_NUM6);
        assertEquals(2, Game.mapState.stageIndex);
        assertEquals(432, player.y);
        GameDriver.frames(2);
        assertTrue(Game.entityList.items.contains(player));
        // progress stays 0 on stage 2, rises to 1 on first entering stage 5, and stays 1 when
        // stage 5 is entered again after stage 4.
        assertEquals(0, GameMap.progress);
        enter(5);
        GameDriver.frame();
        assertEquals(1, GameMap.progress);
        enter(4);
        GameDriver.frame();
        enter(5);
        GameDriver.frame();
        assertEquals(1, GameMap.progress);
    }

    @Test
    public void expPastTheThresholdRaisesTheLevelAndOpensItsPanel() throws Exception {
        int attack = player.getAttack(0);
        // Cleared so the level-up can be seen setting it to 1.
        Game.statsBeforeLevelUp[0] = 0;
        // 60 exp at level 1 gives level 2 with 6 left over, so 54 is the first threshold; max hp
        // becomes 70 and attack rises by 8.
        player.addExp(60);
        assertEquals(2, player.getLevel());
        assertEquals(6, player.getExp());
        assertEquals(70, player.getMaxHp(0));
        assertEquals(attack + 8, player.getAttack(0));
        assertEquals(1, Game.statsBeforeLevelUp[0]);
        // Up to 20 frames until the scene opens a dialog, which must be the level-up panel, -3.
        for (int i = 0; i < 20 && scene.dialogState == 0; i++)
            GameDriver.frame();
        assertEquals(-3, scene.dialogState);
    }

    @Test
    public void deathEndsTheGameAndAKeyReturnsToTheMenu() throws Exception {
        player.hp = 1;
        // A level 30 enemy 200 pixels away hits a player at 1 hp, who takes action 11.
        player.hurtBy(enemyAt(player.x + 200, 30));
        assertEquals(11, player.action);
        for (int i = 0; i < 20 && scene.dialogState == 0; i++)
            GameDriver.frame();
        // Dialog state 12 is the end of the game; one more frame still leaves the game scene
        // running, and key 5 goes to GameMenu.
        assertEquals(12, scene.dialogState);
        GameDriver.frame();
        assertSame(scene, GameDriver.scene());
        GameDriver.press(Canvas.KEY_NUM5);
        assertTrue(GameDriver.scene() instanceof GameMenu);
    }

    @Test
    public void damageIsAttackOverDefenceAndACritDoublesIt() {
        // At 100 pixels away this level 10 enemy does not touch the player, so only the direct
        // calls do damage.
        Enemy enemy = enemyAt(player.x + 100, 10);
        // attack 20 + weapon 25 = 45 against defence level + 2 = 12: 45 * 8 / 12 = 30
        player.stats[1][0] = -1000;
        assertEquals(30, enemy.takeDamage(player));
        // 230 hp left after 30 damage means a level 10 enemy starts with 260.
        assertEquals(230, enemy.hp);
        player.stats[1][0] = 1000;
        // stats[1][0] at -1000 gave the plain 30; at 1000 the hit doubles to 60.
        assertEquals(60, enemy.takeDamage(player));
        // enemy attack 66, halved outside the hit state, over defence 11 + armour 1: 33 / 12 = 2
        assertEquals(2, player.hurtBy(enemy));
        player.setState((byte) 10, player.dir);
        // In state 10 the enemy's attack is not halved: 66 / 12 = 5.
        assertEquals(5, player.hurtBy(enemy));
        // shielded: 30 % of 15 stays as hp loss, the other 11 cost 22 mp
        player.hp = player.mp = 50;
        Player2.shielded = true;
        assertEquals(4, player.hurtBy(enemyAt(player.x + 100, 30)));
        // mp falls 50 to 28, 22 for the 11 points the shield took.
        assertEquals(28, player.mp);
    }

    @Test
    public void anExitNeedsItsWarpTileAndHardModeHoldsItWhileEnemiesLive() throws Exception {
        // On stage 1 the left edge at x 0 leads nowhere, so the stage stays 1.
        player.x = 0;
        GameDriver.frame();
        assertEquals(1, Game.mapState.stageIndex);
        // stage 2: exit 8 on the left edge at its floor, exit 9 on the right edge above
        enter(2);
        player.x = 0;
        player.y = 432;
        GameDriver.frame();
        assertEquals(1, Game.mapState.stageIndex);
        // Exit 8 on stage 2 takes the player back to stage 1 at x 208.
        assertEquals(208, player.x);
        // With bonusLevel 1 and a living enemy on stage 2, the same exit no longer moves the
        // player.
        Enemy.bonusLevel = 1;
        enter(2);
        enemyAt(600, 1);
        player.x = 0;
        player.y = 432;
        GameDriver.frame();
        assertEquals(2, Game.mapState.stageIndex);
        // bonusLevel is static, so it is put back to 0 for later tests.
        Enemy.bonusLevel = 0;
    }

    @Test
    public void aQuickSlotKeepsItsPotionElseTakesTheFirstOfItsKind() {
        // Type 1 fills the empty slot 3; type 0 then leaves slot 3 on type 1 and slot 4 empty,
        // -127.
        Game.inventory.addStack((byte) 1, (short) 1);
        assertEquals(1, Item.equipSlots[3].typeId);
        Game.inventory.addStack((byte) 0, (short) 1);
        assertEquals(1, Item.equipSlots[3].typeId);
        assertEquals(-127, Item.equipSlots[4].typeId);
        // After the bag entry at index 1 is removed, refilling slot 4 leaves slot 3 alone, but
        // refilling slot 3 switches it to type 0.
        Game.inventory.items.removeElementAt(1);
        scene.refillQuickSlots(4);
        assertEquals(1, Item.equipSlots[3].typeId);
        scene.refillQuickSlots(3);
        assertEquals(0, Item.equipSlots[3].typeId);
        // Type 5 goes into the empty slot 4.
        Game.inventory.addStack((byte) 5, (short) 1);
        assertEquals(5, Item.equipSlots[4].typeId);
    }

    @Test
    public void expCarriesOverAcrossLevelsUpToTheCap() {
        player.setLevel(20);
        // From level 20, 100000 exp leaves the level at 20 and exp held at getMaxExp.
        player.addExp(100000);
        assertEquals(20, player.getLevel());
        assertEquals(player.getMaxExp(), player.getExp());
    }
}
