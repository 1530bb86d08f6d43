package agility;

import com.runemate.game.api.hybrid.entities.GameObject;
import com.runemate.game.api.hybrid.entities.Player;
import com.runemate.game.api.hybrid.local.hud.interfaces.ChatDialog;
import com.runemate.game.api.hybrid.location.Area;
import com.runemate.game.api.hybrid.location.Coordinate;
import com.runemate.game.api.hybrid.location.navigation.basic.BresenhamPath;
import com.runemate.game.api.hybrid.region.GameObjects;
import com.runemate.game.api.hybrid.region.Players;
import com.runemate.game.api.script.Execution;

import java.util.function.BooleanSupplier;

import special.Assist;

/**
 * The stepping shared by the table courses (gnome, wilderness, pollnivneach and rellekka). A
 * course is one table holding, for each obstacle in lap order, its name, its menu action, its
 * object tile and the area the player stands in while it is the next obstacle. Like
 * DraynorCourse.runDraynor, runStep makes one decision per call and reads the state afresh.
 */
class CourseRunner {

    static Assist myAssist = new Assist();
    // Static like DraynorCourse's, so the wait lambdas read the player refreshed by runStep.
    static Player myPlayer = null;

    String[] obstacleNames;
    String[] obstacleActions;
    Coordinate[] obstacleTiles;
    Area[] standAreas;
    Area groundArea; //plane 0 area of the course, where outside every stand area the first obstacle is next
    Area pitArea; //where a fall drops the player when that is not the ground, null when the course has none
    Coordinate pitLadder; //tile of the ladder leading up out of pitArea

    CourseRunner(String[] obstacleNames, String[] obstacleActions, Coordinate[] obstacleTiles, Area[] standAreas, Area groundArea, Area pitArea, Coordinate pitLadder) {
        this.obstacleNames = obstacleNames;
        this.obstacleActions = obstacleActions;
        this.obstacleTiles = obstacleTiles;
        this.standAreas = standAreas;
        this.groundArea = groundArea;
        this.pitArea = pitArea;
        this.pitLadder = pitLadder;
    }

    /**
     * Runs one decision step per call: a random event, a mark pickup, the ladder out of the pit,
     * the obstacle for the player's stand area, or the walk back toward the first obstacle.
     */
    void runStep() {
        myPlayer = Players.getLocal();
        // markIsAvailable reads DraynorCourse's own player field, so it gets the fresh player too.
        DraynorCourse.myPlayer = myPlayer;

        if (myAssist.randomEventHandler(myPlayer)) {
            return;
        }

        // Picking up a mark lying in the player's stand area comes before any obstacle.
        if (DraynorCourse.markIsAvailable(standAreas)) {
            return;
        }

        //fell into the pit below the course, its ladder leads back up
        if (pitArea != null && pitArea.contains(myPlayer)) {
            clickOrWalk("Ladder", "Climb-up", pitLadder, () -> !pitArea.contains(myPlayer) || ChatDialog.getContinue() != null);
            return;
        }

        // The first stand area holding the player names the obstacle. On the ground inside the
        // course but outside every stand area, the first obstacle is the one to take.
        int index = -1;
        Area fromArea = groundArea;
        for (int i = 0; i < standAreas.length; i++) {
            if (standAreas[i].contains(myPlayer)) {
                index = i;
                fromArea = standAreas[i];
                break;
            }
        }
        if (index == -1 && groundArea.contains(myPlayer)) {
            index = 0;
        }

        if (index == -1) {
            //off the route: on the ground walk back toward the start, on a roof there is nothing to do
            if (myPlayer.getPosition().getPlane() == 0) {
                walkToward(obstacleTiles[0]);
            }
            return;
        }

        // After the last obstacle the next stand area is the first one again.
        int next = (index + 1) % standAreas.length;
        Area clickedFrom = fromArea;
        clickOrWalk(obstacleNames[index], obstacleActions[index], obstacleTiles[index],
                () -> standAreas[next].contains(myPlayer) || hasFallen(clickedFrom) || ChatDialog.getContinue() != null);
    }

    /**
     * Clicks the named obstacle nearest to its tile when it is visible enough and the player is
     * idle, then waits until done holds. While it is not visible or not loaded the player walks
     * toward its tile instead.
     */
    private void clickOrWalk(String name, String action, Coordinate tile, BooleanSupplier done) {
        GameObject currentObstacle = GameObjects.newQuery().names(name).actions(action).results().nearestTo(tile);

        // Rooftop obstacles need 40 visible, ground ones 20, as in DraynorCourse.
        if (currentObstacle != null && currentObstacle.getVisibility() > (myPlayer.getPosition().getPlane() == 0 ? 20 : 40)) {
            if (myPlayer.getAnimationId() == -1 && !myPlayer.isMoving()) {
                if (currentObstacle.interact(action)) {
                    // Otherwise it gives up after 7200 to 9000 ms, and the next call reads the
                    // state again.
                    Execution.delayUntil(done, 7200, 9000);
                }
            }
        } else {
            walkToward(tile);
        }
    }

    /**
     * True once the idle player has left the area it clicked from for the ground of the course or
     * the pit below it, after a fall or at the end of a lap. A click from the ground outside every
     * stand area counts the whole ground as that area, so only the pit ends the wait there.
     */
    private boolean hasFallen(Area fromArea) {
        return myPlayer.getAnimationId() == -1 && !myPlayer.isMoving() && !fromArea.contains(myPlayer)
                && (groundArea.contains(myPlayer) || pitArea != null && pitArea.contains(myPlayer));
    }

    private void walkToward(Coordinate tile) {
        BresenhamPath goRun = BresenhamPath.buildTo(tile);
        if (goRun != null) {
            goRun.step();
            Execution.delay(707, 1101);
        }
    }
}
