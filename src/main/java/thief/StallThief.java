package thief;

import java.awt.event.KeyEvent;

import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Item;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Keyboard;
import com.runemate.game.api.hybrid.local.Skill;
import com.runemate.game.api.hybrid.local.hud.InteractablePoint;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.tree.LeafTask;
import com.runemate.game.api.script.framework.tree.TreeBot;
import com.runemate.game.api.script.framework.tree.TreeTask;

import special.Assist;


/**
 * Tree bot that drops every item from the first inventory slot and steals again, or pickpockets
 * men until Thieving reaches level 5.
 */
public class StallThief extends TreeBot{
    Assist myAssist = new Assist();
    Player myPlayer;
    Item firstItem;
    GameObject theStall;
    Area playerArea = Area.rectangular(new Coordinate(1796,3606,0), new Coordinate(1797,3608,0)); //Where to sit
    Area stallArea = Area.rectangular(new Coordinate(1795,3606,0), new Coordinate(1797,3608,0)); //All stalls

    /**
     * setup() sets this to 0 when a tea seller is nearby.
     */
    int stallType = 1;      //0 = Tea stall


    @Override
    public void onStart(String... args) {  //Called on start
        // Each execute() tick runs setup() again, so state is refreshed every 100 to 200 ms.
        setLoopDelay(100,200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
    }//End on Start()

    @Override
    public void onPause() {     //Lets go of shift; setup presses it again on resume
        // Without this the shift key would stay held while the bot is paused.
        Keyboard.releaseKey(KeyEvent.VK_SHIFT);
    }

    @Override
    public void onStop() {
        // Releases shift so the key is not left held down after the bot stops.
        Keyboard.releaseKey(KeyEvent.VK_SHIFT);
    }


    @Override
    public TreeTask createRootTask(){   //Main tree
        return new LeafTask(){
            @Override
            public void execute(){  //Main executer
                // A null from any query ends this tick only, and the next tick starts again from
                // setup().
                try {       //Null precaution
                    setup();        //Initial set up
                    myAssist.randomEventHandler(myPlayer);    //Random event handler
                    // The level check runs on every tick, so the bot moves from pickpocketing to
                    // stealing as soon as Thieving reaches base level 5.
                    if(Skill.THIEVING.getBaseLevel() >= 5)specialGo();   //Steals from the stall
                    else pickpocketMan();
                }catch(NullPointerException npe){
                    npe.printStackTrace();
                }   //Null catch
            }//End Execute()

            public void mainGo(){       //Normal
                if (firstItem != null) {       //if first slot has an item
                    if(Inventory.getItemIn(0).interact("Drop"))   //Drop first item
                        Execution.delayUntil(() ->Inventory.getItemIn(0) == null,3200,4300);     //Wait until slot is empty
                }//If first slot used
                else if(playerArea.contains(myPlayer)){ //if at stall area
                    if(theStall != null && theStall.isVisible()){                       //If stall is visible
                        if(theStall.interact("Steal-from"))                   //Steal from stall
                            Execution.delayUntil(() -> Inventory.getItemIn(0) != null,3200,4300);   //Wait until inv has changed
                    }//If visible
                }//If in stall area
            }//End main go

            public void specialGo(){        //Steals by clicking a fixed screen point
                // The stall is clicked at a fixed screen point: 50 px left of and 20 px below the
                // combat options tab's interaction point.
                int xPoint = ControlPanelTab.COMBAT_OPTIONS.getComponent().getInteractionPoint().x-50;
                int yPoint = ControlPanelTab.COMBAT_OPTIONS.getComponent().getInteractionPoint().y+20;

                InteractablePoint stallPoint = new InteractablePoint(xPoint,yPoint);

                // firstItem comes from setup() on this tick, so a stolen item is dropped before
                // the next steal.
                if (firstItem != null) {       //if first slot has an item
                    if(Inventory.getItemIn(0).interact("Drop"))   //Drop first item
                        Execution.delayUntil(() ->Inventory.getItemIn(0) == null,2200,2300);     //Wait until slot is empty
                }//If first slot used
                else if(playerArea.contains(myPlayer)) {     //if at stall area
                    if (theStall != null && theStall.isVisible()) {                       //If stall is visible
                        if (stallPoint.click()) {     //If can click on point
                            Execution.delayUntil(() -> Inventory.getItemIn(0) != null, 2200, 2300);
                        }
                    }//If visible
                    else if(!stallPoint.isHovered() && stallPoint.hover()){   //If hovering on hidden point
                        // The wait ends early once the stall shows up, so the next tick can click
                        // it.
                        Execution.delayUntil(() -> (theStall != null && theStall.isVisible()) || stallPoint.isHovered(), 2000,3000);
                    }//Elseif
                }//If in stall area
            }//End Special Go

            public void pickpocketMan(){        //Pickpocket
                try {
                    // Only pickpockets while no stall was found and Thieving is below 5.
                    if(theStall == null && Skill.THIEVING.getBaseLevel() < 5) {
                        // Pouches are opened once the stack reaches 15 plus a new random draw
                        // taken on each call, so the point varies between calls.
                        if(Inventory.contains("Coin pouch") && Inventory.newQuery().names("Coin pouch").results().first().getQuantity() >= 15 + Random.nextInt(1,4)) {
                            if (Inventory.newQuery().names("Coin pouch").results().first().interact("Open-all"))
                                Execution.delayUntil(() -> Inventory.newQuery().names("Coin pouch").results().first() == null, 800, 1200);
                        }else if (Npcs.newQuery().names("Man").results().nearest() != null) {
                            if(Npcs.newQuery().names("Man").results().nearest().interact("Pickpocket"))   //Interact with man
                                Execution.delay(505,707);                 //Wait a lil bit
                        }//elseif
                    }//if
                }catch(NullPointerException npe){}
            }//pickpocket

            public void setup(){    //Setup
                if(!Keyboard.isPressed(KeyEvent.VK_SHIFT)){ //If Shift isn't held
                    // Holding shift makes the "Drop" interaction and stall clicks use shift-click
                    // behaviour. It stays held until pause or stop.
                    Keyboard.pressKey(KeyEvent.VK_SHIFT);   //Hold shift for shift-click drop
                    System.out.println("Pressing Shift");
                }//if shift pressed
                // This query runs before the area switch below, so on the first tick at the tea
                // stall it searches the area set by the previous call.
                theStall = GameObjects.newQuery().within(stallArea).actions("Steal-from").results().first();  //Finds the stall object
                // Checked on every tick. Finding the NPC swaps in the tea stall areas, and they
                // are never switched back.
                if(Npcs.newQuery().names("Tea seller","Tea Seller").results().first() != null) {
                    stallType = 0;
                    playerArea = Area.rectangular(new Coordinate(3267, 3409, 0), new Coordinate(3268, 3410, 0)); //Where to sit
                    stallArea = Area.rectangular(new Coordinate(3267, 3409, 0), new Coordinate(3270, 3411, 0)); //All stalls
                }//Sets aside for second location
                myPlayer = Players.getLocal();                                          //Sets the player object
                firstItem = Inventory.getItemIn(0);                                             //Update first item in inv
            }//Setup off
        };
    }
}
