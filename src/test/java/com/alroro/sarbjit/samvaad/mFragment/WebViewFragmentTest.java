/*
 * Checks that, for EMPLOYEE, the important links item opens a WebViewFragment whose WebView (id
 * playVideo) last loaded the portal's links page with JavaScript enabled.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WebViewFragmentTest extends DrawerScreens {

    @Test
    public void importantLinksShowTheLinksPage() {
        main(EMPLOYEE, "Employee");
        Fragment links = open(R.id.importantLink);
        assertTrue(links instanceof WebViewFragment);
        WebView page = links.getView().findViewById(R.id.playVideo);
        // Robolectric's shadow records the last URL handed to the WebView, so the address is
        // checked without any page being fetched.
        assertEquals("https://portal.example/Login/Foot", shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getJavaScriptEnabled());
    }
}
