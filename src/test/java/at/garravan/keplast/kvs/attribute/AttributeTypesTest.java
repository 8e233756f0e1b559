/*
 * Tests the plug-in's attribute type handlers as they come from the per-project attribute type
 * registry of ViewEditCorePlugin. type() fetches a handler by name and, for project-specific
 * handlers, gives it the widget whose siblings or mask decide the choices. items() creates the
 * cell editor's control in a shared shell and reads the combo's items, and refused() runs the cell
 * editor's validator. The tests cover combo label mapping, split-layout constraint choices,
 * profile names, stages texts, the default value provider and a layout attribute value that goes
 * through a GEF CommandStack. The shell is opened once before all tests and disposed after them.
 */
package at.garravan.keplast.kvs.attribute;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.WidgetRegistry;
import at.garravan.viewedit.core.attributes.AttributeProviders;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.IAttributeTypeHandlerValueProvider;
import at.garravan.viewedit.core.attributes.IProjectSpecificAttributeTypeHandler;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.Mask;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;
import at.garravan.viewedit.model.base.WidgetInstance;

/** The plug-in's attribute types as the properties view gets them from the host's registry. */
class AttributeTypesTest {

	/**
	 * The registry is looked up per project; this one points at the working directory.
	 */
	private static final Project PROJECT = new Project("attributeTypes", new File("."), new TargetPlatform("tp", null, null));
	/**
	 * Parent for every cell editor control; it is created once and disposed in closeShell.
	 */
	private static Shell shell;

	@BeforeAll
	static void openShell() {
		shell = new Shell(Display.getDefault());
	}

	@AfterAll
	static void closeShell() {
		shell.dispose();
	}

	private static IAttributeTypeHandler type(String name, WidgetInstance widget) {
		IAttributeTypeHandler handler = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(PROJECT).getAttributeTypeHandler(name);
		// Only project-specific handlers take a widget; for the others the widget argument is
		// ignored.
		if (handler instanceof IProjectSpecificAttributeTypeHandler) {
			((IProjectSpecificAttributeTypeHandler) handler).setWidgetInstance(widget);
		}
		return handler;
	}

	/** The items the cell editor offers once the properties view has created its control. */
	private static String[] items(Object cellEditor) {
		((CellEditor) cellEditor).create(shell);
		// The cast holds only for combo-based cell editors; any other editor would throw
		// ClassCastException here.
		return ((CCombo) ((CellEditor) cellEditor).getControl()).getItems();
	}

	/**
	 * Gives null when the JFace validator accepts the value, and otherwise its error message.
	 */
	private static String refused(IAttributeTypeHandler handler, Object value) {
		// The validator is read without creating the editor's control.
		return ((CellEditor) handler.getCellEditor(null)).getValidator().isValid(value);
	}

	private static WidgetInstance child(ContainerWidgetInstance parent, String id, String constraint) {
		WidgetInstance widget = new WidgetInstance(id);
		// A null constraint is allowed; the profile tests add children this way.
		widget.setLayoutConstraint(constraint);
		parent.getWidgetInstances().add(widget);
		return widget;
	}

	@Test
	void modeBarAndVarLabelTypeMapTheirComboLabels() {
		// Each case holds the type name, the combo labels and the matching constants in the same
		// order. Here getAttributeObject turns a label into a constant and
		// getAttributeObjectModelString turns it back.
		String[][][] cases = { { { "modebar" }, { "Normal", "Zero" }, { "NORMAL_MODE", "ZERO_MODE" } },
				{ { "varlabeltype2" }, { "Short Variable Label", "Long Variable Label" }, { "SHORT_TEXT", "LONG_TEXT" } } };
		for (String[][] c : cases) {
			IAttributeTypeHandler handler = type(c[0][0], null);
			for (int i = 0; i < 2; i++) {
				assertEquals(c[2][i], handler.getAttributeObject(c[1][i]));
				assertEquals(c[1][i], handler.getAttributeObjectModelString(c[2][i]));
			}
			// The mapping does not pass values through: a constant given as a label, or a label
			// given as a constant, yields null.
			assertNull(handler.getAttributeObject(c[2][0]));
			assertNull(handler.getAttributeObjectModelString(c[1][0]));
			assertArrayEquals(c[1], items(handler.getCellEditor(null)));
			assertFalse(handler.hasDialogEditor());
		}
	}

	@Test
	void multiSplitConstraintOffersRegionsSiblingsLeaveFree() {
		ContainerWidgetInstance container = new ContainerWidgetInstance("container");
		child(container, "a", "TOP");
		child(container, "b", "LEFT");
		// Siblings hold TOP and LEFT, so those two drop out of the eight regions. The widget's own
		// RIGHT stays, and the rest keep their order.
		IAttributeTypeHandler handler = type("multisplitconstraint", child(container, "c", "RIGHT"));
		assertArrayEquals(new String[] { "RIGHT", "BOTTOM", "SEPARATOR_TOP", "SEPARATOR", "SEPARATOR_BOTTOM", "TITLE_RIGHT" },
				items(handler.getCellEditor(null)));
		// A widget with no parent has no siblings, so all eight regions are offered.
		assertEquals(8, items(type("multisplitconstraint", new WidgetInstance("alone")).getCellEditor(null)).length);

		// The reverse of the mode bar case: the model string is the upper-case constant and the
		// object is the shown name.
		String[] model = { "TOP", "RIGHT", "LEFT", "BOTTOM", "SEPARATOR_TOP", "SEPARATOR", "SEPARATOR_BOTTOM", "TITLE_RIGHT" };
		String[] shown = { "Top", "Right", "Left", "Bottom", "SeparatorTop", "Separator", "SeparatorBottom", "TitleRight" };
		for (int i = 0; i < model.length; i++) {
			assertEquals(shown[i], handler.getAttributeObject(model[i]));
			assertEquals(model[i], handler.getAttributeObjectModelString(shown[i]));
		}
		assertNull(handler.getAttributeObject("CENTER"));
		assertNull(handler.getAttributeObjectModelString("TOP"));

		assertNull(refused(handler, "BOTTOM"));
		// The validator checks model strings, so the shown name "Bottom" is refused.
		assertEquals("Position not valid", refused(handler, "Bottom"));
		// A non-string value gets its own message before any position check.
		assertEquals("Not a valid string type", refused(handler, 3));
	}

	@Test
	void horizontalSplitConstraintOffersRegionsSiblingsLeaveFree() {
		ContainerWidgetInstance container = new ContainerWidgetInstance("container");
		child(container, "a", "LEFT");
		IAttributeTypeHandler handler = type("horizontalsplitconstraint", child(container, "b", "SEPARATOR"));
		// The sibling holds LEFT, which leaves RIGHT and the widget's own SEPARATOR.
		assertArrayEquals(new String[] { "RIGHT", "SEPARATOR" }, items(handler.getCellEditor(null)));

		String[] model = { "LEFT", "RIGHT", "SEPARATOR" };
		// SEPARATOR is shown as "SeparatorMiddle"; "Separator" is not accepted back, as checked
		// below.
		String[] shown = { "Left", "Right", "SeparatorMiddle" };
		for (int i = 0; i < model.length; i++) {
			assertEquals(shown[i], handler.getAttributeObject(model[i]));
			assertEquals(model[i], handler.getAttributeObjectModelString(shown[i]));
		}
		assertNull(handler.getAttributeObject("TOP"));
		assertNull(handler.getAttributeObjectModelString("Separator"));

		assertNull(refused(handler, "RIGHT"));
		assertEquals("Position not valid", refused(handler, "Right"));
		assertEquals("Not a valid string type", refused(handler, 3));
	}

	@Test
	void kProfileNameOffersTheProfileTablesOfTheWholeMask() {
		Mask mask = new Mask();
		ContainerWidgetInstance panel = new ContainerWidgetInstance("panel");
		mask.getBasicLayout().getWidgetInstances().add(panel);
		// Tables sit both in the basic layout and in a nested panel, and all of them are found.
		child(mask.getBasicLayout(), "keplast.kvs.kprofile.table", null).getAttributeValues().put("ProfileName", "Inject");
		child(panel, "keplast.kvs.kprofile.table", null).getAttributeValues().put("ProfileName", "Hold");
		child(panel, "keplast.kvs.kprofile.table", null).getAttributeValues().put("ProfileName", "Inject");
		// This table has no ProfileName; the list ends up with a single empty entry, so it adds
		// none.
		child(panel, "keplast.kvs.kprofile.table", null);
		// Not a profile table, so its ProfileName "Other" is not offered.
		child(panel, "keplast.kvs.numfieldtext", null).getAttributeValues().put("ProfileName", "Other");
		WidgetInstance view = child(panel, "keplast.kvs.kprofile.view", null);

		// the type the profile view and the stages field declare for their Profile
		for (String id : new String[] { "keplast.kvs.kprofile.view", "keplast.kvs.kprofile.nofstages" }) {
			String profile = new WidgetRegistry().getWidgetAttribute(id, "Profile").getType();
			// Duplicate names are kept: "Inject" appears twice because two tables carry it.
			assertArrayEquals(new String[] { "", "Hold", "Inject", "Inject" }, items(type(profile, view).getCellEditor(null)), id);
		}
		// Without a widget there is no mask to search, and only the empty entry remains.
		assertArrayEquals(new String[] { "" }, items(type("kprofilename", null).getCellEditor(null)));
		assertEquals("Hold", type("kprofilename", view).getAttributeObject("Hold"));
		// A non-string value has no model string and gives null.
		assertNull(type("kprofilename", view).getAttributeObjectModelString(1));
	}

	@Test
	void profileStagesTextsRefusesSeparatorsOnly() {
		IAttributeTypeHandler handler = type(new WidgetRegistry().getWidgetAttribute("keplast.kvs.kprofile.table", "StagesTexts").getType(), null);
		assertEquals("a;b", handler.getAttributeObject("a;b"));
		// A value made only of ";" separators gives no object and is refused by the validator with
		// "Value is not valid".
		assertNull(handler.getAttributeObject(";;"));
		// A non-string value turns into the empty string, not null.
		assertEquals("", handler.getAttributeObjectModelString(1));
		assertNull(refused(handler, "a"));
		assertEquals("Value is not valid", refused(handler, ";;"));
		assertTrue(handler.hasDialogEditor());
	}

	@Test
	void defaultValueOnlyForVarLabelType() {
		assertEquals("Short Variable Label", AttributeProviders.getDefaultValue(new Attribute("TextLabelType", "varlabeltype", "")));
		// Only "varlabeltype" gets the default; "varlabeltype2" gets none.
		assertNull(AttributeProviders.getDefaultValue(new Attribute("TextLabelType", "varlabeltype2", "")));
		DefaultVarlabelTypeAttributeValueProvider provider = new DefaultVarlabelTypeAttributeValueProvider();
		assertNull(provider.getValue(new Attribute("Text", "string", "")));
		// The provider answers null for another type and also for a null attribute.
		assertNull(provider.getValue(null));
	}

	@Test
	void horizontalSplitLayoutValueGoesThroughTheCommandStack() {
		ContainerWidgetInstance container = new ContainerWidgetInstance("container");
		container.setLayout(new LayoutInstance("keplast.kvs.layout.horizontalsplit"));
		container.getLayout().getDefaultAttributeValues().put("PercentLeft", "50");
		CommandStack stack = new CommandStack();
		// The provider for this container's layout reads the default from the layout's default
		// values and the tooltip from the attribute's description.
		IAttributeTypeHandlerValueProvider value = AttributeProviders.getLayoutInstanceAttributeProvider(() -> null, container,
				new Attribute("PercentLeft", "unsignedinteger", "left part in percent"), stack);
		assertEquals("50", value.getDefaultValue());
		assertEquals("left part in percent", value.getTooltip());

		value.setValue("30");
		// The repeated set with the same value adds nothing undoable: after one undo the stack is
		// empty.
		value.setValue("30");
		assertEquals("30", value.getValue());
		stack.undo();
		// Undo removes the layout's own value, so null is read rather than the default "50".
		assertNull(value.getValue());
		assertFalse(stack.canUndo());

		value.setValue("40");
		// An empty value clears the value, and after it a single undo leaves nothing more to undo.
		value.setValue("");
		assertNull(value.getValue());
		stack.undo();
		assertFalse(stack.canUndo());

		container.setLayout(new LayoutInstance("keplast.kvs.layout.kpbean"));
		// A kpbean layout gets no provider for Hgap here: null.
		assertNull(AttributeProviders.getLayoutInstanceAttributeProvider(() -> null, container, new Attribute("Hgap", "integer", ""), stack));
	}
}
