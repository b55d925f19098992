package org.synetor.tree;

import javax.swing.event.TreeModelListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Read-only tree model over a Roots object whose children are Nodes. No listener is stored and no
 * event is fired, so a changed tree is only seen after setRoot and a reload by the view.
 */
public class LoadingTreeModel implements TreeModel {
	// We specify the root when we create the model.
	protected Roots root;

	public LoadingTreeModel(Roots rootsS) {
		this.root = rootsS;
	}

	// The TreeModel interface
	public Object getRoot() {
		return root;
	}

	public boolean isLeaf(Object node) {
		boolean leaf = false;
		// Only a Nodes whose child list is null is a leaf. A Roots, or a Nodes with an empty list,
		// is shown as an expandable branch.
		if ((node instanceof Nodes) && (((Nodes) node).getNodess() == null)) {
			leaf = true;
		}
		return leaf;
	}

	public int getChildCount(Object parent) {
		int childCount = 0;
		// A null child list counts as zero children for both Roots and Nodes.
		if (parent instanceof Roots) {
			if ((((Roots) parent).getNodess() != null)) {
				childCount = ((Roots) parent).getNodess().size();
			}
		} else if ((parent instanceof Nodes) && (((Nodes) parent).getNodess() != null)) {
			childCount = ((Nodes) parent).getNodess().size();
		}
		return childCount;
	}

	public Object getChild(Object parent, int index) {
		Object child = null;
		int cntAr = 0;
		if (parent instanceof Nodes) {
			if (((Nodes) parent).getNodess() != null) {
				cntAr = ((Nodes) parent).getNodess().size();
			}
			// If there are no children or the index is out of range, the node's name string is
			// returned in place of a child node.
			if (cntAr > 0 && index < cntAr) {
				child = ((Nodes) parent).getNodess().get(index);
			}
			else  child = ((Nodes) parent).getNameNodes();	
		} else if (parent instanceof Roots) {
			// The index is not checked here, so callers must keep it below getChildCount.
			child = ((Roots) parent).getNodess().get(index);
		}
		return child;
	}

	public int getIndexOfChild(Object parent, Object child) {
		java.util.List<Nodes> children = parent instanceof Roots ? ((Roots) parent).getNodess()
				: parent instanceof Nodes ? ((Nodes) parent).getNodess() : null;
		return children == null ? -1 : children.indexOf(child);
	}

	public void valueForPathChanged1(TreePath path, Object newvalue) {
	}

	public void addTreeModelListener1(TreeModelListener l) {
	}

	public void removeTreeModelListener1(TreeModelListener l) {
	}

	// This method is only invoked by the JTree for editable trees.
	// This TreeModel does not allow editing, so we do not implement this
	// method. The JTree editable property is false by default.
	public void valueForPathChanged(TreePath path, Object newvalue) {
	}

	// Since this is not an editable tree model, we never fire any events,
	// so we don't actually have to keep track of interested listeners.
	public void addTreeModelListener(TreeModelListener l) {
	}

	public void removeTreeModelListener(TreeModelListener l) {
	}

	public void setRoot(Roots root) {
		this.root = root;
	}

	// selected node
	public String valueChanged(TreeSelectionEvent arg0) {
		// The new lead path must not be null, because toString is called on it. A null old path
		// prints as "null".
		String str = "old selection: " + arg0.getOldLeadSelectionPath()
				+ ";  new selection: " + arg0.getNewLeadSelectionPath().toString();
		return str;
	}

}
