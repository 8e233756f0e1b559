/*
 * Stand-in for the host editor's API: a dynamic attribute type, rendering its editor into the
 * properties view's form and giving back the Java expression the user built.
 */
package at.garravan.viewedit.core.attributes;

import java.util.List;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import at.garravan.viewedit.core.variable.IOpcFunctionParameter;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

public interface IDynamicVariableAttributeTypeHandler {

	String getDynamicAttribute();

	void setDynamicAttribute(String attributeValue);

	Boolean isValid();

	void render(Composite area, FormToolkit toolkit, String paramName);

	void render(Composite area, FormToolkit toolkit, SingleVariableDeclaration param);

	void renderKVB(Composite area, FormToolkit toolkit, IOpcFunctionParameter param);

	void setProject(Project prj);

	void setVariableTypes(List<String> variableTypes);

	boolean getParamIsSystemVar();

	void setParamIsSystemVar(boolean value);

	String getParamName();

	void setWidgetInstance(WidgetInstance widgetInstance);

	void setEnumConstants(String[] enumConstants);
}
