/*
 * Asks for a new tab's title, its type and, for tables, a column count. The title field and the
 * container come from TabDialog. This class adds a type combo offering Text, Liste and Tabelle,
 * and a column combo offering 2 to 8 that is shown only while Tabelle is selected. On OK,
 * saveInput copies both combo texts into fields that callers read through getType and getColCount,
 * and an empty type keeps the dialog open with a warning.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class NewTabDialog extends TabDialog {

	private ComboViewer typeCombo;
	private ComboViewer numCombo;
	private Label numLabel;
	private String tabTypeStr;
	private String colCountStr;
	
	public NewTabDialog(Shell parent) {
		super(parent);
	}
	
	public void create() {
		super.create();
		// Set the title
		setTitle("New Tab");
		// Set the message
		setMessage("Set a tab title and select an input type", IMessageProvider.INFORMATION);
	}

	protected Control createDialogArea(Composite parent) {
		super.createDialogArea(parent);
		
		// All four widgets are created before any is configured, because setNumComboVisibility,
		// called further down while the type combo is set up, already needs numCombo and numLabel.
		Label typeLabel = new Label(container, SWT.NONE);
		typeCombo = new ComboViewer(container, SWT.NONE);
		numLabel = new Label(container, SWT.NONE);
		numCombo = new ComboViewer(container, SWT.NONE);
		
		// Four columns: the type row holds a label, the type combo, the column label and the
		// column combo, and the title text spans three of them.
		GridLayout layout = new GridLayout(4, false);
		container.setLayout(layout);
		
		GridData tabTitleTextData = new GridData();
		tabTitleTextData.grabExcessHorizontalSpace = true;
		tabTitleTextData.horizontalAlignment = GridData.FILL;
		tabTitleTextData.horizontalSpan = 3;
		tabTitleText.setLayoutData(tabTitleTextData);
			
		typeLabel.setText("Tab Type");
		GridData typeComboData = new GridData();
		typeComboData.grabExcessHorizontalSpace = true;
		typeComboData.horizontalSpan = 1;
		typeComboData.horizontalAlignment = GridData.FILL;
		typeCombo.getCombo().setLayoutData(typeComboData);

		typeCombo.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				// Only TabType entries are expected; any other element makes the label provider
				// throw.
				if (!(element instanceof TabType)) throw new IllegalArgumentException();
				return ((TabType)element).getType();
			}
			
		});
		
		typeCombo.setContentProvider(ArrayContentProvider.getInstance());
		
		// These type strings must match the cases in NoticeCompositeFactory and the "Tabelle"
		// check in setNumComboVisibility.
		TabType[] types = {new TabType("Text"), new TabType("Liste"), new TabType("Tabelle")};
		typeCombo.setInput(types);
		
		typeCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				setNumComboVisibility((IStructuredSelection)typeCombo.getSelection());
			}
			
		});
		
		IStructuredSelection selection = new StructuredSelection(types[0]);
		typeCombo.setSelection(selection);
		
		// Called directly so that the column controls match the initial Text selection without
		// depending on the selection listener.
		setNumComboVisibility(selection);
		
		numLabel.setText("Columns");
		numCombo.getCombo().setLayoutData(new GridData(GridData.FILL, GridData.CENTER, true, false));
		
		numCombo.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (!(element instanceof TabType)) throw new IllegalArgumentException();
				return ((TabType)element).getType();
			}
			
		});
		
		numCombo.setContentProvider(ArrayContentProvider.getInstance());
		
		TabType[] nums = {new TabType("2"), new TabType("3"), new TabType("4"), new TabType("5"), new TabType("6"), new TabType("7"), new TabType("8")};
		numCombo.setInput(nums);
		
		numCombo.addSelectionChangedListener(new ISelectionChangedListener() {

			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				colCountStr = (((TabType)((IStructuredSelection)numCombo.getSelection()).getFirstElement()).getType());
			}
			
		});
		
		ISelection sel = new StructuredSelection(nums[0]);
		numCombo.setSelection(sel);
		// Set directly so that getColCount has a value even if the user never touches the column
		// combo.
		colCountStr = nums[0].getType();
		
		return container;
	}

	private void setNumComboVisibility(IStructuredSelection sel) {
		if (sel == null || sel.getFirstElement() == null) return;
		String s = (((TabType)sel.getFirstElement()).getType());
		// Example: choosing Tabelle shows the Columns label and combo, while choosing Text or
		// Liste hides both.
		if (s.equals("Tabelle"))
		{
			numCombo.getCombo().setVisible(true);
			numLabel.setVisible(true);
		}
		else {
			numCombo.getCombo().setVisible(false);
			numLabel.setVisible(false);
		}
	}

	public String getType() {
		return tabTypeStr;
	}
	
	public String getColCount() {
		return colCountStr;
	}
	
	protected void saveInput() {
		super.saveInput();
		// Reads the combo text rather than the selection, and neither combo is read-only, so this
		// can be text the user typed. For non-table types the column combo is hidden but still
		// holds its text, so getColCount returns a value such as 2 there too.
		this.tabTypeStr = typeCombo.getCombo().getText();
		this.colCountStr = numCombo.getCombo().getText();
	}

	protected Point getInitialSize() {
		// Fixed starting size, 450 wide and 210 high.
		return new Point(450, 210);
	}

	public void okPressed() {
		saveInput();
		if (tabTypeStr == null || tabTypeStr.equals("")) {
			MessageDialog md = new MessageDialog(getShell(), "", null,	"Bitte einen Tab-Typ w\u00e4hlen!",
					MessageDialog.WARNING, new String[] { "OK" }, 0);
			md.open();
			return;
		}
		super.okPressed();
	}
}
