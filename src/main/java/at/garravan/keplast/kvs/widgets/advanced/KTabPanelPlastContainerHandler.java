/*
 * Creates a plain KvPanel as the container for a tab-panel widget and maps Background,
 * DisplayLevel, Enabled, Font, InputLevel and PreferredSize to and from strings through the
 * project's attribute type registry. createObject builds the panel with the java.beans design-time
 * flag forced on and then restores the previous flag. The setter appends "colorName:Background"
 * entries to the widget name, and the getter reads the last one back, so the two methods share
 * that name as state. Failures are printed to standard output, and unknown attributes yield null
 * or false.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.Beans;

public class KTabPanelPlastContainerHandler extends KvsHandler
{
    /**
     * Identifier string for the container widget type this handler serves.
     */
    public final static String ID = "keplast.kvs.tabpanelplast.container";

    /***********************************************************************************************
     * Creates the object for KTabPanelPlast.
     */
    @SuppressWarnings("all")
    public Object createObject(WidgetInstance model, String projectName)
    {
        // The flag is global to java.beans.Beans, so its previous value is saved first and put
        // back after construction; otherwise code running later would still see design time
        // switched on.
        boolean designTime = Beans.isDesignTime();
        this.setProjectName(projectName);
        // The panel is constructed while Beans.isDesignTime() reports true, whatever mode the
        // editor was in before.
        Beans.setDesignTime(true);
        KvPanel panel = new KvPanel();
        Beans.setDesignTime(designTime);
        return panel;
    }

    /***********************************************************************************************
     * Returns the value of a specific attribute from the given object into a string.
     * 
     * @param attribute The name of the attribute, which should be get.
     * @return The value of the attribute.
     */
    @Override
    public String getObjectAttributeValue(Object obj, String attribute)
    {
        // Each failed guard prints a message and returns null; the supported names are then tried
        // in turn.
        if (obj == null)
        {
            System.out.println("getObjectAttributeValue: obj is null!");
            return null;
        }
        if (attribute == null)
        {
            System.out.println("getObjectAttributeValue: attribute is null!");
            return null;
        }
        if (!(obj instanceof KvPanel))
        {
            System.out.println("getObjectAttributeValue: obj no KvPanel!");
            return null;
        }

        KvPanel widget = (KvPanel)obj;
        // The registry of the handler's project formats every value below except Enabled.
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // Background
        String attributeTypeName = "Background";
        if (attribute.equals(attributeTypeName))
        {
            // The widget name holds ';'-separated "colorName:Attribute" entries that the setter
            // appends. The last entry ending in ":Background" supplies the color name, e.g.
            // "x;red:Background" gives "red". An entry without ':' gives a null name, but the
            // color still comes from the widget.
            String name = null;
            String names = widget.getName();
            if ((names != null) && names.contains(attributeTypeName))
            {
                for (String str : names.split(";"))
                {
                    if (str.endsWith(":" + attributeTypeName))
                    {
                        if (str.split(":").length > 1)
                        {
                            // Only the text before the first colon is kept, so "a:b:Background"
                            // gives "a".
                            name = str.split(":")[0];
                        }
                        else
                        {
                            name = null;
                        }
                    }
                }
            }
            // The color itself is always read from the widget; the parsed name only labels it.
            KebaColor kebaColor = new KebaColor(name, widget.getBackground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }

        // DisplayLevel
        attributeTypeName = "DisplayLevel";
        if (attribute.equals(attributeTypeName))
        {
            // DisplayLevel and InputLevel are both formatted with the "level" type from the
            // panel's level getters.
            return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());
        }

        // Enabled
        attributeTypeName = "Enabled";
        if (attribute.equals(attributeTypeName))
        {
            // Enabled bypasses the registry and is returned as a literal "true" or "false".
            if (widget.isEnabled())
            {
                return "true";
            }
            return "false";
        }

        // Font
        attributeTypeName = "Font";
        if (attribute.equals(attributeTypeName))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
        }

        // InputLevel
        attributeTypeName = "InputLevel";
        if (attribute.equals(attributeTypeName))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());
        }

        // PreferredSize
        attributeTypeName = "PreferredSize";
        if (attribute.equals(attributeTypeName))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }

        // An unrecognized attribute name returns null without any message.
        return null;
    }

    /***********************************************************************************************
     * Sets the value of a specific attribute of the given object.
     * 
     * @param obj The object, which attribute value should be set.
     * @param attribute The name of the attribute, which should be set.
     * @param value The new value of the attribute.
     * @return <code>true</code>, if the attribute value was set, <code>false</code> else.
     */
    @Override
    public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
    {
        // The guards print and return false. For a recognized attribute, a value that parses to
        // the wrong type prints a message and leaves the widget unchanged, yet true is returned.
        if (obj == null)
        {
            System.out.println("setObjectAttributeValue: obj is null!");
            return false;
        }
        if (attribute == null)
        {
            System.out.println("setObjectAttributeValue: attribute is null!");
            return false;
        }
        if (!(obj instanceof KvPanel))
        {
            System.out.println("setObjectAttributeValue: obj no KvPanel!");
            return false;
        }

        KvPanel widget = (KvPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // Background
        String attributeTypeName = "Background";
        if (attribute.equals(attributeTypeName))
        {
            // "newcolor" must yield a KebaColor; its color goes to the widget, and its name is
            // recorded in the widget name for the getter.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(javaObjectAttributeObject instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
                // Every successful set appends another entry and none is removed, so after "red"
                // then "blue" the getter reports "blue".
                widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
            }
            return true;
        }

        // DisplayLevel
        attributeTypeName = "DisplayLevel";
        if (attribute.equals(attributeTypeName))
        {
            // Both level attributes parse with the "level" type and need an Integer before the
            // panel changes.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
            if (!(javaObjectAttributeObject instanceof Integer))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
            }
            else
            {
                widget.setDisplayLevel((Integer)javaObjectAttributeObject);
            }
            return true;
        }

        // Enabled
        attributeTypeName = "Enabled";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
            if (!(javaObjectAttributeObject instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
            }
            else
            {
                widget.setEnabled((Boolean)javaObjectAttributeObject);
            }
            return true;
        }

        // Font
        attributeTypeName = "Font";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
            if (!(javaObjectAttributeObject instanceof Font))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
            }
            else
            {
                widget.setFont((Font)javaObjectAttributeObject);
            }
            return true;
        }

        // InputLevel
        attributeTypeName = "InputLevel";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);
            if (!(javaObjectAttributeObject instanceof Integer))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Integer");
            }
            else
            {
                widget.setInputLevel((Integer)javaObjectAttributeObject);
            }
            return true;
        }

        // PreferredSize
        attributeTypeName = "PreferredSize";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
            if (!(javaObjectAttributeObject instanceof Dimension))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
            }
            else
            {
                widget.setPreferredSize((Dimension)javaObjectAttributeObject);
            }
            return true;
        }

        // Unrecognized attribute names return false without printing anything.
        return false;
    }

}
