package com.dortarix.englishforkids;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Grid of word groups, showing each group's drawable and Name.
 */
public class MyAdapter extends BaseAdapter {
    //data mà bạn muốn hiển thị
    public List<ItemNhomTuVung> mItems = new ArrayList<>();
    //khai báo mInflater
    public final LayoutInflater mInflater;
    Context context;
    int screenWidth;

    //hàm khởi tạo
    public MyAdapter(Context ctx, List<ItemNhomTuVung> list) {
        //khởi tạo
        if (ctx != null) {
            context = ctx;
        }
        // truyen ve man hinh la bao nhieu pixel
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        mInflater = LayoutInflater.from(context);

        // A null list leaves the empty default, so getCount returns 0.
        if (list != null) {
            mItems = list;
        }
    }

    @Override
    public int getCount() {
        return mItems.size();
    }//lấy về số phần tử của mItems

    @Override
    public ItemNhomTuVung getItem(int pos) {
        // pos must be within 0..getCount()-1, or List.get throws.
        return mItems.get(pos);
    }//theo vị trí Position

    @Override
    public long getItemId(int pos) {
        // The position serves as the item id.
        return pos;
    }//lấy về mặc định

    @Override
    public View getView(int pos, View view, ViewGroup viewGroup) {

        //check xem view này đã được tạo hay chưa
        if (view == null) {
            //chưa có thì thì nạp layout vào
            view = mInflater.inflate(R.layout.grid_item, viewGroup, false);
            //lưu lại để lần sau ko phải tạo mới
            view.setTag(R.id.picture, view.findViewById(R.id.picture));
            view.setTag(R.id.txtTenNTV, view.findViewById(R.id.txtTenNTV));
            view.setTag(R.id.text, view.findViewById(R.id.text));

        }

        //đẩy data vào View
        ImageView imageView = (ImageView) view.getTag(R.id.picture);

        ItemNhomTuVung data = getItem(pos);

        try {

            // drawableId must match an R.drawable field name; otherwise the trace is printed and
            // the view keeps whatever image it had before.
            Field field = R.drawable.class.getField(data.drawableId);

            Picasso.with(context).load(field.getInt(null)).into(imageView);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        TextView txtTenNTV = (TextView) view.getTag(R.id.txtTenNTV);
        txtTenNTV.setText(data.Name);

        return view;
    }
}
