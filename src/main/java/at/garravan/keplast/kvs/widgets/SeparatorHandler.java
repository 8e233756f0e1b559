/*
 * Creates separator widgets and maps named string attributes to and from them, converting through
 * the project's attribute type registry. Each created separator is remembered together with its
 * model in a weak map. The setter looks that model up so that a PreferredSize change can be copied
 * into the model's Resolution. Foreground and Background color names are kept by appending
 * ";name:Property" entries to the widget name, and the getter parses them back.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.Separator;

import java.awt.Dimension;
import java.util.Map;
import java.util.WeakHashMap;

public class SeparatorHandler extends KvsHandler {

	public static final String ID = "keplast.separator";
	/**
	 * Holds the model from the latest createObject call, set by setObjectAttributeValue to the
	 * model of the separator it is given, from models. Setting PreferredSize on a separator that
	 * createObject did not return would dereference null.
	 */
	private WidgetInstance model = null;
	/**
	 * Weak keys let an entry go once nothing else holds the separator; a lookup for a separator
	 * that createObject did not create gives null.
	 */
	private Map<Object, WidgetInstance> models = new WeakHashMap<Object, WidgetInstance>();
	
	
	/**
	 * Stores the model both as the latest one and in models before returning, so later setter
	 * calls on this separator can find it.
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		this.model = model;
		setProjectName(projectName);
		Separator separator = new Separator();
		models.put(separator, model);
		return separator;
	}
	
	/**
	 * Returns the attribute as a registry string. It logs and returns null for a null obj or
	 * property, a non-Separator obj, or an unknown property.
	 */
	public String getObjectAttributeValue(Object obj, String property) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (property == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}

		if (!(obj instanceof Separator)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no Separator!");
			return null;
		}
		Separator separator = (Separator) obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		if (property.equals("Foreground")) {
			String colorName = null;
			// The color name is read back from ";colorName:Foreground" entries in the widget name.
			// The last matching entry wins.
			String name = separator.getName();
			if (name != null && name.contains("Foreground")) {
				String[] entries = name.split(";");
				for (String entry : entries) {
					if (entry.endsWith(":" + "Foreground")) {
						if (entry.split(":").length > 1) {
							colorName = entry.split(":")[0];
						} else {
							colorName = null;
						}
					}
				}
			}
			KebaColor kc = new KebaColor(colorName, separator.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", kc);
			
		} else if (property.equals("Background")) {
			String colorName = null;
			// Same lookup for entries ending in ":Background". For example, "a;Blue:Background"
			// gives "Blue".
			String name = separator.getName();
			if (name != null && name.contains("Background")) {
				String[] entries = name.split(";");
				for (String entry : entries) {
					if (entry.endsWith(":" + "Background")) {
						if (entry.split(":").length > 1) {
							colorName = entry.split(":")[0];
						} else {
							colorName = null;
						}
					}
				}
			}
			KebaColor kc = new KebaColor(colorName, separator.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor", kc);
		}
		
		else if (property.equals("Orientation")){
			// Orientation is converted through the "orientation" type; the setter expects an
			// Integer back from the same type.
			return getAttributeTypeObjectString(registry, "orientation", separator.getOrientation());
		} 	

		else if (property.equals("InsetLeft")){
			// All four insets use the "unsignedinteger" type in both directions, so get and set
			// stay symmetric.
			return getAttributeTypeObjectString(registry, "unsignedinteger", separator.getInsetLeft());
			
		} else if (property.equals("InsetRight")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", separator.getInsetRight());
			
		} else if (property.equals("InsetTop")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", separator.getInsetTop());
			
		} else if (property.equals("InsetBottom")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", separator.getInsetBottom());
			
		} else if (property.equals("PreferredSize")){
			return getAttributeTypeObjectString(registry, "resolution", separator.getPreferredSize());
			
		} else if (property.equals("SeparationLine")){
			// The SeparationLine value goes through the "separationline" type; the setter requires
			// a Long from it, unlike the Integer-based attributes.
			return getAttributeTypeObjectString(registry, "separationline", separator.getSeparationLine());
		} 	
		else {
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": getObjectAttributeValue: no attribute found: " + property);
			return null;
		}

	}
	
	/**
	 * Returns false only for a null obj or property, a non-Separator obj, or an unknown property.
	 * A known property whose value fails conversion still returns true after printing a message to
	 * standard output.
	 */
	public Boolean setObjectAttributeValue(Object obj, String property, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if (property == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if (!(obj instanceof Separator)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no Separator!");
			return false;
		}
		
		Separator separator = (Separator) obj;
		// Replaces the field with this separator's model, or with null when the separator is not
		// in models.
		model = models.get(obj);
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		Object valueObject = null;
		KebaColor kc;
		
		if (property.equals("Foreground")) {
			valueObject = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(valueObject instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof KebaColor");
				
			} else {
				separator.setForeground(((KebaColor)valueObject).getColor());
				kc = (KebaColor)valueObject;
				// Appends an entry, so repeated sets grow the name, e.g.
				// "s;Red:Foreground;Green:Foreground"; the getter takes the last match.
				separator.setName(separator.getName() + ";" + kc.getColorName() + ":" + property);
			}
			return true;
		} else if (property.equals("Background")) {
			valueObject = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(valueObject instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof KebaColor");
				
			} else {
				separator.setBackground(((KebaColor)valueObject).getColor());
				kc = (KebaColor)valueObject;
				// Foreground and Background share the one name, e.g.
				// "s;Red:Foreground;Blue:Background"; each getter keeps only the entries with its
				// own suffix.
				separator.setName(separator.getName() + ";" + kc.getColorName() + ":" + property);
			}
			return true;
		} 
		
		else if (property.equals("Orientation")){
			valueObject = getAttributeTypeStringValueObject(registry, "orientation", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				separator.setOrientation((Integer)valueObject);
			}
			return true;
		} 
		
		else if (property.equals("InsetLeft")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				separator.setInsetLeft((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetRight")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				separator.setInsetRight((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetTop")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				separator.setInsetTop((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetBottom")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				separator.setInsetBottom((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("PreferredSize")) {
			valueObject = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(valueObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Dimension");
				
			} else {
				separator.setPreferredSize((Dimension) valueObject);
				// Reads the size back from the widget so the model gets the size the separator
				// actually reports.
				Dimension size = separator.getPreferredSize();
				Resolution r = model.getResolution();
				
				// Copies the size into the model only when it differs. Example: a separator set to
				// 200x4 with a model Resolution of 100x4 differs in width, so r becomes 200x4 and
				// setResolution is called; an equal size skips the call.
				if (size.height != r.getHeight() || size.width != r.getWidth()){
					r.setHeight(size.height);
					r.setWidth(size.width);
					model.setResolution(r);
				}
			}
			return true;
			
		} else if (property.equals("SeparationLine")){
			valueObject = getAttributeTypeStringValueObject(registry, "separationline", value);
			// Only a Long from the "separationline" type is applied.
			if (!(valueObject instanceof Long)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Long");
				
			} else {
				separator.setSeparationLine((Long)valueObject);
			}
			return true;
			
		} else {
			// Any other property name is logged with the class name and rejected with false.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": setObjectAttributeValue: no attribute found: " + property);
			return false;
		}

	}

}
