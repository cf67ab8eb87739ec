/*
 * Covers the IBO's side of gifting against the test backend. It browses the Send Gifts catalog by
 * audio, video and course, sends one gift or several to a picked prospect, sends a course once,
 * and lists gifts given, including web-gift resend. Helpers turn screen state into comparable
 * strings, wait on the top of a tab's stack or on what the tab content shows, answer dialogs and
 * catch started intents. prospect, given and left read back what the backend stored. Build-config
 * flags are set inside try and reset in finally. Helpers that use top or shown need openCatalog or
 * openGiftHome to have set home.
 */
package com.rensatia.adv.gifts;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.*;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.fragment.iboprospects.gifts.*;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectFragment;
import com.rensatia.adv.fragment.iboprospects.newprospect.ProspectListFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.gift.recivegifts.GiftHolder;
import com.rensatia.adv.model.prospectslistmodels.LtdPAProspectInfo;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.config.buildconfig.BuildConfigurations;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.function.Predicate;
import java.util.stream.StreamSupport;

/** The IBO's side: the send-gifts catalog, sending gifts and courses, gifts given. */
public class GiftCatalogTest extends AppTestBase {

    /**
     * Tab tags that key both the tab host and the activity's per-tab fragment stacks.
     */
    static final String SEND_TAB = "tab_ibo_send_gifts";
    static final String PROSPECTS_TAB = "tab_ibo_prospect_identifier";

    IBOMainTabActivity home;

    /**
     * Returns null for an empty stack so waits can test it with instanceof; lastElement on an
     * empty Stack would throw NoSuchElementException.
     */
    Fragment top(String tab) {
        return home.mStacks.get(tab).isEmpty() ? null : home.mStacks.get(tab).lastElement();
    }

    /**
     * Reads what the tab's content container actually shows. This can differ from the stack top
     * when a screen is shown without being pushed.
     */
    Fragment shown() {
        return home.getSupportFragmentManager().findFragmentById(R.id.realtabcontent);
    }

    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.send_gift_ui_list);
    }

    /** The rows' titles and quantity labels, "title=quantity". */
    static String rows(ListView lv) {
        // Builds each row fresh with getView(i, null, lv) instead of reading laid-out children, so
        // rows outside the visible area are included too.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView qty = row.findViewById(R.id.ui_audio_list_cell_quantity_display);
            // Audio and video rows use one quantity id and course rows use another. The course id
            // is tried when the first is missing, and a row with neither gets no quantity.
            qty = qty != null ? qty : row.findViewById(R.id.ui_ibo_course_list_cell_quantity_display);
            // For example, "Morning Habits" with a visible quantity of 3 followed by "Welcome
            // Message" with the infinity sign gives "Morning Habits=3,Welcome Message=∞". A hidden
            // quantity adds only the title.
            sb.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.ui_row_title)).getText())
                    .append(qty != null && qty.getVisibility() == View.VISIBLE ? "=" + qty.getText() : "");
        }
        return sb.toString();
    }

    /** Logs in as IBO 10001 and opens the Send Gifts tab on its audio list. */
    Fragment openCatalog() {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        // Switching by tag shows the tab's root screen. The wait also requires the list adapter,
        // which can be set after the view exists.
        home.getmTabHost().setCurrentTabByTag(SEND_TAB);
        idleUntil(() -> top(SEND_TAB) instanceof GiftSendHomeFragment && top(SEND_TAB).getView() != null
                && list(top(SEND_TAB)).getAdapter() != null);
        return top(SEND_TAB);
    }

    /** Presses the given button of the dialog on top, once it shows, and returns its message. */
    static String answerDialog(int button) {
        // Waits for a showing AlertDialog whose message text is not empty, so a dialog that is not
        // an alert, or one not yet filled in, is not answered too early.
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).length() > 0);
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        String msg = String.valueOf(((TextView) d.findViewById(android.R.id.message)).getText());
        // Presses the button, then idles the main looper so the click's effects have run before
        // the message is returned.
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return msg;
    }

    /** Taps the prospect with this pid in the prospect list on top of the tab. */
    void pickProspect(String tab, String pid) {
        // Waits until the prospect list is on top and has at least one row, since it fills in
        // asynchronously.
        idleUntil(() -> top(tab) instanceof ProspectListFragment && top(tab).getView() != null
                && ((ListView) top(tab).getView().findViewById(R.id.section_list_view)).getCount() > 0);
        ListView lv = top(tab).getView().findViewById(R.id.section_list_view);
        for (int i = 0; i < lv.getCount(); i++) {
            // The adapter mixes section headers with prospects. Only a SectionListItem that wraps
            // an LtdPAProspectInfo with the matching pid is clicked.
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof SectionListItem && ((SectionListItem) item).getItem() instanceof LtdPAProspectInfo
                    && pid.equals(((LtdPAProspectInfo) ((SectionListItem) item).getItem()).getPid())) {
                // Passes a freshly built row view, with its position as the id, so the list's item
                // listener fires as it would on a real tap.
                lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        // The list has already loaded here, so a missing pid fails at once instead of waiting.
        throw new AssertionError("prospect " + pid + " not listed");
    }

    /** The next activity (or service) the app starts that matches, skipping others (a permission request). */
    static Intent next(boolean service, Predicate<Intent> match) {
        Intent[] found = new Intent[1];
        // Drains started activities, or services when service is true, until one passes match.
        // Intents that do not match are consumed and dropped, and the wait repeats until a match
        // appears or idleUntil gives up.
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = service ? shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()
                    : shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                found[0] = match.test(i) ? i : null;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Returns the stored prospect with this pid; findFirst().get() throws NoSuchElementException
     * when there is none.
     */
    static JsonObject prospect(String pid) {
        return StreamSupport.stream(backend().store().getAsJsonArray("prospects").spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(p -> pid.equals(p.get("pid").getAsString())).findFirst().get();
    }

    /**
     * Returns null when the prospect has no gifts array yet or no gift with this sku, so callers
     * can assert that nothing was given.
     */
    static JsonObject given(String pid, String sku) {
        JsonObject p = prospect(pid);
        return !p.has("gifts") ? null : StreamSupport.stream(p.getAsJsonArray("gifts").spliterator(), false)
                .map(JsonElement::getAsJsonObject).filter(g -> sku.equals(g.get("sku").getAsString())).findFirst().orElse(null);
    }

    /**
     * Returns -1 for a sku that is not in the catalog, which keeps it apart from a real count of
     * zero.
     */
    static int left(String sku) {
        for (JsonElement e : backend().store().getAsJsonArray("gift_catalog")) {
            if (sku.equals(e.getAsJsonObject().get("sku").getAsString())) {
                return e.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return -1;
    }

    /** From the Prospects tab: the prospect's detail screen, its Gift row, then the named row of the gift hub. */
    Fragment openGiftHome(String pid, int row) {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        home.getmTabHost().setCurrentTabByTag(PROSPECTS_TAB);
        pickProspect(PROSPECTS_TAB, pid);
        idleUntil(() -> top(PROSPECTS_TAB) instanceof ProspectFragment && top(PROSPECTS_TAB).getView() != null);
        top(PROSPECTS_TAB).getView().findViewById(R.id.gift).performClick();
        idleUntil(() -> top(PROSPECTS_TAB) instanceof GiftHomeFragment && top(PROSPECTS_TAB).getView() != null);
        top(PROSPECTS_TAB).getView().findViewById(row).performClick();
        // Waits until the hub is replaced by whatever screen the tapped row opened.
        idleUntil(() -> !(top(PROSPECTS_TAB) instanceof GiftHomeFragment) && top(PROSPECTS_TAB).getView() != null);
        return top(PROSPECTS_TAB);
    }

    static void check(ListView lv, int row) {
        ((CheckBox) lv.getAdapter().getView(row, null, lv).findViewById(R.id.ui_send_gift_list_cell_checkBox)).setChecked(true);
        // Idles so the selection change and label update have run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void catalogShowsAudioVideoAndCoursesWithQuantities() {
        Fragment cat = openCatalog();
        // The catalog opens on audio; the infinity sign marks a gift with unlimited quantity.
        assertEquals("Morning Habits=3,Welcome Message=\u221e", rows(list(cat)));
        cat.getView().findViewById(R.id.view_videos).performClick();
        idleUntil(() -> rows(list(cat)).contains("Product Tour"));
        assertEquals("Product Tour=2,Success Story=1", rows(list(cat)));
        cat.getView().findViewById(R.id.view_courses).performClick();
        idleUntil(() -> rows(list(cat)).contains("Course"));
        assertEquals("Starter Course=2,Habits Course=\u221e", rows(list(cat)));
    }

    @Test
    public void oneGiftGoesToTheProspectPicked() {
        ListView lv = list(openCatalog());
        lv.getAdapter().getView(0, null, lv).performClick();
        idleUntil(() -> top(SEND_TAB) instanceof GiftSendDetailsFragment && top(SEND_TAB).getView() != null);
        // The detail screen shows the title of the tapped row, the first audio gift.
        assertEquals("Morning Habits", ((TextView) top(SEND_TAB).getView().findViewById(R.id.textView7)).getText().toString());
        top(SEND_TAB).getView().findViewById(R.id.send_gift_button).performClick();
        pickProspect(SEND_TAB, "501");
        // The confirmation message begins with the picked prospect's name.
        assertTrue(answerDialog(DialogInterface.BUTTON_POSITIVE).startsWith("Pat Rivera"));
        // Only an intent whose data begins with "sms:" is accepted; anything started before it,
        // such as a permission request, is skipped.
        Intent sms = next(false, i -> String.valueOf(i.getData()).startsWith("sms:"));
        assertEquals("sms:5550100301", String.valueOf(sms.getData()));
        assertTrue(sms.getStringExtra("sms_body").contains("Morning Habits https://localhost/gift/501/GA-101"));
        // The single send takes the GA-101 catalog quantity from 3 to 2.
        assertEquals(2, left("GA-101"));
        assertEquals("Ada", given("501", "GA-101").getAsJsonObject("sender").get("first_name").getAsString());
    }

    @Test
    public void severalGiftsGoToALoggedInProspectOnly() {
        Fragment cat = openCatalog();
        cat.getView().findViewById(R.id.sendImageButton).performClick();
        // Rows 0 and 1 are checked; the button label then counts two selections.
        check(list(cat), 0);
        check(list(cat), 1);
        assertEquals(app.getString(R.string.send_gift_button) + " (2 Selected)", ((TextView) cat.getView().findViewById(R.id.send_gift_ui_button)).getText().toString());
        cat.getView().findViewById(R.id.send_gift_ui_button).performClick();
        pickProspect(SEND_TAB, "501");
        // Pat never logged in: several web gifts at once are refused
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Once the refusal is dismissed, the catalog is back on top of the tab and nothing was
        // sent.
        assertTrue(top(SEND_TAB) instanceof GiftSendHomeFragment);
        cat.getView().findViewById(R.id.sendImageButton).performClick();
        // The same two rows are chosen again, this time for prospect 601, who is expected to be
        // accepted.
        check(list(cat), 0);
        check(list(cat), 1);
        cat.getView().findViewById(R.id.send_gift_ui_button).performClick();
        pickProspect(SEND_TAB, "601");
        // the list shows the confirmation in place, without pushing it on a tab's stack
        idleUntil(() -> shown() instanceof SendGiftMultipleConfirmFragment && shown().getView() != null);
        Fragment confirm = shown();
        // The confirmation list has one row per selected gift.
        assertEquals(2, ((ListView) confirm.getView().findViewById(R.id.ui_send_gift_multiple_confirm_list)).getCount());
        confirm.getView().findViewById(R.id.ui_send_gift_multiple_confirm_send_btn).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // Waits on the stored gift record of prospect 601 before answering the result dialog,
        // because the send is asynchronous.
        idleUntil(() -> "2".equals(given("601", "GA-101").get("quantity").getAsString()));
        assertEquals(app.getString(R.string.gift_send), answerDialog(DialogInterface.BUTTON_POSITIVE));
        assertEquals(2, left("GA-101"));
        assertEquals(1, left("GA-103"));
    }

    /** Lays the step list out and reads each row: "title|info". */
    static String steps(RecyclerView rv) {
        // The RecyclerView is not attached to a window, so it is measured and laid out at a fixed
        // 1080x4000 before its children are read. Only rows that fit that height become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows are joined with commas as "title|info", for example "Listen first|C-100-1  |
            // AUDIO".
            sb.append(i == 0 ? "" : ",").append(((TextView) row.findViewById(R.id.ui_course_steps_list_item_title)).getText())
                    .append('|').append(((TextView) row.findViewById(R.id.ui_course_steps_list_item_info)).getText());
        }
        return sb.toString();
    }

    /** The Send Gifts tab's course list, then the first course's detail screen. */
    Fragment openStarterCourse() {
        Fragment cat = openCatalog();
        cat.getView().findViewById(R.id.view_courses).performClick();
        idleUntil(() -> rows(list(cat)).contains("Course"));
        list(cat).getAdapter().getView(0, null, list(cat)).performClick();
        idleUntil(() -> top(SEND_TAB) instanceof CourseDetailFragment && top(SEND_TAB).getView() != null
                && ((RecyclerView) top(SEND_TAB).getView().findViewById(R.id.ui_course_detail_fragment_courses_rv)).getAdapter() != null);
        return top(SEND_TAB);
    }

    @Test
    public void courseDetailShowsTheIboItsSteps() {
        Fragment course = openStarterCourse();
        assertEquals("Starter Course", ((TextView) course.getView().findViewById(R.id.ui_course_detail_fragment_title)).getText().toString());
        assertEquals("Listen first|C-100-1  |  AUDIO,Watch the tour|C-100-2  |  VIDEO,Read the plan|C-100-3  |  PDF",
                steps(course.getView().findViewById(R.id.ui_course_detail_fragment_courses_rv)));
        // the IBO only sees the steps: a tap opens nothing
        ((RecyclerView) course.getView().findViewById(R.id.ui_course_detail_fragment_courses_rv)).getChildAt(0).performClick();
        // Idles so any click handler would already have run before the top is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // An identity check: if the tap had pushed any screen, the top fragment would differ.
        assertTrue(top(SEND_TAB) == course);
        // The IBO's course detail comes from the endpoint that leaves out media.
        assertTrue(backend().requests.contains("GET /prospect-gifting-app/course/detailWithoutMedia/C-100"));
    }

    @Test
    public void courseGoesToTheProspectPickedOnce() {
        Fragment course = openStarterCourse();
        course.getView().findViewById(R.id.ui_course_detail_fragment_send_bt).performClick();
        pickProspect(SEND_TAB, "501");
        // Waits on the store, where the course is recorded asynchronously, before answering the
        // success dialog.
        idleUntil(() -> prospect("501").has("courses"));
        assertEquals(app.getString(R.string.gift_send), answerDialog(DialogInterface.BUTTON_POSITIVE));
        // Reads IBO 10001's entry in the first stored course's purchased_by. After one send its
        // quantity is 1.
        JsonObject owned = backend().store().getAsJsonArray("courses").get(0).getAsJsonObject()
                .getAsJsonObject("purchased_by").getAsJsonObject("10001");
        assertEquals(1, owned.get("quantity").getAsInt());
        // back on the catalog, which reloads; the same course again to the same prospect is refused
        idleUntil(() -> top(SEND_TAB) instanceof GiftSendHomeFragment && rows(list(top(SEND_TAB))).equals("Starter Course=1,Habits Course=\u221e"));
        Fragment cat = top(SEND_TAB);
        list(cat).getAdapter().getView(0, null, list(cat)).performClick();
        idleUntil(() -> top(SEND_TAB) instanceof CourseDetailFragment && top(SEND_TAB).getView() != null);
        top(SEND_TAB).getView().findViewById(R.id.ui_course_detail_fragment_send_bt).performClick();
        pickProspect(SEND_TAB, "501");
        // The second attempt for the same prospect is refused with a dialog.
        assertEquals("The prospect already has this course", answerDialog(DialogInterface.BUTTON_POSITIVE));
        // The quantity read earlier is still 1, since nothing was sent the second time.
        assertEquals(1, owned.get("quantity").getAsInt());
    }

    /** The rows of the gifts-given list, "sender:title". */
    static String givenRows(ListView lv) {
        // Only items wrapping a GiftHolder are joined and section headers are skipped. The section
        // is the sender's id, giving for example "10001:Morning Habits".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            Object item = lv.getAdapter().getItem(i);
            if (item instanceof SectionListItem && ((SectionListItem) item).getItem() instanceof GiftHolder) {
                sb.append(sb.length() == 0 ? "" : ",").append(((SectionListItem) item).getSection()).append(':')
                        .append(((GiftHolder) ((SectionListItem) item).getItem()).getProductName());
            }
        }
        return sb.toString();
    }

    @Test
    public void giftsGivenAreGroupedBySenderAndWebGiftsResent() {
        BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
        // Web-gift resend is turned on for this test only, and finally turns it off even if an
        // assertion fails.
        config.isResendWebGiftEnabled = true;
        try {
            Fragment given = openGiftHome("602", R.id.ui_gift_home_gifts_given);
            ListView lv = given.getView().findViewById(R.id.ui_gift_given_users_list);
            // Waits until the given-gifts list has rows, since it loads asynchronously.
            idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > 0);
            assertEquals("10001:Morning Habits,10002:Evening Notes", givenRows(lv));
            given.getView().findViewById(R.id.view_videos).performClick();
            idleUntil(() -> givenRows(lv).contains("Product Tour"));
            // The video filter leaves only the one video given.
            assertEquals("10001:Product Tour", givenRows(lv));
            given.getView().findViewById(R.id.view_audios).performClick();
            idleUntil(() -> givenRows(lv).contains("Morning Habits"));
            // The row is built fresh from the adapter, so its resend button reflects the adapter's
            // current data.
            View row = rowOf(lv, "Morning Habits");
            assertEquals(View.VISIBLE, row.findViewById(R.id.ui_gift_resend).getVisibility());
            row.findViewById(R.id.ui_gift_resend).performClick();
            assertTrue(answerDialog(DialogInterface.BUTTON_POSITIVE).startsWith("Kim Lane"));
            Intent sms = next(false, i -> String.valueOf(i.getData()).startsWith("sms:"));
            assertTrue(sms.getStringExtra("sms_body").contains("Morning Habits https://localhost/gift/602/GA-101"));
            // The resend goes through its own endpoint for this IBO and prospect.
            assertTrue(backend().requests.contains("POST /users/10001/prospects/602/resend-gift"));
            // A resend takes nothing from stock: GA-101 stays at 3.
            assertEquals(3, left("GA-101"));
        } finally {
            config.isResendWebGiftEnabled = false;
        }
    }

    /**
     * Builds each row fresh and returns the first whose title text equals the given title,
     * compared with contentEquals. Throws AssertionError when no row matches.
     */
    View rowOf(ListView lv, String title) {
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View row = lv.getAdapter().getView(i, null, lv);
            TextView t = row.findViewById(R.id.ui_row_title);
            if (t != null && title.contentEquals(t.getText())) {
                return row;
            }
        }
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void prospectWhoNeverLoggedInGetsOnlyUnlimitedGiftsAndTheWebGiftMessage() {
        BuildConfigurations config = BuildConfigFactory.getCurrentBuildConfig();
        // Both flags are set before login, so the gift screens read them when they are built.
        config.shouldShowUnlimitedGiftsOnly = true;
        config.shouldShowWebGiftMessageOnSend = true;
        try {
            Fragment cat = openGiftHome("502", R.id.ui_gift_home_send_gift);
            // Opening send for a prospect who never logged in first shows the only-unlimited
            // notice; its text is captured before OK is pressed.
            String only = answerDialog(DialogInterface.BUTTON_POSITIVE);
            assertTrue(only.startsWith(app.getString(R.string.msg_only_unlimited_gift_available)));
            idleUntil(() -> list(cat).getAdapter() != null);
            // Only the unlimited gift remains listed.
            assertEquals("Welcome Message=\u221e", rows(list(cat)));
            list(cat).getAdapter().getView(0, null, list(cat)).performClick();
            idleUntil(() -> top(PROSPECTS_TAB) instanceof GiftSendDetailsFragment && top(PROSPECTS_TAB).getView() != null);
            top(PROSPECTS_TAB).getView().findViewById(R.id.send_gift_button).performClick();
            // The expected text is the not-invited message with its placeholder replaced by the
            // prospect's name. Answering with the negative button declines the send.
            assertEquals(app.getString(R.string.msg_not_invited).replace("PROSPECT-NAME-PLACEHOLDER", "Lee Chen"),
                    answerDialog(DialogInterface.BUTTON_NEGATIVE));
            // No GA-103 gift is stored for this prospect, so declining sent nothing.
            assertTrue(given("502", "GA-103") == null);
        } finally {
            config.shouldShowUnlimitedGiftsOnly = false;
            config.shouldShowWebGiftMessageOnSend = false;
        }
    }
}
