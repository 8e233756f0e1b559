/*
 * Adapts a KStartButtonMarkText widget to the ViewEdit editor. createObject builds the widget from
 * a model's attribute values and records which model it came from in mModels, so
 * setObjectAttributeValue and setObjectBounds can find that model again. getObjectAttributeValue
 * and setObjectAttributeValue convert one named attribute at a time between widget state and
 * strings, using type keys looked up in the project's attribute type registry. Colour names are
 * kept as entries appended to the widget's name: the setter writes them and the getter reads them
 * back. mModel is shared by all calls and is overwritten by each create, set and bounds call.
 */
package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.AbsVarLabelWidget;
import com.keba.keplast.widgets.special.KStartButtonMarkText;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * StartButtonMark handler for ViewEdit
 *  
 * Creates special KePlast StartButtonMark-object or returns its attributes
 * 
 *
 */
public class KStartButtonMarkTextHandler extends KvsHandler {

	// Constants
	public static final String ID = "keplast.kvs.startbuttonmarktext";

	// Members
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget returned by createObject to its model. The weak keys let an entry go once
	 * nothing else holds the widget, and a lookup then yields null.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

	// to load images
	protected static final MediaTracker tracker = new MediaTracker(new Component() {});
	
	/**
	 * Creates KStartButtonMarkText-object
	 * 
	 * @param model
	 * @param projectName
	 * @return
	 */
	public Object createObject(WidgetInstance model, String projectName) {

		// Set attributes
		// Project name
		setProjectName(projectName);

		// Model
		mModel = model;		

		// Create object
		KStartButtonMarkText markText = new KStartButtonMarkText();

		// Text
		boolean bTextWasSet = false;
		// Text is chosen by precedence: an explicit Text attribute first, then a label of the
		// VariableText variable, then a label of the Variable variable.
		IECAttributes iecAttributes = null;

		// - Text
		if(model.getAttributeValues().containsKey("Text")) {
			// A Text key counts as set even when its value is empty, so the variable lookups are
			// then skipped. A value that is not a String throws ClassCastException here.
			markText.setText((String)model.getAttributeValues().get("Text"));
			bTextWasSet = true;
		}

		// Reached only when the model has no Text key.
		if(!bTextWasSet) {

			// - Variable Text
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableText", projectName);
			if (iecAttributes != null) {

				String textLabel = null;
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					// "Long Variable Label" picks the long text and "Short Variable Label" picks
					// the short text. Any other value leaves textLabel null, so the Variable step
					// below is tried. With no TextLabelType key the short text is used.
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}

				// A null label leaves the flag false, so an empty VariableText lookup falls
				// through to the Variable attribute.
				if (textLabel != null) {
					markText.setText(textLabel);	
					bTextWasSet = true;
				}
			}
		}

		// Applies the same label-type selection to the Variable attribute. This is the last step,
		// so the flag is not updated.
		if(!bTextWasSet) {
			// - Variable
			iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
			if (iecAttributes != null) {

				String textLabel = null;
				if (model.getAttributeValues().containsKey("TextLabelType")) {
					String labelType = (String)model.getAttributeValues().get("TextLabelType");
					if (labelType.equals("Long Variable Label")) {
						textLabel = iecAttributes.getLongText();
					} else if (labelType.equals("Short Variable Label")) {
						textLabel = iecAttributes.getShortText();
					}
				} else {
					textLabel = iecAttributes.getShortText();
				}

				if (textLabel != null) {
					// If this label is also null, the widget keeps whatever text its constructor
					// gave it.
					markText.setText(textLabel);		
				}
			}
		}

		// The model is registered before the widget is returned, so that later setter and bounds
		// calls on this widget can find it.
		mModels.put(markText, model);
		return markText;
	}

	/**
	 * Gets object attribute value for the given attribute
	 * 
	 * @param obj
	 * @param attribute
	 * @return
	 */
	public String getObjectAttributeValue(Object obj, String attribute) {

		// Parameter check
		if (obj == null) {
			// Each invalid argument is logged and answered with null instead of an exception.
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}

		if (!(obj instanceof KStartButtonMarkText)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KStartButtonMarkText!");
			return null;
		}

		KStartButtonMarkText widget = (KStartButtonMarkText)obj;
		// The registry is fetched for the current project. Each branch below passes a type key
		// that must match the one the setter uses for the same attribute, or values will not
		// round-trip.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// Read Widget-Attribute
		// - Text
		if (attribute.equals("Text")) {
			String text = widget.getText();
			// A widget showing "???" reports an empty Text, so that text is never written back as
			// a Text value.
			if (text != null && text.equals("???")) text = "";
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", text);

			// - Text Label Type
		} else if (attribute.equals("TextLabelType")) {			
			// The label type is converted with the "varlabeltype2" registry type. The setter
			// accepts the result only if it converts back to a String.
			return getAttributeTypeObjectString(attributeTypeRegistry, "varlabeltype2", widget.getLabelType());		

			// - Mark Command
		} else if (attribute.equals("ActionCommand")) {			
			// Returns the widget's action command string converted through the registry "string"
			// type.
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getActionCommandButton());

			// -Background
		} else if (attribute.equals("Background")) {

			// name stays null when no entry ends in ":Background". KebaColor is then built with a
			// null name and the widget's actual colour.
			String name = null;

			// get color-name out of widget-name
			String names = widget.getName();

			if (names != null && names.contains("Background")) {
				for (String s : names.split(";")) {
					if (s.endsWith(":" + "Background")) {
						// Colour names live in the widget name as ";"-separated
						// "colorName:Attribute" entries. For example, "X;Red:Background" gives
						// "Red". The last matching entry wins, as the setter
						// appends the newest one.
						if (s.split(":").length > 1) name = s.split(":")[0];
					}
				}
			}

			// create kebaColor and return it
			KebaColor kebaColor = new KebaColor(name, widget.getBackground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);

			// - MarkColor
		} else if (attribute.equals("MarkColor")) {
			String name = null;

			// get color-name out of widget-name
			String names = widget.getName();

			// Parsed in the same way as Background. A "Red:Foreground" entry contains no
			// ":MarkColor" suffix and is skipped, even though the name as a whole may contain
			// "MarkColor".
			if (names != null && names.contains("MarkColor")) {

				for (String s : names.split(";")) {
					if (s.endsWith(":" + "MarkColor")) {

						if (s.split(":").length > 1) name = s.split(":")[0];
					}
				}
			}

			// create kebaColor and return it
			KebaColor kebaColor = new KebaColor(name, widget.getColorMark());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);

			// - Display Level
		} else if (attribute.equals("DisplayLevel")) {
			// Display and input levels use the "level" type, which the setter expects to convert
			// to an Integer.
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getDisplayLevel());

			// - Enabled
		} else if (attribute.equals("Enabled")) {
			// Enabled and RemoveMark are returned as the literals "true" or "false" without the
			// registry. The setter parses them through the "boolean" type.
			if (widget.isEnabled())
				return "true";
			else
				return "false";

			// - Font
		} else if (attribute.equals("Font")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());

			// - Foreground
		} else if (attribute.equals("Foreground")) {
			String name = null;

			// get color-name out of widget-name
			String names = widget.getName();
			// Same name parsing as Background. The last ":Foreground" entry gives the colour name.
			if (names != null && names.contains("Foreground")) {
				for (String s : names.split(";")) {
					if (s.endsWith(":" + "Foreground")) {
						if (s.split(":").length > 1) name = s.split(":")[0];
					}
				}
			}

			// create kebaColor and return it
			KebaColor kebaColor = new KebaColor(name, widget.getForeground());
			return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", kebaColor);

			// - HelpID
		} else if (attribute.equals("HelpID")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "string", widget.getHelpID());

			// - Input Level
		} else if (attribute.equals("InputLevel")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "level", widget.getInputLevel());

			// - Mark Column Width
		} else if (attribute.equals("MarkColumnWidth")) {
			// Converts the widget's mark column width with the "integermin2" type, the same key
			// the setter uses.
			return getAttributeTypeObjectString(attributeTypeRegistry, "integermin2", widget.getMarkColumnWidth());

			// - Alignment of the Text
		} else if (attribute.equals("AlignmentText")) {
			return getAttributeTypeObjectString(attributeTypeRegistry, "justification", widget.getJustificationText());

			// - PreferredSize
		} else if (attribute.equals("PreferredSize")) {
			// Preferred size uses the "resolution" type, which the setter expects to convert to a
			// Dimension.
			return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());

			// - RemoveMark
		} else if (attribute.equals("RemoveMark")) {
			if (widget.isMarkRemoved())
				return "true";
			else
				return "false";

			// - Icon Name
		} else if (attribute.equals("IconName")) {
			// The icon is reported as the widget's ImageBundle. The setter takes the same "image2"
			// string and loads the image from it.
			return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getImageBundle());
		} else {
			// An unknown attribute name is logged with the handler's class name and yields null.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": getObjectAttributeValue: no attribute found: " + attribute);
			return null;
		}		
	}

	/**
	 * Sets object attribute value for the given attribute
	 * 
	 * @param obj
	 * @param attribute
	 * @param value
	 * @return 
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {

		// Parameter check
		if (obj == null) {
			// false is returned only for bad arguments or an unknown attribute. Every known
			// attribute returns true, even when its value fails to convert.
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}

		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}

		if (!(obj instanceof KStartButtonMarkText)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KStartButtonMarkText!");
			return false;
		}

		Object javaObjectAttributeObject;
		KStartButtonMarkText widget = (KStartButtonMarkText)obj;
		// The result is null for a widget that createObject did not return or that has been
		// collected. The shared mModel now refers to this widget's model, or is null.
		mModel = mModels.get(obj);
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

		// Save Widget-Attribute
		// - Text
		if (attribute.equals("Text")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);
			// When the converted object has the wrong type, a message goes to standard output and
			// the widget is left unchanged.
			if (javaObjectAttributeObject instanceof String) {								
				widget.setText((String) javaObjectAttributeObject);
			} else {
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof String");
			}
			return true;

			// - Text Label Type
		} else if (attribute.equals("TextLabelType")) {				
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "varlabeltype2", value);
			if (javaObjectAttributeObject instanceof String) {				
				widget.setLabelType((String)javaObjectAttributeObject);
			} else {
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof String");
			}
			return true;

			// - Button Mark Command
		} else if (attribute.equals("ActionCommand")) {				
			// The raw value is used with no registry conversion. Since value is declared as a
			// String, this test fails only for null.
			if (value instanceof String)
				widget.setActionCommandButton(value);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof String");
			return true;

			// -Background
		} else if (attribute.equals("Background")) {
			// On success the colour is applied, and a "name:Background" entry is appended to the
			// widget name. For example, name "W" set to Red and then Blue becomes
			// "W;Red:Background;Blue:Background", and the getter returns "Blue". The name grows
			// with each set. A null name is concatenated as the text "null".
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);

			if (javaObjectAttributeObject instanceof KebaColor) {
				widget.setBackground(((KebaColor)javaObjectAttributeObject).getColor());

				// set color-name in widget-name
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+attribute);
			}
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof KebaColor");
			return true;

			// - MarkColor
		} else if (attribute.equals("MarkColor")) {
			// Same as Background, but it sets the mark colour and appends a ":MarkColor" entry.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);

			if (javaObjectAttributeObject instanceof KebaColor) {
				widget.setColorMark(((KebaColor)javaObjectAttributeObject).getColor());

				// set color-name in widget-name
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+attribute);
			}
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof KebaColor");

			return true;

			// - Display Level
		} else if (attribute.equals("DisplayLevel")) {				
			// The "level" type must yield an Integer, otherwise the display level is left
			// unchanged.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);

			if (javaObjectAttributeObject instanceof Integer)				
				widget.setDisplayLevel((Integer)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Integer");
			return true;

			// - Enabled
		} else if (attribute.equals("Enabled")) {				
			// The "boolean" type converts the getter's "true"/"false" back to a Boolean.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);

			if (javaObjectAttributeObject instanceof Boolean)					
				widget.setEnabled((Boolean)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Boolean");
			return true;

			// - Font
		} else if (attribute.equals("Font")) {
			// The converted Font is applied directly. On any other type, the current font stays.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);

			if (javaObjectAttributeObject instanceof Font) 
				widget.setFont((Font)javaObjectAttributeObject);	
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Font");
			return true;

			// - Foreground
		} else if (attribute.equals("Foreground")) {
			// Same as Background, but it sets the foreground and appends a ":Foreground" entry.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);

			if (javaObjectAttributeObject instanceof KebaColor) {
				widget.setForeground(((KebaColor)javaObjectAttributeObject).getColor());

				// set color-name in widget-name
				widget.setName(widget.getName()+";"+((KebaColor)javaObjectAttributeObject).getColorName()+":"+attribute);
			}
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof KebaColor");

			return true;

			// - HelpID
		} else if (attribute.equals("HelpID")) {				
			// HelpID goes through the "string" type, unlike ActionCommand, which uses the raw
			// value.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "string", value);

			if (javaObjectAttributeObject instanceof String)				
				widget.setHelpID((String)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof String");
			return true;

			// - Input Level
		} else if (attribute.equals("InputLevel")) {
			// Input level must convert to an Integer, like the display level.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "level", value);

			if (javaObjectAttributeObject instanceof Integer)					
				widget.setInputLevel((Integer)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Integer");
			return true;

			// - Mark Column Width
		} else if (attribute.equals("MarkColumnWidth")) {				
			// The width must come back from the registry as an Integer, otherwise the width is
			// kept.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "integermin2", value);

			if (javaObjectAttributeObject instanceof Integer)					
				widget.setMarkColumnWidth((Integer)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Integer");
			return true;

			// - Alignment of the Text
		} else if (attribute.equals("AlignmentText")) {					
			// The "justification" type yields an Integer alignment code for the text.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "justification", value);

			if (javaObjectAttributeObject instanceof Integer)					
				widget.setJustificationText((Integer)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Integer");
			return true;

			// - PreferredSize
		} else if (attribute.equals("PreferredSize")) {
			// A Dimension from "resolution" replaces the preferred size.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
			if(javaObjectAttributeObject instanceof Dimension)
				widget.setPreferredSize((Dimension)javaObjectAttributeObject);
			else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Dimension");
			return true;

			// - RemoveMark
		} else if (attribute.equals("RemoveMark")) {				
			// Only true calls removeMark. False does nothing, so this call never restores a
			// removed mark.
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
			if(javaObjectAttributeObject instanceof Boolean) {
				if ((Boolean)javaObjectAttributeObject)
					widget.removeMark();
			} else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof Boolean");
			return true;

			// - Icon Name
		} else if (attribute.equals("IconName")) {
			javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "image2", value);
			if(javaObjectAttributeObject instanceof ImageBundle) {							

				// The image is loaded synchronously before use: it is added under ID 0, waited on
				// for up to 5000 ms, then removed so the shared tracker does not keep it. After a
				// timeout or interrupt, the image is used in whatever state it reached.
				Image image = ((ImageBundle) javaObjectAttributeObject).getImage();
				synchronized (tracker) {
					tracker.addImage(image, 0);
					try {
						tracker.waitForID(0, 5000);
					} catch (InterruptedException ie) { 
						System.out.println("INTERRUPTED while loading Image");
					}
					tracker.removeImage(image, 0);
				}

				// The preferred size is captured before setIcon so it can be put back afterwards.
				Dimension prefSize = widget.getPreferredSize();
				// The stored icon name is the raw value string, not the converted bundle.
				widget.setIconName(value);
				widget.setIcon(image);

				// restore the preferred size possibly reset by setIcon
				if (prefSize != null && mModel != null) {
					// mModel is the model createObject built this widget from. It is null for a
					// widget createObject did not return, and then nothing is restored.
					if (mModel.getAttributeValues().containsKey("PreferredSize")) 
						widget.setPreferredSize(prefSize);
				}
			} else
				System.out.println("setObjectAttributeValue: set "+attribute+": object not instanceof ImageBundle");
			return true;

		} else {
			// Unknown attribute: logged, and false is returned.
			KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName()+": setObjectAttributeValue: no attribute found: " + attribute);
			return false;
		}		
	}

	/**
	 * Sets object bounds
	 * 
	 * @param obj
	 * @param bounds
	 */	
	@Override
	public void setObjectBounds(Object obj, Rectangle bounds) {
		// The superclass applies the bounds first, so the layout below measures at the new size.
		super.setObjectBounds(obj, bounds);
		// mModel is null for a widget not created here, and then nothing else happens.
		mModel = mModels.get(obj);

		// if there is no text then always reset the textwidth value 
		if(mModel!=null){
			// With a Text attribute, the widget is laid out and its label width is stored as a
			// string in _TextWidth. For example, width 84 is stored as "84". The put runs only
			// when the stored value differs.
			if(mModel.getAttributeValues().containsKey("Text")){
				if(obj instanceof AbsVarLabelWidget){ 
					((AbsVarLabelWidget) obj).doLayout();
					String width = String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width); 
					if(!width.equals(mModel.getAttributeValues().get("_TextWidth")))
						mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget) obj).getSizeLabel().width));
				}
			} else {
				// Without a Text attribute, any stored _TextWidth is removed.
				mModel.getAttributeValues().removeKey("_TextWidth");
			}
		}
	}
}
