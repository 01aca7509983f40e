/*
 * Feeds a RecyclerView with country codes through the shared base adapter. The list is handed over
 * at construction, onCreate inflates one row layout, and onBind casts the holder and writes the
 * entry into it.
 */
package com.velneno.ucollege.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velneno.lib_common.common.BaseRecycleViewAdapter;
import com.velneno.lib_coremodel.repository.bean.CountryCode;
import com.velneno.ucollege.user.R;

import java.util.List;

public class CountryCodeSelectorAdapter extends BaseRecycleViewAdapter<CountryCode> {


    public CountryCodeSelectorAdapter(List<CountryCode> countryCodeList) {
        setData(countryCodeList);
    }

    @Override
    public RecyclerView.ViewHolder onCreate(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_country_code,parent,false);
        CountrySelectHolder countrySelectHolder = new CountrySelectHolder(inflate);
        return countrySelectHolder;
    }

    @Override
    public void onBind(RecyclerView.ViewHolder viewHolder, int realPosition, CountryCode data) {
        ((CountrySelectHolder)viewHolder).setData(realPosition,data);
    }

    @Override
    public int getItemType(int position) {
        // Every row uses the same type, which is why onBind can always cast to
        // CountrySelectHolder.
        return 0;
    }

    class CountrySelectHolder extends RecyclerView.ViewHolder {
        TextView tv_item_country_code;

        public CountrySelectHolder(View itemView) {
            super(itemView);
            tv_item_country_code = itemView.findViewById(R.id.tv_item_country_code);
        }

        void setData(int position, CountryCode data) {
            // Joins name and code with a plus sign, so a country named X with code 44 shows as
            // X+44.
            tv_item_country_code.setText(data.getCountryName() + "+" + data.getCode());
        }
    }
}
