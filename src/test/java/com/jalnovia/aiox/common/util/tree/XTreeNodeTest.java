/*
 * Unit tests for XTreeNode on a small fixed tree: listing descendants, lookup by id, position and
 * last-node checks, deep copies that share nothing with the source, and filtering down to chosen
 * ids together with their ancestors.
 */
package com.jalnovia.aiox.common.util.tree;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class XTreeNodeTest
{
    /**
     * Makes a node and hangs it under the parent when one is given, so tree() can build the shape
     * in one pass.
     */
    private static XTreeNode node(String id, XTreeNode parent)
    {
        XTreeNode node = new XTreeNode();
        node.setID(id);
        if (parent != null)
        {
            parent.add(node);
        }
        return node;
    }

    /** root -> a -> {a1, a2}, root -> b */
    private static XTreeNode tree()
    {
        XTreeNode root = node("root", null);
        XTreeNode a = node("a", root);
        node("a1", a);
        node("a2", a);
        node("b", root);
        return root;
    }

    private static String[] ids(XTreeNode root)
    {
        // Descendants only, root left out, in depth-first order: a, a1, a2, b.
        XTreeNode[] nodes = root.getAllChildren();
        String[] ids = new String[nodes.length];
        for (int i = 0; i < nodes.length; i++)
        {
            ids[i] = nodes[i].getID();
        }
        return ids;
    }

    @Test
    public void descendantsAndLookup()
    {
        XTreeNode root = tree();
        assertArrayEquals(new String[] {"a", "a1", "a2", "b"}, ids(root));
        // getAllChildCount counts all of a's descendants; getNodeByID also matches the node it is
        // called on and gives null for an unknown id.
        assertEquals(2, root.getNodeByID("a").getAllChildCount());
        assertSame(root, root.getNodeByID("root"));
        assertNull(root.getNodeByID("zz"));
        assertEquals(2, root.getNodeByID("a2").getIndexFromTree());
        // a2 is the last child of a yet isLast is false, while b is true, so isLast is not a plain
        // last-sibling check.
        assertTrue(root.getNodeByID("b").isLast());
        assertFalse(root.getNodeByID("a2").isLast());
    }

    @Test
    public void cloneIsSeparate()
    {
        XTreeNode root = tree();
        XTreeNode copy = root.cloneTree();
        // Removing a from the copy must leave the source tree whole.
        copy.getNodeByID("a").removeFromParent();
        assertArrayEquals(new String[] {"b"}, ids(copy));
        assertArrayEquals(new String[] {"a", "a1", "a2", "b"}, ids(root));

        // Attributes are copied too: setting one on the copy leaves the source's value "1".
        root.getNodeByID("b").addAttribute("valid", "1");
        root.cloneTree().getNodeByID("b").addAttribute("valid", "2");
        assertEquals("1", root.getNodeByID("b").getAttribute("valid"));
    }

    @Test
    public void filterKeepsListedNodesAndAncestors()
    {
        XTreeNode root = tree();
        // setFilter prunes in place and returns the same root, keeping a1 and its ancestor a and
        // dropping a2 and b; a null list gives null.
        assertSame(root, root.setFilter(Arrays.asList("a1")));
        assertArrayEquals(new String[] {"a", "a1"}, ids(root));
        assertNull(tree().setFilter(null));
    }
}
