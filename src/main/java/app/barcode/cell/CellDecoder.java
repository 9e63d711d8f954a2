/*
 * Finds the largest region of similar-angled line cells in a reduced image and warps that region
 * out of originalImage. The calls must run in order, since each step reads fields the previous one
 * wrote. preDeal prepares image and sets the cell counts and sizes. classifyCells runs a
 * CellClassifierTask per busy cell on THREAD_POOL, then labels grid cells into angle-compatible
 * connected groups and counts them in groupCounts. findArea takes the largest group, gathers its
 * border points, fits a box, enlarges it 1.2 times and replaces image with the warped crop.
 */
package app.barcode.cell;

import app.log.ErrorLogUtil;
import app.log.LogUtil;

import d.a.a.b_2;
import d.a.a.c_2;
import d.a.a.d_2;
import d.a.a.e_2;
import d.a.a.f;
import d.a.a.g;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.opencv.core.Core;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class CellDecoder {
	public Mat image;
	public Mat debugImage;
	public Mat originalImage;
	public boolean debug;

	/**
	 * Shared by every CellDecoder. A cached pool adds threads as needed, so one classifyCells call
	 * can run many cell tasks at once.
	 */
	public static ExecutorService THREAD_POOL = Executors.newCachedThreadPool();

	public int widthBoxNum; // 把宽度切割为 widthBoxNum 份
	public int heightBoxNum; // 把高度切割为 heightBoxNum 份
	public int cellWidth; // 每一格的宽
	public int cellHeight; // 每一格高
	public CellInfo[][] cells; // 格子内容分析结果
	/**
	 * 0 means no grid. classifyCells first writes 1 for grid cells, then group numbers from 1 up,
	 * and finally the smallest number of each merged set.
	 */
	public int[][] cellGroups;
	public HashMap<Integer, Integer> groupCounts; // 记录某个组里，有多少个格子

	public CellDecoder(Mat image, Mat originalImage) {
		this.image = image;
		this.originalImage = originalImage;
	}

	/**
	 * Maps each number to the first list in groups that contains it, sharing the list object
	 * rather than copying it. Example: [[1,2],[2,5]] maps 1 and 2 to [1,2], and 5 to [2,5].
	 */
	public static HashMap<Integer, ArrayList<Integer>> indexGroups(ArrayList<ArrayList<Integer>> groups) {
		// 为每个分组编下组
		HashMap<Integer, ArrayList<Integer>> res = new HashMap<>();

		for (ArrayList<Integer> vals : groups) {

			for (int val : vals) {
				if (!res.containsKey(val)) {
					res.put(val, vals);
				}
			}

		}

		return res;
	}

	/**
	 * Adds mergeGroup's numbers to the first list in groups that shares any of them, or appends a
	 * copy when none does. Example: [[1,2]] with [2,4] becomes [[1,2,4]], and [6,7] is then added
	 * as its own list.
	 */
	public static void mergeGroup(ArrayList<ArrayList<Integer>> groups, ArrayList<Integer> mergeGroup) {

		boolean mergeFlag = false;
		for (int val : mergeGroup) {
			for (ArrayList<Integer> vals : groups) {
				if (vals.contains(val)) {
					// 把新的分组编号并入当前组
					for (int newval : mergeGroup) {
						if (!vals.contains(newval)) {
							vals.add(newval);
						}
					}
					mergeFlag = true;
					// Only one list is extended; this break and the one below stop both loops.
					break;
				}
			}

			if (mergeFlag) {
				break;
			}
		}

		if (!mergeFlag) {
			// 没有合并
			groups.add(new ArrayList<>(mergeGroup));
		}
	}

	public void classifyCells() {

		if (debug) {
			debugImage = image.clone();
		}

		Date begin = new Date();
		cells = new CellInfo[heightBoxNum][widthBoxNum]; // 格子内容分析结果
		cellGroups = new int[heightBoxNum][widthBoxNum]; // 所有区域初始为 0

		ArrayList<Future<CellInfo>> futureResults = new ArrayList<>(); // 有内容的格子才创建检测任务
		// Cells whose Core.a count is at most 5% of the cell area get no task. For 40 × 40 cells
		// the limit is 80.
		int area = (int) (cellHeight * cellWidth * 0.05);
		// 忽略内容太少的格子
		for (int i = 0; i < heightBoxNum; i++) {
			for (int j = 0; j < widthBoxNum; j++) {

				Mat cellImage = new Mat(image, new d_2(i * cellHeight, (i + 1) * cellHeight),
						new d_2(j * cellWidth, (j + 1) * cellWidth));

				int count = Core.a(cellImage);
				if (count > area) {
					CellClassifierTask task = new CellClassifierTask(cellImage, i, j, cellWidth, cellHeight);
					futureResults.add(THREAD_POOL.submit(task));
				} else {
					// 无内容，直接标记
					cells[i][j] = new CellInfo(i, j);
				}
			}
		}

		LogUtil.warn("CellDecoder",
				"total cell:" + (heightBoxNum * widthBoxNum) +
						"  create CellClassifierTask count:" + futureResults.size()
						+ "  rate:" + ((double) futureResults.size() / (heightBoxNum * widthBoxNum))
		);

		// get() blocks until each task finishes. A failed task is only logged; its cell in cells
		// stays null and is passed over below as a cell without grid.
		for (Future<CellInfo> futureResult : futureResults) {
			try {
				CellInfo res = futureResult.get();
				// The result carries its own row and column, which decide where it lands in cells.
				cells[res.row][res.column] = res;

				if (res.hasGrid) {
					cellGroups[res.row][res.column] = 1; // 先标记为有细线条的格子，后续会重新编号
				}
			} catch (Throwable th) {
				ErrorLogUtil.warn("CellDecoder", "task error", th);
			}
		}

		Date procCellFinish = new Date();
		LogUtil.warn("CellDecoder", "CellClassifierTask total use totaltime:" + (procCellFinish.getTime() - begin.getTime()));

		// 第二步，遍历所有有细线的格子，根据左、左上、上、右上格子的编号和角度分配分组编号
		// 发现相连的分组，将对应的分组合并处理
		CellInfo defaultCellInfo = new CellInfo();
		int currentGroup = 0;
		ArrayList<ArrayList<Integer>> groups = new ArrayList<>(); // 需要合并的分组信息

		// 第三步，查看线条区域是否相连
		// 0 row,col
		// 1 row,col-1
		// 2 row-1,col-1
		// 3 row-1, col
		// 4 row-1, col+1
		for (int i = 0; i < heightBoxNum; i++) {
			for (int j = 0; j < widthBoxNum; j++) {
				CellInfo current = cells[i][j];

				if (current == null || !current.hasGrid) {
					continue;
				}

				// 获取边上格子的数据
				CellInfo top = null;
				CellInfo topLeft = null;
				CellInfo left = null;
				CellInfo topRight = null;

				left = j == 0 ? defaultCellInfo : cells[i][j - 1];
				topLeft = j == 0 || i == 0 ? defaultCellInfo : cells[i - 1][j - 1];
				top = i == 0 ? defaultCellInfo : cells[i - 1][j];
				topRight = i == 0 || j == widthBoxNum - 1 ? defaultCellInfo : cells[i - 1][j + 1];

				int leftGroup = j == 0 ? 0 : cellGroups[i][j - 1];
				int topleftGroup = i == 0 || j == 0 ? 0 : cellGroups[i - 1][j - 1];
				int topGroup = i == 0 ? 0 : cellGroups[i - 1][j];
				int toprightGroup = i == 0 || j == widthBoxNum - 1 ? 0 : cellGroups[i - 1][j + 1];

				ArrayList<Integer> avaliableGroups = new ArrayList<>();
				// A neighbour joins only if it has a group and its bucketed angle is within 10
				// degrees. So 40 matches 50, but 40 does not match 55.
				if (leftGroup > 0 && Math.abs(left.angle - current.angle) <= 10) {
					// 角度相近，同一个编号
					avaliableGroups.add(leftGroup);
				}

				if (topleftGroup > 0 && Math.abs(topLeft.angle - current.angle) <= 10) {
					if (!avaliableGroups.contains(topleftGroup)) {
						avaliableGroups.add(topleftGroup);
					}
				}

				if (topGroup > 0 && Math.abs(top.angle - current.angle) <= 10) {
					if (!avaliableGroups.contains(topGroup)) {
						avaliableGroups.add(topGroup);
					}
				}

				if (toprightGroup > 0 && Math.abs(topRight.angle - current.angle) <= 10) {
					if (!avaliableGroups.contains(toprightGroup)) {
						avaliableGroups.add(toprightGroup);
					}
				}

				// No matching neighbour opens group currentGroup + 1, and one match copies that
				// group. Left 2 with top 3 takes 2 and records [2,3] for merging below.
				if (avaliableGroups.size() == 0) {
					currentGroup++;
					cellGroups[i][j] = currentGroup;
				} else if (avaliableGroups.size() == 1) {
					cellGroups[i][j] = avaliableGroups.get(0);
				} else {
					cellGroups[i][j] = avaliableGroups.get(0);
					mergeGroup(groups, avaliableGroups);
				}
			}
		}

		HashMap<Integer, ArrayList<Integer>> mergeMap = indexGroups(groups);
		groupCounts = new HashMap<>();
		for (int i = 0; i < heightBoxNum; i++) {
			for (int j = 0; j < widthBoxNum; j++) {

				int gid = cellGroups[i][j];
				if (gid == 0) {
					continue;
				}

				// Every cell of a merged set is renumbered to the set's smallest number, so 3 in
				// [2,3] becomes 2. groupCounts then counts cells per final number.
				if (mergeMap.containsKey(gid)) {
					// 发现关联分组
					// 最小编号作为新的编号
					ArrayList<Integer> assGroups = mergeMap.get(gid);
					gid = Collections.min(assGroups);
					cellGroups[i][j] = gid;
				}

				if (groupCounts.containsKey(gid)) {
					groupCounts.put(gid, groupCounts.get(gid) + 1);
				} else {
					groupCounts.put(gid, 1);
				}
			}
		}

		LogUtil.warn("CellDecoder", "find connect group use time:" + (new Date().getTime() - procCellFinish.getTime()));
		LogUtil.warn("CellDecoder", "calcCell use totaltime:" + (new Date().getTime() - begin.getTime()));

		if (debug) {
			for (int i = 0; i < heightBoxNum; i++) {
				for (int j = 0; j < widthBoxNum; j++) {

					if (cellGroups[i][j] > 0) {
						int gid = cellGroups[i][j];
						c_2 pt1, pt2;
						pt1 = new c_2(j * cellWidth, i * cellHeight);
						pt2 = new c_2((j + 1) * cellWidth, (i + 1) * cellHeight);
						// groupCounts is non-empty here because some cell has a group. Example: 3
						// groups give 150/3 = 50, so group 2 draws with (100 + 100) % 255 = 200.
						int color = ((150 / groupCounts.size()) * gid + 100) % 255;
						Imgproc.a(debugImage, pt1, pt2, new f(color), 3);
					}
				}
			}
		}
	}

	/**
	 * Returns false, leaving image unchanged, when no group has cells, no border points exist, or
	 * the fitted box has a zero side. On success image holds the new warped result.
	 */
	public boolean findArea() {
		// 第四步，找到格子数目最多的关联区域，找出它上下左右4个顶点
		Date begin = new Date();
		int maxGroupId = 0;
		int maxGroupIdCount = 0;
		// 查找哪一组的个数最多
		for (int r : groupCounts.keySet()) {
			int count = groupCounts.get(r);
			if (count > maxGroupIdCount) {
				maxGroupIdCount = count;
				maxGroupId = r;
			}
		}

		if (maxGroupIdCount == 0) {
			ErrorLogUtil.debug("CellDecoder", "grid group is empty");
			return false;
		}

		ArrayList<c_2> points = new ArrayList<>();
		Double rotationAngle = null;
		for (int i = 0; i < heightBoxNum; i++) {
			for (int j = 0; j < widthBoxNum; j++) {

				if (cellGroups[i][j] != maxGroupId) {
					continue;
				}

				// Taken from the first group cell in row-major order and used only in the log
				// line.
				if (null == rotationAngle) {
					rotationAngle = cells[i][j].angle;
				}

				int left = j == 0 ? 0 : cellGroups[i][j - 1];
				int right = j == widthBoxNum - 1 ? 0 : cellGroups[i][j + 1];
				int top = i == 0 ? 0 : cellGroups[i - 1][j];
				int bottom = i == heightBoxNum - 1 ? 0 : cellGroups[i + 1][j];

				// 周围格子不为同一个组，即可判定为边界点
				if (left != maxGroupId && top != maxGroupId) {
					points.add(new c_2(j * cellWidth, i * cellHeight));
				}

				if (left != maxGroupId && bottom != maxGroupId) {
					points.add(new c_2(j * cellWidth, (i + 1) * cellHeight));
				}

				if (left != maxGroupId) {
					points.add(new c_2(j * cellWidth, i * cellHeight + cellHeight / 2));
				}

				if (right != maxGroupId && top != maxGroupId) {
					points.add(new c_2((j + 1) * cellWidth, i * cellHeight));
				}

				if (right != maxGroupId && bottom != maxGroupId) {
					points.add(new c_2((j + 1) * cellWidth, (i + 1) * cellHeight));
				}

				if (right != maxGroupId) {
					points.add(new c_2((j + 1) * cellWidth, i * cellHeight + cellHeight / 2));
				}
			}
		}

		if (points.size() == 0) {
			ErrorLogUtil.debug("CellDecoder", "border points size is 0");
			return false;
		}

		final b_2 pointsMat = new b_2();
		pointsMat.a(points);
		e_2 box = Imgproc.a(pointsMat);
		if (box.b.a == 0 || box.b.b == 0) {
			ErrorLogUtil.warn("CellDecoder", "minAreaRect size is 0");
			return false;
		}

		// 区域放大 1.2 倍
		box.b.a = box.b.a * 1.2;
		box.b.b = box.b.b * 1.2;

		LogUtil.warn("CellDecoder", "rotate angle:" + rotationAngle + "  minrectangle:" + box.c);
		Date begin2 = new Date();

		c_2[] vertex = new c_2[4];
		box.a(vertex);

		// 按原图尺寸缩放顶点
		if (image.h() != originalImage.h()) {
			// Vertices are scaled by the ratio of h() values, so 1600 over 800 gives 2. box.b is
			// not rescaled, so the output keeps its reduced-image size.
			double ratio = originalImage.h() * 1.0 / image.h();
			for (int i = 0; i < 4; i++) {
				vertex[i].a = vertex[i].a * ratio;
				vertex[i].b = vertex[i].b * ratio;
			}
		}

		b_2 startPoints = new b_2(vertex);
		// Pairs with vertex by index: vertex[0] goes to (0, box.b.b), vertex[1] to (0, 0),
		// vertex[2] to (box.b.a, 0) and vertex[3] to (box.b.a, box.b.b).
		b_2 endPoints = new b_2(new c_2(0, box.b.b), new c_2(0, 0), new c_2(box.b.a, 0), new c_2(box.b.a, box.b.b));
		Mat transformMat = Imgproc.a(startPoints, endPoints);
		Mat tranformImage = new Mat();
		Imgproc.a(originalImage, tranformImage, transformMat, box.b);
		// From here image refers to the warped result rather than the prepared image.
		image = tranformImage;

		LogUtil.warn("CellDecoder", "warpPerspective use time:" + (new Date().getTime() - begin2.getTime()));

		// 宽度小于高度时，把图像旋转 90°
		if (image.h() < image.c()) {
			LogUtil.warn("CellDecoder", "after warpPerspective , width < height");
			Core.a(image, image);
			Core.a(image, image, 0);
		}

		LogUtil.warn("CellDecoder", "findArea use totaltime:" + (new Date().getTime() - begin.getTime()));
		return true;
	}

	/**
	 * Must run before classifyCells, which reads the counts and sizes set here. When h() < c(),
	 * the same Core.a calls also run on originalImage, so findArea warps from a matching source.
	 */
	public void preDeal() {
		Date begin = new Date();
		// 第一步，把图像做旋转处理，使图像转换为正向，并缩小图像，加快处理
		if (image.h() < image.c()) {
			Core.a(image, image);
			Core.a(image, image, 0);

			// 修正原图像
			Core.a(originalImage, originalImage);
			Core.a(originalImage, originalImage, 0);

			LogUtil.warn("CellDecoder", "preDeal do flip");
		}

		// 把大图像的宽度限制在 800 像素以内
		int resizeWidth = 800;
		// Example: h() 1920 and c() 1080 give a ratio of 2.4 and g(800, 450).
		if (image.h() > resizeWidth) {
			double ratio = image.h() / 800.0;
			int resizeHeight = (int) (image.c() / ratio);
			g size = new g(resizeWidth, resizeHeight);
			Imgproc.a(image, image, size);
		}

		if (image.h() > image.c()) {
			widthBoxNum = 20; // 把宽度切割为 xx 份
			// Example: h() 800 and c() 450 give 450 * 20 / 800 = 11 rows, and cells of 40 × 40. A
			// side under 1/20 of the other still gets one row of cells.
			heightBoxNum = Math.max(1, image.c() * 20 / image.h()); // 把高度切割为 yy 份
		} else {
			// Also taken when h() equals c(), giving 20 by 20. Example: h() 600 and c() 800 give
			// 15 columns of width 40 and cellHeight 40.
			widthBoxNum = Math.max(1, image.h() * 20 / image.c()); // 把宽度切割为 xx 份
			heightBoxNum = 20; // 把高度切割为 yy 份
		}

		// Integer division drops the remainder, so h() 810 over 20 gives 40, and 10 units fall in
		// no cell.
		cellWidth = image.h() / widthBoxNum; // 每一格的宽
		cellHeight = image.c() / heightBoxNum; // 每一格高
		LogUtil.warn("CellDecoder", "widthboxnum:" + widthBoxNum + "  heightboxnum:" + heightBoxNum + "  wslice:" + cellWidth + "  hslice:" + cellHeight);

		Date detectStart = new Date();

		Imgproc.a(image, image, new g(3, 3), 0);

		Date detectFinish = new Date();
		LogUtil.warn("CellDecoder", "GaussianBlur use:" + (detectFinish.getTime() - detectStart.getTime()));

		double cannyMin = 75;
		double cannyMax = 150;
		Imgproc.a(image, image, cannyMin, cannyMax);

		LogUtil.warn("CellDecoder", "Canny use:" + (new Date().getTime() - detectFinish.getTime()));
		LogUtil.warn("CellDecoder", "preDeal total use:" + (new Date().getTime() - begin.getTime()));
	}
}
