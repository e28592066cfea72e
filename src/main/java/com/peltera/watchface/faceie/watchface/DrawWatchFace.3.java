package com.peltera.watchface.faceie.watchface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import com.peltera.watchface.faceie.R;
import com.google.android.gms.common.api.GoogleApiClient;

public class DrawWatchFace implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener {
    /**
     * Slot 3 is left out of these ids. scaleAllImages still stores geometry for slot 3, and the
     * phone icon is sized from it.
     */
    public static final int[] COMPLICATION_IDS = {0, 1, 2, 4, 5};
    private Context context;
    private Typeface FONT_GOTHAM_BOOK;
    private int backgroundColor;
    private int background1Color;
    private int background2Color;
    private int highlight1Color;
    private int highlight2Color;
    private int secondsColor;
    private int minutesColor;
    private int hoursColor;
    private int textColor;
    private int ambientColor;
    private Paint backgroundColorTintPaint;
    private Bitmap canvasMaskBitmap;
    private Paint background2ColorTintPaint;
    private Paint highlight1ColorTintPaint;
    private Paint highlight2ColorTintPaint;
    private Paint ambientColorTintPaint;
    private Paint compCirclePaint;
    private Paint compCircleShadowPaint;
    private Paint ambientCirclePaint;
    private Paint colorSecondsTintBitmapPaint;
    private Paint colorMinutesTintBitmapPaint;
    private Paint colorHoursTintBitmapPaint;
    private Paint numbersBitmapPaint;
    private Paint watchBitmapPaint;
    private Paint phoneBitmapPaint;
    private Paint weatherBitmapPaint;
    private Paint clockHandBitmapPaint;
    private Paint compRangedValue2Paint;
    private Paint secondsCirclePaint;
    private Paint minutesCirclePaint;
    private Paint hoursCirclePaint;
    private Bitmap maskBitmap;
    private Paint tickPaint;
    private Paint digitalHourPaint;
    private Paint digitalHourOutlinePaint;
    private Paint digitalHourShadowPaint;
    private Paint digitalMinutePaint;
    private Paint digitalMinuteOutlinePaint;
    private Paint digitalMinuteShadowPaint;
    private Paint digitalSecondsPaint;
    private Paint digitalSecondsOutlinePaint;
    private Paint digitalSecondsShadowPaint;
    private Paint digitalAmPmPaint;
    private Paint digitalAmPmShadowPaint;
    private Paint digitalColonPaint;
    private SparseArray<Float> compXCenterArray;
    private SparseArray<Float> compYCenterArray;
    private SparseArray<Float> compWidthArray;
    private SparseArray<Float> compHeightArray;
    private float mCenterX;
    private float mCenterY;
    private int screenWidth;
    private int screenHeight;
    private Paint stepTextPaint;
    private int screenSize;
    private float scale;
    private float hourShadowX;
    private float hourShadowY;
    private float minuteShadowX;
    private float minuteShadowY;
    private float secondShadowX;
    private float secondShadowY;
    private Paint datePaint;
    private Paint watchBatteryTextPaint;
    private Paint phoneBatteryTextPaint;
    private Paint complicationTextPaint;
    private Paint complication2TextPaint;
    private Paint complicationLongTextPaint;
    private Paint complication2LongTextPaint;
    private Bitmap watchIconBitmap;
    private Bitmap phoneIconBitmap;
    private Bitmap stepCounterBitmap;
    private Paint weatherTextPaint;
    private String digital_mAmString;
    private String digital_mPmString;
    private boolean isRound;
    private boolean drawClock;
    private boolean isWidget;
    private SharedPreferences sharedPrefs;

    private void setPaintStroke(Paint paint, float thickness) {
        // Stroke widths are given for a 300 px face and scaled to the real size. For example,
        // screenSize 450 with thickness 2 gives a 3 px stroke.
        paint.setStrokeWidth((((float) this.screenSize) / 300.0f) * thickness);
    }

    private void setPaintBlur(Paint paint, float blur) {
        // The blur radius uses the same 300 px reference as setPaintStroke. OUTER draws the glow
        // only outside the shape.
        paint.setMaskFilter(new BlurMaskFilter((((float) this.screenSize) / 300.0f) * blur, BlurMaskFilter.Blur.OUTER));
    }

    private int darkenColor(int value, double amount) {
        // This scales a single 0–255 channel down and clamps it at 0. For example, 200 with amount
        // 0.2 gives 160, and any amount of 1 or more gives 0.
        return (int) Math.max(((double) value) - (((double) value) * amount), 0.0d);
    }

    private void resetHandsFilter() {
        // The hands paint is replaced, not just cleared, so no colour filter set by theme 9
        // survives. The normal theme path never touches this paint's filter, so without this the
        // ambient tint would stay on the hands.
        this.clockHandBitmapPaint.reset();
        this.clockHandBitmapPaint = new Paint();
        this.clockHandBitmapPaint.setColor(-1);
        this.clockHandBitmapPaint.setFilterBitmap(true);
    }

    private Resources getResources() {
        return this.context.getResources();
    }

    // Style 0 is the hour text, 1 the minute text and 2 the seconds text; without glow a flat colour is used.
    private Paint setGradientPaint(Paint paint, int color, int style) {
        if (this.sharedPrefs.getBoolean("isGlowSwitch", true)) {
            switch (style) {
                case 0:
                    try {
                        // The gradient runs vertically over one text height ending at slot 0's
                        // centre plus 0.345 of the hour text size. It goes from the tripled
                        // (lighter) colour at the top to the darkened colour at the bottom, and
                        // MIRROR repeats it outside that band.
                        paint.setShader(new LinearGradient(0.0f, (this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f)) - paint.getTextSize(), 0.0f, this.compYCenterArray.get(0).floatValue() + (this.digitalHourPaint.getTextSize() * 0.345f), lighten(color, 2.0d), darken(color, 0.2d), Shader.TileMode.MIRROR));
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        paint.setShader(null);
                        paint.setColor(color);
                        break;
                    }
                case 1:
                    try {
                        // The minute gradient ends at 0.13 of the minute text size below slot 0's
                        // centre, and its bottom colour is darkened only 10%.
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
                        // Seconds use the same band and colours as the hours, anchored on the hour
                        // text size.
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
            // A shader overrides the paint colour, so it must be cleared for the flat colour to
            // show.
            paint.setShader(null);
            paint.setColor(color);
        }
        return paint;
    }

    private int lightenColor(int value, double amount) {
        // This scales a channel up and clamps it at 255. With amount 2.0 a channel is tripled: 80
        // becomes 240, and 100 clamps to 255. A channel of 0 stays 0, so pure black never
        // lightens.
        return (int) Math.min(((double) value) + (((double) value) * amount), 255.0d);
    }

    public int darken(int color, double fraction) {
        // Alpha is kept as is; only the RGB channels are scaled.
        return Color.argb(Color.alpha(color), darkenColor(Color.red(color), fraction), darkenColor(Color.green(color), fraction), darkenColor(Color.blue(color), fraction));
    }

    private void setThemeColors() {
        // Saved picker values win, and resource colours are used only when a key has never been
        // saved.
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

    public int lighten(int color, double fraction) {
        return Color.argb(Color.alpha(color), lightenColor(Color.red(color), fraction), lightenColor(Color.green(color), fraction), lightenColor(Color.blue(color), fraction));
    }

    /**
     * The theme number picks which paints take the colour, and numbers not listed here change
     * nothing. MULTIPLY tints bitmaps while keeping their shading; SRC_ATOP in the text branch
     * recolours icons and keeps their alpha.
     */
    public void setupOptions(int theme, int color) {
        if (theme == 9) {
            // Theme 9 is applied only by the ambient paths in setAmbientScreenColors.
            PorterDuffColorFilter blackFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.ambientColorTintPaint.setColorFilter(blackFilter);
            this.ambientCirclePaint.setColorFilter(blackFilter);
            this.tickPaint.setColorFilter(blackFilter);
            PorterDuffColorFilter borderFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.clockHandBitmapPaint.setColorFilter(borderFilter);
        } else if (theme == 11) {
            this.digitalAmPmPaint.setColor(color);
            this.digitalColonPaint.setColor(color);
            this.datePaint.setColor(color);
            this.watchBatteryTextPaint.setColor(color);
            this.phoneBatteryTextPaint.setColor(color);
            this.complicationTextPaint.setColor(color);
            this.complicationLongTextPaint.setColor(color);
            this.weatherTextPaint.setColor(color);
            this.stepTextPaint.setColor(color);
            // One filter instance is shared by all three icon paints.
            PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            this.watchBitmapPaint.setColorFilter(iconFilter);
            this.phoneBitmapPaint.setColorFilter(iconFilter);
            this.weatherBitmapPaint.setColorFilter(iconFilter);
        } else if (theme == 15) {
            // Theme 15 recolours everything tied to seconds, including compRangedValue2Paint.
            this.colorSecondsTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            this.digitalSecondsPaint = setGradientPaint(this.digitalSecondsPaint, color, 2);
            this.compRangedValue2Paint.setColor(color);
            this.secondsCirclePaint.setColor(color);
        } else if (theme == 16) {
            this.colorMinutesTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            this.digitalMinutePaint = setGradientPaint(this.digitalMinutePaint, color, 1);
            this.minutesCirclePaint.setColor(color);
        } else if (theme == 17) {
            this.colorHoursTintBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
            this.hoursCirclePaint.setColor(color);
            this.digitalHourPaint = setGradientPaint(this.digitalHourPaint, color, 0);
        } else if (theme == 0) {
            this.backgroundColorTintPaint.setColor(color);
        } else if (theme == 1) {
            PorterDuffColorFilter compFilter = new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY);
            this.compCirclePaint.setColorFilter(compFilter);
            this.compCircleShadowPaint.setColorFilter(compFilter);
        } else if (theme == 2) {
            this.background2ColorTintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else if (theme == 4) {
            this.highlight1ColorTintPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        } else if (theme == 5) {
            this.highlight2ColorTintPaint.setColor(color);
            this.digitalHourOutlinePaint.setColor(color);
            this.digitalMinuteOutlinePaint.setColor(color);
            this.digitalSecondsOutlinePaint.setColor(color);
        } else if (theme == 10) {
            this.numbersBitmapPaint.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.MULTIPLY));
        }
    }

    private void setThemeOptionsGrey() {
        // Colour -1 is opaque white, so MULTIPLY with it leaves the hand and seconds bitmaps
        // untinted.
        setupOptions(0, getResources().getColor(R.color.black));
        setupOptions(1, getResources().getColor(R.color.black));
        setupOptions(2, getResources().getColor(R.color.black));
        setupOptions(4, getResources().getColor(R.color.white));
        setupOptions(5, getResources().getColor(R.color.white));
        setupOptions(15, -1);
        setupOptions(16, -1);
        setupOptions(17, -1);
        setupOptions(11, -1);
    }

    public void setThemeOptions() {
        setThemeColors();
        setupOptions(0, this.backgroundColor);
        setupOptions(1, this.background1Color);
        setupOptions(2, this.background2Color);
        setupOptions(4, this.highlight1Color);
        setupOptions(5, this.highlight2Color);
        setupOptions(15, this.secondsColor);
        setupOptions(16, this.minutesColor);
        setupOptions(17, this.hoursColor);
        setupOptions(11, this.textColor);
    }

    public void setAmbientScreenColors() {
        // inAmbientMode is checked first. isAlwaysAmbient takes the same path only when the watch
        // is not already ambient.
        if (this.sharedPrefs.getBoolean("inAmbientMode", false)) {
            // screenMode 0 tints the face with the ambient colour, 2 uses the grey/white set, and
            // any other value shows the full theme.
            if (this.sharedPrefs.getInt("screenMode", 0) != 0) {
                if (this.sharedPrefs.getInt("screenMode", 0) == 2) {
                    // Hands must be reset before a theme is applied, because an earlier ambient
                    // pass may have left the theme 9 filter on them.
                    resetHandsFilter();
                    setThemeOptionsGrey();
                    return;
                }
                resetHandsFilter();
                setThemeOptions();
                return;
            }
            // This path does not reset the hands paint, so the theme 9 filter applied below stays
            // on it.
            setColor(this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            // These calls come after setColor so the seconds gradient and icon filters are rebuilt
            // in the ambient colour rather than kept flat.
            setupOptions(11, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(15, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(9, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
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
            setupOptions(11, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(15, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
            setupOptions(9, this.sharedPrefs.getInt("ambientColorPicker", this.context.getResources().getColor(R.color.white)));
        } else {
            resetHandsFilter();
            setThemeOptions();
        }
    }

    private Paint createTextPaint(int textColor) {
        return createTextPaint(textColor, this.FONT_GOTHAM_BOOK);
    }

    protected Paint createTextPaint(int textColor, Typeface typeface) {
        Paint paint = new Paint();
        paint.setColor(textColor);
        paint.setTypeface(typeface);
        paint.setAntiAlias(true);
        return paint;
    }

    public void setPaintTextSizes() {
        this.context.getResources();
        // Every face is laid out as round, whatever the screen shape.
        this.isRound = true;
        if (Build.VERSION.SDK_INT < 20) {
            // Below API 20 the hour digits use 250 instead of 256.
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
        // Colours are applied after sizing because the gradients read the current text sizes.
        setAmbientScreenColors();
    }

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

    private String formatTwoDigitNumber(int digit) {
        // Values below 10 get a leading zero, for example 7 becomes "07". Values of 100 and up
        // keep all their digits.
        return String.format("%02d", new Object[]{Integer.valueOf(digit)});
    }

    private String getAmPmString(int amPm) {
        // Only 0 means AM; every other value is treated as PM.
        return amPm == 0 ? this.digital_mAmString : this.digital_mPmString;
    }

    public void scaleAllImages() {
        Log.d("DrawWatchFace", "scaleAllImages: ");
        // The flag is kept false while the bitmaps and layout are being rebuilt, and set true only
        // at the end.
        this.drawClock = false;
        // The face is treated as square: both sides are set to screenSize.
        this.screenWidth = this.screenSize;
        this.screenHeight = this.screenSize;
        this.mCenterX = ((float) this.screenWidth) / 2.0f;
        this.mCenterY = ((float) this.screenHeight) / 2.0f;
        setImageScale(this.context.getResources(), R.drawable.watch_bg_background1);
        this.compXCenterArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compYCenterArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compWidthArray = new SparseArray<>(COMPLICATION_IDS.length);
        this.compHeightArray = new SparseArray<>(COMPLICATION_IDS.length);
        // Each value is a fraction of the screen. On a 400 px face, slot 0 is centred at (200,
        // 80.4) and is 205.6 px wide.
        this.compXCenterArray.put(0, Float.valueOf(((float) this.screenWidth) * 0.5f));
        this.compXCenterArray.put(1, Float.valueOf(((float) this.screenWidth) * 0.5f));
        // Slots 2 and 3 mirror each other about the vertical centre, since 0.1605 + 0.8395 = 1.
        // Slots 4 and 5 mirror each other the same way.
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
        // This must run after the slot arrays are filled, because the gradients read slot 0's
        // centre. The ambient pass then overrides it when needed.
        setThemeOptions();
        setAmbientScreenColors();
        setBackgroundImage();
        if (this.isWidget) {
            setupWidgetImage(this.sharedPrefs.getInt("widgetImage", 0));
        }
        // Each icon is scaled to the height of its slot: the watch to slot 2, the phone to slot 3
        // and steps to slot 5.
        this.watchIconBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_watch), ((Float) this.compHeightArray.get(2)).floatValue(), true);
        this.phoneIconBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_phone), ((Float) this.compHeightArray.get(3)).floatValue(), true);
        this.stepCounterBitmap = scaleBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.watch_ic_step_counter), ((Float) this.compHeightArray.get(5)).floatValue(), true);
        // The mask is decoded twice, giving two separate bitmaps that do not share pixels.
        this.maskBitmap = scaleImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.watch_bg_mask), this.screenWidth, false);
        setWeather();
        this.canvasMaskBitmap = scaleImage(BitmapFactory.decodeResource(this.context.getResources(), R.drawable.watch_bg_mask), this.screenWidth, false);
        // Shadow offsets grow with scale. The seconds shadow is offset further than the hour and
        // minute shadows.
        this.hourShadowX = this.scale * 6.0f;
        this.hourShadowY = this.scale * 9.0f;
        this.minuteShadowX = this.scale * 6.0f;
        this.minuteShadowY = this.scale * 9.0f;
        this.secondShadowX = this.scale * 8.0f;
        this.secondShadowY = this.scale * 12.0f;
        this.drawClock = true;
    }
}
