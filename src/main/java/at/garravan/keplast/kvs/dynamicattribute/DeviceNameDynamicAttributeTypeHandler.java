/*
 * Edits a device name for a dynamic attribute in a form, using a label, a text field and a "..."
 * button that opens a device browser dialog. The unwrapped name is kept in sDeviceName.
 * getDynamicAttribute wraps it as PlastFunctionUtils.createDeviceName("..."), and
 * setDynamicAttribute strips that wrapper off again. Once the widgets exist, isValid copies
 * non-blank field text into sDeviceName. setProject must be called before either render overload,
 * because both read the project's target platform to obtain a variable provider.
 */
package at.garravan.keplast.kvs.dynamicattribute;

import at.garravan.keplast.kvs.dialog.DeviceIDNameBrowserDialog;
import at.garravan.viewedit.core.ITargetPlatformHandler;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.ViewEditUtility;
import at.garravan.viewedit.core.attributes.IDynamicVariableAttributeTypeHandler;
import at.garravan.viewedit.core.variable.IKebaIecVariableProvider;
import at.garravan.viewedit.core.variable.IOpcFunctionParameter;
import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.core.variable.IVariableProviderFactory;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.List;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class DeviceNameDynamicAttributeTypeHandler implements IDynamicVariableAttributeTypeHandler {

	/**
	 * Unwrapped device name. It starts empty and is filled by setDynamicAttribute, by an OK in the
	 * browser dialog, or by isValid.
	 */
	String sDeviceName = "";
	Text text;
	Button deviceNameBrowserButton;
	Project project;
	IVariableProvider variables;
	boolean paramIsSysVar = false;
	String paramName;

	private final static String sDEVICE_NAME_CREATE_PREFIX = "PlastFunctionUtils.createDeviceName(\"";
	private final static String sDEVICE_NAME_CREATE_POSTFIX = "\")";

	@Override
	public String getDynamicAttribute() {
		// For the name Mold1 this yields PlastFunctionUtils.createDeviceName("Mold1"). The else
		// branch returns the stored value unwrapped, as it does for the initial empty name.
		if (sDeviceName != "")
			return sDEVICE_NAME_CREATE_PREFIX + sDeviceName + sDEVICE_NAME_CREATE_POSTFIX;
		else
			return sDeviceName;
	}

	@Override
	public Boolean isValid() {
		// Before render, text is null and only the stored name is checked. After render, the field
		// content decides, and a non-blank entry is copied into sDeviceName so getDynamicAttribute
		// returns what was typed. Blank or whitespace-only input gives false and leaves
		// sDeviceName unchanged.
		if (text != null) {
			String sText = text.getText();
			if (sText != null && sText.trim().length() > 0) {
				sDeviceName = sText;
				return true;
			}
		} else {
			if (sDeviceName != null && sDeviceName.trim().length() > 0)
				return true;
		}
		return false;
	}

	@Override
	public void render(Composite area, FormToolkit toolkit, String paramName) {
		this.paramName = paramName;
		Label label = toolkit.createLabel(area, paramName);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		// The field starts with the current name, so setDynamicAttribute has to run before render
		// for a stored value to appear.
		text = toolkit.createText(area, sDeviceName);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		deviceNameBrowserButton = toolkit.createButton(area, "...", SWT.PUSH);

		// Depends on setProject having been called; with a null project this line throws a
		// NullPointerException.
		IVariableProviderFactory lFactory = ViewEditCorePlugin.getDefault().getVariableProviderFactory(project.getTargetPlatform());

		variables = lFactory.getInstance(project);

		deviceNameBrowserButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				// Providers that are not an IKebaIecVariableProvider skip this check and go
				// straight to the dialog.
				if (variables instanceof IKebaIecVariableProvider && !((IKebaIecVariableProvider) variables).getValidIecEditVersionInstalled()) {
					// Show only a message box
					ITargetPlatformHandler handler = ViewEditUtility.getTargetPlatformHandler(project.getTargetPlatform().getName());
					ViewEditUtility.openMsgBoxNoValidIecVersion(handler.getIecEditVersion(project.getTargetPlatform()));
					return;
				}

				// The dialog is seeded with whatever is currently typed in the field, not with
				// sDeviceName.
				DeviceIDNameBrowserDialog lDialog = new DeviceIDNameBrowserDialog(variables, text.getText());

				lDialog.create();
				lDialog.getShell().setSize(400, 300);
				// On cancel, both the field and sDeviceName keep their values.
				if (lDialog.open() == Window.OK) {
					// On OK, the stored name and the field both take the chosen name, which keeps
					// them in step.
					sDeviceName = lDialog.getDeviceName();
					text.setText(sDeviceName);
				}

			}
		});
		toolkit.paintBordersFor(area);
	}

	@Override
	public void setDynamicAttribute(String attributeValue) {
		if (attributeValue != null) {
			// Example: PlastFunctionUtils.createDeviceName("Mold1") gives temp Mold1. If the
			// postfix is missing, everything after the prefix is kept. If the prefix is absent or
			// the input is null, temp stays null and sDeviceName is not changed.
			int idx = attributeValue.indexOf(sDEVICE_NAME_CREATE_PREFIX);
			String temp = null;
			if (idx >= 0) {
				temp = attributeValue.substring(idx + sDEVICE_NAME_CREATE_PREFIX.length());
				idx = temp.indexOf(sDEVICE_NAME_CREATE_POSTFIX);
				if (idx >= 0)
					temp = temp.substring(0, idx);
			}
			if (temp != null)
				sDeviceName = temp;
		}
	}

	@Override
	public void setProject(Project prj) {
		this.project = prj;
	}

	@Override
	public void setVariableTypes(List<String> variableTypes) {
	}

	@Override
	public void renderKVB(Composite area, FormToolkit toolkit, IOpcFunctionParameter param) {
		// TODO DeviceNameDynamicAttributeTypeHandler.renderKVB: nothing implemented yet
	}

	@Override
	public boolean getParamIsSystemVar() {
		return paramIsSysVar;

	}

	@Override
	public void setParamIsSystemVar(boolean value) {
		paramIsSysVar = value;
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

	/**
	 * Works like the String overload, but the name comes from the JDT parameter declaration and
	 * the label adds its type, e.g. device (String).
	 */
	@Override
	public void render(Composite area, FormToolkit toolkit, SingleVariableDeclaration param) {
		paramName = param.getName().toString();
		String paramType = param.getType().toString();

		Label label = toolkit.createLabel(area, paramName + " (" + paramType + ")");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));
		text = toolkit.createText(area, sDeviceName);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1));
		deviceNameBrowserButton = toolkit.createButton(area, "...", SWT.PUSH);

		IVariableProviderFactory lFactory = ViewEditCorePlugin.getDefault().getVariableProviderFactory(project.getTargetPlatform());

		variables = lFactory.getInstance(project);

		deviceNameBrowserButton.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {

				if (variables instanceof IKebaIecVariableProvider && !((IKebaIecVariableProvider) variables).getValidIecEditVersionInstalled()) {
					// Show only a message box
					ITargetPlatformHandler handler = ViewEditUtility.getTargetPlatformHandler(project.getTargetPlatform().getName());
					ViewEditUtility.openMsgBoxNoValidIecVersion(handler.getIecEditVersion(project.getTargetPlatform()));
					return;
				}

				DeviceIDNameBrowserDialog lDialog = new DeviceIDNameBrowserDialog(variables, text.getText());

				lDialog.create();
				lDialog.getShell().setSize(400, 300);
				if (lDialog.open() == Window.OK) {
					sDeviceName = lDialog.getDeviceName();
					text.setText(sDeviceName);
				}

			}
		});
		toolkit.paintBordersFor(area);
	}

}
