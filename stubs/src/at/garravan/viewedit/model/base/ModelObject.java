/*
 * Stand-in for the host editor's EMF model: the common base of the model's implementation
 * classes, a dynamic EObject of a BasePackage class with typed access to its features.
 */
package at.garravan.viewedit.model.base;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;

class ModelObject extends DynamicEObjectImpl {

	ModelObject(EClass eClass) {
		super(eClass);
	}

	Object get(String feature) {
		return eGet(eClass().getEStructuralFeature(feature));
	}

	void set(String feature, Object value) {
		eSet(eClass().getEStructuralFeature(feature), value);
	}

	@SuppressWarnings("unchecked")
	<K, V> EMap<K, V> map(String feature) {
		return (EMap<K, V>) get(feature);
	}

	@SuppressWarnings("unchecked")
	<T> EList<T> list(String feature) {
		return (EList<T>) get(feature);
	}
}
