/* Stand-in for the host editor's API: the answer of a layout handler to a layout switch. */
package at.garravan.viewedit.core.layout;

public interface ILayoutSwitchStatus {

	boolean isValid();

	/** Why the switch is refused, or "". */
	String getDescription();
}
