/*
 * Holds the most recent data-manager error, starting at NO_ERROR until a caller sets another.
 */
package com.rensatia.adv.downloadmodule.utilities;

public class DataMangerErrors {

    public ErrorsMessages currentError = ErrorsMessages.NO_ERROR;

    public ErrorsMessages getCurrentError() {
        return currentError;
    }

    public void setCurrentError(ErrorsMessages currentError) {
        this.currentError = currentError;
    }
}
