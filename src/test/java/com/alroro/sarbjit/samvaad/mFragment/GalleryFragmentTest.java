package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.GalleryActivity;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.alroro.sarbjit.samvaad.mModel.GalleryModel;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The Gallery tab of Home: the categories of gallerylist, each with the thumbnail of its first
 * picture, and a category opening its pictures (the XML of one Media and of several).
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
        waitFor("the gallery categories", () -> {
            for (Fragment f : home.getChildFragmentManager().getFragments()) {
                if (f instanceof GalleryFragment && f.getView() != null) {
                    list = f.getView().findViewById(R.id.region_recyclerVw);
                }
            }
            return list != null && list.getAdapter() != null && list.getChildCount() >= 3;
        });
    }

    private RecyclerView.ViewHolder row(int position) {
        return list.findViewHolderForAdapterPosition(position);
    }

    /** The colour of the backend's placeholder picture for the key (kind|id). */
    public static int colour(String key) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
        return Color.rgb(48 + (d[0] & 0xff) % 176, 48 + (d[1] & 0xff) % 176, 48 + (d[2] & 0xff) % 176);
    }

    public static int shown(ImageView imageView) {
        BitmapDrawable drawable = (BitmapDrawable) imageView.getDrawable();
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
        assertEquals(colour("Gallery|7001"), shown(several));
        assertEquals(colour("Gallery|7004"), shown(single));
    }

    private List<String> opened(int position) {
        row(position).itemView.performClick();
        Intent intent = started(main);
        assertEquals(GalleryActivity.class.getName(), intent.getComponent().getClassName());
        List<String> items = new ArrayList<>();
        for (GalleryModel m : (ArrayList<GalleryModel>) intent.getSerializableExtra("galleryIds")) {
            items.add(m.getGalleryItemID() + " " + m.getItemDescription());
        }
        return items;
    }

    @Test
    public void categoryOpensItsPicturesInOrder() {
        assertEquals(List.of("7001 Flag hoisting at the corporate centre", "7002 Cultural programme by employees",
                "7003 Prize distribution"), opened(0));
        assertEquals(List.of("7004 Volunteers planting saplings"), opened(1));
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
