/*
 * One instance, created when the class loads, is shared by the whole process. getId returns
 * whatever setId stored last, with no check and no locking.
 */
package com.fenmedex.app.user;

/** The signed-in user; the app's sign-in sets the id. */
public final class CurrentUser {

    private static final CurrentUser INSTANCE = new CurrentUser();

    private String id = "";

    public static CurrentUser getInstance() {
        return INSTANCE;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
