package org.synetor.main;

import java.awt.AWTException;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;

import org.synetor.bitrate.MediaTableModel;
import org.synetor.bitrate.MovieParamEditor;
import org.synetor.file.ScrTable;
import org.synetor.tree.LoadingTree;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

public class MainWindow extends JFrame{
	

	private static final long serialVersionUID = -5218675814360823975L;
	private static final int defaultCloseOperation = 0;
	private static final Object[] eventCache = null;
	public static String verSyneTor = "0.093 from 14/04/2018"; 
	JScrollPane currentTreePanel = new JScrollPane();
	JScrollPane donorTreePanel = new JScrollPane();
	JPanel mainPanel = new JPanel(new GridBagLayout());
	String loadingFileCurrent;
	String loadingFileDonor;
	public ImageIcon  iSyneTor = createIcon("syneTor.png"); 
	public ImageIcon  iOpenF = createIcon("openF.gif"); 
	public ImageIcon  iSaveF = createIcon("saveF.gif"); 
	
// Open Save	
	JMenuItem openCur = new JMenuItem("Open current firmWare (bin)");
	JMenuItem openDon = new JMenuItem("Open donor firmWare (bin)");
	JMenuItem saveAsCur = new JMenuItem("Save current as firmWare (with BCL1)");
	JMenuItem exitItem = new JMenuItem("Exit");

	/**
	 * The label text is built once, at construction, from the stored property. Util.getPropJNov()
	 * must therefore be loaded before this frame is created.
	 */
	JMenuItem codePageCurItem = new JMenuItem("<html><i><font color=\"#003FFF\"> Change Code Page Cur: </font></i><b>"+Util.getPropJNov().getProperty("codePageCur")+"</b>");
	JMenuItem codePageDonItem = new JMenuItem("<html><i><font color=\"#00B700\"> Change Code Page Don: </font></i><b>"+Util.getPropJNov().getProperty("codePageDon")+"</b>");	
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
	JCheckBoxMenuItem isComp_33 = new JCheckBoxMenuItem("Compress BCL1_33)");
	JCheckBoxMenuItem isComp_34 = new JCheckBoxMenuItem("Compress BCL1_34)");
	JCheckBoxMenuItem isSetTblDon = new JCheckBoxMenuItem("Load from tbl for Cur with codePage Don)");
	JMenuItem codeFindNovatekOne = new JMenuItem("Finde code in file Novatek (one)");
	JMenuItem codeFindBitrateOut = new JMenuItem("Finde Bitrate in file Novatek Out (UnCompress)");
	
	boolean changeCur;
	
	JMenu codePage = new JMenu("<html><i><font color=\"#CC0000\"> Code Page: </font></i><b>");	
	JPanel statusBar = new JPanel (new FlowLayout(FlowLayout.LEADING));
    /**
     * This field is static, so every MainWindow shares one status label, and code can update it
     * without holding a frame reference.
     */
    public static JLabel status= new JLabel();
	LoadingTree currentTree;
	LoadingTree donorTree;
	ScrTable scrTableCur;
	ScrTable scrTableDon;
	
	Nodes scrnDataTblCur;

	Nodes scrnDataTblDon;

	private byte[] dataDecompCurFirm;
	private byte[] dataDecompDonFirm;
	private byte[] src;
	private byte[] palitraCur;
	private byte[] palitraDon;

	private MovieParamEditor mpeCur;
	private MovieParamEditor mpeDon;
	private MovieParamEditor mpeOut;
	private JPanel jpTableCur;
	private JPanel jpTableDon;
	private JPanel jpTableOut;
	private boolean changeTableCur;
	private boolean changeTableOut;
	private MediaTableModel mtmCur;
	private MediaTableModel mtmDon;
	private MediaTableModel mtmOut;
	private String pathBitrateOut;

	// Text panes that widen to the viewport but do not track its width, so long lines scroll horizontally
	JTextPane infoCurrent = new JTextPane(){
		private static final long serialVersionUID = -8632399233692710949L;
		@Override
		public void setSize(Dimension d) {
			// Keeps the pane at least as wide as its parent so it fills the viewport. This
			// requires a parent, because getParent() is dereferenced without a check.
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

	MessageConsole consoleCurrent = new MessageConsole(infoCurrent);
	MessageConsole consoleDonor = new MessageConsole(infoDonor);
	MessageConsole consoleNew = new MessageConsole(infoNew);
	ImagePreviewComponent preview = new ImagePreviewComponent();
	JScrollPane infoCurrentPanel = new JScrollPane();
	JScrollPane infoDonorPanel = new JScrollPane();
	JScrollPane infoNewPanel = new JScrollPane();
	/**
	 * Gives anonymous inner classes a name for the enclosing frame.
	 */
	JFrame thisFrame = this;
	
	public void compose(){
		setChangeCur(false);

		setLayout(new BorderLayout());
		setTitle("SyneTor for FW96???A.bin. ver: "+verSyneTor);
		
		setIconImage(iSyneTor.getImage());

		addWindowListener(new WindowListener(){
			// Fires only because the frame is disposed rather than hidden (DISPOSE_ON_CLOSE, set
			// near the end of compose). Settings are written before the JVM exits, so changes made
			// in this session are kept.
			public void windowClosed(WindowEvent arg0) {
				Util.setPropJNovMain();
					System.exit(0);
			}
			public void windowActivated(WindowEvent arg0) {}
			// Left empty because the default close operation already disposes the frame, and that
			// disposal triggers windowClosed.
			public void windowClosing(WindowEvent arg0)  {}
			public void windowDeactivated(WindowEvent arg0) {}
			public void windowDeiconified(WindowEvent arg0) {}
			public void windowIconified(WindowEvent arg0) {}
			public void windowOpened(WindowEvent arg0) {}
		});
			
			
			// These locals shadow the fields of the same name for the rest of compose. The copy
			// popups and listeners below attach to these local panes, not to the fields the
			// MessageConsole instances were built with.
			JTextPane infoCurrent = new JTextPane(){
				@Override
				public void setSize(Dimension d) {
					if (d.width <= this.getParent().getSize().width) {
					   d.width = this.getParent().getSize().width;
					}
					super.setSize(d);
				}
				private static final long serialVersionUID = -8632399233692710949L;
				public boolean getScrollableTracksViewportWidth() {
					return false;
				}
			};			

			JTextPane infoDonor = new JTextPane(){
				@Override
				public void setSize(Dimension d) {
					if (d.width <= this.getParent().getSize().width) {
					   d.width = this.getParent().getSize().width;
					}
					super.setSize(d);
				}
				private static final long serialVersionUID = -8632399233692710949L;
				public boolean getScrollableTracksViewportWidth() {
					return false;
				}
			};			
			
				
			new JTextPane() {
				@Override
				public void setSize(Dimension d) {
					if (d.width <= this.getParent().getSize().width) {
					   d.width = this.getParent().getSize().width;
					}
					super.setSize(d);
				}
				private static final long serialVersionUID = 1311060479907602237L;
				@Override
				public boolean getScrollableTracksViewportWidth() {
					return false;
				}			
			
			};			

			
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
			// The check items start from the stored settings, so the saved state shows at startup.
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
			add(bar, BorderLayout.NORTH);	
			add(mainPanel, BorderLayout.CENTER);
			add(statusBar, BorderLayout.SOUTH);
		
			// The 20-pixel minimum height keeps the status bar from collapsing when the window is
			// small.
			statusBar.setMinimumSize(new Dimension(0, 20));
			status.setMinimumSize(new Dimension(0, 20));
			
			statusBar.add(status);			
				
			
			// The trees sit in columns 0 and 1 and span all six rows. The info panes sit in
			// columns 2 and 3 with twice the horizontal weight, so extra width goes mostly to the
			// text.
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
			// The current pane takes rows 0 to 2 and the donor pane rows 3 to 5. Each has half the
			// vertical weight of the trees.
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

		
			cons.anchor = GridBagConstraints.EAST;
			cons.anchor = GridBagConstraints.EAST;
			cons.gridwidth = 2;
			cons.gridheight = 6;
			cons.weightx = 2.0;
			cons.weighty = 1;
			cons.fill = GridBagConstraints.BOTH;
			
			// infoNewPanel is placed on the same cells, columns 2 to 3 and rows 0 to 5, that the
			// current and donor panes already occupy.
			cons.gridx = 2;
			cons.gridy = 0;
			mainPanel.add(infoNewPanel, cons);
			

			// The viewport is painted opaque in the tree background colour. Any area the text pane
			// does not cover then matches the trees.
			infoCurrentPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoCurrentPanel.getViewport().setOpaque(true);			
			infoDonorPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoDonorPanel.getViewport().setOpaque(true);			
			infoNewPanel.getViewport().setBackground(javax.swing.UIManager.getColor("Tree.textBackground"));		
			infoNewPanel.getViewport().setOpaque(true);

			consoleCurrent.setMessageLines(40000);
			consoleDonor.setMessageLines(40000);
			consoleNew.setMessageLines(40000);
			
			JPopupMenu popupCur = new  JPopupMenu();
			JMenuItem menItmCopyCur = new JMenuItem("copy");

			JPopupMenu popupDon = new  JPopupMenu();
			JMenuItem menItmCopyDon = new JMenuItem("copy");

			// Copies the selection by simulating Ctrl+C
			menItmCopyCur.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent arg0) {
					String str = infoCurrent.getSelectedText();
					// Copying happens only when something is selected. The Robot sends Ctrl+C to
					// whatever has focus, which is the text pane again once the popup closes.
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
			
			// This setting is required for the windowClosed handler above to run.
			setDefaultCloseOperation(DISPOSE_ON_CLOSE);
			// Called only after every menu item has been created and added.
			addActionListeners();
			setLocationByPlatform(true);
			setSize(1200, 400);
			
			// Shown last, so the frame first appears with its menus, layout and size complete.
			setVisible(true);


	}
}
