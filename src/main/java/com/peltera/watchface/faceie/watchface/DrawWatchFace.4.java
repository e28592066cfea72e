package com.peltera.watchface.faceie.watchface;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;

import com.peltera.watchface.faceie.R;
import com.peltera.watchface.faceie.utils.Utils;
import com.google.android.gms.common.api.GoogleApiClient;

import java.io.File;
import java.util.Calendar;

public class DrawWatchFace implements  GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener{

    private boolean drawClock;
    private int screenWidth;
    private Paint backgroundPaint;
    private boolean drawAmbient;
    private Bitmap backgroundImageBitmap;
    private float scale;
    private Paint backgroundBitmapPaint;
    private float mCenterX;
    private float mCenterY;
    private int backgroundRotateDegree;
    private boolean isWidget;
    private Bitmap emptyWatch;
    private Paint canvasMaskPaint;
    private Bitmap canvasMaskBitmap;
    private Bitmap maskBitmap;
    private Paint maskPaint;
    private Bitmap palletBitmap;
    private Bitmap widgetBitmap;
    private boolean isLiveWallpaper;
    private int screenSize;
    private Paint tickPaint;
    private Paint background2ColorTintPaint;
    private Paint backgroundColorTintPaint;
    private Paint ambientColorTintPaint;
    protected Time time;
    private Calendar analogCalendar;
    private Context context;
    private Canvas canvas;
    private SharedPreferences sharedPrefs;
    private SparseArray<Float> compXCenterArray;
    private SparseArray<Float> compYCenterArray;
    private SparseArray<Float> compWidthArray;
    private boolean isWatchfaceReady;
    private Paint compCirclePaint;
    private Paint compCircleShadowPaint;
    private Paint highlight1ColorTintPaint;
    private ImageView imageView;
    private String tempDate1;
    private String tempDate2;
    private String tempSteps;


    public void setBackgroundImage() {
        Log.d("DrawWatchFace", "setBackgroundImage: ");
        // The default is 9 when nothing is stored, and unknown values fall back to image 1. Only
        // case 0 reads a user file; it uses aspect-preserving scaleBitmap instead of scaleImage.
        switch (sharedPrefs.getInt("backgroundImageSelection", 9)) {
            case 0:
                File imageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/images");
                File file = new File(imageDir,  "background_image.jpg");
                if(file.exists()){
                    Bitmap temp = BitmapFactory.decodeFile(file.getAbsolutePath());
                    backgroundImageBitmap = scaleBitmap(temp, screenWidth, true);
                    break;
                }else {
                    // If no user image exists, resource image 1 is used.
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
     * The decoded bitmap is only needed for its width and goes to recycleBitmap once scale is
     * known. For example, screenWidth 400 and a bitmap 800 wide give scale 0.5. scaleImage reads
     * this field, so this has to run first.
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
     * The size comes from the scale field, not from the screenWidth argument. For example, scale
     * 0.5 turns 800x600 into 400x300. With live set, an image no wider than screenWidth + 1 is
     * returned as the same object, unscaled.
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
     * The widget is rebuilt while isWidget is true and then switched back off. The cached date and
     * step strings are cleared.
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
     * A null canvas is ignored. With wallpaperSize 0 the x centre is cDegree; any other value
     * centres the watch horizontally.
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
            // Example for a 2000 px high canvas and a 600 px watch. Placement 2 gives cy 350, so
            // the watch spans 50 to 650. Placement 3 gives cy 1020, so it ends at 66% (1320). Any
            // other value gives cy 1420, so it ends 14% above the bottom (1720).
            switch (sharedPrefs.getInt("wallpaperPlacement", 2)){
                case 2: cy = (liveCanvas.getHeight() * 0.025f) + 0 + emptyWatch.getHeight() / 2;
                    break;
                case 3: cy = (liveCanvas.getHeight() * 0.66f) - emptyWatch.getHeight() / 2;
                    break;
                default: cy = liveCanvas.getHeight() - (liveCanvas.getHeight() * 0.14f) - emptyWatch.getHeight()/2;
                    break;
            }

            // The pallet goes down first and the watch frame is drawn over it, both centred on the
            // same point.
            liveCanvas.drawBitmap(palletBitmap, cx - palletBitmap.getWidth() / 2,
                    cy - palletBitmap.getHeight() / 2, backgroundBitmapPaint);
            liveCanvas.drawBitmap(emptyWatch, cx - emptyWatch.getWidth() / 2,
                    cy - emptyWatch.getHeight() / 2, backgroundBitmapPaint);
        }catch (OutOfMemoryError e){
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
     * If larger(width, height) exceeds the widget bitmap's width, the bitmap is returned as it is.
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

        if(larger(width, height) > widgetBitmap.getWidth()){
            return widgetBitmap;
        }else {
            try {
                return Bitmap.createScaledBitmap(widgetBitmap, larger(width, height), larger(width, height), true);
            }catch (OutOfMemoryError e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        return null;

    }
    /**
     * Positions outside 0 to 7 leave emptyWatch unchanged. The size argument is screenSize * 1.48,
     * for example 444 for 300.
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
     * This returns null when resizing fails, so callers must check the result.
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
        if(screenSize > 300){
            outerTickRadius = mCenterX - 50;
        }else {
            outerTickRadius = mCenterX - 10;
        }
        // There are 12 ticks, 30 degrees apart, clockwise from 12 o'clock. x uses sin and y uses
        // -cos because canvas y grows downward. For example, index 3 gives sin 1 and -cos 0, a
        // tick at 3 o'clock. Each tick runs from radius mCenterX inward, 50 px long above
        // screenSize 300 and 10 px long otherwise.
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

    public void onDraw() {
        if (Log.isLoggable("DrawWatchFace", Log.VERBOSE)) {
            Log.v("DrawWatchFace", "onDraw");
        }
        long now = System.currentTimeMillis();
        analogCalendar.setTimeInMillis(now);
        time.setToNow();

        // In widget mode, weather, frame image, colours, background and time zones are all
        // reloaded on every call, before anything is drawn.
        if(isWidget){
            // Get Weather
            setWeather();
            // setup widget image
            setupWidgetImage(sharedPrefs.getInt("widgetImage", 0));

            setAmbientScreenColors();
            setBackgroundImage();

            setTimeZones();
        }

        if(drawClock){

            if(isWatchfaceReady){
                // The rotation is undone by restore before the masks are drawn, so the masks stay
                // upright whatever rotateDegree is.
                canvas.save();
                canvas.rotate(sharedPrefs.getInt("rotateDegree", 0),
                        mCenterX, mCenterY);
                drawBackground(canvas);
                drawAnalog(canvas, time);
                // The digital time is drawn only when drawComps() is true; complications are drawn
                // in every case.
                if(drawComps()){
                    drawDigital(canvas, now);
                }

                drawComplications(0, null, null, null, canvas);
                canvas.restore();
            }
        }else {
                canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                        canvas.getWidth() / 2 * 1,
                        backgroundPaint);
        }

        // If the mask bitmap or paint is not set yet, the exception skips this step instead of
        // ending the frame.
        try{
            canvas.drawBitmap(canvasMaskBitmap, 0, 0, canvasMaskPaint);

        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        try{
            // DST_IN keeps the pixels already on the canvas only where the mask is opaque, scaled
            // by the mask's alpha, so transparent parts of maskBitmap erase the face. It has to
            // run after every other draw in this frame; anything drawn later is not clipped.
            maskPaint.setXfermode(new
                    PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);

        }catch (NullPointerException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }

        if(isWidget){
            // A new square widget bitmap is allocated on every widget draw, for example 420x420
            // for screenSize 300. The pallet and then the frame are centred on it.
            widgetBitmap = Bitmap.createBitmap((int)((double)screenSize * 1.4),
                    (int)((double)screenSize * 1.4), Bitmap.Config.ARGB_8888);
            Canvas tempCanvas = new Canvas(widgetBitmap);
            tempCanvas.drawBitmap(palletBitmap, tempCanvas.getWidth() / 2 - palletBitmap.getWidth() / 2,
                    tempCanvas.getHeight() / 2 - palletBitmap.getHeight()/2,  backgroundBitmapPaint);
            tempCanvas.drawBitmap(emptyWatch, tempCanvas.getWidth() / 2 - emptyWatch.getWidth() / 2,
                    tempCanvas.getHeight() / 2 - emptyWatch.getHeight() / 2,  backgroundBitmapPaint);
        }else if(!isLiveWallpaper){
            // Outside widget and live-wallpaper modes, an attached ImageView is shown
            // palletBitmap.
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
        // The ambient look is used only when screenMode is 0 and either inAmbientMode or
        // isAlwaysAmbient is set; any other screenMode always gets the active background.
        // drawCompBackground reads drawAmbient, so this has to run before the complications in the
        // same frame.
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

    private void backgroundAmbient(Canvas canvas) {
        //Ambient Background
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                canvas.getWidth() / 2 * 1,
                backgroundColorTintPaint);
    }

    /**
     * The rotation accumulates downward and jumps to 0 once it reaches -360 or less. For example,
     * -350 minus 20 gives -370, which becomes 0, not -10.
     */
    private void setBackgroundRotateDegree(int degree){
        backgroundRotateDegree = backgroundRotateDegree - degree;
        if(backgroundRotateDegree <= -360){
            backgroundRotateDegree = 0;
        }
    }
    private void backgroundNonAmbient(Canvas canvas) {

        //Active Mode Background
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2,
                canvas.getWidth() / 2 * 1,
                backgroundColorTintPaint);

        // Second Image Background
        if(sharedPrefs.getBoolean("isBackground2Switch", true)){
            // The second image is centred over the tint circle and drawn only when its switch is
            // on (the default) and a bitmap is loaded.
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
        // The value 0 is PackageManager.PERMISSION_GRANTED. Without the permission, null is
        // returned.
        if (ContextCompat.checkSelfPermission(context,
                "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
            // Permission is granted
            File iconDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), "PelteRa/WatchFaces/icons");
            // Splitting on "_" gives the file prefix "FaceIE". For example, id 1 reads
            // FaceIE_COMPLICATION_DATE_icon.png from the icons directory.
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

            // For ids outside 0 to 5, iconFile stays null; the exception is caught here and null
            // is returned. decodeFile also gives null for a missing or unreadable file.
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
     * This fits the bitmap inside a newWidth square and keeps its aspect ratio. For example,
     * 1000x500 into 400 gives ratio min(0.4, 0.8) = 0.4 and a 400x200 result. live is passed as
     * the filter flag. If anything throws, the input bitmap is returned unchanged.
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

        float textSize = paintName.getTextSize();
        float dautSize = 1;

        boolean guessed = false;
        // The size drops 1 px at a time, and the first size whose measured width is at most
        // desiredWidth is returned.
        while (!guessed) {
            if (paintName.measureText(text) > desiredWidth) {
                textSize -= dautSize;
                paintName.setTextSize(textSize);
            } else {
                guessed = true;
            }
        }
        return textSize;
    }


    private synchronized void resetTextPaint(Paint paintName, int type, int resetTextSize) {
        // Sizes are relative to a 300 px wide screen. For example, 20 on a 450 px screen becomes
        // 30.
        float scaledTextSize = resetTextSize * (screenWidth / 300f) ;
        paintName.setTextSize(scaledTextSize);
    }


    /**
     * The radius is 0.7 times the complication width, for example 70 for width 100. complicationId
     * must be present in all three arrays, because SparseArray.get returns null for a missing key
     * and unboxing it throws.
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
                // Drawing the shadow paint three times in the same place compounds it when that
                // paint is translucent.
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
            // In active mode the highlight tint is drawn over the circle even when
            // isBackgroundSwitch is off.
            canvas.drawCircle(
                    compXCenterArray.get(complicationId),
                    compYCenterArray.get(complicationId),
                    compWidthArray.get(complicationId) * 0.7f,
                    highlight1ColorTintPaint
            );
        }
    }
}
