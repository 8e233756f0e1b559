/* Stand-in for the host editor's UI plug-in: the activator of the stand-in bundle. */
package at.garravan.viewedit.ui;

import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

public class ViewEditUiPlugin extends AbstractUIPlugin {

	private static ViewEditUiPlugin plugin;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static ViewEditUiPlugin getDefault() {
		return plugin;
	}
}
