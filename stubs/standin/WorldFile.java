// Stand-in for the game: reads a world file (format in README.md) into a World.
package standin;

import com.runemate.game.api.hybrid.entities.Actor;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.LocatableEntity;
import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.local.hud.interfaces.InterfaceComponent;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Coordinate;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class WorldFile {

    public static World parse(String text) {
        World world = new World();
        for (String line : text.split("\n")) {
            apply(world, line);
        }
        return world;
    }

    /** Applies one line: a thing, a setting, or a timed change. */
    public static void apply(World world, String line) {
        line = line.strip();
        if (line.isEmpty() || line.startsWith("#")) {
            return;
        }
        String kind = line.split("[\\s;]+", 2)[0];
        String rest = line.substring(kind.length()).strip();
        if (kind.equals("chat")) {
            world.chat.add(rest);
            return;
        }
        if (kind.equals("at")) {
            String[] timeAndLine = rest.split("\\s+", 2);
            world.timed.add(new Object[]{Long.parseLong(timeAndLine[0]), timeAndLine[1]});
            return;
        }
        String[] fields = rest.split(";");
        String name = fields[0].strip();
        Coordinate tile = null;
        Map<String, String> keys = new HashMap<>();
        Set<String> flags = new HashSet<>();
        for (int i = 1; i < fields.length; i++) {
            String field = fields[i].strip();
            if (field.matches("-?\\d+ +-?\\d+ +-?\\d+")) {
                String[] xyz = field.split(" +");
                tile = new Coordinate(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
            } else if (field.contains("=")) {
                keys.put(field.substring(0, field.indexOf('=')).strip(), field.substring(field.indexOf('=') + 1).strip());
            } else if (!field.isEmpty()) {
                flags.add(field);
            }
        }
        List<String> actions = keys.containsKey("actions") ? Arrays.asList(keys.get("actions").split(",")) : List.of();
        int quantity = Integer.parseInt(keys.getOrDefault("quantity", "1"));
        switch (kind) {
            case "player":
                Player player = actor(new Player(name, tile), keys, flags);
                player.visible = !flags.contains("hidden");
                world.players.add(player);
                if (flags.contains("local")) {
                    world.local = player;
                }
                break;
            case "npc":
                world.npcs.add(actor(new Npc(name, tile, actions), keys, flags));
                break;
            case "object":
                GameObject object = entity(new GameObject(name, tile, actions), keys);
                object.colours = Integer.parseInt(keys.getOrDefault("colours", "0"));
                world.objects.add(object);
                break;
            case "ground":
                GroundItem ground = entity(new GroundItem(name, tile, quantity), keys);
                ground.owner = keys.get("owner");
                world.groundItems.add(ground);
                break;
            case "inventory":
                SpriteItem item = new SpriteItem(name, quantity, flags.contains("noted"), actions);
                if (keys.containsKey("slot")) {
                    item.setIndex(Integer.parseInt(keys.get("slot")));
                    world.inventory[item.getIndex()] = item;
                } else {
                    world.addToInventory(item);
                }
                break;
            case "equipment":
                world.equipment.add(new SpriteItem(name, quantity, false, actions));
                break;
            case "bank":
                world.bank.add(new SpriteItem(name, quantity, false, actions));
                break;
            case "component":
                String[] at = name.split(" +");
                int container = Integer.parseInt(at[0]), index = Integer.parseInt(at[1]);
                // An existing component changes in place, as the client's components are live
                InterfaceComponent component = world.components.stream()
                        .filter(old -> old.container == container && old.index == index).findFirst()
                        .orElseGet(() -> {
                            InterfaceComponent added = new InterfaceComponent(container, index);
                            world.components.add(added);
                            return added;
                        });
                component.name = keys.get("name");
                component.text = keys.get("text");
                component.spriteId = Integer.parseInt(keys.getOrDefault("sprite", "-1"));
                component.layer = Integer.parseInt(keys.getOrDefault("layer", "-1"));
                component.visible = !flags.contains("hidden");
                component.actions.clear();
                component.actions.addAll(actions);
                break;
            case "skill":
                world.skills.put(name.toUpperCase(), Integer.parseInt(keys.get("level")));
                break;
            case "quest":
                world.quests.put(name, keys.getOrDefault("status", "COMPLETE"));
                break;
            case "set":
                settings(world, keys, flags);
                break;
            case "move":
                LocatableEntity mover = find(world, name);
                mover.setPosition(tile);
                if (mover instanceof Actor) {
                    actor((Actor) mover, keys, flags);
                }
                break;
            case "remove":
                LocatableEntity gone = find(world, name);
                world.players.remove(gone);
                world.npcs.remove(gone);
                world.objects.remove(gone);
                world.groundItems.remove(gone);
                break;
            default:
                throw new IllegalArgumentException("Unknown world line: " + line);
        }
    }

    private static void settings(World world, Map<String, String> keys, Set<String> flags) {
        for (Map.Entry<String, String> key : keys.entrySet()) {
            String value = key.getValue();
            switch (key.getKey()) {
                case "world": world.worldNumber = Integer.parseInt(value); break;
                case "energy": world.runEnergy = Integer.parseInt(value); break;
                case "prayer": world.prayerPoints = Integer.parseInt(value); break;
                case "health": world.health = Integer.parseInt(value); break;
                case "maxhealth": world.maxHealth = Integer.parseInt(value); break;
                case "tab": world.openTab = value; break;
                case "yaw": world.cameraYaw = Integer.parseInt(value); break;
                case "selected": world.selected = world.inventoryItems().stream()
                        .filter(item -> item.getName().equals(value)).findFirst().orElse(null); break;
                case "off": world.handlers.put(value, false); break;
                default: throw new IllegalArgumentException("Unknown setting: " + key.getKey());
            }
        }
        world.member = !flags.contains("free account") && world.member;
        world.membersWorld = !flags.contains("free world") && world.membersWorld;
        world.runEnabled |= flags.contains("run");
        world.quickPrayers |= flags.contains("quick prayers");
        world.loggedIn &= !flags.contains("logged out");
        world.bankOpen |= flags.contains("bank open");
        world.shopOpen |= flags.contains("shop open");
        world.vaultOpen |= flags.contains("vault open");
        world.dialogOpen |= flags.contains("dialog open");
    }

    private static <T extends LocatableEntity> T entity(T entity, Map<String, String> keys) {
        entity.id = keys.get("id");
        entity.visibility = Double.parseDouble(keys.getOrDefault("visibility", "100"));
        return entity;
    }

    private static <T extends Actor> T actor(T actor, Map<String, String> keys, Set<String> flags) {
        if (keys.containsKey("id")) {
            actor.id = keys.get("id");
        }
        actor.target = keys.containsKey("target") ? (keys.get("target").isEmpty() ? null : keys.get("target")) : actor.target;
        actor.animationId = Integer.parseInt(keys.getOrDefault("animation", String.valueOf(actor.animationId)));
        actor.gauge = keys.containsKey("health") ? Integer.valueOf(keys.get("health")) : actor.gauge;
        actor.moving = flags.contains("moving");
        return actor;
    }

    /** The first thing called so by its id, else by its name. */
    private static LocatableEntity find(World world, String name) {
        List<LocatableEntity> all = new ArrayList<>(world.players);
        all.addAll(world.npcs);
        all.addAll(world.objects);
        all.addAll(world.groundItems);
        return all.stream().filter(thing -> name.equals(thing.id)).findFirst()
                .orElseGet(() -> all.stream().filter(thing -> name.equals(thing.getName())).findFirst()
                        .orElseThrow(() -> new IllegalArgumentException("Nothing called " + name)));
    }
}
