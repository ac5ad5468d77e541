/*
 * Actions that the Add, Delete and Clear buttons of ButtonComposite invoke.
 */
package de.veldania.plugin.notice.ui.elements;

public interface NoticeButtonManager {
	void delete();
	void clear();
	void add();
}
