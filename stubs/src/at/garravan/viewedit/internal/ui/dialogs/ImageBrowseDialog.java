/* Stand-in for the host editor's image browser: lists the files under the project's contents/ folder and returns the chosen path relative to it. */
package at.garravan.viewedit.internal.ui.dialogs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;

import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

/**
 * Needs setProject before the dialog opens; lists regular files under contents/ as sorted
 * slash-separated relative paths, preselects the given path if listed, and on OK keeps the
 * selection, else the previous path.
 */
public class ImageBrowseDialog extends Dialog {

	private final String attributeName;
	private Project project;
	private String imagePath;
	private List list;

	public ImageBrowseDialog(Shell parent, WidgetInstance widgetInstance, String attributeName) {
		super(parent);
		this.attributeName = attributeName;
	}

	public void setProject(Project project) {
		this.project = project;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getImagePath() {
		return imagePath;
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(attributeName);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		list = new List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
		list.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		Path contents = new File(project.getLocation(), "contents").toPath();
		if (Files.isDirectory(contents)) {
			try (Stream<Path> files = Files.walk(contents)) {
				files.filter(Files::isRegularFile).map(p -> contents.relativize(p).toString().replace(File.separatorChar, '/'))
						.sorted().forEach(list::add);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		if (imagePath != null && list.indexOf(imagePath) >= 0) {
			list.select(list.indexOf(imagePath));
		}
		return area;
	}

	@Override
	protected void okPressed() {
		if (list.getSelectionCount() > 0) {
			imagePath = list.getSelection()[0];
		}
		super.okPressed();
	}
}
