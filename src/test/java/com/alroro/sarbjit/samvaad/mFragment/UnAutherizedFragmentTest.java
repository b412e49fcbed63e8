/*
 * Checks that, after main is called with GUEST, opening the daily survey item gives an
 * UnAutherizedFragment whose view text includes the not-authorized message.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class UnAutherizedFragmentTest extends DrawerScreens {

    @Test
    public void aGuestsDailySurveyShowsTheRefusal() {
        main(GUEST, "Guest");
        assertTrue(open(R.id.daily_survey) instanceof UnAutherizedFragment);
        assertTrue(texts(shown().getView()).contains("You are not authorized to view this section."));
    }
}
