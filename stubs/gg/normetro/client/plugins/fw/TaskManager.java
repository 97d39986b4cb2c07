// Stand-in for the host framework: only the members this plug-in, its launcher and tests call.
package gg.normetro.client.plugins.fw;

import com.google.inject.Injector;
import java.util.ArrayList;
import java.util.List;
import net.runelite.client.eventbus.EventBus;

public class TaskManager {
	private final List<Task> tasks = new ArrayList<>();
	private final List<Object> registered = new ArrayList<>();
	private EventBus bus;
	private String currentTask;

	public TaskManager() {
	}

	public TaskManager(Injector injector, EventBus bus, Class<?>[] classes) {
		this.bus = bus;
		for (Class<?> cls : classes) {
			Object instance = injector.getInstance(cls);
			TaskDescriptor descriptor = cls.getAnnotation(TaskDescriptor.class);
			if (descriptor != null && descriptor.register()) {
				bus.register(instance);
				registered.add(instance);
			}
			if (instance instanceof Task) {
				tasks.add((Task) instance);
			}
		}
		tasks.sort((a, b) -> Integer.compare(priority(b), priority(a)));
	}

	public String getCurrentTask() {
		return currentTask;
	}

	public void tick() {
		String current = null;
		boolean blocked = false;
		for (Task task : new ArrayList<>(tasks)) {
			if (blocked && !task.isPersistent()) {
				continue;
			}
			try {
				if (!task.run()) {
					continue;
				}
			} catch (Exception | LinkageError e) {
				e.printStackTrace();
				continue;
			}
			TaskDescriptor descriptor = task.getClass().getAnnotation(TaskDescriptor.class);
			current = descriptor != null ? descriptor.name() : task.getClass().getSimpleName();
			if (descriptor != null && descriptor.blocking() && !task.isNonBlocking()) {
				blocked = true;
			}
		}
		currentTask = current;
	}

	public void stop() {
		for (Object instance : registered) {
			bus.unregister(instance);
		}
		registered.clear();
		tasks.clear();
		currentTask = null;
	}

	private static int priority(Task task) {
		TaskDescriptor descriptor = task.getClass().getAnnotation(TaskDescriptor.class);
		return descriptor != null ? descriptor.priority() : 0;
	}
}
