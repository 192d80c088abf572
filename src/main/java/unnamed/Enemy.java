/*
 * Drives every non-player combatant: walking and flying monsters, a chest (type 8), and types 9,
 * 10 and 11, which have fixed stats and their own phase logic, all selected by the int type given
 * to the constructor. The constructor sets speed and roaming range, setLevel fills stats and a
 * drop table, and spawn builds the sprite and drops the enemy onto the first floor tile below it.
 * Each frame act runs the type's state machine and calls updateAi to exchange hits with
 * Game.player, and paint draws the sprite, overlays and a health bar. Static fields hold boss
 * phase flags, hit cooldowns shared by all enemies, and opened-chest records that saveBoxes and
 * loadBoxes persist.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.hf.base.GameCanvas;
import com.hf.base.GameImages;

public final class Enemy extends Actor implements Actor2 {
	// 宝箱记录
	public static short[][] boxes;
	public static short boxCount;
	/**
	 * When loadBoxes finds the current map's chest already recorded, it sets this enemy's action
	 * to 5, which paint never draws, and removes it from entityList.
	 */
	public static Enemy chest;
	/**
	 * 99 while alive and 98 while the death effect plays. act and paint read it only for types 1
	 * to 7, 9 and 10. takeDamage shows its damage popup only while this is 99.
	 */
	private byte state = 99;
	public int type;// 怪物种类
	private int timer;// 时间计时器
	/**
	 * Number of frames action 1 lasts before act returns to action 0. It is 30 by default, 15 for
	 * type 3, and 10 after type 9 enrages.
	 */
	private byte timerLimit;
	/**
	 * Signed pixels added to x each walking frame. Its sign follows dir, and baseSpeed supplies
	 * the magnitude.
	 */
	private byte speed;// 移动速度
	private byte baseSpeed;
	/**
	 * Set by turnToPlayer after a hit and cleared at the start of every updateAi. While it is set,
	 * a walker that reaches an edge or range limit stands still (speed 0) instead of turning
	 * round.
	 */
	private boolean idle;
	/**
	 * Counts frames of type 6's action 3. At 0 the enemy jumps to a random spot within 60 px of
	 * its spawn, and at 10 it returns to action 0.
	 */
	private int phase;
	/**
	 * Rows are {item type, amount, percent chance, rank, group}. dropLoot rolls each row, and
	 * among rolled rows that share a group of 0 or more it keeps only the lowest rank. A group of
	 * -1 drops independently.
	 */
	public int[][] dropTable;// 掉落表
	/**
	 * Row 6 holds the three enemies that act for type 11 repositions and re-adds to flyerLayer
	 * every lightningInterval frames.
	 */
	public static Enemy[][] bossEffects;
	public static Enemy stageBoss;
	/**
	 * Type 10 moves it to a fixed tile at the end of each action 8 and removes it from npcList
	 * when type 10 finishes dying.
	 */
	public static Enemy bossProxy;
	public static Enemy bossAlt;
	/**
	 * Largest distance from spawnX that a walker may wander before it turns back.
	 */
	private int range;// 行动范围
	/**
	 * Type 6 only. Phase 0 hovers until the player is inside an 80 px box, and phase 1 chases
	 * while the player is within 1200 px. setCoord resets it to 0.
	 */
	private byte pursuitPhase;// 追击阶段
	/**
	 * The spawn point anchors the roaming range, is one end of type 2's patrol, and is the centre
	 * of type 6's random jump.
	 */
	private int spawnX;
	private int spawnY;
	/**
	 * Other end of type 2's patrol, set through setTarget. turnToPlayer also uses it as a
	 * waypoint.
	 */
	private int targetX;
	private int targetY;
	private int waypointX;
	private int waypointY;
	/**
	 * Cleared when a player hit lands on this enemy and re-armed when the player's animation
	 * reaches its second-to-last frame, so one player swing damages this enemy at most once. Type
	 * 11 also uses it to limit its own strikes.
	 */
	private boolean attackReady = true;
	/**
	 * Same one-hit-per-swing gate, used while an enemy is in action 2. Being static, it is shared
	 * by every enemy.
	 */
	private static boolean counterReady = true;
	private boolean bossHitReady = true;
	/**
	 * Static gate that lets type 11's actions 10 and 13 hurt the player once until the player's
	 * animation re-arms it.
	 */
	private static boolean strikeReady = true;
	static boolean bboss1Alive;
	/**
	 * Added to every level in setLevel, and saved and loaded with the chest records.
	 */
	public static byte bonusLevel;
	private static int lightningTimer;
	/**
	 * Frames between lightning respawns for type 11. lightningTimer counts up to it.
	 */
	private static short lightningInterval = 160;
	/**
	 * Frames spent in type 11's waiting actions 5, 7 and 11. Each one ends when it reaches
	 * waitTicks.
	 */
	private static int step;
	/**
	 * During type 11's actions 2 to 4 the player is hurt each time this reaches 10.
	 */
	private static int hitTicks;
	/**
	 * Wait length for step. Action 17 lowers it to 20, and type 11's death restores 40.
	 */
	private static int waitTicks = 40;
	/**
	 * After action 11, 0 leads to action 13 and 1 leads to action 14. Action 13 sets 1 and action
	 * 19 sets 0, so the two attack chains alternate.
	 */
	private static byte top = 1;
	/**
	 * Caps a type 11 grab at 70 frames, and the grab also ends once the player's hp reaches 0.
	 */
	private static int escapeTicks;
	/**
	 * Escape meter for type 11's grab. It loses 2 each frame and gains 5 on each frame that key 5
	 * or fire is pressed. Crossing 33 and 66 moves between actions 2, 3 and 4, and reaching 100
	 * frees the player. paint uses its value as the bar's fill width in pixels.
	 */
	private static int bossAction;
	/**
	 * paint draws the key prompt only on one frame in four.
	 */
	private static byte bossFlash;
	/**
	 * When either flag is set, setLevel gives default types 80 hp per level instead of 20, and
	 * paint draws the matching side effect. bLeft also turns on a health bar. Both are cleared on
	 * death.
	 */
	boolean bLeft;
	boolean bRight;
	/**
	 * Once set at the end of type 10's action 8, paint draws summonEffect on every other enemy and
	 * advances it from type 10.
	 */
	public static boolean summonActive;
	/**
	 * Slot in Game.hitEffects claimed by claimHitEffect. hasHitEffect tells paint to draw it.
	 */
	private byte hitEffectIndex;
	boolean hasHitEffect;
	/**
	 * Number of action-17 hits that make type 9 pause. It is 30, lowered to 20 by enrage, and
	 * restored on death.
	 */
	private static int maxHit = 30;
	private static byte shouJiLiang;
	private static int gongji;
	private static byte kuaxiuRound;
	/**
	 * While true, bboss1 adds one to gongji. It is re-armed only when the player is in action 13,
	 * 30, 20, 31, 7 or 8, so gongji counts runs of hits, not single hits.
	 */
	private static boolean bNobossAction = true;
	/**
	 * himp, the50B, closed and the20Act make type 10 enter action 8 once each at 80, 60, 40 and 20
	 * percent hp. Type 11 reuses himp with the40B, the20B and the0B for its own thresholds.
	 */
	private static boolean himp;
	private static boolean the50B;
	private static boolean closed;
	private static boolean the20Act;
	private static boolean the40B;
	private static boolean the20B;
	private static boolean the0B;
	/**
	 * Static flag, so only one type 9 enrage can happen until some enemy finishes dying.
	 */
	public static boolean enraged;
	/**
	 * Whether the last takeDamage roll was a critical hit.
	 */
	public boolean critical;
	/**
	 * Death animation played while state is 98. enemyChargeSprite exists only for type 7, which
	 * fires it as a projectile.
	 */
	private Assistant effectSprite;
	private Assistant enemyChargeSprite;
	/**
	 * Type 6 frames spent hovering. Every 40 of them it plays action 4, which leads into the
	 * random jump of action 3.
	 */
	private int idleTicks;
	/**
	 * Set by setLevel only for types 9 to 11.
	 */
	public int rewardExp;
	public int rewardLow;
	public int windAttack;
	/**
	 * Shared gate for contact damage to the player. tickHitCooldown re-arms it 20 calls after it
	 * is cleared.
	 */
	private static boolean bOnHurtReady = true;
	private static int hurtCooldown;

	/**
	 * Moves the enemy and its roaming anchor together and restarts type 6's pursuit. The lightning
	 * enemies are repositioned this way.
	 */
	public final void setCoord(int x, int y) {
		spawnX = x;
		super.x = x;
		spawnY = y;
		super.y = y;
		pursuitPhase = 0;
	}

	public final void setTarget(int x, int y) {
		targetX = x;
		targetY = y;
	}

	public final void setPosition(int x, int y) {
		super.x = x;
		super.y = y;
	}

	/**
	 * Speeds and ranges are set per type. Ids with no case keep speed and range 0. setLevel(1)
	 * already fills hp, and the assignment after it repeats that.
	 */
	public Enemy(int id) {
		type = id;
		timerLimit = 30;// 计时器等待时间
		super.dir = 1;
		switch (id) {
		case 1:
			baseSpeed = 3;
			speed = 3;
			action = 0;
			range = 300;
			break;
		case 2:
			baseSpeed = 3;
			speed = 3;
			action = 0;
			range = 300;
			break;
		case 3:
			baseSpeed = 5;
			speed = 5;
			action = 0;
			range = 200;
			timerLimit = 15;
			break;
		case 4:
			baseSpeed = 2;
			speed = 2;
			action = 0;
			range = 300;
			break;
		case 5:
			baseSpeed = 2;
			speed = 2;
			action = 0;
			range = 300;
			break;
		case 6:
			baseSpeed = 5;
			speed = 5;
			action = 3;
			range = 300;
			break;
		case 7:
			baseSpeed = 2;
			speed = 2;
			range = 300;
			break;
		case 8:
			super.dir = 0;
			action = 0;
			break;
		case 9:
			baseSpeed = 5;
			speed = 5;
			range = 1000;
			kuaxiuRound = 3;
			break;
		case 10:
			baseSpeed = 5;
			speed = 5;
			range = 1000;
			break;
		case 11:
			super.dir = 0;
			break;
		default:
			break;
		}
		setLevel(1);// 设置等级
		super.hp = super.maxHp;
	}

	// 按等级设置属性和掉落表
	public final boolean setLevel(int id) {
		if (id > 0 && id <= 40) {
			level = id + bonusLevel;
			switch (type) {
			case 6: {
				maxHp = 1;
				attack = (level + 1) * 6;
				// Shifts bind looser than multiplication, so this is ((9·level² << 2) · 3) << 1,
				// which is 216·level². Level 1 gives 9, then 36, 108 and 216.
				expReward = (level * 3 * (level * 3) << 2) * 3 << 1;
				goldReward = 6 + (level - 1) * 45 / 10;
				int dropRate = 80 - (level - 1) * 15 / 10;
				dropTable = new int[1][0];
				dropTable[0] = new int[] { -126, goldReward, dropRate, -1, -1 };
				break;
			}
			case 8: {// 宝箱
				int chance0 = 0;
				int chance3 = 0;
				maxHp = 1;
				attack = 0;
				expReward = 0;
				if (level == 1) {
					goldReward = 50;
					chance0 = 40;
				} else if (level == 2) {
					goldReward = 100;
					chance3 = 40;
				} else {
					goldReward = 150;
				}
				// rand is 0 to 99. Values 71 to 99 add 20 gold and 41 to 70 add 10, so a level 2
				// chest gives 100, 110 or 120 before its rows add more.
				int rand = Math.abs(GameCanvas.random.nextInt() % 100);
				if (rand > 70) {
					goldReward += 20;
				} else if (rand > 40) {
					goldReward += 10;
				}
				dropTable = new int[5][0];
				// The three gold rows share group 1 with ranks 3, 2 and 1. If rows 0 and 1 both
				// roll, dropLoot keeps only row 1, worth goldReward + 20.
				dropTable[0] = new int[] { -126, goldReward, 40, 3, 1 };
				dropTable[1] = new int[] { -126, goldReward + 20, 30, 2, 1 };
				dropTable[2] = new int[] { -126, goldReward + 40, 10, 1, 1 };
				dropTable[3] = new int[] { 0, 1, chance0, -1, -1 };
				dropTable[4] = new int[] { 3, 1, chance3, -1, -1 };
				break;
			}
			case 9:
				// Types 9 to 11 use one fixed table at level 1 and a second fixed table for every
				// other level, so bonusLevel alone switches them to the stronger set.
				if (level == 1) {
					maxHp = 3000;
					attack = 1500;
					defense = 12;
					expReward = 3600;
					rewardExp = 1296;
					dropTable = new int[7][0];
					dropTable[0] = new int[] { -126, 50, 100, -1, -1 };
					dropTable[1] = new int[] { 1, 1, 50, -1, -1 };
					dropTable[2] = new int[] { 4, 1, 50, -1, -1 };
					dropTable[3] = new int[] { 6, 1, 30, 1, 1 };
					dropTable[4] = new int[] { 6, 1, 30, 2, 1 };
					dropTable[5] = new int[] { 20, 1, 50, 1, 2 };
					dropTable[6] = new int[] { 17, 1, 10, 2, 2 };
					break;
				}
				maxHp = 9000;
				attack = 3000;
				defense = 32;
				expReward = 56700;
				rewardExp = 28400;
				dropTable = new int[7][0];
				dropTable[0] = new int[] { -126, 400, 100, -1, -1 };
				dropTable[1] = new int[] { 2, 1, 50, -1, -1 };
				dropTable[2] = new int[] { 5, 1, 50, -1, -1 };
				dropTable[3] = new int[] { 7, 1, 30, 1, 1 };
				dropTable[4] = new int[] { 6, 1, 30, 2, 1 };
				dropTable[5] = new int[] { 20, 1, 45, 1, 2 };
				dropTable[6] = new int[] { 17, 1, 25, 2, 2 };
				break;
			case 10:
				if (level == 1) {
					maxHp = 4000;
					attack = 4000;
					defense = 16;
					expReward = 7100;
					rewardExp = 3600;
					dropTable = new int[8][0];
					dropTable[0] = new int[] { -126, 150, 100, -1, -1 };
					dropTable[1] = new int[] { 1, 1, 50, -1, -1 };
					dropTable[2] = new int[] { 4, 1, 50, -1, -1 };
					dropTable[3] = new int[] { 7, 1, 35, 1, 1 };
					dropTable[4] = new int[] { 24, 1, 35, 2, 2 };
					dropTable[5] = new int[] { 20, 1, 20, 1, 2 };
					dropTable[6] = new int[] { 17, 1, 15, 3, 2 };
					dropTable[7] = new int[] { 18, 1, 8, 4, 2 };
					break;
				}
				maxHp = 12000;
				attack = 5000;
				defense = 36;
				expReward = 72900;
				rewardExp = 36450;
				dropTable = new int[8][0];
				dropTable[0] = new int[] { -126, 550, 100, -1, -1 };
				dropTable[1] = new int[] { 2, 1, 50, -1, -1 };
				dropTable[2] = new int[] { 5, 1, 50, -1, -1 };
				dropTable[3] = new int[] { 8, 1, 35, 1, 1 };
				dropTable[4] = new int[] { 24, 1, 35, 2, 2 };
				dropTable[5] = new int[] { 20, 1, 20, 1, 2 };
				dropTable[6] = new int[] { 17, 1, 20, 3, 2 };
				dropTable[7] = new int[] { 18, 1, 8, 4, 2 };
				break;
			case 11:
				if (level == 1) {
					maxHp = 6000;
					attack = 10000;
					defense = 22;
					expReward = 13000;
					rewardExp = 2600;
					rewardLow = 950;
					windAttack = 3800;
					dropTable = new int[8][0];
					dropTable[0] = new int[] { -126, 300, 100, -1, -1 };
					dropTable[1] = new int[] { 2, 1, 50, -1, -1 };
					dropTable[2] = new int[] { 5, 1, 50, -1, -1 };
					dropTable[3] = new int[] { 24, 1, 21, 3, 2 };
					dropTable[4] = new int[] { 22, 1, 30, 2, 2 };
					dropTable[5] = new int[] { 20, 1, 25, 1, 2 };
					dropTable[6] = new int[] { 17, 1, 20, 4, 2 };
					dropTable[7] = new int[] { 21, 1, 4, 5, 2 };
					break;
				}
				maxHp = 15000;
				attack = 70000;
				defense = 42;
				expReward = 100800;
				rewardExp = 20160;
				rewardLow = 10000;
				windAttack = 40000;
				dropTable = new int[8][0];
				dropTable[0] = new int[] { -126, 750, 100, -1, -1 };
				dropTable[1] = new int[] { 2, 1, 50, -1, -1 };
				dropTable[2] = new int[] { 5, 1, 50, -1, -1 };
				dropTable[3] = new int[] { 24, 1, 20, 3, 2 };
				dropTable[4] = new int[] { 22, 1, 30, 2, 2 };
				dropTable[5] = new int[] { 20, 1, 20, 1, 2 };
				dropTable[6] = new int[] { 17, 1, 20, 4, 2 };
				dropTable[7] = new int[] { 21, 1, 4, 5, 2 };
				break;
			default: {
				if (!bLeft && !bRight) {
					// Example at level 5 with neither side flag: maxHp 160, attack 36, expReward
					// 225 << 2 = 900, goldReward 6 + 180/10 = 24, and drop chance 80 - 60/10 = 74
					// percent.
					maxHp = (level - 1) * 20 + 80;
				} else {
					maxHp = (level - 1) * 80 + 80;
				}
				attack = (level - 1) * 6 + 12;
				if (level < 21) {
					expReward = level * 3 * level * 3 << 2;
				} else {
					expReward = level * 3 * level * 3 * 7;
				}
				goldReward = 6 + (level - 1) * 45 / 10;
				int dropRate = 80 - (level - 1) * 15 / 10;
				int chance0;
				int chance1;
				int chance2;
				int chance3;
				int chance4;
				int chance5;
				// Levels 1 to 10 roll item rows 0 and 3, levels 11 to 20 roll rows 1 and 4, and
				// higher levels roll rows 2 and 5 at lower odds. Rows with chance 0 never drop,
				// because a 0 to 99 roll is never below 0.
				if (level < 11) {
					chance0 = 15;
					chance1 = 0;
					chance2 = 0;
					chance3 = 15;
					chance4 = 0;
					chance5 = 0;
				} else if (level < 21) {
					chance0 = 0;
					chance1 = 10;
					chance2 = 0;
					chance3 = 0;
					chance4 = 10;
					chance5 = 0;
				} else {
					chance0 = 0;
					chance1 = 0;
					chance2 = 5;
					chance3 = 0;
					chance4 = 0;
					chance5 = 5;
				}
				dropTable = new int[7][0];
				dropTable[0] = new int[] { -126, goldReward, dropRate, -1, -1 };
				dropTable[1] = new int[] { 0, 1, chance0, -1, -1 };
				dropTable[2] = new int[] { 3, 1, chance3, -1, -1 };
				dropTable[3] = new int[] { 1, 1, chance1, -1, -1 };
				dropTable[4] = new int[] { 4, 1, chance4, -1, -1 };
				dropTable[5] = new int[] { 2, 1, chance2, -1, -1 };
				dropTable[6] = new int[] { 5, 1, chance5, -1, -1 };
				break;
			}
			}
			super.hp = super.maxHp;
			return true;
		}
		return false;
	}

	// 检查前方是否有墙块（4~7）
	private static boolean hitsWall(int tileX, int tileY, int offsetX, int offsetY) {
		// Reads one tile at (tileX + offsetX, tileY - 5) and reports true when it is 4, 5, 6 or 7.
		GameMap map = Game.mapState;
		if (4 != map.getTileAt(tileX + offsetX, tileY - 5)
				&& 5 != map.getTileAt(tileX + offsetX, tileY - 5)
				&& 6 != map.getTileAt(tileX + offsetX, tileY - 5)
				&& 7 != map.getTileAt(tileX + offsetX, tileY - 5)) {
			return false;
		}
		return true;
	}

	@Override
	public final void act() {
		// Types 1 to 7, 9 and 10 share the alive and dying path. Type 8 is a chest that opens, and
		// type 11 runs a long action chain driven by hp thresholds and key presses.
		Player2 playerRef = Game.player;
		switch (type) { // 现在开始AI行动
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			switch (state) {
			case 98:// 死亡
				// These resets run on every frame of dying, so that any type 9 or type 10 fought
				// later starts from its normal speeds and phase flags.
				if (type == 9) {
					timerLimit = 30;
					kuaxiuRound = 3;
					gongji = 0;
					shouJiLiang = 0;
					baseSpeed = 5;
					speed = 5;
					maxHit = 30;
					GameMap.blockedExit = false;
				}
				if (type == 10) {
					himp = false;
					the50B = false;
					closed = false;
					the20Act = false;
					Game.entityList.items.removeAllElements();
					GameMap.blockedExit = false;
					bboss1Alive = false;
				}
				// 死亡动画
				effectSprite.x = this.x;
				effectSprite.y = this.y;
				effectSprite.act();
				if (effectSprite.sprite.getFrameIndex() == effectSprite.sprite.getFrameCount() - 1) {
					state = 99;
					effectSprite.sprite.setFrame(0);
					Game.entityList.items.removeElement(this);// 清理怪
					if (type == 10)
						Game.npcList.items.removeElement(bossProxy);
					enraged = false;
					Game.player.onEnemyKilled(this);
					dropLoot();
					bLeft = false;
					bRight = false;
					if (type == 6) {
						Game.flyerLayer.items.removeElement(this);
						return;
					}
				}
				break;
			// 存活
			case 99:
				if (type == 9 || type == 10) {
					GameMap.blockedExit = true;
				}
				sprite.advance();// 开始动画
				updateAi();
				switch (action) {
				case 0: {
					Enemy enemyRef = this;
					switch (type) {
					case 1:
					case 3:
					case 4:
					case 5:
					case 7:
					case 9:
					case 10: {
						GameMap map = Game.mapState;
						// A side is walkable when the tile 15 px across and 8 px down is 1 and the
						// tile 8 px up is not 2. Example: spawnX 100 and range 300 confine the
						// walker to x from -200 to 400, and the separate x >= 0 check tightens the
						// left end to 0.
						boolean leftFloor = 1 == map.getTileAt(enemyRef.x - 15, enemyRef.y + 8)
								&& 2 != map.getTileAt(enemyRef.x - 15, enemyRef.y - 8);
						if (leftFloor && enemyRef.x >= enemyRef.spawnX - enemyRef.range && enemyRef.x >= 0
								&& !hitsWall(enemyRef.x, enemyRef.y, -15, -5)) {
							boolean rightFloor = 1 == map.getTileAt(enemyRef.x + 15, enemyRef.y + 8)
									&& 2 != map.getTileAt(enemyRef.x + 15, enemyRef.y - 8);
							if (!rightFloor || enemyRef.x > enemyRef.spawnX + enemyRef.range
									|| enemyRef.x > Game.mapState.tiles.getWidth()
									|| hitsWall(enemyRef.x, enemyRef.y, 15, -5)) {
								if (enemyRef.idle) {
									enemyRef.speed = 0;
								} else {
									enemyRef.dir = 0;
									enemyRef.speed = (byte) -Math.abs(enemyRef.baseSpeed);
								}
							}
						} else if (enemyRef.idle) {
							enemyRef.speed = 0;
						} else {
							enemyRef.dir = 1;
							enemyRef.speed = (byte) Math.abs(enemyRef.baseSpeed);
						}
						// boss追击玩家
						if (Game.player.action != 17 && enemyRef.type == 9) {
							if (Game.player.x <= enemyRef.x) {
								enemyRef.dir = 0;
								enemyRef.speed = (byte) -Math.abs(enemyRef.baseSpeed);
							} else {
								enemyRef.dir = 1;
								enemyRef.speed = (byte) Math.abs(enemyRef.baseSpeed);
							}
						}
						enemyRef.x = enemyRef.x + enemyRef.speed; // 移动
						return;
					}
					case 2:// 圈怪
						// The patrol runs between spawn and target at 7 px per frame. Within 20 px
						// of one end the waypoint switches to the other. The branch depends on
						// which side of spawn the target lies.
						if (enemyRef.targetX >= enemyRef.spawnX) {
							if (enemyRef.x >= enemyRef.targetX - 20) {
								enemyRef.waypointX = enemyRef.spawnX;
								enemyRef.waypointY = enemyRef.spawnY;
								enemyRef.dir = 0;
							}
							if (enemyRef.x <= enemyRef.spawnX + 20) {
								enemyRef.waypointX = enemyRef.targetX;
								enemyRef.waypointY = enemyRef.targetY;
								enemyRef.dir = 1;
							}
						} else {
							if (enemyRef.x <= enemyRef.targetX + 20) {
								enemyRef.waypointX = enemyRef.spawnX;
								enemyRef.waypointY = enemyRef.spawnY;
								enemyRef.dir = 1;
							}
							if (enemyRef.x >= enemyRef.spawnX - 20) {
								enemyRef.waypointX = enemyRef.targetX;
								enemyRef.waypointY = enemyRef.targetY;
								enemyRef.dir = 0;
							}
						}
						enemyRef.moveTowards(enemyRef.waypointX, enemyRef.waypointY, enemyRef.x, enemyRef.y,
								7);
						return;
					case 6: {// 小蚊子
						int x1 = Game.player.x;
						int y1 = Game.player.y;
						int x2 = enemyRef.x;
						int y2 = enemyRef.y;
						switch (enemyRef.pursuitPhase) {
						case 0:
							enemyRef.idleTicks++;
							if (enemyRef.idleTicks == 40) {
								enemyRef.setAction((byte) 4, enemyRef.dir);
								enemyRef.idleTicks = 0;
							}
							// The 80 px box is tested on x and y separately, so it is a square,
							// not a circle.
							if (x2 > (x1 - 80) && x2 < (x1 + 80)
									&& y2 > (y1 - 80) && y2 < (y1 + 80)) {
								enemyRef.pursuitPhase = 1;
							}
							return;
						case 1:
							if (x2 > (x1 - 1200) && x2 < (x1 + 1200)
									&& y2 > (y1 - 1200) && y2 < (y1 + 1200)) {
								enemyRef.moveTowards(x1, y1, enemyRef.x, enemyRef.y, 8);
							}
							return;
						default:
							return;
						}
					}
					default:
						return;
					}
				}
				case 1:// 闲逛停顿
					timer++;
					// Counts rest frames after an attack. After timerLimit of them the walker
					// moves again.
					if (timer == timerLimit) {
						timer = 0;
						setAction((byte) 0, super.dir);
					}
					break;
				case 2:
					// At frame 7 the charge projectile starts 65 px above the enemy and travels
					// the horizontal distance to the player. Removing it before adding it keeps a
					// single copy in entityList.
					if (type == 7 && sprite.getFrameIndex() == 7) {
						int distance = Math.abs(Game.player.x - this.x);
						enemyChargeSprite.setTrajectory(this.x, this.y - 65, distance, super.dir);
						Game.entityList.items.removeElement(enemyChargeSprite);
						Game.entityList.add(enemyChargeSprite);
					}
					if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
						// Walking types rest in action 1 after an attack, and the other types go
						// straight back to action 0.
						if (type == 1 || type == 2 || type == 3 || type == 4
								|| type == 5 || type == 7 || type == 9
								|| type == 10)
							setAction((byte) 1, super.dir);
						else
							setAction((byte) 0, super.dir);
						sprite.setFrame(0);
					}
					break;
				case 3:// 撞击
					switch (type) {
					case 6:
						if (phase == 0) {
							int x = spawnX + ScreenRenderer.randomInt(-60, 60);
							int y = spawnY + ScreenRenderer.randomInt(-60, 60);
							setPosition(x, y);
						}
						phase++;
						if (phase >= 10) {
							setAction((byte) 0, super.dir);
							sprite.setFrame(0);
							phase = 0;
						}
						return;
					// At frame 7 the player is hurt and pushed 35 pixels away from the boss, then
					// 10, 5, 4, 4 and 2 pixels on frames 8 to 12. Frame 11 puts the player in state
					// 30.
					case 9:
						if (sprite.getFrameIndex() == 7)
							GameMap.shakingB = true;
						// Knockback adds up to 35 + 10 + 5 + 4 + 4 + 2 = 60 px away from the enemy
						// over six frames, and applies only while playerRef.active is false.
						if (!playerRef.active) {
							if (sprite.getFrameIndex() == 7) {
								playerRef.setState((byte) 10, playerRef.dir);
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 35;
								} else {
									playerRef.x = playerRef.x - 35;
								}
								Game.player.hurtBy(this);
							} else if (sprite.getFrameIndex() == 8) {
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 10;
								} else {
									playerRef.x = playerRef.x - 10;
								}
							} else if (sprite.getFrameIndex() == 9) {
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 5;
								} else {
									playerRef.x = playerRef.x - 5;
								}
							} else if (sprite.getFrameIndex() == 10) {
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 4;
								} else {
									playerRef.x = playerRef.x - 4;
								}
							} else if (sprite.getFrameIndex() == 11) {
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 4;
								} else {
									playerRef.x = playerRef.x - 4;
								}
								playerRef.setState((byte) 30, playerRef.dir);
							} else if (sprite.getFrameIndex() == 12) {
								if (playerRef.x >= super.x) {
									playerRef.x = playerRef.x + 2;
								} else {
									playerRef.x = playerRef.x - 2;
								}
							}
						}
						if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
							setAction((byte) 0, super.dir);
						}
						return;
					default:
						return;
					}
				case 4:
					// Action 4 always leads into action 3. For type 6 that is the random jump, and
					// for type 9 the enrage leads into its slam.
					if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
						setAction((byte) 3, super.dir);
						sprite.setFrame(0);
					}
					break;
				case 5:
					// Ends the flinch that startHurt begins.
					if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
						setAction((byte) 0, super.dir);
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
			break;
		case 8:
			sprite.advance();// 开始动画
			switch (action) {
			// A closed chest still runs updateAi, so player hits can bring its hp to 0. takeDamage
			// then switches it to action 1.
			case 0:
				updateAi();
				return;
			case 1:
				// Once the opening animation ends, the loot drops, dropLoot records the chest in
				// boxes, and the chest leaves entityList.
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					setAction((byte) 0, (byte) 0);
					dropLoot();
					Game.entityList.items.removeElement(this);
				}
				return;
			default:
				return;
			}
		case 11: // boss1
			// Every 160 frames flyerLayer is emptied and the three lightning enemies return to
			// fixed pixel spots. setLevel(12) refills their hp.
			if (++lightningTimer >= lightningInterval) {
				Vector lightning = Game.flyerLayer.items;
				lightningTimer = 0;
				lightning.removeAllElements(); // 删除所有闪电
				bossEffects[6][0].setCoord(128, 208);
				bossEffects[6][1].setCoord(16, 320);
				bossEffects[6][2].setCoord(176, 336);
				for (int ib = 0; ib < 3; ib++) {
					bossEffects[6][ib].setLevel(12);
					lightning.addElement(bossEffects[6][ib]);
				}
			}
			// Contact with type 11 hurts the player once per tickHitCooldown period.
			if (touchesPlayer(0, 0) && bOnHurtReady) {
				bOnHurtReady = false;
				playerRef.hurtBy(this);
			}
			// The player's second-to-last animation frame re-arms all three type 11 gates at once.
			if (playerRef.sprite.getFrameIndex() == playerRef.sprite.getFrameCount() - 2) {
				attackReady = true;
				strikeReady = true;
				bossHitReady = true;
			}
			sprite.advance();
			// The player's attack rectangles from index 1 up are tested against this boss's
			// rectangle 0.
			if ((playerRef.action == 17
					|| playerRef.action == 16
					|| playerRef.action == 14
					|| playerRef.action == 5
					|| playerRef.action == 15
					|| playerRef.action == 2
					|| playerRef.action == 4
					|| playerRef.action == 1
					|| playerRef.action == 3
					|| playerRef.action == 6)
					&& hitByPlayer(0, 1) && bossHitReady) {
				bossHitReady = false;
				playerRef.onHitEnemy(takeDamage(Game.player));
			}
			// One threshold is handled per frame because of the else-if chain. Example with maxHp
			// 6000: 4800, 3600 and 2400 start actions 24, 27 and 26, and 0 starts action 28. A hit
			// that crosses two bands triggers them on consecutive frames.
			if (hp <= maxHp * 80 / 100 && !himp) {
				himp = true;
				this.setAction((byte) 24, (byte) 0);
			} else if (hp <= maxHp * 60 / 100 && !the40B) {
				the40B = true;
				this.setAction((byte) 27, (byte) 0);
			} else if (hp <= maxHp * 40 / 100 && !the20B) {
				the20B = true;
				this.setAction((byte) 26, (byte) 0);
			} else if (hp <= 0 && !the0B) {
				the0B = true;
				this.setAction((byte) 28, (byte) 0);
			}
			switch (action) {
			case 0:
				return;
			case 1:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 5, (byte) 0);
					// 17 * 16 is tile column 17 and 27 * 16 is tile row 27, in pixels (272, 432),
					// the boss's resting spot.
					this.setPosition(17 * 16, 27 * 16);
				}
				return;
			case 2: // 挣脱
				if (++hitTicks >= 10) {
					hitTicks = 0;
					Game.player.hurtBy(this);
				}
				// The meter falls 2 per frame and is floored at 0 only in this action. Pressing on
				// every frame nets +3, so reaching 33 takes about 11 frames.
				if ((bossAction -= 2) <= 0)
					bossAction = 0;
				if ((KeyState.pressedKeys & (KeyState.KEY_5 | KeyState.KEY_FIRE)) != 0)
					bossAction += 5;
				if (bossAction >= 33) {
					this.setAction((byte) 3, (byte) 0);
				}
				// If neither 70 frames nor the player's death has come, the grab continues.
				// Otherwise the player is released, and the boss returns to its resting spot and
				// to action 5.
				if (++escapeTicks < 70 && playerRef.getHp() > 0)
					return;
				escapeTicks = 0;
				Player2.enabled = true;
				this.setAction((byte) 5, (byte) 0);
				this.setPosition(17 * 16, 27 * 16);
				bossAction = 0;
				step = 0;
				return;
			case 3:
				if (++hitTicks >= 10) {
					hitTicks = 0;
					Game.player.hurtBy(this);
				}
				bossAction -= 2;
				if ((KeyState.pressedKeys & (KeyState.KEY_5 | KeyState.KEY_FIRE)) != 0)
					bossAction += 5;
				if (bossAction >= 66) {
					this.setAction((byte) 4, (byte) 0);
				}
				// Falling back below 33 returns to action 2. This and the check above move the
				// meter between its three stages.
				if (bossAction < 33) {
					this.setAction((byte) 2, (byte) 0);
				}
				if (++escapeTicks < 70 && playerRef.getHp() > 0)
					return;
				escapeTicks = 0;
				Player2.enabled = true;
				this.setAction((byte) 5, (byte) 0);
				this.setPosition(17 * 16, 27 * 16);
				bossAction = 0;
				step = 0;
				return;
			case 4:
				if (++hitTicks >= 10) {
					hitTicks = 0;
					Game.player.hurtBy(this);
				}
				bossAction -= 2;
				if ((KeyState.pressedKeys & (KeyState.KEY_5 | KeyState.KEY_FIRE)) != 0)
					bossAction += 5;
				if (bossAction < 66) {
					this.setAction((byte) 3, (byte) 0);
				}
				// A full meter frees the player early.
				if (bossAction >= 100) {
					Player2.enabled = true;
					this.setAction((byte) 5, (byte) 0);
					this.setPosition(17 * 16, 27 * 16);
					bossAction = 0;
					step = 0;
					escapeTicks = 0;
				}
				if (++escapeTicks < 70 && playerRef.getHp() > 0)
					return;
				escapeTicks = 0;
				Player2.enabled = true;
				this.setAction((byte) 5, (byte) 0);
				this.setPosition(17 * 16, 27 * 16);
				bossAction = 0;
				step = 0;
				return;
			case 5:
				if (++step >= waitTicks) {
					step = 0;
					this.setAction((byte) 6, (byte) 0);
				}
				return;
			case 6:
				// A successful grab pins the player at x 192 and clears Player2.enabled until the
				// grab ends.
				if (attacksPlayer(0, 0)) {
					this.setAction((byte) 2, (byte) 0);
					Player2.enabled = false;
					Game.player.x = 192;
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 1, (byte) 0);
				}
				return;
			case 7:
				if (++step >= waitTicks) {
					step = 0;
					this.setAction((byte) 9, (byte) 0);
				}
				return;
			case 9:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 10, (byte) 0);
				}
				return;
			case 10:
				// The first overlap hurts the player once. After that, until the animation ends,
				// the player is held in state 10 and pushed 35 px left each frame unless the
				// player is in action 11.
				if (attacksPlayer(0, 0) && strikeReady) {
					attackReady = false;
					strikeReady = false;
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.hurtBy(this);
					GameMap.shakingD = true;
				}
				if (playerRef.action == 11) {
					return;
				}
				if (!attackReady) {
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.sprite.setFrame(3);
					playerRef.x -= 35;
					Game.mapState.collision.snapScroll = true;
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					playerRef.setState((byte) 30, playerRef.dir);
					setAction((byte) 7, (byte) 0);
				}
				if (sprite.getFrameIndex() == 9) {
					GameMap.shakingD = true;
				}
				return;
			case 11:
				// Action 11 pins the boss at tile column 20 (x 320) and keeps the exit blocked
				// while it waits.
				this.x = 20 * 16;
				GameMap.blockedExit = true;
				if (++step >= waitTicks) {
					step = 0;
					if (top == 0) {
						this.setAction((byte) 13, (byte) 0);
					} else {
						this.setAction((byte) 14, (byte) 0);
					}
				}
				return;
			case 13:
				top = 1;
				if (attacksPlayer(0, 1) && strikeReady) {
					attackReady = false;
					strikeReady = false;
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.sprite.setFrame(0);
					playerRef.hurtBy(this);
				}
				if (playerRef.action == 11) {
					return;
				}
				if (attacksPlayer(0, 1)) {
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.sprite.setFrame(3);
				}
				if (!attackReady) {
					playerRef.x -= 35;
					Game.mapState.collision.snapScroll = true;
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 11, (byte) 0);
					playerRef.setState((byte) 30, playerRef.dir);
				}
				// The screen shakes once the player has been pushed off the left edge of the
				// screen.
				if (playerRef.getScreenX() < 0) {
					GameMap.shakingD = true;
				}
				return;
			case 14:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 15, (byte) 0);
				}
				return;
			case 15:
				// Actions 15 and 18 damage the player at most once while attackReady stays false.
				// Actions 14, 15, 18 and 19 chain on, then 16 leads back to 11.
				if (attacksPlayer(0, 1) && attackReady) {
					attackReady = false;
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.hurtBy(this);
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 18, (byte) 0);
				}
				return;
			case 16:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 11, (byte) 0);
				}
				return;
			case 17:
				// Shortens every later wait from 40 to 20 frames for the rest of the fight.
				waitTicks = 20;
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 24, (byte) 0);
				}
				return;
			case 18:
				if (attacksPlayer(0, 1) && attackReady) {
					attackReady = false;
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.hurtBy(this);
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 19, (byte) 0);
				}
				return;
			case 19:
				top = 0;
				if (attacksPlayer(0, 1) && attackReady) {
					attackReady = false;
					playerRef.setState((byte) 10, playerRef.dir);
					playerRef.hurtBy(this);
				}
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 16, (byte) 0);
				}
				return;
			case 20:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 25, (byte) 0);
				}
				return;
			case 21:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 5, (byte) 0);
				}
				return;
			case 22:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 21, (byte) 0);
				}
				return;
			case 23:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 7, (byte) 0);
				}
				return;
			case 24:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.x = 17 * 16;
					this.setAction((byte) 23, (byte) 0);
				}
				return;
			case 25:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 11, (byte) 0);
				}
				return;
			case 26:
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.x = 20 * 16;
					this.setAction((byte) 25, (byte) 0);
				}
				return;
			case 27:// 召唤
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 21, (byte) 0);
				}
				return;
			case 28: // 死亡
				// When the death animation ends, every static phase flag and wait returns to its
				// start value so a later fight begins fresh. Rewards and loot follow, and
				// flyerLayer is emptied of lightning.
				if (sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
					this.setAction((byte) 25, (byte) 0);
					top = 1;
					waitTicks = 40;
					himp = false;
					the50B = false;
					closed = false;
					the20Act = false;
					the40B = false;
					the20B = false;
					the0B = false;
					Game.player.onEnemyKilled(this);
					dropLoot();// boss掉落
					GameMap.blockedExit = false;
					Game.entityList.items.removeElement(this);
					this.x = 17 * 16;
					Game.flyerLayer.items.removeAllElements();
				}
				return;
			default:
				return;
			}
		default:
			break;
		}
	}

	@Override
	public final void paint(Graphics graphics) {
		switch (type) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 9:
		case 10:
			switch (state) {
			// A dying enemy shows only its death effect, not its own sprite.
			case 98:// 死亡
				effectSprite.paint(graphics);
				break;
			case 99:
				sprite.paint(graphics);// 角色动画
				break;
			default:
				break;
			}
			break;
		case 8:
			// A chest is drawn only in actions 0 and 1, so the action 5 that loadBoxes sets hides
			// it.
			switch (action) {
			case 0:
			case 1:
				sprite.paint(graphics);// 角色动画
				break;
			default:
				break;
			}
			break;
		case 11:
			sprite.paint(graphics);// 角色动画
			if (action != 2 && action != 3 && action != 4) {
				break;
			}
			// 挣脱进度条
			graphics.setColor(0x19, 0x2b, 0x3c);
			graphics.fillRect(ScreenRenderer.screenWidth - 100 >> 1,
					ScreenRenderer.screenHeight / 2 - 20, 100, 5);
			graphics.setColor(0xfe, 0xea, 0x6a);
			graphics.drawRect(ScreenRenderer.screenWidth - 100 >> 1,
					ScreenRenderer.screenHeight / 2 - 20, 100, 5);
			graphics.setColor(0xfc, 0x9f, 0x0);
			graphics.fillRect((ScreenRenderer.screenWidth - 100) / 2 + 1,
					ScreenRenderer.screenHeight / 2 + 1 - 20, Enemy.bossAction, 4);
			if (++bossFlash >= 4) {
				bossFlash = 0;
				ScreenRenderer.drawSprite(graphics, ScreenRenderer.screenWidth / 2 - 15,
						ScreenRenderer.screenHeight / 2 - 50,
						GameImages.keyNumRects[5],
						GameImages.keyNumImage, 0);
			}
			break;
		default:
			break;
		}
		// The claimed hit effect follows the enemy and updateHitEffect is called after it is drawn
		// each frame.
		if (hasHitEffect) {
			Game.hitEffects[hitEffectIndex].x = x;
			Game.hitEffects[hitEffectIndex].y = y;
			Game.hitEffects[hitEffectIndex].paint(graphics);
			Game.hitEffects[hitEffectIndex].updateHitEffect(this);
		}
		if (bLeft) {
			Game.leftEffect.x = x;
			Game.leftEffect.y = y;
			Game.leftEffect.act();
			Game.leftEffect.paint(graphics);
		}
		if (bRight) {
			Game.rightEffect.x = x;
			Game.rightEffect.y = y;
			Game.rightEffect.act();
			Game.rightEffect.paint(graphics);
		}
		if (summonActive) {
			// Type 10 only advances the shared summon animation, while every other enemy draws it
			// at its own position.
			if (type != 10) {
				Game.summonEffect.setPosition(x, y);
				Game.summonEffect.paint(graphics);
			} else
				Game.summonEffect.act();
		}
		drawHealthBar(graphics, 0, 0);
	}

	/**
	 * Only the walking types flinch with action 5. act returns them to action 0 when it ends.
	 */
	private void startHurt() {
		// Only types 1 to 5 and 7 flinch.
		if (type == 1 || type == 2 || type == 3 || type == 4 || type == 5
				|| type == 7) {
			setAction((byte) 5, super.dir); // 怪物被攻击动作
		}
	}

	/**
	 * Takes the first hitEffects entry that is not in use, faces it toward the player and records
	 * it for paint. If every entry is in use, nothing changes.
	 */
	final void claimHitEffect() {
		// Scans Game.hitEffects in order. The effect faces right (dir 1) when the player stands at
		// or right of this enemy.
		Assistant[] aeS = Game.hitEffects;
		int length = aeS.length;
		for (byte bIterator = 0; bIterator < length; bIterator++) {
			if (!aeS[bIterator].inUse) {
				if (Game.player.x >= this.x)
					aeS[bIterator].dir = 1;
				else
					aeS[bIterator].dir = 0;
				hasHitEffect = true;
				hitEffectIndex = bIterator;
				return;
			}
		}
	}

	/**
	 * Moves x/y by speed pixels along the line from the second point toward the first. Zero
	 * deltas become 1 so the length is never zero. Example: first (10, 0), second (0, 0), speed 7
	 * gives a length of about 10.05 and a step of about 6.96; the int cast takes x from 0 to 6.
	 */
	private void moveTowards(int toX, int toY, int fromX, int fromY,
			int speed) {
		int L = fromX - toX;
		int M = fromY - toY;
		L = (L == 0) ? 1 : L;
		M = (M == 0) ? 1 : M;
		double oblique = Math.sqrt(L * L + M * M);// 斜边
		double dx = (toX - fromX) / oblique;
		double dy = (toY - fromY) / oblique;
		double inc_x = speed * dx;
		double inc_y = speed * dy; // 真实移动距离向量
		x = (int) (x + inc_x);
		y = (int) (y + inc_y);
	}

	public final int getScreenX() {
		// Adds the map's scroll offset to turn world x into screen x. The hit tests compare screen
		// positions built the same way.
		return x + Game.mapState.getOffsetX();
	}

	// 获取左上角Y
	public final int getScreenY() {
		return y + Game.mapState.getOffsetY();
	}

	// 获取方向
	public final byte getFlip() {
		return dir;
	}

	public final void moveBy(int x, int y) { // 移动
		super.x += x;
		super.y += y;
	}

	// 设置动作，播放动画
	public final void setAction(byte action, byte dir) {
		// The action number is also the sprite's animation index, so both always change together.
		sprite.setAnimation(action);
		super.action = action;
		super.dir = dir;
	}

	/**
	 * Adds one to gongji at most once until updateAi re-arms bNobossAction.
	 */
	private static void bboss1() {
		if (bNobossAction) {
			System.out.println("Enemy.isBoss1SaveGongJi()");
			gongji++;
			bNobossAction = false;
		}
	}

	// AI,对player的逻辑控制
	private void updateAi() {
		Player2 playerRef = Game.player;
		idle = false;
		if (type == 9) {
			// Type 9 pauses (action 3) once it has been hit in gongji runs or shouJiLiang
			// action-17 hits. Example at the start of a fight: 3 runs or 30 such hits.
			if (gongji >= kuaxiuRound || shouJiLiang >= maxHit) {
				shouJiLiang = 0;
				gongji = 0;
				timer = 0;
				setAction((byte) 3, super.dir); // boss暂停
			}
			// Enrage fires once at 80% hp (2400 of 3000 at level 1). It means fewer hits before a
			// pause, a shorter rest and speed 12. enraged is static and is cleared when any enemy
			// finishes dying.
			if (hp <= maxHp * 80 / 100 && !enraged) {
				enraged = true;
				maxHit = 20;
				timerLimit = 10;
				kuaxiuRound = 2;
				baseSpeed = 12;
				speed = 12;
				GameMap.shakingC = true;
				setAction((byte) 4, super.dir); // boss狂暴
			}
		} else if (type == 10) {
			// Example with maxHp 4000: action 8 starts once each as hp falls to 3200, 2400, 1600
			// and 800, one threshold per frame.
			if (hp <= maxHp * 80 / 100 && !himp) {
				himp = true;
				setAction((byte) 8, super.dir);
			} else if (hp <= maxHp * 60 / 100 && !the50B) {
				the50B = true;
				setAction((byte) 8, super.dir);
			} else if (hp <= maxHp * 40 / 100 && !closed) {
				closed = true;
				setAction((byte) 8, super.dir);
			} else if (hp <= maxHp * 20 / 100 && !the20Act) {
				the20Act = true;
				setAction((byte) 8, super.dir);
			}
		}
		switch (action) {
		case 0:
		case 1:
			// A type 6 enemy that touches the player starts dying at once.
			if (touchesPlayer(0, 0) && type == 6) {
				state = 98;
			}
			// Player actions fall into groups. The first group tests the player's attack
			// rectangles from index 1, and actions 15 to 17 test from index 0. Each landed hit
			// reports its damage to the player, turns this enemy toward the player, claims a hit
			// effect and starts a flinch.
			if (playerRef.action == 5
					|| playerRef.action == 2
					|| playerRef.action == 4
					|| playerRef.action == 1
					|| playerRef.action == 3
					|| playerRef.action == 6) {
				if (hitByPlayer(0, 1) && attackReady) {
					attackReady = false;
					bboss1();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
					claimHitEffect();
					startHurt();
				}
			} else if (playerRef.action == 16
					|| playerRef.action == 15
					|| playerRef.action == 17) {
				if (hitByPlayer(0, 0) && attackReady) {
					attackReady = false;
					if (playerRef.action == 17)
						shouJiLiang++;
					bboss1();
					claimHitEffect();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
					startHurt();
				}
			} else if (playerRef.action == 14) {
				if (hitByPlayer(0, 1) && attackReady) {
					attackReady = false;
					bboss1();
					claimHitEffect();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
					startHurt();
				}
			} else if (playerRef.action == 13
					|| playerRef.action == 30
					|| playerRef.action == 20
					|| playerRef.action == 31
					|| playerRef.action == 7
					|| playerRef.action == 8) {
				// In these player actions no hit is taken. A walking enemy whose rectangle 1
				// overlaps the player starts its attack (action 2), and plain contact can hurt the
				// player.
				bNobossAction = true;
				if (hitByPlayer(1, 0) && action == 0) {
					setAction((byte) 2, super.dir);
				}
				if (touchesPlayer(0, 0) && bOnHurtReady) {
					bOnHurtReady = false;
					Game.player.hurtBy(this);
				}
			}
			if (playerRef.sprite.getFrameIndex() == playerRef.sprite.getFrameCount() - 2) {
				attackReady = true;
				counterReady = true;
				return;
			}
			break;
		case 2:
			// While the player is in action 30, an overlapping attack turns the player to face the
			// enemy.
			if (playerRef.action == 30 && attacksPlayer(0, 1)) {
				if (playerRef.x < x) {
					playerRef.dir = 1;
				} else {
					playerRef.dir = 0;
				}
			}
			// The enemy's attack hurts the player unless the player is in action 10, 15, 16 or 17.
			// With Player2.shielded, the shield effect plays and damage is still applied. Without
			// it, damage only lands when invincibleTicks is 0 or less.
			if (playerRef.action != 10
					&& playerRef.action != 16
					&& playerRef.action != 15
					&& playerRef.action != 17
					&& attacksPlayer(0, 1) && counterReady) {
				counterReady = false;
				if (Player2.shielded) {
					Player2.bigEffect.setAction((byte) 40, Player2.bigEffect.dir);
					Game.player.hurtBy(this);
				} else if (playerRef.invincibleTicks <= 0) {
					playerRef.setState((byte) 10, playerRef.dir);
					Game.player.hurtBy(this);
				}
			}
			if (playerRef.action == 5
					|| playerRef.action == 2
					|| playerRef.action == 4
					|| playerRef.action == 1
					|| playerRef.action == 3
					|| playerRef.action == 6) {
				if (hitByPlayer(0, 1) && counterReady) {
					counterReady = false;
					bboss1();
					claimHitEffect();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
				}
			} else if (playerRef.action == 16
					|| playerRef.action == 15
					|| playerRef.action == 17) {
				if (hitByPlayer(0, 0) && counterReady) {
					counterReady = false;
					bboss1();
					claimHitEffect();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
				}
			} else if (playerRef.action == 14) {
				if (hitByPlayer(0, 1) && counterReady) {
					counterReady = false;
					bboss1();
					claimHitEffect();
					Game.player.onHitEnemy(takeDamage(Game.player));
					turnToPlayer();
				}
			} else if (playerRef.action == 13 && touchesPlayer(0, 0) && bOnHurtReady) {
				bOnHurtReady = false;
				Game.player.hurtBy(this);
			}
			// The player's second-to-last frame re-arms both gates, and the return skips the rest
			// of updateAi for that frame.
			if (playerRef.sprite.getFrameIndex() == playerRef.sprite.getFrameCount() - 2) {
				attackReady = true;
				counterReady = true;
				return;
			}
			break;
		case 5:
			if (playerRef.sprite.getFrameIndex() == playerRef.sprite.getFrameCount() - 2) {
				attackReady = true;
				counterReady = true;
				return;
			}
			break;
		case 8:
			// When action 8 ends, the hp band decides where bossProxy appears, alternating tile
			// (5, 27) and tile (8, 10). The second and fourth bands also spawn a wave of enemies.
			if (type == 10 && sprite.getFrameIndex() == sprite.getFrameCount() - 1) {
				// Each band is tested against the current hp, so the proxy position depends on
				// where hp stands when the animation ends, not on which threshold started it.
				if (hp <= maxHp * 80 / 100 && hp > maxHp * 60 / 100) {
					summonActive = true;
					bossProxy.setPosition(5 * 16, 27 * 16);
					setAction((byte) 0, super.dir);
					return;
				}
				if (hp <= maxHp * 60 / 100 && hp > maxHp * 40 / 100) {
					summonActive = true;
					Game.mapState.spawnByHealth();
					Game.mapState.respawnLevel(Game.mapState);
					bossProxy.setPosition(8 * 16, 10 * 16);
					setAction((byte) 0, super.dir);
					return;
				}
				if (hp <= maxHp * 40 / 100 && hp > maxHp * 20 / 100) {
					summonActive = true;
					bossProxy.setPosition(5 * 16, 27 * 16);
					setAction((byte) 0, super.dir);
					return;
				}
				if (hp <= maxHp * 20 / 100) {// 掉血低于20%
					summonActive = true;
					Game.mapState.spawnByHealth();
					Game.mapState.respawnLevel(Game.mapState);
					bossProxy.setPosition(8 * 16, 10 * 16);
					setAction((byte) 0, super.dir);
				}
			}
			break;
		default:
			break;
		}
	}

	final void turnToPlayer() {// 转身朝向
		if (type == 8 || type == 11)
			return;
		// Marks the enemy idle and points both speed and dir at the player. A type 2 enemy's
		// waypoint becomes the patrol end on the player's side, target when the player is to the
		// right and spawn otherwise.
		idle = true;
		if (x < Game.player.x) {
			speed = (byte) Math.abs(baseSpeed);
			waypointX = targetX;
			waypointY = targetY;
			dir = 1;
		} else {
			waypointX = spawnX;
			waypointY = spawnY;
			speed = (byte) -Math.abs(baseSpeed);
			dir = 0;
		}
	}

	/**
	 * Tests this enemy's flagged rectangle part1 against the player's rectangles from index part2
	 * up, in screen space. It returns false when either sprite has no flagged rectangles or part1
	 * has none.
	 */
	private boolean hitByPlayer(int part1, int part2) {
		int a1 = Game.player.sprite.countFlags();
		int a2 = sprite.countFlags();
		int[] attackRect = sprite.findFlagged(part1);
		if ((0 == a1 & 0 == a2)) {
			return false;
		}
		if (a1 == 0) {
			return false;
		}
		if (a2 == 0) {
			return false;
		}
		if (attackRect == null) {
			return false;
		}
		int x1 = Game.player.getScreenX();
		int y1 = Game.player.getScreenY();
		int x2 = getScreenX();
		int y2 = getScreenY();
		for (int y = part2; y < a1; y++) {
			int[] effect = Game.player.sprite.findFlagged(y);
			if (ScreenRenderer.rectsOverlap(x1 + effect[0], y1 + effect[1],
					effect[2], effect[3], x2 + attackRect[0], y2
							+ attackRect[1], attackRect[2], attackRect[3])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The reverse of hitByPlayer: the player's rectangle 0 is tested against this enemy's
	 * rectangles from index part2 up.
	 */
	private boolean attacksPlayer(int part1, int part2) {
		int a1 = Game.player.sprite.countFlags();
		int a2 = sprite.countFlags();
		int[] effectRect = Game.player.sprite.findFlagged(0);
		if ((a1 == 0 & a2 == 0)) {
			return false;
		}
		if (a1 == 0) {
			return false;
		}
		if (a2 == 0) {
			return false;
		}
		if (effectRect == null) {
			return false;
		}
		int x1 = Game.player.getScreenX();
		int y1 = Game.player.getScreenY();
		int x2 = getScreenX();
		int y2 = getScreenY();
		for (int y = part2; y < a2; y++) {
			int[] defendRect = sprite.findFlagged(y);
			if (ScreenRenderer.rectsOverlap(x1 + effectRect[0], y1 + effectRect[1],
					effectRect[2], effectRect[3], x2 + defendRect[0], y2
							+ defendRect[1], defendRect[2], defendRect[3])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Tests only rectangle 0 of each sprite, for body contact.
	 */
	private boolean touchesPlayer(int part1, int part2) {
		int a1 = Game.player.sprite.countFlags();
		int a2 = sprite.countFlags();
		int[] effectRect = Game.player.sprite.findFlagged(0);
		int[] defendRect = sprite.findFlagged(0);
		if ((a1 == 0 & a2 == 0)) {
			return false;
		}
		if (a1 == 0) {
			return false;
		}
		if (a2 == 0) {
			return false;
		}
		if (effectRect == null) {
			return false;
		}
		if (defendRect == null) {
			return false;
		}
		int x1 = Game.player.getScreenX();
		int y1 = Game.player.getScreenY();
		int x2 = getScreenX();
		int y2 = getScreenY();
		if (ScreenRenderer.rectsOverlap(x1 + effectRect[0], y1 + effectRect[1],
				effectRect[2], effectRect[3], x2 + defendRect[0], y2
						+ defendRect[1], defendRect[2], defendRect[3])) {
			return true;
		}
		return false;
	}

	/**
	 * Skill actions 14 to 17 use the player's total attack, and others use getAttack(2). z is 0 to
	 * 999, so getCrit(2) acts as a per-thousand chance, and a crit doubles the attack. Damage is
	 * attack·8/defence. Example: attack 30 against a level 5 common enemy (defence 7) gives 240/7
	 * = 34. Type 4 keeps 40 percent: 34 - 20 = 14.
	 */
	public final int takeDamage(Player2 playerRef) {
		System.out.println("打中怪物");
		int x1 = 0;
		int nowAtk = 0;
		boolean crit = false;
		switch (playerRef.action) {
		case 14:
		case 15:
		case 16:
		case 17:
			nowAtk = playerRef.getTotalAttack();
			break;
		default:
			nowAtk = playerRef.getAttack(2);
			break;
		}
		int z = Math.abs(GameCanvas.random.nextInt() % 1000);
		crit = playerRef.getCrit(2) > z; // 暴击
		critical = crit;
		if (crit) {
			GameMap.shakingA = true;
			nowAtk <<= 1;
		}

		int pX;
		int pY;
		int defAtk = 0;
		pX = x;
		pY = y - 50;
		switch (type) {
		// Type 11 falls through to use its defense value after shifting the popup 100 px left.
		case 11:
			pX -= 100;
		case 9:
		case 10:
			defAtk = defense;
			break;
		default:
			defAtk = (level + 2);
			break;
		}
		if (defAtk == 0)
			return 0;
		x1 = ((nowAtk << 2) << 1) / (defAtk);
		System.out.println("怪物等级:" + level + " def:" + defAtk
				+ " nowAtk:"
				+ nowAtk);
		if (type == 4)
			x1 = x1 - ((60 * x1) / 100);
		if (state == 99)
			if (crit)
				PayPopup.addEffect(pX, pY, 0, x1, null, null, 4, 36);
			else
				PayPopup.addEffect(pX, pY, 0, x1, null, null, 3, 36);
		System.out.println("本应去血" + x1 + " 怪物当前血量" + hp);
		// Damage is capped at the remaining hp, so the returned value never exceeds what was
		// actually removed.
		if (x1 > 0) {
			x1 = x1 > hp ? hp : x1; // 伤害超出没用
			hp = hp - x1;
			// A chest plays its open action (1) instead of entering the death state. act()
			// drops the chest's loot when that action ends.
			if (hp <= 0) { // 死亡掉落
				if (type == 8)
					setAction((byte) 1, (byte) 0);
				else
					state = 98;
				System.out.println("死了...");
			}
		}
		System.out.println("怪物总生命值:" + maxHp + "  怪物血量:" + hp
				+ " 怪物去血:" + x1);
		return x1;
	}

	public final void spawn(int X, int Y, int startAction, int layer,
			SpriteData spriteList, int speed) {
		// Exceptions during sprite setup are caught here, and the ground search below still runs.
		try {
			sprite = new ActorSprite(spriteList, this);
			sprite.setAnimation(startAction);
			super.action = (byte) startAction;
			super.x = X;
			super.y = Y;
			spawnX = X;
			spawnY = Y;
			sprite.setLoopStart(0);
			super.tick = 0;
			effectSprite = new Assistant((byte) 1);
			effectSprite.init(50, 50, 1, 0, Game.effectSprite);
			if (type == 7) {
				enemyChargeSprite = new Assistant((byte) 3);
				enemyChargeSprite.init(50, 50, 3, 0, Game.effectSprite);
			}
		} catch (Exception e) {
		}
		// 落到地面上
		int x = this.x;
		int y = this.y;
		GameMap map = Game.mapState;
		// Searches up to 319 px below the spawn point for a tile of 1 and places the enemy there.
		// If none is found, y stays unchanged.
		for (int tmp = 0; tmp < 320; tmp++) {
			if (1 == map.getTileAt(x, y + tmp)) {
				this.y += tmp;
				break;
			}
		}
	}

	public final void release() {
	}

	/**
	 * Writes bonusLevel as a byte, the record count as a short, and then a pair of shorts per
	 * chest. loadBoxes must read in exactly this order.
	 */
	public static void saveBoxes(DataOutputStream output) {
		try {
			output.writeByte(bonusLevel);
			output.writeShort(boxCount);
			for (int x = 0; x < boxCount; x++) {
				output.writeShort(Enemy.boxes[x][0]);
				output.writeShort(Enemy.boxes[x][1]);
			}
			System.out.println("保存敌人（宝箱）成功" + boxCount);
		} catch (Exception e) {
			System.out.println("保存敌人(宝箱)时出错" + e);
		}
	}

	/**
	 * Records are appended to any already held through addBox. After reading, a chest already
	 * opened on the current map and stage is hidden and removed, even if reading failed part way.
	 */
	public static void loadBoxes(DataInputStream loadData) {
		try {
			bonusLevel = loadData.readByte();
			System.out.println("开始读取宝箱");
			short ladda = loadData.readShort();
			System.out.println("读得宝箱数量" + ladda);
			for (int x = 0; x < ladda; x++) {
				addBox(loadData.readShort(), loadData.readShort());
			}
			System.out.println("读得宝箱记录 " + ladda);
		} catch (Exception e) {
			System.out.println("读取(敌人)(宝箱)时出错" + e);
		}
		// 当前地图的宝箱已开过
		int k = 0;
		for (k = 0; k < Enemy.boxCount; k++)
			if (Game.mapState.mapType == boxes[k][0]
					&& Game.mapState.stageIndex == boxes[k][1])
				break;
		if (k < Enemy.boxCount) {
			Enemy.chest.action = 5;
			Game.entityList.items.removeElement(Enemy.chest);
		}
	}

	/**
	 * Starts with 5 rows and grows by 5 each time it is full, so the sixth record moves everything
	 * into a 10-row array.
	 */
	private static void addBox(short m, short j) {
		if (Enemy.boxes == null)
			Enemy.boxes = new short[5][2];
		if (Enemy.boxCount == Enemy.boxes.length) {
			short[][] ints = new short[Enemy.boxCount + 5][2];
			System.arraycopy(Enemy.boxes, 0, ints, 0, Enemy.boxCount);
			Enemy.boxes = ints;
		}
		Enemy.boxes[Enemy.boxCount][0] = m;
		Enemy.boxes[Enemy.boxCount][1] = j;
		Enemy.boxCount++;
	}

	private void dropLoot() {
		System.out.println("掉落计算");
		int iloc_x = 0;
		int iloc_y = 0;
		iloc_x = x;
		iloc_y = y;
		if (type == 11) {
			System.out.println(
					String.valueOf(this.x) + " " + this.y + " "
							+ Game.player.x + " " + Game.player.y);
			iloc_x = iloc_x - 200;
		}
		// Each row is rolled on its own against a 0 to 99 value, and all rolls are made before any
		// item is created.
		boolean[] drops = new boolean[dropTable.length];// 掉落概率系统
		for (int k = 0; k < dropTable.length; k++) {
			drops[k] = false;
			int rand = Math.abs(GameCanvas.random.nextInt() % 100);
			if (rand < dropTable[k][2]) {
				drops[k] = true;
			}
		}
		System.out.println("机率计算完成");
		for (int k = 0; k < drops.length; k++) {
			if (drops[k]) {
				int index = k;
				// The inner loop clears every later rolled row of the same group and keeps the
				// lowest rank. Example: chest rows 0 (rank 3) and 1 (rank 2) both roll, so index
				// becomes 1, row 1 is cleared, and only row 1's item is created.
				if (dropTable[k][4] >= 0) {
					int x2 = dropTable[k][3];
					for (int k2 = k + 1; k2 < drops.length; k2++) {
						if (drops[k2])
							if (dropTable[k][4] == dropTable[k2][4]) {
								if (x2 > dropTable[k2][3]) {
									index = k2;
									x2 = dropTable[k2][3];// 同组互斥，选最小那一个
								}
								drops[k2] = false;
							}
					}
				}
				System.out.println("开始生成地上物品");
				Item drop1 = new Item((byte) dropTable[index][0]);
				System.out.println("掉落了:" + drop1.typeId + " 原类型:"
						+ dropTable[index][0]);
				// nextInt() % 16 ranges from -15 to 15, so drops scatter up to 15 px either side
				// of the enemy.
				drop1.x = iloc_x + GameCanvas.random.nextInt() % 16;
				drop1.y = iloc_y;
				drop1.count = 1;
				drop1.stage = Game.mapState.stageIndex;
				Item.groundItems.addElement(drop1);
				// An item with stackable false becomes count separate ground items. Any other
				// item becomes one item whose count holds the whole amount.
				if (!drop1.stackable) {
					for (int k2 = 1; k2 < dropTable[index][1]; k2++) {
						int r = GameCanvas.random.nextInt() % 16;
						Item extra = new Item((byte) dropTable[index][0]);
						extra.count = 1;
						extra.x = iloc_x + r;
						// 防止重合导致拾取失败
						extra.y = iloc_y;
						extra.stage = Game.mapState.stageIndex;
						Item.groundItems.addElement(extra);
					}
				} else {
					drop1.count = (short) dropTable[index][1];
				}
				System.out.println("生成地上物品完成");
			}
		}
		System.out.println("生成退出完成");

		// Only chests are recorded, so a chest opened on this map and stage stays hidden after a
		// later load.
		if (type == 8) {
			addBox(Game.mapState.mapType, Game.mapState.stageIndex);
			System.out.println("是宝箱：加入宝箱记录");
		}
	}

	/**
	 * Counts calls while contact damage is disarmed and re-arms it on the 20th, after which it
	 * starts again at 0.
	 */
	public static void tickHitCooldown() {
		if (!bOnHurtReady)
			hurtCooldown++;
		if (hurtCooldown >= 20) // 受伤硬直
		{
			bOnHurtReady = true;
			hurtCooldown = 0;
		}
	}

	/**
	 * Types 9 to 11 draw three stacked layers and an enemy with bLeft draws one. Each layer covers
	 * 100/t percent of hp. Example with t 3 and hp at 50 percent: layer 0 is full, layer 1 fills
	 * 17·3 = 51 percent of the width, and layer 2 is skipped. The clip is reset to the full screen
	 * even when no bar is drawn.
	 */
	private void drawHealthBar(Graphics g, int i1, int j1) {
		int t = -1;
		switch (type) {
		case 9:
		case 10:
		case 11:
			t = 3;
			break;
		default:
			if (bLeft)
				t = 1;
			break;
		}
		if (t > 0) {
			int countDisp = ScreenRenderer.screenWidth - 20;
			int nowY = ScreenRenderer.screenHeight - GameImages.toolRects[1][3] - 5 - 10;
			g.setClip(9, nowY - 1, countDisp + 2, 7);
			g.setColor(0x00ffff00);
			g.drawRect(10, nowY, countDisp - 1, 4);
			int hpLen = hp * 100 / maxHp;
			for (int k = 0; k < t; k++) {
				switch (k) {
				case 0:
					g.setColor(0x00ffff00);
					break;
				case 1:
					g.setColor(0xff);
					break;
				case 2:
					g.setColor(0xff00);
					break;
				default:
					g.setColor((255 * (k - 2) / (t - 2)) << 16);
					break;
				}
				if (hpLen > 100 / t)
					g.fillRect(10, nowY, countDisp, 5);
				else if (hpLen > 0)
					g.fillRect(10, nowY, hpLen * countDisp * t / 100, 5);
				hpLen = hpLen - 100 / t;
			}
		}
		g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
	}
}
