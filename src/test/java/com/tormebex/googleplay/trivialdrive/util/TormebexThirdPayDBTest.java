/*
 * Tests the pay-record store. Before each test the singleton is cleared by reflection, so getDB
 * opens a fresh store. Records go in through doAction, and rows() renders getAll as "user/order"
 * pairs. The expectations show at most one row per user, replaced by a newer record and listed
 * newest first.
 */
package com.tormebex.googleplay.trivialdrive.util;

import static org.junit.Assert.*;

import com.alritra.gamecenter.android.thirdSDK.manager.ThirdSDKManager;
import com.alritra.gamesdk.util.SDKBufDir;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

/** Job 14: the pay records. */
@RunWith(RobolectricTestRunner.class)
public class TormebexThirdPayDBTest {
    private TormebexThirdPayDB db;

    @Before
    public void freshDb() throws Exception {
        // ins is the private static instance; setting it to null makes getDB build a new store
        // rather than reuse the previous test's.
        Field ins = TormebexThirdPayDB.class.getDeclaredField("ins");
        ins.setAccessible(true);
        ins.set(null, null);
        db = TormebexThirdPayDB.getDB();
    }

    private void put(String action, String user, String order) throws InterruptedException {
        // Sleeps 5 ms before each record, so no two consecutive records are made in the same
        // millisecond.
        Thread.sleep(5);
        db.doAction(action, user, "0.99", "md5", "20030", "info", "auth", "client", order, "0", "h");
    }

    /** Rows as "user/order", newest first. */
    private String rows() {
        StringBuilder sb = new StringBuilder();
        for (String[] row : db.getAll()) {
            // row[0] is the user and row[7] the order: the first and the eighth value passed to
            // doAction after the action.
            sb.append(row[0]).append('/').append(row[7]).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void recordsPerUserNewestFirst() throws Exception {
        assertTrue(db.isDBOK());
        put("insert", "u1", "o1");
        put("insert", "u2", "o2");
        assertEquals("u2/o2 u1/o1", rows());
        // A second insert for u1 replaces u1/o1 and moves u1 to the front.
        put("insert", "u1", "o3");
        assertEquals("u1/o3 u2/o2", rows());
        // A "query" for u3, who has no row, adds nothing, while one for u2 replaces o2 with o5.
        // The "other" action changes nothing.
        put("query", "u3", "o4");
        put("query", "u2", "o5");
        assertEquals("u2/o5 u1/o3", rows());
        put("other", "u1", "o6");
        assertEquals("u2/o5 u1/o3", rows());

        // Passing the user id u2 leaves u2's row in place; passing o5, that row's order, removes
        // it.
        db.deleteByUserId("u2");
        assertEquals("u2/o5 u1/o3", rows());
        db.deleteByUserId("o5");
        assertEquals("u1/o3", rows());

        // The store's file sits at the old-account database path; delete removes it.
        File file = new File(SDKBufDir.GetOldAccountDBFile(ThirdSDKManager.get().getContext()));
        assertTrue(file.exists());
        db.delete();
        assertFalse(file.exists());
    }
}
