package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Animates and draws a frame-based sprite from SpriteData tables. setAnimation picks an animation
 * and setFrame picks a frame, which selects a sequence: the range of parts that paint draws.
 * advance steps frames by their delays, loops from loopStart or holds the last frame, and passes
 * each new frame's offset to applyOffset. Subclasses supply position and flip, where flip 1
 * mirrors horizontally and flip 2 vertically. countFlags and findFlagged read the type-15 parts of
 * the current sequence as flag points.
 */
public abstract class Sprite {
 // 帧的数量
 private int frameCount;

 // 当前帧的序列号
 private int sequence;

 // 循环开始的帧, 小于0时停在最后一帧
 private int loopStart;

 // 当前动作
 private int animIndex;

 // 当前帧索引
 private int frameIndex;
 
 // 精灵动作数据
 private SpriteData spriteData;

 // 查找到的标志点: x, y, 宽, 高
 private int[] flagPoint = new int[4];

 /***
  * 构造器 SpriteData spriteData
  */
 public Sprite(SpriteData spriteData) {
  this.spriteData = spriteData;
 }
 
 protected abstract byte getFlip();
 public abstract int getX();
 public abstract int getY();
 protected abstract void applyOffset(int offsetX, int offsetY);
 
 // 设置当前动作
 public final void setAnimation(int animation) {
  animIndex = animation;
  int offsetIndex = animIndex << 1;
  // spriteOffsets holds each animation's first and last frame, both inclusive: 4 and 9 give 6
  // frames.
  frameCount = -spriteData.spriteOffsets[offsetIndex]
    + spriteData.spriteOffsets[offsetIndex + 1] + 1;
  setFrame(0);
 }

 // 获取角色动作
 public final int getAnimation() {
  return animIndex;
 }

 // 获取动作帧的数量
 public final int getFrameCount() {
  return frameCount;
 }

 // 帧索引
 public final int getFrameIndex() {
  return frameIndex;
 }

 // 设置帧的索引和当前帧的序列号
 public final void setFrame(int frameIndex) {

  this.frameIndex = frameIndex;
  // Restarting the tick count makes the next frame change wait for this frame's delay.
  frameTicks = 0;
  
  int frame = spriteData.spriteOffsets[animIndex << 1];
  frame += this.frameIndex;

  // spriteRects gives four ints per frame: sequence, delay, x offset, y offset.
  sequence = spriteData.spriteRects[frame << 2];
 }
 
 public final void setLoopStart(int index) {
  loopStart = index;
 }

 // 动作标志个数总和
 public final int countFlags() {
  int count = 0;
  // partRanges gives the first and last frameParts slot, both inclusive. Each part is four
  // entries: index, x, y, type, and type 15 is a flag point.
  int down = spriteData.partRanges[sequence << 1];
  int up = spriteData.partRanges[(sequence << 1) + 1];
  while (down < up) {
    // Skips index, x and y to read the part type.
    down += 3;
    int flag = (byte) spriteData.frameParts[down++];
    if (flag == 15) {
     count++;
    }
  }

  return count;
 }

 public final int[] findFlagged(int index) {
  int count = -1;
  int down = spriteData.partRanges[sequence << 1];
  int up = spriteData.partRanges[(sequence << 1) + 1];
  while (down < up) {
   int partIndex = spriteData.frameParts[down++];
   int partX = spriteData.frameParts[down++];
   int partY = spriteData.frameParts[down++];
   int flag = (byte) spriteData.frameParts[down++];
   if (flag != 15) {
    continue;
   }

   // index counts flag parts only, from 0; null means the sequence has no flag at that position.
   if (++count != index) {
    continue;
   }

   int partIndex2 = partIndex << 1;
   flagPoint[2] = spriteData.frameOffsets[partIndex2];
   flagPoint[3] = spriteData.frameOffsets[partIndex2 + 1];
   byte flip = getFlip();
   if (flip == 1) {
    // Mirroring about the sprite origin uses the flag's size, as paint does for parts.
    partX = -partX - flagPoint[2];
   } else if (flip == 2) {
    partY = -partY - flagPoint[3];
   }

   flagPoint[0] = partX;
   flagPoint[1] = partY;

   // The same array is returned on every hit, so a later call overwrites earlier results.
   return flagPoint;
  }

  return null;
 }

 // 更新帧与帧的转换
 public final void advance() {
  int index = spriteData.spriteOffsets[animIndex << 1];
  int frame = index + frameIndex;
  int delay = spriteData.spriteRects[(frame << 2) + 1];

  // With delay 2, frame 0 changes on the third call and later frames every second call, because
  // the switch below leaves frameTicks at 1 instead of 0.
  if (frameTicks < delay) {
   frameTicks++;
   return;
  }

  if (frameIndex >= frameCount - 1) {
   if (loopStart >= 0) {
    // Setting one less lets the setFrame below land on loopStart. A negative loopStart returns
    // without counting ticks, so the last frame holds for good.
    frameIndex = loopStart - 1;
   } else {
    return;
   }
  }

  setFrame(frameIndex + 1);
  int indexSum = spriteData.spriteOffsets[animIndex << 1];
  int nextIndex = indexSum + frameIndex;
  int offsetX = spriteData.spriteRects[(nextIndex << 2) + 2];
  // Frame offsets are mirrored with the sprite: x for flip 1, y for flip 2.
  offsetX = getFlip() == 1 ? -offsetX : offsetX;
  int offsetY = spriteData.spriteRects[(nextIndex << 2) + 3];
  offsetY = getFlip() == 2 ? -offsetY : offsetY;

  applyOffset(offsetX, offsetY);
  frameTicks++;
 }

 public final void paint(Graphics g) {

  int down = spriteData.partRanges[sequence << 1];
  int up = spriteData.partRanges[(sequence << 1) + 1];
  
  int x1 = g.getClipX();
  int y2 = g.getClipY();
  int width = g.getClipWidth();
  int height = g.getClipHeight();
  int partIndex;
  int partX;
  int partY;

  while (down < up) {
   partIndex = spriteData.frameParts[down++];
   partX = spriteData.frameParts[down++];
   partY = spriteData.frameParts[down++];
   int type = (byte) spriteData.frameParts[down++];

   if ((type & 1) == 0) {
    // 绘制图片
    int index = (byte) ((type & 248) >> 3);
    byte flag2 = (byte) (type & 7);
    int flip = (byte) (flag2 >> 1);
    int srcX = spriteData.frameQuads[partIndex << 2];
    int quadIndex = (partIndex << 2) + 1;
    int srcY = spriteData.frameQuads[quadIndex++];
    int partWidth = spriteData.frameQuads[quadIndex++];
    int partHeight = spriteData.frameQuads[quadIndex];
    int spriteFlip = getFlip();

    // Part and sprite flips combine: equal flips cancel to 0, a zero flip yields the other one,
    // and two different non-zero flips skip the part.
    if (flip != spriteFlip) {
     if (flip != 0 && spriteFlip != 0) {
      System.out
        .println("FLIP H and FLIP V, cannot be used at a same time, use your own implementation");
      continue;
     }

     flip += spriteFlip;
    } else {
     flip = 0;
    }

    if (spriteFlip == 1) {
     // Mirroring about the origin keeps the part's span: x 5 with width 10 becomes -15, covering
     // -15 to -5.
     partX = -partX - partWidth;
    } else if (spriteFlip == 2) {
     partY = -partY - partHeight;
    }

    // 判断存储类型进行绘制
    if (spriteData.loaded) {
     // Loaded data holds pre-flipped images per part, indexed from the set's first part in
     // frameStarts; otherwise regions are cut from the single sheet in slot 0.
     g.drawImage(
       ((Image[][]) spriteData.images
         .elementAt(index))[partIndex
         - spriteData.frameStarts[index]][flip],
       partX + getX(), partY
         + getY(), Graphics.TOP | Graphics.LEFT);
    } else {
     Image[] spriteImages = (Image[]) spriteData.images
       .elementAt(index);
     int imageY = srcY;
     // 垂直翻转时重新计算源区域的 y
     if (flip == 2) {
      imageY = spriteImages[0].getHeight() - partHeight - srcY;
     }

     int drawX = partX + getX();
     int drawY = partY + getY();
     if (flip == 1) {
      // For drawRegion, 1 becomes TRANS_MIRROR (2) and 2 becomes TRANS_MIRROR_ROT180 (1), a
      // vertical flip. Anchor 0 means top-left.
      flip = 2;
     } else if (flip == 2) {
      flip = 1;
     }
     g.drawRegion(spriteImages[0], srcX, imageY, partWidth,
       partHeight, flip, drawX, drawY, 0);
    }
   } else if (type != 1 && type != 3) {
    // Odd types draw shapes: 1 and 3 arcs, 5 lines, 7 and 9 rectangles, 11 and 13 round
    // rectangles, the higher of each pair filled. Type 15 flag points and other odd values draw
    // nothing.
    if (type == 5) {
     // 直线
     int dataIndex = partIndex * 3;
     int endX = spriteData.frameSlots[dataIndex];
     int endY = spriteData.frameSlots[dataIndex + 1];
     int color = spriteData.frameSlots[dataIndex + 2];
     byte spriteFlip = getFlip();
     if (spriteFlip == 1) {
      // A line mirrors both end points about the origin with no width adjustment.
      partX = -partX;
      endX = -endX;
     } else if (spriteFlip == 2) {
      partY = -partY;
      endY = -endY;
     }

     partX = partX + getX();
     endX += getX();
     partY = partY + getY();
     endY += getY();
     g.setColor(color);
     g.drawLine(partX, partY, endX, endY);
    } else if (type != 7 && type != 9) {
     if (type == 11 || type == 13) {
      // 圆角矩形
      int dataIndex = partIndex * 5;
      int rectWidth = spriteData.frameLinks[dataIndex];
      int rectHeight = spriteData.frameLinks[dataIndex + 1];
      int arcWidth = spriteData.frameLinks[dataIndex + 2];
      int arcHeight = spriteData.frameLinks[dataIndex + 3];
      int color = spriteData.frameLinks[dataIndex + 4];
      boolean filled = type == 13;

      byte spriteFlip = getFlip();
      if (spriteFlip == 1) {
       partX = -partX - rectWidth;
      } else if (spriteFlip == 2) {
       partY = -partY - rectHeight;
      }

      partX = partX + getX();
      partY = partY + getY();
      g.setColor(color);
      if (filled) {
       g.fillRoundRect(partX, partY, rectWidth, rectHeight,
         arcWidth, arcHeight);
      } else {
       g.drawRoundRect(partX, partY, rectWidth, rectHeight,
         arcWidth, arcHeight);
      }

     }
    } else {
     // 矩形
     int dataIndex = partIndex * 3;
     int rectWidth = spriteData.frameRefs[dataIndex];
     int rectHeight = spriteData.frameRefs[dataIndex + 1];
     int color = spriteData.frameRefs[dataIndex + 2];
     boolean filled = type == 9;
     g.setColor(color);

     byte spriteFlip = getFlip();
     if (spriteFlip == 1) {
      partX = -partX - rectWidth;
     } else if (spriteFlip == 2) {
      partY = -partY - rectHeight;
     }

     partX = partX + getX();
     partY = partY + getY();
     if (filled) {
      g.fillRect(partX, partY, rectWidth, rectHeight);
     } else {
      g.drawRect(partX, partY, rectWidth, rectHeight);
     }
    }
   } else {
    // 弧形
    int dataIndex = partIndex * 5;
    int arcBoxWidth = spriteData.frameBoxes[dataIndex];
    int arcBoxHeight = spriteData.frameBoxes[dataIndex + 1];
    int startAngle = spriteData.frameBoxes[dataIndex + 2];
    int arcAngle = spriteData.frameBoxes[dataIndex + 3];
    int color = spriteData.frameBoxes[dataIndex + 4];
    boolean filled = type == 3;

    byte spriteFlip = getFlip();
    if (spriteFlip == 1) {
     partX = -partX - arcBoxWidth;
    } else if (spriteFlip == 2) {
     partY = -partY - arcBoxHeight;
    }

    partX = partX + getX();
    partY = partY + getY();
    g.setColor(color);

    if (filled) {
     g.fillArc(partX, partY, arcBoxWidth, arcBoxHeight, startAngle, arcAngle);
    } else {
     g.drawArc(partX, partY, arcBoxWidth, arcBoxHeight, startAngle, arcAngle);
    }
   }

   // Restores the clip read at entry after each part.
   g.setClip(x1, y2, width, height);
  }
 }
  
 /**
  * Ticks spent on the current frame, reset by setFrame and compared with the frame's delay in
  * advance.
  */
 private int frameTicks;// 当前帧已显示的次数
}
