/*
 * Shows a grid of language buttons, lets the player move a selector with keys or pick an entry by
 * touch, and on confirm sets the language directories and moves on to the splash screen.
 * beforeShow loads the selector image, lays out the grid from its size and puts the selector on
 * entry 0; afterHide frees the image again. Touch input becomes a simulated press and release of
 * key code 12 that passes through the canvas and ends in keyReleased.
 */
package sk.minotra.jewelcraft.screen;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import sk.minotra.jewelcraft.MainCanvas;
import sk.minotra.jewelcraft.Resources;
import sk.minotra.jewelcraft.util.Keys;
import sk.minotra.jewelcraft.util.Rectangle;

public class ScreenLanguage implements IScreen{
	/**
	 * Its length sets how many entries are laid out, painted and reachable by keys; an entry's
	 * index also picks the code in langCodes.
	 */
	private final static int imgsForCompId[] = {Resources._IMG_LANGUAGE_SELECTOR};
	private final static String[] langCodes = {"en", "de", "fr", "it", "es", "pt", "ru", "sk"};
		
	private final static int selectorPadding = 0;
	private Rectangle rectSelector;
	
	private Rectangle[] rectItems = new Rectangle[imgsForCompId.length];
	private int selectedCompId;
	
	
	private MainCanvas mainCanvas;
	public ScreenLanguage(MainCanvas mainCanvas){
		this.mainCanvas = mainCanvas;
	}

	public void beforeShow(){
		// The image must be loaded first because calculatePositions reads its size, and
		// rectSelector only exists once that call has run.
		Resources.loadImages(new int[]{Resources._IMG_LANGUAGE_SELECTOR});
		calculatePositions();
		// initialize selection
		selectedCompId = 0;
		calculateSelectorPos();
	}
	
	public void afterHide(){
		Resources.freeImages(new int[]{Resources._IMG_LANGUAGE_SELECTOR});
	}

	public void beforeInteruption() {
	}
	
	public void afterInteruption() {
	}

	private void calculatePositions(){	
		int btnWidth = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR].getWidth();
		int btnHeight = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR].getHeight();
		
		// two columns, four rows
		int spaceX = (MainCanvas.WIDTH - 2*btnWidth) / 3;
		int spaceY = (MainCanvas.HEIGHT - 4*btnHeight) / 5;
	
		for (int i = 0; i < imgsForCompId.length; i++) {
			// Index i goes to column i % 2 and row i / 2, so each row fills left to right.
			rectItems[i] = new Rectangle( (i%2)*(btnWidth+spaceX)+spaceX,  (i/2) *(btnHeight+spaceY)+spaceY, btnWidth, btnHeight);
		}
		
		Image imgFlag = Resources.resImgs[Resources._IMG_LANGUAGE_SELECTOR];
		rectSelector = new Rectangle(0, 0,  imgFlag.getWidth()+selectorPadding, imgFlag.getHeight()+selectorPadding);
	}
	private void calculateSelectorPos(){
		// In touch mode the selector is neither moved here nor painted.
		if(!MainCanvas.touchActivated){
			rectSelector.x = rectItems[selectedCompId].x + 0;
			rectSelector.y = rectItems[selectedCompId].y + 0;
		}
	}
	public void update(long lastRunLenght) {
	}

	public void keyPressed(int keyCode) {
		// menu manage just keyReleased in my concept
	}

	/**
	 * Left and right only move within the current row, up and down move by two, one row at a time.
	 * Rows are bounded 0 to 3, and a move never goes past the last entry of imgsForCompId.
	 */
	public void keyReleased(int keyCode) {
		if(Keys.isActionGeneratedByKey(3, keyCode)){
			if(selectedCompId % 2 == 1){
				selectedCompId--;
				calculateSelectorPos();
			}
		}else if(Keys.isActionGeneratedByKey(4, keyCode)){
			if(selectedCompId % 2 == 0 && selectedCompId + 1 < imgsForCompId.length){
				selectedCompId++;
				calculateSelectorPos();
			}
		}else if(Keys.isActionGeneratedByKey(1, keyCode)){
			if(selectedCompId / 2 > 0){
				selectedCompId-=2;
				calculateSelectorPos();
			}
		}else if(Keys.isActionGeneratedByKey(2, keyCode)){
			if(selectedCompId / 2 < 3 && selectedCompId + 2 < imgsForCompId.length){
				selectedCompId+=2;
				calculateSelectorPos();
			}
		}else if(Keys.isActionGeneratedByKey(5, keyCode)){
			// Confirm applies the language of the current entry before handing over to the splash
			// screen.
			Resources.initLangDirs(langCodes[selectedCompId]);
			mainCanvas.changeLastActiveScreen(new ScreenSplash(mainCanvas));
		}
		mainCanvas.repaint();
	}

	public void paint(Graphics g) {
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setColor(0);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		g.setColor(94, 18, 48);
		g.fillRect(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT);
		
		for (int i = 0; i < imgsForCompId.length; i++) {
			g.drawImage(Resources.resImgs[imgsForCompId[i]], rectItems[i].x, rectItems[i].y, Graphics.LEFT | Graphics.TOP);
		}
		if(!MainCanvas.touchActivated){
			// draw selector
			g.setColor(0xffe700);
			// Two rectangles one pixel apart give a two-pixel yellow frame around the selected
			// button.
			g.drawRect(rectSelector.x,  rectSelector.y, rectSelector.width, rectSelector.height);
			g.drawRect(rectSelector.x-1,  rectSelector.y-1, rectSelector.width+2, rectSelector.height+2);
		}
	}

	public void pointerPressed(int x, int y) {
		for (int i = 0; i < rectItems.length; i++) {
			// A hit only selects the entry and presses key 12 through the canvas; the language is
			// applied on release.
			if(rectItems[i].contains(x, y)){
				selectedCompId = i;
				mainCanvas.keyPressed(12);
			}
		}
	}

	public void pointerDragged(int x, int y) {
		// Dragging off the pressed entry clears key 12 in Keys, so the later release does nothing.
		if(!rectItems[selectedCompId].contains(x, y)){
			Keys.keyReleased(12);
		}		
	}

	public void pointerReleased(int x, int y) {
		if(Keys.isKeyPressed(12)){
			mainCanvas.keyReleased(12);
		}
	}
}
