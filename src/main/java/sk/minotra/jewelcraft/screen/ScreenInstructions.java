/*
 * Shows the game instructions as scrollable text: the localized instructions and touch controls
 * text is wrapped into a text area inside a dialog, with up and down arrows and a back icon.
 * beforeShow loads shared resources, lays out rectangles from the icon sprite size, wraps the text
 * and resets the scroll offset to the top; afterHide frees them. The offset _iTextOffsetY is moved
 * by two paths: update polls the action keys and steps half a line, and dragging in the lower or
 * upper half of the dialog steps a game-font line. Both paths clamp it between 0 and the text
 * height minus the text area height, and touching an arrow forwards key code 9 or 15 to the
 * canvas.
 */
package sk.minotra.jewelcraft.screen;

import android.graphics.Bitmap;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenInstructions implements IScreen {
    
    /**
     * Indices into _rectItems; pointerPressed maps them to key codes -7, 9 and 15, and
     * pointerReleased releases the same codes.
     */
    private final static int COMP_ID_BACK = 0;
    
    private final static int COMP_ID_ARR_UP = 1;
    
    private final static int COMP_ID_ARR_DOWN = 2;
    
    private final static int TOTAL_COMP_IDS = 3;
    
    private Rectangle _rectTop;
    
    private Rectangle _rectDialog;
    
    /**
     * Area the instructions are wrapped to and drawn in, inset inside the dialog; scrolling is
     * enabled only when the wrapped text is at least this tall.
     */
    private Rectangle _rectText;
    
    private PreparedText _ptTitle;
    
    private PreparedText _ptInstructions;
    
    /**
     * _iTextOffsetY is how far the text has scrolled, kept between 0 and the text height minus
     * _rectText.height.
     */
    private int _iFinalHeight, _iOffsetX, _iTextOffsetY;
    
    /**
     * Whether the up and down arrows are drawn; they start as at the top of the text, with only
     * the down arrow shown.
     */
    private boolean _bScrollUP = false, _bScrollDOWN = true;
    
    private Image _imgBg;
    
    private Sprite _sprFkIcons;
    /**
     * Set to true by every scroll step.
     */
    private boolean needRepaint;
    
    // Touch
    private int _iSelectedCompId;
    
    /**
     * Hit rectangles for the three components, all filled by calculatePositions, so the pointer
     * handlers need beforeShow to have run.
     */
    private Rectangle[] _rectItems = new Rectangle[TOTAL_COMP_IDS];
    
    /**
     * Countdown for the periodic pointerReleased(1, 1) flush in update.
     */
    private int _iCycle = 20;
    
    // Main variables
    MainCanvas mainCanvas;
    
    /**
     * Canvas size captured once in the constructor and used for layout.
     */
    private int _WIDTH = 0, _HEIGHT = 0;
    
    private int _totalRowTiles = 0, _totalColTiles = 0;
    
    private int _iOffsetXDefault = 5;
    
    /**
     * Only records the canvas and its size; loading waits for beforeShow.
     */
    public ScreenInstructions(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
        initDimensions();
    }
    
    /**
     * Loads the background, the icon sheet, the main font and the main text table into the shared
     * Resources arrays that the init methods read.
     */
    private void loadResources() {
        Image.setImageConfig(Bitmap.Config.ARGB_8888);
        int[] imgs = { Resources._IMG_BG };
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
     * Frees what loadResources loaded except the text table.
     */
    private void freeResources() {
        int[] imgs = { Resources._IMG_BG };
        Resources.freeImages(imgs);
        int[] sprs = { Resources._SPR_FK_ICONS };
        Resources.freeSprites(sprs);
        Resources.freeGFont(Resources.GFONT_MAIN);
    }
    
    private void initDimensions() {
        _WIDTH = mainCanvas.getWidth();
        _HEIGHT = mainCanvas.getHeight();
    }
    
    private void initImages() {
        _imgBg = Resources.resImgs[Resources._IMG_BG];
    }
    
    private void initSprites() {
        _sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];
    }
    
    private void initFonts() {
        _ptTitle = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        _ptInstructions = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
        
    }
    
    /**
     * Joins the instructions text and the first touch controls text with blank lines, wraps the
     * result to the text area width and tightens its line height by 2; the title is wrapped to the
     * top strip width.
     */
    private void prepareTxt() {
        String controls = Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_CONTROLS_TOUCH_1);
        
        _ptInstructions.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_INSTRUCTIONS) + "\n\n" + controls + "\n\n", _rectText.width);
        
        _ptInstructions.setLineHeightCorrection(-2);
        _ptTitle.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_INSTRUCT), _rectTop.width);
    }
    
    /**
     * Clears the cached references, including both prepared texts, after the resources are freed.
     */
    private void freeGraphics() {
        _imgBg = null;
        _sprFkIcons = null;
        _ptTitle = null;
        _ptInstructions = null;
    }
    
    /**
     * Resources must load before the init methods read them, the sprite must be cached before
     * calculatePositions reads its size, and prepareTxt needs the rectangles that layout builds.
     */
    public void beforeShow() {
        loadResources();
        initImages();
        initSprites();
        initFonts();
        
        calculatePositions();
        prepareTxt();
        
        // Set text start y position
        _iTextOffsetY = 0;
    }
    
    public void afterHide() {
        freeResources();
        freeGraphics();
    }
    
    public void beforeInteruption() {
    }
    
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
     * Top strip at y 0 one sprite tall, dialog inset horizontally by (WIDTH / 2) % spriteWidth or
     * one sprite width when that is zero, and a dialog height of HEIGHT minus two sprite heights
     * rounded down to whole sprite widths.
     */
    private void calculatePositions() {
        _rectTop = new Rectangle(_iOffsetXDefault, _sprFkIcons.getHeight() - _sprFkIcons.getHeight(), _WIDTH - (_iOffsetXDefault << 1), _sprFkIcons.getHeight());
        
        int _halfWidth = _WIDTH >> 1;
        int _offsetX;
        if (_halfWidth % _sprFkIcons.getWidth() > 0) {
            _offsetX = _halfWidth % _sprFkIcons.getWidth();
        } else {
            _offsetX = _sprFkIcons.getWidth();
        }
        int _offsetTopY = ((_sprFkIcons.getHeight() - _sprFkIcons.getHeight()) << 1) + _sprFkIcons.getHeight();
        int _offsetBottomY = _sprFkIcons.getHeight() + (_sprFkIcons.getHeight() - _sprFkIcons.getHeight());
        int _panelHeight = _HEIGHT - _offsetTopY - _offsetBottomY;
        
        _iOffsetX = _offsetX;
        if (_panelHeight % _sprFkIcons.getWidth() != 0) {
            _panelHeight -= _panelHeight % _sprFkIcons.getWidth();
        }
        
        _iFinalHeight = _panelHeight;
        _rectDialog = new Rectangle(_offsetX, _offsetTopY, _WIDTH - (_offsetX << 1), _iFinalHeight);
        // Text area sits half a sprite width inside each side of the dialog and one sprite height
        // inside its top and bottom: with inset 24, top 32 and a 32 by 32 sprite it starts at (40,
        // 64) and is 32 narrower and 64 shorter than the dialog.
        _rectText = new Rectangle((_sprFkIcons.getWidth() >> 1) + _offsetX, _sprFkIcons.getHeight() + _offsetTopY, _WIDTH - (_offsetX << 1) - _sprFkIcons.getWidth(), _iFinalHeight - (_sprFkIcons.getHeight() << 1));
        // The up arrow is centred on the dialog's top edge and the down arrow on its bottom edge.
        _rectItems[COMP_ID_ARR_UP] = new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectDialog.y - (_sprFkIcons.getHeight() >> 1), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());
        _rectItems[COMP_ID_ARR_DOWN] = new Rectangle(_rectDialog.getCenterX() - (_sprFkIcons.getWidth() >> 1), _rectDialog.y + _rectDialog.height - (_sprFkIcons.getHeight() >> 1), _sprFkIcons.getWidth(), _sprFkIcons.getHeight());
        // Back hit area is a two-by-two sprite block in the bottom right corner, measured from
        // MainCanvas.WIDTH and HEIGHT rather than the cached size.
        _rectItems[COMP_ID_BACK] = new Rectangle(MainCanvas.WIDTH - (_sprFkIcons.getWidth() << 1), MainCanvas.HEIGHT - (_sprFkIcons.getHeight() << 1), (_sprFkIcons.getWidth() << 1), (_sprFkIcons.getHeight() << 1));
    }
    
    private void calculateWindowTiles() {}
    
    /**
     * Counts down from 20 and every 21st call runs pointerReleased(1, 1), releasing the selected
     * component's code if Keys still reports it pressed.
     */
    public void update(long lastRunLenght) {
        if (_iCycle > 0)
            _iCycle--;
        else {
            pointerReleased(1, 1);
            _iCycle = 20;
        }
        // Scrolling is polled on every update, so holding an action key moves the text half a line
        // per call, and the canvas is repainted on every call.
        scrollInstructions();
        if (needRepaint)
            mainCanvas.repaint();
        mainCanvas.repaint();
    }
    
    /**
     * Arrows are painted before the back icon, which is why paintFK resets the sprite transform.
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
        paintWindow(g);
        paintInstructions(g);
        paintArrows(g);
    }
    
    private void paintTitle(Graphics g) {
        _ptTitle.drawText(g, _rectTop, _ptTitle.getTextHeight() >> 2, Graphics.BOTTOM | Graphics.BASELINE);
    }
    
    private void paintWindow(Graphics g) {
    }
    
    /**
     * The scroll offset passed here picks which part of the wrapped text shows in _rectText.
     */
    private void paintInstructions(Graphics g) {
        _ptInstructions.drawText(g, _rectText, _iTextOffsetY, Graphics.TOP | Graphics.LEFT);
    }
    
    /**
     * The arrows share this sprite and may leave it rotated by 180 degrees, so the transform is
     * reset before frame 5 is drawn one sprite width right of and below the back rectangle's
     * corner.
     */
    private void paintFK(Graphics g) {
		_sprFkIcons.setFrame(5);
		_sprFkIcons.setTransform(Sprite.TRANS_NONE);
		_sprFkIcons.setPosition(_rectItems[COMP_ID_BACK].x + (_sprFkIcons.getWidth() >> 1) - (_sprFkIcons.getWidth() >> 1) + _sprFkIcons.getWidth(), _rectItems[COMP_ID_BACK].y + (_sprFkIcons.getHeight() >> 1) - (_sprFkIcons.getHeight() >> 1) + _sprFkIcons.getWidth());
		_sprFkIcons.paint(g);
    }
    
    private int getWindowTileSprite(final int _x, final int _y) {
        return 0;
    }
    
    /**
     * Arrows appear only when the text overflows the text area; both use frame 4, the down arrow
     * rotated 180 degrees, at the rectangles pointerPressed hit-tests.
     */
    private void paintArrows(Graphics g) {
        if (_ptInstructions.getTextHeight() >= _rectText.height) {
            if (_bScrollUP) {
                _sprFkIcons.setTransform(Sprite.TRANS_NONE);
                _sprFkIcons.setFrame(4);
                _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_UP].x, _rectItems[COMP_ID_ARR_UP].y);
                _sprFkIcons.paint(g);
            }
            if (_bScrollDOWN) {
                _sprFkIcons.setTransform(Sprite.TRANS_ROT180);
                _sprFkIcons.setFrame(4);
                _sprFkIcons.setPosition(_rectItems[COMP_ID_ARR_DOWN].x, _rectItems[COMP_ID_ARR_DOWN].y);
                _sprFkIcons.paint(g);
            }
        }
    }
    
    /**
     * Action 1 lowers the offset and action 2 raises it by half the current font height, taken
     * from the system default font when Resources.sysFont is set and otherwise from the main game
     * font. Reaching 0 hides the up arrow, and reaching the maximum hides the down arrow.
     */
    private void scrollInstructions() {
        if (_ptInstructions.getTextHeight() >= _rectText.height) {
            if (Keys.isActionPressed(1)) {
                if (Resources.sysFont) {
                    _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                    _bScrollUP = true;
                    _bScrollDOWN = true;
                } else {
                    _iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
                    _bScrollUP = true;
                    _bScrollDOWN = true;
                }
                if (_iTextOffsetY < 0) {
                    _iTextOffsetY = 0;
                    _bScrollUP = false;
                    _bScrollDOWN = true;
                }
                needRepaint = true;
            } else if (Keys.isActionPressed(2)) {
                // Largest offset that still fills the text area: text 400 tall in a 300 area gives
                // 100, so with a 16-pixel font a step from 96 to 104 is clamped to 100.
                final int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
                if (Resources.sysFont) {
                    _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
                    _bScrollUP = true;
                    _bScrollDOWN = true;
                } else {
                    _iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN].getHeight() >> 1;
                    _bScrollUP = true;
                    _bScrollDOWN = true;
                }
                if (_iTextOffsetY > maxOffsetY) {
                    _iTextOffsetY = maxOffsetY;
                    _bScrollUP = true;
                    _bScrollDOWN = false;
                }
                needRepaint = true;
            }
        }
    }
    
    public void keyPressed(int keyCode) {
    }
    
    /**
     * Only the right function key reacts, replacing this screen with a new ScreenMenu built with 5
     * and repainting.
     */
    public void keyReleased(int keyCode) {
        if (Keys.isFKRightCode(keyCode)) {
            mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 5));
            mainCanvas.repaint();
        }
    }
    
    /**
     * Tests every rectangle with no early exit, so overlapping areas would each forward their code
     * and the last one wins the selection; the back button also plays the tap sound when sound is
     * on.
     */
    public void pointerPressed(int x, int y) {
        for (int i = 0; i < _rectItems.length; i++)
            if (_rectItems[i].contains(x, y)) {
                _iSelectedCompId = i;
                switch (_iSelectedCompId) {
                    case COMP_ID_BACK:
                        if(MainCanvas.soundManager.IsSoundOn())
                            MainCanvas.soundManager.Play(Sounds.MUSIC_TAP2, 1);
                        mainCanvas.keyPressed(-7);
                        break;

                    case COMP_ID_ARR_UP: mainCanvas.keyPressed(9); break;
                    case COMP_ID_ARR_DOWN: mainCanvas.keyPressed(15); break;
                    default: mainCanvas.keyPressed(12); break;
                }
            }

    }
    
    /**
     * Leaving the selected area releases a code on Keys directly: -7 for back, 12 for any other
     * component.
     */
    public void pointerDragged(int x, int y) {
        if (!_rectItems[_iSelectedCompId].contains(x, y))
            switch (_iSelectedCompId) {
                case COMP_ID_BACK:
                    Keys.keyReleased(-7);
                    break;
                        
                default:
                    Keys.keyReleased(12);
                    break;
            }
        
        // Dragging in the lower half, above the bottom strip one sprite tall, scrolls the text
        // forward, and in the upper half below the top strip it scrolls back; x must lie within
        // the dialog, and y exactly at HEIGHT / 2 does neither.
        if (y > MainCanvas.HEIGHT / 2 && y < MainCanvas.HEIGHT - Resources.resSprs[Resources._SPR_FK_ICONS].getHeight())
        {
            if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)
            {
                dragTxtDown();
            }
        }
        else
        {
            if (y < MainCanvas.HEIGHT / 2 && y > Resources.resSprs[Resources._SPR_FK_ICONS].getHeight() + 0)
            {
                if (x >= _rectDialog.x && x <= _rectDialog.x + _rectDialog.width)
                {
                    dragTxtUp();
                }
            }
        }
    }
    
    
    /**
     * Moves the text back by a full game font line, or half a line with the system font, clamps at
     * 0 where the up arrow hides, and repaints immediately rather than waiting for update.
     */
    public void dragTxtUp()
    {
        if (_ptInstructions.getTextHeight() >= _rectText.height)
        {
            if (Resources.sysFont)
            {
                _iTextOffsetY -= Font.getDefaultFont().getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            else
            {
                _iTextOffsetY -= Resources.resGFonts[Resources.GFONT_MAIN].getHeight() ;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            if (_iTextOffsetY < 0)
            {
                _iTextOffsetY = 0;
                _bScrollUP = false;
                _bScrollDOWN = true;
            }
            needRepaint = true;
            mainCanvas.repaint();
        }
    }
    
    
    /**
     * Advances the text by a full game font line, or half a line with the system font, clamps at
     * the text height minus the area height where the down arrow hides, then repaints immediately.
     */
    public void dragTxtDown()
    {
        if (_ptInstructions.getTextHeight() >= _rectText.height)
        {
            final int maxOffsetY = _ptInstructions.getTextHeight() - _rectText.height;
            if (Resources.sysFont)
            {
                _iTextOffsetY += Font.getDefaultFont().getHeight() >> 1;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            else
            {
                _iTextOffsetY += Resources.resGFonts[Resources.GFONT_MAIN].getHeight() ;
                _bScrollUP = true;
                _bScrollDOWN = true;
            }
            if (_iTextOffsetY > maxOffsetY)
            {
                _iTextOffsetY = maxOffsetY;
                _bScrollUP = true;
                _bScrollDOWN = false;
            }
            needRepaint = true;
            mainCanvas.repaint();
        }
    }
    
    
    /**
     * Sends the release matching the code pointerPressed forwarded for the selected component, but
     * only while Keys still reports that code pressed.
     */
    public void pointerReleased(int x, int y) {
        switch (_iSelectedCompId) {
            case COMP_ID_BACK:
                if (Keys.isKeyPressed(-7))
                    mainCanvas.keyReleased(-7);
                break;

            case COMP_ID_ARR_UP:
                if (Keys.isKeyPressed(9))
                    mainCanvas.keyReleased(9);
                break;

            case COMP_ID_ARR_DOWN:
                if (Keys.isKeyPressed(15))
                    mainCanvas.keyReleased(15);
                break;

            default:
                if (Keys.isKeyPressed(12))
                    mainCanvas.keyReleased(12);
                break;
        }
    }
}
