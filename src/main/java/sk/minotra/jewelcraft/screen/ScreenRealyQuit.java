/*
 * Confirms quitting the game. beforeShow loads the shared images, sprites, font and text, caches
 * them in fields, lays out a title bar, a tiled dialog panel and two bottom-corner buttons, then
 * wraps the text to the dialog width. paint draws the background, the title bar, the tiled window
 * with its text, and the two soft-key buttons with centred icons. A left soft-key release calls
 * X.quitApp, and a right soft-key release opens ScreenMenu. Touches on the button rectangles
 * become key codes -6 and -7 sent to mainCanvas, and selectedCompId carries the touched button
 * from press through drag to release.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.X;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenRealyQuit  implements IScreen{
		
	//Component ids
	private final static int TOTAL_COMP_IDS = 2;
	private final static int COMP_ID_YES = 0;
	private final static int COMP_ID_NO = 1;
	
	//Component positions and dimensions
	private Rectangle rectDialog;
	private Rectangle rectItems[] = new Rectangle[TOTAL_COMP_IDS];	
	
	/**
	 * Canvas size, read once in the constructor by initDimensions and used by all later layout
	 * maths.
	 */
	private int WIDTH = 0;
	private int HEIGHT = 0;
	
	//Resources	
	private PreparedText title;
		
	//rendering
	private int totalRowTiles = 0;
	private int totalColTiles = 0;	
	private int iOffsetX;
	private int iOffsetXDefault = 5;
	private int iFinalHeight;

	private MainCanvas mainCanvas;

	private int selectedComMenuId;

	private PreparedText _ptQuit;

	private PreparedText _ptTitle;

	private Rectangle _rectTop;

	private Rectangle _rectDialog;

	private Image _imgBg;

	private Sprite _sprButtonBar;

	private Sprite _sprButtonPrs;

	private Sprite _sprWindows;

	private Sprite _sprFkIcons;

	private Sprite _sprMenuIcons;

	private Rectangle _rectItems[] = new Rectangle[TOTAL_COMP_IDS];

	private int selectedCompId;

	/**
	 * The selectedItem argument is only stored; the dimensions must be known before beforeShow
	 * runs calculatePositions.
	 */
	public ScreenRealyQuit(MainCanvas _mainCanvas, int selectedItem) {
		mainCanvas = _mainCanvas;
		selectedComMenuId = selectedItem;
		initDimensions();
	}

	/**
	 * The order matters: calculatePositions reads sprite sizes, so the init calls must run first,
	 * and prepareTxt wraps to _rectDialog, which calculatePositions creates.
	 */
	public void beforeShow() {
		Image.setImageConfig( Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[] { Resources._IMG_BG });
		Resources.loadSprites(new int[] { Resources._SPR_MENU_ICONS, Resources._SPR_BUTTON_BAR, Resources._SPR_BUTTON_PRS, Resources._SPR_FK_ICONS, Resources._SPR_WINDOWS });
		Resources.loadGFont(Resources.GFONT_MAIN);
		Resources.loadText(Resources.TEXT_MAIN);
		Image bgImage = Resources.resImgs[Resources._IMG_BG];
		Image.setImageConfig( Bitmap.Config.ARGB_8888);
		Image.setImageConfig( Bitmap.Config.ARGB_8888);
		initSprites();		
		initImages();
		initFonts();
		calculatePositions();
		prepareTxt();
	}	
	
	/**
	 * After the shared resources are freed, freeResources drops this screen's cached references to
	 * them.
	 */
	public void afterHide() {
		Resources.freeImages(new int[] { Resources._IMG_BG });
		Resources.freeSprites(new int[] { Resources._SPR_MENU_ICONS, Resources._SPR_BUTTON_BAR, Resources._SPR_BUTTON_PRS, Resources._SPR_FK_ICONS, Resources._SPR_WINDOWS });
		Resources.freeGFont(Resources.GFONT_MAIN);
		freeResources();	
	}	
	
	private void initDimensions() {
		WIDTH = mainCanvas.getWidth();
		HEIGHT = mainCanvas.getHeight();		
	}
	
	private void initSprites() {
		_sprWindows = Resources.resSprs[Resources._SPR_WINDOWS];
		_sprButtonPrs = Resources.resSprs[Resources._SPR_BUTTON_PRS];
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];		
		_sprMenuIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];				
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
	}
	
	private void initImages() {
		_imgBg = Resources.resImgs[Resources._IMG_BG];
	}
	
	private void initFonts() {
		_ptQuit = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);		
	}
	
	/**
	 * Both texts wrap to the dialog's width, so this must run after calculatePositions.
	 */
	private void prepareTxt() {
		_ptQuit.prepareText("QUIT",_rectDialog.width);
		_ptTitle.prepareText("QUIT",_rectDialog.width);		
	}
	
	private void freeResources() {
		_imgBg = null;		
		_sprWindows = null;
		_sprButtonPrs = null;
		_sprButtonBar = null;
		_sprMenuIcons = null;
		_sprFkIcons = null;		
	}
	
	/**
	 * Example with WIDTH 240, HEIGHT 320, window tile 16, button bar 40 high and button 32 high:
	 * _rectTop is (5,8,230,40). 120 % 16 = 8 gives offsetX 8. Top is 8*2+40 = 56 and bottom is
	 * 40+8 = 48, so the panel is 216, trimmed to 208. _rectDialog becomes (8,56,224,208).
	 */
	private void calculatePositions() {
		_rectTop = new Rectangle(
				iOffsetXDefault,
				_sprButtonBar.getHeight()-_sprButtonPrs.getHeight(),				
				WIDTH-(iOffsetXDefault<<1),
				_sprButtonBar.getHeight());
		
		
		int _halfWidth = WIDTH>>1;
		
		int _offsetX;
		// Using the half-width remainder as the margin leaves an even-width dialog that is a whole
		// number of tiles wide; when the remainder is zero, one full tile is used instead.
		if ((_halfWidth%_sprWindows.getWidth()) > 0) {
			_offsetX = (_halfWidth%_sprWindows.getWidth());
		} else {
			_offsetX = _sprWindows.getWidth();
		}		
						
		int _offsetTopY=((_sprButtonBar.getHeight()-_sprButtonPrs.getHeight())<<1)+_sprButtonBar.getHeight();		

		int _offsetBottomY=_sprButtonBar.getHeight()+(_sprButtonBar.getHeight()-_sprButtonPrs.getHeight());		
		int _panelHeight = HEIGHT-_offsetTopY-_offsetBottomY;
		iOffsetX = _offsetX;

		// The height is cut down to a multiple of the tile size. The window sprite's width serves
		// as the tile size on both axes.
		if ((_panelHeight%_sprWindows.getWidth()) != 0) {
			_panelHeight = _panelHeight-(_panelHeight%_sprWindows.getWidth());
		}
		iFinalHeight = _panelHeight;

		_rectDialog = new Rectangle(_offsetX, _offsetTopY, WIDTH-(_offsetX<<1), iFinalHeight);	
		// The YES button sits in the bottom-left corner and NO in the bottom-right, placed from
		// MainCanvas's static dimensions.
		_rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT-_sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
		_rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH-_sprButtonPrs.getWidth(), MainCanvas.HEIGHT-_sprButtonPrs.getHeight(), _sprButtonPrs.getWidth(), _sprButtonPrs.getHeight());
	
		calculateWindowTiles();
	}	
	
	/**
	 * With the example dialog of 224x208 and 16-pixel tiles, this gives 14 columns and 13 rows,
	 * which getWindowTileSprite uses to find edges and corners.
	 */
	private void calculateWindowTiles() {
		//renderer
		totalColTiles = (WIDTH-(iOffsetX<<1))/_sprWindows.getWidth();
		totalRowTiles = (iFinalHeight)/_sprWindows.getWidth();		
	}
	
	public void beforeInteruption() {

	}

	/**
	 * Menu music restarts only when no interruption is still active and sound is enabled.
	 */
	public void afterInteruption() {
		if (!mainCanvas.interuptionIn && MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	}

	private int cycle = 20;
	public void update(long lastRunLenght) {			
		
	}		
	
	public void paint(Graphics g) {
		paintBackground(g);
		paintBody(g);
		paintFK(g);	
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT|Graphics.TOP);
	}	
	
	private void paintBody(Graphics g) {		
		paintTitle(g);		
		paintWindow(g);
		paintQuit(g);
	}
	
	/**
	 * Frame 0 is the left cap, frame 1 is repeated across the middle, and frame 2 is the right
	 * cap. The loop stops one sprite width short so the right cap fills the last slot.
	 */
	private void paintTitle(Graphics g) {		
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectTop.x, _rectTop.y);
		_sprButtonPrs.paint(g);		

		_sprButtonPrs.setFrame(1);		
		for (int i=_rectTop.x+_sprButtonPrs.getWidth(); i<_rectTop.x+_rectTop.width-_sprButtonPrs.getWidth(); i+=_sprButtonPrs.getWidth()) {
			_sprButtonPrs.setPosition(i,_rectTop.y);
			_sprButtonPrs.paint(g);
		}
		
		_sprButtonPrs.setFrame(2);
		_sprButtonPrs.setPosition(_rectTop.x+_rectTop.width-_sprButtonPrs.getWidth(),_rectTop.y);
		_sprButtonPrs.paint(g);		

		// The title is offset by a quarter of its text height inside the bar.
		_ptTitle.drawText(g, _rectTop , _ptTitle.getTextHeight()>>2, 96);
	}
	
	/**
	 * Tiles are drawn column by column; _actualTileY resets at each new column so every tile gets
	 * its grid position.
	 */
	private void paintWindow(Graphics g) {
		int _actualTileX = 0;
		int _actualTileY = 0;				

		for (int x=_rectDialog.x; x<_rectDialog.x+_rectDialog.width; x+=_sprWindows.getWidth()) {		
			for (int y=_rectDialog.y; y<_rectDialog.y+_rectDialog.height; y+=_sprWindows.getWidth()) {				
				_sprWindows.setFrame(getWindowTileSprite(_actualTileX, _actualTileY));				
				_sprWindows.setPosition(x, y);
				_sprWindows.paint(g);									
				_actualTileY++;				
			}
			_actualTileY = 0;
			_actualTileX++;
		}
	}	
	
	private void paintQuit(Graphics g) {
		// The quit text is offset by half its text height inside the dialog.
		_ptQuit.drawText(g, _rectDialog, _ptQuit.getTextHeight()>>1, 96);
	}	

	/**
	 * Each icon is centred on its button by subtracting half the icon size from the button centre.
	 */
	private void paintFK(Graphics g) {
		_sprButtonPrs.setFrame(0);
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_NO].x, _rectItems[COMP_ID_NO].y);		
		_sprButtonPrs.paint(g);
		
		
		_sprButtonPrs.setFrame(2);		
		_sprButtonPrs.setPosition(_rectItems[COMP_ID_YES].x, _rectItems[COMP_ID_YES].y);
		_sprButtonPrs.paint(g);
		
		//RIGHT
		_sprFkIcons.setFrame(2);
		_sprFkIcons.setPosition(
				_rectItems[COMP_ID_NO].x+(_sprButtonPrs.getWidth()>>1)-(_sprFkIcons.getWidth()>>1),
				_rectItems[COMP_ID_NO].y+(_sprButtonPrs.getHeight()>>1)-(_sprFkIcons.getHeight()>>1));
		_sprFkIcons.paint(g);			

		//LEFT
		_sprFkIcons.setFrame(1);
		_sprFkIcons.setPosition(
				_rectItems[COMP_ID_YES].x+(_sprButtonPrs.getWidth()>>1)-(_sprFkIcons.getWidth()>>1),                         				
				_rectItems[COMP_ID_YES].y+(_sprButtonPrs.getHeight()>>1)-(_sprFkIcons.getHeight()>>1));
		_sprFkIcons.paint(g);		
		
	}
	
	/**
	 * Maps a grid cell to a frame of a 3x3 window sheet: corners 0, 2, 6, 8; edges 1, 3, 5, 7;
	 * interior 4. With 14x13 tiles: (13,0)→2, (0,12)→6, (13,12)→8, (5,5)→4.
	 */
	private int getWindowTileSprite(int _x, int _y) {
		return ((_y==0)&&(_x==0)) ? 0 :				//TL
			((_y==0)&&(_x<totalColTiles-1)&&(_x>0)) ? 1 :	//T
			((_y==0)&&(_x==totalColTiles-1)) ? 2 :	// TR
			((_y==totalRowTiles-1)&&(_x==0)) ? 6 :	// BL
			((_x==0)&&(_y<totalRowTiles-1)&&(_y>0)) ? 3 :	// L			
			((_x==totalColTiles-1)&& (_y<totalRowTiles-1)&&(_y>0)) ? 5 :	// R		
			((_y==totalRowTiles-1)&&(_x<totalColTiles-1)&&(_x>0))  ? 7 :						//B
			((_y==totalRowTiles-1)&&(_x==totalColTiles-1)) ? 8 : 4;							// BR, C
	}
	
	public void keyPressed(int keyCode) {
	}

	/**
	 * A repaint is requested after every key release, whether or not a soft key matched.
	 */
	public void keyReleased(int keyCode) {
		if (Keys.isFKLeftCode(keyCode)) {
			X.quitApp();
		} else if (Keys.isFKRightCode(keyCode)) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas,5));
		} 

		mainCanvas.repaint();		
	}

	/**
	 * Only the first rectangle containing the point is handled. Its index is kept so a later drag
	 * or release acts on the same button.
	 */
	public void pointerPressed(int x, int y) {
		for ( int i = 0; i < _rectItems.length; ++i ) {
			if ( _rectItems[i].contains(x,y) ) {
				selectedCompId = i;
				switch ( selectedCompId ) {
				case COMP_ID_YES:
					mainCanvas.keyPressed(-6);
					break;
				case COMP_ID_NO:
					mainCanvas.keyPressed(-7);
					break;
				default:
					mainCanvas.keyPressed(12);
					break;
				}
				break;
			}
		}
	}

	/**
	 * When the pointer leaves the pressed button, that key is released in Keys and the hit test
	 * runs again. A button now under the pointer becomes pressed, otherwise selectedCompId keeps
	 * the old index.
	 */
	public void pointerDragged(int x, int y) {
		if ( !_rectItems[selectedCompId].contains(x,y) ) {
			
			switch ( selectedCompId ) {
			case COMP_ID_YES:
				Keys.keyReleased(-6);
				break;
			case COMP_ID_NO:
				Keys.keyReleased(-7);
				break;
			default:
				Keys.keyReleased(12);
				break;
			}
			pointerPressed(x, y);
		}
	}

	/**
	 * The release reaches the canvas only if Keys still reports the key as down, so a button
	 * already let go during a drag is not released a second time.
	 */
	public void pointerReleased(int x, int y) {
		switch ( selectedCompId ) {
		case COMP_ID_YES:
			if ( Keys.isKeyPressed(-6) )
				mainCanvas.keyReleased(-6);
			break;
		case COMP_ID_NO:
			if ( Keys.isKeyPressed(-7) )
				mainCanvas.keyReleased(-7);
			break;
		default:
			if ( Keys.isKeyPressed(12) )
				mainCanvas.keyReleased(12);
			break;
		}
	}
}
