/*
 * Holds a list of scene objects and drives it in one of several modes chosen at construction.
 * Treated as Actors, the elements get update from handleInput, act from update and paint from
 * paint, and each pass walks the list from the last element to the first. Mode 1 limits act and
 * paint to Enemy, Player2 and Assistant elements near the player. Treated as Items, the list is
 * kept ordered by itemId and merged by addStack, and save and load write and read it in a fixed
 * binary layout followed by the equipment slots.
 */
package unnamed;

import com.hf.base.GameMidlet;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * 场景中的角色，物品等对象的列表
 */
public final class Inventory implements Scene2 {
 // 行为的类型
 private byte mode;

 // 行为要操作的所有对象
 public Vector items = new Vector();

 /**
  * The mode picks the branch handleInput, update and paint take. Those cast every element to
  * Actor, while save and load cast to Item, so one list serves one use or the other.
  */
 public Inventory(byte type) {
  mode = type;
 }

 // 往列表添加数据的程序
 public final void add(Object elementObj) {
  items.addElement(elementObj);
 }

 // 插入之前升序排序
 public final void insertSorted(Item item) {
  // Finds the first item with a larger itemId and inserts before it, so equal ids keep their
  // arrival order: with ids 1, 3, 3, 5, a new 3 goes to index 3.
  int itemIndex = 0;
  for (int i = 0; i < items.size(); i++) {
   Item current = (Item) items.elementAt(i);
   if (current.itemId > item.itemId) {
    break;
   }
   itemIndex++;
  }
  items.insertElementAt(item, itemIndex);
  // 收集物品的时候
  GameMidlet.gameCanvas.gameScene.refillQuickSlots(-1);
 }

 // 按照指定数量叠加
 public final void addStack(byte id, short count) {
  // Only an item with stackable set and the same typeId takes the count; otherwise a new item
  // is inserted in order.
  int i;
  for (i = 0; i < items.size(); i++) {
   Item item = (Item) items.elementAt(i);
   if (item.stackable && item.typeId == id) {
    item.count += count;
    break;
   }
  }

  // The break leaves i below the size, so reaching the size means no match; an empty list also
  // ends here.
  if (i == items.size()) {
   Item item = new Item(id);
   item.count = count;
   insertSorted(item);
  }
 }
 
 // 更新对象
 public final void handleInput() {
  Actor actor = null;
  // Only modes 0 and 1 update anything here; every other mode leaves the elements untouched.
  switch (mode) {
  case 0: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = actorAt(list, i);
    actor.update();
   }
   return;
  }

  case 1: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = actorAt(list, i);
    actor.update();
   }
   break;
  }
  }
 }
 
 // 操作对象
 public final void update(long time) {
  int screenX = Game.player.getScreenX();
  int screenY = Game.player.getScreenY();
  // The view origin centres the player: a player at x 400 on a 240-wide screen gives viewX 280.
  int viewX = screenX - ScreenRenderer.screenWidth / 2;
  int viewY = screenY - ScreenRenderer.screenHeight / 2;
  Actor actor = null;
  switch (mode) {

  // 角色行为
  case 0: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = actorAt(list, i);
    actor.act();
   }
   return;
  }


  // 只处理在玩家附近的对象
  case 1: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = (Actor) list.elementAt(i);
    if (actor instanceof Enemy) {
     Enemy enemy = (Enemy) actor;
     // Enemies and Player2 actors act only when hitTest accepts their screen position against the
     // view origin with 200. Assistants use getX and getY with 3000, and other Actor types never
     // act in this mode.
     if (ScreenRenderer.hitTest(enemy.getScreenX(), enemy.getScreenY(), viewX, viewY, 0, 200)) {
      enemy.act();
     }
    }

    if (actor instanceof Player2) {
     Player2 player = (Player2) actor;
     if (ScreenRenderer.hitTest(player.getScreenX(), player.getScreenY(), viewX, viewY,0, 200)) {
      player.act();
     }
    }
   
    if (actor instanceof Assistant) {
     Assistant assistant = (Assistant) actor;
     if (ScreenRenderer.hitTest(assistant.getX(), assistant.getY(), viewX, viewY, 0, 3000)) {
      assistant.act();
     }
    }   
   }
   return;
  }

  // 物品行为
  case 2: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = (Actor) list.elementAt(i);
    actor.act();
   }
   return;
  }

  // Mode 3 leaves every element idle.
  case 3:
   items.size();
   break;
  }
 }

  // 返回某位置的数据
 private static Actor actorAt(Vector vector, int index) {
  return (Actor) vector.elementAt(index);
 }

 // 每个场景对象绘制方法
 public final void paint(Graphics g) {

  int screenX = Game.player.getScreenX();
  int screenY = Game.player.getScreenY();
  // Painting offsets the origin by a quarter screen and passes 150, unlike update's half screen
  // and 200, so the paint window differs from the act window.
  int viewX = screenX - ScreenRenderer.screenWidth / 4;
  int viewY = screenY - ScreenRenderer.screenHeight / 4;
  Actor actor = null;
  switch (mode) {

  // 角色基本绘制状态, 立即从列表中获取数据并渲染处理
  case 0: {
   Vector list = items;
   // Element 0 is painted last, so it lands above all the others.
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = actorAt(list, i);
    actor.paint(g);
   }
   return;
  }
  

  // 当可以看见对象的时候才进行绘制
  case 1: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = (Actor) list.elementAt(i);

    if (actor instanceof  Enemy) {
     Enemy enemy = (Enemy) actor;
     if (ScreenRenderer.hitTest(enemy.getScreenX(), enemy.getScreenY(), viewX, viewY, 0, 150)) {
      enemy.paint(g);
     }
    }

    if (actor instanceof Player2) {
     Player2 player2 = (Player2) actor;
     if (ScreenRenderer.hitTest(player2.getScreenX(), player2.getScreenY(), viewX, viewY,0, 150)) {
      player2.paint(g);
     }
    }

    if (actor instanceof Assistant) {
     Assistant assistant = (Assistant) actor;
     if (ScreenRenderer.hitTest(assistant.getX(), assistant.getY(), viewX, viewY,0, 3000)) {
      assistant.paint(g);
     }
    }
    
   }
   break;
  }
  
  // 正常绘制
  case 2: {
   Vector list = items;
   for (int i = list.size() - 1;  i > -1; i--) {
    actor = (Actor) list.elementAt(i);
    actor.paint(g);
   }
   break;  
  }
  }
 }
 
 // 将列表Item存起来
 public final void save(DataOutputStream out) {
  try {
   // Layout: bag count, 11-byte bag records, slot count, then one record per equipment slot. Any
   // exception is only printed, so the stream may hold a partial save.
   out.writeInt(items.size());
   for (int itemIndex = 0; itemIndex < items.size(); itemIndex++) {
    Item item = (Item) items.elementAt(itemIndex);
    writeItem(out, item);
   }
   System.out.println("背包物品保存完毕");

   out.writeInt(Item.equipSlots.length);
   for (int itemIndex = 0; itemIndex < Item.equipSlots.length; itemIndex++) {
    Item item = Item.equipSlots[itemIndex];
    writeItem(out, item);
   }
   System.out.println("身上物品保存完毕");

  } catch (Exception e) {
   System.out.println("存BB出错" + e);
  }
 }

 /**
  * Each item takes 11 bytes: typeId 1, level 4, progress 4, count 2.
  */
 private static void writeItem(DataOutputStream out, Item item)
   throws IOException {
  out.writeByte(item.typeId);
  out.writeInt(item.level);
  out.writeInt(item.progress);
  out.writeShort(item.count);
 }

 // 将存储的Item对象读取出来
 public final void load(DataInputStream in) {
  Item item = null;
  try {

   // Each bag item goes through insertSorted, so the list stays ordered and refillQuickSlots runs
   // once per item read.
   int bagCount = in.readInt();
   for (int i = 0; i < bagCount; i++) {
    item = readItem(in);
    insertSorted(item);
   }
   System.out.println("背包物品读取完毕");

   int equipCount = in.readInt();
   for (int i = 0; i < equipCount; i++) {
    item = readItem(in);
    // Slots are filled by position; a stored count larger than equipSlots throws, and the catch
    // below only reports it.
    Item.equipSlots[i] = item;
   }
   System.out.println("身上物品读取完毕");

  } catch (Exception e) {
   System.out.println("读取背包物品出错");
  }
 }

 private static Item readItem(DataInputStream in) throws IOException {
  Item item = new Item(in.readByte());
  item.setLevel(in.readInt());
  item.progress = in.readInt();
  item.count = in.readShort();
  return item;
 }

}
