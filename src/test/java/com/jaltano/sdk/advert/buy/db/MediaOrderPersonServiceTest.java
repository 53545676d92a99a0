/*
 * Exercises MediaOrderPersonService against a Robolectric application context, where each step
 * depends on the rows the earlier steps left. Three orders are inserted under two channels, one
 * row's count column is changed by order id, and the gdt channel is queried. Then one order is
 * deleted and the remaining channels, plus one with no rows, are queried again.
 */
package com.jaltano.sdk.advert.buy.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The saved-order table as MediaOrderInfoModel uses it: save, count a check, query, delete. */
@RunWith(RobolectricTestRunner.class)
public class MediaOrderPersonServiceTest {

    @Test
    public void savesQueriesCountsAndDeletesOrdersPerChannel() throws Exception {
        MediaOrderPersonService service = new MediaOrderPersonService(RuntimeEnvironment.getApplication());
        service.insert(0, "u1", "order-1", "{\"money\":1}", "gdt", 100L);
        service.insert(0, "u1", "order-2", "{\"money\":2}", "gdt", 200L);
        service.insert(0, "u2", "order-3", "{}", "uc", 300L);

        // Sets NUMBER to "2" on the row whose BN_ORDER_ID is order-1; the string is read back
        // below through optInt as the int 2.
        service.update(MediaOrderDBOpenHelper.Key.NUMBER, "2", MediaOrderDBOpenHelper.Key.BN_ORDER_ID, "order-1");
        List<JSONObject> gdt = service.getMedaiOrderInfo("gdt");
        assertEquals(2, gdt.size());
        // The assertions fix the order the query returns: order-2 (inserted second, time 200)
        // comes before order-1 (time 100), which sits at index 1.
        assertEquals("order-2", gdt.get(0).getString(MediaOrderDBOpenHelper.Key.BN_ORDER_ID));
        assertEquals(2, gdt.get(1).optInt(MediaOrderDBOpenHelper.Key.NUMBER));
        assertEquals("{\"money\":1}", gdt.get(1).getString(MediaOrderDBOpenHelper.Key.ORDER_INFO));

        // Deleting by order id removes only order-1, so gdt keeps order-2 and the uc row is
        // untouched.
        service.delete("order-1");
        gdt = service.getMedaiOrderInfo("gdt");
        assertEquals(1, gdt.size());
        assertEquals("order-2", gdt.get(0).getString(MediaOrderDBOpenHelper.Key.BN_ORDER_ID));
        assertEquals(1, service.getMedaiOrderInfo("uc").size());
        // A channel with no rows gives an empty list rather than null, since isEmpty is called on
        // it directly.
        assertTrue(service.getMedaiOrderInfo("ks").isEmpty());
    }
}
