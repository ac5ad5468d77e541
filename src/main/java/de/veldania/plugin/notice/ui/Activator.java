package de.veldania.plugin.notice.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The plug-in. Its dialog settings hold the tabs and their contents; AbstractUIPlugin saves them
 * when the plug-in stops.
 */
public class Activator extends AbstractUIPlugin {

	private static Activator plugin;

	public Activator() {
		plugin = this;
	}

	public static Activator getDefault() {
		return plugin;
	}
}
