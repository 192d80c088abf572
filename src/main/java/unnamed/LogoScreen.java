/*
 * Shows a sound prompt before handing over to scene 2, driven by the static state byte: update
 * moves state 0 to 1, paint draws the prompt in state 1, and handleInput reacts to the soft keys.
 * Construction slices the menu artwork into GameMenu.images, while the static loadResources fills
 * the resource packs and chest sprites on its own. Because state is static, its value carries over
 * to any later LogoScreen instance.
 */
package unnamed;

import com.hf.base.GameCanvas;
import com.hf.base.GameImages;
import com.hf.base.SoundManager;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Logo scene: asks whether sound effects should be enabled and then
 * moves on to the next scene
 */
public final class LogoScreen implements Scene2 {

    private GameCanvas canvas;

    public LogoScreen(GameCanvas c) {
        System.out.println("logo中-----");
        canvas = c;
        // Any image loading failure is swallowed, leaving GameMenu.images unset.
        try {
            initResources();
        } catch (Exception exception) {
        }
    }

    /**
     * Pre-loads the resource packs and the chest sprite data
     */
    public static void loadResources() {
        // A failure in any load is caught and logged, so later packs stay null once an earlier one
        // throws.
        try {
            resPack = GameImages.readResPack();
            mapResPack = GameImages.readMapResPack();
            Game.chestSprites = SpriteData.load("/enemy/baoxiang.anu", false, GameImages.getInstance());
        } catch (Exception exception) {
            System.out.println("logo加载资源出错...");
        }
    }

    public static byte[][] resPack = null;
    public static byte[][] mapResPack = null;
    public static byte state;

    private void initResources() throws Exception {
        // Slots 9 and 10 are never filled here and stay null.
        Image images[] = new Image[13];
        images[0] = Image.createImage("/menuBack.png");
        images[1] = Image.createImage("/mainMenuBack1.png");
        Image image1 = Image.createImage("/mainMenuJiantou.png");
        // The arrow sheet holds two 16x14 frames side by side.
        images[2] = Image.createImage(image1, 0, 0, 16, 14, 0);
        images[3] = Image.createImage(image1, 16, 0, 16, 14, 0);
        Image image2 = Image.createImage("/mainMenuZi.png");
        for (int i = 4; i < 9; i++)
            images[i] = Image.createImage(image2, 0, 12 * (i - 4), 47, 12, 0);

        Image image3 = Image.createImage("/load.png");
        // The loading image is split into top and bottom halves of equal height.
        images[11] = Image.createImage(image3, 0, 0, image3.getWidth(), image3.getHeight() / 2, 0);
        images[12] = Image.createImage(image3, 0, image3.getHeight() / 2, image3.getWidth(), image3.getHeight() / 2, 0);
        GameMenu.images = images;
    }

    public final void update(long time) {
        switch (state) {
            case 0:
                state = 1;
                break;

            case 1:
                break;

            case 2:
                // State 2 is a one-tick step into state 4, which switches to scene 2 on the next
                // update.
                state = 4;
                break;

            case 3:
                break;

            case 4:
                // This switch repeats on every update for as long as this scene stays current.
                canvas.switchScene((byte) 2);
                break;
        }
    }

    public final void paint(Graphics g) {
        switch (state) {
            case 0:
                break;

            case 1:
                g.setColor(0);
                g.fillRect(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
                g.setColor(0xffffff);
                // The anchors are BOTTOM|LEFT and TOP|LEFT, so the two prompt lines sit just above
                // and just below the vertical midline.
                g.drawString("关闭声音会让游戏更流畅", 40, ScreenRenderer.screenHeight / 2, 36);
                g.drawString("是否开启音效?", 40, ScreenRenderer.screenHeight / 2, 20);
                // The two choices are anchored to the bottom-left and bottom-right corners, over
                // the matching soft keys.
                g.drawString("开启", 10, ScreenRenderer.screenHeight - 10, 36);
                g.drawString("关闭", ScreenRenderer.screenWidth - 10, ScreenRenderer.screenHeight - 10, 40);
                break;

            case 2:
                break;

            case 3:
            case 4:
                g.drawImage(GameMenu.images[0], 0, 0, 0);
                break;

        }
    }

    public final void handleInput() {
        switch (state) {
            case 0:
                break;

            case 1:
                // Soft key 1 fades and switches to scene 2 right away, keeping sound on.
                if (KeyState.pressedKeys == KeyState.KEY_SOFT1) {
                    Game.canvas.setFade((byte) 3);
                    Game.canvas.switchScene((byte) 2);
                    state = 4;
                }
                // Soft key 2 does not break here, so control falls into case 2, which turns sound
                // effects off.
                if (KeyState.pressedKeys != KeyState.KEY_SOFT2) {
                    break;
                }

            case 2:
                SoundManager.setEnabled(false);
                state = 4;
                break;
        }
    }
}
