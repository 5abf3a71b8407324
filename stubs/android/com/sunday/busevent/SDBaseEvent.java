/*
 * Stand-in for the busevent library (com.sunday.busevent), which no registry serves: only the
 * event type the app's fragments receive through BaseFragment.onEventMainThread, carrying an int
 * tag (see event/EventTag). Events travel on the greenrobot EventBus.
 */
package com.sunday.busevent;

public class SDBaseEvent {
    private int eventTagInt;

    public SDBaseEvent(int eventTagInt) {
        this.eventTagInt = eventTagInt;
    }

    public int getEventTagInt() {
        return eventTagInt;
    }
}
