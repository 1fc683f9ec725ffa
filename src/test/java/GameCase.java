import org.junit.After;

/** One running DDay for a test, stopped after it; its fields read by name. */
public abstract class GameCase {
    /**
     * Holds the one DDay this test started. It stays null if the test fails before starting one.
     */
    Object game;

    @After
    public void stop() throws Exception {
        // Skipped when nothing started, so setup failures are not hidden by a failed stop.
        if (game != null) GameHarness.stop(game);
    }

    int num(String field) throws Exception {
        return GameHarness.num(game, field);
    }

    int[] ints(String field) throws Exception {
        return (int[]) GameHarness.get(game, field);
    }

    byte[] bytes(String field) throws Exception {
        return (byte[]) GameHarness.get(game, field);
    }
}
