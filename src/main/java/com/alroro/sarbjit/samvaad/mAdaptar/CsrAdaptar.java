/*
 * Lists stories in a RecyclerView, optionally followed by a "load more" footer row. When
 * mWithFooter is set, getItemCount adds one to the list size and getItemViewType marks that last
 * position as the footer; tapping the footer calls the registered Callbacks. A story with a
 * non-empty description is an image story: its picture loads through CommonMethods at the width
 * and height given to the constructor, and a tap opens CSRActivity. A story with an empty
 * description is a video: a tap opens PlayVideoActivity with either its stored YouTube URL or a
 * handler URL built from the story ID.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CSRActivity;
import com.alroro.sarbjit.samvaad.mActivity.CommentActivity;
import com.alroro.sarbjit.samvaad.mActivity.LikeActivity;
import com.alroro.sarbjit.samvaad.mActivity.PlayVideoActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.CsrModel;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * The raw Adapter type lets it return two holder classes; onBindViewHolder tells them apart with
 * instanceof.
 */
public class CsrAdaptar extends RecyclerView.Adapter {
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_FOOTER = 2;
    Context context;
    private ArrayList<CsrModel> csrModels;
    /**
     * Passed to the image loader and embedded in the shared image URL.
     */
    private int width, height;
    /**
     * setWithFooter only flips this flag, so the caller must notify the adapter for RecyclerView
     * to see the changed item count.
     */
    private boolean mWithFooter = false;

    /**
     * May be null; the footer click checks for that before calling it.
     */
    private Callbacks mCallbacks;

    public CsrAdaptar(Context context, ArrayList<CsrModel> csrModels, int width, int height) {
        this.context = context;
        this.csrModels = csrModels;
        this.width = width;
        this.height = height;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        if (viewType == TYPE_FOOTER) {
            View view = LayoutInflater.from(context).inflate(R.layout.row_load, parent, false);
            return new LoadMoreViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adaptar_csr, parent, false);
            return new Holder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CsrAdaptar.Holder) {
            final CsrAdaptar.Holder hold = (CsrAdaptar.Holder) holder;
            // The title is parsed as HTML, and LinkMovementMethod makes any links in it tappable.
            hold.csr_title_txtVw.setText(Html.fromHtml(csrModels.get(position).getStoryTitle()));
            hold.csr_title_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            // Counts are joined as text; for example, 4 comments gives "4 Comments".
            hold.comment_txtVw.setText(csrModels.get(position).getComments() + " Comments");
            hold.date_txtVw.setText(csrModels.get(position).getPublishStamp());
            hold.like_txtVw.setText(csrModels.get(position).getLikes() + " Likes");
            // A non-empty description marks an image story; the progress bar is shown and handed
            // to the loader together with the image view.
            if (!csrModels.get(position).getStoryDescr().equalsIgnoreCase("")) {
                hold.progressBar.setVisibility(View.VISIBLE);
                CommonMethods.loadImageStories(csrModels.get(position).getID(), hold.csr_imgVw, width, height, hold.progressBar);
            } else {
                // Video stories get a fixed thumbnail instead of a loaded image.
                hold.csr_imgVw.setImageResource(R.mipmap.video_thumbnail);
            }
        } else {
            ((LoadMoreViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallbacks != null) {
                        mCallbacks.onClickLoadMore();
                    }
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // For example, 10 stories with the footer on give a count of 11, and position 10 is the
        // footer.
        if (mWithFooter && isPositionFooter(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        int size = csrModels.size();
        return mWithFooter ? size + 1 : size;
    }

    public boolean isPositionFooter(int position) {
        // Also checks mWithFooter, so with the footer off the last story is never reported as a
        // footer.
        return position == getItemCount() - 1 && mWithFooter;
    }

    public void setWithFooter(boolean withFooter) {
        mWithFooter = withFooter;
    }


    public void setCallback(Callbacks callback) {
        mCallbacks = callback;
    }

    /**
     * Implemented by the owner to react when the footer row is tapped.
     */
    public interface Callbacks {
        void onClickLoadMore();
    }

    public class LoadMoreViewHolder extends RecyclerView.ViewHolder {
        LoadMoreViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        TextView csr_title_txtVw, date_txtVw, like_txtVw, comment_txtVw;
        ImageView csr_imgVw, likeImgVw;
        LinearLayout like_layout, comment_layout, share_layout;
        ProgressBar progressBar;

        Holder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progressBar);
            csr_imgVw = itemView.findViewById(R.id.csr_imgVw);
            date_txtVw = itemView.findViewById(R.id.date_txtVw);
            csr_title_txtVw = itemView.findViewById(R.id.csr_title_txtVw);
            like_txtVw = itemView.findViewById(R.id.like_txtVw);
            comment_txtVw = itemView.findViewById(R.id.comment_txtVw);
            like_layout = itemView.findViewById(R.id.like_layout);
            comment_layout = itemView.findViewById(R.id.comment_layout);
            share_layout = itemView.findViewById(R.id.share_layout);
            likeImgVw = itemView.findViewById(R.id.likeImgVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same description test as in binding decides whether the tap opens the
                    // story page or a video player.
                    if (!csrModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("")) {
                        context.startActivity(new Intent(context, CSRActivity.class).putExtra("data", (Serializable) csrModels.get(getAdapterPosition())));
                    } else if (csrModels.get(getAdapterPosition()).getStoryUrl().contains("youtube")) {
                        String videoUrl = csrModels.get(getAdapterPosition()).getStoryUrl();
                        Intent intent = new Intent(context, PlayVideoActivity.class);
                        intent.putExtra("video_url", videoUrl);
                        context.startActivity(intent);
                    } else {
                        try {
                            // Otherwise the handler query is "Story|<ID>", URL-encoded (ID 42
                            // gives "Story%7C42"); if starting the player throws, a toast is
                            // shown.
                            String videoUrl = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode("Story" + "|" + csrModels.get(getAdapterPosition()).getID());
                            Intent intent = new Intent(context, PlayVideoActivity.class);
                            intent.putExtra("video_url", videoUrl);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            DialogUtil.showToast("No App found to play video", context, false);
                            e.printStackTrace();
                        }
                    }
                }
            });

            likeImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the like for this story's ID and passes the like count view along with
                    // it.
                    CommonMethods.likeStory(context, csrModels.get(getAdapterPosition()).getID(), like_txtVw);
                }
            });

            like_txtVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the like count opens LikeActivity with the story ID under "likes".
                    context.startActivity(new Intent(context, LikeActivity.class).putExtra("likes", csrModels.get(getAdapterPosition()).getID()));
                }
            });
            comment_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, CommentActivity.class).putExtra("comments", csrModels.get(getAdapterPosition()).getID()));
                }
            });

            // A long press downloads the image for this story ID with "0" as the last argument;
            // returning true consumes the press.
            csr_imgVw.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    CommonMethods.downloadimage(context, csrModels.get(getAdapterPosition()).getID(), "0");
                    DialogUtil.showToast("Image saved Successfully", context, false);
                    return true;
                }
            });
            share_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String url;
                    String title = csrModels.get(getAdapterPosition()).getStoryTitle();

                    // Shared text falls back to the story URL when the description is empty.
                    String description = csrModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("") ?
                            csrModels.get(getAdapterPosition()).getStoryUrl() : csrModels.get(getAdapterPosition()).getStoryDescr();

                    // Only a story with a description and no stored URL shares an image link; for
                    // example, ID 7 at 720x400 encodes "Story|7|720|400|30".
                    if (!csrModels.get(getAdapterPosition()).getStoryDescr().equalsIgnoreCase("") && csrModels.get(getAdapterPosition()).getStoryUrl().equalsIgnoreCase("")) {
                        url = "https://portal.example/Handler/getIMGBIN.ashx?q=" + URLEncoder.encode
                                ("Story" + "|" + csrModels.get(getAdapterPosition()).getID() + "|" + width + "|" + height + "|30");
                        CommonMethods.shareTextUrl(context, title, description, url);
                    } else {
                        // Every other story, including one with both a description and a URL,
                        // shares a video link: its YouTube URL, or otherwise the handler URL built
                        // from "Story|<ID>".
                        if (csrModels.get(getAdapterPosition()).getStoryUrl().contains("youtube")) {
                            url = csrModels.get(getAdapterPosition()).getStoryUrl();
                        } else {
                            url = "https://portal.example/Handler/getVDOBIN.ashx?q=" + URLEncoder.encode
                                    ("Story" + "|" + csrModels.get(getAdapterPosition()).getID());
                        }
                        // A pure video story, without a description, shares its URL as the text.
                        CommonMethods.shareTextUrl(context, title, description, url);
                    }
                }
            });
        }
    }
}
