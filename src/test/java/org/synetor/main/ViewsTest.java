/*
 * Drives the console and the picture preview directly, with no window shown, and checks their
 * visible text, colour and pixels.
 */
package org.synetor.main;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.Test;

/** The info panes' console and picture view. */
public class ViewsTest {

	@Test
	void consoleKeepsTheNewestLinesInTheirColour() throws Exception {
		JTextPane pane = new JTextPane();
		JScrollPane panel = new JScrollPane();
		MessageConsole c = new MessageConsole(pane);
		c.setMessageLines(3);
		pane.setText("old");
		c.updateDocument(panel, pane);
		assertEquals(pane, panel.getViewport().getView());
		for (int i = 0; i < 5; i++) {
			c.println(i == 4 ? Color.blue : Color.black, "line " + i);
		}
		assertEquals("line 2\nline 3\nline 4\n", pane.getText());
		assertEquals(Color.blue, StyleConstants.getForeground(pane.getStyledDocument().getCharacterElement(15).getAttributes()));
	}

	@Test
	void previewPaintsAPictureOrTheMessage() throws Exception {
		ImagePreviewComponent p = new ImagePreviewComponent();
		// Three bytes that form no picture, so the message branch should paint.
		p.updateImage(new byte[] { 1, 2, 3 }, null);
		p.setSize(300, 20);
		BufferedImage shot = new BufferedImage(300, 20, BufferedImage.TYPE_INT_RGB);
		p.paint(shot.getGraphics());
		int ink = 0;
		for (int x = 0; x < 300; x++) {
			for (int y = 0; y < 20; y++) {
				// The shot starts opaque black, so any other pixel is ink.
				ink += shot.getRGB(x, y) != 0xFF000000 ? 1 : 0;
			}
		}
		assertEquals(true, ink > 0);
		assertEquals(300, p.getPreferredSize().width);
	}
}
