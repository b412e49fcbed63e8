/*
 * Loads the gallery categories for the current region and project when the view is created and
 * shows them in a vertical list. getDataFromServer sends region and project as query parameters,
 * turns each entry of the Gallery array into a GalleryCategoryModel and hands the new list to a
 * GalleryCategoryAdaptar. Nothing is requested when there is no connection, and the list then
 * stays without an adapter.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.GalleryCategoryAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.GalleryCategoryModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GalleryFragment extends Fragment {
    RecyclerView region_recyclerVw;
    /**
     * Set to an empty list here and replaced by a fresh list on each successful response; only the
     * replacement is given to the adapter.
     */
    ArrayList<GalleryCategoryModel> listModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_region, container, false);

        region_recyclerVw = view.findViewById(R.id.region_recyclerVw);
        listModels = new ArrayList<>();
        region_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (CheckInternetUtil.isConnected(getActivity())) {
            getDataFromServer();
        }
        return view;
    }

    private void getDataFromServer() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();
        RequestParams rp = new RequestParams();
        // The params' string form is appended after a question mark, so the request is a plain GET
        // with region and project in the query.
        rp.put("region", MainActivity.region);
        rp.put("project", MainActivity.project);
        String URL = "https://portal.example/WS/i/gallerylist?" + rp;
        Constants.getClient().get(getActivity(), URL, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // Closed before parsing, so a malformed body still dismisses the dialog.
                dialog.dismiss();
                try {
                    String responseString = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(responseString);
                    String status = jsonObject.getString("Status");
                    if (status.equalsIgnoreCase("1")) {
                        listModels = new ArrayList<>();
                        JSONArray jsonArray = jsonObject.getJSONArray("Gallery");
                        // Every entry must have all five keys. A missing one throws a
                        // JSONException, which is caught below, so no adapter is set and the list
                        // shows nothing.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jo = jsonArray.getJSONObject(i);
                            GalleryCategoryModel model = new GalleryCategoryModel();
                            model.setGalleryDescr(jo.getString("GalleryDescr"));
                            model.setGalleryID(jo.getString("GalleryID"));
                            model.setGalleryTitle(jo.getString("GalleryTitle"));
                            model.setGalleryItem(jo.getString("GalleryItem"));
                            model.setItemDescription(jo.getString("ItemDescription"));
                            listModels.add(model);
                        }
                        // A new adapter is created for each response rather than updating an
                        // existing one.
                        region_recyclerVw.setAdapter(new GalleryCategoryAdaptar(getContext(), listModels));
                    } else {
                        DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), getActivity());
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // A failure only closes the dialog, with no message to the user.
                dialog.dismiss();
            }
        });
    }
}
