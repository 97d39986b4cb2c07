package app.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.normetro.client.plugins.fw.TaskDescriptor;

@Singleton
@TaskDescriptor(name = "Highlighting", priority = 0)
public class HighlightRegistry extends RoomTask {

	@Inject
	public HighlightRegistry(GauntletHelper context) {
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE, ExploreMode.PREPARE_BOSS_FIGHT);
	}

	@Override
	public boolean execute() {
		if (context.getExplorer() != null) {
			context.findTargetObject();
		}
		return false;
	}
}
