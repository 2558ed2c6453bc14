/*
 * Runs a pack selection screen that offers a classic pack, a bonus pack locked unless at least
 * sixty saved scores exist, and a back icon, driven by the host canvas through the IScreen
 * callbacks. beforeShow loads shared resources, lays out rectangles for the logo and rows, starts
 * a show animation and reads saved scores to set the bonus lock; afterHide frees them again. Touch
 * and keys share state: pointerPressed picks the item under the finger and marks a key as pressed
 * in Keys, pointerDragged releases it when the finger leaves, and pointerReleased forwards it to
 * keyReleased, which switches to the level, bonus level or menu screen. update counts frames to
 * resume menu music after an interruption and steps the animation sequence, while paint draws from
 * the computed rectangles.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.AnimationComponent;
import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.RMSObjects;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenSelectPack
implements IScreen {
	// <editor-fold defaultstate="collapsed " desc="Menu fields">
	//<editor-fold defaultstate="collapsed" desc="COMP_ID_NONE">
	public static final int COMP_ID_CLASSIC = 0;
	public static final int COMP_ID_BONUS = 1;
	private static final int COMP_ID_SETTINGS = 2;
	private static final int COMP_ID_BACK = 3;
	public static final int COMP_ID_NONE = 4;
	private static final int TOTAL_COMP_IDS = 5;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Navigation screen ">
	private final int _iNextScreenClasic = 0;
	private final int _iNextScreenBonus = 1;
	private final int _iNextScreenMenu = 2;
	//</editor-fold>

    //<editor-fold defaultstate="collapsed" desc="Rect ">
    private Rectangle _rectLogo;
    /**
     * Indexed by item id; the slots for COMP_ID_SETTINGS and COMP_ID_NONE stay null, which the
     * pointer handlers check before calling contains.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    //</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Game info ">
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	/**
	 * Horizontal pixel offset added to every bar and selector position in paintButton.
	 */
	private int _iOffsetButton = 5;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Key items">
	private int _iCycle = 10;
	private Image _imgBg;
	private Image _imgGameLogo;
	private Sprite _sprButtonSelector;
	private Sprite _sprButtonBar;
	private Sprite _sprFkIcons;
	private PreparedText _ptItemName;
	int lastKey;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="Animation items">
	private int interuption = 0;
	private int _iSequence = 0;
	/**
	 * Sequence codes compared against _iSequence: 0 means idle, 1 a pending show, 2 a pending
	 * hide.
	 */
	private int _iSequenceStop = 0;;
	private int _iSequenceShow = 1;
	private int _iSequenceHide = 2;
	/**
	 * -1 makes startAnimation choose a show; any other value chooses a hide and names the screen
	 * for startNextScreen.
	 */
	private int _iNextMode = -1;
	private boolean _bChangeSequence = false;
	private boolean _bCheck = false;
	//</editor-fold>

	//<editor-fold defaultstate="collapsed" desc="UnLocker">
	private boolean _bBonusIsLocked = true;
	//</editor-fold>

	private boolean activeButton = true;
	private int _iScoresCount = 0;
	private int _iCount = 0;
	/**
	 * One slot per level score, filled by unlockBonusPack; slots past the stored score count are
	 * null.
	 */
	private String _sLevelStars[] = new String[60];
	/**
	 * Seven slots, of which only indices 0 to 3 are created: logo, classic, bonus and back.
	 */
	private AnimationComponent _animationComponents[] = new AnimationComponent[7];
    private MainCanvas mainCanvas;
	private int _iOffsetY;
	private boolean paintIs = false;
	private boolean _bPress = false;
	private boolean releasedTouch = false;
	private int _iSelectedCompId;	
	private int _iSelectorCompId;
	/**
	 * Field initializers run before the constructor body, so these two copy the default 0
	 * (COMP_ID_CLASSIC), not the COMP_ID_NONE set later.
	 */
	private int selectedIndex = _iSelectedCompId;
	private int lastPressedIndex = _iSelectedCompId;
	//</editor-fold>
	
	public ScreenSelectPack(MainCanvas mainCanvas, int selectedItem) {
		// Resets shared counters on MainCanvas; the selection starts empty, so no row is
		// highlighted and navigation keys do nothing until an item is chosen.
		MainCanvas.counterX = 0;
		MainCanvas.counterY = 0;
		MainCanvas.slcPack=0;
		this.mainCanvas = mainCanvas;
		_iSelectedCompId = COMP_ID_NONE;		
		_iSelectorCompId = COMP_ID_NONE;		
		initDimensions();
		
	}
	
    @Override
	public void beforeShow() {
        loadResources();
        initImages();
        initSprites();
        initFonts();
        // Order matters: calculatePositions reads the logo and sprite sizes bound by initImages
        // and initSprites, while preapreTxt and initAnimationComponents need the rectangles it
        // builds.
        calculatePositions();
        preapreTxt();
        initAnimationComponents();
        // -1 selects the show sequence with the change flag set, so the first update starts the
        // show animations.
        startAnimation(true, -1);
        
        // Swaps in a fresh PreparedText holding the classic pack label; paintButtonsTxt prepares
        // both labels again on every paint.
        this._ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        this._ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CLASSIC_PACK), this._rectItems[COMP_ID_CLASSIC].width);
        // The score store is connected before unlockBonusPack queries the scores.
        initLocalScore();
        
        unlockBonusPack();
    }

    @Override
	public void afterHide() {
        // Frees the same image, sprite and font ids that loadResources loaded, then drops this
        // screen's references to them.
        freeResources();
        freeGraphics();
    }

    private void loadResources() {
		// Sets the Android ARGB_8888 bitmap config before the image and sprite loads.
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Resources.loadImages(new int[]{Resources._IMG_BG, Resources._IMG_GAME_LOGO});
		Resources.loadSprites(new int[]{Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_MENU_LEVEL_SELECTOR});
		Resources.loadGFont(Resources.GFONT_MAIN);
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
		Image bgImage = Resources.resImgs[Resources._IMG_BG];
		Image.setImageConfig(Bitmap.Config.ARGB_8888);
    }

    private void freeResources() {
		Resources.freeImages(new int[]{Resources._IMG_BG, Resources._IMG_GAME_LOGO});
		Resources.freeSprites(new int[]{Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_MENU_LEVEL_SELECTOR});

		Resources.freeGFont(Resources.GFONT_MAIN);
		
    }
	private void initLocalScore() {
		// Slot 0 is the connection used here; when loading its data fails, create() is called
		// instead.
		RMSObjects.createRMSConnect(0);
		if (!RMSObjects.rmsConnects[0].load()) {
			RMSObjects.rmsConnects[0].create();
		}
	}
	
	
	private void initDimensions() {
		// Size is read from the canvas at construction; calculatePositions uses it, though the
		// back area uses MainCanvas.WIDTH and HEIGHT.
		_WIDTH = this.mainCanvas.getWidth();
		_HEIGHT =this.mainCanvas.getHeight();
		
	}
	
	private void initImages() {
		this._imgBg = Resources.resImgs[Resources._IMG_BG];
		this._imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
	}
	
	private void initSprites() {
				this._sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
				this._sprButtonSelector = Resources.resSprs[Resources._SPR_MENU_LEVEL_SELECTOR];
				this._sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
            }
	private void initFonts() {
		this._ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		
	}
	/**
	 * Each component wraps one rectangle against the screen size, so calculatePositions must have
	 * run first; the show calls use the same arguments as showAnimationComponent.
	 */
	private void initAnimationComponents() {
        this._animationComponents[0] = new AnimationComponent(this.mainCanvas,_rectLogo, _WIDTH, _HEIGHT);
        this._animationComponents[1] = new AnimationComponent(this.mainCanvas,_rectItems[COMP_ID_CLASSIC], _WIDTH, _HEIGHT);
        this._animationComponents[2] = new AnimationComponent(this.mainCanvas,_rectItems[COMP_ID_BONUS], _WIDTH, _HEIGHT);
		this._animationComponents[3] = new AnimationComponent(this.mainCanvas,_rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
		this._animationComponents[0].startShowAnimation(2);
		this._animationComponents[1].startShowAnimation(1);
        this._animationComponents[2].startShowAnimation(0);
		this._animationComponents[3].startShowAnimation(1);
		
    }
	
	private void showAnimationComponent() {
		this._animationComponents[0].startShowAnimation(2);
		this._animationComponents[1].startShowAnimation(1);
        this._animationComponents[2].startShowAnimation(0);
		this._animationComponents[3].startShowAnimation(1);
    }
	
	/**
	 * Mirrors showAnimationComponent with the same per-component arguments, starting hide
	 * animations instead.
	 */
	private void hideAnimationComponent() {
		this._animationComponents[0].startHideAnimation(2);
		this._animationComponents[1].startHideAnimation(1);
        this._animationComponents[2].startHideAnimation(0);
		this._animationComponents[3].startHideAnimation(1);
    }
	
	
	private void preapreTxt() {
		// Wraps the label to the classic row width; beforeShow and paintButtonsTxt later prepare
		// other text over it.
		_ptItemName.prepareText("PLAY", this._rectItems[COMP_ID_CLASSIC].width);
	}

    private void freeGraphics() {
		// Clears references only; the resources themselves are released by freeResources, which
		// afterHide calls first.
		this._imgBg=null;
		this._imgGameLogo=null;
		this._sprButtonBar=null;
		this._sprButtonSelector=null;
		this._sprFkIcons=null;
		this._ptItemName=null;
    }

    @Override
	public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
    }

    @Override
	public void afterInteruption() {
		MainCanvas.soundManager.Stop();
		// Flags update to replay a release and restart menu music at its next cycle reset.
		_bPress = true;
    }

    private void calculatePositions() {
		int _iOffsetY;
        int _iTmpPosX;
        int _iTmpPosY;
		int itemWidth = this._sprButtonBar.getWidth();
		int itemHeight = this._sprButtonBar.getHeight();
		int gapSize = (_sprFkIcons.getHeight());



        _iTmpPosX = 0;
        // The offset equals HEIGHT minus twice the logo width, so the temporary Y reduces to the
        // logo width; for a 200 px wide logo the rectangle sits at x = WIDTH / 2, y = 100.
        _iOffsetY = (_HEIGHT - (_imgGameLogo.getWidth() << 1));
        _iTmpPosY = (_HEIGHT - _iOffsetY - _imgGameLogo.getWidth());
		this._rectLogo = new Rectangle((this._WIDTH >> 1),
					(_iTmpPosY >> 1),
					_imgGameLogo.getWidth(), _imgGameLogo.getHeight());

        // Calculate game menu buttons positions
        _iOffsetY = ((_HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth()) >> 3);
        
        _iTmpPosX = 0;
        // The gap above is one eighth of HEIGHT minus logo width minus bar width (800, 400, 300
        // gives 100 >> 3 = 12); the classic row starts at logo height plus bar height plus two
        // gaps, e.g. 200 + 80 + 24 = 304, and spans the full canvas width.
        _iTmpPosY = _imgGameLogo.getHeight() + _sprButtonBar.getHeight() + (_iOffsetY << 1);

		this._rectItems[COMP_ID_CLASSIC] = new Rectangle(
                _iTmpPosX, _iTmpPosY,
                mainCanvas.getWidth(),
				itemHeight
        );
        // The bonus row sits one bar height and one gap lower: 304 + 80 + 12 = 396 in the example.
        _iTmpPosY += _sprButtonBar.getHeight() + _iOffsetY;

		this._rectItems[COMP_ID_BONUS] = new Rectangle(
                _iTmpPosX, _iTmpPosY,
                mainCanvas.getWidth(),
				itemHeight
        );

		// The back area is a box twice the icon size in the bottom-right corner of
		// MainCanvas.WIDTH by HEIGHT: 40x30 icons on 480x800 give x 400, y 740, size 80x60.
		_rectItems[COMP_ID_BACK] = new Rectangle(
				MainCanvas.WIDTH - (this._sprFkIcons.getWidth() << 1),
				MainCanvas.HEIGHT - (this._sprFkIcons.getHeight()<<1), this._sprFkIcons.getWidth()<<1,this._sprFkIcons.getHeight()<<1
		);
		_iOffsetY = (_sprButtonBar.getHeight() >> 1) - (_sprButtonBar.getHeight() >> 1);


    }

    private void unlockBonusPack() {
		Vector scores = RMSObjects.localScores.getScoresForGame(0);
        PowV2ScoreItem scoreItem = null;
		// A null vector keeps _iScoresCount at its previous value, 0 on the first call.
		if(scores != null){
		_iScoresCount = scores.size();
		}
		
        // Copies the first sixty score values as strings; e.g. 45 scores fill slots 0 to 44 and
        // null slots 45 to 59. _iCount is not reset here, so it grows with each call.
        for (int i = 0; i < 60; i++) {
           
			if (i < _iScoresCount) {
			scoreItem = (PowV2ScoreItem) scores.elementAt(i);
            _sLevelStars[i] = Integer.toString(scoreItem.scoreValue);
			_iCount++;
			
			}else{
			_sLevelStars[i]=null;
			}
        }
		// The last slot is non-null only when at least sixty scores exist; then scoreItem is entry
		// 59, the same value is written back, and since Integer.toString never returns an empty
		// string the bonus is unlocked. With fewer scores the lock keeps its current value.
		if (_sLevelStars[_sLevelStars.length-1] !=null){
		_sLevelStars[_sLevelStars.length-1] = Integer.toString(scoreItem.scoreValue);
	
		if(_sLevelStars[_sLevelStars.length-1].equals("")){
		_bBonusIsLocked=true;
		}
		else{
		_bBonusIsLocked=false;
		}
		}
	
	}

    @Override
	public void update(long lastRunLenght) {
        if (_iCycle > 0) {
            _iCycle--;
        } else {
            _iCycle = 25;
            // Replays a release at (1, 1), then restarts menu music unless the canvas is still
            // interrupted or sound is off.
            if (_bPress) {
                pointerReleased(1, 1);
				if(!mainCanvas.interuptionIn){
					if (MainCanvas.soundManager.IsSoundOn()) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
				}
				_bPress = false;
            }
        }
		
        // Runs every frame: the controller starts any pending show or hide animations before the
        // sequence is stepped.
        this.activeButton = true;
        animationController();
        animationComponentsUpdate();
    }

    private void startAnimation(boolean changeSequencem, int nextMode) {
        this._bChangeSequence = changeSequencem;
        this._iNextMode = nextMode;
        // -1 selects Show; any screen code selects Hide and is kept for startNextScreen.
        if (this._iNextMode == -1) {
            this._iSequence = _iSequenceShow;
        } else {
            this._iSequence = _iSequenceHide;
        }
    }

    private boolean animationController() {
        // Acts once per change request: the flag is cleared after starting the animations for the
        // current sequence, and Stop just clears it. Returns _bCheck unchanged.
        if(_bChangeSequence){
            if( _iSequence == _iSequenceShow){
              //showAnimationComponents
                showAnimationComponent();
			_bChangeSequence = false;
			}else if( _iSequence == _iSequenceHide) {
			//hideAnimationComponents
                hideAnimationComponent();			
			_bChangeSequence = false;	
			}else if( _iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		
	}
		
	return _bCheck;
    }

    private void animationComponentsUpdate() {
        boolean _bInternalCheck = false;
        // Advances the sequence one step per frame: Hide turns into Show with the change flag set,
        // so the next controller call starts show animations, and Show settles to Stop; either
        // step repaints.
        if(_iSequence == _iSequenceHide){
			_iSequence = _iSequenceShow;
            _bChangeSequence = true;
            this.mainCanvas.repaint();
		}else  if(_iSequence == _iSequenceShow){
			_iSequence = _iSequenceStop;
            this.mainCanvas.repaint();
		}

        // _bInternalCheck is still false here, so this block always runs against the sequence as
        // updated above.
        if (!_bInternalCheck) {
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            } else {
                if (_iSequence == _iSequenceShow) {
                    _iSequence = _iSequenceStop;
                }
            }
        } 
		
    }

    private void startNextScreen(int _iNextScreen) {
        // Unknown codes, including -1, change nothing.
        switch (_iNextScreen) {
            case _iNextScreenClasic:
                // Load classic level selection screen.
                this.mainCanvas.changeLastActiveScreen(
                        new ScreenSelectLevel(mainCanvas, 0)
                );
                break;
			case _iNextScreenBonus:
                // Load bonus level selection screen.
                this.mainCanvas.changeLastActiveScreen(
                        new ScreenSelectBonusLevel(mainCanvas, 0)
                );
				break;
			case _iNextScreenMenu:
                // Load main menu screen.
                this.mainCanvas.changeLastActiveScreen(
                        new ScreenMenu(mainCanvas, 0)
				);
                break;
            default: break;
        }
    }

    @Override
	public void paint(Graphics g) {
        // Later calls draw over earlier ones: rows and labels, then the logo, then the back icon
        // on top.
        this.paintBackground(g);
        this.paintDialog(g);
        this.paintLogo(g);
        this.paintFK(g);
    }

    private void paintBackground(Graphics g) {
    }

    private void paintLogo(Graphics g) {
		g.drawImage(_imgGameLogo,this._rectLogo.x, this._rectLogo.y,80);
    }
	
	private void paintDialog(Graphics g) {
        //Paint classic button.
		if(_iSelectorCompId == COMP_ID_CLASSIC){
		paintButton(g,COMP_ID_CLASSIC, true);
		}else{
		paintButton(g,COMP_ID_CLASSIC, false);				
		}
		//Paint Bonus button.
		if(_iSelectorCompId == COMP_ID_BONUS){
		paintButton(g,COMP_ID_BONUS, true);
		}else{
		paintButton(g,COMP_ID_BONUS, false);				
		}

	   paintButtonsTxt(g);
		
    }
	
	
	private void paintButton(Graphics g, int _iCompId, boolean _bSelected) {
        

		// The bonus bar uses frame 0 while locked and frame 1 once unlocked; every other item uses
		// frame 1.
		if (_iCompId == COMP_ID_BONUS) {
			if(!_bBonusIsLocked){
				 _sprButtonBar.setFrame(1);
				 // The Y term subtracts the bar height from itself before the shift, so it is 0
				 // and the bar sits at the row top; X is the offset plus row x plus half the bar
				 // width, e.g. 5 + 0 + 150 = 155.
				 _sprButtonBar.setPosition(_iOffsetButton + 
                        _rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1),
                        this._rectItems[_iCompId].y + (_sprButtonBar.getHeight() 
						- this._sprButtonBar.getHeight() >> 1)
                    );

				_sprButtonBar.paint(g);
			}else if(_bBonusIsLocked){
				_sprButtonBar.setFrame(0);
				 _sprButtonBar.setPosition(_iOffsetButton + 
                        this._rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1),
                        this._rectItems[_iCompId].y + (_sprButtonBar.getHeight() 
						- this._sprButtonBar.getHeight() >> 1)
                    );

			   _sprButtonBar.paint(g);
			}
		}else{
			_sprButtonBar.setFrame(1);

                  _sprButtonBar.setPosition(_iOffsetButton + 
                        this._rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1),
                        _rectItems[_iCompId].y + (_sprButtonBar.getHeight() 
						- _sprButtonBar.getHeight() >> 1)
                    );
			 _sprButtonBar.paint(g);
        }
		
		
		// The overlay uses the same placement rule with the selector sprite's own width.
		if (_bSelected) {
		_sprButtonSelector.setFrame(0);
				 _sprButtonSelector.setPosition(_iOffsetButton +  
                        _rectItems[_iCompId].x + (_sprButtonSelector.getWidth() >> 1),
                        _rectItems[_iCompId].y + (_sprButtonSelector.getHeight() 
						- _sprButtonSelector.getHeight() >> 1)
                    );

		 
		 _sprButtonSelector.paint(g);
		 }
       

	}

	private void paintButtonsTxt(Graphics g) {
		// One PreparedText serves both rows, so each label is prepared again before drawing,
		// wrapped to its row width and drawn with a quarter of the text height as offset.
		this._ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CLASSIC_PACK), this._rectItems[COMP_ID_CLASSIC].width);
		this._ptItemName.drawText(g,this._rectItems[COMP_ID_CLASSIC],this._ptItemName.getTextHeight() >> 2,
									96);

		this._ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_BONUS_PACK), this._rectItems[COMP_ID_BONUS].width);
		this._ptItemName.drawText(g, this._rectItems[COMP_ID_BONUS],this._ptItemName.getTextHeight() >> 2,
									96);
	}

	private void paintFK(Graphics g) {
				//Paint Back.
			_sprFkIcons.setFrame(5);
            // Frame 5 of the function-key icons; the half-width terms cancel, so X is the area x
            // plus one icon width and Y the area y plus one icon width: area (400, 740) and 40 px
            // icons give (440, 780).
            _sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + 
							(_sprFkIcons.getWidth() >> 1) -
							(_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
					    _rectItems[COMP_ID_BACK].y + 
						(_sprFkIcons.getHeight() >> 1)-
						(_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth()
						);

            _sprFkIcons.paint(g);
    }

    @Override
	public void keyPressed(int key) {
	
        
    }

    @Override
	public void keyReleased(int keyCode) {
		// lastKey holds the raw code here but is overwritten with the selected id in the
		// navigation branch below.
		lastKey = keyCode;
        System.out.println("$KEY RELEASED: SET SELECT LEVEL");
		
		// Left soft key confirms the current choice; the bonus screen opens only while unlocked,
		// and with no selection nothing happens.
		if (Keys.isFKLeftCode(keyCode)) {
			switch (_iSelectedCompId) {
			case COMP_ID_CLASSIC:
				mainCanvas.changeLastActiveScreen(
						new ScreenSelectLevel(mainCanvas, 0));
				System.out.println("$KEY RELEASED: SET SELECT LEVEL");
				break;
			case COMP_ID_BONUS:
				if(!_bBonusIsLocked){
				mainCanvas.changeLastActiveScreen(
						new ScreenSelectBonusLevel(mainCanvas, 0));
				}
				break;
				
			default:
				break;
			}
		} else if(Keys.isFKRightCode(keyCode)){
			// Right soft key returns to the main menu whatever is selected.
			mainCanvas.changeLastActiveScreen(
						new ScreenMenu(mainCanvas, 0));
		} else {
			// Key codes 8, 10, 14 and 16 leave the selection unchanged.
			if (keyCode != 8 && keyCode != 10 && keyCode != 16 && keyCode != 14) {
				// Navigation acts only once an item is selected: actions 1 and 2 both toggle
				// between classic and bonus, and action 5 reports the release to Keys, sets
				// releasedTouch and opens the matching screen, the bonus one only when unlocked.
				switch (_iSelectedCompId) {
				case COMP_ID_CLASSIC:
					if (Keys.isActionGeneratedByKey(1, keyCode)) {
						_iSelectedCompId = COMP_ID_BONUS;
					} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
						_iSelectedCompId = COMP_ID_BONUS;
					} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
						Keys.keyReleased(keyCode);
						releasedTouch = true;
						mainCanvas.changeLastActiveScreen(new ScreenSelectLevel(mainCanvas, 0));
					}
					break;
				case COMP_ID_BONUS:
					if (Keys.isActionGeneratedByKey(1, keyCode)) {
						_iSelectedCompId = COMP_ID_CLASSIC;
					} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
						_iSelectedCompId = COMP_ID_CLASSIC;
					} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
						Keys.keyReleased(keyCode);
						releasedTouch = true;
						if(!_bBonusIsLocked){
							mainCanvas.changeLastActiveScreen(new ScreenSelectBonusLevel(mainCanvas, 0));
						}
					}
					break;
				default:
					break;
				}
			}

			// The highlight follows the keyboard selection; lastKey then holds an item id rather
			// than a key code.
			_iSelectorCompId = _iSelectedCompId;
			lastKey = _iSelectedCompId;
		}
      
        this.mainCanvas.repaint();
		
		
    }

    @Override
	public void pointerPressed(int x, int y) {
		// Scans ids in order and stops at the first hit, skipping null slots; reaching
		// COMP_ID_NONE means no rectangle held the point, so selection and highlight are cleared.
		for(int i= 0; i < _rectItems.length; i++) {

			if(i==COMP_ID_NONE){
				_iSelectedCompId = COMP_ID_NONE;
				_iSelectorCompId = _iSelectedCompId;
				this.mainCanvas.repaint();
				break;
			}


			if(i == COMP_ID_NONE){
				continue;
			}

			if(_rectItems[i] != null && _rectItems[i].contains(x, y)){

                // i never exceeds COMP_ID_NONE here, so selectedIndex always takes i.
                this.selectedIndex = (i <= COMP_ID_NONE) ? i : this.selectedIndex;
			_iSelectedCompId = i;
			lastPressedIndex =i;
			
				// Settings and back mark the soft keys -6 and -7 as pressed without a highlight;
				// classic and bonus get the highlight and mark key 12, which pointerReleased later
				// forwards.
				switch(_iSelectedCompId){
				case COMP_ID_SETTINGS:
					Keys.keyPressed(-6);
					break;
				case COMP_ID_BACK:
					Keys.keyPressed(-7);
					break;
				default:
					_iSelectorCompId = i;
					lastKey = _iSelectedCompId;
				Keys.keyPressed(12);
					this.mainCanvas.repaint();
					break;
				}
				
				break;
			}
		}

    }

    @Override
	public void pointerDragged(int x, int y) {
        // Dragging with nothing selected just repaints the cleared state; while the pointer stays
        // in the selected rectangle nothing changes.
        if(this._iSelectedCompId == COMP_ID_NONE){
                this._iSelectedCompId = COMP_ID_NONE;
				this._iSelectorCompId = _iSelectedCompId;
				this.mainCanvas.repaint();
        }else if(this._rectItems[this._iSelectedCompId] == null || this._rectItems[this._iSelectedCompId].contains(x, y)){

            }else {
                
                // Leaving the rectangle releases the matching key in Keys directly, bypassing
                // keyReleased, so the drag itself triggers no screen change; selection and
                // highlight stay.
                switch(this._iSelectedCompId){
				case COMP_ID_SETTINGS:
					Keys.keyReleased(-6);
					break;
				case COMP_ID_BACK:
					Keys.keyReleased(-7);
					break;
				default:
					Keys.keyReleased(12);
					break;
				}
            }

    }

    @Override
	public void pointerReleased(int x, int y) {
	 // Back forwards a still-pressed -7 (leaving for the main menu), the other items a
	 // still-pressed key 12 to keyReleased, which decides from the current selection whether to
	 // change screen.
	 if (this._iSelectedCompId != COMP_ID_NONE) {
		  switch (this._iSelectedCompId) {
                case COMP_ID_BACK:
					this.activeButton = true;
                if(Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
					Keys.keyReleased(-7);
                }
				break;
            default:
				this.activeButton = true;
				// This screen's keyReleased handles the code before Keys records its release.
				if(Keys.isKeyPressed(12)) {
					keyReleased(12);
					Keys.keyReleased(12);
				}
				break;
            }
	 }
			// The coordinates are never read, which lets update call this with (1, 1) to replay a
			// release after an interruption.
			this.mainCanvas.repaint();    
	}
	
	
}
