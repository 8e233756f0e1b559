/*
 * Checks which image files the header panel, icon widgets, action button and container panels
 * load, by giving each candidate GIF a distinct width and measuring what the widget holds. The
 * first test creates a real workspace project over a temp folder with an `iecvariables.txt` and
 * two GIFs, makes it the open project, runs its checks, and in `finally` restores the previous
 * project and removes the workspace project. The second test paints placeholder widgets of the
 * already open project and waits until their centre pixel is white.
 */
package at.garravan.keplast.kvs.workbench;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JLabel;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.Test;

import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.core.WidgetRegistry;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceAttributeCommand;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KBorderPanelSmall;
import com.keba.keplast.widgets.KGlassPanel;

import espial.image.ImageBundle;

/**
 * The images of the header panel, icon widgets and container widgets, as the started program finds
 * them: a variable's SYMBOL format names the header's state icons, looked up in the project's
 * contents/, then in the target platform's IEC variable path; "image2" values are files of
 * contents/.
 */
public class AdvancedWidgetImagesTest
{
	private static KvsHandler handler(String id) throws Exception
	{
		return (KvsHandler) HostExtensions.find(WidgetRegistry.EXTENSION_POINT, "widget", "id", id)
				.createExecutableExtension("class");
	}

	private static void image(Path file, int width) throws Exception
	{
		Files.createDirectories(file.getParent());
		// Width is the only marker: 3 for the file under `contents/`, 5 for the file under the IEC
		// path; the height of 2 has no role.
		ImageIO.write(new BufferedImage(width, 2, BufferedImage.TYPE_INT_RGB), "gif", file.toFile());
	}

	private static int width(JLabel label)
	{
		// Gives 0 when the label has no icon; otherwise the icon is cast to `ImageIcon`.
		return label.getIcon() == null ? 0 : ((ImageIcon) label.getIcon()).getImage().getWidth(null);
	}

	@Test
	public void iconsComeFromContentsThenTheIecPathElseTheDefault() throws Exception
	{
		// Kept so that `finally` can put the previously open project back.
		Project open = IProjectFactory.INSTANCE.getProject();
		Path folder = Files.createTempDirectory("images");
		// Each variable's last field names a format; each `SYMBOL` format lists image names.
		// `symA` lists two names, and `symC` has a name without a dot.
		Files.writeString(folder.resolve("iecvariables.txt"), String.join("\n", "variable;stateA;A;;;symA",
				"variable;stateB;B;;;symB", "variable;stateC;C;;;symC", "variable;system.operationMode;Mode;;;symA",
				"format;symA;SYMBOL;img.a.gif,img.x.gif", "format;symB;SYMBOL;img.b.gif", "format;symC;SYMBOL;c"));
		image(folder.resolve("contents/img/a.gif"), 3);
		image(folder.resolve("iec/img/b.gif"), 5);
		// The workspace project takes the temp folder's name and location, and it is created and
		// opened before it becomes the open project.
		String name = folder.toFile().getName();
		IProject resource = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setLocation(new org.eclipse.core.runtime.Path(folder.toString()));
		try
		{
			resource.create(description, null);
			resource.open(null);
			// "iec" is the target platform's IEC variable path, resolved inside the project folder
			// where `b.gif` lies.
			IProjectFactory.INSTANCE.setProject(new Project(name, folder.toFile(), new TargetPlatform("tp", null, "iec")));

			KvsHandler header = handler("keplast.kvs.plastheaderpanel");
			WidgetInstance model = new WidgetInstance("keplast.kvs.plastheaderpanel");
			// set as the host sets them: its set-attribute command takes a registered attribute only
			for (int i = 1; i <= 3; i++)
				new SetWidgetInstanceAttributeCommand(null, model, new WidgetRegistry().getWidgetAttribute(
						"keplast.kvs.plastheaderpanel", "VariableState" + i), "state" + "ABC".charAt(i - 1)).execute();
			Container panel = (Container) header.createObject(model, name);
			// Points the customer logo at the `contents/` file of width 3.
			assertTrue(header.setObjectAttributeValue(panel, "CustomerIconName", "img/a.gif"));
			List<Integer> widths = new ArrayList<Integer>();
			// Starts at 1, so component 0 is left out of the measured widths.
			for (int i = 1; i < panel.getComponentCount(); i++)
				widths.add(width((JLabel) panel.getComponent(i)));
			// states 1 to 6, operation mode, customer logo; 16: the library's default icon for C, a name without a dot found nowhere
			assertEquals(Arrays.asList(3, 5, 16, 0, 0, 0, 3, 3), widths);

			for (String id : new String[] { "keplast.kvs.horizontaldevicebar", "keplast.kvs.kactionbutton",
					"keplast.kvs.startbuttonmarktext" })
			{
				KvsHandler iconHandler = handler(id);
				Object widget = iconHandler.createObject(new WidgetInstance(id), name);
				// Each icon widget accepts `IconName` and reads back the same string it was given.
				assertTrue(iconHandler.setObjectAttributeValue(widget, "IconName", "img/a.gif"), id);
				assertEquals("img/a.gif", iconHandler.getObjectAttributeValue(widget, "IconName"), id);
			}
			KvsHandler button = handler("keplast.kvs.kactionbutton");
			Object actionButton = button.createObject(new WidgetInstance("keplast.kvs.kactionbutton"), name);
			for (String attribute : new String[] { "PressedImage", "ReleasedImage", "DisabledImage" })
			{
				assertTrue(button.setObjectAttributeValue(actionButton, attribute, "img/a.gif"));
				assertEquals("img/a.gif", button.getObjectAttributeValue(actionButton, attribute), attribute);
			}

			for (String id : new String[] { "keplast.kvs.borderpanelsmall", "keplast.kvs.glasspanel" })
			{
				KvsHandler handler = handler(id);
				Object container = handler.createObject(new WidgetInstance(id), name);
				assertTrue(handler.setObjectAttributeValue(container, "BackgroundImage", "img/a.gif"));
				assertTrue(handler.setObjectAttributeValue(container, "BackgroundImageDisabled", "img/none.gif"));
				// The two panel classes are cast separately to reach their background bundles.
				ImageBundle[] images = container instanceof KGlassPanel
						? new ImageBundle[] { ((KGlassPanel) container).getBackgroundImageBundle(),
								((KGlassPanel) container).getBackgroundImageBundleDisabled() }
						: new ImageBundle[] { ((KBorderPanelSmall) container).getBackgroundImageBundle(),
								((KBorderPanelSmall) container).getBackgroundImageBundleDisabled() };
				assertEquals(3, images[0].getImage().getWidth(null), id);
				// The disabled background names a missing file, and its bundle holds the 16-wide
				// default image, while the name still reads back as given.
				assertEquals(16, images[1].getImage().getWidth(null), id);
				assertEquals("img/a.gif", handler.getObjectAttributeValue(container, "BackgroundImage"), id);
				assertEquals("img/none.gif", handler.getObjectAttributeValue(container, "BackgroundImageDisabled"), id);
			}
		}
		finally
		{
			IProjectFactory.INSTANCE.setProject(open);
			// `IProject.delete` with `deleteContent` false removes the project from the workspace
			// but leaves the temp folder's files on disk.
			resource.delete(false, true, null);
		}
	}

	/** The placeholders' pictures are the plug-in's own resources, which the widget library finds in the started program. */
	@Test
	public void placeholdersShowTheirPictures() throws Exception
	{
		for (String id : new String[] { "keplast.kvs.kprofile.table", "keplast.kvs.kprofile.view", "keplast.kvs.mschart" })
		{
			// No setup here: each widget is built for whatever project is already open.
			Component widget = (Component) handler(id).createObject(new WidgetInstance(id), IProjectFactory.INSTANCE.getProject().getName());
			// Sizing to the preferred size gives the widget non-zero dimensions, which the image
			// needs.
			widget.setSize(widget.getPreferredSize());
			BufferedImage image = new BufferedImage(widget.getWidth(), widget.getHeight(), BufferedImage.TYPE_INT_RGB);
			// Five-second deadline for a picture that loads in the background.
			long end = System.currentTimeMillis() + 5000;
			// the chart's picture loads in the background: paint until it is there
			widget.paint(image.getGraphics());
			// Masking with 0xFFFFFF drops the alpha byte. The loop repaints every 20 ms until the
			// centre pixel is white or the deadline passes, and then the assertion decides.
			while ((image.getRGB(widget.getWidth() / 2, widget.getHeight() / 2) & 0xFFFFFF) != 0xFFFFFF
					&& System.currentTimeMillis() < end)
			{
				Thread.sleep(20);
				widget.paint(image.getGraphics());
			}
			assertEquals(0xFFFFFF, image.getRGB(widget.getWidth() / 2, widget.getHeight() / 2) & 0xFFFFFF, id);
		}
	}
}
