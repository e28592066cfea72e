/*
 * Checks what one frame of the face draws under Robolectric's legacy canvas, using the shared
 * support helpers to read texts, the right-aligned hour and drawn lines. The cases cover the 12-
 * or 24-hour hour, the date lines and their format, weather, watch battery and steps, third-party
 * records that replace the date or fill a ranged bar, a chosen time zone, and the zone broadcast.
 * Most preference changes reach an existing face on its next frame, but the weather unit needs
 * setWeather first. The default zone is saved at construction and restored after each test because
 * one test changes it.
 */
package com.peltera.watchface.faceie.watchface;

import static com.peltera.watchface.faceie.watchface.FaceTestSupport.drawnHour;
import static com.peltera.watchface.faceie.watchface.FaceTestSupport.drawnTexts;
import static com.peltera.watchface.faceie.watchface.FaceTestSupport.prefs;
import static com.peltera.watchface.faceie.watchface.FaceTestSupport.startFace;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DrawWatchFaceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final TimeZone deviceZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(deviceZone);
    }

    private DrawWatchFace face() throws InterruptedException {
        return startFace(new ImageView(context));
    }

    // The hour as the face writes it; army time is two digits, 12-hour time shows 12 for 0
    private static String hour(TimeZone zone, boolean army) {
        // For 13:05, army time gives HOUR_OF_DAY 13 as "13" and 12-hour time gives HOUR 1 as "1";
        // at 00:30 they give "00" and "12".
        Calendar now = Calendar.getInstance(zone);
        if (army) {
            return String.format(Locale.US, "%02d", now.get(Calendar.HOUR_OF_DAY));
        }
        return now.get(Calendar.HOUR) == 0 ? "12" : String.valueOf(now.get(Calendar.HOUR));
    }

    private static void assertHour(DrawWatchFace face, TimeZone zone, boolean army) throws Exception {
        assertEquals(hour(zone, army), drawnHour(face));
    }

    @Test
    public void digitalTimeInTwelveOrTwentyFourHours() throws Exception {
        DrawWatchFace face = face();
        assertHour(face, TimeZone.getDefault(), false);
        List<String> texts = drawnTexts(face);
        // The AM/PM marker follows the default zone, which the face uses when no zone is chosen.
        String amPm = Calendar.getInstance().get(Calendar.AM_PM) == Calendar.AM ? "AM" : "PM";
        assertTrue(texts.contains(amPm));

        // The same face, without being rebuilt, then draws a two-digit hour and no marker.
        prefs().edit().putBoolean("isArmyTimeSwitch", true).commit();
        assertHour(face, TimeZone.getDefault(), true);
        texts = drawnTexts(face);
        assertFalse(texts.contains("AM") || texts.contains("PM"));
    }

    @Test
    public void dateLinesFollowTheDateFormat() throws Exception {
        DrawWatchFace face = face();
        Date today = new Date();
        List<String> texts = drawnTexts(face);
        // Defaults are the short weekday and month-first "MMM d", such as "Jan 5"; dateFormat 0
        // switches to day-first, "5 Jan".
        assertTrue(texts.contains(new SimpleDateFormat("EEE", Locale.getDefault()).format(today)));
        assertTrue(texts.contains(new SimpleDateFormat("MMM d", Locale.getDefault()).format(today)));

        prefs().edit().putInt("dateFormat", 0).commit();
        assertTrue(drawnTexts(face).contains(new SimpleDateFormat("d MMM", Locale.getDefault()).format(today)));
    }

    @Test
    public void weatherShowsTheStoredFahrenheitInCelsiusOrFahrenheit() throws Exception {
        // Temperature is stored in the "data" file in Fahrenheit; the default Celsius display
        // gives 20 because (68 − 32) × 5 / 9 = 20.
        context.getSharedPreferences("data", Context.MODE_PRIVATE).edit()
                .putInt("currentTemp", 68).putInt("weatherCondition", 3).commit();
        prefs().edit().putBoolean("isWeatherSwitch", true).commit();
        DrawWatchFace face = face();
        assertTrue(drawnTexts(face).contains("20°"));

        // With Celsius off, setWeather must run before the next frame shows the unconverted 68°.
        prefs().edit().putBoolean("isCelciusRadio", false).commit();
        face.setWeather();
        assertTrue(drawnTexts(face).contains("68°"));
    }

    @Test
    public void watchBatteryAndGroupedSteps() throws Exception {
        prefs().edit().putBoolean("isWatchSwitch", true).putString("watchBattery", "55%")
                .putBoolean("isStepSwitch", true).putInt("stepsTotal", 12345).commit();
        List<String> texts = drawnTexts(face());
        assertTrue(texts.contains("55%"));
        // 12345 steps are drawn grouped by thousands as "12,345".
        assertTrue(texts.contains("12,345"));
    }

    @Test
    public void thirdPartyRecordReplacesTheDateAndAShortOneDrawsNothing() throws Exception {
        // Fields are separated by "_"; this record draws "Steps" and "500" in place of the weekday
        // line.
        prefs().edit().putBoolean("isThirdPartyCompDate", true)
                .putString("COMPLICATION_DATE_DATA", "false_Steps_500_250_0_1000_false").commit();
        DrawWatchFace face = face();
        List<String> texts = drawnTexts(face);
        assertTrue(texts.contains("Steps"));
        assertTrue(texts.contains("500"));
        assertFalse(texts.contains(new SimpleDateFormat("EEE", Locale.getDefault()).format(new Date())));

        // A record with only two fields draws none of its text, while the rest of the frame, such
        // as the hour, still draws.
        prefs().edit().putString("COMPLICATION_DATE_DATA", "false_Hello").commit();
        assertFalse(drawnTexts(face).contains("Hello"));
        assertHour(face, TimeZone.getDefault(), false);
    }

    @Test
    public void rangedRecordFillsFromItsMinimumWhateverItsTextHolds() throws Exception {
        // A text with "_" adds a field; min 20, max 120 and value 70 fill half the bar
        prefs().edit().putBoolean("isThirdPartyCompDigital", true)
                .putString("COMPLICATION_DIGITAL_DATA", "false_Steps_to_go_70_20_120_false").commit();
        ShadowLegacyCanvas canvas = FaceTestSupport.frame(face());
        // The last two lines drawn are the track and then its fill, and (70 − 20) / (120 − 20) =
        // 0.5 is the expected ratio of their widths.
        int count = canvas.getLinePaintHistoryCount();
        float track = canvas.getDrawnLine(count - 2).stopX - canvas.getDrawnLine(count - 2).startX;
        float fill = canvas.getDrawnLine(count - 1).stopX - canvas.getDrawnLine(count - 1).startX;
        assertEquals(track / 2, fill, 0.01);
    }

    @Test
    public void chosenZoneMovesTheDigitalHour() throws Exception {
        // The zone is five hours from the current 12-hour reading, and army time makes the
        // comparison use the hour of day in that zone.
        TimeZone zone = TimeZone.getTimeZone(FaceTestSupport.zoneShowingHour(Calendar.getInstance().get(Calendar.HOUR) + 5));
        prefs().edit().putString("digitalTimeZoneSelectedId", zone.getID()).putBoolean("isArmyTimeSwitch", true).commit();
        assertHour(face(), zone, true);
    }

    @Test
    public void zoneBroadcastReachesTheDefaultZoneUntilUnregistered() throws Exception {
        prefs().edit().putBoolean("isArmyTimeSwitch", true).commit();
        DrawWatchFace face = face();
        TimeZone newZone = TimeZone.getTimeZone(FaceTestSupport.zoneShowingHour(Calendar.getInstance().get(Calendar.HOUR) + 5));
        // Changing the default zone alone does not move the face: it keeps drawing the device
        // zone's hour.
        TimeZone.setDefault(newZone);
        assertHour(face, deviceZone, true);

        // Once the broadcast carrying the new zone ID is delivered, the face draws that zone's
        // hour.
        context.sendBroadcast(new Intent(Intent.ACTION_TIMEZONE_CHANGED).putExtra("time-zone", newZone.getID()));
        ShadowLooper.idleMainLooper();
        assertHour(face, newZone, true);

        Intent tick = new Intent(Intent.ACTION_TIME_TICK);
        // The minute-tick receiver is registered while the face is visible, and hiding the face
        // unregisters it.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tick).contains(face.digitalTimeReceiver));
        face.onVisibilityChanged(false);
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(tick).contains(face.digitalTimeReceiver));
    }
}
