/*
 * Tests the Gallery tab of Home. Before each test, the app is signed in, MainActivity is built,
 * and the Home view pager is turned to page 10, where the test waits for the GalleryFragment list
 * to lay out its three categories. Pictures are checked by comparing one pixel with the colour
 * colour() computes for the backend's placeholder of a key, so each assertion ties a view to a
 * specific media id. Taps go through GalleryActivity, whose pages are requested directly, and then
 * through ViewImageActivity. A long press saves a JPEG under the public Pictures directory.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.GalleryActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mActivity.ViewImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.MessageDigest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Gallery tab of Home: the categories of gallerylist, each with the thumbnail of its first
 * picture, and a category opening its pictures (the XML of one Media and of several), one per
 * page, each with its description; a tap opens the picture, a long press saves it.
 */
public class GalleryFragmentTest extends AppTestBase {

    private MainActivity main;
    private RecyclerView list;

    @Before
    public void openGalleryTab() {
        signedIn(EMPLOYEE, "Asha Verma", "Employee");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Fragment home = main.getSupportFragmentManager().findFragmentById(R.id.container);
        ((ViewPager) home.getView().findViewById(R.id.viewpager)).setCurrentItem(10);
        // The list is looked up again on each poll because the GalleryFragment's view may not
        // exist yet on earlier polls.
        waitFor("the gallery categories", () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof GalleryFragment && f.getView() != null) {
                    list = f.getView().findViewById(R.id.region_recyclerVw);
                }
            }
            // Three laid-out rows are needed because the tests read rows 0 to 2 through
            // findViewHolderForAdapterPosition.
            return list != null && list.getAdapter() != null && list.getChildCount() >= 3;
        });
    }

    private RecyclerView.ViewHolder row(int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The colour of the backend's placeholder picture for the key (kind|id). */
    private static int colour(String key) throws Exception {
        // Masking with 0xff turns each signed digest byte into 0..255. Each channel is then 48
        // plus that value mod 176, which gives 48..223; a byte of 0xff, for example, gives 48 + 79
        // = 127.
        byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return Color.rgb(48 + (d[0] & 0xff) % 176, 48 + (d[1] & 0xff) % 176, 48 + (d[2] & 0xff) % 176);
    }

    private static int shown(ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
        // One pixel stands for the whole picture, and the comparison relies on it matching the
        // colour of the placeholder.
        return drawable.getBitmap().getPixel(1, 1);
    }

    @Test
    public void categoriesShowWithTitlesAndFirstPictures() throws Exception {
        String[] titles = {"Foundation Day", "Plantation Drive", "Sports Meet"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) row(i).itemView.findViewById(R.id.cateTxtVw)).getText().toString());
        }
        ImageView several = row(0).itemView.findViewById(R.id.categoryImgVw);
        ImageView single = row(1).itemView.findViewById(R.id.categoryImgVw);
        waitFor("the thumbnails", () -> several.getDrawable() != null && single.getDrawable() != null);
        // A category's thumbnail is its first picture. That is 7001 for the category with several
        // pictures and 7004 for the one with a single picture.
        assertEquals(colour("Gallery|7001"), shown(several));
        assertEquals(colour("Gallery|7004"), shown(single));
    }

    /** Taps the category; the screen of its pictures that the tap starts. */
    private GalleryActivity opened(int position) {
        row(position).itemView.performClick();
        // started returns the intent the tap launched, and the target class is asserted before
        // that intent is used to build the screen.
        Intent intent = started(main);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
    }

    /** Turns to the page as the screen's callback does; its picture once shown with the description. */
    private static ImageView picture(GalleryActivity activity, int page, String description) {
        // The page is requested through the callback instead of a swipe. The description and the
        // picture load separately, so the helper waits for each in turn.
        activity.onPageRequested(page);
        View flip = activity.findViewById(R.id.flip_view);
        waitFor("the page of " + description, () -> texts(flip).contains(description));
        ImageView imageView = flip.findViewById(R.id.top_stories_imgVw);
        waitFor("the picture of " + description, () -> imageView.getDrawable() != null);
        return imageView;
    }

    @Test
    public void categoryOpensItsPicturesInOrder() throws Exception {
        String[] items = {"Flag hoisting at the corporate centre", "Cultural programme by employees", "Prize distribution"};
        GalleryActivity several = opened(0);
        assertEquals("Gallery", ((TextView) several.findViewById(R.id.header_txtVw)).getText().toString());
        for (int i = 0; i < items.length; i++) {
            // The pictures of the first category are media 7001 to 7003, in page order.
            assertEquals(colour("Gallery|700" + (i + 1)), shown(picture(several, i, items[i])));
        }
        assertEquals(colour("Gallery|7004"), shown(picture(opened(1), 0, "Volunteers planting saplings")));
    }

    @Test
    public void tapOpensThePictureAndLongPressSavesIt() throws Exception {
        GalleryActivity activity = opened(0);
        ImageView imageView = picture(activity, 1, "Cultural programme by employees");
        imageView.performClick();
        Intent view = started(activity);
        assertEquals(ViewImageActivity.class.getName(), view.getComponent().getClassName());
        ImageView full = Robolectric.buildActivity(ViewImageActivity.class, view).setup().get().findViewById(R.id.imageVw);
        waitFor("the full picture", () -> full.getDrawable() != null);
        assertEquals(colour("Gallery|7002"), shown(full));

        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // Files already in Pictures, possibly left by other tests, are counted so the check below
        // requires exactly one new file.
        int before = pictures.exists() ? pictures.list().length : 0;
        imageView.performLongClick();
        waitFor("the picture saved", () -> "Image saved Successfully".equals(ShadowToast.getTextOfLatestToast()));
        File[] files = pictures.listFiles((dir, name) -> name.startsWith("IMG_0_") && name.endsWith(".jpg"));
        assertEquals(before + 1, pictures.list().length);
        File saved = files[0];
        // Several earlier saves may match the IMG_0_ prefix, so the file with the newest
        // modification time is taken as this save.
        for (File f : files) {
            saved = f.lastModified() >= saved.lastModified() ? f : saved;
        }
        assertEquals(colour("Gallery|7002"), BitmapFactory.decodeFile(saved.getPath()).getPixel(1, 1));
    }

    /**
     * The empty category's "<ItemDescription></ItemDescription>" parses to {"ItemDescription":""}:
     * no XML parses to an empty Media array, so the adaptar's "No Images Found" is never reached
     * and the tap opens nothing.
     */
    @Test
    public void categoryWithoutPicturesOpensNothing() {
        ImageView thumbnail = row(2).itemView.findViewById(R.id.categoryImgVw);
        row(2).itemView.performClick();
        settle();
        assertNull(started(main));
        assertNull(thumbnail.getDrawable());
    }
}
