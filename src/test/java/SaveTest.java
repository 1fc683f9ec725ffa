/*
 * Writes the saved fields, then restart stops the game and launches it on the same in-memory
 * record store, so each value must be read back unchanged.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Job 15: what saveRecord() writes on quitting is what loadRecord() reads on the next start. */
public class SaveTest extends GameCase {
    @Test
    public void progressSurvivesRestart() throws Exception {
        game = GameHarness.start();
        GameHarness.set(game, "progress", 3 * 256 + 45);
        GameHarness.set(game, "totalScore", 1234);
        GameHarness.set(game, "topScores", new int[] {900, 500, 100});
        GameHarness.set(game, "soundOn", 0);
        GameHarness.set(game, "vibrateFlag", 0);
        game = GameHarness.restart(game);
        assertEquals(3 * 256 + 45, num("progress"));
        assertEquals(1234, num("totalScore"));
        assertArrayEquals(new int[] {900, 500, 100}, ints("topScores"));
        assertEquals(0, num("soundOn"));
        assertEquals(0, num("vibrateFlag"));
    }
}
