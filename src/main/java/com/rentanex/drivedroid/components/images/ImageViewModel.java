/*
 * Describes the data a view shows for one image, where every value comes from a
 * BaseImageViewModel. The static helpers in DefaultImpls give implementations a shared mapping
 * from each getter to a field of that base.
 */
package com.rentanex.drivedroid.components.images;

import com.rentanex.common.imagesource.ImageSource;
import com.rentanex.drivedroid.components.imagedirectories.ImageDirectory;

public interface ImageViewModel {
    BaseImageViewModel getBase();

    Long getId();

    String getName();

    String getDescription();

    ImageDirectory getDirectory();

    ImageSource getSource();

    String getPath();

    /**
     * The mapping takes the id from imageId, the name from the title and the description from the
     * file name. The source comes from the icon and the path from the physical root path.
     */
    public final class DefaultImpls {
        public static Long getId(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getImageId();
        }

        public static String getName(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getTitle();
        }

        public static String getDescription(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getFileName();
        }

        public static ImageDirectory getDirectory(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getImageDirectory();
        }

        public static ImageSource getSource(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getIcon();
        }

        public static String getPath(ImageViewModel imageViewModel) {
            return imageViewModel.getBase().getPhysicalRootPath();
        }
    }
}
