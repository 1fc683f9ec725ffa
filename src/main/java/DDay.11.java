import java.util.Random;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {

    static class GameThread extends Thread {
        private final DDay game;

        public void updateEntity() {
            game.cosAngle = game.cosOf(game.heading * 15);
            game.sinAngle = game.sinOf(game.heading * 15);
            if (game.cooldown > 0) {
                game.cooldown--;
                if (game.cooldown > 0) {
                    updateAiState();
                    return;
                } else {
                    return;
                }
            }
            if (game.attackTimer > 0 && game.playerState[game.playerIndex] == 4 && game.alive[game.playerIndex] > -1) {
                game.attackTimer--;
                if (game.attackTimer == 0) {
                    if (game.playerState[game.playerIndex] == 4) {
                        game.entityState[game.playerIndex] = 0;
                    } else {
                        game.entityState[game.otherIndex] = 0;
                    }

                } else {
                    fire();
                }
                return;
            }


            if (game.hint == 1) {
                updateAiState();
            }

            if (game.aiMode == 1 && game.playerState[game.playerIndex] == 2) {
                game.scrollX -= game.rotateA << 3;
                game.scrollY += (game.moveDirX << 3);
                game.scrollX -= 2 * (game.random.nextInt() % 2);
                game.scrollY += 2 * (game.random.nextInt() % 2);
                if (game.scrollX < 0) {
                    game.scrollX = 0;
                }
                if (game.scrollX > DDay.screenWidth) {
                    game.scrollX = DDay.screenWidth;
                }
                if (game.scrollY < 0) {
                    game.scrollY = 0;
                }
                if (game.scrollY > DDay.screenHeight) {
                    game.scrollY = DDay.screenHeight;
                }
                if (game.actionPending == 1 && game.entityState[game.playerIndex] == 0) {
                    fire();
                    game.actionPending = 0;
                }
                return;
            }

            if (game.rotateA != 0 && game.destroyed == 0) {
                game.animFrame2 = (byte) ((game.animFrame2 + 1) % 4);
                game.entityAngle[game.playerIndex] = (byte) ((game.entityAngle[game.playerIndex] + game.rotateA) % 24);
                if (game.entityAngle[game.playerIndex] < 0) {
                    game.entityAngle[game.playerIndex] += 24;
                }
            }

            if (game.rotateC != 0 && game.rotateA == 0 && game.moveDirX == 0 && game.destroyed == 0) {
                game.animFrame2 = (byte) ((game.animFrame2 + 1) % 4);
                game.heading = (byte) ((game.heading + game.rotateC * 6) % 24);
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

            if (game.moveDirX != 0 && game.destroyed == 0) {
                game.animFrame2 = (byte) ((game.animFrame2 + 1) % 4);
                int cx;
                if (game.playerState[game.playerIndex] == 3) {
                    cx = 28 * game.moveDirX;
                } else {
                    cx = 22 * game.moveDirX;
                }
                if (game.playerState[game.playerIndex] == 2 && game.steady == 1) {
                    cx = 14 * game.moveDirX;
                }
                if (game.playerState[game.playerIndex] == 0 && game.traxSource == 1) {
                    cx = 14 * game.moveDirX;
                }
                int cy = -game.sinAngle * cx >> 13;
                int fx = game.cosAngle * cx >> 13;
                if (canEnterTile(game.posX[game.playerIndex] - cy, game.posY[game.playerIndex] - fx, 0) == 1) {
                    game.posX[game.playerIndex] -= cy;
                    game.posY[game.playerIndex] -= fx;
                } else if (canEnterTile(game.posX[game.playerIndex], game.posY[game.playerIndex] - fx, 0) == 1) {
                    game.posY[game.playerIndex] -= fx;
                } else if (canEnterTile(game.posX[game.playerIndex] - cy, game.posY[game.playerIndex], 0) == 1) {
                    game.posX[game.playerIndex] -= cy;
                }
            }

            if (game.destroyed == 0 && game.actionPending == 1 && game.entityState[game.playerIndex] == 0) {
                if (game.playerState[game.playerIndex] == 0 && game.traxSource == 1) {
                    if (game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] == 86) {
                        game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] = 0;
                    } else if (game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] == 68) {
                        game.tiles[game.posX[game.playerIndex] / 60][game.posY[game.playerIndex] / 60] = 60;
                    } else {
                        game.messageCode = -11;
                    }
                    game.actionPending = 0;
                    return;
                }
                if (game.playerState[game.playerIndex] == 4 && game.attackTimer == 0) {
                    game.attackTimer = 3;
                }
                if (game.playerState[game.playerIndex] == 2 && game.ammo[game.playerIndex] != 0) {
                    game.aiMode = 1;
                } else {
                    fire();
                }
                game.actionPending = 0;
                return;
            }

        }

        public void updateCarried() {

            if (game.animTick == 0) {
                game.drawDust(2);
            }

            if (game.actionPending == 1) {
                int prodSpeed = 55;
                game.cosAngle = game.cosOf((game.angleIndex + 18) % 24 * 15);
                game.sinAngle = game.sinOf((game.angleIndex + 18) * 15);
                int stepX = -game.sinAngle * prodSpeed >> 12;
                int stepY = game.cosAngle * prodSpeed >> 12;
                if (canEnterTile(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex] - stepY, 0) == 1) {
                    game.posX[game.playerIndex] -= stepX;
                    game.posY[game.playerIndex] -= stepY;
                    game.armed[game.playerIndex] = 0;
                    game.resetPlayer();
                } else {
                    game.messageCode = -10;
                }
                game.actionPending = 0;
                return;
            }
            if (game.moveDirX == 1 && game.swing < 20) {
                game.swing += 6;
            }
            if (game.moveDirX == -1 && game.swing > -38) {
                game.swing -= 8;
            }
            if (game.moveDirX == 0 && game.swing > 0) {
                game.swing -= 2;
            }
            if (game.moveDirX == 0 && game.swing < 0) {
                game.swing += 2;
            }
            if (Math.abs(game.swing) < 5) {
                game.swing = 0;
            }
            if (game.rotateA != 0) {
                if (game.swing <= 0) {
                    game.angleIndex = (byte) ((game.angleIndex + game.rotateA));
                    if (game.swing > -16) {
                        game.swing = -16;
                    }
                } else {
                    game.angleIndex = (byte) ((game.angleIndex - game.rotateA));
                    if (game.swing < 16) {
                        game.swing = 16;
                    }
                }
                game.angleIndex = (byte) (game.angleIndex % 24);
                if (game.angleIndex < 0) {
                    game.angleIndex += 24;
                }
            }

            int speed = game.swing;
            game.cosAngle = game.cosOf(game.angleIndex * 15);
            game.sinAngle = game.sinOf(game.angleIndex * 15);
            int stepX = -game.sinAngle * speed >> 13;
            int stepY = game.cosAngle * speed >> 13;
            game.entityAngle[game.playerIndex] = game.angleIndex;
            game.heading = game.entityAngle[game.playerIndex];
            if (isPathClear(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex] - stepY) == 1) {
                game.posX[game.playerIndex] -= stepX;
                game.posY[game.playerIndex] -= stepY;
            } else if (isPathClear(game.posX[game.playerIndex] - stepX, game.posY[game.playerIndex]) == 1) {
                game.posX[game.playerIndex] -= stepX;
                game.swing = (byte) (game.swing >> 1);
            } else if (isPathClear(game.posX[game.playerIndex], game.posY[game.playerIndex] - stepY) == 1) {
                game.posY[game.playerIndex] -= stepY;
                game.swing = (byte) (game.swing >> 1);
            } else if (game.swing == 0 && isPathClear(game.posX[game.playerIndex] - (stepX << 4), game.posY[game.playerIndex] - (stepY << 4)) == 1) {
                game.posX[game.playerIndex] -= stepX << 4;
                game.posY[game.playerIndex] -= stepY << 4;
                game.swing = 0;
            }
            game.bulletX[game.exitIndex] = game.posX[game.playerIndex];
            game.bulletY[game.exitIndex] = game.posY[game.playerIndex];
            if (game.armed[game.otherIndex] == 1) {
                game.posX[game.otherIndex] = game.posX[game.playerIndex];
                game.posY[game.otherIndex] = game.posY[game.playerIndex];
            }
        }

        public void update2() {
            if (game.alarm == 1) {
                game.alarm = 0;
                game.armed[game.playerIndex] = 1;
                game.posX[game.playerIndex] = game.bulletX[game.exitIndex];
                game.posY[game.playerIndex] = game.bulletY[game.exitIndex];
            }

            game.angleValue++;
            if (game.carritoReady == 1) {
                if (game.angleValue >= 4800) {
                    if (game.finished[0] == 0) {
                        game.alive[0] = -1;
                    }
                    if (game.finished[1] == 0) {
                        game.alive[1] = -1;
                    }
                    game.destroyed = 1;
                }
            }


            if (game.deathTimer > 0) {
                game.deathTimer++;
                if (game.deathTimer == 11) {
                    game.deathTimer = 0;
                    game.alive[game.otherIndex] = -1;
                }
            }

            if (game.vida[0] > 0) {
                game.vida[0]--;
            }
            if (game.vida[1] > 0) {
                game.vida[1]--;
            }

            if (game.messageCode != 0) {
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

            if (game.deathTimer == 0 && game.destroyed == 0) {
                if (game.armed[game.playerIndex] == 0) {
                    updateEntity();
                } else {
                    updateCarried();
                }
            }


            if (game.moveDirX == 1 && game.cooldown2[game.playerIndex] > 0) {
                if (game.tilt > -2) {
                    game.tilt--;
                }
            }


            if (game.moveDirX == -1 && game.cooldown2[game.playerIndex] > 0) {
                if (game.tilt < 2) {
                    game.tilt++;
                }
            }

            if (game.rotateA == 0 && game.moveDirX == 0 && game.rotateC == 0) {
                game.animFrame2 = 4;
            }

            if (game.moveDirX == 0) {
                if (game.tilt > 0) {
                    game.tilt--;
                }
                if (game.tilt < 0) {
                    game.tilt++;
                }
                game.blinkCounter = (byte) ((game.blinkCounter + 1) % 30);
                if (game.blinkCounter == 29) {
                    if (game.alive[game.otherIndex] > -1) {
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


            if (game.destroyed == 0 && game.deathTimer == 0) {
                handleTileEvent(game.playerIndex);
                updateOffsets(game.playerIndex);
                if (game.alive[game.playerIndex] < 0) {
                    if (game.entityState[game.otherIndex] < 2) {
                        int flag = 0;
                        for (int i = 1; i < 128; i *= 2) {
                            if ((game.bitFlags & i) != 0) {
                                flag++;
                            }
                        }
                        if (flag < 3) {

                            game.traxTool = 1;
                        }
                        if (game.playerState[game.playerIndex] == 4) {
                            game.attackTimer = 0;
                        }
                        game.deathTimer = 1;
                        game.messageCode = -2;
                        game.aiMode = 0;
                    } else {
                        game.destroyed = 1;
                        game.attackTimer = 0;
                        game.messageCode = 0;
                        game.aiMode = 0;
                    }
                }
                if (game.alive[0] < 0 && game.alive[1] < 0) {
                    game.destroyed = 1;
                    game.messageCode = 0;
                }
            }

            if (game.destroyed > 0) {
                game.carritoReady = 0;
                if (game.alive[game.playerIndex] < 0) {
                    if (game.alive[game.otherIndex] > -1) {
                        game.playerIndex = game.otherIndex;
                    }
                }
                if (game.finished[game.playerIndex] == 1 && game.Scrollcarrito < 200) {
                    game.Scrollcarrito += 8;
                } else {
                    game.destroyed++;
                }
                if (game.destroyed >= 10 || game.Scrollcarrito >= 200) {
                    game.estado = 3;
                    game.phase = 0;
                    game.resetPlayer();
                    if (game.alive[0] < 0) {
                        game.exitTimer = 8;
                    } else {
                        updateScore();
                    }
                    return;
                }
            }
            game.cellX = (byte)(game.posX[game.playerIndex] / 60);
            game.cellY = (byte)(game.posY[game.playerIndex] / 60);
            game.offsetX = game.posX[game.playerIndex] % 60;
            game.offsetY = game.posY[game.playerIndex] % 60;

            game.aimX = game.offsetX - 30;
            game.aimY = 30 - game.offsetY;
            game.cosAngle = game.cosOf(game.heading * 15 + 5);
            game.sinAngle = game.sinOf(game.heading * 15 + 5);
            // rotate the in-tile offset by the heading
            int temp = (game.cosAngle * game.aimX - game.sinAngle * game.aimY) >> 12;
            int temp2 = (game.sinAngle * game.aimX + game.cosAngle * game.aimY) >> 12;
            game.aimX = temp;
            game.aimY = temp2;
            game.aimY = (game.aimY * 10) / 15;
            game.frameIndex = (byte)((game.frameIndex + 1) & 3);
            game.phaseCounter = (byte)((game.phaseCounter + 1) % 3);
            game.animTick = (byte)((game.animTick + 1) % 10);

            if (game.flashEnabled == 1) {
                game.explosionFrame--;
                if (game.explosionFrame < 0) {
                    game.explosionFrame += 30;
                }
                if (game.explosionFrame == 28) {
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
    }
    static short screenWidth;
    static short screenHeight;
    int estado;
    byte traxTool;
    byte exitTimer;
    byte phase;
    byte animTick;
    byte messageCode;
    byte messageTimer;
    byte blinkCounter;
    int bitFlags;
    byte[][] tiles;
    byte moveDirX;
    byte rotateA;
    byte actionPending;
    byte hint;
    byte rotateC;
    byte heading;
    byte destroyed;
    byte playerIndex;
    byte otherIndex;
    int cosAngle;
    int sinAngle;
    int angleValue;
    byte[] playerState;
    byte[] cooldown2;
    int[] alive;
    byte[] vida;
    byte[] entityAngle;
    int[] posX;
    int[] posY;
    byte[] finished;
    byte[] entityState;
    int offsetX;
    int offsetY;
    int aimX;
    int aimY;
    byte cellX;
    byte cellY;
    byte animFrame2;
    byte modeFlag;
    byte deathTimer;
    byte[] ammo;
    byte aiMode;
    byte attackTimer;
    byte cooldown;
    byte alarm;
    byte steady;
    byte traxSource;
    short scrollX;
    short scrollY;
    byte[] extraData;
    int[] bulletX;
    int[] bulletY;
    byte frameIndex;
    byte tilt;
    byte phaseCounter;
    byte[] armed;
    byte swing;
    byte angleIndex;
    byte auxFlag;
    byte exitIndex;
    byte carritoReady;
    byte explosionFrame;
    byte stateFlag;
    byte flashEnabled;
    short Scrollcarrito;
    byte[] angleTable = {22, 26, 28, 29, 27, 23};
    Random random;
    public static final int angleCount = 24;
}
