/*
 * Shows keyword search results for a query passed in the arguments, and runs a new search each
 * time the search text view is tapped with a non-empty keyword. getSearchData shows a blocking
 * progress dialog and sends a GET through the shared client from Constants. On a Status of "1" it
 * merges the "SRows" and "WRows" arrays into one SearchModel list and shows it in the
 * RecyclerView, or shows textVw when the list is empty. Any other status shows the server's Msg in
 * an alert.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.SearchAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.SearchModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {

    EditText search_edtVw;
    TextView search_txtVw, textVw;
    RecyclerView result_recyclerVw;
    ArrayList<SearchModel> searchModels;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_search, container, false);

        // Bind all views
        search_edtVw = v.findViewById(R.id.search_edtVw);
        search_txtVw = v.findViewById(R.id.search_txtVw);
        textVw = v.findViewById(R.id.textVw);
        result_recyclerVw = v.findViewById(R.id.result_recyclerVw);


        // getArguments() must be non-null here. The text read back from the edit text on the next
        // line is what the first request sends.
        search_edtVw.setText(getArguments().getString("query"));

        // This first search skips validate(), so an empty query still sends a request with an
        // empty key.
        getSearchData(search_edtVw.getText().toString());

        // The request above is asynchronous, so this list exists before any response arrives. Each
        // successful response replaces it with a fresh list, so results from two searches never
        // mix.
        searchModels = new ArrayList<>();
        result_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Every tap that passes validation starts a new request with its own progress dialog.
        search_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (validate()) {
                    getSearchData(search_edtVw.getText().toString());
                }
            }
        });
        return v;
    }


    private void getSearchData(String key) {

        // Show Dialog
        final ProgressDialog proDialog = new ProgressDialog(getActivity());
        proDialog.setMessage("Please Wait...");
        proDialog.setCancelable(false);
        proDialog.show();

        try {
            // The timestamp is stripped of newlines and URL-encoded, then sent as the _V
            // parameter, so each request URL differs. The one-argument URLEncoder.encode uses the
            // platform's default charset.
            String dateTime = (URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","")));

            String url = "https://newsportal.example/WS/i/GetSearch?_V=" + dateTime +
                    "&Language=1&key=" + URLEncoder.encode(key);

            // Both callbacks dismiss the dialog shown above, so the non-cancelable dialog ends
            // whether the request succeeds or fails.
            Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                    proDialog.dismiss();

                    try {
                        String rootResult = new String(responseBody, "UTF-8");
                        JSONObject jsonObject = new JSONObject(rootResult);
                        // Only a Status equal to "1", ignoring case, is read as results. Every
                        // other value goes to the alert in the else branch.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")) {
                            JSONObject resultObject = jsonObject.getJSONObject("Results");
                            JSONArray jsonArray = resultObject.getJSONArray("SRows");

                            // A new list is built for each response, so the adapter set below
                            // never shows rows from an earlier query.
                            searchModels = new ArrayList<>();

                            // Story rows have no category or link, so those fields get empty
                            // strings and the type tag "SRows". For example, 3 SRows and 2 WRows
                            // give a list of 5, with the stories first.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject storyObject = jsonArray.getJSONObject(i);
                                SearchModel searchModel = new SearchModel();
                                searchModel.setID(storyObject.getString("ID"));
                                searchModel.setStoryTitle(storyObject.getString("storyTitle"));
                                searchModel.setPlaceID(storyObject.getString("placeID"));
                                searchModel.setCatID("");
                                searchModel.setLinkUrl("");
                                searchModel.setType("SRows");
                                searchModels.add(searchModel);
                            }

                            // Both arrays must be present. If "WRows" is missing, getJSONArray
                            // throws a JSONException, and the rows already parsed are never shown.
                            JSONArray pageRows = resultObject.getJSONArray("WRows");
                            for (int i = 0; i < pageRows.length(); i++) {
                                JSONObject pageObject = pageRows.getJSONObject(i);
                                SearchModel searchModel = new SearchModel();
                                searchModel.setID(pageObject.getString("ID"));
                                searchModel.setLinkUrl(pageObject.getString("linkUrl"));
                                searchModel.setCatID(pageObject.getString("catID"));
                                searchModel.setPlaceID("");
                                // A page's pageTitle goes into the same storyTitle field, so both
                                // kinds of row share one title field.
                                searchModel.setStoryTitle(pageObject.getString("pageTitle"));
                                searchModel.setType("WRows");
                                searchModels.add(searchModel);
                            }
                            // The empty case swaps the list for textVw. A non-empty result gets a
                            // new adapter instead of updating the old one.
                            if (searchModels.size() != 0) {
                                textVw.setVisibility(View.GONE);
                                result_recyclerVw.setVisibility(View.VISIBLE);
                                result_recyclerVw.setAdapter(new SearchAdaptar(getActivity(), searchModels));
                                result_recyclerVw.invalidate();
                            } else {
                                textVw.setVisibility(View.VISIBLE);
                                result_recyclerVw.setVisibility(View.GONE);
                            }
                        } else {
                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), getActivity());
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // Hide Dialog
                    proDialog.dismiss();
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * The check only rejects an exactly empty string, so a keyword of spaces passes. On failure,
     * the error is shown on the field and focus moves to it.
     */
    private boolean validate(){
        if(search_edtVw.getText().toString().equalsIgnoreCase("")){
            search_edtVw.setError("Please enter keyword to search");
            search_edtVw.requestFocus();
            return false;
        }
        else{
            return true;
        }
    }
}
