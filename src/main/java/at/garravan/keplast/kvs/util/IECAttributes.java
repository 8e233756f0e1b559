/*
 * Holds the texts, unit and format name read for one variable, plus a flag that the filling code
 * sets when at least one value was really found.
 */
package at.garravan.keplast.kvs.util;

public class IECAttributes {

	private String shortText;
	private String longText;
	private String unitText;
	private String formatName;
	private boolean bAttributeSet;
	
	public IECAttributes() {
		bAttributeSet=false;
		shortText=null;
		longText=null;
		unitText=null;
		formatName=null;
	}
	
	public void setShortText(String shortText) {
		this.shortText=shortText;		
	}
	
	public String getShortText() {
		return shortText;
	}
	
	public void setLongText(String longText) {
		this.longText=longText;		
	}
	
	public String getLongText() {
		return longText;
	}
	
	public void setUnitText(String unitText) {
		this.unitText=unitText;		
	}
	
	/**
	 * Once the flag is set, a missing unit reads as an empty string instead of null.
	 */
	public String getUnitText() {
		if(unitText==null && bAttributeSet)
			return "";
		return unitText;
	}
		

	public void setFomatName(String formatName) {
		this.formatName=formatName;		
	}
	
	public String getFormatName() {
		return formatName;
	}
	
	/**
	 * Setters leave the flag alone; the filler must call this after storing a found value.
	 */
	public void anyAttributeSet() {
		bAttributeSet=true;		
	}

	
	public boolean isAnyPropertySet() {
		return bAttributeSet;
	}
}
