/*
 * Creates the ramp-adjust header widget for the view editor and maps three of its properties,
 * Foreground, Background and PreferredSize, to and from attribute strings. The getter turns a
 * widget property into text through the project's attribute type registry. The setter parses text
 * back through the same registry with the same type keys, "newcolor" for colors and "resolution"
 * for sizes, so a value written can be read again. Color names have no slot on the widget, so the
 * setter appends them to the widget name as ";name:Attribute" entries, and the getter scans the
 * name for the last such entry.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.RampAdjustField1LineHeader;

import java.awt.Dimension;

public class RampAdjustFieldsHeaderHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.rampadjustfieldsheader";
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		RampAdjustField1LineHeader object = new RampAdjustField1LineHeader();
		return object;
	}

	/**
	 * Returns the attribute as a registry string, or null when an argument is null, the object is
	 * not a header widget or the name is not Foreground, Background or PreferredSize; each of
	 * these early returns is logged as an error.
	 */
	@Override
    public String getObjectAttributeValue(Object obj, String attributeName)
    {
    	if( obj == null )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
    		return null;
    	}
    	if( attributeName == null )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
    		return null;
    	}
    	
    	if( !(obj instanceof RampAdjustField1LineHeader) )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no RampAdjustField1LineHeader!");
    		return null;
    	}
    	
    	RampAdjustField1LineHeader rampAdjustField1Line = (RampAdjustField1LineHeader)obj;

    	IAttributeTypeRegistry attrRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	String name = "Foreground";
    	if( attributeName.equals(name) )
    	{
    		String foregroundColor = null;
    		String widgetName = rampAdjustField1Line.getName();
    		//searching for the color name in entries of the widget name like: ecblue:Foreground
    		if( widgetName != null && widgetName.contains(name) )
    		{
    			// The last ";" entry that ends in ":" and the attribute name decides. For example,
    			// "w;ecblue:Foreground" gives "ecblue".
    			for(String nameProperty : widgetName.split(";"))
    				if( nameProperty.endsWith(":" + name) )
    				{
    					// Splitting on ":" keeps only the first segment, so "a:b:Foreground" gives
    					// "a"; a bare "Foreground" entry never gets here because it lacks the
    					// leading ":".
    					String[] sProperties = nameProperty.split(":");
    					if( sProperties.length > 1 )
    						foregroundColor = nameProperty.split(":")[0];
    				}
    		}
        	// Only the name comes from the name string; the color value itself is always read from
        	// the widget, paired with a null name when no entry matched.
        	KebaColor col = new KebaColor(foregroundColor, rampAdjustField1Line.getForeground());
            return getAttributeTypeObjectString(attrRegistry, "newcolor", col);
    	}

    	name = "Background";
    	// Uses the same lookup keyed on ":Background"; a ":Foreground" entry passes neither the
    	// endsWith test here nor changes backgroundColor.
    	if( attributeName.equals(name) )
    	{
    		String backgroundColor = null;
    		String widgetName = rampAdjustField1Line.getName();
    		//searching for the color name in entries of the widget name like: ecblue:Background
    		if( widgetName != null && widgetName.contains(name) )
    		{
    			for(String nameProperty : widgetName.split(";"))
    				if( nameProperty.endsWith(":" + name) )
    				{
    					String[] sProperties = nameProperty.split(":");
    					if( sProperties.length > 1 )
    						backgroundColor = nameProperty.split(":")[0];
    				}
    		}
        	KebaColor col = new KebaColor(backgroundColor, rampAdjustField1Line.getBackground());
            return getAttributeTypeObjectString(attrRegistry, "newcolor", col);
    	}

    	// PreferredSize needs no name lookup; the widget's Dimension is formatted by the
    	// "resolution" type, the key the setter parses with.
    	name = "PreferredSize";
    	if( attributeName.equals(name) )
    		return getAttributeTypeObjectString(attrRegistry, "resolution", rampAdjustField1Line.getPreferredSize());
    	
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName);
        return null;
    }

    /**
     * Returns true for any recognized attribute, even when the registry result has another type
     * and the widget is left unchanged (that case only prints to standard output); false comes
     * only from a null argument, a widget of another class or an unknown name.
     */
    @Override
    public Boolean setObjectAttributeValue(Object obj, String attributeName, String text)
    {
    	if( obj == null )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
    		return false;
    	}
    	if( attributeName == null )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
    		return false;
    	}
    	
    	if( !(obj instanceof RampAdjustField1LineHeader) )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no RampAdjustField1LineHeader!");
    		return false;
    	}
    	
    	RampAdjustField1LineHeader rampAdjustField1LineHeader = (RampAdjustField1LineHeader)obj;
    	
    	IAttributeTypeRegistry attrRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	String sAttrName = "Foreground";
    	if( attributeName.equals(sAttrName) )
    	{
    	   Object actValue = getAttributeTypeStringValueObject(attrRegistry, "newcolor", text);
    	   if (actValue instanceof KebaColor) {
    		   rampAdjustField1LineHeader.setForeground(((KebaColor) actValue).getColor());
    		   // Appends rather than replaces, so each set grows the name: setting blue and then
    		   // red on a widget named "w" gives "w;blue:Foreground;red:Foreground", and the
    		   // getter's last-match rule yields "red". A null name turns into the text "null"
    		   // through string concatenation.
    		   rampAdjustField1LineHeader.setName(rampAdjustField1LineHeader.getName() + ";" + ((KebaColor) actValue).getColorName() + ":" + sAttrName);
    	   } else
    		   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof KebaColor");
           return true;
    	}
    	
    	sAttrName = "Background";
    	if( attributeName.equals(sAttrName) )
        {
           Object actValue = getAttributeTypeStringValueObject(attrRegistry, "newcolor", text);
           if (actValue instanceof KebaColor) {
        	   rampAdjustField1LineHeader.setBackground(((KebaColor) actValue).getColor());
        	   // Tagged ":Background" so the Foreground and Background lookups keep their entries
        	   // apart.
        	   rampAdjustField1LineHeader.setName(rampAdjustField1LineHeader.getName() + ";" + ((KebaColor) actValue).getColorName() + ":" + sAttrName);
           } else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof KebaColor");
           return true;
        }
    	
    	sAttrName = "PreferredSize";
    	if( attributeName.equals(sAttrName) )
        {
           Object prefSize = getAttributeTypeStringValueObject(attrRegistry, "resolution", text);
           if (prefSize instanceof Dimension)
           {
        	   rampAdjustField1LineHeader.setPreferredSize((Dimension)prefSize);
           } else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof Dimension");
           return true;
        }
    			
		// Reached only when attributeName matched none of the three names above.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName);
		return false;
    }


}
