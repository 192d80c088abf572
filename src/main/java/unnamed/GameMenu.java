/*
 * Runs the menu scene: a sliding main-menu carousel, story pages, a settings page, a scrolling
 * help page, an exit box, an overwrite-save prompt, a chapter picker, the state -2 prompt and a
 * staged loading screen. All behaviour is keyed off the byte `state`. setState fills the shared
 * text and layout fields that a target state needs before storing it, handleInput reads
 * KeyState.pressedKeys for the current state, and paint draws it. In state -127, update advances
 * loading one step per tick. Menu settings go through SaveStore store 2 via
 * saveSettings/loadSettings, and store 1's record count decides whether continuing or starting
 * over needs a prompt.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameImages;
import com.hf.base.GameMidlet;
import com.hf.base.SaveStore;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class GameMenu implements Scene2 {
    public static int chapterCount = 6;
    /**
     * savedLevel, savedCoins and musicEnabled are the menu settings record: saveSettings writes
     * them and loadSettings reads them back, in the order level, coins, music.
     */
    public static int savedCoins = 0;
    public static int savedLevel = 0;
    public static boolean musicEnabled = false;
    /**
     * The level number that initGameObjects hands to new GameMap. startLevel sets it from the
     * chosen chapter, and finishing or skipping the story pages sets it to 13.
     */
    private static short levelIndex = 0;
    /**
     * Images drawn by paint. Index 0 is the menu background, 1 the bar behind the carousel, 2 and
     * 3 the two arrows, 4 onward one picture per menu item (selectedIndex + 4), and 11 and 12 the
     * loading bar frame and its fill.
     */
    public static Image[] images = null;
    /**
     * Denominator of the loading bar. update finishes loading when loadStep reaches 100, so the
     * two must stay equal or the bar will not end at 100%.
     */
    private static short loadTotal = 100;
    /**
     * Only its length (5, used for wrap-around and as the target state range) and the pixel width
     * of the selected label (the slide limit) are used here; the carousel itself draws
     * images[index + 4].
     */
    private final String[] menuItems = { "\u65b0\u7684\u6e38\u620f", "\u7ee7\u7eed\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e", "\u6e38\u620f\u5e2e\u52a9", "\u9000\u51fa\u6e38\u620f" };
    /**
     * The text fields from here to textLines are shared by every text-showing state. setState
     * recomputes the ones it needs on entry, and paint and handleInput read them, so a state
     * relies on the values its own setState branch left.
     */
    private int textX = 0;
    private int textY = 0;
    /**
     * Vertical scroll of the help text, zero or negative. Moving down lowers it toward
     * textBlockHeight - textHeightMax, and moving up raises it back to 0.
     */
    private int scrollOffset = 0;
    private int textHeightMax;
    private int textWidth;
    private int textBlockHeight;
    private String[] textLines = null;
    /**
     * Reused by each state: the highlighted carousel item, the story page, the chapter number in
     * the picker, or the settings row.
     */
    public byte selectedIndex;
    public byte state;
    /**
     * Set when store 1 is found to hold records, either before loading a saved game or before that
     * store is deleted for a new game.
     */
    public static boolean hasSaved = false;
    /**
     * Progress of the loading sequence on the 0..100 scale that loadTotal divides by. It is reset
     * to 0 on the tick that reaches 100, so the next load starts over.
     */
    private static int loadStep;
    /**
     * Frame counter with two uses: in the chapter picker it cycles 0..9 to move the arrows, and in
     * the carousel it counts frames since the last move to drive the slide.
     */
    private byte blinkFrame = 0;
    /**
     * slideBase and slideAccel set the slide distance base*f + accel*f*f/2 for frame f. slideDir
     * is the slide direction (+1, -1) and is 0 while no slide runs.
     */
    private int slideBase = 1;
    private byte slideDir = 0;
    private int slideAccel = 3;
    /**
     * Cycles 0..4 in the carousel; each step pushes the two arrows 2 pixels further apart.
     */
    private byte iconFrame = 0;
    /**
     * Set after the first full load completes. Later loads then jump straight to step 90 and skip
     * the sprite steps, whose results stay in Game's static fields.
     */
    private static boolean preloadDone = false;

    /**
     * setState(12) picks the highlighted item from the state being left and falls back to item 1
     * when that state number is not a menu index.
     */
    public final void showMainMenu() {
        this.selectedIndex = 1;
        this.setState((byte) 12);
    }

    /**
     * Dispatches the pressed key codes per state. Most branches return right after acting, so one
     * key press produces at most one action per call.
     */
    public final void handleInput() {
        switch (this.state) {
            case -3:
                switch (KeyState.pressedKeys) {
                    case 32:
                    case 16384:
                        // Pages are 0..4 and show help texts 17..21. Reaching index 5 means the
                        // last page was passed, so control falls into the skip branch below.
                        this.selectedIndex++;
                        if (this.selectedIndex < 5) {
                            this.textLines = TextUtil.wrapText(ScreenRenderer.font, getHelpText(17 + this.selectedIndex), this.textWidth);
                            return;
                        }
                        // past the last story page: continue as if skipped
                    case 65536:
                        // Drops the scene, player, inventory, ground items, boxes, tasks and map
                        // progress held in statics, so the new game builds everything fresh during
                        // loading.
                        if (GameMidlet.gameCanvas != null) {
                            GameMidlet.gameCanvas.gameScene = null;
                        }
                        Game.mapState = null;
                        Player2.shielded = false;
                        Game.player = null;
                        NpcDialog.visitedIds = null;
                        NpcDialog.visitedCount = 0;
                        if (Game.inventory != null) {
                            Game.inventory.items.removeAllElements();
                        }
                        System.out.println("\u6e05\u7a7a\u7269\u54c1");
                        if (Item.groundItems != null) {
                            Item.groundItems.removeAllElements();
                        }
                        Item.groundItemCount = 0;
                        Enemy.boxes = null;
                        Enemy.boxCount = 0;
                        Enemy.bonusLevel = 0;
                        TaskManager.taskRecords = null;
                        TaskManager.highestTask = -1;
                        GameMap.progress = 0;
                        GameMap.visitedLevels = null;
                        GameMap.visitedCount = 0;
                        // Fixed start level for a new game. setState(-127) then picks loading tip
                        // 32 because the state being left is still -3.
                        levelIndex = 13;
                        setState((byte) -127);
                        System.out.println("\u52a0\u8f7d\u6e38\u620f\u5b8c\u6210");
                        break;
                    default:
                        break;
                }
                return;
            case -2:
                switch (KeyState.pressedKeys) {
                    case 32:
                    case 32768:
                        // Returns to the game scene and puts the player into its state 23, keeping
                        // the current facing.
                        GameMidlet.gameCanvas.switchScene((byte) 3);
                        Game.player.setState((byte) 23, Game.player.dir);
                        return;
                    case 65536:
                        setState((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            case -1:
                switch (KeyState.pressedKeys) {
                    case 16:
                    case 4096:
                        // Moving left stops at chapter 1; the description shown is help text 4 +
                        // chapter, so chapters 1..12 map to ids 5..16.
                        this.selectedIndex = this.selectedIndex > 1 ? (byte) (this.selectedIndex - 1) : this.selectedIndex;
                        this.textLines = TextUtil.wrapText(ScreenRenderer.font, getHelpText(4 + this.selectedIndex), this.textWidth);
                        return;
                    case 32:
                    case 16384:
                    case 32768:
                        GameMidlet.gameCanvas.switchScene((byte) 3);
                        Game.player.setState((byte) 23, Game.player.dir);
                        return;
                    case 64:
                    case 8192:
                        // The highest selectable chapter is the smaller of progress + 1 and the
                        // last name rect index. For example, progress 3 with 13 rects allows
                        // chapters up to 4, so only one unplayed chapter past progress can be
                        // chosen.
                        int maxIndex = GameMap.progress + 1 < GameImages.gkNameRects.length - 1 ? GameMap.progress + 1 : GameImages.gkNameRects.length - 1;
                        this.selectedIndex = this.selectedIndex < maxIndex ? (byte) (this.selectedIndex + 1) : this.selectedIndex;
                        this.textLines = TextUtil.wrapText(ScreenRenderer.font, getHelpText(4 + this.selectedIndex), this.textWidth);
                        return;
                    case 65536:
                        setState((byte) 1);
                        break;
                    default:
                        break;
                }
                return;
            case 1:
                break;
            case 12:
                int length = menuItems.length;
                if (KeyState.pressedKeys != 0) {
                    if (Game.isUpPressed()) {
                        // Adding length - 1 before the modulo wraps without going negative: from
                        // item 0, moving up gives (0 + 4) % 5 = 4. slideDir gets the opposite sign
                        // of the index step, and blinkFrame restarts so paint begins a new slide.
                        this.selectedIndex = (byte) ((this.selectedIndex + length - 1) % length);
                        this.slideDir = 1;
                        this.blinkFrame = 0;
                    } else if (Game.isDownPressed()) {
                        this.selectedIndex = (byte) ((this.selectedIndex + 1) % length);
                        this.slideDir = -1;
                        this.blinkFrame = 0;
                    } else if (Game.isFirePressed()) {
                        // The carousel index doubles as the target state: 0 new game, 1 continue,
                        // 2 settings, 3 help, 4 exit box.
                        this.setState(this.selectedIndex);
                        // Item 4 stays selected so the carousel behind the exit box keeps showing
                        // it. Other targets start their own row or page at 0.
                        if (this.selectedIndex != 4)
                            this.selectedIndex = 0;
                    }
                }
            // State 12 falls through into this empty branch after handling its key.
            case 0:
                break;
            case 3:
                // Scrolling moves 10 pixels and clamps to [textBlockHeight - textHeightMax, 0]. In
                // this state textBlockHeight is the visible height and textHeightMax the full text
                // height, so with 200 visible and 350 of text the offset stops at -150. It stays 0
                // when the text fits.
                if (Game.isBackPressed())
                    this.setState((byte) 12);
                else if (Game.isDownPressed() || Game.isRightPressed())
                    this.scrollOffset = this.textBlockHeight > this.textHeightMax ? 0 : (this.scrollOffset - 10 > this.textBlockHeight - this.textHeightMax ? this.scrollOffset - 10 : this.textBlockHeight - this.textHeightMax);
                else if (Game.isUpPressed() || Game.isLeftPressed())
                    this.scrollOffset = this.scrollOffset + 10 > 0 ? 0 : this.scrollOffset + 10;
                break;
            case 2:
                switch (KeyState.pressedKeys) {
                    case 4:
                    case 1024:
                        // Adding 3 before the modulo keeps the row non-negative: row 0 goes up to
                        // row 2.
                        this.selectedIndex = (byte) ((this.selectedIndex - 1 + 3) % 3);
                        return;
                    case 16:
                    case 4096:
                        // Row 0 steps the difficulty value. Rows 1 and 2 are booleans, so both
                        // directions flip them.
                        switch (this.selectedIndex) {
                            case 0:
                                // No range limit is applied, here or in setValue.
                                Game.difficulty.setValue((byte) (Game.difficulty.getValue() - 1));
                                return;
                            case 1:
                                Player2.autoRecover = !Player2.autoRecover;
                                return;
                            case 2:
                                GameMap.shakeEnabled = !GameMap.shakeEnabled;
                                return;
                            default:
                                return;
                        }
                    case 64:
                    case 8192:
                        switch (this.selectedIndex) {
                            case 0:
                                Game.difficulty.setValue((byte) (Game.difficulty.getValue() + 1));
                                return;
                            case 1:
                                Player2.autoRecover = !Player2.autoRecover;
                                return;
                            case 2:
                                GameMap.shakeEnabled = !GameMap.shakeEnabled;
                                return;
                            default:
                                return;
                        }
                    case 256:
                    case 2048:
                        // Moving down cycles 0, 1, 2 and back to 0.
                        this.selectedIndex = (byte) ((this.selectedIndex + 1) % 3);
                        return;
                    case 32768:
                    case 65536:
                        // Leaving settings writes the menu settings (store 2) that loading reads.
                        SaveStore.openStore(2).save(GameMidlet.gameCanvas);
                        this.setState((byte) 12);
                        return;
                    default:
                        return;
                }
            case 4:
                switch (KeyState.pressedKeys) {
                    case 32768:
                        // destroyApp(true) runs before notifyDestroyed, so the MIDlet's shutdown
                        // code runs before the platform is told to end it.
                        GameMidlet.instance.destroyApp(true);
                        GameMidlet.instance.notifyDestroyed();
                        return;
                    case 65536:
                        this.setState((byte) 12);
                        return;
                    default:
                        return;
                }
            case 125:
                // Confirming takes the stored menu settings into the static fields before store 1,
                // the saved game, is deleted and the story for a new game starts.
                if (KeyState.pressedKeys == KeyState.KEY_SOFT1) {
                    SaveStore gameStore = SaveStore.openStore(1);
                    SaveStore settingsStore = SaveStore.openStore(2);
                    // Settings are loaded only when a saved game existed; otherwise the static
                    // values stay as they are.
                    if (gameStore.recordCount() > 0) {
                        System.out.println("\u6709\u4ea1\u5f55");
                        settingsStore.load(GameMidlet.gameCanvas);
                        System.out.println(savedLevel + " " + savedCoins + " " + musicEnabled);
                        hasSaved = true;
                    }
                    gameStore.deleteStore();
                    GameMidlet.gameCanvas.gameScene = null;
                    this.setState((byte) -3);
                } else if (KeyState.pressedKeys == KeyState.KEY_SOFT2) {
                    // Declining returns to the main menu, which highlights item 1 because 125 is
                    // not a menu index.
                    this.setState((byte) 12);
                }
                break;
        }
    }

    /**
     * Converts the chapter in selectedIndex into a level number, resets map state and builds the
     * new map, then switches to the game scene.
     */
    public final void startLevel() {
        // map the chosen chapter to its level index
        if (this.selectedIndex == 4) {
            levelIndex = 10;
        } else {
            if (this.selectedIndex == 8) {
                levelIndex = 11;
            } else if (this.selectedIndex == 12) {
                levelIndex = 12;
            } else if (this.selectedIndex > 8)
                levelIndex = (short) (this.selectedIndex - 2);
            else if (this.selectedIndex > 4) {
                levelIndex = (short) (this.selectedIndex - 1);
            } else {
                levelIndex = this.selectedIndex;
            }
        }

        GameMidlet.gameCanvas.initSprites();
        Item.groundItems.removeAllElements();
        // A null mapState makes initGameObjects build a new GameMap for levelIndex instead of
        // keeping the current map.
        Game.mapState = null;
        System.out.println("\u8bbe\u7f6e\u8981\u53bb\u7684\u5173\u5361\u4e3a" + levelIndex);
        initGameObjects();
        System.out.println("\u52a0\u8f7d\u5730\u56fe\u5b8c\u6210" + levelIndex);

        // The scene switches before enterLevel, which receives the current Game.mapState.
        GameMidlet.gameCanvas.switchScene((byte) 3);
        GameMap.enterLevel(Game.mapState);
    }

    /**
     * Draws the current state. Some branches leave the clip narrowed, and the main-menu branches
     * draw over the previous frame without clearing it.
     */
    public final void paint(Graphics g) {
        switch (this.state) {
            case -127: {
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                // Loading screen. The percentage and the filled width both scale loadStep by
                // loadTotal. For example, with a 120-pixel bar at step 45 the number reads 45 and
                // the clip shows 120*45/100 = 54 pixels of the fill image.
                int barWidth = images[12].getWidth();
                int centerX = ScreenRenderer.screenWidth / 2;
                int barY = ScreenRenderer.screenHeight - images[12].getHeight() - 60;
                g.setColor(16737894);
                // Anchor 0x11 is HCENTER|TOP, so both bar images share the same centred top edge
                // and the clip trims the fill from its left side.
                g.drawImage(images[11], centerX, barY, 0x11);
                ScreenRenderer.drawNumber(g, 100 * loadStep / loadTotal, centerX, barY - 3, 5, 40);
                ScreenRenderer.drawSymbol(g, centerX, barY - 3, 10, 36);
                int filledWidth = barWidth * loadStep / loadTotal;
                g.setClip(centerX - images[12].getWidth() / 2, barY, filledWidth, images[12].getHeight());
                g.drawImage(images[12], centerX, barY, 0x11);
                // The tip text that setState(-127) wrapped sits a third of the way down, centred
                // on the screen width.
                ScreenRenderer.drawTextLines(g, this.textLines, (ScreenRenderer.screenWidth - this.textWidth) / 2, ScreenRenderer.screenHeight / 3, this.textWidth, this.textBlockHeight, 0);
                return;
            }

            case -3:
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                // Story text is centred by the textX and textY that setState(-3) computed; the
                // sprite and string mark the continue and skip prompts at the bottom.
                ScreenRenderer.drawTextLines(g, this.textLines, this.textX, this.textY, this.textWidth, this.textBlockHeight, 0);
                ScreenRenderer.drawSprite(g, ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight - 10 - ScreenRenderer.font.getHeight(), GameImages.buyWordRects[2], GameImages.buyWordImage, 33);
                g.setColor(10992113);
                g.drawString("\u8df3\u8fc7", ScreenRenderer.screenWidth - 5, ScreenRenderer.screenHeight - 5, 40);
                break;

            case -2:
                g.setColor(65280);
                g.drawString("\u662f\u5426\u4f20\u56de\u6751\u5e84?", 10, 100, 0);
                return;

            case -1: {
                g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                g.drawImage(GameImages.gkImages[0], 0, 0, 20);
                // blinkFrame cycles 0..9, and the two arrows move outward by twice that, up to 18
                // pixels, before snapping back.
                this.blinkFrame = (byte) ((this.blinkFrame + 1) % 10);
                int imageX = (ScreenRenderer.screenWidth - GameImages.gkImages[this.selectedIndex].getWidth()) / 2;
                g.drawImage(GameImages.gkImages[this.selectedIndex], imageX, 8, 0);
                ScreenRenderer.drawSprite(g, imageX + 20 - (this.blinkFrame << 1), 13, GameImages.toolRects[12], GameImages.toolImage, 20);
                ScreenRenderer.drawSprite(g, imageX - 20 + GameImages.gkImages[this.selectedIndex].getWidth() + (this.blinkFrame << 1), 13, GameImages.toolRects[13], GameImages.toolImage, 24);
                g.setColor(16711680);
                ScreenRenderer.drawSprite(g, ScreenRenderer.screenWidth / 2, 13, GameImages.gkNameRects[this.selectedIndex], GameImages.gkNameImage, 17);
                // The tip sprite is 0 for a chapter the player has reached (progress >= chapter)
                // and 1 otherwise.
                int tipIndex = GameMap.progress >= this.selectedIndex ? 0 : 1;
                ScreenRenderer.drawSprite(g, imageX + GameImages.gkImages[this.selectedIndex].getWidth(), 13 + GameImages.gkImages[this.selectedIndex].getHeight(), GameImages.gkTipRects[tipIndex], GameImages.gkTipImage, 40);
                // The block width comes from the first wrapped line, so textLines needs at least
                // one line here.
                ScreenRenderer.drawTextLines(g, this.textLines, this.textX, this.textY, g.getFont().stringWidth(this.textLines[0]), this.textHeightMax, this.scrollOffset);
                ScreenRenderer.drawSprite(g, 5, ScreenRenderer.screenHeight - 5, GameImages.ziRects[9], GameImages.ziImage, 36);
                ScreenRenderer.drawSprite(g, ScreenRenderer.screenWidth - 5, ScreenRenderer.screenHeight - 5, GameImages.ziRects[11], GameImages.ziImage, 40);
                return;
            }

            case 2: {
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                g.setColor(16777215);
                int centerX = ScreenRenderer.screenWidth / 2;
                // Three rows are drawn, but rowY centres a block four row heights tall (rowHeight
                // << 2). The cursor sprites sit selectedIndex rows below the first row.
                int rowHeight = GameImages.menuZiRects[23][3] + 2;
                int rowY = (ScreenRenderer.screenHeight - (rowHeight << 2)) / 2;
                int cursorOffset = this.selectedIndex * rowHeight + (GameImages.uiRects[11][3] - GameImages.menuZiRects[0][3]) / 2;
                ScreenRenderer.drawSprite(g, centerX, rowY + cursorOffset, GameImages.uiRects[11], GameImages.uiImage, 36);
                ScreenRenderer.drawSprite(g, centerX + GameImages.menuZiRects[0][2] / 2 + GameImages.uiRects[11][2], rowY + cursorOffset, GameImages.uiRects[12], GameImages.uiImage, 36);
                // Each label and value has a normal and a highlighted rect. The selected row uses
                // the other index: 24 instead of 23, or a value rect 2 further on.
                ScreenRenderer.drawSprite(g, centerX, rowY, GameImages.menuZiRects[this.selectedIndex == 0 ? 24 : 23], GameImages.menuZiImage, 40);
                ScreenRenderer.drawNumber(g, Game.difficulty.value, centerX + 10 + GameImages.uiRects[11][2], rowY, this.selectedIndex == 0 ? 2 : 5, 36);
                rowY += rowHeight;
                ScreenRenderer.drawSprite(g, centerX, rowY, GameImages.menuZiRects[this.selectedIndex == 1 ? 26 : 25], GameImages.menuZiImage, 40);
                // Boolean values pick rect 32 when on and 33 when off, shifted by 2 when the row
                // is selected.
                int valueIndex = Player2.autoRecover ? 32 : 33;
                ScreenRenderer.drawSprite(g, centerX + 2 + GameImages.uiRects[11][2], rowY, GameImages.menuZiRects[this.selectedIndex == 1 ? valueIndex + 2 : valueIndex], GameImages.menuZiImage, 36);
                rowY += rowHeight;
                ScreenRenderer.drawSprite(g, centerX, rowY, GameImages.menuZiRects[this.selectedIndex == 2 ? 46 : 45], GameImages.menuZiImage, 40);
                valueIndex = GameMap.shakeEnabled ? 32 : 33;
                ScreenRenderer.drawSprite(g, centerX + 2 + GameImages.uiRects[11][2], rowY, GameImages.menuZiRects[this.selectedIndex == 2 ? valueIndex + 2 : valueIndex], GameImages.menuZiImage, 36);
                ScreenRenderer.drawSprite(g, 0, ScreenRenderer.screenHeight, GameImages.ziRects[9], GameImages.ziImage, 36);
                ScreenRenderer.drawSprite(g, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight, GameImages.ziRects[10], GameImages.ziImage, 40);
                return;
            }

            case 3: {
                // Game.animFrame cycles 0..5, and 4*animFrame/6 bobs the arrows by 0, 0, 1, 2, 2,
                // 3 pixels.
                Game.animFrame = (Game.animFrame + 1) % 6;
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                g.setColor(16776960);
                int centerX = ScreenRenderer.screenWidth / 2;
                // The up arrow appears once the text has scrolled down. The down arrow appears
                // while the offset is still above its lowest value, meaning more text lies below.
                if (this.scrollOffset < 0) {
                    ScreenRenderer.drawSprite(g, centerX, 10 - (2 * Game.animFrame << 1) / 6, GameImages.messageJDRects[0], GameImages.messageJDImage, 17);
                }
                if (this.scrollOffset > this.textBlockHeight - this.textHeightMax) {
                    ScreenRenderer.drawSprite(g, centerX, ScreenRenderer.screenHeight - 10 + (2 * Game.animFrame << 1) / 6, GameImages.messageJDRects[1], GameImages.messageJDImage, 33);
                }
                ScreenRenderer.drawTextLines(g, this.textLines, this.textX, this.textY, this.textWidth, this.textBlockHeight, this.scrollOffset);
                g.setColor(10992113);
                g.drawString("\u8fd4\u56de", ScreenRenderer.screenWidth - 5, ScreenRenderer.screenHeight - 5, 40);
                return;
            }

            case 4:
            case 12: {
                g.setColor(16776960);
                g.drawImage(images[0], 0, 0, 0);
                int itemWidth = g.getFont().stringWidth(menuItems[this.selectedIndex]);
                // Centres the row of two arrow widths plus one item width. iconFrame then pushes
                // each arrow 0..8 pixels outward.
                int arrowX = (ScreenRenderer.screenWidth - (images[2].getWidth() << 1) - images[4].getWidth()) / 2;
                int barY = ScreenRenderer.screenHeight - 50;
                g.drawImage(images[1], 0, barY, 0);
                int itemY = barY + (images[1].getHeight() - images[2].getHeight()) / 2;
                int arrowShift = this.iconFrame << 1;
                g.drawImage(images[2], arrowX - arrowShift, itemY, 20);
                g.drawImage(images[3], arrowShift + arrowX + images[2].getWidth() + images[4].getWidth(), itemY, 20);
                this.iconFrame = (byte) ((this.iconFrame + 1) % 5);
                int itemX = arrowX + images[2].getWidth();
                // Clipping to the item slot hides the parts of the two sliding images that are
                // outside it.
                g.setClip(itemX, itemY, images[4].getWidth(), images[4].getHeight());
                if (this.slideDir != 0) {
                    this.blinkFrame++;
                    // selectedIndex has already moved, so stepping back by slideDir gives the item
                    // that was showing before. It slides out by slide*dir while the new item
                    // enters from (slide - itemWidth - 4)*dir, 4 pixels behind it.
                    int nextItem = (this.selectedIndex + this.slideDir + menuItems.length) % menuItems.length;
                    // With accel 3 and base 1, frames 1..4 give distances 2, 8, 16 and 28, capped
                    // at the label width. The slide ends once it is within 4 pixels of that width.
                    int distance = this.slideAccel * this.blinkFrame * this.blinkFrame / 2 + this.slideBase * this.blinkFrame;
                    int slide = distance > itemWidth ? itemWidth : distance;
                    g.drawImage(images[nextItem + 4], itemX + slide * this.slideDir, itemY, 20);
                    g.drawImage(images[this.selectedIndex + 4], itemX + (slide - itemWidth - 4) * this.slideDir, itemY, 20);
                    if (slide + 4 >= itemWidth) {
                        this.slideDir = 0;
                    }
                } else {
                    g.drawImage(images[this.selectedIndex + 4], itemX, itemY, 20);
                }
                // State 4 draws the carousel first, then the exit box on top of it.
                if (this.state == 4) {
                    // exit confirmation box over the main menu
                    short[] leftLabel = GameImages.ziRects[9];
                    short[] rightLabel = GameImages.ziRects[11];
                    int boxWidth = ScreenRenderer.screenWidth * 3 / 4;
                    // The box is tall enough for the wrapped lines plus two spare font lines and
                    // the height of the label sprite.
                    int boxHeight = (this.textLines.length + 2) * ScreenRenderer.font.getHeight() + leftLabel[3];
                    // Shift binds looser than minus, so this is (screenWidth - boxWidth) / 2,
                    // which centres the box.
                    int boxX = ScreenRenderer.screenWidth - boxWidth >> 1;
                    int boxY = ScreenRenderer.screenHeight - boxHeight >> 1;
                    ScreenRenderer.drawPanel(g, boxX, boxY, boxWidth, boxHeight);
                    g.setClip(boxX, boxY, boxWidth, boxHeight);
                    ScreenRenderer.drawTextLines(g, this.textLines, boxX + 5, boxY + 5, boxWidth, boxHeight, 0);
                    ScreenRenderer.drawSprite(g, boxX + 5, boxY - 5 + boxHeight, leftLabel, GameImages.ziImage, 36);
                    ScreenRenderer.drawSprite(g, boxX + boxWidth - 5, boxY - 5 + boxHeight, rightLabel, GameImages.ziImage, 40);
                    return;
                }
                break;
            }

            case 125: {
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                g.setColor(16777215);
                // Centres the prompt by its first line's width, so later lines that are wider run
                // further right.
                int textLeft = (ScreenRenderer.screenWidth - ScreenRenderer.font.stringWidth(this.textLines[0])) / 2;
                ScreenRenderer.drawTextLines(g, this.textLines, textLeft, (ScreenRenderer.screenHeight - this.textBlockHeight) / 2, this.textWidth, this.textBlockHeight, 0);
                g.drawString("\u662f", 10, ScreenRenderer.screenHeight - 10, 36);
                g.drawString("\u5426", ScreenRenderer.screenWidth - 10, ScreenRenderer.screenHeight - 10, 40);
                return;
            }

            default:
                break;
        }
    }

    /**
     * Only the loading state advances. One step per call paces the loading bar, and the file loads
     * happen on fixed step numbers.
     */
    public final void update(long gameTime) {
        switch (this.state) {
            case -127:
                // resources are loaded one step per tick
                loadStep++;
                // After a first complete load the sprites are already in Game's statics, so later
                // loads jump to 90, build the map objects and finish ten ticks later.
                if (preloadDone && loadStep < 90)
                    loadStep = 90;
                switch (loadStep) {
                    // A failed load prints its stack trace and returns, leaving the target field
                    // as it was, and loading continues on the next tick.
                    case 4:
                        GameMenu.loadRole();
                        return;
                    case 5:
                        try {
                            Game.bossSprite1 = SpriteData.load("/enemy/boss1.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 6:
                        try {
                            Game.bossSprite2 = SpriteData.load("/enemy/boss2.anu", false, GameImages.getInstance());
                            Game.effectSprite = SpriteData.load("/zhadan/cao.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 7:
                        try {
                            Game.bossSprite3 = SpriteData.load("/enemy/boss3.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    // Steps with no load, listed or falling to default, only advance the bar.
                    case 9:
                    case 12:
                    case 15:
                        return;
                    case 20:
                        try {
                            Game.bombSprite = SpriteData.load("/zhadan/zhadan.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 23:
                        try {
                            Game.enemySprite1 = SpriteData.load("/enemy/enemy1.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 24:
                        try {
                            Game.enemySprite2 = SpriteData.load("/enemy/enemy2.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 25:
                        try {
                            Game.enemySprite3 = SpriteData.load("/enemy/enemy3.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 26:
                        try {
                            Game.enemySprite4 = SpriteData.load("/enemy/enemy4.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 27:
                        try {
                            Game.enemySprite5 = SpriteData.load("/enemy/enemy5.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 28:
                        try {
                            Game.enemySprite6 = SpriteData.load("/enemy/enemy6.anu", false, GameImages.getInstance());
                            Game.enemySprite7 = SpriteData.load("/enemy/enemy7.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 30:
                        // Each list is created only if missing, so reloading keeps the existing
                        // instances and their contents.
                        if (Game.overlayList == null)
                            Game.overlayList = new Inventory((byte) 2);
                        if (Game.npcList == null)
                            Game.npcList = new Inventory((byte) 0);
                        if (Game.entityList == null)
                            Game.entityList = new Inventory((byte) 1);
                        if (Game.inventory3 == null)
                            Game.inventory3 = new Inventory((byte) 3);
                        if (Game.inventory == null)
                            Game.inventory = new Inventory((byte) 4);
                        if (Game.inventory6 == null)
                            Game.inventory6 = new Inventory((byte) 6);
                        if (Game.inventory5 == null) {
                            Game.inventory5 = new Inventory((byte) 5);
                            return;
                        }
                        return;
                    case 70:
                        try {
                            Game.villageSprite = SpriteData.load("/map0/CunZhuang.anu", false, GameImages.getInstance());
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    case 90:
                        // Runs after step 70 has loaded the village sprite that the panels are
                        // built from, and before the scene switch at 100.
                        initGameObjects();
                        System.gc();
                        return;
                    case 100:
                        // Resetting to 0 here lets the next entry into state -127 count from the
                        // start again.
                        loadStep = 0;
                        GameMidlet.gameCanvas.switchScene((byte) 3);
                        preloadDone = true;
                        return;
                    default:
                        return;
                }
            case 0:
            default:
        }
    }

    /**
     * Writes the menu settings record. An exception is printed and not rethrown, so the stream may
     * hold only part of the record.
     */
    public static void saveSettings(DataOutputStream dos) {
        try {
            dos.writeInt(savedLevel);
            dos.writeInt(savedCoins);
            dos.writeBoolean(musicEnabled);
            System.out.println(savedLevel + " " + savedCoins + " " + musicEnabled);
            System.out.println("\u83dc\u5355\u4fdd\u5b58\u6210\u529f");
        } catch (Exception e) {
            System.out.println("\u83dc\u5355\u4fdd\u5b58\u51fa\u9519" + e);
        }
    }

    /**
     * Reads fields in the order saveSettings writes them. If a read fails, fields already read
     * keep their new values and the rest keep their old ones.
     */
    public static void loadSettings(DataInputStream dis) {
        try {
            savedLevel = dis.readInt();
            savedCoins = dis.readInt();
            musicEnabled = dis.readBoolean();
        } catch (Exception e) {
            System.out.println("\u8bfb\u53d6\u5730\u56fe\u4fe1\u606f\u9519\u8bef" + e);
        }
    }

    /**
     * The status and side panels are built once and reused. Both need Game.villageSprite to
     * be loaded first.
     */
    private static void initGameObjects() {
        if (GameMap.statusBar == null) {
            GameMap.statusBar = new PanelLayer(Game.villageSprite, 0, 0);
            GameMap.statusBar.setAnimation(4);
            GameMap.statusBar.setFrame(0);
        }
        if (GameMap.sideBar == null) {
            GameMap.sideBar = new PanelLayer(Game.villageSprite, 0, 0);
            GameMap.sideBar.setAnimation(4);
            GameMap.sideBar.setFlip(1);
        }
        // A new map is built only when no map state is carried over. startLevel and the new-game
        // reset both clear mapState first.
        if (Game.mapState == null) {
            System.out.println("\u5f53\u524d " + levelIndex);
            Game.currentMap = null;
            Game.currentMap = new GameMap(levelIndex);
        }
    }

    /**
     * A failed load prints its stack trace and leaves Game.roleSprite unchanged.
     */
    private static void loadRole() {
        try {
            Game.roleSprite = SpriteData.load("/role/role.anu", false, GameImages.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a fade, prepares the fields that the target state needs, then stores the state.
     * Branches read this.state as the state being left, which decides the loading tip and the
     * highlighted menu item. States 0 and 1 are redirects that recurse and return before storing,
     * except when continuing into an existing game.
     */
    public final void setState(byte state) {
        GameCanvas.setFade((byte) 8);
        switch (state) {
            case -127: {
                SaveStore.openStore(2).load(GameMidlet.gameCanvas);
                // Coming from the story gives tip 32. Otherwise abs(nextInt() % 11) is 0..10,
                // which gives a random tip from 22 to 32.
                int tipIndex = this.state == -3 ? 32 : Math.abs(GameCanvas.random.nextInt() % 11) + 22;
                this.textWidth = ScreenRenderer.screenWidth - 20;
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, GameMenu.getHelpText(tipIndex), this.textWidth);
                this.textBlockHeight = ScreenRenderer.font.getHeight() * this.textLines.length;
                break;
            }
            case -3:
                this.selectedIndex = 0;
                this.textWidth = ScreenRenderer.screenWidth - 20;
                this.textX = (ScreenRenderer.screenWidth - this.textWidth) / 2;
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, GameMenu.getHelpText(17), this.textWidth);
                this.textHeightMax = this.textBlockHeight = ScreenRenderer.font.getHeight() * this.textLines.length;
                this.textY = (ScreenRenderer.screenHeight - this.textBlockHeight) / 2;
                break;
            case -2:
                this.selectedIndex = 0;
                break;
            case -1:
                // Opens on the chapter after the last one reached, or chapter 1 with no progress,
                // capped at 12. Progress 5 opens chapter 6.
                this.selectedIndex = GameMap.progress > 0 ? (byte) (GameMap.progress + 1) : 1;
                this.selectedIndex = this.selectedIndex > 12 ? 12 : this.selectedIndex;
                // The description sits under the chapter image and takes its width. textHeightMax
                // is the space left above a 10-pixel bottom margin.
                this.textX = (ScreenRenderer.screenWidth - GameImages.gkImages[1].getWidth()) / 2;
                this.textY = 8 + GameImages.gkImages[1].getHeight();
                this.textWidth = ScreenRenderer.screenWidth - (this.textX << 1);
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, GameMenu.getHelpText(4 + this.selectedIndex), this.textWidth);
                this.textHeightMax = ScreenRenderer.screenHeight - 10 - this.textY;
                break;
            case 0:
                // New game: with a saved game in store 1 the player must confirm overwriting it
                // first; otherwise the story starts.
                if (SaveStore.openStore(1).recordCount() > 0) {
                    this.setState((byte) 125);
                    return;
                }
                this.setState((byte) -3);
                return;
            case 1:
                // Continue: a live game scene is resumed directly; otherwise a saved game is
                // loaded, or with no save the story starts.
                if (GameMidlet.gameCanvas.gameScene != null) {
                    GameMidlet.gameCanvas.switchScene((byte) 3);
                } else {
                    if (SaveStore.openStore(1).recordCount() > 0) {
                        GameMenu.hasSaved = true;
                        this.setState((byte) -127);
                        return;
                    }
                    this.setState((byte) -3);
                    return;
                }
                break;
            case 3:
                this.textX = 10;
                this.textY = ScreenRenderer.screenHeight / 8;
                this.textWidth = ScreenRenderer.screenWidth - (this.textX << 1);
                // Here textBlockHeight is the visible height and textHeightMax the full wrapped
                // text height, the two bounds the scroll clamp compares.
                this.textBlockHeight = ScreenRenderer.screenHeight - (this.textY << 1);
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, GameMenu.getHelpText(4), this.textWidth);
                this.textHeightMax = this.textLines.length * ScreenRenderer.font.getHeight();
                break;
            case 4:
                // Leaves a 10-pixel margin inside the box, which paint makes 3/4 of the screen
                // width and fills starting 5 pixels in.
                this.textWidth = ScreenRenderer.screenWidth * 3 / 4 - 10;
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, "\u4f60\u662f\u5426\u8981\u9000\u51fa\u6e38\u620f?", this.textWidth);
                this.textHeightMax = this.textBlockHeight = this.textLines.length * ScreenRenderer.font.getHeight();
                break;
            case 12:
                this.textLines = null;
                this.textWidth = this.textBlockHeight = this.textHeightMax = 0;
                this.scrollOffset = 0;
                // Highlights the item that matches the state being left, so returning from
                // settings (2) or help (3) keeps that item. Other state numbers fall back to 1.
                this.selectedIndex = this.state;
                if (this.selectedIndex < 0 || this.selectedIndex >= menuItems.length) {
                    this.selectedIndex = 1;
                    break;
                }
                break;
            case 125:
                this.textWidth = ScreenRenderer.screenWidth - 20;
                this.textLines = TextUtil.wrapText(ScreenRenderer.font, GameMenu.getHelpText(50), this.textWidth);
                this.textHeightMax = this.textBlockHeight = ScreenRenderer.font.getHeight() * this.textLines.length;
                break;
        }
        this.state = state;
    }

    /**
     * Returns the text for an id: 4 for the help page, 5..16 for the chapter descriptions, 17..21
     * for the story pages, 22..32 for the loading tips and 50 for the overwrite prompt. Any id
     * without a case returns null.
     */
    public static String getHelpText(int index) {
        String result = null;
        switch (index) {
            case 3:
                result = "\u6e38\u620f\u540d\u79f0\uff1a\n\u6697\u9ed1\u9547\u9b42\u66f2\u4e4b\u6551\u8d4e\n\u5f00\u53d1\u5546\uff1a\n\u793a\u4f8b\u5de5\u4f5c\u5ba4\n\u8fd0\u8425\u5546\uff1a\n\u793a\u4f8b\u5de5\u4f5c\u5ba4\n\u5ba2\u670d\u7535\u8bdd\uff1a\n000-00000000\n\u5ba2\u670d\u90ae\u7bb1\uff1a\nsupport@studio.example\n\u5ba2\u670dQQ\uff1a10000000";
                break;
            case 4:
                result = "\u6e38\u620f\u6309\u952e\uff1a\n2\u952e     \u5411\u4e0a\u8df3\n2+2\u952e   \u5411\u4e0a2\u6bb5\u8df3\n1\u952e     \u5411\u5de6\u8fb9\u8df3\u8dc3\n1+1\u952e   \u5411\u5de6\u8fb92\u6bb5\u8df3\n3\u952e     \u5411\u53f3\u8fb9\u8df3\u8dc3\n3+3\u952e   \u5411\u53f3\u8fb92\u6bb5\u8df3\u8dc3\n4\u952e      \u5411\u5de6\u8fb9\u79fb\u52a8\n6\u952e      \u5411\u53f3\u8fb9\u79fb\u52a8\n5\u952e      \u653b\u51fb/\u786e\u5b9a\n7\u952e      \u81ea\u8eab\u6280\u80fd\u5feb\u6377\u952e\n9\u952e      \u6b66\u5668\u6280\u80fd\u5feb\u6377\u952e\n* \u952e      \u7ea2\u836f\u4f7f\u7528\u5feb\u6377\u952e\n# \u952e      \u84dd\u836f\u4f7f\u7528\u5feb\u6377\u952e\n0\u952e       \u67e5\u770b\u5c0f\u5730\u56fe\n";
                break;
            case 5:
                result = "\u72b9\u5982\u55b7\u53d1\u524d\u7684\u706b\u5c71\uff0c\u8feb\u5207\u5e0c\u671b\u6012\u706b\u53d1\u6cc4\u51fa\u53bb\uff0c\u5931\u53bb\u7406\u667a\u7684\u5c06\u5c60\u5200\u4f38\u5411\u4e86\u6700\u4eb2\u5bc6\u7684\u540c\u4f34";
                break;
            case 6:
                result = "\u6076\u9b54\u7684\u79cd\u5b50\u5df2\u6df1\u6df1\u624e\u5165\u4eba\u5fc3\uff0c\u5728\u6076\u9b54\u7684\u9a71\u4f7f\u4e0b\uff0c\u4eba\u4eec\u8fc8\u5411\u7f6a\u6076\u7684\u6df1\u6e0a\u3002\u7f6a\u5927\u6076\u6781\u7684\u4eba\u4e0d\u53ef\u80fd\u9003\u8131\u6b63\u4e49\u7684\u51c0\u5316\uff01";
                break;
            case 7:
                result = "\u5f53\u4eba\u4eec\u8ff7\u5931\u5728\u7231\u6b32\u4e2d\u4eab\u53d7\u8089\u4f53\u5e26\u6765\u7684\u6b22\u6109\u6df1\u6df1\u4e0d\u80fd\u81ea\u62d4\u4e4b\u65f6\uff0c\u7b49\u5f85\u4ed6\u4eec\u7684\u5c06\u662f\u8fc5\u901f\u7684\u8870\u8001\u548c\u6b7b\u4ea1";
                break;
            case 8:
                result = "\u6df1\u6e0a\u9886\u4e3b\u5934\u9886\u4e4b\u4e00\uff0c\u6240\u6709\u66b4\u98df\u8005\u7684\u7cbe\u795e\u9886\u8896\u3002\u6700\u5927\u7684\u7231\u597d\u662f\u5c06\u6240\u80fd\u89c1\u5230\u7684\u751f\u7269\u7838\u6b7b\u5e76\u679c\u8179\uff01";
                break;
            case 9:
                result = "\u66fe\u7ecf\u6700\u8654\u8bda\u7684\u4fe1\u4ef0\uff0c\u5982\u4eca\u5374\u89c6\u5982\u7cdf\u7c95\uff0c\u6295\u5165\u6076\u9b54\u7684\u6000\u62b1\uff0c\u7518\u613f\u6210\u4e3a\u6076\u9b54\u7684\u4ec6\u4eba\uff0c\u4ed6\u4eec\u5fc5\u5c06\u906d\u5230\u60e9\u7f5a\u3002";
                break;
            case 10:
                result = "\u8fc7\u5ea6\u8ffd\u6c42\u91d1\u94b1\u548c\u6743\u5229\u4e0a\u7684\u4f18\u8d8a\uff0c\u5374\u5bf9\u90a3\u4e9b\u8d2b\u56f0\u7684\u4eba\u89c6\u800c\u4e0d\u89c1\uff0c\u4ed6\u4eec\u6ce8\u5b9a\u7684\u7ed3\u5c40\u5c06\u662f\u4e00\u65e0\u6240\u6709\uff01";
                break;
            case 11:
                result = "\u72b9\u5982\u4e00\u53ea\u9955\u992e\uff0c\u4e0d\u505c\u7684\u541e\u566c\u7740\u773c\u524d\u7684\u98df\u7269\uff0c\u6e34\u671b\u5403\u4e0b\u4e16\u95f4\u6240\u6709\u98df\u7269\uff0c\u4f46\u6700\u7ec8\u7ed3\u679c\u4e5f\u548c\u9955\u992e\u4e00\u6837\uff0c\u8179\u88c2\u800c\u4ea1";
                break;
            case 12:
                result = "\u6df1\u6e0a\u9886\u4e3b\u5934\u9886\u4e4b\u4e00\uff0c\u4e00\u5207\u6deb\u6b32\u7684\u6e90\u6cc9\u3002\u6700\u5927\u7684\u7231\u597d\u662f\u7528\u5c3e\u5df4\u628a\u4eba\u5377\u8d77\uff0c\u7136\u540e\u5438\u5e72\u4ed6\u7684\u7cbe\u8840!";
                break;
            case 13:
                result = "\u5f53\u4eba\u4eec\u5728\u77db\u76fe\u4e2d\u5f98\u5f8a\u3001\u8d28\u7591\u6b63\u4e49\u7684\u4fe1\u4ef0\uff0c\u90aa\u6076\u7684\u5f02\u6559\u5f92\u5c06\u4f38\u51fa\u4ed6\u7f6a\u6076\u7684\u9b54\u722a\uff0c\u5c06\u4eba\u4eec\u62c9\u8fdb\u65e0\u5c3d\u7684\u9ed1\u6697\u4e4b\u4e2d\u2026\u2026";
                break;
            case 14:
                result = "\u6124\u6012\u7684\u5b6a\u751f\u5f1f\u5f1f\uff0c\u5f53\u6124\u6012\u8d85\u8fc7\u4e34\u754c\u70b9\u7684\u65f6\u5019\uff0c\u66b4\u529b\u5c31\u8bde\u751f\u4e86";
                break;
            case 15:
                result = "\u5730\u72f1\u7684\u5165\u53e3\uff0c\u5ba1\u5224\u7f6a\u4eba\u7075\u9b42\u7684\u573a\u6240\u3002\u53d7\u5230\u9547\u5b88\u5730\u72f1\u7684\u66b4\u541b\u7c73\u6d1b\u65af\u738b\u7684\u5f71\u54cd\uff0c\u6b64\u5730\u6709\u5f88\u591a\u7f6a\u6076\u7684\u7075\u9b42\u5728\u5f98\u5f8a";
                break;
            case 16:
                result = "\u6df1\u6e0a\u9886\u4e3b\u5934\u9886\u4e4b\u4e00\uff0c\u5c71\u4e00\u6837\u7684\u5de8\u4eba\u3002\u6700\u5927\u7684\u7231\u597d\u662f\u5c06\u654c\u4eba\u6293\u5728\u624b\u4e2d\u7136\u540e\u6b8b\u5fcd\u7684\u634f\u6b7b\uff01";
                break;
            case 17:
                result = "\u81ea\u4ece\u5927\u9646\u8bde\u751f\u4ee5\u6765\uff0c\u5149\u660e\u4e4b\u795e\u548c\u9ed1\u6697\u4e4b\u795e\u5c31\u5206\u522b\u5728\u767d\u5929\u4e0e\u9ed1\u591c\u5b88\u62a4\u7740\u4eba\u7c7b\uff0c\u800c\u4eba\u7c7b\u4e5f\u5206\u522b\u4fe1\u5949\u7740\u9ed1\u6697\u548c\u5149\u660e\uff0c\u5e0c\u671b\u795e\u8d50\u4e88\u4ed6\u4eec\u4e30\u8db3\u7684\u98df\u7269\u4e0e\u5065\u5eb7\u7684\u4f53\u9b44";
                break;
            case 18:
                result = "\u4f46\u662f\u6839\u636e\u521b\u4e16\u795e\u5361\u4fc4\u65af\u65b0\u7684\u89c4\u5b9a\uff0c\u4e00\u7247\u5927\u9646\u53ea\u80fd\u7531\u4e00\u4f4d\u795e\u6765\u5b88\u62a4\u3002\u5fc5\u987b\u6709\u4e00\u4f4d\u795e\u56e0\u6b64\u800c\u9000\u51fa\uff0c\u53ef\u662f\u8c01\u53c8\u7518\u613f\u505a\u5931\u8d25\u8005\u5462\uff1f";
                break;
            case 19:
                result = "\u5149\u660e\u4e4b\u795e\u51b3\u5b9a\u5148\u4e0b\u624b\u4e3a\u5f3a\uff0c\u4ed6\u6307\u6325\u7740\u5149\u660e\u4fe1\u5f92\u6697\u4e2d\u5bf9\u9ed1\u6697\u4fe1\u5f92\u8fdb\u884c\u6b8b\u5fcd\u7684\u5c60\u6740\u2026\u2026";
                break;
            case 20:
                result = "\u9ed1\u6697\u4e4b\u795e\u4e5f\u4eb2\u81ea\u7387\u9886\u7740\u90e8\u4e0b\u8fdb\u884c\u62b5\u6297\uff0c\u5e76\u6d3e\u51fa\u4e86\u79d8\u5bc6\u6b66\u5668\uff0c\u795e\u79d8\u7684\u6697\u9ed1\u5973\u738b";
                break;
            case 21:
                result = "\u6709\u4e86\u6697\u9ed1\u5973\u738b\u7684\u52a0\u5165\uff0c\u6218\u4e89\u5f88\u5feb\u4fbf\u7ed3\u675f\u4e86\uff0c\u4eba\u7c7b\u6b64\u523b\u83b7\u5f97\u4e86\u5f97\u6765\u4e0d\u6613\u7684\u5b89\u5b81\u2026\u2026";
                break;
            case 22:
                result = "\u5173\u95ed\u58f0\u97f3\u53ef\u4ee5\u8ba9\u6e38\u620f\u66f4\u6d41\u7545\uff01\uff01";
                break;
            case 23:
                result = "\u5f53\u751f\u547d\u503c\u548c\u9b54\u6cd5\u503c\u4f4e\u4e8e30%\u4f1a\u81ea\u52a8\u4f7f\u7528\u836f\u54c1";
                break;
            case 24:
                result = "\u8001\u662f\u88ab\u602a\u7269\u6253\u65ad\u653b\u51fb\uff0c\u5f88\u4e0d\u723d\u600e\u4e48\u529e\uff1f\u6309 7 \u952e\u6253\u5f00\u4fdd\u62a4\u7f69\u5c31\u518d\u4e5f\u4e0d\u6015\u4e86\uff01";
                break;
            case 25:
                result = "\u5728\u5173\u5361\u4e2d\u95f4\u7a81\u7136\u60f3\u56de\u6751\u5e84\u600e\u4e48\u529e\uff1f\u4f7f\u7528\u56de\u57ce\u5377\u8f74\u5c31\u53ef\u4ee5\u201c\u557e\u201d\u7684\u4e00\u58f0\u56de\u53bb\u5566";
                break;
            case 26:
                result = "\u7b49\u7ea7\u592a\u4f4e\u6253\u4e0d\u8fc7\u602a\u600e\u4e48\u529e\uff1f\u5546\u5e97\u91cc\u7684\u725bX\u6b66\u5668\u4f1a\u8ba9\u4f60\u77ac\u95f4\u53d8\u6210superman\uff01";
                break;
            case 27:
                result = "\u4ed4\u7ec6\u5bfb\u627e\u90a3\u4e9b\u6563\u843d\u5728\u5730\u56fe\u4e0a\u7684\u5b9d\u77f3\uff0c\u5403\u4e86\u4ed6\u4eec\u4f1a\u8ba9\u4f60\u53d8\u5f97\u66f4\u5f3a\u529b\uff01";
                break;
            case 28:
                result = "\u4f7f\u7528\u72c2\u66b4\u836f\u53ef\u4ee5\u8ba9\u4f60\u66f4\u52a0\u5feb\u901f\u7684\u89e3\u51b3\u602a\u7269\uff01";
                break;
            case 29:
                result = "\u8fde\u6309\u4e24\u4e0b\u8df3\u8dc3\u952e\u53ef\u4ee5\u8ba9\u4f60\u8df3\u8dc3\u7684\u66f4\u9ad8\uff01";
                break;
            case 30:
                result = "\u5730\u56fe\u4e0a\u90a3\u4e2a\u95ea\u52a8\u7684\u5c0f\u70b9\u5c31\u662f\u4f60\u7684\u4f4d\u7f6e\uff01";
                break;
            case 31:
                result = "\u589e\u52a0\u9632\u5fa1\u53ef\u4ee5\u6709\u6548\u51cf\u5c11\u88ab\u602a\u7269\u9020\u6210\u7684\u4f24\u5bb3\uff01";
                break;
            case 50:
                result = "\u5f00\u59cb\u65b0\u7684\u6e38\u620f\u4f1a\u5220\u9664\u5df1\u6709\u6570\u636e\n\u4f60\u662f\u5426\u7ee7\u7eed?";
                break;
            case 32:
                result = "\u5f53\u751f\u547d\u503c\u548c\u9b54\u6cd5\u503c\u4f4e\u4e8e30%\u4f1a\u81ea\u52a8\u4f7f\u7528\u836f\u54c1";
        }
        return result;
    }

    /**
     * Store 1 holds the saved game. Its record count decides whether continuing loads a game and
     * whether a new game asks before deleting it.
     */
    public static void saveGame() {
        SaveStore.openStore(1).save(GameMidlet.gameCanvas);
    }
}
