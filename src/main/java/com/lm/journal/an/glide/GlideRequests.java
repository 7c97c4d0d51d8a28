/*
 * A Glide RequestManager subclass that creates GlideRequest builders and stores its default
 * options as AppRequestOptions. Its as() override is the single factory for new builders. The base
 * manager's typed entry points, such as asBitmap, asDrawable, load, asFile and download, build
 * their requests through as(). That is why each override here can cast the inherited result to
 * GlideRequest. Default options given to the manager pass through setRequestOptions, which
 * converts a plain RequestOptions before storing it.
 */
package com.lm.journal.an.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;
import java.net.URL;
import app.glide.AppRequestOptions;

/**
 * {@link RequestManager} whose requests are {@link GlideRequest}s and whose options are
 * {@link AppRequestOptions}.
 */
@SuppressWarnings("unused")
public class GlideRequests extends RequestManager {
        /**
         * The lifecycle starts, pauses and clears this manager's requests along with the host. The
         * tree node links it to the managers of child fragments.
         */
        public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                super(glide, lifecycle, treeNode, context);
        }

        @NonNull
        @CheckResult
        @Override
        public <ResourceType> GlideRequest<ResourceType> as(
                @NonNull Class<ResourceType> resourceClass) {
                // Every builder starts here with this manager, so it follows the manager's
                // lifecycle and default options.
                return new GlideRequest<>(glide, this, resourceClass, context);
        }

        @SuppressLint("NewApi")
        @SuppressWarnings("MissingPermission")
        @NonNull
        @Override
        public synchronized GlideRequests applyDefaultRequestOptions(
                @NonNull RequestOptions requestOptions) {
                // Merges into the current defaults, while setDefaultRequestOptions replaces them.
                // Both are synchronized on this manager.
                return (GlideRequests) super.applyDefaultRequestOptions(requestOptions);
        }

        @NonNull
        @Override
        public synchronized GlideRequests setDefaultRequestOptions(
                @NonNull RequestOptions requestOptions) {
                return (GlideRequests) super.setDefaultRequestOptions(requestOptions);
        }

        @NonNull
        @Override
        public GlideRequests addDefaultRequestListener(
                RequestListener<Object> requestListener) {
                // Added to every request this manager creates afterwards, in addition to each
                // request's own listeners.
                return (GlideRequests) super.addDefaultRequestListener(requestListener);
        }

        @NonNull
        @Override
        public GlideRequest<Bitmap> asBitmap() {
                // Decodes to a Bitmap; an animated source yields its first frame.
                return (GlideRequest<Bitmap>) super.asBitmap();
        }

        @NonNull
        @Override
        public GlideRequest<GifDrawable> asGif() {
                // The request fails when the source is not a GIF.
                return (GlideRequest<GifDrawable>) super.asGif();
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> asDrawable() {
                // Every load overload below starts from this builder type, so each returns
                // GlideRequest<Drawable>.
                return (GlideRequest<Drawable>) super.asDrawable();
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable Bitmap bitmap) {
                return (GlideRequest<Drawable>) super.load(bitmap);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
                return (GlideRequest<Drawable>) super.load(drawable);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable String string) {
                return (GlideRequest<Drawable>) super.load(string);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable Uri uri) {
                return (GlideRequest<Drawable>) super.load(uri);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable File file) {
                return (GlideRequest<Drawable>) super.load(file);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@RawRes @DrawableRes @Nullable Integer resourceId) {
                return (GlideRequest<Drawable>) super.load(resourceId);
        }

        @NonNull
        @Override
        @Deprecated
        public GlideRequest<Drawable> load(@Nullable URL url) {
                return (GlideRequest<Drawable>) super.load(url);
        }

        @NonNull
        @Override
        public GlideRequest<Drawable> load(@Nullable byte[] model) {
                return (GlideRequest<Drawable>) super.load(model);
        }

        @NonNull
        @SuppressLint("NewApi")
        @Override
        public GlideRequest<Drawable> load(@Nullable Object model) {
                // Picks a loader from the model's runtime class, such as String, Uri, File or
                // resource id.
                return (GlideRequest<Drawable>) super.load(model);
        }

        @NonNull
        @Override
        public GlideRequest<File> downloadOnly() {
                // Fetches the source into the disk cache and yields the cached File without
                // decoding an image.
                return (GlideRequest<File>) super.downloadOnly();
        }

        @NonNull
        @SuppressLint("NewApi")
        @Override
        public GlideRequest<File> download(@Nullable Object model) {
                // Same as downloadOnly, with the model already set.
                return (GlideRequest<File>) super.download(model);
        }

        @NonNull
        @Override
        public GlideRequest<File> asFile() {
                // Yields a File but, unlike downloadOnly, keeps the usual disk cache strategy and
                // priority and only skips the memory cache.
                return (GlideRequest<File>) super.asFile();
        }

        @SuppressLint("MissingPermission")
        @Override
        protected void setRequestOptions(@NonNull RequestOptions toSet) {
                // Options always end up stored as AppRequestOptions. A plain RequestOptions is copied
                // into a new AppRequestOptions, so the generated option type is kept.
                if (toSet instanceof AppRequestOptions) {
                        super.setRequestOptions(toSet);
                } else {
                        super.setRequestOptions(new AppRequestOptions().apply(toSet));
                }
        }
}
