package special;

import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.region.GroundItems;
import com.runemate.game.api.script.Execution;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Finds the loot of a BotField's fights and sorts what is kept, alched or dropped.
 */
public class LootSense {
    final BotField field;
    List<Area> blackList = new ArrayList<>();   //Tiles whose loot is not ours

    final String[] alchemyList = {"Steel platebody", "Mithril sq shield", "Mithril platelegs", "Adamant kiteshield", "Rune dagger"};
    final String[] lowPriorityList = {"Cowhide", "Limpwurt root"};
    final String[] worthlessList = {"Raw beef", "Raw chicken", "Raw rat meat", "Jug"};

    public LootSense(BotField field) {
        this.field = field;
    }

    //An item lying where a fought NPC fell, away from black-listed tiles
    public GroundItem getGroundItem() {
        if (field.lootAreas.isEmpty()) {
            return null;
        }
        for (GroundItem item : GroundItems.newQuery().within(field.lootAreas).results()) {
            boolean blackListed = false;
            for (Area area : blackList) {
                if (area.contains(item)) blackListed = true;
            }
            //Worthless drops would only be dropped again by checkInventory
            if (!blackListed && !Arrays.asList(worthlessList).contains(item.getName())) {
                return item;
            }
        }
        return null;
    }

    public void addBlackListArea(Area area) {
        blackList.add(area);
    }

    public String[] getAlchemyList() {
        return alchemyList;
    }

    public String[] getLowPriorityList() {
        return lowPriorityList;
    }

    //Drops what is not worth a slot
    public void checkInventory() {
        for (SpriteItem item : Inventory.newQuery().names(worthlessList).results()) {
            if (item.interact("Drop")) {
                Execution.delay(222, 444);
            }
        }
    }
}
