package combat;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Keyboard;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.AccountInfo;
import com.runemate.game.api.hybrid.local.Worlds;
import com.runemate.game.api.hybrid.local.hud.interfaces.Bank;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.local.hud.interfaces.Equipment;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.local.hud.interfaces.WorldHop;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GroundItems;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.osrs.local.hud.interfaces.Magic;
import com.runemate.game.api.osrs.local.hud.interfaces.Prayer;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import java.awt.event.KeyEvent;
import java.util.regex.Pattern;

import special.Assist;
import special.BotField;
import special.CombatSense;
import special.LootSense;
import special.PrayerFlicker;
import special.SpecialActions;

public class Fighter extends LoopingBot {
    public PrayerFlicker myFlicker = new PrayerFlicker();
    public BotField myBotField;
    public CombatSense combatSense;
    public LootSense lootSense;
    SpecialActions special = new SpecialActions();
    Assist myAssist = new Assist();
    boolean splashMode = false;
    boolean taskDone = false;


    public Fighter() {
        myBotField = new BotField();
        combatSense = new CombatSense(myBotField);
        lootSense = new LootSense(myBotField);
    }

    public Fighter(String forcedLocation) {
        myBotField = new BotField(forcedLocation);
        combatSense = new CombatSense(myBotField);
        lootSense = new LootSense(myBotField);
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
        special.setChatSize();
    }

    @Override
    public void onStart(String... arguments) {
        setLoopDelay(100, 200);
        GameEvents.Universal.LOGIN_HANDLER.disable();
        GameEvents.OSRS.NPC_DISMISSER.disable();
        getEventDispatcher().addListener(myFlicker);
        getEventDispatcher().addListener(combatSense);
        myFlicker.prayerEnabled = false;
        special.setChatSize();
        freeTimer.start();
    }

    Timer freeTimer = new Timer(999999999);
    long freeTimerLimit = Random.nextLong(5280000, 6300000);

    @Override
    public void onLoop() {

        try {
            mainGo();
        } catch (NullPointerException npe) {
            npe.printStackTrace();
        }

    }

    int errorCount = 0;
    int minEmptySlots = Random.nextInt(1, 2);

    public void mainGo() {
        myPlayer = Players.getLocal();

        GroundItem groundItem = lootSense.getGroundItem();

        myAssist.sessionTimer(-1);
        myAssist.behaviorChange(false);

        if (Inventory.getEmptySlots() <= minEmptySlots) {
            stopBot();
        }

        if (Equipment.contains("Bronze kiteshield")) {
            splashMode = true;
        }

        if (groundItem != null) {
            Area itemArea = groundItem.getArea();
            int pileSize = GroundItems.newQuery().within(itemArea).results().size();
            special.setChatSize();
            DirectInput.send(MenuAction.forGroundItem(groundItem, "Take"));
            Execution.delayUntil(() -> GroundItems.newQuery().within(itemArea).results().size() < pileSize
                || special.checkChat("take"), 7777, 8888);

            if (special.checkChat("take")) {
                System.out.println("Not my loot");
                lootSense.addBlackListArea(itemArea);
                errorCount++;
                if (errorCount >= 7) {
                    myBotField.lootAreas.clear();
                    errorCount = 0;
                }
            }
            return;
        }


        if (extraActions()) {
            return;
        }

        if (Inventory.newQuery().names(lootSense.getAlchemyList()).results().first() != null) {
            doAlchemy();
            return;
        }


        if (ControlPanelTab.MAGIC.isOpen() && ControlPanelTab.INVENTORY.open()) {
            Execution.delay(333, 555);
        }


        if (special.checkChat("task") || special.checkChat("assignment") || taskDone) {
            System.out.println("Task done");
            special.setChatSize();
            Execution.delay(3000, 5000);
            if (lootSense.getGroundItem() == null && Worlds.getCurrentOverview().isMembersOnly()) {
                taskDone = true;
                Magic.TELEPORT_TO_HOUSE.activate();
                Execution.delayUntil(() -> !combatSense.playerInArena(), 7000, 12000);
                if (!combatSense.playerInArena()) {
                    Environment.getBot().pause();
                }
            }

            return;
        }

        if (AccountInfo.isMember()) {
            if (myAssist.drinkEat()) {
                return;
            }
        }


        if (combatSense.arenaIsEmpty() && myAssist.behaviorNum == 0) {
            Execution.delayUntil(() -> !combatSense.arenaIsEmpty(), 22222, 33333);
            if (!combatSense.arenaIsEmpty()) {
                Execution.delay(11111, 22222);
            }
        }

        alchCounter = 0;

        if (!myBotField.inCombat) {

            if (Prayer.getPoints() > 0 && !myFlicker.prayerEnabled) {
                myFlicker.prayerEnabled = true;
            }

            lootSense.checkInventory();

            Npc myTarget = myBotField.myTarget;
            if (myTarget != null) {
                myTarget.hover();
                special.setChatSize();

                if ((myAssist.behaviorNum == 1) && (Random.nextInt(0, 100) > 66)) {
                    myTarget.interact("Attack");
                } else {
                    DirectInput.send(MenuAction.forNpc(myTarget, "Attack"));
                }


                Execution.delay(222, 444);
                Execution.delayUntil(() -> myBotField.inCombat || myBotField.myTarget == null || special.checkChat("Somebody"), 15555, 18888);

                if (myBotField.inCombat) {
                    Execution.delayUntil(() -> !myBotField.inCombat || (myBotField.myTarget == null) || special.checkChat("Somebody"), 27555, 38888);
                    if (!(myBotField.inCombat)) {
                        if ((myAssist.behaviorNum == 1) && (Random.nextInt(0, 75) > 72)) {
                            Execution.delay(2222, 3333);
                        }
                    }
                }

                if ((special.checkChat("task") || special.checkChat("assignment")) && Worlds.getCurrentOverview().isMembersOnly()) {
                    taskDone = true;
                }

                if (splashMode) {
                    if (myAssist.behaviorNum == 0) {
                        Execution.delay(180000, 270000);
                    } else {
                        Execution.delay(300000, 450000);
                    }
                }

                if (!AccountInfo.isMember()) {
                    if (Random.nextInt(0, 75) > 74) {
                        Execution.delay(1222, 2333);
                    }
                }
            }
        }


    }

    SpriteItem getItemToAlch() {
        for (int i = 0; i < 28; i++) {
            if (Inventory.getItemIn(i) != null) {
                for (int j = 0; j < lootSense.getAlchemyList().length; j++) {
                    if (Inventory.getItemIn(i).getDefinition().getName().equals(lootSense.getAlchemyList()[j])) {
                        return Inventory.getItemIn(i);
                    }
                }
            }
        }
        return null;
    }

    int alchCounter = 0;

    void doAlchemy() {

        if (getItemToAlch() != null) {
            DirectInput.sendSpellCastOn(Magic.HIGH_LEVEL_ALCHEMY, getItemToAlch());
            System.out.println("Alching " + getItemToAlch().getDefinition().getName());
            Execution.delay(2888, 3111);
            alchCounter++;
            if (alchCounter > 15) {
                stopBot();
            } else if (alchCounter > 7) {
                if (!ControlPanelTab.MAGIC.isOpen()) {
                    if (ControlPanelTab.MAGIC.open()) {
                        Execution.delay(333, 555);
                    }
                } else {
                    if (ControlPanelTab.INVENTORY.open()) {
                        Execution.delay(333, 555);
                    }
                }
            }
        }
    }

    boolean mustBank = false;
    boolean mustHop = false;
    int storedWorld = Worlds.getCurrent();
    Timer storedTimer = new Timer(999999999);
    Timer guestTimer = new Timer(999999999);

    boolean extraActions() {

        SpriteItem buryBones = Inventory.newQuery().unnoted().names("Bones", "Big bones").results().random();
        if (buryBones != null && buryBones.interact("Bury")) {
            Execution.delayUntil(() -> !buryBones.isVisible(), 999, 1444);
            return true;
        }


        if (Inventory.contains(Pattern.compile("Lamp"))) {
            myFlicker.prayerEnabled = false;
            Npc myGenie = Npcs.newQuery().names("Genie").results().first();
            if (myGenie != null) {
                GameEvents.Universal.GENIE_HANDLER.disable();
            } else {
                if (!myBotField.inCombat) {
                    GameEvents.Universal.GENIE_HANDLER.enable();
                    return true;
                }
            }
        } else if (!GameEvents.Universal.GENIE_HANDLER.isEnabled()) {
            Npc myGenie = Npcs.newQuery().names("Genie").results().first();
            if (myGenie == null) {
                GameEvents.Universal.GENIE_HANDLER.enable();
                return true;
            }
        }

        if (!AccountInfo.isMember()) {
            if (!myBotField.inCombat) {
                if (freeTimer.getElapsedTime() >= freeTimerLimit) {
                    GameEvents.Universal.LOGIN_HANDLER.disable();
                    System.out.println("Long Break");
                    freeTimerLimit = Random.nextLong(5280000, 6300000);
                    Execution.delay(freeTimerLimit);
                    freeTimer.reset();
                    GameEvents.Universal.LOGIN_HANDLER.enable();
                }
            }
        }

        if (!combatSense.playerInArena()) {
            myFlicker.prayerEnabled = false;
        }

        myAssist.breakHandler(myFlicker);
        myAssist.toggleRun();


        if (storedWorld != Worlds.getCurrent()) {
            if (!storedTimer.isRunning()) {
                storedTimer.start();
            } else {
                if (storedTimer.getElapsedTime() > 73000) {
                    storedWorld = Worlds.getCurrent();
                    storedTimer.stop();
                }
            }
        }

        if (combatSense.playerInArena()) {

            if (!mustBank) {
                if (lootSense.getLowPriorityList() != null) {
                    int lowCounter = 0;
                    for (String name : lootSense.getLowPriorityList()) {
                        if (Inventory.contains(name)) {
                            lowCounter++;
                        }
                        if (lowCounter >= minEmptySlots) {
                            myFlicker.prayerEnabled = false;
                            mustBank = true;
                        }
                    }
                }
            }

            if (Inventory.getEmptySlots() <= minEmptySlots) {
                myFlicker.prayerEnabled = false;
                mustBank = true;
            }

            if (Players.newQuery().within(myBotField.arenaAreas).results().size() > 1) {

                if (combatSense.isGuestAttacking()) {
                    System.out.println("There is a player attacking my targets");
                    mustHop = true;
                }

                if (storedWorld != Worlds.getCurrent()) {
                    System.out.println("Player in new world");
                    mustHop = true;
                }

                if (!guestTimer.isRunning()) {
                    guestTimer.start();
                } else {
                    if (guestTimer.getElapsedTime() > 192000) {
                        System.out.println("Guest time exceeded");
                        mustHop = true;
                    }
                }


            } else {
                if (guestTimer.isRunning()) {
                    guestTimer.reset();
                    guestTimer.stop();
                }
            }
        }

        if (mustHop) {
            if (!myBotField.inCombat && combatSense.getTargetedList().size() == 0 && !Bank.isOpen()) {

                if (myFlicker.prayerEnabled) {
                    myFlicker.prayerEnabled = false;
                    Execution.delay(1111, 1333);
                }

                int currentWorld = Worlds.getCurrent();

                if (ChatDialog.isOpen()) {
                    Keyboard.pressKey(KeyEvent.VK_2);
                    Execution.delay(50);
                    Keyboard.releaseKey(KeyEvent.VK_2);
                    Execution.delay(4444);
                    Execution.delayUntil(() -> Worlds.getCurrent() != currentWorld || ChatDialog.isOpen(), 14000, 17000);

                    if (Worlds.getCurrent() != currentWorld) {
                        storedWorld = Worlds.getCurrent();
                        Execution.delay(5555, 7777);
                        if (Players.newQuery().within(myBotField.arenaAreas).results().size() <= 1) {
                            mustHop = false;
                        }
                    }
                } else {
                    if (WorldHop.hopToRandom(Worlds.getCurrentOverview().isMembersOnly())) {
                        Execution.delayUntil(() -> Worlds.getCurrent() != currentWorld || ChatDialog.isOpen(), 14000, 17000);
                        if (Worlds.getCurrent() != currentWorld) {
                            storedWorld = Worlds.getCurrent();
                            Execution.delay(5555, 7777);
                            if (Players.newQuery().within(myBotField.arenaAreas).results().size() <= 1) {
                                mustHop = false;
                            }
                        }
                    }
                }

                if (!mustHop) {
                    if (ControlPanelTab.WORLD_HOP.isOpen() && ControlPanelTab.INVENTORY.open()) {
                        Execution.delay(777, 1111);
                    }
                }


                return true;
            }


        }

        return false;
    }


    Player myPlayer;
    Area myArea = new Area.Rectangular(new Coordinate(0, 0, 0), new Coordinate(0, 0, 0));

    void stopBot() {
        Environment.getBot().pause();
        Execution.delay(10000);
        Environment.getBot().stop("Stopping");
    }


}
