package at.garravan.keplast.kvs.workbench;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.List;

import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.ui.IWorkbench;
import org.junit.jupiter.api.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

import at.garravan.viewedit.ui.ViewEditApplication;

/**
 * Runs the in-workbench tests: the host application on the project folder, then, in the UI thread
 * once the mask editor is open, every public no-argument @Test method of every class named *Test in
 * a package "workbench" of this bundle, each on a new instance. Ends with "N passed, N failed" and
 * returns 1 when a test failed or none ran.
 */
public class WorkbenchTestRunner extends ViewEditApplication
{
	private int passed;
	private int failed;

	@Override
	public Object start(IApplicationContext context) throws Exception
	{
		Object result = super.start(context);
		return failed == 0 && passed > 0 ? result : Integer.valueOf(1);
	}

	@Override
	protected void started(IWorkbench workbench, boolean close)
	{
		Bundle bundle = FrameworkUtil.getBundle(getClass());
		List<String> names = new ArrayList<String>();
		for (Enumeration<URL> entries = bundle.findEntries("/", "*Test.class", true); entries.hasMoreElements();)
		{
			String path = entries.nextElement().getPath();
			if (path.contains("/workbench/") && !path.contains("$"))
				names.add(path.substring(1, path.length() - ".class".length()).replace('/', '.'));
		}
		Collections.sort(names);
		for (String name : names)
		{
			try
			{
				Class<?> type = bundle.loadClass(name);
				Method[] methods = type.getMethods();
				Arrays.sort(methods, Comparator.comparing(Method::getName));
				for (Method method : methods)
					if (method.isAnnotationPresent(Test.class))
						run(type, method);
			}
			catch (ClassNotFoundException e)
			{
				fail(name, e);
			}
		}
		System.out.println(passed + " passed, " + failed + " failed");
		workbench.close();
	}

	private void run(Class<?> type, Method method)
	{
		try
		{
			method.invoke(type.getConstructor().newInstance());
			passed++;
		}
		catch (InvocationTargetException e)
		{
			fail(type.getSimpleName() + "." + method.getName(), e.getCause());
		}
		catch (ReflectiveOperationException e)
		{
			fail(type.getSimpleName() + "." + method.getName(), e);
		}
	}

	private void fail(String test, Throwable e)
	{
		failed++;
		System.out.println("FAILED " + test + ": " + e);
		e.printStackTrace(System.out);
	}
}
