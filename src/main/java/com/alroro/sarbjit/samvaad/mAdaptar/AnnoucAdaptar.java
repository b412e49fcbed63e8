/*
 * Lists announcements in a RecyclerView and lets the user act on each row. A row shows its
 * description, plus a read marker only for type "0" entries still flagged as not read. Tapping
 * that marker posts the read flag through postReadAnnouc, which on success flips the shared model
 * and rebinds the list. Tapping a type "1" row opens the poll screen if it is not yet read, or the
 * results screen if it is, handing over the row's model. The list passed in is kept as is and
 * edited in place.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.PoleActivity;
import com.alroro.sarbjit.samvaad.mActivity.PollResultActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.AnnoucementModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AnnoucAdaptar extends RecyclerView.Adapter<AnnoucAdaptar.Holder> {
  Context context;
  private ArrayList<AnnoucementModel> models;

  public AnnoucAdaptar(Context context,ArrayList<AnnoucementModel> models)
    {
      this.context=context;
      this.models=models;
    }

  @Override
  public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_annoucement,parent,false);

    return new Holder(view);
  }

  @Override
  public void onBindViewHolder(final Holder holder, final int position) {


    holder.title_txtVw.setText(models.get(position).getAnnDescr());

    // Both flags are compared as strings ignoring case; a type "1" row never shows the marker,
    // because its read state instead decides which screen a tap opens.
    if(models.get(position).getAnnType().equalsIgnoreCase("0") && models.get(position).getAnnNotRead().equalsIgnoreCase("true"))
    {
      holder.read_txtVw.setVisibility(View.VISIBLE);
    }else {
      holder.read_txtVw.setVisibility(View.GONE);
    }


  }

  @Override
  public int getItemCount() {
    return models.size();
  }

  class Holder extends RecyclerView.ViewHolder{
    TextView read_txtVw,title_txtVw;

    Holder(View itemView) {
      super(itemView);
      read_txtVw=itemView.findViewById(R.id.read_txtVw);
      title_txtVw=itemView.findViewById(R.id.title_txtVw);

      read_txtVw.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

          // getAdapterPosition is read at click time, so the ID belongs to the row that was tapped
          // even after items have moved.
          postReadAnnouc(models.get(getAdapterPosition()).getID());

        }
      });

      itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Only type "1" rows react to a tap; taps on other rows do nothing. The model is cast to
          // Serializable so it can ride in the intent as "data".
          if(models.get(getAdapterPosition()).getAnnType().equalsIgnoreCase("1")) {
            if(models.get(getAdapterPosition()).getAnnNotRead().equalsIgnoreCase("true")) {
              context.startActivity(new Intent(context, PoleActivity.class).putExtra("data", (Serializable) models.get(getAdapterPosition())));
            }else {
              context.startActivity(new Intent(context, PollResultActivity.class).putExtra("data", (Serializable) models.get(getAdapterPosition())));
            }
          }
        }
      });
    }
  }
  /**
   * Sends the read flag for one announcement behind a non-cancelable dialog. Both network
   * callbacks dismiss that dialog. Once the server confirms, the row's model is marked read and
   * its marker goes.
   */
  private void postReadAnnouc(final String id) {
    final ProgressDialog dialog = new ProgressDialog(context);
    dialog.setMessage("Please Wait...");
    dialog.setCancelable(false);
    dialog.show();

    JSONObject params;
    StringEntity entity;
    try {
      // Request stamp: the formatted current time with any line breaks removed, sent as "_V".
      String dateTimeInGMT = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","");
      params = new JSONObject();
      params.put("_V", dateTimeInGMT);
      params.put("userID", PreferenceUtil.getInstance(context).getUserId());
      params.put("ID",id);

      entity = new StringEntity(params.toString());
      Constants.getClient().post(context, "https://portal.example/WS/i/AnnouncementRead", entity, "application/json",
        new AsyncHttpResponseHandler() {
          @Override
          public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            dialog.dismiss();
            String response = null;
            try {
              response = new String(responseBody, "UTF-8");
              try {
                JSONObject obj = new JSONObject(response);
                String status = obj.getString("Status");
                if (status.equalsIgnoreCase("1")) {
                // Every model carrying this ID is marked read, not just the first one, and then
                // the whole list rebinds so the marker disappears.
                for (AnnoucementModel model : models) {
                  if (model.getID().equals(id)) model.setAnnNotRead("false");
                }
                notifyDataSetChanged();
                // This cast requires the adapter to have been built with an Activity as its
                // context.
                DialogUtil.showDialog(null,obj.getString("Msg"), (Activity) context);
                } else {
                  DialogUtil.showDialogOK("Alert!",obj.getString("Msg"), context);
                }
              } catch (JSONException e) {
                // A reply that isn't JSON or lacks Status or Msg is only logged; the dialog is
                // already gone and the row keeps its marker.
                e.printStackTrace();
              }
            } catch (UnsupportedEncodingException e) {
              e.printStackTrace();
            }
          }

          @Override
          public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            dialog.dismiss();
          }
        });

    } catch (ParseException e) {
      e.printStackTrace();
    } catch (JSONException e) {
      e.printStackTrace();
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }

  }
}
