/*
 * Loads the localized user-facing message strings for the attribute handlers and dialogs of this
 * package. When the class is first initialized, NLS fills each public static String field from the
 * ChangeableText properties bundle, matching each key to the field with that name.
 */
package at.garravan.keplast.kvs;

import org.eclipse.osgi.util.NLS;

public class ChangeLanguage extends NLS
{
	private static final String BUNDLE_NAME = "at.garravan.keplast.kvs.ChangeableText";//$NON-NLS-1$

	public static String ProfileStagesTextsDialog_Title;
	public static String ProfileStagesTextsDialog_TextsLabel;
	public static String ProfileStagesTextsDialog_StageTableLabel;
	public static String Image2AttributeTypeHandler_ImageNotFound;
	public static String MultiSplitLayoutHandler_NotMoreThan8ElementsAllowed;
	public static String HorizontalSplitLayoutHandler_NotMoreThan3ElementsAllowed;
	public static String HorizontalSplitLayoutHandler_NotMoreThan2ElementsAllowed;
	public static String MachineOptionDynamicAttributeTypeHandler_EquipmentOptionLabel;
	public static String HorizontalSplitConstraintAttributeTypeHandler_PositionNotValid;
	public static String HorizontalSplitConstraintAttributeTypeHandler_NotAValidStringtype;
	public static String MultiSplitConstraintAttributeTypeHandler_PositionNotValid;
	public static String MultiSplitConstraintAttributeTypeHandler_NotAValidStringType;

	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, ChangeLanguage.class);
	}

	/**
	 * Private so the class is used only through its static fields.
	 */
	private ChangeLanguage()
	{
	}
}
