package org.synetor.main;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.synetor.file.ScrTable;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

/** The jobs of the main window, run through its own methods on images in the mkfw.py layout. */
public class MainWindowTest {

	@TempDir
	static File dir;
	static File cur;
	static File don;
	MainWindow w;

	@BeforeAll
	static void images() throws IOException {
		Util.getPropJNovMain();
		cur = TestFw.write(dir, "cur.bin", TestFw.image(false));
		don = TestFw.write(dir, "don.bin", TestFw.image(true));
	}

	@AfterEach
	void hide() {
		// dispose() would end the JVM through windowClosed
		if (w != null) {
			w.setVisible(false);
		}
	}

	MainWindow window() {
		w = new MainWindow();
		w.compose();
		return w;
	}

	MainWindow load(File c, File d) throws Exception {
		window();
		w.loadingFileCurrent = c.getPath();
		call(w, "loadBin", 0);
		if (d != null) {
			w.loadingFileDonor = d.getPath();
			call(w, "loadBin", 1);
		}
		return w;
	}

	static Object call(Object o, String name, Object... args) throws Exception {
		for (Method m : o.getClass().getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(o, args);
			}
		}
		throw new NoSuchMethodException(name);
	}

	static List<String> labels(LoadingTree tree) {
		for (int i = 0; i < tree.getRowCount(); i++) {
			tree.expandRow(i);
		}
		List<String> l = new ArrayList<>();
		for (int i = 0; i < tree.getRowCount(); i++) {
			Object v = tree.getPathForRow(i).getLastPathComponent();
			l.add(tree.convertValueToText(v, false, false, false, i, false));
		}
		return l;
	}

	static String label(List<String> labels, String start) {
		for (String s : labels) {
			if (s.startsWith(start)) {
				return s;
			}
		}
		return null;
	}

	/** Selects the node whose name starts with the given text on the event thread, as a click on it does. */
	static Nodes select(LoadingTree tree, String name) throws Exception {
		FutureTask<Nodes> click = new FutureTask<>(() -> {
			labels(tree);
			for (int i = 0; i < tree.getRowCount(); i++) {
				TreePath p = tree.getPathForRow(i);
				if (p.getLastPathComponent() instanceof Nodes
						&& String.valueOf(((Nodes) p.getLastPathComponent()).getNameNodes()).startsWith(name)) {
					tree.setSelectionPath(p);
					return (Nodes) p.getLastPathComponent();
				}
			}
			throw new AssertionError("no node " + name);
		});
		EventQueue.invokeLater(click);
		return click.get();
	}

	static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component k : ((Container) c).getComponents()) {
				T t = find(k, type);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	@Test
	void startShowsMenusTreesAndPanes() {
		window();
		javax.swing.JMenuBar bar = (javax.swing.JMenuBar) w.getContentPane().getComponent(0);
		assertEquals("File Service Code Page: Info Settings", bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " "
				+ bar.getMenu(2).getText().replaceAll("<[^>]*>", "").trim() + " " + bar.getMenu(3).getText() + " " + bar.getMenu(4).getText());
		assertEquals(5, w.mainPanel.getComponentCount());
		assertEquals(w.statusBar, w.getContentPane().getComponent(2));
		assertTrue(w.isVisible());
		assertTrue(w.getTitle().contains(MainWindow.verSyneTor));
		assertTrue(new File(System.getProperty("user.dir"), "confJNov.properties").isFile());
	}

	@Test
	void openCurrentShowsTheTree() throws Exception {
		load(cur, null);
		List<String> l = labels(w.currentTree);
		assertEquals("Current: cur.bin", l.get(0));
		assertEquals("firmWare(NoArc): Proc: NT96660 ver: SYN_CUR_V1.0", l.get(1));
		for (String part : new String[] { "0_firmCode.bin", "0_jfif_00000800.jpeg", "ico_0.bmp", "ico_1.bmp", "GXB_pal.pal",
				"GX0_fnt", "GXB_LangS.tbl", "GXB_mnu_00_en", "GXB_mnu_02", "Bitrate.tbb: off = 0x00008000" }) {
			assertNotNull(label(l, part), part);
		}
		assertEquals(0x400, w.getPalitra(0).length);
	}

	@Test
	void codeAfterTwoTrailingJpegsStartsAtTheEndOfTheLast() throws Exception {
		byte[] fw = TestFw.image(false);
		byte[] jpg = TestFw.jpeg(Color.GREEN);
		// the first trailing one has no APP0 segment: its SOI is followed by DQT
		int app0 = 4 + ((jpg[4] & 0xFF) << 8 | jpg[5] & 0xFF);
		System.arraycopy(jpg, 0, fw, 0x9000, 2);
		System.arraycopy(jpg, app0, fw, 0x9002, jpg.length - app0);
		System.arraycopy(jpg, 0, fw, 0xA000, jpg.length);
		load(TestFw.write(dir, "jpegs.bin", fw), null);
		List<String> l = labels(w.currentTree);
		assertNotNull(label(l, "1_dcim_00009000.jpeg"), l.toString());
		assertEquals(1, l.stream().filter(s -> s.startsWith("2_jfif_0000a000.jpeg")).count(), l.toString());
		int end = 0x800 + TestFw.jpeg(Color.RED).length;
		String group = String.format(": 0ff = 0x00000800 end = 0x%08x", end);
		assertTrue(l.stream().anyMatch(s -> s.contains(group)), l.toString());
		assertNotNull(label(l, String.format("1_firmCode.bin: off = 0x%08x end = 0x00002004", end)), l.toString());
		String code = String.format("_firmCode.bin: off = 0x%08x end = 0x00010000", 0xA000 + jpg.length);
		assertTrue(l.stream().anyMatch(s -> s.contains(code)), l.toString());
	}

	@Test
	void openCompressedCurrentUnpacksTheBody() throws Exception {
		byte[] plain = TestFw.image(false);
		byte[] comp = window().btnCompressBytesBCL1(plain, 4);
		load(TestFw.write(dir, "arc.bin", comp), null);
		List<String> l = labels(w.currentTree);
		assertEquals("firmWare(Arc): Proc: NT96660 ver: SYN_CUR_V1.0", l.get(1));
		assertArrayEquals(plain, w.getDataDecompFirm(0));
		assertNotNull(label(l, "Bitrate.tbb"));
	}

	@Test
	void openDonorFillsTheDonorTree() throws Exception {
		load(cur, don);
		List<String> l = labels(w.donorTree);
		assertEquals("Donor: don.bin", l.get(0));
		assertEquals("firmWare(NoArc): Proc: NT96660 ver: SYN_DON_V2.0", l.get(1));
		assertTrue(labels(w.currentTree).get(1).endsWith("ver: SYN_CUR_V1.0"));
	}

	@Test
	void selectingNodesShowsTextsPicturesAndTables() throws Exception {
		load(cur, don);
		select(w.currentTree, "GXB_mnu_00");
		String text = w.infoCurrent.getText();
		assertTrue(text.contains("0) Movie") && text.contains("3) Exit") && text.contains("finish"), text);
		select(w.donorTree, "GXB_mnu_01");
		assertTrue(w.infoDonor.getText().contains("4) Extra"), w.infoDonor.getText());

		select(w.currentTree, "0_jfif");
		ImagePreviewComponent jpeg = (ImagePreviewComponent) w.infoCurrentPanel.getViewport().getView();
		assertEquals(24, jpeg.getPreferredSize().width);
		assertEquals(16, jpeg.getPreferredSize().height);
		select(w.currentTree, "ico_0.bmp");
		ImagePreviewComponent bmp = (ImagePreviewComponent) w.infoCurrentPanel.getViewport().getView();
		assertEquals(10, bmp.getPreferredSize().width);
		assertEquals(6, bmp.getPreferredSize().height);

		select(w.currentTree, "GXB_LangS.tbl");
		ScrTable tbl = (ScrTable) w.infoCurrentPanel.getViewport().getView();
		assertEquals(4, tbl.getRowCount());
		assertEquals("Movie", tbl.getValueAt(0, 2));
		assertEquals("Sortie", tbl.getValueAt(3, 4));

		select(w.currentTree, "Bitrate.tbb");
		JTable tbb = find(w.infoCurrentPanel.getViewport().getView(), JTable.class);
		assertEquals(5, tbb.getRowCount());
		assertEquals("00008014", tbb.getValueAt(1, 1));
		assertEquals(1920, tbb.getValueAt(0, 2));
		assertEquals(1800000, tbb.getValueAt(0, 5));
	}

	@Test
	void importFromDonorRefusesAnIconOrLanguageThatDoesNotFit() throws Exception {
		load(cur, don);
		byte[] before = w.getDataDecompFirm(0).clone();
		select(w.currentTree, "ico_0.bmp");
		select(w.donorTree, "ico_0.bmp");
		w.btnImportIconFromDon();
		select(w.currentTree, "GXB_mnu_01");
		select(w.donorTree, "GXB_mnu_01");
		w.btnImportLangFromDon();
		// nothing chosen in the donor tree, or in the current one
		w.donorTree.clearSelection();
		w.btnImportIconFromDon();
		w.currentTree.clearSelection();
		w.btnImportIconFromOut();
		assertFalse(w.isChangeCur());
		assertArrayEquals(before, w.getDataDecompFirm(0));
	}

	@Test
	void importFromDonorSqueezesOnlyTrailingEmptyIcons() throws Exception {
		byte[] a = TestFw.icon(4, 4, 1);
		byte[] b = TestFw.icon(8, 10, 3);
		byte[] donFw = TestFw.image(true);
		// a 26-byte icon, not a multiple of 4, and the same block length as before
		byte[] donIco = java.util.Arrays.copyOf(TestFw.icon(4, 5, 2), 26);
		byte[] donBlock = TestFw.block("GX3\u0008", donIco, TestFw.icon(8, 29, 5));
		System.arraycopy(donBlock, 0, donFw, 0x2000, donBlock.length);
		File donF = TestFw.write(dir, "ico_don.bin", donFw);
		// an empty entry before the last icon keeps its place, so the bigger icon does not fit
		byte[] curFw = TestFw.image(false);
		byte[] middle = TestFw.block("GX3\u0008", a, null, b);
		System.arraycopy(middle, 0, curFw, 0x2000, middle.length);
		load(TestFw.write(dir, "ico_mid.bin", curFw), donF);
		select(w.currentTree, "ico_0.bmp");
		select(w.donorTree, "ico_0.bmp");
		w.btnImportIconFromDon();
		assertFalse(w.isChangeCur());
		assertArrayEquals(curFw, w.getDataDecompFirm(0));
		// a trailing empty entry makes room
		curFw = TestFw.image(false);
		byte[] last = TestFw.block("GX3\u0008", a, b, null);
		System.arraycopy(last, 0, curFw, 0x2000, last.length);
		load(TestFw.write(dir, "ico_last.bin", curFw), donF);
		List<Nodes> icons = select(w.currentTree, "ico_0.bmp").getParent().getNodess();
		select(w.donorTree, "ico_0.bmp");
		w.btnImportIconFromDon();
		assertTrue(w.isChangeCur());
		byte[] fw = w.getDataDecompFirm(0);
		assertEquals(2, TestFw.word(fw, 0x2000 + 8) >>> 16);
		assertArrayEquals(donIco, Util.getBytesFromBytes(0x2000 + 28, 26, fw));
		assertArrayEquals(b, Util.getBytesFromBytes(0x2000 + 56, b.length, fw));
		assertEquals(2, icons.size());
		assertTrue(icons.get(1).getNameNodesTree().startsWith("ico_1.bmp: off = 0x00002038 end = 0x0000208c"));
	}

	@Test
	void importFromDonorCopiesAnIconAndALanguageThatFit() throws Exception {
		load(don, cur);
		Nodes ico = select(w.currentTree, "ico_1.bmp");
		Nodes from = select(w.donorTree, "ico_1.bmp");
		w.btnImportIconFromDon();
		assertTrue(w.isChangeCur());
		byte[] fw = w.getDataDecompFirm(0);
		int at = (int) ico.getStartAdrAbsNodes();
		int len = (int) from.getLengthNodes();
		assertArrayEquals(Util.getBytesFromBytes(from.getStartAdrAbsNodes(), len, w.getDataDecompFirm(1)),
				Util.getBytesFromBytes(at, len, fw));
		assertArrayEquals(new byte[(int) ico.getLengthNodes() - len], Util.getBytesFromBytes(at + len, (int) ico.getLengthNodes() - len, fw));

		select(w.currentTree, "GXB_mnu_02");
		select(w.donorTree, "GXB_mnu_02");
		w.btnImportLangFromDon();
		select(w.currentTree, "GXB_mnu_01");
		select(w.currentTree, "GXB_mnu_02");
		String text = w.infoCurrent.getText();
		assertTrue(text.contains("0) Film") && text.contains("3) Sortie") && !text.contains("Extra"), text);
	}

	@Test
	void importFromDonorRebuildsALanguageThatFitsOnlyWithoutPadding() throws Exception {
		// six padded one-letter texts: the donor block is longer, their bytes alone fit
		load(cur, TestFw.write(dir, "pad.bin", TestFw.image(false, "A", "B", "C", "D", "E", "F")));
		Nodes lng = select(w.currentTree, "GXB_mnu_00");
		select(w.donorTree, "GXB_mnu_00");
		String donText = w.infoDonor.getText();
		w.btnImportLangFromDon();
		assertTrue(w.isChangeCur());
		byte[] fw = w.getDataDecompFirm(0);
		int at = (int) lng.getStartAdrAbsNodes();
		assertEquals(7, TestFw.word(fw, at + 8) >>> 16);
		assertEquals(-1, TestFw.word(fw, at + 12 + 6 * 8));
		assertEquals(0, TestFw.word(fw, at + 12 + 6 * 8 + 4));
		int offF = TestFw.word(fw, at + 12 + 5 * 8) + 4;
		assertEquals('F', fw[at + offF + 2]);
		select(w.currentTree, "GXB_mnu_01");
		select(w.currentTree, "GXB_mnu_00");
		String text = w.infoCurrent.getText();
		assertTrue(text.contains("0) A") && text.contains("3) D") && !text.contains("Movie"), text);
		select(w.donorTree, "GXB_mnu_01");
		select(w.donorTree, "GXB_mnu_00");
		assertEquals(donText, w.infoDonor.getText());
	}

	@Test
	void languageTableEditMarksTheTableChanged() throws Exception {
		load(cur, null);
		select(w.currentTree, "GXB_LangS.tbl");
		ScrTable tbl = w.scrTableCur;
		assertFalse(tbl.isChanged());
		tbl.setValueAt("Clip", 0, 2);
		assertTrue(tbl.isChanged());
		assertEquals("Clip", tbl.getValueAt(0, 2));
		byte[] v = tbl.getValues().get(0).get(0);
		assertEquals(0xFF, v[0] & 0xFF);
		assertEquals('C', v[2]);
	}

	static void key(ScrTable tbl, int id, int code, int modifiers) {
		KeyEvent e = new KeyEvent(tbl, id, 0, modifiers, code, KeyEvent.CHAR_UNDEFINED);
		for (java.awt.event.KeyListener k : tbl.getKeyListeners()) {
			if (id == KeyEvent.KEY_PRESSED) {
				k.keyPressed(e);
			} else {
				k.keyReleased(e);
			}
		}
	}

	@Test
	void languageTableKeysFindAndPasteBeforeAnyMouseAndWhenSorted() throws Exception {
		load(cur, null);
		select(w.currentTree, "GXB_LangS.tbl");
		ScrTable tbl = w.scrTableCur;
		int width = tbl.getColumnModel().getColumn(2).getPreferredWidth();
		key(tbl, KeyEvent.KEY_RELEASED, KeyEvent.VK_ESCAPE, 0);
		assertEquals(width, tbl.getColumnModel().getColumn(2).getPreferredWidth());
		assertTrue(tbl.editCellAt(0, 2, new KeyEvent(tbl, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_F4, KeyEvent.CHAR_UNDEFINED)));
		tbl.getCellEditor().cancelCellEditing();
		java.awt.datatransfer.Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
		clip.setContents(new StringSelection("Clip"), null);
		key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_V, InputEvent.CTRL_MASK);
		assertEquals("Clip", tbl.getValueAt(0, 2));
		// content that is no text leaves the cell as it is
		clip.setContents(new java.awt.datatransfer.Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor f) {
				return DataFlavor.javaFileListFlavor.equals(f);
			}

			public Object getTransferData(DataFlavor f) throws java.awt.datatransfer.UnsupportedFlavorException {
				if (!isDataFlavorSupported(f)) {
					throw new java.awt.datatransfer.UnsupportedFlavorException(f);
				}
				return new ArrayList<File>();
			}
		}, null);
		key(tbl, KeyEvent.KEY_PRESSED, KeyEvent.VK_V, InputEvent.CTRL_MASK);
		assertEquals("Clip", tbl.getValueAt(0, 2));

		// backward: column 0 of the same row comes next, and row scope stays in its row
		tbl.changeSelection(2, 1, false, false);
		assertEquals(java.util.Arrays.asList(2, 0), tbl.findCell("2", 11, 20, 1, false));
		tbl.changeSelection(2, 0, false, false);
		assertTrue(tbl.findCell("1", 11, 21, 1, false).isEmpty());
		// row scope in the last row
		tbl.changeSelection(3, 2, false, false);
		assertEquals(java.util.Arrays.asList(3, 4), tbl.findCell("Sortie", 10, 21, 0, false));
		// sorted by the texts, the search follows the rows as shown
		tbl.getRowSorter().toggleSortOrder(2);
		tbl.changeSelection(0, 2, false, false);
		assertEquals(java.util.Arrays.asList(2, 2), tbl.findCell("Photo", 10, 22, 0, false));
	}

	@Test
	void bitrateTableCalcPasteAndSaveIntoTheImage() throws Exception {
		load(cur, null);
		select(w.currentTree, "Bitrate.tbb");
		JTable t = find(w.infoCurrentPanel.getViewport().getView(), JTable.class);
		t.setValueAt(true, 0, 7);
		t.setValueAt(1280, 0, 2);
		assertEquals(720, t.getValueAt(0, 3));
		assertTrue(w.isChangeTableCur());

		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("25"), null);
		t.changeSelection(2, 4, false, false);
		t.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false))
				.actionPerformed(new ActionEvent(t, 0, "Paste"));
		assertEquals(25, t.getValueAt(2, 4));
		t.changeSelection(1, 5, false, false);
		t.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false))
				.actionPerformed(new ActionEvent(t, 0, "Copy"));
		assertEquals("1500000", Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

		w.getMpeCur().applyFW(w.getDataDecompFirm(0));
		byte[] fw = w.getDataDecompFirm(0);
		assertEquals(1280, TestFw.word(fw, TestFw.BITRATE));
		assertEquals(720, TestFw.word(fw, TestFw.BITRATE + 4));
		assertEquals(25, TestFw.word(fw, TestFw.BITRATE + 40 + 8));
	}

	@Test
	void exitAsksNothingForAnUnchangedImageAndSettingsRoundTrip() throws Exception {
		window();
		assertEquals(javax.swing.JOptionPane.CANCEL_OPTION, w.isSaveCur());
		w.isComp_34.doClick();
		assertEquals("false", Util.getPropJNov().getProperty("isComp_33"));
		assertFalse(w.isComp_33.getState());
		w.isComp_33.doClick();
		assertFalse(w.isComp_34.getState());
		boolean tblDon = Util.isSetTblDon();
		w.isSetTblDon.doClick();
		Util.setPropJNovMain();
		Util.getPropJNov().setProperty("isSetTblDon", "none");
		Util.getPropJNovMain();
		assertEquals(!tblDon, Util.isSetTblDon());
		assertEquals("true", Util.getPropJNov().getProperty("isComp_33"));
		w.isSetTblDon.doClick();
	}

	@Test
	void codePageChangeRelabelsAndDecodesTexts() {
		window();
		w.setCodePage("CP1251", 0);
		assertTrue(w.codePageCurItem.getText().contains("CP1251"));
		assertEquals("\u0416", Util.getStringFromBytes(0, 1, new byte[] { (byte) 0xC6 }, 0, 0));
		w.setCodePage("Cyr18.nov", 0);
		assertEquals("\u0410", Util.getStringFromBytes(0, 2, new byte[] { 0x07, 0x01 }, 0, 0));
		assertArrayEquals(new byte[] { 0x3a, 0x01 }, Util.setStringToBytesTbl("\u2026", 0));
		w.setCodePage("Cyr19.nov", 0);
		assertArrayEquals(new byte[] { 0x39, 0x01 }, Util.setStringToBytesTbl("\u2026", 0));
		w.setCodePage("Cyr16.nov", 0);
		assertArrayEquals(new byte[] { 0x16, 0x01 }, Util.setStringToBytesTbl("\u042B", 0));
		assertFalse(java.util.Arrays.equals(new byte[] { 0x16, 0x01 }, Util.setStringToBytesTbl("\u0429", 0)));
		w.setCodePage("ISO8859_1", 0);
		assertEquals("\u00C6", Util.getStringFromBytes(0, 1, new byte[] { (byte) 0xC6 }, 0, 0));
	}

	@Test
	void codeTestPrintsTheDecodedWord() {
		window();
		java.io.PrintStream out = System.out;
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		System.setOut(new java.io.PrintStream(buf));
		try {
			w.codeTestItem.doClick();
		} finally {
			System.setOut(out);
		}
		assertTrue(buf.toString().contains("IC:"), buf.toString());
	}

	@Test
	void infoPaneCopyPutsTheSelectionOnTheClipboard() throws Exception {
		load(cur, null);
		select(w.currentTree, "GXB_mnu_00");
		JPopupMenu popup = w.infoCurrent.getComponentPopupMenu();
		JMenuItem copy = (JMenuItem) popup.getComponent(0);
		assertEquals("copy", copy.getText());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(""), null);
		javax.swing.SwingUtilities.invokeAndWait(() -> {
			w.toFront();
			w.infoCurrent.requestFocusInWindow();
			w.infoCurrent.select(w.infoCurrent.getText().indexOf("Movie"), w.infoCurrent.getText().indexOf("Movie") + 5);
		});
		Thread.sleep(300);
		javax.swing.SwingUtilities.invokeAndWait(copy::doClick);
		String clip = "";
		for (int i = 0; i < 40 && !clip.equals("Movie"); i++) {
			Thread.sleep(50);
			clip = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
		}
		assertEquals("Movie", clip);
	}
}
