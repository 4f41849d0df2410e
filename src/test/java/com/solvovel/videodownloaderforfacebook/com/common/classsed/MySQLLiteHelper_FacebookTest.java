/*
 * Exercises the app's SQLite helper on a database created in the Robolectric application. It
 * covers per-video view status, the stored sort type, country and language settings with their
 * defaults, and the YouTube favourites and history tables. A new database already holds one seeded
 * favourite row and one seeded history row, which the list assertions expect first; later rows
 * follow in insertion order.
 */
package com.solvovel.videodownloaderforfacebook.com.common.classsed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySQLLiteHelper_FacebookTest {

    /**
     * URL of the seeded row in both YouTube tables.
     */
    private static final String SEED_URL = "https://www.youtube.com/watch?v=cMVi953awHQ";

    private final MySQLLiteHelper_Facebook db = new MySQLLiteHelper_Facebook(RuntimeEnvironment.getApplication());

    @Test
    public void videoViewStatus() {
        db.Add_Video_View_Status("a.mp4");
        // New entries start as not viewed.
        assertEquals("not_viewed", db.Get_Video_View_Status("a.mp4"));
        assertTrue(db.Check_If_Video_Is_Already_Saved("a.mp4"));
        assertFalse(db.Check_If_Video_Is_Already_Saved("b.mp4"));

        db.Update_Video_View_Status("a.mp4");
        assertEquals("viewed", db.Get_Video_View_Status("a.mp4"));

        db.Delete_Video_View_Status("a.mp4");
        assertFalse(db.Check_If_Video_Is_Already_Saved("a.mp4"));
        // A missing entry also reads as not viewed, so only the saved check tells a deleted video
        // from an unseen one.
        assertEquals("not_viewed", db.Get_Video_View_Status("a.mp4"));
    }

    @Test
    public void sortingType() {
        // The initial stored value and the fallback after the row is deleted are different
        // strings, as these two assertions show.
        assertEquals("by_ascending_name", db.Get_Video_Sorting_Type());

        db.Delete_Video_Sorting_Status();
        assertEquals("ascending_by_name", db.Get_Video_Sorting_Type());

        // Any string is stored as the sort type and read back unchanged.
        db.Add_Video_View_SortingType("by date");
        assertEquals("by date", db.Get_Video_Sorting_Type());
    }

    @Test
    public void countryAndLanguageFallBackToTheirDefaults() {
        // Both settings return a default when nothing is stored and again after their rows are
        // dropped.
        assertEquals("Pakistan", db.Get_Country_Name());
        db.Add_Country_Name("Norway");
        assertEquals("Norway", db.Get_Country_Name());
        db.Drop_Country_Name();
        assertEquals("Pakistan", db.Get_Country_Name());

        assertEquals("english", db.Get_APP_Language());
        db.Set_Language("urdu");
        assertEquals("urdu", db.Get_APP_Language());
        db.Drop_Language_Table();
        assertEquals("english", db.Get_APP_Language());
    }

    @Test
    public void youTubeFavourites() {
        db.SaveYouTubeFavoriteUrl("u1", "one");
        db.SaveYouTubeFavoriteUrl("u2", "two");

        assertEquals(Arrays.asList(SEED_URL, "u1", "u2"), db.Get_Youtube_Favorite_List_URL());
        assertEquals(Arrays.asList("Titanic Movie", "one", "two"), db.Get_Youtube_Favorite_List_Name());
        // The date list serves as a record key. The seed has a fixed timestamp, while new rows get
        // a day-month-year time followed by further text, and deleting by one such value removes
        // just that row.
        List<String> ids = db.Get_Youtube_Favorite_List_Date();
        assertEquals("22-09-2017 15:33:22", ids.get(0));
        assertTrue(ids.get(2), ids.get(2).matches("\\d\\d-\\d\\d-\\d{4} \\d\\d:\\d\\d:\\d\\d .+"));

        db.DropYoutubeFavouriteURL("u1");
        assertEquals(Arrays.asList(SEED_URL, "u2"), db.Get_Youtube_Favorite_List_URL());

        db.Delete_YoutubeFavorite_Record_By_Date(ids.get(2));
        assertEquals(Collections.singletonList(SEED_URL), db.Get_Youtube_Favorite_List_URL());

        // Clearing everything removes the seeded row too.
        db.Delete_YouTubeFavorite_All_History();
        assertTrue(db.Get_Youtube_Favorite_List_URL().isEmpty());
    }

    @Test
    public void youTubeHistory() {
        // History rows store only the day-month-year date, which is compared with today's.
        String today = new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        db.Save_YouTube_Url_Clicked("u1", "one");

        assertTrue(db.Is_this_YouTube_Url_already_saved_for_today("u1"));
        // The seed was saved on an earlier day, so it does not count for today.
        assertFalse(db.Is_this_YouTube_Url_already_saved_for_today(SEED_URL));
        assertEquals(Arrays.asList(SEED_URL, "u1"), db.Get_Youtube_List_URL());
        assertEquals(Arrays.asList("Titanic Movie", "one"), db.Get_Youtube_List_Name());
        assertEquals(Arrays.asList("22-09-2017", today), db.Get_Youtube_List_Date());

        db.Delete_Single_Youtube_Record_By_URL_and_Date("u1", today);
        assertFalse(db.Is_this_YouTube_Url_already_saved_for_today("u1"));

        // Deleting by the seed's date removes the last row left.
        db.Delete_Youtube_Record_By_Date("22-09-2017");
        assertTrue(db.Get_Youtube_List_URL().isEmpty());

        db.Save_YouTube_Url_Clicked("u2", "two");
        db.Delete_YouTube_All_History();
        assertTrue(db.Get_Youtube_List_URL().isEmpty());
    }
}
