package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import net.runelite.api.TileObject;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.DepositBox;
import net.unethicalite.api.items.Inventory;

@TaskDescriptor
(
	name = "Depositing",
	blocking = true,
	priority = 25
)
public class DepositingTask extends RoomTask
{
	private static final int DEPOSIT_BOX_ID = 36086;
	
	@Inject
	public DepositingTask(final GauntletHelper context)
	{
		super(context, new ExploreMode[] {ExploreMode.OUTSIDE});
	}
	
	@Override
	public boolean execute()
	{
		if (!context.getConfig().deposit())
		{
			return false;
		}
		
		if (DepositBox.isOpen())
		{
			DepositBox.depositInventory();
			DepositBox.close();
			sleep(2);
			return true;
		}
		
		if (Inventory.getFreeSlots() >= 10)
		{
			return false;
		}
		
		TileObject depositBox;
		
		if ((depositBox = TileObjects.getNearest(
				new int[] {DEPOSIT_BOX_ID})) == null)
		{
			return false;
		}

		depositBox.interact(0);
		return true;
	}
}
