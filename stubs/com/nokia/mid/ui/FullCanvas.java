/*
 * Stand-in for com.nokia.mid.ui.FullCanvas from the Nokia UI API, a device library that no
 * registry serves: a Canvas that puts itself in full-screen mode. Nothing else of it is called.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
