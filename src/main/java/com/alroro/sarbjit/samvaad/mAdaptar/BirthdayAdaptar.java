/*
 * Lists people the user can send a wish to, allowing one wish per person. Each row shows the name,
 * a project/stamp line and an 80x80 photo; its text box and send button stay live only while the
 * model's Isread is "false". Send checks that the box is not empty, then submitWishes posts the
 * wish with the person's number and type. A status "1" reply sets Isread to "true" on the entry at
 * the clicked position and rebinds, which locks that row. The list passed in is kept as is and
 * edited in place.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.RoundedImageView;
import com.alroro.sarbjit.samvaad.mModel.FarewelModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BirthdayAdaptar extends RecyclerView.Adapter<BirthdayAdaptar.ViewHolder> {

    Context context;
   private ArrayList<FarewelModel> farewelModels;

    public BirthdayAdaptar(Context context,ArrayList<FarewelModel> farewelModels)
    {
       this.context=context;
        this.farewelModels=farewelModels;
    }

    @Override
    public BirthdayAdaptar.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_birthday,parent,false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BirthdayAdaptar.ViewHolder holder, int position) {

        FarewelModel model = farewelModels.get(position);
        holder.nameTxtVw.setText(model.getEmpName());
        // The second line joins project and stamp with a slash, e.g. project "Sales" and stamp "X"
        // give "Sales/X".
        holder.dataTxtVw.setText(model.getProject()+"/"+model.getStamp());
        CommonMethods.loadImageUser(model.getEmpNum(),holder.userImgVw,80,80,holder.progressBar);

        // Holders are recycled, so the text is cleared on every bind; otherwise a wish typed in
        // one row would show up in another.
        holder.wishEdtVw.setText("");
        // Any Isread value other than "false" (ignoring case) counts as already sent and locks the
        // row.
        if(model.getIsread().equalsIgnoreCase("false")){
            holder.wishEdtVw.setHint("Write your wishes");
            holder.wishEdtVw.setEnabled(true);
            holder.sndTxtVw.setVisibility(View.VISIBLE);
        }else {
            holder.wishEdtVw.setHint("Already sent wishes.");
            holder.wishEdtVw.setEnabled(false);
            holder.sndTxtVw.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return farewelModels.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView userImgVw;
        TextView nameTxtVw,dataTxtVw,sndTxtVw;
        EditText wishEdtVw;
        ProgressBar progressBar;
        public ViewHolder(View itemView) {
            super(itemView);
            userImgVw=itemView.findViewById(R.id.userImgVw);
            nameTxtVw=itemView.findViewById(R.id.nameTxtVw);
            dataTxtVw=itemView.findViewById(R.id.dataTxtVw);
            wishEdtVw=itemView.findViewById(R.id.wishEdtVw);
            sndTxtVw=itemView.findViewById(R.id.sndTxtVw) ;
            progressBar=itemView.findViewById(R.id.progressBar);

            sndTxtVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The text goes to the server unchanged; only a fully empty box is refused.
                    if(validate(wishEdtVw)){

                        // Model and position are both taken at click time; the reply later updates
                        // the list entry at that position, not the model object passed here.
                        submitWishes(farewelModels.get(getAdapterPosition()),wishEdtVw.getText().toString(),getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Shows a non-cancelable progress dialog, builds the JSON request and posts it. Both network
     * callbacks dismiss the dialog, and only a status "1" reply marks the row as sent.
     */
    private void submitWishes(final FarewelModel model, String wish, final int pos) {

        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        JSONObject params;
        StringEntity entity;
        try {
            String dateTimeInGMT = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            params = new JSONObject();
            params.put("_V",dateTimeInGMT);
            params.put("userID",PreferenceUtil.getInstance(context).getUserId());
            params.put("empID",model.getEmpNum());
            params.put("Wish",wish);
            params.put("Type",model.getType());

            // UTF-8, as the server reads it: a wish in Hindi would otherwise arrive as "?" marks.
            entity = new StringEntity(params.toString(), "UTF-8");
            Constants.getClient().post(context, "https://portal.example/WS/i/SendWishes", entity, "application/json",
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
                                        // Rebinding after this flag change clears and disables the
                                        // box and hides send for that row.
                                        farewelModels.get(pos).setIsread("true");
                                        notifyDataSetChanged();
                                        DialogUtil.showDialogOK(null,obj.getString("Msg"), context);
                                    } else {
                                        DialogUtil.showDialogOK("Alert!",obj.getString("Msg"), context);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                        }

                        // On network failure nothing is rebound, so the row stays editable with
                        // the typed wish kept and the user can press send again.
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            dialog.dismiss();
                        }
                    });

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * Returns false and puts an error and focus on the box when it is empty; a box holding only
     * spaces passes.
     */
    private boolean validate(EditText message) {
        boolean valid=true;
        if(message.getText().toString().equalsIgnoreCase("")){
            message.setError("Please enter Message");
            message.requestFocus();
            valid = false;
        }
        return valid;
    }

}
