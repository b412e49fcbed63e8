package com.alroro.sarbjit.samvaad.mFragment;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alroro.sarbjit.samvaad.AppTestBase;
import com.alroro.sarbjit.samvaad.R;
import com.alroro.sarbjit.samvaad.mActivity.MainActivity;
import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

/**
 * The drawer's paperless initiatives: the stories of the region page by page, or "No Stories
 * Found!" when its first page is empty.
 */
public class InitivativeFragmentTest extends AppTestBase {

    private InitivativeFragment paperless;

    @Before
    public void signIn() {
        signedIn("100004", "Vikram Singh", "Employee");
    }

    @After
    public void allRegions() {
        HomeFragmentTest.answered();
        MainActivity.region = "0";
        MainActivity.project = "0";
    }

    /** Opens the drawer's "paperless" item at the region, as MainActivity's drawer does. */
    private void open(String region) {
        MainActivity.region = region;
        MainActivity.project = "0";
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.paperless, 0);
        waitFor("the paperless screen", () -> main.getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof InitivativeFragment);
        paperless = (InitivativeFragment) main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private View row(int position) {
        paperless.initRecyclerVw.scrollToPosition(position);
        RecyclerView.ViewHolder holder = paperless.initRecyclerVw.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /** A pull to refresh of the list: the spinner turns and the screen's listener runs, as at the end
     * of the pull's animation (which Robolectric does not run). */
    private static void pull(RecyclerView list) throws ReflectiveOperationException {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void pagesThroughTheInitiatives() throws Exception {
        open("0");
        waitFor("the first page", () -> row(0) != null);
        assertEquals(11, paperless.initRecyclerVw.getAdapter().getItemCount());
        assertEquals("E-office goes live in Riverside", texts(row(0)).get(0));
        waitFor("the footer", () -> row(10) != null);
        assertEquals("[Load More]", texts(row(10)).toString());
        HomeFragmentTest.toTheLastPage(paperless.initRecyclerVw, "Paperless induction for new joiners");
        assertEquals(24, paperless.initRecyclerVw.getAdapter().getItemCount());

        // A pull to refresh starts again at page 1, whose footer then brings page 2.
        pull(paperless.initRecyclerVw);
        waitFor("page 1 again", () -> paperless.initRecyclerVw.getAdapter().getItemCount() == 11);
        HomeFragmentTest.shownRow(paperless.initRecyclerVw, 10).performClick();
        waitFor("page 2", () -> paperless.initRecyclerVw.getAdapter().getItemCount() == 21);
    }

    @Test
    public void emptyFirstPageSaysSo() {
        open("3");
        TextView soon = paperless.getView().findViewById(R.id.soonTxtVw);
        waitFor("the empty answer", () -> soon.getVisibility() == View.VISIBLE);
        assertEquals("No Stories Found!", soon.getText().toString());
        assertEquals(View.GONE, paperless.initRecyclerVw.getVisibility());
    }
}
