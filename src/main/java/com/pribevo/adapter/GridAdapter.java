/*
 * Wraps another BaseAdapter and groups its items into rows of numColumns, so the ListView sees one
 * item per row. Change notifications from the wrapped adapter are forwarded, so rows are rebuilt
 * when its data changes.
 */
package com.pribevo.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Shows a list adapter in a ListView as rows of several columns: each row is a horizontal
 * LinearLayout holding the wrapped adapter's views of that row.
 */
public class GridAdapter extends BaseAdapter {

	private Context context;
	private BaseAdapter adapter;
	/**
	 * Must be at least 1, because getCount divides by it.
	 */
	private int numColumns = 1;

	public GridAdapter(Context context, BaseAdapter adapter) {
		this.context = context;
		this.adapter = adapter;
		adapter.registerDataSetObserver(new DataSetObserver() {
			@Override
			public void onChanged() {
				notifyDataSetChanged();
			}
		});
	}

	/**
	 * 设置每行中有多少项
	 */
	public void setNumColumns(int numColumns) {
		this.numColumns = numColumns;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows.
		return (adapter.getCount() + numColumns - 1) / numColumns;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is built on every call; convertView is ignored and each child view is
		// requested with a null convertView.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		for (int i = 0; i < numColumns; i++) {
			int index = position * numColumns + i;
			// Width 0 with weight 1 gives every column the same width.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1);
			if (index < adapter.getCount()) {
				row.addView(adapter.getView(index, null, row), params);
			} else {
				// Pads the last row with blank views so its columns keep their width; for 7 items
				// in 3 columns, row 2 holds index 6 and two blanks.
				row.addView(new View(context), params);
			}
		}
		return row;
	}
}
