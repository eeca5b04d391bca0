package com.telteza.screen;

import android.graphics.Rect;

/**
 * One screen layout from screen.cfg: where the game window goes and its keypads (padCount of the
 * pads array are in use).
 */
public class Screen {
	public Rect playerRect = null;
	public KeyPad[] pads = null;
	public int padCount = 0;
}
