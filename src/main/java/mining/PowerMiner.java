/*
 * Mines the rocks orthogonally next to the tile where the bot starts, then banks or drops once the
 * inventory is full. The first loop pass records that tile, builds the surrounding areas, picks
 * ore type and wait scaling, and turns on bank mode when a bank chest is close. Later passes pick
 * a random matching rock, click a cached screen point for it, and wait for the inventory to grow.
 * Screen points are worked out in cameraCheck and reused until the camera moves. In bank mode,
 * handleHop runs first and can take over a whole pass when other players share the rocks.
 */
package mining;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Keyboard;
import com.runemate.game.api.hybrid.local.Camera;
import com.runemate.game.api.hybrid.local.Skill;
import com.runemate.game.api.hybrid.local.Worlds;
import com.runemate.game.api.hybrid.local.hud.InteractablePoint;
import com.runemate.game.api.hybrid.local.hud.interfaces.Bank;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.local.hud.interfaces.Equipment;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.local.hud.interfaces.WorldHop;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import java.awt.event.KeyEvent;

import special.Assist;

public class PowerMiner extends LoopingBot {

    /**
     * Power mining script that mines the rocks adjacent to the starting tile.
     * Banks at a nearby bank chest if one exists, otherwise drops the ore.
     */

    // Initial Variables

    Player myPlayer;
    /**
     * Set once on the first pass; the bot only mines while standing exactly on this tile.
     */
    Coordinate originCoord;
    GameObject targetRock;
    GameObject bankChest;

    @Override
    public void onStart(String... args) {
        // Each onLoop pass is followed by a 100 to 200 ms pause.
        setLoopDelay(100, 200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
    }

    // Main User Variables

    boolean bankMode = false;
    /**
     * Defaults; the first pass switches both names to copper below mining level 15.
     */
    String rockName = "Iron rocks";
    String oreName = "Iron ore";
    /**
     * Scales the mining wait, so 6 turns the 6000 to 12000 ms window into 36000 to 72000 ms.
     */
    int waitMultiplier = 1;

    @Override
    public void onLoop() {
        // Refreshed every pass so the distance checks and lambdas below use the current player.
        myPlayer = Players.getLocal();
        // The first iteration only sets up state. targetRock is first queried on the next
        // iteration.
        if (miningArea == null) {
            Execution.delay(1000);
            // A 3x3 square centred on the player, e.g. start (3020,9721,0) gives (3019,9720) to
            // (3021,9722).
            miningArea = new Area.Rectangular(new Coordinate(myPlayer.getPosition().getX() - 1, myPlayer.getPosition().getY() - 1, myPlayer.getPosition().getPlane()),
                    new Coordinate(myPlayer.getPosition().getX() + 1, myPlayer.getPosition().getY() + 1, myPlayer.getPosition().getPlane()));
            // crossArea01 is the three-tile row through the player and crossArea02 the three-tile
            // column; together they cover the player's tile and its four orthogonal neighbours.
            crossArea01 = new Area.Rectangular(new Coordinate(myPlayer.getPosition().getX() - 1, myPlayer.getPosition().getY(), myPlayer.getPosition().getPlane()),
                    new Coordinate(myPlayer.getPosition().getX() + 1, myPlayer.getPosition().getY(), myPlayer.getPosition().getPlane()));
            crossArea02 = new Area.Rectangular(new Coordinate(myPlayer.getPosition().getX(), myPlayer.getPosition().getY() - 1, myPlayer.getPosition().getPlane()),
                    new Coordinate(myPlayer.getPosition().getX(), myPlayer.getPosition().getY() + 1, myPlayer.getPosition().getPlane()));
            originCoord = myPlayer.getPosition();
            bankChest = GameObjects.newQuery().names("Bank chest").results().first();
            // Bank mode needs a bank chest no more than 13 tiles away at start.
            if (bankChest != null && Distance.between(bankChest, myPlayer) <= 13) {
                bankMode = true;
            }
            if (Skill.MINING.getBaseLevel() < 15) {
                rockName = "Copper rocks";
                oreName = "Copper ore";
            }
            if (Equipment.contains("Bronze pickaxe") || Equipment.contains("Mithril pickaxe") || Inventory.contains("Bronze pickaxe") || Inventory.contains("Mithril pickaxe")) {
                waitMultiplier = 6;
            }
        } else {
            // Can be null when no matching rock is in the cross; the null is handled by the catch
            // below.
            targetRock = GameObjects.newQuery()
                    .within(crossArea01, crossArea02)
                    .names(rockName).results().random();
        }

        // A NullPointerException from a missing rock, point, chest or gem ends the pass quietly
        // and the loop tries again.
        try {
            myAssist.sessionTimer();

            // A true result means a hop was attempted, so the rest of the pass is skipped.
            if (bankMode && handleHop()) { // counts as a standalone operation to reset iteration
                return;
            }
            myAssist.breakHandler();
            if (!Inventory.isFull()) {
                // Distance below 1 means standing on the origin tile itself.
                if (Distance.between(originCoord, myPlayer) < 1) {
                    // Slot count before the click, so the wait can detect a new ore or gem.
                    int tempInvNum = Inventory.getUsedSlots();
                    // rockPoint is only refreshed when cameraCheck has cached at least two rock
                    // positions.
                    if (cameraCheck()) {
                        setRockPoint();
                    }
                    // The click goes ahead only when the rock's definition has colour
                    // substitutions.
                    if (!targetRock.getDefinition().getColorSubstitutions().isEmpty() && rockPoint.click()) {
                        // Stops waiting once a slot fills or a continue prompt appears.
                        Execution.delayUntil(() -> (Inventory.getUsedSlots() > tempInvNum || ChatDialog.getContinue() != null), (6000 * waitMultiplier), (12000 * waitMultiplier));
                    }
                } else {
                    if (originCoord.interact("Walk here")) {
                        Execution.delayUntil(() -> Distance.between(originCoord, myPlayer) < 1, 5000, 8000);
                    }
                }
            } else if (bankMode) {

                // Queried again each time so the interaction uses the current chest object.
                bankChest = GameObjects.newQuery().names("Bank chest").results().first();

                if (Bank.isOpen()) {
                    SpriteItem myGem = Inventory.newQuery().names(gemStrings).results().random();
                    // With no ore and no gem left, the player walks back to the origin tile,
                    // leaving the bank open.
                    if (!Inventory.contains(oreName) && myGem == null) {
                        if (originCoord.interact("Walk here")) {
                            Execution.delayUntil(() -> Distance.between(originCoord, myPlayer) < 1, 5000, 8000);
                        }
                    } else {
                        // Ore and gem are deposited on separate steps, each waiting until that
                        // item is gone.
                        if (Bank.deposit(oreName, 50)) {
                            Execution.delayUntil(() -> !Inventory.contains(oreName), 5000, 9000);
                        }
                        if (Bank.deposit(myGem, 50)) {
                            Execution.delayUntil(() -> !Inventory.contains(myGem.getDefinition().getName()), 5000, 9000);
                        }
                    }
                } else if (bankChest.interact("Use")) {
                    Execution.delayUntil(Bank::isOpen, 5000, 9000);
                }

            } else {
                // Drops these fixed names whatever oreName is set to.
                myAssist.itemDropper("Iron ore", "Uncut sapphire", "Uncut emerald", "Copper ore");
            }
        } catch (NullPointerException ignored) {
        }
    }

    // World Hopper

    Timer guestTimer = new Timer(999999999);
    boolean mustHop = false;
    Area tripleIronArea = new Area.Rectangular(new Coordinate(3020, 9720, 0), new Coordinate(3021, 9722, 0));

    boolean handleHop() {
        // The local player is counted too, so more than one means someone else is in either area.
        if (Players.newQuery().within(tripleIronArea, miningArea).results().size() > 1) {
            if (!guestTimer.isRunning()) {
                guestTimer.start();
            } else if (guestTimer.getElapsedTime() > 15555) {
                System.out.println("Guest time exceeded");
                mustHop = true;
            }
        } else if (guestTimer.isRunning()) {
            guestTimer.reset();
            guestTimer.stop();
        }

        // Hopping waits while the bank is open.
        if (mustHop && !Bank.isOpen()) {
            int currentWorld = Worlds.getCurrent();
            // An open dialog is answered first by tapping the 2 key, then the code waits for a
            // world change or a new dialog.
            if (ChatDialog.isOpen()) {
                // respond to hop conversation takes precedence

                Keyboard.pressKey(KeyEvent.VK_2);
                Execution.delay(50);
                Keyboard.releaseKey(KeyEvent.VK_2);
                Execution.delay(4444);
                Execution.delayUntil(() -> Worlds.getCurrent() != currentWorld || ChatDialog.isOpen(), 14000, 17000);

                if (Worlds.getCurrent() != currentWorld) {
                    Execution.delay(5555, 7777);

                    // If the new world is crowded too, mustHop stays true and the next pass hops
                    // again.
                    if (Players.newQuery().within(tripleIronArea, miningArea).results().size() <= 1) {
                        mustHop = false;
                    }
                }

            } else {
                // Passes whether the current world is members-only.
                if (WorldHop.hopToRandom(Worlds.getCurrentOverview().isMembersOnly())) {
                    Execution.delayUntil(() -> Worlds.getCurrent() != currentWorld || ChatDialog.isOpen(), 14000, 17000);

                    if (Worlds.getCurrent() != currentWorld) {
                        Execution.delay(5555, 7777);

                        if (Players.newQuery().within(tripleIronArea, miningArea).results().size() <= 1) {
                            mustHop = false;
                        }
                    }
                }
            }

            // After a successful hop, opening the inventory tab replaces an open world-hop tab.
            if (!mustHop && ControlPanelTab.WORLD_HOP.isOpen() && ControlPanelTab.INVENTORY.open()) {
                Execution.delay(777, 1111);
            }

            // Returns true for every attempt, even one where the world did not change.
            return true;
        }

        return false;
    }

    // Camera Functions

    int getIPX(GameObject tempObj) {
        // Averages 100 reads of the interaction point; integer division drops the remainder.
        int average = 0;
        for (int i = 0; i < 100; i++) {
            average += tempObj.getInteractionPoint().getX();
        }
        average /= 100;
        return average;
    }

    int getIPY(GameObject tempObj) {
        int average = 0;
        for (int i = 0; i < 100; i++) {
            average += tempObj.getInteractionPoint().getY();
        }
        average /= 100;
        return average;
    }

    boolean cameraCheck() {

        // Pauses the bot when it is more than one tile from the origin outside bank mode.
        if (Distance.between(myPlayer, originCoord) > 1 && !bankMode) {
            System.out.println("Out of mining area");
            Environment.getBot().pause();
        }

        // The cache is rebuilt while no valid set exists or whenever yaw, zoom or pitch differ
        // from the saved values.
        if (!cameraFlag || cameraYaw != Camera.getYaw() || cameraZoom != Camera.getZoom() || cameraPitch != Camera.getPitch()) {
            cameraYaw = Camera.getYaw();
            cameraZoom = Camera.getZoom();
            cameraPitch = Camera.getPitch();
            // Counts every object with a Mine action in the cross, not only rocks named rockName.
            int rockNumbers = GameObjects.newQuery().within(crossArea01, crossArea02).actions("Mine").results().size();
            rockLocations = new Coordinate[rockNumbers];
            xCoordAverages = new int[rockNumbers];
            yCoordAverages = new int[rockNumbers];
            for (int i = 0; i < rockNumbers; i++) {
                // Each index re-runs the same query, relying on it returning results in the same
                // order.
                rockLocations[i] = GameObjects.newQuery().within(crossArea01, crossArea02).actions("Mine").results().get(i).getPosition();
                xCoordAverages[i] = getIPX(GameObjects.newQuery().within(crossArea01, crossArea02).actions("Mine").results().get(i));
                yCoordAverages[i] = getIPY(GameObjects.newQuery().within(crossArea01, crossArea02).actions("Mine").results().get(i));
            }
            // Fewer than two rocks leaves cameraFlag false, so the next pass rebuilds again.
            if (rockNumbers >= 2) {
                cameraFlag = true;
                System.out.println("Setting Coordinates");
            }

        }

        return cameraFlag;
    }

    /**
     * Looks up the cached average point for targetRock's tile and adds a small random offset to
     * each axis.
     */
    void setRockPoint() {
        Coordinate tempCoord = targetRock.getPosition();
        for (int i = 0; i < rockLocations.length; i++) {
            if (tempCoord.equals(rockLocations[i])) {
                // Without a matching tile, rockPoint keeps its previous value.
                rockPoint = new InteractablePoint(xCoordAverages[i] + Random.nextInt(-3, 4), yCoordAverages[i] + Random.nextInt(-3, 4));
                break;
            }
        }
    }

    // Common Variables

    Assist myAssist = new Assist();
    /**
     * Null until the first pass builds them from the start tile.
     */
    Area miningArea = null;
    Area crossArea01 = null;
    Area crossArea02 = null;

    // Camera Variables

    boolean cameraFlag = false;
    /**
     * Camera values from the last rebuild, compared each call to detect movement.
     */
    int cameraYaw = 0;
    double cameraZoom = 0;
    double cameraPitch = 0;
    Coordinate[] rockLocations;
    /**
     * Parallel to rockLocations: index i holds the average screen point for that rock.
     */
    int[] xCoordAverages;
    int[] yCoordAverages;
    InteractablePoint rockPoint;

    // Inventory

    final String[] gemStrings = {"Uncut sapphire", "Uncut emerald", "Uncut ruby", "Uncut diamond"};

}
