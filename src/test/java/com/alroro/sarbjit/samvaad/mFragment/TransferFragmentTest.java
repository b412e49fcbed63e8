/*
 * Checks the drawer's transfer screen. The list first shows transfer orders, and tapping the
 * promotion tab refills the same RecyclerView with promotion orders. Tapping a row starts a screen
 * with that row's PDF address and a download flag of "no". An employee id that the backend does
 * not know gets a "No Data Found" alert, the empty-data text shown and the list hidden.
 */
package com.alroro.sarbjit.samvaad.mFragment;

import android.content.Intent;
import android.view.View;

import com.alroro.sarbjit.samvaad.R;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.*;

public class TransferFragmentTest extends DrawerScreens {

    @Test
    public void theTabsSplitTheOrdersAndARowOpensItsPdf() {
        main(EMPLOYEE, "Employee");
        View orders = open(R.id.nav_transfer).getView();
        // The same list serves both tabs, so it is looked up once and read again after the tab
        // switch.
        View list = orders.findViewById(R.id.region_recyclerVw);
        waitFor("the transfer orders", () -> find(list, "Transfer order: engineers, North Zone") != null);
        List<String> transfers = texts(list);
        assertTrue(transfers.containsAll(List.of("5003", "Transfer order: HR executives", "Transfer order: finance officers")));
        assertFalse(transfers.contains("Promotion order: senior managers"));

        orders.findViewById(R.id.promoLayout).performClick();
        // The switch is settled before reading texts, so the list holds the promotion rows.
        settle();
        List<String> promotions = texts(list);
        assertTrue(promotions.containsAll(List.of("5002", "Promotion order: senior managers", "Promotion order: engineers to deputy managers")));
        assertFalse(promotions.contains("Transfer order: HR executives"));

        click(list, "Promotion order: senior managers");
        Intent pdf = started(main);
        assertEquals("https://portal.example/Assests/Docs/promotion_senior_managers.pdf", pdf.getStringExtra("pdf_url"));
        assertEquals("no", pdf.getStringExtra("download"));
    }

    @Test
    public void anEmployeeTheBackendDoesNotKnowGetsNoData() {
        // This id differs from EMPLOYEE and is used only to get an empty answer.
        main("100999", "Employee");
        View orders = open(R.id.nav_transfer).getView();
        waitFor("the message", () -> "No Data Found".equals(alert()));
        assertEquals(View.VISIBLE, orders.findViewById(R.id.dataTxtVw).getVisibility());
        assertEquals(View.GONE, orders.findViewById(R.id.region_recyclerVw).getVisibility());
    }
}
