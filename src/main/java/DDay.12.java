import java.util.Random;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet
{
    static             short           frameDelay          = 20; 

    static short screenWidth;
    static short  centerX;
    static short screenHeight;
    Display display;
    GameCanvas canvas;
    boolean running;
    int gameState;
    byte hintFlag;
    byte bombCount;
    byte lastHitIndex;
    byte phase;
    byte kills;
    byte messageTimer;
    byte cursorCell;
    byte pendingState;
    Image    images[] = null;
    byte loadStep;
    byte smokeSprite[];
    byte digitSprite[];
    byte levelData[];
    Graphics graphics;
    byte   tiles [][];
    int    cellValues [][];
    byte attackFlag;
    byte moveDirX;
    byte ctrlC;
    byte missCount;
    byte bonusCount;
    byte stage;
    short score;
    byte heading;
    byte gameOverState;
    byte playerIndex;
    byte otherIndex;
    int cosAngle;
    int sinAngle;
    int angleValue;
    byte energy;
    byte playerState[];
    byte unitTimer[];
    int barWidth[];
    byte boost[];
    byte entityAngle[];
    int posX[];
    int posY[];
    byte isMoving[];
    byte finished[];
    byte entityState[];
    int offsetX;
    int offsetY;
    int aimX;
    int aimY;
    byte cellX;
    byte cellY;
    byte aiMode;
    byte respawnTimer;
    byte fireCooldown;
    byte ammo[];
    byte coins;
    byte ammoCount;
    byte aimReset;
    byte dodgeFlag;
    byte cooldown;
    byte alarm;
    byte ctrlA;
    byte actionPending;
    short attackTimer;
    short markerY;
    byte    playerCells [ ] = { 0,0,0,0,0,0 };
    byte    enemyCells  [ ] = { 0,0,0,0,0,0 };
    byte     unitCount;
    byte alive[];
    byte bulletY2[];
    byte  bulletSpeed[];
    byte  bulletTimer[];
    byte bulletLife[];
    byte effectX[];
    int bulletX[];
    int bulletY[];
    byte randomBit;
    byte armed[];
    byte angleIndex;
    byte rowOffset;
    byte    exitIndex;
    byte   extraLives;
    byte   chainCount;
    byte   comboCount;
    byte   hitCount;
    byte   explosionFrame;
    byte               state;
    byte flashEnabled;
    byte fadeFlag;
    short             cameraY;
    int              cameraX;
    byte              angleTable  []    = {22,26,28,29,27,23}; 
    short              shortXs[ ];
    short              shortYs[ ];
    Random random;
    byte maxLevel;
    byte glowFrame = 0;
    public static final int ANCHOR_TOP_RIGHT = 24;
    static class GameThread extends Thread
    {
        // The game this thread runs.
        private final DDay game;

        public void updateScore()
        {
            game.mode           =  0; 
            game.attackCount = 500; 
            game.moveCount          =  0; 

            int            count       = 0; 
            for(int index = 1; index <  128; index *= 2)
                if((game.keyMask & index) != 0) count++;
            if(game.barWidth[0] > -1)
            {
                game.moveCount += (short)(game.barWidth[0] * 5); 
            }
            else if(count == 2) game.mode = 1;
            if(game.barWidth[1] > -1)
            {
                game.moveCount += (short)(game.barWidth[1] * 5);
            }
            else if(count == 2) game.mode = 1;
            if(game.stage == game.maxLevel) { game.mode = 0; }
            if(game.mode == 0)
            {
                if(game.stage < game.maxLevel) { game.keyMask += (1 << 8); } 
                if(game.barWidth[0] <  0)  { game.keyMask -= (1 << game.cursorCell);  } 
                if(game.barWidth[1] <  0) { game.keyMask -= (1 << game.pendingState); }
                game.cursorCell  = -1; 
                game.pendingState = -2; 
                
                game.score2 += game.moveCount+game.score*10+game.attackCount; 
                game.showScore(game.score2);
                game.saveRecord();
            }
            game.scoreStep          =  6; 
            game.scoreTick        =  0; 
            game.scoreIndex       =  0; 
        }

        public void tickAnimation()
        {
            if(game.phase  < 15) game.phase   += 1; 
            game.frameCounter = (byte)((game.frameCounter+1) %8); 
            game.stepTimer = (byte)((game.stepTimer+1) % 80);
            
            switch(game.gameState)
            {
                case 11:
                if(game.stepTimer == 0) 
				{
					game.gameState = 3;
					game.phase =  0;
				}
				break;
                case 12:
                case 13:
                if(game.stepTimer == 0) 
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
            
            if(game.loadStep ==-1)
            {
                for(int index = 3; index < 3; index++)
                    game.images[index] = Image.createImage(1,1); 
                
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
                if(game.smokeSprite == null)
                { 
                    game.smokeSprite   = readResource("/vec.lin");
                    game.digitSprite   = readResource("/expl.lin");
                }
                return;
            }
            if(game.loadStep == 57)
            {       
                for(int row = 0; row < game.alive.length; row++) { game.alive[row] = 0; game.bulletY2[row] = 0; game.bulletSpeed[row] = 0; game.bulletLife[row] = 0; game.bulletTimer[row] = 0;}
                for(int row = 0; row < 22; row++) 
                        for(int col = 0; col < 22; col++) game.cellValues[row][col]    =  0; 
                
                int index;
                game.unitCount = 8;
                byte map[] = readResource("/level" + game.stage+".dat");
                // The map is a 22x22 grid of 60-unit cells, stored row by row.
                for(index = 0; index < map.length; index++)
                {
                    byte value = map[index];
                    if(value == 8 || value == 9)
                    {  
                        game.posX  [value-8] = 30+(index%22)*60;
                        game.posY   [value-8] = 30+(index/22)*60;
                        value = 0;
                    }
                    if(value > 54 && value < 58)
                    {
                        game.playerCells[value - 55<<1] = (byte)(index%22);
                        game.playerCells[(value - 55<<1)+1] = (byte)(index/22);
                    }
                    if(value > 63 && value < 67)
                    {
                        game.enemyCells[value - 64<<1] = (byte)(index%22);
                        game.enemyCells[(value - 64<<1)+1] = (byte)(index/22);
                    }
                    if(value == 25)   
                    {
                        game.bulletLife[game.unitCount]  = 15;
                        game.bulletX[game.unitCount]      = (index%22)*60;
                        game.bulletY[game.unitCount]      = (index/22)*60;
                        game.unitCount++                      ;
                    }
                    if(value >=71 && value <= 83)
                    { 
                        game.tiles [index%22][index/22] = 1;
                        if(value == 75) game.tiles [index%22][index/22] = 14; 
                        if(value == 83) game.tiles [index%22][index/22] = 83; 
                            if(value == 72) game.tiles [index%22][index/22] = 0; 

                        game.bulletX[game.unitCount] = 30 + (index%22)*60;
                        game.bulletY[game.unitCount] = 30 + (index/22)*60;
                        if(value == 75) { 
                            game.effectX[game.unitCount] = 20; 
                        }
                        else game.effectX[game.unitCount] = 0;
                        game.bulletLife[game.unitCount] =(byte) (value - 70);

                        switch(game.stage)
                        {
                            case 1 : game.alive[game.unitCount] = 4; break; 
                            case 2 : game.alive[game.unitCount] = 6; break; 
                            case 3 : game.alive[game.unitCount] = 6; break; 
                            case 4 : game.alive[game.unitCount] = 8; break; 
                            case 5 : game.alive[game.unitCount] = 10; break; 
                            case 6 : game.alive[game.unitCount] = 10; break; 
                        }
                        if(game.bulletLife[game.unitCount] == 6){ game.bulletLife[game.unitCount] = 2; game.tiles [index%22][index/22] =  60; }
						if(game.bulletLife[game.unitCount] == 11){ game.exitIndex = game.unitCount;   }
                        if(game.bulletLife[game.unitCount] <  80)
                        {

                            game.bulletLife[game.unitCount+1] = 26;
                            if(game.bulletLife[game.unitCount] == 3) game.bulletLife[game.unitCount+1] = 32;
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
                game.bulletLife[1]       =  0;
                game.bulletLife[0]       =  0;
                game.bulletLife[2]       = 27;
                game.bulletLife[3]       = 27;
                game.bulletLife[4]       = 29;
                game.bulletLife[5]       = 31;
                game.bulletLife[6]       = 31;
                game.bulletLife[7]       = 31;
                game.shortXs  [0] = (short)((game.cursorCell % 3)*30);
                game.shortYs [0]  = (short)((game.cursorCell / 3)*30);
                game.shortXs  [1] = (short)((game.pendingState % 3)*30);
                game.shortYs [1]  = (short)((game.pendingState / 3)*30);
                game.playerState[0]       =  game.cursorCell;
                game.playerState[1]       =  game.pendingState;
                
                game.energy             = 100;   
                for(int index = 0; index < 2; index++)
                {
                    game.entityState[index]   =  0;
                    game.barWidth[index]      = 40;
                    game.unitTimer[index]      =  0;
                    game.ammo[index]      = 30;
                    game.entityAngle  [index]  =  0;
                    game.boost [index]        =  0;
                    game.armed[index]         =  0;
                    game.isMoving[index]       =  0;
                    game.finished[index]          =  0;
                    if(game.playerState[index] == 2) { game.bulletLife[index+2] = 30; game.ammo[index] = 5; }
                    if(game.playerState[index] == 4) game.ammo[index] = 40;
                }
                game.hitCount       =  0;
                if(game.stage == 5 || game.stage == 8) game.extraLives    =  5;
                else game.extraLives = 0;
                if(game.stage == 2 || game.stage == 5 || game.stage == 6) game.randomBit      =  0;
                else
                game.randomBit = (byte)Math.abs(game.random.nextInt() & 1);
                
                if(game.stage == game.maxLevel) { game.flashEnabled  =  1;  }
                else
                game.flashEnabled  =  0;

                if(game.stage == 8 || game.stage == 7) game.fadeFlag   =  1;
                else
                game.fadeFlag = 0;

                if(game.stage == 9)game.angleIndex  =  12;
                else
                game.angleIndex = 0;

                game.cellX = (byte)(game.posX[0]/60);
                game.cellY = (byte)(game.posY[0]/60);
                game.offsetX = game.posX[0]%60;
                game.offsetY = game.posY[0]%60;
                game.aimX       =  game.aimX-30; 
                game.aimY       =  30 - game.aimY;
                game.aimY       =  game.aimY *10/15;
                game.playerIndex        =  0; 
                game.otherIndex =  1;
                game.heading        =  0; 
                game.gameOverState           =  0;
                game.kills      =  0;
                game.messageTimer     =  0;
                game.ammoCount    =  5; 
                game.coins      =  5; 
                game.cooldown    =  0;
                game.fireCooldown  =  0;
                game.comboCount  =  0; 
                game.angleValue    =  0; 
                game.cameraY        =  0; 
                game.explosionFrame =  0; 

                game.chainCount        =  0;

                game.aimReset        =  0;
                game.attackTimer        =  centerX;
                game.markerY       =  (short)(byte)(screenHeight >> 2); 
                game.dodgeFlag       =  0;                 
                game.ctrlA                  =  0;
                game.actionPending         =  0;
                game.moveDirX               =  0;
                game.ctrlC         =  0;
				game.attackFlag   		=  0;
                game.bonusCount             =  0;
                game.missCount              =  0;
                game.score                        = 0;
                game.bombCount               =  0;
                game.lastHitIndex              =  0;
                game.alarm                 =  0;
                game.aiMode             =  0;
                game.respawnTimer       = 0;
                game.hintFlag = 0;                   
                game.random.setSeed(0);
                 
                game.cellX = (byte)(game.posX[game.playerIndex]/60);
                game.cellY = (byte)(game.posY[game.playerIndex]/60);
                game.offsetX = game.posX[game.playerIndex]%60;
                game.offsetY = game.posY[game.playerIndex]%60;  
                game.aimX = game.offsetX-30; 
                game.aimY = 30-game.offsetY;
                // Rotate the aim offset by the heading (fixed point, 12 fraction bits).
                game.cosAngle = game.cosOf(game.heading*15+5);
                game.sinAngle = game.sinOf(game.heading*15+5);
                int newX = (game.cosAngle * game.aimX - game.sinAngle * game.aimY)>>12;
                int newY = (game.sinAngle * game.aimX + game.cosAngle * game.aimY)>>12;
                game.aimX = newX;
                game.aimY = newY;
                game.aimY       =  game.aimY *10/15;                
                
                game.update();
               
                return;
            }
            if(game.loadStep == 60)game.gameState = 0;
        }
        



        public void run()
        {
            while(game.running == true)
            {    
                game.glowFrame = (byte)((game.glowFrame+1)%10);
                try{           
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
                    case 0  : game.update2(); break;
                }
                }catch(Exception e){ System.out.println("EX:"+e.getMessage()); e.printStackTrace();}
                
                if(game.canvas.isShown() == true){
						game.canvas.repaint();
						game.canvas.serviceRepaints(); 
				}

                try{Thread.sleep(frameDelay);}catch(Exception e){ }
            }
        }

        // Shows one 40x23 cell of the 3x2 icon strip in images[7] at the top right.
        private void drawLifeIcon(int slot)
        { 
            int baseX = screenWidth - 40;
            switch (slot)
            {
                                      case 0: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX,10,20);
                           break; 
                                      case 1: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-40,10,20);
                           break; 
                                      case 2: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-80,10,20);
                           break;
                                      case 3: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX,-13,20);
                           break; 
                                      case 4: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-40,-13,20);
                           break; 
                                      case 5: 
                           game.graphics.setClip(baseX, 10, 40, 23);
                           game.graphics.drawImage(game.images[7], baseX-80,-13,20);
                           break; 
                                      default: break; 
            }
            game.graphics.setClip(0, 0, screenWidth, screenHeight);
        }
        private void updateTimedItems(int kind)
        {
            switch(kind)
            {
                case 1: game.pauseFlag = (byte)((game.pauseFlag+1) %60);   
                switch(game.pauseFlag)
                {
                    case 0: game.tiles[18][6] = 31; break;
                    case 3: game.tiles[17][6] = 31; break;
                    case 6: game.tiles[16][6] = 31; break;
                    case 9: game.tiles[15][6] = 31; break;
                                  } 
                                
                break;
                case 2 : game.pauseFlag = (byte)((game.pauseFlag+1) %60);   
                switch(game.pauseFlag)
                {
                    case 0: game.tiles[18][6] = 31; break;
                    case 3: game.tiles[17][6] = 31; break;
                    case 6: game.tiles[16][6] = 31; break;
                    case 9: game.tiles[15][6] = 31; break;
                                  } 
                                
                break;
                case 5 : game.pauseFlag = (byte)((game.pauseFlag+1) %60);   
                switch(game.pauseFlag)
                        {
                    case 0: game.tiles[18][6] = 31; break;
                    case 5: game.tiles[16][6] = 31; break;
                    case 24: game.tiles[15][6] = 31; break;
                    case 55: game.tiles[17][6] = 31; break;
                    
                }    
                break;
            }
        }

        GameThread(DDay day)
        {
            game = day;
        }
    }
    
}
