/*
 * Binds a list of story models to rows and picks one of two layouts for each story. Type 4 gets an
 * image slider and every other type gets a single media view. Each row shows the title and
 * description as HTML with clickable links, like and comment counts, and buttons that open the
 * like, comment, image, video or PDF screens, share links or start downloads. After a row is
 * bound, getCommentFromServer fetches fresh counts over HTTP and writes them into that row's
 * TextViews if the row still shows the same story. The constructor computes a width and height
 * once, and the image loaders and share links use them.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mActivity.VideoUrlActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadAttachment;
import com.alroro.sarbjit.samvaad.mCommonUtil.DownloadPdf;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

/**
 * The constructor keeps a reference to the caller's list, so getCount and getView read it live.
 * Any change the caller makes to the list appears after the list view is told that the data
 * changed.
 */
public class FlipAdapter extends BaseAdapter{
    /**
     * This field is typed as Activity because the constructor reads the window's display metrics
     * from it. Every click handler also starts its screens from it.
     */
    Activity context;
    private ArrayList<StoryTypeModel> topStoryModels;
    /**
     * width is the display width in pixels and height is half of it by integer division. For
     * example, a width of 1080 gives a height of 540, and 1081 also gives 540.
     */
    private int width,height;
    private Callback callback;
    private int currentPos=0;
    public FlipAdapter(Activity context, ArrayList<StoryTypeModel> topStoryModels) {
        this.context = context;
        this.topStoryModels = topStoryModels;
        DisplayMetrics metrics = new DisplayMetrics();
        // This call fills metrics from the default display of the activity's window, so the
        // adapter must be built with an activity that has a window.
        context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        width   = metrics.widthPixels;
        height  = width/2;
    }

    public void setCallback(Callback callback){
        this.callback = callback;
    }


    @Override
    public int getCount() {
        return topStoryModels.size();
    }

    @Override
    public Object getItem(int i) {
        return topStoryModels.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not stay with a story when the list is reordered
        // or items are inserted.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 4 gets its own view type, and types 0 to 3 share type 0. The list therefore
        // recycles a slider row only into another slider row, and a plain row only into a plain
        // row.
        if(topStoryModels.get(position).getType()==4){
            return 4;
        }
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // The count must be larger than every value getItemViewType returns. The types returned
        // are 0 and 4, so 5 is the smallest count that keeps type 4 in range.
        return 5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Each bind sets text, adapters and listeners again. A recycled view keeps no state from
        // its previous story.
        if(topStoryModels.get(position).getType()==4){
            final ViewPagerHolder pagerHolder;
            // A new row is inflated once and its views are cached in a holder stored as the view's
            // tag. A recycled row gets its holder back from the tag and skips the findViewById
            // lookups.
            if(convertView == null) {
                convertView  = LayoutInflater.from(context).inflate(R.layout.layout_flip_viewpager, parent, false);
                pagerHolder = new ViewPagerHolder(convertView);
                convertView.setTag(pagerHolder);
            }
            else {
                pagerHolder = (ViewPagerHolder) convertView.getTag();
            }
            // parseInt throws NumberFormatException for a missing or non-numeric photo count, and
            // that exception leaves getView. The parsed value is used only in the share handler
            // below.
            final int totalImage = Integer.parseInt(topStoryModels.get(position).getTotalPhoto());
            // currentPos is one field shared by every slider row. It is reset on each bind and
            // then set by whichever slider last changed page. The zoom and download buttons read
            // the page of this row's own slider instead.
            currentPos = 0;
            // Html.fromHtml renders the stored markup, and LinkMovementMethod makes any links in
            // it respond to taps.
            pagerHolder.heading_txtVw.setText(Html.fromHtml(topStoryModels.get(position).getStoryTitle()));
            pagerHolder.heading_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            pagerHolder.desc_txtVw.setText(Html.fromHtml(topStoryModels.get(position).getStoryDescr()));
            pagerHolder.desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            // These counts come from the model and appear at once. The request at the end of this
            // branch may replace them shortly after.
            pagerHolder.like_count_txtVw.setText(topStoryModels.get(position).getLikes()+" "+context.getString(R.string.like));
            pagerHolder.comment_count_txtVw.setText(topStoryModels.get(position).getComments()+" "+context.getString(R.string.comnt));

            // Each bind builds a new pager adapter from this story and the computed height and
            // width, so a recycled slider never keeps the previous story's pages.
            MyCustomPagerAdapter myCustomPagerAdapter = new MyCustomPagerAdapter(context,topStoryModels.get(position),height,width);
            pagerHolder.vp_slider.setAdapter(myCustomPagerAdapter);
            // The listeners of this view's earlier binds go; the indicator adds its own again.
            pagerHolder.vp_slider.clearOnPageChangeListeners();
            // This call comes after setAdapter, so the indicator is attached to the pager once it
            // holds this story's pages.
            pagerHolder.indicator.setViewPager(pagerHolder.vp_slider);
            // This listener only records the selected page in currentPos.
            pagerHolder.vp_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    currentPos = i;
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
            pagerHolder.leftImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The left arrow moves one page back. On the first page it sets page 0 again
                    // and does not wrap around. For example, page 2 goes to 1, and page 0 stays at
                    // 0.
                    int currentItem = pagerHolder.vp_slider.getCurrentItem();
                    if (currentItem>0){
                        currentItem--;
                        pagerHolder.vp_slider.setCurrentItem(currentItem);
                    }
                    else if (currentItem==0){
                        pagerHolder.vp_slider.setCurrentItem(currentItem);
                    }
                }
            });
            pagerHolder.rightImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The right arrow adds one without checking the upper bound. ViewPager clamps
                    // an index past the last page to the last page, so with 3 images, page 2
                    // becomes 3 and stays on 2.
                    int currentItem = pagerHolder.vp_slider.getCurrentItem();
                    currentItem++;
                    pagerHolder.vp_slider.setCurrentItem(currentItem);
                }
            });
            pagerHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The story ID and this row's like-count view are handed to
                    // CommonMethods.likeStoryDetail.
                    CommonMethods.likeStoryDetail(context,topStoryModels.get(position).getID(),pagerHolder.like_count_txtVw);
                }
            });
            pagerHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The "likes" extra, and the "comments" extra in the next handler, carry the
                    // story ID, not a count.
                    context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes",topStoryModels.get(position).getID()));
                }
            });
            pagerHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments",topStoryModels.get(position).getID()));
                }
            });
            pagerHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = topStoryModels.get(position).getStoryTitle();
                    String textBody = topStoryModels.get(position).getStoryDescr();
                    // Each image link packs a tag, the story ID, the width, the height and 30 into
                    // one query value joined by '|' and URL-encoded. The first two links are
                    // always built.
                    String imagePath1 = "https://portal.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story|"+topStoryModels.get(position).getID() +"|"+width+"|"+height+"|30");
                    String imagePath2 = "https://portal.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story1|"+topStoryModels.get(position).getID() +"|"+width+"|"+height+"|30");
                    String imagePath3 = "";
                    // A third image link is added only when the story has exactly 3 photos. With 2
                    // photos, imagePath3 stays empty and the shared text ends with two blank
                    // lines.
                    if (totalImage==3){
                        imagePath3 = "https://portal.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story2|"+topStoryModels.get(position).getID() +"|"+width+"|"+height+"|30");
                    }
                    CommonMethods.shareTextUrl(context, title, textBody,imagePath1+"\n\n"+imagePath2+"\n\n"+imagePath3);
                }
            });
            pagerHolder.downloadImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A story with a non-empty description is fetched as a PDF built from its ID.
                    // A story with an empty description has its stored URL downloaded as an
                    // attachment instead.
                    if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("")) {
                        DownloadPdf downloadPdf = new DownloadPdf("https://portal.example/NoticeBoard/getpdf?id="+topStoryModels.get(position).getID(),context);
                        downloadPdf.execute();
                    }
                    else {
                        // fileUrl download method
                        try {
                            String server_path = topStoryModels.get(position).getStoryUrl();
                            // The same story URL is passed as both path arguments of
                            // DownloadAttachment.
                            DownloadAttachment downloadFile = new DownloadAttachment(context, server_path, server_path);
                            downloadFile.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showDialogOK("Alert", "Downloading Failed", context);
                        }
                    }
                }
            });
            pagerHolder.zoomImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The zoom button passes this row's current slider page as current_pos, so the
                    // image screen can open at the page on display.
                    context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId",topStoryModels.get(position).getID()).putExtra("current_pos",pagerHolder.vp_slider.getCurrentItem()));
                }
            });
            pagerHolder.downImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The download button sends this row's current slider page index as a string.
                    // For example, the third image is sent as "2".
                    CommonMethods.downloadimage(context,topStoryModels.get(position).getID(),String.valueOf(pagerHolder.vp_slider.getCurrentItem()));
                }
            });
            // This refreshes the counts from the server. It also tags comment_count_txtVw with
            // this story's ID, so any answer still on the way for the row's earlier story is
            // ignored.
            getCommentFromServer(topStoryModels.get(position).getID(),pagerHolder.comment_count_txtVw, pagerHolder.like_count_txtVw, context);
        }
        else {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.flip_adaptar, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.heading_txtVw.setText(Html.fromHtml(topStoryModels.get(position).getStoryTitle()));
            holder.heading_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            holder.desc_txtVw.setText(Html.fromHtml(topStoryModels.get(position).getStoryDescr()));
            holder.desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            holder.like_count_txtVw.setText(topStoryModels.get(position).getLikes() + " " + context.getString(R.string.like));
            holder.comment_count_txtVw.setText(topStoryModels.get(position).getComments() + " " + context.getString(R.string.comnt));

            // Each type loads its own image and sets button visibility. Type 0 is a picture and
            // shows the zoom and download buttons. Type 1 loads a video thumbnail, and types 2 and
            // 3 load the story image, all three with those buttons hidden. Any other type below 4
            // changes neither the image nor the buttons, so the recycled row keeps what it showed
            // before.
            if (topStoryModels.get(position).getType() == 0) {
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.zoomImgVw.setVisibility(View.VISIBLE);
                holder.downImgVw.setVisibility(View.VISIBLE);
                CommonMethods.loadImageStories(topStoryModels.get(position).getID(), holder.top_stories_imgVw, width,height, holder.progressBar);
            } else if (topStoryModels.get(position).getType() == 1) {
                holder.zoomImgVw.setVisibility(View.GONE);
                holder.downImgVw.setVisibility(View.GONE);
                CommonMethods.loadThumbnail(holder.top_stories_imgVw, holder.progressBar, topStoryModels.get(position).getID(),width, height);
            } else if (topStoryModels.get(position).getType() == 2) {
                holder.zoomImgVw.setVisibility(View.GONE);
                holder.downImgVw.setVisibility(View.GONE);
                CommonMethods.loadImageStories(topStoryModels.get(position).getID(), holder.top_stories_imgVw, width, height,holder.progressBar);
            } else if (topStoryModels.get(position).getType() == 3) {
                holder.zoomImgVw.setVisibility(View.GONE);
                holder.downImgVw.setVisibility(View.GONE);
                CommonMethods.loadImageStories(topStoryModels.get(position).getID(), holder.top_stories_imgVw, width, height,holder.progressBar);
            }
            // A tap on the main image is handled by type. Type 0 opens the image viewer, type 1
            // plays a video link built from the story ID, type 2 plays the stored URL and type 3
            // opens the stored URL in the PDF screen. Other types do nothing.
            holder.top_stories_imgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (topStoryModels.get(position).getType() == 0) {
                        context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId",topStoryModels.get(position).getID()));
                    }
                    else if (topStoryModels.get(position).getType() == 1) {
                        String videoUrl = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                        Intent intent = new Intent(context, VideoUrlActivity.class);
                        intent.putExtra("video_url", videoUrl);
                        context.startActivity(intent);
                    }
                    else if (topStoryModels.get(position).getType() == 2) {
                        Intent intent = new Intent(context, VideoUrlActivity.class);
                        // A URL that contains ".ism/manifest" gets "(format=m3u8-aapl)" appended,
                        // which asks the streaming server for the HLS form of the manifest. Any
                        // other URL is passed as it is.
                        if (topStoryModels.get(position).getStoryUrl().contains(".ism/manifest")) {
                            intent.putExtra("video_url",topStoryModels.get(position).getStoryUrl()+"(format=m3u8-aapl)");
                        }
                        else {
                            intent.putExtra("video_url", topStoryModels.get(position).getStoryUrl());
                        }
                        context.startActivity(intent);
                    }
                    else if (topStoryModels.get(position).getType() == 3) {
                        Intent intent = new Intent(context, PdfActivity.class);
                        intent.putExtra("pdf_url", topStoryModels.get(position).getStoryUrl());
                        context.startActivity(intent);
                    }
                }
            });
            // A long press downloads page "0" of the story's image. Returning true consumes the
            // event, so the click handler does not also run.
            holder.top_stories_imgVw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    CommonMethods.downloadimage(context, topStoryModels.get(position).getID(),"0");
                    return true;
                }
            });

            holder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonMethods.likeStoryDetail(context,topStoryModels.get(position).getID(),holder.like_count_txtVw);
                }
            });
            holder.like_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes",topStoryModels.get(position).getID()));
                }
            });

            holder.comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments",topStoryModels.get(position).getID()));
                }
            });

            holder.share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String title = topStoryModels.get(position).getStoryTitle();
                    String textBody = topStoryModels.get(position).getStoryDescr();
                    // An empty description is replaced by the story URL, in both branches below.
                    if (textBody.equalsIgnoreCase("")) textBody = topStoryModels.get(position).getStoryUrl();
                    // The image link is shared only when there is a description and no story URL.
                    // In every other case a video link is shared. For example, an empty
                    // description with a YouTube URL shares that URL both as the text body and as
                    // the link.
                    if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("") && topStoryModels.get(position).getStoryUrl().equalsIgnoreCase("")) {
                        String imagePath = "https://portal.example/Handler/getIMGBIN.ashx?q="+ URLEncoder.encode("Story|"+topStoryModels.get(position).getID() +"|"+width+"|"+height+"|30");
                        CommonMethods.shareTextUrl(context, title, textBody,imagePath);
                    } else {
                        String videoUrl = "";
                        // A URL that contains "youtube" is shared directly. Any other case gets a
                        // video link built from the story ID.
                        if (topStoryModels.get(position).getStoryUrl().contains("youtube")) {
                            videoUrl = topStoryModels.get(position).getStoryUrl();
                        }
                        else {
                            videoUrl = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                        }
                        CommonMethods.shareTextUrl(context, title, textBody,videoUrl);
                    }
                }
            });

            holder.downloadImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This uses the same rule as the slider's download button: a non-empty
                    // description downloads the ID-based PDF, and an empty one downloads the
                    // stored URL.
                    if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("")) {
                        DownloadPdf downloadPdf = new DownloadPdf("https://portal.example/NoticeBoard/getpdf?id="+topStoryModels.get(position).getID(),context);
                        downloadPdf.execute();
                    }
                    else {
                        // fileUrl download method
                        try {
                            String server_path = topStoryModels.get(position).getStoryUrl();
                            DownloadAttachment downloadFile = new DownloadAttachment(context, server_path, server_path);
                            downloadFile.execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                            DialogUtil.showDialogOK("Alert", "Downloading Failed", context);
                        }
                    }

            }
        });
        holder.zoomImgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the slider's zoom button, this sends no current_pos, because a plain row
                // shows only one image.
                context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId",topStoryModels.get(position).getID()));
            }
        });
            holder.downImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This button downloads image "0" only when the story has a description. With
                    // an empty description a tap does nothing.
                    if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("")) {
                        CommonMethods.downloadimage(context, topStoryModels.get(position).getID(), "0");
                    }
                }
            });
            // This refresh follows the same tag rule as in the slider branch, so it protects this
            // row from late answers as well.
            getCommentFromServer(topStoryModels.get(position).getID(), holder.comment_count_txtVw,holder.like_count_txtVw, context);
        }
        return convertView;
    }
    /**
     * Refreshes the comment and like counts of one story after the row is bound. The first
     * TextView must not be null. The second may be null when only comments are shown. The first
     * one's tag holds the id asked for last, so a late answer for a row's earlier story is dropped.
     */
    public static void getCommentFromServer(final String id, final TextView commentTxtVw, final TextView likeTxtVw, final Context context){
        commentTxtVw.setTag(id);
        try {
            // The _V value is the current time formatted by DateUtils, with newlines removed and
            // then URL-encoded. Region and project are read from MainActivity's static fields when
            // the request is made.
            String serverUrl = "https://portal.example/WS/i/GetStory?ID="+id+"&_V=" +
                    URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""))+"&Region="+ MainActivity.region+"&Project="+MainActivity.project+"&Language=1";
            // The async client runs the callbacks on the looper of the thread that created the
            // handler, which here is the UI thread running getView. That is why the handler can
            // set the TextViews directly.
            Constants.getClient().get(context, serverUrl, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(final int statusCode, final Header[] headers, final byte[] responseBody) {
                    // For example, suppose a row is bound to story 12 and then recycled for story
                    // 15 before 12's answer arrives. The tag now reads 15, so the answer for 12
                    // returns here without touching the views.
                    if (!id.equals(commentTxtVw.getTag())) return;
                    try {
                        String response = new String(responseBody, "UTF-8");
                        JSONObject jobj = new JSONObject(response);
                        // getString throws if "Comments" or "Likes" is missing. The catch below
                        // then leaves the current texts, though a comment count already written
                        // stays. These labels use fixed English words, not the string resources
                        // that getView uses.
                        commentTxtVw.setText(jobj.getString("Comments")+" Comments");
                        if (likeTxtVw!=null)
                        likeTxtVw.setText(jobj.getString("Likes")+" Likes");
                    }
                    catch (Exception e){
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(final int statusCode, final Header[] headers, final byte[] responseBody, final Throwable e) {}
            });
        } catch (Exception e) {
            // This catch covers building the URL and starting the request. Errors are logged, and
            // the row's counts stay as they were.
            e.printStackTrace();
        }
    }
    /**
     * This holder caches the views of the plain layout and is filled once per inflated row. Its
     * progressBar is the one handed to the image and thumbnail loaders.
     */
    public class ViewHolder {
        ImageView top_stories_imgVw,downloadImgVw,likeImgVw,zoomImgVw,downImgVw;
        TextView heading_txtVw,like_count_txtVw,desc_txtVw,comment_count_txtVw;
        ProgressBar progressBar;
        LinearLayout like_layout,share_layout,comment_layout;
        public ViewHolder(View view){
            top_stories_imgVw   = view.findViewById(R.id.top_stories_imgVw);
            heading_txtVw       = view.findViewById(R.id.heading_txtVw);
            desc_txtVw          = view.findViewById(R.id.desc_txtVw);
            comment_layout      = view.findViewById(R.id.comment_layout);
            progressBar         = view.findViewById(R.id.progressBar);
            like_count_txtVw    = view.findViewById(R.id.like_count_txtVw);
            like_layout         = view.findViewById(R.id.like_layout);
            comment_count_txtVw = view.findViewById(R.id.comment_count_txtVw);
            share_layout        = view.findViewById(R.id.share_layout);
            downloadImgVw       = view.findViewById(R.id.downloadImgVw);
            likeImgVw           = view.findViewById(R.id.likeImgVw);
            zoomImgVw           = view.findViewById(R.id.zoomImgVw);
            downImgVw           = view.findViewById(R.id.downImgVw);
        }
    }

    /**
     * This holder caches the views of the slider layout: the pager, its indicator, the left and
     * right arrows and the shared action views. getView reads it back from the row's tag.
     */
    public class ViewPagerHolder {
        ViewPager vp_slider;
        ImageView leftImgVw,rightImgVw,downloadImgVw,likeImgVw,zoomImgVw,downImgVw;
        TextView heading_txtVw,like_count_txtVw,desc_txtVw,comment_count_txtVw;
        ProgressBar progressBar;
        LinearLayout like_layout,share_layout,comment_layout;
        CircleIndicator indicator;
        ViewPagerHolder(View view){
            vp_slider           = view.findViewById(R.id.vp_slider);
            indicator           = view.findViewById(R.id.indicator);
            heading_txtVw       = view.findViewById(R.id.heading_txtVw);
            desc_txtVw          = view.findViewById(R.id.desc_txtVw);
            comment_layout      = view.findViewById(R.id.comment_layout);
            progressBar         = view.findViewById(R.id.progressBar);
            like_count_txtVw    = view.findViewById(R.id.like_count_txtVw);
            like_layout         = view.findViewById(R.id.like_layout);
            comment_count_txtVw = view.findViewById(R.id.comment_count_txtVw);
            share_layout        = view.findViewById(R.id.share_layout);
            downloadImgVw       = view.findViewById(R.id.downloadImgVw);
            likeImgVw           = view.findViewById(R.id.likeImgVw);
            zoomImgVw           = view.findViewById(R.id.zoomImgVw);
            downImgVw           = view.findViewById(R.id.downImgVw);
            leftImgVw           = view.findViewById(R.id.leftImgVw);
            rightImgVw          = view.findViewById(R.id.rightImgVw);
        }
    }
    public interface Callback{
        void onPageRequested(int page);
    }
}
