/*
 * Shows a level-selection page and starts the chosen level or goes back to the menu. beforeShow
 * loads shared images, sprites and fonts from Resources, reads saved scores to decide which levels
 * are open and how many stars each earned, and lays out a 4-column by 5-row grid for one pack of
 * 20 levels out of 4 packs. The cursor column, row and pack are stored both in fields and in
 * static MainCanvas fields, so both copies must change together. update drives a small show/hide
 * sequence, and paint redraws the grid. Key releases and pointer events, which are turned into key
 * codes, move the cursor, turn pages or launch a ScreenGame.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.AnimationComponent;
import sk.minotra.jewelcraft.Level;
import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.RMSObjects;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenSelectLevel implements IScreen {
	/**
	 * These ids index _rectItems. pointerPressed tests them in this order and takes the first hit,
	 * so where the rectangles overlap, a lower id wins.
	 */
	private static final int COMP_ID_BACK = 0;
	private static final int COMP_ID_ARR_UP = 1;
	private static final int COMP_ID_ARR_DOWN = 2;
	private static final int COMP_ID_ALLLEVELS = 3;
	private static final int TOTAL_COMP_IDS = 4;
	/**
	 * Set by pointerPressed. If a press hits no rectangle, it keeps its previous value, and
	 * pointerDragged and pointerReleased act on that value.
	 */
	private int _iSelectedCompId;
	private Rectangle[]	_rectItems = new Rectangle[TOTAL_COMP_IDS];
	private Rectangle rectDown, rectDialog, rectTop, rectBody;
	/**
	 * The four pack values are compared with selectedPack in paintLvl. The menu and game values
	 * are passed to startAnimation as nextMode and routed by startNextScreen.
	 */
	private int _iNextModePack1 = 0;
	private int _iNextModePack2 = 1;
	private int _iNextModePack3 = 2;
	private int _iNextModePack4 = 3;
	private int _iNextModeMenu 	= 4;
	private int _iNextModeGame 	= 5;

	private int dy=0;
	private PreparedText _ptLevelNum;

	private Sprite _sprButtonBar;
	private Sprite _sprButtonSelector;
	private Sprite _sprFkIcons;
	private Image _imgStar;

	private Image _imgBg;
	private Rectangle _rectLevelBody;
	/**
	 * Holds the 20 button rectangles of the visible page, indexed row * 4 + column. Only paintLvl
	 * fills it, so the level hit test in pointerReleased relies on an earlier paint.
	 */
	private Rectangle _rectLevel[] = new Rectangle[20];
	private Rectangle _rectLvlStars;
	private Rectangle _rectSelectedLevel;
	private Rectangle _rectPage;
	private int _iSelectorDx = 0;
	private int _iSelectorDy = 0;
	private int _iCounterX = 0;
	private int _iCounterY = 0;
	private int _iGameMode;
	private int scoresCount = 0;
	/**
	 * Number of saved score entries, capped at 80. Levels with an index up to and including count
	 * are open, so with 5 scores, levels 0 to 5 can be played.
	 */
	private int				count  =0;
	private int				x =0, y =0;
	private int				interuption = 0;
	private int	selectedPack = 0;
	private int	selectdLevel = 0;
	private int _iLevelNum = 0;
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	/**
	 * Score values as strings, indexed by level 0..79. null means no score is saved for that
	 * level.
	 */
	private String[] levelStars = new String[80];
	private String levelnames[] = new String[80];
	private int _iOffsetLevelX = 0;
	private int _iOffsetLevelY = 0;
	int mode;
	long modeDelay;
	/**
	 * The sequence is one of stop, show or hide. _bChangeSequence tells animationController that a
	 * new sequence still has to be started.
	 */
	private int _iSequence 			= 0;
	private int _iSequenceStop 		= 0;
	private int _iSequenceShow 		= 1;
	private int _iSequenceHide 		= 2;
	private int _iNextMode 			= -1;
	private boolean _bChangeSequence= false;
	private int[] _animationSequence = new int[4];
	private AnimationComponent[] _animationComponents = new AnimationComponent[4];
	private boolean paintIs=false;
	public boolean animatedMenu = false;
	private boolean _bPress = false;
	/**
	 * Countdown before the first check of _bPress. After that, the check repeats every 26 updates.
	 */
	private int _iCycle = 10;
	
	MainCanvas mainCanvas;

	/**
	 * The cursor column, row and pack start from the static values on MainCanvas, so returning to
	 * this screen restores the last position, and the selected level is the one they point at.
	 * totalStars is cleared here because prepareLevelStars adds to it.
	 */
	public ScreenSelectLevel(MainCanvas mainCanvas, int _iLastLevel) {
		this.mainCanvas = mainCanvas;
				
		_iCounterX 		= MainCanvas.counterX;
		_iCounterY 		= MainCanvas.counterY;
		selectedPack 	= MainCanvas.slcPack;
		// For example, pack 1, row 2, column 3 gives 20 + 8 + 3 = 31.
		selectdLevel	= selectedPack * 20 + _iCounterY * 4 + _iCounterX;
		MainCanvas.totalStars=0;
		initDimensions();
	}
	
	public void beforeShow() {
		// The order matters: calculatePositions reads the sprites and _ptLevelNum set up before
		// it, and initAnimationComponents needs the rectangles that calculatePositions builds.
		loadResources();
		initImages();
		initSprites();
		initFonts();
		prepareTxt();
		prepareLevelStars();
		calculatePositions();

		
		initAnimationSequences();
		initAnimationComponents();
		startAnimation(true, -1 );
	}
	
	public void afterHide() {
		freeResources();
		freeGraphics();
	}

	private void loadResources() {
		// The pixel format is set before loading so the images are decoded as ARGB_8888.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[]{Resources._IMG_BG, Resources._IMG_LVL_STAR });
			Resources.loadSprites(new int[]{Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS, Resources._SPR_MENU_LEVEL_SELECTOR});
			Resources.loadGFont(Resources.GFONT_MAIN);
			Resources.loadGFont(Resources.GFONT_GAME);
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.resImgs[Resources._IMG_BG].setImageConfig(Bitmap.Config.ARGB_8888);
	}

	private void freeResources() {
		// Frees the same resource ids that loadResources loads.
		Resources.freeImages(new int[]{Resources._IMG_BG, Resources._IMG_LVL_STAR });
			Resources.freeSprites(new int[]{Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS, Resources._SPR_MENU_LEVEL_SELECTOR});
			Resources.freeGFont(Resources.GFONT_MAIN);
			Resources.freeGFont(Resources.GFONT_GAME);
	}

	private void initDimensions() {
		_WIDTH = mainCanvas.getWidth();
		_HEIGHT = mainCanvas.getHeight();
	}

	private void initImages() {
		_imgBg = Resources.resImgs[Resources._IMG_BG];
		_imgStar = Resources.resImgs[Resources._IMG_LVL_STAR];
	}

	private void initSprites() {
		_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
		_sprButtonSelector = Resources.resSprs[Resources._SPR_MENU_LEVEL_SELECTOR];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
	};

	private void initFonts() {
		_ptLevelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME] );
		_prLevelStars = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN] );
		_prLevelPage = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN] );	    
	};

	private void initAnimationSequences() {
		_animationSequence[0] = 0;
		_animationSequence[1] = 1;
		_animationSequence[2] = 2;
	}

	private void initAnimationComponents() {
		// Each component is tied to a layout rectangle, so these calls must run after
		// calculatePositions, or they receive null rectangles.
		_animationComponents[0] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH,_HEIGHT);
		_animationComponents[1] = new AnimationComponent(mainCanvas, rectDown, _WIDTH,_HEIGHT);
		_animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH,_HEIGHT);
		_animationComponents[3] = new AnimationComponent(mainCanvas, rectTop, _WIDTH,_HEIGHT);

		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(2);


	}

	private void showAnimationComponent() {
		_animationComponents[0].startShowAnimation(2);
		_animationComponents[1].startShowAnimation(3);
		_animationComponents[2].startShowAnimation(1);
		_animationComponents[3].startShowAnimation(2);

	}

	private void hideAnimationComponent() {

		_animationComponents[0].startHideAnimation(2);
		_animationComponents[1].startHideAnimation(3);
		_animationComponents[2].startHideAnimation(1);
		_animationComponents[3].startHideAnimation(2);

	}

	private PreparedText _prLevelStars;
	private PreparedText _prLevelPage;

	private void prepareTxt() {
		// Text prepared with the button width, so calculatePositions can read a text height from
		// _ptLevelNum.
		_ptLevelNum.prepareText("1", _sprButtonBar.getWidth() );
	}
	private void freeGraphics() {
		// Drops the references so a later paint cannot use freed resources until beforeShow runs
		// again.
		_imgBg =null;
		_sprButtonBar =null;
		_sprFkIcons =null;
		_ptLevelNum =null;
		_prLevelStars = null;
		_prLevelPage = null;
	}
	private void prepareLevelStars()
	{
		// Resets the counters and arrays so that repeated calls do not add stars twice.
		count = 0;
		MainCanvas.totalStars = 0;
		for (int i = 0; i < 80; i++) {
			levelStars[i] = null;
			levelnames[i] = null;
		}
		// Opens record store 0 and creates it when loading fails, so the score query that follows
		// has a store to read.
		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}
		Vector localscores = RMSObjects.localScores.getScoresForGame(0);

		if (localscores != null) {
			// If no scores are returned, scoresCount keeps its previous value, which starts at 0.
			scoresCount = localscores.size();
		}
		
		for (int i = 0; i < 80; i++) {
			// The i-th score entry is treated as the result of level i. Its value is both the star
			// count shown and the amount added to totalStars.
			if (i < scoresCount) {
				PowV2ScoreItem scrItm = (PowV2ScoreItem)localscores.elementAt(i);
				levelStars[i] = Integer.toString(scrItm.scoreValue);
				System.out.println("this.levelStars[" + i + "]: " + levelStars[i]);
				MainCanvas.totalStars+=scrItm.scoreValue;
				count++;
			}else{
				levelStars[i] = null;
			}
		}
		
	}
	
	public void beforeInteruption() {
		MainCanvas.soundManager.Stop();
	}
	
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		// Makes update replay pointerReleased(1, 1) and restart the menu music the next time its
		// cycle check runs.
		_bPress = true;
	}
	
	void music() {
		// Plays the menu music once when paintIs is set and no interruption is active. paintIs is
		// cleared whether or not sound is on.
		if (mainCanvas.interuptionIn == false && paintIs == true) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				paintIs = false;
			} else {
				paintIs = false;
			}
		}

	}

	///////////////////////////////////////////////////////////////////////////////////////////////////
	private void calculatePositions() {
		
		/*
		 * Border Left/Right
		 */
		int fkWidth = _sprFkIcons.getWidth();
		int _iOffsetX = fkWidth;
		int sprArrwUpDownWidth = _sprFkIcons.getWidth();
		int sprArrwUpDownHeigth = _sprFkIcons.getHeight();
		
		// Side margins equal to the icon width.
		rectDialog = new Rectangle(_iOffsetX, 0, MainCanvas.WIDTH - (_iOffsetX << 1), mainCanvas.getHeight());
		rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), _sprButtonBar.getHeight() );
		rectDown = new Rectangle(0, mainCanvas.getHeight() - _sprButtonBar.getHeight(), mainCanvas.getWidth(), _sprButtonBar.getHeight() );
		rectBody = new Rectangle (_sprButtonBar.getWidth()/2, rectTop.height, mainCanvas.getWidth() - (_sprButtonBar.getWidth()/2), mainCanvas.getHeight() - rectTop.height - rectDown.height);
		_rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);
		_rectPage = new Rectangle(0, MainCanvas.HEIGHT - (_sprFkIcons.getWidth() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX()-(sprArrwUpDownWidth/2), rectTop.getCenterY()-(sprArrwUpDownHeigth/2), sprArrwUpDownWidth, sprArrwUpDownHeigth);
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX()-(sprArrwUpDownWidth/2), rectDown.getCenterY()-(sprArrwUpDownHeigth/2), sprArrwUpDownWidth, sprArrwUpDownHeigth);
		_rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0,  rectTop.getCenterY()+sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height);

		/**
		 * spočítání pozic pro jednotlivé lvl 
		 */
		dy = _sprButtonBar.getHeight();
		_iSelectorDx = _sprButtonBar.getWidth();
		_iSelectorDy = dy;

		int _iOffsetTop = _sprFkIcons.getHeight();
		int _iOffsetBottom = _sprButtonBar.getHeight();

		// Centres the grid horizontally in the leftover pixels. For example, a width of 482 leaves
		// 482 % 4 = 2, which gives an offset of 1.
		if (_WIDTH % 4 == 0)
		{
			_iOffsetX = 0;
		}
		else
		{
			_iOffsetX = (_WIDTH % 4) >> 1;
		}

		// The grid area is the height left between the icon row and the button bar. Its remainder
		// modulo 5 is added to the top offset. For example, with 800 - 40 - 60 = 700, nothing is
		// added.
		int _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
		int _iOffsetY=0;
		if (_iOffsetTmpY % 5 == 0) {
			_iOffsetY = _iOffsetTop;
		}
		else {
			_iOffsetY = _iOffsetTop + (_iOffsetTmpY) % 5;
		}
		_rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);
		// Five gaps go around four columns. For example, a width of 480 and buttons 100 wide give
		// (480 - 400) / 5 = 16.
		_iOffsetLevelX = (_rectLevelBody.width - (_sprButtonBar.getWidth() * 4)) / 5;
		_iOffsetLevelY = (_rectLevelBody.height - (_sprButtonBar.getHeight() * 5)) / 5;
		// The row gap is kept at least one text line high, so the stars row below each button has
		// room.
		if(_iOffsetLevelY < _ptLevelNum.getTextHeight()) {
			_iOffsetLevelY = _ptLevelNum.getTextHeight();
		}
	}

	public void update(long lastRunLenght) {
		// Starting from 10, the 11th call reaches the else branch, which resets the counter to 25.
		if (_iCycle > 0) {
			_iCycle--;
		} else {
			_iCycle = 25;
			if (_bPress) {
				pointerReleased(1, 1);
				if (mainCanvas.interuptionIn == false && MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				}
				_bPress = false;
			}
		}
		animationController();
		animationComponentsUpdate();
	}

	private void startAnimation(boolean changeSequencem, int nextMode) {
		// nextMode -1 starts the show sequence. Any other value starts the hide sequence, which
		// leads to that screen.
		_bChangeSequence = changeSequencem;
		_iNextMode = nextMode;
		if(nextMode == -1) {
			_iSequence = _iSequenceShow;
		}
		else {
			_iSequence = _iSequenceHide;
		}
	}
	
	private boolean animationController() {
		// A hide sequence starts the next screen in the same call as the hide animation. With the
		// switch made in this pass, the new screen is already set on the first update after the
		// request.
		if (_bChangeSequence) {
			if (_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			}
			else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				startNextScreen(_iNextMode);
				_bChangeSequence = false;
			}
			else if (_iSequence == _iSequenceStop ) {
				_bChangeSequence = false; 
			}
		}
		// The sequence always ends at stop after this call, so each request is handled once.
		_iSequence = _iSequenceStop;
		_bChangeSequence = false;
		return false;
	}

	private void animationComponentsUpdate() {
		if (_iSequence == _iSequenceHide) {
			_iSequence = _iSequenceShow;
			_bChangeSequence = true;
			mainCanvas.repaint();
		}
		else if (_iSequence == _iSequenceShow) {
			_iSequence = _iSequenceStop;
			mainCanvas.repaint();
		}
		boolean _bInternalCheck = false;
		if (_bInternalCheck == false) {
			if (_iSequence == _iSequenceHide) {
				startNextScreen(_iNextMode);
				_bChangeSequence = true;
			}
			else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}

	private void startNextScreen(int _nextMode) {

		// The game is created with the mode that Level.getLevel left in Level._iGameMode. Then the
		// menu music is stopped and the game music starts if sound is on. Any other mode value
		// does nothing.
		if (_nextMode == _iNextModeGame) {
			System.out.println("$startNextScreen : level : "+ selectdLevel);
			mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas,_iGameMode, selectdLevel, false));	
			MainCanvas.soundManager.Stop();
			if(MainCanvas.soundManager.IsSoundOn())
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
		}
		else if(_nextMode == _iNextModeMenu) {
			mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
		}
	}

	public void paint(Graphics g) {
		paintBackground(g);
		paintArrows(g);
		paintLvl(g);
		paintPageNumber(g);
		paintFK(g);
	}

	private void paintBackground(Graphics g) {
		g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
	};

	private void paintPageNumber(Graphics g) {
		int _iPage=0;
		// The page shown is one-based, so pack 2 appears as page 3 of 4.
		_iPage = selectedPack + 1;
		_prLevelPage.prepareText(" " + _iPage + " " + (char) 0x2044 + "/4" , _rectPage.width);
		_prLevelPage.drawText(g, _rectPage, 0, 66);
	}
	
	private void paintLvl(Graphics g) {
		int _iTmpLvlIdx = 0;
		int _iTmpLvlStars = 0;
		// určí kterŷ pack levelù se zobrazí
		if (selectedPack == _iNextModePack1){
			_iLevelNum = 0;
		} else if (selectedPack == _iNextModePack2){
			_iLevelNum = 20;
		}else if (selectedPack == _iNextModePack3){
			_iLevelNum = 40;
		} else if (selectedPack == _iNextModePack4){
			_iLevelNum = 60;
		}
		for (int y = 0; y < 5; y++) {	
			for (int x = 0; x < 4; x++) {
				//kreslí buttony levelù
				String _sTmpStars = "";
				// Column 0 starts one gap in, and column x starts at x buttons plus x + 1 gaps.
				// With 100-pixel buttons and 16-pixel gaps, the columns sit at 16, 132, 248 and
				// 364. Rows have no top gap.
				_sprButtonBar.setPosition(_rectLevelBody.x + (x * _sprButtonBar.getWidth()) + ((x == 0) ? _iOffsetLevelX : (x + 1) * _iOffsetLevelX), _rectLevelBody.y + (y * _sprButtonBar.getHeight()) + ( y * _iOffsetLevelY));
				// The selector sprite is moved to the button here but painted only after the
				// outline, so it is drawn on top.
				if (selectdLevel == _iLevelNum + _iTmpLvlIdx) {
					_sprButtonSelector.setPosition(_sprButtonBar.getX(), _sprButtonBar.getY());
					_sprButtonSelector.setPosition(_sprButtonBar.getX() ,_sprButtonBar.getY() );
					_sprButtonBar.setFrame(0);
				} else {
					_sprButtonBar.setFrame(0);
				}
				_sprButtonBar.paint(g);
				// Records the button's rectangle for hit testing and for the star row below it.
				_rectSelectedLevel = new Rectangle(_sprButtonBar.getX(),_sprButtonBar.getY(), _sprButtonBar.getWidth(), _sprButtonBar.getHeight());
				_rectLevel[_iTmpLvlIdx]	= _rectSelectedLevel;
				// Same as index <= count: open levels get frame 1, their number and their stars.
				if(_iLevelNum + _iTmpLvlIdx + 1 <= (count + 1) ) {
					String _sTmpNumber ="";
					if (_iLevelNum < 10) {
						_sTmpNumber = "" + (_iLevelNum + _iTmpLvlIdx + 1);
					} else {
						_sTmpNumber = "" + (_iLevelNum + _iTmpLvlIdx + 1);
					}
					try {
						// Levels with no score show zero stars.
						if(levelStars[_iLevelNum + _iTmpLvlIdx] != null)
						{
						_iTmpLvlStars = Integer.parseInt(levelStars[_iLevelNum + _iTmpLvlIdx]);
						}
						else
						{
							_iTmpLvlStars = 0;
						}
					}
					catch(Exception e) {	
					}
					
					_sprButtonBar.setFrame(1);
					_sprButtonBar.paint(g);
					
					_ptLevelNum.prepareText(_sTmpNumber, _sprButtonBar.getWidth());
					
					_prLevelStars.prepareText(_sTmpStars, _sprButtonBar.getWidth() + (_sprButtonBar.getWidth()>>2) );
					_rectLvlStars = new Rectangle(_sprButtonBar.getX(), _rectSelectedLevel.getBottom() , _sprButtonBar.getWidth(), _prLevelStars.getTextHeight());
					//kreeslí font čísla s hvězdičkama
					_ptLevelNum.drawText(g, _rectSelectedLevel, 0, 96);
					// One star is centred, two stars are offset by half a star width each, and
					// three stars are spaced a full star width apart around the centre.
					if(_iTmpLvlStars == 1) {
						g.drawImage(_imgStar, _rectLvlStars.getCenterX(), _rectLvlStars.getCenterY(), 80 );
					}
					else if(_iTmpLvlStars == 2) {
						g.drawImage(_imgStar, _rectLvlStars.getCenterX() - (_imgStar.getWidth() >> 1), _rectLvlStars.getCenterY(), 80 );
						g.drawImage(_imgStar, _rectLvlStars.getCenterX() + (_imgStar.getWidth() >> 1), _rectLvlStars.getCenterY(), 80 );
					} 
					else if(_iTmpLvlStars == 3) {
						g.drawImage(_imgStar, _rectLvlStars.getCenterX(), _rectLvlStars.getCenterY(), 80 );
						g.drawImage(_imgStar, _rectLvlStars.getCenterX() - _imgStar.getWidth(), _rectLvlStars.getCenterY(), 80 );
						g.drawImage(_imgStar, _rectLvlStars.getCenterX() + _imgStar.getWidth(), _rectLvlStars.getCenterY(), 80 );
					}
				}
				g.setColor(0xd0d0d0);
				// Every button gets an outline, open or not.
				g.drawRect(_rectLevel[_iTmpLvlIdx].x, _rectLevel[_iTmpLvlIdx].y, _rectLevel[_iTmpLvlIdx].width, _rectLevel[_iTmpLvlIdx].height);
				g.setColor(0x000000);
				if (selectdLevel == _iLevelNum + _iTmpLvlIdx) {
					_sprButtonSelector.paint(g);
				}
				_iTmpLvlIdx++;
			}
		}

	}
	
	private void paintArrows(Graphics g) {
		// The up arrow is hidden on the first pack. The down arrow is the same frame rotated 180
		// degrees and is hidden on the last pack.
		if(selectedPack != 0) {
			_sprFkIcons.setTransform(Sprite.TRANS_NONE);
			_sprFkIcons.setFrame(4);
			_sprFkIcons.setPosition(rectTop.getCenterX() - (_sprFkIcons.getWidth() >> 1), 
					rectTop.getCenterY() - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
		if(selectedPack != 3) {
			_sprFkIcons.setTransform(Sprite.TRANS_ROT180);
			_sprFkIcons.setFrame(4);
			_sprFkIcons.setPosition(rectDown.getCenterX() - (_sprFkIcons.getWidth() >> 1), 
					rectDown.getCenterY() - (_sprFkIcons.getHeight() >> 1));
			_sprFkIcons.paint(g);
		}
	}

	private void paintFK(Graphics g) {
		// FK1
		_sprFkIcons.setFrame(5);
		_sprFkIcons.setTransform(Sprite.TRANS_NONE);
		// The half-width terms cancel, so the icon lands at the back rectangle's x plus the icon
		// width, and its y plus the icon width.
		_sprFkIcons.setPosition( _rectItems[COMP_ID_BACK].x + (_sprFkIcons.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth() , _rectItems[COMP_ID_BACK].y + (_sprFkIcons.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
	}

	public void keyPressed(int keyCode) {
	}

	public void keyReleased(int keyCode) {		
		// The listed codes and the left soft key are ignored. All other codes, including those
		// that match no branch, still end in a repaint.
		if ( 	keyCode != 8 &&
		 		keyCode != 10 &&
		 		keyCode != 16 &&
		 		keyCode != 14 &&
		 		!Keys.isFKLeftCode(keyCode)) {			
			if (Keys.isFKRightCode(keyCode)) {		
				mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
			} 
		//tlačítko Fire
			else if( Keys.isActionGeneratedByKey(5, keyCode) && selectdLevel <= count) {
				Level.getLevel(selectdLevel);
				_iGameMode = Level._iGameMode;
				startAnimation(true, _iNextModeGame);
				if(count == 2 && selectdLevel == 0)
				{
					Level.getLevel(selectdLevel);
					_iGameMode = Level._iGameMode;
					startAnimation(true, _iNextModeGame);
				}
			}
		//left
			else if( Keys.isActionGeneratedByKey(3, keyCode)) {
				// Left and right stay within columns 0..3 and never wrap across rows.
				if (_iCounterX > 0) {
					_iCounterX--;
					MainCanvas.counterX--;
					selectdLevel--;
				}
	
			}
		//right
			else if( Keys.isActionGeneratedByKey(4, keyCode)) {
				if (_iCounterX < 3) {
					_iCounterX++;
					selectdLevel++;
					MainCanvas.counterX++;
				}
			} 
		//up
			else if( Keys.isActionGeneratedByKey(1, keyCode)) {
				// Moving up from the top row goes to the previous pack. The cursor resets to
				// column 0, row 0, and so does the level: the first one of that pack.
				if (_iCounterY > 0) {
					_iCounterY--;
					MainCanvas.counterY--;
					selectdLevel -=4;
				} else if (selectedPack > 0) {
					_iCounterX		= 0;
					_iCounterY 		= 0;
					MainCanvas.counterX	= 0;
					MainCanvas.counterY = 0;
					selectedPack--;
					MainCanvas.slcPack--;
					selectdLevel = selectedPack * 20;
				}
			}
		//down
			else if( Keys.isActionGeneratedByKey(2, keyCode)) {
				// Moving down from the bottom row goes to the next pack, resetting the cursor to
				// its first level, just as up does in the other direction.
				if (_iCounterY < 4) {
					_iCounterY++;
					MainCanvas.counterY++;
					selectdLevel +=4;
				} else if (selectedPack < 3) {
					_iCounterX		= 0;
					_iCounterY 		= 0;
					MainCanvas.counterX	= 0;
					MainCanvas.counterY = 0;
					selectedPack++;
					MainCanvas.slcPack++;
					selectdLevel = selectedPack * 20;
				}
				
			}
		}
		mainCanvas.repaint();
	}

	public void pointerPressed(int x, int y) {
		// Back, up and down are turned into key codes with Keys. A press on the grid area only
		// records the id, because the tapped level is resolved on release.
		for(int i = 0;i < _rectItems.length;i ++) {
			if(_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				switch(_iSelectedCompId) {
					case COMP_ID_BACK:
						Keys.keyPressed(-7);
						break;
					case COMP_ID_ARR_UP:
						Keys.keyPressed(9);
						Keys.resetAllPressedKeysAndActions();
						break;
					case COMP_ID_ARR_DOWN:
						Keys.keyPressed(15);
						Keys.resetAllPressedKeysAndActions();
						break;
				}
				break;
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging out of the pressed rectangle releases the matching key code, so a later release
		// does not act.
		if(!_rectItems[_iSelectedCompId].contains(x, y) ) {
			switch(_iSelectedCompId) {
				case COMP_ID_BACK:
					Keys.keyReleased(-7);
					break;
				case COMP_ID_ARR_UP:
					Keys.keyReleased(8);
					break;
				case COMP_ID_ARR_DOWN:
					Keys.keyReleased(8);
					break;
			}
		}
	}

	public void pointerReleased(int x, int y) {
		System.out.println("released: "+_iSelectedCompId);
		// Acts on the component chosen at press time, not on where the pointer is released.
		switch(_iSelectedCompId) {
			case COMP_ID_BACK:
				// Acts only if the press set key -7, so a release without a matching press, or one
				// after a drag out, does nothing.
				if(Keys.isKeyPressed(-7)) {
					keyReleased(-7);
					Keys.keyReleased(-7);
					if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
				}
				break;
			case COMP_ID_ARR_UP:
				// Turns the page back and selects its first level. Unlike the key path,
				// MainCanvas.counterX and counterY are left unchanged.
				if (selectedPack > 0) {
					_iCounterX		= 0;
					_iCounterY 		= 0;
					selectedPack--;
					MainCanvas.slcPack--;
					selectdLevel = selectedPack * 20;
					if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
				}
				mainCanvas.repaint();
				break;
			case COMP_ID_ARR_DOWN:
				if (selectedPack < 3) {
					_iCounterX		= 0;
					_iCounterY 		= 0;
					selectedPack++;
					MainCanvas.slcPack++;
					selectdLevel = selectedPack * 20;
					if(MainCanvas.soundManager.IsSoundOn())
					MainCanvas.soundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
				}
				mainCanvas.repaint();
				break;
				
			case COMP_ID_ALLLEVELS :
				// Uses the rectangles from the last paint. Several matches are possible only if
				// buttons overlap.
				for(int i = 0;i < _rectLevel.length;i ++)
				{
					if(_rectLevel[i].contains(x, y))
					{
						// For example, pack 2 with the 8th button (i = 7) gives level 47, which is
						// playable when count >= 47.
						if (selectedPack * 20 + i <= count) {
							Level.getLevel(selectedPack * 20 + i);
							_iGameMode = Level._iGameMode;
								
								
								// Because i is below 20, the range chosen always equals
								// selectedPack. For example, level 47 gives pack 2.
								if (selectedPack * 20 + i <= 19) {
									MainCanvas.slcPack = 0;
								} else if (selectedPack * 20 + i <= 39) {
									MainCanvas.slcPack = 1;
								} else if (selectedPack * 20 + i <= 59) {
									MainCanvas.slcPack = 2;
								} else if (selectedPack * 20 + i <= 79) {
									MainCanvas.slcPack = 3;
								}
								if(MainCanvas.soundManager.IsSoundOn())
								MainCanvas.soundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
								selectdLevel = selectedPack * 20 + i;
								// Starts the game at once, with no hide sequence, then swaps the
								// menu music for the game music.
								this.mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, _iGameMode, selectdLevel, false));
								MainCanvas.soundManager.Stop();
								if (MainCanvas.soundManager.IsSoundOn()) {
									MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
								}
						}
						
					}
				}
				mainCanvas.repaint();
				break;
			default:
				keyReleased(5);
				break;
		}
	}
}
