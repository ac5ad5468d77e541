/*
 * Shows a settings-backed list of strings in a ListViewer placed inside a ButtonComposite, and
 * handles that composite's Add, Delete and Clear buttons. The ListContentProvider holds the
 * strings. Each action changes the provider and then refreshes the viewer or resets its input, and
 * double-clicking an entry replaces it with newly entered text.
 */
package de.veldania.plugin.notice.ui.elements;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.List;

public class NoticeList extends NoticeComposite implements NoticeButtonManager {
	
	private ListViewer viewer;
	private ButtonComposite buttComp;
	private final String id;
	private ListContentProvider lcp;
	private IDialogSettings settings;

	public NoticeList(String id, Composite parent, ButtonComposite buttComp, IDialogSettings settings, int style) {
		super(parent, id, style);
		this.id = id;
		this.settings = settings;
		this.buttComp = buttComp;
		viewer = new ListViewer(this, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL);
		setupUI();
	}

	private void setupUI() {
		GridData viewerData = new GridData(GridData.FILL_BOTH);
		viewer.getControl().setLayoutData(viewerData);

		lcp = new ListContentProvider(id, settings);
		viewer.setContentProvider(lcp);
		// The input only triggers the provider, which ignores it and serves its own list; setInput
		// makes JFace call the provider's inputChanged, which writes the list to the settings and
		// refreshes.
		viewer.setInput(settings.getArray(id));
		
		viewer.addDoubleClickListener(new IDoubleClickListener() {
			@Override
			public void doubleClick(DoubleClickEvent event) {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection != null && selection instanceof IStructuredSelection) {
					change((String)selection.getFirstElement());
				}
			}
		});
		
		viewer.setLabelProvider(new ILabelProvider() {

			@Override
			public void removeListener(ILabelProviderListener listener) {
			}
			
			@Override 
			public String getText(Object obj) {
				return obj.toString();
			}

			@Override 
			public void addListener(ILabelProviderListener listener) {
			}

			@Override
			public void dispose() {
			}

			@Override
			public boolean isLabelProperty(Object element, String property) {
				return false;
			}

			@Override
			public Image getImage(Object element) {
				return null;
			}
		});
	}
	
	private void change(String oldValue) {
		InputDialog inputDialog = new InputDialog(
				this.getShell(), 
				"Neue Eingabe",
				"Bitte den neuen Wert eingeben", 
				"", 
				null);
		if (inputDialog.open() != Window.OK) {
			return;
		}
		String newValue = inputDialog.getValue();
		// The new text goes to the position of the first entry equal to the double-clicked text.
		lcp.replace(viewer, oldValue, newValue);
		viewer.refresh();
	}
	
	@Override
	public void delete() {
		List list = viewer.getList();
		if (list.getItemCount() > 0) {
			// With several entries selected, only the first selected string is removed; if that
			// text occurs more than once, only its first occurrence is removed.
			String[] sel = list.getSelection();
			if (sel == null || sel.length < 1) {
				return;
			}
			String s = sel[0];
			if (s == null)
				return;
			lcp.removeElement(s);
			viewer.refresh();
		}
	}

	@Override
	public void clear() {
		// Also writes an empty array to the settings under this list's id.
		lcp.removeElements();
		viewer.refresh();
	}

	@Override
	public void add() {
		List list = viewer.getList();
		int i = list.getSelectionIndex();
		if (i == -1) {
			i = list.getItemCount();
		}
		NewListDataInputDialog inputDialog = new NewListDataInputDialog(
				this.getShell(), "New List Value", "Insert new list value");
		if (inputDialog.open() != Window.OK) {
			return;
		}
		String s = inputDialog.getValue();
		lcp.addElement(s);
		// The new string is appended at the end. Passing it as input does not change what is
		// shown, but it makes the provider persist the list and refresh the viewer.
		viewer.setInput(s);
	}
	
	@Override
	public Object getContents() {
		if (viewer instanceof ListViewer) {
			return lcp.getContentAsString();
		}
		else
			return null;
	}

	@Override
	public void setContents(Object obj) {
	}

	@Override
	public Control getControl() {
		// Returns the outer ButtonComposite, so whoever places this view gets the buttons and the
		// list together.
		return buttComp;
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return null;
	}

	@Override
	public String getID() {
		return id;
	}
}
