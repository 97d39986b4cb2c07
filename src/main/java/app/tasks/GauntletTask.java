package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;
import gg.normetro.plugins.gauntlet.GauntletConfig;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import net.runelite.api.TileObject;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.items.Inventory;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;
import net.unethicalite.api.widgets.Tabs;

@TaskDescriptor
(
	name = "Starting a gauntlet",
	priority = 3, 
	blocking = true
)
public class GauntletTask extends RoomTask
{
	private static final int NATURE_RUNE_ID = 561;
	
	private static final int GAUNTLET_ENTRANCE_ID = 37340;
	
	private static final String[] STRINGS;
	
	static
	{
		STRINGS = new String[1];
		STRINGS[0] = xorDecrypt("", "");
	}
	
	private int attemptDelay = 0;
	private final GauntletConfig gauntletConfig;
	
	@Inject
	public GauntletTask(final GauntletHelper context, 
			final GauntletConfig gauntletConfig)
	{
		super(context, new ExploreMode[] {ExploreMode.OUTSIDE});
		
		this.gauntletConfig = gauntletConfig;
	}
	
	@Override
	public boolean execute()
	{
		// Holding an alchable item
		if (Inventory.getFirst(item -> Arrays.stream(context.getConfig().alching().split(STRINGS[0]))
				.anyMatch(id -> id.trim().equals(String.valueOf(item.getId())))) != null
				&& SpellBook.STANDARD == SpellBook.getCurrent())
		{
			if (Inventory.contains(new int[] {NATURE_RUNE_ID})
					&& SpellBook.Standard.HIGH_LEVEL_ALCHEMY.canCast())
			{
				// High alch is available
				return false;
			}
		}
		
		// Handling the wait time
		if (gauntletConfig.waitAfterAttempt() && attemptDelay > 0)
		{
			attemptDelay -= 1;
			return true;
		}
		
		// Moving to gauntlet
		final TileObject entrance = TileObjects.getNearest(new int[] {GAUNTLET_ENTRANCE_ID});
		
		if (entrance != null)
		{
			if (!Tabs.isOpen(Tab.INVENTORY))
			{
				Tabs.openInterface(Tab.INVENTORY);
				return true;
			}
			
			final int action = context.isCorruptedMode() ? 1 : 0;
			entrance.interact(action);
			sleep(10);
			attemptDelay = Rand.nextInt(20, 100);
			return true;
		}
		
		return false;
	}
	
	private static String xorDecrypt(String encoded, final String key)
	{
		encoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)),
				StandardCharsets.UTF_8);
		final StringBuilder decoded = new StringBuilder();
		final char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		
		for (final char character : encoded.toCharArray())
		{
			decoded.append((char) (character ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		
		return String.valueOf(decoded);
	}
}
