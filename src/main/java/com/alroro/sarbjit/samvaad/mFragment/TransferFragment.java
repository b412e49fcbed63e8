/*
 * Fetches the current user's PDF entries from the server once per view creation and shows them in
 * two tabs, entries whose Type is "Transfer" in one and all others in the second. onCreateView
 * binds the views, styles the Transfer tab as selected, wires both tab clicks and starts
 * getTransferList. Its response handler replaces transModels and promoModels and shows the
 * Transfer list. Each tab click restyles both tabs and shows its own list through a fresh
 * TranferAdaptar, or the empty-data text when that list is empty. A tab click before the response
 * arrives finds both lists empty and shows that text.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.TranferAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CommonMethods;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.GridDividerDecoration;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.TransferModel;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TransferFragment extends Fragment{

    private RecyclerView region_recyclerVw;
    private TextView dataTxtVw,transTxtVw,promoTxtVw;
    private LinearLayout transLayout,promoLayout,regLayout,tableLayout;
    /**
     * Holds the entries whose Type equals "Transfer", ignoring case; replaced by a new list on
     * each response with Status "1".
     */
    private ArrayList<TransferModel> transModels;
    /**
     * Holds every entry whose Type is anything but "Transfer", including an empty Type; replaced
     * together with transModels.
     */
    private ArrayList<TransferModel> promoModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears any fixed orientation the hosting activity requested, so the screen follows the
        // system's choice; the setting stays on the activity after this fragment is gone.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_region, container, false);

        region_recyclerVw = view.findViewById(R.id.region_recyclerVw);
        dataTxtVw = view.findViewById(R.id.dataTxtVw);

        transLayout = view.findViewById(R.id.transLayout);
        promoLayout = view.findViewById(R.id.promoLayout);

        transTxtVw = view.findViewById(R.id.transTxtVw);
        promoTxtVw = view.findViewById(R.id.promoTxtVw);

        regLayout = view.findViewById(R.id.regLayout);
        tableLayout = view.findViewById(R.id.tableLayout);

        // Both containers are forced visible here, whatever the layout file sets for them.
        regLayout.setVisibility(View.VISIBLE);
        tableLayout.setVisibility(View.VISIBLE);

        region_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        region_recyclerVw.addItemDecoration(new GridDividerDecoration(getActivity()));

        // Starting with empty lists lets a tab click before the response show dataTxtVw.
        transModels = new ArrayList<>();
        promoModels = new ArrayList<>();

        // This starting style matches the Transfer tab's click handler, and the response shows
        // transModels, so the selected tab and the list agree after the first load.
        transLayout.setBackgroundResource(R.drawable.tab_left_filled);
        promoLayout.setBackgroundResource(R.drawable.tab_right);

        transTxtVw.setTextColor(getResources().getColor(R.color.white));
        promoTxtVw.setTextColor(getResources().getColor(R.color.colorAccent));

        transLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                transLayout.setBackgroundResource(R.drawable.tab_left_filled);
                promoLayout.setBackgroundResource(R.drawable.tab_right);
                transTxtVw.setTextColor(getResources().getColor(R.color.white));
                promoTxtVw.setTextColor(getResources().getColor(R.color.colorAccent));

                // Example: a response with two Transfer entries and none of other types shows two
                // rows on this tab, while the other tab shows dataTxtVw.
                if(transModels.size()>0){
                    region_recyclerVw.setVisibility(View.VISIBLE);
                    dataTxtVw.setVisibility(View.GONE);

                    // Each click builds a new adapter over the current list object, so the list
                    // always reflects the latest response.
                    region_recyclerVw.setAdapter(new TranferAdaptar(TransferFragment.this,transModels));
                }else {
                    region_recyclerVw.setVisibility(View.GONE);
                    dataTxtVw.setVisibility(View.VISIBLE);
                }
            }
        });

        promoLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                transLayout.setBackgroundResource(R.drawable.tab_left);
                promoLayout.setBackgroundResource(R.drawable.tab_right_filled);
                transTxtVw.setTextColor(getResources().getColor(R.color.colorAccent));
                promoTxtVw.setTextColor(getResources().getColor(R.color.white));

                if(promoModels.size()>0){
                    region_recyclerVw.setVisibility(View.VISIBLE);
                    dataTxtVw.setVisibility(View.GONE);

                    region_recyclerVw.setAdapter(new TranferAdaptar(TransferFragment.this,promoModels));
                }else {
                    region_recyclerVw.setVisibility(View.GONE);
                    dataTxtVw.setVisibility(View.VISIBLE);
                }
            }
        });

        // The request runs on every view creation, so returning to this fragment fetches the list
        // again.
        getTransferList();
        return view;
    }

    private void getTransferList() {
        // The dialog cannot be cancelled by the user; only the success or failure callback
        // dismisses it.
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        dialog.show();

        // The query carries the user id stored in PreferenceUtil and the app version from
        // CommonMethods.
        String url = "https://app.example/WS/i/getTransfer?userid="+ PreferenceUtil.getInstance(getActivity()).getUserId()+"&version="
                                           +CommonMethods.getVersion(getActivity());

        // The callbacks arrive after onCreateView has returned, so they work on the fields bound
        // there.
        Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // A screen rotated or closed while the request ran has lost its activity, and the
                // dialog its window: there is nothing left to dismiss or show.
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                try {
                    String json = new String(responseBody, "UTF-8");
                    JSONObject jsonObject = new JSONObject(json);
                    // Status is compared as a string, ignoring case; any other value, including
                    // "0", takes the no-data branch.
                    if (jsonObject.getString("Status").equalsIgnoreCase("1")) {

                        region_recyclerVw.setVisibility(View.VISIBLE);
                        dataTxtVw.setVisibility(View.GONE);

                        // Each element must carry PDFID, Title, url, stamp and Type; a missing key
                        // makes getString throw, skipping to the catch, by which time both lists
                        // have already been replaced with empty ones.
                        JSONArray jsonArray = jsonObject.getJSONArray("Transfer");

                        // Parsing runs in two passes: all entries are collected here first, then
                        // split by Type into the two tab lists.
                        ArrayList<TransferModel> transferModels = new ArrayList<>();
                        transModels = new ArrayList<>();
                        promoModels = new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject object = jsonArray.getJSONObject(i);

                            TransferModel model = new TransferModel();

                            model.setPDFID(object.getString("PDFID"));
                            model.setTitle(object.getString("Title"));
                            model.setUrl(object.getString("url"));
                            model.setStamp(object.getString("stamp"));
                            model.setType(object.getString("Type"));

                            transferModels.add(model);
                        }

                        // Example: Types "Transfer", "transfer", "Promo" and "" put two entries in
                        // transModels and two in promoModels.
                        for(TransferModel m: transferModels){
                            if(m.getType().equalsIgnoreCase("Transfer"))
                                transModels.add(m);
                            else
                                promoModels.add(m);
                        }

                        // After a load, the Transfer list is the one shown, matching the tab
                        // styled as selected in onCreateView.
                        if(transModels.size()>0){
                            region_recyclerVw.setVisibility(View.VISIBLE);
                            dataTxtVw.setVisibility(View.GONE);

                            region_recyclerVw.setAdapter(new TranferAdaptar(TransferFragment.this,transModels));
                        }else {
                            region_recyclerVw.setVisibility(View.GONE);
                            dataTxtVw.setVisibility(View.VISIBLE);
                        }
                    } else {
                        region_recyclerVw.setVisibility(View.GONE);
                        dataTxtVw.setVisibility(View.VISIBLE);
                        // A non-"1" Status hides the list and reports no data, leaving both lists
                        // as they were.
                        DialogUtil.showDialogOK("Alert!","No Data Found",getActivity());
                    }
                } catch (Exception e) {
                    // Any failure while decoding or parsing is only printed; the views keep
                    // whatever state was set before the failure.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (getActivity() == null) {
                    return;
                }
                dialog.dismiss();
                // The empty-data text is shown, while the list's visibility is left unchanged.
                dataTxtVw.setVisibility(View.VISIBLE);
                DialogUtil.showDialog("Alert!","Server Error",getActivity());
            }
        });
    }

}
