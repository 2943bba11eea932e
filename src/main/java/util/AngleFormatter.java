package util;

/**
 * Number formatting shared by the measuring screens.
 */
public final class AngleFormatter {

    /** The ruler's finest inch mark is 1/16. */
    private static final int FRACTION_STEPS = 16;

    private AngleFormatter() {
    }

    /** The value rounded half up to the given number of decimal digits. */
    public static float format(float value, int digits) {
        return new java.math.BigDecimal(Float.toString(value))
                .setScale(digits, java.math.RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Splits inches into whole, numerator and denominator at the 1/16 mark at or below the value,
     * reduced: 1.5 gives {1, 1, 2}; a whole number gives denominator 1; below one inch the whole
     * part stays 0.
     */
    public static void toFraction(float inches, int[] parts) {
        int sixteenths = (int) Math.floor(inches * FRACTION_STEPS + 1e-3);
        int whole = sixteenths / FRACTION_STEPS;
        int numerator = sixteenths % FRACTION_STEPS;
        int denominator = FRACTION_STEPS;
        if (numerator == 0) {
            denominator = 1;
        } else {
            while (numerator % 2 == 0) {
                numerator /= 2;
                denominator /= 2;
            }
        }
        parts[0] = whole;
        parts[1] = numerator;
        parts[2] = denominator;
    }

    /** Grade in percent of a slope of the given degrees: 45 gives 100. */
    public static float toPercentage(float degrees) {
        return (float) (Math.tan(Math.toRadians(degrees)) * 100);
    }
}
