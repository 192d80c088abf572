package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A floating label and/or number (gained coins, damage, "bought" notices). It rises from where it
 * was added and expires after a short time. The scene calls update and paint every frame.
 */
public final class PayPopup {
   // Live effects, oldest first
   public static Vector effects = new Vector();
   // Frames an effect lives, and pixels it rises per frame
   private static final int LIFETIME = 15;
   private static final int RISE = 2;

   // Mode 0: x, y are map coordinates; mode 1: screen coordinates
   private int x;
   private int y;
   private int mode;
   private int value;
   private Image image;
   private short[] rect;
   // ScreenRenderer.drawNumber's mode; 0 draws no number
   private int numberStyle;
   private int anchor;
   private int age;

   /**
    * image or rect may be null (number only). With both a label and a number, the label ends at x
    * and the number starts there.
    */
   public static void addEffect(int x, int y, int mode, int value, Image image, short[] rect, int numberStyle, int anchor) {
      PayPopup effect = new PayPopup();
      effect.x = x;
      effect.y = y;
      effect.mode = mode;
      effect.value = value;
      effect.image = image;
      effect.rect = rect;
      effect.numberStyle = numberStyle;
      effect.anchor = anchor;
      effects.addElement(effect);
   }

   public static void update() {
      for (int i = effects.size() - 1; i > -1; i--) {
         PayPopup effect = (PayPopup) effects.elementAt(i);
         effect.y -= RISE;
         if (++effect.age >= LIFETIME) {
            effects.removeElementAt(i);
         }
      }
   }

   public static void paint(Graphics g) {
      for (int i = 0; i < effects.size(); i++) {
         PayPopup effect = (PayPopup) effects.elementAt(i);
         int drawX = effect.x;
         int drawY = effect.y;
         if (effect.mode == 0 && Game.mapState != null) {
            drawX += Game.mapState.offsetX;
            drawY += Game.mapState.offsetY;
         }

         boolean hasImage = effect.image != null && effect.rect != null;
         if (hasImage && effect.numberStyle != 0) {
            int vertical = effect.anchor & 32;
            ScreenRenderer.drawSprite(g, drawX, drawY, effect.rect, effect.image, vertical | 8);
            ScreenRenderer.drawNumber(g, effect.value, drawX, drawY, effect.numberStyle, vertical | 4);
         } else if (hasImage) {
            ScreenRenderer.drawSprite(g, drawX, drawY, effect.rect, effect.image, effect.anchor);
         } else if (effect.numberStyle != 0) {
            ScreenRenderer.drawNumber(g, effect.value, drawX, drawY, effect.numberStyle, effect.anchor);
         }
      }
   }
}
