// Stand-in for the bot client: loads a world, starts a bot and loops it on the game clock.
package standin;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.AbstractBot;
import com.runemate.game.api.script.framework.LoopingBot;
import com.runemate.game.api.script.framework.tree.LeafTask;
import com.runemate.game.api.script.framework.tree.TreeBot;

import java.nio.file.Files;
import java.nio.file.Path;

public class Host {

    /** Arguments: bot class, world file, loop count (30 when left out). */
    public static void main(String[] args) throws Exception {
        World.load(Files.readString(Path.of(args[1])));
        AbstractBot bot = (AbstractBot) Class.forName(args[0]).getDeclaredConstructor().newInstance();
        run(bot, args.length > 2 ? Integer.parseInt(args[2]) : 30);
        // Some bots leave threads that never end by themselves.
        System.exit(0);
    }

    /** Starts the bot and loops it until the count runs out or it stops or pauses, then ends a stopped bot and pauses any other. */
    public static void run(AbstractBot bot, int loops) {
        Environment.setBot(bot);
        bot.onStart();
        LeafTask root = bot instanceof TreeBot ? (LeafTask) ((TreeBot) bot).createRootTask() : null;
        // Loops a fixed count, unlike the client, which calls onLoop until the bot stops.
        for (int i = 0; i < loops && !bot.isStopped() && !bot.isPaused(); i++) {
            if (root != null) {
                root.execute();
            } else {
                ((LoopingBot) bot).onLoop();
            }
            Execution.delay(bot.getMinLoopDelay(), bot.getMaxLoopDelay());
        }
        if (bot.isStopped()) {
            System.out.println("stopped: " + bot.getStopReason());
            bot.onStop();
            return;
        } else if (bot.isPaused()) {
            System.out.println("paused");
        }
        bot.pause();
    }
}
