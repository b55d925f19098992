/*
 * Table model over a list of columns, each a list of byte arrays indexed by row, shown as text
 * after two leading index columns. Cells are decoded and encoded through Util using the curDon
 * value given at construction. Edits write straight into the same lists that getValues returns,
 * and they set the changed flag.
 */
package org.synetor.file;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import org.synetor.utils.Util;

public class ScrTblTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1719838550010120100L;
	ArrayList<ArrayList<byte[]>> values = null;
	int rows = 0;
	int columns = 0;
	private boolean changed;
	int curDon=0;

	public ScrTblTableModel(ArrayList<ArrayList<byte[]>> arrayList, int valLen, int eToDon)
	{
		changed=false;
		values = arrayList;
		// The two extra columns show the decimal and hex row index; the row count comes from
		// valLen, not from the lists.
		columns = arrayList.size()+2;
		rows = valLen;
		curDon = eToDon;
		}

	@Override
	public int getRowCount()
	{
		return rows;
	}

	@Override
	public int getColumnCount()
	{
		return columns;
	}

	public int getCurDon() {
		return curDon;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		String str = null;
		if (columnIndex==0) str=Integer.toString(rowIndex);
		else if (columnIndex==1) {
			// Shows the low 12 bits in hex, so row 4100 (0x1004) appears as 004.
			str=String.format("%03X", (rowIndex & 0x0FFF));
			str=str.toUpperCase();
		} else {
			byte[] valB = values.get(columnIndex-2).get(rowIndex);
			String txtVal = Util.getStringFromBytesStrTbl(0l, 0, valB, getCurDon());
			str = Util.nullSpace(txtVal);
 		}
		return str;
	}

    @Override
	public boolean isCellEditable(int rowIndex,int columnIndex){
        if(columnIndex<=1) return false;
        else return true;
    }

	@Override
	public void setValueAt(Object value, int rowIndex, int columnIndex) {
		if (columnIndex>1) {
			String valS = (String)value;
			// Null, empty or the text null is stored as FF FE 00 00; other text gets FF FE, then
			// the encoded bytes, then two zero bytes.
			byte[] valB = {(byte)0xFF, (byte)0xFE, 0, 0};
			if (!(valS == null || valS.isEmpty() || valS.equals("null"))) {
				byte[] valS_B = Util.setStringToBytesTbl(valS,getCurDon());
				valB = new byte[2+valS_B.length+2];
				valB[0] = (byte) 0xFF; valB[1] = (byte) 0xFE;
				System.arraycopy(valS_B, 0, valB, 2, valS_B.length);
			}
			values.get(columnIndex-2).set(rowIndex,valB);
			setChanged(true);
		}
	}

	public ArrayList<ArrayList<byte[]>> getValues(){
		return values;
	}

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }


}
