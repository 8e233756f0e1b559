/*
 * Builds the editor object for a profile-view widget and converts a fixed set of its display
 * attributes to and from strings. createObject makes a VE_ProfileView when the model has a
 * "Profile" attribute. It then climbs to the root of the model tree and searches it for a
 * "keplast.kvs.kprofile.table" widget with the same profile name, whose actual-position variable
 * supplies the view's unit text; otherwise it returns a sized placeholder KvPanel.
 * getObjectAttributeValue and setObjectAttributeValue go through the project's attribute type
 * registry and share state: the color names the setter appends to the widget name are what the
 * getter reads back.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.widgets.advanced.kprofile.VE_ProfileView;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;

import java.awt.Dimension;
import java.awt.Font;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class KProfileViewHandler extends KvsHandler
{
    /**
     * Identifier string for the widget type this handler serves.
     */
    public final static String ID = "keplast.kvs.kprofile.view";

    /**
     * Returns either a profile view configured from the surrounding model or a placeholder panel;
     * the caller gets a plain Object and must cast it.
     */
    public Object createObject(WidgetInstance model, String projectName)
    {
        // Stores the project name on the handler before the widget is built; the variable lookup
        // below uses the projectName parameter directly.
        this.setProjectName(projectName);

        Object o = null;

        // Only a model that carries a "Profile" attribute gets a real profile view; every other
        // model falls through to the placeholder below.
        if (model.getAttributeValues().containsKey("Profile"))
        {
            o = new VE_ProfileView();
            String profileName = model.getAttributeValues().get("Profile");

            // Walk up to the outermost container of the model
            EObject base = null;
            if (model != null)
            {
                // The climb starts at the model's container, not at the model itself, so a model
                // with no container leaves base null and the table search is skipped.
                EObject eobj = model.eContainer();
                // The loop keeps going while eobj is non-null, so base ends on the node whose
                // eContainer is null, which is the root of the whole tree.
                while (eobj != null || eobj instanceof Mask )
                {
                    base = eobj;
                    eobj = eobj.eContainer();
                }
            }

            // Find the profile table with the same profile name to get its actual position variable
            String actPositionVariableName = null;
            if (base != null)
            {
                // eAllContents visits every descendant of the root, so a table anywhere in the
                // tree can match; the first match in traversal order wins, and break stops the
                // walk there.
                TreeIterator<EObject> schaun = base.eAllContents();
                EObject eObject;
                while (schaun.hasNext())
                {
                    eObject = schaun.next();
                    if (eObject instanceof WidgetInstance)
                    {
                        if ("keplast.kvs.kprofile.table".equals(((WidgetInstance) eObject).getWidgetId()))
                        {
                            // The profile name is the receiver, so a table with no "ProfileName"
                            // attribute compares against null, fails the check and is skipped.
                            if (profileName.equals(((WidgetInstance) eObject).getAttributeValues().get("ProfileName")))
                            {
                                actPositionVariableName = ((WidgetInstance) eObject).getAttributeValues().get("VariableActPosition");
                                break;
                            } 
                        }
                    }
                }
            }
            
            // With no matching table, or a match lacking "VariableActPosition", the view keeps its
            // default unit text.
            if (actPositionVariableName != null)
            {
                // The unit text comes from the IEC attributes of the table's position variable,
                // looked up in the given project.
                String unitText = KePlastBasePlugin.getVariableIECAttributes(actPositionVariableName, projectName).getUnitText();
                ((VE_ProfileView)o).setTextUnit(unitText);
            }
        }

        // o is still null only when the model had no "Profile" attribute; the 262 x 103 panel with
        // a background icon stands in until a profile is assigned.
        if (o == null)
        {
            o = new KvPanel();
            ((KvPanel)o).setPreferredSize(262, 103);
            ((KvPanel)o).setBackgroundImageName("/icons/KProfileView_BG_Icon.gif");
        }

        return o;

    }

    /**
     * Three guards (null obj, null attribute, non-KvPanel) each log an error and return null.
     * After that the attribute name is compared against each supported name in turn, and the first
     * match returns.
     */
    @Override
    public String getObjectAttributeValue(Object obj, String attribute)
    {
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
        if (!(obj instanceof KvPanel))
        {
            KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KvPanel!");
            return null;
        }

        KvPanel widget = (KvPanel)obj;
        // The registry is fetched on every call for the handler's project and formats every
        // returned value except Enabled.
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // Foreground
        String attributeTypeName = "Foreground";
        if (attribute.equals(attributeTypeName))
        {
            // The widget name holds ';'-separated "colorName:Attribute" entries that
            // setObjectAttributeValue appends. The last entry ending in ":Foreground" supplies
            // the color name, e.g. "x;red:Background;blue:Foreground" gives "blue".
            String name = null;
            String names = widget.getName();
            // The contains check only skips the loop quickly. A name like "x;Foreground" passes
            // it, but no entry ends with ":Foreground", so the name stays null.
            if ((names != null) && names.contains(attributeTypeName))
            {
                for (String str : names.split(";"))
                {
                    if (str.endsWith(":" + attributeTypeName))
                    {
                        if (str.split(":").length > 1)
                        {
                            // Only the text before the first colon is kept, so "a:b:Foreground"
                            // gives "a" and ":Foreground" gives an empty name.
                            name = str.split(":")[0];
                        }
                        else
                        {
                            name = null;
                        }
                    }
                }
            }
            // The color value always comes from the widget itself; the parsed name only labels it,
            // and it is null when no entry matched.
            KebaColor kebaColor = new KebaColor(name, widget.getForeground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }

        // Background
        attributeTypeName = "Background";
        // Background entries are parsed the same way from the same name string, so
        // "x;red:Background;blue:Foreground" gives "red" here.
        if (attribute.equals(attributeTypeName))
        {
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
                            name = str.split(":")[0];
                        }
                        else
                        {
                            name = null;
                        }
                    }
                }
            }
            KebaColor kebaColor = new KebaColor(name, widget.getBackground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }

        // Enabled
        attributeTypeName = "Enabled";
        if (attribute.equals(attributeTypeName))
        {
            // Enabled is returned as a literal "true" or "false" without going through the
            // registry.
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

        // PreferredSize
        attributeTypeName = "PreferredSize";
        if (attribute.equals(attributeTypeName))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }

        // Any attribute name not handled above is logged and answered with null.
        KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": getObjectAttributeValue: no attribute found: " + attribute);
        return null;
    }

    /**
     * The guards mirror the getter but return false. For a known attribute, the value is parsed
     * through the registry. If the parsed object has the wrong type, a message is printed and the
     * widget is left unchanged, but true is still returned; false comes only from the guards or an
     * unknown name.
     */
    @Override
    public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
    {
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
        if (!(obj instanceof KvPanel))
        {
            KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KvPanel!");
            return false;
        }

        KvPanel widget = (KvPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // Background
        String attributeTypeName = "Background";
        if (attribute.equals(attributeTypeName))
        {
            // The "newcolor" type is expected to yield a KebaColor that carries both the color and
            // its name.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(javaObjectAttributeObject instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
                // Each call appends a new entry and never removes older ones. The getter then
                // reads the last matching entry.
                widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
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
                // The "boolean" type must parse to a Boolean for the widget to change.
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

        // Foreground
        attributeTypeName = "Foreground";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(javaObjectAttributeObject instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());
                // Foreground entries accumulate like Background entries. Setting "red" then "blue"
                // leaves "...;red:Foreground;blue:Foreground", and the getter returns "blue".
                widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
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

        // Unknown attribute names are logged and reported with false.
        KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": setObjectAttributeValue: no attribute found: " + attribute);
        return false;
    }

}
