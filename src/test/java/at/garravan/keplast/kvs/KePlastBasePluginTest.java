/*
 * Tests how KePlastBasePlugin resolves the IEC texts of a variable, given either its name or a
 * widget attribute that names it. The @BeforeAll step writes a variable file into a temporary
 * folder and registers a Project over that folder. It then puts a KePlastDTSUtils into the
 * plug-in's static dtsUtils field by reflection. All tests share this state and look variables up
 * by the registered project name.
 */
package at.garravan.keplast.kvs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import at.garravan.keplast.kvs.util.IECAttributes;
import at.garravan.keplast.kvs.util.KePlastDTSUtils;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.model.base.DynamicAttribute;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.TargetPlatform;
import at.garravan.viewedit.model.base.WidgetInstance;

/** The IEC texts of a variable, as the widget handlers get them through the activator. */
class KePlastBasePluginTest {

	/**
	 * The only project name the lookups know; any other name gives null instead of attributes, as
	 * the last checks of the second test show.
	 */
	private static final String PROJECT = "iecProject";

	@TempDir
	static Path folder;

	@BeforeAll
	static void openProjectAndCreateCache() throws Exception {
		// Rows give "variable;name;short;long;unit;format" and "unit;name;ISO text;imperial text".
		// So "temp" has every text, "speed" has no format and its unit has no ISO text, and "bare"
		// has only empty fields.
		Files.writeString(folder.resolve("iecvariables.txt"), String.join("\n",
				"variable;temp;Temp.;Temperature;degC;fmtTemp",
				"variable;speed;Spd.;Speed;ips;",
				"variable;bare;;;;",
				"unit;degC;°C;°F",
				"unit;ips;;in/s"));
		IProjectFactory.INSTANCE.setProject(new Project(PROJECT, folder.toFile(), new TargetPlatform("tp", null, null)));
		// what KePlastBasePlugin.start does once the bundle context is there
		Field dtsUtils = KePlastBasePlugin.class.getDeclaredField("dtsUtils");
		// The field is private and static, so it is opened first and then set with a null target.
		dtsUtils.setAccessible(true);
		dtsUtils.set(null, new KePlastDTSUtils());
	}

	@Test
	void variableGivesTextsUnitAndFormat() {
		IECAttributes temp = KePlastBasePlugin.getVariableIECAttributes("temp", PROJECT);
		assertEquals("Temp.", temp.getShortText());
		assertEquals("Temperature", temp.getLongText());
		assertEquals("°C", temp.getUnitText());
		assertEquals("fmtTemp", temp.getFormatName());
		// True because at least one of the texts, unit or format came from the file.
		assertTrue(temp.isAnyPropertySet());

		// no ISO text: the imperial one
		assertEquals("in/s", KePlastBasePlugin.getVariableIECAttributes("speed", PROJECT).getUnitText());
	}

	@Test
	void variableWithoutTextsFallsBackToShortName() {
		IECAttributes bare = KePlastBasePlugin.getVariableIECAttributes("bare", PROJECT);
		// With every field empty, short and long text both fall back to "_." plus the variable
		// name, and that fallback does not count as a set property.
		assertEquals("_.bare", bare.getShortText());
		assertEquals("_.bare", bare.getLongText());
		assertFalse(bare.isAnyPropertySet());

		// An unknown variable still gives an attributes object, just with nothing set; only an
		// unknown project or a null name gives null.
		assertFalse(KePlastBasePlugin.getVariableIECAttributes("unknown", PROJECT).isAnyPropertySet());
		assertNull(KePlastBasePlugin.getVariableIECAttributes("temp", "noSuchProject"));
		assertNull(KePlastBasePlugin.getVariableIECAttributes(null, PROJECT));
	}

	@Test
	void dynamicAttributeTriesEqualThenUnequal() {
		WidgetInstance widget = new WidgetInstance("keplast.kvs.numfieldtext");
		DynamicAttribute dynamic = new DynamicAttribute();
		dynamic.setEqual("bare");
		dynamic.setUnequal("speed");
		widget.getDynamicAttributes().put("Variable", dynamic);
		// "bare" has no texts, so the unequal variable "speed" is used and its long text is
		// "Speed".
		assertEquals("Speed", KePlastBasePlugin.getVariableIECAttributes(widget, "Variable", PROJECT).getLongText());

		dynamic.setEqual("temp");
		// Once the equal variable has texts, it wins over the unequal one.
		assertEquals("Temperature", KePlastBasePlugin.getVariableIECAttributes(widget, "Variable", PROJECT).getLongText());

		widget.getAttributeValues().put("Variable", "speed");
		// A plain attribute value beats the dynamic attribute: "speed" is used although the
		// dynamic equal variable is "temp".
		assertEquals("Spd.", KePlastBasePlugin.getVariableIECAttributes(widget, "Variable", PROJECT).getShortText());
		assertNull(KePlastBasePlugin.getVariableIECAttributes(null, "Variable", PROJECT));
	}
}
