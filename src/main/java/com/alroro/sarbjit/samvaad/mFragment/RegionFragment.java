/*
 * Fetches regions, each with its nested projects, once when the view is created, and lists them
 * vertically. The adapter wraps the same list object that the response handler fills, so the
 * handler only appends and then notifies. A blocking dialog covers the request, and server
 * messages and failures appear in alert dialogs.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.RegionAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mModel.ProjectModel;
import com.alroro.sarbjit.samvaad.mModel.RegionsModel;

import cz.msebera.android.httpclient.Header;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionFragment extends Fragment {
  RecyclerView region_recyclerVw;
  /**
   * Shared by the adapter and the response handler, and filled in place, never replaced.
   */
  ArrayList<RegionsModel> regions;
  RegionAdaptar adaptar;

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootVw =inflater.inflate(R.layout.fragment_region, container, false);
    region_recyclerVw=rootVw.findViewById(R.id.region_recyclerVw);
    region_recyclerVw.setLayoutManager(new LinearLayoutManager(getActivity()));
    region_recyclerVw.addItemDecoration(new DividerItemDecoration(getActivity(),DividerItemDecoration.VERTICAL));
    regions=new ArrayList<>();
    // With no connection no request is made, and the list stays empty with no message.
    if(CheckInternetUtil.isConnected(getActivity())){
      getRegionFromServer();
    }
    // The response arrives through the callback after this method has set the adapter, which the
    // success handler then notifies.
    adaptar=new RegionAdaptar(this,regions);
    region_recyclerVw.setAdapter(adaptar);
    return rootVw;
  }

  private void getRegionFromServer(){
    try{
    // The current time goes through DateUtils, then newlines are removed and it is URL-encoded to
    // form "_V". A ParseException here jumps to the outer catch before the dialog appears, so no
    // request is sent.
    String version= DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
      version=URLEncoder.encode(version.replaceAll("\n", ""));
      final ProgressDialog dialog=new ProgressDialog(getActivity());
      dialog.setMessage("Please Wait...");
      dialog.setCancelable(false);
      dialog.show();
      final String url="https://api.example/WS/i/GetRegions?_V="+version;
      Constants.getClient().get(getActivity(), url, new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
         dialog.dismiss();
          try{
            String json=new String(responseBody,"UTF-8");
            JSONObject jsonObject=new JSONObject(json);
            String status=jsonObject.getString("Status");
            // Status "0" shows the server's "Msg". Status "1" carries region rows, and any other
            // status changes nothing.
            if(status.equalsIgnoreCase("0")){
              String msg=jsonObject.getString("Msg");
              DialogUtil.showDialogOK("Alert!",msg,getActivity());
            }
            else if(status.equalsIgnoreCase("1")){
              JSONArray jsonArray=jsonObject.getJSONArray("Rows");
              // Each region row has its own nested "Rows" array of projects. For example, a region
              // with 3 project entries becomes a RegionsModel holding a 3-item ProjectModel list.
              for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonModel=jsonArray.getJSONObject(i);
                ArrayList<ProjectModel> pList=new ArrayList<>();
                RegionsModel model=new RegionsModel();
                model.setID(jsonModel.getString("ID"));
                model.setRegName(jsonModel.getString("regName"));
                JSONArray jsonProject=jsonModel.getJSONArray("Rows");
                for(int j=0;j<jsonProject.length();j++){
                  JSONObject jsonObjectProject=jsonProject.getJSONObject(j);
                  ProjectModel projectModel=new ProjectModel();
                  projectModel.setID(jsonObjectProject.getString("ID"));
                  projectModel.setProName(jsonObjectProject.getString("proName"));
                  pList.add(projectModel);
                }
                model.setProjectModels(pList);
                regions.add(model);
              }
              // The adapter is notified once, after all regions have been appended.
              adaptar.notifyDataSetChanged();
            }
          }catch (Exception e){
            e.printStackTrace();
          }
        }

        // Closes the dialog and reports the error. Nothing retries, so the list stays as it was.
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
            Throwable error) {
          dialog.dismiss();
          DialogUtil.showDialogOK("Alert!","Server Error. Please try after some time",getActivity());
        }
      });
    }catch (Exception e){
      e.printStackTrace();
    }
  }


}
