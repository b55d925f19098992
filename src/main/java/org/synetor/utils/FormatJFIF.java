/*
 * Locates an embedded JPEG or AVI image inside a byte buffer, starting at a given start-of-image
 * offset, and works out its length and a file name. The constructor stores the buffer and start
 * offset. Either InspectionJpegAvi or InspectionJFIF is then called with an end bound: the first
 * searches directly for the end marker, while the second walks the marker segments one by one
 * using getTypeMark. Both publish a list of {name, start offset, length} through setStructJFIFS,
 * which the caller reads back with getStructJFIFS. The bytes found after the start marker decide
 * the name prefix and extension.
 */
package org.synetor.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Search and record headers files Formats jpeg and avi in memory
 */
public class FormatJFIF {

    private boolean flgAPP;
    private boolean flgSOF;
    private long dlinaAPP0;
    private int cntJFIF;
    private List structJFIFS;
    private String typeJFIF;

    private static byte[] src; // сам масив для готового сегмента пакета
    private int startJFIF;

    private byte[] JFIF_MAGICB = {
	    (byte) 0x4a, (byte) 0x46, (byte) 0x49, (byte) 0x46, (byte) 0x00
    };
    private String JFIF_MAGIC = "JFIF"; // JPEG
    private byte[] AVI_MAGICB = {
	    (byte) 0x41, (byte) 0x56, (byte) 0x49, (byte) 0x31, (byte) 0x00
    };
    private String AVI_MAGIC = "AVI1"; // AVI
    private byte[] Exif_MAGICB = {
	    (byte) 0x45, (byte) 0x78, (byte) 0x69, (byte) 0x66, (byte) 0x00
    };
    private String Exif_MAGIC = "Exif"; // JPEG

    private byte[] markSOI = {
	    (byte) 0xff, (byte) 0xd8
    };
    private byte[] markEND = {
	    (byte) 0xff, (byte) 0xd9
    };
    private byte[] markSOS = {
	    (byte) 0xff, (byte) 0xda
    };
    private byte[] markDQT = {
	    (byte) 0xff, (byte) 0xdb
    };
    private byte[] markDRI = {
	    (byte) 0xff, (byte) 0xdd
    };
    private byte[] markCOM = {
	    (byte) 0xff, (byte) 0xfe
    };
    private byte[] markSOF0 = {
	    (byte) 0xff, (byte) 0xc0
    };
    private byte[] markAPP0 = {
	    (byte) 0xff, (byte) 0xe0
    };

    /**
     * Constructor
     * 
     * @param in -
     *            Input
     * @param startJFIF -
     *            Start jpeg
     */
    public FormatJFIF(byte[] in, int startJFIF) {
	flgAPP = false;
	flgSOF = false;
	setSrc(in);
	setStartJFIF(startJFIF);
    }

    /**
     * Inspection AVi JPEG
     * 
     * @param offEndS -
     *            End offset of block JPEG or AVI
     */
    public void InspectionJpegAvi(int offEndS) {
	List structJpegAvi = null;
	String ext = ".jpeg";
	String nameJfifAvi = "";
	byte[] markDQTS = null;
	byte[] jFEX = null;
	int jpegAviEnd = 0;
	long offSOS = 0;
	int off = getStartJFIF();
	int len = 2;
	int order = 1;
	int lenJpegAvi = 0;
	int lenSOS = 0;
	// Skips the two-byte start marker so that the searches below begin inside the image.
	off += len;
	jpegAviEnd = (int) Util.getAdrFirstFromBytes(off, offEndS - off, src,
		markEND);
	if (jpegAviEnd > 0) {
	    // A positive result is taken as the end marker's offset; adding 2 makes the end exclusive
	    // of that marker. For example, a start of 100 and a marker at 5000 give an end of 5002 and
	    // a length of 4902.
	    jpegAviEnd += 2;
	} else {
	    offSOS = Util.getAdrFirstFromBytes(off, offEndS - off, src, markSOS);
	    if (offSOS > 0) {
		// Without an end marker, the end is estimated as the SOS segment's length field offset
		// plus the length stored there.
		off = (int) offSOS + 2;
		lenSOS = (int) Util.getLongFromBytes(off, len, order, src);
		if (lenSOS > 0) {
		    jpegAviEnd = off + lenSOS;
		}
	    }
	}
	if (jpegAviEnd > 0) {
	    structJpegAvi = new ArrayList();
	    off = getStartJFIF() + 2;
	    len = 2;
	    markDQTS = Util.getBytesFromBytes(off, len, src);
	    // The branch is chosen by what follows the start marker: a DQT marker right after it gives
	    // "dcim". Otherwise the five bytes at start+6 are compared with the known magic arrays,
	    // and an unmatched value falls back to "nothihg" with a .jpeg extension.
	    if (Arrays.equals(markDQTS, markDQT)) {// Это jpeg из dcim
		nameJfifAvi = "dcim";
		ext = ".jpeg";
	    } else {
		off = getStartJFIF() + 6;
		len = 5;
		jFEX = Util.getBytesFromBytes(off, len, src);
		if (Arrays.equals(jFEX, JFIF_MAGICB)
			|| Arrays.equals(jFEX, Exif_MAGICB)) {
		    nameJfifAvi = "jfif";
		    ext = ".jpeg";
		} else if (Arrays.equals(jFEX, AVI_MAGICB)) {
		    nameJfifAvi = "avi1";
		    ext = ".avi";
		} else {
		    nameJfifAvi = "nothihg";
		    ext = ".jpeg";
		}
	    }
	    // The name is the prefix, an underscore, the start offset as eight lowercase hex digits,
	    // and the extension. A start of 0x1A2B gives "jfif_00001a2b.jpeg".
	    nameJfifAvi = nameJfifAvi
		    + "_"
		    + String.format("%08X", (long) getStartJFIF())
			    .toLowerCase() + ext;
	    lenJpegAvi = jpegAviEnd - getStartJFIF();
	    structJpegAvi.add(nameJfifAvi);
	    structJpegAvi.add(getStartJFIF());
	    structJpegAvi.add(lenJpegAvi);
	    this.setStructJFIFS(structJpegAvi);
	}
    }

    /**
     * Search jpeg
     * 
     * @param offEndS -
     *            End offset of block jpeg
     */
    public void InspectionJFIF(int offEndS) {

	byte[] markDQTS = null;
	byte[] jFEX = null;

	// Flat list of triples (marker bytes, offset, length), starting with the SOI triple, so its
	// size is always a multiple of 3.
	List structJFIFMarkerS = new ArrayList();
	int endJFIF = 0;
	int off;
	int len;
	int order;
	byte[] marker;
	int lenJFIF;
	off = getStartJFIF();
	len = 2;
	order = 1;
	marker = Util.getBytesFromBytes(off, len, getSrc());
	lenJFIF = len;// marker SOI
	structJFIFMarkerS.add(marker);
	structJFIFMarkerS.add(off);
	structJFIFMarkerS.add(lenJFIF);
	off += len;
	while (off < offEndS) {
	    len = 2;
	    marker = Util.getBytesFromBytes(off, len, getSrc());
	    if (this.getTypeMark(marker)) {
		if (Arrays.equals(marker, markSOS)) {
		    // найден начало маркера начало массива данных SOS
		    int startSOS = off;
		    off += len;
		    int lenHeaderSOS = (int) Util.getLongFromBytes(off, len,
			    order, getSrc());
		    // A header length of exactly 12 is the only case in which the compressed data is
		    // probed. After skipping the header, the offset is passed through alignLenLong with 4
		    // before the next two bytes are read.
		    if (lenHeaderSOS == 12) {
			off += lenHeaderSOS;
			// значит после SOS заголовка сразу идет сжатыые данные
			off = (int) Util.alignLenLong(off, 4);
			marker = Util.getBytesFromBytes(off, len, getSrc());
			if (Arrays.equals(marker, markSOI)) {
			    // найден следующий фал внутри этого же пакета
			    endJFIF = startSOS + len + lenHeaderSOS;
			    structJFIFMarkerS.add(markSOS);
			    structJFIFMarkerS.add(startSOS);
			    structJFIFMarkerS.add(lenHeaderSOS);
			    lenJFIF = lenJFIF + len + lenHeaderSOS;
			    break;
			} else {
			    endJFIF = (int) Util.getAdrFirstFromBytes(off,
				    offEndS - off, getSrc(), markEND);
			    if (endJFIF > 0) {
				// найден конец jfif EOI итоговая длина
				int lenMarkSOS = endJFIF - startSOS - len;
				structJFIFMarkerS.add(markSOS);
				structJFIFMarkerS.add(startSOS);
				structJFIFMarkerS.add(lenMarkSOS);
				structJFIFMarkerS.add(markEND);
				structJFIFMarkerS.add(endJFIF);
				structJFIFMarkerS.add(len);
				lenJFIF = lenJFIF + len + lenMarkSOS + len;
				break;
			    } else {
				// !!!!!!проверка на ошибочно найденный заголовок
				// SOS
				// проверить длину без маркера
				endJFIF = startSOS + len + lenHeaderSOS;
				// Measures the bytes between the end of the SOS header and the aligned offset. If
				// they are all zero, the header counts as real and this image ends there;
				// otherwise the code falls through to the generic segment step.
				len = off - endJFIF;
				int val = (int) Util.getLongFromBytes(endJFIF,
					len, order, getSrc());
				if (val != 0) {
				    // ошибочно найден не END а условные данные
				    endJFIF = -1;
				    // the walk goes on with the marker width again
				    len = 2;

				} else {
				    structJFIFMarkerS.add(markSOS);
				    structJFIFMarkerS.add(startSOS);
				    structJFIFMarkerS.add(lenHeaderSOS);
				    lenJFIF = lenJFIF + len + lenHeaderSOS;
				    break;

				}

			    }
			}
		    }
		}
		// For an ordinary marker, the recorded offset is that of its two-byte length field. With
		// DQT at 102 and a length of 67, the triple is (markDQT, 104, 67), the walk moves to 171,
		// and lenJFIF grows by 69.
		off += len;
		int lenMark = (int) Util.getLongFromBytes(off, len, order,
			getSrc());
		structJFIFMarkerS.add(marker);
		structJFIFMarkerS.add(off);
		structJFIFMarkerS.add(lenMark);
		off += lenMark;
		lenJFIF = lenJFIF + len + lenMark;
	    } // if(this.getTypeMark(marker)) {
	    else {
		// unknown marker: discard collected structure
		structJFIFMarkerS = new ArrayList();
		break;
	    }
	}

	if (structJFIFMarkerS.size() > 1) {
	    // build file name from the type marker after SOI

	    List structJFIF = new ArrayList();
	    String ext = ".jpeg";
	    String nameJFIF = "";
	    int startJFIF = 0;

	    off = getStartJFIF() + 2;
	    len = 2;
	    markDQTS = Util.getBytesFromBytes(off, len, src);
	    if (Arrays.equals(markDQTS, markDQT)) {// Это jpeg из dcim
		nameJFIF = "dcim";
		ext = ".jpeg";
	    } else {
		off = getStartJFIF() + 6;
		len = 5;
		jFEX = Util.getBytesFromBytes(off, len, src);
		if (Arrays.equals(jFEX, JFIF_MAGICB)
			|| Arrays.equals(jFEX, Exif_MAGICB)) {
		    nameJFIF = "jfif";
		    ext = ".jpeg";
		} else if (Arrays.equals(jFEX, AVI_MAGICB)) {
		    nameJFIF = "avi1";
		    ext = ".avi";
		} else {
		    nameJFIF = "nothihg";
		    ext = ".jpeg";
		}
	    }

	    // Index 1 holds the SOI offset, which equals getStartJFIF() because the SOI triple is
	    // always added first.
	    startJFIF = (Integer) structJFIFMarkerS.get(1);
	    nameJFIF = nameJFIF + "_"
		    + String.format("%08X", (long) startJFIF).toLowerCase()
		    + ext;
	    structJFIF.add(nameJFIF);
	    structJFIF.add(startJFIF);
	    structJFIF.add(lenJFIF);// длина по всем строкам
	    this.setStructJFIFS(structJFIF);
	}
    }

    public byte[] getSrc() {
	return src;
    }

    public void setSrc(byte[] src) {
	FormatJFIF.src = src;
    }

    public List getStructJFIFS() {
	return structJFIFS;
    }

    public void setStructJFIFS(List structJFIFS) {
	this.structJFIFS = structJFIFS;
    }

    public int getStartJFIF() {
	return startJFIF;
    }

    public void setStartJFIF(int startJFIF) {
	this.startJFIF = startJFIF;
    }

    /**
     * Besides the six fixed markers, it accepts every marker from markAPP0 to 15 above it (second
     * byte 0xe0 through 0xef) and the same range from markSOF0 (0xc0 through 0xcf). The APP range
     * is checked before the SOF range.
     */
    public boolean getTypeMark(byte[] mark) {
	boolean isMark = false;
	if (Arrays.equals(mark, markSOI))
	    isMark = true;
	else if (Arrays.equals(mark, markEND))
	    isMark = true;
	else if (Arrays.equals(mark, markSOS))
	    isMark = true;
	else if (Arrays.equals(mark, markDQT))
	    isMark = true;
	else if (Arrays.equals(mark, markDRI))
	    isMark = true;
	else if (Arrays.equals(mark, markCOM))
	    isMark = true;

	if (!isMark) {
	    byte[] markAPP = new byte[2];
	    for (int i = 0; i < 16; i++) {
		markAPP[0] = markAPP0[0];
		markAPP[1] = (byte) (markAPP0[1] + i);
		if (Arrays.equals(mark, markAPP)) {
		    isMark = true;
		    break;
		}
	    }
	}
	if (!isMark) {
	    byte[] markSOF = new byte[2];
	    for (int i = 0; i < 16; i++) {
		markSOF[0] = markSOF0[0];
		markSOF[1] = (byte) (markSOF0[1] + i);
		if (Arrays.equals(mark, markSOF)) {
		    isMark = true;
		    break;
		}
	    }

	}

	return isMark;
    }

}
