// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.eventbus;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

@Singleton
public class EventBus {
	private record Subscriber(Object target, Method method) {
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();

	public void register(Object object) {
		if (subscribers.stream().anyMatch(s -> s.target() == object)) {
			return;
		}
		List<Subscriber> found = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Class<?> c = object.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(Subscribe.class) && method.getParameterCount() == 1
						&& seen.add(method.getName() + method.getParameterTypes()[0].getName())) {
					method.setAccessible(true);
					found.add(new Subscriber(object, method));
				}
			}
		}
		subscribers.addAll(found);
	}

	public void unregister(Object object) {
		subscribers.removeIf(s -> s.target() == object);
	}

	public void post(Object event) {
		for (Subscriber s : subscribers) {
			// Matches by isInstance, so subscribers for a supertype get the event too; RuneLite's
			// EventBus dispatches by the event's exact class.
			if (!s.method().getParameterTypes()[0].isInstance(event) || !subscribers.contains(s)) {
				continue;
			}
			try {
				s.method().invoke(s.target(), event);
			} catch (InvocationTargetException e) {
				e.getCause().printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
}
