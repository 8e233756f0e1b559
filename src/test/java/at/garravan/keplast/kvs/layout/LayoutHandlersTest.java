/*
 * Tests the horizontal split, multi split and kpbean layout handlers as fetched from
 * LayoutRegistry by id. Helpers build a container of a given size at the origin with that layout
 * and children holding given constraints. next() asks which constraint a widget dropped as a 1×1
 * rectangle at a point would get. The tests cover attribute round trips on the handler's AWT
 * LayoutManager object, the region under a point with its fallback when taken, constraint checks,
 * and layout switches that rewrite children's constraints or refuse too many children.
 */
package at.garravan.keplast.kvs.layout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.LayoutManager;
import java.util.List;

import org.eclipse.draw2d.geometry.Rectangle;
import org.junit.jupiter.api.Test;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.layout.ILayoutManager;
import at.garravan.viewedit.core.layout.ILayoutSwitchStatus;
import at.garravan.viewedit.core.layout.LayoutRegistry;
import at.garravan.viewedit.model.base.ContainerWidgetInstance;
import at.garravan.viewedit.model.base.LayoutInstance;
import at.garravan.viewedit.model.base.Position;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.WidgetInstance;

/** The three layout handlers as the host finds and calls them through the layout registry. */
class LayoutHandlersTest {

	static final String HSPLIT = "keplast.kvs.layout.horizontalsplit";
	static final String MSPLIT = "keplast.kvs.layout.multisplit";
	static final String KPBEAN = "keplast.kvs.layout.kpbean";

	/**
	 * Every child sits at 0,0 with size 50×20; these children only mark regions as taken or count
	 * towards limits.
	 */
	static ContainerWidgetInstance container(int width, int height, String layoutId, String... constraints) {
		ContainerWidgetInstance container = new ContainerWidgetInstance("container");
		container.setResolution(new Resolution(width, height));
		container.setPosition(new Position(0, 0));
		container.setLayout(new LayoutInstance(layoutId));
		for (String constraint : constraints) {
			container.getWidgetInstances().add(child(constraint, 0, 0));
		}
		return container;
	}

	static WidgetInstance child(String constraint, int x, int y) {
		WidgetInstance child = new WidgetInstance("keplast.kvs.marktext");
		child.setLayoutConstraint(constraint);
		child.setPosition(new Position(x, y));
		child.setResolution(new Resolution(50, 20));
		return child;
	}

	static String next(ILayoutManager handler, ContainerWidgetInstance container, int x, int y) {
		// Gives null when no region is left for the point.
		return handler.getNextWidgetInstanceLayoutConstraints(container, new Rectangle(x, y, 1, 1));
	}

	static void assertRefused(String message, ILayoutSwitchStatus status) {
		assertFalse(status.isValid());
		assertEquals(message, status.getDescription());
		// The message must also be non-empty, so a constant with no text would fail here.
		assertFalse(message.isEmpty());
	}

	@Test
	void horizontalSplitAttributesRoundTrip() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(HSPLIT);
		LayoutManager layout = handler.createLayoutManagerJavaObject();
		handler.setObjectAttributeValue(layout, "PercentLeft", "30");
		// Insets are four comma-separated integers and read back with ", " between them.
		handler.setObjectAttributeValue(layout, "InsetsRight", "1, 2, 3, 4");
		assertEquals("30", handler.getObjectAttributeValue(layout, "PercentLeft"));
		assertEquals("1, 2, 3, 4", handler.getObjectAttributeValue(layout, "InsetsRight"));
		// a bad number, a wrong part count: printed or ignored, the value stays
		handler.setObjectAttributeValue(layout, "PercentLeft", "x");
		handler.setObjectAttributeValue(layout, "InsetsRight", "5, 6");
		assertEquals("30", handler.getObjectAttributeValue(layout, "PercentLeft"));
		assertEquals("1, 2, 3, 4", handler.getObjectAttributeValue(layout, "InsetsRight"));
		// An attribute the layout does not have reads as the empty string, not null.
		assertEquals("", handler.getObjectAttributeValue(layout, "Hgap"));
		// The kpbean layout object has no PercentLeft either, so it also reads "".
		assertEquals("", handler.getObjectAttributeValue(LayoutRegistry.getLayoutManager(KPBEAN)
				.createLayoutManagerJavaObject(), "PercentLeft"));
	}

	@Test
	void horizontalSplitGivesRegionUnderPointThenFallback() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(HSPLIT);
		ContainerWidgetInstance empty = container(800, 100, HSPLIT);
		// With width 800 the split sits near the middle: x=396 is left, 397 is the separator and
		// 403 is already right.
		assertEquals("LEFT", next(handler, empty, 396, 10));
		assertEquals("SEPARATOR", next(handler, empty, 397, 10));
		assertEquals("RIGHT", next(handler, empty, 403, 10));
		// x=800 equals the width, which puts the point outside the container and gives null.
		assertNull(next(handler, empty, 800, 10));
		// the layout's own value wins over its default: 20:80 puts x=200 on the right
		empty.getLayout().getDefaultAttributeValues().put("PercentLeft", "50");
		empty.getLayout().getAttributeValues().put("PercentLeft", "20");
		empty.getLayout().getDefaultAttributeValues().put("PercentRight", "80");
		assertEquals("RIGHT", next(handler, empty, 200, 10));

		// The point is in the left region, but a child holds LEFT, so it falls back to RIGHT.
		assertEquals("RIGHT", next(handler, container(800, 100, HSPLIT, "LEFT"), 10, 10));
		assertEquals("LEFT", next(handler, container(800, 100, HSPLIT, "RIGHT"), 790, 10));
		// With both sides taken the fallback gives null rather than the free SEPARATOR.
		assertNull(next(handler, container(800, 100, HSPLIT, "LEFT", "RIGHT"), 10, 10));
	}

	@Test
	void horizontalSplitValidatesAndSwitches() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(HSPLIT);
		ContainerWidgetInstance container = container(800, 100, HSPLIT, "LEFT");
		// A constraint is valid only if it names a region of this layout and no child holds it
		// yet.
		assertTrue(handler.isValidLayoutConstraints(container, "RIGHT"));
		assertFalse(handler.isValidLayoutConstraints(container, "LEFT"));
		assertFalse(handler.isValidLayoutConstraints(container, "TOP"));
		assertFalse(handler.isValidLayoutConstraints(container, null));

		ContainerWidgetInstance switched = container(800, 100, HSPLIT);
		switched.getWidgetInstances().add(child("TOP", 600, 10));
		switched.getWidgetInstances().add(child(null, 700, 10));
		ILayoutSwitchStatus status = handler.switchLayout(switched);
		assertTrue(status.isValid());
		// A successful switch has an empty description.
		assertEquals("", status.getDescription());
		// the first child takes the region under it, the second falls back as it is taken
		assertEquals("RIGHT", switched.getWidgetInstances().get(0).getLayoutConstraint());
		assertEquals("LEFT", switched.getWidgetInstances().get(1).getLayoutConstraint());

		// switched again: the regions each child held before count for nothing, three regions take three children
		ContainerWidgetInstance again = container(800, 100, HSPLIT);
		again.getWidgetInstances().add(child("LEFT", 10, 10));
		again.getWidgetInstances().add(child("SEPARATOR", 398, 10));
		again.getWidgetInstances().add(child("RIGHT", 600, 10));
		assertTrue(handler.validateLayoutSwitch(again).isValid());
		assertTrue(handler.switchLayout(again).isValid());
		assertEquals(List.of("LEFT", "SEPARATOR", "RIGHT"),
				again.getWidgetInstances().stream().map(WidgetInstance::getLayoutConstraint).toList());
		assertRefused(ChangeLanguage.HorizontalSplitLayoutHandler_NotMoreThan3ElementsAllowed,
				handler.switchLayout(container(800, 100, HSPLIT, "a", "b", "c", "d")));
		assertRefused(ChangeLanguage.HorizontalSplitLayoutHandler_NotMoreThan3ElementsAllowed,
				handler.validateLayoutSwitch(container(800, 100, HSPLIT, "a", "b", "c", "d")));
	}

	@Test
	void multiSplitAttributesRoundTrip() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(MSPLIT);
		LayoutManager layout = handler.createLayoutManagerJavaObject();
		handler.setObjectAttributeValue(layout, "PercentRight", "70");
		handler.setObjectAttributeValue(layout, "InsetsTop", "1, 2, 3, 4");
		handler.setObjectAttributeValue(layout, "InsetsBottom", "5,6,7,8");
		assertEquals("70", handler.getObjectAttributeValue(layout, "PercentRight"));
		assertEquals("1, 2, 3, 4", handler.getObjectAttributeValue(layout, "InsetsTop"));
		// "5,6,7,8" is accepted without spaces and read back in the ", " form.
		assertEquals("5, 6, 7, 8", handler.getObjectAttributeValue(layout, "InsetsBottom"));
		handler.setObjectAttributeValue(layout, "InsetsTop", "9, 9, 9, x");
		// One part that is not a number rejects all four, so the old insets stay.
		assertEquals("1, 2, 3, 4", handler.getObjectAttributeValue(layout, "InsetsTop"));
		assertEquals("", handler.getObjectAttributeValue(layout, "Unknown"));
	}

	@Test
	void multiSplitGivesRegionUnderPointThenFallback() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(MSPLIT);
		// height 100: top 0..25, separator 25..33, middle 33..67, separator 67..75, bottom 75..100
		ContainerWidgetInstance empty = container(320, 100, MSPLIT);
		// The title takes the right end of the top band: x=300 is TITLE_RIGHT, while x=10 in the
		// same band is TOP.
		assertEquals("TITLE_RIGHT", next(handler, empty, 300, 5));
		assertEquals("TOP", next(handler, empty, 10, 5));
		assertEquals("SEPARATOR_TOP", next(handler, empty, 10, 30));
		assertEquals("LEFT", next(handler, empty, 10, 50));
		// In the middle band, x=160 of 320 is the separator between LEFT and RIGHT.
		assertEquals("SEPARATOR", next(handler, empty, 160, 50));
		assertEquals("RIGHT", next(handler, empty, 300, 50));
		assertEquals("SEPARATOR_BOTTOM", next(handler, empty, 10, 70));
		assertEquals("BOTTOM", next(handler, empty, 10, 80));
		// y=100 equals the height, so the point is outside and there is no region.
		assertNull(next(handler, empty, 10, 100));

		// taken: TOP, RIGHT, LEFT, BOTTOM in that order; separators and the title never
		assertEquals("TOP", next(handler, container(320, 100, MSPLIT, "LEFT"), 10, 50));
		assertEquals("RIGHT", next(handler, container(320, 100, MSPLIT, "TOP"), 10, 5));
		assertEquals("LEFT", next(handler, container(320, 100, MSPLIT, "TOP", "RIGHT"), 10, 5));
		assertEquals("BOTTOM", next(handler, container(320, 100, MSPLIT, "TOP", "RIGHT", "LEFT"), 10, 5));
		// Even with SEPARATOR_TOP still free, the fallback does not offer it, so the result is
		// null.
		assertNull(next(handler, container(320, 100, MSPLIT, "TOP", "RIGHT", "LEFT", "BOTTOM", "SEPARATOR"), 160, 50));
	}

	@Test
	void multiSplitValidatesAndSwitches() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(MSPLIT);
		ContainerWidgetInstance container = container(320, 100, MSPLIT, "TITLE_RIGHT", "SEPARATOR_BOTTOM");
		assertTrue(handler.isValidLayoutConstraints(container, "SEPARATOR_TOP"));
		assertFalse(handler.isValidLayoutConstraints(container, "TITLE_RIGHT"));
		assertFalse(handler.isValidLayoutConstraints(container, "SEPARATOR_BOTTOM"));
		// Constraints are matched as the upper-case model strings, so "Left" is refused.
		assertFalse(handler.isValidLayoutConstraints(container, "Left"));
		assertFalse(handler.isValidLayoutConstraints(container, null));

		ContainerWidgetInstance switched = container(320, 100, MSPLIT);
		switched.getWidgetInstances().add(child(null, 10, 80));
		switched.getWidgetInstances().add(child("LEFT", 20, 80));
		assertTrue(handler.switchLayout(switched).isValid());
		// The child with no constraint lies at y=80, in the bottom band, so it gets BOTTOM.
		assertEquals("BOTTOM", switched.getWidgetInstances().get(0).getLayoutConstraint());
		// The second child also lies in the bottom band; BOTTOM is taken and its old LEFT counts
		// for nothing, so it gets TOP, the first fallback.
		assertEquals("TOP", switched.getWidgetInstances().get(1).getLayoutConstraint());

		String[] eight = { "1", "2", "3", "4", "5", "6", "7", "8" };
		// Eight children fit the eight regions.
		assertTrue(handler.validateLayoutSwitch(container(320, 100, MSPLIT, eight)).isValid());
		ContainerWidgetInstance nine = container(320, 100, MSPLIT, eight);
		nine.getWidgetInstances().add(child("9", 0, 0));
		assertRefused(ChangeLanguage.MultiSplitLayoutHandler_NotMoreThan8ElementsAllowed, handler.validateLayoutSwitch(nine));
		assertRefused(ChangeLanguage.MultiSplitLayoutHandler_NotMoreThan8ElementsAllowed, handler.switchLayout(nine));
		// A refused switch leaves the children's constraints as they were.
		assertEquals("9", nine.getWidgetInstances().get(8).getLayoutConstraint());
	}

	@Test
	void kpBeanAttributesRoundTripAndChildrenCarryNoRegion() {
		ILayoutManager handler = LayoutRegistry.getLayoutManager(KPBEAN);
		LayoutManager layout = handler.createLayoutManagerJavaObject();
		handler.setObjectAttributeValue(layout, "FieldHeight", "24");
		handler.setObjectAttributeValue(layout, "UseUnitFieldGap", "TRUE");
		assertEquals("24", handler.getObjectAttributeValue(layout, "FieldHeight"));
		// The flag reads back in lower case, so "TRUE" is accepted as true.
		assertEquals("true", handler.getObjectAttributeValue(layout, "UseUnitFieldGap"));
		handler.setObjectAttributeValue(layout, "FieldHeight", "high");
		handler.setObjectAttributeValue(layout, "UseUnitFieldGap", "yes");
		// "high" is not a number, so the field height stays 24.
		assertEquals("24", handler.getObjectAttributeValue(layout, "FieldHeight"));
		// "yes" is not read as true; the flag reads "false".
		assertEquals("false", handler.getObjectAttributeValue(layout, "UseUnitFieldGap"));

		ContainerWidgetInstance container = container(320, 100, KPBEAN, "LEFT", null);
		// This layout has no regions: a new widget gets the string "null", not a null value.
		assertEquals("null", next(handler, container, 10, 10));
		assertTrue(handler.isValidLayoutConstraints(container, "null"));
		assertTrue(handler.isValidLayoutConstraints(container, ""));
		// "LEFT" is refused here, unlike "null" and the empty string.
		assertFalse(handler.isValidLayoutConstraints(container, "LEFT"));
		assertTrue(handler.validateLayoutSwitch(container).isValid());
		assertTrue(handler.switchLayout(container).isValid());
		// The switch sets every child to "null", both the one that held LEFT and the one without a
		// constraint.
		assertEquals("null", container.getWidgetInstances().get(0).getLayoutConstraint());
		assertEquals("null", container.getWidgetInstances().get(1).getLayoutConstraint());
	}
}
