/*
 * Supplies the default for attributes of type varlabeltype, which is the fixed text Short Variable
 * Label; for a null attribute or any other type it returns null.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.viewedit.core.widgets.IDefaultAttributeModelValueProvider;
import at.garravan.viewedit.model.base.Attribute;

/**
 * Provides the default value for the varlabeltype attribute type.
 */
public class DefaultVarlabelTypeAttributeValueProvider implements IDefaultAttributeModelValueProvider
{

	public DefaultVarlabelTypeAttributeValueProvider()
	{
	}

	/**
	 * {@inheritDoc}
	 */
	public String getValue(Attribute attribute)
	{
		if (attribute!=null && attribute.getType().equals("varlabeltype"))
		{
			return "Short Variable Label";
		}
		
		return null;
	}
}
