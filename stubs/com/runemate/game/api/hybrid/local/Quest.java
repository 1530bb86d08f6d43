// Stand-in for the bot client's API: a quest and how far the account is in it.
package com.runemate.game.api.hybrid.local;

public class Quest {
    public enum Status { NOT_STARTED, IN_PROGRESS, COMPLETE }

    private final Status status;

    public Quest(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
