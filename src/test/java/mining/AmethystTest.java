package mining;

import org.junit.jupiter.api.Test;
import standin.Host;
import standin.World;

import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class AmethystTest {

    @Test
    void minesFromWorkAreaSectionScannerAreaAndNearestFreeVeinThenChisels() throws Exception {
        // v1 in the work area, v2 nearer but only in the section, v3 alone in the mine, v4 nearer
        // but with a stranger beside it (in its scanner area, off its cross). Each empties in turn.
        World.load("""
                player Miner; 3020 9704 0; local
                player Stranger; 3021 9710 0
                inventory Chisel
                object Amethyst crystals; 3017 9705 0; actions=Mine; id=v1
                object Amethyst crystals; 3021 9704 0; actions=Mine; id=v2
                object Amethyst crystals; 3024 9710 0; actions=Mine; id=v3
                object Amethyst crystals; 3020 9709 0; actions=Mine; id=v4
                at 3000 remove v1
                at 3000 object Empty wall; 3017 9705 0
                at 9000 remove v2
                at 9000 object Empty wall; 3021 9704 0
                at 15000 remove v3
                at 15000 object Empty wall; 3024 9710 0
                """ + "at 21000 inventory Amethyst\n".repeat(27));
        Amethyst bot = new Amethyst();
        Host.run(bot, 5);
        Thread.sleep(200); // lets the space-tapping thread see the pause and end
        List<String> mined = World.get().actions().stream().filter(a -> !a.startsWith("Press key")).toList();
        assertEquals(List.of("Mine Amethyst crystals (3017, 9705, 0)", "Mine Amethyst crystals (3021, 9704, 0)",
                "Mine Amethyst crystals (3024, 9710, 0)", "Mine Amethyst crystals (3020, 9709, 0)",
                "Use Chisel on Amethyst"), mined);
    }

    @Test
    void stoppingTheBotEndsTheSpaceTapping() throws Exception {
        World.load("player Miner; 3020 9704 0; local");
        Amethyst bot = new Amethyst();
        Thread host = new Thread(() -> Host.run(bot, 1_000_000));
        host.start();
        while (!World.get().actions().contains("Press key 32")) {
            Thread.sleep(10);
        }
        bot.stop("Stopped by the user");
        host.join();
        Thread.sleep(200);
        int presses = World.get().actions().size();
        Thread.sleep(200);
        assertEquals(presses, World.get().actions().size());
    }
}
