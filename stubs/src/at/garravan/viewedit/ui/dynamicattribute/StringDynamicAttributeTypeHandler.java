/* Stand-in for the host editor's string dynamic attribute type: a labelled text field whose text is the attribute's value. */
package at.garravan.viewedit.ui.dynamicattribute;

import java.util.List;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

import at.garravan.viewedit.core.attributes.IDynamicVariableAttributeTypeHandler;
import at.garravan.viewedit.core.variable.IOpcFunctionParameter;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

public class StringDynamicAttributeTypeHandler implements IDynamicVariableAttributeTypeHandler {

	private final boolean editable;
	private String value = "";
	private Text text;
	private String paramName;
	private boolean paramIsSystemVar;

	public StringDynamicAttributeTypeHandler() {
		this(true);
	}

	StringDynamicAttributeTypeHandler(boolean editable) {
		this.editable = editable;
	}

	/** The text in the field once rendered, else the value set. */
	@Override
	public String getDynamicAttribute() {
		return text != null && !text.isDisposed() ? text.getText() : value;
	}

	@Override
	public void setDynamicAttribute(String attributeValue) {
		value = attributeValue;
		if (text != null && !text.isDisposed()) {
			text.setText(attributeValue == null ? "" : attributeValue);
		}
	}

	@Override
	public Boolean isValid() {
		String v = getDynamicAttribute();
		return v != null && v.trim().length() > 0;
	}

	@Override
	public void render(Composite area, FormToolkit toolkit, String paramName) {
		this.paramName = paramName;
		toolkit.createLabel(area, paramName).setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		text = toolkit.createText(area, value == null ? "" : value);
		text.setEditable(editable);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		toolkit.paintBordersFor(area);
	}

	@Override
	public void render(Composite area, FormToolkit toolkit, SingleVariableDeclaration param) {
		render(area, toolkit, param.getName().toString() + " (" + param.getType().toString() + ")");
		paramName = param.getName().toString();
	}

	@Override
	public void renderKVB(Composite area, FormToolkit toolkit, IOpcFunctionParameter param) {
		render(area, toolkit, param.getName());
	}

	@Override
	public void setProject(Project prj) {
	}

	@Override
	public void setVariableTypes(List<String> variableTypes) {
	}

	@Override
	public boolean getParamIsSystemVar() {
		return paramIsSystemVar;
	}

	@Override
	public void setParamIsSystemVar(boolean value) {
		paramIsSystemVar = value;
	}

	@Override
	public String getParamName() {
		return paramName;
	}

	@Override
	public void setWidgetInstance(WidgetInstance widgetInstance) {
	}

	@Override
	public void setEnumConstants(String[] enumConstants) {
	}
}
