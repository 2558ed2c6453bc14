/*
 * Models one jewel on the game grid: its color, an animated resource, a bonus overlay, and a
 * sub-pixel offset from its cell with velocity and acceleration. Each tick the owner calls update,
 * which slides the jewel back into its cell, or updateFall, which lets it fall freely. Either one
 * advances the position, then the resource animation, then the bonus overlay frame. paint draws
 * the jewel at the cell's screen position plus the offset, taking its sprites from Resources
 * according to the resource and bonus. save and load write and read the same twelve ints in the
 * same order, so a restored jewel keeps its full motion and animation state.
 */
package sk.minotra.jewelcraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.util.RandomNum;

public class Jewel  {
    /**
     * Holds a single frame, so the rotate resource never leaves frame 0, and each update with
     * repeats left counts off one repeat.
     */
    private static final int[] RESROTATEFRAMESEQUENCE = new int[1];
    /**
     * Each of the six frames is held for two updates; the frame counter that indexes it runs from
     * 0 to 11.
     */
    private static final int[] RESSPECTRUMFRAMESEQUENCE = {
        0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5
    };
    /**
     * The cross and explode sequences give an offset from 0 to 5 into a block of six frames per
     * color; paint adds color * 6 to it.
     */
    private static final int[] RESCROSSFRAMESEQUENCE = {
        0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5
    };
    private static final int[] RESEXPLODEFRAMESEQUENCE = {
        0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 5, 5
    };
    /**
     * Two escape frames, each held for two updates.
     */
    private static final int[] RESESCAPEFFRAMESEQUENCE = {
        0, 0, 1, 1
    };

    
    /**
     * Chooses which sprite and animation paint uses; the value is stored in _iResource.
     */
    public static final int RES_ROTATE = 0;
    public static final int RES_FADE = 1;
    public static final int RES_SPECTRUM = 2;
    public static final int RES_FALL = 3;
    public static final int RES_FADEFALL = 4;

    /**
     * Bonus kinds held in _iBonusType; bomb, cross and escape are drawn with their own sprite in
     * place of the base jewel.
     */
    public static final int BONUS_NONE = 0;
    public static final int BONUS_BOMB = 1;
    public static final int BONUS_SPECTRUM = 2;
    public static final int BONUS_ROW = 3;
    public static final int BONUS_COL = 4;
    public static final int BONUS_CROSS = 5;
    public static final int BONUS_FALL = 6;
    public static final int BONUS_ESCAPE = 7;
    /**
     * None of these static sizes and shifts is assigned in this class; paint adds the SHIFT_*
     * values in pixels and subtracts the DSP_* values to place the bonus sprites.
     */
    public static int BLOCKSIZE;
    public static int DSP_BNSBOMB;
    public static int DSP_BNSCROSS;
    public static int SHIFT_HORIZONTAL_ESCAPE;
    public static int SHIFT_VERTICAL_ESCAPE;
    
    
    /**
     * Offsets are fixed point with 8 fractional bits, so 256 is one pixel. Velocities are added to
     * offsets, and accelerations to velocities, once per update in the same units. _iRepeats
     * counts animation loops, and a negative count means the loop never ends.
     */
    private int _iColor,  _iDeltaX,  _iDeltaY,  _iVelX,  _iVelY,  _iAccX,  _iAccY, _iRepeats, _iResourceFrame, _iResource;
    private int _iBonusType, _iBonusFrame;

    public static final int UPDATEDURATION = 50;
    public static int MOVE_VELOCITY;
    /**
     * Shift applied when repainting
     */
    public static int SHIFT_HORIZONTAL;
    public static int SHIFT_VERTICAL;
    public static int SHIFT_HORIZONTAL_FALL;
    public static int SHIFT_VERTICAL_FALL;

    public Jewel() {
        reset();
    }

    /**
     * Returns the jewel to a still, color-0 rotate jewel with no bonus and no animation running.
     */
    public void reset() {
        _iResource = RES_ROTATE;
        _iColor = 0;
        _iDeltaX = 0;
        _iDeltaY = 0;
        _iVelX = 0;
        _iVelY = 0;
        _iAccX = 0;
        _iAccY = 0;
        _iRepeats = 0;
        _iResourceFrame = 0;
        _iBonusType = BONUS_NONE;
        _iBonusFrame = 0;
    }

    public void update() {
        updatePosition();
        updateAnimation();
        updateBonus();

    }

    public void updateFall() {
        updatePositionFall();
        updateAnimation();
        updateBonus();

    }

    /**
     * Moves the position by the old velocity before the velocity takes the acceleration, and
     * nothing stops at zero offset, so the caller decides when a fall ends. Horizontal velocity is
     * floored at -1280, which is five pixels per update.
     */
    private void updatePositionFall() {
        _iDeltaX += _iVelX;
        _iVelX += _iAccX;
        _iDeltaY += _iVelY;
        _iVelY += _iAccY;

        if (_iVelX < -1280) {
            _iVelX = -1280;
        }

    }

    /**
     * Moves each axis's offset toward the cell. Once the offset reaches or crosses zero, it is
     * snapped to zero and that axis's velocity and acceleration are cleared. Example: an offset of
     * 768 (3 px) with velocity -256 reaches 0 after three updates and stops. An axis already at 0
     * stays put even if a velocity is set.
     */
    private void updatePosition() {
        if (_iDeltaX > 0) {
            _iDeltaX += _iVelX;
            _iVelX += _iAccX;
            if (_iDeltaX <= 0) {
                _iDeltaX = 0;
                _iVelX = 0;
                _iAccX = 0;
            }
        } else if (_iDeltaX < 0) {
            _iDeltaX += _iVelX;
            _iVelX += _iAccX;
            if (_iDeltaX >= 0) {
                _iDeltaX = 0;
                _iVelX = 0;
                _iAccX = 0;
            }
        }

        if (_iDeltaY > 0) {
            _iDeltaY += _iVelY;
            _iVelY += _iAccY;
            if (_iDeltaY <= 0) {
                _iDeltaY = 0;
                _iVelY = 0;
                _iAccY = 0;
            }
        } else if (_iDeltaY < 0) {
            _iDeltaY += _iVelY;
            _iVelY += _iAccY;
            if (_iDeltaY >= 0) {
                _iDeltaY = 0;
                _iVelY = 0;
                _iAccY = 0;
            }
        }

    }

    /**
     * Steps the resource frame only while repeats are nonzero. On wrapping past the last frame it
     * returns to 0 and counts down a positive repeat count; a negative count is never decremented,
     * so the animation loops forever. Example: spectrum with 2 repeats runs 24 updates and then
     * stops at frame 0. Resources other than rotate and spectrum use 0 as their last frame.
     */
    private void updateAnimation() {
        if (_iRepeats != 0) {
            int lastAnimFrame = 0;
            if (_iResource == RES_ROTATE) {
                lastAnimFrame = RESROTATEFRAMESEQUENCE.length - 1;
            } else if (_iResource == RES_SPECTRUM) {
                lastAnimFrame = RESSPECTRUMFRAMESEQUENCE.length - 1;
            }

            if (_iResourceFrame < lastAnimFrame) {
                _iResourceFrame++;
            } else {
                if (_iRepeats > 0) {
                    _iRepeats--;
                }
                _iResourceFrame = 0;
            }
        }//if
    }

    /**
     * Cross and bomb overlays cycle their frame from 0 to 11 while the bonus is set, independent
     * of the repeat count.
     */
    private void updateBonus() {
        if (_iBonusType == BONUS_CROSS) {
            if (_iBonusFrame < RESCROSSFRAMESEQUENCE.length - 1) {
                _iBonusFrame++;
            } else {
                _iBonusFrame = 0;
            }
        } else if (_iBonusType == BONUS_BOMB) {
            if (_iBonusFrame < RESEXPLODEFRAMESEQUENCE.length - 1) {
                _iBonusFrame++;
            } else {
                _iBonusFrame = 0;
            }
        } else if(_iBonusType == BONUS_ESCAPE){
        	 if (_iBonusFrame < RESESCAPEFFRAMESEQUENCE.length - 1) {
                 _iBonusFrame++;
             } else {
                 _iBonusFrame = 0;
             }
        	_iBonusFrame = 0;
        }

    }

    /**
     * x and y are the cell's screen position in pixels; the fixed-point offset is converted with
     * >> 8 and added to them.
     */
    public void paint(Graphics g, int x, int y, boolean bShake) {
        int headOffset = 0;
        int color = _iColor;
        int resource = _iResource;
        int resourceFrame = _iResourceFrame;
        int bonus = _iBonusType;
        
        Sprite jewel = Resources.resSprs[Resources._SPR_GAME_VEGETABLES];
        int animFrame = 0;
        int randShakeX = 0;
        int randShakeY = 0;

        boolean bDownFall = false;

        // Only the rotate resource shakes, by random offsets from RandomNum when bShake is set.
        if (resource == RES_ROTATE) {
            if (resourceFrame >= RESROTATEFRAMESEQUENCE.length) {
            } else {
                animFrame = 0;
            }
            if (bShake) {
                randShakeX = RandomNum.getRandomInt(2);
                randShakeY = RandomNum.getRandomInt(2);
            }
        } else if (resource == RES_FADE) {
        } else if (resource == RES_SPECTRUM) {
            jewel = Resources.resSprs[Resources._SPR_GAME_BONUS_SPECTRUM];
            // Indexes the sequence with resourceFrame, which updateAnimation keeps between 0 and
            // 11 for spectrum.
            animFrame = RESSPECTRUMFRAMESEQUENCE[resourceFrame];
            // The spectrum and fall sprites ignore color, so the frame comes from animFrame alone.
            color = 0;
        } else if (resource == RES_FALL) {
            jewel = Resources.resSprs[Resources._SPR_GAME_BONUS_FALL];
            animFrame = 0;
            color = 0;
            bDownFall = true;
        } else if (resource == RES_FADEFALL) {
            jewel = Resources.resSprs[Resources._SPR_GAME_BONUS_FALL];
            animFrame = 0;
            color = 0;
            bDownFall = true;
        }

        // The base sprite holds one frame per color, so for rotate the color is the frame index.
        jewel.setFrame(color + animFrame);

        // The fall resources use their own pair of shifts.
        if (!bDownFall) {
            jewel.setPosition((_iDeltaX >> 8) + x + randShakeX + SHIFT_HORIZONTAL, ((_iDeltaY >> 8) + y + randShakeY + headOffset) + SHIFT_VERTICAL);
        } else {
            jewel.setPosition((_iDeltaX >> 8) + x + randShakeX + SHIFT_HORIZONTAL_FALL, ((_iDeltaY >> 8) + y + randShakeY + headOffset) + SHIFT_VERTICAL_FALL);
        }
        
        // Escape replaces the position set above with one that uses its own shifts.
        if (bonus == Jewel.BONUS_ESCAPE) {
        	jewel.setPosition((_iDeltaX >> 8) + x + randShakeX + SHIFT_HORIZONTAL_ESCAPE, ((_iDeltaY >> 8) + y + randShakeY + headOffset) + SHIFT_VERTICAL_ESCAPE);
        }
        
        // Bomb, cross and escape are drawn in place of the base jewel, not on top of it.
        if (bonus != BONUS_BOMB && bonus != BONUS_CROSS && bonus != BONUS_ESCAPE) {
            jewel.paint(g);
        }

        //BONUS PAINT
        color = _iColor;
        if (bonus == BONUS_BOMB) {
            Sprite bomb = Resources.resSprs[Resources._SPR_GAME_BONUS_BOMB];
            // Six frames per color: for example, color 2 at bonus frame 5 gives sequence value 2,
            // so frame 12 + 2 = 14.
            bomb.setFrame(color * 6 + RESEXPLODEFRAMESEQUENCE[_iBonusFrame]);
            bomb.setPosition((_iDeltaX >> 8) + x - DSP_BNSBOMB , (_iDeltaY >> 8) + y - DSP_BNSBOMB );
            bomb.paint(g);
        } else if(bonus == BONUS_ESCAPE) {
        	Sprite escape = Resources.resSprs[Resources._SPR_GAME_BONUS_ESC];
        	escape.setFrame(color);
        	escape.setPosition((_iDeltaX >> 8) + x + SHIFT_HORIZONTAL_ESCAPE, (_iDeltaY >> 8) + y + SHIFT_VERTICAL_ESCAPE);
        	escape.paint(g);
        } else if (bonus == BONUS_CROSS) {
            Sprite cross = Resources.resSprs[Resources._SPR_GAME_BONUS_CROSS];
            cross.setFrame(color * 6 + RESCROSSFRAMESEQUENCE[_iBonusFrame]);
            cross.setPosition((_iDeltaX >> 8) + x - DSP_BNSCROSS , (_iDeltaY >> 8) + y - DSP_BNSCROSS);
            cross.paint(g);
        }

    }

    public int getResource() {
        return _iResource;
    }

    public int getColor() {
        return _iColor;
    }

    /**
     * Returns whole pixels; the shift rounds toward minus infinity, so a fixed-point offset of -1
     * reads as -1 px.
     */
    public int getDeltaX() {
        return _iDeltaX >> 8;
    }

    public int getDeltaY() {
        return _iDeltaY >> 8;
    }

    public int getVelX() {
        return _iVelX;
    }

    public int getVelY() {
        return _iVelY;
    }

    public int getAccY() {
        return _iAccY;
    }

    public int getAccX() {
        return _iAccX;
    }

    public int getAnimationRepeats() {
        return _iRepeats;
    }

    public int getAnimationFrame() {
        return _iResourceFrame;
    }

    public void setResource(int res) {
        _iResource = res;
    }

    public void setColor(int color) {
        _iColor = color;
    }

    public void setVelX(int vel) {
        _iVelX = vel;
    }

    public void setVelY(int vel) {
        _iVelY = vel;
    }

    public void setAccY(int acc) {
        _iAccY = acc;
    }

    public void setAccX(int acc) {
        _iAccX = acc;
    }

    /**
     * Takes whole pixels and stores them as fixed point, so 3 becomes 768.
     */
    public void setDeltaX(int delta) {
        _iDeltaX = delta << 8;
    }

    public void setDeltaY(int delta) {
        _iDeltaY = delta << 8;
    }

    /**
     * True while either offset is nonzero; a velocity alone does not count as moving.
     */
    public boolean isMoving() {
        return (_iDeltaX != 0 || _iDeltaY != 0);
    }

    /**
     * Pass -1 to loop forever; 0 leaves the animation stopped.
     */
    public void startAnimation(int nRepeats) {
        _iRepeats = nRepeats;
        _iResourceFrame = 0;
    }

    public void stopAnimation() {
            _iRepeats = 0;
            _iResourceFrame = 0;
    }

    /**
     * Any bonus resets the resource to rotate. Spectrum and fall switch to their own resource and
     * start an endless animation. The color is kept.
     */
    public void setBonus(int iBonus) {
        _iBonusType = iBonus;
        _iBonusFrame = 0;
        _iResource = RES_ROTATE;
        if (iBonus == BONUS_SPECTRUM) {
            _iResource = RES_SPECTRUM;
            startAnimation(-1);
        }else if(iBonus == BONUS_FALL){
        	_iResource = RES_FALL;
            startAnimation(-1);
        }
    }

    public int getBonus() {
        return _iBonusType;
    }


    /**
     * False for the two bonuses whose sprites ignore the jewel's color.
     */
    public boolean isColorDepended() {
        return !(_iBonusType == BONUS_SPECTRUM || _iBonusType == BONUS_FALL);
    }

    /**
     * Checkerboard lookup on the square Game.JEWELSINROW grid: returns 0 where x + y is even and 1
     * where it is odd, so (2, 3) gives 1. Coordinates outside the grid give 0, and the jewel's own
     * state plays no part.
     */
    public int getTileColor(int x, int y) {
        int iTileColor = 0;
        for (int dy = 0; dy < Game.JEWELSINROW; dy++) {
            for (int dx = 0; dx < Game.JEWELSINROW; dx++) {
                if (((dx + dy) % 2) == 0) {
                    iTileColor = 0;

                    if (dx == x && dy == y) {
                        return iTileColor;
                    }
                } else {
                    if (dx == x && dy == y) {
                        return 1;
                    }
                }
            }
        }

        return iTileColor;
    }

    /**
     * Reads the twelve ints in exactly the order save writes them; a change to either method must
     * be mirrored in the other. A stream that ends early throws part way through, leaving the
     * fields already read overwritten.
     */
    public void load(DataInputStream dis) throws IOException {
        _iResource = dis.readInt();
        _iResourceFrame = dis.readInt();
        _iRepeats = dis.readInt();
        _iColor = dis.readInt();
        _iDeltaX = dis.readInt();
        _iDeltaY = dis.readInt();
        _iVelX = dis.readInt();
        _iVelY = dis.readInt();
        _iAccX = dis.readInt();
        _iAccY = dis.readInt();
        _iBonusType = dis.readInt();
        _iBonusFrame = dis.readInt();
    }

    public void save(DataOutputStream dos) throws IOException {
        dos.writeInt(_iResource);
        dos.writeInt(_iResourceFrame);
        dos.writeInt(_iRepeats);
        dos.writeInt(_iColor);
        dos.writeInt(_iDeltaX);
        dos.writeInt(_iDeltaY);
        dos.writeInt(_iVelX);
        dos.writeInt(_iVelY);
        dos.writeInt(_iAccX);
        dos.writeInt(_iAccY);
        dos.writeInt(_iBonusType);
        dos.writeInt(_iBonusFrame);
    }

}
