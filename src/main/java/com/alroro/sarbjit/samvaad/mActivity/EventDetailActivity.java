/*
 * Shows one calendar entry passed as an EventModel under "data": its title, time stamp, an
 * optional HTML description, and an optional attachment that is previewed when its name looks like
 * an image and can be downloaded through NoticeActivity.DownloadAttachment. The header text
 * depends on the static MainActivity.calendar value, which must be set before this screen opens.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;
import com.squareup.picasso.Picasso;

public class EventDetailActivity extends AppCompatActivity {

    TextView header_txtVw, title_txtVw, date_txtVw, desc_txtVw;
    ImageView back_imgVw, notice_imgVw, downloadImgVw;
    EventModel eventModel;
    LinearLayout download_layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);

        header_txtVw = findViewById(R.id.header_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        date_txtVw = findViewById(R.id.date_txtVw);
        desc_txtVw = findViewById(R.id.desc_txtVw);
        download_layout = findViewById(R.id.download_layout);
        back_imgVw = findViewById(R.id.back_imgVw);
        notice_imgVw = findViewById(R.id.notice_imgVw);
        downloadImgVw = findViewById(R.id.downloadImgVw);

        // "Press" and "Media" are compared without case; any other value falls back to the events
        // title.
        if (MainActivity.calendar.equalsIgnoreCase("Press")) {
            header_txtVw.setText(getString(R.string.press_release));
        } else if (MainActivity.calendar.equalsIgnoreCase("Media")) {
            header_txtVw.setText(getString(R.string.media_feed));
        } else {
            header_txtVw.setText(getString(R.string.events));
        }

        eventModel = (EventModel) getIntent().getSerializableExtra("data");

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        title_txtVw.setText(eventModel.getEveTitle());
        date_txtVw.setText(eventModel.getEveStamp());
        // An empty description hides the view entirely instead of leaving a blank block.
        if (eventModel.getEveDescr().equalsIgnoreCase("")) {
            desc_txtVw.setVisibility(View.GONE);
        } else {
            desc_txtVw.setVisibility(View.VISIBLE);
            desc_txtVw.setText(Html.fromHtml(eventModel.getEveDescr()));
            desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        }

        // An empty attachment name hides both preview and download. Any other name keeps download
        // visible, and only names containing ".png", ".jpeg" or ".jpg" also get a preview, loaded
        // from the server's web-page asset folder. The test is a case-sensitive substring match,
        // so "photo.PNG" gets no preview but can still be downloaded.
        if (eventModel.getEventUrl().equalsIgnoreCase("")){
            notice_imgVw.setVisibility(View.GONE);
            download_layout.setVisibility(View.GONE);
        }else {
            if (eventModel.getEventUrl().contains(".png") || eventModel.getEventUrl().contains(".jpeg")
                    || eventModel.getEventUrl().contains(".jpg")) {
                notice_imgVw.setVisibility(View.VISIBLE);
                Picasso.get()
                        .load("https://portal.example/Assests/WebPage/" + eventModel.getEventUrl())
                        .into(notice_imgVw);
            } else {
                notice_imgVw.setVisibility(View.GONE);
            }

            download_layout.setVisibility(View.VISIBLE);
        }

        downloadImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The base path and the file name are passed separately to the download task,
                // which is started with execute().
                new NoticeActivity.DownloadAttachment(EventDetailActivity.this,
                        "https://portal.example/Assests/WebPage/", eventModel.getEventUrl())
                        .execute();
            }
        });
    }
}
