package eu.brisario.util.math;

/**
 * Integer logarithms to base 2 of positive values.
 */
public final class MathUtils {

	private MathUtils() {
	}

	public static int floorLog2(int value) {
		return 31 - Integer.numberOfLeadingZeros(value);
	}

	public static int ceilLog2(int value) {
		return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
	}
}
