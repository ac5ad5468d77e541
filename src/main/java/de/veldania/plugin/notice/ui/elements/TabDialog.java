/*
 * Asks for a tab title in a resizable title-area dialog holding one label and text field. Pressing
 * OK copies the field's text into a string before the dialog closes and its widgets are disposed;
 * getTitle returns that copy afterwards, or null if OK was never pressed.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class TabDialog extends TitleAreaDialog {
	protected Text tabTitleText;
	private String tabTitleStr;
	protected Composite area;
	protected Composite container;

	public TabDialog(Shell parent) {
		super(parent);
	}

	public void create() {
		super.create();

	}

	protected Control createDialogArea(Composite parent) {

		area = (Composite) super.createDialogArea(parent);
		container = new Composite(area, SWT.NONE);
		container.setLayoutData(new GridData(GridData.FILL_BOTH));
		// Two equal-width columns put the label on the left and the text field on the right.
		final GridLayout layout = new GridLayout(2, true);
		container.setLayout(layout);
		// Keeps the resizable dialog from shrinking below a size that still shows the field.
		parent.getShell().setMinimumSize(200, 170);

		Label titleLabel = new Label(container, SWT.NONE);
		titleLabel.setText("Tab Title"); //$NON-NLS-1$

		GridData titleData = new GridData();
		titleData.grabExcessHorizontalSpace = true;
		titleData.horizontalAlignment = SWT.FILL;

		tabTitleText = new Text(container, SWT.BORDER);
		tabTitleText.setLayoutData(titleData);
		setHelpAvailable(false);

		// Subclasses can add more rows to the returned container, which is kept in a protected
		// field.
		return container;
	}

	protected boolean isResizable() {
		return true;
	}

	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("New Tab");
	}

	protected void okPressed() {
		saveInput();
		super.okPressed();
	}

	protected void saveInput() {
		// Must run while the Text widget is still alive, so before super.okPressed closes the
		// dialog.
		tabTitleStr = tabTitleText.getText();
	}

	public String getTitle() {
		return tabTitleStr;
	}
}
