/*
 * Holds one table row: an id, which is a random UUID for new rows, and an array of cell strings.
 * Cell changes fire property change events named "col" plus the column index. In these calls the
 * old value is read before the assignment expression stores the new one.
 */
package de.veldania.plugin.notice.ui.elements;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.UUID;

public class TableElement {

	private String[] elements;

	private String id;

	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(
			this);

	public TableElement(int cols) {
		// Cells start as nulls until setElements or setElement fills them.
		this(UUID.randomUUID().toString(), new String[cols]);
	}

	public TableElement(String[] elements) {
		this(UUID.randomUUID().toString(), elements);
	}

	public TableElement(String id, String[] elements) {
		this.id = id;
		this.elements = elements;
	}

	public void addPropertyChangeListener(String propertyName,
			PropertyChangeListener listener) {
		this.propertyChangeSupport.addPropertyChangeListener(propertyName,
				listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		this.propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public String getID() {
		return id;
	}

	public String[] getTableElements() {
		// Returns the internal array itself, so callers share and can change the cells.
		return elements;
	}

	public void setElement(String elem, int col) {
		// An index outside the array changes nothing and fires no event.
		for (int i = 0; i < elements.length; i++) {
			if (i == col) {
				propertyChangeSupport.firePropertyChange("col" + i, elements[i],
						elements[i] = elem);
			}
		}
	}

	public void setElements(String[] elem) {
		// An array of a different length is ignored silently, so nothing changes and no event
		// fires.
		if (elem.length != elements.length) {
			return;
		}
		for (int i = 0; i < elements.length; i++) {
			// For example, cells {x,y} set to {x,z} fire a "col1" change from y to z; col0 fires
			// nothing because the values are equal.
			propertyChangeSupport.firePropertyChange("col" + i, elements[i],
					elements[i] = elem[i]);
		}
	}

	public String getElement(int col) {
		for (int i = 0; i < elements.length; i++) {
			if (i == col) {
				return elements[i];
			}
		}
		// Out-of-range columns read as empty, for example column 5 of a two-column row.
		return "";
	}
}
