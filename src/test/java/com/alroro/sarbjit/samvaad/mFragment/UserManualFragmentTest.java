/*
 * Checks both ways a user manual is reached from the userManual screen. Clicking the manual's
 * title starts an Intent whose pdf_url extra is the manual's address. Clicking the webImgVw icon
 * saves the PDF into the public Downloads folder under a fixed name.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.os.Environment;
import android.view.View;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.*;

public class UserManualFragmentTest extends DrawerScreens {

    @Test
    public void aManualOpensAsPdfAndItsIconDownloadsIt() {
        main(GUEST, "Guest");
        View manuals = open(R.id.userManual).getView();
        click(manuals, "Android User Manual");
        assertEquals("https://app.example/download/androiduser.pdf", started(main).getStringExtra("pdf_url"));

        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "user manual end user.pdf");
        // Deleting a copy left by an earlier run lets the length check below prove that this click
        // wrote the file, since an old file would already be non-empty.
        file.delete();
        manuals.findViewById(R.id.webImgVw).performClick();
        // The file is not checked right after the click; the test first waits until the latest
        // toast reports the finished download.
        waitFor("the download", () -> "Downloaded user manual end user.pdf".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(file.length() > 0);
    }
}
