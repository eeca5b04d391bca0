/*
 * Negative-button listener for OpenGameCommand's store dialog; clicking runs no code.
 */
package com.ixrorio.nomad.command;

import android.content.DialogInterface;

final class OpenGameStoreCancelListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
