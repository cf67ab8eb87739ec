/*
 * Binds one row of a notification list and handles the invite action that some rows offer. The
 * constructor looks up the row's views, and adjustIcon then fills them from the NotificationModel
 * held by a SectionListItem. It sets the date text, a bold prospect name with the message, a role
 * icon, an optional invite button and a category icon. Tapping the invite button runs
 * loadTabAndOpenInvitationFragment, which checks the prospect id, switches the host activity to
 * the prospect tab and pushes an invitation screen there. showNoNotificationText and
 * hideNoNotificationText swap the row between an empty-list message and its normal content.
 */
package com.rensatia.adv.holder;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.rensatia.adv.activity.DefaultTabActivity;
import com.rensatia.adv.fragment.iboprospects.newprospect.InvitationFragment;
import com.rensatia.adv.model.SectionListItem;
import com.rensatia.adv.model.analytics.NotificationModel;
import com.rensatia.adv.serviceprovider.impl.ProspectsForIboServiceImpl;
import com.rensatia.adv.util.AnalyticsConstants;
import com.rensatia.adv.util.DateTimeUtils;
import com.rensatia.adv.util.DialogUtils;
import com.rensatia.adv.util.LPUtility;
import com.rensatia.adv.util.StringUtils;
import com.rensatia.adv.util.common.AppPreference;
import com.rensatia.adv.util.config.buildconfig.BuildConfigFactory;
import com.rensatia.adv.util.constants.ApplicationConstants;
import com.visionglobalinfo.professional.R;

public class NotificationListViewHolder extends BaseViewHolder {

    public ImageView icon;
    public TextView date, message;
    public Button inviteBtn;
    public TextView noNotificationTextView;
    public ImageView userType;


    /**
     * Used for strings, dialogs and navigation; the navigation methods cast it to
     * DefaultTabActivity, so it must be that activity whenever the invite button can be tapped.
     */
    public Context context;

    public NotificationListViewHolder(View itemView, Context context) {
        initComponents(itemView);
        this.context = context;
    }

    @Override
    public void initComponents(View view) {
        date = (TextView) view.findViewById(R.id.ui_notification_notify_time);
        message = (TextView) view.findViewById(R.id.ui_notification_notify_message);
        icon = (ImageView) view.findViewById(R.id.ui_notification_notify_icon);
        inviteBtn = (Button) view.findViewById(R.id.ui_notification_invite_btn);
        noNotificationTextView = (TextView) view.findViewById(R.id.no_notification_textview);
        userType = (ImageView) view.findViewById(R.id.user_type);
    }

    /**
     * Turns the row into the empty-list placeholder: the invite button and the four content views
     * are hidden, and the placeholder string is shown in bold through an HTML b tag.
     */
    public void showNoNotificationText() {
        noNotificationTextView.setVisibility(View.VISIBLE);
        inviteBtn.setVisibility(View.GONE);
        noNotificationTextView.setText(Html.fromHtml("<b>" + context.getString(R.string.no_notification_text) + "</b>"));
        changeViewsVisibility(View.GONE);
    }

    /**
     * Restores the content views but leaves the invite button alone, since adjustIcon sets that
     * button on each bind. It also makes userType visible even when the customer feature is off,
     * and adjustIcon is what hides it again in that case.
     */
    public void hideNoNotificationText() {
        noNotificationTextView.setVisibility(View.GONE);
        changeViewsVisibility(View.VISIBLE);
    }

    /**
     * Applies one visibility value to the icon, message, date and role icon together; the callers
     * handle the invite button and placeholder text themselves.
     */
    public final void changeViewsVisibility(int visibility) {
        icon.setVisibility(visibility);
        message.setVisibility(visibility);
        date.setVisibility(visibility);
        userType.setVisibility(visibility);
    }

    public final void setIcon(final int drawable) {
        icon.setImageResource(drawable);
    }

    public final void setUserRoleIcon(final int drawable) {
        userType.setImageResource(drawable);
    }

    /**
     * Does nothing when the item or its model is null, so the row keeps whatever it showed before.
     * The item's payload must be a NotificationModel, or the cast throws.
     */
    public void adjustIcon(SectionListItem sectionListItem) {
        if (sectionListItem != null) {
            final NotificationModel model = (NotificationModel) sectionListItem.getItem();
            if (model != null) {

                // The long time stamp goes to DateTimeUtils as its decimal string, so 1234 becomes
                // "1234".
                String timeStamp = "" + model.getTimeStampLong();
                String messageText = "";
                // An empty message is used as is; any other message goes through
                // StringUtils.capitalizeFirstLetterOfString first.
                if (model.getMessage().isEmpty()) {
                    messageText = model.getMessage();
                } else {
                    messageText = StringUtils.capitalizeFirstLetterOfString(model.getMessage());
                }
                String dateText = DateTimeUtils.convertTimeToDate(timeStamp);
                date.setText(dateText);
                // The prospect name is wrapped in b tags and joined to the message with " - ", so
                // name X and message Y render as a bold X followed by " - Y".
                message.setText(Html.fromHtml("<b>" + model.getProspectName() + "</b>" + " - " + messageText));
                // Reset on every bind so a reused row does not keep a button shown for an earlier
                // item; the web gift check below may show it again.
                inviteBtn.setVisibility(View.GONE);

                // With the customer feature on, the role icon is shown. A user type equal to the
                // customer enum name, "customer", gives the customer icon; a null or any other
                // value gives the prospect icon.
                if (BuildConfigFactory.getCurrentBuildConfig().isCustomerFeatureEnabled()) {
                    userType.setVisibility(View.VISIBLE);
                    if(model.getUserType() == null){
                        setUserRoleIcon(R.drawable.ic_prospect);
                    }else {
                        if (model.getUserType().equals(ApplicationConstants.UserRole.customer.name())) {
                            setUserRoleIcon(R.drawable.ic_customer);
                        } else {
                            setUserRoleIcon(R.drawable.ic_prospect);
                        }
                    }

                }else{
                    userType.setVisibility(View.GONE);
                }

                // Both the build flag and the notification must qualify: its type must equal
                // CATEGORY_WEB_GIFTS and its sub type must be non-null.
                if (BuildConfigFactory.getCurrentBuildConfig().isInviteButtonForWebGiftsEnabled()) {
                    // Web gift notifications of sub types 1, 2 and 3 show an "Invite" button.
                    if (AnalyticsConstants.CATEGORY_WEB_GIFTS.equals(model.getType()) && model.getSubType() != null
                            && (model.getSubType().equals(1L) || model.getSubType().equals(2L) || model.getSubType().equals(3L))) {
                        // The listener captures this model, so a tap opens the invitation for the
                        // notification bound at that time.
                        inviteBtn.setVisibility(View.VISIBLE);
                        inviteBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                loadTabAndOpenInvitationFragment(model);
                            }
                        });
                    }
                }

                // Types are tested in order and the first match picks the icon. The gifts tab and
                // web gifts categories share one icon, "Courses" is matched as a literal string,
                // and a null or unmatched type falls back to the generic app icon.
                if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_CHAT)) {
                    setIcon(R.drawable.icon_chat_notification);
                } else if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_WELCOME_VIDEO)) {
                    setIcon(R.drawable.icon_introvideo_notification);
                } else if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_WELCOME_AUDIO)) {
                    setIcon(R.drawable.icon_introaudio_notification);
                } else if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_INFO_SESSION_TAB)) {
                    setIcon(R.drawable.icon_infosession_notification);
                } else if (model.getType() != null && (model.getType().equals(AnalyticsConstants.CATEGORY_GIFTS_TAB) || model.getType().equals(AnalyticsConstants.CATEGORY_WEB_GIFTS))) {
                    setIcon(R.drawable.icon_gifts_notification);
                } else if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_SUCCESS_STORIES)) {
                    setIcon(R.drawable.success_stories);
                } else if (model.getType() != null && model.getType().equals(AnalyticsConstants.CATEGORY_DISCOVER_TAB)) {
                    setIcon(R.drawable.icon_discover_notification);
                } else if (model.getType() != null && model.getType().equals("Courses")) {
                    setIcon(R.drawable.courses_dashboard_icon);
                } else {
                    setIcon(R.drawable.icon_app_notification);
                }
            }
        }
    }

    /**
     * Keeps only the digits of the prospect id, so "P-0042" becomes "0042". An id with no digits
     * shows an invalid-id toast, and a digit id missing from the local prospect database shows an
     * error dialog. Otherwise a preference flag is saved, the prospect tab is selected and the
     * invitation screen is opened.
     */
    public final void loadTabAndOpenInvitationFragment(NotificationModel notification) {
        String prospectId = notification.getProspectId().replaceAll("\\D+", "");
        if (!prospectId.isEmpty()) {
            if (ProspectsForIboServiceImpl.getProspectInfoFromDB(prospectId, context) != null) {
                // Stores true under the key is_invite_from_dashhoard before navigating; the key is
                // spelled exactly as written here.
                AppPreference.saveData(context, true, "is_invite_from_dashhoard");
                setCurrentTab();
                openInvitationFragment(prospectId);
            } else {
                LPUtility.showDialogMessage(context, context.getString(R.string.error_message_invite_prospect));
            }
        } else {
            DialogUtils.showToast(context, context.getString(R.string.invalid_prospect_id_or_test_id));
        }
    }

    /**
     * Switches to the prospect tab only when another tab is current, so an already selected tab is
     * not set again.
     */
    public final void setCurrentTab() {
        DefaultTabActivity tabActivity = ((DefaultTabActivity) context);
        if (!tabActivity.getmTabHost().getCurrentTabTag().equals("tab_ibo_prospect_identifier")) {
            tabActivity.getmTabHost().setCurrentTabByTag("tab_ibo_prospect_identifier");
        }
    }

    /**
     * Pops fragments from the stack of the tab named by getmCurrentTab until one remains. It then
     * pushes a new InvitationFragment onto the prospect tab, carrying the digit-only id under the
     * key PROSPECT_ID.
     */
    public final void openInvitationFragment(String prospectId) {
        DefaultTabActivity tabActivity = ((DefaultTabActivity) context);
        if (tabActivity.getmStacks().get(tabActivity.getmCurrentTab()).size() > 1) {
            while (tabActivity.getmStacks().get(tabActivity.getmCurrentTab()).size() > 1) {
                ((DefaultTabActivity) context).popFragments();
            }
        }
        Bundle bundle = new Bundle();
        bundle.putString("PROSPECT_ID", prospectId);
        Fragment invitationFragment = new InvitationFragment();
        invitationFragment.setArguments(bundle);
        tabActivity.pushFragments("tab_ibo_prospect_identifier", invitationFragment, true, true);
    }
}
