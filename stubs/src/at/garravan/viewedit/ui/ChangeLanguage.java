/* Stand-in for the host editor's UI texts, looked up by key. */
package at.garravan.viewedit.ui;

import java.util.Map;

public final class ChangeLanguage {

	private static final Map<String, String> TEXTS = Map.of("VariableChooser.Refresh", "Refresh",
			"VariableChooser.RefreshVariables", "Refresh variables", "VariableChooser.SortVariables", "Sort variables");

	private ChangeLanguage() {
	}

	/** The text of the key, or "!key!" for an unknown key. */
	public static String getString(String key) {
		String text = TEXTS.get(key);
		return text != null ? text : "!" + key + "!";
	}
}
