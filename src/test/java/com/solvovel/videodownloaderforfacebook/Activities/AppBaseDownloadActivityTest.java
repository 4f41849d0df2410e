/*
 * Drives the downloaded-videos screen end to end under Robolectric: each test writes sized, dated
 * files into the storage folder, launches the activity through the package's launcher intent, and
 * checks the list rows, the sort dialog, and the play, delete, rename and share flows. Listing
 * runs on AsyncTask.SERIAL_EXECUTOR, so the helpers queue a latch behind it and then idle the main
 * looper. Any action that reloads the list must be followed by waitForListing before rows are
 * read. Dialogs are reached through ShadowAlertDialog's latest dialog, and rows are rebuilt from
 * the adapter on every read.
 */
package com.solvovel.videodownloaderforfacebook.Activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvovel.videodownloaderforfacebook.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AppBaseDownloadActivityTest {

    /**
     * The folder the activity lists; each test creates or deletes files here before starting the
     * screen.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Video Downloader Facebook");

    private AppBaseDownloadActivity activity;

    @Before
    public void makeFolder() throws Exception {
        folder.mkdirs();
        // FileProvider caches the roots it read in a static map, while each test has its own storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Creates a file of the given length without writing any data. Its modified time is set to
     * noon on the given day of the calendar's first month, so the day number alone decides the
     * date order.
     */
    private File video(String name, long bytes, int day) throws IOException {
        File file = new File(folder, name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(bytes);
        }
        file.setLastModified(new GregorianCalendar(2024, 0, day, 12, 0).getTimeInMillis());
        return file;
    }

    /** Starts the manifest's launcher activity and waits for its listing task. */
    private void start() throws InterruptedException {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(AppBaseDownloadActivity.class.getName(), launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which starts the listing
        // task.
        activity = Robolectric.buildActivity(AppBaseDownloadActivity.class, launch).setup().get();
        waitForListing();
    }

    /** AsyncTask.SERIAL_EXECUTOR runs tasks in order, so the latch opens once the listing's background part is done. */
    private static void waitForBackground() throws InterruptedException {
        CountDownLatch latch = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(latch::countDown);
        assertTrue(latch.await(10, TimeUnit.SECONDS));
    }

    /** Holds AsyncTask.SERIAL_EXECUTOR, so that a listing started meanwhile waits until the latch opens. */
    private static CountDownLatch holdListing() {
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure.
                throw new AssertionError(e);
            }
        });
        return held;
    }

    private static void waitForListing() throws InterruptedException {
        waitForBackground();
        // Background work alone does not change the shown rows; idling the main looper delivers
        // the task's result on the UI thread.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ListView list() {
        return activity.findViewById(R.id.listview_main);
    }

    /**
     * Reads the file name shown in each adapter row, in adapter order.
     */
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list().getAdapter().getCount(); i++) {
            names.add(text(row(i), R.id.FilePath));
        }
        return names;
    }

    private View row(int position) {
        // A null convert view makes the adapter build a fresh row, so the text reflects the
        // adapter's current data.
        return list().getAdapter().getView(position, null, list());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Long-presses the first row and taps a button on its options dialog; in these tests positive
     * leads to delete, negative to rename and neutral to share. Returns whichever dialog is latest
     * afterward, such as the confirmation or the rename dialog.
     */
    private AlertDialog longPressAndChoose(int button) {
        list().getOnItemLongClickListener().onItemLongClick(list(), row(0), 0, 0);
        return click(ShadowAlertDialog.getLatestAlertDialog(), button);
    }

    private static AlertDialog click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Idling runs the work the click posted to the UI thread before the next dialog is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void opensWithRowsNewestFirst() throws Exception {
        video("old.mp4", 2048, 3);
        File newest = video("newest.mp4", 3 << 20, 5);
        // 3L << 29 needs a long and is 1.5 GiB; 3 << 20 above is 3 MiB.
        video("big.mp4", 3L << 29, 4);
        // A subfolder, which must not appear as a row.
        new File(folder, "sub").mkdir();
        // Only the newest file gets a duration: 125900 ms is 125.9 s, shown truncated as 0:02:05.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Uri.fromFile(newest)), MediaMetadataRetriever.METADATA_KEY_DURATION, "125900");

        start();

        // Rows go newest day first, regardless of name or size, and the subfolder is left out.
        assertEquals(Arrays.asList("newest.mp4", "big.mp4", "old.mp4"), names());
        View first = row(0);
        // Sizes step by 1024 per unit: 3 << 20 bytes gives 3.0 Mb, 3L << 29 gives 1.5 Gb and 2048
        // gives 2.0 Kb.
        assertEquals("3.0 Mb", text(first, R.id.sizeTV));
        // The date is shown as day-month-year with a two-digit day and month.
        assertEquals("05-01-2024", text(first, R.id.dateTV));
        assertEquals(" 0:02:05 ", text(first, R.id.duration_textview));
        // A file that has not been opened yet shows its new marker.
        assertEquals(View.VISIBLE, first.findViewById(R.id.news_textview).getVisibility());
        assertEquals("1.5 Gb", text(row(1), R.id.sizeTV));
        assertEquals("2.0 Kb", text(row(2), R.id.sizeTV));
    }

    @Test
    public void missingFolderGivesAnEmptyList() throws Exception {
        // Removes the empty folder so the listing has nothing to read.
        folder.delete();

        start();

        assertEquals(0, list().getAdapter().getCount());
    }

    @Test
    public void sortIconListsByNameThenByDate() throws Exception {
        video("b.mp4", 1, 3);
        video("a.mp4", 1, 1);
        video("C.mp4", 1, 2);
        start();

        activity.findViewById(R.id.sorting_imageview).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Choose Sorting Type ", shadowOf(dialog).getTitle());
        // Item 0 sorts by name.
        shadowOf(dialog).clickOnItem(0);
        waitForBackground();
        // The shown rows only change once the UI thread takes the new order.
        assertEquals(Arrays.asList("b.mp4", "C.mp4", "a.mp4"), names());
        shadowOf(Looper.getMainLooper()).idle();
        // The name order is case-sensitive: upper-case C comes before a and b.
        assertEquals(Arrays.asList("C.mp4", "a.mp4", "b.mp4"), names());
        assertFalse(dialog.isShowing());

        activity.findViewById(R.id.sorting_imageview).performClick();
        // Item 1 returns to newest first: b (day 3), C (day 2), a (day 1).
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitForListing();
        assertEquals(Arrays.asList("b.mp4", "C.mp4", "a.mp4"), names());
    }

    @Test
    public void tapPlaysTheVideoAndMarksItViewed() throws Exception {
        File file = video("clip.mp4", 1, 1);
        start();

        // Tapping a row opens the file in a video player and flags it as viewed, which hides the
        // new marker on the rebuilt row.
        list().performItemClick(row(0), 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        assertEquals(file.getName(), intent.getData().getLastPathSegment());
        assertEquals(View.GONE, row(0).findViewById(R.id.news_textview).getVisibility());
    }

    @Test
    public void deleteAsksAndOnlyYesDeletes() throws Exception {
        File file = video("gone.mp4", 1, 2);
        video("kept.mp4", 1, 1);
        start();

        // Choosing delete and then No on the confirmation leaves the file in place.
        click(longPressAndChoose(DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(file.exists());

        // Blocking the executor makes the reload queued by the delete wait until the latch is
        // released, so the delete and the reload finish in a known order.
        CountDownLatch held = holdListing();
        click(longPressAndChoose(DialogInterface.BUTTON_POSITIVE), DialogInterface.BUTTON_POSITIVE);
        held.countDown();
        waitForBackground();
        // The list view and its adapter agree until the reload's rows are swapped in on the UI thread.
        assertEquals(list().getAdapter().getCount(), list().getCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals("video deleted successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("kept.mp4"), names());
    }

    @Test
    public void renameNeedsANameAndAddsMp4() throws Exception {
        File file = video("old.mp4", 1, 2);
        video("other.mp4", 1, 1);
        start();

        AlertDialog dialog = longPressAndChoose(DialogInterface.BUTTON_NEGATIVE);
        // The rename dialog's view is the text field, prefilled with the current name including
        // its extension.
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("old.mp4", name.getText().toString());
        name.setText("");
        // An empty name is refused with a toast, and the file stays.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals("Please enter proper name before to rename video", ShadowToast.getTextOfLatestToast());
        assertTrue(file.exists());

        dialog = longPressAndChoose(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) shadowOf(dialog).getView()).setText("holiday");
        // A name without an extension gets .mp4 appended, and the renamed row stays first.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitForListing();
        assertFalse(file.exists());
        assertEquals(Arrays.asList("holiday.mp4", "other.mp4"), names());

        dialog = longPressAndChoose(DialogInterface.BUTTON_NEGATIVE);
        name = (EditText) shadowOf(dialog).getView();
        // A name that already ends in .mp4 gets no second extension: holiday.mp4 becomes trip.mp4.
        name.setText(name.getText().toString().replace("holiday", "trip"));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitForListing();
        assertEquals(Arrays.asList("trip.mp4", "other.mp4"), names());

        dialog = longPressAndChoose(DialogInterface.BUTTON_NEGATIVE);
        ((EditText) shadowOf(dialog).getView()).setText("other");
        // Renaming to a name another file already holds changes nothing; both rows keep their
        // names.
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        waitForListing();
        assertEquals(Arrays.asList("trip.mp4", "other.mp4"), names());
    }

    @Test
    public void shareStartsAChooserForTheFile() throws Exception {
        File file = video("clip.mp4", 1, 1);
        start();

        longPressAndChoose(DialogInterface.BUTTON_NEUTRAL);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The file goes out as a content URI served by FileProvider, which the test reads back to
        // compare lengths.
        assertEquals("content", stream.getScheme());
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(file.length(), in.readAllBytes().length);
        }
    }

    @Test
    public void backControlFinishesTheScreen() throws Exception {
        start();

        ViewGroup header = (ViewGroup) activity.findViewById(R.id.sorting_imageview).getParent();
        // The back control is the first child of the header that holds the sort icon.
        header.getChildAt(0).performClick();

        assertTrue(activity.isFinishing());
    }
}
