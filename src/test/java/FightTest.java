/*
 * Drives mission 1 through GameHarness.play, which starts the game, picks two soldiers and waits
 * for gameState 0. Each test then forces a situation by writing fields directly (positions via
 * placeAt, health, enemy coordinates, soldier type) rather than walking there. Outcomes are read
 * back by polling fields: gameState 3 with menuPage 6 for a win or 8 for a loss, and progress as
 * the mission times 256 plus a low byte that loses bit 0 once soldier 0 has fallen.
 */
import static org.junit.Assert.*;

import java.lang.reflect.Method;
import org.junit.Test;

/** Jobs 9 and 12 on mission 1's map: exits at (2,1) and (3,1), infantry (health 4) in slot 10. */
public class FightTest extends GameCase {
    @Test
    public void bothSoldiersOutWinTheMission() throws Exception {
        game = GameHarness.play(1);
        // placeAt puts soldier 0 at (210, 90), the middle of exit cell (3,1); once it is out,
        // control passes to soldier 1 and soldier 0's entityState reads 2.
        GameHarness.placeAt(game, 0, 3, 1);
        assertTrue(GameHarness.waitFor(game, "playerIndex", 1, 2000));
        assertEquals(2, bytes("entityState")[0]);
        GameHarness.placeAt(game, 1, 2, 1);
        assertTrue(GameHarness.waitFor(game, "gameState", 3, 3000));
        assertEquals(6, num("menuPage"));
        assertEquals(0, num("tooFewSoldiers"));
        // Mission score 500 plus health score 400 gives the total 900, which also heads the score
        // table.
        assertEquals(500, num("missionScore"));
        assertEquals(400, num("healthScore"));
        assertEquals(900, num("totalScore"));
        // 2*256+63 = 575: the next mission, 2, in the high byte, with the low byte still 63
        // because no soldier fell.
        assertEquals(2 * 256 + 63, num("progress"));
        assertEquals(900, (ints("topScores"))[0]);
        GameHarness.menuKey(game, -6);
        assertEquals(4, num("menuPage"));
        assertEquals(2, num("stage"));
        // restart relaunches on the same record store, so these values must have been saved when
        // the first run stopped.
        game = GameHarness.restart(game);
        assertEquals(2 * 256 + 63, num("progress"));
        assertEquals(900, num("totalScore"));
    }

    @Test
    public void partnerTakesOverWhenTheActiveSoldierFalls() throws Exception {
        game = GameHarness.play(1, 0, 1);
        ints("health")[0] = -1;
        assertTrue(GameHarness.waitFor(game, "playerIndex", 1, 2000));
        assertEquals(0, num("otherIndex"));
        GameHarness.hold(game, -1, 300);
        // Soldier 1 starts at y 210, so a larger y proves the keys now move it.
        assertTrue(ints("posY")[1] > 210);
        // One soldier at an exit still wins, and the low byte 62 has bit 0 cleared for the fallen
        // soldier 0.
        GameHarness.placeAt(game, 1, 2, 1);
        assertTrue(GameHarness.waitFor(game, "gameState", 3, 3000));
        assertEquals(6, num("menuPage"));
        assertEquals(2 * 256 + 62, num("progress"));
    }

    @Test
    public void lostMissionOffersRetryOrMenu() throws Exception {
        game = GameHarness.play(1);
        ints("health")[1] = -1;
        ints("health")[0] = -1;
        // With both soldiers down, the loss page 8 opens and progress keeps mission 1, so the left
        // soft key reopens mission 1's briefing as a retry.
        assertTrue(GameHarness.waitFor(game, "gameState", 3, 3000));
        assertEquals(8, num("menuPage"));
        assertEquals(256 + 63, num("progress"));
        GameHarness.menuKey(game, -6);
        assertEquals(4, num("menuPage"));
        assertEquals(1, num("stage"));
    }

    @Test
    public void aimedSniperShotKillsAndIsCounted() throws Exception {
        game = GameHarness.play(1, 2, 0);
        // the enemy beside the soldier at (210,210), heading 0: drawn at x 120 + 90 on the ground line y 170
        ints("unitX")[10] = 300;
        ints("unitY")[10] = 210;
        // The first OK only enters aiming mode; the second, with the crosshair on the enemy,
        // fires.
        GameHarness.hold(game, -5, 100);
        assertEquals(1, num("aiming"));
        GameHarness.set(game, "crosshairX", 210);
        GameHarness.set(game, "crosshairY", 170);
        GameHarness.hold(game, -5, 100);
        assertTrue(GameHarness.waitFor(game, "kills", 1, 2000));
        assertTrue(bytes("unitLife")[10] < 0);
        assertEquals(4, bytes("ammo")[0]);
        Object thread = GameHarness.get(game, "gameThread");
        // getMethod finds only a public isqrt; given 8 it must return 2, the root 2.83 rounded
        // down.
        Method isqrt = thread.getClass().getMethod("isqrt", int.class);
        isqrt.setAccessible(true);
        assertEquals(2, isqrt.invoke(thread, 8));
    }

    @Test
    public void enemyChasesOnlyWithinReach() throws Exception {
        game = GameHarness.play(1);
        int[] x = ints("unitX");
        int[] y = ints("unitY");
        // from (330,450) it walks towards soldier 0 to the edge of its cell, the map's one enemy-walkable tile
        assertTrue(GameHarness.waitUntil(() -> x[10] == 306 && y[10] == 426, 2000));
        GameHarness.placeAt(game, 0, 5, 14);
        GameHarness.placeAt(game, 1, 4, 14);
        // With the soldiers far off in row 14, y must stay 426 for all 500 ms, so waitUntil
        // returns false.
        assertFalse(GameHarness.waitUntil(() -> y[10] != 426, 500));
    }

    @Test
    public void specialKeyFollowsTheSoldierType() throws Exception {
        game = GameHarness.play(1);
        // Key 42 is star and 35 pound; type 0's star starts detecting, type 2's pound goes prone.
        GameHarness.hold(game, 42, 100);
        assertEquals(1, num("detecting"));
        bytes("soldierType")[0] = 2;
        GameHarness.hold(game, 35, 100);
        assertEquals(1, num("prone"));
        bytes("soldierType")[0] = 5;
        // At its start (150,210) soldier 1 is out of reach and the medkit gives message -12; moved
        // 30 px from soldier 0 it heals from 20 to 35.
        ints("health")[1] = 20;
        GameHarness.hold(game, 42, 100);
        assertTrue(GameHarness.waitFor(game, "messageCode", -12, 500));
        ints("posY")[1] = 240;
        ints("posX")[1] = 210;
        GameHarness.hold(game, 42, 100);
        assertEquals(35, ints("health")[1]);
        assertEquals(4, num("medkits"));
        bytes("soldierType")[0] = 1;
        GameHarness.hold(game, 42, 100);
        // Type 1's star key throws a grenade, leaving 4 and bringing unit slot 4 to life 1.
        assertTrue(GameHarness.waitFor(game, "grenades", 4, 1000));
        assertEquals(1, bytes("unitLife")[4]);
    }

    @Test
    public void outdoorWireLeavesACrater() throws Exception {
        game = GameHarness.play(4);
        byte[][] tiles = (byte[][]) GameHarness.get(game, "tiles");
        GameHarness.placeAt(game, 0, 5, 5);
        // Tile 86 at (5,5) changes once stepped on, drops health to 15 and ends as 53.
        assertTrue(GameHarness.waitUntil(() -> tiles[5][5] != 86, 2000));
        assertEquals(15, ints("health")[0]);
        assertTrue(GameHarness.waitUntil(() -> tiles[5][5] == 53, 2000));
    }
}
