package com.peltera.watchface.faceie.watchface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.SparseArray;
import com.google.android.gms.common.api.GoogleApiClient;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Draws the face's complication slots onto a Canvas. Paints, icons and slot geometry live in
 * fields and are reused every frame. Several text paints are shared between slots and resized in
 * place, so their size holds only right after the reset and fit that come before each draw.
 */
public class DrawWatchFace implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private Bitmap stepCounterBitmap;

    /**
     * The last date strings the date paint was fitted to; null until the first fit.
     */
    private String tempDate1, tempDate2;
    private Calendar digitalCalendar;
    private SharedPreferences sharedPrefs;
    private Date date;
    /**
     * tempSteps holds the last step string the step paint was fitted to; null until the first fit.
     */
    private String dateString1, dateString2, tempSteps;

    private int stepsTotal;

    /**
     * drawAmbient picks the reduced ambient drawing; isWidget hides the seconds.
     */
    private boolean drawAmbient, isWidget;

    private int screenWidth;

    /**
     * Slot geometry keyed by slot id 0–5, in pixels. All four arrays are read together for every
     * slot drawn.
     */
    private SparseArray<Float> compHeightArray;
    private SparseArray<Float> compWidthArray;
    private SparseArray<Float> compXCenterArray;
    private SparseArray<Float> compYCenterArray;

    private Paint digitalHourPaint, digitalMinutePaint, digitalSecondsPaint, digitalAmPmPaint;
    private Paint digitalHourOutlinePaint, digitalMinuteOutlinePaint, digitalSecondsOutlinePaint;
    private Paint digitalHourShadowPaint, digitalMinuteShadowPaint, digitalSecondsShadowPaint, digitalAmPmShadowPaint;

    private Paint compRangedValue1Paint, compRangedValue2Paint;
    private Paint weatherTextPaint, weatherBitmapPaint;
    private Paint datePaint;
    private Paint watchBatteryTextPaint, watchBitmapPaint;
    private Paint phoneBatteryTextPaint, phoneBitmapPaint;
    private Paint stepTextPaint;
    private Paint shortcutPaint, shortcutBWPaint, complicationTextPaint, complicationLongTextPaint;

    private String currentTemp;

    private Bitmap weatherIconBitmap;
    private Bitmap watchIconBitmap;
    private Bitmap phoneIconBitmap;

    // Draws one complication slot: 0 digital time, 1 date, 2 watch battery, 3 phone battery,
    // 4 weather, 5 steps. Third-party data is read from "<type>_<text>_..." preference strings.
    private void drawComplications(int compId, Bitmap compIcon, String compType, String compText, Canvas canvas) {

        // Null type or text become "" so the equals and length checks below never meet null.
        if (compType == null)
            compType = "";
        if (compText == null)
            compText = "";

        // All four geometry arrays must hold an entry for compId. SparseArray.get returns null for
        // a missing key, and unboxing that null to float throws NullPointerException. These reads
        // run before the switch, so even an id outside 0–5 needs entries; such an id then draws
        // nothing.
        float compWidth = compWidthArray.get(compId);
        float compHeight = compHeightArray.get(compId);
        float compXCenter = compXCenterArray.get(compId);
        float compYCenter = compYCenterArray.get(compId);

        String finalString = compType + " " + compText;
        switch (compId) {
            case 0:

                // Slot 0 never calls drawCompBackground, in either branch.
                boolean mDigital = sharedPrefs.getBoolean("isThirdPartyCompDigital", false);
                if (!mDigital) {
                    if (sharedPrefs.getBoolean("isDigitalSwitch", true)) {

                        // Calendar and date are set from one timestamp, so hour, minute, second
                        // and AM/PM all belong to the same instant.
                        long now = System.currentTimeMillis();
                        digitalCalendar.setTimeInMillis(now);
                        date.setTime(now);

                        String seconds = formatTwoDigitNumber(digitalCalendar.get(Calendar.SECOND));

                        String hour;
                        if (sharedPrefs.getBoolean("isArmyTimeSwitch", false))
                            hour = formatTwoDigitNumber(digitalCalendar.get(Calendar.HOUR_OF_DAY));
                        else {
                            // Calendar.HOUR runs 0–11, so noon and midnight arrive as 0 and are
                            // shown as 12. The 12-hour value is not zero-padded: nine o'clock is
                            // "9", while the 24-hour branch gives "09".
                            String amString = String.valueOf(digitalCalendar.get(Calendar.HOUR));
                            if (amString.equals("0"))
                                amString = "12";
                            hour = amString;
                        }

                        String minute = formatTwoDigitNumber(digitalCalendar.get(Calendar.MINUTE));
                        String mainString = hour + ":" + minute;

                        // Layers go shadow, then fill, then outline, so the outline always ends up
                        // on top. Each shadow call appears twice at the same spot. With a
                        // translucent shadow paint the second pass composites over the first and
                        // comes out denser, so removing one changes the look.
                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourShadowPaint);
                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourShadowPaint);
                        // Minute digits are placed one by one at fixed fractions of the screen
                        // width rather than from compXCenter, so moving the slot does not move
                        // them. substring(0, 1) and substring(1) assume formatTwoDigitNumber
                        // returns exactly two characters.
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);

                        // Ambient frames leave out the fill and keep only shadow and outline.
                        if (!drawAmbient) {
                            canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourPaint);
                            canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinutePaint);
                            canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinutePaint);
                        }

                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourOutlinePaint);
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteOutlinePaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteOutlinePaint);

                        // Seconds follow the stored inAmbientMode flag rather than drawAmbient,
                        // and never appear on a widget. They sit on the hour baseline (hour text
                        // size * 0.345) so they line up with the hour digits.
                        if (!sharedPrefs.getBoolean("inAmbientMode", false) && !isWidget) {
                            canvas.drawText(seconds.substring(0, 1), screenWidth * 0.54f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsShadowPaint);
                            canvas.drawText(seconds.substring(0, 1), screenWidth * 0.54f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsShadowPaint);
                            canvas.drawText(seconds.substring(0, 1), screenWidth * 0.54f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsPaint);
                            canvas.drawText(seconds.substring(0, 1), screenWidth * 0.54f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsOutlinePaint);

                            canvas.drawText(seconds.substring(1), screenWidth * 0.59f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsShadowPaint);
                            canvas.drawText(seconds.substring(1), screenWidth * 0.59f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsShadowPaint);
                            canvas.drawText(seconds.substring(1), screenWidth * 0.59f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsPaint);
                            canvas.drawText(seconds.substring(1), screenWidth * 0.59f, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalSecondsOutlinePaint);
                        }

                        // The AM/PM marker appears only in 12-hour mode and has no outline pass.
                        if (!sharedPrefs.getBoolean("isArmyTimeSwitch", false)) {
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmShadowPaint);
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmShadowPaint);
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmPaint);
                        }
                    }
                } else {

                    // Third-party data for this slot is read from COMPLICATION_DIGITAL_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_DIGITAL_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    // -1 is the "no value" marker for all three numbers. A real current value of
                    // -1 is therefore taken as absent, and the slot falls through to the text
                    // branch.
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    // The stored record splits on "_" into seven fields: [0] icon flag, [1] main
                    // text, [2] second text, [3] current value, [4] range minimum, [5] range
                    // maximum, [6] long-text flag. A record with fewer than seven fields keeps the
                    // caller's type and text and leaves every number at -1. An empty or absent
                    // preference splits to one field, so it takes this path. A text that itself
                    // contains "_" shifts every later field.
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        // Float.parseFloat throws NumberFormatException on a non-numeric field.
                        // Nothing here catches it, so one malformed record stops the whole frame
                        // from drawing.
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        // Turns the maximum into the width of the range. With min 20 and max 120
                        // the width is 100; with min -50 and max 50 it is also 100. A minimum of
                        // exactly -1 counts as "no range" and leaves the maximum as stored.
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    // With the icon flag set, the icon comes from getIcon for this slot. Otherwise
                    // the icon passed in is used, which may be null.
                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    // Branch order sets precedence: small image, then icon, then long text, then
                    // ranged value, then plain text. Both image branches need an icon. Without
                    // one, a "TYPE-SMALL-IMAGE" or "TYPE-ICON" type falls through to the later
                    // branches and can end up drawn as text.
                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        if (drawIcon != null) {
                            float height = screenWidth * 0.19804952f;
                            Bitmap scaledBitmap = null;
                            // A second field of "1" draws the image at full height; anything else
                            // uses 75%. On a 400 px screen, 0.19804952 * 400 is about 79 px, or
                            // about 59 px at 75%.
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            // Ambient frames draw the image with shortcutBWPaint instead of
                            // shortcutPaint.
                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.0f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            // The result is read at indexes 0, 1 and 2 below, so setLongText must
                            // return at least three entries.
                            ArrayList<String> array = setLongText(compId, hourType);

                            // complicationLongTextPaint is shared by every slot, so its alignment
                            // is set again here before drawing centred on compXCenter.
                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.5f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.1f, watchBitmapPaint);

                                // With an icon, long text gets at most two lines and the third
                                // entry is not drawn.
                                if (array.get(1) != "") {

                                    // The shared paint is reset before each fit, so a size left by
                                    // another slot or an earlier frame does not carry over.
                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.6f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                // Without an icon, up to three lines are drawn.
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    // Three lines sit at -0.7, 0.35 and 1.4 text sizes from the
                                    // centre, 1.05 text sizes apart.
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.4f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.3f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.9f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        // The bar is drawn only on API 21 and later. Older devices show just the
                        // icon and text.
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Length in pixels of the filled part of the bar. With compWidth 200,
                            // a range width of 100 and a value of 25, it is 200 / 100 * 25 = 50
                            // px. A range width of 0 makes this float division give Infinity or
                            // NaN.
                            float rangedValueSweepAngle = compWidth / rightValue * rawValue;
                            // The empty track is left out in ambient mode, so only the filled part
                            // shows.
                            if (!drawAmbient)
                                canvas.drawLine(compXCenter - compWidth / 2, compYCenter + compHeight * 0.4f, compXCenter + compWidth / 2, compYCenter + compHeight * 0.4f, compRangedValue1Paint);
                            canvas.drawLine(compXCenter - compWidth / 2, compYCenter + compHeight * 0.4f, compXCenter - compWidth / 2 + rangedValueSweepAngle, compYCenter + compHeight * 0.4f, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.5f, true);
                            resetTextPaint(complicationTextPaint, 95, 30);
                            // The text is fitted to the width left beside the icon and placed
                            // right of centre. The icon is then placed left of the measured text,
                            // so measureText has to run after the fit.
                            resizePaintTextSize(hourType, (float) (compWidth - scaledBitmap.getWidth()), complicationTextPaint);
                            canvas.drawText(hourType, compXCenter + scaledBitmap.getWidth() * 0.55f, compYCenter + complicationTextPaint.getTextSize() * 0.07f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - complicationTextPaint.measureText(hourType) * 0.55f - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 0.8f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 95, 30);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType + " " + hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.07f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {
                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.5f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.1f, watchBitmapPaint);
                            resetTextPaint(complicationTextPaint, 95, 30);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            // Both fits run on the one paint before either draw, so both lines
                            // come out at whatever size the paint holds after the second fit.
                            resetTextPaint(complicationTextPaint, 95, 30);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }
                    }
                }
                break;
            case 1:

                boolean mDate = sharedPrefs.getBoolean("isThirdPartyCompDate", false);
                if (!mDate) {
                    if (sharedPrefs.getBoolean("isDateSwitch", true)) {
                        drawCompBackground(canvas, compId);

                        // setDateStrings fills dateString1 and dateString2, which are read
                        // straight after.
                        setDateStrings();

                        // tempDate1 and tempDate2 hold the last strings the paint was fitted to,
                        // so the reset and fit run only when a string changes. Both start null,
                        // and equals(null) is false, so the first frame always fits.
                        if (!dateString1.equals(tempDate1) || !dateString2.equals(tempDate2))
                            resetTextPaint(datePaint, 66, 19);

                        // Both strings are fitted on the one datePaint, and each fit starts from
                        // the size the previous call left.
                        if (!dateString1.equals(tempDate1)) {
                            resizePaintTextSize(dateString1, compWidth, datePaint);
                            tempDate1 = dateString1;
                        }
                        if (!dateString2.equals(tempDate2)) {
                            resizePaintTextSize(dateString2, compWidth, datePaint);
                            tempDate2 = dateString2;
                        }

                        canvas.drawText(dateString1, compXCenter, compYCenter - datePaint.getTextSize() * 0.3f, datePaint);
                        canvas.drawText(dateString2, compXCenter, compYCenter + datePaint.getTextSize() * 0.9f, datePaint);
                    }
                } else {

                    // Same seven-field record as the other slots, read from
                    // COMPLICATION_DATE_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_DATE_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        // Slots 1 to 5 draw their background only inside a branch that draws
                        // content. A record that matches no branch leaves the slot fully blank.
                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            // On a 400 px screen, 0.2700675 * 400 is about 108 px, or about 81 px
                            // at 75%.
                            float height = screenWidth * 0.2700675f;
                            Bitmap scaledBitmap = null;
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.75f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            drawCompBackground(canvas, compId);

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.3f, weatherBitmapPaint);

                                if (array.get(1) != "") {

                                    // Slots 1 to 5 reset the long-text paint with 80, 16, where
                                    // slot 0 uses 95, 30.
                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    // Three lines sit at -0.5, 0.35 and 1.2 text sizes from the
                                    // centre, 0.85 text sizes apart.
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.5f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.2f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        drawCompBackground(canvas, compId);

                        // Canvas.drawArc with four float bounds instead of a RectF exists only
                        // from API 21. Older devices skip the ring and show just the icon and
                        // text.
                        if (Build.VERSION.SDK_INT >= 21) {
                            // Sweep in degrees on a 340-degree track. A range width of 100 and a
                            // value of 25 give 340 / 100 * 25 = 85 degrees. A value above the
                            // range sweeps past the end of the track.
                            float rangedValueSweepAngle = 340 / rightValue * rawValue;
                            // Canvas puts 0 degrees at 3 o'clock and turns clockwise. Starting at
                            // -80 and sweeping 340 ends at 260, i.e. -100, which leaves a
                            // 20-degree gap centred on 12 o'clock. Both axes of the bounds come
                            // from compWidth, so the ring is a circle 1.1 * compWidth across
                            // whatever the slot height.
                            if (!drawAmbient)
                                canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, 340, false, compRangedValue1Paint);
                            canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, rangedValueSweepAngle, false, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.0f, weatherBitmapPaint);
                            // Fitting to 0.90 * compWidth keeps the text narrower than the ring,
                            // which is 1.1 * compWidth across.
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                            // The icon is drawn after the text but placed above the centre, so the
                            // two do not share a baseline.
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.2f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.2f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                        }
                    }
                }
                break;
            case 2:

                boolean mWatchComp = sharedPrefs.getBoolean("isThirdPartyCompWatch", false);
                if (!mWatchComp) {
                    // The battery, phone, weather and step slots default to off when their switch
                    // was never stored; digital and date default to on.
                    if (sharedPrefs.getBoolean("isWatchSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        // The battery level is drawn as stored, and "100%" is shown when the key
                        // is absent.
                        canvas.drawText(sharedPrefs.getString("watchBattery", "100%"), compXCenter, compYCenter + watchBatteryTextPaint.getTextSize() * 0.8f, watchBatteryTextPaint);
                        // watchIconBitmap must be loaded before this slot is switched on, since
                        // getWidth on null throws.
                        canvas.drawBitmap(watchIconBitmap, compXCenter - watchIconBitmap.getWidth() / 2, compYCenter - watchIconBitmap.getHeight() * 1.1f, watchBitmapPaint);
                    }
                } else {

                    // Same seven-field record as the other slots, read from
                    // COMPLICATION_WATCH_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_WATCH_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        // Range width as in the other slots: min 10, max 60 gives 50.
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            // On a 400 px screen, 0.2048012 * 400 is about 82 px, or about 61 px
                            // at 75%.
                            float height = screenWidth * 0.2048012f;
                            Bitmap scaledBitmap = null;
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.75f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            drawCompBackground(canvas, compId);

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.3f, weatherBitmapPaint);

                                if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.5f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.2f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        drawCompBackground(canvas, compId);

                        if (Build.VERSION.SDK_INT >= 21) {
                            // Same 340-degree track as the date slot: a range width of 50 and a
                            // value of 10 give 68 degrees.
                            float rangedValueSweepAngle = 340 / rightValue * rawValue;
                            if (!drawAmbient)
                                canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, 340, false, compRangedValue1Paint);
                            canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, rangedValueSweepAngle, false, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.0f, weatherBitmapPaint);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.2f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.2f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                        }
                    }
                }

                break;
            case 3:

                boolean mPhone = sharedPrefs.getBoolean("isThirdPartyCompPhone", false);
                if (!mPhone) {
                    // The phone level comes from the stored phoneBattery string, and "100%" is
                    // shown when the key is absent.
                    if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        canvas.drawText(sharedPrefs.getString("phoneBattery", "100%"), compXCenter, compYCenter + phoneBatteryTextPaint.getTextSize() * 0.8f, phoneBatteryTextPaint);
                        // phoneIconBitmap must be loaded before this slot is switched on.
                        canvas.drawBitmap(phoneIconBitmap, compXCenter - phoneIconBitmap.getWidth() / 2, compYCenter - phoneIconBitmap.getHeight() * 1.1f, phoneBitmapPaint);
                    }
                } else {

                    // Same seven-field record as the other slots, read from
                    // COMPLICATION_PHONE_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_PHONE_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            // Same image height as the watch slot: about 82 px on a 400 px screen.
                            float height = screenWidth * 0.2048012f;
                            Bitmap scaledBitmap = null;
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.75f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            drawCompBackground(canvas, compId);

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.3f, weatherBitmapPaint);

                                if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.5f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.2f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        drawCompBackground(canvas, compId);

                        if (Build.VERSION.SDK_INT >= 21) {
                            // A value equal to the range width sweeps the full 340 degrees.
                            float rangedValueSweepAngle = 340 / rightValue * rawValue;
                            if (!drawAmbient)
                                canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, 340, false, compRangedValue1Paint);
                            canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, rangedValueSweepAngle, false, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.0f, weatherBitmapPaint);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.2f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.2f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                        }
                    }
                }
                break;
            case 4:

                boolean mWeatherComp = sharedPrefs.getBoolean("isThirdPartyCompWeather", false);
                if (!mWeatherComp) {
                    if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        // currentTemp is drawn as it is; weatherIconBitmap must be loaded before
                        // this slot is switched on.
                        canvas.drawText(currentTemp, compXCenter, compYCenter + weatherTextPaint.getTextSize() * 0.8f, weatherTextPaint);
                        canvas.drawBitmap(weatherIconBitmap, compXCenter - weatherIconBitmap.getWidth() / 2, compYCenter - weatherIconBitmap.getHeight() * 1.1f, weatherBitmapPaint);
                    }
                } else {

                    // Same seven-field record as the other slots, read from
                    // COMPLICATION_WEATHER_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_WEATHER_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            // Same image height as the date slot: about 108 px on a 400 px screen.
                            float height = screenWidth * 0.2700675f;
                            Bitmap scaledBitmap = null;
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.75f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            drawCompBackground(canvas, compId);

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.3f, weatherBitmapPaint);

                                if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.5f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.2f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        drawCompBackground(canvas, compId);

                        if (Build.VERSION.SDK_INT >= 21) {
                            // A value of 0 sweeps nothing, so in ambient mode, where the track is
                            // skipped, the ring disappears.
                            float rangedValueSweepAngle = 340 / rightValue * rawValue;
                            if (!drawAmbient)
                                canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, 340, false, compRangedValue1Paint);
                            canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, rangedValueSweepAngle, false, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.0f, weatherBitmapPaint);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.2f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.2f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                        }
                    }
                }

                break;
            case 5:

                boolean mStep = sharedPrefs.getBoolean("isThirdPartyCompStep", false);
                if (!mStep) {
                    if (sharedPrefs.getBoolean("isStepSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        // The step total is read fresh every frame; 0 is used when nothing has
                        // been stored.
                        stepsTotal = sharedPrefs.getInt("stepsTotal", 0);

                        // Grouping follows the default locale: 12345 becomes "12,345" in an
                        // English locale and "12.345" in a German one.
                        String stepsString = NumberFormat.getNumberInstance(Locale.getDefault()).format(stepsTotal);


                        // The paint is reset and refitted only when the shown string changes.
                        // tempSteps starts null, so the first frame always fits.
                        if (!stepsString.equals(tempSteps)) {
                            resetTextPaint(stepTextPaint, 90, 22);
                            resizePaintTextSize(stepsString, compWidthArray.get(compId), stepTextPaint);
                            tempSteps = stepsString;
                        }

                        canvas.drawText(stepsString, compXCenter, compYCenter + stepTextPaint.getTextSize() * 0.8f, stepTextPaint);
                        // stepCounterBitmap must be loaded before this slot is switched on.
                        canvas.drawBitmap(stepCounterBitmap, compXCenter - stepCounterBitmap.getWidth() / 2, compYCenter - stepCounterBitmap.getHeight() * 1.1f, weatherBitmapPaint);
                    }
                } else {

                    // Same seven-field record as the other slots, read from
                    // COMPLICATION_STEP_DATA.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_STEP_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[6]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[3]);
                        leftValue = Float.parseFloat(complicationDataSplit[4]);
                        rightValue = Float.parseFloat(complicationDataSplit[5]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            float height = screenWidth * 0.2700675f;
                            Bitmap scaledBitmap = null;
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.75f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        if (hourType.length() >= 1) {

                            drawCompBackground(canvas, compId);

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.3f, weatherBitmapPaint);

                                if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.8f, complicationLongTextPaint);
                                }
                            } else {
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.5f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                    canvas.drawText(array.get(2), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 1.2f, complicationLongTextPaint);

                                } else if (array.get(1) != "") {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter - complicationLongTextPaint.getTextSize() * 0.2f, complicationLongTextPaint);
                                    canvas.drawText(array.get(1), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.7f, complicationLongTextPaint);

                                } else {

                                    resetTextPaint(complicationLongTextPaint, 80, 16);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    canvas.drawText(array.get(0), compXCenter, compYCenter + complicationLongTextPaint.getTextSize() * 0.35f, complicationLongTextPaint);
                                }
                            }
                        }

                    } else if (rawValue != -1) {

                        drawCompBackground(canvas, compId);

                        if (Build.VERSION.SDK_INT >= 21) {
                            // Sweep as in the other ring slots: a range width of 200 and a value
                            // of 50 give 85 degrees.
                            float rangedValueSweepAngle = 340 / rightValue * rawValue;
                            if (!drawAmbient)
                                canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, 340, false, compRangedValue1Paint);
                            canvas.drawArc(compXCenter - compWidth * 0.55f, compYCenter - compWidth * 0.55f, compXCenter + compWidth * 0.55f, compYCenter + compWidth * 0.55f, -80, rangedValueSweepAngle, false, compRangedValue2Paint);
                        }

                        if (isIcon)
                            drawIcon = getIcon(compId);
                        else if (compIcon != null)
                            drawIcon = compIcon;
                        else
                            drawIcon = null;

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.0f, weatherBitmapPaint);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth * 0.90f, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth * 0.90f, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.3f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.9f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.8f, true);
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.2f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 90, 25);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            resizePaintTextSize(hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter - complicationTextPaint.getTextSize() * 0.2f, complicationTextPaint);
                            canvas.drawText(hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.8f, complicationTextPaint);
                        }
                    }
                }
                break;

        }
    }

}
