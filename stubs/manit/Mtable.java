/*
 * Stand-in for the platform's table (the real platform can't be had): a Swing JTable in a scroll
 * pane. initRow sets what a new row holds; mouse listeners hear clicks on the table with the
 * Mtable as their source.
 */
package manit;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

public class Mtable extends JScrollPane {
	DefaultTableModel model;
	JTable table;
	boolean[] editable;
	Object[] blank;

	public Mtable(String[] columns) {
		model = new DefaultTableModel(columns, 0) {
			public boolean isCellEditable(int row, int col) {
				return editable == null || (col < editable.length && editable[col]);
			}
		};
		table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setViewportView(table);
	}

	public void setCellEditor(int col, JTextField field) {
		table.getColumnModel().getColumn(col).setCellEditor(new DefaultCellEditor(field));
	}

	public void setColumnWidth(int col, int width) {
		table.getColumnModel().getColumn(col).setPreferredWidth(width);
	}

	public void setEditable(boolean[] editable) {
		this.editable = editable;
	}

	public void initRow(Object[] row) {
		blank = row;
	}

	/** Adds a row; cells that row leaves out take what initRow set. */
	public void appendRow(Object[] row) {
		Object[] r = new Object[model.getColumnCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = i < row.length ? row[i] : (blank != null && i < blank.length ? blank[i] : null);
		model.addRow(r);
	}

	public void deleteRow(int row) {
		model.removeRow(row);
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public Object getCell(int row, int col) {
		if (table.isEditing())
			table.getCellEditor().stopCellEditing();
		return model.getValueAt(row, col);
	}

	public void setCell(int row, int col, Object value) {
		model.setValueAt(value, row, col);
	}

	public int getSelectedRow() {
		return table.getSelectedRow();
	}

	public void setBackground(Color c) {
		super.setBackground(c);
		if (table != null)
			table.setBackground(c);
	}

	public void addMouseListener(final MouseListener l) {
		super.addMouseListener(l);
		table.addMouseListener(new MouseListener() {
			MouseEvent as(MouseEvent e) {
				return new MouseEvent(Mtable.this, e.getID(), e.getWhen(), e.getModifiers(), e.getX(), e.getY(), e.getClickCount(), e.isPopupTrigger(), e.getButton());
			}
			public void mouseClicked(MouseEvent e) { l.mouseClicked(as(e)); }
			public void mousePressed(MouseEvent e) { l.mousePressed(as(e)); }
			public void mouseReleased(MouseEvent e) { l.mouseReleased(as(e)); }
			public void mouseEntered(MouseEvent e) { l.mouseEntered(as(e)); }
			public void mouseExited(MouseEvent e) { l.mouseExited(as(e)); }
		});
	}
}
