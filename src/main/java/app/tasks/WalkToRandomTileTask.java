/*
 * When the config's waitAfterAttempt option is on and movement reports a walk is due, walks to a
 * random tile in a small area and sleeps briefly.
 */
package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import net.unethicalite.api.coords.RectangularArea;
import net.unethicalite.api.movement.Movement;

@TaskDescriptor(
    name = "Walking to random tile",
    priority = 12,
    blocking = true
)
public class WalkToRandomTileTask extends RoomTask {
    // Area on plane 1 from which a random destination tile is picked
    private final RectangularArea walkArea = new RectangularArea(3027, 6124, 3037, 6125, 1);

    @Inject
    public WalkToRandomTileTask(GauntletHelper ctx) {
        super(ctx, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        // Returning false on either check means no walk was made this run.
        if (!(context.getConfig().waitAfterAttempt())) {
            return false;
        }
        if (!(Movement.shouldWalk())) {
            return false;
        }
        // A fresh tile is picked each run, so repeated runs spread over the area.
        Movement.walkTo(walkArea.getRandomTile());
        sleep(100);
        return true;
    }
}
