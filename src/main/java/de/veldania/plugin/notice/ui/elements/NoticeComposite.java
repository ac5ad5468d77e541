/*
 * Base for the notice views placed in tabs. It gives each one a single-column grid that fills its
 * parent with fixed size hints, and declares the accessors subclasses supply for control,
 * contents, selection provider and id.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public abstract class NoticeComposite extends Composite {
	
	public NoticeComposite(Composite parent, String id, int style) {
		super(parent, style);
		GridLayout gridLayout = new GridLayout(1, true);
		this.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 768;
		gridData.heightHint = 1040;
		this.setLayoutData(gridData);
	}

	public abstract Control getControl();

	public abstract Object getContents();

	public abstract void setContents(Object contents);

	public abstract ISelectionProvider getSelectionProvider();

	public abstract String getID();
	
	public String toString() {
		// Returns the runtime class name, for example that of NoticeList.
		return this.getClass().getName();
	}
}
