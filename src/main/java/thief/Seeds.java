package thief;

import com.runemate.game.api.hybrid.GameEvents;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.Mouse;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.hud.Menu;
import com.runemate.game.api.hybrid.local.hud.interfaces.Bank;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.Interfaces;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SeedVault;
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

import java.util.regex.Pattern;

import special.Assist;

public class Seeds extends LoopingBot {

	@Override
	public void onStart(String... arguments){
		setLoopDelay(100, 200);
		GameEvents.Universal.LOGIN_HANDLER.disable();
		GameEvents.OSRS.NPC_DISMISSER.disable();
		directTimer.start();
		stuckTimer.start();

		if (Inventory.contains("Bottomless compost bucket")){
			mustCompost = true;
			ashCount = Inventory.getQuantity("Volcanic ash");
			woadCount = Inventory.getQuantity("Woad leaf");
			if (ashCount == 0){
				compostStage = 3;
			}
		}
	}

	Player myPlayer;
	Assist myAssist = new Assist();

	Npc myFarmer;
	GameObject myVault, myBankChest, myCompostBin;
	Timer directTimer = new Timer(999999999), stuckTimer = new Timer(999999999), hoverTimer = new Timer(12222, 23333);
	int timerLimit = Random.nextInt(2222, 7777);

	Timer compostTimer = new Timer(5400000, 6000000); // 90 mins
	boolean mustCompost = false;
	int compostStage = 0, ashCount = 0, woadCount = 0;

	public void onLoop(){
		try{
			mainGo();
		} catch (NullPointerException e){

		}
	}

	void mainGo(){
		myPlayer = Players.getLocal();
		myFarmer = Npcs.newQuery().within(masterArea).names("Master Farmer").results().first();
		myVault = GameObjects.newQuery().within(masterArea).names("Seed vault").results().first();


		myAssist.sessionTimer(-1);
		myAssist.breakHandler();
		myAssist.behaviorChange(false);

		if (mustCompost && !compostTimer.isRunning() && inventoryHasNoSeeds()){
			compostRoutine();
		} else {
			if (masterArea.contains(myPlayer)){
				if (SeedVault.isOpen()){
					if (Inventory.isFull()){
						InterfaceComponent ifc = Interfaces.newQuery().actions("Deposit All from Inventory").results().first();
						if (ifc != null){
							if (ifc.interact("Deposit All from Inventory")){
								Execution.delayUntil(() -> !Inventory.isFull(), 777, 1111);
							}
						}
					} else {
						if (!myFarmer.isHovered()){
							myFarmer.hover();
						}

						DirectInput.send(MenuAction.forNpc(myFarmer, "Pickpocket"));
						Execution.delay(333, 444);
					}
				} else {
					// shortly after a direct pickpocket, keep clicking with the mouse instead
					if (stuckTimer.isRunning() && stuckTimer.getElapsedTime() < timerLimit && !Menu.contains("Harvest") && directTimer.getElapsedTime() > timerLimit){
						if ((!hoverTimer.isRunning() && !myFarmer.isHovered() && !Menu.contains("Pickpocket")) || Menu.contains("Harvest")){
							myFarmer.hover();
							hoverTimer = new Timer(12222, 23333);
							hoverTimer.reset();
							hoverTimer.start();
						}

						Mouse.click(Mouse.Button.LEFT);

						if ((farmerIsStuck() && !Inventory.isFull() && Distance.between(myPlayer, myFarmer) == 1) && !myPlayer.isMoving()){
							stuckTimer.reset();
						}
						Execution.delay(333, 444);
					} else {
						if (!Inventory.isFull()){
							if ((!myFarmer.isHovered() && !Menu.contains("Pickpocket")) || Menu.contains("Harvest")){
								myFarmer.hover();
								hoverTimer = new Timer(12222, 23333);
								hoverTimer.reset();
								hoverTimer.start();
							}

							if (farmerIsStuck() && !Menu.contains("Harvest") && directTimer.getElapsedTime() > timerLimit){
								if (Menu.contains("Pickpocket")){
									Mouse.click(Mouse.Button.LEFT);
									if (!Inventory.isFull() && Distance.between(myPlayer, myFarmer) == 1 && !myPlayer.isMoving()){
										stuckTimer.reset();
									}
								}
							} else {
								DirectInput.send(MenuAction.forNpc(myFarmer, "Pickpocket"));
								if (!farmerIsStuck()){
									directTimer.reset();
								}
								timerLimit = Random.nextInt(3333, 7777);
							}
							Execution.delay(333, 444);
						} else {
							myVault.hover();
							DirectInput.send(MenuAction.forGameObject(myVault, "Open"));
							Execution.delayUntil(SeedVault::isOpen, 5555, 8888);
						}
					}
				}
			} else {
				GameObject myTree = GameObjects.newQuery().names("Spirit Tree", "Spirit tree").results().first();
				InterfaceComponent ifc = Interfaces.newQuery().textContains("Farming Guild").results().first();
				if (ifc != null){
					if (ifc.click()){
						System.out.println("BOT MADE AN OOPSIE!");
						Execution.delayUntil(() -> masterArea.contains(myPlayer), 4444, 7777);
						Execution.delay(333, 555);
					}
				} else {
					if (myTree != null){
						if (myTree.interact("Travel")){
							Execution.delay(2222, 3333);
						}
					}
				}
			}
		}
	}

	void compostRoutine(){
		int maxAmount = 10000000;
		myCompostBin = GameObjects.newQuery().within(binArea).names("Big Compost Bin").results().random();
		myBankChest = GameObjects.newQuery().within(bankArea).names("Bank chest").actions("Use").results().random();
		if (Bank.isOpen()){
			if (shouldCloseBank()){
				if (compostStage == 0){
					if (myCompostBin != null){
						ashCount = Inventory.getQuantity("Volcanic ash");
						woadCount = Inventory.getQuantity("Woad leaf");
						myCompostBin.hover();
						Execution.delay(111, 222);
						DirectInput.send(MenuAction.forGameObject(myCompostBin, "Open"));
						Execution.delayUntil(() -> GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Open").results().random() == null, 17777, 22222);
						if (GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Open").results().random() == null){
							compostStage = 1;
						}
						Execution.delay(444, 777);
					}
				} else { // 3
					if (Bank.depositAllExcept("Open seed box")){
						Execution.delayUntil(() -> Inventory.getUsedSlots() == 1, 2222, 4444);
						Execution.delay(222, 444);
					}
					if (Inventory.getUsedSlots() == 1){
						if (myAssist.behaviorNum == 0){
							Bank.close();
							Execution.delay(555, 777);
						} else {
							myVault.hover();
							DirectInput.send(MenuAction.forGameObject(myVault, "Open"));
							Execution.delayUntil(SeedVault::isOpen, 5555, 8888);
						}

						compostTimer = new Timer(5400000, 6000000);
						compostTimer.start();
						compostStage = 0;
					}
				}
			} else {

				if (Inventory.getQuantity("Compost potion(1)") > 1){
					if (Bank.depositAllExcept("Open seed box")){
						Execution.delayUntil(() -> Inventory.getUsedSlots() == 1, 2222, 4444);
						Execution.delay(222, 444);
					}
				} else {
					if (compostStage < 3){
						if (!Inventory.contains("Compost potion(1)")){
							if (Bank.withdraw("Compost potion(1)", 1)){
								Execution.delayUntil(() -> Inventory.contains("Compost potion(1)"), 2222, 4444);
								Execution.delay(222, 444);
							}
						}

						if (!Inventory.contains("Volcanic ash")){
							if (Bank.withdraw("Volcanic ash", maxAmount)){
								Execution.delayUntil(() -> Inventory.contains("Volcanic ash"), 2222, 4444);
								Execution.delay(222, 444);
							}
						}

						if (!Inventory.contains("Woad leaf")){
							if (Bank.withdraw("Woad leaf", maxAmount)){
								Execution.delayUntil(() -> Inventory.contains("Woad leaf"), 2222, 4444);
								Execution.delay(222, 444);
							}
						}

						if (!Inventory.contains("Bottomless compost bucket")){
							if (Bank.withdraw("Bottomless compost bucket", 1)){
								Execution.delayUntil(() -> Inventory.contains("Bottomless compost bucket"), 2222, 4444);
								Execution.delay(222, 444);
							}
						}
					}
				}
			}

		} else {
			if ((compostStage == 0 && Inventory.getUsedSlots() == 1) || (compostStage == 3 && playerIsStill())){
				if (myBankChest != null){
					myBankChest.hover();
					Execution.delay(111, 222);
					DirectInput.send(MenuAction.forGameObject(myBankChest, "Use"));
					Execution.delayUntil(Bank::isOpen, 17777, 22222);
					Execution.delay(444, 777);
				}
			} else {
				if (myCompostBin != null && playerIsStill()){
					if (compostStage == 0){
						myCompostBin.hover();
						Execution.delay(111, 222);
						DirectInput.send(MenuAction.forGameObject(myCompostBin, "Open"));
						Execution.delayUntil(() -> GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Open").results().random() == null, 17777, 22222);
						if (GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Open").results().random() == null){
							compostStage = 1;
						}
						Execution.delay(444, 777);

						if (ChatDialog.isOpen()){
							compostStage = 3;
						}
					} else if (compostStage == 1){
						SpriteItem tempSprite = Inventory.newQuery().names("Compost potion(1)").results().random();
						if (tempSprite != null){
							tempSprite.hover();
							Execution.delay(111, 222);
							DirectInput.sendItemUseOn(tempSprite, myCompostBin);
							Execution.delayUntil(() -> Inventory.newQuery().names("Compost potion(1)").results().random() == null && playerIsStill(), 17777, 22222);
							Execution.delay(444, 777);
						} else {
							tempSprite = Inventory.newQuery().names("Volcanic ash").results().random();
							if (tempSprite != null && Inventory.getQuantity("Volcanic ash") == ashCount){
								tempSprite.hover();
								Execution.delay(111, 222);
								DirectInput.sendItemUseOn(tempSprite, myCompostBin);
								Execution.delayUntil(() -> Inventory.getQuantity("Volcanic ash") < ashCount && playerIsStill(), 17777, 22222);
								Execution.delay(444, 777);
							} else {
								myCompostBin.hover();
								Execution.delay(111, 222);
								DirectInput.send(MenuAction.forGameObject(myCompostBin, "Take"));
								Execution.delayUntil(() -> GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Take").results().random() == null, 82777, 92222);
								if (GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Take").results().random() == null){
									compostStage = 2;
								}
								Execution.delay(444, 777);
								if (myAssist.behaviorNum == 1){
									Execution.delay(7777, 33333);
								}
							}
						}
					} else if (compostStage == 2){
						if (GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Close").results().random() == null){
							SpriteItem tempSprite = Inventory.newQuery().names("Woad leaf").results().random();
							if (tempSprite != null){
								tempSprite.hover();
								Execution.delay(111, 222);
								DirectInput.sendItemUseOn(tempSprite, myCompostBin);
								Execution.delayUntil(() -> GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Close").results().random() != null && playerIsStill(), 52777, 62222);
								Execution.delay(444, 777);
							}
						} else {
							myCompostBin.hover();
							Execution.delay(111, 222);
							DirectInput.send(MenuAction.forGameObject(myCompostBin, "Close"));
							Execution.delayUntil(() -> GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Close").results().random() == null, 17777, 22222);
							if (GameObjects.newQuery().within(binArea).names("Big Compost Bin").actions("Close").results().random() == null){
								compostStage = 3;
							}
							Execution.delay(444, 777);
						}
					}
				}
			}
		}
	}

	boolean farmerIsStuck(){
		int positionCount = 0;
		if (myFarmer != null){
			positionCount = Npcs.newQuery().within(stuckAreas).names("Master Farmer").results().size();
		}
		return positionCount > 0;
	}

	boolean shouldCloseBank(){
		int itemCounter = 0;

		if (Inventory.getQuantity("Compost potion(1)") == 1){ // don't ever have more than one in the inventory
			itemCounter++;
		}

		if (Inventory.contains("Volcanic ash")){
			itemCounter++;
		}

		if (Inventory.contains("Woad leaf")){
			itemCounter++;
		}

		if (Inventory.contains("Bottomless compost bucket")){
			itemCounter++;
		}

		if (compostStage == 0 && itemCounter == 4){
			return true;
		} else {
			if (compostStage == 3 && itemCounter > 0){
				return true;
			}
			return false;
		}
	}

	boolean inventoryHasNoSeeds(){
		if (Inventory.newQuery().names(Pattern.compile("spore")).results().size() == 1){
			return false;
		} else {
			return Inventory.newQuery().names(Pattern.compile("seed")).results().size() == 1;
		}
	}

	boolean playerIsStill(){
		return myPlayer.getAnimationId() == -1 && !myPlayer.isMoving();
	}

	Area masterArea = new Area.Rectangular(new Coordinate(1240, 3737, 0), new Coordinate(1255, 3758, 0));
	Area bankArea = new Area.Rectangular(new Coordinate(1252, 3741, 0), new Coordinate(1254, 3742, 0));
	Area binArea = new Area.Rectangular(new Coordinate(1271, 3728, 0), new Coordinate(1273, 3731, 0));
	Area[] stuckAreas = new Area[]{
			new Area.Rectangular(new Coordinate(1242, 3749, 0), new Coordinate(1242, 3749, 0)),
			new Area.Rectangular(new Coordinate(1246, 3747, 0), new Coordinate(1246, 3747, 0)),
			new Area.Rectangular(new Coordinate(1251, 3747, 0), new Coordinate(1251, 3747, 0)),
			new Area.Rectangular(new Coordinate(1252, 3748, 0), new Coordinate(1252, 3748, 0))
	};
}
