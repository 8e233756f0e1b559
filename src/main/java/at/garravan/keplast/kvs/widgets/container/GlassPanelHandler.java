/*
 * Connects the editor's string-based attributes to a KGlassPanel widget. createObject builds the
 * panel, getObjectAttributeValue renders one named property as a string, and
 * setObjectAttributeValue parses a string back into that property. Colors, levels, fonts, sizes
 * and images are converted through the project's attribute type registry, which is looked up on
 * each call through getProject(). The background color's name has no field of its own, so it is
 * kept inside the panel's name string: the setter appends to that string and the getter parses it.
 * Images are waited for through one shared MediaTracker before they are applied.
 */
package at.garravan.keplast.kvs.widgets.container;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.core.widgets.IContainerWidgetHandler;
import at.garravan.viewedit.kvs.widgets.KvsContainerHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.KGlassPanel;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.beans.Beans;

@SuppressWarnings("restriction")
public class GlassPanelHandler extends KvsContainerHandler implements IContainerWidgetHandler{

	/**
	 * Identifier string for this handler; nothing in this class reads it.
	 */
	public static final String ID = "keplast.kvs.glasspanel";
	/**
	 * Holds only the panel from the most recent createObject call; both attribute methods ignore
	 * it and work on the object passed to them.
	 */
	KGlassPanel glassPanel = null;
	
	/**
	 * One tracker is shared by every handler instance and by both image setters. It is used only
	 * to wait for image loading, so it is given an empty anonymous Component, and every image is
	 * added under ID 0.
	 */
	protected final static MediaTracker tracker = new MediaTracker(new Component() {});

	/**
	 * Builds a new panel on each call after recording the project name; the model argument is not
	 * used.
	 */
	public Object createObject(WidgetInstance model, String project) {
		
		
		// Beans.setDesignTime changes a flag for the whole JVM, so the current value is saved here
		// and put back once the panel is built.
		boolean bOldDesign = Beans.isDesignTime();

		setProjectName(project);
		// overwrite design time so that the KGlassPanel is always
		// created in design mode !
		Beans.setDesignTime(true);
		glassPanel = new KGlassPanel();
		// reset old design time
		Beans.setDesignTime(bOldDesign);

		return glassPanel;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		// A null object, a null attribute or an object that is not a KGlassPanel is logged and
		// returns null instead of throwing.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KGlassPanel)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KGlassPanel!");
			return null;
		}

		KGlassPanel widget = (KGlassPanel)obj;
		IAttributeTypeRegistry atr =
				ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		String sAttributeName;

		// The color name is recovered from the widget name, where the setter stores it as a
		// ';'-separated segment of the form name:Background. For example,
		// "panel;Red:Background;Blue:Background" splits into three segments, two of which end in
		// ":Background", and the loop leaves sColorName as "Blue".
		sAttributeName = "Background";
		if (attribute.equals(sAttributeName)) {
			String sColorName = null;
			String sName = widget.getName();
			if(sName != null){
				if(sName.contains(sAttributeName)){
					for(String segment : sName.split(";")){
						if(segment.endsWith(":" + sAttributeName)){
							// The last segment ending in ":Background" is used.
							if(segment.split(":").length > 1)
								sColorName = segment.split(":")[0];
						}
					}
				}
			}
			// If no segment matched, the color name stays null and the KebaColor carries only the
			// widget's actual background color.
			KebaColor kebaColor = new KebaColor(sColorName, widget.getBackground());
			return getAttributeTypeObjectString(atr, "newcolor", kebaColor);
		}
		
		sAttributeName = "DisplayLevel";
		if (attribute.equals(sAttributeName)) {
			// DisplayLevel and InputLevel both use the "level" attribute type, so they are
			// rendered the same way.
			return getAttributeTypeObjectString(atr, "level", widget.getDisplayLevel());
		}
		
		sAttributeName = "Enabled";
		if (attribute.equals(sAttributeName)) {
			// Boolean properties are written as "true" or "false" directly, without going through
			// the registry.
			if (widget.isEnabled())
				return "true";
			else
				return "false";
		}
		
		sAttributeName = "Font";
		if (attribute.equals(sAttributeName)) {
			return getAttributeTypeObjectString(atr, "font", widget.getFont());
		}
		
		sAttributeName = "InputLevel";
		if (attribute.equals(sAttributeName)) {
			return getAttributeTypeObjectString(atr, "level", widget.getInputLevel());
		}
		
		sAttributeName = "PreferredSize";
		if (attribute.equals(sAttributeName)) {
			return getAttributeTypeObjectString(atr, "resolution", widget.getPreferredSize());
		}
		
		sAttributeName = "BackgroundImage";
		if (attribute.equals(sAttributeName)) {
			return getAttributeTypeObjectString(atr, "image2", widget.getBackgroundImageBundle());
		}
		
		sAttributeName = "BackgroundImageDisabled";
		if (attribute.equals(sAttributeName)) {
			return getAttributeTypeObjectString(atr, "image2", widget.getBackgroundImageBundleDisabled());
		}

		sAttributeName = "EnabledGlass";
		if (attribute.equals(sAttributeName)) {
			if (widget.getEnabledGlass())
				return "true";
			else
				return "false";
		}
		
		sAttributeName = "EnabledLink";
		if (attribute.equals(sAttributeName)) {
			if (widget.getEnabledLink())
				return "true";
			else
				return "false";
		}
		
		sAttributeName = "Link";
		if (attribute.equals(sAttributeName)) {
			// A null link is reported as the empty string rather than null.
			if (widget.getLink() != null) {
				return widget.getLink();
			} else {
				return "";
			}
		}
		
		// Reached when the name matches none of the branches above; the matching is exact and
		// case-sensitive.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	/**
	 * Unlike the getter, this method reports errors by returning false. A known attribute returns
	 * true even when its value fails to convert; in that case only a console line is printed and
	 * the widget is left unchanged.
	 */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KGlassPanel)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KGlassPanel!");
			return false;
		}

		KGlassPanel widget = (KGlassPanel)obj;
		IAttributeTypeRegistry atr = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		Object javaObjectAttributeObject = null;
		String sAttributeName = "";
		sAttributeName = "Background";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "newcolor", value);
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof KebaColor");
			} else {
				// The widget gets the real color, and the color's name is appended to the widget
				// name below so that the getter can find it.
				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());
				// Every set appends another segment, so the name grows with each call while the
				// getter reads the last matching segment.
				widget.setName(widget.getName() + ';' + ((KebaColor) javaObjectAttributeObject).getColorName() + ':' + sAttributeName);
			}
			return true;
		}
		sAttributeName = "DisplayLevel";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "level", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Integer");
			} else {
				widget.setDisplayLevel((Integer) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "Enabled";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Boolean");
			} else {
				widget.setEnabled((Boolean) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "Font";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "font", value);
			if (!(javaObjectAttributeObject instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Font");
			} else {
				widget.setFont((Font) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "InputLevel";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "level", value);
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Integer");
			} else {
				widget.setInputLevel((Integer) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "PreferredSize";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "resolution", value);
			if (!(javaObjectAttributeObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Dimension");
			} else {
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "BackgroundImage";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "image2", value);
			if (!(javaObjectAttributeObject instanceof ImageBundle)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof ImageBundle");
			} else {
				// The image is registered under ID 0, waited on for at most 5000 ms, then removed
				// so that the shared tracker does not keep it. After an interrupt or a timeout the
				// image is still set on the widget, possibly before it has fully loaded.
				Image img = ((ImageBundle) javaObjectAttributeObject).getImage();
				// Every caller uses the same tracker and the same ID. Holding the lock stops one
				// caller's waitForID from also covering, or losing through removal, another
				// caller's image.
				synchronized (tracker) {
					tracker.addImage(img, 0);
					try {
						tracker.waitForID(0, 5000);
					} catch (InterruptedException ie) {
						System.out.println("INTERRUPTED while loading Image");
					}
					tracker.removeImage(img, 0);

				}
				widget.setBackgroundImage(img);
				// The bundle the widget now reports is named with the raw attribute string that
				// produced it.
				widget.getBackgroundImageBundle().setName(value);
			}
			return true;
		}
		sAttributeName = "BackgroundImageDisabled";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "image2", value);
			if (!(javaObjectAttributeObject instanceof ImageBundle)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof ImageBundle");
			} else {
				// Same loading sequence as BackgroundImage, applied to the image for the disabled
				// state.
				Image img = ((ImageBundle) javaObjectAttributeObject).getImage();
				synchronized (tracker) {
					tracker.addImage(img, 0);
					try {
						tracker.waitForID(0, 5000);
					} catch (InterruptedException ie) {
						System.out.println("INTERRUPTED while loading Image");
					}
					tracker.removeImage(img, 0);

				}
				widget.setBackgroundImageDisabled(img);
				widget.getBackgroundImageBundleDisabled().setName(value);
			}
			return true;
		}
		
		sAttributeName = "EnabledGlass";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Boolean");
			} else {
				widget.setEnabledGlass((Boolean) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "EnabledLink";
		if (attribute.equals(sAttributeName)) {
			javaObjectAttributeObject =
			getAttributeTypeStringValueObject(atr, "boolean", value);
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " +
						sAttributeName + ": object not instanceof Boolean");
			} else {
				widget.setEnabledLink((Boolean) javaObjectAttributeObject);
			}
			return true;
		}
		sAttributeName = "Link";
		if (attribute.equals(sAttributeName)) {
			// The link is stored as given with no registry conversion, so any string, including
			// null, is accepted.
			widget.setLink(value);
			return true;
		}
		
		// An unmatched name is logged and returns false, which is the only false result after the
		// guard clauses.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
				+ ": setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}

}
