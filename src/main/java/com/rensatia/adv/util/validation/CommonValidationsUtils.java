/*
 * Static helpers for the app's input and display handling: email and phone-number checks, decoding
 * a photo file into a downsampled bitmap turned upright from its EXIF orientation, fitting a
 * TextView's text to a width, and formatting Unix timestamps. Phone checks run through
 * getValidPhoneNumber, then a length limit, then the format regex. The international check hands
 * off to TwilioPhoneLookupUtil, which answers through the listener. The date helpers share one
 * static formatter, and each call sets its time zone first.
 */
package com.rensatia.adv.util.validation;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.media.ExifInterface;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.rensatia.adv.listener.TwilioPhoneLookUpListener;
import com.rensatia.adv.util.DebugHelper;
import com.rensatia.adv.util.TwilioPhoneLookupUtil;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description Used for string validation.
 */
@SuppressLint("SimpleDateFormat")
public class CommonValidationsUtils extends utils.CommonValidationsUtils {

    /**
     * Shared with matcher: isEmail overwrites both on every call, so they hold only the last email
     * checked.
     */
    public static Pattern pattern;
    public static Matcher matcher;
    /**
     * One formatter shared by every date helper here, giving a month/day/year, 12-hour time with
     * AM/PM. Each formatting call sets its time zone on it before use.
     */
    public static final DateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mm:ss a");

    ///@description Returns the content unchanged.
    public static String trimString(String content, int indexTillTrim, boolean isNeedRemoveSpace) {
        if (isEmpty(content)) return content;
        return content;
    }

    ///@description Returns true when text is not null and contains regex email.
    public static Boolean isEmail(final String email) {
        // An empty input is reported as false rather than matched.
        if (!isEmpty(email)) {
            pattern = Pattern.compile("[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}");
            matcher = pattern.matcher(email);
            return matcher.matches();
        } else {
            return false;
        }
    }

    ///@description Returns Correct facing Bitmap for User Profile
    public static Bitmap decodeFile(String photoPath) {
        if (photoPath == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath, options);
        // Width and height are crossed into these names, but both sides shrink together, so only
        // the smaller one decides when halving stops.
        int requiredHeight = options.outWidth;
        int requiredWidth = options.outHeight;
        int scale = 2;
        // Counts halvings until either side would drop below 64. For a 1024x768 image: 512x384,
        // 256x192, 128x96, then 64x48 stops it, leaving scale at 5.
        while (true) {
            if ((requiredHeight / 2) < 64 || (requiredWidth / 2) < 64) {
                break;
            }
            requiredHeight /= 2;
            requiredWidth /= 2;
            scale++;
        }
        BitmapFactory.Options newOptions = new BitmapFactory.Options();
        newOptions.inSampleSize = scale;
        Bitmap bitmap = BitmapFactory.decodeFile(photoPath, newOptions);
        ExifInterface ei = null;
        // If EXIF cannot be read, orientation falls back to normal and the bitmap comes back
        // unrotated.
        try {
            ei = new ExifInterface(photoPath);
        } catch (IOException e) {
            DebugHelper.printException(e);
        }
        int orientation = ei != null
                ? ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                : ExifInterface.ORIENTATION_NORMAL;
        Bitmap rotatedBitmap;
        rotatedBitmap = rotateBitmap(orientation, bitmap, new Matrix());
        return rotatedBitmap;
    }

    /**
     * Only the 90, 180 and 270 orientations rebuild the bitmap; any other value returns the input
     * unchanged. The caller's matrix is modified in place.
     */
    public static Bitmap rotateBitmap(int orientation, Bitmap scaledBitmap, Matrix matrix) {
        if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
            matrix.postRotate(180);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
            matrix.postRotate(90);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
            matrix.postRotate(270);
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        }
        return scaledBitmap;
    }

    // Shrinks the text size down to 32px, then cuts characters and appends "...", until the text fits maxWidth.
    public static void correctWidth(TextView txtNameField, int maxWidth) {
        boolean modifiedString = false;
        Paint mTextPaint = new Paint();
        Rect bounds = new Rect();
        mTextPaint.setTypeface(txtNameField.getTypeface());
        float textSize = txtNameField.getTextSize();
        mTextPaint.setTextSize(textSize);
        String text = txtNameField.getText().toString();
        mTextPaint.getTextBounds(text, 0, text.length(), bounds);
        // Each pass costs one pixel of size until 32 is reached, then one trailing character. For
        // example, a size of 40 takes eight passes before any characters are cut.
        while (bounds.width() > maxWidth) {
            if (textSize > 32.0f) {
                textSize = textSize - 1.0f;
            } else {
                text = text.substring(0, text.length() - 1);
                modifiedString = true;
            }
            mTextPaint.setTextSize(textSize);
            mTextPaint.getTextBounds(text, 0, text.length(), bounds);
            Log.d("textissue", "textsize: " + textSize);
        }
        // The ellipsis is added after the fitting loop, so it is not included in the measured
        // width.
        if (modifiedString) {
            text += "...";
        }
        txtNameField.setText(text);
        txtNameField.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    ///////////////////*********** PHONE NUMBER FORMAT *****///////////////////

    public static boolean isValidPhoneNumberFormat(final String phoneNumber) {
        // A null number counts as valid here; isValidPhoneNumber rejects null before it gets here.
        boolean isValid = true;
        if (phoneNumber != null) {
            // Allows an optional leading plus, then digit runs joined by single hyphens.
            // "+1-555-1234" matches. "555--1234" and a lone "5" do not, since each group needs
            // digits on both sides.
            String expression = "\\+{0,1}([0-9]+?-{0,1}\\d{1,})+?";
            Matcher phoneMatcher = Pattern.compile(expression).matcher(phoneNumber);
            if (!phoneMatcher.matches()) {
                isValid = false;
            }
        }
        return isValid;
    }

    public static void isValidInternationalNumber(String phoneNumber, TwilioPhoneLookUpListener listener) {
        // Only a plus followed by digits goes to the lookup. Anything else, such as "+1-555", is
        // refused at once through the listener.
        Matcher phoneMatcher = Pattern.compile("(\\+)[0-9]+").matcher(phoneNumber);
        if (phoneMatcher.matches()) {
            TwilioPhoneLookupUtil twilioPhoneLookupUtil = new TwilioPhoneLookupUtil(listener);
            twilioPhoneLookupUtil.checkValidPhoneNumberOnTwilioLookup(phoneNumber);
        } else {
            listener.onValidation(false);
        }
    }

    public static String getFormatedDateForInfoSession(String dateValue) {
        return getFormattedDateAccordingToTimeZone(dateValue, TimeZone.getTimeZone("US/Central"));
    }

    /**
     * dateValue is read as seconds since the epoch and scaled to milliseconds. For example, "90"
     * becomes 90000 ms. Empty input yields "N/A", and non-numeric input throws
     * NumberFormatException.
     */
    public static String getFormattedDateAccordingToTimeZone(String dateValue, TimeZone timeZone) {
        String strDate = null;
        if (isEmpty(dateValue)) {
            strDate = "N/A";
        } else {
            dateFormat.setTimeZone(timeZone);
            Long dateLong = Long.valueOf(dateValue);
            if (dateLong != null) {
                Date date = new Date(dateLong * 1000);
                strDate = dateFormat.format(date);
            }
        }
        return strDate;
    }

    public static String getFormatedDateUnixStyle(String dateValue) {
        return getFormattedDateAccordingToTimeZone(dateValue, TimeZone.getDefault());
    }

    /**
     * Reads the string as seconds, like the String formatting helpers.
     */
    public static Date convertStringToDate(String unixTimeString) {
        dateFormat.setTimeZone(TimeZone.getDefault());
        Long dateLong = Long.valueOf(unixTimeString);
        if (dateLong != null) {
            return new Date(dateLong * 1000);
        }
        return null;
    }

    /**
     * Unlike the String overload, this one takes milliseconds directly; zero means no date and
     * gives "N/A".
     */
    public static String getFormatedDateUnixStyle(long dateValue) {
        String strDate = null;
        if (dateValue == 0) {
            strDate = "N/A";
        } else {
            dateFormat.setTimeZone(TimeZone.getDefault());
            Date date = new Date(dateValue);
            strDate = dateFormat.format(date);
        }
        return strDate;
    }

    public static String changeTimeZone(String fromTimeZone, String toTimeZone, String dateValue, String dateFormatFrom, String dateFormatTo) {
        // Create a DateFormatter object for displaying date in specified format.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormatFrom);
        // The text is parsed as a time in fromTimeZone, then printed in toTimeZone using English
        // month and day names.
        formatter.setTimeZone(TimeZone.getTimeZone(fromTimeZone));
        Date date = null;

        try {
            date = formatter.parse(dateValue);
        } catch (ParseException e) {
            DebugHelper.printException(e);
        }

        SimpleDateFormat sdf = new SimpleDateFormat(dateFormatTo, Locale.ENGLISH);
        sdf.setTimeZone(TimeZone.getTimeZone(toTimeZone));
        return sdf.format(date);
    }

    public static String getValidPhoneNumber(String mPhone) {
        if (mPhone != null) {
            // Removes only parentheses, so "(555) 123-4567" becomes "555 123-4567". The remaining
            // space still fails the format regex.
            mPhone = mPhone.replaceAll("[\\(\\)]", "");
        }
        return mPhone;
    }

    public static boolean isValidPhoneNumber(String phoneno) {
        phoneno = getValidPhoneNumber(phoneno);
        boolean isValid = true;
        // The 18-character limit is checked after parentheses are stripped. Hyphens and the plus
        // sign count toward it.
        if (phoneno == null || phoneno.length() > 18) {
            isValid = false;
        } else if (!isValidPhoneNumberFormat(phoneno)) {
            isValid = false;
        }
        return isValid;
    }

}
