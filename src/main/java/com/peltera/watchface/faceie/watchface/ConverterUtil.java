package com.peltera.watchface.faceie.watchface;

public class ConverterUtil {

    // Rounded to the nearest degree: 68 °F gives 20 °C and 33 °F gives 1 °C
    public static int convertFahrenheitToCelsius(int fahrenheit) {
        return Math.round((fahrenheit - 32) * 5 / 9f);
    }
}
