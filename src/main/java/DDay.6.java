import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
  static final int ACTION_HELP  = -3;
  
  static short screenWidth, centerX, screenHeight;
    
  byte hintFlag, phase;
  Image[] images;
  static Image hudImage;
  byte[]      smokeSprite;
  short[]     cycleLengths={2751,0,0,215,215,488,488,719,719,966,966,1235,1235,1440,1440,1693,1693,1970,1970,2219,2219,2478,2478,2751};
  Graphics    graphics;
  byte[]      bootData={2, 74, 58, 64, 4, 
                          0, 9, 32, -110, -112, 45, 
                          0, 0};
  byte        stage, heading, playerIndex;
  int         timer;
  byte[]      playerState, cooldown2;
  int[]       barWidth;
  byte[]      boost, entityAngle, finished;
  int         aimX;
  byte        animFrame2,fireCooldown;
  byte[]      ammo;
  byte        coins, ammoCount, cooldown, flagA, dodgeFlag;
  byte[]      carWidths={14,13,16,13,14,13};
  byte[]      alive;
  int[]       boundsX, boundsY;
  byte        frameIndex, skid, phaseCounter;
  byte[]      armed;
  byte        hitCount;

  byte  state;
  int   cameraX;
  byte  maxLevel;

    
    static class GameCanvas extends Canvas {
      private final DDay DDay;

        public void renderFrame(Graphics g) {
            int i, i2, i3, i4, i5;
            g.drawImage(this.DDay.images[0], 0, 0, 20);
            if (this.DDay.cameraX > 0) {
                g.setColor(255, 255, 255);
                g.drawString(this.DDay.texts[46], DDay.centerX + this.DDay.boundsX[this.DDay.cameraX], (DDay.screenHeight - 38) - 53 - this.DDay.boundsY[this.DDay.cameraX], 33);
            }
            g.drawImage(this.DDay.images[6], 0, 0, 20);
            i = (12 * this.DDay.cosOf(this.DDay.heading * 15)) >> 12;
            i2 = (12 * this.DDay.sinOf(this.DDay.heading * 15)) >> 12;
            if ((this.DDay.heading > 3 && this.DDay.heading < 10) || (this.DDay.heading > 15 && this.DDay.heading < 22)) {
                i3 = 2;
            } else {
                i3 = 1;
            }
            g.setColor(255, 0, 0);
            g.drawLine(14, 14, 14 + i, 14 - i2);
            g.drawLine(14 + (i3 & 1), 14 + (i3 >> 1), 14 + i, 14 - i2);
            g.drawLine(14 - (i3 & 1), 14 - (i3 >> 1), 14 + i, 14 - i2);
            g.setColor(0, 0, 255);
            g.drawLine(14, 14, 14 - i, 14 + i2);
            g.drawLine(14 + (i3 & 1), 14 + (i3 >> 1), 14 - i, 14 + i2);
            g.drawLine(14 - (i3 & 1), 14 - (i3 >> 1), 14 - i, 14 + i2);
            g.drawImage(this.DDay.getImage(59), DDay.screenWidth - 15, 32, 20);
            g.setClip(DDay.screenWidth - 13, 0, 11, DDay.screenHeight);
            g.drawImage(this.DDay.getImage(59), (DDay.screenWidth - 28) - (this.DDay.fireCooldown * 11), 32, 20);
            if (this.DDay.fireCooldown == 0) {
                i4 = this.DDay.ammo[this.DDay.playerIndex];
            } else {
                i4 = i3;
            }
            if (this.DDay.fireCooldown == 1) {
                i4 = this.DDay.ammoCount;
            }
            if (this.DDay.fireCooldown == 2) {
                i4 = this.DDay.coins;
            }
            g.setClip(DDay.screenWidth - 30, 35, 6, 9);
            g.drawImage(this.DDay.getImage(60), (DDay.screenWidth - 30) - ((i4 / 10) * 6), 35, 20);
            g.setClip(DDay.screenWidth - 22, 35, 6, 9);
            g.drawImage(this.DDay.getImage(60), (DDay.screenWidth - 22) - ((i4 % 10) * 6), 35, 20);
            if (this.DDay.phaseCounter < 2 && this.DDay.hintFlag == 1 && this.DDay.stage < this.DDay.maxLevel) {
                g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                g.setColor(255, 255, 255);
                g.drawString(this.DDay.texts[41], DDay.centerX, 2, 17);
            } else if (this.DDay.hitCount == 1) {
                i5 = (4800 - this.DDay.timer) / 10;
                g.setClip(DDay.centerX - 8, 3, 6, 9);
                g.drawImage(this.DDay.getImage(60), (DDay.centerX - 8) - ((i5 / 60) * 6), 3, 20);
                g.setClip(DDay.centerX - 2, 3, 6, 9);
                g.drawImage(this.DDay.getImage(60), (DDay.centerX - 2) - 60, 3, 20);
                g.setClip(DDay.centerX + 6, 3, 6, 9);
                g.drawImage(this.DDay.getImage(60), (DDay.centerX + 6) - (((i5 % 60) / 10) * 6), 3, 20);
                g.setClip(DDay.centerX + 14, 3, 6, 9);
                g.drawImage(this.DDay.getImage(60), (DDay.centerX + 14) - ((i5 % 10) * 6), 3, 20);
            }
            g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
            g.setColor(0, 0, 0);
            g.fillRect(0, DDay.screenHeight - 72, DDay.screenWidth, 72);
            g.drawImage(DDay.hudImage, 0, DDay.screenHeight - 72, 0);
        }

        GameCanvas(DDay gm) {
            this.DDay = gm;
            setFullScreenMode(true);
        }
    }

    
    static class GameThread extends Thread {
      private final DDay DDay;

        public void drawThickLine(int x1, int y1, int x2, int y2) {
            this.DDay.graphics.setColor(0, 0, 0);
            this.DDay.graphics.drawLine(x1, y1, x2, y2);
            this.DDay.graphics.drawLine(x1 + 1, y1 + 1, x2 + 1, y2 + 1);
            this.DDay.graphics.drawLine(x1 - 1, y1 - 1, x2 - 1, y2 - 1);
        }

        // Draws packed shape records: a type/red byte, a green/blue byte, then the shape's
        // coordinates; a zero byte ends the list.
        public void drawPacked(byte[] b, int x, int y, int flag) {
            byte t;
            int i, i2;
            int cx, cy, i3, i4, i5;
            int i6 = flag + 2;
            int f = 0;
            while (b[i6] != 0) {
                t = b[i6];
                i6++;
                cx = t >> 4;
                i = (t & 15) << 4;
                t = b[i6];
                i6++;
                i2 = Math.abs(((t >>> 4) & 15) << 4);
                this.DDay.graphics.setColor(i, i2, (t & 15) << 4);
                switch (cx) {
                    case 1:
                        i3 = i6 + 1;
                        i4 = x + (b[i6] << 1);
                        cy = y + (b[i3] << 1);
                        this.DDay.graphics.drawLine(i4, cy, x + (b[i3 + 1] << 1), y + (b[i3 + 2] << 1));
                        i5 = i3 + 3;
                        break;
                    case 2:
                        cx = x + (b[i6] << 1);
                        cy = y + (b[i6 + 1] << 1);
                        this.DDay.graphics.fillRect(cx, cy, b[i6 + 2], b[i6 + 3]);
                        i5 = i6 + 4;
                        break;
                    case 3:
                        i5 = i6;
                        break;
                    case 4:
                        this.DDay.graphics.fillArc(x + (b[i6] << 1), y + (b[i6 + 1] << 1), b[i6 + 2] << 1, b[i6 + 3] << 1, b[i6 + 4] << 2, b[i6 + 5] << 2);
                        i5 = i6 + 6;
                        f += 18;
                        break;
                    default:
                        i5 = i6;
                        System.out.println("");
                        break;
                }
                i6 = i5;
            }
        }

        public void tick(int n) {
        }

        public void drawPlayer() {
            int i, i2;
            if (this.DDay.armed[this.DDay.playerIndex] == 1) {
                if (this.DDay.stage != 9) {
                    drawPacked(this.DDay.smokeSprite, DDay.centerX, (DDay.screenHeight - 38), this.DDay.cycleLengths[12]);
                }
            } else if (this.DDay.finished[this.DDay.playerIndex] != 1) {
                i = 0;
                if (this.DDay.boost[this.DDay.playerIndex] > 0) {
                    i = 2;
                }
                if (this.DDay.flagA == 1 && this.DDay.playerState[this.DDay.playerIndex] == 2) {
                    this.DDay.graphics.setClip(DDay.centerX - 14, 0, 29, DDay.screenHeight);
                    this.DDay.graphics.drawImage(this.DDay.getImage(41), (DDay.centerX - 14) - ((this.DDay.animFrame2 >> 1) * 29), DDay.screenHeight - 18, 36);
                    this.DDay.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                } else if (this.DDay.dodgeFlag == 1 && this.DDay.playerState[this.DDay.playerIndex] == 0) {
                    this.DDay.graphics.setClip(DDay.centerX - 14, 0, 29, DDay.screenHeight);
                    this.DDay.graphics.drawImage(this.DDay.getImage(42), (DDay.centerX - 14) - ((this.DDay.animFrame2 >> 1) * 29), DDay.screenHeight - 18, 36);
                    this.DDay.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                } else {
                    if (this.DDay.barWidth[this.DDay.playerIndex] > -1) {
                        if (this.DDay.playerState[this.DDay.playerIndex] == 1) {
                            i2 = 55;
                        } else {
                            i2 = 58;
                        }
                        if (this.DDay.cooldown2[this.DDay.playerIndex] > 0) {
                            drawDust(DDay.centerX, DDay.screenHeight - 38 - 112);
                        }
                        this.DDay.graphics.setClip(DDay.centerX - 11, (DDay.screenHeight - 58) + i - 112, 22, 20);
                        if (this.DDay.cooldown2[this.DDay.playerIndex] == 0 && this.DDay.animFrame2 < 5) {
                            this.DDay.graphics.drawImage(this.DDay.getImage(9), (DDay.centerX - 11) - (this.DDay.animFrame2 * 22), (DDay.screenHeight - 38) + i - 112, 36);
                        } else if (this.DDay.cooldown2[this.DDay.playerIndex] == 0) {
                            this.DDay.graphics.drawImage(this.DDay.getImage(9), DDay.centerX - 11, (DDay.screenHeight - 38) + i - 112, 36);
                        }
                        if (this.DDay.cooldown == 0) {
                            this.DDay.graphics.setClip(DDay.centerX - this.DDay.carWidths[this.DDay.playerState[this.DDay.playerIndex]], -112, this.DDay.carWidths[this.DDay.playerState[this.DDay.playerIndex]] + this.DDay.carWidths[this.DDay.playerState[this.DDay.playerIndex]], DDay.screenHeight);
                            switch (this.DDay.playerState[this.DDay.playerIndex]) {
                                case 0:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                                case 1:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, (((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2)) - 3 - 112, 36);
                                    break;
                                case 2:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                                case 3:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                                case 4:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                                case 5:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                                case 6:
                                    this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                                    break;
                            }
                        } else {
                            this.DDay.graphics.setClip(DDay.centerX - this.DDay.carWidths[this.DDay.playerState[this.DDay.playerIndex]], -112, 17, DDay.screenHeight);
                            this.DDay.graphics.drawImage(this.DDay.getImage(11), DDay.centerX - 11, ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                            this.DDay.graphics.setClip(DDay.centerX + 4, -112, 12, DDay.screenHeight);
                            this.DDay.graphics.drawImage(this.DDay.getImage(40), ((DDay.centerX + 4) - 48) + (this.DDay.cooldown * 12), ((DDay.screenHeight + i) - i2) + this.DDay.cooldown2[this.DDay.playerIndex] + (this.DDay.animFrame2 % 2) - 112, 36);
                        }
                        this.DDay.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                    if (this.DDay.barWidth[this.DDay.playerIndex] < 0 && this.DDay.cooldown2[this.DDay.playerIndex] == 0) {
                        this.DDay.graphics.setClip(DDay.centerX - 22, DDay.screenHeight - 60 - 112, 44, 45);
                        this.DDay.graphics.drawImage(this.DDay.getImage(16), DDay.centerX, DDay.screenHeight - 60 - 112, 17);
                        this.DDay.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                }
            }
        }

        public void drawDust(int x, int y) {
            int dir = 0;
            this.DDay.graphics.setColor(192, 192, 192);
            for (int j = 0; j < 3; j++) {
                this.DDay.graphics.drawArc((x - 10) - this.DDay.frameIndex - (j << 2), (y - 7) - this.DDay.frameIndex - (j << 2), ((this.DDay.frameIndex * 2) + 20) + (j << 3), ((this.DDay.frameIndex * 2) + 9) + (j << 3), 120, 120);
                this.DDay.graphics.drawArc((x - 10) - this.DDay.frameIndex - (j << 2), (y - 7) - this.DDay.frameIndex - (j << 2), ((this.DDay.frameIndex * 2) + 20) + (j << 3), ((this.DDay.frameIndex * 2) + 9) + (j << 3), 300, 120);
            }
            if (x == DDay.centerX && y == DDay.screenHeight - 38 && this.DDay.skid != 0) {
                if (this.DDay.skid > 0) {
                    dir = 1;
                }
                if (this.DDay.skid < 0) {
                    dir = -1;
                }
                for (int i = 1; i <= Math.abs(this.DDay.skid); i++) {
                    for (int j = Math.abs(i); j < 3; j++) {
                        this.DDay.graphics.drawArc(((x - 10) - (i * 3)) - this.DDay.frameIndex - (j << 2), (((y - 7) + ((dir * i) * 12)) - this.DDay.frameIndex) - (j << 2), ((i * 6) + 20) + (this.DDay.frameIndex * 2) + (j << 3), ((this.DDay.frameIndex * 2) + 10) + (j << 3), 120, 120);
                        this.DDay.graphics.drawArc(((x - 10) - (i * 3)) - this.DDay.frameIndex - (j << 2), (((y - 7) + ((dir * i) * 12)) - this.DDay.frameIndex) - (j << 2), ((i * 6) + 20) + (this.DDay.frameIndex * 2) + (j << 3), ((this.DDay.frameIndex * 2) + 10) + (j << 3), 300, 120);
                    }
                }
            }
        }
    }
}
