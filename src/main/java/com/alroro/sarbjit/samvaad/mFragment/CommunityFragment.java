/*
 * Lists the user's groups from the server's GetGroups endpoint and opens a screen for creating a
 * group. onCreateView sets up an empty list and the create button. onResume fetches the groups
 * again each time the fragment returns to the foreground. getAllGroups replaces the list and
 * adapter as a whole on each success, so there is no paging or appending.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.CreateGrpActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.CommunityAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.CommunityModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommunityFragment extends Fragment {

    RecyclerView community_recyclerVw;
    FloatingActionButton create_grp_fab;
    /**
     * The list is replaced with a new one on every successful load, not cleared.
     */
    ArrayList<CommunityModel> communityModels;

    public CommunityFragment() { }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        community_recyclerVw = view.findViewById(R.id.community_recyclerVw);
        create_grp_fab = view.findViewById(R.id.create_grp_fab);
        communityModels = new ArrayList<>();

        community_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The empty adapter keeps the list attached until the first response arrives.
        community_recyclerVw.setAdapter(new CommunityAdaptar(getActivity(),communityModels));

        create_grp_fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When that screen closes, onResume runs here again and reloads the groups, so a
                // new group appears.
                startActivity(new Intent(getActivity(), CreateGrpActivity.class));
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The groups are loaded on every resume, not only once. When offline, the last shown list
        // stays as it is.
        if (CheckInternetUtil.isConnected(getActivity())) {
            getAllGroups();
        }
    }

    private void getAllGroups() {
        try {
            // The dialog is shown for every load and blocks input until one of the handlers
            // dismisses it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            String url_cur_time = URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""));

            // The URL carries the encoded time as _V and the stored user id as userID.
            String url = "https://app-server.example/WS/i/GetGroups?_V="+url_cur_time+"&userID="+PreferenceUtil.getInstance(getActivity()).getUserId();

            // Unlike the other fragments, this request uses the shared client from Constants
            // rather than a new AsyncHttpClient.
            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        String response = new String(responseBody,"UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        String status = jsonObject.getString("Status");
                        // Status "1" carries the rows under Results, and any other status shows
                        // the server's Msg. A missing key in either case throws into the catch,
                        // and nothing is shown.
                        if (status.equalsIgnoreCase("1")) {
                            JSONObject results = jsonObject.getJSONObject("Results");
                            JSONArray jsonArray = results.getJSONArray("Rows");

                            communityModels = new ArrayList<>();
                            for (int i=0; i<jsonArray.length(); i++) {
                                JSONObject object = jsonArray.getJSONObject(i);
                                CommunityModel model = new CommunityModel();
                                model.setID(object.getString("ID"));
                                model.setGroupTitle(object.getString("groupTitle"));
                                model.setComments(object.getString("Comments"));
                                model.setGroupDescr(object.getString("groupDescr"));
                                model.setGroupStamp(object.getString("groupStamp"));
                                model.setUserName(object.getString("userName"));
                                model.setiAdmin(object.getString("iAdmin"));
                                model.setiStat(object.getString("iStat"));
                                // The image query is built from the group ID; for example ID "42"
                                // gives "Group|42|60|60|30", and URLEncoder turns each "|" into
                                // "%7C".
                                String share_url = "Group|"+object.getString("ID")+"|60|60|30";
                                model.setImgUrl("https://app-server.example/Handler/getIMGBIN.ashx?q="+URLEncoder.encode(share_url));
                                communityModels.add(model);
                            }

                            // A new adapter is attached, so the recycler view shows the new list
                            // rather than the one the old adapter holds.
                            community_recyclerVw.setAdapter(new CommunityAdaptar(getActivity(),communityModels));

                        } else {
                            DialogUtil.showDialogOK("Alert!",jsonObject.getString("Msg"),getActivity());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog and shows no message, so the
                    // previous list stays on screen.
                    dialog.dismiss();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
