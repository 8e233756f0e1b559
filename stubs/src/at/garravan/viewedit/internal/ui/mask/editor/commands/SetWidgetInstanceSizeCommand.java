/* Stand-in for the host editor's command that sets the size (resolution) of a widget instance. */
package at.garravan.viewedit.internal.ui.mask.editor.commands;

import org.eclipse.gef.commands.Command;

import at.garravan.viewedit.core.mask.IMaskManagement;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.WidgetInstance;

public class SetWidgetInstanceSizeCommand extends Command {

	private final WidgetInstance child;
	private final int width;
	private final int height;
	private Resolution oldResolution;

	public SetWidgetInstanceSizeCommand(IMaskManagement maskManagement, WidgetInstance child, int width, int height) {
		this.child = child;
		this.width = width;
		this.height = height;
	}

	@Override
	public void execute() {
		oldResolution = child.getResolution();
		child.setResolution(new Resolution(width, height));
	}

	@Override
	public void undo() {
		child.setResolution(oldResolution);
	}
}
