/*
 * Tests for PowerMiner: which rock it clicks, when and where it banks, which ore it picks at a
 * given mining level, and when a nearby player makes it hop. Rock clicks are recorded as screen
 * points, so the tests tell rock A from rock B by the first digits of the point.
 */
package mining;

import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.script.Execution;
import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class PowerMinerTest {

    // Rock A (west of the start tile) is clicked at about (236, 170), rock B (north) at (256, 150).
    static final String ROCKS = """
            player Miner; 3020 9720 0; local
            object Iron rocks; 3019 9720 0; actions=Mine; colours=2; id=A
            object Iron rocks; 3020 9721 0; actions=Mine; colours=2
            """;

    /**
     * Loads the world, runs a fresh bot for the given loops and returns every recorded action.
     */
    static List<String> run(String world, int loops) {
        World.load(world);
        Host.run(new PowerMiner(), loops);
        return World.get().actions();
    }

    @Test
    void minesBesideStartTileBanksOreAndGemsThenMinesTheOtherRock() {
        // The sapphire, the 26 ores and the ore added at 3000 ms fill all 28 slots. The bot then
        // goes to the chest, deposits, walks back to the start tile and clicks rock B, because A
        // is empty.
        List<String> actions = run("skill mining; level=20\n" + ROCKS + """
                object Bank chest; 3025 9725 0; actions=Use
                inventory Uncut sapphire
                at 3000 remove A
                at 3000 object Rocks; 3019 9720 0; actions=Mine
                at 3000 inventory Iron ore
                at 4000 move Miner; 3024 9724 0
                at 6000 set; bank open
                """ + "inventory Iron ore\n".repeat(26), 6);
        assertTrue(actions.get(0).startsWith("Click point ("), actions.toString());
        assertEquals(List.of("Use Bank chest (3025, 9725, 0)", "Deposit 27 Iron ore", "Deposit 1 Uncut sapphire",
                "Walk here (3020, 9720, 0)"), actions.subList(1, 5));
        assertTrue(actions.get(5).startsWith("Click point (25"), actions.get(5));
    }

    @Test
    void banksOnlyWithABankChestWithin13Tiles() {
        String full = "skill mining; level=20\n" + ROCKS + "inventory Iron ore\n".repeat(28);
        // The chest at (3033, 9720) is 13 tiles east of the start tile and is used. One tile
        // further it is not, and all 28 ores are dropped instead.
        assertEquals(List.of("Use Bank chest (3033, 9720, 0)"), run(full + "object Bank chest; 3033 9720 0; actions=Use", 1));
        List<String> far = run(full + "object Bank chest; 3034 9720 0; actions=Use", 1);
        assertEquals(28, far.size());
        assertTrue(far.stream().allMatch(a -> a.equals("Drop Iron ore")), far.toString());
    }

    @Test
    void minesCopperBelowMiningLevel15() {
        // Only rock A becomes copper. At level 14 both clicks land on A (x 23…), and at 15 on the
        // iron rock B (x 25…).
        String rocks = ROCKS.replaceFirst("Iron rocks", "Copper rocks");
        List<String> low = run("skill mining; level=14\n" + rocks, 3);
        assertEquals(2, low.size());
        assertTrue(low.stream().allMatch(a -> a.startsWith("Click point (23")), low.toString());
        List<String> high = run("skill mining; level=15\n" + rocks, 3);
        assertEquals(2, high.size());
        assertTrue(high.stream().allMatch(a -> a.startsWith("Click point (25")), high.toString());
        // banks the copper it mined
        List<String> banked = run("skill mining; level=14\nset; bank open\nobject Bank chest; 3025 9725 0; actions=Use\n"
                + rocks + "inventory Copper ore\n".repeat(28), 1);
        assertEquals("Deposit 28 Copper ore", banked.get(0));
    }

    @Test
    void hopsOnlyAfterAnotherPlayerStaysPastTheGuestTime() {
        World.load("player Miner; 3020 9720 0; local\nplayer Guest; 3021 9721 0");
        PowerMiner bot = new PowerMiner();
        Coordinate start = World.get().local.getPosition();
        // The mining area is only the start tile, with Guest on the next tile.
        bot.miningArea = new Area.Rectangular(start, start);
        // The first call and the call after 15.5 s both return false and record nothing. 100 ms
        // later it hops, so the guest limit falls between 15.5 and 15.6 s from the first call.
        assertFalse(bot.handleHop());
        Execution.delay(15500);
        assertFalse(bot.handleHop());
        assertTrue(World.get().actions().isEmpty());
        Execution.delay(100);
        assertTrue(bot.handleHop());
        assertTrue(World.get().actions().get(0).startsWith("Hop to world"), World.get().actions().toString());
    }
}
