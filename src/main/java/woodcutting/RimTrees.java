package woodcutting;

import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.Skill;
import com.runemate.game.api.hybrid.local.hud.interfaces.Equipment;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.navigation.basic.BresenhamPath;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import combat.Fighter;

import special.Assist;

/**
 * Chops trees, then burns the logs in a line running west from fireStartArea to fireEndArea. If a
 * paint cannon or air staff is worn, it switches between woodcutting and fighting phases.
 */
public class RimTrees extends LoopingBot{
    Fighter myFighter = null;  //Other ability
    boolean enableFight = false;
    Player myPlayer;

    @Override
    public void onStart(String... args) {  //Called on start
        setLoopDelay(100, 200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
        // The willow check must come before the level check: below Woodcutting 15, plain trees in
        // workArea replace any choice made here.
        if(willowChoppingArea.contains(Players.getLocal())){
            choppingArea = willowChoppingArea;
            logString = "Willow logs";
            treeString = "Willow tree";
        }

        if(Skill.WOODCUTTING.getBaseLevel() < 15) {
            choppingArea = workArea;
            logString = "Logs";
            treeString = "Tree";
            quickChop = true;
        }//If can't chop oaks
        if(Equipment.contains("Goblin paint cannon") || Equipment.contains("Staff of air")) {
            myFighter = new Fighter("location=\"port-sarim\"");
            getEventDispatcher().addListener(myFighter.myFlicker);
            getEventDispatcher().addListener(myFighter.combatSense);
            enableFight = true;
            // activityTimer has not started yet, so the first loop flips mustFight. Starting in
            // the arena gives false, then true, so the bot fights first. Starting anywhere else
            // gives true, then false, so it chops first.
            if (myFighter.combatSense.playerInArena() == true) mustFight = false;
        }//If goblin paint gun
    }//On Start

    String logString = "Oak logs";
    String treeString = "Oak tree";

    int behaviorNum = 0;
    boolean stopHover = false;
    boolean quickChop = false;

    final int mySeed = Random.nextInt(40,60);  //I am so random
    Assist myAssist = new Assist();
    /**
     * Phase length in ms: 3300000 to 4620000 is 55 to 77 minutes.
     */
    Timer activityTimer = new Timer(3300000, 4620000);
    boolean mustFight = true;
    int tempDistance = Random.nextInt(2,4);

    @Override
    public void onLoop() {  //Main loop
        try{                //Prevent main crash
            mainGo();       //Call main
        }catch(Exception e){    //Catches exception
            e.printStackTrace();    //Tells me
        }//End try-catch
    }//On loop

    public void mainGo(){
        myPlayer = Players.getLocal();          //Sets my player
        behaviorChange();       //Changes behavior
        myAssist.sessionTimer(-1);
        myAssist.toggleRun();
        // Both phases run on activityTimer, and each expiry flips between fighting and
        // woodcutting.
        if(enableFight == true){    //if goblin cannon
            if(activityTimer.isRunning() == false){
                if(behaviorNum == 0){
                    activityTimer = new Timer(3300000, 4620000);
                    activityTimer.start();
                }else {
                    // When behaviorNum is not 0, phases are shorter: 1980000 to 3000000 ms is 33
                    // to 50 minutes.
                    activityTimer = new Timer(1980000, 3000000);
                    activityTimer.start();
                }//End else
                mustFight = !mustFight;
                // The distance at which the walk waits below count as arrived is drawn again each
                // phase.
                tempDistance = Random.nextInt(2,4);
            }//If timer stopped
            if (mustFight == true) {
                if (myFighter.combatSense.playerInArena() == false && Distance.between(myPlayer,myFighter.myBotField.arenaAreas.get(0)) > 4) {
                    Coordinate tempTile = myFighter.myBotField.arenaAreas.get(0).getRandomCoordinate();
                    // Uses a path step when the tile is off screen. If it is on screen, or the
                    // step fails, it sends a direct movement instead.
                    if(tempTile.isVisible() == false && BresenhamPath.buildTo(tempTile).step())
                        Execution.delayUntil(() -> (Distance.between(myPlayer,tempTile) < tempDistance || myFighter.combatSense.playerInArena() == true),4444,6666);
                    else {
                        DirectInput.sendMovement(tempTile);
                        Execution.delayUntil(() -> (Distance.between(myPlayer,tempTile) < tempDistance || myFighter.combatSense.playerInArena() == true),4444,6666);
                    }
                }//If must walk to arena
                else {
                    myFighter.mainGo();
                }//Else fight
                // While fighting, the woodcutting logic below does not run in the same loop.
                return;
            }//if must fight
        }//if goblin paint cannon
        if (workArea.contains(myPlayer) == true) {    //If at woodcutting area
            // fireArea is excluded, so a player on the fire line is handled by the burn branch and
            // not here.
            if (choppingArea.contains(myPlayer) == true && fireArea.contains(myPlayer) == false) {        //If at work area
                if (Inventory.isFull() == false) {       //If inventory is not full
                    chopTree();                          //Chop tree
                }//if inv not full
                else if (fireStartArea.isVisible() == true) {        //If player can see start fire area
                    if (fireStartArea.getRandomCoordinate().interact("Walk here")) {                                            //Walks here
                        Execution.delayUntil(() -> (fireStartArea.contains(myPlayer) == true && myPlayer.isMoving() == false), 13333, 16666);     //Waits until at spot
                        if(behaviorNum != 0) Execution.delay(2222,4444);
                    }//if interacted
                }//elseif
                else {   //If cannot see/inv full
                    Coordinate goHere = fireStartArea.getRandomCoordinate();
                    DirectInput.sendMovement(goHere);
                    Execution.delayUntil(() -> (fireStartArea.contains(myPlayer) == true && myPlayer.isMoving() == false), 13333, 16666);     //Waits until at spot
                    if(behaviorNum != 0) Execution.delay(2222,4444);
                }//otherwise
            }//if at wood area
            else if (fireArea.contains(myPlayer) == true) {    //If in fire zone
                GameObject finalFire = GameObjects.newQuery().within(fireEndArea).names("Fire").results().first();
                // Burning goes on until a fire exists on the last column of the line or no logs
                // are left. After that the player chops from the line.
                if(finalFire == null && Inventory.contains(logString) == true)
                    burnLogs();                 //Burns logs
                else   //elseif
                    chopTree();                 //Chops trees
            }//elseif
            else {                                              //Not in fire zone
                if (fireStartArea.getRandomCoordinate().interact("Walk here")) {                                        //Walks to begin fire area
                    Execution.delayUntil(() -> (fireStartArea.contains(myPlayer) == true), 7777, 11111);     //Waits until at spot
                }//if interacted
            }//Otherwise
        }//if wc(*/`ω')
        else {    //Not in work area
            Coordinate tempTile = choppingArea.getRandomCoordinate();
            if(tempTile.isVisible() == false && BresenhamPath.buildTo(tempTile).step()) {
                Execution.delayUntil(() -> (Distance.between(myPlayer, tempTile) < tempDistance || workArea.contains(myPlayer) == true), 4444, 6666);
            }//if can build path
            else {
                DirectInput.sendMovement(tempTile);
                Execution.delayUntil(() -> Distance.between(myPlayer,tempTile) < tempDistance || workArea.contains(myPlayer) == true,4444,6666);
            }
        }//Otherwise
    }//Main go

    public void burnLogs(){     //Burns logs
        if(Inventory.contains("Tinderbox") && Inventory.contains(logString)){     //If have tinderbox and logs
            Area currentTile = myPlayer.getArea();
            GameObject currentFire = GameObjects.newQuery().within(currentTile).names("Fire").results().first();
            // Animation -1 means idle. Lighting only starts on a tile with no fire.
            if(currentFire == null && myPlayer.getAnimationId() == -1) {      //if no fire here and idle
                if(Inventory.getSelectedItem() != null) {   //If tinderbox selected
                    SpriteItem burnLog = getLog();                                            //Get logs
                    int emptySlots = Inventory.getEmptySlots();
                    if (burnLog != null) {                      //If found a log
                        // x 2982 is the fireEndArea column. No next log is hovered on the last
                        // tile, so no further fire is started past the end of the line.
                        if(myPlayer.getPosition().getX() <= 2982) stopHover = true;
                        if (burnLog.click()) {        //If can click
                            // The wait ends when the log leaves the inventory and a slot frees up.
                            Execution.delayUntil(() -> Inventory.getEmptySlots() > emptySlots, 1111, 2222);
                            int multi = 1;
                            // Plain logs get three times the wait: 26664 to 43332 ms instead of
                            // 8888 to 14444 ms.
                            if(logString.equals("Logs")) multi = 3;
                            // quickHover() always returns false, so only a fire on this tile ends
                            // the wait early. It is polled for its side effect of hovering the
                            // next log.
                            Execution.delayUntil(() -> GameObjects.newQuery().within(currentTile).names("Fire").results().first() != null || quickHover() == true, 8888*multi, 14444*multi);        //Sleep
                        }//If interacted
                    }//if burn log not nuul
                }//if inv select not null
                else if (Inventory.newQuery().names("Tinderbox").results().first().click())    //If can select tinderbox
                    Execution.delayUntil(() -> Inventory.getSelectedItem() != null, 2222, 3333); //Wait for select
            }//if no fire and idle
        }//if can burn
    }//Burn logs

    public void chopTree(){     //Chops tree
        if(Inventory.isFull() == false) {    //If can chop
            stopHover = false;
            // Only runs when an item, such as the tinderbox, is still selected from burning.
            if(Inventory.getSelectedItem() != null && ControlPanelTab.INVENTORY.getComponent().click())     //Open inventory
                Execution.delay(555, 888);

            GameObject currentTree = getTree();  //Gets a tree
            Area currentTreeArea;

            if (currentTree != null) {
                currentTreeArea = currentTree.getArea();
                if (currentTree.isVisible() == true && currentTree.interact("Chop down")) {      //If can interact with tree
                    if (behaviorNum != 0 && quickChop == false) {
                        // The wait ends when the inventory is full or a stump shows up inside the
                        // tree's own area.
                        Execution.delayUntil(() -> Inventory.isFull() || GameObjects.newQuery().within(currentTreeArea).names("Tree stump","Tree Stump").results().random() != null, 47000, 93000);    //Sleep
                        Execution.delay(Random.nextInt(3333, 9999));
                        // redundantInt adds 0 or more whole seconds and gets smaller as
                        // behaviorChange() uses it up.
                        Execution.delay(redundantInt * 1000L);
                    }//If normal
                    else {
                        Execution.delayUntil(() -> Inventory.isFull() || GameObjects.newQuery().within(currentTreeArea).names("Tree stump","Tree Stump").results().random() != null, 47000, 93000);    //Sleep
                        if(quickChop == false) Execution.delay(Random.nextInt(1111, 3333));
                    }//if not normal
                }//if interactable
                else {
                    // Falls back to a direct menu action when the tree is off screen or the click
                    // fails.
                    DirectInput.send(MenuAction.forGameObject(currentTree, "Chop down"));
                    if (behaviorNum != 0 && quickChop == false) {
                        Execution.delayUntil(() -> Inventory.isFull() || GameObjects.newQuery().within(currentTreeArea).names("Tree stump","Tree Stump").results().random() != null, 47000, 93000);    //Sleep
                        Execution.delay(Random.nextInt(3333, 9999));
                        Execution.delay(redundantInt * 1000L);
                    }//If normal
                    else {
                        Execution.delayUntil(() -> Inventory.isFull() || GameObjects.newQuery().within(currentTreeArea).names("Tree stump","Tree Stump").results().random() != null, 47000, 93000);    //Sleep
                        if(quickChop == false) Execution.delay(Random.nextInt(1111, 3333));
                    }//If not normal
                }//Else interact
            }//Not null
        }//If can chop
    }//Chop tree

    public GameObject getTree(){    //Get a tree get a tree in the yard boy
        GameObject returnTree = null;       //Return obj
        if (behaviorNum == 0) {            //Hard work
            // mySeed (40 to 60) plus redundantInt is compared with a draw of up to 70. For
            // example, 50 + 6 = 56 makes the nearest tree the usual choice when behaviorNum is 0.
            if (mySeed + redundantInt > Random.nextInt(0, 70)) {
                returnTree = GameObjects.newQuery().within(choppingArea).names(treeString).results().nearestTo(myPlayer);
            }//If 70 p
            else {
                returnTree = GameObjects.newQuery().within(choppingArea).names(treeString).results().random();
            }//Otherwise
        }//If work hard
        else {
            // When behaviorNum is not 0 the branches are swapped, and a random tree is the usual
            // choice.
            if (mySeed > Random.nextInt(0, 70)) {
                returnTree = GameObjects.newQuery().within(choppingArea).names(treeString).results().random();
            }//If 70 p
            else {
                returnTree = GameObjects.newQuery().within(choppingArea).names(treeString).results().nearestTo(myPlayer);
            }//Otherwise
        }//If work smart
        return returnTree;
    }//Get tree

    public SpriteItem getLog(){      //Gets a log
        SpriteItem returnLog = null;
        // Scans all 28 slots and returns the lowest-numbered slot holding logString, or null if
        // there is none.
        for(int i = 0; i < 28; i++){
            if(Inventory.getItemIn(i) != null) {
                if (Inventory.getItemIn(i).getDefinition().getName().equals(logString)) {
                    returnLog = Inventory.getItemIn(i);
                    break;
                }//if log
            }//If null
        }//for
        return returnLog;
    }//get log

    public boolean quickHover(){        //Hover the next log once done
        SpriteItem nextLog = getLog();
        if(nextLog != null && stopHover == false) {
            if (Inventory.getSelectedItem() != null) {
                if (nextLog.isHovered() == false)
                    if (nextLog.hover()) {
                        return false;
                    }//If hovered
            } else if (Inventory.newQuery().names("Tinderbox").results().first().click())    //If can select tinderbox
                Execution.delayUntil(() -> Inventory.getSelectedItem() != null, 2222, 3333); //Wait for select
        }//If is a next log
        return false;
    }//Hover

    /**
     * 900000*1000 = 900,000,000 ms, which still fits in an int. The timer is stopped and restarted
     * by behaviorChange(), not by this length.
     */
    public final Timer variantTimer = new Timer(900000*1000);   //Sets up timer
    public long elapsedTime = Random.nextLong(780000,1740000);   //Sets up the time randomly between 13-29 minutes
    public int redundantInt = Random.nextInt(7);
    public void behaviorChange(){   //Randomly changes bot behavior
        // The first call only starts the timer. Once the timer is stopped after a swap, the next
        // call starts it again.
        if(variantTimer.isRunning() == false){   //If not active
            variantTimer.reset();
            variantTimer.start();
        }//If off
        else{               //If on
            if(variantTimer.getElapsedTime() > elapsedTime){    //If can swap
                // While redundantInt is above 0 the draw can reach 2, and each such draw uses up
                // one.
                if(redundantInt > 0) {
                    behaviorNum = Random.nextInt(0, 2);
                    redundantInt--;
                }else behaviorNum = Random.nextInt(0,1);
                variantTimer.stop();
                elapsedTime = Random.nextLong(780000,1740000);
                if(behaviorNum == 2){
                    System.out.println("Redundant break");
                    // A draw of 2 pauses the whole loop for 2 to 4 minutes, then picks 0 or 1.
                    Execution.delay(120000,240000);
                    behaviorNum = Random.nextInt(0,1);
                }//Redundant brake
                System.out.println("Behavior = " + behaviorNum);
            }//if neeeded
        }//Else
    }//Behavior change

    Area choppingArea = new Area.Rectangular(new Coordinate(2981,3203,0),new Coordinate(2987,3208,0)); //Where to chop oaks
    final Area workArea = new Area.Rectangular(new Coordinate(2975,3180,0),new Coordinate(3010,3213,0));  //Where to chop from
    final Area fireArea = new Area.Rectangular(new Coordinate(2982,3199,0), new Coordinate(3006,3200,0)); //Where to burn logs
    final Area fireStartArea = new Area.Rectangular(new Coordinate(3003,3199,0),new Coordinate(3006,3200,0));  //Where player moves to start fires
    final Area fireEndArea = new Area.Rectangular(new Coordinate(2982,3199,0),new Coordinate(2982,3200,0));  //End of the fire line
    final Area willowChoppingArea = new Area.Rectangular(new Coordinate(2986,3183,0), new Coordinate(2992,3191,0));
}
