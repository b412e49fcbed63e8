/*
 * Shows one poll to the user and sends the chosen answer to the server. onCreateView builds the
 * views and, when a connection is present, calls getPoll, whose reply carries the choices as XML
 * inside JSON; each choice becomes a radio button whose view ID is the server's choice ID. The
 * group listener stores the checked ID in selectedRadio, which the submit button checks before
 * postAnswer sends it together with the poll ID kept in model. Results, whether they come after a
 * vote or straight from getPoll, go to PoleFragment as parallel string lists shown in poll_layout.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.PollingModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.XML;

public class DailySurveyFragment extends Fragment {
      TextView poll_title_txVw;
      RadioGroup poll_radioGrp;
      /**
       * Filled by getPoll. postAnswer reads its poll ID, so a correct vote depends on getPoll
       * having finished first.
       */
      PollingModel model;
    /**
     * Holds the buttons made for the current poll. getPoll replaces it with a new list for each
     * poll reply.
     */
    ArrayList<RadioButton> radioButtons;
    Button poll_submit;
    Context con;
    /**
     * The view ID of the checked button, which getPoll set to the server choice ID. The submit
     * button takes 0 to mean nothing is chosen. For example, checking the choice with ID 12 stores
     * 12, and postAnswer then sends choiceID 12.
     */
    int selectedRadio = 0;
    public DailySurveyFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inf=inflater.inflate(R.layout.fragment_daily_survey, container, false);
        poll_title_txVw=inf.findViewById(R.id.poll_title_txVw);
        poll_radioGrp=inf.findViewById(R.id.poll_radioGrp);
        poll_submit=inf.findViewById(R.id.poll_submit);
        con=getActivity();
        // Creating these here keeps both fields non-null even when there is no connection and
        // getPoll never runs.
        model=new PollingModel();
        radioButtons=new ArrayList<>();
        // Without a connection no request is made and no choice buttons are added.
        if(CheckInternetUtil.isConnected(getActivity()))
            getPoll();
        poll_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's checked ID. getPoll set each button's view ID to its server
                // choice ID, so this value is that choice ID.
                selectedRadio =group.getCheckedRadioButtonId();
                    Log.i("ID",String.valueOf(selectedRadio));
            }
        });
        poll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the starting value, so this blocks a submit until a button has been
                // checked.
                if(selectedRadio ==0)
                    DialogUtil.showToast("Please select you Answer first.",getActivity(),false);
                else
                    postAnswer();
            }
        });
        return inf;
    }

    /**
     * Posts the vote as a JSON body. With a Status of 1, it moves on either to another survey or
     * to the results graph. The progress dialog is dismissed in both callbacks.
     */
    private void postAnswer() {
        final ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            String date = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            StringEntity stringEntity;
            // Line breaks from the date helper are removed so the _V value is a single line in the
            // JSON.
            date = date.replaceAll("\n", "");
            JSONObject object = new JSONObject();
            object.put("_V",date);
            object.put("ID", model.getPollID());
            object.put("choiceID", selectedRadio);
            object.put("userID", PreferenceUtil.getInstance(getActivity()).getUserId());
            stringEntity = new StringEntity(object.toString());
            AsyncHttpClient client = Constants.getClient();
            // The handler runs after the reply arrives, so the dialog made above is dismissed
            // inside the handler and not here.
            client.post(getActivity(), "https://api.example/WS/i/PollVote", stringEntity, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        JSONObject object;
                        JSONObject jo;
                        String string = new String(responseBody, "UTF-8");
                        object = new JSONObject(string);
                        // Status is compared as a string. A missing key makes getString throw,
                        // which drops to the catch below without any message to the user.
                        String status = object.getString("Status");
                        if (status.equalsIgnoreCase("1")) {
                            if (status.equalsIgnoreCase("0")) {
                                DialogUtil.showDialogOK("Alert!", object.getString("Msg"), getActivity());
                            } else if (status.equalsIgnoreCase("1")) {
                                // A Poll.pollID other than "0" loads a new DailySurveyFragment
                                // into poll_layout, and its onCreateView fetches the next poll.
                                // "0" shows results from the Graph object instead.
                                if (!(object.getJSONObject("Poll").getString("pollID")).equalsIgnoreCase("0")) {
                                    getFragmentManager().beginTransaction().replace(R.id.poll_layout, new DailySurveyFragment()).commit();
                                }
                                else {
                                    jo=object.getJSONObject("Graph");

                                    String poll_title=jo.getString("pollTitle");
                                    // choicesXml is an XML string. XML.toJSONObject collects the
                                    // repeated choice elements under "choice", and the cast below
                                    // needs that value to be an array.
                                    JSONObject mainobj = XML.toJSONObject(jo.getString("choicesXml"));
                                    JSONArray choice= (JSONArray) mainobj.get("choice");
                                    ArrayList<String> choiceTitle;
                                    ArrayList<String> per;
                                    ArrayList<String> vote;
                                    choiceTitle=new ArrayList<String>();
                                    per=new ArrayList<String>();
                                    vote=new ArrayList<String>();
                                    // Builds three lists in server order, where index i is the
                                    // same choice in each. For example, choices A and B with per
                                    // 60 and 40 give choiceTitle [A, B] and per [60, 40].
                                    for(int i=0;i<choice.length();i++)
                                    {
                                        JSONObject row=choice.getJSONObject(i);
                                        choiceTitle.add(row.getString("choiceTitle"));
                                        per.add(row.getString("per"));
                                        vote.add(row.getString("votes"));
                                    }

                                    Bundle bundle=new Bundle();
                                    bundle.putStringArrayList("choiceTitle",choiceTitle);
                                    bundle.putStringArrayList("per",per);
                                    bundle.putStringArrayList("vote",vote);
                                    bundle.putString("title",poll_title);
                                    PoleFragment fragment =new PoleFragment();
                                    fragment.setArguments(bundle);
                                    // Added to the back stack, so Back leaves the results and
                                    // returns to this survey.
                                    getFragmentManager().beginTransaction().replace(R.id.poll_layout, fragment).addToBackStack(null).commit();

                                }
                            } else
                                DialogUtil.showDialogOK("Alert!", object.getString("Msg"), getActivity());
                        } else
                            DialogUtil.showDialogOK("Alert!", object.getString("Msg"), getActivity());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed vote only closes the dialog. selectedRadio is kept, so the user can
                    // submit again.
                    dialog.dismiss();
                }
            });
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a GET whose query carries the date, region, project and user. Status 0 shows the
     * server message, 1 builds the choice buttons, 2 shows the results in PoleFragment at once,
     * and any other value shows Msg.
     */
    private void getPoll() {
        final ProgressDialog dialog=new ProgressDialog(getActivity());
        dialog.setMessage("Loading...");
        dialog.setCancelable(false);
        dialog.show();
        try {
            String date = DateUtils.convertLongDateTimeToString(System.currentTimeMillis());
            // languageID is fixed at 1. Region and project are read from static fields on
            // MainActivity.
            String url = "https://api.example/WS/i/GetPoll?_V=" + date + "&languageID=1&regionID=" + MainActivity.region + "&projectID=" + MainActivity.project + "&userID=" + PreferenceUtil.getInstance(getActivity()).getUserId();
            AsyncHttpClient client = Constants.getClient();
            client.get(getActivity(), url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dialog.dismiss();
                    try {
                        JSONObject object,mainobj;
                        JSONArray choice;
                        String string = new String(responseBody, "UTF-8");
                        object = new JSONObject(string);
                        String status = object.getString("Status");
                        if (status.equalsIgnoreCase("0")) {
                            DialogUtil.showDialogOK("Alert!", object.getString("Msg"), getActivity());
                        } else if (status.equalsIgnoreCase("1")) {
                            object = object.getJSONObject("Poll");
                            // A new model and button list are made so that both describe only the
                            // poll in this reply.
                            model=new PollingModel();
                            radioButtons=new ArrayList<>();
                            model.setPollID(object.getString("pollID"));
                            model.setPollTitle(object.getString("pollTitle"));
                            model.setChoicesXml(object.getString("choicesXml"));
                            mainobj = XML.toJSONObject(object.getString("choicesXml"));
                            ArrayList<String> choiceTitle,choiceID;
                            choiceTitle=new ArrayList<String>();
                            choiceID=new ArrayList<String>();

                            // XML.toJSONObject gathers the repeated choice elements under this
                            // key, and the cast needs them to arrive as an array.
                            choice = (JSONArray) mainobj.get("choice");

                            // For each choice, the ID and title go into parallel lists on model
                            // and a radio button is made. For example, a choice with ID 7 and
                            // title Yes gives a button labelled Yes with view ID 7.
                            for(int i=0;i<choice.length();i++)
                            {
                                JSONObject row=choice.getJSONObject(i);
                                choiceID.add(row.getString("ID"));
                                choiceTitle.add(row.getString("choiceTitle"));
                                RadioButton radioButton=new RadioButton(getActivity());
                                radioButton.setText(row.getString("choiceTitle"));
                                // Using the server ID as the view ID is what lets the listener and
                                // postAnswer send it back. A non-numeric ID throws here, and the
                                // catch then ends the loop with the remaining choices missing.
                                radioButton.setId(Integer.parseInt(row.getString("ID")));
                                radioButton.setButtonDrawable(R.drawable.custom_radio);
                                radioButton.setPadding(8,8,8,8);
                                radioButton.setTextColor(Color.WHITE);
                                RadioGroup.LayoutParams params =
                                        new RadioGroup.LayoutParams(
                                                RadioGroup.LayoutParams.WRAP_CONTENT,
                                                RadioGroup.LayoutParams.WRAP_CONTENT);
                                params.setMargins(5, 5, 5, 5);
                                // Buttons are appended to the group, so they appear in server
                                // order.
                                poll_radioGrp.addView(radioButton,params);
                                radioButtons.add(radioButton);
                            }
                            model.setID(choiceID);
                            model.setChoiceTitle(choiceTitle);
                            // The title is set only after every button has been added, so an
                            // exception partway leaves it unset.
                            poll_title_txVw.setText(model.getPollTitle());
                        } else if (status.equalsIgnoreCase("2")) {
                             object = object.getJSONObject("Poll");
                            String poll_title=object.getString("pollTitle");
                            JSONObject mainobject = XML.toJSONObject(object.getString("choicesXml"));
                            // Has the same shape as the results after a vote in postAnswer, but is
                            // read from Poll instead of Graph.
                            choice= (JSONArray) mainobject.get("choice");
                            ArrayList<String> choiceTitle;
                            ArrayList<String> per;
                            ArrayList<String> vote;
                            choiceTitle=new ArrayList<String>();
                            per=new ArrayList<String>();
                            vote=new ArrayList<String>();
                            for(int i=0;i<choice.length();i++)
                            {
                                 JSONObject row=choice.getJSONObject(i);
                                 choiceTitle.add(row.getString("choiceTitle"));
                                 per.add(row.getString("per"));
                                 vote.add(row.getString("votes"));
                            }
                             Bundle bundle=new Bundle();
                            bundle.putStringArrayList("choiceTitle",choiceTitle);
                            bundle.putStringArrayList("per",per);
                            bundle.putStringArrayList("vote",vote);
                            bundle.putString("title",poll_title);
                            PoleFragment fragment =new PoleFragment();
                            fragment.setArguments(bundle);
                            // PoleFragment replaces whatever poll_layout holds, as after a vote,
                            // with no back stack entry.
                            getFragmentManager().beginTransaction().replace(R.id.poll_layout, fragment).commit();
                        } else
                            DialogUtil.showDialogOK("Alert!", object.getString("Msg"), getActivity());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dialog.dismiss();
                    // Every failure callback shows this same message, whatever the status code.
                    DialogUtil.showDialogOK("Alert!","No Internet Connection",getActivity());
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
