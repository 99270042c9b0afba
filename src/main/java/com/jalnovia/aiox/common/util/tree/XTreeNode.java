/*
 * Swing tree node that carries an id, a name, an order number and string attributes, with helpers
 * that work on the whole subtree rather than on direct children. The subtree helpers walk in
 * preorder with getNextNode and stop at the first node no deeper than the start node. That is how
 * getAllChildCount and getAllChildren bound a subtree. setFilter marks nodes against a list of ids
 * and then prunes branches that lead to no matched node. cloneTree copies the structure and
 * attributes into new nodes.
 */
package com.jalnovia.aiox.common.util.tree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;

import javax.swing.tree.DefaultMutableTreeNode;

public class XTreeNode extends DefaultMutableTreeNode implements Serializable {

	private String ID;
	private String name;
	private int orderID;
	private Properties attributes;

	public XTreeNode() {
	}

	public XTreeNode(Object userObject) {
		super(userObject);
	}

	public XTreeNode(Object userObject, boolean allowsChildren) {
		super(userObject, allowsChildren);
	}

	/**
	 * Returns all descendants in preorder, not just direct children; the count from
	 * getAllChildCount keeps the walk inside this subtree.
	 */
	public XTreeNode[] getAllChildren() {
		int count = getAllChildCount();
		XTreeNode[] nodes = new XTreeNode[count];
		if (count > 0) {
			XTreeNode n = (XTreeNode) getNextNode();
			for (int i = 0; i < count; ++i) {
				nodes[i] = n;
				n = (XTreeNode) n.getNextNode();
			}
		}
		return nodes;
	}

	/**
	 * Checks this node first, then every descendant in preorder; returns null when no node has the
	 * id.
	 */
	public XTreeNode getNodeByID(String nodeID) {
		if (nodeID.equals(this.getID()))
			return this;
		XTreeNode node = null;
		XTreeNode[] nodes = getAllChildren();
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i].getID().equals(nodeID)) {
				node = nodes[i];
				break;
			}
		}
		return node;
	}

	/**
	 * Gives this node's position in the root's preorder descendant list. The root itself is not in
	 * that list, so it gets 0, the same as the first descendant.
	 */
	public int getIndexFromTree() {
		int nodeIndex = 0;
		XTreeNode[] nodes = ((XTreeNode) this.getRoot()).getAllChildren();
		for (int i = 0; i < nodes.length; i++) {
			if (nodes[i] == this) {
				nodeIndex = i;
				break;
			}
		}
		return nodeIndex;
	}

	/**
	 * True when this node is the last one in preorder across the whole tree.
	 */
	public boolean isLast() {
		if (((XTreeNode) this.getRoot()).getAllChildCount() - 1 == getIndexFromTree()) {
			return true;
		} else {
			return false;
		}
	}

	public int getAllChildCount() {
		int count = 0;
		DefaultMutableTreeNode n = this.getNextNode();
		while (n != null) {
			// Preorder leaves this subtree at the first node no deeper than this one, e.g. the
			// next sibling.
			if (n.getLevel() <= getLevel())
				break;
			count++;
			n = n.getNextNode();
		}
		return count;
	}


	/**
	 * The copy shares no nodes or attribute tables with the original, but it carries no userObject
	 * because copy builds an empty node.
	 */
	public XTreeNode cloneTree() {
		XTreeNode copynode = copy();

		Enumeration children = children();
		while (children.hasMoreElements()) {
			XTreeNode child = (XTreeNode) children.nextElement();
			XTreeNode newchild = child.cloneTree();
			copynode.add(newchild);
		}
		return copynode;
	}

	public XTreeNode setFilter(List Ids) {
		if (Ids != null) {
			XTreeNode[] children = getAllChildren();
			for (int i = 0; i < children.length; i++) {
				boolean isAncestor = false;

				// Listed nodes are marked 2, and descendants that are ancestors of a listed node
				// are marked 1. Only mark 2 matters to the pruning below, and this node itself is
				// never removed.
				if (Ids.contains(children[i].getID())) {
					children[i].addAttribute("valid", "2");
				} else {
					for (int j = 0; j < Ids.size(); j++) {
						XTreeNode tmpNode = this.getNodeByID((String) Ids.get(j));
						if (tmpNode != null) {
							isAncestor = tmpNode.isNodeAncestor(children[i]);
						}
						if (isAncestor) {
							children[i].addAttribute("valid", "1");
						}
					}
				}
			}
			removeUnValidNode(this);
			return this;
		} else
			return null;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public void addAttribute(String attributeName, String attributeValue) {
		// Null values are dropped because Properties cannot store null.
		if (attributeValue == null)
			return;
		if (attributes == null) {
			attributes = new Properties();
		}
		attributes.setProperty(attributeName, attributeValue);
	}

	public String getAttribute(String attributeName) {
		String strReturnValue = "";
		// Returns "" when no attribute was ever set, since the null table throws and the catch
		// keeps the default. Returns null when the table exists but lacks the name.
		try {
			strReturnValue = attributes.getProperty(attributeName);
		} catch (Exception ex) {
		}
		return strReturnValue;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOrderID() {
		return orderID;
	}

	public void setOrderID(int orderID) {
		this.orderID = orderID;
	}


	protected XTreeNode copy() {
		XTreeNode node = new XTreeNode();
		node.setID(this.getID());
		node.setName(this.getName());
		node.setOrderID(this.getOrderID());
		node.setAttributes(this.getAttributes() == null ? null : (Properties) this.getAttributes().clone());
		return node;
	}

	/**
	 * Returns true when the caller should remove this node: a leaf without mark 2, or a node
	 * without mark 2 whose children were all pruned. Removals are collected first and applied
	 * after the enumeration, so the child list is not changed while it is walked.
	 */
	private boolean removeUnValidNode(XTreeNode node) {
		if (node.isLeaf()) {
			if (!"2".equals(node.getAttribute("valid"))) {
				return true;
			} else {
				return false;
			}
		} else {
			Enumeration nodes = node.children();
			List unusedlist = new ArrayList();
			while (nodes.hasMoreElements()) {
				XTreeNode child = (XTreeNode) nodes.nextElement();
				if (removeUnValidNode(child)) {
					unusedlist.add(child);
				}
			}
			for (int i = 0; i < unusedlist.size(); i++) {
				node.remove((XTreeNode) unusedlist.get(i));
			}
			if (node.isLeaf()) {
				if (!"2".equals(node.getAttribute("valid"))) {
					return true;
				} else {
					return false;
				}
			}
			return false;
		}
	}

	public Properties getAttributes() {
		return attributes;
	}

	public void setAttributes(Properties attributes) {
		this.attributes = attributes;
	}
}
