import static org.junit.Assert.*;

import org.junit.Test;

/** Job 1: the splash screens lead to the main menu; a missing start-up image gives the error screen. */
public class StartTest extends GameCase {
    @Test
    public void splashScreensLeadToMainMenu() throws Exception {
        game = GameHarness.start();
        // State 13 is checked right away. launch returns once the canvas is set, and the 12, 11, 3
        // order follows.
        assertEquals(13, num("gameState"));
        assertTrue(GameHarness.waitFor(game, "gameState", 12, 5000));
        assertTrue(GameHarness.waitFor(game, "gameState", 11, 5000));
        assertTrue(GameHarness.waitFor(game, "gameState", 3, 5000));
        assertEquals(1, num("menuPage"));
    }

    @Test
    public void missingImageShowsErrorScreenAndAnyKeyQuits() throws Exception {
        game = GameHarness.startWithout("dblogo.png");
        assertEquals(20, num("gameState"));
        // '1' is key code 49. On the error screen (20), any key quits.
        GameHarness.press(game, '1');
        assertTrue(GameHarness.quit(game));
    }
}
