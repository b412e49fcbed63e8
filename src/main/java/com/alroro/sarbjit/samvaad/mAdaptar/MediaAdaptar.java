/*
 * Shows a list of EventModel entries as RecyclerView rows, each with a title, an uploader line, an
 * optional HTML description and an optional attachment. onCreateViewHolder inflates a row, and the
 * ViewHolder constructor caches its views and wires the download icon once; onBindViewHolder then
 * fills those views for each position. getEventUrl is appended to one fixed server base path both
 * for the Picasso image preview and for the url handed to PdfActivity, so both expect a relative
 * file name. The constructor keeps a reference to the caller's list, and getItemCount reads its
 * size directly.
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
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PdfActivity;
import com.alroro.sarbjit.samvaad.mCalendar.EventModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class MediaAdaptar extends RecyclerView.Adapter<MediaAdaptar.ViewHolder> {
    private ArrayList<EventModel> eventModels;
    private Context context;

    public MediaAdaptar(Context context, ArrayList<EventModel> eventModels) {
        this.context = context;
        this.eventModels = eventModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_media,parent,false);
        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder( ViewHolder holder, int position) {
        final EventModel eventModel = eventModels.get(position);
        holder.title_txtVw.setText(eventModel.getEveTitle());
        holder.date_txtVw.setText("Uploded By : "+eventModel.getUploadedby());
            // An empty description hides the text view. The else branch has to set VISIBLE again
            // because a recycled holder may have been hidden by an earlier row. Html.fromHtml
            // renders the markup, and LinkMovementMethod makes links inside it tappable.
            if (eventModel.getEveDescr().equalsIgnoreCase("")){
                holder.desc_txtVw.setVisibility(View.GONE);
            }else{
                holder.desc_txtVw.setVisibility(View.VISIBLE);
                holder.desc_txtVw.setText(Html.fromHtml(eventModel.getEveDescr()));
                holder.desc_txtVw.setMovementMethod(LinkMovementMethod.getInstance());
            }
            // With no attachment, both the preview and the download icon are hidden.
            if (eventModel.getEventUrl().equalsIgnoreCase("")){
                holder.notice_imgVw.setVisibility(View.GONE);
                holder.downloadImgVw.setVisibility(View.GONE);
            }else{
            // The match is a case-sensitive substring test, so "a.jpg" gets a preview, while
            // "a.JPG" or "a.pdf" get no preview and only the download icon.
            if (eventModel.getEventUrl().contains(".png") ||
                    eventModel.getEventUrl().contains(".jpeg") ||
                    eventModel.getEventUrl().contains(".jpg")){
                holder.notice_imgVw.setVisibility(View.VISIBLE);
                Picasso.get().load("https://portal.example/Assests/WebPage/"+eventModel.getEventUrl()).into(holder.notice_imgVw);
            }else{
                holder.notice_imgVw.setVisibility(View.GONE);
            }
                // The download icon is shown for every non-empty url, whether or not an image
                // preview was loaded.
                holder.downloadImgVw.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return eventModels.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{
        TextView title_txtVw,date_txtVw,desc_txtVw;
        ImageView downloadImgVw,notice_imgVw;
        public ViewHolder(View itemView) {
            super(itemView);
            title_txtVw = itemView.findViewById(R.id.title_txtVw);
            date_txtVw = itemView.findViewById(R.id.date_txtVw);
            desc_txtVw = itemView.findViewById(R.id.desc_txtVw);
            downloadImgVw = itemView.findViewById(R.id.downloadImgVw);
            notice_imgVw = itemView.findViewById(R.id.notice_imgVw);

            // The listener is attached once per holder and reads getAdapterPosition at click time,
            // so after recycling it opens the file of the row currently bound.
            downloadImgVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(context, PdfActivity.class)
                            .putExtra("pdf_url","https://portal.example/Assests/WebPage/"+eventModels.get(getAdapterPosition()).getEventUrl()));
                }
            });
        }


    }
}
