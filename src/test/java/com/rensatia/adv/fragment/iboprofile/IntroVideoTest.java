/*
 * Covers the two upload flows behind Profile tab rows: recording an intro video and taking a
 * profile photo. openRow logs in, taps a row and waits for the pushed screen, and shownDialog
 * waits for each dialog in turn. camera acts as the external camera app: it catches the started
 * capture intent, writes a small JPEG under the file name the screen chose, and delivers RESULT_OK
 * back to the activity. The tests then check the PUT request log and the key saved on the stored
 * profile. For the video they also check that the stored key reads back the same bytes.
 */
package com.rensatia.adv.fragment.iboprofile;

import static com.rensatia.adv.activity.HomeTabsTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.rensatia.adv.AppTestBase;
import com.rensatia.adv.activity.IBOMainTabActivity;
import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.fragment.base.ProfilePhotoFragment;
import com.rensatia.adv.util.FileUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Map;

public class IntroVideoTest extends AppTestBase {

    /**
     * Tag of the Profile tab. It is used both to open the tab and to index the activity's per-tab
     * fragment stacks.
     */
    static final String PROFILE = "tab_ibo_profile_identifier";
    /**
     * Set by openRow and used by camera to deliver the capture result, so camera only works after
     * openRow has run.
     */
    IBOMainTabActivity home;

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        LoginTest.freshPush();
        // Grants storage and camera permissions up front so the capture flows do not stop at a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // FileProvider keeps its roots for the process; each test here has a storage folder of its own
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The cache field is private, so it is made accessible, then read as a static field with a
        // null receiver and cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Logs in as IBO 10001 and taps a row of the Profile tab; returns the screen it opens. */
    Fragment openRow(int row) {
        home = (IBOMainTabActivity) loginAs("10001", "ada-pass-1", false);
        open(home, PROFILE).getView().findViewById(row).performClick();
        // Waits until the tab's stack holds exactly two fragments, the Profile screen and the one
        // the row pushed, and the new one has its view. Any other stack size never satisfies the
        // wait.
        idleUntil(() -> home.mStacks.get(PROFILE).size() == 2 && home.mStacks.get(PROFILE).lastElement().getView() != null);
        return home.mStacks.get(PROFILE).lastElement();
    }

    static Dialog shownDialog() {
        // Both checks are needed: getLatestDialog is null before any dialog exists and can still
        // point at a dialog that is no longer showing.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    /** The camera app the screen starts records into the file it was given, and returns. */
    void camera(String action, String fileName) throws Exception {
        // A one-element array lets the lambda store the intent it found, since a lambda can only
        // capture effectively final locals.
        Intent[] camera = new Intent[1];
        // Each call pulls the next started activity, so activities with another action are
        // consumed and skipped until the expected capture intent appears.
        idleUntil(() -> (camera[0] = shadowOf(app).getNextStartedActivity()) != null && action.equals(camera[0].getAction()));
        assertEquals(action, camera[0].getAction());
        // The bytes go where the screen expects its capture: under the private base path, with the
        // file name the fragment exposes. A 40x40 bitmap saved as JPEG at quality 90 supplies
        // them, even for the video case.
        File file = new File(FileUtils.getPrivateFileBasePath(), fileName);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Returns RESULT_OK for the exact intent that was caught, as if the camera app had
        // finished.
        shadowOf(home).receiveResult(camera[0], Activity.RESULT_OK, new Intent());
    }

    @Test
    public void iboRecordsAnIntroVideoWhichIsUploadedAndSet() throws Exception {
        IboCaptureVideo capture = (IboCaptureVideo) openRow(R.id.ibo_intro_video_row);
        capture.getView().findViewById(R.id.ui_intro_video_upload).performClick();
        // legal notice, then the confirmation, then the choice of source
        shownDialog().findViewById(R.id.ui_license_agreement_accept).performClick();
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The source chooser only appears after the confirmation is accepted, so the test waits
        // until the latest dialog contains the record-video option.
        idleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.ui_activity_ibo_record_video) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.ui_activity_ibo_record_video).performClick();
        camera(MediaStore.ACTION_VIDEO_CAPTURE, capture.fileName);

        // The stored key uses the IBO id as both folder and file name, giving "10001/10001.mp4".
        assertTrue(idleUntil(() -> "10001/10001.mp4".equals(BusinessProfileTest.storedProfile("10001").get("video").getAsString())));
        // The request log must hold a PUT whose path ends with the video file name, showing the
        // upload went out.
        assertTrue(backend().requests.stream().anyMatch(r -> r.startsWith("PUT ") && r.endsWith("10001.mp4")));
        assertEquals("10001/10001.mp4", AppPreference.getValue(app, "video"));
        // the key a prospect's player asks for (destination folder, then the video) holds what was uploaded
        JsonObject profile = BusinessProfileTest.storedProfile("10001");
        // The URL is built from the stored destination folder, a slash, and the stored video key,
        // in that order.
        URL prospectsUrl = new URL("https://standin-bucket.s3.amazonaws.com/" + profile.get("intro_video_destination_url").getAsString()
                + "/" + profile.get("video").getAsString());
        try (InputStream in = prospectsUrl.openStream()) {
            // The comparison uses the file on disk, the exact bytes camera wrote, so any change
            // made during upload would fail it.
            assertArrayEquals(Files.readAllBytes(new File(FileUtils.getPrivateFileBasePath(), capture.fileName).toPath()), in.readAllBytes());
        }
    }

    @Test
    public void iboTakesAProfilePhotoWhichIsUploadedAndStored() throws Exception {
        ProfilePhotoFragment photo = (ProfilePhotoFragment) openRow(R.id.ibo_intro_photo_row);
        // The photo button may not be enabled when the screen first shows, so the tap waits for
        // it.
        idleUntil(photo.takeProfilePhotoBtn::isEnabled);
        photo.takeProfilePhotoBtn.performClick();
        // Picks the take-photo option of the dialog the button opens; that option starts the
        // image-capture intent which camera then catches.
        shownDialog().findViewById(R.id.ui_reset_image_dialog_ibo_profile_photo).performClick();
        camera(MediaStore.ACTION_IMAGE_CAPTURE, photo.fileName);

        // the photo lands in S3 and its key is saved on the profile
        assertTrue(idleUntil(() -> "profile-pictures/10001.jpg".equals(BusinessProfileTest.storedProfile("10001").get("picture").getAsString())));
        // The request log records the path with a leading slash, matching the key stored under
        // "picture".
        assertTrue(backend().requests.contains("PUT /profile-pictures/10001.jpg"));
    }
}
