// Stand-in for the host framework: only the members this plug-in, its launcher and tests call.
package gg.normetro.client.plugins.fw;

public abstract class Task {
	public abstract boolean run();

	public boolean isPersistent() {
		return false;
	}

	public boolean isNonBlocking() {
		return false;
	}
}
