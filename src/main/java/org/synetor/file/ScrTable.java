/*
 * Shows a table of byte-array rows in a Swing table whose cells are edited in a wrapped text area.
 * A double click or F4 widens the column and heightens the row to fit the text, and stopping the
 * edit or releasing Escape puts the stored size back. The last mouse event seen by the popup
 * listener is the shared reference point: edit sizing, keyboard paste, the Select menu items and
 * single-cell paste all use the cell under it, or the selected cell before any press. Copying
 * stores only selection bounds in a CopySel, so paste reads the source cells as they are at paste
 * time. findCell steps forward or backward from the selected cell, then selects and scrolls to the
 * match.
 */
package org.synetor.file;

import java.awt.AWTException;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

import org.synetor.tree.Nodes;
import org.synetor.utils.Util;

/* Таблица с многострочным редактором ячеек: F4 или двойной клик - начать правку
 *  с подбором ширины/высоты ячейки по содержимому, Ctrl+Enter - завершить правку,
 *  Esc - восстановить начальные размеры ячейки.
 *  Через popup-меню - выделение и копирование/вставка ячеек, строк, столбцов и поиск.
 */
public class ScrTable extends JTable {
	private static final long serialVersionUID = 8614803459696864822L;
    /**
     * Last mouse press or release recorded by PopupListener; while it is null, getEventPoint falls
     * back to the selected cell.
     */
    MouseEvent event; // текущее событие
    /**
     * Zero until the first edit stores a size; setTableCellStartSize leaves the column width alone
     * while it is zero.
     */
    int       curCellWidth;   // ширина текущей ячейки = "начальной" после закрытия 
    // (потеря фокуса) ячейки. НАЧАЛЬНЫЕ !!!!      РАЗМЕРЫ ячейки  
    int       curCellHeight;  // высота теущей ячейки = "начальной" после закрытия 
    // (потеря фокуса) ячейки
    int       curRow;         // текущая строка, выбранная таблица       
    /**
     * The constructor sets these to row 0 and column 2 and selects that cell; nothing else in this
     * class changes them.
     */
    int       curCol;         // текущий столбец, выбранный таблица            
    
	/**
	 * Kept as passed in and only handed back through getAdrLens; this class does not read it.
	 */
	ArrayList<ArrayList>  adrLens;
	/**
	 * Kept as passed in and only returned by getNodes.
	 */
	Nodes       nodes;
    
	/**
	 * Shown by Swing through setComponentPopupMenu; PopupListener only refreshes which items are
	 * enabled and records the event.
	 */
	public JPopupMenu popupMenuTbl;
    /**
     * Enabled only while a CopySel is stored, as decided by isPaste.
     */
    public JMenuItem  menuItemPaste;
	/**
	 * Enabled by isCopy: when nothing is stored, or when the stored source is a cell range rather
	 * than a whole row or column.
	 */
	public JMenuItem menuItemCopy;
	// для выделения и копирования части содержимого таблицы
	public CopySel copySel;
	   
	// для отклрытия и управления формой поиска ячеек
	public ScrTableFind findFrm;
	/**
	 * Constructor
	 */
	public ScrTable(ArrayList<ArrayList<byte[]>> values, int rows, ArrayList<String> headers, 
			int donCur, ArrayList<ArrayList> adrLens, Nodes nodes) {
		// The model is built from the byte-array rows; JTable's getValueAt and setValueAt, used
		// throughout this class, take view indexes, so once the row sorter reorders rows, search
		// results and paste targets refer to displayed positions.
		super(new ScrTblTableModel(values, rows, donCur));   
        setColumnModel(new ScrTableColumnModel(headers));
		// Every Object-class column uses the text-area editor, and its isCellEditable decides
		// which gestures start an edit.
		setDefaultEditor(Object.class, new TextAreaCellEditor());
		setAutoCreateRowSorter(true);
		this.adrLens  = adrLens;
		this.nodes    = nodes;
		// add Popup action
        popupMenuTbl = new JPopupMenu();
        
        // Items are added in a different order than they are created: Paste and Find come before
        // Copy in the menu.
        JMenuItem menuItemSelRow    = new JMenuItem("Row -> Select and copy");
        JMenuItem menuItemSelCol    = new JMenuItem("Column -> Select and copy");
        JMenuItem menuItemSelCell   = new JMenuItem("Select (one or more cells)");
        menuItemCopy   = new JMenuItem("Copy one or more cells (not for Row or Column)");
        menuItemPaste  = new JMenuItem("Paste one or more cells");
         
        JMenuItem menuItemFind  = new JMenuItem("Find");
                
        
        popupMenuTbl.add(menuItemSelRow);
        popupMenuTbl.add(menuItemSelCol);
        popupMenuTbl.add(menuItemSelCell);
        popupMenuTbl.add(menuItemPaste);
        popupMenuTbl.add(menuItemFind);
        popupMenuTbl.add(menuItemCopy);
		
        // Действия в popup
        // Выделить всю строку
        menuItemSelRow.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Whether a "command" string is associated with this action.
				String  str = evt.getActionCommand();
				if (str != null) {
					// Passing -1 makes selectionRow take the row from the last mouse point; the
					// selection is then recorded as a whole-row copy source.
					selectionRow(-1, -1);
					setCopySel(true, false, false, true);
				}
			}
		});
        // Выделить весь столбец
        menuItemSelCol.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Whether a "command" string is associated with this action.
				String  str = evt.getActionCommand();
				if (str != null) {
					// Takes the column from the last mouse point and records it as a whole-column
					// copy source.
					selectionColumn(-1, -1);
					setCopySel(true, false, true, false);
				}
			}
		});
        // Выделить 1 ячейку
        menuItemSelCell.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Whether a "command" string is associated with this action.
				String  str = evt.getActionCommand();
				if (str != null) {
					// Selects the single cell under the last mouse point and records it as a cell
					// source.
					selectionCell(-1, -1);
					setCopySel(true, true, false, false);
				}
			}
		});
        // Копирование ячейки(ок)
        menuItemCopy.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Records the current selection, which may span several cells, as a cell-range
				// source; unlike the Select items it does not change the selection first.
				setCopySel(true, true, false, false);
			}
		});
        // Вставка ячейки(ок)
        menuItemPaste.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnItemPaste();
			}
		});
        // Поиск ячеек
        menuItemFind.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				btnItemFind();
			}
		});
        
        // Swing shows this menu on the platform's popup trigger, so the listener added below does
        // not have to show it.
        setComponentPopupMenu(popupMenuTbl);

        MouseListener popupListener= new PopupListener();
        addMouseListener(popupListener);
        
        setRowSelectionAllowed(false);
        setColumnSelectionAllowed(false);
        // In JTable this call sets row and column selection allowed to the same value, so it comes
        // after the two setters above and the table ends in cell-selection mode.
        setCellSelectionEnabled(true);
        // Row 0, column 2 is the first selection; setRowSelectionInterval and
        // setColumnSelectionInterval throw IllegalArgumentException if the table has no rows or
        // fewer than three columns.
        setCurRow(0);
        setCurCol(2);
        setRowSelectionInterval(getCurRow(), getCurRow());
        setColumnSelectionInterval(getCurCol(), getCurCol());
                
        addKeyListener(new KeyAdapter() {
        	  @Override
        	  public void keyReleased(KeyEvent e) {
        	    // Escape restores the stored size even when no edit is running; before the first
        	    // edit only the row height is reset, to getRowHeight().
        	    if (e.getKeyCode()==KeyEvent.VK_ESCAPE) {
        	    	// установить размеры начальные текущей ячейки = время старта
        	    	setTableCellStartSize();
        	    }
        	  }

            @Override
            public void keyPressed(KeyEvent e) {
        	    // Ctrl+F opens or reopens the find form, the same as the Find menu item.
        	    if (((e.getModifiers() & KeyEvent.CTRL_MASK)!=0)&&(e.getKeyCode() == KeyEvent.VK_F)) {
        	       btnItemFind();
        	    }
        	    else if (((e.getModifiers() & KeyEvent.CTRL_MASK)!=0)&&(e.getKeyCode() == KeyEvent.VK_V)) {
        	    	Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        	    	String valueAtCell = null;
        	    	try {
						// stringFlavor data comes back as a String, so the cast holds; a failure
						// is only printed and leaves valueAtCell null.
						valueAtCell = (String)clipboard.getData(DataFlavor.stringFlavor);
					} catch (UnsupportedFlavorException | IOException ex) {
						ex.printStackTrace();
					}
        	    	// Clipboard text goes to the cell under the last mouse event, not to the
        	    	// selected cell. Content that is no text leaves the cell as it is.
        	    	if (valueAtCell != null) {
        	    		setValueAt(valueAtCell, getCurRowMouse(), getCurColMouse());
        	    	}
        	    	repaint();
        	    }
        	   }
        		@Override
        		public void keyTyped(KeyEvent e) {}
            }
        );
	};
	
	/**
	 * Reads through the model, so it includes values written by setValueAt; the cast expects the
	 * model set in the constructor to still be in place.
	 */
	public ArrayList<ArrayList<byte[]>>   getValues() {
	    return ((ScrTblTableModel)getModel()).getValues();
	}
	/**
	 * Change tracking lives in the model; this table and setChanged only forward to it.
	 */
	public boolean   isChanged() {
	 	return ((ScrTblTableModel)getModel()).isChanged();
	}
	public void   setChanged(boolean changed) {
	 	((ScrTblTableModel)getModel()).setChanged(changed);
	}
	
	
	// редактор ячейки таблицы               
 	class TextAreaCellEditor implements TableCellEditor {
	  /**
	   * Action-map key that binds Ctrl+Enter to stopCellEditing; plain Enter stays a newline in
	   * the text area.
	   */
	  private static final String KEY = "Stop-Cell-Editing";
	  /**
	   * The scroll pane, not the text area, is returned as the editor component, so long text can
	   * scroll inside the cell.
	   */
	  private final JScrollPane scroll;
	  private final JTextArea textArea = new JTextArea();
	  public TextAreaCellEditor() {
	    scroll = new JScrollPane(textArea);
	    scroll.setBorder(BorderFactory.createEmptyBorder());
	    textArea.setLineWrap(true);
	    textArea.setBorder(BorderFactory.createEmptyBorder(1,5,1,5));
	    KeyStroke enter = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, KeyEvent.CTRL_MASK);
	    // A WHEN_FOCUSED binding works only while the text area has focus, which is why focus is
	    // requested when the editor is shown.
	    textArea.getInputMap(JComponent.WHEN_FOCUSED).put(enter, KEY);
	    textArea.getActionMap().put(KEY, new AbstractAction() {
	      @Override public void actionPerformed(ActionEvent e) {
		    stopCellEditing();
	      }
	    });
	  }
	  /**
	   * Returns the text as a String; JTable's editingStopped reads it and passes it to
	   * setValueAt, and the model decides how to store it.
	   */
	  @Override public Object getCellEditorValue() {
	    return textArea.getText();
	  }

	  @Override public Component getTableCellEditorComponent(
	    JTable table, Object value, boolean isSelected, int row, int column) {
	    textArea.setFont(table.getFont());
	    // A null cell value shows as empty text.
	    textArea.setText(Objects.toString(value,""));
	    // Deferred so it runs after JTable has added the scroll pane to the table; focus and the
	    // caret at the end then apply to the shown editor.
	    EventQueue.invokeLater(new Runnable() {
	      @Override public void run() {
		    textArea.setCaretPosition(textArea.getText().length());
		    textArea.requestFocusInWindow();
	      }
	    });
	    return scroll;
	  }

	  /**
	   * This editor implements TableCellEditor directly, so it keeps its own listener list; JTable
	   * adds itself here when editing starts and removes itself when editing ends.
	   */
	  protected EventListenerList listenerList=new EventListenerList(); 
      /**
       * Created lazily on the first notification and then reused, with this editor as its source.
       */
      protected transient ChangeEvent changeEvent=null;
      
      /**
       * Accepts only a mouse event with two or more clicks or a key event for F4; typed keys,
       * ActionEvents and other events are refused. JTable calls this before it builds the editor
       * component, so the resize done here is already in place when the editor appears.
       */
      public boolean isCellEditable(EventObject e) { 
          if (e instanceof MouseEvent) { 
              if(((MouseEvent) e).getClickCount() >= 2) { 
	                   // установить размеры текущей ячейки по длине ее максимального значения
	                   setTableCellEditSize();
              }
              if ((((MouseEvent) e).getClickCount() >= 2)) {
                  return true; 
              } 			  
              return false;
          } else { 
       	      if (e instanceof KeyEvent) {
	               if (((KeyEvent)e).getKeyCode()== KeyEvent.VK_F4) {
	                   // установить размеры текущей ячейки по длине ее максимального значения
	                   setTableCellEditSize();
	                   return true;
	               }
                } 
      	      else if (e instanceof ActionEvent) {
            	  return false;
      	      }
    	    }
	        return false;
        }
        public boolean shouldSelectCell(EventObject e) { 
            return true; 
        } 
        // мое событие - принудительная оcтановка редактирования     
        public boolean stopCellEditing() {        
            fireEditingStopped();
            return true;
        }
        /**
         * Listeners are told to cancel, but the size restore in fireEditingStopped is not run
         * here, so an enlarged cell stays enlarged.
         */
        public void cancelCellEditing() {
             fireEditingCanceled();
        }
        public void addCellEditorListener(CellEditorListener l) {
            listenerList.add(CellEditorListener.class,l);
        }
        public void removeCellEditorListener(CellEditorListener l) {
            listenerList.remove(CellEditorListener.class,l);
        }
        public CellEditorListener[] getCellEditorListeners() {
            return listenerList.
                        getListeners(CellEditorListener.class);
        }
        /**
         * EventListenerList stores pairs of class and listener, so the loop steps back by two from
         * the end and the listener added last is notified first. The size restore runs after the
         * listeners, when JTable has already stored the value and removed the editor.
         */
        protected void fireEditingStopped () {
            Object[] listeners= listenerList.getListenerList();
            for (int i= listeners.length - 2; i >= 0; i-= 2)
                if (listeners[i]== CellEditorListener.class) { 
                    if (changeEvent== null)
                        changeEvent= new ChangeEvent(this);
                    ((CellEditorListener)listeners[i + 1]).editingStopped(changeEvent);
                }
            // установить размеры начальные текущей ячейки = время старта
            setTableCellStartSize();
        }
        protected void fireEditingCanceled () {
            Object[] listeners= listenerList.getListenerList();
            for (int i= listeners.length - 2; i >= 0; i-= 2)
                if (listeners[i]== CellEditorListener.class) { 
                    if (changeEvent== null)
                        changeEvent= new ChangeEvent(this);
                    ((CellEditorListener)listeners[i + 1]).editingCanceled(changeEvent);
                }
        }
	}

	// установить размеры текущей ячейки по длине (F4, двойной клик) 
	protected void setTableCellEditSize() {
		// The cell is the one under the last recorded mouse event, even when editing starts with
		// F4; before any mouse press it is the selected cell.
		Point point   = getEventPoint();
		int currentRow = rowAtPoint(point);
        int currentCol = columnAtPoint(point);
        // The cast expects cell values as Strings.
        String valueAt = (String)getValueAt(currentRow, currentCol);
        int k     = 0;
        int adrOff     = 0;
        int adrEnter   = 0;
        int kk;
        // Start from the current size so the cell only grows: width becomes the largest of the
        // current width and each line's length times 9, height the current row height times the
        // number of lines.
        int width  = getColumnModel().getColumn(currentCol).getPreferredWidth();
        int height = getRowHeight(currentRow);
        // запомнить текущий размеры - сохранить
        setCurCellWidth(width);
        setCurCellHeight(height);
            
        int lenChar = 9;
        String enter = Util.osCtrN();
        // Example with a one-character separator, value "abcdefghijkl" + separator + "xy", width
        // 75: the first pass finds it at 12, width max(75, 108) = 108, adrOff 13; the second finds
        // none, (15-13)*9 = 18, width stays 108; k = 1 gives twice the row height.
        while (adrOff < valueAt.length()) {
        	adrEnter = valueAt.indexOf(enter, adrOff);
        	// Only a separator past index 0 counts as a break here; otherwise the rest of the text
        	// is measured as one line and the loop ends.
        	if (adrEnter > 0) {
        		k++;
        		kk  = (adrEnter-adrOff)*lenChar;
        		width = Math.max(width, kk );
        		adrOff = adrEnter+1;
        	}
        	else {
        		if (k==0) {
        			// With no separator at all, the whole text is one line.
        			width = Math.max(width, valueAt.length()*lenChar );
        		}
        		else {
        			kk  = (valueAt.length()-adrOff)*lenChar;
        			width = Math.max(width, kk );
        		}
        		adrOff = valueAt.length();
        	}
       }      
        // k counts the separators found, so k + 1 is the number of lines, each given the full
        // starting row height.
        int hh     = height*(k+1);
        getColumnModel().getColumn(currentCol).setPreferredWidth(width);
        // Raising the minimum as well keeps layout from shrinking the column below the fitted
        // width while the edit is open.
        getColumnModel().getColumn(currentCol).setMinWidth(width);
        // Only this row grows; the other rows keep their heights.
        setRowHeight(currentRow, hh);
        
	}
	protected void setTableCellStartSize() {
        // Only the column index is used; the height is restored for all rows at once below.
        List<Integer> cell = getPointCellEdit();
        int pointCol = cell.get(1);
        // Min width goes back first because TableColumn clamps a preferred width to the minimum;
        // while the minimum raised during editing is still in place, the original preferred width
        // could not be restored. Before the first edit no width is stored and none is restored.
        if (getCurCellWidth()>0) {
            getColumnModel().getColumn(pointCol).setMinWidth(getCurCellWidth());
            getColumnModel().getColumn(pointCol).setPreferredWidth(getCurCellWidth());
        }
        // если он равен 0, то установить вычисленную по getRowHeight() высоту
        if (getCurCellHeight()==0) {
            setCurCellHeight(getRowHeight());
        }
        // setRowHeight with one argument applies to every row and drops per-row heights, so the
        // row grown by the edit returns to the stored height along with all others.
        setRowHeight(getCurCellHeight());
	}
	/**
	 * Returns row then column under the event point; rowAtPoint and columnAtPoint give -1 when the
	 * point lies outside the table's cells.
	 */
	protected List getPointCellEdit() {
		List<Integer> cell = new ArrayList(2);
		Point point   = getEventPoint();
        int pointRow = rowAtPoint(point);
        int pointCol = columnAtPoint(point);
        cell.add(pointRow);
        cell.add(pointCol);
        return cell;
	}
    // точка курсора мыши
	protected int getCurRowMouse() {
		Point point = getEventPoint();
        return rowAtPoint(point);
	}
	protected int getCurColMouse() {
		Point point = getEventPoint();
        return columnAtPoint(point);
	}
	
	// выделение текущей строки или столбца или одной ячейки
	public void selectionRow(int currentRow, int currentCol) {
	    setCellSelectionEnabled(true);	
		setRowSelectionAllowed(true);
        setColumnSelectionAllowed(false);
		Point point   = getEventPoint();
		if (currentRow < 0) {
		    currentRow = rowAtPoint(point);
		}
		if (currentCol < 0) {
            currentCol = columnAtPoint(point);
        }
		setRowSelectionInterval(currentRow, currentRow);
	}	
	/**
	 * Same order as selectionRow, ending in whole-column mode, and only the column interval is
	 * applied.
	 */
	public void selectionColumn(int currentRow, int currentCol) {
    	setCellSelectionEnabled(true);	
    	setRowSelectionAllowed(false);
        setColumnSelectionAllowed(true);
		Point point   = getEventPoint();
		if (currentRow < 0) {
	        currentRow = rowAtPoint(point);
		}
		if (currentCol < 0) {
	        currentCol = columnAtPoint(point);
		}
		setColumnSelectionInterval(currentCol, currentCol);
	}
	/**
	 * Cell selection is enabled last, which sets both flags, so the two one-index intervals select
	 * exactly one cell.
	 */
	public void selectionCell(int currentRow, int currentCol) {
		setRowSelectionAllowed(false);
	    setColumnSelectionAllowed(false);
	    setCellSelectionEnabled(true);	
    	Point point   = getEventPoint();
		if (currentRow < 0) {
	        currentRow = rowAtPoint(point);
		}
		if (currentCol < 0) {
	        currentCol = columnAtPoint(point);
		}
	    setRowSelectionInterval(currentRow, currentRow);
        setColumnSelectionInterval(currentCol, currentCol);
	}
    // Реакция на нажатие мыши - доступность пунктов popup и запоминание события
	class PopupListener extends MouseAdapter {
        @Override
        public void mousePressed(MouseEvent e) {
        	showPopup(e);
        }
        @Override
        public void mouseReleased(MouseEvent e) {
        	showPopup(e);
        }
        public void mouseCliced(MouseEvent e) {
        	showPopup(e);
        }
        private void showPopup(MouseEvent e) {
       if (isPaste()) {
       	    menuItemPaste.setEnabled(true);
       }
       else {
       	    menuItemPaste.setEnabled(false);
       }
       if (isCopy()) {
       	    menuItemCopy.setEnabled(true);
       }
       else {
       	    menuItemCopy.setEnabled(false);
       }
       // This stored event is the reference point for getCurRowMouse, getCurColMouse,
       // getPointCellEdit, the selection methods and setTableCellEditSize.
       setEvent(e);
    }
   }
   public MouseEvent getEvent() {
		return event;
	}
	// The point of the last mouse press, or of the selected cell while there has been none.
	public Point getEventPoint() {
		if (getEvent() == null) {
			// getCellRect returns the rectangle of the selected cell, and its top-left corner maps
			// back to that cell through rowAtPoint and columnAtPoint.
			return getCellRect(getSelectedRow(), getSelectedColumn(), false).getLocation();
		}
		return getEvent().getPoint();
	}
	public void setEvent(MouseEvent event) {
		this.event = event;
	}
	public JTable getThis() {
		return this;
	}
	public ArrayList<ArrayList> getAdrLens() {
		return adrLens;
	}
	
	public Nodes getNodes() {
		return nodes;
	}
	
	public int getCurCellWidth() {
		return curCellWidth;
	}
	public void setCurCellWidth(int curCellWidth) {
		this.curCellWidth = curCellWidth;
	}
	public int getCurCellHeight() {
		return curCellHeight;
	}
	public void setCurCellHeight(int curCellHeight) {
		this.curCellHeight = curCellHeight;
	}
	public int getCurRow() {
		return curRow;
	}
	public void setCurRow(int curRow) {
		this.curRow = curRow;
	}
	public int getCurCol() {
		return curCol;
	}
	public void setCurCol(int curCol) {
		this.curCol = curCol;
	}
	public CopySel getCopySel() {
		return copySel;
	}
	/**
	 * Stores only index bounds, not values, so paste reads whatever the source cells hold at paste
	 * time. JTable returns selected indexes in ascending order, so the first and last entries are
	 * the ends; with nothing selected the [0] access throws.
	 */
	public void setCopySel(boolean isCopy, boolean oneCell, boolean oneCol, boolean oneRow) {
       // найти границы выделения - столбцы и строки и запомнить 
       // для копирования выделенной середины таблицы
       
	   if (isCopy) {
	   	   // This local shadows the field until it is assigned to it below.
	   	   ScrTable.CopySel copySel = new  ScrTable.CopySel();
	 	   copySel.idSelColStart  = getSelectedColumns()[0];
 	       copySel.idSelRowStart  = getSelectedRows()[0];
 	       copySel.idSelColEnd    = getSelectedColumns()[getSelectedColumns().length-1];
   	       copySel.idSelRowEnd    = getSelectedRows()[getSelectedRows().length-1];
   	       copySel.oneCell        = oneCell;
 	       copySel.oneCol         = oneCol;
  	       copySel.oneRow         = oneRow;
    	   this.copySel = copySel;
	   }
	   else {
		   this.copySel = null;
	   }
	}
	// вставка ячеек многоячеечного выделения
	public void btnItemPaste() {
		if (getCopySel().oneCell) {
			if ((getCopySel().idSelColStart != getCopySel().idSelColEnd)||
				(getCopySel().idSelRowStart != getCopySel().idSelRowEnd)) {
				// Source values are buffered first so that a target overlapping the source never
				// reads cells this paste has already overwritten.
				ArrayList<ArrayList> oldVals = new ArrayList<ArrayList>();
				ArrayList            oldVal  = new ArrayList();
				Object val = new Object();
				for (int i = getCopySel().idSelRowStart; i<=getCopySel().idSelRowEnd; i++) {
					oldVal = new ArrayList();
					for (int j = getCopySel().idSelColStart; j<=getCopySel().idSelColEnd; j++) {
						val = new Object();
						val = getValueAt(i, j);
						oldVal.add(val);
					}
					oldVals.add(oldVal);
				}
				// The target starts at the first selected row and column; indexes are clamped to
				// the last row and column. Example: a 1x3 source pasted at column count-2 writes
				// columns count-2 and count-1, then the third value overwrites count-1.
				int r= getSelectedRows()[0];
				for (int i = 0; i<oldVals.size(); i++) {
					int c= getSelectedColumns()[0];
					oldVal = oldVals.get(i);
					for (int j = 0; j<oldVal.size(); j++) {
						val = new Object();
						val = oldVal.get(j);
						setValueAt(val , r, c);
						c++; 
						c = Math.min(c, getColumnCount()-1);
					}
					r++;
					r = Math.min(r, getRowCount()-1);
				}
			}
			else {
		    	// A single-cell source goes to the cell under the last mouse event, not to the
		    	// selection.
		    	setValueAt(getValueAt(getCopySel().idSelRowStart, getCopySel().idSelColStart), getCurRowMouse(), getCurColMouse());
			}
		}
		else if (getCopySel().oneCol) {
			// Copies every row of the source column into the first selected column, row by row in
			// view order.
			int indColFrom = getCopySel().idSelColStart;
	        int indColTo   = getSelectedColumns()[0];
	        for (int i = 0; i < getRowCount(); i++) {
	        	setValueAt(getValueAt(i, indColFrom), i, indColTo);
	        }
		}
		else if (getCopySel().oneRow) {
		    // Copies columns from index 2 onward into the first selected row; columns 0 and 1 of
		    // the target are left unchanged.
		    int indRowFrom = getCopySel().idSelRowStart;
			int indRowTo   = getSelectedRows()[0];
		    for (int i = 2; i < getColumnCount(); i++) {
		    	Object valueAtOb = new Object();
		    	valueAtOb = getValueAt(indRowFrom, i);
		    	setValueAt(valueAtOb, indRowTo, i);
		    }
		}
		repaint();
	}
	public boolean isPaste() {
    	boolean isPas = false;
		if (getCopySel() != null) {
    		isPas = true;
    	}
		return isPas;
    }
	/**
	 * After a row or column copy this stays false until a cell selection or cell copy replaces the
	 * stored source.
	 */
	public boolean isCopy() {
    	boolean isCop = false;
    	if (getCopySel() == null) {
    		isCop = true;
    	}
    	else if (!getCopySel().oneCol && !getCopySel().oneRow) {
    		isCop = true;
    	}
		return isCop;
    	
    }
	
	/**
	 * Keeps one find form in the field: it is created on first use, rebuilt after it has been
	 * hidden, and a warning is shown while it is still visible.
	 */
	public void btnItemFind() {
		if (findFrm == null) {
			findFrm = new ScrTableFind();
			findFrm.compose(this);
		}
		else if (findFrm.isVisible() == false) {
			// переоткрыть скрытую форму поиска
			findFrm.dispose();
			findFrm = new ScrTableFind();
			findFrm.compose(this);
		}
		else {
			String infoTxt = "The find form is already open!";
			JOptionPane.showConfirmDialog(null, infoTxt, "WARNING", JOptionPane.DEFAULT_OPTION, JOptionPane.WARNING_MESSAGE);
		}
	}
	
	
	// результат в виде номера строки (0) и колонки (1)
	// арг - искомое значение
 	public List  findCell(String find, int grpDir, int grpScope, int findIn, boolean caseLH) {
		 // Any direction code other than 10 or 11 returns an empty list. Otherwise the result is
		 // the row and column of the match in view indexes, or empty when nothing is found.
		 List<Integer> findRC = new ArrayList(2);;
		 if ( grpDir == 10) {
			 // идем сверху вниз
			 findRC = findCellDir10(find, grpScope, findIn, caseLH);
		 }
		 else if ( grpDir == 11) {
			 // идем cнизу вверх
			 findRC = findCellDir11(find, grpScope, findIn, caseLH);
		 }
		 return findRC;
	}
	
	// область поиска  20 - вся таблица, 21 - текущая строка, 22 - текущий столбец
	// направление  10 - сверху вниз, 11 - cнизу вверх
	// тип поиска      0 - equals, 1 - contains, 2 - start with, 3 - end with
	// caseLH true - без учета регистра
	public List  findCellDir10(String find, int grpScope, int findIn, boolean caseLH) {
		 List<Integer> findRC = new ArrayList(2);;
		 int selectedRow    = getSelectedRow();
         int selectedColumn = getSelectedColumn();
         // Puts the table back into single-cell mode, so the match selected later is one cell even
         // if a row or column was selected before.
         selectionCell (selectedRow, selectedColumn);
         int rowStart = 0;
         int colStart = 0;
         int rowFind = -1;
         int colFind = -1;
         // искать надо с клетки отличной от выбранной клетки
         rowStart = selectedRow;
         colStart = selectedColumn;
         int rowMax = getRowCount();
         int colMax = getColumnCount();
         // Nothing lies after the last cell, and in row scope nothing after the last column, so
         // these return empty without wrapping.
         if ((rowStart == rowMax -1) && (colStart == colMax-1)) {
        	return findRC;
         }
         else if  ((colStart == colMax -1) && (grpScope == 21)){
        	return findRC; 
         }
         else {
        	 // ищет с колонки, следующей за выбранной
        	 if (colStart == colMax -1) {
        		colStart = 0; 
        		rowStart++;
        	 }
        	 else {
        		colStart++;
        	 }
        	 String valueAt;
        	 int     f = -1;
        	 if (grpScope != 22) {
        		 // When the step wrapped to column 0 this partial scan is skipped, and the
        		 // full-row loop below covers that row.
        		 if (colStart >0) {
	        		 for (int i=colStart; i<colMax; i++){
	                     // Cell values are trimmed before comparison; the search term is not.
	                     valueAt = (String)getValueAt(rowStart, i);
                         valueAt = valueAt.trim();
	                     f =     compareToString(valueAt, find, findIn, caseLH);               
	                     if (f >= 0) {
	                         rowFind = rowStart;
	                 		 colFind = i;
	                         break;
	                     }
	                 }
        		     // Later loops start from the row after the partially scanned one.
        		     rowStart++; 
        		 }
        	 }
        	 else {
        		 // Column scope starts in the row below the selection, in the selected column.
        		 rowStart = selectedRow + 1;
        	 }
        	 // смотрим другие строки - вплоть до конца таблицы в зависимоти 
        	 // от режима поиска
        	 if (rowFind <0) {
        		 // Row scope matches neither branch, so it ends after the partial scan above; only
        		 // table scope moves on to later rows, and it stops at the last row without
        		 // wrapping to the top.
        		 if (grpScope == 20) {
     	        	 // Example on a 3x4 table with (0,3) selected in table scope: the step wraps
     	        	 // to (1,0), the partial scan is skipped, and rows 1 and 2 are scanned in
     	        	 // columns 0 to 3.
     	        	 for (int j=rowStart; (j<rowMax)&&(rowFind < 0); j++){
   	                     for (int i=0; i<colMax; i++){
    	                      valueAt = (String)getValueAt(j, i);
                              valueAt = valueAt.trim();
    	   	                  f =     compareToString(valueAt, find, findIn, caseLH);               
    	   	                  if (f >= 0) {
    	  	                       rowFind = j;
    	   		                   colFind = i;
    	  		                   break;
    	   	                  }
    	                     }
	                     } 
        		 }
        		 // ищем  в только в этом столбце
        		 else if (grpScope == 22) {
        	             for (int j=rowStart; (j<rowMax)&&(rowFind < 0); j++){
	                          valueAt = (String)getValueAt(j, selectedColumn);
                              valueAt = valueAt.trim();
	   	                      f =     compareToString(valueAt, find, findIn, caseLH);               
	   	                      if (f >= 0) {
	  	                           rowFind = j;
	   		                       colFind = selectedColumn;
	  		                       break;
	   	                      }
	   	                 }
        		}
        	 }
        	 // The match becomes the selected cell, so the next call continues from it instead of
        	 // finding it again.
        	 if ((rowFind>=0)&&(colFind>=0)) {
    		     findRC.add(rowFind);
    		     findRC.add(colFind);
    			 selectionCell(rowFind, colFind);
    			 // cкроллировать если надо
    			 scrollTable(rowFind, colFind);

        	 }
         }
		 return findRC;
	}
	
	// идем снизу вверх - обратные направления
	public List  findCellDir11(String find, int grpScope, int findIn, boolean caseLH) {
		 List<Integer> findRC = new ArrayList(2);;
		 int selectedRow    = getSelectedRow();
	     int selectedColumn = getSelectedColumn();
         selectionCell (selectedRow, selectedColumn);
	     int rowStart = 0;
	     int colStart = 0;
	     int rowFind = -1;
	     int colFind = -1;
	     // искать надо с клетки отличной от выбранной клетки
	     rowStart = selectedRow;
	     colStart = selectedColumn;
	     int colMax = getColumnCount();
	     // Nothing lies before (0,0), and in row scope nothing before column 0, so these return
	     // empty.
	     if ((rowStart == 0) && (colStart == 0)) {
	    	return findRC;
	     }
	     else if  ((colStart == 0) && (grpScope == 21)){
	    	return findRC; 
	     }
         else {
        	 // ищет с колонки, предыдущей перед выбранной
 	         if (colStart == 0) {
	        		// Stepping back from column 0 moves to the last column of the previous row.
	        		colStart = colMax-1; 
	        		rowStart--;
	         }
	         else {
	        		colStart--;
	         }
	         String valueAt;
	         int     f = -1;
	         if (grpScope != 22) {
        	    // After a wrap to the last column, the full-row loop below covers that row, as in
        	    // the forward search; for row scope (21) this is the only scan.
        	    if (colStart < colMax-1) {
	               // от конкретной ячейки до начала строки      
		           for (int i=colStart; i>=0; i--){
		                valueAt = (String)getValueAt(rowStart, i);
		                valueAt = valueAt.trim();
		                f =     compareToString(valueAt, find, findIn, caseLH);               
		                if (f >= 0) {
		                     rowFind = rowStart;
		                     colFind = i;
		                     break;
		                }
		           }
		           rowStart--;
		           
        	    }
	         }
	         else {
	        	// Column scope starts one row above the selection, in the selected column.
	        	rowStart = selectedRow - 1;
	            colStart = colMax - 1;
	         }
        	 // смотрим другие строки - вплоть до начала таблицы в зависимоти 
        	 // от режима поиска
        	 if (rowFind <0) {
        		 if (grpScope == 20) {
        		     // от конца строки до первой строки  
     	        	 for (int j=rowStart; (j>=0)&&(rowFind < 0); j--){
   	                     for (int i=colMax-1; i>=0; i--){
    	                      valueAt = (String)getValueAt(j, i);
                              valueAt = valueAt.trim();
    	   	                  f =     compareToString(valueAt, find, findIn, caseLH);               
    	   	                  if (f >= 0) {
    	  	                       rowFind = j;
    	   		                   colFind = i;
    	  		                   break;
    	   	                  }
    	                     }
	                     } 
        		 }
        		 // ищем только в этом столбце
        		 else if (grpScope == 22) {
        	             for (int j=rowStart; (j>=0)&&(rowFind < 0); j--){
        	            	  valueAt = (String)getValueAt(j, selectedColumn);
                              valueAt = valueAt.trim();
	   	                      f =     compareToString(valueAt, find, findIn, caseLH);               
	   	                      if (f >= 0) {
	  	                           rowFind = j;
	   		                       colFind = selectedColumn;
	  		                       break;
	   	                      }
	   	                 }
        		}
        	 }
        	 // As in the forward search, the match is selected so the next call continues from it.
        	 if ((rowFind>=0)&&(colFind>=0)) {
    		     findRC.add(rowFind);
    		     findRC.add(colFind);
    			 selectionCell(rowFind, colFind);
    			 // cкроллировать если надо
    			 scrollTable(rowFind, colFind);
        	 }
          }
		 return findRC;
		}
	
	// cкроллировать если надо
	public boolean scrollTable(int rowIndex, int colIndex){
		Container p = getParent();
		    if (p != null)
		      p = p.getParent();
		    if (!(p instanceof JScrollPane))
		      return false;
		    Rectangle rect = getCellRect(rowIndex, colIndex, true);
		    ((JScrollPane)p).getVerticalScrollBar().setValue(rect.y);
		    ((JScrollPane)p).getHorizontalScrollBar().setValue(rect.x);
		    return true;
		  }

    
	// тип поиска      0 - equals, 1 - contains, 2 - start with, 3 - end with
	// caseLH true - без учета регистра
	public int compareToString(String valueAt, String find, int findIn, boolean caseLH) {
		// Returns 0 or more on a match and -1 otherwise; for contains it is the match index, so
		// callers test f >= 0. Codes other than 0 to 3 never match. Example: value "alpha", find
		// "ph": contains gives 2, start with gives -1.
		int     f = -1;
        // проверка регистра
		if (caseLH) {
		    // Both sides are lower-cased with the default locale, so the comparison follows that
		    // locale's case rules.
		    Locale locale = Locale.getDefault();
            valueAt = valueAt.toLowerCase(locale);
            find    = find.toLowerCase(locale);
		}
		// проверка строки
        if      (findIn == 0) {
              if (valueAt.equals(find))  {
            	  f=0; 
               }
        }
        else if (findIn == 1) {
              f = valueAt.indexOf(find, 0);
        }
            
        else if (findIn == 2) {
             if (valueAt.startsWith(find)) {
            	 f=0;
            	 
              }
        }   
        else if (findIn == 3) {
             if (valueAt.endsWith(find)){
            	 f=0; 
              }
        }
        return f;
	}

	
	
	private void ctrl_C() {
        try {
            // Sends Ctrl+C as real key events to the component that has focus; creating a Robot
            // throws AWTException where low-level input control is not allowed, and the error is
            // only printed.
            Robot r = new Robot();
            r.keyPress(KeyEvent.VK_CONTROL);
            r.keyPress(KeyEvent.VK_C);
            r.keyRelease(KeyEvent.VK_C);
            r.keyRelease(KeyEvent.VK_CONTROL);
        }
        catch (AWTException e) {
            e.printStackTrace();
        }
    }

	
// класс копируемой части таблицы для возможности вставки в другую часть или другую таблицу
	public static class CopySel {
		/**
		 * View-index bounds of the copied selection, inclusive at both ends.
		 */
		int idSelRowStart;
		int idSelRowEnd;
 		int idSelColStart;
		int idSelColEnd;
		/**
		 * For every CopySel the menu items create, exactly one of these flags is true, and it
		 * picks the branch in btnItemPaste.
		 */
		boolean oneCell;
		boolean oneCol;
		boolean oneRow;
		
	}
}
