package org.synetor.bitrate;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.AbstractCellEditor;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Класс для таблицы выбора отношения сторон.
 */
public class RatioCellEditor extends AbstractCellEditor implements TableCellEditor, ActionListener {
	/** Значение текущвй ячейки. */
	private Ratio ratio;
	/** Массив с отношениями сторон. */
	private List<Ratio> listRatio;

	/**
	 * Конструктор для таблицы выбора отношения сторон.
	 * 
	 * @param r массив с отношениями сторон.
	 */
	public RatioCellEditor(List<Ratio> r) {
		super();
		listRatio = r;
	}

	public Object getCellEditorValue() {
		return ratio;
	}

	/**
	 * Метод вывода таблицы выбора отношения сторон.
	 * 
	 * @param table      таблица лля редактирования.
	 * @param value      значение
	 * @param isSelected флаг выбранного значения.
	 * @param row        - номер строки.
	 * @param column     - номер колонки.
	 */
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A non-Ratio value keeps ratio from the previous edit.
		if (value instanceof Ratio) {
			ratio = (Ratio) value;
		}

		// A fresh combo box is built for each edit, so its listener is attached only once.
		JComboBox<Ratio> comboRatio = new JComboBox<Ratio>();
		for (Ratio r : listRatio) {
			comboRatio.addItem(r);
		}

		// Ratio does not override equals, so the value is selected only if it is the same instance
		// as an entry in listRatio. Otherwise the first added item stays selected.
		comboRatio.setSelectedItem(ratio);
		comboRatio.addActionListener(this);
		if (isSelected == true) {
			comboRatio.setBackground(table.getSelectionBackground());
		} else {
			comboRatio.setBackground(table.getBackground());
		}

		return comboRatio;
	}

	/**
	 * Обработчик выбора значения в списке.
	 * 
	 * @param evt событие.
	 */
	public void actionPerformed(ActionEvent evt) {
		@SuppressWarnings("unchecked")
		JComboBox<Ratio> comboRatio = (JComboBox<Ratio>) evt.getSource();
		// Kept so getCellEditorValue returns the latest choice.
		ratio = (Ratio) comboRatio.getSelectedItem();
	}

}
