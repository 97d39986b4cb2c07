package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.Task;
import gg.normetro.client.plugins.fw.TaskDescriptor;

@TaskDescriptor(name = "Exiting the gauntlet", priority = 15)
public class ExitGauntletTask extends Task {
	private final GauntletHelper context;

	@Inject
	public ExitGauntletTask(GauntletHelper context) {
		this.context = context;
	}

	@Override
	public boolean run() {
		// Acts once per exit: after OUTSIDE is set it returns false until the state changes again.
		if (context.isInGauntlet() || context.getState() == ExploreMode.OUTSIDE) {
			return false;
		}
		context.setState(ExploreMode.OUTSIDE);
		return true;
	}
}
