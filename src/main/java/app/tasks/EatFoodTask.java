package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Eats only while exploring, below eatBelowNoNados; the AFK state uses HealPlayerTask with its own
 * threshold.
 */
@TaskDescriptor(name = "Eating food", priority = 6, blocking = true)
public class EatFoodTask extends RoomTask {
	private final TickTimers timers;

	@Inject
	public EatFoodTask(GauntletHelper context, TickTimers timers) {
		super(context, ExploreMode.FIRST_ROTATION_EXPLORE, ExploreMode.DEMI_BOSS_EXPLORE, ExploreMode.EXTRA_FOOD_EXPLORE);
		this.timers = timers;
	}

	@Override
	public boolean execute() {
		Item food = Inventory.getFirst(x -> NpcFilterTables.foodIds.contains(x.getId()));
		// An active pause skips eating; startRecovery below opens one, so a single bite is not
		// followed at once by another.
		if (food == null || timers.isPauseActive() || Skills.getBoostedLevel(Skill.HITPOINTS) >= context.getConfig().eatBelowNoNados()) {
			return false;
		}
		food.interact(0);
		timers.startRecovery();
		return true;
	}
}
