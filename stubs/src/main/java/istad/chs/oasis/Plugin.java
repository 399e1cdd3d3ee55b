// Stand-in for the host's plug-in base: registered plug-ins give the host their menus.
package istad.chs.oasis;

import java.awt.Component;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JMenu;

public abstract class Plugin {
	static final List<Plugin> PLUGINS = new CopyOnWriteArrayList<>();

	public static void register(Plugin plugin) { PLUGINS.add(plugin); }

	public static List<Plugin> getPlugins() { return PLUGINS; }

	public abstract String getName();

	public abstract String getVersion();

	/** The plug-in's menu for the screen cmp, or null for none. */
	public abstract JMenu getCustomMenu(Component cmp);
}
