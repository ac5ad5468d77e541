/*
 * Creates the view for a tab from its type string; every view shares the factory's tab folder, id
 * and settings.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.custom.CTabFolder;

public class NoticeCompositeFactory {
	private CTabFolder tabFolder;
	private String id;
	private IDialogSettings settings;

	public NoticeCompositeFactory(CTabFolder tabFolder, String id, IDialogSettings settings) {
		this.tabFolder = tabFolder;
		this.id = id;
		this.settings = settings;
	}

	public NoticeComposite getNoticeComposite(String viewType) {
		
		int style = 0;
		NoticeComposite viewer;
		
		switch (viewType) {
		case "Text":
			viewer =  new NoticeText("dummy title", id, tabFolder, settings, style);
			break;
		case "Liste":
			// List and table views sit inside a ButtonComposite's view area, and setViewer then
			// links the buttons back to the view; NoticeList implements NoticeButtonManager, so
			// the cast there succeeds.
			ButtonComposite btnComp = new ButtonComposite(tabFolder, 0);
			viewer = new NoticeList(id, btnComp.getViewArea(), btnComp, settings, style);
			btnComp.setViewer(viewer);
			break;
		case "Tabelle":
			ButtonComposite btnComp2 = new ButtonComposite(tabFolder, 0);
			viewer = new NoticeTable(id, btnComp2.getViewArea(), btnComp2, settings, style);
			btnComp2.setViewer(viewer);
			break;
		default:
			// Any other type string, such as an empty or typed-in one, yields null.
			viewer = null;
		}
		
		return viewer;
	}
	
}
