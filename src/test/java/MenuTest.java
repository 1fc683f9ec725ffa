/*
 * Tests the menu pages by pressing keys through menuKey, which first waits for phase 15 so that no
 * press is lost while a page changes, then reads menuPage, menuState and saved fields. menu()
 * starts the game and waits for the main menu at gameState 3. Keys are MicroEmulator codes: -1 up,
 * -2 down, -4 right, -5 OK, -6 and -7 the soft keys, 35 pound.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 2 to 6, 13 and 14: the menu pages (menuPage) and the keys that move between them. */
public class MenuTest extends GameCase {
    void menu() throws Exception {
        game = GameHarness.start();
        assertTrue(GameHarness.waitFor(game, "gameState", 3, 10000));
    }

    void keys(int... keys) throws Exception {
        for (int key : keys) GameHarness.menuKey(game, key);
    }

    @Test
    public void mainMenuWrapsAndQuitsOnlyWhenConfirmed() throws Exception {
        menu();
        // Up from entry 0 wraps to the last entry, 5, and down from 5 wraps back to 0.
        keys(-1);
        assertEquals(5, num("menuState"));
        keys(-2);
        assertEquals(0, num("menuState"));
        // The right soft key opens the quit check, page 12; OK there returns to the main menu, and
        // the right then left soft key quits.
        keys(-7);
        assertEquals(12, num("menuPage"));
        keys(-5);
        assertEquals(1, num("menuPage"));
        GameHarness.set(game, "totalScore", 77);
        keys(-7, -6);
        assertTrue(GameHarness.quit(game));
        // Restart reads the total back, so quitting saved it.
        game = GameHarness.restart(game);
        assertEquals(77, num("totalScore"));
    }

    @Test
    public void helpScrollsAndGoesBack() throws Exception {
        menu();
        keys(-2, -2, -2, -5);
        assertEquals(2, num("menuPage"));
        assertTrue(GameHarness.waitUntil(() -> num("lineCount") > 6, 2000));
        // Down twice then up once leaves the help text scrolled one line; going back resets the
        // offset to 0.
        keys(-2, -2, -1);
        assertEquals(1, num("lineOffset"));
        keys(-7);
        assertEquals(1, num("menuPage"));
        assertEquals(0, num("lineOffset"));
    }

    @Test
    public void settingsToggleSoundAndStartOver() throws Exception {
        menu();
        GameHarness.set(game, "progress", 3 * 256 + 7);
        GameHarness.set(game, "totalScore", 500);
        keys(-2, -2, -5);
        assertEquals(3, num("menuPage"));
        keys(-5);
        // OK on the first settings entry turns sound off; the second entry opens the start-over
        // check, page 7, and the right key cancels it with progress untouched.
        assertEquals(0, num("soundOn"));
        keys(-2, -5);
        assertEquals(7, num("menuPage"));
        keys(-7);
        assertEquals(3, num("menuPage"));
        assertEquals(3 * 256 + 7, num("progress"));
        keys(-5, -6);
        // Confirming resets progress to 256+63 = 319, mission 1, and the total to 0.
        assertEquals(319, num("progress"));
        assertEquals(0, num("totalScore"));
        assertEquals(1, num("menuPage"));
    }

    @Test
    public void newGameAndContinueOpenTheirBriefing() throws Exception {
        menu();
        GameHarness.set(game, "progress", 3 * 256 + 63);
        keys(-2, -5);
        assertEquals(4, num("menuPage"));
        // Continue opens the briefing at the high byte of progress, stage 3.
        assertEquals(3, num("stage"));
        keys(35, 35, 35);
        // Three pound presses move the stage from 3 to 4; with progress at mission 6 the same
        // three bring it to 1.
        assertEquals(4, num("stage"));
        GameHarness.set(game, "progress", 6 * 256 + 63);
        keys(35, 35, 35);
        assertEquals(1, num("stage"));
        GameHarness.set(game, "menuPage", 1);
        GameHarness.set(game, "menuState", 0);
        // OK on entry 0 starts a new game: briefing stage 1 and progress reset to 319.
        keys(-5);
        assertEquals(4, num("menuPage"));
        assertEquals(1, num("stage"));
        assertEquals(319, num("progress"));
    }

    @Test
    public void twoLivingSoldiersAreChosenForTheMission() throws Exception {
        menu();
        // Low byte 62 clears bit 0, so cell 0 cannot be chosen: firstSoldier stays -1 and the left
        // soft key keeps page 5.
        GameHarness.set(game, "progress", 256 + 62);
        keys(-2, -5, -5, -7);
        assertEquals(4, num("menuPage"));
        keys(-5);
        assertEquals(5, num("menuPage"));
        keys(-5, -6);
        assertEquals(-1, num("firstSoldier"));
        assertEquals(5, num("menuPage"));
        // Right moves to cell 1, which ends chosen, and down reaches cell 4; the chosen cell
        // numbers become soldierType 1 and 4.
        keys(-4, -5, -5, -5, -2, -5, -6);
        assertEquals(1, num("firstSoldier"));
        assertEquals(4, num("secondSoldier"));
        assertTrue(GameHarness.waitFor(game, "gameState", 0, 10000));
        byte[] soldiers = bytes("soldierType");
        assertEquals(1, soldiers[0]);
        assertEquals(4, soldiers[1]);
    }

    @Test
    public void pauseMenuContinuesTogglesSoundAndLeaves() throws Exception {
        game = GameHarness.play(1);
        // In the field press sends keys at once; the left soft key pauses (gameState 5) and OK
        // continues.
        GameHarness.press(game, -6);
        assertEquals(5, num("gameState"));
        GameHarness.press(game, -5);
        assertEquals(0, num("gameState"));
        // The right soft key also opens the pause menu; its second entry toggles sound and its
        // third leaves for the main menu.
        GameHarness.press(game, -7);
        GameHarness.press(game, -2);
        GameHarness.press(game, -5);
        assertEquals(0, num("soundOn"));
        GameHarness.press(game, -2);
        GameHarness.press(game, -5);
        assertEquals(3, num("gameState"));
        assertEquals(1, num("menuPage"));
    }

    @Test
    public void leaderboardOpensFromTheMenu() throws Exception {
        menu();
        // Up wraps to the last entry, which opens the score table, page 10.
        keys(-1, -5);
        assertEquals(10, num("menuPage"));
        keys(-7);
        assertEquals(1, num("menuPage"));
    }
}
