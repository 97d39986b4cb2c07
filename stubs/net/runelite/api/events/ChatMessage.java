// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import lombok.Value;

@Value
public class ChatMessage {
	ChatMessageType type;
	String message;
}
