/*
 * Lets the editor treat a CompWidgetAttributeHelper as a widget: createObject returns a fresh
 * helper, and the two attribute methods map the names StringAttribute, TextAttribute and
 * BooleanAttribute onto its fields. The two text values are stored and returned as given, and a
 * field that is still null reads back as the empty string. The boolean is parsed through the
 * project's attribute type registry and returned as "true" or "false". Unknown names, null
 * arguments or a wrong object type are logged and give null from the getter or false from the
 * setter.
 */
package at.garravan.keplast.kvs.widgets.helper;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

public class CompWidgetAttributeHelperHandler extends KvsHandler {

    /**
     * Identifier string for this handler; nothing in this class reads it.
     */
    public static final String ID = "keplast.kvs.helper.compwidgetattributehelper";

    /**
     * Records the project name and returns a new helper with every field at its default; the model
     * argument is not used.
     */
    public Object createObject(WidgetInstance model, String project) {
        
    	setProjectName(project);
    	CompWidgetAttributeHelper helper = new CompWidgetAttributeHelper();
    	
        return helper;
    }
    
    @Override
    public String getObjectAttributeValue(Object obj, String attribute) {
            this.toString();
            // These guard clauses log the problem and return null instead of throwing.
            if (obj == null) {
                    KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
                    return null;
            }
            if (attribute == null) {
                    KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
                    return null;
            }
            if (!(obj instanceof CompWidgetAttributeHelper)) {
                    KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no CompWidgetAttributeHelper!");
                    return null;
            }

            CompWidgetAttributeHelper widget = (CompWidgetAttributeHelper)obj;
            
            String sAttributeName = "";

            sAttributeName = "StringAttribute";
            if (attribute.equals(sAttributeName)) {
                    // A field that has never been set is still null and is reported as the empty
                    // string.
                    if (widget.getStringAttribute() != null) {
                            return widget.getStringAttribute();
                    } else {
                            return "";
                    }
            }
            
            sAttributeName = "TextAttribute";
            if (attribute.equals(sAttributeName)) {
                    if (widget.getTextAttribute() != null) {
                            return widget.getTextAttribute();
                    } else {
                            return "";
                    }
            }
            
            sAttributeName = "BooleanAttribute";
            if (attribute.equals(sAttributeName)) {
            		// Written as "true" or "false" directly, although the setter parses this value
            		// through the registry.
            		if (widget.isBooleanAttribute())
            			return "true";
            		else
            			return "false";
            }
            
            // Reached when the name matches none of the three attributes; the matching is exact
            // and case-sensitive.
            KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
                            + ": getObjectAttributeValue: no attribute found: " + attribute);
            return null;
    }

    /**
     * Returns true for any of the three known names even when the value is rejected, in which case
     * the rejection is only printed to the console. Unknown names and bad arguments return false.
     */
    @Override
    public Boolean setObjectAttributeValue(Object obj, String attribute,
                    String value) {
            if (obj == null) {
                    KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
                    return false;
            }
            if (attribute == null) {
                    KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
                    return false;
            }
            if (!(obj instanceof CompWidgetAttributeHelper)) {
                    KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no CompWidgetAttributeHelper!");
                    return false;
            }

            CompWidgetAttributeHelper widget = (CompWidgetAttributeHelper)obj;
            // Only BooleanAttribute uses the registry, but it is fetched before the attribute name
            // is checked.
            IAttributeTypeRegistry atr =
                            ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

            Object javaObjectAttributeObject = null;
            
            String sAttributeName = "";

            sAttributeName = "StringAttribute";
            if (attribute.equals(sAttributeName)) {
	            	// Because value is declared as String, this test fails only when value is
	            	// null, and a null value leaves the field unchanged.
	            	if (!(value instanceof String)) {
	                    System.out.println("setObjectAttributeValue: set " +
	                                    sAttributeName + ": object not instanceof String");
	            	} else {
	            		widget.setStringAttribute(value);
	            	}
                    return true;
            }
            
            sAttributeName = "TextAttribute";
            if (attribute.equals(sAttributeName)) {
	            // Same null-only test as StringAttribute; a null value keeps the previous text.
	            if (!(value instanceof String)) {
	                System.out.println("setObjectAttributeValue: set " +
	                                   sAttributeName + ": object not instanceof String");
	            } else {
	            	widget.setTextAttribute(value);
	            }
	            return true;
            }
            
            sAttributeName = "BooleanAttribute";
            if (attribute.equals(sAttributeName)) {
            	// The "boolean" attribute type turns the string into a Boolean; any other result
            	// leaves the flag as it was.
            	javaObjectAttributeObject =
            			getAttributeTypeStringValueObject(atr, "boolean", value);
                if (!(javaObjectAttributeObject instanceof Boolean)) {
                        System.out.println("setObjectAttributeValue: set " +
                        					sAttributeName + ": object not instanceof Boolean");
                } else {
                	widget.setBooleanAttribute((Boolean)javaObjectAttributeObject);
                }
                return true;
            }
            
            // An unmatched name is logged and returns false.
            KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()
                            + ": setObjectAttributeValue: no attribute found: " + attribute);
            return false;
    }
}
