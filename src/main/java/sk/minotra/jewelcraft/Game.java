/*
 * Runs one level of an 8×8 match-three board stored as a flat array of 64 Jewel cells, indexed row
 * * 8 + column. restartGame fills the board and sets the game area, sprites and mode targets, so
 * it must run before update, paint or load. Each frame, update steps jewel motion, then a status
 * machine picks the next phase from where the jewels have settled, and updateTime applies the
 * per-mode clock. Input methods move a selector and swap neighbours; the destroy methods remove
 * runs and fire bonus jewels, and win and lose checks read Level statics and the shared
 * MainCanvas.moveCounter.
 */
package sk.minotra.jewelcraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.fx.SoundManager;
import sk.minotra.jewelcraft.rms.RMSHandler;
import sk.minotra.jewelcraft.util.Particles;
import sk.minotra.jewelcraft.util.RandomNum;
import sk.minotra.jewelcraft.util.Rectangle;

/**
 * As an RMSHandler the game is written by save and restored by load, which must write and read the
 * same fields in the same order.
 */
public class Game implements RMSHandler {

	/**
	 * Side length of the board. Column is pos % JEWELSINROW and row is pos / JEWELSINROW
	 * throughout, while restartGame sizes the board with a shift by 3, which equals multiplying by
	 * this value only while it stays 8.
	 */
	public static final int JEWELSINROW = 8;
	public static final int JEWELSCOUNT = JEWELSINROW * JEWELSINROW;
	/**
	 * Loss codes passed to setLoseMode when a game-over branch records its cause, and returned by
	 * getLoseMode.
	 */
	public static final int LOSE_OUT_OF_MOVES = 1;
	public static final int LOSE_OUT_OF_OPTIONS = 2;
	public static final int LOSE_OUT_OF_TIME = 3;
	public static final int LOSE_BUBBLE_ESCAPED = 4;
	public static final int LOSE_SCORE = 5;
	/**
	 * Mode ids compared with _iGameMode. They are not consecutive, so the switches list them by
	 * name, and a mode missing from a switch keeps whatever values it had before.
	 */
	public static final int MODE_MOVES = 0;
	public static final int MODE_TIME_ATTACK = 1;
	public static final int MODE_MIXED_TIME_AND_BLOCKS = 4;
	public static final int MODE_BLOCK = 5;
	public static final int MODE_ACTION = 60;
	public static final int MODE_ESCAPE = 2;
	public static final int MODE_FALL = 3;
	public static final int MODE_MIXED = 8;
	public static final int MODE_MIXED_TIME_AND_ESCAPE = 6;
	public static final int MODE_MIXED_TIME_AND_MOVES = 7;
	public static final int MODE_ENDLESS = 20;
	/**
	 * Phases driven by update: INITLEVEL waits for the opening drop, READY takes input, SWAP and
	 * SWAPBACK wait for the slide, DESTROY waits for fade animations, FALL waits for the refill,
	 * ESCAPESWAP waits for escape gems to rise, and LEVELDONE or GAMEOVER wait for the board to
	 * fall away.
	 */
	private static final int STATUS_INITLEVEL = 0;
	private static final int STATUS_FALL = 1;
	private static final int STATUS_READY = 2;
	private static final int STATUS_SWAP = 3;
	private static final int STATUS_SWAPBACK = 4;
	private static final int STATUS_DESTROY = 5;
	private static final int STATUS_LEVELDONE = 6;
	private static final int STATUS_GAMEOVER = 7;
	private static final int STATUS_ESCAPESWAP = 8;
	private static final int SCOREPERJEWEL = 5;
	public static int _iLoseStatus = 0;
	/**
	 * Count of escape gems destroyed or fall gems delivered in the current level, shown against
	 * _iProgressSecondaryFinal by getProgresText. It is static, so every Game instance shares it.
	 */
	public static int _iProgressSecondary;
	/**
	 * Screen rectangle of the 8×8 board, rebuilt by restartGame; painting, pointer mapping and
	 * particle positions are all offset from it.
	 */
	public static Rectangle _rectGameArea;
	/**
	 * When set in MODE_BLOCK, every cell destroyed by destroyJewelOnPosition also emits nine extra
	 * debris particles.
	 */
	public static boolean blockChecker = false;
	private int _iLoseMode = 0;
	/**
	 * Raised by showHint whatever the status; nothing in this class clears it.
	 */
	public static boolean bhint = false;

	/**
	 * Board cells in row-major order. Slots are reassigned by swap, leachJewelOnTop,
	 * swapEscapeGems and setFadeFall, but after restartGame every slot holds a Jewel, which load,
	 * update and paint rely on.
	 */
	private Jewel jewels[];
	/**
	 * One slot per column for a fall gem taken off the bottom row by setFadeFall. updateJewels
	 * animates it and frees the slot once it has dropped 1.5 blocks past the bottom row, and paint
	 * draws it without the board clip.
	 */
	private Jewel fallBonus[];
	private MainCanvas _mainCanvas;

	/**
	 * Current phase. It is changed through setStatus, which runs entry actions, except in
	 * restartGame and load, which assign it directly.
	 */
	private int _iStatus;
	/**
	 * Counts 0 to 3 while a jewel is picked up; paint uses it modulo 2, so the selector frame
	 * alternates on every update.
	 */
	private int _iSelectorFrame;
	private int _iGameLevel;
	/**
	 * Cascade depth. It starts at 1, rises each time a destruction wave turns into a fall, and
	 * returns to 1 on READY. It raises the points per jewel in addScore and the pitch of the
	 * destroy sound.
	 */
	private int _iMultiplicator;
	/**
	 * Cell of one randomly chosen available move, or -1 when getMovesCount found none;
	 * getGameOverMessage reads -1 as no moves left.
	 */
	public int _iHint;
	/**
	 * Target for _iProgressSecondary, that is, how many escape gems or fall gems must be
	 * collected.
	 */
	private int _iProgressSecondaryFinal;
	/**
	 * Mode-dependent gauge: a millisecond countdown in timed modes and the escape-rise countdown
	 * in MODE_ESCAPE. It starts at 0 in MODE_MOVES, MODE_BLOCK, MODE_ENDLESS and mixed time and
	 * escape. getProgresRate divides it by _lProgressMainFinal.
	 */
	private long _lProgressMain;
	private long _lProgressMainFinal;
	/**
	 * Milliseconds of play counted by updateTime. getTimeInSec truncates it to whole seconds for
	 * the Level._lTime comparisons.
	 */
	private long _lTimeElapsed;
	private int _iGameMode;
	/**
	 * True while the selected jewel is picked up; the next move in any direction then swaps
	 * instead of moving the selector.
	 */
	private boolean _bIsDragged;
	/**
	 * After a swap the selector follows the picked jewel to its new cell, and swappedPos names the
	 * cell the other jewel moved into, so updateStatusSwap and destroyPosition can check both.
	 */
	private int selectorPos;
	private int swappedPos;
	private int _iScore;
	/**
	 * Value of the bonus jewels still on the board, recomputed by every getResidueScore call.
	 */
	private int _iScoreBomb;
	/**
	 * Points from destroyed escape gems and from delivered fall gems, 250 each, kept apart from
	 * _iScore for reporting.
	 */
	private int _iScoreEsc;
	private int _iScoreDown;
	/**
	 * Limits the hint penalty in showHint to once per READY phase; getMovesCount clears it each
	 * time READY is entered.
	 */
	private boolean _bPenalty;
	/**
	 * Number of colours passed to RandomNum when new jewels are coloured.
	 */
	private int totalColors;
	/**
	 * Set once the end-of-level fall is complete. update then does nothing, and isGameOver or
	 * isLevelDone can report true.
	 */
	private boolean _bIsFinishedScreen;

	/**
	 * Milliseconds gathered toward the next fixed jewel step in updateJewels.
	 */
	public int _iSynchro;

	private Image _imgGameTile;

	/**
	 * Cap on escape or fall gems. A new one appears with a chance of (cap - present) * 100 / cap
	 * percent. For example, cap 7 with 3 present gives 400 / 7 = 57, so a roll below 57 out of 100
	 * spawns one.
	 */
	private int _iMaxSpecialGems;
	/**
	 * Set on entering READY and cleared by swapEscapeGems, so updateStatusFall raises the escape
	 * gems at most once between two READY phases. Timer-driven rises in updateTime do not check
	 * it.
	 */
	private boolean _bAllowEscapeSwap;
	private Sprite _sprBlock;
	private Sprite _sprFlame;
	private Sprite _sprSelector;

	/**
	 * Only allocates the arrays; the cells stay null until restartGame fills them.
	 */
	public Game() {

		jewels = new Jewel[JEWELSCOUNT];
		fallBonus = new Jewel[JEWELSINROW];
	}

	/**
	 * Resets the whole board for a new level. The caller loads the level's table (Level.getLevel
	 * or Level.getBonusLevel) first, since initLevelVariables reads Level's statics. The score
	 * passed in is overwritten with 0 at the end.
	 */
	public void restartGame(final MainCanvas mc, final int gameMode, final int gameLevel,
			final int score, final int totalCol) {
		int i;

		// Sprites are fetched from Resources only while the cached fields are null, so later
		// restarts reuse the first ones.
		initGraphics();

		_mainCanvas = mc;

		Storm.reset(0);
		this._iGameMode = gameMode;
		this._iGameLevel = gameLevel;
		this._iScore = score;
		_bPenalty = false;
		_iSelectorFrame = 1;
		totalColors = totalCol;
		// Centres an 8-block square on the screen. For example, if MainCanvas.WIDTH were 240 and
		// Jewel.BLOCKSIZE 28, the board would be 224 wide and start at x = (240 - 224) / 2 = 8.
		_rectGameArea = new Rectangle(
				((MainCanvas.WIDTH - (Jewel.BLOCKSIZE << 3)) >> 1),
				(((MainCanvas.HEIGHT - (Jewel.BLOCKSIZE << 3)) >> 1)),
				(Jewel.BLOCKSIZE << 3), (Jewel.BLOCKSIZE << 3));
		_iSynchro = 0;
		// Starts the selector at row 3, column 3, near the centre.
		selectorPos = JEWELSINROW * 3 + 3;
		this._bIsDragged = false;
		_lTimeElapsed = 0;
		_iStatus = STATUS_INITLEVEL;
		_bIsFinishedScreen = false;
		_iMultiplicator = 1;
		// No hint exists until the first READY phase runs getMovesCount.
		_iHint = -1;
		Block.reset();
		Flame.reset();
		Particles.resetParticles();
		// Level targets are read before the jewels are created. Mode setup runs afterwards because
		// initModeVariables places bonus gems on jewels that must already exist.
		initLevelVariables();
		// Every jewel starts a full board height above its cell and drops in for the opening
		// animation.
		final int deltaY0 = Jewel.BLOCKSIZE * -JEWELSINROW;
		int color;
		for (i = 0; i < JEWELSCOUNT; i++) {
			if (i < JEWELSINROW) {
				fallBonus[i] = null;
			}
			jewels[i] = new Jewel();
			// set color to jewel
			do {
				// Cells are filled in index order, so the cells above and to the left are already
				// coloured. Rerolling until validatePosition passes keeps the opening board free
				// of runs of three.
				color = RandomNum.getRandomUInt(totalColors);
				// Turns a negative value from RandomNum into a usable colour index.
				if (color < 0) {
					color *= -1;
				}
				jewels[i].setColor(color);
			} while (!validatePosition(i));

			// Gives the opening drop its acceleration.
			jewels[i].setAccY(256);
			// Bottom-row jewels get their start height first: one board height up, plus a random
			// jitter of up to two blocks.
			if (i >= JEWELSCOUNT - JEWELSINROW) {
				jewels[i].setDeltaY(deltaY0 - RandomNum
						.getRandomUInt(Jewel.BLOCKSIZE * 2));
			}
		}
		initModeVariables();
		// Walking from the second-last row upward, each jewel starts higher than the one below it
		// by another random jitter. Each column therefore falls as an ordered stack, and the top
		// row lands last, which updateStatusInitLevel waits for.
		for (i = JEWELSCOUNT - JEWELSINROW - 1; i >= 0; i--) {
			jewels[i].setDeltaY(jewels[i + JEWELSINROW].getDeltaY()
					- RandomNum.getRandomUInt(Jewel.BLOCKSIZE * 2));
		}
		_iScoreBomb = 0;
		_iScoreEsc = 0;
		_iScoreDown = 0;
		_iScore = 0;
	}

	private void initGraphics() {
		if (_imgGameTile == null) {
			_imgGameTile = Resources.resImgs[Resources._IMG_GAME_TILE];
		}
		if (_sprBlock == null) {
			_sprBlock = Resources.resSprs[Resources._SPR_GAME_BLOCKS];
		}
		if (_sprFlame == null) {
			_sprFlame = Resources.resSprs[Resources._SPR_GAME_FLAME];
		}
		if (_sprSelector == null) {
			_sprSelector = Resources.resSprs[Resources._SPR_GAME_VEGETABLES_SELECTOR];
		}
	}

	/**
	 * Sets the targets for the chosen mode from Level statics, converting level seconds to
	 * milliseconds. Escape and fall modes also set the gem target and a special-gem cap four
	 * higher than that target.
	 */
	private void initLevelVariables() {

		switch (_iGameMode) {

		case MODE_MOVES:
			_lProgressMainFinal = Level._iMoves;
			break;

		case MODE_TIME_ATTACK:
			_lProgressMainFinal = Level._lTime * 1000L;
			break;

		case MODE_ESCAPE:
			// In MODE_ESCAPE this is the countdown between escape-gem rises, 1500 ms per escape
			// object; for example, 6 objects give 9000 ms.
			_iMaxSpecialGems = Level._iEscapeObjCount + 4;
			_lProgressMainFinal = (Level._iEscapeObjCount * 3000) / 2;

			_iProgressSecondaryFinal = Level._iEscapeObjCount;
			break;

		case MODE_FALL:
			_iMaxSpecialGems = Level._iDownfallObjCount + 4;
			_lProgressMainFinal = Level._iMoves;
			_iProgressSecondaryFinal = Level._iDownfallObjCount;

			break;

		case MODE_MIXED_TIME_AND_BLOCKS:
			_lProgressMainFinal = Level._lTime * 1000L;
			// The block layout depends on the level number.
			Block.createBlockShape(_iGameLevel);
			break;

		case MODE_MIXED_TIME_AND_ESCAPE:
			_iMaxSpecialGems = Level._iEscapeObjCount + 4;
			// This mixed mode uses a fixed 3000 ms countdown for each escape rise.
			_lProgressMainFinal = 3000;
			_iProgressSecondaryFinal = Level._iEscapeObjCount;
			break;

		case MODE_BLOCK:
			_lProgressMainFinal = Level._iMoves;
			Block.createBlockShape(_iGameLevel);

			break;

		case MODE_MIXED_TIME_AND_MOVES:
			_lProgressMainFinal = Level._lTime * 1000L;
			break;

		case MODE_MIXED:
			_lProgressMainFinal = Level._lTime * 1000L;
			break;

		case MODE_ACTION:
			// The timer shrinks with the level. Levels 1 and 2 get 120000 and 110000 ms, levels 3
			// and 4 get 110000 and 100000, and levels 5 and 6 get 100000 and 90000. From level 7
			// it is 90000 minus 5000 per level above 7, so level 9 gives 80000.
			if (_iGameLevel > 6) {
				_lProgressMainFinal = 90000 - (_iGameLevel - 7) * 5000;
			} else if (_iGameLevel > 4) {
				_lProgressMainFinal = 100000 - (_iGameLevel - 5) * 10000;
			} else if (_iGameLevel > 2) {
				_lProgressMainFinal = 110000 - (_iGameLevel - 3) * 10000;
			} else {
				_lProgressMainFinal = 120000 - (_iGameLevel - 1) * 10000;
			}
			break;

		case MODE_ENDLESS:
			// The target grows with the square of level + 2: level 1 gives 9 * 500 = 4500, and
			// level 3 gives 25 * 500 = 12500.
			_lProgressMainFinal = (_iGameLevel + 2) * 500 * (_iGameLevel + 2);
			break;
		}
	}

	/**
	 * Sets the starting gauge: countdown modes start full, counting modes start at 0, and
	 * MODE_ACTION starts half full. Escape and fall modes also seed their first special gem and
	 * clear the shared progress count.
	 */
	private void initModeVariables() {
		switch (_iGameMode) {
		case MODE_MOVES:
			_lProgressMain = 0;
			break;

		case MODE_TIME_ATTACK:
			_lProgressMain = _lProgressMainFinal;
			break;

		case MODE_ESCAPE:

			_lProgressMain = _lProgressMainFinal;
			// The first escape gem goes to a random bottom-row cell, index 56 to 63.
			jewels[RandomNum.getRandomUInt(JEWELSINROW)
					+ (JEWELSCOUNT - JEWELSINROW)].setBonus(Jewel.BONUS_ESCAPE);
			_iProgressSecondary = 0;
			break;

		case MODE_FALL:
			// The first fall gem goes to a random top-row cell. There is no break, so MODE_FALL
			// runs the next case too and starts its gauge at _lProgressMainFinal, the level's move
			// count.
			jewels[RandomNum.getRandomUInt(JEWELSINROW)]
					.setBonus(Jewel.BONUS_FALL);
			_iProgressSecondary = 0;
		case MODE_MIXED_TIME_AND_BLOCKS:
			_lProgressMain = _lProgressMainFinal;
			break;

		case MODE_MIXED_TIME_AND_ESCAPE:
			_lProgressMain = 0;
			_iProgressSecondary = 0;
			break;

		case MODE_BLOCK:
			_lProgressMain = 0;

			break;

		case MODE_MIXED_TIME_AND_MOVES:
			_lProgressMain = _lProgressMainFinal;
			break;

		case MODE_ACTION:

			_lProgressMain = _lProgressMainFinal / 2;
			break;

		case MODE_ENDLESS:
			_lProgressMain = 0;
			break;
		}
	}

	/**
	 * Returns false when the jewel at pos would complete three equal colour-dependent jewels with
	 * the two cells above it or the two to its left. For example, pos 18 (row 2, column 2) is
	 * compared with 10 and 2, and with 17 and 16. Only earlier cells are checked, which matches
	 * the fill order in restartGame.
	 */
	private boolean validatePosition(final int pos) {
		/* 3 same colors above */
		if ((((pos / JEWELSINROW) > 1)
				&& (jewels[pos].isColorDepended())
				&& (jewels[pos].getColor() == jewels[pos - JEWELSINROW]
						.getColor())
				&& (jewels[pos - JEWELSINROW].isColorDepended())
				&& (jewels[pos].getColor() == jewels[pos - JEWELSINROW
						- JEWELSINROW].getColor()) && (jewels[pos
				- JEWELSINROW - JEWELSINROW]).isColorDepended())
				|| (
				/* 3 same colors horizontally */
				((pos % JEWELSINROW) > 1) && (jewels[pos].isColorDepended())
						&& (jewels[pos].getColor() == jewels[pos - 1]
								.getColor()) && (jewels[pos - 1]
						.isColorDepended())
						&& (jewels[pos].getColor() == jewels[pos - 2]
								.getColor()) && (jewels[pos - 2]
						.isColorDepended()))) {
			return false;
		}
		return true;
	}

	/**
	 * Input is accepted while ready, destroying or falling. Without a pickup the selector moves up
	 * one row. With one, the picked jewel swaps upward, the phase becomes SWAP, and
	 * MainCanvas.moveCheck is raised so that the next destroyed jewel counts one move. The top row
	 * ignores the call.
	 */
	public void moveUp() {
		if (_iStatus == STATUS_READY || _iStatus == STATUS_DESTROY || _iStatus == STATUS_FALL) {
			if (selectorPos >= JEWELSINROW) {
				if (_bIsDragged) // Swap
				{
					swappedPos = selectorPos - JEWELSINROW;
					swap(selectorPos, swappedPos);
					// After the swap the picked jewel sits in the upper cell, so the selector
					// follows it, and swappedPos points at the cell below, which now holds the
					// other jewel.
					selectorPos -= JEWELSINROW;
					swappedPos += JEWELSINROW;
					setStatus(STATUS_SWAP);
					MainCanvas.moveCheck = true;
				} else {
					selectorPos -= JEWELSINROW;
				}
			}
		}
	}

	/**
	 * Mirrors moveUp downward; a selector in the bottom row (index 56 and above) ignores the call.
	 */
	public void moveDown() {
		if (_iStatus == STATUS_READY || _iStatus == STATUS_DESTROY || _iStatus == STATUS_FALL) {
			if (selectorPos < (JEWELSCOUNT - JEWELSINROW)) {
				if (_bIsDragged) // Swap
				{
					swappedPos = selectorPos + JEWELSINROW;
					swap(selectorPos, swappedPos);
					selectorPos += JEWELSINROW;
					swappedPos -= JEWELSINROW;
					setStatus(STATUS_SWAP);
					MainCanvas.moveCheck = true;
				} else {
					selectorPos += JEWELSINROW;
				}
			}
		}
	}

	/**
	 * Mirrors moveUp to the left; column 0 ignores the call, which keeps a swap from wrapping to
	 * the previous row.
	 */
	public void moveLeft() {
		if (_iStatus == STATUS_READY || _iStatus == STATUS_DESTROY || _iStatus == STATUS_FALL) {
			if (selectorPos % JEWELSINROW > 0) {
				if (_bIsDragged) // Swap
				{
					swappedPos = selectorPos - 1;
					swap(selectorPos, swappedPos);
					selectorPos--;
					swappedPos++;
					setStatus(STATUS_SWAP);
					MainCanvas.moveCheck = true;
				} else {
					selectorPos--;
				}
			}
		}
	}

	/**
	 * Mirrors moveUp to the right; column 7 ignores the call, so a swap never wraps to the next
	 * row.
	 */
	public void moveRight() {
		if (_iStatus == STATUS_READY || _iStatus == STATUS_DESTROY || _iStatus == STATUS_FALL) {
			if (selectorPos % JEWELSINROW < (JEWELSINROW - 1)) {
				if (_bIsDragged) // Swap
				{
					swappedPos = selectorPos + 1;
					swap(selectorPos, swappedPos);
					selectorPos++;
					swappedPos--;
					setStatus(STATUS_SWAP);
					MainCanvas.moveCheck = true;
				} else {
					selectorPos++;
				}
			}
		}
	}

	/**
	 * Exchanges two adjacent cells and starts the slide. Before the exchange each jewel gets an
	 * offset of one step and a velocity back toward zero, so after moving into the other slot it
	 * is still drawn at its old cell and glides over. For example, with pos2 = pos1 - 8 the lower
	 * jewel gets deltaY +BLOCKSIZE and upward velocity, lands in the upper slot, and is drawn one
	 * block down until it settles. A pair that is not adjacent returns unchanged.
	 */
	private void swap(final int pos1, final int pos2) {
		int tmpDx = 0, tmpDy = 0, velX = 0, velY = 0;
		if (pos2 == pos1 - JEWELSINROW) {
			tmpDy = Jewel.BLOCKSIZE;
			velY = -Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 + JEWELSINROW) {
			tmpDy = -Jewel.BLOCKSIZE;
			velY = Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 - 1) {
			tmpDx = Jewel.BLOCKSIZE;
			velX = -Jewel.MOVE_VELOCITY;
		} else if (pos2 == pos1 + 1) {
			tmpDx = -Jewel.BLOCKSIZE;
			velX = Jewel.MOVE_VELOCITY;
		} else {
			return;
		}

		jewels[pos1].setDeltaX(tmpDx);
		jewels[pos1].setDeltaY(tmpDy);
		jewels[pos1].setVelX(velX);
		jewels[pos1].setVelY(velY);
		jewels[pos2].setDeltaX(-tmpDx);
		jewels[pos2].setDeltaY(-tmpDy);
		jewels[pos2].setVelX(-velX);
		jewels[pos2].setVelY(-velY);

		final Jewel jewTemporary = jewels[pos1];
		jewels[pos1] = jewels[pos2];
		jewels[pos2] = jewTemporary;
		// Rotating jewels replay their animation once when moved.
		if (jewels[pos1].getResource() == Jewel.RES_ROTATE) {
			jewels[pos1].startAnimation(1);
		}
		if (jewels[pos2].getResource() == Jewel.RES_ROTATE) {
			jewels[pos2].startAnimation(1);
		}
	}

	/**
	 * Picks up or drops the selected jewel, but only while ready; dropping also resets the
	 * selector frame.
	 */
	public void DragOrDrop() {
		if (_iStatus == STATUS_READY) {
			_bIsDragged = !_bIsDragged;
			if (!_bIsDragged) {
				_iSelectorFrame = 1;
			}
		}
	}

	/**
	 * Gives the selected cell a cross bonus directly, with no swap and no status change.
	 */
	public void bomb() {
		jewels[selectorPos].setBonus(Jewel.BONUS_CROSS);
	}

	/**
	 * Maps a touch to a cell: column = (x - board left) / cell width, and row = (y - 1 - board
	 * top) / cell height. With a left edge of 8 and 28-pixel cells, x = 70 gives column 2. While a
	 * jewel is picked up, touching a neighbour swaps toward it through the move methods; any other
	 * touch moves the selector there. If the game is still ready afterwards, the jewel under the
	 * selector is picked up, so one tap selects and a tap on a neighbour swaps.
	 */
	public void pointerPressed(final int x, final int y) {
		if (_iStatus == STATUS_READY || _iStatus == STATUS_DESTROY || _iStatus == STATUS_FALL) {
			final int column = (x - _rectGameArea.x) / (_rectGameArea.width / JEWELSINROW);
			final int row = (y - 1 - _rectGameArea.y) / (_rectGameArea.height / JEWELSINROW);
			final int pointedPos = row * JEWELSINROW + column;
			if (_bIsDragged) {
				if (selectorPos == pointedPos - 1) // right
				{
					moveRight();
				} else if (selectorPos == pointedPos + 1) // left
				{
					moveLeft();
				} else if (selectorPos == pointedPos - JEWELSINROW) // down
				{
					moveDown();
				} else if (selectorPos == pointedPos + JEWELSINROW) // up
				{
					moveUp();
				} else {
					selectorPos = pointedPos;
				}
			} else {
				selectorPos = pointedPos;
			}
			if (_iStatus == STATUS_READY) {
				_bIsDragged = true;
			}
		}
	}

	public int getMode() {
		return _iGameMode;
	}

	public int getLevel() {
		return _iGameLevel;
	}

	public int getScore() {
		return _iScore;
	}

	public int getBombScore() {
		return _iScoreBomb;
	}

	public int getEscScore() {
		return _iScoreEsc;
	}

	public int getDownScore() {
		return _iScoreDown;
	}

	public int getTimeInSec() {
		return (int) (_lTimeElapsed / 1000);
	}

	/**
	 * Gauge as a fraction of 256; for example, 4500 ms left of 9000 gives (4500 << 8) / 9000 =
	 * 128.
	 */
	public int getProgresRate() {
		return (int) ((_lProgressMain << 8) / _lProgressMainFinal);
	}

	public String getProgresText() {
		return Integer.toString(_iProgressSecondary) + "/" + Integer.toString(_iProgressSecondaryFinal);
	}

	/**
	 * True only after the end fall has finished, not as soon as the phase changes.
	 */
	public boolean isGameOver() {
		return (_bIsFinishedScreen && _iStatus == STATUS_GAMEOVER);
	}

	public boolean isLevelDone() {
		return (_bIsFinishedScreen && _iStatus == STATUS_LEVELDONE);
	}

	/**
	 * Per-frame driver taking the frame length in milliseconds. Jewel motion is stepped first so
	 * the phase handlers see settled positions. The clock advances in every phase except the
	 * opening drop and the end fall. Particles and flames are stepped last.
	 */
	public void update(final long lastRunLenght) {
		if (!_bIsFinishedScreen) {
			updateJewels(lastRunLenght);
			if (_bIsDragged) {
				_iSelectorFrame = (_iSelectorFrame + 1) % 4;
			} else {
				_iSelectorFrame = 1;
			}

			switch (_iStatus) {

			case STATUS_INITLEVEL:
				updateStatusInitLevel();
				break;

			case STATUS_LEVELDONE:
			case STATUS_GAMEOVER:
				updateStatusFinishLevel();
				break;

			case STATUS_FALL:
				updateStatusFall();
				updateTime(lastRunLenght);
				break;

			case STATUS_SWAP:
				updateStatusSwap();
				updateTime(lastRunLenght);
				break;

			case STATUS_SWAPBACK:
				updateStatusSwapBack();
				updateTime(lastRunLenght);
				break;

			case STATUS_DESTROY:
				updateStatusDestroy();
				updateTime(lastRunLenght);
				break;

			case STATUS_READY:
				updateTime(lastRunLenght);
				break;

			// The escape swap checks the cells of the moved gems for matches (in
			// updateStatusEscapeSwap), not the cells of the last swap.
			case STATUS_ESCAPESWAP:
				updateStatusEscapeSwap();
				updateTime(lastRunLenght);
				break;
			}

			Particles.update();
			Flame.update();
		}
	}

	/**
	 * Frames of a second or longer are skipped entirely, so a pause does not drain the timer. In
	 * timed modes the gauge counts down; in MODE_ESCAPE it only counts while ready or swapping, so
	 * fades and falls do not shorten the rise countdown. Once the gauge is below zero each mode
	 * decides the outcome. Several branches leave it negative, so the same check repeats every
	 * frame until a phase change stops the clock.
	 */
	private void updateTime(final long lastRunLenght) {
		if (lastRunLenght < 1000) {
			_lTimeElapsed += lastRunLenght;
			if (_iGameMode == MODE_TIME_ATTACK
					|| _iGameMode == MODE_ACTION
					|| _iGameMode == MODE_ESCAPE
					|| _iGameMode == MODE_MIXED_TIME_AND_MOVES
					|| _iGameMode == MODE_MIXED_TIME_AND_BLOCKS
					|| _iGameMode == MODE_MIXED_TIME_AND_ESCAPE) {
				// The negated test skips the countdown only in MODE_ESCAPE, when the phase is
				// other than READY, SWAP or SWAPBACK.
				if (!((_iGameMode == MODE_ESCAPE) && (_iStatus != STATUS_READY)
						&& (_iStatus != STATUS_SWAP) && (_iStatus != STATUS_SWAPBACK))) {
					_lProgressMain -= lastRunLenght;
					if (_lProgressMain < 0) {

						// Mixed time and escape works in three stages. Before the level time, each
						// expiry raises the escape gems, which also refills the countdown. At the
						// exact level second the level is passed if all gems are out, the score
						// plus bonus-jewel value meets the minimum, and the move count equals the
						// level's. After that second, the game is lost only when gems, score and
						// the move limit all fail.
						if (_iGameMode == MODE_MIXED_TIME_AND_ESCAPE) {
							if (getTimeInSec() > Level._lTime) {
								if ((_iProgressSecondary < _iProgressSecondaryFinal)
										&& (getScore() < Level._iScoreMin)
										&& (MainCanvas.moveCounter > Level._iMoves)) {
									setStatus(STATUS_GAMEOVER);
								}
							}
							else if (getTimeInSec() == Level._lTime) {
								if ((_iProgressSecondary >= _iProgressSecondaryFinal)
										&& ((getScore() + (getResidueScore()) >= Level._iScoreMin))) {
									_iScore += getResidueScore();
									if (MainCanvas.moveCounter == Level._iMoves) {
										setStatus(STATUS_LEVELDONE);
									}
								}
							} // continue ESCAPE mode
							else {
								swapEscapeGems();
							}
						} else if (_iGameMode == MODE_ESCAPE) {
							// Each expiry in MODE_ESCAPE raises the escape gems one row and
							// restarts the countdown.
							swapEscapeGems();
						} else if (_iGameMode == MODE_TIME_ATTACK) {
							// Passing needs the score plus the bonus-jewel value to reach the
							// minimum; the bonus jewels themselves are credited when setStatus
							// enters LEVELDONE. Otherwise the loss fires only at the exact second
							// equal to Level._lTime, compared on truncated seconds.
							if (Level._iScoreMin <= getScore()
									+ (getResidueScore())) {
								setStatus(STATUS_LEVELDONE);
							} else if (getTimeInSec() == Level._lTime) {
								// LOSSE CONDITION
								setStatus(STATUS_GAMEOVER);
								setLoseMode(LOSE_OUT_OF_TIME);
							}
						} else if (_iGameMode == MODE_MIXED_TIME_AND_BLOCKS) {
							// With blocks left, the level is lost once play time reaches the level
							// time; before that the phase is forced back to READY. With all blocks
							// gone, the score test decides at the time limit.
							if (Block.count() > 0) {
								if (getTimeInSec() >= Level._lTime) {
									setStatus(STATUS_GAMEOVER);
									setLoseMode(LOSE_OUT_OF_TIME);
								} else {
									setStatus(STATUS_READY);
								}
							} else {
								if (getTimeInSec() >= Level._lTime) {

									if ((getScore()
											+ (getResidueScore()) >= Level._iScoreMin)) {
										_iScore += getResidueScore();
										setStatus(STATUS_LEVELDONE);
									} else {
										setStatus(STATUS_GAMEOVER);
										setLoseMode(LOSE_OUT_OF_TIME);
									}
								} else {
									setStatus(STATUS_READY);
								}
							}
						} else if (_iGameMode == MODE_MIXED_TIME_AND_MOVES) {
							// Once play time reaches the limit, an unmet move count loses by
							// moves, and a met one passes on score alone.
							if (getTimeInSec() >= Level._lTime) {
								if (MainCanvas.moveCounter >= Level._iMoves) {
									if (Level._iScoreMin <= getScore()) {
										setStatus(STATUS_LEVELDONE);

									} else {
										setStatus(STATUS_GAMEOVER);
										setLoseMode(LOSE_OUT_OF_TIME);
									}
								} else {
									// LOSSE CONDITION
									setStatus(STATUS_GAMEOVER);
									setLoseMode(LOSE_OUT_OF_MOVES);
								}
							} else {
								setStatus(STATUS_READY);
							}

						} else {
							// Remaining timed modes, such as MODE_ACTION, lose as soon as the
							// countdown runs out.
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_TIME);
						}
					}

				}
			}
		}
	}

	/**
	 * Fixed-step motion: frame milliseconds accumulate, and one step runs when the total passes
	 * Jewel.UPDATEDURATION, keeping the remainder. At most one step runs per call, so with a 40 ms
	 * step, 70 ms accumulated runs one step and keeps 30.
	 */
	private void updateJewels(final long lastRunLenght) {
		int i;
		_iSynchro += lastRunLenght;
		if (_iSynchro > Jewel.UPDATEDURATION) {
			for (i = 0; i < JEWELSCOUNT; i++) {
				jewels[i].update();

				// Only the first eight indices are used to visit the per-column fall-gem slots
				// alongside the top row.
				if (i < JEWELSINROW) {
					if (fallBonus[i] != null) {
						fallBonus[i].updateFall();

						final Sprite particleSprite = Resources.resSprs[Resources._SPR_GAME_PARTICLES];

						// A tracked jewel whose bonus is not a fall gem trails eight particles
						// from its current position on each step.
						if (fallBonus[i].getBonus() != Jewel.BONUS_FALL) {
							Particles
									.createParticle(
											_rectGameArea.x + ((i % JEWELSINROW)*Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE>>1) + fallBonus[i].getDeltaX() ,
											_rectGameArea.y + Jewel.BLOCKSIZE*(JEWELSINROW - 1) + (Jewel.BLOCKSIZE>>1) + fallBonus[i].getDeltaY() ,
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y + Jewel.BLOCKSIZE*(JEWELSINROW - 1) + (Jewel.BLOCKSIZE>>1) + fallBonus[i].getDeltaY() ,
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y + Jewel.BLOCKSIZE*(JEWELSINROW - 1) + (Jewel.BLOCKSIZE>>1) + fallBonus[i].getDeltaY() ,
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y + Jewel.BLOCKSIZE*(JEWELSINROW - 1) + (Jewel.BLOCKSIZE>>1) + fallBonus[i].getDeltaY() ,
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);

						}

						// Once it has dropped more than 1.5 blocks below the bottom row, it bursts
						// into five particles and the column's slot is freed.
						if (fallBonus[i].getDeltaY() > 3 * Jewel.BLOCKSIZE / 2) {
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);
							Particles
									.createParticle(
											_rectGameArea.x + (i % JEWELSINROW)
													* Jewel.BLOCKSIZE
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaX(),
											_rectGameArea.y
													+ Jewel.BLOCKSIZE*(JEWELSINROW - 1)
													+ (Jewel.BLOCKSIZE >> 1)
													+ fallBonus[i].getDeltaY(),
											RandomNum.getRandomInt(8, 3),
											-RandomNum.getRandomUInt(16) - 12,
											RandomNum.getRandomInt(3),
											RandomNum.getRandomUInt(4) + 2,
											particleSprite,
											jewels[i].getColor() * 3,
											RandomNum.getRandomUInt(10) + 15, 1);

							fallBonus[i] = null;
						}
					}
				}
			}
			_iSynchro -= Jewel.UPDATEDURATION;
		}
	}

	/**
	 * The top row started highest and lands last, so the board is ready once no top-row jewel is
	 * still moving.
	 */
	private void updateStatusInitLevel() {
		for (int i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].isMoving()) {
				return;
			}
		}
		setStatus(STATUS_READY);
	}

	/**
	 * The end fall is over once every top-row jewel is a full board height below its cell. Lower
	 * rows got the same start offset and velocity in setStatus, so the top row is the last to
	 * leave.
	 */
	private void updateStatusFinishLevel() {
		for (int i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].getDeltaY() < (Jewel.BLOCKSIZE * JEWELSINROW)) {
				return;
			}
		}
		_bIsFinishedScreen = true;
	}

	/**
	 * Waits for the picked jewel to stop, drops the pickup, and checks both swapped cells for
	 * matches. A match moves the phase on through destroyPosition. If the phase is still SWAP,
	 * nothing matched, so the pair is swapped back and the positions exchanged, returning the
	 * selector with the jewel to its first cell.
	 */
	private void updateStatusSwap() {
		if (!jewels[selectorPos].isMoving()) {
			_bIsDragged = false;

			destroyPosition(selectorPos);
			destroyPosition(swappedPos);

			if (_iStatus == STATUS_SWAP) {
				swap(selectorPos, swappedPos);
				final int tmpPos = selectorPos;
				selectorPos = swappedPos;
				swappedPos = tmpPos;
				setStatus(STATUS_SWAPBACK);
			} else {
				// The sound plays only when Sounds.played is 0.
				if(Sounds.played == 0)	{	
					SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_DESTROY], 0.8f);
				}
			}
			
		}
	}

	/**
	 * Waits until every escape gem has stopped. A gem more than 30 above its cell was launched out
	 * of the top row by swapEscapeGems, and that loses the level. Otherwise each escape gem's
	 * cell, and the cell below it holding the jewel that moved down, are checked for matches; if
	 * none is found, the board returns to READY.
	 */
	private void updateStatusEscapeSwap() {
		int i;
		for (i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				if (jewels[i].getDeltaY() < -30) {
					setStatus(STATUS_GAMEOVER);
					setLoseMode(LOSE_BUBBLE_ESCAPED);
					return;
				} else if (jewels[i].getDeltaY() != 0) {
					return;
				}
			}
		}
		for (i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE) {
				destroyPosition(i);
				if (i < JEWELSCOUNT - JEWELSINROW) {
					destroyPosition(i + JEWELSINROW);
				}
			}
		}

		if (_iStatus == STATUS_ESCAPESWAP) {
			setStatus(STATUS_READY);
		}
	}

	/**
	 * Finds the runs through pos by walking to the left end and the top end of the same-colour
	 * block, then measuring rightward and downward. A run of three or more is destroyed, and the
	 * phase becomes DESTROY. For example, equal colours at 17 to 20 with pos 18 give leftPos 17
	 * and size 4. Bonus jewels are then fired or created from the run lengths.
	 */
	private void destroyPosition(final int pos) {
		final int leftPos = getLeftBoundColorBlock(pos);
		final int horizontalSize = getHSizeOfColorBlock(leftPos);
		if (horizontalSize > 2) {
			destroyBlockHorizontally(leftPos, horizontalSize);
			setStatus(STATUS_DESTROY);
		}
		final int topPos = getTopBoundColorPosition(pos);
		final int verticalSize = getVSizeOfColorBlock(topPos);
		if (verticalSize > 2) {
			destroyBlockVertically(topPos, verticalSize);
			setStatus(STATUS_DESTROY);
		}
		// A spectrum at pos goes off even without forming a run.
		if (jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
			destroyJewelOnPosition(pos);
			setStatus(STATUS_DESTROY);
		}
		// Two swapped bombs each blast their neighbours; the READY set inside destroyBonusBombBomb
		// is replaced by DESTROY straight after.
		if (jewels[pos].getBonus() == Jewel.BONUS_BOMB && // swapped bomb bomb
				(pos == selectorPos || pos == swappedPos)
				&& (jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB
						&& jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB
						|| jewels[swappedPos].getBonus() == Jewel.BONUS_BOMB
						&& jewels[selectorPos].getBonus() == Jewel.BONUS_BOMB)) {
			destroyBonusBombBomb(selectorPos);
			destroyBonusBombBomb(swappedPos);
			setStatus(STATUS_DESTROY);
		}

		// Two swapped crosses clear both cells' rows and columns; for example, swapping 27 and 28
		// clears columns 3 and 4 and row 3.
		if (jewels[pos].getBonus() == Jewel.BONUS_CROSS && // swapped cross cross
				(pos == selectorPos || pos == swappedPos)
				&& (jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS
						&& jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS
						|| jewels[swappedPos].getBonus() == Jewel.BONUS_CROSS
						&& jewels[selectorPos].getBonus() == Jewel.BONUS_CROSS)) {
			destroyBonusCrossCross(selectorPos);
			destroyBonusCrossCross(swappedPos);
			setStatus(STATUS_DESTROY);
		}

		// Where lines cross, the cell becomes a cross. A horizontal run longer than 4 adds a
		// spectrum to the left neighbour (the right one when the cell starts the run), and a run
		// of 4 adds a bomb beside it inside the run. A long vertical run adds its bonus at the top
		// cell.
		if (horizontalSize > 2 && verticalSize > 2) { // Crossing lines
			// The bonus sound plays only while bit 0 of Sounds.played is clear.
			if ((Sounds.played & 1) == 0)	{
				SoundManager
				.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_BONUS]);	
			}
			jewels[pos].setBonus(Jewel.BONUS_CROSS);
			if (horizontalSize > 4) {
				jewels[leftPos < pos ? pos - 1 : pos + 1].setBonus(Jewel.BONUS_SPECTRUM);
			} else if (horizontalSize > 3) {
				if (leftPos < pos - 1) {
					jewels[pos - 1].setBonus(Jewel.BONUS_BOMB);
				} else {
					jewels[pos + 1].setBonus(Jewel.BONUS_BOMB);
				}
			}
			if (verticalSize > 4) {
				jewels[topPos].setBonus(Jewel.BONUS_SPECTRUM);
			} else if (verticalSize > 3) {
				jewels[topPos].setBonus(Jewel.BONUS_BOMB);
			}
		} else if (horizontalSize > 4) { // Spectrum
			// Without a crossing the bonus goes on pos itself: five or more in a row make a
			// spectrum, exactly four make a bomb, and the horizontal run is checked first.
			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (verticalSize > 4) { // Spectrum
			jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
		} else if (horizontalSize > 3) { // Bomb
			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		} else if (verticalSize > 3) { // Bomb
			jewels[pos].setBonus(Jewel.BONUS_BOMB);
		}
	}

	/**
	 * Destroys and flames the up to eight neighbours of pos, with row and column checks so a blast
	 * at an edge does not wrap. The centre itself is left to the caller. The surrounding jewels
	 * are then pushed outward.
	 */
	private void destroyBonusBombBomb(final int pos) {
		if (pos % JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - 1);
			Flame.setFlame(pos - 1);
			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW - 1);
				Flame.setFlame(pos - JEWELSINROW - 1);
			}
			if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
				destroyJewelOnPosition(pos + JEWELSINROW - 1);
				Flame.setFlame(pos + JEWELSINROW - 1);
			}
		}
		if (pos % JEWELSINROW < (JEWELSINROW - 1)) {
			destroyJewelOnPosition(pos + 1);
			Flame.setFlame(pos + 1);
			if (pos / JEWELSINROW > 0) {
				destroyJewelOnPosition(pos - JEWELSINROW + 1);
				Flame.setFlame(pos - JEWELSINROW + 1);
			}
			if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
				destroyJewelOnPosition(pos + JEWELSINROW + 1);
				Flame.setFlame(pos + JEWELSINROW + 1);
			}
		}
		if (pos / JEWELSINROW > 0) {
			destroyJewelOnPosition(pos - JEWELSINROW);
			Flame.setFlame(pos - JEWELSINROW);
		}
		if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
			destroyJewelOnPosition(pos + JEWELSINROW);
			Flame.setFlame(pos + JEWELSINROW);
		}
		setExplosionMove(pos);
		setStatus(STATUS_READY);
	}

	/**
	 * Clears the whole column and the whole row through pos. Pos is visited twice, but the second
	 * call is skipped because the cell is already fading.
	 */
	private void destroyBonusCrossCross(final int pos) {
		int i;
		for (i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i);
		}
		for (i = (pos / JEWELSINROW) * JEWELSINROW; i < ((pos / JEWELSINROW) + 1)
				* JEWELSINROW; i++) {
			destroyJewelOnPosition(i);
			Flame.setFlame(i);
		}
		setStatus(STATUS_READY);
	}

	/**
	 * Walks left while the neighbour is colour-dependent and of the same colour, stopping at
	 * column 0. For example, equal colours at 16 to 19 with pos 19 return 16. A jewel that is not
	 * colour-dependent is its own bound.
	 */
	private int getLeftBoundColorBlock(int pos) {
		if (jewels[pos].isColorDepended()) {
			while (((pos % JEWELSINROW) > 0)
					&& (jewels[pos - 1].isColorDepended() && (jewels[pos]
							.getColor() == (jewels[pos - 1].getColor())))) {
				pos--;
			}
			return pos;
		}
		return pos;
	}

	/**
	 * Vertical counterpart: walks up while the cell above matches, stopping at row 0.
	 */
	private int getTopBoundColorPosition(int pos) {
		if (jewels[pos].isColorDepended()) {
			while (((pos / JEWELSINROW) > 0)
					&& (jewels[pos - JEWELSINROW].isColorDepended() && (jewels[pos]
							.getColor() == (jewels[pos - JEWELSINROW]
									.getColor())))) {
				pos -= JEWELSINROW;
			}
			return pos;
		}
		return pos;
	}

	/**
	 * Counts the run rightward from pos and stops at column 7, so the result never spans two rows.
	 * A jewel that is not colour-dependent counts as 1, which keeps it below the run threshold of
	 * 3.
	 */
	private int getHSizeOfColorBlock(final int pos) {
		int horisontalSize = 1;
		final int color;
		if (jewels[pos].isColorDepended()) {
			color = jewels[pos].getColor();
			for (int i = pos; ((i % JEWELSINROW) < (JEWELSINROW - 1))
					&& (jewels[i + 1].isColorDepended() && (color == jewels[i + 1]
							.getColor())); i++) {
				horisontalSize++;
			}
			return horisontalSize;
		} else {
			return horisontalSize;
		}
	}

	/**
	 * Counts downward from pos and stops at the bottom row; a jewel that is not colour-dependent
	 * counts as 1.
	 */
	private int getVSizeOfColorBlock(final int pos) {
		int verticalSize = 1;
		final int color;
		if (jewels[pos].isColorDepended()) {
			color = jewels[pos].getColor();
			for (int i = pos; ((i / JEWELSINROW) < (JEWELSINROW - 1))
					&& (jewels[i + JEWELSINROW].isColorDepended() && (color == jewels[i
							+ JEWELSINROW].getColor())); i += JEWELSINROW) {
				verticalSize++;
			}
			return verticalSize;
		} else {
			return verticalSize;
		}
	}

	/**
	 * Expects a run inside one row, as getHSizeOfColorBlock produces.
	 */
	private void destroyBlockHorizontally(final int pos, final int length) {
		for (int i = pos; i < (pos + length); i++) {
			destroyJewelOnPosition(i);
		}
	}

	/**
	 * Steps one row at a time from the top cell of the run.
	 */
	private void destroyBlockVertically(final int pos, final int length) {
		for (int i = pos; i < (pos + (length * JEWELSINROW)); i += JEWELSINROW) {
			destroyJewelOnPosition(i);
		}
	}

	/**
	 * Removes one cell. A cell already fading is skipped, which ends the recursion when bombs,
	 * crosses and spectrums reach each other or reach cells already hit. Otherwise points are
	 * added, the jewel starts its single fade animation (updateStatusDestroy refills the cell when
	 * it ends), particles spawn, and any bonus fires, recursing into other cells. The fade is
	 * marked before recursing, so a chain never revisits this cell.
	 */
	private void destroyJewelOnPosition(final int pos) {
		int i;
		if (jewels[pos].getResource() != Jewel.RES_FADE) {
			Block.destroy(pos);
			if (_iGameMode == MODE_BLOCK) {

				if (blockChecker) {
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE)+ (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
					Particles
							.createParticle(
									_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
									RandomNum.getRandomInt(8, 3),
									-RandomNum.getRandomUInt(16) - 12,
									RandomNum.getRandomInt(3),
									RandomNum.getRandomUInt(4) + 2, 3,
									0x885221,
									RandomNum.getRandomUInt(10) + 15, 0);
				}
				
			}

			// addScore gives multiplier + 4 points per jewel.
			addScore(1);
			jewels[pos].setResource(Jewel.RES_FADE);
			jewels[pos].startAnimation(1);

			// Fall gems get no particle burst here.
			if (jewels[pos].getBonus() != Jewel.BONUS_FALL) {
				// The particle sprite is loaded on demand if Resources has not loaded it yet.
				if(Resources.resSprs[Resources._SPR_GAME_PARTICLES] == null)	
					Resources.loadSprite(Resources._SPR_GAME_PARTICLES);
				
				final Sprite particleSprite = Resources.resSprs[Resources._SPR_GAME_PARTICLES];
				Particles
						.createParticle(
								_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								RandomNum.getRandomInt(8, 3),
								-RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3),
								RandomNum.getRandomUInt(4) + 2,
								particleSprite,
								jewels[pos].getColor() * 3,
								RandomNum.getRandomUInt(10) + 15, 0);
				Particles
						.createParticle(
								_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								RandomNum.getRandomInt(8, 3),
								-RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3),
								RandomNum.getRandomUInt(4) + 2,
								particleSprite,
								jewels[pos].getColor() * 3,
								RandomNum.getRandomUInt(10) + 15, 0);
				Particles
						.createParticle(
								_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								RandomNum.getRandomInt(8, 3),
								-RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3),
								RandomNum.getRandomUInt(4) + 2,
								particleSprite,
								jewels[pos].getColor() * 3,
								RandomNum.getRandomUInt(10) + 15, 0);
				Particles
						.createParticle(
								_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								RandomNum.getRandomInt(8, 3),
								-RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3),
								RandomNum.getRandomUInt(4) + 2,
								particleSprite,
								jewels[pos].getColor() * 3,
								RandomNum.getRandomUInt(10) + 15, 0);
				Particles
						.createParticle(
								_rectGameArea.x + ((pos % JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								_rectGameArea.y + ((pos / JEWELSINROW) * Jewel.BLOCKSIZE) + (Jewel.BLOCKSIZE / 2),
								RandomNum.getRandomInt(8, 3),
								-RandomNum.getRandomUInt(16) - 12,
								RandomNum.getRandomInt(3),
								RandomNum.getRandomUInt(4) + 2,
								particleSprite,
								jewels[pos].getColor() * 3,
								RandomNum.getRandomUInt(10) + 15, 0);
			}

			// An escape gem destroyed on the board is worth 250; its progress count is raised
			// further down.
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				_iScore += 250;
				_iScoreEsc += 250;
			}
			
			// Bombs destroy the 3×3 area around pos and push the surrounding jewels outward. The
			// sound plays only while bit 3 (value 8) of Sounds.played is clear.
			if (jewels[pos].getBonus() == Jewel.BONUS_BOMB) {
				if((Sounds.played & 8) == 0){	
					SoundManager
					.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_EXPLODE]);
				}

				if (pos % JEWELSINROW > 0) {
					destroyJewelOnPosition(pos - 1);
					Flame.setFlame(pos - 1);
					if (pos / JEWELSINROW > 0) {
						destroyJewelOnPosition(pos - JEWELSINROW - 1);
						Flame.setFlame(pos - JEWELSINROW - 1);
					}
					if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
						destroyJewelOnPosition(pos + JEWELSINROW - 1);
						Flame.setFlame(pos + JEWELSINROW - 1);
					}
				}
				if (pos % JEWELSINROW < (JEWELSINROW - 1)) {
					destroyJewelOnPosition(pos + 1);
					Flame.setFlame(pos + 1);
					if (pos / JEWELSINROW > 0) {
						destroyJewelOnPosition(pos - JEWELSINROW + 1);
						Flame.setFlame(pos - JEWELSINROW + 1);
					}
					if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
						destroyJewelOnPosition(pos + JEWELSINROW + 1);
						Flame.setFlame(pos + JEWELSINROW + 1);
					}
				}
				if (pos / JEWELSINROW > 0) {
					destroyJewelOnPosition(pos - JEWELSINROW);
					Flame.setFlame(pos - JEWELSINROW);
				}
				if (pos / JEWELSINROW < (JEWELSINROW - 1)) {
					destroyJewelOnPosition(pos + JEWELSINROW);
					Flame.setFlame(pos + JEWELSINROW);
				}
				setExplosionMove(pos);
			} else if (jewels[pos].getBonus() == Jewel.BONUS_CROSS) {

				if((Sounds.played & 8) == 0){	
					SoundManager
					.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_CROSS]);
					
				}

				// Column first, then row; pos itself is already fading and is skipped.
				for (i = pos % JEWELSINROW; i < JEWELSCOUNT; i += JEWELSINROW) {
					destroyJewelOnPosition(i);
					Flame.setFlame(i);
				}
				for (i = (pos / JEWELSINROW) * JEWELSINROW; i < (pos
						/ JEWELSINROW + 1)
						* JEWELSINROW; i++) {
					destroyJewelOnPosition(i);
					Flame.setFlame(i);
				}
			} else if (jewels[pos].getBonus() == Jewel.BONUS_SPECTRUM) {
				
				if((Sounds.played & 8) == 0){	
					SoundManager
					.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_SPECTRUM]);
				}

				// Combinations apply only when this spectrum is one of the two swapped cells; two
				// spectrums clear the whole board.
				if ((pos == selectorPos || pos == swappedPos)
						&& (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos]
								.getBonus() == Jewel.BONUS_SPECTRUM)) {
					for (i = 0; i < JEWELSCOUNT; i++) {
						destroyJewelOnPosition(i);
					}
				} else if ((pos == selectorPos || pos == swappedPos)
						&& (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos]
								.getBonus() == Jewel.BONUS_CROSS)) {
					// Spectrum with cross: every jewel of the cross's colour becomes a cross and
					// is destroyed, each clearing its row and column. A second pass then destroys
					// any cross still standing.
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[swappedPos]
								.getColor()) {
							jewels[i].setBonus(Jewel.BONUS_CROSS);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
							destroyJewelOnPosition(i);
						}
					}
				} else if ((pos == selectorPos || pos == swappedPos)
						&& (jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[selectorPos]
								.getBonus() == Jewel.BONUS_CROSS)) {
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[selectorPos]
								.getColor()) {
							jewels[i].setBonus(Jewel.BONUS_CROSS);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
							destroyJewelOnPosition(i);
						}
					}
				} else if ((pos == selectorPos || pos == swappedPos)
						&& (jewels[selectorPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[swappedPos]
								.getBonus() == Jewel.BONUS_BOMB)) {
					// Spectrum with bomb works the same way with bombs, each blasting its 3×3
					// area.
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[swappedPos]
								.getColor()) {
							jewels[i].setBonus(Jewel.BONUS_BOMB);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
							destroyJewelOnPosition(i);
						}
					}
				} else if ((pos == selectorPos || pos == swappedPos)
						&& (jewels[swappedPos].getBonus() == Jewel.BONUS_SPECTRUM && jewels[selectorPos]
								.getBonus() == Jewel.BONUS_BOMB)) {
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getColor() == jewels[selectorPos]
								.getColor()) {
							jewels[i].setBonus(Jewel.BONUS_BOMB);
							destroyJewelOnPosition(i);
						}
					}
					for (i = 0; i < JEWELSCOUNT; i++) {
						if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
							destroyJewelOnPosition(i);
						}
					}
				} else {
					// A lone spectrum takes its target colour from the swap partner if that is
					// colour-dependent, else from an escape gem directly above, else at random. It
					// then hops from cell to the nearest cell of that colour, recording each hop
					// for Storm. A final sweep catches any cell of that colour the hops missed.
					int color, nearest, cellPos;
					if ((pos == selectorPos) && (jewels[swappedPos]
							.isColorDepended())) {
						color = jewels[swappedPos].getColor();
					} else if ((pos == swappedPos) && (jewels[selectorPos]
							.isColorDepended())) {
						color = jewels[selectorPos].getColor();
					} else if (pos >= JEWELSINROW
							&& (jewels[pos - JEWELSINROW].getBonus() == Jewel.BONUS_ESCAPE)) {
						color = jewels[pos - JEWELSINROW].getColor();
					} else {
						color = RandomNum.getRandomUInt(totalColors);
					}
					// A Storm sequence starts at pos only when Storm.getCount() is 0;
					// updateStatusDestroy resets it when the wave turns into a fall.
					if (Storm.getCount() == 0) // New SpectralStorm sequence
					{
						Storm.reset(pos);
					}
					nearest = pos;
					do {
						nearest = getNearestOf(nearest, color);
						if (nearest != -1) {
							destroyJewelOnPosition(nearest);
							Storm.addPoint(nearest);
						} else {
							break;
						}
					} while (nearest != -1);
					for (cellPos = 0; cellPos < JEWELSCOUNT; cellPos++) {
						if ((jewels[cellPos].getColor() == color)
								&& jewels[cellPos].isColorDepended()
								&& (jewels[cellPos].getResource() != Jewel.RES_FADE)) {
							destroyJewelOnPosition(cellPos);
							Storm.addPoint(cellPos);
						}
					}
				}
			} else if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				_iProgressSecondary++;
			}
		}
		// The first destroyed cell after a swap consumes MainCanvas.moveCheck and counts one move,
		// so a swap counts once however many cells it clears.
		if (MainCanvas.moveCheck) {
			MainCanvas.moveCounter++;
			MainCanvas.moveCheck = false;
		}
	}

	/**
	 * Pushes the two square rings around centralPos outward. Each cell of ring i gets a small
	 * offset, a velocity away from the centre, and an acceleration pulling it back, and ring 2
	 * gets half the push of ring 1. Speeds scale with board width against 240: a 240-wide board
	 * gives velocity 1024 and acceleration 256, a 224-wide one gives 955 and 238.
	 */
	private void setExplosionMove(final int centralPos) {
		final int velocity = (_rectGameArea.width) * 1024 / 240;
		final int accelerationFactor = (_rectGameArea.width) * 256
				/ 240;
		for (int i = 1; i < 3; i++) {
			int maximal = i;
			// Opposite corners of the ring of radius i. The inner loop walks the top and bottom
			// rows across and the left and right columns along.
			int positionTopLeft = (centralPos - JEWELSINROW * i) - i;
			int positionBottomRight = (i * JEWELSINROW + centralPos) + i;
			for (int n = 0; n <= (maximal * 2); n++) {
				// Keeps only top-row cells inside the board that lie in the row i above the
				// centre, so a centre near a side does not move cells on a wrapped row.
				if ((positionTopLeft + n >= 0)
						&& (positionTopLeft + n < JEWELSCOUNT)
						&& ((positionTopLeft + n) / JEWELSINROW == (centralPos / JEWELSINROW)
								- maximal)) // top row
				{
					jewels[positionTopLeft + n].setDeltaY(-1);
					jewels[positionTopLeft + n].setVelY(-velocity / (i));
					jewels[positionTopLeft + n].setAccY(accelerationFactor
							/ (i));
					jewels[positionTopLeft + n].setDeltaX((n - maximal));
					jewels[positionTopLeft + n].setVelX(((n - maximal)
							* velocity / (i)));
					jewels[positionTopLeft + n]
							.setAccX(-(n - maximal) * accelerationFactor / (i));
				}
				// Java integer division truncates toward zero, so the conditional subtracts 1 from
				// the row computed for a negative start index before the rows are compared.
				if ((positionTopLeft + n * JEWELSINROW >= 0)
						&& (positionTopLeft + n * JEWELSINROW < JEWELSCOUNT)
						&& (positionTopLeft / JEWELSINROW + n
								- (((positionTopLeft < 0) ? 1 : 0)) == (centralPos / JEWELSINROW)
								- maximal + n)) // left column
				{
					jewels[positionTopLeft + n * JEWELSINROW].setDeltaX(-1);
					jewels[positionTopLeft + n * JEWELSINROW]
							.setVelX(-velocity / (i));
					jewels[positionTopLeft + n * JEWELSINROW]
							.setAccX(accelerationFactor / (i));
					jewels[positionTopLeft + n * JEWELSINROW].setDeltaY((n - maximal));
					jewels[positionTopLeft + n * JEWELSINROW]
							.setVelY(((n - maximal) * velocity / (i)));
					jewels[positionTopLeft + n * JEWELSINROW]
							.setAccY(-(n - maximal) * accelerationFactor / (i));
				}

				if ((positionBottomRight - n >= 0)
						&& (positionBottomRight - n < JEWELSCOUNT)
						&& ((positionBottomRight - n) / JEWELSINROW == (centralPos / JEWELSINROW)
								+ i)) // bottom row
				{
					jewels[positionBottomRight - n].setDeltaY(1);
					jewels[positionBottomRight - n].setVelY(velocity / (i));
					jewels[positionBottomRight - n]
							.setAccY(-accelerationFactor / (i));
					jewels[positionBottomRight - n].setDeltaX((i - n));
					jewels[positionBottomRight - n].setVelX(((i - n) * velocity / (i)));
					jewels[positionBottomRight - n].setAccX(-(i - n)
							* accelerationFactor / (i));
				}
				if ((positionBottomRight - n * JEWELSINROW >= 0)
						&& (positionBottomRight - n * JEWELSINROW < JEWELSCOUNT)
						&& (((positionBottomRight >= JEWELSCOUNT) ? 1 : 0)
								+ (positionBottomRight / JEWELSINROW - n) == (centralPos / JEWELSINROW)
								+ i - n)) // right column
				{
					jewels[positionBottomRight - n * JEWELSINROW].setDeltaX(1);
					jewels[positionBottomRight - n * JEWELSINROW]
							.setVelX(velocity / (i));
					jewels[positionBottomRight - n * JEWELSINROW]
							.setAccX(-accelerationFactor / (i));
					jewels[positionBottomRight - n * JEWELSINROW].setDeltaY((i - n));
					jewels[positionBottomRight - n * JEWELSINROW]
							.setVelY(((i - n) * velocity / (i)));
					jewels[positionBottomRight - n * JEWELSINROW]
							.setAccY(-(i - n) * accelerationFactor / (i));
				}
			}
		}
	}

	/**
	 * Searches outward from a cell for a live, colour-dependent jewel of the given colour. For
	 * each distance i from 1 to 7 it scans index spans i rows above, in the same row, and i rows
	 * below, each reaching i cells to either side. It returns the first hit in that order, or -1
	 * if there is none.
	 */
	private int getNearestOf(final int nearestNeighbor, final int color) {
		for (int i = 1; i < JEWELSINROW; i++) {
			for (int n = (nearestNeighbor - i - i * JEWELSINROW); n <= (nearestNeighbor
					+ i - i * JEWELSINROW); n++) {
				if ((n >= 0)
						&& (n < JEWELSCOUNT)
						&& (jewels[n].getColor() == color)
						&& jewels[n].isColorDepended()
						&& (jewels[n].getResource() != Jewel.RES_FADE)) {
					return n;
				}
			}
			for (int n = (nearestNeighbor - i); n <= (nearestNeighbor + i); n++) {
				if ((n >= 0)
						&& (n < JEWELSCOUNT)
						&& (jewels[n].getColor() == color)
						&& jewels[n].isColorDepended()
						&& (jewels[n].getResource() != Jewel.RES_FADE)) {
					return n;
				}
			}
			for (int n = (nearestNeighbor - i + i * JEWELSINROW); n <= (nearestNeighbor
					+ i + i * JEWELSINROW); n++) {
				if ((n >= 0)
						&& (n < JEWELSCOUNT)
						&& (jewels[n].getColor() == color)
						&& jewels[n].isColorDepended()
						&& (jewels[n].getResource() != Jewel.RES_FADE)) {
					return n;
				}
			}
		}
		return -1;
	}

	/**
	 * Returns to READY once the jewel that was swapped back has stopped.
	 */
	private void updateStatusSwapBack() {
		if (!jewels[selectorPos].isMoving()) {
			setStatus(STATUS_READY);
		}
	}

	/**
	 * Waits until the top row has settled, since refilled jewels enter from above and land last,
	 * then rescans the whole board. New runs move the phase to DESTROY for another cascade wave.
	 * If no run formed, the phase is still FALL, and the mode's end checks choose between READY,
	 * LEVELDONE and GAMEOVER.
	 */
	private void updateStatusFall() {
		int i;

		for (i = 0; i < JEWELSINROW; i++) {
			if (jewels[i].isMoving()) {
				return;
			}
		}

		destroyJewels();

		if (_iStatus == STATUS_FALL) {

			// The first two checks compare Level._iGameMode with Level's own type ids; the rest
			// compare this game's mode.
			if (Level._iGameMode == Level.TYPE_MOVES) {
				// Moves mode ends only when the move counter equals the level's move limit
				// exactly.
				if (MainCanvas.moveCounter == Level._iMoves) {
					if (getScore() + (getResidueScore()) >= Level._iScoreMin) {
						_iScore = getScore() + (getResidueScore());
						setStatus(STATUS_LEVELDONE);
					} else {
						// LOSSE CONDITION
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (Level._iGameMode == Level.TYPE_TIME_ATTACK) {
				if (getTimeInSec() == Level._lTime) {
					if (getScore() + (getResidueScore()) >= Level._iScoreMin) {
						_iScore = getScore() + (getResidueScore());
						setStatus(STATUS_LEVELDONE);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_TIME);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (_iGameMode == MODE_MIXED_TIME_AND_MOVES) {
				if (getTimeInSec() >= Level._lTime) {
					if (MainCanvas.moveCounter >= Level._iMoves) {
						if (Level._iScoreMin <= getScore()) {
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_TIME);
						}
					} else {
						// LOSSE CONDITION
						setStatus(STATUS_GAMEOVER);
					}
				} else {
					setStatus(STATUS_READY);
				}
			} else if (_iGameMode == MODE_MIXED_TIME_AND_BLOCKS) {
				// With blocks left, play continues whatever the time; updateTime checks the time
				// separately.
				if (Block.count() > 0) {
					setStatus(STATUS_READY);
				} else {
					if (getTimeInSec() >= Level._lTime) {
						if ((getScore() + (getResidueScore()) >= Level._iScoreMin)) {
							_iScore = getScore() + (getResidueScore());
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_TIME);
						}
					} else {
						setStatus(STATUS_READY);
					}
				}
			} else if (_iGameMode == MODE_BLOCK) {
				// With blocks left, play continues while moves remain and is lost once they are
				// used up.
				if (Block.count() > 0) {
					if (MainCanvas.moveCounter < Level._iMoves) {
						setStatus(STATUS_READY);
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else {
					if (MainCanvas.moveCounter <= Level._iMoves) {
						// Clearing the last block ends the level. Block mode adds 100 for each
						// move left.
						_iScore += (((Level._iMoves - MainCanvas.moveCounter) * 100));
						if (getScore() + (getResidueScore()) >= Level._iScoreMin) {
							_iScore = getScore() + (getResidueScore());
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_MOVES);
						}
					} else {
						if (MainCanvas.moveCounter < Level._iMoves) {
							setStatus(STATUS_READY);
						} else {
							setStatus(STATUS_GAMEOVER);
						}
					}
				}

			} else if (_iGameMode == MODE_FALL) {

				// Fall mode decides at the last move: the score plus bonus value must reach the
				// minimum, and every required fall gem must have been delivered.
				if (MainCanvas.moveCounter == Level._iMoves) {

					if ((Level._iScoreMin <= getScore()
							+ (getResidueScore()))) {
						if (_iProgressSecondary >= _iProgressSecondaryFinal) {
							_iScore = getScore() + (getResidueScore());
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_MOVES);
						}
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else {
					if (MainCanvas.moveCounter < Level._iMoves) {
						setStatus(STATUS_READY);
					} else if (MainCanvas.moveCounter >= Level._iMoves) {
						setStatus(STATUS_GAMEOVER);
					}
				}
			} else if (_iGameMode == MODE_MIXED_TIME_AND_ESCAPE) {
				if (getTimeInSec() >= Level._lTime) {
					if (_iProgressSecondary >= _iProgressSecondaryFinal) {
						if (getScore() + (getResidueScore()) >= Level._iScoreMin) {
							if (MainCanvas.moveCounter <= Level._iMoves) {
								_iScore = getScore() + (getResidueScore());
								setStatus(STATUS_LEVELDONE);
							} else {
								// LOSSE CONDITION
								setStatus(STATUS_GAMEOVER);
							}
						} else {
							// LOSSE CONDITION
							setStatus(STATUS_GAMEOVER);
						}
					} else {
						// LOSSE CONDITION
						setStatus(STATUS_GAMEOVER);
					}
				} else {
					setStatus(STATUS_READY);
				}

			} else if (_iGameMode == MODE_ESCAPE) {
				// Escape mode uses the same rule with escape gems. While moves remain, the first
				// fall after a READY raises the escape gems instead of returning to READY.
				if (MainCanvas.moveCounter == Level._iMoves) {
					if (Level._iScoreMin <= getScore()
							+ (getResidueScore())) {
						if (_iProgressSecondary >= _iProgressSecondaryFinal) {
							_iScore = getScore() + (getResidueScore());
							setStatus(STATUS_LEVELDONE);
						} else {
							setStatus(STATUS_GAMEOVER);
							setLoseMode(LOSE_OUT_OF_MOVES);
						}
					} else {
						setStatus(STATUS_GAMEOVER);
						setLoseMode(LOSE_OUT_OF_MOVES);
					}
				} else {
					if (MainCanvas.moveCounter < Level._iMoves) {
						if (_bAllowEscapeSwap) {
							swapEscapeGems();
						} else {
							setStatus(STATUS_READY);
						}
					} else if (MainCanvas.moveCounter > Level._iMoves) {
						setStatus(STATUS_GAMEOVER);
					}
				}
			}
		} else {
			// A new wave was found, so the destroy sound's pitch rises with cascade depth as 0.8 +
			// 0.1 per step: 1.1 at depth 3, capped at 2 from depth 12 on.
			float frate = (float) (0.8 + 0.1 * _iMultiplicator);
			if(frate>2)
			{	
			 frate=2;
			}

			if(Sounds.played == 0)	{	
				SoundManager.playSfx(Sounds.GAME_SOUND_FILES[Sounds.SOUND_DESTROY], frate);
			}
		}

	}

	/**
	 * Restarts the rise countdown and moves every escape gem one row up. Gems already in the top
	 * row are launched upward, so updateStatusEscapeSwap ends the level; the others trade places
	 * with the jewel above, animated by offsets as in swap. The scan goes in ascending order, so a
	 * gem moved up lands on a lower index and is not moved twice. Any move sets ESCAPESWAP, and
	 * finally a new escape gem may appear on the bottom row.
	 */
	private void swapEscapeGems() {
		int pos, escapeGemsCount = 0, rnd;
		_bAllowEscapeSwap = false;
		_lProgressMain = _lProgressMainFinal;
		for (pos = 0; pos < JEWELSINROW; pos++) {
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				jewels[pos].setDeltaY(-1);
				jewels[pos].setVelY(-(Jewel.MOVE_VELOCITY << 8));
				setStatus(STATUS_ESCAPESWAP);

			}
		}
		for (pos = JEWELSINROW; pos < JEWELSCOUNT; pos++) {
			// A gem with another escape gem directly above it stays put.
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE
					&& jewels[pos - JEWELSINROW].getBonus() != Jewel.BONUS_ESCAPE) {
				final Jewel jewTemporary = jewels[pos];
				jewTemporary.setDeltaY(Jewel.BLOCKSIZE);
				jewTemporary.setVelY(-Jewel.MOVE_VELOCITY);
				jewels[pos] = jewels[pos - JEWELSINROW];
				jewels[pos].setDeltaY(-Jewel.BLOCKSIZE);
				jewels[pos].setVelY(Jewel.MOVE_VELOCITY);
				jewels[pos - JEWELSINROW] = jewTemporary;
				setStatus(STATUS_ESCAPESWAP);
			}
		}
		for (pos = 0; pos < JEWELSCOUNT; pos++) {
			if (jewels[pos].getBonus() == Jewel.BONUS_ESCAPE) {
				escapeGemsCount++;
			}
		}
		// The spawn chance falls as gems accumulate: a cap of 10 with 4 present gives 60 percent.
		// The spot starts at a random bottom-row cell and steps right, wrapping within the row, to
		// the first cell without a bonus. If all eight have one, the scan ends back at the
		// starting cell, which then becomes the escape gem.
		rnd = RandomNum.getRandomUInt(100);
		if (rnd < ((_iMaxSpecialGems - escapeGemsCount) * 100) / _iMaxSpecialGems) {
			pos = RandomNum.getRandomUInt(JEWELSINROW) + JEWELSCOUNT - JEWELSINROW;
			for (int i = 0; i < JEWELSINROW; i++) {
				if (jewels[pos].getBonus() == Jewel.BONUS_NONE) {
					break;
				}
				pos++;
				if (pos >= JEWELSCOUNT) {
					pos -= JEWELSINROW;
				}
			}
			jewels[pos].setBonus(Jewel.BONUS_ESCAPE);
		}
	}

	/**
	 * Takes a fall gem out of the bottom row. The jewel moves into its column's fallBonus slot
	 * with a throw: horizontal velocity is 8 times the distance from the cell's left edge to the
	 * icon sprite's width, and the upward velocity and gravity are scaled to board width. A fresh
	 * Jewel marked RES_FADEFALL takes the cell so that updateStatusDestroy refills it. Each
	 * delivery counts toward the gem target and is worth 250.
	 */
	private void setFadeFall(final int pos) {
		jewels[pos].setResource(Jewel.RES_FADEFALL);
		jewels[pos].startAnimation(-1);
		final int dx = Resources.resSprs[Resources._SPR_FK_ICONS].getWidth()
				- _rectGameArea.x - (pos % JEWELSINROW) * Jewel.BLOCKSIZE;
		jewels[pos].setVelX(dx << 3);
		jewels[pos].setVelY(-_rectGameArea.width * 3840 / 240);
		jewels[pos].setAccY(_rectGameArea.width * 256 / 240);
		fallBonus[(pos % JEWELSINROW)] = jewels[pos];
		jewels[pos] = new Jewel();
		jewels[pos].setResource(Jewel.RES_FADEFALL);
		setStatus(STATUS_DESTROY);
		_iProgressSecondary++;
		_iScore += 250;
		_iScoreDown += 250;
	}

	/**
	 * Whole-board scan after a fall. Fall gems on the bottom row are collected instead of matched.
	 * A cell where a horizontal and a vertical run meet destroys both and becomes a cross.
	 * Otherwise a run is handled only at its last cell (right end or bottom end), so each run is
	 * processed once. Cells already fading, such as parts of a crossing handled earlier, are not
	 * destroyed again but still get their bonus.
	 */
	private void destroyJewels() {
		int leftPos, topPos, _iHorizontalSize, _iVerticalSize;

		for (int pos = 0; pos < JEWELSCOUNT; pos++) {
			if ((pos >= (JEWELSCOUNT - JEWELSINROW))
					&& (jewels[pos].getBonus() == Jewel.BONUS_FALL)) {
				setFadeFall(pos);
			} else {

				leftPos = getLeftBoundColorBlock(pos);
				_iHorizontalSize = getHSizeOfColorBlock(leftPos);

				topPos = getTopBoundColorPosition(pos);
				_iVerticalSize = getVSizeOfColorBlock(topPos);

				if ((_iHorizontalSize > 2) && (_iVerticalSize > 2)) {

					// destruction
					leftPos = getLeftBoundColorBlock(pos);
					_iHorizontalSize = getHSizeOfColorBlock(leftPos);
					destroyBlockHorizontally(leftPos, _iHorizontalSize);

					topPos = getTopBoundColorPosition(pos);
					_iVerticalSize = getVSizeOfColorBlock(topPos);
					destroyBlockVertically(topPos, _iVerticalSize);

					// create cross bonus on this spot
					jewels[pos].setBonus(Jewel.BONUS_CROSS);
					setStatus(STATUS_DESTROY);
				} else if ((_iHorizontalSize > 2)
						&& (pos == leftPos + _iHorizontalSize - 1)) // position is at the end of the horizontal row
				{
					if (jewels[pos].getResource() != Jewel.RES_FADE) {
						destroyBlockHorizontally(leftPos, _iHorizontalSize);
					}
					// The horizontal bonus sits at the right end: five or more make a spectrum,
					// four make a bomb.
					if (_iHorizontalSize > 4) {
						jewels[pos].setBonus(Jewel.BONUS_SPECTRUM);
					} else if (_iHorizontalSize > 3) {
						jewels[pos].setBonus(Jewel.BONUS_BOMB);
					}
					setStatus(STATUS_DESTROY);
				} else if ((_iVerticalSize > 2)
						&& (pos == (topPos + ((_iVerticalSize - 1) * JEWELSINROW)))) // position is at the end of the vertical column
				{
					if (jewels[pos].getResource() != Jewel.RES_FADE) {
						destroyBlockVertically(topPos, _iVerticalSize);
					}
					// A vertical run of five or more puts the spectrum at its top cell, while a
					// run of four puts the bomb at its bottom cell; for example, a run at 8, 16,
					// 24 and 32 gets the bomb at 32.
					if (_iVerticalSize > 4) {
						jewels[topPos].setBonus(Jewel.BONUS_SPECTRUM);
					} else if (_iVerticalSize > 3) {
						jewels[pos].setBonus(Jewel.BONUS_BOMB);
					}
					setStatus(STATUS_DESTROY);
				}

			}
		}
	}

	/**
	 * Waits while any fading jewel still has animation left. Then each finished or RES_FADEFALL
	 * cell is removed by shifting its column down; the first removal in the pass enters FALL,
	 * resets Storm and deepens the cascade. In MODE_FALL the column of that first removal may get
	 * a new fall gem at its top, with a chance of (cap - fall gems counted) * 100 / cap percent.
	 */
	private void updateStatusDestroy() {
		int i;
		int col = -1;
		int downfallBonusesCount = 0;
		for (i = 0; i < JEWELSCOUNT; i++) {
			if ((jewels[i].getResource() == Jewel.RES_FADE) && (jewels[i].getAnimationRepeats() != 0)) {
				return;
			}
		}

		for (i = 0; i < JEWELSCOUNT; i++) {

			if (jewels[i].getBonus() == Jewel.BONUS_FALL) {
				downfallBonusesCount++;
			}

			if ((jewels[i].getResource() == Jewel.RES_FADEFALL)
					|| ((jewels[i].getResource() == Jewel.RES_FADE) && (jewels[i]
							.getAnimationRepeats() == 0))) {
				leachJewelOnTop(i);
				if (_iStatus != STATUS_FALL) {
					if (_iGameMode == MODE_FALL) {
						col = i % JEWELSINROW;
					}
					Storm.reset(0);
					setStatus(STATUS_FALL);
					_iMultiplicator++;
				}
			}
		}

		if (col >= 0) {
			final int rnd = RandomNum.getRandomUInt(100);
			if (rnd < ((_iMaxSpecialGems - downfallBonusesCount) * 100) / _iMaxSpecialGems) {

				jewels[col].setBonus(Jewel.BONUS_FALL);
			}
		}
	}

	/**
	 * Removes a cell by moving every jewel above it down one slot. Each moved jewel keeps its
	 * on-screen place through deltaY minus one block and falls into its new slot. The removed
	 * Jewel object is reset, recoloured and reused at the top of the column, starting at the same
	 * offset as the jewel now below it, or at least one block up, so refilled jewels stay one
	 * block apart. If the jewel below starts 2 blocks up, the new one does too and is drawn one
	 * cell higher.
	 */
	private void leachJewelOnTop(final int lastPosition) {
		final Jewel jewTmp = jewels[lastPosition];
		int i = lastPosition;
		while (i >= JEWELSINROW) {
			jewels[i] = jewels[i - JEWELSINROW];
			jewels[i].setDeltaY(jewels[i].getDeltaY() - Jewel.BLOCKSIZE);
			jewels[i].setVelY(Jewel.MOVE_VELOCITY);
			jewels[i].setAccY(128);
			i -= JEWELSINROW;
		}
		jewels[lastPosition % JEWELSINROW] = jewTmp;
		jewTmp.reset();
		jewTmp.setColor(RandomNum.getRandomUInt(totalColors));
		int tmpDy = jewels[(lastPosition % JEWELSINROW) + JEWELSINROW].getDeltaY();
		if (tmpDy > -Jewel.BLOCKSIZE) {
			tmpDy = -Jewel.BLOCKSIZE;
		}
		jewTmp.setDeltaY(tmpDy);
		jewTmp.setVelY(Jewel.MOVE_VELOCITY);
		jewTmp.setAccY(128);
	}

	private void addScore(int minCount) {
		// Points per jewel are (multiplier * 10 + 40) / 10, which is multiplier + 4: 5 at depth 1,
		// 7 at depth 3.
		int scoretoadd = ((_iMultiplicator * 10) + 40) / 10;
		_iScore += scoretoadd;
	}

	/**
	 * No hint means no moves were left; an empty or negative gauge means time is up; otherwise 0.
	 */
	public int getGameOverMessage() {
		if (_iHint == -1) {
			return Resources.TEXT_NOMOREMOVES;
		} else if (_lProgressMain <= 0) {
			return Resources.TEXT_TIMEISUP;
		} else {
			return 0;
		}
	}

	/**
	 * Repeats of the current phase are ignored. Entering LEVELDONE or GAMEOVER switches the music
	 * when sound is on, slides escape gems that sit above their cell off to the right, starts
	 * every jewel falling for the end animation, and adds 50, 100 or 250 for each bomb, cross or
	 * spectrum left. Entering READY allows an escape rise again, resets the cascade depth, and
	 * recomputes moves and the hint; in endless mode a board without moves is shuffled and falls
	 * again.
	 */
	private void setStatus(final int next_status) {
		if (next_status != _iStatus) {
			_iStatus = next_status;
			if (_iStatus == STATUS_LEVELDONE || _iStatus == STATUS_GAMEOVER) {
				if (MainCanvas.soundManager.IsSoundOn()) {
					MainCanvas.soundManager.Stop();
					if (_iStatus == STATUS_LEVELDONE) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_WIN, 1);
					}
					if (_iStatus == STATUS_GAMEOVER) {
						MainCanvas.soundManager.Play(Sounds.MUSIC_OVER, 1);
					}
				}

				int i;
				for (i = 0; i < JEWELSCOUNT; i++) {
					if (jewels[i].getBonus() == Jewel.BONUS_ESCAPE
							&& jewels[i].getDeltaY() < 0) {
						jewels[i].setDeltaX(MainCanvas.WIDTH);
						jewels[i].setVelX(0);
						jewels[i].setAccX(0);
					}
					// A positive start offset marks each jewel as falling, which paint checks
					// during game over and updateStatusFinishLevel waits on.
					jewels[i].setDeltaY(1);
					// The fall velocity scales with board width: 1280 on a 240-wide board.
					jewels[i].setVelY((_rectGameArea.width) * 1280 / 240);
					jewels[i]
							.setAccY((_rectGameArea.width) * 256 / 240);
					if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
						_iScore += 50;
					} else if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
						_iScore += 100;
					} else if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM) {
						_iScore += 250;
					}
				}
			} else {
				if (_iStatus == STATUS_READY) {
					_bAllowEscapeSwap = true;
					_iMultiplicator = 1;
					int turns = getMovesCount();
					// no moves left in endless mode: shuffle the board
					if (turns == 0 && _iGameMode == MODE_ENDLESS) {
						setStatus(STATUS_FALL);
						swapJewels();
					}
				}
			}
		}
	}

	/**
	 * Shuffles the board: each idle jewel swaps with a random neighbour in one of four directions
	 * when that neighbour exists and is idle. swap sets velocities, so a jewel moved once is
	 * moving and is skipped for the rest of the pass. A roll toward an edge leaves the jewel in
	 * place.
	 */
	private void swapJewels() {
		int direction;
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (!jewels[i].isMoving()) {
				direction = RandomNum.getRandomUInt(4);
				if (direction == 0) {
					if ((((i % JEWELSINROW) < (JEWELSINROW - 1)))
							&& (!jewels[i + 1].isMoving())) {

						swap(i, i + 1);
					}
				} else if (direction == 1) {
					if ((((i / JEWELSINROW) < (JEWELSINROW - 1)))
							&& (!jewels[i + JEWELSINROW].isMoving())) {

						swap(i, i + JEWELSINROW);
					}
				} else if (direction == 2) {
					if (((i % JEWELSINROW) > 0) && (!jewels[i - 1].isMoving())) {

						swap(i, i - 1);
					}
				} else if (direction == 3) {
					if (((i / JEWELSINROW) > 0)
							&& (!jewels[i - JEWELSINROW].isMoving())) {

						swap(i, i - JEWELSINROW);
					}
				}

			}
		}
	}

	// Counts possible moves and picks a random one of them as hint.
	private int getMovesCount() {
		// Each cell is counted at most once, as the jewel that would be moved; a spectrum always
		// counts and a fall gem never does. The patterns test whether two cells the jewel could
		// line up with share its colour: at index 19 (row 2, column 3), cells 10 and 12 both
		// matching means moving it up makes a row of three. The hint uses one roll, and the n-th
		// move found replaces it when roll < 100 / n, so with roll 40 the first and second moves
		// win and the third (33) does not.
		int roll, n = 0;
		_bPenalty = false;
		_iHint = -1;
		roll = RandomNum.getRandomUInt(100);
		for (int index = 0; index < JEWELSCOUNT; index++) {
			if (jewels[index].getBonus() == Jewel.BONUS_SPECTRUM) {

				n++;
				if (roll < (100 / n)) {
					_iHint = index;
				}
			} else if (jewels[index].getBonus() != Jewel.BONUS_FALL) {
				int column = (index % JEWELSINROW);
				int row = (index / JEWELSINROW);
				if (column > 0 && column < JEWELSINROW - 1) {
					if (row > 0
							&& isDestructible(index, index - 1 - JEWELSINROW)
							&& isDestructible(index, index + 1 - JEWELSINROW)
							|| row < (JEWELSINROW - 1)
							&& isDestructible(index, index - 1 + JEWELSINROW)
							&& isDestructible(index, index + 1 + JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if (column > 1) {
					if (row > 0
							&& isDestructible(index, index - 1 - JEWELSINROW)
							&& isDestructible(index, index - 2 - JEWELSINROW)
							|| row < (JEWELSINROW - 1)
							&& isDestructible(index, index - 1 + JEWELSINROW)
							&& isDestructible(index, index - 2 + JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if ((column > 2)
						&& (isDestructible(index, index - 2) && isDestructible(
								index, index - 3))) {
					n++;
					if (roll < (100 / n)) {
						_iHint = index;
					}
					continue;
				}
				if (column < (JEWELSINROW - 2)) {
					if (row > 0
							&& isDestructible(index, index + 1 - JEWELSINROW)
							&& isDestructible(index, index + 2 - JEWELSINROW)
							|| row < (JEWELSINROW - 1)
							&& isDestructible(index, index + 1 + JEWELSINROW)
							&& isDestructible(index, index + 2 + JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if ((column < (JEWELSINROW - 3))
						&& isDestructible(index, index + 2)
						&& isDestructible(index, index + 3)) {
					n++;
					if (roll < (100 / n)) {
						_iHint = index;
					}
					continue;
				}
				if (row > 0 && row < (JEWELSINROW - 1)) {
					if (column > 0
							&& isDestructible(index, index - 1 - JEWELSINROW)
							&& isDestructible(index, index - 1 + JEWELSINROW)
							|| column < (JEWELSINROW - 1)
							&& isDestructible(index, index + 1 - JEWELSINROW)
							&& isDestructible(index, index + 1 + JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if ((row > 1)) {
					if (column > 0
							&& isDestructible(index, index - 1 - JEWELSINROW)
							&& isDestructible(index, index - 1 - JEWELSINROW
									- JEWELSINROW)
							|| column < (JEWELSINROW - 1)
							&& isDestructible(index, index + 1 - JEWELSINROW)
							&& isDestructible(index, index + 1 - JEWELSINROW
									- JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if (row > 2
						&& isDestructible(index, index - JEWELSINROW
								- JEWELSINROW)
						&& isDestructible(index, index - JEWELSINROW
								- JEWELSINROW - JEWELSINROW)) {
					n++;
					if (roll < (100 / n)) {
						_iHint = index;
					}
					continue;
				}
				if ((row < (JEWELSINROW - 2))) {
					if (column > 0
							&& isDestructible(index, index - 1 + JEWELSINROW)
							&& isDestructible(index, index - 1 + JEWELSINROW
									+ JEWELSINROW)
							|| column < (JEWELSINROW - 1)
							&& isDestructible(index, index + 1 + JEWELSINROW)
							&& isDestructible(index, index + 1 + JEWELSINROW
									+ JEWELSINROW)) {
						n++;
						if (roll < (100 / n)) {
							_iHint = index;
						}
						continue;
					}
				}
				if ((row < (JEWELSINROW - 3))
						&& (isDestructible(index, index + JEWELSINROW
								+ JEWELSINROW)) && isDestructible(index, index +  JEWELSINROW
								+ JEWELSINROW + JEWELSINROW)) {
					n++;
					if (roll < (100 / n)) {
						_iHint = index;
					}
					continue;
				}
			}
		}
		return n;
	}

	/**
	 * pos2 counts as a partner when it shares pos1's colour and is neither a spectrum nor a fall
	 * gem; colour dependence is not checked here.
	 */
	private boolean isDestructible(final int pos1, final int pos2) {
		return ((jewels[pos2].getBonus() != Jewel.BONUS_SPECTRUM)
				&& (jewels[pos2].getBonus() != Jewel.BONUS_FALL) && (jewels[pos1]
				.getColor() == jewels[pos2].getColor()));
	}

	/**
	 * While ready, the first hint of each READY phase costs time. MODE_ACTION, MODE_TIME_ATTACK
	 * and MODE_MIXED_TIME_AND_MOVES lose 4 percent of the remaining clock (50000 ms becomes
	 * 48000). Mixed time and blocks loses 2000 ms, and MODE_ESCAPE loses 40 percent of the rise
	 * countdown (9000 becomes 5400). The selector then jumps to the hint, which pulses four times
	 * unless it is already animating.
	 */
	public void showHint() {
		bhint = true;
		if ((_iStatus == STATUS_READY)) {
			if (!_bPenalty) {
				_bPenalty = true;
				if (_iGameMode == MODE_ACTION) {
					_lProgressMain = ((_lProgressMain) * 96) / 100;
				} else if (_iGameMode == MODE_TIME_ATTACK) {
					_lProgressMain = (((_lProgressMain) * 96) / 100);
				} else if (_iGameMode == MODE_MIXED_TIME_AND_MOVES) {
					_lProgressMain = (((_lProgressMain) * 96) / 100);
				} else if (_iGameMode == MODE_MIXED_TIME_AND_BLOCKS) {
					_lProgressMain -= 2000;
				} else if (_iGameMode == MODE_ESCAPE) {
					_lProgressMain = (((_lProgressMain) * 6) / 10);
				}
			}
			if (_iHint != -1) {
				selectorPos = _iHint;
				if (jewels[selectorPos].getAnimationRepeats() == 0) {
					jewels[selectorPos].startAnimation(4);
				}
			}
		}
	}

	/**
	 * Sums the end bonus for the bonus jewels left on the board. Every call also keeps the same
	 * amount in _iScoreBomb.
	 */
	private int getResidueScore() {
		int _iResidueScore = 0;
		_iScoreBomb = 0;
		// For example, two bombs and one spectrum give 50 + 50 + 250 = 350.
		for (int i = 0; i < JEWELSCOUNT; i++) {
			if (jewels[i].getBonus() == Jewel.BONUS_BOMB) {
				_iResidueScore += 50;
				_iScoreBomb += 50;
			} else if (jewels[i].getBonus() == Jewel.BONUS_CROSS) {
				_iResidueScore += 100;
				_iScoreBomb += 100;
			} else if (jewels[i].getBonus() == Jewel.BONUS_SPECTRUM) {
				_iResidueScore += 250;
				_iScoreBomb += 250;
			}
		}
		return _iResidueScore;
	}

	private void paintGameBackground(Graphics g) {
	}

	/**
	 * Tiles are drawn before the board clip is set. Each is anchored at its bottom-left corner
	 * half a tile height below its row's top, so each tile ends half a tile below that top.
	 */
	private void paintGameTiles(Graphics g) {
		if (_imgGameTile == null) {
			_imgGameTile = Resources.resImgs[Resources._IMG_GAME_TILE];
		}
		for (int x = 0; x < JEWELSINROW; x++) {
			for (int y = 0; y < JEWELSINROW; y++) {
				g.drawImage(_imgGameTile, _rectGameArea.x
						+ _imgGameTile.getWidth() * x, _rectGameArea.y
						+ _imgGameTile.getHeight() / 2 + _imgGameTile.getHeight()
						* y, Graphics.LEFT | Graphics.BOTTOM);
			}
		}
	}

	/**
	 * Cells with a block value above 0 get the block sprite in frame 3 minus the value, so value 1
	 * shows frame 2. The sprite is inset on both axes by half the difference between the tile and
	 * sprite widths.
	 */
	private void paintBlocksLayer(Graphics g) {
		int x, y;

		for (int pos = 0; pos < JEWELSCOUNT; pos++) {
			if (Block.getValue(pos) > 0) {
				x = _rectGameArea.x + (pos %  JEWELSINROW) * Jewel.BLOCKSIZE + ((_imgGameTile.getWidth() - _sprBlock.getWidth()) >> 1);
				y = _rectGameArea.y + (pos /  JEWELSINROW) * Jewel.BLOCKSIZE + ((_imgGameTile.getWidth() - _sprBlock.getWidth()) >> 1);
				_sprBlock.setRefPixelPosition(x, y);
				_sprBlock.setFrame(3 - Block.getValue(pos));
				_sprBlock.paint(g);
			}
		}
	}

	/**
	 * Draw order: tiles first; then, inside the board clip, the block layer, jewels at their
	 * offsets, flames, the selector, layer 0 particles and the Storm effect. The clip is then
	 * lifted for layer 1 particles. Fall gems leaving the bottom row are drawn with the clip
	 * lifted so they can fly past the board. During game over, jewels still at or above their cell
	 * are hidden.
	 */
	public void paint(Graphics g) {
		int i, x, y;

		paintGameBackground(g);
		paintGameTiles(g);
		g.setClip(_rectGameArea.x, _rectGameArea.y, _rectGameArea.width, _rectGameArea.height); // Clip
		paintBlocksLayer(g);

		boolean shake;
		for (i = 0; i < JEWELSCOUNT; i++) {
			x = _rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE;
			y = _rectGameArea.y + (i / JEWELSINROW) * Jewel.BLOCKSIZE;
			shake = false;
			// In MODE_ESCAPE, escape gems in the top three rows are drawn shaking as they near the
			// top.
			if (_iGameMode == MODE_ESCAPE
					&& jewels[i].getBonus() == Jewel.BONUS_ESCAPE
					&& (i / JEWELSINROW) < 3) {
				shake = true;
			}

			if (!(_iStatus == STATUS_GAMEOVER && jewels[i].getDeltaY() <= 0)) {
				jewels[i].paint(g, x, y, shake);
				if ((i >= (JEWELSCOUNT - JEWELSINROW))
						&& (fallBonus[i % JEWELSINROW] != null)) {
					g.setClip(0, 0, MainCanvas.WIDTH,
							MainCanvas.HEIGHT); // Clip
					fallBonus[i % JEWELSINROW].paint(g, x, y, false);
					g.setClip(_rectGameArea.x, _rectGameArea.y, _rectGameArea.width, _rectGameArea.height); // Clip
				}
			}
		}

		// Flames are offset by half the difference between flame and cell size so they stay
		// centred, and they follow the jewel's offset; only frames 0 to 7 are drawn.
		final int delta = (_sprFlame.getWidth() - Jewel.BLOCKSIZE) / 2;
		for (i = 0; i < JEWELSCOUNT; i++) {
			final int flameFrame = Flame.getFrame(i);
			if ((flameFrame >= 0) && (flameFrame < 8)) {
				x = _rectGameArea.x + (i % JEWELSINROW) * Jewel.BLOCKSIZE;
				y = _rectGameArea.y + (i / JEWELSINROW) * Jewel.BLOCKSIZE;
				_sprFlame.setRefPixelPosition(jewels[i].getDeltaX() + x - delta, jewels[i].getDeltaY() + y - delta);
				_sprFlame.setFrame(flameFrame);
				_sprFlame.paint(g);
			}
		}
	
		_sprSelector.setFrame(_iSelectorFrame % 2);
		// During a fall the selector stays on its cell instead of following the moving jewel.
		if (_iStatus != STATUS_FALL) {
			_sprSelector.setRefPixelPosition(_rectGameArea.x + (selectorPos % JEWELSINROW)
					* Jewel.BLOCKSIZE + jewels[selectorPos].getDeltaX(), _rectGameArea.y
					+ (selectorPos / JEWELSINROW) * Jewel.BLOCKSIZE
					+ jewels[selectorPos].getDeltaY());
		} else {
			_sprSelector.setRefPixelPosition(_rectGameArea.x + (selectorPos % JEWELSINROW)
					* Jewel.BLOCKSIZE, _rectGameArea.y + (selectorPos / JEWELSINROW)
					* Jewel.BLOCKSIZE);
		}
		_sprSelector.paint(g);

		Particles.paint(g, 0);
		Storm.paint(g, _rectGameArea);
		g.setClip(0, 0, MainCanvas.WIDTH, MainCanvas.HEIGHT); // Clip
		Particles.paint(g, 1);
	}

	private int getParticlesColor(final int colorId) {
		int _iparticlesColor = 0xEB1500;
		switch (colorId) {
		case 999:
			_iparticlesColor = 0xC83CCA; // lilla_color
			break;
		case 0:
			_iparticlesColor = 0xE23844;
			break;
		case 1:
			_iparticlesColor = 0xF9D930;
			break;
		case 2:
			_iparticlesColor = 0x9CD116;
			break;
		case 3:
			_iparticlesColor = 0x68B76E;
			break;
		case 4:
			_iparticlesColor = 0x52C9FE;
			break;
		case 5:
			_iparticlesColor = 0xFD9BC3;
			break;
		case 6:
			_iparticlesColor = 0xE945DB;
			break;
		}
		return _iparticlesColor;
	}

	/**
	 * Reads fields in exactly the order save writes them, then a Jewel record and a block value
	 * for each of the 64 cells. The cells are loaded into existing Jewel objects, so restartGame
	 * must have run first. The game area, sprites and separate score counters are not restored
	 * here.
	 */
	@Override
	public void load(DataInputStream dis, String fileName) throws IOException {

		_iStatus = dis.readInt();
		_iGameMode = dis.readInt();
		_iGameLevel = dis.readInt();
		_lTimeElapsed = dis.readLong();
		_iScore = dis.readInt();
		_iMultiplicator = dis.readInt();
		_iHint = dis.readInt();

		_lProgressMain = dis.readLong();
		_lProgressMainFinal = dis.readLong();
		_iProgressSecondaryFinal = dis.readInt();
		_iProgressSecondary = dis.readInt();

		selectorPos = dis.readInt();
		swappedPos = dis.readInt();
		_bIsDragged = dis.readBoolean();
		totalColors = dis.readInt();
		_bAllowEscapeSwap = dis.readBoolean();
		_iMaxSpecialGems = dis.readInt();

		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewels[i].load(dis);
			Block.setValue(i, dis.readInt());
		}

	}

	/**
	 * The stream carries no field names, so any field added here must be read at the same point in
	 * load.
	 */
	@Override
	public void save(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(_iStatus);
		dos.writeInt(_iGameMode);
		dos.writeInt(_iGameLevel);
		dos.writeLong(_lTimeElapsed);
		dos.writeInt(_iScore);
		dos.writeInt(_iMultiplicator);
		dos.writeInt(_iHint);
		dos.writeLong(_lProgressMain);
		dos.writeLong(_lProgressMainFinal);
		dos.writeInt(_iProgressSecondaryFinal);
		dos.writeInt(_iProgressSecondary);

		dos.writeInt(selectorPos);
		dos.writeInt(swappedPos);
		dos.writeBoolean(_bIsDragged);
		dos.writeInt(totalColors);
		dos.writeBoolean(_bAllowEscapeSwap);
		dos.writeInt(_iMaxSpecialGems);
		for (int i = 0; i < JEWELSCOUNT; i++) {
			jewels[i].save(dos);
			dos.writeInt(Block.getValue(i));
		}
	}

	/**
	 * Writes fixed starting values for the stored fields, keeping only the current mode from this
	 * game.
	 */
	@Override
	public void setDefault(DataOutputStream dos, String rmsName) throws IOException {
		dos.writeInt(0);
		dos.writeInt(_iGameMode);
		dos.writeInt(1);
		dos.writeLong(0);
		dos.writeInt(0);
		dos.writeInt(1);
		dos.writeLong(0);
		dos.writeLong(1000);
		dos.writeInt(1000);
		dos.writeInt(5);

		dos.writeInt(0);
		dos.writeInt(27);
		dos.writeInt(0);
		dos.writeBoolean(false);
		dos.writeInt(5);
		dos.writeBoolean(true);

	}
	
	private void setLoseMode(int mode) {
		_iLoseMode = mode;
	}
	
	/**
	 * Holds the last code passed to setLoseMode; restartGame does not clear it.
	 */
	public int getLoseMode() {
		return _iLoseMode;
	}

}
