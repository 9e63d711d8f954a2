/*
 * Judges one cell image, usually on a worker thread. A call returns a CellInfo that carries the
 * cell's row and column and the dominant line angle, bucketed toward zero to a multiple of 5
 * degrees. hasGrid is set when at least half of the kept segments fall in that bucket. Segments
 * come from Imgproc.a on cellImage, and those shorter than half the smaller cell side are dropped.
 */
package app.barcode.cell;

import android.util.SparseArray;

import app.log.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.Callable;

import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CellClassifierTask implements Callable<CellInfo> {
	public Mat cellImage;
	public final int row, column;
	public final int cellWidth, cellHeight;

	public CellClassifierTask(Mat image, int row, int column, int cellWidth, int cellHeight) {
		this.cellImage = image;
		this.row = row;
		this.column = column;
		this.cellWidth = cellWidth;
		this.cellHeight = cellHeight;
	}

	@Override
	public CellInfo call() {

		// 识别格子角度
		Date begin = new Date();
		CellInfo cellInfo = new CellInfo();
		cellInfo.hasGrid = false;
		cellInfo.row = row;
		cellInfo.column = column;

		// Integer division runs before the choice, so cellWidth 40 and cellHeight 37 give 18, half
		// of the smaller side.
		double minLength = cellWidth < cellHeight ? cellWidth / 2 : cellHeight / 2;
		Mat lines = new Mat();
		double rho = 1;
		double theta = Math.PI / 180.0 * 2;
		int threshold = 15; // 超过 15 票，才算直线
		double minLineLength = minLength;
		double maxLineGap = 10;
		Imgproc.a(cellImage, lines,
				rho, theta,
				threshold,
				minLineLength,
				maxLineGap);
		// Only calls that take over 10 ms are logged.
		long timeUse = new Date().getTime() - begin.getTime();
		if (timeUse > 10) {
			LogUtil.warn("CellClassifierTask", "HoughLinesP use time:" + timeUse + "  ");
		}

		final ArrayList<Double> angles = new ArrayList<Double>();
		SparseArray<Integer> anglesCount = new SparseArray<>();
		// Segments are examined only when lines.f() exceeds 3 and lines.a() is non-negative.
		// Otherwise anglesCount stays empty and the result keeps hasGrid false and angle 0.
		if (lines.f() > 3 && lines.a() >= 0) {
			lines.a();
			for (int x = 0; x < lines.f(); x++) {
				double[] vec = lines.a(x, 0);
				double dx = vec[2] - vec[0];
				double dy = vec[3] - vec[1];

				// 线段过短，丢弃
				if (Math.sqrt(dx * dx + dy * dy) < minLineLength) {
					continue;
				}

				if (vec.length == 4) {
					// 记录所有直线的角度，并计算角度分布最多的角度
					double angle = Math.atan2(vec[3] - vec[1], vec[2] - vec[0]) * 180 / Math.PI;
					angles.add(angle);

					// Both the cast and the integer division round toward zero: 47.8 becomes 47
					// and then 45, while -7.3 becomes -7 and then -5. The 0 bucket therefore spans
					// (-5, 5).
					int tempInt = (int) angle;
					tempInt = tempInt / 5 * 5; // 忽略 5°内的差别
					if (anglesCount.get(tempInt) != null) {
						anglesCount.put(tempInt, anglesCount.get(tempInt) + 1);
					} else {
						anglesCount.put(tempInt, 1);
					}
				}
			}
		}

		// 计算所有直线里，角度分布数量最多的角度
		int maxCount = 0;
		int mostPosibleAngle = 0;
		if (anglesCount.size() > 0) {
			for (int i = 0; i < anglesCount.size(); i++) {
				// Strict > keeps the first of tied buckets, which is the smallest key because
				// SparseArray keeps keys sorted.
				if (anglesCount.valueAt(i) > maxCount) {
					maxCount = anglesCount.valueAt(i);
					mostPosibleAngle = anglesCount.keyAt(i);
				}
			}

			// 数量最多的角度占全部直线的比例不低于一半，才认为是格子
			double ratio = (double) maxCount / (double) (angles.size());
			cellInfo.angle = mostPosibleAngle;
			cellInfo.hasGrid = ratio >= 0.5;
		}

		return cellInfo;
	}
}
