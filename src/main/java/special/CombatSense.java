package special;

import com.runemate.game.api.hybrid.entities.Npc;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.region.Npcs;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.hybrid.util.calculations.Distance;
import com.runemate.game.api.script.framework.listeners.EngineListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a BotField current each tick: whether the player fights, what to attack next, and where
 * the NPC the player fought fell.
 */
public class CombatSense implements EngineListener {
    final BotField field;
    Npc foughtNpc = null;       //The NPC the player fights or fought last
    Area foughtArea = null;     //Its last known tile

    public CombatSense(BotField field) {
        this.field = field;
    }

    @Override
    public void onTickStart() {
        Player myPlayer = Players.getLocal();
        if (myPlayer == null) {
            return;
        }

        //The NPC the player fought died or vanished: its tile is where the loot falls
        if (foughtNpc != null) {
            boolean isDead = foughtNpc.getHealthGauge() != null && foughtNpc.getHealthGauge().getPercent() == 0;
            if (isDead || !Npcs.newQuery().results().contains(foughtNpc)) {
                field.lootAreas.add(foughtArea);
                foughtNpc = null;
            } else {
                foughtArea = foughtNpc.getArea();
            }
        }
        if (myPlayer.getTarget() instanceof Npc && !myPlayer.getTarget().equals(foughtNpc)) {
            foughtNpc = (Npc) myPlayer.getTarget();
            foughtArea = foughtNpc.getArea();
        }

        field.inCombat = myPlayer.getTarget() != null || !getTargetedList().isEmpty();
        //In a fight the target is the NPC fought; out of one, the next to attack
        field.myTarget = field.inCombat ? foughtNpc : findTarget(myPlayer);
    }

    //Nearest target in the arena that no other player fights and that is not at 0 health
    Npc findTarget(Player myPlayer) {
        List<Player> players = Players.newQuery().results();
        Npc nearest = null;
        for (Npc npc : getArenaTargets()) {
            if (npc.getHealthGauge() != null && npc.getHealthGauge().getPercent() == 0) continue;
            if (npc.getTarget() instanceof Player && !myPlayer.equals(npc.getTarget())) continue;
            boolean guestFights = false;
            for (Player guest : players) {
                if (!guest.equals(myPlayer) && npc.equals(guest.getTarget())) guestFights = true;
            }
            if (guestFights) continue;
            if (nearest == null || Distance.between(myPlayer, npc) < Distance.between(myPlayer, nearest)) {
                nearest = npc;
            }
        }
        return nearest;
    }

    List<Npc> getArenaTargets() {
        if (field.targetNames == null) {
            return Npcs.newQuery().within(field.arenaAreas).actions("Attack").results();
        }
        return Npcs.newQuery().within(field.arenaAreas).names(field.targetNames).actions("Attack").results();
    }

    public boolean playerInArena() {
        Player myPlayer = Players.getLocal();
        if (myPlayer == null) return false;
        for (Area arena : field.arenaAreas) {
            if (arena.contains(myPlayer)) return true;
        }
        return false;
    }

    public boolean arenaIsEmpty() {
        return getArenaTargets().isEmpty();
    }

    //Another player in the arena fights one of the arena's targets
    public boolean isGuestAttacking() {
        Player myPlayer = Players.getLocal();
        List<Npc> targets = getArenaTargets();
        for (Player guest : Players.newQuery().within(field.arenaAreas).results()) {
            if (!guest.equals(myPlayer) && guest.getTarget() != null && targets.contains(guest.getTarget())) {
                return true;
            }
        }
        return false;
    }

    //The NPCs that can be attacked and whose target is the player
    public List<Npc> getTargetedList() {
        Player myPlayer = Players.getLocal();
        List<Npc> targetedList = new ArrayList<>();
        for (Npc npc : Npcs.newQuery().actions("Attack").results()) {
            if (myPlayer != null && myPlayer.equals(npc.getTarget())) targetedList.add(npc);
        }
        return targetedList;
    }
}
