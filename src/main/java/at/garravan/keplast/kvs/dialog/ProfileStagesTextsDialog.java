/*
 * Shows an ordered list of text strings in a form dialog, lets the user edit it, and returns the
 * edited list as strings. The constructor wraps each incoming string in a TableItem kept in
 * mItems. That same LinkedList becomes the TableViewer input, so every edit, move, delete and
 * create changes mItems directly, and getTexts reads the result. TableCellModifier gates in-place
 * editing: a double click, Enter or F2 switches it on, and each edit switches it off again. The
 * toolbar actions in the section title recompute their enabled state on every selection change.
 */
package at.garravan.keplast.kvs.dialog;

import at.garravan.keplast.kvs.ChangeLanguage;
import at.garravan.keplast.kvs.KePlastBasePlugin;
import at.garravan.viewedit.ui.ViewEditUiPlugin;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.LinkedList;
import java.util.ListIterator;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.FormDialog;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.widgets.ExpandableComposite;
import org.eclipse.ui.forms.widgets.Form;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.Section;

public class ProfileStagesTextsDialog extends FormDialog {

	/**
	 * This exact list is the viewer input, so its order is both the order getTexts returns and the
	 * stage number shown on each row.
	 */
	LinkedList<TableItem> mItems = new LinkedList<TableItem>();

	/**
	 * Copies the strings into fresh TableItem wrappers, so edits in the dialog never touch the
	 * caller's list. The parent is the shell of the active workbench window.
	 */
	public ProfileStagesTextsDialog(LinkedList<String> texts) {
		super(ViewEditUiPlugin.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell());
		ListIterator<String> itTextItems = texts.listIterator();
		while (itTextItems.hasNext()) {
			mItems.add(new TableItem(itTextItems.next()));
		}
		setHelpAvailable(false);
	}

	@Override
	protected void configureShell(Shell shell) {
		super.configureShell(shell);
		shell.setText(ChangeLanguage.ProfileStagesTextsDialog_Title);
	}

	/**
	 * Unwraps the current sName of each item in current order. An empty item list yields an empty
	 * result.
	 */
	public LinkedList<String> getTexts() {
		LinkedList<String> lList = new LinkedList<String>();
		ListIterator<TableItem> itTextItems = mItems.listIterator();
		while (itTextItems.hasNext()) {
			lList.add(itTextItems.next().sName);
		}
		return lList;
	}

	protected void createFormContent(IManagedForm mform) {
		final Form lForm = mform.getForm().getForm();
		lForm.getBody().setLayout(new GridLayout(1, true));
		// The header is filled with a vertical gradient between the two colors, switching at 90
		// percent.
		lForm.setTextBackground(new Color[] { new Color(null, 232, 242, 254),
				new Color(null, 245, 252, 254) }, new int[] { 90 }, true);
		lForm.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE2", //$NON-NLS-1$
				new Color(null, 232, 242, 254));
		lForm.setHeadColor("org.eclipse.ui.forms.H_BOTTOM_KEYLINE1", //$NON-NLS-1$
				new Color(null, 255, 255, 255));
		lForm.setSeparatorVisible(true);

		createListTextsTreeSection(lForm.getBody());

	}

	/**
	 * Builds the titled section with a single-column table, wires editing and keys, and selects
	 * the last row. The toolbar is built afterwards.
	 */
	private void createListTextsTreeSection(Composite area) {

		FormToolkit ToolKit = new FormToolkit(area.getDisplay());

		final Section lSection = ToolKit.createSection(area,
				ExpandableComposite.TITLE_BAR);

		lSection.setText(ChangeLanguage.ProfileStagesTextsDialog_TextsLabel);
		FillLayout lFillLayout = new FillLayout();
		lSection.setLayout(lFillLayout);
		lSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		Composite lClient = ToolKit.createComposite(lSection, SWT.NONE);
		lClient.setLayout(new GridLayout(1, true));
		lSection.setClient(lClient);

		ToolKit.createCompositeSeparator(lSection);

		final TableViewer lTableViewer = new TableViewer(lClient, SWT.SINGLE);

		lTableViewer.getTable().setLayoutData(
				new GridData(SWT.FILL, SWT.FILL, true, true));

		lTableViewer.setContentProvider(new ArrayContentProvider());
		lTableViewer.setLabelProvider(new LabelProvider() {

			// one icon for all rows, released with the table
			private final Image stageIcon = createImageDescriptor(
					"ProfileStageTextStageIcon.gif").createImage(); //$NON-NLS-1$

			public String getText(Object element) {
				// The row number is the 1-based position in mItems, so the third item shows stage
				// 3. TableItem does not override equals, so indexOf matches by identity, and two
				// rows with equal text still get distinct numbers.
				int iStage = mItems.indexOf(element) + 1;
				return ChangeLanguage.bind(
						ChangeLanguage.ProfileStagesTextsDialog_StageTableLabel,
						iStage, element.toString());
			}

			public Image getImage(Object element) {
				return stageIcon;
			}

			public void dispose() {
				stageIcon.dispose();
				super.dispose();
			}

		});

		// The single property "Name" is what the cell modifier receives; the modifier ignores it.
		lTableViewer.setColumnProperties(new String[] { "Name" });

		TextCellEditor lTextCellEditor = new TextCellEditor(lTableViewer
				.getTable()) {

			// TableCellModifier.getValue hands back the TableItem itself, so the editor unwraps it
			// to its sName before showing the text.
			@Override
			protected void doSetValue(Object value) {
				if (value instanceof TableItem) {
					super.doSetValue(((TableItem) value).sName);
				} else {
					super.doSetValue(value);
				}

			}
		};

		lTableViewer.setCellEditors(new CellEditor[] { lTextCellEditor });

		final TableCellModifier lCellModifier = new TableCellModifier(
				lTableViewer);
		lTableViewer.setCellModifier(lCellModifier);

		lTableViewer.setInput(mItems);

		lTableViewer.addDoubleClickListener(new IDoubleClickListener() {

			// Switches the modifier on first, because without that canModify refuses and
			// editElement opens no editor.
			public void doubleClick(DoubleClickEvent event) {
				TableViewer lTable = (TableViewer) event.getSource();
				Item lItem = lTable.getTable().getSelection()[0];
				lCellModifier.setEnabled(true);
				lTableViewer.editElement(lItem.getData(), 0);
			}

		});
		lTableViewer.getTable().addKeyListener(new KeyAdapter() {

			// Keys act only while a row is selected.
			public void keyPressed(KeyEvent e) {
				int lIndex;
				Table lTable = (Table) e.getSource();
				if (lTable.getSelection().length > 0) {
					Item lItem = lTable.getSelection()[0];
					switch (e.keyCode) {
					// Enter and F2 start editing exactly like a double click.
					case SWT.CR:
					case SWT.F2:
						lCellModifier.setEnabled(true);
						lTableViewer.editElement(lItem.getData(), 0);
						break;
					// Delete removes the selected row and then selects the previous row, or row 0
					// when the first row was removed. Deleting row 0 of three leaves the new row 0
					// selected.
					case SWT.DEL:
						lIndex = lTable.getSelectionIndex();
						if (lIndex >= 0) {
							mItems.remove(lIndex);
							lTableViewer.refresh();

							lIndex--;
							if (lIndex < 0) {
								lIndex = 0;
							}
							lTableViewer.getTable().setSelection(lIndex);
							// Setting the viewer's own selection again fires a selection-changed
							// event, so the toolbar actions recompute their enabled state.
							lTableViewer.setSelection(lTableViewer
									.getSelection());
						}
					}
				}
			}

		});
		
		// This runs before the toolbar is built, so each action's constructor sees the last row
		// already selected when it first computes its enabled state.
		if (mItems.size() > 0) {
			lTableViewer.getTable().setSelection(mItems.size() - 1);
		}
		
		createTabSectionToolbar(lSection, ToolKit, lTableViewer);
	}

	/**
	 * Puts move up, move down, delete and create buttons into the section's title area. Each
	 * action listens to the viewer's selection.
	 */
	public void createTabSectionToolbar(Section section, FormToolkit toolkit,
			TableViewer list) {
		ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
		ToolBar toolbar = toolBarManager.createControl(section);
		// The hand cursor is disposed together with the toolbar by the listener below.
		final Cursor handCursor = new Cursor(Display.getCurrent(), SWT.CURSOR_HAND);
		toolbar.setCursor(handCursor);
		// Cursor needs to be explicitly disposed
		toolbar.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (handCursor != null && handCursor.isDisposed() == false) {
					handCursor.dispose();
				}
			}
		});

		TabMoveUpAction lMoveUpAction = new TabMoveUpAction(list, "move up");
		TabMoveDownAction lMoveDownAction = new TabMoveDownAction(list,
				"move down");
		TabDeleteAction lDeleteAction = new TabDeleteAction(list, "delete");
		TabCreateAction lCreateAction = new TabCreateAction(list, "create");

		toolBarManager.add(lMoveUpAction);
		toolBarManager.add(lMoveDownAction);
		toolBarManager.add(lDeleteAction);
		toolBarManager.add(lCreateAction);
		toolBarManager.update(true);
		section.setTextClient(toolbar);
	}

	/**
	 * Resolves icons/<name> against the root of the KePlastBasePlugin bundle. On a malformed URL
	 * the stack trace is printed and url stays null.
	 */
	protected ImageDescriptor createImageDescriptor(String name) {
		URL url = null;
		URL baseURL = KePlastBasePlugin.getDefault().getBundle().getEntry("/");
		try {
			url = new URL(baseURL, "icons/" + name);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		ImageDescriptor desc = ImageDescriptor.createFromURL(url);
		return desc;
	}

	/**
	 * Same lookup, but in the ViewEditUiPlugin bundle under the icon folder. The toolbar actions
	 * use this one.
	 */
	protected ImageDescriptor createImageDescriptorVE(String name) {
		URL url = null;
		URL baseURL = ViewEditUiPlugin.getDefault().getBundle().getEntry("/");
		try {
			url = new URL(baseURL, "icon/" + name);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		ImageDescriptor desc = ImageDescriptor.createFromURL(url);
		return desc;
	}

	/**
	 * Gates in-place editing: canModify answers with mEnabled, which the double-click and key
	 * handlers set just before calling editElement.
	 */
	private class TableCellModifier implements ICellModifier {

		private TableViewer mViewer = null;
		private boolean mEnabled = false;

		public TableCellModifier(TableViewer viewer) {
			mViewer = viewer;
		}

		public void setEnabled(boolean enabled) {
			mEnabled = enabled;
		}

		public boolean canModify(Object element, String property) {
			return mEnabled;
		}

		public Object getValue(Object element, String property) {
			return element;
		}

		/**
		 * Writes into the item at the table's selection index rather than into the element
		 * argument, so this relies on the edited row being the selected one. Only String values
		 * are stored.
		 */
		public void modify(Object element, String property, Object value) {
			if (value != null && value instanceof String) {
				int lIndex = mViewer.getTable().getSelectionIndex();
				LinkedList<TableItem> lList = (LinkedList<TableItem>) mViewer
						.getInput();
				TableItem lItem = lList.get(lIndex);
				lItem.sName = String.valueOf(value);
				mViewer.refresh();
			}
			// Edit gate closes after every modify call, string or not, so each new edit needs a
			// fresh double click, Enter or F2.
			setEnabled(false);
		}

	}

	/**
	 * Moves the selected item one place up. It is enabled only when a row other than the first is
	 * selected.
	 */
	private class TabMoveUpAction extends Action {

		private TableViewer mViewer;

		public TabMoveUpAction(TableViewer viewer, String tooltipText) {
			super(tooltipText);
			setToolTipText(tooltipText);
			setImageDescriptor(createImageDescriptorVE("moveup_icon.gif"));
			setDisabledImageDescriptor(createImageDescriptorVE("moveup_icon_dis.gif")); //$NON-NLS-1$

			mViewer = viewer;
			mViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					setEnabled();
				}
			});
			setEnabled();
		}

		private void setEnabled() {
			super.setEnabled(mViewer != null && !mViewer.getSelection().isEmpty()
					&& mViewer.getTable().getSelectionIndex() > 0);
			
		}

		/**
		 * With rows a,b,c and c selected (index 2), c is removed and reinserted at index 1, giving
		 * a,c,b. Refresh keeps c selected, and setSelection refires the event so the enabled
		 * states follow the new position.
		 */
		public void run() {
			int lIndex = mViewer.getTable().getSelectionIndex();
			if (lIndex >= 1 && lIndex < mViewer.getTable().getItemCount()) {
				LinkedList<TableItem> lList = (LinkedList<TableItem>) mViewer
						.getInput();
				TableItem lItem = lList.get(lIndex);
				lList.remove(lIndex);
				lIndex--;
				
				lList.add(lIndex, lItem);

				mViewer.refresh();
				mViewer.setSelection(mViewer.getSelection());
			}
		}

	}

	/**
	 * Moves the selected item one place down. It is enabled unless nothing or the last row is
	 * selected.
	 */
	private class TabMoveDownAction extends Action {

		private TableViewer mViewer;

		public TabMoveDownAction(TableViewer viewer, String tooltipText) {
			super(tooltipText);
			setToolTipText(tooltipText);
			setImageDescriptor(createImageDescriptorVE("movedown_icon.gif"));
			setDisabledImageDescriptor(createImageDescriptorVE("movedown_icon_dis.gif")); //$NON-NLS-1$

			mViewer = viewer;
			mViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					setEnabled();
				}
			});
			setEnabled();
		}

		private void setEnabled()  {
			super.setEnabled(mViewer != null && !mViewer.getSelection().isEmpty() 
					&& mViewer.getTable().getSelectionIndex() < mViewer.getTable().getItemCount()-1);
		}
		
		/**
		 * With three rows and index 1 selected, the item goes to index 2, which is now the last
		 * row. The re-fired selection then disables this action.
		 */
		public void run() {
			int lIndex = mViewer.getTable().getSelectionIndex();
			if (lIndex >= 0 && lIndex < mViewer.getTable().getItemCount()-1) {
				LinkedList<TableItem> lList = (LinkedList<TableItem>) mViewer
						.getInput();
				TableItem lItem = lList.get(lIndex);
				lList.remove(lIndex);
				lIndex++;
				
				lList.add(lIndex, lItem);

				mViewer.refresh();
				mViewer.setSelection(mViewer.getSelection());
			}
		}

	}

	/**
	 * Removes the selected item. It is enabled whenever any row is selected.
	 */
	private class TabDeleteAction extends Action {

		private TableViewer mViewer;

		public TabDeleteAction(TableViewer viewer, String tooltipText) {
			super(tooltipText);
			setToolTipText(tooltipText);
			setImageDescriptor(createImageDescriptorVE("delete_icon.gif"));
			setDisabledImageDescriptor(createImageDescriptorVE("delete_icon_dis.gif")); //$NON-NLS-1$

			mViewer = viewer;
			mViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					setEnabled();
				}
			});
			setEnabled();
		}

		private void setEnabled()
		{
			super.setEnabled(mViewer != null && !mViewer.getSelection().isEmpty());
		}
		
		/**
		 * After removal the previous row is selected, or row 0 when the first row was removed,
		 * mirroring the Delete key handler.
		 */
		public void run() {
			int lIndex = mViewer.getTable().getSelectionIndex();
			if (lIndex >= 0 && lIndex < mViewer.getTable().getItemCount()) {
				LinkedList<TableItem> lList = (LinkedList<TableItem>) mViewer
						.getInput();
				lList.remove(lIndex);
				mViewer.refresh();
				
				lIndex--;
				if (lIndex < 0)
					lIndex = 0;
				mViewer.getTable().setSelection(lIndex);
				mViewer.setSelection(mViewer.getSelection());
			}
		}

	}

	/**
	 * Appends a new item. It is enabled whenever the viewer reference is set, which the
	 * constructor guarantees.
	 */
	private class TabCreateAction extends Action {

		private TableViewer mViewer;

		public TabCreateAction(TableViewer viewer, String tooltipText) {
			super(tooltipText);
			setToolTipText(tooltipText);
			setImageDescriptor(createImageDescriptorVE("create_icon.gif"));
			setDisabledImageDescriptor(createImageDescriptorVE("create_icon_dis.gif")); //$NON-NLS-1$

			mViewer = viewer;
			mViewer.addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					setEnabled();
				}
			});
			setEnabled();
		}

		private void setEnabled()
		{
			super.setEnabled(mViewer != null);
		}
		
		/**
		 * The new item's text is the list size after adding, so with two items the new one reads
		 * "3". Concatenating with the empty string turns the number into text. The current
		 * selection is not moved to the new row.
		 */
		public void run() {
			LinkedList<TableItem> lList = (LinkedList<TableItem>) mViewer
					.getInput();
			int index = lList.size()+1;
			String name = "";
			TableItem item = new TableItem(name+index);
			lList.add(item);
			mViewer.refresh();
			mViewer.setSelection(mViewer.getSelection());
		}

	}

	/**
	 * Mutable wrapper around one text. Because it is a separate object per row, identity-based
	 * indexOf can tell rows with equal text apart.
	 */
	private class TableItem {
		String sName;
		
		public TableItem(String sName) {
			this.sName = sName;
		}
		
		/**
		 * The label provider shows this value, formatted into the localized stage label.
		 */
		@Override
		public String toString() {
			return sName;
		}
	}

}
