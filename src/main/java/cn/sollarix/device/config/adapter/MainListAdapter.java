/*
 * Extends the tree list adapter so that child nodes can be attached under a parent after the tree
 * is built, and draws each visible node as a row with an expand icon, a label and a progress bar.
 * addData turns new beans into nodes, links them under the given parent, splices them into the
 * full node list right after that parent and recomputes the visible list. getConvertView picks the
 * icon from the node's child count and expansion state, and shows or hides the progress bar by its
 * status.
 */
package cn.sollarix.device.config.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.sollarix.device.config.R;
import cn.sollarix.widget.tree.Node;
import cn.sollarix.widget.tree.TreeHelper;
import cn.sollarix.widget.tree.TreeListViewAdapter;

import java.util.List;

/**
 * The type parameter named OrgBean hides the bean class of the same name, which is why the child
 * count below is read through the fully qualified class.
 */
public class MainListAdapter<OrgBean> extends TreeListViewAdapter<OrgBean> {

	public LayoutInflater mInflater;
	public Context context;
	protected List<OrgBean> data;
	
	public MainListAdapter(ListView mTree, Context context, List<OrgBean> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		super(mTree, context, datas, defaultExpandLevel);
		mInflater = LayoutInflater.from(context);
		data = datas;
		this.context = context;
	}
	
	public void addData(Node pNode, List<OrgBean> bLis){
		if(bLis == null)return;
		data.addAll(bLis);
		try {
			// The nodes are built at level 0, then moved one level below pNode and given it as
			// their parent.
			List<Node> nList = TreeHelper.getSortedNodes(bLis, 0);
			for (Node node : nList) {
				node.setLevel(pNode.getLevel()+1);
				node.setParent(pNode);
			}
			pNode.setChildren(nList);
			// Inserting after the last index of pNode keeps the new children directly below it in
			// display order; if pNode is not in the list, lastIndexOf gives -1 and they go to the
			// front.
			mAllNodes.addAll(mAllNodes.lastIndexOf(pNode)+1, nList);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		// This runs even when node building fails, so the visible list is rebuilt from whatever
		// mAllNodes holds.
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
	}
	

	@Override
	public View getConvertView(Node node, int position, View convertView,
			ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.list_item, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.id_treenode_icon);
			viewHolder.label = (TextView) convertView.findViewById(R.id.id_treenode_label);
			viewHolder.progress = (ProgressBar)convertView.findViewById(R.id.progress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if(cn.sollarix.device.config.bean.OrgBean.getChildrenCount(node) == 0){
			// INVISIBLE rather than GONE keeps the icon's space, so leaf labels line up with the
			// labels of expandable nodes.
			viewHolder.icon.setVisibility(View.INVISIBLE);
		}else if (!node.isExpand()) {			
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.tree_ec);			
		} else {
			viewHolder.icon.setVisibility(View.VISIBLE);
			viewHolder.icon.setImageResource(R.drawable.tree_ex);	
		}

		// The bar is hidden only for status 1; every other status shows it.
		if(node.getStatus() == 1){
			viewHolder.progress.setVisibility(View.GONE);
		}else{
			viewHolder.progress.setVisibility(View.VISIBLE);
		}
		viewHolder.label.setText(node.getName());

		return convertView;
	}
	
	private final class ViewHolder {

		ImageView icon;
		TextView label;
		ProgressBar progress;
	}

}
