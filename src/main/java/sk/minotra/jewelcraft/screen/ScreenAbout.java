/*
 * Shows the about screen: a title strip, a logo centred in a dialog area, a line with the
 * application name and version, and a back icon in the lower right corner. beforeShow loads shared
 * resources, caches them in fields, lays out rectangles from the screen size and the icon sprite
 * size, then wraps the text to those rectangles; afterHide frees them again. Touching the back
 * area forwards key code -7 to the canvas, releasing the right function key replaces this screen
 * with a ScreenMenu, and update periodically flushes a still-pressed touch key.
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

public class ScreenAbout implements IScreen {
    
    /**
     * Index into _rectItems for the back button, the only touch component, so TOTAL_COMP_IDS is 1.
     */
    private final static int COMP_ID_BACK = 0;
    
    private final static int TOTAL_COMP_IDS = 1;
    
    /**
     * Title strip across the top, inset by _iOffsetXDefault on both sides.
     */
    private Rectangle _rectTop;
    
    /**
     * Dialog area between the top and bottom strips; its width wraps the about text and its centre
     * places the logo.
     */
    private Rectangle _rectDialog;
    
    private PreparedText _ptAbout;
    
    private PreparedText _ptTitle;
    
    /**
     * Both set by calculatePositions: the dialog height after rounding down to whole sprite
     * widths, and the dialog's left inset.
     */
    private int _iFinalHeight, _iOffsetX;
    
    private Image _imgBg;
    
    private Image _imgCorpLogo;
    
    /**
     * Shared icon sheet whose frame size drives all layout in calculatePositions, so it must be
     * cached before layout runs.
     */
    private Sprite _sprFkIcons;
    
    // Touch
    private int selectedCompId;
    
    /**
     * Hit rectangles indexed by COMP_ID_*; they stay null until calculatePositions runs, which is
     * why pointerPressed checks for null. selectedCompId holds the last hit index and defaults to
     * 0, the back button.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    
    private MainCanvas mainCanvas;
    
    /**
     * Canvas size captured once at construction; layout uses these, except the back rectangle,
     * which reads MainCanvas.WIDTH and HEIGHT.
     */
    private int _WIDTH = 0, _HEIGHT = 0;
    
    /**
     * Only records the canvas and its size; resources are not loaded until beforeShow.
     */
    public ScreenAbout(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
        initDimensions();
    }
    
    /**
     * Loads the background and logo images, the icon sprite sheet, the main font and the main text
     * table into the shared Resources arrays, which the init methods then read.
     */
    private void loadResources() {
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        int[] imgs = { Resources._IMG_BG, Resources._IMG_CORP_LOGO };
        Resources.loadImages(imgs);
        int[] sprs = { Resources._SPR_FK_ICONS };
        Resources.loadSprites(sprs);
        Resources.loadGFont(Resources.GFONT_MAIN);
        Resources.loadText(Resources.TEXT_MAIN);
        
        Image bgImage = Resources.resImgs[Resources._IMG_BG];
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
    }
    
    /**
     * Frees the same images, sprites and font that loadResources loaded; the main text table stays
     * loaded.
     */
    private void freeResources() {
        int[] imgs = { Resources._IMG_BG, Resources._IMG_CORP_LOGO };
        Resources.freeImages(imgs);
        int[] sprs = { Resources._SPR_FK_ICONS };
        Resources.freeSprites(sprs);
        Resources.freeGFont(Resources.GFONT_MAIN);
    }
    
    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }
    
    private void initSprites() {
        _sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
    }
    
    private void initImages() {
        _imgBg = Resources.resImgs[Resources._IMG_BG];
        _imgCorpLogo = Resources.resImgs[Resources._IMG_CORP_LOGO];
    }
    
    private void initFonts() {
        _ptAbout = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        _ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
    }
    
    /**
     * Builds the about line as the upper-cased MIDlet-Name property, a comma and the
     * MIDlet-Version property, and wraps it and the localized title to the dialog width, so
     * _rectDialog must already exist.
     */
    private void prepareTxt() {
        _ptAbout.prepareText(X.singleton.getAppProperty("MIDlet-Name").toUpperCase() + ", " + X.singleton.getAppProperty("MIDlet-Version"), _rectDialog.width);
        _ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_ABOUT), _rectDialog.width);
    }
    
    /**
     * Drops the cached references after freeResources so this screen keeps none of the freed
     * graphics.
     */
    private void freeGraphics() {
        _imgBg = null;
        _imgCorpLogo = null;
        _sprFkIcons = null;
    }
    
    /**
     * Order matters: the init methods read what loadResources put into Resources,
     * calculatePositions needs the sprite size, and prepareTxt needs the dialog width it computes.
     */
    public void beforeShow() {
        loadResources();
        initSprites();
        initImages();
        initFonts();
        
        calculatePositions();
        prepareTxt();
    }
    
    public void afterHide() {
        freeResources();
        freeGraphics();
    }
    
    public void beforeInteruption() {}
    
    /**
     * Restarts the menu music after an interruption when sound is on, unless the canvas still
     * reports interuptionIn.
     */
    public void afterInteruption() {
        if (!mainCanvas.interuptionIn) {
            if(MainCanvas.soundManager.IsSoundOn())
                MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
        }
    }
    
    /**
     * Lays out the screen from the icon frame size; the height differences here cancel to zero, so
     * the top strip sits at y 0 and both vertical offsets equal one sprite height.
     */
    private void calculatePositions() {
        _rectTop = new Rectangle(_iOffsetXDefault, _sprFkIcons.getHeight() - _sprFkIcons.getHeight(), _WIDTH - (_iOffsetXDefault << 1), _sprFkIcons.getHeight());
        
        // Left inset is half the width modulo the sprite width, or a whole sprite width when that
        // is zero: width 240 with a 32-wide sprite gives 120 % 32 = 24 and a 192-wide dialog;
        // width 256 gives 128 % 32 = 0, so an inset of 32 and again 192.
        int _halfWidth = _WIDTH >> 1;
        int _offsetX;
        if (_halfWidth % _sprFkIcons.getWidth() > 0) {
            _offsetX = _halfWidth % _sprFkIcons.getWidth();
        } else {
            _offsetX = _sprFkIcons.getWidth();
        }
        int _offsetTopY = ((_sprFkIcons.getHeight() - _sprFkIcons.getHeight()) << 1) + _sprFkIcons.getHeight();
        int _offsetBottomY = _sprFkIcons.getHeight() + (_sprFkIcons.getHeight() - _sprFkIcons.getHeight());
        // Space between the strips, e.g. 320 - 30 - 30 = 260, is trimmed to a multiple of the
        // sprite width: 260 % 32 = 4, leaving 256.
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
        
        _iOffsetX = _offsetX;
        if (_panelHeight % _sprFkIcons.getWidth() != 0) {
            _panelHeight -= _panelHeight % _sprFkIcons.getWidth();
        }
        
        _iFinalHeight = _panelHeight;
        _rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);
        
        // Back hit area is a two-by-two block of sprite frames in the bottom right corner, sized
        // from the sprite so it grows with the icon.
        _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), (_sprFkIcons.getWidth() << 1), (_sprFkIcons.getHeight() << 1));
        
        calculateWindowTiles();
    }
    
    private void calculateWindowTiles() {
        
    }
    
    /**
     * Counts down from 20 and on the 21st call runs pointerReleased(1, 1), which repaints and
     * releases the back key code if Keys still reports it pressed, then restarts the count.
     */
    public void update(long lastRunLenght) {
        if (cycle > 0) cycle--; else { pointerReleased(1,1); cycle = 20;}

    }
    
    /**
     * Draws back to front so the function key icon ends up on top.
     */
    public void paint(Graphics g) {
        
        paintBackground(g);
        paintBody(g);
        paintFK(g);
    }
    
    private void paintBackground(Graphics g) {
        g.drawImage(_imgBg, 0, 0, Graphics.TOP | Graphics.LEFT);
    }
    
    private void paintBody(Graphics g) {
        paintTitle(g);
        paintCorpLogo(g);
        paintAbout(g);
    }
    
    /**
     * Title is drawn inside the top strip, passing a quarter of the about text's height.
     */
    private void paintTitle(Graphics g) {
        _ptTitle.drawText(g, _rectTop, _ptAbout.getTextHeight() >> 2, Graphics.BOTTOM | Graphics.BASELINE);
    }
    
    private void paintWindow(Graphics g) {
    }
    
    /**
     * Logo is anchored at the centre point of the dialog.
     */
    private void paintCorpLogo(Graphics g) {
        g.drawImage(_imgCorpLogo, _rectDialog.getCenterX(), _rectDialog.getCenterY(), Graphics.BOTTOM | Graphics.BASELINE);
    }
    
    private void paintAbout(Graphics g) {
        _ptAbout.drawText(g, _rectDialog, _ptAbout.getTextHeight() >> 1, Graphics.BASELINE | Graphics.VCENTER);
    }
    
    /**
     * Frame 5 is drawn one sprite width right of the back rectangle's left edge and one sprite
     * width below its top edge; the half-size terms cancel.
     */
    private void paintFK(Graphics g) {
		_sprFkIcons.setFrame(5);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + (_sprFkIcons.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(), _rectItems[COMP_ID_BACK].y + (_sprFkIcons.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
    }
    
    
    private int _iOffsetXDefault = 5;
    
    private int _totalRowTiles = 0, _totalColTiles = 0;
    
    /**
     * Maps the tile at column _x and row _y of a _totalColTiles by _totalRowTiles grid to a frame:
     * corners 0, 2, 6, 8, top and bottom edges 1 and 7, left and right edges 3 and 5, everything
     * else 4. In a 3 by 3 grid, (1, 2) returns 7.
     */
    private int getWindowTileSprite(final int _x, final int _y) {
        final int _CENTER = 4;
        
        if ((_y == 0) && (_x == 0))
            return 0;
        else if ((_y == 0) && (_x < _totalColTiles - 1) && (_x > 0))
            return 1;
        else if ((_y == 0) && (_x == _totalColTiles - 1))
            return 2;
        else if ((_y == _totalRowTiles - 1) && (_x == 0))
            return 6;
        else if ((_x == 0) && (_y < _totalRowTiles - 1) && (_y > 0))
            return 3;
        else if ((_x == _totalColTiles - 1) && (_y < _totalRowTiles - 1) && (_y > 0))
            return 5;
        else if ((_y == _totalRowTiles - 1) && (_x < _totalColTiles - 1) && (_x > 0))
            return 7;
        else if ((_y == _totalRowTiles - 1) && (_x == _totalColTiles - 1))
            return 8;
        
        return _CENTER;
    }
    
    /**
     * Countdown used by update; reset to 20 after each flush.
     */
    private int cycle = 20;

    public void keyPressed(int keyCode) {
    }
    
    /**
     * Releasing the right function key hands control to a new ScreenMenu built with 5; every
     * release repaints, even for other keys.
     */
    public void keyReleased(int keyCode) {
        if (Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 5));
        }
        mainCanvas.repaint();
    }
    
    /**
     * Only the first rectangle containing the point is used; the back button plays the tap sound
     * when sound is on and forwards code -7 to the canvas as a key press, which pointerReleased
     * later releases.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < _rectItems.length; i++)
            if (_rectItems[i] != null) {
                if (_rectItems[i].contains(x, y)) {
                    selectedCompId = i;
                    switch (selectedCompId) {
                        case COMP_ID_BACK:
                            if(MainCanvas.soundManager.IsSoundOn())
                                MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2, 1);
                            mainCanvas.keyPressed(-7); 
                            break;
                            
                        default:
                            mainCanvas.keyPressed(12); mainCanvas.repaint();
                            break;
                    }
                    break;
                    
                }
            }
    }
    
    /**
     * Leaving the selected area while dragging releases its code on Keys directly, without going
     * through the canvas.
     */
    public void pointerDragged(int x, int y) {
        if (!_rectItems[selectedCompId].contains(x, y))
            switch (selectedCompId) {
                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                    
                default:
                    Keys.keyReleased(12);
                    break;
            }
    }
    
    /**
     * Coordinates (1, 1) mark the periodic call from update and add a repaint; in every case the
     * selected component's code is sent to the canvas as released only while Keys still reports it
     * pressed.
     */
    public void pointerReleased(int x, int y) {
        if (x == 1 && y == 1)
            mainCanvas.repaint();
        switch (selectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-7))
                    mainCanvas.keyReleased(-7);
                break;
                
            default:
                if (Keys.isKeyPressed(12))
                    mainCanvas.keyReleased(12);
                break;
        }
    }
}
