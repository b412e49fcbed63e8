/*
 * Fetches the journal list once each time the view is created, from the GetJournals web service
 * filtered by MainActivity's region and project, and shows it in a vertical RecyclerView with
 * dividers. onCreate clears any fixed orientation on the host activity. onCreateView sets up the
 * list and, when a connection is present, calls getJournal. Its response handler builds one
 * JournalModel per row and attaches a new JournalAdaptar. There is no paging or refresh, so new
 * data comes only when the view is created again.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mAdaptar.JournalAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.JournalModel;

import cz.msebera.android.httpclient.Header;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JournalFragment extends Fragment
{
    RecyclerView journal_recyclerVw;
       /**
        * Replaced by a new list on each successful response, so rows never pile up across loads.
        */
       ArrayList<JournalModel> models;
    public JournalFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // SCREEN_ORIENTATION_UNSPECIFIED lets the system pick the orientation, so this screen can
        // rotate.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View  rootView = inflater.inflate(R.layout.fragment_journal, container, false);
        journal_recyclerVw=rootView.findViewById(R.id.journal_recyclerVw);
        models=new ArrayList<>();
        journal_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
        journal_recyclerVw.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
        // Offline, no request is made and the list stays empty with no message.
        if(CheckInternetUtil.isConnected(getActivity()))
        {
            getJournal();

        }
        return rootView;
    }

    private void getJournal()
    {
        try {
            // A non-cancelable dialog blocks input until either callback dismisses it.
            final ProgressDialog dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Please Wait...");
            dialog.setCancelable(false);
            dialog.show();
            String dateTime=DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","");
            String _V = URLEncoder.encode(dateTime);
            // The query is built by hand. Only the timestamp is URL-encoded, and region and
            // project are joined as they are.
            String url="https://newsportal.example/WS/i/GetJournals?_V="+_V+"&Region="+MainActivity.region+"&Project="+MainActivity.project;
            Constants.getClient().get(getActivity(), url, new  AsyncHttpResponseHandler()
            {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
                {
                    dialog.dismiss();
                    try {
                        String str= new String(responseBody,"UTF-8");
                        JSONObject jsonObject=new JSONObject(str);
                        // Only a Status of "1" fills the list. Any other status shows the server's
                        // Msg in a dialog.
                        if (jsonObject.getString("Status").equalsIgnoreCase("1")){
                        JSONArray array=jsonObject.getJSONArray("Rows");
                        models=new ArrayList<>();
                        for (int i=0;i<array.length();i++)
                        {
                            JSONObject object=array.getJSONObject(i);
                            JournalModel model=new JournalModel();
                            model.setID(object.getString("ID"));
                            model.setJournalTitle(object.getString("journalTitle"));
                            model.setJournalUrl(object.getString("journalUrl"));
                            model.setParentID(object.getString("ParentID"));
                            model.setRegName(object.getString("regName"));
                            model.setProjectName(object.getString("projectName"));
                            model.setIsNew(object.getString("IsNew"));
                            models.add(model);
                        }
                        // The adapter is given this fragment and the new list, and setting it
                        // replaces any adapter shown before.
                        JournalAdaptar journalAdaptar=new JournalAdaptar(JournalFragment.this, models);
                        journal_recyclerVw.setAdapter(journalAdaptar);
                    }
                    else
                    {
                        DialogUtil.showDialogOK("Alert!",jsonObject.getString("Msg"),getActivity());
                    }}
                    catch (UnsupportedEncodingException e) {
                        // A decoding or parse error is only printed, and the list keeps what it
                        // showed before.
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error)
                {
                    // On failure the dialog closes and nothing else is shown.
                    dialog.dismiss();
                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
