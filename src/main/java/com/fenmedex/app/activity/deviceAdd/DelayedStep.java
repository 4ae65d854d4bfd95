/*
 * Runs as a Runnable and picks its work by the id given at construction. Only id 11 does anything,
 * and then target must be an AddDeviceActivity, or the cast throws.
 */
package com.fenmedex.app.activity.deviceAdd;

/** A delayed step of one of the app's screens, chosen by id. */
public final class DelayedStep implements Runnable {

    private final Object target;
    private final int id;

    public DelayedStep(Object target, int id) {
        this.target = target;
        this.id = id;
    }

    @Override
    public void run() {
        if (id == 11) {
            // A screen opened from a deep link shows the device it adds.
            AddDeviceActivity activity = (AddDeviceActivity) target;
            // Without a deep-link id the subtitle stays unset, which AddDeviceActivityTest checks.
            if (activity.deepLinkId != null) {
                activity.binding.toolbar.setSubtitle(activity.deepLinkId);
            }
        }
    }
}
