/*
 * Shows a notice as an editable table whose rows live in dialog settings. The constructor reads
 * the column count, then builds a TableViewer with that many text columns, fed by a
 * TableContentProvider. That provider loads and saves TableElement rows under this id. The add,
 * delete and clear methods change the provider's row list and then refresh the viewer. getContents
 * copies the rows into a plain string grid. Each column's label provider and editor share the
 * column index, so each one reads and writes the same cell of a row.
 */
package de.veldania.plugin.notice.ui.elements;

import java.util.ArrayList;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;

public class NoticeTable extends NoticeComposite implements
		NoticeButtonManager {

	private final String id;
	private ButtonComposite buttComp;
	private TableViewer viewer;
	private IDialogSettings settings;
	private TableContentProvider tcp;
	public static final String DEFAULT_COLCOUNT = "2";
	private int colCount; 

	public NoticeTable(String id, Composite parent, ButtonComposite buttComp,
			IDialogSettings settings, int style) {
		super(parent, id, style);
		this.id = id;
		this.buttComp = buttComp;
		this.settings = settings;
		// The "colCount" section must exist and hold a decimal string for this id; for example "2"
		// gives two columns, and a missing entry makes the Integer parse throw.
		IDialogSettings colCountSettings = settings.getSection("colCount"); //$NON-NLS-1$
		String ccs = colCountSettings.get(id);
		this.colCount = new Integer(ccs);
		setupUI();
	}

	private void setupUI() {

		this.viewer = new TableViewer(this, SWT.MULTI | SWT.H_SCROLL
				| SWT.V_SCROLL);
		Table table = viewer.getTable();
		GridData viewerData = new GridData(GridData.FILL_BOTH);
		table.setLayoutData(viewerData);

		// The provider is created before the columns, but rows are only loaded when getObjects is
		// first called in the setInput at the end.
		tcp = new TableContentProvider(id, settings);
		viewer.setContentProvider(tcp);

		table.setHeaderVisible(true);
		table.setLinesVisible(true);
	

		TableViewerColumn[] cols = new TableViewerColumn[colCount];
		for (int i = 0; i < colCount; i++) {
			cols[i] = new TableViewerColumn(viewer, SWT.NONE);
			cols[i].getColumn().setWidth(200);
			cols[i].getColumn().setText("Spalte " + (i + 1)); //$NON-NLS-1$
			cols[i].getColumn().setResizable(true);
			// Passing i to both the label provider and the editor ties column i to slot i of each
			// TableElement's cell array.
			cols[i].setLabelProvider(new TableColumnLabelProvider(i));
			cols[i].setEditingSupport(new NoticeTableEditingSupport(viewer, i));
		}

		viewer.setInput(tcp.getObjects());
	}

	@Override
	public Control getControl() {
		// Returns the button composite handed in, not the table itself.
		return buttComp;
	}

	@Override
	public Object getContents() {
		ArrayList<TableElement> cont = (ArrayList<TableElement>) tcp
				.getObjects();
		// For example, three rows and colCount 2 give a 3x2 array; every row must hold at least
		// colCount cells or the copy throws.
		String[][] str = new String[cont.size()][colCount];
		for (int i = 0; i < cont.size(); i++) {
			for (int j = 0; j < colCount; j++) {
				str[i][j] = cont.get(i).getTableElements()[j];
			}
		}
		return str;
	}

	@Override
	public void setContents(Object obj) {
		return;
	}

	@Override
	public ISelectionProvider getSelectionProvider() {
		return null;
	}

	@Override
	public void delete() {
		// The selection goes to the provider as is; it removes only the first selected row and
		// ignores an empty selection.
		Object o = viewer.getSelection();
		if (o == null) {
			return;
		}
		tcp.removeElement(o);
		viewer.refresh();
	}

	@Override
	public void clear() {
		// Clearing the provider also saves, so the stored id list becomes empty; the null input
		// then makes getElements return no rows.
		this.tcp.clear();
		this.viewer.setInput(null);
		this.viewer.refresh();
	}

	@Override
	public void add() {
		
		// A new row gets a random id and colCount null cells before the dialog fills it.
		TableElement te = new TableElement(colCount);
		
		NewTableDataInputDialog inputDialog = new NewTableDataInputDialog(
				this.getShell(), "New Table Values", "", null, colCount);
		if (inputDialog.open() != Dialog.OK) {
			return;
		}

		String[] strs = inputDialog.getValues();
		if (strs == null) {
			return;
		}

		// setElements ignores an array of a different length, leaving the cells null.
		te.setElements(strs);
		
		tcp.addElement(te);
		// The list was changed in place; setting it again as input plus refresh redraws the new
		// row, which reaches the settings only when the provider saves.
		viewer.setInput(tcp.getObjects());
		viewer.refresh();
	}

	@Override
	public String getID() {
		return this.id;
	}

	private class NoticeTableEditingSupport extends EditingSupport {

		private int col;

		public NoticeTableEditingSupport(ColumnViewer viewer, int col) {
			super(viewer);
			this.col = col;
		}

		@Override
		protected CellEditor getCellEditor(Object element) {
			// A fresh text editor is created on the table control for each edit.
			return new TextCellEditor((Composite) this.getViewer()
					.getControl());
		}

		
		protected boolean canEdit(Object element) {
			return true;
		}

		
		protected Object getValue(Object element) {
			TableElement te = (TableElement) element;
			return te.getElement(col);
		}

		
		protected void setValue(Object element, Object value) {
			TableElement te = (TableElement) element;
			String s = (String) value;
			// Writes into the shared row object, then re-sets the input so the table redraws the
			// changed cell.
			te.setElement(s, col);
			NoticeTable.this.viewer.setInput(NoticeTable.this.tcp
					.getObjects());
			NoticeTable.this.viewer.refresh();
		}
	}
	private class TableColumnLabelProvider extends ColumnLabelProvider {

		int col;

		private TableColumnLabelProvider(int col) {
			this.col = col;
		}

		/**
		 * An index beyond the row's cells shows as an empty string.
		 */
		public String getText(Object o) {
			TableElement te = (TableElement) o;
			return te.getElement(col);
		}
	}
}
