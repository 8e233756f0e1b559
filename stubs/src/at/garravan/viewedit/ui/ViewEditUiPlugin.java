/* Stand-in for the host editor's UI plug-in activator (the stand-in bundle's activator). */
package at.garravan.viewedit.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ViewEditUiPlugin extends AbstractUIPlugin {

	private static ViewEditUiPlugin plugin;

	public static ViewEditUiPlugin getDefault() {
		return plugin;
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}
}
