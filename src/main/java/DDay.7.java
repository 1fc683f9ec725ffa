import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
    static final int ACTION_HELP = -3;
    static short screenWidth;
    static short centerX;
    static short screenHeight;
    int coinCount;
    byte bombCount;
    byte lastHitIndex;
    byte[] smokeSprite;
    byte[] digitSprite;
    short[] cycleLengths = {2751, 0, 0, 215, 215, 488, 488, 719, 719, 966, 966, 1235, 1235, 1440, 1440, 1693, 1693, 1970, 1970, 2219, 2219, 2478, 2478, 2751};
    short[] digitWidths = {0, 11, 84, 201, 372, 575, 776, 985, 1206, 1305, 1305, 0, 0, 0, 0};
    Graphics graphics;
    byte[] bootData = {2, 74, 58, 64, 4, 0, 9, 32, -110, -112, 45, 0, 0};
    byte[][] tiles;
    int[][] mapFlags;
    byte stage;
    byte heading;
    byte playerIndex;
    byte[] playerState;
    int[] barWidth;
    int[] posX;
    int[] posY;
    byte[] isMoving;
    int aimX;
    int aimY;
    byte cellX;
    byte cellY;
    byte highlightId;
    byte[] ammo;
    byte aimReset;
    short bannerX;
    short bannerY;
    byte[] alive;
    byte[] bulletY2;
    byte[] animFrame;
    byte[] angleFrame;
    byte[] bulletLife;
    byte[] effectX;
    int[] bulletX;
    int[] bulletY;
    int[] boundsX;
    int[] boundsY;
    int[] itemDx;
    int[] itemDy;
    byte[] pointCount;
    byte[][] pairBytes;
    short[][] pairShorts;
    byte phaseCounter;
    byte angleIndex;
    byte comboCount;
    byte explosionFrame;
    byte state;
    byte fadeFlag;
    int cameraX;
    byte[] frameOffsetX = {33, 38, 42, 42, 40, 35};
    byte[] angleTable = {22, 26, 28, 29, 27, 23};
    byte[] frameShiftY = {5, 9, 10, 10, 10, 8};
    byte[] lineX = {5, 12, 20, 26, 29, 29, 36, 48, 60, 66, 69, 66, 65, 66, 68, 65, 54, 41, 33, 27, 26, 21, 14, 8};
    byte[] lineY = {20, 27, 32, 35, 36, 33, 35, 36, 36, 33, 29, 21, 15, 14, 14, 12, 8, 3, 3, 8, 11, 14, 15, 15};
    int tileX = 0;
    int tileY = 0;
    boolean[] achieved;
    int timeLimit = 100;
    boolean alternateMode = false;
    byte glowFrame = 0;
    byte pendingAction = 0;

    static class GameThread extends Thread {
        private final DDay game;

        public void drawScene() {
            if (game.isMoving[game.playerIndex] == 1) {
                game.graphics.setColor(0, 0, 0);
                game.graphics.fillRect(0, 0, DDay.screenWidth, DDay.screenHeight);
            }
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.pairBytes[game.heading][i];
                byte dy = game.pairBytes[game.heading][i + 1];
                byte tile;
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    tile = game.tiles[game.cellX + dx][game.cellY + dy];
                } else {
                    tile = 0;
                }
                if (game.isMoving[game.playerIndex] == 0 && (tile < 11 || tile > 15) && tile != 47 && tile != 17) {
                    if (game.stage == 1) {
                        game.graphics.drawImage(game.getImage(52), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                    } else {
                        game.graphics.drawImage(game.getImage(35), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                    }
                }
                if (game.isMoving[game.playerIndex] == 1 && (tile > 59 && tile < 70 || tile == 21 || tile > 99)) {
                    if (game.stage == 1) {
                        game.graphics.drawImage(game.getImage(52), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                    } else {
                        game.graphics.drawImage(game.getImage(35), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                    }
                    game.graphics.drawImage(game.getImage(35), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                }
                if (tile > 10 && tile < 15) {
                    game.graphics.setClip(game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - 55 - game.aimY, 83, 55);
                    game.graphics.drawImage(game.getImage(45), game.pairShorts[game.heading][i] - game.aimX - game.phaseCounter * 83, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                }
                if (game.isMoving[game.playerIndex] == 1 && tile < 60 && tile != 21) {
                    int frame = 0;
                }
            }
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.pairBytes[game.heading][i];
                byte dy = game.pairBytes[game.heading][i + 1];
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    byte tile = game.tiles[game.cellX + dx][game.cellY + dy];
                    if (tile == 53 || tile == 5) {
                        game.graphics.setClip(game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - 55 - game.aimY, 83, 55);
                        game.graphics.drawImage(game.getImage(53), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                    }
                }
            }
            for (int i = 0; i < game.pointCount[game.heading]; i += 2) {
                byte dx = game.pairBytes[game.heading][i];
                byte dy = game.pairBytes[game.heading][i + 1];
                if (game.cellX + dx > -1 && game.cellX + dx < 22 && game.cellY + dy > -1 && game.cellY + dy < 22) {
                    byte tile = game.tiles[game.cellX + dx][game.cellY + dy];
                    int frame = game.heading % 6;
                    if (game.isMoving[game.playerIndex] == 1 && tile < 60 && tile != 21 && tile != 26) {
                        tile = 0;
                    }
                    switch (tile) {
                        case 2:
                        case 42:
                            game.graphics.drawImage(game.getImage(26), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] + 29, 33);
                            break;
                        case 3:
                        case 45:
                            game.graphics.drawImage(game.getImage(29), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] + 10, 33);
                            break;
                        case 63:
                            if (game.isMoving[game.playerIndex] == 0) {
                                break;
                            }
                        case 4:
                        case 36:
                        case 38:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 11, 26, 11);
                                game.graphics.drawImage(game.getImage(19), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 36);
                            } else {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 11, 28, 11);
                                game.graphics.drawImage(game.getImage(19), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 26, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 36);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 13:
                            game.graphics.drawImage(game.getImage(57), game.pairShorts[game.heading][i] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY, 36);
                            break;
                        case 16:
                            game.graphics.drawImage(game.getImage(31), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 17:
                            game.graphics.drawImage(game.getImage(36), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 18:
                            game.graphics.drawImage(game.getImage(31), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 19:
                            game.graphics.drawImage(game.getImage(21), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 20:
                            game.graphics.drawImage(game.getImage(21), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 21:
                            if (game.isMoving[game.playerIndex] == 1) {
                            }
                            break;
                        case 22:
                            if (game.mapFlags[game.cellX + dx][game.cellY + dy] == 0 && game.mapFlags[game.cellX + dx + 1][game.cellY + dy + 1] > 0 && game.mapFlags[game.cellX + dx + 1][game.cellY + dy + 1] < 64) {
                                game.mapFlags[game.cellX + dx][game.cellY + dy] = game.mapFlags[game.cellX + dx + 1][game.cellY + dy + 1];
                            }
                            break;
                        case 23:
                            if (game.mapFlags[game.cellX + dx][game.cellY + dy] == 0 && game.mapFlags[game.cellX + dx][game.cellY + dy + 1] > 0 && game.mapFlags[game.cellX + dx][game.cellY + dy + 1] < 64) {
                                game.mapFlags[game.cellX + dx][game.cellY + dy] = game.mapFlags[game.cellX + dx][game.cellY + dy + 1];
                            }
                            break;
                        case 24:
                            if (game.mapFlags[game.cellX + dx][game.cellY + dy] == 0 && game.mapFlags[game.cellX + dx + 1][game.cellY + dy] > 0 && game.mapFlags[game.cellX + dx + 1][game.cellY + dy] < 64) {
                                game.mapFlags[game.cellX + dx][game.cellY + dy] = game.mapFlags[game.cellX + dx + 1][game.cellY + dy];
                            }
                            break;
                        case 26:
                            game.graphics.setColor(0, 0, 0);
                            if (game.isMoving[game.playerIndex] == 1) {
                                game.graphics.fillRect(game.pairShorts[game.heading][i] - game.aimX - 15, game.pairShorts[game.heading][i + 1] - game.aimY - 115, 113, 115);
                            }
                            break;
                        case 31:
                            if (game.explosionFrame < 16) {
                                game.graphics.setColor(0, 0, 0);
                                game.graphics.fillRect(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 3, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame] - (game.explosionFrame << 4), 6, 8);
                                game.graphics.drawImage(game.getImage(54), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame] - 10 - (game.explosionFrame << 4), 33);
                                game.graphics.setColor(96, 96, 96);
                                game.graphics.fillArc(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 16 + game.explosionFrame, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame] - 16 + game.explosionFrame, 32 - (game.explosionFrame << 1), 16 - game.explosionFrame, 0, 360);
                            }
                            if (game.explosionFrame == 0) {
                                updateTiles(game.cellX + dx, game.cellY + dy, 1);
                                game.tiles[game.cellX + dx][game.cellY + dy] = 100;
                            }
                        case 62:
                            if (game.isMoving[game.playerIndex] == 0) {
                                break;
                            }
                        case 35:
                        case 37:
                            game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 8 + 12, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 26 + 10, 23, 15);
                            if (game.glowFrame < 5) {
                                game.graphics.drawImage(game.getImage(19), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 23 + 8, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0 + 10, 33);
                            } else {
                                game.graphics.drawImage(game.getImage(19), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX + 8, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0 + 10, 33);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 69:
                            if (game.isMoving[game.playerIndex] == 0) {
                                break;
                            }
                        case 32:
                            game.graphics.drawImage(game.getImage(47), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 33);
                            break;
                        case 33:
                            game.graphics.drawImage(game.getImage(58), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 33);
                            break;
                        case 34:
                            game.graphics.drawImage(game.getImage(48), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 33);
                            break;
                        case 39:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 35, 11);
                                game.graphics.drawImage(game.getImage(23), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 30, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 20);
                            } else {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 29, 11);
                                game.graphics.drawImage(game.getImage(23), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 20);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 40:
                            if (game.glowFrame < 5) {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 10, 26, 12);
                                game.graphics.drawImage(game.getImage(23), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 36);
                            } else {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 12, 30, 12);
                                game.graphics.drawImage(game.getImage(23), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 26, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] - 0, 36);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 41:
                            game.graphics.drawImage(game.getImage(25), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] + 25, 33);
                            break;
                        case 43:
                            game.graphics.drawImage(game.getImage(26), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] + 25, 33);
                            break;
                        case 44:
                            game.graphics.drawImage(game.getImage(28), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame] + 8, 33);
                            break;
                        case 46:
                            if (!game.alternateMode) {
                                if (game.glowFrame < 5) {
                                    game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 37, 16);
                                    game.graphics.drawImage(game.getImage(30), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 20);
                                } else {
                                    game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 39, 16);
                                    game.graphics.drawImage(game.getImage(30), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 38, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 20);
                                }
                            } else if (game.glowFrame < 5) {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 35, 13);
                                game.graphics.drawImage(game.getImage(64), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 31, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 20);
                            } else {
                                game.graphics.setClip(game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 30, 11);
                                game.graphics.drawImage(game.getImage(64), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 20);
                            }
                            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                            break;
                        case 47:
                            game.graphics.drawImage(game.getImage(37), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX - 8, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame] + 3, 33);
                            game.graphics.drawImage(game.getImage(37), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX + 14, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame] + 3, 33);
                            break;
                        case 49:
                            game.graphics.drawImage(game.getImage(43), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 50:
                            game.graphics.drawImage(game.getImage(61), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 61:
                            if (game.isMoving[game.playerIndex] == 0) {
                                break;
                            }
                        case 51:
                            game.graphics.drawImage(game.getImage(46), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 52:
                            game.graphics.drawImage(game.getImage(44), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.angleTable[frame], 33);
                            break;
                        case 67:
                            if (game.isMoving[game.playerIndex] == 0) {
                                break;
                            }
                        case 58:
                            game.graphics.drawImage(game.getImage(62), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
                            break;
                        case 64:
                        case 65:
                        case 66:
                            if (game.isMoving[game.playerIndex] == 1) {
                            }
                            break;
                        case 68:
                        case 86:
                            game.graphics.setColor(96, 96, 96);
                            game.graphics.drawLine(game.pairShorts[game.heading][i] - game.aimX + game.lineX[game.heading], game.pairShorts[game.heading][i + 1] - game.aimY - 8 - game.lineY[game.heading], game.pairShorts[game.heading][i] - game.aimX + game.lineX[(game.heading + 12) % 24], game.pairShorts[game.heading][i + 1] - game.aimY - 8 - game.lineY[(game.heading + 12) % 24]);
                            break;
                        case 87:
                            game.graphics.drawImage(game.getImage(38), game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], 33);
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
                            drawPacked(game.digitSprite, game.pairShorts[game.heading][i] + game.frameOffsetX[frame] - game.aimX, game.pairShorts[game.heading][i + 1] - game.aimY - game.frameShiftY[frame], game.digitWidths[tile - 100]);
                            break;
                        default:
                            break;
                    }
                    // The cell holds object ids packed in 6-bit groups.
                    int packed = game.mapFlags[game.cellX + dx][game.cellY + dy];
                    if (packed > 0) {
                        while (packed > 0) {
                            int obj = packed & 0x3f;
                            packed >>= 6;
                            int shift = 0;
                            if (obj == game.highlightId) {
                                shift = 3;
                            }
                            switch (game.bulletLife[obj]) {
                                case 1:
                                case 5:
                                    if (game.alive[obj] > 0) {
                                        if (game.effectX[obj] > 0) {
                                            drawDust(DDay.centerX + game.boundsX[obj], DDay.screenHeight - 40 - game.boundsY[obj] - 112);
                                        }
                                        game.graphics.setClip(DDay.centerX - 12 + game.boundsX[obj], DDay.screenHeight - 38 - 24 - game.boundsY[obj] - 112, 24, 24);
                                        if (game.effectX[obj] == 0) {
                                            if (game.bulletY2[obj] == 1) {
                                                game.graphics.setClip(DDay.centerX - 12 + game.boundsX[obj] - 3, DDay.screenHeight - 38 - 24 - game.boundsY[obj] - 112, 24, 24);
                                                game.graphics.drawImage(game.getImage(32), DDay.centerX - 11 + game.boundsX[obj] - game.angleFrame[obj] * 24 - 3, DDay.screenHeight - 38 - game.boundsY[obj] + game.bulletY2[obj] * 24 - 112, 36);
                                            } else {
                                                game.graphics.drawImage(game.getImage(32), DDay.centerX - 11 + game.boundsX[obj] - game.angleFrame[obj] * 24, DDay.screenHeight - 38 - game.boundsY[obj] + game.bulletY2[obj] * 24 - 112, 36);
                                            }
                                        }
                                        game.graphics.setClip(DDay.centerX - 12 + game.boundsX[obj], DDay.screenHeight - 38 - 24 - 29 - game.boundsY[obj] + game.effectX[obj] - 112, 24, 29);
                                        game.graphics.drawImage(game.getImage(32), DDay.centerX - 12 + game.boundsX[obj] - 24 * game.bulletY2[obj], DDay.screenHeight - 38 - 24 - game.boundsY[obj] + game.effectX[obj] + 96 - 112, 36);
                                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                        continue;
                                    }
                                    if (game.effectX[obj] == 0) {
                                        game.tileX = game.bulletX[obj] / 60;
                                        game.tileY = game.bulletY[obj] / 60;
                                        game.graphics.drawImage(game.getImage(33), DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - 22 - game.boundsY[obj] - 112, 3);
                                        // Per-stage pickups, taken when the player stands on their cell.
                                        switch (game.stage) {
                                            case 1:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 37;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 3;
                                                                game.pendingAction = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.timeLimit = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 4;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 1;
                                                                game.pendingAction = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.timeLimit = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 2:
                                                switch (obj) {
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.alternateMode = false;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 3:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 37;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 3;
                                                                game.pendingAction = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.timeLimit = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 39;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 0;
                                                                game.pendingAction = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.timeLimit = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.alternateMode = true;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 4:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 37;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 3;
                                                                game.pendingAction = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.timeLimit = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 4;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 1;
                                                                game.pendingAction = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.timeLimit = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.alternateMode = false;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 5:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.alternateMode = true;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 5;
                                                                game.ammo[game.playerIndex] = 35;
                                                                game.alternateMode = false;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 39;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 0;
                                                                game.pendingAction = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.timeLimit = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 46;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 4;
                                                                game.pendingAction = 4;
                                                                game.ammo[game.playerIndex] = 45;
                                                                game.alternateMode = true;
                                                            }
                                                        }
                                                        continue;
                                                    default:
                                                        continue;
                                                }
                                            case 6:
                                                switch (obj) {
                                                    case 8:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 37;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 3;
                                                                game.pendingAction = 3;
                                                                game.ammo[game.playerIndex] = 60;
                                                                game.timeLimit = 50;
                                                            }
                                                        }
                                                        continue;
                                                    case 10:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 4;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 1;
                                                                game.pendingAction = 1;
                                                                game.ammo[game.playerIndex] = 30;
                                                                game.timeLimit = 70;
                                                            }
                                                        }
                                                        continue;
                                                    case 12:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 39;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 0;
                                                                game.pendingAction = 0;
                                                                game.ammo[game.playerIndex] = 20;
                                                                game.timeLimit = 100;
                                                            }
                                                        }
                                                        continue;
                                                    case 14:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
                                                            }
                                                        }
                                                        continue;
                                                    case 16:
                                                        if (!game.achieved[(obj - 8) / 2]) {
                                                            game.tiles[game.tileX][game.tileY] = 40;
                                                        } else {
                                                            game.tiles[game.tileX][game.tileY] = 0;
                                                        }
                                                        if (game.posX[game.playerIndex] / 60 == game.tileX && game.posY[game.playerIndex] / 60 == game.tileY) {
                                                            game.achieved[(obj - 8) / 2] = true;
                                                            if (game.tiles[game.tileX][game.tileY] != 0) {
                                                                game.playerState[game.playerIndex] = 2;
                                                                game.pendingAction = 2;
                                                                game.ammo[game.playerIndex] = 8;
                                                                game.timeLimit = 210;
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
                                    if (game.isMoving[game.playerIndex] != 1 && (game.isMoving[game.playerIndex] != 0 || game.tiles[game.bulletX[obj] / 60][game.bulletY[obj] / 60] >= 60)) {
                                        continue;
                                    }
                                    if (game.alive[obj] > 0) {
                                        if (game.bulletY2[obj] != 1 && game.bulletY2[obj] != 3) {
                                            game.graphics.setClip(DDay.centerX - 11 + game.boundsX[obj] - shift, DDay.screenHeight - 38 - 30 - game.boundsY[obj] - shift - 112, 23, 47);
                                            game.graphics.drawImage(game.getImage(51), DDay.centerX - 11 + game.boundsX[obj] - 23 * (game.bulletY2[obj] >> 1) - shift, DDay.screenHeight - 38 - 30 - game.boundsY[obj] - shift - 112, 20);
                                        } else {
                                            game.graphics.setClip(0, DDay.screenHeight - 38 - 21 - game.boundsY[obj] - shift - 112, DDay.screenWidth, 21);
                                            game.graphics.drawImage(game.getImage(51), DDay.centerX + game.boundsX[obj] - shift, DDay.screenHeight - 38 - game.boundsY[obj] + 21 * (game.bulletY2[obj] >> 1) - shift - 112, 33);
                                        }
                                        game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                        continue;
                                    }
                                    game.graphics.drawImage(game.getImage(50), DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - 19 - game.boundsY[obj] - 112, 3);
                                    continue;
                                case 7:
                                    if (game.comboCount == 0 && game.phaseCounter < 2) {
                                        game.cameraX = obj;
                                    }
                                    game.graphics.setClip(DDay.centerX + game.boundsX[obj] - 13, -112, 26, DDay.screenHeight);
                                    game.graphics.drawImage(game.getImage(13), DDay.centerX + game.boundsX[obj] - 13 - 52, DDay.screenHeight - 38 - 20 - game.boundsY[obj] - 112, 36);
                                    game.graphics.setClip(DDay.centerX + game.boundsX[obj] - 11, DDay.screenHeight - 38 - game.boundsY[obj] - 20 - 112, 22, 20);
                                    game.graphics.drawImage(game.getImage(9), DDay.centerX + game.boundsX[obj] - 11 - 22 * game.animFrame[obj], DDay.screenHeight - 38 - 20 - game.boundsY[obj] - 112, 20);
                                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                    continue;
                                case 11:
                                    if (game.stage != 9) {
                                        drawPacked(game.smokeSprite, DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - game.boundsY[obj] - 112, game.cycleLengths[(36 + game.angleIndex - game.heading) % 24]);
                                    }
                                    game.lastHitIndex = 0;
                                    continue;
                                case 13:
                                    game.bombCount = 0;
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
                                    if (game.isMoving[game.playerIndex] != 1 && (game.isMoving[game.playerIndex] != 0 || (game.tiles[game.bulletX[obj] / 60][game.bulletY[obj] / 60] >= 60 && game.tiles[game.bulletX[obj] / 60][game.bulletY[obj] / 60] <= 80))) {
                                        continue;
                                    }
                                    game.graphics.setColor(255, 255, 0);
                                    game.graphics.drawImage(game.getImage(55), DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - game.itemDy[obj] - 112, 36);
                                    continue;
                                case 29:
                                    if (game.animFrame[obj] > 11) {
                                        game.graphics.drawImage(game.getImage(39), DDay.centerX - 3 + game.boundsX[obj], DDay.screenHeight - 38 - 7 - (game.animFrame[obj] << 1) - game.boundsY[obj] - 112, 36);
                                        continue;
                                    }
                                    drawPacked(game.digitSprite, DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - game.boundsY[obj] - 112, game.digitWidths[11 - game.animFrame[obj]]);
                                    continue;
                                case 32:
                                    drawThickLine(DDay.centerX + game.itemDx[obj], DDay.screenHeight - 38 - game.itemDy[obj], DDay.centerX + (game.boundsX[obj] + 3 * game.itemDx[obj] >> 2), DDay.screenHeight - 38 - (game.boundsY[obj] + 3 * game.itemDy[obj] >> 2));
                                    game.graphics.setClip(0, DDay.screenHeight - 38 - (game.boundsY[obj] + game.itemDy[obj] >> 1) - 7 - 112, DDay.screenWidth, 15);
                                    game.graphics.drawImage(game.getImage(54), DDay.centerX + (game.boundsX[obj] + game.itemDx[obj] >> 1), DDay.screenHeight - 38 - 7 - (game.boundsY[obj] + game.itemDy[obj] >> 1) - 112, 17);
                                    game.graphics.setClip(0, DDay.screenHeight - 38 - game.boundsY[obj] - 9 - 112, DDay.screenWidth, 18);
                                    game.graphics.drawImage(game.getImage(54), DDay.centerX + game.boundsX[obj], DDay.screenHeight - 38 - 24 - game.boundsY[obj] - 112, 17);
                                    game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                                    continue;
                                default:
                                    continue;
                            }
                        }
                    }
                    if (dx == 0 && dy == 0) {
                        drawPlayer();
                    }
                }
            }
            if (game.bombCount > 0) {
                game.bombCount = 0;
            }
            if (game.lastHitIndex > 0) {
                if (game.stage != 9) {
                    drawPacked(game.smokeSprite, DDay.centerX + game.boundsX[game.lastHitIndex], DDay.screenHeight - 38 - game.boundsY[game.lastHitIndex] - 112, game.cycleLengths[(36 + game.angleIndex - game.heading) % 24]);
                }
                game.lastHitIndex = 0;
            }
            if (game.fadeFlag == 1) {
                game.graphics.setColor(0, 0, 0);
                game.graphics.fillRect(0, 0, DDay.screenHeight, 64);
                game.graphics.fillRect(0, 64, 18, DDay.screenHeight);
                game.graphics.fillRect(DDay.screenWidth - 18, 64, 18, DDay.screenHeight);
            }
            if (game.aimReset == 1 && game.playerState[game.playerIndex] == 2) {
                game.graphics.drawImage(game.getImage(34), game.bannerX, game.bannerY, 3);
            }
            game.graphics.drawImage(game.getImage(17), DDay.screenWidth, -6, 24);
            game.graphics.setClip(DDay.screenWidth - 39, 1, game.barWidth[game.playerIndex], 6);
            game.graphics.drawImage(game.getImage(17), DDay.screenWidth, 1, 24);
            drawLifeIcon(game.pendingAction);
            game.graphics.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
        }
    }
}
