/*
 * Shows a group's comment thread from a web service, reloads it every ten seconds and posts new
 * comments, with an optional attached file. onCreate wires the views and sends the first full
 * reload through getCommentFromServer, which replaces commentModels and resets the paging state
 * that getMoreComments uses to put older pages in front on a pull. A document, camera photo or
 * gallery image leads through onActivityResult, which sets selectedFilePath, then showDialog,
 * whose send runs submitComment and postComment to upload text and file together. The fields
 * count, refresh, selectedFilePath and isImage are shared by these paths, and the Timer is
 * cancelled on back, on a pull and on destroy.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mAdaptar.GrpCommentAdaptar;
import com.alroro.sarbjit.samvaad.mCommonUtil.CheckInternetUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;
import com.alroro.sarbjit.samvaad.mModel.GrpCommentModel;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;

public class GrpCommentActivity extends AppCompatActivity {

    TextView header_txtVw,msg_txtVw,attachment_txtVw,comment_txtVw;
    ImageView back_imgVw;
    EditText comment_edtVw;
    RecyclerView comment_recyclerVw;
    /**
     * The rows the adapter shows. A full reload swaps in a new list in server order, and a pull
     * inserts older rows at its front; both then set a fresh adapter over it.
     */
    ArrayList<GrpCommentModel> commentModels;
    LinearLayout attachmentLayout,documentLayout,cameraLayout,galleryLayout;
    /**
     * The request codes 0 (camera), 1 (document chooser, written as a literal) and IMG_RESULT 2
     * (gallery) must stay distinct, since onActivityResult picks its branch by them alone.
     */
    private static final int ACTIVITY_START_CAMERA_APP = 0;
    Context context;
    /**
     * The group id from the "comments" extra, sent as groupID in every request. If the extra is
     * absent it is null, and string concatenation puts the text null into the URLs.
     */
    String Id;
    /**
     * Page number of the last older page asked for, used as _P.
     */
    int count=1;
    PowerManager.WakeLock wakeLock;
    /**
     * Path of the file the next post attaches. createImageFile sets it before the camera opens,
     * onActivityResult sets it for documents and gallery images, and the comment button clears it.
     */
    private String selectedFilePath;
    /**
     * isImage picks a photo preview over the clipboard icon in showDialog.
     */
    boolean isImage = false,refresh=false;
    SwipeRefreshLayout swifeRefresh;
    Uri photoURI;
    Timer timer;
    private static int IMG_RESULT = 2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grp_comment);
        header_txtVw=findViewById(R.id.header_txtVw);
        back_imgVw=findViewById(R.id.back_imgVw);
        comment_edtVw=findViewById(R.id.comment_edtVw);
        comment_txtVw=findViewById(R.id.comment_txtVw);
        msg_txtVw=findViewById(R.id.msg_txtVw);
        attachment_txtVw=findViewById(R.id.attachment_txtVw);
        comment_recyclerVw=findViewById(R.id.comment_recyclerVw);
        attachmentLayout=findViewById(R.id.attachmentLayout);
        documentLayout=findViewById(R.id.documentLayout);
        cameraLayout=findViewById(R.id.cameraLayout);
        galleryLayout=findViewById(R.id.galleryLayout);
        swifeRefresh=findViewById(R.id.swifeRefresh);
        header_txtVw.setText(getString(R.string.comnt));
        commentModels=new ArrayList<>();
        context=this;
        Id=getIntent().getStringExtra("comments");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the end anchors the rows to the bottom, so a reload opens at the last row
        // and a short thread sits above the input field.
        layoutManager.setStackFromEnd(true);
        comment_recyclerVw.setLayoutManager(layoutManager);

        comment_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate marks the field and returns false on empty text, so nothing is sent
                // then.
                if (validate(comment_edtVw)) {
                    if (CheckInternetUtil.isConnected(context))
                    {
                        // A comment from this field goes without a file. A file goes only with the
                        // comment of the dialog that its pick opens.
                        selectedFilePath = null;
                        submitComment(comment_edtVw.getText().toString().trim());
                    } else {
                        DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                    }

                }
            }
        });

        documentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                showFileChooser();
            }
        });

        cameraLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                takePhoto();
            }
        });

        galleryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentLayout.setVisibility(View.GONE);
                Intent i = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(i, IMG_RESULT);
            }
        });

        back_imgVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Timer is stopped before finishing, so no reload is posted to a closing
                // screen.
                timer.cancel();
                finish();
            }
        });

        attachment_txtVw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (attachmentLayout.getVisibility() == View.VISIBLE)
                {
                    attachmentLayout.setVisibility(View.GONE);
                } else {
                    attachmentLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        swifeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // refresh is true while a timed or first full reload is in flight. Its answer
                // clears it, whether the reload succeeded or failed.
                if (!refresh)
                    getMoreComments(Id);
                // A cancelled Timer takes no new tasks, so after any pull the ten-second reloads
                // stop for the rest of this screen; later reloads come only from posts.
                timer.cancel();
            }
        });
        // This Handler binds to the main thread's looper. The Timer runs its task on its own
        // background thread, which must not touch views, so each tick is posted here.
        final Handler handler = new Handler();
        timer = new Timer();
        // Reload the comments every 10 seconds on the main thread
        TimerTask doAsynchronousTask = new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    public void run() {
                        try {
                            if (CheckInternetUtil.isConnected(context))
                            {
                                refresh=true;
                                getCommentFromServer(Id);
                            } else {
                                DialogUtil.showDialogOK("Alert!", "No Internet Connection", context);
                            }

                        } catch (Exception e) {}
                    }
                });
            }
        };

        // A fixed-delay schedule: the first tick comes 10000 ms after this call, each later one
        // 10000 ms after the previous one ran.
        timer.schedule(doAsynchronousTask, 10000, 10000);
        // The first load starts at once. refresh stays true until it answers, so a pull meanwhile
        // does not page.
        refresh=true;
        getCommentFromServer(Id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // onDestroy cancels again after this; a second cancel has no effect.
        timer.cancel();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroyed without back (rotation, the system), the screen stops its reloads here too.
        timer.cancel();
        // Frees the wake lock a document pick took, if its ten-minute timeout has not yet done so.
        if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
    }

    /**
     * Loads one older page for a pull and puts it in front of the shown rows, keeping the page's
     * own order. Any error only stops the spinner, and count stays raised.
     */
    private void getMoreComments(String idStr){
        try {
            // count starts at 1 and is raised before use, so the first pull asks for _P=2. A full
            // reload shows the newest page again and sets it back to 1.
            count++;
            String url = "https://portal.example/WS/i/GetGroupCommentMore?groupID=" + idStr + "&_V=" + URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""))+"&_P="+count;
            Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                    try {
                        final String response = new String(data, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONArray jsonArray = jsonObject.getJSONArray("commentRows");
                        ArrayList<GrpCommentModel> grpCommentModels = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);
                            GrpCommentModel grpCommentModel = new GrpCommentModel();
                            grpCommentModel.setID(object.getString("ID"));
                            grpCommentModel.setCommentDescr(object.getString("commentDescr"));
                            grpCommentModel.setCommentStamp(object.getString("commentStamp"));
                            grpCommentModel.setUserID(object.getString("userID"));
                            grpCommentModel.setUserName(object.getString("userName"));
                            grpCommentModel.setCommentUrl(object.getString("commentUrl"));
                            // Rows a, b, c arrive; this builds [c, b, a]. The loop below inserts
                            // c, then b, then a at index 0, giving [a, b, c, old rows], so the
                            // page keeps the server's order ahead of the rows already shown.
                            grpCommentModels.add(0, grpCommentModel);
                        }
                        if (grpCommentModels.size() > 0)
                        {
                            for (GrpCommentModel grpCommentModel : grpCommentModels) {
                                commentModels.add(0, grpCommentModel);
                            }
                            // A fresh adapter is set instead of a change notice; with
                            // stack-from-end the view opens at the bottom again.
                            comment_recyclerVw.setAdapter(new GrpCommentAdaptar(GrpCommentActivity.this, commentModels));

                        } else {
                            // An empty page still leaves count raised. If _P=3 came back empty,
                            // the next pull asks for _P=4.
                            DialogUtil.showToast("No More Comments", GrpCommentActivity.this, false);
                        }
                        swifeRefresh.setRefreshing(false);


                    } catch (Exception e) {
                        e.printStackTrace();
                        swifeRefresh.setRefreshing(false);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    swifeRefresh.setRefreshing(false);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void submitComment(String comment) {
        // postComment only starts an asynchronous request. The reload below is sent at once and is
        // not ordered after the post's response, so a posted comment reloads once more.
        postComment(comment);
        // The field is cleared at once, whatever the post's answer.
        comment_edtVw.setText("");
        getCommentFromServer(Id);
    }

    /**
     * Sends the comment as multipart form data with the user id from the stored preferences, the
     * group id, the current time string and the file at selectedFilePath as grpFile. The
     * non-cancelable progress dialog is dismissed on success, on failure, and when building the
     * request throws.
     */
    private void postComment(final String commentStr)
    {
        final ProgressDialog progressDialog=new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        try {
            String time = DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            RequestParams params = new RequestParams();
            params.put("_V", time);
            params.put("groupID", Id);
            params.put("userID",PreferenceUtil.getInstance(this).getUserId());
            params.put("grpComment",commentStr);
            if (selectedFilePath != null) {
                params.put("grpFile", new File(selectedFilePath));
            } else {
                params.put("grpFile",selectedFilePath );
            }
            String postUrl= "https://portal.example/WS/i/postGroupComment";
            Constants.getClient().post(this, postUrl,  params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                    progressDialog.dismiss();
                    try{
                        final String response = new String(data, "UTF-8");
                        JSONObject jObject=new JSONObject(response);
                        // A Status of "1" counts as posted; any other value shows the server's
                        // Msg. A missing key throws a JSON exception, which is only printed.
                        if (jObject.getString("Status").equalsIgnoreCase("1"))
                        {
                            DialogUtil.showToast("Comment Posted Successfully",GrpCommentActivity.this,false);
                            getCommentFromServer(Id);
                        } else {
                            DialogUtil.showDialog("Alert!",jObject.getString("Msg"),GrpCommentActivity.this);
                        }
                    } catch (Exception e ){
                        e.printStackTrace();
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    progressDialog.dismiss();

                }
            });
        } catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Rejects only a field whose text is exactly empty, setting an error on it and moving focus
     * there. The main comment button and the attachment dialog both use it.
     */
    private boolean validate(EditText info_edtVw) {
        if (info_edtVw.getText().toString().equalsIgnoreCase("")) {
            info_edtVw.setError("Please Enter Comment");
            info_edtVw.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Full reload: shows the spinner, asks for the group's detail, reads Results.commentRows and
     * rebuilds commentModels in server order. On success it clears refresh and resets count. On a
     * parse error or a failed request it only stops the spinner and clears refresh, and the rows
     * already shown stay.
     */
    public void getCommentFromServer(String idStr){
        swifeRefresh.setRefreshing(true);
        try {
            String url = "https://portal.example/WS/i/GetGroupDetail?groupID=" + idStr + "&_V=" + URLEncoder.encode(DateUtils.convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n",""));
            Constants.getClient().get(context, url, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] data) {
                    try {
                        final String response = new String(data, "UTF-8");
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject results = jsonObject.getJSONObject("Results");
                        JSONArray jsonArray=results.getJSONArray("commentRows");
                        commentModels=new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object=jsonArray.getJSONObject(i);
                            GrpCommentModel grpCommentModel=new GrpCommentModel();
                            grpCommentModel.setID(object.getString("ID"));
                            grpCommentModel.setCommentDescr(object.getString("commentDescr"));
                            grpCommentModel.setCommentStamp(object.getString("commentStamp"));
                            grpCommentModel.setUserID(object.getString("userID"));
                            grpCommentModel.setUserName(object.getString("userName"));
                            grpCommentModel.setCommentUrl(object.getString("commentUrl"));
                            commentModels.add(grpCommentModel);
                        }
                        swifeRefresh.setRefreshing(false);
                        refresh=false;
                        count=1;
                        comment_recyclerVw.setAdapter(new GrpCommentAdaptar(GrpCommentActivity.this,commentModels));

                    } catch (Exception e) {
                        e.printStackTrace();
                        swifeRefresh.setRefreshing(false);
                        refresh=false;
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] data, Throwable error) {
                    swifeRefresh.setRefreshing(false);
                    refresh=false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture falls through here, so selectedFilePath keeps whatever value
        // it had.
        if (resultCode == RESULT_OK) {
            // Request code 1 is the document chooser that showFileChooser opens.
            if (requestCode == 1) {
                if (data == null) return;
                // Documents are shown with the clipboard icon rather than decoded as an image.
                isImage = false;
                PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                if (wakeLock != null && wakeLock.isHeld()) wakeLock.release();
                // SCREEN_BRIGHT_WAKE_LOCK keeps the screen on and bright. Releasing any earlier
                // lock first means at most one is held.
                wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, this.getPackageName());
                // 10*60*1000 = 600000 ms. The timeout releases this lock, unless the next pick or
                // the screen's destroy does first.
                wakeLock.acquire(10*60*1000L /*10 minutes*/);
                Uri selectedFileUri = data.getData();

                // A picker returns a content Uri, whose path is no file path. The content is copied
                // to a file of the same name in the cache, which the upload reads. The name is
                // the one the provider gives, else the Uri's last segment.
                String name = selectedFileUri.getLastPathSegment();
                Cursor nameCursor = getContentResolver().query(selectedFileUri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
                if (nameCursor != null) {
                    if (nameCursor.moveToFirst()) name = nameCursor.getString(0);
                    nameCursor.close();
                }
                // Only the last name part is kept, so a name such as a/b/report.pdf becomes
                // report.pdf in the cache directory. A later file of the same name overwrites this
                // copy.
                File cacheFile = new File(getCacheDir(), new File(name).getName());
                try (InputStream in = getContentResolver().openInputStream(selectedFileUri);
                     OutputStream out = new FileOutputStream(cacheFile)) {
                    byte[] buffer = new byte[8192];
                    // Copies in 8192-byte chunks, writing the n bytes each read returned, until
                    // read gives -1. The try-with-resources closes both streams, and if the
                    // resolver returns no stream, the read throws into the catch, which clears the
                    // path.
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                    Uri selectedFile = Uri.fromFile(cacheFile);
                    selectedFilePath = selectedFile.getPath();
                } catch (Exception e) {
                    e.printStackTrace();
                    selectedFilePath = null;
                }

                if (selectedFilePath != null) {
                    showDialog();
                } else DialogUtil.showToast("Failed to Attach File",this,false);
            } else if (requestCode == ACTIVITY_START_CAMERA_APP) {
                if (selectedFilePath == null || selectedFilePath.equalsIgnoreCase("")){
                    DialogUtil.showToast("Failed to Attach File",this,false);
                } else {
                    isImage = true;
                    showDialog();
                }
            }else if (requestCode == IMG_RESULT)
            {
                // The gallery result is a MediaStore Uri. Its DATA column is queried and used
                // directly as the file path to preview and upload.
                Uri imageUri = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                Cursor imageReturnedCursor = getContentResolver().query(imageUri, filePathColumn, null, null, null);
                imageReturnedCursor.moveToFirst();

                int columnIndex = imageReturnedCursor.getColumnIndex(filePathColumn[0]);
                selectedFilePath = imageReturnedCursor.getString(columnIndex);
                imageReturnedCursor.close();
                if (selectedFilePath == null || selectedFilePath.equalsIgnoreCase("")){
                    DialogUtil.showToast("Failed to Attach File",this,false);
                } else {
                    showDialog();
                }
            }
        }

    }

    /**
     * Opens a full-screen translucent dialog with a preview, a text field and a send button. Send
     * validates that field, dismisses the dialog and runs submitComment while selectedFilePath is
     * still set, so postComment attaches the file.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.custom_dialog);
        ImageView image = dialog.findViewById(R.id.grp_imgVw);
        final EditText editText = dialog.findViewById(R.id.comment_edtVw);
        TextView okButton = dialog.findViewById(R.id.comment_txtVw);

        if (isImage) {
            // Photos are decoded scaled down for the preview, not at full size.
            setReducedImageSize(image);

        } else {
            image.setImageResource(R.drawable.clipboard);

        }
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validate(editText)) {
                    dialog.dismiss();
                    submitComment(editText.getText().toString().trim());
                }
            }
        });
        dialog.show();
    }
    /**
     * Opens a chooser for any openable content of any MIME type. CATEGORY_OPENABLE limits it to
     * Uris that openInputStream can read, which the copy in onActivityResult needs. If no app can
     * answer, the exception is only printed and nothing opens.
     */
    private void showFileChooser() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        try {
            startActivityForResult(
                    Intent.createChooser(intent, "Select a File to Upload"),
                    1);
        } catch (ActivityNotFoundException ex) {
            ex.printStackTrace();
        }
    }
    /**
     * Creates the target file first, then passes its content Uri to the camera as EXTRA_OUTPUT so
     * the full-size photo lands in that file. If the file cannot be made, a toast shows and no
     * camera starts.
     */
    public void takePhoto() {
        Intent imageCaptureIntent = new Intent();
        imageCaptureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
            DialogUtil.showToast("Failed to Attach File",this,false);
            return;
        }
        // The authority must match a FileProvider that the app declares with a path covering the
        // Pictures directory; otherwise getUriForFile throws IllegalArgumentException.
        photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".fileprovider",
                photoFile);
        imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        startActivityForResult(imageCaptureIntent, ACTIVITY_START_CAMERA_APP);
    }
    /**
     * Makes an empty .jpg in the public Pictures directory, named IMAGE_, then the yyyyMMdd_HHmmss
     * time, an underscore and digits that createTempFile adds so names don't collide. As a side
     * effect it sets selectedFilePath, which the camera branch of onActivityResult reads.
     */
    File createImageFile() throws IOException{
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        selectedFilePath=image.getAbsolutePath();
        return image;
    }

    /**
     * Shows the photo at selectedFilePath decoded at an eighth of its width and height. For a
     * 4000×3000 photo, inSampleSize 8 gives a 500×375 bitmap, 1/64 of the pixels.
     */
    void setReducedImageSize(ImageView image) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, this pass only fills the size fields of options and returns
        // no pixels.
        Bitmap bitmap = BitmapFactory.decodeFile(selectedFilePath, options);

        int scale = 8;
        options.inSampleSize = scale;

        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(selectedFilePath, options);
        image.setImageBitmap(bitmap);
    }
}
