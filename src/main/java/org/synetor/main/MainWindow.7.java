package org.synetor.main;
import java.io.File;
import java.util.ArrayList;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import org.synetor.file.ScrTable;
import org.synetor.file.TxtNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

/**
 * Main window holding two firmware images side by side: the current one, which is edited, and a
 * donor, which parts are copied from.
 */
public class MainWindow extends JFrame {

	LoadingTree currentTree;
	LoadingTree donorTree;

	ScrTable scrTableCur;
	ScrTable scrTableDon;

	JScrollPane infoCurrentPanel = new JScrollPane();
	JScrollPane infoDonorPanel = new JScrollPane();

	/**
	 * Builds the table for one firmware tree: donCur 0 fills the current panel, any other value
	 * the donor panel. Each child node becomes a column "l_i" holding its text values, and its
	 * start address and length go into adrLens.
	 */
	public Nodes viewTblScrn(Nodes nodes, int donCur) {
		ArrayList headers = new ArrayList();
		for (int i = 0; i < nodes.getCnt(); i++) {
			headers.add("l_" + i);
		}
		ArrayList<ArrayList<byte[]>> values = new ArrayList<ArrayList<byte[]>>();
		for (int i = 0; i < nodes.getCnt(); i++) {
			ArrayList<byte[]>	valBs = new ArrayList<byte[]>();
			ArrayList<TxtNovatek> txtNovateks = nodes.getNodess().get(i).getTxtNovateks();
			for (int j = 0; j < txtNovateks.size(); j++) {
				byte[] valB = txtNovateks.get(j).getTxtValB();
				valBs.add(valB);
			}
			values.add(valBs);
		}
		ArrayList<ArrayList> adrLens = new ArrayList<ArrayList>();
		for (Nodes nodesLang : nodes.getNodess()) {
			ArrayList adrLen = new ArrayList();
			adrLen.add(nodesLang.getStartAdrAbsNodes());
			adrLen.add(nodesLang.getLengthNodes());
			adrLens.add(adrLen);
		}
		if (donCur == 0) {
			// The row count is taken from the first child, so nodes must have at least one child.
			scrTableCur = new ScrTable(values, nodes.getNodess().get(0).getCnt(), headers, donCur, adrLens, nodes);
			scrTableCur.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			infoCurrentPanel.getViewport().removeAll();
			infoCurrentPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			infoCurrentPanel.getViewport().add(scrTableCur);
		} else {
			scrTableDon = new ScrTable(values, nodes.getNodess().get(0).getCnt(), headers, donCur, adrLens, nodes);
			scrTableDon.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			infoDonorPanel.getViewport().removeAll();
			infoDonorPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			infoDonorPanel.getViewport().add(scrTableDon);
		}
		return nodes;
	}

	/**
	 * donDump 0 shows the image in the current panel, any other value in the donor panel. The
	 * image is set only after the component is in the viewport.
	 */
	public void viewBmpGif(byte[] imageData, int donDump, String err) {
		ImagePreviewComponent imeg = new ImagePreviewComponent(); 
		if (donDump == 0) {
			infoCurrentPanel.getViewport().removeAll();
			infoCurrentPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			infoCurrentPanel.getViewport().add(imeg);
		}else {
			infoDonorPanel.getViewport().removeAll();
			infoDonorPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			infoDonorPanel.getViewport().add(imeg);
		}
		imeg.updateImage(imageData, err);
	}

	public void btnImportIconFromDon(){
		if(currentTree != null && donorTree != null) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = (Object) donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.endsWith("bmp") && nameNodesDon != null && nameNodesDon.endsWith("bmp") ) {
					// Lengths and addresses are cast to int because array indices are int. Values
					// above Integer.MAX_VALUE would not survive the cast.
					int lenFileCur = (int) nodesCur.getLengthNodes();
					int lenFileDon = (int) nodesDon.getLengthNodes();
					int lenFileNew = Math.min(lenFileCur, lenFileDon); 
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes(); 
					// Index 0 is the current firmware data and 1 the donor. All changes are
					// written into the current array in place.
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcDon = getDataDecompFirm(1);
					// A donor icon of equal or smaller size overwrites the current one in place. A
					// larger one needs the parent node to insert it.
					if(lenFileCur >= lenFileDon) {
						System.arraycopy(srcDon,adrDon, srcCur, adrCur,lenFileNew);
						// The tail left by a shorter donor is zeroed so no old icon bytes remain.
						// For example, current 100 and donor 80 copy 80 bytes and zero 20.
						if(lenFileCur > lenFileDon) {
							byte[] zeroB = new byte [lenFileCur - lenFileDon]; 
							System.arraycopy(zeroB,0, srcCur, adrCur + lenFileDon,zeroB.length);
						}
						setChangeCur(true);
					}else {
						
						byte[] srcIco = new byte[lenFileDon];
						System.arraycopy(srcDon,adrDon, srcIco, 0,srcIco.length);
						boolean rez = nodesCur.setParentUpdateInsOneIco(srcCur, srcIco);
						if(rez) setChangeCur(true);
					}
				}
			}
		}
	}
	public void btnImportIconFromOut() {
		if(currentTree != null ) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			String[] filter= {"bin","bmp"};
			String titul = "Open Data for Icon From Out.bin";
			String loadSrcF = Util.frmOpen("The control file (формат *.bin, *.bmp)", filter, titul );
			String infoTxt = "";
			// -1 means no message. Both size branches set a type, so a message is shown whenever
			// that point is reached.
			int infOption = -1;
			if(selectedCur != null && loadSrcF != null) {
				File donF = new File( loadSrcF);
				int lenFileDon = (int) donF.length();
				if(lenFileDon > 0 && selectedCur instanceof Nodes) {
					Nodes nodesCur =  (Nodes) selectedCur;
					String nameNodesCur = nodesCur.getNameNodes();
					if(nameNodesCur != null && nameNodesCur.endsWith("bmp") ) {
						byte[] srcDon = Util.getBytesFromFile(0, 0, loadSrcF);
						byte[] srcCur = getDataDecompFirm(0);
						int lenFileCur = (int) nodesCur.getLengthNodes();
						int adrDon = 0;
						int adrDonData= adrDon;
						int lenDataDon = 0;
						int w = 0;
						int h = 0;
						int h1 = 0;
						// size and pixel data offset come from the BMP header or from the 4-byte control file header
						if(donF.getName().toLowerCase().endsWith("bmp")) {
							// These are standard BMP header fields: pixel data offset at 10, image
							// size at 34, width at 18 and height at 22. A negative height means
							// the rows are stored top-down.
							adrDonData = (int) Util.getLongFromBytes(10, 4, 0, srcDon);
							lenDataDon = (int) Util.getLongFromBytes(34, 4, 0, srcDon);
							w = (int) Util.getLongFromBytes(18, 4, 0, srcDon);
							h = (int) Util.getLongFromBytes(22, 4, 0, srcDon);
							h1 = h;
							if(h < 0) {
								h1 = -h;
							} 
						}else {
							adrDonData = 4;
							lenDataDon = lenFileDon - 4;
							w = (int) Util.getLongFromBytes(0, 2, 0, srcDon);
							// The cast to short keeps the sign of the 2-byte height, so a control
							// file marks top-down rows with a negative value, the same way a BMP
							// does.
							h = (short)(int)Util.getLongFromBytes(2, 2, 0, srcDon);
							h1 = h;
							if(h < 0) {
								h1 = -h;
							} 
						}
						// w4 is used as the byte length of one row, so each pixel counts as one
						// byte here.
						int w4 = (int) Util.alignLenLong(w, 4);
						int len = 2;
						int off = 0; 
						// Output layout: 2 bytes of width, 2 bytes of absolute height, then h1
						// rows of w4 bytes each. For example, w4 = 32 and h1 = 10 give 4 + 320 =
						// 324 bytes.
						byte[] donOut = new byte[w4 * h1 + len * 2]; 
						byte[] wB = Util.getLongToBytesRev(w, len);
						byte[] hB = Util.getLongToBytesRev(h1, len);
						System.arraycopy(wB, 0,donOut,off, len);off += len;
						System.arraycopy(hB, 0,donOut,off, len);off += len;
						// This starts at the last row of donOut. The bottom-up loop below fills
						// the rows backwards, so the output is always top-down.
						int adrDonOut = donOut.length - w4; 
						// bottom-up rows are flipped, top-down data is copied as is
						if(h > 0) {
							for(int i=0; i< h; i++) {
								System.arraycopy(srcDon,adrDonData,donOut,adrDonOut, w4);
								adrDonOut -=  w4; adrDonData += w4;
							}
						} else {
							// Top-down data is copied in one block after the 4-byte header.
							// lenDataDon must fit into w4 * h1 bytes.
							System.arraycopy(srcDon,adrDonData,donOut,off, lenDataDon);
						}
						// In place only when the pixel bytes fit in the node after its 4-byte
						// header. Otherwise the parent has to make room for the larger icon.
						if( (lenFileCur - 4) >= lenDataDon) {
							// update Icron
							adrDon = (int) nodesCur.getStartAdrAbsNodes();
							System.arraycopy(donOut, 0, srcCur, adrDon, donOut.length);
							setChangeCur(true);
							infoTxt = "Import  Data for Icon From Out "+loadSrcF +Util.osCtrN()+ "to current -> "+nameNodesCur;
							infOption = JOptionPane.INFORMATION_MESSAGE;
						} else {
							// update big icon 
							boolean rez = nodesCur.setParentUpdateInsOneIco(srcCur, donOut);
							if(rez) {
								setChangeCur(true);
								infoTxt = "Import  Data for Icon From Out "+loadSrcF +Util.osCtrN()+ "to current -> "+nameNodesCur;
								infOption = JOptionPane.INFORMATION_MESSAGE;
							}else{
								infoTxt = "Error  Data for Icon From Out "+loadSrcF +Util.osCtrN()+ "to current -> "+nameNodesCur;
								infOption = JOptionPane.ERROR_MESSAGE;
							}
						}
						if(infOption >= 0) JOptionPane.showMessageDialog(this, infoTxt,"Save current as firmWare with BCL1...",infOption );
					}
				}
			}
		}
	}

	public boolean btnImportLangFromDon(){
		boolean rez = false;
		if(currentTree != null && donorTree != null) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = (Object) donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.endsWith("lng") && nameNodesDon != null && nameNodesDon.endsWith("lng") ) {
					// Both lengths are aligned to 4, so the copies below cover each node's padded
					// region, not just its raw length.
					int lenFileCur = (int) Util.alignLenLong(nodesCur.getLengthNodes(),4);
					int lenFileDon = (int) Util.alignLenLong(nodesDon.getLengthNodes(),4);
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcDon = getDataDecompFirm(1);
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes();
					if(lenFileCur >= lenFileDon) {
						// The buffer has the current node's length, so bytes past the donor data
						// stay zero and clear the rest of the old language block.
						byte[] srcLang = new byte[lenFileCur];
						System.arraycopy(getDataDecompFirm(1), adrDon, srcLang,0, lenFileDon);
						System.arraycopy(srcLang, 0, getDataDecompFirm(0), adrCur, srcLang.length);
						setChangeCur(true);
					}else {
						byte[] srcLang = new byte [lenFileDon];
						System.arraycopy(srcDon, adrDon , srcLang, 0, srcLang.length);
						if(nodesCur.setParentUpdateInsLang(srcCur, srcLang, nodesDon)) {
							setChangeCur(true);
						}
					}
				}
			}
		}
		return rez;
	}

	public void btnImportJpegFromDon(){
		if(currentTree != null && donorTree != null) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = (Object) donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.toLowerCase().endsWith("jpeg") && nameNodesDon != null && nameNodesDon.toLowerCase().endsWith("jpeg") ) {
					int lenFileCur = (int) Util.alignLenLong(nodesCur.getLengthNodes(),4);
					int lenFileDon = (int) Util.alignLenLong(nodesDon.getLengthNodes(),4);
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes();
					// Zero-filled to the current node's aligned length. The whole current region
					// is rewritten, and a shorter donor leaves zeros behind.
					byte[] jpegCur = new byte[lenFileCur];
					if(lenFileCur >= lenFileDon) {
						int len = Math.min(lenFileCur, lenFileDon);
						System.arraycopy(getDataDecompFirm(1),adrDon, jpegCur, 0, len);
						System.arraycopy(jpegCur, 0, getDataDecompFirm(0), adrCur, jpegCur.length);
						setChangeCur(true);
						String infoTxt = "Import Jpeg to " + nameNodesCur + " from donor " + nameNodesDon;
						JOptionPane.showMessageDialog(this, infoTxt,"Update new Jpeg ...",JOptionPane.INFORMATION_MESSAGE );
						setChangeCur(true);
					}else {
						// A larger donor jpeg is rejected. Unlike icons and languages, there is no
						// insertion through the parent.
						String infoTxt = "Error Import  Data for Jpeg From donor."+Util.osCtrN()+"Big size file inPut.";
						JOptionPane.showMessageDialog(this, infoTxt,"Error Import  Data...",JOptionPane.ERROR_MESSAGE );
					}
				}
			}
		}
	}

	public void btnImportNbfFromDon(){
		if(currentTree != null && donorTree != null) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = (Object) donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.toLowerCase().endsWith("nbf") && nameNodesDon != null && nameNodesDon.toLowerCase().endsWith("nbf") ) {
					int lenFileCur = (int) Util.alignLenLong(nodesCur.getLengthNodes(),4);
					int lenFileDon = (int) Util.alignLenLong(nodesDon.getLengthNodes(),4);
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes();
					byte[] nbfCur = new byte[lenFileCur];
					if(lenFileCur >= lenFileDon) {
						int len = Math.min(lenFileCur, lenFileDon);
						System.arraycopy(getDataDecompFirm(1),adrDon, nbfCur, 0, len);
						System.arraycopy(nbfCur, 0, getDataDecompFirm(0), adrCur, nbfCur.length);
						setChangeCur(true);
						String infoTxt = "Import Font to " + nameNodesCur + " from donor " + nameNodesDon;
						JOptionPane.showMessageDialog(this, infoTxt,"Update new Font ...",JOptionPane.INFORMATION_MESSAGE );
						setChangeCur(true);
					}else {
						String infoTxt = "Error Import  Font From donor."+Util.osCtrN()+"Big size file inPut.";
						JOptionPane.showMessageDialog(this, infoTxt,"Error Import  Font...",JOptionPane.ERROR_MESSAGE );
					}
				}
			}
		}
	}

	public void btnImportIcoFromDon(){
		if(currentTree != null && donorTree != null) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = (Object) donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.toLowerCase().endsWith("ico") && nameNodesDon != null && nameNodesDon.toLowerCase().endsWith("ico") ) {
					int lenFileCur = (int) Util.alignLenLong(nodesCur.getLengthNodes(),4);
					int lenFileDon = (int) Util.alignLenLong(nodesDon.getLengthNodes(),4);
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes();
					byte[] nbfCur = new byte[lenFileCur];
					if(lenFileCur >= lenFileDon) {
						int len = Math.min(lenFileCur, lenFileDon);
						System.arraycopy(getDataDecompFirm(1),adrDon, nbfCur, 0, len);
						System.arraycopy(nbfCur, 0, getDataDecompFirm(0), adrCur, nbfCur.length);
						setChangeCur(true);
						String infoTxt = "Import Filse ico to " + nameNodesCur + " from donor " + nameNodesDon;
						JOptionPane.showMessageDialog(this, infoTxt,"Update new Font ...",JOptionPane.INFORMATION_MESSAGE );
						setChangeCur(true);
					}else {
						String infoTxt = "Error Import  Filse ico From donor."+Util.osCtrN()+"Big size file inPut.";
						JOptionPane.showMessageDialog(this, infoTxt,"Error Import  Filse ico...",JOptionPane.ERROR_MESSAGE );
					}
				}
			}
		}
	}

	public void btnImportJpegFromOut(String ext) {
		if(currentTree != null ) {
			Object selectedCur = (Object) currentTree.getSelectionPath().getLastPathComponent();
			String[] filter= {ext};
			String titul = "Open file "+ext;
			String loadSrcF = Util.frmOpen("The control file (формат *." + ext + ")", filter, titul );
			if(selectedCur != null && loadSrcF != null) {
				File donF = new File( loadSrcF);
				int lenFileDon = (int) donF.length();
				// ext serves as the dialog filter and as a suffix check on both names. Names are
				// lower-cased first, so ext must be lower case to match.
				if( selectedCur instanceof Nodes && lenFileDon > 0 && donF.getName().toLowerCase().endsWith(ext)) {
					Nodes nodesCur =  (Nodes) selectedCur;
					String nameNodesCur = nodesCur.getNameNodes();
					if(nameNodesCur != null && nameNodesCur.toLowerCase().endsWith(ext)) {
						int lenFileCur = (int) nodesCur.getLengthNodes();
						Util.getBytesFromFile(0, 0, loadSrcF);
						int adrCur = (int) nodesCur.getStartAdrAbsNodes();
						byte[] srcCur = getDataDecompFirm(0);
						if( lenFileCur >= lenFileDon) {
							// replace file
							byte[] donB = Util.getBytesFromFile(0, 0, donF);
							// Sized to the node, so a shorter file leaves zeros in the rest of the
							// node's region.
							byte[] donOut = new byte[lenFileCur]; 
							System.arraycopy(donB, 0,donOut, 0, donB.length);

							System.arraycopy(donOut, 0, srcCur, adrCur, donOut.length);
							String infoTxt = "Import  Data for " + ext + " From Out."+loadSrcF +Util.osCtrN()+ "to current -> "+nameNodesCur;
							JOptionPane.showMessageDialog(this, infoTxt,"Warn Import  Data...",JOptionPane.INFORMATION_MESSAGE );
						} else {
							String infoTxt = "Error Import  Data for "+ext+" From out."+Util.osCtrN()+"Big size file inPut.";
							JOptionPane.showMessageDialog(this, infoTxt,"Error Import  Data...",JOptionPane.ERROR_MESSAGE );

						}
					}
				}
			}
		}
	}

	/**
	 * Returns CANCEL_OPTION when nothing changed. Otherwise it returns the dialog result:
	 * OK_OPTION, CANCEL_OPTION or CLOSED_OPTION when the dialog is closed.
	 */
	public int isSaveCur() {
		int result = JOptionPane.CANCEL_OPTION;
		if(isChangeCur()) {
			String infoTxt = getLoadingFileCurrent() + " был изменен. Сохранить?";
			result =	JOptionPane.showConfirmDialog(null, infoTxt, "Предупреждение",JOptionPane.OK_CANCEL_OPTION );
		}
		return result;
	}


}
