package at.garravan.keplast.kvs.layout;

import at.garravan.viewedit.core.layout.ILayoutManager;
import at.garravan.viewedit.core.layout.ILayoutSwitchStatus;
import at.garravan.viewedit.kvs.layout.AbstractKvsLayoutManager;
import at.garravan.viewedit.kvs.layout.KvsLayoutSwitchStatus;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.layout.KPBeanLayout;

import java.awt.LayoutManager;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Layout handler for KEBA KPBeanLayout object.
 */
public class KPBeanLayoutHandler extends AbstractKvsLayoutManager implements ILayoutManager {

	/**
	 * Creates a new layout object.
	 */
	public LayoutManager createLayoutManagerJavaObject() {
		KPBeanLayout layout = new KPBeanLayout();
		return layout;
	}

	/**
	 * Gets the value of a property of a layout object.
	 */
	public String getObjectAttributeValue(LayoutManager obj, String attribute) {
		// An unknown attribute or a different layout type yields the empty string.
		String attributeValue = "";
		if (obj instanceof KPBeanLayout) {
			if (attribute.equals("Hgap")) {
				return String.valueOf(((KPBeanLayout)obj).getHgap());
			} else if (attribute.equals("UnitWidth")) {
				return String.valueOf(((KPBeanLayout)obj).getUnitWidth());
			} else if (attribute.equals("FieldWidth")) {
				return String.valueOf(((KPBeanLayout)obj).getFieldWidth());
			} else if (attribute.equals("FieldHeight")) {
				return String.valueOf(((KPBeanLayout)obj).getFieldHeight());
			} else if (attribute.equals("UseUnitFieldGap")) {
				return String.valueOf(((KPBeanLayout)obj).isUseUnitFieldGap());
			} 
		}
		return attributeValue;
	}

	/**
	 * Sets a value for the specified layout property.
	 */
	public void setObjectAttributeValue(LayoutManager obj, String attribute, String value) {
		try {
			if (obj instanceof KPBeanLayout) {
				KPBeanLayout layout = (KPBeanLayout)obj;
				// The attribute names are distinct, so at most one branch runs. A non-numeric
				// value is caught below and only printed, leaving that property unchanged.
				if (attribute.equals("Hgap")) {
					layout.setHgap(Integer.parseInt(value));
				} 
				if (attribute.equals("UnitWidth")) {
					layout.setUnitWidth(Integer.parseInt(value));
				} 
				if (attribute.equals("FieldWidth")) {
					layout.setFieldWidth(Integer.parseInt(value));
				} 
				if (attribute.equals("FieldHeight")) {
					layout.setFieldHeight(Integer.parseInt(value));
				}
				if (attribute.equals("UseUnitFieldGap")) {
					// parseBoolean does not throw; anything other than "true" (ignoring case)
					// gives false.
					layout.setUseUnitFieldGap(Boolean.parseBoolean(value));
				}
			}
		} catch (NumberFormatException ex) {
			ex.printStackTrace();
		}		
	}

	/**
	 * Always returns the constraint "null"; children of this layout carry no region.
	 */	
	public String getNextWidgetInstanceLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, Rectangle bounds) {
		// This is the literal text "null", not a null reference. It is one of the two values
		// isValidLayoutConstraints accepts.
		return "null";
	}

	/**
	 * Only the constraints "null" and "" are valid.
	 */
	public boolean isValidLayoutConstraints(ContainerWidgetInstance containerWidgetInstance, String constaints) {
		// constaints must not be a null reference, since equals is called on it.
		if (constaints.equals("null") || constaints.equals("")) {
			return true;
		}
		return false;
	}

	/**
	 * Called when the layout is switched; sets the constraint of every child to "null".
	 */
	public ILayoutSwitchStatus switchLayout(ContainerWidgetInstance containerWidgetInstance) {
		boolean valid = true;
		String desc = "";
	    
		// There is no limit on the child count. Every child's previous constraint is overwritten
		// with the text "null".
		for (Object element : containerWidgetInstance.getWidgetInstances()) {
	        WidgetInstance child = (WidgetInstance)element;
	        child.setLayoutConstraint("null");
		}
		
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}

	/**
	 * A switch to this layout is always allowed.
	 */
	public ILayoutSwitchStatus validateLayoutSwitch(ContainerWidgetInstance containerWidgetInstance) {
		boolean valid = true;
		String desc = "";
	    
		KvsLayoutSwitchStatus state = new KvsLayoutSwitchStatus(valid, desc);
		return state;
	}
}
