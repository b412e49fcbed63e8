/*
 * Shows the comments of one story, whose ID arrives in the "comments" intent extra, and lets
 * employees post new ones. onCreate loads the first page through getCommentFromServer, which
 * builds a fresh list and adapter and resets the page counter to 1. A swipe-to-refresh gesture
 * calls getMoreComments instead, which raises the counter and puts the next page above the
 * comments already shown, in the same list. Posting goes through CommonMethods.storyComment, after
 * which the first page is requested again. The network replies update the list, the empty-list
 * message and the refresh spinner from the async HTTP client's callbacks.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.CommentAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.CommentsModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends AppCompatActivity {

    TextView header_txtVw,comment_txtVw,msg_txtVw;
    ImageView back_imgVw;
    EditText comment_edtVw;
    RecyclerView comment_recyclerVw;
    /**
     * List shown by comment_adaptar; getCommentFromServer replaces it with a new instance, while
     * getMoreComments inserts into whichever instance is current.
     */
    ArrayList<CommentsModel> commentModels;
    Context context;
    /**
     * Story ID taken from the "comments" extra and sent with every request this screen makes.
     */
    String Id;
    SwipeRefreshLayout swifeRefresh;
    CommentAdaptar comment_adaptar;
    LinearLayout comment_layout;
    /**
     * Page number sent as _P. It is reset to 1 after each first-page load, and getMoreComments
     * raises it before use, so the first swipe after a load asks for page 2.
     */
    int count=1;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment);
        header_txtVw = findViewById(R.id.header_txtVw);
        back_imgVw = findViewById(R.id.back_imgVw);
        comment_edtVw = findViewById(R.id.comment_edtVw);
        comment_txtVw = findViewById(R.id.comment_txtVw);
        msg_txtVw = findViewById(R.id.msg_txtVw);
        comment_layout = findViewById(R.id.comment_layout);
        comment_recyclerVw = findViewById(R.id.comment_recyclerVw);
        swifeRefresh = findViewById(R.id.swifeRefresh);
        header_txtVw.setText(getString(R.string.comnt));
        commentModels = new ArrayList<>();
        context = CommentActivity.this;
        Id = getIntent().getStringExtra("comments");
        // The first page is requested only when connected; otherwise a dialog is shown and the
        // list stays empty until a swipe or a post.
        if(CheckInternetUtil.isConnected(CommentActivity.this)){
            getCommentFromServer(Id);
        }else{
            DialogUtil.showDialogOK("Alert!","No Internet Connection",CommentActivity.this);
        }
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CommentActivity.this);
        // Stacking from the end fills the list from the bottom, so a short list sits next to the
        // input row and the last item is visible first.
        linearLayoutManager.setStackFromEnd(true);
        comment_recyclerVw.setLayoutManager(linearLayoutManager);
        // This adapter covers the still-empty list; getCommentFromServer sets a new adapter once
        // data arrives.
        comment_adaptar = new CommentAdaptar(CommentActivity.this,commentModels);
        comment_recyclerVw.setAdapter(comment_adaptar);
        comment_txtVw.setOnClickListener((v) ->{
            if(validate()){
                if(CheckInternetUtil.isConnected(context)){
                    submitComment();
                }else{
                    DialogUtil.showDialogOK("Alert!","No Internet Connection",context);
                }
            }
        });
        // Only users whose stored type equals "Employee", ignoring case, see the input row;
        // everyone else can only read and page.
        if(PreferenceUtil.getInstance(CommentActivity.this).getUserType().equalsIgnoreCase("Employee")){
            comment_layout.setVisibility(View.VISIBLE);
        }
        else{
            comment_layout.setVisibility(View.GONE);
        }
        // Pulling down loads the next page rather than reloading the first one.
        swifeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getMoreComments(Id);
                }
            });
        back_imgVw.setOnClickListener((v)->{
            finish();
        });
    }
    private void getMoreComments(String strId) {
        // The counter is raised before the request is built, so successive swipes ask for _P=2, 3,
        // 4 and so on.
        count++;
        try {
            // The formatted current time, with newlines removed and URL-encoded, is sent as _V, so
            // each request URL differs.
            String timeStamp = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            String prefix = "https://api.example/WS/i/GetStoryCommentMore?";
            String suffix = "storyID=" + strId + "&_V=" + timeStamp+"&_P="+count;
            String url = prefix + suffix;
            Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("commentRows");
                        ArrayList<CommentsModel> arrayList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CommentsModel commentsModel = new CommentsModel();
                            commentsModel.setID(object.getString("ID"));
                            commentsModel.setCommentDescr(object.getString("commentDescr"));
                            commentsModel.setCommentStamp(object.getString("commentStamp"));
                            commentsModel.setUserID(object.getString("userID"));
                            commentsModel.setUserName(object.getString("userName"));
                            // Each row goes to index 0 of the temporary list, reversing the server
                            // order: rows A, B, C end up as C, B, A.
                            arrayList.add(0,commentsModel);
                        }
                        if(arrayList.size()>0){
                            for(CommentsModel commentsModel : arrayList){
                                // Inserting C, B, A each at index 0 of a list [X] gives [A, B, C,
                                // X], so the page lands at the top in server order.
                                commentModels.add(0,commentsModel);
                            }
                            comment_adaptar.notifyDataSetChanged();
                            comment_recyclerVw.smoothScrollToPosition(10);
                        }
                        else{
                            // An empty page only shows a toast. The counter stays raised, so the
                            // next swipe asks for the page after it.
                            DialogUtil.showToast("No More Comments",CommentActivity.this,false);
                        }
                        swifeRefresh.setRefreshing(false);
                    } catch (UnsupportedEncodingException | JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On a failed request only the spinner is stopped; nothing else changes and no
                    // message is shown.
                    swifeRefresh.setRefreshing(false);
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
    private void submitComment() {
        // The adapter is passed along with the text. The box is cleared and the first page is
        // requested as soon as this call returns.
        CommonMethods.storyComment(CommentActivity.this,Id,comment_edtVw.getText().toString(),comment_adaptar);
        comment_edtVw.setText("");
        getCommentFromServer(Id);
    }
    private boolean validate(){
        // Only an exactly empty string is rejected; text made only of spaces passes.
        if(comment_edtVw.getText().toString().equalsIgnoreCase("")){
            comment_edtVw.setError("Please Enter Comment");
            comment_edtVw.requestFocus();
            return false;
        }
        return true;
    }
    public void getCommentFromServer(String id) {
        // The spinner is switched on here and switched off in both callbacks.
        swifeRefresh.setRefreshing(true);
        try {
            String timeStamp = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", ""));
            String prefix = "https://api.example/WS/i/GetStory?";
            // Region and Project are read from static fields on MainActivity, and Language is
            // always 1.
            String suffix = "ID=" + id + "&_V=" + timeStamp + "&Region=" + MainActivity.region + "&Project=" + MainActivity.project + "&Language=1";
            String url = prefix + suffix;
            Constants.getClient().get(this, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    try {
                        String response = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("commentRows");
                        // A new list is built instead of clearing the old one, because the adapter
                        // created in onCreate still holds the old list. A fresh adapter over this
                        // list is set below, and getMoreComments then prepends into this same
                        // list, from page 2 again.
                        commentModels = new ArrayList<>();
                        count = 1;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            CommentsModel commentsModel = new CommentsModel();
                            commentsModel.setID(object.getString("ID"));
                            commentsModel.setCommentDescr(object.getString("commentDescr"));
                            commentsModel.setCommentStamp(object.getString("commentStamp"));
                            commentsModel.setUserID(object.getString("userID"));
                            commentsModel.setUserName(object.getString("userName"));
                            commentModels.add(commentsModel);
                        }
                        // An empty commentRows array shows "No Comments" in place of the list; any
                        // rows hide that message again.
                        if (commentModels.size() == 0) {
                            msg_txtVw.setVisibility(View.VISIBLE);
                            msg_txtVw.setText("No Comments");
                        } else {
                            msg_txtVw.setVisibility(View.GONE);
                        }
                        swifeRefresh.setRefreshing(false);
                        comment_adaptar = new CommentAdaptar(CommentActivity.this, commentModels);
                        comment_recyclerVw.setAdapter(comment_adaptar);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    swifeRefresh.setRefreshing(false);
                    // A failed load shows a toast and leaves the current list untouched.
                    DialogUtil.showToast("Please try after some time", CommentActivity.this, false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
