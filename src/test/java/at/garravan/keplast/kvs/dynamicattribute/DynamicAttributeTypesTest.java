/*
 * Tests the dynamic-variable attribute type handlers by rendering them into an SWT form and
 * driving their controls as a user would. @BeforeAll writes a small MachineEquipment source,
 * compiles it with the system Java compiler into the project's bin folder, and registers a project
 * over the temporary folder. It also opens a shell and a FormToolkit that all tests share and that
 * are disposed afterwards. type() fetches a handler and gives it the project plus an optional
 * stored expression, render() puts it into a new composite, and find() picks its first control of
 * a class.
 */
package at.garravan.keplast.kvs.dynamicattribute;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.tools.ToolProvider;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import at.garravan.viewedit.core.attributes.AttributeProviders;
import at.garravan.viewedit.core.attributes.IDynamicVariableAttributeTypeHandler;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;

/** The dynamic attribute types as the properties view renders them into its form and reads them back. */
class DynamicAttributeTypesTest {

	@TempDir
	static Path folder;
	private static Project project;
	private static Shell shell;
	private static FormToolkit toolkit;

	@BeforeAll
	static void openProjectAndShell() throws Exception {
		// The path follows the package, so the compiled class lands as system/hmi/MachineEquipment
		// under bin.
		Path source = folder.resolve("src/system/hmi/MachineEquipment.java");
		Files.createDirectories(source.getParent());
		// Two public static final MachineOptionID fields, and next to them an int constant and a
		// package-private non-final field. The machine option test shows that only the first two
		// are offered.
		Files.writeString(source, "package system.hmi; public class MachineEquipment {"
				+ " public static final MachineOptionID Pump = new MachineOptionID(), Heater = new MachineOptionID();"
				+ " public static final int COUNT = 2; static MachineOptionID hidden; }"
				+ " class MachineOptionID {}");
		// run returns 0 when compilation succeeds; a failure stops setup here instead of leaving
		// the option list empty later.
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", folder.resolve("bin").toString(),
				source.toString()));
		project = new Project("dynamicAttributes", folder.toFile(), new TargetPlatform("tp", "1.0", null));
		IProjectFactory.INSTANCE.setProject(project);
		shell = new Shell(Display.getDefault());
		toolkit = new FormToolkit(shell.getDisplay());
	}

	@AfterAll
	static void closeShell() {
		toolkit.dispose();
		shell.dispose();
	}

	private static IDynamicVariableAttributeTypeHandler type(String name, String stored) {
		// A new handler is fetched for each call; only a non-null stored value is passed, so a
		// fresh handler starts with nothing set.
		IDynamicVariableAttributeTypeHandler handler = AttributeProviders.getDynamicAttributeTypeHandler(name);
		handler.setProject(project);
		if (stored != null) {
			handler.setDynamicAttribute(stored);
		}
		return handler;
	}

	/** Renders the handler into a new form area, as the properties view does. */
	private static Composite render(IDynamicVariableAttributeTypeHandler handler) {
		Composite area = toolkit.createComposite(shell);
		area.setLayout(new GridLayout(3, false));
		// The handler adds its controls straight into this composite, which is what find()
		// searches.
		handler.render(area, toolkit, "Value");
		return area;
	}

	private static <T extends Control> T find(Composite area, Class<T> type) {
		// Only direct children are searched; if none matches, get() throws NoSuchElementException
		// and the test fails.
		return type.cast(Arrays.stream(area.getChildren()).filter(type::isInstance).findFirst().get());
	}

	@Test
	void textTypesWrapWhatIsTypedAndReadItBack() {
		// Each case holds the type name, then the text put before and after what is typed. Only
		// the Java result form has no quotes around the text.
		String[][] cases = { { "javaresultfromstring", "PlastFunctionUtils.createJavaResult(", ")" },
				{ "variableasstring", "PlastFunctionUtils.createVariableString(\"", "\")" },
				{ "devicename", "PlastFunctionUtils.createDeviceName(\"", "\")" } };
		for (String[] c : cases) {
			IDynamicVariableAttributeTypeHandler handler = type(c[0], null);
			Text text = find(render(handler), Text.class);
			assertTrue(text.getEditable(), c[0]);
			text.setText("Heat1");
			assertTrue(handler.isValid(), c[0]);
			// Typing "Heat1" yields prefix + "Heat1" + suffix, for example
			// PlastFunctionUtils.createDeviceName("Heat1").
			assertEquals(c[1] + "Heat1" + c[2], handler.getDynamicAttribute());

			text.setText("");
			// An empty text makes the handler invalid for all three types.
			assertFalse(handler.isValid(), c[0]);
			if (!c[0].equals("devicename")) {
				// the device name keeps its last valid text
				assertEquals("", handler.getDynamicAttribute(), c[0]);
				// a stored value without the call is not taken: nothing to wrap
				IDynamicVariableAttributeTypeHandler other = type(c[0], "Heat1");
				assertNull(other.getDynamicAttribute(), c[0]);
				assertFalse(other.isValid(), c[0]);
			}

			// The call is found even with "x = " before it, and only its inner text "Pump2" is put
			// into the field.
			IDynamicVariableAttributeTypeHandler reloaded = type(c[0], "x = " + c[1] + "Pump2" + c[2]);
			assertEquals("Pump2", find(render(reloaded), Text.class).getText(), c[0]);
		}
		// the inner text of a stored call may hold calls itself
		IDynamicVariableAttributeTypeHandler nested = type("javaresultfromstring", "PlastFunctionUtils.createJavaResult(Math.max(a, b))");
		assertEquals("Math.max(a, b)", find(render(nested), Text.class).getText());
	}

	@Test
	void machineOptionListsTheOptionFieldsOfTheProjectsEquipment() {
		IDynamicVariableAttributeTypeHandler handler = type("machineoption", null);
		Composite area = render(handler);
		assertEquals("Equipment option", find(area, Label.class).getText());
		Combo combo = find(area, Combo.class);
		// Only the two public MachineOptionID constants are listed; Heater comes first although it
		// is declared after Pump.
		assertArrayEquals(new String[] { "Heater", "Pump" }, combo.getItems());
		assertFalse(handler.isValid());
		// Combo.select does not fire listeners, so the Selection event is sent by hand to update
		// the handler.
		combo.select(0);
		combo.notifyListeners(SWT.Selection, new Event());
		// The stored value is the fully qualified class name plus the field name.
		assertEquals("system.hmi.MachineEquipment.Heater", handler.getDynamicAttribute());
		assertTrue(handler.isValid());

		// A stored qualified name preselects its field in the combo.
		assertEquals("Pump", find(render(type("machineoption", "system.hmi.MachineEquipment.Pump")), Combo.class).getText());
	}

	@Test
	void machineOptionWithoutEquipmentClassOffersNothing() {
		IDynamicVariableAttributeTypeHandler handler = AttributeProviders.getDynamicAttributeTypeHandler("machineoption");
		// This project's folder has no bin with the equipment class, so nothing can be listed.
		Project empty = new Project("noEquipment", folder.resolve("src").toFile(), project.getTargetPlatform());
		IProjectFactory.INSTANCE.setProject(empty);
		handler.setProject(empty);
		assertEquals(0, find(render(handler), Combo.class).getItemCount());
		// With no option to choose, the handler stays invalid.
		assertFalse(handler.isValid());
	}
}
