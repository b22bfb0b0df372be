// Stand-in for ZoomPreviewPicture's IZoomMediaLoader (not served for the Support Library): the image
// loading the preview screens delegate to the app.
package com.previewlibrary.loader;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

public interface IZoomMediaLoader {
    void displayImage(Fragment context, String path, ImageView imageView);

    void onStop(Fragment context);

    void clearMemory(Context context);
}
