/*
 * Builds a two-column panel for a tab: a bordered, empty view area on the left that callers fill
 * through getViewArea, and a narrow column of Add, Delete and Clear push buttons on the right.
 * Each button only forwards its click to the NoticeButtonManager set by setViewer. So setViewer
 * must be called with an object that implements that interface before any button is pressed; until
 * then the field is null.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

public class ButtonComposite extends Composite {
	
	private static final String ADD_LABEL = "Add";
	private static final String DELETE_LABEL = "Delete";
	private static final String CLEAR_LABEL = "Clear";
	private Composite viewArea;
	/**
	 * Receives the button clicks; it is set only through setViewer, never in the constructor.
	 */
	NoticeButtonManager buttonManager;

	public ButtonComposite(CTabFolder parent, int style) {
		super(parent, style);
		setupUI(parent);
	}
	
	private void setupUI(Composite parent) {
		
		// Two columns put the view area, created first, to the left of the button column, created
		// second; swapping the two create calls swaps their places.
		setLayout(new GridLayout(2, false));
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 768;
		gridData.heightHint = 1040;
		this.setLayoutData(gridData);
		
		createViewArea(this);
		createButtonsArea(this);
	}

	private void createViewArea(Composite parent) {
		viewArea = new Composite(parent, SWT.BORDER);
		GridLayout gridLayout = new GridLayout(1, true);
		viewArea.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.widthHint = 768;
		gridData.heightHint = 1040;
		viewArea.setLayoutData(gridData);
		
	}

	private void createButtonsArea(Composite parent) {
		final Composite buttArea = new Composite(parent, SWT.BORDER);

		GridLayout buttAreaLayout = new GridLayout(1, true);
		buttAreaLayout.marginWidth = 0;
		buttAreaLayout.marginHeight = 0;
		buttAreaLayout.verticalSpacing = 8;
		buttAreaLayout.horizontalSpacing = 0;
		buttArea.setLayout(buttAreaLayout);
		// The button column does not grab horizontal space, so with its 50 pixel width hint the
		// view area takes the remaining width.
		GridData buttAreaData = new GridData(SWT.FILL, SWT.FILL, false, true);
		
		buttAreaData.widthHint = 50;
		buttAreaData.heightHint = 1040;
		
		buttArea.setLayoutData(buttAreaData);
		
		Button add = new Button(buttArea, SWT.PUSH | SWT.FLAT);
		add.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, false, false));
		add.setText(ADD_LABEL);
		add.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				buttonManager.add();
			}
		});
		
		Button delete = new Button(buttArea, SWT.PUSH | SWT.FLAT);
		delete.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, false, false));
		delete.setText(DELETE_LABEL);
		delete.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				buttonManager.delete();
			}
		});
		
		Button clear = new Button(buttArea, SWT.PUSH | SWT.FLAT);
		clear.setLayoutData(new GridData(SWT.FILL, SWT.DEFAULT, false, false));
		clear.setText(CLEAR_LABEL);
		clear.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				buttonManager.clear();
			}
		});
	}

	public Composite getViewArea() {
		return viewArea;
	}

	public void setViewer(NoticeComposite nt) {
		// The cast fails with a ClassCastException when the given composite does not also
		// implement NoticeButtonManager.
		this.buttonManager = (NoticeButtonManager) nt;
	}
}
