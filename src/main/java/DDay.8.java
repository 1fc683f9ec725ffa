import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {

  static final int ACTION_HELP = -3;

    static short centerX;
    static short screenHeight;
    byte messageCode;
    byte tiles[][];
    short score;
    byte heading;
    byte playerIndex;
    int cosAngle;
    int sinAngle;
    byte playerState[];
    int barWidth[];
    byte boost[];
    int posX[];
    int posY[];
    byte entityState[];
    int counter;
    byte fireCooldown;
    byte ammo[];
    byte aimReset;
    byte attackTimer;
    byte slots[] = {5, 5, 6, 7};
    short bannerX;
    short bannerY;
    byte unitCount;
    byte alive[];
    byte animFrame[];
    byte angleFrame[];
    byte bulletLife[];
    int bulletX[];
    int bulletY[];
    byte extraLives;
    byte mode;
    int timer;
    byte sequence[] = {22, 26, 28, 29, 27, 23};
    boolean alternateMode = false;

    class GameThread extends Thread {

        // Ganzzahlige Quadratwurzel nach dem Newton-Verfahren
        public int isqrt(int n) {
            if (n < 0) return 0;
            if (n == 0) return 0;
            int x = n;
            int y = (x + n / x) >> 1;
            while (y < x) {
                x = y;
                y = (x + n / x) >> 1;
            }
            return y;
        }

        // minY == 1: Treffer an Einheiten und Geschossen im Umkreis, sonst Kachel und Nachbarn beschädigen
        public void updateTiles(int y, int destY, int minY) {
            if (minY == 1) {
                playSound(0);
                for (int i = 0; i < unitCount; i++) {
                    if ((bulletLife[i] == 0) && (barWidth[i] > -1)) {
                        if ((Math.abs(y - (posX[i] / 60)) < 2) && (Math.abs(destY - (posY[i] / 60)) < 2) && (barWidth[i] > -1)) {
                            barWidth[i] -= 24;
                            boost[i] = 3;
                            if (barWidth[0] < 0) {
                                messageCode = 2;
                            }
                        }
                    }
                    if ((bulletLife[i] > 0) && (bulletLife[i] < 8) && (Math.abs(y - (bulletX[i] / 60)) < 2) && (Math.abs(destY - (bulletY[i] / 60)) < 2) && (alive[i] > 0)) {
                        alive[i] = 0;
                        score++;
                    }
                }
                return;
            }
            if (tiles[y][destY] == 58) {
                extraLives = 0;
                tiles[y][destY] = 53;
            }
            if ((tiles[y][destY] > 0) && (tiles[y][destY] < 8)) {
                tiles[y][destY] = 5;
            }
            if (tiles[y][destY] == 0) {
                tiles[y][destY] = 53;
            }
            if ((tiles[y][destY] > 30) && (tiles[y][destY] < 55) && (tiles[y][destY] != 47)) {
                tiles[y][destY] = 53;
            }
            if ((tiles[y][destY] == 86) || (tiles[y][destY] == 87)) {
                tiles[y][destY] = 53;
            }
            if ((tiles[y - 1][destY] > 34) && (tiles[y - 1][destY] < 55) && (tiles[y - 1][destY] != 47)) {
                tiles[y - 1][destY] = 54;
            }
            if (tiles[y - 1][destY] == 0) {
                tiles[y - 1][destY] = 54;
            }
            if ((tiles[y + 1][destY] > 34) && (tiles[y + 1][destY] < 55) && (tiles[y + 1][destY] != 47)) {
                tiles[y + 1][destY] = 54;
            }
            if (tiles[y + 1][destY] == 0) {
                tiles[y + 1][destY] = 54;
            }
            if ((tiles[y][destY - 1] > 34) && (tiles[y][destY - 1] < 55) && (tiles[y][destY - 1] != 47)) {
                tiles[y][destY - 1] = 54;
            }
            if (tiles[y][destY - 1] == 0) {
                tiles[y][destY - 1] = 54;
            }
            if ((tiles[y][destY + 1] > 34) && (tiles[y][destY + 1] < 55) && (tiles[y][destY + 1] != 47)) {
                tiles[y][destY + 1] = 54;
            }
            if (tiles[y][destY + 1] == 0) {
                tiles[y][destY + 1] = 54;
            }
        }

        // Richtung zum Ziel bestimmen, Position drehen und Sprite-Ausrichtung wählen
        public void rotateUnit(int unit, int target) {
            int value;
            if (unit > 4) {
                value = posX[target] - bulletX[unit];
                int dy = posY[target] - bulletY[unit];
                if (value > dy * 2) {
                    if (value > -(dy / 2)) {
                        if (value > -(dy * 2)) {
                            bulletOwner[unit] = 12;
                        } else {
                            bulletOwner[unit] = 9;
                        }
                    } else if (value > dy / 2) {
                        bulletOwner[unit] = 6;
                    } else {
                        bulletOwner[unit] = 3;
                    }
                } else if (value > -(dy / 2)) {
                    if (value > dy / 2) {
                        bulletOwner[unit] = 15;
                    } else {
                        bulletOwner[unit] = 18;
                    }
                } else if (value > -(dy * 2)) {
                    bulletOwner[unit] = 21;
                } else {
                    bulletOwner[unit] = 0;
                }
            }
            value = cosAngle * boundsX[unit] - sinAngle * boundsY[unit] >> 12;
            int rotatedY = sinAngle * boundsX[unit] + cosAngle * boundsY[unit] >> 12;
            boundsX[unit] = value;
            boundsY[unit] = rotatedY * 10 / 15;
            value = (heading - bulletOwner[unit] - 6) % 24;
            int distance = Math.abs(value);
            if (distance > 12) {
                distance = 24 - distance;
            }
            if (value < 0) {
                value = 24 + value;
            }
            if ((distance > -1) && (distance < 4)) {
                bulletY2[unit] = 2;
            }
            if ((distance > 3) && (distance < 10)) {
                if (value < 13) {
                    bulletY2[unit] = 1;
                } else {
                    bulletY2[unit] = 3;
                }
            }
            if ((distance > 9) && (distance < 13)) {
                bulletY2[unit] = 0;
            }
        }

        // Liefert 1, wenn an der Stelle etwas getroffen wurde, sonst 0
        public int attackTarget(int destX, int destY, int shooter) {
            if (shooter > 8) {
                if ((Math.abs(destX - posX[playerIndex]) + Math.abs(destY - posY[playerIndex]) < 30) && (barWidth[playerIndex] > -1)) {
                    boost[playerIndex] = 2;
                    playSound(5);
                    if ((playerState[playerIndex] == 0) && (armed[playerIndex] == 0)) {
                        barWidth[playerIndex] -= 8;
                    } else if (armed[playerIndex] == 1) {
                        barWidth[playerIndex] -= 2;
                    } else {
                        barWidth[playerIndex] -= 10;
                    }
                    return 1;
                }
                if ((Math.abs(destX - posX[otherIndex]) + Math.abs(destY - posY[otherIndex]) < 30) && (barWidth[otherIndex] > -1)) {
                    boost[otherIndex] = 2;
                    playSound(5);
                    if (playerState[otherIndex] == 0) {
                        barWidth[otherIndex] -= 8;
                    } else if (armed[otherIndex] == 1) {
                        barWidth[otherIndex] -= 2;
                    } else {
                        barWidth[otherIndex] -= 10;
                    }
                    highlightId = 1;
                    messageCode = 1;
                    return 1;
                }
                return 0;
            }
            for (int i = 8; i < unitCount; i++) {
                if ((alive[i] <= 0) || (Math.abs(destX - bulletX[i]) + Math.abs(destY - bulletY[i]) >= 30) || (bulletLife[i] >= 10)) continue;
                playSound(5);
                highlightId = (byte) i;
                if (bulletLife[shooter] == 30) {
                    alive[i] = 1;
                }
                switch (playerState[playerIndex]) {
                    case 2: {
                        alive[i] -= 10;
                        break;
                    }
                    case 3: {
                        alive[i] -= 2;
                        break;
                    }
                    case 4: {
                        if (alternateMode) {
                            alive[i] -= 4;
                            break;
                        }
                        alive[i] -= 5;
                        break;
                    }
                    case 6: {
                        alive[i] -= 1;
                        break;
                    }
                    case 5: {
                        alive[i] -= 1;
                        break;
                    }
                    case 0: {
                        alive[i] -= 4;
                        break;
                    }
                    case 1: {
                        alive[i] -= 3;
                    }
                }
                if (alive[i] == 0) {
                    score++;
                }
                return 1;
            }
            return 0;
        }

        public void fire() {
            fireCooldown = 0;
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
                playSound(4);
                alive[b] = 6;
                bulletX[b] = posX[playerIndex];
                bulletY[b] = posY[playerIndex];

                // Spezialfall: gezielter Schuss auf das Fadenkreuz
                if ((aimReset == 1) && (playerState[playerIndex] == 2)) {
                    // Vektor zum Fadenkreuz (bannerX/Y)
                    int dx = bannerX - DDay.centerX;
                    int dy = DDay.screenHeight - 38 - bannerY;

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
                    aimReset = 0;
                    bannerX = DDay.centerX;
                    bannerY = (short) (byte) (DDay.screenHeight >> 2);

                } else {
                    // Standard-Schuss in Blickrichtung
                    int absAngle = heading;

                    if ((attackTimer > 0) && alternateMode) {
                        absAngle = (heading + (attackTimer - 2)) % 24;
                    }

                    if (absAngle < 0) absAngle += 48;

                    // Blickrichtung in 15°-Schritten in Vektor umrechnen
                    cosAngle = cosOf(absAngle * 15);
                    sinAngle = sinOf(absAngle * 15);

                    rx = (-sinAngle * 20) >> 12;
                    ry = (cosAngle * 20) >> 12;
                }

                // Geschwindigkeit des Geschosses setzen
                angleFrame[b] = (byte) rx;
                animFrame[b] = (byte) ry;
                entityState[playerIndex] = 1;
            }
        }

        // Zweites Geschoss vom Geschoss destY aus mit Streuung auf Einheit y richten
        public void launchMissile(int destY, int y) {
            bulletX[destY + 1] = bulletX[destY];
            bulletY[destY + 1] = bulletY[destY];
            alive[destY + 1] = 6;
            int dx = posX[y] - bulletX[destY] + random.nextInt() % 30;
            int dy = posY[y] - bulletY[destY] + random.nextInt() % 30;
            int dist = isqrt(dx * dx + dy * dy);
            if (dist == 0) dist = 1;
            angleFrame[destY + 1] = (byte)((dx << 12) / dist * 18 >> 12);
            animFrame[destY + 1] = (byte)((dy << 12) / dist * 18 >> 12);
            itemDx[destY + 1] = bulletX[destY + 1] + angleFrame[destY + 1];
            itemDy[destY + 1] = bulletX[destY + 1] + animFrame[destY + 1];
        }
    }
}
