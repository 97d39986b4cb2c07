package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

@TaskDescriptor(name = "Recovering", priority = 5, blocking = true)
public class RecoveryTask extends RoomTask {
	private final TickTimers timers;

	@Inject
	public RecoveryTask(GauntletHelper context, TickTimers timers) {
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
		this.timers = timers;
	}

	@Override
	public boolean execute() {
		// Returns true for as long as the pause started after eating is active.
		return timers.isPauseActive();
	}
}
