/*
 * Decodes raw luminance bytes with ZXing in up to two passes. The first pass reads the bytes as
 * given unless DecodeHints.skipFirstPass is set. When no text results, CellDecoder runs preDeal,
 * classifyCells and findArea on a copy of the gray image. If a region is found, the warped image's
 * bytes are decoded again. Any exception yields an empty DecodeResult.
 */
package app.barcode.decode;

import android.text.TextUtils;

import app.barcode.cell.CellDecoder;
import app.barcode.hints.DecodeHints;
import app.log.ErrorLogUtil;
import app.log.LogUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import d.a.a.a_2;

import java.util.Date;
import java.util.HashMap;

import org.opencv.core.Mat;

public class ZxingDecoder implements ImageDecoder {
	// 使用zxing解码
	public final MultiFormatReader reader = new MultiFormatReader();
	public HashMap<DecodeHintType, Object> hints = null;

	@Override
	public DecodeResult decode(byte[] data, int width, int height) {
		Result result = null;
		DecodeResult decodeResult = new DecodeResult();
		try {
			Mat srcGray = new Mat(height, width, a_2.a);
			srcGray.b(0, 0, data);
			decodeResult.originalImage = srcGray;
			// 第一步，直接用 zxing 解码
			Date begin = new Date();

			if (!DecodeHints.skipFirstPass) {
				// data is read as a width × height luminance plane with no crop offset and no
				// horizontal reversal.
				PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data,
						width, height,
						0, 0,
						width, height,
						false);
				result = decodeLuminance(source);
				LogUtil.warn("BDecoder", "first zxing decode use:" + (new Date().getTime() - begin.getTime()));
			}

			// 第二步，格子分析
			if (result == null || TextUtils.isEmpty(result.getText())) {
				// CellDecoder works on the clone, while srcGray, also kept as originalImage, is
				// the source findArea warps from.
				Mat srcGray2 = srcGray.clone();
				CellDecoder cellDecoder = new CellDecoder(srcGray2, srcGray);
				cellDecoder.preDeal();
				cellDecoder.classifyCells();

				if (cellDecoder.findArea()) {
					begin = new Date();
					// 透视变换后的图像
					Mat image = cellDecoder.image;

					// Sized h() × c() of the warped image; the same two values serve as the
					// source's width and height below.
					byte[] data2 = new byte[image.h() * image.c()];
					image.a(0, 0, data2);

					decodeResult.rectifiedImage = image;

					// 用矫正后的图像数据，重新解码
					PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data2,
							image.h(), image.c(),
							0, 0,
							image.h(), image.c(),
							false);
					result = decodeLuminance(source);
					LogUtil.warn("BDecoder", "after find area, decode again use:" + (new Date().getTime() - begin.getTime()));
				}
			}

			decodeResult.result = result;

		} catch (Exception exception) {
			// 解码过程发生异常了
			ErrorLogUtil.error("BDecoder", "decodeCell error", exception);
			// A failure drops even originalImage, so every field of the returned result is null.
			decodeResult = new DecodeResult();
		}

		return decodeResult;
	}

	/**
	 * Returns null on any failure, including ZXing finding nothing, so callers test for null
	 * instead of catching.
	 */
	public final Result decodeLuminance(LuminanceSource source) {
		try {
			BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(source));
			Result result = reader.decode(bitmap, getHints());
			return result;
		} catch (Throwable e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Instance hints win when set; otherwise the shared DecodeHints.HINTS map is used.
	 */
	public final HashMap<DecodeHintType, Object> getHints() {
		if(null != hints) {
			return hints;
		} else {
			return DecodeHints.HINTS;
		}
	}

}
