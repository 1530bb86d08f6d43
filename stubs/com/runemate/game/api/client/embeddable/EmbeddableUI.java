// Stand-in for the bot client's API: a bot that offers its own JavaFX panel.
package com.runemate.game.api.client.embeddable;

import javafx.beans.property.ObjectProperty;
import javafx.scene.Node;

public interface EmbeddableUI {
    ObjectProperty<? extends Node> botInterfaceProperty();
}
