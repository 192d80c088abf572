/*
 * Drives small helper actors whose behaviour is chosen by the kind byte given at construction. The
 * kinds cover a thrown projectile on a fitted parabola, a horizontal shot that damages the first
 * enemy or NPC it touches, boss effects that hurt the player, a coin overlay painter, and effects
 * whose last frame clears a shared flag. Callers build an instance, call init to attach a sprite,
 * call setTrajectory for the parabolic kind, then call act or step each tick and paint to draw.
 * Finished instances remove themselves from Game.entityList or Game.overlayList.
 */
package unnamed;

import java.util.Vector;

import com.hf.base.GameMidlet;

import javax.microedition.lcdui.Graphics;

/**
 * Auxiliary actor whose behaviour depends on its kind: effects, a
 * projectile moving along a parabola, one that hits enemies on contact
 * and similar helpers
 */
public final class Assistant extends Actor implements Actor2 {
	/**
	 * Selects the branch taken in paint, step, updateHitEffect and the screen-coordinate getters.
	 */
	private byte kind;
	/**
	 * Counts paint calls for kind 6 so that a timed bomb is spawned once every 60 calls.
	 */
	private int frameTimer;
	/**
	 * True while the kind-14 hit effect is still playing, false once it reaches its last frame.
	 */
	boolean inUse;

	public final void update() {
	}

	/**
	 * Set to true when a kind-4 shot finishes its impact animation or leaves the view.
	 */
	public boolean done = true;

	/**
	 * Kinds 3 and 4 start with action equal to their kind so the action switch inside step finds
	 * its flying case at once.
	 */
	public Assistant(byte assistantKind) {
		rangeX = 50;
		rangeY = 100;
		speed = 5;
		kind = assistantKind;
		switch (kind) {
			case 3:
				action = 3;
				break;

			case 4:
				action = 4;
				break;
		}
	}

	public final void paint(Graphics g) {
		switch (kind) {
			case 5:
			case 13:
			case 38:
			default:
				sprite.paint(g);
				break;

			case 6:
				int offsetY = 0;
				int offsetX = 0;
				// Kind 6 draws a grid of coins only when the map's coin count is exactly 30 or 32.
				byte count = Game.mapState.coinCount;
				if (Game.mapState.coinCount == 30) {
					for (int index = 0; index < count; index++) {
						if (index >= 4)
							offsetY = 4;
						if (index >= 17)
							offsetY += 3;
						// Since + binds tighter than <<, the y value is (offsetY + 9) << 4; for
						// index 17 offsetY is 4 + 3 = 7, giving x 522 and y 256.
						Game.coinSprite.setPosition(index * 30 + 12, offsetY + 9 << 4);
						sprite.advance();
						sprite.paint(g);
					}

				}
				offsetY = 0;
				offsetX = 0;
				if (Game.mapState.coinCount == 32) {
					for (int column = 0; column < count; column++) {
						offsetX = 0;
						for (int row = 0; row < 2; row++) {
							if (row == 0 && column >= 21)
								offsetX = 30;
							if (row == 1) {
								offsetY = -17;
								if (column >= 9) {
									offsetY = -13;
									offsetX = 5;
								}
								if (column >= 15) {
									offsetY = -8;
									offsetX = 11;
								}
								if (column >= 17)
									offsetX = 30;
							}
							// For column 10, row 1 sets offsetY to -13 and offsetX to 5, so x is
							// 330 + (5 << 4) = 410 and y is (27 - 13) << 4 = 224.
							Game.coinSprite.setPosition((column * 30 + 30) + (offsetX << 4), 27 + row * offsetY << 4);
							sprite.advance();
							sprite.paint(g);
						}

					}

				}
				// While the first boss is alive and the player is inactive, a timed bomb drops at
				// the player's position every 60 paint calls, but not while the scene is busy or a
				// dialog is open.
				if (Enemy.bboss1Alive && !Game.player.active) {
					if (GameMidlet.gameCanvas.gameScene.busy && GameMidlet.gameCanvas.gameScene.isBusy())
						return;
					if (NpcDialog.activeDialog != null)
						return;
					frameTimer++;
					if (frameTimer >= 60) {
						frameTimer = 0;
						Game.timedBomb.setPosition(Game.player.x, Game.player.y);
						Game.timedBomb.setAction((byte) 3, dir);
						Game.overlayList.add(Game.timedBomb);
					}
				}
				break;
		}
	}

	/**
	 * Only kind 14 reacts; a critical hit switches to animation 37, and the last frame hands the
	 * enemy's hit-effect slot back and resets to animation 14.
	 */
	public final void updateHitEffect(Enemy enemy) {
		switch (kind) {
			case 14:
				if (enemy.critical) {
					enemy.critical = false;
					setAction((byte) 37, (byte) 0);
				}
				System.out.println("Assistant.updateBaoJi()" + sprite.getFrameIndex());
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					inUse = false;
					enemy.hasHitEffect = false;
					setAction((byte) 14, dir);
				} else {
					inUse = true;
				}
				sprite.advance();
				break;
		}
	}

	public final void act() {
		step();
	}

	public final int getX() {
		return x;
	}

	public final int getY() {
		return y;
	}

	/**
	 * The sprite advances before the kind logic runs, so every last-frame check below sees the
	 * frame just shown.
	 */
	public final void step() {
		sprite.advance();
		switch (kind) {
			default:
				break;

			case 3: {
				// y is taken from x before x advances, so y trails x by one speed step.
				int nextY = (int) (A * x * x + B * x + C);
				x += speed;
				y = nextY;
				switch (action) {
					case 3:
						if (collidesWithPlayer(0, 0))
							setAction((byte) 24, dir);
						break;

					case 24:
						if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
							setAction((byte) 3, dir);
							// The player is hurt only after the impact animation completes, not
							// when contact first happens.
							Game.player.hurtBy(Enemy.bossEffects[7][0]);
							Game.entityList.items.removeElement(this);
						}
						break;
				}
				break;
			}

			case 4: {
				// dir 1 moves right; any other value moves left, 24 per step.
				if (dir == 1)
					x += 24;
				else
					x -= 24;
				switch (action) {
					case 4: {
						int flagCount = sprite.countFlags();
						int ownRect[] = sprite.findFlagged(0);
						boolean hit = false;
						if (flagCount == 0)
							hit = false;
						else if (ownRect != null) {
							int ownX = getScreenX();
							int ownY = getScreenY();
							// the first missing hit box or first hit ends the whole search
							search: {
								Vector enemies = Game.entityList.items;
								int enemyCount = enemies.size();
								for (int index = 0; index < enemyCount; index++) {
									Object obj = enemies.elementAt(index);
									if (obj instanceof Enemy) {
										Enemy enemy = (Enemy) obj;
										int enemyRect[] = enemy.sprite.findFlagged(0);
										if (enemyRect == null) {
											hit = false;
											break search;
										}
										if (enemy.sprite.countFlags() == 0) {
											hit = false;
											break search;
										}
										if (ScreenRenderer.rectsOverlap(
												enemy.getScreenX() + enemyRect[0], enemy.getScreenY() + enemyRect[1],
												enemyRect[2], enemyRect[3], ownX + ownRect[0], ownY + ownRect[1],
												ownRect[2], ownRect[3])) {
											// Type 8 enemies are set to action 1 and damaged; all
											// other types also claim a hit effect and, unless of
											// type 11, turn to face the player.
											if (enemy.type == 8) {
												enemy.setAction((byte) 1, (byte) 0);
												Game.player.onHitEnemy(enemy.takeDamage(Game.player));
											} else {
												Game.player.onHitEnemy(enemy.takeDamage(Game.player));
												enemy.claimHitEffect();
												if (enemy.type != 11)
													enemy.turnToPlayer();
											}
											hit = true;
											break search;
										}
									}
								}

								// NPCs are searched only when no enemy was hit and no enemy lacked
								// a hit box.
								Vector npcs = Game.npcList.items;
								int npcCount = npcs.size();
								for (int index = 0; index < npcCount; index++) {
									Object obj = npcs.elementAt(index);
									if (obj instanceof Enemy) {
										Enemy npc = (Enemy) obj;
										int npcRect[] = npc.sprite.findFlagged(0);
										if (npcRect == null) {
											hit = false;
											break search;
										}
										if (npc.sprite.countFlags() == 0) {
											hit = false;
											break search;
										}
										if (ScreenRenderer.rectsOverlap(
												npc.getScreenX() + npcRect[0], npc.getScreenY() + npcRect[1],
												npcRect[2], npcRect[3], ownX + ownRect[0], ownY + ownRect[1],
												ownRect[2], ownRect[3])) {
											// An NPC of type 8 only changes action and takes no
											// damage here.
											if (npc.type == 8) {
												npc.setAction((byte) 1, (byte) 0);
											} else {
												npc.claimHitEffect();
												npc.turnToPlayer();
												Game.player.onHitEnemy(npc.takeDamage(Game.player));
											}
											hit = true;
											break search;
										}
									}
								}
							}
						}
						if (hit)
							setAction((byte) 24, dir);
						break;
					}

					case 24:
						if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
							setAction((byte) 4, dir);
							done = true;
							Game.entityList.items.removeElement(this);
						}
						break;
				}
				int viewLeft = Game.player.getScreenX();
				int viewTop = Game.player.getScreenY();
				viewLeft -= ScreenRenderer.screenWidth / 2;
				viewTop -= ScreenRenderer.screenHeight / 2;
				// The shot is reset to action 4 and removed once hitTest rejects its screen
				// position against a view origin centred on the player.
				if (!ScreenRenderer.hitTest(getScreenX(), getScreenY(), viewLeft, viewTop, 0, 150)) {
					done = true;
					setAction((byte) 4, dir);
					Game.entityList.items.removeElement(this);
				}
				break;
			}

			case 5:
				// Action 0 knocks the player into state 10 and hurts them on every touching frame,
				// then removes itself from the overlay at its last frame.
				switch (action) {
					case 0:
						if (collidesWithPlayer(0, 0)) {
							Game.player.setState((byte) 10, Game.player.dir);
							Game.player.hurtBy(Enemy.bossEffects[1][0]);
						}
						if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
							// This restarts the 60-call spawn count that paint keeps in
							// Game.coinSprite.
							Game.coinSprite.frameTimer = 0;
							Game.overlayList.items.removeElement(this);
						}
						break;

					case 3:
						// When the warning animation ends, the shared timed bomb is switched to
						// its action 0.
						if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
							Game.coinSprite.frameTimer = 0;
							Game.timedBomb.setAction((byte) 0, dir);
						}
						break;
				}
				break;

			case 6:
				// The coin overlay lives only while the map keeps hasCoinOverlay set.
				if (!Game.mapState.hasCoinOverlay)
					Game.overlayList.items.removeElement(this);
				break;

			case 9:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1)
					Enemy.summonActive = false;
				break;

			case 13:
			case 14:
			case 37:
			case 38:
				break;

			case 39:
				// Action 40 waits for the player's big effect to finish and then returns to action
				// 39.
				if (action == 40 && Player2.bigEffect.sprite.getFrameIndex() == Player2.bigEffect.sprite
						.getFrameCount() - 1)
					setAction((byte) 39, dir);
				break;

			case 15:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1)
					Player2.skillActive = false;
				break;
		}
	}

	public final void setAction(byte newAction, byte newDir) {
		sprite.setAnimation(newAction);
		action = newAction;
		dir = newDir;
		// Restarting the loop point at frame 0 lets the last-frame checks in step fire once per
		// play of the new animation.
		sprite.setLoopStart(0);
	}

	/**
	 * If sprite creation or animation setup throws, the stack trace is printed and the actor keeps
	 * whatever sprite and position it had before.
	 */
	public final void init(int x, int y, int animation, int extra, SpriteData spritedata) {
		try {
			sprite = new ActorSprite(spritedata, this);
			sprite.setAnimation(animation);
			this.x = x;
			this.y = y;
			sprite.setLoopStart(0);
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Fits the parabola y = A*x*x + B*x + C through the start point,
	 * the peak and the landing point of the throw
	 */
	public final void setTrajectory(int x, int y, int range, int direction) {
		// Direction 1 throws right and 0 throws left by signing speed and rangeX; any other value
		// keeps their previous values.
		switch (direction) {
			default:
				break;

			case 1:
				speed = Math.abs(speed);
				rangeX = range;
				break;

			case 0:
				speed = -Math.abs(speed);
				rangeX = -range;
				break;
		}
		this.x = x;
		this.y = y;
		int startX = x;
		int startY = y;
		int peakX = x + rangeX / 2;
		// Smaller y is higher on screen, so the peak sits rangeY above the start, midway along the
		// throw.
		int peakY = y - rangeY;
		int endX = x + rangeX;
		int endY = y;
		int startPeakDiff = 1;
		// Each denominator falls back to 1 when it would be zero, which avoids division by zero,
		// for example when range is 0.
		if (startX * startX - peakX * peakX != 0)
			startPeakDiff = startX * startX - peakX * peakX;
		int divisor = 1;
		if ((startX - endX) * startPeakDiff - (startX - peakX) * (startX * startX - endX * endX) != 0)
			divisor = (startX - endX) * startPeakDiff - (startX - peakX) * (startX * startX - endX * endX);
		// Solving with start (0,100), range 50 and rangeY 100 gives startPeakDiff -625, divisor
		// -31250, B = 250000 / -31250 = -8, A = 0.16 and C = 100; this passes through (25,0) and
		// (50,100).
		B = (double) ((startY - endY) * startPeakDiff - (startY - peakY) * (startX * startX - endX * endX)) / divisor;
		A = (startY - peakY - B * (startX - peakX)) / startPeakDiff;
		C = startY - A * startX * startX - B * startX;
	}

	public final int getScreenX() {
		switch (kind) {
			// Kind 8 keeps its coordinates in screen space, so the map scroll offset is not added.
			case 8:
				return x;
		}
		return x + Game.mapState.getOffsetX();
	}

	public final int getScreenY() {
		switch (kind) {
			case 8:
				return y;
		}
		return y + Game.mapState.getOffsetY();
	}

	public final byte getFlip() {
		return dir;
	}

	public final void moveBy(int dx, int dy) {
		x += dx;
		y += dy;
	}

	public final void setPosition(int x, int y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Reports contact only when both sprites have flagged frames and a first hit rectangle,
	 * comparing those rectangles at their screen positions.
	 */
	private boolean collidesWithPlayer(int xOffset, int yOffset) {
		Player2 player = Game.player;
		int playerFlags = player.sprite.countFlags();
		int thisFlags = sprite.countFlags();
		int playerRect[] = player.sprite.findFlagged(0);
		int thisRect[] = sprite.findFlagged(0);
		if (playerFlags == 0 && thisFlags == 0)
			return false;
		if (playerFlags == 0)
			return false;
		if (thisFlags == 0)
			return false;
		if (playerRect == null)
			return false;
		if (thisRect == null)
			return false;
		int playerX = player.getScreenX();
		int playerY = player.getScreenY();
		int thisX = getScreenX();
		int thisY = getScreenY();
		if (ScreenRenderer.rectsOverlap(playerX + playerRect[0], playerY + playerRect[1], playerRect[2], playerRect[3],
				thisX + thisRect[0], thisY + thisRect[1], thisRect[2], thisRect[3]))
			return true;
		return false;
	}

	/**
	 * Static table with room for three helper instances.
	 */
	public static Assistant[] instances = new Assistant[3];
	/**
	 * Signed horizontal throw length; negative when throwing left.
	 */
	private int rangeX;
	/**
	 * Height of the parabola's peak above the start point.
	 */
	private int rangeY;
	/**
	 * Horizontal step per tick for kind 3, signed by setTrajectory.
	 */
	private int speed;
	/**
	 * Parabola coefficients written by setTrajectory and read by kind 3 in step.
	 */
	private double A;
	private double B;
	private double C;
}
