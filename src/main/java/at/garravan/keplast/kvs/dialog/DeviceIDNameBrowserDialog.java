/*
 * A form dialog that shows the provider's variable container as a filterable, flat list of devices
 * and lets the user pick one whose full name is read back through getDeviceName. The constructor
 * refreshes the provider. FormDialog builds the form content before the button bar, so the tree
 * viewer already exists when createButtonsForButtonBar grabs the OK button and preselects the
 * device passed as the current name. Each selection change goes through updateValues, which stores
 * the chosen DataVariable and enables OK.
 */
package at.garravan.keplast.kvs.dialog;

import at.garravan.viewedit.core.variable.BaseVariable;
import at.garravan.viewedit.core.variable.DataVariable;
import at.garravan.viewedit.core.variable.IKebaIecVariableProvider;
import at.garravan.viewedit.core.variable.IVariableProvider;
import at.garravan.viewedit.ui.ChangeLanguage;
import at.garravan.viewedit.ui.ViewEditUiPlugin;
import at.garravan.viewedit.ui.variables.VariableLabelProvider;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.forms.FormDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class DeviceIDNameBrowserDialog extends FormDialog
{

	protected IVariableProvider mVariableProvider						= null;
	/**
	 * Created in createFormContent and disposed in close.
	 */
	private Image				img;

	protected TreeViewer		mVariableTreeViewer				= null;
	/**
	 * Set only by updateValues and read by getDeviceName.
	 */
	protected DataVariable		mDataVariable								= null;
	protected Button			mOKButton								= null;
	/**
	 * Device name to preselect when the dialog opens; null or empty means no preselection.
	 */
	protected String sCurDeviceName = null;

	public DeviceIDNameBrowserDialog(IVariableProvider variableProvider)
	{
		super(ViewEditUiPlugin.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell());
		// Store reference to allow variable browsing
		mVariableProvider = variableProvider;
		// Every provider except an IKebaIecVariableProvider is refreshed once here, before the
		// tree takes its container as input.
		if (!(mVariableProvider instanceof IKebaIecVariableProvider))
		{
			mVariableProvider.refresh();
		}
		setHelpAvailable(false);

	}

	public DeviceIDNameBrowserDialog(IVariableProvider variableProvider, String val)
	{
		this(variableProvider);
		sCurDeviceName = val;
		setHelpAvailable(false);
	}

	public String getDeviceName()
	{
		
		// Returns the last selected variable's name even if the dialog was cancelled afterwards,
		// and "" if nothing was ever selected.
		if (mDataVariable != null)
		{
			
			return mDataVariable.getName();

		}
		return "";
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent)
	{
		super.createButtonsForButtonBar(parent);

		// OK stays disabled until a DataVariable is selected. mOKButton must be assigned before
		// expandTreeViewer, because a preselection fires the selection listener, which calls
		// updateValues, which enables this button.
		mOKButton = super.getButton(Window.OK);
		mOKButton.setEnabled(false);
		expandTreeViewer();
	}

	@Override
	protected void configureShell(Shell newShell)
	{

		super.configureShell(newShell);
		newShell.setText("Select device");
	}

	@Override
	protected void createFormContent(IManagedForm mform)
	{
		Form lForm = mform.getForm().getForm();
		lForm.setText("Select device");
		// The image must outlive the form header, so it is kept in a field and disposed in close.
		img = createImageDescriptor("properties.gif").createImage();
		lForm.setImage(img);
		lForm.getBody().setLayout(new FillLayout());

		// Vertical gradient for the header; the single percentage 90 places the colour change at
		// 90 percent of the height.
		lForm.setTextBackground(new Color[] { new Color(null, 232, 242, 254), new Color(null, 245, 252, 254) },
				new int[] { 90 }, true);
		lForm.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", new Color(null, 232, 242, 254));
		lForm.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", new Color(null, 255, 255, 255));
		lForm.setSeparatorVisible(true);

		createVariableSection(lForm.getBody());
	}



	protected void createVariableSection(Composite area)
	{
		FormToolkit ToolKit = new FormToolkit(area.getDisplay());
		Section lSection = ToolKit.createSection(area, Section.TITLE_BAR | SWT.BORDER);

		lSection.setText("Devices");

		FillLayout lFillLayout = new FillLayout();
		lSection.setLayout(lFillLayout);

		Composite lClient = ToolKit.createComposite(lSection, SWT.NONE);
		lClient.setLayout(new GridLayout(1, true));
		lSection.setClient(lClient);

		PatternFilter lFilter = new PatternFilter();
		FilteredTree lFilteredTree = new FilteredTree(lClient, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER, lFilter, true);
		mVariableTreeViewer = lFilteredTree.getViewer();
		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		mVariableTreeViewer.getTree().setLayoutData(gd);

		mVariableTreeViewer.setLabelProvider(new VariableLabelProvider());
		// This content provider reports no children, so only the container's top-level entries
		// appear.
		mVariableTreeViewer.setContentProvider(new DevicesContentProvider(mVariableProvider));
		mVariableTreeViewer.setInput(mVariableProvider.getVariableContainer());
		mVariableTreeViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				// Only the first selected element counts. An empty selection or an element that is
				// not a DataVariable passes null.
				IStructuredSelection lSelection = (IStructuredSelection)event.getSelection();
				Object lElement = lSelection.getFirstElement();

				if ((lElement instanceof DataVariable))
				{
					updateValues((DataVariable)lElement);
				}
				else
				{
					// updateValues ignores null, so clearing the selection keeps the previous
					// choice and the OK button's state.
					updateValues(null);
				}
			}
		});			
		
		mVariableTreeViewer.setSorter(new ViewerSorter() {
			
			// Every element is cast to BaseVariable. Names wrapped in brackets on both sides are
			// compared part by part as integers. Any other pair is compared as text ignoring case,
			// so "dev" and "[1]" fall back to plain text order.
			public int compare(Viewer viewer, Object e1, Object e2)
			{
				if(( ((BaseVariable)e1).getShortName().startsWith("[")) && 
				   ( ((BaseVariable)e2).getShortName().startsWith("[")))
				{
					int compare = 0;
					// Drops the first and last character, so "[2,10]" becomes "2,10". For "[2,9]"
					// against "[2,10]", the parts "9" and "10" differ, 9 < 10, and "[2,9]" sorts
					// first.
					String strP1 = ((BaseVariable)e1).getShortName().substring(1, ((BaseVariable)e1).getShortName().length() -1);
					String strP2 = ((BaseVariable)e2).getShortName().substring(1, ((BaseVariable)e2).getShortName().length() -1);
					
					String[] subStr1 = strP1.split(",");
					String[] subStr2 = strP2.split(",");
					// The parts both names have are compared; a differing part that is not an
					// integer throws NumberFormatException. If those are equal, the name with
					// fewer parts comes first, so "[2,10]" sorts before "[2,10,1]".
					for (int i = 0; i < subStr1.length && i < subStr2.length; i++) 
					{				
						String str1 = subStr1[i];
						String str2 = subStr2[i];
						if(!str1.equals(str2))
						{
							Integer int1 = new Integer(Integer.parseInt(str1));
							Integer int2 = new Integer(Integer.parseInt(str2));
							compare = int1.compareTo(int2);
							break;
						}
					}
					return compare != 0 ? compare : subStr1.length - subStr2.length;
				}
				return ((BaseVariable)e1).getShortName().compareToIgnoreCase(((BaseVariable)e2).getShortName());
			}
			
			});

		mVariableTreeViewer.addDoubleClickListener(new IDoubleClickListener()
		{

			public void doubleClick(DoubleClickEvent event)
			{
				// Double-clicking closes with OK even while the OK button is disabled.
				// getDeviceName then returns whatever was last stored, or "".
				okPressed();
			}
		});

		createVariableSectionToolbar(lSection, ToolKit, mVariableTreeViewer);
	}

	private class RefreshVarAction extends Action
	{
		public RefreshVarAction()
		{
			setText(ChangeLanguage.getString("VariableChooser.Refresh"));
			setToolTipText(ChangeLanguage.getString("VariableChooser.RefreshVariables"));
			setImageDescriptor(createImageDescriptor("refresh.gif")); //$NON-NLS-1$
		}

		@Override
		public void run()
		{
			// The provider is refreshed before the container is set again as input, so the viewer
			// rebuilds from the refreshed data.
			mVariableProvider.refresh();
			mVariableTreeViewer.setInput(mVariableProvider.getVariableContainer());
			mVariableTreeViewer.refresh();
		}
	}

	public void createVariableSectionToolbar(Section section, FormToolkit toolkit, final StructuredViewer tree)
	{
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT | SWT.RIGHT);

		ToolBar toolbar = toolBarManager.createControl(section);
		// The cursor is an OS resource, so it is disposed together with the toolbar.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);

		toolbar.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(@SuppressWarnings("unused") DisposeEvent e)
			{
				if ((handCursor != null) && (!handCursor.isDisposed()))
				{
					handCursor.dispose();
				}
			}
		});

		RefreshVarAction lRefreshAction = new RefreshVarAction();
		ActionContributionItem refreshContrItem = new ActionContributionItem(lRefreshAction);
		// Shows the label text next to the icon.
		refreshContrItem.setMode(ActionContributionItem.MODE_FORCE_TEXT);
		toolBarManager.add(refreshContrItem);
		
		DeviceNameSortAction lSortAction = new DeviceNameSortAction(tree, ChangeLanguage.getString("VariableChooser.SortVariables"));
		toolBarManager.add(lSortAction);

		// Forces the toolbar items to be created before the toolbar becomes the section's text
		// client.
		toolBarManager.update(true);
		section.setTextClient(toolbar);
	}

	protected void updateValues(DataVariable variable)
	{
		// Only a non-null variable is stored. A null argument leaves mDataVariable and the OK
		// button as they were.
		if (variable instanceof DataVariable)
		{
			mDataVariable = variable;
			if(mDataVariable != null)
			{
				mOKButton.setEnabled(true);
			}
			else
			{
				mOKButton.setEnabled(false);
			}
		}
	}

	/**
	 * A checkbox action that switches the viewer between a plain label-based ViewerComparator and
	 * mDefaultComparator. mDefaultComparator is never assigned, so it holds null.
	 */
	public class DeviceNameSortAction extends Action
	{
		private boolean								mSorted;
		private StructuredViewer					mViewer;
		private ViewerComparator					mComparator;
		private ViewerComparator					mDefaultComparator;

		public DeviceNameSortAction(StructuredViewer viewer, String tooltipText)
		{
			super(tooltipText, IAction.AS_CHECK_BOX);
			this.setToolTipText(tooltipText);
			this.setImageDescriptor(createImageDescriptor("sort_icon.gif")); //$NON-NLS-1$
			mViewer = viewer;

			mComparator = new ViewerComparator();
			// By this point setSorter has already installed the bracket-aware sorter, so the
			// comparator is not null and the action starts checked. The first click sets null,
			// which leaves the list unsorted. The second click installs the plain label
			// comparator, not the bracket-aware one.
			if (viewer.getComparator() == mDefaultComparator)
			{
				mSorted = false;
			}
			else
			{
				mSorted = true;
			}
			setChecked(mSorted);
		}

		@Override
		public void run()
		{
			if (mSorted)
			{
				mViewer.setComparator(mDefaultComparator);
				mSorted = false;
			}
			else
			{
				mViewer.setComparator(mComparator);
				mSorted = true;
			}
			// Tells the action's listeners that the run completed successfully.
			notifyResult(true);
		}
	}


	/**
	 * Resolves "icon/<name>" against the root entry of the ViewEdit UI plugin's bundle. If the URL
	 * cannot be built, the exception is printed and url stays null.
	 */
	protected ImageDescriptor createImageDescriptor(String name)
	{
		URL url = null;
		URL baseURL = ViewEditUiPlugin.getDefault().getBundle().getEntry("/");
		try
		{
			url = new URL(baseURL, "icon/" + name); //$NON-NLS-1$
		}
		catch (MalformedURLException e)
		{
			e.printStackTrace();
		}
		ImageDescriptor desc = ImageDescriptor.createFromURL(url);
		return desc;
	}
	
	protected void expandTreeViewer()
	{
		if(sCurDeviceName == null || sCurDeviceName.equals(""))
		{
			return;
		}
		else
		{
			DataVariable obj = null;
			// Searches only the container's top-level values, matching the full name without
			// regard to case. The first match wins.
			Collection<DataVariable> containers = mVariableProvider.getVariableContainer().values();
			Iterator<DataVariable> iter = containers.iterator();
			while(iter.hasNext())
			{
				DataVariable dv = iter.next();
				if(dv.getName().equalsIgnoreCase(sCurDeviceName))
				{
					obj = dv;
					break;
				}
			}
			if(obj != null)
			{
				mVariableTreeViewer.expandToLevel(obj, 0);
				// Revealing the selection scrolls it into view. It also fires the selection
				// listener, which stores the variable and enables OK.
				mVariableTreeViewer.setSelection(new StructuredSelection(obj), true);
			}			
		}
	}	
	
	@Override
	public boolean close() {
		// Disposes the header image created in createFormContent before the dialog closes.
		img.dispose();

		return super.close();
	}
}
