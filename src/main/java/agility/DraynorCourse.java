/*
 * Runs one step of a rooftop agility lap for the local player on each call. runDraynor refreshes
 * the player and lets Assist vary its behaviour and handle random events. It then either picks up
 * a mark of grace through markIsAvailable or performs the next obstacle for whichever rooftop area
 * the player is in, with the village ground area leading to the opening climb. State lives in
 * static fields, so the method is meant to be called repeatedly, and markIsAvailable depends on
 * the myPlayer value that runDraynor sets first.
 */
package agility;

import com.runemate.game.api.hybrid.Environment;
import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.GroundItem;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.input.direct.DirectInput;
import com.runemate.game.api.hybrid.input.direct.MenuAction;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.local.hud.interfaces.Inventory;
import com.runemate.game.api.hybrid.local.hud.interfaces.SpriteItem;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.navigation.basic.BresenhamPath;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.GroundItems;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.script.Execution;

import special.Assist;

public class DraynorCourse {

    /**
     * Shared helper whose behaviorNum picks between the two timing and clicking styles used
     * throughout.
     */
    static Assist myAssist = new Assist();
    /**
     * Reassigned at the start of every runDraynor call; markIsAvailable reads this field instead
     * of taking the player as a parameter.
     */
    static Player myPlayer = null;
    /**
     * Overwritten by each obstacle query; the wait lambda at the walking step reads this field,
     * not a local copy.
     */
    static GameObject currentObstacle = null;

    static Area draynorVillageArea = new Area.Rectangular(new Coordinate(3076, 3241, 0), new Coordinate(3111, 3284, 0)); //loose area we have to be in to start, outside village route matters not
    static Area draynorStartArea = new Area.Rectangular(new Coordinate(3102, 3277, 0), new Coordinate(3106, 3281, 0)); //specific area we have to be in to run to first obstacle

    /**
     * Six plane-3 areas in lap order: a player standing in area i uses the i-th obstacle (Cross,
     * Cross, Balance, Jump-up, Jump, Climb-down). Areas 3 and 4 are one tile wide, x 3088 and y
     * 3255 respectively.
     */
    static Area[] draynorObstacleAreas = new Area[]{
            new Area.Rectangular(new Coordinate(3097, 3277, 3), new Coordinate(3102, 3281, 3)),
            new Area.Rectangular(new Coordinate(3088, 3273, 3), new Coordinate(3092, 3276, 3)),
            new Area.Rectangular(new Coordinate(3089, 3264, 3), new Coordinate(3094, 3267, 3)),
            new Area.Rectangular(new Coordinate(3088, 3256, 3), new Coordinate(3088, 3261, 3)),
            new Area.Rectangular(new Coordinate(3087, 3255, 3), new Coordinate(3095, 3255, 3)),
            new Area.Rectangular(new Coordinate(3096, 3256, 3), new Coordinate(3102, 3261, 3))
    };
    /**
     * Lies inside draynorVillageArea, so a finished lap lands back in the village branch and the
     * next call starts a new lap.
     */
    static Area draynorEndArea = new Area.Rectangular(new Coordinate(3102, 3260, 0), new Coordinate(3104, 3262, 0)); //ground area where the course ends

    public static void runDraynor() {
        myPlayer = Players.getLocal();

        // Called on every pass, before any timing below reads behaviorNum.
        myAssist.behaviorChange(false);

        //MAIN LOGIC
        //pause briefly when a mark of grace is lying around
        GroundItem groundMark = GroundItems.newQuery().names("Mark of grace").results().first();
        // A mark anywhere in the loaded region causes a pause: 222 to 333 ms under behaviour 0,
        // otherwise 707 to 909 ms, whether or not it is on the player's roof.
        if (groundMark != null) {
            if (myAssist.behaviorNum == 0) {
                Execution.delay(222, 333);
            } else {
                Execution.delay(707, 909);
            }

        }

        myAssist.randomEventHandler(myPlayer);

        // When a mark was taken, this pass does no obstacle work, so the next call re-checks the
        // player's position.
        if (markIsAvailable(draynorObstacleAreas)) {
            return;
        }
        //go to starting area
        if (draynorVillageArea.contains(myPlayer)) {
            // If the climbable object is not loaded, the query gives null and this call does
            // nothing.
            currentObstacle = GameObjects.newQuery().within(draynorStartArea).actions("Climb").results().first();

            if (currentObstacle != null) {
                if (myAssist.behaviorNum == 0) {
                    currentObstacle.hover();
                    // Behaviour 0 sends the menu action directly and skips the visibility and
                    // movement checks used by the other style.
                    DirectInput.send(MenuAction.forGameObject(currentObstacle, "Climb"));

                    // Waits until the player is idle on the first roof or a dialog appears, with a
                    // timeout between 9999 and 12400 ms.
                    Execution.delayUntil(() -> draynorObstacleAreas[0].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving() || ChatDialog.getContinue() != null, 9999, 12400);

                    Execution.delay(333, 444);
                } else {
                    // An object at 20 visibility or less is walked toward instead of clicked.
                    if (currentObstacle.getVisibility() > 20) {
                        if (myPlayer.isMoving()) {
                            //can't think why click again so soon so let's leave it be
                        } else {
                            // Interaction happens only when this delay call returns true.
                            if (Execution.delay(300, 400)) {
                                if (currentObstacle.interact("Climb")) {

                                    Execution.delayUntil(() -> draynorObstacleAreas[0].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving() || ChatDialog.getContinue() != null, 9999, 12400);

                                    Execution.delay(333, 444);
                                }
                            }
                        }
                    } else {

                        // The path is rebuilt toward the start area's centre on every call and
                        // advanced by a single step, so several calls are usually needed to come
                        // into view.
                        BresenhamPath goRun = BresenhamPath.buildTo(draynorStartArea.getCenter());
                        // A NullPointerException here only ends this pass; the next call tries
                        // again.
                        try {
                            if (goRun != null) {
                                if (!draynorStartArea.contains(myPlayer)) {
                                    goRun.step();
                                    Execution.delayUntil(() -> currentObstacle.getVisibility() > 20 || draynorStartArea.contains(myPlayer), 700, 2400);
                                }
                            }
                        } catch (NullPointerException ignored) {

                        }
                    }
                }
            }
        } else {
            //once we're not in the village area anymore, do all this
            currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[0]).actions("Cross").results().first();

            // Each level of this chain acts only if its obstacle exists, has visibility above 40,
            // the player stands in that area and is idle; otherwise it falls through. For example,
            // a player in area 2 fails the first two tests and reaches the Balance query.
            if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[0].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                if (currentObstacle.interact("Cross")) {
                    // The wait ends on reaching the next area, dropping back into the village
                    // after a failed obstacle, or a dialog.
                    Execution.delayUntil(() -> draynorObstacleAreas[1].contains(myPlayer) || draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                }
            } else {
                currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[1]).actions("Cross").results().first();
                if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[1].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                    if (currentObstacle.interact("Cross")) {
                        Execution.delayUntil(() -> draynorObstacleAreas[2].contains(myPlayer) || draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                    }
                } else {
                    currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[2]).actions("Balance").results().first();
                    if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[2].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                        if (currentObstacle.interact("Balance")) {
                            Execution.delayUntil(() -> draynorObstacleAreas[3].contains(myPlayer) || draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                        }
                    } else {
                        currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[3]).actions("Jump-up").results().first();
                        if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[3].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                            if (currentObstacle.interact("Jump-up")) {
                                Execution.delayUntil(() -> draynorObstacleAreas[4].contains(myPlayer) || draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                            }
                        } else {
                            currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[4]).actions("Jump").results().first();
                            if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[4].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                                if (currentObstacle.interact("Jump")) {
                                    Execution.delayUntil(() -> draynorObstacleAreas[5].contains(myPlayer) || draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                                }
                            } else {
                                currentObstacle = GameObjects.newQuery().within(draynorObstacleAreas[5]).actions("Climb-down").results().first();
                                if (currentObstacle != null && currentObstacle.getVisibility() > 40 && draynorObstacleAreas[5].contains(myPlayer) && myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                                    if (currentObstacle.interact("Climb-down")) {
                                        // The final obstacle has no next rooftop area, so the wait
                                        // watches only for the village ground.
                                        Execution.delayUntil(() -> draynorVillageArea.contains(myPlayer) || ChatDialog.getContinue() != null, 7200, 9000);
                                    }
                                } else {
                                    // Reached when no area matched, such as mid-animation on a
                                    // roof or standing on the ground outside the village; on plane
                                    // 3 nothing happens and the next call retries.
                                    if (!draynorVillageArea.contains(myPlayer)) {
                                        //neither did anything nor did we finish lap, attempt to regain footing by walking back to the start
                                        if (myPlayer.getPosition().getPlane() == 0) {
                                            //pause the bot so the user can repath to the course
                                            Environment.getBot().pause();
                                            // After pausing, one step is still taken toward a
                                            // random start-area tile rather than its centre.
                                            BresenhamPath goRun = BresenhamPath.buildTo(draynorStartArea.getRandomCoordinate());

                                            if (goRun != null) {
                                                goRun.step();
                                                Execution.delay(707, 1101);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the player and the ground mark share one of the given areas, after
     * trying to take it. Only the first ground mark the query returns is tested.
     */
    public static boolean markIsAvailable(Area[] obstacleAreas) {
        int numberOfMarks = 0;
        //first grab those and count the number of marks
        SpriteItem invMark = Inventory.newQuery().names("Mark of grace").results().first();
        GroundItem groundMark = GroundItems.newQuery().names("Mark of grace").results().first();

        if (invMark != null) {
            // Holds the stack size; it stays 0 when no mark is carried.
            numberOfMarks = invMark.getQuantity();
        }

        // Final copy so the wait lambda below can compare against the count from before the
        // pickup.
        int markCompare = numberOfMarks;

        //then check to see if we're in any area where we want to pick up marks
        boolean rval = false;

        // The loop does not stop early; any area holding both the player and the mark sets rval.
        for (Area x : obstacleAreas) {
            if (x.contains(myPlayer)) {
                if (groundMark != null) {
                    if (x.contains(groundMark)) {
                        rval = true;
                    }
                }
            }
        }
        //if we are in that area, then let's go pick up the mark
        if (rval) {
            // With no held stack to compare against, a fixed wait of 707 to 909 ms follows the
            // click instead.
            if (numberOfMarks == 0) { //no marks held yet, so there is no quantity to wait on

                if (groundMark.interact("Take")) {
                    Execution.delay(707, 909);
                }
            } else {
                // Short fixed pause of 200 ms before clicking.
                Execution.delay(200);
                if (groundMark.interact("Take")) {
                    // Waits, for 700 to 1800 ms, until the held quantity differs from the count
                    // taken before, for example 4 becoming 5.
                    Execution.delayUntil(() -> invMark != null && markCompare != invMark.getQuantity(), 700, 1800);
                }
            }
        }
        // runDraynor returns straight away on true, so obstacle work waits for the next call.
        return rval;
    }
}
