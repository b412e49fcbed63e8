/*
 * Shows a list of StoryTypeModel items in a RecyclerView, with one row per story and an optional
 * load-more row at the end. getItemViewType turns each model's type into a view type, and
 * onCreateViewHolder uses it to pick a row layout: a single-image row for types 0 to 3, a
 * swipeable carousel for type 4, and the footer for positions past the list. onBindViewHolder
 * fills in the text, loads media at a size taken from the screen width, and sets click listeners.
 * Those listeners open the like, comment, image, video, PDF or story-list screens, like or share
 * the story, or start an image download. The footer exists only after setWithFooter(true), and its
 * taps go to the Callbacks given to setCallback.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mActivity.TopStoriesActivity;
import com.alroro.sarbjit.samvaad.mActivity.VideoUrlActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mModel.StoryTypeModel;

import java.net.URLEncoder;
import java.util.ArrayList;

import me.relex.circleindicator.CircleIndicator;

/**
 * The constructor keeps the caller's list reference rather than a copy, so the item count and
 * every click handler read whatever the list holds at that moment.
 */
public class StoryAdaptar extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Taken once in the constructor and not recomputed anywhere in this class: width is the
     * display width in pixels and height is half of it, using integer division. They size the
     * loaded images and are also encoded into the image share links.
     */
    private int width, height;
    /**
     * Passed unchanged as the "title" extra whenever a tap opens TopStoriesActivity.
     */
    private String story;
    /**
     * When false, every story row hides its like/comment strip and its description; nothing in
     * this class sets them back to visible.
     */
    private boolean showLC;

    /**
     * Implemented by the owner of the adapter to react to taps on the footer row.
     */
    public interface Callbacks {
        void onClickLoadMore();
    }

    /**
     * Positions below this list's size are stories. The position equal to its size is the footer,
     * which exists only while mWithFooter is true.
     */
    private ArrayList<StoryTypeModel> topStoryModels;
    /**
     * Must be an Activity: it inflates the rows, and startActivity is called on it with an
     * animation options bundle.
     */
    Activity context;
    /**
     * Starts as false, so the footer row does not exist until setWithFooter(true) is called.
     */
    private boolean mWithFooter = false;
    private Callbacks mCallbacks;
    private int currentPos = 0;

    public StoryAdaptar(ArrayList<StoryTypeModel> topStoryModels, Activity activity, boolean showLC, String story) {
        this.topStoryModels = topStoryModels;
        this.context = activity;
        DisplayMetrics displaymetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        width = displaymetrics.widthPixels;
        // Example: a display 1080 pixels wide gives width 1080 and height 540, and a width of 1081
        // also gives a height of 540.
        height = width / 2;
        this.showLC = showLC;
        this.story = story;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder viewHolder = null;

        switch (type) {
            // Types 0 to 3 are separate view types even though they share a layout, so
            // RecyclerView keeps a separate recycle pool for each. This matters because types 1 to
            // 3 set the zoom and download buttons to GONE and nothing sets them visible again.
            // Separate pools mean a holder hidden that way is only ever reused for the same type.
            case 0:
                View v1 = LayoutInflater.from(context).inflate(R.layout.layout_single_image, parent, false);
                viewHolder = new SingleImageHolder(v1);
                break;
            case 1:
                View v2 = LayoutInflater.from(context).inflate(R.layout.layout_single_image, parent, false);
                viewHolder = new SingleImageHolder(v2);
                break;
            case 2:
                View v3 = LayoutInflater.from(context).inflate(R.layout.layout_single_image, parent, false);
                viewHolder = new SingleImageHolder(v3);
                break;
            case 3:
                View v4 = LayoutInflater.from(context).inflate(R.layout.layout_single_image, parent, false);
                viewHolder = new SingleImageHolder(v4);
                break;
            case 4:
                // Carousel row for type 4, with a ViewPager, a page indicator, and its own click
                // handling inside ViewPagerHolder.
                View v5 = LayoutInflater.from(context).inflate(R.layout.layout_viewpager, parent, false);
                viewHolder = new ViewPagerHolder(v5);
                break;
            case 5:
                // Footer row. getItemViewType returns 5 only for positions at or beyond the list
                // size.
                View vLoadMore = LayoutInflater.from(context).inflate(R.layout.row_load, parent, false);
                viewHolder = new LoadMoreViewHolder(vLoadMore);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (position < topStoryModels.size()) {
            // Only the initial text and media come from this model. The click handlers below look
            // up topStoryModels.get(position) again when tapped, using the position captured at
            // bind time, so they act on whatever the list holds at that index then.
            final StoryTypeModel model = topStoryModels.get(position);
            if (model != null) {
                // getItemViewType returned this same value for this position, so each cast below
                // matches the holder class that onCreateViewHolder built for it.
                switch (model.getType()) {
                    case 0:
                        final SingleImageHolder imageHolder = (SingleImageHolder) viewHolder;
                        showTextDetails(model, imageHolder);
                        // The image request carries the story ID and the screen-derived width and
                        // height; the progress bar is passed along with the target view.
                        CommonMethods.loadImageStories(model.getID(), imageHolder.new_imgVw, width, height, imageHolder.progressBar);

                        if (!showLC) {
                            imageHolder.likeComment.setVisibility(View.GONE);
                            imageHolder.desc_txtVw.setVisibility(View.GONE);
                        }

                        // Passes this row's like counter view together with the story ID, so the
                        // like call has access to the count shown on screen.
                        imageHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMethods.likeStory(context, topStoryModels.get(position).getID(), imageHolder.like_txtVw);
                            }
                        });

                        imageHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // LikeActivity gets the story ID under the "likes" key.
                                context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", topStoryModels.get(position).getID()));
                            }
                        });

                        imageHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // CommentActivity gets the story ID under the "comments" key.
                                context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", topStoryModels.get(position).getID()));
                            }
                        });

                        imageHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String title = topStoryModels.get(position).getStoryTitle();
                                String desc = topStoryModels.get(position).getStoryDescr();
                                // The query is the pipe-joined string "Story|id|width|height|30",
                                // URL-encoded. Example: ID 57 on a 1080-pixel screen gives
                                // "Story%7C57%7C1080%7C540%7C30". The single-argument
                                // URLEncoder.encode uses the platform default charset.
                                String url = "https://portal.example/Handler/getIMGBIN.ashx?q="
                                        + URLEncoder.encode("Story|" + topStoryModels.get(position).getID() + "|" + width + "|" + height + "|30");
                                CommonMethods.shareTextUrl(context, title, desc, url);
                            }
                        });

                        imageHolder.zoomImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Only the story ID is sent; the carousel version of this button
                                // also sends the current page.
                                context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId", topStoryModels.get(position).getID()));
                            }
                        });

                        imageHolder.downImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The download starts only when the description is non-empty. The
                                // last argument is the page index as a string, always "0" for a
                                // single image.
                                if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase(""))
                                    CommonMethods.downloadimage(context, topStoryModels.get(position).getID(), "0");
                            }
                        });

                        imageHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                                // Tapped story first, followed by the remaining stories
                                ArrayList<StoryTypeModel> typeModelArrayList = new ArrayList<>();
                                typeModelArrayList.add(0, topStoryModels.get(position));
                                // The check uses reference identity (!=), so only the very object
                                // that was tapped is skipped, and a distinct but equal story stays
                                // in the list. Example: tapping index 1 of [A, B, C] gives [B, A,
                                // C].
                                for (int i = 0; i < topStoryModels.size(); i++) {
                                    if (topStoryModels.get(position) != topStoryModels.get(i)) {
                                        typeModelArrayList.add(topStoryModels.get(i));
                                    }
                                }
                                // The "position" extra is the tapped story's original index, even
                                // though that story is now first in "data". The ArrayList goes
                                // through the Serializable overload of putExtra, so StoryTypeModel
                                // must be serializable for the intent to be sent.
                                context.startActivity(new Intent(context, TopStoriesActivity.class).putExtra("data", typeModelArrayList).putExtra("position", position).putExtra("title", story), options.toBundle());
                            }
                        });
                        break;
                    // Video stories: the preview is a thumbnail instead of the story image, and
                    // the zoom and download buttons are hidden.
                    case 1:
                        final SingleImageHolder videoHolder = (SingleImageHolder) viewHolder;
                        showTextDetails(model, videoHolder);
                        // The argument order differs from loadImageStories: views first, then the
                        // ID, then the size.
                        CommonMethods.loadThumbnail(videoHolder.new_imgVw, videoHolder.progressBar, topStoryModels.get(position).getID(), width, height);
                        videoHolder.zoomImgVw.setVisibility(View.GONE);
                        videoHolder.downImgVw.setVisibility(View.GONE);

                        if (!showLC) {
                            videoHolder.likeComment.setVisibility(View.GONE);
                            videoHolder.desc_txtVw.setVisibility(View.GONE);
                        }

                        videoHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMethods.likeStory(context, topStoryModels.get(position).getID(), videoHolder.like_txtVw);
                            }
                        });

                        videoHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", topStoryModels.get(position).getID()));
                            }
                        });

                        videoHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", topStoryModels.get(position).getID()));
                            }
                        });

                        videoHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String title = topStoryModels.get(position).getStoryTitle();
                                // The raw story URL is shared when it contains "youtube" (a
                                // case-sensitive match). Otherwise the video handler link is
                                // shared, with a query of the encoded "Story|id"; for example, ID
                                // 57 gives "Story%7C57".
                                String url = topStoryModels.get(position).getStoryUrl().contains("youtube") ? topStoryModels.get(position).getStoryUrl()
                                        : "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                                CommonMethods.shareTextUrl(context, title, topStoryModels.get(position).getStoryDescr(), url);
                            }
                        });

                        videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                                // Playback always uses the handler link built from the ID here,
                                // whatever the story URL is; type 2 plays the story URL instead.
                                String videoUrl = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                                Intent intent = new Intent(context, VideoUrlActivity.class);
                                intent.putExtra("video_url", videoUrl);
                                context.startActivity(intent, options.toBundle());
                            }
                        });
                        break;
                    // Type 2 loads the story image as its preview and plays the story's own URL,
                    // so it shows the same buttons as a video but uses a different source.
                    case 2:
                        final SingleImageHolder videoUrlHolder = (SingleImageHolder) viewHolder;
                        showTextDetails(model, videoUrlHolder);
                        CommonMethods.loadImageStories(model.getID(), videoUrlHolder.new_imgVw, width, height, videoUrlHolder.progressBar);
                        videoUrlHolder.zoomImgVw.setVisibility(View.GONE);
                        videoUrlHolder.downImgVw.setVisibility(View.GONE);

                        if (!showLC) {
                            videoUrlHolder.likeComment.setVisibility(View.GONE);
                            videoUrlHolder.desc_txtVw.setVisibility(View.GONE);
                        }

                        videoUrlHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMethods.likeStory(context, topStoryModels.get(position).getID(), videoUrlHolder.like_txtVw);
                            }
                        });

                        videoUrlHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", topStoryModels.get(position).getID()));
                            }
                        });

                        videoUrlHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", topStoryModels.get(position).getID()));
                            }
                        });

                        videoUrlHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String title = topStoryModels.get(position).getStoryTitle();
                                String url = topStoryModels.get(position).getStoryUrl().contains("youtube") ? topStoryModels.get(position).getStoryUrl()
                                        : "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                                CommonMethods.shareTextUrl(context, title, topStoryModels.get(position).getStoryDescr(), url);
                            }
                        });

                        videoUrlHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                                String videoUrl = topStoryModels.get(position).getStoryUrl();
                                Intent intent = new Intent(context, VideoUrlActivity.class);
                                // A URL that contains ".ism/manifest" gets the suffix
                                // "(format=m3u8-aapl)" appended to request the m3u8 playlist
                                // format. For example, ".../a.ism/manifest" becomes
                                // ".../a.ism/manifest(format=m3u8-aapl)". Any other URL is passed
                                // unchanged.
                                if (videoUrl.contains(".ism/manifest")) {
                                    videoUrl = videoUrl + "(format=m3u8-aapl)";
                                }
                                intent.putExtra("video_url", videoUrl);
                                context.startActivity(intent, options.toBundle());
                            }
                        });
                        break;
                    // PDF stories: the row shows the story image, and tapping it opens PdfActivity
                    // with the story URL.
                    case 3:
                        final SingleImageHolder pdfHolder = (SingleImageHolder) viewHolder;
                        showTextDetails(model, pdfHolder);
                        CommonMethods.loadImageStories(model.getID(), pdfHolder.new_imgVw, width, height, pdfHolder.progressBar);
                        pdfHolder.zoomImgVw.setVisibility(View.GONE);
                        pdfHolder.downImgVw.setVisibility(View.GONE);

                        if (!showLC) {
                            pdfHolder.likeComment.setVisibility(View.GONE);
                            pdfHolder.desc_txtVw.setVisibility(View.GONE);
                        }

                        pdfHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMethods.likeStory(context, topStoryModels.get(position).getID(), pdfHolder.like_txtVw);
                            }
                        });

                        pdfHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", topStoryModels.get(position).getID()));
                            }
                        });

                        pdfHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", topStoryModels.get(position).getID()));
                            }
                        });

                        pdfHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String title = topStoryModels.get(position).getStoryTitle();
                                // The text shared falls back to the story URL when the description
                                // is empty.
                                String desc = !topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("")
                                        ? topStoryModels.get(position).getStoryDescr() : topStoryModels.get(position).getStoryUrl();
                                // If the story has a description and no URL, the image handler
                                // link is shared with the description. Otherwise the link is the
                                // story URL when it contains "youtube", or the video handler link,
                                // and it is shared with desc, the story URL when there is no
                                // description.
                                if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase("") && topStoryModels.get(position).getStoryUrl().equalsIgnoreCase("")) {
                                    String url = "https://portal.example/Handler/getIMGBIN.ashx?q="
                                            + URLEncoder.encode("Story|" + topStoryModels.get(position).getID() + "|" + width + "|" + height + "|30");
                                    CommonMethods.shareTextUrl(context, title, desc, url);
                                } else {
                                    // Example: with an empty description and a story URL that does
                                    // not contain "youtube", both the text and the link come from
                                    // this branch. The text is the story URL and the link is the
                                    // video handler link.
                                    String url = topStoryModels.get(position).getStoryUrl().contains("youtube") ? topStoryModels.get(position).getStoryUrl()
                                            : "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story|" + topStoryModels.get(position).getID());
                                    CommonMethods.shareTextUrl(context, title, desc, url);
                                }
                            }
                        });

                        pdfHolder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
                                // The story URL is passed as "pdf_url" with no check; an empty URL
                                // is still sent.
                                context.startActivity(new Intent(context, PdfActivity.class).putExtra("pdf_url", topStoryModels.get(position).getStoryUrl()), options.toBundle());
                            }
                        });
                        break;

                    case 4:
                        // Carousel stories with several images. This holder handles its own row
                        // taps in ViewPagerHolder.onClick rather than here.
                        final ViewPagerHolder multipleHolder = (ViewPagerHolder) viewHolder;

                        // Parsed on every bind and used only to decide whether the share link list
                        // has a third link. A value that is null or not numeric makes parseInt
                        // throw NumberFormatException here.
                        final int totalPhoto = Integer.parseInt(model.getTotalPhoto());

                        // currentPos is a single field shared by the whole adapter, not one per
                        // carousel. It is reset to 0 on each bind, and after that it holds the
                        // page last selected in whichever carousel fired. The zoom and download
                        // buttons read this row's own slider at click time instead.
                        currentPos = 0;

                        // A new pager adapter is built on every bind, so a reused holder never
                        // shows the previous story's pages. Note the argument order: height comes
                        // before width.
                        MyCustomPagerAdapter myCustomPagerAdapter = new MyCustomPagerAdapter(context, model, height, width);
                        multipleHolder.vp_slider.setAdapter(myCustomPagerAdapter);

                        // The indicator is bound after setAdapter so that it can read the page
                        // count from the adapter just set. The listeners of a reused holder's
                        // earlier binds go first; the indicator adds its own again.
                        multipleHolder.vp_slider.clearOnPageChangeListeners();
                        multipleHolder.indicator.setViewPager(multipleHolder.vp_slider);

                        // Added after the indicator's listener, so both run on page changes. The
                        // position parameter here is a page index and hides the row position
                        // captured by the other handlers.
                        multipleHolder.vp_slider.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageSelected(int position) {
                                currentPos = position;
                            }

                            @Override
                            public void onPageScrollStateChanged(int position) {
                            }

                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }
                        });

                        // This repeats showTextDetails because that helper accepts only a
                        // SingleImageHolder.
                        multipleHolder.heading_txtVw.setText(Html.fromHtml(model.getStoryTitle()));
                        multipleHolder.heading_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                        multipleHolder.date_txtVw.setText(model.getPublishStamp());
                        multipleHolder.desc_txtVw.setText(Html.fromHtml(model.getStoryDescr()));
                        multipleHolder.desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
                        // Example: 5 likes shows "5 Likes", and 1 like shows "1 Likes".
                        multipleHolder.like_txtVw.setText(model.getLikes() + " Likes");
                        multipleHolder.comment_txtVw.setText(model.getComments() + " Comments");

                        if (!showLC) {
                            multipleHolder.likeComment.setVisibility(View.GONE);
                            multipleHolder.desc_txtVw.setVisibility(View.GONE);
                        }

                        multipleHolder.likeImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                CommonMethods.likeStory(context, topStoryModels.get(position).getID(), multipleHolder.like_txtVw);
                            }
                        });

                        multipleHolder.like_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", topStoryModels.get(position).getID()));
                            }
                        });

                        multipleHolder.comment_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", topStoryModels.get(position).getID()));
                            }
                        });

                        multipleHolder.share_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String title = topStoryModels.get(position).getStoryTitle();
                                String desc = topStoryModels.get(position).getStoryDescr();
                                // Every carousel share link uses the same handler and size suffix.
                                // The first uses the prefix "Story", the second "Story1", and a
                                // third, "Story2", is added only when totalPhoto is exactly 3.
                                String url1 = "https://portal.example/Handler/getIMGBIN.ashx?q="
                                        + URLEncoder.encode("Story|" + topStoryModels.get(position).getID() + "|" + width + "|" + height + "|30");
                                String url2 = "https://portal.example/Handler/getIMGBIN.ashx?q="
                                        + URLEncoder.encode("Story1|" + topStoryModels.get(position).getID() + "|" + width + "|" + height + "|30");
                                String url3 = "";
                                if (totalPhoto == 3) {
                                    url3 = "https://portal.example/Handler/getIMGBIN.ashx?q="
                                            + URLEncoder.encode("Story2|" + topStoryModels.get(position).getID() + "|" + width + "|" + height + "|30");
                                }
                                // The links are joined with blank lines. Example: when totalPhoto
                                // is 2, url3 is empty, so the text ends with a trailing "\n\n"
                                // after url2.
                                String url = url1 + "\n\n" + url2 + "\n\n" + url3;
                                CommonMethods.shareTextUrl(context, title, desc, url);
                            }
                        });

                        multipleHolder.zoomImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The page index comes from this row's own slider at click time,
                                // not from the shared currentPos field.
                                context.startActivity(new Intent(context, ViewImageActivity.class).putExtra("storyId", topStoryModels.get(position).getID()).putExtra("current_pos", multipleHolder.vp_slider.getCurrentItem()));
                            }
                        });

                        multipleHolder.downImgVw.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The download requests the page this carousel shows, sent as a
                                // string. Like the single-image case, it runs only when the
                                // description is non-empty.
                                if (!topStoryModels.get(position).getStoryDescr().equalsIgnoreCase(""))
                                    CommonMethods.downloadimage(context, topStoryModels.get(position).getID(), String.valueOf(multipleHolder.vp_slider.getCurrentItem()));
                            }
                        });


                        break;

                }
            }
        } else {
            ((LoadMoreViewHolder) viewHolder).itemView.setOnClickListener(new View.OnClickListener() {
                // This branch runs only when the position is at or beyond the list size, which
                // happens only when the footer is enabled.
                @Override
                public void onClick(View view) {
                    // Without a registered callback, a tap on the footer does nothing.
                    if (mCallbacks != null) {
                        mCallbacks.onClickLoadMore();
                    }
                }
            });
        }
    }

    /**
     * True only for the last index and only while the footer is on. Example: with 10 stories and
     * the footer on, the count is 11 and position 10 is the footer. With the footer off, position
     * 9 matches the last index but the result is still false.
     */
    public boolean isPositionFooter(int position) {
        return position == getItemCount() - 1 && mWithFooter;
    }

    /**
     * Changes getItemCount but does not notify the adapter; under RecyclerView's contract, the
     * caller must call a notify method after it.
     */
    public void setWithFooter(boolean withFooter) {
        mWithFooter = withFooter;
    }

    /**
     * Replaces any earlier callback; passing null makes footer taps do nothing.
     */
    public void setCallback(Callbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public int getItemCount() {
        // Example: 10 stories gives a count of 11 with the footer and 10 without it.
        return mWithFooter ? topStoryModels.size() + 1 : topStoryModels.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Story types 0 to 4 are returned unchanged, and any other story type returns -1.
        // Positions past the list return 5. Because a story's own type is limited to the range 0
        // to 4, a model with type 5 never takes on the footer's view type.
        if (position < topStoryModels.size()) {
            int type = topStoryModels.get(position).getType();
            if (type >= 0 && type <= 4) {
                return type;
            }
            return -1;
        } else {
            return 5;
        }
    }

    /**
     * The title and description are parsed as HTML, and LinkMovementMethod makes the links in them
     * tappable; the date is shown as plain text. The count labels are built the same way as in the
     * carousel binding.
     */
    private void showTextDetails(StoryTypeModel model, SingleImageHolder holder) {
        holder.heading_txtVw.setText(Html.fromHtml(model.getStoryTitle()));
        holder.heading_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        holder.date_txtVw.setText(model.getPublishStamp());
        holder.desc_txtVw.setText(Html.fromHtml(model.getStoryDescr()));
        holder.desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
        holder.like_txtVw.setText(model.getLikes() + " Likes");
        holder.comment_txtVw.setText(model.getComments() + " Comments");
    }

    /**
     * Holds the carousel row's views. The holder is its own click listener, so a tap on the row
     * opens the story list using the position when the tap happens rather than one captured at
     * bind time.
     */
    public class ViewPagerHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView heading_txtVw, desc_txtVw, date_txtVw, like_txtVw, comment_txtVw;
        private ImageView zoomImgVw, downImgVw;
        private ViewPager vp_slider;
        private CircleIndicator indicator;
        private LinearLayout likeComment, like_layout, comment_layout, share_layout;
        private ImageView likeImgVw;

        ViewPagerHolder(View v) {
            super(v);
            vp_slider = v.findViewById(R.id.vp_slider);
            indicator = v.findViewById(R.id.indicator);
            heading_txtVw = v.findViewById(R.id.heading_txtVw);
            desc_txtVw = v.findViewById(R.id.desc_txtVw);
            date_txtVw = v.findViewById(R.id.date_txtVw);
            zoomImgVw = v.findViewById(R.id.zoomImgVw);
            downImgVw = v.findViewById(R.id.downImgVw);
            likeComment = v.findViewById(R.id.likeComment);
            like_txtVw = v.findViewById(R.id.like_txtVw);
            comment_txtVw = v.findViewById(R.id.comment_txtVw);
            like_layout = v.findViewById(R.id.like_layout);
            comment_layout = v.findViewById(R.id.comment_layout);
            share_layout = v.findViewById(R.id.share_layout);
            likeImgVw = v.findViewById(R.id.likeImgVw);
            // The heading and description are registered as well as the root view, so a tap on
            // those text views also opens the story list.
            heading_txtVw.setOnClickListener(this);
            desc_txtVw.setOnClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read when the tap happens, unlike the bind-time position that
            // the other handlers in this adapter capture.
            ActivityOptions options = ActivityOptions.makeCustomAnimation(context, R.anim.fade_in, R.anim.fade_out);
            // Tapped story first, followed by the remaining stories
            ArrayList<StoryTypeModel> typeModelArrayList = new ArrayList<>();
            typeModelArrayList.add(0, topStoryModels.get(getAdapterPosition()));
            for (int i = 0; i < topStoryModels.size(); i++) {
                // Like the single-image handler, this skips only the object that was tapped,
                // compared by reference, and keeps every other entry in list order.
                if (topStoryModels.get(getAdapterPosition()) != topStoryModels.get(i)) {
                    typeModelArrayList.add(topStoryModels.get(i));
                }
            }
            // As in the single-image case, "position" is the original index of the tapped story,
            // not its new index 0 in "data".
            context.startActivity(new Intent(context, TopStoriesActivity.class).putExtra("data", typeModelArrayList).putExtra("position", getAdapterPosition()).putExtra("title", story), options.toBundle());
        }
    }

    /**
     * Shared by story types 0 to 3. Its fields are package-visible because onBindViewHolder and
     * showTextDetails read them directly, and the zoom and download buttons are hidden for every
     * type except 0.
     */
    public class SingleImageHolder extends RecyclerView.ViewHolder {
        ImageView new_imgVw, zoomImgVw, downImgVw;
        ProgressBar progressBar;
        TextView heading_txtVw, desc_txtVw, date_txtVw, like_txtVw, comment_txtVw;
        LinearLayout likeComment, like_layout, comment_layout, share_layout;
        ImageView likeImgVw;

        SingleImageHolder(View v) {
            super(v);
            new_imgVw = v.findViewById(R.id.new_imgVw);
            heading_txtVw = v.findViewById(R.id.heading_txtVw);
            progressBar = v.findViewById(R.id.progressBar);
            desc_txtVw = v.findViewById(R.id.desc_txtVw);
            date_txtVw = v.findViewById(R.id.date_txtVw);
            zoomImgVw = v.findViewById(R.id.zoomImgVw);
            downImgVw = v.findViewById(R.id.downImgVw);
            likeComment = v.findViewById(R.id.likeComment);
            like_txtVw = v.findViewById(R.id.like_txtVw);
            comment_txtVw = v.findViewById(R.id.comment_txtVw);
            like_layout = v.findViewById(R.id.like_layout);
            comment_layout = v.findViewById(R.id.comment_layout);
            share_layout = v.findViewById(R.id.share_layout);
            likeImgVw = v.findViewById(R.id.likeImgVw);
        }
    }

    /**
     * The footer row needs no child views; onBindViewHolder sets the click listener on its root
     * view.
     */
    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        LoadMoreViewHolder(View view) {
            super(view);
        }
    }
}
