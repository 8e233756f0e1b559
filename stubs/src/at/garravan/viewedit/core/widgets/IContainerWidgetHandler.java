/*
 * Stand-in for the host editor's API: marks a widget handler whose widgets hold child widgets in
 * a layout (the host then treats their instances as containers).
 */
package at.garravan.viewedit.core.widgets;

public interface IContainerWidgetHandler {
}
