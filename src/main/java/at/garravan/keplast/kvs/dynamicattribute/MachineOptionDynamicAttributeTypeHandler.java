/*
 * Lets the user pick a machine option from a read-only combo. The options are found by reflection:
 * public fields of system.hmi.MachineEquipment, loaded through the project's class loader, whose
 * type name ends with MachineOptionID. Each field name maps to
 * system.hmi.MachineEquipment.<field>. The combo lists the sorted field names, and a selection
 * stores the qualified name in option, which getDynamicAttribute returns. setProject must run
 * before the first render, because loading uses the project name; the loaded class is then cached
 * in mMachineEquipClass.
 */
package at.garravan.keplast.kvs.dynamicattribute;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.ViewEditUtility;
import at.garravan.viewedit.core.attributes.IDynamicVariableAttributeTypeHandler;
import at.garravan.viewedit.core.variable.IOpcFunctionParameter;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.jdt.core.dom.SingleVariableDeclaration;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.forms.widgets.FormToolkit;

public class MachineOptionDynamicAttributeTypeHandler implements IDynamicVariableAttributeTypeHandler {

	/**
	 * Maps each displayed field name to its qualified name. It is rebuilt on every render.
	 */
	Map<String, String> optionsClassList;
	List<String> optionList = null;

	boolean paramIsSysVar = false;

	String paramType = null;
	String paramName = null;
	ComboViewer optionViewer;

	/**
	 * Qualified option such as system.hmi.MachineEquipment.OPT_A. It stays empty until
	 * setDynamicAttribute is called or a selection is made.
	 */
	String option = "";

	@Override
	public void render(Composite area, FormToolkit toolkit, SingleVariableDeclaration param) {

		paramName = param.getName().toString();
		paramType = param.getType().toString();
		Label label = toolkit.createLabel(area, paramName + " (" + paramType + ")");
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		optionViewer = new ComboViewer(area, SWT.BORDER | SWT.READ_ONLY);
		// The combo spans two grid columns.
		optionViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		optionViewer.setContentProvider(new ArrayContentProvider());

		optionsClassList = getOptionsList();
		optionList = new ArrayList<String>(optionsClassList.keySet());
		Collections.sort(optionList);

		optionViewer.setInput(optionList);
		// Preselects only when the stored option is one of the map's values. The combo shows the
		// text after the last dot, so system.hmi.MachineEquipment.OPT_A shows OPT_A, which is the
		// map key. An unknown value leaves the combo blank but keeps option unchanged.
		if (option != null && optionsClassList.containsValue(option)) {
			optionViewer.getCombo().setText(option.substring(option.lastIndexOf(".") + 1));
		}
		optionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// Turns the displayed field name back into the qualified name through the map.
				option = optionsClassList.get(optionViewer.getCombo().getText());
			}
		});
	}

	/**
	 * The label text comes from the ChangeLanguage resource. The paramName argument is not stored,
	 * so getParamName keeps whatever the other overload set, or null.
	 */
	@Override
	public void render(Composite area, FormToolkit toolkit, String paramName) {
		Label label = toolkit.createLabel(area, ChangeLanguage.MachineOptionDynamicAttributeTypeHandler_EquipmentOptionLabel);
		label.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		optionViewer = new ComboViewer(area, SWT.BORDER | SWT.READ_ONLY);
		optionViewer.getCombo().setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, 2, 1));
		optionViewer.setContentProvider(new ArrayContentProvider());

		optionsClassList = getOptionsList();
		optionList = new ArrayList<String>(optionsClassList.keySet());
		Collections.sort(optionList);

		optionViewer.setInput(optionList);
		if (option != null && optionsClassList.containsValue(option)) {
			optionViewer.getCombo().setText(option.substring(option.lastIndexOf(".") + 1));
		}
		optionViewer.addSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				option = optionsClassList.get(optionViewer.getCombo().getText());
			}
		});
	}

	@Override
	public String getDynamicAttribute() {
		return option;
	}

	@Override
	public void setDynamicAttribute(String attributeValue) {

		if (attributeValue != null) {
			// Stores the value as given, without checking it against the option list; null is
			// ignored.
			option = attributeValue;
		}
	}

	@Override
	public Boolean isValid() {
		// An empty or whitespace-only option counts as invalid.
		if (option == null || option.trim().length() <= 0) {
			return false;
		}
		return true;
	}


	/**
	 * Any exception during loading or reflection is printed and caught. Whatever entries were
	 * collected so far are returned, which is an empty map when the class could not be loaded.
	 */
	private Map<String, String> getOptionsList() {
		Map<String, String> fieldMap = new HashMap<String, String>();

		URLClassLoader cl = null;

		try {
			String className = "system.hmi.MachineEquipment";
			// The class is loaded once per handler and then reused. On later calls no loader is
			// opened, so cl stays null and the finally block closes nothing.
			if (mMachineEquipClass == null) {
				cl = ViewEditUtility.getClassLoader(mProject.getName());

				try {
					mMachineEquipClass = cl.loadClass(className);
				} catch (ClassNotFoundException e) {
					System.out.println("MachineOptionDynamicAttributeTypeHandler: could not load class: " + className);
				}
			}
			Field[] fields = mMachineEquipClass.getFields();
			for (Field f : fields) {
				// Matching uses the suffix of the field type's fully qualified name. getFields
				// returns public fields only, including inherited public ones.
				if (f.getType().getName().endsWith("MachineOptionID")) {
					String fieldName = f.getName();
					fieldMap.put(fieldName, className + "." + fieldName);
				}
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Closes only a loader opened during this call, and the finally block does this even
			// when reflection failed.
			if (cl != null) {
				try {
					cl.close();
				}
				catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return fieldMap;
	}

	@Override
	public void renderKVB(Composite area, FormToolkit toolkit, IOpcFunctionParameter param) {
		// TODO MachineOptionDynamicAttributeTypeHandler.renderKVB: nothing implemented yet
		System.out.println(this.getClass().getName() + " renderKVB is not implemented now");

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
	public void setProject(Project prj) {
		mProject = prj;
	}
	private Project mProject;

	@Override
	public void setVariableTypes(List<String> variableTypes) {
	}

	@Override
	public void setWidgetInstance(WidgetInstance widgetInstance) {
	}

	@Override
	public void setEnumConstants(String[] enumConstants) {
	}

	/**
	 * Cached MachineEquipment class, filled by the first successful getOptionsList.
	 */
	private Class<?> mMachineEquipClass;

}
