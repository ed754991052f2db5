/*
 * Shows each item of a BaseAdapter as a child of a LinearLayout, wrapped in a horizontal scroll
 * view when the orientation is 0 and a vertical one otherwise. setAdapter creates one attached
 * list and one recycled list per view type, registers an observer and fires it. Each change then
 * moves all children into the recycled lists and rebuilds the children from the adapter, reusing a
 * view of the same type when one is left.
 */
package app.game;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public final class AdapterLayout {

    /**
     * Holds the view type of the child at the same index in container, and is rebuilt in step with
     * the children.
     */
    ArrayList<Integer> itemTypes;
    ArrayList<List<View>> attachedViewsByType;
    /**
     * Indexed by view type, these are views taken out of the layout and waiting to be offered to
     * getView again.
     */
    ArrayList<List<View>> recycledViewsByType;
    LinearLayout container;
    BaseAdapter adapter;
    HorizontalScrollView horizontalScroll;
    ScrollView verticalScroll;
    FrameLayout scroller;
    int orientation;
    // Rebuilds the child views from the adapter, reusing views of the same type
    private DataSetObserver dataObserver = new DataSetObserver() {

        @Override
        public final void onChanged() {
            int i = container.getChildCount();
            for (int j = 0; j < i; j++) {
                // itemTypes.get(j) is the type recorded when child j was added, so a child of type
                // 1 moves from attached list 1 to recycled list 1.
                List attachedViews = (List) attachedViewsByType.get(itemTypes.get(j));
                List recycledViews = (List) recycledViewsByType.get(itemTypes.get(j));
                View view = container.getChildAt(j);
                attachedViews.remove(view);
                recycledViews.add(view);
            }

            itemTypes.clear();
            container.removeAllViews();
            int count = adapter.getCount();
            for (int k = 0; k < count; k++) {
                // The type must lie between 0 and one less than getViewTypeCount, since it indexes
                // the lists created in setAdapter.
                int viewType = adapter.getItemViewType(k);
                List attachedViews1 = (List) attachedViewsByType.get(viewType);
                List recycledViews1 = (List) recycledViewsByType.get(viewType);
                itemTypes.add(viewType);
                View view;
                if (recycledViews1.isEmpty()) {
                    view = null;
                } else {
                    view = (View) recycledViews1.get(0);
                    recycledViews1.remove(0);
                }
                // The adapter may reuse the offered view or return another one; only the returned
                // view is tracked and added.
                view = adapter.getView(k, view, container);
                attachedViews1.add(view);
                LinearLayout.LayoutParams params;
                if (orientation == 0) {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
                } else {
                    params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                }
                // A one-pixel margin after every item except the last separates the items: a right
                // margin side by side, a bottom margin one below another.
                if (k < count - 1) {
                    params.setMargins(0, 0, orientation == 0 ? 1 : 0, orientation == 0 ? 0 : 1);
                }
                container.addView(view, params);
            }

            container.requestLayout();
        }
    };

    public AdapterLayout(Activity activity, int orientation) {
        container = new LinearLayout(activity);
        this.orientation = orientation;
        container.setOrientation(orientation);
        if (orientation == 0) {
            if (horizontalScroll == null) {
                horizontalScroll = new HorizontalScrollView(activity);
                horizontalScroll.setFillViewport(true);
            }
            scroller = horizontalScroll;
        } else {
            if (verticalScroll == null) {
                verticalScroll = new ScrollView(activity);
                verticalScroll.setFillViewport(true);
            }
            scroller = verticalScroll;
        }
        scroller.addView(container);
        recycledViewsByType = new ArrayList<>();
        attachedViewsByType = new ArrayList<>();
        itemTypes = new ArrayList<>();
        // Hides the soft keyboard when the list is touched
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                try {
                    // The cast holds because the container is built with the Activity passed to
                    // the constructor; any exception here is swallowed, so a touch never throws.
                    View currentFocus = ((Activity) container.getContext()).getCurrentFocus();
                    if (currentFocus != null) {
                        ((InputMethodManager) container.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getApplicationWindowToken(), 0);
                    }
                } catch (Exception e) {
                }
                // Returning false leaves the touch unconsumed, so scrolling and the child views
                // still receive it.
                return false;
            }
        });
    }

    public final void setAdapter(BaseAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        this.adapter = adapter;
        this.adapter.registerDataSetObserver(dataObserver);
        // Old children are dropped here rather than recycled, because their lists are cleared next
        // and the old adapter's view types may differ.
        container.removeAllViews();
        recycledViewsByType.clear();
        attachedViewsByType.clear();
        for (int i = 0; i < this.adapter.getViewTypeCount(); i++) {
            recycledViewsByType.add(new ArrayList());
            attachedViewsByType.add(new ArrayList());
        }
        itemTypes.clear();
        // This calls onChanged on the observer just registered, which fills the layout from the
        // new adapter.
        this.adapter.notifyDataSetChanged();
    }
}
