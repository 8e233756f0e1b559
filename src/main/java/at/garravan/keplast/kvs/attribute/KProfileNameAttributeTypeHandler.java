/*
 * Offers a combo-box editor for a profile-name attribute, with choices drawn from the model. Once
 * setWidgetInstance has stored the edited widget, getCellEditor climbs upward from that widget's
 * container. It then scans every descendant of the last object reached for widgets with id
 * keplast.kvs.kprofile.table and collects their ProfileName attribute values. Attribute values
 * pass through unchanged in both directions, and no dialog editor is offered.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.viewedit.core.attributes.IProjectSpecificAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.propertiesview.StringComboBoxCellEditor;
import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;

public class KProfileNameAttributeTypeHandler implements
		IProjectSpecificAttributeTypeHandler {
	
	/**
	 * Set by setWidgetInstance and used by getCellEditor as the start of the model search; while
	 * it is still null, only the empty choice is offered.
	 */
	private WidgetInstance widgetInstance;
	private String projectName;	

	@Override
	public Object getAttributeObject(String attributeValue) {
		if (attributeValue != null)
			return attributeValue;
		return null;
	}

	@Override
	public String getAttributeObjectModelString(Object attributeObj) {
		// Strings are returned unchanged; non-strings, including null, give null.
		if (attributeObj instanceof String) {
			return (String) attributeObj;
		}
		return null;

	}

	@Override
	public List<ISectionAttribute> getAttributes(
			ISectionAttribute baseAttribute) {
		return null;
	}

	@Override
	public Boolean hasDialogEditor() {
		return false;
	}

	@Override
	public Object getCellEditor(ISectionAttribute sectionAttribute) {
		StringComboBoxCellEditor stringComboBoxCellEditor = new StringComboBoxCellEditor();
		
		// Stays null when no widget instance is set or its container is null; otherwise it holds
		// the last container found on the way up.
		EObject base = null;
		if (widgetInstance != null) {
			EObject eobj = widgetInstance.eContainer();	
			while (eobj != null || eobj instanceof Mask) {
				base = eobj;
				eobj = eobj.eContainer();
			}
		}
		
		Vector<String> vNames = new Vector<String>();
		// The empty first entry lets the user clear the selection; for example, two profile tables
		// named A and B give the items "", A, B in model traversal order.
		vNames.add("");
		if (base != null) {
			TreeIterator<EObject> schaun = base.eAllContents();
			
			while (schaun.hasNext()) {
				EObject eObject = schaun.next();
				if (eObject instanceof WidgetInstance) {
					if ("keplast.kvs.kprofile.table".equals(
							((WidgetInstance) eObject).getWidgetId())) {
						// Tables without a ProfileName value are skipped, and a name used by
						// several tables is added once per table.
						String value = (String) ((WidgetInstance) eObject).getAttributeValues().get("ProfileName");
						if (value != null)
							vNames.add(value);
					}
				}
			}
		}

		String[] items = new String[vNames.size()];
		vNames.toArray(items);
		stringComboBoxCellEditor.setItems(items);
		
		return stringComboBoxCellEditor;
	}

	@Override
	public String openDialogEditor(ISectionAttribute sectionAttribute) {
		return null;
	}

	@Override
	public String getLabeledValue(ISectionAttribute sectionAttribute) {
		return sectionAttribute.getValue();
	}

	@Override
	public String getProjectName() {
		return this.projectName;
	}

	@Override
	public void setProjectName(String name) {
		this.projectName = name;
	}

	@Override
	public void setWidgetInstance(WidgetInstance widgetInstance) {
		this.widgetInstance = widgetInstance;
	}
}
