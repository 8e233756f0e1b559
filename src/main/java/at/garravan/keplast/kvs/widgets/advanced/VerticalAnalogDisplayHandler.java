/*
 * Connects the editor's string attributes to a KVerticalAnalogDisplay widget. createObject builds
 * the widget and fills its label and unit from the model's "Text" attribute or from the IEC
 * attributes of the variable bound under "Variable". The getter and the setter handle the same
 * seven attributes. Four of these are colors whose names, as in the select-list handler, the
 * setter appends to the widget name and the getter parses back. Guard failures and unknown names
 * go to the plugin's error log, while failed value conversions are only printed.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.special.KVerticalAnalogDisplay;

import java.awt.Dimension;
import java.awt.Font;

public class VerticalAnalogDisplayHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.verticalanalogdisplay";
	
	/**
	 * The label follows a fixed precedence: an explicit "Text" attribute wins even when its value
	 * is null, and only without it is a label taken from the variable. The unit text comes from
	 * the variable whenever its attributes are found, whatever the label source.
	 */
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		KVerticalAnalogDisplay AnalogDisplay = new KVerticalAnalogDisplay();
		boolean bTextWasSet = false;
		if (model.getAttributeValues().containsKey("Text")) {
			AnalogDisplay.setTextLabel((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}
		// When this is null, only an explicit Text is applied, and the widget keeps the unit it
		// was built with.
		IECAttributes iecAttr = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
		if (iecAttr != null) {
			if (!bTextWasSet) {
				String sLabel = null;
				// TextLabelType picks the label: "Long Variable Label" gives the long text, "Short
				// Variable Label" gives the short text, and any other value gives no label.
				// Without the attribute, the short text is used.
				if (model.getAttributeValues().containsKey("TextLabelType")) {
		        	String sLabelType = (String)model.getAttributeValues().get("TextLabelType");
					if (sLabelType.equals("Long Variable Label"))
						sLabel = iecAttr.getLongText();
					else if (sLabelType.equals("Short Variable Label"))
						sLabel = iecAttr.getShortText();
				} else {
					sLabel = iecAttr.getShortText();
				}
				// A null text leaves the widget's label as built rather than setting it to null.
				if (sLabel != null)
					AnalogDisplay.setTextLabel(sLabel);
			}
			if (iecAttr.getUnitText() != null)
				AnalogDisplay.setTextUnit(iecAttr.getUnitText());
		}
		return AnalogDisplay;
	}
	
	/**
	 * Returns the string form of one of seven attributes, or null for unusable arguments or an
	 * unknown name; each of those null cases is also written to the plugin's error log.
	 */
	@Override
    public String getObjectAttributeValue(Object obj, String attributeName) {      
		
		if (obj == null)
        {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
            return null;
        }
		
        if (attributeName == null)
        {
        	KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
            return null;
        }
        
        if (!(obj instanceof KVerticalAnalogDisplay))
        {
        	KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KVerticalAnalogDisplay!");
            return null;
        }

        KVerticalAnalogDisplay AnalogDisplay = (KVerticalAnalogDisplay)obj;
        IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        String attrname;
        
        attrname = "Foreground";
        if (attributeName.equals(attrname))
        {        	
        	// color names are kept in the widget name as "<colorName>:<attribute>" entries separated by ';'
        	String colorName = null;
        	String tmpName = AnalogDisplay.getName();
        	// The contains test only skips the split when no entry can match; the exact match is
        	// made per segment below.
        	if ((tmpName != null) && (tmpName.contains(attrname)))
			{        		
				String[] parts = tmpName.split(";");				
				for (String tmpString : parts)
				{
					// The endsWith test keeps the color attributes apart even though
					// "ForegroundAnalogBar" contains "Foreground". For the name
					// "null;red:ForegroundAnalogBar;blue:Foreground", this loop yields "blue" and
					// the loop for ForegroundAnalogBar yields "red".
					if (tmpString.endsWith(":" + attrname))
					{
						if (tmpString.split(":").length > 1)
						{
							colorName = tmpString.split(":")[0];
							continue;
						}
						colorName = null;
					}
				}
        	}
        	// Without a matching entry, colorName stays null and the KebaColor holds only the
        	// widget's current foreground color.
        	KebaColor kebaColor = new KebaColor (colorName, AnalogDisplay.getForeground());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "Background";
        if (attributeName.equals(attrname))
        {        	
        	String colorName = null;
        	String tmpName = AnalogDisplay.getName();
        	if ((tmpName != null) && (tmpName.contains(attrname)))
			{        		
				String[] parts = tmpName.split(";");				
				for (String tmpString : parts)
				{
					if (tmpString.endsWith(":" + attrname))
					{
						if (tmpString.split(":").length > 1)
						{
							colorName = tmpString.split(":")[0];
							continue;
						}
						colorName = null;
					}
				}
        	}
        	KebaColor kebaColor = new KebaColor (colorName, AnalogDisplay.getBackground());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "ForegroundAnalogBar";
        if (attributeName.equals(attrname))
        {        	
        	String colorName = null;
        	String tmpName = AnalogDisplay.getName();
        	// The bar colors use the same name parsing but read their color values from the
        	// widget's own bar getters.
        	if ((tmpName != null) && (tmpName.contains(attrname)))
			{        		
				String[] parts = tmpName.split(";");				
				for (String tmpString : parts)
				{
					if (tmpString.endsWith(":" + attrname))
					{
						if (tmpString.split(":").length > 1)
						{
							colorName = tmpString.split(":")[0];
							continue;
						}
						colorName = null;
					}
				}
        	}
        	KebaColor kebaColor = new KebaColor (colorName, AnalogDisplay.getForegroundAnalogBar());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "BackgroundAnalogBar";
        if (attributeName.equals(attrname))
        {        	
        	String colorName = null;
        	String tmpName = AnalogDisplay.getName();
        	if ((tmpName != null) && (tmpName.contains(attrname)))
			{        		
				String[] parts = tmpName.split(";");				
				for (String tmpString : parts)
				{
					if (tmpString.endsWith(":" + attrname))
					{
						if (tmpString.split(":").length > 1)
						{
							colorName = tmpString.split(":")[0];
							continue;
						}
						colorName = null;
					}
				}
        	}
        	KebaColor kebaColor = new KebaColor (colorName, AnalogDisplay.getBackgroundAnalogBar());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "Enabled";
        if (attributeName.equals(attrname))
        {
            // Enabled is written as a literal "true" or "false" instead of going through the
            // registry's boolean type.
            if (AnalogDisplay.isEnabled())
            	return "true";
            return "false";
        }
        
        attrname = "Font";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "font", AnalogDisplay.getFont());
        }
        
        attrname = "PreferredSize";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "resolution", 
            		AnalogDisplay.getPreferredSize());
        }
        
        // An unknown attribute is logged with this class's simple name before null is returned.
        String msg = this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName;
        KePlastBasePlugin.logErrorMessage(msg);
		return null;
	}

	/**
     *
     * Returns: 
     *    true,  if the attribute is known
     *    false, otherwise
     */
	@Override
	public Boolean setObjectAttributeValue(Object obj, String attributeName, String attributeValue) {
		// Guard failures are logged and return false, the value also returned for an unknown
		// attribute.
		if (obj == null)
        {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
            return false;
        }
		
        if (attributeName == null)
        {
        	KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
            return false;
        }
        
        if (!(obj instanceof KVerticalAnalogDisplay))
        {
        	KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KVerticalAnalogDisplay!");
            return false;
        }

        KVerticalAnalogDisplay AnalogDisplay = (KVerticalAnalogDisplay)obj;
        IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        String attrname;
        
        attrname = "Background";
        if (attributeName.equals(attrname))
        {
        	// Each color setter parses under "newcolor". A result that is not a KebaColor is
        	// printed, not logged, and still returns true because the attribute is known.
        	Object oValue = getAttributeTypeStringValueObject(registry, "newcolor", attributeValue);
            if (!(oValue instanceof KebaColor))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof KebaColor");
                return true;
            }
            KebaColor kebaColor = (KebaColor)oValue;
            AnalogDisplay.setBackground(kebaColor.getColor());
        	// Every color set appends one entry and removes none, so the name grows with each
        	// change, and the getter reads only the last entry for that attribute. A widget name
        	// of null first becomes the text "null" through string concatenation.
        	AnalogDisplay.setName(AnalogDisplay.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "BackgroundAnalogBar";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "newcolor", attributeValue);
            if (!(oValue instanceof KebaColor))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof KebaColor");
                return true;
            }
            KebaColor kebaColor = (KebaColor)oValue;
            AnalogDisplay.setBackgroundAnalogBar(kebaColor.getColor());
        	// Bar colors are tagged with their own attribute names, which the getter tells apart
        	// from plain Background and Foreground through its endsWith test.
        	AnalogDisplay.setName(AnalogDisplay.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "Enabled";
        if (attributeName.equals(attrname))
        {
        	// Enabled is parsed through the "boolean" type and must come back as a Boolean; any
        	// other result leaves the widget unchanged.
        	Object oValue = getAttributeTypeStringValueObject(registry, "boolean", attributeValue);
            if (!(oValue instanceof Boolean))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Boolean");
                return true;
            }
            AnalogDisplay.setEnabled((Boolean)oValue);
        	return true;
        }
        
        attrname = "Font";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "font", attributeValue);
            if (!(oValue instanceof Font))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Font");
                return true;
            }
            AnalogDisplay.setFont((Font)oValue);
        	return true;
        }
        
        attrname = "Foreground";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "newcolor", attributeValue);
            if (!(oValue instanceof KebaColor))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof KebaColor");
                return true;
            }
            KebaColor kebaColor = (KebaColor)oValue;
            AnalogDisplay.setForeground(kebaColor.getColor());
        	AnalogDisplay.setName(AnalogDisplay.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "ForegroundAnalogBar";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "newcolor", attributeValue);
            if (!(oValue instanceof KebaColor))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof KebaColor");
                return true;
            }
            KebaColor kebaColor = (KebaColor)oValue;
            AnalogDisplay.setForegroundAnalogBar(kebaColor.getColor());
        	AnalogDisplay.setName(AnalogDisplay.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "PreferredSize";
        if (attributeName.equals(attrname))
        {
        	// PreferredSize uses the "resolution" parser, which must yield a Dimension before the
        	// size is applied.
        	Object oValue = getAttributeTypeStringValueObject(registry, "resolution", attributeValue);
            if (!(oValue instanceof Dimension))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Dimension");
                return true;
            }
            AnalogDisplay.setPreferredSize((Dimension)oValue);
        	return true;
        }
        
        // An unknown name is logged with the class name and answered with false, which lets a
        // caller tell it from a known attribute whose value failed to parse.
        String msg = this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName;
        KePlastBasePlugin.logErrorMessage(msg);
		return false;
	}
}
