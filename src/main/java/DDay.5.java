import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class DDay extends MIDlet {
    static short screenWidth;
    static short centerX;
    static short screenHeight;
    String controlsText;
    String aboutText;
    Font fontNormal;
    Font fontSmall;
    byte page;
    byte lineOffset;
    byte frameCounter;
    byte phase;
    byte rank;
    byte lineCount;
    // start offsets of the wrapped text lines
    short[] enemyX;
    // 1 where a wrapped line ends at a line feed
    byte[] enemyType;
    int keyMask;
    int score2;
    int[] topScores = { 0, 0, 0 };
    byte cursorCell;
    byte pendingState;
    byte cursorIndex;
    byte mode;
    Image[] images;
    byte stage;
    short attackCount;
    short moveCount;
    short score;
    byte state;
    byte[] sequence = { 22, 26, 28, 29, 27, 23 };
    byte maxLevel;

    static class GameCanvas extends Canvas {
        private final DDay game;

        public byte splitLines(String text) {
            int pos = 0;
            int lines = 0;
            while (pos < text.length()) {
                int n = pos + 28;
                int p;
                int space = text.lastIndexOf(' ', pos + 28);
                p = space;
                if (n > text.length())
                    p = text.length();
                if (p == -1)
                    p = 0;
                else {
                    if (p <= pos + 28 - 28 || p < pos)
                        p = text.indexOf(' ', pos + 28);
                    if (p == -1)
                        p = text.length();
                }

                lines++;
                if (text.indexOf('\n', pos) > 0
                        && text.indexOf('\n', pos) < n) {
                    p = text.indexOf('\n', pos);
                    ++p;
                    game.enemyType[lines] = 1;
                } else {
                    game.enemyType[lines] = 0;
                }

                pos = p;
                game.enemyX[lines] = (short) pos;

            }
            int linesnumber = lines;
            game.enemyX[lines + 1] = (short) text.length();
            game.enemyType[lines + 1] = 0;
            lines += 1;
            for (; lines < 20; lines++) {
                game.enemyX[lines] = (short) 0;
                game.enemyType[lines] = 0;
            }
            return (byte) (linesnumber);
        }

        public void drawFrame(Graphics g) {

            g.setColor(0x404040);
            g.fillRect(0, (screenHeight + 30) >> 1, screenWidth,
                    (screenHeight - 36) >> 1);
            g.setColor(0x000000);
            g.drawRect(0, (screenHeight + 30) >> 1, screenWidth,
                    (screenHeight - 36) >> 1);
            drawText(g, 9, game.texts[38], centerX, (screenHeight + 120) >> 1,
                    Graphics.TOP | Graphics.HCENTER);
            drawText(g, 9, game.texts[39], 10, screenHeight - 6,
                    Graphics.BOTTOM | Graphics.LEFT);
            drawText(g, 9, game.texts[40], screenWidth - 10, screenHeight - 6,
                    Graphics.BOTTOM | Graphics.RIGHT);
        }

        public void drawPage(Graphics g) {
            if (game.phase < 11) {
            }
            if (game.phase > 1) {

                g.setClip(0, 0, DDay.screenWidth, DDay.screenHeight);
                g.drawImage(game.images[4], 0, 0, 0);
                g.setFont(game.fontNormal);

                switch (game.page) {
                case 1:
                case 12:
                    // menu
                    drawText(g, 0, game.texts[3], centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 1, game.texts[5], centerX, 147, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 2, game.texts[6], centerX, 174, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 3, game.texts[7], centerX, 201, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 4, game.texts[45], centerX, 228, Graphics.TOP | Graphics.HCENTER);
                    // bottom indicator
                    drawText(g, 9, game.texts[9], 2, screenHeight - 2,
                            Graphics.BOTTOM | Graphics.LEFT);
                    drawText(g, 9, game.texts[10], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                    if (game.page == 12) {
                        drawFrame(g);
                    }
                    break;
                case 2:
                case 11: // const text
                {
                    String cache;
                    if (game.page == 2) {
                        cache = game.controlsText;
                    } else {
                        cache = game.aboutText;
                    }
                    game.lineCount = splitLines(cache);
                    g.setFont(game.fontSmall);
                    for (int i = 0; i < 6; ++i) {
                        if (game.enemyX[i + game.lineOffset + 1] != 0)
                            drawText(g, 9,
                                    cache.substring(game.enemyX[i
                                            + game.lineOffset], game.enemyX[i
                                            + 1
                                            + game.lineOffset]
                                            - game.enemyType[i
                                                    + 1
                                                    + game.lineOffset]),
                                    centerX, 120
                                            + i
                                            * 26, Graphics.TOP
                                            | Graphics.HCENTER);
                    }

                    if (game.phase > 11) {
                        drawLines(g, game.lineOffset);
                    }

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    drawText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 3:
                case 7: // rank
                {
                    String cache = game.texts[18] + " "
                            + game.texts[(19 + 1) - game.rank];

                    drawText(g, 0, cache, centerX, 120, Graphics.TOP | Graphics.HCENTER);

                    // bottom indicator
                    drawText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);

                    if (game.page == 7) {
                        drawFrame(g);
                    }
                }
                    break;
                case 4:
                {
                    drawText(g, 9, game.texts[17]
                            + game.stage + ": ", centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(game.fontSmall);

                    switch (game.stage) {
                    case 1:
                        drawText(g, 9, "你空降在犹他海滩",
                                centerX, 120 + 26, Graphics.TOP | Graphics.HCENTER);

                        drawText(g, 9, "敌军正潜伏在海岸", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "上,你要小心前进", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "千万不要鲁莽从事.", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 2:
                        drawText(g, 9, "敌军似乎发现了你", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);

                        drawText(g, 9, "你得快点离开这里", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "小心敌军的狙击手", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "他们正躲在暗处.", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 3:
                        drawText(g, 9, "战事就像阴沉的天气", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);

                        drawText(g, 9, "随时有可能变得更剧烈", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "敌人已经在树林", centerX, 120
                                + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "里摆下的迷魂阵", centerX, 120
                                + 26 * 4, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "你得记住你走过的路.", centerX, 120
                                + 26 * 5, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 4:
                        drawText(g, 9, "潜入到了敌军的腹地", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "小心他们埋下的地雷", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "你面对的将是", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "更强大的敌人.", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        break;
                    case 5:
                        drawText(g, 9, "错综复杂的地面道路", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "看清楚自己的脚步,", centerX, 120
                                + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "胜利就在眼前了", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "一定要保护好自己!", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        break;

                    case 6:
                        drawText(g, 9, "无法接受失败的德军", centerX, 120
                                + 26, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "正在疯狂的反击", centerX, 120 + 26
                                * 2, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "士兵，前进吧!", centerX, 120 + 26
                                * 3, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "像一把利刃插入", centerX, 120 + 26
                                * 4, Graphics.TOP | Graphics.HCENTER);
                        drawText(g, 9, "敌军的咽喉!", centerX, 120 + 26
                                * 5, Graphics.TOP | Graphics.HCENTER);

                        break;
                    default:
                        break;
                    }

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    drawText(g, 9, game.texts[4],
                            2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                }
                    break;

                case 5: {
                    drawText(g, 9, game.texts[15], centerX, 150, Graphics.TOP | Graphics.HCENTER);
                    g.drawImage(game.images[7], 45, 60, Graphics.TOP | Graphics.LEFT);
                    for (int i = 0; i < 6; ++i) {
                        if ((game.keyMask & (1 << i)) != 0)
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
                    if (game.cursorCell != -1 && game.pendingState != -2)
                        drawText(g, 9, game.texts[5],
                                2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    drawText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 6: // is text
                {
                    if (game.mode == 0)
                        drawText(g, 9, game.texts[31],
                                centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    else
                        drawText(g, 9, game.texts[42],
                                centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    g.setFont(game.fontSmall);
                    drawText(g, 9, game.texts[33] + " "

                            + game.attackCount, centerX, 120, Graphics.TOP
                            | Graphics.HCENTER);
                    drawText(g, 9, game.texts[34] + " " + game.score,
                            centerX, 120 + 26, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 9, game.texts[35]

                            + " " + game.moveCount, centerX, 120 + 26 * 2, Graphics.TOP
                            | Graphics.HCENTER);
                    drawText(g, 9, game.texts[36] + " " + game.score2,
                            centerX, 120 + 26 * 3, Graphics.TOP | Graphics.HCENTER);

                    g.setFont(game.fontNormal);
                    // bottom indicator
                    if (game.mode == 0)
                        drawText(g, 9, game.texts[29],
                                2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    if (game.stage < game.maxLevel)
                        drawText(g, 9, game.texts[30],
                                screenWidth - 2, screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 8:
                { // is text
                    drawText(g, 9, game.texts[41], centerX,
                            120, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 9, game.texts[27],
                            2, screenHeight - 2, Graphics.BOTTOM | Graphics.LEFT);
                    drawText(g, 9, game.texts[30], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                case 9:
                { // is text
                    drawText(g, 9, game.texts[43],
                            centerX, 120, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 9, game.texts[44], centerX,
                            120 + 26, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 9, game.texts[36],
                            centerX, 120 + 26 * 2, Graphics.TOP | Graphics.HCENTER);
                    drawText(g, 9, "" + game.score2,
                            centerX, 120 + 26 * 3, Graphics.TOP | Graphics.HCENTER);
                }
                    break;
                case 10:
                {
                    g.setFont(game.fontNormal);
                    drawText(g, 9, game.texts[8], centerX,
                            94, Graphics.TOP | Graphics.HCENTER);
                    for (int i = 0; i < 3; ++i) {
                        drawText(g, 9, "第" + (i + 1) + "名"
                                + " - " + game.topScores[i] + " " + "分", 40, 94
                                + (i + 1) * 26, Graphics.TOP | Graphics.LEFT);
                    }
                    // bottom indicator
                    drawText(g, 9, game.texts[11], screenWidth - 2,
                            screenHeight - 2, Graphics.BOTTOM | Graphics.RIGHT);
                }
                    break;
                default:
                    break;
                }
            }

            if (game.phase < 13) {
            }
        }

        public void drawTitleScreen(Graphics g) {
            g.setColor(0x404040);
            g.fillRect(0, 0, screenWidth - 0, screenHeight - 0);
            g.setColor(0x000000);
            g.drawRect(0, 0, screenWidth - 0, screenHeight - 0);
            g.setFont(game.fontNormal);
            drawText(g, 9, game.texts[26], centerX, 94,
                    Graphics.TOP | Graphics.HCENTER);
            drawText(g, 0, game.texts[4], centerX, 120, Graphics.TOP
                    | Graphics.HCENTER);
            drawText(g, 1, game.texts[18] + " "
                    + game.texts[(19 + 1) - game.rank], centerX, 120 + 26, Graphics.TOP
                    | Graphics.HCENTER);
            drawText(g, 2, game.texts[28], centerX, 120 + 26 * 2,
                    Graphics.TOP | Graphics.HCENTER);
            drawText(g, 9, game.texts[9], 2, screenHeight
                    - 2, Graphics.BOTTOM | Graphics.LEFT);
            game.frameCounter = (byte) ((game.frameCounter + 1) % (3 + 1 + 3 + 1));

        }
    }

}
