/*
 * Shows one labeled text field per table column and collects the typed values when OK is pressed.
 * The cols constructor argument fixes the number of fields. After OK, getValues returns the values
 * in column order; after any other button it returns null.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class NewTableDataInputDialog extends TitleAreaDialog {

	private String title;
	private int colCount;
	private Text[] colField;
	/**
	 * Filled only in buttonPressed; stays null until a button is pressed.
	 */
	String[] values;

	public NewTableDataInputDialog(Shell parentShell, String title, String initialValue, 
			IInputValidator validator, int cols) {
		super(parentShell);
		this.title = title;
		this.colCount = cols;
	}

	public void create() {
		super.create();
		// Set the title
		setTitle(title);
		// Set the message
		setMessage("Insert new table values", IMessageProvider.INFORMATION);
	}

	protected boolean isResizable() {
		return true;
	}

	protected Control createDialogArea(Composite parent) {
		Composite area = (Composite) super.createDialogArea(parent);
		Composite container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two columns pair each label with its field.
		GridLayout gridLayout = new GridLayout(2, false);
		container.setLayout(gridLayout);

		// Example: cols = 3 gives rows labeled Column 1, Column 2 and Column 3, each with a text
		// field that takes the extra width.
		colField = new Text[colCount];
		for(int i= 0; i < colCount; i++)
		{
			GridData rowLabelData = new GridData();
			rowLabelData.grabExcessHorizontalSpace = false;
			rowLabelData.horizontalAlignment = GridData.FILL;
			rowLabelData.horizontalSpan = 1;
			Label colLabel = new Label(container, SWT.NONE);
			colLabel.setText("Column " + (i+1));
			colLabel.setLayoutData(rowLabelData);
			GridData rowFieldData = new GridData();
			rowFieldData.grabExcessHorizontalSpace = true;
			rowFieldData.horizontalAlignment = GridData.FILL;
			rowFieldData.horizontalSpan = 1;
			colField[i] = new Text(container, SWT.BORDER);
			colField[i].setLayoutData(rowFieldData);
		}

		return container;
	}

	// Hook method to configure the shell. This is the dialog window.
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		// Set the title bar text
		newShell.setText(title);
	}

	public String[] getValues() {
		return values;
	}
	
	protected void buttonPressed(int buttonId) {
		// The values must be read before super.buttonPressed, because OK closes the dialog and
		// disposes the text fields.
		if (buttonId == IDialogConstants.OK_ID) {
			//get values
			values = new String[colField.length];
			for (int i = 0; i < colField.length; i++)
			{
				values[i] = colField[i].getText();
			}
		} else {
			// Any button other than OK, such as Cancel, clears earlier values, so callers can tell
			// the dialog was not confirmed.
			values = null;
		}
		super.buttonPressed(buttonId);
	}

}
