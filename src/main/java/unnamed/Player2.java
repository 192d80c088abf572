/*
 * Runs the player character: its stats, per-frame input, per-tick movement against map tiles,
 * combat results and drawing. Each frame update reads KeyState and picks an action with setState.
 * Then act advances the sprite, ticks down timed bonuses and invincibility, and runs the physics
 * for the current action. Those physics cover rising, a two-tick landing, walking on slopes
 * through snapToTile, and pushing away from tiles coded 2. paint draws the sprite and its overlay
 * effects, and also ends action 10. hurtBy, onHitEnemy and onEnemyKilled feed heal, mp and addExp,
 * and addExp calls setLevel to rebuild the base stats from the level.
 */
package unnamed;

import com.hf.base.GameMidlet;
import com.hf.base.GameImages;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public final class Player2 extends Actor implements Actor2 {
	/**
	 * Five pairs of bonus value and remaining ticks. act lowers every tick count that is above -1
	 * and clears the value when a count reaches 0, so a count of -1 keeps its value indefinitely.
	 * Index 0 is read by getAttack, 1 by getCrit, 2 by getMaxHp, 3 by getMaxMp and 4 by
	 * onEnemyKilled.
	 */
	public int[][] stats;
	/**
	 * The dx of the last moveBy call. Actions 14 and 17 use it to probe the next column and to
	 * undo the step.
	 */
	public int stepX;
	/**
	 * Set by checkDirKeys when a directional jump starts. While it is true, applyMove keeps
	 * shifting x by stepSize each update, and a held horizontal key clears it.
	 */
	public boolean moving;
	private int mode;
	private int baseCrit;

	/**
	 * Vertical pixels to move in the current act tick, always recomputed as gravity times speed
	 * truncated to int.
	 */
	private int fallTicks;

	private double maxSpeed;
	/**
	 * Set to maxSpeed by startJump. While rising, each tick subtracts accel from it; while
	 * falling, each tick adds accel.
	 */
	private double speed;
	private double accel;
	/**
	 * Counts update calls since the last accepted attack. handleKeys only accepts a new attack
	 * once it is above 2.
	 */
	private int idleTicks;
	public byte jumpCount;
	/**
	 * 12 when pushOutOfWall finds no wall and 0 when it does, so horizontal key steps do nothing
	 * while pressed against a wall.
	 */
	private int stepSize;
	/**
	 * Set true only in actions 7 and 8. paint shows the attack and move effects only while it is
	 * set, and handleKeys refuses the skill while it is set.
	 */
	boolean active;
	/**
	 * Counts update calls in action 13. Releasing the key after 5 or more gives action 19,
	 * otherwise action 30.
	 */
	private int holdTicks;
	private Assistant hpRestoreEffect;
	private Assistant mpRestoreEffect;
	private Assistant moveEffect;
	private Assistant invincibleEffect;
	public static Assistant bigEffect;
	private Assistant skillEffect;
	/**
	 * 0 or 1. After act in action 8 finds ground, it stores the gap in wallDistance and the part
	 * already moved in wallOffset, then sets this to 1 so the next tick finishes the landing.
	 */
	private int wallState;
	private int wallOffset;
	private int wallDistance;
	private boolean showHpRestore;
	private boolean showMpRestore;
	public static boolean skillActive;
	/**
	 * Toggled by the 128 key mask, with turning it on costing 10 mp. hurtBy turns part of each hit
	 * into mp loss while it is set, and clears it once mp reaches 0.
	 */
	public static boolean shielded;
	/**
	 * Lets the move effect play during a second jump until its last frame. startJump sets it again
	 * while active.
	 */
	private boolean firstFrame = true;
	/**
	 * While above zero, hurtBy takes no hp and paint draws invincibleEffect. act lowers it by one
	 * per tick.
	 */
	public int invincibleTicks = 0;
	/**
	 * When set, act drinks a quick-slot potion whenever hp or mp falls below 30 percent of its
	 * total maximum.
	 */
	public static boolean autoRecover = true;
	public static boolean enabled = true;
	public static int defaultLimit = 50;
	private static int[][][] wallTiles;
	/**
	 * Multiplies speed to give fallTicks. For example, speed 3 gives (int) 29.4 = 29 px.
	 */
	private static double gravity = 9.8; 
	
	static {
		// each row: tile id, then the heights used for sloped or flat tiles
		int[][][] _wallTiles = new int[2][][];
		_wallTiles[0] = new int[][] { {1, 16, 16}, {4, 0, 9}, {5, 9, 16}, {6, 9, 0}, {7, 16, 9} };
		_wallTiles[1] = new int[][] { {1, 16, 16}, {5, 0, 16}, {7, 16, 0} };
		wallTiles = _wallTiles;
	}

	/**
	 * Every Assistant.instances slot is filled here, and case 6 of act reuses the slots that are
	 * done.
	 */
	public Player2(byte state) {
		// Assistant.instances must already be sized here, because the loop only fills its slots.
		coin = 0;
		int i = Assistant.instances.length;

		for (int index = 0; i > index; ++index) {
			Assistant.instances[index] = new Assistant((byte) 4);
			Assistant.instances[index].init(0, 0, 4, 0, Game.effectSprite);
		}

		bigEffect = new Assistant((byte) 39);
		bigEffect.init(0, 0, 39, 0, Game.effectSprite);

		skillEffect = new Assistant((byte) 15);
		skillEffect.init(0, 0, 15, 0, Game.effectSprite);
		invincibleEffect = new Assistant((byte) 32);
		invincibleEffect.init(0, 0, 32, 0, Game.effectSprite);

		// Every pair starts as value 0 and ticks 0, and the first act tick turns each tick count
		// into -1.
		this.stats = new int[5][2];
		this.action = 30;
		this.mode = 0;
		this.fallTicks = 8;
		this.stepSize = 12;
		this.speed = 1.0D;
		this.accel = 1.0D;
		this.maxSpeed = 4.0D;

		hpRestoreEffect = new Assistant((byte) 2);
		hpRestoreEffect.init(0, 0, 2, 0, Game.effectSprite);

		mpRestoreEffect = new Assistant((byte) 10);
		mpRestoreEffect.init(0, 0, 10, 0, Game.effectSprite);

		moveEffect = new Assistant((byte) 0);
		moveEffect.init(0, 0, 0, 0, Game.effectSprite);
		// setLevel(1) sets the base stats and fills hp and mp, so a new player starts at full
		// health and mana.
		setLevel(1);
	}

	public final boolean setLevel(int newLevel) {
		// Levels outside 0 to 40 are rejected and leave every stat unchanged. For level 1 this
		// gives maxExp 2*3*3*3 = 54, maxHp 50, maxMp 75, attack 20, defense 11 and baseCrit 10.
		if (newLevel >= 0 && newLevel <= 40) {
			level = newLevel;
			exp = 0;
			maxExp = 2 * (newLevel + 2) * (newLevel + 2) * (newLevel + 2);
			maxHp = (newLevel - 1) * 20 + 50;
			maxMp = (newLevel - 1) * 30 + 75;
			attack = (newLevel - 1 << 3) + 20;

			// Defense uses the steeper formula up to level 20 and a flatter one after it: level 20
			// gives (19<<3)+11 = 163, and level 21 gives (20<<2)+163 = 243.
			if (newLevel < 21) {
				defense = (newLevel - 1 << 3) + 11;
			} else {
				defense = (newLevel - 1 << 2) + 163;
			}

			baseCrit = (newLevel - 1) * 3 + 10;
			// Zeroing hp first guarantees heal sees hp below the maximum, so it fills hp to
			// getMaxHp(2) and starts the restore effect. The same holds for mp with restoreMp.
			this.hp = 0;
			this.heal(999999999);
			this.mp = 0;
			this.restoreMp(999999999);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Returns the hp actually removed. Nothing is taken while invincibleTicks is above zero, and no
	 * damage is applied when total defense is 0, so the division below never runs with a zero
	 * divisor.
	 */
	public final int hurtBy(Enemy e) {
		if (this.invincibleTicks > 0)
			return 0;
		Enemy f = e;
		int atk = 0, def = getDefense(2), removeHp = 0, res;
		
		// Boss types 9 and 11 take their attack from different Enemy fields depending on the
		// enemy's current action. Every other type uses its plain attack.
		switch(f.type) {
		case 9:
			if (f.action == 3) {
				atk = f.expReward;
			} else {
				atk = f.attack;
			}
		break;
		case 11:
			switch(f.action) {
			case 15:
			case 18:
			case 19:
				atk = f.goldReward;
				System.out.println("激光");
			break;
			case 2:
			case 3:
			case 4:
			case 6:
			case 10:
				atk = f.expReward;
				System.out.println("抓");
			break;
			case 13:
				atk = f.windAttack;
				System.out.println("吹风");
			break;
			default:
				atk = f.attack;
				System.out.println("默认");
			break;
			}
		break;
		default:
			atk = f.attack;
			System.out.println("普通怪的普通攻击:" + atk + " 等级为" + f.level);
		}
		
		// When the player is in action 10 the full attack applies. Otherwise it is halved, unless
		// the shield is up.
		switch(this.action) {
		case 10:
			System.out.println("被击");
		break;
		default:
			if(!shielded) { 
				atk /= 2;
				System.out.println("碰到");
			} else {
				System.out.println("开盾被击");
			}
		}
		
		System.out.println("e.Lv" + e.level + " atk" + atk + " e.atk" + e.attack + " 防御" + getDefense(2));
		// Type 8 never removes hp. For other types the damage is the attack divided by total
		// defense with a floor of 1: attack 100 against defense 31 gives 3, and attack 20 gives 1.
		switch (e.type) {
		case 8:
			removeHp = 0;
		break;
		default:
			if (def == 0) {
				return 0;
			}
			
			if (atk / def > 0) {
				removeHp = atk / def;
			} else {
				removeHp = 1;
			}
		}
		
		System.out.println("原始去血量:" + removeHp);
		if (removeHp > 0) {
			// Worked case with 10 damage: res = 3, then 7, leaving 3 hp and asking 14 mp. With
			// only 6 mp, all 6 is taken, and half of the missing 8 goes back to hp, giving 7 hp
			// and dropping the shield.
			if (shielded) {
				// the shield turns part of the damage into mp loss
				res = removeHp * 30 / 100;
				System.out.println("开盾后原要去血 " + res);
				res = removeHp - res;
				System.out.println("开盾后原要去魔 " + (res << 1));
				removeHp -= res;
				System.out.println("开盾后原要去血 " + removeHp);
				atk = (res << 1) > this.mp ? this.mp : (res << 1);
				if(atk > 0)			PayPopup.addEffect(this.x, this.y - 40, 0, atk, GameImages.gameTipImage, GameImages.gameTipRects[17], 5, 40);
				mp -= atk;
				if (atk < res << 1) {
					removeHp += ((res << 1) - atk) / 2;
				}
				System.out.println("去魔后再计算去血:" + removeHp);
				if (this.mp == 0) {
					shielded = false;
				}
			}
			
			// The loss is capped at the current hp, so the returned value and the popup never
			// exceed what the player had.
			removeHp = removeHp > this.hp ? this.hp : removeHp;
			System.out.println("实际去血量:" + removeHp);
			if(removeHp > 0)			PayPopup.addEffect(this.x, this.y - 50, 0, removeHp, GameImages.gameTipImage, GameImages.gameTipRects[17], 2, 40);
			this.hp -= removeHp;
			if (this.hp <= 0) {
				// Reaching 0 hp starts action 11, and act hands control to the game scene when its
				// animation ends.
				this.setState((byte) 11, this.dir);
			}
		} else {
			System.out.println("嘻嘻..你打啊，打啊，打我不动! e.atk " + e.attack + 
					" " + "def " + def + " blood " + removeHp);
		}

		return removeHp;
	}

	public final void onHitEnemy(int damage) {
		// evasion is in thousandths of the damage dealt. For example, 200 of 500 damage heals 100.
		heal(Item.equipSlots[0].evasion * damage / 1000);
	}

	public final void onEnemyKilled(Enemy enemy) {
		// A player in action 11 gains no exp and no task progress from kills.
		if (this.action == 11) {
			return;
		} else {
			Enemy e = enemy;
			// block is in thousandths and stats[4][0] multiplies on top. For example, expReward 50
			// with block 200 gives 60, and stats[4][0] = 1 doubles that to 120.
			int d = e.expReward * (Item.equipSlots[0].block + 1000) / 1000;
			d +=  d * this.stats[4][0];
			this.addExp(d);
			// The weapon slot is given the same exp amount that the player gains.
			Item.equipSlots[0].tickUpgrade(d);
			// Boss types 9, 10 and 11 always report 1 to TaskManager. Other enemies report their
			// bLeft flag.
			boolean f = e.bLeft;
			
			if (e.type == 9 || e.type == 10 || e.type == 11) {		
					System.out.println("打死boss");
					f = true;
			}
			
			System.out.println(e.bLeft);
			TaskManager.updateTasks(1, f ? 1 : 0, Game.mapState.mapType);
		}
	}

	/**
	 * Shared by the movement states of update. It handles the attack mask 16416 and the skill mask
	 * 512.
	 */
	private void handleKeys() {
		++this.idleTicks;
		// The attack is accepted only when the slot has a non-zero attackAction. idleTicks is
		// reset only then, so at least three update calls must pass between accepted attacks.
		if ((KeyState.pressedKeys & 16416) != 0 && this.idleTicks > 2) {
			this.tick = 0L;
			if (Item.equipSlots[0].attackAction != 0) {
				this.moving = false;
				this.setState(Item.equipSlots[0].attackAction, this.dir);
				this.idleTicks = 0;
				// An attack started in the air restarts the move and attack effect animations and
				// places the attack effect at the player.
				if (this.active) {
					this.moveEffect.sprite.setFrame(0);
					Game.attackEffect.sprite.setFrame(0);
					Game.attackEffect.setPosition(this.x, this.y);
				}
			}
		}

		if ((KeyState.pressedKeys & 512) != 0) {
			this.tick = 0L;
			// The skill needs the player on the ground and needs consumeMpForSkill to succeed.
			// consumeMp takes the mp only when the cost is strictly below the current mp.
			if (Item.equipSlots[0].skillAction != 0 && !this.active)
				if (this.consumeMpForSkill()){
					this.setState(Item.equipSlots[0].skillAction, this.dir);
				}
		}

	}

	public final void update() {
		int i;
		// Potion and shield keys are handled before the action switch, so they work in every
		// action, including 10 where the switch returns at once.
		if ((KeyState.pressedKeys & 131072) != 0) {
			this.useBloodPotion();
		}

		if ((KeyState.pressedKeys & 262144) != 0) {
			this.useBluePotion();
		}

		if ((KeyState.pressedKeys & 128) != 0)
		{
			if (shielded) 
			{
				shielded = false;
			}
			else 
			{
				// Turning the shield on needs more than 10 mp, because consumeMp fails when the
				// cost equals the current mp.
				if (this.consumeMp(10))
				shielded = true;
			}
		}

		// Actions 7 and 8 differ only in whether the jump check or the horizontal keys run first.
		// A held horizontal key moves one step and clears moving, so applyMove then adds no second
		// step.
		switch (this.action) {
		case 7:
			this.active = true;
			this.checkDirKeys();
			this.handleKeys();
			if ((KeyState.heldKeys & 4112) != 0) {
				this.dir = 0;
				this.x -= this.stepSize;
				this.moving = false;
			}

			if ((KeyState.heldKeys & 8256) != 0) {
				this.dir = 1;
				this.x += this.stepSize;
				this.moving = false;
			}

			if ((KeyState.pressedKeys & 1028) != 0 && this.jumpCount < 2) {
				this.startJump();
			}

			this.applyMove();
		break;
		case 8:
			this.active = true;
			this.checkDirKeys();
			this.handleKeys();
			if ((KeyState.pressedKeys & 1028) != 0 && this.jumpCount < 2) {
				this.startJump();
			}

			if ((KeyState.heldKeys & 4112) != 0) {
				this.dir = 0;
				this.x -= this.stepSize;
				this.moving = false;
			}

			if ((KeyState.heldKeys & 8256) != 0) {
				this.dir = 1;
				this.x += this.stepSize;
				this.moving = false;
			}

			this.applyMove();
		break;
		case 9:
			// At frame 0 of action 9, the skill effect is aligned with the player's position and
			// facing.
			skillActive = true;
			if (this.sprite.getFrameIndex() == 0) {
				if (this.dir == 0) {
					this.skillEffect.dir = 0;
				} else {
					this.skillEffect.dir = 1;
				}

				this.skillEffect.x = this.x;
				this.skillEffect.y = this.y;
			}

			this.active = false;
			// A jump returns immediately and skips the trailing checkDirKeys call. Otherwise the
			// player leaves action 9 for walking (13) or idle (30).
			if ((KeyState.pressedKeys & 1028) != 0) {
				this.startJump();
				return;
			} else if ((KeyState.heldKeys & 4112) != 0) {
				this.dir = 0;
				this.x -= this.stepSize;
				this.setState((byte) 13, this.dir);
			} else if ((KeyState.heldKeys & 8256) != 0) {
				this.dir = 1;
				this.x += this.stepSize;
				this.setState((byte) 13, this.dir);
			} else {
				this.setState((byte) 30, this.dir);
			}

			this.moving = false;
			this.checkDirKeys();
		break;
		case 10:
			return;
		case 12:
		case 15:
		case 16:
		case 18:
		case 21:
		default:
		break;
		case 13:
			// Walking. The next column is x plus or minus stepSize, and y is snapped for that
			// column before x moves, so the height matches the tile the player steps onto.
			++this.holdTicks;
			this.active = false;
			this.checkDirKeys();
			this.handleKeys();
			if ((KeyState.pressedKeys & 1028) != 0) {
				this.startJump();
			}

			if ((KeyState.heldKeys & 4112) != 0) {
				this.dir = 0;
			}

			if ((KeyState.heldKeys & 8256) != 0) {
				this.dir = 1;
			}

			i = 0;
			switch (this.dir) {
			case 0:
				i = -this.stepSize;
				if ((KeyState.heldKeys & 4112) == 0) {
					if (this.holdTicks >= 5) {
						this.setState((byte) 19, this.dir);
					} else {
						this.setState((byte) 30, this.dir);
					}

					this.holdTicks = 0;
				}
			break;
			case 1:
				i = this.stepSize;
				if ((KeyState.heldKeys & 8256) == 0) {
					if (this.holdTicks >= 5) {
						this.setState((byte) 19, this.dir);
					} else {
						this.setState((byte) 30, this.dir);
					}

					this.holdTicks = 0;
				}
			break;
			default:
			}

			// wallTiles is indexed by Game.currentMap.wallTileSet, which must be 0 or 1. The tile probe
			// looks 15 px below.
			this.y = snapToTile(this.x + i, this.y + 15, this.y, wallTiles[Game.currentMap.wallTileSet]);
			this.x += i;
		break;
		case 14:
			this.snapToGround();
			System.out.println("Role.input()" + Game.currentMap.wallTileSet);
			// Action 14 moves by the stepX that moveBy recorded, and snapToTile keeps y on the
			// floor or slope at that column.
			this.y = snapToTile(this.x + this.stepX, this.y, this.y, wallTiles[Game.currentMap.wallTileSet]);
		break;
		case 17:
			// Action 17 lasts only while the 512 mask is held and each tick's mp cost is paid.
			// When the key is released, no mp is taken, because the check short-circuits.
			if ((KeyState.heldKeys & 512) == 0 || !this.consumeMpForSkill()){
				this.settle();
			}

			this.y = snapToTile(this.x + this.stepX, this.y + 15, this.y, wallTiles[Game.currentMap.wallTileSet]);
		break;
		case 19:
			this.active = false;
			if ((KeyState.heldKeys & 4112) != 0) {
				this.setState((byte) 13, (byte) 0);
				this.tick = 0L;
			} else if ((KeyState.heldKeys & 8256) != 0) {
				this.setState((byte) 13, (byte) 1);
				this.tick = 0L;
			}

			// Unlike the group below, action 19 allows a jump only while jumpCount is under 2.
			if ((KeyState.pressedKeys & 1028) != 0 && this.jumpCount < 2) {
				this.startJump();
				this.tick = 0L;
			}

			this.handleKeys();
			this.checkDirKeys();
		break;
		case 20:
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
		case 30:
		case 31:
			this.active = false;
			if ((KeyState.heldKeys & 4112) != 0) {
				this.setState((byte) 13, (byte) 0);
				this.tick = 0L;
			} else if ((KeyState.heldKeys & 8256) != 0) {
				this.setState((byte) 13, (byte) 1);
				this.tick = 0L;
			}

			if ((KeyState.pressedKeys & 1028) != 0) {
				this.startJump();
				this.tick = 0L;
			}

			this.handleKeys();
			this.checkDirKeys();
		}

	}

	public final void act() {
		// The Enemy hit cooldown advances once per act call, before any of the player's own logic.
		Enemy.tickHitCooldown();
		int i;
		if (autoRecover && this.action != 11) {
			i = this.getMaxHp(0) + this.getMaxHp(1);
			boolean flag; 
			// i != 0 keeps the percentage from dividing by zero. For example, hp 59 of 200 gives
			// 29, which is under 30, so a blood potion is used.
			if (i != 0 && 100 * this.hp / i < 30) {
				flag = true;
			} else {
				flag = false;
			}

			i = this.getMaxMp(0) + this.getMaxMp(1);
			boolean flag2; 
			if (i != 0 && 100 * this.mp / i < 30) {
				flag2 = true;
			} else {
				flag2 = false;
			}

			if (flag) {
				this.useBloodPotion();
			}

			if (flag2) {
				this.useBluePotion();
			}
		}

		this.sprite.advance();

		// A bonus set with ticks n is cleared on the n-th act call. A bonus with ticks -1 stays
		// until something overwrites it.
		for (i = 0; this.stats.length > i; ++i) {
			this.stats[i][1] = this.stats[i][1] > -1 ? this.stats[i][1] - 1 : -1;
			if (this.stats[i][1] == 0) {
				this.stats[i][0] = 0;
			}
		}

		if (this.invincibleTicks > 0) {
			--this.invincibleTicks;
		}

		switch (this.action) {
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 15:
		case 16:
		case 22:
			// After the level-up animation the popup switches to -3 at once, or the switch waits
			// in Game.pendingState while another panel is open.
			if (this.action == 22) {
				if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
					this.settle();
					if (GameMidlet.gameCanvas.gameScene.dialogState == 0) {
						GameMidlet.gameCanvas.gameScene.setState((byte) -3);
						return;
					} else {
						Game.pendingState = -3;
						return;
					}
				}
			} else if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.settle();
				return;
			}
		break;
		case 6:
			// On frame 1 the first Assistant slot that is marked done is launched from the player
			// and added to Game.entityList. The return skips the end-of-animation check for that
			// tick, and if no slot is done, nothing is launched.
			if (this.sprite.getFrameIndex() == 1) {
				i = Assistant.instances.length;

				for (int index = 0; index < i; ++index) {
					if (Assistant.instances[index].done) {
						Assistant.instances[index].dir = this.dir;
						Assistant.instances[index].x = this.x;
						Assistant.instances[index].y = this.y;
						Assistant.instances[index].done = false;
						Game.entityList.add(Assistant.instances[index]);
						return;
					}
				}
			}

			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.settle();
				return;
			}
		break;
		case 7: {
			int px = this.x;
			int py = this.y;
			int d = 0;
			boolean hitCeiling;
			GameMap map = Game.mapState;
			
			// Rising: the scan checks d from 0 to fallTicks for tile 3 at both sides, 60 px above
			// the feet. On the first hit it rises only d px and counts the ceiling as hit.
			while(true) {
				if(d > this.fallTicks) {
					hitCeiling = false;
					break;
				}
				
				if(3 == map.getTileAt(px - 7, py - 60 - d) || 3 == map.getTileAt(px + 7, py - 60 - d)) {
					this.y -= d;
					hitCeiling = true;
					break;
				}
				
				++d;
			}
	
			if(!hitCeiling) {
				this.y -= this.fallTicks;
			}
		
			this.snapToGround();
			
			// A ceiling, or speed used up, switches to falling with zero speed. The first rising
			// tick still uses the fallTicks left from before the jump. From a jump at speed 4,
			// later ticks rise 29, then 19, then 9 px.
			if (this.speed <= 1.0D || hitCeiling) {
				this.speed = 0.0D;
				this.fallTicks = 0;
				this.setState((byte) 8, this.dir);
			} else {
				this.speed -= this.accel;
				this.fallTicks = (int) (gravity * this.speed);
			}
			
			this.pushOutOfWall();
		break;
		}
		case 8: {
			this.pushOutOfWall();
			GameMap map = Game.mapState;
			boolean landed;
			// landing is spread over two ticks: part of the gap first, the rest on the next tick
			if (this.wallState != 1) {
				// snapToTile always moves y down toward y + fallTicks here, clamped to flat or
				// sloped tile surfaces. The scan below then looks for tile 1 under either foot
				// within fallTicks of the new y.
				this.y = snapToTile(this.x, this.y + this.fallTicks, this.y, wallTiles[Game.currentMap.wallTileSet]);
				int px = this.x;
				int py = this.y;
				int d = 0;

				while (true) {
					if (d > this.fallTicks) {
						landed = false;
						break;
					}

					if (1 == map.getTileAt(px + 7, py + d) || 1 == map.getTileAt(px - 7, py + d)) {
						this.wallDistance = d;
						// The first tick moves two thirds of the gap, rounded down in steps of
						// two: a gap of 10 gives (10/3)<<1 = 6 now and 4 on the next tick.
						this.wallOffset = d / 3 << 1;
						this.y += this.wallOffset;
						++this.wallState;
						landed = false;
						break;
					}

					++d;
				}
			} else {
				this.wallState = 0;
				this.y += this.wallDistance - this.wallOffset;
				this.wallDistance = 0;
				this.wallOffset = 0;
				landed = true;
			}

			// Landing resets jumpCount, so two more jumps are allowed, and starts action 9.
			if (landed) {
				this.speed = 0.0D;
				this.jumpCount = 0;
				this.accel = 1.0;
				this.moveEffect.sprite.setFrame(0);
				this.setState((byte) 9, this.dir);
			}

			this.snapToGround();
			// Speed grows by accel each falling tick: 1, 2, 3 give fallTicks of 9, 19 and 29 px.
			this.speed += this.accel;
			this.fallTicks = (int) (gravity * this.speed);
			if (this.fallTicks >= 20)
			{
				this.accel = 1.0;
			}
		break;
		}
		case 9:
			this.snapToGround();
		break;
		case 10:
			this.tick = 0L;
		break;
		case 11:
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				GameMidlet.gameCanvas.gameScene.sendCommand((byte) 12, 0);
				this.tick = 0L;
				return;
			}
		break;
		case 13:
			this.snapToGround();
			// Walking off an edge starts a fall and counts as one jump, so only one more jump is
			// left in the air.
			if (noGroundBelow(this.x, this.y, 10) && isPassable(this.x, this.y)) {
				 ++this.jumpCount;
				this.setState((byte) 8, this.dir);
			}

			this.pushOutOfWall();
		break;
		case 14: {
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.settle();
			}

			int px = this.x;
			int py = this.y;
			GameMap map = Game.mapState;
			// Actions 14 and 17 undo a step when tile 2 lies in the probe band. If no such tile is
			// found within 70 px, the method returns at once.
			int dist = Math.abs(this.stepX);
			// step back when a wall lies within reach of the slide
			if (this.dir == 1) {
				int d = 0;

				while (true) {
					if (d >= 70) {
						return;
					}

					if (2 == map.getTileAt(px + d - 50, py - 12) || 2 == map.getTileAt(px + d - 50, py - 28)
							|| 2 == map.getTileAt(px + d - 50, py - 40)) {
						break;
					}

					++d;
				}

				this.x -= dist;
			} else {
				int d = 0;

				while (true) {
					if (d >= 70) {
						return;
					}

					if (2 == map.getTileAt(px + 50 - d, py - 12) || 2 == map.getTileAt(px + 50 - d, py - 28)
							|| 2 == map.getTileAt(px + 50 - d, py - 40)) {
						break;
					}

					++d;
				}

				this.x += dist;
			}
		break;
		}
		case 17: {
			GameMap map = Game.mapState;
			int px = this.x;
			int py = this.y;
			switch (this.dir) {
			case 0:
				if (2 == map.getTileAt(px + 8, py) || 2 == map.getTileAt(px + 8, py - 15) || 2 == map.getTileAt(px + 8, py - 30)
						|| 2 == map.getTileAt(px + 8, py - 45)) {
					this.x -= this.stepX;
				}
			break;
			default:
				if (2 == map.getTileAt(px - 9, py) || 2 == map.getTileAt(px - 9, py - 15) || 2 == map.getTileAt(px - 9, py - 30)
						|| 2 == map.getTileAt(px - 9, py - 45)) {
					this.x -= this.stepX;
				}
			}

			// In action 17 the player sinks 12 px per tick while there is no ground and no slope
			// tile at the feet.
			this.snapToGround();
			if (noGroundBelow(this.x, this.y, 10) && isPassable(this.x, this.y)) {
				this.y += 12;
			}
		break;
		}
		case 19:
			skillActive = true;

			this.pushOutOfWall();
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.setState((byte) 30, this.dir);
			}

			if (this.sprite.getFrameIndex() == 0) {
				if (this.dir == 0) {
					this.skillEffect.dir = 0;
				} else {
					this.skillEffect.dir = 1;
				}

				this.skillEffect.x = this.x;
				this.skillEffect.y = this.y;
			}
		break;
		case 20:
			++this.tick;
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.setState((byte) 31, this.dir);
			}

			// Action 20 switches to falling as soon as both foot probes, 1 px to each side, find
			// no tile 1.
			if (noGroundBelow(this.x, this.y, 1) && isPassable(this.x, this.y)) {
				this.setState((byte) 8, this.dir);
				return;
			}
		break;
		case 23:
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.settle();
				// The end of action 23 settles the player and asks the menu scene to start a
				// level.
				GameMidlet.gameCanvas.menuScene.startLevel();
			}
		break;
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
			if (this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
				this.setState((byte) 30, this.dir);
			}
		break;
		case 30:
			this.snapToGround();
			if (noGroundBelow(this.x, this.y, 1) && isPassable(this.x, this.y)) {
				this.setState((byte) 8, this.dir);
			}

			++this.tick;
			// After 60 idle ticks, a random pick chooses action 20 or the slot's idleAction, and
			// the counter restarts.
			if (this.tick >= 60L) {
				if (ScreenRenderer.randomInt(0, 1) == 0) {
					this.setState((byte) 20, this.dir);
				} else {
					this.setState(Item.equipSlots[0].idleAction, this.dir);
				}

				this.tick = 0L;
				return;
			}
		break;
		case 31:
			++this.tick;
			if (this.tick >= 80L) {
				this.setState((byte) 30, this.dir);
				this.tick = 0L;
			}

			if (noGroundBelow(this.x, this.y, 1) && isPassable(this.x, this.y)) {
				this.setState((byte) 8, this.dir);
			}
		}

	}

	private void useBloodPotion() {
		// A typeId of -127 marks the quick slot as empty. The first inventory stack with a
		// matching typeId loses one item, the stack is removed when it runs out, and the player
		// heals by the slot's hp.
		if (Item.equipSlots[3].typeId != -127) {
			System.out.println("吃血了");

			for (int i = 0; i < Game.inventory.items.size(); ++i) {
				Item item = (Item) Game.inventory.items.elementAt(i);
				if (item.typeId == Item.equipSlots[3].typeId) {
					--item.count;
					if (item.count < 1) {
						Game.inventory.items.removeElement(item);
					}

					this.heal(Item.equipSlots[3].hp);
					break;
				}
			}

			// The slot is emptied even when no matching item was found, and then
			// refillQuickSlots(3) is asked to fill it again.
			Item.equipSlots[3].setType((byte) -127);
			GameMidlet.gameCanvas.gameScene.refillQuickSlots(3);
		}
	}

	private void useBluePotion() {
		// This mirrors useBloodPotion for slot 4, restoring the slot's mp instead of hp.
		if (Item.equipSlots[4].typeId != -127) {
			System.out.println("吃蓝了");

			for (int i = 0; i < Game.inventory.items.size(); ++i) {
				Item item = (Item) Game.inventory.items.elementAt(i);
				if (item.typeId == Item.equipSlots[4].typeId) {
					--item.count;
					if (item.count < 1) {
						Game.inventory.items.removeElement(item);
					}

					this.restoreMp(Item.equipSlots[4].mp);
					break;
				}
			}

			Item.equipSlots[4].setType((byte) -127);
			GameMidlet.gameCanvas.gameScene.refillQuickSlots(4);
		}
	}

	public final void paint(Graphics g) {
		if (this.active) {
			switch (this.action) {
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
				Game.attackEffect.step();
				Game.attackEffect.paint(g);
				this.firstFrame = false;
			break;
			case 7:
			case 8:
				// The move effect is drawn only on a second jump, and only until its last frame
				// clears firstFrame.
				if (this.jumpCount >= 2 && this.firstFrame) {
					this.moveEffect.step();
					this.moveEffect.paint(g);
				}

				if (this.moveEffect.sprite.getFrameIndex() == this.moveEffect.sprite.getFrameCount() - 1) {
					this.firstFrame = false;
				}
			break;
			default:
			}
		}
		this.sprite.paint(g);
		// Leaving state 10 happens here in paint, once its last frame is drawn, so it depends on
		// paint being called.
		if (this.action == 10 && this.sprite.getFrameIndex() == this.sprite.getFrameCount() - 1) {
			this.setState((byte) 30, this.dir);
			this.speed = 0.0D;
			this.fallTicks = 0;
		}

		if (this.invincibleTicks > 0) {
			this.invincibleEffect.x = this.x;
			this.invincibleEffect.y = this.y;
			this.invincibleEffect.step();
			this.invincibleEffect.paint(g);
		}

		// Each restore effect plays once from frame 0. On its last frame it hides and rewinds,
		// ready for the next heal or restoreMp.
		if (this.showHpRestore) {
			this.hpRestoreEffect.x = this.x;
			this.hpRestoreEffect.y = this.y;
			this.hpRestoreEffect.step();
			this.hpRestoreEffect.paint(g);
			if (this.hpRestoreEffect.sprite.getFrameIndex() == this.hpRestoreEffect.sprite.getFrameCount() - 1) {
				this.showHpRestore = false;
				this.hpRestoreEffect.sprite.setFrame(0);
			}
		}

		if (this.showMpRestore) {
			this.mpRestoreEffect.x = this.x;
			this.mpRestoreEffect.y = this.y;
			this.mpRestoreEffect.step();
			this.mpRestoreEffect.paint(g);
			if (this.mpRestoreEffect.sprite.getFrameIndex() == this.mpRestoreEffect.sprite.getFrameCount() - 1) {
				this.showMpRestore = false;
				this.mpRestoreEffect.sprite.setFrame(0);
			}
		}

		if (shielded) {
			bigEffect.x = this.x;
			bigEffect.y = this.y;
			bigEffect.step();
			bigEffect.paint(g);
		}

		if (skillActive)
		{
			skillEffect.step();
			skillEffect.paint(g);
		}
	}

	public final int getScreenX() {
		// Adds the map's scroll offset to turn the world position into a screen position.
		return this.x + Game.mapState.getOffsetX();
	}

	public final int getScreenY() {
		return this.y + Game.mapState.getOffsetY();
	}

	public final byte getFlip() {
		return this.dir;
	}

	public final void moveBy(int dx, int dy) {
		this.x += dx;
		this.y += dy;
		this.stepX = dx;
		// x is kept within 0 to the map width and y is kept at 5 or more. The bottom clamp applies
		// only in mode 0 while animation 2 plays.
		if (this.x < 0) {
			this.x = 0;
		} else if (this.x > Game.mapState.tiles.getWidth()) {
			this.x = Game.mapState.tiles.getWidth();
		}
		if (this.y < 5) {
			this.y = 5;
		}

		if (this.mode == 0 && this.sprite.getAnimation() == 2 && this.y > Game.mapState.tiles.getHeight()) {
			this.y = Game.mapState.tiles.getHeight();
		}

	}

	private boolean snapToGround() {
		boolean flag = false;
		GameMap map = Game.mapState;
		int x = this.x;
		int y = this.y;
		int d;
		// If the pixel just above the feet is tile 1, the player has sunk into the ground. y rises
		// to the first non-1 tile found within 60 px, and the result reports whether y changed.
		if (1 == map.getTileAt(x, y - 1)) {
			for (d = 0; d <= 60; ++d) {
				if (1 != map.getTileAt(x, y - d)) {
					this.y -= d;
					flag = true;
					break;
				}
			}
		}

		return flag;
	}

	private static boolean noGroundBelow(int x, int y, int halfWidth) {
		boolean flag = false;
		GameMap map = Game.mapState;
		// Both probes lie 1 px below the feet, halfWidth to each side, and both must miss tile 1.
		if (1 != map.getTileAt(x - halfWidth, y + 1) && 1 != map.getTileAt(x + halfWidth, y + 1)) {
			flag = true;
		}

		return flag;
	}

	private static boolean isPassable(int x, int row) {
		boolean flag;
		// Codes 4 to 7 are the slope ids in wallTiles. Returning false on them keeps a player
		// standing on a slope from being switched to falling.
		if (4 == Game.mapState.getTileAt(x, row) || 5 == Game.mapState.getTileAt(x, row)
				|| 6 == Game.mapState.getTileAt(x, row) || 7 == Game.mapState.getTileAt(x, row)) {
			flag = false;
		} else {
			flag = true;
		}

		return flag;
	}

	public final void setState(byte newState, byte newDir) {
		// Leaving action 17 for any other action plays sound 3, and so does a repeated setState to
		// 17 from another action.
		if (this.action == 17 && newState != 17) {
			Game.soundManager.play(3);
		}

		// Each change restarts the loop point at 0, so the new animation loops from its start.
		this.sprite.setAnimation(newState);
		this.action = newState;
		this.dir = newDir;
		this.sprite.setLoopStart(0);
	}

	/**
	 * Writes level, coin, hp, exp, then each stats pair. load must read the same order, and mp is
	 * not stored.
	 */
	public final void save(DataOutputStream stream) {
		try {
			stream.writeInt(this.level);
			stream.writeInt(this.coin);
			stream.writeInt(this.hp);
			stream.writeInt(this.exp);

			for (int i = 0; i < this.stats.length; ++i) {
				stream.writeInt(this.stats[i][0]);
				stream.writeInt(this.stats[i][1]);
			}

			System.out.println("role1保存记录成功");
		} catch (IOException e) {
			System.out.println("role 保存异常...");
		}

	}

	public final void load(DataInputStream stream) {
		try {
			this.level = stream.readInt();
			// setLevel must run before hp and exp are read, because it refills hp and clears exp.
			// mp keeps the full value that setLevel gives, and an IOException partway leaves the
			// fields read so far.
			this.setLevel(this.level);
			this.coin = stream.readInt();
			this.hp = stream.readInt();
			this.exp = stream.readInt();

			for (int i = 0; i < this.stats.length; ++i) {
				this.stats[i][0] = stream.readInt();
				this.stats[i][1] = stream.readInt();
			}

			System.out.println("role 读取成功...");
		} catch (IOException e) {
			System.out.println("role 读取异常...");
		}

	}

	/**
	 * x, y, type and dir are ignored, and the player always spawns at 48,256 with the idle animation.
	 */
	public final void init(int x, int y, int type, int dir, SpriteData context) {
		try {
			this.sprite = new ActorSprite(context, this);
			this.sprite.setAnimation(30);
			this.x = 48;
			this.y = 256;
			this.sprite.setLoopStart(0);
		} catch (Exception e) {
			Exception ex = e;
			ex.printStackTrace();
		}

	}

	private static int snapToTile(int x, int targetY, int fromY, int[][] tiles) {
		// Coordinates that are exact multiples of 16 count as the tile above or to the left: y 32
		// is row 1 and y 33 is row 2. The probe pixels shift by one in the same way.
		int fromRow = fromY % 16 == 0 ? (fromY - 1) / 16 : fromY / 16;
		int col = x % 16 == 0 ? (x - 1) / 16 : x / 16;
		int targetRow = targetY % 16 == 0 ? (targetY - 1) / 16 : targetY / 16;
		int probeX = x % 16 == 0 ? x - 1 : x;
		int probeY = fromY % 16 == 0 ? fromY - 1 : fromY;
		
		// Only downward or level moves are adjusted, and an upward target is returned unchanged.
		// The first loop checks the tile at the start point: flat snaps to the top of the start
		// row, and a slope with a lower target row snaps to the top of the target row.
		if (fromY <= targetY) {
			for (int d = 0; d < tiles.length; ++d) {
				if (Game.mapState.getTileAt(probeX, probeY) == tiles[d][0]) {
					if (tiles[d][1] >= 0) {
						if(tiles[d][2] == tiles[d][1]) {
							targetY = fromRow << 4;
						} else if (fromRow < targetRow) {
							targetY -= targetY % 16;
						}
					}
					break;
				}
			}

			targetRow = targetY % 16 == 0 ? (targetY - 1) / 16 : targetY / 16;
			probeY = targetY % 16 == 0 ? targetY - 1 : targetY;

			// on a slope, clamp to the surface height at this column
			for (int d = 0; d < tiles.length; ++d) {
				if (Game.mapState.getTileAt(probeX, probeY) == tiles[d][0] && tiles[d][1] >= 0) {
					if(tiles[d][2] == tiles[d][1]) {
						targetY = targetRow << 4;
					} else {
						// The slope surface is the bottom of the row minus the height interpolated
						// across the tile. For row {4,0,9} at 8 px into the column in row 10: 176
						// - 8*9/16 - 0 = 172.
						int f = (targetRow + 1 << 4) - (x - (col << 4)) * (tiles[d][2] - tiles[d][1]) / 16 - tiles[d][1];
						if (targetY > f) {
							targetY = f;
						}
					}
				}
			}
		}

		return targetY;
	}

	/**
	 * jumpCount counts jumps since the last landing. Callers allow a jump only while it is under 2,
	 * and it is reset when the fall lands.
	 */
	private void startJump() {
		this.moveEffect.setPosition(this.x, this.y);
		this.setState((byte) 7, this.dir);
		this.accel = 1.0D;
		++this.jumpCount;
		// Only speed is reset here, so the first rising tick uses the fallTicks left over.
		// wallState is cleared so a half-finished landing is dropped.
		this.speed = this.maxSpeed;
		this.wallState = 0;
		if (this.active) {
			this.firstFrame = true;
		}
	}

	private void settle() {
		GameMap map = Game.mapState;
		int x = this.x;
		int y = this.y;
		// nothing under either foot: fall, else stand idle
		if (map.getTileAt(x - 7, y + 8) == 0 && map.getTileAt(x + 7, y + 8) == 0) {
			this.setState((byte) 8, this.dir);
		} else {
			this.setState((byte) 30, this.dir);
		}

		// Either way the motion is zeroed, so a later fall starts from speed 0.
		this.speed = 0.0D;
		this.fallTicks = 0;
	}

	private void pushOutOfWall() {
		Actor role = this;
		GameMap world = Game.mapState;
		int x = role.x;
		int y = role.y;
		byte dir = role.dir;
		boolean clear = true;

		// Walls are tile 2, probed at the feet and at 15, 30 and 45 px up. Facing right, overlap
		// at the front edge moves x back up to 31 px until it clears, and a wall up to 12 px ahead
		// moves x up to it. Facing left mirrors this.
		for (int d = 0;; ++d) {
			if (d >= 32) {
				break;
			}

			int step = d >= 12 ? 12 : d;

			if (dir == 1) {
				if (2 != world.getTileAt(x + 8, y) && 2 != world.getTileAt(x + 7, y - 15)
						&& 2 != world.getTileAt(x + 7, y - 30) && 2 != world.getTileAt(x + 7, y - 45)) {
					if (2 != world.getTileAt(x + 8 + step, y) && 2 != world.getTileAt(x + 8 + step, y - 15)
							&& 2 != world.getTileAt(x + 8 + step, y - 30) && 2 != world.getTileAt(x + 8 + step, y - 45)) {
						continue;
					}

					role.x += step;
					clear = false;
					break;
				} else {
					if (2 == world.getTileAt(x + 7 - d, y)) {
						continue;
					}

					role.x -= d;
					clear = false;
					break;
				}
			} else if (2 == world.getTileAt(x - 7, y) || 2 == world.getTileAt(x - 7, y - 15)
					|| 2 == world.getTileAt(x - 7, y - 30) || 2 == world.getTileAt(x - 7, y - 45)) {
				if (2 != world.getTileAt(x - 7 + d, y)) {
					role.x += d;
					clear = false;
					break;
				}
			} else if (2 == world.getTileAt(x - step - 9, y) || 2 == world.getTileAt(x - step - 9, y - 15)
					|| 2 == world.getTileAt(x - step - 9, y - 30) || 2 == world.getTileAt(x - step - 9, y - 45)) {
				role.x -= step;
				clear = false;
				break;
			}
		}

		// walking stops while pressed against a wall
		if (clear) {
			this.stepSize = 12;
		} else {
			this.stepSize = 0;
		}

	}

	private void checkDirKeys() {
		// Pressed masks 2 and 8 start a jump toward left or right and set moving, which makes
		// applyMove keep drifting the player each update.
		if ((KeyState.pressedKeys & 2) != 0 && this.jumpCount < 2) {
			this.dir = 0;
			this.moving = true;
			this.startJump();
			this.tick = 0L;
		}

		if ((KeyState.pressedKeys & 8) != 0 && this.jumpCount < 2) {
			this.dir = 1;
			this.moving = true;
			this.startJump();
			this.tick = 0L;
		}

	}

	private void applyMove() {
		if (this.moving) {
			if (this.dir == 0) {
				this.x -= this.stepSize;
				return;
			}

			this.x += this.stepSize;
		}

	}

	public final int getMoney() {
		return this.coin;
	}

	public final void spendMoney(int amount) {
		this.coin -= amount;
	}

	public final int getHp() {
		return this.hp;
	}

	public final void heal(int amount) {
		// Non-positive amounts are ignored. At full hp nothing changes and no restore effect
		// starts, and otherwise the result is capped at getMaxHp(2).
		if (amount <= 0) {
			return;
		}

		if (this.hp < this.getMaxHp(2)) {
			this.showHpRestore = true;
			this.hp = this.hp + amount > this.getMaxHp(2) ? this.getMaxHp(2) : this.hp + amount;
		}

	}

	/**
	 * Index 0 is own value, 1 is the stats bonus, and any other index gives the sum. The mp,
	 * attack, crit and defense getters follow the same pattern.
	 */
	public final int getMaxHp(int index) {
		int value;
		if (index == 0) {
			value = this.maxHp;
		} else if (index == 1) {
			value = this.stats[2][0];
		} else {
			value = this.maxHp + this.stats[2][0];
		}

		return value;
	}

	public final int getMaxExp() {
		return this.maxExp;
	}

	public final int getMaxMp(int index) {
		int value;
		if (index == 0) {
			value = this.maxMp;
		} else if (index == 1) {
			value = this.stats[3][0];
		} else {
			value = this.maxMp + this.stats[3][0];
		}

		return value;
	}

	public final int getAttack(int index) {
		int res;
		if (index == 0) {
			res = this.attack;
		} else if (index == 1) {
			// The stats percentage applies to the sum of base and equipment attack. Equipment 30,
			// base 20 and stats 10 give 30 + 10*50/100 = 35.
			res = Item.equipSlots[0].attack + this.stats[0][0]
					* (Item.equipSlots[0].attack + this.getAttack(0)) / 100;
		} else {
			res = this.getAttack(0) + this.getAttack(1);
		}

		return res;
	}

	public final int getTotalAttack() {
		// Unlike getAttack(2), this adds stats[0][0] as a flat amount along with the defense field
		// of equipment slot 0.
		return this.getAttack(0) + this.stats[0][0] + Item.equipSlots[0].defense;
	}

	public final int getCrit(int index) {
		int res;
		if (index == 0) {
			res = this.baseCrit;
		} else if (index == 1) {
			System.out.println(this.stats[1][0]);
			// The crit bonus adds slot 0 and slot 2 crit to the stats bonus.
			res = Item.equipSlots[0].crit + Item.equipSlots[2].crit + this.stats[1][0];
		} else {
			res = this.getCrit(0) + this.getCrit(1);
		}

		return res;
	}

	public final int getDefense(int index) {
		int res;
		if (index == 0) {
			res = this.defense;
		} else if (index == 1) {
			// Only equipment slot 1 adds defense, and hurtBy divides by the total.
			res = Item.equipSlots[1].armor;
		} else {
			res = this.getDefense(0) + this.getDefense(1);
		}

		return res;
	}

	public final int getExp() {
		return this.exp;
	}

	/**
	 * Overflow is carried by recursion, so a large gain can pass several levels. For example, at
	 * level 1 (maxExp 54) gaining 60 exp gives level 2 with 6 exp. setLevel clears exp first,
	 * which is why the overflow is computed before it. Levels stop at 20, or at 40 when
	 * Enemy.bonusLevel is nonzero, with exp pinned at maxExp.
	 */
	public final void addExp(int amount) {
		this.exp += amount;

		if (this.exp >= this.maxExp) {
			if (Enemy.bonusLevel == 0) {
				if (this.level >= 20) {
					this.exp = this.maxExp;
					return;
				}
			} else {
				if (this.level >= 40)
				{
					this.exp = this.maxExp;
					return;
				}
			}

			int overflow = this.exp - this.maxExp;
			// The snapshot is taken only while slot 0 is still 0. A gain spanning several levels
			// therefore keeps the stats from before the first level-up.
			if (Game.statsBeforeLevelUp[0] == 0) {
				Game.statsBeforeLevelUp[0] = this.level;
				Game.statsBeforeLevelUp[1] = this.getMaxHp(2);
				Game.statsBeforeLevelUp[2] = this.getMaxMp(2);
				Game.statsBeforeLevelUp[3] = this.getAttack(0);
				Game.statsBeforeLevelUp[4] = this.getDefense(0);
				Game.statsBeforeLevelUp[5] = this.getCrit(0);
			}

			this.setLevel(this.level + 1);
			// Action 22 makes act open the -3 scene state once its animation ends.
			this.setState((byte) 22, this.dir);
			this.addExp(overflow);
		}

	}

	public final int getMp() {
		return this.mp;
	}

	private boolean consumeMp(int amount) {
		boolean flag;
		// The cost must be strictly below the current mp: mp 10 cannot pay 10. A failed payment
		// shows a popup in the upper middle of the screen.
		if (amount < this.mp) {
			this.mp -= amount;
			flag = true;
		} else {
			PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0,
					GameImages.menuZiImage, GameImages.menuZiRects[42], 0, 33);
			flag = false;
		}

		return flag;
	}

	public final void restoreMp(int amount) {
		// Unlike heal, this has no check on the amount. At full mp it does nothing, and otherwise
		// the result is capped at getMaxMp(2).
		if (this.mp < this.getMaxMp(2)) {
			this.showMpRestore = true;
			this.mp = this.mp + amount > this.getMaxMp(2) ? this.getMaxMp(2) : this.mp + amount;
		}

	}

	public final int getLevel() {
		return this.level;
	}

	private boolean consumeMpForSkill() {
		return this.consumeMp(Item.equipSlots[0].mp);
	}

	public final void addCoin(int amount) {
		this.coin += amount;
		// The coin popup is placed at Game.player's position, 60 px above it.
		PayPopup.addEffect(Game.player.x, Game.player.y - 60, 0, amount,
				GameImages.gameTipImage, GameImages.gameTipRects[16], 1, 33);
	}
}
