/*
 * Holds one bitrate-table row that MovieParamEditor.analyze builds from five words of the
 * firmware: width, height, FPS, bitrate and aspect id, plus the row's place in the image. nn,
 * address, grpNumber and nameProc are fixed at construction. The five words, calc and ratio can be
 * changed through setters, and applyFW writes the five words back at address.
 */
package org.synetor.bitrate;

/**
 * Одна строка таблицы битрейта: пять 32-битных слов записи в прошивке и её место.
 */
public class MovieParam {

	/** Сквозной номер строки по всем таблицам. */
	private int nn;
	/** Смещение записи в байтах. */
	private long address;
	private int width;
	private int height;
	private int fps;
	private int bitrate;
	private int aspectRatioId;
	/** Если true, ширина и высота пересчитываются по отношению сторон. */
	private boolean calc;
	/**
	 * Holds the aspect label, e.g. "16:9". analyze derives it from width and height, not from
	 * aspectRatioId, so the two can disagree.
	 */
	private Ratio ratio;
	/** Номер таблицы, к которой относится строка. */
	private int grpNumber;
	/** Имя процессора. */
	private String nameProc;

	/**
	 * calc is not a parameter, so every new row starts with calc false until setCalc is called.
	 */
	public MovieParam(int nn, long address, int width, int height, int fps, int bitrate, int aspectRatioId,
			Ratio ratio, int grpNumber, String nameProc) {
		this.nn = nn;
		this.address = address;
		this.width = width;
		this.height = height;
		this.fps = fps;
		this.bitrate = bitrate;
		this.aspectRatioId = aspectRatioId;
		this.ratio = ratio;
		this.grpNumber = grpNumber;
		this.nameProc = nameProc;
	}

	public int getNn() {
		return nn;
	}

	public long getAddress() {
		return address;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getFps() {
		return fps;
	}

	public void setFps(int fps) {
		this.fps = fps;
	}

	public int getBitrate() {
		return bitrate;
	}

	public void setBitrate(int bitrate) {
		this.bitrate = bitrate;
	}

	public int getAspectRatioId() {
		return aspectRatioId;
	}

	public void setAspectRatioId(int aspectRatioId) {
		this.aspectRatioId = aspectRatioId;
	}

	public boolean isCalc() {
		return calc;
	}

	public void setCalc(boolean calc) {
		this.calc = calc;
	}

	public Ratio getRatio() {
		return ratio;
	}

	public void setRatio(Ratio ratio) {
		this.ratio = ratio;
	}

	public int getGrpNumber() {
		return grpNumber;
	}

	public String getNameProc() {
		return nameProc;
	}
}
