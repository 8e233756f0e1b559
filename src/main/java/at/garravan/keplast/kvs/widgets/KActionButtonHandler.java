/*
 * Adapts a KActionButton to a string-based attribute interface. It creates buttons, reads named
 * attributes from them as strings, and writes string values back. Most values go through the
 * inherited conversion helpers, keyed by a type id taken from the project's attribute type
 * registry. Each button is linked to its WidgetInstance model, so that setting text or images can
 * keep an explicit preferred size. Background and Foreground colour names are kept by appending
 * them to the button's component name, because the getter reads them back from there.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KActionButton;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handler for KActionButton widgets; both accessors compare attribute names with case-sensitive
 * equals, so "text" matches nothing.
 */
public class KActionButtonHandler extends KvsHandler {
	
	public static final String ID = "keplast.kvs.kactionbutton";
	
	/**
	 * Model consulted by the preferred-size checks. Because it is an instance field, it always
	 * holds whichever model createObject or the last setObjectAttributeValue call stored.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each created button to its model. WeakHashMap keys are weakly held, so an entry
	 * disappears once its button is no longer strongly referenced elsewhere.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	/**
	 * One tracker shared by every handler instance, used only to wait for image loading. Component
	 * is abstract, so an empty anonymous subclass supplies the component the MediaTracker
	 * constructor needs.
	 */
	protected static final MediaTracker tracker =
		new MediaTracker(new Component() {
		});
    
    /**
     * Each call builds a new button and registers it, so calling it twice for one model yields two
     * buttons that map to that same model.
     */
    public Object createObject(final WidgetInstance model,
			final String projectName) {
		setProjectName(projectName);
		// Used by the preferred-size checks in setObjectAttributeValue, which first sets it to
		// the model of the given button from mModels.
		mModel = model;
		KActionButton button = new KActionButton();
		// Registration lets setObjectAttributeValue find this button's model later; buttons not
		// created here map to null.
		mModels.put(button, model);
		return button;
	}
    
    /**
     * Returns null for a null object, a null attribute, a non-KActionButton object or an
     * unrecognised attribute name, so callers cannot tell these cases apart from the result alone.
     */
    public String getObjectAttributeValue(final Object obj, final String attribute) {
		if (obj == null) {
			System.out.println("getObjectAttributeValue: obj is null!");
			return null; 
		}
		if(attribute == null) {
			System.out.println("getObjectAttributeValue: attribute is null!");
			return null; 
		}
		if(!(obj instanceof KActionButton)) {
			System.out.println("getObjectAttributeValue: obj no KActionButton!");
			return null; 
		}

		// object casting
		final KActionButton widget = (KActionButton) obj;
		
		// registry
		final IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin
		.getDefault().getAttributeTypeRegistry(getProject());
		
		final String strAttributeText = "Text";
		
		// Text is returned as-is, without the registry conversion that ActionCommand and most
		// other attributes use.
		if (attribute.equals(strAttributeText)) {
			return widget.getText();
		}
		final String strActionCommand = "ActionCommand";

		if (attribute.equals(strActionCommand)) {
			// The action command is formatted through the helper with type id "string", unlike
			// Text.
			return getAttributeTypeObjectString(attributeTypeRegistry,"string", widget.getActionCommand());
		}
		final String strAttributeBackground = "Background";
		
		if (attribute.equals(strAttributeBackground)) {
			String colorName = null;
			String name = widget.getName();
			// Recovers the color name that setObjectAttributeValue stored. It uses the last
			// ";"-separated segment that ends in ":Background", and the name is the part before
			// that segment's first ":". For example, "btn;red:Background" gives "red".
			if (name != null && name.contains(strAttributeBackground)) {
				for (String s : name.split(";")) {
					if (s.endsWith(":" + strAttributeBackground)) {
						
						if(s.split(":").length>1)
							colorName = s.split(":")[0];
						
					}
				}
			}
			// When no matching name segment exists, colorName stays null and the KebaColor carries
			// only the widget's actual background colour.
			final KebaColor kebaColor = new KebaColor(colorName, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"newcolor", kebaColor);
			
		}
		final String strDisplayLevel = "DisplayLevel";
		
		if (attribute.equals(strDisplayLevel)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"level", widget.getDisplayLevel());
		}
		final String strEnabled = "Enabled";
		
		if (attribute.equals(strEnabled)) {
			// Enabled is turned into the literal strings "true" or "false" here instead of going
			// through the registry helper.
			if (widget.isEnabled()) return "true";
			else return "false";
		}
		final String strFont = "Font";
		
		if (attribute.equals(strFont)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"font", widget.getFont());
		}
		final String strForeground = "Foreground";
		
		if (attribute.equals(strForeground)) {
			String colorName = null;
			String name = widget.getName();
			// Parsed exactly like Background, but only segments ending in ":Foreground" count. For
			// example, "x;red:Background;blue:Foreground" gives "blue".
			if (name != null && name.contains(strForeground)) {
				for (String s : name.split(";")) {
					if (s.endsWith(":" + strForeground)) {
						
						if(s.split(":").length>1)
							colorName = s.split(":")[0];
						
					}
				}
			}
			// Pairs the recovered name, or null, with the widget's actual foreground colour.
			final KebaColor kebaColor = new KebaColor(colorName, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"newcolor", kebaColor);
		}
		final String strIconName = "IconName";
		
		if (attribute.equals(strIconName)) {
			// Returns the bundle whose name setObjectAttributeValue set to the attribute string
			// when the icon was assigned.
			return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getImageBundle());
		}
		final String strIconPosition = "IconPosition";
		
		if (attribute.equals(strIconPosition)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"position", widget.getImagePosition());
		}
		final String strInputLevel = "InputLevel";
		
		if (attribute.equals(strInputLevel)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"level", widget.getInputLevel());
		}
		final String strAlignment = "Alignment";
		
		if (attribute.equals(strAlignment)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"justification", widget.getJustification());
		}
		final String strPreferredSize = "PreferredSize";
		
		if (attribute.equals(strPreferredSize)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"resolution", widget.getPreferredSize());
		}
		final String strSepLine = "SeparationLine";
		
		if (attribute.equals(strSepLine)) {
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"separationline", widget.getRenderFlags());
		}
		final String strTip = "Tip";
		
		if (attribute.equals(strTip)) {
			// A null tip comes back as an empty string rather than null, which differs from the
			// null returned for unknown attributes.
			if(widget.getTip()!=null)
				return widget.getTip().toString();
			else
				return "";
		}
		final String strRepAction = "RepeatAction";
		
		if (attribute.equals(strRepAction)) {
			if (widget.isRepeatingAction()) return "true";
			else return "false";
		}
		final String strRepInterval = "RepeatInterval";
		
		if (attribute.equals(strRepInterval)) {
			// The repeat interval is formatted with type id "unsignedinteger", matching the
			// conversion the setter uses.
			return getAttributeTypeObjectString(attributeTypeRegistry,
			"unsignedinteger", widget.getRepeatIntervall());
		}
		final String strPressedImage = "PressedImage";
		
		if (attribute.equals(strPressedImage)) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getPressedImageBundle());
		}
		final String strReleasedImage = "ReleasedImage";
		
		if (attribute.equals(strReleasedImage)) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getReleasedImageBundle());
		}
		final String strDisabledImage = "DisabledImage";
		
		if (attribute.equals(strDisabledImage)) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getDisabledImageBundle());
		}
		
		// Unrecognised attribute names end here.
		return null;
	}
    
    /**
     * Returns false only for a null object, a null attribute, a non-KActionButton object or an
     * unknown attribute name. For every recognised attribute it returns true even when the value
     * could not be converted; in that case only a message is printed and the widget is left
     * unchanged.
     */
    public Boolean setObjectAttributeValue(final Object obj, final String attribute, final String value) {

    	if (obj == null) {
    		System.out.println("setObjectAttributeValue: obj is null!");
    		return false;  
    	}
    	if(attribute == null) {
    		System.out.println("setObjectAttributeValue: attribute is null!");
    		return false;  
    	}
    	if(!(obj instanceof KActionButton)) {
    		System.out.println("setObjectAttributeValue: obj no KActionButton!");
    		return false;  
    	}

    	// object casting
    	KActionButton widget = (KActionButton) obj;
    	// Looks up this button's own model for the preferred-size checks below; the result is null
    	// for a button this handler did not create or whose entry is gone.
    	mModel = mModels.get(obj);
    	
    	// registry
		final IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault()
			.getAttributeTypeRegistry(getProject());

		final String strText = "Text";

		if (attribute.equals(strText)) {
			// value is declared String, so this test fails only for null; a null text prints the
			// message, leaves the text unchanged and still returns true.
			if(!(value instanceof String))
				System.out.println("setObjectAttributeValue: set "+strText+": object not instanceof String");
			else{
				// Captured before setText so that, if the model holds an explicit PreferredSize
				// value, the size from before the text change is put back.
				Dimension preferredSize = widget.getPreferredSize();
				
				widget.setText(value);
				
				if(preferredSize!=null && mModel != null && mModel.getAttributeValues().containsKey("PreferredSize")) {
					widget.setPreferredSize(preferredSize);
				}
			}
			return true;
		}
		final String strActionCommand = "ActionCommand";

		if (attribute.equals(strActionCommand)) {
			if(!(value instanceof String))
				System.out.println("setObjectAttributeValue: set "+strActionCommand+": object not instanceof String");
			else
				widget.setActionCommand(value);
			return true;
		}
		final String strAttributeBackground = "Background";
		
		if (attribute.equals(strAttributeBackground)) {
			// The converted object is checked with instanceof, so a null or wrongly typed
			// conversion result leaves the widget untouched.
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);
			if(!(javaObjectAttributeObject instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set "+strAttributeBackground+": object not instanceof KebaColor");
			else{
				widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
				// Each call appends another ";name:Background" segment and never removes older
				// ones. The getter's loop takes the last match, so setting red and then blue reads
				// back as blue.
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+strAttributeBackground);
			}
				
			return true;
		}
		final String strDisplayLevel = "DisplayLevel";
		
		if (attribute.equals(strDisplayLevel)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			if(!(javaObjectAttributeObject instanceof Integer))
				System.out.println("setObjectAttributeValue: set "+strDisplayLevel+": object not instanceof Integer");
			else
				widget.setDisplayLevel((Integer) javaObjectAttributeObject);
			return true;
		}
		final String strEnabled = "Enabled";
		// Converted with type id "boolean", while the getter writes the literal "true" or "false".
		if (attribute.equals(strEnabled)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if(!(javaObjectAttributeObject instanceof Boolean))
				System.out.println("setObjectAttributeValue: set "+strEnabled+": object not instanceof Boolean");
			else
				widget.setEnabled((Boolean) javaObjectAttributeObject);
			return true;
		}
		final String strFont = "Font";
		
		if (attribute.equals(strFont)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "font", value);
			if(!(javaObjectAttributeObject instanceof Font))
				System.out.println("setObjectAttributeValue: set "+strFont+": object not instanceof Font");
			else
				widget.setFont((Font) javaObjectAttributeObject);
			
			return true;
		}
		final String strForeground = "Foreground";
		
		if (attribute.equals(strForeground)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "newcolor", value);
			if(!(javaObjectAttributeObject instanceof KebaColor))
				System.out.println("setObjectAttributeValue: set "+strForeground+": object not instanceof KebaColor");
			else{
				widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());
				// Appends a ";name:Foreground" segment in the same way as Background; segments for
				// both colours live side by side in the one name string.
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+strForeground);
			}
			return true;
		}
		final String strIconName = "IconName";
		
		if (attribute.equals(strIconName)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "image2", value);

			if(!(javaObjectAttributeObject instanceof ImageBundle))
				System.out.println("setObjectAttributeValue: set "+strIconName+": object not instanceof ImageBundle");
			else {
				
				final Image image = ((ImageBundle)javaObjectAttributeObject).getImage();
				// Holding the shared tracker's lock means only one image is registered under ID 0
				// at a time, so the wait below covers only this image.
				synchronized (tracker) {

		            // Every image uses ID 0; waitForID(0, ...) returns once all images under that
		            // ID finish loading, hit an error or time out.
		            tracker.addImage(image, 0);
		            
		            try {
		                tracker.waitForID(0, 5000); // Wait max 5 sec.
		            } catch (InterruptedException e) {
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            // Removing the image afterwards keeps it out of later waits on ID 0. This runs
		            // even after an interruption, and the icon is then set with the image in
		            // whatever state it reached.
		            tracker.removeImage(image, 0);
		        }

				// Captured after loading but before setIcon, for the same restore rule as Text.
				Dimension preferredSize = widget.getPreferredSize();

				widget.setIcon(image);
				// Stores the raw attribute string as the name of the bundle the widget holds after
				// setIcon; the getter hands this bundle back for IconName.
				widget.getImageBundle().setName(value);
				
				// Restores the earlier size only when the model has a PreferredSize entry;
				// otherwise whatever size the widget reports after setIcon is kept.
				if(preferredSize!=null && mModel != null && mModel.getAttributeValues().containsKey("PreferredSize")) {
					widget.setPreferredSize(preferredSize);
				}
			}
			return true;
		}
		final String strIconPosition = "IconPosition";
		
		if (attribute.equals(strIconPosition)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "position", value);
			if(!(javaObjectAttributeObject instanceof Integer))
				System.out.println("setObjectAttributeValue: set "+strIconPosition+": object not instanceof Integer");
			else
				widget.setImagePosition((Integer) javaObjectAttributeObject);
			
			return true;
		}
		final String strInputLevel = "InputLevel";
		
		if (attribute.equals(strInputLevel)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "level", value);
			if(!(javaObjectAttributeObject instanceof Integer))
				System.out.println("setObjectAttributeValue: set "+strInputLevel+": object not instanceof Integer");
			else
				widget.setInputLevel((Integer) javaObjectAttributeObject);
			return true;
		}
		final String strAlignment = "Alignment";
		
		if (attribute.equals(strAlignment)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "justification", value);
			if(!(javaObjectAttributeObject instanceof Integer))
				System.out.println("setObjectAttributeValue: set "+strAlignment+": object not instanceof Integer");
			else
				widget.setJustification((Integer) javaObjectAttributeObject);
			return true;
		}
		
		
		
		final String strPreferredSize = "PreferredSize";
		
		if (attribute.equals(strPreferredSize)) {
			// Converted with type id "resolution"; unlike Text and the images, this branch sets
			// the preferred size directly and restores nothing.
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "resolution", value);
			if(!(javaObjectAttributeObject instanceof Dimension))
				System.out.println("setObjectAttributeValue: set "+strPreferredSize+": object not instanceof Dimension");
			else
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			return true;
		}
		final String strSepLine = "SeparationLine";
		
		if (attribute.equals(strSepLine)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "separationline", value);
			// The separation line is stored as render flags and must convert to a Long, not an
			// Integer.
			if(!(javaObjectAttributeObject instanceof Long))
				System.out.println("setObjectAttributeValue: set "+strSepLine+": object not instanceof Long");
			else
				widget.setRenderFlags((Long) javaObjectAttributeObject);
			return true;
		}
		final String strTip = "Tip";
		
		if (attribute.equals(strTip)) {
			// As with Text, only a null value fails this test; a null tip leaves the current tip
			// in place.
			if(!(value instanceof String))
				System.out.println("setObjectAttributeValue: set "+strTip+": object not instanceof String");
			else
				widget.setTip(value);
			return true;
		}
		final String strRepAction = "RepeatAction";
		
		if (attribute.equals(strRepAction)) {
			// Sets the repeating-action flag, which the getter reads back through
			// isRepeatingAction as "true" or "false".
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "boolean", value);
			if(!(javaObjectAttributeObject instanceof Boolean))
				System.out.println("setObjectAttributeValue: set "+strRepAction+": object not instanceof Boolean");
			else
				widget.setRepeatingActionFlag((Boolean) javaObjectAttributeObject);
			return true;
		}
		final String strRepInterval = "RepeatInterval";
		
		if (attribute.equals(strRepInterval)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "unsignedinteger", value);
			// The interval must convert to an Integer under type id "unsignedinteger"; any other
			// result leaves the current interval unchanged.
			if(!(javaObjectAttributeObject instanceof Integer))
				System.out.println("setObjectAttributeValue: set "+strRepInterval+": object not instanceof Integer");
			else
				widget.setRepeatIntervall((Integer) javaObjectAttributeObject);
			return true;
		}
		final String strPressedImage = "PressedImage";
		
		if (attribute.equals(strPressedImage)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "image2", value);

			if(!(javaObjectAttributeObject instanceof ImageBundle))
				System.out.println("setObjectAttributeValue: set "+strPressedImage+": object not instanceof ImageBundle");
			else {
				
				// Same loading, naming and preferred-size handling as for IconName.
				final Image image = ((ImageBundle)javaObjectAttributeObject).getImage();
				synchronized (tracker) {

		            tracker.addImage(image, 0);
		            
		            try {
		                tracker.waitForID(0, 5000); // Wait max 5 sec.
		            } catch (InterruptedException e) {
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            tracker.removeImage(image, 0);
		        }

				Dimension preferredSize = widget.getPreferredSize();

				widget.setPressedImage(image);
				// Names the pressed-image bundle with the raw attribute string; the getter reads
				// this bundle back through getPressedImageBundle.
				widget.getPressedImageBundle().setName(value);
				
				if(preferredSize!=null && mModel != null && mModel.getAttributeValues().containsKey("PreferredSize")) {
					widget.setPreferredSize(preferredSize);
				}
			}
			return true;
		}
		final String strReleasedImage = "ReleasedImage";
		
		if (attribute.equals(strReleasedImage)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "image2", value);

			if(!(javaObjectAttributeObject instanceof ImageBundle))
				System.out.println("setObjectAttributeValue: set "+strReleasedImage+": object not instanceof ImageBundle");
			else {
				
				// Same loading, naming and preferred-size handling as for IconName.
				final Image image = ((ImageBundle)javaObjectAttributeObject).getImage();
				synchronized (tracker) {

		            tracker.addImage(image, 0);
		            
		            try {
		                tracker.waitForID(0, 5000); // Wait max 5 sec.
		            } catch (InterruptedException e) {
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            tracker.removeImage(image, 0);
		        }

				Dimension preferredSize = widget.getPreferredSize();

				widget.setReleasedImage(image);
				// Names the released-image bundle with the raw attribute string; the getter
				// returns it from getReleasedImageBundle.
				widget.getReleasedImageBundle().setName(value);
				
				if(preferredSize!=null && mModel != null && mModel.getAttributeValues().containsKey("PreferredSize")) {
					widget.setPreferredSize(preferredSize);
				}
			}
			return true;
		}
		final String strDisabledImage = "DisabledImage";
		
		// Handled like the other three images; the getter reads this one back through
		// getDisabledImageBundle.
		if (attribute.equals(strDisabledImage)) {
			final Object javaObjectAttributeObject = getAttributeTypeStringValueObject(
					attributeTypeRegistry, "image2", value);

			if(!(javaObjectAttributeObject instanceof ImageBundle))
				System.out.println("setObjectAttributeValue: set "+strDisabledImage+": object not instanceof ImageBundle");
			else {
				
				// Same loading, naming and preferred-size handling as for IconName.
				final Image image = ((ImageBundle)javaObjectAttributeObject).getImage();
				synchronized (tracker) {

		            tracker.addImage(image, 0);
		            
		            try {
		                tracker.waitForID(0, 5000); // Wait max 5 sec.
		            } catch (InterruptedException e) {
		            	System.out.println("INTERRUPTED while loading Image");
		            }
		            tracker.removeImage(image, 0);
		        }

				Dimension preferredSize = widget.getPreferredSize();

				widget.setDisabledImage(image);
				widget.getDisabledImageBundle().setName(value);
				
				if(preferredSize!=null && mModel != null && mModel.getAttributeValues().containsKey("PreferredSize")) {
					widget.setPreferredSize(preferredSize);
				}
			}
			
			return true;
		}
		
		// Only unrecognised attribute names reach this point, so false here means the attribute is
		// unknown, not that a conversion failed.
		return false;
	}
    
}
