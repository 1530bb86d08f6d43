/*
 * Automates fighting lava dragons from one standing tile in a fixed rectangle. Each loop pass
 * first checks login state, then picks up listed ground loot, reacts to other players, an
 * uncharged trident or low health, and finally either walks back to the tile, processes inventory
 * items, or attacks the dragon nearest that tile. Timers shared across passes control how often
 * attacks and health checks happen. The myPlayer and myDragon fields are refreshed at the start of
 * each mainGo pass, and alchItem reads myPlayer from that pass.
 */
package combat;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.RuneScape;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.hud.interfaces.Equipment;
import com.runemate.game.api.hybrid.local.hud.interfaces.Health;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.Interfaces;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.region.GroundItems;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.Timer;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.hybrid.util.calculations.Random;
import com.runemate.game.api.osrs.local.hud.interfaces.ControlPanelTab;
import com.runemate.game.api.osrs.local.hud.interfaces.Magic;
import com.runemate.game.api.script.Execution;
import com.runemate.game.api.script.framework.LoopingBot;

import java.awt.Toolkit;
import java.util.ArrayList;

public class Lava extends LoopingBot {
	Player myPlayer;
	Npc myDragon;

	@Override
	public void onStart(String... arguments) {
		// Waits a random 111 to 177 ms between onLoop calls.
		setLoopDelay(111, 177);
		// Turns off the built-in login, genie and NPC-dismiss handlers, so handleLogout is the
		// script's own response to being logged out.
		GameEvents.Universal.LOGIN_HANDLER.disable();
		GameEvents.Universal.GENIE_HANDLER.disable();
		GameEvents.OSRS.NPC_DISMISSER.disable();
	}

	/**
	 * While this runs, the player, trident and health checks in mainGo are skipped, so after a
	 * low-health beep they resume only after about two seconds.
	 */
	Timer beepTimer = new Timer(2000); // Setup beep timer
	/**
	 * A new attack is sent only while this is not running; attacks and inCombat restart it, and
	 * picking up loot stops it.
	 */
	Timer attackTimer = new Timer(5555); // Setup attack timer
	/**
	 * Drawn once per run; manageLoot compares a fresh draw against it, so each run leans toward
	 * burying first or grinding first.
	 */
	int randomSeed = Random.nextInt(0, 10);
	/**
	 * When true, mainGo replaces lavaArea with largeLavaArea at the start of every pass.
	 */
	boolean doubleDragon = true;
	// When set, the larger area is used

	Timer logoutTimer = new Timer(500000000); // Setup logout timer

	@Override
	public void onLoop() {
		// Any exception quietly ends the current pass, and the next loop starts again from the
		// top.
		try {
			mainGo();
		} catch (Exception e) {
		}
	}

	void mainGo() {
		// Runs before anything else so the bot stops after a long logout even when the later steps
		// would fail.
		handleLogout();

		if (doubleDragon == true) {
			lavaArea = largeLavaArea;

		}

		myPlayer = Players.getLocal(); // Get local player
		// Null when no lava dragon is in the area; the attack step checks for this.
		myDragon = Npcs.newQuery().within(lavaArea).names("Lava dragon")
				.results().nearestTo(safeTile);

		// Code block below will deal with loot
		GroundItem gItem = GroundItems.newQuery().within(lavaArea)
				.names(lootList).results().random(); // Query ground items, only
														// those on the list

		if (Inventory.getQuantity("Nature rune") >= 1
				&& Inventory.getQuantity("Fire rune") >= 5) {
			// One nature rune and five fire runes allow a high alchemy cast, so the wider list is
			// used instead of the first result.
			gItem = GroundItems.newQuery().within(lavaArea)
					.names(extraLootList).results().random(); // If alch runes
																// are held,
																// also loot
																// alchables
		}

		GroundItem myVisage = GroundItems.newQuery().within(lavaArea)
				.names("Draconic visage").results().random(); // Look for
																// draconic
																// visages

		if (gItem != null && !Inventory.isFull()) { // If item is able to be
													// picked up

			int gItemNum = GroundItems.newQuery().within(lavaArea)
					.names(extraLootList).results().size();

			// Sends the Take action directly rather than clicking.
			DirectInput.send(MenuAction.forGroundItem(gItem, "Take"));

			// Wait until the count of a new query is less than
			// the count of previous query.
			Execution.delayUntil(
					() -> GroundItems.newQuery().within(lavaArea)
							.names(extraLootList).results().size() < gItemNum,
					4444, 7777);

			// Lets the next attack go out without waiting the full 5555 ms.
			attackTimer.stop(); // Effectively break out of combat to loot

			// After a pickup the pass ends here if the player is alone, or if others are near but
			// a visage is still on the ground, so the visage is tried again before the logout
			// check runs.
			if (Players.newQuery().results().size() > 1 && myVisage != null) {
				return;
			}

			if (Players.newQuery().results().size() == 1) {
				return;
			}
		}

		if (!beepTimer.isRunning()) {
			int playerNum = Players.newQuery().results().size();
			if (playerNum > 1) { // If more than 1 player in area, log out
				System.out.println("Player nearby");
				RuneScape.logout();
				// After the logout request, finds the component whose text contains "Click here"
				// and sends Logout to its layer.
				InterfaceComponent ifc = Interfaces.newQuery()
						.textContains("Click here").results().first()
						.getLayer();
				DirectInput.send(MenuAction.forInterfaceComponent(ifc,
						"Logout"));
				System.out.println("Logging out!");
				return;
			}

			// Logs out but does not return, so the rest of the pass still runs.
			if (Equipment.contains("Uncharged trident") == true) { // Check for
																	// an
																	// equipped
																	// item
				System.out.println("No magic");
				RuneScape.logout(); // Log the user out of the game
			}

			// Beeps below 55 hitpoints and restarts beepTimer, which spaces the alarms.
			if (Health.getCurrent() < 55 == true) { // Sound an alarm when
													// health is low
				Toolkit.getDefaultToolkit().beep(); // Generate audio alert
				beepTimer.reset(); // Reset audio timer
				beepTimer.start(); // Start audio timer
			}
		}

		if (myPlayer.getTarget() == null) { // Player has no target
			// More than one tile away means walking back; the wait ends on the tile itself
			// (distance below 1) or after 2222 to 4444 ms.
			if (Distance.between(myPlayer, safeTile) > 1) { // Distance from
															// current
															// location to
															// defined safe tile
				DirectInput.sendMovement(safeTile); // Move to safespot
				Execution.delayUntil(
						() -> Distance.between(myPlayer, safeTile) < 1, 2222,
						4444);
			} else if (manageLoot() == false) { // No loot left to handle
				if (!attackTimer.isRunning() && !inCombat()
						&& myDragon != null) { // Attack timer for efficiency
					// A null gauge means the dragon has not been hit; a gauge at 0 percent is
					// skipped.
					if (myDragon.getHealthGauge() == null
							|| myDragon.getHealthGauge().getPercent() > 0) {
						Execution.delay(333, 555);
						myDragon.hover(); // Hover over the dragon
						DirectInput.send(MenuAction.forNpc(myDragon, "Attack")); // Issue
																					// an
																					// attack
																					// on
																					// the
																					// targeted
																					// NPC
																					// (Lava
																					// Dragon)
						Execution.delay(333, 555);
						attackTimer.reset(); // Reset the timer
						attackTimer.start(); // Trigger start of the following
												// timer
					}
				}
			}
		}
	}

	/**
	 * Number of ensouled heads to collect before filling the soul bearer, drawn again after each
	 * fill.
	 */
	int headLimit = Random.nextInt(3, 7);

	boolean manageLoot()
	{
		// Both branches do the same two actions; only the order differs. For example, with
		// randomSeed 3, a draw of 8 buries bones first and a draw of 2 grinds scales first.
		if (Random.nextInt(0, 20) > randomSeed) {
			if (Inventory.contains("Lava dragon bones")) {

				SpriteItem bones = Inventory.newQuery()
						.names("Lava dragon bones").results().first();
				DirectInput.send(MenuAction.forSpriteItem(bones, "Bury")); // Bury
																			// bones
				Execution.delayUntil(
						() -> !Inventory.contains("Lava dragon bones"), 888,
						1111);
			} else if (Inventory.contains("Lava scale")) {
				SpriteItem scale = Inventory.newQuery().names("Lava scale")
						.results().first();
				SpriteItem tool = Inventory.newQuery()
						.names("Pestle and mortar").results().first();
				// Uses the pestle and mortar on the scale, then waits for no scales to remain.
				DirectInput.sendItemUseOn(tool, scale);
				Execution.delayUntil(() -> !Inventory.contains("Lava scale"),
						888, 1111);
			}
		} else {

			if (Inventory.contains("Lava scale")) {
				SpriteItem scale = Inventory.newQuery().names("Lava scale")
						.results().first();
				SpriteItem tool = Inventory.newQuery()
						.names("Pestle and mortar").results().first();
				DirectInput.sendItemUseOn(tool, scale);
				Execution.delayUntil(() -> !Inventory.contains("Lava scale"),
						888, 1111);

			} else if (Inventory.contains("Lava dragon bones")) {
				SpriteItem bones = Inventory.newQuery()
						.names("Lava dragon bones").results().first();
				DirectInput.send(MenuAction.forSpriteItem(bones, "Bury")); // Bury
																			// bones
				Execution.delayUntil(
						() -> !Inventory.contains("Lava dragon bones"), 888,
						1111);
			}
		}
		// Fill soul bearer once enough ensouled dragon heads are collected
		if (Inventory.contains("Soul bearer") && Inventory.getQuantity(
				"Ensouled dragon head") >= headLimit) {
			SpriteItem mySoul = Inventory.newQuery().names("Soul bearer")
					.results().first();
			DirectInput.send(MenuAction.forSpriteItem(mySoul, "Fill"));
			Execution.delayUntil(
					() -> !Inventory.contains("Ensouled dragon head"), 888,
					1111);
			// A new limit makes the next fill happen at a different head count.
			headLimit = Random.nextInt(3, 7);
		}
		// Reports whether inventory work remains; alchItem also casts when it can.
		return Inventory.contains("Lava dragon bones")
				|| Inventory.contains("Lava scale") || alchItem();
	}

	void handleLogout() {
		// The first pass seen logged out starts the timer, and later passes stop the bot once over
		// 10000 ms have passed. Logging back in stops the timer.
		if (!logoutTimer.isRunning() && !RuneScape.isLoggedIn()) {
			logoutTimer.reset();
			logoutTimer.start();
		} else if (logoutTimer.getElapsedTime() > 10000) {
			Environment.getBot()
					.stop("Logged Out");
		}
		if (RuneScape.isLoggedIn()) {
			logoutTimer.stop();
		}
	}

	boolean inCombat() {

		// Copies the query results so they can be walked by index.
		ArrayList<Npc> dragonList = new ArrayList<Npc>(
				Npcs.newQuery().within(lavaArea).names("Lava dragon")
        .results());
		for (int i = 0; i < dragonList.size(); i++) {
			Npc dragon = dragonList.get(i);

			// Any dragon in the area with a visible health gauge counts as combat, even if it is
			// not fighting this player, and restarts attackTimer.
			if (dragon != null
					&& dragon.getHealthGauge() != null) {
				attackTimer.reset(); // Reset the timer
				attackTimer.start(); // Trigger start of the following timer
				return true;
			}
		}

		return false;
	}

	Timer alchTimer = new Timer(2888, 3111);
	String[] alchList = { "Lava battlestaff", "Adamant 2h sword",
			"Adamant platebody", "Rune axe", "Rune kiteshield",
			"Rune longsword", "Rune med helm", "Rune full helm", "Rune battleaxe",
		"Rune sq shield", "Rune spear", "Rune 2h sword"

	};
	/**
	 * Returns true whenever an alchable is held, even on passes where no spell is cast because the
	 * player is animating.
	 */
	boolean alchItem() {
		boolean rval = false;
		if (Inventory.newQuery().names(alchList).results().first() != null) {
			rval = true;
			// An animation id of -1 means the player is idle, and only then is a cast sent.
			if (myPlayer.getAnimationId() == -1) {

				if (!ControlPanelTab.MAGIC.isOpen()) {
					if (ControlPanelTab.MAGIC.open()) {
						Execution.delayUntil(ControlPanelTab.MAGIC::isOpen,
								707, 1404);
					}
				}
				// Coins before the cast; a rise in coins marks the alchemy as done.
				int coinAmount = Inventory.getQuantity("Coins");
				SpriteItem itemToAlch = Inventory.newQuery().names(alchList)
						.results().random();
				DirectInput.sendSpellCastOn(
						Magic.HIGH_LEVEL_ALCHEMY, itemToAlch);
				System.out.println("Alching " + itemToAlch.getDefinition()
						.getName());

				Execution.delayUntil(() -> Inventory.getQuantity("Coins") > coinAmount,
						2888, 3111);

				Execution.delay(333, 555);
			}
		} else {
			// With nothing left to alch, switches back from the magic tab to the inventory.
			if (ControlPanelTab.MAGIC.isOpen()) {
				if (ControlPanelTab.INVENTORY.open()) {
					Execution.delayUntil(ControlPanelTab.INVENTORY::isOpen,
							707, 1404);
				}
			}
		}
		return rval;
	}

	/**
	 * Pickup names used while alchemy runes are not held.
	 */
	String[] lootList = new String[] { "Draconic visage", "Lava dragon bones",
			"Lava scale", "Dragon spear", "Shield left half",
			"Dragon med helm", "Rune dart", "Rune knife", "Rune javelin",
			"Runite bolts", "Fire rune", "Blood rune", "Death rune", "Law rune",
			"Lava rune", "Nature rune", "Dragon javelin heads", "Fire orb",
			"Onyx bolt tips", "Clue scroll (elite)", "Ensouled dragon head",
			"Draconic visage"

	};

	/**
	 * Holds every lootList name plus the alchList names, so alchables are only picked up when they
	 * can be cast on.
	 */
	String[] extraLootList = new String[] { "Draconic visage",
			"Lava dragon bones", "Lava scale", "Dragon spear",
			"Shield left half", "Dragon med helm", "Rune dart", "Rune knife",
			"Rune javelin", "Runite bolts", "Fire rune", "Blood rune",
			"Death rune", "Law rune", "Lava rune", "Nature rune",
			"Dragon javelin heads", "Fire orb", "Onyx bolt tips",
			"Clue scroll (elite)", "Ensouled dragon head",
			"Lava battlestaff", "Adamant 2h sword", "Adamant platebody",
		"Rune axe", "Rune kiteshield", "Rune longsword", "Rune med helm", "Rune full helm",
		"Rune battleaxe", "Rune sq shield", "Rune spear", "Rune 2h sword", "Draconic visage"

	};

	/**
	 * Replaced by largeLavaArea in mainGo while doubleDragon is set.
	 */
	Area lavaArea = new Area.Rectangular(new Coordinate(3216, 3823, 0),
			new Coordinate(3230, 3836, 0));

	/**
	 * Shares its north-east corner with the default area and reaches further south and west.
	 */
	final Area largeLavaArea = new Area.Rectangular(new Coordinate(3208, 3815, 0),
			new Coordinate(3230, 3836, 0));
	/**
	 * Lies inside both areas; the player returns here between fights, and the target dragon is the
	 * one nearest to it.
	 */
	final Coordinate safeTile = new Coordinate(3217, 3824, 0);

}
