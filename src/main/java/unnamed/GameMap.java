/*
 * Loads one map, builds its stages, and runs them each time the game updates and draws. The public
 * constructor builds every stage of a map with the private constructor and stores them in the
 * static levels array. Each stage takes hard-coded warp targets, enemy groups, a chest route and
 * NpcDialog rows, plus two .map layers read by loadMapData. updateMap waits until hasAliveEnemies
 * reports none, records the visit, and at a left or right edge picks the target stage from the
 * warp tile under the player. It then calls enterLevel, which clears the entity list and places
 * the stage's groups from the shared Enemy.bossEffects pool; after that it drops and collects
 * ground items, moves traps and applies screen shake. drawMap paints the background, panels,
 * tiles, effects, items and traps, and saveProgress and loadProgress write and read the
 * visited-stage list and progress.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import com.hf.base.GameCanvas;
import com.hf.base.GameImages;
import com.hf.base.GameMidlet;
import com.hf.base.SoundManager;

public final class GameMap implements Scene {
    /**
     * Upper bound for progress when recordStageVisit raises it.
     */
    private static byte maxProgress = 12;
    /**
     * Chapter counter. recordStageVisit raises it, saveProgress writes it as one byte, and
     * loadProgress overwrites it with the saved byte. Map 0 stage 1 reads it to pick an NPC type,
     * so it must be loaded before map 0 is built if that NPC is to match the save.
     */
    public static byte progress = 0;
    /**
     * Gates all four screen-shake blocks at the end of updateMap. While it is false the shaking
     * flags stay set, because only the shake blocks clear them.
     */
    public static boolean shakeEnabled = true;
    // Each entry: stage, x, y, animation direction
    private static int[][] trapData;
    /**
     * Pixel size of the stage's tile layer, copied from tiles at the end of the stage constructor.
     * The map-level object built by the public constructor never sets tiles, so for it both stay
     * 0.
     */
    public int mapWidth;
    public int mapHeight;
    /**
     * Stages of the map most recently loaded, stored at their own stage number so every warpNLevel
     * value indexes it directly. Index 0 is never filled by the public constructor, and some maps
     * allocate more slots than they build.
     */
    static GameMap[] levels;
    /**
     * Drawn by drawMap through Game.mapState.tiles and scrolled by updateMap. Its size gives the
     * edge test that starts a warp.
     */
    public MapView tiles = null;
    /**
     * Shared panel layer. It must be assigned before the public constructor runs, because every
     * known map id calls setScene on it. drawMap paints it at half the horizontal scroll only when
     * showStatusBar is true.
     */
    public static PanelLayer statusBar;
    /**
     * Shared side panel, used only by maps 3, 5 and 7. Their stage constructors call setScene on
     * it, so it must exist before those maps load; drawMap paints it at the full scroll offset
     * with flip 1.
     */
    public static PanelLayer sideBar;
    /**
     * Context holding both loaded layers, assigned inside createCollision. getTileAt reads its
     * collisionGrid for warps and item landing, and enterLevel sets its snapScroll flag.
     */
    public GameContext collision;
    /**
     * Scroll offsets stored by setOffset. drawMap takes this.offsetX for the background and status
     * bar but Game.mapState.offsetX and offsetY for items and traps. The shake blocks in updateMap
     * nudge them together with the tile scroll.
     */
    public int offsetX;
    public int offsetY;
    /**
     * Optional repeating backdrop. Maps 3, 5, 6 and 7 never set it, and for them drawMap fills the
     * screen with colour 0 instead.
     */
    private Image background;
    private Image tileImage;
    /**
     * How many whole background widths fit across the tile layer, by integer division. drawMap
     * draws one more copy than this so the remainder and the scrolled edge stay covered.
     */
    private int backgroundRepeats;
    // routes[route][n] holds the tile column and row of the n-th spawn of a group
    private int[][][] routes;
    /**
     * Targets for group 2 only. Entry [0][n] goes to setTarget for the n-th group-2 enemy in
     * enterLevel and respawnLevel, so any stage with group2Count above 0 must give it at least
     * that many rows.
     */
    private int[][][] secondaryRoutes;
    /**
     * Map id, compared with Enemy.boxes in enterLevel and passed to recordStageVisit together with
     * stageIndex.
     */
    public short mapType;
    /**
     * One-based stage number. drawMap keeps only the items and traps whose stage equals
     * Game.mapState.stageIndex, and recordStageVisit indexes NpcDialog.dialogGrid with it minus 1.
     */
    public short stageIndex;
    // Exit targets for the warp tiles 8 to 12
    private short warp8Level;
    private short warp9Level;
    private short warp10Level;
    private short warp11Level;
    private short warp12Level;
    /**
     * Arrival X in pixels for each warp tile, written to Game.player.x right after enterLevel
     * returns. The Y fields below play the same part for Game.player.y.
     */
    private short warp8X;
    private short warp9X;
    private short warp10X;
    private short warp11X;
    private short warp12X;
    private short warp8Y;
    private short warp9Y;
    private short warp10Y;
    private short warp11Y;
    private short warp12Y;
    /**
     * Group N spawns Enemy.bossEffects[N][0] up to count - 1. respawnLevel zeroes these counts.
     */
    private byte group1Count;
    private byte group2Count;
    private byte group3Count;
    private byte group4Count;
    private byte group5Count;
    private byte group6Count;
    private byte group7Count;
    /**
     * Number of chest spawns. Every stage sets 0 or 1, and enterLevel places the single
     * Enemy.chest from routes[itemRoute] unless Enemy.boxes already marks the current map and
     * stage.
     */
    private byte itemCount;
    /**
     * Only map 10 stage 1 sets this. The stage's NpcDialog row also uses the same point (368,
     * 272).
     */
    private boolean hasStageBoss;
    /**
     * Set on map 11 stages 1 and 3. When it is false, enterLevel removes Enemy.bossProxy from
     * npcList.
     */
    private boolean hasBossProxy;
    /**
     * Set only on map 12 stage 1.
     */
    private boolean hasBossAlt;
    /**
     * Level passed to setLevel for each enemy of the group.
     */
    private byte group1Type = 0;
    private byte group2Type = 0;
    private byte group3Type = 0;
    private byte group4Type = 0;
    private byte group5Type = 0;
    private byte group6Type = 0;
    private byte group7Type = 0;
    /**
     * 1 sets bLeft and 2 sets bRight on the first enemy of the group. Groups 2 and 6 have no
     * flag.
     */
    private byte group1Flag;
    private byte group3Flag;
    private byte group4Flag;
    private byte group5Flag;
    private byte group7Flag;
    /**
     * Route row used by each group in enterLevel and respawnLevel. Group 2 ignores group2Route and
     * always reads routes[0], so stages with a group 2 set group2Route to 0 and keep routes[0] for
     * it.
     */
    private byte group1Route;
    private byte group2Route;
    private byte group3Route;
    private byte group4Route;
    private byte group5Route;
    private byte group6Route;
    private byte group7Route;
    /**
     * Route row holding the chest's tile position, read by enterLevel as routes[itemRoute][0].
     */
    private byte itemRoute;
    /**
     * Pixel point where drawMap places Game.portalFx when hasNpcDialog is set. The stages that set
     * it also place an NpcDialog of type 8 at the same point.
     */
    private int npcX;
    private int npcY;
    /**
     * Pixel position given to Game.effectS each draw while hasEffectS is set: (192, 224) on map 0
     * stage 1 and (128, 256) on map 11 stage 1.
     */
    private int effectSX;
    private int effectSY;
    /**
     * Set only on coin-overlay stages, together with hasCoinOverlay.
     */
    public byte coinCount;
    /**
     * When true, enterLevel adds Game.coinSprite to Game.overlayList. Every enterLevel removes it
     * at the start, so it stays only on stages that set this.
     */
    public boolean hasCoinOverlay;
    /**
     * Set by maps 3, 5 and 7, which are also the only maps that call sideBar.setScene.
     */
    private boolean usesSideBar;
    /**
     * True by default. Maps 0, 2 and 13 clear it on their stage objects, so drawMap skips
     * statusBar there.
     */
    private boolean showStatusBar = true;
    /**
     * Public and only assigned, never read here. It is 1 on the map-level object of maps 2, 3, 5,
     * 6 and 7 and 0 elsewhere.
     */
    public byte wallTileSet;
    /**
     * Turns on the portal effect in drawMap. Every stage that sets it also fills npcX and npcY and
     * puts an NpcDialog of type 8 at that point.
     */
    private boolean hasNpcDialog;
    /**
     * The four effect flags each make drawMap step and paint the matching Game effect. Only S is
     * repositioned, to effectSX and effectSY. Map 0 stage 1 sets all four and map 11 stage 1 sets
     * only S.
     */
    private boolean hasEffectR;
    private boolean hasEffectS;
    private boolean hasEffectT;
    private boolean hasEffectU;
    /**
     * Set only by map 13 stage 4. drawMap then draws effect 21 at the fixed point (112, 272)
     * through drawEffect.
     */
    public boolean hasAnimation;
    /**
     * Flat list of x, y pixel pairs. drawMap moves Game.decorFx to each pair in turn and steps and
     * paints it, so the length must be even; null means no decoration.
     */
    private int[] decorPositions;
    /**
     * Resource folder used to build both layer file names in loadMapData.
     */
    private String mapPath;
    /**
     * Frame counters for the shakes. Counter C is shared by shakingC and shakingD, so whichever
     * ends resets it for the other.
     */
    private static short shakeCountA;
    private static short shakeCountB;
    private static short shakeCountC;
    /**
     * Shake requests. A runs beside the others; B, C and D form an else-if chain, so only the
     * first one set advances in a given update.
     */
    public static boolean shakingA;
    public static boolean shakingB;
    public static boolean shakingC;
    public static boolean shakingD;
    /**
     * Cycles 0 to 4 in animateTraps, one step per update. Traps jump back by five pixels on the
     * update where it returns to 0.
     */
    private static int animTick = 0;
    /**
     * Read only on maps 10 and 12 and on map 11 stage 3. While it is true, updateMap skips the
     * whole exit test there.
     */
    public static boolean blockedExit;
    /**
     * Growable list of (map id, stage) pairs, one row per distinct pair; only the first
     * visitedCount rows are valid. It is created lazily with five rows by recordStageVisit.
     */
    public static short[][] visitedLevels;
    public static short visitedCount;
    /**
     * Last pair passed to recordStageVisit. Starting at -1 makes the first call always go past the
     * repeat check.
     */
    private static short lastLevel = -1;
    private static short lastStage = -1;

    /**
     * Loads a whole map. traps and the per-stage NpcDialog rows must exist before the stage
     * constructors run, because those write into NpcDialog.dialogGrid[stage - 1]. statusBar, and
     * sideBar for maps 3, 5 and 7, must be assigned before this call. When it returns,
     * Game.mapState is stage 1 of the new map.
     */
    public GameMap(final short mapId) {
        // Called first with the new id. At this point levels, trapData and NpcDialog.dialogGrid
        // still hold the previous map, since they are replaced only below.
        Block.loadLevel(mapId);
        this.mapType = mapId;
        // Reset on every call, whatever the id. The value is not read inside this class.
        Game.spawnDelay = 40;
        GameCanvas.setFade((byte) 15);
        // trapData is replaced for every id. Maps without a table leave it null, which the trap
        // loops in drawMap and animateTraps test for.
        loadTraps(mapId);
        switch (mapId) {
            case 0:
                // Four slots, but the loop builds only stage 1, so levels[0], levels[2] and
                // levels[3] stay null.
                levels = new GameMap[4];
                // Rows are indexed by stage - 1, and each starts as a zero-length array. Stages
                // that define no spawns therefore still have a row, and recordStageVisit iterates
                // it without a null check.
                NpcDialog.dialogGrid = new NpcDialog[4][0];
                for (short stage = 1; stage <= 1; stage++) {
                    levels[stage] = new GameMap((short) 0, stage);
                }
                // Game.mapState becomes the stage object, not this map-level object. This
                // constructor never calls enterLevel, so it spawns none of stage 1's groups.
                Game.mapState = levels[1];
                // Start positions are pixels. The null check lets a map load before a player
                // exists, in which case no position is set.
                if (Game.player != null) {
                    Game.player.x = 48;
                    Game.player.y = 256;
                }
                // setScene is called for every known id, including maps 0, 2 and 13, whose stage
                // objects hide the status bar in drawMap.
                statusBar.setScene(2);
                break;
            case 1:
                // Eleven slots for ten stages: only index 0 stays empty. Stages sit at their own
                // number, so warpNLevel values index levels directly.
                levels = new GameMap[11];
                NpcDialog.dialogGrid = new NpcDialog[11][0];
                for (short stage = 1; stage <= 10; stage++) {
                    levels[stage] = new GameMap((short) 1, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 48;
                    Game.player.y = 272;
                }
                statusBar.setScene(1);
                break;
            case 2:
                // wallTileSet is set on this outer object only, never on the stage objects in
                // levels.
                this.wallTileSet = 1;
                levels = new GameMap[11];
                NpcDialog.dialogGrid = new NpcDialog[11][0];
                for (short stage = 1; stage <= 10; stage++) {
                    levels[stage] = new GameMap((short) 2, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 48;
                    Game.player.y = 272;
                }
                statusBar.setScene(1);
                break;
            case 3:
                this.wallTileSet = 1;
                levels = new GameMap[9];
                NpcDialog.dialogGrid = new NpcDialog[9][0];
                for (short stage = 1; stage <= 8; stage++) {
                    levels[stage] = new GameMap((short) 3, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 256;
                }
                statusBar.setScene(4);
                break;
            case 4:
                // Ten slots for eight stages, leaving levels[0] and levels[9] null.
                levels = new GameMap[10];
                NpcDialog.dialogGrid = new NpcDialog[10][0];
                for (short stage = 1; stage <= 8; stage++) {
                    levels[stage] = new GameMap((short) 4, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 256;
                }
                statusBar.setScene(7);
                break;
            case 5:
                this.wallTileSet = 1;
                // Eleven slots but only stages 1 to 9 are built, so levels[0] and levels[10] stay
                // null.
                levels = new GameMap[11];
                NpcDialog.dialogGrid = new NpcDialog[11][0];
                for (short stage = 1; stage <= 9; stage++) {
                    levels[stage] = new GameMap((short) 5, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 224;
                }
                statusBar.setScene(5);
                break;
            case 6:
                this.wallTileSet = 1;
                levels = new GameMap[11];
                NpcDialog.dialogGrid = new NpcDialog[11][0];
                for (short stage = 1; stage <= 10; stage++) {
                    levels[stage] = new GameMap((short) 6, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 240;
                }
                statusBar.setScene(8);
                break;
            case 7:
                this.wallTileSet = 1;
                // Ten slots for nine stages, so only levels[0] stays null.
                levels = new GameMap[10];
                NpcDialog.dialogGrid = new NpcDialog[10][0];
                for (short stage = 1; stage <= 9; stage++) {
                    levels[stage] = new GameMap((short) 7, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 256;
                }
                statusBar.setScene(6);
                break;
            case 8:
                levels = new GameMap[11];
                NpcDialog.dialogGrid = new NpcDialog[11][0];
                for (short stage = 1; stage <= 10; stage++) {
                    levels[stage] = new GameMap((short) 8, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 208;
                }
                statusBar.setScene(2);
                break;
            case 9:
                // Nine slots, exactly enough for stages 1 to 8 plus the empty index 0.
                levels = new GameMap[9];
                NpcDialog.dialogGrid = new NpcDialog[9][0];
                for (short stage = 1; stage <= 8; stage++) {
                    levels[stage] = new GameMap((short) 9, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 192;
                }
                statusBar.setScene(7);
                break;
            case 10:
                // Four slots for two stages; levels[3] stays null along with levels[0].
                levels = new GameMap[4];
                NpcDialog.dialogGrid = new NpcDialog[4][0];
                for (short stage = 1; stage <= 2; stage++) {
                    levels[stage] = new GameMap((short) 10, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 48;
                    Game.player.y = 272;
                }
                statusBar.setScene(2);
                break;
            case 11:
                levels = new GameMap[5];
                NpcDialog.dialogGrid = new NpcDialog[5][0];
                for (short stage = 1; stage <= 4; stage++) {
                    levels[stage] = new GameMap((short) 11, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 48;
                    Game.player.y = 256;
                }
                statusBar.setScene(0);
                break;
            case 12:
                // Three slots hold the two stages of map 12 at indexes 1 and 2.
                levels = new GameMap[3];
                NpcDialog.dialogGrid = new NpcDialog[3][0];
                for (short stage = 1; stage <= 2; stage++) {
                    levels[stage] = new GameMap((short) 12, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 272;
                }
                statusBar.setScene(7);
                break;
            case 13:
                levels = new GameMap[6];
                NpcDialog.dialogGrid = new NpcDialog[6][0];
                for (short stage = 1; stage <= 5; stage++) {
                    levels[stage] = new GameMap((short) 13, stage);
                }
                Game.mapState = levels[1];
                if (Game.player != null) {
                    Game.player.x = 32;
                    Game.player.y = 272;
                }
                statusBar.setScene(2);
                break;
            // An unknown id builds nothing. levels, NpcDialog.dialogGrid and Game.mapState keep
            // the previous map's values, although Block.loadLevel and loadTraps have already run
            // with the new id.
            default:
                break;
        }
        // Runs once, after every stage constructor has filled its dialogGrid row, so the whole
        // grid of the new map exists when it is called.
        NpcDialog.refreshVisits();
        // Places the fixed crystals of each map. Types 11 and 12 are the two cases of updateMap's
        // pickup switch that raise player stats directly. Maps 0 and 10 to 13 get none.
        switch (mapId) {
            case 1:
                Item.createItem((byte) 12, 384, 128, 4);
                Item.createItem((byte) 11, 224, 256, 6);
                break;
            case 2:
                Item.createItem((byte) 11, 384, 224, 3);
                Item.createItem((byte) 12, 432, 384, 6);
                break;
            case 3:
                Item.createItem((byte) 12, 176, 240, 2);
                break;
            case 4:
                Item.createItem((byte) 11, 448, 224, 1);
                break;
            case 5:
                Item.createItem((byte) 12, 336, 272, 2);
                break;
            case 6:
                Item.createItem((byte) 11, 48, 384, 2);
                Item.createItem((byte) 12, 448, 432, 6);
                break;
            case 7:
                Item.createItem((byte) 11, 528, 224, 2);
                Item.createItem((byte) 11, 288, 272, 5);
                break;
            case 8:
                Item.createItem((byte) 12, 368, 224, 6);
                Item.createItem((byte) 12, 400, 144, 8);
                break;
            case 9:
                Item.createItem((byte) 11, 608, 144, 2);
                Item.createItem((byte) 12, 272, 272, 7);
                break;
            default:
                break;
        }
        Item.clearGroundRecords();
        SoundManager.resumeBgm();
    }

    /**
     * Sets the trap table for one map. Each call starts from null and builds new arrays from
     * literals, so the pixel shift below never applies twice to the same entry. Rows are stage, x,
     * y and direction; animateTraps later moves x and y in place.
     */
    private static void loadTraps(final int mapId) {
        trapData = null;
        switch (mapId) {
            case 1:
                // Map 1 has two traps on stage 1 and three on stage 2. The fourth value selects
                // both the sprite rect drawn by drawMap and the motion in animateTraps, and
                // direction 0 never moves.
                trapData = new int[][]{{1, 11, 12, 0}, {1, 28, 12, 6}, {2, 10, 12, 8}, {2, 6, 23, 4}, {2, 10, 4, 6}};
                break;
            case 2:
                trapData = new int[][]{{1, 30, 8, 6}, {2, 24, 22, 6}, {2, 23, 4, 6}, {5, 17, 10, 3}, {6, 23, 7, 6}};
                break;
            case 3:
                trapData = new int[][]{{1, 12, 11, 6}, {3, 6, 18, 2}, {6, 11, 22, 6}};
                break;
            case 4:
                trapData = new int[][]{{3, 9, 10, 6}, {6, 25, 8, 1}};
                break;
            case 5:
                trapData = new int[][]{{2, 22, 12, 6}, {5, 33, 12, 6}};
                break;
            case 11:
                trapData = new int[][]{{3, 37, 19, 2}};
                break;
            case 13:
                // Map 13 holds seventeen traps over stages 1 to 5, with directions up to 9.
                // drawMap indexes GameImages.keyNumRects with that value, so it needs at least ten
                // rects.
                trapData = new int[][]{{1, 6, 12, 6}, {1, 8, 12, 6}, {2, 6, 19, 2}, {2, 6, 16, 2}, {2, 6, 11, 3},
                        {2, 8, 8, 3}, {3, 7, 5, 6}, {3, 15, 11, 5}, {3, 20, 11, 5}, {4, 9, 12, 7}, {4, 18, 12, 9},
                        {5, 9, 33, 9}, {5, 24, 30, 1}, {5, 13, 24, 4}, {5, 3, 22, 2}, {5, 13, 11, 6}, {5, 23, 11, 5}};
                break;
            default:
                break;
        }
        // Tile coordinates to pixels
        for (int i = 0; trapData != null && i < trapData.length; i++) {
            // Shifting left by 4 multiplies by 16, so {1, 11, 12, 0} becomes stage 1 at pixel
            // (176, 192). The stage and direction columns are left alone.
            trapData[i][1] <<= 4;
            trapData[i][2] <<= 4;
        }
    }

    /**
     * Builds one stage: warp targets, enemy groups, chest route, portal NPC and spawn row, then
     * the two .map layers. It writes NpcDialog.dialogGrid[stage - 1], so that row must already exist.
     * Maps 3, 5 and 7 also need sideBar to be set.
     */
    private GameMap(final short mapId, final short stage) {
        // These two values tie the stage to drawMap's item and trap filters, to recordStageVisit,
        // and to the chest marks checked in enterLevel.
        this.mapType = mapId;
        this.stageIndex = stage;
        // Fields a case does not set keep their Java defaults. Counts of 0 spawn nothing, so a
        // null routes array is never read on stages with no groups or chest.
        switch (mapId) {
            case 0:
                // loadMapData appends map id, stage and layer to this folder, so map 0 stage 1
                // loads "/map0/010.map" and "/map0/011.map".
                this.mapPath = "/map0/";
                switch (stage) {
                    case 1: {
                        this.hasEffectR = true;
                        this.hasEffectS = true;
                        this.effectSX = 192;
                        this.effectSY = 224;
                        this.hasEffectT = true;
                        this.hasEffectU = true;
                        // Two pairs, so drawMap draws the decoration twice per frame, at (96, 256)
                        // and (704, 272).
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 96;
                        this.decorPositions[1] = 256;
                        this.decorPositions[2] = 704;
                        this.decorPositions[3] = 272;
                        this.hasNpcDialog = true;
                        this.npcX = 880;
                        this.npcY = 272;
                        // Eight entries. The first sits at the portal point but has type 4, not 8,
                        // so recordStageVisit never finds a portal in this row.
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[8];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(4, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(6, 464, 192);
                        NpcDialog.dialogGrid[stage - 1][2] = new NpcDialog(7, 352, 224);
                        NpcDialog.dialogGrid[stage - 1][3] = new NpcDialog(50, 352, 224);
                        NpcDialog.dialogGrid[stage - 1][4] = new NpcDialog(51, 464, 192);
                        NpcDialog.dialogGrid[stage - 1][5] = new NpcDialog(52, 880, 272);
                        // With progress between 0 and 12 this gives 19 to 31 when Enemy.bonusLevel
                        // is 0 and 31 to 43 otherwise; for example progress 3 gives 22 or 34. The
                        // value is fixed when the map loads, so a later rise in progress does not
                        // change this NPC until map 0 is loaded again.
                        int npcType = Enemy.bonusLevel == 0 ? progress + 19 : progress + 31;
                        NpcDialog.dialogGrid[stage - 1][6] = new NpcDialog(npcType, 224, 192);
                        // Console log of the chosen type; no state changes.
                        System.out.println(new StringBuffer("\u5b9e\u4fbfNPC").append(npcType).toString());
                        NpcDialog.dialogGrid[stage - 1][7] = new NpcDialog(70, 624, 272);
                        break;
                    }
                    default:
                        break;
                }
                if (this.background == null) {
                    // background is still null in a new stage object, so this guard always takes
                    // the cached image. The same guard repeats in every map case.
                    this.background = GameImages.getCachedImage(0);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(6);
                }
                // Map 0 hides the status bar; maps 2 and 13 do the same at the end of their cases.
                this.showStatusBar = false;
                break;
            case 1:
                this.mapPath = "/map1/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 160;
                        this.group1Type = 2;
                        this.group1Count = 4;
                        this.group1Route = 1;
                        // routes is indexed [route][spawn][coordinate]. Only coordinates 0 and 1
                        // are written, and each stage sizes the array to fit its largest route and
                        // spawn index. Here route 1 holds group 1's four spawns.
                        this.routes = new int[2][7][3];
                        // Tile column 13, row 17. enterLevel shifts both left by 4, giving pixel
                        // (208, 272); the others give (400, 272), (672, 240) and (800, 240).
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 25;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 42;
                        this.routes[1][2][1] = 15;
                        this.routes[1][3][0] = 50;
                        this.routes[1][3][1] = 15;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 144;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 624;
                        this.decorPositions[3] = 240;
                        // One-entry row whose NPC depends on Enemy.bonusLevel at load time: type
                        // 53 at (176, 256) when it is 0, otherwise type 54 at (784, 224).
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        if (Enemy.bonusLevel == 0) {
                            NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(53, 176, 256);
                            // This break leaves the inner switch, so the bonus NPC below does not
                            // overwrite the entry just made.
                            break;
                        }
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(54, 784, 224);
                        break;
                    case 2:
                        // Three exits: tile 8 back to stage 1 at (944, 240), tile 9 to stage 4 at
                        // (16, 272), and tile 10 to stage 3 at (944, 272).
                        this.warp8Level = 1;
                        this.warp8X = 944;
                        this.warp8Y = 240;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.warp10Level = 3;
                        this.warp10X = 944;
                        this.warp10Y = 272;
                        this.group1Type = 2;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        // Route 1 holds group 1 and route 2 holds group 6. Route 0 stays zero
                        // because this stage has no chest or group 2.
                        this.routes = new int[3][3][3];
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 27;
                        this.group6Type = 2;
                        this.group6Count = 2;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 5;
                        this.routes[2][1][0] = 7;
                        this.routes[2][1][1] = 16;
                        // A single pair, so one decoration at (240, 432).
                        this.decorPositions = new int[2];
                        this.decorPositions[0] = 240;
                        this.decorPositions[1] = 432;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 432;
                        this.group1Type = 2;
                        this.group1Count = 5;
                        this.group1Route = 1;
                        // Route 0 holds the chest, route 1 group 1's five spawns and route 2 group
                        // 3's single spawn. The row needs six spawn slots, more than any route
                        // uses.
                        this.routes = new int[5][6][3];
                        this.routes[1][0][0] = 8;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 20;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 22;
                        this.routes[1][2][1] = 17;
                        this.routes[1][3][0] = 50;
                        this.routes[1][3][1] = 17;
                        this.routes[1][4][0] = 40;
                        this.routes[1][4][1] = 14;
                        // The chest sits at routes[0][0] = (14, 11), that is pixel (224, 176),
                        // unless Enemy.boxes already marks map 1 stage 3.
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 14;
                        this.routes[0][0][1] = 11;
                        // Flag 2 sets bRight on the first enemy of group 3 when the stage is
                        // entered; flag 1 would set bLeft.
                        this.group3Flag = 2;
                        this.group3Type = 4;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 11;
                        this.routes[2][0][1] = 17;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 800;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 416;
                        this.decorPositions[3] = 272;
                        break;
                    case 4:
                        // Tile 8 leads to stage 5 at (16, 112) and tile 9 back to stage 2 at (368,
                        // 128).
                        this.warp8Level = 5;
                        this.warp8X = 16;
                        this.warp8Y = 112;
                        this.warp9Level = 2;
                        this.warp9X = 368;
                        this.warp9Y = 128;
                        this.group1Type = 2;
                        this.group1Count = 4;
                        this.group1Route = 1;
                        this.routes = new int[3][5][3];
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 23;
                        this.routes[1][1][1] = 15;
                        this.routes[1][2][0] = 29;
                        this.routes[1][2][1] = 15;
                        this.routes[1][3][0] = 24;
                        this.routes[1][3][1] = 8;
                        this.group3Type = 1;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 22;
                        this.routes[2][0][1] = 15;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 176;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 640;
                        this.decorPositions[3] = 160;
                        break;
                    case 5:
                        // Four exits from this hub: stages 4, 6 and 7 each arrive at x 704, and
                        // stage 8 arrives at (16, 272).
                        this.warp8Level = 4;
                        this.warp8X = 704;
                        this.warp8Y = 160;
                        this.warp9Level = 6;
                        this.warp9X = 704;
                        this.warp9Y = 272;
                        this.warp10Level = 7;
                        this.warp10X = 704;
                        this.warp10Y = 160;
                        this.warp11Level = 8;
                        this.warp11X = 16;
                        this.warp11Y = 272;
                        this.group1Type = 2;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes = new int[5][5][3];
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 37;
                        this.routes[1][1][0] = 17;
                        this.routes[1][1][1] = 37;
                        this.group6Type = 2;
                        this.group6Count = 2;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 15;
                        this.routes[2][1][0] = 9;
                        this.routes[2][1][1] = 28;
                        break;
                    case 6:
                        this.warp8Level = 5;
                        this.warp8X = 16;
                        this.warp8Y = 336;
                        // routes is allocated before the group fields here. Order does not matter,
                        // since all of them are read only later in enterLevel and respawnLevel.
                        this.routes = new int[4][8][3];
                        this.group1Type = 2;
                        this.group1Count = 5;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 16;
                        this.routes[1][0][1] = 7;
                        this.routes[1][1][0] = 25;
                        this.routes[1][1][1] = 7;
                        this.routes[1][2][0] = 11;
                        this.routes[1][2][1] = 16;
                        this.routes[1][3][0] = 32;
                        this.routes[1][3][1] = 17;
                        this.routes[1][4][0] = 19;
                        this.routes[1][4][1] = 16;
                        // Flag 2 sets bRight on the first group-5 enemy. It spawns with level 4 at
                        // tile (18, 7), pixel (288, 112); the chest uses route 0 at (496, 112).
                        this.group5Flag = 2;
                        this.group5Type = 4;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 18;
                        this.routes[3][0][1] = 7;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 31;
                        this.routes[0][0][1] = 7;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 608;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 208;
                        this.decorPositions[3] = 112;
                        break;
                    case 7:
                        this.warp8Level = 5;
                        this.warp8X = 16;
                        this.warp8Y = 592;
                        this.routes = new int[4][6][3];
                        this.group1Type = 2;
                        this.group1Count = 3;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 5;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 12;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 21;
                        this.routes[1][2][1] = 17;
                        this.group3Type = 2;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 12;
                        this.routes[2][0][1] = 17;
                        this.group6Type = 3;
                        this.group6Count = 2;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 32;
                        this.routes[3][0][1] = 6;
                        this.routes[3][1][0] = 15;
                        this.routes[3][1][1] = 8;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 656;
                        this.decorPositions[1] = 160;
                        this.decorPositions[2] = 192;
                        this.decorPositions[3] = 272;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 10;
                        this.routes[0][0][1] = 11;
                        break;
                    case 8:
                        // Tile 8 goes on to stage 9 at (16, 432) and tile 9 back to stage 5 at
                        // (384, 592).
                        this.warp8Level = 9;
                        this.warp8X = 16;
                        this.warp8Y = 432;
                        this.warp9Level = 5;
                        this.warp9X = 384;
                        this.warp9Y = 592;
                        this.routes = new int[4][6][3];
                        this.group1Type = 2;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 22;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 31;
                        this.routes[1][1][1] = 17;
                        this.group3Type = 2;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 29;
                        this.routes[2][0][1] = 17;
                        this.itemCount = 1;
                        // The chest takes route 3, pixel (480, 144), while routes 1 and 2 hold
                        // groups 1 and 3.
                        this.itemRoute = 3;
                        this.routes[3][0][0] = 30;
                        this.routes[3][0][1] = 9;
                        this.decorPositions = new int[2];
                        this.decorPositions[0] = 64;
                        this.decorPositions[1] = 272;
                        break;
                    case 9:
                        this.warp8Level = 10;
                        this.warp8X = 704;
                        this.warp8Y = 272;
                        this.warp9Level = 8;
                        this.warp9X = 704;
                        this.warp9Y = 224;
                        // Only group 6 is placed, with four level-3 enemies on route 1; group 6
                        // carries no bLeft or bRight flag.
                        this.routes = new int[4][6][3];
                        this.group6Type = 3;
                        this.group6Count = 4;
                        this.group6Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 5;
                        this.routes[1][1][0] = 8;
                        this.routes[1][1][1] = 14;
                        this.routes[1][2][0] = 13;
                        this.routes[1][2][1] = 22;
                        this.routes[1][3][0] = 13;
                        this.routes[1][3][1] = 7;
                        break;
                    case 10:
                        this.warp8Level = 9;
                        this.warp8X = 16;
                        this.warp8Y = 160;
                        this.routes = new int[4][6][3];
                        // Flag 1 sets bLeft on the first group-3 enemy, which spawns with level 8
                        // at tile (14, 17), pixel (224, 272).
                        this.group3Flag = 1;
                        this.group3Type = 8;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 14;
                        this.routes[1][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 2;
                        this.routes[2][0][0] = 16;
                        this.routes[2][0][1] = 8;
                        // hasNpcDialog draws the portal effect at npcX and npcY. The type-8 spawn
                        // at the same point is what recordStageVisit counts when raising progress.
                        this.hasNpcDialog = true;
                        this.npcX = 64;
                        this.npcY = 224;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(9, 448, 224);
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 448;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 544;
                        this.decorPositions[3] = 208;
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    // Map 1 uses cached image 10 as background and 19 as tile sheet.
                    this.background = GameImages.getCachedImage(10);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(19);
                }
                break;
            case 2:
                // Map 2 keeps its layers under "/map2/", for example stage 5 layer 1 at
                // "/map2/251.map".
                this.mapPath = "/map2/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 160;
                        this.routes = new int[3][5][3];
                        this.group1Type = 3;
                        this.group1Count = 2;
                        this.group1Route = 0;
                        // group1Route was set on the line above, so indexing with the field is the
                        // same as indexing with 0.
                        this.routes[this.group1Route][0][0] = 8;
                        this.routes[this.group1Route][0][1] = 17;
                        this.routes[this.group1Route][1][0] = 25;
                        this.routes[this.group1Route][1][1] = 17;
                        this.group3Type = 3;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[this.group3Route][0][0] = 23;
                        this.routes[this.group3Route][0][1] = 17;
                        this.routes[this.group3Route][1][0] = 16;
                        this.routes[this.group3Route][1][1] = 17;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 608;
                        this.warp8Y = 176;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.warp10Level = 4;
                        this.warp10X = 16;
                        this.warp10Y = 256;
                        // Groups 3, 5, 1 and 6 take routes 0 to 3 in that order, one route row per
                        // group. This stage has no chest and no group 2.
                        this.routes = new int[5][5][3];
                        this.group3Type = 3;
                        this.group3Count = 1;
                        this.group3Route = 0;
                        this.routes[this.group3Route][0][0] = 5;
                        this.routes[this.group3Route][0][1] = 27;
                        this.group5Type = 3;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[this.group5Route][0][0] = 18;
                        this.routes[this.group5Route][0][1] = 26;
                        this.group1Type = 3;
                        this.group1Count = 1;
                        this.group1Route = 2;
                        this.routes[this.group1Route][0][0] = 23;
                        this.routes[this.group1Route][0][1] = 26;
                        this.group6Type = 3;
                        this.group6Count = 2;
                        this.group6Route = 3;
                        this.routes[this.group6Route][0][0] = 14;
                        this.routes[this.group6Route][0][1] = 6;
                        this.routes[this.group6Route][1][0] = 6;
                        this.routes[this.group6Route][1][1] = 19;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 448;
                        this.warp8Y = 128;
                        this.warp9Level = 5;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[4][6][3];
                        this.group1Type = 3;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 16;
                        this.routes[1][0][1] = 14;
                        this.routes[1][1][0] = 31;
                        this.routes[1][1][1] = 14;
                        this.group3Type = 3;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 12;
                        this.routes[2][0][1] = 14;
                        // Flag 2 marks the first group-5 enemy with bRight. It spawns with level 6
                        // at tile (22, 14), pixel (352, 224).
                        this.group5Flag = 2;
                        this.group5Type = 6;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 22;
                        this.routes[3][0][1] = 14;
                        break;
                    case 4:
                        this.warp8Level = 2;
                        this.warp8X = 448;
                        this.warp8Y = 416;
                        this.routes = new int[4][6][3];
                        this.group1Type = 3;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 18;
                        this.routes[1][0][1] = 17;
                        this.group3Type = 3;
                        this.group3Count = 2;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 12;
                        this.routes[2][1][1] = 9;
                        this.group7Type = 3;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 25;
                        this.routes[3][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 14;
                        this.routes[0][0][1] = 9;
                        break;
                    case 5:
                        this.warp8Level = 3;
                        this.warp8X = 608;
                        this.warp8Y = 224;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 336;
                        this.routes = new int[5][6][3];
                        this.group1Type = 4;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 15;
                        this.routes[1][1][0] = 32;
                        this.routes[1][1][1] = 16;
                        this.group3Type = 4;
                        this.group3Count = 2;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 15;
                        this.routes[2][1][0] = 28;
                        this.routes[2][1][1] = 16;
                        this.group7Type = 4;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 25;
                        this.routes[3][0][1] = 16;
                        this.itemCount = 1;
                        // The chest takes route 4 at pixel (432, 128). Group 2 below uses route 0
                        // as enterLevel requires.
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 27;
                        this.routes[4][0][1] = 8;
                        this.group2Type = 4;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 15;
                        this.routes[0][0][1] = 9;
                        // Group 2 starts at routes[0][0] = (15, 9), pixel (240, 144), and gets
                        // setTarget (35, 9), pixel (560, 144).
                        this.secondaryRoutes = new int[2][2][3];
                        this.secondaryRoutes[0][0][0] = 35;
                        this.secondaryRoutes[0][0][1] = 9;
                        break;
                    case 6:
                        this.warp8Level = 7;
                        this.warp8X = 608;
                        this.warp8Y = 224;
                        this.warp9Level = 5;
                        this.warp9X = 608;
                        this.warp9Y = 256;
                        this.warp10Level = 8;
                        this.warp10X = 608;
                        this.warp10Y = 160;
                        this.warp11Level = 10;
                        this.warp11X = 16;
                        this.warp11Y = 160;
                        // Five exits from this hub, one for each warp tile 8 to 12: stages 7, 5
                        // and 8 arrive at x 608, and stages 10 and 9 at x 16.
                        this.warp12Level = 9;
                        this.warp12X = 16;
                        this.warp12Y = 272;
                        this.routes = new int[4][4][3];
                        this.group2Type = 4;
                        this.group2Count = 3;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 16;
                        this.routes[0][0][1] = 15;
                        this.routes[0][1][0] = 24;
                        this.routes[0][1][1] = 20;
                        this.routes[0][2][0] = 5;
                        this.routes[0][2][1] = 17;
                        // Three targets, one for each group-2 spawn above: (128, 80), (128, 496)
                        // and (336, 528) in pixels.
                        this.secondaryRoutes = new int[2][3][3];
                        this.secondaryRoutes[0][0][0] = 8;
                        this.secondaryRoutes[0][0][1] = 5;
                        this.secondaryRoutes[0][1][0] = 8;
                        this.secondaryRoutes[0][1][1] = 31;
                        this.secondaryRoutes[0][2][0] = 21;
                        this.secondaryRoutes[0][2][1] = 33;
                        // The first group-1 enemy gets bRight and level 6, at tile (20, 37), pixel
                        // (320, 592).
                        this.group1Flag = 2;
                        this.group1Type = 6;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 20;
                        this.routes[1][0][1] = 37;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 16;
                        this.warp8Y = 144;
                        this.routes = new int[4][4][3];
                        this.group1Type = 4;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 9;
                        this.routes[1][1][0] = 23;
                        this.routes[1][1][1] = 17;
                        this.group3Type = 4;
                        this.group3Count = 2;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 22;
                        this.routes[2][1][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 8;
                        this.routes[0][0][1] = 9;
                        break;
                    case 8:
                        this.warp8Level = 6;
                        this.warp8X = 16;
                        this.warp8Y = 544;
                        this.routes = new int[4][4][3];
                        this.group3Type = 4;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 17;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 7;
                        this.routes[1][2][1] = 9;
                        this.group2Type = 4;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 3;
                        this.routes[0][0][1] = 9;
                        this.secondaryRoutes = new int[2][2][3];
                        this.secondaryRoutes[0][0][0] = 17;
                        this.secondaryRoutes[0][0][1] = 9;
                        this.itemCount = 1;
                        this.itemRoute = 2;
                        this.routes[2][0][0] = 8;
                        this.routes[2][0][1] = 9;
                        break;
                    case 9:
                        this.warp8Level = 6;
                        this.warp8X = 448;
                        this.warp8Y = 592;
                        this.routes = new int[6][4][3];
                        this.group1Type = 4;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 7;
                        this.routes[1][1][0] = 20;
                        this.routes[1][1][1] = 17;
                        this.group3Type = 4;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 30;
                        this.routes[2][0][1] = 17;
                        this.group7Type = 4;
                        this.group7Count = 3;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 34;
                        this.routes[3][0][1] = 7;
                        this.routes[3][1][0] = 23;
                        this.routes[3][1][1] = 17;
                        this.routes[3][2][0] = 32;
                        this.routes[3][2][1] = 17;
                        this.group6Type = 4;
                        this.group6Count = 1;
                        this.group6Route = 4;
                        this.routes[4][0][0] = 24;
                        this.routes[4][0][1] = 5;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 3;
                        this.routes[5][0][1] = 7;
                        break;
                    case 10:
                        this.warp8Level = 6;
                        this.warp8X = 448;
                        this.warp8Y = 192;
                        this.routes = new int[4][4][3];
                        // Flag 1 sets bLeft on the first group-1 enemy, which spawns with level 8
                        // at pixel (144, 272).
                        this.group1Flag = 1;
                        this.group1Type = 8;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 17;
                        this.hasNpcDialog = true;
                        this.npcX = 576;
                        this.npcY = 272;
                        // Portal row for map 2 stage 10: the type-8 entry at (576, 272) and a
                        // type-10 NPC at (32, 144).
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(10, 32, 144);
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(11);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(6);
                }
                // Map 2 stages hide the status bar, like maps 0 and 13.
                this.showStatusBar = false;
                break;
            case 3:
                this.mapPath = "/map3/";
                // Map 3 draws the side panel. setScene runs again in each of the eight stage
                // constructors with the same value, so sideBar must exist before map 3 loads.
                this.usesSideBar = true;
                sideBar.setScene(4);
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 256;
                        // A third dimension of 4 leaves room for unused coordinates. Groups 3 and
                        // 4 use routes 1 and 2, both starting at tile (10, 16), pixel (160, 256).
                        this.routes = new int[4][4][4];
                        this.group3Type = 5;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 10;
                        this.routes[1][0][1] = 16;
                        this.routes[1][1][0] = 25;
                        this.routes[1][1][1] = 14;
                        this.group4Type = 5;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 10;
                        this.routes[2][0][1] = 16;
                        this.routes[2][1][0] = 35;
                        this.routes[2][1][1] = 16;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 416;
                        // Routes 1 to 3 hold one spawn each for groups 4, 3 and 7.
                        this.routes = new int[6][3][4];
                        this.group4Type = 5;
                        this.group4Count = 1;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 19;
                        this.routes[1][0][1] = 16;
                        this.group3Type = 5;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 24;
                        this.routes[2][0][1] = 16;
                        this.group7Type = 5;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 34;
                        this.routes[3][0][1] = 14;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 288;
                        this.routes = new int[7][5][4];
                        this.group2Type = 4;
                        this.group2Count = 2;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 4;
                        this.routes[0][0][1] = 16;
                        this.routes[0][1][0] = 2;
                        this.routes[0][1][1] = 11;
                        // Group 2's two enemies start at (64, 256) and (32, 176) and get targets
                        // (176, 352) and (176, 64).
                        this.secondaryRoutes = new int[2][3][3];
                        this.secondaryRoutes[0][0][0] = 11;
                        this.secondaryRoutes[0][0][1] = 22;
                        this.secondaryRoutes[0][1][0] = 11;
                        this.secondaryRoutes[0][1][1] = 4;
                        break;
                    case 4:
                        this.warp8Level = 3;
                        this.warp8X = 208;
                        this.warp8Y = 128;
                        this.warp9Level = 5;
                        this.warp9X = 16;
                        this.warp9Y = 240;
                        this.routes = new int[7][5][4];
                        this.group7Type = 5;
                        this.group7Count = 2;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 15;
                        this.routes[2][0][1] = 16;
                        this.routes[2][1][0] = 30;
                        this.routes[2][1][1] = 16;
                        this.group6Type = 5;
                        this.group6Count = 1;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 26;
                        this.routes[3][0][1] = 9;
                        // The first group-4 enemy gets bRight and level 8 at tile (22, 16), pixel
                        // (352, 256); the chest takes route 5 at (624, 112).
                        this.group4Flag = 2;
                        this.group4Type = 8;
                        this.group4Count = 1;
                        this.group4Route = 4;
                        this.routes[4][0][0] = 22;
                        this.routes[4][0][1] = 16;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 39;
                        this.routes[5][0][1] = 7;
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 144;
                        this.routes = new int[5][5][4];
                        this.group3Type = 5;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 17;
                        this.group4Type = 5;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 13;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 31;
                        this.routes[2][1][1] = 17;
                        this.group7Type = 5;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 28;
                        this.routes[3][0][1] = 17;
                        break;
                    case 6:
                        this.warp8Level = 5;
                        this.warp8X = 688;
                        this.warp8Y = 240;
                        this.warp9Level = 7;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[6][4][4];
                        this.group4Type = 5;
                        this.group4Count = 2;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 4;
                        this.routes[1][0][1] = 26;
                        this.routes[1][1][0] = 9;
                        this.routes[1][1][1] = 26;
                        this.group6Type = 5;
                        this.group6Count = 1;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 8;
                        this.routes[2][0][1] = 14;
                        this.itemCount = 1;
                        this.itemRoute = 3;
                        this.routes[3][0][0] = 1;
                        this.routes[3][0][1] = 16;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 208;
                        this.warp8Y = 416;
                        this.warp9Level = 8;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        // A larger array for this stage: groups 4 and 6 each place three enemies,
                        // on routes 1 and 2.
                        this.routes = new int[10][10][6];
                        this.group4Type = 6;
                        this.group4Count = 3;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 27;
                        this.routes[1][0][1] = 13;
                        this.routes[1][1][0] = 12;
                        this.routes[1][1][1] = 16;
                        this.routes[1][2][0] = 36;
                        this.routes[1][2][1] = 13;
                        this.group6Type = 5;
                        this.group6Count = 3;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 12;
                        this.routes[2][0][1] = 12;
                        this.routes[2][1][0] = 25;
                        this.routes[2][1][1] = 9;
                        this.routes[2][2][0] = 35;
                        this.routes[2][2][1] = 9;
                        break;
                    case 8:
                        this.warp8Level = 7;
                        this.warp8X = 688;
                        this.warp8Y = 208;
                        this.routes = new int[7][3][4];
                        // Flag 1 sets bLeft on the level-10 group-1 enemy at pixel (192, 432). The
                        // chest takes route 0 at (32, 128).
                        this.group1Flag = 1;
                        this.group1Type = 10;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 27;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 2;
                        this.routes[0][0][1] = 8;
                        // Portal at (256, 240); the row's second NPC is type 55 at (96, 416).
                        this.hasNpcDialog = true;
                        this.npcX = 256;
                        this.npcY = 240;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(55, 96, 416);
                        break;
                    default:
                        break;
                }
                // Map 3 sets no background, so drawMap fills the screen with colour 0 behind the
                // side panel.
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(15);
                }
                break;
            case 4:
                this.mapPath = "/map4/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        // Map 4 sizes most routes arrays 10 by 10 by 10, far more than the two
                        // routes used here.
                        this.routes = new int[10][10][10];
                        this.group1Type = 7;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 15;
                        this.routes[1][1][0] = 24;
                        this.routes[1][1][1] = 14;
                        this.group7Type = 7;
                        this.group7Count = 2;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 20;
                        this.routes[2][0][1] = 14;
                        this.routes[2][1][0] = 33;
                        this.routes[2][1][1] = 11;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 608;
                        this.warp8Y = 176;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][10];
                        this.group1Type = 7;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 16;
                        this.routes[1][0][1] = 15;
                        this.group3Type = 7;
                        this.group3Count = 2;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 21;
                        this.routes[2][0][1] = 15;
                        this.routes[2][1][0] = 38;
                        this.routes[2][1][1] = 17;
                        this.group5Type = 7;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 30;
                        this.routes[3][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 38;
                        this.routes[4][0][1] = 9;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 688;
                        this.warp8Y = 272;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][10];
                        this.group7Type = 7;
                        this.group7Count = 2;
                        this.group7Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 15;
                        this.routes[1][1][0] = 19;
                        this.routes[1][1][1] = 15;
                        this.group1Type = 7;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 32;
                        this.routes[2][0][1] = 6;
                        this.routes[2][1][0] = 36;
                        this.routes[2][1][1] = 6;
                        this.group5Type = 7;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 30;
                        this.routes[3][0][1] = 15;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 38;
                        this.routes[4][0][1] = 6;
                        break;
                    // Five exits from map 4's hub: tile 8 leads to stage 8 at (608, 272), tile 9
                    // to stage 3 at (688, 272), and tiles 10 to 12 to stages 5, 6 and 7 at the
                    // left edge.
                    case 4:
                        this.warp8Level = 8;
                        this.warp8X = 608;
                        this.warp8Y = 272;
                        this.warp9Level = 3;
                        this.warp9X = 688;
                        this.warp9Y = 272;
                        this.warp10Level = 5;
                        this.warp10X = 16;
                        this.warp10Y = 256;
                        this.warp11Level = 6;
                        this.warp11X = 16;
                        this.warp11Y = 272;
                        this.warp12Level = 7;
                        this.warp12X = 16;
                        this.warp12Y = 272;
                        this.routes = new int[10][10][10];
                        this.group1Type = 7;
                        this.group1Count = 3;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 15;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 6;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 16;
                        this.routes[1][2][1] = 7;
                        this.group2Type = 7;
                        this.group2Count = 2;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 6;
                        this.routes[0][0][1] = 27;
                        this.routes[0][1][0] = 20;
                        this.routes[0][1][1] = 17;
                        // Group 2 targets: (6, 27) gets (20, 27), pixels (96, 432) to (320, 432),
                        // and (20, 17) gets (4, 17), pixels (320, 272) to (64, 272).
                        this.secondaryRoutes = new int[8][8][6];
                        this.secondaryRoutes[0][0][0] = 20;
                        this.secondaryRoutes[0][0][1] = 27;
                        this.secondaryRoutes[0][1][0] = 4;
                        this.secondaryRoutes[0][1][1] = 17;
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 432;
                        this.routes = new int[10][10][6];
                        this.group3Type = 8;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 18;
                        this.group6Type = 8;
                        this.group6Count = 1;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 15;
                        this.routes[2][0][1] = 15;
                        // Flag 2 gives the first group-5 enemy bRight, with level 8 at pixel (336,
                        // 288).
                        this.group5Flag = 2;
                        this.group5Type = 8;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 21;
                        this.routes[3][0][1] = 18;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 35;
                        this.routes[4][0][1] = 9;
                        this.group7Type = 8;
                        this.group7Count = 1;
                        this.group7Route = 5;
                        this.routes[5][0][0] = 30;
                        this.routes[5][0][1] = 18;
                        break;
                    case 6:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 256;
                        this.routes = new int[10][10][10];
                        this.group1Type = 8;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 17;
                        this.routes[1][1][1] = 17;
                        this.group7Type = 8;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 25;
                        this.routes[3][0][1] = 15;
                        this.group5Type = 8;
                        this.group5Count = 1;
                        this.group5Route = 4;
                        this.routes[4][0][0] = 31;
                        this.routes[4][0][1] = 15;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 14;
                        this.routes[5][0][1] = 7;
                        break;
                    case 7:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 112;
                        this.routes = new int[6][6][3];
                        this.group3Type = 8;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 10;
                        this.routes[1][1][1] = 17;
                        this.group7Type = 8;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.group1Type = 8;
                        this.group1Count = 2;
                        this.group1Route = 3;
                        this.routes[3][0][0] = 17;
                        this.routes[3][0][1] = 17;
                        this.routes[3][1][0] = 23;
                        this.routes[3][1][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 36;
                        this.routes[4][0][1] = 5;
                        break;
                    case 8:
                        this.warp8Level = 4;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        this.routes = new int[3][3][3];
                        // Flag 1 sets bLeft on the level-13 group-7 enemy at pixel (448, 272). The
                        // chest is at (384, 128).
                        this.group7Flag = 1;
                        this.group7Type = 13;
                        this.group7Count = 1;
                        this.group7Route = 1;
                        this.routes[1][0][0] = 28;
                        this.routes[1][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 0;
                        this.routes[0][0][0] = 24;
                        this.routes[0][0][1] = 8;
                        this.hasNpcDialog = true;
                        this.npcX = 64;
                        this.npcY = 192;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(12, 448, 256);
                        break;
                    default:
                        break;
                }
                // Map 4 uses background 3 and tile sheet 1, the same pair as maps 9 and 11.
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(3);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(1);
                }
                break;
            case 5:
                // Map 5 turns on the side panel before setting its path. Like map 3, every stage
                // constructor repeats setScene.
                this.usesSideBar = true;
                sideBar.setScene(5);
                this.mapPath = "/map5/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        this.routes = new int[10][10][4];
                        this.group3Type = 9;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 18;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 23;
                        this.routes[1][1][1] = 17;
                        this.group1Type = 9;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 20;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 30;
                        this.routes[2][1][1] = 17;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 688;
                        this.warp8Y = 272;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 416;
                        this.routes = new int[10][10][4];
                        this.group4Type = 9;
                        this.group4Count = 2;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 21;
                        this.routes[1][1][1] = 17;
                        this.group3Type = 9;
                        this.group3Count = 1;
                        this.group3Route = 3;
                        this.routes[3][0][0] = 17;
                        this.routes[3][0][1] = 17;
                        this.group7Type = 8;
                        this.group7Count = 1;
                        this.group7Route = 4;
                        this.routes[4][0][0] = 34;
                        this.routes[4][0][1] = 13;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 688;
                        this.warp8Y = 208;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.warp10Level = 4;
                        this.warp10X = 16;
                        this.warp10Y = 288;
                        this.routes = new int[10][10][4];
                        this.group1Type = 9;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 26;
                        this.routes[1][1][0] = 19;
                        this.routes[1][1][1] = 15;
                        this.group4Type = 9;
                        this.group4Count = 1;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 15;
                        this.routes[2][0][1] = 26;
                        this.group7Type = 9;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 19;
                        this.routes[3][0][1] = 26;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 2;
                        this.routes[5][0][1] = 7;
                        break;
                    case 4:
                        this.warp8Level = 3;
                        this.warp8X = 368;
                        this.warp8Y = 240;
                        this.warp9Level = 5;
                        this.warp9X = 16;
                        this.warp9Y = 240;
                        this.routes = new int[10][10][4];
                        this.group3Type = 9;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 16;
                        this.routes[1][1][0] = 32;
                        this.routes[1][1][1] = 16;
                        this.group7Type = 9;
                        this.group7Count = 2;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 20;
                        this.routes[2][0][1] = 16;
                        this.routes[2][1][0] = 30;
                        this.routes[2][1][1] = 16;
                        this.group6Type = 9;
                        this.group6Count = 2;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 23;
                        this.routes[3][0][1] = 13;
                        this.routes[3][1][0] = 33;
                        this.routes[3][1][1] = 13;
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 8;
                        this.warp9X = 16;
                        this.warp9Y = 176;
                        this.routes = new int[10][10][4];
                        this.group4Type = 9;
                        this.group4Count = 4;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 24;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 13;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 22;
                        this.routes[1][2][1] = 10;
                        this.routes[1][3][0] = 36;
                        this.routes[1][3][1] = 17;
                        this.group7Type = 9;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 32;
                        this.routes[2][0][1] = 17;
                        break;
                    case 6:
                        this.warp8Level = 3;
                        this.warp8X = 368;
                        this.warp8Y = 416;
                        this.warp9Level = 7;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][4];
                        // The first group-4 enemy gets bRight and level 15 at pixel (192, 272).
                        this.group4Flag = 2;
                        this.group4Type = 15;
                        this.group4Count = 1;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 17;
                        this.group7Type = 10;
                        this.group7Count = 2;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 21;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 15;
                        this.routes[2][1][1] = 9;
                        // Group 2 starts at (128, 224) with target (384, 224), and the chest takes
                        // route 3 at (32, 112).
                        this.group2Type = 10;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 8;
                        this.routes[0][0][1] = 14;
                        this.secondaryRoutes = new int[2][2][3];
                        this.secondaryRoutes[0][0][0] = 24;
                        this.secondaryRoutes[0][0][1] = 14;
                        this.itemCount = 1;
                        this.itemRoute = 3;
                        this.routes[3][0][0] = 2;
                        this.routes[3][0][1] = 7;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 608;
                        this.warp8Y = 192;
                        this.warp9Level = 8;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][4];
                        this.group3Type = 10;
                        this.group3Count = 4;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 16;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 16;
                        this.routes[1][2][0] = 29;
                        this.routes[1][2][1] = 13;
                        this.routes[1][3][0] = 36;
                        this.routes[1][3][1] = 13;
                        this.group4Type = 10;
                        this.group4Count = 1;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 25;
                        this.routes[2][0][1] = 13;
                        break;
                    case 8:
                        this.warp8Level = 5;
                        this.warp8X = 688;
                        this.warp8Y = 240;
                        this.warp9Level = 7;
                        this.warp9X = 688;
                        this.warp9Y = 208;
                        this.warp10Level = 9;
                        this.warp10X = 16;
                        this.warp10Y = 192;
                        this.routes = new int[10][10][4];
                        this.group3Type = 10;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 5;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 7;
                        this.routes[1][1][1] = 27;
                        this.group4Type = 10;
                        this.group4Count = 1;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 19;
                        this.routes[2][0][1] = 24;
                        break;
                    case 9:
                        // Console log only; it leaves stage 9 unchanged.
                        System.out.println("Map.Map(5555)");
                        this.warp8Level = 8;
                        this.warp8X = 448;
                        this.warp8Y = 320;
                        this.routes = new int[10][10][4];
                        // Flag 1 sets bLeft on the level-15 group-4 enemy at pixel (384, 256). The
                        // portal is at (608, 192) and a type-13 NPC at (304, 240).
                        this.group4Flag = 1;
                        this.group4Type = 15;
                        this.group4Count = 1;
                        this.group4Route = 1;
                        this.routes[1][0][0] = 24;
                        this.routes[1][0][1] = 16;
                        this.hasNpcDialog = true;
                        this.npcX = 608;
                        this.npcY = 192;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(13, 304, 240);
                        break;
                    default:
                        break;
                }
                // Map 5, like map 3, sets only a tile sheet and no background.
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(16);
                }
                break;
            case 6:
                this.mapPath = "/map6/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 176;
                        this.routes = new int[10][10][4];
                        this.group3Type = 11;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 22;
                        this.routes[1][0][1] = 18;
                        this.routes[1][1][0] = 27;
                        this.routes[1][1][1] = 18;
                        this.routes[1][2][0] = 13;
                        this.routes[1][2][1] = 15;
                        this.group5Type = 11;
                        this.group5Count = 1;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 33;
                        this.routes[2][0][1] = 18;
                        // Group 2 starts at tile (40, 15), pixel (640, 240), with target (336,
                        // 240).
                        this.group2Type = 11;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 40;
                        this.routes[0][0][1] = 15;
                        this.secondaryRoutes = new int[2][2][3];
                        this.secondaryRoutes[0][0][0] = 21;
                        this.secondaryRoutes[0][0][1] = 15;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 688;
                        this.warp8Y = 272;
                        this.warp10Level = 3;
                        this.warp10X = 16;
                        this.warp10Y = 256;
                        this.warp11Level = 4;
                        this.warp11X = 16;
                        this.warp11Y = 160;
                        this.routes = new int[10][10][4];
                        this.group1Type = 11;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 22;
                        this.routes[1][0][1] = 10;
                        this.group5Type = 11;
                        this.group5Count = 2;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 19;
                        this.routes[2][0][1] = 27;
                        this.routes[2][1][0] = 12;
                        this.routes[2][1][1] = 27;
                        this.group7Type = 11;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 25;
                        this.routes[3][0][1] = 10;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 448;
                        this.warp8Y = 160;
                        this.routes = new int[10][10][4];
                        this.group1Type = 11;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 30;
                        this.routes[1][1][1] = 17;
                        this.group5Type = 11;
                        this.group5Count = 1;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 35;
                        this.routes[2][0][1] = 17;
                        // Flag 2 gives the first group-3 enemy bRight, with level 13 at pixel
                        // (368, 272).
                        this.group3Flag = 2;
                        this.group3Type = 13;
                        this.group3Count = 1;
                        this.group3Route = 3;
                        this.routes[3][0][0] = 23;
                        this.routes[3][0][1] = 17;
                        this.group6Type = 9;
                        this.group6Count = 2;
                        this.group6Route = 4;
                        this.routes[4][0][0] = 11;
                        this.routes[4][0][1] = 14;
                        this.routes[4][1][0] = 19;
                        this.routes[4][1][1] = 12;
                        break;
                    case 4:
                        this.warp8Level = 2;
                        this.warp8X = 448;
                        this.warp8Y = 384;
                        this.warp9Level = 5;
                        this.warp9X = 16;
                        this.warp9Y = 176;
                        this.routes = new int[10][10][4];
                        this.group7Type = 11;
                        this.group7Count = 4;
                        this.group7Route = 1;
                        this.routes[1][0][0] = 27;
                        this.routes[1][0][1] = 18;
                        this.routes[1][1][0] = 22;
                        this.routes[1][1][1] = 18;
                        this.routes[1][2][0] = 14;
                        this.routes[1][2][1] = 18;
                        this.routes[1][3][0] = 9;
                        this.routes[1][3][1] = 18;
                        this.group6Type = 11;
                        this.group6Count = 4;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 10;
                        this.routes[2][0][1] = 7;
                        this.routes[2][1][0] = 22;
                        this.routes[2][1][1] = 11;
                        this.routes[2][2][0] = 33;
                        this.routes[2][2][1] = 9;
                        this.routes[2][3][0] = 14;
                        this.routes[2][3][1] = 12;
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 608;
                        this.warp8Y = 224;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 528;
                        this.routes = new int[10][10][4];
                        this.group1Type = 11;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 17;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 27;
                        this.routes[1][1][1] = 17;
                        this.group5Type = 11;
                        this.group5Count = 1;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 30;
                        this.routes[2][0][1] = 17;
                        this.group6Type = 11;
                        this.group6Count = 2;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 14;
                        this.routes[3][0][1] = 7;
                        this.routes[3][1][0] = 27;
                        this.routes[3][1][1] = 5;
                        this.group2Type = 11;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 19;
                        this.routes[0][0][1] = 8;
                        this.secondaryRoutes = new int[2][2][3];
                        this.secondaryRoutes[0][0][0] = 34;
                        this.secondaryRoutes[0][0][1] = 8;
                        break;
                    case 6:
                        this.warp8Level = 7;
                        this.warp8X = 608;
                        this.warp8Y = 272;
                        this.warp9Level = 5;
                        this.warp9X = 608;
                        this.warp9Y = 128;
                        this.warp10Level = 8;
                        this.warp10X = 16;
                        this.warp10Y = 272;
                        this.routes = new int[10][10][4];
                        this.group5Type = 11;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 33;
                        this.group1Type = 11;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 6;
                        this.routes[2][0][1] = 11;
                        this.routes[2][1][0] = 25;
                        this.routes[2][1][1] = 27;
                        this.group6Type = 11;
                        this.group6Count = 2;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 17;
                        this.routes[3][0][1] = 21;
                        this.routes[3][1][0] = 15;
                        this.routes[3][1][1] = 11;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 16;
                        this.warp8Y = 176;
                        this.routes = new int[10][10][4];
                        // The first group-3 enemy gets bRight and level 13 at (256, 160), and the
                        // chest takes route 2 at (144, 160).
                        this.group3Flag = 2;
                        this.group3Type = 13;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 16;
                        this.routes[1][0][1] = 10;
                        this.itemCount = 1;
                        this.itemRoute = 2;
                        this.routes[2][0][0] = 9;
                        this.routes[2][0][1] = 10;
                        // Three group-2 enemies with targets: (464, 336) to (64, 336), (352, 336)
                        // to (112, 336), and (48, 160) to (336, 160).
                        this.group2Type = 11;
                        this.group2Count = 3;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 29;
                        this.routes[0][0][1] = 21;
                        this.routes[0][1][0] = 22;
                        this.routes[0][1][1] = 21;
                        this.routes[0][2][0] = 3;
                        this.routes[0][2][1] = 10;
                        this.secondaryRoutes = new int[6][6][6];
                        this.secondaryRoutes[0][0][0] = 4;
                        this.secondaryRoutes[0][0][1] = 21;
                        this.secondaryRoutes[0][1][0] = 7;
                        this.secondaryRoutes[0][1][1] = 21;
                        this.secondaryRoutes[0][2][0] = 21;
                        this.secondaryRoutes[0][2][1] = 10;
                        break;
                    case 8:
                        this.warp8Level = 6;
                        this.warp8X = 448;
                        this.warp8Y = 432;
                        this.warp9Level = 9;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][4];
                        this.group1Type = 12;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 15;
                        this.routes[1][0][1] = 13;
                        this.routes[1][1][0] = 19;
                        this.routes[1][1][1] = 13;
                        this.group5Type = 12;
                        this.group5Count = 2;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 17;
                        this.routes[2][0][1] = 13;
                        this.routes[2][1][0] = 27;
                        this.routes[2][1][1] = 13;
                        this.group7Type = 12;
                        this.group7Count = 2;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 21;
                        this.routes[3][0][1] = 13;
                        this.routes[3][1][0] = 24;
                        this.routes[3][1][1] = 13;
                        break;
                    case 9:
                        this.warp8Level = 10;
                        this.warp8X = 608;
                        this.warp8Y = 272;
                        this.warp9Level = 8;
                        this.warp9X = 608;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][4];
                        this.group7Type = 12;
                        this.group7Count = 2;
                        this.group7Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 9;
                        this.group6Type = 12;
                        this.group6Count = 2;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 7;
                        this.routes[2][0][1] = 9;
                        this.routes[2][1][0] = 16;
                        this.routes[2][1][1] = 18;
                        break;
                    case 10:
                        this.warp8Level = 9;
                        this.warp8X = 16;
                        this.warp8Y = 208;
                        this.routes = new int[10][10][4];
                        // Flag 1 sets bLeft on the level-13 group-5 enemy at pixel (464, 272). The
                        // portal is at (48, 176) and a type-56 NPC at (544, 256).
                        this.group5Flag = 1;
                        this.group5Type = 13;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 29;
                        this.routes[1][0][1] = 17;
                        this.hasNpcDialog = true;
                        this.npcX = 48;
                        this.npcY = 176;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(56, 544, 256);
                        break;
                    default:
                        break;
                }
                // Map 6 uses tile sheet 6 with no background and no side panel.
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(6);
                }
                break;
            case 7:
                // Map 7 uses the side panel with scene 6.
                this.usesSideBar = true;
                sideBar.setScene(6);
                this.mapPath = "/map7/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 256;
                        this.routes = new int[10][10][10];
                        this.group3Type = 13;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 19;
                        this.routes[1][1][1] = 17;
                        this.group4Type = 13;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 37;
                        this.routes[2][1][1] = 14;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 688;
                        this.warp8Y = 224;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 416;
                        this.routes = new int[10][10][10];
                        this.group6Type = 13;
                        this.group6Count = 3;
                        this.group6Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 12;
                        this.routes[1][1][0] = 25;
                        this.routes[1][1][1] = 12;
                        this.routes[1][2][0] = 18;
                        this.routes[1][2][1] = 10;
                        this.group4Type = 13;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 19;
                        this.routes[2][0][1] = 16;
                        this.routes[2][1][0] = 21;
                        this.routes[2][1][1] = 16;
                        this.group7Type = 13;
                        this.group7Count = 2;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 34;
                        this.routes[3][0][1] = 14;
                        this.routes[3][1][0] = 24;
                        this.routes[3][1][1] = 16;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 192;
                        // Tile 10 leads to stage 5 at (64, 272), further in than the usual x 16
                        // arrival.
                        this.warp10Level = 5;
                        this.warp10X = 64;
                        this.warp10Y = 272;
                        this.routes = new int[10][10][10];
                        this.group7Type = 13;
                        this.group7Count = 2;
                        this.group7Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 19;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 19;
                        this.group6Type = 13;
                        this.group6Count = 1;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 7;
                        this.routes[2][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 3;
                        this.routes[3][0][0] = 1;
                        this.routes[3][0][1] = 9;
                        break;
                    case 4:
                        this.warp8Level = 3;
                        this.warp8X = 288;
                        this.warp8Y = 144;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 160;
                        this.routes = new int[10][10][10];
                        this.group3Type = 13;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 16;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 34;
                        this.routes[1][2][1] = 17;
                        // Flag 2 gives the first group-4 enemy bRight, with level 13 at pixel
                        // (416, 272).
                        this.group4Flag = 2;
                        this.group4Type = 13;
                        this.group4Count = 1;
                        this.group4Route = 3;
                        this.routes[3][0][0] = 26;
                        this.routes[3][0][1] = 17;
                        this.group6Type = 13;
                        this.group6Count = 1;
                        this.group6Route = 5;
                        this.routes[5][0][0] = 19;
                        this.routes[5][0][1] = 14;
                        break;
                    case 5:
                        this.warp8Level = 3;
                        this.warp8X = 288;
                        this.warp8Y = 304;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 288;
                        this.routes = new int[10][10][10];
                        this.group3Type = 13;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 21;
                        this.routes[1][1][1] = 17;
                        this.group6Type = 13;
                        this.group6Count = 2;
                        this.group6Route = 2;
                        this.routes[2][0][0] = 12;
                        this.routes[2][0][1] = 13;
                        this.routes[2][1][0] = 31;
                        this.routes[2][1][1] = 12;
                        // Group 7 uses level 8 among level-13 groups, at pixels (448, 272) and
                        // (560, 224).
                        this.group7Type = 8;
                        this.group7Count = 2;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 28;
                        this.routes[3][0][1] = 17;
                        this.routes[3][1][0] = 35;
                        this.routes[3][1][1] = 14;
                        // The group-2 enemy starts at (144, 256) and targets (448, 256).
                        this.group2Type = 11;
                        this.group2Count = 1;
                        this.group2Route = 0;
                        this.routes[0][0][0] = 9;
                        this.routes[0][0][1] = 16;
                        this.secondaryRoutes = new int[6][6][6];
                        this.secondaryRoutes[0][0][0] = 28;
                        this.secondaryRoutes[0][0][1] = 16;
                        break;
                    case 6:
                        this.warp8Level = 4;
                        this.warp8X = 688;
                        this.warp8Y = 240;
                        this.warp9Level = 5;
                        this.warp9X = 688;
                        this.warp9Y = 224;
                        this.warp10Level = 7;
                        this.warp10X = 16;
                        this.warp10Y = 128;
                        this.routes = new int[10][10][10];
                        this.group3Type = 8;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 18;
                        this.routes[1][0][1] = 16;
                        this.group4Type = 13;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 16;
                        this.routes[2][0][1] = 26;
                        this.routes[2][1][0] = 19;
                        this.routes[2][1][1] = 26;
                        this.group6Type = 13;
                        this.group6Count = 1;
                        this.group6Route = 3;
                        this.routes[3][0][0] = 12;
                        this.routes[3][0][1] = 14;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 368;
                        this.warp8Y = 256;
                        this.warp9Level = 8;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][10];
                        this.group3Type = 14;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 38;
                        this.routes[1][0][1] = 13;
                        this.routes[1][1][0] = 36;
                        this.routes[1][1][1] = 13;
                        this.routes[1][2][0] = 15;
                        this.routes[1][2][1] = 16;
                        this.group4Type = 14;
                        this.group4Count = 2;
                        this.group4Route = 2;
                        this.routes[2][0][0] = 30;
                        this.routes[2][0][1] = 13;
                        this.routes[2][1][0] = 11;
                        this.routes[2][1][1] = 16;
                        this.group7Type = 14;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 33;
                        this.routes[3][0][1] = 13;
                        break;
                    case 8:
                        this.warp8Level = 7;
                        this.warp8X = 688;
                        this.warp8Y = 208;
                        this.warp9Level = 9;
                        this.warp9X = 16;
                        this.warp9Y = 336;
                        this.routes = new int[10][10][10];
                        this.group3Type = 10;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 13;
                        this.routes[1][1][1] = 27;
                        this.group7Type = 14;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 23;
                        this.routes[2][0][1] = 23;
                        this.itemCount = 1;
                        this.itemRoute = 3;
                        this.routes[3][0][0] = 2;
                        this.routes[3][0][1] = 18;
                        this.group4Type = 14;
                        this.group4Count = 1;
                        this.group4Route = 4;
                        this.routes[4][0][0] = 10;
                        this.routes[4][0][1] = 27;
                        break;
                    case 9:
                        this.warp8Level = 8;
                        this.warp8X = 448;
                        this.warp8Y = 224;
                        this.routes = new int[10][10][10];
                        // Flag 1 sets bLeft on the level-16 group-1 enemy at pixel (192, 336). The
                        // portal is at (272, 176) and a type-15 NPC at (80, 320).
                        this.group1Flag = 1;
                        this.group1Type = 16;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 21;
                        this.hasNpcDialog = true;
                        this.npcX = 272;
                        this.npcY = 176;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(15, 80, 320);
                        break;
                    default:
                        break;
                }
                // Map 7 sets tile sheet 18 and no background.
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(18);
                }
                break;
            case 8:
                // Map 8 layers come from "/map8/", for example "/map8/8100.map" for stage 10 layer
                // 0.
                this.mapPath = "/map8/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 112;
                        this.routes = new int[10][10][4];
                        this.group3Type = 15;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 8;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 32;
                        this.routes[1][1][1] = 14;
                        this.group1Type = 15;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 13;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 29;
                        this.routes[2][1][1] = 14;
                        this.group5Type = 15;
                        this.group5Count = 2;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 19;
                        this.routes[3][0][1] = 17;
                        this.routes[3][1][0] = 34;
                        this.routes[3][1][1] = 14;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 688;
                        this.warp8Y = 224;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][4];
                        this.group3Type = 15;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 11;
                        this.routes[1][1][0] = 26;
                        this.routes[1][1][1] = 17;
                        this.group1Type = 15;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 19;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 20;
                        this.routes[2][1][1] = 17;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 448;
                        this.warp8Y = 272;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 96;
                        this.routes = new int[10][10][4];
                        this.group5Type = 15;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 21;
                        this.routes[1][0][1] = 17;
                        this.group3Type = 15;
                        this.group3Count = 1;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 13;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 23;
                        this.routes[2][1][1] = 17;
                        this.routes[2][2][0] = 15;
                        this.routes[2][2][1] = 17;
                        // Flag 2 gives the level-13 group-1 enemy bRight at (160, 272). The chest
                        // takes route 4 at (144, 112).
                        this.group1Flag = 2;
                        this.group1Type = 13;
                        this.group1Count = 1;
                        this.group1Route = 3;
                        this.routes[3][0][0] = 10;
                        this.routes[3][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 9;
                        this.routes[4][0][1] = 7;
                        break;
                    case 4:
                        this.warp8Level = 3;
                        this.warp8X = 688;
                        this.warp8Y = 192;
                        this.warp9Level = 5;
                        this.warp9X = 688;
                        this.warp9Y = 192;
                        this.routes = new int[10][10][4];
                        this.group3Type = 15;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 6;
                        this.routes[1][0][1] = 6;
                        this.routes[1][1][0] = 9;
                        this.routes[1][1][1] = 17;
                        this.group1Type = 15;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 9;
                        this.routes[2][0][1] = 6;
                        this.routes[2][1][0] = 6;
                        this.routes[2][1][1] = 17;
                        break;
                    case 5:
                        this.warp8Level = 6;
                        this.warp8X = 448;
                        this.warp8Y = 432;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][4];
                        this.group3Type = 15;
                        this.group3Count = 2;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 10;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 23;
                        this.routes[1][1][1] = 17;
                        this.group1Type = 15;
                        this.group1Count = 1;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.group5Type = 15;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 19;
                        this.routes[3][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 29;
                        this.routes[4][0][1] = 10;
                        break;
                    case 6:
                        // Four exits: tiles 8 and 9 to stages 8 and 9 on the right side, and tiles
                        // 10 and 11 to stages 7 and 5 at x 16.
                        this.warp8Level = 8;
                        this.warp8X = 688;
                        this.warp8Y = 208;
                        this.warp9Level = 9;
                        this.warp9X = 688;
                        this.warp9Y = 224;
                        this.warp10Level = 7;
                        this.warp10X = 16;
                        this.warp10Y = 272;
                        this.warp11Level = 5;
                        this.warp11X = 16;
                        this.warp11Y = 192;
                        this.routes = new int[10][10][4];
                        this.group3Type = 15;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 21;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 7;
                        this.routes[1][1][1] = 27;
                        this.routes[1][2][0] = 11;
                        this.routes[1][2][1] = 27;
                        this.group1Type = 15;
                        this.group1Count = 1;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 24;
                        this.routes[2][0][1] = 27;
                        this.group7Type = 15;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 18;
                        this.routes[3][0][1] = 27;
                        this.group5Type = 15;
                        this.group5Count = 1;
                        this.group5Route = 4;
                        this.routes[4][0][0] = 23;
                        this.routes[4][0][1] = 27;
                        this.group6Type = 15;
                        this.group6Count = 2;
                        this.group6Route = 5;
                        this.routes[5][0][0] = 20;
                        this.routes[5][0][1] = 8;
                        this.routes[5][1][0] = 13;
                        this.routes[5][1][1] = 19;
                        break;
                    case 7:
                        this.warp8Level = 6;
                        this.warp8X = 448;
                        this.warp8Y = 128;
                        this.routes = new int[10][10][4];
                        this.group5Type = 15;
                        this.group5Count = 2;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 11;
                        this.routes[1][1][1] = 17;
                        this.group7Type = 15;
                        this.group7Count = 2;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 15;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 23;
                        this.routes[2][1][1] = 17;
                        this.group3Type = 15;
                        this.group3Count = 2;
                        this.group3Route = 3;
                        this.routes[3][0][0] = 18;
                        this.routes[3][0][1] = 17;
                        this.routes[3][1][0] = 34;
                        this.routes[3][1][1] = 12;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 15;
                        this.routes[4][0][1] = 9;
                        break;
                    case 8:
                        this.warp8Level = 6;
                        this.warp8X = 16;
                        this.warp8Y = 128;
                        this.routes = new int[10][10][4];
                        this.group1Type = 15;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 10;
                        this.routes[1][0][1] = 13;
                        this.routes[1][1][0] = 28;
                        this.routes[1][1][1] = 17;
                        this.group5Type = 15;
                        this.group5Count = 1;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 24;
                        this.routes[2][0][1] = 17;
                        this.group7Type = 15;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 32;
                        this.routes[3][0][1] = 17;
                        // Flag 2 gives the first group-3 enemy bRight, with level 15 at pixel
                        // (416, 272).
                        this.group3Flag = 2;
                        this.group3Type = 15;
                        this.group3Count = 1;
                        this.group3Route = 4;
                        this.routes[4][0][0] = 26;
                        this.routes[4][0][1] = 17;
                        break;
                    case 9:
                        this.warp8Level = 10;
                        this.warp8X = 688;
                        this.warp8Y = 256;
                        this.warp9Level = 6;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][4];
                        this.group1Type = 16;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 6;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 22;
                        this.routes[1][1][1] = 14;
                        this.group5Type = 16;
                        this.group5Count = 2;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 19;
                        this.routes[2][0][1] = 14;
                        this.routes[2][1][0] = 35;
                        this.routes[2][1][1] = 14;
                        this.group7Type = 16;
                        this.group7Count = 1;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 30;
                        this.routes[3][0][1] = 14;
                        this.group3Type = 16;
                        this.group3Count = 1;
                        this.group3Route = 4;
                        this.routes[4][0][0] = 9;
                        this.routes[4][0][1] = 17;
                        break;
                    case 10:
                        this.warp8Level = 9;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        this.routes = new int[10][10][4];
                        // Flag 1 sets bLeft on the level-15 group-3 enemy at (528, 272). The
                        // portal is at (96, 272) and a type-16 NPC at (576, 240).
                        this.group3Flag = 1;
                        this.group3Type = 15;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 33;
                        this.routes[1][0][1] = 17;
                        this.hasNpcDialog = true;
                        this.npcX = 96;
                        this.npcY = 272;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(16, 576, 240);
                        break;
                    default:
                        break;
                }
                // Map 8 uses background 0 and tile sheet 19, like maps 0 and 13.
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(0);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(19);
                }
                break;
            case 9:
                // Map 9 reads "/map9/" files, for example "/map9/941.map" for stage 4 layer 1.
                this.mapPath = "/map9/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        this.routes = new int[10][10][4];
                        this.group3Type = 17;
                        this.group3Count = 1;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 10;
                        this.routes[1][0][1] = 15;
                        this.group1Type = 17;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 13;
                        this.routes[2][0][1] = 15;
                        this.routes[2][1][0] = 33;
                        this.routes[2][1][1] = 11;
                        this.group7Type = 17;
                        this.group7Count = 2;
                        this.group7Route = 3;
                        this.routes[3][0][0] = 21;
                        this.routes[3][0][1] = 14;
                        this.routes[3][1][0] = 24;
                        this.routes[3][1][1] = 14;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 608;
                        this.warp8Y = 176;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 272;
                        this.routes = new int[10][10][4];
                        this.group5Type = 17;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 12;
                        this.routes[1][0][1] = 15;
                        this.group3Type = 17;
                        this.group3Count = 3;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 23;
                        this.routes[2][0][1] = 9;
                        this.routes[2][1][0] = 34;
                        this.routes[2][1][1] = 17;
                        this.routes[2][2][0] = 39;
                        this.routes[2][2][1] = 17;
                        this.group1Type = 17;
                        this.group1Count = 1;
                        this.group1Route = 3;
                        this.routes[3][0][0] = 31;
                        this.routes[3][0][1] = 17;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 688;
                        this.warp8Y = 272;
                        this.warp9Level = 4;
                        this.warp9X = 16;
                        this.warp9Y = 432;
                        this.routes = new int[10][10][4];
                        this.group3Type = 17;
                        this.group3Count = 4;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 10;
                        this.routes[1][0][1] = 15;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 15;
                        this.routes[1][2][0] = 25;
                        this.routes[1][2][1] = 15;
                        this.routes[1][3][0] = 34;
                        this.routes[1][3][1] = 6;
                        this.group7Type = 17;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 13;
                        this.routes[2][0][1] = 15;
                        this.group5Type = 17;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 19;
                        this.routes[3][0][1] = 15;
                        this.group1Type = 17;
                        this.group1Count = 2;
                        this.group1Route = 4;
                        this.routes[4][0][0] = 32;
                        this.routes[4][0][1] = 15;
                        this.routes[4][1][0] = 36;
                        this.routes[4][1][1] = 6;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 38;
                        this.routes[5][0][1] = 6;
                        break;
                    case 4:
                        // Map 9 stage 4 has the same five exits as map 4 stage 4: stage 8, stage
                        // 3, and stages 5 to 7.
                        this.warp8Level = 8;
                        this.warp8X = 608;
                        this.warp8Y = 272;
                        this.warp9Level = 3;
                        this.warp9X = 688;
                        this.warp9Y = 272;
                        this.warp10Level = 5;
                        this.warp10X = 16;
                        this.warp10Y = 256;
                        this.warp11Level = 6;
                        this.warp11X = 16;
                        this.warp11Y = 272;
                        this.warp12Level = 7;
                        this.warp12X = 16;
                        this.warp12Y = 272;
                        this.routes = new int[10][10][4];
                        this.group3Type = 18;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 6;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 12;
                        this.routes[1][2][1] = 7;
                        this.group1Type = 18;
                        this.group1Count = 2;
                        this.group1Route = 2;
                        this.routes[2][0][0] = 9;
                        this.routes[2][0][1] = 27;
                        this.routes[2][1][0] = 18;
                        this.routes[2][1][1] = 7;
                        this.group5Type = 18;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 13;
                        this.routes[3][0][1] = 27;
                        this.group7Type = 18;
                        this.group7Count = 2;
                        this.group7Route = 4;
                        this.routes[4][0][0] = 16;
                        this.routes[4][0][1] = 27;
                        this.routes[4][1][0] = 2;
                        this.routes[4][1][1] = 17;
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 432;
                        this.routes = new int[10][10][4];
                        this.group1Type = 18;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 11;
                        this.routes[1][0][1] = 18;
                        this.routes[1][1][0] = 35;
                        this.routes[1][1][1] = 18;
                        this.group7Type = 18;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 20;
                        this.routes[2][0][1] = 16;
                        this.group5Type = 18;
                        this.group5Count = 2;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 23;
                        this.routes[3][0][1] = 16;
                        this.routes[3][1][0] = 32;
                        this.routes[3][1][1] = 18;
                        // Flag 2 gives the group-3 enemy bRight, with level 24 at pixel (128,
                        // 288). The chest takes route 5 at (560, 96).
                        this.group3Flag = 2;
                        this.group3Type = 24;
                        this.group3Count = 1;
                        this.group3Route = 4;
                        this.routes[4][0][0] = 8;
                        this.routes[4][0][1] = 18;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 35;
                        this.routes[5][0][1] = 6;
                        break;
                    case 6:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 272;
                        this.routes = new int[10][10][4];
                        this.group1Type = 19;
                        this.group1Count = 1;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 17;
                        this.group5Type = 19;
                        this.group5Count = 2;
                        this.group5Route = 2;
                        this.routes[2][0][0] = 9;
                        this.routes[2][0][1] = 17;
                        this.routes[2][1][0] = 32;
                        this.routes[2][1][1] = 17;
                        this.group3Type = 19;
                        this.group3Count = 1;
                        this.group3Route = 3;
                        this.routes[3][0][0] = 13;
                        this.routes[3][0][1] = 17;
                        this.group7Type = 19;
                        this.group7Count = 1;
                        this.group7Route = 4;
                        this.routes[4][0][0] = 18;
                        this.routes[4][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 5;
                        this.routes[5][0][0] = 21;
                        this.routes[5][0][1] = 6;
                        break;
                    case 7:
                        this.warp8Level = 4;
                        this.warp8X = 368;
                        this.warp8Y = 112;
                        this.routes = new int[10][10][4];
                        this.group3Type = 20;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 7;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 10;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 23;
                        this.routes[1][2][1] = 17;
                        this.group7Type = 20;
                        this.group7Count = 1;
                        this.group7Route = 2;
                        this.routes[2][0][0] = 14;
                        this.routes[2][0][1] = 17;
                        this.group5Type = 20;
                        this.group5Count = 1;
                        this.group5Route = 3;
                        this.routes[3][0][0] = 17;
                        this.routes[3][0][1] = 17;
                        this.itemCount = 1;
                        this.itemRoute = 4;
                        this.routes[4][0][0] = 36;
                        this.routes[4][0][1] = 5;
                        break;
                    case 8:
                        this.warp8Level = 4;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        this.routes = new int[10][10][4];
                        // Flag 1 sets bLeft on the level-26 group-5 enemy at pixel (304, 160). The
                        // portal is at (64, 192) and a type-57 NPC at (448, 112).
                        this.group5Flag = 1;
                        this.group5Type = 26;
                        this.group5Count = 1;
                        this.group5Route = 1;
                        this.routes[1][0][0] = 19;
                        this.routes[1][0][1] = 10;
                        this.hasNpcDialog = true;
                        this.npcX = 64;
                        this.npcY = 192;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(57, 448, 112);
                        break;
                    default:
                        break;
                }
                // Map 9 shares background 3 and tile sheet 1 with maps 4 and 11.
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(3);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(1);
                }
                break;
            case 10:
                // Map 10 has two stages, and only stage 1 sets a warp.
                this.mapPath = "/map10/";
                switch (stage) {
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        // hasStageBoss makes enterLevel place Enemy.stageBoss at the fixed pixel
                        // (368, 272).
                        this.hasStageBoss = true;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 64;
                        this.decorPositions[1] = 272;
                        this.decorPositions[2] = 464;
                        this.decorPositions[3] = 272;
                        // A one-entry row of type 11 at (368, 272). It holds no type-8 entry, so
                        // reaching this stage does not raise progress.
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(11, 368, 272);
                        break;
                    case 2:
                        // Stage 2 has no groups and no chest; its row is just the type-8 portal at
                        // (224, 240).
                        this.hasNpcDialog = true;
                        this.npcX = 224;
                        this.npcY = 240;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(0);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(1);
                }
                break;
            case 11:
                // Map 11 covers four stages. Stages 2 and 3 are the coin-overlay stages, and stage
                // 3 is one of the stages where blockedExit holds the exits.
                this.mapPath = "/map11/";
                switch (stage) {
                    case 1:
                        // hasBossProxy on stage 1 places bossProxy at (384, 256) without
                        // adding it to npcList.
                        this.hasBossProxy = true;
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 128;
                        // Effect S sits at (128, 256) on this stage; its NPC row is a type-60
                        // entry at (160, 256).
                        this.hasEffectS = true;
                        this.effectSX = 128;
                        this.effectSY = 256;
                        this.routes = new int[4][10][3];
                        this.group3Type = 13;
                        this.group3Count = 3;
                        this.group3Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 16;
                        this.routes[1][1][0] = 10;
                        this.routes[1][1][1] = 16;
                        this.routes[1][2][0] = 11;
                        this.routes[1][2][1] = 16;
                        this.group3Type = 13;
                        this.group3Count = 2;
                        this.group3Route = 2;
                        this.routes[2][0][0] = 20;
                        this.routes[2][0][1] = 16;
                        this.routes[2][1][0] = 20;
                        this.routes[2][1][1] = 16;
                        this.group5Type = 13;
                        this.group5Count = 3;
                        this.group5Route = 0;
                        this.routes[0][0][0] = 12;
                        this.routes[0][0][1] = 16;
                        this.routes[0][1][0] = 13;
                        this.routes[0][1][1] = 16;
                        this.routes[0][2][0] = 17;
                        this.routes[0][2][1] = 16;
                        // One-entry row, type 60, with no portal, so progress is not raised here.
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(60, 160, 256);
                        break;
                    case 2:
                        // Coin-overlay stage: hasCoinOverlay makes enterLevel add the coin sprite
                        // overlay.
                        this.coinCount = 30;
                        this.hasCoinOverlay = true;
                        this.warp8Level = 1;
                        this.warp8X = 464;
                        this.warp8Y = 240;
                        this.warp9Level = 3;
                        this.warp9X = 16;
                        this.warp9Y = 416;
                        // Groups 1, 3 and 5 take routes 1, 2 and 3, all on row 13, pixel y 208.
                        this.routes = new int[4][7][3];
                        this.routes[1][0][0] = 19;
                        this.routes[1][0][1] = 13;
                        this.routes[1][1][0] = 28;
                        this.routes[1][1][1] = 13;
                        this.group1Type = 13;
                        this.group1Count = 2;
                        this.group1Route = 1;
                        this.routes[2][0][0] = 17;
                        this.routes[2][0][1] = 13;
                        this.routes[2][1][0] = 18;
                        this.routes[2][1][1] = 13;
                        this.routes[2][2][0] = 21;
                        this.routes[2][2][1] = 13;
                        this.group3Type = 13;
                        this.group3Count = 3;
                        this.group3Route = 2;
                        this.routes[3][0][0] = 22;
                        this.routes[3][0][1] = 13;
                        this.routes[3][1][0] = 25;
                        this.routes[3][1][1] = 13;
                        this.group5Type = 13;
                        this.group5Count = 2;
                        this.group5Route = 3;
                        break;
                    case 3:
                        // Coin-overlay stage with 32 coins. It also places bossProxy at (128, 160)
                        // and adds it to npcList when that list is empty.
                        this.coinCount = 32;
                        this.hasCoinOverlay = true;
                        this.hasBossProxy = true;
                        this.warp9Level = 4;
                        this.warp9X = 288;
                        this.warp9Y = 272;
                        // Route 1 holds six level-13 enemies on row 27, pixel y 432, at x 144,
                        // 160, 192, 368, 400 and 560; the row leaves room for seven.
                        this.routes = new int[2][7][3];
                        this.group1Type = 13;
                        this.group1Count = 6;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 9;
                        this.routes[1][0][1] = 27;
                        this.routes[1][1][0] = 10;
                        this.routes[1][1][1] = 27;
                        this.routes[1][2][0] = 12;
                        this.routes[1][2][1] = 27;
                        this.routes[1][3][0] = 23;
                        this.routes[1][3][1] = 27;
                        this.routes[1][4][0] = 25;
                        this.routes[1][4][1] = 27;
                        this.routes[1][5][0] = 35;
                        this.routes[1][5][1] = 27;
                        // A type-14 NPC at (368, 208) and no portal. The only exit is tile 9 to
                        // stage 4 at (288, 272).
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(14, 368, 208);
                        break;
                    case 4:
                        this.hasNpcDialog = true;
                        this.npcX = 176;
                        this.npcY = 240;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(3);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(1);
                }
                break;
            case 12:
                this.mapPath = "/map12/";
                switch (stage) {
                    // Map 12 stage 1 exits through tile 8 to stage 2 at (16, 272). Its row holds a
                    // type-17 NPC at (64, 240).
                    case 1:
                        this.warp8Level = 2;
                        this.warp8X = 16;
                        this.warp8Y = 272;
                        // hasBossAlt makes enterLevel place Enemy.bossAlt at (272, 432)
                        // with action 11.
                        this.hasBossAlt = true;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(17, 64, 240);
                        break;
                    case 2:
                        this.hasNpcDialog = true;
                        this.npcX = 176;
                        this.npcY = 240;
                        // The bonus state at load time decides the row's size. With
                        // Enemy.bonusLevel 0 it holds only the type-8 portal at (176, 240).
                        if (Enemy.bonusLevel == 0) {
                            NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                            NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                            break;
                        }
                        // Otherwise a type-2 NPC shares the portal point. Only index 0 is type 8,
                        // so progress still rises by one.
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[2];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(2, this.npcX, this.npcY);
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(3);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(6);
                }
                break;
            case 13:
                // Map 13 has five stages. Stage 1 has only a warp, no groups and an empty
                // NpcDialog row.
                this.mapPath = "/map13/";
                switch (stage) {
                    case 1:
                        // Stages 1 and 2 arrive at x 32 or 208, and the trap table of map 13
                        // covers all five stages.
                        this.warp8Level = 2;
                        this.warp8X = 32;
                        this.warp8Y = 432;
                        break;
                    case 2:
                        this.warp8Level = 1;
                        this.warp8X = 208;
                        this.warp8Y = 272;
                        this.warp9Level = 3;
                        this.warp9X = 32;
                        this.warp9Y = 144;
                        break;
                    case 3:
                        this.warp8Level = 2;
                        this.warp8X = 208;
                        this.warp8Y = 160;
                        this.warp9Level = 4;
                        this.warp9X = 32;
                        this.warp9Y = 272;
                        this.routes = new int[2][7][3];
                        this.group1Type = 1;
                        this.group1Count = 4;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 17;
                        this.routes[1][0][1] = 16;
                        this.routes[1][1][0] = 20;
                        this.routes[1][1][1] = 16;
                        this.routes[1][2][0] = 23;
                        this.routes[1][2][1] = 16;
                        this.routes[1][3][0] = 26;
                        this.routes[1][3][1] = 16;
                        this.decorPositions = new int[4];
                        this.decorPositions[0] = 112;
                        this.decorPositions[1] = 144;
                        this.decorPositions[2] = 400;
                        this.decorPositions[3] = 256;
                        break;
                    case 4:
                        this.warp8Level = 3;
                        this.warp8X = 448;
                        this.warp8Y = 240;
                        this.warp9Level = 5;
                        this.warp9X = 16;
                        this.warp9Y = 592;
                        // Turns on effect 21 at (112, 272) in drawMap; the type-1 NPC below sits
                        // at the same point.
                        this.hasAnimation = true;
                        this.routes = new int[2][7][3];
                        this.group1Type = 1;
                        this.group1Count = 6;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 13;
                        this.routes[1][0][1] = 17;
                        this.routes[1][1][0] = 15;
                        this.routes[1][1][1] = 17;
                        this.routes[1][2][0] = 21;
                        this.routes[1][2][1] = 17;
                        this.routes[1][3][0] = 23;
                        this.routes[1][3][1] = 17;
                        this.routes[1][4][0] = 25;
                        this.routes[1][4][1] = 17;
                        this.routes[1][5][0] = 24;
                        this.routes[1][5][1] = 17;
                        // Three NPCs and no portal: types 18, 1 and 58 at (96, 192), (112, 272)
                        // and (144, 256).
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[3];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(18, 96, 192);
                        NpcDialog.dialogGrid[stage - 1][1] = new NpcDialog(1, 112, 272);
                        NpcDialog.dialogGrid[stage - 1][2] = new NpcDialog(58, 144, 256);
                        break;
                    case 5:
                        this.warp8Level = 4;
                        this.warp8X = 448;
                        this.warp8Y = 272;
                        // Tile 9 leads to stage 5 itself at (64, 224), so stepping on it runs
                        // enterLevel on this same stage again.
                        this.warp9Level = 5;
                        this.warp9X = 64;
                        this.warp9Y = 224;
                        this.routes = new int[2][7][3];
                        this.group1Type = 1;
                        this.group1Count = 4;
                        this.group1Route = 1;
                        this.routes[1][0][0] = 5;
                        this.routes[1][0][1] = 28;
                        this.routes[1][1][0] = 11;
                        this.routes[1][1][1] = 28;
                        this.routes[1][2][0] = 14;
                        this.routes[1][2][1] = 28;
                        this.routes[1][3][0] = 10;
                        this.routes[1][3][1] = 18;
                        // Group 7 uses route 0, pixels (208, 592) and (128, 592). Route 0 is not
                        // needed by a chest or group 2 here.
                        this.group7Type = 1;
                        this.group7Count = 2;
                        this.group7Route = 0;
                        this.routes[0][0][0] = 13;
                        this.routes[0][0][1] = 37;
                        this.routes[0][1][0] = 8;
                        this.routes[0][1][1] = 37;
                        // Portal at (384, 256), matching the type-8 entry in the one-entry row.
                        this.hasNpcDialog = true;
                        this.npcX = 384;
                        this.npcY = 256;
                        NpcDialog.dialogGrid[stage - 1] = new NpcDialog[1];
                        NpcDialog.dialogGrid[stage - 1][0] = new NpcDialog(8, this.npcX, this.npcY);
                        break;
                    default:
                        break;
                }
                if (this.background == null) {
                    this.background = GameImages.getCachedImage(0);
                }
                if (this.tileImage == null) {
                    this.tileImage = GameImages.getCachedImage(19);
                }
                // Map 13 hides the status bar, like maps 0 and 2.
                this.showStatusBar = false;
                break;
            default:
                break;
        }
        // The view is rebuilt from scratch for the stage just configured.
        this.tiles = null;
        // createCollision loads both layers from mapPath, and BlockCursor wraps the returned
        // context. For map 1 stage 3 the files are "/map1/130.map" and "/map1/131.map".
        this.tiles = new BlockCursor(createCollision(mapId, stage, this.tileImage, this.mapPath));
        // Width and height come from the new view after the layers load, so the edge test in
        // updateMap uses the real stage size.
        this.mapWidth = this.tiles.getWidth();
        this.mapHeight = this.tiles.getHeight();
        // Maps without a background skip the repeat count, which then stays 0 and is never used by
        // drawMap.
        if (this.background != null) {
            // Integer division: a 960-pixel map with a 240-pixel image gives 4, and drawMap draws
            // five copies.
            this.backgroundRepeats = this.tiles.getWidth() / this.background.getWidth();
        }
    }

    // Boss phase spawns, chosen by the remaining health of the guarded object
    public final void spawnByHealth() {
        // routes is replaced as a whole, so any group whose count is still above 0 takes its
        // points from these new rows. The group fields set here act only when enterLevel or
        // respawnLevel next reads them.
        this.routes = new int[4][10][3];
        // With maxHp 250 the first band is hp 62 to 150, because 250 * 25 / 100 truncates to 62.
        if (Enemy.bossProxy.hp <= Enemy.bossProxy.maxHp * 60 / 100
                && Enemy.bossProxy.hp >= Enemy.bossProxy.maxHp * 25 / 100) {
            // Six level-13 group-3 enemies on route 1, row 27, pixel y 432, plus four group-4
            // enemies on route 2, row 14, pixel y 224.
            this.group3Type = 13;
            this.group3Count = 6;
            this.group3Route = 1;
            this.routes[1][0][0] = 10;
            this.routes[1][0][1] = 27;
            this.routes[1][1][0] = 12;
            this.routes[1][1][1] = 27;
            this.routes[1][2][0] = 25;
            this.routes[1][2][1] = 27;
            this.routes[1][3][0] = 28;
            this.routes[1][3][1] = 27;
            this.routes[1][4][0] = 15;
            this.routes[1][4][1] = 27;
            this.routes[1][5][0] = 18;
            this.routes[1][5][1] = 27;
            this.group4Type = 13;
            this.group4Count = 4;
            this.group4Route = 2;
            this.routes[2][0][0] = 23;
            this.routes[2][0][1] = 14;
            this.routes[2][1][0] = 25;
            this.routes[2][1][1] = 14;
            this.routes[2][2][0] = 28;
            this.routes[2][2][1] = 14;
            this.routes[2][3][0] = 30;
            this.routes[2][3][1] = 14;
            return;
        }
        // With maxHp 250 this is hp ≤ 50. For hp above 60%, or strictly between the 20% and 25%
        // bounds, only routes changes and no group is set up. This band uses route 1 with seven
        // spawns, so Enemy.bossEffects[5] needs at least seven entries.
        if (Enemy.bossProxy.hp <= Enemy.bossProxy.maxHp * 20 / 100) {
            // The last band reuses route 1 with seven points on row 27 for group 5, adding x 544
            // to the six points of the first band.
            this.group5Type = 13;
            this.group5Count = 7;
            this.group5Route = 1;
            this.routes[1][0][0] = 10;
            this.routes[1][0][1] = 27;
            this.routes[1][1][0] = 12;
            this.routes[1][1][1] = 27;
            this.routes[1][2][0] = 25;
            this.routes[1][2][1] = 27;
            this.routes[1][3][0] = 28;
            this.routes[1][3][1] = 27;
            this.routes[1][4][0] = 15;
            this.routes[1][4][1] = 27;
            this.routes[1][5][0] = 18;
            this.routes[1][5][1] = 27;
            this.routes[1][6][0] = 34;
            this.routes[1][6][1] = 27;
        }
    }

    /**
     * Stores the scroll origin. drawMap and the shake code read these fields back; they are not
     * recomputed here.
     */
    @Override
    public final void setOffset(final int offsetX, final int offsetY) {
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public final int getScreenHeight() {
        return ScreenRenderer.screenHeight;
    }

    public final int getScreenWidth() {
        return ScreenRenderer.screenWidth;
    }

    public final int getOffsetX() {
        return this.offsetX;
    }

    public final int getOffsetY() {
        return this.offsetY;
    }

    /**
     * Screen position and facing come straight from Game.player, which must be non-null when these
     * getters run.
     */
    public final int getPlayerX() {
        return Game.player.getScreenX();
    }

    public final int getPlayerY() {
        return Game.player.getScreenY();
    }

    public final byte getPlayerDirection() {
        return Game.player.getFlip();
    }

    /**
     * Paints one frame from back to front: background or black fill, sprite layer, status and side
     * panels, tiles, effects, decorations, ground items and traps. Items and traps take their
     * offsets from Game.mapState, so this must be drawn on the current stage for them to line up
     * with the tiles.
     */
    @Override
    public final void drawMap(final Graphics graphics) {
        // Local copies keep the loop from rereading the fields.
        final Image image = this.background;
        final int offsetX = this.offsetX;
        if (image != null) {
            final int width = image.getWidth();
            for (int i = 0; i <= this.backgroundRepeats; i++) {
                // The background scrolls at one eighth of the offset; an offset of -480 draws the
                // first copy at x -60, and each later copy one image width to the right.
                graphics.drawImage(image, offsetX / 8 + i * width, 0, 0);
            }
        } else {
            // Without a background the whole screen is cleared to colour 0 so old pixels do not
            // show through.
            graphics.setColor(0);
            graphics.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
        }
        // The sprite layer is drawn only when Game.currentMap is not map 0 and either
        // Enemy.summonActive is set or difficulty is above 0. Above difficulty 0 its target is
        // forced to frame 1 first.
        if (Game.currentMap.mapType != 0 && (Enemy.summonActive || Enemy.bonusLevel > 0)) {
            if (Enemy.bonusLevel > 0) {
                Game.spriteLayer.sprite.setFrame(1);
            }
            Game.spriteLayer.step();
            Game.spriteLayer.paint(graphics);
        }
        if (this.showStatusBar) {
            // Half speed: an offset of -480 moves the status bar by -240. The shift rounds
            // negative odd offsets down.
            statusBar.setOffsetX(offsetX >> 1);
            statusBar.paint(graphics);
        }
        if (this.usesSideBar) {
            // The side panel uses flip 1 and the full offset, so it moves with the tiles.
            sideBar.setFlip(1);
            sideBar.setOffsetX(offsetX);
            sideBar.paint(graphics);
        }
        // Game.mapState's tiles are painted here, not this object's.
        Game.mapState.tiles.paint(graphics);
        // The portal effect is moved to npcX and npcY each frame before stepping.
        if (this.hasNpcDialog) {
            Game.portalFx.setPosition(this.npcX, this.npcY);
            Game.portalFx.step();
            Game.portalFx.paint(graphics);
        }
        // Effects R, T and U keep their own positions and are only stepped and painted.
        if (this.hasEffectR) {
            Game.effectR.step();
            Game.effectR.paint(graphics);
        }
        if (this.hasEffectS) {
            Game.effectS.setPosition(this.effectSX, this.effectSY);
            Game.effectS.step();
            Game.effectS.paint(graphics);
        }
        if (this.hasEffectT) {
            Game.effectT.step();
            Game.effectT.paint(graphics);
        }
        if (this.hasEffectU) {
            Game.effectU.step();
            Game.effectU.paint(graphics);
        }
        // Effect 21 is drawn at a fixed pixel, without the scroll offsets.
        if (this.hasAnimation) {
            drawEffect(graphics, (byte) 21, 112, 272);
        }
        if (this.decorPositions != null) {
            final int length = this.decorPositions.length;
            // Pairs are read two at a time; decorFx is one shared object, repositioned and stepped
            // once per pair.
            for (int i = 0; i < length; i += 2) {
                Game.decorFx.setPosition(this.decorPositions[i], this.decorPositions[i + 1]);
                Game.decorFx.step();
                Game.decorFx.paint(graphics);
            }
        }
        // One colour serves both the item name strings and the full-screen clip that follows.
        graphics.setColor(16776960);
        // The full-screen clip is reset before items because the money branch narrows it for each
        // coin.
        graphics.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
        for (int i = 0; i < Item.groundItems.size(); i++) {
            final Item item = (Item) Item.groundItems.elementAt(i);
            // Only items on the stage being shown are drawn. World positions become screen
            // positions by adding Game.mapState's offsets.
            if (item.stage == Game.mapState.stageIndex) {
                final int drawX = item.x + Game.mapState.offsetX;
                final int drawY = item.y + Game.mapState.offsetY;
                if (item.typeId == -126) {
                    // Money: a five-frame strip clipped to the current frame
                    item.tick = (item.tick + 1L) % 5L;
                    // The clip is one fifth of the strip wide and sits above drawY, because anchor
                    // 36 is Graphics.BOTTOM | Graphics.LEFT and drawY is the bottom edge.
                    graphics.setClip(drawX, drawY - GameImages.moneyImage.getHeight(),
                            GameImages.moneyImage.getWidth() / 5, GameImages.moneyImage.getHeight());
                    // The strip is shifted left by tick frames: with a 100-pixel strip each frame
                    // is 20 wide, and tick 3 draws it at drawX - 60 so frame 3 fills the clip.
                    final int frameX = (int) (drawX - item.tick * GameImages.moneyImage.getWidth() / 5L);
                    graphics.drawImage(GameImages.moneyImage, frameX, drawY, 36);
                    graphics.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                } else if (item.special) {
                    drawEffect(graphics, item.typeId, item.x, item.y);
                } else if (item.frameImage != null) {
                    graphics.drawImage(GameImages.daoJuDiImage, drawX, drawY, 36);
                    ScreenRenderer.drawSprite(graphics, drawX - (GameImages.daoJuDiImage.getWidth() - item.frameCoords[2]) / 2,
                            drawY - (GameImages.daoJuDiImage.getHeight() - item.frameCoords[3]) / 2, item.frameCoords,
                            item.frameImage, 36);
                } else {
                    // Items without a frame image fall back to the backing plus the item's name.
                    graphics.drawImage(GameImages.daoJuDiImage, drawX, drawY, 36);
                    graphics.drawString(item.name, drawX, drawY, 36);
                }
            }
        }
        // Traps of the current stage are drawn with the sprite rect picked by their direction
        // column.
        for (int i = 0; trapData != null && i < trapData.length; i++) {
            if (trapData[i][0] == Game.mapState.stageIndex) {
                ScreenRenderer.drawSprite(graphics, Game.mapState.offsetX + trapData[i][1],
                        Game.mapState.offsetY + trapData[i][2], GameImages.keyNumRects[trapData[i][3]],
                        GameImages.keyNumImage, 0);
            }
        }
    }

    /**
     * Steps and paints one of three shared effects at a given point. Any other type draws nothing,
     * and 17 breaks where 18 and 21 return, with the same result.
     */
    private static void drawEffect(final Graphics graphics, final byte type, final int x, final int y) {
        switch (type) {
            case 17:
                Game.fx17.setPosition(x, y);
                Game.fx17.step();
                Game.fx17.paint(graphics);
                break;
            case 18:
                Game.fx18.setPosition(x, y);
                Game.fx18.step();
                Game.fx18.paint(graphics);
                return;
            case 21:
                Game.fx21.setPosition(x, y);
                Game.fx21.step();
                Game.fx21.paint(graphics);
                return;
            default:
                break;
        }
    }

    /**
     * Runs one update. First come exits, then scrolling, falling and pickup of ground items,
     * traps, and finally screen shake. Warp targets are read from this object, while scroll, items
     * and shake use Game.mapState, so it should run on the current stage.
     */
    @Override
    public final void updateMap() {
        // break checkExit skips the rest of the exit test but still lets scrolling, items, traps
        // and shake run.
        checkExit: {
            // Exits open only when hasAliveEnemies reports none. recordStageVisit is reached every
            // frame in that state, but it returns at once unless the map or stage changed since
            // its last call.
            if (!hasAliveEnemies()) {
                recordStageVisit(Game.mapState.mapType, Game.mapState.stageIndex, true);
                // The position is copied before any warp, so the tile checks use where the player
                // stood before being moved.
                final int playerX = Game.player.x;
                final int playerY = Game.player.y;
                // By operator precedence this means map 10 or map 12 at any stage, or map 11 only
                // on stage 3.
                if (Game.currentMap.mapType == 10 || Game.currentMap.mapType == 12
                        || Game.currentMap.mapType == 11 && Game.mapState.stageIndex == 3) {
                    if (blockedExit) {
                        break checkExit;
                    }
                    blockedExit = false;
                }
                // A warp is tried only at the edges, x at or beyond the tile width or at or below
                // 0. An edge with no warp tile leaves the player and stage unchanged.
                if (Game.player.x >= Game.mapState.tiles.getWidth() || Game.player.x <= 0) {
                    // Leaving map 11 sets bboss1Alive. Leaving map 10 clears summonActive, which
                    // drawMap checks before drawing the sprite layer.
                    if (Game.currentMap.mapType == 11) {
                        Enemy.bboss1Alive = true;
                    }
                    if (Game.currentMap.mapType == 10) {
                        Enemy.summonActive = false;
                    }
                    // Every assistant is marked done on any edge exit, whether or not a warp tile
                    // is found.
                    final int length = Assistant.instances.length;
                    for (int i = 0; i < length; i++) {
                        Assistant.instances[i].done = true;
                    }
                    // The warp tile under the player decides the target stage
                    if (8 == this.getTileAt(playerX - 5, playerY - 5) || 8 == this.getTileAt(playerX + 5, playerY - 5)) {
                        // Each warp checks two points 5 px to each side and 5 px up. Player (16,
                        // 272) tests (11, 267) and (21, 267), tiles at row 16 in columns 0 and 1.
                        Game.mapState = null;
                        // Game.mapState is assigned inside the argument, so it is already the new
                        // stage when enterLevel reads it for the chest marks.
                        enterLevel(Game.mapState = levels[this.warp8Level]);
                        Game.player.x = this.warp8X;
                        Game.player.y = this.warp8Y;
                    } else if (9 == this.getTileAt(playerX - 5, playerY - 5) || 9 == this.getTileAt(playerX + 5, playerY - 5)) {
                        Game.mapState = null;
                        enterLevel(Game.mapState = levels[this.warp9Level]);
                        Game.player.x = this.warp9X;
                        Game.player.y = this.warp9Y;
                    } else if (10 == this.getTileAt(playerX - 5, playerY - 5) || 10 == this.getTileAt(playerX + 5, playerY - 5)) {
                        Game.mapState = null;
                        enterLevel(Game.mapState = levels[this.warp10Level]);
                        Game.player.x = this.warp10X;
                        Game.player.y = this.warp10Y;
                    } else if (11 == this.getTileAt(playerX - 5, playerY - 5) || 11 == this.getTileAt(playerX + 5, playerY - 5)) {
                        Game.mapState = null;
                        enterLevel(Game.mapState = levels[this.warp11Level]);
                        Game.player.x = this.warp11X;
                        Game.player.y = this.warp11Y;
                    } else if (12 == this.getTileAt(playerX - 5, playerY - 5) || 12 == this.getTileAt(playerX + 5, playerY - 5)) {
                        Game.mapState = null;
                        enterLevel(Game.mapState = levels[this.warp12Level]);
                        Game.player.x = this.warp12X;
                        Game.player.y = this.warp12Y;
                    } else if (13 == this.getTileAt(playerX - 5, playerY - 5) || 13 == this.getTileAt(playerX + 5, playerY - 5)) {
                        Game.mapState = null;
                        enterLevel(Game.mapState = levels[0]);
                        Game.player.x = 0;
                        Game.player.y = 0;
                    }
                }
            }
        }
        // The view of the current stage, possibly just entered, is scrolled every update.
        Game.mapState.tiles.updateScroll();
        // Items on every stage fall, because each is tested against levels[item.stage]. Only items
        // on the current stage can be picked up.
        for (int i = 0; i < Item.groundItems.size(); i++) {
            final Item item = (Item) Item.groundItems.elementAt(i);
            // Items fall until they rest on a solid tile
            if (levels[item.stage].getTileAt(item.x, item.y + 1) != 1) {
                item.y += 10;
                if (levels[item.stage].getTileAt(item.x, item.y) == 1) {
                    // Landing inside a solid tile snaps the item up to the tile's top edge: y 260
                    // loses 260 % 16 = 4 and rests at 256.
                    item.y -= item.y % 16;
                }
            }
            // Pickup radius is 20 px using squared distance: dx 12 and dy 16 give 144 + 256 = 400,
            // which is still picked up.
            if (item.stage == Game.mapState.stageIndex && 400 >= (Game.player.x - item.x) * (Game.player.x - item.x)
                    + (Game.player.y - item.y) * (Game.player.y - item.y)) {
                Image image;
                short[] frames;
                // The overlay frames, when present, replace the icon in the pickup popup.
                if (item.overlayImage != null) {
                    image = item.overlayImage;
                    frames = item.overlayCoords;
                } else {
                    image = item.icon;
                    frames = item.iconFrames;
                }
                switch (item.typeId) {
                    // Money adds count to player.coin and shows the amount in an effect 60 px
                    // above the player.
                    case -126:
                        Game.player.coin += item.count;
                        PayPopup.addEffect(Game.player.x, Game.player.y - 60, 0, item.count, image, frames, 1, 33);
                        break;
                    case 11:
                        // Crystals change player stats directly instead of going to the inventory.
                        // Item.addGroundRecord records map, stage, position and type.
                        Game.player.stats[2][0] += item.hp;
                        // The -1 in the second column is set with each crystal; it is not read
                        // here.
                        Game.player.stats[2][1] = -1;
                        Item.addGroundRecord(Game.currentMap.mapType, item.stage, item.x, item.y, item.typeId);
                        GameMidlet.gameCanvas.gameScene.showAt("\u606d\u559c \u83b7\u5f97 \"\u751f\u547d\u6c34\u6676\" \n\u767e\u5e74\u96be\u9047\u7684\u751f\u547d\u6c34\u6676\uff0c\u5bcc\u542b\u6d53\u90c1\u7684\u751f\u547d\u7cbe\u534e\u3002\u6c38\u4e45\u589e\u52a0\u751f\u547d\u4e0a\u965020",
                                null, null, 10, (ScreenRenderer.screenHeight - 60) / 2, ScreenRenderer.screenWidth - 20, 60,
                                (byte) 127, -1);
                        break;
                    case 12:
                        Game.player.stats[3][0] += item.mp;
                        Game.player.stats[3][1] = -1;
                        GameMidlet.gameCanvas.gameScene.showAt("\u606d\u559c \u83b7\u5f97 \"\u9b54\u529b\u6c34\u6676\" \n\u767e\u5e74\u96be\u9047\u7684\u9b54\u6cd5\u6c34\u6676\uff0c\u5bcc\u542b\u6d53\u90c1\u7684\u9b54\u6cd5\u7cbe\u534e\u3002\u6c38\u4e45\u589e\u52a0\u9b54\u6cd5\u4e0a\u965020",
                                null, null, 10, (ScreenRenderer.screenHeight - 60) / 2, ScreenRenderer.screenWidth - 20, 60,
                                (byte) 127, -1);
                        // Mana crystals are recorded after the message and life crystals before
                        // it. Both land in the same record list.
                        Item.addGroundRecord(Game.currentMap.mapType, item.stage, item.x, item.y, item.typeId);
                        break;
                    default:
                        // Every other type goes into the inventory as a stack of item.count.
                        Game.inventory.addStack(item.typeId, item.count);
                        // With frames an animated popup is shown; otherwise a text line built from
                        // a prefix and item.name appears at a quarter of the screen height.
                        if (frames != null) {
                            PayPopup.addEffect(Game.player.x, Game.player.y - 60, 0, 0, image, frames, 0, 33);
                            break;
                        }
                        GameMidlet.gameCanvas.gameScene.showAt(new StringBuffer("\u62fe\u5230 ").append(item.name).toString(), null, null,
                                ScreenRenderer.screenWidth / 2 - 20, ScreenRenderer.screenHeight / 4, 60, 20, (byte) 126, -1);
                        break;
                }
                // removeElement shifts later items down, so i is stepped back to examine the slot
                // that just filled.
                Item.groundItems.removeElement(item);
                i--;
            }
        }
        // Trap motion advances once per update, whether or not any trap is on screen.
        animateTraps();
        // Shakes move the view and the tile scroll together, so the two stay in step while the
        // screen jitters.
        if (shakeEnabled) {
            if (shakingA) {
                // Shake A runs two updates: count 1 is odd and moves by (-1, -2), then count 2
                // moves by (+1, +2). The net move is zero and it stops.
                if (++shakeCountA % 2 == 0) {
                    this.offsetX++;
                    Game.mapState.tiles.scrollX++;
                    this.offsetY += 2;
                    Game.mapState.tiles.scrollY += 2;
                } else {
                    this.offsetX--;
                    Game.mapState.tiles.scrollX--;
                    this.offsetY -= 2;
                    Game.mapState.tiles.scrollY -= 2;
                }
                if (shakeCountA == 2) {
                    shakeCountA = 0;
                    shakingA = false;
                }
            }
            // Shake B uses a vertical step of 8 for two updates. It takes precedence over C and D
            // while it runs.
            if (shakingB) {
                if (++shakeCountB % 2 == 0) {
                    this.offsetX++;
                    Game.mapState.tiles.scrollX++;
                    this.offsetY += 8;
                    Game.mapState.tiles.scrollY += 8;
                } else {
                    this.offsetX--;
                    Game.mapState.tiles.scrollX--;
                    this.offsetY -= 8;
                    Game.mapState.tiles.scrollY -= 8;
                }
                if (shakeCountB == 2) {
                    shakeCountB = 0;
                    shakingB = false;
                    return;
                }
            } else if (shakingC) {
                // Shake C alternates (-1, -2) and (+1, +2) for sixteen updates, ending back where
                // it started.
                if (++shakeCountC % 2 == 0) {
                    this.offsetX++;
                    Game.mapState.tiles.scrollX++;
                    this.offsetY += 2;
                    Game.mapState.tiles.scrollY += 2;
                } else {
                    this.offsetX--;
                    Game.mapState.tiles.scrollX--;
                    this.offsetY -= 2;
                    Game.mapState.tiles.scrollY -= 2;
                }
                if (shakeCountC == 16) {
                    shakeCountC = 0;
                    shakingC = false;
                    return;
                }
            } else if (shakingD) {
                // Shake D alternates by 6 px horizontally and 2 px vertically on the counter
                // shared with C, and stops when it reaches 2.
                if (++shakeCountC % 2 == 0) {
                    this.offsetX += 6;
                    Game.mapState.tiles.scrollX += 6;
                    this.offsetY += 2;
                    Game.mapState.tiles.scrollY += 2;
                } else {
                    this.offsetX -= 6;
                    Game.mapState.tiles.scrollX -= 6;
                    this.offsetY -= 2;
                    Game.mapState.tiles.scrollY -= 2;
                }
                if (shakeCountC == 2) {
                    shakeCountC = 0;
                    shakingD = false;
                }
            }
        }
    }

    private static void animateTraps() {
        // animTick runs 1, 2, 3, 4, 0 and repeats, starting from 1 on the first call.
        animTick = (animTick + 1) % 5;
        for (int i = 0; trapData != null && i < trapData.length; i++) {
            // Each direction moves one pixel per update and jumps back by 5 when animTick returns
            // to 0. A trap at x 176 with direction 6 goes 177 to 180, then back to 176.
            switch (trapData[i][3]) {
                // Direction 1 moves up and left, 2 up, 3 up and right, 4 left, 6 right and 8 down.
                // Direction 8 adds to y, which grows downward on screen.
                case 1:
                    trapData[i][1]--;
                    trapData[i][2]--;
                    if (animTick == 0) {
                        trapData[i][1] += 5;
                        trapData[i][2] += 5;
                    }
                    break;
                case 2:
                    trapData[i][2]--;
                    if (animTick == 0) {
                        trapData[i][2] += 5;
                    }
                    break;
                case 3:
                    trapData[i][1]++;
                    trapData[i][2]--;
                    if (animTick == 0) {
                        trapData[i][1] -= 5;
                        trapData[i][2] += 5;
                    }
                    break;
                case 4:
                    trapData[i][1]--;
                    if (animTick == 0) {
                        trapData[i][1] += 5;
                    }
                    break;
                case 6:
                    trapData[i][1]++;
                    if (animTick == 0) {
                        trapData[i][1] -= 5;
                    }
                    break;
                case 8:
                    trapData[i][2]++;
                    if (animTick == 0) {
                        trapData[i][2] -= 5;
                    }
                    break;
                // Directions 0, 5, 7 and 9 keep their trap in place.
                default:
                    break;
            }
        }
    }

    private static byte[][] loadMapData(final int mapId, final int stage, final int layer, final String path) {
        // A failure before the sizes are read leaves this null, and the caller stores that as the
        // layer.
        byte[][] array = null;
        try {
            // The resource is found through the GameMidlet class, and the name joins path, map id,
            // stage and layer as decimal text, for example "/map11/320.map". A missing resource
            // gives null, and the first readByte then throws, which the catch handles.
            final DataInputStream dataInputStream = new DataInputStream(Class.forName("com.hf.base.GameMidlet")
                    .getResourceAsStream(new StringBuffer(path).append(mapId).append(stage).append(layer)
                            .append(".map").toString()));
            // Rows and columns are single signed bytes, so a layer can be at most 127 by 127. A
            // larger size byte reads as negative and makes the allocation throw.
            final byte rows = dataInputStream.readByte();
            final byte cols = dataInputStream.readByte();
            // Cells are stored row by row, one byte each, in the order they are read.
            array = new byte[rows][cols];
            for (int row = 0; row < rows; row++) {
                for (int col = 0; col < cols; col++) {
                    array[row][col] = dataInputStream.readByte();
                }
            }
            dataInputStream.close();
            return array;
        } catch (Exception ex) {
            System.out.println("File Not Found");
        }
        return array;
    }

    public final byte getTileAt(final int x, final int y) {
        // Shifting by 4 turns pixels into 16-pixel tiles, and negatives become -1, which is
        // clamped to 0. (21, 267) reads row 16, column 1.
        int row = y >> 4;
        int col = x >> 4;
        final byte[][] collisionGrid = this.collision.collisionGrid;
        final int rows = collisionGrid.length;
        // The grid must have at least one row; a layer that failed to load leaves it null and the
        // lookup throws.
        final int cols = collisionGrid[0].length;
        if (row < 0) {
            row = 0;
        }
        if (col < 0) {
            col = 0;
        }
        // Clamping means points past an edge read the edge tile, so a warp tile in the last column
        // is still found when the player stands beyond the right edge.
        if (row >= rows) {
            row = rows - 1;
        }
        if (col >= cols) {
            col = cols - 1;
        }
        return collisionGrid[row][col];
    }

    /**
     * Layer 0 goes to tiles and layer 1 to collisionGrid. Both layers draw from the same tile
     * image. A layer that fails to load is left null.
     */
    private GameContext createCollision(final short mapId, final short stage, final Image image, final String path) {
        final GameContext collisionMap = new GameContext();
        // collision is set before the layers load, so the field points at this context even if
        // both loads fail.
        this.collision = collisionMap;
        collisionMap.tileImage = image;
        collisionMap.tiles = loadMapData(mapId, stage, 0, path);
        collisionMap.collisionImage = image;
        collisionMap.collisionGrid = loadMapData(mapId, stage, 1, path);
        collisionMap.flipped = false;
        // owner links the context back to this stage object.
        collisionMap.owner = this;
        return collisionMap;
    }

    /**
     * At difficulty 0 or below this always returns false, so exits are never held back. Otherwise
     * any Enemy in entityList whose type is not 8 counts as alive. Non-Enemy elements are
     * ignored.
     */
    public static boolean hasAliveEnemies() {
        // Enemy.bonusLevel doubles as the switch for blocking exits.
        if (Enemy.bonusLevel <= 0) {
            return false;
        }
        boolean found = false;
        final int size = Game.entityList.items.size();
        for (int i = 0; i < size; i++) {
            final Object o = Game.entityList.items.elementAt(i);
            // The scan runs over the whole list even after a match; the result is the same.
            if (o instanceof Enemy && ((Enemy) o).type != 8) {
                found = true;
            }
        }
        if (found) {
            return true;
        }
        return false;
    }

    public static void enterLevel(final GameMap map) {
        // Entering a stage resets the jump counter and puts the player in state 30, keeping the
        // current facing.
        Game.player.jumpCount = 0;
        Game.player.setState((byte) 30, Game.player.dir);
        // The coin sprite and bossProxy are taken out here so only stages that use them add them
        // back.
        Game.overlayList.items.removeElement(Game.coinSprite);
        Game.npcList.items.removeElement(Enemy.bossProxy);
        // The entity list is emptied before this stage's groups, chest and bosses are added.
        // npcList is cleared only of bossProxy.
        Game.entityList.items.removeAllElements();
        // The new stage's view jumps to the player on its next scroll update.
        map.collision.snapScroll = true;
        // Every hit effect is returned to action 14 and marked free, so none carry over from the
        // stage just left.
        final int length = Game.hitEffects.length;
        for (int i = 0; i < length; i++) {
            Game.hitEffects[i].setAction((byte) 14, (byte) 0);
            Game.hitEffects[i].inUse = false;
        }
        // Route cells are tiles: shifting left by 4 gives pixels, so (13, 17) becomes (208, 272).
        // bLeft and bRight are cleared and set again on slot 0 in every pass, so only the first
        // enemy of a group carries the flag. Enemy.bossEffects[1] needs at least group1Count entries.
        for (int i = 0; i < map.group1Count; i++) {
            Enemy.bossEffects[1][0].bLeft = false;
            Enemy.bossEffects[1][0].bRight = false;
            if (map.group1Flag == 1) {
                Enemy.bossEffects[1][0].bLeft = true;
            }
            if (map.group1Flag == 2) {
                Enemy.bossEffects[1][0].bRight = true;
            }
            // setLevel takes the group's level value before setPosition, for every enemy of the
            // group.
            Enemy.bossEffects[1][i].setLevel(map.group1Type);
            Enemy.bossEffects[1][i].setPosition(map.routes[map.group1Route][i][0] << 4, map.routes[map.group1Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[1][i]);
        }
        // Group 2 always uses routes[0] and sets no bLeft or bRight flag. On map 2 stage 5 its one
        // enemy starts at (240, 144) and targets (560, 144).
        for (int i = 0; i < map.group2Count; i++) {
            Enemy.bossEffects[2][0].bLeft = false;
            Enemy.bossEffects[2][0].bRight = false;
            Enemy.bossEffects[2][i].setLevel(map.group2Type);
            Enemy.bossEffects[2][i].setPosition(map.routes[0][i][0] << 4, map.routes[0][i][1] << 4);
            Enemy.bossEffects[2][i].setTarget(map.secondaryRoutes[0][i][0] << 4, map.secondaryRoutes[0][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[2][i]);
        }
        for (int i = 0; i < map.group3Count; i++) {
            Enemy.bossEffects[3][0].bLeft = false;
            Enemy.bossEffects[3][0].bRight = false;
            if (map.group3Flag == 1) {
                Enemy.bossEffects[3][0].bLeft = true;
            }
            if (map.group3Flag == 2) {
                Enemy.bossEffects[3][0].bRight = true;
            }
            Enemy.bossEffects[3][i].setLevel(map.group3Type);
            Enemy.bossEffects[3][i].setPosition(map.routes[map.group3Route][i][0] << 4, map.routes[map.group3Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[3][i]);
        }
        for (int i = 0; i < map.group4Count; i++) {
            Enemy.bossEffects[4][0].bLeft = false;
            Enemy.bossEffects[4][0].bRight = false;
            if (map.group4Flag == 1) {
                Enemy.bossEffects[4][0].bLeft = true;
            }
            if (map.group4Flag == 2) {
                Enemy.bossEffects[4][0].bRight = true;
            }
            Enemy.bossEffects[4][i].setLevel(map.group4Type);
            Enemy.bossEffects[4][i].setPosition(map.routes[map.group4Route][i][0] << 4, map.routes[map.group4Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[4][i]);
        }
        for (int i = 0; i < map.group5Count; i++) {
            Enemy.bossEffects[5][0].bLeft = false;
            Enemy.bossEffects[5][0].bRight = false;
            if (map.group5Flag == 1) {
                Enemy.bossEffects[5][0].bLeft = true;
            }
            if (map.group5Flag == 2) {
                Enemy.bossEffects[5][0].bRight = true;
            }
            Enemy.bossEffects[5][i].setLevel(map.group5Type);
            Enemy.bossEffects[5][i].setPosition(map.routes[map.group5Route][i][0] << 4, map.routes[map.group5Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[5][i]);
        }
        // Group 6, like group 2, never applies a flag; slot 0's bLeft and bRight are only cleared.
        for (int i = 0; i < map.group6Count; i++) {
            Enemy.bossEffects[6][0].bLeft = false;
            Enemy.bossEffects[6][0].bRight = false;
            Enemy.bossEffects[6][i].setLevel(map.group6Type);
            Enemy.bossEffects[6][i].setPosition(map.routes[map.group6Route][i][0] << 4, map.routes[map.group6Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[6][i]);
        }
        for (int i = 0; i < map.group7Count; i++) {
            Enemy.bossEffects[7][0].bLeft = false;
            Enemy.bossEffects[7][0].bRight = false;
            if (map.group7Flag == 1) {
                Enemy.bossEffects[7][0].bLeft = true;
            }
            if (map.group7Flag == 2) {
                Enemy.bossEffects[7][0].bRight = true;
            }
            Enemy.bossEffects[7][i].setLevel(map.group7Type);
            Enemy.bossEffects[7][i].setPosition(map.routes[map.group7Route][i][0] << 4, map.routes[map.group7Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[7][i]);
        }
        for (int i = 0; i < map.itemCount; i++) {
            // A chest already taken on this stage is not placed again
            int mark;
            for (mark = 0; mark < Enemy.boxCount; mark++) {
                // A mark matching Game.mapState's map and stage stops the search early. The chest
                // is placed only if the search ran to Enemy.boxCount without a match.
                if (Game.mapState.mapType == Enemy.boxes[mark][0] && Game.mapState.stageIndex == Enemy.boxes[mark][1]) {
                    System.out.println("\u4e0a\u6b21\u5728\u8fd9\u91cc\u653e\u4e86\u4e2a\u5b9d\u7bb1\u88ab\u4f60\u6361\u4e86\uff0c\u8fd9\u6b21\u4e0d\u653e\u4e86");
                    break;
                }
            }
            // Enemy.chest is a single object, and every stage here sets itemCount to 0 or
            // 1, so at most one chest is placed per entry.
            if (mark == Enemy.boxCount) {
                // The chest always takes route row 0 of itemRoute, since itemCount is never above
                // 1; it is set to level 1 and action 0 in its current facing.
                System.out.println("Map.setXY()");
                Enemy.chest.setLevel(1);
                Enemy.chest.setPosition(map.routes[map.itemRoute][i][0] << 4, map.routes[map.itemRoute][i][1] << 4);
                Enemy.chest.setAction((byte) 0, Enemy.chest.dir);
                Game.entityList.add(Enemy.chest);
            }
        }
        if (map.hasStageBoss) {
            // The stage boss is placed at a fixed pixel rather than on a route.
            Enemy.stageBoss.setLevel(1);
            Enemy.stageBoss.setPosition(368, 272);
            Game.entityList.add(Enemy.stageBoss);
        }
        // bossProxy has fixed positions only for stages 1 and 3. It joins npcList only on
        // stage 3, and only when the list is empty, so repeated entries do not add it twice.
        if (map.hasBossProxy) {
            System.out.println("Map.setXY(22222)");
            Enemy.bossProxy.setLevel(1);
            // Stage 1 moves bossProxy to (384, 256) but leaves it out of npcList, where enterLevel
            // has already removed it.
            if (map.stageIndex == 1) {
                Enemy.bossProxy.setCoord(384, 256);
            }
            if (map.stageIndex == 3) {
                Enemy.bossProxy.setCoord(128, 160);
                if (Game.npcList.items.size() == 0) {
                    Game.npcList.add(Enemy.bossProxy);
                }
            }
        } else {
            Game.npcList.items.removeElement(Enemy.bossProxy);
        }
        if (map.hasBossAlt) {
            // bossAlt is placed at (272, 432) and then set to action 11 with argument 0.
            Enemy.bossAlt.setLevel(1);
            Enemy.bossAlt.setPosition(272, 432);
            Enemy.bossAlt.setAction((byte) 11, (byte) 0);
            Game.entityList.add(Enemy.bossAlt);
        }
        // Coin-overlay stages add the coin sprite; every enterLevel removes it again at the start.
        if (map.hasCoinOverlay) {
            Game.overlayList.add(Game.coinSprite);
        }
    }

    public final void respawnLevel(final GameMap map) {
        // Makes Game.mapState's view jump, not map's.
        Game.mapState.collision.snapScroll = true;
        // Adds the groups again without clearing entityList. Unlike enterLevel, it does not reset
        // bLeft or bRight, applies only flag 1, and places no chest or boss.
        for (int i = 0; i < map.group1Count; i++) {
            if (map.group1Flag == 1) {
                Enemy.bossEffects[1][0].bLeft = true;
            }
            Enemy.bossEffects[1][i].setLevel(map.group1Type);
            Enemy.bossEffects[1][i].setPosition(map.routes[map.group1Route][i][0] << 4, map.routes[map.group1Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[1][i]);
        }
        // Group 2 again reads routes[0] and secondaryRoutes[0], so those rows must still hold at
        // least group2Count entries.
        for (int i = 0; i < map.group2Count; i++) {
            Enemy.bossEffects[2][i].setLevel(map.group2Type);
            Enemy.bossEffects[2][i].setPosition(map.routes[0][i][0] << 4, map.routes[0][i][1] << 4);
            Enemy.bossEffects[2][i].setTarget(map.secondaryRoutes[0][i][0] << 4, map.secondaryRoutes[0][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[2][i]);
        }
        for (int i = 0; i < map.group3Count; i++) {
            if (map.group3Flag == 1) {
                Enemy.bossEffects[3][0].bLeft = true;
            }
            Enemy.bossEffects[3][i].setLevel(map.group3Type);
            Enemy.bossEffects[3][i].setPosition(map.routes[map.group3Route][i][0] << 4, map.routes[map.group3Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[3][i]);
        }
        for (int i = 0; i < map.group4Count; i++) {
            if (map.group4Flag == 1) {
                Enemy.bossEffects[4][0].bLeft = true;
            }
            Enemy.bossEffects[4][i].setLevel(map.group4Type);
            Enemy.bossEffects[4][i].setPosition(map.routes[map.group4Route][i][0] << 4, map.routes[map.group4Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[4][i]);
        }
        for (int i = 0; i < map.group5Count; i++) {
            if (map.group5Flag == 1) {
                Enemy.bossEffects[5][0].bLeft = true;
            }
            Enemy.bossEffects[5][i].setLevel(map.group5Type);
            Enemy.bossEffects[5][i].setPosition(map.routes[map.group5Route][i][0] << 4, map.routes[map.group5Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[5][i]);
        }
        for (int i = 0; i < map.group6Count; i++) {
            Enemy.bossEffects[6][i].setLevel(map.group6Type);
            Enemy.bossEffects[6][i].setPosition(map.routes[map.group6Route][i][0] << 4, map.routes[map.group6Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[6][i]);
        }
        for (int i = 0; i < map.group7Count; i++) {
            if (map.group7Flag == 1) {
                Enemy.bossEffects[7][0].bLeft = true;
            }
            Enemy.bossEffects[7][i].setLevel(map.group7Type);
            Enemy.bossEffects[7][i].setPosition(map.routes[map.group7Route][i][0] << 4, map.routes[map.group7Route][i][1] << 4);
            Game.entityList.add(Enemy.bossEffects[7][i]);
        }
        // Counts are zeroed on this object, not on map. When the two are the same stage, later
        // enterLevel or respawnLevel calls spawn no groups there until spawnByHealth sets counts
        // again.
        this.group1Count = 0;
        this.group2Count = 0;
        this.group3Count = 0;
        this.group4Count = 0;
        this.group5Count = 0;
        this.group6Count = 0;
        this.group7Count = 0;
    }

    private static void recordStageVisit(final short mapId, final short stage, final boolean unlock) {
        // Repeated calls for the same pair, as updateMap makes every update, return here before
        // any search or log.
        if (mapId == lastLevel && stage == lastStage) {
            return;
        }
        // Console log of the new pair only.
        System.out.println(new StringBuffer("\u52a0\u8bb0\u5f55:").append(mapId).append(" : ").append(stage).toString());
        lastLevel = mapId;
        lastStage = stage;
        // Created with five rows on first use, including when loadProgress replays saved pairs.
        if (visitedLevels == null) {
            visitedLevels = new short[5][2];
        }
        int i;
        // Linear search over the valid rows; it stops at the first row matching both map id and
        // stage.
        for (i = 0; i < visitedCount && (visitedLevels[i][0] != mapId || visitedLevels[i][1] != stage); i++) {
        }
        // A pair seen before on another visit leaves the list and progress unchanged.
        if (i < visitedCount) {
            return;
        }
        // The list grows five rows at a time: the sixth distinct pair makes a 10-row array.
        if (visitedCount == visitedLevels.length) {
            final short[][] grown = new short[visitedCount + 5][2];
            // The old rows are moved into the larger array by reference.
            System.arraycopy(visitedLevels, 0, grown, 0, visitedCount);
            visitedLevels = grown;
        }
        visitedLevels[visitedCount][0] = mapId;
        visitedLevels[visitedCount][1] = stage;
        visitedCount++;
        // The unlock path runs only for pairs never recorded before, because duplicates return
        // above. progress therefore rises once per new stage holding a type-8 spawn. It reads
        // NpcDialog.dialogGrid of the map currently loaded, indexed by stage - 1. loadProgress passes
        // false, so replaying saved visits never raises progress.
        if (unlock) {
            // Reaching a stage with a portal opens the next chapter
            for (int j = 0; j < NpcDialog.dialogGrid[stage - 1].length; j++) {
                // Each type-8 entry in the stage's row adds one step. All rows built here hold at
                // most one.
                if (NpcDialog.dialogGrid[stage - 1][j].type == 8) {
                    // If a loaded save put progress above maxProgress, the raise is skipped.
                    if (progress > maxProgress) {
                        return;
                    }
                    System.out.println("\u6709\u5b58\u9001\u95e8\uff0c\u5f00\u542f\u4e0b\u4e00\u5927\u5173");
                    // Raises by one up to the cap: 5 becomes 6, and 12 stays 12 when maxProgress
                    // is 12.
                    progress = (byte) (progress < maxProgress ? progress + 1 : maxProgress);
                }
            }
        }
    }

    public static void saveProgress(final DataOutputStream out) {
        try {
            // Format: a short count, then each pair as two shorts, then progress as one byte. Two
            // pairs take 2 + 8 + 1 = 11 bytes.
            out.writeShort(visitedCount);
            System.out.println(new StringBuffer("\u4fdd\u5b58\u5c0f\u56fe\u4e2a\u6570:").append(visitedCount).toString());
            // Only the first visitedCount rows are written, so spare rows from growth never reach
            // the stream.
            for (int i = 0; i < visitedCount; i++) {
                out.writeShort(visitedLevels[i][0]);
                out.writeShort(visitedLevels[i][1]);
            }
            // progress goes last, matching the read order in loadProgress.
            out.writeByte(progress);
            System.out.println("\u4fdd\u5b58\u5730\u56fe\u4fe1\u606f\u6210\u529f");
        } catch (Exception ex) {
            System.out.println("\u4fdd\u5b58\u5730\u56fe\u5fc5\u8981\u6570\u636e\u51fa\u9519");
        }
    }

    /**
     * Saved pairs are appended to whatever visitedLevels already holds; nothing is cleared first.
     * Replaying through recordStageVisit drops duplicates and leaves lastLevel and lastStage on the
     * last saved pair. progress is read last. On a failure it keeps its previous value, while
     * pairs read so far stay recorded. A count of 0 reads only the progress byte.
     */
    public static void loadProgress(final DataInputStream in) {
        try {
            // The count is read as a signed short, so a negative value skips the loop and goes
            // straight to the progress byte.
            final short count = in.readShort();
            System.out.println(new StringBuffer("\u8bfb\u5f97\u5c0f\u56fe\u4e2a\u6570:").append(count).toString());
            for (int i = 0; i < count; i++) {
                // Java evaluates arguments left to right, so the first short read is the map id
                // and the second the stage.
                recordStageVisit(in.readShort(), in.readShort(), false);
            }
            // The saved byte replaces progress outright, without the maxProgress cap used in
            // recordStageVisit.
            progress = in.readByte();
            System.out.println("\u8bfb\u53d6\u5730\u56fe\u4fe1\u606f\u6210\u529f");
        } catch (Exception ex) {
            System.out.println("\u8bfb\u53d6\u5730\u56fe\u5fc5\u8981\u6570\u636e\u51fa\u9519");
        }
    }
}
