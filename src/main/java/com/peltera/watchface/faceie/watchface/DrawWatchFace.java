/*
 * Draws a clock face into a square offscreen bitmap and delivers it to an ImageView, to a larger
 * widget picture framed by a device image, or to a live-wallpaper canvas. Setup runs once, either
 * on a background task or on the caller's thread. It builds the paints from stored colour
 * preferences, derives a scale from a reference background image and lays out six slots as
 * fractions of the screen. Each onDraw reads the time and many preferences, rotates the canvas,
 * draws the background, the hour, minute and second arc rings and the slots, then masks the result
 * through DST_IN. A Handler loop repeats onDraw at a stored interval, and a broadcast receiver
 * keeps the calendars and date formats in step with time and zone changes. Paints, bitmaps and
 * slot geometry are shared mutable fields, so rebuilding or recolouring them between frames
 * changes what the next frame shows.
 */
package com.peltera.watchface.faceie.watchface;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RemoteViews;
import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.utils.DateFormatter;
import com.peltera.watchface.faceie.utils.PelteraData;
import com.peltera.watchface.faceie.utils.Utils;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import java.io.File;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the paints, typefaces, calendars and offscreen bitmap used to draw the face, and receives
 * GoogleApiClient connection callbacks.
 *
 * Draws the face's complication slots onto a Canvas. Paints, icons and slot geometry live in
 * fields and are reused every frame. Several text paints are shared between slots and resized in
 * place, so their size holds only right after the reset and fit that come before each draw.
 */
public class DrawWatchFace implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = "DrawWatchFace";

    /**
     * screenSize is the side of the square face bitmap passed to the constructor. scaleAllImages
     * copies it into screenWidth and screenHeight, so every layout fraction in this class is taken
     * of that one value.
     */
    private int screenSize, screenMode, screenWidth, screenHeight;
    /**
     * Values of the "screenMode" preference as read by setAmbientScreenColors, drawBackground and
     * drawAnalog: 0 gives the outline look in ambient, 2 switches to the grey theme, and any other
     * value keeps full colour.
     */
    private final int OUTLINE_MODE = 0, FULL_COLOR_MODE = 1, GRAYSCALE_MODE = 2;
    /**
     * Ratio of the screen width to the width of the first stock background image, set by
     * setImageScale. scaleImage multiplies every stock background and the mask by it, and the
     * shadow offsets are multiples of it. A 450-pixel screen and a 900-pixel image give 0.5.
     */
    private float scale;

    /**
     * Temperature text drawn in the weather slot; setTemp replaces it with a number followed by a
     * degree sign.
     */
    private String currentTemp = "-\u00b0";
    /**
     * Both come from setWeather: the stored reading is used as the Fahrenheit value and converted
     * to give the Celsius one, and setTemp picks one of them by preference.
     */
    private int tempInCelcius, tempInFahrenheit;
    private int weatherCondition;
    private float mYOffset_weatherIcon, mYOffset_weatherText, mXOffset_weatherIcon, mXOffset_weatherText;
    private Paint weatherTextPaint, weatherBitmapPaint;

    /**
     * Centre of the face, half of screenWidth and screenHeight. The shadow offsets are scale times
     * fixed factors, so hourShadowX is 6 × 0.5 = 3 pixels at scale 0.5.
     */
    private float mCenterX, mCenterY, secondShadowX, minuteShadowX, hourShadowX, secondShadowY, minuteShadowY, hourShadowY;
    /**
     * drawClock is false while scaleAllImages or setWeather rebuild geometry and bitmaps, and
     * onDraw then paints a plain black disc instead of the face. drawAmbient is set by
     * drawBackground at the start of each frame and read later in that frame by the slot drawing
     * code.
     */
    private boolean drawClock, drawAmbient;

    /**
     * Preferences file opened in setupEverything. Nearly every drawing decision re-reads it each
     * frame, so a value saved elsewhere shows on the next onDraw without any notification.
     */
    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefEditor;
    private final String SHARED_PREF_NAME = "FaceIE_Prefs";

    /**
     * Theme colours loaded by setThemeColors from the colour picker preferences, each falling back
     * to a resource colour.
     */
    private int backgroundColor, background1Color, background2Color, ambientColor;
    private int hoursColor, minutesColor, secondsColor, numbersColor, textColor, text2Color;
    private int backgroundRotateDegree;

    private long digital_mInteractiveUpdateRateMs = 1000L;

    /**
     * Typefaces loaded from the font assets in setupEverything; createTextPaint uses the book
     * weight when no typeface is given.
     */
    private Typeface FONT_GOTHAM_BLACK, FONT_GOTHAM_BOLD, FONT_GOTHAM_BOOK;

    /**
     * Two calendars let the analog rings and the digital text follow different time zones, each
     * set by setTimeZones from its own preference.
     */
    private Calendar analogCalendar, digitalCalendar;
    /**
     * Refreshed to the current time on every frame and on each time broadcast.
     */
    protected Time time;

    private Date date;
    /**
     * mHandler and refreshWatchRunnable are created only for non-widgets, in
     * SetupTask.onPostExecute; until then they are null, which start, endWatchRefresh and
     * updateSeconds check before use.
     */
    private Handler mHandler;
    private Runnable refreshWatchRunnable;
    private static final int MSG_UPDATE_TIME = 0;

    private boolean isRound;
    private float digital_mLineHeight;
    private boolean digital_mLowBitAmbient;
    private float digital_time_xOffset, digital_time_yOffset, digital_amPm_xOffset, digital_amPm_yOffset;
    private String digital_mAmString, digital_mPmString;
    static final String DIGITAL_COLON_STRING = ":";

    /**
     * Formats rebuilt by initFormats and bound to digitalCalendar, so they render in that
     * calendar's zone.
     */
    private DateFormat dateFormat;
    /**
     * The two date lines produced by setDateStrings and drawn in slot 1.
     */
    private String dateString1, dateString2;
    private float  date_yOffset, date_xOffset;
    //Date formatters
    private SimpleDateFormat dayOfWeekFormat;
    /**
     * Line count handed to DateFormatter; setDateStrings reads the first two entries of its
     * result.
     */
    private int dateLines = 2;

    private float batteryIcon_xOffset, batteryText_xOffset;
    private float watchBattery_xOffset, watchBatteryIcon_yOffset, watchBatteryText_yOffset;
    private float phoneBattery_xOffset, phoneBatteryIcon_yOffset, phoneBatteryText_yOffset;

    /**
     * palletBitmap is the square offscreen image every frame is drawn into through canvas.
     * widgetBitmap is the larger widget picture, emptyWatch the device frame drawn over the face
     * for widgets and the wallpaper, and maskBitmap and canvasMaskBitmap two scaled copies of one
     * mask image.
     */
    private Bitmap emptyWatch, watchIconBitmap, phoneIconBitmap, weatherIconBitmap, stepCounterBitmap, palletBitmap, maskBitmap, backgroundImageBitmap, widgetBitmap, canvasMaskBitmap;

    /**
     * Created once in setupEverything and recoloured in place by setupOptions and setColor. Text
     * sizes are reset by setPaintTextSizes and resetTextPaint and shrunk by resizePaintTextSize.
     */
    private Paint backgroundColorTintPaint, background2ColorTintPaint,
            ambientColorTintPaint,
            colorHoursTintBitmapPaint, colorMinutesTintBitmapPaint, colorSecondsTintBitmapPaint,
            highlight1ColorTintPaint, highlight2ColorTintPaint,
            clockHandBitmapPaint, shortcutPaint, shortcutBWPaint, watchBitmapPaint, phoneBitmapPaint,
            backgroundBitmapPaint, backgroundPaint, datePaint, watchBatteryTextPaint, phoneBatteryTextPaint,
            ambientCirclePaint, ambientCircleCenterPaint, canvasMaskPaint, maskPaint, numbersBitmapPaint,
            digitalAmPmPaint, digitalAmPmShadowPaint, digitalColonPaint, digitalHourPaint, digitalHourOutlinePaint,
            digitalHourShadowPaint, digitalMinutePaint, digitalMinuteOutlinePaint, digitalMinuteShadowPaint,
            digitalSecondsPaint, digitalSecondsOutlinePaint, digitalSecondsShadowPaint,
            compCirclePaint, compCircleShadowPaint, tickPaint,
            hoursCirclePaint, minutesCirclePaint, secondsCirclePaint, highlight2ColorPaint,
            stepTextPaint, compRangedValue1Paint, compRangedValue2Paint, complication2TextPaint,
            complication2LongTextPaint, complicationTextPaint, complicationLongTextPaint;

    private Matrix handHourMatrix = new Matrix();
    private Matrix handMinuteMatrix = new Matrix();
    private Matrix handSecondMatrix = new Matrix();
    private Matrix handSecondAnimationMatrix = new Matrix();
    private Matrix handHourMatrixShadow = new Matrix();
    private Matrix handMinuteMatrixShadow = new Matrix();
    private Matrix handSecondMatrixShadow = new Matrix();

    private RemoteViews remoteViews;

    private AppWidgetManager appWidgetManager;
    private ComponentName thisWidget;

    private PutDataRequest requestToSend;

    /**
     * Slot ids, used as keys of the four geometry SparseArrays and as cases of drawComplications.
     * drawDigital draws slots 1 to 5, and onDraw draws slot 0 after them.
     */
    public static final int
            COMPLICATION_DIGITAL = 0,
            COMPLICATION_DATE = 1,
            COMPLICATION_WATCH = 2,
            COMPLICATION_PHONE = 3,
            COMPLICATION_WEATHER = 4,
            COMPLICATION_STEP = 5;
    /**
     * In scaleAllImages its length serves as the capacity hint for the geometry arrays, which grow
     * as needed and hold all six slot keys.
     */
    public static final int[] COMPLICATION_IDS = {COMPLICATION_DIGITAL, COMPLICATION_DATE, COMPLICATION_WATCH, COMPLICATION_WEATHER, COMPLICATION_STEP};
    /**
     * Per-slot centre and size in pixels, filled by scaleAllImages as fractions of screenWidth and
     * screenHeight. They stay null until then, and setGradientPaint falls back to a flat colour
     * while they are.
     */
    private SparseArray<Float> compWidthArray, compHeightArray, compXCenterArray, compYCenterArray;

    /**
     * Theme slot numbers for setupOptions, which acts on eleven of them: ambient, text, seconds,
     * minutes, hours, the three backgrounds, the two highlights and numbers. Any other value, such
     * as the glow slots, changes nothing there.
     */
    public static final int
            BACKGROUND_COLOR = 0,
            BACKGROUND1_COLOR = 1,
            BACKGROUND2_COLOR = 2,
            HIGHLIGHT_COLOR = 3,
            HIGHLIGHT1_COLOR = 4,
            HIGHLIGHT2_COLOR = 5,
            GLOW_COLOR = 6,
            GLOW1_COLOR = 7,
            GLOW2_COLOR = 8,
            AMBIENT_COLOR = 9,
            NUMBER_COLOR = 10,
            TEXT_COLOR = 11,
            TEXT1_COLOR = 12,
            TEXT2_COLOR = 13,
            HANDS_COLOR = 14,
            SECONDS_COLOR = 15,
            MINUTES_COLOR = 16,
            HOURS_COLOR = 17;


    /**
     * When true, onDraw leaves the ImageView alone; the frame is copied onto a wallpaper canvas by
     * setLiveWallpaper(Canvas, float) instead.
     */
    private boolean isLiveWallpaper = false;
    /**
     * Canvas backed by palletBitmap; the drawing methods receive it as a parameter rather than
     * reading the field.
     */
    private Canvas canvas;

    /**
     * isWatchfaceReady is set by onVisibilityChanged and gates the face drawing in onDraw.
     * isWidget makes onDraw reload widget assets each frame and compose widgetBitmap. isAbrev is
     * handed to DateFormatter.
     */
    private boolean isWatchfaceReady = false, digitalMute, isWidget, isAbrev = true;
    private int highlight1Color, highlight2Color;
    static final int DIGITAL_NORMAL_ALPHA = 255, DIGITAL_MUTE_ALPHA = 255;

    private static final long DIGITAL_NORMAL_UPDATE_RATE_MS = 1000;
    private int messageIncrement = 0;
    /**
     * Guards registerReceiver and unregisterReceiver so the receiver is registered at most once
     * and only unregistered while registered; unregistering a receiver that is not registered
     * makes Context throw IllegalArgumentException.
     */
    boolean digitalTimeReceiverRegistered = false;

    private PelteraData pelteraData;

    /**
     * Same numbering as the style argument of setGradientPaint: 0 for hours, 1 for minutes, 2 for
     * seconds.
     */
    public static final int TEXT_HOUR = 0;
    public static final int TEXT_MINUTE = 1;
    public static final int TEXT_SECOND = 2;

    // Long-text scroll positions and refresh counters for each complication
    private int dateStartValue = 0, dateLongTextRefresh = 0;
    private int watchStartValue = 0, watchLongTextRefresh = 0;
    private int phoneStartValue = 0, phoneLongTextRefresh = 0;
    private int weatherStartValue = 0, weatherLongTextRefresh = 0;
    private int stepStartValue = 0, stepLongTextRefresh = 0;

    /**
     * The last date strings the date paint was fitted to; empty until the first fit.
     * tempSteps holds the last step string the step paint was fitted to; empty until the first fit.
     */
    private String tempDate1 = "", tempDate2 = "", tempSteps = "";

    private String steps;
    private boolean stepsRequested;

    /**
     * Step count read from the "stepsTotal" preference each time slot 5 draws its built-in
     * content.
     */
    private int stepsTotal = 0;

    /**
     * Context used for resources, preferences, assets, system services and receiver registration.
     */
    private Context context;
    /**
     * Target for frames that are neither widget nor wallpaper; it may be null, and onDraw then
     * draws into palletBitmap without showing it.
     */
    private ImageView imageView;

    /**
     * Registered for minute ticks, clock changes and zone changes while a non-widget face is
     * visible.
     */
    final BroadcastReceiver digitalTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a calendar left on "default" follows the new device zone; a calendar with a
            // chosen zone ID keeps it.
            if(sharedPrefs.getString("digitalTimeZoneSelectedId", "default").equals("default")){ digitalCalendar.setTimeZone(TimeZone.getDefault()); }
            if(sharedPrefs.getString("analogTimeZoneSelectedId", "default").equals("default")){ analogCalendar.setTimeZone(TimeZone.getDefault()); }
            // ACTION_TIMEZONE_CHANGED carries the new zone ID in "time-zone"; Time.clear moves the
            // object to that zone before setToNow fills in the current time.
            if(intent.getStringExtra("time-zone")!=null){ time.clear(intent.getStringExtra("time-zone")); }
            time.setToNow();
            // The formats are rebuilt so they pick up the calendars' current zones.
            initFormats();
        }
    };

    /**
     * Only stores its arguments; nothing is loaded until createWatch or createWatchWidget runs, so
     * every other public method needs one of them to have finished first. screenSize is the side
     * in pixels of the square face bitmap.
     */
    public DrawWatchFace (Context context, ImageView imageView, boolean isWidget, int screenSize){
        this.context = context;
        this.imageView = imageView;
        this.isWidget = isWidget;
        this.screenSize = screenSize;
    }

    /**
     * Builds the face on the calling thread and draws one frame. Order matters: setupEverything
     * creates the preferences and paints, scaleAllImages needs them to lay out slots and load
     * bitmaps, setPaintTextSizes needs the width set by scaling, and onVisibilityChanged sets the
     * ready flag that onDraw checks.
     */
    public synchronized void createWatchWidget(){
        setupEverything();

        scaleAllImages();
        setPaintTextSizes();
        onVisibilityChanged(true);
        // A "phoneBattery" value still equal to its default counts as no reading yet, and the
        // helper is called with "Start".
        if(sharedPrefs.getString("phoneBattery", "100%").equals("100%")){
            Utils.refreshServiceAction(context, "Start");
        }

        // Marks setup as finished in the preferences; setupEverything wrote false at its start.
        prefEditor.putBoolean("drawWatchfaceSetup", true).commit();

        onDraw();
    }


    /**
     * Runs the same setup as createWatchWidget on the thread pool and returns at once, before the
     * face is ready. The first frame and the refresh loop start in SetupTask.onPostExecute on the
     * main thread.
     */
    public synchronized void createWatch(){
        new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    /**
     * Creates everything later methods rely on: the preferences and editor, the data store,
     * typefaces, the square offscreen bitmap and its canvas, every paint, the calendars and the
     * initial weather values. Paints get their base style here; colours come later from
     * setupOptions and setColor, and text sizes from setPaintTextSizes.
     */
    private void setupEverything() {
        final Resources resources = context.getResources();

        sharedPrefs = context.getSharedPreferences("FaceIE_Prefs", Context.MODE_PRIVATE);
        prefEditor = sharedPrefs.edit();
        pelteraData = new PelteraData(context, "data",
                 "YOUR_DATA_KEY");

        // Cleared here and set back to true once setup and the first frame are done.
        prefEditor.putBoolean("drawWatchfaceSetup", false).commit();

        time = new Time();

        FONT_GOTHAM_BOOK = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Book.ttf");
        FONT_GOTHAM_BLACK = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Black.ttf");
        FONT_GOTHAM_BOLD = Typeface.createFromAsset(context.getAssets(), "fonts/Gotham-Bold.ttf");

        // Square target whose side is screenSize; all face drawing lands here.
        palletBitmap = Bitmap.createBitmap(screenSize, screenSize, Bitmap.Config.ARGB_8888);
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
        highlight1ColorTintPaint.setStyle(Paint.Style.STROKE);
        highlight1ColorTintPaint.setTextAlign(Paint.Align.CENTER);
        highlight1ColorTintPaint.setFilterBitmap(true);
        // Stroke widths are given in units of a 300-pixel face; setPaintStroke converts them to
        // the real size.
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
        // An OUTER blur draws the glow only outside the circle's edge, so the fill drawn over it
        // later stays sharp.
        setPaintBlur(compCircleShadowPaint, 15);

        tickPaint = new Paint();
        tickPaint.setColor(getResources().getColor(R.color.digital_hour));
        setPaintStroke(tickPaint, 2);
        tickPaint.setAntiAlias(true);
        tickPaint.setStyle(Paint.Style.STROKE);

        // Both calendars start in the device zone; setTimeZones applies any chosen zones later.
        analogCalendar = Calendar.getInstance();
        digital_mLineHeight = resources.getDimension(R.dimen.digital_line_height);
        digital_mAmString = "AM";
        digital_mPmString = "PM";

        // Plain black fill used for the disc drawn while drawClock is false.
        backgroundPaint = new Paint();
        backgroundPaint.setColor(resources.getColor(R.color.black));
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setFilterBitmap(true);

        datePaint = new Paint();
        // createTextPaint returns a fresh antialiased paint with the book typeface, which replaces
        // the one just created.
        datePaint = createTextPaint(resources.getColor(R.color.digital_date));
        datePaint.setColor(resources.getColor(R.color.digital_date));
        datePaint.setTextAlign(Paint.Align.CENTER);

        digitalHourPaint = new Paint();
        digitalHourPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        // Right alignment makes the hour text end at the slot centre, leaving room for the minute
        // digits placed to its right.
        digitalHourPaint.setTextAlign(Paint.Align.RIGHT);

        digitalHourOutlinePaint = new Paint();
        digitalHourOutlinePaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        digitalHourOutlinePaint.setTextAlign(Paint.Align.RIGHT);
        // The stroke-only paint is drawn last, over the shadow and fill, outlining the same
        // glyphs.
        digitalHourOutlinePaint.setStyle(Paint.Style.STROKE);
        setPaintStroke(digitalHourOutlinePaint, 3);

        digitalHourShadowPaint = new Paint();
        digitalHourShadowPaint = createTextPaint(resources.getColor(R.color.digital_hour), FONT_GOTHAM_BLACK);
        digitalHourShadowPaint.setColor(getResources().getColor(R.color.black));
        digitalHourShadowPaint.setAntiAlias(true);
        digitalHourShadowPaint.setStyle(Paint.Style.FILL);
        digitalHourShadowPaint.setTextAlign(Paint.Align.RIGHT);
        digitalHourShadowPaint.setFilterBitmap(true);
        digitalHourShadowPaint.setAlpha(0xFF);
        // Blurred black copy drawn before the fill, giving the hour text a soft shadow around its
        // edges.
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
        // SRC_ATOP keeps each icon pixel's alpha and replaces its colour, so icon shapes take the
        // filter colour; setupOptions and setColor later swap in their own filters.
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
        compRangedValue1Paint.setStrokeCap(Paint.Cap.ROUND);
        compRangedValue1Paint.setAntiAlias(true);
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
        // Shares the same filter object as the watch icon paint until a theme replaces both.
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
        // DST_IN keeps what is already on the canvas only where the mask bitmap is opaque,
        // weighted by the mask's alpha.
        canvasMaskPaint.setXfermode(new
                PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        shortcutPaint = new Paint();
        shortcutPaint.setFilterBitmap(true);

        // Grayscale variant of the shortcut paint
        shortcutBWPaint = new Paint();
        shortcutBWPaint.setFilterBitmap(true);
        ColorMatrix cm = new ColorMatrix();
        // Saturation 0 turns shortcut images grey; the small-image slots use this paint in
        // ambient.
        cm.setSaturation(0);
        shortcutBWPaint.setColorFilter(new ColorMatrixColorFilter(cm));

        colorHoursTintBitmapPaint = new Paint();
        colorHoursTintBitmapPaint.setTextAlign(Paint.Align.CENTER);
        colorHoursTintBitmapPaint.setFilterBitmap(true);

        maskPaint = new Paint();
        maskPaint.setColor(Color.BLACK);
        maskPaint.setFilterBitmap(true);

        // Loads colour preferences into fields; they reach the paints only when setThemeOptions
        // runs.
        setThemeColors();

        digitalCalendar = Calendar.getInstance();
        date = new Date();

        // The condition code is read again from the same store by setWeather.
        weatherCondition = pelteraData.getInt("weatherCondition", -1);
        // Initial temperature text; scaleAllImages calls setWeather, which overwrites it through
        // setTemp.
        currentTemp = "13" + '\u00B0';
    }

    /**
     * Scales a thickness given for a 300-pixel face to the real one: thickness 4 on a 450-pixel
     * screen gives 450 / 300 × 4 = 6 pixels.
     */
    private void setPaintStroke(Paint paint, float thickness) {
        paint.setStrokeWidth((((float) this.screenSize) / 300.0f) * thickness);
    }

    /**
     * Blur radius scales the same way as setPaintStroke: 10 on a 450-pixel screen gives 15 pixels.
     */
    private void setPaintBlur(Paint paint, float blur) {
        paint.setMaskFilter(new BlurMaskFilter((((float) this.screenSize) / 300.0f) * blur, BlurMaskFilter.Blur.OUTER));
    }

    /**
     * Reduces one 0–255 channel by a fraction of itself, never below 0: 200 with 0.2 gives 160.
     */
    private int darkenColor(int value, double amount) {
        return (int) Math.max(((double) value) - (((double) value) * amount), 0.0d);
    }

    /**
     * Drops the MULTIPLY filter that setupOptions(AMBIENT_COLOR) puts on the hands paint, by
     * replacing the paint with a plain white one.
     */
    private void resetHandsFilter() {
        this.clockHandBitmapPaint.reset();
        this.clockHandBitmapPaint = new Paint();
        this.clockHandBitmapPaint.setColor(Color.WHITE);
        this.clockHandBitmapPaint.setFilterBitmap(true);
    }

    private Resources getResources() {
        return this.context.getResources();
    }

    // Style 0 is the hour text, 1 the minute text and 2 the seconds text; without glow a flat colour is used.
    private Paint setGradientPaint(Paint paint, int color, int style) {
        // With glow on, the default, the paint gets a vertical gradient whose y range runs from
        // one text size above the slot 0 text baseline used in drawComplications down to that
        // baseline, so the ramp spans the glyph height.
        if (this.sharedPrefs.getBoolean("isGlowSwitch", true)) {
            switch (style) {
                case 0:
                    try {
                        // The top colour is lighten(color, 2.0), each channel tripled and capped,
                        // and the bottom is darken(color, 0.2). A channel of 80 becomes 240 at the
                        // top and 64 at the baseline; MIRROR repeats the ramp outside that band.
                        paint.setShader(new LinearGradient(0.0f, (this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f)) - paint.getTextSize(), 0.0f, this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f), lighten(color, 2.0d), darken(color, 0.2d), Shader.TileMode.MIRROR));
                        break;
                    } catch (Exception e) {
                        // compYCenterArray is null before scaleAllImages runs, and the resulting
                        // exception leads here to a flat colour with no shader.
                        e.printStackTrace();
                        paint.setShader(null);
                        paint.setColor(color);
                        break;
                    }
                case 1:
                    try {
                        // Minutes use their own baseline, 0.13 of the minute text size below the
                        // slot centre, and a lighter darkening of 0.1.
                        paint.setShader(new LinearGradient(0.0f, (this.compYCenterArray.get(0).floatValue() + (this.digitalMinutePaint.getTextSize() * 0.13f)) - paint.getTextSize(), 0.0f, this.compYCenterArray.get(0).floatValue() + (this.digitalMinutePaint.getTextSize() * 0.13f), lighten(color, 2.0d), darken(color, 0.1d), Shader.TileMode.MIRROR));
                        break;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        paint.setShader(null);
                        paint.setColor(color);
                        break;
                    }
                case 2:
                    try {
                        // Seconds share the hour baseline, matching where drawComplications draws
                        // the seconds digits.
                        paint.setShader(new LinearGradient(0.0f, (this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f)) - paint.getTextSize(), 0.0f, this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f), lighten(color, 2.0d), darken(color, 0.2d), Shader.TileMode.MIRROR));
                        break;
                    } catch (Exception e22) {
                        e22.printStackTrace();
                        paint.setShader(null);
                        paint.setColor(color);
                        break;
                    }
            }
        } else {
            // The shader is cleared because a shader takes precedence over the paint colour when
            // filling.
            paint.setShader(null);
            paint.setColor(color);
        }
        return paint;
    }

    /**
     * Raises one channel by a fraction of itself, capped at 255: 100 with 2.0 gives 300, clipped
     * to 255.
     */
    private int lightenColor(int value, double amount) {
        return (int) Math.min(((double) value) + (((double) value) * amount), 255.0d);
    }

    /**
     * Darkens red, green and blue by the same fraction and keeps alpha unchanged.
     */
    public int darken(int color, double fraction) {
        return Color.argb(Color.alpha(color), darkenColor(Color.red(color), fraction), darkenColor(Color.green(color), fraction), darkenColor(Color.blue(color), fraction));
    }

    /**
     * Reads the picker colours, each defaulting to its resource colour; nothing reaches the paints
     * until setThemeOptions.
     */
    private void setThemeColors() {
        this.backgroundColor = this.sharedPrefs.getInt("backgroundColorPicker", getResources().getColor(R.color.background));
        this.background1Color = this.sharedPrefs.getInt("background1ColorPicker", getResources().getColor(R.color.background1));
        this.background2Color = this.sharedPrefs.getInt("background2ColorPicker", getResources().getColor(R.color.background2));
        this.highlight1Color = this.sharedPrefs.getInt("highlight1ColorPicker", getResources().getColor(R.color.highlight1));
        this.highlight2Color = this.sharedPrefs.getInt("highlight2ColorPicker", getResources().getColor(R.color.highlight2));
        this.secondsColor = this.sharedPrefs.getInt("secondsColorPicker", getResources().getColor(R.color.seconds));
        this.minutesColor = this.sharedPrefs.getInt("minutesColorPicker", getResources().getColor(R.color.minutes));
        this.hoursColor = this.sharedPrefs.getInt("hoursColorPicker", getResources().getColor(R.color.hours));
        this.textColor = this.sharedPrefs.getInt("textColorPicker", getResources().getColor(R.color.text));
        this.ambientColor = this.sharedPrefs.getInt("ambientColorPicker", getResources().getColor(R.color.ambient));
    }

    /**
     * Lightens each colour channel and keeps alpha; with fraction 2.0 any channel of 85 or more
     * ends at 255.
     */
    public int lighten(int color, double fraction) {
        return Color.argb(Color.alpha(color), lightenColor(Color.red(color), fraction), lightenColor(Color.green(color), fraction), lightenColor(Color.blue(color), fraction));
    }

    /**
     * Applies one colour to every paint of a theme slot. Bitmap paints get a MULTIPLY filter, so
     * white pixels take the colour and black stays black; text paints get setColor or, for hours,
     * minutes and seconds, the gradient from setGradientPaint. Slot numbers it does not handle
     * leave every paint unchanged.
     */
    public void setupOptions(int theme, int color) {
        if (theme == AMBIENT_COLOR) {
            // The ambient colour tints the ambient ring and circle, the ticks and the hands paint;
            // resetHandsFilter later removes the hands tint.
            PorterDuffColorFilter blackFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.ambientColorTintPaint.setColorFilter(blackFilter);
            this.ambientCirclePaint.setColorFilter(blackFilter);
            this.tickPaint.setColorFilter(blackFilter);
            PorterDuffColorFilter borderFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.clockHandBitmapPaint.setColorFilter(borderFilter);
        } else if (theme == TEXT_COLOR) {
            this.digitalAmPmPaint.setColor(color);
            this.digitalColonPaint.setColor(color);
            this.datePaint.setColor(color);
            this.watchBatteryTextPaint.setColor(color);
            this.phoneBatteryTextPaint.setColor(color);
            this.complicationTextPaint.setColor(color);
            this.complicationLongTextPaint.setColor(color);
            this.weatherTextPaint.setColor(color);
            this.stepTextPaint.setColor(color);
            // SRC_ATOP recolours icon shapes completely, unlike the MULTIPLY tints used for image
            // bitmaps.
            PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.watchBitmapPaint.setColorFilter(iconFilter);
            this.phoneBitmapPaint.setColorFilter(iconFilter);
            this.weatherBitmapPaint.setColorFilter(iconFilter);
        } else if (theme == SECONDS_COLOR) {
            this.colorSecondsTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            // setGradientPaint changes and returns the paint it was given, so the field keeps the
            // same object.
            this.digitalSecondsPaint = setGradientPaint(this.digitalSecondsPaint, color, 2);
            this.compRangedValue2Paint.setColor(color);
            this.secondsCirclePaint.setColor(color);
        } else if (theme == MINUTES_COLOR) {
            this.colorMinutesTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            this.digitalMinutePaint = setGradientPaint(this.digitalMinutePaint, color, 1);
            this.minutesCirclePaint.setColor(color);
        } else if (theme == HOURS_COLOR) {
            this.colorHoursTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            this.hoursCirclePaint.setColor(color);
            this.digitalHourPaint = setGradientPaint(this.digitalHourPaint, color, 0);
        } else if (theme == BACKGROUND_COLOR) {
            // The background uses setColor rather than a filter because this paint fills a plain
            // circle with no bitmap.
            this.backgroundColorTintPaint.setColor(color);
        } else if (theme == BACKGROUND1_COLOR) {
            PorterDuffColorFilter compFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.compCirclePaint.setColorFilter(compFilter);
            this.compCircleShadowPaint.setColorFilter(compFilter);
        } else if (theme == BACKGROUND2_COLOR) {
            this.background2ColorTintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else if (theme == HIGHLIGHT1_COLOR) {
            this.highlight1ColorTintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else if (theme == HIGHLIGHT2_COLOR) {
            this.highlight2ColorTintPaint.setColor(color);
            this.digitalHourOutlinePaint.setColor(color);
            this.digitalMinuteOutlinePaint.setColor(color);
            this.digitalSecondsOutlinePaint.setColor(color);
        } else if (theme == NUMBER_COLOR) {
            this.numbersBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
    }

    private void setThemeOptionsGrey() {
        // MULTIPLY with opaque white leaves the hand and seconds bitmaps
        // untinted.
        setupOptions(BACKGROUND_COLOR, getResources().getColor(R.color.black));
        // Backgrounds go black and highlights white; the text slot below is white too.
        setupOptions(BACKGROUND1_COLOR, getResources().getColor(R.color.black));
        setupOptions(BACKGROUND2_COLOR, getResources().getColor(R.color.black));
        setupOptions(HIGHLIGHT1_COLOR, getResources().getColor(R.color.white));
        setupOptions(HIGHLIGHT2_COLOR, getResources().getColor(R.color.white));
        setupOptions(SECONDS_COLOR, Color.WHITE);
        setupOptions(MINUTES_COLOR, Color.WHITE);
        setupOptions(HOURS_COLOR, Color.WHITE);
        setupOptions(TEXT_COLOR, Color.WHITE);
    }

    /**
     * Reloads colours from preferences and applies nine theme slots; the ambient and number slots
     * are not reapplied here, so their filters keep the last colour given to them.
     */
    public void setThemeOptions() {
        setThemeColors();
        setupOptions(BACKGROUND_COLOR, this.backgroundColor);
        setupOptions(BACKGROUND1_COLOR, this.background1Color);
        setupOptions(BACKGROUND2_COLOR, this.background2Color);
        setupOptions(HIGHLIGHT1_COLOR, this.highlight1Color);
        setupOptions(HIGHLIGHT2_COLOR, this.highlight2Color);
        setupOptions(SECONDS_COLOR, this.secondsColor);
        setupOptions(MINUTES_COLOR, this.minutesColor);
        setupOptions(HOURS_COLOR, this.hoursColor);
        setupOptions(TEXT_COLOR, this.textColor);
    }

    /**
     * Picks the palette from three preferences. In ambient, or with always-ambient on, screenMode
     * 0 paints text, icons and rings in the ambient colour, 2 applies the grey theme and any other
     * value the full theme; with neither, the full theme is used. The hands filter is reset before
     * a theme so an earlier ambient tint does not remain.
     */
    public void setAmbientScreenColors() {
        if (this.sharedPrefs.getBoolean("inAmbientMode", false)) {
            if (this.sharedPrefs.getInt("screenMode", 0) != 0) {
                if (this.sharedPrefs.getInt("screenMode", 0) == 2) {
                    resetHandsFilter();
                    setThemeOptionsGrey();
                    return;
                }
                resetHandsFilter();
                setThemeOptions();
                return;
            }
            // setColor flattens all text paints to the ambient colour, then the text, seconds and
            // ambient slots tint the icons, bitmaps and rings the same way.
            setColor(this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(TEXT_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(SECONDS_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(AMBIENT_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
        } else if (this.sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
            if (this.sharedPrefs.getInt("screenMode", 0) != 0) {
                if (this.sharedPrefs.getInt("screenMode", 0) == 2) {
                    resetHandsFilter();
                    setThemeOptionsGrey();
                    return;
                }
                resetHandsFilter();
                setThemeOptions();
                return;
            }
            setColor(this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(TEXT_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(SECONDS_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(AMBIENT_COLOR, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
        } else {
            resetHandsFilter();
            setThemeOptions();
        }
    }

    /**
     * Book-weight form of createTextPaint.
     */
    private Paint createTextPaint(int textColor) {
        return createTextPaint(textColor, this.FONT_GOTHAM_BOOK);
    }

    /**
     * The text size stays at the Paint default; callers size it with resetTextPaint.
     */
    protected Paint createTextPaint(int textColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        return paint;
    }

    /**
     * Resets the digital, battery and weather text paints to their base sizes for the current
     * width, then reapplies colours. resizePaintTextSize calls this before every fit, so these
     * paints return to base size each time a slot is fitted.
     */
    public void setPaintTextSizes() {
        this.isRound = true;
        if (Build.VERSION.SDK_INT < 20) {
            resetTextPaint(this.digitalHourPaint, 250, 65);
            resetTextPaint(this.digitalHourOutlinePaint, 250, 65);
            resetTextPaint(this.digitalHourShadowPaint, 250, 65);
        } else {
            resetTextPaint(this.digitalHourPaint, 256, 65);
            resetTextPaint(this.digitalHourOutlinePaint, 256, 65);
            resetTextPaint(this.digitalHourShadowPaint, 256, 65);
        }
        resetTextPaint(this.digitalMinutePaint, 164, 40);
        resetTextPaint(this.digitalMinuteOutlinePaint, 164, 40);
        resetTextPaint(this.digitalMinuteShadowPaint, 164, 40);
        resetTextPaint(this.digitalSecondsPaint, 61, 15);
        resetTextPaint(this.digitalSecondsOutlinePaint, 61, 15);
        resetTextPaint(this.digitalSecondsShadowPaint, 61, 15);
        resetTextPaint(this.digitalAmPmPaint, 61, 15);
        resetTextPaint(this.digitalAmPmShadowPaint, 61, 15);
        resetTextPaint(this.digitalColonPaint, 74, 27);
        resetTextPaint(this.watchBatteryTextPaint, 70, 17);
        resetTextPaint(this.phoneBatteryTextPaint, 70, 17);
        resetTextPaint(this.weatherTextPaint, 90, 22);
        setAmbientScreenColors();
    }

    /**
     * Sets one flat colour on every text paint and an SRC_ATOP filter on the three icon paints. A
     * shader set earlier by setGradientPaint stays on its paint and still governs how that paint
     * fills.
     */
    public void setColor(int color) {
        this.digitalHourPaint.setColor(color);
        this.digitalColonPaint.setColor(color);
        this.digitalMinutePaint.setColor(color);
        this.digitalAmPmPaint.setColor(color);
        this.digitalSecondsPaint.setColor(color);
        this.datePaint.setColor(color);
        this.watchBatteryTextPaint.setColor(color);
        this.phoneBatteryTextPaint.setColor(color);
        this.weatherTextPaint.setColor(color);
        this.stepTextPaint.setColor(color);
        this.complicationTextPaint.setColor(color);
        this.complication2TextPaint.setColor(color);
        this.complicationLongTextPaint.setColor(color);
        this.complication2LongTextPaint.setColor(color);
        PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        this.watchBitmapPaint.setColorFilter(iconFilter);
        this.phoneBitmapPaint.setColorFilter(iconFilter);
        this.weatherBitmapPaint.setColorFilter(iconFilter);
    }

    /**
     * Zero-pads to two digits: 7 gives "07"; values of 100 or more keep all their digits.
     */
    private String formatTwoDigitNumber(int digit) {
        return String.format("%02d", digit);
    }

    /**
     * Calendar.AM_PM is 0 for AM and 1 for PM.
     */
    private String getAmPmString(int amPm) {
        return amPm == 0 ? this.digital_mAmString : this.digital_mPmString;
    }

    /**
     * Lays out the face for screenSize and loads every sized bitmap, with drawClock false so a
     * concurrent onDraw shows the plain disc. setImageScale must run first because scaleImage and
     * the shadow offsets use its scale, and the slot arrays must exist before setThemeOptions, the
     * icon scaling and setWeather read them.
     */
    public void scaleAllImages() {
        Log.d("DrawWatchFace", "scaleAllImages: ");
        this.drawClock = false;
        this.screenWidth = this.screenSize;
        this.screenHeight = this.screenSize;
        this.mCenterX = ((float) this.screenWidth) / 2.0f;
        this.mCenterY = ((float) this.screenHeight) / 2.0f;
        // Computes scale from the first stock background; the bitmap it decodes is recycled there,
        // so setBackgroundImage below must replace backgroundImageBitmap before anything draws it.
        setImageScale(this.context.getResources(), R.drawable.watch_bg_background1);
        this.compXCenterArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compYCenterArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compWidthArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compHeightArray = new SparseArray<>(COMPLICATION_IDS.length);
        // Slot centres, widths and heights are fixed fractions of the screen. On a 450-pixel face
        // slot 0 centres at (225, 90.5) and is 231.2 by 86.4 pixels; slots 2 and 3 sit at x 72.2
        // and 377.8, mirrored about the centre, and slots 4 and 5 likewise.
        this.compXCenterArray.put(0, Float.valueOf(((float) this.screenWidth) * 0.5f));
        this.compXCenterArray.put(1, Float.valueOf(((float) this.screenWidth) * 0.5f));
        this.compXCenterArray.put(2, Float.valueOf(((float) this.screenWidth) * 0.16054013f));
        this.compXCenterArray.put(3, Float.valueOf(((float) this.screenWidth) * 0.83945984f));
        this.compXCenterArray.put(4, Float.valueOf(((float) this.screenWidth) * 0.699925f));
        this.compXCenterArray.put(5, Float.valueOf(((float) this.screenWidth) * 0.30007502f));
        this.compYCenterArray.put(0, Float.valueOf(((float) this.screenHeight) * 0.20105027f));
        this.compYCenterArray.put(1, Float.valueOf(((float) this.screenHeight) * 0.475f));
        this.compYCenterArray.put(2, Float.valueOf(((float) this.screenHeight) * 0.3908477f));
        this.compYCenterArray.put(3, Float.valueOf(((float) this.screenHeight) * 0.3908477f));
        this.compYCenterArray.put(4, Float.valueOf(((float) this.screenHeight) * 0.7524381f));
        this.compYCenterArray.put(5, Float.valueOf(((float) this.screenHeight) * 0.7524381f));
        this.compWidthArray.put(0, Float.valueOf(((float) this.screenWidth) * 0.51387846f));
        this.compWidthArray.put(1, Float.valueOf(((float) this.screenWidth) * 0.20630157f));
        this.compWidthArray.put(2, Float.valueOf(((float) this.screenWidth) * 0.15153788f));
        this.compWidthArray.put(3, Float.valueOf(((float) this.screenWidth) * 0.15153788f));
        this.compWidthArray.put(4, Float.valueOf(((float) this.screenWidth) * 0.20630157f));
        this.compWidthArray.put(5, Float.valueOf(((float) this.screenWidth) * 0.20630157f));
        this.compHeightArray.put(0, Float.valueOf(((float) this.screenHeight) * 0.19204801f));
        this.compHeightArray.put(1, Float.valueOf(((float) this.screenHeight) * 0.10502626f));
        this.compHeightArray.put(2, Float.valueOf(((float) this.screenHeight) * 0.074268565f));
        this.compHeightArray.put(3, Float.valueOf(((float) this.screenHeight) * 0.074268565f));
        this.compHeightArray.put(4, Float.valueOf(((float) this.screenHeight) * 0.10502626f));
        this.compHeightArray.put(5, Float.valueOf(((float) this.screenHeight) * 0.10502626f));
        // Colours are applied after the arrays exist, because the gradient text paints read slot
        // 0's centre.
        setThemeOptions();
        setAmbientScreenColors();
        setBackgroundImage();
        if (this.isWidget) {
            // Loads the device frame drawn around the face in the widget picture.
            setupWidgetImage(this.sharedPrefs.getInt("widgetImage", 0));
        }
        // Icons are fitted inside a square as tall as their slot, keeping their aspect ratio.
        this.watchIconBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_watch), this.compHeightArray.get(2), true);
        this.phoneIconBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_phone), this.compHeightArray.get(3), true);
        this.stepCounterBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_step_counter), this.compHeightArray.get(5), true);
        // Scaled by scale like the stock backgrounds, so a mask as wide as the first background
        // comes out screenWidth wide.
        this.maskBitmap = scaleImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.watch_bg_mask), this.screenWidth, false);
        setWeather();
        // A second scaled copy of the same mask; onDraw applies both through DST_IN.
        this.canvasMaskBitmap = scaleImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.watch_bg_mask), this.screenWidth, false);
        this.hourShadowX = this.scale * 6.0f;
        this.hourShadowY = this.scale * 9.0f;
        this.minuteShadowX = this.scale * 6.0f;
        this.minuteShadowY = this.scale * 9.0f;
        this.secondShadowX = this.scale * 8.0f;
        this.secondShadowY = this.scale * 12.0f;
        // Geometry and bitmaps are complete, so onDraw may draw the face again.
        this.drawClock = true;
    }

    /**
     * Loads the background chosen by "backgroundImageSelection", default 9. Stock images 1 to 9
     * are scaled by scale; 0 reads a user image from external storage and fits it to screenWidth,
     * falling back to the first stock image when the file is absent; any other number also gives
     * the first stock image.
     */
    public void setBackgroundImage() {
        Log.d("DrawWatchFace", "setBackgroundImage: ");
        switch (sharedPrefs.getInt("backgroundImageSelection", 9)) {
            case 0:
                // The user image is read from an images folder under the external storage root.
                File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/images");
                File file = new File(imageDir,  "background_image.jpg");
                if(file.exists()){
                    Bitmap temp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // scaleBitmap fits the larger side to screenWidth, so a 1200 by 800 photo
                    // becomes 450 by 300 on a 450-pixel face.
                    backgroundImageBitmap = scaleBitmap(temp, screenWidth, true);
                    break;
                }else {
                    Bitmap temp = BitmapFactory.decodeResource(getResources(),
                            R.drawable.watch_bg_background1);
                    backgroundImageBitmap = scaleImage(temp, screenWidth, false);
                }
                break;
            case 1:
                Bitmap temp1 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background1);
                backgroundImageBitmap = scaleImage(temp1, screenWidth, false);
                break;
            case 2:
                Bitmap temp2 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background2);
                backgroundImageBitmap = scaleImage(temp2, screenWidth, false);
                break;
            case 3:
                Bitmap temp3 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background3);
                backgroundImageBitmap = scaleImage(temp3, screenWidth, false);
                break;
            case 4:
                Bitmap temp4 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background4);
                backgroundImageBitmap = scaleImage(temp4, screenWidth, false);
                break;
            case 5:
                Bitmap temp5 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background5);
                backgroundImageBitmap = scaleImage(temp5, screenWidth, false);
                break;
            case 6:
                Bitmap temp6 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background6);
                backgroundImageBitmap = scaleImage(temp6, screenWidth, false);
                break;
            case 7:
                Bitmap temp7 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background7);
                backgroundImageBitmap = scaleImage(temp7, screenWidth, false);
                break;
            case 8:
                Bitmap temp8 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background8);
                backgroundImageBitmap = scaleImage(temp8, screenWidth, false);
                break;
            case 9:
                Bitmap temp9 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background9);
                backgroundImageBitmap = scaleImage(temp9, screenWidth, false);
                break;
            default:
                Bitmap temp0 = BitmapFactory.decodeResource(getResources(),
                        R.drawable.watch_bg_background1);
                backgroundImageBitmap = scaleImage(temp0, screenWidth, false);
                break;
        }
    }

    /**
     * Decodes a reference image only to read its width: scale = screenWidth / width, so 450 / 900
     * = 0.5. The decoded bitmap is recycled at the end while still held in backgroundImageBitmap,
     * so callers must assign that field again before drawing.
     */
    private void setImageScale(Resources resources, int resId) {
        Log.d("DrawWatchFace", "setImageScale()");

        // Set the unscaled bitmap
        backgroundImageBitmap = BitmapFactory.decodeResource(resources, resId);

        // Calculate the scale
        scale = ((float) screenWidth / backgroundImageBitmap.getWidth());

        Log.d("DrawWatchFace", "screenWidth:" + screenWidth);
        Log.d("DrawWatchFace", "backgroundImageBitmap.getWidth():" + backgroundImageBitmap.getWidth());
        Log.d("DrawWatchFace", "Image Scale:" + scale);
        recycleBitmap(backgroundImageBitmap);

    }

    /**
     * With live true an image is shrunk by scale only when it is wider than screenWidth + 1, and
     * returned unchanged otherwise. With live false it is always multiplied by scale, up or down:
     * a 900 by 900 image at scale 0.5 becomes 450 by 450. The screenWidth argument enters only the
     * live test.
     */
    private Bitmap scaleImage(Bitmap backgroundImageBitmap, int screenWidth, boolean live) {
        Bitmap temp;
        if(live){
            if (backgroundImageBitmap.getWidth() > screenWidth + 1) {
                temp = Bitmap.createScaledBitmap(backgroundImageBitmap,
                        (int) (backgroundImageBitmap.getWidth() * scale),
                        (int) (backgroundImageBitmap.getHeight() * scale), true);
                return temp;
            }else {
                return backgroundImageBitmap;
            }
        }else {
            temp = Bitmap.createScaledBitmap(backgroundImageBitmap,
                    (int) (backgroundImageBitmap.getWidth() * scale),
                    (int) (backgroundImageBitmap.getHeight() * scale), true);
            return temp;
        }
    }

    /**
     * Frees the bitmaps and rebuilds the face synchronously in widget mode, so the device frame is
     * loaded, then switches to live-wallpaper mode. The cached fit strings are cleared because
     * setup made new date and step paints, which must be fitted again.
     */
    public void resetEverything(){
        recycleAllBitmaps();
        setWidget(true);
        createWatchWidget();
        setWidget(false);
        setLiveWallpaper(true);
        tempDate1 = "";
        tempDate2 = "";
        tempSteps = "";
    }
    /**
     * Copies the last frame and the device frame onto a wallpaper canvas. cDegree is the x centre
     * when "wallpaperSize" is 0; otherwise the face is centred horizontally. It draws palletBitmap
     * as it stands, so onDraw must have run, and emptyWatch must already be loaded.
     */
    public void setLiveWallpaper(Canvas liveCanvas, float cDegree) {

        if(liveCanvas == null){
            return;
        }

        try {
            // Scale live wallpaper so that it fits well across all screens
            float cx;
            switch (sharedPrefs.getInt("wallpaperSize", 1)){
                case 0: cx = cDegree;
                    break;
                default: cx = liveCanvas.getWidth()/2;
                    break;
            }
            float cy;
            switch (sharedPrefs.getInt("wallpaperPlacement", 2)){
                // Placement 2 puts the frame's top 2.5% below the canvas top: on a 1920-pixel
                // canvas with a 666-pixel frame, cy = 48 + 333 = 381.
                case 2: cy = (liveCanvas.getHeight() * 0.025f) + 0 + emptyWatch.getHeight() / 2;
                    break;
                // Placement 3 puts the frame's bottom at 66% of the height: 1267.2 − 333 = 934.2
                // for the same sizes.
                case 3: cy = (liveCanvas.getHeight() * 0.66f) - emptyWatch.getHeight() / 2;
                    break;
                // Any other placement puts the frame's bottom 14% above the canvas bottom: 1920 −
                // 268.8 − 333 = 1318.2.
                default: cy = liveCanvas.getHeight() - (liveCanvas.getHeight() * 0.14f) - emptyWatch.getHeight()/2;
                    break;
            }

            // The face goes first and the frame over it, both centred on (cx, cy).
            liveCanvas.drawBitmap(palletBitmap, cx - palletBitmap.getWidth() / 2,
                    cy - palletBitmap.getHeight() / 2, backgroundBitmapPaint);
            liveCanvas.drawBitmap(emptyWatch, cx - emptyWatch.getWidth() / 2,
                    cy - emptyWatch.getHeight() / 2, backgroundBitmapPaint);
        }catch (OutOfMemoryError e){
            // On memory exhaustion all bitmaps are freed and rebuilt as resetEverything does,
            // except that the cached fit strings are kept.
            e.printStackTrace();
            recycleAllBitmaps();
            setWidget(true);
            createWatchWidget();
            setWidget(false);
            setLiveWallpaper(true);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If smaller(width, height) exceeds the widget bitmap's width, the bitmap is returned as it is.
     * Otherwise it is resized to a square of that side. null is returned only when resizing
     * throws.
     */
    public Bitmap getWidgetBitmap(){
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;

        // With screenSize 450 the widget bitmap is 630 wide: a 1080-pixel-wide display gets it as
        // it is, a 600-pixel-wide one gets a 600 by 600 copy.
        if(smaller(width, height) > widgetBitmap.getWidth()){
            return widgetBitmap;
        }else {
            try {
                return Bitmap.createScaledBitmap(widgetBitmap, smaller(width, height), smaller(width, height), true);
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;

    }
    /**
     * Picks one of eight device frame images by the "widgetImage" position 0–7, each sized by the
     * helper from 1.48 × screenSize. Any other position keeps the frame already loaded, which is
     * still null on a first setup.
     */
    public void setupWidgetImage(int position){
        switch (position) {
            case 0:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_huawei, (float) screenSize * 1.48f);
                break;
            case 1:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_diesel, (float) screenSize * 1.48f);
                break;
            case 2:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_armani_2, (float) screenSize * 1.48f);
                break;
            case 3:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_armani_1, (float) screenSize * 1.48f);
                break;
            case 4:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_grayson, (float) screenSize * 1.48f);
                break;
            case 5:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_sophie, (float) screenSize * 1.48f);
                break;
            case 6:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_mavado, (float) screenSize * 1.48f);
                break;
            case 7:
                emptyWatch = Utils.getBitmapFromResource(getResources(), R.drawable.widget_huawei_2, (float) screenSize * 1.48f);
                break;
                }
    }

    /**
     * Returns a filtered scaled copy, or null if scaling throws or runs out of memory.
     */
    private Bitmap resizeBitmap(Bitmap widgetBitmap, int size, int size1) {
        try{
            return Bitmap.createScaledBitmap(widgetBitmap, size, size1, true);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return null;
    }
    /**
     * Draws twelve hour ticks. Index i lies at i × 30°; x uses sin and y uses −cos, so index 0
     * points to twelve o'clock and index 3 to three. Each tick runs from the inner radius out to
     * the rim.
     */
    private void drawTicks(Canvas canvas) {
        float tickRotation;
        float sinRotation;
        float cosRotation;
        float innerX;
        float innerY;
        float outerX;
        float outerY;

        float innerTickRadius = mCenterX;
        float outerTickRadius;
        // Ticks are 50 pixels long on faces wider than 300 pixels and 10 otherwise: on a 450-pixel
        // face they run from radius 175 to 225.
        if(screenSize > 300){
            outerTickRadius = mCenterX - 50;
        }else {
            outerTickRadius = mCenterX - 10;
        }
        for (int tickIndex = 0; tickIndex < 12; tickIndex++) {
            tickRotation = (float) (tickIndex * Math.PI * 2 / 12);
            sinRotation = (float) Math.sin(tickRotation);
            cosRotation = (float) -Math.cos(tickRotation);
            innerX = sinRotation * innerTickRadius;
            innerY = cosRotation * innerTickRadius;
            outerX = sinRotation * outerTickRadius;
            outerY = cosRotation * outerTickRadius;
            canvas.drawLine(mCenterX + outerX, mCenterY + outerY,
                    mCenterX + innerX, mCenterY + innerY, tickPaint);
        }
    }

    /**
     * Draws one frame into palletBitmap and delivers it. The face is drawn only when drawClock and
     * isWatchfaceReady both hold; the result is then masked and either composed into widgetBitmap
     * or set on the ImageView.
     */
    public void onDraw() {
        if (Log.isLoggable("DrawWatchFace", Log.VERBOSE)) {
            Log.v("DrawWatchFace", "onDraw");
        }
        // One instant feeds both the calendar and Time; drawAnalog and the digital slot read the
        // clock again themselves.
        long now = System.currentTimeMillis();
        analogCalendar.setTimeInMillis(now);
        time.setToNow();

        // Widgets have no refresh loop or receiver, so each widget frame reloads weather, the
        // frame image, colours, background and zones from preferences.
        if(isWidget){
            // Get Weather
            setWeather();
            // setup widget image
            setupWidgetImage(sharedPrefs.getInt("widgetImage", 0));

            setAmbientScreenColors();
            setBackgroundImage();

            setTimeZones();
        }

        // While scaleAllImages or setWeather is rebuilding, a black disc is drawn instead.
        if(drawClock){

            if(isWatchfaceReady){
                canvas.save();
                // The rotation by "rotateDegree" around the centre applies to the background,
                // rings and slots; restore undoes it before the masks, which therefore stay
                // upright.
                canvas.rotate(sharedPrefs.getInt("rotateDegree", 0),
                        mCenterX, mCenterY);
                // drawBackground must run first: it sets drawAmbient, which the slot drawing below
                // reads.
                drawBackground(canvas);
                drawAnalog(canvas, time);
                // Slots 1–5 are skipped when drawComps is false; slot 0 is drawn last so the time
                // sits above them.
                if(drawComps()){
                    drawDigital(canvas, now);
                }

                // Slot 0 gets null icon, type and text; drawComplications turns the null strings
                // into empty ones.
                drawComplications(0, null, null, null, canvas);
                canvas.restore();
            }
        }else {
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                        canvas.getWidth() / 2 * 1,
                        backgroundPaint);
        }

        try{
            // DST_IN against the mask keeps only the parts of the frame under opaque mask pixels;
            // the caught exceptions let a frame go unmasked if the mask is missing.
            canvas.drawBitmap(canvasMaskBitmap, 0, 0, canvasMaskPaint);

        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // The Xfermode is set here each frame; maskPaint gets none in setupEverything.
            maskPaint.setXfermode(new
                    PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(isWidget){
            // The widget picture is 1.4 times the face, 630 by 630 for a 450-pixel face, with the
            // face centred and the device frame drawn over it. A new bitmap is made on every
            // widget frame and handed out by getWidgetBitmap.
            widgetBitmap = Bitmap.createBitmap((int)((double)screenSize * 1.4),
                    (int)((double)screenSize * 1.4), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(widgetBitmap);
            tempCanvas.drawBitmap(palletBitmap, tempCanvas.getWidth() / 2 - palletBitmap.getWidth() / 2,
                    tempCanvas.getHeight() / 2 - palletBitmap.getHeight()/2,  backgroundBitmapPaint);
            tempCanvas.drawBitmap(emptyWatch, tempCanvas.getWidth() / 2 - emptyWatch.getWidth() / 2,
                    tempCanvas.getHeight() / 2 - emptyWatch.getHeight() / 2,  backgroundBitmapPaint);
        }else if(!isLiveWallpaper){
            // imageView may be null; the frame is still drawn into palletBitmap.
            if(imageView != null){
                imageView.setImageBitmap(palletBitmap);
            }
        }
    }

    /**
     * Draws the ambient or the active background, depending on the ambient and screen mode settings.
     *
     * @param canvas the canvas to paint to.
     */
    private void drawBackground(Canvas canvas) {
        // Sets drawAmbient for the rest of the frame. The ambient look is used only when
        // screenMode is 0 while in ambient or always-ambient; every other combination draws the
        // active background.
        if (sharedPrefs.getBoolean("inAmbientMode", false)) {
            if(sharedPrefs.getInt("screenMode", 0) ==0){
                drawAmbient = true;
                backgroundAmbient(canvas);
            }else {
                drawAmbient = false;
                backgroundNonAmbient(canvas);
            }

        } else if (sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
            if(sharedPrefs.getInt("screenMode", 0) ==0){
                drawAmbient = true;
                backgroundAmbient(canvas);
            }else {
                drawAmbient = false;
                backgroundNonAmbient(canvas);
            }

        } else {
            drawAmbient = false;
            backgroundNonAmbient(canvas);
        }
    }

    /**
     * Fills the whole face with the background colour; the image layer is left out.
     */
    private void backgroundAmbient(Canvas canvas) {
        //Ambient Background
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                canvas.getWidth() / 2 * 1,
                backgroundColorTintPaint);
    }

    /**
     * Accumulates a counter-rotation in degrees and resets it to 0 once it reaches −360 or lower:
     * from −350, a step of 15 gives −365 and then 0.
     */
    private void setBackgroundRotateDegree(int degree){
        backgroundRotateDegree = backgroundRotateDegree - degree;
        if(backgroundRotateDegree <= -360){
            backgroundRotateDegree = 0;
        }
    }
    /**
     * Fills the face with the background colour, then, when "isBackground2Switch" is on (default),
     * draws the background image centred over it with the MULTIPLY tint of the second background
     * colour.
     */
    private void backgroundNonAmbient(Canvas canvas) {

        //Active Mode Background
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                canvas.getWidth() / 2 * 1,
                backgroundColorTintPaint);

        // Second Image Background
        if(sharedPrefs.getBoolean("isBackground2Switch", true)){
            if(backgroundImageBitmap != null){
                canvas.drawBitmap(backgroundImageBitmap,
                        canvas.getWidth() / 2 - backgroundImageBitmap.getWidth() / 2,
                        (float) (canvas.getHeight() / 2) - backgroundImageBitmap.getHeight() / 2,
                        background2ColorTintPaint);
            }
        }
    }


    /**
     * Loads the icon of a complication from external storage, if the storage permission is granted.
     * @param complicationId The ID of the Complication
     * @return the icon Bitmap, or null
     */
    private Bitmap getIcon(int complicationId) {
        // 0 is PackageManager.PERMISSION_GRANTED; without the permission no file is touched and
        // null is returned.
        if (ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            // Permission is granted
            File iconDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/icons");
            // The file prefix is the part of the preferences name before its first underscore, so
            // slot 4's icon is FaceIE_COMPLICATION_WEATHER_icon.png in the icons folder.
            String str = "FaceIE_Prefs";
            String[] splitStr = str.split("_");
            File iconFile = null;

            switch (complicationId) {
                case 0:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_DIGITAL_icon.png");
                    break;

                case 1:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_DATE_icon.png");
                    break;

                case 2:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_WATCH_icon.png");
                    break;

                case 3:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_PHONE_icon.png");
                    break;

                case 4:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_WEATHER_icon.png");
                    break;

                case 5:
                    iconFile = new File(iconDir + "/" + splitStr[0] +
                            "_COMPLICATION_STEP_icon.png");
                    break;
            }

            // decodeFile returns null for a missing or unreadable file; an id outside 0–5 leaves
            // iconFile null, and the exception that follows is caught and also ends in null.
            try {
                BitmapFactory.Options bfOptions = new BitmapFactory.Options();
                bfOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                return  BitmapFactory.decodeFile(iconFile.getAbsolutePath(), bfOptions);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }


    /**
     * Fits a bitmap inside a newWidth-sided square keeping its aspect ratio: 100 by 50 into 40
     * uses min(0.4, 0.8) = 0.4 and gives 40 by 20. live is the filter flag. On any exception,
     * including a null input, the input itself is returned.
     */
    public Bitmap scaleBitmap(Bitmap bitmapToScale, float newWidth, boolean live) {
        try {
            float ratio = Math.min(newWidth / bitmapToScale.getWidth(),
                    newWidth / bitmapToScale.getHeight());
            int width = Math.round(bitmapToScale.getWidth() * ratio);
            int height = Math.round(bitmapToScale.getHeight() * ratio);

            return Bitmap.createScaledBitmap(bitmapToScale, width, height, live);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmapToScale;
    }


    // Shrinks the paint's text size step by step until the text fits the desired width
    private float resizePaintTextSize(String text, float desiredWidth, Paint paintName) {
        //setup paint default sizes for paint names
        setPaintTextSizes();

        // Starts from the size the caller set with resetTextPaint; the date, step and complication
        // paints passed here are not among those setPaintTextSizes resets.
        float textSize = paintName.getTextSize();
        float stepSize = 1;

        boolean guessed = false;
        // Shrinks one pixel at a time and never grows. Because width rises with size, fitting
        // several strings in a row leaves a size that fits all of them. Text 300 pixels wide at
        // size 28.5 with a target of 231 needs about 21.9, reached after 7 steps at 21.5.
        while (!guessed) {
            if (paintName.measureText(text) > desiredWidth) {
                textSize -= stepSize;
                paintName.setTextSize(textSize);
            } else {
                guessed = true;
            }
        }
        return textSize;
    }


    /**
     * Sets a size given for a 300-pixel face: 65 on a 450-pixel face gives 97.5.
     */
    private synchronized void resetTextPaint(Paint paintName, int type, int resetTextSize) {
        float scaledTextSize = resetTextSize * (screenWidth / 300f) ;
        paintName.setTextSize(scaledTextSize);
    }


    /**
     * Draws the round backing of one slot at 0.7 of its width, a 47.7-pixel radius for slot 2 on a
     * 450-pixel face. Ambient draws only a ring in the ambient colour.
     */
    private void drawCompBackground(Canvas canvas, int complicationId) {

        if (drawAmbient) {
            // Draws light gray circle background for comps in ambient mode
            canvas.drawCircle(
                    compXCenterArray.get(complicationId),
                    compYCenterArray.get(complicationId),
                    compWidthArray.get(complicationId) * 0.7f,
                    ambientColorTintPaint
            );
        } else {
            if(sharedPrefs.getBoolean("isBackgroundSwitch", true)){
                // The same blurred circle drawn three times stacks its outer glow into a stronger
                // shadow before the fill goes on top.
                canvas.drawCircle(
                        compXCenterArray.get(complicationId),
                        compYCenterArray.get(complicationId),
                        compWidthArray.get(complicationId) * 0.7f,
                        compCircleShadowPaint
                );
                canvas.drawCircle(
                        compXCenterArray.get(complicationId),
                        compYCenterArray.get(complicationId),
                        compWidthArray.get(complicationId) * 0.7f,
                        compCircleShadowPaint
                );
                canvas.drawCircle(
                        compXCenterArray.get(complicationId),
                        compYCenterArray.get(complicationId),
                        compWidthArray.get(complicationId) * 0.7f,
                        compCircleShadowPaint
                );
                canvas.drawCircle(
                        compXCenterArray.get(complicationId),
                        compYCenterArray.get(complicationId),
                        compWidthArray.get(complicationId) * 0.7f,
                        compCirclePaint
                );
            }
            // The highlight ring is drawn whether or not the filled backing is on.
            canvas.drawCircle(
                    compXCenterArray.get(complicationId),
                    compYCenterArray.get(complicationId),
                    compWidthArray.get(complicationId) * 0.7f,
                    highlight1ColorTintPaint
            );
        }
    }

    // Draws one complication slot: 0 digital time, 1 date, 2 watch battery, 3 phone battery,
    // 4 weather, 5 steps. Third-party data is read from "<type>_<text>_..." preference strings.
    private void drawComplications(int compId, Bitmap compIcon, String compType, String compText, Canvas canvas) {

        // Null type and text become empty strings so the length checks and string building below
        // do not fail on them.
        if (compType == null)
            compType = "";
        if (compText == null)
            compText = "";

        float compWidth = compWidthArray.get(compId);
        float compHeight = compHeightArray.get(compId);
        float compXCenter = compXCenterArray.get(compId);
        float compYCenter = compYCenterArray.get(compId);

        String finalString = compType + " " + compText;
        switch (compId) {
            case 0:

                // Slot 0 shows the built-in time unless the third-party flag is set, in which case
                // it draws from "COMPLICATION_DIGITAL_DATA".
                boolean mDigital = sharedPrefs.getBoolean("isThirdPartyCompDigital", false);
                if (!mDigital) {
                    if (sharedPrefs.getBoolean("isDigitalSwitch", true)) {

                        // The calendar is set to the current instant on each draw, so only its
                        // zone decides what the digits show.
                        long now = System.currentTimeMillis();
                        digitalCalendar.setTimeInMillis(now);
                        date.setTime(now);

                        String seconds = formatTwoDigitNumber(digitalCalendar.get(Calendar.SECOND));

                        String hour;
                        // 24-hour mode pads to two digits; 12-hour mode shows HOUR unpadded with 0
                        // shown as 12, so 00:15 reads 12:15.
                        if (sharedPrefs.getBoolean("isArmyTimeSwitch", false))
                            hour = formatTwoDigitNumber(digitalCalendar.get(Calendar.HOUR_OF_DAY));
                        else {
                            String amString = String.valueOf(digitalCalendar.get(Calendar.HOUR));
                            if (amString.equals("0"))
                                amString = "12";
                            hour = amString;
                        }

                        String minute = formatTwoDigitNumber(digitalCalendar.get(Calendar.MINUTE));
                        String mainString = hour + ":" + minute;

                        // Each part is drawn in layers: blurred shadow twice, fill, then outline.
                        // The hour is right-aligned at the slot centre on a baseline 0.345 of its
                        // size below the centre, 90.5 + 33.6 = 124.1 on a 450-pixel face; the
                        // minute digits are centred at 57% and 67% of the width.
                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourShadowPaint);
                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourShadowPaint);
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteShadowPaint);

                        // In the ambient look the fill is left out, so hour and minutes show as
                        // shadow and outline only.
                        if (!drawAmbient) {
                            canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourPaint);
                            canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinutePaint);
                            canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinutePaint);
                        }

                        canvas.drawText(hour, compXCenter, compYCenter + digitalHourPaint.getTextSize() * 0.345f, digitalHourOutlinePaint);
                        canvas.drawText(minute.substring(0, 1), screenWidth * 0.57f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteOutlinePaint);
                        canvas.drawText(minute.substring(1), screenWidth * 0.67f, compYCenter + digitalMinutePaint.getTextSize() * 0.13f, digitalMinuteOutlinePaint);

                        // Seconds are drawn outside ambient mode and not in widgets; their two
                        // digits sit at 54% and 59% of the width on the hour's baseline.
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

                        // AM or PM appears only in 12-hour mode, at the same x as the second
                        // minute digit.
                        if (!sharedPrefs.getBoolean("isArmyTimeSwitch", false)) {
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmShadowPaint);
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmShadowPaint);
                            canvas.drawText(getAmPmString(digitalCalendar.get(Calendar.AM_PM)), screenWidth * 0.67f, compYCenter + digitalHourPaint.getTextSize() * 0.34f, digitalAmPmPaint);
                        }
                    }
                } else {

                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_DIGITAL_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    // The stored record splits on "_" into seven fields: [0] icon flag, [1] main
                    // text, [2] second text, [3] current value, [4] range minimum, [5] range
                    // maximum, [6] long-text flag. A record with fewer than seven fields keeps the
                    // caller's type and text and leaves every number at -1. An empty or absent
                    // preference splits to one field, so it takes this path. A text that itself
                    // contains "_" adds fields, so the numbers and the flag are read from the end.
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        // Turns the maximum into the width of the range and the value into its
                        // distance from the minimum, 0 below it. With min 20, max 120 and value 70
                        // they are 100 and 50; with min -50 and max 50 the width is also 100. A
                        // minimum of exactly -1 counts as "no range" and leaves both as stored.
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
                            if (rawValue < 0)
                                rawValue += rawValue * -1;
                        }
                    }

                    // onDraw and drawDigital pass a null icon, so an icon here comes from external
                    // storage when the record's flag is set.
                    Bitmap drawIcon = null;

                    if (isIcon)
                        drawIcon = getIcon(compId);
                    else if (compIcon != null)
                        drawIcon = compIcon;
                    else
                        drawIcon = null;

                    // Branch order decides the look: small image, then icon, then long text, then
                    // a ranged value, then plain text. An image type with no icon falls through to
                    // the later branches.
                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        if (drawIcon != null) {
                            float height = screenWidth * 0.19804952f;
                            Bitmap scaledBitmap = null;
                            // A second text of "1" draws the image at full size, 19.8% of the
                            // width; anything else at three quarters of that.
                            if (hourText.equals("1"))
                                scaledBitmap = scaleBitmap(drawIcon, height, true);
                            else
                                scaledBitmap = scaleBitmap(drawIcon, height *.75f, true);

                            // Ambient draws the image in greyscale.
                            if (drawAmbient)
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutBWPaint);
                            else
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, shortcutPaint);
                        }

                    } else if (hourType.equals("TYPE-ICON") && drawIcon != null) {

                        // TYPE-ICON draws the icon alone at slot height, recoloured by the weather
                        // icon paint's SRC_ATOP filter.
                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 1.0f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() / 2, weatherBitmapPaint);
                        }

                    } else if (isLongText) {

                        // setLongText wraps slot 0 text at 24 characters a line into three lines.
                        if (hourType.length() >= 1) {

                            ArrayList<String> array = setLongText(compId, hourType);

                            complicationLongTextPaint.setTextAlign(Paint.Align.CENTER);
                            // With an icon at most two lines fit below it; without, up to three
                            // are stacked around the centre.
                            if (drawIcon != null) {

                                Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.5f, true);
                                // The icon sits above centre, its bottom 0.1 of its height above
                                // it, and the text lines go below.
                                canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.1f, watchBitmapPaint);

                                // Empty lines from setLongText are the literal "", which is
                                // interned, so the identity test matches them while any built line
                                // differs.
                                if (array.get(1) != "") {

                                    // Each layout resets the shared long-text paint, then fits
                                    // every line it will draw, so the final size suits the widest
                                    // one.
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
                                // Without an icon three lines are centred on the slot: baselines
                                // 0.7 of the size above centre, 0.35 below and 1.4 below.
                                if (array.get(2) != "") {

                                    resetTextPaint(complicationLongTextPaint, 95, 30);
                                    resizePaintTextSize(array.get(0), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(1), compWidth, complicationLongTextPaint);
                                    resizePaintTextSize(array.get(2), compWidth, complicationLongTextPaint);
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

                        // Slot 0 shows the range as a horizontal bar 0.4 of the slot height below
                        // centre, filled to width × value / range: on a 231-pixel slot, 50 in a
                        // range of 100 fills 115.6 pixels. The grey track is left out in ambient.
                        if (Build.VERSION.SDK_INT >= 21) {
                            float rangedValueSweepAngle = compWidth / rightValue * rawValue;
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
                            // The text width allowed is cut by the icon's width so both fit on one
                            // line; the icon is then placed left of the text's centred extent.
                            resizePaintTextSize(hourType, (float) (compWidth - scaledBitmap.getWidth()), complicationTextPaint);
                            canvas.drawText(hourType, compXCenter + scaledBitmap.getWidth() * 0.55f, compYCenter + complicationTextPaint.getTextSize() * 0.07f, complicationTextPaint);
                            canvas.drawBitmap(scaledBitmap, compXCenter - complicationTextPaint.measureText(hourType) * 0.55f - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 0.8f, watchBitmapPaint);

                        } else {
                            resetTextPaint(complicationTextPaint, 95, 30);
                            // Without an icon, type and text share one line.
                            resizePaintTextSize(hourType + " " + hourText, compWidth, complicationTextPaint);
                            canvas.drawText(hourType + " " + hourText, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 0.07f, complicationTextPaint);
                        }

                    } else if (hourType.length() >= 1) {
                        // With an icon only the type is drawn, below the icon; the second text is
                        // not shown.
                        if (drawIcon != null) {
                            Bitmap scaledBitmap = scaleBitmap(drawIcon, compHeight * 0.5f, true);
                            canvas.drawBitmap(scaledBitmap, compXCenter - scaledBitmap.getWidth() / 2, compYCenter - scaledBitmap.getHeight() * 1.1f, watchBitmapPaint);
                            resetTextPaint(complicationTextPaint, 95, 30);
                            resizePaintTextSize(hourType, compWidth, complicationTextPaint);
                            canvas.drawText(hourType, compXCenter, compYCenter + complicationTextPaint.getTextSize() * 1.0f, complicationTextPaint);

                        } else {
                            // Both lines are fitted to the slot width; the last fit sets the size
                            // used for both.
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

                // Slot 1 shows the built-in date from DateFormatter, or third-party data from
                // "COMPLICATION_DATE_DATA".
                boolean mDate = sharedPrefs.getBoolean("isThirdPartyCompDate", false);
                if (!mDate) {
                    if (sharedPrefs.getBoolean("isDateSwitch", true)) {
                        drawCompBackground(canvas, compId);

                        setDateStrings();

                        // tempDate1 and tempDate2 hold the last strings the paint was fitted to,
                        // so the reset and fit run only when a string changes. A reset clears
                        // both, and equals(null) is false, so both lines are fitted again.
                        if (!dateString1.equals(tempDate1) || !dateString2.equals(tempDate2)) {
                            // The base date size is 19 units, 28.5 pixels on a 450-pixel face,
                            // before fitting.
                            resetTextPaint(datePaint, 66, 19);
                            tempDate1 = tempDate2 = null;
                        }

                        if (!dateString1.equals(tempDate1)) {
                            resizePaintTextSize(dateString1, compWidth, datePaint);
                            tempDate1 = dateString1;
                        }
                        if (!dateString2.equals(tempDate2)) {
                            resizePaintTextSize(dateString2, compWidth, datePaint);
                            tempDate2 = dateString2;
                        }

                        // The two lines straddle the centre: the first baseline 0.3 of the size
                        // above it, the second 0.9 below.
                        canvas.drawText(dateString1, compXCenter, compYCenter - datePaint.getTextSize() * 0.3f, datePaint);
                        canvas.drawText(dateString2, compXCenter, compYCenter + datePaint.getTextSize() * 0.9f, datePaint);
                    }
                } else {

                    // Same seven-field record and range handling as slot 0, read from this slot's
                    // key.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_DATE_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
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

                    // In slots 1–5 the backing circle is drawn only inside a branch that draws
                    // content, so an empty record leaves the slot blank.
                    if (hourType.equals("TYPE-SMALL-IMAGE") && drawIcon != null) {

                        drawCompBackground(canvas, compId);

                        if (drawIcon != null) {
                            // Small images here are 27% of the width at full size.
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
                            // Icons are 1.75 times the slot height here, larger than slot 0's.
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
                            // Slots 1–5 draw the range as an arc starting 10° clockwise of twelve
                            // o'clock with at most 340° of sweep, leaving a 20° gap centred on the
                            // top; 50 in a range of 100 sweeps 170°. The arc's box is a square 1.1
                            // times the slot width around the centre.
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
                            // Ranged text uses a base of 25 units and 90% of the slot width,
                            // leaving room inside the arc.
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
            case 2:

                // Slot 2 shows the stored "watchBattery" text under a watch icon, off by default,
                // or third-party data.
                boolean mWatchComp = sharedPrefs.getBoolean("isThirdPartyCompWatch", false);
                if (!mWatchComp) {
                    if (sharedPrefs.getBoolean("isWatchSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        // The text baseline is 0.8 of the text size below centre and the icon sits
                        // above, its bottom 0.1 of its height above centre.
                        canvas.drawText(sharedPrefs.getString("watchBattery", "100%"), compXCenter, compYCenter + watchBatteryTextPaint.getTextSize() * 0.8f, watchBatteryTextPaint);
                        canvas.drawBitmap(watchIconBitmap, compXCenter - watchIconBitmap.getWidth() / 2, compYCenter - watchIconBitmap.getHeight() * 1.1f, watchBitmapPaint);
                    }
                } else {

                    // Same record layout and branch order as slot 1, with this slot's own sizes.
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_WATCH_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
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
                            // Slots 2 and 3 use a smaller full-size image, 20.5% of the width.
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

                // Slot 3 mirrors slot 2 with the "phoneBattery" text and the phone icon.
                boolean mPhone = sharedPrefs.getBoolean("isThirdPartyCompPhone", false);
                if (!mPhone) {
                    if (sharedPrefs.getBoolean("isPhoneSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        canvas.drawText(sharedPrefs.getString("phoneBattery", "100%"), compXCenter, compYCenter + phoneBatteryTextPaint.getTextSize() * 0.8f, phoneBatteryTextPaint);
                        canvas.drawBitmap(phoneIconBitmap, compXCenter - phoneIconBitmap.getWidth() / 2, compYCenter - phoneIconBitmap.getHeight() * 1.1f, phoneBitmapPaint);
                    }
                } else {

                    // Same record parsing as the other slots, from "COMPLICATION_PHONE_DATA".
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_PHONE_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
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

                // Slot 4 shows currentTemp and the condition icon loaded by setWeather, or
                // third-party data.
                boolean mWeatherComp = sharedPrefs.getBoolean("isThirdPartyCompWeather", false);
                if (!mWeatherComp) {
                    if (sharedPrefs.getBoolean("isWeatherSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        canvas.drawText(currentTemp, compXCenter, compYCenter + weatherTextPaint.getTextSize() * 0.8f, weatherTextPaint);
                        canvas.drawBitmap(weatherIconBitmap, compXCenter - weatherIconBitmap.getWidth() / 2, compYCenter - weatherIconBitmap.getHeight() * 1.1f, weatherBitmapPaint);
                    }
                } else {

                    // Same record parsing, from "COMPLICATION_WEATHER_DATA".
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_WEATHER_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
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

                // Slot 5 shows the stored step total formatted for the default locale, 12345
                // becoming "12,345" in an English locale, under the step icon.
                boolean mStep = sharedPrefs.getBoolean("isThirdPartyCompStep", false);
                if (!mStep) {
                    if (sharedPrefs.getBoolean("isStepSwitch", false)) {
                        drawCompBackground(canvas, compId);

                        stepsTotal = sharedPrefs.getInt("stepsTotal", 0);

                        String stepsString = NumberFormat.getNumberInstance(Locale.getDefault()).format(stepsTotal);


                        // The step paint is refitted only when the formatted number changes;
                        // tempSteps starts empty, so the first draw always fits, and
                        // resetEverything empties it again after new paints are made.
                        if (!stepsString.equals(tempSteps)) {
                            resetTextPaint(stepTextPaint, 90, 22);
                            resizePaintTextSize(stepsString, compWidthArray.get(compId), stepTextPaint);
                            tempSteps = stepsString;
                        }

                        canvas.drawText(stepsString, compXCenter, compYCenter + stepTextPaint.getTextSize() * 0.8f, stepTextPaint);
                        canvas.drawBitmap(stepCounterBitmap, compXCenter - stepCounterBitmap.getWidth() / 2, compYCenter - stepCounterBitmap.getHeight() * 1.1f, weatherBitmapPaint);
                    }
                } else {

                    // Same record parsing, from "COMPLICATION_STEP_DATA".
                    String[] complicationDataSplit = sharedPrefs.getString("COMPLICATION_STEP_DATA", "").split("_");

                    boolean isIcon = false, isLongText = false;
                    float leftValue = -1, rightValue = -1, rawValue = -1;
                    String hourType = compType, hourText = compText;
                    if (complicationDataSplit.length >= 7) {
                        isIcon = Boolean.parseBoolean(complicationDataSplit[0]);
                        isLongText = Boolean.parseBoolean(complicationDataSplit[complicationDataSplit.length - 1]);
                        hourType = complicationDataSplit[1];
                        hourText = complicationDataSplit[2];
                        rawValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 4]);
                        leftValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 3]);
                        rightValue = Float.parseFloat(complicationDataSplit[complicationDataSplit.length - 2]);
                        if (leftValue != -1) {
                            if (leftValue < 0)
                                rightValue += leftValue * -1;
                            else
                                rightValue -= leftValue;
                            rawValue -= leftValue;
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

	/**
	 * Runs setup off the main thread and starts drawing on it. Errors during setup are logged and
	 * swallowed, so onPostExecute still runs with whatever was built.
	 */
	private class SetupTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			try {
				// Same order as createWatchWidget: paints, then layout and bitmaps, then text
				// sizes.
				setupEverything();
				scaleAllImages();
				setPaintTextSizes();

			} catch (OutOfMemoryError e) {
				Log.d("DrawWatchFace", "OutOfMemoryError");
				e.printStackTrace();

			} catch (Exception e) {
				Log.d("DrawWatchFace", "Exception");
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			// Registers the receiver and marks the face ready so onDraw will draw it.
			onVisibilityChanged(true);
			prefEditor.putBoolean("drawWatchfaceSetup", true).commit();

			if (!isWidget) {
				// Created in onPostExecute, on the main thread, so the handler and the redraws it
				// posts run there.
				mHandler = new Handler();
				// Redraws and reposts itself every "updateTime" milliseconds, default 20;
				// endWatchRefresh stops it and start resumes it.
				refreshWatchRunnable = new Runnable() {
					@Override
					public void run() {
						onDraw();
						mHandler.postDelayed(this, sharedPrefs.getInt("updateTime", 20));
					}
				};
			}

			// Zones are applied before the first frame so both calendars start in their chosen
			// zones.
			setTimeZones();
			onDraw();
			if (!isWidget) {
				// Runs the first tick directly; it draws and schedules the next one.
				refreshWatchRunnable.run();
			}
		}
	}

	/**
	 * Returns a window of at most maxLength characters starting at startingCharacter; strings no
	 * longer than maxLength come back whole. "Battery low" from 3 with length 5 gives "tery ". A
	 * start past the end throws inside and the whole string is returned.
	 */
	private String getTickerText(String str, int startingCharacter, int maxLength) {
		String resultStr = "";

		if (str.length() > maxLength) {
			try {
				// The end is clipped to the string length, so a window near the end comes out
				// shorter.
				int nullCharStart = startingCharacter + maxLength;
				if (nullCharStart >= str.length()) {
					nullCharStart = str.length();
				} 
				resultStr = str.substring(startingCharacter, nullCharStart);

			} catch (ArrayIndexOutOfBoundsException e) {
				e.printStackTrace();
				resultStr = str;
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
				resultStr = str;
			} catch (Exception e) {
				e.printStackTrace();
				resultStr = str;
			}
			return resultStr;

		} else {
			return str;
		}
	}

	/**
	 * Advances the scroll start by one when direction is 0, wrapping to 0 at the last character:
	 * for an 11-character string 9 gives 10 and 10 gives 0. Other directions keep the position.
	 */
	private int setStartCharacter(String stringToScroll, int currentCharacter, int direction) {

		if (direction == 0) {

			if (currentCharacter < stringToScroll.length() - 1) {
				return currentCharacter + 1;

			} else return 0;
		} else return currentCharacter;
	}

	/**
	 * Counts 0, 1, 2, 3, 4 and then back to 0.
	 */
	private int updateLongTextRefresh(int currentLine) {
		return (currentLine <= 3 ? currentLine + 1 : 0);
	}

	// Splits the text into three lines, wrapping on words
	private ArrayList<String> setLongText(int complicationId, String longText) {

		String currentWord;
		ArrayList<Integer> wordsInString = new ArrayList<>();
		StringBuilder lineOfText = new StringBuilder();
		ArrayList<String> linesOfText = new ArrayList<>();
		ArrayList<String> arrayOfWords;
		int capacityOfLine;
		boolean lineFilled;

		// Slot 0 holds 24 characters a line; the round slots hold 9.
		if (complicationId == 0) {
			capacityOfLine = 24;
		} else {
			capacityOfLine = 9;
		}
		
		if (longText.length() >= 1) {

			// Words are split on single spaces; any words left after three lines are dropped.
			arrayOfWords = new ArrayList<>(Arrays.asList(longText.split(" ")));
			int totalNumberOfLines = 3;
			
			// With capacity 9, "Meeting with team at noon" gives "Meeting", "with team" and "at
			// noon".
			for (int j = 0; j < totalNumberOfLines; j++) {
				lineFilled = true;
				lineOfText = new StringBuilder();
				wordsInString = new ArrayList<>();

				if (arrayOfWords.size() >= 1) {

					// The first remaining word always starts a line, even if longer than capacity.
					// Later words join while line length plus word length stays within capacity;
					// the space is not counted, so "abcde" and "wxyz" (5 + 4 = 9) make a
					// ten-character line. After the first word that does not fit, no later word
					// joins, keeping word order.
					for (int i = 0; i < arrayOfWords.size(); i++) {
						if (lineOfText.length() == 0) {
							currentWord = arrayOfWords.get(i);
							lineOfText.append(currentWord);
							wordsInString.add(i);

						} else if ((lineOfText.length() + arrayOfWords.get(i).length()) <= capacityOfLine && lineFilled) {
							lineOfText.append(" ").append(arrayOfWords.get(i));
							wordsInString.add(i);

						} else {
							lineFilled = false;
						}
					}
					// Indices are removed from highest to lowest so each removal leaves the
					// positions still to be removed unchanged.
					if (wordsInString.size() >= 1) {
						Collections.reverse(wordsInString);
						for (Integer anIndex : wordsInString) {
							arrayOfWords.remove(anIndex.intValue());
						}
					}
				}
				// The list always ends with three entries; unused lines are "", which the callers
				// test for.
				if (lineOfText.length() >= 1) {
					linesOfText.add(lineOfText.toString());
				} else {
					linesOfText.add("");
				}
			}
		}
		return linesOfText;
	}

	/**
	 * False only in ambient mode with "isDrawCompsSwitch" off; always-ambient by itself does not
	 * hide the slots.
	 */
	private boolean drawComps() {
		return !(sharedPrefs.getBoolean("inAmbientMode", false) && !sharedPrefs.getBoolean("isDrawCompsSwitch", true));
	}

	/**
	 * Draws slots 1 to 5 in order; slot 0 is drawn separately by onDraw after these.
	 */
	private void drawDigital(Canvas canvas, long now) {

		drawComplications(1, null,null,null, canvas);
		drawComplications(2, null,null,null, canvas);
		drawComplications(3, null,null,null, canvas);
		drawComplications(4, null,null,null, canvas);
		drawComplications(5, null,null,null, canvas);
	}

	/**
	 * Draws the hour, minute and second rings clockwise from twelve o'clock at radii 0.43, 0.45
	 * and 0.47 of the width, 193.5, 202.5 and 211.5 pixels on a 450-pixel face. The float drawArc
	 * needs API 21. The seconds ring is left out in ambient mode and in widgets.
	 */
	private void analogNonAmbient(Canvas canvas, int hourAngle, int minAngle, float secondAngle) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			canvas.drawArc(mCenterX - screenWidth * 0.43f, mCenterY - screenWidth * 0.43f,
					mCenterX + screenWidth * 0.43f, mCenterY + screenWidth * 0.43f, -90, hourAngle, false, hoursCirclePaint);

			canvas.drawArc(mCenterX - screenWidth * 0.45f, mCenterY - screenWidth * 0.45f,
					mCenterX + screenWidth * 0.45f, mCenterY + screenWidth * 0.45f, -90, minAngle, false, minutesCirclePaint);
		}
		if (!sharedPrefs.getBoolean("inAmbientMode", false)) {
			if (!isWidget) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

					canvas.drawArc(mCenterX-screenWidth*0.47f, mCenterY-screenWidth*0.47f, mCenterX+screenWidth*0.47f, mCenterY+screenWidth*0.47f, -90, secondAngle, false, secondsCirclePaint);
				}
			}
		}
	}

	private void drawNumbers(Canvas canvas) {
	}

	private void analogAmbient(Canvas canvas, int hourAngle, int minAngle) {

		// The hour and minute rings of analogNonAmbient in the ambient colour, without seconds.
		canvas.drawArc(mCenterX - screenWidth * 0.43f, mCenterY - screenWidth * 0.43f,
				mCenterX + screenWidth * 0.43f, mCenterY + screenWidth * 0.43f, -90, hourAngle, false, ambientColorTintPaint);

		canvas.drawArc(mCenterX - screenWidth * 0.45f, mCenterY - screenWidth * 0.45f,
				mCenterX + screenWidth * 0.45f, mCenterY + screenWidth * 0.45f, -90, minAngle, false, ambientColorTintPaint);
	}

	/**
	 * Computes the ring sweeps and picks the ambient or active rings by the same mode rules as
	 * drawBackground; nothing is drawn when "isAnalogSwitch" is off.
	 */
	private void drawAnalog(Canvas canvas, Time time) {

		long now = System.currentTimeMillis();
		analogCalendar.setTimeInMillis(now);

		// Seconds with their fraction: 12 s 500 ms gives 12.5.
		float smoothSeconds = analogCalendar.get(Calendar.SECOND) + analogCalendar.get(Calendar.MILLISECOND) / 1000.0f;

		// Six degrees per second: smooth mode turns 12.5 s into 75°, otherwise 12 s gives 72°.
		float sec = (sharedPrefs.getBoolean("isSmoothSwitch", false) ? smoothSeconds * 6f : analogCalendar.get(Calendar.SECOND) * 6f);

		if (sharedPrefs.getBoolean("isAnalogSwitch", true)) {

			int hours = analogCalendar.get(Calendar.HOUR);
			int minutes = analogCalendar.get(Calendar.MINUTE);
			// HOUR is the 12-hour hour (0–11). The hour ring moves 30°
			// per hour plus 0.5° per minute, so 3:30 gives 90 + 15 = 105°.
			int hrs = (int) (hours * 30 + minutes * 0.5f);
			// Six degrees per minute: 30 minutes gives 180°.
			int min = minutes * 6;
			if (sharedPrefs.getBoolean("inAmbientMode", false)) {
				if (sharedPrefs.getInt("screenMode", 0) == 0) {
					analogAmbient(canvas, hrs, min);
				} else {
					analogNonAmbient(canvas, hrs, min, sec);
				}
			} else {
				if (sharedPrefs.getBoolean("isAlwaysAmbient", false)) {
					if (sharedPrefs.getInt("screenMode", 0) == 0) {
						analogAmbient(canvas, hrs, min);
					} else {
						analogNonAmbient(canvas, hrs, min, sec);
					}
				} else {
					analogNonAmbient(canvas, hrs, min, sec);
				}
			}
		}
	}

	// Returns the smaller of the two values
	private int smaller(int a, int b) {
		return (a > b) ? b : a;
	}

	/**
	 * Visible non-widgets register the time receiver, and any visible face resets the analog zone
	 * to the device default and rebuilds the date formats; hidden non-widgets unregister. The
	 * ready flag is set on every call.
	 */
	public void onVisibilityChanged(boolean visible) {

		if (visible) {
			if (!isWidget) {
				registerReceiver();
			}
			// This replaces a chosen analog zone until setTimeZones runs; SetupTask calls it right
			// after, and widget frames apply it in onDraw.
			analogCalendar.setTimeZone(TimeZone.getDefault());
			initFormats();
		} else if (!isWidget) {
			unregisterReceiver();
		}
		isWatchfaceReady = true;
	}

	/**
	 * Builds a weekday, month and day format and a day-of-month format on the digital calendar in
	 * the default locale.
	 */
	private void initFormats() {

		dayOfWeekFormat = new SimpleDateFormat("EEEE MMM, d", java.util.Locale.getDefault());
		dayOfWeekFormat.setCalendar(digitalCalendar);

		dateFormat = new SimpleDateFormat("d", java.util.Locale.getDefault());
		dateFormat.setCalendar(digitalCalendar);
	}

	/**
	 * Listens for minute ticks, clock changes and zone changes; ACTION_TIME_TICK reaches only
	 * receivers registered in code, as this one is.
	 */
	public void registerReceiver() {
		if (digitalTimeReceiverRegistered) {
			return;
		}
		digitalTimeReceiverRegistered = true;
		IntentFilter filter = new IntentFilter(Intent.ACTION_TIME_TICK);
		filter.addAction(Intent.ACTION_TIME_CHANGED);
		filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
		context.registerReceiver(digitalTimeReceiver, filter);
	}

	public void unregisterReceiver() {
		if (!digitalTimeReceiverRegistered) {
			return;
		}
		digitalTimeReceiverRegistered = false;
		context.unregisterReceiver(digitalTimeReceiver);
	}

	@Override
	public void onConnected(Bundle bundle) {
		Log.d("DrawWatchFace", "connected GoogleAPI");
		stepsRequested = false;
	}

	@Override
	public void onConnectionSuspended(int i) {
		Log.e("DrawWatchFace", "suspended GoogleAPI");
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		Log.e("DrawWatchFace", "connectionFailed GoogleAPI");
	}

	public boolean isWatchfaceReady() {
		return isWatchfaceReady;
	}

	/**
	 * Picks Celsius, the default, or Fahrenheit and saves the text under "temp" with a synchronous
	 * commit.
	 */
	public void setTemp() {

		if (sharedPrefs.getBoolean("isCelciusRadio", true)) {

			currentTemp = tempInCelcius + "°";
			prefEditor.putString("temp", currentTemp).commit();

		} else {

			currentTemp = tempInFahrenheit + "°";
			prefEditor.putString("temp", currentTemp).commit();
		}
	}

	/**
	 * A null entry from DateFormatter leaves the previous string for that line in place.
	 */
	public void setDateStrings() {

		DateFormatter dateFormatter = new DateFormatter(dateLines, sharedPrefs.getInt("dateFormat", 1), isAbrev);
		String[] dateStringArray = dateFormatter.getDateStringArray();

		if (dateStringArray[0] != null) {
			dateString1 = dateStringArray[0];
		}

		if (dateStringArray[1] != null) {
			dateString2 = dateStringArray[1];
		}
	}
	
	/**
	 * Reloads the temperature and condition icon from the data store; the reading is treated as
	 * Fahrenheit and converted for Celsius. The icon is fitted to slot 4's height, so
	 * scaleAllImages must have built the slot arrays first.
	 */
	public void setWeather() {

		// drawClock is false during the reload so a concurrent frame shows the plain disc rather
		// than a half-updated weather slot.
		drawClock = false;

		tempInCelcius = ConverterUtil.convertFahrenheitToCelsius(pelteraData.getInt("currentTemp", 0));
		tempInFahrenheit = pelteraData.getInt("currentTemp", 0);
		setTemp();
		weatherIconBitmap = WeatherIcons.getWeatherIcon(pelteraData.getInt("weatherCondition", -1), context);
		weatherIconBitmap = scaleBitmap(weatherIconBitmap, compHeightArray.get(4), true);

		drawClock = true;
	}

	/**
	 * Queues MSG_UPDATE_TIME after "updateTime" milliseconds when the refresh handler exists.
	 */
	public void updateSeconds() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(MSG_UPDATE_TIME, sharedPrefs.getInt("updateTime", 20));
		}
	}

	/**
	 * Each calendar uses its own zone ID preference, with "default" meaning the device zone;
	 * TimeZone.getTimeZone gives GMT for an ID it does not recognise.
	 */
	public void setTimeZones() {
		
		if (!sharedPrefs.getString("analogTimeZoneSelectedId", "default").equals("default")) {
			analogCalendar.setTimeZone(TimeZone.getTimeZone(sharedPrefs.getString("analogTimeZoneSelectedId", "default")));
		} else {
			analogCalendar.setTimeZone(TimeZone.getDefault());
		}

		if (!sharedPrefs.getString("digitalTimeZoneSelectedId", "default").equals("default")) {
			digitalCalendar.setTimeZone(TimeZone.getTimeZone(sharedPrefs.getString("digitalTimeZoneSelectedId", "default")));
		} else {
			digitalCalendar.setTimeZone(TimeZone.getDefault());
		}
	}
	
	/**
	 * Stops the refresh loop; widgets have no handler, so nothing happens for them.
	 */
	public void endWatchRefresh() {
		if (mHandler != null) {
			mHandler.removeCallbacks(refreshWatchRunnable);
		}
	}
	
	/**
	 * Resumes the loop after one interval; each call posts another run of the runnable.
	 */
	public void start() {
		if (mHandler != null) {
			mHandler.postDelayed(refreshWatchRunnable, sharedPrefs.getInt("updateTime", 20));
		}
	}
	
	public boolean isWidget() {
		return isWidget;
	}
	
	/**
	 * Changing the mode changes what the next onDraw reloads and where it sends the frame.
	 */
	public void setWidget(boolean isWidget) {
		this.isWidget = isWidget;
	}
	
	public boolean isLiveWallpaper() {
		return isLiveWallpaper;
	}

	public void setLiveWallpaper(boolean isLiveWallpaper) {
		this.isLiveWallpaper = isLiveWallpaper;
	}

	/**
	 * Null-safe recycle; a recycled bitmap cannot be drawn again, so it must be replaced before
	 * the next frame uses it.
	 */
	private void recycleBitmap(Bitmap recycleBitmap) {
		if (recycleBitmap != null) recycleBitmap.recycle();
	}

	/**
	 * Frees the background, the device frame and the watch, phone, weather and step icons; the
	 * mask and offscreen bitmaps are kept. resetEverything and the wallpaper error path rebuild
	 * right after calling this.
	 */
	public void recycleAllBitmaps() {
		Log.d("DrawWatchFace", "recycleAllBitmaps()");
		recycleBitmap(backgroundImageBitmap);
		recycleBitmap(emptyWatch);
		recycleBitmap(watchIconBitmap);
		recycleBitmap(phoneIconBitmap);
		recycleBitmap(weatherIconBitmap);
		recycleBitmap(stepCounterBitmap);
	}
}
