/*
 * Shows a modal dialog with one combo box of the given strings and OK and Cancel buttons, and
 * returns the chosen string. The constructor builds the layout, preselects curSel through indSel
 * and wires the listeners. showDialog then blocks until OK or Cancel closes the dialog, and
 * returns codeP, which the combo listener sets on each selection and Cancel resets to null.
 */
package org.synetor.utils;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.UIManager;

/**
 * Combobox item selection dialog
 */
public class ComboBoxCellItem extends JDialog {

    private static final long serialVersionUID = 5L;

    private String codeP = null;
    private JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.TRAILING));
    private JPanel mainPanel = new JPanel(new BorderLayout());

    private JButton okBtn = new JButton("OK");
    private JButton cancelBtn = new JButton("Cancel");

    public ComboBoxCellItem(JFrame thisFrame, String titleName, String[] items, String curSel) {
	// Passing true makes the dialog modal, which is what lets showDialog block until the dialog is
	// hidden.
	super(thisFrame, true);
	setLayout(new BorderLayout());
	okBtn.setIcon(UIManager.getIcon("OptionPane.yesButtonIcon"));
	btnPanel.add(okBtn);
	cancelBtn.setIcon(UIManager.getIcon("OptionPane.cancelButtonIcon"));
	btnPanel.add(cancelBtn);

	ActionListener actionListener = new ActionListener() {
	    public void actionPerformed(ActionEvent e) {
		JComboBox box = (JComboBox) e.getSource();
		codeP = (String) box.getSelectedItem();

	    }
	};

	JComboBox<String> comboBox = new JComboBox<String>(items);
	comboBox.setAlignmentX(JComponent.LEFT_ALIGNMENT);

	// indSel falls back to 0, so an unknown or null curSel selects the first item; items must not
	// be empty, or index 0 is out of range.
	int sel = indSel(items, curSel);
	comboBox.setSelectedIndex(sel);
	comboBox.addActionListener(actionListener);
	mainPanel.add(comboBox, BorderLayout.CENTER);

	add(mainPanel, BorderLayout.CENTER);
	add(btnPanel, BorderLayout.SOUTH);
	addActionListeners();

	setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
	setBounds(400, 400, 300, 80);
	this.setTitle(titleName);
	pack();
	setSize(getPreferredSize());
    }

    /**
     * Action Listeners
     */
    private void addActionListeners() {
	okBtn.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		close();
	    }
	});

	cancelBtn.addActionListener(new ActionListener() {

	    public void actionPerformed(ActionEvent e) {
		codeP = null;
		close();
	    }
	});
    }

    protected void close() {
	setVisible(false);
	dispose();
    }

    /**
     * setVisible(true) returns only after close() hides this modal dialog, so codeP is read once
     * the user has finished.
     */
    public String showDialog() {
	setVisible(true);
	return codeP;
    }

    /**
     * 
     * @param items
     *            - items List
     * @param selStr
     *            - Current Value
     * @return - index in items List
     */
    public int indSel(String[] items, String selStr) {
	// Linear search for the first equal entry: for items {"A","B","C"} and "B" it returns 1, and
	// with no match the result stays 0.
	int sel = 0;
	for (int i = 0; i < items.length; i++) {
	    if (items[i].equals(selStr)) {
		sel = i;
		break;
	    }
	}
	return sel;
    }

}
