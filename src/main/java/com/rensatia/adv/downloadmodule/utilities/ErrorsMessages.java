package com.rensatia.adv.downloadmodule.utilities;

import com.rensatia.adv.downloadmodule.R;

/**
 * Errors of the download module. Each constant carries the string resource that tells the user
 * about it, read through value().
 */
public enum ErrorsMessages {

    NO_ERROR(R.string.error_msg_no_error),
    NETWORK_NO_AVILABLE(R.string.error_msg_network_not_available),
    FILE_NOT_FOUND(R.string.error_msg_file_not_found),
    VERY_OLD_FILE_NOT_DECRYPTED(R.string.error_msg_very_old_file_not_decrypted);

    public int value;

    ErrorsMessages(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }
}
