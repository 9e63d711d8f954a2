/*
 * Contract for turning raw image bytes of a given size into a DecodeResult.
 */
package app.barcode.decode;

public interface ImageDecoder {
	// 解码图像
	public DecodeResult decode(byte[] data, int width, int height);
}
