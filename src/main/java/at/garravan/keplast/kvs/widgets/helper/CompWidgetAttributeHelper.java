/*
 * Plain holder for two strings and one boolean, with getters and setters only. The strings start
 * as null and the flag starts as false until CompWidgetAttributeHelperHandler writes them.
 */
package at.garravan.keplast.kvs.widgets.helper;

public class CompWidgetAttributeHelper {
	// String attribute
	private String sStringAttribute = null;
	
	//Text attribute
	private String sTextAttribute = null;
	
	//Boolean attribute
	private boolean bBooleanAttribute = false;

	public CompWidgetAttributeHelper() {
	}

	public String getStringAttribute() {
		return sStringAttribute;
	}

	public void setStringAttribute(String sStringAttribute) {
		this.sStringAttribute = sStringAttribute;
	}
	
	public String getTextAttribute() {
		return sTextAttribute;
	}

	public void setTextAttribute(String sTextAttribute) {
		this.sTextAttribute = sTextAttribute;
	}
	
	public boolean isBooleanAttribute() {
		return bBooleanAttribute;
	}

	public void setBooleanAttribute(boolean bBooleanAttribute) {
		this.bBooleanAttribute = bBooleanAttribute;
	}
	
	
}
