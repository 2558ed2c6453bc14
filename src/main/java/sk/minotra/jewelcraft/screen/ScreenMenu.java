/*
 * Draws the main menu (background, logo, four stacked buttons, a quit icon bottom-right) and turns
 * key or touch input into moves between buttons or a switch of screen. The constructor reads the
 * canvas size; beforeShow loads images, sprites and the font, keeps references and computes the
 * hit rectangles, and afterHide frees and drops them. Keys move a selection that wraps through
 * play, instructions, about and sounds. Touch selects a rectangle and simulates a press of code
 * 12, or -7 for quit, which a release forwards unless a drag left the rectangle.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.SoundSettings;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.fx.SoundManager;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenMenu implements IScreen
{
	public static final int COMP_ID_PLAY = 0;
	public static final int COMP_ID_INSTRUCTIONS = 1;
	public static final int COMP_ID_SOUNDS = 2;
	public static final int COMP_ID_ABOUT = 3;
	/**
	 * NONE means no selection; _rectItems slot 5 is never assigned, and QUIT has no case in
	 * keyReleased, so it is reached only by touch.
	 */
	public static final int COMP_ID_NONE = 5;
	private static final int COMP_ID_QUIT = 4;
	private static final int TOTAL_COMP_IDS = 6;
	
	private int _iOffsetY;
	
	private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle _rectLogo;
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	private PreparedText _ptItemName;
	
	private Sprite _sprFkIcons;
	private Sprite _sprButtonBar;
	private Sprite _sprButtonIcons;
	private Sprite _sprButtonIconsSelector;
	private int _iOffsetButton = 5;
	
	private Image _imgBg;
	private Image _imgGameLogo;
	
	/**
	 * Counts frames down in update; each time it passes zero it restarts at 25.
	 */
	private int _iCycle = 25;
	private int _iMusicControler = 0;
	/**
	 * Set by afterInteruption and handled by update on its next reset of _iCycle.
	 */
	private boolean _bPress = false;
	private MainCanvas mainCanvas;
	/**
	 * _iSelectedCompId drives input handling, while _iSelectorCompId is the one painted with the
	 * highlight sprite; it is copied from the former after key and touch handling.
	 */
	private int _iSelectedCompId;
	private int _iSelectorCompId;
	private boolean paintIs = false;
	public ScreenMenu(MainCanvas mainCanvas, int selectedItem)
	{
		this.mainCanvas = mainCanvas;
		_iSelectedCompId = COMP_ID_NONE;
		_iSelectorCompId = COMP_ID_NONE;
		// If an interruption is in progress, music is stopped as the menu is built.
		if(mainCanvas.interuptionIn){
			MainCanvas.soundManager.Stop();
		}
		initDimensions();
		
	}
	
	public void beforeShow() 
	{
		// Order matters: images and sprites must be loaded and stored before calculatePositions
		// reads their sizes, and preapreTxt needs both the font and the play rectangle.
		loadResources();
		initImages();
		initSprites();
		initFonts();
		
		calculatePositions();
		preapreTxt();
		MainCanvas.playMusic = 25;
	}
	
	public void afterHide()
	{
		// Frees the loaded resources, then clears the fields that still refer to them.
		freeResources();
				
		freeGraphics();
		
	}
	
	private void loadResources()
	{
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[]{Resources._IMG_BG, Resources._IMG_GAME_LOGO});
			
		
		Resources.loadSprites(new int[]{Resources._SPR_MENU_ICONS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS_SELECTOR, Resources._SPR_FK_ICONS});
		Resources.loadGFont(Resources.GFONT_MAIN);
		
		Image bgImage = Resources.resImgs[Resources._IMG_BG];
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
	}
	
	private void freeResources()
	{
		Resources.freeImages(new int[]{Resources._IMG_BG, Resources._IMG_GAME_LOGO});
		
		Resources.freeSprites(new int[]{Resources._SPR_MENU_ICONS, Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS_SELECTOR, Resources._SPR_FK_ICONS});
		Resources.freeGFont(Resources.GFONT_MAIN);
	}
	
	private void initDimensions()
	{
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}
	
	private void initImages()
	{
		_imgBg = Resources.resImgs[Resources._IMG_BG];
		_imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
	}
	
	private void initSprites()
	{
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		_sprButtonIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];
		_sprButtonIconsSelector = Resources.resSprs[Resources._SPR_MENU_ICONS_SELECTOR];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
		
		
	}
	
	private void initFonts()
	{
		_ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	}
	
	private void preapreTxt()
	{
		_ptItemName.prepareText("PLAY", _rectItems[COMP_ID_PLAY].width);
	}

	private void freeGraphics()
	{
		_imgBg = null;
		_imgGameLogo = null;
		_sprButtonIconsSelector = null;
		_sprButtonBar = null;
		_sprButtonIcons = null;
		_sprFkIcons = null;
		_ptItemName = null;
	}
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		_bPress = true;
	}
	
	void music(){
		// Starts the looping menu music once, only when not interrupted and paintIs is set;
		// paintIs is cleared whether sound is on or off.
		if(!mainCanvas.interuptionIn && paintIs){
			if (MainCanvas.soundManager.IsSoundOn())
			{
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				paintIs = false;
			}else {
				paintIs = false;
			}
		}
	}
	
	private void calculatePositions()
	{	
		int itemHeight = _sprButtonIcons.getHeight();
		int itemWidth = _sprButtonIcons.getWidth();
		int nBtY = _sprButtonIcons.getHeight();
		System.out.println("_HEIGHT: " + _HEIGHT);
		
		// Example: with _HEIGHT 320 and a 100-wide logo, _iOffsetY = 320 - 200 = 120, _iTmpPosY =
		// 320 - 120 - 100 = 100 and the shift leaves a gap of 120 >> 4 = 7, so the logo sits at y
		// 50.
		int _iOffsetY = _HEIGHT - (_imgGameLogo.getWidth() << 1);
		
		int _iTmpPosY = _HEIGHT - _iOffsetY - _imgGameLogo.getWidth();
		
		_iOffsetY >>= 4;
		
		_rectLogo = new Rectangle(_WIDTH >> 1, _iTmpPosY >> 1, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
		
		int posY = _rectLogo.y + _rectLogo.height + _iOffsetY;
		int posX = (_WIDTH >> 1) - (_sprButtonIcons.getWidth() >> 1) ;
		_rectItems[COMP_ID_PLAY] = new Rectangle(posX, posY, itemWidth, itemHeight);
		
		// Buttons stack downward in the order play, instructions, about, sounds, each one button
		// height plus the gap below the last.
		posY = (posY + itemHeight + _iOffsetY);
		_rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle(posX, posY, itemWidth, itemHeight);
		
		posY = (posY + itemHeight + _iOffsetY);
		_rectItems[COMP_ID_ABOUT] = new Rectangle(posX, posY, itemWidth, itemHeight);
		
		posY = (posY + itemHeight + _iOffsetY);
		_rectItems[COMP_ID_SOUNDS] = new Rectangle(posX, posY, itemWidth, itemHeight);
		// The quit touch area is twice the icon size and touches the right and bottom screen
		// edges.
		_rectItems[COMP_ID_QUIT] = new Rectangle(MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);
		
		int _iMiddleH = ((_sprButtonBar.getHeight() >> 1) - (_sprButtonBar.getHeight() >> 1));
		
	}
		
	public void update(long lastRunLenght) 
	{
		// Starting from 25, the branch below runs on every 26th call.
		if (_iCycle > 0)
		{
			_iCycle--;
		} else
		{
			_iCycle = 25;
			if (_bPress)
			{
				// pointerReleased ignores its coordinates, so this forwards any key still pressed,
				// clears the selection and then restarts the music if sound is on.
				pointerReleased(1, 1);
				if (!mainCanvas.interuptionIn)
					if (MainCanvas.soundManager.IsSoundOn())
					{
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
				_bPress = false;
			}
		}
	}

	public void paint(Graphics g) 
	{
		// Painting runs back to front, so the logo and quit icon end up over the buttons.
		paintBackground(g);
		paintDialog(g);
		
		paintLogo(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g)
	{
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
	}
	
	private void paintLogo(Graphics g)
	{
		g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, 32 | 64);
		
	
	}
	
	private void paintDialog(Graphics g)
	{
		// Only the button matching _iSelectorCompId gets the highlight sprite.
		if(_iSelectorCompId == COMP_ID_PLAY){
			paintButton(g, COMP_ID_PLAY, true);
		}else {
			paintButton(g, COMP_ID_PLAY, false);
		}
		
		if (_iSelectorCompId == COMP_ID_INSTRUCTIONS)
		{
			paintButton(g, COMP_ID_INSTRUCTIONS, true);
		} else {
			paintButton(g, COMP_ID_INSTRUCTIONS, false);
		}
		
		if(_iSelectorCompId == COMP_ID_ABOUT){
			paintButton(g, COMP_ID_ABOUT, true);
		}else {
			paintButton(g, COMP_ID_ABOUT, false);
		}
		
		if(_iSelectorCompId == COMP_ID_SOUNDS){
			paintButton(g, COMP_ID_SOUNDS, true);
		}else {
			paintButton(g, COMP_ID_SOUNDS, false);
		}
		
		
	}
	
	
	
	private void paintButton(Graphics g, int _iCompId, boolean _bSelected)
	{
		
		
		
		// Each button uses a fixed icon frame; the sounds button shows frame 4 when sound is on
		// and 5 when off.
		switch (_iCompId)
		{
		case COMP_ID_PLAY:
			_sprButtonIcons.setFrame(3);
			break;
		case COMP_ID_INSTRUCTIONS:
			_sprButtonIcons.setFrame(0);
			break;
		case COMP_ID_ABOUT:
			_sprButtonIcons.setFrame(2);
			break;
		case COMP_ID_SOUNDS:
			_sprButtonIcons.setFrame(MainCanvas.soundManager.IsSoundOn() ? 4 : 5);
			break;
				
		}
		// The two halves of the bar width add to its full width (one less when odd). Example:
		// offset 5, rect x 100, bar 40, icons 30 gives 5 + 100 + 20 + 20 - 15 = 130.
		_sprButtonIcons.setPosition
		(
			 (_iOffsetButton + _rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1)  + (_sprButtonBar.getWidth() >> 1) -  (_sprButtonIcons.getWidth() >> 1)) , _rectItems[_iCompId].y
		);
		
		
		_sprButtonIcons.paint(g);
		
		// The selector sprite takes the icon's exact position and is painted over it.
		if(_bSelected){
			_sprButtonIconsSelector.setPosition
			(
				 (_iOffsetButton + _rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1)  + (_sprButtonBar.getWidth() >> 1) -  (_sprButtonIcons.getWidth() >> 1)) , _rectItems[_iCompId].y
			);
			_sprButtonIconsSelector.paint(g);
		}
	}

	private void paintButtonsTxt(Graphics g)
	{
		// Each label is prepared, then drawn into its button rectangle, pushed down by a quarter
		// of the text height; all four rectangles share one width, so reusing the instructions
		// width wraps the same way.
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_NEW_GAME), _rectItems[COMP_ID_PLAY].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_PLAY], _ptItemName.getTextHeight() >> 2, 32 | 64);
		
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectItems[COMP_ID_INSTRUCTIONS].width);
		_ptItemName.drawText(g, _rectItems[COMP_ID_INSTRUCTIONS], _ptItemName.getTextHeight() >> 2, 32 | 64);
		
		_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ABOUT), _rectItems[COMP_ID_INSTRUCTIONS].width);
		_ptItemName.drawText(g,  _rectItems[COMP_ID_ABOUT], _ptItemName.getTextHeight() >> 2, 32 | 64);
		
		if (MainCanvas.soundManager.IsSoundOn())
		{
			_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON), _rectItems[COMP_ID_INSTRUCTIONS].width);
		} else
		{
			_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF), _rectItems[COMP_ID_INSTRUCTIONS].width);
		}
		_ptItemName.drawText(g, _rectItems[COMP_ID_SOUNDS], _ptItemName.getTextHeight() >> 2, 32 | 64);
	}

	private void paintFK(Graphics g)
	{
		_sprFkIcons.setFrame(6);
		// The icon is drawn one sprite size in from the rectangle's corner, in the bottom-right
		// quarter of the touch area.
		_sprFkIcons.setPosition(_rectItems[COMP_ID_QUIT].x + _sprFkIcons.getWidth(), _rectItems[COMP_ID_QUIT].y + _sprFkIcons.getHeight());
		_sprFkIcons.paint(g);
		
		
	}
	
	public void keyPressed(int keyCode)
	{
		
	}

	public void keyReleased(int keyCode)
	{
		
		
		
		// The right soft key asks whether to quit, from any selection, before the selection switch
		// is checked.
		if (Keys.isFKRightCode(keyCode)) 
		{
			mainCanvas.changeLastActiveScreen(new ScreenRealyQuit(mainCanvas, 0));
		} else
		{
			// With NONE or QUIT selected no case matches, and the key only re-syncs the selector.
			switch (_iSelectedCompId) 
			{
				case COMP_ID_PLAY:
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_SOUNDS;
					} else if (Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_INSTRUCTIONS;
					}
					else if(Keys.isActionGeneratedByKey(5, keyCode))
					{
						// Resources are freed here before switching to the pack selection screen.
						afterHide();
						mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas,0));
					}
					break;
					
				case COMP_ID_INSTRUCTIONS:
					if(Keys.isActionGeneratedByKey(1, keyCode))
					{
						_iSelectedCompId = COMP_ID_PLAY;
					} else if (Keys.isActionGeneratedByKey(2, keyCode))
					{
						_iSelectedCompId = COMP_ID_ABOUT;
					} else if (Keys.isActionGeneratedByKey(5, keyCode))
					{
						mainCanvas.changeLastActiveScreen(new ScreenInstructions(mainCanvas));
					}
					
					break;
			
			case COMP_ID_SOUNDS:
				if(Keys.isActionGeneratedByKey(1, keyCode))
				{
					_iSelectedCompId = COMP_ID_ABOUT;
				} else if (Keys.isActionGeneratedByKey(2, keyCode))
				{
					_iSelectedCompId = COMP_ID_PLAY;
				} else if (Keys.isActionGeneratedByKey(5, keyCode))
				{
					// Toggles sound: turning off stops playback, turning on starts the looping
					// menu music.
					if (MainCanvas.soundManager.IsSoundOn())
					{
						_iMusicControler = 0;
						MainCanvas.soundManager.SetSoundOn(false);
						MainCanvas.soundManager.Stop();
					} else
					{
						_iMusicControler = 1;
						MainCanvas.soundManager.SetSoundOn(true);
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
					
					
					// Stores 0 when sound was turned off and 1 when it was turned on.
					SoundSettings.save(_iMusicControler);
				}
				
				break;
			case COMP_ID_ABOUT:
				if(Keys.isActionGeneratedByKey(1, keyCode))
				{
					_iSelectedCompId = COMP_ID_INSTRUCTIONS;
				} else if (Keys.isActionGeneratedByKey(2, keyCode))
				{
					_iSelectedCompId = COMP_ID_SOUNDS;
				} else if (Keys.isActionGeneratedByKey(5, keyCode))
				{
					mainCanvas.changeLastActiveScreen(new ScreenAbout(mainCanvas));
				}
				
				break;
			}
			
			_iSelectorCompId = _iSelectedCompId;
		}
		
		mainCanvas.repaint();
		
	}

	
	public void pointerPressed(int x, int y)
	{
		// A press at the origin forces an extra repaint before the usual hit test.
		if (x == 0 && y == 0) mainCanvas.repaint();
		
		for (int i = 0; i < _rectItems.length; i++)
		{
			// The loop stops at NONE, before the unassigned slot, so a press that misses ids 0 to
			// 4 clears the selection.
			if (i == COMP_ID_NONE)
			{
				_iSelectedCompId = COMP_ID_NONE;
				_iSelectorCompId = _iSelectedCompId;
				mainCanvas.repaint();
				break;
			}
			
			if(_rectItems[i].contains(x, y)){
				_iSelectedCompId = i;
				switch (_iSelectedCompId)
				{
					case COMP_ID_QUIT:
						if (MainCanvas.soundManager.IsSoundOn()) {	
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
						}
						
						// Quit is not highlighted; it plays a tap and presses -7 through the
						// canvas, to be released in pointerReleased.
						mainCanvas.keyPressed(-7);
						break;
					
					default:
						// Other buttons are highlighted at once, and key 12 is pressed so that the
						// release confirms them.
						_iSelectorCompId = i;
						if (MainCanvas.soundManager.IsSoundOn())
						{
							SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
						}
						mainCanvas.keyPressed(12);
						mainCanvas.repaint();
						break;
				}
				
				break;
			}
		}
	}

	public void pointerDragged(int x, int y) 
	{
		if (_iSelectedCompId != COMP_ID_NONE)
		{
			// Dragging off the pressed rectangle clears its key in Keys, so the release forwards
			// nothing.
			if (!_rectItems[_iSelectedCompId].contains(x, y))
			{
				
				
				switch (_iSelectedCompId)
				{
					case COMP_ID_QUIT:
						Keys.keyReleased(-7);
						break;
					
					default:
						
						Keys.keyReleased(12);
						break;
				}
			}
		} else
		{
				// With no selection, a drag only clears the selection again and repaints.
				_iSelectedCompId = COMP_ID_NONE;
				_iSelectorCompId = _iSelectedCompId;
				mainCanvas.repaint();
		}
		
	}

	public void pointerReleased(int x, int y) 
	{	
		if (_iSelectedCompId != COMP_ID_NONE)
		{
			switch (_iSelectedCompId)
			{
				case COMP_ID_QUIT:
					if(Keys.isKeyPressed(-7)){
						mainCanvas.keyReleased(-7);
					}	
					break;
			
				default:
					
					if(Keys.isKeyPressed(12)){
						// Any exception raised while handling the release is dropped, so the
						// selection reset below still runs.
						try {
							mainCanvas.keyReleased(12);
						} catch (Exception e) {	}
						
					}	
					break;
				}
		}
		
		// Every release clears both the selection and the highlight, even if no key was forwarded.
		_iSelectedCompId = COMP_ID_NONE;
		_iSelectorCompId = _iSelectedCompId;
		mainCanvas.repaint();
		
	}
	
	
	
}
