/*
 * Activates the plugin. On start it points the Config and KvTouchUI settings at the project's
 * property files, initializes the shared KvUtilities instance, creates the static DTS helper, and
 * installs and starts the language help bundles found under help inside this bundle. On stop it
 * clears the helper and stops and uninstalls the help bundles recorded during start. The static
 * lookups resolve a widget's variable name to IEC attributes through the DTS helper.
 */
package at.garravan.keplast.kvs;

import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.keplast.kvs.util.KePlastDTSUtils;
import at.garravan.viewedit.core.ViewEditUtility;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.model.base.DynamicAttribute;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.util.KvTouchUI;
import com.keba.kemro.kv.util.KvUtilities;
import com.keba.util.Config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Vector;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;

/**
 *  Plugin activator class. The active plugin is returned by
 * <code>getDefault()</code>.
 */
public class KePlastBasePlugin extends AbstractUIPlugin
{

	//The shared instance.
	private static KePlastBasePlugin plugin;

	/**
	 * Created in start and used by the static lookups; while it is still null, every lookup
	 * returns null.
	 */
	private static KePlastDTSUtils dtsUtils = null;

	public final static String PLUGIN_ID = "at.garravan.keplast.kvs.base.widgets_02.00";

	private static final String BUNDLE_HELP_SUB_DIR = "help";

	private Vector<Bundle> helpBundles = new Vector<Bundle>();

	/**
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	@Override
	public void start(BundleContext context) throws Exception
	{
		super.start(context);
		Project project = IProjectFactory.INSTANCE.getProject();
		IPath pathToProjectPath;
		IPath pathToApplTouchUiPath;
		IPath pathToApplCfgPath;
		IPath touchUIPath;
		IPath hmiCfgPath;
		IPath runtimePath;

		// Without a project, no path is set and start goes straight on to the shared-instance
		// initialization.
		if (project != null)
		{
			pathToProjectPath = ResourcesPlugin.getWorkspace().getRoot().getProject(project.getName()).getLocation();
			// The application-level files come from the project's contents folder, while hmiCfg
			// and touchUI come from the system/view/config folder of the KVS runtime for this
			// project.
			pathToApplTouchUiPath = pathToProjectPath.append("contents/appltouchui.properties");
			pathToApplCfgPath = pathToProjectPath.append("contents/applCfg.properties");
			runtimePath = ViewEditUtility.getKVSRuntimePath(project);
			hmiCfgPath = runtimePath.append("system/view/config/hmiCfg.properties");
			touchUIPath = runtimePath.append("system/view/config/touchUI.properties");

			// Each path is handed over only if the file exists, so a missing file leaves that
			// setting as it was.
			if (pathToApplTouchUiPath != null && pathToApplTouchUiPath.toFile().exists())
				KvTouchUI.setApplPath(pathToApplTouchUiPath.toOSString());
			if (pathToApplCfgPath != null && pathToApplCfgPath.toFile().exists())
				Config.setApplPath(pathToApplCfgPath.toOSString());
			if (hmiCfgPath != null && hmiCfgPath.toFile().exists())
				Config.setPath(hmiCfgPath.toOSString());
			if (touchUIPath != null && touchUIPath.toFile().exists())
				KvTouchUI.setPath(touchUIPath.toOSString());

		}

		// Initialise einmal !!!
		KvUtilities.getSharedInstance();

		// KvUtilities.getSharedInstance above is called only after the Config and KvTouchUI paths
		// are set. getDefault returns null until this assignment runs.
		plugin = this;
		dtsUtils = new KePlastDTSUtils();

		// Install and start failures of single help files are logged as warnings and do not abort
		// start.
		installHelp(context);

		System.out.println("Started plugin: " + context.getBundle().getSymbolicName());

	}

	/**
	 * @see org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext)
	 */
	@Override
	public void stop(BundleContext context) throws Exception
	{
		if (dtsUtils != null)
		{
			dtsUtils.clear();
		}

		uninstallHelp(context);

		super.stop(context);
	}

	/**
	 * install bundles for help from OH Pictures like de.jar, en_US.jar ...
	 * 
	 * @param context
	 */
	private void installHelp(BundleContext context)
	{
		Enumeration<?> helpFilesInPlugin;
		// Searches this bundle's help folder and its subfolders for jar files; null means none
		// were found.
		helpFilesInPlugin = context.getBundle().findEntries(BUNDLE_HELP_SUB_DIR, "*.jar", true);
		if (helpFilesInPlugin == null)
		{
			getLog().log(new Status(IStatus.INFO, PLUGIN_ID, "No helpfiles for installation"));
			return;
		}
		// For language "de", country "AT" and no variant, the names tested are "de.jar",
		// "de_at.jar" and "de_at_.jar" (lower case, as the entry name they are compared with).
		Locale locale = Locale.getDefault();
		String sTestCurrent3 = locale.getLanguage() + ".jar";
		String sTestCurrent2 = (locale.getLanguage() + "_" + locale.getCountry() + ".jar").toLowerCase();
		String sTestCurrent1 = (locale.getLanguage() + "_" + locale.getCountry() + "_" + locale.getVariant() + ".jar").toLowerCase();
		Vector<String> helpFileNames = new Vector<String>();
		Vector<String> helpFileNamesDefault = new Vector<String>();
		String name;
		while (helpFilesInPlugin.hasMoreElements())
		{
			name = helpFilesInPlugin.nextElement().toString();
			// Cuts the entry URL down to the path starting at /help/, which FileLocator and the
			// install location below both use.
			name = name.substring(name.indexOf("/" + BUNDLE_HELP_SUB_DIR + "/"));
			String name_comp = name.toLowerCase();
			// Entries matching the current locale are kept and English ones go to a fallback list.
			// With locale fr_FR, the jars fr.jar and en.jar give just fr.jar, while a locale with
			// no jar of its own falls back to en.jar and en_us.jar.
			if (name_comp.endsWith(sTestCurrent3) || name_comp.endsWith(sTestCurrent2)
					|| name_comp.endsWith(sTestCurrent1))
				helpFileNames.add(name);
			// Default Sprache
			else if (name_comp.endsWith("en_us.jar") || name_comp.endsWith("en.jar"))
				helpFileNamesDefault.add(name);
		}
		// The English files are used only when no file for the current locale was found.
		if (helpFileNames.isEmpty())
		{
			helpFileNames.addAll(helpFileNamesDefault);
		}
		if (helpFileNames.isEmpty())
		{
			getLog().log(new Status(IStatus.INFO, PLUGIN_ID, "No helpfiles installed"));
			return;
		}
		// Diese Liste Durchgehen und zu installierende Bundles in helpBundles ablegen
		Enumeration<String> en = helpFileNames.elements();
		while (en.hasMoreElements())
		{
			String fileName = en.nextElement();
			try
			{
				// Each jar is read from inside this bundle and installed as its own bundle, at a
				// location made of this bundle's location plus the relative path. A jar that fails
				// is logged and skipped, and the loop goes on.
				InputStream inputStream = FileLocator.openStream(context.getBundle(), new Path(fileName), false);
				Bundle helpBundle = context.installBundle(context.getBundle().getLocation() + "/" + fileName,
						inputStream);
				helpBundles.add(helpBundle);
			}
			catch (IllegalStateException e)
			{
				getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, "Could not install helpfile: " + fileName, e));
			}
			catch (IOException e)
			{
				getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, "Could not locate helpfile: " + fileName, e));
			}
			catch (BundleException e)
			{
				getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, "Could not install helpfile: " + fileName, e));
			}
		}

		// Und starten...

		Enumeration<Bundle> helpBnd = helpBundles.elements();
		// All installed bundles are started in a second pass. A bundle that fails to start stays
		// installed and stays in helpBundles, so stop still uninstalls it.
		while (helpBnd.hasMoreElements())
		{
			Bundle bundle = helpBnd.nextElement();
			try
			{
				bundle.start();
			}
			catch (BundleException e)
			{
				getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, "Could not start help bundle!", e));
			}
		}
	}

	/**
	 * Zugeordnete bundles stoppen und deinstallieren
	 * 
	 * @param context
	 */
	private void uninstallHelp(BundleContext context)
	{
		Enumeration<Bundle> helpBnd = helpBundles.elements();
		while (helpBnd.hasMoreElements())
		{
			Bundle bundle = helpBnd.nextElement();
			try
			{
				// A BundleException from stop skips the uninstall of that bundle, and the loop
				// continues with the next one.
				bundle.stop();

				if (bundle.getState() != Bundle.UNINSTALLED)
				{
					System.out.println("Uninstall: "+bundle.getSymbolicName());
					IStatus status = new Status(Status.INFO, PLUGIN_ID,
							"Unload Bundle " + bundle.getSymbolicName());
					getLog().log(status);
					bundle.uninstall();
				}
			}
			catch (BundleException e)
			{
				getLog().log(new Status(IStatus.WARNING, PLUGIN_ID, "Could not stop help bundle!", e));
			}

		}
	}

	/**
	 * Returns the shared instance.
	 */
	public static KePlastBasePlugin getDefault()
	{
		return plugin;
	}

	public static void logErrorMessage(String message)
	{
		if (!message.endsWith("Create") && !message.endsWith("Variable") && !message.endsWith("Visible")
				&& !message.endsWith("LabelType") && !message.endsWith("VariableMinimum")
				&& !message.endsWith("VariableMaximum"))
		{
			return;
		}
	}

	/**
	 * Looks up the variable in the widget's plain attribute first, then in the dynamic attribute
	 * of the same name: its equal variable, and then its unequal variable if the equal one gave
	 * null or a result with no property set. Example: no plain value, equal variable empty and
	 * unequal Var1 returns the attributes of Var1. A non-null plain result is returned even if it
	 * has no property set.
	 */
	public static IECAttributes getVariableIECAttributes(WidgetInstance widgetInstance, String propertyName,
			String projectName)
	{
		IECAttributes result = null;
		if (widgetInstance != null)
		{
			String variableName;

			// get variable attribute
			variableName = (String) widgetInstance.getAttributeValues().get(propertyName);
			if (variableName != null && !variableName.equals(""))
				result = KePlastBasePlugin.getVariableIECAttributes(variableName, projectName);

			if (result == null)
			{
				// Try dynamic attribute
				DynamicAttribute dynAttribute = (DynamicAttribute) widgetInstance.getDynamicAttributes().get(
						propertyName);
				if (dynAttribute != null)
				{
					variableName = dynAttribute.getEqual();

					if (variableName != null && !variableName.equals(""))
						result = KePlastBasePlugin.getVariableIECAttributes(variableName, projectName);

					if (result == null || ! result .isAnyPropertySet() )
					{
						variableName = dynAttribute.getUnequal();

						if (variableName != null && !variableName.equals(""))
							result = KePlastBasePlugin.getVariableIECAttributes(variableName, projectName);
					}

				}

			}
		}

		return result;
	}

	/**
	 * Returns null when the helper has not been created or either name is null; otherwise returns
	 * the DTS helper's result for that project and variable.
	 */
	public static IECAttributes getVariableIECAttributes(String variableName, String projectName)
	{
		IECAttributes iecAttributes = null;

		if (dtsUtils != null && variableName != null && projectName != null)
		{
			iecAttributes = dtsUtils.getAttributes(projectName, variableName);
		}

		return iecAttributes;
	}

}
