/*
 * Callbacks for tab pages when hidden or shown, with a reload flag.
 */
package com.raltevan.uno.manage;

public interface FragmentLifecycle {
    
    void onPauseFragment();
    
    void onResumeFragment(boolean refreshRequired);

}
