/*
 * Shows a poll that arrives in the intent as an announcement model, with one radio button per
 * choice parsed from the model's choices XML, and posts the chosen answer as JSON. selectedRadio
 * is the state shared by the check listener and the submit button: it holds the checked button's
 * view ID, which onCreate sets to that choice's ID, so postAnswer sends it directly as choiceID. A
 * non-cancelable progress dialog covers the request until a response arrives. A reply whose Status
 * is "1" is turned into a new model and handed to PollResultActivity, and this screen closes.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.AnnoucementModel;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.XML;

public class PoleActivity extends AppCompatActivity {

    TextView header_txtVw;
    TextView poll_title_txVw;
    ImageView back_imgVw;
    RadioGroup poll_radioGrp;
    Button poll_submit;

    /**
     * Stays 0 until a button is checked; after that it holds the checked button's view ID, which
     * is the choice ID from the XML.
     */
    int selectedRadio=0;
    ArrayList<RadioButton> radioButtons;

    AnnoucementModel annoucementModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pole);

        header_txtVw=findViewById(R.id.header_txtVw);
        poll_title_txVw=findViewById(R.id.poll_title_txVw);
        back_imgVw=findViewById(R.id.back_imgVw);
        poll_radioGrp=findViewById(R.id.poll_radioGrp);
        poll_submit=findViewById(R.id.poll_submit);

        header_txtVw.setText(getString(R.string.ann_poll));

        radioButtons=new ArrayList<>();
        // The caller must put an AnnoucementModel under "data". Its description becomes the poll
        // question and its choices XML supplies the answers.
        annoucementModel=(AnnoucementModel)getIntent().getSerializableExtra("data") ;
        poll_title_txVw.setText(annoucementModel.getAnnDescr());

        int i;
        try {
            // With a single <choice> element, org.json's XML conversion yields an object rather
            // than an array, which is taken as a list of one.
            JSONObject jsonObject=XML.toJSONObject(annoucementModel.getChoicesXml());
            ArrayList<String> choiceId=new ArrayList<>();
            ArrayList<String> choiceTitle=new ArrayList<>();
            JSONArray jsonArray=jsonObject.optJSONArray("choice");
            if(jsonArray==null) jsonArray=new JSONArray().put(jsonObject.getJSONObject("choice"));
            for(i=0;i<jsonArray.length();i++){
                JSONObject choiceObject=jsonArray.getJSONObject(i);
                choiceId.add(choiceObject.getString("ID"));
                choiceTitle.add(choiceObject.getString("choiceTitle"));

                RadioButton radioButton=new RadioButton(this);
                radioButton.setText(choiceObject.getString("choiceTitle"));
                // The numeric choice ID becomes the button's view ID, so the ID text must parse as
                // an int. For example, a choice with ID 12 and title Yes gives a button labelled
                // Yes with ID 12, and checking it makes 12 the value sent as choiceID.
                radioButton.setId(Integer.parseInt(choiceObject.getString("ID")));
                radioButton.setButtonDrawable(R.drawable.custom_radio);
                radioButton.setPadding(8,8,8,8);
                radioButton.setTextColor(Color.WHITE);
                RadioGroup.LayoutParams params=new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT,RadioGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(5,5,5,5);

                // Buttons are added in XML order, so the answers appear in the same order as the
                // choices.
                poll_radioGrp.addView(radioButton,params);
                radioButtons.add(radioButton);
            }

        } catch (JSONException e) {
            // If a choice lacks a field partway through, parsing stops there; buttons already
            // added stay on screen and the rest are left out.
            e.printStackTrace();
        }

        poll_radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The group reports the ID of whichever button is now checked, and that ID
                // replaces any earlier pick.
                selectedRadio=group.getCheckedRadioButtonId();
            }
        });

        poll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 0 is the starting value, so this check blocks a submit made before any answer
                // has been chosen.
                if(selectedRadio==0)
                    DialogUtil.showToast("Please select you Answer first.",PoleActivity.this,false);
                else
                    postAnswer();
            }
        });


        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    private void postAnswer(){
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        // Being non-cancelable stops the user from tapping submit again while the vote is in
        // flight; each response callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        try {
            // Any newline characters in the formatted current time are removed before it is sent
            // as "_V".
            String date=DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n","");
            JSONObject jsonObject=new JSONObject();
            jsonObject.put("_V",date);
            jsonObject.put("ID",annoucementModel.getID());
            jsonObject.put("choiceID",selectedRadio);
            jsonObject.put("userID", PreferenceUtil.getInstance(this).getUserId());

            // StringEntity can throw UnsupportedEncodingException, which the last catch below
            // handles.
            StringEntity entity = new StringEntity(jsonObject.toString());
            Constants.getClient().post(PoleActivity.this,"https://portal.example/WS/i/AnnouncementVote",entity,"application/json",new AsyncHttpResponseHandler(){
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                        String str=new String(responseBody,"UTF-8");
                        JSONObject jsonObj = new JSONObject(str);
                        // The comparison ignores case, and only a Status of "1" moves on; any
                        // other status dismisses the dialog and leaves the voting screen open with
                        // no message.
                        if(jsonObj.getString("Status").equalsIgnoreCase("1")){
                            JSONObject poll=jsonObj.getJSONObject("Poll");
                            AnnoucementModel model=new AnnoucementModel();
                            // pollID, pollTitle and choicesXml from the reply go into the same
                            // three fields the voting screen read, so the result screen can parse
                            // its input the same way.
                            model.setID(poll.getString("pollID"));
                            model.setAnnDescr(poll.getString("pollTitle"));
                            model.setChoicesXml(poll.getString("choicesXml"));

                            // Finishing first removes the voting screen from the back stack, so
                            // pressing back on the results does not return to a poll that has
                            // already been answered.
                            finish();
                            startActivity(new Intent(PoleActivity.this,PollResultActivity.class).putExtra("data",model));
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only closes the dialog; the selection is kept, so the user
                    // can tap submit again.
                    progressDialog.dismiss();
                }
            });

        } catch (ParseException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }


}
