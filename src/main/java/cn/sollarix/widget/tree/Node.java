package cn.sollarix.widget.tree;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the tree list: a bean's id, parent id and label (from its @TreeNode* fields), its
 * place in the tree and whether its children show.
 */
public class Node {
	private int id;
	private int pId;
	private String name;
	private Object others;
	/**
	 * Depth from the root, 0 for roots. TreeListViewAdapter indents 30 px per level.
	 */
	private int level;
	/**
	 * Collapsed at first. TreeHelper.addNode sets it from the node's level.
	 */
	private boolean isExpand = false;
	/** 1: loaded; nodes are built from beans that are already here. */
	private int status = 1;
	private Node parent;
	/**
	 * TreeHelper adds children to this list in place. After setChildren it is the caller's list.
	 */
	private List<Node> children = new ArrayList<Node>();

	public Node(int id, int pId, String name) {
		this.id = id;
		this.pId = pId;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public int getpId() {
		return pId;
	}

	public String getName() {
		return name;
	}

	public Object getOthers() {
		return others;
	}

	public void setOthers(Object others) {
		this.others = others;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public boolean isExpand() {
		return isExpand;
	}

	public void setExpand(boolean isExpand) {
		this.isExpand = isExpand;
	}

	public int getStatus() {
		return status;
	}

	public Node getParent() {
		return parent;
	}

	public void setParent(Node parent) {
		this.parent = parent;
	}

	public List<Node> getChildren() {
		return children;
	}

	public void setChildren(List<Node> children) {
		this.children = children;
	}
}
