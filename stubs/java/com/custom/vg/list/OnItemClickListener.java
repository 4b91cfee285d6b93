// Stand-in for com.custom.vg.list.OnItemClickListener: a click on an item of a CustomListView
// (parent is null, the list is no AdapterView).
package com.custom.vg.list;

import android.view.View;
import android.widget.AdapterView;

public interface OnItemClickListener {

	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
