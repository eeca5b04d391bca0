/*
 * Declares an empty package-private final class with no members.
 */
package com.nhn.ixrorio.android.nomad.friends.adaptor;

final class AdapterPlaceholderC {
}
