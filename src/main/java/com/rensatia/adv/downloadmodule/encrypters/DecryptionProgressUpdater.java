/*
 * Callbacks for AsyncDecryptFile: clamped percentages during work, one message code at the end.
 */
package com.rensatia.adv.downloadmodule.encrypters;

public interface DecryptionProgressUpdater {

    void updateProgress(int percentage);

    void updateStatus(int whichMessage);
}
