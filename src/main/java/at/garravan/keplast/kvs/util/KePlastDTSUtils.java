/*
 * Builds an IECAttributes record for a variable name from the project's variable provider. A
 * lookup first checks tableAttributes, keyed by variable name alone; otherwise it resolves the
 * project, gets the provider for its target platform and reads the variable from the flat variable
 * list. A unit name is turned into display text on the UI thread.
 */
package at.garravan.keplast.kvs.util;

import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.core.variable.IBaseVariable;
import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.core.variable.IVariableProviderFactory;
import at.garravan.viewedit.core.variable.Unit;
import at.garravan.viewedit.core.variable.Variable;
import at.garravan.viewedit.model.base.Project;

import java.util.HashMap;
import java.util.Hashtable;

import org.eclipse.core.databinding.observable.list.WritableList;
import org.eclipse.swt.widgets.Display;

public class KePlastDTSUtils {

	private Hashtable<String, IECAttributes> tableAttributes = null;

	public KePlastDTSUtils() {
		tableAttributes = new Hashtable<String, IECAttributes>();
	}

	/**
	 * Returns null for a null name or an unknown project; a known project whose flat list lacks
	 * the variable yields an empty record with the flag unset.
	 */
	public IECAttributes getAttributes(String sProjectName,
			String sVariableName) {

		if (sVariableName == null) {
			return null;
		}

		IECAttributes attIEC = tableAttributes.get(sVariableName);

		if (attIEC == null) {

			IProjectFactory projectFactory = ViewEditCorePlugin.getDefault()
					.getProjectFactory();
			Project p = projectFactory.getProject(sProjectName);
			if (p != null) {
				attIEC = new IECAttributes();
				IVariableProviderFactory factory = ViewEditCorePlugin
						.getDefault().getVariableProviderFactory(
								p.getTargetPlatform());
				IVariableProvider variables = factory.getInstance(p);
				variables.expandTree(sVariableName);
				 HashMap<String,IBaseVariable> variableList = variables.getFlatVariableList();

				if (variableList != null
						&& variableList.containsKey(sVariableName)) {

					IBaseVariable baseVariable = variableList.get(sVariableName);
					if (baseVariable instanceof Variable) {

						String text = ((Variable) baseVariable).getShortText();
						if (text != null) {
							attIEC.setShortText(text);
							attIEC.anyAttributeSet();
						} else {
							// Missing short and long texts fall back to "_." plus the short name
							// without setting the flag, so a variable with only fallbacks still
							// reports nothing set.
							attIEC.setShortText("_." + baseVariable.getShortName());
						}

						text = ((Variable) baseVariable).getLongText();
						if (text != null) {
							attIEC.setLongText(text);
							attIEC.anyAttributeSet();
						} else {
							attIEC.setLongText("_." + baseVariable.getShortName());
						}

						String textUnit = ((Variable) baseVariable).getUnit();
						// Empty or missing unit names are skipped; a given name still sets the
						// flag even when no matching unit is found and the text comes back empty.
						if (textUnit != null && !textUnit.equals("")) {
							textUnit = getUnitText(textUnit, variables);
							attIEC.setUnitText(textUnit);
							attIEC.anyAttributeSet();
						}

						String format = ((Variable) baseVariable).getFormat();
						if (format != null) {
							attIEC.setFomatName(format);
							attIEC.anyAttributeSet();
						}

					}
				}
			}
		}

		return attIEC;

	}

	/**
	 * syncExec blocks until the runnable has run on the display thread, so the buffer is filled
	 * before it is read. The first unit with a matching name wins; its ISO text is used if
	 * non-empty, else its imperial text, else the result is empty.
	 */
	private String getUnitText(final String unitName,
			final IVariableProvider variables) {

		final StringBuffer textUnit = new StringBuffer();

		Display.getDefault().syncExec(new Runnable() {
			public void run() {

				Unit lUnit = null;
				WritableList unitList = variables.getUnitList();
				for (Object lTmpUnit : unitList) {
					if (lTmpUnit instanceof Unit
							&& ((Unit)lTmpUnit).getName().equals(
									unitName)) {
						lUnit = (Unit)lTmpUnit;
						break;
					}
				}
				if (lUnit != null) {
					if ((lUnit.getISOText() != null)
							&& (!lUnit.getISOText().isEmpty())) {
						textUnit.append(lUnit.getISOText());
					} else if ((lUnit.getImerialText() != null)
							&& (!lUnit.getImerialText().isEmpty())) {
						textUnit.append(lUnit.getImerialText());
					}
				}

			}
		});

		return textUnit.toString();

	}

	/**
	 * Empties tableAttributes, so later lookups go back to the variable provider.
	 */
	public void clear() {

		if (tableAttributes != null) {
			tableAttributes.clear();
		}
	}

}
