package org.synetor.main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingWorker;
import org.synetor.bitrate.MovieParamEditor;
import org.synetor.file.FormatsFirmNovatek;
import org.synetor.file.ScrTable;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

public class MainWindow extends JFrame {

	String loadingFileCurrent;
	String loadingFileDonor;

	public ImageIcon iOpenF = createIcon("openF.gif");

	JCheckBoxMenuItem isComp_33 = new JCheckBoxMenuItem("Compress BCL1_33)");

	public static JLabel status = new JLabel();

	ScrTable scrTableCur;
	ScrTable scrTableDon;

	Nodes scrnDataTblCur;
	Nodes scrnDataTblDon;

	
	private byte[] src;
	
	private MovieParamEditor mpeCur;
	private MovieParamEditor mpeDon;
	private MovieParamEditor mpeOut;

	private JPanel jpTableCur;
	private JPanel jpTableDon;
	private JPanel jpTableOut;
	
	private String pathBitrateOut;


	//Panels
	JScrollPane infoCurrentPanel = new JScrollPane();
	JScrollPane infoDonorPanel = new JScrollPane();
	
	/**
	 * Resolves the name relative to this class's package; returns null when the resource is
	 * missing, so iOpenF can be null and the status label then shows no icon.
	 */
	protected static ImageIcon createIcon(final String path) {
		final URL imgURL = MainWindow.class.getResource(path);
		if (imgURL != null) {
			return new ImageIcon(imgURL);
		} else {
			System.err.println("File not found " + path);
			return null;
		}
	}

	/**
	 * donor selects the target: 0 loads into the current slots and panel, 1 into the donor slots
	 * and panel.
	 */
	private void loadDialog(final int donor) {
		String loadingF = null;

		final String[] filter = { "bin" };

		String titul = "Open current FW96???A.bin";
		if (donor == 1)
			titul = "Open donor FW96???A.bin";

		loadingF = Util.frmOpen("The control file (\u0444\u043e\u0440\u043c\u0430\u0442 *.bin)", filter,
				titul);
		if (loadingF != null) {
			String curDon = "current";
			if (donor == 0)
				loadingFileCurrent = loadingF;
			else if (donor == 1) {
				loadingFileDonor = loadingF;
				curDon = "donor";
			}

			String infLabel = "The process of open the File: "
					+ loadingF + " to " + curDon + "...";
			status.setIcon(iOpenF);
			status.setText(infLabel);
			// The file is loaded before the old views are cleared, so the stale tables stay on
			// screen until loadBin returns.
			loadBin(donor);
			if (donor == 0) {
				if (scrTableCur != null) {
					infoCurrentPanel.getViewport().remove(scrTableCur);
					scrnDataTblCur = null;
				}
				if (jpTableCur != null) {
					infoCurrentPanel.getViewport().remove(jpTableCur);
					mpeCur = null;
				}
				// Empties the viewport even when neither table field was set, so nothing from the
				// previous file stays visible.
				infoCurrentPanel.getViewport().removeAll();
				infoCurrentPanel.repaint();
			} else {
				if (scrTableDon != null) {
					infoDonorPanel.getViewport().remove(scrTableDon);
					scrnDataTblDon = null;
				}
				if (jpTableDon != null) {
					infoDonorPanel.getViewport().remove(jpTableDon);
					mpeDon = null;
				}
				// The output bitrate table is shown in the donor panel, so loading a donor also
				// drops it and its editor.
				if(jpTableOut != null) {
					infoDonorPanel.getViewport().remove(jpTableOut);
					mpeOut = null;
				}
				infoDonorPanel.getViewport().removeAll();
				infoDonorPanel.repaint();
			}
			status.setText("");
			status.setIcon(null);
		}
	}
	
	public void btnCompressOutBCL1() throws ArrayIndexOutOfBoundsException {

		String nameFilter = null;
		String[] filter = null;

		String nameProcess = "compress";
		String extOut = "_comp";
		if(isComp_33.getState()) {
			nameProcess += " format BCL1_33";
			extOut += "F33";
		} else {
			nameProcess += " format BCL1_34";
			extOut += "F34";
		}

		String title = "Open " + nameProcess + " file for BCL1";

		String infoTxt = "";
		int info = -1;

		String[] inOut = Util.frmOpenInOut(nameFilter, filter, title, extOut,
				nameProcess);
		String inP = inOut[0];
		String outP = inOut[1];

		if (inP != null && !inP.isEmpty()) {
			//Both input and output paths are chosen
			if (outP != null && !outP.isEmpty()) {
				//Open in file
				File inF = new File(inP);
				String tmpNameIn = inF.getName();
				
				// Files of 16 bytes or fewer are rejected; 17 bytes is the smallest input that
				// gets compressed.
				if (inF.length() > 16) { // FOR compress
					
					infoTxt = null;
					File loadFileOut = new File(inP);

					// Any value other than 1 makes the header store the full length of the
					// compressed array rather than the length reported by compBCL1.
					int align4 = 4;
					byte[] srcDeCompOut = Util.getBytesFromFile(0, (int) loadFileOut.length(), inP);
					byte[] destCompOut = btnCompressBytesBCL1(srcDeCompOut, align4);
					if (destCompOut != null) {
						try {
							//Write compress file
							FileOutputStream writer = new FileOutputStream(outP, true);
							Util.setWritesToFile(writer, 0, destCompOut.length,
									destCompOut);
							writer.close();
							infoTxt = "BCL1. FileName : " + tmpNameIn + " (" + nameProcess + ")"
									+ Util.osCtrN() + "DeCompFileSize : "
									+ String.format("%08X", inF.length()).toUpperCase()
									+ "h/" + inF.length() + "d" + Util.osCtrN()
									+ "CompFileSize     : "
									+ String.format("%08X", destCompOut.length).toUpperCase()
									+ "h/" + (destCompOut.length) + "d" + Util.osCtrN()
									+ "InFile                 : " + inP + Util.osCtrN()
									+ "OutFile              : "
									+ outP;
							// info is the JOptionPane message type: 1 is information, 0 is error.
							// When writing fails, infoTxt stays null and no dialog is shown.
							info = 1;
						} catch (final IOException e) {
							e.printStackTrace();
						}
					}
				} else {
					infoTxt = "FileName       : "
							+ tmpNameIn + Util.osCtrN()
							+ "is not a compression... lenth File < 0x10";
					info = 0;
				}
			// infoTxt is null when compression returned nothing; btnCompressBytesBCL1 has already
			// shown its own error dialog in that case.
			if (infoTxt != null && !infoTxt.isEmpty())
				JOptionPane.showMessageDialog(this, infoTxt,
						"Compression...", info);
			}
				
		}
	}

	/**
	 * Compresses the data to BCL1 and prepends the BCL1 header.
	 */
	public byte[] btnCompressBytesBCL1(byte[] srcDeCompOut, final int align4) {
		
		// Element 0 is the compressed data without a header; element 1 is the length that is
		// written to the header only when align4 is 1.
		ArrayList compAr = FormatsFirmNovatek.compBCL1(srcDeCompOut, isComp_33.getState());
		byte[] bcl1NoHeader = (byte[]) compAr.get(0);
		int lenCompFact = (Integer) compAr.get(1);
		String infoTxt = "";
		byte[] dest = null;
		int info = 1;
		int lenComp = bcl1NoHeader.length;
		
		if ( lenComp > 0) {
			// The array is zero-filled, so the two skipped bytes after the magic stay 0.
			dest = new byte[lenComp + FormatsFirmNovatek.getHEADERBCL1_LEN()];  //byte[] append MagicHeader

			// Copy Start Head magic BCL1
			int len = 4;
			// Header layout written below: bytes 0-3 magic, 4-5 zero, 6-7 LZ_ALGO, 8-11
			// uncompressed length, 12-15 compressed block length; the data starts at 16. For a
			// 1000-byte input, bytes 8-11 hold 1000.
			int destPos = 0;
			System.arraycopy(FormatsFirmNovatek.getBCL1_MAGICB(), 0, dest, destPos, len); 
			// move pos
			destPos += len; 
			// skip 2 bytes
			len = 2;
			// move pos
			destPos += len;
			
			//Add LZ_ALGO
			byte[] lZ_ALGOB = Util.getLongToBytes(FormatsFirmNovatek.getLZ_ALGO(), len);
			System.arraycopy(lZ_ALGOB, 0, dest, destPos, len); 
			// move pos			
			destPos += len; 
			// Copy unSize
			len = 4;
			System.arraycopy(Util.getLongToBytes(srcDeCompOut.length, len), 0, dest, destPos, len);
			// move pos
			destPos += len;
			// Add Size BCl_block; align4 == 1 uses the actual compressed length
			if(align4 == 1)
				lenComp = lenCompFact;
			System.arraycopy(Util.getLongToBytes(lenComp, len), 0, dest, destPos, len);
			destPos += len;
			System.arraycopy(bcl1NoHeader, 0, dest, destPos, lenComp);			
		
			if(lenComp == -1) { 
				infoTxt = "FileName is not a compression... ";
				info = 0;
			}
			// Clears only the local reference; the caller's array is unaffected.
			srcDeCompOut = null;
		} else {
			infoTxt = "FileName is not a compression... ";
			info = 0;
		}
		if (infoTxt != null && !infoTxt.isEmpty())
			JOptionPane.showMessageDialog(this, infoTxt,
					"Compression...", info);
		return dest;
	}
	
	// File
	public void btnDecompressOutFirmBCL1(final String extF)
			throws ArrayIndexOutOfBoundsException {

		String nameFilter = null;
		String[] filter = null;
		String title = "Open decompress file for BCL1";
		String extOut = "_dec";
		String nameProcess = "decompress";

		String infoTxt = "";
		int info = -1;

		// out[0] - input path ; out[1] - output path
		String[] inOut = Util.frmOpenInOut(nameFilter, filter, title, extOut,
				nameProcess);
		String inP = inOut[0];
		String outP = inOut[1];

		if (inP != null && !inP.isEmpty()) {
			// Both input and output paths are chosen
			if (outP != null && !outP.isEmpty()) {
				// Open in file
				File loadFileOut = new File(inP);
				String tmpNameIn = loadFileOut.getName();
				// Inputs of 16 bytes or fewer cannot hold a BCL1 header and are rejected without
				// being parsed.
				if (loadFileOut.length() > 16) {

					infoTxt = null;
					long lenDec = 0;

					byte[] srcCompOut = Util.getBytesFromFile(0,
							(int) loadFileOut.length(), inP);

					FormatsFirmNovatek deCompress = new FormatsFirmNovatek(this,
							srcCompOut, -1);		
					int typeCompBCL1 = deCompress.getTypeStartBCL1();
					// A type of 0 or less leaves lenDec at 0, so the "no BCL signature" message is
					// shown.
					if(typeCompBCL1 > 0) {
						try {
							lenDec = deCompress.unCompBCL1(outP);
						} catch (final IOException e) {
							e.printStackTrace();
						}
						if (lenDec > 0) {
							infoTxt = "FileNameIn : " + tmpNameIn + Util.osCtrN()
									+ "FileNameOut : " + outP
									+ Util.osCtrN()
									+ "BCL1 start: "
									+ String.format("%08X", (long) deCompress.getStartBCL1())
											.toLowerCase()
									+ "h/"
									+ deCompress.getStartBCL1()
									+ "d"
									+ Util.osCtrN()
									+ "CompFileSize : "
									+ String.format("%08X", loadFileOut.length()).toLowerCase()
									+ "h/"
									+ loadFileOut.length()
									+ "d"
									+ Util.osCtrN()
									+ "RealFileSizeDec  : "
									+ String.format("%08X", lenDec).toLowerCase()
									+ "h/" + lenDec + "d" + Util.osCtrN();
							info = 1;
						}
					} 
					// -1 is the decoder's failure result; 0 also covers an IOException, because
					// lenDec keeps its initial value.
					if (lenDec == -1) {
						infoTxt = "FileName       : "
								+ tmpNameIn
								+ Util.osCtrN()
								+ "is not a decompression... "
								+ " typeBCL1 = " +typeCompBCL1 + Util.osCtrN()
								+ "Error! Decompression error, maybe due to wrong input file compression format.";

						info = 0;
					} else if (lenDec == 0) {
						infoTxt = "FileName       : "
								+ tmpNameIn
								+ Util.osCtrN()
								+ "is not a decompression... "
								+ Util.osCtrN()  
								+ "Error! Decompression error, no BCL signature to a given offset in the firmware...";

						info = 0;
					}
					// clear
					srcCompOut = null;
					deCompress.setSrc(null);
				} else {
					infoTxt = "FileName       : "
							+ tmpNameIn + Util.osCtrN()
							+ "is not a decompression... "
							+ Util.osCtrN()
							+ "Error! Decompression error, maybe due to wrong input file compression format.";
					info = 0;
				}
				if (!infoTxt.isEmpty())
					JOptionPane.showMessageDialog(this, infoTxt,
							"Decompression...", info);
			}
		}
	}


	public void btnDecompressOutBCL1(final String extF)
			throws ArrayIndexOutOfBoundsException {
			
			String nameFilter = null;
			String[] filter = null;
			String title = "Open decompress file for BCL1";
			String extOut = "_dec";
			String nameProcess = "decompress";
			String infoTxt = "";
			int info = -1;

			// out[0] - input path ; out[1] - output path
			String[] inOut = Util.frmOpenInOut(nameFilter, filter, title, extOut,
					nameProcess);
			String inP = inOut[0];
			String outP = inOut[1];

			// Both input and output paths are chosen
			if (inP != null && !inP.isEmpty() && outP != null && !outP.isEmpty()) {
				// Open in file
				File loadFileOut = new File(inP);
				String tmpNameIn = loadFileOut.getName();
				if (loadFileOut.length() > 16) {
					
					infoTxt = null;
					long lenDec = 0;

					byte[] srcCompOut = Util.getBytesFromFile(0,
							(int) loadFileOut.length(), inP);
					//Std CompressBCL1
					FormatsFirmNovatek deCompress = new FormatsFirmNovatek(this, srcCompOut);
					// Unlike the firmware variant, this locates the BCL1 block by offset; a
					// negative offset means none was found.
					int adrBCL1 = (int) deCompress.getBcl1Off();
					if(adrBCL1 >= 0) {
						try {
							lenDec = deCompress.unCompBCL1(outP, adrBCL1);
						} catch (final IOException e) {
							e.printStackTrace();
						}

						if(lenDec > 0) {							
							infoTxt = "FileNameIn : "
									+ tmpNameIn + Util.osCtrN()
									+ "FileNameOut : " + outP
									+ Util.osCtrN()
									+ "BCL1 start: "
									+ String.format("%08X",
											(long) deCompress.getStartBCL1())
											.toLowerCase() + "h/"
									+ deCompress.getStartBCL1() + "d" + Util.osCtrN()
									+ "CompFileSize : "
									+ String.format("%08X", loadFileOut.length())
											.toLowerCase() + "h/" + loadFileOut.length()
									+ "d" + Util.osCtrN()
									+ "RealFileSizeDec  : "
									+ String.format("%08X", lenDec).toLowerCase()
									+ "h/" + lenDec + "d" + Util.osCtrN();
							info = 1;		
						}
					}
					
					// Every failure path, including a missing offset and an IOException, ends
					// here, so infoTxt is always non-null by the time it is checked below.
					if (lenDec <= 0) {
						infoTxt = "FileName       : "
								+ tmpNameIn
								+ Util.osCtrN()
								+ "is not a decompression... "
								+ Util.osCtrN()  
								+ "Error! Decompression error, no BCL signature to a given offset in the firmware...";
					
							info = 0;
						}
					// clear
					srcCompOut = null;
					deCompress.setSrc(null);
				} else {
					infoTxt = "FileName       : "
							+ tmpNameIn + Util.osCtrN()
							+ "is not a decompression... "
							+ Util.osCtrN()
							+ "Error! Decompression error, maybe due to wrong input file compression format.";
					info = 0;
				}
				if (!infoTxt.isEmpty())
					JOptionPane.showMessageDialog(this, infoTxt,
							"Decompression...", info);
			}
	}
	
	public void btnCodeFindBitrateOut() {

		byte[] src = null;

		String extF = "bin";
		String nameFilter = null;
		String[] filter = null;
		String title = "Open firmware Novatec for find table Bitrate";

		String infoTxt = "";
		final int newKS = -1;
		int info = -1;
		
		String outP = null;

		nameFilter = "*." + extF;
		filter = new String[1];
		filter[0] = extF;
		title += " " + extF;

		final String inP = Util.frmOpen(nameFilter, filter, title);
		String nameProc = "";				
		
		if(inP != null && !inP.isEmpty()) {							
			File loadFile = new File(inP);
			// Kept in a field because the worker's done() builds the table title from it.
			pathBitrateOut = loadFile.getAbsolutePath();						
			if(loadFile.length() > 0x10) {
				infoTxt = "";
				src = Util.getBytesFromFile(0, (int)loadFile.length(), inP);	
				int offStartHeader = (int)Util.getAdrFirstFromBytes(0, 0, src, FormatsFirmNovatek.getSTARTFIRMHEADATTR());
				// An offset of 0 is treated the same as not found; nameProc then stays "" and
				// analysis still runs.
				if(offStartHeader > 0) {
					nameProc = Util.getStringFromBytes(offStartHeader, 8, src, 1, -1);
				}
			}								
		}
		
		// nameProc is never null here, so only a missing file or one of 16 bytes or fewer skips
		// the analysis.
		if (src != null && nameProc != null) {
			
			mpeOut = new MovieParamEditor(src, nameProc, inP);
			
			// analyze() runs off the event thread; done() runs on it, so the dialogs and the table
			// are created there.
			final SwingWorker<Integer, Object> sw = new SwingWorker<Integer, Object>() {
				@Override
				protected Integer doInBackground() throws Exception {
					return mpeOut.analyze();
				}

				@Override
				protected void done() {
					try {
						final int count = get();						
						if (count <= 0) {
							final String infoTxt = "File does not contain any valid movie parameters.";
							final int info = 0;
							JOptionPane.showMessageDialog(MainWindow.this,
									infoTxt, "An error occured:",
									info);
						} else // Dialog
						{							
							// -1 marks the output table, as opposed to 1 for the donor.
							addMovieParamTable(mpeOut.getParams(), pathBitrateOut,
									-1);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				}
			};
			sw.execute();
		}	
	}
	
	//Find bitrate Table in the Firmware int by curdon
	public void btnCodeFindBitrateFW(byte[] src, String nameProc, int curdon) {
		
		// Runs analyze() on the caller's thread and discards its count; curdon values other than 0
		// and 1 do nothing.
		if (src != null && nameProc != null) {
		
			if (curdon == 0) {
				setMpeCur(new MovieParamEditor(src, nameProc));
				try {
					getMpeCur().analyze();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			} else if (curdon == 1) {
				setMpeDon(new MovieParamEditor(src, nameProc));
				try {
					getMpeDon().analyze();
				} catch (final IOException e) {
					e.printStackTrace();
				}
			}		
		}			
	}
	
	//Find bitrate table in the donor FW
	public void btnCodeFindBitrateDon(String nameProc) {
		
		byte[] src = null;
		
		src = getDataDecompFirm(1);	
		// When no decompressed donor data is available, the method returns silently without
		// showing a dialog.
		if (src != null && nameProc != null) {
		
			mpeDon = new MovieParamEditor(src, nameProc);
			
			final SwingWorker<Integer, Object> sw = new SwingWorker<Integer, Object>() {
				@Override
				protected Integer doInBackground() throws Exception {
					return mpeDon.analyze();
				}

				@Override
				protected void done() {
					try {
						final int count = get();
						if (count <= 0) {
							final String infoTxt = "Donor does not contain any valid movie parameters.";
							final int info = 0;
							JOptionPane.showMessageDialog(MainWindow.this,
									infoTxt, "An error occured:",
									info);
						} else // Dialog
						{
							
							addMovieParamTable(mpeDon.getParams(),
									"Donor",
									1);
						}
					} catch (final Exception e) {
						e.printStackTrace();
					}

				}
			};
			sw.execute();
		}			
	}
}
