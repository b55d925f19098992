package org.synetor.bitrate;

/**
 * Класс для создания отношений сторон ширины и высоты. вычисления.
 */
public class Ratio {

	/**
	 * Поле с наиенованием в формате ширина:высота.
	 */
	private String name;

	/**
	 * Поле с часто используемыми пропорциями ширины и высоты.
	 */

	public static String masRatio[] = { "9:16", "2:3", "3:4", "1:1", "4:3", "3:2", "16:9" };

	/**
	 * Конструктор для создания отношений сторон ширины и высоты.
	 * 
	 * @param name
	 * @see masRatio
	 */
	public Ratio(String name) {
		this.name = name;
	}

	/**
	 * Метод получения наименование стороны.
	 * 
	 * @return
	 */
	public String getName() {
		return name;
	}

	/**
	 * Метод установки наименование стороны.
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Метод получения имени в формате.
	 */
	@Override
	public String toString() {
		return name;
	}

	/**
	 * Функция для вычисления соотношения сторон ширина:высота.
	 * 
	 * @param w ширина
	 * @param h высота
	 * @return массив где 0 строка отношения и 1 число индекса из массива
	 *         {@link masRatio}
	 */
	public static String[] getRatio(int w, int h) {
		String rS;
		String ratios[] = new String[2];
		int m;
		int n;
		int val;

		ratios[0] = "";
		// "-1" means the ratio matches no entry in masRatio.
		ratios[1] = "-1";

		if (w == h) {
			ratios[0] = masRatio[3];
			ratios[1] = "3";
		}

		n = 0;
		m = 2;
		// Tries m = 2, 3, 4, 9, 16 in that order. The first m that divides w, with h within 6 of a
		// multiple of w/m, gives "m:n". For 1920x1080 only m=16 fits (val 120), giving "16:9" and
		// index 6. If none fits, the result is "X:X".
		while (ratios[0].isEmpty()) {
			if (w == (w / m) * m) {
				val = w / m;
				if (h - (h / val) * val < 7) {
					n = h / val;
					rS = Integer.toString(m) + ":" + n;
					ratios[0] = rS;
					for (int i = 0; i < masRatio.length; i++) {
						if (masRatio[i].equals(rS)) {
							ratios[1] = Integer.toString(i);
							break;
						}
					}

					break;
				}
			}

			if (m == 2) {
				m = 3;
			} else if (m == 3) {
				m = 4;
			} else if (m == 4) {
				m = 9;
			} else if (m == 9) {
				m = 16;
			} else if (m == 16) {
				ratios[0] = "X:X";
			}
		}
		return ratios;
	}

}
