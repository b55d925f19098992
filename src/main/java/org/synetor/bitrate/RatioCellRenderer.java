/*
 * Shows a Ratio cell as its name, and any other value, null included, as empty text.
 */
package org.synetor.bitrate;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Вывод значения отношения сторон {@link Ratio} в ячейке таблицы.
 */
public class RatioCellRenderer extends DefaultTableCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	protected void setValue(Object value) {
		setText(value instanceof Ratio ? ((Ratio) value).getName() : "");
	}
}
