/*
 * Connects a KPlausNumField widget to an attribute editor by reading and writing named attributes
 * as strings. createObject stores the project name and builds a fresh widget.
 * getObjectAttributeValue and setObjectAttributeValue both look up the attribute type registry for
 * getProject() and branch on the attribute name. Most values are converted through a registry type
 * key such as "double", "level" or "resolution", and the getter and setter use the same key for
 * each attribute. Color names for Background and Foreground are carried in the widget's name
 * string as "colorName:Attribute" segments, which the setter appends and the getter parses back.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KPlausNumField;

import java.awt.Dimension;
import java.awt.Font;

public class KPlausNumFieldHandler extends KvsHandler{

	public KPlausNumFieldHandler() {
	}
	
	public static final String ID = "keplast.kvs.plausnumfield";
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		// Stores the project name on the handler. The model argument is not read, so every call
		// returns a new widget with its default settings.
		setProjectName(projectName);
		KPlausNumField numfield = new KPlausNumField();
		return numfield;
	}

	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {

		// Bad input is logged and answered with null instead of an exception, so callers must
		// treat null as "no value".
		if(obj == null){
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if(attribute== null){
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if(!(obj instanceof KPlausNumField)){
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KPlausNumField!");
			return null;
		}

		KPlausNumField widget = (KPlausNumField) obj;
	
		// The registry is fetched again on every call for the handler's project, and every typed
		// branch below converts through it.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
				
	
		if (attribute.equals("Background")) {
			
			// lese in Name den Namen der Farbe aus
			// Name ist z.B. KePlastConstants.YELLOW;Socket.TEXT_NOKNORMAL_UNSELECTED:Background;
			String colorName = null;
			// Example: a name of "nf;YELLOW:Background;RED:Background" splits into three entries,
			// and both color entries match, so the loop leaves colorName as "RED".
			String name = widget.getName();
			// If the name is null or has no Background segment, colorName stays null and the color
			// carries only the widget's current background.
			if (name != null && name.contains("Background")) {
				String[] entries = name.split(";");
				// The last segment ending in ":Background" is read, as the setter appends the
				// newest one.
				for (String entry : entries) {
					if (entry.endsWith(":" + "Background")) {
						// For "A:B:Background", only the text before the first colon, "A", is used.
						if (entry.split(":").length > 1) {
							colorName = entry.split(":")[0]; 
						} else {
							colorName = null;
						}
					}
				}
			}
			
			// KebaColor pairs the parsed name, which may be null, with the actual background
			// color, and the "newcolor" type turns both into one string.
			KebaColor colorObject = new KebaColor(colorName,widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry,"newcolor", colorObject);
			
		}else if (attribute.equals("DisplayLevel")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"level", widget.getDisplayLevel());
			
		}else if (attribute.equals("Editable")){
			// Boolean attributes skip the registry and are returned as the literal strings "true"
			// or "false".
			if(widget.isEditable()){
				return "true";
			}else {
				return "false";
			}
		}else if (attribute.equals("Enabled")){
			if(widget.isEnabled()){
				return "true";
			}else {
				return "false";
			}
		}else if (attribute.equals("Tolerance")){
			// Tolerance and both limits are formatted with the same "double" type, so they share
			// one string format.
			return getAttributeTypeObjectString(attributeTypeRegistry,"double", widget.getTolerance());
			
		}else if(attribute.equals("LowerLimit")){
			// The read accessor is getLowerLimitValue, while the setter below calls setLowerLimit.
			return getAttributeTypeObjectString(attributeTypeRegistry,"double", widget.getLowerLimitValue());
			
		}else if(attribute.equals("UpperLimit")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"double", widget.getUpperLimitValue());
			
		}else if(attribute.equals("UseLowerTolerance")){
			if(widget.isUseLowerTolerance()){
				return "true";
			}else {
				return "false";
			}
		}else if (attribute.equals("UseUpperTolerance")){
			if(widget.isUseUpperTolerance()){
				return "true";
			}else {
				return "false";
			}
			
		}else if (attribute.equals("Font")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"font", widget.getFont());
			
		}else if (attribute.equals("Foreground")) {
		
			String colorName = null;
			String name = widget.getName();
			// This uses the same segment format and last-match rule as "Background", keyed on
			// "Foreground".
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
				
			// The color segments are taken from the same name string that holds the Background
			// segments, so a single name can carry both kinds.
			KebaColor colorObject = new KebaColor(colorName,widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry,"newcolor", colorObject);
			
		}else if (attribute.equals("HelpID")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"string", widget.getHelpID());
			
		}else if (attribute.equals("InputLevel")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"level", widget.getInputLevel());
			
		}else if (attribute.equals("PostComma")){
			// The editor attribute "PostComma" maps to the widget's getPostCommaISO, and
			// "PreComma" maps to getPreCommaISO. Attribute names and widget accessor names differ
			// here.
			return getAttributeTypeObjectString(attributeTypeRegistry,"unsignedinteger", widget.getPostCommaISO());
						
		}else if (attribute.equals("PreComma")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"unsignedinteger", widget.getPreCommaISO());
			
		}else if(attribute.equals("PreferredColumns")){
			// Uses the registry type "integermin2", while PostComma and PreComma use
			// "unsignedinteger", so each value is formatted and checked by its own type.
			return getAttributeTypeObjectString(attributeTypeRegistry,"integermin2", widget.getPreferredColumns());
			
		}else if (attribute.equals("PreferredSizeNumfield")){
			// Both size attributes are Dimensions formatted with the "resolution" type. They
			// differ only in which widget size they read.
			return getAttributeTypeObjectString(attributeTypeRegistry,"resolution", widget.getPreferredSizeNumfield());
			
		}else if (attribute.equals("PreferredSize")){
			return getAttributeTypeObjectString(attributeTypeRegistry,"resolution", widget.getPreferredSize());
			
		}
		
		// Reached only when no branch matched. The log names the concrete handler class, and the
		// caller gets null.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": getObjectAttributeValue: no attribute found: "+attribute);
			
	
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {

		// The setter's guards mirror the getter's, but they return false instead of null.
		if(obj == null){
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if(attribute== null){
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if(!(obj instanceof KPlausNumField)){
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KPlausNumField!");
			return false;
		}

		KPlausNumField widget = (KPlausNumField) obj;
	
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
	
			
        if (attribute.equals("Background")){
        	// Parses with the same "newcolor" type the getter uses, so a string produced by the
        	// getter can be passed back here.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"newcolor", value);
			// If parsing does not yield the expected type, a message goes to standard output, the
			// widget is left unchanged, and the method still returns true. False is returned only
			// by the guards and for unknown attributes.
			if(!(object instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set "+"Background"+": object not instanceof KebaColor");
			}else {
				widget.setBackground(((KebaColor)object).getColor());
				// Each call appends a segment, so the name grows. For example, "nf" becomes
				// "nf;YELLOW:Background" and then "nf;YELLOW:Background;RED:Background". The
				// getter reports RED because the last match wins. A null name is joined as the
				// text "null", which the getter ignores because it lacks the suffix.
				String str = widget.getName()+";"+((KebaColor)object).getColorName()+":"+"Background";
				widget.setName(str);
			}
			return true;
			
        } else if (attribute.equals("DisplayLevel")){
        	// Display and input levels are parsed with the "level" type and must come out as an
        	// Integer before they are applied.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"level", value);
			if(!(object instanceof Integer)){
				System.out.println("setObjectAttributeValue: set "+"DisplayLevel"+": object not instanceof Integer");
			}else {
				widget.setDisplayLevel((Integer) object);
			}
			return true;
			
        }else if (attribute.equals("Editable")){
        	// Booleans are parsed through the registry here, even though the getter writes them
        	// directly as "true" or "false".
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
			if(!(object instanceof Boolean)){
				System.out.println("setObjectAttributeValue: set "+"Editable"+": object not instanceof Boolean");
			}else {
				widget.setEditable((Boolean) object);
			}
			return true;
			
        }else	if (attribute.equals("Enabled")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
			if(!(object instanceof Boolean)){
				System.out.println("setObjectAttributeValue: set "+"Enabled"+": object not instanceof Boolean");
			}else {
				widget.setEnabled((Boolean) object);
			}
			return true;
			
		}else if (attribute.equals("Tolerance")){
        	// The "double" type must yield a boxed Double. Any other numeric type, such as an
        	// Integer, falls into the error branch and is not applied.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"double", value);
			if(!(object instanceof Double)){
				System.out.println("setObjectAttributeValue: set "+"Tolerance"+": object not instanceof Double");
			}else {
				widget.setTolerance((Double) object);
			}
			return true;
			
		}else	if(attribute.equals("LowerLimit")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"double", value);
			if(!(object instanceof Double)){
				System.out.println("setObjectAttributeValue: set "+"LowerLimit"+": object not instanceof Double");
			}else {
				widget.setLowerLimit((Double) object);
			}
			return true;
			
		}else if(attribute.equals("UpperLimit")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"double", value);
			if(!(object instanceof Double)){
				System.out.println("setObjectAttributeValue: set "+"UpperLimit"+": object not instanceof Double");
			}else {
				widget.setUpperLimit((Double) object);
			}
			return true;
			
		}else if(attribute.equals("UseLowerTolerance")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
			if(!(object instanceof Boolean)){
				System.out.println("setObjectAttributeValue: set "+"UseLowerTolerance"+": object not instanceof Boolean");
			}else {
				widget.setUseLowerTolerance((Boolean) object);
			}
			return true;
		
		}else	if (attribute.equals("UseUpperTolerance")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"boolean", value);
			if(!(object instanceof Boolean)){
				System.out.println("setObjectAttributeValue: set "+"UseUpperTolerance"+": object not instanceof Boolean");
			}else {
				widget.setUseUpperTolerance((Boolean) object);
			}
			return true;
			
		}else if (attribute.equals("Font")){
        	// The "font" type must yield a java.awt.Font before setFont is called.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"font", value);
			if(!(object instanceof Font)){
				System.out.println("setObjectAttributeValue: set "+"Font"+": object not instanceof Font");
			}else {
				widget.setFont((Font)object);
			}
			return true;
			
        }else	if (attribute.equals("Foreground")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"newcolor", value);
			if(!(object instanceof KebaColor)){
				System.out.println("setObjectAttributeValue: set "+"Foreground"+": object not instanceof KebaColor");
			}else {
				widget.setForeground(((KebaColor)object).getColor());
				// Foreground appends its segment to the same name string as Background, so both
				// histories build up in one name.
				String str = widget.getName()+";"+((KebaColor)object).getColorName()+":"+"Foreground";
				widget.setName(str);
			}
			return true;
			
		}else	if (attribute.equals("HelpID")){
        	// HelpID passes through the "string" type, so its textual form is whatever that type
        	// defines.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"string", value);
			if(!(object instanceof String)){
				System.out.println("setObjectAttributeValue: set "+"HelpID"+": object not instanceof String");
			}else {
				widget.setHelpID((String) object);
			}
			return true;
		
        }else	if (attribute.equals("InputLevel")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"level", value);
			if(!(object instanceof Integer)){
				System.out.println("setObjectAttributeValue: set "+"InputLevel"+": object not instanceof Integer");
			}else {
				widget.setInputLevel((Integer) object);
			}
			return true;
			
		}else	if (attribute.equals("PostComma")){
        	// Values for PostComma and PreComma go into the ISO-named setters, matching the
        	// getters above.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"unsignedinteger", value);
			if(!(object instanceof Integer)){
				System.out.println("setObjectAttributeValue: set "+"PostComma"+": object not instanceof Integer");
			}else {
				widget.setPostCommaISO((Integer) object);
			}
			return true;
			
        }else	if (attribute.equals("PreComma")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"unsignedinteger", value);
			if(!(object instanceof Integer)){
				System.out.println("setObjectAttributeValue: set "+"PreComma"+": object not instanceof Integer");
			}else {
				widget.setPreCommaISO((Integer) object);
			}
			return true;
			
		}else if(attribute.equals("PreferredColumns")){
        	// Whatever range "integermin2" enforces is left to the registry type, and this branch
        	// checks only that the result is an Integer.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"integermin2", value);
			if(!(object instanceof Integer)){
				System.out.println("setObjectAttributeValue: set "+"PreferredColumns"+": object not instanceof Integer");
			}else {
				widget.setPreferredColumns((Integer) object);
			}
			return true;
			
		}else	if (attribute.equals("PreferredSize")){
        	// Both size attributes parse a "resolution" string into a Dimension. PreferredSize
        	// calls the widget's general setPreferredSize, and PreferredSizeNumfield calls
        	// setPreferredSizeNumfield.
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"resolution", value);
			if(!(object instanceof Dimension)){
				System.out.println("setObjectAttributeValue: set "+"PreferredSize"+": object not instanceof Dimension");
			}else {
				widget.setPreferredSize((Dimension) object);
			}
			return true;
			
        }else	if (attribute.equals("PreferredSizeNumfield")){
        	Object object = getAttributeTypeStringValueObject(attributeTypeRegistry,"resolution", value);
			if(!(object instanceof Dimension)){
				System.out.println("setObjectAttributeValue: set "+"PreferredSizeNumfield"+": object not instanceof Dimension");
			}else {
				widget.setPreferredSizeNumfield((Dimension) object);
			}
			return true;
			
		}
	      	
		// No branch matched the attribute. The log names the concrete handler class, and false
		// tells the caller nothing was applied.
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": setObjectAttributeValue: no attribute found: "+attribute);
			
		return false;
	}

}
