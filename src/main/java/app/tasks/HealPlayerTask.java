package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.api.items.Inventory;

/**
 * Same as EatFoodTask, but only in AFK. It keeps eating until hitpoints reach eatToDuringNados (70
 * by default).
 */
@TaskDescriptor(name = "Healing up", priority = 6, blocking = true)
public class HealPlayerTask extends RoomTask {
	private final TickTimers timers;

	@Inject
	public HealPlayerTask(GauntletHelper context, TickTimers timers) {
		super(context, ExploreMode.AFK);
		this.timers = timers;
	}

	@Override
	public boolean execute() {
		Item food = Inventory.getFirst(x -> NpcFilterTables.foodIds.contains(x.getId()));
		if (food == null || timers.isPauseActive() || Skills.getBoostedLevel(Skill.HITPOINTS) >= context.getConfig().eatToDuringNados()) {
			return false;
		}
		food.interact(0);
		timers.startRecovery();
		return true;
	}
}
