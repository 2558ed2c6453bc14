/*
 * Holds the settings of the level about to be played in public static fields and fills them from
 * two hard-coded tables, one for regular levels and one for bonus levels. Each loader first calls
 * reset, which zeroes every setting and MainCanvas.moveCounter. A switch on the level index then
 * assigns only the fields that level needs, so anything a case leaves out keeps its reset value.
 * Other code reads the fields directly once a loader returns. Because they are shared statics,
 * each load replaces the previous one, and the values hold only until the next call to either
 * loader.
 */
package sk.minotra.jewelcraft;

public class Level 
{
	
	/**
	 * Game mode codes 0 through 8, stored in _iGameMode by the loaders. TYPE_MOVES equals the
	 * reset value 0, so _iGameMode also reads as TYPE_MOVES straight after reset and after an
	 * index that matches no case.
	 */
	public static int TYPE_MOVES = 0;
    public static int TYPE_TIME_ATTACK = 1;
    public static int TYPE_ESCAPE = 2;
    public static int TYPE_DOWNFALL = 3;
    public static int TYPE_MIXED_TIME_AND_BLOCKS = 4;
    public static int TYPE_BLOCKER = 5;
    public static int TYPE_MIXED_TIME_AND_ESCAPE = 6;
    public static int TYPE_MIXED_TIME_AND_MOVES = 7;
    public static int TYPE_MIXED_BLOCKS_ESCAPE = 8;
   
    //time limit
    public static long _lTime = 0;
    //turn limit
    public static int _iMoves = 0;

    /**
     * The three thresholds are read together, and in every case min is below mid and mid is below
     * hig. For example, level 0 uses 1500, 2500 and 3500, equal steps of 1000. Level 52 uses
     * 10000, 10500 and 11000, steps of 500.
     */
    public static int _iScoreMin = 0;
    public static int _iScoreMid = 0;
    public static int _iScoreHig = 0;

    /**
     * Holds one of the TYPE_ codes above. The tables pair it with the other fields in fixed ways.
     * TYPE_BLOCKER and TYPE_MIXED_TIME_AND_BLOCKS come with a nonzero _iBlockScheme. TYPE_DOWNFALL
     * and TYPE_ESCAPE come with a nonzero object count. Every timed mode gets _lTime = 60.
     */
    public static int _iGameMode = 0;
    /**
     * The tables use values 4 to 7. It reads 0 only after reset or after an index with no matching
     * case.
     */
    public static int _iGameColors = 0;
    /**
     * Cleared to 0 by reset. Neither loader assigns it, so after either call it reads 0 until
     * other code sets it.
     */
    public static int _iActualLevel = 0;
    
    /**
     * 0 after reset. Among regular levels, each scheme number 1 to 21 is used exactly once, in
     * rising order with the level index; for example, level 2 uses 1, level 3 uses 2 and level 76
     * uses 21.
     */
    public static int _iBlockScheme = 0;
    /**
     * Nonzero only on TYPE_DOWNFALL levels, where the tables use counts from 1 to 20.
     */
    public static int _iDownfallObjCount = 0;
    /**
     * The tables use counts from 5 to 30. Every TYPE_ESCAPE level sets it.
     */
    public static int _iEscapeObjCount = 0;
    
    /**
     * True only for regular levels 0, 2, 4, 12 and 22. Each of these is the first level in the
     * table to use its mode among TYPE_MOVES, TYPE_BLOCKER, TYPE_TIME_ATTACK, TYPE_DOWNFALL and
     * TYPE_ESCAPE. No bonus level sets it.
     */
    public static boolean _bIsTutorial = false;
    
    /**
     * Restores every setting to zero so a case only has to assign what it uses. Without it, a
     * level that sets no block scheme or no time limit would inherit the previous level's value.
     * Both loaders call it before their switch.
     */
    private static void reset()
    {
        _lTime = 0;
        _iMoves = 0;
        _iScoreMin = 0;
        _iScoreMid = 0;
        _iScoreHig = 0;
        _iGameMode = 0;
        _iGameColors = 0;
        _iActualLevel = 0;
        _iBlockScheme = 0;
        _iDownfallObjCount = 0;
        _iEscapeObjCount = 0;
        
        // Also zeroes a counter held by MainCanvas, so a level load resets that shared value
        // together with this class's own fields.
        MainCanvas.moveCounter = 0;
        
        _bIsTutorial = false;
      
    }
    
    //Set the level attributes.
    public static void getLevel(int level)
    { 
    	// Must run before the switch, because the cases count on every field they skip being zero.
    	reset();
    	
        // Each case is a braced block that ends in break, so no case falls through into the next.
        switch(level)
        {
            // First tutorial level: a TYPE_MOVES game on 4 colors with 15 moves and thresholds
            // stepping by 1000 from 1500.
            case 0: {   _iGameColors = 4;
                        _iScoreMin = 1500;
                        _iScoreMid = 2500;
                        _iScoreHig = 3500;
                   		_iMoves = 15;
                        _iGameMode = TYPE_MOVES;
                        
                        _iGameColors = 4;
                       
                        _bIsTutorial = true;
                    
                    break;
                }

            // Moving from 4 to 5 colors, this level lowers the thresholds to 1000/1500/2000 while
            // raising the move limit to 20.
            case 1: {
                        _iGameColors = 5;
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                      
                        _iMoves = 20;
                        _iGameMode = TYPE_MOVES;
                        _bIsTutorial = false;

                   
                    break;
                }

            case 2: {

                        // First TYPE_BLOCKER level and a tutorial. It pairs block scheme 1 with a
                        // 15-move limit and thresholds of 500/1000/1500.
                        _iGameColors = 5;
                        _iScoreMin = 500;
                        _iScoreMid = 1000;
                        _iScoreHig = 1500;
                      
                        _iMoves = 15;
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 1;
                        _bIsTutorial = true;

                   
                    break;
                }

            case 3: {

	        		// Blocker level with 6 colors and scheme 2. The explicit false for
	        		// _bIsTutorial matches the value reset already left.
	        		_iGameColors = 6;
	                _iScoreMin = 750;
	                _iScoreMid = 1250;
	                _iScoreHig = 1750;
	              
	                _iMoves = 20;
	                _iGameMode = TYPE_BLOCKER;
	                 _iBlockScheme = 2;
	                 _bIsTutorial = false;
                   
                    break;
                }

            case 4: {
                        // First timed level. _iMoves is assigned 0, the same as after reset, and
                        // _lTime 60, giving a time attack with no move limit.
                        _iGameColors = 4;
                       
                        _iMoves = 0;
                        _lTime = 60;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 3000;
                        _iScoreHig = 3500;
                       
                        _iGameMode = TYPE_TIME_ATTACK;
                        _bIsTutorial = true;

                 
                    break;
                }

            case 5: {
                        // Moves level with 25 moves and thresholds in steps of 750: 1250, 2000,
                        // 2750.
                        _iGameColors = 5;
                       
                        _iMoves = 25;
                       
                        _iScoreMin = 1250;
                        _iScoreMid = 2000;
                        _iScoreHig = 2750;
                       
                        _iGameMode = TYPE_MOVES;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 6: {
                        // Keeps the 15-move limit of level 0 but with 6 colors, and the thresholds
                        // drop to 500/1000/1500.
                        _iGameColors = 6;
                       
                        _iMoves = 15;
                       
                        _iScoreMin = 500;
                        _iScoreMid = 1000;
                        _iScoreHig = 1500;
                       
                        _iGameMode = TYPE_MOVES;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 7: {
                        // Blocker level using scheme 3 with 15 moves.
                        _iGameColors = 5;
                       
                        _iMoves = 15;
                       
                        _iScoreMin = 750;
                        _iScoreMid = 1250;
                        _iScoreHig = 1750;
                       
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 3;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 8: {
                        // Blocker level using scheme 4, with 6 colors and 20 moves.
                        _iGameColors = 6;
                       
                        _iMoves = 20;
                       
                        _iScoreMin = 750;
                        _iScoreMid = 1250;
                        _iScoreHig = 1750;
                       
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 4;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 9: {
                        // First TYPE_MIXED_TIME_AND_BLOCKS level: a 60 timer, moves held at 0, and
                        // block scheme 5.
                        _iGameColors = 5;
                       
                        _iMoves = 0;
                        _lTime = 60;
                       
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                       
                        _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                        _iBlockScheme = 5;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 10: {
                        // Moves level on 4 colors with wide threshold steps of 2000: 2500, 4500,
                        // 6500.
                        _iGameColors = 4;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 20;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 4500;
                        _iScoreHig = 6500;
                         _bIsTutorial = false;

                      
                    break;
                }

            case 11: {
                        _iGameColors = 5;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 30;
                       
                        _iScoreMin = 2000;
                        _iScoreMid = 3000;
                        _iScoreHig = 4000;
                         _bIsTutorial = false;

                      
                    break;
                }

            case 12: {
                        // First TYPE_DOWNFALL level and a tutorial: 5 downfall objects over 20
                        // moves.
                        _iGameColors = 4;
                        _iGameMode = TYPE_DOWNFALL;
                        _iDownfallObjCount = 5;
                        _iMoves = 20;
                       
                        _iScoreMin = 4000;
                        _iScoreMid = 5000;
                        _iScoreHig = 6000;
                       
                         _bIsTutorial = true;

                       
                    break;
                }

            case 13: {
                        // Doubles the downfall count of level 12 to 10 and raises the move limit
                        // to 25, with thresholds up to 8000.
                        _iGameColors = 4;
                        _iGameMode = TYPE_DOWNFALL;
                        _iDownfallObjCount = 10;
                        _iMoves = 25;
                        _iScoreMin = 5000;
                        _iScoreMid = 6500;
                        _iScoreHig = 8000;
                         _bIsTutorial = false;
                        
                   
                    break;
                }

            case 14: {
                        // Time attack on 5 colors, with _iMoves set explicitly to 0.
                        _iGameColors = 5;
                        _iMoves = 0;
                        _lTime = 60;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1750;
                        _iScoreHig = 2500;
                         _iGameMode = TYPE_TIME_ATTACK;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 15: {
                        _iGameColors = 6;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 20;
                       
                        _iEscapeObjCount = 5;
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                         _bIsTutorial = false;

                      
                    break;
                }

            case 16: {
                        // Blocker level with scheme 6. Its thresholds are close together,
                        // 1000/1250/1500, in steps of 250.
                        _iGameColors = 5;
                       
                        _iMoves = 20;
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 6;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1250;
                        _iScoreHig = 1500;
                         _bIsTutorial = false;

             
                    break;
                }

            case 17: {
                        // Downfall level with only 3 objects and 15 moves.
                        _iGameColors = 5;
                        _iGameMode = TYPE_DOWNFALL;
                        _iMoves = 15;
                        _iScoreMin = 1500;
                        _iScoreMid = 2000;
                        _iScoreHig = 2500;
                        _iDownfallObjCount = 3;
                         _bIsTutorial = false;

                 
                    break;
                }

            case 18: {
                        // Downfall level with a single object, the smallest downfall count in
                        // either table alongside regular level 58.
                        _iGameColors = 6;
                        _iGameMode = TYPE_DOWNFALL;
                         _iMoves = 20;
                        _iScoreMin = 1000;
                        _iScoreMid = 1250;
                        _iScoreHig = 1500;
                        _iDownfallObjCount = 1;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 19: {
                        // Mixed time and blocks with scheme 7. Moves are assigned 0 and the timer
                        // 60.
                        _iGameColors = 5;
                        _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                        _iBlockScheme = 7;
                       
                        _iMoves = 0;
                        _lTime = 60;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                         _bIsTutorial = false;

             
                    break;
                }

            case 20: {
                        // Moves level on 4 colors, thresholds 4000/6000/8000 over 25 moves.
                        _iGameColors = 4;
                       
                        _iScoreMin = 4000;
                        _iScoreMid = 6000;
                        _iScoreHig = 8000;
                       
                        _iMoves = 25;
                        _iGameMode = TYPE_MOVES;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 21: {
                        // Blocker level with scheme 8 and 25 moves.
                        _iGameColors = 5;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                       
                        _iMoves = 25;
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 8;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 22: {
                    // First TYPE_ESCAPE level and a tutorial: 5 escape objects over 15 moves.
                    _iGameColors = 5;
                    _iGameMode = TYPE_ESCAPE;
                    _iEscapeObjCount = 5;
                    _iMoves = 15;
                   
                    _iScoreMin = 3500;
                    _iScoreMid = 4500;
                    _iScoreHig = 5500;
                     _bIsTutorial = true;

                  
                    break;
                }

            case 23: {
                    // Escape level that doubles the object count to 10 with 20 moves.
                    _iGameColors = 5;
                    _iGameMode = TYPE_ESCAPE;
                    _iEscapeObjCount = 10;
                   
                    _iMoves = 20;
                   
                    _iScoreMin = 4500;
                    _iScoreMid = 6000;
                    _iScoreHig = 7500;
                     _bIsTutorial = false;

                  
                    break;
                }

            case 24: {
                    // Time attack on 6 colors, thresholds 500/1000/1500.
                    _iGameColors = 6;
                   
                    _iMoves = 0;
                    _lTime = 60;
                   
                   
                    _iScoreMin = 500;
                    _iScoreMid = 1000;
                    _iScoreHig = 1500;
                   
                    _iGameMode = TYPE_TIME_ATTACK;
                    _bIsTutorial = false;

                  
                    break;
                }

            case 25: {
                        // Moves level with 35 moves.
                        _iGameColors = 5;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 35;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 3500;
                        _iScoreHig = 4500;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 26: {
                        // Escape level on 6 colors with 10 objects and narrow 500-point steps.
                        _iGameColors = 6;
                        _iGameMode = TYPE_ESCAPE;
                       
                        _iEscapeObjCount = 10;
                        _iMoves = 20;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 3000;
                        _iScoreHig = 3500;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 27: {
                        // Escape level with 20 objects over 30 moves, thresholds 7250/8250/9250.
                        _iGameColors = 6;
                        _iGameMode = TYPE_ESCAPE;
                       
                        _iEscapeObjCount = 20;
                        _iMoves = 30;
                       
                        _iScoreMin = 7250;
                        _iScoreMid = 8250;
                        _iScoreHig = 9250;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 28: {
                        // Downfall level with 5 objects, 20 moves and thresholds 2500/3000/3500.
                        _iGameColors = 5;
                        _iGameMode = TYPE_DOWNFALL;
                       
                        _iDownfallObjCount = 5;
                        _iMoves = 20;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 3000;
                        _iScoreHig = 3500;
                         _bIsTutorial = false;

                    break;
                }

            case 29: {
                        // Unlike earlier timed levels, this case never assigns _iMoves. It still
                        // reads 0 because reset ran before the switch.
                        _iGameColors = 5;
                       
                       
                        _lTime = 60;
                       
                        _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                        _iBlockScheme = 9;
                        _iScoreMin = 750;
                        _iScoreMid = 1250;
                        _iScoreHig = 1750;
                         _bIsTutorial = false;

                       
                    break;
                }

            case 30: {
                        // Moves level on 4 colors with thresholds 5000/7000/9000 over 30 moves.
                        _iGameColors = 4;
                       
                        _iScoreMin = 5000;
                        _iScoreMid = 7000;
                        _iScoreHig = 9000;
                       
                        _iMoves = 30;
                        _iGameMode = TYPE_MOVES;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 31: {
                        // Escape level with 15 objects over 25 moves, whose top threshold reaches
                        // 10000.
                        _iGameColors = 5;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 25;
                        _iEscapeObjCount = 15;
                        _iScoreMin = 7000;
                        _iScoreMid = 8500;
                        _iScoreHig = 10000;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 32: {
                        // Escape level with 20 objects over 30 moves, thresholds 8500/10000/11500.
                        _iGameColors = 5;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 30;

                        _iEscapeObjCount = 20;
                        _iScoreMin = 8500;
                        _iScoreMid = 10000;
                        _iScoreHig = 11500;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 33: {
                        // Blocker level with scheme 10 and the longest blocker move limit so far,
                        // 30.
                        _iGameColors = 6;
                        _iMoves = 30;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                       
                        _iGameMode = TYPE_BLOCKER;
                         _iBlockScheme = 10;
                         _bIsTutorial = false;

                 
                    break;
                }

            case 34: {
                     // First 7-color level, a time attack. It never assigns _bIsTutorial or
                     // _iMoves, so both stay at their reset values. Its 250/500/750 thresholds are
                     // the lowest in either table.
                     _iGameColors = 7;
                    
                     _lTime = 60;
                    
                    
                     _iScoreMin = 250;
                     _iScoreMid = 500;
                     _iScoreHig = 750;
                    
                     _iGameMode = TYPE_TIME_ATTACK;            
                  
                    break;
                }

            case 35: {
                        // Moves level on 6 colors with 25 moves.
                        _iGameColors = 6;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 25;
                       
                        _iScoreMin = 1250;
                        _iScoreMid = 1750;
                        _iScoreHig = 2250;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 36: {
                        // First TYPE_MOVES level on 7 colors, with only 15 moves and thresholds
                        // 500/750/1000.
                        _iGameColors = 7;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 15;
                       
                        _iScoreMin = 500;
                        _iScoreMid = 750;
                        _iScoreHig = 1000;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 37: {
                        // Escape level with 15 objects on 6 colors. Here the object count is
                        // assigned before the mode; the order inside a case has no effect, since
                        // nothing reads the fields until the method returns.
                        _iGameColors = 6;
                        _iEscapeObjCount = 15;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 25;
                       
                        _iScoreMin = 5000;
                        _iScoreMid = 6500;
                        _iScoreHig = 8000;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 38: {
                        // Downfall level with 7 objects over 25 moves.
                        _iGameColors = 5;
                       
                        _iScoreMin = 2750;
                        _iScoreMid = 3250;
                        _iScoreHig = 3750;
                       
                        _iMoves = 25;
                        _iGameMode = TYPE_DOWNFALL;
                        _iDownfallObjCount = 7;
                         _bIsTutorial = false;

                    break;
                }

            case 39:   {
                     // First TYPE_MIXED_TIME_AND_MOVES level. It sets both a 20-move limit and a
                     // 60 timer, and this mode is the only one in the tables that carries both.
                     _iGameColors = 5;
                     _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                    
                     _lTime = 60;
                    
                     _iMoves = 20;
                    
                     _iScoreMin = 1500;
                     _iScoreMid = 2000;
                     _iScoreHig = 2500;
                      _bIsTutorial = false;

                    
                    break;
                }

            case 40:   {
                     // Moves level on 4 colors with 35 moves and thresholds 7000/9000/11000.
                     _iGameColors = 4;
                     _iGameMode = TYPE_MOVES;
                    
                     _iMoves = 35;
                    
                     _iScoreMin = 7000;
                     _iScoreMid = 9000;
                     _iScoreHig = 11000;
                      _bIsTutorial = false;

                    
                    break;
                }

            case 41: {
                        // Blocker level with scheme 11 and 20 moves.
                        _iGameColors = 5;
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 11;
                       
                        _iMoves = 20;
                       
                        _iScoreMin = 1250;
                        _iScoreMid = 1750;
                        _iScoreHig = 2250;
                         _bIsTutorial = false;

                    
                    break;
                }

            case 42: {
                        // Escape level on 7 colors with 5 objects over 15 moves.
                        _iGameColors = 7;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 15;
                       
                        _iEscapeObjCount = 5;
                        _iScoreMin = 2500;
                        _iScoreMid = 3750;
                        _iScoreHig = 5000;
                         _bIsTutorial = false;

                    
                    break;
                }

            case 43: {
                        // Downfall level with 3 objects on 6 colors over 25 moves.
                        _iGameColors = 6;
                        _iGameMode = TYPE_DOWNFALL;
                       
                        _iDownfallObjCount = 3;
                        _iMoves = 25;
                       
                        _iScoreMin = 1500;
                        _iScoreMid = 2500;
                        _iScoreHig = 3500;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 44: {
                        // Mixed time and blocks with scheme 12. _iMoves is not assigned and stays
                        // 0 from reset.
                        _iGameColors = 6;
                        _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                        _lTime = 60;
                        _iScoreMin = 750;
                        _iScoreMid = 1000;
                        _iScoreHig = 1250;
                        _iBlockScheme = 12;
                         _bIsTutorial = false;

                 
                    break;
                }

            case 45: {
                        // Moves level on 6 colors with 30 moves.
                        _iGameColors = 6;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 30;
                       
                        _iScoreMin = 1500;
                        _iScoreMid = 2250;
                        _iScoreHig = 3000;
                         _bIsTutorial = false;

                    
                    break;
                }

            case 46: {
                        // Blocker level with scheme 13 and 25 moves.
                        _iGameColors = 6;
                        _iGameMode = TYPE_BLOCKER;
                        _iBlockScheme = 13;
                       
                        _iMoves = 25;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                         _bIsTutorial = false;

                    
                    break;
                }

            case 47: {
                        // Escape level on 7 colors with 10 objects over 20 moves.
                        _iGameColors = 7;
                        _iGameMode = TYPE_ESCAPE;
                       
                        _iMoves = 20;
                       
                        _iEscapeObjCount = 10;
                       
                        _iScoreMin = 4500;
                        _iScoreMid = 5500;
                        _iScoreHig = 6500;
                         _bIsTutorial = false;

                     
                    break;
                }

            case 48: {
                        // Downfall level with 5 objects over 30 moves.
                        _iGameColors = 6;
                        _iGameMode = TYPE_DOWNFALL;
                       
                        _iDownfallObjCount = 5;
                        _iMoves = 30;
                       
                       
                        _iScoreMin = 2000;
                        _iScoreMid = 2500;
                        _iScoreHig = 3000;
                         _bIsTutorial = false;

                 
                    break;
                }

            case 49: {
                     // Mixed time and moves on 6 colors: 20 moves, a 60 timer, thresholds
                     // 750/1250/1750.
                     _iGameColors = 6;
                     _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                    
                     _lTime = 60;
                    
                     _iMoves = 20;
                    
                     _iScoreMin = 750;
                     _iScoreMid = 1250;
                     _iScoreHig = 1750;
                      _bIsTutorial = false;

                   
                    break;
                }

            case 50: {
                        // Moves level with 40 moves, the largest move limit in either table,
                        // shared with regular level 70 and bonus level 10.
                        _iGameColors = 5;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 40;
                       
                       
                        _iScoreMin = 3000;
                        _iScoreMid = 4000;
                        _iScoreHig = 5000;
                         _bIsTutorial = false;

                  
                    break;
                }

            case 51: {
                        // Moves level on 7 colors with thresholds 750/1000/1250.
                        _iGameColors = 7;
                        _iGameMode = TYPE_MOVES;
                       
                        _iMoves = 20;
                       
                        _iScoreMin = 750;
                        _iScoreMid = 1000;
                        _iScoreHig = 1250;
                         _bIsTutorial = false;

                   
                    break;
                }

            case 52: {
                        // Escape level with 25 objects over 35 moves. Its thresholds
                        // 10000/10500/11000 have the narrowest spread of any 10000-point level.
                        _iGameColors = 6;
                        _iGameMode = TYPE_ESCAPE;
                       
                        _iMoves = 35;
                       
                        _iEscapeObjCount = 25;
                       
                        _iScoreMin = 10000;
                        _iScoreMid = 10500;
                        _iScoreHig = 11000;
                         _bIsTutorial = false;

                 
                    break;
                }

            case 53: {
                        // Blocker level on 7 colors with scheme 14. The scheme is assigned after
                        // the thresholds, which makes no difference to the result.
                        _iGameColors = 7;
                        _iGameMode = TYPE_BLOCKER;
                        _iMoves = 25;
                       
                        _iScoreMin = 750;
                        _iScoreMid = 1000;
                        _iScoreHig = 1250;
                        _iBlockScheme = 14;
                         _bIsTutorial = false;

                    
                    break;
                }

            case 54:    {
                         // Mixed time and blocks with scheme 15 on 6 colors, relying on reset for
                         // _iMoves = 0.
                         _iGameColors = 6;
                        
                         _lTime = 60;
                        
                         _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                         _iBlockScheme = 15;
                         _iScoreMin = 1000;
                         _iScoreMid = 1250;
                         _iScoreHig = 1500;
                          _bIsTutorial = false;

                        
                    break;
                }

            case 55:    {
                         // Moves level on 6 colors with 35 moves.
                         _iGameColors = 6;
                         _iGameMode = TYPE_MOVES;
                        
                         _iMoves = 35;
                        
                        
                         _iScoreMin = 1750;
                         _iScoreMid = 2500;
                         _iScoreHig = 3250;
                          _bIsTutorial = false;

                        
                    break;
                }

            case 56:    {
                         // Moves level on 7 colors with 25 moves.
                         _iGameColors = 7;
                         _iGameMode = TYPE_MOVES;
                        
                         _iMoves = 25;
                        
                        
                         _iScoreMin = 1000;
                         _iScoreMid = 1250;
                         _iScoreHig = 1500;
                          _bIsTutorial = false;

                       
                    break;
                }

            case 57: {
                        // Escape level on 7 colors with 15 objects over 25 moves.
                        _iGameColors = 7;
                        _iGameMode = TYPE_ESCAPE;
                       
                        _iMoves = 25;
                       
                        _iEscapeObjCount = 15;
                       
                        _iScoreMin = 5000;
                        _iScoreMid = 6000;
                        _iScoreHig = 7000;
                         _bIsTutorial = false;

                      
                    break;
                }

            case 58: {
                        // Downfall level with a single object on 7 colors over 20 moves.
                        _iGameColors = 7;
                        _iGameMode = TYPE_DOWNFALL;
                       
                        _iMoves = 20;
                       
                        _iScoreMin = 500;
                        _iScoreMid = 750;
                        _iScoreHig = 1000;
                        _iDownfallObjCount = 1;
                         _bIsTutorial = false;

                      
                    break;
                }

            case 59: {
                     // Mixed time and moves on 7 colors. The timer is assigned last, and the
                     // result equals setting it first.
                     _iGameColors = 7;
                     _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                    
                     _iMoves = 20;
                    
                     _iScoreMin = 500;
                     _iScoreMid = 750;
                     _iScoreHig = 1000;
                    
                     _lTime = 60;
                      _bIsTutorial = false;

                   
                    break;
                }

            case 60: {
                        // Levels 60 to 79 hold the same values as bonus levels 0 to 19 in
                        // getBonusLevel, index for index: regular level n matches bonus level n -
                        // 60. An edit to one table is not reflected in the other.
                        _iGameColors = 4;
                       
                        _iScoreMin = 3000;
                        _iScoreMid = 4000;
                        _iScoreHig = 5000;
                       
                        // At 10 moves, this is the shortest move limit in either table.
                        _iMoves = 10;
                        _iGameMode = TYPE_MOVES;
                        _bIsTutorial = false;
         
                    break;
                }

            case 61: {
                        _iGameColors = 4;
                       
                        _iScoreMin = 4000;
                        _iScoreMid = 6000;
                        _iScoreHig = 8000;
                       
                        _iMoves = 25;
                        // Reuses block scheme 16, the same scheme bonus level 1 uses.
                        _iBlockScheme = 16;
                        _iGameMode = TYPE_BLOCKER;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 62: {
                        _iGameColors = 4;
                       
                        _iScoreMin = 10000;
                        _iScoreMid = 12000;
                        _iScoreHig = 14000;
                       
                        _iMoves = 20;
                        // 20 escape objects with only 20 moves and thresholds up to 14000, the
                        // highest thresholds in either table.
                        _iEscapeObjCount = 20;
                        _iGameMode = TYPE_ESCAPE;
                        _bIsTutorial = false;
                  
                    break;
                }

            case 63: {
                        _iGameColors = 4;
                       
                        _iScoreMin = 7000;
                        _iScoreMid = 9000;
                        _iScoreHig = 11000;
                       
                        _iMoves = 30;
                        // 20 downfall objects, the most in either table, over 30 moves.
                        _iDownfallObjCount = 20;
                        _iGameMode = TYPE_DOWNFALL;
                        _bIsTutorial = false;
                    
                    break;
                }

            case 64: {
                        _iGameColors = 4;
                       
                       
                        // Mixed time and moves on 4 colors: 25 moves and a 60 timer.
                        _iMoves = 25;
                        _lTime = 60;
                       
                        _iScoreMin = 1500;
                        _iScoreMid = 2250;
                        _iScoreHig = 3000;
                       
                        _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                        _bIsTutorial = false;
                  
                    break;
                }

            case 65: {
                        _iGameColors = 5;
                       
                        _iMoves = 15;
                       
                        _iScoreMin = 1500;
                        _iScoreMid = 1750;
                        _iScoreHig = 2000;
                       
                        _iGameMode = TYPE_MOVES;
                        _bIsTutorial = false;

                   
                    break;
                }

            case 66: {
                        _iGameColors = 5;
                       
                        _iMoves = 25;
                       
                        _iScoreMin = 1250;
                        _iScoreMid = 2000;
                        _iScoreHig = 2750;
                       
                        _iGameMode = TYPE_BLOCKER;
                        // Blocker level with scheme 17 and 25 moves.
                        _iBlockScheme = 17;
                        _bIsTutorial = false;
                  
                    break;
                }

            case 67: {
                        _iGameColors = 5;
                       
                        _iMoves = 25;
                       
                        _iScoreMin = 7000;
                        _iScoreMid = 8500;
                        _iScoreHig = 10000;
                       
                        // Escape level with 25 objects over 25 moves.
                        _iEscapeObjCount = 25;
                        _iGameMode = TYPE_ESCAPE;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 68: {
                        _iGameColors = 5;
                       
                        _iMoves = 30;
                       
                        _iScoreMin = 3500;
                        _iScoreMid = 4000;
                        _iScoreHig = 4500;
                       
                        // Downfall level with 10 objects over 30 moves.
                        _iDownfallObjCount = 10;
                        _iGameMode = TYPE_DOWNFALL;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 69: {
                        _iGameColors = 5;
                       
                        _lTime = 60;
                       
                        _iScoreMin = 1500;
                        _iScoreMid = 2250;
                        _iScoreHig = 3000;
                       
                        _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                        // Mixed time and blocks with scheme 18. _iMoves is left at 0 by reset.
                        _iBlockScheme = 18;
                        _bIsTutorial = false;
                  
                    break;
                }

            case 70: {
                        _iGameColors = 6;
                       
                       
                        _iGameMode = TYPE_MOVES;
                        _iMoves = 40;
                       
                        _iScoreMin = 2000;
                        _iScoreMid = 2750;
                        _iScoreHig = 3500;
                        _bIsTutorial = false;
               
                    break;
                }

            case 71: {
                        _iGameColors = 6;
                       
                       
                        _iGameMode = TYPE_BLOCKER;
                        // Blocker level with scheme 19 and 25 moves.
                        _iBlockScheme = 19;
                        _iMoves = 25;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1500;
                        _iScoreHig = 2000;
                        _bIsTutorial = false;
                
                    break;
                }

            case 72: {
                        _iGameColors = 6;
                       
                       
                        // 30 escape objects, the most in either table, over 30 moves.
                        _iEscapeObjCount = 30;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 30;
                       
                        _iScoreMin = 7250;
                        _iScoreMid = 8250;
                        _iScoreHig = 9250;
                        _bIsTutorial = false;
              
                    break;
                }

            case 73: {
                        _iGameColors = 6;
                       
                       
                        // Downfall level with 7 objects over 35 moves.
                        _iDownfallObjCount = 7;
                        _iGameMode = TYPE_DOWNFALL;
                        _iMoves = 35;
                       
                        _iScoreMin = 2500;
                        _iScoreMid = 3000;
                        _iScoreHig = 3500;
                        _bIsTutorial = false;
               
                    break;
                }

            case 74: {
                     _iGameColors = 6;
                    
                    
                     _lTime = 60;
                    
                     _iScoreMin = 750;
                     _iScoreMid = 1000;
                     _iScoreHig = 1250;
                    
                     _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
                     // Mixed time and blocks with scheme 20 on 6 colors.
                     _iBlockScheme = 20;
                     _bIsTutorial = false;
                    
                    break;
                }

            case 75: {
                        _iGameColors = 7;
                       
                       
                       
                        _iGameMode = TYPE_MOVES;
                        _iMoves = 30;
                       
                        _iScoreMin = 1250;
                        _iScoreMid = 1500;
                        _iScoreHig = 1750;
                        _bIsTutorial = false;
                     
                    break;
                }

            case 76: {
                        _iGameColors = 7;
                       
                       
                       
                        _iGameMode = TYPE_BLOCKER;
                        // Blocker level with scheme 21, the highest scheme number used.
                        _iBlockScheme = 21;
                        _iMoves = 30;
                       
                        _iScoreMin = 1000;
                        _iScoreMid = 1250;
                        _iScoreHig = 1500;
                        _bIsTutorial = false;
                  
                    break;
                }

            case 77: {
                        _iGameColors = 7;
                       
                       
                       
                        // Escape level on 7 colors with 25 objects over 30 moves.
                        _iEscapeObjCount = 25;
                        _iGameMode = TYPE_ESCAPE;
                        _iMoves = 30;
                       
                        _iScoreMin = 5500;
                        _iScoreMid = 6500;
                        _iScoreHig = 7500;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 78: {
                        _iGameColors = 7;
                       
                       
                       
                       
                        _iGameMode = TYPE_DOWNFALL;
                        _iMoves = 25;
                       
                        _iScoreMin = 750;
                        _iScoreMid = 1000;
                        _iScoreHig = 1250;
                        // Downfall level on 7 colors with 3 objects over 25 moves.
                        _iDownfallObjCount = 3;
                        _bIsTutorial = false;
                   
                    break;
                }

            case 79: {
                    _iGameColors = 7;
                
                
                
                
                    // Highest regular index handled: a mixed time and moves level with 25 moves
                    // and a 60 timer.
                    _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
                    _iMoves = 25;
                
                    _iScoreMin = 500;
                    _iScoreMid = 750;
                    _iScoreHig = 1000;
                
                    _lTime = 60;
                    _bIsTutorial = false;
                
                    break;
                } 
        }
    }
    
    
    /**
     * Loads bonus level indices 0 to 19 with the same reset-then-assign pattern as getLevel. Each
     * bonus case carries the values of regular level index + 60. For example, bonus 2 and level 62
     * are both escape levels with 4 colors, 20 moves, 20 objects and thresholds 10000/12000/14000.
     * An index outside 0 to 19 matches no case and leaves the reset state.
     */
    public static void getBonusLevel(int level)
    { 
    	// Clears the previous level, including MainCanvas.moveCounter, before any bonus values are
    	// written. This also keeps _bIsTutorial false for every bonus level.
    	reset();
    	
        switch(level)
        {
            // Matches regular level 60: 4 colors, 10 moves, thresholds 3000/4000/5000.
            case 0: {
			            _iGameColors = 4;
			           
			            _iScoreMin = 3000;
			            _iScoreMid = 4000;
			            _iScoreHig = 5000;
			          
			            _iMoves = 10;
			            _iGameMode = TYPE_MOVES;
			            _bIsTutorial = false;
			            
	    				break;}
			
			// Matches regular level 61: blocker with scheme 16 and 25 moves.
			case 1: {
			            _iGameColors = 4;
			           
			            _iScoreMin = 4000;
			            _iScoreMid = 6000;
			            _iScoreHig = 8000;
			          
			            _iMoves = 25;
			            _iBlockScheme = 16;
			            _iGameMode = TYPE_BLOCKER;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			case 2: {
			            _iGameColors = 4;
			           
			            _iScoreMin = 10000;
			            _iScoreMid = 12000;
			            _iScoreHig = 14000;
			          
			            _iMoves = 20;
			            _iEscapeObjCount = 20;
			            
			            _iGameMode = TYPE_ESCAPE;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			// Matches regular level 63: downfall with 20 objects over 30 moves.
			case 3: {
			            _iGameColors = 4;
			           
			            _iScoreMin = 7000;
			            _iScoreMid = 9000;
			            _iScoreHig = 11000;
			          
			            _iMoves = 30;
			            _iDownfallObjCount = 20;
			            
			            _iGameMode = TYPE_DOWNFALL;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			// Matches regular level 64: 25 moves plus a 60 timer in mixed time and moves mode.
			case 4: {
			            _iGameColors = 4;
			           
			           
			            _iMoves = 25;
			            _lTime = 60;
			          
			            _iScoreMin = 1500;
			            _iScoreMid = 2250;
			            _iScoreHig = 3000;
			          
			            _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			case 5: {
			            _iGameColors = 5;
			           
			            _iMoves = 15;
			          
			            _iScoreMin = 1500;
			            _iScoreMid = 1750;
			            _iScoreHig = 2000;
			          
			            _iGameMode = TYPE_MOVES;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			case 6: {
			            _iGameColors = 5;
			           
			            _iMoves = 25;
			          
			            _iScoreMin = 1250;
			            _iScoreMid = 2000;
			            _iScoreHig = 2750;
			          
			            _iGameMode = TYPE_BLOCKER;
			            _iBlockScheme = 17;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			// Matches regular level 67: escape with 25 objects over 25 moves, thresholds
			// 7000/8500/10000.
			case 7: {
			            _iGameColors = 5;
			           
			            _iMoves = 25;
			          
			            _iScoreMin = 7000;
			            _iScoreMid = 8500;
			            _iScoreHig = 10000;
			          
			            _iEscapeObjCount = 25;
			            _iGameMode = TYPE_ESCAPE;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			case 8: {
			            _iGameColors = 5;
			           
			            _iMoves = 30;
			          
			            _iScoreMin = 3500;
			            _iScoreMid = 4000;
			            _iScoreHig = 4500;
			          
			            _iDownfallObjCount = 10;
			            _iGameMode = TYPE_DOWNFALL;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			// Matches regular level 69: mixed time and blocks with scheme 18, with _iMoves left at
			// 0 from reset.
			case 9: {
			            _iGameColors = 5;
			           
			           
			            _lTime = 60;
			          
			            _iScoreMin = 1500;
			            _iScoreMid = 2250;
			            _iScoreHig = 3000;
			          
			            _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
			            _iBlockScheme = 18;
			            _bIsTutorial = false;
			            
			            break;
			         }
			
			// Matches regular level 70: 6 colors with 40 moves.
			case 10: {
			            _iGameColors = 6;
			           
			           
			            _iGameMode = TYPE_MOVES;
			            _iMoves = 40;
			          
			            _iScoreMin = 2000;
			            _iScoreMid = 2750;
			            _iScoreHig = 3500;
			            _bIsTutorial = false;
			            
						break;}
						
			
			case 11: {
			            _iGameColors = 6;
			           
			           
			            _iGameMode = TYPE_BLOCKER;
			            _iBlockScheme = 19;
			            _iMoves = 25;
			          
			            _iScoreMin = 1000;
			            _iScoreMid = 1500;
			            _iScoreHig = 2000;
			            _bIsTutorial = false;
			            
						break;}
		
			
			// Matches regular level 72: 30 escape objects over 30 moves.
			case 12: {
		            _iGameColors = 6;
		           
		           
		            _iEscapeObjCount = 30;
		            _iGameMode = TYPE_ESCAPE;
		            _iMoves = 30;
		          
		            _iScoreMin = 7250;
		            _iScoreMid = 8250;
		            _iScoreHig = 9250;
		            _bIsTutorial = false;
		            
					break;}
			
			case 13: {
		            _iGameColors = 6;
		           
		           
		            _iDownfallObjCount = 7;
		            _iGameMode = TYPE_DOWNFALL;
		            _iMoves = 35;
		          
		            _iScoreMin = 2500;
		            _iScoreMid = 3000;
		            _iScoreHig = 3500;
		            _bIsTutorial = false;
		            
					break;}
			
			// Matches regular level 74: mixed time and blocks with scheme 20.
			case 14: {
			            _iGameColors = 6;
			           
			           
			            _lTime = 60;
			          
			            _iScoreMin = 750;
			            _iScoreMid = 1000;
			            _iScoreHig = 1250;
			          
			            _iGameMode = TYPE_MIXED_TIME_AND_BLOCKS;
			            _iBlockScheme = 20;
			            _bIsTutorial = false;
			            
						break;}
			
			case 15: {
		            _iGameColors = 7;
		           
		           
		           
		            _iGameMode = TYPE_MOVES;
		            _iMoves = 30;
		          
		            _iScoreMin = 1250;
		            _iScoreMid = 1500;
		            _iScoreHig = 1750;
		            _bIsTutorial = false;
		            
					break;}
			
			// Matches regular level 76: blocker with scheme 21 on 7 colors.
			case 16: {
		            _iGameColors = 7;
		           
		           
		           
		            _iGameMode = TYPE_BLOCKER;
		            _iBlockScheme = 21;
		            _iMoves = 30;
		          
		            _iScoreMin = 1000;
		            _iScoreMid = 1250;
		            _iScoreHig = 1500;
		            _bIsTutorial = false;
		            
					break;}
			
			case 17: {
		            _iGameColors = 7;
		           
		           
		           
		            _iEscapeObjCount = 25;
		            _iGameMode = TYPE_ESCAPE;
		            _iMoves = 30;
		          
		            _iScoreMin = 5500;
		            _iScoreMid = 6500;
		            _iScoreHig = 7500;
		            _bIsTutorial = false;
		            
					break;}
			
			// Matches regular level 78: downfall with 3 objects on 7 colors.
			case 18: {
		            _iGameColors = 7;
		           
		           
		           
		           
		            _iGameMode = TYPE_DOWNFALL;
		            _iMoves = 25;
		          
		            _iScoreMin = 750;
		            _iScoreMid = 1000;
		            _iScoreHig = 1250;
		            _iDownfallObjCount = 3;
		            _bIsTutorial = false;
		            
					break;}
			
			// Last bonus case, matching regular level 79: 25 moves and a 60 timer on 7 colors,
			// thresholds 500/750/1000.
			case 19: {
		            _iGameColors = 7;
		           
		           
		           
		           
		            _iGameMode = TYPE_MIXED_TIME_AND_MOVES;
		            _iMoves = 25;
		          
		            _iScoreMin = 500;
		            _iScoreMid = 750;
		            _iScoreHig = 1000;
		           
		            _lTime = 60;
		            _bIsTutorial = false;
		            
		            break;
		         }
        }
    }
}
