/*
 * Defines every item kind by a numeric type and handles buying, weapon levelling and the record of
 * ground items already picked up. setType fills name, price, category, images and fixed stats from
 * one switch, then calls setLevel to derive the level-based weapon stats and the upgrade
 * threshold. buyItem charges the player's money and puts the result into Game.inventory in one of
 * three ways: as separate copies, as a merged stack, or as a bundle's contents. tickUpgrade adds
 * progress and levels the item up repeatedly, backing up slot 0's stats in Game.weaponBackup. The
 * static record table grows on demand, is written to and read from data streams, and is used to
 * filter groundItems.
 */
package unnamed;

import com.hf.base.GameImages;
import com.hf.base.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Item extends Actor {
   /**
    * Five slots. tickUpgrade reads the level, attack and crit of slot 0 into Game.weaponBackup, so
    * slot 0 must hold an item whenever that backup is empty.
    */
   public static Item[] equipSlots = new Item[5];
   public static Item[] quickSlots = new Item[10];
   /**
    * Holds Item objects. createItem appends to it and clearGroundRecords removes entries that
    * match a stored record.
    */
   public static Vector groundItems = new Vector();
   // Ground items already picked up, one row each: map id, stage, x, y, item type
   private static int[][] groundItemRecords;
   /**
    * Number of rows in use in groundItemRecords. The array can have up to four spare rows beyond
    * it. It is written as a short by saveGroundItems.
    */
   static short groundItemCount;

   /**
    * Set per type. Types 11 and 12 share 9999. Types -127 and -126 never assign it, so it keeps 0
    * on a new item, or the previous type's id after a type change.
    */
   public short itemId = 0;
   /**
    * Stack size. The constructor starts it at 1. buyItem adds amounts with a short cast, so a
    * total above 32767 wraps to a negative count.
    */
   public short count;
   /**
    * setType sets this to true and then clears it for equipment types. buyItem does not read it;
    * it chooses between stacking and separate copies from its own list of types.
    */
   public boolean stackable;
   /**
    * The inclusive bounds 17–25 and 0–16 match the positive types in setType. Types 0 to 16 carry
    * hp, mp, attack buffs, bundles and similar. Types 17 to 25 are the non-stackable weapons,
    * clothes and necklaces.
    */
   public static byte weaponTypeMin = 17;
   public static byte weaponTypeMax = 25;
   public static byte potionTypeMin = 0;
   public static byte potionTypeMax = 16;
   /**
    * These three action indices are set only by types -1 and 17 to 21. Types -1 and 20 leave
    * skillAction unassigned, so it keeps its earlier value.
    */
   public byte skillAction;
   public byte attackAction;
   public byte idleAction;
   public String name;
   /**
    * Each image is paired with the rectangle array that follows it, both taken from the same
    * GameImages table.
    */
   public Image icon;
   public short[] iconFrames;
   public Image frameImage;
   public short[] frameCoords;
   public Image overlayImage;
   public short[] overlayCoords;
   /**
    * Set to true only by types 17 and 18. setType never sets it back to false.
    */
   public boolean special = false;
   public String description;
   public byte typeId;
   public int armor;
   /**
    * Types 6 to 8 set this to 12000 and the crystal types 11 and 12 set it to -1. All other types
    * keep the previous value.
    */
   public long duration;
   /**
    * Reset to 0 by setLevel and raised by tickUpgrade. When it reaches upgradeThreshold, a
    * level-up is tried.
    */
   public int progress;
   public int upgradeThreshold;

   public Item(byte type) {
      this.count = 1;
      // A new Item begins with count 1. The item is fully described only after setType has run its
      // switch and setLevel(1).
      this.setType(type);
   }

   public final void update() {
   }

   public final void release() {
   }

   public final void paint(Graphics g) {
   }

   public final void setType(byte type) {
      // A new Item has typeId 0, so the type == 0 test is what lets new Item((byte)0) run the
      // switch. Asking for the current non-zero type again returns without changing anything.
      if (this.typeId != type || type == 0) {
         // Only stackable and frameImage are reset here. Fields that a case does not assign,
         // such as hp, mp, overlayImage or category, keep whatever an earlier type left in them.
         this.stackable = true;
         this.frameImage = null;
         this.typeId = type;
         switch(this.typeId) {
         // Placeholder type. It sets only category, name and description.
         case -127:
            this.category = -127;
            this.name = "空类型物品";
            this.description = null;
            break;
         // Sets a name, an overlay and no description. Price, category, icon and frame are not
         // assigned: price, category and icon keep what they held, and frameImage stays null from
         // the reset above.
         case -126:
            this.name = "金钱";
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[16];
            this.description = null;
            break;
         // Types -5 and -4 cost 0, unlike the priced equipment types 22 to 25 that share their
         // categories 9 and 8.
         case -5:
            this.stackable = false;
            this.category = 9;
            this.price = 0;
            this.name = "项链0";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[14];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[11];
            this.crit = 1;
            this.itemId = 603;
            this.description = "破烂的项链，不知道用什么石头制成，貌似没什么效果";
            break;
         case -4:
            this.stackable = false;
            this.category = 8;
            this.price = 0;
            this.name = "烂衣服";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[13];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[10];
            this.armor = 1;
            this.itemId = 503;
            this.description = "破烂的布衣，貌似没什么效果";
            break;
         case -1:
            this.stackable = false;
            this.category = 7;
            this.price = 4000;
            this.name = "普通抓";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[0];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[4];
            this.itemId = 401;
            this.attackAction = 1;
            this.idleAction = 24;
            this.description = "原本由魔界玄铁打造的神兵利器，却因年代久远而变得破烂不堪 ";
            break;
         // Types 0 to 5 give hp (category 0) or mp (category 1) as a flat amount. Their price
         // rises with the amount, for example type 0 costs 50 for 50 hp.
         case 0:
            this.category = 0;
            this.price = 50;
            this.name = "小血药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[12];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[0];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[8];
            this.hp = 50;
            this.itemId = 201;
            this.description = "生命值+50";
            break;
         case 1:
            this.category = 0;
            this.price = 150;
            this.name = "中血药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[11];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[1];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[7];
            this.hp = 150;
            this.itemId = 203;
            this.description = "生命值+150";
            break;
         case 2:
            this.category = 0;
            this.price = 260;
            this.name = "大血药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[10];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[2];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[6];
            this.hp = 350;
            this.itemId = 205;
            this.description = "生命值+350";
            break;
         case 3:
            this.category = 1;
            this.price = 70;
            this.name = "小魔药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[15];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[3];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[11];
            this.mp = 40;
            this.itemId = 202;
            this.description = "魔法值+40";
            break;
         case 4:
            this.category = 1;
            this.price = 170;
            this.name = "中魔药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[14];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[4];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[10];
            this.mp = 260;
            this.itemId = 204;
            this.description = "魔法值+260";
            break;
         case 5:
            this.category = 1;
            this.price = 280;
            this.name = "大魔药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[13];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[5];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[9];
            this.mp = 560;
            this.itemId = 206;
            this.description = "魔法值+560";
            break;
         // Types 6 to 8 are category 2. Each adds attack and crit with duration 12000, and crit is
         // stored at ten times the value in its description text.
         case 6:
            this.category = 2;
            this.price = 150;
            this.name = "小强攻药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[18];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[6];
            this.attack = 10;
            this.crit = 50;
            this.duration = 12000L;
            this.itemId = 101;
            this.description = "增加攻击+10% 暴击+5持续20分钟";
            break;
         case 7:
            this.category = 2;
            this.price = 260;
            this.name = "中强攻药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[17];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[7];
            this.attack = 20;
            this.crit = 100;
            this.duration = 12000L;
            this.itemId = 103;
            this.description = "增加攻击+20% 暴击+10继续20分钟";
            break;
         case 8:
            this.category = 2;
            this.price = 320;
            this.name = "大强攻药";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[16];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[8];
            this.attack = 50;
            this.crit = 200;
            this.duration = 12000L;
            this.itemId = 105;
            this.description = "增加攻击+50% 暴击+20持续20分钟";
            break;
         // Types 9 and 10 set no stat at all. Only the category, price, id and images distinguish
         // them.
         case 9:
            this.category = 3;
            this.price = 1999;
            this.name = "角色升级药";
            this.itemId = 109;
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[15];
            this.icon = GameImages.drugZiImage;
            this.iconFrames = GameImages.drugZiRects[0];
            this.description = "使用后角色等级提升一级";
            break;
         case 10:
            this.category = 3;
            this.price = 2999;
            this.name = "武器升级药";
            this.itemId = 110;
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[16];
            this.icon = GameImages.drugZiImage;
            this.iconFrames = GameImages.drugZiRects[1];
            this.description = "使用后当前使用武器等级提升一级";
            break;
         // Crystals 11 and 12 add a permanent hp or mp amount of 20. Their duration of -1 sets
         // them apart from the timed types 6 to 8.
         case 11:
            this.hp = 20;
            this.duration = -1L;
            this.name = "生命水晶";
            this.price = 200;
            this.itemId = 9999;
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[13];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[13];
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[49];
            this.category = 4;
            this.description = "百年难遇的生命水晶，富含浓郁的生命精华。永久增加生命上限20";
            break;
         case 12:
            this.mp = 20;
            this.duration = -1L;
            this.name = "魔力水晶";
            this.price = 260;
            this.itemId = 9999;
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[14];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[14];
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[50];
            this.category = 4;
            this.description = "百年难遇的魔法水晶，富含浓郁的魔法精华。永久增加魔法上限20";
            break;
         // Types 13 to 15 set no name or category. buyItem never inserts these items; it converts
         // each purchase into stacks of other types.
         case 13:
            this.price = 1399;
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[9];
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[19];
            this.itemId = 106;
            this.description = "中血药10 小狂暴药2";
            break;
         case 14:
            this.price = 1599;
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[10];
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[20];
            this.itemId = 107;
            this.description = "中魔药*10 小狂暴药*2";
            break;
         case 15:
            this.price = 4199;
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[11];
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[21];
            this.itemId = 108;
            this.description = "大血药*10 大魔药*10 大狂暴药*5";
            break;
         case 16:
            this.category = 6;
            this.price = 130;
            this.name = "回城卷轴";
            this.icon = GameImages.menuZiImage;
            this.iconFrames = GameImages.menuZiRects[22];
            this.frameImage = GameImages.daoJuImage;
            this.frameCoords = GameImages.daoJuRects[12];
            this.overlayImage = GameImages.gameTipImage;
            this.overlayCoords = GameImages.gameTipRects[11];
            this.itemId = 301;
            this.description = "使用后可以瞬间回到村庄";
            break;
         // Only types 17 and 18 set special. Their attack, defense, crit and mp come from setLevel
         // rather than from this switch.
         case 17:
            this.special = true;
            this.stackable = false;
            this.category = 7;
            this.price = 1200;
            this.name = "神抓";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[1];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[6];
            this.skillAction = 14;
            this.attackAction = 2;
            this.idleAction = 25;
            this.itemId = 403;
            this.description = "恶魔撒旦的护手，带上它你会感觉血液开始沸腾，强大的战意充斥全身异常渴望杀戮。附带技能*撒旦之力* 技能攻击力120 ";
            break;
         case 18:
            this.special = true;
            this.stackable = false;
            this.category = 7;
            this.price = 3000;
            this.name = "神剑";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[2];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[8];
            this.skillAction = 15;
            this.attackAction = 3;
            this.idleAction = 26;
            this.itemId = 404;
            this.description = "堕落天使路西法的随身佩剑，不知什么原因遗落至此，轻轻一挥就可感受到其中蕴藏的毁天灭地之势 附带技能*路西法的审判* 技能攻击力260 ";
            break;
         case 19:
            this.stackable = false;
            this.category = 7;
            this.price = 10000;
            this.name = "神弩";
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[9];
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[5];
            this.skillAction = 17;
            this.attackAction = 6;
            this.idleAction = 29;
            this.itemId = 406;
            this.description = "由上古神兽的獠牙加奇异的科技所制成的超级神器。任何敌人在它面前都将变得异常脆弱、不堪一击！附带技能*灵魂审判* 技能攻击力每秒84";
            break;
         // Type 20 has no skillAction. Like type -1, its level is capped at 10 in setLevel.
         case 20:
            this.stackable = false;
            this.category = 7;
            this.price = 700;
            this.name = "普通镰刀";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[3];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[5];
            this.attackAction = 4;
            this.idleAction = 27;
            this.itemId = 402;
            this.description = "原本是风神艾俄洛斯的武器，但当风神被击杀后，附着在武器上的神力随着风神的灵魂一起散去了，留下的只是一块铁片 ";
            break;
         case 21:
            this.stackable = false;
            this.category = 7;
            this.price = 5000;
            this.name = "神镰刀";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[4];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[7];
            this.skillAction = 16;
            this.attackAction = 5;
            this.idleAction = 28;
            this.itemId = 405;
            this.description = "原本普通的镰刀经历了太多的杀戮，鲜血和生灵的灵魂滋养着它使其变得异常妖异。拿着它，你会发现你领悟了新的技能 附带技能*灵魂终结* 技能攻击力320 ";
            break;
         // Types 22 to 25 get flat armor (22, 23) or crit (24, 25). setLevel's default branch
         // leaves these values as set here.
         case 22:
            this.stackable = false;
            this.category = 8;
            this.price = 1000;
            this.name = "衣服1";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[6];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[0];
            this.armor = 10;
            this.itemId = 501;
            this.description = "风神艾俄洛斯的战袍，但当风神被击杀后，附着在衣服上的神力随着风神的灵魂一起散去了，留下的仅仅是一件衣服";
            break;
         case 23:
            this.stackable = false;
            this.category = 8;
            this.price = 6000;
            this.armor = 60;
            this.name = "衣服2";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[8];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[1];
            this.itemId = 502;
            this.description = "原本普通的衣服经历了太多的杀戮，献血和生灵的灵魂滋养着它使其变得异常华丽。";
            break;
         case 24:
            this.stackable = false;
            this.category = 9;
            this.price = 1000;
            this.name = "项链1";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[7];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[2];
            this.crit = 100;
            this.itemId = 601;
            this.description = "风神艾俄洛斯的项链，但当风神被击杀后，附着在项链上的神力随着风神的灵魂一起散去了，留下的仅仅是一串项链";
            break;
         case 25:
            this.stackable = false;
            this.category = 9;
            this.price = 6000;
            this.name = "项链2";
            this.icon = GameImages.wuPinNameImage;
            this.iconFrames = GameImages.wuPinNameRects[9];
            this.frameImage = GameImages.wuPinImage;
            this.frameCoords = GameImages.wuPinRects[3];
            this.crit = 200;
            this.itemId = 602;
            this.description = "原本普通的项链经历了太多的杀戮，献血和生灵的灵魂滋养着它使其变得异常美丽。";
            break;
         // Unknown types only get a name. Every other field keeps its previous value.
         default:
            this.name = "不存在的物品";
         }

         // Runs after every case, so level-based stats replace anything the switch set. For
         // example, type -1 at level 1 ends with attack 25 and crit 52. The return value is
         // ignored here.
         this.setLevel(1);
      }
   }

   /**
    * Accepts levels 1 to 20. Any other value returns false and changes nothing. Returns true only
    * when the final level is higher than before, so a clamped level that does not rise returns
    * false.
    */
   public final boolean setLevel(int level) {
      int oldLevel = this.level;
      if(level > 0 && level <= 20) {
         this.level = level;
         this.progress = 0;
         // Equals three times the cube of (level + 2). Level 1 gives 3*27 = 81, level 10 gives
         // 5184 and level 20 gives 31944. It is computed before the clamp below, so setLevel(12)
         // on type -1 gives a threshold of 8232 while the level is stored as 10.
         this.upgradeThreshold = (this.level + 2) * (this.level + 2) * (this.level + 2) * 3;
         switch(this.typeId) {
         case -1:
            // Type -1 caps at level 10. At level 10 it has attack 70 and crit 70.
            this.level = this.level > 10?10:this.level;
            this.attack = this.level * 5 + 20;
            this.evasion = 0;
            this.crit = 50 + (this.level << 1);
            this.block = 0;
            break;
         case 17:
            // At level 1, type 17 has attack 80, defense 120, evasion 10, crit 105 and mp 15.
            this.attack = this.level * 10 + 70;
            this.defense = this.attack * 15 / 10;
            this.evasion = 10 + (this.level - 1) * 5;
            this.block = 0;
            this.crit = 100 + this.level * 5;
            this.mp = 10 + this.level * 5;
            break;
         case 18:
            // At level 1, type 18 has attack 130, defense 260, crit 52, block 60 and mp 15.
            this.attack = this.level * 10 + 120;
            this.defense = this.attack << 1;
            this.evasion = 0;
            this.crit = 50 + (this.level << 1);
            this.block = 60 + (this.level - 1) * 5;
            this.mp = 15 + (this.level - 1) * 5;
            break;
         case 19:
            // Defense divides before multiplying: at level 1, attack 280 gives defense 28*3 = 84.
            // The mp term uses integer division, so levels 1 and 2 give mp 2 and level 3 gives 3.
            // Crit at level 1 is 178.
            this.attack = this.level * 100 + 180;
            this.defense = this.attack / 10 * 3;
            this.evasion = 0;
            this.block = 100 + (this.level - 1) * 5;
            this.mp = 2 + (this.level - 1) * 5 / 10;
            this.crit = 170 + (this.level << 3);
            break;
         case 20:
            // Type 20 caps at level 10, where it has attack 110 and crit 30.
            this.level = this.level > 10?10:this.level;
            this.attack = this.level * 7 + 40;
            this.crit = 20 + this.level;
            this.evasion = 0;
            this.block = 0;
            break;
         case 21:
            // At level 1, type 21 has attack 160, defense 320, evasion 60, crit 55 and mp 15.
            this.attack = this.level * 20 + 140;
            this.defense = this.attack << 1;
            this.evasion = 60 + (this.level - 1) * 5;
            this.block = 0;
            this.crit = 50 + this.level * 5;
            this.mp = 15 + (this.level - 1) * 5;
            break;
         // Other types only get the new level, progress and threshold. Their stats stay as setType
         // left them.
         default:
            break;
         }

         return this.level > oldLevel;
      } else {
         return false;
      }
   }

   /**
    * The cost is price times amount in int arithmetic and is charged in one spendMoney call only
    * when getMoney covers it. Each path shows one PayPopup rectangle on success and another when
    * money is short.
    */
   public static void buyItem(int type, int amount) {
      switch(type) {
      case -1:
      case 17:
      case 18:
      case 19:
      case 20:
      case 21:
      case 22:
      case 23:
      case 24:
      case 25:
         // Only one Item is built before the check; its price sets the total. Buying three of type
         // 17 costs 3600 and inserts three separate items.
         Item bought = new Item((byte)type);
         if(Game.player.getMoney() >= bought.price * amount) {
            Game.player.spendMoney(bought.price * amount);
            Game.inventory.insertSorted(bought);

            // Equipment does not stack: each extra copy is a separate item
            for(int i = 1; i < amount; ++i) {
               Game.inventory.insertSorted(new Item((byte)type));
            }

            Game.inventoryChanged = true;
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
         } else {
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
         }
         break;
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 8:
      case 9:
      case 10:
      case 11:
      case 12:
      case 16:
         // index ends below the inventory size when a matching stack was found. It equals the size
         // when the scan found none.
         int index = 0;

         // Stackable items: add to an existing stack if one is already owned
         search: {
            // Stops at the first inventory item with the same typeId. The stack is grown whether
            // or not money suffices, so a failed purchase still skips the new-stack branch below.
            while(true) {
               if(index < Game.inventory.items.size()) {
                  Item owned = (Item)Game.inventory.items.elementAt(index);
                  if(owned.typeId == type) {
                     if(Game.player.getMoney() >= owned.price * amount) {
                        Game.player.spendMoney(owned.price * amount);
                        // The price comes from the owned item, and the count grows by the full
                        // amount.
                        owned.count = (short)(owned.count + amount);
                        Game.inventoryChanged = true;
                        PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
                     } else {
                        PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
                     }
                     break search;
                  }

                  ++index;
                  continue;
               }
               break search;
            }
         }

         // Reached with a new stack only when no owned item had this type.
         if(index == Game.inventory.items.size()) {
            Item stack = new Item((byte)type);
            if(Game.player.getMoney() >= stack.price * amount) {
               Game.player.spendMoney(stack.price * amount);
               // Replaces the constructor's count of 1 with the purchased amount.
               stack.count = (short)amount;
               Game.inventory.insertSorted(stack);
               PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
               Game.inventoryChanged = true;
            } else {
               PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
            }
         }

         // Runs after every purchase attempt on this path, including a failed one. It does not run
         // for the equipment or bundle paths.
         GameMidlet.gameCanvas.gameScene.refillQuickSlots(-1);
         break;
      // The Item is built only to read the bundle price. Each unit adds ten of type 1 and two of
      // type 6.
      case 13:
         Actor pack13 = new Item((byte)13);
         if(Game.player.getMoney() >= pack13.price * amount) {
            Game.player.spendMoney(pack13.price * amount);
            Game.inventory.addStack((byte)1, (short)(amount * 10));
            Game.inventory.addStack((byte)6, (short)(amount * 2));
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
         } else {
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
         }
         break;
      // Each unit adds ten of type 4 and two of type 6.
      case 14:
         Actor pack14 = new Item((byte)14);
         if(Game.player.getMoney() >= pack14.price * amount) {
            Game.player.spendMoney(pack14.price * amount);
            Game.inventory.addStack((byte)4, (short)(amount * 10));
            Game.inventory.addStack((byte)6, (short)(amount * 2));
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
         } else {
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
         }
         break;
      // Each unit adds ten of type 2, ten of type 5 and five of type 8. For amount 2 that is 20,
      // 20 and 10.
      case 15:
         Actor pack15 = new Item((byte)15);
         if(Game.player.getMoney() >= pack15.price * amount) {
            Game.player.spendMoney(pack15.price * amount);
            Game.inventory.addStack((byte)2, (short)(amount * 10));
            Game.inventory.addStack((byte)5, (short)(amount * 10));
            Game.inventory.addStack((byte)8, (short)(amount * 5));
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[27], 0, 33);
         } else {
            PayPopup.addEffect(ScreenRenderer.screenWidth / 2, ScreenRenderer.screenHeight / 3, 1, 0, GameImages.menuZiImage, GameImages.menuZiRects[38], 0, 33);
         }
         break;
      // Types -127, -126, -5 and -4 are not sold. No money moves and no message is shown.
      default:
         break;
      }
   }

   /**
    * Parameters are in the order type, x, y, stage, unlike addGroundRecord, which takes stage
    * before x. The new item is also added to groundItems.
    */
   public static Item createItem(byte type, int x, int y, int stage) {
      Item item = new Item(type);
      item.x = x;
      item.y = y;
      item.stage = stage;
      groundItems.addElement(item);
      return item;
   }

   /**
    * Removes from groundItems each item on the current map whose stage, x, y and type match a
    * stored record, so picked-up items do not reappear. The records themselves are kept.
    */
   public static void clearGroundRecords() {
      // Column 0 is compared with Game.mapState.mapType rather than with any field of the item, so
      // records stored for other maps never remove anything.
      for(int i = 0; i < groundItemCount; ++i) {
         for(int j = 0; j < groundItems.size(); ++j) {
            Item item = (Item)groundItems.elementAt(j);
            if(groundItemRecords[i][0] == Game.mapState.mapType && groundItemRecords[i][1] == item.stage && groundItemRecords[i][2] == item.x && groundItemRecords[i][3] == item.y && groundItemRecords[i][4] == item.typeId) {
               groundItems.removeElement(item);
            }
         }
      }

   }

   /**
    * Progress is capped at the threshold and the remainder is kept as excess. After a level-up,
    * setLevel resets progress to 0 and the method calls itself with the excess, so one large tick
    * can cover several levels. Example: level 1 with threshold 81 and elapsed 100 levels to 2 and
    * starts it at 19. At the cap, the excess is dropped and progress stays at the threshold.
    */
   public final void tickUpgrade(int elapsed) {
      this.progress += elapsed;
      if(this.progress >= this.upgradeThreshold) {
         int excess = this.progress - this.upgradeThreshold;
         this.progress -= excess;
         // The level cap is 10 while Enemy.bonusLevel is 0 and 20 otherwise.
         if(Enemy.bonusLevel == 0) {
            if(this.level >= 10) {
               return;
            }
         } else if(this.level >= 20) {
            return;
         }

         boolean savedStats = false;

         // Remember the weapon's stats before the level-up
         if(Game.weaponBackup[0] == 0) {
            savedStats = true;
            Game.weaponBackup[0] = Item.equipSlots[0].level;
            Game.weaponBackup[1] = Item.equipSlots[0].attack;
            Game.weaponBackup[2] = Item.equipSlots[0].crit;
         }

         // The -4 state is entered when the level rose or when a backup already existed. It waits
         // in Game.pendingState if dialogState is non-zero. A failed rise that took its own backup
         // clears it again; for example, type 20 at level 10 is clamped back to 10.
         if(this.setLevel(this.level + 1) || !savedStats) {
            if(GameMidlet.gameCanvas.gameScene.dialogState == 0) {
               GameMidlet.gameCanvas.gameScene.setState((byte)-4);
            } else {
               Game.pendingState = -4;
            }
         } else {
            Game.weaponBackup[0] = 0;
         }

         System.out.println("武器升级了");
         // Spends the carried-over excess on the new level's threshold.
         this.tickUpgrade(excess);
      }

   }

   /**
    * Starts with room for five rows and grows by five whenever full, so the sixth record makes
    * room for ten. Duplicate records are kept.
    */
   public static void addGroundRecord(int mapType, int stage, int x, int y, int type) {
      if(groundItemRecords == null) {
         groundItemRecords = new int[5][5];
      }

      if(groundItemCount == groundItemRecords.length) {
         int[][] newRecords = new int[groundItemCount + 5][5];
         // Copies references to the existing rows into the larger array. Rows past the count start
         // as zeros.
         System.arraycopy(groundItemRecords, 0, newRecords, 0, groundItemCount);
         groundItemRecords = newRecords;
      }

      groundItemRecords[groundItemCount][0] = mapType;
      groundItemRecords[groundItemCount][1] = stage;
      groundItemRecords[groundItemCount][2] = x;
      groundItemRecords[groundItemCount][3] = y;
      groundItemRecords[groundItemCount][4] = type;
      ++groundItemCount;
   }

   /**
    * Writes a short count followed by five ints per record in column order. loadGroundItems reads
    * this layout back. With no records, the table is never touched. Errors are caught and only
    * printed.
    */
   public static void saveGroundItems(DataOutputStream out) {
      try {
         out.writeShort(groundItemCount);

         for(int i = 0; i < groundItemCount; ++i) {
            out.writeInt(groundItemRecords[i][0]);
            out.writeInt(groundItemRecords[i][1]);
            out.writeInt(groundItemRecords[i][2]);
            out.writeInt(groundItemRecords[i][3]);
            out.writeInt(groundItemRecords[i][4]);
         }

         System.out.println("保存地上物品（上限药）成功");
      } catch (Exception e) {
         System.out.println("保存地上物品（上限药）出错");
      }
   }

   /**
    * Records are added after any already held, since nothing here resets groundItemCount. If a
    * read fails partway, the rows read before it are kept.
    */
   public static void loadGroundItems(DataInputStream in) {
      try {
         // A zero or negative count adds nothing.
         short recordCount = in.readShort();

         for(int i = 0; i < recordCount; ++i) {
            int mapType = in.readInt();
            int stage = in.readInt();
            int x = in.readInt();
            int y = in.readInt();
            int type = in.readInt();
            addGroundRecord(mapType, stage, x, y, type);
         }

         System.out.println("读取地上物品（上限药）成功");
      } catch (Exception e) {
         System.out.println("读取地上物品（上限药）出错");
      }

   }
}
