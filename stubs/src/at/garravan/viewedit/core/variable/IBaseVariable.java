/* Stand-in for the host editor's API: an entry of a project's variable tree. */
package at.garravan.viewedit.core.variable;

public interface IBaseVariable {

	String getShortName();
}
