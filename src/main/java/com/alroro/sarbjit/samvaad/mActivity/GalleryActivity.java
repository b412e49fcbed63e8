/*
 * Shows a set of gallery entries as pages that flip: the list arrives as the "galleryIds" extra,
 * GalleryFlipAdaptar renders each entry, and when the adapter asks for a page through its callback
 * this activity animates the FlipView to that page. Flip and over-flip events are received but do
 * nothing.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.GalleryFlipAdaptar;
import com.alroro.sarbjit.samvaad.mModel.GalleryModel;

import java.util.ArrayList;

import se.emilsjolander.flipview.FlipView;
import se.emilsjolander.flipview.OverFlipMode;

public class GalleryActivity extends AppCompatActivity implements GalleryFlipAdaptar.Callback,
        FlipView.OnFlipListener, FlipView.OnOverFlipListener {

    TextView header_txtVw;
    ImageView back_imgVw;
    GalleryFlipAdaptar galleryFlipAdaptar;
    ArrayList<GalleryModel> galleryID;
    FlipView mFlipView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_stories);

        header_txtVw = findViewById(R.id.header_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        mFlipView = findViewById(R.id.flip_view);

        header_txtVw.setText(getString(R.string.gallary));

        galleryID = new ArrayList<GalleryModel>();
        // The extra replaces the list created on the line above, so the adapter gets whatever the
        // caller sent under "galleryIds".
        galleryID = (ArrayList<GalleryModel>) getIntent().getSerializableExtra("galleryIds");

        galleryFlipAdaptar = new GalleryFlipAdaptar(this, galleryID);
        galleryFlipAdaptar.setCallback(this);

        mFlipView.setAdapter(galleryFlipAdaptar);
        mFlipView.setOnFlipListener(this);
        // Peeking at the next page is turned off, and flipping past either end shows a glow
        // instead of moving.
        mFlipView.peakNext(false);
        mFlipView.setOverFlipMode(OverFlipMode.GLOW);
        mFlipView.setOnOverFlipListener(this);

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPageRequested(int page) {
        // Called by the adapter; smoothFlipTo animates to the page instead of jumping to it.
        mFlipView.smoothFlipTo(page);
    }

    @Override
    public void onFlippedToPage(FlipView v, int position, long id) {

    }

    @Override
    public void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance, float flipDistancePerPage) {

    }
}
