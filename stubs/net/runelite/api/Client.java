// Stand-in for the game client's API: only the members this plug-in calls.
package net.runelite.api;

import java.awt.Canvas;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import net.runelite.api.widgets.WidgetInfo;
import net.unethicalite.api.magic.SpellBook;
import net.unethicalite.api.widgets.Tab;

@Getter
@Setter
public class Client {
	private final List<String> actions = Collections.synchronizedList(new ArrayList<>());
	private GameState gameState = GameState.LOGGED_IN;
	private Player localPlayer;
	private final List<Player> players = new ArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> tileObjects = new ArrayList<>();
	private final List<TileItem> tileItems = new ArrayList<>();
	private final List<Item> inventory = new ArrayList<>();
	private final Map<EquipmentInventorySlot, Item> equipment = new EnumMap<>(EquipmentInventorySlot.class);
	private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private int totalLevel;
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Set<Prayer> prayers = EnumSet.noneOf(Prayer.class);
	private int runEnergy = 100;
	private boolean runOn;
	private boolean staminaBoosted;
	private int tickCount;
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final List<World> worlds = new ArrayList<>();
	private World currentWorld;
	private boolean hopperOpen;
	private boolean depositBoxOpen;
	private final Set<WorldPoint> blockedTiles = new HashSet<>();
	private WorldPoint destination;
	private int keyboardIdleTicks;
	private int mouseIdleTicks;
	private boolean showMouseCross;
	private Integer baseX;
	private Integer baseY;
	private SpellBook spellBook = SpellBook.STANDARD;
	private Tab openTab = Tab.INVENTORY;
	private final Canvas canvas = new Canvas() {
		@Override
		public boolean isShowing() {
			return true;
		}

		@Override
		public boolean isDisplayable() {
			return true;
		}
	};

	public Client() {
		canvas.setSize(765, 503);
		canvas.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				log("key pressed " + KeyEvent.getKeyText(e.getKeyCode()));
			}

			@Override
			public void keyReleased(KeyEvent e) {
				log("key released " + KeyEvent.getKeyText(e.getKeyCode()));
			}

			@Override
			public void keyTyped(KeyEvent e) {
				log("key typed " + e.getKeyChar());
			}
		});
		setWidget(WidgetInfo.MINIMAP_TOGGLE_RUN_ORB.getGroupId(), WidgetInfo.MINIMAP_TOGGLE_RUN_ORB.getChildId(), "");
		for (Prayer prayer : Prayer.values()) {
			setWidget(prayer.getWidgetInfo().getGroupId(), prayer.getWidgetInfo().getChildId(), "");
		}
	}

	public void log(String line) {
		actions.add(line);
	}

	public int getVarbitValue(int varbitId) {
		return varbits.getOrDefault(varbitId, 0);
	}

	/**
	 * Unlike the real client, this ignores the id and always returns a new, empty container while
	 * logged in, and null otherwise.
	 */
	public ItemContainer getItemContainer(InventoryID id) {
		return gameState == GameState.LOGGED_IN ? new ItemContainer() : null;
	}

	/**
	 * Only widgets added through setWidget are found, keyed as groupId << 16 | childId; the
	 * constructor adds the run orb and the prayers.
	 */
	public Widget getWidget(int groupId, int childId) {
		return widgets.get(groupId << 16 | childId);
	}

	public Widget setWidget(int groupId, int childId, String text) {
		Widget widget = new Widget(groupId, childId, text);
		widgets.put(widget.getId(), widget);
		return widget;
	}

	// Without a set base the scene follows the local player.
	public int getBaseX() {
		// Unlike RuneLite, where this is the loaded scene's origin, this puts the local player on
		// scene tile 52 when no base is set: x 3200 gives 3148, and no player gives 0.
		return baseX != null ? baseX : localPlayer == null ? 0 : localPlayer.getWorldLocation().getX() - 52;
	}

	public int getBaseY() {
		return baseY != null ? baseY : localPlayer == null ? 0 : localPlayer.getWorldLocation().getY() - 52;
	}
}
