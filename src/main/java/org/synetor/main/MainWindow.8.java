package org.synetor.main;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;

import org.synetor.bitrate.MediaTableModel;
import org.synetor.bitrate.MovieParam;
import org.synetor.bitrate.MovieParamEditor;
import org.synetor.bitrate.Ratio;
import org.synetor.bitrate.RatioCellEditor;
import org.synetor.bitrate.RatioCellRenderer;
import org.synetor.file.FormatsFirmNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

public class MainWindow extends JFrame {
	
	/** Путь к файлу текущей прошивки **/
	String loadingFileCurrent;
	
	/** Путь к файлу донора прошивки **/
	String loadingFileDonor;
	
	/** Загрузочные иконки **/
	public ImageIcon iSaveF = createIcon("saveF.gif");

	/** Итемы пункта меню Properties **/
	JCheckBoxMenuItem isComp_33 = new JCheckBoxMenuItem("Compress BCL1_33)");
	JCheckBoxMenuItem isComp_34 = new JCheckBoxMenuItem("Compress BCL1_34)");
	JCheckBoxMenuItem isSetTblDon = new JCheckBoxMenuItem("Load from tbl for Cur with codePage Don)");

	boolean changeCur;
	public static JLabel status = new JLabel();
	
	/** Текущее дерево с загруженным файлом **/
	LoadingTree currentTree;
	
	/** Распакованная прошивка **/
	private byte[] dataDecompCurFirm;
	private byte[] dataDecompDonFirm;
	private byte[] src;
	
	/** Палитра Cur и Don **/
	private byte[] palitraCur;
	private byte[] palitraDon;

	/** Редактор Movie Params Cur и Don, и Out для настройки битрейта**/
	private MovieParamEditor mpeCur;
	private MovieParamEditor mpeDon;
	private MovieParamEditor mpeOut; 
	
	/** Панели битрейта **/
	private  JPanel jpTableCur;
	private  JPanel jpTableDon;
	private  JPanel jpTableOut;
	
	private  boolean changeTableCur;
	private  boolean changeTableOut;
	
	private  MediaTableModel mtmCur;
	private  MediaTableModel mtmDon;
	private  MediaTableModel mtmOut;
	
	/** Путь к файлу битрейта**/
	private  String pathBitrateOut;
	
	JScrollPane infoCurrentPanel = new JScrollPane();
	JScrollPane infoDonorPanel = new JScrollPane();

	
	public void btnSaveAsCur(){
		if( loadingFileCurrent != null ){
			if( currentTree != null && currentTree.getSelectionPath()!=null ){
				// The path must contain a '.'. Example: "fw.bin" is offered as "fw_NEW.bin".
				String outP = loadingFileCurrent.substring(0, loadingFileCurrent.lastIndexOf(".")) + "_NEW" + ".bin";
				String nameFilter = "*.bin";
				String[] filter = {"bin"};
				String title = "Save file firware Novatek *.bin";
   			    String dir = null;
				outP = Util.frmSave(nameFilter, filter, title, outP, dir);
				if( outP != null){
	        		String infLabel = "Save current as firmWare with BCL1...";
					status.setIcon(iSaveF);
	        		status.setText(infLabel);
	        		// Element 1 of the selection path is the node just below the root. However
	        		// deep the selection is, that ancestor supplies all firmware parameters, so
	        		// the selection must not be the root itself.
	        		Nodes nodeMain = (Nodes) currentTree.getSelectionPath().getPath()[1];
	        		String procName = nodeMain.getProcName();
	        		// The characters after the first two must be decimal digits, or a
	        		// NumberFormatException is thrown.
	        		int numberProc = Integer.valueOf(procName.substring(2));
	        		int startBCL1 = (int) nodeMain.getStartRez();
	        		int startFirmHead = nodeMain.getStartFirmHead();
	        		int offFirmSizeDec = startFirmHead + FormatsFirmNovatek.getFIRMSIZEDEC_OFFSET();
	        		int offKSNoArc = startFirmHead + FormatsFirmNovatek.getKSNOARC_OFFSET();
					int ks = nodeMain.getKs();
					int ksArc = nodeMain.getKsArc();
					int baseVal = nodeMain.getBaseVal();
					int skipKS = nodeMain.getSkipKS();
					int typeBCl = nodeMain.getTypeStartBCL1();
					int lenAterBCL1 = nodeMain.getLenAterBCL1();
					int oldKS = ks;
					// Used only for the report: the unpacked checksum, or the packed one when the
					// former is 0.
					if( ks == 0 ) oldKS = ksArc;
					
					int ksNew = 0;
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcCurNew = null;
					// The block between startBCL1 and the trailing part, e.g. 1000 - 200 - 100 =
					// 700 bytes.
					int lenBCL1 = srcCur.length - startBCL1 - lenAterBCL1;
					try {
						// Opened in append mode, so an existing file of that name keeps its old
						// bytes and the image is written after them.
						FileOutputStream writer = new FileOutputStream( outP, true );
						if(typeBCl < FormatsFirmNovatek.getTYPESTARTBCL_7()){
							int align4 = 1;
							// Alignment passed to the compressor: 4 when the number exceeds 96400,
							// otherwise 1.
							if(numberProc > 96400) align4 = 4;
							// Types above TYPESTARTBCL_2 keep the bytes before startBCL1 as they
							// are and compress only the block from startBCL1 on.
							if( typeBCl > FormatsFirmNovatek.getTYPESTARTBCL_2() ){
								byte[] srcBCL1 = new byte[lenBCL1];
								System.arraycopy(srcCur, startBCL1, srcBCL1, 0, srcBCL1.length);
								byte[] srcBCL1Comp = btnCompressBytesBCL1(srcBCL1, align4);
								int lenFW = startBCL1 + srcBCL1Comp.length;
								// Rounds up to a multiple of 4, e.g. 1001 becomes 1004. The new
								// array supplies zero bytes for the padding.
								int lenFW4 = (int) Util.alignLenLong(lenFW, 4);
								int len = 4;
								byte[] lenFWB = Util.getLongToBytesRev(lenFW4, len);
								srcCurNew = new byte[lenFW4];
								System.arraycopy(srcCur, 0, srcCurNew, 0, startBCL1);
								System.arraycopy(lenFWB, 0, srcCur, offFirmSizeDec, len);
								System.arraycopy(srcBCL1Comp, 0, srcCurNew, startBCL1, srcBCL1Comp.length);
								// The checksum is computed over the finished image, padding
								// included, before the two checksum bytes are stored at skipKS.
								ksNew = FormatsFirmNovatek.calcChecksumNovatec( srcCurNew, baseVal, skipKS );
								len = 2;
								byte[] ksB = Util.getLongToBytesRev(ksNew, len);
								System.arraycopy(ksB, 0, srcCurNew, skipKS, len);
								Util.setWritesToFile( writer, 0, 0, srcCurNew );
							} else {
								// For this type the image is taken from offset 0, header included.
								// Its size field and unpacked checksum are patched first, and then
								// the whole buffer is compressed. The inner checksum must already
								// be in place, because it ends up inside the compressed data.
								byte[] srcBCL1 = new byte[lenBCL1 ];
								int len = 4;
								int lenFW4 = lenBCL1;
								byte[] lenFWB = Util.getLongToBytesRev(lenFW4, len);
								System.arraycopy(srcCur, 0, srcBCL1, 0, srcBCL1.length);
								System.arraycopy(lenFWB, 0, srcBCL1, offFirmSizeDec, len);
								int ksNewNoArc = FormatsFirmNovatek.calcChecksumNovatec( srcBCL1, nodeMain.getBaseValNoArc(), offKSNoArc );
								len = 2;
								byte[] ksNewNoArcB = Util.getLongToBytesRev(ksNewNoArc, len);
								System.arraycopy(ksNewNoArcB, 0, srcBCL1, offKSNoArc, len);
								
								byte[] srcBCL1Comp = btnCompressBytesBCL1(srcBCL1, align4);
								ksNew = FormatsFirmNovatek.calcChecksumNovatec( srcBCL1Comp, baseVal, skipKS );
								len = 2;
								byte[] ksB = Util.getLongToBytesRev(ksNew, len);
								System.arraycopy(ksB, 0, srcBCL1Comp, skipKS, len);
								// The trailing part after the original block is copied unchanged
								// behind the compressed block.
								int lenFW = srcBCL1Comp.length + lenAterBCL1;
								lenFW4 = (int) Util.alignLenLong(lenFW, 4);
								srcCurNew = new byte[lenFW4];
								System.arraycopy(srcBCL1Comp, 0, srcCurNew, 0, srcBCL1Comp.length);
								if(lenAterBCL1 > 0){
									int offStartSecond = srcCur.length - lenAterBCL1;
									System.arraycopy(srcCur, offStartSecond, srcCurNew, srcBCL1Comp.length, lenAterBCL1 );
									// Only for TYPESTARTBCL_2: compression moves the trailing
									// part, so a field at STARTBCL1_2_OFFSET inside that part gets
									// a new absolute address. Example: 5000 compressed bytes give
									// the address 5000 + LENHEADER2.
									if( typeBCl == FormatsFirmNovatek.getTYPESTARTBCL_2() ){
										int offAdrBCL1_2 = srcBCL1Comp.length + FormatsFirmNovatek.getSTARTBCL1_2_OFFSET();
										int absAdrBCL1_2 = srcBCL1Comp.length + FormatsFirmNovatek.getLENHEADER2();
										len = 4;
										byte[] absAdrBCL1_2B = Util.getLongToBytesRev(absAdrBCL1_2, len);
										System.arraycopy(absAdrBCL1_2B, 0, srcCurNew, offAdrBCL1_2, len);
									}
								}
								Util.setWritesToFile( writer, 0, 0, srcCurNew );
							}
						} else {
							// Types from TYPESTARTBCL_7 up are written uncompressed. The checksum
							// is patched into srcCur, which is the array returned by
							// getDataDecompFirm(0), so the loaded data changes too.
							ksNew = FormatsFirmNovatek.calcChecksumNovatec( srcCur, baseVal, skipKS );
							int len = 2;
							byte[] ksB = Util.getLongToBytesRev(ksNew, len);
							System.arraycopy(ksB, 0, srcCur, skipKS, len);
							Util.setWritesToFile( writer, 0, 0, srcCur );
						}
						writer.close();
						srcCurNew=null;
						// Reached only when every write succeeded; after an IOException the
						// changed flag stays set.
						setChangeCur(false);
						// Values are shown in hex masked to 16 bits and then in decimal, e.g.
						// 0x1A2B gives "1A2B/6699d".
						String infoTxt = "File outPut      : " + outP + Util.osCtrN()
									   + "File  inPut       : " + loadingFileCurrent+ Util.osCtrN()
									   + "Old          KS   : " + String.format("%04X", oldKS & 0x0000FFFF).toUpperCase()
									   + "/" + oldKS +"d" + Util.osCtrN()
									   + "Calc new KS   : " + String.format("%04X", ksNew & 0x0000FFFF).toUpperCase() 
									   + "/" + ksNew + "d" + Util.osCtrN()
									   + "Offset KS       : " + String.format("%04X", skipKS & 0x0000FFFF).toUpperCase() 
									   + "/" + skipKS + "d" + Util.osCtrN()
									   + "Base val         : " + String.format("%08X", baseVal & 0xFFFFFFFF).toUpperCase() 
									   + "/" + baseVal + "d"
									   ;
				        JOptionPane.showMessageDialog(this, infoTxt ,"Save current as firmWare with BCL1...", JOptionPane.INFORMATION_MESSAGE);
					} catch (IOException e) {e.printStackTrace();}
	        		// The status line is cleared whether or not the save failed.
	        		status.setText("");
	        		status.setIcon(null);
				}
			}
		}
	} 

	public void btnFindPropOneNovatek(ActionEvent evt){
		String outPath = Util.frmOpen( null, null, "Find text in file");
		if(outPath != null){
			String dirFileFrom = outPath;
			String dirFileTo = outPath + ".txt";
			File fileTo = new File(dirFileTo);
			// The writer appends, so an old result file is deleted first to avoid mixing runs.
			if( fileTo.isFile() ) fileTo.delete();
			try {
				FileOutputStream writer = null;
				writer = new FileOutputStream( dirFileTo, true );
				byte[] inB = Util.getBytesFromFile(0, 0, dirFileFrom);
				// Искомая разница между двумя адресами
				int offSkip = 78704;
				int endOff = 3996920;
				String conStr = null;
				int len = 4;
				int order = 0;
				int skipAdr = 4;
				// The bound inB.length - len keeps a full 4-byte word available at every offset.
				for (long adrStartCur = 0; adrStartCur < endOff && adrStartCur <= inB.length - len; adrStartCur += len) {
					long adrCur = Util.getLongFromBytes(adrStartCur, len, order, inB); 
					// Only words with a positive value start a pair.
					if( adrCur > 0 ) {
						for (long adrStartNext = adrStartCur + len; adrStartNext < endOff && adrStartNext <= inB.length - len; adrStartNext += len) {
							long adrNext = Util.getLongFromBytes(adrStartNext, len, order, inB); 
							if( adrNext - adrCur == offSkip ){
								byte[] conByte = new byte[len];
								conStr = "adrStartStr: " 		+ String.format("%08X", adrStartCur & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrCur: " 			+ String.format("%08X", adrCur & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrStartNext: " 	+ String.format("%08X", adrStartNext & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrNext: " 		+ String.format("%08X", adrNext & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrDelta: " 		+ String.format("%08X", (adrStartNext - adrStartCur) & 0xFFFFFFFF).toLowerCase()  + Util.osCtrN();
								writer.write(conStr.getBytes(Util.pCode()));
								writer.flush();
							}
						}
					} 
				}
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			JOptionPane.showMessageDialog(this, 
					"Поиск адресов в " + outPath + " завершен." + Util.osCtrN()
					+ "Результат в файле " + dirFileTo, 
					"Предупреждение", JOptionPane.PLAIN_MESSAGE);
		}
	}
	
	public String getLoadingFileCurrent() {
		return loadingFileCurrent;
	}

	public void setLoadingFileCurrent(String loadingFileCurrent) {
		this.loadingFileCurrent = loadingFileCurrent;
	}

	public String getLoadingFileDonor() {
		return loadingFileDonor;
	}

	public void setLoadingFileDonor(String loadingFileDonor) {
		this.loadingFileDonor = loadingFileDonor;
	}

	/**
	 * isComp_33 and isComp_34 are kept opposite: setting one stores the inverse for the other. The
	 * other menu item is then refreshed from the properties.
	 */
	public void jItemisComp_33ActionPerformed(boolean e){
		
		if (e) {
			Util.getPropJNov().setProperty("isComp_33", "true"); 
			Util.getPropJNov().setProperty("isComp_34", "false"); 
		} else {
			Util.getPropJNov().setProperty("isComp_33", "false"); 
			Util.getPropJNov().setProperty("isComp_34", "true"); 
		}
		isComp_34.setState(Util.isComp_34());
	}

	public void jItemisComp_34ActionPerformed(boolean e){
		
		if (e) {
			Util.getPropJNov().setProperty("isComp_34", "true"); 
			Util.getPropJNov().setProperty("isComp_33", "false"); 
		} else {
			Util.getPropJNov().setProperty("isComp_34", "false"); 
			Util.getPropJNov().setProperty("isComp_33", "true"); 
		}
		isComp_33.setState(Util.isComp_33());
	}
	
	public void jItemisSetTblDonActionPerformed(boolean e){
		
		if (e) {
			Util.getPropJNov().setProperty("isSetTblDon", "true"); 
		} else {
			Util.getPropJNov().setProperty("isSetTblDon", "false"); 
		}
		isSetTblDon.setState(Util.isSetTblDon());
	}
	
	/**
	 * Any nonzero donor selects the donor data.
	 */
	public byte[] getDataDecompFirm(int donor) {
		if( donor == 0){
			return dataDecompCurFirm;
		} else {
			return dataDecompDonFirm;
			}
	}
	
	public void setDataDecompFirm(byte[] dataDecompFirm, int donor) {
		if( donor == 0){
			this.dataDecompCurFirm = dataDecompFirm;
		} else {
			this.dataDecompDonFirm = dataDecompFirm;
		}
	}

	public byte[] getSrc() {
		return src;
	}

	public void setSrc(byte[] src) {
		this.src = src;
	}	
	
	public boolean isChangeCur() {
		return changeCur;
	}

	public void setChangeCur(boolean changeCur) {
		this.changeCur = changeCur;
	}

	public  boolean isChangeTableCur() {
		return changeTableCur;
	}

	public  void setChangeTableCur(boolean isChangeTableCur) {
		this.changeTableCur = isChangeTableCur;
	}

	public  boolean isChangeTableOut() {
		return changeTableOut;
	}

	public  void setChangeTableOut(boolean isChangeTableOut) {
		this.changeTableOut = isChangeTableOut;
	}	
	
	public byte[] getPalitra(int donor) {
		if(donor == 0){
			return palitraCur;
		} else {
			return palitraDon;
		}
	}

	/**
	 * Only 0 and 1 are stored; any other donor value is ignored, while getPalitra returns the
	 * donor palette for every nonzero value.
	 */
	public void setPalitra(byte[] palitra, int donor) {
		if(donor == 0){
			this.palitraCur = palitra;
		} else if(donor == 1) {
			this.palitraDon = palitra;
		}
	}

	public MovieParamEditor getMpeCur() {
		return mpeCur;
	}

	public void setMpeCur(MovieParamEditor mpeCur) {
		this.mpeCur = mpeCur;
	}

	public MovieParamEditor getMpeDon() {
		return mpeDon;
	}

	public void setMpeDon(MovieParamEditor mpeDon) {
		this.mpeDon = mpeDon;
	}
	
	/**
	 * curdon must be -1 (Out), 0 (current) or 1 (donor). Out and donor both go into
	 * infoDonorPanel, so showing one replaces the other. Change flags are reset for Out and
	 * current only.
	 */
	private  void addMovieParamTable( List<MovieParam> l, String pathBitrate, int curdon){
		JPanel jpTable = null;
		if(curdon == -1){
			if( jpTableOut != null ){
				infoDonorPanel.getViewport().removeAll();
				infoDonorPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			} 
			jpTable = jpTableOut;
			setChangeTableOut(false);
		} else if (curdon == 0){
			if( jpTableCur != null ){
				infoCurrentPanel.getViewport().removeAll();
				infoCurrentPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			} 
			jpTable = jpTableCur;
			setChangeTableCur(false);
		} else if (curdon == 1){
			if( jpTableDon != null ){
				infoDonorPanel.getViewport().removeAll();
				infoDonorPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			} 
			jpTable = jpTableDon;
		}
		jpTable = new JPanel();
		jpTable.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), 
								pathBitrate) );
		JTable jtMovieParams = null;
		List<Ratio> listRatio = new ArrayList<Ratio>();
	    for( String ratio : Ratio.masRatio ) listRatio.add( new Ratio(ratio) );

		if (curdon == 0){
			mtmCur = new MediaTableModel(l, this, curdon); 
			jtMovieParams = new JTable(mtmCur);
		    // Get and set our custom renderer and editor
			jtMovieParams.setDefaultRenderer(Ratio.class, new RatioCellRenderer());  
		    jtMovieParams.setDefaultEditor(Ratio.class, new RatioCellEditor(listRatio) );
	    } else if (curdon == 1){
			mtmDon = new MediaTableModel(l, this, curdon);
			jtMovieParams = new JTable(mtmDon);
		    // Get and set our custom renderer and editor
			jtMovieParams.setDefaultRenderer(Ratio.class, new RatioCellRenderer());
		    jtMovieParams.setDefaultEditor(Ratio.class, new RatioCellEditor(listRatio) );
	    } else if (curdon == -1){
			mtmOut = new MediaTableModel(l, this, curdon);
			jtMovieParams = new JTable(mtmOut);
			jtMovieParams.setDefaultRenderer(Ratio.class, new RatioCellRenderer());
		    jtMovieParams.setDefaultEditor(Ratio.class, new RatioCellEditor(listRatio) );
	    } 
			jtMovieParams.setAutoCreateRowSorter(true);
			jtMovieParams.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			jtMovieParams.setPreferredScrollableViewportSize( jtMovieParams.getPreferredSize() );
			jtMovieParams.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
			JScrollPane jspTable = new JScrollPane(jtMovieParams);
			// Кнопка Save для панели Out
			if(curdon == -1){
				JButton btnSave = new JButton( "Save" );
				btnSave.addActionListener( new ActionListener() {
			        public void actionPerformed( ActionEvent ae ) {
			        	// With no bitrate path set, Save does nothing and shows no message.
			        	if (pathBitrateOut != null && !pathBitrateOut.isEmpty()){
				        	// The editor is applied only when the Out table was changed since it
				        	// was built.
				        	if(isChangeTableOut()){
				        		try {
									mpeOut.apply();
					        		String infoTxt = " Bitrate table in file " + pathBitrateOut + " successfully updated.";
									int info = JOptionPane.INFORMATION_MESSAGE;
									JOptionPane.showMessageDialog(MainWindow.this, infoTxt, "Infjrmation message",
											info );
								} catch (IOException e1) {
									e1.printStackTrace();
								}
				        	} else {
				        		String infoTxt = " Bitrate table in window Don is not changed.";
								int info = JOptionPane.INFORMATION_MESSAGE;
								JOptionPane.showMessageDialog(MainWindow.this, infoTxt, "Infjrmation message",
										info );
				        	}
			        	}
			        }
				});
				jpTable.add(btnSave, BorderLayout.CENTER); 
			}
			jpTable.add(jspTable);
			if( curdon == 0 ){
				infoCurrentPanel.getViewport().add(jpTable, BorderLayout.CENTER);
			} else {
				infoDonorPanel.getViewport().add(jpTable, BorderLayout.CENTER);
			} 
	}
	
	//Add a listener for the Copy and Paste actions
	private void addActionCommandListener(final JTable table, final int curdon) {
		// A paste marks the Out table as changed for curdon -1, and marks the current firmware as
		// changed for 0. A donor paste marks nothing.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				if (event.getActionCommand().equals("Copy")) {
					doCopy(table);
				} else if (event.getActionCommand().equals("Paste")) {
					doPaste(table);
					if( curdon == -1 ){
						setChangeTableOut(true);
					} else if(curdon == 0){
						setChangeCur(true);
					} 
				}
			}
		};

		// Register the listener to receive these actions
		KeyStroke copy = KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false);
		table.registerKeyboardAction(listener, "Copy", copy,
				JComponent.WHEN_FOCUSED);

		KeyStroke paste = KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false);
		table.registerKeyboardAction(listener, "Paste", paste,
				JComponent.WHEN_FOCUSED);
	}

	/**
	 * Copy selected cell to the clipboard.
	 * 
	 * @param table
	 *            The source table
	 */
	private void doCopy(JTable table) {
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();
		// Nothing is copied unless a cell is selected.
		if (col == -1 | row == -1) {
			return;
		}
		Object value = table.getValueAt(row, col);
		String data;
		// Empty cells copy as an empty string.
		if (value == null) data = ""; else data = value.toString(); 
		StringSelection selection = new StringSelection(data);

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		clipboard.setContents(selection, selection);
	}

	private void doPaste(JTable table) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable content = clipboard.getContents(MainWindow.this);
		if (content != null) {
			try {
				Object paste;
				// Column 4 is parsed as a Short and the others as an Integer. The clipboard text
				// must be a decimal number in range; a NumberFormatException is not caught here.
				if(table.getSelectedColumn() == 4) {
					paste = Short.parseShort((String) content.getTransferData(DataFlavor.stringFlavor) );
				} else {
					paste = Integer.parseInt((String) content.getTransferData(DataFlavor.stringFlavor));
				}
				int col = table.getSelectedColumn();
				int row = table.getSelectedRow();
				
				// The value is parsed before this check, so unparsable text throws even for a
				// read-only cell.
				if(table.isCellEditable(row, col)){
					table.setValueAt(paste, row, col);
				}
			} catch (UnsupportedFlavorException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
}
