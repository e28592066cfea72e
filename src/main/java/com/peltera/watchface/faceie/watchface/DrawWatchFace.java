package com.peltera.watchface.faceie.watchface;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.format.Time;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.RemoteViews;
import com.peltera.watchface.faceie.utils.PelteraData;
import com.peltera.watchface.faceie.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.PutDataRequest;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DrawWatchFace implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {

    private final String TAG = "DrawWatchFace";

    private int screenSize, screenMode, screenWidth, screenHeight;
    /**
     * These are the possible values of screenMode.
     */
    private final int OUTLINE_MODE = 0, FULL_COLOR_MODE = 1, GRAYSCALE_MODE = 2;
    private float scale;

    /**
     * This placeholder is shown until a temperature is known.
     */
    private String currentTemp = "-\u00b0";
    private int tempInCelcius, tempInFahrenheit;
    private int weatherCondition;
    private float mYOffset_weatherIcon, mYOffset_weatherText, mXOffset_weatherIcon, mXOffset_weatherText;
    private Paint weatherTextPaint, weatherBitmapPaint;

    private float mCenterX, mCenterY, secondShadowX, minuteShadowX, hourShadowX, secondShadowY, minuteShadowY, hourShadowY;
    private boolean drawClock, drawAmbient;

    private SharedPreferences sharedPrefs;
    private SharedPreferences.Editor prefEditor;
    private final String SHARED_PREF_NAME = "FaceIE_Prefs";

    private int backgroundColor, background1Color, background2Color, ambientColor;
    private int hoursColor, minutesColor, secondsColor, numbersColor, textColor, text2Color;
    private int backgroundRotateDegree;

    /**
     * This is 1000 ms, so interactive digital time refreshes once per second.
     */
    private long digital_mInteractiveUpdateRateMs = 1000L;

    private Typeface FONT_GOTHAM_BLACK, FONT_GOTHAM_BOLD, FONT_GOTHAM_BOOK;

    private Calendar analogCalendar, digitalCalendar;
    protected Time time;

    private Date date;
    private Handler mHandler;
    private Runnable refreshWatchRunnable;
    private static final int MSG_UPDATE_TIME = 0;

    private boolean isRound;
    private float digital_mLineHeight;
    private boolean digital_mLowBitAmbient;
    private float digital_time_xOffset, digital_time_yOffset, digital_amPm_xOffset, digital_amPm_yOffset;
    private String digital_mAmString, digital_mPmString;
    /**
     * The hours and minutes of digital time are separated by this string.
     */
    static final String DIGITAL_COLON_STRING = ":";

    private DateFormat dateFormat;
    private String dateString1, dateString2;
    private float  date_yOffset, date_xOffset;
    private SimpleDateFormat dayOfWeekFormat;
    /**
     * The date is laid out on two lines unless this is changed.
     */
    private int dateLines = 2;

    private float batteryIcon_xOffset, batteryText_xOffset;
    private float watchBattery_xOffset, watchBatteryIcon_yOffset, watchBatteryText_yOffset;
    private float phoneBattery_xOffset, phoneBatteryIcon_yOffset, phoneBatteryText_yOffset;

    private Bitmap emptyWatch, watchIconBitmap, phoneIconBitmap, weatherIconBitmap, stepCounterBitmap, palletBitmap, maskBitmap, backgroundImageBitmap, widgetBitmap, canvasMaskBitmap;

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

    public static final int
            COMPLICATION_DIGITAL = 0,
            COMPLICATION_DATE = 1,
            COMPLICATION_WATCH = 2,
            COMPLICATION_PHONE = 3,
            COMPLICATION_WEATHER = 4,
            COMPLICATION_STEP = 5;
    public static final int[] COMPLICATION_IDS = {COMPLICATION_DIGITAL, COMPLICATION_DATE, COMPLICATION_WATCH, COMPLICATION_WEATHER, COMPLICATION_STEP};
    private SparseArray<Float> compWidthArray, compHeightArray, compXCenterArray, compYCenterArray;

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


    private boolean isLiveWallpaper = false;
    private Canvas canvas;

    private boolean isWatchfaceReady = false, digitalMute, isWidget, isAbrev = true;
    private int highlight1Color, highlight2Color;
    static final int DIGITAL_NORMAL_ALPHA = 255, DIGITAL_MUTE_ALPHA = 255;

    private static final long DIGITAL_NORMAL_UPDATE_RATE_MS = 1000;
    private int messageIncrement = 0;
    boolean digitalTimeReceiverRegistered = false;

    private PelteraData pelteraData;

    public static final int TEXT_HOUR = 0;
    public static final int TEXT_MINUTE = 1;
    public static final int TEXT_SECOND = 2;

    // Long-text scroll positions and refresh counters for each complication
    private int dateStartValue = 0, dateLongTextRefresh = 0;
    private int watchStartValue = 0, watchLongTextRefresh = 0;
    private int phoneStartValue = 0, phoneLongTextRefresh = 0;
    private int weatherStartValue = 0, weatherLongTextRefresh = 0;
    private int stepStartValue = 0, stepLongTextRefresh = 0;

    private String tempDate1 = "", tempDate2 = "", tempSteps = "";

    private String steps;
    private boolean stepsRequested;

    private int stepsTotal = 0;

    private Context context;
    private ImageView imageView;

    final BroadcastReceiver digitalTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each calendar is reset to the device zone only while its preference is still
            // "default". A zone the user picked is kept through time and timezone broadcasts.
            if(sharedPrefs.getString("digitalTimeZoneSelectedId", "default").equals("default")){ digitalCalendar.setTimeZone(TimeZone.getDefault()); }
            if(sharedPrefs.getString("analogTimeZoneSelectedId", "default").equals("default")){ analogCalendar.setTimeZone(TimeZone.getDefault()); }
            // When the broadcast carries a "time-zone" extra, time is switched to that zone before
            // setToNow, so the fresh reading uses it.
            if(intent.getStringExtra("time-zone")!=null){ time.clear(intent.getStringExtra("time-zone")); }
            time.setToNow();
            // Formats are rebuilt last, after the calendars and time have their new zone.
            initFormats();
        }
    };

    /**
     * The constructor only keeps its arguments. Nothing is drawn or loaded until createWatchWidget
     * or createWatch is called.
     */
    public DrawWatchFace (Context context, ImageView imageView, boolean isWidget, int screenSize){
        this.context = context;
        this.imageView = imageView;
        this.isWidget = isWidget;
        this.screenSize = screenSize;
    }

    /**
     * Order matters here. The constructor does not assign sharedPrefs or prefEditor, so
     * setupEverything must run before they are read below. Images and text sizes must be ready
     * before onDraw, which comes last.
     */
    public synchronized void createWatchWidget(){
        setupEverything();

        scaleAllImages();
        setPaintTextSizes();
        onVisibilityChanged(true);
        // "100%" is both the stored default and the fallback when the key is missing. In either
        // case the service gets a "Start" action.
        if(sharedPrefs.getString("phoneBattery", "100%").equals("100%")){
            Utils.refreshServiceAction(context, "Start");
        }

        // commit() writes synchronously, so the setup flag is stored before the first draw.
        prefEditor.putBoolean("drawWatchfaceSetup", true).commit();

        onDraw();
    }


    /**
     * The setup runs in a SetupTask on the thread-pool executor rather than the default serial
     * one, so it does not wait behind other AsyncTasks. This method returns right after
     * dispatching the task, so the lock covers only the dispatch and not the setup work.
     */
    public synchronized void createWatch(){
        new SetupTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

    }
}
