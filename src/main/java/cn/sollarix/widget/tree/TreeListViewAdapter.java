package cn.sollarix.widget.tree;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.List;

/**
 * A ListView adapter over a tree of beans: it shows the visible nodes, each indented by its level,
 * and a tap on a row expands or collapses that node.
 */
public abstract class TreeListViewAdapter<T> extends BaseAdapter {
	/** Every node, in tree order. */
	protected List<Node> mAllNodes;
	/** The nodes that show. */
	protected List<Node> mNodes;
	protected Context mContext;

	public TreeListViewAdapter(ListView mTree, Context context, List<T> datas,
			int defaultExpandLevel) throws IllegalArgumentException,
			IllegalAccessException {
		mContext = context;
		// Reflection errors on the beans leave the constructor unchanged.
		mAllNodes = TreeHelper.getSortedNodes(datas, defaultExpandLevel);
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		// The adapter takes the ListView's item clicks; a listener set later replaces this one.
		mTree.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				expandOrCollapse(position);
			}
		});
	}

	public void expandOrCollapse(int position) {
		// position counts visible rows, not mAllNodes.
		Node n = mNodes.get(position);
		n.setExpand(!n.isExpand());
		// Collapsing hides the whole subtree, but the children keep their own expand flags, so
		// reopening restores them.
		mNodes = TreeHelper.filterVisibleNode(mAllNodes);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mNodes.size();
	}

	@Override
	public Object getItem(int position) {
		return mNodes.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when rows open or close.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Node node = mNodes.get(position);
		convertView = getConvertView(node, position, convertView, parent);
		// Replaces any padding the subclass set: 30 px per level, so level 2 starts 60 px in.
		convertView.setPadding(node.getLevel() * 30, 3, 3, 3);
		return convertView;
	}

	public abstract View getConvertView(Node node, int position, View convertView, ViewGroup parent);
}
