/*
 * Handles an image attribute whose value is a path relative to the project's contents folder.
 * getAttributeObject turns that path into an ImageBundle loaded from disk and named with the path,
 * so getAttributeObjectModelString gives the same string back; a missing file yields the default
 * icon instead. Editing goes through a text cell editor that checks the file exists in the
 * workspace, or through the image browse dialog. Both rely on setProjectName, and the dialog also
 * relies on setWidgetInstance.
 */
package at.garravan.keplast.kvs.attribute;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.viewedit.core.ViewEditCorePlugin;
import at.garravan.viewedit.core.attributes.IProjectSpecificAttributeTypeHandler;
import at.garravan.viewedit.core.attributes.ISpecificDynamicTypeHandler;
import at.garravan.viewedit.core.propertiesview.ISectionAttribute;
import at.garravan.viewedit.internal.ui.dialogs.ImageBrowseDialog;
import at.garravan.viewedit.model.base.Project;
import at.garravan.viewedit.model.base.WidgetInstance;

import com.keba.util.ImageLoader;

import espial.image.ImageBundle;

import java.awt.Image;
import java.awt.Toolkit;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.viewers.ICellEditorValidator;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.PlatformUI;

/**
 * This attribute type handler calculates and checks the resource name of an
 * image.
 */
public class Image2AttributeTypeHandler implements IProjectSpecificAttributeTypeHandler, ISpecificDynamicTypeHandler
{

	private String projectName;
	private WidgetInstance widgetInstance;

	/**
	 * {@inheritDoc}
	 */
	public Object getAttributeObject(String attributeValue)
	{
		if (attributeValue == null || attributeValue.equals(""))
			return null;

		// Without a project name no path can be built, so the result is null.
		if (projectName != null)
		{
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
			IPath imagePath = project.getLocation().append("contents").append(attributeValue).makeAbsolute();
			if (!imagePath.toFile().exists())
			{
				// The default icon bundle gets no name here, unlike the loaded image below.
				return new ImageBundle(ImageLoader.getDefaultIcon());
			}
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Image image = toolkit.createImage(imagePath.toOSString());
			ImageBundle imageBundle = new ImageBundle(image);
			imageBundle.setName(attributeValue);

			return imageBundle;

		}

		return null;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getAttributeObjectModelString(Object attributeObj)
	{
		String name = null;
		if (attributeObj instanceof ImageBundle)
		{
			ImageBundle ib = (ImageBundle) attributeObj;
			name = ib.getName();
		}
		return name;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getProjectName()
	{
		return projectName;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setProjectName(String name)
	{
		projectName = name;
	}

	/**
	 * {@inheritDoc}
	 */
	public List<ISectionAttribute> getAttributes(ISectionAttribute baseAttribute)
	{
		return null;
	}

	public Boolean hasDialogEditor()
	{
		return true;
	}

	@Override
	public String openDialogEditor(ISectionAttribute sectionAttribute)
	{
		ImageBrowseDialog id = new ImageBrowseDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
				widgetInstance, sectionAttribute.getName());
		Project project = ViewEditCorePlugin.getDefault().getProjectFactory().getProject(getProjectName()); 
		id.setProject(project);
		id.setImagePath(sectionAttribute.getValue());
		// Cancel returns the unchanged current value, so the attribute stays as it was.
		if (id.open() == Window.OK)
		{
			return id.getImagePath();

		}
		else
		{
			return sectionAttribute.getValue();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public Object getCellEditor(ISectionAttribute sectionAttribute)
	{
		TextCellEditor textCellEditor = new TextCellEditor();

		textCellEditor.setValidator(new ICellEditorValidator()
		{
			public String isValid(Object value)
			{
				if (value instanceof String)
				{
					IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(getProjectName());
					// The file is looked up in the workspace under contents/, the same folder
					// getAttributeObject uses; a non-String value falls through to the not-found
					// message.
					IFile file = project.getFile("contents/" + (String) value);
					if (file.exists())
					{
						return null;
					}
				}

				return ChangeLanguage.Image2AttributeTypeHandler_ImageNotFound;
			}
		});

		return textCellEditor;
	}

	/**
	 * {@inheritDoc}
	 */
	public void setWidgetInstance(WidgetInstance widgetInstance)
	{
		this.widgetInstance = widgetInstance;
	}

	/**
	 * {@inheritDoc}
	 */
	public String getLabeledValue(ISectionAttribute sectionAttribute)
	{
		return sectionAttribute.getValue();
	}

	/**
	 * Returns the attribute value wrapped in double quotes.
	 */
	public String getAttributeObjectDynamic(String attributeValue)
	{
		// Example: img/logo.png becomes "img/logo.png", with the quotes part of the string.
		return "\"" + attributeValue + "\"";
	}

}
