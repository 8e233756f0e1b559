/* Stand-in for the host editor's perspective: the editor area alone. */
package at.garravan.viewedit.ui;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class MaskPerspective implements IPerspectiveFactory {

	public static final String ID = "at.garravan.viewedit.perspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
	}
}
