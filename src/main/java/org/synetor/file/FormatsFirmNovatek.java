/*
 * Locates a BCL1 compressed block in a firmware byte array and unpacks it into firmData. The block
 * is either at offset 0 or reached through a pointer in a header found by its signature. It then
 * reads the header's text, size and checksum fields. initNovatek picks the layout type, fills the
 * size and checksum fields, then calls setFirmData and initHeaderFirm. initMenu must come after
 * it, since it walks GXF0 resource blocks in firmData to build a Nodes tree of fonts, icons,
 * palette, language and bitrate tables. The shared MainWindow receives the unpacked data, code
 * page and palette.
 */
package org.synetor.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.synetor.bitrate.MovieParam;
import org.synetor.main.MainWindow;
import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

public class FormatsFirmNovatek {
//**************** Novatek *****************************************************************
    private static MainWindow mainW;
    /**
     * Signature searched for in src to find the firmware header. BIOSVER_OFFSET through
     * STARTREZNOARC_OFFSET below are all added to the position where it is found.
     */
    private static byte[] STARTFIRMHEADATTR = {(byte) 0x4E, (byte) 0x54, (byte) 0x39, (byte) 0x36};
    /**
     * Not read inside this class; it is only exposed through getENDFIRMHEADERATTR.
     */
    private static byte[] ENDFIRMHEADERATTR = {(byte) 0x5A, (byte) 0x5A, (byte) 0x5A, (byte) 0x5A};
    /**
     * Header layout relative to startFirmHead: 8-byte strings at 0, 8 and 16, a 4-byte size at 24,
     * the two-byte KSATTR marker at 28 and a two-byte checksum at 30.
     */
    private static int BIOSVER_OFFSET = 8;
    private static int FIRMDATE_OFFSET = 16;
    private static int FIRMSIZEDEC_OFFSET = 24;
    private static int KSATTR_OFFSET = 28;
    /**
     * initHeaderFirm accepts the header only when these two bytes sit at header+28; otherwise it
     * resets the type to -1.
     */
    private static byte[] KSATTR = {(byte) 0x55, (byte) 0xAA};
    private static int KSNOARC_OFFSET = 30;
    /**
     * Header+36 holds the BCL1 position when the 4-byte flag at header+40 is not 1 (type 5).
     * Header+700 holds it when that flag is 1 (type 3).
     */
    private static int STARTREZARC_OFFSET = 36;
    private static int BCL1ARC_OFFSET = 40;
    private static int STARTREZNOARC_OFFSET = 700;
    private static int STARTFIRMINDUMP = 0x4000;
    /**
     * Used only for type 2: the second BCL1 magic is looked for LENHEADER2 bytes after
     * startHEADER2, which is the end of the first compressed block (cSize + 16).
     */
    private static int LENHEADER2 = 40;
    private static int LENHEADER2_OFFSET = 16;
    private static int STARTBCL1_2_OFFSET = 28;
    private static int SIZEBCL1_2_OFFSET = 32;
    /**
     * startHEADER2 and sizBCL1_2 are static, so target and donor instances share one value. The
     * last initNovatek that finds a type-1 tail overwrites startHEADER2.
     */
    private static int startHEADER2;
    private static int sizBCL1_2;
    static long STARTSETIINGS = 2027520;
    static int VERNAMESETINGS_OFFSET = 512; // начало адреса версии в файле настроек

    //****** Поиск версий прошивки: ********************************************
    //**** Строка для поиска: UIFlowWndWrnMsg.txt
    static byte[] FINDEVER01 = {0x55, 0x49, 0x46, 0x6C, 0x6F, 0x77, 0x57, 0x6E, 0x64,
        0x57, 0x72, 0x6E, 0x4D, 0x73, 0x67, 0x00};
    /**
     * Suffix companion to FINDEVER01; both arrays are only exposed through getters in this class.
     */
    static byte[] FINDEVER01_DOP = {0x2E, 0x74, 0x78, 0x74, 0x00};
    //**** Строка для поиска: STRGINFO
    static byte[] FINDEVER02 = {0x53, 0x54, 0x52, 0x47, 0x49, 0x4E, 0x46, 0x4F};

    static int VERNAMEINFIRM_OFFSET = 64; // относительный начала адреса версии в firmData
    static int VERNAMELEN = 32; // Максимальная длина имени версии
    //******************************

    //******* Decompress BCL1 Offsets: *******************************
    private static int HEADERBCL1_LEN = 16;
    /**
     * The string form is compared with Util.getStringFromBytes results in initNovatek; the byte
     * form is what getBcl1Off scans src for.
     */
    private static String BCL1_MAGIC = "BCL1"; //4 magic "BCL1"
    private static byte[] BCL1_MAGICB = {(byte)  0x42, (byte) 0x43, (byte) 0x4C, (byte) 0x31};
    private static int MAGIC_OFFSET = 0x00; //4 magic "BCL1"
    private static int KSARC_OFFSET = 0x04; //2 (KS-ARC)
    private static int ALGO_OFFSET = 0x06; //2 compression algorithm
    /**
     * getBcl1Off and initNovatek accept a block only when the 2-byte field at ALGO_OFFSET, read
     * with order 1, equals this value.
     */
    private static int LZ_ALGO = 9; //LZ compression algorithm
    /**
     * Both sizes are 4-byte fields read with order 1; a block counts as compressed only when the
     * decompressed size exceeds the compressed one.
     */
    private static int DSIZE_OFFSET = 0x08; //4 Decompressed data size
    private static int CSIZE_OFFSET = 0x0C; //4 Compressed data size (without 16 byte header)
    //******* END Offsets *******************************
    //******* Типы старта BCL1: ************************************
    private static int TYPESTARTBCL_1 = 1;
    /**
     * Types compare by size. setFirmData decompresses for every type below 7, initHeaderFirm takes
     * the checksum from the header only for types above 2, and -1 means nothing usable was found.
     */
    private static int TYPESTARTBCL_2 = 2;
    private static int TYPESTARTBCL_3 = 3;
    private static int TYPESTARTBCL_5 = 5;
    private static int TYPESTARTBCL_7 = 7;
    static byte[] ALLSTARTATTR
            = {0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5,
        0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5, 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5};

    //******* MENU Offsets *******************************
    private static byte[] GXF0_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0xf0, (byte) 0x00}; //4 magic "GX" + 0xF0 0x00
    /**
     * initMenu and getFntNovS read the block tag LENGX_MAGIC bytes before each GXF0 match; that
     * tag is compared with the GX*_MAGICB arrays below to choose the block kind.
     */
    private static int LENGX_MAGIC = 4;

    /**
     * Tags of font blocks; initMenu names these blocks fnt_* with a .nbf file name.
     */
    private static byte[] GX0_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0x30, (byte) 0x01}; //4 magic "GX0" + 0x01: nbf
    private static byte[] GX1_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0x31, (byte) 0x02}; //4 magic "GX1" + 0x02: nbf

    /**
     * Tags of icon blocks; each icon child gets an entry header length of 4 for GX3 and 6 for
     * GX00.
     */
    private static byte[] GX3_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0x33, (byte) 0x08}; //4 magic "GX3" + 0x08: ico
    private static byte[] GX00_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0x00, (byte) 0x00}; //4 magic "GX" + 0x00 0x00: ico
    /**
     * Tag of language tables. It is the only tag with a public setter, and being static, a change
     * applies to all instances.
     */
    private static byte[] GXB_MAGICB = {(byte) 0x47, (byte) 0x58, (byte) 0x42, (byte) 0x01}; //4 magic "GXB" + 0x01: lng
//******* END Offsets *******************************    

    private byte[] src;
    /**
     * Firmware as the rest of the class sees it: prefix, unpacked BCL1 data and any tail for types
     * 1 to 5, or a plain copy of src from startFirm for type 7. It is null until setFirmData runs.
     */
    private byte[] firmData;
    /**
     * Count of bytes after the first compressed block that setFirmData appends; only the type-1
     * path of initNovatek sets it above 0.
     */
    private int lenAterBCL1;
    /**
     * Offset of the BCL1 header relative to startFirm; for type 7 it may instead point at the tag
     * before the first GXF0 block.
     */
    private long startBCL1;
    /**
     * initNovatek sets this to 0, and every absolute offset in the class adds it.
     */
    private int startFirm;
    private int startFirmHead;
    private String procName;
    private String biosVer;
    private String firmDate;
    private long firmSizeDec;
    private long firmSizeDecAll;
    private long ksNoArc;
    private int bcl1Arc = 0;
    private int typeStartBCL1 = -1; //1-BCL1; 2-BCL1_2; 3-старт BCL1 вне блока Ресурсов; 5-старт BCL1 в блоке Ресурсов; 7-GXF0; -1-нет BCL1
    /**
     * Two-byte checksum from the BCL1 header at KSARC_OFFSET, read with order 0.
     */
    private int ksArc;
    private long dSize;
    private long cSize;
    /**
     * Byte offset of the checksum field that the checksum routines leave out of the sum. With -1
     * nothing is skipped, because no even word offset equals it.
     */
    private int skipKS = -1;
    /**
     * Checksum value taken as stored: from the BCL1 header, or from the main header for types
     * above 2.
     */
    private int ks = -1;
    /**
     * Result of calcBaseValNovatec over the bytes that ks protects, to be passed back to
     * calcChecksumNovatec.
     */
    private int baseVal = 0;
    /**
     * Base value over prefix plus unpacked data, computed for types 1 and 2 with the header
     * checksum offset skipped.
     */
    private int baseValNoArc = 0;
    private int ksNew = -1;
    private boolean initMenuRes;
    /**
     * Top-level resource nodes sorted by address, filled by initMenu.
     */
    ArrayList<Nodes> nodessMenuResAr;
    /**
     * Set to 0 at the start of initMenu; the matching lenMenuResCode_1 is filled by getFntNovS
     * from the first font marker.
     */
    private long offMenuResCode_1;
    private int lenMenuResCode_1;
    //******* LANG TBB **********************************    
    private ArrayList<FontNovatek> fontNovatekS;
    private long startMenuResFont;
    private int lenMenuResFont;
    private int cntFnt;
    private ArrayList<IconNovatek> iconNovatekS;
    private long startMenuResIcon;
    private int lenMenuResIcon;
    private int cntIcon;
    private ArrayList<TxtNovatek> txtNovatekS;
    private long startMenuResTxt;
    private int lenMenuResTxt;
    private int cntLang;
    private long offMenuResCode_2;
    private int lenMenuResCode_2;
    private int donor;//0-целевая 1-донорная

    //******* END LANG TBB ******************************            
    public FormatsFirmNovatek(MainWindow mainW, byte[] inB, int donor) {
        // The donor flag is set first because initNovatek passes it to every string read and to
        // MainWindow. This constructor parses at once, so src must be a complete image.
        setDonor(donor);
        setMainW(mainW);
        setSrc(inB);
        initNovatek();
    }

    /**
     * Stores window and source without parsing: donor stays 0 and the type stays -1 until
     * initNovatek is called.
     */
    public FormatsFirmNovatek(MainWindow mainW, byte[] inB) {
        setMainW(mainW);
        setSrc(inB);
    }

    public static MainWindow getMainW() {
        return mainW;
    }

    /**
     * mainW is static, so every instance shares the window most recently passed to a constructor.
     */
    public static void setMainW(MainWindow mainW) {
        FormatsFirmNovatek.mainW = mainW;
    }

    public byte[] getSrc() {
        return src;
    }

    public void setSrc(byte[] src) {
        this.src = src;
    }

    public byte[] getFirmData() {
        return firmData;
    }

    /**
     * Builds firmData from the current type. Types 1, 2, 3 and 5 get src[startFirm,
     * startFirm+startBCL1), then the unpacked block, then lenAterBCL1 bytes from just after the
     * compressed block. Type 7 copies src from startFirm to the end. Example: startBCL1 0, 0x9000
     * unpacked bytes and a 0x200-byte tail give a 0x9200-byte array. Callers run it only with a
     * positive type, since -1 would also pass the first test.
     */
    public void setFirmData() {
        byte[] bclData;
        byte[] frmData;
        frmData = null;
        if (getTypeStartBCL1() < getTYPESTARTBCL_7()) {
            bclData = unCompBCL1();

            int len = (int) (getStartBCL1() + bclData.length + getLenAterBCL1());
            frmData = new byte[len];
            int off = 0;
            System.arraycopy(getSrc(), getStartFirm(), frmData, off, (int) getStartBCL1());
            // off advances by startBCL1, so the unpacked data directly follows the prefix and the
            // 16-byte BCL1 header itself is not copied.
            off += getStartBCL1();
            System.arraycopy(bclData, 0, frmData, off, bclData.length);
            off += bclData.length;
            if ((getTypeStartBCL1() == getTYPESTARTBCL_1()) || (getTypeStartBCL1() == getTYPESTARTBCL_2())) {
                // The no-arc base value covers prefix plus unpacked data only, leaving out the
                // tail, and skips the header checksum offset.
                int lenNoArc = (int) (getStartBCL1() + bclData.length);
                byte[] frmNoArc = new byte[lenNoArc];
                System.arraycopy(frmData, 0, frmNoArc, 0, frmNoArc.length);
                setBaseValNoArc(calcBaseValNovatec(frmNoArc, getStartFirmHead() + KSNOARC_OFFSET));
            }
            if (getLenAterBCL1() > 0) {
                // lenAterBCL1 is above 0 only on the type-1 path, where startBCL1 is 0, so this
                // source offset is the first byte after the compressed block.
                System.arraycopy(getSrc(), (int) (startFirm + getcSize() + getHEADERBCL1_LEN()), frmData, off, getLenAterBCL1());
            }
        } else if (getTypeStartBCL1() == getTYPESTARTBCL_7()) {
            // Type 7 keeps src unchanged from startFirm, so offsets in firmData equal those in
            // src.
            frmData = new byte[getSrc().length - startFirm];
            System.arraycopy(getSrc(), startFirm, frmData, 0, frmData.length);
        }
        this.firmData = frmData;
    }

    public int getLenAterBCL1() {
        return lenAterBCL1;
    }

    public void setLenAterBCL1(int lenAterBCL1) {
        this.lenAterBCL1 = lenAterBCL1;
    }

    public long getStartBCL1() {
        return startBCL1;
    }

    public void setStartBCL1(long startBCL1) {
        this.startBCL1 = startBCL1;
    }

    public int getStartFirm() {
        return startFirm;
    }

    public void setStartFirm(int startFirm) {
        this.startFirm = startFirm;
    }

    public int getStartFirmHead() {
        return startFirmHead;
    }

    public void setStartFirmHead(int startFirmHead) {
        this.startFirmHead = startFirmHead;
    }

    public int getBcl1Arc() {
        return bcl1Arc;
    }

    public void setBcl1Arc(int bcl1Arc) {
        this.bcl1Arc = bcl1Arc;
    }

    public int getTypeStartBCL1() {
        return typeStartBCL1;
    }

    public void setTypeStartBCL1(int typeStartBCL1) {
        this.typeStartBCL1 = typeStartBCL1;
    }

    public int getKSArc() {
        return ksArc;
    }

    public void setKSArc(int ksArc) {
        this.ksArc = ksArc;
    }

    public long getcSize() {
        return cSize;
    }

    public void setcSize(long cSize) {
        this.cSize = cSize;
    }

    public long getdSize() {
        return dSize;
    }

    public void setdSize(long dSize) {
        this.dSize = dSize;
    }

    public int getSkipKS() {
        return skipKS;
    }

    public void setSkipKS(int skipKS) {
        this.skipKS = skipKS;
    }

    public int getKS() {
        return ks;
    }

    public void setKS(int ks) {
        this.ks = ks;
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

    public int getKsNew() {
        return ksNew;
    }

    public void setKsNew(int ksNew) {
        this.ksNew = ksNew;
    }

    public String getProcName() {
        return procName;
    }

    public void setProcName(String procName) {
        this.procName = procName;
    }

    public String getBiosVer() {
        return biosVer;
    }

    public void setBiosVer(String biosVer) {
        this.biosVer = biosVer;
    }

    public String getFirmDate() {
        return firmDate;
    }

    public void setFirmDate(String firmDate) {
        this.firmDate = firmDate;
    }

    public long getFirmSizeDec() {
        return firmSizeDec;
    }

    public long getFirmSizeDecAll() {
        return firmSizeDecAll;
    }

    public void setFirmSizeDecAll(long firmSizeDecAll) {
        this.firmSizeDecAll = firmSizeDecAll;
    }

    public void setFirmSizeDec(long firmSizeDec) {
        this.firmSizeDec = firmSizeDec;
    }

    public long getKSNoArc() {
        return ksNoArc;
    }

    public void setKSNoArc(long ksNoArc) {
        this.ksNoArc = ksNoArc;
    }

    public static int getBIOSVER_OFFSET() {
        return BIOSVER_OFFSET;
    }

    public static int getFIRMDATE_OFFSET() {
        return FIRMDATE_OFFSET;
    }

    public static int getFIRMSIZEDEC_OFFSET() {
        return FIRMSIZEDEC_OFFSET;
    }

    public static int getKSATTR_OFFSET() {
        return KSATTR_OFFSET;
    }

    public static int getKSNOARC_OFFSET() {
        return KSNOARC_OFFSET;
    }

    public static int getSTARTREZARC_OFFSET() {
        return STARTREZARC_OFFSET;
    }

    public static int getBCL1ARC_OFFSET() {
        return BCL1ARC_OFFSET;
    }

    public static int getSTARTREZNOARC_OFFSET() {
        return STARTREZNOARC_OFFSET;
    }

    public static int getSTARTFIRMINDUMP() {
        return STARTFIRMINDUMP;
    }

    public static long getSTARTSETIINGS() {
        return STARTSETIINGS;
    }

    public static byte[] getFINDEVER01() {
        return FINDEVER01;
    }

    public static byte[] getFINDEVER01_DOP() {
        return FINDEVER01_DOP;
    }

    public static byte[] getFINDEVER02() {
        return FINDEVER02;
    }

    public static int getVERNAMESETTINGS_OFFSET() {
        return VERNAMESETINGS_OFFSET;
    }

    public static int getVERNAMEINFIRM_OFFSET() {
        return VERNAMEINFIRM_OFFSET;
    }

    public static int getVERNAMELEN() {
        return VERNAMELEN;
    }

    public static int getHEADERBCL1_LEN() {
        return HEADERBCL1_LEN;
    }

    public static String getBCL1_MAGIC() {
        return BCL1_MAGIC;
    }

    public static byte[] getBCL1_MAGICB() {
        return BCL1_MAGICB;
    }

    public static int getLZ_ALGO() {
        return LZ_ALGO;
    }

    public static int getSizBCL1_2() {
        return sizBCL1_2;
    }

    public static void setSizBCL1_2(int sizBCL1_2) {
        FormatsFirmNovatek.sizBCL1_2 = sizBCL1_2;
    }

    public static int getLENHEADER2_OFFSET() {
        return LENHEADER2_OFFSET;
    }

    public static int getLENHEADER2() {
        return LENHEADER2;
    }

    public static int getSIZEBCL1_2_OFFSET() {
        return SIZEBCL1_2_OFFSET;
    }

    public static int getSTARTBCL1_2_OFFSET() {
        return STARTBCL1_2_OFFSET;
    }

    public static int getStartHEADER2() {
        return startHEADER2;
    }

    public static void setStartHEADER2(int startHEADER2) {
        FormatsFirmNovatek.startHEADER2 = startHEADER2;
    }

    public static int getMAGIC_OFFSET() {
        return MAGIC_OFFSET;
    }

    public static int getKSARC_OFFSET() {
        return KSARC_OFFSET;
    }

    public static int getALGO_OFFSET() {
        return ALGO_OFFSET;
    }

    public static int getDSIZE_OFFSET() {
        return DSIZE_OFFSET;
    }

    public static int getCSIZE_OFFSET() {
        return CSIZE_OFFSET;
    }

    public static int getTYPESTARTBCL_1() {
        return TYPESTARTBCL_1;
    }

    public static int getTYPESTARTBCL_2() {
        return TYPESTARTBCL_2;
    }

    public static int getTYPESTARTBCL_3() {
        return TYPESTARTBCL_3;
    }

    public static int getTYPESTARTBCL_5() {
        return TYPESTARTBCL_5;
    }

    public static byte[] getALLSTARTATTR() {
        return ALLSTARTATTR;
    }

    public static int getTYPESTARTBCL_7() {
        return TYPESTARTBCL_7;
    }

    public static byte[] getSTARTFIRMHEADATTR() {
        return STARTFIRMHEADATTR;
    }

    public static byte[] getKSATTR() {
        return KSATTR;
    }

    public static byte[] getENDFIRMHEADERATTR() {
        return ENDFIRMHEADERATTR;
    }

    public boolean isInitMenuRes() {
        return initMenuRes;
    }

    public void setInitMenuRes(boolean initMenuRes) {
        this.initMenuRes = initMenuRes;
    }

    public ArrayList<Nodes> getNodessMenuResAr() {
        return nodessMenuResAr;
    }

    public void setNodessMenuResAr(ArrayList<Nodes> nodessMenuResAr) {
        this.nodessMenuResAr = nodessMenuResAr;
    }

    public long getOffMenuResCode_1() {
        return offMenuResCode_1;
    }

    public void setOffMenuResCode_1(long offMenuResCode_1) {
        this.offMenuResCode_1 = offMenuResCode_1;
    }

    public int getLenMenuResCode_1() {
        return lenMenuResCode_1;
    }

    public void setLenMenuResCode_1(int lenMenuResCode_1) {
        this.lenMenuResCode_1 = lenMenuResCode_1;
    }

    public static int getLENGX_MAGIC() {
        return LENGX_MAGIC;
    }

    public static byte[] getGXF0_MAGICB() {
        return GXF0_MAGICB;
    }

    public static byte[] getGX0_MAGICB() {
        return GX0_MAGICB;
    }

    public static byte[] getGX3_MAGICB() {
        return GX3_MAGICB;
    }

    public static byte[] getGX1_MAGICB() {
        return GX1_MAGICB;
    }

    public static byte[] getGX00_MAGICB() {
        return GX00_MAGICB;
    }

    public static byte[] getGXB_MAGICB() {
        return GXB_MAGICB;
    }

    public static void setGXB_MAGICB(byte[] gXB_MAGICB) {
        GXB_MAGICB = gXB_MAGICB;
    }

    public ArrayList<FontNovatek> getFontNovatekS() {
        return fontNovatekS;
    }

    public void setFontNovatekS(ArrayList<FontNovatek> fontNovatekS) {
        this.fontNovatekS = fontNovatekS;
    }

    public long getStartMenuResFont() {
        return startMenuResFont;
    }

    public void setStartMenuResFont(long startMenuResFont) {
        this.startMenuResFont = startMenuResFont;
    }

    public int getLenMenuResFont() {
        return lenMenuResFont;
    }

    public void setLenMenuResFont(int lenMenuResFont) {
        this.lenMenuResFont = lenMenuResFont;
    }

    public int getCntFnt() {
        return cntFnt;
    }

    public void setCntFnt(int cntFnt) {
        this.cntFnt = cntFnt;
    }

    public ArrayList<IconNovatek> getIconNovatekS() {
        return iconNovatekS;
    }

    public void setIconNovatekS(ArrayList<IconNovatek> iconNovatekS) {
        this.iconNovatekS = iconNovatekS;
    }

    public long getStartMenuResIcon() {
        return startMenuResIcon;
    }

    public void setStartMenuResIcon(long startMenuResIcon) {
        this.startMenuResIcon = startMenuResIcon;
    }

    public int getLenMenuResIcon() {
        return lenMenuResIcon;
    }

    public void setLenMenuResIcon(int lenMenuResIcon) {
        this.lenMenuResIcon = lenMenuResIcon;
    }

    public int getCntIcon() {
        return cntIcon;
    }

    public void setCntIcon(int cntIcon) {
        this.cntIcon = cntIcon;
    }

    public long getStartMenuResTxt() {
        return startMenuResTxt;
    }

    public void setStartMenuResTxt(long startMenuResTxt) {
        this.startMenuResTxt = startMenuResTxt;
    }

    public int getLenMenuResTxt() {
        return lenMenuResTxt;
    }

    public void setLenMenuResTxt(int lenMenuResTxt) {
        this.lenMenuResTxt = lenMenuResTxt;
    }

    public int getCntLang() {
        return cntLang;
    }

    public void setCntLang(int cntLang) {
        this.cntLang = cntLang;
    }

    public long getOffMenuResCode_2() {
        return offMenuResCode_2;
    }

    public void setOffMenuResCode_2(long offMenuResCode_2) {
        this.offMenuResCode_2 = offMenuResCode_2;
    }

    public int getLenMenuResCode_2() {
        return lenMenuResCode_2;
    }

    public void setLenMenuResCode_2(int lenMenuResCode_2) {
        this.lenMenuResCode_2 = lenMenuResCode_2;
    }

    public int getDonor() {
        return donor;
    }

    public void setDonor(int donor) {
        this.donor = donor;
    }

    public ArrayList<TxtNovatek> getTxtNovatekS() {
        return txtNovatekS;
    }

    public void setTxtNovatekS(ArrayList<TxtNovatek> txtNovatekS) {
        this.txtNovatekS = txtNovatekS;
    }

//**************** END Novatek *************************************************************    
    public long getBcl1Off() {
        // Scans src for the BCL1 magic and returns the first offset whose algorithm field equals
        // LZ_ALGO and whose decompressed size exceeds its compressed size, or -1. After a rejected
        // candidate the search resumes 2 bytes past it on an algorithm mismatch (len is then 2),
        // or 4 bytes past it on a size mismatch. A match overlapping the rejected one can
        // therefore still be found. Example: a magic at 0x100 with algorithm 9, dSize 0x8000 and
        // cSize 0x3000 is returned at once.
        long offBCL1 = -1;
        long off = 0;
        int len = 4;
        int order = 0;
        int offStartBCL1 = 0;
        // The loop ends once the search result turns negative or reaches the last four bytes of
        // src.
        while ((offStartBCL1 >= 0) && (offStartBCL1 < getSrc().length - 4)) {
            offStartBCL1 = (int) Util.getAdrFirstFromBytes(off, (int) (getSrc().length - off), getSrc(), getBCL1_MAGICB());
            off = offStartBCL1 + getALGO_OFFSET();
            len = 2;
            order = 1;
            int lz_ALGO = (int) Util.getLongFromBytes(off, len, order, getSrc());
            if (lz_ALGO != getLZ_ALGO()) {
                off = offStartBCL1 + len;
                continue;
            }
            off = offStartBCL1 + getDSIZE_OFFSET();
            len = 4;
            long dSize = Util.getLongFromBytes(off, len, order, getSrc());
            off = offStartBCL1 + getCSIZE_OFFSET();
            long cSize = Util.getLongFromBytes(off, len, order, getSrc());
            if (dSize > cSize) {
                offBCL1 = offStartBCL1;
                break;
            }
            off = offStartBCL1 + len;
        }
        return offBCL1;
    }

    /**
     * Classifies src in four stages. First it finds the BCL1 header: at offset 0 (type 1), or
     * through the header pointer at +700 (type 3) or +36 (type 5), chosen by the flag at +40.
     * Second, with a positive type, it checks the algorithm, reads checksum and sizes, detects a
     * second block (type 2), computes baseVal and unpacks. Third, with no usable block, a found
     * header alone gives the uncompressed type 7. Last, a positive type sends firmData to the
     * window and parses the header.
     */
    public void initNovatek() {
        long off;
        long startbcl1 = 0;
        setStartFirm(0);
        String bcl1;
        int offStartHeader;
        int len = 4;
        int order = 0;
        int noArc;
        off = 0;
        // The first four bytes of src decide type 1 without any header search.
        bcl1 = Util.getStringFromBytes(startbcl1, len, getSrc(), 1, getDonor()); //как есть
        if (bcl1 != null && bcl1.equals(getBCL1_MAGIC())) {
            setTypeStartBCL1(getTYPESTARTBCL_1());
            setStartBCL1(startbcl1);
        } else {
            offStartHeader = (int) Util.getAdrFirstFromBytes(getStartFirm(), getSrc().length - getStartFirm(), getSrc(), getSTARTFIRMHEADATTR());
            // A header found at offset 0 is not accepted, because the test is strictly above 0.
            if (offStartHeader > 0) {
                setStartFirmHead(offStartHeader);
                off = getStartFirm() + getStartFirmHead() + getBCL1ARC_OFFSET();
                // This 4-byte flag selects which header field holds the BCL1 position. A pointer
                // is accepted only if the BCL1 magic is found where it points; otherwise the type
                // stays -1.
                noArc = (int) Util.getLongFromBytes(off, len, order, getSrc());
                if (noArc == 1) { // BCL1 вне Rez            
                    off = getStartFirm() + getStartFirmHead() + getSTARTREZNOARC_OFFSET();
                    startbcl1 = Util.getLongFromBytes(off, len, order, getSrc());
                    bcl1 = Util.getStringFromBytes(startbcl1, len, getSrc(), 1, getDonor()); //как есть
                    if (bcl1 != null && bcl1.equals(getBCL1_MAGIC())) {
                        setTypeStartBCL1(getTYPESTARTBCL_3());
                        setStartBCL1(startbcl1);
                    }
                } else {
                    off = getStartFirm() + getStartFirmHead() + getSTARTREZARC_OFFSET();
                    startbcl1 = Util.getLongFromBytes(off, len, order, getSrc());
                    bcl1 = Util.getStringFromBytes(startbcl1, len, getSrc(), 1, getDonor()); //как есть
                    if (bcl1 != null && bcl1.equals(getBCL1_MAGIC())) {
                        setTypeStartBCL1(getTYPESTARTBCL_5());
                        setStartBCL1(startbcl1);
                    }
                }
            }
        }
        //*** проверяем на компрессию
        if (getTypeStartBCL1() > 0) {
            // Only a block whose 2-byte algorithm field, read with order 1, equals LZ_ALGO goes
            // on; any other value resets the type to -1 in the else branch.
            off = getStartFirm() + getStartBCL1() + getALGO_OFFSET();
            len = 2;
            order = 1;
            long lz_ALGO = Util.getLongFromBytes(off, len, order, getSrc());
            if (lz_ALGO == getLZ_ALGO()) {
                off = getStartFirm() + getStartBCL1() + getKSARC_OFFSET();
                len = 2;
                order = 0;
                // The BCL1 checksum is read with order 0 while the sizes below use order 1. skipKS
                // becomes the absolute offset of this field, so the base-value sum leaves it out.
                int ksArc = (int) Util.getLongFromBytes(off, len, order, getSrc());
                order = 1;
                setKSArc(ksArc);
                setKS(ksArc);
                setSkipKS((int) off);
                off = getStartFirm() + getStartBCL1() + getDSIZE_OFFSET();
                len = 4;
                long dSize = Util.getLongFromBytes(off, len, order, getSrc());
                setdSize(dSize);
                off = getStartFirm() + getStartBCL1() + getCSIZE_OFFSET();
                long cSize = Util.getLongFromBytes(off, len, order, getSrc());
                setcSize(cSize);
                // Cleared here so that types 3 and 5 never append a tail in setFirmData.
                setLenAterBCL1(0);

                if (getTypeStartBCL1() == getTYPESTARTBCL_1()) {
                    //***** проверяем остаток с конца
                    int lenAterBCL1 = 0;
                    if (getcSize() > 0) {
                        // The tail is whatever src holds after the 16-byte header and cSize bytes.
                        // Example: a 0x10013-byte src with cSize 0x10000 leaves 3 bytes.
                        lenAterBCL1 = (int) (getSrc().length - getStartBCL1() - (getcSize() + getHEADERBCL1_LEN()));
                    }
                    // Tails of 1 to 3 bytes (len is 4 here) that are all zero are dropped as
                    // padding. A tail of 4 or more bytes is kept whatever it holds.
                    if (lenAterBCL1 > 0 && lenAterBCL1 < len) {
                        boolean len0 = true;
                        for (int i = 0; i < lenAterBCL1; i++) {
                            if (getSrc()[getSrc().length - i - 1] != 0) {
                                len0 = false;
                            }
                        }
                        if (len0) {
                            lenAterBCL1 = 0;
                        }
                    }
                    setLenAterBCL1(lenAterBCL1);
                    if (getLenAterBCL1() > 0) {
                        // The second block's header is looked for 40 bytes after the end of the
                        // first block; finding the magic there turns type 1 into type 2.
                        setStartHEADER2((int) (getcSize() + getHEADERBCL1_LEN()));
                        off = getStartHEADER2() + getLENHEADER2(); //заголовок 2го BCL1
                        len = 4;
                        bcl1 = Util.getStringFromBytes(off, len, getSrc(), 1, getDonor()); //как есть
                        if (bcl1 != null && bcl1.equals(getBCL1_MAGIC())) {
                            setTypeStartBCL1(getTYPESTARTBCL_2());
                        }
                    }
                }

                // For type 2 the base value covers only the first header plus its compressed data,
                // copied from offset 0; other types sum the whole src. Both skip the BCL1 checksum
                // field.
                if (getTypeStartBCL1() != getTYPESTARTBCL_2()) { //Формат НЕ BCL1_2
                    setBaseVal(calcBaseValNovatec(getSrc(), getSkipKS()));
                } else {
                    byte[] srcBCL1 = new byte[(int) (getcSize() + getHEADERBCL1_LEN())];
                    System.arraycopy(getSrc(), 0, srcBCL1, 0, srcBCL1.length);
                    setBaseVal(calcBaseValNovatec(srcBCL1, getSkipKS()));
                }
                // A block that does not shrink, or whose sizes fall outside src or int range, is
                // treated as not compressed; only otherwise is firmData built.
                if (getdSize() <= getcSize() || !isBCL1InSrc()) {// uncomp = comp - no compressed
                    setTypeStartBCL1(-1);
                } else {
                    setFirmData();
                }
            } else { // not found compressed data
                setTypeStartBCL1(-1);
            }
        }
        //**************** Поиск GXF0 и начала блока BCL1
        if (getTypeStartBCL1() < 0) { //файла BCL1 нет
            len = 4;
            off = 0;
            // Fallback for images with no usable BCL1 block: the header signature alone makes the
            // image type 7.
            offStartHeader = (int) Util.getAdrFirstFromBytes(getStartFirm(), getSrc().length - getStartFirm(), getSrc(), getSTARTFIRMHEADATTR());
            if (offStartHeader > 0) {
                setStartFirmHead(offStartHeader);
                setTypeStartBCL1(getTYPESTARTBCL_7());
                // offStartRez is startFirm + startBCL1 as left by earlier stages. When no pointer
                // was accepted it is 0, no GXF0 match can lie below it, and startBCL1 is kept.
                int offStartRez = (int) (getStartFirm() + getStartBCL1());
                off = 0;
                int offStartGXF0 = (int) Util.getAdrFirstFromBytes(off, (int) (getSrc().length - off), getSrc(), getGXF0_MAGICB());
                if (offStartGXF0 > 0 && offStartGXF0 < offStartRez) {
                    // startBCL1 moves to the tag 4 bytes before the first GXF0 match; setFirmData
                    // for type 7 copies from startFirm whatever this value is.
                    setStartBCL1(offStartGXF0 - getStartFirm() - getLENGX_MAGIC());
                }
                off = (int) (getStartFirm() + getStartBCL1());
                setFirmData();
            }
        }
        if (getTypeStartBCL1() > 0) {
            // The window gets firmData before initHeaderFirm runs, and keeps it even if the header
            // check then resets the type to -1.
            getMainW().setDataDecompFirm(getFirmData(), getDonor()); //записываем в главное окно
            initHeaderFirm();
        } else {
            setTypeStartBCL1(-1);//файла BCL не удалось распаковать
        }
    }

    /**
     * Reads the header from firmData at startFirm + startFirmHead: three 8-byte strings at +0, +8
     * and +16, and a 4-byte size at +24. When the two bytes at +28 equal KSATTR, it also reads the
     * 2-byte checksum at +30. If startFirmHead is not yet set, it first searches the window's
     * decompressed data for the signature. A marker mismatch resets the type to -1.
     */
    public void initHeaderFirm() {
        long off;
        String procName;
        String biosVer;
        String firmDate;
        long firmSizeDec;
        int len;
        int order;
        int offStartHeader;
        int ksNoArc;
        off = 0;
        offStartHeader = getStartFirmHead();
        if (offStartHeader <= 0) {
            offStartHeader = (int) Util.getAdrFirstFromBytes(getStartFirm(), getSrc().length - getStartFirm(), getMainW().getDataDecompFirm(getDonor()), getSTARTFIRMHEADATTR());
        }
        if (offStartHeader > 0) {
            setStartFirmHead(offStartHeader);
            len = 8;
            order = 0;
            off = getStartFirm() + getStartFirmHead();
            // All three strings come from firmData, not src, so for types 1 to 5 they are read
            // from the unpacked layout.
            procName = Util.getStringFromBytes(off, len, getFirmData(), 1, getDonor());
            setProcName(procName);
            off = getStartFirm() + getStartFirmHead() + getBIOSVER_OFFSET();
            biosVer = Util.getStringFromBytes(off, len, getFirmData(), 1, getDonor());
            setBiosVer(biosVer);
            off = getStartFirm() + getStartFirmHead() + getFIRMDATE_OFFSET();
            firmDate = Util.getStringFromBytes(off, len, getFirmData(), 1, getDonor());
            setFirmDate(firmDate);
            off = getStartFirm() + getStartFirmHead() + getFIRMSIZEDEC_OFFSET();
            len = 4;
            // The value is cast to int before widening, so a 4-byte value with the top bit set is
            // stored as a negative long.
            firmSizeDec = (int) Util.getLongFromBytes(off, len, order, getFirmData());
            setFirmSizeDec(firmSizeDec);
            off = getStartFirm() + getStartFirmHead() + getKSATTR_OFFSET();
            len = 2;
            byte[] ksAttr = Util.getBytesFromBytes(off, len, getFirmData());
            if (Arrays.equals(ksAttr, getKSATTR())) {
                off = getStartFirm() + getStartFirmHead() + getKSNOARC_OFFSET();
                len = 2;
                order = 0;
                ksNoArc = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                // For types 3, 5 and 7 the header field becomes the checksum to keep, so skipKS,
                // ks and baseVal are replaced. The offset comes from firmData but the sum runs
                // over src. That matches for type 7, a copy from startFirm 0, and for a header
                // inside the prefix that types 3 and 5 copy unchanged.
                if (getTypeStartBCL1() > getTYPESTARTBCL_2()) {
                    setSkipKS((int) off);
                    setKS(ksNoArc);
                    setBaseVal(calcBaseValNovatec(getSrc(), getSkipKS()));
                }
                // ksNoArc is stored for every accepted header, including types 1 and 2, whose ks
                // stays the BCL1 value.
                setKSNoArc(ksNoArc);
            } else {
                setTypeStartBCL1(-1);
            }
        }
    }

    //**************** Decompress Menu *************************************************************         
    public boolean initMenu() {
        // Walks GXF0 blocks in firmData, builds one Nodes entry per block and returns true if at
        // least one was found. The 4-byte tag before each marker sets the kind: font tables
        // (.nbf), icon tables with per-icon children (.ico), or language tables (.lng) grouped
        // under GXB_LangS.tbl. A 0x400-byte palette node is placed before the first language
        // table. Bitrate parameters from the window become .tbb nodes. All top-level nodes are
        // sorted by address into nodessMenuResAr. It needs a positive type and firmData from
        // initNovatek.
        int off;
        String nameNodes;
        boolean menuOk = false;
        if (getTypeStartBCL1() > 0) {
            setOffMenuResCode_1(0);

            int len = 4; //GXF0
            int order = 0;
            int offGXF0 = 1;
            int indexGrp = 0;
            byte[] gxEquals;
            String nameNodesTree;
            String nameNodesDop;
            ArrayList<Nodes> nodessMenuResArS = new ArrayList<>();
            Nodes menuNodeResLangS = new Nodes();
            ArrayList<Nodes> menuNodeLangArS = new ArrayList<>();
            int langN = 0;
            int fntN = 0;
            int rusLeng = 0;
            int idRus = 0;
            int startPal = 0;
            boolean isPal = false;
            // Default code page, sent to the window before any block is read; a large font table
            // may replace it below.
            String codePCyr = "Cyr01.nov";
            getMainW().setCodePage(codePCyr, getDonor());
            // offGXF0 starts at 1, so the first search begins at offset 33. Each later search
            // begins 32 bytes after the previous marker, and the loop ends when the search returns
            // 0 or less.
            while (offGXF0 > 0) {
                off = offGXF0 + 32;
                offGXF0 = (int) Util.getAdrFirstFromBytes(off, getFirmData().length - off, getFirmData(), getGXF0_MAGICB());
                if (offGXF0 > 0) {
                    off = offGXF0 - LENGX_MAGIC;
                    len = LENGX_MAGIC;
                    // The same 4 bytes give the kind tag and, read as a 3-character string, the
                    // node's name prefix.
                    gxEquals = Util.getBytesFromBytes(off, len, getFirmData());
                    len = 3;
                    nameNodes = Util.getStringFromBytes(off, len, getFirmData(), 1, getDonor());
                    nameNodesDop = "_";
                    // new Nodes для записи данных GX
                    Nodes menuNode = new Nodes();
                    // startOffNodes is the marker position, which entry offsets are relative to;
                    // startAdrAbsNodes is the tag position, where the block's bytes begin.
                    menuNode.setStartOffNodes(offGXF0);
                    menuNode.setStartAdrAbsNodes(menuNode.getStartOffNodes() - LENGX_MAGIC);
                    //**************** Получаем из заголовка данные*****************************
                    //* получении количества нод из побайтового блока GXF0
                    off = offGXF0 + 6;
                    len = 2;
                    // cnt is the 2-byte count at marker+6. Entries of 8 bytes (4-byte offset,
                    // 4-byte length) start at marker+8, so cnt*8 is also the distance from the
                    // marker to the last entry's offset field.
                    int cnt = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                    menuNode.setCnt(cnt);
                    menuNode.setLenHeader(menuNode.getCnt() * 8);
                    //* получении lengthNodes из побайтового блока GXF0
                    len = 4;
                    off = (int) (menuNode.getStartOffNodes() + menuNode.getLenHeader());
                    // Reads the last entry. An offset of 0xFFFFFFFF marks it unused, so the read
                    // steps back 8 bytes at a time until a used entry is found.
                    long offMaxIdData = Util.getLongFromBytes(off, len, order, getFirmData());
                    if (offMaxIdData == 0xFFFFFFFFL) {
                        while (offMaxIdData == 0xFFFFFFFFL) {
                            off = off - len * 2;
                            offMaxIdData = Util.getLongFromBytes(off, len, order, getFirmData());
                        }
                    }
                    off = off + len;
                    int lenMaxIdData = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                    // Block length counts the 4-byte tag plus the end of the last used entry.
                    // Example: last entry offset 0x40 and length 0x10 give 4 + 0x40 + 0x10 = 0x54
                    // bytes from the tag.
                    menuNode.setLengthNodes(LENGX_MAGIC + offMaxIdData + lenMaxIdData);
                    //**************** END Получаем из заголовка данные ***********************                                                      

                    ArrayList<Nodes> menuNodeArS = new ArrayList<>();
                    off = offGXF0 + 8;
                    len = 4;

                    if (Arrays.equals(gxEquals, GX0_MAGICB) || Arrays.equals(gxEquals, GX1_MAGICB)) {
                        // The whole block, tag included, is handed to TxtNovatek. Only tables with
                        // more than 300 entries may change the window's code page, and names fall
                        // back to fnt_0, fnt_1 and so on when getNameFnt gives null.
                        byte[] srcFnt = Util.getBytesFromBytes(menuNode.getStartAdrAbsNodes(), (int) menuNode.getLengthNodes(), getFirmData());
                        if (menuNode.getCnt() > 300) {
                            codePCyr = TxtNovatek.getNovatekCodeP(srcFnt);
                            getMainW().setCodePage(codePCyr, getDonor());
                        }
                        String nameS = TxtNovatek.getNameFnt(srcFnt);
                        if (nameS != null) {
                            nameNodesDop = "fnt_" + nameS;
                        } else {
                            nameNodesDop = "fnt_" + fntN;
                            fntN++;
                        }
                    } else if (Arrays.equals(gxEquals, GX3_MAGICB) || Arrays.equals(gxEquals, GX00_MAGICB)) {
                        nameNodesDop = "ico";
                        // One child node per entry, read in table order from marker+8; each entry
                        // offset is relative to the marker.
                        for (int i = 0; i < menuNode.getCnt(); i++) {
                            Nodes menuNodeIco = new Nodes();
                            menuNodeIco.setParent(menuNode);
                            long offIco = Util.getLongFromBytes(off, len, order, getFirmData());
                            off = off + len;
                            int lenIco = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                            off = off + len;
                            menuNodeIco.setStartOffNodes(offIco);
                            // Entries with length 0 keep the raw offset as their address instead
                            // of marker + offset.
                            if (lenIco > 0) {
                                menuNodeIco.setStartAdrAbsNodes(menuNode.getStartOffNodes() + offIco);
                            } else {
                                menuNodeIco.setStartAdrAbsNodes(offIco);
                            }
                            menuNodeIco.setLengthNodes(lenIco);
                            //**************** Node GX_Ico
                            if (Arrays.equals(gxEquals, GX3_MAGICB)) {
                                menuNodeIco.setLenHeader(4);
                            } else {
                                menuNodeIco.setLenHeader(6);
                            }
                            //**************** END Node GX_Ico
                            menuNodeIco.setIndexNodesInGrp(i);
                            String nameNodesIco = nameNodesDop + "_" + i + ".bmp";
                            // Label format shared by every node below: name, then off, end (off +
                            // length) and len as 8 lowercase hex digits.
                            String nameNodesTreeIco = nameNodesIco + ": off = 0x" + String.format("%08X", menuNodeIco.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                                    + " end = 0x" + String.format("%08X", (menuNodeIco.getStartAdrAbsNodes() + menuNodeIco.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                                    + " len = 0x" + String.format("%08X", menuNodeIco.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                            menuNodeIco.setNameNodes(nameNodesIco);
                            menuNodeIco.setNameNodesTree(nameNodesTreeIco);
                            menuNodeArS.add(menuNodeIco);
                        }

                    } else if (Arrays.equals(gxEquals, GXB_MAGICB)) {
                        ArrayList<TxtNovatek> txtNovatekS = new ArrayList<>();
                        int lengCyr = 0;
                        // Each entry gives a string offset relative to the marker and a length; an
                        // entry with length 0 keeps its raw offset and an empty text.
                        for (int i = 0; i < menuNode.getCnt(); i++) {
                            TxtNovatek txtNovatek = new TxtNovatek();
                            txtNovatek.setParent(menuNode);
                            txtNovatek.setIndexNodesInGrp(i);
                            // The static rusLen counter is zeroed before each entry and read after
                            // it is decoded. lengCyr therefore sums what decoding added across
                            // this table, and the table with the largest sum is later marked _ru.
                            TxtNovatek.setRusLen(0);
                            long offTxt = Util.getLongFromBytes(off, len, order, getFirmData());
                            off = off + len;
                            int lenTxt = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                            off = off + len;
                            long adrTxt = offTxt;
                            String txtVal = "";
                            if (lenTxt > 0) {
                                adrTxt = adrTxt + menuNode.getStartOffNodes();
                                byte[] txtValB = Util.getBytesFromBytes(adrTxt, lenTxt, getFirmData());
                                txtNovatek.setTxtValB(txtValB);
                                txtVal = Util.getStringFromBytes(0, 0, txtNovatek.getTxtValB(), 0, getDonor());
                            }
                            txtNovatek.setStartOff(offTxt);
                            txtNovatek.setStartAdrAbs(adrTxt);
                            txtNovatek.setLenTxt(lenTxt);
                            String chr09 = new String(Character.toChars(9));
                            // The listing uses 4 hex digits masked with 0xFFFF, so offsets above
                            // 0xFFFF wrap in this label only.
                            String txtVal_Adr = i + ") " + txtVal + Util.osCtrN() + chr09 + " off = 0x" + String.format("%04X", (txtNovatek.getStartOff()) & 0xFFFF).toLowerCase()
                                    + " end = 0x" + String.format("%04X", (txtNovatek.getStartOff() + txtNovatek.getLenTxt()) & 0xFFFF).toLowerCase()
                                    + " len = 0x" + String.format("%04X", (txtNovatek.getLenTxt()) & 0xFFFF).toLowerCase();
                            txtNovatek.setTxtVal(txtVal);
                            txtNovatek.setTxtVal_Adr(txtVal_Adr);
                            lengCyr = lengCyr + TxtNovatek.getRusLen();
                            txtNovatekS.add(txtNovatek);
                        }
                        if (txtNovatekS.size() > 0) {
                            menuNode.setTxtNovateks(txtNovatekS);
                        }
                        // Language tables are numbered in order of appearance as mnu_00, mnu_01
                        // and so on. The first gets the _en suffix and never takes part in the _ru
                        // choice.
                        if (langN < 10) {
                            nameNodesDop = "mnu_0" + langN;
                        } else {
                            nameNodesDop = "mnu_" + langN;
                        }
                        if (langN == 0) {
                            nameNodesDop = nameNodesDop + "_en";
                        } else {
                            // The strict comparison keeps the earlier table on ties, and idRus
                            // stays 0 when no later table scores above 0.
                            if (rusLeng < lengCyr) {
                                rusLeng = lengCyr;
                                idRus = langN;
                            }
                        }
                        langN = langN + 1;
                        // The palette is placed once, at the first language table. After an
                        // earlier icon block (startPal > 0) it tries the 4-aligned end of that
                        // block, then the unaligned end, and if that too runs into this table, the
                        // bytes right before it. Example: startPal 0x1002 and a table at 0x1403.
                        // The aligned 0x1004 + 0x400 = 0x1404 is too far, so 0x1002 is used,
                        // ending at 0x1402.
                        if (!isPal) {
                            int offGXB = 0;
                            Nodes menuNodePaL = new Nodes();
                            String nameNodesPaLDop = "_pal.pal";
                            menuNodePaL.setLengthNodes(0x400);
                            if (startPal > 0) {
                                offGXB = startPal;
                                int offGXB4 = (int) Util.alignLenLong(startPal, 4);
                                if ((offGXB + menuNodePaL.getLengthNodes()) > menuNode.getStartAdrAbsNodes()) {
                                    offGXB = (int) (menuNode.getStartAdrAbsNodes() - menuNodePaL.getLengthNodes());
                                } else {
                                    offGXB = offGXB4;
                                    if ((offGXB + menuNodePaL.getLengthNodes()) > menuNode.getStartAdrAbsNodes()) {
                                        offGXB = startPal;
                                    }
                                }
                            } else {
                                // With no icon block before it, the palette is the 0x400 bytes
                                // directly before the table.
                                offGXB = (int) (menuNode.getStartAdrAbsNodes() - menuNodePaL.getLengthNodes());
                            }
                            // A position of 0 or below is not used and isPal stays false, so the
                            // next language table tries again.
                            if (offGXB > 0) {
                                menuNodePaL.setStartAdrAbsNodes(offGXB);
                                menuNodePaL.setStartOffNodes(menuNodePaL.getStartAdrAbsNodes());
                                byte[] palitra = Util.getBytesFromBytes(menuNodePaL.getStartAdrAbsNodes(), (int) menuNodePaL.getLengthNodes(), getFirmData());
                                getMainW().setPalitra(palitra, getDonor());//Включаем отображаем Palitra
                                nameNodesTree = nameNodes + nameNodesPaLDop + ": off = 0x" + String.format("%08X", menuNodePaL.getStartOffNodes() & 0xFFFFFFFF).toLowerCase()
                                        + " end = 0x" + String.format("%08X", (menuNodePaL.getStartOffNodes() + menuNodePaL.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                                        + " len = 0x" + String.format("%08X", menuNodePaL.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                                menuNodePaL.setNameNodes(nameNodes + nameNodesPaLDop);
                                menuNodePaL.setNameNodesTree(nameNodesTree);
                                menuNodePaL.setIndexNodesInGrp(indexGrp);
                                indexGrp = indexGrp + 1;
                                nodessMenuResArS.add(menuNodePaL);
                                isPal = true;
                            }
                        }
                    }
                    if (menuNodeArS.size() > 0) {
                        menuNode.setNodess(menuNodeArS);
                    }
                    // indexGrp numbers top-level nodes in the order they are added, including a
                    // palette node added just before.
                    menuNode.setIndexNodesInGrp(indexGrp);
                    indexGrp = indexGrp + 1;
                    nameNodesTree = nameNodes + "_" + nameNodesDop + ": off = 0x" + String.format("%08X", menuNode.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                            + " end = 0x" + String.format("%08X", (menuNode.getStartAdrAbsNodes() + menuNode.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                            + " len = 0x" + String.format("%08X", menuNode.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                    if (Arrays.equals(gxEquals, GXB_MAGICB)) {
                        nameNodes = nameNodes + "_" + nameNodesDop + ".lng";
                    } else if (Arrays.equals(gxEquals, GX0_MAGICB) || Arrays.equals(gxEquals, GX1_MAGICB)) {
                        nameNodes = nameNodes + "_" + nameNodesDop + ".nbf";
                    } else if (Arrays.equals(gxEquals, GX3_MAGICB) || Arrays.equals(gxEquals, GX00_MAGICB)) {
                        nameNodes = nameNodes + "." + nameNodesDop;
                        // Every icon block seen before the palette is placed overwrites startPal,
                        // so the end of the last such block is used.
                        if (!isPal) {
                            startPal = (int) (menuNode.getStartAdrAbsNodes() + menuNode.getLengthNodes());
                        }

                    }
                    menuNode.setNameNodes(nameNodes);
                    menuNode.setNameNodesTree(nameNodesTree);
                    // Language tables are collected apart and later become children of one
                    // aggregate node; every other kind goes straight into the top-level list.
                    if (Arrays.equals(gxEquals, GXB_MAGICB)) {
                        menuNodeLangArS.add(menuNode);
                    } else {
                        nodessMenuResArS.add(menuNode);
                    }
                    off = (int) (menuNode.getStartAdrAbsNodes() + menuNode.getLengthNodes());
                    menuOk = true;
                }
            }
            if (menuNodeLangArS.size() > 0) {
                // Only a table other than the first can be marked. Its tree label keeps its first
                // 10 characters, gains _ru and resumes after index 10, which for a 3-character tag
                // name plus _mnu_NN is right after the table name.
                if (idRus > 0) {
                    String nameNodeTreeRus = menuNodeLangArS.get(idRus).getNameNodesTree();
                    String nameNodeTreeRusNew = nameNodeTreeRus.substring(0, 10);
                    nameNodeTreeRusNew = nameNodeTreeRusNew + "_ru" + nameNodeTreeRus.substring(11);
                    menuNodeLangArS.get(idRus).setNameNodesTree(nameNodeTreeRusNew);
                    for (int i = 0; i < menuNodeLangArS.get(idRus).getCnt(); i++) {
                        int lenTxt = menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getLenTxt();
                        if (lenTxt > 0) {
                            long adrTxt = menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getStartAdrAbs();
                            // Texts of the chosen table are decoded again without their first two
                            // bytes, with mode 0, and their list labels are rebuilt to match.
                            String txtVal = Util.getStringFromBytes(adrTxt + 2, lenTxt - 2, getFirmData(), 0, getDonor());
                            String chr09 = new String(Character.toChars(9));
                            String txtVal_Adr = i + ") " + txtVal + Util.osCtrN() + chr09 + " off = 0x" + String.format("%04X", (menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getStartOff()) & 0xFFFF).toLowerCase()
                                    + " end = 0x" + String.format("%04X", (menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getStartOff() + menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getLenTxt()) & 0xFFFF).toLowerCase()
                                    + " len = 0x" + String.format("%04X", (menuNodeLangArS.get(idRus).getTxtNovateks().get(i).getLenTxt()) & 0xFFFF).toLowerCase();
                            menuNodeLangArS.get(idRus).getTxtNovateks().get(i).setTxtVal(txtVal);
                            menuNodeLangArS.get(idRus).getTxtNovateks().get(i).setTxtVal_Adr(txtVal_Adr);
                        }
                    }
                }
                menuNodeResLangS.setNodess(menuNodeLangArS);
                menuNodeResLangS.setCnt(menuNodeLangArS.size());
                // The aggregate spans from the first language table's tag to the end of the last
                // one, so any bytes between tables are included.
                menuNodeResLangS.setStartAdrAbsNodes(menuNodeLangArS.get(0).getStartAdrAbsNodes());
                menuNodeResLangS.setStartOffNodes(menuNodeLangArS.get(0).getStartOffNodes());
                menuNodeResLangS.setLengthNodes(menuNodeLangArS.get(menuNodeLangArS.size() - 1).getStartAdrAbsNodes() + menuNodeLangArS.get(menuNodeLangArS.size() - 1).getLengthNodes() - menuNodeLangArS.get(0).getStartAdrAbsNodes());
                menuNodeResLangS.setNameNodes("GXB_LangS.tbl");
                String nameTreeLangs = menuNodeResLangS.getNameNodes() + ": off = 0x" + String.format("%08X", menuNodeResLangS.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                        + " end = 0x" + String.format("%08X", (menuNodeResLangS.getStartAdrAbsNodes() + menuNodeResLangS.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                        + " len = 0x" + String.format("%08X", menuNodeResLangS.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                menuNodeResLangS.setNameNodesTree(nameTreeLangs);
                menuNodeResLangS.setIndexNodesInGrp(indexGrp);
                indexGrp = indexGrp + 1;
                nodessMenuResArS.add(menuNodeResLangS);
            }
            //**************** Блок Бит рейта
            getMainW().btnCodeFindBitrateFW(getFirmData(), getProcName(), getDonor());
            List<MovieParam> mpeParams = null;
            int lenMax = 0;
            if (getDonor() == 0) {
                mpeParams = getMainW().getMpeCur().getParams();
                lenMax = getMainW().getMpeCur().getLenOneParamMax();
            } else if (getDonor() == 1) {
                mpeParams = getMainW().getMpeDon().getParams();
                lenMax = getMainW().getMpeDon().getLenOneParamMax();
            }
            if (mpeParams != null && mpeParams.size() > 0) {
                int grpMax = 0;
                for (MovieParam mp : mpeParams) {
                    grpMax = Math.max(grpMax, mp.getGrpNumber());
                }
                Nodes menuNodeBitrateS = new Nodes();
                // With group numbers there is one child per group from 0 to grpMax. Its start is
                // the group's first parameter in list order and its end is the largest address
                // plus lenMax. Example: addresses 0x500, 0x540 and 0x520 with lenMax 0x20 give
                // start 0x500 and length 0x60. A group with no parameters gets count 0, start 0
                // and length lenMax.
                if (grpMax != 0) {
                    ArrayList<Nodes> nodessMenuBitrateArS = new ArrayList<>();
                    for (int i = 0; i <= grpMax; i++) {
                        int minAdr = 0;
                        int maxAdr = 0;
                        int cnt = 0;
                        for (MovieParam mp : mpeParams) {
                            if (mp.getGrpNumber() == i) {
                                if (minAdr == 0) {
                                    minAdr = (int) mp.getAddress();
                                    maxAdr = (int) mp.getAddress();
                                } else {
                                    maxAdr = Math.max(maxAdr, (int) mp.getAddress());
                                }
                                cnt = cnt + 1;
                            }
                        }
                        Nodes menuNodeBitrateGrp = new Nodes();
                        menuNodeBitrateGrp.setCnt(cnt);
                        menuNodeBitrateGrp.setStartAdrAbsNodes(minAdr);
                        menuNodeBitrateGrp.setStartOffNodes((int) menuNodeBitrateGrp.getStartAdrAbsNodes());
                        menuNodeBitrateGrp.setLengthNodes(maxAdr + lenMax - menuNodeBitrateGrp.getStartAdrAbsNodes());
                        menuNodeBitrateGrp.setNameNodes(i + "_bitrates_tbl.tbb");
                        String nameTreeLangs = menuNodeBitrateGrp.getNameNodes() + ": off = 0x" + String.format("%08X", menuNodeBitrateGrp.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                                + " end = 0x" + String.format("%08X", (menuNodeBitrateGrp.getStartAdrAbsNodes() + menuNodeBitrateGrp.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                                + " len = 0x" + String.format("%08X", menuNodeBitrateGrp.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                        menuNodeBitrateGrp.setNameNodesTree(nameTreeLangs);
                        // Every group node takes the process name of the first parameter in the
                        // whole list.
                        menuNodeBitrateGrp.setProcName(mpeParams.get(0).getNameProc());
                        nodessMenuBitrateArS.add(menuNodeBitrateGrp);
                    }
                    menuNodeBitrateS.setCnt(nodessMenuBitrateArS.size());
                    menuNodeBitrateS.setStartAdrAbsNodes(nodessMenuBitrateArS.get(0).getStartAdrAbsNodes());
                    menuNodeBitrateS.setStartOffNodes(nodessMenuBitrateArS.get(0).getStartAdrAbsNodes());
                    // The aggregate length ends lenMax bytes after the last group's start address.
                    menuNodeBitrateS.setLengthNodes(nodessMenuBitrateArS.get(nodessMenuBitrateArS.size() - 1).getStartAdrAbsNodes() + lenMax - nodessMenuBitrateArS.get(0).getStartAdrAbsNodes());
                    menuNodeBitrateS.setNameNodes("Bitrate");
                    String nameTreeLangs = menuNodeBitrateS.getNameNodes() + ": off = 0x" + String.format("%08X", menuNodeBitrateS.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                            + " end = 0x" + String.format("%08X", (menuNodeBitrateS.getStartAdrAbsNodes() + menuNodeBitrateS.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                            + " len = 0x" + String.format("%08X", menuNodeBitrateS.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                    menuNodeBitrateS.setNameNodesTree(nameTreeLangs);
                    menuNodeBitrateS.setNodess(nodessMenuBitrateArS);
                } else {
                    // Without groups, one flat node spans from the first parameter's address to
                    // the last one's plus lenMax, in list order.
                    menuNodeBitrateS.setCnt(mpeParams.size());
                    menuNodeBitrateS.setStartAdrAbsNodes((int) mpeParams.get(0).getAddress());
                    menuNodeBitrateS.setStartOffNodes((int) mpeParams.get(0).getAddress());
                    menuNodeBitrateS.setLengthNodes((int) mpeParams.get(mpeParams.size() - 1).getAddress() + lenMax - mpeParams.get(0).getAddress());
                    menuNodeBitrateS.setNameNodes("Bitrate.tbb");
                    String nameTreeLangs = menuNodeBitrateS.getNameNodes() + ": off = 0x" + String.format("%08X", menuNodeBitrateS.getStartAdrAbsNodes() & 0xFFFFFFFF).toLowerCase()
                            + " end = 0x" + String.format("%08X", (menuNodeBitrateS.getStartAdrAbsNodes() + menuNodeBitrateS.getLengthNodes()) & 0xFFFFFFFF).toLowerCase()
                            + " len = 0x" + String.format("%08X", menuNodeBitrateS.getLengthNodes() & 0xFFFFFFFF).toLowerCase();
                    menuNodeBitrateS.setNameNodesTree(nameTreeLangs);
                    menuNodeBitrateS.setProcName(mpeParams.get(0).getNameProc());
                }
                nodessMenuResArS.add(menuNodeBitrateS);
            }
            // **************** END Блок Бит рейта

            nodessMenuResArS = Util.getSortForAdr(nodessMenuResArS);

            // The list is stored only when the type is positive; otherwise the previous value of
            // nodessMenuResAr stays.
            setNodessMenuResAr(nodessMenuResArS);
        }
        return menuOk;
    }

    /**
     * Collects consecutive GXF0 blocks whose tag starts with the 3 bytes in gxEquals, beginning
     * with the 3 bytes at off. Each gets its marker position, the entry count at marker+6 and a
     * header length of cnt*8. Its length is the last entry offset plus that entry's length,
     * without the 4 tag bytes initMenu counts, and the walk continues from marker + length. The
     * first marker also sets lenMenuResCode_1 while it is 0. A tag mismatch ends the loop, as does
     * a failed search, which sets gxRead to three zero bytes.
     */
    public ArrayList<FontNovatek> getFntNovS(int off, int order, int offGXF0, byte[] gxEquals) {
        ArrayList<FontNovatek> fntNovS = new ArrayList<>();
        int len = 3;
        byte[] gxRead = Util.getBytesFromBytes(off, len, getFirmData());
        while (Arrays.equals(gxRead, gxEquals)) {
            offGXF0 = (int) Util.getAdrFirstFromBytes(off, getFirmData().length - off, getFirmData(), getGXF0_MAGICB());
            if (offGXF0 > 0) {
                len = 4;
                off = offGXF0 - len;
                len = 3;
                gxRead = Util.getBytesFromBytes(off, len, getFirmData());
                if (Arrays.equals(gxRead, gxEquals)) {
                    FontNovatek fntNovatek = new FontNovatek();
                    fntNovatek.setStartMenuResFnt(offGXF0);
                    if (getLenMenuResCode_1() == 0) {
                        setLenMenuResCode_1(offGXF0);
                    }
                    off = offGXF0;
                    len = 4;
                    off = off + len;
                    len = 2;
                    off = off + len;
                    int cntFnt = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                    fntNovatek.setCntFnt(cntFnt);
                    fntNovatek.setLenHeaderFnt(fntNovatek.getCntFnt() * 8);
                    off = (int) (fntNovatek.getStartMenuResFnt() + fntNovatek.getLenHeaderFnt());
                    len = 4;
                    long offMaxChar = Util.getLongFromBytes(off, len, order, getFirmData());
                    off = off + len;
                    int lenMaxChar = (int) Util.getLongFromBytes(off, len, order, getFirmData());
                    int lenFX0 = (int) (offMaxChar + lenMaxChar);
                    fntNovatek.setLenMenuResFnt(lenFX0);
                    fntNovS.add(fntNovatek);
                    off = (int) (fntNovatek.getStartMenuResFnt() + fntNovatek.getLenMenuResFnt());
                }
            } else {
                gxRead = new byte[3];
            }
        }
        return fntNovS;
    }

    /**
     * Compresses src with LzBCL1 and returns a raw list. Element 0 is the output padded with zeros
     * to a 4-byte multiple; element 1 is the Integer count of bytes the compressor produced. The
     * input length is first trimmed by Util.getLenBytesTrimEnd and aligned to 4. isComp_33 picks
     * LZ_CompressBCL1_33 over LZ_CompressBCL1_34. Example: a 13-byte result gives a 16-byte array
     * whose last 3 bytes are zero. No BCL1 header is added.
     */
    public static ArrayList compBCL1(byte[] src, boolean isComp_33) {
        ArrayList compAr = new ArrayList<>();
        int lenComp = -1;
        int lenDecomp = src.length;
        long insizeTrim = Util.getLenBytesTrimEnd(src);
        long insizeAl = (int) Util.alignLenLong(insizeTrim, 4);
        long initsize = 0;
        initsize = insizeAl;
        // the compressors read up to the aligned length, so a shorter source gets zero padding
        if (initsize > src.length) {
            src = Arrays.copyOf(src, (int) initsize);
        }
        LzBCL1 lz = new LzBCL1();
        // Output buffer with two bytes of room beyond the aligned input length.
        byte[] out = new byte[(int) initsize + 2];
        int lenCompFact = 0;
        if (isComp_33) {
            lenCompFact = lz.LZ_CompressBCL1_33(src, out, (int) initsize);
        } else {
            lenCompFact = lz.LZ_CompressBCL1_34(src, out, (int) initsize);
        }
        lenComp = (int) Util.alignLenLong(lenCompFact, 4);
        byte[] outFinish = new byte[lenComp];
        System.arraycopy(out, 0, outFinish, 0, lenCompFact);
        if (insizeAl == lenDecomp) {
            lenComp = lenComp + 2;
        }
        out = null;
        compAr.add(outFinish);
        compAr.add(lenCompFact);
        return compAr;
    }

    /**
     * Writes an unpacked image to outP from the block fields set by initNovatek. It writes src
     * before the block, then dSize decompressed bytes. If src runs past the compressed block's end
     * rounded up to 0x1000, it adds 0xFF bytes for that gap and then src from the rounded end.
     * Example: a block at 0 with cSize 0x1F00 ends at 0x1F10 and rounds to 0x2000, so 0xF0 bytes
     * of 0xFF are written. Returns the count reported by LZ_Uncompress.
     */
    public int unCompBCL1(String outP) throws IOException {
        int lenDec = -1;
        byte[] in;
        byte[] out;
        int startBCL1 = (int) getStartBCL1() + getStartFirm();
        // The output buffer is twice dSize, so dSize is capped at half the int range to keep that
        // product from overflowing.
        if (!isBCL1InSrc() || getdSize() > Integer.MAX_VALUE / 2) {
            throw new IOException("Invalid BCL1 block size");
        }
        FileOutputStream writer = new FileOutputStream(outP);
        in = new byte[(int) getcSize()]; //(0x000c)
        // Compressed data starts 16 bytes after the absolute block start, past the BCL1 header.
        System.arraycopy(getSrc(), startBCL1 + getHEADERBCL1_LEN(), in, 0, (int) getcSize());
        out = new byte[(int) getdSize() * 2];
        LzBCL1 lz = new LzBCL1();
        lenDec = lz.LZ_Uncompress(in, out, (int) getcSize());
        if (startBCL1 > 0) { // a length of 0 would write the whole source
            Util.setWritesToFile(writer, 0, startBCL1, getSrc());
        }
        Util.setWritesToFile(writer, 0, getdSize(), out);
        long BCL1_end = startBCL1 + HEADERBCL1_LEN + getcSize();
        long BCL1_end1000 = Util.alignLenLong(BCL1_end, 0x1000);
        // When src ends at or before the rounded end, nothing is written after the decompressed
        // data.
        if (getSrc().length > BCL1_end1000) {
            //** заполняем 0xFF до выравнивания на 0x1000
            byte[] buf = new byte[(int) (BCL1_end1000 - BCL1_end)];
            for (int i = 0; i < buf.length; i++) {
                buf[i] = (byte) 0xFF;
            }
            Util.setWritesToFile(writer, 0, buf.length, buf);
            //***** начало следующего блока
            Util.setWritesToFile(writer, BCL1_end1000, getSrc().length - BCL1_end1000, getSrc());
        }
        writer.close();
        in = null;
        out = null;
        return lenDec;
    }

    /**
     * Unpacks the block at the absolute offset startBCL1, reading its sizes from src with order 1
     * rather than from the fields. It writes the prefix, dSize unpacked bytes and everything after
     * the compressed block. It returns the length of the written file, or the decompressor's
     * result when that is 0 or less; outP is then left created but empty.
     */
    public int unCompBCL1(String outP, int startBCL1) throws IOException {
        int lenDec = -1;
        byte[] in;
        byte[] out;

        byte[] buf;
        int len = 4;
        int order = 1;
        // The header must fit inside src. The sizes are checked after the cast to int, so a 4-byte
        // value with the top bit set becomes negative and is rejected.
        if (startBCL1 < 0 || (long) startBCL1 + getHEADERBCL1_LEN() > getSrc().length) {
            throw new IOException("Invalid BCL1 block offset");
        }
        int off = startBCL1 + getCSIZE_OFFSET();//(0x000c)
        int cSize = (int) Util.getLongFromBytes(off, len, order, getSrc());
        off = startBCL1 + getDSIZE_OFFSET();//(0x0008)
        int dSize = (int) Util.getLongFromBytes(off, len, order, getSrc());
        if (cSize < 0 || (long) startBCL1 + getHEADERBCL1_LEN() + cSize > getSrc().length
                || dSize < 0 || dSize > Integer.MAX_VALUE / 2) {
            throw new IOException("Invalid BCL1 block size");
        }
        FileOutputStream writer = new FileOutputStream(outP);
        in = new byte[cSize];
        System.arraycopy(getSrc(), startBCL1 + getHEADERBCL1_LEN(), in, 0, cSize);
        out = new byte[dSize * 2];
        LzBCL1 lz = new LzBCL1();
        lenDec = lz.LZ_Uncompress(in, out, cSize);
        if (lenDec > 0) {
            buf = Util.getBytesFromBytes(0, startBCL1, getSrc());
            Util.setWritesToFile(writer, 0, buf.length, buf);
            Util.setWritesToFile(writer, 0, dSize, out);
            off = startBCL1 + getHEADERBCL1_LEN() + cSize;
            buf = Util.getBytesFromBytes(off, getSrc().length - off, getSrc());
            Util.setWritesToFile(writer, 0, buf.length, buf);
            writer.close();
            File outF = new File(outP);
            // The result is the whole written file length: prefix + dSize + tail, not only the
            // unpacked count.
            lenDec = (int) outF.length();
        } else {
            writer.close();
        }
        in = null;
        out = null;
        return lenDec;
    }

    /**
     * Checks the block fields before any array is sized from them. Both sizes must be non-negative
     * and the compressed data must lie inside src. Prefix + dSize + tail must also fit an int
     * length with 16 bytes to spare, matching the slack unCompBCL1() adds to its buffer.
     */
    private boolean isBCL1InSrc() {
        long start = getStartFirm() + getStartBCL1() + getHEADERBCL1_LEN();
        return getcSize() >= 0 && getdSize() >= 0 && start >= 0
                && start + getcSize() <= getSrc().length
                && getStartBCL1() + getdSize() + Math.max(getLenAterBCL1(), 0) <= Integer.MAX_VALUE - 16;
    }

    /**
     * Decompresses the block described by startBCL1, cSize and dSize into a new array of exactly
     * dSize bytes. The work buffer has 16 bytes of slack and is cut back to dSize. Bytes the
     * decompressor does not write stay zero. Callers check isBCL1InSrc first.
     */
    public byte[] unCompBCL1() {
        byte[] in;
        int startBCL1 = (int) getStartBCL1() + getStartFirm();
        in = new byte[(int) getcSize()]; //(0x000c)
        System.arraycopy(getSrc(), startBCL1 + getHEADERBCL1_LEN(), in, 0, (int) getcSize());
        byte[] out = new byte[(int) getdSize() + 16];
        LzBCL1 lz = new LzBCL1();
        lz.LZ_Uncompress(in, out, (int) getcSize());
        byte[] outDec = new byte[(int) getdSize()];
        System.arraycopy(out, 0, outDec, 0, (int) getdSize());
        in = null;
        out = null;
        return outDec;
    }

    /**
     * Recomputes a two-byte checksum. It sums src as 2-byte words read with order 0, passes the
     * sum through Util.getToIntFix2 after each word, then adds the word index pos. An odd final
     * byte is never read. The result is the negated sum plus baseVal, since ~x + 1 == -x.
     * calcBaseValNovatec subtracts the same negated sum from the stored value, so on unchanged
     * bytes the two cancel.
     */
    public static int calcChecksumNovatec(byte[] src, int baseVal, int skipKS) {
        int calcKS = 0; //2 байта
        int ks_new = -1; //2 байта
        int len = 2;
        int order = 0;
        int dataPos;
        int off;
        int pos;
        for (pos = 0; pos < src.length / 2; pos++) {
            off = pos * 2;
            // At skipKS only pos is added, so the stored checksum never feeds itself. Example: a
            // 6-byte array with skipKS 2 sums the words at offsets 0 and 4 and adds the indexes 0,
            // 1 and 2.
            if (pos * 2 == skipKS) {
                calcKS += pos;
            } else { //чтение данных
                dataPos = (int) Util.getLongFromBytes(off, len, order, src);
                calcKS += dataPos;
                //**** ключевой момент
                calcKS = Util.getToIntFix2(calcKS);
                //**** END ключевой момент
                calcKS += pos;
            }
        }
        int calcKSNot = ~(calcKS);
        ks_new = Util.getToIntFix2(calcKSNot + baseVal + 1);
        return ks_new;
    }

    /**
     * Sums src exactly as calcChecksumNovatec does, and also keeps the word at skipKS as the
     * stored checksum ksOld. It returns ksOld minus the negated sum, through getToIntFix2. If
     * skipKS matches no even offset, ksOld stays 0 and only the negated sum's opposite is
     * returned.
     */
    public static int calcBaseValNovatec(byte[] src, int skipKS) {
        int calcKS = 0; //2 байта
        int calcKS_new = 0; //2 байта
        int ksOld = 0; //2 байта

        int len = 2;
        int order = 0;
        int dataPos;
        int off;
        int pos;
        for (pos = 0; pos < src.length / 2; pos++) {
            off = pos * 2;
            if (pos * 2 == skipKS) { //в позиции контрольной суммы её не суммируем, а запоминаем старое значение
                ksOld = (int) Util.getLongFromBytes(off, len, order, src);
                calcKS += pos;
            } else { //чтение данных
                dataPos = (int) Util.getLongFromBytes(off, len, order, src);
                calcKS += dataPos;
                //**** ключевой момент
                calcKS = Util.getToIntFix2(calcKS);
                //**** END ключевой момент
                calcKS += pos;
            }
        }
        int calcKSNot = ~(calcKS);
        calcKS_new = Util.getToIntFix2(calcKSNot + 1);
        // Passing this result as baseVal to calcChecksumNovatec with the same bytes and skipKS
        // adds it to an identical negated sum.
        return Util.getToIntFix2(ksOld - calcKS_new);
    }
}
