/*
 * Holds the Service it was built with and returns that same object from getService, so nothing
 * crosses a process boundary.
 */
package binders;

import android.app.Service;
import android.os.Binder;

/** Hands a client bound in the same process the service itself. */
public class ServiceBinder extends Binder {

    private final Service service;

    public ServiceBinder(Service service) {
        this.service = service;
    }

    public Service getService() {
        return service;
    }
}
