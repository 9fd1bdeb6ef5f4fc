/*
 * Tree entry for an organization: the id, parent id and label fields carry the tree annotations.
 * system_id, children_count and TOKEN travel in a JSONObject stored in others. The constructor
 * builds that object through resetOthers, and the static helpers read or change these values on
 * any Node whose getOthers returns such an object.
 */
package cn.sollarix.device.config.bean;

import cn.sollarix.widget.tree.Node;
import cn.sollarix.widget.tree.TreeNodeId;
import cn.sollarix.widget.tree.TreeNodeLabel;
import cn.sollarix.widget.tree.TreeNodeOthers;
import cn.sollarix.widget.tree.TreeNodePid;

import org.json.JSONException;
import org.json.JSONObject;

public class OrgBean {


	@TreeNodeId
	private int org_id;

	@TreeNodePid
	private int parent_id;

	@TreeNodeLabel
	private String name;
	private int children_count;
    private String system_id;
    public String TOKEN;

	public OrgBean(int _id, int parentId, String name, int children_count,
                   String system_id, String TOKEN) {
		super();
		org_id = _id;
		parent_id = parentId;
		this.name = name;
		this.children_count = children_count;
        this.system_id=system_id;
        this.TOKEN=TOKEN;
		// The null initializer of others runs before the constructor body, so the object built
		// here stays.
		others = resetOthers();

	}
	
	/**
	 * Rebuilds others from the current fields. On a JSONException the stack trace is printed and
	 * the partly filled object is still returned.
	 */
	public Object resetOthers() {
		others = new JSONObject();
		try {
			((JSONObject)others).put("system_id", system_id);
			((JSONObject)others).put("children_count", children_count);
            ((JSONObject)others).put("TOKEN",TOKEN);
		} catch (JSONException e) {
			e.printStackTrace();
		}		
		return others;
	}
	
	public static int getChildrenCount(Node node){
		// optInt and optString give 0 or "" when the key is missing.
		return ((JSONObject)node.getOthers()).optInt("children_count");
	}
	
	public static String getSystemId(Node node){
		return ((JSONObject)node.getOthers()).optString("system_id");
	}

	public static void setChildrenCount(Node node,int count) {
		try {
			Object others=node.getOthers();
			((JSONObject)others).put("children_count", count);
			// put already changed the object in place; it is also set back on the node.
			node.setOthers(others);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

    public static String getTOKEN(Node node){
        return ((JSONObject)node.getOthers()).optString("TOKEN");
    }

	@TreeNodeOthers
	private Object others = null;
}
