// Stand-in for com.firebase.ui.database.FirebaseListAdapter (a replacement, not the real
// FirebaseUI library): a list adapter over the children of a Query of the in-process database
// that replaces com.google.firebase.database in this project.
package com.firebase.ui.database;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

public abstract class FirebaseListAdapter<T> extends BaseAdapter {

    protected final Activity mActivity;
    protected final Class<T> mModelClass;
    protected final int mLayout;
    private final Query mQuery;
    private final List<T> mModels = new ArrayList<>();
    private final List<String> mKeys = new ArrayList<>();
    private final ValueEventListener mListener;

    /** Listens to the query; each change replaces the items with the query's children. */
    public FirebaseListAdapter(Activity activity, Class<T> modelClass, int modelLayout, Query ref) {
        mActivity = activity;
        mModelClass = modelClass;
        mLayout = modelLayout;
        mQuery = ref;
        mListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                mModels.clear();
                mKeys.clear();
                for (DataSnapshot child : snapshot.getChildren()) {
                    mModels.add(child.getValue(mModelClass));
                    mKeys.add(child.getKey());
                }
                notifyDataSetChanged();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        };
        mQuery.addValueEventListener(mListener);
    }

    /** Stops listening to the query. */
    public void cleanup() {
        mQuery.removeEventListener(mListener);
    }

    @Override
    public int getCount() {
        return mModels.size();
    }

    @Override
    public T getItem(int position) {
        return mModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mKeys.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mActivity.getLayoutInflater().inflate(mLayout, parent, false);
        }
        populateView(view, getItem(position), position);
        return view;
    }

    /** Fills one row's view from its model. */
    protected abstract void populateView(View v, T model, int position);
}
