/*
 * Slides a rectangle onto or off the screen in a fixed number of steps, from one of eight edges or
 * corners. For a show, the rectangle is first placed just outside the area given by width and
 * height. The distance back to its stored default position is then split into _iSteps equal
 * whole-pixel moves plus a remainder. Each update call applies one move and asks the canvas to
 * repaint, and hide replays the same moves in reverse while the step counter counts down. The
 * state goes from show or hide, to in-progress, to stop, and update moves nothing once stopped.
 */
package sk.minotra.jewelcraft;

import sk.minotra.jewelcraft.util.Rectangle;

public class AnimationComponent {
	/**
	 * Direction codes. They are taken as the argument of the start methods and compared against
	 * _iDirection in update to choose which per-direction routine runs.
	 */
	public static final int _LEFT = 0;
	public static final int _RIGHT = 1;
	public static final int _TOP = 2;
	public static final int _BOTTOM = 3;
	public static final int _TOP_LEFT_CORNER = 4;
	public static final int _TOP_RIGHT_CORNER = 5;
	public static final int _BOTTOM_LEFT_CORNER = 6;
	public static final int _BOTTOM_RIGHT_CORNER = 7;	
	
	/**
	 * Size of the area the rectangle slides within; right and bottom shows start the rectangle
	 * exactly at these coordinates, just past the far edge.
	 */
	private int _WIDTH = 0;
	private int _HEIGHT = 0;
	
	/**
	 * Starts at -1, which matches no direction code, so update moves nothing until a start method
	 * has stored a direction.
	 */
	private int _iDirection = -1;
	private int _iState = 0;    
	/**
	 * State codes are instance fields rather than constants, but setAnimationState accepts any
	 * int, so these four values are the only ones update reacts to.
	 */
	private int _STOP_ANIMATION = 0;
	private int _SHOW_ANIMATION = 1;
	private int _HIDE_ANIMATION = 2;
	private int _INPROGRESS_ANIMATION = 3;
	
	/**
	 * Number of equal moves per animation; every shift is divided by it, and since it is fixed at
	 * 6 there is never a division by zero.
	 */
	private int _iSteps = 6;
	/**
	 * Counts up from 0 to _iSteps during a show and back down to 0 during a hide, so a hide runs
	 * as many moves as the preceding show left on the counter.
	 */
	private int _iStepCounter = 0;
	
	/**
	 * Whole-pixel distance moved on each step, the quotient of the total shift by _iSteps; the
	 * remainders below make up the rest on the final call.
	 */
	private int _iShiftPerStepsX = 0;
	private int _iShiftPerStepsY = 0;
	private int _iShiftX = 0;
	private int _iShiftY = 0;
	
	/**
	 * Remainder of the total shift modulo _iSteps, added once after the last step so the rectangle
	 * lands exactly on its default position.
	 */
	private int _iOffsetX = 0;
	private int _iOffsetY = 0;
	
	/**
	 * Selects which branch of update runs; a show routine only runs while this is true, a hide
	 * routine only while it is false.
	 */
	private boolean _bShow;    

	private MainCanvas mainCanvas;
	/**
	 * The caller's rectangle object itself; its x and y are overwritten on every step, so whoever
	 * draws it sees the movement directly.
	 */
	private Rectangle _rectAnimated;
	private int _iActualX;
	private int _iActualY;
	private int _iActualWidth;
	private int _iActualHeight;
	/**
	 * Resting position and size captured at construction; shows compute their distance to this
	 * point and never read it again from the rectangle.
	 */
	private int _iDefaultX;
	private int _iDefaultY;
	private int _iDefaultWidth;
	private int _iDefaultHeight;
	
	/**
	 * Records the rectangle's current position and size as its defaults, so the rectangle must
	 * already be at its resting place when this runs.
	 */
	public AnimationComponent(MainCanvas mc, Rectangle _rectangle, int width, int height) {
		mainCanvas = mc;
		_rectAnimated = _rectangle;
		_WIDTH = width;
		_HEIGHT = height;
		_iDefaultX = _rectangle.x;
		_iDefaultY = _rectangle.y;
		_iDefaultWidth = _rectangle.width;
		_iDefaultHeight = _rectangle.height;
	}
	
	/**
	 * Stores the direction and puts the component into the stopped state; the show branch of
	 * update only moves the rectangle once _bShow is true and the state is show or in progress,
	 * which initVarForShowAnimation sets.
	 */
	public void startShowAnimation(int _direction){		
		_iDirection = _direction;		
		setAnimationState(_STOP_ANIMATION);

	}
	
	/**
	 * Begins a hide from wherever the rectangle currently is, reusing the per-step and remainder
	 * values left by the last show preparation; nothing is recomputed here.
	 */
	public void startHideAnimation(int _direction){		
		_iDirection = _direction;
		initVarForHideAnimation(_direction);
	}

	/**
	 * Places the rectangle off-screen for the chosen direction, computes its step sizes, and only
	 * then sets the show state; an unknown direction changes nothing, so update stays idle.
	 */
	private void initVarForShowAnimation(int _direction) {
		switch (_direction) {
		case _LEFT:
			_bShow = true;
			prepareRectangleLeftShow();
			setAnimationState(_SHOW_ANIMATION);
			break;	
		case _RIGHT:
			_bShow = true;
			prepareRectangleRightShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _TOP:
			_bShow = true;
			prepareRectangleTopShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _BOTTOM:
			_bShow = true;
			prepareRectangleBottomShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _TOP_LEFT_CORNER:            
			_bShow = true;
			prepareRectangleUpLeftCornerShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _TOP_RIGHT_CORNER:
			_bShow = true;
			prepareRectangleUpRightCornerShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _BOTTOM_LEFT_CORNER:
			_bShow = true;
			prepareRectangleDownLeftCornerShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		case _BOTTOM_RIGHT_CORNER:
			_bShow = true;
			prepareRectangleDownRightCornerShow();
			setAnimationState(_SHOW_ANIMATION);
			break;
		default: break;        
		}
	}

	/**
	 * Every known direction does the same thing here; the direction only matters later, when
	 * update picks the hide routine. An unknown code leaves _bShow and the state untouched.
	 */
	private void initVarForHideAnimation(int _direction) {        
		switch (_direction) {
		case _LEFT:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _RIGHT:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _TOP:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _BOTTOM:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;            
		case _TOP_LEFT_CORNER:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _TOP_RIGHT_CORNER:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _BOTTOM_LEFT_CORNER:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		case _BOTTOM_RIGHT_CORNER:
			_bShow = false;
			setAnimationState(_HIDE_ANIMATION);
			break;
		default: break;
		}        
	}
	
	/**
	 * Example: default x 25 and width 40 put the rectangle at x -40, a shift of 65, giving 10 per
	 * step and a remainder of 5. Six steps reach 20 and the final call adds 5 to land on 25.
	 */
	private void prepareRectangleLeftShow(){
		_iActualX = 0 - _iDefaultWidth;
		_rectAnimated.x = _iActualX;
		_iShiftX = Math.abs(_rectAnimated.x) + _iDefaultX;
		_iOffsetX = _iShiftX % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
	}
	
	/**
	 * Example: _WIDTH 240 and default x 100 give a shift of 140, 23 per step and a remainder of 2.
	 * Six steps go from 240 to 102, and the final call subtracts 2 to reach 100.
	 */
	private void prepareRectangleRightShow(){
		_iActualX = _WIDTH;
		_rectAnimated.x = _iActualX;
		_iShiftX = Math.abs(_WIDTH - _iDefaultX);
		_iOffsetX = _iShiftX % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
	}
	
	/**
	 * Starts the rectangle one full height above the top edge. The per-step vertical amount is
	 * stored in _iShiftPerStepsX, which is the field showTopAnimation and hideTopAnimation read.
	 */
	private void prepareRectangleTopShow(){
		_iActualY = 0 - _iDefaultHeight;
		_rectAnimated.y = _iActualY;
		_iShiftY = Math.abs(_rectAnimated.y) + _iDefaultY;
		_iOffsetY = _iShiftY % _iSteps;
		_iShiftPerStepsX = _iShiftY / _iSteps;
	}
	
	/**
	 * Starts the rectangle at the bottom edge. As with the top case, the vertical step goes into
	 * _iShiftPerStepsX, the field the bottom show and hide routines use.
	 */
	private void prepareRectangleBottomShow(){
		_iActualY = _HEIGHT;
		_rectAnimated.y = _iActualY;
		_iShiftY = Math.abs(_HEIGHT - _iDefaultY);
		_iOffsetY = _iShiftY % _iSteps;
		_iShiftPerStepsX = _iShiftY / _iSteps;
	}
	
	/**
	 * The corner cases combine one horizontal and one vertical edge setup, so x and y each get
	 * their own step size and remainder and travel different distances in the same six steps.
	 */
	private void prepareRectangleUpLeftCornerShow(){
		_iActualX = 0 - _iDefaultWidth;
		_iActualY = 0 - _iDefaultHeight;
		_rectAnimated.x = _iActualX;
		_rectAnimated.y = _iActualY;
		_iShiftX = Math.abs(_rectAnimated.x) + _iDefaultX;
		_iShiftY = Math.abs(_rectAnimated.y) + _iDefaultY;
		_iOffsetX = _iShiftX % _iSteps;
		_iOffsetY = _iShiftY % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
		_iShiftPerStepsY = _iShiftY / _iSteps;
	}
	
	private void prepareRectangleUpRightCornerShow(){
		_iActualX = _WIDTH;
		_iActualY = 0 - _iDefaultHeight;
		_rectAnimated.x = _iActualX;
		_rectAnimated.y = _iActualY;
		_iShiftX = Math.abs(_WIDTH - _iDefaultX);
		_iShiftY = Math.abs(_rectAnimated.y) + _iDefaultY;
		_iOffsetX = _iShiftX % _iSteps;
		_iOffsetY = _iShiftY % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
		_iShiftPerStepsY = _iShiftY / _iSteps;
	}
	
	private void prepareRectangleDownLeftCornerShow(){
		_iActualX = 0 - _iDefaultWidth;
		_iActualY = _HEIGHT;
		_rectAnimated.x = _iActualX;
		_rectAnimated.y = _iActualY;
		_iShiftX = Math.abs(_rectAnimated.x) + _iDefaultX;
		_iShiftY = Math.abs(_HEIGHT - _iDefaultY);
		_iOffsetX = _iShiftX % _iSteps;
		_iOffsetY = _iShiftY % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
		_iShiftPerStepsY = _iShiftY / _iSteps;
	}
	
	private void prepareRectangleDownRightCornerShow(){
		_iActualX = _WIDTH;
		_iActualY = _HEIGHT;
		_rectAnimated.x = _iActualX;
		_rectAnimated.y = _iActualY;
		_iShiftX = Math.abs(_WIDTH - _iDefaultX);
		_iShiftY = Math.abs(_HEIGHT - _iDefaultY);
		_iOffsetX = _iShiftX % _iSteps;
		_iOffsetY = _iShiftY % _iSteps;        
		_iShiftPerStepsX = _iShiftX / _iSteps;
		_iShiftPerStepsY = _iShiftY / _iSteps;
	}
	
	/**
	 * Advances the running animation by exactly one move per call, so a complete show or hide
	 * takes _iSteps + 1 calls: six moves, then one call that applies any remainder and stops. It
	 * must be called repeatedly, for example once per frame, and it is a no-op while the state is
	 * stopped.
	 */
	public void update(){
		if (_bShow) {
			if (_iState == _SHOW_ANIMATION || _iState == _INPROGRESS_ANIMATION) {				
				if (_iDirection == _LEFT){
					showLeftAnimation();		
				} else if (_iDirection == _RIGHT){
					showRightAnimation();
				} else if (_iDirection == _TOP) {
					showTopAnimation();
				} else if (_iDirection == _BOTTOM) {
					showBottomAnimation();
				} else if (_iDirection == _TOP_LEFT_CORNER) {
					showTopLeftCornerAnimation();
				} else if (_iDirection == _TOP_RIGHT_CORNER) {
					showTopRightCornerAnimation();
				} else if (_iDirection == _BOTTOM_LEFT_CORNER) {
					showBottomLeftCornerAnimation();
				} else if (_iDirection == _BOTTOM_RIGHT_CORNER) {
					showBottomRightCornerAnimation();
				}
			}

		} else {			
			if (_iState == _HIDE_ANIMATION || _iState == _INPROGRESS_ANIMATION) {
				if (_iDirection == _LEFT) {
					hideLeftAnimation();
				} else if (_iDirection == _RIGHT){
					hideRightAnimation();
				} else if (_iDirection == _TOP) {
					hideTopAnimation();
				} else if (_iDirection == _BOTTOM) {
					hideBottomAnimation();
				} else if (_iDirection == _TOP_LEFT_CORNER) {
					hideTopLeftCornerAnimation();
				} else if (_iDirection == _TOP_RIGHT_CORNER) {
					hideTopRightCornerAnimation();
				} else if (_iDirection == _BOTTOM_LEFT_CORNER) {
					hideBottomLeftCornerAnimation();
				} else if (_iDirection == _BOTTOM_RIGHT_CORNER) {
					hideBottomRightCornerAnimation();
				}
			}
			
			
		}
	}
	
	/**
	 * A show routine moves the rectangle while the counter is below _iSteps. Once it reaches
	 * _iSteps, the next call applies the remainder, sets the stopped state and repaints, after
	 * which update skips it.
	 */
	private void showLeftAnimation() {
		if (_iStepCounter < _iSteps) {
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {			
			// The stop state and repaint happen in both branches; only the extra remainder move
			// depends on a nonzero offset.
			if (_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();				
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}		
	}
	
	/**
	 * Mirrors showLeftAnimation with subtraction, because the rectangle starts at _WIDTH and moves
	 * left toward its default x.
	 */
	private void showRightAnimation() {
		if (_iStepCounter < _iSteps) {
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {			
			if(_iOffsetX > 0) {				
				_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}

	/**
	 * Moves downward by _iShiftPerStepsX, the field the top preparation filled with the vertical
	 * per-step amount, then adds the y remainder on the final call.
	 */
	private void showTopAnimation() {
		if (_iStepCounter < _iSteps) {
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsX;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;				
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Moves upward from _HEIGHT by the same shared per-step field, and subtracts the y remainder
	 * at the end.
	 */
	private void showBottomAnimation() {
		if (_iStepCounter < _iSteps) {
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsX;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Moves diagonally, both axes on each step. On the final call the y remainder and then the x
	 * remainder are applied, each only when positive, before stopping.
	 */
	private void showTopLeftCornerAnimation() {
		if (_iStepCounter < _iSteps) {			
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsY;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;
				
				if(_iOffsetX > 0){
					_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				}
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();			
			}
		}
	}
	
	/**
	 * Same pattern as the top-left corner, except that x decreases because the rectangle enters
	 * from the right edge.
	 */
	private void showTopRightCornerAnimation() {
		if (_iStepCounter < _iSteps) {			
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsY;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;
				
				if(_iOffsetX > 0){
					_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				}
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();			
			}
		}
	}
	
	/**
	 * x increases from the left and y decreases from the bottom; the final call applies whichever
	 * remainders are positive.
	 */
	private void showBottomLeftCornerAnimation() {
		if (_iStepCounter < _iSteps) {			
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsY;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				
				if(_iOffsetX > 0){
					_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				}
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();			
			}
		}
	}
	
	/**
	 * Both axes decrease because the rectangle enters from the bottom-right corner.
	 */
	private void showBottomRightCornerAnimation() {
		if (_iStepCounter < _iSteps) {			
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsY;			
			_iStepCounter++;
			setAnimationState(_INPROGRESS_ANIMATION);			
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				
				if(_iOffsetX > 0){
					_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				}
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();			
			}
		}
	}
	
	/**
	 * Reverses showLeftAnimation, subtracting the per-step amount while the counter is above 0. If
	 * no show ran first, the counter is already 0 and only the remainder move and the stop happen.
	 */
	private void hideLeftAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {			
			if (_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();				
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Pushes the rectangle back out to the right by the same amounts the right show used, ending
	 * with the x remainder.
	 */
	private void hideRightAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetX > 0) {
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Moves upward by the vertical step stored in _iShiftPerStepsX, mirroring showTopAnimation.
	 */
	private void hideTopAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsX;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);            
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Moves back down toward _HEIGHT by the shared step field, then adds the y remainder.
	 */
	private void hideBottomAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsX;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Undoes the top-left diagonal, reducing both coordinates on each step and subtracting
	 * positive remainders on the last call.
	 */
	private void hideTopLeftCornerAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsY;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				
				if (_iOffsetX > 0) {
					_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				}				
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0){
				_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * x grows and y shrinks each step, taking the rectangle back out through the top-right corner.
	 */
	private void hideTopRightCornerAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y - _iShiftPerStepsY;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y - _iOffsetY;
				
				if (_iOffsetX > 0) {
					_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				}				
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0){
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * x shrinks and y grows each step, taking the rectangle back out through the bottom-left
	 * corner.
	 */
	private void hideBottomLeftCornerAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x - _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsY;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;
				
				if (_iOffsetX > 0) {
					_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				}				
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0){
				if (_iOffsetX > 0) {
					_rectAnimated.x = _rectAnimated.x - _iOffsetX;
				}
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	/**
	 * Both coordinates grow each step, taking the rectangle back out through the bottom-right
	 * corner.
	 */
	private void hideBottomRightCornerAnimation() {
		if (_iStepCounter > 0) {
			_rectAnimated.x = _rectAnimated.x + _iShiftPerStepsX;
			_rectAnimated.y = _rectAnimated.y + _iShiftPerStepsY;
			_iStepCounter--;
			setAnimationState(_INPROGRESS_ANIMATION);
			mainCanvas.repaint();
		} else {
			if(_iOffsetY > 0) {
				_rectAnimated.y = _rectAnimated.y + _iOffsetY;
				
				if (_iOffsetX > 0) {
					_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				}				
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else if(_iOffsetX > 0){
				_rectAnimated.x = _rectAnimated.x + _iOffsetX;
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			} else {
				setAnimationState(_STOP_ANIMATION);
				mainCanvas.repaint();
			}
		}
	}
	
	// True when the animation is stopped.
	public boolean isComponentAnimated(){
		// Compares against the stopped code only, so it also reports true for a component whose
		// show has not yet been prepared, since startShowAnimation sets this same state.
		return (_iState == _STOP_ANIMATION);		
	}
	
	/**
	 * Overwrites the state with no check. Setting the stopped code halts update immediately, and
	 * setting show or hide resumes from the current counter.
	 */
	public void setAnimationState(int _newState){
		_iState = _newState;
		
	}
	
	/**
	 * Returns one of the codes held in _STOP_ANIMATION through _INPROGRESS_ANIMATION, or whatever
	 * value was last passed to setAnimationState.
	 */
	public int getAnimationState(){
		return _iState;
	}
}
