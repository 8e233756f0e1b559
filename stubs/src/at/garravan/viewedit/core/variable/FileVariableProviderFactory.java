/* Stand-in for the host editor's variable provider factory: one file-based provider per project. */
package at.garravan.viewedit.core.variable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import at.garravan.viewedit.model.base.Project;

public class FileVariableProviderFactory implements IVariableProviderFactory {

	private final Map<String, FileVariableProvider> providers = new ConcurrentHashMap<String, FileVariableProvider>();

	@Override
	public IVariableProvider getInstance(Project project) {
		return providers.computeIfAbsent(project.getName(), name -> new FileVariableProvider(project));
	}
}
