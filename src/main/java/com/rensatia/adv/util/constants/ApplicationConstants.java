/*
 * Groups fixed application values: file extensions, literal string keys, and enums whose constants
 * carry a literal, a number or an Android string resource id. Resource-backed enums store only the
 * id and turn it into text through the shared getString helper, which reads the application
 * context's resources on each call, so their text is looked up at the moment getValue or getValues
 * runs. Two enums take a constructor argument but keep nothing, which leaves only name() and
 * ordinal() usable on them.
 */
package com.rensatia.adv.util.constants;

import com.rensatia.adv.application.ApplicationController;
import com.visionglobalinfo.professional.R;

public class ApplicationConstants {

    /**
     * Six extensions, all lowercase and written without a leading dot.
     */
    public static final String[] SUPPORTED_FILES = {"mp4", "avi", "flv", "mkv", "3gp", "webm"};
    /**
     * replaceAll runs once, during class initialization, removing every space; it does not run
     * again on each read.
     */
    public static final String PASSWORD_PLACEHOLDER = "P A S S W O R D".replaceAll(" ", "");
    /**
     * Declared as CharSequence rather than String, which is the parameter type String.contains
     * accepts.
     */
    public static final CharSequence GMAIL_EXT = "gmail";

    /**
     * Each constant's value equals its own name, for example N21 gives "N21", so getValue and
     * name() return the same text here.
     */
    public enum TenantId {
        LTD("LTD"),
        VG("VG"),
        N21("N21"),
        TG("TG");

        TenantId(String str) {
            this.value = str;
        }

        public String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Values are not derived from names: TAB_DATA maps to "data" and VIDEOS to "Videos", with case
     * kept, so lookups must go through getValue rather than name().
     */
    public enum DiscoverTabConstants {
        TAB_ID("tab_id"),
        DISCOVER_DETAILS("discover_details"),
        CHILD_TABS("child_tabs"),
        TAB_DATA("data"),
        VIDEOS("Videos"),
        DOCUMENT("Documents"),
        TITLE("title"),
        AUDIOS("Audios"),
        IS_ACCESSED_BY_RECOMMENDATION("isAccessByRecommendation");

        DiscoverTabConstants(String str) {
            this.value = str;
        }

        public String value;

        public String getValue() {
            return value;
        }
    }

    /**
     * Stores an Android string resource id, not text; getValue resolves it through getString on
     * every call, so the result follows the resources in effect at that moment.
     */
    public enum SharedConstants {
        SHARED_PROSPECTS(R.string.shared_prospects),
        MY_PROSPECTS(R.string.my_prospects),
        IN_ACTIVE(R.string.in_active_);

        SharedConstants(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    /**
     * Constant names are lowercase, so valueOf needs "prospect" or "customer" exactly; getValue
     * returns the resource text, which need not match the name.
     */
    public enum UserRole {
        prospect(R.string.prospect_enum_value),
        customer(R.string.customer_enum_value);

        UserRole(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    public enum StatesConstants {
        ACTIVE(R.string.active_),
        INACTIVE( R.string.inactive),
        CUSTOMER( R.string.customer);

        StatesConstants(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    /**
     * The number is held boxed as an Integer; OFF maps to 0 and ON to 1, which also equals each
     * constant's ordinal.
     */
    public enum OnOFFStatusConstants {
        OFF(0),
        ON( 1);

        OnOFFStatusConstants(Integer str) {
            this.value = str;
        }

        public Integer value;

        public Integer getValue() {
            return value;
        }
    }

    /**
     * IBO maps to 0 and PROSPECT to 1, matching declaration order.
     */
    public enum MoreTabConstants {
        IBO(0),
        PROSPECT( 1);

        MoreTabConstants(Integer str) {
            this.value = str;
        }

        public Integer value;

        public Integer getValue() {
            return value;
        }
    }

    public enum ShareProspectGroupConstants {
        EMPTY_GROUP_NAME(R.string.empty_group_name),
        VALID_LTD_ID(R.string.valid_ltd_id);

        ShareProspectGroupConstants(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    public enum templates {
        INVITATION_EMAIL(R.string.invitation_email),
        DISCOVER_EMAIL(R.string.discover_email_enum),
        INFO_SESSION_EMAIL(R.string.info_session_email_enum),
        REGISTER_EMAIL(R.string.register_with_ltd_email);

        templates(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    public enum contants {
        NO_INTERNET_CONNECTION(R.string.no_internet);

        contants(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }

    /**
     * The constructor discards its argument, so the listed numbers are not kept; ordinal() is the
     * only index available, and because the constants are declared in order 0 to 9 it equals the
     * listed number, for example SORT_BY_RANK has ordinal 7.
     */
    public enum ProspectListSortoptions {
        SORT_BY_NAME(0),
        SORT_BY_STATUS(1),
        SORT_BY_SHARED(2),
        SORT_BY_LAST_NAME(3),
        SORT_BY_MOST_RECENTLY_ADDED(4),
        SORT_BY_LOGGED_IN(5),
        SORT_BY_PLAYED_VIDEO(6),
        SORT_BY_RANK(7),
        SORT_BY_PROSPECT(8),
        SORT_BY_CUSTOMER(9);

        ProspectListSortoptions(int str) {
        }
    }

    /**
     * Uses a field and accessor named values and getValues rather than value and getValue, so code
     * written against the other resource enums needs those names changed to work with this one.
     */
    public enum ProfileFragmentValidationConstants {
        PHONE_VALIDATION(R.string.phone_validation),
        MOBILE_VALIDATION(R.string.mobile_validation),
        FIRST_NAME_MISSING(R.string.first_name_missing),
        INVALID_EMAIL(R.string.enter_valid_email),
        LAST_NAME_MISSING(R.string.last_name_missing),
        MOBILE_NUMBER_OR_EMAIL_MISSING(R.string.mobile_and_email_required_prospect_profile);

        ProfileFragmentValidationConstants(int str) {
            this.values = str;
        }

        public int values;

        public String getValues() {
            return getString(values);
        }
    }

    /**
     * Follows the same values/getValues naming as the validation enum above.
     */
    public enum DisclosureConstants {
        DISCLOSURE(R.string.disclosure),
        DISCLAIMER(R.string.disclaimer);

        DisclosureConstants(int str) {
            this.values = str;
        }

        public int values;

        public String getValues() {
            return getString(values);
        }
    }

    /**
     * The constructor drops the resource ids passed in, so these constants offer only name() and
     * ordinal(); ALL, for example, has ordinal 4.
     */
    public enum InfoSessionSearchConstants {
        ZIP_CODE(R.string.zip_code),
        CITY_STATE(R.string.city_state),
        HOST(R.string.host),
        SPEAKER(R.string.speaker),
        ALL(R.string.all);

        InfoSessionSearchConstants(int zipCode) {
        }
    }

    /**
     * Each constant resolves its resource text on each getValue call; a new constant needs a
     * matching string resource, since R.string ids must exist at compile time.
     */
    public enum DialogMessages {
        NO_INTERNET(R.string.no_internet_),
        EXIT_HEADER(R.string.exit_header),
        EXIT_APP(R.string.exit_app),
        SAVE_BEFORE_BACK(R.string.save_before_back),
        YES(R.string.yes),
        NO(R.string.no),
        CONNECTINGSERVICE(R.string.connecting_service),
        LOGOUT_HEADER(R.string.logout_header),
        LOGOUT_MESSGAE(R.string.logout_message),
        DELETE_PROSPECT_HEADER(R.string.delete_prospect_header),
        DELETE_PROSPECT_MSG(R.string.delete_prospect_msg),
        CONFIRM_DELETE_HEADER(R.string.confirm_delete_header),
        CONFIRM_DELETE_MSG(R.string.confirm_delete_msg),
        LOADING_PHOTO(R.string.loading_photo),
        LOADING(R.string.loading_),
        SAVING(R.string.saving),
        CREATING(R.string.creating),
        UPDATING(R.string.updating_),
        UPLOADING(R.string.uploading_),
        PROSPECT_EXIST(R.string.prospect_exist),
        DOWNLOAD(R.string.downloading),
        UPLOAD_INTRO_VIDEO(R.string.upload_intro_video),
        UPLOAD_PHOTO_VIDEO(R.string.upload_photo_video),
        UNABLE_UPLOAD_VIDEO(R.string.unable_upload_video),
        LOADING_IMAGE(R.string.loading_image),
        RETRIEVING_PROSPECTS( R.string.retrieving_prospects),
        RETRIEVING_TEMPLATE( R.string.retrieving_template),
        UPDATING_TEMPLATE(R.string.updating_template),
        NAVIGATION_HEADER(R.string.navigation_header),
        NAVIGATIO_APP(R.string.navigation_app),
        RETRIEVING_SPEAKERS( R.string.retrieving_speakers),
        RETRIEVING_INFO_SESSIONS( R.string.retrieving_info_sessions),
        RETRIEVING_INVITED_SESSIONS( R.string.retrieving_invited_sessions),
        RETRIEVING_PROSPECT_STATUS( R.string.retrieving_prospect_status),
        INFO_SESSION_JOINED(R.string.info_session_joined),
        UPDATING_SHARE_GROUP(R.string.updating_share_group),
        CREATE_SHARE_GROUP(R.string.create_share_group_),
        RETRIEVING_DISCOVER_DETAILS( R.string.retrieving_discover_details),
        LOADING_PROSPECTS( R.string.loading_prospects),
        LOADING_GROUPS( R.string.loading_groups),
        JOINING_SESSION(R.string.joining_session),
        SELECT_PROSPECT(R.string.select_prospect),
        LOGGING_INVITATION_TIME(R.string.logging_invitation_time),
        RETRIEVING_GIFTS(R.string.Retrieving_gifts),
        SENDING_GIFT(R.string.sending_gift),
        RETRIEVING_STATISTICS(R.string.retrieving_statistics),

        CHECKING_GIFTS(R.string.checking_gifts),
        GET_SPEAKERS(R.string.get_speakers),
        GET_HOSTS(R.string.get_hosts),
        NETWORK_REQUEST_FAILURE(R.string.network_request_failure),
        SAVING_SETTINGS(R.string.saving_settings),
        STORIES_SETTING_UPDATED_SUCCESS(R.string.stories_settings_updated_success),
        STORIES_SETTING_UPDATED_FAILURE(R.string.stories_setting_update_failure),
        CHAT_DASHBOARD_NETWORK_CONNECTIVITY_ERROR(R.string.chat_dashboard_network_connectivity_error),
        RETRIEVING_COURSES(R.string.Retrieving_courses),
        RETRIEVING_COURSE_DETAIL(R.string.Retrieving_course_detail),
        SENDING_COURSE(R.string.send_course_progress_dialog_msg),
        RESENDING_WEBGIFT(R.string.resending_webgift);

        DialogMessages(int str) {
            this.value = str;
        }

        public int value;

        public String getValue() {
            return getString(value);
        }
    }


    /**
     * Reads the string from the application-wide context held by ApplicationController; Android's
     * Resources.getString throws Resources.NotFoundException for an id with no string, and every
     * resource-backed getValue and getValues here goes through this method.
     */
    public static String getString(int id) {
        return ApplicationController.getAppContext().getResources().getString(id);
    }
}
