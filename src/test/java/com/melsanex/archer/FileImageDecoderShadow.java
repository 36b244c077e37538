/*
 * Replaces ImageDecoder's file-descriptor entry in tests, so that image files opened by descriptor
 * are decoded through the stream entry instead.
 */
package com.melsanex.archer;

import android.graphics.ImageDecoder;

import java.io.FileDescriptor;
import java.io.FileInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;

/**
 * Robolectric's legacy graphics decode no image file on SDK 35 (the file-descriptor entry is not
 * shadowed), which MediaStore's insertImage needs; this decodes the file through the stream entry.
 */
@Implements(ImageDecoder.class)
public class FileImageDecoderShadow extends ShadowImageDecoder {
    @Implementation
    protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
            ImageDecoder.Source source) {
        // The descriptor is wrapped in a stream read through a 4096-byte buffer; preferAnimation
        // and source pass through unchanged.
        return nCreate(new FileInputStream(fd), new byte[4096], preferAnimation, source);
    }
}
