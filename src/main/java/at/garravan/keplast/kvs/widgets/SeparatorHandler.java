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

/**
 * Editor handler for the Separator widget. It keeps the model given to createObject so that a
 * PreferredSize change also updates that model's resolution.
 */
public class SeparatorHandler extends KvsHandler {

	public static final String ID = "keplast.separator";
	/**
	 * Holds the model from the latest createObject call, set by setObjectAttributeValue to the
	 * model of the separator it is given, from models. Setting PreferredSize on a separator that
	 * createObject did not return would dereference null.
	 */
	private WidgetInstance model = null;
	private Map<Object, WidgetInstance> models = new WeakHashMap<Object, WidgetInstance>();
	
	
	public Object createObject(WidgetInstance model, String projectName) {
		this.model = model;
		setProjectName(projectName);
		Separator separator = new Separator();
		models.put(separator, model);
		return separator;
	}
	
	/**
	 * Returns null after logging when obj or property is null, obj is not a Separator, or the
	 * property is unknown.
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
		Separator labelTip = (Separator) obj;
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		if (property.equals("Foreground")) {
			String colorEntry = null;
			// The color name is read back from ";colorName:Foreground" entries in the widget name.
			// The last matching entry wins.
			String caption = labelTip.getName();
			if (caption != null && caption.contains("Foreground")) {
				String[] entries = caption.split(";");
				for (String entry : entries) {
					if (entry.endsWith(":" + "Foreground")) {
						if (entry.split(":").length > 1) {
							colorEntry = entry.split(":")[0];
						} else {
							colorEntry = null;
						}
					}
				}
			}
			KebaColor kc = new KebaColor(colorEntry, labelTip.getForeground());
			return getAttributeTypeObjectString(registry, "newcolor", kc);
			
		} else if (property.equals("Background")) {
			String colorEntry = null;
			// Same lookup for entries ending in ":Background". For example, "a;Blue:Background"
			// gives "Blue".
			String caption = labelTip.getName();
			if (caption != null && caption.contains("Background")) {
				String[] entries = caption.split(";");
				for (String entry : entries) {
					if (entry.endsWith(":" + "Background")) {
						if (entry.split(":").length > 1) {
							colorEntry = entry.split(":")[0];
						} else {
							colorEntry = null;
						}
					}
				}
			}
			KebaColor kc = new KebaColor(colorEntry, labelTip.getBackground());
			return getAttributeTypeObjectString(registry, "newcolor", kc);
		}
		
		else if (property.equals("Orientation")){
			return getAttributeTypeObjectString(registry, "orientation", labelTip.getOrientation());
		} 	

		else if (property.equals("InsetLeft")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", labelTip.getInsetLeft());
			
		} else if (property.equals("InsetRight")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", labelTip.getInsetRight());
			
		} else if (property.equals("InsetTop")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", labelTip.getInsetTop());
			
		} else if (property.equals("InsetBottom")){
			return getAttributeTypeObjectString(registry, "unsignedinteger", labelTip.getInsetBottom());
			
		} else if (property.equals("PreferredSize")){
			return getAttributeTypeObjectString(registry, "resolution", labelTip.getPreferredSize());
			
		} else if (property.equals("SeparationLine")){
			return getAttributeTypeObjectString(registry, "separationline", labelTip.getSeparationLine());
		} 	
		else {
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": getObjectAttributeValue: no attribute found: " + property);
			return null;
		}

	}
	
	/**
	 * Returns false only for a null obj or property, a wrong widget type, or an unknown property.
	 * Conversion failures print to stdout and still return true.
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
		
		Separator labelTip = (Separator) obj;
		model = models.get(obj);
		IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		Object valueObject = null;
		KebaColor kc;
		
		if (property.equals("Foreground")) {
			valueObject = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(valueObject instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof KebaColor");
				
			} else {
				labelTip.setForeground(((KebaColor)valueObject).getColor());
				kc = (KebaColor)valueObject;
				// Appends the color name so the getter can recover it. The name grows by one entry
				// on every set.
				labelTip.setName(labelTip.getName() + ";" + kc.getColorName() + ":" + property);
			}
			return true;
		} else if (property.equals("Background")) {
			valueObject = getAttributeTypeStringValueObject(registry, "newcolor", value);
			if (!(valueObject instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof KebaColor");
				
			} else {
				labelTip.setBackground(((KebaColor)valueObject).getColor());
				kc = (KebaColor)valueObject;
				labelTip.setName(labelTip.getName() + ";" + kc.getColorName() + ":" + property);
			}
			return true;
		} 
		
		else if (property.equals("Orientation")){
			valueObject = getAttributeTypeStringValueObject(registry, "orientation", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setOrientation((Integer)valueObject);
			}
			return true;
		} 
		
		else if (property.equals("InsetLeft")){
			// Insets are converted through the "unsignedinteger" attribute type and must arrive as
			// Integer.
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setInsetLeft((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetRight")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setInsetRight((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetTop")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setInsetTop((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("InsetBottom")){
			valueObject = getAttributeTypeStringValueObject(registry, "unsignedinteger", value);
			if (!(valueObject instanceof Integer)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Integer");
				
			} else {
				labelTip.setInsetBottom((Integer)valueObject);
			}
			return true;
			
		} else if (property.equals("PreferredSize")) {
			valueObject = getAttributeTypeStringValueObject(registry, "resolution", value);
			if (!(valueObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Dimension");
				
			} else {
				labelTip.setPreferredSize((Dimension) valueObject);
				// Reads the size back from the widget so the model resolution matches what the
				// separator holds.
				Dimension size = labelTip.getPreferredSize();
				Resolution r = model.getResolution();
				
				// The model is written only when width or height differ. For example, a 200x10
				// size against a 100x10 resolution sets the resolution to 200x10.
				if (size.height != r.getHeight() || size.width != r.getWidth()){
					r.setHeight(size.height);
					r.setWidth(size.width);
					model.setResolution(r);
				}
			}
			return true;
			
		} else if (property.equals("SeparationLine")){
			valueObject = getAttributeTypeStringValueObject(registry, "separationline", value);
			// Unlike the other numeric attributes, the separation line is converted to a Long.
			if (!(valueObject instanceof Long)){
				System.out.println("setObjectAttributeValue: set " + property + ": object not instanceof Long");
				
			} else {
				labelTip.setSeparationLine((Long)valueObject);
			}
			return true;
			
		} else {
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
					+ ": setObjectAttributeValue: no attribute found: " + property);
			return false;
		}

	}

}
