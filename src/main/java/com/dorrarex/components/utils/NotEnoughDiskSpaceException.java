/*
 * An IOException subtype for running out of disk space. Its four constructors pass message and
 * cause straight to IOException, so handlers that catch IOException also catch it.
 */
package com.dorrarex.components.utils;

import java.io.IOException;

public class NotEnoughDiskSpaceException extends IOException {

    public NotEnoughDiskSpaceException() {
    }

    public NotEnoughDiskSpaceException(String message) {
        super(message);
    }

    public NotEnoughDiskSpaceException(String message, Throwable cause) {
        super(message, cause);
    }

    public NotEnoughDiskSpaceException(Throwable cause) {
        super(cause);
    }
}
