package org.synetor.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.synetor.file.TxtNovatek;
import org.synetor.tree.Nodes;

public class Util {
	public static boolean isWindows = System.getProperty("os.name").contains("Windows");
    public static boolean isLinux = System.getProperty("os.name").contains("Linux");
    public static boolean isMac = System.getProperty("os.name").contains("Mac");
    public static boolean isIos = false;
    public static boolean isAndroid = false;
	
    /**
     * True only for the os.arch value amd64; other 64-bit names give false.
     */
    public static boolean is64Bit = System.getProperty("os.arch").equals("amd64");
    /**
     * Shared static arrays: every user of the class sees the same contents.
     */
    public static byte[] b4 = new byte[4];
	public static byte[] b8 = new byte[8];
	public static Properties propJNovatec ;
	public static String namePropF="confJNov";
	public static String codePfirm = "nov";
	
	public static String getCodePfirm() {
		return codePfirm;
	}
	public static Properties getPropJNov() {
		return propJNovatec;
	}
	public static void setPropJNov(Properties propJNov) {
		propJNovatec = propJNov;
	}
	/**
	 * Builds the in-memory defaults only; nothing is written to disk. Both code pages start at the
	 * first entry of TxtNovatek.getNOVCODEP().
	 */
	public static void setPropJNovDefault() throws IOException {
		String jarPath = System.getProperty("user.dir");
		Properties propJNov = new Properties();
		propJNov.setProperty("lastPath", jarPath);
		propJNov.setProperty("codePageCur", TxtNovatek.getNOVCODEP()[0]);
		propJNov.setProperty("codePageDon", TxtNovatek.getNOVCODEP()[0]);
		propJNov.setProperty("isComp_33", "true");
		propJNov.setProperty("isComp_34", "false");
		propJNov.setProperty("isSetTblDon", "false");
		setPropJNov(propJNov);
	}
	/* ======================getPropJNovMain============
	 * the method reads the properties file in its original state
	 * ================================*/
	public static void getPropJNovMain() {
		// Creates an empty file if it is missing. A file with no keys gets the defaults; any other
		// file is used as loaded, so keys absent from it stay absent and their getters see null.
		// On an I/O error the stored Properties is left as it was. Defaults are not written back
		// here; setPropJNovMain does that.
		try {
			String jarPath = System.getProperty("user.dir");
			File file = new File(jarPath+File.separator+namePropF+".properties");
			if (!file.isFile())file.createNewFile();
			Properties PropJNovMain = new Properties();
			FileInputStream fis = new FileInputStream(file);
			PropJNovMain.load(fis);
			fis.close();
			int propSize = PropJNovMain.size();
			if (propSize==0) {
				setPropJNovDefault();
			}else {
				setPropJNov(PropJNovMain);
			}
		} catch (IOException e) {
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, e.toString(), "Err", 
					JOptionPane.ERROR_MESSAGE);
		}
	}
	/* ======================isComp_33======================================
	 * returns true or false in the properties file
	 * ================================*/
	public static boolean isComp_33() {
		// Only the exact, case-sensitive value "true" gives true; a missing key gives false.
		// getPropJNov() must already be set.
		boolean isComp_33 = false;
		if (getPropJNov().getProperty("isComp_33")!=null) {
				if (getPropJNov().getProperty("isComp_33").equals("true")) {
					isComp_33 = true;
			}else {isComp_33 = false;
		}
		}
		return isComp_33;
	}
	/* ======================isComp_34======================================
	 * returns true or false in the properties file
	 * ================================*/
	public static boolean isComp_34() {
		// Same rule as isComp_33.
		boolean isComp_34 = false;
		if (getPropJNov().getProperty("isComp_34")!=null) {
				if (getPropJNov().getProperty("isComp_34").equals("true")) {
					isComp_34 = true;
			}else {isComp_34 = false;
		}
		}
		return isComp_34;
	}
	/* ===========================================
	 * returns true or false in the properties file
	 * ================================*/
	public static boolean isSetTblDon() {
		// Same rule as isComp_33; when true, getStringFromBytesStrTbl always uses codePageDon.
		boolean isSetTblDon = false;
		if (getPropJNov().getProperty("isSetTblDon")!=null) {
				if (getPropJNov().getProperty("isSetTblDon").equals("true")) {
					isSetTblDon = true;
			}else {isSetTblDon = false;
		}
		}
		return isSetTblDon;
	}
	/* ===========================================
	 * overwrites the property file
	 * ================================*/
	public static void setPropJNovMain() {
		// Replaces the whole file with the in-memory properties, so edits made to the file while
		// the program runs are lost. Write errors are only printed.
		String jarPath = System.getProperty("user.dir");
		File outP = new File(jarPath+File.separator+namePropF+".properties");
			try {
				FileOutputStream writer = new FileOutputStream(outP);
				getPropJNov().store(writer, "jNovatec");
				writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	}

	/**
	 * null or empty gives "null", a single space gives "space", and anything else is returned
	 * unchanged.
	 */
	public static String nullSpace(String str) {
		if (str != null && !str.isEmpty()) {
			if (str.length() == 1 && str.equals(" ")) {
				str = "space";
			}
		} else {
			str = "null";
		}
	return str;
}
	//вместо File в параметры -путь String
    public static byte[] getBytesFromFile(long off, int len, String fileOut) {
        File outF = new File(fileOut);
        if (len == 0) {
            len = (int) outF.length();
        }
        byte[] buf;
        buf = getBytesFromFile(off, len, outF);
        return buf;
    }


    /**
     * getBytesFromFile.
     *
     * @param off  long
     * @param len  int
     * @param fileOut  File
     * @return byte[]
     */
    public static byte[] getBytesFromFile(long off, int len, File fileOut) {
        // len 0 means the whole file length. Returns null on an I/O error or when the array cannot
        // be allocated.
        if (len == 0) {
            len = (int) fileOut.length();
        }
        byte[] buf;
        byte[] bufReturn = new byte[len];
        int j = 0;
        int rest = len;
        try {
            FileInputStream fis = new FileInputStream(fileOut);
            fis.skip(off);
            while (rest > 0) {
                int lenBuf = 0;
                if (rest > 8192) {
                    lenBuf = 8192;
                } else {
                    lenBuf = rest;
                }
                buf = new byte[lenBuf];
                fis.read(buf, 0, lenBuf);
                for (int i = 0; i < lenBuf; i++) {
                    bufReturn[i + j] = buf[i];
                }
                rest = rest - lenBuf;
                j = j + lenBuf;
            }
            fis.close();
            return bufReturn;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * @param off     long
     * @param len     int
     * @param inPath String
     * @param codePage  String
     * @param code   int
     * @return String
     */
    public static String getStringFromFile(long off, int len, String inPath, 
    		String codePage, int code) {
      	String value;
        File loadF = new File(inPath);
        value = getStringFromFile(off, len, loadF, codePage, code);
        return value;
    }


    /**
     * asks for a target file and exports the bytes of src into it
     *
     * @param off      long
     * @param len      int
     * @param src      byte[]
     * @param nameFile String
     */
    public static void setByteToFile(long off, int len, byte[] src, String nameFile) {
        // len 0 exports all of src. The chooser opens on lastPath plus nameFile; after a
        // successful write lastPath becomes the chosen file's path with its name removed.
        String last = getLastPathReal(getPropJNov().getProperty("lastPath"));
        String dirOutFile = last + nameFile;
        String outP = frmSave(null, null, "Selection File to Export", dirOutFile, null);
        if (len == 0) {
            len = src.length;
        }
        if (outP != null) {
            try {
                File outF = new File(outP);
                FileOutputStream writer = new FileOutputStream(outP, false);
                setWritesToFile(writer, off, len, src);
                writer.close();
                String infoTxt = "            Экспорт " + outP + osCtrN() + " в файл " + outP
                        + osCtrN() + "            завершен";
                JOptionPane.showMessageDialog(null, infoTxt, "Готово", JOptionPane.INFORMATION_MESSAGE);
                getPropJNov().setProperty("lastPath", outF.getAbsoluteFile().getParent() + File.separator);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * @param off     long
     * @param len     int
     * @param inF     File
     * @param codePage  String
     * @param code   int
     * @return String
     */
    public static String getStringFromFile(long off, int len, File inF, 
    		String codePage, int code) {
        // code 1 overrides codePage with ISO8859_1. The result is trimmed, so leading and trailing
        // characters up to U+0020 are lost. Returns null after an error dialog.
        byte[] buf = new byte[len];
        if (code == 1) {
        	codePage = "ISO8859_1";
        }
        try {
            FileInputStream fis = new FileInputStream(inF);
            fis.skip(off);
            fis.read(buf);
            fis.close();
            String bufStr = getBytesToStringLocale(buf, codePage);
            return bufStr.trim();
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return null;
    }


    /**
     * @param off     long
     * @param len     int
     * @param src     byte[]
     * @param code   int
     * @param curDon int
     * @return String
     */
    public static String getStringFromBytes(long off, int len, 
    		byte[] src, int code, int curDon) {
        // Returns null when off is outside src; len 0 means the rest of src. code 1 decodes as
        // ISO8859_1; code 0 uses codePageCur for curDon 0 and codePageDon for curDon 1. Any other
        // combination leaves codeP null, which getBytesToStringLocale turns into codePageCur. The
        // result is trimmed.
        byte[] buf;
        String bufStr;
        if (src.length <= off || off < 0) {
            return null;
        }   	
    	if (len == 0) {
            len = src.length - (int) off;
        }
        buf = new byte[len];
        for (int i = 0; i < len; i++) {
        	buf[i] = src[i + (int) off];
        }
            bufStr = "";
            String codeP = null;
          if (code == 0) {
            	if (curDon == 0) {
            		codeP = getPropJNov().getProperty("codePageCur");        	 	
            	}else if (curDon == 1) {
            		codeP = getPropJNov().getProperty("codePageDon");        		
            	}
            }else if (code == 1) {
            	codeP = "ISO8859_1";
            }
            	bufStr = getBytesToStringLocale(buf, codeP);
        return bufStr.trim();
    }

    
    /**
     * @param off     long
     * @param len     int
     * @param src     byte[]
     * @param code   int
     * @param curDon int
     * @return String
     */
    public static String getStringFromBytesStrOk(long off, int len, 
    		byte[] src, int code, int curDon) {
        // The ISO8859_1 decode only tests for content; a null or empty result is returned as is.
        // Otherwise 0x00 and 0xFF bytes become spaces (32) so that trim removes padding, and the
        // bytes are decoded again with the selected code page.
        byte[] buf;
    	String valStr = getStringFromBytes(off, len, src, 1, curDon);
    	if (valStr!=null && !valStr.isEmpty() && valStr.length()>0) {
    		buf = getBytesFromBytes(off, len, src);
            byte[] bufStrB = new byte[buf.length];
            for(int i = 0; i < buf.length; i++){
            	if (buf[i] != 0 && buf[i] != -1) {
                	bufStrB[i] = buf[i];
            	}else {
            		bufStrB[i] = 32;
            	}
            }
            String codeP = null;
            if (code == 0) {
            	if (curDon == 0) {
            		codeP = getPropJNov().getProperty("codePageCur");        	 	
            	}else if (curDon == 1) {
            		codeP = getPropJNov().getProperty("codePageDon");        		
            	}
            }else if (code == 1) {
            	codeP = "ISO8859_1";
            }
            valStr = getBytesToStringLocale(bufStrB, codeP).trim();    		
    	}
    	return valStr;
    }

    /**
     * getStringFromBytesStrTbl get byte[] --> String-UTF-16LE
     *
     * @param off     long
     * @param len     int
     * @param buf     byte[]
     * @param curDon  int
     * @return String
     */
    public static String getStringFromBytesStrTbl(long off, int len,
    		byte[] buf, int curDon) {
        // Works in 2-byte units, so buf length must be even. Units 00 00 and FF FE (the UTF-16LE
        // byte order mark) become 20 00, a space in UTF-16LE order, so trim can drop them.
        // isSetTblDon true forces codePageDon whatever curDon is.
        String valStr = "";
        byte[] bufStrB = new byte[buf.length];
        for (int i = 0; i < buf.length; i = i + 2) {
        	if (( buf[i] == 0 && buf[i + 1] == 0) || 
        			(buf[i] == -1 && buf[i + 1] == -2)) {
            	bufStrB[i] = 32;
            	bufStrB[i + 1] = 0;
        	}else {
            	bufStrB[i] = buf[i];
            	bufStrB[i + 1] = buf[i + 1];
        	}
        }
        String codeP;
        codeP = getPropJNov().getProperty("codePageCur"); 
        if (curDon == 1) {
 		   codeP = getPropJNov().getProperty("codePageDon"); 
        }
        if (isSetTblDon()) {
 		   codeP = getPropJNov().getProperty("codePageDon"); 
        	
        }
        valStr = getBytesToStringLocale(bufStrB, codeP).trim();    		
        return valStr;
    }
 
    /* ====================getBytesToStringLocale==========================
	 * getBytesToStringLocale get byte[] --> String
	 *
	 * @param buf      byte[]
	 * @param codePage String
	 * @return String
	 */
    public static String getBytesToStringLocale(byte[] buf, String codePage) {
    	// A null codePage falls back to codePageCur. Names ending with codePfirm are firm code
    	// pages: the bytes go through TxtNovatek.reCodeFirmCharFromNovatek and are then decoded as
    	// UTF-16LE. Any other name goes straight to the String constructor; an unknown name raises
    	// UnsupportedEncodingException, shows a dialog and returns null. A null buf gives "".
    	if (codePage==null || codePage.endsWith(getCodePfirm())) {
    		if (codePage==null) codePage = getPropJNov().getProperty("codePageCur");
    		if(codePage.endsWith(getCodePfirm())) {
    			buf = TxtNovatek.reCodeFirmCharFromNovatek(buf, codePage);
	        	codePage ="UTF-16LE";
    		}
    	}
        String newString = "";
        try {
        	if (buf !=null) {
        		newString = new String(buf, codePage);
        	}
        	return newString;
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", 
            		JOptionPane.ERROR_MESSAGE);
        }
        return null;	
    }
    
    
    /*
	 * @param inS Стринг для перекодировки
	 * @param code  код 1 не перекодировать, код 0 перекодировать
	 * @param curDon  int-текущий или не текущий
	 * @return byte[] буфер байтов
	 */
    public static byte[] setStringToBytes(String inS, int code, int curDon) {
        // null, empty or the literal "null" (what nullSpace produces) encode as two zero bytes.
        // code 1 gives ISO-8859-1 bytes, where unmappable characters become '?'; otherwise the
        // UTF-16LE bytes go through TxtNovatek.reCodeFirmCharToNovatek. Only curDon 1 selects
        // codePageDon.
        byte[] buf = null;
        try {
        	if (inS!=null && !inS.isEmpty() && !inS.equals("null")) {
                if (code == 1) {
                	buf = inS.getBytes("ISO-8859-1");
                }else {
                	String codeP = getPropJNov().getProperty("codePageCur"); 
                    if (curDon == 1) {
                		   codeP = getPropJNov().getProperty("codePageDon"); 
                    }
                    byte[] charIn = inS.getBytes("UTF-16LE");
                	buf = TxtNovatek.reCodeFirmCharToNovatek(charIn, codeP);
                }
        	}else {
        		buf = new byte[2];;
        	}
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return buf;
    	
    }

    
    
    /**
	 * получает текст из формы Таблицы и кодирует
	 *  
	 * @param inS Стринг для перекодировки
	 * @param curDon  int-текущий или не текущий
	 * @return byte[] буфер байтов
	 */
    public static byte[] setStringToBytesTbl(String inS, int curDon) {
        // inS must not be null; there is no empty-string shortcut.
        byte[] buf = null;
        try {
               	String codeP = getPropJNov().getProperty("codePageCur"); 
                 if (curDon == 1) {
               		   codeP = getPropJNov().getProperty("codePageDon"); 
                   }
                 byte[] charIn = inS.getBytes("UTF-16LE");
               	 buf = TxtNovatek.reCodeFirmCharToNovatek(charIn, codeP);
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return buf;
    	
    }

    
    
    
    /**
 	 * перекодировка строки для Novatek
	 * @param inS Стринг для перекодировки
	 * @param code  код 1 не перекодировать, код 0 перекодировать
	 * @param curDon  int-текущий или не текущий
	 * @return byte[] буфер байтов
	 */
    public static byte[] setStringToBytesNovatek(String inS, int code, int curDon) {
        // Same as setStringToBytes except that any curDon other than 0 selects codePageDon.
        byte[] buf = null;
        String codeP = null;
        if (code==1) {codeP = "ISO-8859-1";}else{codeP = "UTF-16LE";}
        try {
        	if (inS!=null && !inS.isEmpty() && !inS.equals("null")) {
                buf = inS.getBytes(codeP);
                if (code == 0) {                	
                	if (curDon == 0) {codeP = getPropJNov().getProperty("codePageCur");
                	}else {codeP = getPropJNov().getProperty("codePageDon");}
                	buf = TxtNovatek.reCodeFirmCharToNovatek(buf, codeP);
                }
        	}else {
        		buf = new byte[2];;
        	}
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return buf;
    	
    }

    /**
     * getLongFromBytes get long <- byte[]
     *
     * @param off long
     * @param len int
     * @param order int
     * @param src byte[]
     * @return long
     */
    public static long getLongFromBytes(long off, int len, int order, byte[] src) {
        // order 0 is little-endian, any other value big-endian; bytes are unsigned and len should
        // not exceed 8. Example: bytes 34 12 give 0x1234 (4660) with order 0 and 0x3412 (13330)
        // otherwise. A range past src yields 0 because getBytesFromBytes returns zeros.
        byte[] buf = getBytesFromBytes(off, len, src);
        long value = 0;
        if (order == 0) {
            for (int i = 0; i < buf.length; i++) {
                value += ((buf[i] & 0xffL) << (8 * (long) i));
            }
        } else {
            for (int i = 0; i < buf.length; i++) {
                value = (value << 8) + (buf[i] & 0xff);
            }
        }
        return value;
    }


    /**
     * getLongFromFile get long <- file
     *
     * @param l      long
     * @param len    int
     * @param order  int
     * @param inPath String
     * @return long
     */
    public static long getLongFromFile(long l, int len, int order, String inPath) {
        long value;
        File loadF = new File(inPath);
        value = getLongFromFile(l, len, order, loadF);
        return value;
    }

    /**
     * getLongFromFile get long <- file
     *
     * @param l     long
     * @param len   int
     * @param order int
     * @param loadF File
     * @return long
     */
    public static long getLongFromFile(long l, int len, int order, File loadF) {
        // Same byte order rules as getLongFromBytes. Returns 0 after an I/O error, which cannot be
        // told apart from a stored zero.
        byte[] buf = new byte[len];
        try {
            FileInputStream fis = new FileInputStream(loadF);
            fis.skip(l);
            fis.read(buf, 0, len);
            fis.close();
            long value = 0;
            if (order == 0) {
                for (int i = 0; i < buf.length; i++) {
                    value += ((buf[i] & 0xffL) << (8 * (long) i));
                }
            } else {
                for (int i = 0; i < buf.length; i++) {
                    value = (value << 8) + (buf[i] & 0xff);
                }
            }
            return value;
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return 0;
    }

    /**
     * getBytesFromBytes get byte[] <- byte[]
     *
     * @param off long
     * @param len int
     * @param src byte[]
     * @return byte[]
     */
    public static byte[] getBytesFromBytes(long off, int len, byte[] src) {
        // A range past the end of src gives len zero bytes rather than an error.
        byte[] buf = new byte[len];
        if ((off + len) <= src.length) {
        	for (int i = 0; i < len; i++) {
        		buf[i] = src[i + (int) off];
        	}
        	return buf;
        }
        return buf;
    }


    /**
     * getAdrFirstFromBytes find Adr sep from data src[from start first sep]
     *
     * @param adrStart long
     * @param len      int
     * @param src      byte[]
     * @param sep      byte[]
     * @return long
     */
    public static long getAdrFirstFromBytes(long adrStart, int len, byte[] src, byte[] sep) {
        // Searches [adrStart, adrStart + len) clipped to src, and a match must fit wholly inside
        // it. null sep means one zero byte; len 0 means src.length. Example: src 00 FF D8 FF, sep
        // FF D8 FF, adrStart 0 give 1. Returns -1 if none is found.
        long adr = -1;
        int i = 0;
        if (sep == null) {
        	sep = new byte[1];
        }
        if (len == 0) {
        	len = src.length;
        }
        long offEnd = adrStart + len;
        if (offEnd > src.length) {
        	offEnd = src.length;
        }
        try {
            for (int m = (int) adrStart; m < offEnd; m++) {
                i = 0;
                if (src[m] == sep[i]) {
                    adr = m;
                    for (i = 1; i < sep.length; i++) {
                        if (m + i < offEnd) {
                            if (src[m + i] != sep[i]) {
                                adr = -1;
                                break;
                            }
                        } else {
                            adr = -1;
                            break;
                        }
                    }
                }
                if (adr >= 0) {
                    return adr;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            adr = -1;
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return adr;
    }


    /**
     * getAdrFirstFromBytesRev find Adr sep from data src[in end from start first sep]
     *
     * @param offStart long
     * @param len      int
     * @param src      byte[]
     * @param sep      byte[]
     * @return long
     */
    public static long getAdrFirstFromBytesRev(long offStart, int len, byte[] src, byte[] sep) {
        // Scans downward from offStart; offStart - len, clipped to 0, is an exclusive bound and is
        // not examined. null sep means one zero byte.
        long adr = -1;
        int i = 0;
        if (sep == null) {
        	 sep = new byte[1];
        }
        long offEnd = offStart - len;
        if (offEnd < 0) {
        	offEnd = 0;
        }
        try {
            for (int m = (int) offStart; m > offEnd; m--) {
                i = 0;

                if (src[m] == sep[i]) {
                    adr = m;
                    for (i = 1; i < sep.length; i++) {
                        if (src[m + i] != sep[i]) {
                            adr = -1;
                            break;
                        }
                    }
                }
                if (adr > 0) {
                    return adr;
                }
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        	e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return adr;
    }


    /**
     * getAdrFirstFromBytesNext find Adr sep from data
     * 2 case fill sep or space
     *
     * @param adrStart long
     * @param src      byte[]
     * @param sep      byte[]
     * @return long
     */
    public static long getAdrFirstFromBytesNext(long adrStart, byte[] src, byte[] sep) {
     // Skips a run of separators: finds the first sep at or after adrStart, then returns the first
     // following position that no longer matches it. With sep null (one zero byte) and src 41 00
     // 00 00 42 from 0, the zero at 1 is found and 4 is returned. Returns -1 when no sep is found
     // or only separators follow.
     if (sep == null) {
        	sep = new byte[1];
    }
        long adr = -1;
        int i = 0;
        long offEnd = src.length;
        try {
            for (int m = (int) adrStart; m < offEnd; m++) {
                i = 0;
                if (src[m] == sep[i]) {
                    adr = m;
                    for (i = 1; i < sep.length; i++) {
                        if (src[m + i] != sep[i]) {
                            adr = -1;
                            break;
                        }
                    }
                }
                if (adr >= 0) {
                    break;
                }
            }
            if (adr >= 0) {
                int adrStartSep = (int) adr + sep.length;
                adr = -1;
            	for (int m = adrStartSep; m < offEnd; m++) {
                    i = 0;
                    if (src[m] == sep[i]) {
                        for (i = 1; i < sep.length; i++) {
                            if (src[m + i] != sep[i]) {
                                adr = m;
                                break;
                            }
                        }
                    }else {
                        adr = m;
                    }
                    if (adr > 0) {
                    	return adr;
                    }
                }
            }else {
            	return adr;
            }
        } catch (ArrayIndexOutOfBoundsException e) {
        	e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
        return adr;
    }


    /** 
     * return adr in src from которая находится 
     * последний байт,не равный нулю
     *
     * @param src     byte[]
     * @return long
     */
    public static long getLenBytesTrimEnd(byte[] src) {
        // Length of src without trailing zero bytes, e.g. 41 42 00 00 gives 2. An empty or
        // all-zero array gives -1, not 0.
        long end = -1;
       for (int m = ((src.length)-1); m >= 0; m--) {
            if (src[m] != 0) {
            	end = m + 1;
            	break;
            }
        }
        return end;
    }


    /**
     * getAdrsAllFromBytes find all Adrs of sep in data src
     *
     * @param src      byte[]
     * @param sep      byte[]
     * @return ArrayList<Long>
     */
    public static ArrayList<Long> getAdrsAllFromBytes(byte[] src, byte[] sep) {
    	// sep must be non-null and non-empty; unlike the single searches, null is not replaced
    	// here.
    	ArrayList<Long> adrses = new ArrayList<Long>();
        int i = 0;
        int m;
        long j = -1;
        long l = -1;
        int offEnd = src.length;
        long adr = 0;
        while (adr < offEnd) {
        	l++;
        	m = 0;
        	int dopM = -1;
            for (m = 0; m < src.length; m++) {
                j = l + m;
                if (src[m] == sep[i]) {
                	i++;
                	if (dopM < 0) {
                		dopM = m;
                	}
                    if (i > sep.length - 1) {
                        adr = j - sep.length + 1;
                        if (adr >= offEnd) {
                        	break;
                        }
                        adrses.add(adr);
                        i = 0;
                        dopM = -1;
                    }
                }else {
                	i = 0;
                	if (dopM >= 0) {
                	m = dopM;
                	dopM = -1;
                	}
                }
            }
            // one pass over src finds every address
            adr = offEnd;
        }
        return adrses;
    }

    
	/**
	 * 
	 * проверка возможности работы с файлом
	 * 
	 * @param String pathInOut  путь к файлу 
	 * @return long код ошибки
	 */
	public static long errFileInOut(String pathInOut) {
		// Returns 0 if the file can be opened for reading and writing, otherwise -1 after an error
		// dialog. Mode "rw" creates the file when it is missing, so this check can leave an empty
		// file behind.
		long errInOut = 0;
        String errTxt = null;
	    File tmpDecIn = new File(pathInOut);
	    RandomAccessFile raf = null;
	 try {
	        raf = new RandomAccessFile(tmpDecIn, "rw");
	        try {
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    } catch (FileNotFoundException e) {
	        errInOut = -1;
	        errTxt = e.toString();
	    }
	 	try {
	 		// On success raf is already closed; closing a RandomAccessFile again has no effect.
	 		if (raf != null) {
	 			raf.close();
	 		}
	 	} catch (IOException e) {
	 		e.printStackTrace();
	 		errInOut = -1;
	 		errTxt = e.toString();
	 	}
		if (errInOut==-1) {
			JOptionPane.showMessageDialog(null, errTxt, "Err File Input/Output", 
	    			JOptionPane.ERROR_MESSAGE);
		}
		return errInOut;
	}

    /**
     * writes len bytes of src starting at off into writer in blocks of 8192
     *
     * @param writer FileOutputStream
     * @param off    long
     * @param len    long
     * @param src    byte[]
     */
    public static void setWritesToFile(FileOutputStream writer, long off, long len, byte[] src) {
        // len 0 means src.length. Example: 20000 bytes go out as 8192, 8192 and 3616, each flushed.
        // The caller owns writer and closes it.
        byte[] buf = null;
        if (len == 0) {
            len = src.length;
        }
        try {
            for (; len > 0; len = len - 8192) {
                if (len >= 8192) {
                    buf = getBytesFromBytes(off, 8192, src);
                    off = off + 8192;
                } else {
                    buf = getBytesFromBytes(off, (int) len, src);
                    off = off + len;
                }
                writer.write(buf);
                writer.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
            JOptionPane.showMessageDialog(null, e.toString(), "Error", JOptionPane.ERROR_MESSAGE);
        }
    }

//getLongToBytes
    public static byte[] getLongToBytes(long x, int len) {
        // Big-endian, keeping the low len bytes; len must be 1 to 8. Example: 0x1234 gives 12 34
        // with len 2 and 00 12 34 with len 3. With len 8 the buffer's own array is returned.
        ByteBuffer buffer = ByteBuffer.allocate(Long.BYTES);
        buffer.putLong(x);
        byte[] buf = new byte[len];
        if (len != 8) {
            for (int i = 0; i < len; i++) {
                buf[i] = buffer.array()[i + (8 - len)];
            }
        } else {
            buf = buffer.array();
        }
        return buf;
    }


    /**
     * getLongToBytesRev get byte[] <- long
     *
     * @param l long
     * @param len int
     * @return byte[]
     */
    public static byte[] getLongToBytesRev(long l, int len) {
        // Little-endian form: 0x1234 with len 4 gives 34 12 00 00.
        byte[] buf = new byte[len];
        buf = getLongToBytes(l, len);
        byte[] buf2 = new byte[len];
        for (int i = 0; i < len; i++) {
            buf2[len - i - 1] = buf[i];
        }
        return buf2;
    }


    /**
     * alignLenLong rounds value up to a multiple of i
     *
     * @param value long
     * @param i int
     * @return long
     */
    public static long alignLenLong(long value, int i) {
        // i must not be 0. Example: 13 and 4 give 16; 16 stays 16. Negative values are returned
        // unchanged, since truncating division already moves them up.
        long value1 = value;
        value1 = value1 / i * i;
        if (value1 < value) {
            value = value1 + i;
        }
        return value;
    }


    /**
     * getHiWord get Hi word from long value
     *
     * @param x long
     * @return int
     */
    public static int getHiWord(long x) {
        // Arithmetic shift by 16 bits: 0x12345678 gives 0x1234, and negative inputs stay negative.
        short len = 2;
        return (int) (x >> (8 * (long) len));
    }


    /**
     * getToIntFix2 keeps the low 2 bytes of val as unsigned int
     *
     * @param val int
     * @return int
     */
    public static int getToIntFix2(int val) {
        // Keeps the low 16 bits as unsigned: -1 gives 65535, 0x12345 gives 0x2345.
        byte[] valB = getLongToBytes(val, 2);
        return (int) bytesToInt(valB);
    }


    /**
     * bytesToLongBig return long from byte[8]
     * 
     *
     * @param bytes byte[]
     * @return long
     */
    public static long bytesToLongBig(byte[] bytes) {
        // bytes must hold at least 8 bytes, or ByteBuffer throws BufferUnderflowException.
        return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getLong();
    }


    /**
     * bytesToInt unsigned big endian value of the first 2 bytes
     *
     * @param b byte[]
     * @return long
     */
    public static long bytesToInt(byte[] b) {
        // Example: 12 34 gives 4660.
        return ((0xFF & b[0]) << 8) | (0xFF & b[1]);
    }


    /**
     * findeJpeg findeJpeg
     *
     * @param src       byte[]
     * @param offStartS int
     * @param offEndS   int
     * @return List<List>
     */
    public static List<List> findeJpeg(byte[] src, int offStartS, int offEndS) {
        // Each result is [name "N_jpeg.jpeg", start, length]. An image starts at FF D8 FF and ends
        // after the FF D9 marker. Without FF D9, the 2-byte big-endian value after FF DA is taken
        // as the length, counted from just after the marker.
        List<List> jpegList = new ArrayList<List>();
        // searash jpeg marks
        int off = offStartS;
        int len = 2;
        int order = 1;
        int jpegStart;
        int jpegEnd;
        String jpegName = "jpeg";
        int cnt = 0;
        byte[] jpegStartATTR = new byte[]{(byte) 255, (byte) 216, (byte) 255};
        byte[] markSOS = new byte[]{(byte) 255, (byte) 218};
        byte[] markEND = new byte[]{(byte) 255, (byte) 217};
        jpegEnd = 0;
        while (off < offEndS) {
            jpegStart = (int) getAdrFirstFromBytes(off, offEndS - off, src, jpegStartATTR);
            if (jpegStart >= 0 && jpegStart < offEndS) { //search jpeg
                off = jpegStart;
                jpegEnd = (int) getAdrFirstFromBytes(off, offEndS - off, src, markEND);
                if (jpegEnd < 0) { //if not jpeg end search, then search SOS 
                    long offSOS = getAdrFirstFromBytes(off, offEndS - off, src, markSOS);
                    if (offSOS > 0) {// if SOS find then search jpeg len
                        // off now points at the two length bytes. Example: FF DA at 100 with
                        // length 12 gives jpegEnd 114.
                        off = (int) offSOS + 2;
                        int lenSOS = (int) getLongFromBytes(off, len, order, src);
                        if (lenSOS > 0) {
                            jpegEnd = off + lenSOS;
                        }
                    }
                } else {
                    jpegEnd = jpegEnd + 2; // jpegEnd teg = 2 small
                }
                if (jpegEnd > 0) {
                    List jpegParam = new ArrayList();
                    jpegParam.add(cnt + "_" + jpegName + ".jpeg");
                    cnt++;
                    jpegParam.add(jpegStart);
                    jpegParam.add(jpegEnd - jpegStart);
                    jpegList.add(jpegParam);
                    // Resumes one byte past the end so the same image is not found again.
                    off = jpegEnd + 1;
                } else if (off == jpegStart) {
                    off = jpegStart + len; // neither end mark nor SOS: skip this start mark
                }
            } else {
                off = offEndS;
            }
        }
        return jpegList;
    }


    /**
     * findeJFIF findeJFIF
     *
     * @param src       byte[]
     * @param offStartS int
     * @param offEndS   int
     * @return List<List>
     */
    public static List<List> findeJFIF(byte[] src, int offStartS, int offEndS) {
        // FormatJFIF decides the structure. Element 0 of its list is the name, renumbered here,
        // and element 2 is the length used to jump past the image. A failed parse skips 2 bytes.
        // offEndS 0 means all of src.
        List<List> jFIFList = new ArrayList<List>();
        // searash jpeg marks
        int off = offStartS;
        int len = 2;
        int jpegStart;
        String jpegName;
        int cntJFIF = 0;
        byte[] jpegStartATTR = new byte[]{(byte) 255, (byte) 216, (byte) 255};
        // searash jFIF or JFIF
        if (offEndS == 0) {
            offEndS = src.length;
        }
        while (off < offEndS) {
            jpegStart = (int) getAdrFirstFromBytes(off, offEndS - off, src, jpegStartATTR);
            if (jpegStart >= 0 && jpegStart < offEndS) { //search jpeg
                FormatJFIF formatJFIF = new FormatJFIF(src, jpegStart);
                formatJFIF.InspectionJFIF(offEndS);
                if (formatJFIF.getStructJFIFS() != null && formatJFIF.getStructJFIFS().size() > 0) {
                	jpegName = (String) formatJFIF.getStructJFIFS().get(0);
                	jpegName = cntJFIF + "_" + jpegName;
                	formatJFIF.getStructJFIFS().set(0, jpegName);
                    jFIFList.add(formatJFIF.getStructJFIFS());
                    cntJFIF++;
                    off = jpegStart + (int) formatJFIF.getStructJFIFS().get(2);
                } else {
                	off = jpegStart + len;
                }
            } else {
                off = offEndS;
            }
        }
        return jFIFList;
    }

    /**
     * findeJpegAvi findeJpeg for AVI
     *
     * @param src       byte[]
     * @param offStartS int
     * @param offEndS   int
     * @return List<List>
     */
    public static List<List> findeJpegAvi(byte[] src, int offStartS, int offEndS) {
        // Unlike findeJFIF, a failed parse moves only 1 byte, and offEndS 0 is not replaced, so it
        // returns an empty list.
        List<List> jpegAviList = new ArrayList<List>();
        // searash jpeg marks
        int off = offStartS;
        int jpegStart;
        String jpegName = "jpeg_";
        int cntJpegAvi = 0;
        byte[] jpegStartATTR = new byte[]{(byte) 255, (byte) 216, (byte) 255};
        while (off < offEndS) {
            jpegStart = (int) getAdrFirstFromBytes(off, offEndS - off, src, jpegStartATTR);
            if (jpegStart >= 0 && jpegStart < offEndS) { //search jpeg
                FormatJFIF formatJFIF = new FormatJFIF(src, jpegStart);
                formatJFIF.InspectionJpegAvi(offEndS);
                if (formatJFIF.getStructJFIFS() != null && formatJFIF.getStructJFIFS().size() > 0) {
                	jpegName = (String) formatJFIF.getStructJFIFS().get(0);
                	jpegName = cntJpegAvi + "_" + jpegName;
                	formatJFIF.getStructJFIFS().set(0, jpegName);
                    jpegAviList.add(formatJFIF.getStructJFIFS());
                    cntJpegAvi++;
                    off = jpegStart + (int) formatJFIF.getStructJFIFS().get(2);
                } else {
                    System.out.println(off);
                    off = jpegStart + 1;
                }

            } else {
                off = offEndS;
            }
        }
        return jpegAviList;
    }

    
	/**
	 * Returns the nodes in ascending getStartAdrAbsNodes order; addresses are cast to int for
	 * sorting. Time grows with the square of the node count.
	 */
	public static ArrayList<Nodes> getSortForAdr(ArrayList<Nodes> nodess) {
		ArrayList<Nodes> nodessNew = new ArrayList<Nodes>();
		ArrayList<Integer> offs = new ArrayList<Integer>();
		for (Nodes node : nodess) {
			offs.add((int) node.getStartAdrAbsNodes());
			
		}
		Collections.sort(offs);
		for (Integer off : offs) {
			for (Nodes node : nodess) {
				if (off==node.getStartAdrAbsNodes() && !nodessNew.contains(node)) {
					nodessNew.add(node);
				}
			}
		}
		return nodessNew;	
	}
	
	
	/**
	 * настройка заголовка для bmp
	 */
	public static class BInfoHead {
		  /**
		   * Field widths on disk are set by exportPalBMP, not by these Java types.
		   */
		  public int biSize = 40; // int4 (long)        // Длина структуры (параметр 1 long) (Header Field)
		  public long biWidth; // int4 (long)        // Горизонтальный размер растра в пикселях (параметр 2 long).
		  public long biHeight; // int4 (long)        // Вертикальный размер растра в пикселях (параметр 3 long).
		  public int biPlanes = 1; // int2 (int)         //Число плоскостей (всегда =1) (параметр 4 int).
		  public int biBitCount ;// int2 (int)         // Бит на пиксел (параметр 5 int).
		  public long biCompression ;// int4 (long)        // Сжатие (здесь - отсутствует) (параметр 6 long). 0 - несжатые данные
		  public long biSizeImage ;// int4 (long)        // Объем изображения в байтах (параметр 7 long) - размер пиксельных данных в байтаx.
		  public long biXPelsPerMeter ;// int4 (long)        // Горизонтальное разрешение, точек на метр (параметр 8 long).
		  public long biYPelsPerMeter ;// int4 (long)        // Вертикальное разрешение, точек на метр (параметр 9 long).
		  public long biClrUsed ;// int4 (long)        // Число используемых цветов (0-используются все цвета) (параметр 10 long)
		  public long biClrImportant ;// int4 (long)        // Число существенно важных цветов (0-все цвета важны) (параметр 11 long).
	}
	
	/**
	 * bfType 0x4D42 is written little-endian, so the file starts with "BM".
	 */
	public static class BFileHeader { //14
		  public int bfHeadLen = 14;//int2 (int,2)        // Длина заголовка BMP файла 14 (всегда фиксировано)

		  public long bfType;       //int2 (long,2)        // Тип растра с сигнатурой "BM" (параметр 1 long) (BM=)
	// Тип Windows BMP файла (всегда 0x4D42) "BM"
		  public int bfSize;        //int4 (int,4)        // Длина файла BMP в байтах (параметр 2 long)
		  public long bfReserved1;  //int2 (long,2)        // не используется (параметр 3 long)
		  public long bfReserved2;  //int2 (long,2)        // не используется (параметр 4 long)

		  public long bfOffBits;      //int4 (long,4)        // Смещение пиксельных данных в растре в байтаx от начала файла (параметр 5 long).

	}
	
	/* для bmp 
	* экспорт для определенного шрифта или палитры
	* @param data byte[] данные шрифта
	* @param palitra byte[] данные палитры
	* @param lenHeader int длина заголовка
	* @param donor int не используется
	* @return byte[] буфер байтов экспорта
	*/
	

	public static byte[] exportPalBMP(byte[] data, byte[] palitra, int lenHeader, int donor) {
		// data begins with a little-endian 2-byte width and height; pixel rows start at lenHeader,
		// one byte per pixel, each row already padded to a multiple of 4. Output is file header
		// (14), info header (40), palette, then pixels. Example: width 10, height 3, 1024-byte
		// palette give cx4 12, 36 image bytes, bfOffBits 1078 and bfSize 1114.
		int off = 0;
		int len = 2;
		int order = 0;
		int cx = (int) getLongFromBytes(off, len, order, data);
			off = off + len;
		int cy = (int) getLongFromBytes(off, len, order, data);
			off = lenHeader;
		int cx4 = (int) Util.alignLenLong(cx, 4);
		int sizeImage = cx4 * cy;
		byte[] pBits = new byte[sizeImage];
		int adrdonOut = pBits.length-cx4;
		int adrDonDop = lenHeader;
		// rows are stored bottom-up in bmp
		for (int i=0; i<cy; i++) {
			// Copies cx4 bytes per row, so data must hold at least lenHeader + cx4 * cy bytes. The
			// first source row lands in the last output row.
			System.arraycopy(data, adrDonDop, pBits, adrdonOut, cx4);
			if (i<cy-1) {
				adrdonOut = adrdonOut -cx4;
			}
			adrDonDop = adrDonDop + cx4;
		}
		Util.BInfoHead bih = new  Util.BInfoHead();
		  bih.biWidth = cx;
		  bih.biHeight = cy;
		  bih.biBitCount = 8;
		  bih.biCompression = 0;
		  bih.biSizeImage = sizeImage;
		  // 3780 pixels per metre is about 96 DPI.
		  bih.biXPelsPerMeter = 3780;
		  bih.biYPelsPerMeter = 3780;
		  // biClrUsed 0 with 8 bits per pixel makes readers expect 256 palette entries, so palitra
		  // should be 1024 bytes.
		  bih.biClrUsed = 0;
		  bih.biClrImportant = 0;
		  Util.BFileHeader hdr = new Util.BFileHeader();
		  	hdr.bfType = 0x4d42 ;
		  	hdr.bfSize = hdr.bfHeadLen + bih.biSize + palitra.length + sizeImage;
		  	hdr.bfReserved1 = 0;
		  	hdr.bfReserved2 = 0;
		  	hdr.bfOffBits = hdr.bfHeadLen + bih.biSize + palitra.length;
		  byte[] palBMP = new byte[palitra.length]; 
		  System.arraycopy(palitra, 0, palBMP, 0, palBMP.length);
			off = 0;
			len = 4;
		    order = 1;
		    // Each 4-byte palette entry is converted in place from Y, U, V, alpha to the B, G, R,
		    // reserved order of a BMP palette.
		    for (int i = 0; i < (palBMP.length / 4); i++) {
		        byte[] rgbPal = new byte[len];
		        System.arraycopy(palBMP, off, rgbPal, 0, rgbPal.length);
		        byte[] yuv2rgb = Util.YUI2rgb(rgbPal);
		        System.arraycopy(yuv2rgb, 0, palBMP, off, yuv2rgb.length);
		        off = off + len;
		    }
			byte[] exportBMP = new byte[hdr.bfSize]; 
			    off = 0;
				len = 2;
			  System.arraycopy(getLongToBytesRev(hdr.bfType, len), 0, exportBMP, off, len); //0x4d42
			  	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(hdr.bfSize, len), 0, exportBMP, off, len);
			    	off = off + len;
				len = 2;
			  System.arraycopy(getLongToBytesRev(hdr.bfReserved1, len), 0, exportBMP, off, len);//0
			    	off = off + len;
				len = 2;
			  System.arraycopy(getLongToBytesRev(hdr.bfReserved2, len), 0, exportBMP, off, len);//0
			    	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(hdr.bfOffBits, len), 0, exportBMP, off, len);
			    off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biSize, len), 0, exportBMP, off, len);
			    off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biWidth, len), 0, exportBMP, off, len);
				  off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biHeight, len), 0, exportBMP, off, len);
				  off = off + len;
				len = 2;
			  System.arraycopy(getLongToBytesRev(bih.biPlanes, len), 0, exportBMP, off, len);
				off = off + len;
				len = 2;
			  System.arraycopy(getLongToBytesRev(bih.biBitCount, len), 0, exportBMP, off, len);
				off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biCompression, len), 0, exportBMP, off, len);
				  off = off + len;
			  len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biSizeImage, len), 0, exportBMP, off, len);
			  	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biXPelsPerMeter, len), 0, exportBMP, off, len);
			  	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biYPelsPerMeter, len), 0, exportBMP, off, len);
			  	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biClrUsed, len), 0, exportBMP, off, len);
			  	off = off + len;
				len = 4;
			  System.arraycopy(getLongToBytesRev(bih.biClrImportant, len), 0, exportBMP, off, len);
			  	off = off + len;
				len = palBMP.length;
			  System.arraycopy(palBMP, 0, exportBMP, off, len);
			    off = off + len;
				len = pBits.length;
			  System.arraycopy(pBits, 0, exportBMP, off, len);
		return exportBMP;
		
	}
	/**
	 * Input is Y, U, V, alpha. Each channel is computed in float, truncated by the int cast and
	 * then clamped to 0..255. Example: Y 76, U 85, V 255 give r 250, g 1, b 1, written as 01 01 FA
	 * with alpha unchanged.
	 */
	public static byte[] YUI2rgb(byte[] rgbPal) {
		byte[] yuv2rgb = new byte[rgbPal.length];
		System.arraycopy(rgbPal, 0, yuv2rgb, 0, rgbPal.length);
		int y = (short) (rgbPal[0] & 0x000000FF);
		int u = (short) (rgbPal[1] & 0x000000FF);
		int v = (short) (rgbPal[2] & 0x000000FF);
		int r = (int) (y + 1.370705f * (v - 128));
		r = Math.round(Math.min(255, Math.max(0, r)));
		int g = (int) (y - (0.698001f * (v - 128)) - (0.337633f * (u - 128)));
      	g = Math.round(Math.min(255, Math.max(0, g)));
		int b = (int) (y + 1.732446f * (u - 128));
		b = Math.round(Math.min(255, Math.max(0, b)));
		int a = rgbPal[3] & 0x000000FF;
		if (a < 0) {
			yuv2rgb[0] = (byte) r;
			yuv2rgb[1] = (byte) g;
			yuv2rgb[2] = (byte) b;
		}else {
			yuv2rgb[0] = (byte) b;
			yuv2rgb[1] = (byte) g;
			yuv2rgb[2] = (byte) r;
		}
		yuv2rgb[3] = (byte) a;
		return yuv2rgb;
		
	}
	/**
	 * Returns the absolute path, or null on cancel. Unlike the three-argument frmOpen, lastPath is
	 * not updated.
	 */
	public static String frmOpen(String nameFilter, String[] filter, String title, String lastDir) {
		String loadingIn = null;
		JFileChooser fileDlgIn = new JFileChooser(lastDir);
		if (nameFilter !=null) {
			fileDlgIn.setFileFilter(new FileNameExtensionFilter(nameFilter, filter));
		}
		if (title !=null) {
			fileDlgIn.setDialogTitle(title);			
		}
		fileDlgIn.setDialogType(JFileChooser.OPEN_DIALOG);
		int retIn = fileDlgIn.showDialog(null, null);
		if (retIn == JFileChooser.APPROVE_OPTION) {
			File inFile = fileDlgIn.getSelectedFile();
			loadingIn = inFile.getAbsolutePath();
		}
		return loadingIn;
	}
	
	/**
	 * Loops until the choice is settled. Choosing inPath itself returns it with no prompt. An
	 * existing file must be confirmed and is deleted before returning, and declining reopens the
	 * dialog. If deletion fails, OK reopens the dialog and Cancel returns null. Cancelling the
	 * chooser returns null.
	 */
	public static String frmSave(String nameFilter, String[] filter, String title, String outPath, String inPath) {
		String outP = null;
		JFileChooser fileDlgOut = new JFileChooser(outPath);
		if (nameFilter !=null) {
			fileDlgOut.setFileFilter(new FileNameExtensionFilter(nameFilter, filter));
		}
		fileDlgOut.setDialogTitle(title);
		fileDlgOut.setDialogType(JFileChooser.SAVE_DIALOG);
		if (outPath !=null) {
			File fileOut = new File(outPath);
			fileDlgOut.setSelectedFile(fileOut);
		}
		int r = 1;
		while (r == 1) {
			int retOut = fileDlgOut.showDialog(null, null);
			if (retOut == JFileChooser.APPROVE_OPTION) {
				File outFile = fileDlgOut.getSelectedFile();
				outP = outFile.getAbsolutePath();
						if (inPath != null && outP.equals(inPath)) {
							r = 0;
						}else {
							if (outFile.isFile()) {
								String infoTxt = "Такой файл " + outFile.getName() + " уже есть "+osCtrN()+
										"Ok - заменяем на новый";
								int result = JOptionPane.showConfirmDialog(null,
								infoTxt, "Предупреждение", JOptionPane.OK_CANCEL_OPTION);
								if (result == 0) {
									if (delDirFile(outFile)) {
										r = 0;
									}else {
										String infoTxtErr = "Файл " + outFile.getName() + " не удален "+osCtrN()+
												"возможно он занят другим процессом ... Ok - продолжить";
										int resultErr = JOptionPane.showConfirmDialog(null,
											infoTxtErr, "Предупреждение", JOptionPane.OK_CANCEL_OPTION);
										if (resultErr > 0) {
											r = 0;
											outP = null;}
									}
								}
								}else { r = 0;
							}								
						}
			}else {r = 0; outP = null;}
		}
		return outP;
	}
	/* opens a file starting from the saved lastPath
	 * and remembers the directory of the chosen file
	*/
	public static String frmOpen(String nameFilter, String[] filter, String title) {
		// getPropJNov() must be loaded and lastPath set.
		String loadingIn = null;
		String last = getLastPathReal(getPropJNov().getProperty("lastPath"));
		JFileChooser fileDlgIn = new JFileChooser(last);
		if (nameFilter !=null) {
			fileDlgIn.setFileFilter(new FileNameExtensionFilter(nameFilter, filter));
		}
		if (title !=null) {
			fileDlgIn.setDialogTitle(title);			
		}
		fileDlgIn.setDialogType(JFileChooser.OPEN_DIALOG);
		int retIn = fileDlgIn.showDialog(null, null);
		if (retIn == JFileChooser.APPROVE_OPTION) {
			File inFile = fileDlgIn.getSelectedFile();
			loadingIn = inFile.getAbsolutePath();
			if (loadingIn != null) {
				getPropJNov().setProperty("lastPath", inFile.getAbsoluteFile().getParent() + File.separator);
			}
		}
		return loadingIn;
	}
	
	/**
	 * Windows detection here is a case-insensitive "win" match on os.name, unlike isWindows.
	 */
	public static String osCtrN() {
		String ctrnOs;
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			ctrnOs = "\r\n";
		}else {
			ctrnOs = "\n";
		}
		return ctrnOs;
	}
	
	/**
	 * CP1251 on Windows, UTF-8 elsewhere, by the same os.name test as osCtrN.
	 */
	public static String pCode() {
		String codeP;
		if (System.getProperty("os.name").toLowerCase().contains("win")) {
			codeP = "CP1251";
		}else {
			codeP = "UTF-8";
		}
		return codeP;
	}
	
	/**
	 * Returns {in, out}; cancelling the open dialog gives {null, null}. The suggested output
	 * inserts extOut before the extension, e.g. fw.bin with "_new" gives fw_new.bin; a name
	 * without an extension gets extOut appended. The loop rejects an output equal to the input.
	 */
	public static String[] frmOpenInOut(String nameFilter, String[] filter, String title, 
			String extOut, String nameProcess) {
		String[] inOut = new String[2];
		String inP = null;
		String outP = null;
		String infoTxt = "";
		inP = frmOpen(nameFilter, filter, title);
		if (inP == null || inP.isEmpty()) {
			inOut[0] = inP;
			return inOut;
		}
		File tmpDecIn = new File(inP);
		String tmpNameIn = tmpDecIn.getName();
		long errIn = 0;
			if (inP != null) {
				if (errIn == 0) {
					String tmpDir = inP.substring(0, inP.length()-tmpNameIn.length());
					String tmpOutP = null;
					// A name whose only dot is its first character counts as having no extension,
					// and filter and title are then kept.
					if (tmpNameIn.lastIndexOf(".")>0) {
						tmpOutP = tmpDir + tmpNameIn.substring(0, tmpNameIn.lastIndexOf(".")) + extOut +
							tmpNameIn.substring(tmpNameIn.lastIndexOf("."), tmpNameIn.length());
						nameFilter = null;
						filter = null;
						title = "Selection File to " + nameProcess;
					}else {
						tmpOutP = inP + extOut;
					}
					int r = 1;
					while (r == 1) {
						outP = frmSave(nameFilter, filter, title, tmpOutP, inP);
						if (outP != null) {
							if (outP.equals(inP)) {
								infoTxt = "The compress file must be different from the original";
								JOptionPane.showMessageDialog(null, infoTxt, "Error.. ", 
										JOptionPane.ERROR_MESSAGE);
							}else {
								r = 0;
							}
						}else {r = 0;}
					}
				}
			}
		inOut[0]=inP; inOut[1]=outP;
		return inOut;
	}

	/* 
	 * @param dir - File
	 * @return boolean OK or No
	 */
	public static boolean delDirFile(File dir) {// пытается удалить файл . если нет прав или файл занят будет false
		// Recursive. The result only says whether dir itself was deleted; a child that cannot be
		// deleted leaves dir non-empty, so the result is false.
		boolean delOk = false;
	  if (dir.isDirectory()) {
	    String[] children = dir.list();
	    for (int i = 0; i < children.length; i++) {
	      File f = new File(dir, children[i]);
	      delDirFile(f); //rec
	      
	    }
	    // The directory is now empty so delete it
	    if (dir.delete()) {
	    	delOk = true;
	    }
	    return delOk;
	  }else if (dir.delete()) { // is a file, so delete it
		    delOk = true;
		  }
	  return delOk;
	}
	// walks up the path until an existing directory is found
	public static String getLastPathReal(String lastPath) {
		// Expects lastPath to end with a separator, as frmOpen stores it. Each step drops the last
		// character and cuts after the previous separator: with only /a existing, /a/b/c/ becomes
		// /a/b/ and then /a/. Without any separator the shortened string is returned. lastPath
		// must not be null.
		File lastF = new File(lastPath);
		if (lastF.isDirectory()) {
			return lastPath;
		}else {
			lastPath = lastPath.substring(0, lastPath.length()-1);
			int i = lastPath.lastIndexOf(File.separator);
			if (i<0) {
				return lastPath;
			}
			lastPath = lastPath.substring(0, i+1);
			lastPath = getLastPathReal(lastPath);
		}
		return lastPath;
	}
}
