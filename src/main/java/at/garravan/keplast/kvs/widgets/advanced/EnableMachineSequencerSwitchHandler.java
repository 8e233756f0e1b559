/*
 * Creates an EnableMachineSequencerSwitch for the view editor and converts three editor attributes
 * (Foreground, Background and PreferredSize) between the widget and their string form.
 * createObject stores the project name first. The attribute methods then fetch the attribute type
 * registry for getProject() and pass values to the inherited helpers under the type names
 * "newcolor" and "resolution". Colors keep their symbolic name in the widget name: the setter
 * appends a "colorName:Attribute" segment, and the getter reads the name back from the last such
 * segment and pairs it with the widget's current color.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.odc.EnableMachineSequencerSwitch;

import java.awt.Dimension;

public class EnableMachineSequencerSwitchHandler extends KvsHandler
{
	public static final String ID = "keplast.kvs.enablemachinesequencerswitch";

	// --------------------------------------------------------------------------------------------
	public EnableMachineSequencerSwitchHandler()
	{
	}

    // --------------------------------------------------------------------------------------------
	public Object createObject(WidgetInstance model, String projectName)
	{
        // Stores the project name on the handler before anything else; both attribute methods read
        // the project back through getProject() when they fetch the registry.
        setProjectName(projectName);
        EnableMachineSequencerSwitch widget = new EnableMachineSequencerSwitch();
        
        // If Text is set use this, otherwise use the variable's IECAttributes short text
        boolean bTextWasSet = false;
        // The presence of the key decides. A "Text" entry mapped to null still counts as set, so
        // setText(null) runs and the fallback is skipped; the cast expects a String value.
        if(model.getAttributeValues().containsKey("Text"))
        {
            widget.setText((String)model.getAttributeValues().get("Text"));
            bTextWasSet = true;
        }
        
        if(!bTextWasSet)
        {
            // Set initial text
            String variable = widget.getVariableNameText();
            // The fallback asks the newly built widget for its variable name. The variable, its
            // IEC attributes and the short text may each be null, and any null leaves the widget's
            // default text unchanged.
            if(variable != null)
            {
                IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(variable, projectName);
                if(iecAttributes != null)
                {
                    String textLabel = iecAttributes.getShortText();
                    if(textLabel != null)
                       widget.setText(textLabel);
                }            
            }
        }
        
        return widget;
	}

	// --------------------------------------------------------------------------------------------
	public String getObjectAttributeValue(Object obj, String attribute)
	{
		// The three guards log and return null for a null object, a null attribute name or another
		// widget type, so a caller gets null both for bad input and for an unknown attribute.
		if (obj == null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof EnableMachineSequencerSwitch))
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no EnableMachineSequencerSwitch!");
			return null;
		}
        EnableMachineSequencerSwitch widget = (EnableMachineSequencerSwitch) obj;
        
        // The registry is fetched before the attribute is matched, so even an unknown attribute
        // performs the lookup.
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        final String sColor = "Foreground";
        if (attribute.equals(sColor))
        {
            String oldcolorname = null;
            String name = widget.getName();
            // The symbolic color name comes from the last ";"-separated segment that ends with ":"
            // and the attribute name. Example: name "sw;Red:Foreground" splits into "sw" and
            // "Red:Foreground", so oldcolorname is "Red".
            if ((name != null) && (name.contains(sColor)))
            {
                // Every segment is checked and the last match wins, so after repeated color
                // changes the newest name is reported. A bare ":Foreground" segment splits into ""
                // and "Foreground", giving an empty name; with no match oldcolorname stays null
                // and the color is returned without a name.
                for (String nameColor : name.split(";"))
                {
                    if (nameColor.endsWith(":" + sColor))
                    {
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            // The name comes from the widget name, while the color value is read from the widget
            // itself.
            KebaColor color = new KebaColor(oldcolorname, widget.getForeground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }

	    final String sBck = "Background";
        // Parsed the same way as Foreground but matched on the ":Background" suffix.
        if (attribute.equals(sBck))
        {
            String oldcolorname = null;
            String name = widget.getName();
            if ((name != null) && (name.contains(sBck)))
            {
                for (String nameColor : name.split(";"))
                {
                    if (nameColor.endsWith(":" + sBck))
                    {
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            KebaColor color = new KebaColor(oldcolorname, widget.getBackground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }

        if (attribute.equals("PreferredSize")) 
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }

		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);

		return null;
	}

	// --------------------------------------------------------------------------------------------
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
	{
		// Returns false for null input, another widget type or an unknown attribute. For a known
		// attribute it returns true even when the value does not convert; then only a console line
		// is printed and the widget keeps its old value.
		if (obj == null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof EnableMachineSequencerSwitch))
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no EnableMachineSequencerSwitch!");
			return false;
		}
        EnableMachineSequencerSwitch widget = (EnableMachineSequencerSwitch) obj;

		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        final String sColor = "Foreground";
        if (attribute.equals(sColor))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sColor + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setForeground(((KebaColor)obj2).getColor());
                // Each successful set appends one segment, so the name grows with every change.
                // Setting Red and then Blue on "sw" gives "sw;Red:Foreground;Blue:Foreground", and
                // the getter reports Blue. A null name becomes "null;Red:Foreground" through
                // string concatenation.
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sColor;
                widget.setName(name);
            }
            return true;
        }

        final String sBck = "Background";
        if (attribute.equals(sBck))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sBck + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackground(((KebaColor)obj2).getColor());
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sBck;
                widget.setName(name);
            }
            return true;
        }

        if (attribute.equals("PreferredSize")) 
        {
            // Uses the same "resolution" type as the getter; a value that does not yield a
            // Dimension leaves the preferred size as it was.
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
            if (!(obj2 instanceof Dimension))
            {
                System.out.println("setObjectAttributeValue: set " + "PreferredSize" + ": object not instanceof Dimension");
            }
            else
            {
                widget.setPreferredSize((Dimension) obj2);
            }
            return true;
        }

		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);

		return false;
	}
}
