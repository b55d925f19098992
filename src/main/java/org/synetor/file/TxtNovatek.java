/*
 * Stores one text item taken from a byte image (its offsets, length, decoded string, raw bytes,
 * codepage name and owning tree node). It also supplies static helpers that translate 2-byte
 * character codes between Unicode and the numbering of a codepage named like "Cyr01.nov".
 * getNovatekCodeP picks that codepage by finding the font block behind the GXF0 magic and matching
 * one letter's entry against parallel tables, and getNameFnt reads the same block to build a size
 * label. reCodeFirmCharFromNovatek and reCodeFirmCharToNovatek walk a buffer two bytes at a time
 * and hand each unit to a dispatcher that picks a per-codepage mapping method from characters 3
 * and 4 of the name. The static rusLen counter is shared by every caller and is increased only by
 * the decoding direction.
 */
package org.synetor.file;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

/**
 * Instances are plain holders filled through the accessors. All code conversion and font
 * inspection is static and needs no instance.
 */
public class TxtNovatek {

	/**
	 * Tree node that owns this text. It stays null until setParent is called.
	 */
	private Nodes parent = null;;

	/**
	 * This position and the content fields below are plain state that callers write and read
	 * through the accessors. Nothing in this class derives one of them from another.
	 */
	private long startOff;
	
	private long startAdrAbs;
	
	private int lenTxt;

	private String txtVal;

	private byte[] txtValB;

	/**
	 * Codepage name in the same form as the NOVCODEP entries. The static helpers take such a name
	 * as their codeP argument.
	 */
	private String codePage;

	private String txtVal_Adr;

	/**
	 * Static counter shared by all instances and callers. reCodeFirmCharFromNovatek adds one for
	 * each 2-byte unit that falls inside the codepage's letter range, and nothing here resets it.
	 * A caller that wants a count for one buffer must call setRusLen(0) first.
	 */
	private static int rusLen;
	
	/**
	 * Package-private position of this item within its group. Only the accessors below touch it.
	 */
	int indexNodesInGrp;
  	
	/**
	 * Byte tables of this family are compared byte for byte in getNovatekCodeP with the data block
	 * stored for one letter of the font. A table fits a codepage only when the stored block has
	 * exactly the same length and content.
	 */
	private static byte[] A_CYR_12_24GX0 = new byte[] { 0xC, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0xE, (byte) 0xE0, 0x0, 0x1B, (byte) 0xB0,
			0x1, 0x1B, 0x18, (byte) 0x83, 0x31, 0x18, (byte) 0xC3, 0x7F, (byte) 0xFC, (byte) 0xC7,
			0x60, 0x6, 0x6C, (byte) 0xC0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
	};
	private static byte[] A_CYR_12_24GX1 = new byte[] { 0xC, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x54, 0x0, 0x0, 0x54,
			0x0, 0x0, 0x45, 0x1, 0x0, 0x45, 0x1, 0x0, 0x45, 0x1,
			0x40, 0x1, 0x5, 0x40, 0x1, 0x5, 0x40, 0x1, 0x5, 0x50,
			0x55, 0x15, 0x50, 0x55, 0x15, 0x50, 0x0, 0x14, 0x14, 0x0,
			0x50, 0x14, 0x0, 0x50, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0
	};
	private static byte[] A_CYR_13_24GX0 = new byte[] { 0xD, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, (byte) 0xC0, 0x1, 0x38, (byte) 0x80, 0xD, (byte) 0xB0, 0x1, 0x36,
			0x60, 0xC, (byte) 0x8C, (byte) 0x81, 0x31, (byte) 0xF8, 0xF, (byte) 0xFF, 0x61, 0x30,
			0x6, (byte) 0xCC, (byte) 0x80, 0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0
	};
	private static byte[] A_CYR_14_24GX0 = new byte[] { 0xE, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x30, 0x0, 0xC, (byte) 0x80, 0x7, (byte) 0xE0, 0x1,
			0x4C, 0x0, 0x33, 0x40, 0xC, 0x18, 0x6, (byte) 0xFE, (byte) 0x81, 0x7F,
			0x30, 0x30, 0xC, 0xC, 0x1, 0x2, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0
	};

	private static byte[] A_CYR_13_24GX1 = new byte[] { 0xD, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x50, 0x1, 0x0, 0x40, 0x5, 0x0, 0x40, 0x51, 0x0,
			0x0, 0x45, 0x1, 0x0, 0x14, 0x5, 0x0, 0x14, 0x50, 0x0,
			0x50, 0x40, 0x1, 0x40, 0x1, 0x5, 0x40, 0x55, 0x55, 0x0,
			0x55, 0x55, 0x1, 0x14, 0x0, 0x5, 0x14, 0x0, 0x50, 0x50,
			0x0, 0x40, 0x1, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0
	};

	private static byte[] A_CYR_15_24GX0 = new byte[] { 0xF, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0xE, 0x0, 0x7, (byte) 0xC0, 0x6, 0x60,
			0x3, (byte) 0xB0, 0x1, (byte) 0x8C, 0x1, (byte) 0xC6, (byte) 0x80, (byte) 0xC1, (byte) 0xC0, 0x7F,
			(byte) 0xE0, 0x3F, 0x18, 0x30, 0xC, 0x18, 0x3, (byte) 0x98, 0x1, 0xC,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0
	};
	private static byte[] A_CYR_15_24GX1 = new byte[] { 0xF, 0x0, 0x18, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x54, 0x0, 0x0, 0x0, 0x15, 0x0,
			0x0, 0x50, 0x14, 0x0, 0x0, 0x14, 0x5, 0x0, 0x0, 0x45,
			0x1, 0x0, 0x50, 0x40, 0x1, 0x0, 0x14, 0x50, 0x0, 0x40,
			0x1, 0x50, 0x0, 0x50, 0x55, 0x15, 0x0, 0x54, 0x55, 0x5,
			0x40, 0x1, 0x0, 0x5, 0x50, 0x0, 0x40, 0x1, 0x5, 0x0,
			0x40, 0x41, 0x1, 0x0, 0x50, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0
	};

	private static byte[] A_CYR_25_44GX0 = new byte[] { 0x19, 0x0, 0x2C, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x38, 0x0, 0x0, (byte) 0xF8, 0x0, 0x0, (byte) 0xF0,
			0x1, 0x0, 0x60, 0x7, 0x0, (byte) 0xE0, 0xE, 0x0, (byte) 0xC0, 0x3D,
			0x0, (byte) 0xC0, 0x71, 0x0, (byte) 0x80, (byte) 0xE3, 0x0, 0x0, (byte) 0x87, 0x3,
			0x0, 0x7, 0x7, 0x0, 0xE, 0x1C, 0x0, 0x1E, 0x38, 0x0,
			0x1C, 0x70, 0x0, 0x38, (byte) 0xC0, 0x1, (byte) 0xF8, (byte) 0xFF, 0x3, (byte) 0xF0,
			(byte) 0xFF, 0xF, (byte) 0xE0, (byte) 0xFF, 0x1F, (byte) 0xE0, 0x0, 0x78, (byte) 0xC0, 0x1,
			(byte) 0xE0, (byte) 0xC0, 0x1, (byte) 0xC0, (byte) 0x81, 0x3, 0x0, 0x7, 0x7, 0x0,
			0xE, 0x7, 0x0, 0x38, 0xE, 0x0, 0x70, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0, 0x0,
			0x0, 0x0
	};

	// таблица сопоставления и буква на которой она работает
	private static String[] NOVCODEP = new String[] { "Cyr01.nov", "Cyr02.nov", "Cyr03.nov", "Cyr04.nov", "Cyr05.nov",
			"Cyr06.nov", "Cyr07.nov", "Cyr08.nov", "Cyr09.nov", "Cyr10.nov", "Cyr11.nov", "Cyr12.nov", "Cyr14.nov",
			"Cyr15.nov", "Cyr16.nov", "Cyr17.nov", "Cyr18.nov", "Cyr19.nov" }; // СПИСОК ТАБЛИЦ

	// СПИСОК А
	private static byte[][] A_CYR_X_Y = new byte[][] { A_CYR_13_24GX0, A_CYR_13_24GX0, A_CYR_25_44GX0, A_CYR_12_24GX0,
			A_CYR_15_24GX0, A_CYR_13_24GX1, A_CYR_15_24GX1, A_CYR_12_24GX1, A_CYR_12_24GX1, A_CYR_13_24GX1, A_CYR_13_24GX0,
			A_CYR_15_24GX1, A_CYR_14_24GX0, A_CYR_15_24GX0, A_CYR_15_24GX0, A_CYR_14_24GX0, A_CYR_15_24GX1, A_CYR_15_24GX1 };

	// СПИСОК ИД первой буквы блока
	private static int[] A_CYR_ID = new int[] { 0x102, 0x107, 0x10B, 0x112, 0x119, 0x102, 0x102, 0x102, 0x10B, 0x103,
			0x118, 0x103, 0x10A, 0x10A, 0x102, 0x100, 0x107, 0x106 };

	// СПИСОК G (для проверки для кодпейдж где хранится фонт разный и одинаков код)
	private static byte[][] A_FNT_GX = new byte[][] { FormatsFirmNovatek.getGX0_MAGICB(),
			FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX0_MAGICB(),
			FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB(),
			FormatsFirmNovatek.getGX1_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB(),
			FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB(), FormatsFirmNovatek.getGX0_MAGICB(),
			FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX0_MAGICB(), FormatsFirmNovatek.getGX0_MAGICB(),
			FormatsFirmNovatek.getGX1_MAGICB(), FormatsFirmNovatek.getGX1_MAGICB() };

	/**
	 * Returns the node set by setParent, or null if none was set.
	 */
	public Nodes getParent() {
		return parent;
	}

	public void setParent(Nodes parentS) {
		parent = parentS;
	}
	
	public long getStartOff() {
		return startOff;
	}

	public void setStartOff(long startOff) {
		this.startOff = startOff;
	}
	
	public long getStartAdrAbs() {
		return startAdrAbs;
	}

	public void setStartAdrAbs(long startAdrAbs) {
		this.startAdrAbs = startAdrAbs;
	}


	public int getLenTxt() {
		return lenTxt;
	}

	public void setLenTxt(int lenTxt) {
		this.lenTxt = lenTxt;
	}

	public String getTxtVal() {
		return txtVal;
	}

	public void setTxtVal(String txtVal) {
		this.txtVal = txtVal;
	}

	public byte[] getTxtValB() {
		return txtValB;
	}

	public void setTxtValB(byte[] txtValB) {
		this.txtValB = txtValB;
	}
  	
	public String getCodePage() {
		return codePage;
	}

	public void setCodePage(String codePage) {
		this.codePage = codePage;
	}

	public String getTxtVal_Adr() {
		return txtVal_Adr;
	}

	public void setTxtVal_Adr(String txtVal_Adr) {
		this.txtVal_Adr = txtVal_Adr;
	}

	/**
	 * Returns the array itself, not a copy. Index i of this list lines up with index i of
	 * getA_CYR_X_Y, getA_CYR_ID and getA_FNT_GX, so an entry added to one must be added to all
	 * four at the same position. There are 18 names, and "Cyr13.nov" is not among them.
	 */
	public static String[] getNOVCODEP() {
		return NOVCODEP;
	}
 
	/**
	 * Value accumulated across all decoding calls since the last setRusLen.
	 */
	public static int getRusLen() {
		return rusLen;
	}

	/**
	 * Usually called with 0 before decoding so that getRusLen then reports the letters found in
	 * one run.
	 */
	public static void setRusLen(int rusLen) {
		TxtNovatek.rusLen = rusLen;
	}

	/**
	 * Expected letter-data bytes for each codepage, in NOVCODEP order. Several codepages share one
	 * table (indexes 0, 1 and 10 all use A_CYR_13_24GX0), so the letter id and the magic checked
	 * alongside it are what tell those codepages apart.
	 */
	public static byte[][] getA_CYR_X_Y() {

		return A_CYR_X_Y;
	}

	/**
	 * Firmware code of the letter whose font entry getNovatekCodeP inspects for each codepage.
	 * getNovatekCodeP turns the code into a table slot as (id + 1) * 8 bytes past the font start.
	 */
	public static int[] getA_CYR_ID() {
		return A_CYR_ID;
	}

	/**
	 * Which of the two FormatsFirmNovatek magics (GX0 or GX1) must sit in the four bytes just
	 * before the font block for each codepage. The array is built once, when this class is
	 * initialised.
	 */
	public static byte[][] getA_FNT_GX() {
		return A_FNT_GX;
	}

	public int getIndexNodesInGrp() {
		return indexNodesInGrp;
	}

	public void setIndexNodesInGrp(int indexNodesInGrp) {
		this.indexNodesInGrp = indexNodesInGrp;
	}

// 	..........................РАБОТА С БУКВАМИ
	public static String getToCodeFirm() {
		String bufStr = null;
		String utf16_1 = "АБВГДЕЖЗИЙКЛМНОПРСТУФХСЧШЩЪЫЬЭЮЯ";
		String utf16_2 = "абвгдежзийклмнопрстуфхцчшщъыьэюя";
		String codePage = "UTF-16LE";

		String newS = "…";

		try {
			byte[] bufM = newS.getBytes(codePage);
			String newString = new String(bufM, codePage);
			byte[] buf_1 = utf16_1.getBytes(codePage);
			byte[] buf_2 = utf16_2.getBytes(codePage);
			newString = new String(buf_1, codePage);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bufStr;

	}

	/**
	 * Decodes a whole buffer of 2-byte units. A unit inside [getIdCyrMin, getIdCyrMax] for codeP
	 * is counted in rusLen and mapped through reCodeFirmOneCharFromNov, and any other unit is
	 * copied as is. Example with "Cyr01.nov": the unit 0x102 lies in 0x102..0x13A and becomes
	 * 0x102 + 782 = 0x410, while 0x41 lies outside the range and is copied. The output has the
	 * same length as the input, and an empty input gives an empty result.
	 */
	public static byte[] reCodeFirmCharFromNovatek(byte[] charIn, String codeP) { // заменяем с firm на unicode
		
		// The output is sized like the input because each unit is replaced by exactly one unit.
		// The loop writes indices i and i + 1, so the input is expected to have an even length.
		byte[] charOut = new byte[charIn.length];

		int order = 0;
		

		int len = 2;

		for (int i = 0; i < charIn.length; i = i + len) {

			// The same order flag is used here and in reCodeFirmCharToNovatek, so both directions
			// read units the same way.
			int charIntIn = (int) Util.getLongFromBytes(i, len, order, charIn);

			

				
			// The range is looked up again for every unit. For a codepage number missing from the
			// switch, both bounds are 0, so only 0x0000 units pass the test, and they come out
			// unchanged but are still counted.
			if (charIntIn >= TxtNovatek.getIdCyrMin(codeP) && charIntIn <= TxtNovatek.getIdCyrMax(codeP)) {

				// Counted before mapping, so the count also includes in-range codes that the table
				// leaves unchanged, such as 0x151..0x15E for "Cyr05.nov".
				int r = TxtNovatek.getRusLen();
				r++;
				TxtNovatek.setRusLen(r);
				
			 int charIntOut=TxtNovatek.reCodeFirmOneCharFromNov(charIntIn, codeP);
			 
			 // Turns the mapped int back into two bytes, which are written into the same slot the
			 // input unit came from.
			 byte[] charIntOutB = Util.getLongToBytesRev(charIntOut, len);
			 charOut[i]= charIntOutB[0];
			 charOut[i+1]= charIntOutB[1];
				
				
			} else { // символ вне кириллического блока копируется без изменений
				charOut[i] = charIn[i];
				charOut[i + 1] = charIn[i + 1];
			}
	
		}
		return charOut;

	}

	/**
	 * Encodes a buffer of 2-byte units. Unlike the decoding direction, there is no range check:
	 * every unit goes through reCodeFirmOneCharToNov, and the per-codepage method returns any code
	 * it does not map unchanged. Example with "Cyr02.nov": 0x410 becomes 0x410 - 777 = 0x107.
	 * rusLen is not touched. A null codeP fails on the first unit, and an empty buffer returns an
	 * empty array.
	 */
	public static byte[] reCodeFirmCharToNovatek(byte[] charIn, String codeP) { // замена с юникода на фирма
		byte[] charOut = new byte[charIn.length];

		int order = 0;

		int len = 2;

		for (int i = 0; i < charIn.length; i = i + len) {

			int charIntIn = (int) Util.getLongFromBytes(i, len, order, charIn);

			int charIntOut=TxtNovatek.reCodeFirmOneCharToNov(charIntIn, codeP);
			
			byte[] charIntOutB = Util.getLongToBytesRev(charIntOut, len);
			 charOut[i]= charIntOutB[0];
			 charOut[i+1]= charIntOutB[1];
			
		}
		return charOut;
	}

	/**
	 * Lowest firmware code that the decoding direction treats as a letter of codepage codeP.
	 * Characters 3 and 4 of the name select the case: "Cyr04.nov" gives "04" and so 0x112. A name
	 * shorter than five characters makes substring throw, and a number without a case (for example
	 * "13") returns 0.
	 */
	public static int getIdCyrMin(String codeP) {

		int idCyrMin = 0;

		String codeNumber = codeP.substring(3, 5);

		// Codepages 06, 07, 08 and 16 all start at 0x102, but they differ in where later letters
		// sit and in their top code.
		switch (codeNumber) {
		case "01":
			idCyrMin = 0x102;
			break;
		case "02":
			idCyrMin = 0x107;
			break;
		case "03":
			idCyrMin = 0x10B;
			break;
		case "04":
			idCyrMin = 0x112;
			break;
		case "05":
			idCyrMin = 0x119;
			break;
		case "06":
			idCyrMin = 0x102;
			break;
		case "07":
			idCyrMin = 0x102;
			break;
		case "08":
			idCyrMin = 0x102;
			break;
		case "09":
			idCyrMin = 0x10B;
			break;
		case "10":
			idCyrMin = 0x103;
			break;
		case "11":
			idCyrMin = 0x118;
			break;
		case "12":
			idCyrMin = 0x103;
			break;
		case "14":
			idCyrMin = 0x10A;
			break;
		case "15":
			idCyrMin = 0x10A;
			break;
		case "16":
			idCyrMin = 0x102;
			break;
		case "17":
			idCyrMin = 0x100;
			break;
		case "18":
			idCyrMin = 0x106;
			break;
		case "19":
			idCyrMin = 0x106;
			break;

		}
		return idCyrMin;
	}
	
	
	/**
	 * Highest firmware code of the decoding range for codeP, read from the same two characters as
	 * getIdCyrMin and returning 0 for unknown numbers. For most codepages this top code is the one
	 * the From method maps to U+2026 (Cyr01: 0x13A). For Cyr09 it maps to U+2116, and for Cyr08 it
	 * is the last lowercase letter, 0x139.
	 */
	public static int getIdCyrMax(String codeP) {

		int idCyrMax = 0;

		String codeNumber = codeP.substring(3, 5);

		switch (codeNumber) {
		case "01":
			idCyrMax = 0x13A;
			break;
		case "02":
			idCyrMax = 0x140;
			break;
		case "03":
			idCyrMax = 0x142;
			break;
		case "04":
			idCyrMax = 0x148;
			break;
		case "05":
			idCyrMax = 0x15F;
			break;
		case "06":
			idCyrMax = 0x138;
			break;
		case "07":
			idCyrMax = 0x138;
			break;
		case "08":
			idCyrMax = 0x139;
			break;
		case "09":
			idCyrMax = 0x142;
			break;
		case "10":
			idCyrMax = 0x13A;
			break;
		case "11":
			idCyrMax = 0x155;
			break;
		case "12":
			idCyrMax = 0x13B;
			break;
		case "14":
			idCyrMax = 0x143;
			break;
		case "15":
			idCyrMax = 0x145;
			break;
		case "16":
			idCyrMax = 0x139;
			break;
		case "17":
			idCyrMax = 0x137;
			break;
		case "18":
			idCyrMax = 0x13A;
			break;
		case "19":
			idCyrMax = 0x139;
			break;

		}
		return idCyrMax;
	}

	
	/**
	 * Maps one firmware code to Unicode by choosing the getNOVATEKCyrNNFrom method for the
	 * codepage number. For an unknown number, charOut keeps the input.
	 */
	public static int reCodeFirmOneCharFromNov(int charIntIn, String codeP){
		int charOut=charIntIn;
		String codeNumber = codeP.substring(3, 5);
		
		switch (codeNumber) {
		case "01":
			charOut=TxtNovatek.getNOVATEKCyr01From(charIntIn);
			break;
		case "02":
			charOut=TxtNovatek.getNOVATEKCyr02From(charIntIn);
			break;
		case "03":
			charOut=TxtNovatek.getNOVATEKCyr03From(charIntIn);
			break;
		case "04":	
			charOut=TxtNovatek.getNOVATEKCyr04From(charIntIn);
			break;
		case "05":
			charOut=TxtNovatek.getNOVATEKCyr05From(charIntIn);
			break;
		case "06":
			charOut=TxtNovatek.getNOVATEKCyr06From(charIntIn);
			break;
		// Codepage 07 shares the Cyr06 table in both directions. Its range in getIdCyrMin and
		// getIdCyrMax is also the same as for 06.
		case "07":
			charOut=TxtNovatek.getNOVATEKCyr06From(charIntIn);
			break;
		case "08":
			charOut=TxtNovatek.getNOVATEKCyr08From(charIntIn);
			break;
		case "09":
			charOut=TxtNovatek.getNOVATEKCyr09From(charIntIn);
			break;
		case "10":
			charOut=TxtNovatek.getNOVATEKCyr10From(charIntIn);
			break;
		case "11":
			charOut=TxtNovatek.getNOVATEKCyr11From(charIntIn);
			break;
		case "12":
			charOut=TxtNovatek.getNOVATEKCyr12From(charIntIn);
			break;
		case "14":
			charOut=TxtNovatek.getNOVATEKCyr14From(charIntIn);
			break;
		case "15":
			charOut=TxtNovatek.getNOVATEKCyr15From(charIntIn);
			break;
		case "16":
			charOut=TxtNovatek.getNOVATEKCyr16From(charIntIn);
			break;
		case "17":
			charOut=TxtNovatek.getNOVATEKCyr17From(charIntIn);
			break;
		case "18":
			charOut=TxtNovatek.getNOVATEKCyr18From(charIntIn);
			break;
		case "19":
			charOut=TxtNovatek.getNOVATEKCyr19From(charIntIn);
			break;	
		}
		// A result of 0 is read as "no mapping", and the input is returned instead.
		if (charOut==0) { // нет кода - оставляем исходный
			charOut=charIntIn;
		}
		return charOut;	
	}
	
	
	/**
	 * Maps one Unicode code to the firmware code of codepage codeP. It uses the same dispatch on
	 * characters 3 and 4 as reCodeFirmOneCharFromNov, and 07 again reuses Cyr06.
	 */
	public static int reCodeFirmOneCharToNov(int charIntIn, String codeP){
		int charOut=charIntIn;
		String codeNumber = codeP.substring(3, 5);
		
		switch (codeNumber) {
		case "01":
			charOut=TxtNovatek.getNOVATEKCyr01To(charIntIn);
			break;
		case "02":
			charOut=TxtNovatek.getNOVATEKCyr02To(charIntIn);
			break;
		case "03":
			charOut=TxtNovatek.getNOVATEKCyr03To(charIntIn);
			break;
		case "04":
			charOut=TxtNovatek.getNOVATEKCyr04To(charIntIn);
			break;
		case "05":
			charOut=TxtNovatek.getNOVATEKCyr05To(charIntIn);
			break;
		case "06":
			charOut=TxtNovatek.getNOVATEKCyr06To(charIntIn);
			break;
		case "07":
			charOut=TxtNovatek.getNOVATEKCyr06To(charIntIn);
			break;
		case "08":
			charOut=TxtNovatek.getNOVATEKCyr08To(charIntIn);
			break;
		case "09":
			charOut=TxtNovatek.getNOVATEKCyr09To(charIntIn);
			break;
		case "10":
			charOut=TxtNovatek.getNOVATEKCyr10To(charIntIn);
			break;
		case "11":
			charOut=TxtNovatek.getNOVATEKCyr11To(charIntIn);
			break;
		case "12":
			charOut=TxtNovatek.getNOVATEKCyr12To(charIntIn);
			break;
		case "14":
			charOut=TxtNovatek.getNOVATEKCyr14To(charIntIn);
			break;
		case "15":
			charOut=TxtNovatek.getNOVATEKCyr15To(charIntIn);
			break;
		case "16":
			charOut=TxtNovatek.getNOVATEKCyr16To(charIntIn);
			break;
		case "17":
			charOut=TxtNovatek.getNOVATEKCyr17To(charIntIn);
			break;
		case "18":
			charOut=TxtNovatek.getNOVATEKCyr18To(charIntIn);
			break;
		case "19":
			charOut=TxtNovatek.getNOVATEKCyr19To(charIntIn);
			break;	
		}
		// This matters for getNOVATEKCyr14To, which starts from 0 and returns 0 for every code it
		// does not map. The other To methods already hand such codes back unchanged.
		if (charOut==0) { // нет кода - оставляем исходный
			charOut=charIntIn;
		}
		
		return charOut;	
	}
	
/**
 * Each range subtracts dop plus the number of Unicode codes skipped so far, so the firmware
 * letters stay contiguous. 0x410..0x414 become 0x102..0x106, and 0x417 minus (782 + 2) gives
 * 0x107, right after them. Unicode codes between the listed ranges (0x415, 0x416, 0x419, 0x425,
 * 0x429, 0x42A, 0x42C, 0x42E) and any other input are returned unchanged. Lowercase 0x430..0x44F
 * become 0x11A..0x139, and U+2026 becomes 0x13A.
 */
private static int getNOVATEKCyr01To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=782;
	

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x424)	charOut = charIn - dop - 3;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 4;
	else if (charIn == 0x42B)	charOut = charIn - dop - 6;
	else if (charIn == 0x42D)	charOut = charIn - dop - 7;
	else if (charIn == 0x42F)	charOut = charIn - dop - 8;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 8;
	else if (charIn == 0x2026)	charOut =0x13A;
	
	return charOut;
}

/**
 * Inverse of getNOVATEKCyr01To: each firmware range adds back the same offset that To subtracted.
 * Example: 0x117 + 782 + 6 = 0x42B. Codes outside 0x102..0x13A come back unchanged.
 */
private static int getNOVATEKCyr01From (int charIn) { // замена с фирмы на юникод

int charOut=charIn;
int dop = 782;

if (charIn >= 0x102 && charIn <= 0x106)	charOut = charIn + dop;
else if (charIn >= 0x107 && charIn <= 0x108)	charOut = charIn + dop + 2;
else if (charIn >= 0x109 && charIn <= 0x113)	charOut = charIn + dop + 3;
else if (charIn >= 0x114 && charIn <= 0x116)	charOut = charIn + dop + 4;
else if (charIn == 0x117)	charOut = charIn + dop + 6;
else if (charIn == 0x118)	charOut = charIn + dop + 7;
else if (charIn == 0x119)	charOut = charIn + dop + 8;
else if (charIn >= 0x11A && charIn <= 0x139)	charOut = charIn + dop + 8;
else if (charIn == 0x13A)	charOut =0x2026; // многоточие


return charOut;
}


/**
 * Same scheme with dop 777. Here 0x410..0x415 form the first run, to 0x107..0x10C, so the later
 * ranges need one less extra step than in Cyr01. Example: 0x417 - 778 = 0x10D. U+2026 maps to
 * 0x140.
 */
private static int getNOVATEKCyr02To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=777; 

	if (charIn >= 0x410 && charIn <= 0x415)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 1;
	else if (charIn >= 0x41A && charIn <= 0x424)	charOut = charIn - dop - 2;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 3;
	else if (charIn == 0x42B)	charOut = charIn - dop - 5;
	else if (charIn == 0x42D)	charOut = charIn - dop - 6;
	else if (charIn == 0x42F)	charOut = charIn - dop - 7;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 7;	
	else if (charIn == 0x2026)	charOut =0x140;

	return charOut;
	}

/**
 * Inverse of getNOVATEKCyr02To. Example: 0x120 + 777 + 7 = 0x430, the first lowercase letter.
 */
private static int getNOVATEKCyr02From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop = 777; 	

	if (charIn >= 0x107 && charIn <= 0x10C)	charOut = charIn + dop; // 263-268
	else if (charIn >= 0x10D && charIn <= 0x10E)	charOut = charIn + dop + 1; // 269-270
	else if (charIn >= 0x10F && charIn <= 0x119)	charOut = charIn + dop + 2; // 271-281
	else if (charIn >= 0x11A && charIn <= 0x11C)	charOut = charIn + dop + 3; // 282-284
	else if (charIn == 0x11D)	charOut = charIn + dop + 5; // 285
	else if (charIn == 0x11E)	charOut = charIn + dop + 6; // 286
	else if (charIn == 0x11F)	charOut = charIn + dop + 7; // 287
	else if (charIn >= 0x120 && charIn <= 0x13F)	charOut = charIn + dop + 7; // 288-319
	else if (charIn == 0x140)	charOut =0x2026; // многоточие

	return charOut;
	}

/**
 * dop 773 places 0x410 at 0x10B. 0x41A sits alone at 0x112 and 0x41B is skipped, so 0x41C..0x424
 * map with an extra 4 to 0x113..0x11B. Lowercase ends at 0x141 and U+2026 takes 0x142.
 */
private static int getNOVATEKCyr03To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=773; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 9;
	else if (charIn == 0x2026)	charOut =0x142;
	
	return charOut;
	}

/**
 * The dop value evaluates to 773, the same as in getNOVATEKCyr03To, so each range reverses its
 * partner. Example: 0x112 + 773 + 3 = 0x41A.
 */
private static int getNOVATEKCyr03From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop = 772+1; 	

	if (charIn >= 0x10B && charIn <= 0x10F)	charOut = charIn + dop;
	else if (charIn >= 0x110 && charIn <= 0x111)	charOut = charIn + dop + 2;
	else if (charIn == 0x112)	charOut = charIn + dop + 3;
	else if (charIn >= 0x113 && charIn <= 0x11B)	charOut = charIn + dop + 4;
	else if (charIn >= 0x11C && charIn <= 0x11E)	charOut = charIn + dop + 5;
	else if (charIn == 0x11F)	charOut = charIn + dop + 7;
	else if (charIn == 0x120)	charOut = charIn + dop + 8;
	else if (charIn == 0x121)	charOut = charIn + dop + 9;
	else if (charIn >= 0x122 && charIn <= 0x141)	charOut = charIn + dop + 9; 
	else if (charIn == 0x142)	charOut =0x2026; // многоточие

	return charOut;
    }
	
	
/**
 * dop 766 starts the letters at 0x112. The 0x426 slot is skipped, so 0x427..0x428 use an extra 5
 * and land on 0x124..0x125. Codes 0x429..0x42C and 0x42E have no mapping. Example: 0x42D - 775 =
 * 0x126. U+2026 becomes 0x148.
 */
private static int getNOVATEKCyr04To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=766; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x424)	charOut = charIn - dop - 3;
	else if (charIn >= 0x427 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42D)	charOut = charIn - dop - 9;
	else if (charIn == 0x42F)	charOut = charIn - dop - 10;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 10;
	else if (charIn == 0x2026)	charOut =0x148;
	
	return charOut;
	}

/**
 * Inverse of getNOVATEKCyr04To. Example: 0x126 + 766 + 9 = 0x42D, and 0x128..0x147 give the
 * lowercase letters.
 */
private static int getNOVATEKCyr04From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop = 766;	

	if (charIn >= 0x112 && charIn <= 0x116)	charOut = charIn + dop;
	else if (charIn >= 0x117 && charIn <= 0x118)	charOut = charIn + dop + 2;
	else if (charIn >= 0x119 && charIn <= 0x123)	charOut = charIn + dop + 3;
	else if (charIn >= 0x124 && charIn <= 0x125)	charOut = charIn + dop + 5;
	else if (charIn == 0x126)	charOut = charIn + dop + 9;
	else if (charIn == 0x127)	charOut = charIn + dop + 10;
	else if (charIn >= 0x128 && charIn <= 0x147)	charOut = charIn + dop + 10;
	else if (charIn == 0x148)	charOut =0x2026; // многоточие
	
	return charOut;
    }

/**
 * dop 759 starts at 0x119. 0x413 is skipped, so 0x414..0x415 map with an extra 1 to 0x11C..0x11D.
 * 0x41A..0x428 form one run to 0x120..0x12E. Lowercase ends at 0x150, and U+2026 is sent to 0x15F,
 * leaving 0x151..0x15E unused.
 */
private static int getNOVATEKCyr05To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=759; 

	// The range tested here is not tested again by the if-chain that follows, so its result
	// stands.
	if (charIn >= 0x410 && charIn <= 0x412)	charOut = charIn - dop;
	if (charIn >= 0x414 && charIn <= 0x415)	charOut = charIn - dop - 1;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x428)	charOut = charIn - dop - 3;
	else if (charIn == 0x42D)	charOut = charIn - dop - 7;
	else if (charIn == 0x42F)	charOut = charIn - dop - 8;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 8;
	else if (charIn == 0x2026)	charOut =0x15F;
	
	
	return charOut;
	}

/**
 * The dop value evaluates to 759, matching the To direction. Example: 0x11C + 760 = 0x414. Codes
 * 0x151..0x15E fall inside this codepage's decoding range but match no branch here, so they come
 * back unchanged.
 */
private static int getNOVATEKCyr05From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=758+1; 

	if (charIn >= 0x119 && charIn <= 0x11B)	charOut = charIn + dop;
	if (charIn >= 0x11C && charIn <= 0x11D)	charOut = charIn + dop+1;
	else if (charIn >= 0x11E && charIn <= 0x11F)	charOut = charIn + dop + 2;
	else if (charIn >= 0x120 && charIn <= 0x12E)	charOut = charIn + dop + 3;
	else if (charIn == 0x12F)	charOut = charIn + dop + 7;
	else if (charIn == 0x130)	charOut = charIn + dop + 8;
	else if (charIn >= 0x131 && charIn <= 0x150)	charOut = charIn + dop + 8;
	else if (charIn == 0x15F)	charOut =0x2026; // многоточие
	
	
	return charOut;
	}
	
/**
 * Shared by codepages 06 and 07. dop 782 starts at 0x102, and 0x41A alone maps to 0x109 because
 * 0x41B is skipped. Example: 0x42D - 791 = 0x116. Lowercase fills 0x118..0x137, and U+2026 goes to
 * 0x138.
 */
private static int getNOVATEKCyr06To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=782; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42D)	charOut = charIn - dop - 9;
	else if (charIn == 0x42F)	charOut = charIn - dop - 10;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 10;
	else if (charIn == 0x2026)	charOut =0x138;
	
	
	return charOut;
	}
	
/**
 * Inverse of getNOVATEKCyr06To. Example: 0x116 + 782 + 9 = 0x42D.
 */
private static int getNOVATEKCyr06From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop = 782;

	if (charIn >= 0x102 && charIn <= 0x106)	charOut = charIn + dop;
	else if (charIn >= 0x107 && charIn <= 0x108)	charOut = charIn + dop + 2;
	else if (charIn == 0x109)	charOut = charIn + dop + 3;
	else if (charIn >= 0x10A && charIn <= 0x112)	charOut = charIn + dop + 4;
	else if (charIn >= 0x113 && charIn <= 0x115)	charOut = charIn + dop + 5;
	else if (charIn == 0x116)	charOut = charIn + dop + 9;
	else if (charIn == 0x117)	charOut = charIn + dop + 10;
	else if (charIn >= 0x118 && charIn <= 0x137)	charOut = charIn + dop + 10;
	else if (charIn == 0x138)	charOut =0x2026; // многоточие
	

	return charOut;
}
	
/**
 * Like Cyr01 up to 0x418, after which 0x41A..0x427 form one run to 0x109..0x116. 0x429 maps to
 * 0x117 (1065 - 786). There is no U+2026 entry, so the ellipsis is returned unchanged.
 */
private static int getNOVATEKCyr08To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=782; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x427)	charOut = charIn - dop - 3;
	else if (charIn == 0x429)	charOut = charIn - dop - 4;
	else if (charIn == 0x42D)	charOut = charIn - dop - 7;
	else if (charIn == 0x42F)	charOut = charIn - dop - 8;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 8;
	
	
	return charOut;
	}
	
/**
 * Inverse of getNOVATEKCyr08To. 0x11A..0x139 become 0x430..0x44F, and nothing here produces
 * U+2026.
 */
private static int getNOVATEKCyr08From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop = 782;

	if (charIn >= 0x102 && charIn <= 0x106)	charOut = charIn + dop;
	else if (charIn >= 0x107 && charIn <= 0x108)	charOut = charIn + dop + 2;
	else if (charIn >= 0x109 && charIn <= 0x116)	charOut = charIn + dop + 3;
	else if (charIn == 0x117)	charOut = charIn + dop + 4;
	else if (charIn == 0x118)	charOut = charIn + dop + 7;
	else if (charIn == 0x119)	charOut = charIn + dop + 8;
	else if (charIn >= 0x11a && charIn <= 0x139)	charOut = charIn + dop + 8;
	

	return charOut;
}

/**
 * dop 773 starts at 0x10B. 0x416..0x418 map together to 0x110..0x112. Besides the letters, 0x481
 * maps to 0x141 and U+2116 to 0x142. Example: 0x41A - 775 = 0x113.
 */
private static int getNOVATEKCyr09To (int charIn) { // замена с юникода на фирма
	int charOut=charIn;
	int dop=773; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x416 && charIn <= 0x418)	charOut = charIn - dop - 1;
	else if (charIn == 0x41A)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 3;
	else if (charIn >= 0x426 && charIn <= 0x427)	charOut = charIn - dop - 4;
	else if (charIn == 0x42D)	charOut = charIn - dop - 9;
	else if (charIn == 0x42F)	charOut = charIn - dop - 10;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 10;
	else if (charIn == 0x481)	charOut =0x141;
	else if (charIn == 0x2116)	charOut =0x142; // знак номера
	
	return charOut;
	}
	

/**
 * Inverse of getNOVATEKCyr09To. Example: 0x11F + 773 + 9 = 0x42D, and 0x142 gives back U+2116.
 */
private static int getNOVATEKCyr09From (int charIn) { // замена с фирмы на юникод
int charOut=charIn;
	int dop = 773;	

	if (charIn >= 0x10B && charIn <= 0x10F)	charOut = charIn + dop;
	else if (charIn >= 0x110 && charIn <= 0x112)	charOut = charIn + dop + 1;
	else if (charIn == 0x113)	charOut = charIn + dop + 2;
	else if (charIn >= 0x114 && charIn <= 0x11C)	charOut = charIn + dop + 3;
	else if (charIn >= 0x11D && charIn <= 0x11E)	charOut = charIn + dop + 4;

	else if (charIn == 0x11f)	charOut = charIn + dop + 9;
	else if (charIn == 0x120)	charOut = charIn + dop + 10;
	else if (charIn >= 0x121 && charIn <= 0x140)	charOut = charIn + dop + 10;
	else if (charIn == 0x141)	charOut =0x481;
	else if (charIn == 0x142)	charOut =0x2116; // знак номера

	return charOut;
	}
	
/**
 * dop 781 starts at 0x103. Example: 0x42B - 788 = 0x117. Lowercase fills 0x11A..0x139, and U+2026
 * becomes 0x13A.
 */
private static int getNOVATEKCyr10To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=781; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 9;

	else if (charIn == 0x2026)	charOut =0x13A;
	
	
	return charOut;
	}
	

/**
 * Inverse of getNOVATEKCyr10To. Example: 0x117 + 781 + 7 = 0x42B.
 */
private static int getNOVATEKCyr10From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=781;
	
	if (charIn >= 0x103 && charIn <= 0x107)	charOut = charIn + dop;
	else if (charIn >= 0x108 && charIn <= 0x109)	charOut = charIn + dop + 2;
	else if (charIn == 0x10a)	charOut = charIn + dop + 3;
	else if (charIn >= 0x10b && charIn <= 0x113)	charOut = charIn + dop + 4;
	else if (charIn >= 0x114 && charIn <= 0x116)	charOut = charIn + dop + 5;
	else if (charIn == 0x117)	charOut = charIn + dop + 7;
	else if (charIn == 0x118)	charOut = charIn + dop + 8;
	else if (charIn == 0x119)	charOut = charIn + dop + 9;
	else if (charIn >= 0x11a && charIn <= 0x139)	charOut = charIn + dop + 9;
	else if (charIn == 0x13a)	charOut =0x2026; // многоточие
	
	return charOut;
	}
	

/**
 * dop 760 puts 0x410..0x418 in one run at 0x118..0x120. After the lowercase letters
 * (0x131..0x150), four extra codes, 0x481, 0x484, 0x486 and 0x487, take 0x151..0x154 in that
 * order, and U+2026 takes 0x155.
 */
private static int getNOVATEKCyr11To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=760;

	if (charIn >= 0x410 && charIn <= 0x418)	charOut = charIn - dop;
	else if (charIn >= 0x41A && charIn <= 0x424)	charOut = charIn - dop - 1;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 2;
	else if (charIn == 0x42D)	charOut = charIn - dop - 6;
	else if (charIn == 0x42F)	charOut = charIn - dop - 7;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 7;

	else if (charIn == 0x481)	charOut = 0x151;
	else if (charIn == 0x484)	charOut = 0x152;
	else if (charIn == 0x486)	charOut = 0x153;
	else if (charIn == 0x487)	charOut = 0x154;
	else if (charIn == 0x2026)	charOut = 0x155;
	
	
	return charOut;
	}
	

/**
 * Inverse of getNOVATEKCyr11To. Example: 0x121 + 761 = 0x41A, and 0x153 gives back 0x486.
 */
private static int getNOVATEKCyr11From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=760;
	
	if (charIn >= 0x118 && charIn <= 0x120)	charOut = charIn + dop;
	else if (charIn >= 0x121 && charIn <= 0x12b)	charOut = charIn + dop + 1;
	else if (charIn >= 0x12c && charIn <= 0x12e)	charOut = charIn + dop + 2;
	else if (charIn == 0x12f)	charOut = charIn + dop + 6;
	else if (charIn == 0x130)	charOut = charIn + dop + 7;
	else if (charIn >= 0x131 && charIn <= 0x150)	charOut = charIn + dop + 7; 
	else if (charIn == 0x151)	charOut = 0x481;
	else if (charIn == 0x152)	charOut = 0x484;
	else if (charIn == 0x153)	charOut = 0x486;
	else if (charIn == 0x154)	charOut = 0x487;
	else if (charIn == 0x155)	charOut = 0x2026; // многоточие
	
	return charOut;
	}
	
	
/**
 * dop 781 starts at 0x103. 0x426..0x427 map to 0x115..0x116, and 0x42B with an extra 7 lands on
 * 0x117. 0x481 becomes 0x13A and U+2026 becomes 0x13B, right after the last lowercase slot, 0x139.
 */
private static int getNOVATEKCyr12To (int charIn) { // замена с юникода на фирма
	int charOut=charIn;
	int dop=781;

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x424)	charOut = charIn - dop - 3;
	else if (charIn >= 0x426 && charIn <= 0x427)	charOut = charIn - dop - 4;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 9;

	else if (charIn == 0x481)	charOut = 0x13A;
	
	else if (charIn == 0x2026)	charOut = 0x13B;
	
	return charOut;
	}

 
/**
 * Inverse of getNOVATEKCyr12To. Example: 0x115 + 781 + 4 = 0x426.
 */
private static int getNOVATEKCyr12From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=781;
	
	if (charIn >= 0x103 && charIn <= 0x107)	charOut = charIn + dop;
	else if (charIn >= 0x108 && charIn <= 0x109)	charOut = charIn + dop + 2;
	else if (charIn >= 0x10a && charIn <= 0x114)	charOut = charIn + dop + 3;
	else if (charIn >= 0x115 && charIn <= 0x116)	charOut = charIn + dop + 4;
	else if (charIn == 0x117)	charOut = charIn + dop + 7;
	else if (charIn == 0x118)	charOut = charIn + dop + 8;
	else if (charIn == 0x119)	charOut = charIn + dop + 9;
	else if (charIn >= 0x11a && charIn <= 0x139)	charOut = charIn + dop + 9;
	else if (charIn == 0x13a)	charOut = 0x481;
	else if (charIn == 0x13b)	charOut = 0x2026; // многоточие
	
	return charOut;
	}
	
	

/**
 * Starts from 0 rather than from charIn, so every unmatched code returns 0. reCodeFirmOneCharToNov
 * then turns that back into the input. dop 774 maps 0x410 to 0x10A and lowercase to 0x121..0x140.
 * U+2026 goes to 0x143, leaving 0x141 and 0x142 unused.
 */
private static int getNOVATEKCyr14To (int charIn) { // замена с юникода на фирма

	int charOut=0;
	int dop=774; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44F)	charOut = charIn - dop - 9;

	else if (charIn == 0x2026)	charOut = 0x143;
	
	return charOut;
	}
	
	
/**
 * The dop value evaluates to 774, matching the To direction. Example: 0x11E + 774 + 7 = 0x42B.
 * 0x141 and 0x142 are inside this codepage's decoding range but match no branch, so they come back
 * unchanged.
 */
private static int getNOVATEKCyr14From (int charIn) { // замена с фирмы на юникод
	
int charOut=charIn;
int dop=773+1;	
	
	if (charIn >= 0x10a && charIn <= 0x10e)	charOut = charIn + dop;
	else if (charIn >= 0x10F && charIn <= 0x110)	charOut = charIn + dop + 2;
	else if (charIn == 0x111)	charOut = charIn + dop + 3;
	else if (charIn >= 0x112 && charIn <= 0x11A)	charOut = charIn + dop + 4;
	else if (charIn >= 0x11B && charIn <= 0x11D)	charOut = charIn + dop + 5;
	else if (charIn == 0x11E)	charOut = charIn + dop + 7;
	else if (charIn == 0x11F)	charOut = charIn + dop + 8;
	else if (charIn == 0x120)	charOut = charIn + dop + 9;
	else if (charIn >= 0x121 && charIn <= 0x140)	charOut = charIn + dop + 9;
	else if (charIn == 0x143)	charOut = 0x2026; // многоточие
	
	return charOut;
	}

/**
 * dop 774 with a long run 0x41A..0x429, mapped to 0x111..0x120. The next letters then need only
 * small extra steps: 0x42B - 778 = 0x121. 0x481 maps to 0x144 and U+2026 to 0x145.
 */
private static int getNOVATEKCyr15To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=774; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn >= 0x41A && charIn <= 0x429)	charOut = charIn - dop - 3;
	else if (charIn == 0x42B)	charOut = charIn - dop - 4;
	else if (charIn == 0x42D)	charOut = charIn - dop - 5;
	else if (charIn == 0x42F)	charOut = charIn - dop - 6;
	else if (charIn >= 0x430 && charIn <= 0x44f)	charOut = charIn - dop - 6;

	else if (charIn == 0x481)	charOut = 0x144;
	else if (charIn == 0x2026)	charOut = 0x145;
	
	return charOut;
	}
	
	

/**
 * Inverse of getNOVATEKCyr15To. Example: 0x124 + 774 + 6 = 0x430.
 */
private static int getNOVATEKCyr15From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=774; 
	if (charIn >= 0x10a && charIn <= 0x10e)	charOut = charIn + dop;
	else if (charIn >= 0x10f && charIn <= 0x110)	charOut = charIn + dop + 2;
	else if (charIn >= 0x111 && charIn <= 0x120)	charOut = charIn + dop + 3;
	else if (charIn == 0x121)	charOut = charIn + dop + 4;
	else if (charIn == 0x122)	charOut = charIn + dop + 5;
	else if (charIn == 0x123)	charOut = charIn + dop + 6;
	else if (charIn >= 0x124 && charIn <= 0x143)	charOut = charIn + dop + 6;
	else if (charIn == 0x144)	charOut = 0x481;
	else if (charIn == 0x145)	charOut = 0x2026; // многоточие
	
	return charOut;
	}
	
	
/**
 * Same shape as Cyr06 but with a slot for 0x42B, which maps to 0x116 (1067 - 789). Every later
 * code therefore sits one higher: lowercase fills 0x119..0x138 and U+2026 goes to 0x139.
 */
private static int getNOVATEKCyr16To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=782; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44f)	charOut = charIn - dop - 9;

	else if (charIn == 0x2026)	charOut = 0x139;
	
	return charOut;
	}

/**
 * Inverse of getNOVATEKCyr16To. Example: 0x116 + 782 + 7 = 0x42B.
 */
private static int getNOVATEKCyr16From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=782; 	

	if (charIn >= 0x102 && charIn <= 0x106)	charOut = charIn + dop;
	else if (charIn >= 0x107 && charIn <= 0x108)	charOut = charIn + dop + 2;
	else if (charIn == 0x109)	charOut = charIn + dop + 3;
	else if (charIn >= 0x10a && charIn <= 0x112)	charOut = charIn + dop + 4;
	else if (charIn >= 0x113 && charIn <= 0x115)	charOut = charIn + dop + 5;
	else if (charIn == 0x116)	charOut = charIn + dop + 7;
	else if (charIn == 0x117)	charOut = charIn + dop + 8;
	else if (charIn == 0x118)	charOut = charIn + dop + 9;
	else if (charIn >= 0x119 && charIn <= 0x138)	charOut = charIn + dop + 9;
	else if (charIn == 0x139)	charOut =0x2026; // многоточие
	
	return charOut;
	}


/**
 * Same gaps as Cyr16 with dop 784, so every firmware code is two lower. 0x410 maps to 0x100,
 * lowercase to 0x117..0x136, and U+2026 to 0x137.
 */
private static int getNOVATEKCyr17To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=784; 

	if (charIn >= 0x410 && charIn <= 0x414)	charOut = charIn - dop;
	else if (charIn >= 0x417 && charIn <= 0x418)	charOut = charIn - dop - 2;
	else if (charIn == 0x41A)	charOut = charIn - dop - 3;
	else if (charIn >= 0x41C && charIn <= 0x424)	charOut = charIn - dop - 4;
	else if (charIn >= 0x426 && charIn <= 0x428)	charOut = charIn - dop - 5;
	else if (charIn == 0x42B)	charOut = charIn - dop - 7;
	else if (charIn == 0x42D)	charOut = charIn - dop - 8;
	else if (charIn == 0x42F)	charOut = charIn - dop - 9;
	else if (charIn >= 0x430 && charIn <= 0x44f)	charOut = charIn - dop - 9;

	else if (charIn == 0x2026)	charOut = 0x137;
	
	return charOut;
	}

/**
 * Inverse of getNOVATEKCyr17To. Example: 0x100 + 784 = 0x410.
 */
private static int getNOVATEKCyr17From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=784;
	
	if (charIn >= 0x100 && charIn <= 0x104)	charOut = charIn + dop;
	else if (charIn >= 0x105 && charIn <= 0x106)	charOut = charIn + dop + 2;
	else if (charIn == 0x107)	charOut = charIn + dop + 3;
	else if (charIn >= 0x108 && charIn <= 0x110)	charOut = charIn + dop + 4;
	else if (charIn >= 0x111 && charIn <= 0x113)	charOut = charIn + dop + 5;
	else if (charIn == 0x114)	charOut = charIn + dop + 7;
	else if (charIn == 0x115)	charOut = charIn + dop + 8;
	else if (charIn == 0x116)	charOut = charIn + dop + 9;
	else if (charIn >= 0x117 && charIn <= 0x136)	charOut = charIn + dop + 9;
	else if (charIn == 0x137)	charOut =0x2026; // многоточие
	
	return charOut;
	}
	
/**
 * Maps all 32 capitals 0x410..0x42F in one run to 0x107..0x126, but only some lowercase letters.
 * 0x430, 0x432, 0x434..0x436 and 0x438..0x443 form growing-offset runs up to 0x137, then 0x44C
 * goes to 0x138 and 0x44F to 0x139. Example: 0x438 - 780 = 0x12C. Other lowercase codes are
 * returned unchanged.
 */
private static int getNOVATEKCyr18To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=777;
	
	// Ё gets its own slot, 0x106, just below the capitals. The if-chain that follows tests none of
	// its values for 0x401, so 0x106 stands.
	if (charIn == 0x401)	charOut = 0x106; // Ё
	if (charIn >= 0x410 && charIn <= 0x42f)	charOut = charIn - dop;
	else if (charIn == 0x430)	charOut = charIn - dop;
	else if (charIn == 0x432)	charOut = charIn - dop -1;
	else if (charIn >= 0x434 && charIn <= 0x436)	charOut = charIn - dop -2;
	else if (charIn >= 0x438 && charIn <= 0x443)	charOut = charIn - dop -3;
	else if (charIn == 0x44c)	charOut = charIn - dop -11;
	else if (charIn == 0x44f)	charOut = charIn - dop -13;
	else if (charIn == 0x2026)	charOut =0x13a;

	return charOut;
	}
	
/**
 * Inverse of getNOVATEKCyr18To, with 0x106 handled first as Ё. Example: 0x138 + 777 + 11 = 0x44C,
 * and 0x13A gives back U+2026.
 */
private static int getNOVATEKCyr18From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=777;
	
	if (charIn == 0x106)	charOut = 0x401; // Ё
	if (charIn >= 0x107 && charIn <= 0x126)	charOut = charIn+dop;
	else if (charIn == 0x127)	charOut = charIn + dop;
	else if (charIn == 0x128)	charOut = charIn + dop + 1;
	else if (charIn >= 0x129 && charIn <= 0x12b)	charOut = charIn + dop + 2;
	else if (charIn >= 0x12C && charIn <= 0x137)	charOut = charIn + dop + 3;
	else if (charIn == 0x138)	charOut = charIn + dop + 11;
	else if (charIn == 0x139)	charOut = charIn+dop+13;
	else if (charIn == 0x13a)	charOut =0x2026; // многоточие
	return charOut;
	}
	
/**
 * Same letter selection as Cyr18 but with dop 778 and no Ё slot, so capitals start at 0x106.
 * Example: 0x44F - 791 = 0x138. U+2026 becomes 0x139.
 */
private static int getNOVATEKCyr19To (int charIn) { // замена с юникода на фирма

	int charOut=charIn;
	int dop=778;
	
	if (charIn >= 0x410 && charIn <= 0x42f)	charOut = charIn - dop;
	else if (charIn == 0x430)	charOut = charIn - dop;
	else if (charIn == 0x432)	charOut = charIn - dop -1;
	else if (charIn >= 0x434 && charIn <= 0x436)	charOut = charIn - dop -2;
	else if (charIn >= 0x438 && charIn <= 0x443)	charOut = charIn - dop -3;
	else if (charIn == 0x44c)	charOut = charIn - dop -11;
	else if (charIn == 0x44f)	charOut = charIn - dop -13;
	else if (charIn == 0x2026)	charOut =0x139;

	return charOut;
	}
	
/**
 * Inverse of getNOVATEKCyr19To. Example: 0x137 + 778 + 11 = 0x44C.
 */
private static int getNOVATEKCyr19From (int charIn) { // замена с фирмы на юникод

	int charOut=charIn;
	int dop=778;
	
	if (charIn >= 0x106 && charIn <= 0x125)	charOut = charIn + dop;
	else if (charIn == 0x126)	charOut = charIn + dop;
	else if (charIn == 0x127)	charOut = charIn + dop+1; 
	else if (charIn >= 0x128 && charIn <= 0x12a)	charOut = charIn + dop + 2;
	else if (charIn >= 0x12b && charIn <= 0x136)	charOut = charIn + dop + 3;
	else if (charIn == 0x137)	charOut = charIn + dop + 11;
	else if (charIn == 0x138)	charOut = charIn + dop + 13;
	else if (charIn == 0x139)	charOut =0x2026; // многоточие
	
	return charOut;
	}
	
	
	

	
	/**
	 * Identifies the codepage of the font inside src. It finds where the font block starts, takes
	 * the four bytes just before it, and for each NOVCODEP candidate in order checks whether those
	 * bytes equal the expected magic and whether the letter entry at that candidate's id holds
	 * exactly the expected bytes. The first candidate passing both checks wins, so the list order
	 * decides ties. null is returned when no candidate matches.
	 */
	public static String getNovatekCodeP(byte[] src) {
		String codeP = null;
		int off = 0;
		int len = 4;
		int order = 0;

		byte[] sep = FormatsFirmNovatek.getGXF0_MAGICB();
		// Offset of the first occurrence of the GXF0 magic. All offsets read from the font table
		// below are relative to it.
		int startFnt = (int) Util.getAdrFirstFromBytes(off, 0, src, sep);

		off = startFnt - len;

		// These four bytes are the same for every candidate, so they are read once before the
		// loop.
		byte[] gxEquals = Util.getBytesFromBytes(off, len, src);

		for (int i = 0; i < getNOVCODEP().length; i++) {

			int id = getA_CYR_ID()[i]; // ид первой буквы

			// The table after the font start holds 8-byte entries (a 4-byte data offset, then a
			// 4-byte length), and entry k begins at startFnt + 8 + 8k, which is the layout
			// getNameFnt walks. For id 0x102, that gives startFnt + 259 * 8 = startFnt + 2072.
			off = startFnt + (id + 1) * (len * 2); // стартовый адрес блока второй

			int offDataA = startFnt + (int) Util.getLongFromBytes(off, len, order, src);

			off = off + len;

			int lenDataA = (int) Util.getLongFromBytes(off, len, order, src);

			byte[] aCyrEquals = Util.getBytesFromBytes(offDataA, lenDataA, src);

			// Arrays.equals also compares lengths, so a letter block that is shorter or longer
			// than the table fails even when it shares a prefix with it.
			if (Arrays.equals(gxEquals, getA_FNT_GX()[i]) && Arrays.equals(aCyrEquals, getA_CYR_X_Y()[i])) {
				codeP = getNOVCODEP()[i];
				break;

			}

		}

		return codeP;
	}
	
	/**
	 * Builds a size label for the font in src. It walks every entry of the font table, reads the
	 * first two 2-byte values of each non-empty character's data, and keeps the largest of each.
	 * Because the two maxima may come from different characters, the label can describe no single
	 * glyph. It returns null when no entry has a positive length or when the largest first value
	 * is 0.
	 */
	public static String getNameFnt(byte[] src) {
		String nameFnt = null;
		int xMax=0;
		int yMax=0;
		
		int off = 0;
		int len = 4;
		int order = 0;
		
		byte[] sep = FormatsFirmNovatek.getGXF0_MAGICB();
		int startFnt = (int) Util.getAdrFirstFromBytes(off, 0, src, sep);
		// The entry count is a 2-byte value 6 bytes past the font start, and the 8-byte entries
		// follow it directly at startFnt + 8.
		off = startFnt + 6;
		len = 2;
		int cnt = (int) Util.getLongFromBytes(off, len, order, src);
		off += len;
		len = 4;
		for (int i = 0; i < cnt; i++) {
			int offChar = startFnt + (int) Util.getLongFromBytes(off, len, order, src);
			off += len;
			int lenChar = (int) Util.getLongFromBytes(off, len, order, src);
			off += len;
			// Entries with length 0 have no data and are skipped, so they cannot raise either
			// maximum.
			if (lenChar>0) {
				int lenXY=2;
				int x = (int) Util.getLongFromBytes(offChar, lenXY, order, src);
				offChar += lenXY;
				int y = (int) Util.getLongFromBytes(offChar, lenXY, order, src);
				xMax = Math.max(x, xMax);
				yMax = Math.max(y, yMax);
			}
		}
		if (xMax > 0) {
			// With a largest first value of 15 and a largest second value of 24, the label is
			// "15x24".
			nameFnt = xMax + "x" + yMax;
		}
		return nameFnt;
	}

}
