package app.util;

import java.math.BigDecimal;

/**
 * Decimal-exact steps of text sizes (0.1f + 1 gives 1.1f, not 1.0999999f).
 */
public class FloatUtils {

    public static float add(float value, float step) {
        return new BigDecimal(Float.toString(value)).add(new BigDecimal(Float.toString(step))).floatValue();
    }

    public static float sub(float value, float step) {
        return new BigDecimal(Float.toString(value)).subtract(new BigDecimal(Float.toString(step))).floatValue();
    }
}
