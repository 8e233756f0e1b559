/*
 * Builds each widget the way the host places it and checks what it shows and keeps: `handler`
 * creates the handler from the plug-in's registration, `model` fills a model through the host's
 * set-attribute command, and `texts` flattens a widget's label texts so assertions compare plain
 * lists. The static setup runs once before all tests: it writes an `iecvariables.txt` into a
 * shared temp folder, opens it as the project named `PROJECT`, and installs the plug-in's static
 * DTS utils. Every test depends on that state. `registeredWidgetKeepsEachAttributeSet` round-trips
 * every registered attribute with values from `sample`; the other tests check labels, units, stage
 * rows and tab pages derived from the variable file.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JLabel;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.KePlastDTSUtils;
import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.core.WidgetRegistry;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceAttributeCommand;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.general.PlastConstants;
import com.keba.keplast.widgets.AbsVarLabelWidget;

/**
 * The widgets of widgets/advanced, baselayout, chart, container and helper as the host places
 * them: handler found through the plug-in's registration, widget built from a model, attributes
 * written and read as model strings.
 */
class AdvancedWidgetHandlersTest {

	private static final String PROJECT = "advancedWidgets";
	/**
	 * Keys are the widget id and the attribute name joined by a slash, the same form the
	 * round-trip loop builds for its skip check.
	 */
	private static final Set<String> MODEL_ONLY = Set.of("keplast.kvs.enablemachinesequencerswitch/Text",
			"keplast.kvs.kprofile.nofstages/Profile", "keplast.kvs.kprofile.nofstages/Text",
			"keplast.kvs.kprofile.nofstages/TextLabelType", "keplast.kvs.kprofile.table/ProfileName",
			"keplast.kvs.kprofile.table/TextLastStage", "keplast.kvs.kprofile.table/TextOneToLastStage",
			"keplast.kvs.kprofile.view/Profile", "keplast.kvs.verticalanalogdisplay/Text",
			"keplast.kvs.verticalanalogdisplay/TextLabelType");
	/**
	 * Five names that `sample` and the colour pre-set both cycle through by index modulo five, so
	 * index 7 gives "green".
	 */
	private static final String[] COLORS = { "red", "blue", "green", "orange", "magenta" };

	@TempDir
	static Path folder;

	@BeforeAll
	static void openProjectAndCreateCache() throws Exception {
		// As the tests below read it, each variable line gives name, short text, long text and
		// unit id, and each unit line maps a unit id to its shown strings. For example, `act` has
		// the short text "Act.", the long text "Actual position" and the unit "mm"; `mms` shows as
		// "mm/s".
		Files.writeString(folder.resolve("iecvariables.txt"), String.join("\n",
				"variable;P.Profile.Points[1].rPressure;Press.;Pressure;bar;",
				"variable;P.Profile.Points[1].rVelocity;Vel.;Velocity;mms;",
				"variable;P.Profile.Points[1].rStartPos;Pos.;Position;mm;",
				"variable;B.Profile.Points[1].rBackPressure;BPress.;Back pressure;bar;",
				"variable;B.Profile.Points[1].rRotation;Rot.;Rotation;rpm;",
				"variable;P.Profile.iNoOfPoints;Stages;Number of stages;;",
				"variable;act;Act.;Actual position;mm;",
				"variable;system.sequencerEnable;Sequencer;Machine sequencer;;",
				"unit;bar;bar;psi", "unit;mms;mm/s;in/s", "unit;mm;mm;in", "unit;rpm;1/min;"));
		// Every handler call below passes `PROJECT`, so it resolves to this project and its
		// variable file; the target platform has no paths.
		IProjectFactory.INSTANCE.setProject(new Project(PROJECT, folder.toFile(), new TargetPlatform("tp", null, null)));
		// what KePlastBasePlugin.start does once the bundle context is there
		Field dtsUtils = KePlastBasePlugin.class.getDeclaredField("dtsUtils");
		dtsUtils.setAccessible(true);
		// Sets the field only while it is still null, so a utils instance already installed in the
		// same JVM is kept.
		if (dtsUtils.get(null) == null) {
			dtsUtils.set(null, new KePlastDTSUtils());
		}
	}

	/** The handler the host creates from the plug-in's registration of the widget. */
	private static KvsHandler handler(String id) throws Exception {
		// Finds the `widget` element of the extension point whose `id` attribute matches, then
		// instantiates its `class` attribute; the cast fails if that class is not a `KvsHandler`.
		IConfigurationElement element = HostExtensions.find(WidgetRegistry.EXTENSION_POINT, "widget", "id", id);
		return (KvsHandler) element.createExecutableExtension("class");
	}

	/** A model with the values set as the host sets them: its set-attribute command takes a registered attribute only. */
	private static WidgetInstance model(String id, String... keyValues) {
		WidgetInstance model = new WidgetInstance(id);
		// `keyValues` alternates attribute name and value; an odd count throws at `keyValues[i +
		// 1]`.
		for (int i = 0; i < keyValues.length; i += 2) {
			Attribute attribute = new WidgetRegistry().getWidgetAttribute(id, keyValues[i]);
			new SetWidgetInstanceAttributeCommand(null, model, attribute, keyValues[i + 1]).execute();
		}
		return model;
	}

	private static Object create(String id, String... keyValues) throws Exception {
		// Shorthand for building a fresh handler and model and creating the widget for the test
		// project.
		return handler(id).createObject(model(id, keyValues), PROJECT);
	}

	/** The texts the widget shows, in the order of its component tree. */
	private static List<String> texts(Component component) {
		List<String> texts = new ArrayList<String>();
		// A `JLabel` is also a `Container`, so both branches can apply: the label's own text comes
		// first, then the texts of its children, in depth-first order.
		if (component instanceof JLabel) {
			texts.add(((JLabel) component).getText());
		}
		if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				texts.addAll(texts(child));
			}
		}
		return texts;
	}

	/**
	 * Picks a value the handler should accept for the attribute type, varied by `index` so that
	 * different attributes get different values. For example, "resolution" at index 2 gives "102,
	 * 22", "font" at index 1 gives "Dialog-BOLD-12", and an integer at index 0 gives "3".
	 */
	private static String sample(String type, int index, String current) {
		switch (type) {
		case "newcolor":
			return COLORS[index % COLORS.length];
		case "boolean":
			// Returns the opposite of the current value, so the set really changes a boolean and
			// the read-back proves it.
			return String.valueOf(!"true".equals(current));
		case "font":
			return "Dialog-BOLD-" + (11 + index);
		case "resolution":
			return (100 + index) + ", " + (20 + index);
		case "justification":
			return "RIGHT";
		case "string":
			return "text" + index;
		default: // integer, unsignedinteger, level
			return String.valueOf(3 + index);
		}
	}

	@ParameterizedTest
	@ValueSource(strings = { "keplast.kvs.enablemachinesequencerswitch", "keplast.kvs.horizontaldevicebar",
			"keplast.kvs.kprofile.nofstages", "keplast.kvs.kprofile.table", "keplast.kvs.kprofile.view",
			"keplast.kvs.tabpanelplast.container", "keplast.kvs.languageselectlist", "keplast.kvs.rampadjustfields1step",
			"keplast.kvs.rampadjustfields2", "keplast.kvs.rampadjustfieldsheader", "keplast.kvs.rampadjustfields2header",
			"keplast.kvs.rampadjustfieldsprofile", "keplast.kvs.sequencercontrolledselectlist",
			"keplast.kvs.verticalanalogdisplay", "keplast.kvs.contextMenu", "keplast.kvs.movementdisplay",
			"keplast.kvs.alarmdisplay", "keplast.kvs.header", "keplast.kvs.plastheaderpanel", "keplast.kvs.mschart",
			"keplast.kvs.borderpanelsmall", "keplast.kvs.glasspanel", "keplast.kvs.helper.compwidgetattributehelper" })
	void registeredWidgetKeepsEachAttributeSet(String id) throws Exception {
		KvsHandler handler = handler(id);
		WidgetInstance model = new WidgetInstance(id);
		// Written straight into the value map, bypassing the set-attribute command, so that the
		// profile widgets have profile "P" to build from; other widgets simply carry the two extra
		// entries.
		model.getAttributeValues().put("ProfileName", "P");
		model.getAttributeValues().put("Profile", "P");
		Object widget = handler.createObject(model, PROJECT);
		WidgetRegistry registry = new WidgetRegistry();
		IConfigurationElement element = HostExtensions.find(WidgetRegistry.EXTENSION_POINT, "widget", "id", id);
		int index = 0;
		Map<String, String> colors = new HashMap<String, String>();
		// Walks the registration's attributes in declaration order; `index` grows only for
		// attributes that are not skipped, because the `continue` comes before `index++`.
		for (IConfigurationElement child : element.getChildren("attribute")) {
			Attribute attribute = registry.getWidgetAttribute(id, child.getAttribute("name"));
			// image2 needs the workspace (workbench test); CustomerIconName is set-only; variables, texts
			// and profile names of the model are read when the widget is built
			if (attribute.getType().equals("image2") || attribute.getName().startsWith("Variable")
					|| MODEL_ONLY.contains(id + "/" + attribute.getName())) {
				continue;
			}
			// The current value is read only for booleans, since `sample` ignores it for every
			// other type.
			String current = attribute.getType().equals("boolean") ? handler.getObjectAttributeValue(widget, attribute.getName()) : null;
			String value = sample(attribute.getType(), index++, current);
			// `index` was already incremented, so the pre-set colour `COLORS[index % 5]` differs
			// from `value` at `COLORS[(index - 1) % 5]`; for example, with "red" as the value,
			// "blue" is set first.
			if (attribute.getType().equals("newcolor")) {
				// a colour set twice reads back its last name, also after the other colours are set
				handler.setObjectAttributeValue(widget, attribute.getName(), COLORS[index % COLORS.length]);
				colors.put(attribute.getName(), value);
			}
			// The attribute name is the failure message, so a failing run names the attribute.
			assertTrue(handler.setObjectAttributeValue(widget, attribute.getName(), value), attribute.getName());
			assertEquals(value, handler.getObjectAttributeValue(widget, attribute.getName()), attribute.getName());
		}
		// Rechecks each colour after all attributes are set, so an attribute that overwrites an
		// earlier colour is caught.
		colors.forEach((name, value) -> assertEquals(value, handler.getObjectAttributeValue(widget, name), name));
		// An unknown name reads as null and is refused on set; a plain `Object` instead of the
		// widget gets the same answers for a known attribute.
		assertNull(handler.getObjectAttributeValue(widget, "NoSuchAttribute"));
		assertFalse(handler.setObjectAttributeValue(widget, "NoSuchAttribute", "1"));
		assertNull(handler.getObjectAttributeValue(new Object(), "PreferredSize"));
		assertFalse(handler.setObjectAttributeValue(new Object(), "PreferredSize", "1, 1"));
	}

	@Test
	void profileTableShowsTheProfilesTextsUnitsAndStages() throws Exception {
		// Each row holds the profile name, the three expected labels and the three units. Profile
		// "B" has no start-position line in the file, and its row expects a null label and an
		// empty unit there.
		String[][] cases = { { "P", "Press.", "Vel.", "Pos.", "bar", "mm/s", "mm" },
				{ "B", "BPress.", "Rot.", null, "bar", "1/min", "" } };
		for (String[] c : cases) {
			Container table = (Container) create("keplast.kvs.kprofile.table", "ProfileName", c[0],
					"PreferredDisplayedStages", "3", "MaxDisplayedStages", "5");
			// Component 0 of the table is a box: child 0 is the header, child 1 holds the
			// stage-label container, and child 2 is two line heights tall.
			Container box = (Container) table.getComponent(0);
			// the header: the stage column's title, the three labels, a gap, the three units
			assertEquals(Arrays.asList(null, c[1], c[2], c[3], "", c[4], c[5], c[6]), texts(box.getComponent(0)), c[0]);
			Container stageLabels = (Container) ((Container) box.getComponent(1)).getComponent(0);
			// Three stage rows follow `PreferredDisplayedStages`, not `MaxDisplayedStages` of 5.
			assertEquals(3, stageLabels.getComponentCount());
			assertEquals(2 * PlastConstants.iDEF_LINE_HEIGHT, box.getComponent(2).getPreferredSize().height);
		}
		KvsHandler handler = handler("keplast.kvs.kprofile.table");
		Container table = (Container) handler.createObject(model("keplast.kvs.kprofile.table", "ProfileName", "P",
				"PreferredDisplayedStages", "4", "TextLastStage", "End"), PROJECT);
		// With four stages, `StagesTexts` names the first two, the third falls back to its number
		// "3", and the last takes `TextLastStage`, giving A, B, 3, End.
		handler.setObjectAttributeValue(table, "StagesTexts", "A;B");
		Container box = (Container) table.getComponent(0);
		assertEquals(List.of("A", "B", "3", "End"), texts(((Container) box.getComponent(1)).getComponent(0)));
	}

	@Test
	void profileViewShowsTheUnitOfItsTablesActualPosition() throws Exception {
		Mask mask = new Mask();
		// The view and the table share the mask's basic layout and profile "P"; the view's only
		// text is "mm", the unit of `act` given as the table's actual-position variable.
		mask.getBasicLayout().getWidgetInstances().add(model("keplast.kvs.kprofile.table", "ProfileName", "P",
				"VariableActPosition", "act"));
		WidgetInstance view = model("keplast.kvs.kprofile.view", "Profile", "P");
		mask.getBasicLayout().getWidgetInstances().add(view);
		assertEquals(List.of("mm"), texts((Component) handler("keplast.kvs.kprofile.view").createObject(view, PROJECT)));
	}

	@Test
	void stagesFieldIsLabelledFromTheProfilesStageCount() throws Exception {
		// Rows pair with `labels`: no attribute gives the short text "Stages", the long type gives
		// "Number of stages", an unknown type gives "_.P.Profile.iNoOfPoints", and `Text`
		// overrides all of them.
		String[][] cases = { {}, { "TextLabelType", "Long Variable Label" }, { "TextLabelType", "Short Variable Label" },
				{ "TextLabelType", "Other" }, { "Text", "Mine" } };
		String[] labels = { "Stages", "Number of stages", "Stages", "_.P.Profile.iNoOfPoints", "Mine" };
		for (int i = 0; i < cases.length; i++) {
			// "Profile" "P" comes first in every case, and the row's pairs are appended after it.
			List<String> keyValues = new ArrayList<String>(List.of("Profile", "P"));
			keyValues.addAll(List.of(cases[i]));
			Object field = create("keplast.kvs.kprofile.nofstages", keyValues.toArray(new String[0]));
			assertEquals(labels[i], ((AbsVarLabelWidget) field).getText());
		}
	}

	@Test
	void rampFieldsShowTheVariablesUnitAndKeepTheTextWidth() throws Exception {
		// Each row holds a widget id and the name of its variable attribute that gets `act`.
		String[][] cases = { { "keplast.kvs.rampadjustfields1step", "VariableStartStage" },
				{ "keplast.kvs.rampadjustfields2", "VariableStart" }, { "keplast.kvs.rampadjustfieldsprofile", "VariableProfileElement" } };
		for (String[] c : cases) {
			KvsHandler handler = handler(c[0]);
			WidgetInstance model = model(c[0], c[1], "act", "Text", "Ramp");
			Object widget = handler.createObject(model, PROJECT);
			handler.createObject(model(c[0]), PROJECT); // a second widget: the first keeps its own model
			assertTrue(texts((Component) widget).contains("mm"), c[0]);
			handler.setObjectAttributeValue(widget, "Text", "Ramp");
			((Component) widget).setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
			handler.setObjectBounds(widget, new Rectangle(0, 0, 300, 30));
			// Setting the bounds writes the derived `_TextWidth` into the model the widget was
			// built from, not into the second widget's model.
			assertTrue(Integer.parseInt(model.getAttributeValues().get("_TextWidth")) > 0, c[0]);
			model.getAttributeValues().removeKey("Text");
			handler.setObjectBounds(widget, new Rectangle(0, 0, 300, 30));
			// Once `Text` is gone from the model, the next bounds change drops `_TextWidth`
			// instead of keeping a stale width.
			assertFalse(model.getAttributeValues().containsKey("_TextWidth"), c[0]);
		}
		// A velocity variable shows its unit's display string "mm/s".
		assertTrue(texts((Component) create("keplast.kvs.rampadjustfields2", "VariableSmooth", "P.Profile.Points[1].rVelocity"))
				.contains("mm/s"));
	}

	@Test
	void displaysAreLabelledFromTheirVariables() throws Exception {
		// Without `Text` the switch shows the short text of the sequencer variable; `Text`
		// replaces it. The analog display adds its variable's unit after the label.
		assertEquals(List.of("Sequencer"), texts((Component) create("keplast.kvs.enablemachinesequencerswitch")));
		assertEquals(List.of("Own"), texts((Component) create("keplast.kvs.enablemachinesequencerswitch", "Text", "Own")));
		assertEquals(List.of("Actual position", "mm"), texts((Component) create("keplast.kvs.verticalanalogdisplay",
				"Variable", "act", "TextLabelType", "Long Variable Label")));
		assertEquals(List.of("Own", "mm"), texts((Component) create("keplast.kvs.verticalanalogdisplay", "Variable", "act",
				"Text", "Own")));
	}

	@Test
	void tabPanelAddsPairedTabsAndSelectsOnlyExistingPages() throws Exception {
		// This is the plain `tabpanelplast` id, not the `.container` id round-tripped above.
		KvsHandler handler = handler("keplast.kvs.tabpanelplast");
		WidgetInstance model = model("keplast.kvs.tabpanelplast", "Tabs", "A,1; B ,2;C;D,");
		Object tabs = handler.createObject(model, PROJECT);
		// Right after creation the active page reads as an empty string; the next line pushes the
		// model's `Tabs` into the widget.
		assertEquals("", handler.getObjectAttributeValue(tabs, "ActivePage"));
		handler.setObjectAttributeValue(tabs, "Tabs", model.getAttributeValues().get("Tabs"));
		// The first two pages are named "A" and "B", so the blanks around "B" are dropped.
		assertEquals(List.of("A", "B"), List.of(((Container) tabs).getComponent(0).getName(), ((Container) tabs).getComponent(1).getName()));
		// Pairs of value set and value read back: "1" gives 1, "5" leaves 1, "-2" gives 0, "1"
		// gives 1 again, and "x" gives 0. Every set still returns true.
		String[][] selections = { { "1", "1" }, { "5", "1" }, { "-2", "0" }, { "1", "1" }, { "x", "0" } };
		for (String[] s : selections) {
			assertTrue(handler.setObjectAttributeValue(tabs, "ActivePage", s[0]));
			assertEquals(s[1], handler.getObjectAttributeValue(tabs, "ActivePage"), s[0]);
		}
		// A new `Tabs` value replaces all pages, leaving the single page "E".
		handler.setObjectAttributeValue(tabs, "Tabs", "E,1");
		assertEquals(1, ((Container) tabs).getComponentCount());
		assertEquals("E", ((Container) tabs).getComponent(0).getName());
		assertFalse(handler.setObjectAttributeValue(tabs, "NoSuchAttribute", "1"));
	}
}
