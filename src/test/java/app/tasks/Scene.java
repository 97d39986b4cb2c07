package app.tasks;

import gg.normetro.client.Launcher;
import gg.normetro.plugins.gauntlet.SquireGauntlet;

import java.util.List;

import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.Tile;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.rs.api.RSClient;

import org.junit.jupiter.api.BeforeEach;

// A scene in the stand-in client, with the plug-in loaded as the launcher loads it.
public abstract class Scene {
	// The south-west tile of the start room (room 3,3 of a run)
	protected static final WorldPoint START = new WorldPoint(3200, 5600, 1);

	protected RSClient client;
	protected SquireGauntlet plugin;
	protected GauntletHelper helper;
	protected Player player;

	@BeforeEach
	void loadScene() {
		client = new RSClient();
		player = new Player("Squire", START.dx(8).dy(8));
		client.setLocalPlayer(player);
		client.getVarbits().put(9178, 1);
		SquireGauntlet.setToggled(false);
		plugin = Launcher.load(client);
		helper = get(GauntletHelper.class);
	}

	protected <T> T get(Class<T> type) {
		return plugin.getInjector().getInstance(type);
	}

	protected void post(Object event) {
		get(EventBus.class).post(event);
	}

	protected void config(String key, Object value) {
		get(ConfigManager.class).setConfiguration("squiregauntlet", key, value);
	}

	protected List<String> actions() {
		return client.getActions();
	}

	// Maps a run as the game does: the helper listens, and the start room's object spawns
	protected Explorer startRun(ExploreMode state) {
		helper.startUp();
		post(new GameObjectSpawned(new Tile(START), new GameObject(NpcFilterTables.pairValues[0], START)));
		helper.setState(state);
		return helper.getExplorer();
	}
}
