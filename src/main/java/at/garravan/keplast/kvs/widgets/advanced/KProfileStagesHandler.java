/*
 * Builds the number-of-stages field for a profile widget and reads or writes the display
 * attributes of a KvPanel. createObject gets a KNumFieldText from KProfile and, when the model
 * names a profile, looks up that profile's iNoOfPoints variable in the project's variable provider
 * to choose the field's label. The two attribute methods convert between attribute strings and the
 * panel's colors, enabled state, font and preferred size through the project's attribute type
 * registry. Color names are kept in the panel's name as ";name:Attribute" segments, which the
 * setter appends and the getter scans, so the newest segment for an attribute wins.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.core.variable.IBaseVariable;
import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.core.variable.IVariableProviderFactory;
import at.garravan.viewedit.core.variable.Variable;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;
import com.keba.kemro.kvs.keplast.profile.KProfile;
import com.keba.kemro.kvs.keplast.widgets.KNumFieldText;

import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;

public class KProfileStagesHandler extends KvsHandler
{
    public static final String ID = "keplast.kvs.kprofile.nofstages";

    @Override
    public Object createObject(WidgetInstance model,String projectName)
    {
        // The project name is stored on the handler first; the attribute methods later resolve
        // their registry through getProject().
        setProjectName(projectName);
        // The field is always returned, even with no Profile attribute or a failed lookup; only
        // its label depends on the steps below.
        KNumFieldText numfieldStages = KProfile.createStagesField();
        if (model.getAttributeValues().containsKey("Profile"))
        {
            final String profileName = model.getAttributeValues().get("Profile");
            // For a Profile attribute "Inj1" this builds the path "Inj1.Profile.iNoOfPoints".
            final String variable = profileName+".Profile.iNoOfPoints";
            final IProjectFactory projectFactory = ViewEditCorePlugin.getDefault().getProjectFactory();
            final Project p = projectFactory.getProject(projectName);
            // An unknown project leaves the field without a label.
            if (p != null)
            {
                final IVariableProviderFactory factory = ViewEditCorePlugin.getDefault().getVariableProviderFactory(p.getTargetPlatform());
                final IVariableProvider variables = factory.getInstance(p);
                // The tree is expanded down to this path before the flat list is read, so the
                // containsKey lookup below can find it.
                variables.expandTree(variable);
                final HashMap<String, IBaseVariable> variableList = variables.getFlatVariableList();
                if (variableList !=null && variableList.containsKey(variable))
                {
                    final IBaseVariable baseVariable = variableList.get(variable);
                    // Only a Variable carries long and short texts; any other IBaseVariable leaves
                    // the field unlabelled.
                    if (baseVariable instanceof Variable)
                    {
                        // Label precedence: an explicit Text attribute, then the TextLabelType
                        // choice, then the variable's short text by default.
                        String textLabel = null;
                        if (model.getAttributeValues().containsKey("Text"))
                        {
                            textLabel = model.getAttributeValues().get("Text");
                        }
                        else
                        {
                            // A TextLabelType value other than the two handled strings leaves
                            // textLabel null, so the fallback below applies.
                            if (model.getAttributeValues().containsKey("TextLabelType"))
                            {
                                String labelType = model.getAttributeValues().get("TextLabelType");

                                // ---- TextLabelType     ----
                                // ---- long variablename ----
                                if (labelType.equals("Long Variable Label"))
                                {
                                    textLabel = ((Variable) baseVariable).getLongText();
                                }
                                // ---- short variablename ----
                                else if (labelType.equals("Short Variable Label"))
                                {
                                    textLabel = ((Variable) baseVariable).getShortText();
                                }
                            }
                            else
                            {
                                textLabel = ((Variable) baseVariable).getShortText();
                            }
                        }
                        // Reached when the chosen text is null. For a short name "iNoOfPoints" the
                        // label becomes "_.iNoOfPoints".
                        if (textLabel == null)
                        {
                            textLabel = "_." + baseVariable.getShortName();
                        }
                        numfieldStages.setText(textLabel);
                    }
                }
            }
        }
        return numfieldStages;
    }

    @Override
    public String getObjectAttributeValue(Object obj, String attribute)
    {
        // Each invalid argument is logged and answered with null rather than an exception.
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

        if (! (obj instanceof KvPanel))
        {
            KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KvPanel!");
            return null;
        }

        KvPanel widget = (KvPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // The same string is both the requested attribute and the suffix searched for in the panel
        // name.
        String attributeTypeName = "Foreground";
        if (attribute.equals(attributeTypeName))
        {
            String name = null;
            // Example: the name "p;Red:Foreground;Blue:Background" splits into three items.
            // "Red:Foreground" ends with ":Foreground" and yields the name "Red". Every item is
            // checked and a later match overwrites an earlier one, so the segment the setter
            // appended most recently wins.
            String names = widget.getName();
            if (names != null)
            {
                // contains is only a quick pre-check; the endsWith test on each item makes the
                // exact match.
                if (names.contains(attributeTypeName))
                {
                    String arr[] = names.split(";");
                    for (String item : arr)
                    {
                        if (item.endsWith(":" + attributeTypeName))
                        {
                            String pc[] = item.split(":");
                            if (pc.length > 1)
                            {
                                name = pc[0];
                            }
                            else
                            {
                                name = null;
                            }
                        }
                    }
                }
            }
            // The name stays null when no segment matches. The color value itself is always read
            // from the widget.
            final KebaColor kebaColor = new KebaColor(name, widget.getForeground());

            // The registry's "newcolor" type turns the name and color pair into the attribute
            // string.
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);
        }

        // Same name scan as for Foreground, but matching the ":Background" suffix.
        attributeTypeName = "Background";
        if (attribute.equals(attributeTypeName))
        {
            String name = null;
            String names = widget.getName();
            if (names != null)
            {
                if (names.contains(attributeTypeName))
                {
                    String arr[] = names.split(";");
                    for (String item : arr)
                    {
                        if (item.endsWith(":" + attributeTypeName))
                        {
                            String pc[] = item.split(":");
                            if (pc.length > 1)
                            {
                                name = pc[0];
                            }
                            else
                            {
                                name = null;
                            }
                        }
                    }
                }
            }
            final KebaColor kebaColor = new KebaColor(name, widget.getBackground());

            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor",kebaColor);
        }

        attributeTypeName = "Enabled";
        if (attribute.equals(attributeTypeName))
        {
            // Enabled is answered directly as "true" or "false", without the registry.
            if (widget.isEnabled())
                return "true";
            else
                return "false";
        }

        attributeTypeName = "Font";
        if (attribute.equals(attributeTypeName))
        {
            // Font and preferred size are converted by the registry types "font" and "resolution".
            return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
        }

        attributeTypeName = "PreferredSize";
        if (attribute.equals(attributeTypeName))
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }

        // attribute not found!
        KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
                ": getObjectAttributeValue: no attribute found: " + attribute);

        // Any attribute not matched above is logged and yields null.
        return null;
    }

    @Override
    public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
    {
        // false is returned only for bad arguments or an unknown attribute.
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

        if (! (obj instanceof KvPanel))
        {
            KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KvPanel!");
            return false;
        }

        KvPanel widget = (KvPanel)obj;
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

        // Exactly one branch can match, so the order here may differ from the getter's.
        String attributeTypeName = "Background";
        if (attribute.equals(attributeTypeName))
        {
            // The registry parses the string into a KebaColor through the "newcolor" type, the
            // same type the getter uses.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);

            // When conversion gives another type, only a console message is printed. The widget
            // stays unchanged and the method still returns true.
            if (! (javaObjectAttributeObject instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());
                // Appends a segment, for example turning "p" into "p;Red:Background". The getter
                // takes the last matching segment, so repeated sets grow the name, but reads see
                // the newest color.
                widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
            }
            return true;
        }

        attributeTypeName = "Enabled";
        if (attribute.equals(attributeTypeName))
        {
            // The "boolean" type must yield a Boolean. The cast below then unboxes it for
            // setEnabled.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);

            if (! (javaObjectAttributeObject instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Boolean");
            }
            else
            {
                widget.setEnabled((Boolean)javaObjectAttributeObject);
            }
            return true;
        }

        attributeTypeName = "Font";
        if (attribute.equals(attributeTypeName))
        {
            // The "font" type must yield a java.awt.Font, otherwise the panel keeps its current
            // font.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);

            if (! (javaObjectAttributeObject instanceof Font))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Font");
            }
            else
            {
                widget.setFont((Font)javaObjectAttributeObject);
            }
            return true;
        }

        attributeTypeName = "Foreground";
        if (attribute.equals(attributeTypeName))
        {
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);

            if (! (javaObjectAttributeObject instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());
                // Same bookkeeping as for Background. The getter finds the newest ":Foreground"
                // segment, so the stored name stays in step with the color set here.
                widget.setName(widget.getName() + ";" + ((KebaColor)javaObjectAttributeObject).getColorName() + ":" + attributeTypeName);
            }
            return true;
        }

        attributeTypeName = "PreferredSize";
        if (attribute.equals(attributeTypeName))
        {
            // "resolution" is the registry type the getter also uses for PreferredSize, so the two
            // methods round-trip the same format.
            Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);

            if (! (javaObjectAttributeObject instanceof Dimension))
            {
                System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
            }
            else
            {
                widget.setPreferredSize((Dimension)javaObjectAttributeObject);
            }
            return true;
        }

        // attribute not found!
        KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
                ": setObjectAttributeValue: no attribute found: " + attribute);

        // An unmatched attribute is logged and reported with false.
        return false;
    }
}
