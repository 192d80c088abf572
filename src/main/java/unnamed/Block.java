/*
 * Keeps one level's layout as a static table of rectangular blocks on a grid of 20-pixel cells,
 * and draws it as a map panel that can scroll sideways. loadLevel fills blocks, widthCells and
 * level and resets the scroll. It has to run before drawBlocks or centerOnTarget, because both
 * read blocks.length. centerOnTarget and scrollByKeys only change scrollX, which drawBlocks adds
 * to every block's x on the next frame. drawBlocks colours each block from GameMap's visited list
 * and its highlight, marks the player inside the block whose id equals Game.mapState.stageIndex,
 * and draws a legend.
 */
package unnamed;

import com.hf.base.GameImages;
import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;

public final class Block {
    public static Block[] blocks;
    
    /**
     * Pixel offset added to every block's x. It is 15 at the leftmost position, which matches the
     * 15-pixel left clip margin, and it falls as the view moves right, down to panelWidth -
     * widthCells * cellSize - 15.
     */
    private static int scrollX; //max 15
    /**
     * Vertical pixel offset of the grid's top row inside the panel; loadLevel sets it to 20.
     */
    private static int topMargin;
    /**
     * Grid width in cells, equal to the rightmost block's col + cols (level 1: 8 + 1 = 9); used
     * for scroll limits.
     */
    private static int widthCells;
    
    /**
     * Grid position of the top-left cell.
     */
    private byte col;
    private byte row;
    /**
     * Size in cells; the pixel size is cols * cellSize by rows * cellSize.
     */
    private byte cols;
    private byte rows;
    
    /**
     * Matched against Game.mapState.stageIndex for the player marker and against
     * visitedLevels[j][1] for the visited colour.
     */
    private byte id;
    /**
     * 0 keeps the base colour; 1 and 2 pick the two fill colours shown in the bottom row of the
     * legend.
     */
    private byte highlight;
    
    private byte arrowSide;
    /**
     * 1-based cell index along the edge chosen by arrowSide; the marker sits at that cell's
     * middle, minus 2 pixels.
     */
    private byte arrowPos;
    
    /**
     * Marker size, cycling 1, 2, 3, 4, 1 once per marker drawn; static, so it carries over between
     * frames.
     */
    private static int pulse = 1;
    private static int cellSize = 20;
    
    /**
     * Stored so drawBlocks can match visitedLevels[j][0] against the loaded level.
     */
    private static byte level;
    
    /**
     * Every argument is narrowed to byte; the level tables only use small values.
     */
    private Block(int col, int row, int cols, int rows, int id, int arrowSide, int arrowPos) {
        this.col = (byte) col;
        this.row = (byte) row;
        this.cols = (byte) cols;
        this.rows = (byte) rows;
        this.id = (byte) id;
        this.arrowSide = (byte) arrowSide;
        this.arrowPos = (byte) arrowPos;
    }

    /**
     * Soft keys and 0 are read from pressedKeys and switch the game scene to state 0. Scrolling
     * reads heldKeys instead, so it repeats on every call while the key is down, 5 pixels each
     * time. Left is tested first, so it wins if both directions are held.
     */
    public static void scrollByKeys() {
    	switch (KeyState.pressedKeys) {
    		case KeyState.KEY_0:
    		case KeyState.KEY_SOFT1:
    		case KeyState.KEY_SOFT2:
    			GameMidlet.gameCanvas.gameScene.setState((byte) 0);
    		break;
    		default:
		        if ((KeyState.heldKeys & (KeyState.KEY_4 | KeyState.KEY_LEFT)) != 0) {
		            // No scrolling when the grid is narrower than the visible width, which is the
		            // panel minus two 15-pixel margins.
		            if ((widthCells * cellSize) < (Game.panelWidth - 30)) {
		                return;
		            }
		            scrollX += 5;
		            // Clamp to the leftmost position; for example 15 + 5 = 20 becomes 15.
		            scrollX = (scrollX > 15) ? 15 : scrollX;
		            return;
		        }
		        if ((KeyState.heldKeys & (KeyState.KEY_6 | KeyState.KEY_RIGHT)) != 0) {
		            if ((widthCells * cellSize) < (Game.panelWidth - 30)) {
		                return;
		            }
		            scrollX -= 5;
		            // Clamp to the rightmost position. With panelWidth 200 and widthCells 13, the
		            // grid is 260 pixels wide, so the floor is 200 - 260 - 15 = -75.
		            scrollX = (scrollX > (Game.panelWidth - widthCells * cellSize - 15)) ? scrollX : (Game.panelWidth - widthCells * cellSize) - 15;
		            return;
		        }
    	}
    }

    /**
     * Called once per frame; each call advances Game.animFrame and may advance pulse.
     */
    public static void drawBlocks(Graphics graphics) {
        ScreenRenderer.drawFrame(graphics, Game.panelX, Game.panelY, Game.panelWidth, Game.panelHeight);
        graphics.setColor(0);
        // animFrame runs 0 to 5. The indicator offset 4*animFrame/6 therefore gives 0, 0, 1, 2, 2,
        // 3 pixels, a small back-and-forth wobble.
        Game.animFrame = (Game.animFrame + 1) % 6;
        // Left indicator only when the view is scrolled away from the leftmost position.
        if (scrollX < 15) {
            ScreenRenderer.drawSprite(graphics,
                    Game.panelX + 6 - ((2 * Game.animFrame) << 1) / 6,
                    Game.panelY + topMargin + cellSize,
                    GameImages.messageJDRects[2],
                    GameImages.messageJDImage,
                    0);
        }
        // Right indicator only while scrollX is above its rightmost floor, so more grid lies to
        // the right.
        if (scrollX > (Game.panelWidth - (widthCells * cellSize) - 15)) {
            ScreenRenderer.drawSprite(graphics,
                    Game.panelX + Game.panelWidth - 6 + ((2 * Game.animFrame) << 1) / 6,
                    Game.panelY + topMargin + cellSize,
                    GameImages.messageJDRects[3],
                    GameImages.messageJDImage,
                    24);
        }
        // Clip to the inner area so scrolled blocks do not paint over the 15-pixel margins that
        // hold the indicators.
        graphics.setClip(Game.panelX + 15, Game.panelY, Game.panelWidth - 30, Game.panelHeight);
        for (int i = 0; i < blocks.length; i++) {
            /*
             * Draw block
             */
            graphics.setColor(4144959);
            // visitedLevels rows are [level, id] pairs; only the first visitedCount rows are
            // checked, and a null table skips the loop.
            for (int j = 0; j < GameMap.visitedCount && GameMap.visitedLevels != null; j++) {
                if (GameMap.visitedLevels[j][0] == level && GameMap.visitedLevels[j][1] == blocks[i].id) {
                    graphics.setColor(40764);
                    break;
                }
            }
            // Runs after the visited check, so a highlight colour overrides the visited colour.
            switch (blocks[i].highlight) {
                case 0: break;
                case 1: graphics.setColor(16758528); break;
                case 2: graphics.setColor(16711680); break;
                default: break;
            }
            // Example: col 3 and cols 2 with cellSize 20 put the block 60 + scrollX pixels in from
            // panelX, 40 pixels wide.
            graphics.fillRect(
                    Game.panelX + scrollX + blocks[i].col * cellSize,
                    Game.panelY + topMargin + blocks[i].row * cellSize,
                    blocks[i].cols * cellSize,
                    blocks[i].rows * cellSize);
            graphics.setColor(0);
            // Width and height minus 1 keep the outline on the fill's last pixel rather than one
            // pixel past it.
            graphics.drawRect(
                    Game.panelX + scrollX + blocks[i].col * cellSize,
                    Game.panelY + topMargin + blocks[i].row * cellSize,
                    blocks[i].cols * cellSize - 1,
                    blocks[i].rows * cellSize - 1);
            /*
             * Draw Position
             */
            if (Game.mapState.stageIndex == blocks[i].id) {
                // Scales the player's map position into the block's pixels, multiplying before
                // dividing so integer division keeps precision. Example: a 40-pixel-wide block
                // with mapWidth 400 and player.x 200 gives 40*200/400 = 20 pixels in.
                graphics.setColor(16773632);
                int levelWidth = Game.mapState.mapWidth;
                int levelHeight = Game.mapState.mapHeight;
                graphics.drawRoundRect(
                        (blocks[i].cols * cellSize * Game.player.x / levelWidth) + Game.panelX + scrollX + blocks[i].col * cellSize - pulse,
                        (blocks[i].rows * cellSize * Game.player.y / levelHeight) + blocks[i].row * cellSize + Game.panelY + topMargin - pulse,
                        2 * pulse, 2 * pulse,
                        pulse, pulse);
                // Only advances when a marker is drawn.
                pulse = pulse % 4 + 1;
            }
            /*
             * Draw Arrow
             */
            int arrowX = 0;
            // Both stay 0 for arrowSide 0 or any unknown side.
            int arrowY = 0;
            graphics.setColor(65280);
            switch (blocks[i].arrowSide) {
                case 0: break;
                case 1: // left edge
                    arrowX = Game.panelX + scrollX + blocks[i].col * cellSize;
                    // Example: arrowPos 2 with cellSize 20 gives 40 - 10 - 2 = 28 pixels below the
                    // block's top.
                    arrowY = Game.panelY + topMargin + blocks[i].row * cellSize + (blocks[i].arrowPos * cellSize) - (cellSize / 2) - 2;
                    break;
                case 2: // top edge
                    arrowX = Game.panelX + scrollX + blocks[i].col * cellSize + (blocks[i].arrowPos * cellSize) - (cellSize / 2) - 2;
                    arrowY = Game.panelY + topMargin + blocks[i].row * cellSize;
                    break;
                case 3: // right edge
                    arrowX = Game.panelX + scrollX + blocks[i].col * cellSize + blocks[i].cols * cellSize;
                    arrowY = Game.panelY + topMargin + blocks[i].row * cellSize + (blocks[i].arrowPos * cellSize) - (cellSize / 2) - 2;
                    break;
                case 4: // bottom edge
                    arrowX = Game.panelX + scrollX + blocks[i].col * cellSize + (blocks[i].arrowPos * cellSize) - (cellSize / 2) - 2;
                    arrowY = Game.panelY + topMargin + blocks[i].row * cellSize + blocks[i].rows * cellSize;
                    break;
                default: break;
            }
            // A 3-by-3 outline centred on the computed point.
            graphics.drawRect(arrowX - 1, arrowY - 1, 2, 2);
        }
        /*
         * Legend
         */
        graphics.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
        // The legend sits below the grid: two rows 30 pixels apart and two columns half the panel
        // width apart. Each entry is a 20-by-10 swatch, a 22-by-12 outline and a text sprite 5
        // pixels to the right. The swatches reuse the block colours: top-left is the base fill,
        // top-right is visited, bottom-left is highlight 2 and bottom-right is highlight 1.
        int x0 = Game.panelX + 10;
        int y0 = Game.panelY + Game.panelHeight - 80;
        graphics.setColor(0);
        graphics.drawRect(x0 - 1, y0 - 1, 22, 12);
        graphics.setColor(4144959);
        graphics.fillRect(x0, y0, 20, 10);
        ScreenRenderer.drawSprite(graphics, x0 + 20 + 5, y0, GameImages.menuZiRects[37], GameImages.menuZiImage, 20);
        graphics.setColor(0);
        graphics.drawRect(x0 + (Game.panelWidth / 2) - 1, y0 - 1, 22, 12);
        graphics.setColor(40764);
        graphics.fillRect(x0 + (Game.panelWidth / 2), y0, 20, 10);
        ScreenRenderer.drawSprite(graphics, x0 + (Game.panelWidth / 2) + 20 + 5, y0, GameImages.menuZiRects[36], GameImages.menuZiImage, 20);
        graphics.setColor(0);
        graphics.drawRect(x0 - 1, y0 + 30 - 1, 22, 12);
        graphics.setColor(16711680);
        graphics.fillRect(x0, y0 + 30, 20, 10);
        ScreenRenderer.drawSprite(graphics, x0+20 + 5, y0+30, GameImages.menuZiRects[30], GameImages.menuZiImage, 20);
        graphics.setColor(0);
        graphics.drawRect(x0 + (Game.panelWidth / 2) - 1, y0 + 30 - 1, 22, 12);
        graphics.setColor(16758528);
        graphics.fillRect(x0 + (Game.panelWidth / 2), y0 + 30, 20, 10);
        ScreenRenderer.drawSprite(graphics, x0 + (Game.panelWidth / 2) + 20 + 5, y0 + 30, GameImages.menuZiRects[31], GameImages.menuZiImage, 20);
        graphics.setColor(0);
        graphics.setColor(16711680);
    }

    /**
     * levelToLoad must be 0 to 13; for any other value blocks stays null and the last statement
     * throws NullPointerException. Every table gives block k the id k + 1, and gives the first
     * block arrowSide 0, so it gets no edge marker. Resetting scrollX to 15 starts the view at the
     * leftmost position.
     */
    public static void loadLevel(int levelToLoad) {
        topMargin = 20;
        scrollX = 15;
        widthCells = 0;
        blocks = null;
        level = (byte) levelToLoad;
        switch (levelToLoad) {
            case 0:
                widthCells = 3;
                blocks = new Block[1];
                // Arguments are col, row, cols, rows, id, arrowSide and arrowPos.
                blocks[0] = new Block(1, 0, 2, 1, 1, 0, 0);
                break;
            case 1:
                widthCells = 9;
                blocks = new Block[10];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 1, 2, 2, 1, 1);
                blocks[2] = new Block(0, 1, 2, 1, 3, 3, 1);
                blocks[3] = new Block(3, 0, 2, 1, 4, 1, 1);
                blocks[4] = new Block(5, 0, 1, 3, 5, 1, 1);
                blocks[5] = new Block(3, 1, 2, 1, 6, 3, 1);
                blocks[6] = new Block(3, 2, 2, 1, 7, 3, 1);
                blocks[7] = new Block(6, 2, 2, 1, 8, 1, 1);
                blocks[8] = new Block(8, 1, 1, 2, 9, 1, 2);
                blocks[9] = new Block(6, 1, 2, 1, 10, 3, 1);
                blocks[2].highlight = 2;
                blocks[5].highlight = 2;
                blocks[9].highlight = 2;
                break;
            case 2:
                widthCells = 10;
                blocks = new Block[10];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 1, 3, 2, 1, 1);
                blocks[2] = new Block(3, 1, 2, 1, 3, 1, 1);
                blocks[3] = new Block(3, 2, 2, 1, 4, 1, 1);
                blocks[4] = new Block(5, 1, 2, 1, 5, 1, 1);
                blocks[5] = new Block(7, 0, 1, 3, 6, 1, 2);
                blocks[6] = new Block(5, 0, 2, 1, 7, 3, 1);
                blocks[7] = new Block(5, 2, 2, 1, 8, 3, 1);
                blocks[8] = new Block(8, 2, 2, 1, 9, 1, 1);
                blocks[9] = new Block(8, 0, 2, 1, 10, 1, 1);
                blocks[5].highlight = 2;
                blocks[2].highlight = 2;
                break;
            case 3:
                widthCells = 13;
                blocks = new Block[8];
                blocks[0] = new Block(0, 1, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 1, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 0, 1, 2, 3, 1, 2);
                blocks[3] = new Block(5, 0, 2, 1, 4, 1, 1);
                blocks[4] = new Block(7, 0, 2, 1, 5, 1, 1);
                blocks[5] = new Block(9, 0, 1, 2, 6, 1, 1);
                blocks[6] = new Block(10, 1, 2, 1, 7, 1, 1);
                blocks[7] = new Block(12, 0, 1, 2, 8, 1, 2);
                blocks[3].highlight = 2;
                blocks[7].highlight = 2;
                break;
            case 4:
                widthCells = 10;
                blocks = new Block[8];
                blocks[0] = new Block(0, 2, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 2, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 2, 2, 1, 3, 1, 1);
                blocks[3] = new Block(6, 0, 2, 3, 4, 1, 3);
                blocks[4] = new Block(8, 2, 2, 1, 5, 1, 1);
                blocks[5] = new Block(8, 1, 2, 1, 6, 1, 1);
                blocks[6] = new Block(8, 0, 2, 1, 7, 1, 1);
                blocks[7] = new Block(4, 1, 2, 1, 8, 3, 1);
                blocks[4].highlight = 2;
                blocks[7].highlight = 2;
                break;
            case 5:
                widthCells = 12;
                blocks = new Block[9];
                blocks[0] = new Block(0, 1, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 1, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 0, 1, 2, 3, 1, 2);
                blocks[3] = new Block(5, 0, 2, 1, 4, 1, 1);
                blocks[4] = new Block(7, 0, 2, 1, 5, 1, 1);
                blocks[5] = new Block(5, 1, 2, 1, 6, 1, 1);
                blocks[6] = new Block(7, 1, 2, 1, 7, 3, 1);
                blocks[7] = new Block(9, 0, 1, 2, 8, 1, 1);
                blocks[8] = new Block(10, 1, 2, 1, 9, 1, 1);
                blocks[4].highlight = 2;
                blocks[5].highlight = 2;
                break;
            case 6:
                widthCells = 11;
                blocks = new Block[10];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 1, 3, 2, 1, 1);
                blocks[2] = new Block(3, 1, 2, 1, 3, 1, 1);
                blocks[3] = new Block(3, 2, 2, 1, 4, 1, 1);
                blocks[4] = new Block(5, 2, 2, 1, 5, 1, 1);
                blocks[5] = new Block(7, 1, 1, 2, 6, 1, 2);
                blocks[6] = new Block(5, 1, 2, 1, 7, 3, 1);
                blocks[7] = new Block(8, 2, 2, 1, 8, 1, 1);
                blocks[8] = new Block(10, 1, 1, 2, 9, 1, 2);
                blocks[9] = new Block(8, 1, 2, 1, 10, 3, 1);
                blocks[2].highlight = 2;
                blocks[6].highlight = 2;
                blocks[9].highlight = 2;
                break;
            case 7:
                widthCells = 14;
                blocks = new Block[9];
                blocks[0] = new Block(0, 1, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 1, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 0, 1, 2, 3, 1, 2);
                blocks[3] = new Block(5, 0, 2, 1, 4, 1, 1);
                blocks[4] = new Block(5, 1, 2, 1, 5, 1, 1);
                blocks[5] = new Block(7, 0, 1, 2, 6, 1, 1);
                blocks[6] = new Block(8, 0, 2, 1, 7, 1, 1);
                blocks[7] = new Block(10, 0, 2, 1, 8, 1, 1);
                blocks[8] = new Block(12, 0, 2, 1, 9, 1, 1);
                blocks[3].highlight = 2;
                blocks[6].highlight = 2;
                break;
            case 8:
                widthCells = 7;
                blocks = new Block[10];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 0, 2, 1, 3, 1, 1);
                blocks[3] = new Block(6, 0, 1, 3, 4, 1, 1);
                blocks[4] = new Block(4, 2, 2, 1, 5, 3, 1);
                blocks[5] = new Block(3, 1, 1, 2, 6, 3, 2);
                blocks[6] = new Block(4, 1, 2, 1, 7, 1, 1);
                blocks[7] = new Block(2, 1, 1, 1, 8, 3, 1);
                blocks[8] = new Block(2, 2, 1, 1, 9, 3, 1);
                blocks[9] = new Block(0, 2, 2, 1, 10, 3, 1);
                blocks[2].highlight = 2;
                blocks[7].highlight = 2;
                break;
            case 9:
                widthCells = 10;
                blocks = new Block[8];
                blocks[0] = new Block(0, 2, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 2, 2, 1, 2, 1, 1);
                blocks[2] = new Block(4, 2, 2, 1, 3, 1, 1);
                blocks[3] = new Block(6, 0, 2, 3, 4, 1, 3);
                blocks[4] = new Block(8, 2, 2, 1, 5, 1, 1);
                blocks[5] = new Block(8, 1, 2, 1, 6, 1, 1);
                blocks[6] = new Block(8, 0, 2, 1, 7, 1, 1);
                blocks[7] = new Block(4, 1, 2, 1, 8, 3, 1);
                blocks[4].highlight = 2;
                blocks[7].highlight = 2;
                break;
            case 10:
                widthCells = 3;
                blocks = new Block[2];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 1, 1, 2, 1, 1);
                break;
            case 11:
                widthCells = 5;
                blocks = new Block[4];
                blocks[0] = new Block(0, 1, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 1, 1, 1, 2, 1, 1);
                blocks[2] = new Block(3, 0, 2, 2, 3, 1, 2);
                blocks[3] = new Block(2, 0, 1, 1, 4, 3, 1);
                break;
            case 12:
                widthCells = 3;
                blocks = new Block[2];
                blocks[0] = new Block(0, 0, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 0, 1, 1, 2, 1, 1);
                break;
            case 13:
                widthCells = 8;
                blocks = new Block[5];
                blocks[0] = new Block(0, 2, 2, 1, 1, 0, 0);
                blocks[1] = new Block(2, 1, 1, 2, 2, 1, 2);
                blocks[2] = new Block(3, 1, 2, 1, 3, 1, 1);
                blocks[3] = new Block(5, 1, 2, 1, 4, 1, 1);
                blocks[4] = new Block(7, 0, 1, 2, 5, 1, 2);
            // Level 13 falls through into default, which only breaks.
            default:
            	break;
        }
        // Runs after the switch, so it overrides any highlight set there; in level 1, blocks[9]
        // goes from 2 to 1.
        blocks[blocks.length - 1].highlight = 1;
    }

	/**
	 * Scrolls so the block matching stageIndex is centred in the visible width, within the scroll
	 * limits; scrollX is left unchanged when no block matches. Example: panelWidth 200 gives a
	 * half width of 85. A block at col 8 with cols 2 has its centre at 180, so scrollX = 85 - 180
	 * = -95. With widthCells 13 that is clamped to the floor of -75.
	 */
	public static void centerOnTarget() {
		for (int i = 0; i < blocks.length; i++) {
            if (Game.mapState.stageIndex == blocks[i].id) {
                // Overwritten on both paths below.
                scrollX = 0;
				int currentPosition = blocks[i].col * cellSize + (blocks[i].cols * cellSize / 2);
                if (currentPosition > ((Game.panelWidth - 30) / 2)) {
                    scrollX = ((Game.panelWidth - 30) / 2) - currentPosition;
                    scrollX = (scrollX > ((Game.panelWidth - widthCells * cellSize) - 15)) ? scrollX : (Game.panelWidth - widthCells * cellSize) - 15;
                    return;
                }
                // Blocks whose centre fits in the left half keep the leftmost position.
                scrollX = 15;
                return;
            }
        }
	}
}
