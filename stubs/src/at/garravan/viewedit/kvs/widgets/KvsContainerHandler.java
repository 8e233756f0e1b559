/* Stand-in for the host editor's API: the base of the handlers of KVS container widgets. */
package at.garravan.viewedit.kvs.widgets;

public abstract class KvsContainerHandler extends KvsHandler {
}
