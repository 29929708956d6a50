/*
 * Feeds an ExpandableListView with service points grouped by district: each ServerPointWithCity is
 * a group, and its service accounts are the children. All groups live in one list created in the
 * constructor. setServerPoints replaces that list's contents and notifies the view, while the view
 * methods read it by position. Group rows show the district, the child count and an arrow that
 * follows the expanded state, and child rows show a service name. expandOrCollapseAll drives the
 * list view group by group.
 */
package com.solnenor.hylobatidae.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnenor.hylobatidae.R;
import com.solnenor.hylobatidae.bean.entity.ServerPointWithCity;

import java.util.ArrayList;
import java.util.List;

public class ServerPointAdapter2 extends BaseExpandableListAdapter {

	/**
	 * This is the same list object for the adapter's lifetime; it is cleared and refilled but
	 * never reassigned.
	 */
	private List<ServerPointWithCity> groups;
	private Context context;
	private LayoutInflater inflater;

	public ServerPointAdapter2(Context context) {
		super();
		this.context = context;
		groups = new ArrayList<ServerPointWithCity>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group's service account list must be non-null; an empty list gives a group with
		// zero children.
		return groups.get(groupPosition).getServiceAccounts().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition).getServiceDistrict();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).getServiceAccounts().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are the positions themselves, which is why hasStableIds reports false: after
		// setServerPoints, an id may refer to a different group.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_area_group, null);
			holder = new GroupViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		holder.areaName.setText(groups.get(groupPosition)
				.getServiceDistrict());
		// The count shown is the number of children, so a district with 3 accounts shows "3".
		holder.countText.setText(String.valueOf(groups.get(groupPosition)
				.getServiceAccounts().size()));
		// The arrow is set on every bind so that a recycled group row reflects its own state: down
		// when expanded, right when collapsed.
		if (isExpanded) {
			holder.expandIcon.setImageResource(R.drawable.down);
		} else {
			holder.expandIcon.setImageResource(R.drawable.right);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHolder childHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.adapter_server_point, null);
			childHolder = new ChildViewHolder(convertView);
			convertView.setTag(childHolder);
		} else {
			childHolder = (ChildViewHolder) convertView.getTag();
		}
		childHolder.serverPointName.setText(groups.get(groupPosition)
				.getServiceAccounts().get(childPosition).getServiceName());
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setServerPoints(List<ServerPointWithCity> values) {
		groups.clear();
		// Copies the elements into the owned list, so later changes to the values list itself do
		// not reach the adapter.
		groups.addAll(values);
		notifyDataSetChanged();
	}
	
	/**
	 * Returns the live list, not a copy; changes made through it appear only after the list view
	 * is notified.
	 */
	public List<ServerPointWithCity> getServerPoints(){
		return groups;
	}

    /**
     * Passing true collapses every group and false expands every group, looping over indices 0 to
     * groups.size()-1.
     */
    public void expandOrCollapseAll(ExpandableListView listView,boolean isCollapse) {
        for (int i = 0; i < groups.size(); i++) {
            if (isCollapse) {
                listView.collapseGroup(i);
            } else {
                listView.expandGroup(i);
            }
        }
    }

	class GroupViewHolder {
		ImageView expandIcon;
		TextView areaName;
		TextView countText;

		public GroupViewHolder(View view) {
			expandIcon = (ImageView) view.findViewById(R.id.iv_exp);
			areaName = (TextView) view.findViewById(R.id.tv_area);
			countText = (TextView) view.findViewById(R.id.tv_num);
		}
	}

	class ChildViewHolder {
		TextView serverPointName;
		public ChildViewHolder(View view) {
			serverPointName = (TextView) view.findViewById(R.id.tv_server_point);
		}
	}
}
