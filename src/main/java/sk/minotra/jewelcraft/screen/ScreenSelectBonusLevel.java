/*
 * A screen that shows twenty bonus levels as a 4-by-5 grid of buttons, each labelled with its
 * number and a star count taken from stored bonus scores, and either starts a game for a chosen
 * level or goes back to pack selection. beforeShow loads shared resources, reads the scores, and
 * then computes the layout; afterHide frees the resources. The selection is held both in
 * selectdLevel and in counterX/counterY, which are mirrored into MainCanvas's static counters. Key
 * presses move the selection, and pointer taps are turned into key codes through Keys. paint
 * records each button's rectangle in _rectLevel, and pointerReleased hit-tests against it.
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

public class ScreenSelectBonusLevel implements IScreen {

    /**
     * Indexes into _rectItems, so each id selects both a touch area and a case in the pointer
     * handlers.
     */
    private static final int COMP_ID_BACK = 0;
    private static final int COMP_ID_ARR_UP = 1;
    private static final int COMP_ID_ARR_DOWN = 2;
    private static final int COMP_ID_ALLLEVELS = 3;

    MainCanvas mainCanvas;

    private static final int TOTAL_COMP_IDS = 4;
    Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    /**
     * One rectangle per grid button, indexed row by row from 0 to 19; paintLvl refills it on every
     * paint.
     */
    Rectangle[] _rectLevel = new Rectangle[20];

    private PreparedText _ptLevelNum;
    private Rectangle _rectLevelBody;
    private Rectangle _rectSelectedLevel;
    private PreparedText _prLevelStars;
    private Rectangle _rectLvlStars;
    private int dy = 0;
    private int _iSelectorDx = 0;
    private int _iSelectorDy = 0;

    /**
     * Column (0..3) and row (0..4) of the selector. They are copied from MainCanvas in the
     * constructor, and every change is written back there as well.
     */
    private int counterX = 0;
    private int counterY = 0;
    private int selectedPack = 0;
    private int selectdLevel = 0;
    private int levelNumber = 0;

    private int _WIDTH = 0;
    private int _HEIGHT = 0;

    /**
     * Star value per grid index as text, or null when the level has no stored score.
     */
    private String levelStars[] = new String[20];
    private String levelnames[] = new String[20];

    private Image _imgBg;
    private Image _imgStar;
    private Sprite _sprButtonBar;
    private Sprite _sprButtonSelector;
    private Sprite _sprFkIcons;
    private int _iGameMode;
    /**
     * Targets passed to startNextScreen: 0 returns to pack selection and 1 starts a game.
     */
    private int _iNextModeMenu = 0;
    private int _iNextModeGame = 1;
    private int _iOffsetLevelX = 0;
    private int _iOffsetLevelY = 0;

    /**
     * Animation states: 0 stop, 1 show, 2 hide. A _iNextMode of -1 means no screen change is
     * pending.
     */
    private int _iSequence = 0;
    private int _iSequenceStop = 0;
    private int _iSequenceShow = 1;
    private int _iSequenceHide = 2;
    private int _iNextMode = -1;
    private boolean _bChangeSequence = false;
    private int[] _animationSequence = new int[TOTAL_COMP_IDS];
    private AnimationComponent[] _animationComponents = new AnimationComponent[TOTAL_COMP_IDS];


    private int x = 0;
    private int y = 0;
    private int scoresCount = 0;
    /**
     * Number of stored scores copied in prepareLevelStars; grid indexes from 0 up to and including
     * count are playable.
     */
    private int count = 0;
    /**
     * Set after an interruption, so that update later sends a synthetic release and restarts the
     * menu music.
     */
    private boolean _bPress = false;
    public boolean animatedMenu = false;
    /**
     * Frame countdown; update checks _bPress only when it reaches zero, and then reloads it with
     * 25.
     */
    int _iCycle = 10;

    private Rectangle rectTop, rectDown, rectBody;
    Rectangle rectDialog;


    /**
     * Only the canvas size is read here. Images, sprites and fonts are not bound until beforeShow.
     */
    public ScreenSelectBonusLevel(MainCanvas mainCanvas, int selectedLevel) {
        this.mainCanvas = mainCanvas;
        counterX = MainCanvas.counterX;
        counterY = MainCanvas.counterY;
        selectedPack = 0;
        // The shared total is set to zero here, and again by each prepareLevelStars before it adds.
        MainCanvas.totalBonusStars = 0;

        initDimensions();
    }

    /**
     * The order matters: prepareTxt needs _sprButtonBar, calculatePositions needs the sprites and
     * _ptLevelNum's text height, and initAnimationComponents needs the rectangles that
     * calculatePositions builds.
     */
    public void beforeShow() {
        loadResources();
        initImages();
        initSprites();
        initFonts();
        prepareTxt();
        prepareLevelStars();
        calculatePositions();
        initAnimationSequences();
        initAnimationComponents();
        startAnimation(true, -1);
    }

    public void afterHide() {
        freeResources();
        freeGraphics();
    }

    private void loadResources() {
        // The ARGB_8888 config is set before loading, so these images are created with that bitmap
        // config.
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        Resources.loadImages(new int[]{Resources._IMG_BG, Resources._IMG_LVL_STAR});
        Resources.loadSprites(new int[]{Resources._SPR_BUTTON_BAR, Resources._SPR_FK_ICONS, Resources._SPR_MENU_LEVEL_SELECTOR});
        Resources.loadGFont(Resources.GFONT_MAIN);
        Resources.loadGFont(Resources.GFONT_GAME);
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        Image bgImage = Resources.resImgs[Resources._IMG_BG];
        Image.setImageConfig(Bitmap.Config.ARGB_8888);


    }

    /**
     * Frees the same image, sprite and font ids that loadResources loaded.
     */
    private void freeResources() {
        Resources.freeImages(new int[]{Resources._IMG_BG, Resources._IMG_LVL_STAR});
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
    }

    private void initFonts() {
        _ptLevelNum = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
        _prLevelStars = new PreparedText(Resources.resGFonts[Resources.GFONT_GAME]);
    }

    private void initAnimationSequences() {
        _animationSequence[0] = 0;//Levels
        _animationSequence[1] = 1;//Arrow DN
        _animationSequence[2] = 2;//Back
    }

    /**
     * The four components wrap the level body, the bottom bar, the back area and the top bar.
     * Their show arguments match those used in showAnimationComponent.
     */
    private void initAnimationComponents() {
        _animationComponents[0] = new AnimationComponent(mainCanvas, _rectLevelBody, _WIDTH, _HEIGHT);
        _animationComponents[1] = new AnimationComponent(mainCanvas, rectDown, _WIDTH, _HEIGHT);
        _animationComponents[2] = new AnimationComponent(mainCanvas, _rectItems[COMP_ID_BACK], _WIDTH, _HEIGHT);
        _animationComponents[3] = new AnimationComponent(mainCanvas, rectTop, _WIDTH, _HEIGHT);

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

    /**
     * Mirrors showAnimationComponent, using the same indexes and arguments.
     */
    private void hideAnimationComponent() {
        _animationComponents[0].startHideAnimation(2);
        _animationComponents[1].startHideAnimation(3);
        _animationComponents[2].startHideAnimation(1);
        _animationComponents[3].startHideAnimation(2);
    }

    private void prepareTxt() {
        // Gives _ptLevelNum a prepared line before calculatePositions reads its text height.
        _ptLevelNum.prepareText("1", _sprButtonBar.getWidth());
    }

    private void freeGraphics() {
        _imgBg = null;
        _sprButtonBar = null;
        _sprFkIcons = null;
        _ptLevelNum = null;
        _prLevelStars = null;
    }


    /**
     * Rebuilds the star strings and MainCanvas.totalBonusStars from the scores for game 0.
     * Example: three stored scores of 2, 3 and 1 give levelStars "2", "3", "1", a total of 6 and
     * count 3, which unlocks grid indexes 0 to 3.
     */
    private void prepareLevelStars() {
        count = 0;
        MainCanvas.totalBonusStars = 0;
        for (int i = 0; i < 20; i++) {
            levelStars[i] = null;
            levelnames[i] = null;
        }

        // Store slot 10 is created when load reports failure, so the score read below has a store
        // to work with.
        RMSObjects.createRMSConnect(10);
        if (!RMSObjects.rmsConnects[10].load()) {
            RMSObjects.rmsConnects[10].create();
        }
        Vector scores = RMSObjects.localScoresBonus.getScoresForGame(0);
        if (scores != null) {
            scoresCount = scores.size();
        }

        for (int i = 0; i < 20; i++) {

            // Scores beyond 20 are not copied, so count never exceeds 20.
            if (i < scoresCount) {
                PowV2ScoreItem item = (PowV2ScoreItem) scores.elementAt(i);
                levelStars[i] = Integer.toString(item.scoreValue);
                MainCanvas.totalBonusStars += item.scoreValue;
                count++;
            } else {
                levelStars[i] = null;
            }
        }
    }

    public void beforeInteruption() {
        MainCanvas.soundManager.Stop();
    }

    /**
     * Only the sound is stopped here; the music restart and synthetic release wait for update's
     * next check.
     */
    public void afterInteruption() {
        MainCanvas.soundManager.Stop();

        _bPress = true;
    }


    /**
     * Every rectangle used for painting, hit-testing and animation is built here from the screen
     * size and sprite sizes.
     */
    private void calculatePositions() {

        int fkWidth = _sprFkIcons.getWidth();


        int sprArrwUpDownWidth = _sprFkIcons.getWidth();
        int sprArrwUpDownHeigth = _sprFkIcons.getHeight();

        int marginLeft = fkWidth;

        // Leaves one icon width of margin on each side.
        rectDialog = new Rectangle(marginLeft, 0, MainCanvas.WIDTH - (marginLeft << 1), mainCanvas.getHeight());

        rectTop = new Rectangle(0, 0, mainCanvas.getWidth(), _sprButtonBar.getHeight());
        rectDown = new Rectangle(0, mainCanvas.getHeight() - _sprButtonBar.getHeight(), mainCanvas.getWidth(), _sprButtonBar.getHeight());

        rectBody = new Rectangle(_sprButtonBar.getWidth() / 2, rectTop.height, mainCanvas.getWidth() - _sprButtonBar.getWidth() / 2, mainCanvas.getHeight() - rectTop.height - rectDown.height);

        //+Back
        _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), _sprFkIcons.getWidth() << 1, _sprFkIcons.getHeight() << 1);

        _rectItems[COMP_ID_ARR_UP] = new Rectangle(rectTop.getCenterX() - (sprArrwUpDownWidth >> 1), rectTop.getCenterY() - (sprArrwUpDownHeigth >> 1), sprArrwUpDownWidth, sprArrwUpDownHeigth);
        _rectItems[COMP_ID_ARR_DOWN] = new Rectangle(rectDown.getCenterX() - (sprArrwUpDownWidth >> 1), rectDown.getCenterY() - (sprArrwUpDownHeigth >> 1), sprArrwUpDownWidth, sprArrwUpDownHeigth);

        // The all-levels touch area spans the full width and starts one arrow height below the top
        // bar's centre.
        _rectItems[COMP_ID_ALLLEVELS] = new Rectangle(0, rectTop.getCenterY() + sprArrwUpDownHeigth, mainCanvas.getWidth(), mainCanvas.getHeight() - rectTop.height - rectDown.height);

        dy = _sprButtonBar.getHeight();
        _iSelectorDx = _sprButtonBar.getWidth();
        _iSelectorDy = dy;

        int _iOffsetX;
        int _iOffsetY;
        int _iOffsetTop;
        int _iOffsetBottom;
        int _iOffsetTmpY;

        // Centres the grid horizontally by half of the width's remainder over 4. For example, a
        // width of 482 gives a remainder of 2, an offset of 1 and a body width of 480.
        if (_WIDTH % 4 == 0) {
            _iOffsetX = 0;
        } else {
            _iOffsetX = (_WIDTH % 4) >> 1;
        }

        _iOffsetTop = _sprFkIcons.getHeight();
        _iOffsetBottom = _sprButtonBar.getHeight();
        // The remainder over 5 of the height between the icons and the button bar shifts the body
        // down. For example, 703 gives y = top + 3, while 700 gives y = top.
        _iOffsetTmpY = _HEIGHT - _iOffsetTop - _iOffsetBottom;
        if (_iOffsetTmpY % 5 == 0) {
            _iOffsetY = _iOffsetTop;
        } else {
            _iOffsetY = _iOffsetTop + (_iOffsetTmpY % 5);
        }
        _rectLevelBody = new Rectangle(_iOffsetX, _iOffsetY, _WIDTH - (_iOffsetX << 1), _HEIGHT - _iOffsetTop - _iOffsetBottom);

        // Splits the spare width into five equal gaps around four buttons. For example, a body
        // width of 480 with 100-wide buttons gives (480 - 400) / 5 = 16.
        _iOffsetLevelX = ((_rectLevelBody.width - _sprButtonBar.getWidth() * 4) / 5);
        _iOffsetLevelY = ((_rectLevelBody.height - _sprButtonBar.getHeight() * 5) / 5);
        // The vertical gap is raised to at least one text line, because each button's stars are
        // drawn in the gap below it.
        if (_iOffsetLevelY < _ptLevelNum.getTextHeight())
            _iOffsetLevelY = _ptLevelNum.getTextHeight();

    }

    /**
     * Roughly once every 26 calls, a pending _bPress is handled. After that, the animation state
     * advances on every call.
     */
    public void update(long lastRunLenght) {

        if (_iCycle > 0) {
            _iCycle--;
        } else {
            _iCycle = 25;
            if (_bPress) {
                // Replays a release for whichever area selectedCompId last recorded.
                pointerReleased(1, 1);
                if (!mainCanvas.interuptionIn) {
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
                    }
                }
                _bPress = false;
            }
        }

        animationController();
        animationComponentsUpdate();
    }

    /**
     * A nextMode of -1 selects the show state, and any other value selects hide so that the target
     * screen is started.
     */
    private void startAnimation(boolean changeSequencem, int nextMode) {
        _bChangeSequence = changeSequencem;
        _iNextMode = nextMode;
        if (_iNextMode == -1)
            _iSequence = _iSequenceShow;
        else
            _iSequence = _iSequenceHide;
    }

    /**
     * In the hide state, the hide animations start and the next screen is requested in the same
     * call. The method returns false in every case.
     */
    private boolean animationController() {
        if (_bChangeSequence) {
            if (_iSequence == _iSequenceShow) {
                showAnimationComponent();
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceHide) {
                hideAnimationComponent();
                startNextScreen(_iNextMode);
                _bChangeSequence = false;
            } else if (_iSequence == _iSequenceStop) {
                _bChangeSequence = false;
            }
        }
        return false;
    }

    /**
     * A hide sequence is switched to show at once, so the check below never sees hide; the next
     * screen was already started by animationController. A show sequence falls to stop.
     */
    private void animationComponentsUpdate() {
        // Trace after beforeShow: the state starts as show with the change flag set. The first
        // update's animationController starts the show animations and clears the flag, and this
        // block then sets the state to stop.
        if (_iSequence == _iSequenceHide) {
            _iSequence = _iSequenceShow;
            _bChangeSequence = true;
            mainCanvas.repaint();
        } else if (_iSequence == _iSequenceShow) {
            _iSequence = _iSequenceStop;
            mainCanvas.repaint();
        }

        boolean _bInternalCheck = false;
        if (!_bInternalCheck) {
            if (_iSequence == _iSequenceHide) {
                startNextScreen(_iNextMode);
                _bChangeSequence = true;
            } else if (_iSequence == _iSequenceShow) {
                _iSequence = _iSequenceStop;
            }
        }

    }

    /**
     * The game branch relies on _iGameMode and selectdLevel already holding the values loaded
     * through Level.getBonusLevel, and it switches the music to the game track.
     */
    private void startNextScreen(int _nextMode) {
        if (_nextMode == _iNextModeGame) {
            mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true));

            MainCanvas.soundManager.Stop();
            if (MainCanvas.soundManager.IsSoundOn()) {
                MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
            }
        } else if (_nextMode == _iNextModeMenu) {

            mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));
        }
    }


    /**
     * The back icon is painted last, so it is drawn over the grid.
     */
    public void paint(Graphics g) {
        paintBackground(g);
        paintLvl(g);
        paintFK(g);
    }

    private void paintBackground(Graphics g) {
    }

    /**
     * levelNumber is reset to 0, so each button's index is _iTmpLvlIdx, running 0 to 19 row by
     * row.
     */
    private void paintLvl(Graphics g) {

        int _iTmpLvlIdx = 0;
        int _iTmpLvlStars = 0;
        levelNumber = 0;

        for (int y = 0; y < 5; y++) {
            for (int x = 0; x < 4; x++) {
                // The x position is body.x + x*w + (x+1)*gap, since x == 0 gives the same value as
                // gap*(0+1). For example, with a gap of 16 and width 100 the columns land at
                // body.x plus 16, 132, 248 and 364. The y position is body.y + y*(h + gapY).
                _sprButtonBar.setPosition(_rectLevelBody.x + (x * _sprButtonBar.getWidth()) + (x == 0 ? _iOffsetLevelX : _iOffsetLevelX * (x + 1)), _rectLevelBody.y + (_sprButtonBar.getHeight() * y) + (_iOffsetLevelY * y));
                if (selectdLevel == (levelNumber + _iTmpLvlIdx)) {
                    _sprButtonSelector.setPosition(_sprButtonBar.getX(), _sprButtonBar.getY());
                    _sprButtonSelector.setPosition(_sprButtonBar.getX(), _sprButtonBar.getY());

                    _sprButtonBar.setFrame(0);
                } else {
                    _sprButtonBar.setFrame(0);
                }
                _sprButtonBar.paint(g);
                // This rectangle is saved both for pointerReleased hit-tests and for the label
                // drawing below.
                _rectLevel[_iTmpLvlIdx] = _rectSelectedLevel = new Rectangle(_sprButtonBar.getX(), _sprButtonBar.getY(), _sprButtonBar.getWidth(), _sprButtonBar.getHeight());

                // Equivalent to index <= count, so buttons past the first locked level are painted
                // without a number or stars.
                if (levelNumber + _iTmpLvlIdx + 1 <= count + 1) {
                    String _sTmpNumber;
                    // With levelNumber at 0 the padded branch is taken for every button; for
                    // example, index 11 gives " 12 ".
                    if (levelNumber < 10) {
                        _sTmpNumber = " " + (levelNumber + _iTmpLvlIdx + 1) + " ";
                    } else {
                        _sTmpNumber = (levelNumber + _iTmpLvlIdx + 1) + "";
                    }

                    // A star string that does not parse leaves _iTmpLvlStars at the value from the
                    // last numbered button, so that button's star count carries over.
                    try {
                        if (levelStars[_iTmpLvlIdx] != null) {
                            _iTmpLvlStars = Integer.parseInt(levelStars[_iTmpLvlIdx]);
                        } else {
                            _iTmpLvlStars = 0;
                        }
                    } catch (Exception e) {
                    }

                    String _sTmpStars;
                    // Only values from 1 to 3 produce asterisks; 0 and any other value leave the
                    // star line empty.
                    if (_iTmpLvlStars == 1) {
                        _sTmpStars = "*";
                    } else if (_iTmpLvlStars == 2) {
                        _sTmpStars = "**";
                    } else if (_iTmpLvlStars == 3) {
                        _sTmpStars = "***";
                    } else {
                        _sTmpStars = "";
                    }

                    _ptLevelNum.prepareText(_sTmpNumber, _sprButtonBar.getWidth());
                    _prLevelStars.prepareText(_sTmpStars, _sprButtonBar.getWidth() + (_sprButtonBar.getWidth() >> 2));


                    // The stars line sits directly under the button, in the vertical gap that
                    // calculatePositions reserved.
                    _rectLvlStars = new Rectangle(_sprButtonBar.getX(), _rectSelectedLevel.getBottom(), _sprButtonBar.getWidth(), _prLevelStars.getTextHeight());
                    _ptLevelNum.drawText(g, _rectSelectedLevel, 0, 96);
                    _prLevelStars.drawText(g, _rectLvlStars, 0, 96);
                }
                // The selector is painted after the label, so it is drawn over the selected
                // button.
                if (selectdLevel == levelNumber + _iTmpLvlIdx) {
                    _sprButtonSelector.paint(g);
                }
                _iTmpLvlIdx++;
            }
        }
    }

    private void paintFK(Graphics g) {
        _sprFkIcons.setFrame(5);

        // The half-size terms cancel out, so the icon is placed one icon width to the right of and
        // one icon width below the back area's top-left corner.
        _sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + (_sprFkIcons.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(), _rectItems[COMP_ID_BACK].y + (_sprFkIcons.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
        _sprFkIcons.paint(g);
    }

    public void keyPressed(int keyCode) {

    }

    /**
     * Codes 8, 10, 16 and 14 skip every branch, but the repaint below still runs.
     */
    public void keyReleased(int keyCode) {
        if ((keyCode != 8) && (keyCode != 10) && (keyCode != 16) && (keyCode != 14)) {
            if (Keys.isFKLeftCode(keyCode)) {
                // The left soft key plays through the hide animation before switching. Action 5
                // below switches to the game at once.
                if (selectdLevel <= count) {
                    Level.getBonusLevel(selectdLevel);

                    _iGameMode = Level._iGameMode;

                    startAnimation(true, _iNextModeGame);
                }
                if ((count == 2) && (selectdLevel == 0)) {
                    Level.getBonusLevel(selectdLevel);

                    _iGameMode = Level._iGameMode;

                    startAnimation(true, _iNextModeGame);
                }
            } else if (Keys.isFKRightCode(keyCode)) {
                mainCanvas.changeLastActiveScreen(new ScreenSelectPack(mainCanvas, 0));

            } else if (Keys.isActionGeneratedByKey(5, keyCode)) {
                if (selectdLevel <= count) {

                    Level.getBonusLevel(selectdLevel);

                    _iGameMode = Level._iGameMode;

                    mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true));

                    MainCanvas.soundManager.Stop();
                    if (MainCanvas.soundManager.IsSoundOn()) {
                        MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                    }
                    if ((count == 2) && (selectdLevel == 0)) {

                        Level.getBonusLevel(selectdLevel);

                        _iGameMode = Level._iGameMode;

                        mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true));

                        MainCanvas.soundManager.Stop();
                        if (MainCanvas.soundManager.IsSoundOn()) {
                            MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                        }
                    }
                }
            } else if (Keys.isActionGeneratedByKey(3, keyCode)) {
                // Horizontal moves stay within columns 0 to 3 and change the index by 1. Vertical
                // moves stay within rows 0 to 4 and change it by 4; for example, moving down from
                // index 7 (column 3, row 1) gives 11.
                if (counterX > 0) {
                    counterX--;
                    MainCanvas.counterX--;
                    selectdLevel--;

                }
            } else if (Keys.isActionGeneratedByKey(4, keyCode)) {
                if (counterX < 3) {
                    counterX++;
                    selectdLevel++;
                    MainCanvas.counterX++;
                }
            } else if (Keys.isActionGeneratedByKey(1, keyCode)) {
                if (counterY > 0) {
                    counterY--;
                    MainCanvas.counterY--;
                    selectdLevel -= 4;
                } else {
                    // selectedPack stays 0 on this screen, so this branch has no effect here.
                    if (selectedPack > 0) {
                        counterX = 0;
                        counterY = 0;

                        MainCanvas.counterX = 0;
                        MainCanvas.counterY = 0;


                    }
                }
            } else if (Keys.isActionGeneratedByKey(2, keyCode)) {
                if (counterY < 4) {
                    counterY++;
                    MainCanvas.counterY++;
                    selectdLevel += 4;
                }
            }

        }
        mainCanvas.repaint();
        System.out.println("selectedLevel " + selectdLevel);

    }

    /**
     * The area last hit by pointerPressed. It starts at 0 (back), and both dragging and releasing
     * act on it.
     */
    private int selectedCompId;

    public void pointerPressed(int x, int y) {
        // If areas overlap, the highest matching index wins, because each later match overwrites
        // selectedCompId.
        for (int i = 0; i < _rectItems.length; i++) {
            if (_rectItems[i].contains(x, y)) {
                selectedCompId = i;

                switch (selectedCompId) {
                    case COMP_ID_BACK:
                        Keys.keyPressed(-7);
                        break;
                    case COMP_ID_ARR_UP:
                        // Arrow taps press a key and then clear all pressed keys and actions
                        // straight away.
                        Keys.keyPressed(9);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    case COMP_ID_ARR_DOWN:
                        Keys.keyPressed(15);
                        Keys.resetAllPressedKeysAndActions();
                        break;
                    default:
                }
            }
        }
    }

    public void pointerDragged(int x, int y) {
        // Dragging out of the pressed area releases its key. For the arrows the released code is
        // 8, which keyReleased ignores.
        if (!_rectItems[selectedCompId].contains(x, y)) {
            switch (selectedCompId) {

                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                case COMP_ID_ARR_UP:
                    Keys.keyReleased(8);
                    break;
                case COMP_ID_ARR_DOWN:
                    Keys.keyReleased(8);
                    break;
                default:
            }
        }
    }

    public void pointerReleased(int x, int y) {


        switch (selectedCompId) {
            case COMP_ID_BACK:
                // The back action fires only if key -7 is still pressed, which is not the case
                // after a drag has left the area.
                if (Keys.isKeyPressed(-7)) {
                    keyReleased(-7);
                    Keys.keyReleased(-7);
                }
                break;
            case COMP_ID_ARR_UP:
                // Code 8 falls outside every keyReleased branch, so the arrow areas only trigger a
                // repaint.
                keyReleased(8);
                mainCanvas.repaint();
                break;
            case COMP_ID_ARR_DOWN:
                keyReleased(8);
                mainCanvas.repaint();
                break;
            case COMP_ID_ALLLEVELS:

                for (int i = 0; i < _rectLevel.length; i++) {
                    // Hit-tests the rectangles stored by paintLvl. With selectedPack at 0 the
                    // level index is i; for example, with count 3 a tap on i = 3 starts a game,
                    // while a tap on i = 4 does nothing.
                    if (_rectLevel[i].contains(x, y) && ((selectedPack * 20) + i) <= count ) {

                        Level.getBonusLevel((selectedPack * 20) + i);

                        _iGameMode = Level._iGameMode;
                        selectdLevel = (selectedPack * 20) + i;

                        mainCanvas.changeLastActiveScreen(new ScreenGame(mainCanvas, _iGameMode, selectdLevel, true));

                        MainCanvas.soundManager.Stop();
                        if (MainCanvas.soundManager.IsSoundOn()) {
                            MainCanvas.soundManager.Play(Sounds.MUSIC_GAME, -1);
                        }
                    }
                }
                mainCanvas.repaint();
                break;
            default:
                // Any other id is handled as action key 5 through keyReleased.
                keyReleased(5);
        }
    }

}
