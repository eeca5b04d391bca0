/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.ixrorio.nomad.activity;

class TwitterAuthActivity$1 {
}
