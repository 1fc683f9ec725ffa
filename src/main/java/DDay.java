import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

// The DDay MIDlet: the game's state, the constructor, the MIDlet lifecycle and the
// saved record; GameCanvas draws the pages and takes the keys, GameThread runs a mission.
public class DDay extends MIDlet {

  static final int ACTION_EXIT = -7;
  static final int ACTION_BACK = -6;
  static final int ACTION_NONE = -1;
  static final int ACTION_OK = -2;
  static final int ACTION_HELP = -3;
  static final int ACTION_SETTINGS = -4;
  static final int ACTION_PAUSE = -5;

  static final byte TILE_SIZE_BIG = 28;
  static final byte TILE_SIZE_SMALL = 10;
  static final byte ROW_SPACING = 16;
  static final byte LINE_HEIGHT = 18;
  static final byte ICON_SIZE = 9;
  static final byte MENU_ITEM_HEIGHT = 60;
  static final byte CURSOR_SIZE = 15;
  static final byte HUD_HEIGHT = 40;
  static final byte PANEL_HEIGHT = 38;
  static final short SCREEN_WIDTH_MAX = 330;
  static final short SCREEN_WIDTH_MID = 280;
  static final short SCREEN_WIDTH_MIN = 160;
  static final short SCREEN_HEIGHT_MIN = 100;
  static short frameDelay = 20;
  static short screenWidth;
  static short centerX;
  static short screenHeight;
  static String RECORD_STORE_NAME = "plat_save";
  static RecordStore recordStore = null;
  String controlsText;
  String aboutText;
  String[] texts;
  Display display;
  GameCanvas canvas;
  GameThread gameThread;
  boolean running;
  Font fontNormal;
  Font fontSmall;
  int gameState;
  int distX;
  int distY;
  int coinCount;
  byte menuState;
  byte skipPresses;
  byte hintFlag;
  byte menuPage;
  byte exitMarkerToDraw;
  byte vehicleToDraw;
  byte lineOffset;
  byte frameCounter;
  byte alertFlag;
  byte phase;
  byte splashTimer;
  byte animTick;
  byte soundOn;
  byte vibrateFlag;
  byte lineCount;
  byte messageCode;
  byte messageTimer;
  byte blinkCounter;
  short[] lineStarts;
  byte[] lineBreaks;
  /**
   * Bits 0..5 mark which of the six soldiers are still alive, and progress / 256 is the stage. The
   * default 319 is 1*256 + 63: stage 1 with all six alive.
   */
  int progress;
  int totalScore;
  int[] topScores;
  byte firstSoldier;
  byte secondSoldier;
  byte cursorIndex;
  byte stageStart;
  byte tooFewSoldiers;
  Image[] images;
  static Image hudImage;
  Player musicPlayer;
  byte mapWidth;
  byte mapHeight;
  byte[] soundData;
  byte[] introSoundData;
  byte[] bgmData;
  byte[] tileData;
  byte[] psSoundData;
  byte[] sfxData;
  byte loadStep;
  byte soundIndex;
  byte[] vehicleSprite;
  byte[] explosionSprite;
  byte[] spriteData;
  byte[] pathData;
  byte[] levelData;
  short[] vehicleFrames;
  short[] explosionFrames;
  short[] menuPosC;
  short[] menuPosD;
  short[] menuPosE;
  byte[][] frameCounts;
  Graphics graphics;
  byte[] bootData;
  byte[] menuDrawCode2;
  byte[] hudDrawCode;
  byte[] titleDrawCode;

  byte[] mapDrawCode;
  byte[] helpDrawCode;
  byte[] aboutDrawCode;
  static final byte ITEM_HEIGHT = 60;
  static final byte ITEM_WIDTH = 30;
  static final byte ITEM_MARGIN = 22;
  /**
   * Indexed [x][y] over a 22x22 map. World positions are 60 units per cell, so posX / 60 gives the
   * column.
   */
  byte[][] tiles;
  /**
   * Each cell holds up to five unit ids packed 6 bits apart, newest in the low bits. It is rebuilt
   * every tick by update.
   */
  int[][] cellUnits;
  byte walkDir;
  byte turnDir;
  byte fireKey;
  byte specialKey;
  byte strafeDir;
  byte stage;
  short missionScore;
  short healthScore;
  short kills;
  byte heading;
  byte gameOverState;
  byte playerIndex;
  byte otherIndex;
  int cosAngle;
  int sinAngle;
  int missionClock;
  byte energy;
  byte recoilTimer;
  byte shots;
  byte[] soldierType;
  byte[] waterDepth;
  int[] health;
  byte[] hurtTimer;
  byte[] entityAngle;
  int[] posX;
  int[] posY;
  byte[] indoors;
  byte[] finished;
  /**
   * 0 means ready to fire, 1 means a shot or burst is in flight, 2 means the soldier has reached
   * the exit.
   */
  byte[] entityState;
  int offsetX;
  int offsetY;
  int scrollX;
  int scrollY;
  byte cellX;
  byte cellY;
  byte walkFrame;
  byte aiMode;
  byte respawnTimer;
  byte highlightId;
  byte hudCounter;
  /**
   * Capped at 99 on pickup, because the HUD shows two digits.
   */
  byte[] ammo;
  byte medkits;
  byte grenades;
  byte aiming;
  byte attackTimer;
  byte throwTimer;
  byte boardVehicle;
  byte prone;
  byte detecting;
  byte[] slots;
  short crosshairX;
  short crosshairY;
  byte[] bodyWidths;
  byte[] doorCells;
  byte[] insideDoorCells;
  byte unitCount;
  byte[] unitLife;
  byte[] unitFacing;
  byte[] animFrame;
  byte[] angleFrame;
  byte[] unitKind;
  byte[] unitHeading;
  byte[] unitDepth;
  int[] unitX;
  int[] unitY;
  int[] viewX;
  int[] viewY;
  int[] itemDx;
  int[] itemDy;
  byte[] chanceTable;
  byte[] pointCount;
  byte[][] viewCells;
  short[][] viewPoints;
  short[] sineTable;
  short[] stepOffsets;
  short[] randomOffsets;
  byte randomBit;
  byte frameIndex;
  byte skid;
  byte phaseCounter;
  byte[] inVehicle;
  byte vehicleSpeed;
  byte vehicleHeading;
  byte vehicleHalfWidth;
  byte vehicleHalfLength;
  byte vehicleIndex;
  byte hitsToBreak;
  byte blastIndoors;
  byte allyFollows;
  byte timedMission;
  byte bombTimer;
  byte pausedLoading;
  byte bombsFalling;
  byte fadeFlag;
  short exitWalk;
  int allyCalling;
  byte[] frameOffsetX;
  byte[] itemShiftY;
  byte[] frameShiftY;
  byte[] lineX;
  byte[] lineY;
  short[] portraitX;
  short[] portraitY;
  Random random;
  byte enemySpeed;
  boolean[] flags;
  byte[] saveBuffer;
  byte maxLevel;
  int[] levelScores;
  static final byte ACTION_BACK_CODE = -6;
  static final byte ACTION_EXIT_CODE = -7;
  static final byte ACTION_NONE_CODE = -1;
  static final byte ACTION_OK_CODE = -2;
  static final byte ACTION_HELP_CODE = -3;
  static final byte ACTION_SETTINGS_CODE = -4;
  static final byte ACTION_PAUSE_CODE = -5;
  int bonusA;
  int bonusB;
  int bonusC;
  int pickupX;
  int pickupY;
  boolean[] pickupTaken;
  int bulletRange;
  boolean spreadShot;
  byte dropTimer;
  byte glowFrame;
  byte weaponIcon;
  long startTime;
  public static final int SOFT_BAR_HEIGHT = 24;
  public static final int TITLE_BAR_HEIGHT = 26;
  public static final int HALF_WIDTH = 120;
  public static final int PANEL_WIDTH = 112;

  public DDay() {
    texts = new String[] {
            "\u661f\u6cb3\u8230\u961f",
            "\u9009\u62e9\u6e38\u620f\u65f6\u95f4!",
            "\u65b0\u6e38\u620f",
            "\u5f00\u59cb\u6e38\u620f",
            "\u7ee7\u7eed",
            "\u7ee7\u7eed\u6e38\u620f",
            "\u8bbe\u7f6e",
            "\u5e2e\u52a9",
            "\u6392\u884c\u699c",
            "\u786e\u5b9a",
            "\u9000\u51fa",
            "\u8fd4\u56de",
            "\u505c\u6b62",
            "\u6e38\u620f",
            "\u7a7a",
            "\u9009\u62e9\u58eb\u5175!",
            "\u5206\u6570",
            "\u4efb\u52a1",
            "\u58f0\u97f3",
            "\u5f00",
            "\u5173",
            "\u6e38\u620f\u4e2d\u5bf9\u8bdd",
            "\u6539\u53d8\u65f6\u95f4",
            "\u8f7d\u5165...",
            "\u5185\u5b58\u6ea2\u51fa",
            "\u8bf7\u91cd\u65b0\u5f00\u59cb!",
            "\u6682\u505c...",
            "\u91cd\u65b0\u5f00\u59cb",
            "\u9000\u51fa\u83dc\u5355",
            "\u4e0b\u4e00\u6b65", "\u83dc\u5355", "\u4efb\u52a1\u5b8c\u6210!", "\u4efb\u52a1\u5931\u8d25!", "\u4efb\u52a1\u5206\u6570:",
            "\u6d88\u706d\u654c\u4eba\u4e2a\u6570:",
            "\u4f53\u529b\u5206\u6570:", "\u603b\u5206\u6570:", "\u961f\u4f0d", "\u4f60\u786e\u5b9a\u5417?",
            "\u662f", "\u4e0d", "\u4efb\u52a1\u5931\u8d25!", "\u5fc5\u987b\u4e24\u4e2a\u4eba!", "\u795d\u8d3a!",
            "\u6e38\u620f\u5b8c\u6210!", "\u5173\u4e8e", "\u6551\u547d!"
    };
    vehicleFrames = new short[] {
            2751, 0, 0, 215, 215, 488, 488, 719, 719, 966, 966,
            1235, 1235, 1440, 1440, 1693, 1693, 1970, 1970, 2219,
            2219, 2478, 2478, 2751
    };
    explosionFrames = new short[] {
            0, 11, 84, 201, 372, 575, 776, 985, 1206, 1305, 1305,
            0, 0, 0, 0
    };
    menuPosC = new short[] {
            2209, 0, 0, 187, 187, 388, 388, 559, 559, 740, 740, 929,
            929, 1156, 1156, 1375, 1375, 1598, 1598, 1789, 1789,
            1990, 1990, 2209
    };
    menuPosD = new short[] {
            86, 86, 313, 313, 540, 540, 745,
            745, 956, 956, 1141, 1141, 1294, 1294, 1447,
            1447, 1632, 1632, 1843, 1843, 2048, 2048, 2275,
            2275
    };
    menuPosE = new short[] {
            2665, 0, 0, 267, 267, 536, 536,
            777, 777, 1012, 1012, 1285, 1285, 1466,
            1466, 1647, 1647, 1920, 1920, 2155, 2155, 2396,
            2396, 2665
    };
    frameCounts = new byte[][] {
            {
                    1
            }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }, {
            1
    }
    };
    bootData = new byte[] {
            2, 74, 58, 64, 4, 0, 9, 32, -110, -112, 45, 0, 0
    };
    menuDrawCode2 = new byte[] {
            2, 74, 58, 64, 4, 0, 9, 32, -109, 48, 49, 0, 0
    };
    hudDrawCode = new byte[] {
            2, 74, 58, 64, 4, 0, 25, 32, -93, 16, 73, -120,
            22, -127, 88, 19, -127, 24, 32, -28, 13, 64, 0
    };
    titleDrawCode = new byte[] {
            2, 74, 58, 64, 4, 0, 9, 28, -110, 112, 51, 64, 0
    };

    mapDrawCode = new byte[] {
            2, 74, 58, 64, 4, 0, 61, 28, -110, 113, 33, 2, 113, 33, 2, 113, 33, 2, 113, 33,
            2, 113, 33, 2, 113, 33, 2, 113, 33,
            2, 113, 33, 2, 113, 33, 2, 113, 33,
            2, 113, 33, 2, 113, 33, 2, 113, 33,
            2, 113, 33, 0, 0
    };
    helpDrawCode = new byte[] {
            2, 74, 58, 64, 4, 0, 7, 0, -126, -95, 0
    };
    aboutDrawCode = new byte[] {
            2, 74, 58, 64, 4, 0, 49, 20, 69, -124, 24, 70, 4, 32,
            66, -124, 96, 69, -124, 24, 70, 4, 32, 66, -124, 96, 69, 8, 48, -124, -111, 97, 6, 17,
            -127, 8, 16, -95, 24, 17, 0, 0
    };
    tiles = new byte[22][22];
    cellUnits = new int[22][22];
    stage = 2;
    soldierType = new byte[2];
    waterDepth = new byte[2];
    health = new int[2];
    hurtTimer = new byte[2];
    entityAngle = new byte[2];
    posX = new int[2];
    posY = new int[2];
    indoors = new byte[2];
    finished = new byte[2];
    entityState = new byte[2];
    hudCounter = 0;
    ammo = new byte[2];
    slots = new byte[] {
            5, 5, 6, 7
    };
    bodyWidths = new byte[] {
            14, 13, 16, 13, 14, 13
    };
    doorCells = new byte[] {
            0, 0, 0, 0, 0, 0
    };
    insideDoorCells = new byte[] {
            0, 0, 0, 0, 0, 0
    };
    // 40 unit slots, shared by the soldiers' views, their bullets, the grenade, burst bullets, and
    // level units with their bullet slots.
    unitLife = new byte[40];
    unitFacing = new byte[40];
    animFrame = new byte[40];
    angleFrame = new byte[40];
    unitKind = new byte[40];
    unitHeading = new byte[40];
    unitDepth = new byte[40];
    unitX = new int[40];
    unitY = new int[40];
    viewX = new int[40];
    viewY = new int[40];
    itemDx = new int[40];
    itemDy = new int[40];
    chanceTable = new byte[] {
            5, 5, 3, 16, 5, 5
    };
    pointCount = new byte[25];
    viewCells = new byte[25][110];
    viewPoints = new short[25][110];
    stepOffsets = new short[30];
    randomOffsets = new short[30];
    inVehicle = new byte[2];
    vehicleHalfWidth = 25;
    vehicleHalfLength = 35;
    portraitX = new short[2];
    portraitY = new short[2];
    bonusA = 0;
    bonusB = 0;
    bonusC = 0;
    pickupX = 0;
    pickupY = 0;
    pickupTaken = new boolean[36];
    bulletRange = 100;
    spreadShot = false;
    dropTimer = 0;
    glowFrame = 0;
    weaponIcon = 0;
    startTime = 0L;
    maxLevel = 6;
    saveBuffer = new byte[10240];
    enemySpeed = 8;
    flags = new boolean[4];

    controlsText = "\u6e38\u620f\u63a7\u5236:\n" +
            "\u5f00\u706b: 5\u952e\u6216\u786e\u5b9a\u952e\n" +
            "\u79fb\u52a8: \u65b9\u5411\u952e\u62162/8/4/6\n" +
            "\u6a2a\u79fb: 1 \u6216 3\n" +
            "\u7279\u6b8a\u529f\u80fd\u952e: * \u6216 #\n" +
            "\u6682\u505c: \u5de6\u8f6f\u952e\u6216\u53f3\u8f6f\u952e\n" +
            "\n\u83dc\u5355\u63a7\u5236:\n" +
            "\u4e0a\u6eda\u5c4f: \u4e0a\u952e \u6216 2\u952e\n" +
            "\u4e0b\u6eda\u5c4f: \u4e0b\u952e\u62168\u952e\n" +
            "\u786e\u5b9a: \u5de6\u8f6f\u952e";
    aboutText = "\u8bfa\u66fc\u5e95\u767b\u9646\n\u7a0b\u5e8f\u7248\u672c\nV1.0.0\n\u670d\u52a1\u63d0\u4f9b\u5546\n\u793a\u4f8b\u516c\u53f8\n\u5ba2\u670d\u7535\u8bdd\n010-55550100\n\u5ba2\u670d\u4fe1\u7bb1\ngame.example\nservice@game.example";
    levelScores = new int[] {
            30, 35, 40, 45, 50, 55, 60,
            65, 70, 75, 80, 85, 90, 95,
            101, 106, 110, 115, 120,
            125, 130, 135, 140, 145,
            150, 155, 160, 170, 180,
            190
    };
    lineX = new byte[] {
            5, 12, 20, 26, 29, 29, 36, 48, 60, 66, 69,
            66, 65, 66, 68, 65, 54, 41, 33, 27, 26, 21,
            14, 8
    };
    lineY = new byte[] {
            20, 27, 32, 35, 36, 33, 35, 36, 36,
            33, 29, 21, 15, 14, 14, 12, 8, 3, 3, 8,
            11, 14, 15, 15
    };
    frameOffsetX = new byte[] {
            33, 38, 42, 42, 40, 35
    };
    itemShiftY = new byte[] {
            22, 26, 28, 29, 27, 23
    };
    frameShiftY = new byte[] {
            5, 9, 10, 10, 10, 8
    };
    running = true;
    fontNormal = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    fontSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    gameState = 13;
    menuState = 0;
    skipPresses = 2;
    hintFlag = 0;
    menuPage = 1;
    lineOffset = 0;
    animTick = 0;
    soundOn = 1;
    vibrateFlag = 1;
    lineStarts = new short[30];
    lineBreaks = new byte[30];
    tooFewSoldiers = 0;
    images = new Image[70];
    mapWidth = 6;
    mapHeight = 10;
    loadStep = 0;
    soundIndex = 0;
    topScores = new int[] {
            0, 0, 0
    };
    random = new Random();
    display = Display.getDisplay(this);
    canvas = new GameCanvas(this);
    try {
      soundData = null;
      introSoundData = null;
      bgmData = null;
      sfxData = null;
      // ps.amr must be read before loadMusic builds the player from it.
      psSoundData = readResource("/ps.amr");
      loadMusic();
      images[0] = Image.createImage("/dblogo.png");
      images[2] = Image.createImage("/title.png");
      images[4] = Image.createImage("/menu.png");
      images[6] = Image.createImage("/65.png");
      images[7] = Image.createImage("/char.png");
      images[8] = Image.createImage("/mgm.png");
      hudImage = Image.createImage("/pro.png");
    } catch(Exception ex) {
      System.out.println("33333333333");
      // A missing image leaves the error page (state 20), where any key closes the app.
      gameState = 20;
    }
    // Layout is fixed to 240x320, so centerX is 120.
    screenWidth = 240;
    centerX = (short) (screenWidth >> 1);
    screenHeight = 320;
    progress = 319;
    // Saved values replace the defaults just set. With no saved record, progress stays at 319.
    loadRecord();
    decodeStrings();
    initAngleTable();
    // It divides by screenHeight, so it has to come after screenHeight is set.
    fillRandomOffsets();
    gameThread = new GameThread(this);
    gameThread.start();
    // give the game thread a second to start before showing the canvas
    long l;
    for(l = System.currentTimeMillis(); System.currentTimeMillis() < l + 1000L; ) {}
    display.setCurrent(canvas);
    System.gc();
  }

  protected void startApp() {
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
    stopMusic();
    // running = false ends GameThread's loop. Progress is then saved before the app is destroyed.
    running = false;
    saveRecord();
    long l = System.currentTimeMillis();
    for(; System.currentTimeMillis() < l + 1000L; ) ;
    notifyDestroyed();
  }

  public static void main(String argv[]) {
  }


  // Reads the saved settings and scores from record 1 of the record store.
  public void loadRecord()
  {
    try
    {
      recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME,
          false);
      try
      {
        byte record[] = recordStore.getRecord(1);
        DataInputStream datainputstream = new DataInputStream(new
            ByteArrayInputStream(record));
        // Fields are read in the order saveRecord writes them, seven ints. An IOException part way
        // through keeps the fields read so far.
        progress = datainputstream.readInt();
        totalScore = datainputstream.readInt();
        topScores[0] = datainputstream.readInt();
        topScores[1] = datainputstream.readInt();
        topScores[2] = datainputstream.readInt();
        soundOn = (byte) datainputstream.readInt();
        vibrateFlag = (byte) datainputstream.readInt();
      }
      catch (IOException ioexception)
      {
        System.out.println(ioexception);
      }
      recordStore.closeRecordStore();
    }
    catch (RecordStoreNotFoundException recordstorenotfoundexception)
    {
      System.out.println( recordstorenotfoundexception);
    }
    catch (RecordStoreException recordstoreexception)
    {
      System.out.println(recordstoreexception);
    }
  }

  // Writes the settings and scores to record 1, adding it if the store is empty.
  public void saveRecord()
  {
    try
    {
      recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME,
          true);
      int numRecords = recordStore.getNumRecords();
      try
      {
        ByteArrayOutputStream bytearrayoutputstream = new
            ByteArrayOutputStream();
        DataOutputStream dataoutputstream = new
            DataOutputStream(bytearrayoutputstream);
        dataoutputstream.writeInt(progress);
        dataoutputstream.writeInt(totalScore);
        dataoutputstream.writeInt(topScores[0]);
        dataoutputstream.writeInt(topScores[1]);
        dataoutputstream.writeInt(topScores[2]);
        dataoutputstream.writeInt(soundOn);
        dataoutputstream.writeInt(vibrateFlag);
        byte data[] = bytearrayoutputstream.toByteArray();
        // An empty store gets a new record, which becomes record 1. Otherwise record 1 is
        // overwritten.
        if (numRecords == 0)
        {
          recordStore.addRecord(data, 0, data.length);
        }
        else
        {
          recordStore.setRecord(1, data, 0, data.length);
        }
      }
      catch (IOException ioexception)
      {
        System.out.println("IOException: " +
            ioexception);
      }
      recordStore.closeRecordStore();
    }
    catch (RecordStoreFullException recordstorefullexception)
    {
      System.out.println(recordstorefullexception);
    }
    catch (RecordStoreNotFoundException recordstorenotfoundexception)
    {
      System.out.println(recordstorenotfoundexception);
    }
    catch (RecordStoreException recordstoreexception)
    {
      System.out.println( recordstoreexception);
    }
  }


/**
 * Images are loaded on first use and cached. Ids 41 and 42 share one file but use separate slots.
 * Ids 32 and 33 pick their file by stage and stay null outside stages 1..6. Ids with no case
 * return whatever the slot holds.
 */
public Image getImage(int val)
    {
        try{
	switch (val) {
			case 7: {
				if ( images[val] == null)
				images[val] = Image.createImage("/char.png");
			}
			break;
			case 9: {
				if ( images[val] == null)
				images[val] = Image.createImage("/9.png");
			}
			break;
			case 10: {
				if ( images[val] == null)
				images[val] = Image.createImage("/10.png");
			}
			break;
			case 11: {
				if ( images[val] == null)
				images[val] = Image.createImage("/11.png");
			}
			break;
			case 12: {
				if ( images[val] == null)
				images[val] = Image.createImage("/12.png");
			}
			break;
			case 13: {
				if ( images[val] == null)
				images[val] = Image.createImage("/13.png");
			}
			break;
			case 14: {
				if ( images[val] == null)
				images[val] = Image.createImage("/14.png");
			}
			break;
			case 15: {
				if ( images[val] == null)
				images[val] = Image.createImage("/15.png");
			}
			break;
			case 16: {
				if ( images[val] == null)
				images[val] = Image.createImage("/16.png");
			}
			break;
			case 17: {
				if ( images[val] == null)
				images[val] = Image.createImage("/17.png");
			}
			break;
			case 19: {
				if ( images[val] == null)
				images[val] = Image.createImage("/19.png");
			}
			break;
			case 20: {
				if ( images[val] == null)
				images[val] = Image.createImage("/20.png");
			}
			break;
			case 21: {
				if ( images[val] == null)
				images[val] = Image.createImage("/21.png");
			}
			break;
			case 22: {
				if ( images[val] == null)
				images[val] = Image.createImage("/22.png");
			}
			break;
			case 23: {
				if ( images[val] == null)
				images[val] = Image.createImage("/23.png");
			}break;
			case 24: {
				if ( images[val] == null)
				images[val] = Image.createImage("/24.png");
			}
			break;
			case 25: {
				if ( images[val] == null)
				images[val] = Image.createImage("/25.png");
			}
			break;
			case 26: {
				if ( images[val] == null)
				images[val] = Image.createImage("/26.png");
			}
			break;
			case 27: {
				if ( images[val] == null)
				images[val] = Image.createImage("/27.png");
			}
			break;
			case 28: {
				if ( images[val] == null)
				images[val] = Image.createImage("/28.png");
			}
			break;
			case 29: {
				if ( images[val] == null)
				images[val] = Image.createImage("/29.png");
			}
			break;
			case 30: {
				if ( images[val] == null)
				images[val] = Image.createImage("/30.png");
			}
			break;
			case 31: {
				if ( images[val] == null)
				images[val] = Image.createImage("/31.png");
			}
			break;
			case 32: {
				// stages 1-3 and 4-6 use different artwork
				switch(stage) {
					case 1:
					case 2:
					case 3: {
						if ( images[val] == null)
						images[val] = Image.createImage("/32-1.png");
					}
					break;
					case 4:
					case 5:
					case 6: {
						if ( images[val] == null)
						images[val] = Image.createImage("/32.png");
					}
					break;
				}
			}
			break;
			case 33: {
				switch(stage) {
					case 1:
					case 2:
					case 3: {
						if ( images[val] == null)
						images[val] = Image.createImage("/33-1.png");
					}
					break;
                                        case 4:
					case 5:
					case 6: {
						if ( images[val] == null)
						images[val] = Image.createImage("/33.png");
					}
					break;
				}
			}
			break;
			case 34: {
				if ( images[val] == null)
				images[val] = Image.createImage("/34.png");
			}
			break;
			case 35: {
				if ( images[val] == null)
				images[val] = Image.createImage("/35.png");
			}
			break;
			case 36: {
				if ( images[val] == null)
				images[val] = Image.createImage("/36.png");
			}
			break;
			case 37: {
				if ( images[val] == null)
				images[val] = Image.createImage("/37.png");
			}
			break;
			case 38: {
				if ( images[val] == null)
				images[val] = Image.createImage("/38.png");
			}
			break;
			case 39: {
				if ( images[val] == null)
				images[val] = Image.createImage("/39.png");
			}
			break;
			case 40: {
				if ( images[val] == null)
				images[val] = Image.createImage("/40.png");
			}
			break;
			case 42:
			case 41: {
				if ( images[val] == null)
				images[val] = Image.createImage("/41.png");
			}
			break;
			case 43: {
				if ( images[val] == null)
				images[val] = Image.createImage("/43.png");
			}
			break;
			case 44: {
				if ( images[val] == null)
				images[val] = Image.createImage("/44.png");
			}
			break;
			case 45: {
				if ( images[val] == null)
				images[val] = Image.createImage("/45.png");
			}
			break;
			case 46: {
				if ( images[val] == null)
				images[val] = Image.createImage("/46.png");
			}
			break;
			case 47: {
				if ( images[val] == null)
				images[val] = Image.createImage("/47.png");
			}
			break;
			case 48: {
				if ( images[val] == null)
				images[val] = Image.createImage("/48.png");
			}
			break;
			case 50: {
				if ( images[val] == null)
				images[val] = Image.createImage("/50.png");
			}
			break;
			case 51: {
				if ( images[val] == null)
				images[val] = Image.createImage("/51.png");
			}
			break;
			case 52: {
				if ( images[val] == null)
				images[val] = Image.createImage("/52.png");
			}
			break;
			case 53: {
				if ( images[val] == null)
				images[val] = Image.createImage("/53.png");
			}
			break;
			case 54: {
				if ( images[val] == null)
				images[val] = Image.createImage("/54.png");
			}
			break;
			case 55: {
				if ( images[val] == null)
				images[val] = Image.createImage("/55.png");
			}
			break;
			case 56: {
				if ( images[val] == null)
				images[val] = Image.createImage("/56.png");
			}
			break;
			case 57: {
				if ( images[val] == null)
				images[val] = Image.createImage("/57.png");
			}
			break;
			case 58: {
				if ( images[val] == null)
				images[val] = Image.createImage("/58.png");
			}
			break;
			case 59: {
				if ( images[val] == null)
				images[val] = Image.createImage("/59.png");
			}
			break;
			case 60: {
				if ( images[val] == null)
				images[val] = Image.createImage("/60.png");
			}
			break;
			case 61: {
				if ( images[val] == null)
				images[val] = Image.createImage("/61.png");
			}
			break;
			case 62: {
				if ( images[val] == null)
				images[val] = Image.createImage("/62.png");
			}
			break;
			case 63: {
				if ( images[val] == null)
				images[val] = Image.createImage("/63.png");
			}
			break;
			case 64: {
				if ( images[val] == null)
				images[val] = Image.createImage("/64.png");
			}
			break;
                        case 65: {
				if ( images[val] == null)
				images[val] = Image.createImage("/65.png");
			}
			break;
	}



        } catch (IOException ex){
            ex.printStackTrace();
        }

        return images[val];
    }

    /**
     * Reads a resource of at most 32768 bytes; longer ones are cut to that size. Returns null for
     * a null name, a missing or empty resource, or any error.
     */
    public static byte[] readResource(String res) {
        try {
            if (res == null) {
                return null;
            }

            final Runtime rt = Runtime.getRuntime();
            InputStream in = rt.getClass().getResourceAsStream(res);

            if (in == null) {
                return null;
            }
            int read = 0;
            int bytesRead = 0;
            int sizeMax=32768;
            byte[] output;

			// skipping measures the resource's length, capped at 32 KB
			sizeMax=(int)in.skip(sizeMax);
			in.close();
			if (sizeMax<1){
			    return null;
			}

			output = new byte[sizeMax];

			in = rt.getClass().getResourceAsStream(res);

			do {
				read = in.read(output, bytesRead, output.length - bytesRead);
				bytesRead += read;
			} while (read != -1 && bytesRead < output.length);

			in.close();

			return output;
        } catch (Exception ex) {
            return null;
        }
    }

	// Each group of four characters packs one point: the low bits of the first two
	// characters extend the coordinates held in the last two.
	public void decodeStrings() {

		// Each string packs the visible cells for one view table, four characters per cell.
		// drawScene reads table number game.heading, so tables 0..23 are used. Each table has room
		// for 55 cells (110 entries), which caps a string at 220 characters.
		String dialogTexts[] = {
			"AJx\035BK\226\036DJ\264 :I\034+<H:->HX/AIu0CI\2232EH\2614;G\031?=F7A>FUC@GsDBF\221FDF\257H:D\027S=D4U?DRWAEpXCD\216ZDD\254\134:B\024g<B2i>BPk@CnlCB\213nEB\251p;@\021{=@/}?AM~A@k\200B@\211\202DA\247\203F@\305\205<?-\220>>K\222A>h\224C?\206\225E?\244\227G>\302\231==*\244><H\246@<f\250B=\204\251D<\242\253G<\277\255=:'\270?:E\272A:c\274C;\201\275D:\237\277F:\275\301<8%\314>8C\316@8a\320",
			":H=#@K\234$=IY)BJ\270+8G\027.?Iu0:G35@H\2227<FO<BH\256>?FkC;D(HAF\207J<DEOCF\243Q>DaVDG\300W;B\036[AD}]=B:bCE\231c>BWiEE\265j:@\024n@Cso=A0tBC\217v?AL{EB\253}@@i\202<>&\207B@\205\211?>B\216D@\241\220A>^\225GA\275\226<<\034\232C?z\233><8\241D?\227\242@=T\247F>\263\251=:\021\255C=p\256>;.\263E<\214\265@;J\272F<\251\274B:f\301?8#\306E:\202\310A8?\315G:\236\317",
			":Ib\0378F8$>J\244&7D\016)=Hz+;FP0@K\27518D'5>I\2236<Fi;;D?@AH\253B9B\025E>F\202G<EXK:C.PAF\232R?DpW<BG\134BG\263]:@\035a@E\211b?C_g=A5lCD\241n@Bxs>@NxEE\272y=>$}CC\220~@@g\203>>=\210DC\251\211<<\023\215CA\177\216A?U\223><,\230D@\230\232B>n\237A<D\244GA\260\245?:\032\251E>\206\252B<]\257@:3\264G>\237\266E<u\273C;K\277H>\270\301@9\042\304F<\216\306E:d\313C8:\320I=\246\321",
			"9F^ :I\211\042<J\263%7C\035*9DG-:Gr/<I\23419C09:E[<<G\205>?H\257A9A\031F:BDI<EnK?F\230N:@-V<CWX?E\201ZAG\253]:?\026b<A@e?CjgAD\224jBG\277l<>)r?AStAB}wBE\250y<<\022\177??<\201@Ag\203BB\221\206EE\273\210?<%\216@?P\220BAz\222EC\244\225?;\016\232@=9\235B?c\237E@\215\242GC\267\244@:\042\252B=L\254E>v\257GA\240\261B;5\271E<_\274G?\211\276HA\264\300B9\036\306E;H\310G<r\313H?\235\315",
			"7CC\0379F\206!7A((9Ek);I\256*8BP2;F\22338A5::Ex;<I\273<8?\032B:B]D<G\240E;AAL<E\205M;>&U=BiV?G\254W=AN^?E\221_<>3g?CvhAG\271i<=\030o>A[p@D\236r>>@y@C\203z?=$\201@Ah\202BE\253\203A>L\213CC\217\214A=1\223CAt\224ED\267\226@:\026\234B>Y\235EC\234\236B=>\245DA\201\246B:#\256D?f\257FC\251\260E=J\267F@\216\271E:/\300G?r\301IC\265\302E9\024\310G=W\311I@\232\313F;<\322",
			"6AP\0367>2\0426=\025%8G\256'9D\220+8Cs.9@U28?859<\0329:G\263;;E\225>:CxB;AZE:?=I;=\037L=F\270O<E\233R=B}V<A`Y=>B]<=%`?G\275b>E\240f?C\202i>@em??Gp><*t@G\303vAD\245z@C\210}AAj\200A>L\204@=/\207A:\021\213CE\252\215BC\215\220CAo\224B?R\227C<4\233B;\027\236ED\257\241DC\222\244E@t\250D?W\253E=9\256D;\034\262FE\265\264GB\227\270FAz\273G>\134\277F=?\302G:!\306HE\272\310IC\234\313HA\177\317",
			"7@x\0356C\226\0366D\264 8;\034+8<:-8>X/9Au09C\22329D\2614;;\031?;<7A:>UC:AsD:B\221F:D\257H<:\027S=<4U=>RW=ApX=B\216Z<D\254\134>:\024g><2i>>Pk>Anl?B\213n?D\251pA:\021{A</}A?M~A@k\200@B\211\202@E\247\203@F\305\205B=-\220B>K\222C@h\224CC\206\225CE\244\227CF\302\231E=*\244D>H\246D@f\250DC\204\251DD\242\253EF\277\255G<'\270G>E\272G@c\274GC\201\275FD\237\277FF\275\301H<%\314H>C\316H@a\320",
			"8:=#6A\234$9=Y)6B\270+:9\027.9?u0:;358@\2227:<O<8B\256>;>kC=:(H;@\207J<<EO;B\243Q<>aV:E\300W?:\036[=@}]?<:b=C\231c>>Wi=E\265j@:\024n>AsoA=0t>C\217vA?L{?D\253}@@i\202B<&\207@B\205\211C>B\216@D\241\220C@^\225AG\275\226D<\034\232CCz\233D>8\241BE\227\242DAT\247BF\263\251G<\021\255ECp\256F?.\263ED\214\265FAJ\272DF\251\274FBf\301I>#\306GD\202\310I@?\315GF\236\317",
			"8;b\037:88$6>\244&=6\016)9<z+;:P06A\2751<8'58?\2236:<i;=:?@9@\253B?8\025E:>\202G<=XK>;.P;@\232R=>pW><G\134:C\263]@:\035a<A\211b??_gA=5l=B\241n>@xs@>Nx=E\272yC<$}?C\220~@@g\203B>=\210>E\251\211D<\023\215AC\177\216CAU\223D>,\230@D\230\232BBn\237E@D\244AG\260\245G>\032\251CD\206\252DB]\257F@3\264CF\237\266EDu\273GCK\277BH\270\301HA\042\304DF\216\306GDd\313IB:\320EI\246\321",
			";8^ 8;\211\0426<\263%?7\035*=8G-:;r/8=\2341?909<;[<:=\205>9>\257AA9\031F>:DI<=nK;>\230N@:-V>=WX=?\201Z;A\253]B;\026b@=@e??jg=@\224j:C\277lB<)rA?St?@}w<C\250yD<\022\177C?<\201@Ag\203>B\221\206=E\273\210E>%\216BAP\220@Cz\222?E\244\225G?\016\232DA9\235BCc\237AD\215\242?G\267\244F@\042\252DCL\254CDv\257AG\240\261FC5\271ED_\274CG\211\276@I\264\300HC\036\306GEH\310EFr\313BI\235\315",
			"?7C\037;8\206!A7((=9k)9;\256*>8P2;:\2233@95:<;x;8=\273<B9\032B>:]D:=\240EA;AL<=\205MC:&U?<iV;?\254WA=N^=?\221_B<3g??vh;A\271iD=\030o@?[p<@\236rB>@y>A\203zE?$\201@Ah\202<C\253\203C@L\213?C\217\214EA1\223ACt\224=D\267\226F@\026\234BBY\235?E\234\236DC>\245@E\201\246FB#\256BEf\257>G\251\260EEJ\267@F\216\271GD/\300CGr\301?I\265\302IE\024\310EGW\311AH\232\313FG<\322",
			"@7P\036C62\042D7\025%:9\256'=8\220+>9s.A8U2B985E8\0329:;\263;=;\225>>;xBA;ZEB;=IE;\037L;<\270O<=\233R?<}V@=`YC<B]D=%`;?\275b<?\240f??\202i@>emC?GpD>*t:A\303v=@\245z>A\210}AAj\200C@L\204DA/\207G@\021\213=C\252\215>C\215\220ACo\224BCR\227EB4\233FC\027\236=D\257\241>E\222\244ADt\250BEW\253EE9\256FE\034\262<G\265\264?F\227\270@Gz\273CF\134\277DG?\302GF!\306<I\272\310?I\234\313@I\177\317",
			"A6x\035>7\226\036<6\264 F9\034+D8:-B8X/A9u0?9\2232=8\2614G;\031?E:7AB:UC@;sD>:\221F<:\257HF<\027SE<4UC<RWA=pX?<\216Z<<\254\134F>\024gD>2iB>Pk@?nl?>\213n=>\251pG@\021{E@/}CAM~A@k\200>@\211\202<A\247\203:@\305\205DC-\220BBK\222ABh\224?C\206\225=C\244\227;B\302\231EE*\244BDH\246@Df\250>E\204\251<D\242\253;D\277\255EF'\270CFE\272AFc\274?G\201\275<F\237\277:F\275\301DH%\314BHC\316@Ha\320",
			"F8=#@7\234$E9Y)>6\270+H;\027.C9u0F;35@8\2227D:O<>8\256>C:kCG<(HA:\207JD<EO?:\243QB<aV<;\300WG>\036[A<}]E>:b?=\231cB>Wi==\265jF@\024n@?soEA0t>?\217vCAL{=>\253}@@i\202DB&\207>@\205\211CBB\216<@\241\220AB^\225;A\275\226DD\034\232?Cz\233BD8\241<C\227\242@ET\247:B\263\251EF\021\255?Ep\256BG.\263=D\214\265@GJ\272:D\251\274>Ff\301CH#\306=F\202\310AH?\315;F\236\317",
			"F9b\037H:8$B6\244&K<\016)E8z+G:P0@7\2751H<'5B9\2236D:i;G<?@A8\253BI>\025EB:\202GD=XKF?.PA:\232RC<pWD>G\134>;\263]F@\035a@=\211bC?_gEA5l?<\241n@>xsB@Nx==\272yEB$}??\220~@@g\203BB=\210<?\251\211DD\023\215?A\177\216ACU\223BD,\230<@\230\232>Bn\237ADD\244;A\260\245CF\032\251=B\206\252>D]\257@F3\264;B\237\266=Du\273?GK\2778B\270\301@I\042\304:D\216\306=Fd\313?H:\3209E\246\321",
			"I:^ F9\211\042D6\263%K?\035*I<G-F;r/D9\2341I?09F=[<D;\205>C8\257AIA\031FF>DID=nKC:\230NF@-VD?WXC=\201ZA;\253]FC\026bDA@eC?jgA<\224j>;\277lDB)rCAStA>}w>=\250yDD\022\177CC<\201@Ag\203>>\221\206==\273\210CD%\216@CP\220>Az\222=?\244\225CG\016\232@E9\235>Cc\237=@\215\242;?\267\244@F\042\252>EL\254=Bv\257;A\240\261>G5\271=D_\274;C\211\2768A\264\300>I\036\306=GH\310;Dr\3138C\235\315",
			"K?C\037I:\206!KA((I=k)G9\256*H>P2G:\2233HA5:F=x;D9\273<HC\032BF>]DD;\240EGAALD=\205MGB&UE>iVC;\254WEAN^C=\221_DB3gC?vhA;\271iDE\030oBA[p@<\236rBB@y@?\203zCE$\201@Ah\202>=\253\203ABL\213??\217\214AE1\223?At\224=<\267\226@F\026\234>BY\235=?\234\236>E>\245<A\201\246>F#\256<Cf\257:?\251\260=EJ\267:@\216\271=F/\300;Cr\3019?\265\302=I\024\310;EW\3119@\232\313:G<\322",
			"JAP\036KB2\042JE\025%H;\256'I<\220+H?s.I@U2HC85ID\0329F;\263;G=\225>F?xBGAZEFC=IGE\037LE:\270OD=\233RE>}VDA`YEBB]DE%`C;\275bB=\240fC?\202iB@emCCGpBD*t@;\303vA<\245z@?\210}AAj\200ABL\204@E/\207AF\021\213?=\252\215>?\215\220?Ao\224>CR\227?D4\233>G\027\236=<\257\241<?\222\244=@t\250<CW\253=E9\256<G\034\262:=\265\264;>\227\270:Az\273;B\134\277:E?\302;F!\3068=\272\3109?\234\3138A\177\317",
			"K@x\035J?\226\036J<\264 HG\034+HD:-HBX/IAu0I?\2232I<\2614GG\031?GD7AFBUCFAsDF>\221FF<\257HDF\027SED4UEBRWEApXE>\216ZD<\254\134BF\024gBD2iBBPkBAnlC>\213nC<\251pAF\021{AD/}ACM~A@k\200@>\211\202@=\247\203@:\305\205>E-\220>BK\222?@h\224??\206\225?=\244\227?:\302\231=E*\244<BH\246<@f\250<?\204\251<<\242\253=:\277\255;D'\270;BE\272;@c\274;?\201\275:<\237\277::\275\3018D%\3148BC\3168@a\320",
			"HF=#JA\234$IEY)J>\270+FI\027.ICu0FG35H@\2227FDO<H>\256>GBkCEF(HG@\207JDDEOG>\243QDBaVF=\300WCF\036[E@}]CD:bE?\231cBBWiE=\265j@F\024nBAsoAE0tB?\217vACL{C<\253}@@i\202>D&\207@>\205\211?BB\216@<\241\220?@^\225A;\275\226<D\034\232??z\233<B8\241>=\227\242<AT\247>:\263\251;D\021\255=?p\256:C.\263=<\214\265:AJ\272<:\251\274:>f\3019B#\306;<\202\3109@?\315;:\236\317",
			"HGb\037FH8$JB\244&EJ\016)IDz+GFP0JA\2751DH'5HC\2236FDi;EF?@I@\253BCH\025EFB\202GDEXKBG.PG@\232REBpWBDG\134F?\263]@F\035aDA\211bCC_gAE5lE>\241nB@xs@BNxE=\272y?D$}C?\220~@@g\203>B=\210B=\251\211<D\023\215A?\177\216?AU\223<B,\230@<\230\232>>n\237=@D\244A;\260\245;B\032\251?<\206\252<>]\257:@3\264?:\237\266=<u\273;?K\277>8\270\3018A\042\304<:\216\306;<d\3139>:\320=9\246\321",
			"GH^ HG\211\042JD\263%CK\035*EHG-FGr/HE\2341CI09DG[<FE\205>IB\257AAI\031FBFDIDEnKGB\230N@F-VBEWXEC\201ZGA\253]>G\026b@E@eCCjgE@\224jF?\277l>D)rACStC@}wD?\250y<D\022\177?C<\201@Ag\203B>\221\206E=\273\210=B%\216>AP\220@?z\222C=\244\225;C\016\232<A9\235>?c\237A<\215\242C;\267\244:@\042\252<?L\254?<v\257A;\240\261:?5\271=<_\274?;\211\276@9\264\3008?\036\306;=H\310=:r\313>9\235\315",
			"CKC\037GH\206!AK((EIk)IG\256*BHP2GF\2233@I5:DGx;HE\273<>I\032BBF]DFE\240EAGALDE\205M?F&UCDiVGC\254WAEN^EC\221_>D3gCCvhGA\271i<E\030o@C[pD@\236r>B@yBA\203z=C$\201@Ah\202D?\253\203?@L\213C?\217\214=A1\223A?t\224E<\267\226:@\026\234>>Y\235C=\234\236<?>\245@=\201\246:>#\256>=f\257B;\251\260==J\267@:\216\271;</\300?;r\301C9\265\3029=\024\310=;W\311A8\232\313:;<\322",
			"@KP\036?J2\042<K\025%FI\256'EH\220+BIs.AHU2>I85=H\0329FG\263;EG\225>BGxBAGZE>G=I=G\037LGD\270ODE\233RCD}V@E`Y?DB]<E%`GC\275bDC\240fCC\202i@Bem?CGp<B*tFA\303vE@\245zBA\210}AAj\200?@L\204<A/\207;@\021\213E?\252\215B?\215\220A?o\224>?R\227=>4\233:?\027\236E<\257\241B=\222\244A<t\250>=W\253==9\256:=\034\262D;\265\264C:\227\270@;z\273?:\134\277<;?\302;:!\306D9\272\310C9\234\313@9\177\317",
			"AJx\035BK\226\036DJ\264 :I\034+<H:->HX/AIu0CI\2232EH\2614;G\031?=F7A>FUC@GsDBF\221FDF\257H:D\027S=D4U?DRWAEpXCD\216ZDD\254\134:B\024g<B2i>BPk@CnlCB\213nEB\251p;@\021{=@/}?AM~A@k\200B@\211\202DA\247\203F@\305\205<?-\220>>K\222A>h\224C?\206\225E?\244\227G>\302\231==*\244><H\246@<f\250B=\204\251D<\242\253G<\277\255=:'\270?:E\272A:c\274C;\201\275D:\237\277F:\275\301<8%\314>8C\316@8a\320"
		};


		for(int i = 0; i < dialogTexts.length; i++) {

			int pointCount = 0;

			for(int j = 0; j < dialogTexts[i].length(); j += 4) {

				char c1 = dialogTexts[i].charAt(j + 0);
				char c2 = dialogTexts[i].charAt(j + 1);
				char c3 = dialogTexts[i].charAt(j + 2);
				char c4 = dialogTexts[i].charAt(j + 3);

				// The low bit of the first character becomes the low bit of x, and the third
				// character supplies the rest. For a group with codes 67, 64, 100 and 90, x =
				// 100*2 + 1 - 128 = 73, y = 90*2 + 0 - 64 = 116, dx = 67/2 - 32 = 1 and dy = 64/2
				// - 32 = 0.
				int pointX = c3 * 2 + (c1 % 2);
				pointX -= 128;

				int pointY = c4 * 2 + (c2 % 2);
				pointY -= 64;

				byte cellDx = (byte)(c1 / 2 - 32);
				byte cellDy = (byte)(c2 / 2 - 32);

				viewCells[i][j / 2 + 0] = cellDx;
				viewCells[i][j / 2 + 1] = cellDy;

				viewPoints[i][j / 2 + 0] = (short)pointX;
				viewPoints[i][j / 2 + 1] = (short)pointY;

				pointCount += 1;
			}

			// The count stored is entries, not cells: two per cell, since viewCells and viewPoints
			// hold x and y side by side. drawScene steps through them by 2 up to this count.
			pointCount *= 2;

			this.pointCount[i] = (byte)pointCount;
		}

	}

	/**
	 * Both tables have 30 entries, one per row step.
	 */
	public void fillRandomOffsets() {
		for(int i = 0; i < stepOffsets.length; i++) {
			stepOffsets[i] = (short)(i * 6);

			// Random rows run 0..screenHeight-1, rounded down to multiples of 6 (317 becomes 312).
			// stepOffsets run 0, 6, ... 174.
			randomOffsets[i] = (short)Math.abs(random.nextInt() % screenHeight);
			randomOffsets[i] /= 6; randomOffsets[i] *= 6;
		}
	}

	// Builds a 0..360 degree sine table in fixed point (4096 = 1.0) from the first quadrant.
	public void initAngleTable() {
		short[] quadrant = {
				0, 71, 142, 214, 285, 356, 428, 499,
				570, 640, 711, 781, 851, 921, 990,
				1060, 1129, 1197, 1265, 1333, 1400, 1467,
				1534, 1600, 1665, 1731, 1795, 1859, 1922,
				1985, 2047, 2109, 2170, 2230, 2290, 2349,
				2407, 2465, 2521, 2577, 2632, 2687, 2740,
				2793, 2845, 2896, 2946, 2995, 3043, 3091,
				3137, 3183, 3227, 3271, 3313, 3355, 3395,
				3435, 3473, 3510, 3547, 3582, 3616, 3649,
				3681, 3712, 3741, 3770, 3797, 3823, 3848,
				3872, 3895, 3917, 3937, 3956, 3974, 3991,
				4006, 4020, 4033, 4045, 4056, 4065, 4073,
				4080, 4086, 4090, 4093, 4095, 4096, };
		// The table has 361 entries so that an angle of exactly 360 is a valid index. Entry 360 is
		// left at 0, which is sin 360.
		sineTable = new short[361];
		for (int u = 0; u < 90; ++u) {
			sineTable[u] = quadrant[u];
			// The second quadrant mirrors the first. At u = 0 this writes quadrant[90] = 4096, so
			// the quadrant table must have 91 entries.
			sineTable[90 + u] = quadrant[90 - u];
			sineTable[180 + u] = (short) (-quadrant[u]);
			sineTable[270 + u] = (short) (-quadrant[90 - u]);
		}
	}

	public int sinOf(int angle) {
		// Only one wrap is applied each way, so the angle must lie in -360..720. Callers stay
		// inside that range: headings times 15 reach at most 41*15 = 615.
		if (angle < 0) { angle += 360; }
		if (angle > 360) { angle -= 360; }
		return sineTable[angle];
	}

	public int cosOf(int angle) {
		if (angle < 0) { angle += 360; }
		if (angle > 360) { angle -= 360; }
		// Angles above 90 are moved down by 360 so that 90 - angle stays within 0..360. For
		// example, cos 180 reads sineTable[270], which is -4096.
		if (angle > 90) { angle -= 360; }
		return sineTable[90 - angle];
	}

	// Inserts a score into the sorted top-three list.
	public void addScore(int score) {
		// Keeps three scores, highest first. An equal score goes above the one it ties: adding 300
		// to [500, 300, 100] gives [500, 300, 300].
		if (score < topScores[2]) { return; }
		if (score < topScores[1]) {
			topScores[2] = score;
			return;
		}
		topScores[2] = topScores[1];
		if (score < topScores[0]) {
			topScores[1] = score;
			return;
		}
		topScores[1] = topScores[0];
		topScores[0] = score;
	}

	public void startMusic(int soundId) {
		// Every id starts the one player built by loadMusic. Errors, including a missing player,
		// are ignored.
		if (soundOn == 0) { return; }
		try { musicPlayer.start();
		} catch (Exception ex) {}
	}

	public void stopMusic() {
		try { musicPlayer.stop();
		} catch (Exception ex) {}
	}

	public void loadMusic() {
		// The old player is closed first. If creation fails, musicPlayer may be left null, which
		// start and stop tolerate.
		try { musicPlayer.close();
		} catch (Exception ex) {}
		try {
			musicPlayer = Manager.createPlayer(
				new ByteArrayInputStream(psSoundData),
				"audio/amr");
			musicPlayer.realize();
		} catch (Exception ex) {}
	}

  // Puts back what pickups change before the next mission loads.
  public void resetGame() {
    // This puts back what pickups change. It runs at loading step 56, before the level is read.
    bulletRange = 100;
    spreadShot = false;
    weaponIcon = 0;
    bonusA = 0;
    bonusB = 0;
    bonusC = 0;
    pickupX = 0;
    pickupY = 0;
    allyCalling = 0;
  }


  class GameCanvas extends Canvas {

    private final DDay game;

        public void renderFrame(Graphics g) {
            int needleX, needleY, needleWidth, count, timeLeft;
            // During play images[0] is the off-screen frame that drawScene has painted. The HUD
            // here is drawn over it, and the bottom 72 pixels are covered by the panel image.
            g.drawImage(this.game.images[0], 0, 0, Graphics.TOP | Graphics.LEFT);
            if (this.game.allyCalling > 0) {
                g.setColor(255, 255, 255);
                g.drawString(this.game.texts[46], DDay.centerX + this.game.viewX[this.game.allyCalling], (DDay.screenHeight - 38) - 53 - this.game.viewY[this.game.allyCalling] - 112, Graphics.BOTTOM | Graphics.HCENTER);
            }
            g.drawImage(this.game.images[6], 0, 0, Graphics.TOP | Graphics.LEFT);
            // The compass needle is 12 pixels long from (14, 14), with the red end toward the
            // heading at 15 degrees per step. Screen y grows downward, hence the minus on needleY.
            needleX = (12 * this.game.cosOf(this.game.heading * 15)) >> 12;
            needleY = (12 * this.game.sinOf(this.game.heading * 15)) >> 12;
            if ((this.game.heading > 3 && this.game.heading < 10) || (this.game.heading > 15 && this.game.heading < 22)) {
                needleWidth = 2;
            } else {
                needleWidth = 1;
            }
            g.setColor(255, 0, 0);
            g.drawLine(14, 14, 14 + needleX, 14 - needleY);
            // needleWidth & 1 thickens the needle by a pixel sideways and needleWidth >> 1
            // thickens it by a pixel vertically. Headings 4..9 and 16..21 use the vertical offset.
            g.drawLine(14 + (needleWidth & 1), 14 + (needleWidth >> 1), 14 + needleX, 14 - needleY);
            g.drawLine(14 - (needleWidth & 1), 14 - (needleWidth >> 1), 14 + needleX, 14 - needleY);
            g.setColor(0, 0, 255);
            g.drawLine(14, 14, 14 - needleX, 14 + needleY);
            g.drawLine(14 + (needleWidth & 1), 14 + (needleWidth >> 1), 14 - needleX, 14 + needleY);
            g.drawLine(14 - (needleWidth & 1), 14 - (needleWidth >> 1), 14 - needleX, 14 + needleY);
            g.drawImage(this.game.getImage(59), DDay.screenWidth - 15, 32, Graphics.TOP | Graphics.LEFT);
            g.setClip(DDay.screenWidth - 13, 0, 11, DDay.screenHeight);
            g.drawImage(this.game.getImage(59), (DDay.screenWidth - 28) - (this.game.hudCounter * 11), 32, Graphics.TOP | Graphics.LEFT);
            if (this.game.hudCounter == 0) {
                count = this.game.ammo[this.game.playerIndex];
            } else {
                count = needleWidth;
            }
            if (this.game.hudCounter == 1) {
                count = this.game.grenades;
            }
            if (this.game.hudCounter == 2) {
                count = this.game.medkits;
            }
            g.setClip(DDay.screenWidth - 30, 35, 6, 9);
            // images[60] is a strip of 6-pixel digits, drawn through a 6x9 clip and shifted left
            // by digit*6. A count of 37 shifts the tens cell by 18 and the ones cell by 42. Counts
            // above 99 fall outside the strip.
            g.drawImage(this.game.getImage(60), (DDay.screenWidth - 30) - ((count / 10) * 6), 35, Graphics.TOP | Graphics.LEFT);
            g.setClip(DDay.screenWidth - 22, 35, 6, 9);
            g.drawImage(this.game.getImage(60), (DDay.screenWidth - 22) - ((count % 10) * 6), 35, Graphics.TOP | Graphics.LEFT);
            if (this.game.phaseCounter < 2 && this.game.hintFlag == 1 && this.game.stage < this.game.maxLevel) {
                g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(this.game.texts[41], DDay.centerX, 2, Graphics.TOP | Graphics.HCENTER);
            } else if (this.game.timedMission == 1) {
                // The timed mission lasts 4800 ticks, and timeLeft is that remainder divided by
                // 10. For example, a clock of 1300 gives 350, shown as minute 5, the strip cell at
                // offset 60, then 5 and 0.
                timeLeft = (4800 - this.game.missionClock) / 10;
                g.setClip(DDay.centerX - 8, 3, 6, 9);
                g.drawImage(this.game.getImage(60), (DDay.centerX - 8) - ((timeLeft / 60) * 6), 3, Graphics.TOP | Graphics.LEFT);
                g.setClip(DDay.centerX - 2, 3, 6, 9);
                g.drawImage(this.game.getImage(60), (DDay.centerX - 2) - 60, 3, Graphics.TOP | Graphics.LEFT);
                g.setClip(DDay.centerX + 6, 3, 6, 9);
                g.drawImage(this.game.getImage(60), (DDay.centerX + 6) - (((timeLeft % 60) / 10) * 6), 3, Graphics.TOP | Graphics.LEFT);
                g.setClip(DDay.centerX + 14, 3, 6, 9);
                g.drawImage(this.game.getImage(60), (DDay.centerX + 14) - ((timeLeft % 10) * 6), 3, Graphics.TOP | Graphics.LEFT);
            }
            g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
            g.setColor(0, 0, 0);
            g.fillRect(0, DDay.screenHeight - 72, DDay.screenWidth, 72);
            g.drawImage(DDay.hudImage, 0, DDay.screenHeight - 72, 0);
        }

        GameCanvas(DDay gm) {
            this.game = gm;
            setFullScreenMode(true);
        }

		// Keys are mapped to -1 up, -2 down, -3 left, -4 right, -5 fire; -6 and -7 are the soft keys.
		public void keyPressed(int key) {
			int gameAction = getGameAction(key);
			// In splash and menu-transition states, presses are dropped before any mapping.
			if (gameState == 13 || gameState == 12 || gameState == 11 || gameState == 10) { return; }
			// The centre key and both soft keys keep their raw device codes -5, -6 and -7. Other
			// keys are turned into the same codes through their game action, so -1..-5 mean up,
			// down, left, right and fire whatever the device sends.
			if (key != -5 && key != -6 && key != -7) {
				switch (gameAction) {
				case UP:
					key = -1;
					break;
				case LEFT:
					key = -3;
					break;
				case RIGHT:
					key = -4;
					break;
				case DOWN:
					key = -2;
					break;
				case FIRE:
					key = -5;
					break;
				}
			}
			// The number pad gives the same codes. KEY_NUM1, KEY_NUM3, * and # keep their own
			// positive codes for handlePlayKey.
			switch (key) {
			case KEY_NUM2:
				key = -1;
				break;
			case KEY_NUM4:
				key = -3;
				break;
			case KEY_NUM5:
				key = -5;
				break;
			case KEY_NUM6:
				key = -4;
				break;
			case KEY_NUM8:
				key = -2;
				break;
			}
			// Handler exceptions are printed and dropped here, so they never reach the UI thread.
			try {
				switch (gameState) {
				case 0:
					handlePlayKey(key);
					break;
				case 3:
					handleMenuKey(key);
					break;
				case 4:
					// Pausing during loading sets pausedLoading, so resume from the pause page
					// goes back to loading rather than into play.
					if (key == -6) {
						pausedLoading = 1;
						gameState = 5;
						menuState = 0;
					}
					break;
				case 5:
					handleOptionsKey(key);
					break;
				case 11:
				case 12:
				case 13:
					splashTimer = 79;
					break;
				case 10:
					gameState = 3;
					phase = 0;
					break;
				case 20:
					destroyApp(true);
					break;
				}
			} catch (Exception ex) {
				System.out.println("EX:" + ex.getMessage());
				ex.printStackTrace();
			}
		}

		public void keyReleased(int key) {
			// Releases only matter in play. Any key other than the four directions and fire clears
			// both specialKey and strafeDir.
			if (gameState != 0) { return; }
			int gameAction = getGameAction(key);
			if (gameState != 13 && gameState != 12 && gameState != 11 && gameState != 10) {
				if (key != -5 && key != -6 && key != -7) {
					switch (gameAction) {
					case UP:
						key = -1;
						break;
					case LEFT:
						key = -3;
						break;
					case RIGHT:
						key = -4;
						break;
					case DOWN:
						key = -2;
						break;
					case FIRE:
						key = -5;
						break;
					}
				}
				switch (key) {
				case KEY_NUM2:
					key = -1;
					break;
				case KEY_NUM4:
					key = -3;
					break;
				case KEY_NUM5:
					key = -5;
					break;
				case KEY_NUM6:
					key = -4;
					break;
				case KEY_NUM8:
					key = -2;
					break;
				}
			}
			handleKeyRelease(key);
		}

		public void paint(Graphics g) {
			switch (gameState) {
			case 5:
				drawTitleScreen(g);
				break;
			case 3:
				drawPage(g);
				break;
			case 0:
				renderFrame(g);
				break;
			case 11:
				g.drawImage(images[2], centerX, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 12:
				g.setColor(-1);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(images[8], centerX, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
				break;
			case 13:
				g.setColor(0xff, 0xff, 0xff);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.drawImage(images[0], centerX, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
				break;

			case 20:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setFont(fontNormal);
				drawShadowText(g, 9, texts[24], centerX, screenHeight / 3, Graphics.TOP | Graphics.HCENTER);
				drawShadowText(g, 9, texts[25], centerX, screenHeight / 3 + 26, Graphics.TOP | Graphics.HCENTER);
				break;
			case 4:
				g.setColor(32, 32, 32);
				g.fillRect(0, 0, screenWidth, screenHeight);
				g.setFont(fontNormal);
				drawShadowText(g, 9, texts[23], centerX, 120, Graphics.TOP | Graphics.HCENTER);
			}
		}

		/**
		 * The player is rebuilt each time the canvas is shown.
		 */
		public void showNotify() { loadMusic(); }

		/**
		 * Losing the screen sends play or loading to the pause page (state 5). Loading keeps
		 * pausedLoading so it can continue afterwards.
		 */
		public void hideNotify() {
			if (gameState == 4) {
				pausedLoading = 1;
				gameState = 5;
				menuState = 0;
			}
			if (gameState == 0) {
				gameState = 5;
				menuState = 0;
			}
		}

		public void handleMenuKey(int key) {
			// phase is reset to 0 on page changes and tickAnimation raises it by one per tick up
			// to 15. Keys are ignored for the first 15 ticks of a page.
			if (phase < 15) { return; }
			switch (menuPage) {
			case 1:    //메인 메뉴  이동
				switch (key) {
				case -7:
					menuPage = 12;
					break;
				case -2:
					menuState = (byte) ((menuState + 1) % 6);
					break;
				case -1:
					--menuState;
					if (menuState < 0) { menuState += 6; }
					break;
				case -6:
				case -5:
					switch (menuState) {
					case 0:
						progress = 319;
						totalScore = 0;
						phase = 0;
						menuPage = 1;
						menuState = 0;
						// falls through
					case 1:
						phase = 0;
						lineOffset = 0;
						stage = (byte) (progress / 256);
						cursorIndex = 0;
						firstSoldier = -1;
						secondSoldier = -2;
						menuPage = 4;
						break;
					case 2:
						menuPage = 3;
						menuState = 0;
						break;
					case 3:
						menuPage = 2;
						break;
					case 4:
						menuPage = 11;
						break;
					case 5:
						menuPage = 10;
						break;
					}
					break;
				}
				break;
			case 2:
			case 11:
				switch (key) {
				case -2:
					if (lineOffset < lineCount - 6) { lineOffset++; }
					break;
				case -1:
					if (lineOffset > 0) { lineOffset--; }
					break;
				case -7:
					lineOffset = 0;
					menuPage = 1;
					break;
				}
				break;
			case 3:   // option sub menu 선택
				switch (key) {
				case -7:
					menuState = 2;
					menuPage = 1;
					break;
				case -1:
					if (menuState > 0) { menuState--; }
					break;
				case -2:
					if (menuState < 1) { menuState++; }
					break;
				case -6:
				case -5:
					if (menuState == 0) {
						soundOn = (byte) (1 - soundOn);
						if (soundOn == 0) {stopMusic();}
					}
					if (menuState == 1) { menuPage = 7; }
					break;
				}
				break;
			case  9:
				progress = 319;
				totalScore = 0;
				saveRecord();
				menuPage = 1;
				phase = 0;
				break;
			case 4:
				switch (key) {
				case -1:
					if (lineOffset > 0) { lineOffset--; }
					break;
				case -2:
					if (lineOffset < lineCount - 6) { lineOffset++; }
					break;
				case KEY_POUND:
					skipPresses = (byte) ((skipPresses + 1) % 3);
					if (skipPresses == 2) {
						progress += 256;
						// Every third press of # (skipPresses cycles 0, 1, 2, starting at 2)
						// advances the stage and keeps the soldier bits. Past the last stage it
						// wraps: 6*256 + 63 = 1599, plus 256 is 1855, which is at least 1792 and
						// becomes 319.
						if (progress >= (maxLevel + 1) * 256) { progress -= maxLevel * 256; }
						stage = (byte) (progress / 256);
					}
					break;
				case -6:
				case -5:
					menuPage = 5;
					break;
				}
				break;
			case 5:
				switch (key) {
				case -1:
				case -2:
					cursorIndex = (byte) ((cursorIndex + 3) % 6);
					break;
				case -3:
					if (cursorIndex % 3 > 0) { cursorIndex--; }
					break;
				case -4:
					if (cursorIndex % 3 < 2) { cursorIndex++; }
					break;
				case -5:
					// Only soldiers whose alive bit is set can be picked. -1 and -2 mark the two
					// slots as empty, and each slot is compared with its own marker.
					if ((progress & (1 << cursorIndex)) == 0) { break; }
					if (firstSoldier == cursorIndex) {
						firstSoldier = -1;
					} else if (secondSoldier == cursorIndex) {
						secondSoldier = -2;
					} else if (firstSoldier == -1) {
						firstSoldier = cursorIndex;
					} else if (secondSoldier == -2) {
						secondSoldier = cursorIndex;
					}
					break;
				case -7:
					menuPage = 4;
					break;
				case -6:
					// The mission starts only with both soldiers chosen. loadStep is set to -2 so
					// loadLevel's first increment lands on its setup step -1.
					if (firstSoldier == -1 || secondSoldier == -2) { break; }
					// Pickups are cleared here, so a retried mission offers them again.
					for (int i = 0; i < pickupTaken.length; ++i) {
						pickupTaken[i] = false;
					}
					stageStart = 1;
					stopMusic();
					cursorIndex = 0;
					loadStep = -2;
					gameState = 4;
					break;
				}
				break;
			case 7:
				switch (key) {
				case -6:
					progress = 319;
					totalScore = 0;
					phase = 0;
					menuPage = 1;
					menuState = 0;
					break;
				case -7:
					menuPage = 3;
					break;
				}
				break;
			case 6:
				switch (key) {
				case -6:
					// While tooFewSoldiers is set the mission cannot be continued. The page stays
					// until the other soft key is pressed.
					if (tooFewSoldiers == 1) { break; }
					phase = 0;
					// updateScore has already advanced progress, so stage is read again from it.
					// On the last stage, progress is reset for a fresh campaign and the ending
					// page is shown.
					if (stage < maxLevel) {
						stage = (byte) (progress / 256);
						menuPage = 4;
					} else {
						progress = 319;
						menuPage = 9;
					}
					break;
				case -7:
					if (stage < maxLevel) {
						menuPage = 1;
						phase = 0;
					}
					break;
				}
				break;
			case 8:
				switch (key) {
				case -6:
					menuPage = 4;
					phase = 0;
					break;
				case -7:
					menuPage = 1;
					phase = 0;
					break;
				}
				break;
			case 10:
				switch (key) {
				case -7:
				case -5:
					menuPage = 1;
					break;
				}
				break;
			case 12:
				if (key == -6) {
					destroyApp(true);
				} else {
					menuPage = 1;
				}
				break;
			}
		}

		/**
		 * Pause menu items: 0 resumes, 1 toggles sound, 2 goes back to the main menu.
		 */
		public void handleOptionsKey(int key) {
			switch (key) {
			case -1:
				if (menuState > 0) { menuState--; }
				break;
			case -2:
				if (menuState < 2) { menuState++; }
				break;
			case -6:
			case -5:
				// Resuming clears the held movement and fire flags, because a release while paused
				// was never seen by handleKeyRelease.
				if (menuState == 0) {
					turnDir = 0;
					fireKey = 0;
					strafeDir = 0;
					walkDir = 0;
					if (pausedLoading == 0) {
						gameState = 0;
					} else {
						pausedLoading = 0;
						gameState = 4;
					}
				}
				if (menuState == 1) { soundOn = (byte) (1 - soundOn); }
				if (menuState == 2) {
					menuState = 0;
					gameState = 3;
					menuPage = 1;
					phase = 0;
				}
				break;
			}
		}

		public void handlePlayKey(int key) {
			switch (key) {
			case -7:
			case -6:
				stopMusic();
				gameState = 5;
				menuState = 0;
				break;
			case -1:
				walkDir = -1;
				break;
			case -2:
				walkDir = 1;
				break;
			case -5:
				fireKey = 1;
				break;
			case KEY_POUND:
			case KEY_STAR:
				specialKey = 1;
				break;
			case -4:
				// Right turns the heading down by one step (15 degrees) per tick and left turns it
				// up.
				turnDir = -1;
				break;
			case -3:
				turnDir = 1;
				break;
			case KEY_NUM1:
				strafeDir = -1;
				break;
			case KEY_NUM3:
				strafeDir = 1;
				break;
			}
		}

		public void handleKeyRelease(int key) {
			switch (key) {
			case -4:
			case -3:
				turnDir = 0;
				break;
			case -5:
				fireKey = 0;
				break;
			case -2:
			case -1:
				walkDir = 0;
				break;
			default:
				specialKey = 0;
				strafeDir = 0;
				break;
			}
		}

		/**
		 * startLine is the first line shown. Six lines fit on the page.
		 */
		public void drawScrollBar(Graphics g, int startLine) {
			int lineGap = 6;
			int chevronSize = 30;
			g.setClip(0, screenHeight - 15, screenWidth, 11);
			// Each arrow lights when there are more lines that way, blinking on frameCounter 0..2
			// of its 0..7 cycle.
			if (startLine < lineCount - lineGap && frameCounter < 3) {
				g.setColor(0xfbe7aa);
			} else {
				g.setColor(0, 0, 0);
			}
			g.fillArc(centerX - 20, screenHeight - 20, chevronSize, chevronSize, 45, 90);
			if (startLine > 0 && frameCounter < 3) {
				g.setColor(0xfbe7aa);
			} else {
				g.setColor(0, 0, 0);
			}
			g.fillArc(centerX - 7, screenHeight - 30, chevronSize, chevronSize, 180 + 48, 90);
			g.setClip(0, 0, screenWidth, screenHeight);
		}


		public void drawShadowText(Graphics g, int item, String str, int x, int y, int anchor) {
			g.setColor(0, 0, 0);
			g.drawString(str, x + 1, y + 1, anchor);
			// Item 9 never matches menuState on any page shown (menus use 0..5), so 9 marks text
			// that is never highlighted.
			if (menuState == item) {
				for (int u = 0; u < 26; u++) {
					g.setColor(0x99ffff);
					g.drawLine(0, y + u, screenWidth, y + u);
				}
				g.setColor(0x003300);
			} else {
				g.setColor(0xfbe7aa);
			}
			g.drawString(str, x, y, anchor);
		}

        /**
         * Breaks text into lines of about 28 characters at spaces or newlines. lineStarts[k] is
         * where line k starts, with lineStarts[0] left at 0. lineBreaks[k] is 1 when the line
         * before k ended on a newline, so drawPage can drop that character.
         */
        public byte splitLines(String text) {
            int pos = 0;
            int lines = 0;
            while (pos < text.length()) {
                int n = pos + 28;
                int p = text.lastIndexOf(' ', pos + 28);
                if (n > text.length())
                    p = text.length();
                if (p == -1)
                    p = 0;
                else {
                    if (p <= pos)
                        p = text.indexOf(' ', pos + 28);
                    if (p == -1)
                        p = text.length();
                }

                lines++;
                if (text.indexOf('\n', pos) > 0
                        && text.indexOf('\n', pos) < n) {
                    p = text.indexOf('\n', pos);
                    ++p;
                    game.lineBreaks[lines] = 1;
                } else {
                    game.lineBreaks[lines] = 0;
                }

                pos = p;
                game.lineStarts[lines] = (short) pos;

            }
            int linesnumber = lines;
            // The text must give no more than 28 lines, or this index runs past the 30-entry
            // arrays. Entries up to 19 are zeroed, and drawPage stops at the first zero start.
            game.lineStarts[lines + 1] = (short) text.length();
            game.lineBreaks[lines + 1] = 0;
            lines += 1;
            for (; lines < 20; lines++) {
                game.lineStarts[lines] = 0;
                game.lineBreaks[lines] = 0;
            }
            return (byte) (linesnumber);
        }

        /**
         * Draws the yes/no confirmation box over the lower half of the page.
         */
        public void drawFrame(Graphics g) {

            g.setColor(0x404040);
            g.fillRect(0, (screenHeight + 30) >> 1, screenWidth,
                    (screenHeight - 36) >> 1);
            g.setColor(0x000000);
            g.drawRect(0, (screenHeight + 30) >> 1, screenWidth,
                    (screenHeight - 36) >> 1);
            drawShadowText(g, 9, game.texts[38], centerX, (screenHeight + 120) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
            drawShadowText(g, 9, game.texts[39], 10, screenHeight - 6,
                    Graphics.BOTTOM | Graphics.LEFT);
            drawShadowText(g, 9, game.texts[40], screenWidth - 10, screenHeight - 6,
                    Graphics.BOTTOM | Graphics.RIGHT);
        }

        public void drawPage(Graphics g) {
            // Pages are only redrawn from phase 2 on, so the first two ticks after a page change
            // keep the old picture.
            if (game.phase > 1) {

                g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                g.drawImage(game.images[4], 0, 0, 0);
                g.setFont(game.fontNormal);

                switch (game.menuPage) {
                case 1:
                case 12:
                    // menu
                    drawShadowText(g, 0, game.texts[3], centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 1, game.texts[5], centerX, 147, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 2, game.texts[6], centerX, 174, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 3, game.texts[7], centerX, 201, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 4, game.texts[45], centerX, 228, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 5, game.texts[8], centerX, 255, Graphics.TOP | Graphics.HCENTER);
                    // bottom indicator
                    drawShadowText(g, 9, game.texts[9], 2, screenHeight - 2,
                            Graphics.BOTTOM | Graphics.LEFT);
                    drawShadowText(g, 9, game.texts[10], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    if (game.menuPage == 12) {
                        drawFrame(g);
                    }
                    break;
                case 2:
                case 11: // const text
                {
                    String cache;
                    if (game.menuPage == 2) {
                        cache = game.controlsText;
                    } else {
                        cache = game.aboutText;
                    }
                    game.lineCount = splitLines(cache);
                    g.setFont(game.fontSmall);
                    for (int i = 0; i < 6; ++i) {
                        // Drawing stops at a zero start, which marks a cleared line. Each line's
                        // end is the next start, minus one if it ended on a newline.
                        if (game.lineStarts[i + game.lineOffset + 1] != 0)
                            drawShadowText(g, 9,
                                    cache.substring(game.lineStarts[i
                                            + game.lineOffset], game.lineStarts[i
                                            + 1
                                            + game.lineOffset]
                                            - game.lineBreaks[i
                                                    + 1
                                                    + game.lineOffset]),
                                    centerX, 120
                                            + i
                                            * 26, Graphics.TOP
                                            | Graphics.HCENTER);
                    }

                    if (game.phase > 11) {
                        drawScrollBar(g, game.lineOffset);
                    }

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    drawShadowText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 3:
                case 7: // sound
                {
                    String cache = game.texts[18] + " "
                            + game.texts[(19 + 1) - game.soundOn];

                    drawShadowText(g, 0, cache, centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 1, game.texts[2], centerX, 147, Graphics.TOP | Graphics.HCENTER);

                    // bottom indicator
                    drawShadowText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

                    if (game.menuPage == 7) {
                        drawFrame(g);
                    }
                }
                    break;
                case 4:
                {
                    drawShadowText(g, 9, game.texts[17]
                            + game.stage + ": ", centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(game.fontSmall);

                    switch (game.stage) {
                    case 1:
                        drawShadowText(g, 9, "你空降在犹他海滩",
                                centerX, 120 + 26, Graphics.TOP | Graphics.HCENTER);

                        drawShadowText(g, 9, "敌军正潜伏在海岸", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "上,你要小心前进", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "千万不要鲁莽从事.", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        drawShadowText(g, 9, "敌军似乎发现了你", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);

                        drawShadowText(g, 9, "你得快点离开这里", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "小心敌军的狙击手", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "他们正躲在暗处.", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 3:
                        drawShadowText(g, 9, "战事就像阴沉的天气", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);

                        drawShadowText(g, 9, "随时有可能变得更剧烈", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "敌人已经在树林", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "里摆下的迷魂阵", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "你得记住你走过的路.", centerX, 120
                                + 26 * 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 4:
                        drawShadowText(g, 9, "潜入到了敌军的腹地", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "小心他们埋下的地雷", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "你面对的将是", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "更强大的敌人.", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 5:
                        drawShadowText(g, 9, "错综复杂的地面道路", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "看清楚自己的脚步,", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "胜利就在眼前了", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "一定要保护好自己!", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        break;

                    case 6:
                        drawShadowText(g, 9, "无法接受失败的德军", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "正在疯狂的反击", centerX, 120 + 26
                                * 2, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "士兵，前进吧!", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "像一把利刃插入", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        drawShadowText(g, 9, "敌军的咽喉!", centerX, 120 + 26
                                * 5, Graphics.TOP | Graphics.HCENTER);

                        break;
                    default:
                        break;
                    }

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    drawShadowText(g, 9, game.texts[4],
                            2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                }
                    break;

                case 5: {
                    drawShadowText(g, 9, game.texts[15], centerX, 150, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(game.images[7], 45, 60, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < 6; ++i) {
                        if ((game.progress & (1 << i)) != 0)
                            continue;
                        g.setColor(0x000000);
                        g.drawString("阵亡",
                                61 + (i % 3) * 30, 110 + (i / 3) * 30,
                                Graphics.TOP | Graphics.HCENTER);
                        g.setColor(0xFF0000);
                        g.drawString("阵亡",
                                60 + (i % 3) * 30, 110 + (i / 3) * 30,
                                Graphics.TOP | Graphics.HCENTER);
                    }
                    if (game.frameCounter > 3) {
                        g.setColor(0xffffff);
                        g.drawRect(45 + 30
                                * ((game.cursorIndex) % 3), 60 + 30
                                * ((game.cursorIndex) / 3), 29, 29);
                    }

                    g.setColor(0, 0, 0);
                    g.fillRect(50, 121, 30, 30);
                    g.fillRect(100, 121, 30, 30);

                    g.setClip(0, 0, screenWidth, screenHeight);
                    // bottom indicator
                    if (game.firstSoldier != -1 && game.secondSoldier != -2)
                        drawShadowText(g, 9, game.texts[5],
                                2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    drawShadowText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 6: // is text
                {
                    if (game.tooFewSoldiers == 0)
                        drawShadowText(g, 9, game.texts[31],
                                centerX, 94, Graphics.TOP | Graphics.HCENTER);
                    else
                        drawShadowText(g, 9, game.texts[42],
                                centerX, 94, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(game.fontSmall);
                    drawShadowText(g, 9, game.texts[33] + " "

                            + game.missionScore, centerX, 120, Graphics.TOP
                            | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[34] + " " + game.kills,
                            centerX, 120 + 26, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[35]

                            + " " + game.healthScore, centerX, 120 + 26 * 2, Graphics.TOP
                            | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[36] + " " + game.totalScore,
                            centerX, 120 + 26 * 3, Graphics.TOP | Graphics.HCENTER);

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    if (game.tooFewSoldiers == 0)
                        drawShadowText(g, 9, game.texts[29],
                                2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    if (game.stage < game.maxLevel)
                        drawShadowText(g, 9, game.texts[30],
                                screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 8:
                { // is text
                    drawShadowText(g, 9, game.texts[41], centerX,
                            120, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[27],
                            2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    drawShadowText(g, 9, game.texts[30], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 9:
                { // is text
                    drawShadowText(g, 9, game.texts[43],
                            centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[44], centerX,
                            120 + 26, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 9, game.texts[36],
                            centerX, 120 + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                    drawShadowText(g, 9, "" + game.totalScore,
                            centerX, 120 + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                }
                    break;
                case 10:
                {
                    g.setFont(game.fontNormal);
                    drawShadowText(g, 9, game.texts[8], centerX,
                            94, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < 3; ++i) {
                        drawShadowText(g, 9, "第" + (i + 1) + "名"
                                + " - " + game.topScores[i] + " " + "分", 40, 94
                                + (i + 1) * 26, Graphics.TOP | Graphics.LEFT);
                    }
                    // bottom indicator
                    drawShadowText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                default:
                    break;
                }
            }
        }

        public void drawTitleScreen(Graphics g) {
            g.setColor(0x404040);
            g.fillRect(0, 0, screenWidth - 0, screenHeight - 0);
            g.setColor(0x000000);
            g.drawRect(0, 0, screenWidth - 0, screenHeight - 0);
            g.setFont(game.fontNormal);
            drawShadowText(g, 9, game.texts[26], centerX, 94,
                    Graphics.TOP | Graphics.HCENTER);
            drawShadowText(g, 0, game.texts[4], centerX, 120, Graphics.TOP
                    | Graphics.HCENTER);
            drawShadowText(g, 1, game.texts[18] + " "
                    + game.texts[(19 + 1) - game.soundOn], centerX, 120 + 26, Graphics.TOP
                    | Graphics.HCENTER);
            drawShadowText(g, 2, game.texts[28], centerX, 120 + 26 * 2,
                    Graphics.TOP | Graphics.HCENTER);
            drawShadowText(g, 9, game.texts[9], 2, screenHeight
                    - 2, Graphics.BOTTOM | Graphics.LEFT);
            // frameCounter advances here because run does not tick animation while the pause page
            // (state 5) is up.
            game.frameCounter = (byte) ((game.frameCounter + 1) % (3 + 1 + 3 + 1));

        }
  }

  class GameThread extends Thread {

    private final DDay game;

    GameThread(DDay game) {
      this.game = game;
    }

        /**
         * Three black lines, offset one pixel diagonally each way.
         */
        public void drawThickLine(int x1, int y1, int x2, int y2) {
            this.game.graphics.setColor(0, 0, 0);
            this.game.graphics.drawLine(x1, y1, x2, y2);
            this.game.graphics.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
            this.game.graphics.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
        }

        // Draws packed shape records: a type/red byte, a green/blue byte, then the shape's
        // coordinates; a zero byte ends the list.
        public void drawPacked(byte[] b, int x, int y, int frame) {
            // frame is a byte offset taken from vehicleFrames or explosionFrames, and the first
            // two bytes at that offset are skipped. Coordinates are doubled, so 22 means 44
            // pixels. Colour nibbles are multiplied by 16 (15 becomes 240). Arc angles are
            // multiplied by 4.
            byte t;
            int red, green;
            int cx, cy, y1Pos, x1, next;
            int pos = frame + 2;
            while (b[pos] != 0) {
                t = b[pos];
                pos++;
                cx = t >> 4;
                red = (t & 15) << 4;
                t = b[pos];
                pos++;
                // >>> and the mask take the high nibble correctly even when the byte is negative.
                green = Math.abs(((t >>> 4) & 15) << 4);
                this.game.graphics.setColor(red, green, (t & 15) << 4);
                switch (cx) {
                    case 1:
                        y1Pos = pos + 1;
                        x1 = x + (b[pos] << 1);
                        cy = y + (b[y1Pos] << 1);
                        this.game.graphics.drawLine(x1, cy, x + (b[y1Pos + 1] << 1), y + (b[y1Pos + 2] << 1));
                        next = y1Pos + 3;
                        break;
                    case 2:
                        cx = x + (b[pos] << 1);
                        cy = y + (b[pos + 1] << 1);
                        this.game.graphics.fillRect(cx, cy, b[pos + 2], b[pos + 3]);
                        next = pos + 4;
                        break;
                    case 3:
                        // Type 3 has no payload. Any other unknown type also leaves pos on its
                        // coordinates, which are then read as the next record's header.
                        next = pos;
                        break;
                    case 4:
                        this.game.graphics.fillArc(x + (b[pos] << 1), y + (b[pos + 1] << 1), b[pos + 2] << 1, b[pos + 3] << 1, b[pos + 4] << 2, b[pos + 5] << 2);
                        next = pos + 6;
                        break;
                    default:
                        next = pos;
                        System.out.println("");
                        break;
                }
                pos = next;
            }
        }

        public void tick(int n) {
        }

        /**
         * Draws the active soldier at the centre of the view, or the vehicle when driving.
         */
        public void drawPlayer() {
            int shake, torsoLift;
            if (this.game.inVehicle[this.game.playerIndex] == 1) {
                // Inside the vehicle the player is drawn as the vehicle. Frame 12 is the one that
                // matches the camera, because heading follows vehicleHeading.
                if (this.game.stage != 9) {
                    drawPacked(this.game.vehicleSprite, DDay.centerX, (DDay.screenHeight - 38) - 112, this.game.vehicleFrames[12]);
                }
            } else if (this.game.finished[this.game.playerIndex] != 1) {
                shake = 0;
                if (this.game.hurtTimer[this.game.playerIndex] > 0) {
                    shake = 2;
                }
                if (this.game.prone == 1 && this.game.soldierType[this.game.playerIndex] == 2) {
                    this.game.graphics.setClip(DDay.centerX - 14, 0, 29, DDay.screenHeight);
                    this.game.graphics.drawImage(this.game.getImage(41), (DDay.centerX - 14) - ((this.game.walkFrame >> 1) * 29), DDay.screenHeight - 18, Graphics.BOTTOM | Graphics.LEFT);
                    this.game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                } else if (this.game.detecting == 1 && this.game.soldierType[this.game.playerIndex] == 0) {
                    this.game.graphics.setClip(DDay.centerX - 14, 0, 29, DDay.screenHeight);
                    this.game.graphics.drawImage(this.game.getImage(42), (DDay.centerX - 14) - ((this.game.walkFrame >> 1) * 29), DDay.screenHeight - 18, Graphics.BOTTOM | Graphics.LEFT);
                    this.game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                } else {
                    if (this.game.health[this.game.playerIndex] > -1) {
                        if (this.game.soldierType[this.game.playerIndex] == 1) {
                            torsoLift = 55;
                        } else {
                            torsoLift = 58;
                        }
                        if (this.game.waterDepth[this.game.playerIndex] > 0) {
                            drawDust(DDay.centerX, DDay.screenHeight - 38 - 112);
                        }
                        // The feet line is screenHeight - 38 - 112: 170 pixels on the 320-pixel
                        // screen. Everything in the scene is lifted by 112. walkFrame 4 means
                        // standing and is drawn as the first leg cell.
                        this.game.graphics.setClip(DDay.centerX - 11, (DDay.screenHeight - 58) + shake - 112, 22, 20);
                        if (this.game.waterDepth[this.game.playerIndex] == 0 && this.game.walkFrame < 5) {
                            this.game.graphics.drawImage(this.game.getImage(9), (DDay.centerX - 11) - (this.game.walkFrame * 22), (DDay.screenHeight - 38) + shake - 112, Graphics.BOTTOM | Graphics.LEFT);
                        } else if (this.game.waterDepth[this.game.playerIndex] == 0) {
                            this.game.graphics.drawImage(this.game.getImage(9), DDay.centerX - 11, (DDay.screenHeight - 38) + shake - 112, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        if (this.game.throwTimer == 0) {
                            // The torso is clipped to twice bodyWidths for the soldier type,
                            // centred on the screen.
                            this.game.graphics.setClip(DDay.centerX - this.game.bodyWidths[this.game.soldierType[this.game.playerIndex]], -112, this.game.bodyWidths[this.game.soldierType[this.game.playerIndex]] + this.game.bodyWidths[this.game.soldierType[this.game.playerIndex]], DDay.screenHeight);
                            switch (this.game.soldierType[this.game.playerIndex]) {
                                case 0:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 1:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, (((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2)) - 3 - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 2:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 3:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 4:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 5:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                                case 6:
                                    this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    break;
                            }
                        } else {
                            this.game.graphics.setClip(DDay.centerX - this.game.bodyWidths[this.game.soldierType[this.game.playerIndex]], -112, 17, DDay.screenHeight);
                            this.game.graphics.drawImage(this.game.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                            // The throwing arm uses 12-pixel cells. throwTimer 4 down to 1 shifts
                            // the strip by -48 + 12*timer, through cells 0..3.
                            this.game.graphics.setClip(DDay.centerX + 4, -112, 12, DDay.screenHeight);
                            this.game.graphics.drawImage(this.game.getImage(40), ((DDay.centerX + 4) - 48) + (this.game.throwTimer * 12), ((DDay.screenHeight + shake) - torsoLift) + this.game.waterDepth[this.game.playerIndex] + (this.game.walkFrame % 2) - 112, Graphics.BOTTOM | Graphics.LEFT);
                        }
                        this.game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                    // A dead soldier's body is drawn only on dry ground.
                    if (this.game.health[this.game.playerIndex] < 0 && this.game.waterDepth[this.game.playerIndex] == 0) {
                        this.game.graphics.setClip(DDay.centerX - 22, DDay.screenHeight - 60 - 112, 44, 45);
                        this.game.graphics.drawImage(this.game.getImage(16), DDay.centerX, DDay.screenHeight - 60 - 112, Graphics.TOP | Graphics.HCENTER);
                        this.game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                }
            }
        }

        public void drawDust(int x, int y) {
            int dir = 0;
            this.game.graphics.setColor(192, 192, 192);
            for (int j = 0; j < 3; j++) {
                // Each dust ring is two 120-degree arcs (120 and 300) of an ellipse that grows
                // with frameIndex 0..3. Extra rings for skid are drawn only at the player's own
                // position.
                this.game.graphics.drawArc((x - 10) - this.game.frameIndex - (j << 2), (y - 7) - this.game.frameIndex - (j << 2), ((this.game.frameIndex * 2) + 20) + (j << 3), ((this.game.frameIndex * 2) + 9) + (j << 3), 120, 120);
                this.game.graphics.drawArc((x - 10) - this.game.frameIndex - (j << 2), (y - 7) - this.game.frameIndex - (j << 2), ((this.game.frameIndex * 2) + 20) + (j << 3), ((this.game.frameIndex * 2) + 9) + (j << 3), 300, 120);
            }
            if (x == DDay.centerX && y == DDay.screenHeight - 38 - 112 && this.game.skid != 0) {
                if (this.game.skid > 0) {
                    dir = 1;
                }
                if (this.game.skid < 0) {
                    dir = -1;
                }
                for (int i = 1; i <= Math.abs(this.game.skid); i++) {
                    for (int j = Math.abs(i); j < 3; j++) {
                        this.game.graphics.drawArc(((x - 10) - (i * 3)) - this.game.frameIndex - (j << 2), (((y - 7) + ((dir * i) * 12)) - this.game.frameIndex) - (j << 2), ((i * 6) + 20) + (this.game.frameIndex * 2) + (j << 3), ((this.game.frameIndex * 2) + 10) + (j << 3), 120, 120);
                        this.game.graphics.drawArc(((x - 10) - (i * 3)) - this.game.frameIndex - (j << 2), (((y - 7) + ((dir * i) * 12)) - this.game.frameIndex) - (j << 2), ((i * 6) + 20) + (this.game.frameIndex * 2) + (j << 3), ((this.game.frameIndex * 2) + 10) + (j << 3), 300, 120);
                    }
                }
            }
        }

        /**
         * Draws the world for the current heading into game.graphics. The HUD comes afterwards in
         * renderFrame.
         */
        public void drawScene() {
            if (game.indoors[game.playerIndex] == 1) {
                game.graphics.setColor(0, 0, 0);
                game.graphics.fillRect(0, 0, DDay.screenWidth, DDay.screenHeight);
            }
            // There are three passes over the same visible cells, in table order: ground, then
            // overlay tiles 53 and 5, then objects and units. Cells off the 22x22 map count as
            // tile 0.
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.viewCells[game.heading][i];
                byte dy = game.viewCells[game.heading][i + 1];
                byte tile;
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    tile = game.tiles[game.cellX + dx][game.cellY + dy];
                } else {
                    tile = 0;
                }
                // Outdoors, ground is drawn under every tile except water (11..15), 17 and 47.
                // Indoors, only indoor floor (60..69), 21 and explosions get ground.
                if (game.indoors[game.playerIndex] == 0 && (tile < 11 || tile > 15) && tile != 47 && tile != 17) {
                    if (game.stage == 1) {
                        game.graphics.drawImage(game.getImage(52), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        game.graphics.drawImage(game.getImage(35), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                if (game.indoors[game.playerIndex] == 1 && (tile > 59 && tile < 70 || tile == 21 || tile > 99)) {
                    if (game.stage == 1) {
                        game.graphics.drawImage(game.getImage(52), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    } else {
                        game.graphics.drawImage(game.getImage(35), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    }
                }
                if (tile > 10 && tile < 15) {
                    game.graphics.setClip(game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - 55 - game.scrollY, 83, 55);
                    // Water is an 83-pixel wide strip animated by phaseCounter 0..2.
                    game.graphics.drawImage(game.getImage(45), game.viewPoints[game.heading][i] - game.scrollX - game.phaseCounter * 83, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                }
            }
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.viewCells[game.heading][i];
                byte dy = game.viewCells[game.heading][i + 1];
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    byte tile = game.tiles[game.cellX + dx][game.cellY + dy];
                    if (tile == 53 || tile == 5) {
                        game.graphics.setClip(game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - 55 - game.scrollY, 83, 55);
                        game.graphics.drawImage(game.getImage(53), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                }
            }
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.viewCells[game.heading][i];
                byte dy = game.viewCells[game.heading][i + 1];
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    byte tile = game.tiles[game.cellX + dx][game.cellY + dy];
                    int frame = game.heading % 6;
                    // Indoors, all outdoor tiles except 21 and 26 are drawn as empty.
                    if (game.indoors[game.playerIndex] == 1 && tile < 60 && tile != 21 && tile != 26) {
                        tile = 0;
                    }
                    switch (tile) {
                        case 2:
                        case 42:
                            game.graphics.drawImage(game.getImage(26), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] + 29, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 3:
                        case 45:
                            game.graphics.drawImage(game.getImage(29), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] + 10, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        // Cases 63, 69, 61 and 67 draw only when indoors and then share the next
                        // case's sprite.
                        case 63:
                            if (game.indoors[game.playerIndex] == 0) {
                                break;
                            }
                        case 4:
                        case 36:
                        case 38:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 11, 26, 11);
                                game.graphics.drawImage(game.getImage(19), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.BOTTOM | Graphics.LEFT);
                            } else {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 11, 28, 11);
                                game.graphics.drawImage(game.getImage(19), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 26, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 13:
                            game.graphics.drawImage(game.getImage(57), game.viewPoints[game.heading][i] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY, Graphics.BOTTOM | Graphics.LEFT);
                            break;
                        case 16:
                            game.graphics.drawImage(game.getImage(31), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 17:
                            game.graphics.drawImage(game.getImage(36), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 18:
                            game.graphics.drawImage(game.getImage(31), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 19:
                            game.graphics.drawImage(game.getImage(21), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 20:
                            game.graphics.drawImage(game.getImage(21), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 21:
                            break;
                        case 22:
                            // Tiles 22, 23 and 24 borrow a neighbouring cell's occupants when
                            // their own cell is empty. They only borrow when the neighbour holds a
                            // single id (1..63).
                            if (game.cellUnits[game.cellX + dx][game.cellY + dy] == 0 && game.cellUnits[game.cellX + dx + 1][game.cellY + dy + 1] > 0 && game.cellUnits[game.cellX + dx + 1][game.cellY + dy + 1] < 64) {
                                game.cellUnits[game.cellX + dx][game.cellY + dy] = game.cellUnits[game.cellX + dx + 1][game.cellY + dy + 1];
                            }
                            break;
                        case 23:
                            if (game.cellUnits[game.cellX + dx][game.cellY + dy] == 0 && game.cellUnits[game.cellX + dx][game.cellY + dy + 1] > 0 && game.cellUnits[game.cellX + dx][game.cellY + dy + 1] < 64) {
                                game.cellUnits[game.cellX + dx][game.cellY + dy] = game.cellUnits[game.cellX + dx][game.cellY + dy + 1];
                            }
                            break;
                        case 24:
                            if (game.cellUnits[game.cellX + dx][game.cellY + dy] == 0 && game.cellUnits[game.cellX + dx + 1][game.cellY + dy] > 0 && game.cellUnits[game.cellX + dx + 1][game.cellY + dy] < 64) {
                                game.cellUnits[game.cellX + dx][game.cellY + dy] = game.cellUnits[game.cellX + dx + 1][game.cellY + dy];
                            }
                            break;
                        case 26:
                            game.graphics.setColor(0, 0, 0);
                            if (game.indoors[game.playerIndex] == 1) {
                                game.graphics.fillRect(game.viewPoints[game.heading][i] - game.scrollX - 15, game.viewPoints[game.heading][i + 1] - game.scrollY - 115, 113, 115);
                            }
                            break;
                        case 31:
                            // A bomb becomes visible once bombTimer drops below 16, falling 16
                            // pixels per tick. At 0 it hits units around the cell and turns the
                            // tile into explosion 100.
                            if (game.bombTimer < 16) {
                                game.graphics.setColor(0, 0, 0);
                                game.graphics.fillRect(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 3, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame] - (game.bombTimer << 4), 6, 8);
                                game.graphics.drawImage(game.getImage(54), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame] - 10 - (game.bombTimer << 4), Graphics.BOTTOM | Graphics.HCENTER);
                                game.graphics.setColor(96, 96, 96);
                                game.graphics.fillArc(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 16 + game.bombTimer, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame] - 16 + game.bombTimer, 32 - (game.bombTimer << 1), 16 - game.bombTimer, 0, 360);
                            }
                            if (game.bombTimer == 0) {
                                updateTiles(game.cellX + dx, game.cellY + dy, 1);
                                game.tiles[game.cellX + dx][game.cellY + dy] = 100;
                            }
                        // Tile 31 falls through into 62 here. An indoor bomb tile also gets 62's
                        // glow sprite.
                        case 62:
                            if (game.indoors[game.playerIndex] == 0) {
                                break;
                            }
                        case 35:
                        case 37:
                            game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 8 + 12, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 26 + 10, 23, 15);
                            if (game.glowFrame < 5) {
                                game.graphics.drawImage(game.getImage(19), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 23 + 8, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0 + 10, Graphics.BOTTOM | Graphics.HCENTER);
                            } else {
                                game.graphics.drawImage(game.getImage(19), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX + 8, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0 + 10, Graphics.BOTTOM | Graphics.HCENTER);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 69:
                            if (game.indoors[game.playerIndex] == 0) {
                                break;
                            }
                        case 32:
                            game.graphics.drawImage(game.getImage(47), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 33:
                            game.graphics.drawImage(game.getImage(58), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 34:
                            game.graphics.drawImage(game.getImage(48), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 39:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, 35, 11);
                                game.graphics.drawImage(game.getImage(23), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 30, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.TOP | Graphics.LEFT);
                            } else {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, 29, 11);
                                game.graphics.drawImage(game.getImage(23), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.TOP | Graphics.LEFT);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 40:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 10, 26, 12);
                                game.graphics.drawImage(game.getImage(23), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.BOTTOM | Graphics.LEFT);
                            } else {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 12, 30, 12);
                                game.graphics.drawImage(game.getImage(23), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 26, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] - 0, Graphics.BOTTOM | Graphics.LEFT);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 41:
                            game.graphics.drawImage(game.getImage(25), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] + 25, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 43:
                            game.graphics.drawImage(game.getImage(26), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] + 25, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 44:
                            game.graphics.drawImage(game.getImage(28), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame] + 8, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 46:
                            if (!game.spreadShot) {
                                if (game.glowFrame < 5) {
                                    game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], 37, 16);
                                    game.graphics.drawImage(game.getImage(30), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.TOP | Graphics.LEFT);
                                } else {
                                    game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], 39, 16);
                                    game.graphics.drawImage(game.getImage(30), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 38, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.TOP | Graphics.LEFT);
                                }
                            } else if (game.glowFrame < 5) {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], 35, 13);
                                game.graphics.drawImage(game.getImage(64), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 31, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.TOP | Graphics.LEFT);
                            } else {
                                game.graphics.setClip(game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], 30, 11);
                                game.graphics.drawImage(game.getImage(64), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.TOP | Graphics.LEFT);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 47:
                            game.graphics.drawImage(game.getImage(37), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX - 8, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame] + 3, Graphics.BOTTOM | Graphics.HCENTER);
                            game.graphics.drawImage(game.getImage(37), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX + 14, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame] + 3, Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 49:
                            game.graphics.drawImage(game.getImage(43), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 50:
                            game.graphics.drawImage(game.getImage(61), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 61:
                            if (game.indoors[game.playerIndex] == 0) {
                                break;
                            }
                        case 51:
                            game.graphics.drawImage(game.getImage(46), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 52:
                            game.graphics.drawImage(game.getImage(44), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.itemShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 67:
                            if (game.indoors[game.playerIndex] == 0) {
                                break;
                            }
                        case 58:
                            game.graphics.drawImage(game.getImage(62), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 64:
                        case 65:
                        case 66:
                            break;
                        case 68:
                        case 86:
                            game.graphics.setColor(96, 96, 96);
                            game.graphics.drawLine(game.viewPoints[game.heading][i] - game.scrollX + game.lineX[game.heading], game.viewPoints[game.heading][i + 1] - game.scrollY - 8 - game.lineY[game.heading], game.viewPoints[game.heading][i] - game.scrollX + game.lineX[(game.heading + 12) % 24], game.viewPoints[game.heading][i + 1] - game.scrollY - 8 - game.lineY[(game.heading + 12) % 24]);
                            break;
                        case 87:
                            game.graphics.drawImage(game.getImage(38), game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], Graphics.BOTTOM | Graphics.HCENTER);
                            break;
                        case 100:
                        case 101:
                        case 102:
                        case 103:
                        case 104:
                        case 105:
                        case 106:
                        case 107:
                        case 108:
                        case 109:
                        case 110:
                            // tile - 100 picks explosion frame 0..10. update advances the tile
                            // once per tick.
                            drawPacked(game.explosionSprite, game.viewPoints[game.heading][i] + game.frameOffsetX[frame] - game.scrollX, game.viewPoints[game.heading][i + 1] - game.scrollY - game.frameShiftY[frame], game.explosionFrames[tile - 100]);
                            break;
                        default:
                            break;
                    }
                    // The cell holds object ids packed in 6-bit groups.
                    int packed = game.cellUnits[game.cellX + dx][game.cellY + dy];
                    if (packed > 0) {
                        // Ids come out of the packed value newest first, because update shifts
                        // older occupants left before adding the new id. An int holds five 6-bit
                        // ids. A sixth pushes the oldest past bit 31. Id 0 cannot be stored,
                        // because a zero group ends the loop.
                        while (packed > 0) {
                            int obj = packed & 0x3f;
                            packed >>= 6;
                            int shift = 0;
                            if (obj == game.highlightId) {
                                shift = 3;
                            }
                            switch (game.unitKind[obj]) {
                                case 1:
                                case 5:
                                    if (game.unitLife[obj] > 0) {
                                        if (game.unitDepth[obj] > 0) {
                                            drawDust(DDay.centerX + game.viewX[obj], DDay.screenHeight - 40 - game.viewY[obj] - 112);
                                        }
                                        game.graphics.setClip(DDay.centerX - 12 + game.viewX[obj], DDay.screenHeight - 38 - 24 - game.viewY[obj] - 112, 24, 24);
                                        if (game.unitDepth[obj] == 0) {
                                            if (game.unitFacing[obj] == 1) {
                                                game.graphics.setClip(DDay.centerX - 12 + game.viewX[obj] - 3, DDay.screenHeight - 38 - 24 - game.viewY[obj] - 112, 24, 24);
                                                game.graphics.drawImage(game.getImage(32), DDay.centerX - 11 + game.viewX[obj] - game.angleFrame[obj] * 24 - 3, DDay.screenHeight - 38 - game.viewY[obj] + game.unitFacing[obj] * 24 - 112, Graphics.BOTTOM | Graphics.LEFT);
                                            } else {
                                                game.graphics.drawImage(game.getImage(32), DDay.centerX - 11 + game.viewX[obj] - game.angleFrame[obj] * 24, DDay.screenHeight - 38 - game.viewY[obj] + game.unitFacing[obj] * 24 - 112, Graphics.BOTTOM | Graphics.LEFT);
                                            }
                                        }
                                        game.graphics.setClip(DDay.centerX - 12 + game.viewX[obj], DDay.screenHeight - 38 - 24 - 29 - game.viewY[obj] + game.unitDepth[obj] - 112, 24, 29);
                                        game.graphics.drawImage(game.getImage(32), DDay.centerX - 12 + game.viewX[obj] - 24 * game.unitFacing[obj], DDay.screenHeight - 38 - 24 - game.viewY[obj] + game.unitDepth[obj] + 96 - 112, Graphics.BOTTOM | Graphics.LEFT);
                                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                        continue;
                                    }
                                    if (game.unitDepth[obj] == 0) {
                                        game.pickupX = game.unitX[obj] / 60;
                                        game.pickupY = game.unitY[obj] / 60;
                                        game.graphics.drawImage(game.getImage(33), DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - 22 - game.viewY[obj] - 112, Graphics.VCENTER | Graphics.HCENTER);
                                        // Per-stage pickups, taken when the player stands on their cell.
                                        switch (game.stage) {
                                            case 1:
                                                switch (obj) {
                                                    case 8:
                                                        // While the pickup is untaken, the corpse's cell is
                                                        // painted with the pickup tile. Once taken, the cell
                                                        // is cleared to 0. This is redone every frame the
                                                        // corpse is in view.
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 37;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 3;
                                                                game.weaponIcon = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.bulletRange = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 4;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 1;
                                                                game.weaponIcon = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.bulletRange = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 2:
                                                switch (obj) {
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.spreadShot = false;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 3:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 37;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 3;
                                                                game.weaponIcon = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.bulletRange = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 39;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 0;
                                                                game.weaponIcon = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.bulletRange = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.spreadShot = true;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 4:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 37;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 3;
                                                                game.weaponIcon = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.bulletRange = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 4;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 1;
                                                                game.weaponIcon = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.bulletRange = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.spreadShot = false;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 5:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.spreadShot = true;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.spreadShot = false;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 39;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 0;
                                                                game.weaponIcon = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.bulletRange = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 46;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 4;
                                                                game.weaponIcon = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.spreadShot = true;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 6:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 37;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 3;
                                                                game.weaponIcon = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.bulletRange = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 4;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 1;
                                                                game.weaponIcon = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.bulletRange = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 39;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 0;
                                                                game.weaponIcon = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.bulletRange = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.pickupTaken[(obj - 8) / 2]) {
                                                            game.tiles[game.pickupX][game.pickupY] = 40;
                                                        } else {
                                                            game.tiles[game.pickupX][game.pickupY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.pickupX && game.posY[game.playerIndex] / 60 == game.pickupY) {
                                                            game.pickupTaken[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.pickupX][game.pickupY] != 0) {
                                                                game.soldierType[game.playerIndex] = 2;
                                                                game.weaponIcon = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.bulletRange = 210;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            default:
                                                continue;
                                        }
                                    }
                                    continue;
                                case 2:
                                    // With indoors being 0 or 1, this hides a kind 2 unit only
                                    // when the player is outside and the unit stands on an indoor
                                    // tile (60 or more).
                                    if (game.indoors[game.playerIndex] != 1 && (game.indoors[game.playerIndex] != 0 || game.tiles[game.unitX[obj] / 60][game.unitY[obj] / 60] >= 60)) {
                                        continue;
                                    }
                                    if (game.unitLife[obj] > 0) {
                                        if (game.unitFacing[obj] != 1 && game.unitFacing[obj] != 3) {
                                            game.graphics.setClip(DDay.centerX - 11 + game.viewX[obj] - shift, DDay.screenHeight - 38 - 30 - game.viewY[obj] - shift - 112, 23, 47);
                                            game.graphics.drawImage(game.getImage(51), DDay.centerX - 11 + game.viewX[obj] - 23 * (game.unitFacing[obj] >> 1) - shift, DDay.screenHeight - 38 - 30 - game.viewY[obj] - shift - 112, Graphics.TOP | Graphics.LEFT);
                                        } else {
                                            game.graphics.setClip(0, DDay.screenHeight - 38 - 21 - game.viewY[obj] - shift - 112, DDay.screenWidth, 21);
                                            game.graphics.drawImage(game.getImage(51), DDay.centerX + game.viewX[obj] - shift, DDay.screenHeight - 38 - game.viewY[obj] + 21 * (game.unitFacing[obj] >> 1) - shift - 112, Graphics.BOTTOM | Graphics.HCENTER);
                                        }
                                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                        continue;
                                    }
                                    game.graphics.drawImage(game.getImage(50), DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - 19 - game.viewY[obj] - 112, Graphics.VCENTER | Graphics.HCENTER);
                                    continue;
                                case 7:
                                    // phaseCounter below 2 makes the call text show two ticks out
                                    // of every three.
                                    if (game.allyFollows == 0 && game.phaseCounter < 2) {
                                        game.allyCalling = obj;
                                    }
                                    game.graphics.setClip(DDay.centerX + game.viewX[obj] - 13, -112, 26, DDay.screenHeight);
                                    game.graphics.drawImage(game.getImage(13), DDay.centerX + game.viewX[obj] - 13 - 52, DDay.screenHeight - 38 - 20 - game.viewY[obj] - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    game.graphics.setClip(DDay.centerX + game.viewX[obj] - 11, DDay.screenHeight - 38 - game.viewY[obj] - 20 - 112, 22, 20);
                                    game.graphics.drawImage(game.getImage(9), DDay.centerX + game.viewX[obj] - 11 - 22 * game.animFrame[obj], DDay.screenHeight - 38 - 20 - game.viewY[obj] - 112, Graphics.TOP | Graphics.LEFT);
                                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                    continue;
                                case 11:
                                    if (game.stage != 9) {
                                        // Adding 36 keeps the index in 0..23 for headings 0..23
                                        // (at least 36 - 23 = 13 before the modulo). For example,
                                        // vehicle heading 3 and view heading 20 select frame 19.
                                        drawPacked(game.vehicleSprite, DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - game.viewY[obj] - 112, game.vehicleFrames[(36 + game.vehicleHeading - game.heading) % 24]);
                                    }
                                    // Drawn here, so the fallback after the loop must not draw it
                                    // again.
                                    game.vehicleToDraw = 0;
                                    continue;
                                case 13:
                                    game.exitMarkerToDraw = 0;
                                    continue;
                                case 15:
                                    game.coinCount++;
                                    if (game.angleFrame[obj] == 0) {
                                        game.angleFrame[obj] = 1;
                                    }
                                    continue;
                                case 26:
                                case 27:
                                case 30:
                                case 31:
                                    if (game.indoors[game.playerIndex] != 1 && (game.indoors[game.playerIndex] != 0 || (game.tiles[game.unitX[obj] / 60][game.unitY[obj] / 60] >= 60 && game.tiles[game.unitX[obj] / 60][game.unitY[obj] / 60] <= 80))) {
                                        continue;
                                    }
                                    game.graphics.setColor(255, 255, 0);
                                    game.graphics.drawImage(game.getImage(55), DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - game.itemDy[obj] - 112, Graphics.BOTTOM | Graphics.LEFT);
                                    continue;
                                case 29:
                                    // A grenade above frame 11 is still in flight and rises 2
                                    // pixels per frame. Frames 11..1 play explosion frames 0..10.
                                    if (game.animFrame[obj] > 11) {
                                        game.graphics.drawImage(game.getImage(39), DDay.centerX - 3 + game.viewX[obj], DDay.screenHeight - 38 - 7 - (game.animFrame[obj] << 1) - game.viewY[obj] - 112, Graphics.BOTTOM | Graphics.LEFT);
                                        continue;
                                    }
                                    drawPacked(game.explosionSprite, DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - game.viewY[obj] - 112, game.explosionFrames[11 - game.animFrame[obj]]);
                                    continue;
                                case 32:
                                    drawThickLine(DDay.centerX + game.itemDx[obj], DDay.screenHeight - 38 - game.itemDy[obj] - 112, DDay.centerX + (game.viewX[obj] + 3 * game.itemDx[obj] >> 2), DDay.screenHeight - 38 - (game.viewY[obj] + 3 * game.itemDy[obj] >> 2) - 112);
                                    game.graphics.setClip(0, DDay.screenHeight - 38 - (game.viewY[obj] + game.itemDy[obj] >> 1) - 7 - 112, DDay.screenWidth, 15);
                                    game.graphics.drawImage(game.getImage(54), DDay.centerX + (game.viewX[obj] + game.itemDx[obj] >> 1), DDay.screenHeight - 38 - 7 - (game.viewY[obj] + game.itemDy[obj] >> 1) - 112, Graphics.TOP | Graphics.HCENTER);
                                    game.graphics.setClip(0, DDay.screenHeight - 38 - game.viewY[obj] - 9 - 112, DDay.screenWidth, 18);
                                    game.graphics.drawImage(game.getImage(54), DDay.centerX + game.viewX[obj], DDay.screenHeight - 38 - 24 - game.viewY[obj] - 112, Graphics.TOP | Graphics.HCENTER);
                                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    // The player is drawn in table order when the walk reaches the player's own
                    // cell, so nearer cells can cover the player.
                    if (dx == 0 && dy == 0) {
                        drawPlayer();
                    }
                }
            }
            if (game.exitMarkerToDraw > 0) {
                game.exitMarkerToDraw = 0;
            }
            if (game.vehicleToDraw > 0) {
                if (game.stage != 9) {
                    drawPacked(game.vehicleSprite, DDay.centerX + game.viewX[game.vehicleToDraw], DDay.screenHeight - 38 - game.viewY[game.vehicleToDraw] - 112, game.vehicleFrames[(36 + game.vehicleHeading - game.heading) % 24]);
                }
                game.vehicleToDraw = 0;
            }
            if (game.fadeFlag == 1) {
                game.graphics.setColor(0, 0, 0);
                // The frame is drawn as black bands along the top and both sides.
                game.graphics.fillRect(0, 0, DDay.screenHeight, 64);
                game.graphics.fillRect(0, 64, 18, DDay.screenHeight);
                game.graphics.fillRect(DDay.screenWidth - 18, 64, 18, DDay.screenHeight);
            }
            if (game.aiming == 1 && game.soldierType[game.playerIndex] == 2) {
                game.graphics.drawImage(game.getImage(34), game.crosshairX, game.crosshairY, Graphics.VCENTER | Graphics.HCENTER);
            }
            game.graphics.drawImage(game.getImage(17), DDay.screenWidth, -6, Graphics.TOP | Graphics.RIGHT);
            // The clip width equals health, so 40 shows the full second copy of the bar, and 0 or
            // less shows none of it.
            game.graphics.setClip(DDay.screenWidth - 39, 1, game.health[game.playerIndex], 6);
            game.graphics.drawImage(game.getImage(17), DDay.screenWidth, 1, Graphics.TOP | Graphics.RIGHT);
            drawLifeIcon(game.weaponIcon);
            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
        }

        // Ganzzahlige Quadratwurzel nach dem Newton-Verfahren
        public int isqrt(int n) {
            // Newton's method from n, returning the floor of the root. For n = 10: x becomes 5 and
            // then 3, the next guess is also 3, so 3 is returned.
            if (n < 0) return 0;
            if (n == 0) return 0;
            int x = n;
            int y = (x + n / x) >> 1;
            while (y < x) {
                x = y;
                y = (x + n / x) >> 1;
            }
            return x;
        }

        // hitUnits == 1: Treffer an Einheiten und Geschossen im Umkreis, sonst Kachel und Nachbarn beschädigen
        public void updateTiles(int tileX, int tileY, int hitUnits) {
            if (hitUnits == 1) {
                game.startMusic(0);
                for (int i = 0; i < unitCount; i++) {
                    // Only the two soldiers have kind 0 within unitCount, so health[i] stays
                    // inside its two entries. Damage reaches one cell around the tile in each
                    // direction.
                    if ((unitKind[i] == 0) && (health[i] > -1)) {
                        if ((Math.abs(tileX - (posX[i] / 60)) < 2) && (Math.abs(tileY - (posY[i] / 60)) < 2) && (health[i] > -1)) {
                            health[i] -= 24;
                            hurtTimer[i] = 3;
                            if (health[0] < 0) {
                                messageCode = 2;
                            }
                        }
                    }
                    // Any unit of kind 1..7 within one cell of the blast dies outright and counts
                    // as a kill.
                    if ((unitKind[i] > 0) && (unitKind[i] < 8) && (Math.abs(tileX - (unitX[i] / 60)) < 2) && (Math.abs(tileY - (unitY[i] / 60)) < 2) && (unitLife[i] > 0)) {
                        unitLife[i] = 0;
                        kills++;
                    }
                }
                return;
            }
            // When hitUnits is 0, tileX and tileY must lie in 1..20, because all four neighbours
            // are written. The centre becomes rubble 53 and the breakable neighbours become 54.
            if (tiles[tileX][tileY] == 58) {
                hitsToBreak = 0;
                tiles[tileX][tileY] = 53;
            }
            if ((tiles[tileX][tileY] > 0) && (tiles[tileX][tileY] < 8)) {
                tiles[tileX][tileY] = 5;
            }
            if (tiles[tileX][tileY] == 0) {
                tiles[tileX][tileY] = 53;
            }
            if ((tiles[tileX][tileY] > 30) && (tiles[tileX][tileY] < 55) && (tiles[tileX][tileY] != 47)) {
                tiles[tileX][tileY] = 53;
            }
            if ((tiles[tileX][tileY] == 86) || (tiles[tileX][tileY] == 87)) {
                tiles[tileX][tileY] = 53;
            }
            if ((tiles[tileX - 1][tileY] > 34) && (tiles[tileX - 1][tileY] < 55) && (tiles[tileX - 1][tileY] != 47)) {
                tiles[tileX - 1][tileY] = 54;
            }
            if (tiles[tileX - 1][tileY] == 0) {
                tiles[tileX - 1][tileY] = 54;
            }
            if ((tiles[tileX + 1][tileY] > 34) && (tiles[tileX + 1][tileY] < 55) && (tiles[tileX + 1][tileY] != 47)) {
                tiles[tileX + 1][tileY] = 54;
            }
            if (tiles[tileX + 1][tileY] == 0) {
                tiles[tileX + 1][tileY] = 54;
            }
            if ((tiles[tileX][tileY - 1] > 34) && (tiles[tileX][tileY - 1] < 55) && (tiles[tileX][tileY - 1] != 47)) {
                tiles[tileX][tileY - 1] = 54;
            }
            if (tiles[tileX][tileY - 1] == 0) {
                tiles[tileX][tileY - 1] = 54;
            }
            if ((tiles[tileX][tileY + 1] > 34) && (tiles[tileX][tileY + 1] < 55) && (tiles[tileX][tileY + 1] != 47)) {
                tiles[tileX][tileY + 1] = 54;
            }
            if (tiles[tileX][tileY + 1] == 0) {
                tiles[tileX][tileY + 1] = 54;
            }
        }

        // Richtung zum Ziel bestimmen, Position drehen und Sprite-Ausrichtung wählen
        public void rotateUnit(int unit, int target) {
            int value;
            // Slots 0..4 are the soldiers, their bullets and the grenade, and they keep their
            // heading. Others take one of eight headings (multiples of 3) toward the target, split
            // at slopes of 1/2 and 2. target must be 0 or 1.
            if (unit > 4) {
                value = posX[target] - unitX[unit];
                int dy = posY[target] - unitY[unit];
                if (value > dy * 2) {
                    if (value > -(dy / 2)) {
                        if (value > -(dy * 2)) {
                            unitHeading[unit] = 12;
                        } else {
                            unitHeading[unit] = 9;
                        }
                    } else if (value > dy / 2) {
                        unitHeading[unit] = 6;
                    } else {
                        unitHeading[unit] = 3;
                    }
                } else if (value > -(dy / 2)) {
                    if (value > dy / 2) {
                        unitHeading[unit] = 15;
                    } else {
                        unitHeading[unit] = 18;
                    }
                } else if (value > -(dy * 2)) {
                    unitHeading[unit] = 21;
                } else {
                    unitHeading[unit] = 0;
                }
            }
            value = cosAngle * viewX[unit] - sinAngle * viewY[unit] >> 12;
            int rotatedY = sinAngle * viewX[unit] + cosAngle * viewY[unit] >> 12;
            viewX[unit] = value;
            // The depth axis is squashed to two thirds: a rotated y of 90 becomes 60.
            viewY[unit] = rotatedY * 10 / 15;
            // Facing comes from the unit's heading relative to the view. For example, view heading
            // 0 and unit heading 18 give 0, which is facing 2. Unit heading 6 gives distance 12,
            // which is facing 0.
            value = (heading - unitHeading[unit] - 6) % 24;
            int distance = Math.abs(value);
            if (distance > 12) {
                distance = 24 - distance;
            }
            if (value < 0) {
                value = 24 + value;
            }
            if ((distance > -1) && (distance < 4)) {
                unitFacing[unit] = 2;
            }
            if ((distance > 3) && (distance < 10)) {
                if (value < 13) {
                    unitFacing[unit] = 1;
                } else {
                    unitFacing[unit] = 3;
                }
            }
            if ((distance > 9) && (distance < 13)) {
                unitFacing[unit] = 0;
            }
        }

        // Liefert 1, wenn an der Stelle etwas getroffen wurde, sonst 0
        public int attackTarget(int destX, int destY, int shooter) {
            // Level units start at slot 8, so a shooter above 8 is an enemy's bullet and can only
            // hit the two soldiers. A hit is a Manhattan distance under 30.
            if (shooter > 8) {
                if ((Math.abs(destX - posX[playerIndex]) + Math.abs(destY - posY[playerIndex]) < 30) && (health[playerIndex] > -1)) {
                    hurtTimer[playerIndex] = 2;
                    game.startMusic(5);
                    if ((soldierType[playerIndex] == 0) && (inVehicle[playerIndex] == 0)) {
                        health[playerIndex] -= 8;
                    } else if (inVehicle[playerIndex] == 1) {
                        health[playerIndex] -= 2;
                    } else {
                        health[playerIndex] -= 10;
                    }
                    return 1;
                }
                if ((Math.abs(destX - posX[otherIndex]) + Math.abs(destY - posY[otherIndex]) < 30) && (health[otherIndex] > -1)) {
                    hurtTimer[otherIndex] = 2;
                    game.startMusic(5);
                    if (soldierType[otherIndex] == 0) {
                        health[otherIndex] -= 8;
                    } else if (inVehicle[otherIndex] == 1) {
                        health[otherIndex] -= 2;
                    } else {
                        health[otherIndex] -= 10;
                    }
                    highlightId = 1;
                    messageCode = 1;
                    return 1;
                }
                return 0;
            }
            // Player shots hit the first live unit of kind below 10 within range. The damage
            // depends on the active player's soldierType, not on who owns the slot.
            for (int i = 8; i < unitCount; i++) {
                if ((unitLife[i] <= 0) || (Math.abs(destX - unitX[i]) + Math.abs(destY - unitY[i]) >= 30) || (unitKind[i] >= 10)) continue;
                game.startMusic(5);
                highlightId = (byte) i;
                if (unitKind[shooter] == 30) {
                    unitLife[i] = 1;
                }
                switch (soldierType[playerIndex]) {
                    case 2: {
                        unitLife[i] -= 10;
                        break;
                    }
                    case 3: {
                        unitLife[i] -= 2;
                        break;
                    }
                    case 4: {
                        if (spreadShot) {
                            unitLife[i] -= 4;
                            break;
                        }
                        unitLife[i] -= 5;
                        break;
                    }
                    case 6: {
                        unitLife[i] -= 1;
                        break;
                    }
                    case 5: {
                        unitLife[i] -= 1;
                        break;
                    }
                    case 0: {
                        unitLife[i] -= 4;
                        break;
                    }
                    case 1: {
                        unitLife[i] -= 3;
                    }
                }
                if (unitLife[i] <= 0) {
                    kills++;
                }
                return 1;
            }
            return 0;
        }

        public void fire() {
            hudCounter = 0;
            if (ammo[playerIndex] > 0) {
                int b;
                int rx;
                int ry;

                // Munition verbrauchen
                ammo[playerIndex]--;

                // Bullet-Slot bestimmen
                if (attackTimer > 0) {
                    // Bei laufendem attackTimer kommt der Slot aus der Tabelle
                    b = slots[attackTimer];
                } else {
                    // Sonst Standard-Bullet dieses Spielers
                    b = playerIndex + 2;
                }

                // Bullet aktivieren und Startposition setzen
                game.startMusic(4);
                // A life of 6 only marks the bullet as alive. It dies by being set to 0 when it
                // hits, is blocked, or passes bulletRange. entityState 1 then blocks the next shot
                // until the bullet is gone.
                unitLife[b] = 6;
                unitX[b] = posX[playerIndex];
                unitY[b] = posY[playerIndex];

                // Spezialfall: gezielter Schuss auf das Fadenkreuz
                if ((aiming == 1) && (soldierType[playerIndex] == 2)) {
                    // Vektor zum Fadenkreuz (crosshairX/Y)
                    int dx = crosshairX - DDay.centerX;
                    int dy = DDay.screenHeight - 38 - 112 - crosshairY;

                    // Länge für die Normalisierung
                    int diagonal = isqrt(dx * dx + dy * dy);
                    if (diagonal == 0) diagonal = 1;

                    // Richtungsvektor auf Länge 18 normiert
                    byte hitX = (byte) (((dx << 12) / diagonal * 18) >> 12);
                    byte hitY = (byte) (((dy << 12) / diagonal * 18) >> 12);

                    // Richtungsvektor um die Blickrichtung drehen
                    cosAngle = cosOf(heading * 15);
                    sinAngle = sinOf(heading * 15);
                    rx = cosAngle * hitX - sinAngle * hitY >> 12;
                    ry = sinAngle * hitX + cosAngle * hitY >> 12;

                    // Gezielten Schuss beenden und Fadenkreuz zurücksetzen
                    aiming = 0;
                    crosshairX = DDay.centerX;
                    crosshairY = (short) (DDay.screenHeight >> 2);

                } else {
                    // Standard-Schuss in Blickrichtung
                    int absAngle = heading;

                    // During a burst, attackTimer runs 3, 2, 1 and the shots go out at heading +1,
                    // 0 and -1 steps (15 degrees each). Because of slots[], they use slots 7, 6
                    // and 5.
                    if ((attackTimer > 0) && spreadShot) {
                        absAngle = (heading + (attackTimer - 2)) % 24;
                    }

                    // A negative angle is lifted by 48 steps rather than 24. For example, heading
                    // 0 with attackTimer 1 gives -1, then 47, then 705 degrees. sinOf and cosOf
                    // wrap 705 once, to 345, which is the intended -15 degrees.
                    if (absAngle < 0) absAngle += 48;

                    // Blickrichtung in 15°-Schritten in Vektor umrechnen
                    cosAngle = cosOf(absAngle * 15);
                    sinAngle = sinOf(absAngle * 15);

                    // A normal shot moves 20 units per tick along the heading. The velocity is
                    // stored in angleFrame and animFrame, which both fit in a byte.
                    rx = (-sinAngle * 20) >> 12;
                    ry = (cosAngle * 20) >> 12;
                }

                // Geschwindigkeit des Geschosses setzen
                angleFrame[b] = (byte) rx;
                animFrame[b] = (byte) ry;
                entityState[playerIndex] = 1;
            }
        }

        // Zweites Geschoss vom Geschoss shooter aus mit Streuung auf Einheit target richten
        public void launchMissile(int shooter, int target) {
            // An enemy always fires from the slot just after its own (c + 1). The aim is spread by
            // up to 29 units on each axis, and the shot moves 18 units per tick.
            unitX[shooter + 1] = unitX[shooter];
            unitY[shooter + 1] = unitY[shooter];
            unitLife[shooter + 1] = 6;
            int dx = posX[target] - unitX[shooter] + random.nextInt() % 30;
            int dy = posY[target] - unitY[shooter] + random.nextInt() % 30;
            int dist = isqrt(dx * dx + dy * dy);
            if (dist == 0) dist = 1;
            angleFrame[shooter + 1] = (byte)((dx << 12) / dist * 18 >> 12);
            animFrame[shooter + 1] = (byte)((dy << 12) / dist * 18 >> 12);
            itemDx[shooter + 1] = unitX[shooter + 1] + angleFrame[shooter + 1];
            itemDy[shooter + 1] = unitY[shooter + 1] + animFrame[shooter + 1];
        }

		/**
		 * Places every unit near the soldiers into cellUnits and computes its view position.
		 * Enemies, the ally and bullets also move here.
		 */
		public void update() {
			int best = 0;
			highlightId = 0;
			allyCalling = 0;
			energy = 100;
			recoilTimer = 0;
			// Cell occupancy is cleared at the start of every tick and rebuilt below, as units are
			// placed.
			for (int a = 0; a < 22; a++) {
				for (int b = 0; b < 22; b++) {
					cellUnits[a][b] = 0;
					if (tiles[a][b] > 99)
						tiles[a][b]++;
					// An explosion tile counts up one per tick from 100. At 110 it becomes rubble:
					// 60 if blastIndoors was set, 53 otherwise. drawScene shows
					// explosionFrames[tile - 100], indexes 0..10.
					if (tiles[a][b] == 110)
						if (blastIndoors == 1)
							tiles[a][b] = 60;
						else
							tiles[a][b] = 53;
				}

			}

			// The view turns opposite to the heading, offset by 5 degrees.
			cosAngle = game.cosOf(360 - (heading * 15 + 5));
			sinAngle = game.sinOf(360 - (heading * 15 + 5));
			// The other soldier is only placed in view within 280 units on both axes, and always
			// as id 1.
			if (Math
					.abs(posX[playerIndex]
							- posX[otherIndex]) < 280
					&& Math
							.abs(posY[playerIndex]
									- posY[otherIndex]) < 280) {
				cellUnits[posX[otherIndex] / 60][posY[otherIndex] / 60] = 1;
				viewX[1] = posX[otherIndex]
						- posX[playerIndex];
				viewY[1] = posY[otherIndex]
						- posY[playerIndex];
				unitHeading[1] = (byte) (entityAngle[otherIndex] - 6);
				if (unitHeading[1] < 0)
					unitHeading[1] += 24;
				rotateUnit(1, 0);
			}
			for (int c = 2; c < unitCount; c++) {
				switch (unitKind[c]) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					bonusB = unitX[bonusA]
							/ 60;
					bonusC = unitY[bonusA]
							/ 60;
					bonusA = c;
					// Enemies more than 330 units away from both soldiers on some axis are skipped
					// for the whole tick and are not placed in any cell.
					if (
							(Math.abs(unitX[c] - posX[0]) > 330 || Math
							.abs(unitY[c] - posY[0]) > 330)
							&& (Math.abs(unitX[c] - posX[1]) > 330
							|| Math.abs(unitY[c] - posY[1]) > 330)
							)
						break;
					if (unitLife[c] > 0) {
						best = 2;
						int nearest = 330;
						int d1 = Math.abs(unitX[c] - posX[0])
								+ Math.abs(unitY[c] - posY[0]);
						int d2 = Math.abs(unitX[c] - posX[1])
								+ Math.abs(unitY[c] - posY[1]);
						if (d1 <= d2 && health[0] > -1) {
							nearest = d1;
							best = 0;
						}
						// This test runs second, so soldier 1 wins a tie when alive.
						if (d2 <= d1 && health[1] > -1) {
							nearest = d2;
							best = 1;
						}
						if (best < 2) {
							if (inVehicle[best] == 1 && nearest < 60) {
								unitLife[c] = 0;
								kills++;
							}
							// A prone sniper or a detecting soldier 0 more than 100 away is
							// neither chased nor shot. Their distance becomes 280, which fails
							// both the 160 and the 280 reach tests.
							if ((soldierType[best] == 2 && prone == 1 && nearest > 100)
									|| (soldierType[best] == 0
											&& detecting == 1 && nearest > 100)) {
								if (best == 0)
									d1 = 280;
								else
									d2 = 280;
								nearest = 130;
							}
						}
						// Enemies chase when farther than 130, except kinds 2 and 3, which never
						// move. Each step is enemySpeed per axis, with a 10-unit dead zone, after
						// probing 8 units ahead.
						if (best < 2 && nearest > 130 && unitKind[c] != 2
								&& unitKind[c] != 3) {
							int ox = unitX[c];
							int oy = unitY[c];
							if (unitX[c] < posX[best] - 10

									&& canEnterTile(unitX[c] + 8,
											unitY[c], 2) == 1) {
								unitX[c] += enemySpeed;
							}
							if (unitX[c] > posX[best] + 10

									&& canEnterTile(unitX[c] - 8,
											unitY[c], 2) == 1) {
								unitX[c] -= enemySpeed;
							}
							if (unitY[c] < posY[best] - 10

									&& canEnterTile(unitX[c], unitY[c]
											+ 8, 2) == 1) {
								unitY[c] += enemySpeed;
							}
							if (unitY[c] > posY[best] + 10

									&& canEnterTile(unitX[c], unitY[c]
											- 8, 2) == 1) {
								unitY[c] -= enemySpeed;
							}
							if (unitX[c] != ox
									|| unitY[c] != oy)
								angleFrame[c] = (byte) ((angleFrame[c] + 1) % 4);
						} else {
							best = 2;
							int reach = 160;
							if (unitKind[c] == 2
									|| unitKind[c] == 3)
								reach = 280;
							if (d1 < reach && d1 <= d2 && health[0] > -1)
								best = 0;
							if (d2 < reach && d2 <= d1 && health[1] > -1)
								best = 1;
							if (d1 < reach && health[1] < 0)
								best = 0;
							if (d2 < reach && health[0] < 0)
								best = 1;
							// An enemy on an indoor tile does not shoot at a soldier standing
							// outdoors.
							if (unitKind[c] == 2
									&& best < 2
									&& tiles[unitX[c] / 60][unitY[c] / 60] > 59
									&& tiles[posX[best] / 60][posY[best] / 60] < 60)
								best = 2;
							// nextInt can be negative, but % still gives 0 one time in
							// chanceTable[kind]. Kind 3 fires one tick in 16 on average. animFrame
							// 1 means the bullet is in flight, and it is cleared once the bullet
							// slot dies.
							if (best < 2
									&& animFrame[c] == 0
									&& random.nextInt()
											% chanceTable[unitKind[c]] == 0) {
								animFrame[c] = 1;
								launchMissile(c, best);
							}
							if (animFrame[c] == 1
									&& unitLife[c + 1] == 0)
								animFrame[c] = 0;
						}
					}
					if (best == 2)
						best = 0;
					viewX[c] = unitX[c]
							- posX[playerIndex];
					viewY[c] = unitY[c]
							- posY[playerIndex];
					rotateUnit(c, best);
					// keep earlier occupants in the higher bits and add this unit's index
					cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
					cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
					break;

				case 7:
					if (Math
							.abs(unitX[c] - posX[playerIndex]) >= 280
							|| Math
									.abs(unitY[c] - posY[playerIndex]) >= 280)
						break;
					// allyFollows 0 means no one is followed. 3 or 4 means soldier allyFollows - 3
					// is followed.
					if (Math
							.abs(unitX[c] - posX[playerIndex])
							+ Math.abs(unitY[c]
									- posY[playerIndex]) < 30
							&& (allyFollows == 0
									|| allyFollows > 2
									&& entityState[otherIndex] < 2))
						allyFollows = (byte) (playerIndex + 3);
					if (allyFollows > 2) {
						int ox = unitX[c];
						int oy = unitY[c];
						best = allyFollows - 3;
						// The ally settles 10..30 units short of the soldier on each axis: it
						// steps forward below -30 and back above -10.
						if (unitX[c] < posX[best] - 30
								&& canEnterTile(unitX[c] + 8, unitY[c], 0) == 1)
							unitX[c] += 8;
						if (unitX[c] > posX[best] - 10
								&& canEnterTile(unitX[c] - 8, unitY[c], 0) == 1)
							unitX[c] -= 8;
						if (unitY[c] < posY[best] - 30
								&& canEnterTile(unitX[c], unitY[c] + 8, 0) == 1)
							unitY[c] += 8;
						if (unitY[c] > posY[best] - 10
								&& canEnterTile(unitX[c], unitY[c] - 8, 0) == 1)
							unitY[c] -= 8;
						if (unitX[c] != ox || unitY[c] != oy)
							animFrame[c] = (byte) ((animFrame[c] + 1) % 4);
					}
					viewX[c] = unitX[c]
							- posX[playerIndex];
					viewY[c] = unitY[c]
							- posY[playerIndex];
					rotateUnit(c, playerIndex);
					cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
					cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
					break;

				case 11:
				case 13:
					if (unitLife[c] <= 0
							|| inVehicle[playerIndex] != 0
							|| Math
									.abs(unitX[c]
											- posX[playerIndex]) >= 330
							|| Math
									.abs(unitY[c]
											- posY[playerIndex]) >= 330)
						break;
					// Boarding is only flagged here. update2 moves the player into the vehicle on
					// the next tick.
					if (Math.abs(unitX[c] - posX[playerIndex]) < 30
							&& Math
									.abs(unitY[c]
											- posY[playerIndex]) < 30
							&& unitKind[c] == 11) {
						boardVehicle = 1;
						if (inVehicle[otherIndex] == 1
								&& entityState[otherIndex] == 2) {
							posX[playerIndex] = unitX[c];
							posY[playerIndex] = unitY[c];
						}
						if (soldierType[playerIndex] == 2)
							prone = 0;
						if (soldierType[playerIndex] == 0)
							detecting = 0;
						turnDir = 0;
						walkDir = 0;
						fireKey = 0;
						strafeDir = 0;
					}
					viewX[c] = unitX[c]
							- posX[playerIndex];
					viewY[c] = unitY[c]
							- posY[playerIndex];
					rotateUnit(c, playerIndex);
					cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
					cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
					if (unitKind[c] == 13) {
						if (alertFlag == 0)
							updateTimedItems(1);
						exitMarkerToDraw = (byte) c;
					} else {
						vehicleToDraw = (byte) c;
					}
					break;

				case 15:
					if (Math
							.abs(unitX[c] - posX[playerIndex]) >= 330
							|| Math
									.abs(unitY[c] - posY[playerIndex]) >= 330)
						break;
					distX = Math.abs(unitX[c]
							- posX[playerIndex]);
					distY = Math.abs(unitY[c]
							- posY[playerIndex]);
					angleFrame[c] = 0;
					viewX[c] = unitX[c]
							- posX[playerIndex];
					viewY[c] = unitY[c]
							- posY[playerIndex];
					rotateUnit(c, playerIndex);
					cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
					cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
					break;

				case 27:
				case 30:
					// Kinds 27 and 30 are the soldiers' own bullets in slots 2 and 3. When one
					// dies, it releases that soldier's fire lock (entityState 1 back to 0). A
					// soldier who has already finished (state 2) keeps that state.
					if (unitLife[c] == 0
							&& entityState[c - 2] != 2)
						entityState[c - 2] = 0;
					// falls through
				case 26:
				case 31:
				case 32:
					if (unitLife[c] > 0) {
						cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
						cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
						viewX[c] = unitX[c]
								- posX[playerIndex];
						viewY[c] = unitY[c]
								- posY[playerIndex];
						itemDx[c] = unitX[c];
						itemDy[c] = unitY[c];
						// rotate into view space (fixed point, 12 fraction bits)
						int rotX = cosAngle
								* viewX[c] - sinAngle
								* viewY[c] >> 12;
						int rotY = sinAngle
								* viewX[c] + cosAngle
								* viewY[c] >> 12;
						viewX[c] = rotX;
						viewY[c] = (rotY * 10) / 15;
						boolean moves = true;
						itemDx[c] += angleFrame[c];
						itemDy[c] += animFrame[c];
						// The bullet moves to the next point only if the tile lets it in and
						// nothing is hit there. Otherwise it dies where it is.
						if (moves
								&& canEnterTile(itemDx[c],
										itemDy[c], unitKind[c]) == 0)
							moves = false;
						if (moves && attackTarget(itemDx[c],
								itemDy[c], c) == 1)
							moves = false;
						if (moves) {
							unitX[c] = itemDx[c];
							unitY[c] = itemDy[c];
						} else {
							unitLife[c] = 0;
						}
						// A shell that stops becomes an explosion (kind 29) at frame 12.
						if (unitKind[c] == 32
								&& unitLife[c] == 0) {
							unitKind[c] = 29;
							animFrame[c] = 12;
							unitLife[c] = 1;
						}
						itemDx[c] = itemDx[c]
								- posX[playerIndex];
						itemDy[c] = itemDy[c]
								- posY[playerIndex];
						rotX = cosAngle
								* itemDx[c] - sinAngle
								* itemDy[c] >> 12;
						rotY = sinAngle
								* itemDx[c] + cosAngle
								* itemDy[c] >> 12;
						itemDx[c] = rotX;
						itemDy[c] = (rotY * 10) / 15;
						// The soldiers' bullets in slots 2 and 3 die once their forward distance
						// in view passes bulletRange, which pickups change (50 to 210).
						if (c == 2 || c == 3) {
							if (viewY[c] > bulletRange)
								unitLife[c] = 0;
							if (itemDy[c] > bulletRange)
								unitLife[c] = 0;
						}
						viewY[c] += 30;
						itemDy[c] += 30;
					}
					break;

				// Frame 11 centres the blast on its cell and hurts units. Frame 5 wrecks tiles.
				// Above 11 the grenade still moves by itemDx and itemDy. At the end, slots above 8
				// return to kind 32 for reuse as shells.
				case 29:
					if (animFrame[c] > 1)
						animFrame[c]--;
					else
						{
						unitLife[c] = 0;
						animFrame[c] = 0;
						if (c > 8)
							unitKind[c] = 32;
					}
					if (unitLife[c] > 0) {
						if (animFrame[c] == 11) {
							unitX[c] = 60 * (unitX[c] / 60) + 30;
							unitY[c] = 60 * (unitY[c] / 60) + 30;
							updateTiles(unitX[c] / 60, unitY[c] / 60, 1);
						}
						if (animFrame[c] == 5)
							updateTiles(unitX[c] / 60, unitY[c] / 60, 0);
						if (animFrame[c] > 11
								&& canEnterTile(unitX[c] + itemDx[c],
										unitY[c] + itemDy[c],
										5) == 1) {
							unitX[c] += itemDx[c];
							unitY[c] += itemDy[c];
						}
						viewX[c] = unitX[c]
								- posX[playerIndex];
						viewY[c] = unitY[c]
								- posY[playerIndex];
						rotateUnit(c, playerIndex);
						cellUnits[unitX[c] / 60][unitY[c] / 60] = cellUnits[unitX[c] / 60][unitY[c] / 60] << 6;
						cellUnits[unitX[c] / 60][unitY[c] / 60] += c;
					}
					break;

				}
			}

		}

    public void updateOffsets(int entity) {
      int x = DDay.centerX + game.viewX[8];
      int y = DDay.screenHeight - 38 - 22 - game.viewY[8];
    }

    /**
     * Effects apply to the active player, whatever entity is passed. Only its position is read.
     */
    public void handleTileEvent(int entity) {
      int tx = game.posX[entity] / 60;
      int ty = game.posY[entity] / 60;
      int ry = (game.posY[entity] % 60);
      int rx = (game.posX[entity] % 60);
      switch (game.tiles[tx][ty]) {
        case 10:
          break;
        case 13:
          // Depth grows by 3 per tick in deep water. Past 32, the soldier loses 25 health every
          // tick.
          game.waterDepth[game.playerIndex] += 3;
          if (game.waterDepth[game.playerIndex] > 32)
            game.health[game.playerIndex] -= 25;
          return;
        case 32:
        case 69:
          if (game.soldierType[game.playerIndex] != 4 && game.soldierType[game.playerIndex] != 2)
            game.ammo[game.playerIndex] += 20;
          if (game.soldierType[game.playerIndex] == 4)
            game.ammo[game.playerIndex] += 30;
          if (game.soldierType[game.playerIndex] == 2)
            game.ammo[game.playerIndex] += 3;
          if (game.ammo[game.playerIndex] > 99)
            game.ammo[game.playerIndex] = 99;
          if (game.tiles[tx][ty] == 32)
            game.tiles[tx][ty] = 0;
          else
            game.tiles[tx][ty] = 60;
          return;
        case 33:
          // Grenades are taken by every type except 6.
          if ((game.soldierType[game.playerIndex] == 1) || (game.soldierType[game.playerIndex] == 0)
                  || (game.soldierType[game.playerIndex] == 2) || (game.soldierType[game.playerIndex] == 3)
                  || (game.soldierType[game.playerIndex] == 4) || (game.soldierType[game.playerIndex] == 5)) {
            game.grenades += 5;
            game.tiles[tx][ty] = 0;
          }
          return;
        case 34:
          // The medic always takes a medkit tile and gains 3 kits. Others take it only below 40
          // health. Health is then capped at 40.
          if (game.soldierType[game.playerIndex] == 5) {
            game.medkits += 3;
            game.health[game.playerIndex] += 20;
            game.tiles[tx][ty] = 0;
          }
          if (game.health[game.playerIndex] < 40 && game.soldierType[game.playerIndex] != 5) {
            game.health[game.playerIndex] += 20;
            game.tiles[tx][ty] = 0;
          }
          if (game.health[game.playerIndex] > 40)
            game.health[game.playerIndex] = 40;
          return;
        case 55:
        case 56:
        case 57:
          // Doors trigger only in the middle band of the cell (16..44 across). Entering places the
          // soldier at the top edge of the cell below the matching inner door, facing heading 0.
          if (ry > 15 && ry < 45) {
            game.indoors[game.playerIndex] = 1;
            if (game.soldierType[game.playerIndex] == 2)
              game.prone = 0;
            game.posX[game.playerIndex] = 30 + game.insideDoorCells[(game.tiles[tx][ty] - 55) << 1] * 60;
            game.posY[game.playerIndex] = 60 + game.insideDoorCells[((game.tiles[tx][ty] - 55) << 1) + 1] * 60;
            game.turnDir = 0;
            game.walkDir = 0;
            game.fireKey = 0;
            game.strafeDir = 0;
            game.entityAngle[game.playerIndex] = 0;
            game.heading = 0;
          }
          return;
        case 64:
        case 65:
        case 66:
          if (ry > 15 && ry < 45) {
            game.indoors[game.playerIndex] = 0;
            // Leaving places the soldier at the centre of the cell above the outer door, facing
            // 12. For a door at (5, 7) that is x 330, y 390. update runs at once so the view
            // matches the new place.
            game.posX[game.playerIndex] = 30 + game.doorCells[(game.tiles[tx][ty] - 64) << 1] * 60;
            game.posY[game.playerIndex] = game.doorCells[((game.tiles[tx][ty] - 64) << 1) + 1] * 60 - 30;
            game.turnDir = 0;
            game.walkDir = 0;
            game.fireKey = 0;
            game.strafeDir = 0;
            game.entityAngle[game.playerIndex] = 12;
            game.heading = 12;
            this.update();
          }
          return;
        case 68:
        case 86:
          if (ry > 15 && ry < 45) {
            game.startMusic(0);
            game.health[game.playerIndex] -= 25;
            game.walkDir = 0;
            game.turnDir = 0;
            // blastIndoors decides which rubble the explosion leaves in update (60 for 1, 53 for
            // 0).
            if (game.tiles[tx][ty] == 86)
              game.blastIndoors = 0;
            else
              game.blastIndoors = 1;
            game.tiles[tx][ty] = 100;
          }
          return;
        case 83:
          game.finished[game.playerIndex] = 1;
          break;
        case 87:
          // A mine under a vehicle kills whoever is riding in it.
          if ((rx > 5 && rx < 55) && (ry > 5 && ry < 55)) {
            game.tiles[tx][ty] = 100;
            game.startMusic(0);
            game.health[game.playerIndex] -= 25;
            if ((game.inVehicle[game.playerIndex] + game.inVehicle[game.otherIndex]) == 2) {
              game.inVehicle[game.otherIndex] = 0;
              game.unitLife[game.vehicleIndex] = 0;
              game.hintFlag = 1;
              game.health[game.otherIndex] = -10;
            }
            if (game.inVehicle[game.playerIndex] == 1) {
              game.inVehicle[game.playerIndex] = 0;
              game.unitLife[game.vehicleIndex] = 0;
              game.hintFlag = 1;
              game.health[game.playerIndex] = -10;
            }
          }
          return;
        default:
          return;
      }
      // Reached only from tiles 10 and 83
      if (getStageMode() == 0) {
        game.messageCode = -14;
        game.finished[game.playerIndex] = 0;
      } else {
        // Soldier state 2 means finished. When both have finished, or the other soldier is dead,
        // the mission ends. Otherwise control passes to the other soldier after the 10-tick
        // respawn delay in update2.
        game.entityState[game.playerIndex] = 2;
        if (game.health[game.otherIndex] < 0) {
          game.gameOverState = 1;
        } else if (game.entityState[0] + game.entityState[1] == 4) {
          game.gameOverState = 1;
        } else {
          game.walkDir = 0;
          game.respawnTimer = 1;
          game.messageCode = -13;
        }
      }
    }

    public byte canEnterTile(int x, int y, int mode) {
      int tx = x / 60;
      int ty = y / 60;
      // Returns 1 if the point may be entered. Points off the 22x22 map never can.
      if (tx < 0 || ty < 0 || ty > 21 || tx > 21) {
        return 0;
      }
      // Bullet kinds (26 and up) stop at tiles 67 and 58. Each hit counts hitsToBreak down, and at
      // exactly 0 the tile explodes, hurting soldiers within one cell.
      if (mode > 25 && (game.tiles[tx][ty] == 67 || game.tiles[tx][ty] == 58)) {
        game.hitsToBreak--;
        if (game.hitsToBreak == 0 && game.tiles[tx][ty] == 67) {
          game.startMusic(0);
          if (Math.abs(game.posX[game.playerIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.playerIndex] / 60 - ty) < 2)
            game.health[game.playerIndex] -= 20;
          if (Math.abs(game.posX[game.otherIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.otherIndex] / 60 - ty) < 2)
            game.health[game.otherIndex] -= 20;
          game.tiles[tx][ty] = 100;
          game.blastIndoors = 1;
        }
        if (game.hitsToBreak == 0 && game.tiles[tx][ty] == 58) {
          game.startMusic(0);
          if (Math.abs(game.posX[game.playerIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.playerIndex] / 60 - ty) < 2)
            game.health[game.playerIndex] -= 20;
          if (Math.abs(game.posX[game.otherIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.otherIndex] / 60 - ty) < 2)
            game.health[game.otherIndex] -= 20;
          game.tiles[tx][ty] = 100;
        }
        return 0;
      }
      if (mode == 30 && game.tiles[tx][ty] != 21) {
        return 1;
      }
      // Soldier probes (mode 0) set waterDepth from the probed tile even when the move is then
      // refused. Deep water (13) is left to handleTileEvent.
      if (mode == 0) {
        if (game.tiles[tx][ty] > 10 && game.tiles[tx][ty] < 16) {
          game.prone = 0;
          game.detecting = 0;
          if (game.tiles[tx][ty] != 13)
            game.waterDepth[game.playerIndex] = 20;
        } else {
          game.waterDepth[game.playerIndex] = 0;
        }
      }
      // Tiles 16..29 block everything except sniper bullets (mode 30).
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30) {
        return 0;
      }
      // Enemies (mode 2) walk only on tiles 1..7 and 14.
      if (mode == 2)
        return ((game.tiles[tx][ty] > 0) && (game.tiles[tx][ty] < 8)) || (game.tiles[tx][ty] == 14)
                ? (byte) 1 : (byte) 0;
      else
        return 1;
    }

    // Tests the four corners of the rotated bounding box against blocking tiles
    public byte isPathClear(int x, int y) {
      // Tests the four corners of the 50x70 box, half sizes 25 and 35, turned by vehicleHeading.
      // game.cosAngle and game.sinAngle are left holding vehicleHeading's values.
      int dx;
      int dy;
      int m = game.vehicleHalfWidth;
      int n = -game.vehicleHalfLength;
      game.cosAngle = game.cosOf(game.vehicleHeading * 15);
      game.sinAngle = game.sinOf(game.vehicleHeading * 15);
      dx = (game.cosAngle * m - game.sinAngle * n) >> 12;
      dy = (game.sinAngle * m + game.cosAngle * n) >> 12;
      int tx = (x + dx) / 60;
      int ty = (y + dy) / 60;
      if (tx < 0 || ty < 0 || tx > 21 || ty > 21)
        return 0;
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30)
        return 0;
      if (game.tiles[tx][ty] == 39) {
        return 0;
      }

      m = -game.vehicleHalfWidth;
      n = -game.vehicleHalfLength;
      game.cosAngle = game.cosOf(game.vehicleHeading * 15);
      game.sinAngle = game.sinOf(game.vehicleHeading * 15);
      dx = (game.cosAngle * m - game.sinAngle * n) >> 12;
      dy = (game.sinAngle * m + game.cosAngle * n) >> 12;
      tx = (x + dx) / 60;
      ty = (y + dy) / 60;
      if (tx < 0 || ty < 0 || tx > 21 || ty > 21)
        return 0;
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30)
        return 0;
      if (game.tiles[tx][ty] == 39) {
        return 0;
      }
      m = game.vehicleHalfWidth;
      n = game.vehicleHalfLength;
      game.cosAngle = game.cosOf(game.vehicleHeading * 15);
      game.sinAngle = game.sinOf(game.vehicleHeading * 15);
      dx = (game.cosAngle * m - game.sinAngle * n) >> 12;
      dy = (game.sinAngle * m + game.cosAngle * n) >> 12;
      tx = (x + dx) / 60;
      ty = (y + dy) / 60;
      if (tx < 0 || ty < 0 || tx > 21 || ty > 21)
        return 0;
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30)
        return 0;
      if (game.tiles[tx][ty] == 39) {
        return 0;
      }
      m = -game.vehicleHalfWidth;
      n = game.vehicleHalfLength;
      game.cosAngle = game.cosOf(game.vehicleHeading * 15);
      game.sinAngle = game.sinOf(game.vehicleHeading * 15);
      dx = (game.cosAngle * m - game.sinAngle * n) >> 12;
      dy = (game.sinAngle * m + game.cosAngle * n) >> 12;
      tx = (x + dx) / 60;
      ty = (y + dy) / 60;
      if (tx < 0 || ty < 0 || tx > 21 || ty > 21)
        return 0;
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30)
        return 0;
      if (game.tiles[tx][ty] == 39)
        return 0;
      return 1;
    }

    /**
     * The special key does something different for each soldier type: detect (0), throw a grenade
     * (1), heal (5), or prone and aiming (2).
     */
    public void updateAiState() {
      // specialKey is cleared first, so holding the key acts once.
      game.specialKey = 0;
      switch (game.soldierType[game.playerIndex]) {
        case 0:
          if (game.waterDepth[game.playerIndex] > 0)
            return;
          if (game.detecting == 1) {
            game.detecting = 0;
          } else {
            game.detecting = 1;
          }
          break;
        case 1:
          game.hudCounter = 1;
          if (game.indoors[game.playerIndex] > 0)
            return;
          // A grenade needs a free grenade slot (animFrame[4] of 0) and stock. The first press
          // starts the arm with throwTimer 4. updateEntity calls back while the timer runs, and
          // the throw goes out when it reaches 1.
          if ((game.animFrame[4] != 0) || (game.grenades == 0) || (game.throwTimer > 1)) {
            return;
          }
          if (game.throwTimer == 0) {
            game.throwTimer = 4;
            return;
          }
          game.unitLife[4] = 1;
          game.animFrame[4] = 20;
          game.itemDy[4] = 20;
          game.itemDx[4] = 0;
          game.unitX[4] = game.posX[game.playerIndex];
          game.unitY[4] = game.posY[game.playerIndex];
          int dx, dy;
          // The grenade leaves at 20 units per tick along the heading set by updateEntity.
          dx = (-game.sinAngle * game.itemDy[4]) >> 12;
          dy = (game.cosAngle * game.itemDy[4]) >> 12;
          game.itemDx[4] = dx;
          game.itemDy[4] = dy;
          game.grenades--;
          break;
        case 5:
          game.hudCounter = 2;
          // The medic heals the other soldier within Manhattan distance 60: 15 health per press,
          // capped at 40, one kit each.
          if (Math.abs(game.posX[game.playerIndex] - game.posX[game.otherIndex]) + Math.abs(game.posY[game.playerIndex] - game.posY[game.otherIndex]) < 60) {
            if (game.medkits > 0 && game.health[game.otherIndex] < 40 && game.health[game.otherIndex] > -1) {
              game.health[game.otherIndex] += 15;
              game.medkits--;
              if (game.health[game.otherIndex] > 40)
                game.health[game.otherIndex] = 40;
              game.messageCode = 9;
            }
          } else {
            game.messageCode = -12;
          }
          break;
        case 2:
          if (game.aiming == 1) {
            game.aiming = 0;
            game.crosshairX = DDay.centerX;
            game.crosshairY = (byte) (DDay.screenHeight >> 2);
            return;
          }
          if (game.indoors[game.playerIndex] > 0 || game.waterDepth[game.playerIndex] > 0)
            return;
          if (game.prone == 1) {
            game.prone = 0;
          } else {
            game.prone = 1;
          }
          break;
        default:
          break;
      }
    }

        /**
         * Runs one tick of the soldier on foot. The order is: throw, burst, special key, aiming,
         * turning, strafing, walking, firing.
         */
        public void updateEntity() {
            game.cosAngle = game.cosOf(game.heading * 15);
            game.sinAngle = game.sinOf(game.heading * 15);
            // A throw in progress takes over the whole tick.
            if (game.throwTimer > 0) {
                game.throwTimer--;
                if (game.throwTimer > 0) {
                    updateAiState();
                    return;
                } else {
                    return;
                }
            }
            // A burst fires one shot per tick from the following tick on. It clears the fire lock
            // when attackTimer reaches 0, so a press gives three shots in all.
            if (game.attackTimer > 0 && game.soldierType[game.playerIndex] == 4 && game.health[game.playerIndex] > -1) {
                game.attackTimer--;
                if (game.attackTimer == 0) {
                    if (game.soldierType[game.playerIndex] == 4) {
                        game.entityState[game.playerIndex] = 0;
                    } else {
                        game.entityState[game.otherIndex] = 0;
                    }

                } else {
                    fire();
                }
                return;
            }


            if (game.specialKey == 1) {
                updateAiState();
            }

            // While aiming, the directions move the crosshair 8 pixels per tick with up to 2
            // pixels of jitter, and the soldier neither walks nor turns.
            if (game.aiming == 1 && game.soldierType[game.playerIndex] == 2) {
                game.crosshairX -= game.turnDir << 3;
                game.crosshairY += (game.walkDir << 3);
                game.crosshairX -= 2 * (game.random.nextInt() % 2);
                game.crosshairY += 2 * (game.random.nextInt() % 2);
                if (game.crosshairX < 0) {
                    game.crosshairX = 0;
                }
                if (game.crosshairX > DDay.screenWidth) {
                    game.crosshairX = DDay.screenWidth;
                }
                if (game.crosshairY < 0) {
                    game.crosshairY = 0;
                }
                if (game.crosshairY > DDay.screenHeight) {
                    game.crosshairY = DDay.screenHeight;
                }
                if (game.fireKey == 1 && game.entityState[game.playerIndex] == 0) {
                    fire();
                    game.fireKey = 0;
                }
                return;
            }

            if (game.turnDir != 0 && game.gameOverState == 0) {
                game.walkFrame = (byte) ((game.walkFrame + 1) % 4);
                game.entityAngle[game.playerIndex] = (byte) ((game.entityAngle[game.playerIndex] + game.turnDir) % 24);
                if (game.entityAngle[game.playerIndex] < 0) {
                    game.entityAngle[game.playerIndex] += 24;
                }
            }

            if (game.strafeDir != 0 && game.turnDir == 0 && game.walkDir == 0 && game.gameOverState == 0) {
                game.walkFrame = (byte) ((game.walkFrame + 1) % 4);
                // A strafe turns the heading by 90 degrees only for this step. The >> 13 halves
                // the 20, giving 10 units sideways. heading is then restored.
                game.heading = (byte) ((game.heading + game.strafeDir * 6) % 24);
                game.cosAngle = game.cosOf(game.heading * 15);
                game.sinAngle = game.sinOf(game.heading * 15);
                if (game.heading < 0) {
                    game.heading += 24;
                }
                // sideways step, fixed-point sin/cos scaled down by the shift
                int cy = -game.sinAngle * 20 >> 13;
                int cx = game.cosAngle * 20 >> 13;
                game.heading = game.entityAngle[game.playerIndex];
                if (canEnterTile(game.posX[game.playerIndex] - cy, game.posY[game.playerIndex] - cx, 0) == 1) {
                    game.posX[game.playerIndex] -= cy;
                    game.posY[game.playerIndex] -= cx;
                }
            }

            if (game.walkDir != 0 && game.gameOverState == 0) {
                game.walkFrame = (byte) ((game.walkFrame + 1) % 4);
                int cx;
                // Step sizes before halving by >> 13: 22 normally, 28 for type 3, 14 when prone or
                // detecting. At heading 0 a type 3 moves 14 units.
                if (game.soldierType[game.playerIndex] == 3) {
                    cx = 28 * game.walkDir;
                } else {
                    cx = 22 * game.walkDir;
                }
                if (game.soldierType[game.playerIndex] == 2 && game.prone == 1) {
                    cx = 14 * game.walkDir;
                }
                if (game.soldierType[game.playerIndex] == 0 && game.detecting == 1) {
                    cx = 14 * game.walkDir;
                }
                int cy = -game.sinAngle * cx >> 13;
                int fx = game.cosAngle * cx >> 13;
                // When the full step is blocked, the soldier slides along one axis, trying y
                // before x.
                if (canEnterTile(game.posX[game.playerIndex] - cy, game.posY[game.playerIndex] - fx, 0) == 1) {
                    game.posX[game.playerIndex] -= cy;
                    game.posY[game.playerIndex] -= fx;
                } else if (canEnterTile(game.posX[game.playerIndex], game.posY[game.playerIndex] - fx, 0) == 1) {
                    game.posY[game.playerIndex] -= fx;
                } else if (canEnterTile(game.posX[game.playerIndex] - cy, game.posY[game.playerIndex], 0) == 1) {
                    game.posX[game.playerIndex] -= cy;
                }
            }

            if (game.gameOverState == 0 && game.fireKey == 1 && game.entityState[game.playerIndex] == 0) {
                // Detecting turns fire into clearing a mine under the soldier: 86 becomes 0 and 68
                // becomes 60.
                if (game.soldierType[game.playerIndex] == 0 && game.detecting == 1) {
                    if (game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] == 86) {
                        game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] = 0;
                    } else if (game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] == 68) {
                        game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] = 60;
                    } else {
                        game.messageCode = -11;
                    }
                    game.fireKey = 0;
                    return;
                }
                if (game.soldierType[game.playerIndex] == 4 && game.attackTimer == 0) {
                    game.attackTimer = 3;
                }
                if (game.soldierType[game.playerIndex] == 2 && game.ammo[game.playerIndex] != 0) {
                    game.aiming = 1;
                } else {
                    fire();
                }
                game.fireKey = 0;
                return;
            }

        }

        /**
         * Runs one tick of driving. The soldier moves with the vehicle, and a passenger is carried
         * along.
         */
        public void updateCarried() {

            // animTick cycles 0..9, so the sound restarts every 10 ticks while driving.
            if (game.animTick == 0) {
                game.startMusic(2);
            }

            if (game.fireKey == 1) {
                int prodSpeed = 55;
                // Fire steps out 55 units to the vehicle's side (heading plus 18 steps) when that
                // spot is open. Otherwise the soldier stays in.
                game.cosAngle = game.cosOf((game.vehicleHeading + 18) % 24 * 15);
                game.sinAngle = game.sinOf((game.vehicleHeading + 18) * 15);
                int stepX = -game.sinAngle * prodSpeed >> 12;
                int stepY = game.cosAngle * prodSpeed >> 12;
                if (canEnterTile(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex] - stepY, 0) == 1) {
                    game.posX[game.playerIndex] -= stepX;
                    game.posY[game.playerIndex] -= stepY;
                    game.inVehicle[game.playerIndex] = 0;
                    game.stopMusic();
                } else {
                    game.messageCode = -10;
                }
                game.fireKey = 0;
                return;
            }
            // Forward speed tops out at 25 and reverse at -45. Drag is 2 per tick, and anything
            // under 5 snaps to 0.
            if (game.walkDir == 1 && game.vehicleSpeed < 20) {
                game.vehicleSpeed += 6;
            }
            if (game.walkDir == -1 && game.vehicleSpeed > -38) {
                game.vehicleSpeed -= 8;
            }
            if (game.walkDir == 0 && game.vehicleSpeed > 0) {
                game.vehicleSpeed -= 2;
            }
            if (game.walkDir == 0 && game.vehicleSpeed < 0) {
                game.vehicleSpeed += 2;
            }
            if (Math.abs(game.vehicleSpeed) < 5) {
                game.vehicleSpeed = 0;
            }
            if (game.turnDir != 0) {
                // Turning forces the vehicle to move at least 16 either way. When moving forward,
                // the turn direction is reversed.
                if (game.vehicleSpeed <= 0) {
                    game.vehicleHeading = (byte) ((game.vehicleHeading + game.turnDir));
                    if (game.vehicleSpeed > -16) {
                        game.vehicleSpeed = -16;
                    }
                } else {
                    game.vehicleHeading = (byte) ((game.vehicleHeading - game.turnDir));
                    if (game.vehicleSpeed < 16) {
                        game.vehicleSpeed = 16;
                    }
                }
                game.vehicleHeading = (byte) (game.vehicleHeading % 24);
                if (game.vehicleHeading < 0) {
                    game.vehicleHeading += 24;
                }
            }

            int speed = game.vehicleSpeed;
            game.cosAngle = game.cosOf(game.vehicleHeading * 15);
            game.sinAngle = game.sinOf(game.vehicleHeading * 15);
            // >> 13 makes the step half the speed in units: 25 gives 12 at heading 0. Sliding
            // along one axis halves the speed.
            int stepX = -game.sinAngle * speed >> 13;
            int stepY = game.cosAngle * speed >> 13;
            game.entityAngle[game.playerIndex] = game.vehicleHeading;
            // While driving, heading equals vehicleHeading. That is why drawPlayer can use
            // vehicleFrames[12], which is what (36 + vehicleHeading - heading) % 24 gives for
            // another vehicle at the same angle.
            game.heading = game.entityAngle[game.playerIndex];
            if (isPathClear(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex] - stepY) == 1) {
                game.posX[game.playerIndex] -= stepX;
                game.posY[game.playerIndex] -= stepY;
            } else if (isPathClear(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex]) == 1) {
                game.posX[game.playerIndex] -= stepX;
                game.vehicleSpeed = (byte) (game.vehicleSpeed >> 1);
            } else if (isPathClear(game.posX[game.playerIndex], game.posY[game.playerIndex] - stepY) == 1) {
                game.posY[game.playerIndex] -= stepY;
                game.vehicleSpeed = (byte) (game.vehicleSpeed >> 1);
            } else if (game.vehicleSpeed == 0 && isPathClear(game.posX[game.playerIndex] - (stepX << 4), game.posY[game.playerIndex] - (stepY << 4)) == 1) {
                game.posX[game.playerIndex] -= stepX << 4;
                game.posY[game.playerIndex] -= stepY << 4;
                game.vehicleSpeed = 0;
            }
            game.unitX[game.vehicleIndex] = game.posX[game.playerIndex];
            game.unitY[game.vehicleIndex] = game.posY[game.playerIndex];
            if (game.inVehicle[game.otherIndex] == 1) {
                game.posX[game.otherIndex] = game.posX[game.playerIndex];
                game.posY[game.otherIndex] = game.posY[game.playerIndex];
            }
        }

        /**
         * Runs one tick of play. Updates run first and the scene is drawn last, into the
         * off-screen frame.
         */
        public void update2() {
            // Boarding is applied on the tick after update flagged it.
            if (game.boardVehicle == 1) {
                game.boardVehicle = 0;
                game.inVehicle[game.playerIndex] = 1;
                game.posX[game.playerIndex] = game.unitX[game.vehicleIndex];
                game.posY[game.playerIndex] = game.unitY[game.vehicleIndex];
            }

            game.missionClock++;
            if (game.timedMission == 1) {
                // Timed missions end at 4800 ticks and kill every soldier still out.
                if (game.missionClock >= 4800) {
                    if (game.finished[0] == 0) {
                        game.health[0] = -1;
                    }
                    if (game.finished[1] == 0) {
                        game.health[1] = -1;
                    }
                    game.gameOverState = 1;
                }
            }


            if (game.respawnTimer > 0) {
                game.respawnTimer++;
                // After 10 ticks control passes to the other soldier.
                if (game.respawnTimer == 11) {
                    game.respawnTimer = 0;
                    game.playerIndex = game.otherIndex;
                    game.otherIndex = (byte) (1 - game.otherIndex);
                }
            }

            if (game.hurtTimer[0] > 0) {
                game.hurtTimer[0]--;
            }
            if (game.hurtTimer[1] > 0) {
                game.hurtTimer[1]--;
            }

            if (game.messageCode != 0) {
                // Each message stays about 12 ticks. A new code set meanwhile keeps the time that
                // is left.
                if (game.messageTimer == 0) {
                    game.messageTimer = 12;
                }
            }
            if (game.messageTimer == 1) {
                game.messageCode = 0;
            }
            if (game.messageTimer > 0) {
                game.messageTimer--;
            }

            game.heading = game.entityAngle[game.playerIndex];

            if (game.respawnTimer == 0 && game.gameOverState == 0) {
                if (game.inVehicle[game.playerIndex] == 0) {
                    updateEntity();
                } else {
                    updateCarried();
                }
            }


            if (game.walkDir == 1 && game.waterDepth[game.playerIndex] > 0) {
                if (game.skid > -2) {
                    game.skid--;
                }
            }


            if (game.walkDir == -1 && game.waterDepth[game.playerIndex] > 0) {
                if (game.skid < 2) {
                    game.skid++;
                }
            }

            if (game.turnDir == 0 && game.walkDir == 0 && game.strafeDir == 0) {
                game.walkFrame = 4;
            }

            if (game.walkDir == 0) {
                if (game.skid > 0) {
                    game.skid--;
                }
                if (game.skid < 0) {
                    game.skid++;
                }
                // After 30 idle ticks with the partner alive, a random message code from 3..7 is
                // picked, or 3..8 when the soldiers are more than 400 apart.
                game.blinkCounter = (byte) ((game.blinkCounter + 1) % 30);
                if (game.blinkCounter == 29) {
                    if (game.health[game.otherIndex] > -1) {
                        int dist = 0;
                        if (Math.abs(game.posX[0] - game.posX[1]) + Math.abs(game.posY[0] - game.posY[1]) > 400) {
                            dist = 6;
                        } else {
                            dist = 5;
                        }
                        game.messageCode = (byte) (3 + Math.abs(game.random.nextInt() % dist));
                    }
                }
            } else {
                game.blinkCounter = 0;
            }
            update();


            if (game.gameOverState == 0 && game.respawnTimer == 0) {
                handleTileEvent(game.playerIndex);
                updateOffsets(game.playerIndex);
                if (game.health[game.playerIndex] < 0) {
                    if (game.entityState[game.otherIndex] < 2) {
                        int living = 0;
                        // This counts the alive bits 0..6 of progress. Bit 6 is never set, because
                        // stages start at bit 8.
                        for (int i = 1; i < 128; i *= 2) {
                            if ((game.progress & i) != 0) {
                                living++;
                            }
                        }
                        if (living < 3) {

                            game.hintFlag = 1;
                        }
                        if (game.soldierType[game.playerIndex] == 4) {
                            game.attackTimer = 0;
                        }
                        game.respawnTimer = 1;
                        game.messageCode = -2;
                        game.aiming = 0;
                    } else {
                        game.gameOverState = 1;
                        game.attackTimer = 0;
                        game.messageCode = 0;
                        game.aiming = 0;
                    }
                }
                if (game.health[0] < 0 && game.health[1] < 0) {
                    game.gameOverState = 1;
                    game.messageCode = 0;
                }
            }

            if (game.gameOverState > 0) {
                game.timedMission = 0;
                if (game.health[game.playerIndex] < 0) {
                    if (game.health[game.otherIndex] > -1) {
                        game.playerIndex = game.otherIndex;
                    }
                }
                // A finished soldier walks out 8 per tick up to 200, so 25 ticks. Otherwise the
                // end screen follows after gameOverState reaches 10.
                if (game.finished[game.playerIndex] == 1 && game.exitWalk < 200) {
                    game.exitWalk += 8;
                } else {
                    game.gameOverState++;
                }
                if (game.gameOverState >= 10 || game.exitWalk >= 200) {
                    game.gameState = 3;
                    game.phase = 0;
                    game.stopMusic();
                    if (game.health[game.playerIndex] < 0) {
                        game.menuPage = 8;
                    } else {
                        updateScore();
                    }
                    return;
                }
            }
            game.cellX = (byte)(game.posX[game.playerIndex] / 60);
            game.cellY = (byte)(game.posY[game.playerIndex] / 60);
            // The camera offset is the position inside the cell. posX 330 gives cell 5 and offset
            // 30, which is scrollX 0.
            game.offsetX = game.posX[game.playerIndex] % 60;
            game.offsetY = game.posY[game.playerIndex] % 60;

            game.scrollX = game.offsetX - 30;
            game.scrollY = 30 - game.offsetY;
            game.cosAngle = game.cosOf(game.heading * 15 + 5);
            game.sinAngle = game.sinOf(game.heading * 15 + 5);
            // rotate the in-tile offset by the heading
            int rotX = (game.cosAngle * game.scrollX - game.sinAngle * game.scrollY) >> 12;
            int rotY = (game.sinAngle * game.scrollX + game.cosAngle * game.scrollY) >> 12;
            game.scrollX = rotX;
            game.scrollY = rotY;
            game.scrollY = (game.scrollY * 10) / 15;
            // frameIndex cycles 0..3, phaseCounter 0..2 and animTick 0..9. They drive dust, water
            // and vehicle sound.
            game.frameIndex = (byte)((game.frameIndex + 1) & 3);
            game.phaseCounter = (byte)((game.phaseCounter + 1) % 3);
            game.animTick = (byte)((game.animTick + 1) % 10);

            if (game.bombsFalling == 1) {
                game.bombTimer--;
                if (game.bombTimer < 0) {
                    game.bombTimer += 30;
                }
                // On the last stage, bombTimer cycles 29..0, 30 ticks per round. At 28, each tile
                // 30 inside the 6x6 block starting 3 cells up-left of the player becomes a falling
                // bomb (31) with a 1-in-4 chance. Row and column 0 are skipped.
                if (game.bombTimer == 28) {
                    for (int i = game.posX[game.playerIndex] / 60 - 3; i < game.posX[game.playerIndex] / 60 + 3; i++) {
                        for (int j = game.posY[game.playerIndex] / 60 - 3; j < game.posY[game.playerIndex] / 60 + 3; j++) {
                            if (i > 0 && j > 0 && i < 22 && j < 22) {
                                if (game.tiles[i][j] == 30 && (game.random.nextInt() & 3) == 1) {
                                    game.tiles[i][j] = 31;
                                }
                            }
                        }
                    }
                }
            }
            drawScene();
        }


        /**
         * Every stage currently returns 1.
         */
        public int getStageMode() {

            switch (game.stage) {
                case 2:
                    return 1;
                case 3:
                    return 1;
                case 5:
                case 8:
                    return 1;
                case 9:
                    return 1;
                default:
                    return 1;
            }
        }

        /**
         * Scores the finished mission and updates progress. Then it shows the result page (6).
         */
        public void updateScore()
        {
            game.tooFewSoldiers           =  0; 
            // Mission score is a flat 500, plus 5 per remaining health point and 10 per kill.
            // Health 30 and 20 with 7 kills gives 250 + 70 + 500 = 820.
            game.missionScore = 500; 
            game.healthScore          =  0; 

            int            count       = 0; 
            for(int index = 1; index <  128; index *= 2)
                if((game.progress & index) != 0) count++;
            if(game.health[0] > -1)
            {
                game.healthScore += game.health[0] * 5; 
            }
            else if(count == 2) game.tooFewSoldiers = 1;
            if(game.health[1] > -1)
            {
                game.healthScore += game.health[1] * 5;
            }
            else if(count == 2) game.tooFewSoldiers = 1;
            if(game.stage == game.maxLevel) { game.tooFewSoldiers = 0; }
            if(game.tooFewSoldiers == 0)
            {
                if(game.stage < game.maxLevel) { game.progress += (1 << 8); } 
                // health[0] belongs to firstSoldier and health[1] to secondSoldier, because
                // loadLevel copied them into soldierType in that order. Their alive bits were set
                // when they were picked.
                if(game.health[0] <  0)  { game.progress -= (1 << game.firstSoldier);  } 
                if(game.health[1] <  0) { game.progress -= (1 << game.secondSoldier); }
                game.firstSoldier  = -1; 
                game.secondSoldier = -2; 
                
                game.totalScore += game.healthScore+game.kills*10+game.missionScore; 
                // The running total, not the mission score, goes into the top three. The same
                // campaign can appear several times.
                game.addScore(game.totalScore);
                game.saveRecord();
            }
            game.menuPage          =  6; 
            game.menuState        =  0; 
            game.lineOffset       =  0; 
        }

        public void tickAnimation()
        {
            // phase saturates at 15 for handleMenuKey's key gate. splashTimer wraps every 80
            // ticks, which sets the length of each splash screen.
            if(game.phase  < 15) game.phase   += 1; 
            game.frameCounter = (byte)((game.frameCounter+1) %8); 
            game.splashTimer = (byte)((game.splashTimer+1) % 80);
            
            switch(game.gameState)
            {
                case 11:
                if(game.splashTimer == 0) 
				{
					game.gameState = 3;
					game.phase =  0;
				}
				break;
                case 12:
                case 13:
                // Splash screens run 13, then 12, then 11, then the menu (state 3), one 80-tick
                // round each.
                if(game.splashTimer == 0) 
				{
					game.gameState--;
					game.phase =  0;
				}
            }
        }
        
        
        // Loads the next level in steps, one step per call.
        public void loadLevel()
        {
            if(game.loadStep < 60) game.loadStep  += 1;             
            
            // Step -1 is the first call, because the menu sets loadStep to -2. images[0] changes
            // from the logo to the screen-sized frame that drawScene paints into and renderFrame
            // shows.
            if(game.loadStep ==-1)
            {
                if(game.images[0].getWidth() != screenWidth) {
                    game.images[0] = Image.createImage(screenWidth,  screenHeight);
                    game.graphics = game.images[0].getGraphics();
                }
                
                game.graphics.setColor(0,0,0);
                game.graphics.fillRect(0,0,screenWidth,screenHeight);
                
                return;
            }
            if(game.loadStep < 55)
            {             
                try{    
                    // Steps 0..54 drop the cached images in slots 9..64, two per step. This makes
                    // getImage reload stage-dependent art such as 32 and 33 for the new stage.
                    game.images[game.loadStep+9] =  null; 		
                    game.images[game.loadStep+9+1] =  null; 
                    System.gc();
                    Thread.sleep(20);
                    }catch(Exception e){ }
                return;
            }
            if(game.loadStep == 56)
            {  
                game.resetGame();
                if(game.vehicleSprite == null)
                { 
                    game.vehicleSprite   = readResource("/vec.lin");
                    game.explosionSprite   = readResource("/expl.lin");
                }
                return;
            }
            if(game.loadStep == 57)
            {       
                for(int row = 0; row < game.unitLife.length; row++) { game.unitLife[row] = 0; game.unitFacing[row] = 0; game.animFrame[row] = 0; game.unitKind[row] = 0; game.angleFrame[row] = 0;}
                for(int row = 0; row < 22; row++) 
                        for(int col = 0; col < 22; col++) game.cellUnits[row][col]    =  0; 
                
                int index;
                // Level units start at slot 8. Units, their bullet slots and coins must fit in the
                // 40 slots together: 16 two-slot units fill the table.
                game.unitCount = 8;
                // The map is read as 22 columns per row. index % 22 is x and index / 22 is y, and
                // tiles is indexed [x][y].
                byte map[] = readResource("/level" + game.stage+".dat");
                // The map is a 22x22 grid of 60-unit cells, stored row by row.
                for(index = 0; index < map.length; index++)
                {
                    byte value = map[index];
                    if(value == 8 || value == 9)
                    {  
                        // Values 8 and 9 are the start cells of soldiers 0 and 1, placed at the
                        // cell centre. The cell itself becomes floor (0).
                        game.posX  [value-8] = 30+(index%22)*60;
                        game.posY   [value-8] = 30+(index/22)*60;
                        value = 0;
                    }
                    if(value > 54 && value < 58)
                    {
                        // Outer door values 55..57 record their cells in doorCells and inner door
                        // values 64..66 in insideDoorCells, two bytes (x, y) per door. The tile
                        // value itself is still written to tiles.
                        game.doorCells[value - 55<<1] = (byte)(index%22);
                        game.doorCells[(value - 55<<1)+1] = (byte)(index/22);
                    }
                    if(value > 63 && value < 67)
                    {
                        game.insideDoorCells[value - 64<<1] = (byte)(index%22);
                        game.insideDoorCells[(value - 64<<1)+1] = (byte)(index/22);
                    }
                    if(value == 25)   
                    {
                        game.unitKind[game.unitCount]  = 15;
                        // Coins sit at the cell's corner, not its centre. That still maps to the
                        // same cell when divided by 60.
                        game.unitX[game.unitCount]      = (index%22)*60;
                        game.unitY[game.unitCount]      = (index/22)*60;
                        game.unitCount++                      ;
                    }
                    if(value >=71 && value <= 83)
                    { 
                        // The cell under a level unit becomes 1, which enemies may walk on
                        // (canEnterTile mode 2). 75 leaves water (14) with the unit sunk 20 deep,
                        // 83 keeps the finish tile, and 72 leaves plain floor.
                        game.tiles [index%22][index/22] = 1;
                        if(value == 75) game.tiles [index%22][index/22] = 14; 
                        if(value == 83) game.tiles [index%22][index/22] = 83; 
                            if(value == 72) game.tiles [index%22][index/22] = 0; 

                        game.unitX[game.unitCount] = 30 + (index%22)*60;
                        game.unitY[game.unitCount] = 30 + (index/22)*60;
                        if(value == 75) { 
                            game.unitDepth[game.unitCount] = 20; 
                        }
                        else game.unitDepth[game.unitCount] = 0;
                        game.unitKind[game.unitCount] =(byte) (value - 70);

                        switch(game.stage)
                        {
                            case 1 : game.unitLife[game.unitCount] = 4; break; 
                            case 2 : game.unitLife[game.unitCount] = 6; break; 
                            case 3 : game.unitLife[game.unitCount] = 6; break; 
                            case 4 : game.unitLife[game.unitCount] = 8; break; 
                            case 5 : game.unitLife[game.unitCount] = 10; break; 
                            case 6 : game.unitLife[game.unitCount] = 10; break; 
                        }
                        // Kind 6 is stored as kind 2 on an indoor floor tile (60). drawScene then
                        // shows it only from inside, or when its cell is outdoors.
                        if(game.unitKind[game.unitCount] == 6){ game.unitKind[game.unitCount] = 2; game.tiles [index%22][index/22] =  60; }
						if(game.unitKind[game.unitCount] == 11){ game.vehicleIndex = game.unitCount;   }
                        // Unit kinds here run 1..13, so this test always passes. Every level unit
                        // therefore reserves the next slot for its bullet (kind 26, or kind 32
                        // shells for kind 3), and enemy ids go 8, 10, 12 and so on. A coin in
                        // between takes one slot and shifts that parity.
                        if(game.unitKind[game.unitCount] <  80)
                        {

                            game.unitKind[game.unitCount+1] = 26;
                            if(game.unitKind[game.unitCount] == 3) game.unitKind[game.unitCount+1] = 32;
                            game.unitCount += 2;
                        }
                        else game.unitCount++;
                    }
                    else game.tiles [index%22][index/22] =  (byte)value;
                }
            
                return;
            }
            if(game.loadStep == 58)
            {	
                // Slot layout for every mission: 0 and 1 are the soldiers (kind 0), 2 and 3 are
                // their bullets, 4 is the grenade (kind 29), 5..7 are the burst bullets (kind 31),
                // and level units start at 8.
                game.unitKind[1]       =  0;
                game.unitKind[0]       =  0;
                game.unitKind[2]       = 27;
                game.unitKind[3]       = 27;
                game.unitKind[4]       = 29;
                game.unitKind[5]       = 31;
                game.unitKind[6]       = 31;
                game.unitKind[7]       = 31;
                // Soldier numbers 0..5 map onto the 3x2 grid of 30-pixel cells: column = n % 3,
                // row = n / 3.
                game.portraitX  [0] = (short)((game.firstSoldier % 3)*30);
                game.portraitY [0]  = (short)((game.firstSoldier / 3)*30);
                game.portraitX  [1] = (short)((game.secondSoldier % 3)*30);
                game.portraitY [1]  = (short)((game.secondSoldier / 3)*30);
                game.soldierType[0]       =  game.firstSoldier;
                game.soldierType[1]       =  game.secondSoldier;
                
                game.energy             = 100;   
                for(int index = 0; index < 2; index++)
                {
                    game.entityState[index]   =  0;
                    game.health[index]      = 40;
                    game.waterDepth[index]      =  0;
                    game.ammo[index]      = 30;
                    game.entityAngle  [index]  =  0;
                    game.hurtTimer [index]        =  0;
                    game.inVehicle[index]         =  0;
                    game.indoors[index]       =  0;
                    game.finished[index]          =  0;
                    // A sniper's bullet slot is index + 2 and becomes kind 30. canEnterTile lets
                    // kind 30 through every tile except 21, and attackTarget uses it to set the
                    // target's life to 1 before damage.
                    if(game.soldierType[index] == 2) { game.unitKind[index+2] = 30; game.ammo[index] = 5; }
                    if(game.soldierType[index] == 4) game.ammo[index] = 40;
                }
                game.timedMission       =  0;
                // hitsToBreak only counts down to an explosion on stages where it starts at 5.
                // canEnterTile blows up tiles 67 and 58 when it reaches exactly 0.
                if(game.stage == 5 || game.stage == 8) game.hitsToBreak    =  5;
                else game.hitsToBreak = 0;
                if(game.stage == 2 || game.stage == 5 || game.stage == 6) game.randomBit      =  0;
                else
                game.randomBit = (byte)Math.abs(game.random.nextInt() & 1);
                
                if(game.stage == game.maxLevel) { game.bombsFalling  =  1;  }
                else
                game.bombsFalling  =  0;

                if(game.stage == 8 || game.stage == 7) game.fadeFlag   =  1;
                else
                game.fadeFlag = 0;

                if(game.stage == 9)game.vehicleHeading  =  12;
                else
                game.vehicleHeading = 0;

                game.cellX = (byte)(game.posX[0]/60);
                game.cellY = (byte)(game.posY[0]/60);
                game.offsetX = game.posX[0]%60;
                game.offsetY = game.posY[0]%60;
                game.scrollX       =  game.scrollX-30; 
                game.scrollY       =  30 - game.scrollY;
                game.scrollY       =  game.scrollY *10/15;
                game.playerIndex        =  0; 
                game.otherIndex =  1;
                game.heading        =  0; 
                game.gameOverState           =  0;
                game.messageCode      =  0;
                game.messageTimer     =  0;
                game.grenades    =  5; 
                game.medkits      =  5; 
                game.throwTimer    =  0;
                game.hudCounter  =  0;
                game.allyFollows  =  0; 
                game.missionClock    =  0; 
                game.exitWalk        =  0; 
                game.bombTimer =  0; 

                game.blastIndoors        =  0;

                game.aiming        =  0;
                game.crosshairX        =  centerX;
                game.crosshairY       =  (short)(screenHeight >> 2); 
                game.attackTimer       =  0;                 
                game.prone                  =  0;
                game.detecting         =  0;
                game.turnDir               =  0;
                game.fireKey         =  0;
				game.walkDir   		=  0;
                game.strafeDir             =  0;
                game.specialKey              =  0;
                game.kills                        = 0;
                game.exitMarkerToDraw               =  0;
                game.vehicleToDraw              =  0;
                game.boardVehicle                 =  0;
                game.aiMode             =  0;
                game.respawnTimer       = 0;
                game.hintFlag = 0;                   
                // Reseeding with 0 makes every mission replay the same random sequence for the
                // same inputs.
                game.random.setSeed(0);
                 
                game.cellX = (byte)(game.posX[game.playerIndex]/60);
                game.cellY = (byte)(game.posY[game.playerIndex]/60);
                game.offsetX = game.posX[game.playerIndex]%60;
                game.offsetY = game.posY[game.playerIndex]%60;  
                game.scrollX = game.offsetX-30; 
                game.scrollY = 30-game.offsetY;
                // Rotate the scroll offset by the heading (fixed point, 12 fraction bits).
                game.cosAngle = game.cosOf(game.heading*15+5);
                game.sinAngle = game.sinOf(game.heading*15+5);
                int newX = (game.cosAngle * game.scrollX - game.sinAngle * game.scrollY)>>12;
                int newY = (game.sinAngle * game.scrollX + game.cosAngle * game.scrollY)>>12;
                game.scrollX = newX;
                game.scrollY = newY;
                game.scrollY       =  game.scrollY *10/15;                
                
                // Running update once fills cellUnits and the unit views before the first frame is
                // drawn.
                update();
               
                return;
            }
            // Steps 55 and 59 do nothing, so play starts 60 calls after the soldier page set
            // loadStep to -2.
            if(game.loadStep == 60)game.gameState = 0;
        }
        



        /**
         * Game loop: one tick, then a repaint, then a sleep, for as long as running is set.
         */
        public void run()
        {
            while(game.running == true)
            {    
                // glowFrame cycles 0..9, and drawScene shows the first glow frame while it is
                // below 5.
                game.glowFrame = (byte)((game.glowFrame+1)%10);
                try{           
                // One failing tick is printed and dropped, so the thread keeps running.
                switch(game.gameState)
                { 
                    
                    case 11:                
                    case 10:
                    case 3:
                    case 12:
                    case 13: 
                    tickAnimation();
                    break;
                    
                    case 4: loadLevel(); break;
                    case 0  : update2(); break;
                }
                }catch(Exception e){ System.out.println("EX:"+e.getMessage()); e.printStackTrace();}
                
                if(game.canvas.isShown() == true){
						game.canvas.repaint();
						// serviceRepaints waits for paint to finish before the next tick changes
						// the state.
						game.canvas.serviceRepaints(); 
				}

                // frameDelay is added on top of each tick's own work.
                try{Thread.sleep(frameDelay);}catch(Exception e){ }
            }
        }

        // Shows one 40x23 cell of the 3x2 icon strip in images[7] at the top right.
        private void drawLifeIcon(int slot)
        { 
            int baseX = screenWidth - 40;
            switch (slot)
            {
                                      // weaponIcon n picks column n % 3 and row n / 3. Rows are 23
                                      // pixels, so row 1 is shifted up to y -13.
                                      case 0: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX,10,Graphics.TOP | Graphics.LEFT);
                           break; 
                                      case 1: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-40,10,Graphics.TOP | Graphics.LEFT);
                           break; 
                                      case 2: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-80,10,Graphics.TOP | Graphics.LEFT);
                           break;
                                      case 3: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX,-13,Graphics.TOP | Graphics.LEFT);
                           break; 
                                      case 4: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-40,-13,Graphics.TOP | Graphics.LEFT);
                           break; 
                                      case 5: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-80,-13,Graphics.TOP | Graphics.LEFT);
                           break; 
                                      default: break; 
            }
            game.graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        private void updateTimedItems(int kind)
        {
            switch(kind)
            {
                // dropTimer cycles 0..59. In that cycle, cells (18,6), (17,6), (16,6) and (15,6)
                // become falling bombs at counts 0, 3, 6 and 9.
                case 1: game.dropTimer = (byte)((game.dropTimer+1) %60);   
                switch(game.dropTimer)
                {
                    case 0: game.tiles[18][6] = 31; break;
                    case 3: game.tiles[17][6] = 31; break;
                    case 6: game.tiles[16][6] = 31; break;
                    case 9: game.tiles[15][6] = 31; break;
                                  } 
                                
                break;
                case 2 : game.dropTimer = (byte)((game.dropTimer+1) %60);   
                switch(game.dropTimer)
                {
                    case 0: game.tiles[18][6] = 31; break;
                    case 3: game.tiles[17][6] = 31; break;
                    case 6: game.tiles[16][6] = 31; break;
                    case 9: game.tiles[15][6] = 31; break;
                                  } 
                                
                break;
                case 5 : game.dropTimer = (byte)((game.dropTimer+1) %60);   
                switch(game.dropTimer)
                        {
                    case 0: game.tiles[18][6] = 31; break;
                    case 5: game.tiles[16][6] = 31; break;
                    case 24: game.tiles[15][6] = 31; break;
                    case 55: game.tiles[17][6] = 31; break;
                    
                }    
                break;
            }
        }
  }
}
