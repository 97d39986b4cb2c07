// Stand-in for the host framework: only the members this plug-in, its launcher and tests call.
package gg.normetro.client.plugins;

import com.google.inject.Binder;
import com.google.inject.Injector;
import com.google.inject.Module;
import gg.normetro.client.plugins.fw.TaskManager;
import net.runelite.client.eventbus.EventBus;

public abstract class SquirePlugin implements Module {
	private Injector injector;
	private TaskManager manager = new TaskManager();
	private boolean stopped;

	@Override
	public void configure(Binder binder) {
	}

	public void setInjector(Injector injector) {
		this.injector = injector;
	}

	public Injector getInjector() {
		return injector;
	}

	public TaskManager getManager() {
		return manager;
	}

	public boolean isStopped() {
		return stopped;
	}

	public void startUp() {
		stopped = false;
		onStart();
		EventBus bus = injector.getInstance(EventBus.class);
		bus.register(this);
		manager = new TaskManager(injector, bus, tasks());
	}

	public void forceStop() {
		if (stopped) {
			return;
		}
		stopped = true;
		onStop();
		injector.getInstance(EventBus.class).unregister(this);
		manager.stop();
	}

	protected abstract Class<?>[] tasks();

	protected void onStart() {
	}

	protected void onStop() {
	}
}
