package com.fenmedex.app.component.deepLink;

/** Marks a screen that the app's deep links open. */
public @interface AppDeepLink {
}
