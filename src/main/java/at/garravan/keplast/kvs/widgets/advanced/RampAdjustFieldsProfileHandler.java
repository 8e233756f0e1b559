/*
 * Creates the ramp-adjust profile line widget for the view editor, maps its Text, Foreground,
 * Background, BackgroundField and PreferredSize properties to and from registry strings, and keeps
 * a layout-derived text width in the widget's model. createObject fills in the unit text from the
 * IEC attributes of the model's "VariableProfileElement" variable and files the model under the
 * new widget in mModels. setObjectBounds later finds that model again to store or drop its
 * "_TextWidth" attribute, so that step only works for widgets created here. Color names are
 * written to and read back from the widget name as ";name:Attribute" entries.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kvs.keplast.widgets.special.RampAdjustField1Line;
import com.keba.keplast.widgets.AbsVarLabelWidget;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.Map;
import java.util.WeakHashMap;

public class RampAdjustFieldsProfileHandler extends KvsHandler {

	public static final String ID = "keplast.kvs.rampadjustfieldsprofile";
	
	/**
	 * Holds the model of the widget setObjectBounds is given, from mModels. It is null for a widget
	 * createObject did not return, and then setObjectBounds does only the base-class work.
	 */
	protected WidgetInstance mModel = null;
	/**
	 * Maps each widget createObject returned to its model; the weak keys let an entry go once
	 * nothing else holds the widget, so the map does not keep discarded widgets alive.
	 */
	protected Map<Object, WidgetInstance> mModels = new WeakHashMap<Object, WidgetInstance>();
	
	@Override
	public Object createObject(WidgetInstance model, String projectName) {
		setProjectName(projectName);
		// mModel is overwritten here and again in setObjectBounds, so it only reflects the latest
		// of those calls; per-widget lookups go through mModels instead.
		mModel = model;
		RampAdjustField1Line object = new RampAdjustField1Line();
		
		// Init with unit text, if variable present and set
		IECAttributes iecAttributes = KePlastBasePlugin.getVariableIECAttributes(model, "VariableProfileElement", projectName);
		// Without the variable or its unit text the widget keeps whatever unit text it was
		// constructed with.
		if( iecAttributes != null && iecAttributes.getUnitText() != null )
		{
			object.setTextUnit(iecAttributes.getUnitText());
		}
		
		// Keyed by the widget instance itself, which is what setObjectBounds later receives.
		mModels.put(object, model);
		return object;
	}

	/**
	 * Returns the registry string for one of five attribute names, or null with a logged error for
	 * a null argument, a widget of another class or an unknown name.
	 */
	@Override
    public String getObjectAttributeValue(Object obj, String attributeName)
    {
    	if( obj == null )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
    		return null;
    	}
    	if( attributeName == null )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
    		return null;
    	}
    	
    	if( !(obj instanceof RampAdjustField1Line) )
    	{
    		KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no RampAdjustField1Line!");
    		return null;
    	}
    	
    	RampAdjustField1Line rampAdjustField1Line = (RampAdjustField1Line)obj;

    	IAttributeTypeRegistry attrRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	String name = "Text";
    	if( attributeName.equals(name) )
    	{
    		String text = rampAdjustField1Line.getText();
    		// The placeholder "???" is reported as empty text so it does not surface as an
    		// attribute value; a null text is passed on to the registry unchanged.
    		if(text != null && text.equals("???"))
    			text = "";
    		return getAttributeTypeObjectString(attrRegistry, "string", text);
    	}
    	
    	name = "Foreground";
    	if( attributeName.equals(name) )
    	{
    		String foregroundColor = null;
    		String widgetName = rampAdjustField1Line.getName();
    		//searching for the color name in entries of the widget name like: ecblue:Foreground
    		if( widgetName != null && widgetName.contains(name) )
    		{
    			// Uses the same lookup as the header handler. For example, "w;ecblue:Foreground"
    			// yields "ecblue".
    			for(String nameProperty : widgetName.split(";"))
    				if( nameProperty.endsWith(":" + name) )
    				{
    					// Keeps the first ":" segment, so "a:b:Foreground" gives "a".
    					String[] sProperties = nameProperty.split(":");
    					if( sProperties.length > 1 )
    						foregroundColor = nameProperty.split(":")[0];
    				}
    		}
        	KebaColor col = new KebaColor(foregroundColor, rampAdjustField1Line.getForeground());
            return getAttributeTypeObjectString(attrRegistry, "newcolor", col);
    	}

    	name = "Background";
    	if( attributeName.equals(name) )
    	{
    		String backgroundColor = null;
    		String widgetName = rampAdjustField1Line.getName();
    		//searching for the color name in entries of the widget name like: ecblue:Background
    		if( widgetName != null && widgetName.contains(name) )
    		{
    			for(String nameProperty : widgetName.split(";"))
    				if( nameProperty.endsWith(":" + name) )
    				{
    					String[] sProperties = nameProperty.split(":");
    					if( sProperties.length > 1 )
    						backgroundColor = nameProperty.split(":")[0];
    				}
    		}
        	KebaColor col = new KebaColor(backgroundColor, rampAdjustField1Line.getBackground());
            return getAttributeTypeObjectString(attrRegistry, "newcolor", col);
    	}

    	// A ":BackgroundField" entry does not end with ":Background", so the Background lookup
    	// above never takes it even though its contains test matches; this lookup has its own tag.
    	name = "BackgroundField";
    	if( attributeName.equals(name) )
    	{
    		String backgroundFieldColor = null;
    		String widgetName = rampAdjustField1Line.getName();
    		//searching for the color name in entries of the widget name like: ecblue:BackgroundField
    		if( widgetName != null && widgetName.contains(name) )
    		{
    			for(String nameProperty : widgetName.split(";"))
    				if( nameProperty.endsWith(":" + name) )
    				{
    					String[] sProperties = nameProperty.split(":");
    					if( sProperties.length > 1 )
    						backgroundFieldColor = nameProperty.split(":")[0];
    				}
    		}
        	// The color value is read from the field background, not the widget background; only
        	// the name comes from the name string.
        	KebaColor col = new KebaColor(backgroundFieldColor, rampAdjustField1Line.getBackgroundField());
            return getAttributeTypeObjectString(attrRegistry, "newcolor", col);
    	}

    	name = "PreferredSize";
    	if( attributeName.equals(name) )
    		return getAttributeTypeObjectString(attrRegistry, "resolution", rampAdjustField1Line.getPreferredSize());
    	
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attributeName);
        return null;
    }

    /**
     * Returns true for any recognized attribute even when the parsed value has another type and
     * nothing is applied; false comes only from a null argument, a widget of another class or an
     * unknown name.
     */
    @Override
    public Boolean setObjectAttributeValue(Object obj, String attributeName, String text)
    {
    	if( obj == null )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
    		return false;
    	}
    	if( attributeName == null )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
    		return false;
    	}
    	
    	if( !(obj instanceof RampAdjustField1Line) )
    	{
    		KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no RampAdjustField1Line!");
    		return false;
    	}
    	
    	RampAdjustField1Line rampAdjustField1Line = (RampAdjustField1Line)obj;
    	
    	IAttributeTypeRegistry attrRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
    	String sAttrName = "Text";
    	if( attributeName.equals(sAttrName) )
    	{
           Object actValue = getAttributeTypeStringValueObject(attrRegistry, "string", text);
           // Only a String result reaches setText; any other result just prints to standard output
           // and still counts as handled.
           if (actValue instanceof String) {
        	   String sValue = (String)actValue;
        	   rampAdjustField1Line.setText(sValue);
           }
           else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof String");
           return true;
    	}
    	
    	sAttrName = "Foreground";
    	if( attributeName.equals(sAttrName) )
    	{
    	   Object actValue = getAttributeTypeStringValueObject(attrRegistry, "newcolor", text);
    	   if (actValue instanceof KebaColor) {
    		   rampAdjustField1Line.setForeground(((KebaColor) actValue).getColor());
    		   // Appends a ";name:Foreground" entry, so repeated sets grow the name and the
    		   // getter's last-match rule returns the newest color name; a null name becomes the
    		   // text "null" here.
    		   rampAdjustField1Line.setName(rampAdjustField1Line.getName() + ";" + ((KebaColor) actValue).getColorName() + ":" + sAttrName);
    	   } else
    		   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof KebaColor");
           return true;
    	}
    	
    	sAttrName = "Background";
    	if( attributeName.equals(sAttrName) )
        {
           Object actValue = getAttributeTypeStringValueObject(attrRegistry, "newcolor", text);
           if (actValue instanceof KebaColor) {
        	   rampAdjustField1Line.setBackground(((KebaColor) actValue).getColor());
        	   rampAdjustField1Line.setName(rampAdjustField1Line.getName() + ";" + ((KebaColor) actValue).getColorName() + ":" + sAttrName);
           } else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof KebaColor");
           return true;
        }
    	
    	sAttrName = "BackgroundField";
    	if( attributeName.equals(sAttrName) )
        {
           Object actValue = getAttributeTypeStringValueObject(attrRegistry, "newcolor", text);
           if (actValue instanceof KebaColor) {
        	   rampAdjustField1Line.setBackgroundField(((KebaColor) actValue).getColor());
        	   // Tagged ":BackgroundField" so the getter can tell it apart from a plain Background
        	   // entry.
        	   rampAdjustField1Line.setName(rampAdjustField1Line.getName() + ";" + ((KebaColor) actValue).getColorName() + ":" + sAttrName);
           } else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof KebaColor");
           return true;
        }
    	
    	sAttrName = "PreferredSize";
    	if( attributeName.equals(sAttrName) )
        {
           Object prefSize = getAttributeTypeStringValueObject(attrRegistry, "resolution", text);
           if (prefSize instanceof Dimension)
           {
        	   // The parsed Dimension goes to the widget as returned by the registry.
        	   rampAdjustField1Line.setPreferredSize((Dimension)prefSize);
           } else
        	   System.out.println("setObjectAttributeValue: set " + sAttrName + ": object not instanceof Dimension");
           return true;
        }
    			
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attributeName);
		return false;
    }

    /**
     * Applies the bounds through the base class first, then, for a widget found in mModels, keeps
     * the model's "_TextWidth" attribute in step with whether a "Text" attribute is present.
     */
    @Override
	public void setObjectBounds(Object obj, Rectangle bounds)
    {
    	super.setObjectBounds(obj, bounds);
    	mModel = mModels.get(obj);
    	if( mModel != null )
    	{
			// With no "Text" attribute the stored "_TextWidth" is removed, so a width does not
			// outlive the text it measured.
			if( mModel.getAttributeValues().containsKey("Text") )
			{
    			// Only an AbsVarLabelWidget is laid out and measured, and layout runs before the
    			// read so the width follows the bounds just set; for any other widget class an
    			// earlier "_TextWidth" stays as it was.
    			if( obj instanceof AbsVarLabelWidget )
    			{
    				((AbsVarLabelWidget)obj).doLayout();
    				// Stored as a decimal string, e.g. a size label 42 pixels wide gives "42".
    				mModel.getAttributeValues().put("_TextWidth", String.valueOf(((AbsVarLabelWidget)obj).getSizeLabel().width));
    			}
			} else
				mModel.getAttributeValues().removeKey("_TextWidth");
    	}
    }

}
