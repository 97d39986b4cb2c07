// Stand-in for the client's start: loads the plug-in into the stand-in client as the client does and runs game ticks.
package gg.normetro.client;

import com.google.common.util.concurrent.MoreExecutors;
import com.google.inject.Guice;
import gg.normetro.plugins.gauntlet.SquireGauntlet;
import java.util.concurrent.ExecutorService;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.rs.api.RSClient;
import net.unethicalite.client.Static;

public final class Launcher {
	private Launcher() {
	}

	public static void main(String[] args) {
		RSClient client = new RSClient();
		client.setLocalPlayer(new Player("Squire", new WorldPoint(3200, 5600, 1)));
		SquireGauntlet plugin = load(client);
		plugin.startUp();
		System.out.println("Plug-in started");
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 20;
		for (int tick = 1; tick <= ticks; tick++) {
			int seen = client.getActions().size();
			client.setTickCount(tick);
			plugin.checkAccess();
			if (plugin.isStopped()) {
				break;
			}
			plugin.getInjector().getInstance(EventBus.class).post(new GameTick());
			plugin.getManager().tick();
			System.out.println("tick " + tick + ": " + client.getActions().subList(seen, client.getActions().size())
					+ " current task: " + plugin.getManager().getCurrentTask());
		}
		System.out.println(plugin.isStopped() ? "Access refused: the plug-in stopped" : "Ran " + ticks + " ticks");
		System.exit(0);
	}

	// The client's bindings, then the plug-in installed as a module and bound to itself.
	public static SquireGauntlet load(RSClient client) {
		Static.setClient(client);
		SquireGauntlet plugin = new SquireGauntlet();
		plugin.setInjector(Guice.createInjector(plugin, binder -> {
			binder.bind(Client.class).toInstance(client);
			binder.bind(RSClient.class).toInstance(client);
			binder.bind(ExecutorService.class).toInstance(MoreExecutors.newDirectExecutorService());
			binder.bind(SquireGauntlet.class).toInstance(plugin);
		}));
		return plugin;
	}
}
