/*
 * Shows one community group, passed as a serialized CommunityModel in the "data" extra, with links
 * that open the group's comments, its member list and, for admins, the invite screen, each given
 * the group's ID. The like, share and download controls of the shared layout are hidden. Each time
 * the screen resumes, getCommentFromServer fetches the group detail and updates only the comment
 * count label. The other fields keep the values from the intent model.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mModel.CommunityModel;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CommunityActivity extends AppCompatActivity {
    TextView header_txtVw,employee_name_txtVw,time_txtVw,title_txtVw,employee_msg_txtVw,
            comment_count_txtVw,view_txtVw,invite_txtVw;
    /**
     * Deserialized from the intent and read at once in onCreate, so the caller must always supply
     * the "data" extra.
     */
    CommunityModel model;
    ImageView back_imgVw,employee_imgVw;
    LinearLayout comment_layout,like_layout,share_layout,download_layout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group);
        header_txtVw = findViewById(R.id.header_txtVw);
        employee_name_txtVw = findViewById(R.id.employee_name_txtVw);
        time_txtVw = findViewById(R.id.time_txtVw);
        title_txtVw = findViewById(R.id.title_txtVw);
        invite_txtVw = findViewById(R.id.invite_txtVw);
        view_txtVw = findViewById(R.id.view_txtVw);
        comment_count_txtVw = findViewById(R.id.comment_count_txtVw);
        employee_msg_txtVw = findViewById(R.id.employee_msg_txtVw);
        comment_layout = findViewById(R.id.comment_layout);
        share_layout = findViewById(R.id.share_layout);
        like_layout = findViewById(R.id.like_layout);
        download_layout = findViewById(R.id.download_layout);
        like_layout.setVisibility(View.GONE);
        share_layout.setVisibility(View.GONE);
        download_layout.setVisibility(View.GONE);
        back_imgVw = findViewById(R.id.back_imgVw);
        employee_imgVw = findViewById(R.id.employee_imgVw);
        header_txtVw.setText(getString(R.string.community));
        model = (CommunityModel) getIntent().getSerializableExtra("data");
        employee_name_txtVw.setText("By : "+model.getUserName());
        time_txtVw.setText(model.getGroupStamp());
        title_txtVw.setText(model.getGroupTitle());
        employee_msg_txtVw.setText(model.getGroupDescr());
        comment_count_txtVw.setText(model.getComments()+" Comments");
        Picasso.get().load(model.getImgUrl()).into(employee_imgVw);
        // The admin flag is a string; only a value equal to "True", ignoring case, shows the
        // invite link.
        if(model.getiAdmin().equalsIgnoreCase("True")){
            invite_txtVw.setVisibility(View.VISIBLE);
        }else{
            invite_txtVw.setVisibility(View.GONE);
        }
        invite_txtVw.setOnClickListener((v)->{
            startActivity(new Intent(CommunityActivity.this,InviteActivity.class).putExtra("grpId",model.getID()));
        });
        comment_layout.setOnClickListener((v)->{
            startActivity(new Intent(CommunityActivity.this,GrpCommentActivity.class).putExtra("comments",model.getID()));
        });
        view_txtVw.setOnClickListener((v)->{
            // The member screen receives the group ID and the admin flag string as it came in the
            // model.
            startActivity(new Intent(CommunityActivity.this,GroupMemberActivity.class).putExtra("grpId",model.getID()).putExtra("admin",model.getiAdmin()));
        });
        back_imgVw.setOnClickListener((v)->{
            finish();
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the count taken from the model is replaced
        // when the first response arrives, and again after returning from GrpCommentActivity or
        // any other screen.
        getCommentFromServer(model.getID(),comment_count_txtVw,CommunityActivity.this);
    }

    /**
     * The label and context are passed in, so the callback writes to whichever label the caller
     * hands over.
     */
    public void getCommentFromServer(String strId,final TextView comment_count_txtVw, final Context context){
        //groupID=id&_V=timestamp
        try {
            String timeStamp = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            String prefix = "https://api.example/WS/i/GetGroupDetail?";
            String suffix = "groupID=" + strId + "&_V=" + timeStamp;
            String url = prefix + suffix;
            Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject results = jsonObject.getJSONObject("Results");
                        // optString returns an empty string when the key is absent, which would
                        // make the label read " Comments".
                        comment_count_txtVw.setText(results.optString("groupComments")+" Comments");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // A failed request leaves the label as it was, showing the model's count or the
                // last loaded one.
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
