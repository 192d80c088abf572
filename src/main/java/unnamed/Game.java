package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameImages;
import com.hf.base.SaveStore;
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
    public static int[] statsBeforeLevelUp = new int[6];
    public static Assistant attackEffect;
    public static boolean inventoryChanged;
    public static int[] weaponBackup = new int[3];
    public boolean busy;
    public static Assistant coinSprite;
    public static int spawnDelay;
    public static Inventory overlayList;
    public static Assistant timedBomb, portalFx, effectR, effectS, effectT, effectU, decorFx, fx17, fx18, fx21, spriteLayer;
    public static Inventory entityList, npcList, flyerLayer;
    public static Assistant[] hitEffects;
    public static Assistant leftEffect, rightEffect, summonEffect;
    public static GameMap mapState;
    public static GameMap currentMap;
    public static Player2 player;
    public static Inventory inventory;
    public static Inventory inventory3, inventory5, inventory6;
    public static SpriteData roleSprite, bossSprite1, bossSprite2, bossSprite3, bombSprite, effectSprite, villageSprite, chestSprites;
    public static SpriteData enemySprite1, enemySprite2, enemySprite3, enemySprite4, enemySprite5, enemySprite6, enemySprite7;
    public static Difficulty difficulty = new Difficulty();
    public static int panelX, panelY, panelWidth, panelHeight;
    public static int animFrame;
    public static byte pendingState;
    public byte dialogState;
    /**
     * The message box: its lines, their speakers (0-5 a portrait of GameImages.npc1Rects, -1 none)
     * and colours, the line shown, wrapped, and the box (height 0: fitted above the status line).
     */
    private String[] boxLines, boxText;
    private short[] boxPortraits;
    private int[] boxColors;
    private int boxLine, boxX, boxY, boxWidth, boxHeight;
    /** The row chosen on the shop, menu and bag lists, and the count to buy in the shop. */
    private int cursor, amount;
    /** What the shop sells: the types Item.buyItem knows, built when the shop first opens. */
    private static Item[] wares;
    private static final String[] MENU = { "继续游戏", "物品装备", "保存游戏", "返回主菜单" };

    public final boolean isBusy() {
        return busy;
    }

    /**
     * Refills the quick slots Item.equipSlots[3] / [4] from the bag after it changes (-1 all, 3 the
     * red potion slot, 4 the blue one).
     */
    public final void refillQuickSlots(int slot) {
        // A slot keeps its potion while the bag still holds it; otherwise it takes the first potion
        // of its kind in the bag (category 0 red for slot 3, 1 blue for slot 4), or stays empty.
        for (int i = 3; i < 5; i++) {
            if (slot != -1 && slot != i)
                continue;
            Item quick = Item.equipSlots[i];
            Item found = null;
            for (int j = 0; j < inventory.items.size(); j++) {
                Item item = (Item) inventory.items.elementAt(j);
                if (item.typeId == quick.typeId) {
                    found = item;
                    break;
                }
                if (found == null && item.category == i - 3)
                    found = item;
            }
            quick.setType(found == null ? (byte) -127 : found.typeId);
        }
    }

    /** One text in the given box, e.g. a crystal found; every caller passes -1: until a key. */
    public final void showAt(String text, short[] portraits, int[] colors, int x, int y, int width, int height, byte style, int time) {
        boxX = x;
        boxY = y;
        boxWidth = width;
        boxHeight = height;
        open(new String[] { text }, portraits, colors);
    }

    private void open(String[] lines, short[] portraits, int[] colors) {
        boxLines = lines;
        boxPortraits = portraits;
        boxColors = colors;
        boxLine = -1;
        nextLine();
    }

    /** A key shows the next line; after the last one the box closes. */
    private void nextLine() {
        busy = ++boxLine < boxLines.length;
        if (busy)
            boxText = TextUtil.wrapText(ScreenRenderer.font, boxLines[boxLine], boxWidth - 10);
    }

    private void paintBox(Graphics g) {
        int height = boxHeight > 0 ? boxHeight : ScreenRenderer.font.getHeight() * boxText.length + 10;
        int y = boxHeight > 0 ? boxY : ScreenRenderer.screenHeight - GameImages.toolRects[1][3] - height - 15;
        ScreenRenderer.drawPanel(g, boxX, y, boxWidth, height);
        if (boxPortraits != null && boxLine < boxPortraits.length && boxPortraits[boxLine] >= 0)
            ScreenRenderer.drawSprite(g, boxX, y - 10, GameImages.npc1Rects[boxPortraits[boxLine]], GameImages.npc1Image, 36);
        ScreenRenderer.drawTextLinesColored(g, boxText, boxX + 5, y + 5, boxWidth - 10, height - 10, 0, boxColors == null ? 10992113 : boxColors[boxLine]);
    }

    /**
     * The NPCs of the stage in play, once a frame: a key turns the box's line; with the text done
     * the active NPC acts and its panel waits for a soft key; else the NPCs in reach speak or act.
     */
    private void updateNpcs() {
        if (busy) {
            if (KeyState.pressedKeys != 0)
                nextLine();
        } else if (NpcDialog.activeDialog != null) {
            NpcDialog.activeDialog.handleAction();
            if (NpcDialog.activeDialog != null)
                NpcDialog.activeDialog.clearActive();
        } else {
            NpcDialog[] npcs = NpcDialog.dialogGrid[mapState.stageIndex - 1];
            for (int i = 0; i < npcs.length; i++)
                npcs[i].trigger(KeyState.pressedKeys);
        }
    }

    /** The quest markers, then the message box, else an NPC's panel; and the minimap (state 10). */
    private void paintNpcs(Graphics g) {
        NpcDialog[] npcs = NpcDialog.dialogGrid[mapState.stageIndex - 1];
        for (int i = 0; i < npcs.length; i++)
            npcs[i].paintMarker(g);
        if (busy)
            paintBox(g);
        else if (NpcDialog.activeDialog != null)
            NpcDialog.activeDialog.paintDialog(g);
        if (dialogState == 10)
            Block.drawBlocks(g);
    }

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

    public static boolean isLeftPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_4 | KeyState.KEY_LEFT)) != 0;
    }

    public static boolean isRightPressed() {
        return (KeyState.pressedKeys & (KeyState.KEY_6 | KeyState.KEY_RIGHT)) != 0;
    }

    /**
     * After the 12th lord (NPC 31): enemies are 20 levels higher, as the player's cap goes from 20
     * to 40, and the lords are fought again from the first: the portal progress, the stages
     * reached (progress rises only on new ones) and the NPCs heard (boss intros, hints) start over.
     */
    public static void unlockHardMode() {
        Enemy.bonusLevel = 20;
        GameMap.progress = 0;
        GameMap.visitedLevels = null;
        GameMap.visitedCount = 0;
        NpcDialog.visitedIds = null;
        NpcDialog.visitedCount = 0;
    }

    /**
     * -1 shop, -3 level-up panel, -4 weapon upgrade panel, 12 game over, 16 pause, 20 in-game menu,
     * 21 bag. A panel queued in pendingState while another screen was open opens when it closes.
     */
    public final void setState(byte state) {
        if (state == 0 && pendingState != 0) {
            state = pendingState;
            pendingState = 0;
        }
        if (state == -1 && wares == null) {
            byte[] types = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 16, 13, 14, 15, -1, 17, 18, 19, 20, 21, 22, 23, 24, 25 };
            wares = new Item[types.length];
            for (int i = 0; i < types.length; i++)
                wares[i] = new Item(types[i]);
        }
        dialogState = state;
        cursor = 0;
        amount = 1;
    }

    /**
     * 12: the death animation has ended, so the game is over; a key then leads to the main menu.
     * 14: "return to the village?", which is GameMenu's prompt (state -2); yes plays the player's
     * action 23, which ends in GameMenu.startLevel with index 0, the village.
     * 16: the host hid the canvas; play stays paused until a key.
     */
    public final void sendCommand(byte command, int arg) {
        switch (command) {
        case 12:
            setState((byte) 12);
            break;
        case 14:
            setState((byte) 0);
            canvas.switchScene((byte) 2);
            canvas.menuScene.setState((byte) -2);
            break;
        case 16:
            if (dialogState == 0)
                setState((byte) 16);
            break;
        }
    }

    /** NPC lines in a box along the foot of the screen, one line a page. */
    public final void showLines(String[] lines, short[] portraits, int[] colors) {
        boxX = 15;
        boxWidth = ScreenRenderer.screenWidth - 30;
        boxHeight = 0;
        open(lines, portraits, colors);
    }

    public Game(GameCanvas c) {
        canvas = c;
    }

    /**
     * Builds the world on the map that loading made: the effects, the player with its starter
     * equipment, the enemy pools, then enters the first stage.
     */
    public final void init() {
        if (flyerLayer == null)
            flyerLayer = new Inventory((byte) 2);
        // Each effect plays the animation of its kind. The timed bomb and the hazards of the timer
        // stages come from the bomb sheet; Assistant kind 8 draws in screen coordinates.
        timedBomb = newEffect(5, bombSprite);
        coinSprite = newEffect(6, bombSprite);
        hitEffects = new Assistant[5];
        for (int i = 0; i < hitEffects.length; i++)
            hitEffects[i] = newEffect(14, effectSprite);
        leftEffect = newEffect(13, effectSprite);
        rightEffect = newEffect(38, effectSprite);
        summonEffect = newEffect(9, effectSprite);
        spriteLayer = newEffect(8, effectSprite);
        portalFx = newEffect(7, effectSprite);
        decorFx = newEffect(11, effectSprite);
        attackEffect = newEffect(12, effectSprite);
        effectR = newEffect(33, effectSprite);
        effectS = newEffect(34, effectSprite);
        effectT = newEffect(35, effectSprite);
        effectU = newEffect(36, effectSprite);
        fx17 = newEffect(17, effectSprite);
        fx18 = newEffect(18, effectSprite);
        fx21 = newEffect(21, effectSprite);
        if (player == null) {
            player = new Player2((byte) 0);
            player.init(48, 256, 0, 1, roleSprite);
            Item.equipSlots[0] = new Item((byte) -1);
            Item.equipSlots[1] = new Item((byte) -4);
            Item.equipSlots[2] = new Item((byte) -5);
            Item.equipSlots[3] = new Item((byte) -127);
            Item.equipSlots[4] = new Item((byte) -127);
            refillQuickSlots(-1);
        }
        // Enemy group N holds type N; the sizes are the largest counts the stages place.
        byte[] sizes = { 0, 6, 3, 6, 4, 7, 4, 4 };
        SpriteData[] data = { null, enemySprite1, enemySprite2, enemySprite3, enemySprite4, enemySprite5, enemySprite6, enemySprite7 };
        Enemy.bossEffects = new Enemy[8][];
        for (int group = 0; group < 8; group++) {
            Enemy.bossEffects[group] = new Enemy[sizes[group]];
            for (int i = 0; i < sizes[group]; i++)
                Enemy.bossEffects[group][i] = newEnemy(group, data[group]);
        }
        Enemy.chest = newEnemy(8, chestSprites);
        Enemy.stageBoss = newEnemy(9, bossSprite1);
        Enemy.bossProxy = newEnemy(10, bossSprite2);
        Enemy.bossAlt = newEnemy(11, bossSprite3);
        panelX = 20;
        panelY = 30;
        panelWidth = ScreenRenderer.screenWidth - 40;
        panelHeight = ScreenRenderer.screenHeight - 60;
        GameMap.enterLevel(mapState);
        // Continue: with the player, the lists and the enemy pools built above, the save in store 1
        // (if any) is read back and its map entered; a new game has none.
        SaveStore.openStore(1).load(canvas);
    }

    public final void handleInput() {
        switch (dialogState) {
        case 0:
            // The message box and an NPC's panel hold play input; updateNpcs turns and closes them.
            if (busy || NpcDialog.activeDialog != null)
                break;
            // 0 opens the minimap; in hard mode only once the stage is cleared, as NPC 54 says.
            if ((KeyState.pressedKeys & KeyState.KEY_0) != 0 && !GameMap.hasAliveEnemies()) {
                Block.centerOnTarget();
                setState((byte) 10);
            }
            npcList.handleInput();
            entityList.handleInput();
            // A soft key opens the in-game menu.
            if (isBackPressed())
                setState((byte) 20);
            break;
        case -1:
        case -3:
        case -4:
        case 16:
        case 20:
        case 21:
            handleScreen();
            break;
        case 10:
            // The minimap; 0 or a soft key returns to play (setState(0)).
            Block.scrollByKeys();
            break;
        case 12:
            // Game over: a key drops the dead game and returns to the main menu.
            if (KeyState.pressedKeys != 0) {
                canvas.gameScene = null;
                canvas.switchScene((byte) 2);
            }
            break;
        }
    }

    public final void update(long time) {
        switch (dialogState) {
        case 0:
            // The NPCs first: their box and panels hold the world until they close.
            updateNpcs();
            if (busy || NpcDialog.activeDialog != null)
                break;
            mapState.updateMap();
            // Entering a stage empties the actor list, so the player goes back in after a warp, at
            // index 0: the list acts from its end, so a warp by the player is its last call.
            if (entityList.items.indexOf(player) < 0)
                entityList.items.insertElementAt(player, 0);
            npcList.update(time);
            entityList.update(time);
            flyerLayer.update(time);
            overlayList.update(time);
            PayPopup.update();
            break;
        case -1:
            // The shop's "bought" and "not enough money" notices rise over it.
            PayPopup.update();
            break;
        }
    }

    public final void paint(Graphics g) {
        mapState.drawMap(g);
        npcList.paint(g);
        entityList.paint(g);
        flyerLayer.paint(g);
        overlayList.paint(g);
        PayPopup.paint(g);
        paintStatus(g);
        paintNpcs(g);
        paintScreen(g);
    }

    /**
     * The status line at the foot of the screen: level, HP and MP bars with their numbers, gold,
     * and the EXP bar along the bottom edge.
     */
    private static void paintStatus(Graphics g) {
        int top = ScreenRenderer.screenHeight - GameImages.toolRects[1][3];
        ScreenRenderer.drawSprite(g, 0, top, GameImages.toolRects[1], GameImages.toolImage, 20);
        g.drawImage(GameImages.lvImage, 3, top + 3, 20);
        ScreenRenderer.drawNumber(g, player.getLevel(), 5 + GameImages.lvImage.getWidth(), top + 3, 5, 20);
        paintBar(g, top + 3, 0xff0000, player.getHp(), player.getMaxHp(2));
        paintBar(g, top + 13, 0x0000ff, player.getMp(), player.getMaxMp(2));
        int moneyX = ScreenRenderer.screenWidth - 70;
        g.setClip(moneyX, top + 3, GameImages.moneyImage.getWidth() / 5, GameImages.moneyImage.getHeight());
        g.drawImage(GameImages.moneyImage, moneyX, top + 3, 20);
        ScreenRenderer.drawNumber(g, player.getMoney(), moneyX + 14, top + 4, 1, 20);
        g.setColor(0xffff00);
        g.fillRect(0, ScreenRenderer.screenHeight - 2, ScreenRenderer.screenWidth * player.getExp() / player.getMaxExp(), 2);
    }

    private static void paintBar(Graphics g, int y, int color, int value, int max) {
        g.setColor(color);
        g.fillRect(30, y, 50 * value / max, 7);
        int x = 84 + ScreenRenderer.drawNumber(g, value, 84, y, 1, 20);
        x += ScreenRenderer.drawDigit(g, x, y, 10, 20);
        ScreenRenderer.drawNumber(g, max, x, y, 1, 20);
    }

    /**
     * Keys on the scene's own screens. On the lists 2/8 or up/down move, 5, fire or the left soft
     * key choose and the right soft key goes back to play; in the shop 4/6 set the count, in the
     * bag * and # put the chosen potion on the red or blue quick slot. The panels and the pause
     * close on any key; the panels let their snapshot go, so the next rise takes a fresh one.
     */
    private void handleScreen() {
        int keys = KeyState.pressedKeys;
        boolean ok = (keys & (KeyState.KEY_5 | KeyState.KEY_FIRE | KeyState.KEY_SOFT1)) != 0;
        int rows = dialogState == -1 ? wares.length : dialogState == 20 ? MENU.length : inventory.items.size();
        cursor = Math.max(0, Math.min(cursor + (isDownPressed() ? 1 : 0) - (isUpPressed() ? 1 : 0), rows - 1));
        switch (dialogState) {
        case -1:
            amount = Math.max(1, Math.min(amount + (isRightPressed() ? 1 : 0) - (isLeftPressed() ? 1 : 0), 99));
            if (ok)
                Item.buyItem(wares[cursor].typeId, amount);
            break;
        case 20:
            if (ok && cursor == 1) {
                setState((byte) 21);
            } else if (ok) {
                if (cursor == 2) {
                    GameMenu.saveGame();
                    showAt("游戏已保存", null, null, ScreenRenderer.screenWidth / 2 - 60, ScreenRenderer.screenHeight / 4, 120, 30, (byte) 126, -1);
                    // The key that chose this is used up, so the notice waits for the next one.
                    KeyState.pressedKeys = 0;
                } else if (cursor == 3) {
                    canvas.switchScene((byte) 2);
                }
                setState((byte) 0);
            }
            break;
        case 21:
            if (rows == 0)
                break;
            Item item = (Item) inventory.items.elementAt(cursor);
            if ((keys & (KeyState.KEY_STAR | KeyState.KEY_POUND)) != 0 && item.category < 2)
                Item.equipSlots[3 + item.category].setType(item.typeId);
            else if (ok)
                useItem(item);
            cursor = Math.max(0, Math.min(cursor, inventory.items.size() - 1));
            break;
        default:
            if (keys != 0) {
                statsBeforeLevelUp[0] = dialogState == -3 ? 0 : statsBeforeLevelUp[0];
                weaponBackup[0] = dialogState == -4 ? 0 : weaponBackup[0];
                setState((byte) 0);
            }
            return;
        }
        if (keys == KeyState.KEY_SOFT2)
            setState((byte) 0);
    }

    /**
     * Equipment (category 7 weapon, 8 armour, 9 necklace) goes to its slot and the piece it
     * replaces back into the bag. Anything else is used up one at a time: potions heal or restore
     * (2: attack and crit bonus for a while), the level-up drugs raise the player or the weapon
     * one level, crystals raise the maxima for good, and the town scroll asks to return to the
     * village.
     */
    private void useItem(Item item) {
        if (item.category >= 7) {
            inventory.items.removeElement(item);
            inventory.insertSorted(Item.equipSlots[item.category - 7]);
            Item.equipSlots[item.category - 7] = item;
            return;
        }
        if (--item.count < 1)
            inventory.items.removeElement(item);
        int[][] stats = player.stats;
        switch (item.category) {
        case 0:
            player.heal(item.hp);
            break;
        case 1:
            player.restoreMp(item.mp);
            break;
        case 2:
            stats[0][0] = item.attack;
            stats[1][0] = item.crit;
            stats[0][1] = stats[1][1] = (int) item.duration;
            break;
        case 3:
            Item weapon = Item.equipSlots[0];
            if (item.typeId == 9)
                player.addExp(player.getMaxExp() - player.getExp());
            else
                weapon.tickUpgrade(weapon.upgradeThreshold - weapon.progress);
            break;
        case 4:
            stats[2][0] += item.hp;
            stats[3][0] += item.mp;
            stats[2][1] = stats[3][1] = -1;
            break;
        case 6:
            sendCommand((byte) 14, 0);
            break;
        }
        refillQuickSlots(-1);
    }

    /**
     * The scene's own screens over the world: the lists in the panel frame, the rest in a box in
     * the middle.
     */
    private void paintScreen(Graphics g) {
        switch (dialogState) {
        case -1: {
            String[] names = new String[wares.length];
            int[] prices = new int[wares.length];
            for (int i = 0; i < wares.length; i++) {
                names[i] = wares[i].name != null ? wares[i].name : wares[i].description;
                prices[i] = wares[i].price;
            }
            paintList(g, names, prices, wares[cursor].description + "\n数量 " + amount + "  金钱 " + player.getMoney());
            // Game.paint drew the notices under the list, so they are drawn again over it.
            PayPopup.paint(g);
            break;
        }
        case 20:
            paintList(g, MENU, null, null);
            break;
        case 21: {
            int size = inventory.items.size();
            String[] names = new String[size];
            int[] counts = new int[size];
            for (int i = 0; i < size; i++) {
                Item item = (Item) inventory.items.elementAt(i);
                names[i] = item.name;
                counts[i] = item.count;
            }
            Item[] slots = Item.equipSlots;
            paintList(g, names, counts, (size > 0 ? ((Item) inventory.items.elementAt(cursor)).description + "\n" : "")
                    + "武器 " + slots[0].name + " Lv" + slots[0].level + "\n衣服 " + slots[1].name + "\n项链 " + slots[2].name
                    + "\n红药 " + slots[3].name + "  蓝药 " + slots[4].name
                    + "\n攻击 " + player.getAttack(2) + " 防御 " + player.getDefense(2) + " 暴击 " + player.getCrit(2));
            break;
        }
        case -3:
            paintNotice(g, rise("等级提升", new String[] { "等级", "生命", "魔法", "攻击", "防御", "暴击" }, statsBeforeLevelUp, new int[] {
                    player.getLevel(), player.getMaxHp(2), player.getMaxMp(2), player.getAttack(0), player.getDefense(0), player.getCrit(0) }));
            break;
        case -4: {
            Item weapon = Item.equipSlots[0];
            paintNotice(g, rise("武器升级", new String[] { "等级", "攻击", "暴击" }, weaponBackup, new int[] { weapon.level, weapon.attack, weapon.crit }));
            break;
        }
        case 12:
            paintNotice(g, "游戏结束\n按任意键返回主菜单");
            break;
        case 16:
            paintNotice(g, "暂停\n按任意键继续");
            break;
        }
    }

    private static String rise(String title, String[] labels, int[] before, int[] after) {
        StringBuffer text = new StringBuffer(title);
        for (int i = 0; i < labels.length; i++)
            text.append('\n').append(labels[i]).append(' ').append(before[i]).append(" -> ").append(after[i]);
        return text.toString();
    }

    private static void paintNotice(Graphics g, String text) {
        String[] lines = TextUtil.wrapText(ScreenRenderer.font, text, panelWidth - 58);
        int height = lines.length * ScreenRenderer.font.getHeight() + 10;
        int y = (ScreenRenderer.screenHeight - height) / 2;
        ScreenRenderer.drawPanel(g, panelX + 24, y, panelWidth - 48, height);
        ScreenRenderer.drawTextLines(g, lines, panelX + 29, y + 5, panelWidth - 58, height - 10, 0);
    }

    /**
     * A list in the panel frame: one row per entry with its number on the right (numbers may be
     * null), the cursor's row marked, a scroll bar when there are more rows than fit, and the
     * foot text (lines split on '\n', may be null) at the bottom.
     */
    private void paintList(Graphics g, String[] rows, int[] numbers, String foot) {
        int x = panelX + 4;
        int width = panelWidth - 8;
        int lineHeight = ScreenRenderer.font.getHeight();
        String[] footLines = foot == null ? new String[0] : TextUtil.wrapText(ScreenRenderer.font, foot, width);
        // The foot ends above the soft key labels that drawFrame puts in the bottom corners.
        int bottom = panelY + panelHeight - GameImages.ziRects[9][3] - 4;
        int shown = (bottom - panelY) / lineHeight - footLines.length - 1;
        int first = cursor < shown ? 0 : cursor - shown + 1;
        ScreenRenderer.drawFrame(g, panelX, panelY, panelWidth, panelHeight);
        g.setColor(0x404080);
        g.fillRect(x - 2, panelY + (cursor - first) * lineHeight, width, lineHeight);
        ScreenRenderer.drawTextLines(g, rows, x, panelY, width, shown * lineHeight, -first * lineHeight);
        for (int i = first; numbers != null && i < rows.length && i < first + shown; i++)
            g.drawString(String.valueOf(numbers[i]), x + width - 8, panelY + (i - first) * lineHeight, 24);
        if (rows.length > shown)
            ScreenRenderer.drawScrollBar(g, panelX + panelWidth, panelY, shown * lineHeight, rows.length, cursor);
        ScreenRenderer.drawTextLines(g, footLines, x, bottom - footLines.length * lineHeight, width, footLines.length * lineHeight, 0);
    }

    private static Assistant newEffect(int kind, SpriteData data) {
        Assistant fx = new Assistant((byte) kind);
        fx.init(0, 0, kind, 0, data);
        return fx;
    }

    /**
     * A pooled enemy in its type's first action; GameMap places it when a stage is entered.
     */
    private static Enemy newEnemy(int type, SpriteData data) {
        Enemy enemy = new Enemy(type);
        enemy.spawn(0, 0, enemy.action, 0, data, 0);
        return enemy;
    }

    /**
     * The game save (store 1): the player, the bag and equipment, the progress records, then the
     * map, stage and spot the player stands on. loadState reads the same order.
     */
    public final void saveState(DataOutputStream out) {
        player.save(out);
        inventory.save(out);
        GameMap.saveProgress(out);
        NpcDialog.saveVisits(out);
        TaskManager.saveTasks(out);
        Enemy.saveBoxes(out);
        Item.saveGroundItems(out);
        try {
            out.writeShort(mapState.mapType);
            out.writeShort(mapState.stageIndex);
            out.writeInt(player.x);
            out.writeInt(player.y);
        } catch (Exception e) {
            System.out.println("保存地图出错" + e);
        }
    }

    /**
     * Called from init once the player, the lists and the enemy pools exist. The saved map is built
     * last, so it already leaves out the ground items and NPCs that the records read before it mark
     * as used, and entering it leaves out an opened chest.
     */
    public static void loadState(DataInputStream in) {
        // Loading adds to what is held; after a game over the bag, the tasks, the ground items,
        // the items taken, the NPCs heard, the chests opened and the stages visited still hold the
        // old run.
        inventory.items.removeAllElements();
        TaskManager.taskRecords = null;
        Item.groundItems.removeAllElements();
        Item.groundItemCount = 0;
        NpcDialog.visitedIds = null;
        NpcDialog.visitedCount = 0;
        Enemy.boxes = null;
        Enemy.boxCount = 0;
        GameMap.visitedLevels = null;
        GameMap.visitedCount = 0;
        player.load(in);
        inventory.load(in);
        GameMap.loadProgress(in);
        NpcDialog.loadVisits(in);
        TaskManager.loadTasks(in);
        Enemy.loadBoxes(in);
        Item.loadGroundItems(in);
        try {
            currentMap = new GameMap(in.readShort());
            mapState = GameMap.levels[in.readShort()];
            GameMap.enterLevel(mapState);
            player.x = in.readInt();
            player.y = in.readInt();
        } catch (Exception e) {
            System.out.println("读取地图出错" + e);
        }
    }
}
