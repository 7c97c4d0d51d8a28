/*
 * Glide request options typed as AppRequestOptions, so that chained calls keep this type. Each
 * override calls the parent method and casts its result, which holds as long as the parent returns
 * this object or a copy of the same class. The static factories either return a new instance with
 * one option set, or return one of six shared instances built once and switched to autoClone.
 * Chaining further options on a shared instance therefore yields a copy instead of changing what
 * every later caller receives.
 */
package app.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestOptions extends RequestOptions implements Cloneable {
	// Lazily created shared instances returned by the parameterless factory methods
	public static AppRequestOptions centerCropInstance;
	/**
	 * If any of these fields is set back to null, the next call of its factory builds a new
	 * instance.
	 */
	public static AppRequestOptions dontAnimateInstance;
	public static AppRequestOptions fitCenterInstance;
	public static AppRequestOptions circleCropInstance;
	public static AppRequestOptions onlyRetrieveInstance;
	public static AppRequestOptions skipMemoryCacheInstance;

	@CheckResult
	@NonNull
	public static AppRequestOptions dontAnimateOptions() {
		// Built on the first call and returned unchanged afterwards. autoClone() runs once, before the
		// instance is cached.
		if (dontAnimateInstance == null) {
			dontAnimateInstance = new AppRequestOptions().dontAnimate().autoClone();
		}
		return dontAnimateInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSignature(@NonNull Key signature) {
		// The signature becomes part of the cache key. A changed key, such as a new file version
		// stamp, misses entries cached under the old one.
		return new AppRequestOptions().signature(signature);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions circleCropOptions() {
		if (circleCropInstance == null) {
			// Crops to a circle inside the target, and is shared like the other cached instances.
			circleCropInstance = new AppRequestOptions().circleCrop().autoClone();
		}
		return circleCropInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		// Scales the requested size by the factor, so 0.5 on a 400x300 target decodes at 200x150.
		// The annotation keeps the factor between 0 and 1.
		return new AppRequestOptions().sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCacheable(boolean isCacheable) {
		// Inverts the flag. ofCacheable(true) calls skipMemoryCache(false) and keeps the memory
		// cache in use; ofCacheable(false) bypasses it.
		return new AppRequestOptions().skipMemoryCache(!isCacheable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofResourceClass(@NonNull Class<?> resourceClass) {
		// Sets the resource class the load decodes to, such as Bitmap.
		return new AppRequestOptions().decode(resourceClass);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTimeout(@IntRange(from = 0L) int value) {
		// Load timeout in milliseconds; the annotation rules out negative values.
		return new AppRequestOptions().timeout(value);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDiskStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
		return new AppRequestOptions().diskCacheStrategy(diskCacheStrategy);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
		// Chooses how a source larger than the target is scaled down during decoding.
		return new AppRequestOptions().downsample(strategy);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
		return new AppRequestOptions().encodeFormat(compressFormat);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofQuality(@IntRange(from = 0L, to = 100L) int quality) {
		// Quality from 0 to 100, used when bitmaps are encoded in the format set by encodeFormat.
		return new AppRequestOptions().encodeQuality(quality);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFallback(@DrawableRes int resourceId) {
		// The fallback is shown when the model to load is null, unlike the error drawable, which
		// covers failed loads.
		return new AppRequestOptions().fallback(resourceId);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFallback(@Nullable Drawable drawable) {
		return new AppRequestOptions().fallback(drawable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions centerCropOptions() {
		if (centerCropInstance == null) {
			// Scales the image to fill the target and crops the overflow, whereas fitCenterOptions
			// fits the whole image inside the target.
			centerCropInstance = new AppRequestOptions().centerCrop().autoClone();
		}
		return centerCropInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDecodeFormat(@NonNull DecodeFormat decodeFormat) {
		return new AppRequestOptions().format(decodeFormat);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFrameTime(@IntRange(from = 0L) long frameTimeMicros) {
		// Time of the video frame to extract, in microseconds; 2000000 selects the frame at two
		// seconds.
		return new AppRequestOptions().frame(frameTimeMicros);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions skipMemoryCacheOptions() {
		if (skipMemoryCacheInstance == null) {
			// Bypasses only the memory cache; disk caching still follows the disk strategy.
			skipMemoryCacheInstance = new AppRequestOptions().skipMemoryCache(true).autoClone();
		}
		return skipMemoryCacheInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions onlyRetrieveOptions() {
		if (onlyRetrieveInstance == null) {
			// Loads only from caches, so a load that would need the original source fails instead.
			onlyRetrieveInstance = new AppRequestOptions().onlyRetrieveFromCache(true).autoClone();
		}
		return onlyRetrieveInstance;
	}

	@CheckResult
	@NonNull
	public static <T> AppRequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
		// Sets one arbitrary option, and the value must match the option's type parameter.
		return new AppRequestOptions().set(option, value);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideSize(int size) {
		// override(size) applies the value to both sides, so 200 requests 200x200.
		return new AppRequestOptions().override(size);
	}

	/**
	 * width and height go to override unchanged. ofOverrideSize passes a single size through override(int)
	 * instead.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideDimensions(int width, int height) {
		return new AppRequestOptions().override(width, height);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholder(@DrawableRes int resourceId) {
		// The placeholder is shown while the load is in progress.
		return new AppRequestOptions().placeholder(resourceId);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
		return new AppRequestOptions().transform(transformation);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholder(@Nullable Drawable drawable) {
		return new AppRequestOptions().placeholder(drawable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions fitCenterOptions() {
		if (fitCenterInstance == null) {
			fitCenterInstance = new AppRequestOptions().fitCenter().autoClone();
		}
		return fitCenterInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPriority(@NonNull Priority priority) {
		// Orders this load against other loads waiting in Glide's queue.
		return new AppRequestOptions().priority(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions signature(@NonNull Key signature) {
		return (AppRequestOptions) super.signature(signature);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions circleCrop() {
		return (AppRequestOptions) super.circleCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	@Override
	@CheckResult
	public AppRequestOptions clone() {
		// Copies every set option into a new, unlocked instance. The copy keeps this class, so the
		// cast holds.
		return (AppRequestOptions) super.clone();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions skipMemoryCache(boolean value) {
		return (AppRequestOptions) super.skipMemoryCache(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions decode(@NonNull Class<?> resourceClass) {
		return (AppRequestOptions) super.decode(resourceClass);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions theme(@Nullable Resources.Theme theme) {
		// Theme used when resolving drawable resource ids for this load.
		return (AppRequestOptions) super.theme(theme);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions disallowHardwareConfig() {
		// Keeps decoded bitmaps out of hardware memory, so their pixels stay readable and drawable
		// from software.
		return (AppRequestOptions) super.disallowHardwareConfig();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions timeout(@IntRange(from = 0L) int value) {
		return (AppRequestOptions) super.timeout(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
		return (AppRequestOptions) super.diskCacheStrategy(diskCacheStrategy);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.transform(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions dontAnimate() {
		return (AppRequestOptions) super.dontAnimate();
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions transform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.transform(resourceClass, transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions dontTransform() {
		// Removes every transformation, including the ones added by default from a view's scale
		// type.
		return (AppRequestOptions) super.dontTransform();
	}

	@Override
	@SafeVarargs
	@CheckResult
	@NonNull
	public final AppRequestOptions transform(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.transform(transformations);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
		return (AppRequestOptions) super.downsample(strategy);
	}

	@Override
	@Deprecated
	@SafeVarargs
	@CheckResult
	@NonNull
	public final AppRequestOptions transforms(@NonNull Transformation<Bitmap>... transformations) {
		// Same as the varargs transform; the @SafeVarargs rule also forces final here.
		return (AppRequestOptions) super.transforms(transformations);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions useAnimationPool(boolean value) {
		// Decodes the frames of animated resources on Glide's separate animation executor.
		return (AppRequestOptions) super.useAnimationPool(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions encodeFormat(@NonNull Bitmap.CompressFormat compressFormat) {
		return (AppRequestOptions) super.encodeFormat(compressFormat);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions useUnlimitedSourceGeneratorsPool(boolean value) {
		// Runs the source fetch on the executor with no thread limit.
		return (AppRequestOptions) super.useUnlimitedSourceGeneratorsPool(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions encodeQuality(@IntRange(from = 0L, to = 100L) int quality) {
		return (AppRequestOptions) super.encodeQuality(quality);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions error(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.error(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions error(@Nullable Drawable drawable) {
		// Shown when the load fails.
		return (AppRequestOptions) super.error(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions fallback(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.fallback(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions fallback(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.fallback(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions fitCenter() {
		return (AppRequestOptions) super.fitCenter();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions format(@NonNull DecodeFormat decodeFormat) {
		// Decode format, such as PREFER_RGB_565 or PREFER_ARGB_8888, trading memory for color
		// depth.
		return (AppRequestOptions) super.format(decodeFormat);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions frame(@IntRange(from = 0L) long frameTimeMicros) {
		return (AppRequestOptions) super.frame(frameTimeMicros);
	}

	@Override
	@NonNull
	public AppRequestOptions lock() {
		// Carries no @CheckResult because it marks this instance locked and returns the same
		// object. Any later change then throws.
		return (AppRequestOptions) super.lock();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions onlyRetrieveFromCache(boolean value) {
		return (AppRequestOptions) super.onlyRetrieveFromCache(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions optionalCenterCrop() {
		// The optional variants skip the transformation for resource types it cannot handle,
		// instead of failing the load.
		return (AppRequestOptions) super.optionalCenterCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions optionalCenterInside() {
		return (AppRequestOptions) super.optionalCenterInside();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions optionalCircleCrop() {
		return (AppRequestOptions) super.optionalCircleCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions optionalFitCenter() {
		return (AppRequestOptions) super.optionalFitCenter();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions optionalTransform(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.optionalTransform(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions optionalTransform(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.optionalTransform(resourceClass, transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions override(int size) {
		return (AppRequestOptions) super.override(size);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions override(int width, int height) {
		// Loads at this exact size instead of the target view's size.
		return (AppRequestOptions) super.override(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions placeholder(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.placeholder(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
		// Copies the options set in the given object onto this one. For options set in both, the
		// given object's value wins.
		return (AppRequestOptions) super.apply(options);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions placeholder(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.placeholder(drawable);
	}

	@Override
	@NonNull
	public AppRequestOptions autoClone() {
		// After this call, each modifying call returns a modified copy and leaves this instance as
		// it was.
		return (AppRequestOptions) super.autoClone();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions centerCrop() {
		return (AppRequestOptions) super.centerCrop();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions priority(@NonNull Priority priority) {
		return (AppRequestOptions) super.priority(priority);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions centerInside() {
		return (AppRequestOptions) super.centerInside();
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
		return (AppRequestOptions) super.set(option, value);
	}
}
