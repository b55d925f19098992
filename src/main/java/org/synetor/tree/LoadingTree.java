/*
 * A tree over a LoadingTreeModel whose rows show getNameNodesTree for Nodes and getLoadName for
 * Roots. Any other value falls back to the JTree default text.
 */
package org.synetor.tree;

import javax.swing.JTree;

/**
 * Tree over a LoadingTreeModel; each row shows the label the parser set for it.
 */
public class LoadingTree extends JTree {

	private static final long serialVersionUID = 1L;

	public LoadingTree(LoadingTreeModel model) {
		super(model);
	}

	@Override
	public String convertValueToText(Object value, boolean selected, boolean expanded, boolean leaf, int row,
			boolean hasFocus) {
		if (value instanceof Nodes) {
			return ((Nodes) value).getNameNodesTree();
		} else if (value instanceof Roots) {
			return ((Roots) value).getLoadName();
		}
		return super.convertValueToText(value, selected, expanded, leaf, row, hasFocus);
	}
}
