/* Stand-in for the host editor's API: a parameter of an OPC function (only passed through by the plug-in). */
package at.garravan.viewedit.core.variable;

public interface IOpcFunctionParameter {

	String getName();
}
