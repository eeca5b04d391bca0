/*
 * Declares an empty package-private final class with no members.
 */
package com.ixrorio.nomad.activity;

final class EmptyHolderD {
}
