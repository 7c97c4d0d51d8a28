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

import f.f.a.Priority;
import f.f.a.s.DecodeFormat;
import f.f.a.s.Key;
import f.f.a.s.Option;
import f.f.a.s.Transformation;
import f.f.a.s.p.DiskCacheStrategy;
import f.f.a.s.r.d.DownsampleStrategy;
import f.f.a.w.BaseRequestOptions;
import f.f.a.w.RequestOptions;

/**
 * Every method returns AppRequestOptions, so chained calls keep this type. The of… factories each
 * start from a new instance. The parameterless factories return one cached instance shared by all
 * callers.
 */
public final class AppRequestOptions extends RequestOptions implements Cloneable {
	// Lazily created shared instances returned by the parameterless factory methods
	public static AppRequestOptions centerCropInstance;
	/**
	 * These fields are public and mutable. Setting one back to null makes the next factory call
	 * build a new instance.
	 */
	public static AppRequestOptions dontAnimateInstance;
	public static AppRequestOptions fitCenterInstance;
	public static AppRequestOptions circleCropInstance;
	public static AppRequestOptions onlyRetrieveInstance;
	public static AppRequestOptions skipMemoryCacheInstance;

	@CheckResult
	@NonNull
	public static AppRequestOptions dontAnimateOptions() {
		// Built on the first call and returned unchanged afterwards. g() runs once, before the
		// instance is cached.
		if (dontAnimateInstance == null) {
			dontAnimateInstance = new AppRequestOptions().i().g();
		}
		return dontAnimateInstance;
	}

	/**
	 * Each call builds a new instance, so a signature never ends up in options shared with other
	 * callers.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofSignature(@NonNull Key signature) {
		return new AppRequestOptions().signature(signature);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions circleCropOptions() {
		if (circleCropInstance == null) {
			circleCropInstance = new AppRequestOptions().j().g();
		}
		return circleCropInstance;
	}

	/**
	 * sizeMultiplier must lie in 0..1. For example, 0.5 asks for half the target width and half
	 * the target height.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofSizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return new AppRequestOptions().sizeMultiplier(sizeMultiplier);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCacheable(boolean isCacheable) {
		return new AppRequestOptions().I0(isCacheable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofResourceClass(@NonNull Class<?> resourceClass) {
		return new AppRequestOptions().decode(resourceClass);
	}

	/**
	 * value must not be negative, as the annotation states.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofTimeout(@IntRange(from = 0L) int value) {
		return new AppRequestOptions().K0(value);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDiskStrategy(@NonNull DiskCacheStrategy diskCacheStrategy) {
		return new AppRequestOptions().diskCacheStrategy(diskCacheStrategy);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDownsample(@NonNull DownsampleStrategy strategy) {
		return new AppRequestOptions().downsample(strategy);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofCompressFormat(@NonNull Bitmap.CompressFormat compressFormat) {
		return new AppRequestOptions().encodeFormat(compressFormat);
	}

	/**
	 * quality must lie in 0..100, as the annotation states.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofQuality(@IntRange(from = 0L, to = 100L) int quality) {
		return new AppRequestOptions().w(quality);
	}

	/**
	 * Fallback and placeholder each have two overloads. One takes a drawable resource id, the
	 * other a Drawable that may be null.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofFallback(@DrawableRes int resourceId) {
		return new AppRequestOptions().x(resourceId);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofFallback(@Nullable Drawable drawable) {
		return new AppRequestOptions().y(drawable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions centerCropOptions() {
		if (centerCropInstance == null) {
			centerCropInstance = new AppRequestOptions().B().g();
		}
		return centerCropInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofDecodeFormat(@NonNull DecodeFormat decodeFormat) {
		return new AppRequestOptions().format(decodeFormat);
	}

	/**
	 * frameTimeMicros is in microseconds and must not be negative. For example, 1_000_000 selects
	 * the frame at one second.
	 */
	@CheckResult
	@NonNull
	public static AppRequestOptions ofFrameTime(@IntRange(from = 0L) long frameTimeMicros) {
		return new AppRequestOptions().frame(frameTimeMicros);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions skipMemoryCacheOptions() {
		if (skipMemoryCacheInstance == null) {
			skipMemoryCacheInstance = new AppRequestOptions().s().g();
		}
		return skipMemoryCacheInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions onlyRetrieveOptions() {
		if (onlyRetrieveInstance == null) {
			onlyRetrieveInstance = new AppRequestOptions().t().g();
		}
		return onlyRetrieveInstance;
	}

	/**
	 * The value's type must match the option's type parameter, so a mismatch fails at compile time
	 * rather than at load.
	 */
	@CheckResult
	@NonNull
	public static <T> AppRequestOptions ofOption(@NonNull Option<T> option, @NonNull T value) {
		return new AppRequestOptions().set(option, value);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofOverrideSize(int size) {
		return new AppRequestOptions().v0(size);
	}

	/**
	 * width and height go to override unchanged. ofOverrideSize passes a single size through v0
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
		return new AppRequestOptions().x0(resourceId);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofTransformation(@NonNull Transformation<Bitmap> transformation) {
		return new AppRequestOptions().L0(transformation);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPlaceholder(@Nullable Drawable drawable) {
		return new AppRequestOptions().y0(drawable);
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions fitCenterOptions() {
		if (fitCenterInstance == null) {
			fitCenterInstance = new AppRequestOptions().h().g();
		}
		return fitCenterInstance;
	}

	@CheckResult
	@NonNull
	public static AppRequestOptions ofPriority(@NonNull Priority priority) {
		return new AppRequestOptions().priority(priority);
	}

	/**
	 * Each override below only narrows the return type for chaining. The cast assumes the
	 * superclass returns an AppRequestOptions.
	 */
	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions signature(@NonNull Key signature) {
		return (AppRequestOptions) super.signature(signature);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions j() {
		return (AppRequestOptions) super.j();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions sizeMultiplier(@FloatRange(from = 0.0, to = 1.0) float sizeMultiplier) {
		return (AppRequestOptions) super.sizeMultiplier(sizeMultiplier);
	}

	/**
	 * The cast holds because Object.clone keeps the runtime class. The copy is a separate object
	 * from this one.
	 */
	@Override
	@CheckResult
	public AppRequestOptions clone() {
		return (AppRequestOptions) super.clone();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions I0(boolean value) {
		return (AppRequestOptions) super.I0(value);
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
		return (AppRequestOptions) super.theme(theme);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions p() {
		return (AppRequestOptions) super.p();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions K0(@IntRange(from = 0L) int value) {
		return (AppRequestOptions) super.K0(value);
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
	public AppRequestOptions L0(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.L0(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions s() {
		return (AppRequestOptions) super.s();
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions O0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.O0(resourceClass, transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions t() {
		return (AppRequestOptions) super.t();
	}

	@Override
	@SafeVarargs
	@CheckResult
	@NonNull
	public final AppRequestOptions Q0(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.Q0(transformations);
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
	public final AppRequestOptions R0(@NonNull Transformation<Bitmap>... transformations) {
		return (AppRequestOptions) super.R0(transformations);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions S0(boolean value) {
		return (AppRequestOptions) super.S0(value);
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
	public AppRequestOptions T0(boolean value) {
		return (AppRequestOptions) super.T0(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions w(@IntRange(from = 0L, to = 100L) int quality) {
		return (AppRequestOptions) super.w(quality);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions x(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.x(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions y(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.y(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions z(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.z(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions A(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.A(drawable);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions B() {
		return (AppRequestOptions) super.B();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions format(@NonNull DecodeFormat decodeFormat) {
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
	public AppRequestOptions l0() {
		return (AppRequestOptions) super.l0();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions m0(boolean value) {
		return (AppRequestOptions) super.m0(value);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions n0() {
		return (AppRequestOptions) super.n0();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions o0() {
		return (AppRequestOptions) super.o0();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions p0() {
		return (AppRequestOptions) super.p0();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions q0() {
		return (AppRequestOptions) super.q0();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions s0(@NonNull Transformation<Bitmap> transformation) {
		return (AppRequestOptions) super.s0(transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions u0(@NonNull Class<Y> resourceClass, @NonNull Transformation<Y> transformation) {
		return (AppRequestOptions) super.u0(resourceClass, transformation);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions v0(int size) {
		return (AppRequestOptions) super.v0(size);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions override(int width, int height) {
		return (AppRequestOptions) super.override(width, height);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions x0(@DrawableRes int resourceId) {
		return (AppRequestOptions) super.x0(resourceId);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions apply(@NonNull BaseRequestOptions<?> options) {
		return (AppRequestOptions) super.apply(options);
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions y0(@Nullable Drawable drawable) {
		return (AppRequestOptions) super.y0(drawable);
	}

	@Override
	@NonNull
	public AppRequestOptions g() {
		return (AppRequestOptions) super.g();
	}

	@Override
	@CheckResult
	@NonNull
	public AppRequestOptions h() {
		return (AppRequestOptions) super.h();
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
	public AppRequestOptions i() {
		return (AppRequestOptions) super.i();
	}

	@Override
	@CheckResult
	@NonNull
	public <Y> AppRequestOptions set(@NonNull Option<Y> option, @NonNull Y value) {
		return (AppRequestOptions) super.set(option, value);
	}
}
