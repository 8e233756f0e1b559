/*
 * Stand-in for the host editor's EMF model package (at.garravan.viewedit.model.base): the model's
 * classes built at run time as a dynamic Ecore package, with only the features the plug-in uses.
 */
package at.garravan.viewedit.model.base;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;

public final class BasePackage {

	private static final EcoreFactory F = EcoreFactory.eINSTANCE;

	public static final EPackage PACKAGE = F.createEPackage();
	public static final EClass RESOLUTION = eClass("Resolution");
	public static final EClass POSITION = eClass("Position");
	public static final EClass DYNAMIC_ATTRIBUTE = eClass("DynamicAttribute");
	public static final EClass DYNAMIC_ATTRIBUTE_ENTRY = eClass("DynamicAttributeEntry");
	public static final EClass LAYOUT_INSTANCE = eClass("LayoutInstance");
	public static final EClass WIDGET_INSTANCE = eClass("WidgetInstance");
	public static final EClass CONTAINER_WIDGET_INSTANCE = eClass("ContainerWidgetInstance");
	public static final EClass COMPOSITE_WIDGET_INSTANCE = eClass("CompositeWidgetInstance");
	public static final EClass BASIC_LAYOUT = eClass("BasicLayout");
	public static final EClass MASK = eClass("Mask");

	static {
		PACKAGE.setName("base");
		PACKAGE.setNsPrefix("base");
		PACKAGE.setNsURI("urn:at.garravan.viewedit.model.base");
		attribute(RESOLUTION, "width", EcorePackage.Literals.EINT);
		attribute(RESOLUTION, "height", EcorePackage.Literals.EINT);
		attribute(POSITION, "x", EcorePackage.Literals.EINT);
		attribute(POSITION, "y", EcorePackage.Literals.EINT);
		attribute(DYNAMIC_ATTRIBUTE, "equal", EcorePackage.Literals.ESTRING);
		attribute(DYNAMIC_ATTRIBUTE, "unequal", EcorePackage.Literals.ESTRING);
		DYNAMIC_ATTRIBUTE_ENTRY.setInstanceClassName("java.util.Map$Entry");
		attribute(DYNAMIC_ATTRIBUTE_ENTRY, "key", EcorePackage.Literals.ESTRING);
		containment(DYNAMIC_ATTRIBUTE_ENTRY, "value", DYNAMIC_ATTRIBUTE, false);
		attribute(LAYOUT_INSTANCE, "layoutId", EcorePackage.Literals.ESTRING);
		containment(LAYOUT_INSTANCE, "attributeValues", EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, true);
		containment(LAYOUT_INSTANCE, "defaultAttributeValues", EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, true);
		attribute(WIDGET_INSTANCE, "widgetId", EcorePackage.Literals.ESTRING);
		attribute(WIDGET_INSTANCE, "layoutConstraint", EcorePackage.Literals.ESTRING);
		attribute(WIDGET_INSTANCE, "widget", EcorePackage.Literals.EJAVA_OBJECT);
		containment(WIDGET_INSTANCE, "attributeValues", EcorePackage.Literals.ESTRING_TO_STRING_MAP_ENTRY, true);
		containment(WIDGET_INSTANCE, "dynamicAttributes", DYNAMIC_ATTRIBUTE_ENTRY, true);
		containment(WIDGET_INSTANCE, "resolution", RESOLUTION, false);
		containment(WIDGET_INSTANCE, "position", POSITION, false);
		CONTAINER_WIDGET_INSTANCE.getESuperTypes().add(WIDGET_INSTANCE);
		containment(CONTAINER_WIDGET_INSTANCE, "widgetInstances", WIDGET_INSTANCE, true);
		containment(CONTAINER_WIDGET_INSTANCE, "layout", LAYOUT_INSTANCE, false);
		attribute(CONTAINER_WIDGET_INSTANCE, "editable", EcorePackage.Literals.EBOOLEAN).setDefaultValueLiteral("true");
		COMPOSITE_WIDGET_INSTANCE.getESuperTypes().add(WIDGET_INSTANCE);
		BASIC_LAYOUT.getESuperTypes().add(CONTAINER_WIDGET_INSTANCE);
		attribute(MASK, "name", EcorePackage.Literals.ESTRING);
		containment(MASK, "basicLayout", BASIC_LAYOUT, false);
	}

	private BasePackage() {
	}

	private static EClass eClass(String name) {
		EClass eClass = F.createEClass();
		eClass.setName(name);
		PACKAGE.getEClassifiers().add(eClass);
		return eClass;
	}

	private static EAttribute attribute(EClass owner, String name, EClassifier type) {
		EAttribute attribute = F.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		owner.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	private static void containment(EClass owner, String name, EClass type, boolean many) {
		EReference reference = F.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setUpperBound(many ? -1 : 1);
		owner.getEStructuralFeatures().add(reference);
	}
}
