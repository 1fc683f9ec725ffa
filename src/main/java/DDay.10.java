import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
  static short centerX;
  static short screenHeight;

  byte messageCode;
  byte[][] tiles;
  byte attackFlag;
  byte playerIndex;
  byte otherIndex;
  int cosAngle;
  int sinAngle;
  byte[] playerState;
  byte[] cooldown2;
  int[] barWidth;
  int[] posX;
  int[] posY;
  byte[] isMoving;
  byte stateByte;
  byte fireCooldown;
  byte coins;
  byte ammoCount;
  byte aimReset;
  byte cooldown;
  byte flagA;
  byte dodgeFlag;
  short bannerX;
  short bannerY;
  byte[] alive;
  byte[] animFrame;
  int[] bulletX;
  int[] bulletY;
  int[] boundsX;
  int[] boundsY;
  int[] itemDx;
  int[] itemDy;
  byte angleIndex;
  byte cosTurn;
  byte rowOffset;
  byte optionByte;
  byte[] angleTable = {22, 26, 28, 29, 27, 23};

  static class GameThread extends Thread {

    private final DDay game;

    GameThread(DDay game) {
      this.game = game;
    }

    public void updateOffsets(int entity) {
      int x = DDay.centerX + game.boundsX[8];
      int y = DDay.screenHeight - 38 - 22 - game.boundsY[8];
    }

    public void handleTileEvent(int entity) {
      int tx = game.posX[entity] / 60;
      int ty = game.posY[entity] / 60;
      int ry = (game.posY[entity] % 60);
      int rx = (game.posX[entity] % 60);
      switch (game.tiles[tx][ty]) {
        case 10:
          break;
        case 13:
          game.cooldown2[game.playerIndex] += 3;
          if (game.cooldown2[game.playerIndex] > 32)
            game.barWidth[game.playerIndex] -= 25;
          return;
        case 32:
        case 69:
          if (game.playerState[game.playerIndex] != 4 && game.playerState[game.playerIndex] != 2)
            game.ammo[game.playerIndex] += 20;
          if (game.playerState[game.playerIndex] == 4)
            game.ammo[game.playerIndex] += 30;
          if (game.playerState[game.playerIndex] == 2)
            game.ammo[game.playerIndex] += 3;
          if (game.ammo[game.playerIndex] > 99)
            game.ammo[game.playerIndex] = 99;
          if (game.tiles[tx][ty] == 32)
            game.tiles[tx][ty] = 0;
          else
            game.tiles[tx][ty] = 60;
          return;
        case 33:
          if ((game.playerState[game.playerIndex] == 1) || (game.playerState[game.playerIndex] == 0)
                  || (game.playerState[game.playerIndex] == 2) || (game.playerState[game.playerIndex] == 3)
                  || (game.playerState[game.playerIndex] == 4) || (game.playerState[game.playerIndex] == 5)) {
            game.ammoCount += 5;
            game.tiles[tx][ty] = 0;
          }
          return;
        case 34:
          if (game.playerState[game.playerIndex] == 5) {
            game.coins += 3;
            game.barWidth[game.playerIndex] += 20;
            game.tiles[tx][ty] = 0;
          }
          if (game.barWidth[game.playerIndex] < 40 && game.playerState[game.playerIndex] != 5) {
            game.barWidth[game.playerIndex] += 20;
            game.tiles[tx][ty] = 0;
          }
          if (game.barWidth[game.playerIndex] > 40)
            game.barWidth[game.playerIndex] = 40;
          return;
        case 55:
        case 56:
        case 57:
          if (ry > 15 && ry < 45) {
            game.isMoving[game.playerIndex] = 1;
            if (game.playerState[game.playerIndex] == 2)
              game.flagA = 0;
            game.posX[game.playerIndex] = 30 + game.enemyCells[(game.tiles[tx][ty] - 55) << 1] * 60;
            game.posY[game.playerIndex] = 60 + game.enemyCells[((game.tiles[tx][ty] - 55) << 1) + 1] * 60;
            game.ctrlA = 0;
            game.moveDirX = 0;
            game.actionPending = 0;
            game.ctrlC = 0;
            game.entityAngle[game.playerIndex] = 0;
            game.heading = 0;
          }
          return;
        case 64:
        case 65:
        case 66:
          if (ry > 15 && ry < 45) {
            game.isMoving[game.playerIndex] = 0;
            game.posX[game.playerIndex] = 30 + game.playerCells[(game.tiles[tx][ty] - 64) << 1] * 60;
            game.posY[game.playerIndex] = game.playerCells[((game.tiles[tx][ty] - 64) << 1) + 1] * 60 - 30;
            game.ctrlA = 0;
            game.moveDirX = 0;
            game.actionPending = 0;
            game.ctrlC = 0;
            game.entityAngle[game.playerIndex] = 12;
            game.heading = 12;
            this.update();
          }
          return;
        case 68:
        case 86:
          if (ry > 15 && ry < 45) {
            game.tiles[tx][ty] = 100;
            game.handleHit(0);
            game.barWidth[game.playerIndex] -= 25;
            game.moveDirX = 0;
            game.ctrlA = 0;
            if (game.tiles[tx][ty] == 86)
              game.chainCount = 0;
            else
              game.chainCount = 1;
          }
          return;
        case 83:
          game.finished[game.playerIndex] = 1;
          break;
        case 87:
          if ((rx > 5 && rx < 55) && (ry > 5 && ry < 55)) {
            game.tiles[tx][ty] = 100;
            game.handleHit(0);
            game.barWidth[game.playerIndex] -= 25;
            if ((game.armed[game.playerIndex] + game.armed[game.otherIndex]) == 2) {
              game.armed[game.otherIndex] = 0;
              game.alive[game.exitIndex] = 0;
              game.hintFlag = 1;
              game.barWidth[game.otherIndex] = -10;
            }
            if (game.armed[game.playerIndex] == 1) {
              game.armed[game.playerIndex] = 0;
              game.alive[game.exitIndex] = 0;
              game.hintFlag = 1;
              game.barWidth[game.playerIndex] = -10;
            }
          }
          return;
        default:
          return;
      }
      // Reached only from tiles 10 and 83
      if (objectiveStatus() == 0) {
        game.messageCode = -14;
        game.finished[game.playerIndex] = 0;
      } else {
        game.entityState[game.playerIndex] = 2;
        if (game.barWidth[game.otherIndex] < 0) {
          game.gameOverState = 1;
        } else if (game.entityState[0] + game.entityState[1] == 4) {
          game.gameOverState = 1;
        } else {
          game.moveDirX = 0;
          game.respawnTimer = 1;
          game.messageCode = -13;
        }
      }
    }

    public byte canEnterTile(int x, int y, int mode) {
      int tx = x / 60;
      int ty = y / 60;
      byte result;
      if (tx < 0 || ty < 0 || ty > 21 || tx > 21) {
        result = 0;
        return result;
      }
      if (mode > 25 && (game.tiles[tx][ty] == 67 || game.tiles[tx][ty] == 58)) {
        game.extraLives--;
        if (game.extraLives == 0 && game.tiles[tx][ty] == 67) {
          game.handleHit(0);
          if (Math.abs(game.posX[game.playerIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.playerIndex] / 60 - ty) < 2)
            game.barWidth[game.playerIndex] -= 20;
          if (Math.abs(game.posX[game.otherIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.otherIndex] / 60 - ty) < 2)
            game.barWidth[game.otherIndex] -= 20;
          game.tiles[tx][ty] = 100;
          game.chainCount = 1;
        }
        if (game.extraLives == 0 && game.tiles[tx][ty] == 58) {
          game.handleHit(0);
          if (Math.abs(game.posX[game.playerIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.playerIndex] / 60 - ty) < 2)
            game.barWidth[game.playerIndex] -= 20;
          if (Math.abs(game.posX[game.otherIndex] / 60 - tx) < 2
                  && Math.abs(game.posY[game.otherIndex] / 60 - ty) < 2)
            game.barWidth[game.otherIndex] -= 20;
          game.tiles[tx][ty] = 100;
        }
        result = 0;
        return result;
      }
      if (mode == 30 && game.tiles[tx][ty] != 21) {
        result = 1;
        return result;
      }
      if (mode == 0) {
        if (game.tiles[tx][ty] > 10 && game.tiles[tx][ty] < 16) {
          game.flagA = 0;
          game.dodgeFlag = 0;
          if (game.tiles[tx][ty] != 13)
            game.cooldown2[game.playerIndex] = 20;
        } else {
          game.cooldown2[game.playerIndex] = 0;
        }
      }
      if (game.tiles[tx][ty] > 15 && game.tiles[tx][ty] < 30) {
        result = 0;
        return result;
      }
      if (mode == 2)
        result = ((game.tiles[tx][ty] > 0) && (game.tiles[tx][ty] < 8)) || (game.tiles[tx][ty] == 14)
                ? (byte) 1 : (byte) 0;
      else
        result = 1;

      return result;
    }

    // Tests the four corners of the rotated bounding box against blocking tiles
    public byte isPathClear(int x, int y) {
      int dx;
      int dy;
      int m = game.cosTurn;
      int n = -game.rowOffset;
      game.cosAngle = game.cosOf(game.angleIndex * 15);
      game.sinAngle = game.sinOf(game.angleIndex * 15);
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

      m = -game.cosTurn;
      n = -game.rowOffset;
      game.cosAngle = game.cosOf(game.angleIndex * 15);
      game.sinAngle = game.sinOf(game.angleIndex * 15);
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
      m = game.cosTurn;
      n = game.rowOffset;
      game.cosAngle = game.cosOf(game.angleIndex * 15);
      game.sinAngle = game.sinOf(game.angleIndex * 15);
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
      m = -game.cosTurn;
      n = game.rowOffset;
      game.cosAngle = game.cosOf(game.angleIndex * 15);
      game.sinAngle = game.sinOf(game.angleIndex * 15);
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

    public void updateAiState() {
      game.attackFlag = 0;
      switch (game.playerState[game.playerIndex]) {
        case 0:
          if (game.cooldown2[game.playerIndex] > 0)
            return;
          if (game.dodgeFlag == 1) {
            game.dodgeFlag = 0;
          } else {
            game.dodgeFlag = 1;
          }
          break;
        case 1:
          game.fireCooldown = 1;
          if (game.isMoving[game.playerIndex] > 0)
            return;
          if ((game.animFrame[4] != 0) || (game.ammoCount == 0) || (game.cooldown > 1)) {
            return;
          }
          if (game.cooldown == 0) {
            game.cooldown = 4;
            return;
          }
          game.alive[4] = 1;
          game.animFrame[4] = 20;
          game.itemDy[4] = 20;
          game.itemDx[4] = 0;
          game.bulletX[4] = game.posX[game.playerIndex];
          game.bulletY[4] = game.posY[game.playerIndex];
          int dx, dy;
          int n = -game.sinAngle;
          int m = game.cosAngle;
          dx = (n * game.itemDy[4]) >> 12;
          dy = (m * game.itemDy[4]) >> 12;
          game.itemDx[4] = dx;
          game.itemDy[4] = dy;
          game.ammoCount--;
          break;
        case 5:
          game.fireCooldown = 2;
          if (Math.abs(game.posX[game.playerIndex] - game.posX[game.otherIndex]) + Math.abs(game.posY[game.playerIndex] - game.posY[game.otherIndex]) < 60) {
            if (game.coins > 0 && game.barWidth[game.otherIndex] < 40 && game.barWidth[game.otherIndex] > -1) {
              game.barWidth[game.otherIndex] += 15;
              game.coins--;
              if (game.barWidth[game.otherIndex] > 40)
                game.barWidth[game.otherIndex] = 40;
              game.messageCode = 9;
            }
          } else {
            game.messageCode = -12;
          }
          break;
        case 2:
          if (game.aimReset == 1) {
            game.aimReset = 0;
            game.bannerX = DDay.centerX;
            game.bannerY = (byte) (DDay.screenHeight >> 2);
            return;
          }
          if (game.isMoving[game.playerIndex] > 0 || game.cooldown2[game.playerIndex] > 0)
            return;
          if (game.flagA == 1) {
            game.flagA = 0;
          } else {
            game.flagA = 1;
          }
          break;
        default:
          break;
      }
    }
  }
}
