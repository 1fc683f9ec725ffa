import java.io.ByteArrayInputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {

	static final int KEY_LEFT = -3;
	static short SCREEN_WIDTH;
	static short CENTER_X;
	static short SCREEN_HEIGHT;

	Display display;
	Font fontNormal;
	int gameState;
	byte menuState;
	byte frameCounter;
	byte rank;
	byte lineCount;
	int[] topScores = { 0, 0, 0 };
	Image[] images;
	Player musicPlayer;
	byte[] psSoundData;
	byte[] levelData;
	byte moveDirX;
	byte ctrlA;
	byte actionPending;
	byte attackFlag;
	byte ctrlC;
	int[] barWidth;
	byte[] entityX;
	byte[] entityY;
	short[] sinTable;
	byte activeIndex;
	byte[] indexSequence = { 22, 26, 28, 29, 27, 23 };

	// Builds a 0..360 degree sine table in fixed point (4096 = 1.0) from the first quadrant.
	public void initAngleTable() {
		short[] rte = {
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
		sinTable = new short[361];
		for (int u = 0; u < 90; ++u) {
			sinTable[u] = rte[u];
			sinTable[90 + u] = rte[90 - u];
			sinTable[180 + u] = (short) (-rte[u]);
			sinTable[270 + u] = (short) (-rte[90 - u]);
		}
	}

	public int sinOf(int angle) {
		if (angle < 0) { angle += 360; }
		if (angle > 360) { angle -= 360; }
		return sinTable[angle];
	}

	public int cosOf(int angle) {
		if (angle < 0) { angle += 360; }
		if (angle > 360) { angle -= 360; }
		if (angle > 90) { angle -= 360; }
		return sinTable[90 - angle];
	}

	// Inserts a score into the sorted top-three list.
	public void addScore(int score) {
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
		if (rank == 0) { return; }
		try { musicPlayer.start();
		} catch (Exception ex) {}
	}

	public void stopMusic() {
		try { musicPlayer.stop();
		} catch (Exception ex) {}
	}

	public void loadMusic() {
		try {
			musicPlayer = Manager.createPlayer(
				new ByteArrayInputStream(psSoundData),
				"audio/amr");
			musicPlayer.realize();
		} catch (Exception ex) {}
	}

	class GameCanvas extends Canvas {

		// Keys are mapped to -1 up, -2 down, -3 left, -4 right, -5 fire; -6 and -7 are the soft keys.
		public void keyPressed(int key) {
			int gameAction = getGameAction(key);
			if (gameState == 13 || gameState == 12 || gameState == 11 || gameState == 10) { return; }
			if (key != -5 && key != -6 && key != -7) {
				switch (gameAction) {
				case 1:
					key = -1;
					break;
				case 2:
					key = -3;
					break;
				case 5:
					key = -4;
					break;
				case 6:
					key = -2;
					break;
				case 8:
					key = -5;
					break;
				}
			}
			switch (key) {
			case 50:
				key = -1;
				break;
			case 52:
				key = -3;
				break;
			case 53:
				key = -5;
				break;
			case 54:
				key = -4;
				break;
			case 56:
				key = -2;
				break;
			}
			try {
				switch (gameState) {
				case 0:
					handlePlayKey(key);
					break;
				case 3:
					handleMenuKey(key);
					break;
				case 4:
					if (key == -6) {
						resumeFlag = 1;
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
					delayTimer = 79;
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
			if (gameState != 0) { return; }
			int gameAction = getGameAction(key);
			if (gameState != 13 && gameState != 12 && gameState != 11 && gameState != 10) {
				if (key != -5 && key != -6 && key != -7) {
					switch (gameAction) {
					case 1:
						key = -1;
						break;
					case 2:
						key = -3;
						break;
					case 5:
						key = -4;
						break;
					case 6:
						key = -2;
						break;
					case 8:
						key = -5;
						break;
					}
				}
				switch (key) {
				case 50:
					key = -1;
					break;
				case 52:
					key = -3;
					break;
				case 53:
					key = -5;
					break;
				case 54:
					key = -4;
					break;
				case 56:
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
				g.drawImage(images[2], CENTER_X, SCREEN_HEIGHT >> 1, 3);
				break;
			case 12:
				g.setColor(-1);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(images[8], CENTER_X, SCREEN_HEIGHT >> 1, 3);
				break;
			case 13:
				g.setColor(0xff, 0xff, 0xff);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.drawImage(images[0], CENTER_X, SCREEN_HEIGHT >> 1, 3);
				break;

			case 20:
				g.setColor(0, 0, 0);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setFont(fontNormal);
				drawShadowText(g, 9, texts[24], CENTER_X, SCREEN_HEIGHT / 3, 17);
				drawShadowText(g, 9, texts[25], CENTER_X, SCREEN_HEIGHT / 3 + 26, 17);
				break;
			case 4:
				g.setColor(32, 32, 32);
				g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
				g.setFont(fontNormal);
				drawShadowText(g, 9, texts[23], CENTER_X, 120, 17);
			}
		}

		public void showNotify() { loadMusic(); }

		public void hideNotify() {
			if (gameState == 4) {
				resumeFlag = 1;
				gameState = 5;
				menuState = 0;
			}
			if (gameState == 0) {
				gameState = 5;
				menuState = 0;
			}
		}

		public void handleMenuKey(int key) {
			if (phase < 15) { return; }
			switch (subState) {
			case 1:    //메인 메뉴  이동
				switch (key) {
				case -7:
					subState = 12;
					break;
				case -2:
					menuState = (byte) ((menuState + 1) % 5);
					break;
				case -1:
					--menuState;
					if (menuState < 0) { menuState += 5; }
					break;
				case -6:
				case -5:
					switch (menuState) {
					case 0:
						keyMask = 319;
						score2 = 0;
						phase = 0;
						subState = 1;
						menuState = 0;
						// falls through
					case 1:
						phase = 0;
						lineOffset = 0;
						level = (byte) (keyMask / 256);
						selectedLevel = 0;
						mode = -1;
						stage = -2;
						subState = 4;
						break;
					case 2:
						subState = 3;
						menuState = 0;
						break;
					case 3:
						subState = 2;
						break;
					case 4:
						subState = 11;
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
					subState = 1;
					break;
				}
				break;
			case 3:   // option sub menu 선택
				switch (key) {
				case -7:
					menuState = 2;
					subState = 1;
					break;
				case -6:
				case -5:
					if (menuState == 0) {
						rank = (byte) (1 - rank);
						if (rank == 0) {stopMusic();}
					}
					break;
				}
				break;
			case  9:
				keyMask = 319;
				score2 = 0;
				saveRecord();
				subState = 1;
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
				case 35:
					difficulty = (byte) ((difficulty + 1) % 3);
					if (difficulty == 2) {
						keyMask += 256;
						if (keyMask >= 2816) { keyMask -= 2560; }
						level = (byte) (keyMask / 256);
					}
					break;
				case -6:
				case -5:
					mode = 1;
					stage = mode;
					for (int i = 0; i < conversationArr.length; ++i) {
						conversationArr[i] = false;
					}
					stageStart = 1;
					stopMusic();
					selectedLevel = 0;
					loadStep = -2;
					gameState = 4;
					break;
				}
				break;
			case 7:
				switch (key) {
				case -6:
					keyMask = 319;
					score2 = 0;
					phase = 0;
					subState = 1;
					menuState = 0;
					break;
				case -7:
					subState = 3;
					break;
				}
				break;
			case 6:
				switch (key) {
				case -6:
					if (resultFlag == 1) { break; }
					phase = 0;
					if (level < statusIndex) {
						level = (byte) (keyMask / 256);
						subState = 4;
					} else {
						keyMask = 319;
						subState = 9;
					}
					break;
				case -7:
					if (level < statusIndex) {
						subState = 1;
						phase = 0;
					}
					break;
				}
				break;
			case 8:
				switch (key) {
				case -6:
					subState = 4;
					phase = 0;
					break;
				case -7:
					subState = 1;
					phase = 0;
					break;
				}
				break;
			case 10:
				switch (key) {
				case -7:
				case -5:
					subState = 1;
					break;
				}
				break;
			case 12:
				if (key == -6) {
					destroyApp(true);
				} else {
					subState = 1;
				}
				break;
			}
		}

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
				if (menuState == 0) {
					ctrlA = 0;
					actionPending = 0;
					ctrlC = 0;
					moveDirX = 0;
					if (resumeFlag == 0) {
						gameState = 0;
					} else {
						resumeFlag = 0;
						gameState = 4;
					}
				}
				if (menuState == 1) { rank = (byte) (1 - rank); }
				if (menuState == 2) {
					menuState = 0;
					gameState = 3;
					subState = 1;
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
				moveDirX = -1;
				break;
			case -2:
				moveDirX = 1;
				break;
			case -5:
				actionPending = 1;
				break;
			case 35:
			case 42:
				attackFlag = 1;
				break;
			case -4:
				ctrlA = -1;
				break;
			case -3:
				ctrlA = 1;
				break;
			case 49:
				ctrlC = -1;
				break;
			case 51:
				ctrlC = 1;
				break;
			}
		}

		public void handleKeyRelease(int key) {
			switch (key) {
			case -4:
			case -3:
				ctrlA = 0;
				break;
			case -5:
				actionPending = 0;
				break;
			case -2:
			case -1:
				moveDirX = 0;
				break;
			default:
				attackFlag = 0;
				ctrlC = 0;
				break;
			}
		}

		public void drawScrollBar(Graphics g, int startLine) {
			int lineGap = 6;
			int chevronSize = 30;
			g.setClip(0, SCREEN_HEIGHT - 15, SCREEN_WIDTH, 11);
			if (startLine < lineCount - lineGap && frameCounter < 3) {
				g.setColor(0xfbe7aa);
			} else {
				g.setColor(0, 0, 0);
			}
			g.fillArc(CENTER_X - 20, SCREEN_HEIGHT - 20, chevronSize, chevronSize, 45, 90);
			if (startLine > 0 && frameCounter < 3) {
				g.setColor(0xfbe7aa);
			} else {
				g.setColor(0, 0, 0);
			}
			g.fillArc(CENTER_X - 7, SCREEN_HEIGHT - 30, chevronSize, chevronSize, 180 + 48, 90);
			g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		}


		public void drawShadowText(Graphics g, int mt, String str, int centerX, int y, int anchor) {
			g.setColor(0, 0, 0);
			g.drawString(str, centerX + 1, y + 1, anchor);
			if (menuState == mt) {
				for (int u = 0; u < 26; u++) {
					g.setColor(0x99ffff);
					g.drawLine(0, y + u, SCREEN_WIDTH, y + u);
				}
				g.setColor(0x003300);
			} else {
				g.setColor(0xfbe7aa);
			}
			g.drawString(str, centerX, y, anchor);
		}
	}

}
