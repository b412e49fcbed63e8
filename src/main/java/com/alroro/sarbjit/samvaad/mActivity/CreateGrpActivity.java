/*
 * Creates a community group from a title, a description and a camera photo. Tapping the image runs
 * takePhoto, which creates a private image file, shares it with camera apps through a FileProvider
 * and starts the capture. onActivityResult then decodes a downscaled copy into the image view and
 * sets photoTaken. On submit, validate checks both fields and photoTaken. createGrp then
 * JPEG-encodes the bitmap held by the view and posts it as base64 JSON together with the text
 * fields and the stored user ID. When the reply's Status is "1", it opens InviteActivity with the
 * new group ID returned in Msg.
 */
package com.alroro.sarbjit.samvaad.mActivity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mCommonUtil.Constants;
import com.alroro.sarbjit.samvaad.mCommonUtil.DateUtils;
import com.alroro.sarbjit.samvaad.mCommonUtil.DialogUtil;
import com.alroro.sarbjit.samvaad.mCommonUtil.PreferenceUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CreateGrpActivity extends AppCompatActivity {

    TextView header_txtVw;
    ImageView back_imgVw,grp_imgVw;
    /**
     * Request code that onActivityResult matches to recognise the camera's reply.
     */
    private static final int ACTIVITY_START_CAMERA_APP = 0;
    /**
     * Content URI of the latest output file, given to the camera app as EXTRA_OUTPUT.
     */
    Uri photoURI;
    /**
     * Absolute path set by createImageFile and read by setReducedImageSize. Each capture creates a
     * new file, so this path always points to the most recent one.
     */
    private String mImageFileLocation = "";
    /**
     * Set only by a successful capture and checked by validate before a group can be submitted.
     */
    private boolean photoTaken = false;
    EditText grp_title_edtVw,grp_desc_edtVw;
    Button submit_btn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_grp);
        back_imgVw = findViewById(R.id.back_imgVw);
        grp_imgVw = findViewById(R.id.grp_imgVw);
        header_txtVw = findViewById(R.id.header_txtVw);
        submit_btn = findViewById(R.id.submit_btn);
        grp_title_edtVw = findViewById(R.id.grp_title_edtVw);
        grp_desc_edtVw = findViewById(R.id.grp_desc_edtVw);
        header_txtVw.setText(getString(R.string.create_grp));
        submit_btn.setOnClickListener((v)->{
            if(validate()){
                createGrp();
            }
        });
        grp_imgVw.setOnClickListener((v)->{
            takePhoto();
        });
        back_imgVw.setOnClickListener((v)->{
            finish();
        });
    }
    private void createGrp(){
        // The dialog cannot be cancelled, so the form stays blocked until a callback or the catch
        // block dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please Wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        //_V=timestamp&userID=userid&grpTitle=GroupTitle&grpDescr=GroupDescription&grpPicture=Base64String
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 8;
            // The image sent is the downscaled bitmap shown in the view, not the full camera file.
            // It is re-encoded at JPEG quality 60.
            Bitmap bitmap = ((BitmapDrawable) grp_imgVw.getDrawable()).getBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] byteArrayImage = baos.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, and these are kept inside the JSON
            // string.
            String encodedImage = Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

            String timeStamp = DateUtils.
                    convertLongDateTimeToString(System.currentTimeMillis()).replaceAll("\n", "");
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("_V", timeStamp);
            jsonObject.put("userID",PreferenceUtil.getInstance(CreateGrpActivity.this).getUserId());
            jsonObject.put("grpTitle",grp_title_edtVw.getText().toString());
            jsonObject.put("grpDescr",grp_desc_edtVw.getText().toString());
            jsonObject.put("grpPicture", encodedImage);
            // The fields travel as a UTF-8 JSON body posted with the application/json content
            // type.
            StringEntity params = new StringEntity(jsonObject.toString(), "UTF-8");
            String url = "https://api.example/WS/i/createGroup";
            Constants.getClient().post(CreateGrpActivity.this, url, params, "application/json", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    progressDialog.dismiss();
                    try {
                            String response = new String(responseBody, "UTF-8");
                            JSONObject object = new JSONObject(response);
                            // Status is compared as the string "1". On success Msg carries the new
                            // group ID; otherwise Msg is the error text shown in the dialog.
                            if(object.getString("Status").equalsIgnoreCase("1")){
                                // This screen finishes before the invite screen opens, so pressing
                                // back there skips the creation form.
                                finish();
                                startActivity(new Intent(CreateGrpActivity.this,InviteActivity.class).putExtra("grpId",object.getString("Msg")));
                                DialogUtil.showToast("Group Created Successfully",CreateGrpActivity.this,false);
                            }else{
                                DialogUtil.showDialog("Alert!",object.getString("Msg"),CreateGrpActivity.this);
                            }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    // A failed request only dismisses the dialog, and the form keeps its input.
                    progressDialog.dismiss();
                }
            });
        }catch (Exception e){
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }
    private boolean validate(){
        // Fields are checked in order (title, then description, then photo), and only the first
        // failure is reported.
        if(grp_title_edtVw.getText().toString().equalsIgnoreCase("")){
            grp_title_edtVw.setError("Please Enter Group Name.");
            grp_title_edtVw.requestFocus();
            return false;
        }
        if(grp_desc_edtVw.getText().toString().equalsIgnoreCase("")){
            grp_desc_edtVw.setError("Please Enter Group Description.");
            grp_desc_edtVw.requestFocus();
            return false;
        }
        // The photo check relies on a capture that came back successfully, not on photoURI, which
        // takePhoto assigns before the camera opens.
        if(!photoTaken){
            DialogUtil.showToast("Please capture Grioup Image.",CreateGrpActivity.this,false);
            return false;
        }
        return true;
    }
    public void takePhoto() {
        Intent takePictureIntent = new Intent();
        takePictureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            ex.printStackTrace();
            DialogUtil.showToast("Failed to Capture Image",CreateGrpActivity.this,false);
            return;
        }
        // The authority is the package name plus ".fileprovider" and must match a FileProvider
        // with that authority, or getUriForFile throws.
        photoURI = FileProvider.getUriForFile(this,
                getApplicationContext().getPackageName() + ".fileprovider", photoFile);
        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // Every camera app that may handle the intent needs access to the output file
        List<ResolveInfo> resInfoList = getPackageManager().queryIntentActivities(takePictureIntent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The flags on the intent also grant access to whichever activity finally handles it.
        takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(takePictureIntent, ACTIVITY_START_CAMERA_APP);
    }

    File createImageFile() throws IOException {
        // createTempFile adds a unique part between this prefix and ".jpg", so two captures in the
        // same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "IMAGE_" + timeStamp + "_";
        // The file goes to this app's own pictures directory on external storage.
        File storageDirectory = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName, ".jpg", storageDirectory);
        mImageFileLocation = image.getAbsolutePath();
        return image;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful capture updates the preview and counts as the group's picture. A
        // cancelled capture leaves the previous image, if any, in place.
        if (requestCode == ACTIVITY_START_CAMERA_APP && resultCode == RESULT_OK) {
            setReducedImageSize();
            photoTaken = true;
        }
    }

    /**
     * Downscales the captured file to roughly the image view's size before showing it, so the
     * full-resolution photo is never loaded into memory.
     */
    void setReducedImageSize() {
        int targetImageViewWidth = grp_imgVw.getWidth();
        int targetImageViewHeight = grp_imgVw.getHeight();
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions into bmOptions and creates no bitmap.
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mImageFileLocation, bmOptions);
        int cameraImageWidth = bmOptions.outWidth;
        int cameraImageHeight = bmOptions.outHeight;
        // Integer division on each axis, keeping the smaller ratio. For a 4000x3000 photo and a
        // 500x400 view, that is min(8, 7) = 7; the decoder then rounds down to a power of two and
        // uses 4.
        int scaleFactor = Math.min(cameraImageWidth / targetImageViewWidth, cameraImageHeight / targetImageViewHeight);
        bmOptions.inSampleSize = scaleFactor;
        bmOptions.inJustDecodeBounds = false;
        Bitmap photoReducedSizeBitmp = BitmapFactory.decodeFile(mImageFileLocation, bmOptions);
        grp_imgVw.setImageBitmap(photoReducedSizeBitmp);
    }
}
