/*
 * Draws poll results as a pie chart from Bundle arguments: choice labels under choiceTitle,
 * percentages under per, vote counts under vote, and a title. Each percentage becomes a slice at
 * its list index, labelled by the choice at the same index, with values shown in percent form.
 * Selecting a slice, or clearing the selection, only writes a log line.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.alroro.sarbjit.samvaad.R;

import java.util.ArrayList;

public class PoleFragment extends Fragment implements
        OnChartValueSelectedListener {

    PieChart pieChart;
    ArrayList<String> choice, percentage, votes;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.fragment_pole, container, false);

        choice = new ArrayList<>();
        percentage = new ArrayList<>();
        votes = new ArrayList<>();

        // The empty lists made above are replaced by the argument lists; the arguments must hold
        // per and choiceTitle, since both are used without a null check.
        choice = getArguments().getStringArrayList("choiceTitle");
        percentage = getArguments().getStringArrayList("per");
        votes = getArguments().getStringArrayList("vote");
        title = getArguments().getString("title");

        pieChart = layout.findViewById(R.id.piechart);

        final ArrayList<Entry> entries = new ArrayList<Entry>();

        for (int i = 0; i < percentage.size(); i++) {
            // Each string must parse as a float, such as "37.5", or Float.parseFloat throws and no
            // view is returned; i is the x index that pairs the slice with labels.get(i).
            entries.add(new Entry(Float.parseFloat(percentage.get(i)), i));
        }

        PieDataSet dataSet = new PieDataSet(entries, "Poll Results");

        final ArrayList<String> labels = new ArrayList<String>();
        // Labels and entries are matched by index, so choice must be in the same order as
        // percentage.
        labels.addAll(choice);

        final PieData data = new PieData(labels, dataSet);
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);

        pieChart.setDrawHoleEnabled(true);

        pieChart.setDescription(title);
        // Hole and transparent circle use the same radius of 58, so no translucent ring shows
        // around the hole.
        pieChart.setTransparentCircleRadius(58f);
        pieChart.setHoleRadius(58f);

        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setOnChartValueSelectedListener(this);

        return layout;
    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

        if (e == null)
            return;
        Log.i("VAL SELECTED",
                "Value: " + e.getVal() + ", xIndex: " + e.getXIndex()
                        + ", DataSet index: " + dataSetIndex);
    }

    @Override
    public void onNothingSelected() {
        Log.i("PieChart", "nothing selected");
    }

}
