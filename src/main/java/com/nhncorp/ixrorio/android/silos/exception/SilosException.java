package com.nhncorp.ixrorio.android.silos.exception;

import java.io.IOException;

/**
 * Exception to represent the error of Silos Library.
 *
 */
public class SilosException extends IOException {
    /**
     * Extends IOException so callers that already catch I/O failures also catch Silos errors.
     */
    private static final long serialVersionUID = -7927964897825458865L;

    /**
     * Constructor of this class.
     */
    public SilosException() {

    }

    /**
     * Constructor of this class.
     */
    public SilosException(String message) {
        super(message);

    }
}
