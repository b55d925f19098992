package org.synetor.main;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

/** Writes a small firmware image in the layout of ../shared/tools/mkfw.py. */
public final class TestFw {

	static final int KS_OFF = 0x200 + 30;
	static final int BITRATE = 0x8000;

	private TestFw() {
	}

	public static byte[] image(boolean don) throws IOException {
		return image(don, "Movie", "Photo", "Setup", "Exit");
	}

	/** The image with the given texts in its first language. */
	public static byte[] image(boolean don, String... lang0) throws IOException {
		ByteBuffer fw = ByteBuffer.allocate(0x10000).order(ByteOrder.LITTLE_ENDIAN);
		for (int i = 0; i < 0x100; i += 4) {
			put(fw, i, new byte[] { 0x18, (byte) 0xf0, (byte) 0x9f, (byte) 0xe5 });
		}
		int h = 0x200;
		put(fw, h, "NT96660\0BIOSV00120180414");
		fw.putInt(h + 24, 0x10000);
		put(fw, h + 28, "\u0055\u00aa");
		fw.putShort(h + 30, (short) 0x1234);
		put(fw, 0x400, "STRGINFO");
		put(fw, 0x440, don ? "SYN_DON_V2.0" : "SYN_CUR_V1.0");
		put(fw, 0x800, jpeg(don ? Color.BLUE : Color.RED));
		int pos = 0x2000;
		pos = put(fw, pos, block("GX3\u0008", don ? icon(16, 10, 2) : icon(10, 6, 1), don ? icon(12, 8, 5) : icon(8, 4, 3)));
		byte[] pal = new byte[0x400];
		for (int i = 0; i < 256; i++) {
			pal[i * 4] = (byte) (i * 37);
			pal[i * 4 + 1] = (byte) (128 + (i % 16) * 4);
			pal[i * 4 + 2] = (byte) (128 - (i % 8) * 8);
			pal[i * 4 + 3] = (byte) 255;
		}
		pos = put(fw, pos, pal);
		pos = put(fw, pos, block("GX0\u0001", glyph(8, 12, 12), glyph(10, 16, 20), glyph(6, 12, 12))) + 16;
		String[][] langs = { lang0, { "Video", "Foto", "Menu", "Ende" },
				{ "Film", "Image", "Reglage", "Sortie" } };
		for (String[] l : langs) {
			byte[][] t = new byte[l.length + (don ? 1 : 0)][];
			for (int i = 0; i < t.length; i++) {
				t[i] = txt(i < l.length ? l[i] + (don ? "D" : "") : "Extra");
			}
			pos = put(fw, pos, block("GXB\u0001", t)) + 8;
		}
		int[][] rows = { { 1920, 1080, 30, 1800000, 1 }, { 1280, 720, 60, 1500000, 1 }, { 1280, 720, 30, 1000000, 1 },
				{ 848, 480, 30, 600000, 1 }, { 640, 480, 30, 500000, 0 } };
		pos = BITRATE;
		for (int[] r : rows) {
			for (int v : r) {
				fw.putInt(pos, v);
				pos += 4;
			}
		}
		return fw.array();
	}

	static File write(File dir, String name, byte[] data) throws IOException {
		File f = new File(dir, name);
		Files.write(f.toPath(), data);
		return f;
	}

	static int word(byte[] b, int off) {
		return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt(off);
	}

	private static int put(ByteBuffer fw, int pos, String s) {
		return put(fw, pos, s.getBytes(StandardCharsets.ISO_8859_1));
	}

	private static int put(ByteBuffer fw, int pos, byte[] b) {
		for (int i = 0; i < b.length; i++) {
			fw.put(pos + i, b[i]);
		}
		return (pos + b.length + 3) / 4 * 4;
	}

	static byte[] jpeg(Color c) throws IOException {
		BufferedImage img = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 24; x++) {
			for (int y = 0; y < 16; y++) {
				img.setRGB(x, y, c.getRGB());
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "jpg", out);
		return out.toByteArray();
	}

	/** GX block: magic, "GX\xf0\0", 0 0, count, count x (off, len) relative to byte 4, then data; null is an empty entry. */
	static byte[] block(String magic, byte[]... items) {
		int head = 12 + 8 * items.length;
		ByteBuffer table = ByteBuffer.allocate(8 * items.length).order(ByteOrder.LITTLE_ENDIAN);
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		for (byte[] it : items) {
			if (it == null) {
				table.putInt(-1).putInt(0);
				continue;
			}
			table.putInt(head + data.size() - 4).putInt(it.length);
			data.write(it, 0, it.length);
			while (data.size() % 4 != 0) {
				data.write(0);
			}
		}
		ByteBuffer b = ByteBuffer.allocate(head + data.size()).order(ByteOrder.LITTLE_ENDIAN);
		b.put(magic.getBytes(StandardCharsets.ISO_8859_1)).put(new byte[] { 'G', 'X', (byte) 0xf0, 0, 0, 0 });
		b.putShort((short) items.length).put(table.array()).put(data.toByteArray());
		return b.array();
	}

	static byte[] icon(int w, int h, int seed) {
		int w4 = (w + 3) / 4 * 4;
		ByteBuffer b = ByteBuffer.allocate(4 + w4 * h).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) w).putShort((short) h);
		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w4; x++) {
				b.put((byte) ((x * 7 + y * 13 + seed) % 8));
			}
		}
		return b.array();
	}

	private static byte[] glyph(int w, int h, int n) {
		return ByteBuffer.allocate(4 + n).order(ByteOrder.LITTLE_ENDIAN).putShort((short) w).putShort((short) h).array();
	}

	private static byte[] txt(String s) {
		byte[] t = s.getBytes(StandardCharsets.UTF_16LE);
		byte[] b = Arrays.copyOf(new byte[] { (byte) 0xff, (byte) 0xfe }, t.length + 4);
		System.arraycopy(t, 0, b, 2, t.length);
		return b;
	}
}
