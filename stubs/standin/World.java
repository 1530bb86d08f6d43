// Stand-in for the game: the plain game state that the stand-in client API reads, and its game clock.
package standin;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.script.framework.listeners.EngineListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class World {
    public static final int TICK = 600;
    private static volatile World current = new World();

    public static World get() {
        return current;
    }

    public static World load(String text) {
        current = WorldFile.parse(text);
        return current;
    }

    public volatile Player local;
    public final List<Player> players = new CopyOnWriteArrayList<>();
    public final List<Npc> npcs = new CopyOnWriteArrayList<>();
    public final List<GameObject> objects = new CopyOnWriteArrayList<>();
    public final List<GroundItem> groundItems = new CopyOnWriteArrayList<>();
    public final SpriteItem[] inventory = new SpriteItem[28];
    public final List<SpriteItem> equipment = new CopyOnWriteArrayList<>();
    public final List<SpriteItem> bank = new CopyOnWriteArrayList<>();
    public final List<InterfaceComponent> components = new CopyOnWriteArrayList<>();
    public final List<String> chat = new CopyOnWriteArrayList<>();
    public final Map<String, Integer> skills = new HashMap<>();
    public final Map<String, String> quests = new HashMap<>();
    public final Map<String, Boolean> handlers = new HashMap<>();
    public final Set<Integer> pressedKeys = new HashSet<>();
    public final List<String> actions = new CopyOnWriteArrayList<>();
    /** Lines of the world file that take effect once the game clock reaches their time. */
    public final List<Object[]> timed = new CopyOnWriteArrayList<>();

    public volatile boolean bankOpen, shopOpen, vaultOpen, dialogOpen;
    public volatile boolean loggedIn = true, member = true, membersWorld = true, runEnabled;
    public volatile boolean quickPrayers;
    public volatile int worldNumber = 301, runEnergy = 100, prayerPoints = 0;
    public volatile int health = 99, maxHealth = 99;
    public volatile int cameraYaw = 0;
    public volatile double cameraPitch = 0.5, cameraZoom = 0.5;
    public volatile String openTab = "INVENTORY";
    public volatile SpriteItem selected;
    public volatile Object hovered;

    private volatile long now;
    private boolean ticking;
    /** Set by an action or a timed line: the next tick gives the bot's own threads a moment. */
    private volatile boolean changed;

    public long now() {
        return now;
    }

    /** Moves the game clock on; each 600 ms boundary passed is a game tick. */
    public synchronized void advance(long millis) {
        long end = now + Math.max(0, millis);
        while (!ticking && (now / TICK + 1) * TICK <= end) {
            now = (now / TICK + 1) * TICK;
            tick();
        }
        now = end;
    }

    private void tick() {
        ticking = true;
        try {
            for (Object[] entry : timed) {
                if ((Long) entry[0] <= now) {
                    timed.remove(entry);
                    WorldFile.apply(this, (String) entry[1]);
                    changed = true;
                }
            }
            if (!loggedIn && handlerEnabled("LOGIN_HANDLER")) {
                loggedIn = true;
                act("Login " + local.getName());
            }
            if (Environment.getBot() != null) {
                for (Object listener : Environment.getBot().getEventDispatcher().getListeners()) {
                    if (listener instanceof EngineListener) {
                        try {
                            ((EngineListener) listener).onTickStart();
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            if (changed) {
                changed = false;
                Thread.sleep(10);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            ticking = false;
        }
    }

    public boolean handlerEnabled(String name) {
        return handlers.getOrDefault(name, true);
    }

    /** Records and prints one action the bot took. */
    public void act(String action) {
        actions.add(action);
        changed = true;
        System.out.println("action: " + action);
    }

    public List<String> actions() {
        return actions;
    }

    public List<SpriteItem> inventoryItems() {
        List<SpriteItem> items = new ArrayList<>();
        synchronized (inventory) {
            for (SpriteItem item : inventory) {
                if (item != null) {
                    items.add(item);
                }
            }
        }
        return items;
    }

    /** Puts an item into the first free inventory slot; false when the inventory is full. */
    public boolean addToInventory(SpriteItem item) {
        synchronized (inventory) {
            for (int i = 0; i < inventory.length; i++) {
                if (inventory[i] == null) {
                    item.setIndex(i);
                    inventory[i] = item;
                    return true;
                }
            }
        }
        return false;
    }

    public void removeFromInventory(SpriteItem item) {
        synchronized (inventory) {
            if (item.getIndex() >= 0 && inventory[item.getIndex()] == item) {
                inventory[item.getIndex()] = null;
            }
            if (selected == item) {
                selected = null;
            }
        }
    }

    /** Takes up to amount units of the named item out of the inventory and returns how many. */
    public int takeFromInventory(String name, int amount) {
        int taken = 0;
        synchronized (inventory) {
            for (SpriteItem item : inventoryItems()) {
                if (taken < amount && item.getName().equals(name)) {
                    int part = Math.min(amount - taken, item.getQuantity());
                    taken += part;
                    if (part == item.getQuantity()) {
                        removeFromInventory(item);
                    } else {
                        item.setQuantity(item.getQuantity() - part);
                    }
                }
            }
        }
        return taken;
    }

    /** The few effects an action has here: taking what is not another's, dropping and walking. */
    public void perform(Object target, String action) {
        if (target instanceof GroundItem && action.equals("Take") && groundItems.contains(target)
                && (((GroundItem) target).owner == null || ((GroundItem) target).owner.equals(local.getName()))) {
            GroundItem item = (GroundItem) target;
            // A taken stack always goes into a new free slot, with no actions, even where the game
            // would add it onto a stack of the same item already held.
            if (addToInventory(new SpriteItem(item.getName(), item.quantity, false, List.of()))) {
                groundItems.remove(item);
            }
        } else if (target instanceof SpriteItem && action.equals("Drop")) {
            removeFromInventory((SpriteItem) target);
        } else if (target instanceof Coordinate && action.equals("Walk here")) {
            local.setPosition((Coordinate) target);
        }
    }
}
