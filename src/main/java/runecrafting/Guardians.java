package runecrafting;

import com.runemate.game.api.client.embeddable.EmbeddableUI;
import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Keyboard;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.Quest;
import com.runemate.game.api.hybrid.local.Quests;
import com.runemate.game.api.hybrid.local.Skill;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.local.hud.interfaces.Equipment;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.Interfaces;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;
import com.runemate.game.api.script.framework.listeners.EngineListener;

import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import javafx.beans.property.ObjectProperty;
import javafx.scene.Node;

import special.Assist;

/**
 * Looping bot that plays the guardian minigame. onLoop acts on the game and onTickStart reads the
 * game's state. The waits in onLoop end on fields such as guardianPower, runeSeconds and
 * soldierNum, so they rely on mainTick updating those fields while a wait is running.
 */
public class Guardians extends LoopingBot implements EngineListener, EmbeddableUI {
    //Whether or not the bot is in debug mode
    boolean DEBUG = false;

    //Creates the player variable
    Player myPlayer;

    //Sets the chance to enable seed variance
    int mySeed = Random.nextInt(44, 66);

    //Used to randomly enable behaviors
    Assist myAssist = new Assist();

    //Holds the Guardian essence string
    final String essenceString = "Guardian essence";

    //Holds the Guardian fragments string
    final String fragmentsString = "Guardian fragments";

    //Holds the guardian's power level
    int guardianPower = -1;

    //How many seconds until the rift opens
    int runeSeconds = 0;

    //Number of soldiers on the board
    int soldierNum = 0;

    //Whether or not to make soldiers
    boolean soldierMode = false;

    //Whether or not the bot is playing without a pouch
    boolean pouchlessMode = false;

    //Whether or not a game is in progress
    boolean gameInProgress = false;

    //Whether or not to play optimally
    boolean optimalPlay = true;

    //Whether or not the player has an item that allows quick play
    boolean quickStart = true;

    //Threshold for how long to mine at the small mine
    int optimalTimerLimit = Random.nextInt(17, 26);

    //Whether or not to enable pouch skipping. Minor optimization
    boolean pouchSkip = true;

    //Whether or not to alter mine spot
    boolean alterMine = false;

    //State the bot is in
    int gameState = -1;

    //Counter for the number of consecutive errors
    int errorCounter = 0;

    //Does the player needs to repair their essence
    boolean hasToRepair = false;

    //Is the player currently idle?
    boolean playerIsIdle = false;

    //Holds the Guardian's power up info bar interface component
    InterfaceComponent guardianBarIC = null;

    //Holds the info bar interface component
    InterfaceComponent runeSecondsIC = null;

    //Holds the elemental rune interface component
    InterfaceComponent elementalSpriteIC = null;

    //Holds the catalytic rune interface component
    InterfaceComponent catalyticSpriteIC = null;

    //Holds the soldier number interface component
    InterfaceComponent soldierNumIC = null;

    //List with the names of my pouches
    ArrayList<String> pouchList = new ArrayList<>();

    //List with the sizes of my pouches
    ArrayList<Integer> pouchSizeList = new ArrayList<>();

    //Counter that tracks ticks
    int tickCounter = 0;

    //Holds the secondary counter to track when we're not in a game
    int visibilityCounter = 0;

    //Timer to track how long the player has been idle
    Timer idleTimer = new Timer(999999999);

    //Array for all the basic rune names
    String[] runeNameArray = {"Air rune", "Water rune", "Earth rune", "Fire rune",
            "Body rune", "Mind rune", "Chaos rune", "Nature rune","Cosmic rune", "Death rune",
            "Blood rune", "Law rune"};

    //Array for the three weaker cell names
    String[] weakCellNames = {"Weak cell","Medium cell","Strong cell"};

    //Array for the medium and strong cell names
    String[] mediumCellNames = {"Medium cell", "Strong cell"};

    //Array with the three allowed cell names
    String[] strongCellNames = {"Medium cell","Strong cell","Overcharged cell"};

    //Array with all four cell names
    String[] allCellNames = {"Weak cell","Medium cell","Strong cell","Overcharged cell"};

    //Counts altar trips, used to decide which cells to keep
    int keepCellCounter = 0;

    //Strings for the different tiles
    String[] tilePowers = {"Inactive ","Weak ","Medium ","Strong ","Overpowered "};

    //The number of fragments to mine
    int fragmentLimit = Random.nextInt(245,277);

    //How many essence must I have before entering a portal
    int essenceLimit = Random.nextInt(1,3);

    //Disorient bots to prevent lockstep
    int pouchFillLimiter = Random.nextInt(0,2);

    //Keeps a list of filled pouches (the tick thread may clear it while the loop reads it)
    CopyOnWriteArrayList<String> filledPouches = new CopyOnWriteArrayList<>();

    //Whether or not the extra slot in the colossal pouch is full
    boolean colossalHalfFilled = false;

    //Catalytic runes that are preferred over fire runes
    String[] priorityRunes = {"Blood","Death","Nature"};

    /*
    Amount of essences inside all my pouches if they were full.
    Doesn't include essence inside my inventory
     */
    int currentPouchEssence = 0;

    //These are the runes that are good enough to be catalytic
    String[] viableCatalytic = {"Body","Mind","Body","Mind"};

    //Array with all the valid names to pick up
    String[] allPouchNames = {"Small pouch","Medium pouch","Large pouch","Giant pouch","Colossal pouch"};

    //Array with all the valid sizes of the pouches
    int[] allPouchSizes = {3,6,9,12,40};

    //Extra inventory space from essence pouches
    int extraLimit = 0;

    //Area for local walking area
    Area proximityArea = null;

    //Whole area where the game is played from beginning to end
    Area gameArea = new Area.Rectangular(new Coordinate(3580,9484,0),
            new Coordinate(3650, 9520,0));

    //Area for the center of the guardian room
    Area centerWorkArea = new Area.Rectangular(new Coordinate(3606,9493,0),
            new Coordinate(3625, 9512,0));

    //Area for the remains at the bottom left of the guardian room
    Area remainsArea = new Area.Rectangular(new Coordinate(3600,9487,0),
            new Coordinate(3606, 9492,0));

    //Area for the hallway to the soldier assemble room
    Area hallwayArea = new Area.Rectangular(new Coordinate(3610,9485,0),
            new Coordinate(3620, 9492,0));

    //Area where soldiers spawn
    Area soldierArea = new Area.Rectangular(new Coordinate(3610,9489,0),
            new Coordinate(3620, 9492,0));

    //Coordinate for the far west tile of the soldier area
    Coordinate assemblyWestTile = soldierArea.getCoordinates().get(0);

    //Area for the tiles that generate the most power
    Area priorityTileAreas = new Area.Rectangular(new Coordinate(3607,9503,0),
            new Coordinate(3623, 9503,0));

    //Area where the entrance to the guardian room is
    Area entranceArea = new Area.Rectangular(new Coordinate(3600,9460,0),
            new Coordinate(3630, 9482,0));

    //Main area of the guardian room without the entrance
    Area mainArea = new Area.Rectangular(new Coordinate(3597,9484,0),
            new Coordinate(3635, 9520,0));

    //Area for the Small Guardian remains mine
    Area smallMineArea = new Area.Rectangular(new Coordinate(3636,9496,0),
            new Coordinate(3643, 9513,0));

    //Area for the big Guardian remains mine
    Area bigMineArea = new Area.Rectangular(new Coordinate(3588,9496,0),
            new Coordinate(3593, 9515,0));

    /*
    The tiles for all the possible Guardian altar.
    The index number doesn't matter, just add the new ones to the end.
    Area list with all the altars
     */
    Area[] altarAreaArray = {new Area.Rectangular(new Coordinate(2462,4815,0),
                    new Coordinate(2467,4835,0)),
            new Area.Rectangular(new Coordinate(2269,4837,0),
                    new Coordinate(2283,4844,0)),
            new Area.Rectangular(new Coordinate(2398,4833,0),
                    new Coordinate(2402,4843,0)),
            new Area.Rectangular(new Coordinate(2784,4826,0),
                    new Coordinate(2794,4843,0)),
            new Area.Rectangular(new Coordinate(2520,4832,0),
                    new Coordinate(2525,4843,0)),
            new Area.Rectangular(new Coordinate(2840,4827,0),
                    new Coordinate(2846,4843,0)),
            new Area.Rectangular(new Coordinate(2714,4831,0),
                    new Coordinate(2728,4843,0)),
            new Area.Rectangular(new Coordinate(2654,4828,0),
                    new Coordinate(2660,4843,0)),
            new Area.Rectangular(new Coordinate(2573,4836,0),
                    new Coordinate(2587,4852,0)),
            new Area.Rectangular(new Coordinate(3221,4823,0),
                    new Coordinate(3244,4852,0)),
            new Area.Rectangular(new Coordinate(2117,4806,0),
                    new Coordinate(2167,4852,0)),
            new Area.Rectangular(new Coordinate(2179,4813,0),
                    new Coordinate(2233,4859,0))
            };

    /**
     * Runs once before the first loop. Registering this object as a listener is what makes
     * onTickStart fire. Without it guardianPower, runeSeconds and soldierNum keep their starting
     * values, and every wait that depends on them runs until it times out.
     */
    @Override
    public void onStart(String... args) {

        //Sets the delay between loops
        setLoopDelay(100, 200);

        //Disables the login handler
        GameEvents.Universal.LOGIN_HANDLER.disable();

        //Disables the genie handler
        GameEvents.Universal.GENIE_HANDLER.disable();

        //Disables the NPC Dismisser
        GameEvents.OSRS.NPC_DISMISSER.disable();

        //Adds an event listener
        getEventDispatcher().addListener(this);

        //Lets RuneMate know we have an UI
        setEmbeddableUI(this);
    }

    @Override
    public void onLoop() {
        try
        {
            //Executes the Go Method
            mainGo();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    @Override
    public void onTickStart() {
        try
        {
            if (Environment.getBot().isPaused() == false) {
                mainTick();
            }
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }
    }

    /*
    Happens every tick. Used to mainly check the game progress
     */
    void mainTick()
    {
        //Checks the game and sets the bot up
        gameCheck();

        //Updates game functionality
        if (gameInProgress && guardianBarIC != null && guardianBarIC.isVisible())
        {
            //Temp string that will be used in multiple locations
            String tempString = null;

            //Set the Guardian's power level
            tempString = guardianBarIC.getText();
            // The text length decides how many digits there are, and the number always ends one
            // character before the end of the text. Length 21 reads the characters at 18 and 19,
            // length 20 reads the one at 18, and length 22 is taken as 100 without parsing. Any
            // other length keeps the previous guardianPower.
            if (tempString != null)
            {
                int len = tempString.length();
                if (len == 21)
                {
                    //Double digit
                    tempString = tempString.substring(len-3, len-1);
                    guardianPower = Integer.parseInt(tempString);
                }
                else if (len == 22)
                {
                    //Triple digit
                    guardianPower = 100;
                }
                else if (len == 20)
                {
                    //Single digit
                    tempString = tempString.substring(len-2, len-1);
                    guardianPower = Integer.parseInt(tempString);
                }
            }

            //Set the time until the rift opens again
            tempString = runeSecondsIC.getText();
            // Expects a one-digit minute at index 0, one separator character at index 1 and two
            // seconds digits at 2 and 3. Minute 1 and seconds 05 give 5 + 60 = 65. enterAltar uses
            // this value to hold off while the countdown is at 2 or below.
            if (tempString != null) {
                //min
                int minutes = Integer.parseInt(tempString.substring(0,1));
                //sec
                int seconds = Integer.parseInt(tempString.substring(2,4));
                runeSeconds = seconds + minutes*60;
            }

            //Updates the number of soldiers on the board
            tempString = soldierNumIC.getText();
            if (tempString != null)
            {
                // Length 5 is read as a full board of 10 and length 4 as a single leading digit.
                // Length 3 is logged and counted as an error, and mainGo stops the bot once more
                // than 50 have been counted. Any other length keeps the previous soldierNum.
                int len = tempString.length();
                if (len == 5)
                {
                    soldierNum = 10;
                }
                else if (len == 4)
                {
                    tempString = tempString.substring(0,1);
                    soldierNum = Integer.parseInt(tempString);
                }
                else if (len == 3)
                {
                    System.out.println("Too few players");
                    errorCounter++;
                }
            }
        }

        //Tick Counter
        if (tickCounter > 4)
        {
            if (DEBUG)
            {
                System.out.println("Game in Progress= "+gameInProgress);
                System.out.println("Guardians= "+soldierNum);
            }
            // The counter is reset to 0 and then incremented to 1, so gameCheck's tickCounter > 0
            // test passes on every tick except during the negative stretch after a game ends.
            tickCounter = 0;
        }
        tickCounter++;
    }

    /*
    Looks for the InfoBar to see if a game is in progress or not
     */
    void gameCheck()
    {
        //Test if the player is idle
        playerIsIdle = idleCheck();

        //Looks up the game interfaces when they aren't cached or visible
        if (tickCounter > 0 && (guardianBarIC == null || guardianBarIC.isVisible() == false))
        {
            //Temp list used for testing if we're in game or not
            ArrayList<InterfaceComponent> tempICList = new ArrayList<>();

            //Info bar
            guardianBarIC = Interfaces.getAt(746,18);
            // The other components are only fetched again when the bar is found. Otherwise the old
            // references stay in the list, and the visibility test below rejects them if they are
            // stale.
            if (guardianBarIC != null)
            {
                //Other interfaces are on the same index
                elementalSpriteIC = Interfaces.getAt(746, 20);
                catalyticSpriteIC = Interfaces.getAt(746, 23);
                runeSecondsIC = Interfaces.getAt(746,5);
                soldierNumIC = Interfaces.getAt(746,30);
            }
            // Null entries are added on purpose, so the loop below treats a missing component the
            // same way as an invisible one.
            tempICList.add(guardianBarIC);
            tempICList.add(elementalSpriteIC);
            tempICList.add(catalyticSpriteIC);
            tempICList.add(runeSecondsIC);
            tempICList.add(soldierNumIC);

            //Whether all interfaces are visible
            boolean interfaceCheck = true;
            for (InterfaceComponent tempIC : tempICList)
            {
                if (tempIC == null || tempIC.isVisible() == false)
                {
                    //Not visible or null
                    interfaceCheck = false;
                }
            }

            // All five components must be visible before a game counts as started. The per-game
            // random limits are drawn again each time the bar has to be found again.
            if (interfaceCheck)
            {
                //Resets certain variables each new game
                essenceLimit = Random.nextInt(1,3);
                fragmentLimit = Random.nextInt(245,277);
                gameInProgress = true;
            }
            else
            {
                //So it refreshes the interfaces
                guardianBarIC = null;
            }
        }

        //Checks game invisible
        if (gameInProgress && (guardianBarIC == null || guardianBarIC.isVisible() == false))
        {
            // The game only counts as finished after 7 + pouchFillLimiter ticks in a row without
            // the bar, so one missed reading does not wipe the pouch bookkeeping.
            visibilityCounter++;
            if (visibilityCounter >= 7+pouchFillLimiter)
            {
                //Reset Variables
                System.out.println("-----Game Finished!-----");
                // Any value other than -1 keeps setupBot from running again.
                gameState = 3;
                optimalTimerLimit = Random.nextInt(17,26);
                colossalHalfFilled = false;
                filledPouches.clear();
                pouchFillLimiter = Random.nextInt(0,2);
                gameInProgress = false;
                guardianPower = -1;
                // -1 counts as <= 2 in enterAltar, so until a fresh reading arrives the bot waits
                // near the center instead of entering a guardian.
                runeSeconds = -1;
                visibilityCounter = 0;
                // A negative start holds off the interface lookup in gameCheck for several ticks
                // after a game ends, because the counter has to climb back above 0.
                tickCounter = Random.nextInt(-7,-5);

                // mySeed is drawn from 44 upward and this roll from 0 to about 52, so suboptimal
                // play is rare. It is impossible for a seed of 52 or more, and it only applies
                // under behaviour 1.
                if (myAssist.behaviorNum == 1 && Random.nextInt(0,52)>mySeed)
                {
                    optimalPlay = false;
                }
                else
                {
                    optimalPlay = true;
                }
            }
        }
        else
        {
            // Any tick with the bar visible clears the count, so only consecutive invisible ticks
            // end a game.
            visibilityCounter = 0;
        }
    }

    /*
    Method that sets up the bot for initial usage. Runs once
    1. Check if player has soldier tools?
    2. Check what pouches in list?
    3. What runes are viable in list?
    4. Are we playing optimally or not?
     */
    void setupBot()
    {
        // -1 means setup has not run yet. The block sets 0 at its end and the game-end reset sets
        // 3, so setup runs once per start.
        if (gameState == -1)
        {
            //In game
            Execution.delay(5555);

            //Set pouch list
            setPouchList();

            //Sets the catalytic rune
            setCatalyticRunes();

            if (Inventory.contains("Chisel"))
            {
                //Enable soldier mode
                soldierMode = true;
            }

            //Test for rune pouch
            if (Inventory.contains("Rune pouch")==false && Inventory.contains("Divine rune pouch")==false)
            {
                //Enable pouchless mode
                pouchlessMode = true;
            }
            else
            {
                //Rune pouch in the last slot limits the usable runes
                System.out.println("---Rune pouch detected");
                // The pattern is a fragment shared by Rune pouch and Divine rune pouch, so either
                // one is found.
                SpriteItem runePouch = Inventory.newQuery().
                        names(Pattern.compile("une pouch")).results().random();
                if (runePouch != null)
                {
                    // Index 27 is the last of the 28 inventory slots.
                    if (runePouch.getIndex() == 27)
                    {
                        System.out.println("---Rune pouch in final slot, removing bad runes from table");
                        for (int i = 0; i<viableCatalytic.length; i++)
                        {
                            if (viableCatalytic[i].equals("Body") || viableCatalytic[i].equals("Mind"))
                            {
                                // The placeholder matches no name that getCatalytic returns, so
                                // Body and Mind can no longer pick the catalytic guardian. This
                                // rewrites the table that setCatalyticRunes has just filled, so
                                // setCatalyticRunes must run first.
                                viableCatalytic[i] = "****";
                                System.out.println("---Altered catalytic rune table= "
                                        + Arrays.toString(viableCatalytic));
                            }
                        }
                    }
                }
            }

            //Tests if we have a Colossal pouch
            if (Inventory.contains("Colossal pouch"))
            {
                //Disable Quick Start feature
                quickStart = false;

                //Disable pouch skipping feature
                pouchSkip = false;
            }

            //Test if we have a mining cape, max cape or Varrock equipment
            if (Equipment.contains("Mining cape(t)") ||
                    Equipment.contains("Max cape") ||
                    Equipment.newQuery().names(Pattern.compile("Varrock")).results().random() != null)
            {
                //Enable quick start
                System.out.println("---Mining equipment detected");
                // This runs after the colossal pouch check, so mining equipment turns quick start
                // back on while pouchSkip stays off.
                quickStart = true;
            }

            //Finish state
            gameState = 0;

            //Fill pouches if Quick Start enabled
            if (optimalPlay && quickStart && (guardianPower == 10 || guardianPower == -1))
            {
                System.out.println("---Pouches filled");
                // Quick start counts every pouch as filled before any Fill is sent. The
                // bookkeeping assumes the pouches already hold essence when the first game is
                // joined at power 10 or at an unknown power.
                filledPouches.addAll(pouchList);
            }
        }
    }

    /*
    Method for cycling through various loops depending on location
     */
    void mainGo()
    {
        //Sets player
        myPlayer = Players.getLocal();

        //Sets proximity area
        proximityArea = new Area.Rectangular(
                new Coordinate(myPlayer.getPosition().getX()-35,
                        myPlayer.getPosition().getY()-35,
                        myPlayer.getPosition().getPlane()),
                new Coordinate(myPlayer.getPosition().getX()+35,
                        myPlayer.getPosition().getY()+35,
                        myPlayer.getPosition().getPlane()));

        //Random behaviors function
        myAssist.behaviorChange(false);

        //Executes our setup method
        setupBot();

        //Session and error checks inside the game area
        if (gameArea.contains(myPlayer))
        {
            //Only checked when no dialog is open and no repair is pending
            if (ChatDialog.isOpen() == false && hasToRepair() == false)
            {
                //This checks if we're going to stop or not
                if (myAssist.sessionTimer(-69))
                {
                    // A true result ends this loop before any action. It is only checked with no
                    // dialog open and no pearl repair pending, so a stop never cuts into those.
                    return;
                }
            }

            //Error check
            if (Inventory.getQuantity(fragmentsString) > 420 || errorCounter > 50)
            {
                // More than 420 fragments, or more than 50 bad soldier readings, stops the bot.
                Environment.getBot().stop("ERROR");
            }
        }

        // The branches below run in priority order and at most one runs per loop: soldiers, fuel,
        // cells, deposit, chores between games, altar, mine portal, pouches, workbench, climb to
        // the small mine, then remains.
        if (mainArea.contains(myPlayer))
        {
            //Spawn soldiers first
            if (shouldMakeSoldier())
            {
                makeSoldier();
            }
            else if (hasFuel() && (gameIsActive() || guardianPower == 100))
            {
                //Find the Great Guardian
                Npc guardian = Npcs.newQuery().within(mainArea)
                        .names("The Great Guardian").results().random();

                //If the Great Guardian is found
                if (guardian != null)
                {
                    //Fuel the power sources
                    guardian.hover();
                    Execution.delay(222, 333);
                    // Stones are only handed in while power is between 1 and 99 or at exactly 100.
                    // The wait ends once the stones are gone or the game ends.
                    DirectInput.send(MenuAction.forNpc(guardian, "Power-up"));
                    Execution.delayUntil(() -> (hasFuel() == false || gameInProgress == false), 9999, 14444);
                    Execution.delay(333, 555);
                }
            }
            else if (shouldPlaceCells())
            {
                placeCells();
            }
            else if (shouldDepositRunes()) {
                //Finds the pool to deposit runes
                GameObject depositPool = GameObjects.newQuery()
                        .within(mainArea).actions("Deposit-runes").results().random();

                if (depositPool != null)
                {
                    depositPool.hover();
                    Execution.delay(222, 333);
                    DirectInput.send(MenuAction.forGameObject(depositPool, "Deposit-runes"));

                    // The wait also ends when a soldier can be made, so that higher branch is not
                    // held up by the deposit.
                    Execution.delayUntil(() -> (hasRunes() == false || shouldMakeSoldier()), 9999, 14444);
                    Execution.delay(333, 555);
                }
            }
            else if (gameInProgress == false && gameIsActive() == false) {
                //Repair process
                if (hasToRepair())
                {
                    //Find the repair NPC
                    Npc repairNPC = Npcs.newQuery()
                            .within(mainArea).actions("Repair").results().random();

                    //Check if null
                    if (repairNPC != null)
                    {
                        //Gets num of pearls
                        int pearlNumber = Inventory.getQuantity("Abyssal pearls");

                        //Repair the pearls
                        repairNPC.hover();
                        Execution.delay(111, 222);
                        DirectInput.send(MenuAction.forNpc(repairNPC, "Repair"));
                        // The flag is cleared before the dialog is handled, so a repair is not
                        // tried again until fillPouches sets it once more.
                        hasToRepair = false;

                        //Wait until chat dialog
                        Execution.delayUntil(ChatDialog::isOpen, 7777, 9111);

                        //Timer for space bar
                        Timer limitKeyPressTimer = new Timer(13333,17777);
                        // Caps the space-bar loop below. The loop ends as soon as the pearl count
                        // changes or this timer runs out.
                        limitKeyPressTimer.start();

                        //While the pearl quantity is the same, hit the spacebar
                        while (pearlNumber == Inventory.getQuantity("Abyssal pearls"))
                        {
                            //Press the spacebar
                            Keyboard.pressKey(KeyEvent.VK_SPACE);
                            Execution.delay(50);
                            Keyboard.releaseKey(KeyEvent.VK_SPACE);

                            //Timer to break the loop
                            if (limitKeyPressTimer.isRunning() == false)
                            {
                                //Breaks the loop
                                break;
                            }
                        }
                        Execution.delay(222,555);
                        // Returns so that the next pass sees the inventory after the repair.
                        return;
                    }
                }
                else if (shouldTakeCells() && (soldierMode||pouchlessMode))
                {
                    //Finds the cell table
                    GameObject cellTable = GameObjects.newQuery()
                            .within(mainArea).actions("Take-10").results().random();

                    // Cells are only taken when soldier mode or pouchless mode is on.
                    if (cellTable != null)
                    {
                        //Takes uncharged cells
                        cellTable.hover();
                        Execution.delay(111, 222);
                        DirectInput.send(MenuAction.forGameObject(cellTable, "Take-10"));
                        Execution.delayUntil(() -> (Inventory.isFull() ||
                                Inventory.getQuantity("Uncharged cell") >= 10 || gameInProgress), 12222, 14444);
                        Execution.delay(333, 555);
                    }
                }
                else if (Inventory.getQuantity(essenceString) < 150)
                {
                    /*
                    Alternate mining areas to not get lockstep.
                    Occasionally we should always take the normal route
                     */
                    if (myAssist.behaviorNum == 1)
                    {
                        // alterMine is rolled for each trip. When it is true, the mine spot, the
                        // soldier assembler and the cell tile are chosen from the far corner or at
                        // random instead of the west-most one.
                        alterMine = Random.nextInt(0,79)>mySeed;
                    }
                    else
                    {
                        alterMine = false;
                    }

                    //Reset filled status
                    filledPouches.clear();
                    // The pouches are emptied at the altar, so the pouch state starts over before
                    // each trip to the small mine.
                    colossalHalfFilled = false;

                    //Instantly fill pouches with the Quick Start feature
                    if (optimalPlay && quickStart)
                    {
                        //Optimization that prevents emptying pouches
                        pouchSkip = true;
                        // Quick start marks every pouch as already full, so fillPouches is
                        // skipped. pouchSkip then makes the altar craft at once without emptying
                        // any pouch.
                        filledPouches.addAll(pouchList);
                    }

                    //Area for the rubble
                    Area rubbleArea = new Area.Rectangular(new Coordinate(3634,9503,0),
                            new Coordinate(3634, 9503,0));

                    //Finds the rubble
                    GameObject rubble = GameObjects.newQuery().within(rubbleArea).actions("Climb").results().random();
                    // The rubble is looked up on one fixed tile. If it is not found, this loop
                    // does nothing.
                    if (rubble != null)
                    {
                        rubble.hover();
                        Execution.delay(111, 222);
                        DirectInput.send(MenuAction.forGameObject(rubble, "Climb"));
                        // The wait also ends early if the player lands in the entrance area
                        // instead.
                        Execution.delayUntil(()->(smallMineArea.contains(myPlayer)&&myPlayer.isMoving() == false)||
                                entranceArea.contains(myPlayer),9999,14444);
                        Execution.delay(111, 222);
                    }
                }
            }
            else if (readyToCraft())
            {
                //Enters the Altar
                enterAltar();
            }
            else if (readyToPortal(35) && gameIsActive())
            {
                //Enter the Mine

                //Mine behavior
                if (myAssist.behaviorNum == 1)
                {
                    alterMine = Random.nextInt(0,79)>mySeed;
                }
                else
                {
                    alterMine = false;
                }

                //Finds the portal
                GameObject minePortal = GameObjects.newQuery().within(mainArea).names("Portal").results().random();


                if (minePortal != null)
                {
                    // The counter resets on every portal trip and is raised on every altar exit.
                    // shouldPlaceCells holds back the better cells while it is below 2.
                    keepCellCounter = 0;
                    minePortal.hover();
                    // The idle state is cleared before the wait, so an old idle flag does not end
                    // the wait at once.
                    idleTimer.reset();
                    playerIsIdle = false;
                    Execution.delay(222, 333);
                    DirectInput.send(MenuAction.forGameObject(minePortal, "Enter"));
                    Execution.delayUntil(()-> (bigMineArea.contains(myPlayer) && myPlayer.isMoving() == false)
                            || guardianPower == 100 || playerIsIdle
                            || shouldMakeSoldier(), 11999, 13444);
                    Execution.delay(333, 555);
                }
            }
            else if (readyToFillPouches() && gameIsActive())
            {
                //Fills up pouches
                fillPouches();
                // A pearl repair is queued after every pouch fill. The repair branch carries it
                // out between games.
                hasToRepair = true;
            }
            else if (shouldWorkbench() && Inventory.contains(fragmentsString) && gameIsActive()) {
                //Finds the workbench to work on
                GameObject workbench = GameObjects.newQuery()
                        .within(mainArea).actions("Work-at").results().random();
                if (workbench != null) {
                    workbench.hover();
                    Execution.delay(222, 333);
                    DirectInput.send(MenuAction.forGameObject(workbench, "Work-at"));
                    Execution.delayUntil(() -> (shouldMakeSoldier() || readyToPortal(40) ||
                            readyToFillPouches() || Inventory.isFull() ||
                            Inventory.contains(fragmentsString) == false || guardianPower == 100), 25999, 29444);
                    Execution.delay(333, 555);
                }
            }
            else if (Inventory.contains(fragmentsString) == false && guardianPower == 10)
            {
                //Fills up pouches if we're in the middle of a game
                filledPouches.clear();
                colossalHalfFilled = false;

                //Instantly fill pouches with the Quick Start feature
                if (optimalPlay && quickStart)
                {
                    //Optimization that prevents emptying pouches
                    pouchSkip = true;
                    filledPouches.addAll(pouchList);
                }

                //Area for the rubble
                Area rubbleArea = new Area.Rectangular(new Coordinate(3634, 9503, 0),
                        new Coordinate(3634, 9503, 0));

                //Finds the rubble
                GameObject rubble = GameObjects.newQuery().within(rubbleArea).actions("Climb").results().random();
                if (rubble != null) {
                    rubble.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(rubble, "Climb"));
                    Execution.delayUntil(() -> (smallMineArea.contains(myPlayer) && myPlayer.isMoving() == false) ||
                            entranceArea.contains(myPlayer), 9999, 14444);
                    Execution.delay(111, 222);
                }
            }
            else if (shouldWorkbench() == false && guardianPower > 10 && gameIsActive())
            {
                //Finds the remains
                GameObject remains = GameObjects.newQuery().within(remainsArea).actions("Mine").results().random();

                // Remains here are only mined while power is above 10 and the workbench is not
                // due. The long wait ends on the portal, the workbench, full power or the end of
                // the game.
                if (remains != null)
                {
                    remains.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(remains, "Mine"));
                    Execution.delayUntil(()-> (readyToPortal(40)||shouldWorkbench()||
                            guardianPower == 100 || gameInProgress == false),45555,77777);
                    Execution.delay(333, 555);
                }
            }
        }

        else if (smallMineArea.contains(myPlayer))
        {
            //Small Mine behavior

            //Finds the west most Coordinate of the smallMine
            Coordinate cornerTile = smallMineArea.getCoordinates().get(0);
            // The first coordinate of the area is used as the west corner. alterMine switches the
            // target to the last coordinate, and the remains nearest that tile are mined.
            if (alterMine)
            {
                int last = smallMineArea.getCoordinates().size()-1;
                cornerTile = smallMineArea.getCoordinates().get(last);
            }

            //Gets the west most mining tile
            GameObject remains = GameObjects.newQuery()
                    .within(smallMineArea).actions("Mine").results().nearestTo(cornerTile);

            if (gameInProgress)
            {
                //Mine the fragments if the game is in progress
                if (doneSmallMining() == false)
                {
                    if (remains != null)
                    {
                        //First hit of a new game
                        remains.hover();
                        idleTimer.reset();
                        playerIsIdle = false;
                        Execution.delay(111, 222);
                        DirectInput.send(MenuAction.forGameObject(remains, "Mine"));
                        // The wait can last for minutes. It ends on finished mining, a return to
                        // the main area, or idling.
                        Execution.delayUntil(()-> doneSmallMining()||
                                mainArea.contains(myPlayer)||
                                playerIsIdle, 222222, 333333);
                        Execution.delay(333,555);
                    }
                }
                else
                {
                    //Area for the rubble
                    Area rubbleArea = new Area.Rectangular(new Coordinate(3636,9503,0),
                            new Coordinate(3636, 9503,0));

                    //Finds the climb object
                    GameObject rubble = GameObjects.newQuery().within(rubbleArea).actions("Climb").results().random();
                    if (rubble != null) {
                        //Climbs the rubble
                        rubble.hover();
                        Execution.delay(111, 222);
                        DirectInput.send(MenuAction.forGameObject(rubble, "Climb"));
                        Execution.delayUntil(() -> (mainArea.contains(myPlayer) && myPlayer.isMoving() == false), 9999, 14444);
                        Execution.delay(111, 222);
                    }
                }

            }
            else {
                //Mine the fragments until the game starts
                if (remains != null)
                {
                    //Clicks the remains for the first hit
                    remains.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(remains, "Mine"));
                    // Before a game starts, the bot keeps mining until power reads between 1 and
                    // 99.
                    Execution.delayUntil(this::gameIsActive,63333, 74444);
                    Execution.delay(111, 222);
                }
            }
        }
        else if (bigMineArea.contains(myPlayer))
        {
            //Big Mine behavior
            if (readyToCraft() || gameIsActive() == false) {
                //Finds the Enter portal on the floor
                GameObject minePortal = GameObjects.newQuery().within(bigMineArea).names("Portal").results().first();
                // Leaves through the floor portal when ready to craft, or when power is not
                // between 1 and 99.
                if (minePortal != null) {
                    enterAltar();
                    minePortal.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(minePortal, "Enter"));
                    Execution.delayUntil(() -> mainArea.contains(myPlayer) && myPlayer.isMoving() == false, 15999, 19444);
                    Execution.delay(111, 222);
                }
            }
            else if (readyToFillPouches())
            {
                //Fill the pouches
                fillPouches();
            }
            else
            {
                /*
                Get the west most mining tile
                 */
                Coordinate cornerTile = bigMineArea.getCoordinates().get(0);
                if (alterMine)
                {
                    int last = bigMineArea.getCoordinates().size()-1;
                    cornerTile = bigMineArea.getCoordinates().get(last);
                }

                //Finds the closest Guardian remains
                GameObject remains = GameObjects.newQuery().within(bigMineArea).actions("Mine").results().nearestTo(cornerTile);
                if (remains != null)
                {
                    //Mine the remains
                    remains.hover();
                    idleTimer.reset();
                    playerIsIdle = false;
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(remains, "Mine"));
                    Execution.delayUntil(()-> readyToCraft()||
                            readyToFillPouches()||Inventory.isFull()||playerIsIdle, 33333, 44444);
                    Execution.delay(111, 222);
                }
            }
        }
        else if (playerInAltar())
        {
            //Altar behavior
            Area altarArea = getAltarArea();

            //Leave the altar if we have no essence
            if (filledPouches.isEmpty() && (Inventory.contains(essenceString) == false)) {
                //Finds the exit portal
                GameObject exitPortal = GameObjects.newQuery().within(altarArea).actions("Use").results().first();
                // keepCellCounter counts altar exits. pouchSkip is cleared so that later altar
                // visits empty the pouches before crafting.
                if (exitPortal != null) {
                    keepCellCounter++;
                    pouchSkip = false;
                    exitPortal.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(exitPortal, "Use"));
                    Execution.delayUntil(() -> mainArea.contains(myPlayer) && myPlayer.isMoving() == false, 15999, 19444);
                    if (mainArea.contains(myPlayer))
                    {
                        Execution.delay(111, 222);
                    }
                }
            }
            else if (pouchSkip == false && readyToEmptyPouches())
            {
                //Empties the pouches
                emptyPouches();

                //Waits until we have essence
                Execution.delayUntil(()->Inventory.contains(essenceString), 777, 1111);
                // A short wait for the emptied essence to show up before the next loop crafts.
                Execution.delay(111, 222);
            }
            else if (Inventory.contains(essenceString))
            {
                //Craft the runes

                //Finds the altar
                GameObject myAltar = GameObjects.newQuery().within(altarArea).actions("Craft-rune").results().random();
                if (myAltar != null)
                {
                    // With pouchSkip the pouches were never emptied here. Clearing the list lets
                    // the exit branch fire once the essence in the inventory is crafted.
                    if (pouchSkip)
                    {
                        //Reset filled status
                        filledPouches.clear();
                        colossalHalfFilled = false;
                    }

                    myAltar.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forGameObject(myAltar, "Craft-rune"));
                    Execution.delayUntil(() -> (Inventory.contains(essenceString) == false), 13333, 14444);
                    Execution.delay(333, 555);
                }
            }
        }
        else if (entranceArea.contains(myPlayer))
        {
            //Entrance area behavior

            //Sets Game In Progress to false
            gameInProgress = false;

            //Finds a random GameObject of a certain Type
            GameObject barrier = GameObjects.newQuery().within(proximityArea).actions("Quick-pass").results().random();
            // gameInProgress was forced false above, so gameCheck has to find the interfaces again
            // after entering.
            if (barrier != null && myPlayer.isMoving() == false)
            {
                barrier.hover();
                DirectInput.send(MenuAction.forGameObject(barrier, "Quick-pass"));
                Execution.delayUntil(()->(entranceArea.contains(myPlayer) == false)&&myPlayer.isMoving() == false
                        ,5555,7777);
                Execution.delay(333, 555);

                while (entranceArea.contains(myPlayer))
                {
                    //Keeps hitting the barrier until we pass it
                    barrier = GameObjects.newQuery().within(proximityArea).actions("Quick-pass").results().random();
                    // myPlayer is a field, so the wait conditions below read this new reference.
                    myPlayer = Players.getLocal();
                    if (barrier.interact("Quick-pass"))
                    {
                        Execution.delayUntil(()->(entranceArea.contains(myPlayer) == false)||myPlayer.isMoving(),666,777);
                        // Still standing in the entrance means the pass did not take, so the
                        // barrier is clicked again.
                        if (entranceArea.contains(myPlayer) && myPlayer.isMoving() == false)
                        {
                            continue;
                        }
                        Execution.delay(666, 777);
                        return;
                    }
                }
            }
        }
    }

    /*
    Method that returns the correct altar area
     */
    Area getAltarArea()
    {
        //For loop that checks if any altars contain the player
        for (Area tempArea : altarAreaArray)
        {
            // Returns null when the player is in none of the altar areas. mainGo only calls this
            // after playerInAltar is true.
            if (tempArea.contains(myPlayer))
            {
                //Returns the game area
                return tempArea;
            }
        }
        //Empty return
        return null;
    }

    /*
    Checks if the Guardian's power meter is active or not
     */
    boolean gameIsActive()
    {
        // Power 0, -1 (unknown) and 100 all count as inactive. 100 is handled by the deposit and
        // crafting branches instead.
        return guardianPower > 0 && guardianPower < 100;
    }

    /*
    Checks if the player is idle and is not moving or doing an action
     */
    boolean idleCheck() {
        //Player is stationary
        if (myPlayer != null) {
            //True is stationary
            if (idleTimer.isRunning() == false)
            {
                //When stationary anim = -1
                if (myPlayer.isMoving() == false && myPlayer.getAnimationId() == -1) {
                    //Start the timer as we're doing nothing
                    idleTimer.start();
                }
            }
            else
            {
                //Reset the timer if we're in motion
                if (myPlayer.isMoving() || myPlayer.getAnimationId() != -1)
                {
                    //Reset the idle timer
                    idleTimer.reset();
                }
            }

        }
        //True if we've been stationary too long
        return idleTimer.getElapsedTime() > 4444+fragmentLimit;
    }

    /*
    Tests if the player is in the altar area
     */
    boolean playerInAltar()
    {
        for (Area tempArea : altarAreaArray)
        {
            if (tempArea.contains(myPlayer))
            {
                //Returns true if we're inside an altarArea
                return true;
            }
        }
        //Empty return
        return false;
    }

    /*
    Tests for a guardian stone in inventory. Used to fuel the altar
     */
    boolean hasFuel()
    {
        return Inventory.contains("Catalytic guardian stone") ||
            Inventory.contains("Elemental guardian stone") ||
                Inventory.contains("Polyelemental guardian stone");
    }

    /*
    Tests if an inventory item has a rune
     */
    boolean hasRunes()
    {
        //For loop that checks all my inventory slots
        for (String tempName : runeNameArray)
        {
            if (Inventory.contains(tempName))
            {
                //Returns true if we find any matches
                return true;
            }
        }
        //Empty return
        return false;
    }

    /*
    Method for deciding whether or not we should make soldiers
     */
    boolean shouldMakeSoldier()
    {
        if (soldierMode == false)
        {
            //False in all those cases
            return false;
        }

        //Gets the west most soldier assemble object
        GameObject soldierMaker = GameObjects.newQuery()
                .within(soldierArea).actions("Assemble").results().nearestTo(assemblyWestTile);

        //Random assembler when alternating
        if (alterMine)
        {
            soldierMaker = GameObjects.newQuery()
                    .within(soldierArea).actions("Assemble").results().random();
        }

        //Boolean checks here
        boolean closeDistance = Distance.between(soldierMaker, myPlayer) <= 7;
        // soldierNum only changes from the tick reader, so a reading of 0 to 9 allows assembling.
        boolean hasOverCell = Inventory.contains("Overcharged cell");
        boolean lowNumOfSoldiers = soldierNum >= 0 && soldierNum < 10;

        //Test soldier assemble
        return closeDistance && hasOverCell && lowNumOfSoldiers && gameIsActive();
    }

    /*
    Clicks the soldier assemble area to make a soldier
     */
    void makeSoldier()
    {
        //Gets the West most soldier assemble object
        GameObject soldierMaker = GameObjects.newQuery()
                .within(soldierArea).actions("Assemble").results().nearestTo(assemblyWestTile);

        //Random assembler when alternating
        if (alterMine)
        {
            soldierMaker = GameObjects.newQuery()
                    .within(soldierArea).actions("Assemble").results().random();
        }

        if (soldierMaker != null) {
            soldierMaker.hover();
            idleTimer.reset();
            playerIsIdle = false;
            Execution.delay(111, 222);
            DirectInput.send(MenuAction.forGameObject(soldierMaker, "Assemble"));
            Execution.delayUntil(() -> (Inventory.contains("Overcharged cell") == false ||
                    soldierNum == 10 || playerIsIdle), 6666, 9999);
            Execution.delay(222, 333);
        }
    }

    /*
    Tests for the deposit system. Deposits rune at main altar
     */
    boolean shouldDepositRunes()
    {
        //Amount of distinct types of runes we're carrying
        int uniqueAmount = 0;

        // Counts distinct rune types. essenceLimit, drawn again each game, is the most types
        // carried before the bot heads to the pool.
        for (String tempName : runeNameArray)
        {
            if (Inventory.contains(tempName))
            {
                //How many unique runes are in my inventory
                uniqueAmount++;
            }
        }

        //Check if we have any runes in our inventory
        if (hasRunes())
        {
            //Deposit the runes at a high enough Guardian power
            if (guardianPower == 100)
            {
                // At full power the runes are deposited first, because this branch comes before
                // readyToCraft in mainGo.
                return true;
            }
            else if(gameInProgress == false)
            {
                // Outside a game, any runes carried are deposited.
                return true;
            }
            else if (uniqueAmount > essenceLimit)
            {
                //Too many unique runes in inventory, get rid of them
                return true;
            }
            else if (centerWorkArea.contains(myPlayer) && (filledPouches.isEmpty() == false ||
                Inventory.contains(essenceString)))
            {
                //Holding off in case we can fill our pouches
                return false;
            }
            else if (centerWorkArea.contains(myPlayer) && readyToPortal(40) == false && (alterMine == false))
            {
                //In the center tile without necessary materials
                return true;
            }
        }
        //Return statement
        return false;
    }

    /*
    Test if we should place cells or not
     */
    boolean shouldPlaceCells()
    {
        //Shall we enable perfect play features
        if (optimalPlay) {
            /*
            Only place medium, strong and overcharged cells
             */
            SpriteItem myCell = Inventory.newQuery().names(strongCellNames).results().random();

            //Make soldiers, hand over better cells
            if (soldierMode && keepCellCounter < 2)
            {
                // While keepCellCounter is below 2, only Medium and Strong cells count, so
                // Overcharged cells stay for soldiers.
                myCell = Inventory.newQuery().names(mediumCellNames).results().random();
            }

            //Return statement
            return centerWorkArea.contains(myPlayer) && myCell != null && gameIsActive();
        }
        else
        {
            /*
            Non-optimal play places any cell
             */
            SpriteItem myCell = Inventory.newQuery().names(allCellNames).results().random();

            //Make soldiers, keep best stuff to fuel them
            if (soldierMode && keepCellCounter < 2)
            {
                // Non-optimal soldier play only counts Weak to Strong cells early on, which keeps
                // Overcharged cells back.
                myCell = Inventory.newQuery().names(weakCellNames).results().random();
            }

            //Return statement
            return centerWorkArea.contains(myPlayer) && myCell != null && gameIsActive();
        }
    }

    /*
    Method that places various cells into their corresponding game objects
     */
    void placeCells() {
        /*
        Finds the first Coordinate of priorityTileArea
         */
        Coordinate westTile = priorityTileAreas.getCoordinates().get(0);

        SpriteItem myCell = Inventory.newQuery()
                .names(allCellNames).results().random();
        // Empty tiles come first, taking the one nearest the west end of the priority row.
        GameObject myCellTile = GameObjects.newQuery().within(centerWorkArea).actions("Place-cell")
                .names("Inactive cell tile").results().nearestTo(westTile);

        //Random tile when alternating
        if (alterMine)
        {
            myCellTile = GameObjects.newQuery().within(centerWorkArea).actions("Place-cell")
                    .names("Inactive cell tile").results().random();
        }

        GameObject finalCellTile = null;

        /*
        Figures out my Cell level from 1 to 4.
         */
        int myPower = 0;
        // myPower becomes the index of the name plus one: 1 for Weak up to 4 for Overcharged. A
        // name outside the list also gives 4.
        for (String tempCell : allCellNames) {
            myPower++;
            if (myCell.getDefinition().getName().equals(tempCell)) {
                break;
            }
        }

        //Figures out if we can place into a better slot
        if (myCellTile == null)
        {
            // Looks for an occupied tile weaker than the held cell. For example, a Strong cell (3)
            // checks Inactive, Weak and Medium tiles.
            for (int i=0; i<myPower; i++)
            {
                //Checks which better cell slots are available
                String cellTileName = tilePowers[i]+"cell tile";
                myCellTile = GameObjects.newQuery().within(centerWorkArea).names(cellTileName).results().random();

                if (myCellTile != null)
                {
                    //Break out of the loop, now that we have an inner cell tile
                    break;
                }
            }

            /*
            Overrides our ideal cell tile
             */
            if (myCellTile != null)
            {
                finalCellTile = myCellTile;
            }
            else if (readyToPortal(40))
            {
                /*
                If we're ready to portal, pick a priority tile relative to the portal
                 */
                GameObject minePortal = GameObjects.newQuery().within(mainArea).names("Portal").results().random();
                if (minePortal != null)
                {
                    // A portal in the hallway uses the west-most priority tile, or a random one
                    // when alternating. Any other portal uses the priority tile nearest to it.
                    if (hallwayArea.contains(minePortal))
                    {
                        if (alterMine == false)
                        {
                            //West most priority tile
                            finalCellTile = GameObjects.newQuery().within(priorityTileAreas).actions("Place-cell")
                                    .results().nearestTo(westTile);
                        }
                        else
                        {
                            //Random priority tile
                            finalCellTile = GameObjects.newQuery().within(priorityTileAreas).actions("Place-cell")
                                    .results().random();
                        }
                    }
                    else
                    {
                        //Priority tile nearest to the portal
                        finalCellTile = GameObjects.newQuery().within(priorityTileAreas).actions("Place-cell")
                                .results().nearestTo(minePortal);
                    }
                }
            }
            else
            {
                /*
                If we're not ready to portal and there are no better free slots, then we have to free up the
                first empty cell tile. Let's just choose the western most one
                for efficient detection. Coordinate westTile* is pre-defined
                 */
                finalCellTile = GameObjects.newQuery().within(priorityTileAreas).actions("Place-cell")
                        .results().nearestTo(westTile);
            }
        }
        else
        {
            finalCellTile = myCellTile;
        }

        if (finalCellTile != null)
        {
            //Defines temp variables used to make sure no errors happen
            Area tempArea = finalCellTile.getArea();
            // Area and name are captured before the click. The wait ends when no tile of this name
            // is left on that area, meaning the tile has changed.
            String tempName = finalCellTile.getDefinition().getName();

            //Places the cell into the correct slot
            finalCellTile.hover();
            idleTimer.reset();
            playerIsIdle = false;
            Execution.delay(111, 222);
            DirectInput.send(MenuAction.forGameObject(finalCellTile, "Place-cell"));

            //Checks that we've actually placed a cell or reached the end of our time limit
            Execution.delayUntil(()->Inventory.newQuery().names(allCellNames).results().random()==null
                            || playerIsIdle || GameObjects.newQuery().within(tempArea).names(tempName).
                    results().random()==null,13333,15444);
            Execution.delay(222, 333);
        }
    }

    /*
    Checks if we should take more cells
     */
    boolean shouldTakeCells()
    {
        //Find the cell table
        GameObject cellTable = GameObjects.newQuery().within(mainArea).actions("Take-10").results().random();

        //Check for uncharged cells in inventory
        int numOfUncharged = Inventory.getQuantity("Uncharged cell");

        if (cellTable == null)
        {
            //Return statement
            return false;
        }
        else
        {
            //Statement
            return ((Inventory.isFull() == false && numOfUncharged == 0) ||
                    (numOfUncharged > 0 && numOfUncharged < 10));
        }
    }

    /*
    Check whether we have to repair our abyssal pearls
     */
    boolean hasToRepair()
    {
        //Find the repair NPC
        Npc repairNPC = Npcs.newQuery()
                .within(mainArea).actions("Repair").results().random();

        // No pearls means no repair, whatever the flag says.
        if (Inventory.contains("Abyssal pearls") == false)
        {
            return false;
        }

        //Return statement
        if (gameInProgress || repairNPC == null)
        {
            return false;
        }
        else
        {
            return hasToRepair;
        }
    }

    /*
    Tests whether we should keep mining the fragments here
     */
    boolean doneSmallMining()
    {
        if (optimalPlay && quickStart) {
            // Quick-start optimal play leaves once the countdown drops below optimalTimerLimit
            // with at least half of fragmentLimit. For example, a limit of 260 needs 130
            // fragments.
            return (runeSeconds < optimalTimerLimit && Inventory.getQuantity(fragmentsString) >= fragmentLimit/2);
        }
        else
        {
            // Otherwise the bot never leaves with fragmentLimit - 125 or fewer (135 for a limit of
            // 260). Above that, it leaves when ready for the portal or at the full limit.
            if (Inventory.getQuantity(fragmentsString) <= fragmentLimit-125)
            {
                return false;
            }
            return (readyToPortal(36) || Inventory.getQuantity(fragmentsString) >= fragmentLimit);
        }
    }

    /*
    Tests if entering the altar is possible or not
     */
    boolean readyToCraft()
    {
        //Guardian is at its index level
        if (guardianPower >= 97+pouchFillLimiter && guardianPower <= 100 &&
                (filledPouches.isEmpty() == false|| Inventory.contains(essenceString)))
        {
            // Essence on hand together with power from 97 + pouchFillLimiter up to 100 sends the
            // bot to craft.
            return true;
        }
        else if(centerWorkArea.contains(myPlayer) && (filledPouches.isEmpty() == false||Inventory.contains(essenceString)))
        {
            return true;
        }
        //False if inventory and pouches are empty
        else return filledPouches.size() >= pouchList.size() && Inventory.isFull();
    }

    /*
    Tests if it's time to go to the portal
     */
    boolean readyToPortal(int distance)
    {
        //This is the max amount, increased by random factor, later halved
        int maxAmount = 20+essenceLimit;

        //Essence amounts we got currently
        int currentAmount = 0;


        // maxAmount is (20 + essenceLimit + total pouch capacity) / 2. For example, pouches
        // holding 18 with essenceLimit 2 give 40 / 2 = 20. The portal is taken while the carried
        // essence, inventory plus filled pouches, is below that.
        for (int i = 0; i < pouchList.size(); i++)
        {
            String pouchName = pouchList.get(i);
            int pouchAmount = pouchSizeList.get(i);

            if (filledPouches.contains(pouchName))
            {
                //Current pouch is filled, add to currentAmount
                currentAmount += pouchAmount;
            }
            maxAmount += pouchAmount;
        }

        //Increase current amount by whatever's in inventory
        currentAmount = currentAmount + Inventory.getQuantity(essenceString);

        //Max amount divided by two
        maxAmount = maxAmount/2;

        // Without a portal in the main area this always returns false.
        GameObject minePortal = GameObjects.newQuery().within(mainArea).names("Portal").results().random();

        if (DEBUG && minePortal != null)
        {
            System.out.println("***Portal distance= "+Distance.between(myPlayer, minePortal));
        }


        //Return statement
        return (minePortal != null && (currentAmount < maxAmount && Distance.between(myPlayer, minePortal) <= distance));
    }

    /*
    Tests if it is time to fill pouches up
     */
    boolean readyToFillPouches()
    {
        //Max number of pouches and filled status
        if (filledPouches.size() >= pouchList.size())
        {
            return false;
        }
        else if (Inventory.isFull())
        {
            return true;
        }
        else if (pouchList.size() == 1 && pouchList.get(0).equals("Colossal pouch"))
        {
            int essenceAmount = Inventory.getQuantity(essenceString);
            // A sole colossal pouch is filled in two steps of at least 20 + pouchFillLimiter each.
            // See colossalHalfFilled in fillPouches.
            return essenceAmount >= 20+pouchFillLimiter;
        }

        //Test if we have enough
        int essenceGoal = 0;
        // Sums the sizes of unfilled pouches in list order until the next one would go past 20.
        // Small 3 + medium 6 + large 9 = 18, and adding the giant 12 would give 30, so the goal
        // stays at 18.
        for (int i=0; i<pouchList.size(); i++)
        {
            String currentPouch = pouchList.get(i);

            //Only pouches we haven't filled yet
            if (filledPouches.contains(currentPouch) == false)
            {
                //Must hold max capacity of all pouches in this scenario
                essenceGoal += pouchSizeList.get(i);

                //Colossal edge case
                if (essenceGoal > 20)
                {
                    essenceGoal -= pouchSizeList.get(i);
                    break;
                }
            }
        }

        //Amount of essence in inventory
        int essenceAmount = Inventory.getQuantity(essenceString);

        //Return statement
        return (essenceAmount >= (essenceGoal)+pouchFillLimiter);
    }

    /*
    Tests if it is time to empty the pouches
     */
    boolean readyToEmptyPouches()
    {
        return (filledPouches.isEmpty() == false && Inventory.contains(essenceString) == false);
    }

    /*
    Method for going inside the altar.
     */
    void enterAltar()
    {
        //The area to walk to before seeking an altar
        Area walkArea = new Area.Rectangular(new Coordinate(3614,9495,0),
                new Coordinate(3616, 9497,0));

        //Guardian of the current elemental rune
        GameObject elementalGuardian = GameObjects.newQuery().within(centerWorkArea).names("Guardian of "+getElemental()).results().random();
        //Guardian of the current catalytic rune
        GameObject catalyticGuardian = GameObjects.newQuery().within(centerWorkArea).names("Guardian of "+getCatalytic()).results().random();
        //Used to queue certain portals
        GameObject primaryGuardian;

        //Check for a portal talisman
        SpriteItem talisman = Inventory.newQuery().names(Pattern.compile("Portal talisman")).results().random();
        if (talisman != null)
        {
            String whole = talisman.getDefinition().getName();
            String letter = whole.substring(17,18).toUpperCase();
            // Characters from index 17 up to the second last become the guardian name, with the
            // first of them upper-cased. The last character is dropped.
            String name = whole.substring(18,whole.length()-1);
            System.out.println("Guardian of "+letter+name);

            /*
            Use the portal of the talisman
             */
            primaryGuardian = GameObjects.newQuery().within(centerWorkArea).names("Guardian of "+letter+name).results().random();
        }
        else if (Arrays.asList(viableCatalytic).contains(getCatalytic()))
        {
            /*
            The catalytic rune is worth keeping, go to its altar
             */

            //Assigns primary guardian to catalytic
            primaryGuardian = catalyticGuardian;

            //Special cases for fire runes
            if (soldierMode)
            {
                if (Inventory.contains("Overcharged cell")==false)
                {
                    // With soldiers and no Overcharged cell, a fire elemental wins over any
                    // catalytic not listed in priorityRunes.
                    if (getElemental().equals("Fire") && (Arrays.asList(priorityRunes).contains(getCatalytic())==false))
                    {
                        primaryGuardian = elementalGuardian;
                    }
                }
            }
        }
        else
        {
            //Otherwise, use the elemental rune
            primaryGuardian = elementalGuardian;
        }

        //Wait until the timer is done or it's an ideal time frame
        if (runeSeconds <= 2 && talisman == null)
        {
            /*
            If the runeSeconds is <= 2 and we can't instantly remove the Rift, then just chill
             */
            if (mainArea.contains(myPlayer) && centerWorkArea.contains(myPlayer)== false)
            {
                // Moves to a random tile of walkArea, which lies inside the center work area, and
                // waits there until the countdown is above 2.
                Coordinate randomTile = walkArea.getRandomCoordinate();

                randomTile.hover();
                Execution.delay(111, 222);
                DirectInput.sendMovement(randomTile);
                Execution.delayUntil(()->runeSeconds>2||
                        (centerWorkArea.contains(myPlayer) && ChatDialog.isOpen()),9999,11111);
                Execution.delay(111, 222);
            }
        }
        else
        {
            /*
            Rune countdown is not in the rift, push through into portal
             */
            if (primaryGuardian != null)
            {
                // From the big mine no guardian is clicked. That branch leaves through its own
                // portal instead.
                if (bigMineArea.contains(myPlayer))
                {
                    return;
                }

                primaryGuardian.hover();
                Execution.delay(111, 222);
                if (DEBUG)
                {
                    System.out.println("Time= "+runeSeconds);
                    System.out.println("Distance= "+Distance.between(myPlayer, primaryGuardian));
                }
                DirectInput.send(MenuAction.forGameObject(primaryGuardian, "Enter"));
                Execution.delay(333, 555);
                Execution.delayUntil(()-> (playerInAltar() && myPlayer.isVisible() && myPlayer.isMoving() == false)||
                        runeSeconds == 0 || (centerWorkArea.contains(myPlayer) && ChatDialog.isOpen()),13333
                        ,16666);

                // A countdown of 0 gets a short extra wait until a positive reading comes in.
                if (runeSeconds == 0)
                {
                    Execution.delayUntil(()->runeSeconds>0,999
                            ,1333);
                }

                if (playerInAltar())
                {
                    Execution.delay(111,222);
                }
            }
        }
    }

    /*
    Fills up your pouches with essence from your inventory
     */
    void fillPouches()
    {
        int numEssence = Inventory.getQuantity(essenceString);

        //Edge Case
        if (pouchList.size() == 1 && pouchList.get(0).equals("Colossal pouch"))
        {
            if (numEssence >= 20+pouchFillLimiter)
            {
                String currentPouch = pouchList.get(0);
                SpriteItem pouchSprite = Inventory.getItems(currentPouch).random();
                if (pouchSprite != null)
                {
                    pouchSprite.hover();
                    Execution.delay(111, 222);
                    DirectInput.send(MenuAction.forSpriteItem(pouchSprite,"Fill"));

                    // The colossal pouch takes two fills to count as full. The first only sets
                    // colossalHalfFilled, and the second adds it to filledPouches.
                    if (colossalHalfFilled)
                    {
                        //Fills up the pouch
                        filledPouches.add(currentPouch);
                        colossalHalfFilled = false;
                    }
                    else
                    {
                        colossalHalfFilled = true;
                    }

                    Execution.delayUntil(()->Inventory.contains(essenceString)==false,333,455);
                    Execution.delay(111, 222);
                    currentPouchEssence+=numEssence;
                }
            }
        }
        else
        {
            for (int i = 0; i < pouchList.size(); i++)
            {
                String currentPouch = pouchList.get(i);

                //Only pouches we haven't filled yet
                if (filledPouches.contains(currentPouch) == false)
                {


                    SpriteItem pouchSprite = Inventory.getItems(currentPouch).random();
                    if (pouchSprite != null)
                    {
                        // Pouches are filled in list order while enough essence is left for a
                        // whole pouch. numEssence is a local estimate and is not read again
                        // between clicks.
                        if (numEssence >= pouchSizeList.get(i))
                        {
                            pouchSprite.hover();
                            Execution.delay(111, 222);
                            DirectInput.send(MenuAction.forSpriteItem(pouchSprite,"Fill"));

                            //Fills up the pouch
                            filledPouches.add(currentPouch);
                            currentPouchEssence+=pouchSizeList.get(i);
                            numEssence = numEssence-pouchSizeList.get(i);
                            Execution.delay(111, 222);
                        }
                    }
                }
            }

            if (filledPouches.isEmpty() == false)
            {
                // Copied into a final local for the lambda. The wait runs until the inventory
                // essence drops below the estimate left after filling.
                int finalNumEssence = numEssence;
                Execution.delayUntil(()-> finalNumEssence >Inventory.getQuantity(essenceString),333,455);
            }
        }
    }

    /*
    Empties all the filled pouches
     */
    void emptyPouches()
    {
        int emptySlots = Inventory.getEmptySlots();

        //Edge Case
        if (pouchList.size() == 1 && pouchList.get(0).equals("Colossal pouch"))
        {
            String currentPouch = pouchList.get(0);
            SpriteItem pouchSprite = Inventory.getItems(currentPouch).random();
            // Each empty needs 20 free slots. Two empties mark the colossal pouch as empty again.
            if (pouchSprite != null && emptySlots >= 20)
            {
                pouchSprite.hover();
                Execution.delay(222, 333);
                DirectInput.send(MenuAction.forSpriteItem(pouchSprite,"Empty"));

                if (colossalHalfFilled)
                {
                    //Marks the pouch as emptied
                    filledPouches.remove(currentPouch);
                    colossalHalfFilled = false;
                }
                else
                {
                    colossalHalfFilled = true;
                }
            }
        }
        else
        {
            for (int i = 0; i < pouchList.size(); i++) {
                String currentPouch = pouchList.get(i);

                //If the current pouch is filled
                if (filledPouches.contains(currentPouch)) {

                    SpriteItem pouchSprite = Inventory.getItems(currentPouch).random();

                    //If we have an inventory slot available
                    if (pouchSprite != null && emptySlots >= pouchSizeList.get(i)) {
                        pouchSprite.hover();
                        Execution.delay(222, 333);
                        DirectInput.send(MenuAction.forSpriteItem(pouchSprite,"Empty"));

                        //Gets rid of it in filledPouches list
                        filledPouches.remove(currentPouch);
                        currentPouchEssence = currentPouchEssence - pouchSizeList.get(i);
                        emptySlots = emptySlots - pouchSizeList.get(i);
                    }
                }
            }
        }
    }

    /*
    Populates pouchList with my pouches and pouchSizeList with pouch sizes
     */
    void setPouchList()
    {
        // Runs only once. pouchList and pouchSizeList stay aligned by index, in the order of
        // allPouchNames.
        if (pouchList.isEmpty())
        {
            for (int i = 0; i <allPouchNames.length; i++)
            {
                String tempName = allPouchNames[i];
                if (Inventory.contains(tempName))
                {
                    pouchList.add(tempName);
                    pouchSizeList.add(allPouchSizes[i]);

                    //Increases the extra limit to keep track of total storage possible
                    extraLimit = extraLimit+allPouchSizes[i];
                }
            }
        }
    }

    /*
    Returns the name of the current elemental type
     */
    String getElemental()
    {
        // Maps the sprite id to the name used in the "Guardian of" object names. Any other id, or
        // a hidden component, gives null.
        if (elementalSpriteIC != null && elementalSpriteIC.isVisible())
        {
            switch (elementalSpriteIC.getSpriteId())
            {
                case 4353:
                    return "Air";
                case 4355:
                    return "Water";
                case 4356:
                    return "Earth";
                case 4357:
                    return "Fire";
                default:
                    break;
            }
        }
        return null;
    }

    /*
    Sets the viable catalytic runes
     */
    void setCatalyticRunes()
    {
        int startPoint = 0;

        //List for new runes
        ArrayList<String> newRuneList = new ArrayList<>();

        //List for Quest or level requirements that have been met
        ArrayList<String> questRuneList = new ArrayList<>();

        //Adds only the higher level runes to the list
        for (String tempName : runeNameArray)
        {
            // Skips the first four names, the elemental runes, so only catalytic runes in the
            // inventory are collected.
            if (startPoint > 3)
            {
                if (Inventory.contains(tempName))
                {
                    //Should only add new runes
                    newRuneList.add(tempName);
                }
            }
            startPoint++;
        }

        /*
        If there is a new rune at a higher level we must use that
         */
        if (newRuneList.size() == 4)
        {
            // Exactly four carried catalytic types replace the table. Any other count falls back
            // to the quest and level checks.
            for (int i = 0; i < 4; i++)
            {
                //Stored without the " rune" suffix to match the guardian names
                viableCatalytic[i] = newRuneList.get(i).replace(" rune", "");
            }
        }
        else
        {
            /*
             * I must check if I've beat the appropriate quests or reached a point where
             * I can use the runes or not.
             */
            if (Quests.get("Sins of the Father").getStatus() == Quest.Status.COMPLETE &&
                    Skill.RUNECRAFTING.getBaseLevel() >= 77)
            {
                //Blood Rune Quest
                questRuneList.add("Blood");
            }

            if (Quests.get("Mourning's End Part II").getStatus() == Quest.Status.COMPLETE
                    && Skill.RUNECRAFTING.getBaseLevel() >= 65)
            {
                //Death Rune Quest
                questRuneList.add("Death");
            }

            if (Quests.get("Troll Stronghold").getStatus() == Quest.Status.COMPLETE &&
                    Skill.RUNECRAFTING.getBaseLevel() >= 54)
            {
                //Troll Stronghold
                questRuneList.add("Law");
            }

            if (Skill.RUNECRAFTING.getBaseLevel() >= 44)
            {
                questRuneList.add("Nature");
            }

            if (Quests.get("Lost City").getStatus() == Quest.Status.COMPLETE &&
                    Skill.RUNECRAFTING.getBaseLevel() >= 27)
            {
                questRuneList.add("Cosmic");
            }

            if (Skill.RUNECRAFTING.getBaseLevel() >= 35)
            {
                questRuneList.add("Chaos");
            }

            if (Skill.RUNECRAFTING.getBaseLevel() >= 20)
            {
                questRuneList.add("Body");
            }

            if (Skill.RUNECRAFTING.getBaseLevel() >= 2)
            {
                questRuneList.add("Mind");
            }

            /*
             * If at least four new runes are added to the list
             */
            if (questRuneList.size() >= 4)
            {
                // Only the first four unlocked names are kept, in the order checked from Blood to
                // Mind. With fewer than four unlocks the default table stays.
                for (int i = 0; i < 4; i++)
                {
                    viableCatalytic[i] = questRuneList.get(i);
                }
            }
        }
        System.out.println("---Catalytic Runes="+Arrays.toString(viableCatalytic));
    }

    /*
    Checks various scenarios to see whether we should work at the workbench
     */
    boolean shouldWorkbench()
    {
        //Max amount, which is (27 + pouches - filled)
        int inPouches = 0;

        /*
        Used to calculate total space loss from pouches if full
         */
        for (String tempPouch : filledPouches)
        {
            // filledPouches only holds names taken from pouchList, so indexOf finds each one.
            inPouches += pouchSizeList.get(pouchList.indexOf(tempPouch));
        }

        //Condition to check if colossal pouch is half full
        int maxAmount = extraLimit + 27 + pouchFillLimiter - inPouches;
        // The target is 27 + all pouch capacity + pouchFillLimiter - capacity already filled.
        // Pouches holding 18, none filled, with limiter 1, give 46. A half-filled colossal uses
        // the fixed 47 in place of 27 + capacity.
        if (colossalHalfFilled)
        {
            maxAmount = 47 + pouchFillLimiter - inPouches;
        }

        //The number of fragments I am carrying currently
        int currentAmount = Inventory.getQuantity(fragmentsString);

        return currentAmount >= maxAmount;
    }

    /*
    Returns the name of the current catalytic type
     */
    String getCatalytic()
    {
        if (catalyticSpriteIC!= null && catalyticSpriteIC.isVisible())
        {
            // Maps the sprite id to the catalytic name matched against viableCatalytic and
            // priorityRunes. Any other id, or a hidden component, gives null.
            switch (catalyticSpriteIC.getSpriteId())
            {
                case 4354:
                    return "Mind";
                case 4358:
                    return "Body";
                case 4359:
                    return "Cosmic";
                case 4360:
                    return "Chaos";
                case 4361:
                    return "Nature";
                case 4362:
                    return "Law";
                case 4363:
                    return "Death";
                case 4364:
                    return "Blood";
                default:
                    break;
            }
        }
        return null;
    }

    @Override
    public ObjectProperty<? extends Node> botInterfaceProperty() {
        /*
         * No JavaFX user interface
         */
        return null;
    }
}
