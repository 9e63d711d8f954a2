/*
 * One grid cell's result: its position, whether it counts as grid, and its dominant bucketed
 * angle.
 */
package app.barcode.cell;

public class CellInfo {
	public boolean hasGrid = false; // 是否存在格子标记
	public double angle = 0; // 格子内直线的主要角度
	public int row;
	public int column;

	public CellInfo() {
	}

	public CellInfo(int row, int column) {
		this.row = row;
		this.column = column;
	}
}
