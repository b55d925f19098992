/*
 * Builds the column model for the string table: two fixed index columns, then one column per
 * header name.
 */
package org.synetor.file;

import java.util.ArrayList;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;

public class ScrTableColumnModel extends DefaultTableColumnModel {

	private static final long serialVersionUID = 2850844917742227601L;

	public ScrTableColumnModel(ArrayList<String> headers) {

		TableColumn columnIndex = new TableColumn( 0 );
		columnIndex.setHeaderValue( "Index" );
		TableColumn columnIndexHex = new TableColumn( 1 );
		columnIndexHex.setHeaderValue( "Index HEX" );

		addColumn(columnIndex);
		addColumn(columnIndexHex);
	    for (int i = 0; i < headers.size(); i++) {
	      // Model index i+2 skips the two index columns, matching how ScrTblTableModel offsets
	      // columnIndex by 2.
	      TableColumn column = new TableColumn( i+2 );
	      String val = headers.get(i);
	      column.setHeaderValue( val );
	      addColumn( column );
	    }
	  }

}
