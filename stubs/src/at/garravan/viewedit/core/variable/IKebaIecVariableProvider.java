/* Stand-in for the host editor's API: the variable provider of an IEC target platform. */
package at.garravan.viewedit.core.variable;

public interface IKebaIecVariableProvider extends IVariableProvider {

	boolean getValidIecEditVersionInstalled();
}
