/*
 * Shows the EventModel list from the launching intent's "data" extra in a RecyclerView through
 * MediaAdaptar, under a media-feed header, with a back icon that finishes the activity.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.MediaAdaptar;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;

import java.util.ArrayList;

public class MediaActivity extends AppCompatActivity {

    TextView header_txtVw;
    RecyclerView likeRecyclerVw;
    GridLayoutManager gridLayoutManager;
    ArrayList<EventModel> eventModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_like);

        // The activity_like layout is reused, and its header text is set to the media-feed string.
        header_txtVw = findViewById(R.id.header_txtVw);
        likeRecyclerVw = findViewById(R.id.likeRecyclerVw);
        header_txtVw.setText(getString(R.string.media_feed));

        findViewById(R.id.back_imgVw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        eventModels = new ArrayList<>();
        // The empty list made on the line above is replaced by the extra; if the extra is absent,
        // the adapter receives null.
        eventModels = (ArrayList<EventModel>) getIntent().getSerializableExtra("data");
        // Uses one column in portrait and two in landscape. The choice is made in onCreate, which
        // runs again after a rotation.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            gridLayoutManager = new GridLayoutManager(MediaActivity.this, 1);
        } else {
            gridLayoutManager = new GridLayoutManager(MediaActivity.this, 2);
        }
        likeRecyclerVw.setLayoutManager(gridLayoutManager);
        // A vertical divider is drawn between rows in either column count.
        likeRecyclerVw.addItemDecoration(new DividerItemDecoration(MediaActivity.this, DividerItemDecoration.VERTICAL));
        likeRecyclerVw.setAdapter(new MediaAdaptar(MediaActivity.this, eventModels));
    }
}
