package com.alroro.sarbjit.samvaad.mActivity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.TextView;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mModel.GalleryModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import static com.alroro.sarbjit.samvaad.mFragment.GalleryFragmentTest.colour;
import static com.alroro.sarbjit.samvaad.mFragment.GalleryFragmentTest.shown;
import static org.junit.Assert.assertEquals;

/**
 * A gallery category's pictures, one per page, each with its description; a tap opens the
 * picture, a long press saves it.
 */
public class GalleryActivityTest extends AppTestBase {

    private static final String[][] ITEMS = {{"7001", "Flag hoisting at the corporate centre"},
            {"7002", "Cultural programme by employees"}, {"7003", "Prize distribution"}};

    /** GalleryActivity with the "galleryIds" extra that GalleryCategoryAdaptar builds. */
    private GalleryActivity open() {
        ArrayList<GalleryModel> models = new ArrayList<>();
        for (String[] item : ITEMS) {
            GalleryModel model = new GalleryModel();
            model.setGalleryItemID(item[0]);
            model.setItemDescription(item[1]);
            models.add(model);
        }
        Intent intent = new Intent(app, GalleryActivity.class).putExtra("galleryIds", models);
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    private static ImageView picture(GalleryActivity activity, String description) {
        TextView[] desc = new TextView[1];
        waitFor("the page of " + description, () -> {
            desc[0] = activity.mFlipView.getChildAt(activity.mFlipView.getChildCount() - 1).findViewById(R.id.desc_txtVw);
            return activity.mFlipView.getChildCount() == 1 && desc[0].getText().toString().equals(description);
        });
        ImageView imageView = ((android.view.View) desc[0].getParent().getParent()).findViewById(R.id.top_stories_imgVw);
        waitFor("the picture of " + description, () -> imageView.getDrawable() != null);
        return imageView;
    }

    @Test
    public void picturesShowOnePerPageInOrder() throws Exception {
        GalleryActivity activity = open();
        assertEquals(activity.getString(R.string.gallary), activity.header_txtVw.getText().toString());
        for (int i = 0; i < ITEMS.length; i++) {
            if (i > 0) {
                activity.onPageRequested(i);
            }
            assertEquals(colour("Gallery|" + ITEMS[i][0]), shown(picture(activity, ITEMS[i][1])));
        }
    }

    @Test
    public void tapOpensThePictureAndLongPressSavesIt() throws Exception {
        GalleryActivity activity = open();
        activity.onPageRequested(1);
        ImageView imageView = picture(activity, ITEMS[1][1]);

        imageView.performClick();
        Intent view = started(activity);
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        ViewImageActivity viewImage = Robolectric.buildActivity(ViewImageActivity.class, view).setup().get();
        waitFor("the full picture", () -> viewImage.imageVw.getDrawable() != null);
        assertEquals(colour("Gallery|7002"), shown(viewImage.imageVw));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        int before = pictures.exists() ? pictures.list().length : 0;
        imageView.performLongClick();
        waitFor("the picture saved", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = pictures.listFiles((dir, name) -> name.startsWith("IMG_0_") && name.endsWith(".jpg"));
        assertEquals(before + 1, pictures.list().length);
        File saved = files[0];
        for (File f : files) {
            saved = f.lastModified() >= saved.lastModified() ? f : saved;
        }
        assertEquals(colour("Gallery|7002"), BitmapFactory.decodeFile(saved.getPath()).getPixel(1, 1));
    }
}
