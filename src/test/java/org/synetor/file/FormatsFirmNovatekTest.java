/*
 * Runs BCL1 compression through MainWindow and decompression through FormatsFirmNovatek on a
 * generated 5000-byte buffer and on the TestFw image, and checks the checksum helpers. One static
 * window is shared by all tests. The compression choice set by jItemisComp_33ActionPerformed stays
 * on that window, so the first test sets it back to true when it ends.
 */
package org.synetor.file;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.synetor.main.MainWindow;
import org.synetor.main.TestFw;
import org.synetor.utils.Util;

/** BCL1 compression and decompression and the checksum (KS), as the Service menu runs them. */
public class FormatsFirmNovatekTest {

	@TempDir
	File dir;
	static MainWindow w;
	static byte[] plain;

	@BeforeAll
	static void window() throws Exception {
		Util.getPropJNovMain();
		w = new MainWindow();
		plain = new byte[5000];
		for (int i = 0; i < plain.length; i++) {
			// Every seventh byte takes its own index and the rest take i/100, which gives long
			// repeated runs mixed with changing bytes.
			plain[i] = (byte) (i % 7 == 0 ? i : i / 100);
		}
	}

	@Test
	void compressWritesTheHeaderAndDecompressGivesTheBytesBack() throws Exception {
		for (boolean f33 : new boolean[] { true, false }) {
			w.jItemisComp_33ActionPerformed(f33);
			byte[] comp = w.btnCompressBytesBCL1(plain, 4);
			// Checked header layout: tag at 0, the value 9 in the two bytes at 6, the plain length
			// at 8 and the body length at 12. body length = comp.length - 16, so the header is 16
			// bytes.
			assertEquals("BCL1", new String(comp, 0, 4, "ISO8859_1"));
			assertEquals(9, Util.getLongFromBytes(6, 2, 1, comp));
			assertEquals(plain.length, Util.getLongFromBytes(8, 4, 1, comp));
			assertEquals(comp.length - 16, Util.getLongFromBytes(12, 4, 1, comp));

			FormatsFirmNovatek dec = new FormatsFirmNovatek(w, comp);
			assertEquals(0, dec.getBcl1Off());
			File out = new File(dir, "dec" + f33);
			// The second argument is the header offset. The result is the count of decoded bytes
			// written.
			assertEquals(plain.length, dec.unCompBCL1(out.getPath(), 0));
			// an existing output file is overwritten
			assertEquals(plain.length, dec.unCompBCL1(out.getPath(), 0));
			assertArrayEquals(plain, Files.readAllBytes(out.toPath()));

			// a length that is no multiple of 4
			byte[] odd = java.util.Arrays.copyOf(plain, 4999);
			new FormatsFirmNovatek(w, w.btnCompressBytesBCL1(odd, 4)).unCompBCL1(out.getPath(), 0);
			assertArrayEquals(odd, Files.readAllBytes(out.toPath()));
			assertEquals(0, FormatsFirmNovatek.compBCL1(new byte[64], f33).get(1));
		}
		w.jItemisComp_33ActionPerformed(true);
	}

	@Test
	void decompressWithFirmwareFindsTheBodyBehindTheHeader() throws Exception {
		byte[] fw = TestFw.image(false);
		byte[] comp = w.btnCompressBytesBCL1(fw, 4);
		// With -1 the constructor sets getTypeStartBCL1. A buffer that starts with the header must
		// give TYPESTARTBCL_1.
		FormatsFirmNovatek dec = new FormatsFirmNovatek(w, comp, -1);
		assertEquals(FormatsFirmNovatek.getTYPESTARTBCL_1(), dec.getTypeStartBCL1());
		File out = new File(dir, "fw_dec");
		assertTrue(dec.unCompBCL1(out.getPath()) > 0);
		assertArrayEquals(fw, Files.readAllBytes(out.toPath()));

		// a block that follows the compressed body at the next 0x1000 boundary
		int next = (comp.length + 0xFFF) / 0x1000 * 0x1000;
		byte[] two = java.util.Arrays.copyOf(comp, next + 0x100);
		java.util.Arrays.fill(two, next, two.length, (byte) 0x5A);
		new FormatsFirmNovatek(w, two, -1).unCompBCL1(out.getPath());
		byte[] dec2 = Files.readAllBytes(out.toPath());
		// Expected output: the decoded image, then the gap from the body end to the boundary, then
		// the 0x100 trailing bytes as they are.
		assertEquals(fw.length + next - comp.length + 0x100, dec2.length);
		assertArrayEquals(fw, java.util.Arrays.copyOf(dec2, fw.length));
		// The gap comes out as 0xFF bytes, and the trailing block keeps its 0x5A.
		assertEquals((byte) 0xFF, dec2[fw.length]);
		assertEquals(0x5A, dec2[dec2.length - 0x100]);
	}

	@Test
	void aFileWithoutBcl1IsRefused() throws Exception {
		// -1 means no BCL1 header was found.
		assertEquals(-1, new FormatsFirmNovatek(w, plain).getBcl1Off());
		assertTrue(new FormatsFirmNovatek(w, plain, -1).getTypeStartBCL1() <= 0);
		FormatsFirmNovatek none = new FormatsFirmNovatek(w, plain);
		// Decompressing at an offset with no header must throw IOException.
		assertThrows(java.io.IOException.class, () -> none.unCompBCL1(new File(dir, "x").getPath(), plain.length - 8));
		byte[] lying = w.btnCompressBytesBCL1(plain, 4);
		// The body length at 12 becomes the whole file length, 16 bytes more than the file holds
		// after the header, which must also be refused.
		System.arraycopy(Util.getLongToBytes(lying.length, 4), 0, lying, 12, 4);
		assertThrows(java.io.IOException.class,
				() -> new FormatsFirmNovatek(w, lying).unCompBCL1(new File(dir, "y").getPath(), 0));
	}

	@Test
	void checksumFromTheBaseValueOfACorrectFileMatchesItsKs() throws Exception {
		byte[] fw = TestFw.image(false);
		// The KS sits at KSNOARC_OFFSET past 0x200. skip is passed to both helpers as that
		// position.
		int skip = 0x200 + FormatsFirmNovatek.getKSNOARC_OFFSET();
		int base = FormatsFirmNovatek.calcBaseValNovatec(fw, skip);
		// The base value computed from the image must give back the KS of 0x1234 that the image
		// holds.
		assertEquals(0x1234, FormatsFirmNovatek.calcChecksumNovatec(fw, base, skip));
		fw[0x9000] = 1;
		int ks = FormatsFirmNovatek.calcChecksumNovatec(fw, base, skip);
		// The expected KS after the change is 0x1234 - 1 masked to 16 bits, i.e. 0x1233.
		assertEquals((0x1234 - 1) & 0xFFFF, ks);
		// With the new KS stored at skip, the file is consistent again, so the same base value
		// comes out.
		System.arraycopy(Util.getLongToBytesRev(ks, 2), 0, fw, skip, 2);
		assertEquals(base, FormatsFirmNovatek.calcBaseValNovatec(fw, skip));
	}
}
