// Stand-in for swipe-reveal-layout (com.chauthai.swipereveallayout, not served here): keeps each RecyclerView row's open/closed and locked state by item id.
package com.chauthai.swipereveallayout;

import android.os.Bundle;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Rows are recycled, so the state lives here, keyed by the item id given to bind: a rebound
 * layout takes the open state and the lock of its new id.
 */
public class ViewBinderHelper {

    private static final String BUNDLE_KEY = "ViewBinderHelper.openStates";

    private final Map<String, Boolean> openStates = new HashMap<>();
    private final Set<String> lockedIds = new HashSet<>();
    private final Map<String, SwipeRevealLayout> layoutsById = new HashMap<>();

    public void bind(SwipeRevealLayout layout, final String id) {
        layoutsById.values().remove(layout);
        layoutsById.put(id, layout);
        layout.setStateListener(null);
        if (Boolean.TRUE.equals(openStates.get(id))) {
            layout.open(false);
        } else {
            layout.close(false);
        }
        layout.setLocked(lockedIds.contains(id));
        layout.setStateListener(new SwipeRevealLayout.StateListener() {
            @Override
            public void onStateChanged(boolean opened) {
                openStates.put(id, opened);
            }
        });
    }

    /**
     * Takes a single id in this stub; the library's lockSwipe and unlockSwipe take several ids as
     * String varargs.
     */
    public void lockSwipe(String id) {
        lockedIds.add(id);
        SwipeRevealLayout layout = layoutsById.get(id);
        if (layout != null) {
            layout.setLocked(true);
        }
    }

    public void unlockSwipe(String id) {
        lockedIds.remove(id);
        SwipeRevealLayout layout = layoutsById.get(id);
        if (layout != null) {
            layout.setLocked(false);
        }
    }

    public void saveStates(Bundle outState) {
        Bundle states = new Bundle();
        for (Map.Entry<String, Boolean> entry : openStates.entrySet()) {
            states.putBoolean(entry.getKey(), entry.getValue());
        }
        outState.putBundle(BUNDLE_KEY, states);
    }

    public void restoreStates(Bundle inState) {
        Bundle states = inState.getBundle(BUNDLE_KEY);
        if (states == null) {
            return;
        }
        openStates.clear();
        for (String id : states.keySet()) {
            openStates.put(id, states.getBoolean(id));
        }
    }
}
