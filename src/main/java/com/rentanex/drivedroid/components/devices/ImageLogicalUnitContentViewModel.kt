/*
 * Content of a loaded unit whose file path matches a known image.
 */
package com.rentanex.drivedroid.components.devices

import com.rentanex.drivedroid.components.images.ImageViewModel

class ImageLogicalUnitContentViewModel constructor(val imageViewModel: ImageViewModel): LogicalUnitContentViewModel {
}
