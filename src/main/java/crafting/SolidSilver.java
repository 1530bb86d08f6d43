package crafting;

import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.local.Worlds;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.Shop;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.local.hud.interfaces.WorldHop;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.navigation.Traversal;
import com.runemate.game.api.hybrid.location.navigation.basic.BresenhamPath;
import com.runemate.game.api.hybrid.queries.InterfaceComponentQueryBuilder;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.tree.LeafTask;
import com.runemate.game.api.script.framework.tree.TreeBot;
import com.runemate.game.api.script.framework.tree.TreeTask;

import java.util.regex.Pattern;

public class SolidSilver extends TreeBot {

    @Override
    public void onStart(String... arguments) {

        setLoopDelay(100, 200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
    }

    @Override
    public TreeTask createRootTask() {
        return new LeafTask() {

            Player myPlayer;
            int behaviorNum = 0;
            int worldNum = 0;

            @Override
            public void execute() {
                try {
                    mainGo();

                    } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            public void mainGo() {

                myPlayer = Players.getLocal();
                worldNum = Worlds.getCurrent();

                behaviorChange();

                if (safety()) return;

                if (Inventory.newQuery().names("Silver bar", "Unstrung symbol").results().first() == null && !Inventory.isFull() && !isSelling()) {
                    mineSilver();

                } else if (Inventory.newQuery().names("Silver ore", "Silver bar").results().first() != null && Inventory.isFull() && !isSelling()) {
                    smeltSilver();

                } else if (Inventory.contains("Unstrung symbol") || isSelling()) {
                    sellSilver();

                }
            }

            //MINING
            public void mineSilver() {

                Area playerProximityArea = new Area.Rectangular(new Coordinate(myPlayer.getPosition().getX() - 4, myPlayer.getPosition().getY() - 4, 0),
                        new Coordinate(myPlayer.getPosition().getX()  + 4, myPlayer.getPosition().getY() + 4, 0));

                Coordinate playerCorner = new Coordinate(myPlayer.getPosition().getX() - 3, myPlayer.getPosition().getY() - 3, 0);
                if (myPlayer.getPosition().getY() >= 3310) {
                    playerCorner = myPlayer.getPosition();
                }

                GameObject silverRock = GameObjects.newQuery().within(mineArea).names("Silver rocks").results().nearestTo(playerCorner);

                if (behaviorNum == 1 && 10 + redundantInt > Random.nextInt(150)) {
                    silverRock = GameObjects.newQuery().within(playerProximityArea).names("Silver rocks").results().random();
                }

                int numOfRocks = GameObjects.newQuery().within(mineArea).names("Silver rocks").results().size();

                if (!Inventory.isFull()) {
                    if (silverRock != null && silverRock.isVisible() && silverRock.interact("Mine")) {
                        Area currentArea = silverRock.getArea();
                        Execution.delayUntil(() -> GameObjects.newQuery().within(currentArea).names("Rocks").results().first() != null || playerIsIdle(), 23000, 47000);
                        customWait();
                        idleTimer.stop();

                    } else if (!mineArea.contains(myPlayer) && !mineEntrance.contains(myPlayer)) {
                        if (!Inventory.contains("Silver ore")) {
                            customRun(mineEntrance);
                        }

                    } else if (silverRock != null && !silverRock.isVisible()) {
                        customRun(silverRock.getArea());

                    //no ores left to mine
                    } else if (numOfRocks == 0) {
                        Execution.delay(222, 444);
                        numOfRocks = GameObjects.newQuery().within(mineArea).names("Silver rocks").results().size();

                        if (numOfRocks == 0 && WorldHop.hopToRandom(Worlds.getCurrentOverview().isMembersOnly())) {
                            Execution.delayUntil(() -> Worlds.getCurrent() != worldNum, 7777, 11111);
                            if (Worlds.getCurrent() != worldNum) Execution.delay(2000, 3000);
                        }
                    }
                }
            }

            //SMITHING
            public void smeltSilver() {

                GameObject furnace = GameObjects.newQuery().within(smeltArea).names("Furnace").results().first();

                if (Inventory.isFull() && (Inventory.contains("Silver ore") || Inventory.contains("Silver bar"))) {

                    InterfaceComponent makeSilverBar = new InterfaceComponentQueryBuilder().actions("Smelt").names("Silver bar").results().first();

                    if (makeSilverBar != null) {

                        if (makeSilverBar.interact("Smelt")) {
                            Execution.delayUntil(() -> !Inventory.contains("Silver ore") || playerIsIdle(), 85000, 97000);
                            idleTimer.stop();
                            if (behaviorNum != 0) Execution.delay(1111, 21111);
                        }

                    //IF BAR CREATED
                    } else {
                        InterfaceComponent makeHoly = new InterfaceComponentQueryBuilder().actions("Craft").names("Holy symbol").results().first();

                        if (makeHoly != null) {
                            if (makeHoly.interact("Craft")) {
                                Execution.delayUntil(() -> !Inventory.contains("Silver bar") || playerIsIdle(), 65000, 77000);
                                idleTimer.stop();
                                if (behaviorNum != 0) Execution.delay(1111, 21111);
                            }
                        } else if (furnace != null && furnace.interact("Smelt")) {
                            Execution.delayUntil(() -> furnaceFrontArea.contains(myPlayer), 12222, 16666);
                            Execution.delayUntil(() -> new InterfaceComponentQueryBuilder().actions(Pattern.compile("Smelt|Craft")).results().first() != null, 3333, 7777);
                        } else {
                            customRun(furnaceEntranceArea);

                        }
                    }
                }
            }

            //SELLING
            String[] itemsToSell = {"Unstrung symbol", "Sapphire", "Emerald", "Ruby", "Diamond",
                    "Uncut sapphire", "Uncut emerald", "Uncut ruby", "Uncut diamond"};

            public void sellSilver() {

                Npc clerk = Npcs.newQuery().within(storeArea).actions("Trade").results().nearestTo(myPlayer);
                SpriteItem itemToSell = Inventory.newQuery().names(itemsToSell).results().first();

                if (behaviorNum == 1) {
                    clerk = Npcs.newQuery().within(storeArea).actions("Trade").results().random();
                }

                if (Shop.isOpen()) {
                    if (itemToSell != null && Shop.sell(itemToSell.getDefinition().getName(), 50)) {
                        Execution.delayUntil(() -> Inventory.newQuery().names(itemToSell.getDefinition().getName()).results().first() == null, 1888, 2444);
                    }

                } else if (Inventory.contains("Unstrung symbol")) {
                    if (clerk != null && clerk.interact("Trade")) {
                        Execution.delayUntil(() -> Shop.isOpen(), 2222, 3333);
                    } else if (clerk == null || !clerk.isVisible()) {
                        customRun(storeArea);
                    }
                }
            }

            //VARIANT FEATURES
            //Variant actions
            public final Timer variantTimer = new Timer(900000000L);
            public long elapsedTime = Random.nextLong(780000, 1740000);
            public int redundantInt = Random.nextInt(7);

            public void behaviorChange() {

                //Start variant timer if not already
                if (!variantTimer.isRunning()) {
                    variantTimer.reset();
                    variantTimer.start();

                // if variant timer ran longer than elapsedTime
                } else if (variantTimer.getElapsedTime() > elapsedTime) {
                    if (redundantInt > 0) {
                        behaviorNum = Random.nextInt(0, 2);
                        redundantInt = redundantInt - 1;
                    } else {
                        behaviorNum = Random.nextInt(0, 1);
                    }
                    // reset variant timer and generate a new elapsed time for it
                    variantTimer.stop();
                    elapsedTime = Random.nextLong(780000, 1740000);

                    if(behaviorNum == 2) {
                        System.out.println("Redundant break");
                        Execution.delay(120000, 240000);
                        behaviorNum = Random.nextInt(0, 1);
                    }

                    System.out.println("Behavior = " + behaviorNum);

                }
            }

            public void customWait() {
                Execution.delay(222, 444);
                if (behaviorNum != 0) {
                    if(redundantInt > Random.nextInt(100)) { Execution.delay(4444, 7777); }
                    Execution.delay(1111, 3333);
                }
            }

            int nextRunNumber = Random.nextInt(1, 25);

            public void customRun(Area targetArea) {
                if (Traversal.getRunEnergy() >= 70 + nextRunNumber && !Traversal.isRunEnabled()) {
                    if (Traversal.toggleRun()) Execution.delay(400, 707);
                    nextRunNumber = Random.nextInt(1, 25);
                }
                if (!targetArea.contains(myPlayer)) {
                    BresenhamPath myPath = BresenhamPath.buildTo(targetArea.getRandomCoordinate());
                    Coordinate targetCoordinate = myPath.getNext();
                    int randomNum = Random.nextInt(4, 6);
                    if (myPath.step()) {
                        if (Traversal.isRunEnabled()) Execution.delayUntil(() -> Distance.between(myPlayer, targetCoordinate) <= randomNum, 788, 1011);
                        else Execution.delayUntil(() -> Distance.between(myPlayer, targetCoordinate) <= randomNum, 1788, 3011);
                    }
                }
            }

            public boolean isSelling() {
                boolean rval = false;
                if (Shop.isOpen() && Inventory.newQuery().names(itemsToSell).results().first() != null) {
                    rval = true;
                }
                return rval;
            }

            Timer idleTimer = new Timer(100000000L);

            public boolean playerIsIdle () {
                boolean rval = false;
                if (!idleTimer.isRunning()) {
                    idleTimer.reset();
                    idleTimer.start();
                } else if (myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                    if (idleTimer.getElapsedTime() > 6666) {
                        rval = true;
                        idleTimer.stop();
                    }
                } else idleTimer.stop();

                return rval;
            }

            // hop worlds when a closed door is found at the furnace or the store
            public boolean safety () {
                if (GameObjects.newQuery().within(furnaceDoor, storeDoor).names("Door").actions("Open").results().first() != null) {
                    Execution.delay(1111, 3333);

                    if (WorldHop.hopToRandom(Worlds.getCurrentOverview().isMembersOnly())) {
                        Execution.delayUntil(() -> Worlds.getCurrent() != worldNum, 7777, 11111);

                        if (Worlds.getCurrent() != worldNum) Execution.delay(2000, 3000);
                    }
                    return true;
                } else return false;
            }
        };
    }

    Area mineArea = new Area.Rectangular(new Coordinate(3293, 3300, 0), new Coordinate(3303, 3314, 0));
    Area mineEntrance = new Area.Rectangular(new Coordinate(3295, 3281, 0), new Coordinate(3302, 3292, 0));
    Area smeltArea = new Area.Rectangular(new Coordinate(3272, 3184, 0), new Coordinate(3249, 3188, 0));
    Area furnaceFrontArea = new Area.Rectangular(new Coordinate(3274, 3184, 0), new Coordinate(3274, 3188, 0));
    Area furnaceEntranceArea = new Area.Rectangular(new Coordinate(3285, 3184, 0), new Coordinate(3290, 3188, 0));
    Area storeArea = new Area.Rectangular(new Coordinate(3312, 3178, 0), new Coordinate(3318, 3186, 0));
    Area furnaceDoor = new Area.Rectangular(new Coordinate(3279, 3184, 0), new Coordinate(3280, 3186, 0));
    Area storeDoor = new Area.Rectangular(new Coordinate(3310, 3182, 0), new Coordinate(3312, 3184, 0));
}
