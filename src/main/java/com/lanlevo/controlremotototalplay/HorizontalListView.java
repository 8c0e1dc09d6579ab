package com.lanlevo.controlremotototalplay;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * Fila de canales con desplazamiento horizontal (tableta). Una AdapterView de la plataforma que
 * desplaza en horizontal.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
