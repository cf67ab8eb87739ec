package com.rensatia.adv.util.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.visionglobalinfo.professional.R;

/**
 * A ListView whose rows can be dragged to a new place by their grabber handle while a
 * DropListener is set. Releasing the row tells the listener the position it came from and the
 * position it was dropped on; the listener moves the item in the adapter.
 */
public class TouchListView extends ListView {

	public interface DropListener {
		void drop(int from, int to);
	}

	private DropListener dropListener;

	private int dragFrom = INVALID_POSITION;

	private View draggedView;

	public TouchListView(Context context) {
		super(context);
	}

	public TouchListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TouchListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener turns dragging off.
	 */
	public void setDropListener(DropListener dropListener) {
		this.dropListener = dropListener;
		if (dropListener == null) {
			stopDragging();
		}
	}

	/**
	 * Ends a drag in progress without dropping the row.
	 */
	public void stopDragging() {
		if (draggedView != null) {
			draggedView.setAlpha(1f);
			draggedView = null;
		}
		dragFrom = INVALID_POSITION;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (dropListener != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) ev.getX(), (int) ev.getY());
			if (position != INVALID_POSITION) {
				View row = getChildAt(position - getFirstVisiblePosition());
				View grabber = row == null ? null : row.findViewById(R.id.ui_downloading_queue_row_image_graber);
				Rect grabberRect = new Rect();
				if (grabber != null && grabber.getVisibility() == VISIBLE && grabber.getGlobalVisibleRect(grabberRect)
						&& grabberRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
					dragFrom = position;
					draggedView = row;
					draggedView.setAlpha(0.5f);
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (dragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_UP:
				int from = dragFrom;
				int to = pointToPosition((int) ev.getX(), (int) ev.getY());
				if (to == INVALID_POSITION) {
					// Released above or below the rows: the row goes to the first or last place.
					to = ev.getY() < 0 ? 0 : getCount() - 1;
				}
				stopDragging();
				if (dropListener != null && to != from) {
					dropListener.drop(from, to);
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				stopDragging();
				break;
			default:
				break;
		}
		return true;
	}
}
