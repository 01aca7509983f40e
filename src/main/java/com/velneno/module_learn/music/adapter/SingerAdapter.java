/*
 * Feeds a classic list view with singers, each shown as an icon and a name. The constructor turns
 * each singer's icon name into a drawable id once and stores it on the Singer, so getView only
 * sets the resource. Rows reuse convertView with a ViewHolder kept in its tag.
 */
package com.velneno.module_learn.music.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velneno.lib_common.db.dbModel.uColeegeBean.Singer;
import com.velneno.lib_common.util.ResourceUtils;
import com.velneno.module_learn.R;

import java.util.List;

public class SingerAdapter extends BaseAdapter {

    private Context context;
    private List<Singer> list;

    public SingerAdapter(Context context, List<Singer> list) {
        this.context = context;
        inflate = LayoutInflater.from(context);

        // The passed Singer objects are changed in place and the same list is kept, not a copy.
        for (Singer singer : list ){
            int resId = ResourceUtils.getDrawableIdByString(context, singer.getSinger_icon());
            singer.setSinger_icon_resId(resId);
        }

        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private LayoutInflater inflate; // 加载视图预定义

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row is inflated only when there is no view to reuse; otherwise its holder comes
        // from the tag.
        if (convertView == null) {

            // Inflated with a null parent, so the layout's root layout parameters are not applied.
            convertView = inflate.inflate(R.layout.item_singer, null);
            holder = new ViewHolder();

            holder.singerImg = convertView.findViewById(R.id.singerImg);
            holder.singerName = convertView.findViewById(R.id.singerName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.singerImg.setImageResource(list.get(position).getSinger_icon_resId());
        holder.singerName.setText(list.get(position).getSinger_name());

        return convertView;
    }

    class ViewHolder {
        ImageView singerImg;
        TextView singerName;
    }

}
