package mol.android;

import android.content.Context;
import android.os.Handler;
import android.os.UserHandle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The share menu's chooser registers a package monitor, which the Robolectric host does not
 * serve. Named in robolectric.properties, so it holds for every test.
 */
@Implements(className = "com.android.internal.content.PackageMonitor", isInAndroidSdk = false)
public class NoPackageMonitor {
	@Implementation
	protected void register(Context context, UserHandle user, Handler handler) {
	}
}
