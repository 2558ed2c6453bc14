/*
 * Shows the splash image until update has added up SPLASH_TIME of run length, then asks whether to
 * turn sound on. A soft-key release calls answer, which switches and saves sound and opens the
 * main menu; touches on the bottom corners are handed to the canvas as those keys' presses and
 * releases. beforeShow must run before paint, since it loads the resources and builds the touch
 * areas.
 */
package sk.minotra.jewelcraft.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.Settings;
import sk.minotra.jewelcraft.SoundSettings;
import sk.minotra.jewelcraft.Sounds;
import sk.minotra.jewelcraft.text.PreparedText;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

/**
 * First screen: the splash image, then the question whether to enable sound, answered with the
 * left (YES) or right (NO) soft key or a touch of its corner. Loads the main texts that the menu
 * screens read.
 */
public class ScreenSplash implements IScreen {

	private final static int COMP_ID_NONE = -1;
	private final static int COMP_ID_YES = 0;
	private final static int COMP_ID_NO = 1;
	/**
	 * Key input is ignored until update has added up this much run length.
	 */
	private final static int SPLASH_TIME = 1500;

	private MainCanvas mainCanvas;
	private Image _imgSplash;
	private Sprite _sprFkIcons;
	private PreparedText _ptQuestion;
	private PreparedText _ptAnswer;
	private Rectangle _rectQuestion;
	private Rectangle _rectItems[] = new Rectangle[2];
	/**
	 * Index of the corner a touch began on, or COMP_ID_NONE while none is held.
	 */
	private int _iSelectedCompId = COMP_ID_NONE;
	private long _lTime = 0;

	public ScreenSplash(MainCanvas mainCanvas) {
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow() {
		Resources.loadImage(Resources._IMG_SPLASH);
		Resources.loadSprite(Resources._SPR_FK_ICONS);
		Resources.loadGFont(Resources.GFONT_MAIN);
		Resources.loadText(Resources.TEXT_MAIN);
		_imgSplash = Resources.resImgs[Resources._IMG_SPLASH];
		_sprFkIcons = Resources.resSprs[Resources._SPR_FK_ICONS];

		// Each answer's touch area is a bottom corner; the question sits below the middle.
		int itemWidth = MainCanvas.WIDTH >> 2;
		// For example, a 240 by 320 screen gives 60 by 40 corners at y 280 and a 240 by 80
		// question band from y 160.
		int itemHeight = MainCanvas.HEIGHT >> 3;
		_rectItems[COMP_ID_YES] = new Rectangle(0, MainCanvas.HEIGHT - itemHeight, itemWidth, itemHeight);
		_rectItems[COMP_ID_NO] = new Rectangle(MainCanvas.WIDTH - itemWidth, MainCanvas.HEIGHT - itemHeight, itemWidth, itemHeight);
		_rectQuestion = new Rectangle(0, MainCanvas.HEIGHT >> 1, MainCanvas.WIDTH, MainCanvas.HEIGHT >> 2);
	}

	/**
	 * Texts are prepared on the first paint of the question: a screen held sideways paints only
	 * the rotate prompt, and its folder has no font.
	 */
	private void prepareTxt() {
		_ptQuestion = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
		_ptQuestion.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(Resources.TEXT_MAIN_ENABLE_MUSIC), _rectQuestion.width);
		_ptAnswer = new PreparedText(Resources.resGFonts[Resources.GFONT_MAIN]);
	}

	/**
	 * The main texts stay loaded, since the menu screens read them.
	 */
	public void afterHide() {
		Resources.freeImage(Resources._IMG_SPLASH);
		Resources.freeSprite(Resources._SPR_FK_ICONS);
		Resources.freeGFont(Resources.GFONT_MAIN);
		_imgSplash = null;
		_sprFkIcons = null;
	}

	private boolean isAsking() {
		return _lTime >= SPLASH_TIME;
	}

	public void update(long lastRunLenght) {
		if (!isAsking()) {
			_lTime += lastRunLenght;
			// Checked again after adding, so the repaint happens only on the update that crosses
			// SPLASH_TIME.
			if (isAsking()) {
				mainCanvas.repaint();
			}
		}
	}

	public void paint(Graphics g) {
		g.drawImage(_imgSplash, MainCanvas.WIDTH >> 1, MainCanvas.HEIGHT >> 1, 96);
		if (isAsking()) {
			// _ptQuestion is set only here, so it marks that the texts are ready.
			if (_ptQuestion == null) {
				prepareTxt();
			}
			g.setColor(0x000000);
			g.fillRect(_rectQuestion.x, _rectQuestion.y, _rectQuestion.width, _rectQuestion.height);
			_ptQuestion.drawText(g, _rectQuestion, 0, 96);
			paintAnswer(g, COMP_ID_YES, 1, Resources.TEXT_MAIN_YES);
			paintAnswer(g, COMP_ID_NO, 3, Resources.TEXT_MAIN_NO);
		}
	}

	private void paintAnswer(Graphics g, int compId, int iconFrame, int textId) {
		Rectangle rect = _rectItems[compId];
		_sprFkIcons.setFrame(iconFrame);
		_sprFkIcons.setPosition(rect.getCenterX() - (_sprFkIcons.getWidth() >> 1), rect.getBottom() - _sprFkIcons.getHeight());
		_sprFkIcons.paint(g);
		// One PreparedText serves both answers, so it is wrapped again for each one on every
		// paint.
		_ptAnswer.prepareText(Resources.resTexts[Resources.TEXT_MAIN].getHashedString(textId), rect.width);
		_ptAnswer.drawText(g, new Rectangle(rect.x, rect.y, rect.width, rect.height - _sprFkIcons.getHeight()), 0, 96);
	}

	/**
	 * The answer switches sound, saves it and opens the main menu.
	 */
	private void answer(boolean soundOn) {
		// The switch is shared by all managers, and Play starts nothing while it is off, so it
		// must be set before Play.
		MainCanvas.soundManager.SetSoundOn(soundOn);
		Settings.musicOn = soundOn;
		SoundSettings.save(soundOn ? 1 : 0);
		if (soundOn) {
			MainCanvas.soundManager.Play(Sounds.MUSIC_MENU, -1);
		}
		mainCanvas.changeLastActiveScreen(new ScreenMenu(mainCanvas, 0));
		mainCanvas.repaint();
	}

	public void keyPressed(int keyCode) {
	}

	/**
	 * Answers on release, so a touch can still be dragged off its corner before it counts.
	 */
	public void keyReleased(int keyCode) {
		if (isAsking()) {
			if (Keys.isFKLeftCode(keyCode)) {
				answer(true);
			} else if (Keys.isFKRightCode(keyCode)) {
				answer(false);
			}
		}
	}

	private static int getKeyCode(int compId) {
		// A touch on a corner is passed on as key code -6 for YES or -7 for NO.
		return compId == COMP_ID_YES ? -6 : -7;
	}

	/**
	 * A touch during the splash is passed on too, but keyReleased ignores it until the question
	 * shows.
	 */
	public void pointerPressed(int x, int y) {
		for (int i = 0; i < _rectItems.length; i++) {
			if (_rectItems[i].contains(x, y)) {
				_iSelectedCompId = i;
				mainCanvas.keyPressed(getKeyCode(i));
			}
		}
	}

	/**
	 * Dragging off the touched corner lets its key go without answering.
	 */
	public void pointerDragged(int x, int y) {
		if (_iSelectedCompId != COMP_ID_NONE && !_rectItems[_iSelectedCompId].contains(x, y)) {
			// This goes to Keys, not to mainCanvas as in pointerReleased, and the selection is
			// dropped, so a later release sends nothing.
			Keys.keyReleased(getKeyCode(_iSelectedCompId));
			_iSelectedCompId = COMP_ID_NONE;
		}
	}

	public void pointerReleased(int x, int y) {
		// Answers only if that key is still held, and clears the selection either way.
		if (_iSelectedCompId != COMP_ID_NONE && Keys.isKeyPressed(getKeyCode(_iSelectedCompId))) {
			mainCanvas.keyReleased(getKeyCode(_iSelectedCompId));
		}
		_iSelectedCompId = COMP_ID_NONE;
	}

	public void beforeInteruption() {
	}

	public void afterInteruption() {
	}
}
