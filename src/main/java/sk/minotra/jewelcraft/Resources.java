/*
 * Loads graphics, bitmap fonts and text bundles on demand and caches each one in a static array
 * slot indexed by the integer constants declared here. Callers first fix the resolution folder
 * with initGraphicsDirs and the language folder with initLangDirs, then pass ids, singly or in
 * arrays, to the load methods. Each load method builds a resource path from those folders, and the
 * image, sprite and font loaders do nothing when the slot is already filled. The free methods only
 * null the slot, so a later load reads the file again. Sprites are cut from a sheet image into an
 * equal grid, and fonts choose a glyph width table by the height of their sheet.
 */
package sk.minotra.jewelcraft;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

import sk.minotra.jewelcraft.graphics.GFont;
import sk.minotra.jewelcraft.text.ResourceBundle;

public class Resources {

    /**
     * Font slot ids used by loadGFont; TOTAL_GFONTS is 2 and sizes resGFonts, so a new font id
     * must stay below it or resGFonts must grow.
     */
    public static final int
			GFONT_MAIN                     =   0, 
			GFONT_GAME                     =   1,
    		TOTAL_GFONTS = GFONT_GAME + 1;
    /**
     * Reset to false by initLangDirs; nothing else in this class reads or sets it.
     */
    public static boolean sysFont = false;
    
    /**
     * Text ids index resTexts and are not declared in numeric order. TOTAL_TEXTS is 77 + 23 = 100,
     * so any id from 0 to 99 fits. Only TEXT_MAIN is mapped to a file by loadText.
     */
    public static final int 
    		TEXT_MAIN                                   =   0,
    		TEXT_REALY_QUIT                             =   2,
    		TEXT_NEW_GAME                               =  21,
    		TEXT_BACK                                   =  20,
    		TEXT_RESTART                                =  25,
    		TEXT_CONT                                   =  24,
    		TEXT_ABOUT                                  =  23,
    		TEXT_OFF                                    =  27,
    		TEXT_ON                                     =  26,
   		    TEXT_MENU                                   =  19,
    		TEXT_MENU_ITEMS                             =  18,
    		TEXT_SCORE                                  =  10,
    		TEXT_LEVEL                                  =   8,
    		TEXT_TIMEISUP                               =  11,
    		TEXT_NOMOREMOVES                            =  12,
    		TEXT_COMPLETED                              =   9,
    		TEXT_GAMEOVER                               =  13,
    		TEXT_CONTROLS_NOTOUCH                       =  16,
    		TEXT_CONTROLS_TOUCH_1                       =  17,
    		TEXT_CONTROLS_TOUCH_2                       =  53,
    		TEXT_CONTROLS_KEYS                          =  54,
    		TEXT_INSTRUCT                               =  22,
    		TEXT_CONTINUE                               =  14,
    		TEXT_RESTART_QUESTIONS                      =  78,
    		TEXT_NEWRECORD                              =  15,
    		TEXT_MAIN_INSTRUCTIONS                      =   1,
    		TEXT_MORE_GAMES                             =  55,
    		TEXT_MAIN_ENABLE_MUSIC                      =   5,
    		TEXT_MAIN_YES                               =   6,
    		TEXT_MAIN_NO                                =   7,
    		TEXT_SOUNDS                                 =  28,
    		
    		TEXT_TUTORIAL_KEYBOARD                      =  29,
    		TEXT_TUTORIAL_TOUCH                         =  30,
    		TEXT_CLASSIC_PACK                           =  70,
    		TEXT_BONUS_PACK                             =  71,
    		TEXT_TUTORIAL_MOVES                         =  31,
    		TEXT_TUTORIAL_BLOCKS                        =  32,
    		TEXT_TUTORIAL_ESCAPE                        =  33,
    		TEXT_TUTORIAL_DOWNFALL                      =  34,
    		TEXT_TUTORIAL_TIME_ATTACK                   =  35,
    		TEXT_GOALS_BLOCKS                           =  38,
    		TEXT_GOALS_SCORE_POINTS                     =  37,
    		TEXT_GOALS_SCORE_GET                        =  36,
    		TEXT_GOALS_DOWNFALL_DIAMONDS                =  42,
    		TEXT_GOALS_DOWNFALL_BRING                   =  41,
    		TEXT_GOALS_ESCAPE_POP                       =  39,
    		TEXT_GOALS_ESCAPE_DIAMONDS                  =  40,
    		TEXT_GOALS_MOVES_MAKE                       =  43,
    		TEXT_GOALS_MOVES_TURNS                      =  44,
    		TEXT_GOALS_TIME_ADD_WITHIN                  =  45,
    		TEXT_GOALS_TIME_ADD_SECONDS                 =  46,
    		TEXT_GOALS_TURNS_ADD_WITHIN                 =  47,
    		TEXT_GOALS_TURNS_ADD_TURNS                  =  48,
    		TEXT_RESULT_GLAMOROUS                       =  50,
    		TEXT_RESULT_WELL_DONE                       =  49,
    		TEXT_RESULT_SHINY                           =  51,
    		TEXT_RESULT_GAME_OVER                       =  52,
    		TEXT_RESULT_TITLE                           =  56,
    		TEXT_RESULT_BOMB_LEFT                       =  57,
    		TEXT_RESULT_DIAMOND                         =  58,
    		TEXT_RESULT_RING                            =  59,
    		TEXT_RESULT_TITLE_LOSE                      =  60,
    		TEXT_RESULT_LOSE_OUT_OF_OPTIONS             =  61,
    		TEXT_RESULT_LOSE_BUBBLE_ESCAPED             =  62,
    		TEXT_RESULT_LOSE_OUT_OF_MOVES               =  63,
    		TEXT_RESULT_LOSE_OUT_OF_TIMES               =  64,
    		TEXT_RESULT_FAIL_POINTS                     =  65,
    		TEXT_RESULT_FAIL_BLOCKS                     =  66,
    		TEXT_RESULT_FAIL_RING                       =  67,
    		TEXT_RESULT_FAIL_DIAMOND                    =  68,
    		TEXT_RESULT_FAIL_MOVES                      =  69,
    		TEXT_LAST_MESSAGE_FAIL                      =  72,
    		TEXT_LAST_MESSAGE_OK                        =  73,
    		TEXT_LAST_MESSAGE_SURPRISE                  =  74,
    		TEXT_LAST_MESSAGE_BONUS_FAIL                =  75,
    		TEXT_LAST_MESSAGE_BONUS_OK                  =  76,
    		TEXT_INGAME_REALY_QUIT                      =  77,
    		
    		TOTAL_TEXTS = TEXT_INGAME_REALY_QUIT + 23;
    
    /**
     * One slot per text id, filled by loadText and cleared by freeText.
     */
    public static ResourceBundle[] resTexts = new ResourceBundle[TOTAL_TEXTS];
    
	/* Image and sprite identifiers */
    public static final int
			_IMG_LANGUAGE_SELECTOR       = 7,

    		_IMG_RES_ROTATION            = 0,
    		_IMG_SPLASH                  = 1,
    		_IMG_BG                      = 2,
    		_IMG_CORP_LOGO               = 3,
    		_IMG_GAME_LOGO               = 4,
    		_IMG_GAME_TILE               = 5,
    		_IMG_LVL_STAR                = 6,

			_SPR_FK_ICONS                = 0,
    		_SPR_BUTTON_PRS              = 3,
    		_SPR_BUTTON_RLS              = 4,
    		_SPR_BUTTON_BAR              = 5,
    		_SPR_ARROW                   = 16,
    		_SPR_MENU_ICONS              = 1,
    		_SPR_MENU_ICONS_SELECTOR     = 20,
    		_SPR_MENU_LEVEL_SELECTOR     = 21,
    		_SPR_WINDOWS                 = 18,
    		_SPR_LANGUAGE                = 17,

    		// Game Map
    		_SPR_GAME_VEGETABLES         = 6,
    		_SPR_GAME_VEGETABLES_SELECTOR= 7,
    		_SPR_GAME_BONUS_SPECTRUM     = 8,
    		_SPR_GAME_BONUS_BOMB         = 9,
    		_SPR_GAME_BONUS_CROSS        = 10,
    		_SPR_GAME_BONUS_ESC          = 11,
    		_SPR_GAME_BLOCKS             = 12,
    		_SPR_GAME_PARTICLES          = 13,
    		_SPR_GAME_FLAME              = 14,
    		_SPR_GAME_TOP_BAR            = 15,
    		_SPR_GAME_BONUS_FALL         = 19,
    		_SPR_GAME_ICONS              = 2,
    		
    		TOTAL_IMGS = 8,
    		TOTAL_SPRS = 29;
    
    /**
     * Sprite ids used by loadSprite reach at most 21, and the array has 29 slots, so ids up to 28
     * can be stored without resizing.
     */
    public static Sprite[] resSprs = new Sprite[TOTAL_SPRS];

    /**
     * Indexed by GFONT_MAIN and GFONT_GAME; a null slot means the font is not loaded or its image
     * failed to load.
     */
    public static GFont[] resGFonts = new GFont[TOTAL_GFONTS];

    /**
     * Builds the folder name from the screen size, e.g. w=240, h=320 gives "/240x320/", and gives
     * the same value to both folder fields. Call it before loading anything, because the loaders
     * read these fields at load time; slots that are already loaded keep their old images until
     * they are freed.
     */
    public static void initGraphicsDirs(int w, int h) {
		GRAPHICS_BASE_DIR = "/"+ w + "x" + h + "/";
		GRAPHICS_DISPLAY_DIR = "/" + w + "x" + h + "/";
		GRAPHICS_BASE_DIR = "/"+ w + "x" + h + "/";
		GRAPHICS_DISPLAY_DIR = "/" + w + "x" + h + "/";
    }
 
    /**
     * Passes the path to Common.trace and then loads it with Image.createImage. Any Throwable,
     * including a missing resource or running out of memory, is caught and reported on the
     * console, and null is returned, so every caller must handle a null image.
     */
    public static Image createImage (String name) {
        Image tempIMG = null;
        try {
        	Common.trace(name);
            tempIMG = Image.createImage(name);
        }
        catch (Throwable e) {
        	System.out.println("ERROR: "+name);
        }
        return tempIMG;
    }
    
    /**
     * Divides the sheet into a grid of frames columns by sequences rows. For example, a 120x14
     * sheet with frames=6 and sequences=1 gives 20x14 frames. A null image, or a sheet whose size
     * is not an exact multiple of the frame size (which Sprite rejects), throws inside the try,
     * and null is returned.
     */
    public static Sprite createSprite (Image spriteImage, int frames, int sequences) {
        Sprite tempSPR = null;
        int frameWidth, frameHeight;
        try {
        	// Integer division truncates, so a 125-pixel-wide sheet with 6 frames gives 20 and
        	// makes the Sprite constructor fail.
        	frameWidth = spriteImage.getWidth()/frames;
        	frameHeight = spriteImage.getHeight()/sequences;
            tempSPR = new Sprite(spriteImage, frameWidth, frameHeight);
        }
        catch(Exception e) {
        }

        return tempSPR;
    }

/* Stores image into resource */
    private static String GRAPHICS_BASE_DIR = "/";
    /**
     * Both folders start as "/", so any load made before initGraphicsDirs looks in the resource
     * root.
     */
    private static String GRAPHICS_DISPLAY_DIR = "/";
    /**
     * Image ids run from 0 to 7, which fills all 8 slots; _IMG_LANGUAGE_SELECTOR (7) is the last
     * one.
     */
    public static Image[] resImgs = new Image[TOTAL_IMGS];

    /**
     * Maps an image id to a file under one of the two graphics folders. An id with no case leaves
     * file null and does nothing, even when it is out of range. A slot that is already filled is
     * kept, so reloading at another resolution needs freeImage first.
     */
    public static void loadImage (int idx) {
        String file = null;
        switch (idx) {
		case _IMG_RES_ROTATION:
			file = GRAPHICS_BASE_DIR + "rot.png";
			break;
		case _IMG_SPLASH:
			file = GRAPHICS_DISPLAY_DIR + "splash.png";
			break;
		case _IMG_BG:
			file = GRAPHICS_BASE_DIR + "backgrnd.png";
			break;
		case _IMG_CORP_LOGO:
			file = GRAPHICS_BASE_DIR + "inlogic_logo.png";
			break;
		case _IMG_GAME_LOGO:
			file = GRAPHICS_BASE_DIR + "nazov.png";
			break;
		case _IMG_GAME_TILE:
			file = GRAPHICS_DISPLAY_DIR + "okno.png";
			break;
		case _IMG_LVL_STAR:
			file = GRAPHICS_DISPLAY_DIR + "hviezda.png";
        	break;
		case _IMG_LANGUAGE_SELECTOR:
			file = GRAPHICS_BASE_DIR + "selektor_vlajky.png";
			break;
		}

		if (file != null) {
		    // A failed load stores null here, so the next loadImage call for the same id tries the
		    // file again.
		    if (resImgs[idx] == null) {
				resImgs[idx] = createImage(file);
	        }
		}
    }
    
    /**
     * Only drops this class's reference; the Image is reclaimed once no other code holds it.
     */
    public static void freeImage (int idx) {
        resImgs[idx] = null;
    }
    
    /**
     * Loads in array order; ids without a case are skipped quietly.
     */
    public static void loadImages (int[] images) {
        for (int i = 0; i < images.length; i++) {
        	loadImage(images[i]);
        }
    }

    /**
     * Unlike loadImages, an id outside 0..7 here throws ArrayIndexOutOfBoundsException.
     */
    public static void freeImages (int[] images) {
        for (int i = 0; i < images.length; i++) {
        	resImgs[images[i]] = null;
        }
    }


/* Stores sprite into resource */
    public static void loadSprite (int idx) {
        // A sheet is a single frame unless its case sets frames (columns) and sequences (rows).
        // For example, _SPR_GAME_BONUS_BOMB uses 6 columns by 7 rows, giving 42 frames. Each sheet
        // image must divide exactly into the grid its case sets.
        String file = null;
        int frames = 1;
        int sequences = 1;

        switch (idx) {
        case _SPR_FK_ICONS:
    		file = GRAPHICS_BASE_DIR + "tlacidla_obsluzne.png";
    		frames=7;
    		break;
		case _SPR_MENU_ICONS:
		    file = GRAPHICS_BASE_DIR + "tlacidla.png";
		    frames=6;
		    break;
        case _SPR_GAME_ICONS:
            file = GRAPHICS_BASE_DIR + "level_def.png";
            frames=5;
            break;
        case _SPR_BUTTON_PRS:
		    file = GRAPHICS_BASE_DIR + "buton_bg.png";
		    frames=3;
		    break;
        case _SPR_BUTTON_RLS:
		    file = GRAPHICS_BASE_DIR + "buton_bg_2.png";
		    frames=3;
		    break;
		case _SPR_BUTTON_BAR:
		    file = GRAPHICS_BASE_DIR + "pod_levely.png";
		    frames=2;
		    break;
		case _SPR_GAME_VEGETABLES:
		    file = GRAPHICS_BASE_DIR + "zelenina.png";
		    frames=7;
		    break;
		case _SPR_GAME_VEGETABLES_SELECTOR:
		    file = GRAPHICS_BASE_DIR + "selektor_gameplay.png";
		    frames=2;
		    break;
		case _SPR_GAME_BONUS_SPECTRUM:
		    file = GRAPHICS_BASE_DIR + "bomba_spektrum.png";
		    frames=6;
		    break;
		case _SPR_GAME_BONUS_BOMB:
		    file = GRAPHICS_BASE_DIR + "bomba_diagonala.png";
		    frames = 6;
		    sequences = 7;
		    break;
		case _SPR_GAME_BONUS_CROSS:
		    file = GRAPHICS_BASE_DIR + "bomba_kriz.png";
		    frames = 6;
		    sequences = 7;
		    break;
		case _SPR_GAME_BONUS_ESC:
		    file = GRAPHICS_BASE_DIR + "escape_object.png";
		    frames = 7;
		    break;
		case _SPR_GAME_BLOCKS:
		    file = GRAPHICS_BASE_DIR + "kamene.png";
		    frames=3;
		    break;
		case _SPR_GAME_PARTICLES:
		    file = GRAPHICS_BASE_DIR + "partikle.png";
		    frames = 3;
		    sequences = 7;
		    break;
		case _SPR_GAME_FLAME:
			file = GRAPHICS_BASE_DIR + "GamFlame.png";
		    frames=6;
		    break;
		case _SPR_GAME_TOP_BAR:
	        file = GRAPHICS_BASE_DIR + "game_bar.png";
	        frames=3;
			break;
		case _SPR_ARROW:
			file = GRAPHICS_BASE_DIR + "menu_arow.png";
			frames=1;
			break;
		case _SPR_LANGUAGE:
			file = GRAPHICS_BASE_DIR + "vlajky.png";
			frames=6;
			break;
		case _SPR_WINDOWS:
			file = GRAPHICS_BASE_DIR + "inst_bg.png";
			frames = 3;
	        sequences = 3;
			break;
		case _SPR_GAME_BONUS_FALL:
			file = GRAPHICS_BASE_DIR + "downfall.png";
			frames=1;
			break;
		case _SPR_MENU_ICONS_SELECTOR:
			file = GRAPHICS_BASE_DIR + "selektor_menu.png";
			frames = 1;
			sequences = 1;
			break;
		case _SPR_MENU_LEVEL_SELECTOR:
			file = GRAPHICS_BASE_DIR + "selektor_male_tlacidla.png";
			frames = 1;
        	sequences = 1;
			break;
		}

		// An id with no case leaves file null and loads nothing.
		if (file != null) {
		    // A filled slot is never rebuilt, so a different grid or folder only takes effect
		    // after freeSprite.
		    if (resSprs[idx] == null) {
	            Image spriteImage = createImage(file);
				// When the image failed to load, createSprite receives null and returns null, so
				// the slot stays empty and a later call retries.
				resSprs[idx] = createSprite(spriteImage, frames, sequences);
	        }
		}
    }
    
    /**
     * Drops the cached sprite so the next loadSprite reads the sheet again.
     */
    public static void freeSprite (int idx) {
        resSprs[idx] = null;
    }
    
    /**
     * Loads in array order; ids without a case in loadSprite are skipped.
     */
    public static void loadSprites (int[] sprites) {
        for (int i = 0; i < sprites.length; i++) {
        	loadSprite(sprites[i]);
        }
    }

    /**
     * Each id must be a valid index into resSprs, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static void freeSprites (int[] sprites) {
        for (int i = 0; i < sprites.length; i++) {
        	resSprs[sprites[i]] = null;
        }
    }

    /**
     * Builds the menu font from a sheet whose glyphs follow the order of fontChars. The width
     * table picked by sheet height gives one pixel width per glyph in that same order. Heights
     * with no case fall back to the default table. The first entry of the chosen width table is
     * passed as GFont's last argument.
     */
    private static GFont createGFontMenu(Image img) {
    	
    	char[] fontChars = {'A', 'Æ', 'B', 'C', 'D', 'Đ', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
				'Á', 'À', 'Ä', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Í', 'Ì', 'Ï','Ľ', 'Ñ', 'Ň', 'Ó', 'Ò', 'Ö', 'Ô',  'Õ', 'Ř', 'Š', 'Ť', 'Ů',  'Ú', 'Ù', 'Ü', 'Ý', 'Ž',
				'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 
				'$', '§', '&', '@', '⁄', '(', ')', ',', '.', ':', ';', '!', '?', '¡', '¿', 
				'Ê', '—', 'ß', '#', '\'', '€', '%', '+', '=', '_' };


        short[] fontCharsWidth;
        short spaceBetweenChars = 1;

        // The sheet height shows which pixel size of the font was loaded for the current
        // resolution folder, so one method serves every resolution.
        switch(img.getHeight()) {
        case 9:
	    	fontCharsWidth = new short[]{5,4,7,4,5,4,3,5,5,2,3,4,4,5,5,6,4,6,4,4,4,5,4,6,4,5,4,5,6,6,5,5,6,4,4,5,4,4,4,4,2,3,3,3,4,5,4,5,5,5,6,6,4,5,4,4,5,4,4,4,4,4,4,4,4,5,5,4,2,7,3,5,7,7,6,2,3,3,3,2,2,1,4,3,4,4,5,4,2,1,2,1,2,2,2,2,4,2,4,5,4,1,4,4,4,3,4,3,4,4,7,5,4,2,3,0};
        	break;
        case 10:
	    	fontCharsWidth = new short[]{6,10,6,6,6,8,6,5,6,7,5,6,6,4,7,7,8,7,9,6,8,6,7,6,9,7,7,6,6,6,6,6,6,7,5,6,6,6,6,5,5,5,5,7,7,8,8,8,8,8,7,8,6,7,7,7,7,7,6,6,5,4,4,6,5,6,5,6,5,4,4,4,7,6,3,3,1,2,2,1,3,4,3,4,6,3,4,5,6,6,6,4,4,5,0};
        	break;
        case 13:
	    	fontCharsWidth = new short[]{8,12,9,6,7,7,6,6,6,8,5,6,9,6,8,9,8,7,9,8,7,7,9,7,8,7,7,6,8,8,8,8,8,7,7,7,6,6,6,5,5,5,6,9,9,8,8,8,8,8,8,7,7,9,8,8,7,7,6,7,5,5,5,5,6,6,6,6,5,4,4,5,7,7,3,3,2,1,2,2,3,5,3,5,6,4,4,5,7,5,7,3,4,6,0};
        	break;
        case 15:
	    	fontCharsWidth = new short[]{8,13,9,7,8,9,8,7,7,8,5,7,7,6,10,9,8,8,9,9,8,8,9,8,10,8,8,8,8,8,8,8,8,7,7,8,8,8,8,5,5,5,6,9,9,8,8,8,8,8,9,8,8,9,9,9,9,8,8,7,6,7,7,7,6,6,6,6,5,6,4,5,9,9,3,3,2,2,2,2,3,5,3,5,8,4,4,5,9,6,7,3,4,7,0};
		    break;
        case 17:
	    	fontCharsWidth = new short[]{10,8,13,7,9,8,7,9,10,3,7,8,7,11,9,10,8,12,8,7,7,9,8,11,8,8,8,10,9,11,10,10,9,7,8,9,8,7,7,8,4,4,6,6,7,9,9,11,10,10,10,10,9,9,9,8,8,8,8,7,6,7,8,6,8,9,9,8,5,10,5,8,12,12,12,5,5,5,5,5,5,3,8,6,7,8,8,9,3,2,3,3,3,4,5,4,7,4,9,9,7,4,7,7,7,8,8,7,7,7,12,9,7,3,5,0};
	    	break;
        case 23:
	    	fontCharsWidth = new short[]{13,11,17,9,12,10,9,12,12,4,9,12,10,16,11,14,11,15,11,9,9,12,11,15,12,10,10,13,13,13,13,13,13,10,11,12,10,9,10,9,5,5,9,8,10,12,12,14,14,14,13,14,11,12,12,11,11,11,11,8,8,10,10,8,11,11,12,12,5,15,7,11,16,16,16,7,6,8,7,6,7,4,11,7,10,9,11,11,3,4,3,4,4,5,6,4,9,5,11,11,10,5,10,9,10,9,10,9,10,10,16,13,9,4,7,0};
	    	break;
        case 24:
	    	fontCharsWidth = new short[]{13,12,12,14,13,11,13,14,7,10,14,12,17,14,14,12,15,14,11,12,13,14,17,14,14,10,13,14,13,14,13,14,11,12,14,12,12,12,13,13,7,7,7,7,12,15,15,14,14,14,14,14,13,13,13,13,13,14,13,12,11,10,11,10,10,10,13,14,16,6,12,6,6,17,6,11,11,11,12,11,4,4,4,4,5,9,4,9,3,9,9,6,11,8,10,10,10,10,10,10,11,10};
	    	break;
	    // Only this height replaces the character list, so the widths below pair with this list
	    // rather than the default one.
	    case 26:
	    	fontChars = new char[]{'A', 'Æ', 'B', 'C', 'D', 'Đ', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z',
					'Á', 'À', 'Ä', 'Â', 'Ã', 'Ç', 'Č', 'Ď', 'É', 'È', 'Ë', 'Í', 'Ì', 'Ï', 'Ï', 'Ľ', 'Ñ', 'Ň', 'Ó', 'Ò', 'Ö', 'Ô', 'Õ', 'Ř', 'Š', 'Ť', 'Ů', 'Ú', 'Ù', 'Ü', 'Ý', 'Ž',
					'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
					'$', '§', '&', '@', '⁄', '(', ')', ',', '.', ':', ';', '!', '?', '¡', '¿',
					'Ê', '—', 'ß', '#', '\'', '€', '%', '+', '=', '_' };
			fontCharsWidth = new short[]{15,24,17,14,17,19,15,13,15,18,11,15,18,13,18,18,18,17,17,18,14,15,16,14,20,15,15,15,15,15,14,14,15,14,15,17,15,15,15,11,10,11,11,12,17,17,18,17,17,17,16,18,14,15,15,15,15,14,15,14,13,10,13,12,13,12,13,12,13,13,8,9,10,19,15,6,6,3,3,2,2,6,13,9,11,17,6,9,10,15,11,16,7,6,11,0};
			break;
	    case 27:
			fontCharsWidth = new short[]{15,13,13,15,13,13,16,16,8,11,15,13,19,16,15,13,17,15,12,13,15,15,20,16,15,11,15,15,15,15,15,15,13,13,15,14,14,13,14,14,8,7,8,8,13,16,17,15,15,15,15,15,15,15,15,15,15,15,15,15,12,12,13,12,12,11,14,15,18,7,13,7,7,19,7,12,12,12,13,12,4,4,4,4,6,9,4,10,3,10,10,6,11,8,11,10,11,11,11,10,11,11};
			break;
	    case 35:
			fontCharsWidth = new short[]{19,17,26,14,18,15,14,18,18,7,12,17,15,22,18,21,16,24,17,13,15,18,18,23,17,17,14,19,19,20,19,20,19,14,16,19,14,14,15,15,8,8,14,10,16,18,18,20,20,20,21,20,17,18,17,16,18,16,16,13,13,14,15,12,16,17,18,17,8,23,11,16,24,24,24,10,9,11,11,9,9,6,17,11,15,15,17,16,6,5,5,6,5,7,9,6,14,7,17,17,15,7,14,14,16,14,15,14,14,15,26,19,14,6,11,0};
			break;
	    case 36:
	    	fontCharsWidth = new short[]{19,18,17,20,17,17,20,21,11,14,21,17,24,21,20,17,22,19,16,17,19,20,25,25,16,15,20,20,21,19,19,20,17,17,20,17,17,18,18,18,10,10,11,10,17,21,21,20,20,20,20,20,19,20,19,19,19,20,19,19,15,15,17,17,15,14,18,21,23,9,16,9,9,24,9,16,15,16,18,16,6,6,5,5,7,12,6,13,5,12,14,8,15,12,14,14,16,14,14,14,15,14};
	    	break;
	    case 39:
	    	fontCharsWidth = new short[]{22,19,29,16,21,16,16,21,21,8,14,18,16,25,21,22,18,27,19,14,17,20,21,26,19,19,17,22,22,22,21,22,22,16,18,20,16,16,16,16,8,9,16,12,16,20,21,23,23,23,23,23,20,19,19,19,20,19,19,14,14,16,17,13,18,19,21,20,10,26,12,19,26,27,27,11,10,12,12,10,11,7,18,12,16,17,19,19,6,7,7,6,7,8,10,7,15,9,19,18,17,8,16,15,18,15,17,16,17,17,29,21,16,7,12,0};
	    	break;
        default:
    	    fontCharsWidth = new short[]{13,18,11,13,12,13,11,10,14,12,4,9,12,9,14,12,14,14,11,14,13,12,12,12,14,20,13,14,11,13,13,13,13,14,14,13,12,13,11,11,11,11,12,4,5,6,6,10,11,12,14,13,14,14,14,12,12,12,11,12,13,13,13,12,12,12,12,11,10,10,11,11,12,7,18,7,11,15,15,16,5,6,6,7,6,5,3,16,6,10,10,10,10,10,11,9,3,3,4,4,3,4,6,3,10,3,10,12,6,10,6,11,10,10,10,11,10,10,10};
    	}

        // Glyph spacing stays at 1 for every height.
        return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
    }

    /**
     * Builds the number font from the digits 0 to 9 and '*', choosing its width table by sheet
     * height in the same way as createGFontMenu, with the default table used for heights not
     * listed.
     */
    private static GFont createGFontGame(Image img) {
    	
    	char[] fontChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '*' };

        short[] fontCharsWidth;
        short spaceBetweenChars = 1;


        // Every case keeps spaceBetweenChars at 1; case 14 only assigns the same value again.
        switch(img.getHeight()) {
        case 14:
        	spaceBetweenChars = 1;
    		fontCharsWidth = new short[]{11,8,9,9,10,9,10,10,10,10,4,6,9,12,13};
        	break;
		case 5:
			fontCharsWidth = new short[]{3,3,4,4,5,4,4,4,4,3,3,0};
			break;
		case 8:
			fontCharsWidth = new short[]{5,4,5,5,6,5,5,5,5,5,2,4,7,5,7};
			break;
		case 9:
			fontCharsWidth = new short[]{5,2,4,5,5,4,5,5,5,5,1,3,7,7,7,0};
			break;
		case 11:
			fontCharsWidth = new short[]{3,2,3,4,7,4,7,7,7,6,7,6,7,6};
			break;
		case 23:
			fontCharsWidth = new short[]{12,5,12,11,13,10,13,11,12,12,4,9,17,16,17,0};
			break;
		case 21:
			fontCharsWidth = new short[]{15,11,14,13,15,14,14,14,15,14,5,9,16,15,18};
			break;
		case 19:
			fontCharsWidth = new short[]{14,10,13,13,13,12,13,12,13,13,5,7,15,14,15};
			break;
		case 17:
			fontCharsWidth = new short[]{9,5,9,9,9,8,9,8,9,9,3,7,13,13,13,0};
			break;
		case 31:
			fontCharsWidth = new short[]{20,13,18,18,19,18,18,18,19,18,6,11,21,20,24};
			break;
		case 28:
			fontCharsWidth = new short[]{19,13,17,17,19,18,18,18,18,17,5,11,20,19,22};
			break;
		case 26:
			fontCharsWidth = new short[]{13,6,13,12,14,13,14,13,14,13,4,10,19,19,19};
			break;
		case 39:
			fontCharsWidth = new short[]{20,10,19,19,22,19,20,19,20,20,7,15,28,28,29,0};
			break;
		case 35:
			fontCharsWidth = new short[]{18,9,18,17,19,17,18,17,18,17,7,13,25,25,25,0};
			break;
		case 13:
			fontCharsWidth = new short[]{10,7,8,7,9,8,9,8,8,8,3,0};
			break;
		case 7:
			fontCharsWidth = new short[]{6,5,6,4,6,5,5,5,5,5,3,0};
			break;
		case 12:
	    	fontCharsWidth = new short[]{3,3,3,4,8,5,7,7,8,8,7,7,7,7};
			break;
		default:
	    	fontCharsWidth = new short[]{7,8,8,12,18,14,19,19,20,19,18,19,18,18};
		}
        
        return new GFont(img, fontChars, fontCharsWidth, spaceBetweenChars, fontCharsWidth[0]);
    }
    
    /**
     * Only an empty slot is loaded. GFONT_MAIN reads font.png and is laid out by createGFontMenu,
     * and GFONT_GAME reads cisla.png and is laid out by createGFontGame. When the image is null
     * the slot stays null, so a later call retries, and ids without a case do nothing. An id of 2
     * or more throws at the array check.
     */
    public static void loadGFont (int idx) {
		Image gfImg = null;
		
    	if (resGFonts[idx] == null) {
	        switch (idx) {
				case GFONT_MAIN :
					gfImg = createImage(GRAPHICS_BASE_DIR + "font.png");
					if (gfImg != null) {
						resGFonts[idx] = createGFontMenu(gfImg);
					}
					break;
				case GFONT_GAME :
					gfImg = createImage(GRAPHICS_BASE_DIR + "cisla.png");
					if (gfImg != null) {
						resGFonts[idx] = createGFontGame(gfImg);
					}
					break;
	        }
    	}
    }
    
    /**
     * Drops the font so the next loadGFont rebuilds it from its sheet.
     */
    public static void freeGFont(int idx) {
        resGFonts[idx] = null;
    }
    
    /**
     * Loads fonts in array order, each through the same empty-slot check as loadGFont.
     */
    public static void loadGFonts (int[] gFonts) {
        for (int i = 0; i < gFonts.length; i++) {
        	loadGFont(gFonts[i]);
        }
    }

    /**
     * Each id must be 0 or 1, or ArrayIndexOutOfBoundsException is thrown.
     */
    public static void freeGFonts (int[] gFonts) {
        for (int i = 0; i < gFonts.length; i++) {
        	resGFonts[gFonts[i]] = null;
        }
    }
    
    /**
     * Holds the root "/" until initLangDirs runs, so texts loaded before that call read from the
     * resource root.
     */
    private static String langDir = "/";
    
	/**
	 * For example, "en" gives "/lang/en/". Only texts loaded after this call use the new folder;
	 * bundles already in resTexts are not replaced.
	 */
	public static void initLangDirs(String langCode) {
		langDir = "/lang/" + langCode + "/";
		sysFont = false;
	}

    /**
     * Builds the path only for TEXT_MAIN (langDir + "m.csr"); any other id leaves file null and
     * passes null as the path.
     */
    public static void loadText (int idx) {
        String file = null;
        switch (idx) {
        case TEXT_MAIN:
    		file = langDir + "m.csr";
		    break;
        }
		
		// Unlike the image, sprite and font loaders, there is no empty-slot check, so each call
		// builds a new bundle and replaces the slot.
		resTexts[idx] = new ResourceBundle(X.singleton, file);
    }
    
    /**
     * Drops the bundle reference; loadText must run again before the text is used.
     */
    public static void freeText (int idx) {
        resTexts[idx] = null;
    }
}
