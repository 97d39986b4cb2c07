package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.widgets.Prayers;

@TaskDescriptor(priority = 10, name = "Turning off prayers")
public class TurnOffPrayersTask extends RoomTask {

    @Inject
    public TurnOffPrayersTask(GauntletHelper context) {
        super(context, ExploreMode.FIRST_ROTATION_CREATE, ExploreMode.PREPARE_BOSS_FIGHT, ExploreMode.CREATING_T3_STAFF);
    }

    @Override
    public boolean execute() {
        Player player = Players.getLocal();
        if (null == player) return false;
        Explorer explorer = context.getExplorer();

        // only switch prayers off while standing in the start room
        if (0 == (explorer.getStartRoom().isSameRoom(player.getWorldLocation()) ? 1 : 0)) return false;

        for (Prayer prayer : Prayer.values()) {
            if (0 != (Prayers.isEnabled(prayer) ? 1 : 0)) {
                Prayers.toggle(prayer);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSkipped() {
        return true;
    }
}
