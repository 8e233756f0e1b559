/* Stand-in for the host editor's edit part of a widget instance that holds no children. */
package at.garravan.viewedit.internal.ui.editor.parts;

public class WidgetInstancePart extends AbstractWidgetInstancePart {
}
