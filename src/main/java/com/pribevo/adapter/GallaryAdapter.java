package com.pribevo.adapter;

import android.widget.BaseAdapter;

/**
 * Adapter of a GalleryLayout row: the row asks it for its count, items and views.
 */
public abstract class GallaryAdapter extends BaseAdapter {
}
