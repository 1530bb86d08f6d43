package special;

import com.runemate.game.api.hybrid.local.hud.interfaces.Chatbox;
import com.runemate.game.api.hybrid.location.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat checks and small conversions shared by the scripts.
 */
public class SpecialActions {

    int chatSize = 0;   //Number of chat messages at the last setChatSize

    public void setChatSize() {
        chatSize = Chatbox.getMessages().size();
    }

    //Looks only at the messages that came after the last setChatSize
    public boolean checkChat(String text) {
        List<String> messages = Chatbox.getMessages();
        for (int i = Math.min(chatSize, messages.size()); i < messages.size(); i++) {
            if (messages.get(i).toLowerCase().contains(text.toLowerCase())) {
                return true;
            }
        }
        return false;
    }

    public Area[] convertAreaArrayList(ArrayList<Area> areaList) {
        return areaList.toArray(new Area[0]);
    }
}
