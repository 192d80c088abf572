/*
 * Turns key events into bit masks and publishes them once per frame. keyPressed and keyReleased
 * update heldKeys at once. Presses also gather in a pending mask that flushKeys copies into
 * pressedKeys and clears. So pressedKeys lists every key pressed since the previous flush, even
 * one already released.
 */
package unnamed;

import com.hf.base.GameCanvas;

import javax.microedition.lcdui.Canvas;

 /**
  * 玩家输入,按键
  */
public final class KeyState {

 /**
  * Each mask is a distinct power of two so several keys combine in one int: pressing 5 and right
  * before a flush gives 32 | 8192 = 8224.
  */
 public static final int KEY_UP = 1024;
 public static final int KEY_DOWN = 2048;
 public static final int KEY_LEFT = 4096;
 public static final int KEY_RIGHT = 8192;
 public static final int KEY_FIRE = 16384;

 public static final int KEY_0 = 1;
 public static final int KEY_1 = 2;
 public static final int KEY_2 = 4;
 public static final int KEY_3 = 8;
 public static final int KEY_4 = 16;
 public static final int KEY_5 = 32;
 public static final int KEY_6 = 64;
 public static final int KEY_7 = 128;
 public static final int KEY_8 = 256;
 public static final int KEY_9 = 512;

 public static final int KEY_SOFT1 = 32768;
 public static final int KEY_SOFT2 = 65536;
 public static final int KEY_STAR = 131072;
 public static final int KEY_POUND = 262144;

 // 按下的键
 public static int pressedKeys = 0;

 // 一直按住的键
 public static int heldKeys = 0;

 // 本次按下的键
 private static int pendingPressed = 0;
 // 本次释放的键
 private static int pendingReleased = 0;

 private static byte pressCount = 0;

 public static void keyPressed(int key) {
  int mask = keyToMask(key);
  pendingPressed |= mask;
  heldKeys |= mask;
  pressCount++;
  if (pressCount == 1) {
   System.currentTimeMillis();
  }

  System.out.println("释放的键值 " + key);
 }

 public static void keyReleased(int key) {
  int mask = keyToMask(key);
  pendingReleased |= mask;
  heldKeys &= ~mask;
 }

 public static void flushKeys() {
  pressedKeys = pendingPressed;
  pendingReleased = 0;
  pendingPressed = 0;
 }

 /**
  * The cases mix raw key codes (soft keys -6 and -7, digits, star, pound) with Canvas game
  * actions, matching the values gameActionOf returns. Any other value maps to 0 and leaves every
  * mask unchanged.
  */
 private static int keyToMask(int key) {
  switch (key) {
    case -7:
     return KEY_SOFT2;
    case -6:
     return KEY_SOFT1;
    case Canvas.UP: 
     return KEY_UP;
    case Canvas.DOWN:
     return KEY_DOWN;
    case Canvas.LEFT:
     return KEY_LEFT;
    case Canvas.RIGHT:
     return KEY_RIGHT;
    case Canvas.FIRE: 
     return KEY_FIRE;
    case Canvas.KEY_NUM1:
     return KEY_1;
    case Canvas.KEY_NUM2:
     return KEY_2;
    case Canvas.KEY_NUM3:
     return KEY_3;
    case Canvas.KEY_NUM4:
     return KEY_4;
    case Canvas.KEY_NUM5:
     return KEY_5;
    case Canvas.KEY_NUM6:
     return KEY_6;
    case Canvas.KEY_NUM7: 
     return KEY_7;
    case Canvas.KEY_NUM8:
     return KEY_8;
    case Canvas.KEY_NUM9:
     return KEY_9;
    case Canvas.KEY_STAR:
     return KEY_STAR;
    case Canvas.KEY_NUM0:
     return KEY_0;
    case Canvas.KEY_POUND:
     return KEY_POUND;
  }

  return 0;
 }

 public static final int gameActionOf(GameCanvas canvas, int key) {

  int action;
  if ((key >= Canvas.KEY_NUM0 && key <= Canvas.KEY_NUM9)
    || key == -6 || key == -7
    || key == Canvas.KEY_POUND || key == Canvas.KEY_STAR) {
   // Digits, star, pound and the soft keys pass through as raw codes, as keyToMask expects them;
   // everything else is reduced to a game action.
   action = key;
  } else {
   action = canvas.getGameAction(key);
  }

  return action;
 }

 static {
  new KeyState();
 }
}
