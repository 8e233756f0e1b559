/* Stand-in for the host editor's API: the kinds of a variable format. */
package at.garravan.viewedit.core.variable;

public enum FORMATTYPE {
	TEXT, SYMBOL
}
