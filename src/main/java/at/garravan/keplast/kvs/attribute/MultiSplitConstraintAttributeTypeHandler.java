/*
 * Handles a layout-constraint attribute that names a region of a split container, converting
 * between upper-case tokens such as SEPARATOR_TOP and camel-case names such as SeparatorTop.
 * getCellEditor needs setWidgetInstance to have been called first. It reads the widget's parent
 * and removes from a fixed list of eight regions those already used by sibling widgets. The
 * remaining regions are offered in a combo box, and a validator on that editor accepts only
 * strings that getAttributeObject recognises.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.attributes.IProjectSpecificAttributeTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.propertiesview.StringComboBoxCellEditor;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.viewers.ICellEditorValidator;

public class MultiSplitConstraintAttributeTypeHandler implements
		IProjectSpecificAttributeTypeHandler {

	/**
	 * The widget being edited; its parent supplies the siblings whose regions are excluded, and it
	 * is compared by identity so that its own region stays selectable.
	 */
	private WidgetInstance widgetInstance;
	private String projectName;

	@Override
	public Object getAttributeObject(String attributeValue) {
		// Each of the eight recognised tokens maps to one camel-case name, for example TITLE_RIGHT
		// to TitleRight; any other value, including a lower-case spelling, gives null.
		if (attributeValue == null) {
			return null;
		} else if (attributeValue.equals("TOP")) {
			return "Top";
		} else if (attributeValue.equals("RIGHT")) {
			return "Right";
		} else if (attributeValue.equals("LEFT")) {
			return "Left";
		} else if (attributeValue.equals("BOTTOM")) {
			return "Bottom";
		} else if (attributeValue.equals("SEPARATOR_TOP")) {
			return "SeparatorTop";
		} else if (attributeValue.equals("SEPARATOR")) {
			return "Separator";
		} else if (attributeValue.equals("SEPARATOR_BOTTOM")) {
			return "SeparatorBottom";
		} else if (attributeValue.equals("TITLE_RIGHT")) {
			return "TitleRight";
		} else
			return null;
	}

	@Override
	public String getAttributeObjectModelString(Object attributeObj) {
		// Exact inverse of getAttributeObject over the same eight pairs; non-strings and unknown
		// names give null.
		if (attributeObj == null) {
			return null;
		}
		if (attributeObj instanceof String) {
			if (((String) attributeObj).equals("Top")) {
				return "TOP";
			} else if (((String) attributeObj).equals("Right")) {
				return "RIGHT";
			} else if (((String) attributeObj).equals("Left")) {
				return "LEFT";
			} else if (((String) attributeObj).equals("Bottom")) {
				return "BOTTOM";
			} else if (((String) attributeObj).equals("SeparatorTop")) {
				return "SEPARATOR_TOP";
			} else if (((String) attributeObj).equals("Separator")) {
				return "SEPARATOR";
			} else if (((String) attributeObj).equals("SeparatorBottom")) {
				return "SEPARATOR_BOTTOM";
			} else if (((String) attributeObj).equals("TitleRight")) {
				return "TITLE_RIGHT";
			}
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

				Object lContainerWidget = widgetInstance.eContainer();
				
				// Sets the order of the offered regions, which the combo keeps after used regions
				// are removed.
				String[] lRegions = new String[] { "TOP", "LEFT", "RIGHT",
					"BOTTOM", "SEPARATOR_TOP", "SEPARATOR", "SEPARATOR_BOTTOM", "TITLE_RIGHT" };
				List<String> usedRegions = new LinkedList<String>();
				List<String> availableRegions = new LinkedList<String>();
				
				// regions already taken by sibling widgets are not offered
				if (lContainerWidget instanceof ContainerWidgetInstance) {
					ContainerWidgetInstance lContainerWidgetInstance = (ContainerWidgetInstance) lContainerWidget;
					List<WidgetInstance> lWidgetInstances = lContainerWidgetInstance
								.getWidgetInstances();
					for (WidgetInstance lWidgetInstance : lWidgetInstances) {
						// The identity check skips the edited widget itself, so its current region
						// stays in the list; for example, with siblings on TOP and LEFT the items
						// are RIGHT, BOTTOM, SEPARATOR_TOP, SEPARATOR, SEPARATOR_BOTTOM,
						// TITLE_RIGHT.
						if(lWidgetInstance != widgetInstance){
							usedRegions.add(lWidgetInstance.getLayoutConstraint());
						}
						
					}
				} 
				
				// If the parent is not a ContainerWidgetInstance, usedRegions stays empty and all
				// eight regions are offered.
				for (String lRegion : lRegions) {
					if(!usedRegions.contains(lRegion))
						availableRegions.add(lRegion);
				}

				stringComboBoxCellEditor.setItems(availableRegions
						.toArray(new String[0]));

		// The validator passes the entered value through getAttributeObject, so an upper-case
		// token such as BOTTOM is accepted. "Bottom" or any unknown text returns the
		// position-not-valid message, and a non-string returns the type message.
		stringComboBoxCellEditor.setValidator(new ICellEditorValidator() {
			@Override
			public String isValid(Object value) {
				if (value instanceof String) {
					if (getAttributeObject((String) value) == null) {
						return ChangeLanguage.MultiSplitConstraintAttributeTypeHandler_PositionNotValid;
					}
					return null;
				}
				return ChangeLanguage.MultiSplitConstraintAttributeTypeHandler_NotAValidStringType;
			}
		});
		return stringComboBoxCellEditor;
	}

	@Override
	public String openDialogEditor(ISectionAttribute sectionAttribute) {
		return null;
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

	@Override
	public String getLabeledValue(ISectionAttribute sectionAttribute) {
		return sectionAttribute.getValue();
	}

}
