// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api.widgets;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class Widget {
	private final int groupId;
	private final int childId;
	private String text;

	public Widget(int groupId, int childId, String text) {
		this.groupId = groupId;
		this.childId = childId;
		this.text = text;
	}

	public int getId() {
		return groupId << 16 | childId;
	}
}
