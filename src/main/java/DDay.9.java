import java.util.Random;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
	static final int STEP_BACK = -3;
	int distanceX;
	int distanceY;
	byte liquidGrenadeIndex;
	byte landmineIndex;
	byte alertFlag;
	byte[][] tiles;
	int[][] map;
	byte keyAction;
	byte pickupRef;
	byte soundIndex;
	byte keyDirection;
	short score;
	byte aimAngle;
	byte selectedPlayer;
	byte controlledPlayer;
	int cosAimAngle;
	int sinAimAngle;
	byte immunity;
	byte strategicCheat;
	byte[] dodgeFlag;
	int[] health;
	byte[] dir;
	int[] x;
	int[] y;
	byte[] unitStatus;
	byte shuffleHitFlag;
	byte mineTriggered;
	byte pickupFlag;
	byte evasion;
	byte unitCount;
	byte[] state;
	byte[] chaseFlag;
	byte[] actorType;
	byte[] actor;
	byte[] facingDirection;
	int[] tileX;
	int[] tileY;
	int[] centeredX;
	int[] centeredY;
	int[] movingTileX;
	int[] movingTileY;
	byte[] chance = {5, 5, 3, 16, 5, 5};
	byte[] towerCount;
	byte modeFlag;
	byte playerCount;
	byte groupId;
	byte stageFlag;
	int grenadeCountdown;
	Random randomX;
	byte speed;
	int grenadeTileX = 0;
	int previousGrenadeTileX = 0;
	int previousGrenadeTileY = 0;
	int wallRef2 = 100;

	class GameThread extends Thread {

		public void update() {
			int best = 0;
			shuffleHitFlag = 0;
			grenadeCountdown = 0;
			immunity = 100;
			strategicCheat = 0;
			for (int a = 0; a < 22; a++) {
				for (int b = 0; b < 22; b++) {
					map[a][b] = 0;
					if (tiles[a][b] > 99)
						tiles[a][b]++;
					if (tiles[a][b] == 110)
						if (playerCount == 1)
							tiles[a][b] = 60;
						else
							tiles[a][b] = 53;
				}

			}

			cosAimAngle = cosine(360 - (aimAngle * 15 + 5));
			sinAimAngle = sine(360 - (aimAngle * 15 + 5));
			if (Math
					.abs(x[selectedPlayer]
							- x[controlledPlayer]) < 280
					&& Math
							.abs(y[selectedPlayer]
									- y[controlledPlayer]) < 280) {
				map[x[controlledPlayer] / 60][y[controlledPlayer] / 60] = 1;
				centeredX[1] = x[controlledPlayer]
						- x[selectedPlayer];
				centeredY[1] = y[controlledPlayer]
						- y[selectedPlayer];
				facingDirection[1] = (byte) (dir[controlledPlayer] - 6);
				if (facingDirection[1] < 0)
					facingDirection[1] += 24;
				rotateUnit(1, 0);
			}
			for (int c = 2; c < unitCount; c++) {
				switch (actor[c]) {
				case 1:
				case 2:
				case 3:
				case 4:
				case 5:
					previousGrenadeTileX = tileX[grenadeTileX]
							/ 60;
					previousGrenadeTileY = tileY[grenadeTileX]
							/ 60;
					grenadeTileX = c;
					if (
							(Math.abs(tileX[c] - x[0]) > 330 && Math
							.abs(tileY[c] - y[0]) > 330)
							&& Math.abs(tileX[c] - x[1]) > 330
							&& Math.abs(tileY[c] - y[1]) > 330
							)
						break;
					if (state[c] > 0) {
						best = 2;
						int nn = 330;
						int d1 = Math.abs(tileX[c] - x[0])
								+ Math.abs(tileY[c] - y[0]);
						int d2 = Math.abs(tileX[c] - x[1])
								+ Math.abs(tileY[c] - y[1]);
						if (d1 <= d2 && health[0] > -1) {
							nn = d1;
							best = 0;
						}
						if (d2 <= d1 && health[1] > -1) {
							nn = d2;
							best = 1;
						}
						if (best < 2) {
							if (towerCount[best] == 1 && nn < 60) {
								state[c] = 0;
								score++;
							}
							if ((dodgeFlag[best] == 2 && pickupFlag == 1 && nn > 100)
									|| (dodgeFlag[best] == 0
											&& evasion == 1 && nn > 100)) {
								if (best == 0)
									d1 = 280;
								else
									d2 = 280;
								nn = 130;
							}
						}
						if (best < 2 && nn > 130 && actor[c] != 2
								&& actor[c] != 3) {
							int ox = tileX[c];
							int oy = tileY[c];
							if (tileX[c] < x[best] - 10

									&& aspect(tileX[c] + 8,
											tileY[c], 2) == 1) {
								tileX[c] += speed;
							}
							if (tileX[c] > x[best] + 10

									&& aspect(tileX[c] - 8,
											tileY[c], 2) == 1) {
								tileX[c] -= speed;
							}
							if (tileY[c] < y[best] - 10

									&& aspect(tileX[c], tileY[c]
											+ 8, 2) == 1) {
								tileY[c] += speed;
							}
							if (tileY[c] > y[best] + 10

									&& aspect(tileX[c], tileY[c]
											- 8, 2) == 1) {
								tileY[c] -= speed;
							}
							if (tileX[c] != ox
									|| tileY[c] != oy)
								actorType[c] = (byte) ((actorType[c] + 1) % 4);
						} else {
							best = 2;
							int uuu = 160;
							if (actor[c] == 2
									|| actor[c] == 3)
								uuu = 280;
							if (d1 < uuu && d1 <= d2 && health[0] > -1)
								best = 0;
							if (d2 < uuu && d2 <= d1 && health[1] > -1)
								best = 1;
							if (d1 < uuu && health[1] < 0)
								best = 0;
							if (d2 < uuu && health[0] < 0)
								best = 1;
							if (actor[c] == 2
									&& best < 2
									&& tiles[tileX[c] / 60][tileY[c] / 60] > 59
									&& tiles[x[best] / 60][y[best] / 60] < 60)
								best = 2;
							if (best < 2
									&& chaseFlag[c] == 0
									&& randomX.nextInt()
											% chance[actor[c]] == 0) {
								chaseFlag[c] = 1;
								fire(c, best);
							}
							if (chaseFlag[c] == 1
									&& state[c + 1] == 0)
								chaseFlag[c] = 0;
						}
					}
					if (best == 2)
						best = 0;
					centeredX[c] = tileX[c]
							- x[selectedPlayer];
					centeredY[c] = tileY[c]
							- y[selectedPlayer];
					rotateUnit(c, best);
					// keep earlier occupants in the higher bits and add this unit's index
					map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
					map[tileX[c] / 60][tileY[c] / 60] += c;
					break;

				case 7:
					if (Math
							.abs(tileX[c] - x[selectedPlayer]) >= 280
							|| Math
									.abs(tileY[c] - y[selectedPlayer]) >= 280)
						break;
					if (Math
							.abs(tileX[c] - x[selectedPlayer])
							+ Math.abs(tileY[c]
									- y[selectedPlayer]) < 30
							&& (groupId == 0
									|| groupId > 2
									&& unitStatus[controlledPlayer] < 2))
						groupId = (byte) (selectedPlayer + 3);
					if (groupId > 2) {
						int ox = tileX[c];
						int oy = tileY[c];
						best = groupId - 3;
						if (tileX[c] < x[best] - 30
								&& aspect(tileX[c] + 8, tileY[c], 0) == 1)
							tileX[c] += 8;
						if (tileX[c] > x[best] - 10
								&& aspect(tileX[c] - 8, tileY[c], 0) == 1)
							tileX[c] -= 8;
						if (tileY[c] < y[best] - 30
								&& aspect(tileX[c], tileY[c] + 8, 0) == 1)
							tileY[c] += 8;
						if (tileY[c] > y[best] - 10
								&& aspect(tileX[c], tileY[c] - 8, 0) == 1)
							tileY[c] -= 8;
						if (tileX[c] != ox || tileY[c] != oy)
							chaseFlag[c] = (byte) ((chaseFlag[c] + 1) % 4);
					}
					centeredX[c] = tileX[c]
							- x[selectedPlayer];
					centeredY[c] = tileY[c]
							- y[selectedPlayer];
					rotateUnit(c, selectedPlayer);
					map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
					map[tileX[c] / 60][tileY[c] / 60] += c;
					break;

				case 11:
				case 13:
					if (state[c] <= 0
							|| towerCount[selectedPlayer] != 0
							|| Math
									.abs(tileX[c]
											- x[selectedPlayer]) >= 330
							|| Math
									.abs(tileY[c]
											- y[selectedPlayer]) >= 330)
						break;
					if (Math.abs(tileX[c] - x[selectedPlayer]) < 30
							&& Math
									.abs(tileY[c]
											- y[selectedPlayer]) < 30
							&& actor[c] == 11) {
						mineTriggered = 1;
						if (towerCount[controlledPlayer] == 1
								&& unitStatus[controlledPlayer] == 2) {
							x[selectedPlayer] = tileX[c];
							y[selectedPlayer] = tileY[c];
						}
						if (dodgeFlag[selectedPlayer] == 2)
							pickupFlag = 0;
						if (dodgeFlag[selectedPlayer] == 0)
							evasion = 0;
						pickupRef = 0;
						keyAction = 0;
						soundIndex = 0;
						keyDirection = 0;
					}
					centeredX[c] = tileX[c]
							- x[selectedPlayer];
					centeredY[c] = tileY[c]
							- y[selectedPlayer];
					rotateUnit(c, selectedPlayer);
					map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
					map[tileX[c] / 60][tileY[c] / 60] += c;
					if (actor[c] == 13) {
						if (alertFlag == 0)
							triggerAlert(1);
						liquidGrenadeIndex = (byte) c;
					} else {
						landmineIndex = (byte) c;
					}
					break;

				case 15:
					if (Math
							.abs(tileX[c] - x[selectedPlayer]) >= 330
							|| Math
									.abs(tileY[c] - y[selectedPlayer]) >= 330)
						break;
					distanceX = Math.abs(tileX[c]
							- x[selectedPlayer]);
					distanceY = Math.abs(tileY[c]
							- y[selectedPlayer]);
					actorType[c] = 0;
					centeredX[c] = tileX[c]
							- x[selectedPlayer];
					centeredY[c] = tileY[c]
							- y[selectedPlayer];
					rotateUnit(c, selectedPlayer);
					map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
					map[tileX[c] / 60][tileY[c] / 60] += c;
					break;

				case 27:
				case 30:
					if (state[c] == 0
							&& unitStatus[c - 2] != 2)
						unitStatus[c - 2] = 0;
					// falls through
				case 26:
				case 31:
				case 32:
					if (state[c] > 0) {
						map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
						map[tileX[c] / 60][tileY[c] / 60] += c;
						centeredX[c] = tileX[c]
								- x[selectedPlayer];
						centeredY[c] = tileY[c]
								- y[selectedPlayer];
						movingTileX[c] = tileX[c];
						movingTileY[c] = tileY[c];
						// rotate into view space (fixed point, 12 fraction bits)
						int pr = cosAimAngle
								* centeredX[c] - sinAimAngle
								* centeredY[c] >> 12;
						int pq = sinAimAngle
								* centeredX[c] + cosAimAngle
								* centeredY[c] >> 12;
						centeredX[c] = pr;
						centeredY[c] = (pq * 10) / 15;
						boolean cando = true;
						movingTileX[c] += actorType[c];
						movingTileY[c] += chaseFlag[c];
						if (cando
								&& aspect(movingTileX[c],
										movingTileY[c], actor[c]) == 0)
							cando = false;
						if (cando && actorhit(movingTileX[c],
								movingTileY[c], c) == 1)
							cando = false;
						if (cando) {
							tileX[c] = movingTileX[c];
							tileY[c] = movingTileY[c];
						} else {
							state[c] = 0;
						}
						if (actor[c] == 32
								&& state[c] == 0) {
							actor[c] = 29;
							chaseFlag[c] = 12;
							state[c] = 1;
						}
						movingTileX[c] = movingTileX[c]
								- x[selectedPlayer];
						movingTileY[c] = movingTileY[c]
								- y[selectedPlayer];
						pr = cosAimAngle
								* movingTileX[c] - sinAimAngle
								* movingTileY[c] >> 12;
						pq = sinAimAngle
								* movingTileX[c] + cosAimAngle
								* movingTileY[c] >> 12;
						movingTileX[c] = pr;
						movingTileY[c] = (pq * 10) / 15;
						if (c == 2 || c == 3) {
							if (centeredY[c] > wallRef2)
								state[c] = 0;
							if (movingTileY[c] > wallRef2)
								state[c] = 0;
						}
						centeredY[c] += 30;
						movingTileY[c] += 30;
					}
					break;

				case 29:
					if (chaseFlag[c] > 1)
						chaseFlag[c]--;
					else
						{
						state[c] = 0;
						chaseFlag[c] = 0;
						if (c > 8)
							actor[c] = 32;
					}
					if (state[c] > 0) {
						if (chaseFlag[c] == 11) {
							tileX[c] = 60 * (tileX[c] / 60) + 30;
							tileY[c] = 60 * (tileY[c] / 60) + 30;
							hittile(tileX[c] / 60, tileY[c] / 60, 1);
						}
						if (chaseFlag[c] == 5)
							hittile(tileX[c] / 60, tileY[c] / 60, 0);
						if (chaseFlag[c] > 11
								&& aspect(tileX[c] + movingTileX[c],
										tileY[c] + movingTileY[c],
										5) == 1) {
							tileX[c] += movingTileX[c];
							tileY[c] += movingTileY[c];
						}
						centeredX[c] = tileX[c]
								- x[selectedPlayer];
						centeredY[c] = tileY[c]
								- y[selectedPlayer];
						rotateUnit(c, selectedPlayer);
						map[tileX[c] / 60][tileY[c] / 60] = map[tileX[c] / 60][tileY[c] / 60] << 6;
						map[tileX[c] / 60][tileY[c] / 60] += c;
					}
					break;

				}
			}

		}

	}

}
