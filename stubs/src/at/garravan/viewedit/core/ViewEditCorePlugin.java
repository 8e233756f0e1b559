/*
 * Stand-in for the host editor's core plug-in: the entry to the host's project factory, variable
 * providers and registries.
 */
package at.garravan.viewedit.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import at.garravan.viewedit.core.attributes.AttributeTypeRegistry;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.core.variable.FileVariableProviderFactory;
import at.garravan.viewedit.core.variable.IVariableProviderFactory;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;

public class ViewEditCorePlugin {

	private static final ViewEditCorePlugin DEFAULT = new ViewEditCorePlugin();

	private final IVariableProviderFactory variableProviderFactory = new FileVariableProviderFactory();
	private final CompositeWidgetPool compositeWidgetPool = new CompositeWidgetPool();
	private final Map<String, IAttributeTypeRegistry> attributeTypeRegistries = new ConcurrentHashMap<String, IAttributeTypeRegistry>();
	private final Map<String, WidgetRegistry> widgetRegistries = new ConcurrentHashMap<String, WidgetRegistry>();

	public static ViewEditCorePlugin getDefault() {
		return DEFAULT;
	}

	public IProjectFactory getProjectFactory() {
		return IProjectFactory.INSTANCE;
	}

	public IVariableProviderFactory getVariableProviderFactory(TargetPlatform targetPlatform) {
		return variableProviderFactory;
	}

	public IAttributeTypeRegistry getAttributeTypeRegistry(Project project) {
		return attributeTypeRegistries.computeIfAbsent(project.getName(), AttributeTypeRegistry::new);
	}

	public WidgetRegistry getWidgetRegistry(Project project) {
		return widgetRegistries.computeIfAbsent(project.getName(), name -> new WidgetRegistry());
	}

	public CompositeWidgetPool getCompositeWidgetPool() {
		return compositeWidgetPool;
	}
}
