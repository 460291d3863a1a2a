/*
 * An empty Binder subclass that adds no methods or state.
 */
package common;

import android.os.Binder;

public class ServiceBinder extends Binder {
}
