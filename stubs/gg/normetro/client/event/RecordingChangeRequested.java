// Stand-in for the host framework: only the members this plug-in, its launcher and tests call.
package gg.normetro.client.event;

public class RecordingChangeRequested {
	private boolean cancelled;

	public boolean isCancelled() {
		return cancelled;
	}

	public void setCancelled(boolean cancelled) {
		this.cancelled = cancelled;
	}
}
