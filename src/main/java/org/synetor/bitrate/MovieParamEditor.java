/*
 * Scans a firmware byte array for runs of five-word records that pass isParam and makes each run
 * of two or more into a numbered group of MovieParam rows. It then writes edited rows back.
 * analyze must run first: it fills params, and getParams returns that same list, so edits on its
 * rows reach applyFW. applyFW writes into any given array at the stored addresses. apply writes
 * into src and saves the whole of src to path, so it needs the three-argument constructor.
 */
package org.synetor.bitrate;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.synetor.utils.Util;

/**
 * Поиск и запись таблиц параметров видео (битрейта) в массиве байт прошивки. Запись - пять
 * 32-битных слов little-endian: ширина, высота, FPS, битрейт, id отношения сторон.
 */
public class MovieParamEditor {

	/** Длина одной записи: пять слов по 4 байта. */
	private static final int LEN_ONE_PARAM = 20;

	private byte[] src;
	private String nameProc;
	/** Файл, из которого взяты байты (для apply), или null для прошивки в памяти. */
	private String path;
	private List<MovieParam> params = new ArrayList<MovieParam>();

	public MovieParamEditor(byte[] src, String nameProc) {
		this(src, nameProc, null);
	}

	public MovieParamEditor(byte[] src, String nameProc, String path) {
		this.src = src;
		this.nameProc = nameProc;
		this.path = path;
	}

	/**
	 * Ищет таблицы: две и более записи подряд по выровненным на 4 адресам.
	 *
	 * @return количество найденных записей, 0 если нет.
	 */
	public int analyze() throws IOException {
		// Each call starts a fresh list, so nn and group numbers restart at 0 and earlier edits
		// are dropped.
		params = new ArrayList<MovieParam>();
		int grp = 0;
		int off = 0;
		while (off + LEN_ONE_PARAM <= src.length) {
			int cnt = 0;
			// Counts consecutive valid records from off. It stops at the first invalid one or when
			// the next record would run past the end.
			while (off + (cnt + 1) * LEN_ONE_PARAM <= src.length && isParam(off + cnt * LEN_ONE_PARAM)) {
				cnt++;
			}
			// A lone valid record is not taken as a table. For example, a valid record at 8
			// followed by an invalid one gives cnt 1, and off moves on by only 4.
			if (cnt >= 2) {
				for (int i = 0; i < cnt; i++) {
					long adr = off + i * LEN_ONE_PARAM;
					int w = (int) word(adr, 0);
					int h = (int) word(adr, 1);
					// nn is the list size before the add, so it runs 0, 1, 2 and so on across all
					// groups, not per group.
					params.add(new MovieParam(params.size(), adr, w, h, (int) word(adr, 2), (int) word(adr, 3),
							(int) word(adr, 4), new Ratio(Ratio.getRatio(w, h)[0]), grp, nameProc));
				}
				grp++;
				// Scanning resumes right behind the run, so no record of a run can start another
				// group.
				off += cnt * LEN_ONE_PARAM;
			} else {
				// Stepping by 4 from offset 0 keeps every candidate 4-byte aligned.
				off += 4;
			}
		}
		return params.size();
	}

	/** Unsigned little-endian word i of the entry at adr. */
	private long word(long adr, int i) {
		return Util.getLongFromBytes(adr + i * 4, 4, 0, src);
	}

	private boolean isParam(long adr) {
		long w = word(adr, 0);
		long h = word(adr, 1);
		long fps = word(adr, 2);
		long bitrate = word(adr, 3);
		long aspect = word(adr, 4);
		// Width must be 160..4096 and height 120..4096, both multiples of 8. FPS must be 1..240,
		// bitrate above 0 and the aspect id at most 15. For example, a width of 1921 fails on w %
		// 8.
		return w >= 160 && w <= 4096 && h >= 120 && h <= 4096 && w % 8 == 0 && h % 8 == 0
				&& fps >= 1 && fps <= 240 && bitrate > 0 && aspect <= 15;
	}

	public List<MovieParam> getParams() {
		return params;
	}

	public int getLenOneParamMax() {
		return LEN_ONE_PARAM;
	}

	/** Записывает значения всех строк по их адресам в fw. */
	public void applyFW(byte[] fw) throws IOException {
		for (MovieParam mp : params) {
			int[] vals = { mp.getWidth(), mp.getHeight(), mp.getFps(), mp.getBitrate(), mp.getAspectRatioId() };
			for (int i = 0; i < vals.length; i++) {
				// Word i of a row goes to address + i*4, in the order analyze read them, so
				// unchanged fields are rewritten with their own values.
				System.arraycopy(Util.getLongToBytesRev(vals[i], 4), 0, fw, (int) mp.getAddress() + i * 4, 4);
			}
		}
	}

	/** Записывает значения в свои байты и сохраняет их в файл path. */
	public void apply() throws IOException {
		applyFW(src);
		FileOutputStream writer = new FileOutputStream(path);
		try {
			writer.write(src);
		} finally {
			writer.close();
		}
	}
}
