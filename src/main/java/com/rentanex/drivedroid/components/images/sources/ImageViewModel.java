package com.rentanex.drivedroid.components.images.sources;

import com.rentanex.common.views.ImageSource;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory;

/**
 * Represents a view model for using images.
 * The default implementations delegate to a base view model.
 */
public interface ImageViewModel {
    /**
     * Returns the base view model.
     * @return The base view model.
     */
    BaseImageViewModel getBaseViewModel();

    /**
     * Returns the Id of the image.
     * @return The image Id.
     */
    Long getId();

    /**
     * Returns the display name of the image.
     * @return The image display name.
     */
    String getDisplayName();

    /**
     * Returns the name of the file.
     * @return The image file name.
     */
    String getFileName();

    /**
     * Returns the image directory of the image.
     * @return The image directory.
     */
    ImageDirectory getImageDirectory();

    /**
     * Returns the image source for the view.
     * @return The view image source.
     */
    ImageSource getImageSource();

    /**
     * Returns the image URL.
     * @return The image URL.
     */
    String getImageUrl();

    /**
     * Static bodies for the interface's default getters, taking the implementing object as $this.
     * Each one reads the base view model on every call and caches nothing. An implementation whose
     * getBaseViewModel returns null therefore throws NullPointerException from any of these.
     */
    public final class DefaultImpls {
        public static Long getId(ImageViewModel $this) {
            // A getter an implementation overrides skips its helper here, while the rest still
            // read the base view model.
            return $this.getBaseViewModel().getImageId();
        }

        public static String getDisplayName(ImageViewModel $this) {
            return $this.getBaseViewModel().getTitle();
        }

        public static String getFileName(ImageViewModel $this) {
            return $this.getBaseViewModel().getFileName();
        }

        public static ImageDirectory getImageDirectory(ImageViewModel $this) {
            return $this.getBaseViewModel().getImageDirectory();
        }

        public static ImageSource getImageSource(ImageViewModel $this) {
            return $this.getBaseViewModel().getIcon();
        }

        public static String getImageUrl(ImageViewModel $this) {
            return $this.getBaseViewModel().getPhysicalRootPath();
        }
    }
}
