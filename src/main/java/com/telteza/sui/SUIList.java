/*
 * Holds a ring of string and value items, shown through a fixed number of SUIText slots. The
 * current item sits in the middle slot, and its neighbours wrap around from the list's ends.
 * makeContent builds the items and slots, then setCurrent(0) fills them. setSelectedIndex moves
 * the current index, and getSelectedValue reads the current item's value. Painting draws every
 * slot, then each of the three buttons that is set.
 */
package com.telteza.sui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.Enumeration;
import java.util.Vector;

import nanoxml.XMLElement;

class SUIList extends SUIBase {
    private static final int VERTICAL = 0;
    private static final int LANDSCAPE = 1;
	private Vector items = new Vector();
	private Rect itemRect = null;
    private boolean isRotation = true;
    private boolean isDrawSelectedRect = false;

    private int display_item_count=1;
    private int direction = VERTICAL;

 	private SUIText text = null;
	private SUIButton button_s = null, button_e = null;
	private boolean is_send_arrow_event = false;
	private SUIButton button_c = null;

	private int current = 0;

	private SUIText [] texts = null;
    private int item_w = 50, item_h = 50;

	private int inset = 0;
	private int space = 6;
	private int center_ix = 0;

    /**
     * The items are the item children (string shown, value reported). display_item_count slots
     * share the list's rect one under another, the current item in the centre slot. A list
     * without items is not made.
     */
    protected boolean makeContent(XMLElement xml) {
        display_item_count = xml.getIntAttribute("display_item_count", 1);
        // Integer division: 5 slots give centre 2, and 4 slots also give centre 2, so two slots
        // show earlier items and the other two show the current and the next.
        center_ix = display_item_count / 2;
        Enumeration en = xml.getChildren().elements();
        while (en.hasMoreElements()) {
            XMLElement el = (XMLElement) en.nextElement();
            if (el.getName().equals("item")) {
                SUIListItem item = new SUIListItem();
                item.str = el.getStringAttribute("string");
                item.value = el.getStringAttribute("value");
                items.add(item);
            }
        }
        if (items.size() == 0)
            return false;
        texts = new SUIText[display_item_count];
        for (int i = 0; i < display_item_count; i++) {
            texts[i] = new SUIText();
            texts[i].parent = this;
            // Each slot gets an equal share by integer division, so leftover pixels at the bottom
            // stay unused; e.g. height 100 with 3 slots gives rows of 33.
            int h = rect.height() / display_item_count;
            texts[i].rect = new Rect(rect.left, rect.top + h * i, rect.right, rect.top + h * (i + 1));
        }
        setCurrent(0);
        return true;
    }

    protected void paintContent(Canvas g, Rect rc, Paint paint) {
        for ( int i = 0; i < display_item_count; i ++) {
			texts[i].paint(g,rc,paint);
        }
		if (button_s != null)
			button_s.paint(g, rc, paint);

		if (button_e != null)
			button_e.paint(g, rc, paint);

		if (button_c != null)
			button_c.paint(g, rc, paint);
    }

    void setCurrent(int ix) {
        // An index past either end wraps once to the other end rather than by modulo:
        // items.size()+3 also becomes 0, and any negative index becomes the last item.
        if ( ix >= items.size() )
			this.current = 0;
		else if ( ix < 0 )
			this.current = items.size() - 1;
		else
			this.current = ix;

        SUIListItem item = null;

        // fill from the center slot forward, wrapping around
        int s = this.current;
        for ( int i = center_ix; i < display_item_count; i++ ) {
        	item = (SUIListItem)items.elementAt(s);
			texts[i].setText(item.str);

			s++;
			if (s >= items.size())
				s = 0;
        }

        // fill the slots before the center backward, wrapping around
        s = this.current-1;
        for ( int i = center_ix-1; i >= 0; i-- ) {
        	if (s < 0)
        		s = items.size()-1;

        	item = (SUIListItem)items.elementAt(s);
			texts[i].setText(item.str);

            s--;
        }
    }

	String getSelectedValue() {
		SUIListItem currentItem = (SUIListItem)items.elementAt(current);
		return currentItem.value;
	}

    boolean setSelectedIndex(int ix) {
		setCurrent(ix);
        return true;
    }
}
