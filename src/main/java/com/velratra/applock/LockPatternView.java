/*
 * onTouchEvent builds the path list that onDraw paints. A finger down empties the list, and any
 * event may append one cell. The owner calls clearPattern once it has handled a result.
 */
package com.velratra.applock;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.velratra.applock.util.Lists;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots drawn across with a finger. Each dot passed is added once, in order, and
 * when the finger lifts the drawn cells go to the listener.
 */
public class LockPatternView extends View {

	public static class Cell {
		/**
		 * All nine cells are made once, so Cell.of returns the same instance for a position and
		 * contains can match by reference.
		 */
		private static final Cell[][] cells = new Cell[3][3];
		static {
			for (int row = 0; row < 3; row++) {
				for (int column = 0; column < 3; column++) {
					cells[row][column] = new Cell(row, column);
				}
			}
		}

		private final int row, column;

		private Cell(int row, int column) {
			this.row = row;
			this.column = column;
		}

		/**
		 * Row and column must be 0 to 2, as onTouchEvent checks before calling; other values throw
		 * from the array index.
		 */
		public static Cell of(int row, int column) {
			return cells[row][column];
		}

		public int getRow() {
			return row;
		}

		public int getColumn() {
			return column;
		}
	}

	public interface OnPatternListener {
		void onPatternDetected(List<Cell> pattern);
	}

	private final List<Cell> pattern = Lists.create();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnPatternListener listener;

	public LockPatternView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPatternListener(OnPatternListener listener) {
		this.listener = listener;
	}

	public void clearPattern() {
		pattern.clear();
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Clearing comes before the hit test, so the touch-down point itself can become the
			// first cell.
			pattern.clear();
		}
		float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
		// The cell comes from plain division: on a 300x300 view, a touch at (160, 40) gives column
		// 1, row 0.
		int column = (int) (event.getX() / cellWidth), row = (int) (event.getY() / cellHeight);
		// A dot counts when the finger comes within a third of a cell of its centre.
		if (row >= 0 && row < 3 && column >= 0 && column < 3
				&& Math.hypot(event.getX() - (column + 0.5f) * cellWidth,
						event.getY() - (row + 0.5f) * cellHeight) < Math.min(cellWidth, cellHeight) / 3
				&& !pattern.contains(Cell.of(row, column))) {
			// With 100-pixel cells the radius is 33.3, so (160, 40), 14.1 from the centre (150,
			// 50), is added, while (190, 10), 56.6 away, adds nothing.
			pattern.add(Cell.of(row, column));
		}
		if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
			// The listener gets a copy, so clearing this list afterwards leaves what it received
			// unchanged.
			listener.onPatternDetected(new ArrayList<Cell>(pattern));
		}
		invalidate();
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellWidth = getWidth() / 3f, cellHeight = getHeight() / 3f;
		// Dots take an eighth of the smaller cell side, 12.5 pixels for 100-pixel cells, and lines
		// are half that thick.
		float radius = Math.min(cellWidth, cellHeight) / 8;
		paint.setStrokeWidth(radius / 2);
		paint.setColor(Color.CYAN);
		// Lines are drawn first so the dots are painted over their ends.
		for (int i = 1; i < pattern.size(); i++) {
			Cell from = pattern.get(i - 1), to = pattern.get(i);
			canvas.drawLine((from.column + 0.5f) * cellWidth, (from.row + 0.5f) * cellHeight,
					(to.column + 0.5f) * cellWidth, (to.row + 0.5f) * cellHeight, paint);
		}
		for (int row = 0; row < 3; row++) {
			for (int column = 0; column < 3; column++) {
				paint.setColor(pattern.contains(Cell.of(row, column)) ? Color.CYAN : Color.WHITE);
				canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius, paint);
			}
		}
	}
}
