/*
 * Checked exception that carries only a message string.
 */
package com.caldadex.nubhora5;

public class BlurKitException extends Exception {
    public BlurKitException(String message) {
        super(message);
    }
}
