package com.peltera.watchface.faceie.watchface;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.Time;
import android.util.Log;
import android.util.SparseArray;
import com.peltera.watchface.faceie.utils.DateFormatter;
import com.peltera.watchface.faceie.utils.PelteraData;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.TimeZone;

public class DrawWatchFace implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener{

	private int dateLines;
	private boolean isAbrev;
	private boolean drawClock;

	private DateFormat dateFormat;
	private Handler mHandler;

	private Bitmap stepCounterBitmap;
	private Bitmap weatherIconBitmap;
	private Bitmap emptyWatch;
	private Bitmap watchIconBitmap;
	private Bitmap phoneIconBitmap;
	private Bitmap backgroundImageBitmap;
	private boolean stepsRequested;
	private int tempInCelcius;
	private int tempInFahrenheit;
	private SharedPreferences sharedPrefs;
	private SharedPreferences.Editor prefEditor;

	private Paint hoursCirclePaint;
	private Paint minutesCirclePaint;
	private Paint secondsCirclePaint;

	private PelteraData pelteraData;

	//Date formatters
	private SimpleDateFormat dayOfWeekFormat;

	private float mCenterX;
	private float mCenterY;
	private String dateString1;
	private String dateString2;

	private Calendar analogCalendar;
	private Calendar digitalCalendar;

	private Runnable refreshWatchRunnable;

	private boolean isLiveWallpaper;
	private boolean isWidget;
	private boolean isWatchfaceReady;
	private String currentTemp;

	private int screenWidth;

	private SparseArray<Float> compHeightArray;

	private Context context;

	private class SetupTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			// Setup runs off the UI thread. Failures are only logged, so onPostExecute still runs
			// with whatever state was reached.
			try {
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

			onVisibilityChanged(true);
			prefEditor.putBoolean("drawWatchfaceSetup", true).commit();

			if (!isWidget) {
				mHandler = new Handler();
				refreshWatchRunnable = new Runnable() {
					@Override
					public void run() {
						onDraw();
						// Redraws and reschedules itself every updateTime ms (20 by default) until
						// endWatchRefresh removes it.
						mHandler.postDelayed(this, sharedPrefs.getInt("updateTime", 20));
					}
				};
			}

			setTimeZones();
			onDraw();
			refreshWatchRunnable.run();
		}
	}

	/**
	 * Returns a window of at most maxLength characters starting at startingCharacter. "abcdefghij"
	 * with start 8 and max 5 gives "ij". A start past the end makes substring throw, and the whole
	 * string is returned.
	 */
	private String getTickerText(String str, int startingCharacter, int maxLength) {
		String resultStr = "";

		if (str.length() > maxLength) {
			try {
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
	 * Direction 0 advances one character and wraps from the last index to 0; a length of 5 goes 4
	 * → 0. Any other direction holds position.
	 */
	private int setStartCharacter(String stringToScroll, int currentCharacter, int direction) {

		if (direction == 0) {

			if (currentCharacter < stringToScroll.length() - 1) {
				return currentCharacter + 1;

			} else return 0;
		} else return currentCharacter;
	}

	private int updateLongTextRefresh(int currentLine) {
		// Cycles through 0,1,2,3,4 and then back to 0.
		return (currentLine <= 3 ? currentLine + 1 : 0);
	}

	// Splits the text into three lines, wrapping on words
	private ArrayList<String> setLongText(int direction, String longText) {

		String currentWord;
		ArrayList<Integer> wordsInString = new ArrayList<>();
		StringBuilder lineOfText = new StringBuilder();
		ArrayList<String> linesOfText = new ArrayList<>();
		ArrayList<String> arrayOfWords;
		int capacityOfLine;
		boolean lineFilled;

		if (direction == 0) {
			capacityOfLine = 24;
		} else {
			capacityOfLine = 9;
		}
		
		// Empty text returns an empty list. Otherwise exactly three entries come back, padded with
		// "", and any words beyond the third line are dropped.
		if (longText.length() >= 1) {

			arrayOfWords = new ArrayList<>(Arrays.asList(longText.split(" ")));
			int totalNumberOfLines = 3;
			
			for (int j = 0; j < totalNumberOfLines; j++) {
				lineFilled = true;
				lineOfText = new StringBuilder();
				wordsInString = new ArrayList<>();

				if (arrayOfWords.size() >= 1) {

					// Once a word does not fit, lineFilled stays false, so no later, shorter word
					// can jump ahead. The first word is always taken, even if it is longer than
					// the capacity.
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
					if (wordsInString.size() >= 1) {
						// Indices are removed from highest to lowest so that each removal does not
						// shift the ones still to come.
						Collections.reverse(wordsInString);
						for (Integer anIndex : wordsInString) {
							arrayOfWords.remove(anIndex.intValue());
						}
					}
				}
				if (lineOfText.length() >= 1) {
					linesOfText.add(lineOfText.toString());
				} else {
					linesOfText.add("");
				}
			}
		}
		return linesOfText;
	}

	private boolean drawComps() {
		// Complications are hidden only when the face is in ambient mode and the switch is off.
		return !(sharedPrefs.getBoolean("inAmbientMode", false) && !sharedPrefs.getBoolean("isDrawCompsSwitch", true));
	}

	private void drawDigital(Canvas canvas, long now) {

		drawComplications(1, null,null,null, canvas);
		drawComplications(2, null,null,null, canvas);
		drawComplications(3, null,null,null, canvas);
		drawComplications(4, null,null,null, canvas);
		drawComplications(5, null,null,null, canvas);
	}

	private void analogNonAmbient(Canvas canvas, int hourAngle, int minAngle, float secondAngle) {

		// The drawArc overload taking four floats needs API 21, so older devices draw no rings.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			// Arcs start at -90°, which is 12 o'clock, and sweep clockwise by the angle. The radii
			// 0.43, 0.45 and 0.47 of screen width nest the hour, minute and second rings.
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
	}

	private void drawAnalog(Canvas canvas, Time time) {

		long now = System.currentTimeMillis();
		analogCalendar.setTimeInMillis(now);

		// Calendar field 13 is SECOND and 14 is MILLISECOND, so 12 s 500 ms gives 12.5.
		float milliseconds = (float) analogCalendar.get(13) + (float) analogCalendar.get(14) / 1000.0f;

		// Each second is 6 degrees of the ring. With smooth sweep, 12.5 s gives 75°; otherwise it
		// jumps in whole seconds (72°).
		float sec = (sharedPrefs.getBoolean("isSmoothSwitch", false) ? milliseconds * 6f : (float) analogCalendar.get(13) * 6f);

		if (sharedPrefs.getBoolean("isAnalogSwitch", true)) {

			int hours = analogCalendar.get(10);
			int minutes = analogCalendar.get(12);
			int seconds = analogCalendar.get(13);
			// Field 10 is the 12-hour HOUR (0–11) and field 12 is MINUTE. The hour ring moves 30°
			// per hour plus 0.5° per minute, so 3:30 gives 90 + 15 = 105°.
			int hrs = (int) (hours * 30 + minutes * 0.5f);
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
	private int larger(int secondsPerLoop, int i) {
		return (secondsPerLoop > i) ? i : secondsPerLoop;
	}

	public void onVisibilityChanged(boolean visible) {

		if (visible) {
			if (!isWidget) {
				registerReceiver();
			}
			analogCalendar.setTimeZone(TimeZone.getDefault());
			initFormats();
		} else if (!isWidget) {
			unregisterReceiver();
		}
		// Set on hide as well as show, so it means setup has finished, not that the face is
		// visible.
		isWatchfaceReady = true;
	}

	private void initFormats() {

		dayOfWeekFormat = new SimpleDateFormat("EEEE MMM, d", java.util.Locale.getDefault());
		// Both formatters use digitalCalendar, so they follow the digital time zone.
		dayOfWeekFormat.setCalendar(digitalCalendar);

		dateFormat = new SimpleDateFormat("d", java.util.Locale.getDefault());
		dateFormat.setCalendar(digitalCalendar);
	}

	public void registerReceiver() {
	}

	public void unregisterReceiver() {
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

	public void setTemp() {

		if (sharedPrefs.getBoolean("isCelciusRadio", true)) {

			currentTemp = tempInCelcius + "°";
			prefEditor.putString("temp", currentTemp).commit();

		} else {

			currentTemp = tempInFahrenheit + "°";
			prefEditor.putString("temp", currentTemp).commit();
		}
	}

	public void setDateStrings() {

		DateFormatter dateFormatter = new DateFormatter(dateLines, sharedPrefs.getInt("dateFormat", 1), isAbrev);
		String[] dateStringArray = dateFormatter.getDateStringArray();

		// A null entry keeps the previous line instead of clearing it.
		if (dateStringArray[0] != null) {
			dateString1 = dateStringArray[0];
		}

		if (dateStringArray[1] != null) {
			dateString2 = dateStringArray[1];
		}
	}
	
	public void setWeather() {

		// drawClock stays false while the weather icon is being replaced.
		drawClock = false;

		// The stored temperature is Fahrenheit; Celsius is derived from it.
		tempInCelcius = ConverterUtil.convertFahrenheitToCelsius(pelteraData.getInt("currentTemp", 0));
		tempInFahrenheit = pelteraData.getInt("currentTemp", 0);
		setTemp();
		weatherIconBitmap = WeatherIcons.getWeatherIcon(pelteraData.getInt("weatherCondition", -1), context);
		weatherIconBitmap = scaleBitmap(weatherIconBitmap, compHeightArray.get(4), true);

		drawClock = true;
	}

	public void updateSeconds() {
		if (mHandler != null) {
			mHandler.sendEmptyMessageDelayed(0, sharedPrefs.getInt("updateTime", 20));
		}
	}

	public void setTimeZones() {
		
		// "default" means the device zone. An unknown ID makes TimeZone.getTimeZone fall back to
		// GMT.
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
	
	public void endWatchRefresh() {
		if (mHandler != null) {
			mHandler.removeCallbacks(refreshWatchRunnable);
		}
	}
	
	/**
	 * Call this only after endWatchRefresh. Posting while the loop is running starts a second,
	 * parallel redraw chain.
	 */
	public void start() {
		if (mHandler != null) {
			mHandler.postDelayed(refreshWatchRunnable, sharedPrefs.getInt("updateTime", 20));
		}
	}
	
	public boolean isWidget() {
		return isWidget;
	}
	
	public void setWidget(boolean isWidget) {
		this.isWidget = isWidget;
	}
	
	public boolean isLiveWallpaper() {
		return isLiveWallpaper;
	}

	public void setLiveWallpaper(boolean isLiveWallpaper) {
		this.isLiveWallpaper = isLiveWallpaper;
	}

	private void recycleBitmap(Bitmap recycleBitmap) {
		if (recycleBitmap != null) recycleBitmap.recycle();
	}

	/**
	 * Recycled bitmaps cannot be drawn again until they are recreated.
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
