/*
 * Switches off every prayer that is on, returning true when at least one was toggled and false
 * when none were active.
 */
package app.tasks;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import javax.inject.Inject;

import net.runelite.api.Prayer;
import net.unethicalite.api.widgets.Prayers;

@TaskDescriptor(
    name = "Turning off prayers",
    priority = Integer.MAX_VALUE,
    blocking = true
)
public class TurnOffPrayersTask2 extends RoomTask {

    @Inject
    public TurnOffPrayersTask2(GauntletHelper ctx) {
        super(ctx, new ExploreMode[]{ExploreMode.OUTSIDE});
    }

    @Override
    public boolean execute() {
        boolean anyToggled = false;

        // Scans all prayers rather than a fixed list, so every enabled one is switched off in a
        // single run.
        for (Prayer prayer : Prayer.values()) {
            if (Prayers.isEnabled(prayer)) {
                Prayers.toggle(prayer);
                anyToggled = true;
            }
        }

        return anyToggled;
    }
}
