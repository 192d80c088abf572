/*
 * Scrolls and draws a tile map. updateScroll moves scrollX and scrollY toward keeping the target
 * on a line inside the view, clamps them so they stay at or below 0 within the map, hands them to
 * scrollTo and derives the first visible column and row. paint then draws only the tiles from that
 * corner that fit in the view. Subclasses supply the view size, target, facing and scroll
 * handling.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 地图渲染类
 */

public abstract class MapView {
	
    private short tileWidth = 16;
    private short tileHeight = 16;
    // 地图滚动偏移
    public int scrollX;
    public int scrollY;
    // 地图像素宽度，高度
    private int mapPixelWidth;
    private int mapPixelHeight;
    // 地图行列
    private int mapColumns = 0;
    private int mapRows = 0;
    GameContext map;
    private int firstCol;
    private int firstRow;

    /**
     * Rows come from tiles.length and columns from the first row, so tiles needs at least one row.
     */
    public MapView(GameContext context) {
		map = context;
		mapRows = context.tiles.length;
		mapColumns = context.tiles[0].length;
	}

    // 位置更新
	public final void updateScroll() {
		// 跟随目标的坐标
		int targetX = getTargetX();
		int targetY = getTargetY();
		int focusX = targetX;
		int lineX = 0;
		// Facing 1 holds the target 50 pixels left of the view centre and facing 0 holds it 50
		// pixels right; any other facing keeps line x at 0.
		int lineY = getViewHeight() >> 1;
		int speed = 15;
		
		if (getDirection() == 1) {
			lineX = (getViewWidth() >> 1) - 50;
			if (Game.player.moving) {
				speed = 15;
			} else if ((KeyState.heldKeys & (KeyState.KEY_6 | KeyState.KEY_RIGHT)) != 0) {
				// 按住右键或6键时
				speed = 15;
			} else {
				speed = 1;
			}
		} else if (getDirection() == 0) {
			lineX = (getViewWidth() >> 1) + 50;
			if (Game.player.moving) {
				speed = 15;
			} else if ((KeyState.heldKeys & (KeyState.KEY_4 | KeyState.KEY_LEFT)) != 0) {
				// 按住左键或4键时
				speed = 15;
			} else {
				speed = 1;
			}
		}
		
		if (Game.player.action == 14) {
			speed = Math.abs(Game.player.stepX);
		}

		// 需要立即跳转视角时
		if (Game.mapState.collision.snapScroll) {
			Game.mapState.collision.snapScroll = false;
			speed = 5000;
			System.gc();
		}

		int delta;
		if (focusX > lineX && (delta = focusX - lineX) > 0) {
			if (delta > speed) {
				delta = speed;
			}

			this.scrollX -= delta;
		}

		if (focusX < lineX && (delta = lineX - focusX) > 0) {
			if (delta > speed) {
				delta = speed;
			}

			this.scrollX += delta;
		}

		if (targetY > lineY && (delta = targetY - lineY) > 0) {
			if (delta > 1500) {
				delta = 1500;
			}

			this.scrollY -= delta;
		}

		if (targetY < lineY && (delta = lineY - targetY) > 0) {
			if (delta > 1500) {
				delta = 1500;
			}

			this.scrollY += delta;
		}

		// The lower bound is applied first and the 0 bound last, so a map narrower than the view
		// ends at 0; a 640-pixel map in a 240-pixel view allows -400 to 0.
		if (scrollX <= getViewWidth() - getWidth()) {
			scrollX = getViewWidth() - getWidth();
		}

		if (scrollX >= 0) {
			scrollX = 0;
		}

		if (scrollY <= getViewHeight() - getHeight()) {
			scrollY = getViewHeight() - getHeight();
		}

		if (scrollY >= 0) {
			scrollY = 0;
		}

		scrollTo(this.scrollX, this.scrollY);
		// Integer division truncates toward zero, so scrollX -37 gives column 2.
		this.firstCol = scrollX >= 0 ? 0 : Math.abs(scrollX / tileHeight);
		this.firstRow = scrollY >= 0 ? 0 : Math.abs(scrollY / tileWidth);
	}
	
	
	// 开始绘制地图及图片
	public final void paint(Graphics g) {
		// 地图不存在
		if (map.tiles == null ) {
			System.out.println("MapPlayer.paint(地图2维数组为空)");
			return;
		}

		// 图片不存在
		if (map.tileImage == null ) {
			System.out.println("MapPlayer.paint(当前地图图片为空)");
			return;
		}

		// 开始渲染地图图片
		byte[][] tiles = map.tiles;
		Image tileImage = map.tileImage;
		byte[][] grid = tiles;
		Graphics gfx = g;
		MapView view = this;
		int startRow = this.firstRow;
		int startCol = view.firstCol;
		int tileW = view.tileWidth;
		int tileH = view.tileHeight;
		int offsetX = view.scrollX;
		int offsetY = view.scrollY;
		int rowCount = grid.length;
		int colCount = grid[0].length;

		// Two extra rows and columns cover tiles cut by both view edges.
		for (int row = startRow; row < rowCount && row - startRow < view.getViewHeight() / tileW + 2; ++row) {
			for (int col = startCol; col < colCount && col - startCol < view.getViewWidth() / tileH + 2; ++col) {
				if (grid[row][col] != -1) {
					int drawX = offsetX + col * tileW;
					int drawY = offsetY + row * tileH;
					int tilesPerRow = tileImage.getWidth() / tileW;
					gfx.setClip(drawX, drawY, tileW, tileH);
					// Tile values are 1-based sheet cells, and the whole sheet is drawn shifted
					// under a one-tile clip. With 8 cells per row, value 10 is cell 9, column 1,
					// row 1, so the sheet is drawn 16 pixels up and left of the tile.
					int imageX = drawX - (grid[row][col] - 1) % tilesPerRow * tileW;
					int imageY = drawY - (grid[row][col] - 1) / tilesPerRow * tileH;
					gfx.drawImage(tileImage, imageX, imageY, 0);
				}
			}
		}

		g.setClip(0, 0, getViewWidth(), getViewHeight());
	}

	public final int getWidth() {
		this.mapPixelWidth = this.mapColumns * tileWidth;
		return this.mapPixelWidth;
	}

	public final int getHeight() {
		this.mapPixelHeight = this.mapRows * tileHeight;
		return this.mapPixelHeight;
	}
	
	protected abstract int getViewWidth();
	
	protected abstract int getViewHeight();
	
	protected abstract int getTargetX();
	
	protected abstract int getTargetY();
	
	protected abstract byte getDirection();
	
	protected abstract void scrollTo(int x, int y);
}
