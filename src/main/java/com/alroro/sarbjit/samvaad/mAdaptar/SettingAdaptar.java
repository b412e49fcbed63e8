/*
 * Shows a list of notification entries, each drawn by its type code S, A, B or F with a matching
 * icon and text, and tinted grey while its read flag is "0". Tapping a row acts by type: A posts a
 * read request for the announcement and shows the server's message in a dialog, B and F open
 * BirthdayActivity with the type, and S marks the entry read in memory and opens SearchActivity
 * with a story SearchModel. After the switch, every tap runs ReadNotification with an id and the
 * entry's type.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.BirthdayActivity;
import com.alroro.sarbjit.samvaad.mActivity.SearchActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;
import com.alroro.sarbjit.samvaad.mNotification.ReadNotification;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list is held by reference, so changes the caller makes to it appear once the adapter is
 * notified.
 */
public class SettingAdaptar extends RecyclerView.Adapter<SettingAdaptar.ViewHold> {
    Context context;
    private ArrayList<FarewelModel> farewelModels;

    public SettingAdaptar(Context context, ArrayList<FarewelModel> farewelModels) {
        this.context = context;
        this.farewelModels = farewelModels;
    }

    @Override
    public ViewHold onCreateViewHolder(ViewGroup viewGroup, int i1) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.adaptar_settings, viewGroup, false);
        return new ViewHold(v);
    }

    @Override
    public void onBindViewHolder(ViewHold viewHold, int i) {
        // Types are compared case-insensitively here, so "s" also matches, but the click switch
        // below compares exactly, so only upper-case codes trigger an action there.
        if (farewelModels.get(i).getType().equalsIgnoreCase("S")) {
            viewHold.setting_txtVw.setText(farewelModels.get(i).getTitle());
            viewHold.setting_imgVw.setImageResource(R.drawable.ic_news);
            viewHold.datetxtVw.setText(farewelModels.get(i).getStamp());
        } else if (farewelModels.get(i).getType().equalsIgnoreCase("A")) {
            viewHold.setting_txtVw.setText(farewelModels.get(i).getTitle());
            viewHold.setting_imgVw.setImageResource(R.drawable.ic_announcements);
            viewHold.datetxtVw.setText(farewelModels.get(i).getStamp());
        } else if (farewelModels.get(i).getType().equalsIgnoreCase("B")) {
            // Birthday and farewell rows put the employee number before the title and clear the
            // date line, which S and A rows fill from the stamp.
            viewHold.setting_txtVw.setText(farewelModels.get(i).getEmpNum() + " " + farewelModels.get(i).getTitle());
            viewHold.setting_imgVw.setImageResource(R.drawable.ic_birthday);
            viewHold.datetxtVw.setText("");
        } else if (farewelModels.get(i).getType().equalsIgnoreCase("F")) {
            viewHold.setting_txtVw.setText(farewelModels.get(i).getEmpNum() + " " + farewelModels.get(i).getTitle());
            viewHold.setting_imgVw.setImageResource(R.drawable.ic_retirement);
            viewHold.datetxtVw.setText("");
        }
        // Both branches set a colour because row views are recycled; "0" means unread and gets
        // grey, and any other value gets white.
        if (farewelModels.get(i).getIsread().equalsIgnoreCase("0")) {
            viewHold.itemView.setBackgroundColor(Color.parseColor("#ededed"));
        } else {
            viewHold.itemView.setBackgroundColor(context.getResources().getColor(R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        return farewelModels.size();
    }

    class ViewHold extends RecyclerView.ViewHolder {
        ImageView setting_imgVw;
        TextView setting_txtVw,datetxtVw;

        ViewHold(@NonNull View itemView) {
            super(itemView);
            setting_imgVw = itemView.findViewById(R.id.setting_imgVw);
            setting_txtVw = itemView.findViewById(R.id.setting_txtVw);
            datetxtVw = itemView.findViewById(R.id.datetxtVw);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Id reported as read; stays "0" for birthday and farewell entries
                    String readId = "0";
                    // A String switch is case-sensitive and throws NullPointerException if the
                    // type is null.
                    switch (farewelModels.get(getAdapterPosition()).getType()) {
                        case "A":
                            // For announcements the empNum field carries the announcement id,
                            // which is posted here and also reported to ReadNotification below, so
                            // two read calls go out.
                            postReadAnnouc(farewelModels.get(getAdapterPosition()).getEmpNum());
                            readId = farewelModels.get(getAdapterPosition()).getEmpNum();
                            break;
                        case "B":
                            context.startActivity(new Intent(context, BirthdayActivity.class).putExtra("type", farewelModels.get(getAdapterPosition()).getType()));
                            break;
                        case "F":
                            context.startActivity(new Intent(context, BirthdayActivity.class).putExtra("type", farewelModels.get(getAdapterPosition()).getType()));
                            break;
                        case "S":
                            SearchModel model = new SearchModel();
                            // The entry is marked read in the list before leaving, so a later
                            // rebind paints the row white.
                            farewelModels.get(getAdapterPosition()).setIsread("1");
                            model.setID(farewelModels.get(getAdapterPosition()).getEmpNum());
                            model.setStoryTitle(farewelModels.get(getAdapterPosition()).getTitle());
                            // SearchActivity gets the model under "data" with type "story"; only
                            // its ID and title are filled.
                            context.startActivity(new Intent(context, SearchActivity.class).putExtra("data", model).putExtra("type", "story"));
                            readId = model.getID();
                            break;
                        default:
                            break;
                    }
                    // Runs for every tap, including types the switch does not match, after any
                    // activity start or request above.
                    new ReadNotification(readId, farewelModels.get(getAdapterPosition()).getType(), context).execute();
                }
            });
        }
    }

    /**
     * Shows a non-cancellable progress dialog, sends the timestamp, userID and given id as a JSON
     * body, and closes the dialog in both the success and failure callbacks.
     */
    private void postReadAnnouc(final String Id) {
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            // The current time is formatted by DateUtils and any line breaks are removed before it
            // is sent as _V.
            String _V = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            JSONObject object = new JSONObject();
            object.put("_V", _V);
            object.put("userID", PreferenceUtil.getInstance(context).getUserId());
            object.put("ID", Id);
            StringEntity entity = new StringEntity(object.toString());
            Constants.getClient().post(context, "https://api.example/WS/i/AnnouncementRead", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String s = new String(responseBody, "UTF-8");
                        JSONObject object = new JSONObject(s);
                        // Status "1" shows Msg in an untitled dialog, which needs context to be an
                        // Activity because of the cast; any other status shows Msg under "Alert!".
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            DialogUtil.showDialog(null, object.getString("Msg"), ((Activity) context));
                        } else {
                            DialogUtil.showDialogOK("Alert!", object.getString("Msg"), context);
                        }
                    } catch (UnsupportedEncodingException | JSONException e) {
                        // A body that is not valid JSON or lacks Status or Msg ends here, and no
                        // dialog is shown.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Network and HTTP errors only close the progress dialog; the user sees no
                    // message.
                    dialog.dismiss();
                }
            });
        } catch (ParseException | JSONException | UnsupportedEncodingException e) {
            // Errors while building the request are only logged.
            e.printStackTrace();
        }
    }
}
