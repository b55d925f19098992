package org.synetor.file;

/**
 * Holds the start offset, count and lengths for the font resource, plus the three-byte GX0_MAGICB
 * marker.
 */
public class FontNovatek {

	private  static byte[] GX0_MAGICB=new byte[]{(byte)0x47,(byte)0x58,(byte)0x30};
	/**
	 * The start offset is a long so it can exceed int range; the count and lengths are ints.
	 */
	private long startMenuResFnt=0;
	private int  cntFnt=0;
	private int  lenMenuResFnt=0;
	private int  lenHeaderFnt=0;

	/**
	 * @return the startMenuResFnt
	 */
	public long getStartMenuResFnt() {
		return startMenuResFnt;
	}
	/**
	 * @return the gX0_MAGICB
	 */
	public static byte[] getGX0_MAGICB() {
		// Returns the shared static array itself, so writing into it changes it for every caller.
		return GX0_MAGICB;
	}

	/**
	 * @param startMenuResFnt the startMenuResFnt to set
	 */
	public void setStartMenuResFnt(long startMenuResFnt) {
		this.startMenuResFnt = startMenuResFnt;
	}
	/**
	 * @return the cntFnt
	 */
	public int getCntFnt() {
		return cntFnt;
	}

	/**
	 * @param cntFnt the cntFnt to set
	 */
	public void setCntFnt(int cntFnt) {
		this.cntFnt = cntFnt;
	}
	/**
	 * @return the lenMenuResFnt
	 */
	public int getLenMenuResFnt() {
		return lenMenuResFnt;
	}

	/**
	 * @param lenMenuResFnt the lenMenuResFnt to set
	 */
	public void setLenMenuResFnt(int lenMenuResFnt) {
		this.lenMenuResFnt = lenMenuResFnt;
	}

	/**
	 * @return the lenHeaderFnt
	 */
	public int getLenHeaderFnt() {
		return lenHeaderFnt;
	}

	/**
	 * @param lenHeaderFnt the lenHeaderFnt to set
	 */
	public void setLenHeaderFnt(int lenHeaderFnt) {
		this.lenHeaderFnt = lenHeaderFnt;
	}


}
