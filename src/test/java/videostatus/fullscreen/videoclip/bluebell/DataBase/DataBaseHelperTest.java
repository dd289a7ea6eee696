/*
 * Checks the quotes and videos tables behind DataBaseHelper, with a new helper opened before each
 * test and closed after it. Each test inserts rows and reads them back in insertion order.
 * Deleting by id returns true once, then false, and false for a null id. The two tables turn out
 * to be separate: deleting videos leaves the quote count alone, and an upgrade empties both tables
 * so row ids start again from 1.
 */
package videostatus.fullscreen.videoclip.bluebell.DataBase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import videostatus.fullscreen.videoclip.bluebell.Pojo.DownloadVideoData;
import videostatus.fullscreen.videoclip.bluebell.Pojo.Quotes.Quotes;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    /**
     * Each test opens its own helper; the first insert returning 1 relies on every test starting
     * with empty tables.
     */
    private DataBaseHelper db;

    @Before
    public void open() {
        db = new DataBaseHelper(RuntimeEnvironment.getApplication());
        db.open();
    }

    @After
    public void close() {
        db.close();
    }

    @Test
    public void quotesInsertReadInOrderDuplicateCheckAndDeleteById() {
        // insertquotes returns the new row id, so a fresh table gives 1 and then 2; the quote id
        // is stored as a string, but ValidateID below takes an int.
        assertEquals(1, db.insertquotes("401", "Dream big, start small, act now.", "English", "no"));
        assertEquals(2, db.insertquotes("502", "Enjoy the little things.", "Hindi", "no"));

        List<Quotes> quotes = db.GetQuotesData();
        assertEquals(2, quotes.size());
        assertEquals("401", quotes.get(0).getId());
        assertEquals("Dream big, start small, act now.", quotes.get(0).getStatusText());
        assertEquals("502", quotes.get(1).getId());
        assertEquals("Hindi", quotes.get(1).getStatusLanguage());
        assertEquals("no", quotes.get(1).getIsAd());
        // With two quotes saved, both counts report 2.
        assertEquals(2, db.getAllCount());
        assertEquals(2, db.getAllCountMainMenu());

        // the "already saved" check the quote screens use before inserting
        assertTrue(db.ValidateID(401));
        // An id that was never inserted gives false.
        assertFalse(db.ValidateID(999));

        // The first delete removes the row; the second finds nothing and returns false; a null id
        // also returns false rather than throwing.
        assertTrue(db.deleteTable("401"));
        assertFalse(db.deleteTable("401"));
        assertFalse(db.deleteTable(null));
        // After the delete, the id check fails and quote 502 is the only row left, now at position
        // 0.
        assertFalse(db.ValidateID(401));
        assertEquals(1, db.getAllCount());
        assertEquals("502", db.GetQuotesData().get(0).getId());
    }

    @Test
    public void videosInsertReadInOrderAndDeleteById() {
        // Videos follow the same row-id rule as quotes: 1, then 2.
        assertEquals(1, db.insertvideo("101", "2.1 MB", "0:30", "Love Forever", "Love Forever.mp4"));
        assertEquals(2, db.insertvideo("202", "2.2 MB", "0:30", "Best Friends Forever", "v202.mp4"));
        assertEquals(Arrays.asList("101", "202"), ids(db.GetVideoData()));

        // deleteID does for videos what deleteTable does for quotes, with the same
        // true-once-then-false results.
        assertTrue(db.deleteID("101"));
        assertFalse(db.deleteID("101"));
        assertFalse(db.deleteID(null));
        assertEquals(Arrays.asList("202"), ids(db.GetVideoData()));
        // quotes and videos are separate tables
        assertEquals(0, db.getAllCount());
    }

    @Test
    public void upgradeDropsBothTablesAndCreatesThemAgain() {
        db.insertquotes("401", "Dream big, start small, act now.", "English", "no");
        db.insertvideo("101", "2.1 MB", "0:30", "Love Forever", "Love Forever.mp4");

        // onUpgrade is called directly on the writable database with versions 1 to 2.
        db.onUpgrade(db.getWritableDatabase(), 1, 2);

        assertEquals(0, db.getAllCount());
        assertTrue(db.GetVideoData().isEmpty());
        // Getting row id 1 again shows that the video table was dropped and created anew, not just
        // emptied.
        assertEquals(1, db.insertvideo("202", "2.2 MB", "0:30", "Best Friends Forever", "v202.mp4"));
    }

    /**
     * Collects the row ids in list order, so a whole list and its order can be checked with one
     * assertion.
     */
    private static List<String> ids(List<DownloadVideoData> rows) {
        List<String> ids = new ArrayList<>();
        for (DownloadVideoData row : rows) ids.add(row.getId());
        return ids;
    }
}
