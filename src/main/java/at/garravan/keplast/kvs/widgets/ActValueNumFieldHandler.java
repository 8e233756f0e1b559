/*
 * Connects an editor's string-based attribute model to a KActValueNumField widget. createObject
 * builds the widget and records the project name. getObjectAttributeValue reads one named property
 * and formats it as a string, and setObjectAttributeValue parses a string and writes it back. Both
 * fetch the attribute type registry for getProject(), so the project name set in createObject
 * decides which converters apply. Colour names, which the widget cannot hold, travel inside the
 * widget's name as segments that the setter appends and the getter scans.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.simple.KActValueNumField;

import java.awt.Font;

public class ActValueNumFieldHandler extends KvsHandler {

	public final static String ID = "keplast.kvs.actvaluenumfield";

	/**
	 * The model argument is not read; every call returns a new widget with its own defaults.
	 * Setting the project name first matters because the two accessors look up converters through
	 * getProject().
	 */
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);

		return new KActValueNumField();
	}

	/**
	 * Returns null for a null object, a null attribute, a widget of another type, or an attribute
	 * name not matched below. Boolean attributes come back as the literals "true" or "false"
	 * without the registry; all others are formatted by the registry converter chosen by a type
	 * key such as "level" or "font".
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {
		/*
		 * Zuerst wird sichergestellt, dass die benötigten Objekte ungleich
		 * Null sind!
		 */
		if (obj == null) {
			System.out.println("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null) {
			System.out.println("getObjectAttributeValue: attribute is null!");
			return null;
		}

		if (!(obj instanceof KActValueNumField)) {
			System.out
					.println("getObjectAttributeValue: obj no KActValueNumField!");
			return null;
		}

		KActValueNumField widget = (KActValueNumField) obj;
		// The registry is looked up on each call, so a change of project between calls takes
		// effect at once.
		IAttributeTypeRegistry projectTypes = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());

		/*
		 * Welche Attribute können geändert werden? Es wird geprüft, ob die
		 * übergebene attribute-ID passend ist, dann werden die Attribute
		 * analog dazu ausgelesen und in einen String umgewandelt
		 */
		if (attribute.equals("Background")) {
			String colorName = null;
			String name = widget.getName();
			// Wenn überhaupt der Attributtyp sich in der genomden Variable in
			// der Klasse befindet
			if (name != null && name.contains("Background")) {
				// Colour names are kept inside the widget name as ";<colorName>:<Attribute>"
				// segments, because the widget itself stores only the colour. For example,
				// "x;red:Background" splits into "x" and "red:Background", which gives "red". The
				// last segment ending in ":Background" wins, as the setter appends the newest one.
				for (String s : name.split(";")) {
					// The substring test above only rules out names that lack the word entirely; a
					// segment counts only if it ends in exactly this suffix, so "Background"
					// elsewhere in the name is ignored.
					if (s.endsWith(":" + "Background")) {
						// Taking index 0 keeps only the text before the first colon, so a segment
						// like "a:b:Background" yields "a", and ":Background" yields an empty
						// name.
						if (s.split(":").length > 1)
							colorName = s.split(":")[0];
					}
				}
			}
			// colorName stays null when no segment matches; the colour value itself always comes
			// from the widget, so only the name depends on the stored segments.
			KebaColor kebaColor = new KebaColor(colorName,
					widget.getBackground());
			return getAttributeTypeObjectString(projectTypes, "newcolor", kebaColor);
		} else if (attribute.equals("DisplayLevel")) {
			return getAttributeTypeObjectString(projectTypes, "level",
					widget.getDisplayLevel());
		} else if (attribute.equals("Editable")) {
			// Booleans bypass the registry and are rendered directly, so they always use lowercase
			// text.
			if (widget.isEditable()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("Enabled")) {
			if (widget.isEnabled()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(projectTypes, "font",
					widget.getFont());

		} else if (attribute.equals("Foreground")) {
			String colorName = null;
			String name = widget.getName();
			// Wenn überhaupt der Attributtyp sich in der genomden Variable in
			// der Klasse befindet
			if (name != null && name.contains("Foreground")) {
				// Same scan as for Background with the Foreground suffix; the loop never breaks,
				// so each later match overwrites an earlier one.
				for (String s : name.split(";")) {
					if (s.endsWith(":" + "Foreground")) {
						if (s.split(":").length > 1)
							colorName = s.split(":")[0];
						else
							colorName = null;
					}
				}
			}
			KebaColor kebaColor = new KebaColor(colorName,
					widget.getForeground());
			return getAttributeTypeObjectString(projectTypes, "newcolor", kebaColor);
		} else if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(projectTypes, "string",
					widget.getHelpID());
		} else if (attribute.equals("LineColor")) {
	
			String colorName = null;
			String name = widget.getName();
			// Wenn überhaupt der Attributtyp sich in der genomden Variable in
			// der Klasse befindet
			if (name != null && name.contains("LineColor")) {
				for (String s : name.split(";")) {
					if (s.endsWith(":" + "LineColor")) {
						if (s.split(":").length > 1)
							colorName = s.split(":")[0];
						else
							colorName = null;
					}
				}
			}
			// LineColor is held on the widget as its colour bar, matching setColorBar in the
			// setter.
			KebaColor kebaColor = new KebaColor(colorName,
					widget.getColorBar());		
			
			return getAttributeTypeObjectString(projectTypes, "newcolor", kebaColor);
		} else if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(projectTypes, "level",
					widget.getInputLevel());
		} else if (attribute.equals("Alignment")) {
			// The editor name "Alignment" maps to the widget's justification, converted under the
			// "justification" type key.
			return getAttributeTypeObjectString(projectTypes,
					"justification", widget.getJustification());
		} else if (attribute.equals("PostCommaImp")) {
			// The four pre-/post-comma digit counts all use the "unsignedinteger" converter; the
			// Imp and ISO variants are separate widget properties read by separate getters.
			return getAttributeTypeObjectString(projectTypes,
					"unsignedinteger", widget.getPostCommaImp());
		} else if (attribute.equals("PostCommaISO")) {
			return getAttributeTypeObjectString(projectTypes,
					"unsignedinteger", widget.getPostCommaISO());
		} else if (attribute.equals("PreCommaImp")) {
			return getAttributeTypeObjectString(projectTypes,
					"unsignedinteger", widget.getPreCommaImp());
		} else if (attribute.equals("PreCommaISO")) {
			return getAttributeTypeObjectString(projectTypes,
					"unsignedinteger", widget.getPreCommaISO());
		} else if (attribute.equals("PreferredColumns")) {
			// Uses the "integermin2" converter rather than "unsignedinteger", so column counts are
			// formatted under a different rule from the digit counts.
			return getAttributeTypeObjectString(projectTypes,
					"integermin2", widget.getPreferredColumns());
		} else if (attribute.equals("UnitText")) {
			// The editor name "UnitText" reads the widget's getUnitTxt.
			return getAttributeTypeObjectString(projectTypes, "string",
					widget.getUnitTxt());
		} else if (attribute.equals("VisibleBar")) {
			if (widget.isVisibleBar()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("AppendUnitText")) {
			if (widget.isAppendUnit()) {
				return "true";
			} else {
				return "false";
			}
		} else if (attribute.equals("ModeBar")) {
			return getAttributeTypeObjectString(projectTypes, "modebar",
					widget.getModeBar());
		} else if (attribute.equals("ShowFieldShadow")) {
			if (widget.isShowFieldShadow()) {
				return "true";
			} else {
				return "false";
			}
		}
		// Reached for any name not matched above; equals is case-sensitive, so "background" also
		// ends here and gives null.
		return null;
	}

	/**
	 * Returns true whenever the attribute name matches, even if the value could not be converted
	 * and the widget was left unchanged. It returns false only for null inputs, a widget of
	 * another type, or an unknown name, so true does not prove that the value was applied.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute,
			String value) {

		/*
		 * Zuerst wird sichergestellt, dass die benötigten Objekte ungleich
		 * Null sind!
		 */
		if (obj == null) {
			System.out.println("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null) {
			System.out.println("setObjectAttributeValue: attribute is null!");
			return false;
		}

		if (!(obj instanceof KActValueNumField)) {
			System.out
					.println("setObjectAttributeValue: obj no KActValueNumField!");
			return false;
		}

		KActValueNumField widget = (KActValueNumField) obj;
		IAttributeTypeRegistry projectTypes = ViewEditCorePlugin.getDefault()
				.getAttributeTypeRegistry(getProject());

		/*
		 * Welche Attribute können geändert werden? Es wird geprüft, ob die
		 * übergebene attribute-ID passend ist, dann wird der String umgewandelt
		 * und an das richtige Attribut gesetzt
		 */
		Object objectValue;
		if (attribute.equals("Background")) {
			// The registry parses the string for this type key; the instanceof test below also
			// rejects a null result, in which case only a message is printed.
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"newcolor", value);
			if (!(objectValue instanceof KebaColor)) {
				System.out
						.println("setObjectAttributeValue: set Background: object not instanceof KebaColor");
			} else {
				widget.setBackground(((KebaColor) objectValue).getColor());
				// Appends a new name segment instead of replacing an old one, so repeated sets
				// make the name longer. Java turns a null name into the text "null" ahead of the
				// first ';'. The getter reads the last matching segment.
				widget.setName(widget.getName()+";" + ((KebaColor) objectValue).getColorName()+":Background");
			}
			return true;
		} else if (attribute.equals("DisplayLevel")) {
			// DisplayLevel and InputLevel share the "level" converter and must come back as an
			// Integer to be applied.
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"level", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set DisplayLevel: object not instanceof Integer");
			} else {
				widget.setDisplayLevel((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("Editable")) {
			// Boolean attributes go through the registry's "boolean" converter here, unlike the
			// getter, which writes "true" or "false" itself.
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"boolean", value);
			if (!(objectValue instanceof Boolean)) {
				System.out
						.println("setObjectAttributeValue: set Editable: object not instanceof Boolean");
			} else {
				widget.setEditable((Boolean) objectValue);
			}
			return true;
		} else if (attribute.equals("Enabled")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"boolean", value);
			if (!(objectValue instanceof Boolean)) {
				System.out
						.println("setObjectAttributeValue: set Enabled: object not instanceof Boolean");
			} else {
				widget.setEnabled((Boolean) objectValue);
			}
			return true;
		} else if (attribute.equals("Font")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"font", value);
			if (!(objectValue instanceof Font)) {
				System.out
						.println("setObjectAttributeValue: set Font: object not instanceof Font");
			} else {
				widget.setFont((Font) objectValue);
			}
			return true;
		} else if (attribute.equals("Foreground")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"newcolor", value);
			if (!(objectValue instanceof KebaColor)) {
				System.out
						.println("setObjectAttributeValue: set Foreground: object not instanceof KebaColor");
			} else {
				widget.setForeground(((KebaColor) objectValue).getColor());
				// Appends a segment as for Background; for example, name "x" becomes
				// "x;blue:Foreground", and a second set gives
				// "x;blue:Foreground;green:Foreground", which the getter reads as green. A null
				// colour name is written as the text "null", which the getter then reads back as
				// that text.
				widget.setName(widget.getName()+";" + ((KebaColor) objectValue).getColorName()+":Foreground");
			}
			return true;
		} else if (attribute.equals("LineColor")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"newcolor", value);
			if (!(objectValue instanceof KebaColor)) {
				System.out
						.println("setObjectAttributeValue: set LineColor: object not instanceof KebaColor");
			} else {
				// Writes the colour bar, which the getter reads through getColorBar for LineColor.
				widget.setColorBar(((KebaColor) objectValue).getColor());
				widget.setName(widget.getName()+";" + ((KebaColor) objectValue).getColorName()+":LineColor");
			}
			return true;
		} else if (attribute.equals("HelpID")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"string", value);
			// HelpID and UnitText use the "string" converter and are applied only if it returns a
			// String.
			if (!(objectValue instanceof String)) {
				System.out
						.println("setObjectAttributeValue: set HelpID: object not instanceof String");
			} else {
				widget.setHelpID((String) objectValue);
			}
			return true;
		} else if (attribute.equals("InputLevel")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"level", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set InputLevel: object not instanceof Integer");
			} else {
				widget.setInputLevel((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("Alignment")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"justification", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set Alignment: object not instanceof Integer");
			} else {
				// Justification is stored as an Integer code produced by the "justification"
				// converter.
				widget.setJustification((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("PostCommaImp")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"unsignedinteger", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set PostCommaImp: object not instanceof Integer");
			} else {
				widget.setPostCommaImp((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("PostCommaISO")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"unsignedinteger", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set PostCommaISO: object not instanceof Integer");
			} else {
				widget.setPostCommaISO((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("PreCommaImp")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"unsignedinteger", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set PreCommaImp: object not instanceof Integer");
			} else {
				widget.setPreCommaImp((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("PreCommaISO")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"unsignedinteger", value);
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set PreCommaISO: object not instanceof Integer");
			} else {
				widget.setPreCommaISO((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("PreferredColumns")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"integermin2", value);
			// Applied only when the "integermin2" converter yields an Integer; any range rule
			// lives in that converter, not here.
			if (!(objectValue instanceof Integer)) {
				System.out
						.println("setObjectAttributeValue: set PreferredColumns: object not instanceof Integer");
			} else {
				widget.setPreferredColumns((Integer) objectValue);
			}
			return true;
		} else if (attribute.equals("VisibleBar")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"boolean", value);
			if (!(objectValue instanceof Boolean)) {
				System.out
						.println("setObjectAttributeValue: set VisibleBar: object not instanceof Boolean");
			} else {
				widget.setVisibleBar((Boolean) objectValue);
			}
			return true;
		} else if (attribute.equals("UnitText")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"string", value);
			if (!(objectValue instanceof String)) {
				System.out
						.println("setObjectAttributeValue: set UnitText: object not instanceof String");
			} else {
				widget.setUnitTxt((String) objectValue);
			}
			return true;
		} else if (attribute.equals("AppendUnitText")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"boolean", value);
			if (!(objectValue instanceof Boolean)) {
				System.out
						.println("setObjectAttributeValue: set AppendUnitText: object not instanceof Boolean");
			} else {
				widget.setAppendUnit((Boolean) objectValue);
			}
			return true;
		} else if (attribute.equals("ModeBar")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"modebar", value);
			// ModeBar expects a String from its converter, unlike the numeric attributes,
			// mirroring the getter, which passes getModeBar to the same "modebar" key.
			if(!(objectValue instanceof String)){
				System.out
				.println("setObjectAttributeValue: set ModeBar: object not instanceof String");
			}else{
				widget.setModeBar((String)objectValue);
			}
			return true;
		} else if (attribute.equals("ShowFieldShadow")) {
			objectValue = getAttributeTypeStringValueObject(projectTypes,
					"boolean", value);
			if(!(objectValue instanceof Boolean)){
				System.out
				.println("setObjectAttributeValue: set ShowFieldShadow: object not instanceof Boolean");
			}else{
				widget.setShowFieldShadow((Boolean)objectValue);
			}
			return true;
		}
		// Unknown attribute names leave the widget untouched and return false, the only path
		// besides the input checks that does so.
		return false;
	}

}
