package com.rensatia.adv.prospects;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAdapterView;

/**
 * Lets Android's own AbsSpinner run in place of Robolectric's, which calls the selection listener
 * from inside every setSelection; Android tells the listener only of a changed selection, after
 * layout, so a listener that sets the selection again (the prospect form's) does not recurse.
 */
@Implements(AbsSpinner.class)
public class RealAbsSpinner extends ShadowAdapterView {
}
