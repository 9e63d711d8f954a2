/*
 * Bundles the decoded result with the source image and, when found, the rectified image.
 */
package app.barcode.decode;

import org.opencv.core.Mat;

public class DecodeResult {
	public Object result; // 结果
	public Mat originalImage; // 原始图像
	public Mat rectifiedImage; // 矫正后的图像
}
