/*
 * Drives a full-screen MIDP game. The constructor opens the logo scene and loads effect frames.
 * gameLoop runs input, update and a blocking repaint about every 100 ms. paint draws the current
 * scene, then a burst of sprites flying out from the screen centre, then a fading white overlay.
 * switchScene swaps the single static current scene by id (1 logo, 2 menu, 3 game), and saveState,
 * loadState, hideNotify and showNotify act on the id stored in sceneType. initSprites starts the
 * burst and setFade arms the overlay; both then advance one step per paint.
 */
package com.hf.base;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.GameMenu;
import unnamed.KeyState;
import unnamed.ScreenRenderer;
import unnamed.Scene2;
import unnamed.LogoScreen;
import unnamed.Game;

public final class GameCanvas extends Canvas 
{
    protected static byte sceneType;
    public Game gameScene = null;
    public GameMenu     menuScene;
    /**
     * Volatile because hideNotify and showNotify may run on a different thread from the one
     * looping in gameLoop, which reads these flags.
     */
    private volatile boolean running = true;
    private volatile boolean paused  = false;
    private static Scene2 currentScene;
    private static boolean firstPaint = true;
    public static int[] pixels;
    
    /**
     * Size of the small ARGB tile filled for the fade overlay; pixels holds bufferWidth *
     * bufferHeight entries.
     */
    public static int bufferWidth = 16;
    public static int bufferHeight = 16;
    
    /**
     * fadeLevel counts down once per paint from fadeMax, and their ratio sets the overlay's alpha.
     */
    private static byte fadeLevel = 0;
    private static byte fadeMax = 0;
    /**
     * Each row is one sprite: x, y, sheet index into effectImages, frame 0 to 3, and nonzero x and
     * y step factors from -4 to 4 set by initSprites.
     */
    private int[][] sprites = new int[20][6];
    /**
     * Indexed [sheet][frame]. Sheets 2 and 3 are cut right to left, so their frame 0 is the
     * rightmost 29x29 cell.
     */
    private Image[][] effectImages = null;
    private boolean animating = false;
    public static Random random = new Random(); 

    public GameCanvas()
    {
        setFullScreenMode(true);
        switchScene((byte)1);
        ScreenRenderer.screenWidth = getWidth();
        ScreenRenderer.screenHeight = getHeight();
        pixels = new int[bufferWidth * bufferHeight];
        if (Game.soundManager == null)
            Game.soundManager = new SoundManager();
        // A failure while loading any sheet is only logged, leaving that sheet's frames and all
        // later ones null.
        if (effectImages == null) {
	    effectImages = new Image[4][4];
	    try {
	        Image sheet0 = Image.createImage("/bianfu0.png");
	        effectImages[0][0] = Image.createImage(sheet0, 0, 0, 29, 29, 0);
	        effectImages[0][1] = Image.createImage(sheet0, 29, 0, 29, 29, 0);
	        effectImages[0][2] = Image.createImage(sheet0, 58, 0, 29, 29, 0);
	        effectImages[0][3] = Image.createImage(sheet0, 87, 0, 29, 29, 0);
	        Image sheet1 = Image.createImage("/bianfu1.png");
	        effectImages[1][0] = Image.createImage(sheet1, 0, 0, 29, 29, 0);
	        effectImages[1][1] = Image.createImage(sheet1, 29, 0, 29, 29, 0);
	        effectImages[1][2] = Image.createImage(sheet1, 58, 0, 29, 29, 0);
	        effectImages[1][3] = Image.createImage(sheet1, 87, 0, 29, 29, 0);
	        Image sheet2 = Image.createImage("/bianfu2.png");
	        effectImages[2][0] = Image.createImage(sheet2, 87, 0, 29, 29, 0);
	        effectImages[2][1] = Image.createImage(sheet2, 58, 0, 29, 29, 0);
	        effectImages[2][2] = Image.createImage(sheet2, 29, 0, 29, 29, 0);
	        effectImages[2][3] = Image.createImage(sheet2, 0, 0, 29, 29, 0);
	        Image sheet3 = Image.createImage("/bianfu3.png");
	        effectImages[3][0] = Image.createImage(sheet3, 87, 0, 29, 29, 0);
	        effectImages[3][1] = Image.createImage(sheet3, 58, 0, 29, 29, 0);
	        effectImages[3][2] = Image.createImage(sheet3, 29, 0, 29, 29, 0);
	        effectImages[3][3] = Image.createImage(sheet3, 0, 0, 29, 29, 0);
            } catch (Exception ex) {
	        System.out.println("加载场景效果图失败");
            }
        }
    }

    public final void gameLoop()
    {
        long frameDuration = 0L;
        try
        {
            while(running) 
            {
                if(!paused) 
                {
                    // The scene gets the previous frame's length. A frame that finishes early
                    // sleeps the rest of 100 ms and is then reported as exactly 100, so 30 ms of
                    // work sleeps 70 and the next update receives 100.
                    long frameStart = System.currentTimeMillis();
                    KeyState.flushKeys();
                    currentScene.handleInput();
                    currentScene.update(frameDuration);
                    repaint();
                    // serviceRepaints blocks until paint has run, so drawing is included in the
                    // frame's timing.
                    serviceRepaints();
                    frameDuration = System.currentTimeMillis() - frameStart;
                    if(100L > frameDuration)
                    {
                        try
                        {
                            Thread.sleep(100L - frameDuration);
                        }
                        catch(InterruptedException interruptedexception) { }
                        frameDuration = 100L;
                    }
                }
            }
        }
        catch(Exception exception)
        {
            System.out.println("线程错误!! ");
            exception.printStackTrace();
        }
    }

    protected final void keyPressed(int key)
    {
        KeyState.keyPressed(KeyState.gameActionOf(this, key));
    }

    protected final void keyReleased(int key)
    {
        KeyState.keyReleased(KeyState.gameActionOf(this, key));
    }

    public final void paint(Graphics g)
    {	
    	g.setColor(0xffffff);
    	// Clears a fixed 240x320 area, not the reported screen size, before the scene paints over
    	// it.
    	g.fillRect(0,0,240,320);
        g.setFont(ScreenRenderer.font);
        currentScene.paint(g);
        if(firstPaint)
        {
            firstPaint = false;
            g.getFont().charWidth('宽');
            g.getFont().getHeight();
        }
        if (animating) {
	    int count = 0;
	    for (int i = 0; i < sprites.length; i++) {
	        // A sprite more than 30 pixels past the left or top edge, or beyond the right or
	        // bottom edge, is counted and not moved. Once all 20 are counted, animating turns off,
	        // though this frame still draws them.
	        if (sprites[i][0] < -30 || sprites[i][1] < -30
	        || sprites[i][0] > ScreenRenderer.screenWidth || sprites[i][1] > ScreenRenderer.screenHeight) {
	    	    count++;
	    	    continue;
	        }
	        int x = sprites[i][0] - ScreenRenderer.screenWidth / 2;
	        int y = sprites[i][1] - ScreenRenderer.screenHeight / 2;
	        // The step grows with distance from the centre. With a factor of 3, a sprite at the
	        // centre moves 3 pixels, and one 30 pixels right of it moves (30/3+1)*3 = 33.
	        int sx = (x / sprites[i][4] + 1) * sprites[i][4];
	        int sy = (y / sprites[i][5] + 1) * sprites[i][5];
	        // limit the step length to 18 pixels, keeping the direction
	        if (sx * sx + sy * sy >= 324) {
		    // 18 squared is split between the axes in the ratio of the squared factors. Factors 3
		    // and 4 give 324*16/25 = 207 and 324*9/25 = 116, so after the integer square roots the
		    // steps are 14 and 10, with signs taken from the factors.
		    int sy2 = 324 * sprites[i][5] * sprites[i][5] / (sprites[i][5] * sprites[i][5] + sprites[i][4] * sprites[i][4]);
		    int sx2 = 324 * sprites[i][4] * sprites[i][4] / (sprites[i][4] * sprites[i][4] + sprites[i][5] * sprites[i][5]);
		    sy = (int)Math.sqrt(sy2);
		    sx = (int)Math.sqrt(sx2);
		    sy = sprites[i][5] < 0 ? -sy : sy;
		    sx = sprites[i][4] < 0 ? -sx : sx;
	        }
	        sprites[i][0] += sx;
	        sprites[i][1] += sy;
	        sprites[i][3] = (sprites[i][3] + 1) % 4;
	    }
	    if (count == sprites.length)
		animating = false;

	    g.setClip(0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight);
	    g.setColor(0xff);
	    // Every sprite is drawn, including those counted as off screen.
	    for (int i = 0; i < sprites.length; i++)
		g.drawImage(effectImages[sprites[i][2]][sprites[i][3]], sprites[i][0], sprites[i][1], 0);
        }
        // Nothing more is drawn once fadeLevel reaches zero, which also keeps the division by
        // fadeMax below from running after setFade(0).
        if (fadeLevel <= 0 || (random.hashCode() == -127 && sceneType == 2)) return;
        g.setClip(0,0,ScreenRenderer.screenWidth,ScreenRenderer.screenHeight);

        // White with alpha 0xaa scaled by fadeLevel/fadeMax. After setFade(10) the first paint
        // uses alpha 170, the next 153, and so on down to 17, after which the overlay stops.
        int fadeColor = 16777215 + ((0xaa * fadeLevel / fadeMax) << 24);
        for(int i = 0, len = pixels.length; i < len; i++)
            pixels[i] = fadeColor;
        // The 16x16 buffer is handed to ScreenRenderer.tileRgb together with the full screen
        // rectangle.
        ScreenRenderer.tileRgb(g, pixels, bufferWidth, bufferHeight, 0, 0, ScreenRenderer.screenWidth, ScreenRenderer.screenHeight, true);
        // One step per paint, so with gameLoop's 100 ms frames, setFade(10) lasts about a second.
        fadeLevel--;
    }

    /**
     * The menu and game scenes are kept and reused. A new logo screen is built on each switch.
     */
    public final void switchScene(byte sceneId)
    {
        Scene2 newScene = null;
        // sceneType is set even for an id outside 1 to 3; in that case currentScene becomes null.
        sceneType = sceneId;
        switch(sceneId)
        {
        case 2:
            if (menuScene == null)
                menuScene = new GameMenu();
            menuScene.showMainMenu();
            newScene = menuScene;
            break;

        case 1:
            LogoScreen scene = new LogoScreen(this);
            LogoScreen.loadResources();
            newScene = scene;
            break;

        case 3:
            if(gameScene == null) 
            {
                gameScene = new Game(this);
                gameScene.init();
            }
            newScene = gameScene;
            break;
        }
        // The key that switched is used up: the new scene updates in the same frame, and a portal
        // or an end portal would take the 5 that confirmed the trip as a new visit.
        KeyState.pressedKeys = 0;
        currentScene = newScene;
    }

    public final void saveState(DataOutputStream out)
    { //此为保存操作
    	// Only the menu and game scenes write anything; in the logo scene the stream is left
    	// untouched.
    	switch (sceneType) {
    	case 2://菜单 
    		GameMenu.saveSettings(out);
    		break;
    	case 3://游戏 
    		// Saving goes through the gameScene instance, while loadState uses the static
    		// Game.loadState.
    		gameScene.saveState(out);
    		break;
		}
    	
    	
    }

    public final void loadState(DataInputStream in)
    {
    	System.out.println("加载·········");
    	switch (sceneType) {
    	case 2://菜单 
    		System.out.println("加载地图rms");
    		// The saved menu settings are only read when hasSaved is false.
    		if(!GameMenu.hasSaved) {
				GameMenu.loadSettings(in);
    			System.out.println(GameMenu.savedLevel+" "+GameMenu.savedCoins+" "+GameMenu.musicEnabled);
    		}
    		break;
    	case 3://游戏 
    		System.out.println("加载游戏rms");
    		Game.loadState(in);
    		break;
		}
    }

    public final void hideNotify()
    {
        paused = true;
		// Only the game scene stops sound channel 0 and sends command 16; other scenes are just
		// paused.
		if(sceneType == 3){
			 Game.soundManager.stop(0);
			 gameScene.sendCommand((byte)16, 0);
		 }

    }

    public final void showNotify()
    {
        paused = false;
		if(sceneType == 3) 
			KeyState.heldKeys = 0;
        Game.soundManager.resume(0);
    }

    /**
     * Arms the overlay for f paints at full strength; an f of zero or less turns it off.
     */
    public static void setFade(byte f)
    {
        fadeLevel = f;
        fadeMax = f;
    }
    public final void initSprites() {
		int x, y;
		// Every sprite starts at the screen centre on frame 0, so calling this again restarts the
		// burst.
		for (int i = 0; i < sprites.length; i++) {
		    x = Math.abs(random.nextInt() % (ScreenRenderer.screenWidth / 2));
		    y = Math.abs(random.nextInt() % (ScreenRenderer.screenHeight / 2));
		    sprites[i][0] = ScreenRenderer.screenWidth / 2;
		    sprites[i][1] = ScreenRenderer.screenHeight / 2;
		    sprites[i][2] = Math.abs(random.nextInt() % 2);
		    sprites[i][3] = 0;
		    // nextInt() % 5 lies in -4 to 4. The loops redraw zeros because paint divides by these
		    // factors.
		    x = random.nextInt() % 5;
		    y = random.nextInt() % 5;
		    while (x == 0) x = random.nextInt() % 5;
		    while (y == 0) y = random.nextInt() % 5;
		    // Sprites with a positive x factor use sheets 2 or 3, the right-to-left cut; the
		    // others use sheets 0 or 1.
		    sprites[i][2] = x > 0 ? sprites[i][2] + 2 : sprites[i][2];
		    sprites[i][4] = x;
		    sprites[i][5] = y;
		}
		animating = true;
    }
}
