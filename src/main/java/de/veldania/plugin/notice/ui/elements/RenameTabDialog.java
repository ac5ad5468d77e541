/*
 * Reuses TabDialog's single title field for renaming, with its own heading, message and a fixed
 * 450x170 initial size; pressing OK captures the typed text before the dialog closes.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

public class RenameTabDialog extends TabDialog {

	public RenameTabDialog(Shell parent) {
		super(parent);
	}

	@Override
	public void create() {
		super.create();
		setTitle("Rename Tab");
		setMessage("Set a new tab title", IMessageProvider.INFORMATION);
	}

	@Override
	protected Point getInitialSize() {
		return new Point(450, 170);
	}

	@Override
	public void okPressed() {
		saveInput();
		super.okPressed();
	}
}
