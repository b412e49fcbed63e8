/*
 * Shows a list of strings, one per row_hour row, each placed in its tv_hour text view.
 */
package com.alroro.sarbjit.samvaad.mCalendar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;

import java.util.ArrayList;

/**
 * There is only one view type, so onBindViewHolder can cast every holder to DateViewHolder.
 */
public class HourListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Held by reference; the row count follows its size.
     */
    private ArrayList<String> hourList;

    HourListAdapter(Context context, ArrayList<String> hourList) {
        this.context = context;
        this.hourList = hourList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates with the stored context rather than the parent's, passing parent only for
        // layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.row_hour, parent, false);
        return new DateViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ((DateViewHolder) holder).setHours(hourList.get(position));
    }

    @Override
    public int getItemCount() {
        return hourList.size();
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        TextView tv_hour;

        DateViewHolder(View itemView) {
            super(itemView);
            tv_hour = itemView.findViewById(R.id.tv_hour);
        }

        /**
         * The text is set as given; an empty string leaves the row blank.
         */
        void setHours(String hour) {
            tv_hour.setText(hour);
        }
    }

}
