/*
 * Creates KBorderPanelSmall container widgets for the editor and translates ten named attributes
 * between strings and widget properties. createObject builds the panel with the JavaBeans
 * design-time flag switched on. Both attribute methods check the object, fetch the project's
 * attribute type registry and pick a converter by type name such as "newcolor", "level", "font",
 * "image2" or "unsignedinteger"; Enabled is read without the registry but written through the
 * "boolean" type. Background colour names are kept by appending to the widget name, and images are
 * waited for on one shared MediaTracker before being applied.
 */
package at.garravan.keplast.kvs.widgets.container;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.core.widgets.IContainerWidgetHandler;
import at.garravan.viewedit.kvs.widgets.KvsContainerHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KBorderPanelSmall;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.beans.Beans;

public class BorderPanelSmallHandler extends KvsContainerHandler implements IContainerWidgetHandler {
	public static final String ID = "keplast.kvs.borderpanelsmall";
	/**
	 * MediaTracker needs a Component, so an empty anonymous one is supplied; this single static
	 * tracker is shared by every handler instance, which is why the image code below locks on it.
	 */
	protected static final MediaTracker tracker = new MediaTracker(new Component() {});
	
	public BorderPanelSmallHandler() 
	{
		super();
	}
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Remembers the JVM-wide design-time flag so it can be put back after construction.
		boolean designTime = Beans.isDesignTime();
		setProjectName(projectName);
		// create the panel in design-time mode, then restore the previous mode
		Beans.setDesignTime(true);
		KBorderPanelSmall borderPanel = new KBorderPanelSmall();
		// Restoring the flag keeps other code that checks Beans.isDesignTime unaffected by this
		// call.
		Beans.setDesignTime(designTime);					
		return borderPanel;
	}
	
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		String value = null; 
		
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		// Anything other than a KBorderPanelSmall is logged and yields null, the same result as an
		// unknown attribute.
		if (!(obj instanceof KBorderPanelSmall)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KBorderPanelSmall!");			
			return null;
		}

		KBorderPanelSmall widget = (KBorderPanelSmall)obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		String attributeTypeName = "Background";
		
		if (attribute.equals(attributeTypeName)) {
			String colorName = null;
			String name = widget.getName();
			
			// the widget name holds entries of the form "colorName:attribute", separated by ';'
			if (name != null && name.contains(attributeTypeName)) {
				// The last entry ending in ":Background" is read, e.g. "p;blue:Background" gives
				// "blue".
				for (String str : name.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						// An entry ":Background" passes this check with an empty first part, so
						// colorName becomes an empty string rather than null.
						if (str.split(":").length > 1)
							colorName = str.split(":")[0];
					}					
				}
			}
			// The Color always comes from the widget; colorName, null when no entry matched, only
			// labels it.
			KebaColor attributeValue = new KebaColor(colorName, widget.getBackground());
			value = getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", attributeValue);
			return value;
		}
		
		attributeTypeName = "DisplayLevel";
		
		if (attribute.equals(attributeTypeName)) {
			// DisplayLevel and InputLevel share the "level" type, so both go through the same
			// conversion.
			value = getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
			return value;
		}		
		
		attributeTypeName = "Enabled";
		
		if (attribute.equals(attributeTypeName)) {
			// Unlike the setter, which parses through the "boolean" type, the getter returns the
			// literal text directly.
			value = widget.isEnabled() ? "true" : "false";
			return value;
		}		
		
		attributeTypeName = "Font";
		
		if (attribute.equals(attributeTypeName)) {
			value = getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
			return value;
		}
		
		attributeTypeName = "InputLevel";
		
		if (attribute.equals(attributeTypeName)) {
			value = getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
			return value;
		}		

		attributeTypeName = "PreferredSize";
		
		if (attribute.equals(attributeTypeName)) {
			value = getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
			return value;
		}
		
		attributeTypeName = "BackgroundImage";
		
		if (attribute.equals(attributeTypeName)) {
			// Both image attributes use the "image2" type on the widget's bundle objects, whose
			// names the setter sets to the incoming string.
			value = getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getBackgroundImageBundle());
			return value;
		}		

		attributeTypeName = "BackgroundImageDisabled";
		
		if (attribute.equals(attributeTypeName)) {
			value = getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getBackgroundImageBundleDisabled());
			return value;
		}	
		
		attributeTypeName = "Title";
		
		if (attribute.equals(attributeTypeName)) {
			// Read with getTitle but written with setTitleString; both sides use the "string"
			// type.
			value = getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getTitle());
			return value;
		}			
		
		attributeTypeName = "GradientWidth";
		
		if (attribute.equals(attributeTypeName)) {
			value = getAttributeTypeObjectString(attributeTypeRegistry, "unsignedinteger", widget.getGradientWidth());
			return value;
		}			

		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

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
		
		if (!(obj instanceof KBorderPanelSmall)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KBorderPanelSmall!");			
			return false;
		}

		KBorderPanelSmall widget = (KBorderPanelSmall)obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		String attributeTypeName = "Background";
		
		if (attribute.equals(attributeTypeName)) {
			// Uses the same "newcolor" type as the getter, so a value read out can be written
			// back.
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				// A value of the wrong type only prints to standard output; the attribute still
				// counts as handled and true is returned.
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else { 
 				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());
 				// Appends a new "name:Background" entry each time; older entries stay and the
 				// getter takes the last one.
 				widget.setName(widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":" + attributeTypeName); 	
			} 		
			
			return true;
		}
		
		attributeTypeName = "DisplayLevel";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else { 
				// The instanceof check above rules out null, so unboxing the Integer here cannot
				// fail.
				widget.setDisplayLevel((Integer) javaObjectAttributeObject);
			} 		
			
			return true;
		}		

		attributeTypeName = "Enabled";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			
			if (!(javaObjectAttributeObject instanceof Boolean)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
			} else { 
				// The "boolean" conversion must yield a Boolean; any other result leaves the
				// enabled state unchanged.
				widget.setEnabled((Boolean) javaObjectAttributeObject);
			} 		
			
			return true;
		}		
	
		attributeTypeName = "Font";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
			
			if (!(javaObjectAttributeObject instanceof Font)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
			} else { 
				widget.setFont((Font) javaObjectAttributeObject);
			} 		
			
			return true;
		}
		
		attributeTypeName = "InputLevel";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
			
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else { 
				widget.setInputLevel((Integer) javaObjectAttributeObject);
			} 		
			
			return true;
		}	
		
		attributeTypeName = "PreferredSize";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
			
			if (!(javaObjectAttributeObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			} else { 
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			} 					
			
			return true;
		}
		
		attributeTypeName = "BackgroundImage";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "image2", value);
			
			if (!(javaObjectAttributeObject instanceof ImageBundle)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof ImageBundle");
			} else { 				
				// The bundle supplies the Image, which may still be loading, hence the wait below
				// before it is applied.
				Image image = ((ImageBundle) javaObjectAttributeObject).getImage();
				// wait (at most 5 s) until the image is loaded
				synchronized (tracker) {
		            // Every image is added with ID 0, but the lock and the removeImage call mean
		            // only this one image carries that ID during the wait.
		            tracker.addImage(image, 0);
		            try {
		            	// Returns after 5000 ms even if loading has not finished; the image is
		            	// applied either way.
		            	tracker.waitForID(0, 5000);
		            } catch (InterruptedException e) {
		            	// An interrupt is only reported; the method goes on and applies the image.
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            // Removing the image keeps the shared tracker from collecting every image ever
		            // loaded and waiting on old ones the next time.
		            tracker.removeImage(image, 0);
				}			
				widget.setBackgroundImage(image);
				// Names the widget's current background bundle after the raw value string, once
				// setBackgroundImage has run.
				widget.getBackgroundImageBundle().setName(value);
			} 		
			
			return true;
		}
		
		attributeTypeName = "BackgroundImageDisabled";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "image2", value);
			
			if (!(javaObjectAttributeObject instanceof ImageBundle)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof ImageBundle");
			} else { 				
				// Same load-and-wait sequence as BackgroundImage, applied to the disabled-state
				// image and its bundle.
				Image image = ((ImageBundle) javaObjectAttributeObject).getImage();
				synchronized (tracker) {
		            tracker.addImage(image, 0);
		            try {
		            	tracker.waitForID(0, 5000);
		            } catch (InterruptedException e) {
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            tracker.removeImage(image, 0);
				}			
				widget.setBackgroundImageDisabled(image);
				widget.getBackgroundImageBundleDisabled().setName(value);
			} 		
			
			return true;
		}		
		
		attributeTypeName = "Title";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			
			if (!(javaObjectAttributeObject instanceof String)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
			} else { 
				widget.setTitleString((String) javaObjectAttributeObject);
			} 		
			
			return true;
		}
		
		attributeTypeName = "GradientWidth";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "unsignedinteger", value);
			
			if (!(javaObjectAttributeObject instanceof Integer)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
			} else {
				// Any Integer the "unsignedinteger" conversion produced is passed on; no range
				// check happens here.
				widget.setGradientWidth((Integer) javaObjectAttributeObject);
			} 		
			
			return true;
		}

		// Unknown attribute names are the only case in this method that returns false after the
		// object checks.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}
}
