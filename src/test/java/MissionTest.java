/*
 * Checks how mission 1's map is loaded and how the field reacts. Each test moves a soldier with
 * keys or placeAt, then reads the position arrays, the tile grid indexed as tiles[x][y] and the
 * unit slot arrays.
 */
import static org.junit.Assert.*;

import org.junit.Test;

/** Jobs 7, 8, 10 and 11 on mission 1's map: soldiers at (3,3) and (2,3), wall at (3,6), ammo (5,4),
 * medkit (5,5), mine (1,5), vehicle unit 81 at (7,3) in slot 8, infantry 71 at (5,7) in slot 10. */
public class MissionTest extends GameCase {
    byte[][] tiles() throws Exception {
        return (byte[][]) GameHarness.get(game, "tiles");
    }

    @Test
    public void missionLoadsFromItsMap() throws Exception {
        game = GameHarness.play(1);
        // Cell (3,3)'s middle is 30 + 3*60 = 210 on both axes; cell (2,3) gives x 150.
        assertEquals(210, ints("posX")[0]);
        assertEquals(210, ints("posY")[0]);
        assertEquals(150, ints("posX")[1]);
        assertEquals(210, ints("posY")[1]);
        // Start cells hold tile 0, the infantry's cell tile 1 and the ammo cell 32.
        assertEquals(0, tiles()[3][3]);
        byte[] kind = bytes("unitKind");
        byte[] health = bytes("unitLife");
        assertEquals(11, kind[8]);
        assertEquals(1, kind[10]);
        assertEquals(4, health[10]);
        assertEquals(12, num("unitCount"));
        assertEquals(1, tiles()[5][7]);
        assertEquals(32, tiles()[5][4]);
    }

    @Test
    public void keysWalkAndTurnAndWallsStop() throws Exception {
        game = GameHarness.play(1);
        // Up moves the soldier to a larger y; 1500 ms more leaves it in row 5 (y 300 to 359), as
        // the wall's row 6 starts at y 360.
        GameHarness.hold(game, -1, 400);
        int y = ints("posY")[0];
        assertTrue("walked forward: " + y, y > 260);
        GameHarness.hold(game, -1, 1500);
        y = ints("posY")[0];
        assertEquals("stopped by the wall at (3,6): " + y, 5, y / 60);
        assertEquals(210, ints("posX")[0]);
        GameHarness.hold(game, -2, 300);
        assertTrue(ints("posY")[0] < y);
        // Right turns the soldier instead of moving it.
        GameHarness.hold(game, -4, 100);
        assertNotEquals(0, (bytes("entityAngle"))[0]);
    }

    @Test
    public void pickupsGiveAmmoAndHealth() throws Exception {
        game = GameHarness.play(1);
        byte ammo = (bytes("ammo"))[0];
        GameHarness.placeAt(game, 0, 5, 4);
        // Taking a pickup clears its tile to 0; ammo adds 20 and the medkit raises health from 10
        // to 30.
        assertTrue(GameHarness.waitUntil(() -> tiles()[5][4] == 0, 2000));
        assertEquals(ammo + 20, (bytes("ammo"))[0]);
        ints("health")[0] = 10;
        GameHarness.placeAt(game, 0, 5, 5);
        assertTrue(GameHarness.waitUntil(() -> tiles()[5][5] == 0, 2000));
        assertEquals(30, ints("health")[0]);
    }

    @Test
    public void vehicleIsBoardedDrivenAndLeft() throws Exception {
        game = GameHarness.play(1);
        GameHarness.placeAt(game, 0, 7, 3);
        byte[] inVehicle = bytes("inVehicle");
        // Standing on the vehicle's cell boards it; while driven, slot 8's unitY follows the
        // soldier, and OK gets out.
        assertTrue(GameHarness.waitUntil(() -> inVehicle[0] == 1, 2000));
        int y = ints("posY")[0];
        GameHarness.hold(game, -1, 600);
        assertNotEquals(y, ints("posY")[0]);
        assertEquals(ints("posY")[0], ints("unitY")[8]);
        GameHarness.hold(game, -5, 100);
        assertTrue(GameHarness.waitUntil(() -> inVehicle[0] == 0, 2000));
    }

    @Test
    public void mineExplodesAndHurts() throws Exception {
        game = GameHarness.play(1);
        GameHarness.placeAt(game, 0, 1, 5);
        // The mine tile 87 becomes 53 or a value of 100 or more, and health drops to 15.
        assertTrue(GameHarness.waitUntil(() -> tiles()[1][5] != 87, 2000));
        assertTrue(tiles()[1][5] >= 100 || tiles()[1][5] == 53);
        assertEquals(15, ints("health")[0]);
    }
}
