/*
 * Holds one entry of a tree read from a binary image (its positions, lengths, header values, child
 * list and text entries), plus two methods that rebuild a table inside the image byte array in
 * place. A table has 10 header bytes, a 2-byte slot count, then 8 bytes per slot (a 4-byte offset
 * and a 4-byte length), then the packed data. setParentUpdateInsOneIco puts donor data into this
 * node's slot of its parent's table. setParentUpdateInsLang rebuilds this node's own text table
 * from a donor node's entries. Each method writes only when the new table fits in the old length,
 * and returns false otherwise.
 */
package org.synetor.tree;

import java.io.Serializable;
import java.util.ArrayList;

import org.synetor.file.TxtNovatek;
import org.synetor.utils.Util;

public class Nodes implements Cloneable, Serializable {
	private static final long serialVersionUID = -8679528914766572708L;

	/**
	 * Table this node is a slot of; setParentUpdateInsOneIco needs it set and reads its children,
	 * count, start and length from it.
	 */
	private Nodes parent = null;
	int levelNodes;
	String dateNodes; // date
	String nameNodes; // name
	String nameNodesTree; // name tree
	/**
	 * Absolute byte position of this entry's data in the image array; a rebuild sets it to table
	 * start + stored offset + 4, or -1 for an empty slot.
	 */
	long startAdrAbsNodes;
	long lengthNodes;
	/**
	 * Offset as stored in the parent's slot, counted from byte 4 of the table; -1 marks an empty
	 * slot.
	 */
	long startOffNodes;
	long startRomNodes;
	int numberNodes;
	/**
	 * Position of this node's slot in the parent's table and in the parent's nodess list; the icon
	 * rebuild uses it to pick the slot that gets the donor data.
	 */
	int indexNodesInGrp; // index in group
	/**
	 * Number of slots in this node's table; each rebuild sets it to the count it wrote.
	 */
	int cnt;
	int lenHeader; // length of header
	/**
	 * Child entries in slot order; LoadingTreeModel treats a null list as a leaf and uses it for
	 * child counts and lookups.
	 */
	ArrayList<Nodes> nodess; // child nodes
	ArrayList<TxtNovatek> txtNovateks;
	int offStartHeaderFirm;
	long startRez;
	String procName;
	String firmDate;
	long firmSizeDec;
	int skipKS;
	int ks;
	int baseVal;
	int baseValNoArc;
	long startVer;
	int lenVer;
	String numberVer;
	int ksArc;
	long dSize;
	long cSize;
	int startFirm;
	int startFirmHead;
	int typeStartBCL1;
	int lenAterBCL1;

	public Nodes getParent() {
		return parent;
	}

	public void setParent(Nodes parentS) {
		parent = parentS;
	}

	public int getLevelNodes() {
		return levelNodes;
	}

	public void setLevelNodes(int levelNodesS) {
		levelNodes = levelNodesS;
	}

	public String getDateNodes() {
		return dateNodes;
	}

	public void setDateNodes(String dateNodesS) {
		dateNodes = dateNodesS;
	}

	public String getNameNodes() {
		return nameNodes;
	}

	public void setNameNodes(String nameNodesS) {
		nameNodes = nameNodesS;
	}

	public String getNameNodesTree() {
		return nameNodesTree;
	}

	public void setNameNodesTree(String nameNodesTreeS) {
		nameNodesTree = nameNodesTreeS;
	}

	public long getStartAdrAbsNodes() {
		return startAdrAbsNodes;
	}

	public void setStartAdrAbsNodes(long startAdrAbsNodesS) {
		startAdrAbsNodes = startAdrAbsNodesS;
	}

	public long getLengthNodes() {
		return lengthNodes;
	}

	public void setLengthNodes(long lengthNodesS) {
		lengthNodes = lengthNodesS;
	}

	public long getStartOffNodes() {
		return startOffNodes;
	}

	public void setStartOffNodes(long startOffNodesS) {
		startOffNodes = startOffNodesS;
	}

	public long getStartRomNodes() {
		return startRomNodes;
	}

	public void setStartRomNodes(long startRomNodesS) {
		startRomNodes = startRomNodesS;
	}

	public int getNumberNodes() {
		return numberNodes;
	}

	public void setNumberNodes(int numberNodesS) {
		numberNodes = numberNodesS;
	}

	public int getIndexNodesInGrp() {
		return indexNodesInGrp;
	}

	public void setIndexNodesInGrp(int indexNodesInGrpS) {
		indexNodesInGrp = indexNodesInGrpS;
	}

	public int getCnt() {
		return cnt;
	}

	public void setCnt(int cnt) {
		this.cnt = cnt;
	}

	public int getLenHeader() {
		return lenHeader;
	}

	public void setLenHeader(int lenHeader) {
		this.lenHeader = lenHeader;
	}

	public ArrayList<Nodes> getNodess() {
		return nodess;
	}

	public void setNodess(ArrayList<Nodes> nodessS) {
		nodess = nodessS;
	}

	public long getStartRez() {
		return startRez;
	}

	public void setStartRez(long startRez) {
		this.startRez = startRez;
	}

	public int getOffStartHeaderFirm() {
		return offStartHeaderFirm;
	}

	public void setOffStartHeaderFirm(int offStartHeaderFirm) {
		this.offStartHeaderFirm = offStartHeaderFirm;
	}

	public String getProcName() {
		return procName;
	}

	public void setProcName(String procNameS) {
		procName = procNameS;
	}

	public String getFirmDate() {
		return firmDate;
	}

	public void setFirmDate(String firmDateS) {
		firmDate = firmDateS;
	}

	public long getFirmSizeDec() {
		return firmSizeDec;
	}

	public void setFirmSizeDec(long firmSizeDec) {
		this.firmSizeDec = firmSizeDec;
	}

	public int getSkipKS() {
		return skipKS;
	}

	public void setSkipKS(int skipKS) {
		this.skipKS = skipKS;
	}

	public int getKs() {
		return ks;
	}

	public void setKs(int ksS) {
		ks = ksS;
	}

	public int getBaseVal() {
		return baseVal;
	}

	public void setBaseVal(int baseVal) {
		this.baseVal = baseVal;
	}

	public int getBaseValNoArc() {
		return baseValNoArc;
	}

	public void setBaseValNoArc(int baseValNoArc) {
		this.baseValNoArc = baseValNoArc;
	}

	public long getdSize() {
		return dSize;
	}

	public void setdSize(long dSizeS) {
		dSize = dSizeS;
	}

	public long getcSize() {
		return cSize;
	}

	public void setcSize(long cSizeS) {
		cSize = cSizeS;
	}

	public int getStartFirm() {
		return startFirm;
	}

	public void setStartFirm(int startFirmS) {
		startFirm = startFirmS;
	}

	public long getStartVer() {
		return startVer;
	}

	public void setStartVer(long startVer) {
		this.startVer = startVer;
	}

	public int getLenVer() {
		return lenVer;
	}

	public void setLenVer(int lenVer) {
		this.lenVer = lenVer;
	}

	public String getNumberVer() {
		return numberVer;
	}

	public void setNumberVer(String numberVer) {
		this.numberVer = numberVer;
	}

	public int getStartFirmHead() {
		return startFirmHead;
	}

	public void setStartFirmHead(int startFirmHead) {
		this.startFirmHead = startFirmHead;
	}

	public int getKsArc() {
		return ksArc;
	}

	public void setKsArc(int ksArc) {
		this.ksArc = ksArc;
	}

	public ArrayList<TxtNovatek> getTxtNovateks() {
		return txtNovateks;
	}

	public void setTxtNovateks(ArrayList<TxtNovatek> txtNovatecs) {
		this.txtNovateks = txtNovatecs;
	}

	public int getTypeStartBCL1() {
		return typeStartBCL1;
	}

	public void setTypeStartBCL1(int typeStartBCL1) {
		this.typeStartBCL1 = typeStartBCL1;
	}

	public int getLenAterBCL1() {
		return lenAterBCL1;
	}

	public void setLenAterBCL1(int lenAterBCL1) {
		this.lenAterBCL1 = lenAterBCL1;
	}

	// update icons - array[i]
	public boolean setParentUpdateInsOneIco(byte[] srcCur, byte[] donOut) {
		// Rebuilds the parent's table with this node's slot holding donOut and the other slots'
		// data re-packed in order, then writes it over the parent's bytes in srcCur. Returns
		// false, with srcCur and the nodes unchanged, when the new table would not fit in the
		// parent's current length.
		boolean rez = false;
		int id = this.getIndexNodesInGrp();
		Nodes parent = this.getParent();
		ArrayList<Nodes> nodess = parent.getNodess();
		int cntNew = 0;
		long sizeParrent = parent.getLengthNodes();
		int sizeParrentNew = 0;
		int lenDataAll = 0;
		// count new
		for (int i = 0; i < parent.getCnt(); i++) {
			Nodes nodes = nodess.get(i);
			// Zero-length entries after the last used one are left out of the count; the
			// others keep their place. The replaced entry is kept even if it is empty now.
			if (nodes.getLengthNodes() > 0 || i == id) {
				long lenNodes = (int) nodes.getLengthNodes();
				if (i == id) {
					// The new data is counted at its aligned length; the padding bytes stay zero
					// because the new array starts zeroed.
					lenNodes = Util.alignLenLong(donOut.length, 4);
				}
				lenDataAll += lenNodes;
				cntNew = i + 1;
			}
		}
		// align for addr and length
		sizeParrentNew = 12 + cntNew * 8 + lenDataAll;
		// The table must fit in its old length so that bytes after it in srcCur are kept. Spare
		// room becomes empty 8-byte slots: an old length of 120 and a need of 96 add 3 slots,
		// giving 6 slots and exactly 120 bytes. A spare of under 8 bytes stays unused, and those
		// bytes of srcCur are left as they were.
		if (sizeParrent >= sizeParrentNew) {
			// append empty icon
			cntNew += (sizeParrent - sizeParrentNew) / 8;
			// calc parrent length
			sizeParrentNew = 12 + cntNew * 8 + lenDataAll;
			// save new icon table
			byte[] parrentB = new byte[sizeParrentNew];
			// copy header parrent
			int cntOld = parent.getCnt();
			int off = 0;
			// The first 10 header bytes are copied unchanged; bytes 10 and 11 then get the new
			// slot count.
			int len = 10;
			System.arraycopy(srcCur, (int) parent.getStartAdrAbsNodes(),
					parrentB, off, len);
			off += len;
			// save new cnt
			len = 2; // short
			byte[] cntNewB = Util.getLongToBytesRev(cntNew, len);
			System.arraycopy(cntNewB, 0, parrentB, off, len);
			off += len;

			int absNextDon = 0;
			len = 4;
			// Data starts right after the new slot array, so the slot count must be final before
			// this point.
			absNextDon = off + cntNew * 8;
			// Old data is read in slot order from just after the old slot array, so it must lie
			// packed in that order.
			int startNextCur = (int) parent.getStartAdrAbsNodes() + off
					+ cntOld * 8;
			for (int i = 0; i < cntNew; i++) {
				Nodes nodes = nodess.get(i);
				int lenNodes = (int) nodes.getLengthNodes();
				if (i == id) {
					lenNodes = (int) Util.alignLenLong(donOut.length, 4);
				}
				// Stored offsets count from byte 4 of the table, so data at table byte 36 is
				// stored as 32.
				int offNodes = absNextDon - 4;
				if (lenNodes == 0) {
					offNodes = -1;
				}
				byte[] startNodesB = Util.getLongToBytesRev(offNodes, len);
				System.arraycopy(startNodesB, 0, parrentB, off, len);
				off += len;
				byte[] lenNodesB = Util.getLongToBytesRev(lenNodes, len);
				System.arraycopy(lenNodesB, 0, parrentB, off, len);
				off += len;
				// save next data
				if (lenNodes > 0) {
					if (i == id) {
						System.arraycopy(donOut, 0, parrentB, absNextDon,
								donOut.length);
					} else {
						System.arraycopy(srcCur, startNextCur, parrentB,
								absNextDon, lenNodes);
					}
					// update Nodes
					nodes.setStartAdrAbsNodes(parent.getStartAdrAbsNodes()
							+ offNodes + 4);
					absNextDon += lenNodes;
					// Advances by the old length, which is read here before setLengthNodes below
					// overwrites it; for the replaced slot this skips its old data whatever the
					// new size is.
					startNextCur += (int) nodes.getLengthNodes();
					nodes.setStartOffNodes(offNodes);
					nodes.setLengthNodes(lenNodes);
				} else {
					// An empty slot gets -1 for both positions, and no source bytes are consumed
					// for it.
					nodes.setStartOffNodes(-1);
					nodes.setStartAdrAbsNodes(-1);
				}

				String nameNodesIco = "ico_" + i + ".bmp";
				// Tree label in 8-digit lowercase hex; an empty slot's -1 prints as sixteen f
				// digits because the value is a long.
				String nameNodesTreeIco = nameNodesIco + ": off = 0x"
						+ String.format("%08X", nodes.getStartAdrAbsNodes())
								.toLowerCase()
						+ " end = 0x"
						+ String.format("%08X",
								nodes.getStartAdrAbsNodes() + nodes.getLengthNodes())
								.toLowerCase() + " len = 0x"
						+ String.format("%08X", nodes.getLengthNodes()).toLowerCase();

				nodes.setNameNodesTree(nameNodesTreeIco);
				String infoNodes = "";
				if (i >= id) {
					infoNodes = " id_AfterCur = ";
				} else {
					infoNodes = " id  = ";
				}
				infoNodes += nodes.getNameNodesTree();
			}
			rez = true;

			// Drops nodes past the new count so that the list matches the written table.
			if (cntNew < nodess.size()) {
				nodess.subList(cntNew, nodess.size()).clear();
			}
			parent.setCnt(cntNew);
			// The table is written back only after every slot is built, at the parent's unchanged
			// start.
			System.arraycopy(parrentB, 0, srcCur,
					(int) parent.getStartAdrAbsNodes(), parrentB.length);
			return rez;
		}
		return rez;
	}

	// update TxtNovatek for Bck FIle = array[i]
	public boolean setParentUpdateInsLang(byte[] srcCur, byte[] donOut,Nodes nodesDon) {
		// Rebuilds this node's text table from nodesDon's entries, using the same layout as the
		// icon table. The text bytes come from donOut, the donor block, at each entry's offset in
		// it; the donor's entries are only read.
		boolean rez = false;

		Nodes nodesCur = this;
		ArrayList<TxtNovatek>  txtNovatecsDon = nodesDon.getTxtNovateks();
		int cntNew = 0;
		long sizeLangCur = nodesCur.getLengthNodes();
		int sizeLangNewDon = 0;
		int lenDataAll = 0;
		// count total
		for (int i = 0; i < txtNovatecsDon.size(); i++) {
			TxtNovatek txtNovatek = txtNovatecsDon.get(i);
			// Only entries with text are counted; a zero-length donor entry adds neither a slot
			// nor data here.
			if (txtNovatek.getLenTxt() > 0) {
				int lenTxt = txtNovatek.getLenTxt();
				lenDataAll += lenTxt;
				cntNew++;
			}
		}
		// Save Lang - REP Cur and Don
		// calculate new LanguageCur length
		sizeLangNewDon = 12 + cntNew * 8 + lenDataAll;
		// Same fit rule as the icon table: if the new table is longer than this node's current
		// length, nothing is written and false is returned.
		if (sizeLangCur >= sizeLangNewDon) {
			// append empty entries
			cntNew += (sizeLangCur - sizeLangNewDon) / 8;
			// calc Cur length
			sizeLangNewDon = 12 + cntNew * 8 + lenDataAll;
			// create new Lang
			byte[] parrentB = new byte[sizeLangNewDon];
			// copy header Lang
			int off = 0;
			int len = 10;
			System.arraycopy(srcCur, (int) nodesCur.getStartAdrAbsNodes(),
					parrentB, off, len);
			off += len;
			// save new cnt
			len = 2; // short
			byte[] cntNewB = Util.getLongToBytesRev(cntNew, len);
			System.arraycopy(cntNewB, 0, parrentB, off, len);
			off += len;

			int absNextDon = 0;
			len = 4;
			absNextDon = off + cntNew * 8;
			for (int i = 0; i < cntNew; i++) {
				// Entries past the donor's list are the appended empty ones.
				TxtNovatek txtNovatek = i < txtNovatecsDon.size() ? txtNovatecsDon.get(i) : null;
				int lenTxt = txtNovatek == null ? 0 : txtNovatek.getLenTxt();
				// Text lengths are not aligned, so text blocks follow one another with no padding.
				int offNodes = absNextDon - 4;
				if (lenTxt == 0) {
					offNodes = -1;
				}
				byte[] startNodesB = Util.getLongToBytesRev(offNodes, len);
				System.arraycopy(startNodesB, 0, parrentB, off, len);
				off += len;
				byte[] lenNodesB = Util.getLongToBytesRev(lenTxt, len);
				System.arraycopy(lenNodesB, 0, parrentB, off, len);
				off += len;
				// save next data
				if (lenTxt > 0) {
					// The donor entry's startOff counts from byte 4, as the stored offsets do, so
					// adding 4 gives the text's position in donOut.
					System.arraycopy(donOut, (int) txtNovatek.getStartOff() + 4, parrentB,
							absNextDon, lenTxt);
					absNextDon += lenTxt;
				}
			}
			rez = true;

			// Only the count changes; this node's txtNovateks list still describes the old
			// entries.
			nodesCur.setCnt(cntNew);
			System.arraycopy(parrentB, 0, srcCur,
					(int) nodesCur.getStartAdrAbsNodes(), parrentB.length);
			return rez;
		}
		return rez;
	}

}
