// Stand-in for com.custom.vg.list.CustomAdapter: the adapter a CustomListView shows; a plain
// BaseAdapter, so notifyDataSetChanged() redraws the list.
package com.custom.vg.list;

import android.widget.BaseAdapter;

public abstract class CustomAdapter extends BaseAdapter {
}
