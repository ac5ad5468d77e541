/*
 * Keeps an in-memory list of strings for one list viewer and mirrors it into dialog settings under
 * the given id. The list is loaded from the settings array once, in the constructor. Adds, removes
 * and replacements change only memory; the settings are rewritten when the viewer's input changes,
 * when the list is cleared, and on dispose.
 */
package de.veldania.plugin.notice.ui.elements;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.Viewer;

class ListContentProvider implements IStructuredContentProvider {

	IDialogSettings settings;
	String id;
	ArrayList<String> objects;
	
	public ListContentProvider(String id, IDialogSettings settings) {
		
		System.out.println("Create ContentProvider for list '" + id + "'");
		
		this.id = id;
		this.settings = settings;
		
		//initialize objects with settings contents
		String[] s = settings.getArray(id);
		if (s != null) {
			objects = new ArrayList<String>(Arrays.asList(s));
		}
		else {
			objects = new ArrayList<String>();
		}
	}
	
	public void addElement(Object obj) {
		objects.add((String)obj);
	}
	
	public void removeElement(Object obj) {
		// Removes only the first element equal to the argument; later duplicates stay.
		objects.remove(obj);
	}
	
	public void removeElements() {
		Object[] obj = objects.toArray();
		for (Object o : obj) {
			objects.remove(o);
		}
		settings.put(id, new String[0]);
	}
	
	@Override
	public Object[] getElements(Object inputElement) {
		return objects.toArray();
	}

	@Override
	public void dispose() {
		if (objects == null) {
			return;
		}
		settings.put(id, getStrings());
	}

	public void replace(Viewer viewer, String oldValue, String newValue) {
		int i = objects.indexOf(oldValue);
		objects.set(i, newValue);
	}
	
	@Override
	public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		// Writing the settings here is what persists in-memory changes, since setInput on the
		// viewer calls this method.
		String[] stringArray = Arrays.copyOf(objects.toArray(), objects.toArray().length, String[].class);
		settings.put(id, stringArray);
		viewer.refresh();
	}

	private String[] getStrings() {
		return Arrays.copyOf(objects.toArray(), objects.toArray().length, String[].class);
	}
	
	public String getContentAsString() {
		
		String[] strings = getStrings();
		
		if (strings == null) {
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		for (String s : strings) {
			// Each entry is followed by the platform line separator, so entries "a" and "b" give
			// a, separator, b, separator.
			builder.append(s + System.getProperty("line.separator"));
		}
		
		return builder.toString();
	}

}
