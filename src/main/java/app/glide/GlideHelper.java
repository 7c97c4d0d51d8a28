/*
 * Static shortcuts onto the Glide singleton. They cover setup, replacement and teardown for tests,
 * the photo cache directory, and request managers cast to GlideRequests. Each cast assumes Glide's
 * request manager factory produces GlideRequests; any other type would throw ClassCastException.
 */
package app.glide;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.lm.journal.an.glide.GlideRequests;

public final class GlideHelper {

	@VisibleForTesting
	@SuppressLint("VisibleForTests")
	public static void tearDown() {
		// tearDown, resetGlide and clearGlideInstance all call Glide.tearDown, so the three behave
		// the same.
		Glide.tearDown();
	}

	@NonNull
	public static Glide getRequestManager(@NonNull Context context) {
		// Returns the Glide singleton itself, creating it on first use, not a request manager.
		return Glide.get(context);
	}

	@Nullable
	public static File getCacheDir(@NonNull Context context) {
		// May return null when the cache directory cannot be obtained, as the annotation allows.
		return Glide.getPhotoCacheDir(context);
	}

	@Nullable
	public static File getCacheDirNamed(@NonNull Context context, @NonNull String name) {
		return Glide.getPhotoCacheDir(context, name);
	}

	@VisibleForTesting
	@SuppressLint("VisibleForTests")
	public static void initGlide(@NonNull Context context, @NonNull GlideBuilder builder) {
		Glide.init(context, builder);
	}

	@Deprecated
	@VisibleForTesting
	@SuppressLint("VisibleForTests")
	public static void setGlideInstance(Glide glide) {
		Glide.init(glide);
	}

	@VisibleForTesting
	@SuppressLint("VisibleForTests")
	public static void resetGlide() {
		Glide.tearDown();
	}

	@VisibleForTesting
	@SuppressLint("VisibleForTests")
	public static void clearGlideInstance() {
		Glide.tearDown();
	}

	@Deprecated
	@NonNull
	public static GlideRequests getActivityManager(@NonNull Activity activity) {
		// Requests made through this manager follow the activity's lifecycle and are paused or
		// cancelled with it.
		return (GlideRequests) Glide.with(activity);
	}

	@Deprecated
	@NonNull
	public static GlideRequests getLegacyFragmentManager(@NonNull Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	@NonNull
	public static GlideRequests getContextManager(@NonNull Context context) {
		// An application context ties requests to the application's lifecycle, while an activity
		// context resolves to that activity.
		return (GlideRequests) Glide.with(context);
	}

	@NonNull
	public static GlideRequests getViewManager(@NonNull View view) {
		// Scopes requests to the fragment or activity that contains the view.
		return (GlideRequests) Glide.with(view);
	}

	@NonNull
	public static GlideRequests getFragmentManagerCompat(@NonNull androidx.fragment.app.Fragment fragment) {
		return (GlideRequests) Glide.with(fragment);
	}

	@NonNull

	public static GlideRequests getFragmentActivityManager(@NonNull FragmentActivity activity) {
		return (GlideRequests) Glide.with(activity);
	}


}
