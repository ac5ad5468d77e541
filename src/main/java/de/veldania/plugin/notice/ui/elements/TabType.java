package de.veldania.plugin.notice.ui.elements;

/**
 * One entry of the NewTabDialog combos: a tab type or a column count.
 */
public class TabType {

	private String type;

	public TabType(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}
}
