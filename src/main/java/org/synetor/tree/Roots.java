/*
 * Top of the tree that LoadingTreeModel shows; its nodess list gives the first level of children,
 * which that model counts, indexes and searches.
 */
package org.synetor.tree;

import java.util.ArrayList;

public class Roots {
	String loadName;
	int curDonType;
	ArrayList<Nodes> nodess; // node[]

	public String getLoadName() {
		return loadName;
	}

	public void setLoadName(String loadName) {
		this.loadName = loadName;
	}

	public int getCurDonType() {
		return curDonType;
	}

	public void setCurDonType(int curDonType) {
		this.curDonType = curDonType;
	}

	public ArrayList<Nodes> getNodess() {
		return nodess;
	}

	public void setNodess(ArrayList<Nodes> nodess) {
		this.nodess = nodess;
	}

}
