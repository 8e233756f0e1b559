/*
 * Builds a chart placeholder panel for the editor and maps three editable attributes onto it.
 * createObject returns an anonymous KvPanel that keeps its own preferred size and paints a bundled
 * chart image stretched over its whole area. The getter and setter check the object, fetch the
 * project's attribute type registry and convert between attribute strings and Java values by type
 * name: "newcolor" for Foreground and Background, "resolution" for PreferredSize. A colour's name
 * is kept across a set and a later get only through the widget name, which the setter appends to
 * and the getter scans.
 */
package at.garravan.keplast.kvs.widgets.chart;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IAttributeTypeRegistry;
import at.garravan.viewedit.core.color.KebaColor;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.kemro.kv.widgets.KvPanel;
import com.keba.util.ImageLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;

public class MsChartHandler extends KvsHandler
{
	public static final String ID = "keplast.kvs.mschart";
		
	/**
	 * Overwritten by every createObject call, so with several panels it holds the latest model.
	 */
	private WidgetInstance model = null;
	
	public MsChartHandler()
	{
		super();
	}
	
	@Override
	public Object createObject(WidgetInstance model, String projectName)
	{
		this.model = model;
		setProjectName(projectName);

		KvPanel widget = new KvPanel()
		{	
			private static final long serialVersionUID = 1L;
	
			/** Placeholder chart image, loaded on first paint */
			private Image mImg;
			private Dimension mPrefSize = null;
			
			// Stores the size in this subclass instead of passing it to the superclass, so
			// getPreferredSize below is the only source for layout and for the PreferredSize
			// attribute.
			@Override
			public void setPreferredSize(Dimension dim)	{
				mPrefSize = dim;
			}
			
			@Override
			public Dimension getPreferredSize()	{
				if (mPrefSize == null)	{
					// Falls back to 500 x 300 when nothing was set, and that value is then kept,
					// so a later read of PreferredSize also reports 500 x 300.
					mPrefSize = new Dimension(500, 300); 
				}
				return mPrefSize;
			}
	
			@Override
			public void paint( Graphics g )
			{
				// Loaded once on first paint and reused for every later repaint.
				if (mImg == null)	{
					mImg = ImageLoader.loadIcon("at.garravan.keplast.kvs.widgets.chart.chart.jpg");	
				}
				
				int w = getWidth();
				int h = getHeight();
				int wi = mImg.getWidth( this );
				int hi = mImg.getHeight( this );
				// The source rectangle 0,0 to wi,hi maps onto 0,0 to w,h, so the whole image is
				// stretched over the panel; a 250 x 150 image on a 500 x 300 panel is drawn at
				// twice its size both ways. Transparent pixels are filled with black.
				g.drawImage( mImg, 0, 0, w, h, 0, 0, wi, hi, Color.black, this);
			}
		};
		
		return widget;
	}
	
	@Override
	public String getObjectAttributeValue(Object obj, String attribute) {
		String value = null; 
		
		// Each guard logs and returns null, the same result as an unknown attribute, so callers
		// cannot tell the cases apart from the return value.
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj is null!");
			return null;
		}
		
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: attribute is null!");
			return null;
		}
		
		if (!(obj instanceof KvPanel)) {
			KePlastBasePlugin.logErrorMessage("getObjectAttributeValue: obj no KvPanel!");			
			return null;
		}

		KvPanel widget = (KvPanel)obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		// The same string is used to match the request and as the suffix searched for in the
		// widget name.
		String attributeTypeName = "Foreground";
		
		if (attribute.equals(attributeTypeName)) {
			String colorName = null;
			String name = widget.getName();
			
			// the widget name holds entries of the form "colorName:attribute", separated by ';'
			if (name != null && name.contains(attributeTypeName)) {
				// The last entry ending in ':' and the attribute name is read. Example:
				// "w;red:Foreground" gives "red".
				for (String str : name.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						// An entry ":Foreground" still passes this check and yields an empty
						// colour name, and "a:b:Foreground" yields "a".
						if (str.split(":").length > 1)
							colorName = str.split(":")[0];
					}					
				}
			}
			// colorName stays null when no entry matched; the Color itself always comes from the
			// widget, so the name only labels it.
			KebaColor attributeValue = new KebaColor(colorName, widget.getForeground());
			value = getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", attributeValue);
			return value;
		}
		
		attributeTypeName = "Background";
		
		// Same lookup as Foreground but for entries ending in ":Background", so one name can carry
		// both, as in "w;red:Foreground;grey:Background".
		if (attribute.equals(attributeTypeName)) {
			String colorName = null;
			String name = widget.getName();
			
			if (name != null && name.contains(attributeTypeName)) {
				for (String str : name.split(";")) {
					if (str.endsWith(":" + attributeTypeName)) {
						if (str.split(":").length > 1)
							colorName = str.split(":")[0];
					}					
				}
			}
			KebaColor attributeValue = new KebaColor(colorName, widget.getBackground());
			value = getAttributeTypeObjectString(attributeTypeRegistry, "newcolor", attributeValue);
			return value;
		}

		attributeTypeName = "PreferredSize";
		
		if (attribute.equals(attributeTypeName)) {
			// Reads through the overridden getter, so a panel with no size set reports the 500 x
			// 300 default.
			value = getAttributeTypeObjectString(attributeTypeRegistry, "resolution", widget.getPreferredSize());
			return value;
		}
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": getObjectAttributeValue: no attribute found: " + attribute);
		return null;
	}

	@Override
	public Boolean setObjectAttributeValue(Object obj, String attribute, String value) {
		if (obj == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj is null!");
			return false;
		}
		
		if (attribute == null) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: attribute is null!");
			return false;
		}
		
		if (!(obj instanceof KvPanel)) {
			KePlastBasePlugin.logErrorMessage("setObjectAttributeValue: obj no KvPanel!");			
			return false;
		}

		KvPanel widget = (KvPanel)obj;
		IAttributeTypeRegistry attributeTypeRegistry = ViewEditCorePlugin.getDefault().getAttributeTypeRegistry(getProject());
		
		String attributeTypeName = "Foreground";
		
		if (attribute.equals(attributeTypeName)) {
			// Uses the same "newcolor" type as the getter, so a value read out can be written
			// back.
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				// A value of the wrong type only prints to standard output; the attribute still
				// counts as handled and true is returned below.
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else { 
 				widget.setForeground(((KebaColor) javaObjectAttributeObject).getColor());
 				// Appends rather than replaces, so the name grows with each set and the getter
 				// picks the last entry; a null name becomes the text "null" before the first ';',
 				// which the getter's split keeps apart.
 				widget.setName(widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":" + attributeTypeName); 	
			} 	
			
			return true;
		}

		attributeTypeName = "Background";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "newcolor", value);
			
			if (!(javaObjectAttributeObject instanceof KebaColor)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof KebaColor");
			} else { 
 				widget.setBackground(((KebaColor) javaObjectAttributeObject).getColor());
 				widget.setName(widget.getName() + ";" + ((KebaColor) javaObjectAttributeObject).getColorName() + ":" + attributeTypeName); 	
			} 		
			
			return true;
		}	
		
		attributeTypeName = "PreferredSize";
		
		if (attribute.equals(attributeTypeName)) {
			Object javaObjectAttributeObject = getAttributeTypeStringValueObject(attributeTypeRegistry, "resolution", value);
			
			if (!(javaObjectAttributeObject instanceof Dimension)) {
				System.out.println("setObjectAttributeValue: set " + attributeTypeName + ": object not instanceof Dimension");
			} else { 
				// Goes to the overridden setter, which keeps this Dimension object itself as the
				// preferred size.
				widget.setPreferredSize((Dimension) javaObjectAttributeObject);
			} 					
			
			return true;
		}		
		
		KePlastBasePlugin.logErrorMessage(this.getClass().getSimpleName() + ": setObjectAttributeValue: no attribute found: " + attribute);
		return false;
	}
}
