import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Random;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;

// The DDay MIDlet: constants, field declarations, the constructor, the MIDlet
// lifecycle methods and the record store load and save code.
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
  byte difficulty;
  byte hintFlag;
  byte speedLevel;
  byte bombCount;
  byte lastHitIndex;
  byte lineOffset;
  byte frameCounter;
  byte spawnCount;
  byte phase;
  byte flashTimer;
  byte animTick;
  byte rank;
  byte vibrateFlag;
  byte lineCount;
  byte messageCode;
  byte messageTimer;
  byte blinkCounter;
  short[] enemyX;
  byte[] enemyType;
  int keyMask;
  int score2;
  int[] topScores;
  byte cursorCell;
  byte pendingState;
  byte cursorIndex;
  byte nextCell;
  byte mode;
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
  byte[] smokeSprite;
  byte[] digitSprite;
  byte[] spriteData;
  byte[] pathData;
  byte[] levelData;
  short[] cycleLengths;
  short[] digitWidths;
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
  byte[][] tiles;
  int[][] mapFlags;
  byte moveDirX;
  byte moveDirY;
  byte actionPending;
  byte attackFlag;
  byte ctrlC;
  byte stage;
  short attackCount;
  short moveCount;
  short score;
  byte heading;
  byte gameOverState;
  byte playerIndex;
  byte otherIndex;
  int cosAngle;
  int sinAngle;
  int angleValue;
  byte energy;
  byte recoilTimer;
  byte shots;
  byte[] playerState;
  byte[] tileFlags;
  int[] barWidth;
  byte[] boost;
  byte[] entityAngle;
  int[] posX;
  int[] posY;
  byte[] isMoving;
  byte[] finished;
  byte[] entityState;
  int offsetX;
  int offsetY;
  int aimX;
  int aimY;
  byte cellX;
  byte cellY;
  byte animFrame2;
  byte aiMode;
  byte respawnTimer;
  byte highlightId;
  byte fireCooldown;
  byte[] ammo;
  byte coins;
  byte ammoCount;
  byte aimReset;
  byte attackTimer;
  byte cooldown;
  byte alarm;
  byte flagA;
  byte dodgeFlag;
  byte[] slots;
  short bannerX;
  short bannerY;
  byte[] carWidths;
  byte[] playerCells;
  byte[] enemyCells;
  byte unitCount;
  byte[] alive;
  byte[] bulletY2;
  byte[] animFrame;
  byte[] angleFrame;
  byte[] bulletLife;
  byte[] bulletOwner;
  byte[] effectX;
  int[] bulletX;
  int[] bulletY;
  int[] boundsX;
  int[] boundsY;
  int[] itemDx;
  int[] itemDy;
  byte[] chanceTable;
  byte[] pointCount;
  byte[][] pairBytes;
  short[][] pairShorts;
  short[] trackX;
  short[] stepOffsets;
  short[] randomOffsets;
  byte randomBit;
  byte frameIndex;
  byte skid;
  byte phaseCounter;
  byte[] armed;
  byte swing;
  byte angleIndex;
  byte cosTurn;
  byte rowOffset;
  byte exitIndex;
  byte extraLives;
  byte chainCount;
  byte comboCount;
  byte hitCount;
  byte explosionFrame;
  byte state;
  byte flashEnabled;
  byte fadeFlag;
  short cameraY;
  int cameraX;
  byte[] frameOffsetX;
  byte[] angleTable;
  byte[] frameShiftY;
  byte[] lineX;
  byte[] lineY;
  short[] shortXs;
  short[] shortYs;
  Random random;
  byte maxLives;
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
  int bonusD;
  int bonusE;
  boolean[] unlocked;
  int timeLimit;
  boolean alternateMode;
  byte pauseFlag;
  byte glowFrame;
  byte pendingAction;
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
    cycleLengths = new short[] {
            2751, 0, 0, 215, 215, 488, 488, 719, 719, 966, 966,
            1235, 1235, 1440, 1440, 1693, 1693, 1970, 1970, 2219,
            2219, 2478, 2478, 2751
    };
    digitWidths = new short[] {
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
    mapFlags = new int[22][22];
    stage = 2;
    playerState = new byte[2];
    tileFlags = new byte[2];
    barWidth = new int[2];
    boost = new byte[2];
    entityAngle = new byte[2];
    posX = new int[2];
    posY = new int[2];
    isMoving = new byte[2];
    finished = new byte[2];
    entityState = new byte[2];
    fireCooldown = 0;
    ammo = new byte[2];
    slots = new byte[] {
            5, 5, 6, 7
    };
    carWidths = new byte[] {
            14, 13, 16, 13, 14, 13
    };
    playerCells = new byte[] {
            0, 0, 0, 0, 0, 0
    };
    enemyCells = new byte[] {
            0, 0, 0, 0, 0, 0
    };
    alive = new byte[40];
    bulletY2 = new byte[40];
    animFrame = new byte[40];
    angleFrame = new byte[40];
    bulletLife = new byte[40];
    bulletOwner = new byte[40];
    effectX = new byte[40];
    bulletX = new int[40];
    bulletY = new int[40];
    boundsX = new int[40];
    boundsY = new int[40];
    itemDx = new int[40];
    itemDy = new int[40];
    chanceTable = new byte[] {
            5, 5, 3, 16, 5, 5
    };
    pointCount = new byte[25];
    pairBytes = new byte[25][110];
    pairShorts = new short[25][110];
    stepOffsets = new short[30];
    randomOffsets = new short[30];
    armed = new byte[2];
    cosTurn = 25;
    rowOffset = 35;
    shortXs = new short[2];
    shortYs = new short[2];
    bonusA = 0;
    bonusB = 0;
    bonusC = 0;
    bonusD = 0;
    bonusE = 0;
    unlocked = new boolean[36];
    timeLimit = 100;
    alternateMode = false;
    pauseFlag = 0;
    glowFrame = 0;
    pendingAction = 0;
    startTime = 0L;
    maxLevel = 6;
    saveBuffer = new byte[10240];
    maxLives = 8;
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
    angleTable = new byte[] {
            22, 26, 28, 29, 27, 23
    };
    frameShiftY = new byte[] {
            5, 9, 10, 10, 10, 8
    };
    running = true;
    fontNormal = Font.getFont(0, 0, 16);
    fontSmall = Font.getFont(0, 0, 16);
    gameState = 13;
    menuState = 0;
    difficulty = 2;
    hintFlag = 0;
    speedLevel = 1;
    lineOffset = 0;
    animTick = 0;
    rank = 1;
    vibrateFlag = 1;
    enemyX = new short[30];
    enemyType = new byte[30];
    mode = 0;
    images = new Image[70];
    mapWidth = 6;
    mapHeight = 10;
    loadStep = 0;
    soundIndex = 0;
    topScores = (new int[] {
            0, 0, 0
    });
    random = new Random();
    display = Display.getDisplay(this);
    canvas = new GameCanvas(this);
    try {
      soundData = null;
      introSoundData = null;
      bgmData = null;
      sfxData = null;
      psSoundData = readResource("/ps.amr");
      loadSound();
      images[0] = Image.createImage("/dblogo.png");
      images[2] = Image.createImage("/title.png");
      images[4] = Image.createImage("/menu.png");
      images[6] = Image.createImage("/65.png");
      images[7] = Image.createImage("/char.png");
      images[8] = Image.createImage("/mgm.png");
      hudImage = Image.createImage("/pro.png");
    } catch(Exception ex) {
      System.out.println("33333333333");
      gameState = 20;
    }
    screenWidth = 240;
    centerX = (short) (screenWidth >> 1);
    screenHeight = 320;
    keyMask = 319;
    loadRecord();
    decodeStrings();
    fire();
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
    releaseMedia();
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
        keyMask = datainputstream.readInt();
        score2 = datainputstream.readInt();
        topScores[0] = datainputstream.readInt();
        topScores[1] = datainputstream.readInt();
        topScores[2] = datainputstream.readInt();
        rank = (byte) datainputstream.readInt();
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
        dataoutputstream.writeInt(keyMask);
        dataoutputstream.writeInt(score2);
        dataoutputstream.writeInt(topScores[0]);
        dataoutputstream.writeInt(topScores[1]);
        dataoutputstream.writeInt(topScores[2]);
        dataoutputstream.writeInt(rank);
        dataoutputstream.writeInt(vibrateFlag);
        byte data[] = bytearrayoutputstream.toByteArray();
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


}
