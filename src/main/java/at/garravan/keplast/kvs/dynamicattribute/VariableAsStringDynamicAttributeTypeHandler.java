/*
 * Reuses the parent variable handler but stores the chosen variable as a string call.
 * getDynamicAttribute wraps the parent's value as PlastFunctionUtils.createVariableString("..."),
 * and setDynamicAttribute strips that wrapper before handing the value to the parent. After the
 * parent renders, every Text in the area is made editable so a name can also be typed in.
 */
package at.garravan.keplast.kvs.dynamicattribute;

import at.garravan.viewedit.ui.dynamicattribute.KVariableDynamicAttributeTypeHandler;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

/**
 * This Type handler is for generating text like {@code "PlastFunctionUtils.createVariableString(\"String\")"}
 */
public class VariableAsStringDynamicAttributeTypeHandler extends KVariableDynamicAttributeTypeHandler {

	private final static String sVARIABLE_NAME_CREATE_PREFIX = "PlastFunctionUtils.createVariableString(\"";
	private final static String sVARIABLE_NAME_CREATE_POSTFIX = "\")";

	@Override
	public String getDynamicAttribute() {
		// Example: a parent value Cycle.Time yields
		// PlastFunctionUtils.createVariableString("Cycle.Time"). A null or empty value is returned
		// unwrapped.
		if (super.getDynamicAttribute() != null && !"".equals(super.getDynamicAttribute())) {
			return sVARIABLE_NAME_CREATE_PREFIX + super.getDynamicAttribute() + sVARIABLE_NAME_CREATE_POSTFIX;
		}
		else {
			return super.getDynamicAttribute();
		}
	}

	@Override
	public void setDynamicAttribute(String attributeValue) {

		if (attributeValue != null) {
			int idx = attributeValue.indexOf(sVARIABLE_NAME_CREATE_PREFIX);
			String temp = null;
			if (idx >= 0) {
				temp = attributeValue.substring(idx + sVARIABLE_NAME_CREATE_PREFIX.length());
				idx = temp.indexOf(sVARIABLE_NAME_CREATE_POSTFIX);
				if (idx >= 0)
					temp = temp.substring(0, idx);
			}
			// When the prefix is not found, temp is still null, so the parent receives null rather
			// than the raw text.
			super.setDynamicAttribute(temp);
		} else {
			super.setDynamicAttribute(attributeValue);
		}
	}

	@Override
	public Boolean isValid() {
		// Validity is checked on the parent's unwrapped value, not on the wrapped text.
		String val = super.getDynamicAttribute();
		if ((val != null) && (val.trim().length() > 0))
			return true;
		return false;
	}

	@Override
	public void render(Composite area, FormToolkit toolkit, SingleVariableDeclaration param) {
		super.render(area, toolkit, param);
		makeTextFieldEditable(area);
	}

	@Override
	public void render(Composite area, FormToolkit toolkit, String paramName) {
		super.render(area, toolkit, paramName);
		makeTextFieldEditable(area);
	}

	private void makeTextFieldEditable(Composite area) {
		if (area == null)
			return;

		// Only direct children are visited, and every Text among them becomes editable, not only
		// the one the parent just created.
		Control[] children = area.getChildren();
		for (int i = 0; i < children.length; i++)
			if (children[i] instanceof Text)
				((Text) children[i]).setEditable(true);
	}

}
