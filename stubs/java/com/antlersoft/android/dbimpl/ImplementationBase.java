// Stand-in for the ImplementationBase class of antlersoft's Android database code generator, not
// that library. It is written from the app's subclasses in com.rensatia.adv.model: each row bean
// moves itself between a Cursor or ContentValues and its fields through these five methods.
package com.antlersoft.android.dbimpl;

import android.content.ContentValues;
import android.database.Cursor;

public abstract class ImplementationBase {

    /** Name of the table the bean is stored in. */
    public abstract String Gen_tableName();

    /** Column positions of the bean's fields in the given cursor, in the bean's own field order. */
    public abstract int[] Gen_columnIndices(Cursor cursor);

    /** Fills the fields from the current cursor row, using positions from Gen_columnIndices. */
    public abstract void Gen_populate(Cursor cursor, int[] columnIndices);

    /** Fills the fields from column values. */
    public abstract void Gen_populate(ContentValues values);

    /** The fields as column values, ready for an insert or update. */
    public abstract ContentValues Gen_getValues();
}
