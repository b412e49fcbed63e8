/*
 * Lets the user pick members to invite into a group. The group id comes from the launching intent,
 * GetEmployees fills the list, a search box filters it by name, and the invite button posts the
 * picks to SendInvitations. Both requests go through the shared client from Constants and show a
 * non-cancelable progress dialog that their success and failure handlers dismiss. memberModels and
 * adaptar are the shared state: getAllMembers replaces both when its reply arrives, the search
 * reads memberModels, and the invite step reads the selection from adaptar.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.InviteMemberAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.MemberModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class InviteActivity extends AppCompatActivity
{
    ImageView back_imgVw;
    TextView header_txtVw;
    EditText search_edtVw;
    RecyclerView member_recyclerVw;
    Button invite_btn;
    InviteMemberAdaptar adaptar;
    /**
     * All members loaded for the group. This list is replaced with a new one, not cleared, when
     * GetEmployees answers, so the search filter scans whichever list was loaded last.
     */
    ArrayList<MemberModel> memberModels;
    /**
     * Group id taken from the grpId extra and sent with both the member query and the invitation.
     */
    String id = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);

        back_imgVw = findViewById(R.id.back_imgVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        search_edtVw = findViewById(R.id.search_edtVw);
        member_recyclerVw = findViewById(R.id.member_recyclerVw);
        invite_btn = findViewById(R.id.invite_btn);

        header_txtVw.setText(getString(R.string.invite_members));

        memberModels = new ArrayList<>();
        id = getIntent().getStringExtra("grpId");

        // The request is asynchronous, so the adapter built below over the still-empty list shows
        // first and the reply then replaces it. Offline, nothing is fetched and no alert is shown,
        // so the list stays empty.
        if (CheckInternetUtil.isConnected(this)) getAllMembers();

        member_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        adaptar = new InviteMemberAdaptar(this, memberModels);
        member_recyclerVw.setAdapter(adaptar);

        back_imgVw.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        search_edtVw.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                // Matching is a case-insensitive substring test on the name. Typing Ra keeps both
                // Rahul and Kiran, and an empty box matches every name because any string contains
                // the empty one.
                String serchString = s.toString().toLowerCase();
                ArrayList<MemberModel> searchList = new ArrayList<>();
                for (int i = 0; i < memberModels.size(); i++)
                {
                    if (memberModels.get(i).getName().toLowerCase().contains(serchString))
                        searchList.add(memberModels.get(i));
                }
                // Each keystroke shows a fresh adapter over the filtered list. memberModels
                // itself is not changed here, and adaptar stays the one over all of it.
                member_recyclerVw.setAdapter(new InviteMemberAdaptar(InviteActivity.this, searchList));
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        });

        invite_btn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The selection is read over all members, also those the search hides now, as
                // the filtered adapters tick the same member objects. An empty selection only
                // shows an alert.
                if (adaptar.getSelected().size() != 0) inviteMembers();
                else DialogUtil.showDialogOK("Alert!", "Please Select Members to Invite", InviteActivity.this);
            }
        });
    }

    private void inviteMembers()
    {
        // Non-cancelable so the user cannot act while the request runs; both response handlers
        // dismiss it.
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        ArrayList<MemberModel> sList = adaptar.getSelected();
        // Each entry is "memberId|isAdmin,"
        StringBuilder builder = new StringBuilder();
        // Example: member 5 marked admin and member 9 not give 5|true,9|false, and the trailing
        // comma is kept in what is sent.
        for (int i = 0; i < sList.size(); i++)
        {
            if (sList.get(i).isAdmin())
                builder.append(sList.get(i).getID() + "|true,");
            else
                builder.append(sList.get(i).getID() + "|false,");
        }
        try
        {
            // Line breaks are stripped from the formatted current time before it goes in as _V.
            String timeStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            JSONObject object = new JSONObject();
            object.put("_V", timeStamp);
            object.put("groupID", id);
            object.put("eList", builder.toString());
            Log.e("Invite", builder.toString());
            StringEntity entity = new StringEntity(object.toString());
            // The JSON body carries _V, groupID and the eList string built above.
            Constants.getClient().post(InviteActivity.this, "https://api.example/WS/i/SendInvitations", entity, "application/json", new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes)
                {
                    dialog.dismiss();
                    try
                    {
                        String response = new String(bytes, "UTF-8");
                        JSONObject reply = new JSONObject(response);
                        // Status 1, compared ignoring case, counts as success and shows the
                        // server's Msg with no title. Any other status shows the same Msg under an
                        // Alert! title. A reply that is not JSON or lacks these keys is only
                        // printed.
                        if (reply.getString("Status").equalsIgnoreCase("1"))
                            DialogUtil.showDialog(null, reply.getString("Msg"), InviteActivity.this);
                        else
                            DialogUtil.showDialogOK("Alert!", reply.getString("Msg"), InviteActivity.this);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
                {
                    // A failed request only closes the dialog, and the user sees no message.
                    dialog.dismiss();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private void getAllMembers()
    {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        try
        {
            // The timestamp is URL-encoded because the formatted time goes into the query string.
            String timeStamp = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            String URL = "https://api.example/WS/i/GetEmployees?_V=" + timeStamp + "&groupID=" + id;
            Constants.getClient().get(InviteActivity.this, URL, new AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes)
                {
                    dialog.dismiss();
                    try
                    {
                        String response = new String(bytes, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        String Status = jsonObject.getString("Status");
                        if (Status.equalsIgnoreCase("1"))
                        {
                            // Members are read from Results.Rows, and each one starts unselected
                            // and not admin.
                            JSONObject object = jsonObject.getJSONObject("Results");
                            JSONArray results = object.getJSONArray("Rows");
                            memberModels = new ArrayList<>();
                            for (int j = 0; j < results.length(); j++)
                            {
                                JSONObject row = results.getJSONObject(j);
                                MemberModel model = new MemberModel();
                                model.setID(row.getString("ID"));
                                model.setName(row.getString("Name"));
                                model.setRegName(row.getString("RegName"));
                                model.setProName(row.getString("ProName"));
                                model.setSelected(false);
                                model.setAdmin(false);
                                memberModels.add(model);
                            }
                            // Both memberModels and adaptar become new objects here. A filter
                            // typed before this reply ran over the old empty list, and its result
                            // is replaced by the full list until the search text changes again.
                            adaptar = new InviteMemberAdaptar(InviteActivity.this, memberModels);
                            member_recyclerVw.setAdapter(adaptar);
                        } else
                        {
                            // A status other than 1 shows the server's Msg and keeps the current
                            // list, which may be empty.
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), InviteActivity.this);
                        }
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
                {
                    dialog.dismiss();
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
