/*
 * Array adapter that draws each language as one row, inflating activity_dong_ngon_ngu and writing
 * the item's TenChuan into textViewNgonNgu; the shared ngonNgu field holds the last item drawn.
 */
package com.dortarix.englishforkids;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class ListAdapterNgonNgu extends ArrayAdapter<NgonNgu> {

    public NgonNgu ngonNgu;

    public ListAdapterNgonNgu(@NonNull Context context, int resource, List<NgonNgu> ngonNgus) {
        super(context, resource, ngonNgus);
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {

        if (convertView == null) {
            // A recycled convertView is reused as is; only a missing one is inflated, with no
            // parent.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.activity_dong_ngon_ngu, null);
        }

        // Keep the item at this position unless it is null
        if (getItem(position) != null) {
            ngonNgu = getItem(position);
        }

        TextView textTen = convertView.findViewById(R.id.textViewNgonNgu);
        // NgonNgu's constructor turns a null name into an empty string, so this only matters if
        // TenChuan is set to null later.
        if (ngonNgu.TenChuan != null) {
            textTen.setText(ngonNgu.TenChuan);
        }

        return convertView;
    }

}
