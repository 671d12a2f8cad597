/*
 * A map view for use inside a scrolling parent. When a touch starts, it asks the parent not to
 * intercept, so drags pan the map instead of scrolling. When the finger lifts, it lets the parent
 * intercept again.
 */
package br.org.galnonix.ici.icilibrary.ui.fragment.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class MapViewScrollView extends MapView {

    public MapViewScrollView(Context context) {
        super(context);
    }

    public MapViewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapViewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MapViewScrollView(Context context, GoogleMapOptions options) {
        super(context, options);
    }

    @Override

    public boolean dispatchTouchEvent(MotionEvent ev) {

        // getAction keeps the pointer index bits, so a second finger's down or up matches neither
        // case below.
        int action = ev.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Disallow ScrollView to intercept touch events.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                break;

            case MotionEvent.ACTION_UP:
                // Allow ScrollView to intercept touch events.
                this.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }

        // Handle MapView's touch events.
        super.dispatchTouchEvent(ev);
        // Returns true whatever the map reports, so this view claims every event dispatched to it.
        return true;
    }

}
