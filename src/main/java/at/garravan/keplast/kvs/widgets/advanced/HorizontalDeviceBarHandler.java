/*
 * Creates a KHorizontalDeviceBar for the view editor and converts eleven editor attributes between
 * the widget and strings: four colors, the icon image, Font, PreferredSize and four boolean flags.
 * Both attribute methods first reject null input and other widget types, then fetch the attribute
 * type registry for the current project and dispatch on the attribute name. Colors keep their
 * symbolic name by appending "colorName:Attribute" segments to the widget name, which the getter
 * scans back. Images are loaded through a MediaTracker that all handler instances share before the
 * bundle is handed to the widget.
 */
package at.garravan.keplast.kvs.widgets.advanced;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.keplast.widgets.special.KHorizontalDeviceBar;

import espial.image.ImageBundle;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.MediaTracker;

public class HorizontalDeviceBarHandler extends KvsHandler
{
	public static final String ID = "keplast.kvs.horizontaldevicebar";

	// --------------------------------------------------------------------------------------------
	public HorizontalDeviceBarHandler()
	{
	}

    // --------------------------------------------------------------------------------------------
	public Object createObject(WidgetInstance model, String projectName)
	{
        // The model is not read here, so the widget starts with its own defaults; only the project
        // name is stored for later registry lookups.
        setProjectName(projectName);
        KHorizontalDeviceBar widget = new KHorizontalDeviceBar();
        return widget;
	}

	// --------------------------------------------------------------------------------------------
	public String getObjectAttributeValue(Object obj, String attribute)
	{
		// Null input or another widget type is logged and answered with null, the same result as
		// an unknown attribute at the end.
		if (obj == null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		if (attribute == null)
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		if (!(obj instanceof KHorizontalDeviceBar))
		{
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KHorizontalDeviceBar!");
			return null;
		}
        KHorizontalDeviceBar widget = (KHorizontalDeviceBar) obj;
        
        IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        final String sColor = "Foreground";
        if (attribute.equals(sColor))
        {
            String oldcolorname = null;
            String name = widget.getName();
            // The contains test is only a quick filter, and the endsWith check decides.
            // "bar;Red:ForegroundAnalogBar" passes the filter because it contains "Foreground",
            // but no segment ends with ":Foreground", so oldcolorname stays null.
            if ((name != null) && (name.contains(sColor)))
            {
                // All segments are scanned and the last match wins, so after several color changes
                // the most recent name is reported.
                for (String nameColor : name.split(";"))
                {
                    if (nameColor.endsWith(":" + sColor))
                    {
                        // Example: "Blue:Foreground" gives "Blue".
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            KebaColor color = new KebaColor(oldcolorname, widget.getForeground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }

	    final String sBck = "Background";
        if (attribute.equals(sBck))
        {
            String oldcolorname = null;
            String name = widget.getName();
            if ((name != null) && (name.contains(sBck)))
            {
                for (String nameColor : name.split(";"))
                {
                    // A segment ending in ":BackgroundAnalogBar" does not end with ":Background",
                    // so the two background attributes never pick up each other's name.
                    if (nameColor.endsWith(":" + sBck))
                    {
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            KebaColor color = new KebaColor(oldcolorname, widget.getBackground());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }

	    final String sFgAna = "ForegroundAnalogBar";
        if (attribute.equals(sFgAna))
        {
            String oldcolorname = null;
            String name = widget.getName();
            if ((name != null) && (name.contains(sFgAna)))
            {
                for (String nameColor : name.split(";"))
                {
                    if (nameColor.endsWith(":" + sFgAna))
                    {
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            // The analog bar colors have their own getters on the widget, separate from the
            // component foreground and background.
            KebaColor color = new KebaColor(oldcolorname, widget.getForegroundAnalogBar());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }

	    final String sBckAna = "BackgroundAnalogBar";
        if (attribute.equals(sBckAna))
        {
            String oldcolorname = null;
            String name = widget.getName();
            if ((name != null) && (name.contains(sBckAna)))
            {
                for (String nameColor : name.split(";"))
                {
                    if (nameColor.endsWith(":" + sBckAna))
                    {
                        if (nameColor.split(":").length > 1)
                        {
                            String[] colorArr = nameColor.split(":");
                            oldcolorname = colorArr[0];
                        }
                    }
                }
            }

            KebaColor color = new KebaColor(oldcolorname, widget.getBackgroundAnalogBar());
            return getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", color);
        }
        
        // Answered from the widget's image bundle under the "image2" type, which the setter also
        // uses.
        if (attribute.equals("IconName")) 
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "image2", widget.getImageBundle());
        }
        // Boolean attributes are returned as the literals "true" and "false" without the registry,
        // while the setter parses them through the "boolean" type.
        if (attribute.equals("Enabled"))
        {
            if(widget.isEnabled())
                return "true";
            return "false";
        }
        if (attribute.equals("Inverted"))
        {
            if(widget.isInverted())
                return "true";
            return "false";
        }
        if (attribute.equals("IconPositionLeft"))
        {
            // Inverted mapping: this handler treats a false icon position as left, so false is
            // reported as "true". The setter negates the parsed value the same way, so a round
            // trip keeps the flag.
            if(!widget.getIconPosition())
                return "true";
            return "false";        
        }
        if (attribute.equals("ZeroPositionLeft"))
        {
            // Same inversion for the zero position: a widget value of false is reported as
            // ZeroPositionLeft "true".
            if(!widget.getZeroPosition())
                return "true";
            return "false";        
        }
        if (attribute.equals("Font")) 
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "font", widget.getFont());
        }
        if (attribute.equals("PreferredSize")) 
        {
            return getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
        }     
        
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);

		return null;
	}

	// --------------------------------------------------------------------------------------------
    protected static final MediaTracker tracker = new MediaTracker(new Component() {});

	/**
	 * For any of the eleven known attributes this returns true, even if the value does not
	 * convert; in that case a console line is printed and the widget keeps its old value. Only
	 * null input, another widget type or an unknown name yields false. The branches run in a
	 * different order from the getter but cover the same names.
	 */
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value)
	{
		if (obj == null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		if (attribute == null)
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		if (!(obj instanceof KHorizontalDeviceBar))
		{
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KHorizontalDeviceBar!");
			return false;
		}
        KHorizontalDeviceBar widget = (KHorizontalDeviceBar) obj;

		// Fetched before matching, so every call looks up the registry.
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
        final String sBck = "Background";
        if (attribute.equals(sBck))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sBck + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackground(((KebaColor)obj2).getColor());
                // Appends a new segment on every change. Getters use the last segment that
                // ends with ":" and the attribute name.
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sBck;
                widget.setName(name);
            }
            return true;
        }
	    final String sBckAna = "BackgroundAnalogBar";
        if (attribute.equals(sBckAna))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sBckAna + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setBackgroundAnalogBar(((KebaColor)obj2).getColor());
                // The segment uses the full attribute name, which is what the getter's
                // ":BackgroundAnalogBar" suffix check expects.
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sBckAna;
                widget.setName(name);
            }
            return true;
        }
        
        if (attribute.equals("Enabled"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
            if (!(obj2 instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + "Enabled" + ": object not instanceof Boolean");
            }
            else
            {
                widget.setEnabled((Boolean) obj2);
            }
            return true;        
        }
        if (attribute.equals("Inverted"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
            if (!(obj2 instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + "Inverted" + ": object not instanceof Boolean");
            }
            else
            {
                widget.setInverted((Boolean) obj2);
            }
            return true;        
        }
        if (attribute.equals("IconPositionLeft"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
            if (!(obj2 instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + "IconPositionLeft" + ": object not instanceof Boolean");
            }
            else
            {
                // Negated to match the getter's inversion: IconPositionLeft "true" stores false on
                // the widget.
                widget.setIconPosition(!(Boolean) obj2);
            }
            return true;        
        }
        if (attribute.equals("ZeroPositionLeft"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "boolean", value);
            if (!(obj2 instanceof Boolean))
            {
                System.out.println("setObjectAttributeValue: set " + "ZeroPositionLeft" + ": object not instanceof Boolean");
            }
            else
            {
                widget.setZeroPosition(!(Boolean) obj2);
            }
            return true;        
        }        
        if (attribute.equals("IconName"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "image2", value);
            if (!(obj2 instanceof ImageBundle))
            {
                System.out.println("setObjectAttributeValue: set " + "IconName" + ": object not instanceof ImageBundle");
            }
            else
            {
                        
                // The image is loaded before the bundle is passed on, so the widget gets an image
                // whose data has already been requested.
                Image image = ((ImageBundle) obj2).getImage();
                // tracker is static, so every handler instance shares it and all use ID 0. The
                // lock keeps one thread's add, wait and remove from mixing with another thread's
                // image under the same ID.
                synchronized(tracker)
                {
                    tracker.addImage(image, 0);
                    try
                    {
                        // Waits at most 5000 ms. After a timeout or an interrupt the code carries
                        // on and still sets the bundle, so a slow load holds the call no longer
                        // than that.
                        tracker.waitForID(0, 5000);
                    }
                    catch (InterruptedException e)
                    {
                        System.out.println("INTERRUPTED while loading Image");
                    }
                    // Removing the image afterwards keeps the shared tracker from collecting every
                    // image ever set.
                    tracker.removeImage(image, 0);
                }

                widget.setImageBundle((ImageBundle) obj2);
            }
            return true;        
        }        
        if (attribute.equals("Font"))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "font", value);
            if (!(obj2 instanceof Font))
            {
                System.out.println("setObjectAttributeValue: set " + "Font" + ": object not instanceof Font");
            }
            else
            {
                // Font conversion uses the same "font" type as the getter.
                widget.setFont((Font) obj2);
            }
            return true;        
        }

        final String sColor = "Foreground";
        if (attribute.equals(sColor))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sColor + ": object not instanceof KebaColor");
            }
            else
            {
                widget.setForeground(((KebaColor)obj2).getColor());
                // Setting Red and then Blue on "bar" gives "bar;Red:Foreground;Blue:Foreground",
                // and the getter then reports Blue.
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sColor;
                widget.setName(name);
            }
            return true;
        }

        final String sFgAna = "ForegroundAnalogBar";
        if (attribute.equals(sFgAna))
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
            if (!(obj2 instanceof KebaColor))
            {
                System.out.println("setObjectAttributeValue: set " + sFgAna + ": object not instanceof KebaColor");
            }
            else
            {
                // Sets only the analog bar color; the component foreground set by the Foreground
                // branch is left alone.
                widget.setForegroundAnalogBar(((KebaColor)obj2).getColor());
                String name = widget.getName() + ";" + ((KebaColor)obj2).getColorName() + ":" + sFgAna;
                widget.setName(name);
            }
            return true;
        }

        if (attribute.equals("PreferredSize")) 
        {
            Object obj2 = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
            if (!(obj2 instanceof Dimension))
            {
                System.out.println("setObjectAttributeValue: set " + "PreferredSize" + ": object not instanceof Dimension");
            }
            else
            {
                widget.setPreferredSize((Dimension) obj2);
            }
            return true;
        }

		// Reached only when no branch matched; the log names the concrete handler class and the
		// attribute.
		KePlastBasePlugin.logErrorMessage(getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);

		return false;
	}
}
