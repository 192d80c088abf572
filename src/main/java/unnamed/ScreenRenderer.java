/*
 * Draws UI chrome and numbers onto a MIDP Graphics: tiled backgrounds, bordered frames and panels,
 * soft-key buttons, clipped text boxes, a scroll bar and digit strings, plus small random and
 * overlap helpers. Each sprite is a rectangle {x, y, width, height} taken from a shared atlas
 * image: the code clips to the destination and draws the whole atlas shifted back by the
 * rectangle's origin. setAnchor turns MIDP anchor bits (HCENTER 1, RIGHT 8, BOTTOM 32) into a
 * top-left corner in drawX/drawY, which its caller reads straight afterwards. Drawing methods end
 * by resetting the clip to screenWidth by screenHeight, so a clip set earlier lasts only until the
 * next such call.
 */
package unnamed;

import com.hf.base.GameImages;

import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ScreenRenderer {
    /**
     * System face, plain style, small size in MIDP's Font constants; the text methods below read
     * g.getFont() instead.
     */
    public static Font font = Font.getFont(0, 0, 8);
    /**
     * Both start at 0 and size every clip reset in this class, so they must hold the screen size
     * before anything is drawn, or the reset clip is empty.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;

    /**
     * Written only by setAnchor and read right after by its caller, so no other anchored draw may
     * come between the two.
     */
    private static int drawX;
    private static int drawY;

    /**
     * Modulo of the absolute value gives 0..(max-min), shifted to min..max inclusive; for example
     * min 3, max 5 reduces modulo 3 and yields 3, 4 or 5.
     */
    public static int randomInt(int min, int max) {
        return (Math.abs(ScreenRenderer.random.nextInt()) % (max - min + 1)) + min;
    }

    /**
     * Edges that only touch count as overlap because the tests are strict: x1 0, w1 10 and x2 10
     * fail 10 > 10, so the result is true.
     */
    public static final boolean rectsOverlap(int x1, int y1, int w1, int h1, int x2, int y2, int w2, int h2) {
        if (y2 + h2 < y1 || y2 > y1 + h1 || x2 + w2 < x1 || x2 > x1 + w1) {
            return false;
        }
        return true;
    }

    /**
     * The box is the view origin plus screenWidth and screenHeight, widened by margin on all four
     * sides with inclusive bounds; viewW does not enter the test.
     */
    public static boolean hitTest(int x, int y, int viewX, int viewY, int viewW, int margin) {
        if (x >= viewX - margin && x <= viewX + ScreenRenderer.screenWidth + margin &&
                y >= viewY - margin && y <= viewY + ScreenRenderer.screenHeight + margin) {
            return true;
        }
        return false;
    }

    public static void drawFrame(Graphics g, int x, int y, int width, int height) {
        // The drawn area grows by the width of uiRects[1] on each side and by the height of
        // uiRects[0] above and below, and the background fills all of it.
        int left = x - GameImages.uiRects[1][2];
        int totalWidth = width + (GameImages.uiRects[1][2] << 1);
        int top = y - GameImages.uiRects[0][3];
        int totalHeight = height + (GameImages.uiRects[0][3] << 1);

        ScreenRenderer.tileImage(g, left, top, totalWidth, totalHeight, GameImages.menuTouMinImage);

        g.setClip(left, top, totalWidth, totalHeight);
        // One more strip than whole tiles fit, with each clipWidth set to the width still left:
        // for totalWidth 50 and a 16 px tile, i runs 0..3 and the last tile is 2 px wide. At an
        // exact multiple the extra pass gets width 0 and draws nothing.
        for (int i = 0; i < (totalWidth / GameImages.uiRects[8][2]) + 1; i++) {
            short[] rect = GameImages.uiRects[8];
            Image image = GameImages.uiImage;
            int clipWidth = totalWidth - (i * GameImages.uiRects[8][2]);
            short clipHeight = GameImages.uiRects[8][3];
            // Top strip sits above the frame (top-left at top minus its height); the bottom strip
            // is anchored LEFT|BOTTOM on the frame's bottom edge.
            ScreenRenderer.drawSpriteClipped(g, left + (GameImages.uiRects[8][2] * i), top - GameImages.uiRects[8][3], rect, image, clipWidth, clipHeight, 0);

            rect = GameImages.uiRects[8];
            image = GameImages.uiImage;
            clipWidth = totalWidth - (GameImages.uiRects[8][2] * i);
            clipHeight = GameImages.uiRects[8][3];
            ScreenRenderer.drawSpriteClipped(g, left + (GameImages.uiRects[8][2] * i), top + totalHeight, rect, image, clipWidth, clipHeight, 36);
        }

        // Side strips work like the horizontal ones, cutting the last tile to the remaining
        // height; both sit outside the frame, one ending at left and one starting at left +
        // totalWidth.
        for (int i = 0; i < (totalHeight / GameImages.uiRects[9][3]) + 1; i++) {
            short[] rect = GameImages.uiRects[9];
            Image image = GameImages.uiImage;
            short clipWidth = GameImages.uiRects[9][2];
            int clipHeight = totalHeight - (GameImages.uiRects[9][3] * i);
            ScreenRenderer.drawSpriteClipped(g, left - GameImages.uiRects[9][2], top + (GameImages.uiRects[9][3] * i), rect, image, clipWidth, clipHeight, 0);

            rect = GameImages.uiRects[9];
            image = GameImages.uiImage;
            clipWidth = GameImages.uiRects[9][2];
            clipHeight = totalHeight - (GameImages.uiRects[9][3] * i);
            ScreenRenderer.drawSpriteClipped(g, left + totalWidth, top + (GameImages.uiRects[9][3] * i), rect, image, clipWidth, clipHeight, 0);
        }

        // uiRects[0] is centred horizontally with its bottom on the top edge and again on the
        // bottom edge; uiRects[1] is centred vertically on each side. The two ziRects sprites go 2
        // px inside the lower corners, the second anchored RIGHT|BOTTOM.
        int posX = left + ((totalWidth - GameImages.uiRects[0][2]) / 2);
        int posY = top;
        short[] rect = GameImages.uiRects[0];
        Image image = GameImages.uiImage;
        ScreenRenderer.drawSprite(g, posX, posY, rect, image, 36);
        ScreenRenderer.drawSprite(g, posX, posY + totalHeight, rect, image, 36);
        ScreenRenderer.drawSprite(g, left - GameImages.uiRects[9][2], top + ((totalHeight - GameImages.uiRects[1][3]) / 2), GameImages.uiRects[1], GameImages.uiImage, 0);
        ScreenRenderer.drawSprite(g, left + totalWidth, top + ((totalHeight - GameImages.uiRects[1][3]) / 2), GameImages.uiRects[1], GameImages.uiImage, 0);
        ScreenRenderer.drawSprite(g, left + GameImages.uiRects[1][2] + 2, (top + totalHeight) - GameImages.uiRects[0][3] - 2, GameImages.ziRects[9], GameImages.ziImage, 36);
        ScreenRenderer.drawSprite(g, (left + totalWidth) - GameImages.uiRects[1][2] - 2, (top + totalHeight) - GameImages.uiRects[0][3] - 2, GameImages.ziRects[10], GameImages.ziImage, 40);
    }

    public static void drawPanel(Graphics g, int x, int y, int width, int height) {
        g.setColor(13421772);
        // Padding equals the strip thickness, so the top and left strips cover top..y and left..x
        // exactly and the border never overlaps the content rectangle.
        int left = x - GameImages.uiRects[26][2];
        int totalWidth = width + (GameImages.uiRects[26][2] << 1);
        int top = y - GameImages.uiRects[25][3];
        int totalHeight = height + (GameImages.uiRects[25][3] << 1);

        ScreenRenderer.tileImage(g, left, top, totalWidth, totalHeight, GameImages.menuTouMinImage);

        g.setClip(left, top, totalWidth, totalHeight);
        for (int i = 0; i < (totalWidth / GameImages.uiRects[25][2]) + 1; i++) {
            short[] rect = GameImages.uiRects[25];
            Image image = GameImages.uiImage;
            int clipWidth = totalWidth - (i * GameImages.uiRects[25][2]);
            short clipHeight = GameImages.uiRects[25][3];
            ScreenRenderer.drawSpriteClipped(g, left + (GameImages.uiRects[25][2] * i), top, rect, image, clipWidth, clipHeight, 0);

            rect = GameImages.uiRects[25];
            image = GameImages.uiImage;
            clipWidth = totalWidth - (GameImages.uiRects[25][2] * i);
            clipHeight = GameImages.uiRects[25][3];
            // Anchor 36 (LEFT|BOTTOM) and, for the right strip, 24 (RIGHT|TOP) keep the bottom and
            // right strips inside the padded area, ending on its far edges.
            ScreenRenderer.drawSpriteClipped(g, left + (GameImages.uiRects[25][2] * i), top + totalHeight, rect, image, clipWidth, clipHeight, 36);
        }

        for (int i = 0; i < (totalHeight / GameImages.uiRects[26][3]) + 1; i++) {
            short[] rect = GameImages.uiRects[26];
            Image image = GameImages.uiImage;
            short clipWidth = GameImages.uiRects[26][2];
            int clipHeight = totalHeight - (GameImages.uiRects[26][3] * i);
            ScreenRenderer.drawSpriteClipped(g, left, top + (GameImages.uiRects[26][3] * i), rect, image, clipWidth, clipHeight, 0);

            rect = GameImages.uiRects[26];
            image = GameImages.uiImage;
            clipWidth = GameImages.uiRects[26][2];
            clipHeight = totalHeight - (GameImages.uiRects[26][3] * i);
            ScreenRenderer.drawSpriteClipped(g, left + totalWidth, top + (GameImages.uiRects[26][3] * i), rect, image, clipWidth, clipHeight, 24);
        }

        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
        // Corner pieces go on all four corners, each anchored toward its own corner; the top-left
        // and bottom-right ones are pushed 5 px outward vertically.
        ScreenRenderer.drawSprite(g, left, top - 5, GameImages.uiRects[21], GameImages.uiImage, 0);
        ScreenRenderer.drawSprite(g, left + totalWidth, top + totalHeight + 5, GameImages.uiRects[22], GameImages.uiImage, 40);
        ScreenRenderer.drawSprite(g, left, top + totalHeight, GameImages.uiRects[23], GameImages.uiImage, 36);
        ScreenRenderer.drawSprite(g, left + totalWidth, top, GameImages.uiRects[24], GameImages.uiImage, 24);
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    public static void tileImage(Graphics g, int x, int y, int width, int height, Image image) {
        g.setClip(x, y, width, height);
        // Tiles one extra row and column so the remainder is covered and the clip trims the
        // overflow: height 50 with a 16 px image draws 4 rows (64 px) cut to 50. The image must
        // have non-zero width and height, because the loop bounds divide by them.
        for (int j = 0; j < (height / image.getHeight()) + 1; j++) {
            for (int i = 0; i < (width / image.getWidth()) + 1; i++) {
                g.drawImage(image, x + (image.getWidth() * i), y + (image.getHeight() * j), 0);
            }
        }
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    // Always draws with alpha processing, whatever processAlpha says
    public static void tileRgb(Graphics g, int[] rgbData, int width, int height, int x, int y, int areaWidth, int areaHeight, boolean processAlpha) {
        g.setClip(x, y, areaWidth, areaHeight);
        // rgbData holds one width-by-height tile read from offset 0 with scan length width;
        // columns are the outer loop and rows the inner.
        for (int col = 0; col < (areaWidth / width) + 1; col++) {
            for (int row = 0; row < (areaHeight / height) + 1; row++) {
                int srcOffset = 0;
                int scanLength = width;
                int tileX = x + (col * width);
                int tileY = y + (row * height);
                // The last column and row are cut at the area's edge: the host's drawRGB throws for
                // pixels past its screen.
                int tileWidth = Math.min(width, x + areaWidth - tileX);
                int tileHeight = Math.min(height, y + areaHeight - tileY);
                g.drawRGB(rgbData, srcOffset, scanLength, tileX, tileY, tileWidth, tileHeight, true);
            }
        }
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    public static void drawSoftKeys(Graphics g, int state) {
        // Two uiRects[7] buttons stand side by side, bottom-anchored on buttonY and starting one
        // uiRects[19] width right of Game.panelX.
        int buttonX = Game.panelX + GameImages.uiRects[19][2];
        int buttonY = Game.panelY - GameImages.uiRects[0][3];

        ScreenRenderer.drawSprite(g, buttonX, buttonY, GameImages.uiRects[7], GameImages.uiImage, 36);
        ScreenRenderer.drawSprite(g, buttonX + GameImages.uiRects[7][2], buttonY, GameImages.uiRects[7], GameImages.uiImage, 36);

        // The uiRects[19]/[20] pair brackets one button: in state 0 it sits on either side of the
        // first button; in any other state it is moved one button width right to bracket the
        // second. The labels also change.
        if (state == 0) {
            ScreenRenderer.drawSprite(g, buttonX + 10, buttonY, GameImages.ziRects[13], GameImages.ziImage, 36);
            ScreenRenderer.drawSprite(g, buttonX + 10 + GameImages.uiRects[7][2], buttonY, GameImages.ziRects[22], GameImages.ziImage, 36);
            ScreenRenderer.drawSprite(g, buttonX, buttonY, GameImages.uiRects[19], GameImages.uiImage, 40);
            ScreenRenderer.drawSprite(g, buttonX + GameImages.uiRects[7][2], buttonY, GameImages.uiRects[20], GameImages.uiImage, 36);
        } else {
            ScreenRenderer.drawSprite(g, buttonX + 10, buttonY, GameImages.ziRects[14], GameImages.ziImage, 36);
            ScreenRenderer.drawSprite(g, buttonX + 10 + GameImages.uiRects[7][2], buttonY, GameImages.ziRects[23], GameImages.ziImage, 36);
            ScreenRenderer.drawSprite(g, buttonX + GameImages.uiRects[7][2], buttonY, GameImages.uiRects[19], GameImages.uiImage, 40);
            ScreenRenderer.drawSprite(g, buttonX + (GameImages.uiRects[7][2] << 1), buttonY, GameImages.uiRects[20], GameImages.uiImage, 36);
        }
    }

    /**
     * Lines are stacked one font height apart from y + offset, anchored TOP|LEFT (0x14), and cut
     * to the box, so a negative offset scrolls the text up. A null array draws nothing.
     */
    public static void drawTextLines(Graphics g, String[] lines, int x, int y, int width, int height, int offset) {
        g.setColor(10992113);
        g.setClip(x, y, width, height);
        int textHeight = g.getFont().getHeight();
        for (int i = 0; lines != null && i < lines.length; i++) {
            g.drawString(lines[i], x, y + (textHeight * i) + offset, 0x14);
        }
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    /**
     * Same layout as drawTextLines but in the caller's colour.
     */
    public static void drawTextLinesColored(Graphics g, String[] lines, int x, int y, int width, int height, int offset, int color) {
        g.setColor(color);
        g.setClip(x, y, width, height);
        int textHeight = g.getFont().getHeight();
        for (int i = 0; lines != null && i < lines.length; i++) {
            g.drawString(lines[i], x, y + (textHeight * i) + offset, 0x14);
        }
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    public static void drawScrollBar(Graphics g, int x, int y, int height, int total, int current) {
        // Counts the middle tiles: height 100 with 8 px tiles gives (100 - 8) / 8 = 11, stacked
        // from just below the top cap.
        int blockHeight = (height - GameImages.uiRects[14][3]) / GameImages.uiRects[14][3];

        for (int i = 0; i < blockHeight; i++) {
            short[] rect = GameImages.uiRects[14];
            Image image = GameImages.uiImage;
            ScreenRenderer.drawSprite(g, x, y + (i * GameImages.uiRects[14][3]) + GameImages.uiRects[13][3], rect, image, 24);
        }
        // Track parts use anchor 24 (RIGHT|TOP) and the bottom cap 40 (RIGHT|BOTTOM), so the bar's
        // right edge is x and it spans y..y+height.
        ScreenRenderer.drawSprite(g, x, y, GameImages.uiRects[13], GameImages.uiImage, 24);
        ScreenRenderer.drawSprite(g, x, y + height, GameImages.uiRects[15], GameImages.uiImage, 40);

        int offset = 0;
        // Thumb travel is height minus thumb height minus 4, shared over total-1 steps: height
        // 100, thumb 10, total 5, current 2 gives 86*2/4 = 43. With total at most 1 the thumb
        // stays at the top.
        if (total > 1) {
            offset = ((height - GameImages.uiRects[16][3] - 4) * current) / (total - 1);
        }
        // HCENTER|TOP (17) centres the thumb half a cap-width left of x, which is the middle of
        // the right-aligned cap.
        ScreenRenderer.drawSprite(g, x - (GameImages.uiRects[13][2] / 2), y + offset + 2, GameImages.uiRects[16], GameImages.uiImage, 17);
    }

    /**
     * Returns the summed advance: positive when glyphs run rightward and negative when they are
     * right-anchored; mode 0 or an unknown mode draws nothing and returns 0.
     */
    public static int drawNumber(Graphics g, int value, int x, int y, int mode, int flags) {
        int length = 0;
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);

        // Digits are stored least significant first into the nine-slot buffer; zero still gives
        // one digit, and values need at most nine digits.
        ScreenRenderer.digits[0] = value % 10;
        int remainder = value / 10;
        length++;
        while (remainder > 0) {
            ScreenRenderer.digits[length] = remainder % 10;
            remainder /= 10;
            length++;
        }

        int offset = 0;
        boolean centered = false;
        // HCENTER is swapped for LEFT so each glyph is placed left-anchored, and the whole string
        // is then shifted left by half its width in the chosen mode.
        if ((flags & 1) != 0) {
            flags = (flags ^ 1) | 4;
            centered = true;
        }

        // With RIGHT set the buffer is reversed, so the loop draws the least significant digit
        // first and walks left: 123 becomes [1,2,3], and drawing 3, then 2, then 1 with negative
        // advances ends the number at x.
        if ((flags & 8) != 0) {
            for (int i = 0; i < length / 2; i++) {
                int temp = ScreenRenderer.digits[i];
                ScreenRenderer.digits[i] = ScreenRenderer.digits[(length - i) - 1];
                ScreenRenderer.digits[(length - i) - 1] = temp;
            }
        }

        switch (mode) {
            case 0:
            default:
                break;
            case 1:
            case 2:
                if (centered) {
                    x -= (length * 5) / 2;
                }
                for (int i = 0; i < length; i++) {
                    offset += ScreenRenderer.drawDigit(g, x + offset, y, ScreenRenderer.digits[(length - i) - 1], flags);
                }
                break;
            // Mode 3 uses 7x9 glyphs from num3Image; centring 3 digits moves x left by 21/2 = 10.
            case 3:
                if (centered) {
                    x -= (length * 7) / 2;
                }
                for (int i = 0; i < length; i++) {
                    int digit = ScreenRenderer.digits[(length - i) - 1];
                    int glyphX = x + offset;

                    // A glyph is chosen by shifting the 7 px-per-glyph strip left under a 7x9 clip.
                    setAnchor(glyphX, y, 7, 9, flags);
                    g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, 7, 9);
                    g.drawImage(GameImages.num3Image, ScreenRenderer.drawX - (digit * 7), ScreenRenderer.drawY, 0);

                    // A shifted drawX means setAnchor applied RIGHT, so the next glyph goes one
                    // width to the left.
                    offset += (ScreenRenderer.drawX == glyphX) ? 7 : -7;
                }
                break;
            // Mode 4 repeats mode 3 with 14x21 glyphs from num4Image.
            case 4:
                if (centered) {
                    x -= (length * 14) / 2;
                }
                for (int i = 0; i < length; i++) {
                    int digit = ScreenRenderer.digits[(length - i) - 1];
                    int glyphX = x + offset;

                    setAnchor(glyphX, y, 14, 21, flags);
                    g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, 14, 21);
                    g.drawImage(GameImages.num4Image, ScreenRenderer.drawX - (digit * 14), ScreenRenderer.drawY, 0);

                    offset += (ScreenRenderer.drawX == glyphX) ? 14 : -14;
                }
                break;
            // Mode 5 draws 5 px glyphs from num5Image through drawSymbol.
            case 5:
                if (centered) {
                    x -= (length * 5) / 2;
                }
                for (int i = 0; i < length; i++) {
                    offset += ScreenRenderer.drawSymbol(g, x + offset, y, ScreenRenderer.digits[(length - i) - 1], flags);
                }
                break;
        }

        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
        return offset;
    }

    public static int drawDigit(Graphics g, int x, int y, int digit, int flags) {
        setAnchor(x, y, 5, 8, flags);
        // Glyphs 0–9 are 5 px wide, glyph 10 is 10 px, and indices above 10 are moved 5 px further
        // along the strip: index 11 starts at 60. Anchoring always uses 5 px.
        int width = (digit == 10) ? 10 : 5;
        g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, width, 8);
        g.drawImage(GameImages.num2Image, ScreenRenderer.drawX - (digit * 5) - ((digit > 10) ? 5 : 0), ScreenRenderer.drawY, 0);

        // Glyph 10 advances 10 even when right-anchored, while other glyphs return -5 under RIGHT.
        if (digit == 10) {
            return 10;
        } else if (ScreenRenderer.drawX == x) {
            return 5;
        } else {
            return -5;
        }
    }

    /**
     * Reads glyph value from a strip of 5 px cells and returns the signed advance in the same way
     * as drawDigit.
     */
    public static int drawSymbol(Graphics g, int x, int y, int value, int flags) {
        setAnchor(x, y, 5, 8, flags);
        g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, 5, 8);
        g.drawImage(GameImages.num5Image, ScreenRenderer.drawX - (value * 5), ScreenRenderer.drawY, 0);

        if (ScreenRenderer.drawX == x) {
            return 5;
        } else {
            return -5;
        }
    }

    private static void setAnchor(int x, int y, int width, int height, int flags) {
        // HCENTER takes priority over RIGHT; vertical centring (2) is not handled, so only BOTTOM
        // moves y.
        if ((flags & 1) != 0) {
            ScreenRenderer.drawX = x - (width / 2);
        } else if ((flags & 8) != 0) {
            ScreenRenderer.drawX = x - width;
        } else {
            ScreenRenderer.drawX = x;
        }

        if ((flags & 32) != 0) {
            ScreenRenderer.drawY = y - height;
        } else {
            ScreenRenderer.drawY = y;
        }
    }

    public static void drawSprite(Graphics g, int x, int y, short[] rect, Image image, int anchor) {
        // Clipping to the destination rectangle and drawing the atlas at minus the rectangle's
        // origin leaves only that region visible.
        setAnchor(x, y, rect[2], rect[3], anchor);
        g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, rect[2], rect[3]);
        g.drawImage(image, ScreenRenderer.drawX - rect[0], ScreenRenderer.drawY - rect[1], 0);
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    private static void drawSpriteClipped(Graphics g, int x, int y, short[] rect, Image image, int width, int height, int anchor) {
        int clipWidth = width;
        int clipHeight = height;
        // Only positive requests are capped at the sprite size; zero or negative values pass
        // through unchanged, leaving an empty clip that draws nothing.
        if (width > 0 && height > 0) {
            clipWidth = (width < rect[2]) ? width : rect[2];
            clipHeight = (height < rect[3]) ? height : rect[3];
        }

        // Anchoring uses the cut size, so a shortened right- or bottom-anchored tile still ends
        // exactly on the given point.
        setAnchor(x, y, clipWidth, clipHeight, anchor);
        g.setClip(ScreenRenderer.drawX, ScreenRenderer.drawY, clipWidth, clipHeight);
        g.drawImage(image, ScreenRenderer.drawX - rect[0], ScreenRenderer.drawY - rect[1], 0);
        g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
    }

    private static Random random = new Random();
    /**
     * Scratch buffer for drawNumber, nine digits long and shared by every call.
     */
    private static int[] digits = new int[9];
}
