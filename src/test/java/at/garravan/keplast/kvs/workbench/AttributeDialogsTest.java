/*
 * Drives the properties-view attribute handlers and the modal dialogs they open, on the UI thread
 * of a running workbench. Each test queues an action with whenOpen before the handler call that
 * opens a dialog. That call blocks in the dialog's event loop, and the queued runnable finds the
 * dialog shell there, asserts on its widgets and closes it. Any throwable is parked in failure,
 * and check() rethrows it after the blocking call returns. find, send, ok and tools locate widgets
 * and fire synthetic events; attribute supplies the name and value the handlers read.
 */
package at.garravan.keplast.kvs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;
import org.junit.jupiter.api.Test;

import com.keba.util.ImageLoader;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.dialog.DeviceIDNameBrowserDialog;
import at.garravan.keplast.kvs.dialog.ProfileStagesTextsDialog;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.AttributeProviders;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.IDynamicVariableAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.ISpecificDynamicTypeHandler;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.ui.dialogs.ImageBrowseDialog;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;

import espial.image.ImageBundle;

/** The image attribute on the workspace and the dialogs the properties view opens, driven through their widgets. */
public class AttributeDialogsTest
{
	/**
	 * Assertions run inside the dialog's event loop, where a throw would not reach the test
	 * method, so the throwable is kept here until check() rethrows it.
	 */
	private Throwable failure;

	/** Runs the action on the next dialog once its open() runs the event loop; a failure cancels the dialog. */
	private void whenOpen(Class<?> type, Consumer<Shell> action)
	{
		// Display.getCurrent() is only non-null on the UI thread; asyncExec defers the runnable
		// until the dialog's open() spins the event loop.
		Display display = Display.getCurrent();
		display.asyncExec(new Runnable()
		{
			public void run()
			{
				// JFace windows store themselves as shell data, so a visible shell with a Dialog
				// as data is the dialog just opened.
				for (Shell shell : display.getShells())
					if (shell.isVisible() && shell.getData() instanceof Dialog)
					{
						try
						{
							assertInstanceOf(type, shell.getData());
							action.accept(shell);
						}
						catch (Throwable e)
						{
							// Closing the shell ends the dialog's event loop, so the blocked
							// handler call returns and the test can rethrow the failure.
							failure = e;
							shell.close();
						}
						// Only the first dialog found is handled; returning here stops the
						// rescheduling.
						return;
					}
				// No dialog is visible yet, so this runnable retries every 20 ms until one
				// appears.
				display.timerExec(20, this);
			}
		});
	}

	private void check() throws Throwable
	{
		if (failure != null)
			throw failure;
	}

	/**
	 * Depth-first, the control before its children in getChildren() order, so get(0) gives the
	 * first matching widget in that order.
	 */
	private static <T> List<T> find(Control control, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		if (type.isInstance(control))
			found.add(type.cast(control));
		if (control instanceof Composite)
			for (Control child : ((Composite) control).getChildren())
				found.addAll(find(child, type));
		return found;
	}

	/**
	 * notifyListeners calls the widget's listeners directly, with no OS event; only keyCode and
	 * item are set, and every other Event field keeps its default.
	 */
	private static void send(org.eclipse.swt.widgets.Widget widget, int type, int keyCode, Item item)
	{
		Event event = new Event();
		event.keyCode = keyCode;
		event.item = item;
		widget.notifyListeners(type, event);
	}

	/**
	 * The enabled check comes first, so a disabled OK fails the test instead of firing a selection
	 * a real click could not produce.
	 */
	private static void ok(Shell shell)
	{
		assertTrue(shell.getDefaultButton().isEnabled());
		send(shell.getDefaultButton(), SWT.Selection, 0, null);
	}

	private static List<String> texts(Item[] items)
	{
		return Arrays.stream(items).map(Item::getText).toList();
	}

	/**
	 * The toolbar is the text client of the shell's first Section; callers pick its items by
	 * position.
	 */
	private static ToolItem[] tools(Shell shell)
	{
		return ((ToolBar) find(shell, Section.class).get(0).getTextClient()).getItems();
	}

	private static ISectionAttribute attribute(String name, String value)
	{
		return new ISectionAttribute()
		{
			public String getName()
			{
				return name;
			}

			public String getValue()
			{
				return value;
			}
		};
	}

	/**
	 * Builds a workspace project over a temp folder, with two copies of a plug-in icon under
	 * contents/img, and makes it the current project so image2 resolves paths such as img/a.gif
	 * against it.
	 */
	@Test
	public void image2FindsImagesUnderContents() throws Throwable
	{
		Project sample = IProjectFactory.INSTANCE.getProject();
		Path folder = Files.createTempDirectory("imageProject");
		Files.createDirectories(folder.resolve("contents/img"));
		for (String name : new String[] { "a.gif", "b.gif" })
			try (InputStream icon = KePlastBasePlugin.getDefault().getBundle().getEntry("icons/ProfileStageTextStageIcon.gif").openStream())
			{
				Files.copy(icon, folder.resolve("contents/img/" + name));
			}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject resource = root.getProject("imageProject");
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription("imageProject");
		description.setLocation(new org.eclipse.core.runtime.Path(folder.toString()));
		resource.create(description, null);
		resource.open(null);
		Project project = new Project("imageProject", folder.toFile(), sample.getTargetPlatform());
		IProjectFactory.INSTANCE.setProject(project);
		try
		{
			IAttributeTypeHandler image2 = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(project).getAttributeTypeHandler("image2");
			// The path exists, so the bundle holds the copied icon rather than ImageLoader's
			// default icon.
			ImageBundle found = (ImageBundle) image2.getAttributeObject("img/a.gif");
			assertNotSame(ImageLoader.getDefaultIcon(), found.getImage());
			assertEquals("img/a.gif", image2.getAttributeObjectModelString(found));
			// A missing file still yields a bundle, holding the default icon, but it has no model
			// string; an empty string yields no object at all.
			ImageBundle missing = (ImageBundle) image2.getAttributeObject("img/none.gif");
			assertSame(ImageLoader.getDefaultIcon(), missing.getImage());
			assertNull(image2.getAttributeObjectModelString(missing));
			assertNull(image2.getAttributeObject(""));
			// The dynamic form is the path wrapped in double quotes.
			assertEquals("\"img/a.gif\"", ((ISpecificDynamicTypeHandler) image2).getAttributeObjectDynamic("img/a.gif"));

			CellEditor cell = (CellEditor) image2.getCellEditor(attribute("Image", "img/a.gif"));
			// The validator returns null for a valid value and the message otherwise, both for a
			// missing path and for a value that is not a String.
			assertNull(cell.getValidator().isValid("img/a.gif"));
			assertEquals("Image not found", cell.getValidator().isValid("img/none.gif"));
			assertEquals("Image not found", cell.getValidator().isValid(1));

			assertTrue(image2.hasDialogEditor());
			// The browser preselects the current value; choosing img/b.gif and pressing OK makes
			// openDialogEditor return it.
			whenOpen(ImageBrowseDialog.class, shell -> {
				org.eclipse.swt.widgets.List images = find(shell, org.eclipse.swt.widgets.List.class).get(0);
				assertEquals("img/a.gif", images.getSelection()[0]);
				images.setSelection(new String[] { "img/b.gif" });
				ok(shell);
			});
			String chosen = image2.openDialogEditor(attribute("Image", "img/a.gif"));
			check();
			assertEquals("img/b.gif", chosen);
			// Closing without OK returns the value passed in.
			whenOpen(ImageBrowseDialog.class, Shell::close);
			assertEquals("img/a.gif", image2.openDialogEditor(attribute("Image", "img/a.gif")));
			check();
		}
		finally
		{
			// Restores the previous project and deletes the workspace project with its content.
			IProjectFactory.INSTANCE.setProject(sample);
			resource.delete(true, true, null);
		}
	}

	@Test
	public void stageTextsDialogEditsTheTexts() throws Throwable
	{
		// "a; b ;c" is trimmed into three rows labelled "Stage n: text", with the last row
		// selected, so move down starts disabled.
		IAttributeTypeHandler handler = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(IProjectFactory.INSTANCE.getProject())
				.getAttributeTypeHandler("profilestagestexts");
		whenOpen(ProfileStagesTextsDialog.class, shell -> {
			Table table = find(shell, Table.class).get(0);
			assertEquals(List.of("Stage 1: a", "Stage 2: b", "Stage 3: c"), texts(table.getItems()));
			Image icon = table.getItem(0).getImage();
			assertEquals(16, icon.getBounds().width);
			assertEquals(2, table.getSelectionIndex());
			ToolItem[] tools = tools(shell); // move up, move down, delete, create
			assertEquals(16, tools[0].getImage().getBounds().width);
			assertFalse(tools[1].getEnabled());
			// Move up swaps c with b, and c stays selected at index 1.
			send(tools[0], SWT.Selection, 0, null);
			assertEquals(List.of("Stage 1: a", "Stage 2: c", "Stage 3: b"), texts(table.getItems()));
			// the rows share one icon, not a new one each time they are shown
			assertSame(icon, table.getItem(0).getImage());
			// DEL removes the selected c and leaves a, b with row 0 selected; create then appends
			// a row whose text is its stage number 3.
			send(table, SWT.KeyDown, SWT.DEL, null);
			assertEquals(0, table.getSelectionIndex());
			send(tools[3], SWT.Selection, 0, null);
			// F2 opens a Text editor on the selected row 0, and DefaultSelection commits "x" to
			// it.
			send(table, SWT.KeyDown, SWT.F2, null);
			Text editor = find(table, Text.class).get(0);
			editor.setText("x");
			send(editor, SWT.DefaultSelection, 0, null);
			assertEquals(List.of("Stage 1: x", "Stage 2: b", "Stage 3: 3"), texts(table.getItems()));
			ok(shell);
		});
		String texts = handler.openDialogEditor(attribute("StagesTexts", "a; b ;c"));
		check();
		// Texts are joined with ";" and no spaces.
		assertEquals("x;b;3", texts);
		whenOpen(ProfileStagesTextsDialog.class, Shell::close);
		// A closed dialog hands back the original string unchanged.
		assertEquals("a;b", handler.openDialogEditor(attribute("StagesTexts", "a;b")));
		whenOpen(ProfileStagesTextsDialog.class, shell -> {
			// Deleting the only row and confirming gives null for an empty list.
			send(tools(shell)[2], SWT.Selection, 0, null);
			ok(shell);
		});
		assertNull(handler.openDialogEditor(attribute("StagesTexts", "a")));
		check();
	}

	@Test
	public void deviceDialogGivesTheChosenDevice() throws Throwable
	{
		Path folder = Files.createTempDirectory("devices");
		Path variables = folder.resolve("iecvariables.txt");
		// Each line is "device;name"; the dialog lists these names sorted.
		Files.writeString(variables, "device;[2,10,1]\ndevice;[2,10]\ndevice;Mold1\ndevice;[2,9]\ndevice;ejector\n");
		Shell form = new Shell(Display.getCurrent());
		FormToolkit toolkit = new FormToolkit(form.getDisplay());
		try
		{
			IDynamicVariableAttributeTypeHandler handler = AttributeProviders.getDynamicAttributeTypeHandler("devicename");
			handler.setProject(new Project("devices", folder.toFile(), new TargetPlatform("tp", "2.0", null)));
			Composite area = toolkit.createComposite(form);
			area.setLayout(new GridLayout(3, false));
			handler.render(area, toolkit, "Device");
			Text text = find(area, Text.class).get(0);
			Button browse = find(area, Button.class).get(0);
			text.setText("mold1");

			// Cancelling the browser leaves the typed text as it was.
			whenOpen(DeviceIDNameBrowserDialog.class, Shell::close);
			send(browse, SWT.Selection, 0, null);
			assertEquals("mold1", text.getText());

			whenOpen(DeviceIDNameBrowserDialog.class, shell -> {
				Tree tree = find(shell, Tree.class).get(0);
				// Bracketed indices sort numerically ([2,9] before [2,10] before [2,10,1]), then
				// the other names case-insensitively, and the typed "mold1" preselects Mold1.
				assertEquals(List.of("[2,9]", "[2,10]", "[2,10,1]", "ejector", "Mold1"), texts(tree.getItems()));
				assertEquals("Mold1", tree.getSelection()[0].getText());
				try
				{
					Files.writeString(variables, "device;Aux\n", StandardOpenOption.APPEND);
				}
				catch (java.io.IOException e)
				{
					// The Consumer cannot throw IOException, so it is wrapped; whenOpen records it
					// as the failure.
					throw new IllegalStateException(e);
				}
				// The first tool re-reads the file, so the appended Aux shows up in sorted place.
				send(tools(shell)[0], SWT.Selection, 0, null);
				assertEquals(List.of("[2,9]", "[2,10]", "[2,10,1]", "Aux", "ejector", "Mold1"), texts(tree.getItems()));
				tree.setSelection(tree.getItem(1));
				// setSelection fires no event, so the Selection carrying the item is sent
				// explicitly for the dialog to record the choice.
				send(tree, SWT.Selection, 0, tree.getItem(1));
				ok(shell);
			});
			send(browse, SWT.Selection, 0, null);
			check();
			assertEquals("[2,10]", text.getText());
			assertTrue(handler.isValid());
			// The dynamic attribute is a createDeviceName call on the quoted name.
			assertEquals("PlastFunctionUtils.createDeviceName(\"[2,10]\")", handler.getDynamicAttribute());

			// With the second TargetPlatform argument null, the browse button opens a
			// MessageDialog instead of the device browser; button index 1 is the one in this
			// second rendered composite.
			handler.setProject(new Project("noIecEdit", folder.toFile(), new TargetPlatform("tp", null, null)));
			handler.render(toolkit.createComposite(form), toolkit, "Device");
			whenOpen(MessageDialog.class, Shell::close);
			send(find(form, Button.class).get(1), SWT.Selection, 0, null);
			check();
		}
		finally
		{
			toolkit.dispose();
			form.dispose();
		}
	}
}
