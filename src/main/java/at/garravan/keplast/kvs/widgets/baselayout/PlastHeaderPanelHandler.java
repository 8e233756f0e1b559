/*
 * Adapts a DefaultPlastHeaderPanel for the view editor. createObject builds the panel and fills up
 * to six state icons, plus an operation-mode icon, from the first image of the IEC variable each
 * is bound to. The attribute methods map Foreground, Background and PreferredSize both ways
 * through the project's attribute type registry, while CustomerIconName can only be written.
 * Writing that logo blocks on a MediaTracker shared by every instance until the image loads or
 * five seconds pass.
 */
package at.garravan.keplast.kvs.widgets.baselayout;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.keplast.kvs.util.KePlastPluginUtils;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.baselayout.DefaultPlastHeaderPanel;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.MediaTracker;

public class PlastHeaderPanelHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.plastheaderpanel";
	/**
	 * Component is abstract, so an empty anonymous subclass supplies the component a MediaTracker
	 * needs; being static, the tracker is shared by all handlers, which is why its use below is
	 * synchronized.
	 */
	protected static final MediaTracker tracker = new MediaTracker(new Component() {});

	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Set before anything else so getProject() can find the attribute registry in later calls.
		setProjectName(projectName);

		Object object = null;

		DefaultPlastHeaderPanel widget = new DefaultPlastHeaderPanel();
		widget.setTextAlarm("Alarm Display");

		// Each of the six VariableState blocks works the same way: only the key's presence in the
		// model's attribute map is checked, the bound variable's IEC attributes give the first
		// image path, and only a non-empty path loads an ImageBundle for the matching icon. A
		// missing key or empty path leaves that icon untouched.
		if (model.getAttributeValues().containsKey("VariableState1")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState1", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState1(icon.getImage());
			}
		}
		if (model.getAttributeValues().containsKey("VariableState2")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState2", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState2(icon.getImage());
			}
		}
		if (model.getAttributeValues().containsKey("VariableState3")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState3", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState3(icon.getImage());
			}
		}
		if (model.getAttributeValues().containsKey("VariableState4")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState4", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState4(icon.getImage());
			}
		}
		if (model.getAttributeValues().containsKey("VariableState5")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState5", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState5(icon.getImage());
			}
		}
		if (model.getAttributeValues().containsKey("VariableState6")) {
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableState6", projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconState6(icon.getImage());
			}
		}

		if (widget.getVariableOperationMode() != null) {
			// This overload takes the variable read from the freshly built widget rather than a
			// model key, so this icon depends only on what the panel's constructor set.
			IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(widget.getVariableOperationMode(), projectName);
			String iconName = KePlastPluginUtils.getPathOfFirstImage(iecAttributes, projectName);
			if (iconName != null && iconName.length() > 0) {
				ImageBundle icon = KePlastPluginUtils.getImageBundleForPath(iconName, projectName);
				widget.setIconOperationMode(icon.getImage());
			}
		}

		object = widget;

		return object;

	}

	/**
	 * Only three attributes are readable; asking for CustomerIconName, which the setter accepts,
	 * falls through to the logged error and null.
	 */
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof DefaultPlastHeaderPanel)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no DefaultPlastHeaderPanel!");
			return null;
		}

		DefaultPlastHeaderPanel widget = (DefaultPlastHeaderPanel) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = null;

		if (attribute.equals(attrName = "Foreground")) {
			// KebaColor of the foreground
			KebaColor c = null;
			
			// color name is stored in the widget name as "colorName:Attribute" entries separated by ';'
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attrName)) {
				// Example: the name "Black:Foreground;Grey:Background" yields the color name
				// "Black" for Foreground. The last segment ending in ':' and attrName wins.
				String parts[] = names.split(";");
				for (String s : parts) {
					if (s.endsWith(":" + attrName)) {
						// A segment such as ":Foreground" still splits into two pieces, giving an
						// empty color name rather than null.
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			c = new KebaColor(name, widget.getForeground());
			
			return getAttributeTypeObjectString(reg, "newcolor", c);

		}else if (attribute.equals(attrName = "Background")) {
			// KebaColor of the background
			KebaColor c = null;
			
			String name = null;
			String names = widget.getName();
			if (names != null && names.contains(attrName)) {
				String parts[] = names.split(";");
				for (String s : parts) {
					if (s.endsWith(":" + attrName)) {
						if (s.split(":").length > 1)
							name = s.split(":")[0];
						else
							name = null;
					}
				}
			}
			// With no matching segment the KebaColor carries only the current background color and
			// a null name.
			c = new KebaColor(name, widget.getBackground());
			
			return getAttributeTypeObjectString(reg, "newcolor", c);

		}else if (attribute.equals(attrName = "PreferredSize")) {
			// Default mask size
			return getAttributeTypeObjectString(reg, "resolution", widget
					.getPreferredSize());
		}
		

		// Reached for any other name; equals is case-sensitive, so "background" also lands here.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: "
				+ attribute);
		return null;

	}

	/**
	 * Returns false only for the guards and unknown attributes; when the registry yields the wrong
	 * type, the branch prints to the console and still returns true with the widget unchanged.
	 */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof DefaultPlastHeaderPanel)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no DefaultPlastHeaderPanel!");
			return false;
		}

		DefaultPlastHeaderPanel widget = (DefaultPlastHeaderPanel) obj;

		IAttributeTypeRegistry reg = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attrName = null;
		Object javaObj = null;

		if (attribute.equals(attrName = "Foreground")) {
			// KebaColor of the foreground
			javaObj = getAttributeTypeStringValueObject(reg, "newcolor", value);

			if (!(javaObj instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof KebaColor");
			else {
				widget.setForeground(((KebaColor) javaObj).getColor());
				// Appends ";colorName:Foreground" on every call, so the name only grows and the
				// getter's last-match rule makes the newest color name win.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObj).getColorName() + ":" + attrName);
			}
			
			return true;
			
		}else if (attribute.equals(attrName = "Background")) {
			// KebaColor of the background
			javaObj = getAttributeTypeStringValueObject(reg, "newcolor", value);

			if (!(javaObj instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof KebaColor");
			else {
				widget.setBackground(((KebaColor) javaObj).getColor());
				// Background segments live in the same name string as Foreground ones; because the
				// getter matches on the ":Background" suffix, the two never shadow each other.
				widget.setName(widget.getName() + ";" + ((KebaColor) javaObj).getColorName() + ":" + attrName);
			}
			
			return true;
		}else if (attribute.equals(attrName = "PreferredSize")) {
			// Default mask size
			javaObj = getAttributeTypeStringValueObject(reg, "resolution", value);

			// The "resolution" type must decode to a Dimension, the same type the getter encodes
			// from getPreferredSize().
			if (!(javaObj instanceof Dimension))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) javaObj);

			return true;
		} else if (attribute.equals(attrName = "CustomerIconName")) {
			// Header customer OEM logo
			javaObj = getAttributeTypeStringValueObject(reg, "image2", value);

			// The "image2" registry type must yield an ImageBundle; its Image may still be
			// loading, hence the wait below.
			if (!(javaObj instanceof ImageBundle))
				System.out.println("setObjectAttributeValue: set " + attrName
						+ ": object not instanceof ImageBundle");
			else {
				Image icon = ((ImageBundle) javaObj).getImage();
				// wait up to 5 seconds for the image to be loaded
				synchronized (tracker) {
					// ID 0 is reused on every call; holding the tracker's lock means only one logo
					// at a time is registered under it, so waitForID waits for this image alone.
					tracker.addImage(icon, 0);
					try {
						// waitForID returns once loading finishes, fails or the timeout passes;
						// none of these outcomes is checked, so the icon is set in every case.
						tracker.waitForID(0, 5000);
					} catch (InterruptedException e) {

						// The interrupt is only reported, so execution continues on to remove the
						// image and set the icon.
						System.out.println("INTERRUPTED while loading Image");
					}
					// Removing the image keeps the shared tracker from holding earlier logos,
					// which would otherwise still count under ID 0 in the next wait.
					tracker.removeImage(icon, 0);
				}
				widget.setIconOEMLogo(icon);
			}

			return true;

		}

		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: "
				+ attribute);
		return false;

	}

}
