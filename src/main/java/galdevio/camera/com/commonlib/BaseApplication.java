/*
 * Sets up process-wide state when the Android application starts. onCreate stores the base context
 * and this instance in static fields, then builds an AppManager whose key provider picks a string
 * by comparing the package name, case-insensitively, against a fixed list of package constants.
 * When the static enabled flag is true, onCreate also registers a CrashReporter and logs one
 * exception through it. The static fields stay null until onCreate runs, so getInstance and
 * appContext are only usable after the application has started.
 */
package galdevio.camera.com.commonlib;

import android.app.Application;
import android.content.Context;

import unnamed.AppManager;
import unnamed.AppPackages;
import unnamed.CrashReporter;
import unnamed.ReporterRegistry;

/**
 * Abstract, so each app declares a concrete subclass as its Application; a subclass that overrides
 * onCreate must call super.onCreate or the static fields and appManager stay unset.
 */
public abstract class BaseApplication extends Application {

	/**
	 * Assigned in onCreate; the key provider and getPackageKey read it each time they run, so they
	 * rely on onCreate having finished first.
	 */
	public static Context appContext;
	protected AppManager appManager;

	public static BaseApplication instance;

	public static BaseApplication getInstance() {
		return instance;
	}

	/**
	 * Only read inside onCreate, so it must be set to false before onCreate runs to skip
	 * registering the CrashReporter.
	 */
	public static boolean enabled = true;


	@Override
	public void onCreate() {
		super.onCreate();
		appContext = getBaseContext();
		instance = BaseApplication.this;
		// The provider works out its string on every call rather than once, reading the package
		// name at that moment.
		appManager = new AppManager(BaseApplication.this, new AppManager.PublicKeyProvider() {
			@Override
			public String getPublicKey() {
				// Returned unchanged when the package name matches no listed constant, so an
				// unlisted package gets "s".
				String str = "s";
				// Branches are tested in order and the first case-insensitive match wins.
				if (appContext.getPackageName().equalsIgnoreCase(AppPackages.VIDEO_VAULT_LOCKER)) {
					str = "PUBLIC_KEY_PLACEHOLDER_1";
					
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_LOCKER)){
					str = "PUBLIC_KEY_PLACEHOLDER_2";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER)){
					str = "PUBLIC_KEY_PLACEHOLDER_3";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.PHOTO_LOCKER)){
					str = "PUBLIC_KEY_PLACEHOLDER_4";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.EMAIL_LOCKER)){
					str = "PUBLIC_KEY_PLACEHOLDER_5";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER_MINI)){
					str = "PUBLIC_KEY_PLACEHOLDER_6";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.PHOTO_ALBUM_LOCKER)){
					str = "PUBLIC_KEY_PLACEHOLDER_7";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER_PRO)){
					str = "PUBLIC_KEY_PLACEHOLDER_8";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.VIDEO_HIDER_MINI)){
					str = "PUBLIC_KEY_PLACEHOLDER_9";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.VIDEO_LOCKER)){
					str = "PUBLIC_KEY_PLACEHOLDER_10";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.CONTACT_HIDER_PRO)){
					str = "PUBLIC_KEY_PLACEHOLDER_11";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER_LITE)){
					str = "PUBLIC_KEY_PLACEHOLDER_12";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.MEDIA_HIDER_CAMERA)){
					str = "PUBLIC_KEY_PLACEHOLDER_13";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.CAMERA)){
					str = "PUBLIC_KEY_PLACEHOLDER_14";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.CAMERA)){
					str = "PUBLIC_KEY_PLACEHOLDER_14";
				} else if(appContext.getPackageName().equalsIgnoreCase(AppPackages.PRIVACY_NOTE)){
					str = "PUBLIC_KEY_PLACEHOLDER_15";
				}
				return str;
			}
		});

		if (enabled) {
			ReporterRegistry.register(this, new CrashReporter());

			// Reports a deliberately thrown exception at startup
			try {
				throw new RuntimeException();
			} catch (Throwable ne) {
				CrashReporter.logException(ne);
				getApplicationContext();
				getPackageKey();
			}
		}
	}

	// Returns the reporting app id for the current package, or "" if none matches
	private String getPackageKey() {
		// Covers fewer packages than the key provider in onCreate; for example, a CAMERA package
		// gets a public key there but an empty id here.
		String key = "";
		if (appContext.getPackageName().equalsIgnoreCase(AppPackages.VIDEO_VAULT_LOCKER)) {
			key = "APP_ID_PLACEHOLDER_1";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_LOCKER)) {
			key = "APP_ID_PLACEHOLDER_2";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER)) {
			key = "APP_ID_PLACEHOLDER_3";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.PHOTO_LOCKER)) {
			key = "APP_ID_PLACEHOLDER_4";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.EMAIL_LOCKER)) {
			key = "APP_ID_PLACEHOLDER_5";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.FILE_HIDER_MINI)) {
			key = "APP_ID_PLACEHOLDER_6";
		} else if (appContext.getPackageName().equalsIgnoreCase(AppPackages.PHOTO_ALBUM_LOCKER)) {
			key = "APP_ID_PLACEHOLDER_7";
		}
		return key;
	}


	/**
	 * Returns null if called before onCreate; each onCreate call replaces it with a new
	 * AppManager.
	 */
	public AppManager getAppManager() {
		return appManager;
	}

}
