package org.synetor.file;

/**
 * Holds start offsets, count and lengths for the icon and palette resources, plus the GX3_MAGICB
 * and GXNull_MAGICB markers.
 */
public class IconNovatek {

	private  static byte[] GX3_MAGICB=new byte[]{(byte)0x47,(byte)0x58,(byte)0x33};
	private long startMenuResIcon;
	private int cntIcon;
	private int lenHeaderIcon;
	private int lenMenuResIcon;

	/**
	 * @return the startMenuResIcon
	 */
	public long getStartMenuResIcon() {
		return startMenuResIcon;
	}
	/**
	 * @param startMenuResIcon the startMenuResIcon to set
	 */
	public void setStartMenuResIcon(long startMenuResIcon) {
		this.startMenuResIcon = startMenuResIcon;
	}
	/**
	 * @return the cntIcon
	 */
	public int getCntIcon() {
		return cntIcon;
	}
	/**
	 * @param cntIcon the cntIcon to set
	 */
	public void setCntIcon(int cntIcon) {
		this.cntIcon = cntIcon;
	}
	/**
	 * @return the lenHeaderIcon
	 */
	public int getLenHeaderIcon() {
		return lenHeaderIcon;
	}
	/**
	 * @param lenHeaderIcon the lenHeaderIcon to set
	 */
	public void setLenHeaderIcon(int lenHeaderIcon) {
		this.lenHeaderIcon = lenHeaderIcon;
	}
	/**
	 * @return the lenMenuResIcon
	 */
	public int getLenMenuResIcon() {
		return lenMenuResIcon;
	}
	/**
	 * @param lenMenuResIcon the lenMenuResIcon to set
	 */
	public void setLenMenuResIcon(int lenMenuResIcon) {
		this.lenMenuResIcon = lenMenuResIcon;
	}

	/**
	 * @return the gX3_MAGICB
	 */
	public static byte[] getGX3_MAGICB() {
		// Returns the shared static array itself, so writing into it changes it for every caller.
		return GX3_MAGICB;
	}
	/**
	 * @return the startMenuResPal
	 */
	public long getStartMenuResPal() {
		return startMenuResPal;
	}
	/**
	 * @return the gXNull_MAGICB
	 */
	public static byte[] getGXNull_MAGICB() {
		return GXNull_MAGICB;
	}
	/**
	 * @param gXNull_MAGICB the gXNull_MAGICB to set
	 */
	public static void setGXNull_MAGICB(byte[] gXNull_MAGICB) {
		// Static, so this replaces the marker for all instances, not just this one.
		GXNull_MAGICB = gXNull_MAGICB;
	}
	/**
	 * This static field is set when the class loads, so it is ready before any accessor above can
	 * run, even though it is declared after them.
	 */
	private static byte[] GXNull_MAGICB=new byte[]{(byte)0x47,(byte)0x58,(byte)0x00};
	private long startMenuResPal=0;
	private int lenMenuResPal;


	/**
	 * @param startMenuResPal the startMenuResPal to set
	 */
	public void setStartMenuResPal(long startMenuResPal) {
		this.startMenuResPal = startMenuResPal;
	}
	/**
	 * @return the lenMenuResPal
	 */
	public int getLenMenuResPal() {
		return lenMenuResPal;
	}
	/**
	 * @param lenMenuResPal the lenMenuResPal to set
	 */
	public void setLenMenuResPal(int lenMenuResPal) {
		this.lenMenuResPal = lenMenuResPal;
	}




}
