package org.synetor.main;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import org.synetor.file.StructNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.tree.Roots;
import org.synetor.utils.Util;

public class MainWindow extends JFrame {

	/**
	 * Static, so every window shares one status label.
	 */
	public static JLabel status = new JLabel();

	private byte[] src;

	private void treeMenuPopup(LoadingTree tree, int donor, int x, int y){

		if (tree.getSelectionPath() != null){
			Object selected = tree.getSelectionPath().getLastPathComponent();
			if (selected == null) return;
			long adr = 0, len = 0;
			if (selected instanceof Nodes){
				Nodes nodes = (Nodes) selected;
				String nameNodes = nodes.getNameNodes();
				// Nodes without a name get no menu.
				if(nodes.getNameNodes() == null) return;
				nodes.getStartOffNodes();
				adr = nodes.getStartAdrAbsNodes();
				// Node length is narrowed to int; lengths above Integer.MAX_VALUE wrap around.
				int lenFile = (int) nodes.getLengthNodes();
				final String nameFile = nameNodes;
				final long finalAdr = adr;
				final int finalLen = lenFile;
				final Nodes finalNode = nodes;
				JPopupMenu popup = new JPopupMenu();
				String item1Name = "Export out bmp";
				JMenuItem item1 = new JMenuItem(item1Name);
				JMenuItem item2 = new JMenuItem("Export code comp");
				String item3Name = "Export deComp";
				if (nameNodes.toLowerCase().endsWith(".bmp"))
					item3Name = "Export out only data";
				JMenuItem item3 = new JMenuItem(item3Name);
				String item4Name = "Import from out (nbf, jpeg, bmp, bmpData-> bin)";
				JMenuItem item4 = new JMenuItem(item4Name);
				String item5Name = "Import from donor";
				String item6Name = "Export/import menu txt <-> code...";
				JMenuItem item6 = new JMenuItem(item6Name);
				// With donor set to 1, the donor-import item is relabelled as an export into the
				// current set.
				if (donor == 1) item5Name = "Export to current";
				JMenuItem item5 = new JMenuItem(item5Name);
				item1.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent arg0) {
						String inf = "Processing ... Export " + nameNodes;
						status.setText(inf);
						final Thread saveFile = new Thread(){
							public void run(){
								byte [] src = getDataDecompFirm(donor);
								// All three bitmap suffixes are written as .bmp: "logo.bmp_arc"
								// becomes "logo.bmp".
								if(nameNodes.toLowerCase().endsWith(".bmp_arc") || nameNodes.toLowerCase().endsWith(".bmp_noarc") || nameNodes.toLowerCase().endsWith(".bmp")){
									// images are written out with the palette as a .bmp file
									src = Util.getBytesFromBytes(finalAdr, finalLen, getDataDecompFirm(donor));
									int lenHeader = finalNode.getLenHeader();
									src = Util.exportPalBMP(src, getPalitra(donor), lenHeader, donor);
									String nameNodesBmp = nameNodes.substring(0, nameNodes.lastIndexOf(".")) + ".bmp";
									Util.setByteToFile(0, 0, src, nameNodesBmp);
								} else {
									Util.setByteToFile(finalAdr, finalLen, src, nameNodes);
								}
							}
						};
						saveFile.start();
						// The status is cleared right after the thread starts, not when the file
						// has been written.
						status.setText("");
					}
				});

				item2.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent arg0) {
						String inf = "Processing ... Export " + nameNodes;
						status.setText(inf);
						final Thread saveFile = new Thread(){
							public void run(){
								// This exports bytes from the loaded file itself, not from the
								// decompressed data; donor picks which file.
								if (donor == 0){
									byte [] src = Util.getBytesFromFile(0, 0, getLoadingFileCurrent());
									Util.setByteToFile(finalAdr, finalLen, src, nameFile);
								} else {
									byte [] src = Util.getBytesFromFile(0, 0, getLoadingFileDonor());
									Util.setByteToFile(finalAdr, finalLen, src, nameFile);
								}
							};
						};
						saveFile.start();
						status.setText("");
					}
				});

				item3.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent arg0) {
						String inf = "Processing ... Export " + nameNodes;
						status.setText(inf);
						final Thread saveFile = new Thread(){
							public void run(){
								byte[] src = getDataDecompFirm(donor);

								String curDon = "_Cur";
								if (donor == 1) curDon = "_Don";

								if (nameFile.toLowerCase().endsWith(".bmp")){
									byte [] dest = new byte[finalLen];
									// Throws if finalAdr plus finalLen runs past the decompressed
									// buffer.
									System.arraycopy (src, (int) finalAdr, dest, 0, finalLen);
									// the stored height is written back with its sign flipped
									int h = (int) Util.getLongFromBytes(2, 2, 0, dest);
									h = -h;
									System.arraycopy (Util.getLongToBytesRev(h, 2), 0, dest, 2, 2);
									// For example, "logo.bmp" from the donor becomes
									// "logo_data_Don.bin".
									Util.setByteToFile(0, finalLen, dest, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_data"+ curDon +".bin");
								} else if(nodes.getNameNodes().equals(StructNovatek.getNameNodessFirm() + StructNovatek.getExtBin())){
									Util.setByteToFile(0, 0, src, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_dec" + ".bin");
								} else if(nodes.getNameNodes().endsWith(".nbf")){
									Util.setByteToFile(finalAdr, finalLen, src, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_dec" +  ".nbf");
								} else if(nameFile.toLowerCase().endsWith(".jpeg")){
									// For example, "pic.jpeg" becomes "pic_Cur_dec.jpeg".
									Util.setByteToFile(finalAdr, finalLen, src, nameFile.substring(0, nameFile.lastIndexOf(".")) + curDon + "_dec" +  ".jpeg");
								}
							}
						};
						saveFile.start();
						status.setText("");
					}
				});
				item4.addActionListener(new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent arg0) {
						final String inf = "Processing ... Import to " + nameNodes;
						status.setText(inf);
						Thread importIcoOut = new Thread(){
							public void run(){

								// These are independent checks, so any name matching more than one
								// suffix runs more than one import.
								if (nodes.getNameNodes().toLowerCase().endsWith("bmp")) btnImportIconFromOut();
								if (nodes.getNameNodes().toLowerCase().endsWith("jpeg")) btnImportJpegFromOut("jpeg");
								if (nodes.getNameNodes().toLowerCase().endsWith("nbf")) btnImportJpegFromOut("nbf");
							}};
							importIcoOut.start();
							status.setText("");
					}
				});
				item5.addActionListener(new ActionListener(){

					@Override
					public void actionPerformed(ActionEvent arg0) {
						final String inf = "Processing ... Import " + nameNodes;
						status.setText(inf);
						Thread importIcoDon = new Thread(){
							public void run(){

								if (nodes.getNameNodes().toLowerCase().endsWith("bmp")) btnImportIconFromDon();
								if (nodes.getNameNodes().toLowerCase().endsWith("lng")) btnImportLangFromDon();
								if (nodes.getNameNodes().toLowerCase().endsWith("jpeg")) btnImportJpegFromDon();
								if (nodes.getNameNodes().toLowerCase().endsWith("nbf")) btnImportNbfFromDon();
								if (nodes.getNameNodes().toLowerCase().endsWith("ico")) btnImportIcoFromDon();
							}};
							importIcoDon.start();
							status.setText("");
					}
				});
				item6.addActionListener(new ActionListener(){
					public void actionPerformed(final ActionEvent arg0) {
						final String inf = item6Name;
						status.setText(inf);
						Thread loadTbl = new Thread(){
							public void run(){
							}
						};
						loadTbl.start();
						status.setText("");
					}
				});

				// Adding the same JMenuItem again moves it rather than duplicating it, so a name
				// caught by several checks shows each item once, placed where it was last added.
				if (nodes.getNameNodes().equals(StructNovatek.getNameNodessBios() + StructNovatek.getExtBin()) ||
						nodes.getNameNodes().equals(StructNovatek.getNameNodessFirm() + StructNovatek.getExtBin())){
					popup.add(item2);
					popup.add(item3);
				}
				// These suffix checks are case-sensitive and have no leading dot; the jpeg and tbl
				// checks below lowercase the name first.
				if (nodes.getNameNodes().endsWith("lng")) {
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("ico")) {
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("bmp")) {
					popup.add(item1);
					popup.add(item3);
					// Importing from outside files is offered only for the current data set, never
					// for the donor.
					if(donor == 0) popup.add(item4);
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("nbf")) {
					popup.add(item3);
					popup.add(item4);
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("bin") || nodes.getNameNodes().endsWith("pal")) {
					popup.add(item2);
				}
				if (nameFile.toLowerCase().endsWith("jpeg")) {
					popup.add(item3);
					popup.add(item5);
					if(donor == 0) popup.add(item4);
				}
				if (nameFile.toLowerCase().endsWith("tbl")){
					popup.add(item6);
				}

				popup.show(tree, x, y);
			}
		}
	}

	private void treeMenuDoubleClick(LoadingTree tree, int donor, int cont){
		if (tree.getSelectionPath() != null) {
			Object selected = tree.getSelectionPath().getLastPathComponent();
			// The selection path must have at least three levels, with a Roots at index 0 and a
			// Nodes at index 2; a shorter path or other node types throw here.
			Nodes unit = (Nodes) tree.getSelectionPath().getPath()[2];
			Roots loading = (Roots) tree.getSelectionPath().getPath()[0];
			long adr = 0;
		}
		status.setText("");
	}
}
