/*
 * Shows a small Find window for a ScrTable. The user types a text with an optional leading or
 * trailing *, picks a direction, a scope and case sensitivity, and presses Find or F5.
 * Radio-button clicks land in actionPerformed, which stores the chosen codes in grpDir and
 * grpScope. The search parses the pattern, hands it with those codes to ScrTable.findCell, then
 * shows the returned row and column. compose must run before any search, since it assigns scrTable
 * and builds textFieldInput and labelResult on the event thread.
 */
package org.synetor.file;

import java.awt.Color;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

public class ScrTableFind extends JFrame   implements ActionListener {

	/**
	 * Set by compose; each search calls findCell on it, and Cancel clears its findFrm field.
	 */
	public  ScrTable scrTable;
	JTextArea textFieldInput; //text to search for
	JLabel labelResult; //search result
	int grpDir = 10; //10-forward; 11-backward
	int grpScope = 20; //20-All; 21-Selected Row; 22-Selected Column
	/**
	 * Created with the object rather than in compose; its selected state is passed to findCell as
	 * the case flag on every search.
	 */
	JRadioButton caseRadioBut = new JRadioButton("Case", false);


	/**
	 * Builds nothing; the window exists only after compose has run its queued builder.
	 */
	public ScrTableFind() { }

	public void compose(final ScrTable scrTable) {
		this.scrTable = scrTable;

		// All component creation and layout run later on the event dispatch thread, so compose
		// returns before the window or its fields exist.
		Runnable runner = new Runnable() {
			public void run() {


		JLabel label = new JLabel("Find:"); //textfield caption of the dialog
		labelResult = new JLabel("");

		textFieldInput = new JTextArea(1, 1);
		textFieldInput.setCaretColor(Color.RED);
		textFieldInput.setLineWrap(false);
		Border border = BorderFactory.createLineBorder(Color.BLACK);
		textFieldInput.setBorder(border);

        // Uses Arial when it is installed, otherwise the first installed family, otherwise Verdana
        // when no families are listed.
        String fontsNameInSys[]=GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
        String fontName = "";
        for(String fontN : fontsNameInSys)
        { if (fontN.equals("Arial")) fontName=fontN; }
        if (fontName.isEmpty())
        	{ if (fontsNameInSys.length > 0) fontName = fontsNameInSys[0]; else fontName = "Verdana"; }
        textFieldInput.setFont(new Font(fontName, Font.BOLD, 12));
        // The tooltip describes the pattern syntax parsed in jfindButton_ActionPerformed: plain
        // text for a full match, and a * at the start, the end or both for partial matches.
        String tipTxt = "F5 - find; \"??\" - искать полное equals; варианты неполного equals: \"*??\"; \"??*\"; \"*??*\".";
        textFieldInput.setToolTipText(tipTxt);

        JRadioButton forRadioBut = new JRadioButton("Forward", true);
        // Action commands are numeric codes parsed by actionPerformed; 10 and 11 go to grpDir,
        // matching its field comment.
        forRadioBut.setActionCommand("10");
        tipTxt = "Искать от текущей ячеки далее";
        forRadioBut.setToolTipText(tipTxt);
        JRadioButton backRadioBut = new JRadioButton("Backward", false);
        backRadioBut.setActionCommand("11");
        tipTxt = "Искать от текущей ячеки назад";
        backRadioBut.setToolTipText(tipTxt);

	    ButtonGroup groupDir = new ButtonGroup();
	    groupDir.add(forRadioBut);
	    groupDir.add(backRadioBut);
	    forRadioBut.addActionListener(ScrTableFind.this);
	    backRadioBut.addActionListener(ScrTableFind.this);

	    tipTxt = "По умолчанию -> False - не учитывать регистр.";
	    caseRadioBut.setToolTipText(tipTxt);


        JRadioButton allRadioBut = new JRadioButton("All", true);
        // Codes 20 to 22 go to grpScope, because actionPerformed sends any code of 20 or more
        // there.
        allRadioBut.setActionCommand("20");
        tipTxt = "Искать по всем ячейкам от текущей ячейки";
        allRadioBut.setToolTipText(tipTxt);
        JRadioButton selRRadioBut = new JRadioButton("Selected Row", false);
        selRRadioBut.setActionCommand("21");
        tipTxt = "Искать в текущей строке от текущей ячейки";
        selRRadioBut.setToolTipText(tipTxt);
        JRadioButton selCRadioBut = new JRadioButton("Selected Column", false);
        selCRadioBut.setActionCommand("22");
        tipTxt = "Искать в текущей колонке от текущей ячейки";
        selCRadioBut.setToolTipText(tipTxt);

	    ButtonGroup groupScope = new ButtonGroup();
	    groupScope.add(allRadioBut);
	    groupScope.add(selRRadioBut);
	    groupScope.add(selCRadioBut);
	    allRadioBut.addActionListener(ScrTableFind.this);
	    selRRadioBut.addActionListener(ScrTableFind.this);
	    selCRadioBut.addActionListener(ScrTableFind.this);


	    JButton findButton = new JButton("Find");
	    JButton cancelButton = new JButton("Cancel");
	    cancelButton.setEnabled(true);

	    forRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    backRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    caseRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    allRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    selRRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    selCRadioBut.setBorder(BorderFactory.createEmptyBorder( 0, 0, 0, 0 ));
	    labelResult.setBorder(BorderFactory.createEmptyBorder( 4, 2, 4, 2 ));


		GroupLayout layout = new GroupLayout(getContentPane());
		getContentPane().setLayout(layout);

		layout.setAutoCreateGaps(true);
		layout.setAutoCreateContainerGaps(true);
		// Horizontally: the caption, then a column holding the input, the two columns of radio
		// buttons side by side and the result label, then a column with the two buttons.
		layout.setHorizontalGroup(layout.createSequentialGroup()
		   .addComponent(label)
		   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		      .addComponent(textFieldInput)
		      .addGroup(layout.createSequentialGroup()
		         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(forRadioBut)
		            .addComponent(backRadioBut)
		            .addComponent(caseRadioBut))
		         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		            .addComponent(allRadioBut)
		            .addComponent(selRRadioBut)
		            .addComponent(selCRadioBut))
		         )
		      .addGroup(layout.createSequentialGroup()
		         .addComponent(labelResult)
		         ))
			.addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			   .addComponent(findButton)
			   .addComponent(cancelButton))
		);
		// Gives Find and Cancel the same width.
		layout.linkSize(SwingConstants.HORIZONTAL, new Component[]{findButton,cancelButton});

		// Vertically, the caption, input and Find share one baseline row; below it the radio
		// buttons pair up row by row with the result label last, while Cancel sits beside them.
		layout.setVerticalGroup(layout.createSequentialGroup()
		   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		      .addComponent(label)
		      .addComponent(textFieldInput)
		      .addComponent(findButton)
		      )
		   .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
		      .addGroup(layout.createSequentialGroup()

		         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				    .addComponent(forRadioBut)
				    .addComponent(allRadioBut))
		         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
				    .addComponent(backRadioBut)
				    .addComponent(selRRadioBut))
		         .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
		            .addComponent(caseRadioBut)
		            .addComponent(selCRadioBut))
			     .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
			        .addComponent(labelResult))
		         )
			   .addComponent(cancelButton)
				)
		);



		setTitle("Find");
		// Closing from the title bar disposes the frame without calling
		// jcancelButton_ActionPerformed, so scrTable.findFrm keeps its value in that case.
		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setLocationByPlatform(true); //set position the dialog
		// Every handler in this listener is empty, so it changes no behaviour.
		addWindowListener(new WindowListener()
		        {
					public void windowClosed(WindowEvent e) {
		                }
					public void windowIconified(WindowEvent e) {
					}

					public void windowDeiconified(WindowEvent e) {
					}

					public void windowActivated(WindowEvent e) {
					}

					public void windowDeactivated(WindowEvent e) {
					}

			        @Override
					public void windowOpened(WindowEvent winEurl) {
					}

			        @Override
					public void windowClosing(WindowEvent winEurl) {

					}
		        }
		);

		  findButton.setMargin(new Insets(1,1,1,1));
		  findButton.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
		    	// Runs the search, then queues a re-pack so the result label fits.
		    	jfindButton_Action();
		    } } );

		  cancelButton.setMargin(new Insets(1,1,1,1));
		  cancelButton.addActionListener(new ActionListener() {
		    @Override
			public void actionPerformed(ActionEvent evt) {
		    	jcancelButton_ActionPerformed(evt);
		    } } );

		    textFieldInput.addKeyListener(new KeyAdapter()
		    {
		    @Override
		    public void keyPressed(KeyEvent evt) {
			    // F5 starts the search
			    if (evt.getKeyCode() == 116) {
			    	jfindButton_Action();
			    }
		    }
		    });


		// pack sizes the frame to the layout's preferred sizes before it is shown.
		pack();

		setVisible(true);


			}
		};
		EventQueue.invokeLater(runner);

	}

	/**
	 * Hides and releases the frame, then clears the table's reference to it.
	 */
	public void jcancelButton_ActionPerformed(ActionEvent evt) {
		this.setVisible(false);
		this.dispose();
		scrTable.findFrm = null;
	}

	public void jfindButton_ActionPerformed() {

		String find = textFieldInput.getText();
		// Empty input does nothing; this check also makes the substring calls below safe.
		if (find == null || find.isEmpty()) return;
		String valFirst = find.substring(0, 1);
		String valLast = "";
		// valLast stays empty for one-character input, so a single character that is not * is
		// searched as a full match.
		if (find.length() > 1) valLast=find.substring(find.length()-1, find.length());

		String findClear = new String();
		// A lone * or ** leaves nothing to search for, so no search is made.
		if ((find.length() == 1) && (valFirst.equals("*"))) return;
		if ((find.length() == 2) && (valFirst.equals("*")) && (valLast.equals("*"))) return;

		int findIn = -1;
		// findIn codes are 1 for *x*, 2 for x*, 3 for *x and 0 for no star; for example *abc*
		// gives findIn 1 with abc, and abc* gives 2 with abc.
		if ((valFirst.equals("*")) && (valLast.equals("*"))) { findIn = 1; findClear = find.substring(1, find.length()-1); }
		else if (valLast.equals("*")) { findIn = 2; findClear = find.substring(0, find.length()-1); }
		else if (valFirst.equals("*")) { findIn = 3; findClear = find.substring(1, find.length()); }
		else { findIn = 0; findClear = find; }

		// The returned list holds the row at index 0 and the column at index 1; an empty list
		// means no match.
		List<Integer> findRC = scrTable.findCell(findClear,grpDir,grpScope,findIn,caseRadioBut.isSelected());
		if (findRC.size() > 0)
			labelResult.setText("RrowIndex: "+findRC.get(0)+"    ColumnIndex: "+findRC.get(1));
		else labelResult.setText("String not Found");

	}

	public void actionPerformed(ActionEvent e) {
		// parseInt throws on a non-numeric command; the five radio buttons wired in compose carry
		// only 10, 11 and 20 to 22.
		int grpInd = Integer.parseInt(e.getActionCommand());
		if (grpInd >= 20) grpScope = grpInd;
		else grpDir = grpInd;
	}

	/**
	 * The search runs at once on the calling thread; pack and repaint are queued so the frame
	 * resizes to fit the new result text.
	 */
	public void jfindButton_Action()
	{ jfindButton_ActionPerformed();
		Runnable runner = new Runnable() {
			@Override
			public void run() {
				pack();
				repaint();
			}};
			EventQueue.invokeLater(runner);
	}


}
