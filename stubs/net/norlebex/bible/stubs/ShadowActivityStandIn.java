// Stand-in for the phone's back key under Robolectric (see the class comment and the README).
package net.norlebex.bible.stubs;

import android.app.Activity;
import android.app.FragmentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

/**
 * Stand-in for the phone's back key under Robolectric (registered in robolectric.properties).
 * Robolectric's own shadow finishes the activity on back; a phone first pops the activity's
 * fragment back stack, and finishes only when there is nothing to pop.
 */
@Implements(Activity.class)
public class ShadowActivityStandIn extends ShadowActivity {

    @RealObject
    private Activity activity;

    @Implementation
    @Override
    protected void onBackPressed() {
        FragmentManager fragments = activity.getFragmentManager();
        if (!fragments.isStateSaved() && fragments.popBackStackImmediate()) {
            return;
        }
        super.onBackPressed();
    }
}
