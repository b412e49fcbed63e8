/*
 * Shows notices of one category in a grid, with the category picked from a spinner filled by the
 * server. onCreateView checks the connection and calls getCategories, whose response fills the
 * parallel lists strings (labels) and value (ids) and sets the spinner adapter. The spinner's
 * selection listener then calls getNotices with the id at the same position. getNotices replaces
 * noticeModels and the grid adapter, and a tap on the grid passes the model at that position to
 * NoticeActivity. Each request covers the screen with a progress dialog that cannot be cancelled
 * and is dismissed on success or failure.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.NoticeActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.Notice_Adaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.NoticeModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeFragment extends Fragment {

    Spinner category_spinner;
    GridView pressGridVw;
    /**
     * strings holds the category labels shown by the spinner and value the matching ids; both are
     * filled in one loop, so index i in one matches index i in the other.
     */
    ArrayList<String> strings, value;
    /**
     * Rebuilt on every notice response; the grid click listener reads it by position, so it must
     * be the same list the grid adapter was built from.
     */
    ArrayList<NoticeModel> noticeModels;
    int count;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_notice, container, false);

        category_spinner = layout.findViewById(R.id.category_spinner);
        pressGridVw = layout.findViewById(R.id.pressGridVw);
        // The lists start empty so the listeners have something to read before the first response;
        // getCategories and getNotices replace them with new lists rather than clearing them.
        strings = new ArrayList<>();
        value = new ArrayList<>();
        noticeModels = new ArrayList<>();

        count = 1;

        // validating network connectivity
        if (CheckInternetUtil.isConnected(getActivity())) {
            // Without a connection no categories load and the spinner stays empty, so no notice
            // request is ever made, since notices are only fetched from a spinner selection.
            getCategories();
        } else {
            DialogUtil.showDialog("Alert!", "No Internet Connection", getActivity());
        }

        category_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                // Setting a non-empty adapter on the spinner selects its first item, which fires
                // this callback, so loading categories also loads the first category's notices;
                // position indexes value in step with the labels in strings.
                getNotices(value.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        pressGridVw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent(getActivity(), NoticeActivity.class);
                // noticeModels is read when the tap happens, so the item passed comes from the
                // latest notice response.
                intent.putExtra("notice", noticeModels.get(position));
                startActivity(intent);
            }
        });
        return layout;
    }

    private void getNotices(String id) {
        // A new dialog is made for each request and cannot be cancelled, so the user waits until
        // the success or failure callback dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // getting current date-time
            String strReqST = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            String url = null;
            String st = strReqST.replaceAll("\n", "");

            // The time stamp is URL-encoded but the category id is appended as it is; the other
            // query values are fixed.
            url = "https://portal.example/WS/i/GetNotice" + "?_V=" + URLEncoder.encode(st) + "&_P=0" + "&_S=100"+ "&Language" +"=1" +"&catID="+id;

            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    // The dialog is dismissed before parsing, so a body that fails to parse, which
                    // is only logged by the catch below, still leaves the screen usable.
                    progressDialog.dismiss();
                    try {
                        String jsonResponse = new String(
                                responseBody, "UTF-8");

                        JSONObject json = new JSONObject(jsonResponse);

                        // Only a Status of "1", compared ignoring case, counts as success; any
                        // other value shows the server's Msg text and leaves the grid as it was.
                        if (json.getString("Status").equalsIgnoreCase("1")) {

                            JSONObject jsonResults = json
                                    .getJSONObject("Results");

                            // Here the rows sit inside a Results object, whereas the category
                            // response uses Results itself as the array.
                            JSONArray jsonArray = jsonResults.getJSONArray("Rows");

                            // A new list each time, so choosing another category replaces the
                            // grid's notices instead of appending to them.
                            noticeModels = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(i);
                                NoticeModel noticeModel = new NoticeModel();

                                noticeModel.setID(jsonObject.getString("ID"));
                                noticeModel.setCatID(jsonObject.getString("catID"));
                                noticeModel.setLinkUrl(jsonObject.getString("linkUrl"));
                                noticeModel.setPageTitle(jsonObject.getString("pageTitle"));
                                noticeModel.setPageContent(jsonObject.getString("pageContent"));
                                noticeModel.setPageStamp(jsonObject.getString("pageStamp"));

                                noticeModels.add(noticeModel);
                            }

                            // The grid gets a new adapter over the new list, which is also the
                            // list the click listener reads.
                            pressGridVw.setAdapter(new Notice_Adaptar(getActivity(), noticeModels));
                        } else {
                            DialogUtil.showDialog("Alert!", json.getString("Msg"), getActivity());
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // On failure only the dialog is dismissed; the grid keeps its previous notices
                    // and no message is shown.
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called only from onCreateView, so the category list is fetched once per view creation.
     */
    private void getCategories() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            // getting current date-time
            String strReqST = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            String url = null;
            String st = strReqST.replaceAll("\n", "");

            url = "https://portal.example/WS/i/GetNoticeCategory" + "?_V=" + URLEncoder.encode(st);

            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override

                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String jsonResponse = new String(
                                responseBody, "UTF-8");

                        JSONObject json = new JSONObject(jsonResponse);

                        if (json.getString("Status").equalsIgnoreCase("1")) {

                            // Here Results is the category array itself, each entry with a Text
                            // label and a Value id.
                            JSONArray jsonArray = json
                                    .getJSONArray("Results");

                            // Both lists are recreated together, keeping value.get(position) in
                            // the selection listener aligned with the labels in strings.
                            strings = new ArrayList<String>();
                            value = new ArrayList<String>();

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray
                                        .getJSONObject(i);

                                strings.add(jsonObject.getString("Text"));
                                value.add(jsonObject.getString("Value"));
                            }

                            // Each spinner row uses the custom_adapter layout, with the label
                            // placed in spin_txtVw.
                            category_spinner.setAdapter(new ArrayAdapter(getActivity(), R.layout.custom_adapter, R.id.spin_txtVw, strings));
                        } else {
                            DialogUtil.showDialog("Alert!", json.getString("Msg"), getActivity());
                        }

                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    progressDialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
