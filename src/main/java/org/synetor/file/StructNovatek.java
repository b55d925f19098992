/*
 * Builds a display tree for a Novatek firmware image. The constructor stores the main window, the
 * raw bytes and the current/donor selector, then prepares a FormatsFirmNovatek parser and runs its
 * menu initialisation. structNovatek() copies header values from that parser onto the top node and
 * looks for a version string in the decompressed firmware held by MainWindow. It then hands off to
 * setTree, which splits that decompressed data into ordered code, JPEG and menu-resource ranges
 * under one firmware node. The main window and the source bytes are static, so every instance
 * shares them and the latest construction wins.
 */
package org.synetor.file;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;

import org.synetor.main.MainWindow;
import org.synetor.tree.Nodes;
import org.synetor.tree.Roots;
import org.synetor.utils.Util;

public class StructNovatek {
	/**
	 * Static, so every instance reads the window stored by the most recent constructor; getMainW
	 * is static for the same reason.
	 */
	private static MainWindow mainW;
    /**
     * Raw input bytes, also static and replaced by each new instance; handed to the parser in the
     * constructor.
     */
    private static byte[] src;
    private String donLoadStr;
    private File loadFile;
    /**
     * 0 selects the current image and 1 the donor; it picks which decompressed buffer is requested
     * from MainWindow and the prefix of the root label.
     */
    private int donLoad;
	/**
	 * Scratch position and length reused by the version search in structNovatek.
	 */
	private long off = 0;
	private int len = 4;
	private int order = 0;
	private String codeP = "ISO8859_1";
	/**
	 * Parser built in the constructor; supplies the header values, firmware start and menu
	 * resource nodes used by both tree methods.
	 */
	FormatsFirmNovatek load; 
	private String nameRoots;
	
	/** Файл образ биос или ..*/
	private  static String extBin = ".bin";
	/** Первые нод дерева с дампом*/
	private Nodes nodesMain = new Nodes();
	private static String nameNodessDump = "dump";
	/** ноды в структур биоса */
	private Nodes nodessBios = new Nodes();
	private static String nameNodessBios = "bios";
	/** ноды в структур */
	private Nodes nodessFirm = new Nodes();
	/**
	 * Base name; structNovatek also appends .bin for the file name and an Arc or NoArc marker for
	 * the top node's tree label.
	 */
	private static String nameNodessFirm = "firmWare";
	/** ноды кода в firm внутри menuRes */
	private Nodes nodessMenuFirmCode = new Nodes();
	/**
	 * Prefixed with a running counter in setTree, so gap nodes are named 0_firmCode.bin,
	 * 1_firmCode.bin and so on.
	 */
	private String nameNodessMenuFirmCode = "firmCode";
	/** ноды jpeg в firm внутри menuRes */
	private Nodes nodessMenuFirmJFIF = new Nodes();
	private String nameNodessMenuFirmJFIF = "firmJFIF";
	/** ноды menu внутри firm */
	private Nodes nodessMenuRes = new Nodes();
	/**
	 * Chosen in setTree by getBcl1Arc(): 1 gives the NoArc name, any other value the Arc name.
	 */
	private String nameNodessMenuResArc = "firmMenuResArc";
	private String nameNodessMenuResNoArc = "firmMenuResNoArc";
	/** ноды для jpeg после menu в firm внутри menuRes */
	private Nodes nodessMenuFirmJFIFLast = new Nodes();
	/** ноды кода в res внутри menuRes */
	private Nodes nodessMenuResCode = new Nodes();
	private String nameNodessMenuResCode = "resCode";
    
	/**
	 * Order matters: setDonLoadStr reads donLoad, so setDonLoad must run first, and the parser is
	 * built from the static window and bytes just stored. initMenu's result is fed back into the
	 * same parser, and its isInitMenuRes later decides whether setTree adds a menu-resource node.
	 */
	public StructNovatek(MainWindow mainW, File loadFile, byte[] in, int donLoad) {
		this.setMainW(mainW);
		this.setSrc(in);
		this.setDonLoad(donLoad);
		this.setDonLoadStr();
		this.setLoadFile(loadFile);
		FormatsFirmNovatek formatsFirmNovatek = new FormatsFirmNovatek(this.getMainW(), this.getSrc(), this.getDonLoad());
		formatsFirmNovatek.setInitMenuRes(formatsFirmNovatek.initMenu());
		this.setLoad(formatsFirmNovatek);		
	}
	/**
	 *	Определяем тип структуры  
	 */
	public Roots structNovatek() {
		// Set only when the BCL1 type is below TYPESTARTBCL_3; it picks the Arc or NoArc marker in
		// the top node's label.
		boolean isArc = false;
		
		nodesMain.setTypeStartBCL1(this.getLoad().getTypeStartBCL1());
		nodesMain.setLenAterBCL1(this.getLoad().getLenAterBCL1());

		// A type of zero or less means the parser found no recognised start, so the else branch
		// shows an error dialog and returns null, which callers must handle.
		if(nodesMain.getTypeStartBCL1()>0) {
			nodesMain.setStartFirm(this.getLoad().getStartFirm());
			nodesMain.setStartRez(this.getLoad().getStartBCL1());
			nodesMain.setStartFirmHead(this.getLoad().getStartFirmHead());

			if(nodesMain.getTypeStartBCL1()<FormatsFirmNovatek.getTYPESTARTBCL_3()) {
				isArc = true;
				nodesMain.setBaseValNoArc(this.getLoad().getBaseValNoArc());
			}

			long startVer = -1;
			int lenVer = 0;
			String numberVer = "";
			String nodesMainName="";
			len = FormatsFirmNovatek.getVERNAMELEN();
			nodesMainName = nameNodessFirm;
// Первость - захардкоженый указатель
			byte[] sep = FormatsFirmNovatek.getFINDEVER02();
			off = 00000;
			len = this.getMainW().getDataDecompFirm(this.getDonLoad()).length;
			startVer = Util.getAdrFirstFromBytes(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()), sep);
			if(startVer>=0) {
				off = startVer + FormatsFirmNovatek.getVERNAMEINFIRM_OFFSET();
				len = FormatsFirmNovatek.getVERNAMELEN();
				numberVer = Util.getStringFromBytesStrOk(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()),1,donLoad);
				// A null or empty read discards this match and lets the second signature be tried.
				if(numberVer==null || numberVer.isEmpty() || numberVer.length()<=0) {
					startVer = -1;
				} else {
					// startVer switches from the signature position to the string position, so the
					// stored start points at the text itself.
					startVer = off;
					lenVer = len;
				}
			}

// Вторость - поиск по другой сигнатуре
			if(startVer<0) {
				// Two-step search: FINDEVER01 locates the area, FINDEVER01_DOP is then searched
				// from there, and the text runs from the aligned end of that second match up to
				// the position returned by a search with a null pattern.
				sep = FormatsFirmNovatek.getFINDEVER01();
				off = 00000;
				len = this.getMainW().getDataDecompFirm(this.getDonLoad()).length;
				startVer = Util.getAdrFirstFromBytes(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()), sep);
				if(startVer>=0) {
					sep = FormatsFirmNovatek.getFINDEVER01_DOP();
					off = startVer;
					startVer = Util.getAdrFirstFromBytes(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()), sep);
					// If the second pattern is missing, startVer is -1 here; the alignment still
					// runs, but the check below then discards the result.
					off = Util.alignLenLong(startVer+sep.length, 4);
					long endVer = Util.getAdrFirstFromBytes(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()), null);
					if(startVer>=0 && endVer>0) {
						// Length is the distance from the aligned start to endVer; a start of
						// 0x1008 and endVer 0x1010 give 8 bytes.
						len = (int) (endVer - off);
						numberVer = Util.getStringFromBytesStrOk(off, len, this.getMainW().getDataDecompFirm(this.getDonLoad()),1,donLoad);
						if(numberVer==null || numberVer.isEmpty()) {
							startVer = -1;
						} else {
							startVer = off;
							lenVer = len;
						}
					} else {
						startVer = -1;
					}
				}
			}
// Если версия не найдена
			if((numberVer==null || numberVer.isEmpty()) || startVer<0) {
				numberVer="NoName";
				startVer = 0;
				lenVer = 0;
			}
			
			nodesMain.setNumberVer(numberVer);
			nodesMain.setStartVer(startVer);
			nodesMain.setLenVer(lenVer);
			// The file name is firmWare.bin, while the tree label below carries the archive
			// marker, e.g. firmWare(Arc): when isArc is true.
			nodesMain.setNameNodes(nodesMainName+extBin);
			
			if(isArc) {
				nodesMainName = nodesMainName+"(Arc):";
			}else {
				nodesMainName = nodesMainName+"(NoArc):";
			}
			nodesMain.setNameNodesTree(nodesMainName);
			nodesMain.setProcName(this.getLoad().getProcName());
			nodesMain.setFirmDate(this.getLoad().getFirmDate());
			nodesMain.setFirmSizeDec(this.getLoad().getFirmSizeDec());
			off = off + len;
			off = off+2;
			len = 2;
			// The remaining header values are copied unchanged from the parser onto the top node.
			nodesMain.setSkipKS(this.getLoad().getSkipKS());
			nodesMain.setKs(this.getLoad().getKS());
			nodesMain.setBaseVal(this.getLoad().getBaseVal());
			nodesMain.setKsArc(this.getLoad().getKSArc());
			nodesMain.setdSize(this.getLoad().getdSize());
			nodesMain.setcSize(this.getLoad().getcSize());
			// setTree attaches the firmware subtree to nodesMain and wraps it in a Roots.
			return setTree(isArc);
		} else {
			String infoTxt="Broken structure or file is not a firmware on Novatec...";
			JOptionPane.showMessageDialog(null, infoTxt, "Error", JOptionPane.ERROR_MESSAGE);
			return null;
			}
	} 
	
	/**
	 * Строим основные Nodes и Roots для дерева
	 * @param isArc
	 */
	private Roots setTree(boolean isArc) {
		// Numbers the children of the firmware node in the order they are added, so it is
		// increased after each add.
		int indexGrp=0;
		
		Roots rootss = new Roots();
		// Root label such as Current: image.bin; it relies on donLoadStr set in the constructor.
		this.setNameRoots(this.getDonLoadStr() + ": " + this.getLoadFile().getName());
		rootss.setLoadName(getNameRoots());
		rootss.setCurDonType(getDonLoad());
		indexGrp=0;

//-------------Root	
		ArrayList<Nodes> nodesMainAr = new ArrayList<>();

//-------------firmMenuRes ------------------------------------
		if(this.getLoad().getBcl1Arc()==1) {
			nodessMenuRes.setNameNodes(nameNodessMenuResNoArc);
		}else {
			nodessMenuRes.setNameNodes(nameNodessMenuResArc);
		}
		// The tree label is the bare name and the file name gets .bin; the label is extended with
		// offsets later only when the menu resources were initialised.
		nodessMenuRes.setNameNodesTree(nodessMenuRes.getNameNodes());
		nodessMenuRes.setNameNodes(nodessMenuRes.getNameNodesTree()+getExtBin());
//-------------firmJFIF ------------------------------------
		// поиск jpeg в firm
		int menuFirmCodeStart = 0;
		// The whole decompressed buffer is scanned; its length, stored below as dSize, is also
		// where the final code gap ends.
		int offEndS = this.getMainW().getDataDecompFirm(getDonLoad()).length;
		// Counter that prefixes each code-gap name and is advanced after every gap.
		int cntCode=0;
		// Each entry is a list of name, start offset and length, read back below at indices 0, 1
		// and 2.
		List<List> jpegListS = Util.findeJFIF(this.getMainW().getDataDecompFirm(getDonLoad()), 0, offEndS);
		nodessFirm.setStartAdrAbsNodes(this.load.getStartFirm());
		nodessFirm.setStartOffNodes(this.load.getStartFirm());
		// для firmware размер в дерево размер КРИПТО для режима noArc         
		nodessFirm.setLengthNodes(this.load.getFirmSizeDec());
		nodessFirm.setdSize(this.getMainW().getDataDecompFirm(this.getDonLoad()).length);
		nodessFirm.setNameNodes(nameNodessFirm+getExtBin());
		
		// The start is masked to its low 16 bits before formatting, so only four hex digits
		// appear; a start of 0x12345 shows as 2345.
		String nameFirmTree = nameNodessFirm + ": start = 0x"
				+String.format("%04X", (nodessFirm.getStartOffNodes()&0x000000000000ffffL)).toLowerCase()	
				 + " len = 0x"+String.format("%08X", (nodessFirm.getLengthNodes()&0xffffffffffffffffL)).toLowerCase();	
		nodessFirm.setNameNodesTree(nameFirmTree);
		
		ArrayList<Nodes> nodessMenuFirmJFIFAr = new ArrayList<>();
		// Only when JPEGs were found does the JFIF group get children and a span; otherwise it is
		// left untouched and the length check further down decides whether it is placed.
		if(jpegListS.size()>0) {
			for(List jpegList:jpegListS) {
				Nodes jp = new Nodes();
				int start=(int) jpegList.get(1);
				int len=(int) jpegList.get(2);
				jp.setStartAdrAbsNodes(start);
				jp.setStartOffNodes(start);
				jp.setLengthNodes(len);
				String name=(String) jpegList.get(0);
				jp.setNameNodes(name);
				String nameTreeJp = name + ": off = 0x"+String.format("%08X", (jp.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase() + " end = 0x"		
				+ String.format("%08X", ((jp.getStartOffNodes()+jp.getLengthNodes())&0xffffffffffffffffL)).toLowerCase() + " len = 0x"
				+ String.format("%08X", (jp.getLengthNodes()&0xffffffffffffffffL)).toLowerCase(); 
				jp.setNameNodesTree(nameTreeJp);
				nodessMenuFirmJFIFAr.add(jp);
			}
			nodessMenuFirmJFIF.setNodess(nodessMenuFirmJFIFAr);
			// The group spans from the first entry's start to the last entry's end; with JPEGs at
			// 0x1000 (len 0x200) and 0x3000 (len 0x100) it starts at 0x1000 with length 0x3100 -
			// 0x1000 = 0x2100.
			nodessMenuFirmJFIF.setStartAdrAbsNodes(nodessMenuFirmJFIFAr.get(0).getStartAdrAbsNodes());
			nodessMenuFirmJFIF.setStartOffNodes(nodessMenuFirmJFIFAr.get(0).getStartOffNodes());
			nodessMenuFirmJFIF.setLengthNodes(
					nodessMenuFirmJFIFAr.get(nodessMenuFirmJFIFAr.size()-1).getStartAdrAbsNodes() 
					+ nodessMenuFirmJFIFAr.get(nodessMenuFirmJFIFAr.size()-1).getLengthNodes() 
					- nodessMenuFirmJFIFAr.get(0).getStartAdrAbsNodes());
			nodessMenuFirmJFIF.setNameNodes(nameNodessMenuFirmJFIF + getExtBin());
			
			String nameTree = nameNodessMenuFirmJFIF + ": 0ff = 0x"+String.format("%08X", (nodessMenuFirmJFIF.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase() + " end = 0x"		
					+ String.format("%08X", ((nodessMenuFirmJFIF.getStartOffNodes()+nodessMenuFirmJFIF.getLengthNodes())&0xffffffffffffffffL)).toLowerCase() + " len = 0x"
					+ String.format("%08X", (nodessMenuFirmJFIF.getLengthNodes()&0xffffffffffffffffL)).toLowerCase(); 
			nodessMenuFirmJFIF.setNameNodesTree(nameTree);
		}
		
// 		добавление диапазона
		if(this.getLoad().isInitMenuRes()) {
			ArrayList<Nodes> nodessMenuResAr = this.getLoad().getNodessMenuResAr();
			nodessMenuRes.setNodess(nodessMenuResAr);
			// The absolute start combines the firmware start and the BCL1 offset, while the offset
			// used for layout is the first child's offset.
			nodessMenuRes.setStartAdrAbsNodes(this.getLoad().getStartFirm()+this.getLoad().getStartBCL1());
			nodessMenuRes.setStartOffNodes(nodessMenuResAr.get(0).getStartOffNodes());
			// Length runs from the first child's start to the last child's end, as for the JFIF
			// group.
			nodessMenuRes.setLengthNodes(nodessMenuResAr.get(nodessMenuResAr.size()-1).getStartOffNodes() - nodessMenuResAr.get(0).getStartOffNodes()
			+ nodessMenuResAr.get(nodessMenuResAr.size()-1).getLengthNodes());
			
			String name = nodessMenuRes.getNameNodesTree()		
			+ ": off = 0x"+String.format("%08X", (nodessMenuRes.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase() + " end = 0x" 
					+ String.format("%08X", ((nodessMenuRes.getStartOffNodes()+nodessMenuRes.getLengthNodes())&0xffffffffffffffffL)).toLowerCase()
					+ " lenDec = 0x"
					+ String.format("%08X", (nodessMenuRes.getLengthNodes()&0xffffffffffffffffL)).toLowerCase()
					+ ")"
					+ "(offBcl1 = 0x"
					+ String.format("%08X", (this.getLoad().getStartBCL1()&0xffffffffffffffffL)).toLowerCase()
					+ ")"; 
			nodessMenuRes.setNameNodesTree(name);
		}

// включить code до jpeg с менуху и компилять размер
		indexGrp=0;	
		ArrayList<Nodes> nodessFirmAr = new ArrayList<>();
		// A positive length means JPEGs were found above.
		if(nodessMenuFirmJFIF.getLengthNodes()>0) {
			// A gap node is made only when the group starts past the cursor, so a group at offset
			// 0 gets no leading code node.
			if(nodessMenuFirmJFIF.getStartOffNodes()>menuFirmCodeStart) {
				// A fresh Nodes is needed for each gap because the field is reused and the list
				// keeps references; reusing one object would make every entry the same node.
				nodessMenuFirmCode = new Nodes();

				nodessMenuFirmCode.setStartAdrAbsNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setStartOffNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setLengthNodes(nodessMenuFirmJFIF.getStartOffNodes()-menuFirmCodeStart);
				nodessMenuFirmCode.setNameNodes(cntCode+"_"+nameNodessMenuFirmCode+getExtBin());	
				cntCode++;
				String nameFirmCodeTree = nodessMenuFirmCode.getNameNodes() + ": off = 0x"
						+String.format("%08X", (nodessMenuFirmCode.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase()	
						+ " end = 0x"
						+ String.format("%08X", ((nodessMenuFirmCode.getStartOffNodes()+nodessMenuFirmCode.getLengthNodes())&0xffffffffffffffffL)).toLowerCase()	
						+ " len = 0x"
						+ String.format("%08X", (nodessMenuFirmCode.getLengthNodes()&0xffffffffffffffffL)).toLowerCase();	
				nodessMenuFirmCode.setNameNodesTree(nameFirmCodeTree);
				nodessMenuFirmCode.setIndexNodesInGrp(indexGrp);
				indexGrp++;
				nodessFirmAr.add(nodessMenuFirmCode);
			}
			nodessMenuFirmJFIF.setIndexNodesInGrp(indexGrp);
			indexGrp++;
			nodessFirmAr.add(nodessMenuFirmJFIF);
			// The cursor now sits at the JFIF group's end; the menu block below may reset it.
			menuFirmCodeStart = (int) (nodessMenuFirmJFIF.getStartOffNodes()+nodessMenuFirmJFIF.getLengthNodes());
		}

		ArrayList<Nodes> nodessMenuFirmJFIFArLastAr = new ArrayList<>();
		if(this.getLoad().isInitMenuRes()) {
			// A JPEG counts as trailing when it starts after the menuRes start offset. It and
			// every later entry go to the trailing list. When a JPEG lies before menuRes, they
			// also leave the JFIF group, which then ends with that JPEG; otherwise they stay its
			// children too. The cursor is then reset to the group end.
			long endOffJFIF = nodessMenuRes.getStartOffNodes();
			// найти jpeg после menu
			for(int i=0;i<nodessMenuFirmJFIFAr.size();i++) {
				// The test uses the menu start, not its end, so a JPEG lying inside the menu range
				// also counts as trailing.
				if(nodessMenuFirmJFIFAr.get(i).getStartOffNodes()>endOffJFIF) {
					for(int y=i;y<nodessMenuFirmJFIFAr.size();y++) {
						nodessMenuFirmJFIFArLastAr.add(nodessMenuFirmJFIFAr.get(y));
					}
					// With i == 0 nothing is removed, so the length recomputed below is the whole
					// span again.
					if(i>0) nodessMenuFirmJFIFAr.subList(i, nodessMenuFirmJFIFAr.size()).clear();
					nodessMenuFirmJFIF.setLengthNodes(
							nodessMenuFirmJFIFAr.get(nodessMenuFirmJFIFAr.size()-1).getStartAdrAbsNodes() 
							+ nodessMenuFirmJFIFAr.get(nodessMenuFirmJFIFAr.size()-1).getLengthNodes() 
							- nodessMenuFirmJFIFAr.get(0).getStartAdrAbsNodes());
					String nameTree = nodessMenuFirmJFIF.getNameNodes() + ": 0ff = 0x"+String.format("%08X", (nodessMenuFirmJFIF.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase() + " end = 0x"		
							+ String.format("%08X", ((nodessMenuFirmJFIF.getStartOffNodes()+nodessMenuFirmJFIF.getLengthNodes())&0xffffffffffffffffL)).toLowerCase() + " len = 0x"
							+ String.format("%08X", (nodessMenuFirmJFIF.getLengthNodes()&0xffffffffffffffffL)).toLowerCase(); 
					nodessMenuFirmJFIF.setNameNodesTree(nameTree);
					
					// With the first trailing JPEG at i == 0 the group is unchanged, and the
					// cursor lands past the menu start, so no gap is made before the menu.
					menuFirmCodeStart = (int) (nodessMenuFirmJFIF.getStartOffNodes()+nodessMenuFirmJFIF.getLengthNodes());
					// Stops at the first trailing JPEG, since every later entry was already moved.
					break;
				}
			}

			// Example: a JFIF group ending at 0x2000 and a menu starting at 0x5000 give a gap node
			// from 0x2000 with length 0x3000; if the cursor is already past the menu start, no gap
			// is made.
			if(nodessMenuRes.getStartOffNodes()>menuFirmCodeStart) {
				nodessMenuFirmCode = new Nodes();

				nodessMenuFirmCode.setStartAdrAbsNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setStartOffNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setLengthNodes(nodessMenuRes.getStartOffNodes()-menuFirmCodeStart);
				nodessMenuFirmCode.setNameNodes(cntCode+"_"+nameNodessMenuFirmCode+getExtBin());	
				cntCode++;
				String nameFirmCodeTree = nodessMenuFirmCode.getNameNodes() + ": off = 0x"
						+String.format("%08X", (nodessMenuFirmCode.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase()	
						+ " end = 0x"
						+ String.format("%08X", ((nodessMenuFirmCode.getStartOffNodes()+nodessMenuFirmCode.getLengthNodes())&0xffffffffffffffffL)).toLowerCase()	
						+ " len = 0x"
						+ String.format("%08X", (nodessMenuFirmCode.getLengthNodes()&0xffffffffffffffffL)).toLowerCase();	
				nodessMenuFirmCode.setNameNodesTree(nameFirmCodeTree);
				nodessMenuFirmCode.setIndexNodesInGrp(indexGrp);
				indexGrp++;
				nodessFirmAr.add(nodessMenuFirmCode);
			}
			nodessMenuRes.setIndexNodesInGrp(indexGrp);
			indexGrp++;
			nodessFirmAr.add(nodessMenuRes);
			// The cursor jumps to the menu's end, so code between the menu and a trailing JPEG
			// becomes its own gap.
			menuFirmCodeStart = (int) (nodessMenuRes.getStartOffNodes()+nodessMenuRes.getLengthNodes());
		}
		
		// 	проверить наличие jpeg после menu и добавить
		if(nodessMenuFirmJFIFArLastAr.size()>0) {
			// добавить кода, если диапазон от кода есть
			if(nodessMenuFirmJFIFArLastAr.get(0).getStartOffNodes()>menuFirmCodeStart) {
				nodessMenuFirmCode = new Nodes();

				nodessMenuFirmCode.setStartAdrAbsNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setStartOffNodes(menuFirmCodeStart);
				nodessMenuFirmCode.setLengthNodes(nodessMenuFirmJFIFArLastAr.get(0).getStartOffNodes()-menuFirmCodeStart);
				nodessMenuFirmCode.setNameNodes(cntCode+"_"+nameNodessMenuFirmCode+getExtBin());	
				cntCode++;
				String nameFirmCodeTree = nodessMenuFirmCode.getNameNodes() + ": off = 0x"
						+String.format("%08X", (nodessMenuFirmCode.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase()	
						+ " end = 0x"
						+ String.format("%08X", ((nodessMenuFirmCode.getStartOffNodes()+nodessMenuFirmCode.getLengthNodes())&0xffffffffffffffffL)).toLowerCase()	
						+ " len = 0x"
						+ String.format("%08X", (nodessMenuFirmCode.getLengthNodes()&0xffffffffffffffffL)).toLowerCase();	
				nodessMenuFirmCode.setNameNodesTree(nameFirmCodeTree);
				nodessMenuFirmCode.setIndexNodesInGrp(indexGrp);
				indexGrp++;
				nodessFirmAr.add(nodessMenuFirmCode);
			}
			// добавить jpeg после programm menu
			for(int i=0;i<nodessMenuFirmJFIFArLastAr.size();i++) {
				// Trailing JPEGs are added one by one directly under the firmware node, each with
				// its own group index.
				nodessMenuFirmJFIFArLastAr.get(i).setIndexNodesInGrp(indexGrp);
				nodessFirmAr.add(nodessMenuFirmJFIFArLastAr.get(i));
				indexGrp++;
			}
			// The cursor moves to the absolute end of the last trailing JPEG.
			menuFirmCodeStart = (int)( nodessMenuFirmJFIFArLastAr.get(nodessMenuFirmJFIFArLastAr.size()-1).getStartOffNodes() 
							+ nodessMenuFirmJFIFArLastAr.get(nodessMenuFirmJFIFArLastAr.size()-1).getLengthNodes());
		}		
		// включить code до конца firm
		if(nodessFirm.getdSize()>menuFirmCodeStart) {
			// The final gap reaches dSize; with no JPEGs and no menu it is the only child,
			// 0_firmCode.bin, covering 0 to the full length.
			nodessMenuFirmCode = new Nodes();
			nodessMenuFirmCode.setStartAdrAbsNodes(menuFirmCodeStart);
			nodessMenuFirmCode.setStartOffNodes(menuFirmCodeStart);
			nodessMenuFirmCode.setLengthNodes(nodessFirm.getdSize()-menuFirmCodeStart);
			nodessMenuFirmCode.setNameNodes(cntCode+"_"+nameNodessMenuFirmCode+getExtBin());	
			cntCode++;
			String nameFirmCodeTree = nodessMenuFirmCode.getNameNodes() + ": off = 0x"
					+String.format("%08X", (nodessMenuFirmCode.getStartOffNodes()&0xffffffffffffffffL)).toLowerCase()	
					+ " end = 0x"
					+ String.format("%08X", ((nodessMenuFirmCode.getStartOffNodes()+nodessMenuFirmCode.getLengthNodes())&0xffffffffffffffffL)).toLowerCase()	
					+ " len = 0x"
					+ String.format("%08X", (nodessMenuFirmCode.getLengthNodes()&0xffffffffffffffffL)).toLowerCase();	
			nodessMenuFirmCode.setNameNodesTree(nameFirmCodeTree);
			nodessMenuFirmCode.setIndexNodesInGrp(indexGrp);
			indexGrp++;
			nodessFirmAr.add(nodessMenuFirmCode);
		}
		
		// The firmware node gets its children in cursor order and becomes the only child of the
		// top node.
		nodessFirm.setNodess(nodessFirmAr);
		nodesMainAr.add(nodessFirm);
		
		nodesMain.setNodess(nodesMainAr);
		// The top label gains processor and version, e.g. ending in ver: NoName when no version
		// text was found.
		String nameMainTree = nodesMain.getNameNodesTree() + " Proc: "+nodesMain.getProcName();
		nameMainTree = nameMainTree + " ver: "+nodesMain.getNumberVer();
		nodesMain.setNameNodesTree(nameMainTree);
			
		ArrayList<Nodes> rootssAr = new ArrayList<>();
		indexGrp=0;
		// The single top node is index 0 in the root list.
		nodesMain.setIndexNodesInGrp(indexGrp);
		rootssAr.add(nodesMain);
		rootss.setNodess(rootssAr);
		return rootss;
	}

	/**
	 * Возвращает имя в строке дерева нод
	 */
	public String getNameRoots() {
		return nameRoots;
	}
	/**
	 * Устанавливает имя в строке дерева нод
	 */
	public void setNameRoots(String nameRoots) {
		this.nameRoots = nameRoots;
	}
	
	/**
	 * Возвращает расширение для нода
	 */
	public static String getExtBin() {
		return extBin;
	}
	/**
	 * Возвращает имя дампа
	 */
	public static String getNameNodessDump() {
		return nameNodessDump;
	}
	/**
	 * Возвращает имя ноды в структуре
	 */
	public static String getNameNodessBios() {
		return nameNodessBios;
	}
	/**
	 * Возвращает имя ноды data ans firmware
	 */
	public static String getNameNodessFirm() {
		return nameNodessFirm;
	}

	/**
	 * Возвращает имя ноды кода firm
	 */
	public String getNameNodessMenuFirmCode() {
		return nameNodessMenuFirmCode;
	}
	/**
	 * Возвращает имя ноды jpeg firm
	 */
	public String getNameNodessMenuFirmJFIF() {
		return nameNodessMenuFirmJFIF;
	}
	/**
	 * Возвращает структуру файла
	 */
	public FormatsFirmNovatek getLoad() {
		return load;
	}

	/**
	 * Задает структуру файла
	 */
	public void setLoad(FormatsFirmNovatek load) {
		this.load = load;
	}

	/**
	 * 	Возвращает главный класс
	 */
	public static MainWindow getMainW() {
		return mainW;
	}

	/**
	 * 	Устанавливает главный класс
	 */
	public static void setMainW(MainWindow mainW) {
		// Assigns the static field, so the change is seen by every instance of the class.
		StructNovatek.mainW = mainW;
	}

	/**
	 * Возвращает исходный массив байтов
	 */
	public static byte[] getSrc() {
		return src;
	}

	/**
	 * Устанавливает исходный массив байтов
	 */
	public static void setSrc(byte[] src) {
		StructNovatek.src = src;
	}
	/**
	 * Возвращает строку дон или лоад
	 */
	public String getDonLoadStr() {
		return donLoadStr;
	}

	/**
	 * Устанавливает строку дон или лоад
	 */
	public void setDonLoadStr() {
		// Only 0 and 1 are mapped; any other code leaves the current value, null on a new
		// instance, which Java concatenation prints as null in the root label.
		if(this.getDonLoad()==0) {
			donLoadStr = "Current";	
		} else if(this.getDonLoad()==1) {
			donLoadStr = "Donor";	
		}
	}
	/**
		 * Возвращает файл
		 */
		public File getLoadFile() {
			return loadFile;
		}

		/**
		 * Устанавливает файл
		 */
		public void setLoadFile(File loadFile) {
			this.loadFile = loadFile;
		}
		/**
		 * Возвращает код дона или лоад
		 */
		public int getDonLoad() {
			return donLoad;
		}

		/**
		 * Устанавливает код дона или лоад
		 */
		public void setDonLoad(int donLoad) {
			this.donLoad = donLoad;
		}

}
