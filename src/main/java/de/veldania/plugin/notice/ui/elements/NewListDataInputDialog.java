package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Asks for one new list value. getValue has the typed text after OK.
 */
public class NewListDataInputDialog extends InputDialog {

	public NewListDataInputDialog(Shell parentShell, String title, String message) {
		super(parentShell, title, message, "", null);
	}
}
