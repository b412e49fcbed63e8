/*
 * Shows a list of StoryTypeModel items, passed in the intent's "data" extra, as pages in a
 * FlipView through FlipAdapter. The header text is chosen from the "title" extra. When the adapter
 * requests a page through its Callback hook, the view animates to that page. The flip and
 * over-flip listeners are registered but do nothing.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.FlipAdapter;
import com.alroro.sarbjit.samvaad.mModel.CommentsModel;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class TopStoriesActivity extends AppCompatActivity implements FlipView.OnFlipListener,FlipView.OnOverFlipListener,FlipAdapter.Callback
{

    FlipAdapter flipTopStoriesAdaptar;
    TextView   header_txtVw;
    ImageView  back_imgVw;
    int width,height;
    ArrayList<StoryTypeModel> topStoriesModelArrayList;
    ArrayList<CommentsModel> commentsModels;
    FlipView mFlipView;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_stories);
        mFlipView       = findViewById(R.id.flip_view);
        back_imgVw      = findViewById(R.id.back_imgVw);
        header_txtVw    = findViewById(R.id.header_txtVw);


        // The caller must supply a "title" extra, because equalsIgnoreCase is called on it. The
        // four values are matched ignoring case; any other value leaves the header as laid out.
        if (getIntent().getStringExtra("title").equalsIgnoreCase("topStory"))
        {
            header_txtVw.setText(getString(R.string.top_stories));
        }
        else if (getIntent().getStringExtra("title").equalsIgnoreCase("paperless")) {
            header_txtVw.setText(getString(R.string.paperless1));
         }
        else if (getIntent().getStringExtra("title").equalsIgnoreCase("init")) {
            header_txtVw.setText(getString(R.string.initiative));
        }
        else if (getIntent().getStringExtra("title").equalsIgnoreCase("Trend")) {
            header_txtVw.setText(getString(R.string.trend_new));
        }


        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a 1080 px wide screen gives width 980 and height 326 through integer
        // division.
        width = displayMetrics.widthPixels - 100;
        height = width / 3;


        topStoriesModelArrayList = new ArrayList<>();
        commentsModels =new ArrayList<>();

        // This replaces the empty list made above, so the "data" extra must be an ArrayList of
        // StoryTypeModel.
        topStoriesModelArrayList= (ArrayList<StoryTypeModel>) getIntent().getSerializableExtra("data");
        context=TopStoriesActivity.this;

        flipTopStoriesAdaptar = new FlipAdapter(this,topStoriesModelArrayList);
        mFlipView.setAdapter(flipTopStoriesAdaptar);
        mFlipView.setOnFlipListener(this);
        // The next page peeks in to show that the view can be flipped, and flipping past either
        // end shows a glow rather than stopping silently.
        mFlipView.peakNext(true);
        mFlipView.setOverFlipMode(OverFlipMode.GLOW);
        mFlipView.setOnOverFlipListener(this);


        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @Override
    protected void onResume() {
        super.onResume();
     }

    /**
     * This is the FlipAdapter.Callback hook; the page index is passed straight to an animated
     * flip.
     */
    @Override
    public void onPageRequested(int page)
    {
        mFlipView.smoothFlipTo(page);
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id)
    {

    }


    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {

    }

 }
