/*
 * Stand-in for the host editor's own basic attribute types (string, boolean, integer, colour,
 * font, ...), each converting between the model string and the Java object a widget takes.
 * Model strings: numbers in decimal; "true"/"false"; justification (values of java.awt.Label),
 * orientation (of java.awt.Scrollbar) and position (LEFT, CENTER, RIGHT, TOP, BOTTOM) by name;
 * a font as "name-STYLE-size" (STYLE: PLAIN, BOLD, ITALIC or BOLDITALIC); a resolution as
 * "width, height"; a colour by its name in the colour table below, else as "red,green,blue".
 * A string that does not convert gives null.
 */
package at.garravan.viewedit.core.attributes;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Label;
import java.awt.Scrollbar;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;

final class BasicAttributeTypes {

	private static final Map<String, IAttributeTypeHandler> TYPES = new HashMap<String, IAttributeTypeHandler>();

	/** The project colour table of "newcolor": the named colours of java.awt.Color. */
	private static final Map<String, Color> COLORS = Map.ofEntries(Map.entry("black", Color.black),
			Map.entry("blue", Color.blue), Map.entry("cyan", Color.cyan), Map.entry("darkGray", Color.darkGray),
			Map.entry("gray", Color.gray), Map.entry("green", Color.green), Map.entry("lightGray", Color.lightGray),
			Map.entry("magenta", Color.magenta), Map.entry("orange", Color.orange), Map.entry("pink", Color.pink),
			Map.entry("red", Color.red), Map.entry("white", Color.white), Map.entry("yellow", Color.yellow));

	private static final String[] FONT_STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };

	static {
		type("string", s -> s, String::valueOf);
		type("ActivePage", s -> s, String::valueOf);
		type("boolean", s -> s.equals("true") || s.equals("false") ? Boolean.valueOf(s) : null, String::valueOf);
		type("integer", Integer::valueOf, String::valueOf);
		type("unsignedinteger", s -> atLeast(s, 0), String::valueOf);
		type("level", s -> atLeast(s, 0), String::valueOf);
		type("integermin2", s -> atLeast(s, 2), String::valueOf);
		type("double", Double::valueOf, String::valueOf);
		type("separationline", Long::valueOf, String::valueOf);
		names("justification", "LEFT", Label.LEFT, "CENTER", Label.CENTER, "RIGHT", Label.RIGHT);
		names("position", "LEFT", 0, "CENTER", 1, "RIGHT", 2, "TOP", 3, "BOTTOM", 4);
		names("orientation", "HORIZONTAL", Scrollbar.HORIZONTAL, "VERTICAL", Scrollbar.VERTICAL);
		type("font", s -> {
			String[] f = s.split("-");
			int style = Arrays.asList(FONT_STYLES).indexOf(f.length == 3 ? f[1] : "");
			return style < 0 ? null : new Font(f[0], style, Integer.parseInt(f[2]));
		}, o -> {
			Font font = (Font) o;
			return font.getName() + "-" + FONT_STYLES[font.getStyle()] + "-" + font.getSize();
		});
		type("resolution", s -> {
			String[] wh = s.split(",");
			return wh.length == 2 ? new Dimension(Integer.parseInt(wh[0].trim()), Integer.parseInt(wh[1].trim())) : null;
		}, o -> ((Dimension) o).width + ", " + ((Dimension) o).height);
		type("newcolor", s -> {
			if (COLORS.containsKey(s)) {
				return new KebaColor(s, COLORS.get(s));
			}
			String[] rgb = s.split(",");
			return rgb.length == 3 ? new KebaColor(null, new Color(Integer.parseInt(rgb[0].trim()),
					Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim()))) : null;
		}, o -> {
			KebaColor color = (KebaColor) o;
			if (color.getColorName() != null && COLORS.containsKey(color.getColorName())) {
				return color.getColorName();
			}
			Color c = color.getColor();
			return c == null ? null : c.getRed() + "," + c.getGreen() + "," + c.getBlue();
		});
	}

	private BasicAttributeTypes() {
	}

	static IAttributeTypeHandler get(String typeName) {
		return TYPES.get(typeName);
	}

	private static Integer atLeast(String value, int minimum) {
		Integer i = Integer.valueOf(value);
		return i >= minimum ? i : null;
	}

	/** A type of int constants known by name: pairs of name and value. */
	private static void names(String typeName, Object... pairs) {
		Map<String, Integer> values = new HashMap<String, Integer>();
		Map<Integer, String> names = new HashMap<Integer, String>();
		for (int i = 0; i < pairs.length; i += 2) {
			values.put((String) pairs[i], (Integer) pairs[i + 1]);
			names.put((Integer) pairs[i + 1], (String) pairs[i]);
		}
		type(typeName, values::get, names::get);
	}

	private static void type(String typeName, Function<String, Object> toObject, Function<Object, String> toString) {
		TYPES.put(typeName, new IAttributeTypeHandler() {
			@Override
			public Object getAttributeObject(String attributeValue) {
				if (attributeValue == null) {
					return null;
				}
				try {
					return toObject.apply(attributeValue);
				} catch (RuntimeException e) {
					return null;
				}
			}

			@Override
			public String getAttributeObjectModelString(Object attributeObj) {
				return attributeObj == null ? null : toString.apply(attributeObj);
			}

			@Override
			public List<ISectionAttribute> getAttributes(ISectionAttribute baseAttribute) {
				return Collections.emptyList();
			}

			@Override
			public Boolean hasDialogEditor() {
				return Boolean.FALSE;
			}

			@Override
			public Object getCellEditor(ISectionAttribute sectionAttribute) {
				return null;
			}

			@Override
			public String openDialogEditor(ISectionAttribute sectionAttribute) {
				return null;
			}

			@Override
			public String getLabeledValue(ISectionAttribute sectionAttribute) {
				return sectionAttribute.getValue();
			}
		});
	}
}
