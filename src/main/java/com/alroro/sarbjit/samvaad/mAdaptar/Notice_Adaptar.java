/*
 * Binds the caller's notice list to grid cells by position, so the cell count and each cell's text
 * follow that list as it stands when the grid asks. A cell is inflated only when the grid has none
 * to recycle, and its ViewHolder is built once and then found again through the cell's tag.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.NoticeModel;

import java.util.ArrayList;

/**
 * GridView adapter over one category's notices: each cell shows the title and the stamp. The
 * grid's own item click (NoticeFragment) opens the notice. Cells are reused through a ViewHolder
 * kept in the cell's tag.
 */
public class Notice_Adaptar extends BaseAdapter {

    Activity context;
    private ArrayList<NoticeModel> noticeModels;

    public Notice_Adaptar(Activity context, ArrayList<NoticeModel> noticeModels) {
        this.context = context;
        this.noticeModels = noticeModels;
    }

    @Override
    public int getCount() {
        return noticeModels.size();
    }

    @Override
    public Object getItem(int position) {
        return noticeModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not kept for a notice when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        ViewHolder viewHolder;
        // With no recycled cell, a new one is inflated and not attached, since the GridView adds
        // it itself.
        if (row == null) {
            row = LayoutInflater.from(context).inflate(R.layout.adaptar_notice, parent, false);
            viewHolder = new ViewHolder(row);
            row.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) row.getTag();
        }
        // Both texts are set on every call, because a recycled cell still shows the last notice it
        // held.
        viewHolder.title_txtVw.setText(noticeModels.get(position).getPageTitle());
        viewHolder.stamp_txtVw.setText(noticeModels.get(position).getPageStamp());
        return row;
    }

    class ViewHolder {
        TextView title_txtVw, stamp_txtVw;

        ViewHolder(View view) {
            title_txtVw = view.findViewById(R.id.title_txtVw);
            stamp_txtVw = view.findViewById(R.id.stamp_txtVw);
        }
    }
}
