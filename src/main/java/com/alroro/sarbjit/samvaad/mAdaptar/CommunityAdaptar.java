/*
 * Shows group entries in a RecyclerView, where each row shows either a comment count (when its
 * iStat text equals "true", ignoring case) or accept/reject buttons for a pending invitation. The
 * ViewHolder wires the clicks. Tapping a joined row opens CommunityActivity, and tapping any other
 * row shows a toast. The comment area opens GrpCommentActivity with the group ID, and
 * accept/reject call acceptReject. acceptReject posts a JSON request and, when the reply has
 * Status "1", edits the shared communityModels list and refreshes every row so onBindViewHolder
 * redraws the new state.
 */
package com.alroro.sarbjit.samvaad.mAdaptar;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CommunityActivity;
import com.alroro.sarbjit.samvaad.mActivity.GrpCommentActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.CommunityModel;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONObject;

public class CommunityAdaptar extends RecyclerView.Adapter<CommunityAdaptar.ViewHolder> {
    Context context;
    /**
     * The same list instance the caller passed in, so edits made by acceptReject are also seen by
     * whoever holds that list; rows are indexed by adapter position.
     */
    private ArrayList<CommunityModel> communityModels;

    public CommunityAdaptar(Context context, ArrayList<CommunityModel> communityModels) {
        this.context = context;
        this.communityModels = communityModels;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptar_community, parent, false);
        return (new ViewHolder(view));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.time_txtVw.setText(communityModels.get(position).getGroupStamp());
        holder.name_txtVw.setText(communityModels.get(position).getUserName());
        holder.message_txtVw.setText(communityModels.get(position).getGroupDescr());
        holder.title_txtVw.setText(communityModels.get(position).getGroupTitle());
        // Picasso loads the image asynchronously, and a new request into a recycled ImageView
        // replaces the earlier one.
        Picasso.get().load(communityModels.get(position).getImgUrl()).into(holder.employee_imgVw);
        // Any iStat other than "true" in any case, for example "false", is treated as a pending
        // invitation.
        if (communityModels.get(position).getiStat().equalsIgnoreCase("true")) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            holder.inviteLayout.setVisibility(View.GONE);
            // For example, getComments() of 3 gives "3 " followed by the localized comnt string.
            holder.comment_count_txtVw.setText(communityModels.get(position).getComments()+" "+context.getString(R.string.comnt));
        } else {
            // Both layouts get their visibility set on every bind because holders are recycled;
            // otherwise a reused row would keep the previous row's layout.
            holder.commentLayout.setVisibility(View.GONE);
            holder.inviteLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return communityModels.size();
    }

    // Sends the user's answer to a group invitation; on success the group is joined or removed from the list
    private void acceptReject(final boolean isJoin, final int pos) {
        // A non-cancelable dialog blocks input until the request ends; it is dismissed on both
        // success and failure.
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        try {
            String serverDate = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            // The formatted timestamp has its line breaks stripped before it is sent as "_V".
            serverDate = serverDate.replaceAll("\n", "");
            final JSONObject requestJson = new JSONObject();
            requestJson.put("_V", serverDate);
            requestJson.put("groupID", communityModels.get(pos).getID());
            requestJson.put("userID", PreferenceUtil.getInstance(context).getUserId());
            // iJoin is true for accept and false for reject; userID comes from the stored
            // preferences.
            requestJson.put("iJoin", isJoin);

            StringEntity entity = new StringEntity(requestJson.toString());
            Constants.getClient().post(context, "https://portal.example/WS/i/InvitationAction", entity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String response = new String(responseBody, "UTF-8");
                        JSONObject reseponseObj = new JSONObject(response);
                        // Status "1" means the action succeeded; any other status shows the
                        // server's Msg text in a dialog.
                        if (reseponseObj.getString("Status").equalsIgnoreCase("1")) {
                            if (isJoin) {
                                // Accepting sets iStat to "true" so the row switches to the
                                // comment layout on rebind; rejecting removes the entry, which
                                // moves every later row up by one position.
                                communityModels.get(pos).setiStat("true");
                            } else {
                                communityModels.remove(pos);
                            }
                            // A full refresh serves both the edited-row case and the removed-row
                            // case.
                            notifyDataSetChanged();
                        } else {
                            DialogUtil.showDialogOK("Alert!", reseponseObj.getString("Msg"), context);
                        }
                    } catch (Exception e) {
                        // Errors while reading the reply are only printed; the dialog has already
                        // been dismissed.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // A failed request only closes the dialog and shows no message.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * An inner, non-static class, so its listeners can read communityModels and context and call
     * acceptReject.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView title_txtVw, name_txtVw, message_txtVw, time_txtVw, comment_count_txtVw;
        ImageView employee_imgVw;
        LinearLayout inviteLayout, commentLayout;
        TextView reject_txtVw, accept_txtVw;

        public ViewHolder(View itemView) {
            super(itemView);
            employee_imgVw = itemView.findViewById(R.id.employee_imgVw);
            title_txtVw = itemView.findViewById(R.id.title_txtVw);
            name_txtVw = itemView.findViewById(R.id.name_txtVw);
            message_txtVw = itemView.findViewById(R.id.message_txtVw);
            time_txtVw = itemView.findViewById(R.id.time_txtVw);
            comment_count_txtVw = itemView.findViewById(R.id.comment_count_txtVw);
            inviteLayout = itemView.findViewById(R.id.inviteLayout);
            commentLayout = itemView.findViewById(R.id.commentLayout);
            reject_txtVw = itemView.findViewById(R.id.reject_txtVw);
            accept_txtVw = itemView.findViewById(R.id.accept_txtVw);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at click time, so the row's current position is
                    // used even after rows were removed.
                    if (communityModels.get(getAdapterPosition()).getiStat().equalsIgnoreCase("true")) {
                        // The model is cast to Serializable so it can travel as the "data" extra.
                        context.startActivity(new Intent(context, CommunityActivity.class).putExtra("data", (Serializable) communityModels.get(getAdapterPosition())));
                    } else {
                        DialogUtil.showToast("Please Accept Request to View Group Detail", context, false);
                    }
                }
            });
            commentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The group ID is passed under the "comments" key.
                    context.startActivity(new Intent(context, GrpCommentActivity.class).putExtra("comments", communityModels.get(getAdapterPosition()).getID()));
                }
            });
            accept_txtVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptReject(true, getAdapterPosition());
                }
            });
            reject_txtVw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    acceptReject(false, getAdapterPosition());
                }
            });
        }
    }
}
