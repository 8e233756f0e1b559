/* Stand-in for the host editor's API: the base of the KVS layout handlers. */
package at.garravan.viewedit.kvs.layout;

import at.garravan.viewedit.core.layout.ILayoutManager;

public abstract class AbstractKvsLayoutManager implements ILayoutManager {
}
