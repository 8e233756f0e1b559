package at.garravan.keplast.kvs.widgets;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.keplast.kvs.util.KePlastPluginUtils;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.KLabelTextField;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Handles the KLabelTextField widget: creates an instance and reads/updates
 * its properties.
 *
 */
public class KLabelTextFieldHandler extends KvsHandler {

  /**
   * Handler ID.
   */
  public static final String ID = "keplast.kvs.labeltextfield";

  /**
   * Holds the model passed to the most recent createObject call and stays null until then;
   * setObjectBounds sets it to the model of the object it is given, from mModels, and writes the
   * hidden width attributes into that model.
   */
  protected WidgetInstance mModel = null;
  protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();

  /**
   * Creates/initializes an object (KLabelTextField).
   * @param model the WidgetInstance to initialize
   * @param projectName the project name for gathering data from variables
   * @return a newly created object with initial values.
   */
  public Object createObject(WidgetInstance model, String projectName) {
    String textLabel = null;
    String textField = null;

    setProjectName(projectName);
    // Must be stored before returning so that a later setObjectBounds call can update
    // _TextLabelWidth and _TextFieldWidth on this model.
    this.mModel = model;

    // new instance of KLabelTextField widget
    KLabelTextField labelTextField = new KLabelTextField();

    // TextLabel
    // If the user has entered a text for the Label, copy it to the widget.
    boolean bTextWasSet = false;
    if (model.getAttributeValues().containsKey("TextLabel")) {
      // A present key always counts as manual text, even when its value is null, so the variable
      // label is then never used. A value that is not a String throws ClassCastException.
      labelTextField.setText((String) model.getAttributeValues().get("TextLabel"));
      bTextWasSet = true;
    }

    // variable state
    IECAttributes iecAttributes = null;

    // if a variable has been assigned, get the IECAttributes of that variable
    if (model.getAttributeValues().containsKey("Variable")) {
      // Can still be null when the variable cannot be resolved. Each later use checks for null
      // first.
      iecAttributes =
          KePlastBasePlugin.getVariableIECAttributes(model, "Variable", projectName);
    }

    // if the user didn't enter a text manually AND if there is
    // a valid iec attributes object
    if (bTextWasSet == false && iecAttributes != null) {

      // init the text label to null
      textLabel = null;

      // if the user has set TextLabelType
      if (model.getAttributeValues().containsKey("TextLabelType")) {
        // gather that text ...
        String textLabelType = (String) model.getAttributeValues().get("TextLabelType");
        // and interpret differently based on the users selection
        if (textLabelType.equals("Long Variable Label")) {
          // Only the two exact selection strings choose a text. Any other value leaves textLabel
          // null, so the label text stays unchanged.
          textLabel = iecAttributes.getLongText();
        } else if (textLabelType.equals("Short Variable Label")) {
          textLabel = iecAttributes.getShortText();
        }
      } else {
        // no TextLabelType has been defined, so we take the Short Variable
        // label by default.
        textLabel = iecAttributes.getShortText();
      }

      // if the text label has been set
      if (textLabel != null) {
        // set it at the widget
        labelTextField.setTextLabel(textLabel);
      }

    }

    // if the user has manually entered text for TextField, use it
    if (model.getAttributeValues().containsKey("TextField")) {
      // A present key with a null value counts as no manual text, so the variable format text is
      // used instead.
      textField = (String) model.getAttributeValues().get("TextField");
    }

    // otherwise take the first text from the format of the variable
    if (textField == null && iecAttributes != null) {
      // Used only when there is no manual text and the variable resolved. If this also returns
      // null, the empty-string fallback below applies.
      textField =
          KePlastPluginUtils.getFirstTextFromFormat(iecAttributes, projectName);
    }

    // if the text field has not been set at all
    if (textField == null) {
      // fall back to an empty text
      textField = "";
    }

    // copy the text entry to the internal widget
    labelTextField.setTextField(textField);

    // when all properties have been copied to the internal widget object,
    // return the object
    mModels.put(labelTextField, model);
    return labelTextField;
  }


  /**
   * Get the value of a property.
   * 
   * <br>
   *
   * @param obj the object whose attribute should be returned
   * @param attribute the name of the attribute to return
   * @return the value of the attribute in the given object
   */
  public String getObjectAttributeValue(Object obj, String attribute) {

    // error control: object must exist
    if (obj == null) {
      // Null is the error result. The same null is returned for an unknown attribute name, so
      // callers cannot tell the two cases apart.
      KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
      return null;
    }

    // error control: attribute name must have been passed
    if (attribute == null) {
      KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
      return null;
    }

    // error control: we must have received the correct object
    if (obj instanceof KLabelTextField == false) {
      KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KLabelTextField!");
      return null;
    }

    // cast to the correct object type
    KLabelTextField widget = (KLabelTextField) obj;

    // attribute values are converted to/from text using the attribute types
    // of the project's attribute type registry
    IAttributeTypeRegistry attrTypeReg =
        ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

    // specific attribute names
    if (attribute.equals("TextLabel")) {
      // TextLabel is read back with getText, which is the same property createObject writes with
      // setText for manual text.
      return getAttributeTypeObjectString(attrTypeReg, "string", widget.getText());
    } else if (attribute.equals("TextField")) {
      return getAttributeTypeObjectString(attrTypeReg, "string", widget.getTextFieldText());
    } else if (attribute.equals("Background")) {
      String colorName = null;
      String name = widget.getName();

      // the color name is stored in the widget name as "<color>:Background"
      if (name != null && name.contains("Background")) {
        // Each color change appends an entry of the form "<color>:<attribute>" to the name. For
        // example, "x;red:Background" splits into "x" and "red:Background", which yields "red".
        // Because entries are only appended, the last match found here is the latest one
        // written.
        String[] splits = name.split(";");
        for (String s : splits) {
          if (s.endsWith(":" + "Background")) {
            if (s.split(":").length > 1) {
              colorName = s.split(":")[0];
            } else {
              colorName = null;
            }
          }
        }
      }

      // the attribute type object belonging to color is a KebaColor object,
      // consisting of a color name and an AWT color.

      KebaColor color = new KebaColor(colorName, widget.getBackground());
      // The color name may be null when the widget name has no matching entry. The AWT color is
      // still passed.
      return getAttributeTypeObjectString(attrTypeReg, "newcolor", color);

    } else if (attribute.equals("DisplayLevel")) {
      return getAttributeTypeObjectString(attrTypeReg, "level", widget.getDisplayLevel());
    } else if (attribute.equals("Editable")) {
      // Boolean attributes are rendered directly as "true" or "false" without going through the
      // registry. The setter side parses them through the "boolean" type.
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
    } else if (attribute.equals("FontLabel")) {
      return getAttributeTypeObjectString(attrTypeReg, "font", widget.getFontLabel());
    } else if (attribute.equals("FontText")) {
      return getAttributeTypeObjectString(attrTypeReg, "font", widget.getFontText());
    } else if (attribute.equals("Foreground")) {
      String colorName = null;
      String name = widget.getName();

      // the color name is stored in the widget name as "<color>:Foreground"
      if (name != null && name.contains("Foreground")) {
        String[] splits = name.split(";");
        for (String s : splits) {
          if (s.endsWith(":" + "Foreground")) {
            if (s.split(":").length > 1) {
              colorName = s.split(":")[0];
            } else {
              colorName = null;
            }
          }
        }
      }

      // the attribute type object belonging to color is a KebaColor object,
      // consisting of a color name and an AWT color.

      KebaColor color = new KebaColor(colorName, widget.getForeground());
      return getAttributeTypeObjectString(attrTypeReg, "newcolor", color);
    } else if (attribute.equals("HelpID")) {
      return getAttributeTypeObjectString(attrTypeReg, "string", widget.getHelpID());
    } else if (attribute.equals("InputLevel")) {
      return getAttributeTypeObjectString(attrTypeReg, "level", widget.getInputLevel());
    } else if (attribute.equals("AlignmentText")) {
      return getAttributeTypeObjectString(attrTypeReg, "justification", widget.getJustificationText());
    } else if (attribute.equals("AlignmentLabel")) {
      return getAttributeTypeObjectString(attrTypeReg, "justification", widget.getJustificationLabel());
    } else if (attribute.equals("PreferredColumns")) {
      return getAttributeTypeObjectString(attrTypeReg, "integermin2", widget.getPreferredColumns());
    } else if (attribute.equals("PreferredSizeField")) {
      return getAttributeTypeObjectString(attrTypeReg, "resolution", widget.getPreferredSizeField());
    } else if (attribute.equals("PreferredSize")) {
      return getAttributeTypeObjectString(attrTypeReg, "resolution", widget.getPreferredSize());
    } else if (attribute.equals("UseUnitFieldGap")) {
      if (widget.isUseUnitFieldGap()) {
        return "true";
      } else {
        return "false";
      }
    } else {
      // attribute type not found
      KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
          ": getObjectAttributeValue: no attribute found: " + attribute);
    }

    // Reached only for an unknown attribute name.
    return null;

  }

  /**
   * Change the value of a property.
   * 
   * <br>
   * 
   * @param obj the object whose attribute should be changed
   * @param attribute the name of the attribute to change
   * @param value the new value of the attribute
   * @return true, when the attribute is known, false otherwise
   */
  public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {

    // error control: object must exist
    if (obj == null) {
      KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
      return false;
    }

    // error control: attribute name must have been passed
    if (attribute == null) {
      KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
      return false;
    }

    // error control: we must have received the correct object
    if (obj instanceof KLabelTextField == false) {
      KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KLabelTextField!");
      return false;
    }

    // cast to the correct object type
    KLabelTextField widget = (KLabelTextField) obj;

    // attribute values are converted to/from text using the attribute types
    // of the project's attribute type registry
    IAttributeTypeRegistry attrTypeReg =
        ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());

    // specific attribute names
    // The string value is converted to an object of the attribute's type
    // (e.g. font, color, number ...) before it is set at the widget.
    if (attribute.equals("TextLabel")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "string", value);
      if (obj2 instanceof String == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
      } else {
        widget.setTextLabel((String) obj2);
      }

      // True means the attribute name is known. A value that does not convert to the expected type
      // is only printed and left unapplied, but the method still returns true. Every branch below
      // follows this rule.
      return true;
    } else if (attribute.equals("TextField")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "string", value);
      if (obj2 instanceof String == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
      } else {
        widget.setTextField((String) obj2);
      }

      return true;
    } else if (attribute.equals("Background")) {

      // the attribute type object belonging to color is a KebaColor object,
      // consisting of a color name and an AWT color.

      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "newcolor", value);
      if (obj2 instanceof KebaColor == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
      } else {
        // The name grows by one entry on every color change. If the name was null, Java string
        // concatenation produces "null;red:Background", and the parser skips the leading "null"
        // entry because it does not contain the attribute name.
        widget.setBackground(((KebaColor) obj2).getColor());
        // Some logic to save the name of the color
        widget.setName(widget.getName() + ";"
            + ((KebaColor) obj2).getColorName() + ":" + attribute);
      }

      return true;
    } else if (attribute.equals("DisplayLevel")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "level", value);
      if (obj2 instanceof Integer == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
      } else {
        widget.setDisplayLevel((Integer) obj2);
      }

      return true;
    } else if (attribute.equals("Editable")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "boolean", value);
      if (obj2 instanceof Boolean == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
      } else {
        widget.setEditable((Boolean) obj2);
      }

      return true;
    } else if (attribute.equals("Enabled")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "boolean", value);
      if (obj2 instanceof Boolean == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
      } else {
        widget.setEnabled((Boolean) obj2);
      }

      return true;
    } else if (attribute.equals("FontLabel")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "font", value);
      if (obj2 instanceof Font == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Font");
      } else {
        widget.setFontLabel((Font) obj2);
      }

      return true;
    } else if (attribute.equals("FontText")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "font", value);
      if (obj2 instanceof Font == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Font");
      } else {
        widget.setFontText((Font) obj2);
      }

      return true;
    } else if (attribute.equals("Foreground")) {

      // the attribute type object belonging to color is a KebaColor object,
      // consisting of a color name and an AWT color.

      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "newcolor", value);
      if (obj2 instanceof KebaColor == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof KebaColor");
      } else {
        widget.setForeground(((KebaColor) obj2).getColor());
        // Some logic to save the name of the color
        widget.setName(widget.getName() + ";"
            + ((KebaColor) obj2).getColorName() + ":" + attribute);
      }

      return true;
    } else if (attribute.equals("HelpID")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "string", value);
      if (obj2 instanceof String == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof String");
      } else {
        widget.setHelpID((String) obj2);
      }

      return true;
    } else if (attribute.equals("InputLevel")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "level", value);
      if (obj2 instanceof Integer == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
      } else {
        widget.setInputLevel((Integer) obj2);
      }

      return true;
    } else if (attribute.equals("AlignmentText")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "justification", value);
      if (obj2 instanceof Integer == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
      } else {
        widget.setJustificationText((Integer) obj2);
      }

      return true;
    } else if (attribute.equals("AlignmentLabel")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "justification", value);
      if (obj2 instanceof Integer == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
      } else {
        widget.setJustificationLabel((Integer) obj2);
      }

      return true;
    } else if (attribute.equals("PreferredColumns")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "integermin2", value);
      if (obj2 instanceof Integer == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Integer");
      } else {
        widget.setPreferredColumns((Integer) obj2);
      }

      return true;
    } else if (attribute.equals("PreferredSize")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "resolution", value);
      if (obj2 instanceof Dimension == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Dimension");
      } else {
        widget.setPreferredSize((Dimension) obj2);
      }

      return true;
    } else if (attribute.equals("PreferredSizeField")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "resolution", value);
      if (obj2 instanceof Dimension == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Dimension");
      } else {
        widget.setPreferredSizeField((Dimension) obj2);
      }

      return true;
    } else if (attribute.equals("UseUnitFieldGap")) {
      Object obj2 = getAttributeTypeStringValueObject(attrTypeReg, "boolean", value);
      if (obj2 instanceof Boolean == false) {
        System.out.println("setObjectAttributeValue: set " + attribute + ": object not instanceof Boolean");
      } else {
        widget.setUseUnitFieldGap((Boolean) obj2);
      }

      return true;
    } else {
      // attribute type not found
      KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() +
          ": setObjectAttributeValue: no attribute found: " + attribute);
      // False is returned only for an unknown attribute name or for the invalid arguments checked
      // above.
      return false;
    }

  }

  /**
   * Set the bounds of a widget. The widths of the label/text field are
   * stored in the hidden attributes _TextLabelWidth and _TextFieldWidth.
   * 
   * <br>
   * 
   * @param obj the object whose bounds should be changed
   * @param bounds the new position and size of the widget
   */
  @Override
  public void setObjectBounds(Object obj, Rectangle bounds) {
    // Runs first so that the widget already has the new bounds when its layout is recalculated
    // below.
    super.setObjectBounds(obj, bounds);
    mModel = mModels.get(obj);

    // The layout is recalculated so that the internal sizes of label and
    // field are up to date; their widths are then stored in hidden attributes.

    // only important if TextLabel or TextField have a value
    if (mModel != null) {
      // When neither text attribute is present, the hidden widths are left exactly as they were,
      // neither updated nor removed.
      if (mModel.getAttributeValues().containsKey("TextLabel") ||
          mModel.getAttributeValues().containsKey("TextField")) {

        // object must be correct object type
        KLabelTextField widget = null;
        if (obj instanceof KLabelTextField) {
          widget = (KLabelTextField) obj;
        }

        // recalculate the layout
        if (widget != null) {
          // getSizeLabel and getSizeField reflect the new bounds only after this layout pass.
          widget.doLayout();
        }

        // read internal calculated label size
        if (widget != null && mModel.getAttributeValues().containsKey("TextLabel")) {
          // The width is stored as decimal text, for example a label width of 80 is stored as
          // "80". It is written only when it differs from the stored text.
          String size = String.valueOf(widget.getSizeLabel().width);
          // copy internal label size to hidden attribute, if it differs
          if (!size.equals(mModel.getAttributeValues().get("_TextLabelWidth"))) {
            mModel.getAttributeValues().put("_TextLabelWidth", size);
          }
        } else {
          // Also reached when obj is not a KLabelTextField, so a wrong object type removes both
          // hidden widths instead of updating them.
          mModel.getAttributeValues().removeKey("_TextLabelWidth");
        }

        // read internal calculated field size
        if (widget != null && mModel.getAttributeValues().containsKey("TextField")) {
          // Unlike the label width, this value is written every time, even when it has not
          // changed.
          mModel.getAttributeValues().put("_TextFieldWidth",
              String.valueOf(widget.getSizeField().width));
        } else {
          mModel.getAttributeValues().removeKey("_TextFieldWidth");
        }
      }
    }

  }

}
