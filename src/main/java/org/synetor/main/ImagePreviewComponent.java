/*
 * Holds either one decoded picture or one message and paints whichever it has. updateImage
 * replaces both, sets the preferred size from the result and asks for layout and repaint.
 */
package org.synetor.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

/**
 * Shows a JPEG, BMP or GIF picture at its own size, or a message when the bytes are no picture.
 */
public class ImagePreviewComponent extends JComponent {

	private static final long serialVersionUID = 1L;

	private BufferedImage image;
	private String message;

	public void updateImage(byte[] data, String err) {
		image = null;
		message = err;
		// A non-null err wins: no decoding is tried, and err is what gets painted.
		if (err == null) {
			try {
				// ImageIO.read gives null for bytes no reader accepts. Exceptions are handled the
				// same way, so both cases end in the fixed message.
				image = data == null ? null : ImageIO.read(new ByteArrayInputStream(data));
			} catch (IOException | RuntimeException e) {
				image = null;
			}
			if (image == null) {
				message = "The data is not a picture";
			}
		}
		// The preferred size follows the picture, e.g. 24x16 for a 24x16 JPEG. Without a picture,
		// a 300x20 strip leaves room for one message line.
		setPreferredSize(image != null ? new Dimension(image.getWidth(), image.getHeight()) : new Dimension(300, 20));
		revalidate();
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null) {
			g.drawImage(image, 0, 0, this);
		} else if (message != null) {
			g.drawString(message, 4, 15);
		}
	}
}
