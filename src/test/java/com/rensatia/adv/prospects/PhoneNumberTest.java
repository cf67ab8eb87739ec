/*
 * Turns on the international number check, then walks from a prospect's detail screen through the
 * gift screens to sending the first gift. The stored number is not known to the lookup, so the
 * phone number dialog opens. The test enters a malformed number, which is refused with a toast;
 * then a well-formed number the lookup rejects, which leaves the stored cell unchanged; then one
 * it accepts. That last number is saved both in the backend and in the local database before the
 * send goes on and opens an SMS intent with it.
 */
package com.rensatia.adv.prospects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.rensatia.adv.fragment.iboprospects.gifts.GiftHomeFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendDetailsFragment;
import com.rensatia.adv.fragment.iboprospects.gifts.GiftSendHomeFragment;
import com.visionglobalinfo.professional.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * A prospect's number that fails the international check (on, as a build may set it) is corrected
 * in the phone number dialog when a gift is sent to the prospect.
 */
public class PhoneNumberTest extends ProspectsTestBase {

    @Test
    public void badNumberIsUpdatedBeforeAGiftIsSent() {
        // Set first, because the check is applied during the send that follows.
        config().isInternationalNumberValidationEnabled = true;
        openProspects();
        View detail = openDetail("Ivo", "Ivo Nash");
        detail.findViewById(R.id.gift).performClick();
        idleUntil(() -> top() instanceof GiftHomeFragment && top().getView() != null);
        top().getView().findViewById(R.id.ui_gift_home_send_gift).performClick();
        assertTrue(idleUntil(() -> top() instanceof GiftSendHomeFragment && top().getView() != null
                && ((ListView) top().getView().findViewById(R.id.send_gift_ui_list)).getCount() > 0));
        ListView gifts = top().getView().findViewById(R.id.send_gift_ui_list);
        gifts.getAdapter().getView(0, null, gifts).performClick();
        assertTrue(idleUntil(() -> top() instanceof GiftSendDetailsFragment && top().getView() != null));
        top().getView().findViewById(R.id.send_gift_button).performClick();

        // the lookup does not know 5550199: the dialog asks for the number
        assertTrue(idleUntil(() -> shownDialog() != null && shownDialog().findViewById(R.id.ui_phone_number_update_et) != null));
        android.app.Dialog dialog = shownDialog();
        EditText number = dialog.findViewById(R.id.ui_phone_number_update_et);
        number.setText("55-01x");
        dialog.findViewById(R.id.ui_phone_number_update_btn).performClick();
        // Rejected by the dialog itself with a toast, before the lookup request that the next
        // number causes.
        assertEquals("Please enter a valid mobile number.", ShadowToast.getTextOfLatestToast());
        number.setText("+1555012");
        dialog.findViewById(R.id.ui_phone_number_update_btn).performClick();
        assertTrue(idleUntil(() -> backend().requests.contains("GET /v1/PhoneNumbers/+1555012")));
        assertTrue(idleUntil(() -> app.getString(R.string.phone_number_invalid_format_on_gift_send).equals(ShadowToast.getTextOfLatestToast())));
        // A number the lookup refuses is never written to the prospect's record.
        assertEquals("5550199", prospect("534").get("cell").getAsString());

        number.setText("+15125550188");
        dialog.findViewById(R.id.ui_phone_number_update_btn).performClick();
        assertTrue(idleUntil(() -> "+15125550188".equals(prospect("534").get("cell").getAsString())));
        assertTrue(idleUntil(() -> !dialog.isShowing()));
        // The local database copy must match the backend, since the send that follows uses the new
        // number.
        assertTrue(idleUntil(() -> "+15125550188".equals(
                com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl.getProspectInfoFromDB("534", app).getCellNo())));
        // the gift send goes on with the new number
        assertTrue(idleUntil(() -> "Ivo Nash will receive the web gift by text message.".equals(dialogText())));
        confirm();
        // The array lets the lambda keep the intent. Each poll takes the next started activity, so
        // any non-SMS intent started earlier is passed over.
        Intent[] sms = new Intent[1];
        assertTrue(idleUntil(() -> (sms[0] = shadowOf(app).getNextStartedActivity()) != null && "sms".equals(sms[0].getScheme())));
        assertEquals("sms:+15125550188", sms[0].getDataString());
    }
}
