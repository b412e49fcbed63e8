/*
 * Lists the members of one group, lets the user filter them by name, and for group admins sends
 * changed admin flags and removals back to the server. The group ID and admin flag come from the
 * "grpId" and "admin" extras. getMembers fills memberList from a GET request, and both the search
 * watcher and the update button work on whichever GrpMemberAdaptar is attached at the time.
 * updateMemberList reads the selected entries from that adapter and posts them as two
 * comma-separated strings. Each request shows a progress dialog that cannot be cancelled and is
 * dismissed on success or failure.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.GrpMemberAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.GrpMemberModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupMemberActivity extends AppCompatActivity {

    TextView header_txtVw, message_txtVw;
    ImageView back_imgVw;
    EditText search_edtVw;
    RecyclerView member_recyclerVw;
    LinearLayout member_layout;

    /**
     * Full member list from the last successful load; the filter always searches this list, not
     * the filtered one, so clearing the search brings every member back.
     */
    ArrayList<GrpMemberModel> memberList;
    GrpMemberAdaptar adaptar;
    /**
     * Both come straight from intent extras; isAdmin is compared as the text "true" rather than
     * parsed as a boolean.
     */
    String id = "", isAdmin = "";
    Button update_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_member);

        header_txtVw = findViewById(R.id.header_txtVw);
        message_txtVw = findViewById(R.id.message_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        search_edtVw = findViewById(R.id.search_edtVw);
        member_recyclerVw = findViewById(R.id.member_recyclerVw);
        member_layout = findViewById(R.id.member_layout);
        update_btn = findViewById(R.id.update_btn);

        memberList = new ArrayList<>();

        id = getIntent().getStringExtra("grpId");
        isAdmin = getIntent().getStringExtra("admin");

        // Without a connection no request is made and the list stays empty.
        if(CheckInternetUtil.isConnected(GroupMemberActivity.this)) {
            getMembers();
        }

        // The adapter starts on the empty list and is replaced by a new one once the server
        // answers, so the recycler view is ready before the response arrives.
        member_recyclerVw.setLayoutManager(new LinearLayoutManager(this));
        adaptar = new GrpMemberAdaptar(this, memberList, isAdmin);
        member_recyclerVw.setAdapter(adaptar);

        header_txtVw.setText(getString(R.string.view_members));

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Only when the admin extra reads "true" is the update button shown.
        if (isAdmin.equalsIgnoreCase("true")) {
            update_btn.setVisibility(View.VISIBLE);
        } else {
            update_btn.setVisibility(View.GONE);
        }

        update_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected a tap does nothing, so no request with empty lists is
                // sent.
                if (adaptar.getSelectedList().size() != 0)
                    updateMemberList();
            }
        });

        // This second listener replaces the one set above, with the same finish behaviour.
        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        search_edtVw.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Matching is a case-insensitive substring test on the name, and an empty search
                // matches everyone; for example, typing "AN" keeps any member whose name contains
                // "an" anywhere. A new adapter is built on each keystroke and becomes the one
                // update_btn reads selections from.
                String text = charSequence.toString().toLowerCase();
                ArrayList<GrpMemberModel> member = new ArrayList<>();
                for (int j = 0; j < memberList.size(); j++) {
                    if (memberList.get(j).getName().toLowerCase().contains(text)) {
                        member.add(memberList.get(j));
                    }
                }
                adaptar = new GrpMemberAdaptar(GroupMemberActivity.this,
                        member, isAdmin);
                member_recyclerVw.setAdapter(adaptar);
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void updateMemberList() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();

        // Selections come from the adapter attached at the time, which after a search is the
        // filtered one.
        ArrayList<GrpMemberModel> list = adaptar.getSelectedList();

        // Admin list holds "id|true," / "id|false" entries, removal list holds "id," entries
        StringBuilder aList = new StringBuilder();
        StringBuilder rList = new StringBuilder();
        // Every selected member gets an admin entry, and only those marked for deletion also get a
        // removal entry; both strings keep a trailing comma. For example, member 7 selected as
        // admin and member 9 selected as non-admin and marked for deletion give eAdmList
        // "7|true,9|false," and eRemList "9,".
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isAdmin()) {
                aList.append(list.get(i).getID()).append("|true").append(",");
            } else {
                aList.append(list.get(i).getID()).append("|false").append(",");
            }
            if (list.get(i).isDelete()) {
                rList.append(list.get(i).getID()).append(",");
            }
        }

        try {
            // The stamp is formatted by DateUtils and stripped of line breaks before being sent as
            // the _V field.
            String sysStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis())
                    .replaceAll("\n", "");

            JSONObject postObj = new JSONObject();

            postObj.put("_V", sysStamp);
            postObj.put("groupID", id);
            postObj.put("eRemList", rList.toString());
            postObj.put("eAdmList", aList.toString());

            // The JSON body goes out as the raw request entity with content type application/json.
            StringEntity stringEntity = new StringEntity(postObj.toString());
            Constants.getClient().post(GroupMemberActivity.this,
                    "https://portal.example/WS/i/UpdateMembers", stringEntity,
                    "application/json", new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            dialog.dismiss();
                            try {
                                String response = new String(bytes, "UTF-8");
                                JSONObject obj = new JSONObject(response);
                                // A Status of "1" shows the server's Msg in a plain dialog; any
                                // other status shows it under an alert title. A response that is
                                // not JSON or lacks these keys is only logged.
                                if (obj.getString("Status").equalsIgnoreCase("1")) {
                                    DialogUtil.showDialog(null, obj.getString("Msg"),
                                            GroupMemberActivity.this);
                                } else {
                                    DialogUtil.showDialogOK("Alert!",
                                            obj.getString("Msg"),
                                            GroupMemberActivity.this);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes,
                                              Throwable throwable) {
                            // On failure the dialog is closed and nothing else is shown.
                            dialog.dismiss();
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getMembers() {
        final ProgressDialog dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            String sysStamp = DateUtils.convertLongDateTimeToString(System.currentTimeMillis())
                    .replaceAll("\n", "");
            // Only the stamp is URL-encoded; the group ID is appended as received.
            String url = "https://portal.example/WS/i/GetMembers?_V="
                    + URLEncoder.encode(sysStamp) +
                    "&" + "groupID" + "=" + id;

            Constants.getClient().get(GroupMemberActivity.this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    dialog.dismiss();
                    try {
                        String response = new String(bytes, "UTF-8");
                        JSONObject object = new JSONObject(response);

                        // Any Status other than "1" leaves the list and the views unchanged.
                        if (object.getString("Status").equalsIgnoreCase("1")) {
                            JSONObject obj = object.getJSONObject("Results");
                            JSONArray array = obj.getJSONArray("Rows");

                            // A fresh list replaces memberList, so the search watcher, which reads
                            // this field on each keystroke, filters the newly loaded members.
                            memberList = new ArrayList<>();

                            for (int j = 0; j < array.length(); j++) {
                                JSONObject row = array.getJSONObject(j);
                                GrpMemberModel model = new GrpMemberModel();

                                model.setID(row.getString("ID"));
                                model.setName(row.getString("Name"));
                                model.setRegName(row.getString("RegName"));
                                model.setProName(row.getString("ProName"));
                                // The server sends Admin as text, and only a case-insensitive
                                // "true" becomes true; every member starts with its delete flag
                                // cleared.
                                if (row.getString("Admin").equalsIgnoreCase("true")) {
                                    model.setAdmin(true);
                                } else {
                                    model.setAdmin(false);
                                }
                                model.setUserID(row.getString("userID"));
                                model.setDelete(false);

                                memberList.add(model);
                            }

                            // An empty result hides the list area and shows the message view
                            // instead.
                            if (memberList.size() != 0) {
                                message_txtVw.setVisibility(View.GONE);
                                member_layout.setVisibility(View.VISIBLE);
                                adaptar = new GrpMemberAdaptar(GroupMemberActivity.this,
                                        memberList, isAdmin);
                                member_recyclerVw.setAdapter(adaptar);
                            } else {
                                message_txtVw.setVisibility(View.VISIBLE);
                                member_layout.setVisibility(View.GONE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    // Failure only closes the dialog, leaving whatever the screen showed before.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
