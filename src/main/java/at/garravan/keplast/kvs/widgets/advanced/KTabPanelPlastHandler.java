/*
 * Builds a KvTabPanel for the tab-panel widget under a forced design-time flag and converts its
 * attributes to and from strings through the project's attribute type registry. The getter reports
 * ActivePage, Enabled, Font and PreferredSize. The setter also accepts Tabs, which replaces all
 * tabs with ones named in a "name,value;..." string. Setting ActivePage is ignored when the index
 * is beyond the current tab count, so Tabs has to be set before ActivePage for the selection to
 * take effect.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.widgets.IContainerWidgetHandler;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;
import com.keba.kemro.kv.widgets.KvTabPanel;

import java.awt.Dimension;
import java.awt.Font;
import java.beans.Beans;

public class KTabPanelPlastHandler extends KvsHandler implements IContainerWidgetHandler
{

    /***********************************************************************************************
     * Creates the object for KTabPanelPlast.
     */
    @SuppressWarnings("all")
    public Object createObject(WidgetInstance model, String projectName)
    {
        // The project name is stored first; the attribute methods then use the handler's project
        // for the registry.
        this.setProjectName(projectName);
        // The global design-time flag is saved and restored around construction, so only the tab
        // panel is built with it forced on.
        boolean designTime = Beans.isDesignTime();
        Beans.setDesignTime(true);
        KvTabPanel tabPane = new KvTabPanel();
        Beans.setDesignTime(designTime);

        return tabPane;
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
        // Only KvTabPanel instances are accepted; anything else prints a message and yields null.
        if (!(obj instanceof KvTabPanel))
        {
            System.out.println("getObjectAttributeValue: obj no KTabPanelPlast!");
            return null;
        }

        KvTabPanel widget = (KvTabPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // ActivePage
        if (attribute.equals("ActivePage"))
        {
            // With no tabs, ActivePage is reported as an empty string instead of a formatted
            // selected index.
            if (widget.getTabCount() == 0)
            {
                return "";
            }
            // The registry type used here has the same name as the attribute, "ActivePage".
            return getAttributeTypeObjectString(attributeTypeRegistry, "ActivePage", widget.getSelectedIndex());
        }

        // Enabled
        if (attribute.equals("Enabled"))
        {
            if (widget.isEnabled())
            {
                return "true";
            }
            return "false";
        }

        // Font
        if (attribute.equals("Font"))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
        }

        // PreferredSize
        if (attribute.equals("PreferredSize"))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }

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
        // The guards print and return false. Each recognized attribute returns true even when its
        // value fails to parse into the expected type.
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
        if (!(obj instanceof KvTabPanel))
        {
            System.out.println("setObjectAttributeValue: obj no KTabPanelPlast!");
            return false;
        }

        KvTabPanel widget = (KvTabPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // ActivePage
        String attributeTypeName = "ActivePage";
        if (attribute.equals(attributeTypeName))
        {
            // The "ActivePage" type must yield a String, which is then read as an integer index.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, attributeTypeName, value);
            if (!(javaObjectAttributeObject instanceof String))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
            }
            else
            {
                int size = widget.getTabCount();
                try
                {
                    // With 3 tabs, "-2" is clamped to 0 and selects the first tab, "5" leaves the
                    // selection unchanged, and "x" fails to parse and selects the first tab
                    // through the catch below.
                    int index = Integer.parseInt((String)javaObjectAttributeObject);
                    if (index < 0)
                    {
                        index = 0;
                    }
                    // An index at or past the tab count is ignored silently, which also covers an
                    // empty panel.
                    if (size > index)
                    {
                        widget.setSelectedIndex(index);
                    }
                }
                catch (NumberFormatException e)
                {
                    // A value that is not a number falls back to the first tab, but only when
                    // there is at least one tab.
                    if (widget.getTabCount() > 0)
                    {
                        widget.setSelectedIndex(0);
                    }
                }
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
                // The "boolean" type must parse to a Boolean for the enabled state to change.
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
                // The "resolution" type parses to a Dimension, which becomes the preferred size.
                widget.setPreferredSize((Dimension)javaObjectAttributeObject);
            }
            return true;
        }

        // Tabs: "name,value;name,value;..." - one tab per pair
        attributeTypeName = "Tabs";
        if (attribute.equals(attributeTypeName))
        {
            // The "string" type must yield a String; otherwise the existing tabs are kept as they
            // are.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
            if (!(javaObjectAttributeObject instanceof String))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof String");
            }
            else
            {
                String tabsString = (String)javaObjectAttributeObject;
                // The old tabs are removed, so the panel holds only the tabs of this value.
                // Only entries with exactly one comma produce a tab, titled with the trimmed first
                // part; the second part is not used. E.g. "A,1; B ,2;C;D," adds "A" and "B", and
                // skips "C" and also "D,", because split drops the trailing empty part.
                widget.removeAll();
                String[] tabs = tabsString.split(";");
                for (String str : tabs)
                {
                    String[] names = str.split(",");
                    if (names.length == 2)
                    {
                        // Each tab gets a fresh, empty KvPanel as its content, so nothing from the
                        // previous tabs carries over.
                        widget.addTab(names[0].trim(), new KvPanel());
                    }
                }
            }
            return true;
        }

        // Unrecognized attribute names return false without printing anything.
        return false;
    }

}
