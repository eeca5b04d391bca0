package com.ixrorio.hsp.util;

/**
 * Base of a component's version constants (VERSION, BUILD_NUMBER, BUILD_DATE, DESCRIPTION), which
 * each subclass declares for itself.
 */
public class Version {
}
