/*
 * Process-wide decode switches plus the default ZXing hints, filled once at class load. These
 * limit formats to QR Code and Code 128 and set UTF-8 text.
 */
package app.barcode.hints;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;

public class DecodeHints {
	public static boolean useDebug = false;
	/**
	 * When true, ZxingDecoder skips the raw-frame pass and goes straight to cell analysis.
	 */
	public static boolean skipFirstPass = false;
	public static HashMap<DecodeHintType, Object> HINTS = new HashMap<>();

	static {
		final Collection<BarcodeFormat> decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.QR_CODE));
		decodeFormats.addAll(EnumSet.of(BarcodeFormat.CODE_128));
		HINTS.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
		HINTS.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}
}
