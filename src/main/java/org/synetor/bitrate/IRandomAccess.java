package org.synetor.bitrate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Byte-addressed file or media access with a current offset used by reads, writes and seekBy; seek
 * and getOffset count from the start of the file. The streams from asInputStream and
 * asOutputStream begin at that offset. Only one offset is marked at a time; reset does nothing
 * before any mark. close also flushes, so flush alone is for keeping the media open.
 */
public interface IRandomAccess {

	/** Seeks to the specified byte offset from the beginning of the file. */
	void seek(long offset) throws IOException;

	/** Seeks by the specified byte offset from the current offset. */
	void seekBy(long offset) throws IOException;

	/** Reads a single byte. */
	int read() throws IOException;

	/** Gets the current byte offset. */
	long getOffset() throws IOException;

	/** Gets the byte length. */
	long getLength() throws IOException;

	/** Sets the byte length. */
	void setLength(long length) throws IOException;

	/**
	 * Reads up to len bytes of data from this file into an array of bytes. This
	 * method blocks until at least one byte of input is available.
	 * 
	 * @throws IOException
	 */
	int read(byte[] b, int offset, int len) throws IOException;

	/**
	 * Reads up to b.length bytes of data from this file into an array of bytes.
	 * This method blocks until at least one byte of input is available.
	 */
	int read(byte b[]) throws IOException;

	/**
	 * Closes this media file. This method also flushes any unwritten data to the
	 * media.
	 */
	void close() throws IOException;

	/** Flushes any unwritten data to the media. */
	void flush() throws IOException;

	/**
	 * Returns <code>true</code> if this media is read-only, <code>false</code>
	 * otherwise.
	 */
	boolean isReadOnly();

	/** Writes the specified byte to this file. */
	void write(int b) throws IOException;

	/** Writes b.length bytes from the specified byte array to this file. */
	void write(byte b[]) throws IOException;

	/**
	 * Writes len bytes from the specified byte array starting at offset
	 * <code>off</code> to this media.
	 */
	void write(byte b[], int off, int len) throws IOException;

	/** Creates new <code>InputStream</code> starting from the current offset. */
	InputStream asInputStream();

	/** Creates new <code>OutputStream</code> starting from the current offset. */
	OutputStream asOutputStream();

	/**
	 * Marks the current offset. With subsequent <code>reset</code> calls, the
	 * offset will be set to the same marked offset.
	 */
	void mark() throws IOException;

	/**
	 * Resets the current offset to the marked offset. This method does nothing if
	 * no offset has been marked before.
	 */
	void reset() throws IOException;
}
