/*
 * Loads, browses, edits and re-packs camera firmware images in a Swing frame. loadDialog stores a
 * chosen path and calls loadBin, where StructNovatek turns the file bytes into the Roots behind a
 * tree. Selecting a node then drives treeSelectionChanged, which renders text lists, images,
 * string tables or bitrate tables read from the decompressed buffers behind getDataDecompFirm.
 * Imports, table writes and pastes change the current buffer in place and set changeCur, which
 * isSaveCur checks before an open or exit. btnSaveAsCur packs that buffer back with a BCL1 header
 * and a fresh checksum, and the Service menu runs the same helpers on files chosen in dialogs.
 */
package org.synetor.main;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Robot;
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
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingWorker;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import org.synetor.bitrate.MediaTableModel;
import org.synetor.bitrate.MovieParam;
import org.synetor.bitrate.MovieParamEditor;
import org.synetor.bitrate.Ratio;
import org.synetor.bitrate.RatioCellEditor;
import org.synetor.bitrate.RatioCellRenderer;
import org.synetor.file.DeCodeExample;
import org.synetor.file.FormatsFirmNovatek;
import org.synetor.file.ScrTable;
import org.synetor.file.ScrTableFind;
import org.synetor.file.StructNovatek;
import org.synetor.file.TxtNovatek;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.LoadingTreeModel;
import org.synetor.tree.Nodes;
import org.synetor.tree.Roots;
import org.synetor.utils.ComboBoxCellItem;
import org.synetor.utils.Util;

/**
 * Main frame. Menu items are created as fields, and addActionListeners wires each one to its
 * handler.
 * <p>
 * Main window holding two firmware images side by side: the current one, which is edited, and a
 * donor, which parts are copied from.
 * <p>
 * Main frame with two side-by-side views of firmware data. Throughout, donor 0 selects the Current
 * image and pane; any other value selects the Donor side.
 */
@SuppressWarnings("SpellCheckingInspection")
public class MainWindow extends JFrame{
	

	private static final long serialVersionUID = -5218675814360823975L;
	/**
	 * Version text shown in the window title and in the About and Help dialogs.
	 */
	public static String verSyneTor = "0.093 from 14/04/2018"; 
	/**
	 * Scroll panes that host the current and donor trees; loadBin adds each new tree to the
	 * viewport, which replaces the previous tree because a viewport shows a single view.
	 */
	JScrollPane currentTreePanel = new JScrollPane();
	JScrollPane donorTreePanel = new JScrollPane();
	/**
	 * GridBag panel at the centre of the frame; compose places both tree panes and the three info
	 * panes in it.
	 */
	JPanel mainPanel = new JPanel(new GridBagLayout());
	/**
	 * Path of the file last opened as the current image, set by loadDialog. loadBin reads it, the
	 * compressed export of the tree popup reads that file again from disk, and btnSaveAsCur
	 * derives its suggested output name from it.
	 */
	String loadingFileCurrent;
	/**
	 * Donor counterpart of loadingFileCurrent, read by loadBin and by the compressed export of a
	 * donor node.
	 */
	String loadingFileDonor;
	/**
	 * Icons come from createIcon, which returns null when the resource is missing; iOpenF and
	 * iSaveF mark the status label while long jobs run.
	 */
	public ImageIcon  iSyneTor = createIcon("syneTor.png"); 
	public ImageIcon  iOpenF = createIcon("openF.gif"); 
	public ImageIcon  iSaveF = createIcon("saveF.gif"); 
	
// Open Save	
	JMenuItem openCur = new JMenuItem("Open current firmWare (bin)");
	JMenuItem openDon = new JMenuItem("Open donor firmWare (bin)");
	JMenuItem saveAsCur = new JMenuItem("Save current as firmWare (with BCL1)");
	JMenuItem exitItem = new JMenuItem("Exit");

	/**
	 * The label shows the code page stored in the settings when the frame is built; the listener
	 * in addActionListeners rewrites it after each use of the dialog.
	 */
	JMenuItem codePageCurItem = new JMenuItem("<html><i><font color=\"#003FFF\"> Change Code Page Cur: </font></i><b>"+Util.getPropJNov().getProperty("codePageCur")+"</b>");
	JMenuItem codePageDonItem = new JMenuItem("<html><i><font color=\"#00B700\"> Change Code Page Don: </font></i><b>"+Util.getPropJNov().getProperty("codePageDon")+"</b>");	
	/**
	 * Service menu entries; apart from codeTestItem, each works on files chosen in a dialog rather
	 * than on the loaded images.
	 */
	JMenuItem compOutItem = new JMenuItem("Compress");	
	JMenuItem decompOutFirmItem = new JMenuItem("DECompress with BCL1 firmware");	
	JMenuItem decompOutItem = new JMenuItem("DECompress BCL1 any file");
	JMenuItem ksOutItem = new JMenuItem("Calc KS");
	JMenuItem ksWriteOutItem = new JMenuItem("Calc KS and write");
	JMenuItem codeTestItem = new JMenuItem("codeTest");	
	JMenuItem about  = new JMenuItem("О программе"); 
	JMenuItem aboutEn = new JMenuItem("About"); 
	JMenuItem help1Ru = new JMenuItem("Помощь (часть 1)"); 
	JMenuItem help1En = new JMenuItem("Help (path 1)"); 
	/**
	 * isComp_33 and isComp_34 choose the BCL1 compression variant; their handlers turn one on and
	 * the other off, and btnCompressBytesBCL1 passes the state of isComp_33 to the compressor.
	 */
	JCheckBoxMenuItem isComp_33 = new JCheckBoxMenuItem("Compress BCL1_33)");
	JCheckBoxMenuItem isComp_34 = new JCheckBoxMenuItem("Compress BCL1_34)");
	/**
	 * Mirrors the isSetTblDon setting; its handler writes the setting and then reloads the box
	 * from it.
	 */
	JCheckBoxMenuItem isSetTblDon = new JCheckBoxMenuItem("Load from tbl for Cur with codePage Don)");
	JMenuItem codeFindNovatekOne = new JMenuItem("Finde code in file Novatek (one)");
	JMenuItem codeFindBitrateOut = new JMenuItem("Finde Bitrate in file Novatek Out (UnCompress)");
	
	/**
	 * True once the current buffer has been edited and not saved. Imports, table writes and pastes
	 * set it, a current load and a successful save clear it, and isSaveCur asks the user only
	 * while it is true.
	 */
	boolean changeCur;
	
	/**
	 * Menu holding the two code page items; its own label is fixed.
	 */
	JMenu codePage = new JMenu("<html><i><font color=\"#CC0000\"> Code Page: </font></i><b>");	
	JPanel statusBar = new JPanel (new FlowLayout(FlowLayout.LEADING));
    /**
     * Shared status line; long jobs put an icon and text on it and clear both when they finish.
     */
    public static JLabel status= new JLabel();
	/**
	 * Trees built by loadBin for each side; the donor import methods read the selected node of
	 * both trees, so they need both images loaded and a node selected in each.
	 */
	LoadingTree currentTree;
	LoadingTree donorTree;
	/**
	 * String-table views built by viewTblScrn; scrTableCur also supplies the edited values and the
	 * block addresses used by changeModernTbl.
	 */
	ScrTable scrTableCur;
	ScrTable scrTableDon;
	
	/**
	 * Node of the string table on display for the current side; a non-null value means a table
	 * view exists, which treeSelectionChanged requires before it offers to save edits.
	 */
	Nodes scrnDataTblCur;

	Nodes scrnDataTblDon;

	/**
	 * Decompressed image bytes for each side, reached through getDataDecompFirm and
	 * setDataDecompFirm; edits are written straight into the current array rather than into a
	 * copy.
	 */
	private byte[] dataDecompCurFirm;
	private byte[] dataDecompDonFirm;
	/**
	 * Plain byte buffer behind getSrc and setSrc.
	 */
	private byte[] src;
	/**
	 * Palettes used by Util.exportPalBMP to turn stored bitmap data into a viewable or exportable
	 * .bmp; getPalitra picks one by side.
	 */
	private byte[] palitraCur;
	private byte[] palitraDon;

	/**
	 * Bitrate editors: mpeCur and mpeDon are rebuilt for each .tbb node by btnCodeFindBitrateFW,
	 * while mpeOut holds the parameters of a separate file opened from the Service menu.
	 */
	private MovieParamEditor mpeCur;
	private MovieParamEditor mpeDon;
	private MovieParamEditor mpeOut;
	/**
	 * Panels of earlier bitrate tables; loadDialog and treeSelectionChanged remove them from the
	 * info panes when they are set.
	 */
	private JPanel jpTableCur;
	private JPanel jpTableDon;
	private JPanel jpTableOut;
	/**
	 * Edit flags for the current bitrate table and the file table; addMovieParamTable clears the
	 * one it rebuilds, and the Save button of the file table writes only while changeTableOut is
	 * true.
	 */
	private boolean changeTableCur;
	private boolean changeTableOut;
	/**
	 * Table models of the three bitrate views, created fresh by each call of addMovieParamTable.
	 */
	private MediaTableModel mtmCur;
	private MediaTableModel mtmDon;
	private MediaTableModel mtmOut;
	/**
	 * Absolute path of the file opened by btnCodeFindBitrateOut; it titles the file table, and the
	 * Save button of that table acts only when it is non-empty.
	 */
	private String pathBitrateOut;

	// Text panes that widen to the viewport but do not track its width, so long lines scroll horizontally
	JTextPane infoCurrent = new JTextPane(){
		private static final long serialVersionUID = -8632399233692710949L;
		@Override
		public void setSize(Dimension d) {
			// A width at or below the viewport's is raised to it so the text fills the pane; a
			// wider width is kept, and since the pane does not track the viewport width, long
			// lines scroll sideways.
			if (d.width <= this.getParent().getSize().width) {
			   d.width = this.getParent().getSize().width;
			}
			super.setSize(d);
		}
		@Override
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
	};

	JTextPane infoDonor = new JTextPane(){
		private static final long serialVersionUID = -8632399233692710949L;
		@Override
		public void setSize(Dimension d) {
			// Same widening rule as infoCurrent.
			if (d.width <= this.getParent().getSize().width) {
			   d.width = this.getParent().getSize().width;
			}
			super.setSize(d);
		}
		@Override
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
	};

	/**
	 * Third pane, which compose places over the same grid cells as the two info panes.
	 */
	JTextPane infoNew = new JTextPane(){
		private static final long serialVersionUID = 1311060479907602237L;
		@Override
		public void setSize(Dimension d) {
			if (d.width <= this.getParent().getSize().width) {
			   d.width = this.getParent().getSize().width;
			}
			super.setSize(d);
		}
		@Override
		public boolean getScrollableTracksViewportWidth() {
			return false;
		}
	};

	/**
	 * Each MessageConsole writes into the text pane it wraps; the listing of .txt and .lng nodes
	 * prints through consoleCurrent or consoleDonor.
	 */
	MessageConsole consoleCurrent = new MessageConsole(infoCurrent);
	MessageConsole consoleDonor = new MessageConsole(infoDonor);
	MessageConsole consoleNew = new MessageConsole(infoNew);
	ImagePreviewComponent preview = new ImagePreviewComponent();
	JScrollPane infoCurrentPanel = new JScrollPane();
	JScrollPane infoDonorPanel = new JScrollPane();
	JScrollPane infoNewPanel = new JScrollPane();
	JFrame thisFrame = this;
	
	/**
	 * The frame is built and composed on the event dispatch thread through invokeLater.
	 */
	public static void main(String[] args) {
		// The settings are loaded first, because the field initialisers read Util.getPropJNov().
		Util.getPropJNovMain();
		javax.swing.SwingUtilities.invokeLater(() -> new MainWindow().compose());
	}

	/**
	 * Builds the menu bar, the grid of tree and info panes, the copy popups and the status bar,
	 * registers every handler through addActionListeners and shows the frame; main calls it once,
	 * right after construction.
	 */
	public void compose(){
		// A fresh frame starts with no unsaved edits.
		setChangeCur(false);

		setLayout(new BorderLayout());
		setTitle("SyneTor for FW96???A.bin. ver: "+verSyneTor);
		
		setIconImage(iSyneTor.getImage());

		// With DISPOSE_ON_CLOSE set below, windowClosed fires once the frame is disposed, whether
		// through the close box or through Exit, so the settings are saved there before the JVM
		// exits.
		addWindowListener(new WindowListener(){
			public void windowClosed(WindowEvent arg0) {
				Util.setPropJNovMain();
					System.exit(0);
			}
			public void windowActivated(WindowEvent arg0) {}
			public void windowClosing(WindowEvent arg0)  {}
			public void windowDeactivated(WindowEvent arg0) {}
			public void windowDeiconified(WindowEvent arg0) {}
			public void windowIconified(WindowEvent arg0) {}
			public void windowOpened(WindowEvent arg0) {}
		});
			
			
			
				
			
			JMenu file = new JMenu("File");
			file.setMnemonic(KeyEvent.VK_F);
			openCur.setMnemonic(KeyEvent.VK_C);
			file.add(openCur);
			openDon.setMnemonic(KeyEvent.VK_D);
			file.add(openDon);
			file.add(saveAsCur);
			exitItem.setMnemonic(KeyEvent.VK_X);
			file.add(exitItem);

			codePageCurItem.setMnemonic(KeyEvent.VK_P);
			codePageDonItem.setMnemonic(KeyEvent.VK_I);
			codePage.add(codePageCurItem);
			codePage.add(codePageDonItem);
			
			JMenu serv = new JMenu("Service"); 
			serv.add(compOutItem );
			serv.add(decompOutFirmItem );
			serv.add(decompOutItem );
			serv.add(ksOutItem );
			serv.add(ksWriteOutItem );
			serv.add(codeFindBitrateOut );
			serv.add(codeTestItem );
			serv.add(codeFindNovatekOne );
			
			JMenu info = new JMenu("Info");
			info.setMnemonic(KeyEvent.VK_I);
			about.setMnemonic(KeyEvent.VK_A);
			info.add(about);	
			aboutEn.setMnemonic(KeyEvent.VK_A);
			info.add(aboutEn);
			help1Ru.setMnemonic(KeyEvent.VK_H);
			info.add(help1Ru);
			help1En.setMnemonic(KeyEvent.VK_H);
			info.add(help1En);
			JMenu setting = new JMenu("Settings");
			// Each check box starts from the value stored in the settings.
			isComp_33.setState(Util.isComp_33());
			setting.add(isComp_33);
			isComp_34.setState(Util.isComp_34());
			setting.add(isComp_34);
			isSetTblDon.setState(Util.isSetTblDon());
			setting.add(isSetTblDon);
			
			JMenuBar bar = new JMenuBar();
			bar.add(file);
			bar.add(serv);
			bar.add(codePage);
			bar.add(info);
			bar.add(setting);							 
			// Menu bar at the top, the pane grid in the centre and the status bar at the bottom.
			add(bar, BorderLayout.NORTH);	
			add(mainPanel, BorderLayout.CENTER);
			add(statusBar, BorderLayout.SOUTH);
		
			statusBar.setMinimumSize(new Dimension(0, 20));
			status.setMinimumSize(new Dimension(0, 20));
			
			statusBar.add(status);			
				
			
			// The trees take columns 0 and 1 over six rows; the current info pane takes columns 2
			// and 3 in rows 0 to 2 and the donor pane rows 3 to 5, each with twice the horizontal
			// weight of a tree.
			GridBagConstraints cons = new GridBagConstraints();
			
			cons.anchor = GridBagConstraints.EAST;
			cons.gridwidth = 1;
			cons.gridheight = 6;
			cons.weightx = 1.0;
			cons.weighty = 2;
			cons.fill = GridBagConstraints.BOTH;
			
			cons.gridx = 0;
			cons.gridy = 0;
			mainPanel.add(currentTreePanel, cons);

			
			cons.gridx = 1;
			cons.gridy = 0;
			mainPanel.add(donorTreePanel, cons);
			
			cons.anchor = GridBagConstraints.EAST;
			cons.gridwidth = 2;
			cons.gridheight = 3;
			cons.weightx = 2.0;
			cons.weighty = 1;
			cons.fill = GridBagConstraints.BOTH;
			
			cons.gridx = 2;
			cons.gridy = 0;
			mainPanel.add(infoCurrentPanel, cons);
			
			cons.gridy = 3;
			mainPanel.add(infoDonorPanel, cons);

		
			// infoNewPanel is given columns 2 and 3 over all six rows, the same cells as the two
			// info panes above.
			cons.anchor = GridBagConstraints.EAST;
			cons.anchor = GridBagConstraints.EAST;
			cons.gridwidth = 2;
			cons.gridheight = 6;
			cons.weightx = 2.0;
			cons.weighty = 1;
			cons.fill = GridBagConstraints.BOTH;
			
			cons.gridx = 2;
			cons.gridy = 0;
			mainPanel.add(infoNewPanel, cons);
			

			// The viewports take the tree background colour so that empty panes match the trees.
			infoCurrentPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoCurrentPanel.getViewport().setOpaque(true);			
			infoDonorPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoDonorPanel.getViewport().setOpaque(true);			
			infoNewPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoNewPanel.getViewport().setOpaque(true);

			consoleCurrent.setMessageLines(40000);
			consoleDonor.setMessageLines(40000);
			consoleNew.setMessageLines(40000);
			
			// Each info pane gets a popup with a single copy entry.
			JPopupMenu popupCur = new  JPopupMenu();
			JMenuItem menItmCopyCur = new JMenuItem("copy");

			JPopupMenu popupDon = new  JPopupMenu();
			JMenuItem menItmCopyDon = new JMenuItem("copy");

			// Copies the selection by simulating Ctrl+C
			menItmCopyCur.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					String str = infoCurrent.getSelectedText();
					// Nothing is sent when no text is selected in the pane.
					if(str != null) {
						try {
							Robot robot = new Robot();
				            robot.keyPress(KeyEvent.VK_CONTROL);
				            robot.keyPress(KeyEvent.VK_C);
				            robot.keyRelease(KeyEvent.VK_C);
				            robot.keyRelease(KeyEvent.VK_CONTROL);						
						} catch (AWTException e) {
							e.printStackTrace();
						}
						
					}
					
				}
				});
			popupCur.add(menItmCopyCur);
			infoCurrent.setComponentPopupMenu(popupCur);

			// Same copy action for the donor pane.
			menItmCopyDon.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					String str = infoDonor.getSelectedText();
					if(str != null) {
						try {
							Robot robot = new Robot();
				            robot.keyPress(KeyEvent.VK_CONTROL);
				            robot.keyPress(KeyEvent.VK_C);
				            robot.keyRelease(KeyEvent.VK_C);
				            robot.keyRelease(KeyEvent.VK_CONTROL);						
						} catch (AWTException e) {
							e.printStackTrace();
						}
						
					}
					
				}
				});
			popupDon.add(menItmCopyDon);
			infoDonor.setComponentPopupMenu(popupDon);
			
			// DISPOSE_ON_CLOSE is what makes windowClosed run the settings save and the exit; all
			// handlers are registered before the frame becomes visible.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			addActionListeners();
			setLocationByPlatform(true);
			setSize(1200, 400);
			
			setVisible(true);


	}

	/**
	 * Registers every menu and check box handler. Opening, saving, compressing and decompressing
	 * each start a new Thread so their dialogs and file work leave the event thread free; the
	 * checksum tools, the bitrate search, the code page dialog and the info dialogs run directly
	 * on the event thread.
	 */
	private void addActionListeners() {
	
		openCur.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					// A non-zero answer from isSaveCur lets the open go on; both edit flags are
					// cleared after loadDialog returns.
					if(isSaveCur()!=0){
						loadDialog(0);
						setChangeCur(false);
						setChangeTableCur(false);
					}
				}
			});
			worker.start();
		});
		
		// The donor side needs no save check, because changeCur tracks only the current buffer.
		openDon.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					loadDialog(1);
				}
			});
			worker.start();
		});
		
		saveAsCur.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnSaveAsCur();
				}
			});
			worker.start();
		});	
		
		// Exit follows the same rule as opening a current file; dispose then reaches windowClosed,
		// which saves the settings and exits.
		exitItem.addActionListener((ActionEvent e) -> {
			if(isSaveCur()!=0){
				dispose();
			}
		});
		
		// While btnCompressOutBCL1 runs, the status label names the format chosen in Settings; it
		// is cleared when the method returns.
		compOutItem.addActionListener((ActionEvent e) -> {
			final Thread worker=new Thread(new Runnable(){
				String nameProcess="compress";
				public void run() {
					if(isComp_33.getState()) nameProcess+=" format BCL1_33"; else nameProcess+=" format BCL1_34";
					String infLabel="The process of "+nameProcess+"...";
					status.setIcon(iOpenF);
					status.setText(infLabel);
					btnCompressOutBCL1();
					status.setIcon(null);
					status.setText("");
				}
			});
			worker.start();
		});
		decompOutFirmItem.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnDecompressOutFirmBCL1("bin");
				}
			});
			worker.start();
		});
		decompOutItem.addActionListener((ActionEvent e) -> {
			Thread worker=new Thread(new Runnable(){
				@Override
				public void run() {
					btnDecompressOutBCL1("bin");
				}
			});
			worker.start();
		});
		
		// rw 0 only shows the new checksum and rw 1 writes a copy holding it; the three -1 values
		// make btnKsItem derive the base value, the offset and the old checksum from the chosen
		// files.
		ksOutItem.addActionListener((ActionEvent e) -> {
			btnKsItem("bin",null,0,-1,-1,-1);
		});
		ksWriteOutItem.addActionListener((ActionEvent e) -> {
			btnKsItem("bin",null,1,-1,-1,-1);
		});

		// Runs on the event thread; the search itself runs inside a SwingWorker started by
		// btnCodeFindBitrateOut.
		codeFindBitrateOut.addActionListener((ActionEvent e) -> {
			btnCodeFindBitrateOut();
		});
		
		// Calls decodeIrCode with fixed arguments. The result is not used.
		codeTestItem.addActionListener((ActionEvent e) -> {
			int firstArg=0;
			int secondArg=1437204480;
			DeCodeExample.decodeIrCode(firstArg,secondArg);
		});
		codeFindNovatekOne.addActionListener((ActionEvent e) -> {
				btnFindPropOneNovatek(e);
		});
		
		// The label is refreshed from the settings after the dialog, whether or not a new page was
		// chosen.
		codePageCurItem.addActionListener((ActionEvent e) -> {
			btnCodePage(e,0);
			codePageCurItem.setText("<html><i><font color=\"#003FFF\"> Current code Page: </font></i><b>"+Util.getPropJNov().getProperty("codePageCur")+"</b>");
		});
		codePageDonItem.addActionListener((ActionEvent e) -> {
			btnCodePage(e,1);
			codePageDonItem.setText("<html><i><font color=\"#00B700\"> Donor code Page: </font></i><b>"+Util.getPropJNov().getProperty("codePageDon")+"</b>");
		});
		
		about.addActionListener((ActionEvent e) -> {
			// Built on every click. Util.osCtrN() separates the lines, and the version comes from
			// verSyneTor.
			String infoTxt="        Программа SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne/AuthorTwo"+
				Util.osCtrN()+"email: author@mail.example"+
				Util.osCtrN()+"OS - Windows, Linux..."+
				Util.osCtrN()+"для работы необходимо: Java 7 или 8"+
				Util.osCtrN()+"Предназначена для редактирования прошивок на базе процессора Novatek."+
				Util.osCtrN()+"файл: *.bin: FW96220A.bin, firmware.bin, FWCARC10.bin, FWCARC12.bin..."+
				Util.osCtrN()+"Обновление на устройстве:"+
				Util.osCtrN()+"1) Выключите устройство"+
				Util.osCtrN()+"2) Отформатируйте SD-карту (по необходимости)"+
				Util.osCtrN()+"3) Скопируйте файл обновления (xxxxx.bin) на SD-карту"+
				Util.osCtrN()+"4) Вставьте SD-карту"+
				Util.osCtrN()+"5) Включите устройство"+
				Util.osCtrN()+"6) Устройство выключается автоматически или не выключается, светодиод на переключателе включения / выключения начинает мигать"+
				Util.osCtrN()+"7) Обязательно подождите, пока устройство снова включится и перестанет мигать желтый светодиод"+
				Util.osCtrN()+"8) После удачной прошивки - устройство выходит в обычный режим"+
				Util.osCtrN()+"8) Удалите файл обновления с SD-карты"+
				Util.osCtrN()+"9) Выполнено"+
				Util.osCtrN()+"Огромная благодарность: HelperOne за помощь в разборе кода прошивки "+ 
				Util.osCtrN()+"Все, что связано с распаковкой и упаковкой прошивки: сделано на базе методики от HelperTwo "+ 
				Util.osCtrN()+"https://www.goprawn.com/forum/novatek-cams/2056-novatek-command-line-tools "+
				Util.osCtrN()+"Автор не несет никакой ответсвенности, за последствия, после перепрошивок Ваших устройств "+
				Util.osCtrN()+"Приступая к работе с этой программой - Вы все риски берете на себя. "+
				Util.osCtrN();
			JOptionPane.showMessageDialog(null, infoTxt,"Информация", JOptionPane.INFORMATION_MESSAGE);
		});
		
		
		// English counterpart of the About text, built the same way on each click.
		aboutEn.addActionListener((ActionEvent e) -> {
			String infoTxt=			
			"        SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne/AuthorTwo"+
				Util.osCtrN()+"email: author@mail.example"+
				Util.osCtrN()+"Requires: Java 7 or 8"+
				Util.osCtrN()+"For now for editing of firmware on the basis of processor Novatek. "+
				Util.osCtrN()+"file: *.bin: FW96220A.bin, firmware.bin, FWCARC10.bin, FWCARC12.bin..."+
				Util.osCtrN()+"Update on the device:"+
				Util.osCtrN()+"1) Turn off the device"+
				Util.osCtrN()+"2) Format the SD card (if necessary)"+
				Util.osCtrN()+"3) Copy the update file (xxxxx.bin) to the SD card"+
				Util.osCtrN()+"4) Insert the SD card"+
				Util.osCtrN()+"5) Turn on the device"+
				Util.osCtrN()+"6) The device turns off automatically or does not turn off, the LED on the on / off switch starts flashing"+
				Util.osCtrN()+"7) Be sure to wait for the device to turn back on and the yellow LED"+
				Util.osCtrN()+"8) After successful firmware - the device goes into normal mode"+
				Util.osCtrN()+"8) Delete the update file from the SD card"+
				Util.osCtrN()+"9) Executed"+
				Util.osCtrN()+"A huge thank you: HelperOne for help in parsing the firmware code "+ 
				Util.osCtrN()+"Everything, that is connected with unpacking and packing of the firmware: it is made on the basis of a technique from HelperTwo"+ 
				Util.osCtrN()+"https://www.goprawn.com/forum/novatek-cams/2056-novatek-command-line-tools "+
				Util.osCtrN()+"The author does not bear any responsibility for the consequences, after updating your devices"+
				Util.osCtrN()+"Getting started with this program - you take all the risks. "+
				Util.osCtrN();				
			JOptionPane.showMessageDialog(null, infoTxt,"Information", JOptionPane.INFORMATION_MESSAGE);
		});
		
		
		// Help text, rebuilt on each click from verSyneTor and Util.osCtrN().
		help1Ru.addActionListener((ActionEvent e) -> {
			String infoTxt=
			"        Программа SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Автор: AuthorOne"+ 
				Util.osCtrN()+"Menu -> File -> Open current firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Open donor firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Save current as firmWare (with BCL1)"+
				Util.osCtrN()+"-> если вносились изменения в текущую прошивку: сохраняются все изменения во внешнем файле + перерасчет и запись новой КС"+
				Util.osCtrN()+"Menu -> Change Code Page Cur/Don "+
				Util.osCtrN()+"Menu -> Service -> Compress"+
				Util.osCtrN()+"Menu -> Settings -> Compress BCL1_33/34)"+
				Util.osCtrN()+"Menu -> Servise -> DECompress with BCL1 firmware"+
				Util.osCtrN()+"Menu -> Servise -> DECompress BCL1 any file"+
				Util.osCtrN()+"Menu -> Servise -> Calc KS" +
				Util.osCtrN()+"-> перед подсчетом КС, необходимо ввести путь к файлу, где правильно посчитана КС (до редакции, например оригинал)" +
				Util.osCtrN()+"Menu -> Servise -> Calc KS" +
				Util.osCtrN()+"MenuPopup -> Import from out (... bmpData-> bin)"+
				Util.osCtrN()+"-> формат внешнего файла двоичный, расширение любое, структура: первые 4 байта = ширина (2б) + высота (2б) (litle-Endian), далее дата для bmp"+
				Util.osCtrN()+"-> если высота отрицательная - байты дата считываются по порядку, если высота положительная, байты дата по строчно считываются с конца файла"+
				Util.osCtrN()+"-> tbl -> MenuPopup:"+
				Util.osCtrN()+"->        copy, paste: работает согласно названий меню."+
				Util.osCtrN()+"->        ctrl+C, ctrl+V: работает с буффером обмена."+
				Util.osCtrN()+"Bitrate ->  для имзменения параметров "+
				"-- меняем любой из параметров в таблице, для сохранения изменения надо в левом окне перейти на любую другую позицию в дереве."+
				Util.osCtrN()+
				"-- чтобы сохранить все изменеия в прошивке, надо : File -> Save current as...."+
				Util.osCtrN()+
				"-- поле Calc - если отмечено, то при изменеии парметра w <-> h меняются в завимиости от значения парметра w : h"+
				Util.osCtrN()+
				"-  ..."+
				Util.osCtrN();
			JOptionPane.showMessageDialog(null, infoTxt,"Помощь", JOptionPane.INFORMATION_MESSAGE);
		});
		
		// English version of the same help text.
		help1En.addActionListener((ActionEvent e) -> {
			String infoTxt=
			"        SyneTor"+
				Util.osCtrN()+"beta ver: "+verSyneTor+
				Util.osCtrN()+"Author: AuthorOne"+ 
				Util.osCtrN()+"Menu -> File -> Open current firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Open donor firmWare (bin)"+
				Util.osCtrN()+"Menu -> File -> Save current as firmWare (with BCL1)"+
				Util.osCtrN()+"-> If changes were made to the current firmware: "
				+ "saves all changes in an external file and recalculation and recording the new KS"+
				Util.osCtrN()+"Menu -> Change Code Page Cur/Don "+
				Util.osCtrN()+"Menu -> Service -> Compress"+
				Util.osCtrN()+"Menu -> Settings -> Compress BCL1_33/34)"+
				Util.osCtrN()+"Menu -> Servise -> DECompress with BCL1 firmware"+
				Util.osCtrN()+"Menu -> Servise -> DECompress BCL1 any file"+
				Util.osCtrN()+"Menu -> Servise -> Calc KS"  +
				Util.osCtrN()+"-> before calculating the KS, it is necessary to enter the path to the file where the KS was calculated correctly" +
				Util.osCtrN()+"->  (before editing, for example - the original)" +
				Util.osCtrN()+"MenuPopup -> Import from out (... bmpData-> bin)"+
				Util.osCtrN()+"-> external file format is binary, extension is any, structure: first 4 bytes = width (2b) + height (2b) (litle-Endian), then date for bmp"+
				Util.osCtrN()+"-> if the height is negative - bytes the date is read in order, if the height is positive, bytes are read in line from the end of the file"+
				Util.osCtrN()+"-> tbl -> MenuPopup:"+
				Util.osCtrN()+"->        copy, paste: works according to the names of the menu."+
				Util.osCtrN()+"->        ctrl+C, ctrl+V: works with an exchange buffer."+
				Util.osCtrN()+"Bitrate ->  to change parameters"+
				"-- change any of the parameters in the table, "
				+ "in order to save the change, in the left window go to any other position in the tree."+
				Util.osCtrN()+
				"--  to save all the changes in the firmware, you need: File -> Save current as ...."+
				Util.osCtrN()+
				"-- he Calc field - if checked, then when the parameter is changed, w <-> h changes "
				+ "depending on the value of the parameter w: h"+
				Util.osCtrN()+
				"-  ..."+
				Util.osCtrN();
			JOptionPane.showMessageDialog(null, infoTxt,"Help", JOptionPane.INFORMATION_MESSAGE);
		});
				
		// isComp_33 ------------------------------------------------------
		isComp_33.setMargin(new Insets(1, 1, 1, 1));
		isComp_33.addActionListener(new java.awt.event.ActionListener() {       
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jItemisComp_33ActionPerformed(isComp_33.getState());
			}
		});
		// ----------------------------------------------------------------
		
		// isComp_34 ------------------------------------------------------
		isComp_34.setMargin(new Insets(1, 1, 1, 1));
		isComp_34.addActionListener(new java.awt.event.ActionListener() {       
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jItemisComp_34ActionPerformed(isComp_34.getState());
			}
		});
		// ----------------------------------------------------------------
		
		// isSetTblDon ------------------------------------------------------
		isSetTblDon.setMargin(new Insets(1, 1, 1, 1));
		// Stores the box state in the settings through jItemisSetTblDonActionPerformed.
		isSetTblDon.addActionListener(new java.awt.event.ActionListener() {       
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jItemisSetTblDonActionPerformed(isSetTblDon.getState());
			}
		});
		// ----------------------------------------------------------------
		

				
	}

	/**
	 * Resolves path against the package of MainWindow through getResource; a missing resource is
	 * reported on stderr and yields null instead of an icon.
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
	 * Asks for a .bin file for the given side, records its path, parses it through loadBin and
	 * then empties that side's info pane so that no view of the earlier image is left. When no
	 * path comes back, nothing changes.
	 */
	private void loadDialog(final int donor) {
		String loadingF = null;

		final String[] filter = { "bin" };

		String title = "Open current FW96???A.bin";
		if (donor == 1)
			title = "Open donor FW96???A.bin";

		loadingF = Util.frmOpen("The control file (\u0444\u043e\u0440\u043c\u0430\u0442 *.bin)", filter,
				title);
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
				// After the known views are removed, removeAll drops any other child such as a
				// text pane or an image preview, and repaint clears what was drawn.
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
				// The donor pane also hosts the table of a file opened from the Service menu, so
				// that editor is dropped as well.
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
	
	/**
	 * Asks for an input and an output path, compresses the whole input with btnCompressBytesBCL1,
	 * writes the result and reports both sizes. Inputs of 16 bytes or less are refused, and
	 * nothing happens when either path is missing.
	 */
	public void btnCompressOutBCL1() throws ArrayIndexOutOfBoundsException {

		String nameFilter = null;
		String[] filter = null;

		String nameProcess = "compress";
		String extOut = "_comp";
		// The chosen variant also picks the suggested output suffix, _compF33 or _compF34.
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
		// inOut[0] is the input path and inOut[1] the output path; either may be null or empty,
		// and both must be set for any work to start.
		String inP = inOut[0];
		String outP = inOut[1];

		if (inP != null && !inP.isEmpty()) {
			//Both input and output paths are chosen
			if (outP != null && !outP.isEmpty()) {
				//Open in file
				File inF = new File(inP);
				String tmpNameIn = inF.getName();
				
				if (inF.length() > 16) { // FOR compress
					
					infoTxt = null;
					File loadFileOut = new File(inP);

					// An align4 of 4 makes the header's block length the length of the compressed
					// array rather than the actual compressed length; any value other than 1 has
					// this effect.
					int align4 = 4;
					byte[] srcDeCompOut = Util.getBytesFromFile(0, (int) loadFileOut.length(), inP);
					// A null result means compression produced nothing; infoTxt then stays null
					// and no dialog follows.
					byte[] destCompOut = btnCompressBytesBCL1(srcDeCompOut, align4);
					if (destCompOut != null) {
						try {
							//Write compress file
							FileOutputStream writer = new FileOutputStream(outP);
							Util.setWritesToFile(writer, 0, destCompOut.length,
									destCompOut);
							writer.close();
							// Sizes are shown in hex and decimal, so a 1024-byte file appears as
							// 00000400h/1024d.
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
							info = 1;
						} catch (final IOException e) {
							e.printStackTrace();
							infoTxt = "OutFile : " + outP + Util.osCtrN() + e.toString();
							info = 0;
						}
					}
				} else {
					infoTxt = "FileName       : "
							+ tmpNameIn + Util.osCtrN()
							+ "is not a compression... lenth File < 0x10";
					info = 0;
				}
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
		
		// compBCL1 returns a two-item list: the compressed bytes and the actual compressed length,
		// which replaces the array length when align4 is 1.
		ArrayList compAr = FormatsFirmNovatek.compBCL1(srcDeCompOut, isComp_33.getState());
		byte[] bcl1NoHeader = (byte[]) compAr.get(0);
		int lenCompFact = (Integer) compAr.get(1);
		String infoTxt = "";
		byte[] dest = null;
		int info = 1;
		int lenComp = bcl1NoHeader.length;
		
		// The output is a header followed by the compressed block: 4 magic bytes, 2 bytes left
		// zero, 2 algorithm bytes, 4 bytes of uncompressed length and 4 bytes of block length,
		// with dest sized to hold getHEADERBCL1_LEN() header bytes plus the block.
		if ( lenComp > 0) {
			dest = new byte[lenComp + FormatsFirmNovatek.getHEADERBCL1_LEN()];  //byte[] append MagicHeader

			// Copy Start Head magic BCL1
			int len = 4;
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
			// For a 604-byte compressed array with an actual length of 601, align4 1 writes 601
			// and copies 601 bytes, leaving the last 3 bytes of dest zero; any other align4 writes
			// and copies 604.
			System.arraycopy(Util.getLongToBytes(lenComp, len), 0, dest, destPos, len);
			destPos += len;
			System.arraycopy(bcl1NoHeader, 0, dest, destPos, lenComp);			
		
			if(lenComp == -1) { 
				infoTxt = "FileName is not a compression... ";
				info = 0;
			}
			srcDeCompOut = null;
		} else {
			infoTxt = "FileName is not a compression... ";
			info = 0;
		}
		// On success infoTxt stays empty and no dialog appears, leaving the report to the caller.
		if (infoTxt != null && !infoTxt.isEmpty())
			JOptionPane.showMessageDialog(this, infoTxt,
					"Compression...", info);
		// Returns null when the compressor produced no bytes.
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
				if (loadFileOut.length() > 16) {

					infoTxt = null;
					long lenDec = 0;

					byte[] srcCompOut = Util.getBytesFromFile(0,
							(int) loadFileOut.length(), inP);

					FormatsFirmNovatek deCompress = new FormatsFirmNovatek(this,
							srcCompOut, -1);		
					int typeCompBCL1 = deCompress.getTypeStartBCL1();
					// A type of 0 or less skips decompression; lenDec then stays 0 and the
					// no-signature message is shown.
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
									+ String.format("%08X", deCompress.getStartBCL1())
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
					// The parser's reference to the input is dropped once the report has been
					// built.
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


	/**
	 * Like btnDecompressOutFirmBCL1 but for any file: the BCL1 block is located by getBcl1Off, and
	 * any offset of 0 or more is tried. Every failure, a negative offset included, ends in the
	 * same no-signature message.
	 */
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
					// A negative offset leaves lenDec at 0, which leads to the error dialog below.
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
											deCompress.getStartBCL1())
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
	
	/**
	 * Opens a firmware .bin, reads 8 bytes of text at the firmware header as nameProc and searches
	 * the whole file for bitrate parameters in a SwingWorker. done() runs on the event thread and
	 * shows the results in the donor pane as the file table, curdon -1, with its own Save button.
	 */
	public void btnCodeFindBitrateOut() {

		byte[] src = null;

		String extF = "bin";
		String nameFilter = null;
		String[] filter = null;
		String title = "Open firmware Novatec for find table Bitrate";

		nameFilter = "*." + extF;
		filter = new String[1];
		filter[0] = extF;
		title += " " + extF;

		final String inP = Util.frmOpen(nameFilter, filter, title);
		String nameProc = "";				
		
		if(inP != null && !inP.isEmpty()) {							
			File loadFile = new File(inP);
			// Kept for the Save button of the file table and used as its title.
			pathBitrateOut = loadFile.getAbsolutePath();						
			if(loadFile.length() > 0x10) {
				src = Util.getBytesFromFile(0, (int)loadFile.length(), inP);	
				// The firmware header is found by searching from offset 0 for the
				// STARTFIRMHEADATTR pattern.
				int offStartHeader = (int)Util.getAdrFirstFromBytes(0, 0, src, FormatsFirmNovatek.getSTARTFIRMHEADATTR());
				// nameProc stays empty unless the header is found at a positive offset.
				if(offStartHeader > 0) {
					nameProc = Util.getStringFromBytes(offStartHeader, 8, src, 1, -1);
				}
			}								
		}
		
		// src is null when no file was chosen or the file had 16 bytes or less.
		if (src != null && nameProc != null) {
			
			// Unlike the per-side editors, this one is also given the path of the file.
			mpeOut = new MovieParamEditor(src, nameProc, inP);
			
			final SwingWorker<Integer, Object> sw = new SwingWorker<Integer, Object>() {
				@Override
				protected Integer doInBackground() throws Exception {
					return mpeOut.analyze();
				}

				@Override
				protected void done() {
					try {
						// get() rethrows a failure of analyze wrapped in an ExecutionException;
						// the catch below only prints it.
						final int count = get();						
						if (count <= 0) {
							final String infoTxt = "File does not contain any valid movie parameters.";
							final int info = 0;
							JOptionPane.showMessageDialog(MainWindow.this,
									infoTxt, "An error occured:",
									info);
						} else // Dialog
						{							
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
		// Two passes. The first, run when baseVal is -1, reads a reference file and derives the
		// base value, taking the checksum offset from the fixed BCL1 offset when the file starts
		// with the BCL1 magic, from the no-archive offset past the firmware header when the 2-byte
		// marker there matches, and 0 otherwise. The second opens the target file, finds the
		// offset again, computes the new 2-byte checksum and, for rw above 0, writes it.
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
					// 0 is used when neither the BCL1 magic nor the header marker is found.
					int skipKSBaseVal = 0x0;

					if(bcl1 != null && bcl1.equals(FormatsFirmNovatek.getBCL1_MAGIC())) {

						// File con BCL1 in testa
						skipKSBaseVal = FormatsFirmNovatek.getKSARC_OFFSET();

					}
					else {

						//2: controllo se c'è il pattern nel firmware
						int offStartHeader = (int) Util.getAdrFirstFromBytes(0x0, 0, srcKS, FormatsFirmNovatek.getSTARTFIRMHEADATTR());
						if(offStartHeader >= 0x0) {

							// The 2-byte marker at a fixed offset past the header decides whether
							// the no-archive checksum offset applies.
							off = offStartHeader + FormatsFirmNovatek.getKSATTR_OFFSET();
							len = 0x02;
							byte[] ksAttr = Util.getBytesFromBytes(off, len, srcKS);

							// Arrays.equals compares the 2 bytes read with the expected marker
							// byte by byte.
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

		if(baseVal >= 0x0) {

			//Calc KS...
			title = "Open BCL1 file or firmware Novatec for calc KS";
			outP = null;

			if(extF != null && !extF.isEmpty()) {
				title += " " + extF;
			}

			// rw 0 asks for a file to check, rw 1 asks for input and output paths, and any other
			// rw works on the inP given by the caller through a temporary file named inP plus
			// _tmpKS.
			if(rw == 0x0) { // SOLO CALC

				inP = Util.frmOpen(nameFilter, filter, title);

			}else if(rw == 0x1) { // SALVA IN output (in_newks)

				// The suggested output name ends in _newks.
				inOut = Util.frmOpenInOut(nameFilter, filter, title, extOut, nameProcess);

				inP = inOut[0];
				outP = inOut[1];

			}else {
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

					// The offset is found again in the target file, which can differ from the
					// reference file; if neither layout is recognised, skipKS keeps the caller's
					// value.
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


					// The old checksum is read as 2 bytes at skipKS with order 0 and is used only
					// in the report.
					if(oldKS == -0x1) {

						len = 0x02;
						order = 0x0;
						oldKS = (int) Util.getLongFromBytes(skipKS, len, order, srcKS);
					}

					// Esegue calcolo KEY SUM
					newKS = FormatsFirmNovatek.calcChecksumNovatec(srcKS, baseVal, skipKS);

					if(newKS >= 0x0) {

						// Only rw 0 and rw 1 build a report, so rw 2 finishes without a dialog.
						if(rw == 0x0) {

							// Values appear in hex and decimal, so a checksum of 0x1A2B is shown
							// as 1A2Bh/6699d.
							infoTxt =	"FileName:  " + tmpNameIn + Util.osCtrN() +
									"Offset KS: " +  String.format("%08X", (skipKS) & 0xFFFFFFFF).toUpperCase() +
									"h/" + skipKS + "d" + Util.osCtrN() + "Old KS:      " + String.format("%04X", (oldKS) & 0xFFFF).toUpperCase() +
									"h/" + oldKS + "d" + Util.osCtrN() + "Baseval:    " + String.format("%04X", (baseVal) & 0xFFFF).toUpperCase() +
									"h/" + baseVal + "d" + Util.osCtrN() + "New KS:    " + String.format("%04X", (newKS) & 0xFFFF).toUpperCase() +
									"h/" + newKS + "d";

							info = 0x1;

						}

						if(rw > 0 && outP != null) {

							// scrive il nuovo KS nel BIN
							off = skipKS;
							len = 0x02;

							// The new checksum replaces the 2 bytes at skipKS in the in-memory
							// copy, which is then written whole to outP.
							byte[] ksB = Util.getLongToBytesRev(newKS, len);
							System.arraycopy(ksB, 0x0, srcKS, skipKS, len);

							try {
								// An existing outP is overwritten.
								FileOutputStream	writer   = new FileOutputStream(outP);
								Util.setWritesToFile(writer, 0, srcKS.length, srcKS);
								writer.close();

								// For rw 2 the input is deleted and the temporary file renamed to
								// its name, so the caller's file ends up holding the new checksum.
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
			info = 0x0;

			JOptionPane.showMessageDialog(this, infoTxt, MESS_KEY_SUM_HEADER, info);

		}

		// Stays -1 when no checksum was computed.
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

		// items holds the main list first and the TxtNovatek pages after it.
		String [] items = new String[itemMains.length + TxtNovatek.getNOVCODEP().length];

		System.arraycopy(itemMains, 0, items, 0, itemMains.length);
		System.arraycopy(TxtNovatek.getNOVCODEP(), 0, items, itemMains.length, TxtNovatek.getNOVCODEP().length);

		String codePage;

		if(curDon == 0) {
			codePage = Util.getPropJNov().getProperty("codePageCur");
		}
		else {
			codePage = Util.getPropJNov().getProperty("codePageDon");
		}

		if(codePage == null) {
			codePage = "ISO8859_1";
		}

		ComboBoxCellItem dialogTbl = new ComboBoxCellItem(this, "Code Page", items, codePage);
		String codeP = dialogTbl.showDialog();

		if(codeP != null) {

			if(curDon == 0) {
				Util.getPropJNov().setProperty("codePageCur", codeP);
			}
			else {
				Util.getPropJNov().setProperty("codePageDon", codeP);
			}

		}
	}

	/**
	 * Stores a page for side 0 or 1 without a dialog and refreshes that side's menu label; a null
	 * page or any other side does nothing.
	 */
	public void setCodePage(String codeP, int curDon) {

		if(codeP != null) {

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

	/**
	 * Reads the whole file of a side, lets StructNovatek parse it into Roots, wraps them in a new
	 * LoadingTreeModel and LoadingTree, and installs the tree in that side's panel. Both sides get
	 * the same mouse and selection listeners, differing only in the side value they pass on.
	 */
	private void loadBin(int curDon) {

		String loadingFile = null;

		if(curDon == 0) {
			loadingFile = loadingFileCurrent;
		}
		else if (curDon == 1) {
			loadingFile = loadingFileDonor;
		}

		File                        loadFile = new File(loadingFile);
		byte[]                      src = Util.getBytesFromFile(0, (int) loadFile.length(), loadingFile);
		// StructNovatek receives this frame, the file and its bytes, and returns the roots of the
		// tree.
		StructNovatek	            structNovatek = new StructNovatek(this, loadFile, src, curDon);
		Roots                       rootss = structNovatek.structNovatek();

		LoadingTreeModel treeModel = new LoadingTreeModel(rootss);

		if(curDon == 0){
			currentTree = new LoadingTree(treeModel);
			currentTree.addMouseListener(new MouseAdapter() {

				// Modifiers of the last release; a click is delivered after its release, so a
				// double click acts only when that release was a plain left button.
				int but = 0;

				@Override
				public void mouseReleased(MouseEvent event) {
					but = event.getModifiers();

					// is popup
					if (event.getModifiers() == InputEvent.BUTTON3_MASK) {

						treeMenuPopup(currentTree, 0, event.getX(), event.getY());

					}
				}
				@Override
				public void mouseClicked(MouseEvent event) {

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
			currentTreePanel.getViewport().add(currentTree);
			// Selecting row 1 fires treeSelectionChanged for that row right after loading.
			currentTree.setSelectionRow(1);

		} // if(curDon == 0)
		else if (curDon == 1) {

			// Donor tree, wired the same way with side 1.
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

	/**
	 * Builds a fresh popup for the tree's selected node and adds only the entries that suit its
	 * extension; each entry captures the node's name, absolute address, length and side. Export
	 * entries write files named after the node, and import entries dispatch on the extension to
	 * the btnImport methods. The selection, not the clicked point, decides the node.
	 */
	private void treeMenuPopup(LoadingTree tree, int donor, int x, int y){

		if (tree.getSelectionPath() != null){
			Object selected = tree.getSelectionPath().getLastPathComponent();
			// Nothing is shown when the selection is not a Nodes or has no name.
			if (selected == null) return;
			long adr = 0;
			if (selected instanceof Nodes){
				Nodes nodes = (Nodes) selected;
				String nameNodes = nodes.getNameNodes();
				if(nodes.getNameNodes() == null) return;
				nodes.getStartOffNodes();
				// The absolute address and length locate the node in the decompressed buffer for
				// the exports.
				adr = nodes.getStartAdrAbsNodes();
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
				// For a .bmp node the third entry exports its raw data instead of decompressed
				// content.
				if (nameNodes.toLowerCase().endsWith(".bmp"))
					item3Name = "Export out only data";
				JMenuItem item3 = new JMenuItem(item3Name);
				String item4Name = "Import from out (nbf, jpeg, bmp, bmpData-> bin)";
				JMenuItem item4 = new JMenuItem(item4Name);
				String item5Name = "Import from donor";
				String item6Name = "Export/import menu txt <-> code...";
				JMenuItem item6 = new JMenuItem(item6Name);
				// On the donor side the same entry is labelled as an export to the current side;
				// its handlers still copy from the donor selection into the current selection.
				if (donor == 1) item5Name = "Export to current";
				JMenuItem item5 = new JMenuItem(item5Name);
				item1.addActionListener(new ActionListener(){
					@Override
					public void actionPerformed(ActionEvent arg0) {
						String inf = "Processing ... Export " + nameNodes;
						status.setText(inf);
						// The export runs on its own thread, and the status text is cleared as
						// soon as the thread starts, not when it ends.
						final Thread saveFile = new Thread(){
							public void run(){
								byte [] src = getDataDecompFirm(donor);
								// Bitmap nodes are cut out of the decompressed buffer and given
								// the side's palette through exportPalBMP; other nodes are written
								// as their address and length range of that buffer.
								if(nameNodes.toLowerCase().endsWith(".bmp_arc") || nameNodes.toLowerCase().endsWith(".bmp_noarc") || nameNodes.toLowerCase().endsWith(".bmp")){
									// images are written out with the palette as a .bmp file
									src = Util.getBytesFromBytes(finalAdr, finalLen, getDataDecompFirm(donor));
									int lenHeader = finalNode.getLenHeader();
									src = Util.exportPalBMP(src, getPalitra(donor), lenHeader, donor);
									// The export name swaps the last extension for .bmp, so
									// icon.bmp_arc becomes icon.bmp.
									String nameNodesBmp = nameNodes.substring(0, nameNodes.lastIndexOf(".")) + ".bmp";
									Util.setByteToFile(0, 0, src, nameNodesBmp);
								} else {
									Util.setByteToFile(finalAdr, finalLen, src, nameNodes);
								}
							}
						};
						saveFile.start();
						status.setText("");
					}
				});

				item2.addActionListener(new ActionListener(){
					public void actionPerformed(ActionEvent arg0) {
						String inf = "Processing ... Export " + nameNodes;
						status.setText(inf);
						final Thread saveFile = new Thread(){
							public void run(){
								if (donor == 0){
									// This entry reads the loaded file from disk rather than the
									// decompressed buffer, so it exports the stored, still
									// compressed bytes at the node's range.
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

								// The decompressed export depends on the type: bitmap data with
								// its size header, the whole decompressed firmware, or the node's
								// range for .nbf and .jpeg.
								if (nameFile.toLowerCase().endsWith(".bmp")){
									byte [] dest = new byte[finalLen];
									System.arraycopy (src, (int) finalAdr, dest, 0, finalLen);
									// the stored height is written back with its sign flipped
									int h = (int) Util.getLongFromBytes(2, 2, 0, dest);
									// A stored height of 32 is written as -32, and a stored -32 as
									// 32.
									h = -h;
									System.arraycopy (Util.getLongToBytesRev(h, 2), 0, dest, 2, 2);
									Util.setByteToFile(0, finalLen, dest, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_data"+ curDon +".bin");
								} else if(nodes.getNameNodes().equals(StructNovatek.getNameNodessFirm() + StructNovatek.getExtBin())){
									// The firmware node exports the whole decompressed buffer as
									// its name with _dec.bin.
									Util.setByteToFile(0, 0, src, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_dec" + ".bin");
								} else if(nodes.getNameNodes().endsWith(".nbf")){
									Util.setByteToFile(finalAdr, finalLen, src, nameFile.substring(0, nameFile.lastIndexOf(".")) + "_dec" +  ".nbf");
								} else if(nameFile.toLowerCase().endsWith(".jpeg")){
									// Bitmap data and .jpeg names carry _Cur or _Don, so exports
									// from the two sides get different names.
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

								// Import from an outside file, chosen by the node's extension:
								// bitmaps go through btnImportIconFromOut, .jpeg and .nbf through
								// btnImportJpegFromOut.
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

								// Copies from the donor selection, one method per extension; each
								// method checks that both selections carry the expected extension.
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

				// Entries are added by extension; import from an outside file is offered only on
				// the current side.
				if (nodes.getNameNodes().equals(StructNovatek.getNameNodessBios() + StructNovatek.getExtBin()) ||
						nodes.getNameNodes().equals(StructNovatek.getNameNodessFirm() + StructNovatek.getExtBin())){
					popup.add(item2);
					popup.add(item3);
				}
				if (nodes.getNameNodes().endsWith("lng")) {
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("ico")) {
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("bmp")) {
					popup.add(item1);
					popup.add(item3);
					if(donor == 0) popup.add(item4);
					popup.add(item5);
				}
				if (nodes.getNameNodes().endsWith("nbf")) {
					popup.add(item3);
					if(donor == 0) popup.add(item4);
					popup.add(item5);
				}
				// Nodes ending in bin or pal offer the compressed export.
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
			Nodes unit = (Nodes) tree.getSelectionPath().getPath()[2];
			Roots loading = (Roots) tree.getSelectionPath().getPath()[0];
			long adr = 0;
		}
		status.setText("");
	}

    /** Puts back the look and feel's own option pane button texts. */
    private static void resetOptionPaneTexts() {
        // Putting null removes each key, so the look and feel's own texts apply again.
        for (String key : new String[]{"yes", "no", "cancel", "ok"}) {
            UIManager.put("OptionPane." + key + "ButtonText", null);
        }
    }

    /**
     * Runs on every selection change of either tree. If the lead moved off a current .tbl or .tbb
     * with unsaved edits, it first asks whether to save them; then, unless the answer was cancel,
     * it clears the side's pane and renders the new node by its extension, and a node it cannot
     * render leaves the pane empty. Without a selection, the side's views and editors are dropped.
     */
    private void treeSelectionChanged(LoadingTree tree, int donor, TreeSelectionEvent ev) {

        int[] selectedRows = tree.getSelectionRows();
        int leadRow = tree.getLeadSelectionRow();

        if ((selectedRows.length > 0) && (leadRow >= 0)) {
            long adrStartF = 0;
            long len = 0;

            // Work happens only when the first selected row differs from the lead row; when they
            // match, the pane is left as it is.
            if ((selectedRows.length > 0) && (selectedRows[0] != leadRow)) {
                boolean valueProcessedCur = false;
                boolean valueProcessedDon = false;
                int result = -1;
                // The old lead path names the node being left, so a save prompt is only possible
                // when there was one.
                if (ev.getOldLeadSelectionPath() != null) {
                    Object old = ev.getOldLeadSelectionPath().getLastPathComponent();
                    if (old instanceof Nodes) {
                        String dirExt = ((Nodes) ev.getOldLeadSelectionPath().getLastPathComponent()).getNameNodes();

                        if (dirExt != null && dirExt.endsWith(".tbl")) {
                            // Only the current side is asked, and only when its table view exists
                            // and reports edits.
                            if ((scrnDataTblCur != null) && (scrTableCur.isChanged()) && (donor == 0)) { // Current tbl
                                String yes = "save...";
                                String no = "exit without save";
                                String cancel = "no exit";
                                String infoTxt = "Данные в таблице " + dirExt + " Current изменены " + Util.osCtrN()
                                        + yes + " - сохраняем новые значения в tbl" + Util.osCtrN()
                                        + no + " - выходим без сохрания новых значений в tbl" + Util.osCtrN()
                                        + cancel + " - продолжить редактировать значения в tbl";
                                // UIManager keys are application-wide defaults, so these button
                                // texts are put back right after this dialog.
                                UIManager.put("OptionPane.yesButtonText", yes);
                                UIManager.put("OptionPane.noButtonText", no);
                                UIManager.put("OptionPane.cancelButtonText", cancel);
                                // The ok text is set too and is reset with the others after the
                                // dialog.
                                UIManager.put("OptionPane.okButtonText", "Готово");
                                result = JOptionPane.showConfirmDialog(null, infoTxt,
                                        "Предупреждение", JOptionPane.YES_NO_CANCEL_OPTION);
                                resetOptionPaneTexts();
                                // Yes writes the edited language back through changeModernTbl; No
                                // moves on without writing.
                                if (result == JOptionPane.YES_OPTION) {
                                    changeModernTbl();
                                    scrnDataTblCur = null;
                                }
                            }
                        } else if (dirExt != null && dirExt.endsWith(".tbb") && (mpeCur != null) && (isChangeTableCur()) && (donor == 0)) { // Current tbb
                            String yes = "save...";
                            String no = "exit without save";
                            String cancel = "no exit";
                            String infoTxt = "Данные в таблице " + dirExt + " Current изменены " + Util.osCtrN()
                                    + yes + " - сохраняем новые значения в tbl" + Util.osCtrN()
                                    + no + " - выходим без сохрания новых значений в tbl" + Util.osCtrN()
                                    + cancel + " - продолжить редактировать значения в tbl";
                            UIManager.put("OptionPane.yesButtonText", yes);
                            UIManager.put("OptionPane.noButtonText", no);
                            UIManager.put("OptionPane.cancelButtonText", cancel);
                            UIManager.put("OptionPane.okButtonText", "Готово");
                            result = JOptionPane.showConfirmDialog(null, infoTxt,
                                    "Предупреждение", JOptionPane.YES_NO_CANCEL_OPTION);
                            resetOptionPaneTexts();
                            // Yes writes the editor's parameters into the current decompressed
                            // buffer through applyFW.
                            if (result == JOptionPane.YES_OPTION) {
                                try {
                                    mpeCur.applyFW(getDataDecompFirm(donor));
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                // Cancel skips rendering and leaves only the lead row selected.
                if (result == JOptionPane.CANCEL_OPTION) {
                    tree.setSelectionRow(tree.getLeadSelectionRow());
                } else {
                if (tree.getSelectionPath() != null) {
                    Object pathCur = tree.getSelectionPath().getLastPathComponent();
                    if (pathCur != null) {

                        String dirExt = null;
                        final MessageConsole console;
                        final JScrollPane infoPanel;
                        final JTextPane info;

                        // Earlier views of this side are removed before the new one is added; an
                        // open find window of the current table is disposed with them.
                        if (donor == 0) {
                            if (scrTableCur != null) {
                                ScrTableFind frmFind = scrTableCur.findFrm;
                                if (frmFind != null) {
                                    frmFind.dispose();
                                }
                                infoCurrentPanel.getViewport().remove(scrTableCur);
                            }
                            if (jpTableCur != null) {
                                infoCurrentPanel.getViewport().remove(jpTableCur);
                            }

                        } else {
                            if (scrTableDon != null) {
                                infoDonorPanel.getViewport().remove(scrTableDon);
                            }
                            if (jpTableDon != null) {
                                infoDonorPanel.getViewport().remove(jpTableDon);
                            }
                            if (jpTableOut != null) {
                                infoDonorPanel.getViewport().remove(jpTableOut);
                            }
                        }
                        if (pathCur instanceof Nodes) {

                            Nodes nodes = (Nodes) pathCur;
                            dirExt = nodes.getNameNodes();
                            // Text nodes are listed line by line: the node's name first, then one
                            // line per entry with its text and its stored offset, end and length.
                            if (dirExt != null && (dirExt.endsWith(".txt") || dirExt.endsWith(".lng"))) { // загрузка и вывод labels
                                if (donor == 0) {
                                    console = consoleCurrent;
                                    infoPanel = infoCurrentPanel;
                                    info = infoCurrent;
                                    valueProcessedCur = true;
                                } else {
                                    console = consoleDonor;
                                    infoPanel = infoDonorPanel;
                                    info = infoDonor;
                                    valueProcessedDon = true;
                                }
                                // updateDocument is given the side's scroll pane and text pane
                                // before anything is printed.
                                console.updateDocument(infoPanel, info);

                                List<String> inf = new ArrayList<>();
                                Color color = Color.black;
                                inf.add(nodes.getNameNodesTree());
                                // Entry i's 4-byte offset and 4-byte length are read from node
                                // start + 12 + 8*i; its text lies at node start + 4 + offset after
                                // a 2-byte prefix. For offset 0x40 and length 10, 8 bytes are read
                                // from node start + 0x46.
                                long off = 12 + nodes.getStartAdrAbsNodes();
                                long offTxt;
                                int lenTxt;
                                String txtVal;
                                String txtVal_Adr = "";

                                len = 4;
                                int order = 0;
                                for (int i = 0; i < nodes.getTxtNovateks().size(); i++) {
                                    offTxt = Util.getLongFromBytes((int) off, (int) len, order, getDataDecompFirm(donor));
                                    off += len;
                                    lenTxt = (int) Util.getLongFromBytes((int) off, (int) len, order, getDataDecompFirm(donor));
                                    off += len;

                                    long adrTxt = offTxt;
                                    txtVal = "";
                                    // An entry of length 0 or less shows empty text.
                                    if (lenTxt > 0) {
                                        adrTxt = nodes.getStartAdrAbsNodes() + 4 + offTxt;
                                        txtVal = Util.getStringFromBytes(adrTxt + 2, lenTxt - 2, getDataDecompFirm(donor), 0,  donor);
                                    }

                                    String chr09 = new String(Character.toChars(0x09));
                                    // Values are masked to 16 bits; + binds before &, so the end
                                    // is masked after the sum. For start 0x1234 and length 0x10
                                    // the line shows end = 0x1244.
                                    txtVal_Adr = i + ") " + txtVal + Util.osCtrN()
                                            + chr09 + " off = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getStartOff() & 0xFFFF).toLowerCase()
                                            + " end = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getStartOff() + (nodes.getTxtNovateks().get(i)).getLenTxt() & 0xFFFF).toLowerCase()
                                            + " len = 0x" + String.format("%04X", (nodes.getTxtNovateks().get(i)).getLenTxt() & 0xFFFF).toLowerCase();

                                    inf.add(txtVal_Adr);
                                }

                                // The first line is printed in black and the rest in blue,
                                // followed by an empty line and finish.
                                for (int i = 0; i < inf.size(); i++) {
                                    if (i == 0) {
                                        color = Color.black;
                                    } else {
                                        color = Color.blue;
                                    }
                                    console.println(color, inf.get(i));
                                }
                                String sep = "";
                                color = Color.black;
                                console.println(color, sep);
                                console.println(color, "finish");

                            } else if (dirExt != null && (dirExt.toLowerCase().endsWith(".jpeg") || dirExt.toLowerCase().endsWith(".bmp")
                                    || dirExt.toLowerCase().endsWith(".jpg")
                                    || dirExt.toLowerCase().endsWith(".gif")
                                    || dirExt.toLowerCase().endsWith(".avi")
                                    || dirExt.toLowerCase().endsWith(".jpeg_arc")
                                    || dirExt.toLowerCase().endsWith(".bmp_arc")
                                    || dirExt.toLowerCase().endsWith(".bmp_noarc")
                                    || dirExt.toLowerCase().endsWith(".avi_arc"))) {    // ---------    jpeg, bmp, avi - вывод картинки
                                if (donor == 0) {
                                    valueProcessedCur = true;
                                } else {
                                    valueProcessedDon = true;
                                }
                                // Images are sliced from the decompressed buffer by absolute
                                // address and length; .bmp data is turned into a full bitmap with
                                // the side's palette before the preview.
                                adrStartF = ((Nodes) pathCur).getStartAdrAbsNodes();
                                len = ((Nodes) pathCur).getLengthNodes();
                                if (len > 0) {

                                    byte[] imageData = Util.getBytesFromBytes(adrStartF, (int) len, getDataDecompFirm(donor));
                                    if (dirExt.toLowerCase().endsWith(".bmp")) {
                                        int lenHeader = ((Nodes) pathCur).getLenHeader();
                                        imageData = Util.exportPalBMP(imageData, getPalitra(donor), lenHeader, donor);
                                    }

                                    viewBmpGif(imageData, donor, null);
                                } else {
                                    // A zero length marks the node as not shown, so the pane is
                                    // emptied below.
                                    if (donor == 0) {
                                        valueProcessedCur = false;
                                    } else {
                                        valueProcessedDon = false;
                                    }
                                }

                            } else if (dirExt != null && dirExt.endsWith(".tbl")) {
                                if (donor == 0) {
                                    // The returned node is kept so that the save prompt knows a
                                    // table is on display.
                                    scrnDataTblCur = viewTblScrn(nodes, donor);
                                    valueProcessedCur = true;
                                } else {
                                    scrnDataTblDon = viewTblScrn(nodes, donor);
                                    valueProcessedDon = true;
                                }

                            } else if (dirExt != null && dirExt.endsWith(".tbb")) {

                                if (donor == 0) {

                                    // The whole image is analysed again for each .tbb node, and
                                    // only the parameters inside the node are listed.
                                    btnCodeFindBitrateFW(getDataDecompFirm(donor), nodes.getProcName(), donor);
                                    List<MovieParam> mpeCurNode = new LinkedList<>();
                                    for (MovieParam mp : mpeCur.getParams()) {
                                        // A parameter is kept when its address lies within [start,
                                        // start + length). For start 0x2000 and length 0x100, this
                                        // covers 0x2000 to 0x20FF.
                                        if (mp.getAddress() >= nodes.getStartAdrAbsNodes() && mp.getAddress() < nodes.getStartAdrAbsNodes() + nodes.getLengthNodes()) {
                                            mpeCurNode.add(mp);
                                        }
                                    }
                                    addMovieParamTable(mpeCurNode, "Current", donor);
                                    valueProcessedCur = true;

                                } else if (donor == 1) {

                                    btnCodeFindBitrateFW(getDataDecompFirm(donor), nodes.getProcName(), donor);
                                    List<MovieParam> mpeDonNode = new LinkedList<>();
                                    // Same address range filter for the donor.
                                    for (MovieParam mp : mpeDon.getParams()) {
                                        if (mp.getAddress() >= nodes.getStartAdrAbsNodes() && mp.getAddress() < nodes.getStartAdrAbsNodes() + nodes.getLengthNodes()) {
                                            mpeDonNode.add(mp);
                                        }
                                    }
                                    addMovieParamTable(mpeDonNode, "Donor", donor);
                                    valueProcessedDon = true;
                                }
                            }
                        }
                    }

                }
                // A node that was not rendered leaves this side's pane empty.
                if (donor == 0) {
                    if (!valueProcessedCur) {
                        if (scrTableCur != null) {
                            infoCurrentPanel.getViewport().remove(scrTableCur);
                            scrnDataTblCur = null;

                        }
                        infoCurrentPanel.getViewport().removeAll();
                        infoCurrentPanel.repaint();
                    }
                } else {
                    if (!valueProcessedDon) {
                        if (scrTableDon != null) {
                            infoDonorPanel.getViewport().remove(scrTableDon);
                            scrnDataTblDon = null;
                        }
                        infoDonorPanel.getViewport().removeAll();
                        infoDonorPanel.repaint();
                    }
                }
                }
            }
        } else {
            // With no selection or no lead row, every view and editor of this side is dropped.
            if (donor == 0) {
                if (scrTableCur != null) {
                    infoCurrentPanel.getViewport().remove(scrTableCur);
                    scrnDataTblCur = null;
                }
                if (jpTableCur != null) {
                    infoCurrentPanel.getViewport().remove(jpTableCur);
                    setMpeCur(null);
                }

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
                if (jpTableOut != null) {
                    infoDonorPanel.getViewport().remove(jpTableOut);
                    mpeOut = null;
                }

                infoDonorPanel.getViewport().removeAll();
                infoDonorPanel.repaint();
            }
        }
    }

    /**
     * Rebuilds one language block of the string table from the edited values and writes it into
     * the current buffer. The block holds a 4-byte GXB magic, a 4-byte GXF0 magic, 2 unknown
     * bytes, a 2-byte row count, then an 8-byte offset and length per row; each value sits at its
     * offset + 4. The user picks the language id, and a block larger than the old one is refused.
     */
    public void  changeModernTbl() {
        ArrayList<ArrayList> adrLenNodes = scrTableCur.getAdrLens();
        // idLangMax is the number of languages, so valid ids run from 0 to idLangMax - 1.
        int idLangMax = adrLenNodes.size();
        // No selection values are given, so this is a free-text field. The "XX" preset is not a
        // number and throws on parsing, which the catch below reports in a dialog.
        String idLangS = (String) JOptionPane.showInputDialog(this,
                "Range from: 0 to:" + (idLangMax - 1),
                "Enter the language ID for writing to Current:",
                JOptionPane.INFORMATION_MESSAGE,
                null,
                null,
                "XX"
        );

        try {
            if (idLangS != null) {
                int idLang = Integer.valueOf(idLangS);
                // The accepted range is 0 to the last language id, the same as the prompt shows.
                if (idLang < 0 || idLang >= idLangMax) {
                    JOptionPane.showMessageDialog(this, "Invalid ID number" + idLang, "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }

                int lenAll;
                // srcCur is the current buffer itself, so every arraycopy into it edits the image
                // in place.
                byte[] srcCur = getDataDecompFirm(0);   // 0 = Current
                ArrayList<ArrayList<byte[]>> valuesCodeCur = scrTableCur.getValues(); // массив с данными
                int lenVal;

                // With 3 rows the header is 12 + 24 = 36 bytes and the first offset 32; values of
                // 5, 7 and 4 bytes get offsets 32, 37 and 44, so lenAll is 48 + 4 = 52 and the
                // values fill bytes 36 to 51.
                int lenHeader = 12 + scrTableCur.getRowCount() * 8; // заголовок таблицы
                int offAdr = lenHeader - 4;
                ArrayList<ArrayList> dataOffLens = new ArrayList(); // off и len для каждой строки таблицы
                ArrayList dataOffLen;
                for (int i = 0; i < scrTableCur.getRowCount(); i++) {
                    lenVal = valuesCodeCur.get(idLang).get(i).length;
                    dataOffLen = new ArrayList();
                    dataOffLen.add(offAdr);
                    dataOffLen.add(lenVal);
                    dataOffLens.add(dataOffLen);
                    offAdr += lenVal;
                }
                lenAll = offAdr + 4;

                // Each entry of adrLenNodes holds a language's absolute start and length as Longs,
                // as built by viewTblScrn.
                Long adrStartAbsLang = (Long) adrLenNodes.get(idLang).get(0);
                Long lenOld = (Long) adrLenNodes.get(idLang).get(1);
                if (lenAll > lenOld && (!(lenAll <= lenOld) || idLang >= idLangMax)) {
                    JOptionPane.showMessageDialog(this, "Операция не выполнена. Превышен допустимый размер для Current lang (id = " + idLang + ")", "Error", JOptionPane.ERROR_MESSAGE);
                    return;
                }
                // The new block is padded to the old length, so for lenAll 52 and lenOld 64 the
                // last 12 bytes of the old block become zero.
                lenAll = (int) Math.max(lenAll, lenOld);

                byte[] nodesLang = new byte[lenAll];
                int len = 4;
                int offHeader = 0;

                // nodesLang starts zeroed, which leaves the 2 unknown bytes and any padding at
                // zero.
                System.arraycopy(FormatsFirmNovatek.getGXB_MAGICB(), 0, nodesLang, offHeader, len);  // 4 байта
                offHeader += len;
                System.arraycopy(FormatsFirmNovatek.getGXF0_MAGICB(), 0, nodesLang, offHeader, len);  // 4 байта
                offHeader += len;
                offHeader += 2;     // unknow 2 байта
                byte[] cntB;
                // The row count goes in as 2 bytes through getLongToBytesRev, the same helper used
                // for each 4-byte offset and length.
                cntB = Util.getLongToBytesRev(scrTableCur.getRowCount(), 2);
                System.arraycopy(cntB, 0, nodesLang, offHeader, cntB.length); // к-во строк 2 байта
                offHeader += 2;

                ArrayList<TxtNovatek> txtNovateks = scrTableCur.getNodes().getNodess().get(idLang).getTxtNovateks();
                for (int i = 0; i < scrTableCur.getRowCount(); i++) { // значения off len для строк
                    int txtOff = (int) (dataOffLens.get(i).get(0));
                    byte[] txtOffB = Util.getLongToBytesRev(txtOff, len);
                    int txtLen = (int) (dataOffLens.get(i).get(1));
                    byte[] txtLenB = Util.getLongToBytesRev(txtLen, len);

                    System.arraycopy(txtOffB, 0, nodesLang, offHeader, len);      // off
                    offHeader += len;
                    System.arraycopy(txtLenB, 0, nodesLang, offHeader, len);      // len
                    offHeader += len;

                    byte[] txtValB = valuesCodeCur.get(idLang).get(i);
                    // Each value is written 4 bytes past its offset, the same rule the text
                    // listing uses when it reads entries.
                    System.arraycopy(txtValB, 0, nodesLang, txtOff+4, txtValB.length);  // значение
                    // The TxtNovatek entries get the new bytes too, so a later view of the table
                    // shows them.
                    txtNovateks.get(i).setTxtValB(txtValB);
                }
                if (lenAll <= lenOld) { // места хватает
                    System.arraycopy(nodesLang, 0, srcCur, (int) (long) adrStartAbsLang, nodesLang.length);      // записываем
                } else { // не хватает, смещаем последующие данные
                    // When the block has grown, the following language is read first, the new
                    // block written, and the following one placed right after it with its length
                    // reduced by the growth.
                    Nodes nodesAfterCur = scrTableCur.getNodes().getNodess().get(idLang + 1); // следующий за Current
                    long startAdrAbsNodes = nodesAfterCur.getStartAdrAbsNodes();
                    int lengthNodes = (int) nodesAfterCur.getLengthNodes();
                    byte[] nodesAfterCurValB = Util.getBytesFromBytes(startAdrAbsNodes, lengthNodes, srcCur);

                    int off = (int) (long) adrStartAbsLang;
                    System.arraycopy(nodesLang, 0, srcCur, off, nodesLang.length);      // записываем
                    off += nodesLang.length;

                    int lenDelta = (int) (off - startAdrAbsNodes);  // насколько стала больше
                    nodesAfterCur.setStartAdrAbsNodes(off);
                    if (lenDelta >= 0) {
                        nodesAfterCur.setLengthNodes(lengthNodes-lenDelta);
                    } else {
                        nodesAfterCur.setLengthNodes(lengthNodes);
                    }
                    System.arraycopy(nodesAfterCurValB, 0, srcCur,(int) nodesAfterCur.getStartAdrAbsNodes(), (int) nodesAfterCur.getLengthNodes());  // записать значения последующего языка
                }

                // The writes above went into the array held for the current side; storing it again
                // and setting changeCur makes isSaveCur ask before the edit can be lost.
                setDataDecompFirm(srcCur, 0);
                setChangeCur(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            JOptionPane.showMessageDialog(this, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }


    }

	/**
	 * Builds a ScrTable for a .tbl node: one column per child language named l_0, l_1 and so on,
	 * rows from the entry count of the first child, and for each child its start and length for
	 * changeModernTbl. The table replaces the side's pane content with a horizontal scroll bar
	 * always shown, and the node is returned unchanged.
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
	 * Shows image bytes in a new preview that replaces the side's pane content; updateImage also
	 * receives the optional error text.
	 */
	public void viewBmpGif(byte[] imageData, int donDump, String err) {
		ImagePreviewComponent image = new ImagePreviewComponent(); 
		if (donDump == 0) {
			infoCurrentPanel.getViewport().removeAll();
			infoCurrentPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			infoCurrentPanel.getViewport().add(image);
		}else {
			infoDonorPanel.getViewport().removeAll();
			infoDonorPanel.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			infoDonorPanel.getViewport().add(image);
		}
		// The preview is placed in the pane before updateImage is called.
		image.updateImage(imageData, err);
	}

	/**
	 * Copies the donor's selected bitmap into the current selected bitmap. When the current slot
	 * is at least as large, the donor bytes are copied and the rest zero-filled: a 1000-byte slot
	 * and an 800-byte donor give 800 copied bytes and 200 zeros. A larger donor goes to
	 * setParentUpdateInsOneIco, and the change is marked only when that returns true.
	 */
	public void btnImportIconFromDon(){
		if(currentTree != null && donorTree != null && currentTree.getSelectionPath() != null && donorTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.endsWith("bmp") && nameNodesDon != null && nameNodesDon.endsWith("bmp") ) {
					int lenFileCur = (int) nodesCur.getLengthNodes();
					int lenFileDon = (int) nodesDon.getLengthNodes();
					int lenFileNew = Math.min(lenFileCur, lenFileDon); 
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes(); 
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcDon = getDataDecompFirm(1);
					if(lenFileCur >= lenFileDon) {
						System.arraycopy(srcDon,adrDon, srcCur, adrCur,lenFileNew);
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
	/**
	 * Imports a bitmap into the current selected .bmp node from a .bmp file, or from a raw file
	 * whose 4-byte header holds a 2-byte width and a signed 2-byte height. The data is rebuilt as
	 * a 2-byte width and height followed by top-down rows of w4 bytes, then written into the node
	 * when it fits or handed to setParentUpdateInsOneIco when it does not.
	 */
	public void btnImportIconFromOut() {
		if(currentTree != null && currentTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			String[] filter= {"bin","bmp"};
			String title = "Open Data for Icon From Out.bin";
			String loadSrcF = Util.frmOpen("The control file (формат *.bin, *.bmp)", filter, title );
			String infoTxt = "";
			int infOption = -1;
			// Nothing happens without a selection and a chosen file; an empty file or a selection
			// that is not a Nodes also stops it.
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
							// Standard BMP header fields: pixel data offset at byte 10, width at
							// 18, height at 22 and image size at 34, each 4 bytes long.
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
							// The height is cast to short, so a stored 0xFFE0 reads as -32.
							h = (short)(int)Util.getLongFromBytes(2, 2, 0, srcDon);
							h1 = h;
							if(h < 0) {
								h1 = -h;
							} 
						}
						// Rows are padded to a multiple of 4 bytes, so a width of 30 gives a w4 of
						// 32.
						int w4 = (int) Util.alignLenLong(w, 4);
						// A BMP may leave its image size field 0; its pixel data is then h1 rows of
						// w4 bytes.
						if(lenDataDon == 0) lenDataDon = w4 * h1;
						int len = 2;
						int off = 0; 
						// donOut holds the 4-byte size header followed by h1 rows of w4 bytes.
						byte[] donOut = new byte[w4 * h1 + len * 2]; 
						byte[] wB = Util.getLongToBytesRev(w, len);
						byte[] hB = Util.getLongToBytesRev(h1, len);
						System.arraycopy(wB, 0,donOut,off, len);off += len;
						System.arraycopy(hB, 0,donOut,off, len);off += len;
						// A positive height means bottom-up rows, which are reversed: with w4 32
						// and h 2, donOut has 68 bytes, the first source row goes to bytes 36 to
						// 67 and the second to bytes 4 to 35.
						int adrDonOut = donOut.length - w4; 
						// bottom-up rows are flipped, top-down data is copied as is
						if(h > 0) {
							for(int i=0; i< h; i++) {
								System.arraycopy(srcDon,adrDonData,donOut,adrDonOut, w4);
								adrDonOut -=  w4; adrDonData += w4;
							}
						} else {
							// Top-down data is copied as it is, lenDataDon bytes placed right
							// after the header.
							System.arraycopy(srcDon,adrDonData,donOut,off, lenDataDon);
						}
						// The node's length minus its 4-byte size header must hold the pixel data.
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
						// The result dialog appears for both outcomes, since each branch sets
						// infOption.
						if(infOption >= 0) JOptionPane.showMessageDialog(this, infoTxt,"Save current as firmWare with BCL1...",infOption );
					}
				}
			}
		}
	}

	/**
	 * Copies the donor's selected .lng block into the current selected one and returns whether
	 * anything was written. Both lengths are rounded up to 4 bytes, 1001 becoming 1004; a donor
	 * that fits is copied into a buffer of the current size, so the rest of the slot becomes zero,
	 * and a larger one is placed by setParentUpdateInsLang.
	 */
	public boolean btnImportLangFromDon(){
		boolean rez = false;
		if(currentTree != null && donorTree != null && currentTree.getSelectionPath() != null && donorTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = donorTree.getSelectionPath().getLastPathComponent();
			if(selectedCur != null && selectedDon != null && selectedCur instanceof Nodes && selectedDon instanceof Nodes) {
				Nodes nodesCur =  (Nodes) selectedCur;
				String nameNodesCur = nodesCur.getNameNodes();
				Nodes nodesDon =  (Nodes) selectedDon;
				String nameNodesDon = nodesDon.getNameNodes();
				if(nameNodesCur != null && nameNodesCur.endsWith("lng") && nameNodesDon != null && nameNodesDon.endsWith("lng") ) {
					int lenFileCur = (int) Util.alignLenLong(nodesCur.getLengthNodes(),4);
					int lenFileDon = (int) Util.alignLenLong(nodesDon.getLengthNodes(),4);
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcDon = getDataDecompFirm(1);
					int adrCur = (int) nodesCur.getStartAdrAbsNodes();
					int adrDon = (int) nodesDon.getStartAdrAbsNodes();
					if(lenFileCur >= lenFileDon) {
						byte[] srcLang = new byte[lenFileCur];
						System.arraycopy(getDataDecompFirm(1), adrDon, srcLang,0, lenFileDon);
						System.arraycopy(srcLang, 0, getDataDecompFirm(0), adrCur, srcLang.length);
						setChangeCur(true);
						rez = true;
					}else {
						byte[] srcLang = new byte [lenFileDon];
						System.arraycopy(srcDon, adrDon , srcLang, 0, srcLang.length);
						rez = nodesCur.setParentUpdateInsLang(srcCur, srcLang, nodesDon);
						if(rez) {
							setChangeCur(true);
						}
					}
				}
			}
		}
		return rez;
	}

	/**
	 * Replaces the current selected .jpeg with the donor's, both lengths rounded up to 4 bytes;
	 * the donor must fit, and the rest of the current slot is zero-filled. A larger donor is
	 * refused with an error dialog.
	 */
	public void btnImportJpegFromDon(){
		if(currentTree != null && donorTree != null && currentTree.getSelectionPath() != null && donorTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = donorTree.getSelectionPath().getLastPathComponent();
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
						String infoTxt = "Error Import  Data for Jpeg From donor."+Util.osCtrN()+"Big size file inPut.";
						JOptionPane.showMessageDialog(this, infoTxt,"Error Import  Data...",JOptionPane.ERROR_MESSAGE );
					}
				}
			}
		}
	}

	/**
	 * Same copy for .nbf nodes, with font wording in the dialogs.
	 */
	public void btnImportNbfFromDon(){
		if(currentTree != null && donorTree != null && currentTree.getSelectionPath() != null && donorTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = donorTree.getSelectionPath().getLastPathComponent();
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

	/**
	 * Same copy for .ico nodes.
	 */
	public void btnImportIcoFromDon(){
		if(currentTree != null && donorTree != null && currentTree.getSelectionPath() != null && donorTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			Object selectedDon = donorTree.getSelectionPath().getLastPathComponent();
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

	/**
	 * Imports an outside file with extension ext into the current selected node of the same
	 * extension. The file must be no longer than the node; it is padded with zeros to the node's
	 * length and written at the node's address, and a longer file is refused.
	 */
	public void btnImportJpegFromOut(String ext) {
		if(currentTree != null && currentTree.getSelectionPath() != null) {
			Object selectedCur = currentTree.getSelectionPath().getLastPathComponent();
			String[] filter= {ext};
			String title = "Open file "+ext;
			String loadSrcF = Util.frmOpen("The control file (формат *." + ext + ")", filter, title );
			if(selectedCur != null && loadSrcF != null) {
				File donF = new File( loadSrcF);
				int lenFileDon = (int) donF.length();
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
							// donOut has the node's full length, so the bytes after the file's
							// data are zero.
							byte[] donOut = new byte[lenFileCur]; 
							System.arraycopy(donB, 0,donOut, 0, donB.length);

							System.arraycopy(donOut, 0, srcCur, adrCur, donOut.length);
							setChangeCur(true);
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
	 * Returns CANCEL_OPTION when there are no unsaved edits, otherwise the answer of an OK/Cancel
	 * dialog; callers go on for any value but 0, so answering OK, which is 0, stops them.
	 */
	public int isSaveCur() {
		int result = JOptionPane.CANCEL_OPTION;
		if(isChangeCur()) {
			String infoTxt = getLoadingFileCurrent() + " был изменен. Сохранить?";
			result =	JOptionPane.showConfirmDialog(null, infoTxt, "Предупреждение",JOptionPane.OK_CANCEL_OPTION );
		}
		return result;
	}

	/**
	 * Writes the current buffer as a new firmware file. The main node, element 1 of the selected
	 * path, supplies the BCL1 start, header offsets, checksum data and layout type. Types at or
	 * above TYPESTARTBCL_7 are written uncompressed with a new checksum; types above
	 * TYPESTARTBCL_2 keep the bytes before the BCL1 block and recompress the rest; lower types
	 * recompress the whole image and append the bytes that followed it.
	 */
	public void btnSaveAsCur(){
		if( loadingFileCurrent != null ){
			if( currentTree != null && currentTree.getSelectionPath()!=null ){
				// The suggested name replaces the input's extension with _NEW.bin.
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
	        		Nodes nodeMain = (Nodes) currentTree.getSelectionPath().getPath()[1];
	        		String procName = nodeMain.getProcName();
	        		// The part after the first two characters of the processor name is parsed as a
	        		// number: a name such as XX96220 gives 96220, which keeps align4 at 1, while
	        		// anything above 96400 uses 4.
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
					// When the stored checksum is 0, the archive checksum is reported as the old
					// value.
					if( ks == 0 ) oldKS = ksArc;
					
					int ksNew = 0;
					byte[] srcCur = getDataDecompFirm(0);
					byte[] srcCurNew = null;
					// The BCL1 part lies between startBCL1 and the trailing lenAterBCL1 bytes, so
					// a 5000-byte buffer with startBCL1 256 and no trailer gives 4744 bytes.
					int lenBCL1 = srcCur.length - startBCL1 - lenAterBCL1;
					try {
						// An existing file of that name is overwritten.
						FileOutputStream writer = new FileOutputStream( outP );
						if(typeBCl < FormatsFirmNovatek.getTYPESTARTBCL_7()){
							int align4 = 1;
							if(numberProc > 96400) align4 = 4;
							if( typeBCl > FormatsFirmNovatek.getTYPESTARTBCL_2() ){
								byte[] srcBCL1 = new byte[lenBCL1];
								System.arraycopy(srcCur, startBCL1, srcBCL1, 0, srcBCL1.length);
								byte[] srcBCL1Comp = btnCompressBytesBCL1(srcBCL1, align4);
								// The file length is rounded up to 4 bytes, 1001 becoming 1004,
								// written at the firmware size offset, and the checksum over the
								// new file is put at skipKS.
								int lenFW = startBCL1 + srcBCL1Comp.length;
								int lenFW4 = (int) Util.alignLenLong(lenFW, 4);
								int len = 4;
								byte[] lenFWB = Util.getLongToBytesRev(lenFW4, len);
								srcCurNew = new byte[lenFW4];
								System.arraycopy(srcCur, 0, srcCurNew, 0, startBCL1);
								System.arraycopy(lenFWB, 0, srcCurNew, offFirmSizeDec, len);
								System.arraycopy(srcBCL1Comp, 0, srcCurNew, startBCL1, srcBCL1Comp.length);
								ksNew = FormatsFirmNovatek.calcChecksumNovatec( srcCurNew, baseVal, skipKS );
								len = 2;
								byte[] ksB = Util.getLongToBytesRev(ksNew, len);
								System.arraycopy(ksB, 0, srcCurNew, skipKS, len);
								Util.setWritesToFile( writer, 0, 0, srcCurNew );
							} else {
								byte[] srcBCL1 = new byte[lenBCL1 ];
								int len = 4;
								int lenFW4 = lenBCL1;
								byte[] lenFWB = Util.getLongToBytesRev(lenFW4, len);
								// The first lenBCL1 bytes get the inner size and their own
								// checksum from the no-archive base value before they are
								// compressed; the outer checksum is then placed into the
								// compressed data.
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
								int lenFW = srcBCL1Comp.length + lenAterBCL1;
								lenFW4 = (int) Util.alignLenLong(lenFW, 4);
								srcCurNew = new byte[lenFW4];
								System.arraycopy(srcBCL1Comp, 0, srcCurNew, 0, srcBCL1Comp.length);
								if(lenAterBCL1 > 0){
									int offStartSecond = srcCur.length - lenAterBCL1;
									System.arraycopy(srcCur, offStartSecond, srcCurNew, srcBCL1Comp.length, lenAterBCL1 );
									// For TYPESTARTBCL_2 the 4-byte field at
									// getSTARTBCL1_2_OFFSET() into the appended part is set to the
									// recompressed length plus getLENHEADER2(), so it follows the
									// new size of the first block.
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
							// Uncompressed layouts only get a new checksum, written into the
							// current buffer itself.
							ksNew = FormatsFirmNovatek.calcChecksumNovatec( srcCur, baseVal, skipKS );
							int len = 2;
							byte[] ksB = Util.getLongToBytesRev(ksNew, len);
							System.arraycopy(ksB, 0, srcCur, skipKS, len);
							Util.setWritesToFile( writer, 0, 0, srcCur );
						}
						writer.close();
						srcCurNew=null;
						// A successful write clears changeCur; after an IOException it stays set.
						setChangeCur(false);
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
					} catch (IOException e) {e.printStackTrace();
						JOptionPane.showMessageDialog(this, e.toString() ,"Save current as firmWare with BCL1...", JOptionPane.ERROR_MESSAGE);}
	        		status.setText("");
	        		status.setIcon(null);
				}
			}
		}
	} 

	/**
	 * Asks for a file, scans its 4-byte words below endOff and writes, to the file's path plus
	 * .txt, one line for each pair of words whose values differ by exactly offSkip. Each positive
	 * word is compared with every later word in range, so the work grows with the square of the
	 * word count.
	 */
	public void btnFindPropOneNovatek(ActionEvent evt){
		String outPath = Util.frmOpen( null, null, "Find text in file");
		if(outPath != null){
			String dirFileFrom = outPath;
			String dirFileTo = outPath + ".txt";
			File fileTo = new File(dirFileTo);
			// An existing result file is deleted first, because the writer below appends.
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
				// The bound keeps a full 4-byte word inside the buffer and the scan below endOff.
				for (long adrStartCur = 0; adrStartCur < endOff && adrStartCur <= inB.length - len; adrStartCur += len) {
					long adrCur = Util.getLongFromBytes(adrStartCur, len, order, inB); 
					if( adrCur > 0 ) {
						for (long adrStartNext = adrStartCur + len; adrStartNext < endOff && adrStartNext <= inB.length - len; adrStartNext += len) {
							long adrNext = Util.getLongFromBytes(adrStartNext, len, order, inB); 
							// A word at 0x100 holding V and a later word at 0x180 holding V plus
							// offSkip give a line with adrDelta 00000080.
							if( adrNext - adrCur == offSkip ){
								conStr = "adrStartStr: " 		+ String.format("%08X", adrStartCur & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrCur: " 			+ String.format("%08X", adrCur & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrStartNext: " 	+ String.format("%08X", adrStartNext & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrNext: " 		+ String.format("%08X", adrNext & 0xFFFFFFFF).toLowerCase() + "\t"
									   + "adrDelta: " 		+ String.format("%08X", (adrStartNext - adrStartCur) & 0xFFFFFFFF).toLowerCase()  + Util.osCtrN();
								// Each line is encoded with the charset from Util.pCode() and
								// flushed at once.
								writer.write(conStr.getBytes(Util.pCode()));
								writer.flush();
							}
						}
					} 
				}
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(this, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
				return;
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
	 * Keeps the two BCL1 variants exclusive: checking one stores the other as off, unchecking it
	 * stores the other as on, and the other box is then reloaded from the settings.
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
	
	/**
	 * Stores the box state in the settings and reloads the box from there.
	 */
	public void jItemisSetTblDonActionPerformed(boolean e){
		
		if (e) {
			Util.getPropJNov().setProperty("isSetTblDon", "true"); 
		} else {
			Util.getPropJNov().setProperty("isSetTblDon", "false"); 
		}
		isSetTblDon.setState(Util.isSetTblDon());
	}
	
	/**
	 * Side 0 gives the current buffer and any other value the donor buffer; the array itself is
	 * returned, and the import methods write into it in place.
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
	
	/**
	 * Side 0 gives the current palette and any other value the donor's.
	 */
	public byte[] getPalitra(int donor) {
		if(donor == 0){
			return palitraCur;
		} else {
			return palitraDon;
		}
	}

	/**
	 * Unlike getPalitra, a side other than 0 or 1 is ignored here.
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
	 * Shows a bitrate table for curdon 0 in the current pane, 1 in the donor pane, or -1 for a
	 * file from the Service menu, also in the donor pane and with a Save button. It builds a fresh
	 * MediaTableModel and JTable with Ratio cells, adds copy and paste keys and a row sorter, and
	 * puts the panel into the pane; the edit flag of the current or file table is reset.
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
	    // Ratio cells are edited through a list built from every entry of Ratio.masRatio.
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
			addActionCommandListener(jtMovieParams, curdon);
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
			        	// Save writes the file's parameters through mpeOut.apply() only while
			        	// changeTableOut is set; otherwise it reports that nothing changed.
			        	if (pathBitrateOut != null && !pathBitrateOut.isEmpty()){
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
				// Adding to the viewport replaces whatever view it held.
				infoCurrentPanel.getViewport().add(jpTable, BorderLayout.CENTER);
			} else {
				infoDonorPanel.getViewport().add(jpTable, BorderLayout.CENTER);
			} 
	}
	
	//Add a listener for the Copy and Paste actions
	private void addActionCommandListener(final JTable table, final int curdon) {
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// The action command tells the two registered keys apart.
				if (event.getActionCommand().equals("Copy")) {
					doCopy(table);
				} else if (event.getActionCommand().equals("Paste")) {
					doPaste(table);
					// A paste marks the file table changed for -1 and the current image changed
					// for 0; a paste into a donor table sets no flag here.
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
		// Copies the single selected cell as text; with no row or column selected nothing happens,
		// and a null value copies an empty string.
		int col = table.getSelectedColumn();
		int row = table.getSelectedRow();
		if (col == -1 | row == -1) {
			return;
		}
		Object value = table.getValueAt(row, col);
		String data;
		if (value == null) data = ""; else data = value.toString(); 
		StringSelection selection = new StringSelection(data);

		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The StringSelection is passed as its own clipboard owner.
		clipboard.setContents(selection, selection);
	}

	private void doPaste(JTable table) {
		Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		Transferable content = clipboard.getContents(MainWindow.this);
		// Nothing happens when the clipboard has no content.
		if (content != null) {
			try {
				Object paste;
				// Column 4 is parsed in the Short range and the others as an Integer; both are handed
				// on as an Integer. The clipboard text must be a decimal number in range; a
				// NumberFormatException is not caught here.
				if(table.getSelectedColumn() == 4) {
					paste = (int) Short.parseShort((String) content.getTransferData(DataFlavor.stringFlavor) );
				} else {
					paste = Integer.parseInt((String) content.getTransferData(DataFlavor.stringFlavor));
				}
				int col = table.getSelectedColumn();
				int row = table.getSelectedRow();
				
				// The value is written only into an editable cell, through setValueAt, so the
				// model receives the change.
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
