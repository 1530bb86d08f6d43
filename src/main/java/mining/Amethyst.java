/*
 * Runs a looping mining routine inside one fixed rectangle. Each loop, when the player stands in
 * that rectangle, it starts a background key-tapping thread. It then clicks a crystal vein picked
 * by getViableVein, or, once the inventory is full, uses a chisel on the first "Amethyst" item.
 * Vein choice tries, in order, the player's small work rectangle, then the larger section
 * rectangle, then scanner areas holding no players, and finally the nearest vein in the whole mine
 * with no other player beside it. mySeed, kept across calls, biases each stage toward the nearest
 * vein over a random one, and myPlayer is refreshed by mainGo before any helper reads it.
 */
package mining;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Keyboard;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.queries.results.LocatableEntityQueryResults;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import java.awt.event.KeyEvent;
import java.util.ArrayList;

import special.Assist;
import special.SpecialActions;

/**
 * LoopingBot calls onStart once and then onLoop repeatedly, waiting the configured delay between
 * calls.
 */
public class Amethyst extends LoopingBot {


    /**
     * Null until the first mainGo, which reassigns it every loop; getWorkArea, getSectionArea and
     * getViableVein all read it.
     */
    Player myPlayer;
    public void onStart(String... args) {
        setLoopDelay(100,200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
        // Registering the scanner lets it receive the bot's events; getEmptyAreas later reads its
        // getCleanArea result.
        getEventDispatcher().addListener(myScanner);
    }

    VeinScanner myScanner = new VeinScanner();
    Assist myAssist = new Assist();
    SpecialActions special = new SpecialActions();
    /**
     * A stage takes the nearest vein when this seed beats a fresh draw, so with a seed near 70
     * against a 0–75 draw the nearest vein wins most of the time.
     */
    int mySeed = Random.nextInt(66, 73);
    /**
     * Volatile because the worker thread and the bot thread both read and write it; setting it to
     * null is how the worker is told to stop.
     */
    private volatile Thread auxThread;

    public void onLoop() {
        // Any null dereference inside mainGo just ends this iteration, and the next onLoop call
        // starts over from a fresh player lookup.
        try {
            mainGo();
        } catch (NullPointerException ignored) {}
    }

    void mainGo() {
        myPlayer = Players.getLocal();
        myAssist.sessionTimer(-69);
        myAssist.behaviorChange(false);
        myAssist.breakHandler();

        // Outside the mine rectangle nothing is clicked; the loop simply repeats.
        if (amethystMine.contains(myPlayer)) {
            runThread();
            if (!Inventory.isFull()) {
                GameObject myVein = getViableVein();

                if (myVein != null) {
                    // Copied into a local so the wait lambda polls a fixed rectangle even if the
                    // vein object changes.
                    Area tempArea = myVein.getArea();
                    myVein.hover();
                    DirectInput.send(MenuAction.forGameObject(myVein, "Mine"));
                    myAssist.resetIdleTimer();
                    Execution.delay(888, 1333);
                    // Ends once an object named "Empty wall" appears in the vein's area or the
                    // player counts as idle, with a timeout of roughly four to five minutes.
                    Execution.delayUntil(() -> GameObjects.newQuery().within(tempArea).names("Empty wall").results().first() != null
                    || myAssist.playerIsIdle(), 244_444, 288_888);
                    // behaviorNum 0 pauses 777–3333 ms after mining; any other value pauses
                    // 7777–11111 ms.
                    if (myAssist.behaviorNum == 0) {
                        Execution.delay(777, 3333);
                    } else {
                        Execution.delay(7777, 11111);
                    }
                }
            } else {
                SpriteItem myChisel = Inventory.newQuery().names("Chisel").results().first();
                SpriteItem myOre = getInventoryOre();
                if (myChisel != null && myOre != null) {
                    myChisel.hover();
                    DirectInput.sendItemUseOn(myChisel, myOre);
                    myAssist.resetIdleTimer();
                    Execution.delay(222, 333);
                    // Waits until no "Amethyst" item remains or the player is idle, timing out
                    // after 77,777–99,999 ms.
                    Execution.delayUntil(() -> !Inventory.contains("Amethyst") || myAssist.playerIsIdle(),77_777, 99_999);
                    if (myAssist.behaviorNum == 0) {
                        Execution.delay(777, 3333);
                    } else {
                        Execution.delay(5555, 11111);
                    }
                }
            }
        }
    }

    /**
     * Returns the first non-null vein from four stages in turn; it can still return null when
     * every vein in the mine is crowded or at least 13 away.
     */
    public GameObject getViableVein() {
        Area myArea = getWorkArea();
        Area mySection = getSectionArea();
        Area[] emptyAreas = getEmptyAreas();
        int playerNum;
        if (myArea != null) {
            playerNum = Players.newQuery().within(myArea).results().size();
            // Only proceeds when the player is alone in the area; with one result, random() yields
            // that player, and names are compared rather than object references.
            if (playerNum == 1 && Players.newQuery().within(myArea).results().random().getName().equals(myPlayer.getName())) {
                GameObject myVein;
                // A win for the seed takes the nearest vein in the area; otherwise any vein in it
                // at random.
                if (mySeed > Random.nextInt(0,75)) {
                    myVein = GameObjects.newQuery().within(myArea).names("Amethyst crystals").results().nearestTo(myPlayer);
                } else {
                    myVein = GameObjects.newQuery().within(myArea).names("Amethyst crystals").results().random();
                }
                if (myVein != null) {return myVein;}
            }
        }

        if (mySection != null) {
            playerNum = Players.newQuery().within(mySection).results().size();
            if (playerNum == 1 && Players.newQuery().within(mySection).results().random().getName().equals(myPlayer.getName())) {
                GameObject myVein;
                if (mySeed > Random.nextInt(0,75)) {
                    myVein = GameObjects.newQuery().within(mySection).names("Amethyst crystals").results().nearestTo(myPlayer);
                } else {
                    myVein = GameObjects.newQuery().within(mySection).names("Amethyst crystals").results().random();
                }
                if (myVein != null) {return myVein;}
            }
        }

        if (emptyAreas != null) {
            GameObject myVein;
            // The 0–67 draw lets the seed win more often than the 0–75 draws above; only the
            // random branch redraws mySeed.
            if (mySeed > Random.nextInt(0,67)) {
                myVein = GameObjects.newQuery().within(emptyAreas).names("Amethyst crystals").results().nearestTo(myPlayer);
            } else {
                myVein = GameObjects.newQuery().within(emptyAreas).names("Amethyst crystals").results().random();
                mySeed = Random.nextInt(66, 73);
            }
            if (myVein != null) {return myVein;}
        }

        LocatableEntityQueryResults<GameObject> oreQuery = GameObjects.newQuery().within(amethystMine).names("Amethyst crystals").results();
        // Acts as an exclusive upper bound, so a vein 13 or more away is never picked here.
        double distance = 13;
        GameObject returnVein = null;
        for (GameObject vein : oreQuery) {
            // Plus-shaped pair of three-tile lines centred on the vein at plane 0, e.g. a vein at
            // (3020, 9705) covers x 3019–3021 on row 9705 and y 9704–9706 on column 3020.
            Area[] cross = {new Area.Rectangular(new Coordinate(vein.getPosition().getX()-1, vein.getPosition().getY(), 0),
                    new Coordinate(vein.getPosition().getX()+1, vein.getPosition().getY(), 0)),
                    new Area.Rectangular(new Coordinate(vein.getPosition().getX(), vein.getPosition().getY()-1, 0),
                            new Coordinate(vein.getPosition().getX(), vein.getPosition().getY()+1, 0))};
            playerNum = Players.newQuery().within(cross).results().size();
            // Zero players passes, exactly one passes only if it is this player, and two or more
            // skips the vein.
            if (playerNum != 0 && (playerNum != 1 || !Players.newQuery().within(cross).results().random().getName().equals(myPlayer.getName()))) {continue;}
            // Strict comparison keeps the earlier vein when two are equally near.
            if (Distance.between(myPlayer, vein) < distance) {
                returnVein = vein;
                distance = Distance.between(myPlayer, vein);
            }
        }
        return returnVein;
    }

    public Area[] getEmptyAreas() {

        ArrayList<Area> emptyList = new ArrayList<>();

        for (Area temp : myScanner.getCleanArea()) {
            int playerNum = Players.newQuery().within(temp).results().size();
            if (playerNum == 0) {emptyList.add(temp);}
        }
        // Null instead of an empty array makes getViableVein's null check skip this stage.
        if (emptyList.size() == 0) {return null;}
        return special.convertAreaArrayList(emptyList);
    }

    public Area getWorkArea() {
        for (Area temp : areaList) {
            int playerNum = Players.newQuery().within(temp).results().size();
            // The count includes the player, so "at most one" means nobody else is there; the
            // first matching rectangle in list order wins.
            if (temp.contains(myPlayer) && playerNum <= 1) {return temp;}
        }
        return null;
    }

    public Area getSectionArea() {
        for (Area temp : sectionList) {
            int playerNum = Players.newQuery().within(temp).results().size();
            // Tile (3026, 9701) lies in both the second and third sections, so a player there gets
            // the second.
            if (temp.contains(myPlayer) && playerNum <= 1) {return temp;}
        }
        return null;
    }

    public SpriteItem getInventoryOre() {

        // Scans the 28 slots in order, so the amethyst in the lowest slot is the one chiselled.
        for (int i = 0; i<28;i++) {
            SpriteItem myItem = Inventory.getItemIn(i);
            if (myItem != null) {
                if (myItem.getDefinition().getName().equals("Amethyst")) {
                    return myItem;
                }
            }
        }

        return null;
    }


    // Taps the space key repeatedly in the background until the bot is paused or stopped.
    private void runThread() {
        Runnable runnable = () -> {
            // The loop ends when a paused bot or onStop sets auxThread to null, and after a pause
            // the next runThread call builds a new thread.
            while (auxThread != null) {
                try {
                    if (!Environment.getBot().isPaused()) {
                        Keyboard.pressKey(KeyEvent.VK_SPACE);
                        // Each tap holds space about 50 ms, and with no pause after release the
                        // taps run back to back.
                        Thread.sleep(50);
                        Keyboard.releaseKey(KeyEvent.VK_SPACE);
                    } else {
                        auxThread = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // A new thread is built only after the worker has cleared the field; a live one is left
        // running.
        if (auxThread == null) {
            auxThread = new Thread(runnable);
        }
        if (!auxThread.isAlive()) {
            auxThread.start();
        }
    }

    @Override
    public void onStop() {
        // The worker sees the null on its next pass and its loop ends.
        auxThread = null;
    }


    /**
     * Gates every action in mainGo and bounds the last-resort vein search.
     */
    Area amethystMine = new Area.Rectangular(new Coordinate(3017, 9698,0),new Coordinate(3028, 9713,0));
    Area[] sectionList = {new Area.Rectangular(new Coordinate(3017, 9699,0), new Coordinate(3021, 9706,0)),
            new Area.Rectangular(new Coordinate(3022, 9698,0), new Coordinate(3026, 9701,0)),
            new Area.Rectangular(new Coordinate(3026, 9701,0), new Coordinate(3029, 9707,0))};
    /**
     * Smaller rectangles tried before the sections; getViableVein uses one only when the player
     * stands in it with nobody else.
     */
    Area[] areaList = {new Area.Rectangular(new Coordinate(3017, 9702,0),new Coordinate(3020, 9706,0)),
            new Area.Rectangular(new Coordinate(3017, 9699,0),new Coordinate(3021, 9701,0)),
            new Area.Rectangular(new Coordinate(3022, 9700,0),new Coordinate(3025, 9701,0)),
            new Area.Rectangular(new Coordinate(3022, 9698,0),new Coordinate(3026, 9699,0)),
            new Area.Rectangular(new Coordinate(3026, 9700,0),new Coordinate(3029, 9703,0)),
            new Area.Rectangular(new Coordinate(3026, 9704,0),new Coordinate(3029, 9707,0))};


}
