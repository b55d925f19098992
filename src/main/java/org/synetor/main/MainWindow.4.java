package org.synetor.main;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import org.synetor.file.FormatsFirmNovatek;
import org.synetor.file.StructNovatek;
import org.synetor.file.TxtNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.LoadingTreeModel;
import org.synetor.tree.Roots;
import org.synetor.utils.ComboBoxCellItem;
import org.synetor.utils.Util;

public class MainWindow
extends JFrame
{

	JScrollPane                 currentTreePanel = new JScrollPane();
	JScrollPane                 donorTreePanel = new JScrollPane();
	String                      loadingFileCurrent;
	String                      loadingFileDonor;

	JMenuItem codePageCurItem     = new JMenuItem("<html><i><font color=\"#003FFF\"> Change Code Page Cur: </font></i><b>" +
			Util.getPropJNov().getProperty("codePageCur") + "</b>");
	JMenuItem codePageDonItem     = new JMenuItem("<html><i><font color=\"#00B700\"> Change Code Page Don: </font></i><b>" +
			Util.getPropJNov().getProperty("codePageDon") + "</b>");

	LoadingTree	                currentTree;
	LoadingTree	                donorTree;

	private byte[]	            src;

	/* ================================ KEY SUM CALC ================================= */
	/**
	 * BUTTON KEY-SUM
	 * rw --> se 2 usa inP, esegue operazioni, scrive in inP_tmpKS e lo rinomina in inP
	 * rw --> se 1 preleva input, esegue operazioni e salva in output (input_newks)
	 * rw --> se 0 preleva input, esegue operazioni
	 * baseVal, skipKS, oldKS --> se -1 vengono calcolati dal file
	 * @param extF estensione del filtro dei file (o null)
	 * @param inP file di input (usato con rw == 2)
	 * @param rw modalita' di lavoro
	 * @param baseVal valore base
	 * @param skipKS offset del KS
	 * @param oldKS KS attuale
	 * @return il nuovo KS, o -1
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int btnKsItem(String extF, String inP, int rw, int baseVal, int skipKS, int oldKS) throws ArrayIndexOutOfBoundsException {
		final String MESS_KEY_SUM_ERROR = "Error calculating the baseVal...";
		final String MESS_KEY_SUM_HEADER = "Calc KS...";

		String nameFilter = null;
		String [] filter = null;
		String title = "Open BCL1 file or firmware Novatec for calc baseVal";
		String extOut = "_newks";
		String nameProcess = "calc KS";
		String outP = null;
		String [] inOut = null;
		String infoTxt = "";
		String tmpNameIn = "";
		File loadFile;
		byte[] srcKS;
		long off = 0x0;
		int newKS = -0x1;
		int len = 0x04;
		int order = 0x0;
		int info = -0x1;

		// filtro sull'estensione, se indicata
		if(extF != null && !extF.isEmpty()) {
			nameFilter = "*." + extF;
			filter = new String[1];
			filter[0] = extF;
			title += " " + extF;
		}

		// controllo se si deve calcolare il baseVal
		if(baseVal == -0x1) {

			// When baseVal is -1 the inP argument is replaced by the file picked here, and that
			// file is also the one used with rw == 2.
			inP = Util.frmOpen(nameFilter, filter, title);

			// OPEN FILE
			if(inP != null && !inP.isEmpty()) {

				loadFile = new File(inP);
				// controllo la dimensione del file
				if(loadFile.length() > 16) {
					infoTxt = "";

					// leggo dal file --> array di appoggio
					srcKS = Util.getBytesFromFile(0x0, (int) loadFile.length(), inP);

					// CONTROLLO OFFSET KS
					//1: controllo se c'è BCL1
					off = 0x0;
					len = 0x04;
					String bcl1 = Util.getStringFromBytes(off, len, srcKS, 1, 0);
					int skipKSBaseVal = 0x0;

					if(bcl1 != null && bcl1.equals(FormatsFirmNovatek.getBCL1_MAGIC())) {

						// File con BCL1 in testa
						skipKSBaseVal = FormatsFirmNovatek.getKSARC_OFFSET();

					}
					else {

						//2: controllo se c'è il pattern nel firmware
						int offStartHeader = (int) Util.getAdrFirstFromBytes(0x0, 0, srcKS, FormatsFirmNovatek.getSTARTFIRMHEADATTR());
						// Only a non-negative offset is used; otherwise skipKSBaseVal stays 0.
						if(offStartHeader >= 0x0) {

							off = offStartHeader + FormatsFirmNovatek.getKSATTR_OFFSET();
							len = 0x02;
							byte[] ksAttr = Util.getBytesFromBytes(off, len, srcKS);

							if(Arrays.equals(ksAttr, FormatsFirmNovatek.getKSATTR())) {
								// Firmware No Header ARC
								skipKSBaseVal = offStartHeader + FormatsFirmNovatek.getKSNOARC_OFFSET();

							}
						}
					}

					// calculate baseVal
					baseVal = FormatsFirmNovatek.calcBaseValNovatec(srcKS, skipKSBaseVal);
				}
			}
		}

		// A negative baseVal, either given or left at -1 after a cancelled or too small file, goes
		// to the error branch.
		if(baseVal >= 0x0) {

			//Calc KS...
			title = "Open BCL1 file or firmware Novatec for calc KS";
			outP = null;

			if(extF != null && !extF.isEmpty()) {
				title += " " + extF;
			}

			if(rw == 0x0) { // SOLO CALC

				inP = Util.frmOpen(nameFilter, filter, title);

			}else if(rw == 0x1) { // SALVA IN output (in_newks)

				inOut = Util.frmOpenInOut(nameFilter, filter, title, extOut, nameProcess);

				inP = inOut[0];
				outP = inOut[1];

			}else {
				// Any rw other than 0 or 1, including 2, writes to a temporary file next to the
				// input.
				outP = inP + "_tmpKS";
			}

			if(inP != null && !inP.isEmpty()) {

				File tmpDecIn = new File(inP);
				tmpNameIn = tmpDecIn.getName();

				if(inP != null && tmpDecIn.length() > 16) {

					infoTxt = "";

					// leggo dal file --> array di appoggio
					loadFile = new File(inP);
					srcKS = Util.getBytesFromFile(0x0, (int) loadFile.length(), inP);

					// If neither BCL1 nor the header pattern is found, skipKS stays -1.
					if(skipKS == -0x1) {
						off = 0x0;
						len = 0x04;
						String bcl1 = Util.getStringFromBytes(off, len, srcKS, 1, 0);

						if(bcl1 != null && bcl1.equals(FormatsFirmNovatek.getBCL1_MAGIC())) {

							// File con BCL1 in testa
							skipKS = FormatsFirmNovatek.getKSARC_OFFSET();

						}
						else {
							//2: controllo se c'è il pattern nel firmware
							int offStartHeader = (int) Util.getAdrFirstFromBytes(0x0, 0, srcKS, FormatsFirmNovatek.getSTARTFIRMHEADATTR());
							if(offStartHeader >= 0x0) {

								off = offStartHeader + FormatsFirmNovatek.getKSATTR_OFFSET();
								len = 0x02;
								byte[] ksAttr = Util.getBytesFromBytes(off, len, srcKS);


								if(Arrays.equals(ksAttr, FormatsFirmNovatek.getKSATTR())) {

									// Firmware No Header ARC
									skipKS = offStartHeader + FormatsFirmNovatek.getKSNOARC_OFFSET();

								}
							}
						}
					}


					if(oldKS == -0x1) {

						len = 0x02;
						order = 0x0;
						// The old KS is read as 2 bytes at skipKS with order 0, only when the
						// caller passed -1.
						oldKS = (int) Util.getLongFromBytes(skipKS, len, order, srcKS);
					}

					// Esegue calcolo KEY SUM
					newKS = FormatsFirmNovatek.calcChecksumNovatec(srcKS, baseVal, skipKS);

					if(newKS >= 0x0) {

						if(rw == 0x0) {

							// Masking with 0xFFFF prints the low 16 bits, so a newKS of 0x1A2B
							// shows as "1A2Bh/6699d".
							infoTxt =	"FileName:  " + tmpNameIn + Util.osCtrN() +
									"Offset KS: " +  String.format("%08X", (skipKS) & 0xFFFFFFFF).toUpperCase() +
									"h/" + skipKS + "d" + Util.osCtrN() + "Old KS:      " + String.format("%04X", (oldKS) & 0xFFFF).toUpperCase() +
									"h/" + oldKS + "d" + Util.osCtrN() + "Baseval:    " + String.format("%04X", (baseVal) & 0xFFFF).toUpperCase() +
									"h/" + baseVal + "d" + Util.osCtrN() + "New KS:    " + String.format("%04X", (newKS) & 0xFFFF).toUpperCase() +
									"h/" + newKS + "d";

							// 1 is JOptionPane.INFORMATION_MESSAGE; with rw == 1 info stays -1,
							// which is PLAIN_MESSAGE.
							info = 0x1;

						}

						// With rw == 1 outP comes from the dialog and may be null, in which case
						// nothing is written.
						if(rw > 0 && outP != null) {

							// scrive il nuovo KS nel BIN
							off = skipKS;
							len = 0x02;

							byte[] ksB = Util.getLongToBytesRev(newKS, len);
							// The new KS overwrites its two bytes in the buffer before the whole
							// buffer is written out.
							System.arraycopy(ksB, 0x0, srcKS, skipKS, len);

							try {
								// The stream opens in append mode, so any bytes already in outP
								// stay ahead of the written buffer.
								FileOutputStream	writer   = new FileOutputStream(outP, true);
								Util.setWritesToFile(writer, 0, srcKS.length, srcKS);
								writer.close();

								// The input is deleted before the rename, so the temporary file
								// takes the input's name.
								if(rw == 0x2) {
									File inF = new File(inP);
									inF.delete();

									File outF = new File(outP);
									outF.renameTo(inF);
								}

							} catch (IOException e) {
								e.printStackTrace();
							}

							// calc KS
							if(rw == 0x1) {
								File outF = new File(outP);


								infoTxt =	"New file name: " + outF.getName() + Util.osCtrN() +
										"Offset KS:        " +  String.format("%08X", (skipKS) & 0xFFFFFFFF).toUpperCase() +
										"h/" + skipKS + "d" + Util.osCtrN() + "Old KS:             " + String.format("%04X", (oldKS) & 0xFFFF).toUpperCase() +
										"h/" + oldKS + "d" + Util.osCtrN() + "Baseval:           " + String.format("%04X", (baseVal) & 0xFFFF).toUpperCase() +
										"h/" + baseVal + "d" + Util.osCtrN() + "Write new KS:  " + String.format("%04X", (newKS) & 0xFFFF).toUpperCase() +
										"h/" + newKS + "d";
							}
						}
					}
				}

				// Info Key Sum
				if(infoTxt != null && !infoTxt.isEmpty()) {
					JOptionPane.showMessageDialog(this, infoTxt, MESS_KEY_SUM_HEADER, info);
				}
			}
		}
		else {

			infoTxt = MESS_KEY_SUM_ERROR;
			// 0 is JOptionPane.ERROR_MESSAGE.
			info = 0x0;

			JOptionPane.showMessageDialog(this, infoTxt, MESS_KEY_SUM_HEADER, info);

		}

		return newKS;
	}
	/* ------------------------------ KEY SUM CALC ----------------------------- */

	public void btnCodePage(ActionEvent evt, int curDon) {

		final String [] itemMains = { "ISO8859_1", "ISO8859_2", "ISO8859_3", "ISO8859_4",
				"ISO8859_5", "UTF-8", "UTF-16LE", "JIS", "SJIS",
				"ISO8859_6", "ISO8859_7", "ISO8859_8", "ISO8859_9", "ISO8859_10",
				"ISO8859_11", "ISO8859_12", "ISO8859_13", "ISO8859_14",
				"ISO8859_15", "ISO8859_16", "CP1250", "CP1251", "CP1252",
				"CP1253", "CP1254", "CP1255" };

		// The list holds the fixed code pages followed by every entry of TxtNovatek.getNOVCODEP().
		String [] items = new String[itemMains.length + TxtNovatek.getNOVCODEP().length];

		System.arraycopy(itemMains, 0, items, 0, itemMains.length);
		System.arraycopy(TxtNovatek.getNOVCODEP(), 0, items, itemMains.length, TxtNovatek.getNOVCODEP().length);

		String codePage;

		// 0 selects the current file; any other value selects the donor.
		if(curDon == 0) {
			codePage = Util.getPropJNov().getProperty("codePageCur");
		}
		else {
			codePage = Util.getPropJNov().getProperty("codePageDon");
		}

		if(codePage == null) {
			// ISO8859_1 is the preselected entry when no code page is stored yet.
			codePage = "ISO8859_1";
		}

		ComboBoxCellItem dialogTbl = new ComboBoxCellItem(this, "Code Page", items, codePage);
		String codeP = dialogTbl.showDialog();

		// A null result leaves the stored code page unchanged; the menu item text is not updated
		// here.
		if(codeP != null) {

			if(curDon == 0) {
				Util.getPropJNov().setProperty("codePageCur", codeP);
			}
			else {
				Util.getPropJNov().setProperty("codePageDon", codeP);
			}

		}
	}

	public void setCodePage(String codeP, int curDon) {

		if(codeP != null) {

			// Values of curDon other than 0 or 1 change nothing.
			if(curDon == 0) {
				// currentTab
				Util.getPropJNov().setProperty("codePageCur", codeP);
				codePageCurItem.setText("<html><i><font color=\"#003FFF\"> Current Code Page: </font></i><b>" +
						Util.getPropJNov().getProperty("codePageCur") + "</b>");

			}
			else if(curDon == 1) {
				//	donorTab
				Util.getPropJNov().setProperty("codePageDon", codeP);
				codePageDonItem.setText("<html><i><font color=\"#00B700\"> Donor Code Page: </font></i><b>" +
						Util.getPropJNov().getProperty("codePageDon") + "</b>");

			}

		}
	}

	private void loadBin(int curDon) {

		String loadingFile = null;
		String inPath = null;
		if(curDon == 0) {
			inPath = loadingFileCurrent;
		}
		else if (curDon == 1) {
			inPath = loadingFileDonor;
		}

		if(curDon == 0) {
			loadingFile = loadingFileCurrent;
		}
		else if (curDon == 1) {
			loadingFile = loadingFileDonor;
		}

		// curDon must be 0 or 1; any other value leaves loadingFile null and new File(null) throws
		// NullPointerException.
		File                        loadFile = new File(loadingFile);
		byte[]                      src = Util.getBytesFromFile(0, (int) loadFile.length(), loadingFile);
		StructNovatek	            structNovatek = new StructNovatek(this, loadFile, src, curDon);
		Roots                       rootss = structNovatek.structNovatek();

		LoadingTreeModel treeModel = new LoadingTreeModel(rootss);

		if(curDon == 0){
			currentTree = new LoadingTree(treeModel);
			currentTree.addMouseListener(new MouseAdapter() {

				int but = 0;

				@Override
				public void mouseReleased(MouseEvent event) {
					// The modifiers are saved on release because mouseClicked fires after
					// mouseReleased, so the double-click test below sees the button of the same
					// click.
					but = event.getModifiers();

					// is popup
					if (event.getModifiers() == InputEvent.BUTTON3_MASK) {

						treeMenuPopup(currentTree, 0, event.getX(), event.getY());

					}
				}
				@Override
				public void mouseClicked(MouseEvent event) {

					// A double-click counts only with the left button and no modifier keys held,
					// because the modifiers must equal BUTTON1_MASK exactly.
					if (event.getClickCount() == 2 && but == InputEvent.BUTTON1_MASK) {

						treeMenuDoubleClick(currentTree, 0, 0);

					}
				}
			});

			// listener di selezione
			currentTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent ev) {


					treeSelectionChanged(currentTree, 0, ev);


				}
			});

			// currentPanel
			currentTreePanel.getViewport().setBackground(UIManager.getColor("Tree.textBackground"));
			currentTreePanel.getViewport().setOpaque(true);
			// A viewport holds one view, so this replaces the tree from any earlier load.
			currentTreePanel.getViewport().add(currentTree);
			// The selection listener is added first, so selecting row 1 here already runs
			// treeSelectionChanged for the new tree.
			currentTree.setSelectionRow(1);

		} // if(curDon == 0)
		else if (curDon == 1) {

			donorTree = new LoadingTree(treeModel);
			donorTree.addMouseListener(new MouseAdapter() {

				int but = 0;

				@Override
				public void mouseReleased(MouseEvent event) {
					but = event.getModifiers();

					// is popup
					if (event.getModifiers() == InputEvent.BUTTON3_MASK) {

						treeMenuPopup(donorTree, 1, event.getX(), event.getY());

					}
				}
				@Override
				public void mouseClicked(MouseEvent event) {

					if (event.getClickCount() == 2 && but == InputEvent.BUTTON1_MASK) {

						treeMenuDoubleClick(donorTree, 1, 0);

					}
				}
			});


			donorTree.addTreeSelectionListener(new TreeSelectionListener() {
				@Override
				public void valueChanged(TreeSelectionEvent ev) {

					treeSelectionChanged(donorTree, 1, ev);

				}
			});



			// donorPanel
			donorTreePanel.getViewport().setBackground(UIManager.getColor("Tree.textBackground"));
			donorTreePanel.getViewport().setOpaque(true);

			donorTreePanel.getViewport().add(donorTree);
			donorTree.setSelectionRow(1);
		}

	} // loadBin
}
