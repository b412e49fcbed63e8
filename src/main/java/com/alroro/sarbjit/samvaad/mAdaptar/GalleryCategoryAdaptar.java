/*
 * Shows gallery categories, each as a title with a cover image. Each model's item description is
 * an XML string that org.json's XML.toJSONObject turns into a JSON tree whose ItemDescription
 * object holds Media entries. Binding loads the first media entry's GalleryItemID as an 80x80
 * thumbnail. A tap parses the same XML again into a list of GalleryModel and opens GalleryActivity
 * with it. Both paths first read Media as an array and, on failure, as a single object. Parse
 * errors are only printed, so the row is left without an image or the tap does nothing.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.GalleryActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.GalleryCategoryModel;
import com.alroro.sarbjit.samvaad.mModel.GalleryModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class GalleryCategoryAdaptar extends RecyclerView.Adapter<GalleryCategoryAdaptar.ViewHolder> {
    Context context;

    public GalleryCategoryAdaptar(Context context, ArrayList<GalleryCategoryModel> models) {
        this.context = context;
        this.models = models;
    }

    /**
     * Read by both binding and click handling; each entry must carry an XML item description.
     */
    private ArrayList<GalleryCategoryModel> models;

    @Override
    public GalleryCategoryAdaptar.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v;
        v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adaptar_gallery_category, viewGroup, false);
        return new GalleryCategoryAdaptar.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GalleryCategoryAdaptar.ViewHolder viewHolder, int i) {
        viewHolder.cateTxtVw.setText(models.get(i).getGalleryTitle());
        try {
            // Malformed XML makes XML.toJSONObject throw, which ends in the outermost catch with
            // no image loaded.
            JSONObject jsonObject = XML.toJSONObject(models.get(i).getItemDescription());

            // "Media" is an array for several items and a single object for one
            try {
                // Two <Media> elements convert to an array, and only element 0 supplies the cover
                // image.
                JSONArray jsonArray = jsonObject.getJSONObject("ItemDescription").getJSONArray("Media");
                CommonMethods.loadGalleryImage(jsonArray.getJSONObject(0).getString("GalleryItemID"), viewHolder.categoryImgVw, 80, 80, viewHolder.progressBar);

            } catch (JSONException e) {
                e.printStackTrace();
                try {
                    // Reached when Media is a single object, or when it is missing, in which case
                    // this lookup also throws and nothing loads.
                    JSONObject media = jsonObject.getJSONObject("ItemDescription").getJSONObject("Media");
                    CommonMethods.loadGalleryImage(media.getString("GalleryItemID"), viewHolder.categoryImgVw, 80, 80, viewHolder.progressBar);
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }


            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView cateTxtVw;
        ImageView categoryImgVw;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryImgVw = itemView.findViewById(R.id.categoryImgVw);
            cateTxtVw = itemView.findViewById(R.id.cateTxtVw);
            progressBar = itemView.findViewById(R.id.progressBar);
            // The XML is parsed again on each tap instead of being kept from binding.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // A missing ItemDescription key throws here and goes to the outer catch,
                        // so nothing opens.
                        JSONObject jsonObject = XML.toJSONObject(models.get(getAdapterPosition()).getItemDescription()).getJSONObject("ItemDescription");
                        try {
                            JSONArray jsonArray = jsonObject.getJSONArray("Media");
                            ArrayList<GalleryModel> galleryModels = new ArrayList<>();

                            // Each media entry needs both GalleryItemID and ItemDescription. If
                            // one is missing, the JSONException sends control to the single-object
                            // branch, where reading an array as an object throws again, so nothing
                            // opens.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject media = jsonArray.getJSONObject(i);
                                GalleryModel galleryModel = new GalleryModel();
                                galleryModel.setGalleryItemID(media.getString("GalleryItemID"));
                                galleryModel.setItemDescription(media.getString("ItemDescription"));
                                galleryModels.add(galleryModel);
                            }
                            // An empty Media array gives an alert dialog instead of opening the
                            // gallery.
                            if (galleryModels.size() != 0)
                                context.startActivity(new Intent(context, GalleryActivity.class).putExtra("galleryIds", galleryModels));
                            else {
                                DialogUtil.showDialogOK("Alert!", "No Images Found", context);
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            try {
                                // Handles a category with exactly one <Media> element, which the
                                // conversion leaves as an object.
                                JSONObject media = jsonObject.getJSONObject("Media");
                                ArrayList<GalleryModel> galleryModels = new ArrayList<>();

                                GalleryModel galleryModel = new GalleryModel();
                                galleryModel.setGalleryItemID(media.getString("GalleryItemID"));
                                galleryModel.setItemDescription(media.getString("ItemDescription"));
                                galleryModels.add(galleryModel);
                                if (galleryModels.size() != 0)
                                    context.startActivity(new Intent(context, GalleryActivity.class).putExtra("galleryIds", galleryModels));
                                else {
                                    DialogUtil.showDialogOK("Alert!", "No Images Found", context);
                                }


                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }


                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            });
        }
    }
}
