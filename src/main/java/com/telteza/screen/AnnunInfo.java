package com.telteza.screen;

import android.graphics.Rect;

/**
 * The annunciator (status) area from screen.cfg's wipi_annun_area: its height, background colour
 * and the image drawn in it. A height of 0 means no annunciator.
 */
public class AnnunInfo {
	public int height = 0;
	public int bg;
	public String img_path = null;
	public Rect img_rc = null;
}
