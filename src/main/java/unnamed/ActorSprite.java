/*
 * Binds a Sprite to an Actor2: flip and position are read live from the actor, and the frame
 * offsets that Sprite.advance produces move the actor itself.
 */
package unnamed;

public final class ActorSprite extends Sprite {

 // 精灵所属的角色
 private Actor2 target;

 public ActorSprite(SpriteData sd, Actor2 actor) {
  super(sd);
  target = actor;
 }

 // 翻转方向
 public final byte getFlip() {
  byte flip = target.getFlip();
  return flip;
 }

 public final int getX() {
  return target.getScreenX();
 }

 public final int getY() {
  return target.getScreenY();
 }

 public final void applyOffset(int offsetX, int offsetY) {
  target.moveBy(offsetX, offsetY);
 }
}
