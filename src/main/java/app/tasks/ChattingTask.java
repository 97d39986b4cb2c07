package app.tasks;

import com.google.inject.Inject;

import gg.normetro.client.plugins.fw.TaskDescriptor;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.ChatMessageType;
import net.runelite.api.events.ChatMessage;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.commons.Rand;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.input.Keyboard;

@TaskDescriptor
(
	name = "Chatting",
	priority = 50,
	blocking = true,
	register = true
)
public class ChattingTask extends RoomTask
{
	private static final String[] STRINGS;
	
	static
	{
		STRINGS = new String[7];
		STRINGS[0] = desDecrypt("", "");
		STRINGS[1] = xorDecrypt("", "");
		STRINGS[2] = desDecrypt("", "");
		STRINGS[3] = desDecrypt("", "");
		STRINGS[4] = xorDecrypt("", "");
		STRINGS[5] = xorDecrypt("", "");
		STRINGS[6] = xorDecrypt("", "");
	}
	
	private String pendingMessage = null;
	
	private int delay;
	
	private boolean messageSent;
	
	@Inject
	public ChattingTask(final GauntletHelper context)
	{
		super(context, new ExploreMode[] {ExploreMode.OUTSIDE});
		delay = Rand.nextInt(2, 6);
		messageSent = false;
	}
	
	@Override
	public boolean isPersistent()
	{
		return true;
	}
	
	@Override
	public boolean execute()
	{
		if (!context.getConfig().enableChatting())
		{
			return false;
		}

		if (messageSent)
		{
			return false;
		}
		
		if (pendingMessage == null)
		{
			return false;
		}
		
		// Wait a few ticks before typing the reply
		if (delay > 0)
		{
			delay -= 1;
			return true;
		}
		
		Keyboard.type(pendingMessage, true);
		pendingMessage = null;
		messageSent = true;
		return true;
	}
	
	@Subscribe
	public void onChatMessage(final ChatMessage chatMessage)
	{
		if (context.getConfig().enableChatting() && !context.isBusy())
		{
			boolean playerMessage = chatMessage.getType() != ChatMessageType.GAMEMESSAGE
					&& chatMessage.getType() != ChatMessageType.SPAM
					&& chatMessage.getType() != ChatMessageType.CONSOLE
					&& chatMessage.getType() != ChatMessageType.ENGINE;
			
			final String message = chatMessage.getMessage().toLowerCase();
			
			if (message.contains(STRINGS[0]))
			{
				messageSent = false;
				return;
			}
			
			final String[] lootEntries = context.getConfig().messagesAfterLoot()
					.split(STRINGS[1]);
			
			if (playerMessage
					&& message.contains(Players.getLocal().getName()
							.toLowerCase()))
			{
				// Seeing if the message is the pattern we're looking for
				for (final String entry : lootEntries)
				{
					final String[] parts = entry.split(STRINGS[2]);
					
					if (parts.length < 2 || !message.contains(parts[0].toLowerCase()))
					{
						continue;
					}
					
					// Picking a random response for the matched pattern
					final String[] responses = parts[1].split(STRINGS[3]);
					
					pendingMessage = responses[Rand.nextInt(0, responses.length)];
					delay = Rand.nextInt(2, 6);
					break;
				}
				return;
			}
			
			final String[] chatEntries = context.getConfig().messagesAfterChat().split(
					STRINGS[4]);
			
			if (playerMessage)
			{
				// Seeing if the message is the pattern we're looking for
				for (final String entry : chatEntries)
				{
					final String[] parts = entry.split(STRINGS[5]);
					
					if (parts.length < 2 || !message.contains(parts[0].strip().toLowerCase()))
					{
						continue;
					}
					
					// Picking a random response for the matched pattern
					final String[] responses = parts[1].split(STRINGS[6]);
					
					final int index = responses.length == 1 ? 0 :
						Rand.nextInt(0, responses.length);
					
					pendingMessage = responses[index];
					
					delay = Rand.nextInt(2, 6);
					return;
				}
			}
		}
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

	private static String desDecrypt(final String encoded, final String key)
	{
		try
		{
			final SecretKeySpec keySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest.getInstance("")
					.digest(key.getBytes(StandardCharsets.UTF_8)), 8), "DES");
			final Cipher cipher = Cipher.getInstance("DES");
			cipher.init(Cipher.DECRYPT_MODE, keySpec);
			return new String(cipher.doFinal(Base64.getDecoder()
					.decode(encoded.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}
}
