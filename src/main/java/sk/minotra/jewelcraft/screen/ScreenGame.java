/*
 * Runs one level of the match game as a screen. It loads the level into Level's static fields,
 * lays out the board, header bar, dialog and soft-key buttons from sprite sizes, and drives
 * RMSObjects.game through update, paint and input. A single status value (_iStatus) picks the page
 * that is painted and how keys and touches are handled: tutorial, goal page, play, in-game menu,
 * instructions, restart and quit questions, and the result dialog. Status changes go through
 * startAnimation, which only records the target; the next update applies it. beforeShow must run
 * before any update or paint, because it loads the shared Resources entries, computes every
 * rectangle and opens the RMS connections that afterHide later frees. Touches are turned into key
 * codes held in Keys, and pointerReleased replays them through keyReleased, so touch and keys
 * share one handler.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.AnimationComponent;
import sk.minotra.jewelcraft.Game;
import sk.minotra.jewelcraft.Jewel;
import sk.minotra.jewelcraft.Level;
import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.RMSObjects;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Settings;
import sk.minotra.jewelcraft.SoundSettings;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.fx.SoundManager;
import sk.minotra.jewelcraft.powV2.PowV2ScoreItem;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

/**
 * The canvas builds this screen with a mode, a level index and a bonus flag, then calls
 * beforeShow, then update and paint every frame, and afterHide when the screen is replaced. The
 * interruption hooks pause play by opening the in-game menu.
 */
public class ScreenGame implements IScreen {
    /**
     * Component ids index _rectItems and are also the values of _iSelectedCompId. No constant uses
     * 2, so TOTAL_COMP_IDS is the largest id plus one and sizes the array.
     */
    private static final int COMP_ID_HINT = 0;

    private static final int COMP_ID_INSTRUCTIONS = 1;

    private static final int COMP_ID_SOUNDS = 3;

    private static final int COMP_ID_MENU = 4;

    private static final int COMP_ID_RESTART = 5;

    private static final int COMP_ID_MAINMENU = 6;

    private static final int COMP_ID_ARR_UP = 7;

    private static final int COMP_ID_ARR_DOWN = 8;

    private static final int TOTAL_COMP_IDS = 9;

    /**
     * Counter for the result dialog. update sets it to -1 on game over, or to 0 when the score
     * beats getTopScore, and while it is non-negative it steps through 0 to 9 with a repaint each
     * update.
     */
    private int _iResultCycle;

    /**
     * Status values are what _iStatus holds; paint, paintFK, keyReleased, update and
     * existComponentInState each switch on them, so a new status must be added to all of these to
     * be drawn and reachable.
     */
    private static final int STATUS_GAME = 0;

    private static final int STATUS_INGAMEMENU = 1;

    private static final int STATUS_RESULTDIALOG = 2;

    private static final int STATUS_INSTRUCTIONS = 3;

    private static final int STATUS_TUTORIAL = 4;

    private static final int STATUS_STARTSCREEN = 5;

    private static final int STATUS_RESTARTSCREEN = 6;

    private static final int STATUS_LAST_MESSAGE = 7;

    private static final int STATUS_REALY_QUIT = 8;

    /**
     * STATUS_MAIN_MENU and STATUS_MAIN_LEVEL_SELECT share the value 9, so a next mode of 9 matches
     * both checks in animationComponentsUpdate, which would call startMenuScreen and then
     * startSelectLevel.
     */
    private static final int STATUS_MAIN_MENU = 9;

    private static final int STATUS_MAIN_LEVEL_SELECT = 9;

    /**
     * PROGRESH is set to 50 by calculatePositions each time the layout is computed.
     */
    private static int PROGRESH;

    private static int PROGRESWIDTH;

    private static PreparedText preparedInstructionsText;

    /**
     * Starts at -1, which matches no status, so before the first transition paint draws only the
     * background and paintFK draws no icon. Only animationComponentsUpdate assigns it, copying
     * _iNextMode.
     */
    private int _iStatus = -1;
    
    private int interuption;

    private int _iOffsetX;

    private int _iOffsetY;

    private int _iFinalHeight;

    /**
     * Vertical scroll offset of the instructions text in pixels. textMove, dragUp and dragDown
     * keep it between 0 and the text height minus _rectText.height; leaving the instructions page
     * resets it to 0.
     */
    private int _iTextOffsetY;

    /**
     * Hit and layout rectangles indexed by COMP_ID_*. calculatePositions fills them;
     * pointerPressed tests them only for ids that existComponentInState allows in the current
     * status.
     */
    private Rectangle[] _rectItems;

    private Rectangle _rectDialog;

    private Rectangle _rectLogo;
    
    private Rectangle _rectTop;
    
    private Rectangle _rectGameArea;
    
    private Rectangle _rectText;

    private Image _imgGameLogo;

    private Image _imgBg;

    private Image _imgStar;

    private Sprite _sprButtonBar;

    private Sprite _sprButtonSelector;

    private Sprite _sprButtonIcons;

    private Sprite _sprGameIcons;

    private Sprite _sprFkIcons;

    private Sprite _sprGameBarTop;

    private PreparedText _ptTitle;

    private PreparedText _ptItemName;
    
    private PreparedText _ptInstructions;

    private PreparedText _ptGameScore;
    
    private PreparedText _ptGameTarget;
    
    private PreparedText _ptGameTutorial;

    private PreparedText _ptGameTxts;
    
    /**
     * Set by textMove when a held key moved the text, so update repaints only when the offset
     * changed.
     */
    private boolean _bNeedRepaint;

    /**
     * Highlighted menu row and the button last touched. keyReleasedMenuGame moves it with up and
     * down, pointerPressed sets it from the hit rectangle, and pointerReleased puts it back to
     * COMP_ID_RESTART after each release.
     */
    private int _iSelectedCompId;

    /**
     * The _iNextScreen* values are row indices into _animationSequence, one row per target page.
     */
    private final int _iNextScreenTutorial = 0;

    private final int _iNextScreenGoal = 1;

    private final int _iNextScreenGame = 2;

    private final int _iNextScreenGameMenu = 3;

    private final int _iNextScreenGameInstructions = 4;

    private final int _iNextScreenGameResult = 5;

    private final int _iNextScreenGameRestart = 6;

    private final int _iNextScreenGameRealyQuit = 7;

    private final int _iNextScreenMainMenu = 8;

    /**
     * Sound choice saved through SoundSettings.save from the menu: 1 after sound is switched on, 0
     * after it is switched off.
     */
    private int _iMusicControler;

    /**
     * Frame counter for the deferred press check in update. Starting at 10, the first check runs
     * on the eleventh update, then every 26 updates after the reset to 25.
     */
    private int _iCycle = 10;

    private int _iOffsetButton;

    /**
     * Current transition phase. It is compared with _iSequenceStop, _iSequenceShow and
     * _iSequenceHide, which the constructor sets to 0, 1 and 2.
     */
    private int _iSequence;

    private int _iSequenceStop;

    private int _iSequenceShow;

    private int _iSequenceHide;

    /**
     * Status that the pending transition will install; startAnimation sets it and
     * animationComponentsUpdate copies it into _iStatus. update also compares it with
     * _iNextScreenGame before advancing the game.
     */
    private int _iNextMode;

    /**
     * Tells animationController that it still has to start the show or hide animation for the
     * current phase; each branch clears it once it has acted.
     */
    private boolean _bChangeSequence;

    /**
     * Nine rows, one per _iNextScreen* value, each listing animation component indices, with -1
     * filling unused slots.
     */
    private int[][] _animationSequence;

    private AnimationComponent[] _animationComponents;

    /**
     * Whether the up and down scroll arrows are drawn on the instructions page. At the top only
     * the down arrow shows, at the bottom only the up arrow, and in between both.
     */
    private boolean _bScrollUP;

    private boolean _bScrollDOWN;
    
    /**
     * Read by paintTutorialTxt: when it is 0 and MainCanvas.controlsTut is 0, the tutorial page
     * shows the touch-controls text instead of the per-mode text.
     */
    int level = 0;
    
    private boolean _bBonusPack;

    private int _WIDTH;

    private int _HEIGHT;

    private int _totalRowTiles;

    private int _totalColTiles;

    private boolean paintIs;

    /**
     * Set by afterInteruption; update consumes it at its next cycle check to replay a pointer
     * release and restart the menu music.
     */
    private boolean _bPress;

    /**
     * score and stars are cleared by reset; keyReleasedResult copies the game score into score on
     * the select action.
     */
    private int score;

    private String stars;

    /**
     * Block layout passed to RMSObjects.game.restartGame; loadLevel takes it from the level for
     * block modes and uses 1 otherwise, and the restart paths reuse the stored value.
     */
    int _iLevelBlockScheme;
    int checkButton, checkButton2;

    private MainCanvas mainCanvas;

    private int _iGameMode;

    private int _iActualLevel;

    /**
     * Only stores its arguments, resets counters and loads the level data; no resources are
     * touched here, so the screen can be built before the previous one releases its images. The
     * animation arrays are sized for 9 pages and 13 components.
     */
    public ScreenGame(MainCanvas mC, int gameMode, int level, boolean bonus) {
	_rectItems = new Rectangle[TOTAL_COMP_IDS];
	_iMusicControler = 0;
	_iOffsetXDefault = 5;
	_iOffsetButton = 5;

	_iSequence = 0;
	_iSequenceStop = 0;
	_iSequenceShow = 1;
	_iSequenceHide = 2;
	_iNextMode = -1;
	_bChangeSequence = false;

	_animationSequence = new int[9][13];
	_animationComponents = new AnimationComponent[13];
	_bScrollUP = false;
	_bScrollDOWN = true;

	_WIDTH = 0;
	_HEIGHT = 0;
	_totalRowTiles = 0;
	_totalColTiles = 0;
	paintIs = false;
	_bPress = false;
	score = 0;
	stars = "";
	_iLevelBlockScheme = 0;
	checkButton = 5;
	checkButton2 = 5;

	mainCanvas = mC;
	_iGameMode = gameMode;
	_iActualLevel = level;
	_bBonusPack = bonus;

	// The level is loaded into Level's static fields here, before beforeShow, because loadLevel,
	// the goal page and the header bar read those fields, for example Level._iMoves and
	// Level._lTime.
	if (_bBonusPack == true) {
	    Level.getBonusLevel(_iActualLevel);
	} else {
	    Level.getLevel(_iActualLevel);
	}

	// Screen size is read from the canvas at construction time and not read again by this class,
	// so later layout uses these values.
	initDimensions();

    }

    /**
     * The order matters: images and sprites must be loaded before calculatePositions reads their
     * sizes, calculatePositions must build the rectangles before preapreTxt wraps text to their
     * widths and before initAnimationComponents wraps them, and loadLevel resets the game before
     * the first page appears.
     */
    public void beforeShow() {
	loadResources();
	initImages();
	initSprites();
	initFonts();
	calculatePositions();
	preapreTxt();
	initAnimationSequences();
	initAnimationComponents();
	// loadLevel restarts the game with the Level data loaded in the constructor; loadData then
	// opens the mode connection and loads the stored scores that getTopScore and addScoreToTable
	// use.
	loadLevel();
	loadData();
	// A tutorial level opens on the tutorial page; any other level opens on the goal page. Either
	// way the change is only applied on the next update.
	if (Level._bIsTutorial == true) {
	    startAnimation(true, STATUS_TUTORIAL);
	} else {
	    startAnimation(true, STATUS_STARTSCREEN);
	}
    }

    /**
     * Releases the RMS connection ids that loadData created. The image and sprite ids freed
     * afterwards must match the lists in loadResources.
     */
    public void afterHide() {
	RMSObjects.freeRMSConnect(getRMSConnectIdByGameType(_iGameMode));
	if (_bBonusPack) {
	    RMSObjects.freeRMSConnect(10);
	}
	freeResources();
	freeGraphics();
    }

    private void loadResources() {
    	Image.setImageConfig(Bitmap.Config.ARGB_8888);
	Resources.loadImages(new int[] {
		Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_STAR, Resources._IMG_GAME_TILE
	});

	// These sprite ids must match the list in freeResources, since afterHide releases by the same
	// ids.
	Resources.loadSprites(new int[] {
		Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_GAME_ICONS,
		Resources._SPR_GAME_VEGETABLES, Resources._SPR_GAME_VEGETABLES_SELECTOR, Resources._SPR_GAME_BONUS_SPECTRUM,
		Resources._SPR_GAME_BONUS_BOMB, Resources._SPR_GAME_BONUS_CROSS, Resources._SPR_GAME_BONUS_ESC,
		Resources._SPR_GAME_BONUS_FALL, Resources._SPR_GAME_BLOCKS, Resources._SPR_GAME_PARTICLES,
		Resources._SPR_GAME_FLAME, Resources._SPR_MENU_LEVEL_SELECTOR
	});
	Resources.loadGFonts(new int[] {Resources.GFONT_MAIN, Resources.GFONT_GAME});
	Resources.loadText(Resources.TEXT_MAIN);
	
	// The background image is looked up here but the local is not read again; initImages assigns
	// _imgBg from the same Resources slot.
	Image img = Resources.resImgs[Resources._IMG_BG];
	
    	Image.setImageConfig(Bitmap.Config.ARGB_8888);
    	
    	Image.setImageConfig(Bitmap.Config.ARGB_8888);
    }

    /**
     * Releases the same image, sprite and font ids that loadResources loaded. The text resource
     * loaded there is not released here.
     */
    private void freeResources() {

	Resources.freeImages(new int[] {
		Resources._IMG_BG, Resources._IMG_GAME_LOGO, Resources._IMG_LVL_STAR, Resources._IMG_GAME_TILE
	});
	Resources.freeSprites(new int[] {
		Resources._SPR_BUTTON_BAR, Resources._SPR_MENU_ICONS, Resources._SPR_FK_ICONS, Resources._SPR_GAME_ICONS,
		Resources._SPR_GAME_VEGETABLES, Resources._SPR_GAME_VEGETABLES_SELECTOR, Resources._SPR_GAME_BONUS_SPECTRUM,
		Resources._SPR_GAME_BONUS_BOMB, Resources._SPR_GAME_BONUS_CROSS, Resources._SPR_GAME_BONUS_ESC,
		Resources._SPR_GAME_BONUS_FALL, Resources._SPR_GAME_BLOCKS, Resources._SPR_GAME_PARTICLES,
		Resources._SPR_GAME_FLAME, Resources._SPR_MENU_LEVEL_SELECTOR
	});
	Resources.freeGFonts(new int[] {Resources.GFONT_MAIN, Resources.GFONT_GAME});
    }

    private void initDimensions() {
	_WIDTH = mainCanvas.getWidth();
	_HEIGHT = mainCanvas.getHeight();
    }

    /**
     * Copies shared Resources entries into fields. The star image is only read on the win page,
     * and the game tile image is read directly from Resources in calculatePositions.
     */
    private void initImages() {
    	_imgBg = Resources.resImgs[Resources._IMG_BG];
	_imgGameLogo = Resources.resImgs[Resources._IMG_GAME_LOGO];
	_imgStar = Resources.resImgs[Resources._IMG_LVL_STAR];
	
    }

    /**
     * The selector sprite comes from the level-select sprite set; the remaining loaded sprites are
     * used through Resources by the game and by calculatePositions.
     */
    private void initSprites() {
	_sprButtonBar = Resources.resSprs[Resources._SPR_BUTTON_BAR];
	_sprButtonIcons = Resources.resSprs[Resources._SPR_MENU_ICONS];
	_sprGameIcons = Resources.resSprs[Resources._SPR_GAME_ICONS];
	_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
	_sprButtonSelector = Resources.resSprs[Resources._SPR_MENU_LEVEL_SELECTOR];
    }

    /**
     * Each page keeps its own PreparedText so that wrapping one text does not change another; all
     * use the main font.
     */
    private void initFonts() {
	_ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptItemName = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptInstructions = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptGameScore = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptGameTarget = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptGameTutorial = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	_ptGameTxts = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	
    }

    /**
     * Every row starts with the component indices to animate for that page; rows with fewer
     * entries are padded with -1. The goal row is the only one that fills all six slots.
     */
    private void initAnimationSequences() {
	_animationSequence[_iNextScreenTutorial][0] = 5;
	_animationSequence[_iNextScreenTutorial][1] = 10;
	_animationSequence[_iNextScreenTutorial][2] = 11;
	_animationSequence[_iNextScreenTutorial][3] = 12;
	_animationSequence[_iNextScreenTutorial][4] = -1;
	_animationSequence[_iNextScreenTutorial][5] = -1;

	_animationSequence[_iNextScreenGoal][0] = 4;
	_animationSequence[_iNextScreenGoal][1] = 6;
	_animationSequence[_iNextScreenGoal][2] = 7;
	_animationSequence[_iNextScreenGoal][3] = 8;
	_animationSequence[_iNextScreenGoal][4] = 9;
	_animationSequence[_iNextScreenGoal][5] = 10;

	_animationSequence[_iNextScreenGameMenu][0] = 1;
	_animationSequence[_iNextScreenGameMenu][1] = 3;
	_animationSequence[_iNextScreenGameMenu][2] = 5;
	_animationSequence[_iNextScreenGameMenu][3] = 10;
	_animationSequence[_iNextScreenGameMenu][4] = -1;
	_animationSequence[_iNextScreenGameMenu][5] = -1;

	_animationSequence[_iNextScreenGameRealyQuit][0] = 1;
	_animationSequence[_iNextScreenGameRealyQuit][1] = 3;
	_animationSequence[_iNextScreenGameRealyQuit][2] = 10;
	_animationSequence[_iNextScreenGameRealyQuit][3] = -1;
	_animationSequence[_iNextScreenGameRealyQuit][4] = -1;
	_animationSequence[_iNextScreenGameRealyQuit][5] = -1;

	_animationSequence[_iNextScreenMainMenu][0] = 1;
	_animationSequence[_iNextScreenMainMenu][1] = 3;
	_animationSequence[_iNextScreenMainMenu][2] = 10;
	_animationSequence[_iNextScreenMainMenu][3] = 11;
	_animationSequence[_iNextScreenMainMenu][4] = -1;
	_animationSequence[_iNextScreenMainMenu][5] = -1;

	_animationSequence[_iNextScreenGameRestart][0] = 1;
	_animationSequence[_iNextScreenGameRestart][1] = 3;
	_animationSequence[_iNextScreenGameRestart][2] = 10;
	_animationSequence[_iNextScreenGameRestart][3] = 11;
	_animationSequence[_iNextScreenGameRestart][4] = -1;
	_animationSequence[_iNextScreenGameRestart][5] = -1;

	_animationSequence[_iNextScreenGame][0] = 1;
	_animationSequence[_iNextScreenGame][1] = 3;
	_animationSequence[_iNextScreenGame][2] = 10;
	_animationSequence[_iNextScreenGame][3] = 11;
	_animationSequence[_iNextScreenGame][4] = -1;
	_animationSequence[_iNextScreenGame][5] = -1;
	
	_animationSequence[_iNextScreenGameResult][0] = 1;
	_animationSequence[_iNextScreenGameResult][1] = 3;
	_animationSequence[_iNextScreenGameResult][2] = 11;
	_animationSequence[_iNextScreenGameResult][3] = -1;
	_animationSequence[_iNextScreenGameResult][4] = -1;
	_animationSequence[_iNextScreenGameResult][5] = -1;
	
	_animationSequence[_iNextScreenGameInstructions][0] = 1;
	_animationSequence[_iNextScreenGameInstructions][1] = 3;
	_animationSequence[_iNextScreenGameInstructions][2] = 11;
	_animationSequence[_iNextScreenGameInstructions][3] = -1;
	_animationSequence[_iNextScreenGameInstructions][4] = -1;
	_animationSequence[_iNextScreenGameInstructions][5] = -1;
    }

    /**
     * Wraps each layout rectangle in an AnimationComponent, so it must run after
     * calculatePositions has created _rectDialog, _rectText, _rectLogo, _rectTop, _rectGameArea
     * and the item rectangles. Slots 0 and 2 hold empty rectangles. The show animation starts as
     * soon as the components exist.
     */
    private void initAnimationComponents() {
	_animationComponents[0] = new AnimationComponent(mainCanvas, new Rectangle(0, 0, 0, 0), _WIDTH, _HEIGHT);
	_animationComponents[1] = new AnimationComponent(mainCanvas, _rectDialog, _WIDTH, _HEIGHT);
	_animationComponents[2] = new AnimationComponent(mainCanvas, new Rectangle(0, 0, 0, 0), _WIDTH, _HEIGHT);
	_animationComponents[3] = new AnimationComponent(mainCanvas, _rectText, _WIDTH, _HEIGHT);
	_animationComponents[4] = new AnimationComponent(mainCanvas, _rectLogo, _WIDTH, _HEIGHT);
	_animationComponents[5] = new AnimationComponent(mainCanvas, _rectTop, _WIDTH, _HEIGHT);
	_animationComponents[6] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_RESTART], _WIDTH, _HEIGHT);
	_animationComponents[7] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_SOUNDS], _WIDTH, _HEIGHT);
	_animationComponents[8] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_INSTRUCTIONS], _WIDTH, _HEIGHT);
	_animationComponents[9] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MAINMENU], _WIDTH, _HEIGHT);
	_animationComponents[10] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_MENU], _WIDTH, _HEIGHT);
	_animationComponents[11] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_HINT], _WIDTH, _HEIGHT);
	_animationComponents[12] = new AnimationComponent(mainCanvas, _rectGameArea, _WIDTH, _HEIGHT);

	showAnimationComponent();
    }

    /**
     * Each component receives its own argument; hideAnimationComponent passes the same value index
     * for index, so a component's hide matches its show.
     */
    private void showAnimationComponent() {
	_animationComponents[0].startShowAnimation(2);
	_animationComponents[1].startShowAnimation(3);
	_animationComponents[2].startShowAnimation(2);
	_animationComponents[3].startShowAnimation(3);
	_animationComponents[4].startShowAnimation(2);
	_animationComponents[5].startShowAnimation(2);
	_animationComponents[6].startShowAnimation(1);
	_animationComponents[7].startShowAnimation(0);
	_animationComponents[8].startShowAnimation(1);
	_animationComponents[9].startShowAnimation(0);
	_animationComponents[10].startShowAnimation(1);
	_animationComponents[11].startShowAnimation(0);
	_animationComponents[12].startShowAnimation(3);
    }

    private void hideAnimationComponent() {
	_animationComponents[0].startHideAnimation(2);
	_animationComponents[1].startHideAnimation(3);
	_animationComponents[2].startHideAnimation(2);
	_animationComponents[3].startHideAnimation(3);
	_animationComponents[4].startHideAnimation(2);
	_animationComponents[5].startHideAnimation(2);
	_animationComponents[6].startHideAnimation(1);
	_animationComponents[7].startHideAnimation(0);
	_animationComponents[8].startHideAnimation(1);
	_animationComponents[9].startHideAnimation(0);
	_animationComponents[10].startHideAnimation(1);
	_animationComponents[11].startHideAnimation(0);
	_animationComponents[12].startHideAnimation(3);
    }

    /**
     * Must run after calculatePositions, because each text is wrapped to a rectangle width. The
     * controls text is appended to the instructions after two blank lines, and the four trailing
     * newlines add empty lines, which raise getTextHeight and so the scroll range used by
     * textMove.
     */
    private void preapreTxt() {
	String _sTmpControls = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH_1);

	_ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectTop.width);
	_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART), _rectItems[COMP_ID_RESTART].width);
	_ptInstructions.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS) + "\n" + "\n" + _sTmpControls + "\n" + "\n" + "\n" + "\n", _rectText.width);
	_ptInstructions.setLineHeightCorrection(-2);
	
	// The score and target texts start as "0" here and are re-wrapped on every frame by
	// paintGameProgressBar.
	_ptGameScore.prepareText("0", _rectTop.width);
	_ptGameTarget.prepareText("0", _rectTop.width);
	
    }

    /**
     * Block modes take the level's block scheme; every other mode uses scheme 1. The game is then
     * reset with the level index and the colour count from Level, which the constructor has
     * already loaded.
     */
    private void loadLevel() {
	if (_iGameMode == Level.TYPE_BLOCKER || _iGameMode == Level.TYPE_MIXED_TIME_AND_BLOCKS) {
	    _iLevelBlockScheme = Level._iBlockScheme;
	} else {
	    _iLevelBlockScheme = 1;
	}
	
	RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iLevelBlockScheme, Level._iGameColors);
    }

    /**
     * Creates the per-mode connection without loading it, then creates and loads the score store:
     * slot 0 for the classic pack, slot 10 for the bonus pack. afterHide frees the same slots.
     */
    private void loadData() {

	int rmsConnectId = getRMSConnectIdByGameType(_iGameMode);

	RMSObjects.createRMSConnect(rmsConnectId);

	if (_bBonusPack == false) {
	    RMSObjects.createRMSConnect(0);
	    RMSObjects.rmsConnects[0].load();
	} else {
	    RMSObjects.createRMSConnect(10);
	    RMSObjects.rmsConnects[10].load();
	}

    }

    /**
     * Drops the references so the shared Resources entries freed by freeResources are not kept
     * alive through this screen.
     */
    private void freeGraphics() {

	_imgBg = null;
	_imgGameLogo = null;

	_sprButtonBar = null;
	_sprButtonIcons = null;
	_sprGameIcons = null;
	_sprFkIcons = null;

	_ptTitle = null;
	_ptItemName = null;
	_ptInstructions = null;
    }

    /**
     * Stores the level's star rating, not its score: at least _iScoreHig gives 3, at least
     * _iScoreMid gives 2, anything else 1. For example with thresholds 1000 and 2000 a score of
     * 1500 stores 2. The item goes in at position _iActualLevel, in the classic or bonus table,
     * and the matching connection (0 or 10) is created if missing and then saved.
     */
    private void addScoreToTable() {

	if (_bBonusPack == false) {
	    PowV2ScoreItem scoreItem = new PowV2ScoreItem();
	    scoreItem.powGameId = 0;
	    scoreItem.scorePos = _iActualLevel;
	    scoreItem.userName = Integer.toString(_iActualLevel);

	    scoreItem.scoreValue = 1;

	    if (RMSObjects.game.getScore() >= Level._iScoreHig) {
		scoreItem.scoreValue = 3;
	    } else if (RMSObjects.game.getScore() >= Level._iScoreMid) {
		scoreItem.scoreValue = 2;
	    } else {
		scoreItem.scoreValue = 1;
	    }

	    RMSObjects.localScores.userName = Integer.toString(_iActualLevel);
	    RMSObjects.localScores.insertScoreItem(scoreItem, scoreItem.scorePos);

	    if (RMSObjects.rmsConnects[0].isExist() == false) {
		RMSObjects.rmsConnects[0].create();
	    }

	    RMSObjects.rmsConnects[0].save();
	} else {
	    PowV2ScoreItem scoreItem = new PowV2ScoreItem();
	    scoreItem.powGameId = 0;
	    scoreItem.scorePos = _iActualLevel;
	    scoreItem.userName = Integer.toString(_iActualLevel);

	    if (RMSObjects.game.getScore() >= Level._iScoreHig) {
		scoreItem.scoreValue = 3;
	    } else if (RMSObjects.game.getScore() >= Level._iScoreMid) {
		scoreItem.scoreValue = 2;
	    } else {
		scoreItem.scoreValue = 1;
	    }

	    RMSObjects.localScoresBonus.userName = Integer.toString(_iActualLevel);
	    RMSObjects.localScoresBonus.insertScoreItem(scoreItem, scoreItem.scorePos);

	    if (RMSObjects.rmsConnects[10].isExist() == false) {
		RMSObjects.rmsConnects[10].create();
	    }

	    RMSObjects.rmsConnects[10].save();

	}
    }

    /**
     * Every caller uses the result as the slot of the per-mode RMS connection: loadData creates
     * it, setGameMenuStatus saves it and afterHide frees it, so all three work on the same slot.
     */
    private int getRMSConnectIdByGameType(int gameType) {
	int rmsConnectId = 0;

	// always resolves for game type 0, whatever is passed in
	switch (0) {
	case Game.MODE_TIME_ATTACK:
	    rmsConnectId = 2;
	    break;
	case Game.MODE_ESCAPE:
	    rmsConnectId = 3;
	    break;
	case Game.MODE_FALL:
	    rmsConnectId = 4;
	    break;
	case Game.MODE_MIXED_TIME_AND_BLOCKS:
	    rmsConnectId = 6;
	    break;
	case Game.MODE_BLOCK:
	    rmsConnectId = 5;
	    break;
	case Game.MODE_MIXED_TIME_AND_ESCAPE:
	    rmsConnectId = 7;
	    break;
	case Game.MODE_MIXED_TIME_AND_MOVES:
	    rmsConnectId = 8;
	    break;
	case Game.MODE_ENDLESS:
	    rmsConnectId = 1;
	    break;
	default:
	    break;
	}

	return rmsConnectId;
    }

    /**
     * An interruption during play opens the in-game menu, which also saves the mode connection; on
     * any page the sound manager is stopped.
     */
    public void beforeInteruption() {
    if (_iStatus == STATUS_GAME) {
	setGameMenuStatus();
    }
    MainCanvas.soundManager.Stop();
    }

    /**
     * The music is not restarted here; _bPress defers that to update's next cycle check, which
     * replays a pointer release and starts the menu music if no interruption is in progress.
     */
    public void afterInteruption() {
	MainCanvas.soundManager.Stop();
	_bPress = true;
    }

    /**
     * Horizontal margin of the header bar, set to 5 in the constructor; _rectTop starts this far
     * from the left and is twice this narrower than the screen.
     */
    private int _iOffsetXDefault;

    /**
     * Needs loaded images and sprites. It sets the static Jewel layout constants from the tile and
     * piece sprite sizes, then builds every rectangle used by painting, hit tests and animation.
     * Results depend on the canvas size read at construction.
     */
    private void calculatePositions() {
	// Calculate Jewels constants...
	Jewel.BLOCKSIZE = Resources.resImgs[Resources._IMG_GAME_TILE].getWidth();
	// Each shift centres a piece inside a tile: half the tile minus half the sprite. For an 80
	// pixel tile and a 64 pixel sprite the shift is 40 - 32 = 8.
	Jewel.SHIFT_HORIZONTAL = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth()) / 2 - (Resources.resSprs[Resources._SPR_GAME_VEGETABLES].getWidth()) / 2;
	Jewel.SHIFT_VERTICAL = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight()) / 2 - (Resources.resSprs[Resources._SPR_GAME_VEGETABLES].getHeight()) / 2;
	Jewel.SHIFT_HORIZONTAL_FALL = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth()) / 2 - (Resources.resSprs[Resources._SPR_GAME_VEGETABLES].getWidth()) / 2;
	Jewel.SHIFT_VERTICAL_FALL = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight()) / 2 - (Resources.resSprs[Resources._SPR_GAME_BONUS_FALL].getHeight()) / 2;
	Jewel.SHIFT_HORIZONTAL_ESCAPE = (Resources.resImgs[Resources._IMG_GAME_TILE].getWidth()) / 2 - (Resources.resSprs[Resources._SPR_GAME_BONUS_ESC].getWidth()) / 2;
	Jewel.SHIFT_VERTICAL_ESCAPE = (Resources.resImgs[Resources._IMG_GAME_TILE].getHeight()) / 2 - (Resources.resSprs[Resources._SPR_GAME_BONUS_ESC].getHeight()) / 2;

	int itemHeight = _sprButtonBar.getHeight();
	
	int panelRows = 2;
	int y = 0;
	int x = 0;
	int _halfWidth = _WIDTH / 2;
	int _offsetX;
	// The dialog's side margin is the remainder of half the width over the bar width, or a full
	// bar width when that remainder is 0. For a bar 60 wide, width 500 gives 250 % 60 = 10, and
	// width 480 gives 60.
	if(_halfWidth % _sprButtonBar.getWidth() > 0)
	_offsetX = (_halfWidth % _sprButtonBar.getWidth());
	else 
	_offsetX = _sprButtonBar.getWidth();

	// With panelRows at 2 this reduces to one bar height h (h - 2h + 2h), and _offsetBottomY also
	// reduces to h, so the panel height is the screen height minus 2h.
	int _offsetTopY = _sprButtonBar.getHeight() - _sprButtonBar.getHeight() * 2 + _sprButtonBar.getHeight() * panelRows;
	
	int _offsetBottomY = _sprButtonBar.getHeight() + (_sprButtonBar.getHeight() - _sprButtonBar.getHeight());
	
	int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;

	// This first offset and logoSpace are not read later; _iOffsetY is recomputed below before any
	// rectangle uses it.
	_iOffsetY = _HEIGHT - _imgGameLogo.getWidth() - _sprButtonBar.getWidth(); // vo vyske ziska priestor
	
	_iOffsetY = _iOffsetY >> 3 >> 4; // odkial posuvame GUI od vrchu
		int logoSpace = _imgGameLogo.getHeight() + _iOffsetY;
	
		_iOffsetX = _offsetX;
		
	// Shift binds looser than minus, so this is (HEIGHT - 8 tiles) / 2 - h, then halved: the
	// header sits halfway between the top of the screen and the top of the board. For HEIGHT 800,
	// tile 80 and h 40: (800 - 640) / 2 = 80, 80 - 40 = 40, 40 / 2 = 20.
	int _iTmpY = (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE<<3) >> 1) - _sprButtonBar.getHeight(); // ziskava poziciu v strede GRID
	_iTmpY = _iTmpY >> 1;
	_rectTop = new Rectangle(_iOffsetXDefault, _iTmpY,
	    _WIDTH - (_iOffsetXDefault << 1), _sprButtonBar.getHeight());
		
	_rectLogo = new Rectangle(_WIDTH >> 1, 0, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());

		// Spacing unit for the menu rows: the height left after twice the logo width, divided by
		// 16. For HEIGHT 800 and a logo 200 wide, (800 - 400) >> 4 = 25.
		_iOffsetY = _HEIGHT - (_imgGameLogo.getWidth() << 1); // vo vyske ziska priestor

		int _iTmpPosY = _HEIGHT - _iOffsetY - _imgGameLogo.getWidth();

		_iOffsetY = _iOffsetY >> 4; // odkial posuvame GUI od vrchu

		_rectLogo = new Rectangle(_WIDTH >> 1, _iTmpPosY >> 1, _imgGameLogo.getWidth(), _imgGameLogo.getHeight());
	
		// align the panel height to a multiple of the button bar width
		if (_panelHeight % _sprButtonBar.getWidth() != 0){
			// For example a panel of 710 with a bar 60 wide loses 710 % 60 = 50 and becomes 660,
			// so it holds exactly 11 bar widths.
			_panelHeight -= (_panelHeight % _sprButtonBar.getWidth());
		}
		
		_iFinalHeight = _panelHeight;
		
		// The dialog spans the full aligned panel height, starting one bar height from the top,
		// with the side margin on both sides.
		_rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);
		
		// The text box is indented half a bar width inside the dialog and leaves one icon height
		// above and below for the scroll arrows.
		_rectText = new Rectangle((_sprButtonBar.getWidth() >> 1) + _offsetX, _sprFkIcons.getHeight() + _offsetTopY, _WIDTH - (_offsetX << 1) - _sprButtonBar.getWidth(), _iFinalHeight - (_sprFkIcons.getHeight() << 1));
		
		x = 0;
		// The four menu rows start four spacing units above mid-screen and are one row height plus
		// one unit apart. With HEIGHT 800, unit 25 and rows 40 high they land at y 300, 365, 430
		// and 495, in the order Restart, Sounds, Instructions, Main menu, which matches the up and
		// down order in keyReleasedMenuGame.
		y = (_HEIGHT >> 1) - (_iOffsetY << 1) - (_iOffsetY << 1);
		_rectItems[COMP_ID_RESTART] = new Rectangle( x, y, mainCanvas.getWidth(), itemHeight);
		y += itemHeight + _iOffsetY;
		_rectItems[COMP_ID_SOUNDS] = new Rectangle( x, y, mainCanvas.getWidth(), itemHeight);
		y += itemHeight + _iOffsetY;
		_rectItems[COMP_ID_INSTRUCTIONS] = new Rectangle( x, y, mainCanvas.getWidth(), itemHeight);
		y += itemHeight + _iOffsetY;
		_rectItems[COMP_ID_MAINMENU] = new Rectangle( x, y, mainCanvas.getWidth(), itemHeight);

		// The up arrow sits centred just above the dialog's top edge and the down arrow just
		// inside its bottom edge, each one icon in size.
		_rectItems[COMP_ID_ARR_UP] = new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectDialog.y - _sprFkIcons.getHeight(), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());
		_rectItems[COMP_ID_ARR_DOWN] = new Rectangle((_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1)), _rectDialog.y + _rectDialog.height - _sprFkIcons.getHeight(), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());

		// The menu soft key is a square twice the icon size in the bottom-right corner, and the
		// hint soft key a square of the same size at the left edge; these rectangles are the touch
		// targets for the two soft keys.
		_rectItems[COMP_ID_MENU] = new Rectangle((MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1)), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);
		_rectItems[COMP_ID_HINT] = new Rectangle(0, MainCanvas.HEIGHT - (_sprFkIcons.getWidth() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);
	
		calculateWindowTiles();
		// The board is a square of eight tiles centred on the canvas; touches inside it go to the
		// game instead of to the buttons.
		_rectGameArea = new Rectangle(
				(MainCanvas.WIDTH - (Jewel.BLOCKSIZE <<3)) >> 1, (MainCanvas.HEIGHT - (Jewel.BLOCKSIZE <<3)) >> 1,
				(Jewel.BLOCKSIZE <<3), (Jewel.BLOCKSIZE <<3));
		// PROGRESH is fixed here. In the velocity below, a 640 pixel board gives (640 << 8) / 48 =
		// 3413, that is about 13.3 pixels per step in 24.8 fixed point, or one forty-eighth of the
		// board width.
		PROGRESH = 50;
		
		/*
		 * Calculate Movement Velocity * Fixed 24.8
		 */
		Jewel.MOVE_VELOCITY = ( (_rectGameArea.width << 8 ) / 48) ;
		
		/*
		 * Bonus Display positioning
		 */
		Jewel.DSP_BNSBOMB = ((Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB].getWidth() - Jewel.BLOCKSIZE) >> 1 );
		// The bonus offsets are half of how much wider the bonus sprite is than a tile, so a
		// sprite 96 wide over an 80 pixel tile gives (96 - 80) >> 1 = 8.
		Jewel.DSP_BNSCROSS = ((Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS].getWidth() - Jewel.BLOCKSIZE) >> 1 );
		
    }

    private void calculateWindowTiles() {
    }

    /**
     * Runs once per frame. It handles the deferred press, advances the game only on the play page,
     * animates the result dialog and scrolls the instructions, and finally lets the two animation
     * methods apply any transition that startAnimation requested.
     */
    public void update(long lastRunLenght) {
	// _iCycle counts down to 0 and is then reset to 25, so the press check below runs once every
	// 26 updates.
	if (_iCycle > 0) {
	    _iCycle--;
	} else {
	    _iCycle = 25;

	    if (_bPress == true) {
		// Replays a release at (1, 1) through pointerReleased, which acts on the current
		// _iSelectedCompId.
		pointerReleased(1, 1);
		if (mainCanvas.interuptionIn == false){
			if (MainCanvas.soundManager.IsSoundOn())
		    MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
	    _bPress = false;
	    }
	}

	if (_iStatus == STATUS_GAME) {
		// The game is not advanced while a pending transition targets the play page.
		if (_iNextMode != _iNextScreenGame) {
		RMSObjects.game.update(lastRunLenght);

		// A finished level is checked before game over, so if both hold, the win branch is taken
		// and _iResultCycle is left as it was.
		if (RMSObjects.game.isLevelDone()) {
		    startAnimation(true, STATUS_RESULTDIALOG);
		} else if (RMSObjects.game.isGameOver()) {
		    startAnimation(true, STATUS_RESULTDIALOG);
		    
		    // _iResultCycle stays -1 unless the final score beats the stored top value. Only then does
		    // the result dialog cycle 0..9 below and keep repainting.
		    _iResultCycle = -1;
		    if (getTopScore() < RMSObjects.game.getScore()) {
		    	_iResultCycle = 0;
		    }
		}

		mainCanvas.repaint();
	    }
	}
	
	if (_iStatus == STATUS_RESULTDIALOG) {
		  if (_iResultCycle >= 0) {
			  _iResultCycle++;
				_iResultCycle %= 10;
			    
				 mainCanvas.repaint();
			 
		  }
		}
	
	// The instructions page scrolls while an up or down action is held; textMove sets
	// _bNeedRepaint only when it changed the offset.
	if (_iStatus == STATUS_INSTRUCTIONS) {
	    _bNeedRepaint = false;
	    textMove();
	    if (_bNeedRepaint) {
		mainCanvas.repaint();
	    }
	}

		// The controller runs before the component update, so the hide started by a new request is
		// issued in the same frame in which the status switches.
		animationController();
		animationComponentsUpdate();
    }

    /**
     * Only records the request; nothing is drawn or switched here. The phase is set to hide for
     * every target, and the next update installs nextMode as the status.
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
	_bChangeSequence = changeSequencem;
	_iNextMode = nextMode;

		if (nextMode == STATUS_TUTORIAL) {
			_iSequence = _iSequenceHide;
		} else {
			_iSequence = _iSequenceHide;
		}
	}

	/**
	 * Starts the show or hide animation matching the current phase once per request, then clears
	 * the flag; in the stop phase it only clears the flag. The result is always false.
	 */
	private boolean animationController() {

		// animation controller
		if (_bChangeSequence == true) {
			if (_iSequence == _iSequenceShow) {
				showAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceHide) {
				hideAnimationComponent();
				_bChangeSequence = false;
			} else if (_iSequence == _iSequenceStop) {
				_bChangeSequence = false;
			}
		}
		return false;
	}
	

	/**
	 * Walks the phase machine. From hide it installs _iNextMode as the status, switches to show
	 * and repaints; from show it switches to stop and repaints.
	 */
	private void animationComponentsUpdate() {
		boolean nextScene = false;

		if (_iSequence == _iSequenceHide) {
			_iSequence = _iSequenceShow;
			_iStatus = _iNextMode;
			_bChangeSequence = true;
			mainCanvas.repaint();
		} else if (_iSequence == _iSequenceShow) {
			_iSequence = _iSequenceStop;
			mainCanvas.repaint();
		} else {
			nextScene = false;
		}

		// The second block reads the phase that the first block has just written, so a hide turned
		// into show above moves on to stop within the same call. Its hide branch is where the main
		// menu and level-select targets replace the screen.
		if (nextScene == false) {
			if (_iSequence == _iSequenceHide) {

				if (_iNextMode == STATUS_MAIN_MENU) {
					startMenuScreen();
				}
				if (_iNextMode == STATUS_MAIN_LEVEL_SELECT) {
					startSelectLevel();
				}

				_iSequence = _iSequenceShow;
				_iStatus = _iNextMode;
				_bChangeSequence = true;
			} else if (_iSequence == _iSequenceShow) {
				_iSequence = _iSequenceStop;
			}
		}
	}
	

	/**
	 * Replaces this screen with the main menu and restarts the menu music when sound is on.
	 */
	private void startMenuScreen() {
	ScreenMenu screenMenu = new ScreenMenu(mainCanvas, 0);

	 if(MainCanvas.soundManager.IsSoundOn() == true){
		 MainCanvas.soundManager.Stop();
		 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	 }
	mainCanvas.changeLastActiveScreen(screenMenu);
	}
	

	/**
	 * Returns to the classic or bonus level selection according to the pack this level came from,
	 * then restarts the menu music if sound is on.
	 */
	private void startSelectLevel() {
	if (_bBonusPack == false) {
	    ScreenSelectLevel screenSelectLevel = new ScreenSelectLevel(mainCanvas, 0);

	    mainCanvas.changeLastActiveScreen(screenSelectLevel);
	} else {
	    ScreenSelectBonusLevel screenSelectBonusLevel = new ScreenSelectBonusLevel(mainCanvas, 0);

	    mainCanvas.changeLastActiveScreen(screenSelectBonusLevel);
	}
	MainCanvas.soundManager.Stop();

	 if(MainCanvas.soundManager.IsSoundOn() == true){
		 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	 }
    }
    
    /**
     * Clears the result fields score and stars before leaving a page.
     */
    private void reset(){
	       try {  
	       		score = 0;
	       		stars = "";
	       } catch (Exception ex) {
	       }
	 }

    /**
     * The background is drawn first and the soft-key icons last, so the icons overlay every page.
     */
    public void paint(Graphics g) {
	paintBackground(g);
	switch (_iStatus) {
	case STATUS_GAME:
	    paintGame(g);
	    break;
	case STATUS_INGAMEMENU:
	    paintGameMenuScreen(g);
	    break;
	case STATUS_RESULTDIALOG:
	    paintResultScreen(g);
	    break;
	case STATUS_INSTRUCTIONS:
	    paintInstructionsScreen(g);
	    break;
	case STATUS_TUTORIAL:
	    paintTutorialScreen(g);
	    break;
	case STATUS_STARTSCREEN:
		paintLevelGoalScreen(g);
		break;
	case STATUS_RESTARTSCREEN:
	    paintRestartScreen(g);
	    break;
	case STATUS_LAST_MESSAGE:
	    paintLastMessageScreen(g);
	    break;
	case STATUS_REALY_QUIT:
	    paintRealyQuitScreen(g);
	    break;
	}
	paintFK(g);
    }

    private void paintBackground(Graphics g) {
	g.drawImage(_imgBg, 0, 0, Graphics.LEFT | Graphics.TOP);
    }

    /**
     * The game draws the board itself; the header bar is drawn on top of it.
     */
    private void paintGame(Graphics g) {
    RMSObjects.game.paint(g);
	paintGameProgressBar(g);
    }

    private void paintGameMenuScreen(Graphics g) {
	paintLogo(g);
	paintDialog(g);
    }
    
    private void paintInstructionsScreen(Graphics g) {
	paintInstructionsTxt(g);
	paintArrows(g);
    }
    
    private void paintLastMessageScreen(Graphics g) {
	paintLastMessageTxt(g);
    }
    
    private void paintRealyQuitScreen(Graphics g) {
	paintRealyQuitMessageTxt(g);
    }
    
    private void paintRestartScreen(Graphics g) {
	paintRestartTxt(g);
    }
    
    private void paintResultScreen(Graphics g) {
	paintResultTxt(g);
    }
    
    private void paintLevelGoalScreen(Graphics g) {
	paintLevelGoalTxt(g);
    }
    
    private void paintTutorialScreen(Graphics g) {
	paintTutorialTxt(g);
    }

    /**
     * Draws the logo at the position calculatePositions chose.
     */
    private void paintLogo(Graphics g) {
	g.drawImage(_imgGameLogo, _rectLogo.x, _rectLogo.y, 80);
    }
    
    /**
     * The rows are handled in the order Restart, Instructions, Sounds, Main menu, each flagged
     * when it matches _iSelectedCompId; the labels are drawn afterwards by paintButtonsTxt.
     */
    private void paintDialog(Graphics g) {
	if (_iSelectedCompId == COMP_ID_RESTART) {
	    paintButton(g, COMP_ID_RESTART, true);
	} else {
	    paintButton(g, COMP_ID_RESTART, false);
	}
	if (_iSelectedCompId == COMP_ID_INSTRUCTIONS) {
	    paintButton(g, COMP_ID_INSTRUCTIONS, true);
	} else {
	    paintButton(g, COMP_ID_INSTRUCTIONS, false);
	}
	if (_iSelectedCompId == COMP_ID_SOUNDS) {
	    paintButton(g, COMP_ID_SOUNDS, true);
	} else {
	    paintButton(g, COMP_ID_SOUNDS, false);
	}
	if (_iSelectedCompId == COMP_ID_MAINMENU) {
	    paintButton(g, COMP_ID_MAINMENU, true);
	} else {
	    paintButton(g, COMP_ID_MAINMENU, false);
	}
	
	paintButtonsTxt(g);
	
    }
    
    /**
     * Places the bar sprite's middle frame, and for a selected row the selector sprite, at the
     * row's rectangle, shifted right by _iOffsetButton plus half the sprite width.
     */
    private void paintButton(Graphics g, int _iCompId, boolean _bSelected) {
		_sprButtonBar.setFrame( 1 );
		_sprButtonBar.setPosition( _iOffsetButton + _rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1), _rectItems[_iCompId].y + ((_sprButtonBar.getHeight() - _sprButtonBar.getHeight())>> 1) );
		
		_sprButtonBar.setPosition( _iOffsetButton + _rectItems[_iCompId].x + (_sprButtonBar.getWidth() >> 1), _rectItems[_iCompId].y + ((_sprButtonBar.getHeight() - _sprButtonBar.getHeight())>> 1));
		
		if (_bSelected == true ){
			_sprButtonSelector.setFrame(0);
			_sprButtonSelector.setPosition( _iOffsetButton + _rectItems[_iCompId].x + (_sprButtonSelector.getWidth() >> 1), _rectItems[_iCompId].y + ((_sprButtonSelector.getHeight() - _sprButtonSelector.getHeight())>> 1) );
		}
    }
    
    /**
     * Draws a three-part bar across _rectTop: frame 0 at the left edge, frame 1 repeated across
     * the middle, frame 2 at the right edge, then the centred title text.
     */
    private void paintTitle(Graphics g){
    	 _sprButtonBar.setFrame(0);
		 _sprButtonBar.setPosition( _rectTop.x, _rectTop.y);
		 _sprButtonBar.paint(g);
    	
		 _sprButtonBar.setFrame(1);
	    	// The middle tiles start one bar width in and stop before the last full bar width, so
	    	// they do not cover the end piece.
	    	for (int i = _rectTop.x + _sprButtonBar.getWidth();
	    		i < _rectTop.width - _sprButtonBar.getWidth();
	    		i += _sprButtonBar.getWidth()) {
	    		 _sprButtonBar.setPosition( i, _rectTop.y );
	    		_sprButtonBar.paint(g);
	    	}
	
    		 _sprButtonBar.setFrame(2);
		 _sprButtonBar.setPosition( _rectTop.x + _rectTop.width - _sprButtonBar.getWidth(), _rectTop.y);
		_sprButtonBar.paint(g);
		  
		  	_ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, 96);		
    }

    /**
     * Rebuilds the header text on every frame from the live game state. Modes without a timer show
     * the remaining moves ("m:" followed by Level._iMoves minus MainCanvas.moveCounter), the
     * moves-and-time mode also shows moves, and the other timed modes show the seconds left. For
     * example 30 allowed moves with 12 used give "  m:18".
     */
    private void paintGameProgressBar(Graphics g) {

    String _sTmpTarget = "  ";
    String _sTmpScore = RMSObjects.game.getScore() + "  ";

    // Two leading spaces start every target string; the mode checks below append to it, so in the
    // fall mode 18 moves left and 5 pieces still to drop give "  m:18d5".
    if (_iGameMode != Game.MODE_TIME_ATTACK &&
        _iGameMode != Game.MODE_MIXED_TIME_AND_MOVES &&
        _iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS &&
        _iGameMode != Game.MODE_MIXED_TIME_AND_ESCAPE) {
    		_sTmpTarget += "m:" + (Level._iMoves - MainCanvas.moveCounter);
    	} else {
    		if (_iGameMode == Game.MODE_MIXED_TIME_AND_MOVES)
    		_sTmpTarget += "m:" + (Level._iMoves - MainCanvas.moveCounter);
            else if (_iGameMode == Game.MODE_TIME_ATTACK || _iGameMode == Game.MODE_MIXED_TIME_AND_BLOCKS || _iGameMode == Game.MODE_MIXED_TIME_AND_ESCAPE)
    		_sTmpTarget += " " + Integer.toString((int) (Level._lTime - RMSObjects.game.getTimeInSec()));    		
    	}

    // Remaining goal counts are shown as "d" plus the count, and a negative remainder is shown as
    // d0.
    if (_iGameMode == Game.MODE_FALL){
    	if (Level._iDownfallObjCount - Game._iProgressSecondary >= 0){
    _sTmpTarget += "d" + (Level._iDownfallObjCount - Game._iProgressSecondary);
    	} else {
    _sTmpTarget += "d0";
    	}
    }
    
    if (_iGameMode == Game.MODE_ESCAPE){
        if (Level._iEscapeObjCount - Game._iProgressSecondary >= 0){
    _sTmpTarget += "d" + (Level._iEscapeObjCount - Game._iProgressSecondary);
        } else {
    _sTmpTarget += "d0";
        }
       }
    
    // In the escape-with-time mode the escape count follows the seconds that were already
    // appended, and when fewer than ten seconds remain the seconds are appended once more.
    if (_iGameMode == Game.MODE_MIXED_TIME_AND_ESCAPE){
        if (Level._iEscapeObjCount - Game._iProgressSecondary >= 0){
    _sTmpTarget += "d" + (Level._iEscapeObjCount - Game._iProgressSecondary);
        if ((Level._lTime - RMSObjects.game.getTimeInSec()) < 10){
    _sTmpTarget += " " + Integer.toString((int) (Level._lTime - RMSObjects.game.getTimeInSec()));    		
        }
        } else {
    _sTmpTarget += "d0";
        if ((Level._lTime - RMSObjects.game.getTimeInSec()) < 10){
    _sTmpTarget += " " + Integer.toString((int) (Level._lTime - RMSObjects.game.getTimeInSec()));    		
        }
        }
       }
    
    //Draw header window
    _sprButtonBar.setPosition(_rectTop.getCenterX() - (_sprButtonBar.getWidth() >> 1), _rectTop.y);
    _sprButtonBar.paint(g);
    //Draw header icon
    switch (_iGameMode) {
        case Game.MODE_MOVES:
    	_sprGameIcons.setFrame(0);
            break;
        case Game.MODE_TIME_ATTACK:
         _sprGameIcons.setFrame(1);
    	break;
        case Game.MODE_ESCAPE:
        	_sprGameIcons.setFrame(3);
        	break;
         case Game.MODE_FALL:
        	_sprGameIcons.setFrame(2);
        	break;
         case Game.MODE_MIXED_TIME_AND_BLOCKS:
        		_sprGameIcons.setFrame(4);
            	break;
        case Game.MODE_BLOCK:
    		_sprGameIcons.setFrame(4);
        	break;
        case Game.MODE_MIXED_TIME_AND_ESCAPE:
    		_sprGameIcons.setFrame(3);
        	break;
        case Game.MODE_MIXED_TIME_AND_MOVES:
    	   _sprGameIcons.setFrame(0);
    	 break;
        case Game.MODE_MIXED:
    	   _sprGameIcons.setFrame(4);
    	 break;
        default:
            break;
    }
    // Centres the mode icon on the header bar sprite; the frame is chosen per mode, and unknown
    // modes keep the frame set by the last paint.
    _sprGameIcons.setPosition(_sprButtonBar.getX() + ((_sprButtonBar.getWidth() >> 1) - (_sprGameIcons.getWidth() >> 1)),
    		_sprButtonBar.getY() + ((_sprButtonBar.getHeight() >> 1) - (_sprGameIcons.getHeight() >> 1)));
    _sprGameIcons.paint(g);
	//Draw text
    _ptGameScore.prepareText(_sTmpScore, _rectTop.width);
    // Score and target are wrapped to the header width on every frame and drawn into the same
    // rectangle with different alignment arguments.
    _ptGameScore.drawText(g, _rectTop,  _ptGameScore.getTextHeight() >> 2,  40);
    
    _ptGameTarget.prepareText(_sTmpTarget, _rectTop.width);
    _ptGameTarget.drawText(g, _rectTop,  _ptGameTarget.getTextHeight() >> 2,  36);
	}

    private void paintWindow(Graphics g) {
    }
    
    /**
     * Arrows are drawn only when the instructions are at least as tall as the text box, which is
     * the same condition under which textMove scrolls. The down arrow reuses frame 4 rotated by
     * 180 degrees.
     */
    private void paintArrows(Graphics g) {

    	if (_ptInstructions.getTextHeight() >= _rectText.height){
    		if (_bScrollUP == true){
    			 _sprFkIcons.setTransform(Sprite.TRANS_NONE);
    			 _sprFkIcons.setFrame(4);
    			 _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_UP].x , _rectItems[COMP_ID_ARR_UP].getBottom());
    			 _sprFkIcons.paint(g);
    		}
    		
    		if (_bScrollDOWN == true){
    			 _sprFkIcons.setTransform(Sprite.TRANS_ROT180);
    			 _sprFkIcons.setFrame(4);
    			 _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_DOWN].x , _rectItems[COMP_ID_ARR_DOWN].y);
    			_sprFkIcons.paint(g);
    		}
    	}
    	
    }
    
    /**
     * The text is drawn into _rectText shifted by the current scroll offset.
     */
    private void paintInstructionsTxt(Graphics g) {    
	_ptInstructions.drawText(g, _rectText, _iTextOffsetY, 20);
    }
    
    /**
     * Picks the tutorial text: the touch-controls text on the first tutorial step when level is 0,
     * otherwise the text for the current mode. Modes without a case leave the text empty.
     */
    private void paintTutorialTxt(Graphics g) {
    	String _sTutotialTxt = "";
    	
    	if ( (MainCanvas.controlsTut == 0) && (level == 0) ) {
    		_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_TOUCH);
    	} else {
	    	switch (_iGameMode) {
			case Game.MODE_MOVES: {
				_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_MOVES);
			    
			    break;
			}
			case Game.MODE_TIME_ATTACK: {
				_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_TIME_ATTACK);
			    
			    break;
			}
			case Game.MODE_ESCAPE: {
				_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_ESCAPE);
			    
			    break;
			}
			case Game.MODE_FALL: {
				_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_DOWNFALL);
			    
			    break;
			}
			case Game.MODE_BLOCK: {
				_sTutotialTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_TUTORIAL_BLOCKS);
			    
			    break;
			}
			}
	
	    	}

				g.setColor(0x889241);
				g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());

			 g.setColor(0x000000);
			
			_ptGameTutorial.prepareText(_sTutotialTxt, _rectText.width);
			_ptGameTutorial.setLineHeightCorrection(-2);
			
			// Centres the text vertically in the box: a box 500 high and a text 200 high give (500
			// - 200) >> 1 = 150.
			int _iTxtOffset = (_rectText.height - _ptGameTutorial.getTextHeight()) >> 1;
			
			_ptGameTutorial.drawText(g, _rectText, _iTxtOffset, 96);
		}
		
		/**
		 * Builds the goal sentence from text fragments and the level's numbers: move limit, time
		 * limit in seconds, objects to pop or bring down, and the minimum score. Modes without a
		 * case leave the sentence empty.
		 */
		private void paintLevelGoalTxt(Graphics g) {
		String _sGoalsTxt = "";
		
				switch (_iGameMode) {
				case Game.MODE_MOVES: {
				    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE);
				    _sGoalsTxt += " " + Level._iMoves + " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS)+ ". ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
				    _sGoalsTxt += Level._iScoreMin + " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
				    break;
				}
				case Game.MODE_TIME_ATTACK: {
				    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET);
				    _sGoalsTxt += " " + Level._iScoreMin + " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS)+ " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN)+ " ";
				    _sGoalsTxt += Level._lTime + " " ;
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS);
			
				    break;
				}
				case Game.MODE_ESCAPE: {
				    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP);
				    _sGoalsTxt += " " + Level._iEscapeObjCount + " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS)+ " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE)+ " ";
				    _sGoalsTxt += Level._iMoves + " " ;
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS)+ ". ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
				    _sGoalsTxt += Level._iScoreMin + " ";
				    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
				    break;
				}
				case Game.MODE_FALL: {
			    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_BRING);
			    _sGoalsTxt += " " + 	Level._iDownfallObjCount + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_DOWNFALL_DIAMONDS)+ " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_WITHIN)+ " ";
			    _sGoalsTxt += Level._iMoves + " " ;
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TURNS_ADD_TURNS)+ ". ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
			    _sGoalsTxt += Level._iScoreMin + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
			    break;
			}
			case Game.MODE_MIXED_TIME_AND_BLOCKS: {
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS);
			    _sGoalsTxt += " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN)+ " ";
			    _sGoalsTxt += Level._lTime + " " ;
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS)+ ". ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
			    _sGoalsTxt += Level._iScoreMin + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
		
			    break;
			}
			case Game.MODE_BLOCK: {
			    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_BLOCKS);
			    _sGoalsTxt += " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
			    _sGoalsTxt += Level._iScoreMin + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
			    break;
			}
			case Game.MODE_MIXED_TIME_AND_ESCAPE: {
				_sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_POP);
			    _sGoalsTxt += " " + 	Level._iEscapeObjCount + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_ESCAPE_DIAMONDS)+ " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN)+ " ";
			    _sGoalsTxt += Level._lTime + " " ;
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS)+ ". ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
			    _sGoalsTxt += Level._iScoreMin + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
			    break;
			}
			case Game.MODE_MIXED_TIME_AND_MOVES: {
			    _sGoalsTxt = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_MAKE);
			    _sGoalsTxt += " " + 	Level._iMoves + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_MOVES_TURNS)+ " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_WITHIN)+ " ";
			    _sGoalsTxt += Level._lTime + " " ;
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_TIME_ADD_SECONDS)+ ". ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_GET)+ " ";
			    _sGoalsTxt += Level._iScoreMin + " ";
			    _sGoalsTxt += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_GOALS_SCORE_POINTS);
			
			    break;
			}
			}
	
				 // A coloured strip one bar high is painted across the top before the text is
				 // drawn.
				 g.setColor(0x889241);
					g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());
						 
						 g.setColor(0x000000);
						
				_ptGameTxts.prepareText(_sGoalsTxt, _rectText.width);
				_ptGameTxts.setLineHeightCorrection(-2);
				
				_ptGameTxts.drawText(g, _rectText, 0, 96);
			}
	
    /**
     * The success text is used only when the star total is exactly 180 for the classic pack or 60
     * for the bonus pack; any other total gets the fail text.
     */
    private void paintLastMessageTxt(Graphics g) {
		String _sLastLevelGameMessge;
		if (_bBonusPack == false) {
			if (MainCanvas.totalStars == 180){
				_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_OK);
	    		_sLastLevelGameMessge +=  " " + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_SURPRISE);
			} else 
			_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_FAIL);
		} else {
			if (MainCanvas.totalBonusStars == 60) {
				_sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_OK);
			} else 
		   _sLastLevelGameMessge = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_LAST_MESSAGE_BONUS_FAIL);
		}
			
			_ptGameTxts.prepareText(_sLastLevelGameMessge, _rectText.width);
			_ptGameTxts.setLineHeightCorrection(-2);
			
			_ptGameTxts.drawText(g, _rectText, 0, 96);
    }
    
	/**
	 * The quit question uses a different strip colour from the goal and tutorial pages.
	 */
	private void paintRealyQuitMessageTxt(Graphics g) {
    String _sQuitQuestion = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INGAME_REALY_QUIT);

 	g.setColor(0x932E20);
	g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());
		 
		 g.setColor(0x000000);
		
		_ptGameTxts.prepareText(_sQuitQuestion, _rectText.width);
		_ptGameTxts.setLineHeightCorrection(-2);
		
		_ptGameTxts.drawText(g, _rectText, 0, 96);
    }
    
    private void paintRestartTxt(Graphics g) {
    String _sRestart = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART_QUESTIONS);

	_ptGameTxts.prepareText(_sRestart, _rectText.width);
	_ptGameTxts.setLineHeightCorrection(-2);
	
	_ptGameTxts.drawText(g, _rectText, 0, 96);
	
	g.setColor(0x889241);
	g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());
		 
		 g.setColor(0x000000);
    }
    
    /**
     * Draws the win page when the level is done and the lose page when the game is over; if
     * neither holds nothing is drawn.
     */
    private void paintResultTxt(Graphics g) {
		if (RMSObjects.game.isLevelDone()) {
	    	paintWinTxt(g);
			} else if (RMSObjects.game.isGameOver()) {
	    	paintLoseTxt(g);
		}
    }
    
    /**
     * The first line shows the base score, that is the total minus the bomb, escape and fall
     * bonuses: a total of 2400 with 300 from bombs and 100 from falls shows 2000. Bonus lines for
     * escape and fall appear only in those modes, and stars are drawn for the thresholds the total
     * reaches.
     */
    private void paintWinTxt(Graphics g){ 
    	
    	int _iTmpScore = RMSObjects.game.getScore();
    	
    	// The star row is centred on half of the dialog's right edge: a dialog at x 60 and 360
    	// wide gives 210.
    	int _iTmpPositionX = (_rectDialog.x + _rectDialog.width) >> 1;
	int _iTmpPositionY = _rectDialog.y + _imgStar.getHeight() + _ptGameTxts.getTextHeight();

	_ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE), _rectText.width);
	_ptGameTxts.drawText(g, _rectDialog, -_ptGameTxts.getTextHeight() >> 1, 80);

	String _sTmpFinal;

	_sTmpFinal = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_SCORE)
	    + " : " + (_iTmpScore - RMSObjects.game.getBombScore() - RMSObjects.game.getEscScore() - RMSObjects.game.getDownScore())
	    + "\n" + Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_BOMB_LEFT)
	    + " : " + RMSObjects.game.getBombScore()
	    + "\n"
		+ ((_iGameMode == Game.MODE_ESCAPE) ? (
		Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_RING) 
		+ " : " + RMSObjects.game.getEscScore()) : "")
		+ ((_iGameMode == Game.MODE_FALL) ? (
		Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_DIAMOND) 
		+ " : " + RMSObjects.game.getDownScore()) : "")
		+ "\n";

	_sTmpFinal += "TOTAL : " + _iTmpScore;

	// Three stars are placed one star width apart around the centre position, two stars and one
	// star use other offsets; a total below _iScoreMin draws no star.
	if (_iTmpScore >= Level._iScoreHig) {
	    // 3 STAR
	    g.drawImage(_imgStar, (_iTmpPositionX + (_imgStar.getWidth() >> 1)), _iTmpPositionY, 80);
	    g.drawImage(_imgStar, (_iTmpPositionX + (_imgStar.getWidth() >> 1) - _imgStar.getWidth()), _iTmpPositionY, 80);
	    g.drawImage(_imgStar, (_iTmpPositionX + (_imgStar.getWidth() >> 1) + _imgStar.getWidth()), _iTmpPositionY, 80);
	} else if (_iTmpScore >= Level._iScoreMid) {
	    // 2 STAR
	    g.drawImage(_imgStar, (_iTmpPositionX + (_imgStar.getWidth() >> 1) - (_imgStar.getWidth() >> 1)),
	    	_iTmpPositionY, 20);
	    g.drawImage(_imgStar, (_iTmpPositionX - (_imgStar.getWidth() >> 1) + (_imgStar.getWidth() >> 1)),
	    	_iTmpPositionY, 24);
	} else if (_iTmpScore >= Level._iScoreMin) {
	    // 1 STAR
	    g.drawImage(_imgStar, (_iTmpPositionX + (_imgStar.getWidth() >> 1)), _iTmpPositionY, 80);
	}

	 g.setColor(0x889241);
	g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());
		 
		 g.setColor(0x000000);
	_ptGameTxts.prepareText(_sTmpFinal, _rectText.width);

	_ptGameTxts.drawText(g, _rectDialog, 0, 96);
    }
    
    /**
     * The lose page shows the title and then the reason taken from the game's lose mode; unknown
     * lose modes get the out-of-options text. The total score ends the text.
     */
    private void paintLoseTxt(Graphics g) {
   	
	int _iTmpScore = RMSObjects.game.getScore();

	_ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE_LOSE), _rectText.width);
	_ptGameTxts.drawText(g, _rectDialog, -_ptGameTxts.getTextHeight(), 80);

	String _sTmpFinal = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_GAME_OVER) + "\n";
	
	switch (RMSObjects.game.getLoseMode()) {
	case Game.LOSE_OUT_OF_MOVES:
		_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_MOVES);
	    break;
	case Game.LOSE_OUT_OF_OPTIONS:
	    _sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_OPTIONS);
	    break;
	case Game.LOSE_OUT_OF_TIME:
		_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_TIMES);
	    break;
	case Game.LOSE_BUBBLE_ESCAPED:
		_sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_BUBBLE_ESCAPED);
	    break;
	default:
		  _sTmpFinal += Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_LOSE_OUT_OF_OPTIONS);
	    break;
	}
	
	_sTmpFinal += "\n" + "\n" + "TOTAL : " + _iTmpScore;
	
			_ptGameTxts.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESULT_TITLE_LOSE), _rectText.width);
			_ptGameTxts.prepareText(_sTmpFinal, _rectText.width);
		_ptGameTxts.drawText(g, _rectDialog, _ptGameTxts.getTextHeight() >> 2, 96);

		g.setColor(0x932E20);
	g.fillRect(0, 0, _WIDTH, _sprButtonBar.getHeight());
		 
		 g.setColor(0x000000);
    }

    /**
     * Wraps and draws the four menu labels at their rows; the sound row shows the on or off label
     * from the sound manager's current state.
     */
    private void paintButtonsTxt(Graphics g) {

	_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_RESTART), _rectItems[COMP_ID_RESTART].width);
	_ptItemName.drawText(g, _rectItems[COMP_ID_RESTART],  _ptItemName.getTextHeight() >> 2,  96);

	_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectItems[COMP_ID_INSTRUCTIONS].width);
	_ptItemName.drawText(g, _rectItems[COMP_ID_INSTRUCTIONS],  _ptItemName.getTextHeight() >> 2,  96);

	_ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MENU), _rectItems[COMP_ID_INSTRUCTIONS].width);
	_ptItemName.drawText(g, _rectItems[COMP_ID_MAINMENU],  _ptItemName.getTextHeight() >> 2,  96);

	if(MainCanvas.soundManager.IsSoundOn() == true){
	    _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ON), _rectItems[COMP_ID_INSTRUCTIONS].width);
	} else {
	    _ptItemName.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_OFF), _rectItems[COMP_ID_INSTRUCTIONS].width);
	}
	_ptItemName.drawText(g, _rectItems[COMP_ID_SOUNDS],  _ptItemName.getTextHeight() >> 2,  96);
    }
    
    /**
     * Picks a frame of a 3 by 3 window frame set from a tile's position in a grid of
     * _totalColTiles by _totalRowTiles: 0, 1 and 2 along the top, 3 and 5 on the sides, 6, 7 and 8
     * along the bottom, and 4 inside.
     */
    private int getWindowTileSprite(int _x, int _y) {

	if (_y == 0 && _x == 0) {
	    return 0;
	} else if (_y == 0 && (_x < _totalColTiles - 1 && _x > 0)) {
	    return 1;
	} else if (_y == 0 && (_x == _totalColTiles - 1)) {
	    return 2;
	} else if (_y == _totalRowTiles - 1 && _x == 0) {
	    return 6;
	} else if (_x == 0 && (_y < _totalRowTiles - 1 && _y > 0)) {
	    return 3;
	} else if (_x == _totalColTiles - 1 && (_y < _totalRowTiles - 1 && _y > 0)) {
	    return 5;
	} else if (_y == _totalRowTiles - 1 && (_x < _totalColTiles - 1 && _x > 0)) {
	    return 7;
	} else if (_y == _totalRowTiles - 1 && _x == _totalColTiles - 1) {
	    return 8;
	} else {
	    return 4;
	}

    }

    /**
     * Draws the soft-key icons for the current status: one at the menu corner, one at the hint
     * corner, or both. The transform is reset first because paintArrows may have left the sprite
     * rotated.
     */
    private void paintFK(Graphics g) {
	_sprFkIcons.setTransform(Sprite.TRANS_NONE);
	if (_iStatus == STATUS_GAME) {
	    _sprFkIcons.setFrame(2);
	    _sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
		    _rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
	    _sprFkIcons.paint(g);
	} else if (_iStatus == STATUS_RESULTDIALOG) {
		if (RMSObjects.game.isGameOver()) {
		_sprFkIcons.setFrame(3);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
			_rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
	
		_sprFkIcons.setFrame(1);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
			_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
		} else if (RMSObjects.game.isLevelDone()) {
		_sprFkIcons.setFrame(1);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
			_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
		}
	    } else if (_iStatus == STATUS_INSTRUCTIONS) {
		_sprFkIcons.setFrame(5);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
			_rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
	    } else if (_iStatus == STATUS_INGAMEMENU) {
	    		
		    _sprFkIcons.setFrame(5);
		    _sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
			    _rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		    _sprFkIcons.paint(g);
		    
	    } else if (_iStatus == STATUS_TUTORIAL) {

			_sprFkIcons.setFrame(1);
			_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
				_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
			_sprFkIcons.paint(g);
	    	
	    	} else if (_iStatus == STATUS_STARTSCREEN) {

				_sprFkIcons.setFrame(1);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);
		    
			} else if (_iStatus == STATUS_LAST_MESSAGE) {

				_sprFkIcons.setFrame(1);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);
		    
			} else if (_iStatus == STATUS_RESTARTSCREEN) {

				_sprFkIcons.setFrame(3);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);
				
				_sprFkIcons.setFrame(1);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);
		    
			} else if (_iStatus == STATUS_REALY_QUIT) {

				_sprFkIcons.setFrame(3);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_MENU].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(),
					_rectItems[COMP_ID_MENU].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);

				_sprFkIcons.setFrame(1);
				_sprFkIcons.setPosition(_rectItems[COMP_ID_HINT].x + (_sprButtonBar.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1),
					_rectItems[COMP_ID_HINT].y + (_sprButtonBar.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
				_sprFkIcons.paint(g);		    
			}
		}

	/**
	 * Returns the scoreValue of the first stored item for game 0 in the classic or bonus table, or
	 * 0 when the table has no list or it is empty.
	 */
	private int getTopScore(){
	    int topScore=0;
	    if (_bBonusPack == false){
		Vector scores = RMSObjects.localScores.getScoresForGame(0);
		int scoresCount = 0;
		if (scores != null){
		    scoresCount = scores.size();
		    if (scoresCount > 0){
			PowV2ScoreItem scoreItem = (PowV2ScoreItem)scores.elementAt(0);
			topScore = scoreItem.scoreValue;
		    }
		}
	    } else {
		Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
		int scoresCount = 0;
		if (scores != null){
		    scoresCount = scores.size();
		    if (scoresCount > 0){
			PowV2ScoreItem scoreItem = (PowV2ScoreItem)scores.elementAt(0);
			topScore = scoreItem.scoreValue;
		    }
		}
	    }
	    return topScore;
	}

    /**
     * All key handling happens on release; presses are not acted on.
     */
    public void keyPressed(int keyCode) {
    }

    /**
     * Dispatches a released key by status. A repaint is requested after every key whatever the
     * status.
     */
    public void keyReleased(int keyCode) {

	switch (_iStatus) {
	case STATUS_GAME:

		// During play the right soft key opens the in-game menu, which also saves the mode
		// connection.
		if (Keys.isFKRightCode(keyCode)) {
	    setGameMenuStatus();
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
			}

	} else if (!Keys.isFKLeftCode(keyCode) && keyCode != 8
			&& keyCode != 10 && keyCode != 16 && keyCode != 14) {
		// Direction actions move the cursor on the board: 1 up, 2 down, 3 left, 4 right, and
		// action 5 picks up or drops a piece.
		if (Keys.isActionGeneratedByKey(3, keyCode)) {
			RMSObjects.game.moveLeft();
		} else if (Keys.isActionGeneratedByKey(4, keyCode)) {
			RMSObjects.game.moveRight();
		} else if (Keys.isActionGeneratedByKey(1, keyCode)) {
			RMSObjects.game.moveUp();
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
			RMSObjects.game.moveDown();
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			RMSObjects.game.DragOrDrop();
		}
	}
	break;
    case STATUS_INGAMEMENU:

		// The same four key codes that play ignores are ignored in the menu; everything else goes
		// to keyReleasedMenuGame.
		if (keyCode != 8 && keyCode != 10 && keyCode != 16 && keyCode != 14) {

			keyReleasedMenuGame(keyCode);
		}
		break;

	case STATUS_RESULTDIALOG:

		keyReleasedResult(keyCode);
		break;

	case STATUS_INSTRUCTIONS:
	    if (keyCode != 8 && keyCode != 10 && keyCode != 16 && keyCode != 14) {
    		// Leaving instructions resets the scroll state, so the next visit starts at the top
    		// with only the down arrow shown.
    		if (Keys.isFKRightCode(keyCode)){
    		startAnimation(true, STATUS_INGAMEMENU);
    		_iTextOffsetY = 0;
    		_bScrollUP = false;
    		_bScrollDOWN = true;
    		_iSelectedCompId = COMP_ID_RESTART;
    		
    		reset();
    	    }
	}
	    break;

	case STATUS_TUTORIAL:
    	// The first left press re-enters the tutorial and raises controlsTut to 1, so the page
    	// switches from the touch-controls text to the mode text; the second moves on to the goal
    	// page. Once controlsTut is past 1 the key does nothing here.
    	if (Keys.isFKLeftCode(keyCode)) {
    			if (MainCanvas.controlsTut == 0) {
    		startAnimation(true, STATUS_TUTORIAL);
    				MainCanvas.controlsTut++;
 				if (MainCanvas.soundManager.IsSoundOn()) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
					}
	    		}else if ( MainCanvas.controlsTut == 1 ) {
	    			startAnimation(true, STATUS_STARTSCREEN);
				if (MainCanvas.soundManager.IsSoundOn()) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
				}
			}
    	}
    	
	    break;
	 
	case STATUS_STARTSCREEN:
    	if (Keys.isFKLeftCode(keyCode)) {
    		startAnimation(true, STATUS_GAME);
    	}

		// The tap sound plays for any key on the goal page, even when the key does not start the
		// game.
		if (MainCanvas.soundManager.IsSoundOn()) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
		}
    	
	    break;
	case STATUS_RESTARTSCREEN:
	    // Reloads the level data and clears the move counter before restarting the game, so the
	    // header's remaining moves start from the level's full count.
	    if (Keys.isFKLeftCode(keyCode)) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
			}

        if (_bBonusPack == false) {
		Level.getLevel(_iActualLevel);
	    } else {
		Level.getBonusLevel(_iActualLevel);
	    }

	    MainCanvas.moveCounter = 0;
	    
		// Both branches restart the game with the same arguments, including the block scheme kept
		// from loadLevel.
		if (_iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS && _iGameMode != Game.MODE_BLOCK) {
			RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iLevelBlockScheme, Level._iGameColors);
	    } else {
		RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iLevelBlockScheme, Level._iGameColors);
	    }

            startAnimation(true, STATUS_GAME);

		reset();
		
		} else if (Keys.isFKRightCode(keyCode)) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
		    }
	        startAnimation(true, STATUS_INGAMEMENU);
			reset();
	    }

	    break;
	// On the closing message, the left soft key returns straight to level selection without a
	// transition.
	case STATUS_LAST_MESSAGE:
	    if (Keys.isFKLeftCode(keyCode)) {
		startSelectLevel();
	    }
	    break;
	// Right goes back to the in-game menu; left leaves for the main menu at once and restarts the
	// menu music if sound is on.
	case STATUS_REALY_QUIT:

	    if (Keys.isFKRightCode(keyCode)) {
		startAnimation(true, STATUS_INGAMEMENU);
		if (MainCanvas.soundManager.IsSoundOn()) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
	    }
	    }
	    
	    if (Keys.isFKLeftCode(keyCode)) {
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
			}
		ScreenMenu screenMenu = new ScreenMenu(mainCanvas, 0);

	    if(MainCanvas.soundManager.IsSoundOn() == true){
		 MainCanvas.soundManager.Stop();
		 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
	    }
	    mainCanvas.changeLastActiveScreen(screenMenu);
			reset();
	    }

	    break;
	}

	mainCanvas.repaint();
    }

	/**
	 * Saves the per-mode connection, creating it first if it does not exist, then opens the
	 * in-game menu with Restart highlighted.
	 */
	private void setGameMenuStatus() {
		 int rmsConnectId;

		    rmsConnectId = getRMSConnectIdByGameType(_iGameMode);
	    if (RMSObjects.rmsConnects[rmsConnectId].isExist() == false) {
		RMSObjects.rmsConnects[rmsConnectId].create();
	    }

	    RMSObjects.rmsConnects[rmsConnectId].save();

	    startAnimation(true, STATUS_INGAMEMENU);
	    _iSelectedCompId = COMP_ID_RESTART;
	}
    
    /**
     * Moves the highlight through the wrapping order Restart, Sounds, Instructions, Main menu with
     * actions 1 and 2, and activates the row with action 5. After that, the right soft key from
     * any row closes the menu and returns to play.
     */
    private void keyReleasedMenuGame(int keyCode){
   	 switch (_iSelectedCompId) {
    case COMP_ID_INSTRUCTIONS:
	if (Keys.isActionGeneratedByKey(1, keyCode)) {
	    _iSelectedCompId = COMP_ID_SOUNDS;
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
	    _iSelectedCompId = COMP_ID_MAINMENU;
	} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
		startAnimation(true, STATUS_INSTRUCTIONS);
		if (MainCanvas.soundManager.IsSoundOn()) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
			}
	}
	break;
    case COMP_ID_SOUNDS:
	if (Keys.isActionGeneratedByKey(1, keyCode)) {
	    _iSelectedCompId = COMP_ID_RESTART;
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
	    _iSelectedCompId = COMP_ID_INSTRUCTIONS;
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

			// Toggling off stops the sound and stores 0; toggling on stores 1 and starts the game
			// music. The new state goes to Settings.musicOn and to SoundSettings.
			if (MainCanvas.soundManager.IsSoundOn()) {
			MainCanvas.soundManager.SetSoundOn(false);
			Settings.musicOn = false;
			 _iMusicControler = 0;
			MainCanvas.soundManager.Stop();
			} else {
			if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
				}
			 _iMusicControler = 1;
			MainCanvas.soundManager.SetSoundOn(true);
			Settings.musicOn = true;
			MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);				
			}

	    SoundSettings.save(_iMusicControler);
	}
	break;
    case COMP_ID_RESTART:
	if (Keys.isActionGeneratedByKey(1, keyCode)) {
	    _iSelectedCompId = COMP_ID_MAINMENU;
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
		    _iSelectedCompId = COMP_ID_SOUNDS;
		} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
			startAnimation(true, STATUS_RESTARTSCREEN);
			mainCanvas.repaint();
			 if (MainCanvas.soundManager.IsSoundOn()) {
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
			}
		}
		break;
	case COMP_ID_MAINMENU:
	if (Keys.isActionGeneratedByKey(1, keyCode)) {
	    _iSelectedCompId = COMP_ID_INSTRUCTIONS;
		} else if (Keys.isActionGeneratedByKey(2, keyCode)) {
	    _iSelectedCompId = COMP_ID_RESTART;
	} else if (Keys.isActionGeneratedByKey(5, keyCode)) {
		startAnimation(true, STATUS_REALY_QUIT);
		 if (MainCanvas.soundManager.IsSoundOn()) {
			SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
		}
	    }
	break;
     }

		// This check runs after the row switch, so a right soft key closes the menu whichever row
		// is highlighted.
		if (Keys.isFKRightCode(keyCode)) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
					}
				
				startAnimation(true, STATUS_GAME);
				reset();
			}

    }
	    /**
	     * On game over: right goes to the main menu; left reloads the level and restarts it, going
	     * back through the goal screen. On a win: left saves the stars, advances slcPack after
	     * level 19 of pack 0 or level 39 of pack 1, and opens level select, or the closing message
	     * after the last level of its pack (classic 80, bonus 20). The select action only
	     * copies the score.
	     */
	    private void keyReleasedResult(int keyCode) {
	    	
	    	if (RMSObjects.game.isGameOver()) {
	    		
	    		if (Keys.isFKRightCode(keyCode)) {
	    			
	    			reset();
	    			stars = "";
	    			
	    			if (MainCanvas.soundManager.IsSoundOn()) {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
						}
	    			
				    ScreenMenu screenMenu = new ScreenMenu(mainCanvas, 0);
					mainCanvas.changeLastActiveScreen(screenMenu);
					
					if(MainCanvas.soundManager.IsSoundOn() == true){
						 MainCanvas.soundManager.Stop();
						 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
					}
				}else if (Keys.isFKLeftCode(keyCode)) {
					
					stars = "";
					reset();
					
			    if (MainCanvas.soundManager.IsSoundOn()) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP]);
					}
			    if (_bBonusPack == false) {
					Level.getLevel(_iActualLevel);
				    } else {
					Level.getBonusLevel(_iActualLevel);
				    }

				    // The move counter is cleared before the restart, as on the restart page, so
				    // the header counts moves from zero again.
				    MainCanvas.moveCounter = 0;

					if (_iGameMode != Game.MODE_MIXED_TIME_AND_BLOCKS && _iGameMode != Game.MODE_BLOCK) {
						startAnimation(true, STATUS_STARTSCREEN);
							if (_bBonusPack == false) {
								Level.getLevel(_iActualLevel);
								    } else {
								Level.getBonusLevel(_iActualLevel);
								    }
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iLevelBlockScheme, Level._iGameColors);
				    } else {
				    	startAnimation(true, STATUS_STARTSCREEN);
						RMSObjects.game.restartGame(mainCanvas, _iGameMode, _iActualLevel, _iLevelBlockScheme, Level._iGameColors);
				    }
					
					// The game music is restarted only when sound is on; otherwise the sound
					// manager is just stopped.
					MainCanvas.soundManager.Stop();
					 if(MainCanvas.soundManager.IsSoundOn() == true){
						 MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
					 }
				}
	    	} else if (RMSObjects.game.isLevelDone()) {
	    		
	    	if (Keys.isFKLeftCode(keyCode)) {
	    		if (MainCanvas.soundManager.IsSoundOn()) {
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
				}
    				// The status change requested here is followed by a screen change below,
    				// unless the last level of the pack was just finished, in which case the
    				// closing message replaces it.
    				startAnimation(true, STATUS_STARTSCREEN);
					stars = "";
					reset();
			    addScoreToTable();

	    		// The pack counter moves on after level 19 of pack 0 or level 39 of pack 1, and
	    		// the level-select row counter is reset; this happens before the last-level check,
	    		// so it also applies on the final level.
	    		if (_iActualLevel == 19 && MainCanvas.slcPack == 0){			    	
		    		MainCanvas.slcPack++;
					MainCanvas.counterY = 0;
		    	} else if (_iActualLevel == 39 && MainCanvas.slcPack == 1){
		    		MainCanvas.slcPack++;
					MainCanvas.counterY = 0;
		    	}
	    		// Level 19 ends the bonus pack and level 79 the classic pack; the closing message
	    		// is shown inside this screen and the method returns without opening level
	    		// selection.
	    		if (_iActualLevel == (_bBonusPack ? 19 : 79)) {
	    			startAnimation(true, STATUS_LAST_MESSAGE);
	    			return;
	    		}
	    		
	    		if (_bBonusPack == false) {
				    ScreenSelectLevel screenSelectLevel = new ScreenSelectLevel(mainCanvas, 0);

				    mainCanvas.changeLastActiveScreen(screenSelectLevel);
				} else {
				    ScreenSelectBonusLevel screenSelectBonusLevel = new ScreenSelectBonusLevel(mainCanvas, 0);

				    mainCanvas.changeLastActiveScreen(screenSelectBonusLevel);
				}
				
				MainCanvas.soundManager.Stop();
				 if(MainCanvas.soundManager.IsSoundOn() == true){
					 MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
				 }
			} else if (Keys.isActionGeneratedByKey(5, keyCode)) {

				// On a won level the select action only copies the final score into score.
				score = RMSObjects.game.getScore();
	    	}
		} 
	    }
    /**
     * Touches inside the board during play go to the game and clear Game.bhint. Any other touch
     * hits the buttons that existComponentInState allows for the current status, sets
     * _iSelectedCompId and records a key press in Keys, which pointerReleased later turns into
     * keyReleased.
     */
    public void pointerPressed(int x, int y) {
						if ((_iStatus == STATUS_GAME) && (_rectGameArea.contains(x, y))) {
						Game.bhint = false;
						RMSObjects.game.pointerPressed(x, y);

						} else {

		    // Every allowed rectangle containing the point is handled, so with overlapping
		    // rectangles the highest matching id stays selected.
		    for (int i = 0; i < _rectItems.length; i++) {
			if (existComponentInState(i, _iStatus)) {
			    if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				// Hint presses are recorded as key -6 and menu presses as -7; other buttons are
				// recorded as key 12. The sound button is handled at once instead, without waiting
				// for the release.
				switch (_iSelectedCompId) {
				case COMP_ID_HINT:
				    if (_iStatus == STATUS_INGAMEMENU) {
					Keys.keyPressed(-6);
				    } else {
					Keys.keyPressed(-6);
				    }
				    break;
				// Toggles sound immediately, stores the new state in Settings.musicOn and saves it
				// as 1 or 0, then repaints so the label changes.
				case COMP_ID_SOUNDS:
				    if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.SetSoundOn(false);
					MainCanvas.soundManager.Stop();
				    } else {
					MainCanvas.soundManager.SetSoundOn(true);
					MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
				    }
				    Settings.musicOn = MainCanvas.soundManager.IsSoundOn();
				    SoundSettings.save(Settings.musicOn ? 1 : 0);
				    mainCanvas.repaint();
				    break;
				// On the instructions page the menu button goes back to the in-game menu straight
				// away and resets the scroll state; on other pages it records key -7 for the
				// release.
				case COMP_ID_MENU:
				    if (_iStatus == STATUS_INSTRUCTIONS) {
					startAnimation(true, STATUS_INGAMEMENU);
					if (MainCanvas.soundManager.IsSoundOn()) {
						SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
					}
					_iTextOffsetY = 0;
					_bScrollUP = false;
					_bScrollDOWN = true;
					mainCanvas.repaint();
				    } else {
					Keys.keyPressed(-7);
				    }
				    break;
				default:
				    Keys.keyPressed(12);
				    mainCanvas.repaint();
				    break;
				}
			    }
			}
		    }
	}
    }

    /**
     * Table of which buttons respond to touch in each status: both soft keys during play, on the
     * quit, result and restart pages; only the menu key on instructions; only the hint key on the
     * goal, tutorial and closing pages; and both soft keys plus the four rows in the in-game menu.
     * Every other case returns false.
     */
    private boolean existComponentInState(int _iCompId, int _iStatus) {
	if (_iStatus == STATUS_GAME){
	    if (_iCompId == COMP_ID_MENU || _iCompId == COMP_ID_HINT) {
		return true;
	    }
	} else if (_iStatus == STATUS_REALY_QUIT) {
		if (_iCompId == COMP_ID_MENU || _iCompId == COMP_ID_HINT) {
		return true;
	    }
	} else if (_iStatus == STATUS_INGAMEMENU) {
		    if (_iCompId == COMP_ID_HINT || _iCompId == COMP_ID_MENU || _iCompId == COMP_ID_RESTART || _iCompId == COMP_ID_SOUNDS ||
			    _iCompId == COMP_ID_INSTRUCTIONS || _iCompId == COMP_ID_MAINMENU) {
			return true;
		    }
	} else if (_iStatus == STATUS_INSTRUCTIONS) {
	    if (_iCompId == COMP_ID_MENU) {
		return true;
	    }
	} else if (_iStatus == STATUS_RESULTDIALOG) {
	    if (_iCompId == COMP_ID_MENU || _iCompId == COMP_ID_HINT) {
		return true;
	    }
	} else if (_iStatus == STATUS_RESTARTSCREEN) {
	    if (_iCompId == COMP_ID_MENU || _iCompId == COMP_ID_HINT) {
		return true;
	    }
	} else if (_iStatus == STATUS_INSTRUCTIONS) {
	    if (_iCompId == COMP_ID_MENU) {
		return true;
	    }
	} else if (_iStatus == STATUS_STARTSCREEN) {
		if (_iCompId == COMP_ID_HINT) {
		return true;
	    }
	} else if (_iStatus == STATUS_TUTORIAL || _iStatus == STATUS_LAST_MESSAGE) {
		if (_iCompId == COMP_ID_HINT) {
		return true;
	    }
	}
	return false;
    }

    /**
     * Drags on the board during play are sent to the game as presses. On the instructions page a
     * drag in the lower half scrolls down and in the upper half scrolls up, within the dialog's x
     * range and away from the icon-high strips. When the pointer leaves the selected button, the
     * recorded key is cleared in Keys without calling keyReleased, which cancels the touch.
     */
    public void pointerDragged(int x, int y) {
						if ((_iStatus == STATUS_GAME) && (_rectGameArea.contains(x, y))) {
							RMSObjects.game.pointerPressed(x, y);
						} else {
							if (_iStatus == STATUS_INSTRUCTIONS) {
								// The strips one icon high at the top and bottom are excluded, so
								// drags over the soft keys do not scroll.
								if ((y > MainCanvas.HEIGHT / 2) && (y < MainCanvas.HEIGHT - Resources.resSprs[Resources._SPR_FK_ICONS].getHeight())) {
									if (((x >= _rectDialog.x) && (x <= _rectDialog.x + _rectDialog.width))) {
										dragDown();
									}
								} else if ((y < MainCanvas.HEIGHT / 2) && (y > 0 + Resources.resSprs[Resources._SPR_FK_ICONS].getHeight())) {
									if (((x >= _rectDialog.x) && (x <= _rectDialog.x + _rectDialog.width))) {
										dragUp();
									}
								}
							}

		// Dragging off the menu button on the instructions page still leaves the page at once; in
		// the in-game menu, dragging off a row moves the highlight to Instructions.
		if (!_rectItems[_iSelectedCompId].contains(x, y)) {
		    switch (_iSelectedCompId) {
		    case COMP_ID_HINT:
			Keys.keyReleased(-6);
			break;
		    case COMP_ID_MENU:
			if (_iStatus == STATUS_INSTRUCTIONS) {
			    startAnimation(true, STATUS_INGAMEMENU);
			    _iTextOffsetY = 0;
			    _bScrollUP = false;
			    _bScrollDOWN = true;
			} else {
			    Keys.keyReleased(-7);
			}
			break;
		    default:
			Keys.keyReleased(12);
			if (_iStatus == STATUS_INGAMEMENU) {
			    _iSelectedCompId = COMP_ID_INSTRUCTIONS;
			    mainCanvas.repaint();
			}
			break;
		    }

		}
	    }
    }

    /**
     * Turns the key recorded by pointerPressed into a keyReleased call, but only while Keys still
     * reports it pressed, so a touch cancelled by pointerDragged does nothing. The recorded key is
     * cleared afterwards.
     */
    public void pointerReleased(int x, int y) {
    switch (_iSelectedCompId) {
    case COMP_ID_HINT:
    	if (Keys.isKeyPressed(-6)) {
			keyReleased(-6);
			Keys.keyReleased(-6);
	    }
	    break;
    case COMP_ID_MENU:
	if (_iStatus == STATUS_INSTRUCTIONS) {
	    startAnimation(true, STATUS_INGAMEMENU);
	    _iTextOffsetY = 0;
	    _bScrollUP = false;
	    _bScrollDOWN = true;
	    if (MainCanvas.soundManager.IsSoundOn()) {
	    	SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_TAP2]);
	    }
		} else {
		if (Keys.isKeyPressed(-7)) {
		    keyReleased(-7);
		    Keys.keyReleased(-7);
		}
	    }
	    break;
    default:
		if (Keys.isKeyPressed(12)) {
	    keyReleased(12);
	    Keys.keyReleased(12);
	}
		if (_iStatus == STATUS_INGAMEMENU) {
		_iSelectedCompId = COMP_ID_HINT;
		mainCanvas.repaint();
	    }
	break;
	}

    	// The selection returns to Restart after every release, which is also the row highlighted
    	// when the menu opens.
    	_iSelectedCompId = COMP_ID_RESTART;
    }
    
    /**
     * Scrolls the instructions by half a font line per call while action 1 or 2 is held, only when
     * the text is at least as tall as the box. For a text 900 high in a box 600 high with a 20
     * pixel font, each step is 10 pixels and the offset stays between 0 and 300.
     */
    public void textMove() {
    	
    	if (_ptInstructions.getTextHeight() >= _rectText.height){
			_bNeedRepaint = false;
		    if (Keys.isActionPressed(1)) {
	
		    	// The step uses the system font's height when Resources.sysFont is set, otherwise
		    	// the main game font's height.
		    	if (Resources.sysFont) {
					_iTextOffsetY -= ((Font.getDefaultFont().getHeight()) >> 1);
					_bScrollUP = true;
					_bScrollDOWN = true;
					} else {
					_iTextOffsetY -= ((Resources.resGFonts[Resources.GFONT_MAIN].getHeight()) >> 1);
					_bScrollUP = true;
					_bScrollDOWN = true;
		    	}
			// Clamping at the top hides the up arrow and keeps the down arrow.
			if (_iTextOffsetY < 0) {
			    _iTextOffsetY = 0;
			    _bScrollUP = false;
			    _bScrollDOWN = true;
			}
			_bNeedRepaint = true;
		    } else if (Keys.isActionPressed(2)) {
			// The lowest offset that still keeps the text's bottom inside the box; clamping there
			// hides the down arrow.
			int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
	
			if (Resources.sysFont) {
					_iTextOffsetY += ((Font.getDefaultFont().getHeight()) >> 1);
					_bScrollUP = true;
					_bScrollDOWN = true;
					} else {
					_iTextOffsetY += ((Resources.resGFonts[Resources.GFONT_MAIN].getHeight()) >> 1);
					_bScrollUP = true;
					_bScrollDOWN = true;
			    }
		    if (_iTextOffsetY > maxOffsetY) {
			    _iTextOffsetY = maxOffsetY;
			    _bScrollUP = true;
			    _bScrollDOWN = false;
			}
			_bNeedRepaint = true;
		    }
	
		    if (_bNeedRepaint) {
		    	mainCanvas.repaint();
			}
    	}
    }


	/**
	 * Touch version of scrolling up by half a line, with the same clamp at 0 as textMove; it
	 * repaints at once instead of waiting for update.
	 */
	public void dragUp() {
					if (_ptInstructions.getTextHeight() >= _rectText.height) {
						if (Resources.sysFont) {
							_iTextOffsetY -= ((Font.getDefaultFont().getHeight()) >> 1);
							_bScrollUP = true;
							_bScrollDOWN = true;
						} else {
							_iTextOffsetY -= ((Resources.resGFonts[Resources.GFONT_MAIN].getHeight()) >> 1);
							_bScrollUP = true;
							_bScrollDOWN = true;
						}
						if (_iTextOffsetY < 0) {
							_iTextOffsetY = 0;
							_bScrollUP = false;
							_bScrollDOWN = true;
						}
			
						_bNeedRepaint = true;
						mainCanvas.repaint();
					}
    }
	
	/**
	 * Touch version of scrolling down by half a line, clamped at the text height minus the box
	 * height; it repaints at once.
	 */
	public void dragDown() {
		
		if (_ptInstructions.getTextHeight() >= _rectText.height ){
			int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
	
			if (Resources.sysFont) {
				_iTextOffsetY += ((Font.getDefaultFont().getHeight()) >> 1);
				_bScrollUP = true;
				_bScrollDOWN = true;
			} else {
				_iTextOffsetY += ((Resources.resGFonts[Resources.GFONT_MAIN].getHeight()) >> 1);
				_bScrollUP = true;
				_bScrollDOWN = true;
			}
		    if (_iTextOffsetY > maxOffsetY) {
			    _iTextOffsetY = maxOffsetY;
			    _bScrollUP = true;
			    _bScrollDOWN = false;
			}
					_bNeedRepaint = true;
					mainCanvas.repaint();
		}
    }

}
