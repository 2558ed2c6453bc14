/*
 * Defines what every screen implements: key and pointer input callbacks, painting onto a Graphics,
 * a periodic update given the last run length, and hooks around interruptions and around being
 * shown or hidden.
 */
package sk.minotra.jewelcraft.screen;

import javax.microedition.lcdui.Graphics;

public interface IScreen {
    
    public void keyPressed(int key);
    public void keyReleased(int key);
    public void pointerPressed(int x, int y);
    public void pointerDragged(int x, int y);
    public void pointerReleased(int x, int y);
    public void paint(Graphics g);
    
    public void update(long lastRunLenght);
    
    public void beforeInteruption();
    public void afterInteruption();
    
    public void beforeShow();
    public void afterHide();
}
