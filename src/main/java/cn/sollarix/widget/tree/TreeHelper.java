/*
 * Turns beans into Node objects by reflection, links each node to its parent by matching pid to
 * id, then flattens the forest depth first, setting each node's level and starting expand flag.
 * filterVisibleNode then runs on that flattened list, again after any expand flag changes, to pick
 * the rows to show.
 */
package cn.sollarix.widget.tree;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds tree nodes from beans whose fields carry @TreeNodeId, @TreeNodePid, @TreeNodeLabel and
 * @TreeNodeOthers, and picks the rows that show.
 */
public class TreeHelper {

	/**
	 * The beans' nodes in tree order: each root, then its children under it, depth first. Nodes
	 * above defaultExpandLevel start expanded.
	 */
	public static <T> List<Node> getSortedNodes(List<T> datas, int defaultExpandLevel)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = convertData2Node(datas);
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (node.getParent() == null) {
				// Only parentless nodes start a walk; a node whose pid matches no id counts as a
				// root.
				addNode(result, node, defaultExpandLevel, 0);
			}
		}
		return result;
	}

	/**
	 * The nodes whose parents are all expanded.
	 */
	public static List<Node> filterVisibleNode(List<Node> nodes) {
		List<Node> result = new ArrayList<Node>();
		for (Node node : nodes) {
			if (isVisible(node)) {
				result.add(node);
			}
		}
		return result;
	}

	private static boolean isVisible(Node node) {
		Node parent = node.getParent();
		// Recurses up to the root, so a node hides when any ancestor is collapsed, not only its
		// direct parent.
		return parent == null || (parent.isExpand() && isVisible(parent));
	}

	private static <T> List<Node> convertData2Node(List<T> datas)
			throws IllegalArgumentException, IllegalAccessException {
		List<Node> nodes = new ArrayList<Node>();
		for (T t : datas) {
			// -1 stays when the bean has no field with that annotation.
			int id = -1;
			int pId = -1;
			String label = null;
			Object others = null;
			// getDeclaredFields reads only the bean's own class, not fields inherited from a
			// superclass.
			for (Field f : t.getClass().getDeclaredFields()) {
				f.setAccessible(true);
				if (f.getAnnotation(TreeNodeId.class) != null) {
					id = f.getInt(t);
				} else if (f.getAnnotation(TreeNodePid.class) != null) {
					pId = f.getInt(t);
				} else if (f.getAnnotation(TreeNodeLabel.class) != null) {
					label = (String) f.get(t);
				} else if (f.getAnnotation(TreeNodeOthers.class) != null) {
					others = f.get(t);
				}
			}
			// A bean without a label field shows its toString text.
			Node node = new Node(id, pId, label != null ? label : t.toString());
			node.setOthers(others);
			nodes.add(node);
		}
		// Compares every pair, so 100 beans take 10,000 checks; child != parent keeps a node whose
		// pid equals its own id from becoming its own child.
		for (Node parent : nodes) {
			for (Node child : nodes) {
				if (child.getpId() == parent.getId() && child != parent) {
					child.setParent(parent);
					parent.getChildren().add(child);
				}
			}
		}
		return nodes;
	}

	private static void addNode(List<Node> result, Node node, int defaultExpandLevel, int level) {
		node.setLevel(level);
		// With defaultExpandLevel 1, roots at level 0 start expanded and level 1 nodes collapsed,
		// so roots and their children show.
		node.setExpand(level < defaultExpandLevel);
		result.add(node);
		for (Node child : node.getChildren()) {
			addNode(result, child, defaultExpandLevel, level + 1);
		}
	}
}
