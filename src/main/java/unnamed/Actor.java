package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * What the actor lists hold: Enemy, Player2, Item and Assistant. Inventory calls update for the
 * input step, act for the frame logic and paint.
 */
public abstract class Actor {
    public int x;
    public int y;
    public byte dir;
    public byte action;
    public ActorSprite sprite;
    public long tick;
    public int level;
    public int hp;
    public int maxHp;
    public int mp;
    public int maxMp;
    public int attack;
    public int defense;
    public int exp;
    public int maxExp;
    public int coin;
    public int crit;
    public int price;
    public int category;
    public int evasion;
    public int block;
    public int stage;
    public int expReward;
    public int goldReward;

    public void update() {
    }

    public void act() {
    }

    public abstract void paint(Graphics g);
}
