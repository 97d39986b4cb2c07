// Stand-in for the host framework's licence check: it always refuses access.
package gg.normetro.client.core.loader.net;

import gg.normetro.client.plugins.SquirePlugin;

public final class NetUtils {
	private NetUtils() {
	}

	public static boolean confirm(SquirePlugin plugin) {
		return false;
	}
}
