/*
 * Appends coloured lines to one text pane's document. Once setMessageLines gives a positive limit,
 * the oldest lines are trimmed after each append. The default of -1, or any value of 0 or below,
 * means no limit.
 */
package org.synetor.main;

import java.awt.Color;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Writes coloured lines into a text pane and keeps at most a set number of lines, dropping the
 * oldest.
 */
public class MessageConsole {

	private final JTextPane textPane;
	private int messageLines = -1;

	public MessageConsole(JTextPane textPane) {
		this.textPane = textPane;
	}

	public void setMessageLines(int lines) {
		this.messageLines = lines;
	}

	/** Empties info and shows it in the viewport of panel. */
	public void updateDocument(JScrollPane panel, JTextPane info) {
		info.setText("");
		panel.setViewportView(info);
	}

	/** Appends the text and a line break in the given colour. */
	public void println(Color color, String text) {
		SimpleAttributeSet attr = new SimpleAttributeSet();
		StyleConstants.setForeground(attr, color);
		Document doc = textPane.getDocument();
		try {
			doc.insertString(doc.getLength(), text + "\n", attr);
			if (messageLines > 0) {
				Element root = doc.getDefaultRootElement();
				// the last element is the empty line after the final line break
				int excess = root.getElementCount() - 1 - messageLines;
				if (excess > 0) {
					// Removes from offset 0 to the end of element excess-1, which are the first
					// excess lines. In the example, that is through the end of element 1.
					doc.remove(0, root.getElement(excess - 1).getEndOffset());
				}
			}
		} catch (BadLocationException e) {
			e.printStackTrace();
		}
	}
}
