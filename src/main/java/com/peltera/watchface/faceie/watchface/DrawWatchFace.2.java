package com.peltera.watchface.faceie.watchface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Typeface;
import android.text.format.Time;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.utils.PelteraData;
import com.google.android.gms.common.api.GoogleApiClient;
import java.util.Calendar;
import java.util.Date;

/**
 * Holds the paints, typefaces, calendars and offscreen bitmap used to draw the face, and receives
 * GoogleApiClient connection callbacks.
 */
public class DrawWatchFace implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    private SharedPreferences sharedPrefs;
  private SharedPreferences.Editor prefEditor;
  private Context context;
  private int screenSize;
  private int weatherCondition;
    private PelteraData pelteraData;
    private Paint datePaint;
    private Paint watchBitmapPaint;
    private Paint weatherBitmapPaint;
    private Paint phoneBitmapPaint;
    private Paint backgroundPaint;
    private Paint digitalHourPaint;
    private Paint digitalMinutePaint;
    private Paint digitalAmPmPaint;
    private Paint digitalSecondsPaint;
    private Paint digitalColonPaint;
    private Paint weatherTextPaint;
    private Paint phoneBatteryTextPaint;
    private Paint watchBatteryTextPaint;
    private Paint tickPaint;
    private Paint digitalHourShadowPaint;
    private Paint digitalMinuteShadowPaint;
    private Paint digitalAmPmShadowPaint;
    private Paint digitalSecondsShadowPaint;
    private Paint digitalHourOutlinePaint;
    private Paint digitalMinuteOutlinePaint;
    private Paint digitalSecondsOutlinePaint;
    private Paint stepTextPaint;
    private Calendar digitalCalendar;
    private Paint clockHandBitmapPaint;
    private Paint colorHoursTintBitmapPaint;
    private Paint colorMinutesTintBitmapPaint;
    private Paint colorSecondsTintBitmapPaint;
    private Paint numbersBitmapPaint;
    private Paint canvasMaskPaint;
    private Bitmap palletBitmap;
    private Canvas canvas;
    private Paint maskPaint;
    private Paint backgroundBitmapPaint;
    private Paint ambientCirclePaint;
    private Paint compCirclePaint;
    private Paint compCircleShadowPaint;
    private Paint shortcutPaint;
    private Paint shortcutBWPaint;
    private Paint backgroundColorTintPaint;
    private Paint background2ColorTintPaint;
    private Paint highlight1ColorTintPaint;
    private Paint highlight2ColorTintPaint;
    private Paint ambientColorTintPaint;
    private Paint complicationTextPaint;
    private Paint complication2TextPaint;
    private Paint complicationLongTextPaint;
    private Paint complication2LongTextPaint;
    private Paint hoursCirclePaint;
    private Paint minutesCirclePaint;
    private Paint secondsCirclePaint;
    private Paint compRangedValue1Paint;
    private Paint compRangedValue2Paint;
    private Calendar analogCalendar;
    private Date date;
    private float digital_mLineHeight;
    private String digital_mAmString;
    private String digital_mPmString;
    private String currentTemp;
    private Typeface FONT_GOTHAM_BLACK;
    private Typeface FONT_GOTHAM_BOLD;
    private Typeface FONT_GOTHAM_BOOK;
    protected Time time;

    /**
     * One-time setup of every drawing resource. context and screenSize must be set first, and
     * calling it again replaces each paint and the bitmap with new objects.
     */
    private void setupEverything() {
        final Resources resources = context.getResources();

        // Other code opening the same file name in MODE_PRIVATE shares these values within the
        // app.
        sharedPrefs = context.getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        // Must be created before weatherCondition is read from it at the end of this method.
        pelteraData = new PelteraData(context, "data",
                 "YOUR_DATA_KEY");

        // commit() writes synchronously, so the flag is false on disk before the rest of setup
        // runs. apply() would return before the write finished.
        prefEditor.putBoolean("drawWatchfaceSetup", false).commit();

        time = new Time();

        // All three typefaces must load before the text paints below that take them.
        // createFromAsset throws if a font file is absent from the assets.
        FONT_GOTHAM_BOOK = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.ttf");
        FONT_GOTHAM_BLACK = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Black.ttf");
        FONT_GOTHAM_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Bold.ttf");

        // Square offscreen bitmap sized to screenSize on both sides, so screenSize must be set and
        // positive before this runs, or createBitmap throws. ARGB_8888 uses 4 bytes per pixel: a
        // 400 px face costs 400 * 400 * 4 = 640,000 bytes.
        palletBitmap = Bitmap.createBitmap(screenSize, screenSize, Bitmap.Config.ARGB_8888);
        // Everything drawn through this canvas lands in palletBitmap. The field is reused rather
        // than recreated per frame.
        canvas = new Canvas(palletBitmap);

        //BACKGROUND BITMAP
        backgroundBitmapPaint = new Paint();
        backgroundBitmapPaint.setColor(Color.BLACK);
        backgroundBitmapPaint.setFilterBitmap(true);

        //BACKGROUND COLOR TINT
        backgroundColorTintPaint = new Paint();
        backgroundColorTintPaint.setColor(getResources().getColor(R.color.white));
        backgroundColorTintPaint.setAntiAlias(true);
        backgroundColorTintPaint.setStyle(Paint.Style.FILL);
        backgroundColorTintPaint.setTextAlign(Paint.Align.CENTER);
        backgroundColorTintPaint.setFilterBitmap(true);

        //BACKGROUND 2 COLOR TINT
        background2ColorTintPaint = new Paint();
        background2ColorTintPaint.setColor(getResources().getColor(R.color.white));
        background2ColorTintPaint.setAntiAlias(true);
        background2ColorTintPaint.setStyle(Paint.Style.FILL);
        background2ColorTintPaint.setTextAlign(Paint.Align.CENTER);
        background2ColorTintPaint.setFilterBitmap(true);

        //HIGHLIGHT 1 COLOR TINT
        highlight1ColorTintPaint = new Paint();
        highlight1ColorTintPaint.setColor(getResources().getColor(R.color.white));
        highlight1ColorTintPaint.setAntiAlias(true);
        // STROKE draws only outlines with the width set below, while highlight 2 uses FILL and
        // paints solid shapes.
        highlight1ColorTintPaint.setStyle(Paint.Style.STROKE);
        highlight1ColorTintPaint.setTextAlign(Paint.Align.CENTER);
        highlight1ColorTintPaint.setFilterBitmap(true);
        setPaintStroke(highlight1ColorTintPaint, 4);

        //HIGHLIGHT 2 COLOR TINT
        highlight2ColorTintPaint = new Paint();
        highlight2ColorTintPaint.setColor(getResources().getColor(R.color.white));
        highlight2ColorTintPaint.setAntiAlias(true);
        highlight2ColorTintPaint.setStyle(Paint.Style.FILL);
        highlight2ColorTintPaint.setTextAlign(Paint.Align.CENTER);
        highlight2ColorTintPaint.setFilterBitmap(true);

        //AMBIENT CIRCLE
        ambientCirclePaint = new Paint();
        ambientCirclePaint.setColor(getResources().getColor(R.color.white));
        // Alpha must be set after setColor, because setColor replaces the alpha with the one in
        // the color. Swapping the two lines would lose the chosen alpha.
        ambientCirclePaint.setAlpha(0xFF);
        ambientCirclePaint.setAntiAlias(true);
        ambientCirclePaint.setStyle(Paint.Style.FILL);
        setPaintStroke(ambientCirclePaint, 3);
        ambientCirclePaint.setTextAlign(Paint.Align.CENTER);

        //AMBIENT COLOR TINT
        ambientColorTintPaint = new Paint();
        ambientColorTintPaint.setColor(getResources().getColor(R.color.white));
        ambientColorTintPaint.setAlpha(0xFF);
        ambientColorTintPaint.setAntiAlias(true);
        ambientColorTintPaint.setStyle(Paint.Style.STROKE);
        ambientColorTintPaint.setTextAlign(Paint.Align.CENTER);
        ambientColorTintPaint.setFilterBitmap(true);
        setPaintStroke(ambientColorTintPaint, 4);

        //COMP CIRCLE
        compCirclePaint = new Paint();
        compCirclePaint.setColor(getResources().getColor(R.color.white));
        compCirclePaint.setAntiAlias(true);
        compCirclePaint.setStyle(Paint.Style.FILL);
        compCirclePaint.setTextAlign(Paint.Align.CENTER);
        // Alpha 150 of 255 is about 59% opacity. It is set after setColor, or the color's own
        // alpha would override it.
        compCirclePaint.setAlpha(150);
        compCirclePaint.setFilterBitmap(true);

        //COMP CIRCLE SHADOW
        compCircleShadowPaint = new Paint();
        compCircleShadowPaint.setColor(getResources().getColor(R.color.white));
        compCircleShadowPaint.setAntiAlias(true);
        compCircleShadowPaint.setStyle(Paint.Style.FILL);
        compCircleShadowPaint.setTextAlign(Paint.Align.CENTER);
        compCircleShadowPaint.setFilterBitmap(true);
        compCircleShadowPaint.setAlpha(0xFF);
        // A blurred, opaque white copy of the complication circle, drawn as a glow behind it.
        setPaintBlur(compCircleShadowPaint, 15);

        tickPaint = new Paint();
        tickPaint.setColor(getResources().getColor(R.color.digital_hour));
        setPaintStroke(tickPaint, 2);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

        // A Calendar holds the moment it was created and does not advance on its own. It must be
        // updated before each use to show the current time.
        analogCalendar = Calendar.getInstance();
        digital_mLineHeight = resources.getDimension(R.dimen.digital_line_height);
        // Fixed strings, used whatever the device locale is.
        digital_mAmString = "AM";
        digital_mPmString = "PM";

        backgroundPaint = new Paint();
        backgroundPaint.setColor(resources.getColor(R.color.black));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFilterBitmap(true);

        datePaint = new Paint();
        datePaint = createTextPaint(resources.getColor(R.color.digital_date));
        datePaint.setColor(resources.getColor(R.color.digital_date));
        datePaint.setTextAlign(Paint.Align.CENTER);

        digitalHourPaint = new Paint();
        digitalHourPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        // With RIGHT alignment, the x passed to drawText is the right edge of the hour, so one-
        // and two-digit hours end at the same point.
        digitalHourPaint.setTextAlign(Paint.Align.RIGHT);

        digitalHourOutlinePaint = new Paint();
        digitalHourOutlinePaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        // The outline and shadow paints copy the font and alignment of the fill paint. Drawn at
        // the same coordinates, all three layers line up.
        digitalHourOutlinePaint.setTextAlign(Paint.Align.RIGHT);
        digitalHourOutlinePaint.setStyle(Paint.Style.STROKE);
        setPaintStroke(digitalHourOutlinePaint, 3);

        digitalHourShadowPaint = new Paint();
        digitalHourShadowPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        // The shadow color is applied after createTextPaint so it replaces the hour color. The
        // alpha follows setColor for the reason given above.
        digitalHourShadowPaint.setColor(getResources().getColor(R.color.black));
        digitalHourShadowPaint.setAntiAlias(true);
        digitalHourShadowPaint.setStyle(Paint.Style.FILL);
        digitalHourShadowPaint.setTextAlign(Paint.Align.RIGHT);
        digitalHourShadowPaint.setFilterBitmap(true);
        digitalHourShadowPaint.setAlpha(0xFF);
        // The blur radius shrinks with text size: 10 for hours, 7 for minutes, 4 for AM/PM and
        // seconds.
        setPaintBlur(digitalHourShadowPaint, 10);

        digitalMinutePaint = new Paint();
        digitalMinutePaint = createTextPaint(resources.getColor(R.color.digital_minute), FONT_GOTHAM_BOLD);
        digitalMinutePaint.setColor(resources.getColor(R.color.black));
        digitalMinutePaint.setTextAlign(Paint.Align.CENTER);

        digitalMinuteOutlinePaint = new Paint();
        digitalMinuteOutlinePaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BOLD);
        digitalMinuteOutlinePaint.setTextAlign(Paint.Align.CENTER);
        digitalMinuteOutlinePaint.setStyle(Paint.Style.STROKE);
        setPaintStroke(digitalMinuteOutlinePaint, 2);

        digitalMinuteShadowPaint = new Paint();
        digitalMinuteShadowPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BOLD);
        digitalMinuteShadowPaint.setColor(getResources().getColor(R.color.black));
        digitalMinuteShadowPaint.setAntiAlias(true);
        digitalMinuteShadowPaint.setStyle(Paint.Style.FILL);
        digitalMinuteShadowPaint.setTextAlign(Paint.Align.CENTER);
        digitalMinuteShadowPaint.setFilterBitmap(true);
        digitalMinuteShadowPaint.setAlpha(0xFF);
        setPaintBlur(digitalMinuteShadowPaint, 7);

        digitalAmPmPaint = new Paint();
        digitalAmPmPaint = createTextPaint(resources.getColor(R.color.digital_am_pm), FONT_GOTHAM_BOLD);
        digitalAmPmPaint.setColor(resources.getColor(R.color.digital_am_pm));
        digitalAmPmPaint.setTextAlign(Paint.Align.CENTER);

        digitalAmPmShadowPaint = new Paint();
        digitalAmPmShadowPaint = createTextPaint(resources.getColor(R.color.digital_am_pm), FONT_GOTHAM_BOLD);
        digitalAmPmShadowPaint.setColor(getResources().getColor(R.color.black));
        digitalAmPmShadowPaint.setAntiAlias(true);
        digitalAmPmShadowPaint.setStyle(Paint.Style.FILL);
        digitalAmPmShadowPaint.setTextAlign(Paint.Align.CENTER);
        digitalAmPmShadowPaint.setFilterBitmap(true);
        digitalAmPmShadowPaint.setAlpha(0xFF);
        setPaintBlur(digitalAmPmShadowPaint, 4);

        digitalSecondsPaint = new Paint();
        digitalSecondsPaint = createTextPaint(resources.getColor(R.color.digital_am_pm), FONT_GOTHAM_BOLD);
        digitalSecondsPaint.setColor(resources.getColor(R.color.digital_am_pm));
        digitalSecondsPaint.setTextAlign(Paint.Align.CENTER);

        digitalSecondsOutlinePaint = new Paint();
        digitalSecondsOutlinePaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BOLD);
        digitalSecondsOutlinePaint.setTextAlign(Paint.Align.CENTER);
        digitalSecondsOutlinePaint.setStyle(Paint.Style.STROKE);
        setPaintStroke(digitalSecondsOutlinePaint, 1);

        digitalSecondsShadowPaint = new Paint();
        digitalSecondsShadowPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BOLD);
        digitalSecondsShadowPaint.setColor(getResources().getColor(R.color.black));
        digitalSecondsShadowPaint.setAntiAlias(true);
        digitalSecondsShadowPaint.setStyle(Paint.Style.FILL);
        digitalSecondsShadowPaint.setTextAlign(Paint.Align.CENTER);
        digitalSecondsShadowPaint.setFilterBitmap(true);
        digitalSecondsShadowPaint.setAlpha(0xFF);
        setPaintBlur(digitalSecondsShadowPaint, 4);

        digitalColonPaint = new Paint();
        digitalColonPaint = createTextPaint(resources.getColor(R.color.digital_colons));
        digitalColonPaint.setColor(resources.getColor(R.color.black));

        watchBatteryTextPaint = new Paint();
        watchBatteryTextPaint = createTextPaint(resources.getColor(R.color.digital_watch), FONT_GOTHAM_BOOK);
        watchBatteryTextPaint.setColor(resources.getColor(R.color.digital_watch));
        watchBatteryTextPaint.setTextAlign(Paint.Align.CENTER);

        watchBitmapPaint = new Paint();
        watchBitmapPaint.setColor(resources.getColor(R.color.black));
        watchBitmapPaint.setFilterBitmap(true);
        watchBitmapPaint.setTextAlign(Paint.Align.CENTER);
        // SRC_ATOP with an opaque color repaints every visible pixel in that color and keeps the
        // bitmap's own alpha. The same filter object is reused for the phone and weather icon
        // paints below.
        PorterDuffColorFilter imageNewColor = new PorterDuffColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        watchBitmapPaint.setColorFilter(imageNewColor);

        stepTextPaint = new Paint();
        stepTextPaint = createTextPaint(resources.getColor(R.color.digital_weather), FONT_GOTHAM_BOOK);
        stepTextPaint.setTextAlign(Paint.Align.CENTER);
        stepTextPaint.setAntiAlias(true);
        stepTextPaint.setFilterBitmap(true);

        complicationTextPaint = new Paint();
        complicationTextPaint = createTextPaint(resources.getColor(R.color.digital_weather));
        complicationTextPaint.setTextAlign(Paint.Align.CENTER);

        complication2TextPaint = new Paint();
        complication2TextPaint = createTextPaint(resources.getColor(R.color.digital_weather));
        complication2TextPaint.setTextAlign(Paint.Align.CENTER);

        complicationLongTextPaint = new Paint();
        complicationLongTextPaint = createTextPaint(resources.getColor(R.color.digital_weather));

        complication2LongTextPaint = new Paint();
        complication2LongTextPaint = createTextPaint(resources.getColor(R.color.digital_weather));

        compRangedValue1Paint = new Paint();
        compRangedValue1Paint = createTextPaint(resources.getColor(R.color.mediumgrey));
        compRangedValue1Paint.setStyle(Paint.Style.STROKE);
        setPaintStroke(compRangedValue1Paint, 4);
        // ROUND caps extend each arc by half the stroke width at both ends. With width 4, each end
        // reaches 2 units past the arc's angle.
        compRangedValue1Paint.setStrokeCap(Paint.Cap.ROUND);
        compRangedValue1Paint.setAntiAlias(true);
        // 200 of 255 is about 78% opacity. The track paint is dimmer than the opaque white value
        // paint drawn over it.
        compRangedValue1Paint.setAlpha(200);

        compRangedValue2Paint = new Paint();
        compRangedValue2Paint = createTextPaint(resources.getColor(R.color.white));
        compRangedValue2Paint.setStyle(Paint.Style.STROKE);
        setPaintStroke(compRangedValue2Paint, 4);
        compRangedValue2Paint.setStrokeCap(Paint.Cap.ROUND);
        compRangedValue2Paint.setAntiAlias(true);

        hoursCirclePaint = new Paint();
        hoursCirclePaint = createTextPaint(resources.getColor(R.color.white));
        hoursCirclePaint.setStyle(Paint.Style.STROKE);
        hoursCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        hoursCirclePaint.setAntiAlias(true);
        setPaintStroke(hoursCirclePaint, 5);

        minutesCirclePaint = new Paint();
        minutesCirclePaint = createTextPaint(resources.getColor(R.color.white));
        minutesCirclePaint.setStyle(Paint.Style.STROKE);
        minutesCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        minutesCirclePaint.setAntiAlias(true);
        setPaintStroke(minutesCirclePaint, 5);

        secondsCirclePaint = new Paint();
        secondsCirclePaint = createTextPaint(resources.getColor(R.color.white));
        secondsCirclePaint.setStyle(Paint.Style.STROKE);
        secondsCirclePaint.setStrokeCap(Paint.Cap.ROUND);
        secondsCirclePaint.setAntiAlias(true);
        setPaintStroke(secondsCirclePaint, 5);

        phoneBatteryTextPaint = new Paint();
        phoneBatteryTextPaint = createTextPaint(resources.getColor(R.color.digital_phone), FONT_GOTHAM_BOOK);
        phoneBatteryTextPaint.setColor(resources.getColor(R.color.digital_phone));
        phoneBatteryTextPaint.setTextAlign(Paint.Align.CENTER);

        phoneBitmapPaint = new Paint();
        phoneBitmapPaint.setColor(resources.getColor(R.color.black));
        phoneBitmapPaint.setFilterBitmap(true);
        phoneBitmapPaint.setTextAlign(Paint.Align.CENTER);
        // Shares imageNewColor with watchBitmapPaint, so all three icon paints tint the same way.
        phoneBitmapPaint.setColorFilter(imageNewColor);

        weatherTextPaint = new Paint();
        weatherTextPaint = createTextPaint(resources.getColor(R.color.digital_weather), FONT_GOTHAM_BOOK);
        weatherTextPaint.setTextAlign(Paint.Align.CENTER);

        weatherBitmapPaint = new Paint();
        weatherBitmapPaint.setColor(resources.getColor(R.color.black));
        weatherBitmapPaint.setFilterBitmap(true);
        weatherBitmapPaint.setTextAlign(Paint.Align.CENTER);
        weatherBitmapPaint.setColorFilter(imageNewColor);

        clockHandBitmapPaint = new Paint();
        clockHandBitmapPaint.setColor(resources.getColor(R.color.black));
        clockHandBitmapPaint.setFilterBitmap(true);

        colorSecondsTintBitmapPaint = new Paint();
        colorSecondsTintBitmapPaint.setColor(resources.getColor(R.color.black));
        colorSecondsTintBitmapPaint.setFilterBitmap(true);

        colorMinutesTintBitmapPaint = new Paint();
        colorMinutesTintBitmapPaint.setColor(resources.getColor(R.color.black));
        colorMinutesTintBitmapPaint.setFilterBitmap(true);

        numbersBitmapPaint = new Paint();
        numbersBitmapPaint.setStyle(Paint.Style.FILL);
        numbersBitmapPaint.setColor(resources.getColor(R.color.black));
        numbersBitmapPaint.setFilterBitmap(true);

        canvasMaskPaint = new Paint();
        canvasMaskPaint.setColor(Color.BLACK);
        canvasMaskPaint.setFilterBitmap(true);
        // DST_IN keeps what is already on the canvas only where this paint draws, scaled by the
        // source alpha. Drawing a shape with it therefore cuts the existing content down to that
        // shape.
        canvasMaskPaint.setXfermode(new
                PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        shortcutPaint = new Paint();
        shortcutPaint.setFilterBitmap(true);

        // Grayscale variant of the shortcut paint
        shortcutBWPaint = new Paint();
        shortcutBWPaint.setFilterBitmap(true);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns every pixel to grey of the same brightness, giving the greyscale form
        // of a shortcut icon.
        cm.setSaturation(0);
        shortcutBWPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        colorHoursTintBitmapPaint = new Paint();
        colorHoursTintBitmapPaint.setTextAlign(Paint.Align.CENTER);
        colorHoursTintBitmapPaint.setFilterBitmap(true);

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setFilterBitmap(true);

        // Runs only after every paint above exists. If it touches any of them, moving it earlier
        // would hand it null fields.
        setThemeColors();

        // A second Calendar, separate from analogCalendar, so the digital and analog readouts keep
        // independent time state.
        digitalCalendar = Calendar.getInstance();
        date = new Date();

        // -1 is the value when no weather condition has been stored yet.
        weatherCondition = pelteraData.getInt("weatherCondition", -1);
        // The left operand is a String, so the char is appended as the degree sign, giving "13°".
        // If both operands were chars, they would be added as numbers instead.
        currentTemp = "13" + '\u00B0';
    }

}
