/*
 * Holds one selectable group's id, name, icon and selection flag, plus the list row holder last
 * bound to it.
 */
package com.skt.pdf.appmerser.item;

import com.skt.pdf.appmerser.adapter.GroupSelectAdapter;

public class GroupItem {
	public int	id;
	public String	name;
	public boolean bSelected;
	public int icon;
	GroupSelectAdapter.ViewHolder holder;
	public void setHolder( GroupSelectAdapter.ViewHolder holder )
	{
		this.holder = holder;
	}
	public Object getHolder(){
		return holder;
	}
	
}
