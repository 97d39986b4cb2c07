package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

@TaskDescriptor(name = "Idle")
public class IdleTask extends RoomTask {
    @Inject
    public IdleTask(GauntletHelper context) {
        super(context, ExploreMode.BOSS_FIGHT);
    }

    @Override
    public boolean execute() {
        return true;
    }
}
