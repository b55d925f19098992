package org.synetor.bitrate;

import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.synetor.main.MainWindow;
import org.synetor.utils.Util;

/**
 * Основной класс для таблицы медиафайла. текущая и выходная таблица
 */
public class MediaTableModel extends AbstractTableModel {

	/**
	 * Поле код сериализации.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Поле : массив листов с данными {@link MovieParam}.
	 */
	private List<MovieParam> data;

	/**
	 * Поле : если 0 - то текущая таблица, если -1 то выходная таблица.
	 * 
	 * @see curdon
	 */
	private int curdon;

	/** Поле главная оконная форма. */
	private static MainWindow mainW;

	/**
	 * Конструктор для основного класса для таблицы медиафайла. текущая и выходная
	 * таблица.
	 * 
	 * @param data   массив листов с данными.
	 * @param mainW1 - главная форма.
	 * @param curdon - если 0 - то текущая таблица. если -1 то выходная таблица.
	 * @see MovieParam
	 */
	public MediaTableModel(List<MovieParam> data, MainWindow mainW1, int curdon) {
		this.data = data;
		this.curdon = curdon;
		// mainW is static, so each new model replaces the window for every existing instance too.
		mainW = mainW1;
	}

	/**
	 * Функция получения количества строк.
	 */
	@Override
	public int getRowCount() {
		return data.size();
	}

	/**
	 * Метод получения количества колонок.
	 */
	@Override
	public int getColumnCount() {
		// Must match the cases in getColumnName, getValueAt, getColumnClass and setValueAt.
		return 9;
	}

	/**
	 * Получение имени колонки.
	 * 
	 * @param column
	 */
	@Override
	public String getColumnName(int column) {
		switch (column) {
		case 0:
			return "nn";
		case 1:
			return "Address";
		case 2:
			return "Width";
		case 3:
			return "Height";
		case 4:
			return "FPS";
		case 5:
			return "Bitrate";
		case 6:
			return "Aspect ratio";
		case 7:
			return "Calc";
		case 8:
			return "w : h";
		default:
			return "?";
		}
	}

	/**
	 * Получение значения в таблице по номерам строки и колонки
	 * 
	 * @param rowIndex    номер строки.
	 * @param columnIndex номер колонки.
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		MovieParam mp = data.get(rowIndex);
		String nnS;

		switch (columnIndex) {
		case 0:
			// Pads to three digits and keeps only the last three: 7 gives "007", 1234 gives "234".
			nnS = "00" + Integer.toString(mp.getNn());
			nnS = nnS.substring(nnS.length() - 3);
			return nnS;

		case 1:
			// Eight zero-padded lowercase hex digits, e.g. 255 gives "000000ff".
			return String.format("%08x", mp.getAddress());

		case 2:
			return mp.getWidth();

		case 3:
			return mp.getHeight();

		case 4:
			return mp.getFps();

		case 5:
			return mp.getBitrate();

		case 6:
			return mp.getAspectRatioId();

		case 7:
			return mp.isCalc();

		case 8:
			return mp.getRatio();

		default:
			return "Error";
		}
	}

	/**
	 * Получение класса для значения в колонке таблицы с текущим файлом.
	 * 
	 * @param columnIndex индекс колонки.
	 */
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		switch (columnIndex) {
		case 0:
			return Integer.class;

		case 1:
			return String.class;

		case 2:
			return Integer.class;

		case 3:
			return Integer.class;

		case 4:
			return Integer.class;

		case 5:
			return Integer.class;

		case 6:
			return Integer.class;

		case 7:
			return Boolean.class;

		case 8:
			return Ratio.class;

		default:
			return Object.class;
		}
	}

	/**
	 * Установка значения @{PARAM aValue} в таблице по номерам строки и колонки
	 * 
	 * @param aValue      значение для записи.
	 * @param rowIndex    номер строки.
	 * @param columnIndex номер колонки.
	 */
	@Override
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
		String mN;
		String mS;
		String nS;
		int m;
		int n;
		int h;
		int w;
		int ind;
		int val;
		MovieParam mp = data.get(rowIndex);
		boolean calc;

		switch (columnIndex) {
		// Если колонка с шириной.
		case 2:
			// Если поставлен флаг вычисления.
			if (mp.isCalc()) {
				// The ratio name must be two integers around ':', as in masRatio; a name such as
				// "X:X" makes parseInt throw NumberFormatException.
				val = (Integer) aValue;
				// получаем выбранное отношение сторон
				mN = mp.getRatio().getName();
				// Ищем разделитель
				ind = mN.indexOf(":", 0);
				// Получаем первую цифру
				mS = mN.substring(0, ind);
				// получаем вторую цифру
				nS = mN.substring(ind + 1);

				// преобразуем из строки в число
				m = Integer.parseInt(mS);
				n = Integer.parseInt(nS);

				// Устанавливаем ширину до числа кратного 8
				val = (int) Util.alignLenLong(val, 8);
				// Подбираем к числу ближайшее но не больше и кратно
				// выбранному отношению сторон
				val = (val / m) * m;
				// The width is truncated down to a multiple of m and the height follows exactly.
				// With 16:9 and an aligned width of 1000, the width becomes 992 and the height
				// 558.
				h = (val / m) * n;
				mp.setWidth(val);
				mp.setHeight(h);
			} else {
				// Without the calc flag, width and height are edited independently.
				mp.setWidth((Integer) aValue);
			}
			break;

		// Если колонка с высотой.
		case 3:
			// Если поставлен флаг вычисления.
			if (mp.isCalc()) {
				val = (Integer) aValue;
				// получаем выбранное отношение сторон
				mN = mp.getRatio().getName();
				// Ищем разделитель
				ind = mN.indexOf(":", 0);
				// Получаем первую цифру
				mS = mN.substring(0, ind);
				// получаем вторую цифру
				nS = mN.substring(ind + 1);

				// преобразуем из строки в число
				m = Integer.parseInt(mS);
				n = Integer.parseInt(nS);

				// Устанавливаем высоту до числа кратного 8
				val = (int) Util.alignLenLong(val, 8);
				// Подбираем к числу ближайшее но не больше и кратно
				// выбранному отношению сторон
				val = (val / n) * n;
				// With 16:9 and an aligned height of 720, the height stays 720 and the width
				// becomes 1280.
				w = (val / n) * m;
				mp.setHeight(val);
				mp.setWidth(w);
			} else {
				mp.setHeight((Integer) aValue);
			}
			break;

		case 4:
			mp.setFps((Integer) aValue);
			break;

		case 5:
			mp.setBitrate((Integer) aValue);
			break;

		case 6:
			mp.setAspectRatioId((Integer) aValue);
			break;

		case 7:
			// aValue is ignored; each committed edit flips the stored flag once.
			calc = !mp.isCalc();
			mp.setCalc(calc);
			break;

		case 8:
			mp.setRatio((Ratio) aValue);
			break;

		}

		// 0 marks the current file and its table as changed, -1 marks the output table, and any
		// other value sets no flag. This runs for every column, even one with no case.
		if (getCurDon() == 0) {
			getMainW().setChangeCur(true);
			getMainW().setChangeTableCur(true);
		} else if (getCurDon() == -1) {
			getMainW().setChangeTableOut(true);
		}
	}

	/**
	 * Метод для определения возможности редактирования данных
	 * 
	 * @param row    номер строки.
	 * @param column номер колонки.
	 * @return true редактируемая и false если нет.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		// Only nn and address are read-only; every other column goes through setValueAt.
		return (column > 1 ? true : false);
	}

	/**
	 * Get the value of curdon
	 *
	 * @return the value of curdon
	 */
	public int getCurDon() {
		return curdon;
	}

	/**
	 * Get the value of mainW
	 *
	 * @return the value of mainW
	 */
	public static MainWindow getMainW() {
		return mainW;
	}

	/**
	 * Set the value of mainW
	 *
	 * @param mainW new value of mainW
	 */
	public static void setMainW(MainWindow mainW) {
		MediaTableModel.mainW = mainW;
	}

}
