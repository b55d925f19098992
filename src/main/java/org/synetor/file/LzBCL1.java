/*
 * Compresses byte arrays with a marker-escaped LZ77 scheme and decodes them again. Each compressor
 * counts byte frequencies and picks the least frequent value as the marker, written as the first
 * output byte. It then emits literals, where a literal equal to the marker becomes marker plus 0,
 * or match tokens made of the marker, a variable-size length and a variable-size back offset.
 * LZ_Compress finds matches by trying every offset, while the other compressors walk a jump table
 * that links each position to the previous one with the same two-byte key. LZ_Uncompress reverses
 * the format, reading sizes with _LZ_ReadVarSize. Apart from the offset limits read from fields,
 * the codec methods keep no state between calls.
 */
package org.synetor.file;

import java.io.PrintWriter;
import java.io.Reader;

import org.synetor.utils.Util;

public class LzBCL1  {

	public static final int DEFAULT_BUFF_SIZE = 1024;
	
	protected Reader mIn;
	protected PrintWriter mOut;

	protected StringBuffer mSearchBuffer;
	protected int mBufferSize;
	/**
	 * Farthest offset LZ_Compress tries, inclusive, and the strict bound on candidate distance in
	 * LZ_CompressBCL1_34.
	 */
	int LZ_MAX_OFFSET = 100000;
	/**
	 * LZ_CompressBCL1_33 skips the search when the nearest candidate is more than this minus one
	 * (999999) bytes back.
	 */
	int LZBCL1_MAX_OFFSET = 1000000;

	/**
	 * Counts how far two runs agree, starting at index minlen because callers have already matched
	 * the first minlen bytes. It returns a value from minlen to maxlen, or minlen when maxlen is
	 * lower. With minlen 2, maxlen 6 and a first difference at index 4, it returns 4.
	 */
	static int _LZ_StringCompare(byte[] str1, int str1Ptr, byte[] str2, int str2Ptr, int minlen, int maxlen){
		int len = minlen;
		while (len < maxlen && str1[str1Ptr+len] == str2[str2Ptr+len]) {
			len++;
		}
		return len;
	}
		
	/**
	 * Writes x as big-endian seven-bit groups into buf at outPos, with 0x80 on every byte but the
	 * last. It returns the byte count (1 to 5) and leaves advancing the caller's position to the
	 * caller. For x = 200 it writes 0x81, 0x48 and returns 2.
	 */
	static  int _LZ_WriteVarSize(int x, byte[] buf,int  outPos){
		// Shifting right by 3 puts bits 28 to 34 of x, the fifth group, in the top seven bits of
		// y. Each left shift by 7 brings the next lower group there, so one byte is dropped per
		// empty leading group, down to a minimum of one byte.
		int y = x >> 3;
		int num_bytes = 5;
		while (num_bytes >= 2 && (y & 0xFE000000L) == 0) {
			y <<= 7;
			num_bytes--;
		}
		for (int i = num_bytes - 1; i >= 0; --i){
			int b = (x >> (i * 7)) & 0x7F;
			if (i > 0){
				b |= 0x80;
			}
			buf[outPos] = (byte) b;
			outPos++;
		}
		return num_bytes;		
	}

	/**
	 * Reverses _LZ_WriteVarSize by gathering seven bits per byte until a byte without 0x80. It
	 * puts the value in x[0] and the bytes consumed in x[1], so x needs two slots. Reading 0x81
	 * 0x48 yields 200 and 2.
	 */
	public int _LZ_ReadVarSize(int[] x, byte[] buf,int inpos){
		int b,y;
		y=0;
		int num_bytes = 0;
		do {
			// b is sign-extended, but the 0x7F mask and the 0x80 test look only at the low eight
			// bits, so the sign has no effect.
			b = buf[inpos++];
			y = (y << 7) | (b & 0x7f);
			num_bytes++;
		} while ((b & 0x80) != 0);
		x[0] = y;
		x[1] = num_bytes;
		return num_bytes;
	}

	/**
	 * Tries every back offset from 3 up to min(inpos, LZ_MAX_OFFSET) at each position. Only a
	 * strictly longer match replaces the best, so the smallest offset wins ties. It returns the
	 * bytes written, or 0 for empty input, and writes out without bounds checks.
	 */
	int LZ_Compress(byte[] in, byte[] out, int insize) {
		int[] histogram = new int[256];
		int ptr1 = 0;
		int ptr2 = 0;
		if (insize < 1) {
			return 0;
		}
		for (int i = 0; i < insize; i++) {
			int k = in[i] & 0xFF;
			histogram[k]++;
		}
		// the least frequent byte value becomes the marker
		short marker = 0;
		for (int i = 1; i < 256; i++) {
			if (histogram[i] < histogram[marker]) {
				marker = (short) i;
			}
		}
		// The decoder reads this byte to learn the marker.
		out[0] = (byte) marker;
		int inpos = 0;
		int outpos = 1;
		int bytesleft = insize;
		do {
			int maxoffset;
			if (inpos > LZ_MAX_OFFSET) {
				maxoffset = LZ_MAX_OFFSET;
			} else {
				maxoffset = inpos;
			}
			ptr1 = inpos;
			// Starting at 3 records only matches of 4 or more bytes; with no match bestlength
			// stays 3 and a literal is written.
			int bestlength = 3;
			int bestoffset = 0;
			for (int offset = 3; offset <= maxoffset; offset++) {
				ptr2 = ptr1 - offset;
				// A longer match must also agree at index bestlength, so this one-byte test
				// rejects most candidates before the full compare. No longer match fits once
				// bestlength reaches bytesleft.
				if (bestlength < bytesleft && in[ptr1] == in[ptr2] && in[ptr1 + bestlength] == in[ptr2 + bestlength]) {
					// Capping the length at the offset keeps the source run entirely before ptr1.
					// Because a kept length must exceed 3, offset 3 can never win.
					int maxlength = bytesleft < offset ? bytesleft : offset;
					int length = _LZ_StringCompare(in, ptr1, in, ptr2, 0, maxlength);
					if (length > bestlength) {
						bestlength = length;
						bestoffset = offset;
					}
				}
			}
			// A token costs a marker byte, one length byte (lengths below 128) and 1 to 4 offset
			// bytes, so a match is kept only when the token is shorter than the bytes it replaces.
			// That means length 4 needs offset ≤0x7F, 5 ≤0x3FFF, 6 ≤0x1FFFFF and 7 ≤0xFFFFFFF, and
			// 8 or more is always kept. For example, length 5 at offset 20000 needs 3 offset
			// bytes, so only one literal is written and the search repeats at the next position.
			if (bestlength < 8 && (bestlength != 4 || bestoffset > 0x7F) && (bestlength != 5 || bestoffset > 0x3FFF)
					&& (bestlength != 6 || bestoffset > 0x1FFFFF) && (bestlength != 7 || bestoffset > 0xFFFFFFF)) {
				short symbol = (short) (in[inpos++] & 0xFF);
				out[outpos++] = (byte) symbol;
				if (symbol == marker) {
					// Match lengths are at least 4, so a token's first length byte is never 0, and
					// the decoder reads marker-then-0 as an escaped literal.
					out[outpos++] = 0;
				}
				bytesleft--;
			} else {
				out[outpos++] = (byte) marker;
				// Each call returns its byte count, which moves outpos past the length and then
				// the offset.
				outpos += _LZ_WriteVarSize(bestlength, out, outpos);
				outpos += _LZ_WriteVarSize(bestoffset, out, outpos);
				inpos += bestlength;
				bytesleft -= bestlength;
			}
		} while (bytesleft > 3);
		for (; inpos < insize; inpos++) {
			if ((in[inpos] & 0xFF) == marker) {
				out[outpos++] = (byte) marker;
				out[outpos++] = 0;
			} else {
				out[outpos++] = in[inpos];
			}
		}
		return outpos;
	}
	
	/**
	 * Uses the same format and decision rule as LZ_Compress, but takes candidates from a jump
	 * table, nearest first, while their distance stays below LZ_MAX_OFFSET. It returns the bytes
	 * written, or 0 for empty input.
	 */
	int LZ_CompressBCL1_34(byte[] in, byte[] out, int insize) {
		int[] histogram = new int[259];
		int inposCur = 0;
		int inposCand = 0;
		if (insize < 1) {
			return 0;
		}

		// build jump table: previous position of the same two-byte sequence
		int[] jumptable = new int[insize];
		// Maps each 16-bit key to the latest position seen so far, with -1 meaning none yet.
		int[] lastindex = new int[65536];
		int lastInpos = 0;
		int i;
		for (i = 0; i < lastindex.length; i++) {
			lastindex[i] = -1;
		}
		for (i = 0; i < jumptable.length; i++) {
			jumptable[i] = -1;
		}
		// Stops one short of the end because the last position has no second byte; its entry stays
		// -1.
		for (i = 0; i < jumptable.length - 1; i++) {
			int symbols = (int) Util.getLongFromBytes(i, 2, 0, in);
			int index = lastindex[symbols];
			lastindex[symbols] = i;
			jumptable[i] = index;
		}

		for (i = 0; i < insize; i++) {
			histogram[in[i] & 0xFF]++;
		}
		// the least frequent byte value becomes the marker
		short marker = 0;
		for (i = 1; i < 256; i++) {
			if (histogram[i] < histogram[marker]) {
				marker = (short) i;
			}
		}
		out[0] = (byte) marker;
		int inpos = 0;
		int outpos = 1;
		int bytesleft = insize;
		do {
			inposCur = inpos;
			int bestlength = 3;
			int bestoffset = 0;
			// Candidates share their first two bytes with the current position, so the compare
			// below starts at index 2. Chains only lead farther back, so the distance test ends
			// the walk.
			for (int index = jumptable[inpos]; index != -1 && inpos - index < LZ_MAX_OFFSET; index = jumptable[index]) {
				inposCand = index;
				// Reaching the array end stops this search. Setting lastInpos also ends the main
				// loop after this step, leaving the remaining bytes to the literal tail.
				if (inposCand + bestlength >= in.length || inposCur + bestlength >= in.length) {
					lastInpos = in.length;
					break;
				}
				// A candidate that differs at index bestlength cannot beat the current best, so it
				// is skipped without a full compare.
				if (in[inposCand + bestlength] == in[inposCur + bestlength]) {
					int offset = inpos - index;
					int maxlength = bytesleft < offset ? bytesleft : offset;
					int length = _LZ_StringCompare(in, inposCur, in, inposCand, 2, maxlength);
					if (length > bestlength) {
						bestlength = length;
						bestoffset = offset;
					}
				}
			}
			if (bestlength < 8 && (bestlength != 4 || bestoffset > 0x7F) && (bestlength != 5 || bestoffset > 0x3FFF)
					&& (bestlength != 6 || bestoffset > 0x1FFFFF) && (bestlength != 7 || bestoffset > 0xFFFFFFF)) {
				short symbol = (short) (in[inpos++] & 0xFF);
				out[outpos++] = (byte) symbol;
				if (symbol == marker) {
					out[outpos++] = 0;
				}
				bytesleft--;
			} else {
				out[outpos++] = (byte) marker;
				outpos += _LZ_WriteVarSize(bestlength, out, outpos);
				outpos += _LZ_WriteVarSize(bestoffset, out, outpos);
				inpos += bestlength;
				bytesleft -= bestlength;
			}
		} while (bytesleft > 3 && lastInpos < in.length);
		for (; inpos < insize; inpos++) {
			if ((in[inpos] & 0xFF) == marker) {
				out[outpos++] = (byte) marker;
				out[outpos++] = 0;
			} else {
				out[outpos++] = in[inpos];
			}
		}
		return outpos;
	}
	
	/**
	 * Uses the same search, decision rule and token layout as LZ_CompressBCL1_33 but reads in
	 * directly. The probe adds a check of inposCur + bestlength against insize, the distance limit
	 * is the literal 999999, and trace lines go to standard output. It returns the bytes written.
	 */
	int cdecl_compress01_sub_402490(byte[] in, byte[] out, int insize){
		int len = 0;
		int bestoffset = 0;
		int bestlength = 0;
		int[] histogram = new int[259];
		int[] lastindex = new int[65536];
		boolean skip = false;
		boolean mismatch = false;
		boolean emitMatch = false;
		boolean otherLength = false;
		boolean advance = false;
		int[] jumptable = new int[insize];

		for (int cur = 0; cur < 65536; cur++){
			lastindex[cur] = -1;
		}

		// build jump table: previous position of the same two-byte sequence
		if (insize > 0){
			int pos = 0;
			do {
				int a = (int) Util.getLongFromBytes(pos, 2, 0, in);
				int cur = lastindex[a];
				lastindex[a] = pos;
				jumptable[pos++] = cur;
			} while (pos != insize - 1);
		}
		// A new int array holds zeros, which would read as a link to position 0, so the last entry
		// is set to -1 explicitly.
		jumptable[insize - 1] = -1;

		int p = 0;
		do {
			int value = in[p++] & 0xFF;
			histogram[value]++;
		} while (p != insize);

		// the least frequent byte value becomes the marker
		int marker = 0;
		int sym = 1;
		do {
			if (histogram[sym] < histogram[marker]) {
				marker = sym;
			}
		} while (++sym != 256);

		for (int i = 497; i <= 656 && i < insize; i++) {
			System.out.println("i=" + i + "/" + String.format("%04X", i & 0xFFFF).toLowerCase() + " v40=" + jumptable[i]
					+ "/" + String.format("%04X", jumptable[i] & 0xFFFF).toLowerCase() + " #0");
		}

		int outpos = 0;
		out[outpos] = (byte) marker;
		System.out.println("v36=" + outpos + "/" + String.format("%04X", outpos & 0xFFFF).toLowerCase() + " v34=" + marker
				+ "/" + String.format("%04X", marker & 0xFFFF).toLowerCase() + " #1");
		int inpos = 0;
		outpos++;
		int bytesleft = insize;
		do {
			int cand = jumptable[inpos];
			int inposCur = inpos;
			skip = false;
			if (cand == -1){
				skip = true;
			}
			if (!skip) {
				int offset = inpos - cand;
				// When the nearest candidate is too far back, no search runs and this byte goes
				// out as a literal.
				if (inpos - cand > 999999){
					skip = true;
				}
				if (!skip) {
					bestoffset = 0;
					bestlength = 3;
					do {
						int inposCand = cand;
						mismatch = false;
						// The insize check comes first, so the short-circuit keeps the probe
						// inside in.
						if (inposCur + bestlength >= insize || in[cand + bestlength] != in[inposCur + bestlength]){
							mismatch = true;
						}
						if (!mismatch) {
							int maxlength = offset;
							if (offset > bytesleft) {
								maxlength = bytesleft;
							}
							if (maxlength > 2 && in[inposCur + 2] == in[inposCand + 2]) {
								len = 2;
								while (++len != maxlength && in[inposCur + len] == in[len + inposCand]) {
								}
							} else {
								len = 2;
							}
						}
						advance = false;
						if (bestlength >= len || mismatch) {
							mismatch = false;
							int next = jumptable[cand];
							cand = next;
							if (cand == -1) {
								break;
							}
							advance = true;
						}
						if (!advance) {
							bestlength = len;
							int next = jumptable[cand];
							cand = next;
							bestoffset = offset;
							if (cand == -1){
								break;
							}
						}
						advance = false;
						offset = inpos - cand;
					} while (inpos - cand <= 999999);
					emitMatch = false;
					if (bestlength > 7){
						emitMatch = true;
					}
					if (!emitMatch) {
						if (bestlength != 4) {
							if (bestlength == 5) {
								if (bestoffset <= 16383){
									emitMatch = true;
								}
							} else {
								otherLength = false;
								if (bestlength != 6) {
									otherLength = true;
								}
								if (!otherLength && bestoffset <= 2097151){
									emitMatch = true;
								}
							}
							if (!otherLength && !emitMatch){
								skip = true;
							}
						}
						if (!otherLength && !skip && !emitMatch && bestoffset <= 127) {
							emitMatch = true;
						}
					}
					otherLength = false;
				}
			}
			// Length 7 is accepted here when its offset fits four groups. The !skip term stops
			// stale bestlength and bestoffset values from an earlier position from being used.
			if (bestlength == 7 && bestoffset <= 268435455 && !skip || emitMatch){
				emitMatch = false;
				out[outpos] = (byte) marker;
				System.out.println("v36=" + outpos + "/" + String.format("%04X", outpos & 0xFFFF).toLowerCase() + " v34="
						+ marker + "/" + String.format("%04X", marker & 0xFFFF).toLowerCase() + " #4");
				if (outpos >= 6097) {
					System.out.println();
				}

				// variable-size length
				int lengthPos = outpos + 1;
				int lengthBytes = 5;
				int lengthHigh = bestlength >> 3;
				// Counts the seven-bit groups the length needs, from 5 down to 1, as
				// _LZ_WriteVarSize does.
				if ((bestlength >> 3 & 0x1E000000L) == 0L) {
					lengthBytes = 4;
					if ((lengthHigh << 7 & 0xFE000000L) == 0L){
						lengthBytes = 3;
						if ((lengthHigh << 14 & 0xFE000000L) == 0L) {
							lengthBytes = 2;
							if ((lengthHigh << 21 & 0xFE000000L) < 1L){
								lengthBytes--;
							}
						}
					}
				}
				int writePos = lengthPos;
				int shift = 7 * lengthBytes - 7;
				int septet = bestlength >> shift & 0x7F;
				lengthDone: {
					if (7 * lengthBytes != 7) {
						int once = 1;
						do {
							if (once != 1) {
								break lengthDone;
							}
							shift -= 7;
							out[writePos] = (byte) ((septet | 0x80) & 0xFF);
							System.out.println("v20=" + writePos + "/" + String.format("%04X", writePos & 0xFFFF).toLowerCase()
									+ " v22=" + (septet | 0x80) + "/"
									+ String.format("%04X", (septet | 0x80) & 0xFF).toLowerCase() + " #6");
							if (shift == -7) {
								break lengthDone;
							}
							writePos++;
							septet = bestlength >> shift & 0x7F;
						} while (shift != 0);
						out[writePos] = (byte) septet;
						System.out.println("v20=" + writePos + "/" + String.format("%04X", writePos & 0xFFFF).toLowerCase()
								+ " v22=" + septet + "/" + String.format("%04X", septet & 0xFFFF).toLowerCase() + " #7");
					} else {
						out[writePos] = (byte) septet;
					}
				}

				// variable-size offset
				int offsetPos = lengthBytes + lengthPos;
				int offsetHigh = bestoffset >> 3;
				int offsetBytes = 5;
				if ((bestoffset >> 3 & 0x1E000000) == 0) {
					offsetBytes = 4;
					if ((offsetHigh << 7 & 0xFE000000L) == 0L){
						offsetBytes = 3;
						if ((offsetHigh << 14 & 0xFE000000L) == 0L) {
							offsetBytes = 2;
							if ((offsetHigh << 21 & 0xFE000000L) < 1L){
								offsetBytes--;
							}
						}
					}
				}
				int writePos2 = offsetPos;
				int shift2 = 7 * offsetBytes - 7;
				int septet2 = bestoffset >> shift2 & 0x7F;
				offsetDone: {
					if (7 * offsetBytes != 7) {
						int once = 1;
						do {
							if (once != 1) {
								break offsetDone;
							}
							shift2 -= 7;
							out[writePos2] = (byte) ((septet2 | 0x80) & 0xFF);
							if (shift2 == -7) {
								break offsetDone;
							}
							writePos2++;
							septet2 = bestoffset >> shift2 & 0x7F;
						} while (shift2 != 0);
						out[writePos2] = (byte) septet2;
					} else {
						out[writePos2] = (byte) septet2;
						System.out.println("v26=" + writePos2 + "/" + String.format("%04X", writePos2 & 0xFFFF).toLowerCase()
								+ " v28=" + septet2 + "/" + String.format("%04X", septet2 & 0xFFFF).toLowerCase() + " #8_1");
					}
				}
				inpos += bestlength;
				outpos = offsetPos + offsetBytes;
				bytesleft -= bestlength;
			} else {
				skip = false;
				int symbol = in[inposCur] & 0xFF;
				out[outpos] = (byte) (in[inposCur] & 0xFF);
				if (outpos >= 6097) {
					System.out.println("v36=" + outpos + "/" + String.format("%04X", outpos & 0xFFFF).toLowerCase() + " v41="
							+ in[inposCur] + "/" + String.format("%04X", in[inposCur] & 0xFFFF).toLowerCase() + " #2");
					System.out.print("");
				}
				// escapePos is the byte after the literal. It receives the 0 only when the literal
				// equals the marker.
				int escapePos = outpos++ + 1;
				if (marker == symbol) {
					out[escapePos] = 0;
					System.out.println("v32=" + escapePos + "/" + String.format("%04X", escapePos & 0xFFFF).toLowerCase()
							+ " a2=" + 0 + "/" + String.format("%04X", 1).toLowerCase() + " #3");
					outpos = escapePos + 1;
				}
				inpos++;
				bytesleft--;
			}
		} while (bytesleft > 3);
		// Copies the last three or fewer bytes as escaped literals.
		if (insize > inpos) {
			int pos = inpos;
			do {
				int value = in[pos] & 0xFF;
				if (marker == value) {
					out[outpos] = (byte) value;
					out[outpos + 1] = 0;
					outpos += 2;
				} else {
					out[outpos++] = (byte) value;
				}
				pos++;
			} while (insize > ++inpos);
		}
		return outpos;
	}

	/**
	 * Jump-table compressor, written as flag-driven branches, that gives the same token rule as
	 * LZ_Compress. It returns the bytes written, or 0 for empty input. The var-size encoding is
	 * inlined and produces the same bytes as _LZ_WriteVarSize.
	 */
	int LZ_CompressBCL1_33(byte[] inPut, byte[] out, int insize) {
		if (insize < 1) {
			return 0;
		}
		int len = 0;
		int bestoffset = 0;
		int bestlength = 0;
		int[] histogram = new int[259];
		int[] lastindex = new int[65536];
		int[] jumptable = new int[insize];
		// working copy with slack so that look-ahead reads stay inside the array
		byte[] in = new byte[insize + 512];
		System.arraycopy(inPut, 0, in, 0, insize);
		// Only the padded copy is read from here on; clearing the local does not affect the
		// caller's array.
		inPut = null;
		boolean skip = false;
		boolean mismatch = false;
		boolean emitMatch = false;
		boolean otherLength = false;
		boolean advance = false;

		for (int i = 0; i < lastindex.length; i++) {
			lastindex[i] = -1;
		}

		// build jump table: previous position of the same two-byte sequence
		for (int i = 0; i < jumptable.length - 1; i++) {
			int symbols = (int) Util.getLongFromBytes(i, 2, 0, in);
			int ind = lastindex[symbols];
			lastindex[symbols] = i;
			jumptable[i] = ind;
		}
		// Zero is a valid position, so the last entry, which the loop never sets, gets -1 and a
		// search starting there finds no candidate.
		jumptable[insize - 1] = -1;

		for (int p = 0; p < insize; p++) {
			histogram[in[p] & 0xFF]++;
		}
		// the least frequent byte value becomes the marker
		int marker = 0;
		for (int i = 1; i < 256; i++) {
			if (histogram[i] < histogram[marker]) {
				marker = (short) i;
			}
		}

		int outpos = 0;
		int inpos = 0;
		out[outpos] = (byte) marker;
		outpos++;

		int bytesleft = insize;

		do {
			// The nearest earlier position with the same two-byte key, or -1.
			int cand = jumptable[inpos];
			int inposCur = inpos;
			skip = false;

			if (cand == -1) {
				skip = true;
			}

			if (!skip) {
				int offset = inpos - cand;
				if (offset > LZBCL1_MAX_OFFSET - 1) {
					skip = true;
				}
				if (!skip) {
					
					bestlength = 3;
					bestoffset = 0;

					do {
						int inposCand = cand;

						mismatch = false;
						// Cheap pre-test at index bestlength. bestlength never exceeds bytesleft,
						// so inposCur + bestlength is at most insize, which the padding keeps
						// inside the copy.
						if (in[cand + bestlength] != in[inposCur + bestlength]) {
							mismatch = true;
						}
						if (!mismatch) {
							int maxlength = bytesleft < offset ? bytesleft : offset;
							// len counts matching bytes, with the first two implied by the shared
							// key, and ends at the first difference or at maxlength. With
							// maxlength 10 and a difference at index 6, len becomes 6; with
							// maxlength 2 or less it stays 2 and cannot win.
							if (maxlength > 2 && in[inposCur + 2] == in[inposCand + 2]) {
								len = 2;
								while (++len != maxlength && in[inposCur + len] == in[inposCand + len]) {
								}
							} else {
								len = 2;
							}
						}
						advance = false;
						// On a mismatch len may still hold an earlier candidate's value, so the
						// mismatch flag alone forces a move to the next candidate.
						if (bestlength >= len || mismatch) {
							mismatch = false;
							int next = jumptable[cand];
							cand = next;
							if (cand == -1) {
								break;
							}
							advance = true;
						}
						if (!advance) {
							// Only a strictly longer run wins, so the nearer of two equal matches,
							// met first, is kept. bestoffset takes the offset of the candidate
							// just tested.
							bestlength = len;
							int next = jumptable[cand];
							cand = next;

							bestoffset = offset;
							if (cand == -1) {
								break;
							}
						}

						advance = false;
						// Chains only lead farther back, so the first candidate beyond 999999 ends
						// the walk.
						offset = inpos - cand;
					} while (inpos - cand <= 999999);

					// Length 8 or more always emits. Length 5 emits with offset ≤16383, 6 with
					// ≤2097151 and 4 with ≤127, and 7 is decided by the test after this block.
					// skip blocks a rejected 5 or 6 from that test, and otherLength marks lengths
					// 3 and 7, which pass through undecided.
					emitMatch = false;
					if (bestlength > 7) {
						emitMatch = true;
					}
	
					if (!emitMatch) {
						if (bestlength != 4) {
							if (bestlength == 5) {
								if (bestoffset <= 16383) {
									emitMatch = true;
								}
							} else {
								otherLength = false;
								if (bestlength != 6) {
									otherLength = true;
								}
								if (!otherLength && bestoffset <= 2097151) {
									emitMatch = true;
								}
							}
							if (!otherLength && !emitMatch) {
								skip = true;
							}
						}
						if (!otherLength && !skip && !emitMatch && bestoffset <= 127) {
							emitMatch = true;
						}
					}
					// The length-5 path reads otherLength without setting it, so it must start
					// each step false.
					otherLength = false;
				}
			}

			if (bestlength == 7 && bestoffset <= 268435455 && !skip || emitMatch) {
				emitMatch = false;
				out[outpos] = (byte) marker;

				// variable-size length
				int lengthPos = outpos + 1;
				int lengthBytes = 5;
				int lengthHigh = bestlength >> 3;
				if ((bestlength >> 3 & 0x1E000000L) == 0L) {
					lengthBytes = 4;
					if ((lengthHigh << 7 & 0xFE000000L) == 0L) {
						lengthBytes = 3;
						if ((lengthHigh << 14 & 0xFE000000L) == 0L) {
							lengthBytes = 2;
							if ((lengthHigh << 21 & 0xFE000000L) < 1L) {
								lengthBytes--;
							}
						}
					}
				}
				int writePos = lengthPos;
				// Writes groups most significant first, with 0x80 on all but the last. For length
				// 200 the loop writes 0x81 from septet 1 and leaves 72, written as 0x48 after the
				// loop.
				int shift = 7 * lengthBytes - 7;
				int septet = bestlength >> shift & 0x7F;
				lengthDone: {
					if (7 * lengthBytes != 7) {
						int once = 1;
						do {
							if (once != 1) {
								break lengthDone;
							}
							shift -= 7;
							out[writePos] = (byte) ((septet | 0x80) & 0xFF);
							if (shift == -7) {
								break lengthDone;
							}
							writePos++;
							septet = bestlength >> shift & 0x7F;
						} while (shift != 0);
						out[writePos] = (byte) septet;
					} else {
						out[writePos] = (byte) septet;
					}
				}

				// variable-size offset
				int offsetPos = lengthBytes + lengthPos;
				int offsetHigh = bestoffset >> 3;
				int offsetBytes = 5;
				if ((bestoffset >> 3 & 0x1E000000) == 0) {
					offsetBytes = 4;
					if ((offsetHigh << 7 & 0xFE000000L) == 0L) {
						offsetBytes = 3;
						if ((offsetHigh << 14 & 0xFE000000L) == 0L) {
							offsetBytes = 2;
							if ((offsetHigh << 21 & 0xFE000000L) < 1L) {
								offsetBytes--;
							}
						}
					}
				}
				int writePos2 = offsetPos;
				// Same group writing as for the length: offset 300 becomes 0x82 0x2C.
				int shift2 = 7 * offsetBytes - 7;
				int septet2 = bestoffset >> shift2 & 0x7F;
				offsetDone: {
					if (7 * offsetBytes != 7) {
						int once = 1;
						do {
							if (once != 1) {
								break offsetDone;
							}
							shift2 -= 7;
							out[writePos2] = (byte) ((septet2 | 0x80) & 0xFF);
							if (shift2 == -7) {
								break offsetDone;
							}
							writePos2++;
							septet2 = bestoffset >> shift2 & 0x7F;
						} while (shift2 != 0);
						out[writePos2] = (byte) septet2;
					} else {
						out[writePos2] = (byte) septet2;
					}
				}

				// Skips the matched input; outpos moves to just after the last offset byte.
				inpos += bestlength;
				outpos = offsetPos + offsetBytes;
				bytesleft -= bestlength;

			} else {
				skip = false;
				int symbol2 = in[inposCur] & 0xFF;
				out[outpos] = (byte) (in[inposCur] & 0xFF);
				int escapePos = outpos++ + 1;

				// A literal equal to the marker gets a trailing 0, so the decoder reads it as a
				// literal rather than a token.
				if (marker == symbol2) {
					out[escapePos] = 0;
					outpos = escapePos + 1;
				}
				inpos++;
				bytesleft--;
			}
		} while (bytesleft > 3);

		// Copies the last three or fewer bytes as escaped literals; after a final match there may
		// be none.
		if (insize > inpos) {
			int pos = inpos;
			do {
				int symbol = in[pos] & 0xFF;
				if (marker == symbol) {
					out[outpos] = (byte) symbol;
					out[outpos + 1] = 0;
					outpos += 2;
				} else {
					out[outpos++] = (byte) symbol;
				}
				pos++;
			} while (insize > ++inpos);
		}
		return outpos;
	}

	/**
	 * Decodes the format above and returns the bytes written to out, or -1 when insize is below 1.
	 * Writes past the end of out are dropped while input is still consumed, so the result is at
	 * most out.length.
	 */
	public int LZ_Uncompress(byte[] in, byte[] out, int insize){

		int next = 0;
		int inpos = 0;
		short marker=0;

		if (insize < 1){
			return -1;
		}
		marker = (short) (in[inpos] & 0xFF);

		int outpos=0;
		inpos=1;
		int count = 0;
		int offset = 0;

		while (true){

			next = in[inpos];
			inpos++;

			short symbol = (short) (next & 0xFF);

			if (symbol == marker){		
				// A zero after the marker is an escaped literal; any other byte starts a length,
				// which is at least 4 and so never encodes as 0.
				if (in[inpos] != 0){
					int[] xx=new int[2];
					_LZ_ReadVarSize(xx, in, inpos);
					count=xx[0];
					inpos+=xx[1];
					_LZ_ReadVarSize(xx, in, inpos);
					offset=xx[0];
					inpos+=xx[1];

					// copy from the already decoded output, stopping at the buffer bounds
					for (int i = 0; i < count; ++i){
						if (outpos - offset < 0 || outpos - offset >= out.length || outpos >= out.length){ 
							break;
						}
						// The compressors keep length within the offset, so every source byte is
						// earlier output. With outpos 50, offset 20 and count 8, bytes 30 to 37
						// are copied to 50 to 57.
						out[outpos] = out[outpos - offset];
						outpos++;
					}
					xx=null;
				} else{
					if (outpos<out.length){
						out[outpos] = (byte) marker;
						outpos++;
					}
					// Skips the 0 that marked the escape.
					++inpos;
				}
			}
			else{
				if (outpos<out.length){
					out[outpos] = (byte) symbol;
					outpos++;
				}
			}
			// The end test comes after each symbol, so decoding stops once every input byte has
			// been read.
			if (inpos >= insize){ 
				return outpos;
			}
		} 

	}
}
