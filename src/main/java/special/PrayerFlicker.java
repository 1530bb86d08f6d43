package special;

import com.runemate.game.api.osrs.local.hud.interfaces.Prayer;
import com.runemate.game.api.script.framework.listeners.EngineListener;

/**
 * Flicks the quick prayers each tick while prayerEnabled is set: on at the start of the tick,
 * then off again within it. While it is not set the quick prayers are kept off.
 */
public class PrayerFlicker implements EngineListener {
    public boolean prayerEnabled = false;

    @Override
    public void onTickStart() {
        if (prayerEnabled && Prayer.getPoints() > 0) {
            if (!Prayer.isQuickPraying()) {
                Prayer.toggleQuickPrayers();    //On at the start of the tick
            }
            if (Prayer.isQuickPraying()) {
                Prayer.toggleQuickPrayers();    //Off again
            }
        } else if (Prayer.isQuickPraying()) {
            Prayer.toggleQuickPrayers();        //Leave them off
        }
    }
}
