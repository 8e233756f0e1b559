/* Stand-in for the host editor's variable dynamic attribute type: a labelled read-only field holding the variable name. */
package at.garravan.viewedit.ui.dynamicattribute;

public class KVariableDynamicAttributeTypeHandler extends StringDynamicAttributeTypeHandler {

	public KVariableDynamicAttributeTypeHandler() {
		super(false);
	}
}
