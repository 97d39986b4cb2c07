// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.ui.overlay;

import com.google.inject.Singleton;
import java.util.ArrayList;
import java.util.List;

@Singleton
public class OverlayManager {
	private final List<Overlay> overlays = new ArrayList<>();

	public void add(Overlay overlay) {
		if (!overlays.contains(overlay)) {
			overlays.add(overlay);
		}
	}

	public void remove(Overlay overlay) {
		overlays.remove(overlay);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}
}
