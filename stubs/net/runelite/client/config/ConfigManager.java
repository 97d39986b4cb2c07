// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.config;

import com.google.inject.Singleton;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

@Singleton
public class ConfigManager {
	private final Map<String, Object> values = new HashMap<>();

	public void setConfiguration(String group, String key, Object value) {
		values.put(group + "." + key, value);
	}

	public <T> T getConfig(Class<T> type) {
		ConfigGroup group = type.getAnnotation(ConfigGroup.class);
		String prefix = (group == null ? "" : group.value()) + ".";
		InvocationHandler handler = (proxy, method, args) -> {
			if (method.getDeclaringClass() == Object.class) {
				switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						return type.getName();
				}
			}
			ConfigItem item = method.getAnnotation(ConfigItem.class);
			if (item != null && values.containsKey(prefix + item.keyName())) {
				// Returns the stored object as it was given, with no conversion; RuneLite's
				// ConfigManager stores strings and converts them to the method's return type.
				return values.get(prefix + item.keyName());
			}
			return method.isDefault() ? InvocationHandler.invokeDefault(proxy, method, args) : null;
		};
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
	}
}
