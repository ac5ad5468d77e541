/*
 * Shows a notice as free text in a TextViewer backed by a Document. The initial text is read from
 * the dialog settings under the id, and a modify listener writes every edit of the styled text
 * back to that same key, so the settings always hold the latest text.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Control;

public class NoticeText extends NoticeComposite {

	private String contentText = "";
	private IDialogSettings settings;
	private Document doc;
	private TextViewer viewer;
	private final String id;

	/**
	 * Creates the text viewer and loads its content from the settings.
	 * 
	 * @param title
	 * @param tabFolder
	 */
	public NoticeText(String title, String id, CTabFolder tabFolder,
			IDialogSettings settings, int style) {
		super(tabFolder, id, style);
		// The viewer is placed directly in the tab folder rather than inside this composite.
		viewer = new TextViewer(tabFolder, SWT.V_SCROLL | SWT.H_SCROLL);
		this.id = id;
		this.settings = settings;
		((StyledText) viewer.getControl())
				.addModifyListener(new NoticeModifyListener());
		// If nothing is stored under the id, get yields null, setContents ignores it and the
		// document stays empty.
		contentText = settings.get(id);
		doc = new Document();
		viewer.setDocument(doc);
		this.setContents(contentText);
	}

	@Override
	public Object getContents() {
		return doc.get();
	}

	@Override
	public void setContents(Object obj) {
		// Non-string input is ignored without error.
		if (obj instanceof String) {
			doc.set((String) obj);
		}
	}

	@Override
	public Control getControl() {
		return viewer.getControl();
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return viewer.getSelectionProvider();
	}

	@Override
	public String getID() {
		return id;
	}

	class NoticeModifyListener implements ModifyListener {
		public void modifyText(ModifyEvent e) {
			StyledText txt = (StyledText) e.widget;
			// Keeps the field and the settings entry in step on each keystroke.
			contentText = txt.getText();
			settings.put(id, contentText);
		}
	}

}
