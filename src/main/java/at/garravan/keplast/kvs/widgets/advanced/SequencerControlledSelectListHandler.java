/*
 * Bridges the editor's string-based widget attributes and a SequencerControlledSelectList widget
 * object. createObject builds the widget. getObjectAttributeValue turns one named property into a
 * string, and setObjectAttributeValue parses a string back into that property; each dispatches on
 * the attribute name through a chain of equality checks. Most conversions go through the project's
 * attribute type registry under a type key such as "newcolor", "level" or "font". Color names have
 * no slot on the widget, so the setter appends them to the widget name and the getter parses them
 * back out, which makes the name state shared by the two methods.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.odc.widgets.SequencerControlledSelectList;

import java.awt.Dimension;
import java.awt.Font;

/**
 * Keeps no fields of its own apart from the ID constant and relies on the project state that
 * KvsHandler manages through setProjectName and getProject.
 */
public class SequencerControlledSelectListHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.sequencercontrolledselectlist";
	
	/**
	 * Records the project name on the handler and returns a fresh widget; this method does not
	 * read the model, so none of its attribute values are applied here.
	 */
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName (projectName);
		return new SequencerControlledSelectList ();
	}
	
	/**
	 * Returns the string form of one of eleven handled attributes, or null when an argument is
	 * unusable or the name matches none of them.
	 */
	@Override
    public String getObjectAttributeValue(Object obj, String attributeName) {      
        
		// Each guard prints to standard output and returns null, the same value as for an unknown
		// attribute, so a caller cannot tell a bad argument from an unhandled name.
		if (obj == null)
        {
        	System.out.println("getObjectAttributeValue: obj is null!");
            return null;
        }
		
        if (attributeName == null)
        {
        	System.out.println("getObjectAttributeValue: attribute is null!");
            return null;
        }
        
        // The cast below depends on this check; an object of another class would otherwise throw
        // ClassCastException.
        if (!(obj instanceof SequencerControlledSelectList))
        {
        	System.out.println("getObjectAttributeValue: obj no SequencerControlledSelectList!");
            return null;
        }

        SequencerControlledSelectList seqCtrlSelLst = (SequencerControlledSelectList)obj;
        // The registry is looked up on every call for the project that getProject returns at that
        // moment.
        IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        String attrname;
        
        // Names are compared case-sensitively with equals, so "background" falls through every
        // check and yields null.
        attrname = "Background";
        if (attributeName.equals(attrname))
        {
        	// color names are kept in the widget name as "<colorName>:<attribute>" entries separated by ';'
        	String colorName = null;
        	String tmpName = seqCtrlSelLst.getName();
        	if ((tmpName != null) && (tmpName.contains(attrname)))
			{
        		
				// The last segment that ends in ":" and the attribute name is used. Example:
				// "null;red:Background" splits into "null" and "red:Background", so colorName
				// becomes "red".
				String[] parts = tmpName.split(";");				
				// Later matches overwrite earlier ones, so the name
				// "null;red:Background;blue:Background" yields "blue". Entries for other
				// attributes, such as "green:Foreground", fail the endsWith test and are ignored.
				for (String tmpString : parts)
				{
					if (tmpString.endsWith(":" + attrname))
					{
						// A segment that ends in ":Background" always splits into at least two
						// pieces, so this test holds for every match. ":Background" gives an empty
						// color name, and "a:b:Background" gives "a".
						if (tmpString.split(":").length > 1)
						{
							colorName = tmpString.split(":")[0];
						}
					}
				}
        	}
        	
        	// When the name holds no Background entry, colorName stays null and the KebaColor
        	// carries only the widget's actual background color.
        	KebaColor kebaColor = new KebaColor (colorName, seqCtrlSelLst.getBackground());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "DisplayLevel";
        if (attributeName.equals(attrname))
        {
            // Levels are serialized with the registry's "level" type, the same key the setter uses
            // to parse both DisplayLevel and InputLevel.
            return getAttributeTypeObjectString (registry, "level", seqCtrlSelLst.getDisplayLevel());
        }
        
        attrname = "Enabled";
        if (attributeName.equals(attrname))
        {
            // Enabled bypasses the registry and is written as a literal "true" or "false", while
            // the setter parses it through the "boolean" type.
            if (seqCtrlSelLst.isEnabled())
            	return "true";
            return "false";
        }
        
        attrname = "Font";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "font", seqCtrlSelLst.getFont());
        }
        
        attrname = "Foreground";
        if (attributeName.equals(attrname))
        {
        	String colorName = null;
        	String tmpName = seqCtrlSelLst.getName();
        	// Same parsing as for Background: the last segment ending in ":Foreground" supplies
        	// the color name, and a name without one leaves it null.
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
        	KebaColor kebaColor = new KebaColor (colorName, seqCtrlSelLst.getForeground());
        	return getAttributeTypeObjectString (registry, "newcolor", kebaColor);
        }
        
        attrname = "HelpID";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "string", seqCtrlSelLst.getHelpID());
        }
        
        attrname = "InputLevel";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "level", seqCtrlSelLst.getInputLevel());
        }
        
        attrname = "Alignment";
        if (attributeName.equals(attrname))
        {
            // The "Alignment" attribute maps onto the widget's justification property under the
            // "justification" registry type.
            return getAttributeTypeObjectString (registry, "justification", 
            		seqCtrlSelLst.getJustification());
        }
        
        attrname = "PreferredSize";
        if (attributeName.equals(attrname))
        {
            return getAttributeTypeObjectString (registry, "resolution", 
            		seqCtrlSelLst.getPreferredSize());
        }
        
        // Tip also bypasses the registry. A null tip becomes the empty string rather than null, so
        // an empty result here does not mean that the attribute is unknown.
        attrname = "Tip";
        if (attributeName.equals(attrname))
        {
        	if (seqCtrlSelLst.getTip() != null)
        		return seqCtrlSelLst.getTip().toString();
        	return "";
        }
        // ShowInvalidValues is written as a literal boolean string, like Enabled.
        attrname = "ShowInvalidValues";
        if (attributeName.equals(attrname))
        {
            if (seqCtrlSelLst.isShowInvalidValues())
            	return "true";
            return "false";
        }
        
        // found no matching name to leave response empty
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
        // Unlike the getter's guards, these return false, the same answer as for an unknown
        // attribute name.
        if (obj == null)
        {
        	System.out.println("setObjectAttributeValue: obj is null!");
            return false;
        }
		
        if (attributeName == null)
        {
        	System.out.println("setObjectAttributeValue: attribute is null!");
            return false;
        }
        
        if (!(obj instanceof SequencerControlledSelectList))
        {
        	System.out.println("setObjectAttributeValue: obj no SequencerControlledSelectList!");
            return false;
        }

        SequencerControlledSelectList seqCtrlSelLst = (SequencerControlledSelectList)obj;
        IAttributeTypeRegistry registry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        String attrname;
        
        attrname = "Background";
        if (attributeName.equals(attrname))
        {
        	// The registry parses the string under the "newcolor" type. A result that is null or
        	// of another type is printed and answered with true, because the attribute is known
        	// even though nothing on the widget changes.
        	Object oValue = getAttributeTypeStringValueObject(registry, "newcolor", attributeValue);
            if (!(oValue instanceof KebaColor))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof KebaColor");
                return true;
            }
            KebaColor kebaColor = (KebaColor)oValue;
            seqCtrlSelLst.setBackground(kebaColor.getColor());
        	// Every set appends a new "<colorName>:Background" entry and removes none. The getter
        	// reads the last matching entry. A widget whose name is null becomes
        	// "null;red:Background", because string concatenation writes null as "null".
        	seqCtrlSelLst.setName(seqCtrlSelLst.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "DisplayLevel";
        if (attributeName.equals(attrname))
        {
        	// DisplayLevel and InputLevel share the "level" parser and both need an Integer back;
        	// any other result leaves the widget's level as it was.
        	Object oValue = getAttributeTypeStringValueObject(registry, "level", attributeValue);
            if (!(oValue instanceof Integer))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Integer");
                return true;
            }
            seqCtrlSelLst.setDisplayLevel((Integer)oValue);
        	return true;
        }
        
        attrname = "Enabled";
        if (attributeName.equals(attrname))
        {
        	// Enabled is parsed through the "boolean" type here, while the getter writes it
        	// without the registry as "true" or "false".
        	Object oValue = getAttributeTypeStringValueObject(registry, "boolean", attributeValue);
            if (!(oValue instanceof Boolean))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Boolean");
                return true;
            }
            seqCtrlSelLst.setEnabled((Boolean)oValue);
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
            seqCtrlSelLst.setFont((Font)oValue);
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
            seqCtrlSelLst.setForeground(kebaColor.getColor());
        	// Foreground colors are recorded in the name the same way as Background, so one name
        	// can carry entries for both, as in "null;red:Background;blue:Foreground".
        	seqCtrlSelLst.setName(seqCtrlSelLst.getName() + ";" + kebaColor.getColorName() + ":" + attrname);
        	return true;
        }
        
        attrname = "HelpID";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "string", attributeValue);
            if (!(oValue instanceof String))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof String");
                return true;
            }
            seqCtrlSelLst.setHelpID((String)oValue);
        	return true;
        }
        
        attrname = "InputLevel";
        if (attributeName.equals(attrname))
        {
        	Object oValue = getAttributeTypeStringValueObject(registry, "level", attributeValue);
            if (!(oValue instanceof Integer))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Integer");
                return true;
            }
            seqCtrlSelLst.setInputLevel((Integer)oValue);
        	return true;
        }
        
        attrname = "Alignment";
        if (attributeName.equals(attrname))
        {
        	// The justification parser must return an Integer, which is passed unchanged to
        	// setJustification.
        	Object oValue = getAttributeTypeStringValueObject(registry, "justification", attributeValue);
            if (!(oValue instanceof Integer))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Integer");
                return true;
            }
            seqCtrlSelLst.setJustification((Integer)oValue);
        	return true;
        }
        
        attrname = "PreferredSize";
        if (attributeName.equals(attrname))
        {
        	// PreferredSize expects the "resolution" parser to yield a java.awt.Dimension.
        	Object oValue = getAttributeTypeStringValueObject(registry, "resolution", attributeValue);
            if (!(oValue instanceof Dimension))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Dimension");
                return true;
            }
            seqCtrlSelLst.setPreferredSize((Dimension)oValue);
        	return true;
        }
        
        attrname = "Tip";
        if (attributeName.equals(attrname))
        {
            // attributeValue is already declared as a String, so this test fails only for null.
            // Tip is stored as given without registry parsing, and the getter returns it through
            // toString.
            if (!(attributeValue instanceof String))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof String");
                return true;
            }
            seqCtrlSelLst.setTip (attributeValue);
        	return true;
        }
        
        attrname = "ShowInvalidValues";
        if (attributeName.equals(attrname))
        {
        	// ShowInvalidValues takes the same Boolean path as Enabled.
        	Object oValue = getAttributeTypeStringValueObject(registry, "boolean", attributeValue);
            if (!(oValue instanceof Boolean))
            {
            	System.out.println("setObjectAttributeValue: set " + attrname + ": object not instanceof Boolean");
                return true;
            }
            seqCtrlSelLst.setShowInvalidValues((Boolean)oValue);
        	return true;
        }
        
        // found no matching name
        return false;
	}
}
