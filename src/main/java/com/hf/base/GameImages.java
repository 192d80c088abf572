/*
 * Loads the game's art for a MIDP (javax.microedition.lcdui) game into public static Image fields.
 * Most images come with a short[][] table of source rectangles that cuts the sprite sheet into
 * frames. loadAllImages decodes PNG resources from the jar in one pass and fills those fields and
 * tables. readResPack and readMapResPack each read a packed resource file into one byte array per
 * entry. loadAnimImages and getCachedImage decode images from the arrays held in
 * LogoScreen.resPack and LogoScreen.mapResPack, so those fields must already hold the read packs
 * when either method runs.
 */
package com.hf.base;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

import unnamed.ImageLoader;
import unnamed.LogoScreen;

/**
 * loadAnimImages is the one instance method, reached through getInstance; every other member is
 * static and needs no instance.
 */
public final class GameImages implements ImageLoader {

    /**
     * Slot n holds the Image decoded from LogoScreen.mapResPack entry n. getCachedImage fills
     * slots lazily, and nothing in this class clears them.
     */
    private static Image[] cachedImages = new Image[25];

	public static Image ziImage ;
	/**
	 * Each row is {x, y, width, height} in pixels inside ziImage. Every *Rects table below uses
	 * the same order, except that buyWordRects rows carry an extra fifth value.
	 */
	public static short [][]ziRects;
	public static Image menuTouMinImage ; // 主界面字
	public static Image selectTouMinImage ; // 选择界面字
	public static Image  uiImage ;
	public static short [][]uiRects ;
	public static Image toolImage ;
	public static short [][]toolRects ;
	public static Image lvImage ;
	public static Image gameTipImage ;
	public static short [][]gameTipRects ;
	public static Image menuZiImage ;
	public static short [][]menuZiRects ;
	
    public static Image wuPinNameImage ;
	public static short [][]wuPinNameRects ;
	
	public static Image wuPinImage ; // 物品图片
	public static short [][]wuPinRects ;
	
	public static Image daoJuImage ; // 道具图片
	public static short [][]daoJuRects ;
	
	public static Image daoJuDiImage ;
	public static Image moneyImage ;
	
	public static Image go2Image ;
	public static short [][]go2Rects ;
	
	public static Image num2Image ;
	public static Image num3Image ;
	public static Image num4Image ;
	public static Image num5Image ;
	
	public static Image gkNameImage ;
	public static short [][]gkNameRects ;
	
	public static Image gkTipImage ;
	public static short [][]gkTipRects ;
	/**关卡图片*/
	public static Image []gkImages  ; 
	
	static
	{
		new ByteArrayOutputStream() ;
	}
	public static Image buyWordImage ;
	public static short [][]buyWordRects ;
	
	public static Image buyNumberBackImage ;
	
	public static Image effectImage ;
	public static short[][]effectRects ;
	
	public static Image npc1Image ;
	public static short[][]npc1Rects ;
	
	public static Image jinengImage ;
	public static short[][]jinengRects ;
	
	public static Image keyNumImage ;
	public static short[][]keyNumRects ;
	
	public static Image messageJDImage ;
	public static short[][]messageJDRects ;
	
	public static Image drugZiImage ;
	public static short[][]drugZiRects ;
	
	public static Image taskImage ;
	public static short[][]taskRects ;
	
	/**载入单实列模式*/
	private static GameImages instance = null ;
	private GameImages()
	{
		
	}
	 
	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static GameImages getInstance()
	{
		 if (instance == null)
		 {
			 instance = new GameImages() ;
		 }
		 return  instance ;
	}
	
	/**
	 * Everything is decoded inside one try block, in a fixed order. If one resource fails, every
	 * field after it stays unassigned (null on a first call), while fields loaded before it keep
	 * their images. The System.gc call first frees heap before the large decodes start.
	 */
	public static void loadAllImages()
	{
		System.gc();
		try
		{
			ziImage = Image.createImage("/zi.png") ;
			// Three columns of eight 11-pixel rows each: column 0 starts at x 0 and is 58 wide,
			// column 1 starts at x 59 and column 2 at x 82, both 23 wide. For example, i = 10
			// falls in column 1, row 2, giving {59, 22, 23, 11}.
			ziRects = new short[24][4] ;
			for (int i = 0 ; i < 8 ;i ++)
			{
				ziRects[i][0] = 0 ;
				ziRects[i][1] = (short)(i * 11) ;
				ziRects[i][2] = (short)(58) ;
				ziRects[i][3] = (short)(11) ;
			}
			for (int i = 8 ; i < 16 ;i ++)
			{
				ziRects[i][0] = 59 ;
				ziRects[i][1] = (short)((i - 8) * 11) ;
				ziRects[i][2] = (short)(23) ;
				ziRects[i][3] = (short)(11) ;
			}
			for (int i = 16 ; i < 24 ;i ++)
			{
				ziRects[i][0] = 82 ;
				ziRects[i][1] = (short)((i - 16) * 11) ;
				ziRects[i][2] = (short)(23) ;
				ziRects[i][3] = (short)(11) ;
			}
			uiImage = Image.createImage("/ui.png") ;
			// 加载数据区
			uiRects = new short[34][4] ;
			uiRects[0][0] = 1 ;
			uiRects[0][1] = 1 ;
			uiRects[0][2] = 121 ;
			uiRects[0][3] = 8 ;
			
			uiRects[1][0] = 1 ;
			uiRects[1][1] = 9 ;
			uiRects[1][2] = 7 ;
			uiRects[1][3] = 122 ;
			
			uiRects[2][0] = 9 ;
			uiRects[2][1] = 8 ;
			uiRects[2][2] = 93 ;
			uiRects[2][3] = 25 ;
			
			uiRects[3][0] = 9 ;
			uiRects[3][1] = 34 ;
			uiRects[3][2] = 93 ;
			uiRects[3][3] = 25 ;
			
			uiRects[4][0] = 7 ;
			uiRects[4][1] = 56 ;
			uiRects[4][2] = 55 ;
			uiRects[4][3] = 21 ;
			
			uiRects[5][0] = 7 ;
			uiRects[5][1] = 77 ;
			uiRects[5][2] = 55 ;
			uiRects[5][3] = 21 ;
			
			uiRects[6][0] = 9 ;
			uiRects[6][1] = 104 ;
			uiRects[6][2] = 48 ;
			uiRects[6][3] = 17 ;
			
			uiRects[7][0] = 9 ;
			uiRects[7][1] = 122 ;
			uiRects[7][2] = 46 ;
			uiRects[7][3] = 17 ; 
			
			uiRects[8][0] = 102 ;
			uiRects[8][1] = 8 ;
			uiRects[8][2] = 36 ;
			uiRects[8][3] = 8 ;
			
			uiRects[9][0] = 102 ;
			uiRects[9][1] = 15 ;
			uiRects[9][2] = 8 ;
			uiRects[9][3] = 36 ;
			
			uiRects[10][0] = 110 ;
			uiRects[10][1] = 18 ;
			uiRects[10][2] = 28 ;
			uiRects[10][3] = 22 ;
			
			uiRects[11][0] = 110 ;
			uiRects[11][1] = 40 ;
			uiRects[11][2] = 14 ;
			uiRects[11][3] = 16 ; 
			
			uiRects[12][0] = 124 ;
			uiRects[12][1] = 40 ;
			uiRects[12][2] = 14 ;
			uiRects[12][3] = 16 ;
			
			uiRects[13][0] = 127 ;
			uiRects[13][1] = 56 ;
			uiRects[13][2] = 6 ;
			uiRects[13][3] = 16 ;
			
			uiRects[14][0] = 127 ;
			uiRects[14][1] = 73 ;
			uiRects[14][2] = 6 ;
			uiRects[14][3] = 16 ;
			
			uiRects[15][0] = 127 ;
			uiRects[15][1] = 90 ;
			uiRects[15][2] = 6 ;
			uiRects[15][3] = 16 ;
			
			uiRects[16][0] = 127 ;
			uiRects[16][1] = 107 ;
			uiRects[16][2] = 4 ;
			uiRects[16][3] = 9 ;
			
			uiRects[17][0] = 0 ;
			uiRects[17][1] = 139 ;
			uiRects[17][2] = 16 ;
			uiRects[17][3] = 16 ;
			
			uiRects[18][0] = 21 ;
			uiRects[18][1] = 139 ;
			uiRects[18][2] = 16 ;
			uiRects[18][3] = 16 ;
			
			uiRects[19][0] = 42 ;
			uiRects[19][1] = 139 ;
			uiRects[19][2] = 16 ;
			uiRects[19][3] = 16 ;
			
			uiRects[20][0] = 58 ;
			uiRects[20][1] = 139 ;
			uiRects[20][2] = 16 ;
			uiRects[20][3] = 16 ;
			
			uiRects[21][0] = 56 ;
			uiRects[21][1] = 122 ;
			uiRects[21][2] = 34 ;
			uiRects[21][3] = 14 ;
			
			uiRects[22][0] = 91 ;
			uiRects[22][1] = 122 ;
			uiRects[22][2] = 34 ;
			uiRects[22][3] = 14 ;
			
			uiRects[23][0] = 74 ;
			uiRects[23][1] = 137 ;
			uiRects[23][2] = 16 ;
			uiRects[23][3] = 16 ;	
			
			uiRects[24][0] = 91 ;
			uiRects[24][1] = 137 ;
			uiRects[24][2] = 16 ;
			uiRects[24][3] = 16 ;	
			
			uiRects[25][0] = 91 ;
			uiRects[25][1] = 137 ;
			uiRects[25][2] = 10 ;
			uiRects[25][3] = 3 ;	
			
			uiRects[26][0] = 74 ;
			uiRects[26][1] = 137 ;
			uiRects[26][2] = 4 ;
			uiRects[26][3] = 10 ;	
			
			menuTouMinImage = Image.createImage("/menuTouMin.png") ;
			uiRects[27][0] = 0 ;
			uiRects[27][1] = 160 ;
			uiRects[27][2] = 82 ;
			uiRects[27][3] = 1 ;

			uiRects[28][0] = 0 ;
			uiRects[28][1] = 162 ;
			uiRects[28][2] = 82 ;
			uiRects[28][3] = 1 ;
			
			uiRects[29][0] = 107 ;
			uiRects[29][1] = 139 ;
			uiRects[29][2] = 16 ;
			uiRects[29][3] = 1 ;
			
			uiRects[30][0] = 105 ;
			uiRects[30][1] = 139 ;
			uiRects[30][2] = 1 ;
			uiRects[30][3] = 16 ;
			
			uiRects[31][0] = 64 ;
			uiRects[31][1] = 59 ;
			uiRects[31][2] = 62 ;
			uiRects[31][3] = 62 ;

			selectTouMinImage = Image.createImage("/selectTouMin.png") ;
			
			toolImage = Image.createImage("/tool.png");
			// Fourteen hand-listed rectangles. Rows 3 to 7 are 10x10 cells packed from x 198 to x
			// 228 across two lines.
			toolRects = new short[14][4];
			toolRects[0][0] = 0;
			toolRects[0][1] = 0;
			toolRects[0][2] = 239;
			toolRects[0][3] = 47;
			toolRects[1][0] = 0;
			toolRects[1][1] = 49;
			toolRects[1][2] = 153;
			toolRects[1][3] = 25;
			toolRects[2][0] = 154;
			toolRects[2][1] = 49;
			toolRects[2][2] = 44;
			toolRects[2][3] = 21;
			toolRects[3][0] = 198;
			toolRects[3][1] = 49;
			toolRects[3][2] = 10;
			toolRects[3][3] = 10;
			toolRects[4][0] = 208;
			toolRects[4][1] = 49;
			toolRects[4][2] = 10;
			toolRects[4][3] = 10;
			toolRects[5][0] = 218;
			toolRects[5][1] = 49;
			toolRects[5][2] = 10;
			toolRects[5][3] = 10;
			toolRects[6][0] = 228;
			toolRects[6][1] = 49;
			toolRects[6][2] = 10;
			toolRects[6][3] = 10;
			toolRects[7][0] = 198;
			toolRects[7][1] = 59;
			toolRects[7][2] = 10;
			toolRects[7][3] = 10;
			toolRects[8][0] = 0;
			toolRects[8][1] = 75;
			toolRects[8][2] = 134;
			toolRects[8][3] = 25;
			toolRects[9][0] = 153;
			toolRects[9][1] = 71;
			toolRects[9][2] = 27;
			toolRects[9][3] = 3;
			toolRects[10][0] = 133;
			toolRects[10][1] = 75;
			toolRects[10][2] = 22;
			toolRects[10][3] = 37;
			toolRects[11][0] = 154;
			toolRects[11][1] = 75;
			toolRects[11][2] = 22;
			toolRects[11][3] = 37;
			toolRects[12][0] = 176;
			toolRects[12][1] = 75;
			toolRects[12][2] = 28;
			toolRects[12][3] = 32;
			toolRects[13][0] = 204;
			toolRects[13][1] = 75;
			toolRects[13][2] = 28;
			toolRects[13][3] = 32;
			
			// 等级
			lvImage = Image.createImage("/LV.png") ;
			
			// 加载关卡图片
			gkImages = new Image[13] ;
			// Loads gk0.png through gk12.png. The byte counter is wide enough because the array
			// length is 13.
			for (byte i = 0 ; i < gkImages.length ; i ++ )
			{
				gkImages[i] = Image.createImage("/gk" + i + ".png") ;
			}
			
			// 加载提示信息图片
			gameTipImage = Image.createImage("/gameTip.png") ;
			int width = gameTipImage.getWidth() ;
			// Integer division cuts the sheet into 20 equal horizontal bands; leftover pixels at
			// the bottom are never addressed. For example, a 410-pixel-tall image gives bands 20
			// pixels high, and band 3 starts at y 60.
			int height = gameTipImage.getHeight()/ 20 ;
			gameTipRects = new short[20][4] ;
			for (byte i = 0 ; i < gameTipRects.length  ;i ++)
			{
				gameTipRects[i][0] = 0 ;
				gameTipRects[i][1] = (short)(i * height)  ;
				gameTipRects[i][2] = (short)width  ;
				gameTipRects[i][3] = (short)height ;
			}
			
			// 菜单字
			menuZiImage = Image.createImage("/menuZi.png") ;
			width = menuZiImage.getWidth() ;
			// 51 fixed 11-pixel rows spanning the full image width. Row 50 starts at y 550, so the
			// last row only lies inside the image if it is at least 561 pixels tall.
			menuZiRects = new short[51][4] ;
			for (byte i = 0 ; i < menuZiRects.length ;i ++)
			{
				menuZiRects[i][0] = 0 ;
				menuZiRects[i][1] = (short)(i * 11) ;
				menuZiRects[i][2] = (short)width ;
				menuZiRects[i][3] = 11 ;		
			}
			
			// 物品名称
			wuPinNameImage = Image.createImage("/wuPinName.png") ;
			// 15 rows, each 70 pixels wide and 11 high, stacked from y 0.
			wuPinNameRects = new short[15][4] ;
			for (byte i = 0 ; i < wuPinNameRects.length ;i ++)
			{
				wuPinNameRects[i][0] = 0 ;
				wuPinNameRects[i][1] = (short)(i * 11) ;
				wuPinNameRects[i][2] = (short)70 ;
				wuPinNameRects[i][3] = 11 ;		
			}
			
			wuPinImage = Image.createImage("/wupin.png") ;
			wuPinRects = new short[12][4] ;
			for (byte i = 0 ; i < wuPinRects.length ;i ++)
			{
				// A grid five cells wide of 27x22 cells, filled row by row. For example, i = 7
				// gives column 2 and row 1, so {54, 22, 27, 22}.
				wuPinRects[i][0] = (short)(i % 5 * 27) ;
				wuPinRects[i][1] = (short)(i /5 * 22) ;
				wuPinRects[i][2] = (short)27 ;
				wuPinRects[i][3] = (short)22 ;		
			}
			
			daoJuImage = Image.createImage("/daoju.png") ;
			daoJuRects = new short[17][4] ;
			for (byte i = 0 ; i < daoJuRects.length ;i ++)
			{
				// The same cell size in a grid three cells wide. For example, i = 16 gives column
				// 1 and row 5, so {27, 110, 27, 22}.
				daoJuRects[i][0] = (short)(i % 3 * 27) ;
				daoJuRects[i][1] = (short)(i /3 * 22) ;
				daoJuRects[i][2] = (short)27 ;
				daoJuRects[i][3] = (short)22 ;		
			}
			
			daoJuDiImage = Image.createImage("/daojudi.png") ; // 道具底
			moneyImage = Image.createImage("/money.png") ; // 金币
			
			num2Image = Image.createImage("/num2.png") ;
			num3Image = Image.createImage("/num3.png") ;
			num4Image = Image.createImage("/num4.png") ;
			num5Image = Image.createImage("/num5.png") ;
			
			npc1Image = Image.createImage("/NPC1.png") ;
			height = npc1Image.getHeight() ;
			// Six frames side by side, each one sixth of the width and the full height. For
			// example, a 120-pixel-wide sheet gives frame 4 at x 80.
			width = npc1Image.getWidth() / 6 ;
			npc1Rects = new short[6][4] ;
			for (byte i = 0 ; i < npc1Rects.length ;i ++)
			{
				npc1Rects[i][0] = (short)(width * i) ;
				npc1Rects[i][1] = 0 ;
				npc1Rects[i][2] = (short)width ;
				npc1Rects[i][3] = (short)height ;
			}
			
			jinengImage = Image.createImage("/jineng.png") ;
			jinengRects = new short[12][4] ;
			for (int i = 0 ; i < 12 ;i ++)
			{
				// Twelve 16x16 icons in a single row. For example, i = 11 starts at x 176.
				jinengRects[i][0] = (short)(i *16) ;
				jinengRects[i][1] = 0 ;
				jinengRects[i][2] = (short)16 ;
				jinengRects[i][3] = (short)16 ;
			}
			
			// 加载关卡名字
			gkNameImage = Image.createImage("/gkName.png") ;
			gkNameRects = new short[13][4] ;
			width = gkNameImage.getWidth() ;
			// 13 horizontal bands, one per index of gkImages, which also has 13 entries.
			height = gkNameImage.getHeight() / 13 ;
			for (byte i = 0 ;i < 13 ;i ++)
			{
				gkNameRects[i][0] = 0 ;
				gkNameRects[i][1] = (short)(height * i) ;
				gkNameRects[i][2] = (short)width ;
				gkNameRects[i][3] = (short)height ;
			}
			
			gkTipImage = Image.createImage("/gkTip.png") ;
			gkTipRects = new short[2][4] ;
			height = gkTipImage.getHeight() ;
			// Two frames side by side, each half the image width.
			width = gkTipImage.getWidth() / 2 ;
			for (byte i = 0 ; i < 2 ;i ++)
			{
				gkTipRects[i][0] = (short)(width * i) ;
				gkTipRects[i][1] = 0 ;
				gkTipRects[i][2] = (short)width ;
				gkTipRects[i][3] = (short)height ;
			}
			
			buyNumberBackImage = Image.createImage("/buyNumberBack.png") ;
			
			// 购买文字图片
			buyWordImage = Image.createImage("/buyWord.png") ;
			width = buyWordImage.getWidth() ;
			height = buyWordImage.getHeight() / 5 ;
			buyWordRects = new short[5][] ;
			// Five horizontal bands of height/5. Bands 0 and 1 are cut at a fixed width of 31,
			// while bands 2 to 4 span the full image width.
			buyWordRects[0] = new short[]{0,0,(short)31,(short)height,0} ;
			buyWordRects[1] = new short[]{0,(short)height,(short)31,(short)height,0} ;
			buyWordRects[2] = new short[]{0,(short)(height * 2),(short)width,(short)height,0} ;
			buyWordRects[3] = new short[]{0,(short)(height * 3),(short)width,(short)height,0} ;
			buyWordRects[4] = new short[]{0,(short)(height * 4),(short)width,(short)height,0} ;
			
			// 加载特效图片
			effectImage = Image.createImage("/effect.png") ;
			width = effectImage.getWidth() ;
			// Three full-width bands, each a third of the height.
			height = effectImage.getHeight() / 3 ;
			effectRects = new short [3][4] ;
			for (byte i = 0 ; i < 3 ;i ++)
			{
				effectRects[i][0] = 0 ;
				effectRects[i][1] = (short)(i * height) ;
				effectRects[i][2] = (short)width ;
				effectRects[i][3] = (short)height ;
			}
			
			keyNumImage = Image.createImage("/KeyNum.png") ;
			height = keyNumImage.getHeight() / 2 ;
			// A grid five cells wide and two cells high, filled row by row. For example, a 100x40
			// image gives 20x20 cells, and i = 7 maps to {40, 20, 20, 20}.
			width = keyNumImage.getWidth() / 5 ;
			keyNumRects = new short[10][4] ;
			for (byte i = 0 ; i < 10 ; i ++ )
			{
				keyNumRects[i][0] = (short)(i % 5 * width) ;
				keyNumRects[i][1] = (short)(i / 5 * height) ;
				keyNumRects[i][2] = (short)(width) ;
				keyNumRects[i][3] = (short)(height) ;
			}
			
			messageJDImage = Image.createImage("/messageJD.png") ;
			// Four full-width bands, each a quarter of the height.
			height = messageJDImage.getHeight() / 4 ;
			width = messageJDImage.getWidth() ;
			messageJDRects = new short[4][4] ;
			for (byte i = 0 ; i < 4 ; i ++ )
			{
				messageJDRects[i][0] = 0  ;
				messageJDRects[i][1] = (short)(i * height) ;
				messageJDRects[i][2] = (short)(width) ;
				messageJDRects[i][3] = (short)(height) ;
			}
			
			// 道具字
			drugZiImage = Image.createImage("/drugZi.png") ;
			// Two full-width bands, each half the height.
			height = drugZiImage.getHeight() / 2 ;
			width = drugZiImage.getWidth() ;
			drugZiRects = new short[2][4] ;
			for (byte i = 0 ; i < drugZiRects.length  ;i ++)
			{
				drugZiRects[i][0] = 0 ;
				drugZiRects[i][1] = (short)(i * height)  ;
				drugZiRects[i][2] = (short)width  ;
				drugZiRects[i][3] = (short)height ;
			}
			
			taskImage = Image.createImage("/task.png") ;
			height = taskImage.getHeight() ;
			// Three frames side by side, each a third of the width and the full height.
			width = taskImage.getWidth() / 3 ;
			taskRects = new short[3][4] ;
			for (byte i = 0 ; i < taskRects.length  ;i ++)
			{
				taskRects[i][0] = (short)(i * width)  ;
				taskRects[i][1] = 0 ;
				taskRects[i][2] = (short)width  ;
				taskRects[i][3] = (short)height ;
			}
			
			go2Image = Image.createImage("/go2.png") ;
			go2Rects = new short[4][4] ;
			height = go2Image.getHeight() ;
			// Four frames side by side, each a quarter of the width.
			width = go2Image.getWidth() / 4 ;
			for (byte i = 0 ; i < go2Rects.length  ;i ++)
			{
				go2Rects[i][0] = (short)(i * width)  ;
				go2Rects[i][1] = 0 ;
				go2Rects[i][2] = (short)width  ;
				go2Rects[i][3] = (short)height ;
			}
			
		}catch(Exception e)
		{
			// The exception is only printed and the method returns normally. Callers can tell that
			// loading stopped only from fields that are still null.
			System.out.println("加载菜单图片出错" + e) ;
		}
	}
	
	/**根据动画文件名和编号从打包数据中加载图片*/
	public final Image[] loadAnimImages(String animFileName ,int id)
	{
		// Only index 0 is ever filled; the other four entries stay null.
		Image[] images = new Image[5] ;
		boolean isFlag = false ;
		// Any file name or id that no branch below matches leaves this at 0, so pack entry 0 is
		// decoded.
		int imageId = 0 ;
		// Each block is a separate if, and equals needs the exact path string. A null animFileName
		// throws NullPointerException here, because this check sits outside the try.
		if (animFileName.equals("/role/role.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 0 ;
			}
			if (id == 1 )
			{
				imageId = 2 ;
			}
			if (id == 2 )
			{
				imageId = 1 ;
			}
			if (id == 3 )
			{
				imageId = 3 ;
			}
		}
		
		// In this block and every block after it except CunZhuang, the numbers index
		// LogoScreen.resPack.
		if (animFileName.equals("/enemy/enemy1.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 30 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy2.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 31 ;
			}
			if (id == 1 )
			{
				imageId = 29 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy3.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 32 ;
			}
			if (id == 1 )
			{
				imageId = 33 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy4.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 34 ;
			}
			if (id == 1 )
			{
				imageId = 35 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy5.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 36 ;
			}
			if (id == 1 )
			{
				imageId = 43 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy6.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 37 ;
			}
		}
		
		if (animFileName.equals("/enemy/enemy7.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 38 ;
			}
		}
		
		if (animFileName.equals("/enemy/boss1.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 39 ;
			}
			if (id == 1 )
			{
				imageId = 28 ;
			}
		}
		
		if (animFileName.equals("/enemy/boss2.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 40 ;
			}
			if (id == 1 )
			{
				imageId = 12 ;
			}
		}
		
		if (animFileName.equals("/enemy/boss3.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 41 ;
			}
			if (id == 1 )
			{
				imageId = 7 ;
			}
			if (id == 2 )
			{
				imageId = 8 ;
			}
		}
		
		if (animFileName.equals("/enemy/baoxiang.anu") )
		{
			// 图片在打包资源中的索引值
			if (id == 0 )
			{
				imageId = 4 ;
			}
			if (id == 1 )
			{
				imageId = 9 ;
			}
		}
		
		// These numbers index LogoScreen.mapResPack instead of resPack. So the 4 and 9 here point
		// to different data than the same numbers in the baoxiang block.
		if (animFileName.equals("/map0/CunZhuang.anu"))
		{
			if (id == 0 )
			{
				imageId = 4 ;
			}
			if (id == 1 )
			{
				imageId = 9 ;
			}
			if (id == 2 )
			{
				imageId = 7 ;
			}
			if (id == 3 )
			{
				imageId = 13 ;
			}
			if (id == 4 )
			{
				imageId = 14 ;
			}
			if (id == 5 )
			{
				imageId = 12 ;
			}
			// Set for every id of this file, including ids that no branch above matched. Those ids
			// decode mapResPack entry 0.
			isFlag = true ;
		}
		
		if (animFileName.equals("/zhadan/zhadan.anu"))
		{
			if (id == 0 )
			{
				imageId = 27 ;
			}
			if (id == 1 )
			{
				imageId = 11 ;
			}
			if (id == 2 )
			{
				imageId = 10 ;
			}
			if (id == 3 )
			{
				imageId = 26 ;
			}
			if (id == 4 )
			{
				imageId = 5 ;
			}
			if (id == 5 )
			{
				imageId = 13 ;
			}
			if (id == 6 )
			{
				imageId = 14 ;
			}
			if (id == 7 )
			{
				imageId = 15 ;
			}
		}
		
		if (animFileName.equals("/zhadan/cao.anu"))
		{
			if (id == 0 )
			{
				imageId = 42 ;
			}
			if (id == 1 )
			{
				imageId = 6 ;
			}
		}
		
		try 
		{
			// Only the CunZhuang file sets isFlag, so only it is decoded from
			// LogoScreen.mapResPack; every other file reads LogoScreen.resPack.
			if (isFlag)
			{
				// A null pack leaves images[0] null. An imageId past the end of the pack throws,
				// the catch prints it, and the method returns the array with all entries still
				// null.
				if (LogoScreen.mapResPack != null){
                    images[0] = Image.createImage(LogoScreen.mapResPack[imageId], 0, LogoScreen.mapResPack[imageId].length);
				}
			}
			else 
			{
				if (LogoScreen.resPack != null) {
                    images[0] = Image.createImage(LogoScreen.resPack[imageId], 0, LogoScreen.resPack[imageId].length);
                }
			}	
		} catch(Exception e){
            e.printStackTrace();
        }
		return images ;
	}

    /**
     * path must be 0 to 24, the size of cachedImages. The first call decodes from
     * LogoScreen.mapResPack, so that array must already hold the entry. Later calls return the same
     * Image object.
     */
    public static Image getCachedImage(int path)
    {
        // createImage throws IllegalArgumentException when the bytes are not a decodable image. No
        // catch exists here, so the exception reaches the caller and the slot stays null, which
        // makes the next call try again.
        if (cachedImages[path] == null) {
            cachedImages[path] = Image.createImage(LogoScreen.mapResPack[path],0,LogoScreen.mapResPack[path].length);
            return cachedImages[path];
        } else {
            return cachedImages[path];
        }
    }
	
	
	//******************************************** 读取打包图片
	public static byte[][] readResPack()
	{
		byte[][] bb = null ;
		try {
			InputStream resIn ;
			// This is Object.class. Because the path starts with a slash, it resolves from the
			// root of the jar.
			Class cls = new Object().getClass() ;
			resIn = cls.getResourceAsStream("/res/res.hf") ;
			// A missing resource returns null, which callers must handle before indexing the
			// result.
			if(resIn == null)
			{
				System.out.println("空") ;
				return null ;
			}

			DataInputStream dataIn =
                    new DataInputStream(resIn);
			// DataInputStream reads each int as 4 big-endian bytes. The two totals are only
			// printed; the loops below use just the count and the per-entry lengths.
			int IntzongLen1 = dataIn.readInt();  //头文件总长度
			int DatazongLen1 = dataIn.readInt();  //资源文件总长度
			int FileSum = dataIn.readInt(); //资源文件数量


			// A negative count throws NegativeArraySizeException. The catch turns that into a null
			// return, because bb is still unassigned at that point.
			int[] datalens = new int[FileSum]; //每个文件的长度
			for (int i = 0; i < FileSum; i++) {
				datalens[i] = dataIn.readInt();
			}
			System.out.println("FileSum---------"+FileSum);
			System.out.println("IntzongLen1---------"+IntzongLen1);
			System.out.println("DatazongLen1----------"+DatazongLen1);
			bb = new byte[FileSum][];
			byte[] cc =null ;
			// For example, a count of 3 with lengths 10, 20 and 5 gives a 24-byte header. The
			// bodies then start at offsets 24, 34 and 54, and each is copied into its own array.
			for (int i = 0; i < FileSum; i++) {
				cc = new byte[datalens[i]];
				// Bodies follow back to back in the same order as datalens. readFully waits for the
				// whole body, since a compressed stream may hand back fewer bytes at a time.
				dataIn.readFully(cc);
				bb[i]=cc;
			}
			System.gc();
			// The stream is closed only on this success path.
			resIn.close();
			return bb;
		}catch(Exception e)
		{

		}
		// Reached only after an exception. bb is null if the failure came before its allocation;
		// otherwise entries that were not yet read are still null.
		return bb ;
	}
	
	// 读取地图打包图片
	public static byte[][] readMapResPack()
	{
		byte[][] bb = null ;
		try {
			InputStream resIn ;
			Class cls = new Object().getClass() ;
			// A missing resource returns null, just as in readResPack.
			resIn = cls.getResourceAsStream("/mapRes/mapRes.hf") ;
			if(resIn == null)
			{
				System.out.println("空") ;
				return null ;
			}

			DataInputStream dataIn =
                    new DataInputStream(resIn);
			int IntzongLen1 = dataIn.readInt();  //头文件总长度
			int DatazongLen1 = dataIn.readInt();  //资源文件总长度
			int FileSum = dataIn.readInt(); //资源文件数量


			int[] datalens = new int[FileSum]; //每个文件的长度
			for (int i = 0; i < FileSum; i++) {
				datalens[i] = dataIn.readInt();
			}
			System.out.println("FileSum---------"+FileSum);
			System.out.println("IntzongLen1---------"+IntzongLen1);
			System.out.println("DatazongLen1----------"+DatazongLen1);
			bb = new byte[FileSum][];
			byte[] cc =null ;
			for (int i = 0; i < FileSum; i++) {
				cc = new byte[datalens[i]];
				// readFully keeps reading until the whole body is in the array. A stream that ends
				// early throws EOFException, which the catch swallows, leaving later entries null.
				dataIn.readFully(cc);
				bb[i]=cc;
			}
			System.gc();
			resIn.close();
			return bb;
		}catch(Exception e)
		{

		}
		// As in readResPack, this returns null or a partly filled array after a failed read.
		return bb ;
	}
}
