/*
 * Collects an issue type, an affected feature and remarks from the user and posts them, with the
 * stored user id, as JSON. Two drop-downs are filled from fixed arrays, and text watchers copy
 * each selection into the issue and feature fields, which validate and the submit handler read
 * instead of the widgets. Tapping the text view validates the form, checks the connection and
 * sends the request. Whatever status comes back, the server's message is shown and the form is
 * cleared.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import org.json.JSONObject;

public class FeedbackFragment extends Fragment {
    /**
     * Kept as a field rather than a local so that the response handlers created inside the click
     * listener can dismiss it.
     */
    private Dialog progress;
    MaterialBetterSpinner issueSpinner;
    MaterialBetterSpinner featureSpinner;
    EditText remark;
    TextView text;
    String[] ISSUE_DATA = {"Issue", "Improvement", "Feedback"};
    String[] FEATURE_DATA = {"Top Stories", "Latest Stories", "Paperless", "Transfer/Promotion", "Media Feedback", "Daily Survey", "Community", "Journals", "User Manual", "Notice Board", "Search", "Resources"};
    /**
     * Empty until a choice is made; validate treats the empty string as nothing selected.
     */
    String issue = "";
    String feature = "";

    public FeedbackFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_feedback, container, false);

        // init must run first, because bindListener attaches watchers and a click listener to the
        // views that init looks up.
        init(view);
        bindListener();

        return view;
    }

    private void init(View view) {
        issueSpinner = view.findViewById(R.id.searchSpinner1);
        featureSpinner = view.findViewById(R.id.searchSpinner2);
        remark = view.findViewById(R.id.remark);
        text = view.findViewById(R.id.text);
        // Both spinners use the same row layout, shown through its textVw view; each array gives
        // the choices in display order.
        ArrayAdapter<String> issueAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adaptar_layout, R.id.textVw, ISSUE_DATA);
        issueSpinner.setAdapter(issueAdapter);
        ArrayAdapter<String> featureAdapter = new ArrayAdapter<String>(getActivity(), R.layout.adaptar_layout, R.id.textVw, FEATURE_DATA);
        featureSpinner.setAdapter(featureAdapter);
    }

    private void bindListener() {
        issueSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Choosing "Feedback" hides the feature spinner, which also makes validate() skip
                // the feature check. A feature picked earlier stays in the feature field and is
                // still sent.
                issue = issueSpinner.getText().toString();
                if (issueSpinner.getText().toString().equalsIgnoreCase("Feedback")) {
                    featureSpinner.setVisibility(View.GONE);

                } else {
                    featureSpinner.setVisibility(View.VISIBLE);

                }

            }
        });
        featureSpinner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when the spinner is cleared after a response, which resets feature to
                // the empty string.
                feature = featureSpinner.getText().toString();

            }
        });
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Validation runs before the connection check, so an incomplete form gets its
                // field message even when offline.
                if (validate()) {
                    if (CheckInternetUtil.isConnected(getContext())) {

                        progress = new ProgressDialog(getActivity());
                        progress.setCancelable(false);
                        progress.setTitle(null);
                        progress.show();
                        try {
                            final JSONObject object = new JSONObject();
                            // The body has the keys userid, issue, feature and remarks; remarks
                            // are sent as typed, without the trimming that validate applies.
                            object.put("userid", PreferenceUtil.getInstance(getActivity()).getUserId());
                            object.put("issue", issue);
                            object.put("feature", feature);
                            object.put("remarks", remark.getText().toString());
                            // UTF-8, which the server reads, so remarks in any script arrive intact.
                            StringEntity se = new StringEntity(object.toString(), "UTF-8");
                            Constants.getClient().post(getActivity(), "https://portal.example/WS/i/feedback", se, "application/json", new AsyncHttpResponseHandler() {
                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                    progress.dismiss();
                                    try {
                                        String responseString = new String(responseBody, "UTF-8");
                                        JSONObject jsonObject = new JSONObject(responseString);
                                        String status = jsonObject.getString("Status");
                                        // Both branches clear all three inputs. Clearing the issue
                                        // spinner fires its watcher, which empties issue and shows
                                        // the feature spinner again, and clearing the feature
                                        // spinner empties feature, so the next submission starts
                                        // with nothing selected.
                                        if (status.equalsIgnoreCase("1")) {
                                            DialogUtil.showDialogOK(null, jsonObject.getString("Msg"), getActivity());
                                            issueSpinner.setText("");
                                            featureSpinner.setText("");
                                            remark.setText("");
                                        } else {
                                            DialogUtil.showDialogOK("Alert!", jsonObject.getString("Msg"), getActivity());
                                            issueSpinner.setText("");
                                            featureSpinner.setText("");
                                            remark.setText("");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                    // After a transport failure the form keeps its contents and no
                                    // message is shown.
                                    progress.dismiss();
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", getActivity());
                    }
                }
            }
        });
    }

    /**
     * Checks in order and stops at the first failure: issue, then feature only while its spinner
     * is visible, then remarks. For example, issue "Feedback" with no feature passes the second
     * check because the feature spinner is hidden, while issue "Issue" with no feature shows the
     * feature toast.
     */
    private boolean validate() {
        if (issue.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Select Issue Field", getActivity(), false);
            return false;
        } else if (featureSpinner.getVisibility() == View.VISIBLE && feature.equalsIgnoreCase("")) {
            DialogUtil.showToast("Please Select Name of Feature Field", getActivity(), false);
            return false;
        } else if (remark.getText().toString().trim().equalsIgnoreCase("")) {
            remark.setError("Please Provide Remarks");
            remark.requestFocus();
            return false;
        }
        return true;
    }
}
