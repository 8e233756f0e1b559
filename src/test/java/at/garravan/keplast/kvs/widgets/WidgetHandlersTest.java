package at.garravan.keplast.kvs.widgets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Rectangle;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IConfigurationElement;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.params.provider.ValueSource;

import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.keplast.kvs.util.KePlastDTSUtils;
import at.garravan.viewedit.core.HostExtensions;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.WidgetRegistry;
import at.garravan.viewedit.core.project.IProjectFactory;
import at.garravan.viewedit.internal.ui.mask.editor.commands.SetWidgetInstanceAttributeCommand;
import at.garravan.viewedit.kvs.widgets.KvsHandler;
import at.garravan.viewedit.model.base.Attribute;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.Resolution;
import at.garravan.viewedit.model.base.TargetPlatform;
import at.garravan.viewedit.model.base.WidgetInstance;

/**
 * The 21 widget handlers as the host calls them: found through their plugin.xml registration,
 * building the widget from a mask model, converting each attribute through the host's registry.
 */
class WidgetHandlersTest {

	private static final String PROJECT = "widgetsProject";

	/** A model string of each attribute type; booleans are flipped, "image2" needs the workspace. */
	private static final Map<String, String> SAMPLES = Map.ofEntries(Map.entry("string", "Hello"),
			Map.entry("level", "3"), Map.entry("font", "Dialog-BOLD-14"),
			Map.entry("justification", "RIGHT"), Map.entry("unsignedinteger", "7"), Map.entry("integermin2", "5"),
			Map.entry("integer", "-4"), Map.entry("resolution", "120, 30"), Map.entry("double", "2.5"),
			Map.entry("position", "TOP"), Map.entry("separationline", "6"), Map.entry("orientation", "VERTICAL"),
			Map.entry("varlabeltype2", "Long Variable Label"), Map.entry("modebar", "Zero"));

	/** A colour of each "newcolor" attribute of a widget, set after "blue". */
	private static final String[] COLORS = { "red", "green", "yellow", "cyan" };

	/** Attributes read from the model only, when the widget is built. */
	private static final Set<String> MODEL_ONLY = Set.of("keplast.kvs.labeltextfield/TextLabelType",
			"keplast.kvs.varlabeltip/TextLabelType");

	@TempDir
	static Path folder;

	@BeforeAll
	static void openProject() throws Exception {
		Files.writeString(folder.resolve("iecvariables.txt"), String.join("\n",
				"variable;temp;Temp.;Temperature;;",
				"variable;press;Press.;Pressure;;"));
		IProjectFactory.INSTANCE.setProject(new Project(PROJECT, folder.toFile(), new TargetPlatform("tp", null, null)));
		// what KePlastBasePlugin.start does once the bundle context is there
		Field dtsUtils = KePlastBasePlugin.class.getDeclaredField("dtsUtils");
		dtsUtils.setAccessible(true);
		dtsUtils.set(null, new KePlastDTSUtils());
	}

	private static IConfigurationElement registration(String widgetId) {
		return HostExtensions.find(WidgetRegistry.EXTENSION_POINT, "widget", "id", widgetId);
	}

	private static KvsHandler handler(String widgetId) throws Exception {
		KvsHandler handler = (KvsHandler) registration(widgetId).createExecutableExtension("class");
		assertEquals(widgetId, handler.getClass().getField("ID").get(null));
		return handler;
	}

	/** A model of the widget as the host keeps it, with a size and the attribute values "key=value,...". */
	private static WidgetInstance model(String widgetId, String values) {
		WidgetInstance model = new WidgetInstance(widgetId);
		model.setResolution(new Resolution(100, 20));
		for (String entry : values.split(",")) {
			if (!entry.isEmpty()) {
				model.getAttributeValues().put(entry.split("=")[0], entry.split("=")[1]);
			}
		}
		return model;
	}

	/** A model with the values set as the host sets them: its set-attribute command takes a registered attribute only. */
	private static WidgetInstance hostModel(String widgetId, String values) {
		WidgetInstance model = model(widgetId, "");
		for (String entry : values.split(",")) {
			Attribute attribute = new WidgetRegistry().getWidgetAttribute(widgetId, entry.split("=")[0]);
			new SetWidgetInstanceAttributeCommand(null, model, attribute, entry.split("=")[1]).execute();
		}
		return model;
	}

	@ParameterizedTest
	@ValueSource(strings = { "keplast.kvs.actvaluenumfield", "keplast.kvs.actnumfieldtext",
			"keplast.kvs.actsetnumfieldtext", "keplast.kvs.kactionbutton", "keplast.kvs.checkactsetnumfieldtext",
			"keplast.kvs.checkboxtext", "keplast.kvs.checknumfieldtext", "keplast.kvs.checktimefieldtext",
			"keplast.kvs.comboboxtext", "keplast.kvs.hidingmark", "keplast.kvs.labeltextfield", "keplast.kvs.klabeltip",
			"keplast.kvs.marktext", "keplast.kvs.numfieldtext", "keplast.kvs.plausnumfield",
			"keplast.kvs.plausnumfieldtext", "keplast.kvs.startbuttonmarktext", "keplast.kvs.twonumfieldtext",
			"keplast.kvs.twoplausnumfieldtext", "keplast.kvs.varlabeltip", "keplast.separator" })
	void everyRegisteredAttributeReadsBackAsSet(String widgetId) throws Exception {
		KvsHandler handler = handler(widgetId);
		Object widget = handler.createObject(model(widgetId, ""), PROJECT);
		WidgetRegistry widgets = ViewEditCorePlugin.getDefault()
				.getWidgetRegistry(IProjectFactory.INSTANCE.getProject(PROJECT));
		Map<String, String> colors = new HashMap<String, String>();
		for (IConfigurationElement element : registration(widgetId).getChildren("attribute")) {
			String name = element.getAttribute("name");
			String type = widgets.getWidgetAttribute(widgetId, name).getType();
			// image2 needs the workspace (workbench test); variables and label types are read from the model only
			if (type.equals("image2") || name.startsWith("Variable") || MODEL_ONLY.contains(widgetId + "/" + name)) {
				continue;
			}
			if (!type.equals("string")) {
				// a string the type cannot convert: reported, the widget keeps its value
				String before = handler.getObjectAttributeValue(widget, name);
				assertTrue(handler.setObjectAttributeValue(widget, name, "?"), name);
				assertEquals(before, handler.getObjectAttributeValue(widget, name), name);
			}
			String value = type.equals("boolean") ? String.valueOf(!"true".equals(handler.getObjectAttributeValue(widget, name)))
					: type.equals("newcolor") ? COLORS[colors.size()] : SAMPLES.get(type);
			if (type.equals("newcolor")) {
				// a second set: the last colour name set reads back
				assertTrue(handler.setObjectAttributeValue(widget, name, "blue"), name);
				colors.put(name, value);
			}
			assertTrue(handler.setObjectAttributeValue(widget, name, value), name);
			assertEquals(value, handler.getObjectAttributeValue(widget, name), name);
			if (type.equals("boolean") && !name.startsWith("Remove")) {
				// and back: a flag reads back as set either way (a removed unit or mark stays removed)
				String back = String.valueOf(!Boolean.parseBoolean(value));
				assertTrue(handler.setObjectAttributeValue(widget, name, back), name);
				assertEquals(back, handler.getObjectAttributeValue(widget, name), name);
			}
		}
		// each colour name still reads back once the other colours are set, e.g. Background after BackgroundField
		for (Map.Entry<String, String> color : colors.entrySet()) {
			assertEquals(color.getValue(), handler.getObjectAttributeValue(widget, color.getKey()), color.getKey());
		}
		assertNull(handler.getObjectAttributeValue(widget, "NoSuchAttribute"));
		assertFalse(handler.setObjectAttributeValue(widget, "NoSuchAttribute", "1"));
		assertNull(widgets.getWidgetAttribute(widgetId, "NoSuchAttribute"));
	}

	/** Model entries naming variables, and the label they give: the label chain and TextLabelType of each handler. */
	@ParameterizedTest
	@CsvSource(delimiter = '|', value = {
			"keplast.kvs.actnumfieldtext|Text|Variable=temp,TextLabelType=Long Variable Label|Temperature",
			"keplast.kvs.actsetnumfieldtext|Text|VariableText=press,Variable=temp|Press.",
			"keplast.kvs.checkactsetnumfieldtext|Text|Variable=temp,TextLabelType=Short Variable Label|Temp.",
			"keplast.kvs.checkboxtext|Text|Variable=press|Press.",
			"keplast.kvs.checknumfieldtext|Text|VariableText=temp,Variable=press,TextLabelType=Long Variable Label|Temperature",
			"keplast.kvs.checktimefieldtext|Text|Variable=press,TextLabelType=Long Variable Label|Pressure",
			"keplast.kvs.comboboxtext|Text|Variable=temp|Temp.",
			"keplast.kvs.marktext|Text|Variable=press,TextLabelType=Long Variable Label|Pressure",
			"keplast.kvs.numfieldtext|Text|Variable=temp|Temp.",
			"keplast.kvs.plausnumfieldtext|Text|Variable=press,TextLabelType=Other|",
			"keplast.kvs.startbuttonmarktext|Text|VariableText=temp|Temp.",
			"keplast.kvs.twonumfieldtext|Text|VariableLeft=temp,VariableRight=press|Press.",
			"keplast.kvs.twoplausnumfieldtext|Text|VariableText=temp,VariableLeft=press,TextLabelType=Long Variable Label|Temperature",
			"keplast.kvs.labeltextfield|TextLabel|Variable=press|Press.",
			"keplast.kvs.varlabeltip|Text|Variable=temp,TextLabelType=Long Variable Label|Temperature",
			"keplast.kvs.varlabeltip|Text|Variable=temp|''" })
	void labelFromTheVariableFile(String widgetId, String textAttribute, String variables, String label) throws Exception {
		KvsHandler handler = handler(widgetId);
		Object widget = handler.createObject(hostModel(widgetId, variables), PROJECT);
		assertEquals(label, handler.getObjectAttributeValue(widget, textAttribute));
	}

	/** The text from the model, and the label width kept in the model only while that text is set. */
	@ParameterizedTest
	@CsvSource({ "keplast.kvs.actnumfieldtext,Text,Font,_TextWidth",
			"keplast.kvs.actsetnumfieldtext,Text,Font,_TextWidth", "keplast.kvs.checkactsetnumfieldtext,Text,Font,_TextWidth",
			"keplast.kvs.checkboxtext,Text,Font,_TextWidth", "keplast.kvs.checknumfieldtext,Text,Font,_TextWidth",
			"keplast.kvs.checktimefieldtext,Text,Font,_TextWidth", "keplast.kvs.comboboxtext,Text,Font,_TextWidth",
			"keplast.kvs.marktext,Text,Font,_TextWidth", "keplast.kvs.numfieldtext,Text,Font,_TextWidth",
			"keplast.kvs.plausnumfieldtext,Text,Font,_TextWidth", "keplast.kvs.startbuttonmarktext,Text,Font,_TextWidth",
			"keplast.kvs.twonumfieldtext,Text,Font,_TextWidth", "keplast.kvs.twoplausnumfieldtext,Text,Font,_TextWidth",
			"keplast.kvs.labeltextfield,TextLabel,FontLabel,_TextLabelWidth" })
	void textFromTheModelAndItsWidthOnResize(String widgetId, String textAttribute, String font, String widthKey)
			throws Exception {
		KvsHandler handler = handler(widgetId);
		WidgetInstance model = model(widgetId, textAttribute + "=Hello,Variable=temp,VariableText=temp,TextField=x");
		Object widget = handler.createObject(model, PROJECT);
		handler.createObject(model(widgetId, ""), PROJECT); // a second widget: the first keeps its own model
		assertEquals("Hello", handler.getObjectAttributeValue(widget, textAttribute));

		handler.setObjectAttributeValue(widget, font, "Dialog-PLAIN-12");
		handler.setObjectBounds(widget, new Rectangle(0, 0, 300, 20));
		int width = Integer.parseInt(model.getAttributeValues().get(widthKey));
		assertTrue(width > 0 && width < 300, widthKey + " " + width);

		model.getAttributeValues().removeKey(textAttribute);
		handler.setObjectBounds(widget, new Rectangle(0, 0, 300, 20));
		assertFalse(model.getAttributeValues().containsKey(widthKey));

		if (textAttribute.equals("Text")) {
			handler.setObjectAttributeValue(widget, "Text", "???");
			assertEquals("", handler.getObjectAttributeValue(widget, "Text"));
		}
	}

	@Test
	void separatorSizeGoesIntoTheModel() throws Exception {
		KvsHandler handler = handler("keplast.separator");
		WidgetInstance model = model("keplast.separator", "");
		Object separator = handler.createObject(model, PROJECT);
		handler.createObject(model("keplast.separator", ""), PROJECT);
		handler.setObjectAttributeValue(separator, "PreferredSize", "200, 4");
		assertEquals(200, model.getResolution().getWidth());
		assertEquals(4, model.getResolution().getHeight());
	}
}
