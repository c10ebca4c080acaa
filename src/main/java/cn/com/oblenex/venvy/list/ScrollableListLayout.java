/*
 * Layout that hosts one InnerListView and keeps it scrolling by feeding the support library's
 * auto-scroll helper a synthetic edge touch. Every touch on the list passes through onTouch, which
 * tracks whether a finger is down and detects a pressed child while auto-scroll runs or speed is
 * zero, then forwards the event to the auto-scroller. Package-private fields such as touchable,
 * pressed, pressedView, the two touch flags and scrollDistance are shared with
 * ScrollStateListener, PressTask and ListEdgeScroller.
 */
package cn.com.oblenex.venvy.list;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.com.oblenex.venvy.animation.view.AbsListViewAccessor;
import cn.com.oblenex.venvy.response.WrapperListAdapter;

public class ScrollableListLayout
        extends LinearLayout
        implements View.OnTouchListener, ViewScrollCallback
{
    private static final String TAG = ScrollableListLayout.class.getSimpleName();
    InnerListView listView;
    private OnItemPressListener itemClickListener;
    private ListAutoScroller autoScroller;
    private int lastTouchId;

    public ScrollableListLayout(Context context)
    {
        super(context);

        listView = new InnerListView(context);
        initializationListView();
        setFocusable(false);
        setFocusableInTouchMode(false);
        AbsListView.LayoutParams lParams =
                new AbsListView.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lParams);
        addView(listView);

        // Runs before the ListEdgeScroller is built; field initializers have already set speed to
        // 2, giving scrollDistance 2 and secondaryScrollDistance 1.
        initializationScroller();
        listView.setOnTouchListener(this);
        listView.setScrollCallback(this);
        listView.setOnScrollListener(new ScrollStateListener(this));

        autoScroller = new ListEdgeScroller(this, listView);
        // Evaluated only here, and speed is 2 at this point; setSpeed later changes the distances
        // but not this flag.
        autoScroller.setEnabled(speed != 0);
        // With the outside edge type, the activation zone extends beyond the view's bounds, so a
        // touch just above the top edge can drive scrolling.
        autoScroller.setEdgeType(ListAutoScroller.EDGE_TYPE_OUTSIDE);

        listView.post(new FakeTouchTask(this));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            // Keeps a multi-finger gesture from being split across children; the call exists only
            // from Honeycomb onward.
            setMotionEventSplittingEnabled(false);
        }

        applyDivider(dividerDrawable, dividerHeight);
    }

    private void initializationListView()
    {
        listView.setVerticalScrollBarEnabled(false);
        listView.setDivider(null);
        listView.setStackFromBottom(true);
        // The list's own touch handling returns false, so all input goes through onTouch in this
        // class; the list stays enabled, as a disabled view skips its touch listener.
    }

    private void initializationScroller()
    {
        // A speed of 1 would give speed / 2 = 0 by integer division, so it is raised to 2.
        if (speed == 1)
        {
            speed = 2;
        }
        if (stackFromBottom)
        {
            scrollDistance = speed;
            secondaryScrollDistance = speed / 2;
        }
        else
        {
            scrollDistance = speed / 2;
            secondaryScrollDistance = speed;
        }
    }

    /**
     * A null drawable leaves the list's current divider in place, and a negative height leaves its
     * height unchanged.
     */
    private void applyDivider(Drawable divider, int height)
    {
        if (divider != null)
        {
            listView.setDivider(divider);
        }
        if (height >= 0)
        {
            listView.setDividerHeight(height);
        }
    }

    // Feeds a synthetic move event to the auto scroller to start scrolling.
    final void sendFakeTouch()
    {
        // A y of -1 sits just above the list's top, inside the outside activation zone, so the
        // helper starts its scroll steps.
        MotionEvent fakeMove =
                MotionEvent
                        .obtain(System.currentTimeMillis(), System.currentTimeMillis(), MotionEvent.ACTION_MOVE, 570.0F, -1.0F,
                                0);
        autoScroller.onTouch(listView, fakeMove);
    }

    private int speed = 2;
    private boolean stackFromBottom = true;
    private boolean scrollEnabled = true;
    /**
     * Recomputes both distances; ListEdgeScroller reads scrollDistance on every step, so the new
     * value applies from the next one. A speed of 0 also turns on press detection in onTouch.
     */
    public final ScrollableListLayout setSpeed(int newSpeed)
    {
        speed = newSpeed;
        initializationScroller();
        return this;
    }

    boolean primaryTouch = false;
    boolean secondaryTouch = false;
    int scrollDistance;
    @Override
    public final void onViewScrolled(View view)
    {
    }

    public final void setAdapter(BaseAdapter adapter)
    {
        // The wrapper is bound to the list before setAdapter so its coordinator is set up first.
        WrapperListAdapter wrapperAdapter = new WrapperListAdapter(adapter);
        wrapperAdapter.setListView(new AbsListViewAccessor(listView));
        if (wrapperAdapter.getCoordinator() != null)
        {
            wrapperAdapter.getCoordinator().resetLastPosition();
        }
        listView.setAdapter(wrapperAdapter);
        listView.setSelection(0);
    }

    private Drawable dividerDrawable;
    public final ScrollableListLayout setDividerHeight(int height)
    {
        dividerHeight = height;
        applyDivider(dividerDrawable, height);

        return this;
    }

    public final ScrollableListLayout clearDivider()
    {
        dividerDrawable = null;
        applyDivider(null, dividerHeight);
        return this;
    }

    public final ListView getListView()
    {
        return this.listView;
    }

    /**
     * False while auto-scroll runs, as ScrollStateListener sets it at idle; a touch scroll or a
     * lifted finger sets it back to true.
     */
    boolean touchable = true;
    private int pressedPosition;
    private float touchY;
    private int childCount;
    private Rect hitRect = new Rect();
    private int[] location = new int[2];
    private int dividerHeight;
    View pressedView;
    /**
     * True between a down and its up or cancel; while it is true, ScrollStateListener sends no
     * fake touch.
     */
    boolean pressed;
    private int secondaryScrollDistance;
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ListView touchedList = (ListView) view;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // With lastTouchId at its default of 0 and a list id other than 0, the first down
                // sets primaryTouch and clears secondaryTouch; later downs on the same list leave
                // both flags alone.
                if (lastTouchId != touchedList.getId()) {
                    if (lastTouchId == listView.getId()) {
                        secondaryTouch = true;
                        primaryTouch = false;
                    } else {
                        secondaryTouch = false;
                        primaryTouch = true;
                    }
                }
                lastTouchId = touchedList.getId();
                float downY =
                        event.getY();
                if (!touchable || speed == 0) {
                    childCount = touchedList.getChildCount();
                    location = new int[2];
                    touchedList.getLocationOnScreen(location);
                    // Raw screen coordinates minus the list's screen position give list-relative
                    // ones that match child hit rects: a list at (0, 200) touched at (50, 350)
                    // gives (50, 150).
                    int relativeX = (int) event.getRawX() - location[0];
                    int relativeY = (int) event.getRawY() - location[1];
                    for (int j = 0; j < childCount; j++) {
                        View child = touchedList.getChildAt(j);
                        child.getHitRect(hitRect);
                        if (hitRect.contains(relativeX, relativeY)) {
                            pressedView = child;
                            touchY = downY;
                            break;
                        }
                    }
                    if (pressedView != null) {
                        pressedPosition = touchedList.getPositionForView(pressedView);
                        pressedView.postDelayed(new PressTask(this), 100L);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                pressed = false;
                if (!touchable) {
                    touchable = true;
                }
                if (pressedView != null || (speed == 0 && pressedView != null)) {
                    pressedView.setPressed(false);
                }

                break;
            case MotionEvent.ACTION_MOVE:
                float moveY =
                        event.getY();
                // More than 8 pixels of vertical travel, such as 300 to 309, drops the pressed
                // child, so a pending PressTask does nothing.
                if (pressedView != null && Math.abs(touchY - moveY) > 8.0F) {
                    pressedView.setPressed(false);
                    pressedView = null;
                }
                break;
        }
        // Every action, including up and cancel, reaches the auto-scroller, and its result decides
        // whether the list's own onTouchEvent is reached.
        return autoScroller.onTouch(view, event);
    }

}
