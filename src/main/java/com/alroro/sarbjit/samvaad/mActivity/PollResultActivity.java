/*
 * Draws a pie chart of poll results from the model passed under "data", with one slice per choice
 * in the model's choices XML. onCreate parses each choice's title, percentage ("per") and vote
 * count into three lists that share an index, then builds chart entries and labels from the title
 * and percentage lists. The chart's styling and its listener are set once. The two selection
 * callbacks have empty bodies.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.AnnoucementModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class PollResultActivity extends AppCompatActivity implements OnChartValueSelectedListener {

    TextView header_txtVw;
    ImageView back_imgVw;
    PieChart pieChart;
    AnnoucementModel pollingModel;
    /**
     * Parallel lists filled in XML order, so index i in each list describes the same choice.
     */
    ArrayList<String> choice,percentage,votes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poll_result);

        header_txtVw=findViewById(R.id.header_txtVw);
        back_imgVw=findViewById(R.id.back_imgVw);
        header_txtVw.setText(getString(R.string.poll_result));
        pieChart=findViewById(R.id.piechart);
        choice=new ArrayList<>();
        percentage=new ArrayList<>();
        votes=new ArrayList<>();

        pollingModel=(AnnoucementModel)getIntent().getSerializableExtra("data");
        int i;
        try {
            // Same shape as the voting screen: a poll with only one <choice> converts to an object,
            // which is taken as a list of one.
            JSONObject jsonObject=XML.toJSONObject(pollingModel.getChoicesXml());
            JSONArray jsonArray=jsonObject.optJSONArray("choice");
            if(jsonArray==null) jsonArray=new JSONArray().put(jsonObject.getJSONObject("choice"));
            for(i=0;i<jsonArray.length();i++){
                JSONObject choiceObject=jsonArray.getJSONObject(i);
                choice.add(choiceObject.getString("choiceTitle"));
                // Each per value must be numeric text, because it is later parsed as a float to
                // size that choice's slice.
                percentage.add(choiceObject.getString("per"));
                votes.add(choiceObject.getString("votes"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        ArrayList<Entry> yvalues = new ArrayList<Entry>();


        for(i=0;i<percentage.size();i++)
            yvalues.add(new Entry(Float.parseFloat(percentage.get(i)), i));

        PieDataSet dataSet = new PieDataSet(yvalues, "Poll Results");
        ArrayList<String> cName = new ArrayList<String>();
        cName.addAll(choice);
        // PieData matches the label list to the entries by index, so the order of the titles must
        // match the order of the percentages.
        PieData data = new PieData(cName, dataSet);
        // The formatter adds a percent sign to each slice's value. Percent mode is not turned on,
        // so the raw per value is shown, and 60 appears as a 60 percent label.
        data.setValueFormatter(new PercentFormatter());
        pieChart.setData(data);
        pieChart.setDrawHoleEnabled(true);


        pieChart.setDescription(pollingModel.getAnnDescr());

        // Both radii are given as a percentage of the chart radius; because they are equal, the
        // transparent ring sits exactly on the hole's edge.
        pieChart.setTransparentCircleRadius(58f);
        pieChart.setHoleRadius(58f);

        // Colours are picked by slice index from the template and repeat when there are more
        // slices than colours.
        dataSet.setColors(ColorTemplate.COLORFUL_COLORS);
        data.setValueTextSize(13f);
        data.setValueTextColor(Color.DKGRAY);
        pieChart.setOnChartValueSelectedListener(PollResultActivity.this);


        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
