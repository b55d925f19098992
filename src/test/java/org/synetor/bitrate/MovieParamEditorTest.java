/*
 * Checks MovieParamEditor on hand-built byte arrays and on the TestFw image: how many rows analyze
 * finds, their addresses, groups and ratios, and that apply and applyFW write edited words to the
 * right offsets. The calc test also drives MediaTableModel with a MainWindow that records the
 * change flags.
 */
package org.synetor.bitrate;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.synetor.main.MainWindow;
import org.synetor.main.TestFw;
import org.synetor.utils.Util;

/** Finding, editing and writing bitrate tables (Service > Finde Bitrate, .tbb nodes). */
public class MovieParamEditorTest {

	@TempDir
	File dir;

	/**
	 * Writes the rows as consecutive little-endian ints from offset at, in a zero-filled array of
	 * size bytes. For example, rows(8, 200, ok) puts one 20-byte record at 8..27.
	 */
	static byte[] rows(int at, int size, int[]... rows) {
		ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
		b.position(at);
		for (int[] r : rows) {
			for (int v : r) {
				b.putInt(v);
			}
		}
		return b.array();
	}

	@Test
	void findBitrateInAFileAndSaveAnEdit() throws Exception {
		byte[] src = TestFw.image(false);
		File f = new File(dir, "out.bin");
		Files.write(f.toPath(), src);
		MovieParamEditor mpe = new MovieParamEditor(src, "NT96660", f.getPath());
		// The image holds one table of five rows. Row 1 at 0x8014 is one 20-byte record past the
		// table start at 0x8000.
		assertEquals(5, mpe.analyze());
		List<MovieParam> p = mpe.getParams();
		assertEquals(0x8014, p.get(1).getAddress());
		assertEquals(4, p.get(4).getNn());
		assertEquals("16:9", p.get(0).getRatio().getName());
		assertEquals("4:3", p.get(4).getRatio().getName());
		assertEquals(60, p.get(1).getFps());
		assertFalse(p.get(0).isCalc());
		p.get(3).setBitrate(700000);
		mpe.apply();
		byte[] saved = Files.readAllBytes(f.toPath());
		// Row 3 starts at 0x8000 + 3*20 = 0x803c, and bitrate is its fourth word, 12 bytes in.
		assertEquals(700000, Util.getLongFromBytes(0x803c + 12, 4, 0, saved));
		assertEquals(src.length, saved.length);
	}

	@Test
	void onlyRunsOfTwoOrMoreValidEntriesCount() throws Exception {
		int[] ok = { 1920, 1080, 30, 1800000, 1 };
		// A single valid record never counts as a table.
		assertEquals(0, new MovieParamEditor(rows(8, 200, ok), "p").analyze());
		// Each row breaks one rule of isParam when it follows a valid row: width not a multiple of
		// 8, height under 120, width over 4096, FPS 0 and 241, bitrate 0, aspect 16.
		int[][] bad = { { 1921, 1080, 30, 1, 1 }, { 1920, 100, 30, 1, 1 }, { 8192, 1080, 30, 1, 1 },
				{ 1920, 1080, 0, 1, 1 }, { 1920, 1080, 241, 1, 1 }, { 1920, 1080, 30, 0, 1 }, { 1920, 1080, 30, 1, 16 } };
		for (int[] b : bad) {
			assertEquals(0, new MovieParamEditor(rows(8, 200, ok, b), "p").analyze(), java.util.Arrays.toString(b));
		}
		byte[] two = rows(0, 400, ok, ok);
		// A run of three records starts at 100. The zero bytes 40..99 fail isParam, so the runs
		// become groups 0 and 1, and row 2 sits at address 100.
		System.arraycopy(rows(0, 60, ok, new int[] { 640, 480, 30, 1, 0 }, ok), 0, two, 100, 60);
		MovieParamEditor mpe = new MovieParamEditor(two, "p");
		assertEquals(5, mpe.analyze());
		assertEquals(0, mpe.getParams().get(1).getGrpNumber());
		assertEquals(1, mpe.getParams().get(2).getGrpNumber());
		assertEquals(100, mpe.getParams().get(2).getAddress());
		assertEquals(20, mpe.getLenOneParamMax());
	}

	@Test
	void applyWritesEveryRowIntoTheImage() throws Exception {
		byte[] src = rows(4, 64, new int[] { 1280, 720, 30, 1000, 1 }, new int[] { 640, 480, 25, 500, 0 });
		// analyze reads a clone, and applyFW goes into another copy of src, so the comparison
		// shows exactly which words change.
		MovieParamEditor mpe = new MovieParamEditor(src.clone(), "p");
		mpe.analyze();
		MovieParam mp = mpe.getParams().get(1);
		mp.setWidth(320);
		mp.setHeight(240);
		mp.setFps(15);
		mp.setAspectRatioId(2);
		byte[] fw = src.clone();
		mpe.applyFW(fw);
		// Bitrate 500 stays because it was not set. Row 0 is rewritten with its own values.
		assertArrayEquals(rows(4, 64, new int[] { 1280, 720, 30, 1000, 1 }, new int[] { 320, 240, 15, 500, 2 }), fw);
	}

	@Test
	void calcKeepsWidthAndHeightOnTheRatio() throws Exception {
		Util.getPropJNovMain();
		MainWindow w = new MainWindow();
		MovieParamEditor mpe = new MovieParamEditor(rows(0, 40, new int[] { 1920, 1080, 30, 1, 1 }, new int[] { 640, 480, 30, 1, 0 }), "p");
		mpe.analyze();
		// Columns as used here: 0 nn, 1 address, 2 width, 3 height, 7 calc, 8 ratio.
		MediaTableModel m = new MediaTableModel(mpe.getParams(), w, 0);
		// With calc off, a width of 1000 is kept as typed and the height stays 1080.
		m.setValueAt(1000, 0, 2);
		assertEquals(1000, m.getValueAt(0, 2));
		assertEquals(1080, m.getValueAt(0, 3));
		m.setValueAt(Boolean.TRUE, 0, 7);
		assertTrue((Boolean) m.getValueAt(0, 7));
		m.setValueAt(1000, 0, 2);
		// With calc on under 16:9, the expected values are 992 = 124*8 and 992*9/16 = 558.
		assertEquals(992, m.getValueAt(0, 2));
		assertEquals(558, m.getValueAt(0, 3));
		m.setValueAt(Boolean.TRUE, 1, 7);
		m.setValueAt(new Ratio("16:9"), 1, 8);
		m.setValueAt(715, 1, 3);
		// Under 16:9, a height of 715 ends as 720, and the width follows as 720*16/9 = 1280.
		assertEquals(720, m.getValueAt(1, 3));
		assertEquals(1280, m.getValueAt(1, 2));
		assertTrue(w.isChangeCur() && w.isChangeTableCur());
		// nn is shown as three digits and the address as eight hex digits. 0x14 is row 1 at byte
		// 20.
		assertEquals("000", m.getValueAt(0, 0));
		assertEquals("00000014", m.getValueAt(1, 1));
	}

	@Test
	void ratioOfWidthAndHeight() {
		// 1001x77 matches no ratio in the list and gives X:X with -1.
		assertArrayEquals(new String[] { "16:9", "6" }, Ratio.getRatio(1920, 1080));
		assertArrayEquals(new String[] { "4:3", "4" }, Ratio.getRatio(640, 480));
		assertArrayEquals(new String[] { "1:1", "3" }, Ratio.getRatio(480, 480));
		assertArrayEquals(new String[] { "2:3", "1" }, Ratio.getRatio(320, 480));
		assertEquals("X:X", Ratio.getRatio(1001, 77)[0]);
		assertEquals("-1", Ratio.getRatio(1001, 77)[1]);
	}
}
