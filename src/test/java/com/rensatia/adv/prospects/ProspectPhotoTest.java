/*
 * Robolectric test of setting a prospect's photo from the detail screen's picture.
 * ProfilePhotoFragment's "use existing photo" choice starts a GET_CONTENT activity, and pick
 * answers it with a file URI delivered to the home activity. A PDF is refused with a
 * wrong-file-type message, and then a generated JPEG is uploaded. The test then checks the upload
 * request and the key stored on the backend record.
 */
package com.rensatia.adv.prospects;

import static com.rensatia.adv.activity.LoginTest.shownMessage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.rensatia.adv.activity.LoginTest;
import com.rensatia.adv.fragment.base.ProfilePhotoFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Before;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

/** A prospect's photo, picked from the IBO's pictures on the prospect's detail screen. */
public class ProspectPhotoTest extends ProspectsTestBase {

    @Before
    public void freshPushManager() throws ReflectiveOperationException {
        LoginTest.freshPush();
        // Granting storage and camera permissions up front means the photo screen gets them
        // without a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void iboPicksAPhotoForAProspectWhichIsUploadedAndStored() throws Exception {
        openProspects();
        openDetail("Maria", "Maria Alvarez").findViewById(R.id.ivProfilePicture).performClick();
        // The button is pressed only once it is enabled.
        idleUntil(() -> top() instanceof ProfilePhotoFragment && ((ProfilePhotoFragment) top()).takeProfilePhotoBtn.isEnabled());
        ProfilePhotoFragment photo = (ProfilePhotoFragment) top();
        photo.takeProfilePhotoBtn.performClick();
        shownDialog().findViewById(R.id.ui_reset_image_dialog_use_existing_photo).performClick();

        // a document is refused, then a picture is taken
        File document = new File(app.getCacheDir(), "notes.pdf");
        // createNewFile is true only if the file did not exist. An empty file is enough, since it
        // is refused by its type.
        assertTrue(document.createNewFile());
        pick(document);
        assertEquals(app.getString(R.string.wrong_file_type), shownMessage());
        // The message dialog is closed before the photo button is used again.
        shownDialog().dismiss();
        photo.takeProfilePhotoBtn.performClick();
        shownDialog().findViewById(R.id.ui_reset_image_dialog_use_existing_photo).performClick();
        File picture = new File(app.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40×40 bitmap compressed to JPEG gives the pick a real image file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        pick(picture);

        assertTrue(idleUntil(() -> prospect("531").has("profile_picture_s3_url")));
        // The stored key is built from the prospect's pid, 531.
        assertEquals("profile-pictures/prospect_531.jpg", prospect("531").get("profile_picture_s3_url").getAsString());
        assertTrue(backend().requests.contains("PUT /profile-pictures/prospect_531.jpg"));
    }

    /** The picture app the screen starts returns the file the user chose. */
    void pick(File file) {
        // A one-element array lets the lambda keep the intent it found.
        Intent[] gallery = new Intent[1];
        // Other started activities are taken and skipped until a GET_CONTENT one is found.
        assertTrue(idleUntil(() -> (gallery[0] = shadowOf(app).getNextStartedActivity()) != null
                && Intent.ACTION_GET_CONTENT.equals(gallery[0].getAction())));
        shadowOf(home).receiveResult(gallery[0], Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }
}
