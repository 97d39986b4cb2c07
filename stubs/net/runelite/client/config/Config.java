// Stand-in for the client framework: only the members this plug-in, its launcher and tests call.
package net.runelite.client.config;

public interface Config {
}
