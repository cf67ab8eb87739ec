/*
 * Robolectric tests that log a prospect in, switch to the Gifts tab of DefaultTabActivity and
 * drive its screens by clicking views, then check the UI, the intents started, the local store and
 * the fake backend's record and request log. openGifts stores the home activity in a field that
 * top() reads, so every test calls it before looking at any fragment. top() always reads the last
 * fragment pushed on the Gifts tab stack, and each wait polls it until the expected screen with a
 * built view is on top. Played flags and started-intent lookups are delegated to GiftCatalogTest.
 */
package com.rensatia.adv.gifts;

import static com.rensatia.adv.home.StartUpChainTest.firebaseValue;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.Activity;
import android.content.*;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueManager;
import com.rensatia.adv.downloadmodule.core.DownloadingQueueService;
import com.rensatia.adv.downloadmodule.model.CommonDownloadDTO;
import com.rensatia.adv.downloadmodule.utilities.DownloadingStatus;
import com.rensatia.adv.downloadmodule.utilities.DownloadPersistenceUtil;
import com.rensatia.adv.util.CoursesUtil;
import com.rensatia.adv.util.DownloadFilesUtil;
import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.gift.GiftReceivedDetailsFragment;
import com.rensatia.adv.fragment.gift.GiftsReceivedFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.CourseDetailFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.CourseStepDetailsFragment;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.network.SMNetworkUtility;
import com.rensatia.adv.service.MediaService;
import com.rensatia.adv.serviceprovider.impl.GiftServiceImpl;
import com.visionglobalinfo.professional.R;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The prospect's side: gifts and courses received, played, downloaded and decrypted. */
public class GiftsReceivedTest extends AppTestBase {

    /**
     * Tab tag, used both to switch tabs and as the key into the activity's per-tab fragment
     * stacks.
     */
    static final String TAB = "PROSPECT_TAB_Gifts";

    /**
     * Set only by openGifts; top() and the tests dereference it, so it must be assigned first in
     * each test.
     */
    DefaultTabActivity home;

    Fragment top() {
        // Null when the Gifts stack is empty, so waits can test it with instanceof before any
        // fragment is pushed.
        return home.mStacks.get(TAB).isEmpty() ? null : home.mStacks.get(TAB).lastElement();
    }

    /** Sam (pid 601) logs in and opens the Gifts tab. */
    ListView openGifts() {
        // The true flag makes this a prospect login, which yields the tabbed prospect home.
        home = (DefaultTabActivity) loginAs("sam.park@example.com", "sam-pass-3", true);
        home.getmTabHost().setCurrentTabByTag(TAB);
        // Waiting for a non-empty adapter, not just the fragment, keeps titles() from reading an
        // empty list before the gifts arrive.
        idleUntil(() -> top() instanceof GiftsReceivedFragment && top().getView() != null
                && ((ListView) top().getView().findViewById(R.id.gift_given_users_list)).getAdapter() != null
                && ((ListView) top().getView().findViewById(R.id.gift_given_users_list)).getCount() > 0);
        return top().getView().findViewById(R.id.gift_given_users_list);
    }

    /**
     * Builds every row afresh through the adapter with a null convertView, so rows scrolled off
     * screen are counted too; three rows give "A,B,C" and a row without a title view gives "?".
     */
    static String titles(ListView lv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            TextView t = lv.getAdapter().getView(i, null, lv).findViewById(R.id.ui_row_title);
            // The comma is added only when the builder already holds text, so the first title has
            // no leading separator.
            sb.append(sb.length() == 0 ? "" : ",").append(t == null ? "?" : t.getText());
        }
        return sb.toString();
    }

    @Test
    public void giftsReceivedShowAudioVideoAndCourses() {
        ListView lv = openGifts();
        // The list opens on the audio gifts; the video and course buttons below swap the content
        // of this same ListView.
        assertEquals("Welcome Message,Morning Habits,Team Talk", titles(lv));
        top().getView().findViewById(R.id.view_videos).performClick();
        // The swap is asynchronous, so the exact comparison waits until the new title shows up.
        idleUntil(() -> titles(lv).contains("Product Tour"));
        assertEquals("Product Tour", titles(lv));
        top().getView().findViewById(R.id.view_courses).performClick();
        idleUntil(() -> titles(lv).contains("Habits"));
        assertEquals("Habits Course", titles(lv));
        // kept in the local store for offline use
        assertEquals(4, new GiftServiceImpl(app).getGiftsFromDB().size());
    }

    /** Taps the row with this title and waits for the gift's detail screen. */
    Fragment openGift(ListView lv, String title) {
        // Every row is scanned and each match is clicked both as a view and as a list item, which
        // covers either a row click listener or the list's item listener.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            android.view.View row = lv.getAdapter().getView(i, null, lv);
            // contentEquals compares the CharSequence text directly, so styled text needs no
            // toString.
            if (title.contentEquals(((TextView) row.findViewById(R.id.ui_row_title)).getText())) {
                row.performClick();
                lv.performItemClick(row, i, i);
            }
        }
        // If no title matched, nothing was clicked and this wait is the only thing that stalls.
        idleUntil(() -> top() instanceof GiftReceivedDetailsFragment && top().getView() != null);
        return top();
    }

    static boolean played(String sku) {
        // Reads the backend's record of the gift given to prospect 601 under this SKU and returns
        // its is_played flag.
        return GiftCatalogTest.given("601", sku).get("is_played").getAsBoolean();
    }

    static Intent started(boolean service, String name) {
        // Matches by suffix of the component class name, so a simple class name is enough; the
        // boolean picks the started-service queue or the started-activity queue.
        return GiftCatalogTest.next(service, i -> i.getComponent() != null && i.getComponent().getClassName().endsWith(name));
    }

    @Test
    public void firstPlayMarksTheGiftPlayedAndPlaysIt() {
        ListView lv = openGifts();
        // The sender line checked below is shown only once the prospect's IBO list is in the local
        // store.
        idleUntil(() -> !SMNetworkUtility.getIboListFromDB(app).isEmpty());
        Fragment gift = openGift(lv, "Welcome Message");
        assertTrue(((TextView) gift.getView().findViewById(R.id.sender)).getText().toString().endsWith("Ada Stone"));
        gift.getView().findViewById(R.id.send_gift_button).performClick();
        // The first play flips the backend flag, so the wait is on that record rather than on the
        // UI.
        idleUntil(() -> played("GA-103"));
        // streamed from a presigned S3 address, played by the media service with its notification
        Intent service = started(true, "MediaService");
        assertTrue(String.valueOf(service.getData()).startsWith("https://standin-bucket.s3.amazonaws.com/gifts/audio/ga-103.mp3?"));
        // Robolectric records startService calls without running them, so the service is built
        // from the captured intent and its onStartCommand is run by hand.
        Robolectric.buildService(MediaService.class, service).create().startCommand(0, 1);
        // Runs the work the service posted to the main looper before its current URI and its
        // notification are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(service.getData(), MediaService.getInstance().getCurrentUri());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().size());
        // a video gift plays in the video player
        home.onBackPressed();
        idleUntil(() -> top() instanceof GiftsReceivedFragment);
        // The list view is looked up again from the fragment now on top rather than reusing the
        // earlier reference.
        ListView videos = top().getView().findViewById(R.id.gift_given_users_list);
        top().getView().findViewById(R.id.view_videos).performClick();
        idleUntil(() -> titles(videos).contains("Product Tour"));
        Fragment video = openGift(videos, "Product Tour");
        video.getView().findViewById(R.id.send_gift_button).performClick();
        idleUntil(() -> played("GV-201"));
        // Video gifts start an activity, not the media service, so the activity queue is searched.
        Intent player = started(false, "VideoPlayerActivity");
        assertTrue(String.valueOf(player.getData()).startsWith("https://standin-bucket.s3.amazonaws.com/gifts/video/gv-201.mp4?"));
        // Launches the player from the captured intent so its own startup runs.
        start(player);
        // the IBO's board hears of the second gift played too
        assertTrue(idleUntil(() -> String.valueOf(firebaseValue("notifications_app_prospecting", "Notifications/VG10001"))
                .contains(app.getString(R.string.push_gift_watching))));
    }

    @Test
    public void downloadedGiftIsStoredEncryptedAndPlayedDecrypted() throws Exception {
        // a device with its storage mounted and the storage permission granted
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Reports free blocks for the app's external files folder so the download is not refused
        // for lack of space.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000);
        // Granting both storage permissions up front means no permission prompt interrupts the
        // download click.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        Fragment gift = openGift(openGifts(), "Morning Habits");
        gift.getView().findViewById(R.id.download_gift_button).performClick();
        // The download is done once the persisted record for GA-101 says so.
        idleUntil(() -> DownloadFilesUtil.isFileDownloaded(app, "GA-101"));
        // The persisted DTO holds the local path of the stored file.
        CommonDownloadDTO dto = DownloadPersistenceUtil.getDTOFromPersistance(app, "GA-101");
        byte[] plain = "standin audio: Morning Habits".getBytes(StandardCharsets.UTF_8);
        byte[] stored = Files.readAllBytes(new File(dto.getLocalFilePath()).toPath());
        // The stored file is longer than the plaintext and does not contain it.
        assertTrue(stored.length > plain.length);
        // ISO-8859-1 maps each byte to exactly one char, so indexOf searches the raw bytes for the
        // plaintext prefix.
        assertTrue(new String(stored, StandardCharsets.ISO_8859_1).indexOf("standin audio") < 0);
        // played from the vault: decrypted into the temp folder, then handed to the media service
        gift.getView().findViewById(R.id.send_gift_button).performClick();
        Intent service = started(true, "MediaService");
        // Playing a downloaded gift hands the service a file under the .decrypted/audio_gift
        // folder, not the stored file.
        assertTrue(service.getData().getPath().contains("/.decrypted/audio_gift/"));
        // The decrypted copy must equal the original bytes exactly.
        assertArrayEquals(plain, Files.readAllBytes(new File(service.getData().getPath()).toPath()));
        // delete the download
        gift.getView().findViewById(R.id.download_gift_button).performClick();
        // Confirms the delete dialog.
        GiftCatalogTest.answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Both the file and the downloaded mark must be gone.
        assertTrue(!new File(dto.getLocalFilePath()).exists());
        assertTrue(!DownloadFilesUtil.isFileDownloaded(app, "GA-101"));
    }

    @Test
    public void courseReceivedShowsItsStepsAndPlaysThem() throws Exception {
        ListView lv = openGifts();
        top().getView().findViewById(R.id.view_courses).performClick();
        idleUntil(() -> titles(lv).contains("Habits Course"));
        // The courses filter shows one course, so its first row is the one opened.
        lv.getAdapter().getView(0, null, lv).performClick();
        // Waits for the course screen and its step adapter before the steps are read.
        idleUntil(() -> top() instanceof CourseDetailFragment && top().getView() != null
                && ((RecyclerView) top().getView().findViewById(R.id.ui_course_detail_fragment_courses_rv)).getAdapter() != null);
        Fragment course = top();
        RecyclerView steps = course.getView().findViewById(R.id.ui_course_detail_fragment_courses_rv);
        // Each step renders as title, step id and media type; the audio step comes before the PDF
        // step.
        assertEquals("Week one|C-200-1  |  AUDIO,Habit sheet|C-200-2  |  PDF", GiftCatalogTest.steps(steps));
        // The course detail, with its media, is fetched from the backend by course id.
        assertTrue(backend().requests.contains("GET /prospect-gifting-app/course/detailWithMedia/C-200"));
        // the audio step's icon streams it
        steps.getChildAt(0).findViewById(R.id.ui_course_steps_list_item_img_type).performClick();
        // A course's audio step streams from its own presigned course address through the media
        // service.
        Intent service = started(true, "MediaService");
        assertTrue(String.valueOf(service.getData()).startsWith("https://standin-bucket.s3.amazonaws.com/courses/c-200/week-1.mp3?"));
        // the step row opens the step's own screen
        steps.getChildAt(1).performClick();
        // The step screen is pushed on the same tab stack.
        idleUntil(() -> top() instanceof CourseStepDetailsFragment && top().getView() != null);
        home.onBackPressed();
        // Identity check: going back returns to the very same course fragment instance.
        idleUntil(() -> top() == course);
        // the whole course is downloaded; its document then opens decrypted in the document viewer
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The storage setup is repeated here because this test has not set it earlier.
        ShadowStatFs.registerStats(app.getExternalFilesDir(null), 1000, 1000, 1000);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        course.getView().findViewById(R.id.ui_course_detail_fragment_downloading_bt).performClick();
        // Each step of the course is downloaded under its own key made from the course id and the
        // step's media id, so both keys are awaited.
        idleUntil(() -> DownloadFilesUtil.isFileDownloaded(app, CoursesUtil.getDownloadKey("C-200", "2001"))
                && DownloadFilesUtil.isFileDownloaded(app, CoursesUtil.getDownloadKey("C-200", "2002")));
        // The step list is looked up again from the course fragment after the download.
        RecyclerView shown = course.getView().findViewById(R.id.ui_course_detail_fragment_courses_rv);
        GiftCatalogTest.steps(shown);
        // The second step is the PDF; its type icon opens the document viewer.
        shown.getChildAt(1).findViewById(R.id.ui_course_steps_list_item_img_type).performClick();
        Intent document = started(false, "DocumentDisplayActivity");
        // (the viewer itself needs PDFium, which Robolectric lacks: the decrypted file it is handed is checked)
        byte[] pdf = Files.readAllBytes(new File(document.getStringExtra("filePath")).toPath());
        // The handed file must start with a PDF header and lie under the .decrypted folder,
        // proving it was decrypted before opening.
        assertTrue(new String(pdf, StandardCharsets.ISO_8859_1).startsWith("%PDF-1.4") && document.getStringExtra("filePath").contains("/.decrypted/"));
    }

    @Test
    public void downloadQueueScreenListsAFailedDownloadAndResumesIt() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        // Team Talk's file is missing from S3: its download fails and stays in the queue
        Fragment gift = openGift(openGifts(), "Team Talk");
        gift.getView().findViewById(R.id.download_gift_button).performClick();
        // The queue manager keeps the failed item under its SKU with FAILED status.
        idleUntil(() -> DownloadingQueueManager.instance.getItems("GA-102").getStatus() == DownloadingStatus.FAILED);
        // The download queue screen is reached from the More tab, whose top fragment must have a
        // view before its row is clicked.
        home.getmTabHost().setCurrentTabByTag("tab_ibo_more");
        idleUntil(() -> home.mStacks.get("tab_ibo_more").size() > 0 && home.mStacks.get("tab_ibo_more").lastElement().getView() != null);
        home.mStacks.get("tab_ibo_more").lastElement().getView().findViewById(R.id.rl_download_queue).performClick();
        // The queue screen is an activity started by the row, so it is found in the activity queue
        // and launched.
        Activity screen = start(started(false, "DownloadingQueueActivity"));
        // a failed item waits in the queue list; its resume button asks S3 again
        ListView waiting = screen.findViewById(R.id.ui_download_queue_list_view_for_items);
        // Only the failed download is waiting, so the adapter holds exactly one row.
        idleUntil(() -> waiting.getAdapter() != null && waiting.getAdapter().getCount() == 1);
        View row = waiting.getAdapter().getView(0, null, waiting);
        assertEquals("Team Talk", ((TextView) row.findViewById(R.id.ui_downloading_row_inprgoress_tittle)).getText().toString());
        // Exactly one request for the missing file has been made so far.
        assertEquals(1, backend().requests.stream().filter(r -> r.endsWith("/gifts/audio/ga-102.mp3")).count());
        // This row button is the one that resumes a failed item.
        row.findViewById(R.id.ui_downloading_row_inprgoress_btn_pause).performClick();
        // the queue restarts through its service, which Android would start
        Robolectric.buildService(DownloadingQueueService.class, started(true, "DownloadingQueueService")).create().startCommand(0, 1);
        // A count of exactly two means the resume made one more request for the file.
        assertTrue(idleUntil(() -> backend().requests.stream().filter(r -> r.endsWith("/gifts/audio/ga-102.mp3")).count() == 2));
    }
}
